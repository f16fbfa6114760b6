/*
 * Supplies the study-specific inputs for a Calcolo run over one posizione table of declared
 * fields. getAD gathers 39 discriminant values, mostly direct field reads. getRegressione derives
 * 8 regression values from staff counts, summed cost amounts, movable capital goods and a communal
 * differential, and getDescrizioniGruppiOmogenei names five groups. Both vector builders read the
 * table given to the constructor and a NumeroAddetti obtained with the month weighting, and each
 * call builds its own Vector. The other overrides fix the discriminant, matrix-loading,
 * ventile-loading and aggi modules by returning new instances of the matrix or classic variants.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoClassico;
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

public class CalcoloUD31U extends Calcolo {

	/**
	 * Costruttore
	 */
	public CalcoloUD31U(Hashtable posizione) throws Exception {
		// The posizione table is passed to Calcolo unchanged; getAD and getRegressione later read
		// it through getDoubleValue, getSommaUnitaLocali, getPosizione and the inherited posizione
		// field.
		super(posizione);
	}

	/**
	 * Ritorna le variabili discriminanti
	 * @return Vector
	 */
	@Override
	public Vector getAD() throws Exception{
		// Values are appended without keys, so each variable is known only by its index; the
		// finished vector has 39 entries, and adding, removing or reordering a line shifts every
		// later index.
		Vector variabiliAD = new Vector();
		
		//Costruisco un oggetto per il calcolo del numero di addetti
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		// Both branches below overwrite this 0.0, so the initial value never reaches the vector.
		double NUM_ADD = 0.0;
		
		// The branch only chooses which formula constant, FORMULA_115 or FORMULA_116, is passed to
		// the same calcola call on the posizione table.
		if (this.isCodFisc()){
			NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_115,posizione);
		}
		else{
			
			NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_116,posizione);
		}
		// Index 0 is the larger of the staff count and the month weighting, so it never falls
		// below that weighting; with a weighting of 0.5 and a computed 0.3, the value stored is
		// 0.5.
		NUM_ADD = this.max(this.getPonderazioneMesi(),NUM_ADD);
		variabiliAD.addElement(new Double(NUM_ADD));
		// The local-unit sums at indexes 1 and 2 are floored at 0.0, so a negative sum enters as
		// zero, while the plain field reads from index 3 onward go in unclamped.
		variabiliAD.addElement(new Double(max(0.0,getSommaUnitaLocali("B00401"))));
		variabiliAD.addElement(new Double(max(0.0,getSommaUnitaLocali("B00701"))));
		variabiliAD.addElement(new Double(getDoubleValue("C00201")));
		variabiliAD.addElement(new Double(getDoubleValue("C00801")));
		variabiliAD.addElement(new Double(getDoubleValue("C00901")));
		variabiliAD.addElement(new Double(getDoubleValue("C01301")));
		// Index 7 is a 0/1 flag from an exact comparison: a C01401 of 4.0 gives 1.0, and any other
		// value, such as 4.5 or 0, gives 0.0.
		if (getDoubleValue("C01401")==4){
			variabiliAD.addElement(new Double(1));
		}
		else{
			variabiliAD.addElement(new Double(0));
		}
		variabiliAD.addElement(new Double(getDoubleValue("C01501")));
		variabiliAD.addElement(new Double(getDoubleValue("C02001")));
		variabiliAD.addElement(new Double(getDoubleValue("C02101")));
		variabiliAD.addElement(new Double(getDoubleValue("C02201")));
		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		variabiliAD.addElement(new Double(getDoubleValue("D00201")));
		variabiliAD.addElement(new Double(getDoubleValue("D00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D00901")));
		variabiliAD.addElement(new Double(getDoubleValue("D01201")));
		variabiliAD.addElement(new Double(getDoubleValue("D01501")));
		variabiliAD.addElement(new Double(getDoubleValue("D02301")));
		variabiliAD.addElement(new Double(getDoubleValue("D02901")));
		variabiliAD.addElement(new Double(getDoubleValue("D03001")));
		variabiliAD.addElement(new Double(getDoubleValue("D03002")));
		variabiliAD.addElement(new Double(getDoubleValue("D03101_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("D03201_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("D04101")));
		variabiliAD.addElement(new Double(getDoubleValue("D04701")));
		variabiliAD.addElement(new Double(getDoubleValue("D04901")));
		// Indexes 27 and 28 each hold the sum of two fields rather than one, so a D05001 of 10 and
		// a D05101 of 5 enter as 15.
		variabiliAD.addElement(new Double(getDoubleValue("D05001")+getDoubleValue("D05101")));
		variabiliAD.addElement(new Double(getDoubleValue("D05301")+getDoubleValue("D05401")));
		variabiliAD.addElement(new Double(getDoubleValue("D05501")));
		variabiliAD.addElement(new Double(getDoubleValue("D05801")));
		variabiliAD.addElement(new Double(getDoubleValue("E00301")));
		variabiliAD.addElement(new Double(getDoubleValue("E00401")));
		variabiliAD.addElement(new Double(getDoubleValue("E00901")));
		variabiliAD.addElement(new Double(getDoubleValue("E01101")));
		variabiliAD.addElement(new Double(getDoubleValue("E01401")));
		variabiliAD.addElement(new Double(getDoubleValue("E01501")));
		variabiliAD.addElement(new Double(getDoubleValue("E01701")));
		// E01901 is the last entry, at index 38.
		variabiliAD.addElement(new Double(getDoubleValue("E01901")));
		return variabiliAD;
	}

	/**
	 * Ritorna le descrizioni dei gruppi omogenei
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei(){
		// The array is rebuilt on each call, so a caller changing an entry does not affect later
		// calls; it holds five descriptions, at indexes 0 to 4.
		String descrizioniGO[] = {"Imprese operanti in conto terzi",
								  "Imprese di più grandi dimensioni",
								  "Imprese che realizzano detergenti e prodotti vari per uso domestico, per industrie e comunità",
								  "Imprese che realizzano prevalentemente creme ed altri cosmetici",
								  "Imprese che producono prevalentemente essenze/oli essenziali e profumeria alcolica"};
			return descrizioniGO;
	}


	/**
	 * Ritorna le variabili per la regressione
	 * @return Vector
	 */
	@Override
	public Vector getRegressione() throws Exception{
		// Eight values are appended in a fixed order; as in getAD, position is their only key.
		Vector variabiliReg = new Vector();

		//Costruisco un oggetto per il calcolo del numero di addetti
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		
		
		// SOCI_COL_N adds the FORMULA_90 count, floored at 0.0, to the FORMULA_89 count, which is
		// not floored; wrapping the sum in a Double and reading doubleValue leaves it unchanged.
		double SOCI_COL_N = new Double(this.max(0.0,numeroAddetti.calcola(numeroAddetti.FORMULA_90,posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_89,posizione)).doubleValue();
		double CV_PROD_POS_EURO = 0.0;

		// This assignment replaces the 0.0 set just above before the value is used.
		CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();

		// Three CalcoliUtili amounts read from the same posizione are summed; the sum plus
		// CV_PROD_POS_EURO gives TOT_COSTI, which feeds indexes 2 to 5.
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
											  CalcoliUtili.getCeServiziEuro(getPosizione()) +
											  CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();

		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO).doubleValue();
		// VBS_EURO is floored at 0.0 here and feeds only indexes 6 and 7.
		double VBS_EURO = new Double(this.max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0.0)).doubleValue();
		// The communal differential sum for B00101, read through the FILE_DIFFERENZIALI_SDCOMP1
		// path, is passed to roundSas8 with 4; the result only scales SOCI_COL_N at index 1.
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1,"B00101",new String[]{"B00101"},false) ,4);

		variabiliReg.addElement(new Double(SOCI_COL_N));
		variabiliReg.addElement(new Double(SOCI_COL_N*df2ret));
		variabiliReg.addElement(new Double(TOT_COSTI));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,0.8)));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,0.9)));
		// Index 5 is TOT_COSTI squared divided by one million: a TOT_COSTI of 200000 gives
		// 40000000000 / 1000000 = 40000.
		variabiliReg.addElement(new Double(TOT_COSTI*TOT_COSTI/1000000));
		// Adding 10 after the zero floor keeps the log argument at 10 or more, so a VBS_EURO of 0
		// gives log10(10) = 1, which is then multiplied by the month weighting.
		variabiliReg.addElement(new Double(this.log10(this.max(0.0, VBS_EURO)+10)*getPonderazioneMesi()));
		// Index 7 raises VBS_EURO to at least 1000 before weighting: 400 becomes 1000 and 5000
		// stays 5000, each then multiplied by getPonderazioneMesi.
		variabiliReg.addElement(new Double(this.max(this.max(0.0, VBS_EURO),1000)*getPonderazioneMesi()));
		
		return variabiliReg;
	}

	/**
	 * Costruisce il modulo per il calcolo del discriminante.
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Each module getter below creates a new instance on every call, so no module object is
		// shared between calls.
		return new CalcoloDiscriminanteMatriciale();
	}

	/**
	 * Costruisce il modulo per il caricamento delle matrici di regressione.
	 */
	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	/**
	 * Costruisce il modulo per il caricamento delle informazioni sui ventili
	 */
	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}

	/**
	 * Restituisce il tipo di scorporo da utilizzare per il calcolo degli aggi.
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		// The scorporo type is a constant, so every posizione uses SCORPORO_CLASSICO whatever its
		// field values.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	/**
	 * Restituisce il modulo da utilizzare per salvare i campi aggi.
	 */
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();
	}

	/**
	 * Restituisce il modulo da utilizzare per la verifica della calcolabilità
	 * degli aggi.
	 */
	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}

	/**
	 * Restituisce il modulo da utilizzare per il calcolo del coefficiente di
	 * scorporo.
	 */
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}

	/**
	 * Restituisce il modulo da utilizzare per lo scorporamento dei valori.
	 */
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
}
