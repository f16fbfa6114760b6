package zallavo.IDTE.studi2012.motore.calcolo.adreg;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import java.util.Vector;

public class CalcoloUG69U extends Calcolo {
	

	double VBS_EURO;
	double CV_COSTR_EURO;
	double CV_PROD_POS_COSTR_EURO;
	double df2red1, df2red2, df2red3, df2red4, df2red5, df2red, df2red_pro, df2red_reg;
	double df2ret;
	double FC;

	/**
	 * This builds the regressor vector in a fixed order. The position of each element must match
	 * the coefficient it is paired with downstream, so reordering, inserting or removing an
	 * addElement shifts every later variable.
	 */
	private Vector calcolaRegressioneTrentino() throws Exception{
		Vector<Double> variabiliReg = new Vector<Double>();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// The FORMULA_99 count is clamped at zero before FORMULA_98 is added. The FORMULA_98 part
		// is added unclamped.
		double SOCI_COL_N = new Double(max(0,
				numeroAddetti.calcola(numeroAddetti.FORMULA_99, posizione)) +
				numeroAddetti.calcola(numeroAddetti.FORMULA_98, posizione)).doubleValue();


		// This is the net inventory change: opening stocks minus closing stocks, floored at zero
		// so that a stock build-up never reduces costs.
		double DRF_COST_POS = max(getDoubleValue("D05301")
				+ getDoubleValue("D02801")
				+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401")
						+ getDoubleValue("D02901")
						+ CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0);

		variabiliReg.addElement(new Double(DRF_COST_POS));

		// Only the cost items are scaled by FC. DRF_COST_POS is added after the multiplication and
		// is not scaled.
		double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))
				*FC + DRF_COST_POS).doubleValue();

		variabiliReg.addElement(new Double(DRF_TOTCOSTI));

		// Dividing by 1000000 keeps the squared term within a scale comparable to the other
		// regressors.
		variabiliReg.addElement(new Double(DRF_TOTCOSTI*DRF_TOTCOSTI/1000000));
		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.8)));

		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(
				getPosizione())*FC));
		variabiliReg.addElement(new Double((
				CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())*FC));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())*FC));

		// This recomputes the same floored inventory term as DRF_COST_POS, but adds it to the
		// floored production-cost sum.
		variabiliReg.addElement(new Double(max((CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())),0)*FC
				+ max(getDoubleValue("D05301")
						+ getDoubleValue("D02801")
						+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
						- (getDoubleValue("D05401")
								+ getDoubleValue("D02901")
								+ CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0)))
								;
		variabiliReg.addElement(new Double(max((CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())),0)*FC));

		// df2ret and FC are fields and must be set before this method runs. Otherwise they default
		// to zero and zero out every term that uses them.
		variabiliReg.addElement(new Double(SOCI_COL_N*FC*df2ret));

		// Calcolo max VBS
		double TOT_COSTI_IND =
			max(CV_COSTR_EURO ,0) +
			CalcoliUtili.getCostoProduzioneServizi(getPosizione()) +
			CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) +
			CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
			CalcoliUtili.getAltriCostiServizi(getPosizione());
		double maxvbs_100 = 0;
		double maxvbs_200 = 0;
		double maxvbs_300 = 0;
		double maxvbs_500 = 0;

		if (TOT_COSTI_IND > 0 ) {

			// When TOT_COSTI_IND is positive, each maxvbs_N caps VBS_EURO so that VBS_EURO times
			// getPonderazioneMesi() over TOT_COSTI_IND stays at most N, scaled back by
			// getPonderazioneMesi(). For example, with TOT_COSTI_IND 100000 and ponderazione 1, a
			// VBS_EURO of 600000 gives maxvbs_500 = 500000, maxvbs_300 = 300000, maxvbs_200 =
			// 200000 and maxvbs_100 = 100000.
			if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 5){
				maxvbs_500 = 5*TOT_COSTI_IND/getPonderazioneMesi();
			}
			else {
				maxvbs_500 = VBS_EURO;
			}

			if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 3){
				maxvbs_300 = 3*TOT_COSTI_IND/getPonderazioneMesi();
			}
			else {
				maxvbs_300 = VBS_EURO;
			}

			if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 2){
				maxvbs_200 = 2*TOT_COSTI_IND/getPonderazioneMesi();
			}
			else {
				maxvbs_200 = VBS_EURO;
			}

			if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 1){
				maxvbs_100 = 1*TOT_COSTI_IND/getPonderazioneMesi();
			}
			else {
				maxvbs_100 = VBS_EURO;
			}
		} else {
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}

		// The square-root terms use the same floors as the log terms, so the result never drops
		// below sqrt(1000) or sqrt(10000) times ponderazione times FC.
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,1000),0.5)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,10000),0.5)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200,1000),0.5)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300,1000),0.5)*getPonderazioneMesi()*FC));

		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC));

		variabiliReg.addElement(new Double((max(maxvbs_100,1000)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((max(maxvbs_200,1000)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((max(maxvbs_500,10000)*getPonderazioneMesi()*FC)));

		// The floor of 1000 (10000 for maxvbs_500) keeps log10 finite and positive even when
		// VBS_EURO is zero or negative. Each D00x01_NEW value is read as a percentage and weights
		// its own df2red factor. D01901 plus D02001 is weighted by the largest of df2red1 to
		// df2red5.
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red +
				(getDoubleValue("D00D01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red_pro +
				(getDoubleValue("D00E01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red_reg +
				(getDoubleValue("D00F01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red1 +
				(getDoubleValue("D00G01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red2 +
				(getDoubleValue("D00H01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red3 +
				(getDoubleValue("D00I01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red4 +
				(getDoubleValue("D00L01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red5 +
				(getDoubleValue("D01901") + getDoubleValue("D02001"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5}))
		);

		// This has the same structure as the previous element, but applied to maxvbs_200.
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red +
				(getDoubleValue("D00D01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red_pro +
				(getDoubleValue("D00E01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red_reg +
				(getDoubleValue("D00F01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red1 +
				(getDoubleValue("D00G01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red2 +
				(getDoubleValue("D00H01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red3 +
				(getDoubleValue("D00I01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red4 +
				(getDoubleValue("D00L01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red5 +
				(getDoubleValue("D01901") + getDoubleValue("D02001"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5}))
		);


		// This has the same structure again, applied to maxvbs_500 with the 10000 floor.
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red +
				(getDoubleValue("D00D01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red_pro +
				(getDoubleValue("D00E01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red_reg +
				(getDoubleValue("D00F01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red1 +
				(getDoubleValue("D00G01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red2 +
				(getDoubleValue("D00H01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red3 +
				(getDoubleValue("D00I01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red4 +
				(getDoubleValue("D00L01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red5 +
				(getDoubleValue("D01901") + getDoubleValue("D02001"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5}))
		);
		return variabiliReg;
	}
}
