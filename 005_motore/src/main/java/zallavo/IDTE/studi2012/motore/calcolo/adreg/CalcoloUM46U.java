/*
 * Supplies the UM46U computation with its inputs for one position: eight discriminant-analysis
 * values read straight from fields, and seven regression values derived from costs, movable
 * capital goods and a headcount. Both vectors are positional, so inserting or reordering an
 * element shifts every later variable. Only the income differential from
 * FILE_DIFFERENZIALI_COMUNALE_REDDITO is used, and only on the logarithmic capital-goods term. The
 * module getters pair this class with the matrix discriminant, the serialized matrix and formatted
 * ventili loaders, and the classic scorporo modules.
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

public class CalcoloUM46U extends Calcolo{

  public CalcoloUM46U(Hashtable posizione) throws Exception {
  	super(posizione);
  }

	/**
   * Ritorna l'elenco delle variabili AD da utilizzare nell'analisi discriminante per le attività UM46U
   */
  public Vector getAD() throws Exception{

    Vector variabiliAD = new Vector();
    // The order is fixed: the five entries tagged NUM come first and the three tagged DEN come
    // last, and two of the NUM entries read the _NEW variants of their fields.
    variabiliAD.addElement( new Double(getDoubleValue("D00701_NEW"))); // OMOGENEO NUM
    variabiliAD.addElement( new Double(getDoubleValue("D03001"))); // TECN3[1] NUM
    variabiliAD.addElement( new Double(getDoubleValue("D01601")) ); // SERVIZI B2B-B2C NUM
    variabiliAD.addElement( new Double(getDoubleValue("D01501")) ); // AREA VEN[3] NUM
    variabiliAD.addElement( new Double(getDoubleValue("D02301_NEW")) ); // Organizz[2] NUM
    variabiliAD.addElement( new Double(getDoubleValue("Z00101")) ); // D00101N DEN
    variabiliAD.addElement( new Double(getDoubleValue("D00201")) ); // TECN1 DEN
    variabiliAD.addElement( new Double(getDoubleValue("D05501")) ); // TOT_SERV DEN
    return variabiliAD;
  }

  public String[] getDescrizioniGruppiOmogenei(){
    // The array is built anew on each call, so a caller that changes its entries affects no other
    // caller.
    String[] descrizioniGO = {
                               "Ingrossi che si rivolgono principalmente ad Enti pubblici e privati ",
                               "Ingrossi con assortimento composto prevalentemente da articoli fotografici e cinematografici",
                               "Ingrossi con assortimento composto prevalentemente da occhiali",
                               "Ingrossi che vendono prevalentemente sul territorio sia tramite venditori e/o agenti che tramite telefono, fax, on line, ecc."
                             };
      return descrizioniGO;
  }

  /**
   * Ritorna i valori da assegnare alle variabili da utilizzare nell'analisi di regressione dell'attività UM46U
   */
  public Vector getRegressione() throws Exception{
    Vector variabiliReg = new Vector();
  	NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
    // Services, abated employee expenses and other fees are grouped first, so TOT_COSTI below is
    // only this sum plus the variable production cost.
    double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getCeServiziEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())).doubleValue();
    double CV_PROD_POS_EURO = 0;
    // A KNNUCV of "-1" switches to getCvProdCondDeltaArt93; an absent key or any other value reads
    // the field as a number.
    if((posizione.get("KNNUCV") != null) && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
      CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
    else
      CV_PROD_POS_EURO = getDoubleValue("KNNUCV");
    double VBS_EURO = new Double(max(0,CalcoliUtili.getBeniStrumentaliMobili(getPosizione()))).doubleValue();
    // Only the FORMULA_92 count is floored at zero before the FORMULA_91 count is added.
    double SOCI_COL_N = new Double(max(0,numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione)).doubleValue();
    // For example, CV_PROD_POS_EURO 50000 and AL_COSTI_SPS_EURO 20000 give 70000, whose 0.9 power
    // in the regression is about 22,900.
    double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO).doubleValue();

		// The income differential is summed from its file keyed on B00101 and passed through
		// roundSas8 with precision 4.
		double df2red= (double)CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101",new String [] {"B00101"},false),4);


    variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO) );
    variabiliReg.addElement(new Double(CV_PROD_POS_EURO) );
    // Here the headcount enters unscaled, with no differential applied.
    variabiliReg.addElement(new Double(SOCI_COL_N) );
    variabiliReg.addElement(new Double(TOT_COSTI) );
    variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,9.0/10.0)) );
    // VBS_EURO is floored at zero, so the log10 argument is at least 10 and the log at least 1
    // before the month weighting and df2red are applied.
    variabiliReg.addElement(new Double(log10(VBS_EURO + 10)*getPonderazioneMesi()* df2red) );
    // Unlike the logarithmic term, the linear capital-goods term is scaled only by the month
    // weighting, not by df2red; the Double is unboxed for the product.
    variabiliReg.addElement(new Double(VBS_EURO)*getPonderazioneMesi() );
    return variabiliReg;
  }
  
  //inversione di dipendenza dei moduli
  public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
    // Each getter returns a new instance with no constructor arguments on every call.
    return new CalcoloDiscriminanteMatriciale();
  }
  public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
    return new CaricatoreMatriciAnalDiscRegrSerializzate();
  }
  public CaricatoreVentili getModuloCaricatoreVentili() {
    return new CaricatoreVentiliFormattati();
  }

  @Override protected TipologiaScorporo getTipologiaScorporo() {
    return TipologiaScorporo.SCORPORO_CLASSICO;
  }
  @Override protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
    return new SalvaCampiAggiClassico();
  }
  @Override protected IAggiCalcolabili getModuloAggiCalcolabili() {
    return new AggiCalcolabiliClassico();
  }
  @Override protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
    return new CoefficienteScorporoClassico();
  }
  @Override protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
    return new MetodologiaScorporaValoriClassico();
  }

}
