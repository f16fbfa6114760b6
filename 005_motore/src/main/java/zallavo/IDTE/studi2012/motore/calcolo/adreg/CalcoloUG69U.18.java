package zallavo.IDTE.studi2012.motore.calcolo.adreg;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import java.util.Vector;

public class CalcoloUG69U extends Calcolo {

	double VBS_EURO;
	double CV_COSTR_EURO;
	double CV_PROD_POS_COSTR_EURO;
	double df2prco;
	double df2prpv;
	double df2prre;
	double df2prar1, df2prar2, df2prar3, df2prar4, df2prar5;
	double df2red1, df2red2, df2red3, df2red4, df2red5;
	double df2red, df2red_pro, df2red_reg;
	double df2ret;
	double FC;


	/*
	 * Builds the vector of regression variables used for the Sicilia calculation.
	 */
	private Vector calcolaRegressioneSicilia() throws Exception {

		// Only FORMULA_99 and FORMULA_98 of the returned instance are used, for the staff-cost
		// element near the end.
		NumeroAddetti na = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Elements are read by position, so adding, removing or reordering any addElement call
		// shifts every later regression variable.
		Vector<Double> variabiliReg = new Vector<>();

		/*****variabile: DRF_COST_POS*****/
		double DRF_COST_POS = max(getDoubleValue("D05301") + getDoubleValue("D02801")
				+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401") + getDoubleValue("D02901")
				+ CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0.0d);

		// The opening stock minus closing stock difference is floored at zero, so a year that
		// closes with larger inventories adds nothing here.
		variabiliReg.addElement(new Double(DRF_COST_POS));

		/*****variabile: DRF_TOTCOSTI*****/
		double DRF_TOTCOSTI = new Double(
				(CV_PROD_POS_COSTR_EURO
						+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
						+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
						+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC
						+ DRF_COST_POS);

		variabiliReg.addElement(new Double(DRF_TOTCOSTI));


		// The shares in the *_NEW fields and D01901/D02001 are divided by 100, so they are
		// expected as percentages. The combined D01901 + D02001 share is weighted by the largest
		// of df2prar1..5.
		variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW") / 100.d * DRF_TOTCOSTI * df2prco) +
				(getDoubleValue("D00D01_NEW") / 100.d * DRF_TOTCOSTI * df2prpv) +
				(getDoubleValue("D00E01_NEW") / 100.d * DRF_TOTCOSTI * df2prre) +
				(getDoubleValue("D00F01_NEW") / 100.d * DRF_TOTCOSTI * df2prar1) +
				(getDoubleValue("D00G01_NEW") / 100.d * DRF_TOTCOSTI * df2prar2) +
				(getDoubleValue("D00H01_NEW") / 100.d * DRF_TOTCOSTI * df2prar3) +
				(getDoubleValue("D00I01_NEW") / 100.d * DRF_TOTCOSTI * df2prar4) +
				(getDoubleValue("D00L01_NEW") / 100.d * DRF_TOTCOSTI * df2prar5) +
				((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100.d * DRF_TOTCOSTI * max(new double[] {df2prar1, df2prar2, df2prar3, df2prar4, df2prar5}))
				));


		// The square is divided by 1000000 to keep its magnitude close to the other variables. For
		// example, 2000000 squared becomes 4000000.
		variabiliReg.addElement(new Double(DRF_TOTCOSTI * DRF_TOTCOSTI / 1000000.d));


		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.9d)));


		variabiliReg.addElement(new Double((CalcoliUtili.getAltriCostiServizi(posizione)
				+ (CalcoliUtili.getOneriGiornaliOmaggio(posizione))) * FC));


		variabiliReg.addElement(new Double(
				(CalcoliUtili.getCeServiziEuroMax(posizione)
						+ CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)
						+ CalcoliUtili.getAltsCanOmagLibEuro(posizione)) * FC));


		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(posizione) * FC));


		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) * FC));


		// The second term repeats the DRF_COST_POS formula and is not multiplied by FC, while the
		// cost term before it is.
		variabiliReg.addElement(new Double(
				(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0.0d) * FC) +
				max(getDoubleValue("D05301") + getDoubleValue("D02801")
						+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
						- (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0.0d)
				));


		variabiliReg.addElement(new Double(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0.0d) * FC));


		variabiliReg.addElement(new Double(CalcoliUtili.getCostoGodBeniTerLocazione(getPosizione()) * FC));


		// Only FORMULA_99 is floored at zero. FORMULA_98 is added unclamped before scaling by FC
		// and df2ret.
		variabiliReg.addElement(new Double(((max(na.calcola(na.FORMULA_99, getPosizione()), 0.0d)
				+ na.calcola(na.FORMULA_98, getPosizione())) * FC) * df2ret));


		// The D05301/D05401 inventory difference is not part of this sum, and only CV_COSTR_EURO
		// is floored at zero. Any of the other terms may therefore drive the total to zero or
		// below, which switches off the capping.
		double TOT_COSTI_IND = max(CV_COSTR_EURO, 0.0d)
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getAltriCostiServizi(getPosizione());

		double maxvbs_50 = 0.d;
		double maxvbs_100 = 0.d;
		double maxvbs_200 = 0.d;
		double maxvbs_300 = 0.d;
		double maxvbs_500 = 0.d;

		// caps VBS_EURO at multiples of the indirect costs, weighted by the months
		if (TOT_COSTI_IND > 0.d) {

			// When the month-weighted ratio VBS_EURO * ponderazione / TOT_COSTI_IND exceeds 5, the
			// cap is 5 * TOT_COSTI_IND / ponderazione. For example, with costs 100000, weighting 1
			// and VBS 800000, the cap is 500000. The four blocks below apply the same rule with
			// factors 3, 2, 1 and 0.5.
			if ((VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND) > 5.d) {
				maxvbs_500 = (5.d * TOT_COSTI_IND / getPonderazioneMesi());
			} else {
				maxvbs_500 = VBS_EURO;
			}

			if ((VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND) > 3.d) {
				maxvbs_300 = (3.d * TOT_COSTI_IND / getPonderazioneMesi());
			} else {
				maxvbs_300 = VBS_EURO;
			}

			if ((VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND) > 2.d) {
				maxvbs_200 = (2.d * TOT_COSTI_IND / getPonderazioneMesi());
			} else {
				maxvbs_200 = VBS_EURO;
			}

			if ((VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND) > 1.d) {
				maxvbs_100 = (1.d * TOT_COSTI_IND / getPonderazioneMesi());
			} else {
				maxvbs_100 = VBS_EURO;
			}

			if ((VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND) > 0.5d) {
				maxvbs_50 = (0.5d * TOT_COSTI_IND / getPonderazioneMesi());
			} else {
				maxvbs_50 = VBS_EURO;
			}

		} else {
			// With zero or negative indirect costs the ratio cannot be formed, so no cap applies
			// and every maxvbs_ value is the raw VBS_EURO.
			maxvbs_50 = VBS_EURO;
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}

		// Each floor of 1000 or 10000 keeps the square root away from very small or non-positive
		// values. For example, a capped value of 400 becomes sqrt(1000) ≈ 31.6 before the
		// weighting and FC are applied.
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000.d), 0.5d) * getPonderazioneMesi() * FC));


		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000.d), 0.5d) * getPonderazioneMesi() * FC));


		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200, 1000.d), 0.5d) * getPonderazioneMesi() * FC));


		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300, 1000.d), 0.5d) * getPonderazioneMesi() * FC));


		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300, 10000.d), 0.5d) * getPonderazioneMesi() * FC));


		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_500, 10000.d), 0.5d) * getPonderazioneMesi() * FC));


		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_50, 1000.d), 0.5d) * getPonderazioneMesi() * FC));


		// These linear terms use the same caps and floors as the square-root terms but are not
		// transformed.
		variabiliReg.addElement(new Double((max(maxvbs_100, 1000.d) * getPonderazioneMesi() * FC)));


		variabiliReg.addElement(new Double((max(maxvbs_100, 10000.d) * getPonderazioneMesi() * FC)));


		variabiliReg.addElement(new Double((max(maxvbs_200, 1000.d) * getPonderazioneMesi() * FC)));


		variabiliReg.addElement(new Double((max(maxvbs_300, 1000.d) * getPonderazioneMesi() * FC)));


		// Every product is made of a percentage share, the log10 of the floored cap times the
		// weighting and FC, and its df2red coefficient. With the 10000 floor the log is at least
		// 4. The last product divides by the int literal 100, which still gives floating-point
		// division because the dividend is a double.
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red +
						getDoubleValue("D00D01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red_pro +
						getDoubleValue("D00E01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red_reg +
						getDoubleValue("D00F01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red1 +
						getDoubleValue("D00G01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red2 +
						getDoubleValue("D00H01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red3 +
						getDoubleValue("D00I01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red4 +
						getDoubleValue("D00L01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red5 +
						(getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5})
						)));


		// This is the same structure as the previous element, but with a floor of 1000, so the log
		// is at least 3.
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red
						+ getDoubleValue("D00D01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red_pro
						+ getDoubleValue("D00E01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red_reg
						+ getDoubleValue("D00F01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red1
						+ getDoubleValue("D00G01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red2
						+ getDoubleValue("D00H01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red3
						+ getDoubleValue("D00I01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red4
						+ getDoubleValue("D00L01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red5
						+ (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5})
						)));


		// This repeats the 1000-floor log term with the 2x cap.
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red
						+ getDoubleValue("D00D01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red_pro
						+ getDoubleValue("D00E01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red_reg
						+ getDoubleValue("D00F01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red1
						+ getDoubleValue("D00G01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red2
						+ getDoubleValue("D00H01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red3
						+ getDoubleValue("D00I01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red4
						+ getDoubleValue("D00L01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red5
						+ (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5})
						)));


		// This repeats the 1000-floor log term with the 3x cap.
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red
						+ getDoubleValue("D00D01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red_pro
						+ getDoubleValue("D00E01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red_reg
						+ getDoubleValue("D00F01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red1
						+ getDoubleValue("D00G01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red2
						+ getDoubleValue("D00H01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red3
						+ getDoubleValue("D00I01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red4
						+ getDoubleValue("D00L01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red5
						+ (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5})
						)));

		// The vector holds 28 elements, in the fixed order they were added here.
		return variabiliReg;
	}

}
