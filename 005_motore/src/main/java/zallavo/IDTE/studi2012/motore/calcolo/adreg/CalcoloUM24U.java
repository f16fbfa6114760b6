/*
 * Builds the two input vectors that the inherited Calcolo logic feeds to discriminant analysis and
 * regression, reading fields from a position held as a Hashtable of codes. getAD reads fifteen
 * values, one of them a six-code sum. getRegressione derives costs, a partner count, mobile-asset
 * value and two municipal differentials, and emits nine regressors. getDescrizioniGruppiOmogenei
 * labels ten groups. The remaining overrides pick the matrix discriminant, the serialized matrix
 * loader, the formatted ventile loader and the classic scorporo modules.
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

public class CalcoloUM24U extends Calcolo {

	/**
	 * The position map goes to Calcolo unchanged, and every read below goes through the inherited
	 * getDoubleValue, getPosizione or posizione.
	 */
	public CalcoloUM24U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	@Override
	public Vector getAD() throws Exception {
		// Elements carry no names, so position in the Vector is their only identity; inserting or
		// moving one shifts every later index.
		Vector<Double> variabiliAD = new Vector<Double>();

		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		variabiliAD.addElement(new Double(getDoubleValue("D00301")));
		variabiliAD.addElement(new Double(getDoubleValue("D01801")));
		variabiliAD.addElement(new Double(getDoubleValue("D00801")));
		variabiliAD.addElement(new Double(getDoubleValue("D03501")));

		variabiliAD.addElement(new Double(getDoubleValue("D00501")));
		// GestisciFormule evaluates the six-code sum against the whole position, so these codes
		// fill one slot, not six.
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione(
				"D00601+D01001+D01101+D01201+D01301+D01401", getPosizione())));

		variabiliAD.addElement(new Double(getDoubleValue("D00701")));
		variabiliAD.addElement(new Double(getDoubleValue("Z00801")));
		variabiliAD.addElement(new Double(getDoubleValue("Z00601")));

		variabiliAD.addElement(new Double(getDoubleValue("D03301")));
		variabiliAD.addElement(new Double(getDoubleValue("Z00901")));
		variabiliAD.addElement(new Double(getDoubleValue("D00201")));
		variabiliAD.addElement(new Double(getDoubleValue("Z01201")));
		variabiliAD.addElement(new Double(getDoubleValue("D03201")));
		return variabiliAD;
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Ten labels in a fixed order, returned as a new array on each call.
		return new String[] {
				"Ingrossi che effettuano vendita sul territorio prevalentemente tramite agenti/venditori",
				"Ingrossi che effettuano prevalentemente vendita a libero servizio (cash & carry)",
				"Ingrossi con offerta prevalente di cartone e articoli in carta per uso imballaggio",
				"Ingrossi con offerta prevalente di forniture per ufficio",
				"Ingrossi che effettuano prevalentemente vendita al banco",
				"Ingrossi che effettuano in prevalenza vendita sul territorio",
				"Ingrossi con vendita al dettaglio",
				"Ingrossi con offerta prevalente di articoli di cartoleria",
				"Ingrossi che effettuano in prevalenza vendita al banco per lo più di cartone e articoli in carta per uso imballaggio",
				"Ingrossi con offerta prevalente di carta da stampa" };
	}

	@Override
	public Vector getRegressione() throws Exception {
		Vector<Double> variabiliReg = new Vector<Double>();

		// Obtained for the current month weighting and used only for the two partner formulas
		// below.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// Costo del venduto: KNNUCV se valorizzato, altrimenti calcolato
		double CV_PROD_POS_EURO = 0.0;
		// An absent key or the string "-1" in any case selects the computed cost, and any other
		// value is read as a number. The entry is cast to String, so a non-String value throws
		// ClassCastException.
		if (posizione.get("KNNUCV") == null
				|| ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
			CV_PROD_POS_EURO = new Double(
					CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		else
			CV_PROD_POS_EURO = new Double(getDoubleValue("KNNUCV"));

		// Three helper results over the same position are added here; the sum is a regressor on
		// its own and part of TOT_COSTI.
		double AL_COSTI_SPS_EURO = new Double(
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
						+ CalcoliUtili.getCeServiziEuro(getPosizione())
						+ CalcoliUtili
								.getCeSpsDipEuroAbbattimento(getPosizione()));

		// Feeds two regressors: the raw total and the total raised to 0.9.
		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);

		// Soci collaboratori: figure 92 e 91
		double SOCI_COL_N = new Double(
				Math.max(0,
						numeroAddetti.calcola(numeroAddetti.FORMULA_92,
								posizione))
						+ numeroAddetti.calcola(numeroAddetti.FORMULA_91,
								posizione));

		// Clamped at zero so the log term below always gets an argument of at least 10.
		double VBS_EURO = new Double(Math.max( // Calcola valore Beni mobili
				CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));

		// Municipal differential for code B00101 from the income file, passed through roundSas8
		// with precision 4; it scales only the asset log term.
		double df2red = CalcoliUtili.roundSas8(
				getSommaDifferenzialiComunali(
						SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,
						"B00101",
						new String[] { "B00101" }, false), 4);

		// Same lookup against the SMCOMP3 file; it scales only the partner count.
		double df2ret = CalcoliUtili.roundSas8(
				getSommaDifferenzialiComunali(
						SystemPath.FILE_DIFFERENZIALI_SMCOMP3,
						"B00101",
						new String[] { "B00101" }, false), 4);

		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
		// Capped cost sits beside the uncapped one on the next line, so a cost of 1,500,000 enters
		// as 1,200,000 and then as 1,500,000.
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO, 1200000)));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		// Only the formula-92 figure is floored at zero before formula 91 is added. For example,
		// -1 and 2 give 0 + 2 = 2, while 3 and -1 give 3 - 1 = 2.
		variabiliReg.addElement(new Double(SOCI_COL_N));
		variabiliReg.addElement(new Double(SOCI_COL_N * df2ret));
		variabiliReg.addElement(new Double(TOT_COSTI));
		// Math.pow returns NaN for a negative total, because the exponent is not an integer.
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.9)));
		// Product of the asset log, the month weighting and the income differential; a zero
		// differential zeroes the whole term.
		variabiliReg.addElement(new Double(log10(VBS_EURO + 10)
				* getPonderazioneMesi()
				* df2red));
		// Asset value scaled linearly by the month weighting, unlike the log form above.
		variabiliReg.addElement(new Double(VBS_EURO * getPonderazioneMesi()));

		return variabiliReg;
	}

	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Each module getter here builds a new instance on every call.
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
