/*
 * Builds the two numeric input vectors for one group of activities from the declaration fields in
 * the position map handed to the superclass. getAD returns the values used in the discriminant
 * step, and getRegressione returns the values used in the regression step. Both append plain
 * Doubles in a fixed order with no names attached, so a value's position in the Vector is the only
 * thing that identifies it. getRegressione also passes the territorial weights it loads to
 * impostaTerrPonderata. The remaining methods each return a new instance of a fixed module for
 * discriminant calculation, matrix loading, ventile loading and the classic scorporo steps.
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

public class CalcoloUG88U extends Calcolo {

	public CalcoloUG88U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Returns sixteen values. Each if/else below appends exactly one element, so the vector length
	 * does not depend on the data.
	 */
	public Vector getAD() throws Exception {
		Vector variabiliAD = new Vector();

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		double ADD_N;
		// Uses FORMULA_93 when isCodFisc() is true and FORMULA_94 otherwise; only the second call
		// passes the month weighting again explicitly.
		if (isCodFisc())
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_93, getPosizione());
		else
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_94, getPosizione(), getPonderazioneMesi());

		// These counts decide the four unit variables below. If every count is at most 1 (for
		// example 1, 0, 1), the two _C slots get the B00301/B00401 sums and the two _S slots get
		// 0. If any count exceeds 1 (for example 2, 0, 0), the pattern is reversed.
		double ctr_aul = getUnitaLocaliCompilate(new String[] { "B00301" });
		double ctr_uff = getUnitaLocaliCompilate(new String[] { "B00501" });
		double ctr_alt = getUnitaLocaliCompilate(new String[] { "B00701" });

		variabiliAD.addElement(new Double(ADD_N));

		// AULIF_A_C:
		if (ctr_aul <= 1 && ctr_uff <= 1 && ctr_alt <= 1)
			variabiliAD.addElement(new Double(getSommaUnitaLocali("B00301")));
		else
			variabiliAD.addElement(new Double(0));

		// UFF_ISC_A_C:
		if (ctr_aul <= 1 && ctr_uff <= 1 && ctr_alt <= 1)
			variabiliAD.addElement(new Double(getSommaUnitaLocali("B00401")));
		else
			variabiliAD.addElement(new Double(0));

		// AULIF_A_S:
		if (ctr_aul > 1 || ctr_uff > 1 || ctr_alt > 1)
			variabiliAD.addElement(new Double(getSommaUnitaLocali("B00301")));
		else
			variabiliAD.addElement(new Double(0));

		// UFF_ISC_A_S:
		if (ctr_aul > 1 || ctr_uff > 1 || ctr_alt > 1)
			variabiliAD.addElement(new Double(getSommaUnitaLocali("B00401")));
		else
			variabiliAD.addElement(new Double(0));

		// DE_RIC_UNI_N:
		variabiliAD.addElement(new Double(getDoubleValue("D00101")));

		// DE_RIC_DIP_N:
		variabiliAD.addElement(new Double(getDoubleValue("D00201")));

		// CNT_ANT_AUT_N:
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione(
				"D00601+D00701+D00801+D00901+D01001", getPosizione())));

		// AG_AUT_FRA_S:
		variabiliAD.addElement(new Double(getDoubleValue("D01202")));

		// NUM_AG_AUT_N:
		variabiliAD.addElement(new Double(getDoubleValue("D01201")));

		// PRAT_FRA_AC_N_N_P:
		variabiliAD.addElement(new Double(getDoubleValue("D01902") + getDoubleValue("D02001")));

		// PRAT_FRA_AC_N_N_2_P:
		variabiliAD.addElement(new Double((getDoubleValue("D01902") + getDoubleValue("D02001"))
				* (getDoubleValue("D01902") + getDoubleValue("D02001")) / 100.0));

		// ATTC_MOST_ORE_N:
		variabiliAD.addElement(new Double(getDoubleValue("D06003")));

		// Worked case for the squared share below: D01202 = 40 gives 40 and then 40*40/100 = 16.
		// The same /100 scaling turns D01902 + D02001 = 30 + 20 = 50 into 25 above.
		double PRAT_AUT_FRANC_P = 0;
		// The share counts only when D06601 is exactly 1 and D07301 is positive; any other
		// combination appends 0 twice.
		if (getDoubleValue("D06601") == 1 && getDoubleValue("D07301") > 0)
			PRAT_AUT_FRANC_P = getDoubleValue("D01202");
		else
			PRAT_AUT_FRANC_P = 0;
		variabiliAD.addElement(new Double(PRAT_AUT_FRANC_P));

		// PRAT_AU_FR_P_2:
		variabiliAD.addElement(new Double(PRAT_AUT_FRANC_P * PRAT_AUT_FRANC_P / 100.0));

		// K_NDRI:
		variabiliAD.addElement(new Double(getDoubleValue("D05101")));

		return variabiliAD;

	}

	/**
	 * Returns ten fixed labels in a new array on each call, so a caller may modify the result
	 * without affecting later calls.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {

		"Grandi agenzie di disbrigo pratiche automobilistiche ",

		"Piccole agenzie di disbrigo pratiche automobilistiche",

		"Agenzie specializzate in pratiche commerciali e visure camerali",

		"Scuole nautiche",

		"Agenzie di disbrigo pratiche automobilistiche operanti in franchising",

		"Autoscuole tradizionali operanti in più sedi",

		"Autoscuole tradizionali ",

		"Autoscuole multi-specializzate ",

		"Autoscuole multi-specializzate operanti in più sedi ",

		"Agenzie di disbrigo pratiche "

		};
	}

	/**
	 * Returns twenty-two values. Every slot is always filled, with 0 in the two conditional slots
	 * when their check fails.
	 */
	public Vector getRegressione() throws Exception {

		Vector variabiliReg = new Vector();

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// Sum of three CalcoliUtili amounts. The same three are also appended one by one as the
		// first regression values.
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();
		double CV_PROD_POS_EURO = 0; 

		// A "-1" in KNNUCV means the value is derived with getCvProdCondDeltaArt93; otherwise the
		// field is read as it stands. The entry must be a String here because it is cast.
		if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")) { 
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue(); 
		} else { 
			CV_PROD_POS_EURO = this.getDoubleValue("KNNUCV");
		}
		// Only the FORMULA_92 part is clamped at zero before FORMULA_91 is added. For example, -2
		// and 1.5 give 0 + 1.5 = 1.5.
		double SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione))
				+ numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione)).doubleValue();
		double TOT_COSTI = new Double(AL_COSTI_SPS_EURO + CV_PROD_POS_EURO).doubleValue();
		// Clamping at zero keeps the Math.pow roots below defined, since a negative base with
		// exponent 0.5 would give NaN.
		double VBS_EURO = new Double(max(0, CalcoliUtili.getBeniStrumentaliMobili(getPosizione()))).doubleValue();

		// NUM_UL_TOT_N
		double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_GENTR, new String[] { "B00301", "B00501",
				"B00701" }, true, false);
		// The second and fifth territorial weights are summed and divided by the unit count to
		// form the share that scales several values. For example, 1 + 1 over 4 units gives 0.5.
		double fr_clc2 = TERPOND[1];
		double fr_clc5 = TERPOND[4];
		double tot_ul = getUnitaLocaliCompilate(new String[] { "B00301", "B00501", "B00701" });
		// Without compiled units the divisor becomes 1, so the share is just fr_clc2 + fr_clc5 and
		// no division by zero occurs.
		if (tot_ul == 0) {
			tot_ul = 1;
		}

		// DF2RET
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(
				SystemPath.FILE_DIFFERENZIALI_SGCOMP8, "B00101", new String[] { "B00101" }, true), 4);
		// DF2RED
		double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(
				SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" }, true), 4);

		// Stores the weights in the superclass before any value is appended. df2ret and df2red,
		// computed above, are municipal differential sums rounded to 4 decimals.
		impostaTerrPonderata(TERPOND);
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))); // AL_CANONI_PR_EURO
		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO)); // AL_COSTI_SPS_EURO
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione()))); // CE_SERVIZI_EURO_MAX
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()))); // CE_SPS_DIP_EURO_ABBATTIMENTO
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO)); // KNNUCV
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuroMax(getPosizione()))); // KNNUCV_2
		// Appends D07801 + D07601 only while it does not exceed D07401. For example, 2 + 1 against
		// D07401 = 2 appends 0.
		if (this.getDoubleValue("D07801") + this.getDoubleValue("D07601") <= this.getDoubleValue("D07401"))
			variabiliReg.addElement(new Double(this.getDoubleValue("D07801") + this.getDoubleValue("D07601"))); // NA_NU_C_I_P
		else
			variabiliReg.addElement(new Double(0));
		variabiliReg.addElement(new Double(this.getDoubleValue("D07401") * ((fr_clc2 + fr_clc5) / tot_ul))); // DE_DIP_C_AUT_N2_S
		variabiliReg.addElement(new Double(this.getDoubleValue("D07401") * df2red)); // DE_DIP_C_AUT_N2_R
		// The +10 shift keeps the argument positive even when costs are zero. This product is
		// appended without a name comment of its own.
		variabiliReg.addElement(new Double(log10(TOT_COSTI + 10) * df2red));
		// Same bound rule as above, checked against D01201 instead.
		if (this.getDoubleValue("D08301") + this.getDoubleValue("D08401") <= this.getDoubleValue("D01201"))
			variabiliReg.addElement(new Double(this.getDoubleValue("D08301") + this.getDoubleValue("D08401"))); // NU_ST_PU_ALTRI_C_I_P
		else
			variabiliReg.addElement(new Double(0));
		variabiliReg.addElement(new Double(this.getDoubleValue("D01201") * ((fr_clc2 + fr_clc5) / tot_ul))); // NUM_AG_AUT_N2_S
		variabiliReg.addElement(new Double(this.getDoubleValue("D07401"))); // DE_DIP_C_AUT_N_P
		variabiliReg.addElement(new Double(this.getDoubleValue("D08101"))); // DE_DIP_ALTRI_ANA_N_P
		variabiliReg.addElement(new Double(this.getDoubleValue("D01201"))); // NUM_AG_AUT_N_P
		variabiliReg.addElement(new Double(SOCI_COL_N * df2ret)); // SOCI_COL_N_RET
		// Square root of the clamped value times the month weighting. For example, VBS_EURO =
		// 10000 with weighting 1 gives 100, which is then reused scaled by the territorial share.
		double vbsRadice = new Double(Math.pow(VBS_EURO, 0.5) * getPonderazioneMesi()).doubleValue();
		variabiliReg.addElement(vbsRadice); // K_VBS_R
		variabiliReg.addElement(new Double(vbsRadice * ((fr_clc2 + fr_clc5) / tot_ul))); // K_VBS_N2
		variabiliReg.addElement(new Double(TOT_COSTI)); // TOT_COSTI
		variabiliReg.addElement(new Double(log10(TOT_COSTI + 10))); // TOT_COSTI_L10
		// The Double is unboxed, multiplied and reboxed. For VBS_EURO = 10000 and weighting 1 this
		// gives about 630.96 here and about 1584.89 on the next line.
		variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.7)) * getPonderazioneMesi()); // K_VBS_7
		variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.8)) * getPonderazioneMesi()); // K_VBS_8

		return variabiliReg;
	}

	/**
	 * This and the following module getters build a new object per call and keep no reference to
	 * it.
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

	/**
	 * Selects the classic scorporo type, matching the classic implementations returned by the four
	 * getters below.
	 */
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
