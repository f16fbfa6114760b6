/*
 * Builds the positional input vectors for one study calculation on top of Calcolo, reading every
 * value from the taxpayer's position Hashtable. getAD assembles nine discriminant-analysis
 * variables from raw fields, an employee count from NumeroAddetti and summed field expressions
 * evaluated by GestisciFormule. getRegressione derives cost, production-value, partner and
 * capital-goods figures through CalcoliUtili and expands them into 27 capped variants. Values
 * carry no names, only their position in each Vector. The remaining overrides return fresh module
 * instances for the discriminant, matrix and ventile loading and the aggi/scorporo handling, with
 * aggi modules of the 2010 technical specification.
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

/**
 * <p>Title: CalcoloUM41U</p>
 * <p>Descrizione : classe che estende la classe Calcolo per istanziare il calcolo
 * UM-41U</p>
 */
public class CalcoloUM41U extends Calcolo {

  public CalcoloUM41U(Hashtable posizione) throws Exception {
    super(posizione);
  }

  public Vector getAD() throws Exception {
    Vector VariabiliAD = new Vector();
    // The NumeroAddetti instance is obtained for the month weighting; the same weighting also
    // serves below as the lower bound for the employee count.
    NumeroAddetti num = NumeroAddetti.getInstance(this.getPonderazioneMesi());
    double NUM_ADD=0.0;

    /*CALCOLO DEL NUM_ADD...*/
    if(isCodFisc())
       NUM_ADD = num.calcola(num.FORMULA_121, posizione);
    else
       NUM_ADD = num.calcola(num.FORMULA_122, posizione);

    // Floors the count at the month weighting, e.g. a weighting of 0.5 and a formula result of 0.2
    // give NUM_ADD = 0.5, while 3.0 stays 3.0.
    NUM_ADD = NUM_ADD < this.getPonderazioneMesi() ? this.getPonderazioneMesi() : NUM_ADD;
    VariabiliAD.addElement(new Double(NUM_ADD));

    /*QCD_CST_PROVV_VEN_EURO*/
    double QCD_CST_PROVV_VEN_EURO = this.getDoubleValue("D05501");
    VariabiliAD.addElement(new Double(QCD_CST_PROVV_VEN_EURO));

    /*TIPVEN_BANCO_P*/
    double TIPVEN_BANCO_P = this.getDoubleValue("D00101");
    VariabiliAD.addElement(new Double(TIPVEN_BANCO_P));

    /*TIPVEN_TERR_P*/
    double TIPVEN_TERR_P = this.getDoubleValue("D00201");
    VariabiliAD.addElement(new Double(TIPVEN_TERR_P));

    /*TIPVEN_SELFSERVICE_P*/
    double TIPVEN_SELFSERVICE_P = this.getDoubleValue("D00301");
    VariabiliAD.addElement(new Double(TIPVEN_SELFSERVICE_P));

    /*PROD_INFO*/
    double PROD_INFO = this.getDoubleValue("D00801") + this.getDoubleValue("D00901") + this.getDoubleValue("D01001");
    // Sums three raw fields, read individually through getDoubleValue, rather than evaluating an
    // expression string.
    VariabiliAD.addElement(new Double(PROD_INFO));

    /*MACCATUF*/
    double MACCATUF = GestisciFormule.calcolaEspressione("D01101 + D01201 + D01301 + D01401 + D01501 + D01601", this.getPosizione());
    // The expression string is evaluated against the whole position map, so every field it names
    // is resolved there.
    VariabiliAD.addElement(new Double(MACCATUF));

    /*MOBIUFFI*/
    double MOBIUFFI = GestisciFormule.calcolaEspressione("D01701 + D01801", this.getPosizione());
    VariabiliAD.addElement(new Double(MOBIUFFI));

    /*ASSICONS*/
    double ASSICONS = GestisciFormule.calcolaEspressione("D02401 + D02501", this.getPosizione());
    VariabiliAD.addElement(new Double(ASSICONS));

    // Nine elements in this order: NUM_ADD, QCD_CST_PROVV_VEN_EURO, the three TIPVEN shares,
    // PROD_INFO, MACCATUF, MOBIUFFI, ASSICONS.
    return VariabiliAD;
  }

  /**
   * Returns thirteen group descriptions in a fixed order; a new array is built on each call.
   */
  public String[] getDescrizioniGruppiOmogenei() {
    String[] desGruOmo = {
        "Ingrossi con offerta prevalente di mobili",
        "Ingrossi con offerta prevalente di prodotti informatici",
        "Ingrossi con assortimento ampio",
        "Ingrossi con offerta generalmente integrata da servizi",
        "Ingrossi con offerta generalmente integrata da servizi di pi\u00f9 grandi dimensioni",
        "Ingrossi con offerta prev. prodotti informatici che effettuano per lo piu' la vendita sul territorio",
        "Ingrossi con offerta prev. prod. elettronici e attrezz. ufficio di pi\u00f9 grandi dim. che effettuano per lo piu' la vend. sul territorio",
        "Ingrossi che effettuano prevalentemente la vendita a libero servizio (self-service)",
        "Ingrossi con offerta prev. prod. informatici che effettuano per lo piu' la vendita al banco",
        "Ingrossi con assortimento ampio che effettuano prevalentemente la vendita al banco",
        "Ingrossi con offerta prev. prod. elettronici e attrezz. ufficio che effettuano per lo piu' la vend. sul territorio",
        "Ingrossi con assortimento ampio che effettuano per lo pi\u00f9 la vendita sul territorio",
        "Ingrossi con offerta prev. prod. informatici di pi\u00f9 grandi dim. che effettuano per lo piu' la vend. sul territorio"};
    return desGruOmo;
  }

  public Vector getRegressione() throws Exception {
    Vector VariabiliReg = new Vector();
    NumeroAddetti num = NumeroAddetti.getInstance(this.getPonderazioneMesi());
    // If KNNUCV holds the string "-1", the value comes from getCvProdCondDeltaArt93; otherwise
    // KNNUCV is read as a double. KNNUCV must be stored as a String when present, because the cast
    // would fail otherwise.
    double CVPROD_POS_EURO=0.0;

     //forzo il ritorno a quello condizionato senza le modifiche
     //(art 93)
    if(posizione.get("KNNUCV") != null &&
       ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
       CVPROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
    else
       CVPROD_POS_EURO = new Double(this.getDoubleValue("KNNUCV")).doubleValue();

    // Sums the municipal differentials from the SMCOMP3 file over the B00101 entries, then rounds
    // the sum to four decimals with roundSas8.
    double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP3, "B00101", new String[]{"B00101"}, true), 4);

    /*CALCOLI UTILI PER LE VARIABILI DI REGRESSIONE SECCHE*/
    double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0)).doubleValue();
    // The sum of three cost components; CVPROD_POS_EURO is added to it to give TOT_COSTI.
    double AL_COSTI_SPS_EURO  = new Double( CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
                                           +
                                           CalcoliUtili.getCeServiziEuroMax(getPosizione()))
                                           .doubleValue()
                                           +
                                           CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione());

    double TOT_COSTI =  new Double(CVPROD_POS_EURO + AL_COSTI_SPS_EURO).doubleValue();


    /*ALTS_CAN_OMAG_LIB_EURO*/
    double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(getPosizione());
    VariabiliReg.addElement(new Double(ALTS_CAN_OMAG_LIB_EURO));

    /*CE_SERVIZI_EURO*/
    double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(getPosizione());
    // The primitive double is autoboxed to a Double, like the explicit wrappers elsewhere.
    VariabiliReg.addElement(CE_SERVIZI_EURO);

    /*CE_SPS_DIP_EURO*/
    double CE_SPS_DIP_EURO=max(0.00, CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
    // Clamped so a negative abatement result contributes 0 to this element.
    VariabiliReg.addElement(new Double(CE_SPS_DIP_EURO));

    /*CVPROD_POS*/
    VariabiliReg.addElement(new Double(min(CVPROD_POS_EURO,1000000)));
    // The caps follow the thresholds' string order (1000000, 120000, 1500000, 20000 …), not their
    // numeric order, so each position holds a specific cap. Example: CVPROD_POS_EURO = 150000
    // gives 150000, 120000, 150000, 20000, 150000, 150000, 30000, 40000 and so on.
    VariabiliReg.addElement(new Double(min(CVPROD_POS_EURO,120000)));
    VariabiliReg.addElement(new Double(min(CVPROD_POS_EURO,1500000)));
    VariabiliReg.addElement(new Double(min(CVPROD_POS_EURO,20000)));
    VariabiliReg.addElement(new Double(min(CVPROD_POS_EURO,200000)));
    VariabiliReg.addElement(new Double(min(CVPROD_POS_EURO,2000000)));
    VariabiliReg.addElement(new Double(min(CVPROD_POS_EURO,30000)));
    VariabiliReg.addElement(new Double(min(CVPROD_POS_EURO,40000)));
    VariabiliReg.addElement(new Double(min(CVPROD_POS_EURO,500000)));
    VariabiliReg.addElement(new Double(min(CVPROD_POS_EURO,580000)));
    VariabiliReg.addElement(new Double(min(CVPROD_POS_EURO,700000)));
    VariabiliReg.addElement(new Double(min(CVPROD_POS_EURO,900000)));
    // The uncapped value closes the thirteen production-value elements.
    VariabiliReg.addElement(new Double(CVPROD_POS_EURO));

    /*SOCI_COL_N SOCI_COL_RETR*/
    double SOCI_COL_N = new Double(max(0,num.calcola(num.FORMULA_92, posizione)) +
                                   num.calcola(num.FORMULA_91, posizione)).doubleValue();
    // Only the FORMULA_92 term is floored at zero; the FORMULA_91 term is added as computed.
    VariabiliReg.addElement(new Double(SOCI_COL_N));
    // Weights the partner count by the rounded differential, e.g. 2 × 1.2345 = 2.469.
    double SOCI_COL_RETR = SOCI_COL_N * df2ret;
    VariabiliReg.addElement(SOCI_COL_RETR);

    // Three capped TOT_COSTI variants; the uncapped total is added later, after
    // TOTSER_CAN_OMAG_LIB_EURO.
    VariabiliReg.addElement(new Double(min(TOT_COSTI,1000000)));
    VariabiliReg.addElement(new Double(min(TOT_COSTI,50000)));
    VariabiliReg.addElement(new Double(min(TOT_COSTI,80000)));

    // Reuses the two components already added above, without the employee-cost part.
    double TOTSER_CAN_OMAG_LIB_EURO = ALTS_CAN_OMAG_LIB_EURO + CE_SERVIZI_EURO;
    VariabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);

    VariabiliReg.addElement(new Double(TOT_COSTI));

    /*VBS_200-2000-500-POND-EURO (24,25,26,27)*/
    double VBS_200 = min(VBS_EURO,200000) * this.getPonderazioneMesi();
    // VBS_EURO was floored at zero when read. Each cap is applied before weighting: VBS 300000
    // with weighting 0.5 gives 100000, 150000, 150000 and, uncapped, 150000.
    VariabiliReg.addElement(new Double(VBS_200));
    double VBS_2000 = min(VBS_EURO,2000000) * this.getPonderazioneMesi();
    VariabiliReg.addElement(new Double(VBS_2000));
    double VBS_500 = min(VBS_EURO,500000) * this.getPonderazioneMesi();
    VariabiliReg.addElement(new Double(VBS_500));
      /*VARIABILE DI REGRESSIONE VBS_POND_EURO*/

    double VBS_POND_EURO = VBS_EURO * this.getPonderazioneMesi();
    VariabiliReg.addElement(new Double(VBS_POND_EURO));

    // 27 elements: 3 cost components, 13 production-value entries, 2 partner entries, 3 capped
    // totals, TOTSER, TOT_COSTI and 4 capital-goods entries.
    return VariabiliReg;
  }

  /**
   * This override and the module getters after it each return a new instance on every call.
   */
  public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
    return new CalcoloDiscriminanteMatriciale();
  }

  public CaricatoreMatrici getModuloCaricatoreMatriciRegressione(){
    return new CaricatoreMatriciAnalDiscRegrSerializzate();
  }


  public CaricatoreVentili getModuloCaricatoreVentili() {
    return new CaricatoreVentiliFormattati();
  }


  /**
   * Selects the classic scorporo, while the modules that follow come from the 2010 technical
   * specification, except the classic value-splitting method.
   */
  protected TipologiaScorporo getTipologiaScorporo(){
    return TipologiaScorporo.SCORPORO_CLASSICO;
  }

  protected ISalvaCampiAggi getModuloSalvaCampiAggi(){
    return new SalvaCampiAggiSpecificaTecnicaAggi2010();
  }

  protected IAggiCalcolabili getModuloAggiCalcolabili(){
    return new AggiCalcolabiliSpecificaTecnicaAggi2010();
  }

  protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo(){
    return new CoefficienteScorporoSpecificaTecnicaAggi2010();
  }

  protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori(){
    return new MetodologiaScorporaValoriClassico();
  }
}
