/*
 * Builds the input vectors for a second group of activities from the same kind of position map.
 * getAD returns eleven values for the discriminant step. getRegressione returns fifteen values for
 * the regression step, after loading territorial weights and handing them to impostaTerrPonderata.
 * Both append Doubles positionally with no names. The module getters return new instances of the
 * same fixed implementations for discriminant calculation, matrix loading, ventile loading and
 * classic scorporo.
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

public class CalcoloUG89U extends Calcolo {

	public CalcoloUG89U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	public Vector getAD() throws Exception {
		Vector variabiliAD = new Vector();

		// Holds the D02001 percentage used to choose the band value further down.
		double condizione = 0;
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// ADD_N
		double ADD_N;
		// FORMULA_96 applies when isCodFisc() is true and FORMULA_97 otherwise.
		if (isCodFisc()) {
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_96, getPosizione());
		} else {
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_97, getPosizione());
		}
		// The staff count is floored at the month weighting. For example, a weighting of 0.5 with
		// a computed 0.2 yields 0.5.
		if (ADD_N < getPonderazioneMesi()) {
			ADD_N = getPonderazioneMesi();
		}
		variabiliAD.addElement(new Double(ADD_N));

		// Q_AR_A_C_N
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00301")));

		// LOCAL_UNIV_SN
		double LOCAL_UNIV_SN = 0;
		boolean cond = false;
		// Scans the compiled B00101 units and stops at the first one with B00301 > 0 and B00601 ==
		// 1; the break keeps cond true. With no units the loop never runs and cond stays false.
		for (int i = 0; i < getUnitaLocaliCompilate(new String[] { "B00101" }); i++) {

			cond = getDoubleValueQuadroMultiplo("B00301", i)>0 && getDoubleValueQuadroMultiplo("B00601", i) == 1;
			if (cond)
				break;
		}

		if (cond) {
			LOCAL_UNIV_SN = 1;
		} else {
			LOCAL_UNIV_SN = 0;
		}
		// The primitive is autoboxed to a Double, the same kind of element as the others.
		variabiliAD.addElement(LOCAL_UNIV_SN);

		// DIP_NUM_N
		variabiliAD.addElement(new Double(getDoubleValue("D00401") + getDoubleValue("D00501")));

		// ADD_TOT_N
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione(
				"Z00101+Z00401+D00101+D00201", getPosizione())));

		// MAGGIOR_PERC_P
		variabiliAD.addElement(new Double(getDoubleValue("D02001")));

		// CAT_PERC_P
		condizione = getDoubleValue("D02001");
		// Bands the percentage. For example, 25 gives 1, 25.5 gives 2, 80 gives 4, and 0 or a
		// negative value gives 0.
		if (condizione > 0 && condizione <= 25)
			variabiliAD.addElement(new Double(1));
		else if (condizione > 25 && condizione <= 50)
			variabiliAD.addElement(new Double(2));
		else if (condizione > 50 && condizione <= 75)
			variabiliAD.addElement(new Double(3));
		else if (condizione > 75)
			variabiliAD.addElement(new Double(4));
		else
			variabiliAD.addElement(new Double(0));

		variabiliAD.addElement(new Double(getDoubleValue("D02301")));

		// D03101 counts only when the scan above found a matching unit; otherwise 0 keeps the slot
		// filled.
		if (LOCAL_UNIV_SN == 1)
			variabiliAD.addElement(getDoubleValue("D03101"));
		else
			variabiliAD.addElement(new Double(0));

		variabiliAD.addElement(new Double(getDoubleValue("E00101")));
		variabiliAD.addElement(new Double(getDoubleValue("E00201")));

		return variabiliAD;

	}

	/**
	 * Returns seven fixed labels; two of them share one source line.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {

		"Copisterie specializzate nella fornitura di servizi a professionisti e studi professionali",

		"Copisterie con vendita di articoli di cartoleria, per ufficio, ecc.",

		"Imprese specializzate nella trascrizione da nastri o da dischi e nei servizi di stenotipia e redazione atti di convegno",

		"Copisterie specializzate nel servizio a studenti ed istituzioni universitarie e scolastiche ",

		"Centri stampa di più grandi dimensioni", "Copisterie tradizionali/generaliste",

		"Imprese specializzate nei servizi di dattilografia, impaginazione, fotocomposizione" };
	}

	/**
	 * Fills fifteen slots, none of them conditional, so the vector length is fixed.
	 */
	public Vector getRegressione() throws Exception {
		Vector variabiliReg = new Vector();

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// NUM_UL_TOT_N
		double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_GENTR, new String[] { "B00101" }, true,
				false);
		double fr_clc2 = TERPOND[1];
		double fr_clc5 = TERPOND[4];
		// Only B00101 units are counted here, and the territorial weights are read for the same
		// field.
		double tot_ul = getUnitaLocaliCompilate(new String[] { "B00101" });
		if (tot_ul == 0) {
			tot_ul = 1;
		}

		impostaTerrPonderata(TERPOND);

		// DF2RED
		double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(
				SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" }, true), 4);

		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();
		
		double CV_PROD_POS_EURO=0;
		
		// Uses toString rather than a cast, so a non-String entry is compared by its text.
		if (getPosizione().get("KNNUCV")!=null && getPosizione().get("KNNUCV").toString().equalsIgnoreCase("-1")) 
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
		else 
			CV_PROD_POS_EURO = getDoubleValue("KNNUCV");
		
		// FORMULA_99 is clamped at zero before FORMULA_98 is added unclamped.
		double SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_99, posizione))
				+ numeroAddetti.calcola(numeroAddetti.FORMULA_98, posizione)).doubleValue();

		// Clamping keeps the square root below real-valued.
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0))
				.doubleValue();

		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO).doubleValue();

		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));
		// Capped copy. For example, 70000 becomes 50000, while the next slot keeps the full 70000.
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO, 50000)));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())));
		// Scaled by the same territorial share as in the sibling class. For example, 2 + 0 over 4
		// units multiplies the sum by 0.5.
		variabiliReg.addElement(new Double((CV_PROD_POS_EURO + CalcoliUtili
				.getCeServiziEuroMax(getPosizione()))
				* ((fr_clc2 + fr_clc5) / tot_ul)));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO * ((fr_clc2 + fr_clc5) / tot_ul)));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));
		variabiliReg.addElement(new Double(SOCI_COL_N));
		variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(TOT_COSTI));
		variabiliReg.addElement(new Double(log10(TOT_COSTI + 10)));
		// The +10 shift keeps the log argument positive when costs are zero; the result is then
		// scaled by the rounded differential df2red.
		variabiliReg.addElement(new Double(log10(TOT_COSTI + 10) * df2red));
		// Linear counterpart of the square-root value two slots earlier, weighted by months the
		// same way.
		variabiliReg.addElement(new Double(VBS_EURO * getPonderazioneMesi()));

		return variabiliReg;
	}

	/**
	 * These getters mirror the module choices of the sibling class and build a new object on each
	 * call.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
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

}
