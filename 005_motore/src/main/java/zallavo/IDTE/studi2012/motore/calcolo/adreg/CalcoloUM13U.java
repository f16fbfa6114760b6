/*
 * Builds the variables for one input record held in the inherited posizione table, plus labels for
 * ten groups. getAD turns the category returned by getQMConSommaMaxPrimo for two field keys into
 * indicator slots, then appends raw field values. getRegressione scales costs by a scorporo
 * coefficient, computed as in CalcoloUM12U, and returns six values. The helper classes chosen by
 * the overrides match those in CalcoloUM12U, including the UM12U calcolability and coefficient
 * classes.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliTipoUM12U;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoUM12U;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUM13U extends Calcolo
{
	public CalcoloUM13U(Hashtable posizione) throws Exception 
	{
		super(posizione);		
	}

	public Vector getAD() throws Exception 
	{
		Vector variabiliAD = new Vector();

		//SUBSITUTES
		variabiliAD.addElement(getSommaUnitaLocali("B00401")); //AD1		
		// AD2 is 1 when the category for B00901 is 1, 2 or 3, and 0 for any other value. The
		// method is called again for each comparison.
		if ((getQMConSommaMaxPrimo(new String[]{"B00401","B00501"},"B00901") == 1)
				|| (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"},"B00901") == 2) 
				|| (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"},"B00901") == 3))
			variabiliAD.addElement(new Double(1d)); //AD2
		else
			variabiliAD.addElement(new Double(0d)); //AD2

		// AD3 and AD4 both test the category for B01001 and never both hold 1. Category 7 sets
		// only AD3; 1 to 6, 8 or 9 set only AD4; any other value, such as 0 or 10, leaves both at
		// 0.
		if (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"},"B01001") == 7)
			variabiliAD.addElement(new Double(1d)); //AD3
		else
			variabiliAD.addElement(new Double(0d)); //AD3

		if ((getQMConSommaMaxPrimo(new String[]{"B00401","B00501"},"B01001") == 1)
				|| (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"},"B01001") == 2)
				|| (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"},"B01001") == 3) 
				|| (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"},"B01001") == 4)
				|| (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"},"B01001") == 5)
				|| (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"},"B01001") == 6) 
				|| (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"},"B01001") == 8)
				|| (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"},"B01001") == 9))
			variabiliAD.addElement(new Double(1d)); //AD4
		else
			variabiliAD.addElement(new Double(0d)); //AD4

		// From AD5 on, each slot copies one field value, except AD11, which sums two fields. Slot
		// order follows insertion order, so each line's position fixes its AD number.
		variabiliAD.addElement(new Double(getDoubleValue("D00101"))); //AD5	
		variabiliAD.addElement(new Double(getDoubleValue("D00301"))); //AD6	
		variabiliAD.addElement(new Double(getDoubleValue("D00401"))); //AD7	
		variabiliAD.addElement(new Double(getDoubleValue("D00601"))); //AD8
		variabiliAD.addElement(new Double(getDoubleValue("D00701"))); //AD9
		variabiliAD.addElement(new Double(getDoubleValue("D00801"))); //AD10
		variabiliAD.addElement(new Double(getDoubleValue("D00901")+getDoubleValue("D02001"))); //AD11		D00901+D02001
		variabiliAD.addElement(new Double(getDoubleValue("D01001"))); //AD12		
		variabiliAD.addElement(new Double(getDoubleValue("D01101"))); //AD13
		variabiliAD.addElement(new Double(getDoubleValue("D01201"))); //AD14
		variabiliAD.addElement(new Double(getDoubleValue("D01301"))); //AD15		
		variabiliAD.addElement(new Double(getDoubleValue("D01401"))); //AD16
		variabiliAD.addElement(new Double(getDoubleValue("D03901"))); //AD17

		return variabiliAD;
	}

	/**
	 * Ten labels in group order: index 0 is group 1.
	 */
	public String[] getDescrizioniGruppiOmogenei() 
	{
		String[] retStr = new String[] {
				"Edicole localizzate in centro commerciale", //1
				"Chioschi", //2
				"Edicole stagionali", //3
				"Punti vendita con offerta diversificata", //4
				"Edicole con assortimento tradizionale", //5
				"Edicole cartolerie", //6
				"Edicole con assortimento generalmente integrato da supporti audio/video", //	7
				"Edicole localizzate all'interno di strutture ad alta intensità di traffico", //8
				"Edicole con assortimento turistico", //9
		"Fumetterie"}; //10

		return retStr;

	}

	/**
	 * Genera le variabili per la fase di regressione lineare e le restituisce in un Vector.
	 * @throws Exception
	 */
	public Vector getRegressione() throws Exception 
	{
		Vector variabiliReg = new Vector() ;

		//SCORPORO
		double coeffSc = 1;

		// With no positive getRicaviAggi, or when aggiCalcolabili() is false, coeffSc stays 1 and
		// the costs are used unscaled.
		if ((CalcoliUtili.getRicaviAggi(posizione) > 0) && (aggiCalcolabili()))
			coeffSc = coeffSc - getModuloCalcoloCoefficienteScorporo().calcola(posizione);

		// Regressione
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuro(getPosizione()) +  CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue() * coeffSc;

		double CV_PROD_POS_EURO = 0.0d;

		// Unlike CalcoloUM12U, max wraps the whole sum, so a computed value is never below zero.
		// When KNNUCV is absent or not "-1", the stored field value is used as given.
		if ((posizione.get("KNNUCV") != null) && (((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")) ) //SE E' STATO CALCOLATO NON PRENDO IL VALORE DAL FILE
			CV_PROD_POS_EURO = new Double( max(0.0d,CalcoliUtili.getCvDeltaArt93(getPosizione()) + CalcoliUtili.getCostoProduzioneServizi(posizione)*coeffSc)).doubleValue();
		else
			CV_PROD_POS_EURO = getDoubleValue("KNNUCV");

		// The FORMULA_92 count is floored at zero, added to the FORMULA_91 count and scaled by
		// coeffSc.
		double SOCI_COL_N = new Double(max(0.0d,numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione)).doubleValue() * coeffSc;
		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO).doubleValue(); 
		// Rounded to 4 decimals before it weights SOCI_COL_N in the fifth slot.
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2,
				"B00101",new String[]{"B00101"},false),4);	

		//VARIABILI DIFFERENZIALI PONDERATI	
		
		variabiliReg.addElement (new Double (AL_COSTI_SPS_EURO));
		// Two caps on the same total: with TOT_COSTI 35000 these slots hold 30000 and 35000; at
		// 45000 they hold 30000 and 40000.
		variabiliReg.addElement (new Double (min (TOT_COSTI, 30000d)));
		variabiliReg.addElement (new Double (min (TOT_COSTI, 40000d)));	
		variabiliReg.addElement (new Double (CV_PROD_POS_EURO));	
		variabiliReg.addElement (new Double (SOCI_COL_N * df2ret));//DIFFERENZIALI PONDERATI
		variabiliReg.addElement (new Double (TOT_COSTI));
		
		// Six values in fixed order; AL_COSTI_SPS_EURO and TOT_COSTI already include the coeffSc
		// scaling.
		return variabiliReg; 
	}

	/**
	 * An empty override: the quadro AF values are not scaled here.
	 */
	protected void scorporaValoriQuadroAF(double coeff_sc) 
	{
		//DO NOTHING
	}

	public CalcoloDiscriminante getModuloCalcoloDiscriminante() 
	{
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}

	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	protected ISalvaCampiAggi getModuloSalvaCampiAggi() 
	{
		return new SalvaCampiAggiClassico();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili() 
	{
		// Reuses the UM12U calcolability rule, which decides through aggiCalcolabili() whether
		// coeffSc may drop below 1.
		return new AggiCalcolabiliTipoUM12U();
	}

	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() 
	{
		return new CoefficienteScorporoUM12U();
	}

	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() 
	{
		return new MetodologiaScorporaValoriClassico();
	}

}
