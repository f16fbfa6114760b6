package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import java.util.Vector;

/**
 * Builds the regression variables for this sector from the declared values and from fields that
 * must be set before the calculation runs.
 */
public class CalcoloUG69U extends Calcolo
{
	double VBS_EURO;
	double CV_COSTR_EURO;
	
	/**
	 * Together with FC and the df2 coefficients, these fields must be set before
	 * calcolaRegressioneVeneto runs.
	 */
	double CV_PROD_POS_COSTR_EURO;

	double df2prco;
	double df2prpv;
	double df2prre;
	double df2prar1;
	double df2prar2;
	double df2prar3;
	double df2prar4;
	double df2prar5;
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
// VENETO
	// Costruisce il vettore delle variabili di regressione per il Veneto
	private Vector calcolaRegressioneVeneto() throws Exception
	{
		// The instance depends on the month weighting used by this calculation.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
//regressione :Veneto
		
		Vector variabiliReg 	= new Vector();
		
//		differenza positiva tra esistenze e rimanenze
		double DRF_COST_POS = max(
			(getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())) - 
			(getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),
			0.0);
		// Each addElement fixes a position in the vector. Inserting, removing or reordering an
		// element shifts every later variable.
		variabiliReg.addElement(new Double(DRF_COST_POS));
		
		// DRF_COST_POS is added after the multiplication by FC, so it is not scaled by FC.
		double DRF_TOTCOSTI = new Double(
				(CV_PROD_POS_COSTR_EURO +
				CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + 
				CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))
				* FC + DRF_COST_POS);
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
		
//		totale costi ripartito per quote percentuali, ciascuna con il proprio coefficiente
		double ricavi = 
				(getDoubleValue("D00C01_NEW") / 100.0 * DRF_TOTCOSTI * df2prco +
				getDoubleValue("D00D01_NEW") / 100.0 * DRF_TOTCOSTI * df2prpv +
				getDoubleValue("D00E01_NEW") / 100.0 * DRF_TOTCOSTI * df2prre +
				getDoubleValue("D00F01_NEW") / 100.0 * DRF_TOTCOSTI * df2prar1 +
				getDoubleValue("D00G01_NEW") / 100.0 * DRF_TOTCOSTI * df2prar2 +
				getDoubleValue("D00H01_NEW") / 100.0 * DRF_TOTCOSTI * df2prar3 +
				getDoubleValue("D00I01_NEW") / 100.0 * DRF_TOTCOSTI * df2prar4 +
				getDoubleValue("D00L01_NEW") / 100.0 * DRF_TOTCOSTI * df2prar5 +
				(getDoubleValue("D01901") + getDoubleValue("D02001")) / 100.0 * DRF_TOTCOSTI * max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5}));
		
		variabiliReg.addElement(new Double(ricavi));
		// If DRF_TOTCOSTI is negative, Math.pow with exponent 0.9 returns NaN.
		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.9)));

		// Single cost components scaled by FC, added as separate variables.
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) * FC));

		variabiliReg.addElement(new Double(
				(CalcoliUtili.getCeServiziEuroMax(posizione)
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) +
				CalcoliUtili.getAltsCanOmagLibEuro(posizione))*FC));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(posizione) * FC));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) * FC));

		// The second term recomputes DRF_COST_POS inline. Here the sum of CV_COSTR_EURO and the
		// service production cost is clamped at zero as a whole before FC is applied.
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0.0) * FC) + 
				(max(
				(getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())) - 
				(getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),
				0.0))));
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0.0) * FC)));

		// Only FORMULA_99 is clamped at zero; the FORMULA_98 result is added as returned. The sum
		// is scaled by both FC and df2ret.
		variabiliReg.addElement(new Double((max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()),0.0) +
				numeroAddetti.calcola(numeroAddetti.FORMULA_98, getPosizione())) * FC * df2ret));

		// Unlike the variable above, only CV_COSTR_EURO is clamped here; the service production
		// cost is added unclamped.
		double TOT_COSTI_IND = max(CV_COSTR_EURO, 0.0) +
							CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + 
							CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + 
							CalcoliUtili.getCeServiziEuroMax(getPosizione()) + 
							CalcoliUtili.getAltriCostiServizi(getPosizione());
		
		// valore bussola limitato a un multiplo del totale costi;
		// se il totale costi non è positivo si usa il valore bussola intero
		double maxvbs_50 = 0.0d;
		double maxvbs_100 = 0.0d;
		double maxvbs_200 = 0.0d;
		double maxvbs_300 = 0.0d;
		double maxvbs_500 = 0.0d;
		// The caps are computed only when costs are positive, so the ratio never divides by zero
		// or flips sign. Otherwise every cap equals the full VBS_EURO.
		if (TOT_COSTI_IND > 0){
			// Each cap keeps VBS_EURO unless its ratio to the costs exceeds k, then uses k *
			// TOT_COSTI_IND / months. Example: VBS_EURO 900, costs 100, months 1 gives caps of
			// 500, 300, 200, 100 and 50.
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 5){
				maxvbs_500 = 5 * TOT_COSTI_IND / getPonderazioneMesi();
			}else{
				maxvbs_500 = VBS_EURO;
			}		
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 3){
				maxvbs_300 = 3 * TOT_COSTI_IND / getPonderazioneMesi();
			}else{
				maxvbs_300 = VBS_EURO;
			}		
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 2){
				maxvbs_200 = 2 * TOT_COSTI_IND / getPonderazioneMesi();
			}else{
				maxvbs_200 = VBS_EURO;
			}		
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 1){
				maxvbs_100 = 1 * TOT_COSTI_IND / getPonderazioneMesi();
			}else{
				maxvbs_100 = VBS_EURO;
			}		
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 0.5){
				maxvbs_50 = 0.5 * TOT_COSTI_IND / getPonderazioneMesi();
			}else{
				maxvbs_50 = VBS_EURO;
			}		
		}else{
			maxvbs_500 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_100 = VBS_EURO;
			maxvbs_50 = VBS_EURO;
		}
		
//		radice quadrata del valore bussola con soglia minima, per mensilità
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,1000),1.0/2) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,10000),1.0/2) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200,1000),1.0/2) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300,1000),1.0/2) * getPonderazioneMesi() * FC));

		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300,10000),1.0/2) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_50,1000),1.0/2) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
					CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC));

//		valore bussola con soglia minima, per mensilità
		variabiliReg.addElement(new Double(max(maxvbs_100,1000) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double(max(maxvbs_100,10000) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double(max(maxvbs_100,100000) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double(max(maxvbs_200,1000) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double(max(maxvbs_500,10000) * getPonderazioneMesi() * FC));

//		logaritmo del valore bussola ripartito per quote percentuali, ciascuna con il proprio coefficiente
		variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red +
				getDoubleValue("D00D01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red_pro +
				getDoubleValue("D00E01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red_reg +
				getDoubleValue("D00F01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red1 + 
				getDoubleValue("D00G01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red2 + 
				getDoubleValue("D00H01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red3 + 
				getDoubleValue("D00I01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red4 + 
				getDoubleValue("D00L01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red5 + 
				(getDoubleValue("D01901") + getDoubleValue("D02001")) / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))));
		
		variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red +
				getDoubleValue("D00D01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red_pro +
				getDoubleValue("D00E01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red_reg +
				getDoubleValue("D00F01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red1 + 			
				getDoubleValue("D00G01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red2 + 
				getDoubleValue("D00H01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red3 + 
				getDoubleValue("D00I01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red4 + 
				getDoubleValue("D00L01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red5 + 
				(getDoubleValue("D01901") + getDoubleValue("D02001")) / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))));
		
		variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red +
				getDoubleValue("D00D01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red_pro +
				getDoubleValue("D00E01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red_reg +
				getDoubleValue("D00F01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red1 + 
				getDoubleValue("D00G01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red2 + 
				getDoubleValue("D00H01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red3 + 
				getDoubleValue("D00I01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red4 + 
				getDoubleValue("D00L01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red5 + 
				(getDoubleValue("D01901") + getDoubleValue("D02001")) / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))));
		
		// This variable uses a floor of 10000, so log10 is at least 4.
		variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red +
				getDoubleValue("D00D01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red_pro +
				getDoubleValue("D00E01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red_reg +
				getDoubleValue("D00F01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red1 + 
				getDoubleValue("D00G01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red2 + 
				getDoubleValue("D00H01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red3 + 
				getDoubleValue("D00I01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red4 + 
				getDoubleValue("D00L01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red5 + 
				(getDoubleValue("D01901") + getDoubleValue("D02001")) / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))));
		
		return variabiliReg;
	}
}
