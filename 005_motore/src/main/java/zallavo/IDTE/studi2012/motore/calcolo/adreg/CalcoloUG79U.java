/*
 * Builds the two ordered input vectors for the UG79U calculation from the position Hashtable
 * handed to the Calcolo superclass. getAD reads quantity fields directly or through
 * GestisciFormule expressions. getRegressione combines CalcoliUtili cost and asset figures with
 * municipal differential sums and the month weighting from getPonderazioneMesi. Both methods only
 * read the position and build a new Vector on every call, so they can run in any order. The
 * remaining methods choose the discriminant, matrix-loader, ventili-loader and classic scorporo
 * modules, returning a new instance per call.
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

public class CalcoloUG79U extends Calcolo {

	public CalcoloUG79U(final Hashtable posizione) throws Exception {
		super(posizione);
	} // CalcoloUG79U

	/**
	 * Each addElement call fixes a value's index in the returned Vector, which always holds
	 * seventeen values, so inserting, removing or reordering a line shifts every later index.
	 */
	public Vector getAD() throws Exception {
		Vector variabiliAD = new Vector();

		variabiliAD.addElement(new Double(getDoubleValue("D00301")));
		variabiliAD.addElement(new Double(getDoubleValue("E01601") + getDoubleValue("E01701")));
		variabiliAD.addElement(new Double(getDoubleValue("D00201")));
		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		// Takes D01301 as a percentage of D00101 + D00201: with D01301 = 40, D00101 = 3 and D00201
		// = 2 the element is 40 * 5 / 100 = 2.
		variabiliAD.addElement(new Double(getDoubleValue("D01301") * ((getDoubleValue("D00101") + getDoubleValue("D00201")) / 100)));
		variabiliAD.addElement(new Double(getDoubleValue("D00201") * getDoubleValue("D02201") / 100));
		// The two expression elements split the E fields that barche totals below; each expression
		// string is evaluated against the whole position.
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("E01901+E02001+E02101+E02201", getPosizione())));
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("E02301+ E02401+ E02501", getPosizione())));
		variabiliAD.addElement(new Double(getDoubleValue("D00901")));
		variabiliAD.addElement(new Double(getDoubleValue("D00801")));
		variabiliAD.addElement(new Double(getDoubleValue("E02601")));

		// barche adds E02601 to every field of the two previous expressions, giving the
		// denominator for E02601's share.
		double barche = new Double(GestisciFormule.calcolaEspressione("E01901+E02001+E02101+E02201+E02301+E02401+E02501+E02601",
				getPosizione()));

		double GOMM_P; // quota di E02601 sul totale delle imbarcazioni
		// The guard stops a zero or negative total from causing a division by zero; GOMM_P then
		// stays 0, GOMMONI is 0 and all of D00401 goes to the remainder element.
		if (barche > 0) {
			GOMM_P = getDoubleValue("E02601") / barche;
		} else {
			GOMM_P = 0;
		}
		// D00401 is split in proportion to that share: E02601 = 2 out of barche = 8 gives 0.25,
		// and D00401 = 8 then gives GOMMONI = 2 and a remainder of 6, which max floors at 0.
		double GOMMONI = new Double(round(GOMM_P * getDoubleValue("D00401")));
		variabiliAD.addElement(new Double(GOMMONI));
		variabiliAD.addElement(new Double(max(0, getDoubleValue("D00401") - GOMMONI)));
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("E00701+E00801+E00901+E02701", getPosizione())));
		variabiliAD.addElement(new Double(getDoubleValue("D00501") + getDoubleValue("D00601")));
		// D03401 counts only when D02301 is positive; otherwise a 0 fills the slot, so D02301
		// still lands last.
		if (getDoubleValue("D02301") > 0) {
			variabiliAD.addElement(new Double(getDoubleValue("D03401")));
		} else {
			variabiliAD.addElement(new Double(0.0));
		}

		variabiliAD.addElement(new Double(getDoubleValue("D02301")));

		return variabiliAD;
	} // getAD

	/**
	 * Returns a new array of ten labels on each call, so a caller that changes it does not affect
	 * later calls.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] { "Imprese di noleggio di imbarcazioni a motore", "Imprese di noleggio con conducente di autoveicoli",
				"Imprese di noleggio di gommoni, pedal\u00f2 e canoe", "Imprese di noleggio di autoveicoli operanti in franchising",
				"Imprese di noleggio con conducente di imbarcazioni", "Imprese di noleggio di autoveicoli",
				"Imprese di noleggio a medio e lungo termine di autoveicoli", "Imprese di noleggio di imbarcazioni a vela",
				"Imprese di noleggio di motocicli, ciclomotori e biciclette", "Imprese di noleggio di camper/roulotte" };
	} // getDescrizioniGruppiOmogenei

	/**
	 * Builds a new Vector of nineteen regression values, in which several elements reuse the same
	 * intermediate totals computed first.
	 */
	public Vector getRegressione() throws Exception {
		Vector variabiliReg = new Vector();

		// The instance is requested with the month weighting, the same factor that scales the
		// asset terms below.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		double CV_PROD_POS_EURO = 0;
		// KNNUCV pari a -1: valore non presente
		if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
		{
			// A KNNUCV of "-1" is treated as absent and adds nothing. Any other value that is
			// present is cast to String before the comparison, and its numeric value is added in
			// the else branch.
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		} else {
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()) + getDoubleValue("KNNUCV"));
		} // if

		double AL_COSTI_SPS_EURO = new Double((CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));
		// TOT_COSTI adds the three components of AL_COSTI_SPS_EURO to CV_PROD_POS_EURO and feeds
		// both the squared and the plain cost elements.
		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);
		// Only the FORMULA_99 count is floored at 0 by max; the FORMULA_98 count is added outside
		// the max as returned.
		double SOCI_COL_N = new Double(max(0.0, numeroAddetti.calcola(NumeroAddetti.FORMULA_99, posizione))
				+ numeroAddetti.calcola(NumeroAddetti.FORMULA_98, posizione));
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0.0));

		// Both differential sums are read for field B00101 from two different files and passed
		// through roundSas8 with 4 as its second argument before they scale the terms below.
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP8, "B00101",
				new String[] { "B00101" }, false), 4);
		double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,
				"B00101", new String[] { "B00101" }, false), 4);

		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(posizione)));
		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO)); // AL_COSTI_SPS_EURO
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(posizione)));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO)); // CV_PROD_POS_EURO
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuroMax(posizione)));
		variabiliReg.addElement(new Double(getDoubleValue("D03501")));
		variabiliReg.addElement(new Double(SOCI_COL_N * df2ret));
		// Each power term uses max(VBS_EURO, 1000), so small or zero asset values all map to the
		// same floor: VBS_EURO = 0 gives 1000^0.4 ≈ 15.85 and 1000^0.5 ≈ 31.62 before the
		// weighting and differentials apply.
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.4) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.4) * getPonderazioneMesi() * df2red));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.4) * getPonderazioneMesi() * df2ret));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.7) * getPonderazioneMesi() * df2red));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.5) * getPonderazioneMesi() * df2red));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.5) * getPonderazioneMesi()));
		// With TOT_COSTI = 200000 this element is 200000 * 200000 / 1000000 = 40000.
		variabiliReg.addElement(new Double(TOT_COSTI * TOT_COSTI / 1000000)); // costi al quadrato diviso un milione
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(posizione) + CalcoliUtili.getAltsCanOmagLibEuro(posizione)));
		variabiliReg.addElement(new Double(TOT_COSTI));
		// Adding 10 keeps the logarithm's argument positive even when VBS_EURO, already clamped to
		// 0 or more, is 0.
		variabiliReg.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi() * df2red)); // LOG10 VBS * pond * df2red
		variabiliReg.addElement(new Double(VBS_EURO * getPonderazioneMesi())); // VBS * pond
		return variabiliReg;
	} // getRegressione

	/**
	 * The getModulo methods select the matrix discriminant, the serialized matrix loader and the
	 * formatted ventili loader, each as a new instance per call.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	} // getModuloCalcoloDiscriminante

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	} // getModuloCaricatoreMatriciRegressione

	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	} // getModuloCaricatoreVentili

	/**
	 * SCORPORO_CLASSICO pairs with the four classic scorporo modules returned by the methods that
	 * follow.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	} // getTipologiaScorporo
	
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}

	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}

	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
} // CalcoloUG79U
