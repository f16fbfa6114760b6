package zallavo.IDTE.studi2012.motore.calcolo.adreg;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import java.util.Vector;

public class CalcoloUG69U extends Calcolo {

	double VBS_EURO;
	double CV_COSTR_EURO;
	double CV_PROD_POS_COSTR_EURO;

	double df2red1;
	double df2red2;
	double df2red3;
	double df2red4;
	double df2red5;
	double df2red;
	double df2red_pro;
	double df2red_reg;
	double df2ret;
	double FC;

	/**
	 * Builds the regressor list for the Basilicata model; each element's position in the returned
	 * vector is its identity, so adding, removing or reordering an addElement call shifts every
	 * later regressor. The fields VBS_EURO, CV_COSTR_EURO, CV_PROD_POS_COSTR_EURO, FC and the df2
	 * factors must be set before this runs.
	 */
	private Vector calcolaRegressioneBasilicata() throws Exception {
		NumeroAddetti numAddetti = NumeroAddetti
				.getInstance(getPonderazioneMesi());
		double EPSILON = 0.0d;
		double Maxvbs_50;
		double Maxvbs_100;
		double Maxvbs_200;
		double Maxvbs_500;
		double TOT_COSTI_IND;
		double DRF_COST_POS;
		double DRF_TOTCOSTI;
		Vector<Double> variabiliReg = new Vector<Double>();
		// Net stock change (opening minus closing amounts, including the Art. 93 ones), floored at
		// zero so a stock build-up never lowers the cost regressors.
		DRF_COST_POS = max(getDoubleValue("D05301")
				+ getDoubleValue("D02801")
				+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili
						.getRimanenzeUltraArt93(getPosizione())), 0d);
		variabiliReg.addElement(new Double(DRF_COST_POS));
		// Only the cost components are scaled by FC; DRF_COST_POS is added afterwards unscaled.
		DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili
				.getAltsCanOmagLibEuro(getPosizione()))
				* FC + DRF_COST_POS).doubleValue();
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
		// Squared total costs divided by 1000000 to keep the quadratic term in a comparable
		// magnitude.
		variabiliReg.addElement(new Double((DRF_TOTCOSTI * DRF_TOTCOSTI)
				/ (1000000)));
		variabiliReg.addElement(new Double(CalcoliUtili
				.getAltsCanOmagLibEuro(getPosizione()) * FC));
		variabiliReg.addElement(new Double((CalcoliUtili
				.getCeServiziEuroMax(posizione)
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) + CalcoliUtili
				.getAltsCanOmagLibEuro(posizione))
				* FC));
		variabiliReg.addElement(new Double(CalcoliUtili
				.getCeServiziEuroMax(getPosizione()) * FC));
		variabiliReg.addElement(new Double(CalcoliUtili
				.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));
		// Same stock term as DRF_COST_POS, recomputed inline; it must stay identical to that
		// formula.
		variabiliReg.addElement(new Double(max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0d)
				* FC
				+ max(getDoubleValue("D05301")
						+ getDoubleValue("D02801")
						+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
						- (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili
								.getRimanenzeUltraArt93(getPosizione())), 0d)));
		variabiliReg.addElement(new Double(max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0d)
				* FC));
		// Only the FORMULA_99 headcount is floored at zero; the FORMULA_98 term is added as
		// returned.
		variabiliReg.addElement(new Double((max(numAddetti.calcola(
				NumeroAddetti.FORMULA_99, getPosizione()), 0) + numAddetti
				.calcola(NumeroAddetti.FORMULA_98, getPosizione()))
				* FC * df2ret));
		// Unlike the regressor at 61, only CV_COSTR_EURO is floored here, not its sum with the
		// service production cost.
		TOT_COSTI_IND = max(CV_COSTR_EURO, 0)
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
				// COSTO DI PRODUZIONE SERVIZI
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				// TOT SPESE PER SERVIZI
				+ CalcoliUtili.getAltriCostiServizi(getPosizione());

		// caps on VBS_EURO as multiples of the indirect costs
		if (TOT_COSTI_IND > EPSILON) {

			// The ratio compares the month-weighted VBS_EURO with TOT_COSTI_IND; a capped value is
			// divided back by the weighting so it stays on the same scale as VBS_EURO. For
			// example, with TOT_COSTI_IND 10000, weighting 1 and VBS_EURO 60000, the ratio is 6,
			// so Maxvbs_500 becomes 50000 while a VBS_EURO of 40000 is kept as is.
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 5)
				Maxvbs_500 = (5 * TOT_COSTI_IND) / getPonderazioneMesi();
			else
				Maxvbs_500 = VBS_EURO;
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 2)
				Maxvbs_200 = (2 * TOT_COSTI_IND) / getPonderazioneMesi();
			else
				Maxvbs_200 = VBS_EURO;
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 1)
				Maxvbs_100 = (1 * TOT_COSTI_IND) / getPonderazioneMesi();
			else
				Maxvbs_100 = VBS_EURO;
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 0.5)
				Maxvbs_50 = (0.5 * TOT_COSTI_IND) / getPonderazioneMesi();
			else
				Maxvbs_50 = VBS_EURO;
		} else {
			// With zero or negative indirect costs no ratio can be formed, so every cap falls back
			// to the uncapped VBS_EURO rather than dividing by TOT_COSTI_IND.
			Maxvbs_50 = VBS_EURO;
			Maxvbs_100 = VBS_EURO;
			Maxvbs_200 = VBS_EURO;
			Maxvbs_500 = VBS_EURO;
		}
		// The floor of 1000 keeps the square root defined and bounded below even when VBS_EURO is
		// zero or negative.
		variabiliReg.addElement(new Double((Math
				.pow((max(Maxvbs_100, 1000)), 0.5)
				* getPonderazioneMesi() * FC)));
		variabiliReg.addElement(new Double((Math.pow(
				(max(Maxvbs_200, 1000)), 0.5)
				* getPonderazioneMesi() * FC)));
		variabiliReg.addElement(new Double((Math
				.pow((max(Maxvbs_50, 1000)), 0.5)
				* getPonderazioneMesi() * FC)));
		variabiliReg.addElement(new Double((CalcoliUtili
				.getCeServiziEuroMax(getPosizione()) + CalcoliUtili
				.getAltsCanOmagLibEuro(getPosizione()))
				* FC));
		variabiliReg.addElement(new Double((max(Maxvbs_100, 1000)
				* getPonderazioneMesi() * FC)));
		// Same cap as the previous regressor but with a floor of 10000 instead of 1000; both are
		// kept as separate regressors.
		variabiliReg.addElement(new Double((max(Maxvbs_100, 10000)
				* getPonderazioneMesi() * FC)));
		variabiliReg.addElement(new Double((max(Maxvbs_200, 1000)
				* getPonderazioneMesi() * FC)));
		variabiliReg.addElement(new Double((max(Maxvbs_500, 10000)
				* getPonderazioneMesi() * FC)));
		// Log of the capped VBS_EURO, floored at 10000 so log10 is at least 4, spread across the
		// share fields divided by 100 and weighted by the matching df2 factor. The D01901 plus
		// D02001 share takes the largest of df2red1 to df2red5.
		variabiliReg
				.addElement(new Double(
						getDoubleValue("D00C01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red
								+ getDoubleValue("D00D01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red_pro
								+ getDoubleValue("D00E01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red_reg
								+ getDoubleValue("D00F01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red1
								+ getDoubleValue("D00G01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red2
								+ getDoubleValue("D00H01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red3
								+ getDoubleValue("D00I01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red4
								+ getDoubleValue("D00L01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red5
								+ (getDoubleValue("D01901") + getDoubleValue("D02001"))
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* max(new double[] { df2red1, df2red2, df2red3,
										df2red4, df2red5 })));
		// Same structure as the previous regressor with a floor of 1000, so log10 is at least 3.
		variabiliReg
				.addElement(new Double(
						getDoubleValue("D00C01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red
								+ getDoubleValue("D00D01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red_pro
								+ getDoubleValue("D00E01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red_reg
								+ getDoubleValue("D00F01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red1
								+ getDoubleValue("D00G01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red2
								+ getDoubleValue("D00H01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red3
								+ getDoubleValue("D00I01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red4
								+ getDoubleValue("D00L01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red5
								+ (getDoubleValue("D01901") + getDoubleValue("D02001"))
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* max(new double[] { df2red1, df2red2, df2red3,
										df2red4, df2red5 })));
		// Same structure, using the 2x cap with a floor of 1000.
		variabiliReg
				.addElement(new Double(
						getDoubleValue("D00C01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red
								+ getDoubleValue("D00D01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red_pro
								+ getDoubleValue("D00E01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red_reg
								+ getDoubleValue("D00F01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red1
								+ getDoubleValue("D00G01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red2
								+ getDoubleValue("D00H01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red3
								+ getDoubleValue("D00I01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red4
								+ getDoubleValue("D00L01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red5
								+ (getDoubleValue("D01901") + getDoubleValue("D02001"))
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* max(new double[] { df2red1, df2red2, df2red3,
										df2red4, df2red5 })));
		// Same structure, using the 5x cap with a floor of 10000.
		variabiliReg
				.addElement(new Double(
						getDoubleValue("D00C01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red
								+ getDoubleValue("D00D01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red_pro
								+ getDoubleValue("D00E01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red_reg
								+ getDoubleValue("D00F01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red1
								+ getDoubleValue("D00G01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red2
								+ getDoubleValue("D00H01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red3
								+ getDoubleValue("D00I01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red4
								+ getDoubleValue("D00L01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red5
								+ (getDoubleValue("D01901") + getDoubleValue("D02001"))
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* max(new double[] { df2red1, df2red2, df2red3,
										df2red4, df2red5 })));

		return variabiliReg;

	}

}
