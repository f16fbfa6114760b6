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

	
	/**
	 * Builds the regression variables in a fixed order, and the position of each element in the
	 * returned Vector identifies it. Inserting, removing or reordering an addElement call shifts
	 * every later variable.
	 */
	private Vector calcolaRegressioneLazio() throws Exception {
		
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		Vector<Double> variabiliReg = new Vector<Double>();
		double DRF_COST_POS;
		double DRF_TOTCOSTI;
	
		/** 1. VARIABILI */
		DRF_COST_POS = max(getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0);
		variabiliReg.addElement(new Double(DRF_COST_POS));
		// DRF_TOTCOSTI scales the cost items by FC but adds DRF_COST_POS unscaled. The same
		// asymmetry recurs in the element built at 58.
		DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + 
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC+ DRF_COST_POS);
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
		// Same share scheme as the log terms, applied to DRF_TOTCOSTI with the df2pr coefficients.
		// D01901 plus D02001 takes the largest of df2prar1 to df2prar5.
		variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100*DRF_TOTCOSTI*df2prco+ getDoubleValue("D00D01_NEW")/100*DRF_TOTCOSTI*df2prpv
				+getDoubleValue("D00E01_NEW")/100*DRF_TOTCOSTI*df2prre+getDoubleValue("D00F01_NEW")/100*DRF_TOTCOSTI*df2prar1+
				getDoubleValue("D00G01_NEW")/100*DRF_TOTCOSTI*df2prar2+getDoubleValue("D00H01_NEW")/100*DRF_TOTCOSTI*df2prar3+
				getDoubleValue("D00I01_NEW")/100*DRF_TOTCOSTI*df2prar4+getDoubleValue("D00L01_NEW")/100*DRF_TOTCOSTI*df2prar5+
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*DRF_TOTCOSTI*max(new double[] {df2prar1,df2prar2,df2prar3,
						df2prar4,df2prar5}))));
		// Dividing by 1000000 keeps the square of DRF_TOTCOSTI on a scale close to the other
		// variables. Example: 2000000 becomes 4000000.
		variabiliReg.addElement(new Double(DRF_TOTCOSTI*DRF_TOTCOSTI/1000000));
		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.9)));
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())*FC));
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)+CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)+
				CalcoliUtili.getAltsCanOmagLibEuro(posizione))*FC));
		// Unlike DRF_COST_POS, this repeats the stock-change expression inline, so a change to one
		// does not change the other.
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO+CalcoliUtili.getCostoProduzioneServizi(getPosizione()),0)*FC+
		max((getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione()))-
		(getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0))));
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO+CalcoliUtili.getCostoProduzioneServizi(getPosizione()),0)*FC)));
		// The first addetti formula is clamped at zero and the second is not, so a negative
		// FORMULA_98 result lowers the total.
		variabiliReg.addElement(new Double((max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()),0)+numeroAddetti.
				calcola(numeroAddetti.FORMULA_98, getPosizione()))*(FC)*df2ret));
		// VBS limitato a multipli (0.5, 1, 2, 3, 5) dei costi indiretti
		double TOT_COSTI_IND = max((CV_COSTR_EURO),0)+CalcoliUtili.getCostoProduzioneServizi(getPosizione())+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+ CalcoliUtili.getCeServiziEuroMax(getPosizione())+
		CalcoliUtili.getAltriCostiServizi(getPosizione());
		double maxvbs_50=0;
		double maxvbs_100=0;
		double maxvbs_200=0;
		double maxvbs_300=0;
		double maxvbs_500=0;
		// When TOT_COSTI_IND is zero or negative no ratio is formed, which avoids dividing by
		// zero, and every cap falls back to the uncapped VBS_EURO.
		if (TOT_COSTI_IND>0)
		{
			// Each cap is tested on VBS_EURO scaled by getPonderazioneMesi() but stored divided by
			// it, so every later use multiplies by getPonderazioneMesi() again. Example:
			// TOT_COSTI_IND 100000, weighting 0.5, VBS_EURO 1200000 gives a ratio of 6, above 5,
			// so maxvbs_500 is 5*100000/0.5 = 1000000, and 1000000*0.5 = 500000 = 5*TOT_COSTI_IND.
			if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>5)
			{
				maxvbs_500=5*TOT_COSTI_IND/getPonderazioneMesi(); 
			}
			else
			{
				maxvbs_500=VBS_EURO;
			}
			if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>3)
			{
				maxvbs_300=3*TOT_COSTI_IND/getPonderazioneMesi(); 
			}
			else
			{
				maxvbs_300=VBS_EURO;
			}
			if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>2)
			{
				maxvbs_200=2*TOT_COSTI_IND/getPonderazioneMesi(); 
			}
			else
			{
				maxvbs_200=VBS_EURO;
			}
			if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>1)
			{
				maxvbs_100=1*TOT_COSTI_IND/getPonderazioneMesi(); 
			}
			else
			{
				maxvbs_100=VBS_EURO;
			}
			if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>0.5)
			{
				maxvbs_50=0.5*TOT_COSTI_IND/getPonderazioneMesi(); 
			}
			else
			{
				maxvbs_50=VBS_EURO;
			}
		}
		else
		{
			maxvbs_50=VBS_EURO;
			maxvbs_100=VBS_EURO;
			maxvbs_200=VBS_EURO;
			maxvbs_300=VBS_EURO;
			maxvbs_500=VBS_EURO;
		}
		
		variabiliReg.addElement(new Double(((CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione()))*FC)));
		// The floor of 1000 keeps the square root and the later log10 terms defined and bounded
		// when the capped VBS is zero or negative. Example: maxvbs_100 of 0 gives sqrt(1000),
		// about 31.6, times the weighting and FC.
		variabiliReg.addElement(new Double((Math.pow(max(maxvbs_100,1000),0.5)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((Math.pow(max(maxvbs_100,10000),0.5)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((Math.pow(max(maxvbs_100,100000),0.5)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((Math.pow(max(maxvbs_200,1000),0.5)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((Math.pow(max(maxvbs_300,1000),0.5)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((Math.pow(max(maxvbs_50,1000),0.5)*getPonderazioneMesi()*FC)));
	
		variabiliReg.addElement(new Double((CV_PROD_POS_COSTR_EURO+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+CalcoliUtili.
				getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione()))*FC));
		variabiliReg.addElement(new Double((max(maxvbs_100,1000)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((max(maxvbs_200,1000)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((max(maxvbs_300,1000)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((max(maxvbs_300,10000)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((max(maxvbs_500,10000)*getPonderazioneMesi()*FC)));
		// Each share from D00C01_NEW to D00L01_NEW is a percentage, divided by 100, of log10 of
		// the floored capped VBS, paired with its own df2red coefficient. D01901 plus D02001 takes
		// the largest of df2red1 to df2red5. Example: share 40, maxvbs_100 10000, weighting 1, FC
		// 1 gives 0.4*4*df2red.
		variabiliReg.addElement(new Double((
 (getDoubleValue("D00C01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red   + 
 (getDoubleValue("D00D01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red_pro   + 
 (getDoubleValue("D00E01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red_reg   + 
 (getDoubleValue("D00F01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red1 + 
 (getDoubleValue("D00G01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red2 + 
 (getDoubleValue("D00H01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red3 + 	
 (getDoubleValue("D00I01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red4 + 
 (getDoubleValue("D00L01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red5 + 
 ((getDoubleValue("D01901")+getDoubleValue("D02001"))/100)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*
 max(new double[] {df2red1,df2red2,df2red3,df2red4,df2red5}))));
 
		variabiliReg.addElement(new Double(  
				 (getDoubleValue("D00C01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red   + 
				 (getDoubleValue("D00D01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red_pro   + 
				 (getDoubleValue("D00E01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red_reg   + 
				 (getDoubleValue("D00F01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red1 + 
				 (getDoubleValue("D00G01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red2 + 
				 (getDoubleValue("D00H01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red3 + 	
				 (getDoubleValue("D00I01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red4 + 
				 (getDoubleValue("D00L01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red5 + 
				 ((getDoubleValue("D01901")+getDoubleValue("D02001"))/100)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*
				 max(new double[] {df2red1,df2red2,df2red3,df2red4,df2red5})));
				 
		// This term and the one after both use maxvbs_300 but with floors of 10000 and 1000, so
		// they differ only when maxvbs_300 is below 10000.
		variabiliReg.addElement(new Double( 
				(getDoubleValue("D00C01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red   + 
				(getDoubleValue("D00D01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red_pro   + 
				(getDoubleValue("D00E01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red_reg   + 
				(getDoubleValue("D00F01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red1 + 
				(getDoubleValue("D00G01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red2 + 
				(getDoubleValue("D00H01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red3 + 	
				(getDoubleValue("D00I01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red4 + 
				(getDoubleValue("D00L01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red5 + 
				((getDoubleValue("D01901")+getDoubleValue("D02001"))/100)*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*
				 max(new double[] {df2red1,df2red2,df2red3,df2red4,df2red5})));
						 
		variabiliReg.addElement(new Double(   
				 (getDoubleValue("D00C01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red   + 
				 (getDoubleValue("D00D01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red_pro   + 
				 (getDoubleValue("D00E01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red_reg   + 
				 (getDoubleValue("D00F01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red1 + 
				 (getDoubleValue("D00G01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red2 + 
				 (getDoubleValue("D00H01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red3 + 	
				 (getDoubleValue("D00I01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red4 + 
				 (getDoubleValue("D00L01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red5 + 
				 ((getDoubleValue("D01901")+getDoubleValue("D02001"))/100)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*
				 max(new double[] {df2red1,df2red2,df2red3,df2red4,df2red5})));

		variabiliReg.addElement(new Double( 
				 (getDoubleValue("D00C01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red   + 
				 (getDoubleValue("D00D01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red_pro   + 
				 (getDoubleValue("D00E01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red_reg   + 
				 (getDoubleValue("D00F01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red1 + 
				 (getDoubleValue("D00G01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red2 + 
				 (getDoubleValue("D00H01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red3 + 	
				 (getDoubleValue("D00I01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red4 + 
				 (getDoubleValue("D00L01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red5 + 
				 ((getDoubleValue("D01901")+getDoubleValue("D02001"))/100)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*
				 max(new double[] {df2red1,df2red2,df2red3,df2red4,df2red5})));
				 
		return variabiliReg;
	}
}
