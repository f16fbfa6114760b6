/*
 * Supplies the study-specific inputs for a Calcolo run over one posizione table of declared
 * fields. getAD gathers 42 discriminant values: field reads, sums of paired fields, a
 * text-expression sum and local-unit totals. getRegressione derives 10 regression values from a
 * capped and uncapped cost total, a staff count scaled by a communal differential, and the F02901
 * minus F02902 difference bounded at several ceilings. getDescrizioniGruppiOmogenei names nine
 * groups. The vector builders read the table given to the constructor and build a new Vector per
 * call, and the other overrides return new instances of the matrix and classic modules.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUD36U extends Calcolo {

	/**
	 * Costruttore
	 */
	public CalcoloUD36U(Hashtable posizione) throws Exception {
		// The posizione table is passed to Calcolo unchanged; later reads go through
		// getDoubleValue, getSommaUnitaLocali, GestisciFormule and getPosizione.
		super(posizione);
	}

	/**
	 * Ritorna le variabili discriminanti
	 */
	@Override
	public Vector getAD() throws Exception {
		// Entries are keyed only by position, and this vector ends with 42 of them, so inserting
		// or reordering a line moves every later index.
		Vector variabiliAD = new Vector();
		
		//Costruisco un oggetto per il calcolo del numero di addetti
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		
		// Index 0 is the FORMULA_88 count taken as computed, with no lower bound, unlike the
		// floored local-unit sums at indexes 1 and 2.
		variabiliAD.addElement(new Double(numeroAddetti.calcola(numeroAddetti.FORMULA_88,posizione)));
		variabiliAD.addElement(new Double(max(0.0,getSommaUnitaLocali("B00401"))));
		variabiliAD.addElement(new Double(max(0.0,getSommaUnitaLocali("B00501"))));
		variabiliAD.addElement(new Double(getDoubleValue("C00201")));
		variabiliAD.addElement(new Double(getDoubleValue("C00501")));
		variabiliAD.addElement(new Double(getDoubleValue("C00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D00301")));
		// Index 7 holds the sum of D00401 and D00501.
		variabiliAD.addElement(new Double(getDoubleValue("D00401")+getDoubleValue("D00501")));
		// Index 8 evaluates the four-field sum as a text expression through GestisciFormule
		// against the posizione table, so renaming any of these fields means editing the string as
		// well.
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("D00801+D00802+D00901+D00902",getPosizione())));
		// Indexes 9 and 10 each add the 01 and 02 variants of one field, so a D01201 of 3 and a
		// D01202 of 2 give 5.
		variabiliAD.addElement(new Double(getDoubleValue("D01201")+getDoubleValue("D01202")));
		variabiliAD.addElement(new Double(getDoubleValue("D01501")+getDoubleValue("D01502")));
		variabiliAD.addElement(new Double(getDoubleValue("D01701")));
		variabiliAD.addElement(new Double(getDoubleValue("D01801")));
		variabiliAD.addElement(new Double(getDoubleValue("D01802")));
		variabiliAD.addElement(new Double(getDoubleValue("D01901")));
		variabiliAD.addElement(new Double(getDoubleValue("D02001")));
		variabiliAD.addElement(new Double(getDoubleValue("D02002")));
		variabiliAD.addElement(new Double(getDoubleValue("D02101")));
		variabiliAD.addElement(new Double(getDoubleValue("D02201")));
		variabiliAD.addElement(new Double(getDoubleValue("D02301")));
		variabiliAD.addElement(new Double(getDoubleValue("D02401")));
		variabiliAD.addElement(new Double(getDoubleValue("D02501")));
		variabiliAD.addElement(new Double(getDoubleValue("D02601")));
		variabiliAD.addElement(new Double(getDoubleValue("D02701")));
		variabiliAD.addElement(new Double(getDoubleValue("D02801")));
		variabiliAD.addElement(new Double(getDoubleValue("D02901")));
		variabiliAD.addElement(new Double(getDoubleValue("D03001")));
		variabiliAD.addElement(new Double(getDoubleValue("D03101")));
		variabiliAD.addElement(new Double(getDoubleValue("D03401")));
		variabiliAD.addElement(new Double(getDoubleValue("D03501")));
		variabiliAD.addElement(new Double(getDoubleValue("D03601")));
		variabiliAD.addElement(new Double(getDoubleValue("D03602")));
		variabiliAD.addElement(new Double(getDoubleValue("D03901")));
		variabiliAD.addElement(new Double(getDoubleValue("E00201")));
		variabiliAD.addElement(new Double(getDoubleValue("E00701")));
		variabiliAD.addElement(new Double(getDoubleValue("E01101")));
		variabiliAD.addElement(new Double(getDoubleValue("E01201")));
		variabiliAD.addElement(new Double(getDoubleValue("E01501")));
		variabiliAD.addElement(new Double(getDoubleValue("E01601")));
		variabiliAD.addElement(new Double(getDoubleValue("E02001")));
		// The last two entries, indexes 40 and 41, are local-unit sums like indexes 1 and 2 but
		// without the 0.0 floor, so a negative sum passes through unchanged.
		variabiliAD.addElement(new Double(getSommaUnitaLocali("E02101")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("E02501")));
		return variabiliAD;
	}

	/**
	 * Ritorna le descrizioni dei gruppi omogenei
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei(){
		// The array is rebuilt on each call and holds nine descriptions, at indexes 0 to 8.
		String descrizioniGO[] = {"Imprese operanti in conto terzi specializzate nella pressofusione",
			"Imprese operanti prevalentemente in conto terzi specializzate nella fusione in terra",
			"Imprese operanti in conto proprio che effettuano lavorazioni di carpenteria metallica",
			"Imprese operanti in conto terzi che effettuano prevalentemente fusioni in conchiglia",
			"Imprese operanti in conto proprio specializzate nella progettazione e realizzazione di prodotti in metallo",
			"Imprese operanti in conto terzi che effettuano lavorazioni di carpenteria metallica",
			"Imprese operanti in conto proprio specializzate nella trafilatura",
			"Imprese operanti prevalentemente in conto terzi specializzate nella progettazione e realizzazione di costruzioni e attrezzature metalliche",
			"Imprese di più grandi dimensioni operanti in conto terzi specializzate nella pressofusione"};
			return descrizioniGO;
	}

	/**
	 * Ritorna le variabili per la regressione
	 * @return Vector
	 */
	@Override
	public Vector getRegressione() throws Exception{
		// Ten values are appended, identified only by their order.
		Vector variabiliReg = new Vector();
		
		//Costruisco un oggetto per il calcolo del numero di addetti
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		
		// SOCI_COL_N adds the FORMULA_90 count, floored at 0.0, to the FORMULA_89 count, which is
		// not floored; here it enters the vector only as a product with df2ret.
		double SOCI_COL_N = new Double(this.max(0.0,numeroAddetti.calcola(numeroAddetti.FORMULA_90,posizione))+numeroAddetti.calcola(numeroAddetti.FORMULA_89,posizione)).doubleValue();
		double CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
											  CalcoliUtili.getCeServiziEuro(getPosizione()) +
											  CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();
		// TOT_COSTI feeds indexes 0, 2, 3 and 4.
		double TOT_COSTI = new Double(CV_PROD_POS_EURO+AL_COSTI_SPS_EURO).doubleValue();
		double VBS_EURO = new Double(this.max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0.0)).doubleValue();
		// df2ret scales SOCI_COL_N at index 1 and is used nowhere else.
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1,"B00101",new String[]{"B00101"},false) ,4);

		// Index 0 caps TOT_COSTI at 1500000, so 2000000 enters as 1500000 and 900000 stays 900000;
		// index 2 repeats TOT_COSTI without the cap.
		variabiliReg.addElement(new Double(min(TOT_COSTI,1500000)));
		variabiliReg.addElement(new Double(SOCI_COL_N*df2ret));
		variabiliReg.addElement(new Double(TOT_COSTI));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,0.8)));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,0.9)));
		// Differenza F02901 - F02902 limitata inferiormente a 1000 e superiormente a soglie diverse
		variabiliReg.addElement(new Double(this.min(this.max(
				this.max(0.0, getDoubleValue("F02901") - getDoubleValue("F02902")),1000.0),1800000.0)*this.getPonderazioneMesi()));
		// This is the same bounded difference with a 500000 cap, so the 1900000 example enters as
		// 500000 before weighting.
		variabiliReg.addElement(new Double(this.min(this.max( this.max(0.0, getDoubleValue("F02901")-getDoubleValue("F02902")),
				1000.0),500000)*this.getPonderazioneMesi()));
		// With a 700000 cap, a difference of 600000 is kept whole here, while the 500000-cap entry
		// above stores 500000.
		variabiliReg.addElement(new Double(this.min(this.max(this.max(0.0, getDoubleValue("F02901") - getDoubleValue("F02902")),
				1000.0),700000)*this.getPonderazioneMesi()));
		// Index 8 applies an 800000 cap, so a difference of 750000 is kept and 900000 becomes
		// 800000.
		variabiliReg.addElement(new Double(this.min(this.max(this.max(0.0,getDoubleValue("F02901")-getDoubleValue("F02902")),
				1000.0),800000)*this.getPonderazioneMesi()));
		// Index 9 keeps the 1000 floor but has no cap, so 1900000 enters whole before weighting,
		// and a negative difference such as -50 becomes 0.0 and then 1000.
		variabiliReg.addElement(new Double(this.max(this.max(0.0,
				getDoubleValue("F02901")-getDoubleValue("F02902")),1000)*this.getPonderazioneMesi()));
		
		return variabiliReg;
	}

	/**
	 * Costruisce il modulo per il calcolo del discriminante.
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// A new module instance is created on each call, as in every getter below.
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
		// The scorporo type is fixed, so every posizione uses SCORPORO_CLASSICO regardless of its
		// fields.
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
