package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import java.util.Vector;

public class CalcoloUG69U extends Calcolo {

	double VBS_EURO;
	double CV_COSTR_EURO;
	double CV_PROD_POS_COSTR_EURO ;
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

	/*
	 * Builds the vector of regression variables used by the
	 * Friuli regression calculation.
	 */
	private Vector calcolaRegressioneFriuli() throws Exception {

//		 Addetti
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double DRF_COST_POS;
		double DRF_TOTCOSTI;

		Vector<Double> variabiliReg = new Vector<Double>();

//		 prima variabile
		DRF_COST_POS = max(getDoubleValue("D05301") + getDoubleValue("D02801")
				+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401")
						+ getDoubleValue("D02901") + CalcoliUtili
						.getRimanenzeUltraArt93(getPosizione())), 0d);
		variabiliReg.addElement(new Double(DRF_COST_POS));
//		 seconda variabile
		DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))
				* FC + DRF_COST_POS);
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
//		 terza variabile
		variabiliReg.addElement(new Double(min(DRF_TOTCOSTI, 2000000d)));
//		 quarta variabile

     variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100) * DRF_TOTCOSTI * df2prco       
      + (getDoubleValue("D00D01_NEW")/100) * DRF_TOTCOSTI * df2prpv       
      + (getDoubleValue("D00E01_NEW")/100) * DRF_TOTCOSTI * df2prre                     
      + (getDoubleValue("D00F01_NEW")/100) * DRF_TOTCOSTI * df2prar1                    
      + (getDoubleValue("D00G01_NEW")/100) * DRF_TOTCOSTI * df2prar2                    
      + (getDoubleValue("D00H01_NEW")/100) * DRF_TOTCOSTI * df2prar3                    
      + (getDoubleValue("D00I01_NEW")/100) * DRF_TOTCOSTI * df2prar4                    
      + (getDoubleValue("D00L01_NEW")/100) * DRF_TOTCOSTI * df2prar5                    
      + ((getDoubleValue("D01901") + getDoubleValue("D02001"))/100)
      * DRF_TOTCOSTI * max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5})));  

//		 quinta variabile
		variabiliReg.addElement(new Double(DRF_TOTCOSTI * DRF_TOTCOSTI / 1000000d));
//		 sesta variabile
		variabiliReg.addElement(new Double(
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) * FC));
//		 settima variabile
		variabiliReg
				.addElement(new Double(
						(CalcoliUtili.getAltriCostiServizi(getPosizione()) + CalcoliUtili
								.getOneriGiornaliOmaggio(posizione))
								* FC));
//		 ottava variabile
		variabiliReg.addElement(new Double(
				(CalcoliUtili.getCeServiziEuroMax(posizione)
						+ CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) + CalcoliUtili
						.getAltsCanOmagLibEuro(posizione))
						* FC));
//		 nona variabile
		variabiliReg.addElement(new Double(CalcoliUtili
				.getCeServiziEuroMax(getPosizione())
				* FC));
//		 decima variabile
		variabiliReg.addElement(new Double(CalcoliUtili
				.getCeSpsDipEuroAbbattimento(getPosizione())
				* FC));
//		 undicesima variabile
		variabiliReg.addElement(new Double(max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0d)
				* FC
				+ max(
						getDoubleValue("D05301") + getDoubleValue("D02801")
								+ CalcoliUtili
										.getEsistenzeUltraArt93(getPosizione())
								- (getDoubleValue("D05401")
										+ getDoubleValue("D02901") + CalcoliUtili
										.getRimanenzeUltraArt93(getPosizione())),
						0d)));
//		 dodicesima variabile
		variabiliReg.addElement(new Double(max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0d)
				* FC));
//		 tredicesima variabile
		variabiliReg.addElement(new Double(CalcoliUtili.getCostoGodBeniTerLocazione(getPosizione())
				* FC));
//		 quattordicesima variabile
		variabiliReg
		.addElement(new Double((max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()),0d) + 
				numeroAddetti.calcola(numeroAddetti.FORMULA_98, getPosizione())) * FC * df2ret));

		// Only CV_COSTR_EURO is floored at zero here, unlike the eleventh variable, which floors
		// CV_COSTR_EURO plus the production cost together; the two sums can differ when the
		// production cost is negative.
		final double TOT_COSTI_IND = max(CV_COSTR_EURO, 0d)
		+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
		+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
		+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
		+ CalcoliUtili.getAltriCostiServizi(getPosizione());

double maxvbs_50 = 0d;
double maxvbs_100 = 0d;
double maxvbs_200 = 0d;
double maxvbs_300 = 0d;
double maxvbs_500 = 0d;

// Zero or negative total indirect costs make all five caps equal VBS_EURO, so the ratio tests
// below never divide by zero or flip sign on a negative divisor.
if (TOT_COSTI_IND > 0d) {
// Each cap limits VBS_EURO to a multiple of TOT_COSTI_IND scaled back by getPonderazioneMesi().
// Example: costs 100000, weighting 1, VBS 600000 gives a ratio of 6, so maxvbs_500 becomes 500000.
// With VBS 400000 the ratio is 4 and maxvbs_500 stays 400000.
if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 5d) {
// Dividing by getPonderazioneMesi() undoes the weighting applied in the test above; a zero
// weighting would make this infinite, but the test is then 0 > 5 and this branch is not taken.
maxvbs_500 = (TOT_COSTI_IND) * 5d / getPonderazioneMesi();
}
else {
maxvbs_500 = VBS_EURO;
}

if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 3d) {
maxvbs_300 = (TOT_COSTI_IND) * 3d / getPonderazioneMesi();
}
else {
maxvbs_300 = VBS_EURO;
}

if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 2d) {
maxvbs_200 = (TOT_COSTI_IND) * 2d / getPonderazioneMesi();
}
else {
maxvbs_200 = VBS_EURO;
}

if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 1d) {
maxvbs_100 = (TOT_COSTI_IND) * 1d / getPonderazioneMesi();
}
else {
maxvbs_100 = VBS_EURO;
}

if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > .5d) {
maxvbs_50 = (TOT_COSTI_IND) * .5d / getPonderazioneMesi();
}
else {
maxvbs_50 = VBS_EURO;
}
}
else {
maxvbs_50 = VBS_EURO;
maxvbs_100 = VBS_EURO;
maxvbs_200 = VBS_EURO;
maxvbs_300 = VBS_EURO;
maxvbs_500 = VBS_EURO;
}


//variabile 15
variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000d), .5d)
		* getPonderazioneMesi() * FC));
//variabile 16
variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000d), .5d)
		* getPonderazioneMesi() * FC));
//variabile 17
variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200, 1000d), .5d)
		* getPonderazioneMesi() * FC));
//variabile 18
variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300, 1000d), .5d)
		* getPonderazioneMesi() * FC));
//variabile 19
variabiliReg
		.addElement(new Double(
				(CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili
						.getAltsCanOmagLibEuro(getPosizione()))
						* FC));
//variabile 20
variabiliReg.addElement(new Double(
		(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili
				.getCeServiziEuroMax(getPosizione()))
				* FC));
//variabile 21
variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000d), .7d)
		* getPonderazioneMesi() * FC));
//variabile 22
variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000d), .7d)
		* getPonderazioneMesi() * FC));
//variabile 23
variabiliReg.addElement(new Double(max(maxvbs_100, 1000d)
		* getPonderazioneMesi() * FC));
//variabile 24
variabiliReg.addElement(new Double(max(maxvbs_100, 100000d)
		* getPonderazioneMesi() * FC));
//variabile 25
variabiliReg.addElement(new Double(max(maxvbs_200, 1000d)
		* getPonderazioneMesi() * FC));
//variabile 26
variabiliReg.addElement(new Double(max(maxvbs_300, 1000d)
		* getPonderazioneMesi() * FC));
//variabile 27
variabiliReg.addElement(new Double(max(maxvbs_500, 10000d)
		* getPonderazioneMesi() * FC));
//variabile 28
variabiliReg.addElement(new Double(max(maxvbs_50, 1000d)
		* getPonderazioneMesi() * FC));

// Variables 29 to 33 share one pattern: each share percentage from D00C01_NEW to D00L01_NEW,
// divided by 100, weights the base-10 log of a capped VBS by its own df2red coefficient. The
// D01901 plus D02001 share uses the largest of df2red1 to df2red5.
variabiliReg.addElement(new Double(
    (getDoubleValue("D00C01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC) * df2red       
    + (getDoubleValue("D00D01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC) * df2red_pro       
    + (getDoubleValue("D00E01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC)* df2red_reg                     
    + (getDoubleValue("D00F01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC)* df2red1                    
    + (getDoubleValue("D00G01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC)* df2red2                    
    + (getDoubleValue("D00H01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC)* df2red3                    
    + (getDoubleValue("D00I01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC)* df2red4                    
    + (getDoubleValue("D00L01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC)* df2red5                    
    + ((getDoubleValue("D01901") + getDoubleValue("D02001"))/100)
    * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));  

variabiliReg.addElement(new Double(
	    (getDoubleValue("D00C01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC) * df2red       
	    + (getDoubleValue("D00D01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC) * df2red_pro       
	    + (getDoubleValue("D00E01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC)* df2red_reg                     
	    + (getDoubleValue("D00F01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC)* df2red1                    
	    + (getDoubleValue("D00G01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC)* df2red2                    
	    + (getDoubleValue("D00H01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC)* df2red3                    
	    + (getDoubleValue("D00I01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC)* df2red4                    
	    + (getDoubleValue("D00L01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC)* df2red5                    
	    + ((getDoubleValue("D01901") + getDoubleValue("D02001"))/100)
	    * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));  

variabiliReg.addElement(new Double(
	    (getDoubleValue("D00C01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC) * df2red       
	    + (getDoubleValue("D00D01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC) * df2red_pro       
	    + (getDoubleValue("D00E01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC)* df2red_reg                     
	    + (getDoubleValue("D00F01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC)* df2red1                    
	    + (getDoubleValue("D00G01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC)* df2red2                    
	    + (getDoubleValue("D00H01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC)* df2red3                    
	    + (getDoubleValue("D00I01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC)* df2red4                    
	    + (getDoubleValue("D00L01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC)* df2red5                    
	    + ((getDoubleValue("D01901") + getDoubleValue("D02001"))/100)
	    * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));  

// This variable uses a 10000 floor on maxvbs_500, so its log term is at least 4, unlike the 1000
// floor of the others.
variabiliReg.addElement(new Double(
	    (getDoubleValue("D00C01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC) * df2red       
	    + (getDoubleValue("D00D01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC) * df2red_pro       
	    + (getDoubleValue("D00E01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC)* df2red_reg                     
	    + (getDoubleValue("D00F01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC)* df2red1                    
	    + (getDoubleValue("D00G01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC)* df2red2                    
	    + (getDoubleValue("D00H01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC)* df2red3                    
	    + (getDoubleValue("D00I01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC)* df2red4                    
	    + (getDoubleValue("D00L01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC)* df2red5                    
	    + ((getDoubleValue("D01901") + getDoubleValue("D02001"))/100)
	    * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));  

variabiliReg.addElement(new Double(
	    (getDoubleValue("D00C01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC) * df2red       
	    + (getDoubleValue("D00D01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC) * df2red_pro       
	    + (getDoubleValue("D00E01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC)* df2red_reg                     
	    + (getDoubleValue("D00F01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC)* df2red1                    
	    + (getDoubleValue("D00G01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC)* df2red2                    
	    + (getDoubleValue("D00H01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC)* df2red3                    
	    + (getDoubleValue("D00I01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC)* df2red4                    
	    + (getDoubleValue("D00L01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC)* df2red5                    
	    + ((getDoubleValue("D01901") + getDoubleValue("D02001"))/100)
	    * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));  



		// Element order is positional, 33 values in all; inserting or removing one shifts every
		// later index that consumers read.
		return variabiliReg;

	}



}
