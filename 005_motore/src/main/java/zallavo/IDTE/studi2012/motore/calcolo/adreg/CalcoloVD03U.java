/*
 * Builds, for another study, the two ordered input vectors used by the inherited Calcolo flow.
 * getAD copies twenty-one C and D position fields unchanged through getDoubleValue. getRegressione
 * computes a workforce count, total costs and asset-based terms. The discriminant, matrix-loading,
 * ventile-loading and coefficient modules are built with this instance as argument, and the
 * scorporo type is regression-only.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2011;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriNoApprox;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2011;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.diretto.CaricatoreVentiliDiretto;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.fisher.CalcoloDiscriminanteFunzioneFisher;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.diretto.percluster.CaricatoreMatriciRegrDirettoPerCluster;

import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Classe che implementa il Calcolo dello studio VD03U
 *
 */
public class CalcoloVD03U extends Calcolo {

	/**
	 * Costruttore
	 *
	 * @param posizione Hashtable contenente i dati della posizione
	 *
	 */

	/*******************
	 * COSTRUTTORE *
	 *******************/
	public CalcoloVD03U(Hashtable posizione) throws Exception {
		// Passes the position data to the superclass, from which getDoubleValue and getPosizione
		// read it.
		super(posizione);
	}

	/**********************
	 * METODI DERIVATI *
	 **********************/
	@Override
	public Vector<Double> getAD() throws Exception {

		// No value is derived here; each field's index is that of its addElement call, so
		// reordering or removing a line shifts every later entry.
		Vector<Double> variabiliAD = new Vector<Double>();

		variabiliAD.addElement(new Double(getDoubleValue("C00101")));
		variabiliAD.addElement(new Double(getDoubleValue("C00201")));
		variabiliAD.addElement(new Double(getDoubleValue("C01401")));

		variabiliAD.addElement(new Double(getDoubleValue("C02001")));
		variabiliAD.addElement(new Double(getDoubleValue("C02101")));
		variabiliAD.addElement(new Double(getDoubleValue("C02601")));

		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		variabiliAD.addElement(new Double(getDoubleValue("D00201")));
		variabiliAD.addElement(new Double(getDoubleValue("D00301")));
		variabiliAD.addElement(new Double(getDoubleValue("D00501")));
		variabiliAD.addElement(new Double(getDoubleValue("D00901")));
		variabiliAD.addElement(new Double(getDoubleValue("D01001")));

		variabiliAD.addElement(new Double(getDoubleValue("D01201")));
		variabiliAD.addElement(new Double(getDoubleValue("D01601")));
		variabiliAD.addElement(new Double(getDoubleValue("D02301")));
		variabiliAD.addElement(new Double(getDoubleValue("D02601")));
		variabiliAD.addElement(new Double(getDoubleValue("D02701")));
		variabiliAD.addElement(new Double(getDoubleValue("D02801")));
		variabiliAD.addElement(new Double(getDoubleValue("D02901")));
		variabiliAD.addElement(new Double(getDoubleValue("D03001")));
		variabiliAD.addElement(new Double(getDoubleValue("D03101")));

		return variabiliAD;
	}

	@Override
	public Vector<Double> getRegressione() throws Exception {

		Vector<Double> variabiliReg = new Vector<Double>();
		double df2ret;
                double TOT_COSTI;
		double CV_PROD_POS_EURO = 0;
		double AL_COSTI_SPS_EURO = 0;
		double VBS_EURO;

		// The month weighting selects the NumeroAddetti instance used for FORMULA_98 and
		// FORMULA_99 below.
		NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// The production cost always comes from getCvProdCondDeltaArt93; no position field can
		// override it here.
		CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();

		AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();

		// A negative asset value is floored to 0, which also keeps the log10 argument below at 10
		// or more.
		VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0)).doubleValue();

                // Only the FORMULA_99 term is floored at 0, so FORMULA_98 can still make the sum
                // negative; results of 1.5 and -0.3 give 1.5.
                double SOCI_COL_N= numeroAddetti.calcola(numeroAddetti.FORMULA_98, getPosizione())+
						   		max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()),0);

                // df2ret serves only as the multiplier of SOCI_COL_N in the second regression
                // entry.
                df2ret=CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP2,"B00101",new String[]{"B00101"},false), 4);

		TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO).doubleValue();

		variabiliReg.addElement(new Double(SOCI_COL_N));
		variabiliReg.addElement(new Double(SOCI_COL_N*df2ret));
                variabiliReg.addElement(new Double(TOT_COSTI));

		// The floor here is 1000: VBS_EURO = 0 becomes 1000, so the 0.5 term with weighting 1 is
		// about 31.62.
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.3) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.4) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.5) * getPonderazioneMesi()));

		// The 0.7 term is also clamped into 1000..315000 before the power, so 400000 is treated as
		// 315000; the result is autoboxed when added.
		double VBS_07_POND_EURO_315000= new Double(Math.pow(min(max(VBS_EURO, 1000), 315000), 0.7)* getPonderazioneMesi()).doubleValue();

		variabiliReg.addElement(VBS_07_POND_EURO_315000);

		// Adding 10 keeps the argument positive, so VBS_EURO = 0 gives log10(10) = 1 times the
		// weighting, and 990 gives 3.
		variabiliReg.addElement(new Double(log10(VBS_EURO+10)*getPonderazioneMesi()));
		return variabiliReg;
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Five entries; a caller indexing the array gets them in this order.
		return new String[] {
				"Mulini specializzati nella lavorazione del mais e di altri cereali",
				"Mulini specializzati nella lavorazione del grano duro",
				"Mulini che lavorano prevalentemente materie prime di terzi",
				"Mulini specializzati nella lavorazione del riso",
				"Mulini specializzati nella lavorazione del grano tenero" };
	}

	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Each call builds a new module and passes it this instance, as do the matrix, ventile and
		// coefficient factories below.
		return new CalcoloDiscriminanteFunzioneFisher(this);
	}

	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciRegrDirettoPerCluster(this);
	}

	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliDiretto(this);
	}

	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_SOLO_REGRESSIONE;
	}

	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		// Calculability and coefficient modules use the 2011 specification, while saving keeps the
		// 2010 one and value splitting uses the no-approximation methodology.
		return new AggiCalcolabiliSpecificaTecnicaAggi2011();
	}

	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2011(this);
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriNoApprox();
	}

}
