package zallavo.IDTE.studi2012.motore.calcolo.adreg;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import java.util.Vector;

public class CalcoloUG69U extends Calcolo {
  
  /**
   * These fields are read but not assigned in this method, so they must hold their values before
   * calcolaRegressioneToscana runs. FC scales nearly every cost and vbs variable below, and a zero
   * FC zeroes them.
   */
  double      //nuove variabili utilizzate nel calcolo
    VBS_EURO, 
    CV_COSTR_EURO, 
    CV_PROD_POS_COSTR_EURO, 
    df2prco, 
    df2prpv, 
    df2prre, 
    df2prar1, 
    df2prar2, 
    df2prar3, 
    df2prar4, 
    df2prar5,
    df2red1,
    df2red2,
    df2red3,
    df2red4,
    df2red5,
    df2red,
    df2red_pro,
    df2red_reg,
    df2ret,
    
    FC;//contiene il fattorecorrettivo

  /**
   * Costruisce, nell'ordine richiesto dal modello, le variabili per la regressione regionale Toscana.
   */
  private Vector calcolaRegressioneToscana() throws Exception {

    // Employee counts are computed with the same month weighting used for the vbs variables.
    NumeroAddetti na = NumeroAddetti.getInstance(getPonderazioneMesi());


    //inserisco in ordine i dati da passare al modello.
    Vector variabiliReg = new Vector();

    
    //Variabile "DRF_COST_POS":
    //==================================
    // esistenze meno rimanenze, mai negativa

    double DRF_COST_POS = max(getDoubleValue("D05301") + getDoubleValue("D02801") +
                            CalcoliUtili.getEsistenzeUltraArt93(getPosizione()) -
                            (getDoubleValue("D05401") + getDoubleValue("D02901") +
                             CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0);

    // Each element's position in the vector is its place in the model, so the order of these
    // addElement calls must not change. The method adds 28 values in all, and TOT_COSTI_IND itself
    // is never added.
    variabiliReg.addElement(new Double(DRF_COST_POS));

    //Variabile "DRF_TOTCOSTI":
    //==================================
    // costi di produzione, spese per il personale, servizi e altri costi, corretti con FC, piu' DRF_COST_POS

    double DRF_TOTCOSTI = ( CV_PROD_POS_COSTR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + 
                            CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) ) * FC + DRF_COST_POS;

    //aggiunto al vector
    variabiliReg.addElement(new Double(DRF_TOTCOSTI));

    // costi totali ripartiti secondo le percentuali D00x01_NEW
    variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * DRF_TOTCOSTI * df2prco + 
                                       getDoubleValue("D00D01_NEW") / 100 * DRF_TOTCOSTI * df2prpv +
                                       getDoubleValue("D00E01_NEW") / 100 * DRF_TOTCOSTI * df2prre +
                                       getDoubleValue("D00F01_NEW") / 100 * DRF_TOTCOSTI * df2prar1 +
                                       getDoubleValue("D00G01_NEW") / 100 * DRF_TOTCOSTI * df2prar2 +
                                       getDoubleValue("D00H01_NEW") / 100 * DRF_TOTCOSTI * df2prar3 +
                                       getDoubleValue("D00I01_NEW") / 100 * DRF_TOTCOSTI * df2prar4 +
                                       getDoubleValue("D00L01_NEW") / 100 * DRF_TOTCOSTI * df2prar5 +
                                       (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                                       DRF_TOTCOSTI * max(new double[] {df2prar1, df2prar2, df2prar3, df2prar4, df2prar5} )));

    //aggiunto al vector
    variabiliReg.addElement(new Double(Math.pow( DRF_TOTCOSTI , 0.9)));

  //aggiunto al vector
    variabiliReg.addElement(new Double(
      ( CalcoliUtili.getCeServiziEuroMax(posizione) +
       CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) + 
       CalcoliUtili.getAltsCanOmagLibEuro(posizione) ) *
        FC 
      ));
    
    //aggiunto al vector
    variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));

    //aggiunto al vector
    variabiliReg.addElement(new Double(
      (max(CV_COSTR_EURO + 
                CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) *
       FC + 
                               max(getDoubleValue("D05301") + getDoubleValue("D02801") +
                            CalcoliUtili.getEsistenzeUltraArt93(getPosizione()) -
                            (getDoubleValue("D05401") + getDoubleValue("D02901") +
                            CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0)) ));

    // This is the previous element without the stock change DRF_COST_POS. The cost sum is floored
    // at zero before FC is applied.
    variabiliReg.addElement(new Double(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC));

    //aggiunto al vector
    variabiliReg.addElement(new Double((max(na.calcola(na.FORMULA_99, getPosizione()), 0) +
                            na.calcola(na.FORMULA_98,getPosizione())) * FC * df2ret));

     //Variabile "TOT_COSTI_IND":
     //==================================
    double TOT_COSTI_IND = max(CV_COSTR_EURO, 0) +
                           CalcoliUtili.getCostoProduzioneServizi(getPosizione()) +
                           CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) +
                           CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
                           CalcoliUtili.getAltriCostiServizi(getPosizione());

    // Variabili per la regionale Toscana

    double maxvbs_50 = 0.0;
    // Each maxvbs_N is VBS_EURO capped at N/100 times the indirect costs, so maxvbs_50 is the
    // tightest cap and maxvbs_500 the loosest.
    double maxvbs_100 = 0.0;
    double maxvbs_200 = 0.0;
    double maxvbs_300 = 0.0;
    double maxvbs_500 = 0.0;
    // The cap ratio divides by TOT_COSTI_IND, so it runs only when indirect costs are positive.
    // Otherwise every maxvbs_* takes VBS_EURO unchanged. With VBS_EURO=100000, ponderazione=1 and
    // TOT_COSTI_IND=30000 the ratio is 3.33, which gives maxvbs_500=100000, maxvbs_300=90000,
    // maxvbs_200=60000, maxvbs_100=30000 and maxvbs_50=15000.
    if (TOT_COSTI_IND > 0) {
      //il vbs, rapportato alla ponderazione dei mesi, viene limitato
      //a un multiplo (5, 3, 2, 1, 0.5) dei costi indiretti.
      if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 5.0) {
        // The cap is divided by the month weighting so that, once the later variables multiply by
        // getPonderazioneMesi() again, the weighted value equals exactly 5 times TOT_COSTI_IND.
        maxvbs_500 = 5.0 * TOT_COSTI_IND / getPonderazioneMesi();
      } else maxvbs_500 = VBS_EURO;

      if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 3.0) {
        maxvbs_300 = 3.0 * TOT_COSTI_IND / getPonderazioneMesi();
      } else maxvbs_300 = VBS_EURO;

      if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 2.0) {
        maxvbs_200 = 2.0 * TOT_COSTI_IND / getPonderazioneMesi();
      } else maxvbs_200 = VBS_EURO;

      if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 1.0) {
        maxvbs_100 = 1.0 * TOT_COSTI_IND / getPonderazioneMesi();
      } else maxvbs_100 = VBS_EURO;

      if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 0.5) {
        maxvbs_50 = 0.5 * TOT_COSTI_IND / getPonderazioneMesi();
      } else maxvbs_50 = VBS_EURO;


    } else {
      // With no positive indirect costs there is no base for a cap, so the vbs passes through
      // uncapped.
      maxvbs_50 = VBS_EURO;
      maxvbs_100 = VBS_EURO;
      maxvbs_200 = VBS_EURO;
      maxvbs_300 = VBS_EURO;
      maxvbs_500 = VBS_EURO;
    }

    //aggiunto al vector
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC));

    // Same as the previous element but with a 10000 floor. The floor before the square root keeps
    // a negative or zero vbs from giving NaN or 0.
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000), 0.5) * getPonderazioneMesi() * FC));

    // Uses the 2x cap with a 1000 floor.
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC));

    // Uses the 3x cap with a 1000 floor.
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300, 1000), 0.5) * getPonderazioneMesi() * FC));

    // Uses the 3x cap with a 10000 floor.
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300, 10000), 0.5) * getPonderazioneMesi() * FC));

    // Services plus other costs only. Unlike the fifth element, this one leaves out personnel
    // costs.
    variabiliReg.addElement(new Double(( CalcoliUtili.getCeServiziEuroMax(getPosizione()) + 
                                        CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) ) * FC ));

    // These are the linear vbs variables. Each pairs a cap (50 to 500) with a floor (1000, 10000
    // or 100000), and a floor above the capped value replaces it entirely.
    variabiliReg.addElement(new Double(max(maxvbs_100, 1000) * getPonderazioneMesi() * FC));

    variabiliReg.addElement(new Double(max(maxvbs_100, 10000) * getPonderazioneMesi() * FC));

    // With a 100000 floor, any maxvbs_100 below 100000 gives the same value.
    variabiliReg.addElement(new Double(max(maxvbs_100, 100000) * getPonderazioneMesi() * FC));

    variabiliReg.addElement(new Double(max(maxvbs_200, 1000) * getPonderazioneMesi() * FC));

    variabiliReg.addElement(new Double(max(maxvbs_500, 10000) * getPonderazioneMesi() * FC));

    // Uses the tightest cap, half of the indirect costs, with a 1000 floor.
    variabiliReg.addElement(new Double(max(maxvbs_50, 1000) * getPonderazioneMesi() * FC));

    // vbs limitato, in scala logaritmica, ripartito secondo le percentuali D00x01_NEW
    variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red +
    getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red_pro +
      getDoubleValue("D00E01_NEW") / 100 * 
        (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red_reg+
        getDoubleValue("D00F01_NEW") / 100 *
      (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red1+
        getDoubleValue("D00G01_NEW") / 100 *
       (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red2+
         getDoubleValue("D00H01_NEW") / 100 *
       (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red3+
         getDoubleValue("D00I01_NEW") / 100 *
        (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red4+
        getDoubleValue("D00L01_NEW") / 100 *
       (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red5+
       (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
        (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5} )));

          // The log variables repeat the same split as the previous element, with a different cap
          // and floor each time. The floor keeps log10 at or above 4 here and never lets it see
          // zero or a negative value. The share in D01901+D02001 always uses the largest of
          // df2red1..df2red5.
          variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red +
                      getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red_pro +
                      getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red_reg +
                      getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red1 +
                      getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red2 +
                      getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red3 +
                      getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red4 +
                      getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red5 +
                         (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                             (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5} )));

          // Same split with the 1x cap and a 1000 floor, so log10 is at least 3.
          variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red +
                      getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                      getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                      getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                      getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                      getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                      getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                      getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                            (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                            (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5} )));

          // Same split with the 2x cap and a 1000 floor.
          variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red +
                      getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                      getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                      getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                      getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                      getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                      getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                      getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                            (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                            (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5} )));

          // Same split with the 3x cap and a 1000 floor.
          variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red +
                      getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                      getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                      getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                      getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                      getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                      getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                      getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                            (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                            (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5} )));

          // Same split with the 5x cap and a 10000 floor.
          variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red +
                      getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red_pro +
                      getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red_reg +
                      getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red1 +
                      getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red2 +
                      getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red3 +
                      getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red4 +
                      getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red5 + 
                         (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                         (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * 
                         max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5} )));

          // Same split with the 0.5x cap and a 1000 floor.
          variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red +
                      getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                      getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                      getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                      getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                      getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                      getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                      getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red5 + 
                         (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                         (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * 
                         max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5} )));

    // The caller relies on both the number of elements and their order, so adding or removing a
    // variable shifts every later position.
    return variabiliReg;


  }
}
