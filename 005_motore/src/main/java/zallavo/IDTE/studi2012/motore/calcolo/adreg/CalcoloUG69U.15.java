package zallavo.IDTE.studi2012.motore.calcolo.adreg;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import java.util.Vector;

public class CalcoloUG69U extends Calcolo {

    double VBS_EURO;
    double CV_COSTR_EURO;
    double CV_PROD_POS_COSTR_EURO;

  //variabili DF per regressione Puglia 69U

  double  df2prco;
  double  df2prpv;
  double  df2prre;
  double  df2prar1;
  double  df2prar2;
  double  df2prar3;
  double  df2prar4;
  double  df2prar5;

    double  df2red1;
    double  df2red2;
    double  df2red3;
    double  df2red4;
    double  df2red5;

    double  df2red;
    double  df2red_pro;
    double  df2red_reg;
    double  df2ret;
    double  FC;

    /**
     * Builds the regression variables as an unnamed list, so a value's position in the Vector is
     * its only identity. Inserting, removing or reordering any addElement shifts every later
     * variable. The fields read here, such as VBS_EURO, FC and the df2* coefficients, must already
     * hold their values before this runs.
     */
    private Vector calcolaRegressionePuglia() throws Exception {
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        Vector<Double> variabiliReg = new Vector();
        // Net change of the two paired item groups, each with its ultra-art.93 term, floored at
        // zero so a decrease never yields a negative variable.
        double DRF_COST_POS = max(getDoubleValue("D05301") + getDoubleValue("D02801") +
                CalcoliUtili.getEsistenzeUltraArt93(getPosizione()) - (getDoubleValue("D05401") + getDoubleValue("D02901") +
                        CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0);
        variabiliReg.addElement(new Double(DRF_COST_POS));
        // Cost components are scaled by FC, while DRF_COST_POS is added unscaled after the
        // multiplication.
        double DRF_TOTCOSTI = new Double
                ((CV_PROD_POS_COSTR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC + DRF_COST_POS
                ).doubleValue();
        variabiliReg.addElement(new Double(DRF_TOTCOSTI));
        // Same total costs, truncated at 50000.
        variabiliReg.addElement(new Double(min(DRF_TOTCOSTI, 50000)));
        // Each share field is divided by 100 and weights total costs with its own df2pr*
        // coefficient. The shares of D01901 and D02001 together take the largest of the five
        // df2prar* coefficients.
        variabiliReg.addElement(new Double(
                getDoubleValue("D00C01_NEW") / 100 * DRF_TOTCOSTI * df2prco +
                        getDoubleValue("D00D01_NEW") / 100 * DRF_TOTCOSTI * df2prpv +
                        getDoubleValue("D00E01_NEW") / 100 * DRF_TOTCOSTI * df2prre +
                        getDoubleValue("D00F01_NEW") / 100 * DRF_TOTCOSTI * df2prar1 +
                        getDoubleValue("D00G01_NEW") / 100 * DRF_TOTCOSTI * df2prar2 +
                        getDoubleValue("D00H01_NEW") / 100 * DRF_TOTCOSTI * df2prar3 +
                        getDoubleValue("D00I01_NEW") / 100 * DRF_TOTCOSTI * df2prar4 +
                        getDoubleValue("D00L01_NEW") / 100 * DRF_TOTCOSTI * df2prar5 +
                        (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * DRF_TOTCOSTI * max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5})));
        variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.9)));
        variabiliReg.addElement(new Double(
                (CalcoliUtili.getCeServiziEuroMax(posizione) + CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) + CalcoliUtili.getAltsCanOmagLibEuro(posizione)) * FC));
        variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));
        variabiliReg.addElement(new Double(
                max((CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione())), 0) * FC));
        // Only the FORMULA_99 count is floored at zero before adding FORMULA_98. The sum is scaled
        // by FC and df2ret.
        variabiliReg.addElement(new Double((
                max(numeroAddetti.calcola(NumeroAddetti.FORMULA_99, getPosizione()), 0) + numeroAddetti.calcola(NumeroAddetti.FORMULA_98, getPosizione())) * FC * df2ret));

        // Only CV_COSTR_EURO is floored at zero here. The other cost terms enter with their own
        // sign, so the total can still be zero or negative.
        double TOT_COSTI_IND =
                max(CV_COSTR_EURO, 0) +
                        CalcoliUtili.getCostoProduzioneServizi(getPosizione()) +
                        CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) +
                        CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
                        CalcoliUtili.getAltriCostiServizi(getPosizione());

        double maxvbs_50 = 0;
        double maxvbs_100 = 0;
        double maxvbs_200 = 0;
        double maxvbs_300 = 0;
        double maxvbs_500 = 0;

        // VBS_EURO limitato a un multiplo dei costi indiretti
        if (TOT_COSTI_IND > 0) {
            // Each cap compares VBS_EURO scaled by getPonderazioneMesi() with the indirect costs,
            // and the capped value is divided back by it, so every maxvbs_* stays in the same
            // unscaled unit as VBS_EURO. For example, with VBS_EURO 100000, ponderazione 1 and
            // TOT_COSTI_IND 20000, the ratio is 5, which is not above 5, so maxvbs_500 stays
            // 100000. The other caps give 60000, 40000, 20000 and 10000.
            if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 5) {
                maxvbs_500 = 5 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_500 = VBS_EURO;
            }
            if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 3) {
                maxvbs_300 = 3 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_300 = VBS_EURO;
            }
            if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 2) {
                maxvbs_200 = 2 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_200 = VBS_EURO;
            }
            if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 1) {
                maxvbs_100 = 1 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_100 = VBS_EURO;
            }
            if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 0.5) {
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

        // The 1000 floor keeps the square root defined and bounded below when the capped VBS is
        // zero or negative. For example, sqrt(1000) is about 31.6 before ponderazione and FC.
        variabiliReg.addElement(new Double(
                Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                Math.pow(max(maxvbs_300, 1000), 0.5) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                Math.pow(max(maxvbs_300, 10000), 0.5) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                Math.pow(max(maxvbs_500, 10000), 0.5) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                (CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione())) * FC));
        variabiliReg.addElement(new Double(
                (CV_PROD_POS_COSTR_EURO + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione())) * FC));
        // These three use the same maxvbs_100 with different floors: 1000, 10000 and 100000. Below
        // a floor, the variable is constant.
        variabiliReg.addElement(new Double(
                max(maxvbs_100, 1000) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                max(maxvbs_100, 10000) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                max(maxvbs_100, 100000) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                max(maxvbs_200, 1000) * getPonderazioneMesi() * FC));

      //regressione sul logaritmo di maxvbs_100
        variabiliReg.addElement(new Double(
                getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red +
                getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
      //regressione sul logaritmo di maxvbs_200
        variabiliReg.addElement(new Double(
                getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red +
                getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
      //regressione sul logaritmo di maxvbs_300
        variabiliReg.addElement(new Double(
                getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red +
                getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
      //regressione sul logaritmo di maxvbs_50
        variabiliReg.addElement(new Double(
                getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red +
                getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));

        return variabiliReg;

    }

}
