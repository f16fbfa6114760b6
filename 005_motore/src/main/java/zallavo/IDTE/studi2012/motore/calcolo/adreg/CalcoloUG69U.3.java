package zallavo.IDTE.studi2012.motore.calcolo.adreg;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import java.util.Vector;

/**
 * Regression inputs for study UG69U. The df2* and FC fields must be set before
 * calcolaRegressioneLombardia runs, because it reads them directly.
 */
public class CalcoloUG69U extends Calcolo {
	
  double VBS_EURO; 
  double CV_COSTR_EURO;
  double CV_PROD_POS_COSTR_EURO;
  //CLOMBARDIA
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
  
  // Builds the list of regression variables for the Lombardy model
  private Vector calcolaRegressioneLombardia() throws Exception{
    
    Vector<Double> variabiliReg = new Vector<Double>();
    NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
    
    // Positive part of opening stock minus closing stock, including the items beyond art. 93; any
    // negative change is floored at 0 so it cannot reduce costs.
    double DRF_COST_POS = max( getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93( getPosizione() ) - ( getDoubleValue("D05401") + 
    		                             getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93( getPosizione() ) ), 0d);
    
    // Each addElement appends in the fixed order noted by the trailing number.
    variabiliReg.addElement( new Double( DRF_COST_POS ) ); //1
    
    // Cost terms are scaled by FC but the stock change is added unscaled; entries 11 and 12 follow
    // the same split.
    double DRF_TOTCOSTI =  new Double( ( CV_PROD_POS_COSTR_EURO +  
    		 CalcoliUtili.getCeSpsDipEuroAbbattimento( getPosizione() ) 
    		+ CalcoliUtili.getCeServiziEuroMax( getPosizione() ) +  CalcoliUtili.getAltsCanOmagLibEuro( getPosizione() ) ) * FC  +  DRF_COST_POS) ;
    
    variabiliReg.addElement( new Double( DRF_TOTCOSTI ) ); //2
    
    // Each D00x01_NEW value is read as a percentage share of DRF_TOTCOSTI and weighted by its own
    // df2pr* factor. The D01901 + D02001 share takes the largest of df2prar1..df2prar5, so these
    // shares never get a smaller factor than the best area one.
    variabiliReg.addElement( new Double( ( getDoubleValue("D00C01_NEW") / 100D ) * DRF_TOTCOSTI * df2prco + 
    		                            (getDoubleValue("D00D01_NEW") / 100D ) * DRF_TOTCOSTI * df2prpv + 
    		                            (getDoubleValue("D00E01_NEW") / 100D ) * DRF_TOTCOSTI * df2prre +
                                        (getDoubleValue("D00F01_NEW") / 100D ) * DRF_TOTCOSTI * df2prar1 + 
                                        (getDoubleValue("D00G01_NEW") / 100D ) * DRF_TOTCOSTI * df2prar2 +
                                        (getDoubleValue("D00H01_NEW") / 100D ) * DRF_TOTCOSTI * df2prar3 +
                                        (getDoubleValue("D00I01_NEW") / 100D ) * DRF_TOTCOSTI * df2prar4 + 
                                        (getDoubleValue("D00L01_NEW") / 100D ) * DRF_TOTCOSTI * df2prar5 + 
                                        ( getDoubleValue("D01901") + getDoubleValue("D02001") ) / 100D  * DRF_TOTCOSTI * max( new double[] {  df2prar1, df2prar2, df2prar3, df2prar4, df2prar5 } ) ) );  //3
    
    
    // Squared total costs divided by 1e6 keep the value in a range comparable to the other
    // variables; 1000000 euros of costs gives 1000000.
    variabiliReg.addElement( new Double( DRF_TOTCOSTI * DRF_TOTCOSTI / 1000000D ) ); //4
    
    // A power of 0.9 is not defined for negative bases in Math.pow, so a negative DRF_TOTCOSTI
    // yields NaN here.
    variabiliReg.addElement( new Double(  Math.pow( DRF_TOTCOSTI, 0.9 ) ) );    //5
    
    variabiliReg.addElement( new Double( CalcoliUtili.getAltsCanOmagLibEuro( getPosizione() ) * FC  ) );	//6
    
    variabiliReg.addElement( new Double( ( CalcoliUtili.getAltriCostiServizi( posizione ) + CalcoliUtili.getOneriGiornaliOmaggio( posizione )  ) * FC ) ); // 7
    		
    variabiliReg.addElement( new Double( ( CalcoliUtili.getCeServiziEuroMax( posizione ) + 
    		CalcoliUtili.getCeSpsDipEuroAbbattimento( posizione ) + CalcoliUtili.getAltsCanOmagLibEuro( posizione ) ) * FC ) ); // 8
    variabiliReg.addElement( new Double( CalcoliUtili.getCeServiziEuroMax( posizione ) * FC ) ); //9
    variabiliReg.addElement( new Double( CalcoliUtili.getCeSpsDipEuroAbbattimento( posizione ) * FC ) ); //10
    
    variabiliReg.addElement( new Double( max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi( getPosizione() ), 0D) * FC + max( getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93( getPosizione() ) - ( getDoubleValue("D05401") + 
                                         getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93( getPosizione() ) ), 0d)  ) );  //11
    variabiliReg.addElement( new Double( max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi( getPosizione() ), 0D) * FC  ) );  //12
    variabiliReg.addElement( new Double( CalcoliUtili.getCostoGodBeniTerLocazione( getPosizione() )  * FC ) );   //13
    // FORMULA_99 is floored at 0 before FORMULA_98 is added; FORMULA_98 is taken as computed.
    variabiliReg.addElement( new Double( (max( numeroAddetti.calcola( numeroAddetti.FORMULA_99, getPosizione() ) , 0D)  + numeroAddetti.calcola( numeroAddetti.FORMULA_98, getPosizione() ))  * FC * df2ret  )  );  //14
    

    variabiliReg.addElement( new Double( ( CalcoliUtili.getCeServiziEuroMax( posizione ) + 
    		CalcoliUtili.getCeSpsDipEuroAbbattimento(  posizione )  ) * FC ) ); // 15
    
    // CV_COSTR_EURO is floored at 0 on its own here, while entries 11 and 12 floor the sum with
    // getCostoProduzioneServizi instead; the two give different results when only one term is
    // negative.
    double TOT_COSTI_IND = max( CV_COSTR_EURO, 0D ) +  CalcoliUtili.getCostoProduzioneServizi( getPosizione() ) +
                           CalcoliUtili.getCeSpsDipEuroAbbattimento( getPosizione() ) + CalcoliUtili.getCeServiziEuroMax( getPosizione() )
                           + CalcoliUtili.getAltriCostiServizi( getPosizione() );
    
    double maxvbs_50 = 0D;
    double maxvbs_100 = 0D;
    double maxvbs_200 = 0D;
    double maxvbs_300 = 0D;
    double maxvbs_500 = 0D;
    
    // With zero or negative indirect costs the ratio would divide by zero or flip sign, so every
    // cap falls back to the raw VBS_EURO.
    if (TOT_COSTI_IND>0){
	  	 // Each maxvbs_N caps VBS_EURO at N/100 times TOT_COSTI_IND, scaled back by the month
	  	 // weighting; the ratio test is done on the weighted VBS, so the cap is divided by
	  	 // getPonderazioneMesi(). Example: TOT_COSTI_IND 100000, weighting 1, VBS_EURO 700000
	  	 // gives a ratio of 7, so maxvbs_500 becomes 500000.
	  	 if ( ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND)> 5D) {            	
	           maxvbs_500 = ( 5D*TOT_COSTI_IND )/ getPonderazioneMesi();
	      } else {
	         maxvbs_500 = VBS_EURO;}
	
	      if (((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND) > 3D) { 
	           maxvbs_300 = (3D * TOT_COSTI_IND) / getPonderazioneMesi(); 
	      } else {
	         maxvbs_300 = VBS_EURO;    }
	
	      if ( ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND)> 2D) {
	           maxvbs_200 = ( 2D * TOT_COSTI_IND) /getPonderazioneMesi();
	      } else {
	         maxvbs_200 = VBS_EURO;    }
	
	     if ( ((VBS_EURO *getPonderazioneMesi())/TOT_COSTI_IND)> 1D) {
	           maxvbs_100 = ( 1D * TOT_COSTI_IND) / getPonderazioneMesi();
	      } else {
	         maxvbs_100 = VBS_EURO;    }
	
	     if ( ((VBS_EURO *getPonderazioneMesi())/TOT_COSTI_IND)> 0.5D) {
	           maxvbs_50 = ( 0.5D * TOT_COSTI_IND) / getPonderazioneMesi();
	      } else {
	         maxvbs_50 = VBS_EURO;    }
    } else 
    {
    	maxvbs_50 = VBS_EURO; 
    	maxvbs_100 = VBS_EURO; 
    	maxvbs_200 = VBS_EURO;
    	maxvbs_300 = VBS_EURO; 
    	maxvbs_500 = VBS_EURO; 
    }
            
    
    // impostazione parametri per pesature differenti in funzione dei limiti delle VBS
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_100, 1000D), 0.5 ) * getPonderazioneMesi()) * FC ) ); //16
    
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_100, 10000D), 0.5 ) * getPonderazioneMesi()) * FC ) ); //17
    
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_100, 100000D), 0.5 ) * getPonderazioneMesi()) * FC ) ); //18
    
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_200, 1000D), 0.5 ) * getPonderazioneMesi()) * FC ) ); //19
    
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_300, 1000D), 0.5 ) * getPonderazioneMesi()) * FC ) ); //20
    
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_50, 1000D), 0.5 ) * getPonderazioneMesi()) * FC ) ); //21
    
    variabiliReg.addElement( new Double( ( CalcoliUtili.getCeServiziEuroMax( posizione ) 
    		  + CalcoliUtili.getAltsCanOmagLibEuro( posizione ) ) * FC ) ); //22
    
    variabiliReg.addElement( new Double( ( CalcoliUtili.getCeServiziEuroMax( posizione )
    		+ CalcoliUtili.getCeSpsDipEuroAbbattimento(  posizione ) + CalcoliUtili.getAltriCostiServizi( posizione ) + 
          CalcoliUtili.getOneriGiornaliOmaggio( posizione ) ) * FC ) ); //23
    
    variabiliReg.addElement( new Double( ( CV_PROD_POS_COSTR_EURO + CalcoliUtili.getAltsCanOmagLibEuro( getPosizione() ) + 
    		CalcoliUtili.getCeSpsDipEuroAbbattimento( getPosizione() ) + CalcoliUtili.getCeServiziEuroMax( getPosizione()) ) * FC ) ); //24
    
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_100, 1000D), 0.7 ) * getPonderazioneMesi()) * FC ) ); //25
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_100, 10000D), 0.7 ) * getPonderazioneMesi()) * FC ) ); //26
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_200, 1000D), 0.7 ) * getPonderazioneMesi()) * FC ) ); //27
    // This entry uses a floor of 10000 on maxvbs_300, unlike entries 20, 27 and 31, which use
    // 1000.
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_300, 10000D), 0.7 ) * getPonderazioneMesi()) * FC ) ); //28


    // Linear counterparts of 16-21; maxvbs_500 alone is floored at 10000.
    variabiliReg.addElement( new Double( ( max( maxvbs_100, 1000D ) * getPonderazioneMesi()) * FC ) ); //29
    variabiliReg.addElement( new Double( ( max( maxvbs_200, 1000D ) * getPonderazioneMesi()) * FC ) ); //30
    variabiliReg.addElement( new Double( ( max( maxvbs_300, 1000D ) * getPonderazioneMesi()) * FC ) ); //31
    variabiliReg.addElement( new Double( ( max( maxvbs_500, 10000D) * getPonderazioneMesi()) * FC )); //32
    
    // This entry repeats the share weighting of entry 3, but on log10 of the floored capped
    // revenue with the df2red* factors. df2red belongs to the D00C01 share, and D01901 + D02001
    // take the largest of df2red1..df2red5. The 1000 floor keeps log10 at least 3.
    variabiliReg.addElement(new Double( ( getDoubleValue("D00C01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red + 
                                       ( getDoubleValue("D00D01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red_pro +
                                       ( getDoubleValue("D00E01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red_reg +
                                       ( getDoubleValue("D00F01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red1 +
                                       ( getDoubleValue("D00G01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red2 +
                                       ( getDoubleValue("D00H01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red3 +
                                       ( getDoubleValue("D00I01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red4 +
                                       ( getDoubleValue("D00L01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red5 + 
                                       (getDoubleValue("D01901") + getDoubleValue("D02001") ) / 100D * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * max( new double[] {  df2red1, df2red2, df2red3, df2red4, df2red5 } ) ) ); //33

    variabiliReg.addElement( new Double(  ( getDoubleValue("D00C01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red + 
                                       ( getDoubleValue("D00D01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red_pro +
                                       ( getDoubleValue("D00E01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red_reg +
                                       ( getDoubleValue("D00F01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red1 +
                                       ( getDoubleValue("D00G01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red2 +
                                       ( getDoubleValue("D00H01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red3 +
                                       ( getDoubleValue("D00I01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red4 +
                                       ( getDoubleValue("D00L01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red5 +
                                       ( getDoubleValue("D01901") + getDoubleValue("D02001") ) / 100D * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * max( new double[] {  df2red1, df2red2, df2red3, df2red4, df2red5 } ) ) ); //34


    variabiliReg.addElement( new Double(  ( getDoubleValue("D00C01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red + 
                                       ( getDoubleValue("D00D01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red_pro +
                                       ( getDoubleValue("D00E01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red_reg +
                                       ( getDoubleValue("D00F01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red1 +
                                       ( getDoubleValue("D00G01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red2 +
                                       ( getDoubleValue("D00H01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red3 +
                                       ( getDoubleValue("D00I01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red4 +
                                       ( getDoubleValue("D00L01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red5 +
                                       ( getDoubleValue("D01901") + getDoubleValue("D02001") ) / 100D * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * max( new double[] {  df2red1, df2red2, df2red3, df2red4, df2red5 } ) ) ); //35


    // Same shape as 33-35, but with maxvbs_500 floored at 10000, so log10 is at least 4.
    variabiliReg.addElement( new Double(  ( getDoubleValue("D00C01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red + 
                                       ( getDoubleValue("D00D01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red_pro +
                                       ( getDoubleValue("D00E01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red_reg +
                                       ( getDoubleValue("D00F01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red1 +
                                       ( getDoubleValue("D00G01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red2 +
                                       ( getDoubleValue("D00H01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red3 +
                                       ( getDoubleValue("D00I01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red4 +
                                       ( getDoubleValue("D00L01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red5 +
                                       ( getDoubleValue("D01901") + getDoubleValue("D02001") ) / 100D * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * max( new double[] {  df2red1, df2red2, df2red3, df2red4, df2red5 } ) ) ); //36

                             // The order of the elements is their position as regression variables
                             // 1 to 36, so inserting or reordering entries shifts every later
                             // index.
                             return variabiliReg;
  }

}
