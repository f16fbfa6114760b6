/*
 * Builds two ordered vectors of numeric variables from the inherited posizione table for one input
 * record, and returns the text labels of eleven groups. getAD combines an employee count, which
 * differs by isCodFisc(), with surface areas that depend on how many local units keyed B00101 are
 * filled in. getRegressione first derives a scorporo coefficient and scales cost figures by it. It
 * then mixes in municipal differentials and territorial cluster weights. The remaining overrides
 * only choose which helper classes the inherited Calcolo works with.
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

public class CalcoloUM12U extends Calcolo 
{
	public CalcoloUM12U(Hashtable posizione) throws Exception 
	{
		super(posizione);
	}

	/**
	 * Labels are in group order: index 0 holds the text for group 1, as the trailing numbers show,
	 * so the array must keep 11 entries in this order.
	 */
	public String[] getDescrizioniGruppiOmogenei() 
	{
		String[] retStr = new String[] { 
			  "Librerie con offerta prevalente di testi universitari", //		1		
			  "Librerie con offerta prevalente di pubblicazioni religiose", //2
			  "Librerie con offerta prevalente di testi scolastici", //	3
			  "Imprese che operano con più punti vendita", //	4
			  "Librerie in franchising o affiliate", //	5
			  "Librerie con assortimento ampio e despecializzato", // 6
			  "Librerie di più grandi dimensioni", //		7
			  "Librerie con offerta prevalente di libri nuovi d'occasione", //8
			  "Cartolibrerie", //	9
			  "Librerie con offerta preval. di libri di narrat., saggist. e pubbl. per l'infanzia", //	10
			  "Liberie con offerta preval. di manuali per uso profess. e pubbl. specialist." }; //	11

		return retStr;
	}

	public Vector getAD() throws Exception 
	{
		Vector variabiliAD = new Vector();

		//VARIABILI AD_ADDETTI
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// ADD_N is the employee count: FORMULA_93 is used when isCodFisc() holds and FORMULA_94
		// otherwise.
		double ADD_N = 0.0d;	

		if (isCodFisc())
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_93,posizione);		
		else
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_94,posizione);		

		// Uses max to raise ADD_N to at least the month weighting. For example, with a weighting
		// of 0.5 and a computed 0.3, ADD_N becomes 0.5.
		ADD_N = max(getPonderazioneMesi(),ADD_N);

		double ULV_VEN_MQ = 0.0d;		

		// Exactly one local unit filled in puts the B00401 area into the single-unit variable. Two
		// or more put it into MLV_VEN_MQ instead, so at most one of the two is non-zero. With zero
		// units, both stay 0.
		if (getUnitaLocaliCompilate(new String[]{"B00101"}) == 1)
			ULV_VEN_MQ = getSommaUnitaLocali("B00401");
		else
			ULV_VEN_MQ = 0.0d;		

		double MLV_VEN_MQ = 0.0d;		

		if (getUnitaLocaliCompilate(new String[]{"B00101"})>1)
			MLV_VEN_MQ = getSommaUnitaLocali("B00401");
		else
			MLV_VEN_MQ = 0.0d;				

		double MLV_MAG_MQ = 0.0d;		

		// The B00501 area is kept only in the multi-unit case; a single unit contributes no B00501
		// value.
		if (getUnitaLocaliCompilate(new String[]{"B00101"})>1)
			MLV_MAG_MQ = getSommaUnitaLocali("B00501");
		else
			MLV_MAG_MQ = 0.0d;						

		//SUBSITUTES

		if (ULV_VEN_MQ != 0.0d)
			variabiliAD.addElement(new Double(ADD_N));
		else
			variabiliAD.addElement(new Double(0.0d));

		// The first two slots route ADD_N to whichever area variable is non-zero. With one unit of
		// 120 sqm and ADD_N 2, the vector starts 2, 0; with three units it starts 0, 2.
		if (MLV_VEN_MQ != 0.0d)
			variabiliAD.addElement(new Double(ADD_N));
		else
			variabiliAD.addElement(new Double(0.0d));

		// Slot positions are set only by insertion order, so reordering or inserting a line moves
		// every later value to a different slot.
		variabiliAD.addElement(new Double(ULV_VEN_MQ)); 
		variabiliAD.addElement(new Double(MLV_VEN_MQ)); 
		variabiliAD.addElement(new Double(MLV_MAG_MQ)); 
		variabiliAD.addElement(new Double(getDoubleValue("D00201"))); 
		variabiliAD.addElement(new Double(getDoubleValue("D00301")));

		variabiliAD.addElement(new Double(getDoubleValue("D00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D01001")));
		variabiliAD.addElement(new Double(getDoubleValue("D01101"))); 
		variabiliAD.addElement(new Double(getDoubleValue("D01201")));
		variabiliAD.addElement(new Double(getDoubleValue("D01301")));
		variabiliAD.addElement(new Double(getDoubleValue("D01801")));
		variabiliAD.addElement(new Double(getDoubleValue("D04301")));
		variabiliAD.addElement(new Double(getDoubleValue("D04701")));

		// The last AD slot is the product of two fields, so it is 0 whenever either field is 0.
		variabiliAD.addElement(new Double(getDoubleValue("D02701")*getDoubleValue("D03601")));	

		return variabiliAD;
	}

	public Vector getRegressione() throws Exception 
	{
		Vector variabiliReg = new Vector() ;

		double coeffSc = 1.0d;

		// coeffSc stays 1, meaning nothing is removed, unless getRicaviAggi is positive and
		// aggiCalcolabili() holds. If calcola returns 0.2, every scaled cost below is multiplied
		// by 0.8.
		if ((CalcoliUtili.getRicaviAggi(posizione) > 0) && (aggiCalcolabili()))
			coeffSc = coeffSc - getModuloCalcoloCoefficienteScorporo().calcola(posizione);

		// Regressione
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// The sum of the three cost figures is scaled by coeffSc. The same three figures are also
		// added to the vector below, each scaled on its own.
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuro(getPosizione()) +  CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue() * coeffSc;

		double CV_PROD_POS_EURO =0.0d;

		// Here only the getCvDeltaArt93 term is floored at zero before the scaled production cost
		// is added, so a large negative production cost can still make the total negative.
		if ((posizione.get("KNNUCV") != null) && (((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")) ) //SE E' STATO CALCOLATO NON PRENDO IL VALORE DAL FILE
			CV_PROD_POS_EURO = new Double( max(0.0d,CalcoliUtili.getCvDeltaArt93(getPosizione()))+ CalcoliUtili.getCostoProduzioneServizi(posizione)*coeffSc).doubleValue();
		else
			CV_PROD_POS_EURO = getDoubleValue("KNNUCV");

		// The FORMULA_92 count is floored at zero before the FORMULA_91 count is added, and the
		// sum is scaled by coeffSc.
		double SOCI_COL_N = new Double(max(0.0d,numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione)).doubleValue() * coeffSc;
		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO).doubleValue();
		// The municipal differential sum is rounded to 4 decimals through roundSas8 before it
		// weights SOCI_COL_N.
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2,
				"B00101",new String[]{"B00101"},false),4);		

		//VARIABILI DIFFERENZIALI PONDERATI

		double df2afve = CalcoliUtili.roundSas8((getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,"B00101",
				new String[]{"B00101"},"B00401")/getSommaUnitaLocali("B00401")),4);

		// Only the 3rd, 5th and 6th cluster weights (indexes 2, 4, 5) are read here. The whole
		// array is also passed to impostaTerrPonderata.
		double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_COMTR,new String[]{"B00101"}, false,false);			
		double n3 = TERPOND[2];
		double n5 = TERPOND[4];
		double n6 = TERPOND[5];
		double n = getUnitaLocaliCompilate(new String[]{"B00101"});
		impostaTerrPonderata(TERPOND);

		variabiliReg.addElement (new Double(CalcoliUtili.getAltsCanOmagLibEuro(posizione) * coeffSc));
		variabiliReg.addElement (new Double(AL_COSTI_SPS_EURO));
		variabiliReg.addElement (new Double(CalcoliUtili.getCeServiziEuro(posizione) * coeffSc));
		variabiliReg.addElement (new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) * coeffSc));
		// These three slots cap values. With TOT_COSTI 55000 the first holds 40000; with
		// CV_PROD_POS_EURO 20000 the next two hold 15000 and 20000.
		variabiliReg.addElement (new Double(min(TOT_COSTI,40000d)));
		variabiliReg.addElement (new Double(min(CV_PROD_POS_EURO,15000d)));
		variabiliReg.addElement (new Double(min(CV_PROD_POS_EURO,30000d)));	
		variabiliReg.addElement (new Double(CV_PROD_POS_EURO * df2afve));//DIFFERENZIALI PONDERATI	
		// Adding 10 keeps the log argument positive for a zero cost: CV_PROD_POS_EURO 0 gives
		// log10(10) = 1, and 990 gives 3.
		variabiliReg.addElement (new Double(log10(CV_PROD_POS_EURO + 10)));
		variabiliReg.addElement (new Double(CV_PROD_POS_EURO));
		// Spreads the cost by the share of the three cluster weights over the unit count. For
		// example, weights summing to 1 over 2 units give half of CV_PROD_POS_EURO.
		variabiliReg.addElement (new Double(CV_PROD_POS_EURO * (n3 + n5 + n6) / n));
		variabiliReg.addElement (new Double(SOCI_COL_N * df2ret));//DIFFERENZIALI PONDERATI
		variabiliReg.addElement (new Double((CalcoliUtili.getAltsCanOmagLibEuro(posizione) + CalcoliUtili.getCeServiziEuro(posizione)) * coeffSc));
		variabiliReg.addElement (new Double(TOT_COSTI));				
		variabiliReg.addElement (new Double(log10(TOT_COSTI + 10)));
		// The movable capital goods figure is weighted both by months and by coeffSc.
		variabiliReg.addElement (new Double(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()) * getPonderazioneMesi() * coeffSc));

		return variabiliReg; 
	}

	/**
	 * An empty override: for this calculation the quadro AF values are left unchanged whatever
	 * coeff_sc is.
	 */
	protected void scorporaValoriQuadroAF(double coeff_sc) 
	{
		//DO NOTHING
	}

	public CalcoloDiscriminante getModuloCalcoloDiscriminante() 
	{
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() 
	{
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili() 
	{
		return new CaricatoreVentiliFormattati();
	}

	protected TipologiaScorporo getTipologiaScorporo() 
	{
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	protected ISalvaCampiAggi getModuloSalvaCampiAggi() 
	{
		return new SalvaCampiAggiClassico();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili() 
	{
		return new AggiCalcolabiliTipoUM12U();
	}

	/**
	 * Each call returns a new instance; getRegressione calls it afresh each time coeffSc is
	 * computed.
	 */
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() 
	{
		return new CoefficienteScorporoUM12U();
	}

	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() 
	{
		return new MetodologiaScorporaValoriClassico();
	}

}
