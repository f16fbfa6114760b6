package zallavo.IDTE.studi2012.motore.calcolo.adreg;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import java.util.Vector;

public class CalcoloUG69U  extends Calcolo {

	double VBS_EURO;
	double CV_COSTR_EURO;
	double CV_PROD_POS_COSTR_EURO;

	double df2prco; // quoti regionali
	double df2prpv;
	double df2prre;
	double df2prar1;
	double df2prar2;
	double df2prar3;
	double df2prar4;
	double df2prar5;

	double df2red1; // reddito imponibile reg
	double df2red2;
	double df2red3;
	double df2red4;
	double df2red5;

	double df2red;
	double df2red_pro;
	double df2red_reg;
	double df2ret;
	double FC; // fattore di correzione

	// Variabili di regressione per il Piemonte
	private Vector calcolaRegressionePiemonte() throws Exception {
		// Elements are appended in fixed order and read by position (Variabilita' 1..29), so
		// inserting or reordering shifts every later coefficient.
		Vector<Double> variabiliReg = new Vector<Double>();

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// FORMULA_99 is floored at 0 before FORMULA_98 is added, so only the first count is kept
		// non-negative; the sum itself can still be negative.
		double SOCI_COL_N = new Double( max( 0,  numeroAddetti.calcola( numeroAddetti.FORMULA_99,  posizione))
				+ numeroAddetti.calcola( numeroAddetti.FORMULA_98,  posizione )).doubleValue();

		// Net change in stocks, floored at 0 so that a fall in inventories never lowers the cost
		// regressors built on it.
		double DRF_COST_POS = max(getDoubleValue("D05301")
				+ getDoubleValue("D02801")
				+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401")
						+ getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))
						, 0);
		variabiliReg.addElement(new Double(DRF_COST_POS)); // Variabilita' 1

		// Only the cost block is scaled by FC; DRF_COST_POS is added afterwards unscaled, so it is
		// never corrected.
		double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))
				* FC
				+ DRF_COST_POS).doubleValue();

		variabiliReg.addElement(new Double(DRF_TOTCOSTI)); // Variabilita' 2

		// Correzione con i risultati delle regressioni territoriali
		variabiliReg.addElement(new Double( getDoubleValue("D00C01_NEW")/100*DRF_TOTCOSTI*df2prco
				+getDoubleValue("D00D01_NEW")/100*DRF_TOTCOSTI*df2prpv
				+getDoubleValue("D00E01_NEW")/100*DRF_TOTCOSTI*df2prre
				+getDoubleValue("D00F01_NEW")/100*DRF_TOTCOSTI*df2prar1
				+getDoubleValue("D00G01_NEW")/100*DRF_TOTCOSTI*df2prar2
				+getDoubleValue("D00H01_NEW")/100*DRF_TOTCOSTI*df2prar3
				+getDoubleValue("D00I01_NEW")/100*DRF_TOTCOSTI*df2prar4
				+getDoubleValue("D00L01_NEW")/100*DRF_TOTCOSTI*df2prar5
				+(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*DRF_TOTCOSTI*
				max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5}))); // Variabilita' 3
		// Division by 1000000 keeps the squared term on a scale comparable with the linear one;
		// e.g. 200000 squared becomes 40000.
		variabiliReg.addElement(new Double( DRF_TOTCOSTI*DRF_TOTCOSTI / 1000000)); // Variabilita' 4

		variabiliReg.addElement(new Double( Math.pow(DRF_TOTCOSTI, 0.9))); // Variabilita' 5    

		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())*FC)); // Variabilita' 6

		variabiliReg.addElement(new Double( (CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) ) * FC)); // Variabilita' 7

		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())*FC)); // Variabilita' 8

		variabiliReg.addElement(new Double(
				CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				* FC)); // Variabilita' 9

		// Recomputes the same floored stock change as DRF_COST_POS and adds it unscaled to the
		// FC-scaled direct costs; the sum of CV_COSTR_EURO and production services is floored at 0
		// as a whole.
		variabiliReg.addElement(new Double( max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0)
				* FC							
				+ max(getDoubleValue("D05301")
						+ getDoubleValue("D02801")
						+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
						- (getDoubleValue("D05401")
								+ getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))
								, 0) )); // Variabilita' 10

		variabiliReg.addElement(new Double(max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0)
				* FC ));	   // Variabilita' 11 

		variabiliReg.addElement(new Double( SOCI_COL_N * FC * df2ret ));  // Variabilita' 12

		// Unlike variable 10, only CV_COSTR_EURO is floored here; the other cost items enter as
		// returned.
		double TOT_COSTI_IND = max(CV_COSTR_EURO, 0)
		+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
		+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
		+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
		+ CalcoliUtili.getAltriCostiServizi(getPosizione());

		// VBS limitato a multipli dei costi indiretti
		double maxvbs_50 = 0;	
		double maxvbs_100 = 0;
		double maxvbs_200 = 0;
		double maxvbs_300 = 0;
		double maxvbs_500 = 0;

		// The guard keeps the ratio from dividing by zero or by a negative total; with no positive
		// indirect costs every cap falls back to the raw VBS_EURO.
		if (TOT_COSTI_IND > 0)	{
			// The comparison scales VBS_EURO by the month weighting, but the cap divides by it, so
			// after the later multiplication by getPonderazioneMesi() the capped term equals
			// 5*TOT_COSTI_IND exactly.
			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 5 ) maxvbs_500=5*TOT_COSTI_IND/ getPonderazioneMesi();
			else   maxvbs_500 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 3 ) maxvbs_300=3*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_300 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 2 ) maxvbs_200=2*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_200 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 1 ) maxvbs_100=1*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_100 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 0.5 ) maxvbs_50=0.5*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_50 = VBS_EURO ;
		}
		else {
			maxvbs_50 = VBS_EURO ;
			maxvbs_100 = VBS_EURO ;
			maxvbs_200 = VBS_EURO ;
			maxvbs_300 = VBS_EURO ;
			maxvbs_500 = VBS_EURO ;
		}

		// The floor of 1000 keeps the square root off tiny or negative VBS values, so the smallest
		// contribution is sqrt(1000) weighted.
		variabiliReg.addElement(new Double( 	      // Variabilita' 13
				Math.pow(max(maxvbs_100,1000),0.5) * getPonderazioneMesi()* FC ));

		variabiliReg.addElement(new Double( 	      // Variabilita' 14
				Math.pow(max(maxvbs_200,1000),0.5) * getPonderazioneMesi()* FC ));

		variabiliReg.addElement(new Double( 	      // Variabilita' 15
				Math.pow(max(maxvbs_300,1000),0.5) * getPonderazioneMesi()* FC ));

		// Same cap as variable 15 but with a floor of 10000; both must stay, since the model reads
		// them by position.
		variabiliReg.addElement(new Double( 	      // Variabilita' 16
				Math.pow(max(maxvbs_300,10000),0.5) * getPonderazioneMesi()* FC ));

		variabiliReg.addElement(new Double( 	      // Variabilita' 17
				Math.pow(max(maxvbs_50,1000),0.5) * getPonderazioneMesi()* FC ));

		variabiliReg.addElement(new Double (( CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) )* FC));     // Variabilita' 18

		variabiliReg.addElement(new Double (( CV_PROD_POS_COSTR_EURO 
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()))* FC));    // Variabilita' 19

		variabiliReg.addElement(new Double(
				max(maxvbs_100, 1000 ) * getPonderazioneMesi() * FC));	        // Variabilita' 20

		variabiliReg.addElement(new Double(
				max(maxvbs_100, 10000) * getPonderazioneMesi() * FC));	        // Variabilita' 21

		variabiliReg.addElement(new Double(
				max(maxvbs_100, 100000 ) * getPonderazioneMesi() * FC ));	        // Variabilita' 22

		variabiliReg.addElement(new Double(
				max(maxvbs_200, 1000 ) * getPonderazioneMesi() * FC));	        // Variabilita' 23

		variabiliReg.addElement(new Double(
				max(maxvbs_300, 1000)* getPonderazioneMesi()* FC));	        // Variabilita' 24

		variabiliReg.addElement(new Double(
				max(maxvbs_500, 10000)* getPonderazioneMesi() * FC));          // Variabilita' 25

		// The floor guarantees a positive argument for log10, so the result is at least 3 (4 for
		// the 10000 floor) before weighting.
		double WVBS_LOG_100_1000 = log10(max(maxvbs_100, 1000)) * getPonderazioneMesi()* FC ;

		// Regional income quotas are weighted by the same percentage shares as variable 3, with
		// the largest area income used for D01901 and D02001; the weighted income then multiplies
		// the log term.
		double WVBS_LOG_100_1000_REDD = ((getDoubleValue("D00C01_NEW")/100*df2red 
				+getDoubleValue("D00D01_NEW")/100*df2red_pro
				+getDoubleValue("D00E01_NEW")/100*df2red_reg
				+getDoubleValue("D00F01_NEW")/100*df2red1
				+getDoubleValue("D00G01_NEW")/100*df2red2
				+getDoubleValue("D00H01_NEW")/100*df2red3
				+getDoubleValue("D00I01_NEW")/100*df2red4
				+getDoubleValue("D00L01_NEW")/100*df2red5
				+(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))) * WVBS_LOG_100_1000 ; 

		variabiliReg.addElement(new Double( WVBS_LOG_100_1000_REDD));   // Variabilita' 26

		double WVBS_LOG_200_1000 = log10 (max(maxvbs_200, 1000)) * getPonderazioneMesi()* FC;

		double  WVBS_LOG_200_1000_REDD = ((getDoubleValue("D00C01_NEW")/100*df2red 
				+getDoubleValue("D00D01_NEW")/100*df2red_pro
				+getDoubleValue("D00E01_NEW")/100*df2red_reg
				+getDoubleValue("D00F01_NEW")/100*df2red1
				+getDoubleValue("D00G01_NEW")/100*df2red2
				+getDoubleValue("D00H01_NEW")/100*df2red3
				+getDoubleValue("D00I01_NEW")/100*df2red4
				+getDoubleValue("D00L01_NEW")/100*df2red5
				+(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))) * WVBS_LOG_200_1000 ;

		variabiliReg.addElement(new Double(WVBS_LOG_200_1000_REDD));  // Variabilita' 27    

		double WVBS_LOG_300_1000 = log10 (max(maxvbs_300, 1000)) * getPonderazioneMesi()* FC;

		double  WVBS_LOG_300_1000_REDD = ((getDoubleValue("D00C01_NEW")/100*df2red 
				+getDoubleValue("D00D01_NEW")/100*df2red_pro
				+getDoubleValue("D00E01_NEW")/100*df2red_reg
				+getDoubleValue("D00F01_NEW")/100*df2red1
				+getDoubleValue("D00G01_NEW")/100*df2red2
				+getDoubleValue("D00H01_NEW")/100*df2red3
				+getDoubleValue("D00I01_NEW")/100*df2red4
				+getDoubleValue("D00L01_NEW")/100*df2red5
				+(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))) * WVBS_LOG_300_1000 ;		

		variabiliReg.addElement(new Double( WVBS_LOG_300_1000_REDD));  // Variabilita' 28   

		double WVBS_LOG_500_10000 =  log10 (max(maxvbs_500, 10000)) * getPonderazioneMesi()* FC ;

		double WVBS_LOG_500_10000_REDD = ((getDoubleValue("D00C01_NEW")/100*df2red 
				+getDoubleValue("D00D01_NEW")/100*df2red_pro
				+getDoubleValue("D00E01_NEW")/100*df2red_reg
				+getDoubleValue("D00F01_NEW")/100*df2red1
				+getDoubleValue("D00G01_NEW")/100*df2red2
				+getDoubleValue("D00H01_NEW")/100*df2red3
				+getDoubleValue("D00I01_NEW")/100*df2red4
				+getDoubleValue("D00L01_NEW")/100*df2red5
				+(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))) * WVBS_LOG_500_10000 ; 

		variabiliReg.addElement(new Double( WVBS_LOG_500_10000_REDD));  // Variabilita' 29

		return variabiliReg;
	}

	// Variabili di regressione per la Valle d'Aosta
	private Vector calcolaRegressioneValleAosta() throws Exception{
		// Same positional contract as the Piemonte vector, with 13 elements; the shared names do
		// not share indices, e.g. the squared cost is element 3 here and 4 there.
		Vector<Double> variabiliReg = new Vector<Double>();

		double DRF_COST_POS = max(getDoubleValue("D05301")
				+ getDoubleValue("D02801")
				+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401")
						+ getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))
						, 0);
		variabiliReg.addElement(new Double(DRF_COST_POS)); // Variabilita' 1

		double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))
				* FC
				+ DRF_COST_POS).doubleValue();

		variabiliReg.addElement(new Double(DRF_TOTCOSTI)); // Variabilita' 2

		variabiliReg.addElement(new Double( DRF_TOTCOSTI*DRF_TOTCOSTI / 1000000)); // Variabilita' 3

		// Exponent 0.8 in addition to the 0.9 of variable 5; a negative DRF_TOTCOSTI would make
		// Math.pow return NaN.
		variabiliReg.addElement(new Double( Math.pow(DRF_TOTCOSTI, 0.8))); // Variabilita' 4

		variabiliReg.addElement(new Double( Math.pow(DRF_TOTCOSTI, 0.9))); // Variabilita' 5

		variabiliReg.addElement(new Double( (CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) ) * FC)); // Variabilita' 6

		variabiliReg.addElement(new Double( max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0)
				* FC							
				+ max(getDoubleValue("D05301")
						+ getDoubleValue("D02801")
						+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
						- (getDoubleValue("D05401")
								+ getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))
								, 0)));	                                          // Variabilita' 7

		// Here CV_PROD_POS_COSTR_EURO is floored at 0 before FC, unlike its unfloored use inside
		// DRF_TOTCOSTI.
		variabiliReg.addElement(new Double(max(CV_PROD_POS_COSTR_EURO,0) * FC ));	     // Variabilita' 8

		double TOT_COSTI_IND = max(CV_COSTR_EURO, 0)
		+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
		+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
		+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
		+ CalcoliUtili.getAltriCostiServizi(getPosizione());

		// VBS limitato a multipli dei costi indiretti
		double maxvbs_50 = 0;	
		double maxvbs_100 = 0;
		double maxvbs_200 = 0;
		double maxvbs_500 = 0;

		// Only the 50, 100, 200 and 500 caps are needed in this region; the rule is the same as
		// for Piemonte.
		if (TOT_COSTI_IND > 0)	{
			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 5 ) maxvbs_500=5*TOT_COSTI_IND/ getPonderazioneMesi();
			else   maxvbs_500 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 2 ) maxvbs_200=2*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_200 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 1 ) maxvbs_100=1*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_100 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 0.5 ) maxvbs_50=0.5*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_50 = VBS_EURO ;

		}
		else	{
			maxvbs_50 = VBS_EURO ;
			maxvbs_100 = VBS_EURO ;
			maxvbs_200 = VBS_EURO ;
			maxvbs_500 = VBS_EURO ;
		}

		variabiliReg.addElement(new Double( 	      // Variabilita' 9
				Math.pow(max(maxvbs_100,1000),0.5) * getPonderazioneMesi()* FC ));


		variabiliReg.addElement(new Double( 	      // Variabilita' 10
				Math.pow(max(maxvbs_200,1000),0.5) * getPonderazioneMesi()* FC ));

		variabiliReg.addElement(new Double( 	      // Variabilita' 11
				Math.pow(max(maxvbs_500,10000),0.5) * getPonderazioneMesi()* FC ));

		// No flooring at all: a negative CV_COSTR_EURO lowers this total, unlike variable 7.
		variabiliReg.addElement(new Double ((CV_COSTR_EURO 
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 	
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) ) * FC)); // Variabilita' 12

		variabiliReg.addElement(new Double (
				max(maxvbs_50,1000) * getPonderazioneMesi()* FC ));			// Variabilita' 13

		return variabiliReg;
	}


}
