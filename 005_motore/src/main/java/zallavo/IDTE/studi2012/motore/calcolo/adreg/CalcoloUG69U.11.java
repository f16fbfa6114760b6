package zallavo.IDTE.studi2012.motore.calcolo.adreg;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import java.util.Vector;

/**
 * Regression calculator whose instance fields VBS_EURO, CV_COSTR_EURO, CV_PROD_POS_COSTR_EURO, FC,
 * df2ret and the df2red group must all be set before calcolaRegressioneMarche runs, since the
 * method reads them and never assigns them.
 */
public class CalcoloUG69U extends Calcolo {
	double VBS_EURO;
	double CV_COSTR_EURO;
	double CV_PROD_POS_COSTR_EURO;
	double df2red1;
	double df2red2;
	/**
	 * The floor of 1000 (10000 for variable 14) keeps the square root and, later, log10 away from
	 * zero or negative capped revenue.
	 */
	double df2red3;
	double df2red4;
	double df2red5;
	/**
	 * df2red and its variants weight the log terms in variables 23 to 26, each paired with one
	 * percentage share read from the input.
	 */
	double df2red;
	double df2red_pro;
	double df2red_reg;
	double df2ret;
	/**
	 * Scaling factor applied to almost every regressor; variables 1 to 4 only partly, as
	 * DRF_COST_POS is unscaled.
	 */
	double FC;

	/* Builds the vector of regression variables from cost, sales and ratio inputs */
	private Vector calcolaRegressioneMarche() throws Exception {
		// The head-count helper is obtained with the same month weighting used for the other
		// regressors, so variable 11 stays on the same time basis.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Elements are appended in a fixed order matching var 1 to var 26; consumers depend on
		// position, so inserting, removing or reordering an element shifts every later
		// coefficient.
		Vector<Double> variabiliReg = new Vector<>();
		/* var 1 */
		double DRF_COST_POS = max((getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())) - (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0);
		// DRF_COST_POS is opening stock plus purchases minus closing stock, floored at 0 so a net
		// stock increase never yields a negative cost.
		variabiliReg.addElement(new Double(DRF_COST_POS));
		/* var 2 */
		double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC + DRF_COST_POS);
		// Only the cost items are scaled by FC; DRF_COST_POS is added after the multiplication and
		// is not scaled.
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
		/* var 3 */
		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.8)));
		/* var 4 */
		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.9)));
		/* var 5 */
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) * FC));
		/* var 6 */
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione) + CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) + CalcoliUtili.getAltsCanOmagLibEuro(posizione)) * FC));
		/* var 7 */
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione()) * FC));
		/* var 8 */
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));
		/* var 9 */
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC)
				+ (max(getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione()) - (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0))));
		/* var 10 */
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC)));
		/* var 11 */
		variabiliReg.addElement(new Double(
				(max(numeroAddetti.calcola(numeroAddetti.FORMULA_99,getPosizione()), 0) + numeroAddetti.calcola(numeroAddetti.FORMULA_98,getPosizione()))
						* FC * df2ret));
		/* General expenditures (TOT_COSTI_IND) */
		double TOT_COSTI_IND = max(CV_COSTR_EURO, 0) + CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getAltriCostiServizi(getPosizione());
		/* Max. VBS per Multiples */
		double maxvbs_50 = 0;
		// All five caps start at zero but are always overwritten by one of the two branches below
		// before use.
		double maxvbs_100 = 0;
		double maxvbs_200 = 0;
		double maxvbs_300 = 0;
		double maxvbs_500 = 0;

		// Each maxvbs_N caps VBS_EURO at N/100 times TOT_COSTI_IND, scaled back by the month
		// weighting: if VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND exceeds the multiple, the
		// cap replaces VBS_EURO. Example with weighting 1 and TOT_COSTI_IND 40000: VBS_EURO 150000
		// gives maxvbs_300 = 120000 and maxvbs_200 = 80000, while maxvbs_500 stays 150000.
		if (TOT_COSTI_IND > 0) {
			// The same ratio is recomputed for each multiple; a change to the cap rule has to be
			// made in all five tests to keep them consistent.
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 5) {
				maxvbs_500 = (5 * TOT_COSTI_IND) / getPonderazioneMesi();
			} else {
				maxvbs_500 = VBS_EURO;
			}
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 3) {
				maxvbs_300 = (3 * TOT_COSTI_IND) / getPonderazioneMesi();
			} else {
				maxvbs_300 = VBS_EURO;
			}
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 2) {
				maxvbs_200 = (2 * TOT_COSTI_IND) / getPonderazioneMesi();
			} else {
				maxvbs_200 = VBS_EURO;
			}

			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 1) {
				maxvbs_100 = (1 * TOT_COSTI_IND) / getPonderazioneMesi();
			} else {
				maxvbs_100 = VBS_EURO;
			}

			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 0.5) {
				maxvbs_50 = (0.5 * TOT_COSTI_IND) / getPonderazioneMesi();
			} else {
				maxvbs_50 = VBS_EURO;
			}

		} else {
			maxvbs_50 = VBS_EURO;
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}
		/* var 12 */
		variabiliReg.addElement(new Double(((CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione())) * FC)));
		/* var 13 */
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC));
		/* var 14 */
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000), 0.5) * getPonderazioneMesi() * FC));
		/* var 15 */
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC));
		/* var 16 */
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_50, 1000), 0.5) * getPonderazioneMesi() * FC));
		/* var 17 */
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC));
		/* var 18 */
		variabiliReg.addElement(new Double((CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())) * FC));
		/* var 19 */
		variabiliReg.addElement(new Double(max(maxvbs_100, 1000) * getPonderazioneMesi() * FC));
		/* var 20 */
		variabiliReg.addElement(new Double(max(maxvbs_100, 100000) * getPonderazioneMesi() * FC));
		/* var 21 */
		variabiliReg.addElement(new Double(max(maxvbs_200, 1000) * getPonderazioneMesi() * FC));
		/* var 22 */
		variabiliReg.addElement(new Double(max(maxvbs_300, 1000) * getPonderazioneMesi() * FC));
		/* var 23 */
		/* Log of the capped VBS, weighted by the percentage shares and the df2red ratios */
		variabiliReg
		.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red
				+ (getDoubleValue("D00D01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_pro
				+ (getDoubleValue("D00E01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_reg
				+ (getDoubleValue("D00F01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red1
				+ (getDoubleValue("D00G01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red2
				+ (getDoubleValue("D00H01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red3
				+ (getDoubleValue("D00I01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red4
				+ (getDoubleValue("D00L01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red5
				+ ((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
		/* var 24 */
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red
				+ (getDoubleValue("D00D01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_pro
				+ (getDoubleValue("D00E01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_reg
				+ (getDoubleValue("D00F01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red1
				+ (getDoubleValue("D00G01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red2
				+ (getDoubleValue("D00H01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red3
				+ (getDoubleValue("D00I01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red4
				+ (getDoubleValue("D00L01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red5
				+ ((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC)
				* max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
		/* var 25 */
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red
				+ (getDoubleValue("D00D01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_pro
				+ (getDoubleValue("D00E01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_reg
				+ (getDoubleValue("D00F01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red1
				+ (getDoubleValue("D00G01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red2
				+ (getDoubleValue("D00H01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red3
				+ (getDoubleValue("D00I01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red4
				+ (getDoubleValue("D00L01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red5
				+ ((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC)
				* max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
		/* var 26 */
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red
				+ (getDoubleValue("D00D01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red_pro
				+ (getDoubleValue("D00E01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red_reg
				+ (getDoubleValue("D00F01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red1
				+ (getDoubleValue("D00G01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red2
				+ (getDoubleValue("D00H01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red3
				+ (getDoubleValue("D00I01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red4
				+ (getDoubleValue("D00L01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red5
				+ ((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC)
				* max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));

		// The returned vector holds exactly 26 values; callers reading it by index rely on that
		// count.
		return variabiliReg;
		
	}

}
