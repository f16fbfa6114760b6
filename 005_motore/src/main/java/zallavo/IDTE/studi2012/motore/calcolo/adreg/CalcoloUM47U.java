/*
 * Prepares the UM47U inputs for one position: fifteen discriminant-analysis values read directly
 * from D fields, and nine regression values built from costs, the variable production cost under
 * two caps, a headcount and movable capital goods. Unlike the classic configuration, its module
 * getters pass this object to the Fisher discriminant, the per-cluster direct matrix loader, the
 * direct ventili loader and the 2011 scorporo coefficient. Scorporo is limited to the regression.
 * The regression vector is positional, so each addElement fixes a variable's slot.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2011;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriNoApprox;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2011;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.diretto.CaricatoreVentiliDiretto;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.fisher.CalcoloDiscriminanteFunzioneFisher;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.diretto.percluster.CaricatoreMatriciRegrDirettoPerCluster;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUM47U extends Calcolo{

  public CalcoloUM47U(Hashtable posizione) throws Exception {
    super(posizione);
  }
  
  /**
   * A fresh array is returned on each call, so changes a caller makes to it stay local.
   */
  public String[] getDescrizioniGruppiOmogenei(){
    String[] descrizioniGOF = {"Negozi con assortimento alquanto ampio",
                               "Negozi con offerta focalizzata prevalentemente sulle imbarcazioni",
                               "Negozi di nautica con offerta integrata da motori e imbarcazioni",
                               "Negozi con offerta rappresentata prevalentemente da forniture nautiche"
                                };
    return descrizioniGOF;
  }
  
  

  /**
   * Ritorna l'elenco delle variabili AD da utilizzare nell'analisi discriminante per le attività UM47U
   */
  public Vector<Double> getAD() throws Exception{
    // Each field value is boxed into a Double in the fixed order below, fifteen entries in all.
    Vector<Double> variabiliAD = new Vector<Double>();
    getPonderazioneMesi();
    variabiliAD.addElement(new Double(getDoubleValue("D00101"))); //D00101N
    variabiliAD.addElement(new Double(getDoubleValue("D00201"))); //TECN1[1]
    variabiliAD.addElement(new Double(getDoubleValue("D00301"))); //TECN2[1]
    variabiliAD.addElement(new Double(getDoubleValue("D00401"))); //TECN3[1]
    variabiliAD.addElement(new Double(getDoubleValue("D00501"))); //TAU1
    variabiliAD.addElement(new Double(getDoubleValue("D01001"))); //COOP
    variabiliAD.addElement(new Double(getDoubleValue("D01101"))); //MERS
    variabiliAD.addElement(new Double(getDoubleValue("D01201"))); //AGENTI
    variabiliAD.addElement(new Double(getDoubleValue("D01301"))); //OPERATORE
    variabiliAD.addElement(new Double(getDoubleValue("D01801"))); //CONSOR
    variabiliAD.addElement(new Double(getDoubleValue("D01901"))); //ASSOC_FRANCH
    variabiliAD.addElement(new Double(getDoubleValue("D02101"))); //SERVIZIO
    variabiliAD.addElement(new Double(getDoubleValue("D02201"))); //SPSRIC
    variabiliAD.addElement(new Double(getDoubleValue("D02301"))); //ORGANIZZ
    variabiliAD.addElement(new Double(getDoubleValue("D03201"))); //TOTDONNE
    return variabiliAD;
  }

  /**
   * Ritorna i valori da assegnare alle variabili da utilizzare nell'analisi di regressione dell'attività UM47U
   */
  public Vector<Double> getRegressione() throws Exception{
    Vector<Double> variabiliREG = new Vector<Double>();
    getClustersTerritoriali(SystemPath.FILE_GENTR, new String[] { "B00101" }, false, false);

    double pond = getPonderazioneMesi();
    NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(pond);
    // The three cost parts are summed here; CE_SPS_DIP_EURO repeats the abated employee part alone
    // so that it can take its own regression slot.
    double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+ CalcoliUtili.getCeServiziEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();
    double CE_SPS_DIP_EURO=CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);
    double CVPROD=0.0d;
    // A KNNUCV of "-1" takes the value from getCvProdCondDeltaArt93; a missing key or any other
    // value reads the field directly.
    if((posizione.get("KNNUCV") != null) && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
      CVPROD = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
    else
      CVPROD = new Double(getDoubleValue("KNNUCV")).doubleValue();

    // Only the FORMULA_92 count is floored at zero; the FORMULA_91 count is added unchanged.
    double SOCI_COL_N= new Double(max(0,numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione)).doubleValue();

		// Calcolo differenziale
		double df2ret = (double)CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2, "B00101",new String [] {"B00101"},false),4);


    // Negative capital-goods values are clamped to zero before they are weighted by months.
    double VBS_EURO= new Double(max(0,CalcoliUtili.getBeniStrumentaliMobili(getPosizione()))).doubleValue();
    

    // Primitive doubles are autoboxed when added to the Vector<Double>.
    variabiliREG.addElement( AL_COSTI_SPS_EURO);
    variabiliREG.addElement( CE_SPS_DIP_EURO);
    // Two capped copies of CVPROD come before the uncapped one, e.g. 200000 gives 150000 and
    // 200000, while 300000 gives 150000 and 250000.
    variabiliREG.addElement( new Double(min(CVPROD,150000))); // KNNUCV00
    variabiliREG.addElement( new Double(min(CVPROD,250000))); // KNNUCV01
    variabiliREG.addElement( new Double(CVPROD));
    variabiliREG.addElement( SOCI_COL_N);
    // Only this headcount interaction uses a differential, the SMCOMP2 one in df2ret; no income
    // differential enters this vector.
    variabiliREG.addElement( new Double(SOCI_COL_N * df2ret) ); // SOCI_COL_N_Froi

    // This equals AL_COSTI_SPS_EURO without the abated employee expenses, e.g. 5000 of fees plus
    // services and 3000 of employee costs give 5000 here and 8000 in the first slot.
    variabiliREG.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+CalcoliUtili.getCeServiziEuro(getPosizione())));   //Altercostisps_eu
    // Capital goods enter only linearly, scaled by the month weighting, with no logarithmic term.
    variabiliREG.addElement( new Double(VBS_EURO * getPonderazioneMesi()) );

    return variabiliREG;
  }

  //inversione di dipendenza dei moduli
  public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
    // Each of these modules is built with this instance as its argument, whereas the classic
    // modules elsewhere take no constructor arguments.
    return new CalcoloDiscriminanteFunzioneFisher(this);
  }
  public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
    return new CaricatoreMatriciRegrDirettoPerCluster(this);
  }
  public CaricatoreVentili getModuloCaricatoreVentili() {
    return new CaricatoreVentiliDiretto(this);
  }

  @Override protected TipologiaScorporo getTipologiaScorporo() {
    // SCORPORO_SOLO_REGRESSIONE is chosen instead of SCORPORO_CLASSICO, together with the 2010
    // save fields, the 2011 calculability and coefficient modules, and
    // MetodologiaScorporaValoriNoApprox.
    return TipologiaScorporo.SCORPORO_SOLO_REGRESSIONE;
  }
  @Override protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
    return new SalvaCampiAggiSpecificaTecnicaAggi2010();
  }
  @Override protected IAggiCalcolabili getModuloAggiCalcolabili() {
    return new AggiCalcolabiliSpecificaTecnicaAggi2011();
  }
  @Override protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
    return new CoefficienteScorporoSpecificaTecnicaAggi2011(this);
  }
  @Override protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
    return new MetodologiaScorporaValoriNoApprox();
  }
}
