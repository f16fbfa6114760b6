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
	 * Builds the regression variables. Each value is known only by its position in the returned
	 * Vector, so adding, removing or reordering any addElement call shifts the meaning of every
	 * later element.
	 */
	private Vector calcolaRegressioneEmiliaRomagna() throws Exception{
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		Vector<Double> variabiliReg = new Vector<Double>();

		// ridDRF_COST_POS: max(D05301+D02801+esistenze ultra art.93-D05401-D02901-rimanenze ultra art.93, 0)
		double DRF_COST_POS = max(getDoubleValue("D05301")+getDoubleValue("D02801")+CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				-(getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0);
		variabiliReg.addElement(new Double(DRF_COST_POS));


		// ridDRF_TOTCOSTI: totale costi
		double DRF_TOTCOSTI = new Double(
				(CV_PROD_POS_COSTR_EURO + 
				 CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+
				 CalcoliUtili.getCeServiziEuroMax(getPosizione())+
				 CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
				 )*FC+DRF_COST_POS).doubleValue();
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));

		// ridDRF_TOGLIE_RAPP_IMP: totale costi ripartito per quote di attività
		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*DRF_TOTCOSTI*df2prco+
				getDoubleValue("D00D01_NEW")/100*DRF_TOTCOSTI*df2prpv+
				getDoubleValue("D00E01_NEW")/100*DRF_TOTCOSTI*df2prre+
				getDoubleValue("D00F01_NEW")/100*DRF_TOTCOSTI*df2prar1+
				getDoubleValue("D00G01_NEW")/100*DRF_TOTCOSTI*df2prar2+
				getDoubleValue("D00H01_NEW")/100*DRF_TOTCOSTI*df2prar3+
				getDoubleValue("D00I01_NEW")/100*DRF_TOTCOSTI*df2prar4+
				getDoubleValue("D00L01_NEW")/100*DRF_TOTCOSTI*df2prar5+
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*DRF_TOTCOSTI*max(new double [] {df2prar1,df2prar2,df2prar3,df2prar4,df2prar5})
		));



		// ridDRF_TOTCOSTI10: Math.pow(ridDRF_TOTCOSTI,0.9)
		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.9)));

		// ridDRF_CO_LOC_NOLEG: canoni, omaggi e noleggi * FC
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())* FC));


		// ridDRF_TOT_COS_MAX
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)+
				CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)+
				CalcoliUtili.getAltsCanOmagLibEuro(posizione)
		)*FC));

		// ridDRF_CE_SERVIZI
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())* FC));

		// ridDRF_CESPS_DIP
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())* FC));		

		// ridDRF_COST_ALT: max(CV_COSTR_EURO + costo produzione servizi,0)*FC + ridDRF_COST_POS
		variabiliReg.addElement(new Double(
										(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()),0)) *FC+
										max(getDoubleValue("D05301")+getDoubleValue("D02801")+CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
												  -(getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0)
										));
		// ridDRF_COST_ALT10: max(CV_COSTR_EURO + costo produzione servizi,0)*FC
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()),0)) *FC));

		// addetti (formule 99 e 98) * FC * df2ret
		variabiliReg.addElement(
				new Double(((
						max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()),0))+ numeroAddetti.calcola(numeroAddetti.FORMULA_98, getPosizione())
				) * FC*df2ret)
		);


		// ricavi limitati a un multiplo (5, 3, 2, 1, 0.5) del totale costi indiretti
		double TOT_COSTI_IND=max(CV_COSTR_EURO,0) + CalcoliUtili.getCostoProduzioneServizi(getPosizione())+
								CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+
								CalcoliUtili.getCeServiziEuroMax(getPosizione())+
								CalcoliUtili.getAltriCostiServizi(getPosizione())
								;
		// These defaults are never used, because both branches below assign all five caps.
		double maxvbs_500 = 0.0;
		double maxvbs_300 = 0.0;
		double maxvbs_200 = 0.0;
		double maxvbs_100 = 0.0;
		double maxvbs_50 = 0.0;
		
		// With zero or negative indirect costs there is no meaningful ratio, and dividing would
		// give infinity or a sign flip. Every cap then falls back to the uncapped VBS_EURO.
		if(TOT_COSTI_IND>0){
			// The comparison uses the month-weighted revenue. The cap is divided by the weighting,
			// so that after the later multiplication by getPonderazioneMesi() it equals exactly k
			// times TOT_COSTI_IND. Example: VBS_EURO=100000, weighting 0.5, TOT_COSTI_IND=20000
			// gives ratio 2.5. That caps maxvbs_200 at 80000, which becomes 40000 = 2*20000 once
			// weighted, while maxvbs_300 and maxvbs_500 stay at 100000.
			if(VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>5){
				maxvbs_500 = 5 * TOT_COSTI_IND/getPonderazioneMesi();
			}else{
				maxvbs_500 = VBS_EURO;
			}
			// Because the multiples decrease (5, 3, 2, 1, 0.5), the caps satisfy maxvbs_50 <=
			// maxvbs_100 <= maxvbs_200 <= maxvbs_300 <= maxvbs_500 <= VBS_EURO whenever
			// TOT_COSTI_IND > 0 and the weighting is positive.
			if(VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>3){
				maxvbs_300 = 3 * TOT_COSTI_IND/getPonderazioneMesi();
			}else{
				maxvbs_300 = VBS_EURO;
			}
			if(VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>2){
				maxvbs_200 = 2 * TOT_COSTI_IND/getPonderazioneMesi();
			}else{
				maxvbs_200 = VBS_EURO;
			}
			if(VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>1){
				maxvbs_100 = 1 * TOT_COSTI_IND/getPonderazioneMesi();
			}else{
				maxvbs_100 = VBS_EURO;
			}
			if(VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>0.5){
				maxvbs_50 = 0.5 * TOT_COSTI_IND/getPonderazioneMesi();
			}else{
				maxvbs_50 = VBS_EURO;
			}
		}else{
			maxvbs_50 = VBS_EURO;	
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}

		// radice quadrata dei ricavi limitati, con soglia minima
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,1000),0.5  )*getPonderazioneMesi()*FC));
		// This is the same capped revenue with a higher floor. It differs from the previous
		// element only when maxvbs_100 is below 10000.
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,10000),0.5  )*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,100000),0.5  )*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200,1000),0.5  )*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(Math.pow( max(maxvbs_300,1000),0.5  )*getPonderazioneMesi()*FC));

		// ridDRF_ANN9_OMAG_CAN
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(getPosizione())+
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC));
		// ridDRF_ANN10_110
		variabiliReg.addElement(new Double((CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione())+
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+
				CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+
				CalcoliUtili.getCeServiziEuroMax(getPosizione()))*FC));

		// ricavi limitati, con soglia minima
		variabiliReg.addElement(new Double(max(maxvbs_100,1000)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(max(maxvbs_100,10000)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(max(maxvbs_200,1000)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(max(maxvbs_300,1000)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(max(maxvbs_300,10000)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(max(maxvbs_500,10000)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(max(maxvbs_50,1000)*getPonderazioneMesi()*FC));

		// logaritmo dei ricavi limitati, ripartito per quote di attività
		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red+
				getDoubleValue("D00D01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red_pro+
				getDoubleValue("D00E01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red_reg+
				getDoubleValue("D00F01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red1+
				getDoubleValue("D00G01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red2+
				getDoubleValue("D00H01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red3+
				getDoubleValue("D00I01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red4+
				getDoubleValue("D00L01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red5+				
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1,df2red2,df2red3,df2red4,df2red5})
		));

		// This has the same structure as the previous element, using the maxvbs_200 cap with floor
		// 1000.
		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red+
				getDoubleValue("D00D01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red_pro+
				getDoubleValue("D00E01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red_reg+
				getDoubleValue("D00F01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red1+
				getDoubleValue("D00G01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red2+
				getDoubleValue("D00H01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red3+
				getDoubleValue("D00I01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red4+
				getDoubleValue("D00L01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red5+				
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1,df2red2,df2red3,df2red4,df2red5})
		));

		// This uses the maxvbs_300 cap with floor 10000. The next element uses the same cap with
		// floor 1000, so the two differ only below 10000.
		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red+
				getDoubleValue("D00D01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red_pro+
				getDoubleValue("D00E01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red_reg+
				getDoubleValue("D00F01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red1+
				getDoubleValue("D00G01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red2+
				getDoubleValue("D00H01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red3+
				getDoubleValue("D00I01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red4+
				getDoubleValue("D00L01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red5+				
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1,df2red2,df2red3,df2red4,df2red5})
		));

		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red+
				getDoubleValue("D00D01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red_pro+
				getDoubleValue("D00E01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red_reg+
				getDoubleValue("D00F01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red1+
				getDoubleValue("D00G01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red2+
				getDoubleValue("D00H01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red3+
				getDoubleValue("D00I01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red4+
				getDoubleValue("D00L01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red5+				
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1,df2red2,df2red3,df2red4,df2red5})
		));

		// This uses the maxvbs_500 cap with floor 10000.
		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red+
				getDoubleValue("D00D01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red_pro+
				getDoubleValue("D00E01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red_reg+
				getDoubleValue("D00F01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red1+
				getDoubleValue("D00G01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red2+
				getDoubleValue("D00H01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red3+
				getDoubleValue("D00I01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red4+
				getDoubleValue("D00L01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red5+				
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1,df2red2,df2red3,df2red4,df2red5})
		));

		// This uses the maxvbs_50 cap with floor 1000. It is the tightest cap, at half of
		// TOT_COSTI_IND once weighted.
		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red+
				getDoubleValue("D00D01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red_pro+
				getDoubleValue("D00E01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red_reg+
				getDoubleValue("D00F01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red1+
				getDoubleValue("D00G01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red2+
				getDoubleValue("D00H01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red3+
				getDoubleValue("D00I01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red4+
				getDoubleValue("D00L01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red5+				
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1,df2red2,df2red3,df2red4,df2red5})
		));

		return variabiliReg;
	}
	
}
