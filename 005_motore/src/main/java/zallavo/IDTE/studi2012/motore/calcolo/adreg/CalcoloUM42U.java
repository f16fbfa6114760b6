/*
 * Builds the positional input vectors for another study calculation on top of Calcolo. getAD
 * copies ten fields, or pairs of fields summed, from the position map. getRegressione derives
 * production value, costs, partners and capital goods, and reads the territorial clusters and unit
 * count to form a weighted production share. It also writes terr_ponderata back into the position
 * data through impostaTerrPonderata, so calling it changes that map. The module getters return
 * fresh classic aggi and scorporo modules together with the same discriminant, matrix and ventile
 * modules as the sibling calculation.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: CalcoloUM42U</p>
 * <p>Description: classe che estende la classe Calcolo per istanziare il calcolo
 * UM-42U</p>
 */
public class CalcoloUM42U extends Calcolo {

  public CalcoloUM42U(Hashtable posizione) throws Exception {
    super(posizione);
  }

  /**
   * Ten elements; the third and fourth each sum two fields (D00401 + D00301, D00501 + D01701), the
   * others copy one field each.
   */
  public Vector getAD() throws Exception {
    Vector variabiliAD = new Vector();

    variabiliAD.addElement(new Double(this.getDoubleValue("D00101")));
    variabiliAD.addElement(new Double(this.getDoubleValue("D00201")));
    variabiliAD.addElement(new Double(this.getDoubleValue("D00401") + this.getDoubleValue("D00301")));
    variabiliAD.addElement(new Double(this.getDoubleValue("D00501") + this.getDoubleValue("D01701")));
    variabiliAD.addElement(new Double(this.getDoubleValue("D00601")));
    variabiliAD.addElement(new Double(this.getDoubleValue("D01001")));
    variabiliAD.addElement(new Double(this.getDoubleValue("D01101")));
    variabiliAD.addElement(new Double(this.getDoubleValue("D01501")));
    variabiliAD.addElement(new Double(this.getDoubleValue("D01801")));
    variabiliAD.addElement(new Double(this.getDoubleValue("D02201")));

    return variabiliAD;

  }

  /**
   * Six group descriptions in a fixed order, built anew on each call.
   */
  public String[] getDescrizioniGruppiOmogenei() {
    String[] desGruOmo = {
        "Ortopedie con offerta integrata da servizi",
        "Ortopedie",
        "Punti vend. con offerta preval. di strum., attrezzature medicali/elettromedicali e arredi sanitari/ambulatoriali",
        "Punti vendita con offerta prevalente di ausili uditivi",
        "Punti vendita che presentano un assortimento alquanto ampio",
        "Sanitarie"};
    return desGruOmo;
  }

  public Vector getRegressione() throws Exception {
    Vector  variabiliReg = new Vector();
    NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
    // A KNNUCV value equal to the string "-1" selects getCvProdCondDeltaArt93; any other value is
    // read as a double. A present KNNUCV must be a String, because of the cast.
    double CV_PROD_POS_EURO=0;

    //forzo il ritorno a quello condizionato senza le modifiche
    //(art 93)
    if(posizione.get("KNNUCV") != null &&
          ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
      CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
    else
    CV_PROD_POS_EURO = new Double(this.getDoubleValue("KNNUCV")).doubleValue();

    //CAMPO TOT_COSTI
    double AL_COSTI_SPS_EURO =   new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
                                            +
                                            CalcoliUtili.getCeServiziEuro(getPosizione())
                                            +
                                            CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();

    // Uses getCeServiziEuro, and AL_COSTI_SPS_EURO is itself also emitted as a regression element.
    double TOT_COSTI = new Double(CV_PROD_POS_EURO +
                                  AL_COSTI_SPS_EURO).doubleValue();

    // Only the FORMULA_92 term is floored at zero before the FORMULA_91 term is added.
    double SOCI_COL_N = new Double(max(0,numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) +
                                   numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione)).doubleValue();

    // Read without a floor at zero; it is used below only under a square root.
    double VBS_EURO = new Double(CalcoliUtili.getBeniStrumentaliMobili(this.getPosizione())).doubleValue();

    // Only the third, fifth and sixth cluster entries (indices 2, 4, 5) feed the share; the full
    // array is stored through impostaTerrPonderata.
    double TERPOND[] = getClustersTerritoriali(zallavo.IDTE.studi2012.libreria.io.SystemPath.FILE_COMTR,  new String[]{"B00101"}, false, false);
    double n3 = TERPOND[2],
           n5 = TERPOND[4],
           n6 = TERPOND[5],
           n = getUnitaLocaliCompilate( new String[]{"B00101"});

    // Imposta il campo ausiliario "terr_ponderata" nell'hastable dei dati
    // correnti del contribuente
    this.impostaTerrPonderata(TERPOND);

    // Sums the municipal income differentials over the B00101 entries and rounds them to four
    // decimals.
    double DF2RET = CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(zallavo.IDTE.studi2012.libreria.io.SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"}, false),4);

    //ALTS_CAN_OMAG_LIB_EURO
    variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(posizione)));
    //AL_COSTI_SPS_EURO
    variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
    //TOT_COSTI
    variabiliReg.addElement(new Double(min(TOT_COSTI,100000)));
    //TOT_COSTI
    variabiliReg.addElement(new Double(min(TOT_COSTI,30000)));
    //CAMPO TOT_COSTI
    variabiliReg.addElement(new Double(min(TOT_COSTI,60000)));
    // Two capped production-value variants come before the uncapped value.
    variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,100000)));
    variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,15000)));
    variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
    // Scales production value by the share of the selected clusters, e.g. n3 = 1, n5 = 0, n6 = 1,
    // n = 4 gives CV × 0.5. With n = 0 the floating division yields NaN or infinity instead of
    // throwing.
    variabiliReg.addElement(new Double(CV_PROD_POS_EURO * ((n3+n5+n6)/n)));
    //SOCI_COL_RETR
    variabiliReg.addElement(new Double(SOCI_COL_N * DF2RET));
    // Square root of capital goods times the month weighting, e.g. 40000 with weighting 1 gives
    // 200; a negative VBS_EURO gives NaN.
    variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5) * this.getPonderazioneMesi()));
    //CAMPO TOT_COSTI
    variabiliReg.addElement(new Double(TOT_COSTI));

     // Twelve elements: ALTS, AL_COSTI, 3 capped totals, 2 capped CV, CV, weighted CV,
     // SOCI_COL_RETR, root VBS and TOT_COSTI.
     return variabiliReg;
  }


  /**
   * Each module getter returns a new instance per call.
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

  protected TipologiaScorporo getTipologiaScorporo(){
    return TipologiaScorporo.SCORPORO_CLASSICO;
  }

  /**
   * Unlike the sibling calculation, the saving, computability and coefficient modules here are the
   * classic ones.
   */
  protected ISalvaCampiAggi getModuloSalvaCampiAggi(){
    return new SalvaCampiAggiClassico();
  }

  protected IAggiCalcolabili getModuloAggiCalcolabili(){
    return new AggiCalcolabiliClassico();
  }

  protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo(){
    return new CoefficienteScorporoClassico();
  }

  protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori(){
    return new MetodologiaScorporaValoriClassico();
  }

}
