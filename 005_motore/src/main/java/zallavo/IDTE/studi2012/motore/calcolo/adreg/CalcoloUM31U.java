/*
 * Supplies discriminant and regression inputs for another study over the same Hashtable position,
 * with the same inherited Calcolo flow and the same module choices as its sibling classes. getAD
 * emits sixteen values, two of them sums. getRegressione derives cost of goods, other costs, a
 * partner count, mobile assets and two municipal differentials, then emits ten regressors,
 * including three capped copies of total cost and a percentage-weighted cost.
 * getDescrizioniGruppiOmogenei labels eleven groups.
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

public class CalcoloUM31U extends Calcolo {

	/**
	 * The position map goes to Calcolo unchanged; all field reads below go through inherited
	 * accessors.
	 */
	public CalcoloUM31U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	@Override
	public Vector getAD() throws Exception {
		// Sixteen unnamed elements whose order is their only identity; moving one shifts every
		// later index.
		Vector<Double> variabiliAD = new Vector<Double>();

		// Four codes are summed by GestisciFormule into one slot.
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione(
				"D01401+D01501+D01601+D01701",
				getPosizione())));

		variabiliAD.addElement(new Double(getDoubleValue("D00701")));
		// This sum is done in Java, not through GestisciFormule, and fills a single slot.
		variabiliAD.addElement(new Double(getDoubleValue("D00801")
				+ getDoubleValue("D01301")));
		variabiliAD.addElement(new Double(getDoubleValue("D00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D01201")));

		variabiliAD.addElement(new Double(getDoubleValue("D03001")));
		variabiliAD.addElement(new Double(getDoubleValue("D01001")));
		variabiliAD.addElement(new Double(getDoubleValue("D03301")));
		variabiliAD.addElement(new Double(getDoubleValue("D00401")));
		variabiliAD.addElement(new Double(getDoubleValue("D04401")));

		variabiliAD.addElement(new Double(getDoubleValue("D02601")));
		variabiliAD.addElement(new Double(getDoubleValue("D03601")));
		variabiliAD.addElement(new Double(getDoubleValue("D01101")));
		variabiliAD.addElement(new Double(getDoubleValue("D02701")));
		// D02101 is read again by getRegressione as a percentage of cost of goods.
		variabiliAD.addElement(new Double(getDoubleValue("D02101")));

		variabiliAD.addElement(new Double(getDoubleValue("D02501")));

		return variabiliAD;
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Eleven labels, two of them sharing a source line, returned as a new array on each call.
		return new String[] {
				"Grossisti che acquistano da privati e rivendono principalmente ad altri grossisti",
				"Grossisti con vendita al dettaglio", "Grossisti esportatori",
				"Grossisti di gioielli in platino ed in altri metalli preziosi",
				"Grossisti di orologeria",
				"Grossisti di gioielleria in argento",
				"Grossisti di oreficeria a cartellino",
				"Grossisti di posateria, vasellame ed oggettistica varia in argento",
				"Grossisti che si approvvigionano da raccoglitori",
				"Grossisti di oreficeria a peso",
				"Grossisti di perle, pietre preziose, semipreziose e dure" };
	}

	@Override
	public Vector getRegressione() throws Exception {
		Vector<Double> variabiliReg = new Vector<Double>();

		// Obtained for the current month weighting and used only for the partner formulas.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// Costo del venduto: calcolato se KNNUCV vale -1, altrimenti KNNUCV
		double CV_PROD_POS_EURO = 0.0;
		// The computed cost is chosen only when the key is present and equals "-1" in any case. An
		// absent key falls to getDoubleValue("KNNUCV"), whose handling of a missing code lies in
		// Calcolo. The entry is cast to String, so a non-String value throws ClassCastException.
		if (posizione.get("KNNUCV") != null
				&& ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
			CV_PROD_POS_EURO = new Double(
					CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		else
			CV_PROD_POS_EURO = new Double(getDoubleValue("KNNUCV"));

		// Sum of three helper results; it is a regressor itself and part of TOT_COSTI.
		double AL_COSTI_SPS_EURO = new Double(
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
						+ CalcoliUtili.getCeServiziEuro(getPosizione())
						+ CalcoliUtili
								.getCeSpsDipEuroAbbattimento(getPosizione()));

		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);

		// Soci collaboratori: figure 92 e 91
		double SOCI_COL_N = new Double(
				Math.max(0,
						numeroAddetti.calcola(numeroAddetti.FORMULA_92,
								posizione))
						+ numeroAddetti.calcola(numeroAddetti.FORMULA_91,
								posizione));

		// Clamped at zero so the log term always gets an argument of at least 10.
		double VBS_EURO = new Double(Math.max( // Calcola valore Beni mobili
				CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));

		// Income-file differential for B00101, passed through roundSas8 with precision 4; it
		// scales only the asset log term.
		double df2red = CalcoliUtili.roundSas8(
				getSommaDifferenzialiComunali(
						SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,
						"B00101",
						new String[] { "B00101" }, false), 4);

		// SMCOMP3 differential for the same code; it scales only the partner count.
		double df2ret = CalcoliUtili.roundSas8(
				getSommaDifferenzialiComunali(
						SystemPath.FILE_DIFFERENZIALI_SMCOMP3,
						"B00101",
						new String[] { "B00101" }, false), 4);

		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
		// Three caps on the same total form a piecewise set. A total of 1,300,000 gives 1,000,000,
		// 1,200,000 and 1,300,000.
		variabiliReg.addElement(new Double(min(TOT_COSTI, 1000000)));
		variabiliReg.addElement(new Double(min(TOT_COSTI, 1200000)));
		variabiliReg.addElement(new Double(min(TOT_COSTI, 1500000)));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		// D02101 is treated as a percentage of cost of goods. For example, 30 and 200,000 give
		// 60,000.
		variabiliReg.addElement(new Double(getDoubleValue("D02101") * CV_PROD_POS_EURO / 100));
		// Only the formula-92 figure is floored at zero before formula 91 is added, so -1 and 2
		// give 2.
		variabiliReg.addElement(new Double(SOCI_COL_N));
		variabiliReg.addElement(new Double(SOCI_COL_N * df2ret));
		variabiliReg.addElement(new Double(TOT_COSTI));
		// Unlike its sibling, this class has no separate linear asset regressor; assets enter only
		// through this log term scaled by weighting and differential.
		variabiliReg.addElement(new Double(log10(VBS_EURO + 10)
				* getPonderazioneMesi()
				* df2red));

		return variabiliReg;
	}

	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Each module getter builds a new instance on every call.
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
		// Classic scorporo type, alongside the classic save, computability, coefficient and method
		// modules returned below.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}

	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
}
