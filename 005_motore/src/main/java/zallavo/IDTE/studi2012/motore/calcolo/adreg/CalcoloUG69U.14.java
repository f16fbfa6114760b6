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

    // Builds the regression variables for the Campania model.
    private Vector calcolaRegressioneCampania() throws Exception {

        // The staff counts below are taken for the same month weighting used in the VBS scaling.
        final NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());

        // Elements are appended in a fixed order, and each position is one regression variable.
        final Vector<Double> variabiliReg = new Vector<Double>();

        // The net change in stock is floored at 0, so a stock reduction never lowers the cost
        // variables. Both the total-cost entry and a later entry reuse this same expression.
        double DRF_COST_POS = max(
                (getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione()))
                - (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))
                , 0);
        variabiliReg.addElement(new Double(DRF_COST_POS));

        // DRF_COST_POS is added after the FC scaling, so the stock change is left unscaled by FC.
        double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC + DRF_COST_POS);
        variabiliReg.addElement(new Double(DRF_TOTCOSTI));

        // Each percentage field over 100 splits DRF_TOTCOSTI among the df2pr coefficients.
        final Double variabile_AIF_WEB = new Double((
                ((getDoubleValue("D00C01_NEW") / 100) * DRF_TOTCOSTI * df2prco)
                + ((getDoubleValue("D00D01_NEW") / 100) * DRF_TOTCOSTI * df2prpv)
                + ((getDoubleValue("D00E01_NEW") / 100) * DRF_TOTCOSTI * df2prre)
                + ((getDoubleValue("D00F01_NEW") / 100) * DRF_TOTCOSTI * df2prar1)
                + ((getDoubleValue("D00G01_NEW") / 100) * DRF_TOTCOSTI * df2prar2)
                + ((getDoubleValue("D00H01_NEW") / 100) * DRF_TOTCOSTI * df2prar3)
                + ((getDoubleValue("D00I01_NEW") / 100) * DRF_TOTCOSTI * df2prar4)
                + ((getDoubleValue("D00L01_NEW") / 100) * DRF_TOTCOSTI * df2prar5)
                + (((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * DRF_TOTCOSTI * max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5}))

        ));
        variabiliReg.addElement(variabile_AIF_WEB);

        variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.9)));

        variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) * FC));

        variabiliReg.addElement(new Double((CalcoliUtili.getAltriCostiServizi(this.posizione) + CalcoliUtili.getOneriGiornaliOmaggio(this.posizione)) * FC));

        variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(this.posizione) + CalcoliUtili.getCeSpsDipEuroAbbattimento(this.posizione) + CalcoliUtili.getAltsCanOmagLibEuro(this.posizione)) * FC));

        variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione()) * FC));

        variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));

        // The cost sum is floored at 0 before FC is applied, and the stock change is added
        // unscaled, as in DRF_TOTCOSTI.
        variabiliReg.addElement(new Double(
                (max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC)
                +
                max(
                (getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione()))
                - (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))
                , 0)
                ));

        variabiliReg.addElement(new Double(
                max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC
                ));

        variabiliReg.addElement(new Double(CalcoliUtili.getCostoGodBeniTerLocazione(getPosizione()) * FC));

        // Only the FORMULA_99 count is floored at 0; the FORMULA_98 count is added as is before
        // scaling by FC and df2ret.
        variabiliReg.addElement(new Double(
                (max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()), 0) + numeroAddetti.calcola(numeroAddetti.FORMULA_98, getPosizione()))
                * FC * df2ret));

        // Only CV_COSTR_EURO is floored here; the other cost terms enter as they are, so the total
        // can still be zero or negative.
        final double TOT_COSTI_IND = max(CV_COSTR_EURO, 0) + CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltriCostiServizi(getPosizione());

        // These stay 0 only until one branch below assigns them. Every path sets all five before
        // they are read.
        double maxvbs_50 = 0;
        double maxvbs_100 = 0;
        double maxvbs_200 = 0;
        double maxvbs_300 = 0;
        double maxvbs_500 = 0;

        // VBS capped at multiples of the indirect costs
        if (TOT_COSTI_IND > 0) {
            // Each cap applies only when the ratio of month-weighted VBS to indirect costs exceeds
            // the multiple; the cap is then rescaled back by the month weighting. With VBS_EURO
            // 1000, weighting 1 and TOT_COSTI_IND 300, the ratio is 3.33, so maxvbs_500 stays
            // 1000, maxvbs_300 becomes 900 and maxvbs_100 becomes 300.
            if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 5) {
                maxvbs_500 = 5 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_500 = VBS_EURO;
            }
            if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 3) {
                maxvbs_300 = 3 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_300 = VBS_EURO;
            }
            if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 2) {
                maxvbs_200 = 2 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_200 = VBS_EURO;
            }
            if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 1) {
                maxvbs_100 = 1 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_100 = VBS_EURO;
            }
            if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 0.5) {
                maxvbs_50 = 0.5 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_50 = VBS_EURO;
            }
        } else {
            maxvbs_50 = VBS_EURO;
            maxvbs_100 = VBS_EURO;
            maxvbs_200 = VBS_EURO;
            maxvbs_300 = VBS_EURO;
            maxvbs_500 = VBS_EURO;
        }

        // The floors (1000, 10000, 100000) bound a small or zero capped VBS from below before the
        // root, so a zero VBS still yields sqrt(1000) times the weighting and FC. The regression
        // reads these entries by position, so their order must not change.
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000), 0.5) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300, 10000), 0.5) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_500, 10000), 0.5) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_50, 1000), 0.5) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(max(maxvbs_100, 1000) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(max(maxvbs_100, 100000) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(max(maxvbs_200, 1000) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(max(maxvbs_300, 1000) * getPonderazioneMesi() * FC));

        // Each shared-percentage field, divided by 100, weights log10 of the floored capped VBS by
        // its own df2red coefficient. The floor of 1000 keeps the log at 3 or more, so it never
        // sees zero or a negative value.
        final Double variabile_VB_WEB = new Double((
                ((getDoubleValue("D00C01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red)
                + ((getDoubleValue("D00D01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red_pro)
                + ((getDoubleValue("D00E01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red_reg)
                + ((getDoubleValue("D00F01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red1)
                + ((getDoubleValue("D00G01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red2)
                + ((getDoubleValue("D00H01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red3)
                + ((getDoubleValue("D00I01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red4)
                + ((getDoubleValue("D00L01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red5)
                + (((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))

        ));
        variabiliReg.addElement(variabile_VB_WEB);

        variabiliReg.addElement(new Double(
                ((getDoubleValue("D00C01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red)
                + ((getDoubleValue("D00D01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red_pro)
                + ((getDoubleValue("D00E01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red_reg)
                + ((getDoubleValue("D00F01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red1)
                + ((getDoubleValue("D00G01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red2)
                + ((getDoubleValue("D00H01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red3)
                + ((getDoubleValue("D00I01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red4)
                + ((getDoubleValue("D00L01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red5)
                + (((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))

        ));

        variabiliReg.addElement(new Double(
                ((getDoubleValue("D00C01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red)
                + ((getDoubleValue("D00D01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red_pro)
                + ((getDoubleValue("D00E01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red_reg)
                + ((getDoubleValue("D00F01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red1)
                + ((getDoubleValue("D00G01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red2)
                + ((getDoubleValue("D00H01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red3)
                + ((getDoubleValue("D00I01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red4)
                + ((getDoubleValue("D00L01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red5)
                + (((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))

        ));

        return variabiliReg;
    }

}
