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
     * Builds the regressor vector in a fixed order, and each position is read as one variable, so
     * adding, removing or reordering an addElement call shifts every later variable. The df2*
     * fields, FC, VBS_EURO, CV_COSTR_EURO and CV_PROD_POS_COSTR_EURO must be set before this is
     * called, because any that is unset is read as 0.0.
     */
    private Vector calcolaRegressioneLiguria() throws Exception {
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        // Creo il vettore per contenere i valori delle variabili regressione
        Vector<Double> variabiliReg=new Vector<Double>();
        
        // Net stock change: opening stocks minus closing stocks, including those from
        // getEsistenzeUltraArt93 and getRimanenzeUltraArt93, floored at 0 so a stock build-up
        // never lowers costs. Example: 100 opening and 150 closing gives 0, not -50.
        double DRF_COST_POS = max(getDoubleValue("D05301")+getDoubleValue("D02801")+CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
                -( getDoubleValue("D05401")+getDoubleValue("D02901")+CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0);
        variabiliReg.addElement(new Double(DRF_COST_POS));
        
        
        // DRF_COST_POS is added after the multiplication, so unlike the other cost items it is not
        // scaled by FC.
        double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO
                        +CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
                        +CalcoliUtili.getCeServiziEuroMax(getPosizione())
                        +CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC+DRF_COST_POS);
        variabiliReg.addElement(new Double(DRF_TOTCOSTI));

        // Each D00x01_NEW value is a percentage split of DRF_TOTCOSTI, weighted by its own df2pr*
        // coefficient. The D01901 plus D02001 share takes the largest of df2prar1 to df2prar5.
        variabiliReg.addElement(new Double(
                          getDoubleValue("D00C01_NEW")/100*DRF_TOTCOSTI*df2prco +
                          getDoubleValue("D00D01_NEW")/100*DRF_TOTCOSTI*df2prpv +
                          getDoubleValue("D00E01_NEW")/100*DRF_TOTCOSTI*df2prre +
                          getDoubleValue("D00F01_NEW")/100*DRF_TOTCOSTI*df2prar1 +
                          getDoubleValue("D00G01_NEW")/100*DRF_TOTCOSTI*df2prar2 +
                          getDoubleValue("D00H01_NEW")/100*DRF_TOTCOSTI*df2prar3 +
                          getDoubleValue("D00I01_NEW")/100*DRF_TOTCOSTI*df2prar4 +
                          getDoubleValue("D00L01_NEW")/100*DRF_TOTCOSTI*df2prar5 +
                          (getDoubleValue("D01901")+getDoubleValue("D02001"))/100*DRF_TOTCOSTI*max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5})));

        // Powers below 1 of a negative DRF_TOTCOSTI give NaN, which can only happen when
        // CV_PROD_POS_COSTR_EURO or a CalcoliUtili term is negative.
        variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.8)));
        variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.9)));
        variabiliReg.addElement(new Double( CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())*FC));
        variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)+CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)+CalcoliUtili.getAltsCanOmagLibEuro(posizione))*FC));
        variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(posizione)*FC));
        variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)*FC));
        // The stock term repeats the DRF_COST_POS formula and is again added outside FC. If the
        // stock rule changes, both places must change together.
        variabiliReg.addElement(new Double(max((CV_COSTR_EURO+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())),0) *FC
                                          +max(getDoubleValue("D05301")+getDoubleValue("D02801") +CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
                                              -( getDoubleValue("D05401")+getDoubleValue("D02901")+CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0)));
        
        variabiliReg.addElement(new Double((max((CV_COSTR_EURO
                                                +CalcoliUtili.getCostoProduzioneServizi(getPosizione())),0)*FC)));
        // Only the FORMULA_99 count is floored at 0. The FORMULA_98 count is added as it is.
        variabiliReg.addElement(new Double((max(numeroAddetti.calcola(numeroAddetti.FORMULA_99,getPosizione()),0)+
                                            numeroAddetti.calcola(numeroAddetti.FORMULA_98,getPosizione()))*FC*df2ret));
        // Only CV_COSTR_EURO is floored here, unlike the regressors above, which floor the sum
        // with getCostoProduzioneServizi.
        double TOT_COSTI_IND = max(CV_COSTR_EURO,0)+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione())+CalcoliUtili.getAltriCostiServizi(getPosizione());
        double VBS_100=0.0;
        double VBS_200=0.0;
        double VBS_300=0.0;
        double VBS_500=0.0;
        
        // Limita il VBS a 5, 3, 2 e 1 volte i costi indiretti
        if (TOT_COSTI_IND>0){
            // The four caps are checked on the annualised value (VBS_EURO times
            // getPonderazioneMesi()) but stored back in per-period terms by dividing by the same
            // factor, so VBS_500 stays comparable with VBS_EURO. Example: VBS_EURO 60000, factor
            // 1, TOT_COSTI_IND 10000 gives a ratio of 6, so VBS_500 becomes 50000, VBS_300 30000,
            // VBS_200 20000 and VBS_100 10000.
            if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>5)
                VBS_500=5*TOT_COSTI_IND/getPonderazioneMesi();
            else
                VBS_500=VBS_EURO;
            if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>3){
                VBS_300=3*TOT_COSTI_IND/getPonderazioneMesi();
            }
            else
                VBS_300=VBS_EURO;
            if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>2){
                VBS_200=2*TOT_COSTI_IND/getPonderazioneMesi();
            }
            else
                VBS_200=VBS_EURO;
            if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>1){
                VBS_100=1*TOT_COSTI_IND/getPonderazioneMesi();
            }
            else
                VBS_100=VBS_EURO;
        }else{
            VBS_100=VBS_EURO;
            VBS_200=VBS_EURO;
            VBS_300=VBS_EURO;
            VBS_500=VBS_EURO;
            
        }
        
        // CALCOLO VBS_100
        
        variabiliReg.addElement(new Double(Math.pow(max(VBS_100,1000),0.5)*getPonderazioneMesi()*FC));
        
        // CALCOLO VBS_200
         
        variabiliReg.addElement(new Double(Math.pow(max(VBS_200,1000),0.5)*getPonderazioneMesi()*FC));
        
        variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(getPosizione())+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC));
        
        // CALCOLO VBS_100
        
        variabiliReg.addElement(new Double(Math.pow(max(VBS_100,10000),0.7)*getPonderazioneMesi()*FC));
        
        variabiliReg.addElement(new Double(max(VBS_100,1000)*getPonderazioneMesi()*FC));
        
        // CALCOLO VBS_100
        
        variabiliReg.addElement(new Double(max(VBS_100,10000)*getPonderazioneMesi()*FC));
        
        // CALCOLO VBS_200
        
        variabiliReg.addElement(new Double(max(VBS_200,1000)*getPonderazioneMesi()*FC));
        
        // CALCOLO VBS_300
        
        variabiliReg.addElement(new Double(max(VBS_300,1000)*getPonderazioneMesi()*FC));
        
        // CALCOLO VBS_500
         
        variabiliReg.addElement(new Double(max(VBS_500,10000)*getPonderazioneMesi()*FC));
        
        // The floor also keeps log10 defined and at least 3, or 4 for the VBS_500 block. The
        // D00C01_NEW to D00L01_NEW shares are weighted by df2red, df2red_pro, df2red_reg and
        // df2red1 to df2red5 in turn, and the D01901 plus D02001 share takes the largest of
        // df2red1 to df2red5.
        variabiliReg.addElement(new Double(
                    getDoubleValue("D00C01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red +
                    getDoubleValue("D00D01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red_pro+
                    getDoubleValue("D00E01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red_reg+
                    getDoubleValue("D00F01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red1+
                    getDoubleValue("D00G01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red2+
                    getDoubleValue("D00H01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red3+
                    getDoubleValue("D00I01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red4+
                    getDoubleValue("D00L01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red5+
                    (getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
        
        // CALCOLO VBS_200
        variabiliReg.addElement(new Double(
                  getDoubleValue("D00C01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red +
                  getDoubleValue("D00D01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red_pro+
                  getDoubleValue("D00E01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red_reg+
                  getDoubleValue("D00F01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red1+
                  getDoubleValue("D00G01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red2+
                  getDoubleValue("D00H01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red3+
                  getDoubleValue("D00I01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red4+
                  getDoubleValue("D00L01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red5+
                  (getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
        
        
        // CALCOLO VBS_300
        variabiliReg.addElement(new Double(
                  getDoubleValue("D00C01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red +
                  getDoubleValue("D00D01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red_pro+
                  getDoubleValue("D00E01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red_reg+
                  getDoubleValue("D00F01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red1+
                  getDoubleValue("D00G01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red2+
                  getDoubleValue("D00H01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red3+
                  getDoubleValue("D00I01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red4+
                  getDoubleValue("D00L01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red5+
                  (getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
        
        // CALCOLO VBS_500
         variabiliReg.addElement(new Double(
                  getDoubleValue("D00C01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red +
                  getDoubleValue("D00D01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red_pro+
                  getDoubleValue("D00E01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red_reg+
                  getDoubleValue("D00F01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red1+
                  getDoubleValue("D00G01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red2+
                  getDoubleValue("D00H01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red3+
                  getDoubleValue("D00I01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red4+
                  getDoubleValue("D00L01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red5+
                  (getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
         
        return variabiliReg;
    }
}
