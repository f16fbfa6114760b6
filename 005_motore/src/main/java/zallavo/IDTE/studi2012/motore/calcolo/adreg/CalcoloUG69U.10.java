package zallavo.IDTE.studi2012.motore.calcolo.adreg;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import java.util.Vector;

public class CalcoloUG69U extends Calcolo {

  /**
   * FC is read here as a multiplier on euro amounts but is never assigned in this class.
   */
  double FC;

  double CV_COSTR_EURO;
  double CV_PROD_POS_COSTR_EURO;
  double VBS_EURO;
  double df2red1;
  double df2red2;
  double df2red3;
  double df2red4;
  double df2red5;
  double df2red;
  double df2red_pro;
  double df2red_reg;
  double df2ret;

  /**
   * Builds the regression inputs as a plain list: each value is identified only by its position,
   * so inserting, removing or reordering an entry shifts every later one.
   */
  private Vector calcolaRegressioneUmbria() throws Exception {

    NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

    Vector<Double> variabiliReg = new Vector<Double>();

    // The inventory difference (openings minus closings) is clamped at zero, so a net decrease
    // never lowers the cost totals.
    double DRF_COST_POS = max(getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
        - (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0);

    variabiliReg.addElement(new Double(DRF_COST_POS));

    // FC scales the euro cost items but not DRF_COST_POS, which is added after the multiplication.
    double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
        + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC + DRF_COST_POS).doubleValue();
    variabiliReg.addElement(new Double(DRF_TOTCOSTI));
    // The same total raised to 0.80 is a separate entry; both positions are kept.
    variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.80)));

    variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) * FC));
    variabiliReg.addElement(new Double(
        ((CalcoliUtili.getCeServiziEuroMax(posizione) + CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) + CalcoliUtili.getAltsCanOmagLibEuro(posizione)) * FC)));

    variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione()) * FC));
    variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));

    // This recomputes DRF_COST_POS inline, so it equals the next entry plus DRF_COST_POS. Changes
    // to the inventory formula must be made in both places.
    variabiliReg.addElement(new Double(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC
        + max(
            getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
                - (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0)));

    // Here the sum of CV_COSTR_EURO and production service costs is clamped as a whole, unlike
    // TOT_COSTI_IND below, where only CV_COSTR_EURO is clamped.
    variabiliReg.addElement(new Double(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC));

    // Only the FORMULA_99 count is clamped at zero; the FORMULA_98 count is added as returned.
    variabiliReg.addElement(new Double((max(numeroAddetti.calcola(NumeroAddetti.FORMULA_99, getPosizione()), 0) + numeroAddetti.calcola(
        NumeroAddetti.FORMULA_98, getPosizione()))
        * FC * df2ret));

    // These are the indirect costs the VBS caps are measured against. A negative CV_COSTR_EURO
    // counts as zero here.
    double TOT_COSTI_IND = (max(CV_COSTR_EURO, 0) + CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
        + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltriCostiServizi(getPosizione()));

    double maxvbs_50 = 0;
    double maxvbs_100 = 0;
    double maxvbs_200 = 0;
    double maxvbs_300 = 0;
    double maxvbs_500 = 0;
    // The guard keeps the ratios below from dividing by zero; with no positive indirect costs
    // every cap falls back to VBS_EURO unchanged.
    if (TOT_COSTI_IND > 0) {
      // Each maxvbs_k caps VBS_EURO at k times the indirect costs, comparing in month-weighted
      // terms and dividing the cap back by the weighting. Example with weighting 1, TOT_COSTI_IND
      // 100 and VBS_EURO 400: the ratio is 4, so maxvbs_500 stays 400, maxvbs_300 becomes 300,
      // maxvbs_200 200, maxvbs_100 100 and maxvbs_50 50.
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

    // The floor of 1000 or 10000 keeps the square root away from zero and negative values and sets
    // a minimum contribution. For example, maxvbs_100 of 400 counts as 1000, giving about 31.6
    // before weighting and FC.
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC));
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000), 0.5) * getPonderazioneMesi() * FC));
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 100000), 0.5) * getPonderazioneMesi() * FC));
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC));
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_500, 10000), 0.5) * getPonderazioneMesi() * FC));
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_50, 1000), 0.5) * getPonderazioneMesi() * FC));

    variabiliReg.addElement(new Double(
        (CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC));

    variabiliReg.addElement(new Double(
        (max(maxvbs_100, 1000) * getPonderazioneMesi() * FC)));

    variabiliReg.addElement(new Double(
        (max(maxvbs_200, 1000) * getPonderazioneMesi() * FC)));

    variabiliReg.addElement(new Double(
        (max(maxvbs_300, 1000) * getPonderazioneMesi() * FC)));

    variabiliReg.addElement(new Double(
        (max(maxvbs_300, 10000) * getPonderazioneMesi() * FC)));

    // The log10 floor of 1000 makes every log term at least 3 (4 with the 10000 floor), so it is
    // never negative or undefined. Each D00x01_NEW value is divided by 100 and weighted by its own
    // df2red factor. D01901 plus D02001 take the largest of df2red1 to df2red5.
    variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red
        + getDoubleValue("D00D01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_pro
        + getDoubleValue("D00E01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_reg
        + getDoubleValue("D00F01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red1
        + getDoubleValue("D00G01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red2
        + getDoubleValue("D00H01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red3
        + getDoubleValue("D00I01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red4
        + getDoubleValue("D00L01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red5
        + (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC)
        * max(new double[] { df2red1, df2red2, df2red3, df2red4, df2red5 })));

    variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red
        + getDoubleValue("D00D01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_pro
        + getDoubleValue("D00E01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_reg
        + getDoubleValue("D00F01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red1
        + getDoubleValue("D00G01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red2
        + getDoubleValue("D00H01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red3
        + getDoubleValue("D00I01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red4
        + getDoubleValue("D00L01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red5
        + (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC)
        * max(new double[] { df2red1, df2red2, df2red3, df2red4, df2red5 })));

    // This entry and the next differ only in the log floor (10000 here, 1000 next), so they are
    // kept as separate positions.
    variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red
        + getDoubleValue("D00D01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red_pro
        + getDoubleValue("D00E01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red_reg
        + getDoubleValue("D00F01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red1
        + getDoubleValue("D00G01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red2
        + getDoubleValue("D00H01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red3
        + getDoubleValue("D00I01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red4
        + getDoubleValue("D00L01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red5
        + (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC)
        * max(new double[] { df2red1, df2red2, df2red3, df2red4, df2red5 })));

    variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red
        + getDoubleValue("D00D01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_pro
        + getDoubleValue("D00E01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_reg
        + getDoubleValue("D00F01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red1
        + getDoubleValue("D00G01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red2
        + getDoubleValue("D00H01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red3
        + getDoubleValue("D00I01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red4
        + getDoubleValue("D00L01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red5
        + (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC)
        * max(new double[] { df2red1, df2red2, df2red3, df2red4, df2red5 })));

    return variabiliReg;
  }

}
