/*
 * Computes the input variables of study VG61H for one taxpayer position held in a Hashtable. getAD
 * builds the vector for the discriminant analysis and getRegressione builds the vector for the
 * regression. Both read answer fields by code through methods inherited from Calcolo and return
 * Vectors whose values are identified only by their position. The remaining methods choose the
 * concrete modules used with these vectors: matrix-based discriminant calculation, loaders for
 * serialized matrices and formatted ventili, and the classic scorporo with the 2010 aggi
 * specification modules.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloVG61H extends Calcolo
{

  private static final String[] SETTMERC =
  {
    "D001", "D002", "D003", "D004", "D005", "D006", "D007", "D008", "D009", "D010"};

  private Hashtable codMerc;
  /**
   * Merchandise-sector totals for the VG61H codes, rebuilt at the start of every getAD call; all
   * four MM_ sums read from it.
   */
  private Hashtable settMercHT;

  /**
   * Only hands the input table to Calcolo; the sector table is not built until getAD runs.
   */
  public CalcoloVG61H(Hashtable posizione) throws Exception
  {
    super(posizione);
  }

  public Vector getAD() throws Exception
  {
    Vector VariabiliAD = new Vector();
    this.codMerc = new Hashtable();
    // Rebuilt on each call, so the sector sums always reflect the current contents of the position
    // rather than an earlier call.
    this.settMercHT = sommaVarCode("VG61H");

    // "Z00501": tipo agente -> "1" = monomandatario, "2" = plurimandatario

    double QZ_TIPO_AGENTE_MONO_SN, QZ_TIPO_AGENTE_PLURI_SN;

    // The employee count uses formula 121 when isCodFisc() is true and formula 122 otherwise; both
    // are weighted by the months factor passed to getInstance.
    NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(getPonderazioneMesi());
    double numAdd;
    if (isCodFisc()) {
      numAdd = numeroAddetti.calcola(NumeroAddetti.FORMULA_121, getPosizione());
    } else {
      numAdd = numeroAddetti.calcola(NumeroAddetti.FORMULA_122, getPosizione());
    }
    // Floors the count at the months weighting, so with a weighting of 1 a computed 0.4 becomes 1.
    if (numAdd<getPonderazioneMesi()) numAdd=getPonderazioneMesi();

    // The two flags are mutually exclusive and both stay 0 unless Z00101 equals 1; Z00501 then
    // picks the mono (1) or the pluri (2) flag, and any other value leaves both at 0.
    if ( (getDoubleValue("Z00501") == 1) && (getDoubleValue("Z00101") == 1))
      QZ_TIPO_AGENTE_MONO_SN = 1.0;
    else
      QZ_TIPO_AGENTE_MONO_SN = 0.0;

    if ( (getDoubleValue("Z00501") == 2) && (getDoubleValue("Z00101") == 1))
      QZ_TIPO_AGENTE_PLURI_SN = 1.0;
    else
      QZ_TIPO_AGENTE_PLURI_SN = 0.0;

    double WPERCAGE;
    // The guard keeps the division below from running on a zero denominator; a position with no
    // shares in those six fields gets 0.
    if ( (getDoubleValue("C01602") + getDoubleValue("C01702") +
          getDoubleValue("C01802") + getDoubleValue("C01902") +
          getDoubleValue("C02002") + getDoubleValue("C02102")) > 0)
    {
      // Scales C00501 by the share of C01802 among the six fields, e.g. C00501 = 100, C01802 = 30
      // and a total of 60 give 50.
      WPERCAGE = getDoubleValue("C00501") * getDoubleValue("C01802") /
          (getDoubleValue("C01602") + getDoubleValue("C01702") +
           getDoubleValue("C01802") + getDoubleValue("C01902") +
           getDoubleValue("C02002") + getDoubleValue("C02102"));
    }
    else
    {
      WPERCAGE = 0.0;
    }

    // Each MM_ variable adds several sommaSetMerc calls over the sector table, one per code bound
    // pair; equal bounds such as 104, 104 name a single code.
    double MM_LEGNAMI_COSTRUZ = sommaSetMerc(settMercHT, 104, 104) +
        sommaSetMerc(settMercHT, 106, 109) + sommaSetMerc(settMercHT, 117, 117) +
        sommaSetMerc(settMercHT, 124, 124) + sommaSetMerc(settMercHT, 171, 171);
    // Values are appended unnamed in a fixed order, so inserting or moving any add here shifts
    // every later element of the vector.
    VariabiliAD.add(new Double(MM_LEGNAMI_COSTRUZ));

    double MM_MATERIALI_EDILIZ = sommaSetMerc(settMercHT, 105, 105) +
         sommaSetMerc(settMercHT, 111, 113) + sommaSetMerc(settMercHT, 115, 116)
         + sommaSetMerc(settMercHT, 119, 120) + sommaSetMerc(settMercHT, 122,
        122) + sommaSetMerc(settMercHT, 125, 126) +
        sommaSetMerc(settMercHT, 227, 227);
    VariabiliAD.add(new Double(MM_MATERIALI_EDILIZ));

    double MM_PORTE_SERRAM = sommaSetMerc(settMercHT, 121, 121);
    VariabiliAD.add(new Double(MM_PORTE_SERRAM));

    double MM_LEGNO_BRICO = sommaSetMerc(settMercHT, 172, 178);
    VariabiliAD.add(new Double(MM_LEGNO_BRICO));

    VariabiliAD.addElement(new Double(WPERCAGE));
    VariabiliAD.add(new Double(QZ_TIPO_AGENTE_MONO_SN));
    VariabiliAD.add(new Double(QZ_TIPO_AGENTE_PLURI_SN));
    VariabiliAD.addElement(getDoubleValue("C00501"));
    // variabili intere ponderate dei mesi
    VariabiliAD.addElement(numAdd);
    // Totals of the B00101 and B00201 answers summed across the local units.
    double CUM_UFF = getSommaUnitaLocali("B00101");
    VariabiliAD.addElement(new Double(CUM_UFF));
    double CUM_MAG = getSommaUnitaLocali("B00201");
    VariabiliAD.addElement(new Double(CUM_MAG));

    VariabiliAD.addElement(getDoubleValue("D02101"));
    VariabiliAD.addElement(getDoubleValue("D02001"));

    return VariabiliAD;

  }

  /**
   * Returns the eleven group descriptions in a fixed order on every call; their position in the
   * array is the only thing pairing each text with its group.
   */
  public String[] getDescrizioniGruppiOmogenei()
  {
    return new String[]
        {"Intermediari del comparto porte e serramenti",
        "Agenti monomandatari del comparto legno e bricolage",
        "Agenti plurimandatari del comparto legnami e materiali da costruzione",
        "Agenti monomandatari del comparto impianti e materiali per il completamento di edifici",
        "Agenti monomandatari", "Agenzie di intermediazione",
        "Agenti plurimandatari del comparto impianti e materiali per il completamento di edifici",
        "Subagenti", "Agenti plurimandatari del comparto legno e bricolage",
        "Agenti monomandatari del comparto legnami e materiali da costruzione",
        "Agenti plurimandatari"};
  }

  /**
   * Computes cost, value and volume terms for the position and appends them in a fixed order: cost
   * items, eight area terms, services, staff, production value, retributions and then fifteen
   * capped volume terms.
   */
  public Vector getRegressione() throws Exception
  {

    Vector VariabiliReg = new Vector();

    double rf_crisi = 0.0;
    double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(
        getPosizione());
    // Adds staff cost after reduction, the ALTS_CAN_OMAG_LIB amount and the capped services cost;
    // wrapping the sum in a Double and unwrapping it leaves the value unchanged.
    double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione())).doubleValue();
    // Production value from the art. 93 calculation plus the KNMACV field.
    double CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())+getDoubleValue("KNMACV")).doubleValue();
    double CE_SERV_EURO = new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())).doubleValue();
    double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(
        getPosizione());

    // TVOL1 - quota percentuale (C04101..C05201) sui ricavi
    double TVOL1 = GestisciFormule.calcolaEspressione(
        "C04101 + C04201 + C04301 + C04401 + C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201",
        getPosizione()) / 100;

    // SOCI_COL_RETR
    String[] percentualiSuiRicavi =
    {
      "C03301", "C03401", "C03501", "C03601", "C03701",
      "C03801", "C03901", "C04001", "C04101", "C04201",
      "C04301", "C04401", "C04501", "C04601", "C04701",
      "C04801", "C04901", "C05001", "C05101", "C05201"
    };
    // Both arrays hold twenty entries; at positions twelve to fourteen the codes run 15, 13, 14,
    // so reordering either array changes which code sits beside which percentage field.
    String[] codici =
    {
      "01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
      "11", "12", "15", "13", "14", "16", "17", "18", "19", "20"
    };
    double df2ret =
        getSommaDifferenzialiRegionali(SystemPath.FILE_DIFFERENZIALI_REGIONALE_RETRIBUZIONI,
                                       percentualiSuiRicavi,
                                       codici,
                                       new String[]{"C05301", "C05401"},
                                       4);

    double SOCI_COL_N;
    // The months weighting also feeds quotaA, so the deduction scales with the months counted.
    double pond=getPonderazioneMesi();
    // Example: A01002 = 100, A01102 = 50 and a weighting of 1 give 1.5 - 1 = 0.5; a negative
    // result is clamped to 0 when summed.
    double quotaA = (getDoubleValue("A01002") + getDoubleValue("A01102")) /
        100.0 - 1 * pond;
    double quotaB = getDoubleValue("A00902") / 100.0;
    double quotaC = getDoubleValue("A00802") / 100.0;
    // Divides by A00701, so with A00701 at 0 this is Infinity or NaN; double arithmetic raises no
    // exception, and the value is only used in the A00701 > 0 branch. Example: A00702 = 200,
    // X00301 = 1, A00701 = 2 give (200 - 100) / 100 = 1.
    double quotaD = (getDoubleValue("A00702") -
                     getDoubleValue("X00301") * getDoubleValue("A00702") /
                     getDoubleValue("A00701")) / 100.0;
    double quotaE = (getDoubleValue("A00702") + getDoubleValue("A00802")) / 100.0;

    if (getDoubleValue("A00701") > 0.0)
    {
      SOCI_COL_N = Math.max(0.0, quotaA) + quotaB + Math.max(0.0, quotaD) + quotaC;
    }
    else
    {
      // Without A00701 the whole of A00702 counts, together with A00802, through quotaE.
      SOCI_COL_N = Math.max(0.0, quotaA) + quotaB + quotaE;
    }

    // Scales the headcount by the regional retribution differential weighted on the revenue
    // percentages.
    double SOCI_COL_RETR = SOCI_COL_N * df2ret;

    // Each TVOLMIN term takes the six C0xx01 fields minus D01901 and clamps it between 0 and its
    // cap. Example with the 1000000 cap: 1500000 becomes 1000000 and -5 becomes 0. The same
    // expression is evaluated again for every cap.
    double TVOLMIN1000 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                 getDoubleValue("D01901"), 0), 1000000);
    double TVOLMIN1200 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                 getDoubleValue("D01901"), 0), 1200000);
    double TVOLMIN3000 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                 getDoubleValue("D01901"), 0), 3000000);
    double TVOLMIN3800 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                 getDoubleValue("D01901"), 0), 3800000);
    double TVOLMIN4000 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                 getDoubleValue("D01901"), 0), 4000000);
    double TVOLMIN4200 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                 getDoubleValue("D01901"), 0), 4200000);
    double TVOLMIN4500 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                 getDoubleValue("D01901"), 0), 4500000);
    double TVOLMIN600 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                getDoubleValue("D01901"), 0), 600000);
    double TVOLMIN6000 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                 getDoubleValue("D01901"), 0), 6000000);
    double TVOLMIN6300 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                 getDoubleValue("D01901"), 0), 6300000);
    double TVOLMIN6700 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                 getDoubleValue("D01901"), 0), 6700000);
    double TVOLMIN700 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                getDoubleValue("D01901"), 0), 700000);
    double TVOLMIN800 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                getDoubleValue("D01901"), 0), 800000);
    double TVOLMIN900 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                getDoubleValue("D01901"), 0), 900000);
    double TVOLMIN9000 = min(max(GestisciFormule.calcolaEspressione(
        "C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) -
                                 getDoubleValue("D01901"), 0), 9000000);

    // Only the caps from 3000 to 9000 get an area term: the capped volume times TVOL1, the
    // C04101..C05201 percentage total turned into a fraction (a total of 40 gives 0.4).
    double AREA_VOL3000CENTRO_SUDISOLE = TVOLMIN3000 * TVOL1;
    double AREA_VOL3800CENTRO_SUDISOLE = TVOLMIN3800 * TVOL1;
    double AREA_VOL4000CENTRO_SUDISOLE = TVOLMIN4000 * TVOL1;
    double AREA_VOL4500CENTRO_SUDISOLE = TVOLMIN4500 * TVOL1;
    double AREA_VOL6000CENTRO_SUDISOLE = TVOLMIN6000 * TVOL1;
    double AREA_VOL6300CENTRO_SUDISOLE = TVOLMIN6300 * TVOL1;
    double AREA_VOL6700CENTRO_SUDISOLE = TVOLMIN6700 * TVOL1;
    double AREA_VOL9000CENTRO_SUDISOLE = TVOLMIN9000 * TVOL1;

    // The element order below is fixed, and each value's meaning depends on its position.
    VariabiliReg.addElement(new Double(ALTS_CAN_OMAG_LIB_EURO));
    VariabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));

    VariabiliReg.addElement(new Double(AREA_VOL3000CENTRO_SUDISOLE));
    VariabiliReg.addElement(new Double(AREA_VOL3800CENTRO_SUDISOLE));
    VariabiliReg.addElement(new Double(AREA_VOL4000CENTRO_SUDISOLE));
    VariabiliReg.addElement(new Double(AREA_VOL4500CENTRO_SUDISOLE));
    VariabiliReg.addElement(new Double(AREA_VOL6000CENTRO_SUDISOLE));
    VariabiliReg.addElement(new Double(AREA_VOL6300CENTRO_SUDISOLE));
    VariabiliReg.addElement(new Double(AREA_VOL6700CENTRO_SUDISOLE));
    VariabiliReg.addElement(new Double(AREA_VOL9000CENTRO_SUDISOLE));

    VariabiliReg.addElement(new Double(CE_SERV_EURO));
    VariabiliReg.addElement(new Double(CE_SPS_DIP_EURO));

    VariabiliReg.addElement(new Double(CV_PROD_POS_EURO));
    VariabiliReg.addElement(new Double(SOCI_COL_RETR));

    // The caps are appended in name order, not numeric order (600, 700, 800 and 900 follow 4500
    // and 6700), and that order must be kept.
    VariabiliReg.addElement(new Double(TVOLMIN1000));
    VariabiliReg.addElement(new Double(TVOLMIN1200));
    VariabiliReg.addElement(new Double(TVOLMIN3000));
    VariabiliReg.addElement(new Double(TVOLMIN3800));
    VariabiliReg.addElement(new Double(TVOLMIN4000));
    VariabiliReg.addElement(new Double(TVOLMIN4200));
    VariabiliReg.addElement(new Double(TVOLMIN4500));
    VariabiliReg.addElement(new Double(TVOLMIN600));
    VariabiliReg.addElement(new Double(TVOLMIN6000));
    VariabiliReg.addElement(new Double(TVOLMIN6300));
    VariabiliReg.addElement(new Double(TVOLMIN6700));
    VariabiliReg.addElement(new Double(TVOLMIN700));
    VariabiliReg.addElement(new Double(TVOLMIN800));
    VariabiliReg.addElement(new Double(TVOLMIN900));
    VariabiliReg.addElement(new Double(TVOLMIN9000));

    return VariabiliReg;
  }

  /**
   * Each of these module getters returns a new instance on every call.
   */
  public CalcoloDiscriminante getModuloCalcoloDiscriminante()
  {
    return new CalcoloDiscriminanteMatriciale();
  }

  public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
  {
    return new CaricatoreMatriciAnalDiscRegrSerializzate();
  }

  public CaricatoreVentili getModuloCaricatoreVentili()
  {
    return new CaricatoreVentiliFormattati();
  }


  /**
   * Selects the classic scorporo type, matching the classic scorporo method returned further
   * below.
   */
  protected TipologiaScorporo getTipologiaScorporo() {
    return TipologiaScorporo.SCORPORO_CLASSICO;
  }


  /**
   * Saves the aggi fields according to the 2010 aggi specification.
   */
  protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
    return new SalvaCampiAggiSpecificaTecnicaAggi2010();
  }


  /**
   * Decides which aggi can be computed, per the 2010 aggi specification.
   */
  protected IAggiCalcolabili getModuloAggiCalcolabili() {
    return new AggiCalcolabiliSpecificaTecnicaAggi2010();
  }


  /**
   * Computes the scorporo coefficient according to the 2010 aggi specification.
   */
  protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
    return new CoefficienteScorporoSpecificaTecnicaAggi2010();
  }


  /**
   * Splits the values using the classic method, consistent with SCORPORO_CLASSICO above.
   */
  protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
    return new MetodologiaScorporaValoriClassico();
  }

}
