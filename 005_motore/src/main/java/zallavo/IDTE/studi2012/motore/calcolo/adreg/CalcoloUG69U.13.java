package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import java.util.Vector;

public class CalcoloUG69U extends Calcolo {
	
	// Variabili di processo	
	double VBS_EURO; 
	double CV_COSTR_EURO;
	double CV_PROD_POS_COSTR_EURO;
	
	// Redditi e costi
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
		
	// Campi correttivi
	double FC; 

	
	/**
	 * Abruzzo
	 */
	private Vector calcolaRegressioneAbruzzo() throws Exception {	
		// The counters depend on the month weighting, so the instance is taken with
		// getPonderazioneMesi().
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		Vector<Double> variabiliReg = new Vector<Double>();		
		
		// DRF_COSTIPOS
		double DRF_COST_POS = max((getDoubleValue("D05301") + getDoubleValue("D02801") + 
				(CalcoliUtili.getEsistenzeUltraArt93(getPosizione()))) - 
				(getDoubleValue("D05401") + getDoubleValue("D02901") + 
				(CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))), 0D);
		// The position of each element in variabiliReg is part of the contract with whoever reads
		// it. Adding, removing or reordering an addElement call shifts every later variable.
		variabiliReg.addElement(new Double(DRF_COST_POS));
		
		// DRF_TOTCOSTI
		double DRF_TOTCOSTI = new Double(
				( CV_PROD_POS_COSTR_EURO + (CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())) + 
					(CalcoliUtili.getCeServiziEuroMax(getPosizione())) + 
					(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) ) * FC
				+ DRF_COST_POS ).doubleValue();	
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
		
		// DRF_ELASDEDU
		variabiliReg.addElement(new Double( ((getDoubleValue("D00C01_NEW") / 100D) * DRF_TOTCOSTI * df2prco) +
			     ((getDoubleValue("D00D01_NEW") / 100D) * DRF_TOTCOSTI * df2prpv) +
			     ((getDoubleValue("D00E01_NEW") / 100D) * DRF_TOTCOSTI * df2prre) +
			     ((getDoubleValue("D00F01_NEW") / 100D) * DRF_TOTCOSTI * df2prar1) +
			     ((getDoubleValue("D00G01_NEW") / 100D) * DRF_TOTCOSTI * df2prar2) +
			     ((getDoubleValue("D00H01_NEW") / 100D) * DRF_TOTCOSTI * df2prar3) +
			     ((getDoubleValue("D00I01_NEW") / 100D) * DRF_TOTCOSTI * df2prar4) +
			     ((getDoubleValue("D00L01_NEW") / 100D) * DRF_TOTCOSTI * df2prar5) +
			     (((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100D) * DRF_TOTCOSTI * 
			    		 max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5}))));		
		
		// DRF_TOTCOSTI_POT6
		variabiliReg.addElement(new Double( Math.pow(DRF_TOTCOSTI, (double) 0.9) ));	
		// DRF_CONSBENI
		variabiliReg.addElement(new Double(
				(CalcoliUtili.getCeServiziEuroMax(posizione) + (CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)) +
			    (CalcoliUtili.getAltsCanOmagLibEuro(posizione))) * FC));
		
		// DRU_COSTCONS
		variabiliReg.addElement(new Double(
				max((CV_COSTR_EURO + (CalcoliUtili.getCostoProduzioneServizi(getPosizione()))),0) * FC +
			    (max((getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())) -
			    (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0))));
		
		// DRU_COSTVAR_CONS	
		variabiliReg.addElement(new Double(
				max((CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione())),0) * FC ));
		
		// DRU_RIPNOGARAT
		variabiliReg.addElement(new Double(
				(max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()), 0D) + 
				numeroAddetti.calcola(numeroAddetti.FORMULA_98, getPosizione())) * FC * df2ret));
		
		// DRU_COSTINDNONGARAT
		double TOT_COSTI_IND = max(CV_COSTR_EURO,0) + 
			CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + (CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())) + 
			(CalcoliUtili.getCeServiziEuroMax(getPosizione()))+ (CalcoliUtili.getAltriCostiServizi(getPosizione()));

		
		// The zero initialisations are always overwritten by one of the two branches below, so
		// they never reach the regression unchanged.
		double maxvbs_50= 0D;
		double maxvbs_100= 0D;
		double maxvbs_200= 0D;
		double maxvbs_300= 0D;
		double maxvbs_500= 0D;
		
		// The positive check keeps the ratio from dividing by zero or by negative costs. When
		// costs are zero or below, every maxvbs_ value is left at the uncapped VBS_EURO.
		if (TOT_COSTI_IND > 0)
		{
			// Each cap applies only when weighted revenue exceeds the given multiple of
			// TOT_COSTI_IND, and then sets the value to that multiple of the costs divided by
			// getPonderazioneMesi(). Example: costs 20000, weight 1, VBS_EURO 150000 gives a ratio
			// of 7.5, so maxvbs_500 becomes 100000. With VBS_EURO 60000 the ratio is 3 and
			// maxvbs_500 stays 60000.
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 5) 
				maxvbs_500 = ((5 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_500 = VBS_EURO ;				
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 3) 
				maxvbs_300 = ((3 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_300 = VBS_EURO ;				
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 2)
				maxvbs_200 = ((2 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_200 = VBS_EURO;
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 1)
				maxvbs_100 = ((1 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_100 = VBS_EURO;
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 0.5) 
				maxvbs_50 = ((0.5 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_50 = VBS_EURO;
			
		}
		else 
		{
			maxvbs_50 = VBS_EURO;
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}				
		
		// pot2_vbs_max_100_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC)));
			
		// pot2_vbs_max_100_2
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_100, 10000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_100_3
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_100, 100000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_200_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_300_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_300, 1000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_50_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_50, 1000), 0.5) * getPonderazioneMesi() * FC)));		
		
		// vbs_costi
		variabiliReg.addElement(new Double(
				((CV_PROD_POS_COSTR_EURO + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
						 + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()))
				* FC)));
		
		// vbs_max_100
		variabiliReg.addElement(new Double (
				(max(maxvbs_100,1000) * getPonderazioneMesi() * FC)));
		
		// vbs_max_200
		variabiliReg.addElement(new Double (
				(max(maxvbs_200,1000) * getPonderazioneMesi() * FC)));
		
		// vbs_max_500
		variabiliReg.addElement(new Double (
				(max(maxvbs_500,10000) * getPonderazioneMesi() * FC)));
		
		// DRU_VBS_COSTI
		variabiliReg.addElement(new Double( 
				(getDoubleValue("D00C01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red + 
				(getDoubleValue("D00D01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red_pro + 
				(getDoubleValue("D00E01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red_reg + 
				(getDoubleValue("D00F01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red1 +
				(getDoubleValue("D00G01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red2 +
				(getDoubleValue("D00H01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red3 +
				(getDoubleValue("D00I01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red4 +
				(getDoubleValue("D00L01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red5 +
				((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) *  
				max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));

		// DRU_VBS_COSTI_200
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red + 
				(getDoubleValue("D00D01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red_pro + 
				(getDoubleValue("D00E01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red_reg + 
				(getDoubleValue("D00F01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red1 +
				(getDoubleValue("D00G01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red2 +
				(getDoubleValue("D00H01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red3 +
				(getDoubleValue("D00I01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red4 +
				(getDoubleValue("D00L01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red5 +
				((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * 
				max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
				
		// DRU_VBS_COSTI_500	
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red + 
			    (getDoubleValue("D00D01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red_pro + 
			    (getDoubleValue("D00E01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red_reg + 
			    (getDoubleValue("D00F01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red1 +
			    (getDoubleValue("D00G01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red2 +
			    (getDoubleValue("D00H01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red3 +
			    (getDoubleValue("D00I01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red4 +
			    (getDoubleValue("D00L01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red5 +
			    ((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * 
				max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
		
		
		return variabiliReg;
	}		
	
	/**
	 * Molise
	 */
	private Vector calcolaRegressioneMolise() throws Exception {	
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		Vector<Double> variabiliReg = new Vector<Double>();		
		
		// DRF_COSTIPOS
		double DRF_COST_POS = max((getDoubleValue("D05301") + getDoubleValue("D02801") + 
				(CalcoliUtili.getEsistenzeUltraArt93(getPosizione()))) - 
				(getDoubleValue("D05401") + getDoubleValue("D02901") + 
				(CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))), 0D);
		// Molise builds a different list from Abruzzo. It leaves out DRF_ELASDEDU,
		// pot2_vbs_max_100_3, pot2_vbs_max_300_1, vbs_costi, vbs_max_200, vbs_max_500 and the _200
		// and _500 variants of DRU_VBS_COSTI, and it adds pot2_vbs_max_500_1. Indexes therefore
		// differ between the two methods.
		variabiliReg.addElement(new Double(DRF_COST_POS));
		
		// DRF_TOTCOSTI
		double DRF_TOTCOSTI = new Double(
				( CV_PROD_POS_COSTR_EURO + (CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())) + 
					(CalcoliUtili.getCeServiziEuroMax(getPosizione())) + 
					(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) ) * FC
				+ DRF_COST_POS ).doubleValue();	
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
		
		// DRF_TOTCOSTI_POT6
		variabiliReg.addElement(new Double( Math.pow(DRF_TOTCOSTI, (double) 0.9) ));	
		// DRF_CONSBENI
		variabiliReg.addElement(new Double(
				(CalcoliUtili.getCeServiziEuroMax(posizione) + (CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)) +
			    (CalcoliUtili.getAltsCanOmagLibEuro(posizione))) * FC));
		
		// DRU_COSTCONS
		variabiliReg.addElement(new Double(
				max((CV_COSTR_EURO + (CalcoliUtili.getCostoProduzioneServizi(getPosizione()))),0) * FC +
			    (max((getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())) -
			    (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0))));
		
		// DRU_COSTVAR_CONS	
		variabiliReg.addElement(new Double(
				max((CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione())),0) * FC ));
		
		// DRU_RIPNOGARAT
		variabiliReg.addElement(new Double(
				(max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()), 0D) + 
				numeroAddetti.calcola(numeroAddetti.FORMULA_98, getPosizione())) * FC * df2ret));
		
		// DRU_COSTINDNONGARAT
		double TOT_COSTI_IND = max(CV_COSTR_EURO,0) + 
			CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + (CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())) + 
			(CalcoliUtili.getCeServiziEuroMax(getPosizione()))+ (CalcoliUtili.getAltriCostiServizi(getPosizione()));

		
		double maxvbs_50= 0D;
		double maxvbs_100= 0D;
		double maxvbs_200= 0D;
		double maxvbs_500= 0D;
		
		if (TOT_COSTI_IND > 0)
		{
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 5) 
				maxvbs_500 = ((5 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_500 = VBS_EURO ;			
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 2)
				maxvbs_200 = ((2 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_200 = VBS_EURO;
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 1)
				maxvbs_100 = ((1 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_100 = VBS_EURO;
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 0.5) 
				maxvbs_50 = ((0.5 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_50 = VBS_EURO;
			
		}
		else 
		{
			maxvbs_50 = VBS_EURO;
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}		
		
		// pot2_vbs_max_100_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC)));
			
		// pot2_vbs_max_100_2
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_100, 10000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_200_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_500_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_500, 10000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_50_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_50, 1000), 0.5) * getPonderazioneMesi() * FC)));		
		
		// vbs_max_100
		variabiliReg.addElement(new Double (
				(max(maxvbs_100,1000) * getPonderazioneMesi() * FC)));
		
		// DRU_VBS_COSTI
		variabiliReg.addElement(new Double( 
				(getDoubleValue("D00C01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red + 
				(getDoubleValue("D00D01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red_pro + 
				(getDoubleValue("D00E01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red_reg + 
				(getDoubleValue("D00F01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red1 +
				(getDoubleValue("D00G01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red2 +
				(getDoubleValue("D00H01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red3 +
				(getDoubleValue("D00I01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red4 +
				(getDoubleValue("D00L01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red5 +
				((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) *  
				max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));		
		
		return variabiliReg;
	}		
	
}
