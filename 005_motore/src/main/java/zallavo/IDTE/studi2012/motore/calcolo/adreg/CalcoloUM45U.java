/*
 * Builds, for one position held in the Hashtable given to the constructor, the two input vectors
 * of the UM45U computation: seven discriminant-analysis values and ten regression values. Each
 * vector is positional, so the order of the addElement calls fixes which slot every variable
 * takes. The regression vector derives cost totals, a capital-goods value floored at zero and a
 * headcount, then scales some terms by two municipal differentials. The remaining methods pick the
 * concrete modules that Calcolo requests: the matrix discriminant, serialized matrices, formatted
 * ventili and the classic scorporo family.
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

public class CalcoloUM45U extends Calcolo{

	public CalcoloUM45U(Hashtable posizione) throws Exception {
  	super(posizione);
  }
	/**
   * Ritorna l'elenco delle variabili AD da utilizzare nell'analisi discriminante per le attività UM45U
   */
  public Vector getAD() throws Exception{
    Vector variabiliAD = new Vector();
    double n = 0.0;
    variabiliAD.addElement( new Double( getDoubleValue("Z01201") )); //ProdServ
    variabiliAD.addElement( new Double( getDoubleValue("Z00501") + getDoubleValue("Z00601") )); //spsdip
    variabiliAD.addElement( new Double( getDoubleValue("D03401") )); //tecn1
    // The sales-area share is Z00101 scaled by the percentage in Z01701, e.g. 200 and 30 give 200
    // × 0.30 = 60.
    variabiliAD.addElement( new Double( getDoubleValue("Z00101")*(getDoubleValue("Z01701")/100)));//areaven
    variabiliAD.addElement( new Double( getDoubleValue("D03501") ));//altro
    // A negative sum across local units is clamped to zero before B13301 is added, e.g. -5 and 10
    // give 10 rather than 5.
    variabiliAD.addElement( new Double( max(0,getSommaUnitaLocali("B00701")) + getDoubleValue("B13301") ));//imposte
    variabiliAD.addElement( new Double( getDoubleValue("Z00701") ));//tot
    
    return variabiliAD;
  }

  
  public String[] getDescrizioniGruppiOmogenei(){
    String[] descrizioniGOF = {"Negozi con offerta focalizzata su mobili e beni usati",
                                  "Negozi con vendita prevalente di prodotti d'antiquariato a cui si affianca l'offerta di servizi",
                                  "Negozi con vendita prevalente di mobili usati a cui si affianca l'offerta di servizi",
                                  "Negozi con offerta focalizzata sull'oggettistica",
                                  "Negozi con vendita prevalente di quadri e dipinti",
                                  "Negozi che vendono prevalentemente mobili d'antiquariato"
                                };
    return descrizioniGOF;
  }
  
  /**
   * Ritorna i valori da assegnare alle variabili da utilizzare nell'analisi di regressione dell'attività UM45U
   */
  public Vector getRegressione() throws Exception {
    Vector variabiliReg = new Vector();

    NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());


  double CV_PROD_POS_EURO = 0;
  // A KNNUCV of "-1" selects the value from getCvProdCondDeltaArt93 instead of the raw field; a
  // missing key or any other value falls back to reading KNNUCV directly.
  if((posizione.get("KNNUCV") != null)
     && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
    CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
  }
  else{
    CV_PROD_POS_EURO = getDoubleValue("KNNUCV");
  }

  double TOTSER_CAN_OMAG_LIB_EURO = new Double(CalcoliUtili.getCeServiziEuro(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())).doubleValue();
  // Total costs combine the variable production cost, services plus other fees, and the employee
  // expenses after abatement; that abated figure also fills the first regression slot on its own.
  double TOT_COSTI = new Double(CV_PROD_POS_EURO + TOTSER_CAN_OMAG_LIB_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();
  
  double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0)).doubleValue();


  // Only the FORMULA_92 count is floored at zero; the FORMULA_91 count is added as returned.
  double SOCI_COL_N = new Double(max(0,numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione)) +
                                 numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione)).doubleValue();
  
  // Each differential is summed from its own file keyed on B00101 and passed through roundSas8
  // with precision 4 before it multiplies any term below.
  double df2ret = (double)CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2, "B00101",new String [] {"B00101"},false),4);
  double df2red = (double)CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101",new String [] {"B00101"},false),4);


   variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));
   // Costs are capped at 12000, e.g. 15000 becomes 12000 while 8000 stays 8000.
   variabiliReg.addElement(new Double(min(TOT_COSTI,12000)));
   variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
   // The Double is unboxed for the product with df2ret, and the result is boxed again when added.
   variabiliReg.addElement(new Double(SOCI_COL_N) * df2ret);
   variabiliReg.addElement(new Double(TOTSER_CAN_OMAG_LIB_EURO));
   variabiliReg.addElement(new Double(TOT_COSTI) );
   // Fractional powers of total costs, e.g. 10000 gives about 631 at 0.7 and about 3981 at 0.9; a
   // negative total would make Math.pow return NaN.
   variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,7.0/10.0)));
   variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,9.0/10.0)));
   // Since VBS_EURO is floored at zero, the argument is at least 10, so log10 is at least 1
   // (exactly 1 when VBS_EURO is 0) before scaling by df2red and the month weighting.
   variabiliReg.addElement(new Double(log10(VBS_EURO + 10) * df2red * getPonderazioneMesi()));
   variabiliReg.addElement(new Double(VBS_EURO * getPonderazioneMesi() * df2red ));

   return variabiliReg;
  }


  
  //inversione di dipendenza dei moduli
  public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
    // Each getter returns a new module instance on every call, built without a reference to this
    // object.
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
