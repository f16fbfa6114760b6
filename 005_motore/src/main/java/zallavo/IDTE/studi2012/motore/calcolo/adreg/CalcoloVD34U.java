/*
 * Builds, from a position table, the discriminant-analysis vector and the regression vector for
 * one sector, and names the modules that consume them. getAD returns 12 values: a worker count
 * with suspension days subtracted and clamped from below, two local-unit sums, a 0/1 indicator and
 * eight raw fields. getRegressione forms a cost total and returns capped copies of it, a
 * log-weighted cost, a differential-weighted worker count and four power terms of VBS_EURO. The
 * discriminant, matrix and ventili modules are built without arguments, and scorporo follows the
 * classic 2010 modules.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2010;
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

public class CalcoloVD34U extends Calcolo {

	/**
	 * Passes the position table to Calcolo without changes.
	 */
	public CalcoloVD34U(final Hashtable posizione) throws Exception {
		super(posizione);
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {
			"Laboratori odontotecnici che realizzano prevalentemente protesi mobili",
			"Imprese di più grandi dimensioni",
			"Laboratori odontotecnici monocommittenti",
			"Laboratori odontotecnici che producono prevalentemente protesi fisse",
			"Laboratori odontotecnici specializzati nella riparazione di protesi",
			"Laboratori odontotecnici che realizzano prevalentemente protesi ortodontiche",
			"Laboratori odontotecnici di più piccole dimensioni che realizzano prevalentemente protesi fisse",
			"Laboratori odontotecnici despecializzati",
			"Laboratori odontotecnici che realizzano prevalentemente protesi scheletriche",
			"Laboratori odontotecnici che operano prevalentemente in conto terzi"
		};
	}

	@Override
	public Vector getAD() throws Exception {
		Vector<Double> vettAD = new Vector<Double>();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double n;

		// FORMULA_119 or FORMULA_120 is chosen by isCodFisc. Both branches subtract the count for
		// getGiornateSospensione(24).
		if (this.isCodFisc())
			n = numeroAddetti.calcola(numeroAddetti.FORMULA_119, this.getPosizione()) -
				numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(24), this.posizione);
		else
			n = numeroAddetti.calcola(numeroAddetti.FORMULA_120, this.getPosizione()) -
				numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(24), this.posizione);

		// Clamps from below. For example, 0.3 with weighting 1.0 becomes 1.0, so subtracting
		// suspension days can never push the result under the weighting value.
		if (n < getPonderazioneMesi())
			n = getPonderazioneMesi();

		vettAD.addElement(new Double(n));
		vettAD.addElement(new Double(getSommaUnitaLocali("B00301")));
		vettAD.addElement(new Double(getSommaUnitaLocali("B00401")));
		// A 0/1 indicator that is 1 only when C00101 equals exactly 1. For example, 2 or 0.5 both
		// give 0.
		if (getDoubleValue("C00101") == 1d)
			vettAD.addElement(new Double(1d));
		else
			vettAD.addElement(new Double(0d));

		vettAD.addElement(new Double(getDoubleValue("C00201")));
		vettAD.addElement(new Double(getDoubleValue("C00401")));
		vettAD.addElement(new Double(getDoubleValue("C00701")));
		vettAD.addElement(new Double(getDoubleValue("D00101")));
		vettAD.addElement(new Double(getDoubleValue("D00201")));
		vettAD.addElement(new Double(getDoubleValue("D00401")));
		vettAD.addElement(new Double(getDoubleValue("D00501")));
		vettAD.addElement(new Double(getDoubleValue("D00701")));

		return vettAD;
	}

	@Override
	public Vector getRegressione() throws Exception {
		Vector<Double> vettREG = new Vector<Double>();
		double DF2RET = 0.0;
		double DF2RED = 0.0;
		double VBS_EURO, CE_SPS_DIP_EURO, CV_PROD_POS_EURO, TOT_COSTI, SOCI_COL_N, SOCI_COL_RETR, TOT_COSTI_LOG_REDD;
		double appoTotCosti1, appoTotCosti2;

		// VBS_EURO floored at zero. The power terms raise it further to 600.
		VBS_EURO = new Double(this.max(CalcoliUtili.getBeniStrumentaliMobili(
			getPosizione()), 0.0));
		// Employee costs are floored at zero before entering TOT_COSTI. The other three addends
		// are used as returned.
		CE_SPS_DIP_EURO = new Double(this.max(CalcoliUtili.getCeSpsDipEuroAbbattimento(
			getPosizione()), 0.0));
		CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		appoTotCosti1 = new Double(CalcoliUtili.getCeServiziEuro(getPosizione()));
		appoTotCosti2 = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()));
		TOT_COSTI = CV_PROD_POS_EURO + appoTotCosti1 + appoTotCosti2 + CE_SPS_DIP_EURO;

		//SOCI LAVORATORI COLLABORATORI
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Only the FORMULA_90 term is floored. The FORMULA_89 term is added as it stands.
		SOCI_COL_N = this.max(numeroAddetti.calcola(numeroAddetti.FORMULA_90, this.getPosizione()), 0.0) +
			numeroAddetti.calcola(numeroAddetti.FORMULA_89, this.getPosizione());

		// Both differentials use B00101 and are passed through roundSas8 with argument 4. DF2RET
		// comes from SDCOMP1 with the flag true, DF2RED from the income file with the flag false.
		DF2RET = CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(
			SystemPath.FILE_DIFFERENZIALI_SDCOMP1, "B00101", new String[] { "B00101" },
			true), 4);
		DF2RED = CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(
			SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" },
			false), 4);
		// Adding 10 keeps the log argument positive for zero costs. For example, TOT_COSTI 990
		// gives log10(1000) = 3, times DF2RED.
		TOT_COSTI_LOG_REDD = new Double(this.log10(TOT_COSTI + 10.0) * DF2RED);
		SOCI_COL_RETR = SOCI_COL_N * DF2RET;

		// Capped copies of TOT_COSTI. For example, 20000 yields 20000, 12000, 18000, 20000 and
		// 20000 for the caps 100000, 12000, 18000, 25000 and 40000.
		vettREG.addElement(new Double(this.min(TOT_COSTI, 100000.0)));
		vettREG.addElement(new Double(this.min(TOT_COSTI, 12000.0)));
		vettREG.addElement(new Double(this.min(TOT_COSTI, 18000.0)));
		vettREG.addElement(new Double(this.min(TOT_COSTI, 25000.0)));
		vettREG.addElement(new Double(this.min(TOT_COSTI, 40000.0)));
		vettREG.addElement(new Double(SOCI_COL_RETR));
		vettREG.addElement(new Double(TOT_COSTI));
		vettREG.addElement(new Double(TOT_COSTI_LOG_REDD));
		// The Double is unboxed, multiplied by the weighting value and boxed again. For example,
		// VBS_EURO 0 gives 600^0.3 ≈ 6.83 times the weighting.
		vettREG.addElement(new Double(Math.pow(this.max(VBS_EURO, 600.0), 0.3)) * getPonderazioneMesi());
		vettREG.addElement(new Double(Math.pow(this.max(VBS_EURO, 600.0), 0.4)) * getPonderazioneMesi());
		vettREG.addElement(new Double(Math.pow(this.max(VBS_EURO, 600.0), 0.5)) * getPonderazioneMesi());
		vettREG.addElement(new Double(Math.pow(this.max(VBS_EURO, 600.0), 0.6)) * getPonderazioneMesi());

		return vettREG;
	}

	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// No argument is passed here, unlike the Fisher module used in the other file.
		return new CalcoloDiscriminanteMatriciale();
	}

	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}

	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		// Classic scorporo, paired with the 2010 save, calculability and coefficient modules and
		// the classic value-splitting method below.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	//MODULI PER LA METODOLOGIA DI SCORPORO: CALCOLO COEFFICIENTE
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
}
