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

	// Costruisce il vettore delle variabili di regressione per il calcolo Calabria
	private java.util.Vector calcolaRegressioneCalabria() throws Exception {
		// The headcount calculator is obtained for the current month weighting, so both formulas
		// below use the same ponderazione as the revenue caps.
		NumeroAddetti calcolatoreNumeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		java.util.Vector vctVariabiliRegressione = new java.util.Vector();

		//1) determinazione delle variabili utilizzate nel modello di regressione

		// DRF_COST_POS max((D05301+D02801+esistenze ultra art.93) - (D05401+D02901+rimanenze ultra art.93) ; 0)
		double	DRF_COST_POS= max(getDoubleValue("D05301") +  getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())  -(getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())) , 0d);									
		// Each addElement fills the next position of the regression vector, so position is the
		// variable's identity. Inserting, removing or reordering a line shifts every later index.
		vctVariabiliRegressione.addElement(new Double(DRF_COST_POS));	// [0] DRF_COSTPOS					
							
		// DRF_TOTCOSTI = (costi)*FC + DRF_COST_POS
		double	DRF_TOTCOSTI= new Double( (CV_PROD_POS_COSTR_EURO + 
			 							   CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + 
			 							   CalcoliUtili.getCeServiziEuroMax(getPosizione()) + 
			 							   CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) )*FC+DRF_COST_POS).doubleValue();
		// FC scales the cost items, but DRF_COST_POS is added after the multiplication and is not
		// scaled.
		vctVariabiliRegressione.addElement(new Double(DRF_TOTCOSTI)); // [1] DRF_TOTCOSTI

		// Same total cost as [1], truncated at 2,000,000. Example: 3,500,000 enters as 2,000,000.
		vctVariabiliRegressione.addElement(new Double(min(DRF_TOTCOSTI, 2000000d)));
				
		// D00C01_NEW*0.01*DRF_TOTCOSTI* df2prco +
		// D00D01_NEW*0.01* DRF_TOTCOSTI*df2prpv + 
		// D00E01_NEW*0.01*DRF_TOTCOSTI*df2prre + 
		// D00F01_NEW*0.01*DRF_TOTCOSTI*df2prar1+
		// D00G01_NEW*0.01*DRF_TOTCOSTI*df2prar2+
		// D00H01_NEW*0.01*DRF_TOTCOSTI*df2prar3+
		// D00I01_NEW*0.01*DRF_TOTCOSTI*df2prar4+
		// D00L01_NEW*0.01*DRF_TOTCOSTI*df2prar5+
		// (D01901+D02001)*0.01*DRF_TOTCOSTI*
	    // mass (df2prar1 df2prar2 df2prar3 df2prar4 df2prar5)
		
		vctVariabiliRegressione.addElement(new Double(getDoubleValue("D00C01_NEW")/100.0*DRF_TOTCOSTI* df2prco  +
				   								       (getDoubleValue("D00D01_NEW")/100.0)* DRF_TOTCOSTI*df2prpv +
				   								       (getDoubleValue("D00E01_NEW")/100.0)*DRF_TOTCOSTI*df2prre  +
				   								       (getDoubleValue("D00F01_NEW")/100.0)*DRF_TOTCOSTI*df2prar1 +
				   								       (getDoubleValue("D00G01_NEW")/100.0)*DRF_TOTCOSTI*df2prar2 +
				   								       (getDoubleValue("D00H01_NEW")/100.0)*DRF_TOTCOSTI*df2prar3 +
				   								       (getDoubleValue("D00I01_NEW")/100.0)*DRF_TOTCOSTI*df2prar4 +
				   								       (getDoubleValue("D00L01_NEW")/100.0)*DRF_TOTCOSTI*df2prar5 +
				   								       (getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*DRF_TOTCOSTI*max(new double [] {df2prar1, df2prar2, df2prar3, df2prar4, df2prar5})
				   								       ));
	
		// Squared total cost divided by one million keeps the magnitude near the linear term.
		// Example: 2,000,000 gives 4,000,000.
		vctVariabiliRegressione.addElement(new Double( (DRF_TOTCOSTI* DRF_TOTCOSTI/1000000d) ));

		vctVariabiliRegressione.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) * FC));
			
		// altri costi per servizi e oneri per giornali e omaggi
		vctVariabiliRegressione.addElement(new Double((
				CalcoliUtili.getAltriCostiServizi(posizione) + 
				CalcoliUtili.getOneriGiornaliOmaggio(posizione))*FC));
		
		vctVariabiliRegressione.addElement(new Double(  (
				CalcoliUtili.getCeServiziEuroMax(posizione) + 
				CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)			+ 
				CalcoliUtili.getAltsCanOmagLibEuro(posizione)
				) * FC) );
		
		vctVariabiliRegressione.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione()) * FC));

		vctVariabiliRegressione.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));
		
		// costi di produzione positivi piu' variazione rimanenze positiva
		vctVariabiliRegressione.addElement(new Double(
				max( 
					CV_COSTR_EURO +
					CalcoliUtili.getCostoProduzioneServizi(getPosizione()),
					0d)
					* FC +
									max( 
										(getDoubleValue("D05301") +  getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())) -
										(getDoubleValue("D05401")  + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),									 
										0d)
				));
		
		// Same floored production cost as the previous element, without the inventory term.
		vctVariabiliRegressione.addElement(new Double(
				max(
					CV_COSTR_EURO +
					CalcoliUtili.getCostoProduzioneServizi(getPosizione()),
					0d)* FC
					));
		
		// costo per godimento beni di terzi (locazione)
		vctVariabiliRegressione.addElement(new Double(CalcoliUtili.getCostoGodBeniTerLocazione(getPosizione()) * FC));
		
		// numero addetti (formule 99 e 98)
		vctVariabiliRegressione.addElement(new Double( (max(calcolatoreNumeroAddetti.calcola(calcolatoreNumeroAddetti.FORMULA_99, getPosizione()), 0) + 
				   					   			        calcolatoreNumeroAddetti.calcola(calcolatoreNumeroAddetti.FORMULA_98, getPosizione())) * FC * df2ret) );

		// Only CV_COSTR_EURO is floored at zero here, whereas the production-cost variables below
		// floor the sum with getCostoProduzioneServizi. The two totals can differ when that sum is
		// negative.
		double TOT_COSTI_IND = max(CV_COSTR_EURO , 0) +
		 					   						CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + 
		 					   						CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + 
		 					   						CalcoliUtili.getCeServiziEuroMax(getPosizione()) + 
		 					   						CalcoliUtili.getAltriCostiServizi(getPosizione());
		
		// VBS_EURO limitato a multipli di TOT_COSTI_IND
		double maxvbs_50 = 0, maxvbs_100 = 0, maxvbs_200 = 0, maxvbs_300 = 0, maxvbs_500 = 0;
		// When indirect costs are zero or negative, no ratio is computed, which avoids dividing by
		// TOT_COSTI_IND. Every cap then falls back to the uncapped VBS_EURO.
		if (TOT_COSTI_IND >0d) {
			// The ratio is taken on annualised revenue (VBS_EURO times getPonderazioneMesi()), but
			// the cap is stored in unweighted terms by dividing back. Later lines multiply by
			// getPonderazioneMesi() again. Example: VBS_EURO 100000, ponderazione 1, TOT_COSTI_IND
			// 40000 gives a ratio of 2.5, so maxvbs_500 and maxvbs_300 stay 100000, maxvbs_200
			// becomes 80000, maxvbs_100 becomes 40000 and maxvbs_50 becomes 20000.
			if ((VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND)> 5d) {
				maxvbs_500 = 5d * TOT_COSTI_IND/getPonderazioneMesi();	
			} else {
				maxvbs_500 = VBS_EURO;
			}
			
			if ( (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND)> 3d) {
				maxvbs_300 = 3d * TOT_COSTI_IND/getPonderazioneMesi();	
			} else {
				maxvbs_300 = VBS_EURO;
			}
			
			if ((VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND)> 2d) {
				maxvbs_200 = 2d * TOT_COSTI_IND/getPonderazioneMesi();		
			} else {
				maxvbs_200 = VBS_EURO;
			}
	
			if ( (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND)> 1d) {
				maxvbs_100= 1d * TOT_COSTI_IND/getPonderazioneMesi();	
			} else {
				maxvbs_100 = VBS_EURO;
			}
	
			if ((VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND)> 0.5d) {
				maxvbs_50 = 0.5d* TOT_COSTI_IND/getPonderazioneMesi();		
			} else {
				maxvbs_50 = VBS_EURO;
			}
		} else {
			// The fallback applies to all five caps together, so they remain equal to each other
			// when TOT_COSTI_IND is not positive.
			maxvbs_50 = VBS_EURO;
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}

		// The pairs of cost items are summed before FC is applied, each pair forming a single
		// variable.
		vctVariabiliRegressione.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)	+ CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione))*FC));
		vctVariabiliRegressione.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)	+ CalcoliUtili.getAltsCanOmagLibEuro(posizione))*FC));

		
		// Capped revenue is floored before being re-annualised and scaled by FC, so even zero
		// revenue yields 1000 or 10000 times the month weighting.
		vctVariabiliRegressione.addElement(new Double(max(maxvbs_100,1000)*getPonderazioneMesi()*FC));
		vctVariabiliRegressione.addElement(new Double(max(maxvbs_100,10000)*getPonderazioneMesi()*FC));
		vctVariabiliRegressione.addElement(new Double(max(maxvbs_200,1000)*getPonderazioneMesi()*FC));
		vctVariabiliRegressione.addElement(new Double(max(maxvbs_500,10000)*getPonderazioneMesi()*FC));
		vctVariabiliRegressione.addElement(new Double(max(maxvbs_50,1000)*getPonderazioneMesi()*FC));
		
		// The revenue floor of 10000 keeps the log10 argument positive and makes 4 its smallest
		// value. Each area share in percent (divided by 100) weights its own df2red coefficient.
		vctVariabiliRegressione.addElement(new Double(
						(getDoubleValue("D00C01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red  	+
		   	            (getDoubleValue("D00D01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red_pro +
		   				(getDoubleValue("D00E01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red_reg +
					   	(getDoubleValue("D00F01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red1  +
					   	(getDoubleValue("D00G01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red2  +
					   	(getDoubleValue("D00H01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red3  +
					   	(getDoubleValue("D00I01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red4  +
					   	(getDoubleValue("D00L01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red5  +
					   	(getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1, df2red2, df2red3, df2red4, df2red5})
					   	));
					
		
		// Same weighted sum as the previous element, but with a floor of 1000, so log10 is never
		// below 3.
		vctVariabiliRegressione.addElement(new Double(
						(getDoubleValue("D00C01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red  +
		   				(getDoubleValue("D00D01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red_pro  +
		   				(getDoubleValue("D00E01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red_reg  +
					   	(getDoubleValue("D00F01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red1    +
					   	(getDoubleValue("D00G01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red2    +
					   	(getDoubleValue("D00H01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red3    +
					   	(getDoubleValue("D00I01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red4    +
					   	(getDoubleValue("D00L01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red5    +
					   	(getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*
					   	max(new double [] {df2red1, df2red2, df2red3, df2red4, df2red5})
					   	));
					
		
		vctVariabiliRegressione.addElement(new Double(
						(getDoubleValue("D00C01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red  +
		   				(getDoubleValue("D00D01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red_pro  +
		   				(getDoubleValue("D00E01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red_reg  +
					   	(getDoubleValue("D00F01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red1    +
					   	(getDoubleValue("D00G01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red2    +
					   	(getDoubleValue("D00H01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red3    +
					   	(getDoubleValue("D00I01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red4    +
					   	(getDoubleValue("D00L01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red5    +
					   	(getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*
					   	max(new double [] {df2red1, df2red2, df2red3, df2red4, df2red5})
					   	));
					
		
		vctVariabiliRegressione.addElement(new Double(					
						(getDoubleValue("D00C01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red  +
		   				(getDoubleValue("D00D01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red_pro  +
		   				(getDoubleValue("D00E01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red_reg  +
					   	(getDoubleValue("D00F01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red1    +
					   	(getDoubleValue("D00G01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red2    +
					   	(getDoubleValue("D00H01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red3    +
					   	(getDoubleValue("D00I01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red4    +
					   	(getDoubleValue("D00L01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red5    +
					   	(getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* 
					   	max(new double [] {df2red1, df2red2, df2red3, df2red4, df2red5})
					   	));  
					
		
		// The 500% cap pairs with the 10000 floor here, matching the un-logged maxvbs_500 element
		// at 177.
		vctVariabiliRegressione.addElement(new Double(					
						(getDoubleValue("D00C01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red  +
		   				(getDoubleValue("D00D01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red_pro  +
		   				(getDoubleValue("D00E01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red_reg  +
					   	(getDoubleValue("D00F01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red1    +
					   	(getDoubleValue("D00G01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red2    +
					   	(getDoubleValue("D00H01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red3    +
					   	(getDoubleValue("D00I01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red4    +
					   	(getDoubleValue("D00L01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red5    +
					   	(getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* 
					   	max(new double [] {df2red1, df2red2, df2red3, df2red4, df2red5})
					   	));
					
		
		vctVariabiliRegressione.addElement(new Double(
						(getDoubleValue("D00C01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red  +
		   				(getDoubleValue("D00D01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red_pro  +
		   				(getDoubleValue("D00E01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red_reg  +
					   	(getDoubleValue("D00F01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red1    +
					   	(getDoubleValue("D00G01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red2    +
					   	(getDoubleValue("D00H01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red3    +
					   	(getDoubleValue("D00I01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red4    +
					   	(getDoubleValue("D00L01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red5    +
					   	(getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* 
					   	max(new double [] {df2red1, df2red2, df2red3, df2red4, df2red5})
					   	));
					
			
		// The returned vector holds Double values in insertion order.
		return(vctVariabiliRegressione);
	
	}

}
