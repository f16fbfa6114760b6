/*
 * Builds the two numeric input vectors one survey position needs from its field table: one for
 * discriminant analysis and one for regression. It also names the helper modules the inherited
 * Calcolo logic uses for loading, discriminant computation and scorporo. Each vector holds unnamed
 * Doubles, so an element's index is its only identity, and reordering or inserting an element
 * shifts every later one. getAD and getRegressione read fields only through base-class accessors
 * and share no state of their own, so they can be called in either order.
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
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloVD06U extends Calcolo
{
  public CalcoloVD06U(Hashtable pos) throws Exception
  {
    super(pos);
  }

  /**
   * Returns seven fixed group descriptions, built as a new array on each call so no caller can
   * alter another's copy.
   */
  public String[] getDescrizioniGruppiOmogenei()
  {
    return new String[] {
	        "Imprese di più grandi dimensioni a ciclo integrato che realizzano ricami a macchina su pezza intera a metraggio sia in conto proprio che in conto terzi",
	        "Imprese terziste a ciclo integrato che realizzano ricami a macchina su prodotti finiti",
	        "Imprese terziste specializzate nel ricamo a mano con applicazione di perline e paillettes",
	        "Piccole imprese terziste monofase specializzate nel ricamo a macchina su prodotti finiti",
	        "Laboratori artigianali che realizzano ricami sia a mano che a macchina",
	        "Imprese terziste monofase specializzate nel ricamo a macchina su pezza intera a metraggio",
	        "Imprese terziste di più grandi dimensioni specializzate nel ricamo a macchina su capi finiti"
    };
  }

  public Vector getAD() throws Exception
  {
    Vector variabiliAD = new Vector();
    double addetti = 0;

    // The worker count is built with the month weighting passed in, so part-year positions get a
    // proportionally smaller count.
    NumeroAddetti addettia = NumeroAddetti.getInstance(getPonderazioneMesi());

    // The formula choice depends on isCodFisc, FORMULA_96 when true and FORMULA_97 otherwise, and
    // both branches subtract the same suspension-day term computed with argument 17.
    if (isCodFisc())
    {
      addetti = addettia.calcola(addettia.FORMULA_96,getPosizione()) - 
                addettia.calcola(addettia.getGiornateSospensione(17),posizione);
    }
    else
    {
      addetti = addettia.calcola(addettia.FORMULA_97,getPosizione()) - 
                addettia.calcola(addettia.getGiornateSospensione(17),posizione);
    }

    // Floors the worker count at the month weighting, which also lifts negative results left by
    // the suspension subtraction; with weighting 0.5, a computed 0.2 or -1.0 becomes 0.5.
    if (addetti < getPonderazioneMesi())
      addetti = getPonderazioneMesi();

	   
    double valnera=getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP2,"B00101",new String[]{"B00101"}, false);
    valnera=(double)CalcoliUtili.roundSas8(valnera,4); 
	  
//  Popolamento del vector con le variabili in ingresso nell' Analisi Discriminante
    variabiliAD.addElement( new Double(addetti));
    // These two elements are sums of the field across all local units rather than a single value.
    variabiliAD.addElement( new Double(getSommaUnitaLocali("B00401")));
    variabiliAD.addElement( new Double(getSommaUnitaLocali("B00701")));
    variabiliAD.addElement( new Double(getDoubleValue("C00201")));
    variabiliAD.addElement( new Double(getDoubleValue("C00501")));
    variabiliAD.addElement( new Double(getDoubleValue("C01101")));
    variabiliAD.addElement( new Double(getDoubleValue("C01401")));
    variabiliAD.addElement( new Double(getDoubleValue("C01601")));
    variabiliAD.addElement( new Double(getDoubleValue("D00101")));
    variabiliAD.addElement( new Double(getDoubleValue("D00102")));
    variabiliAD.addElement( new Double(getDoubleValue("D00301")));
    variabiliAD.addElement( new Double(getDoubleValue("D00302")));
    variabiliAD.addElement( new Double(getDoubleValue("D00501")));
    variabiliAD.addElement( new Double(getDoubleValue("D01001")));
    variabiliAD.addElement( new Double(getDoubleValue("D01401")));
    // Two fields are combined into one element, so the vector has one slot fewer than the number
    // of D fields read.
    variabiliAD.addElement( new Double(getDoubleValue("D01601")+getDoubleValue("D01701")));
    // Indicator element: 1.0 when any of the four fields is strictly positive, and 0.0 when all
    // are zero or negative; values 0, 0, 3, 0 give 1.0.
    if (getDoubleValue("D02601")>0 || 
        getDoubleValue("D02501")>0 || 
        getDoubleValue("D02701")>0 || 
        getDoubleValue("D02401")>0)
      variabiliAD.addElement( new Double(1.0)); 
    else
      variabiliAD.addElement( new Double(0.0)); 
    variabiliAD.addElement( new Double(getDoubleValue("D02402")));
    variabiliAD.addElement( new Double(getDoubleValue("D02502")));
    variabiliAD.addElement( new Double(getDoubleValue("D02602")));
    variabiliAD.addElement( new Double(getDoubleValue("D02702")));
    variabiliAD.addElement( new Double(getDoubleValue("D02801")));
    variabiliAD.addElement( new Double(getDoubleValue("D02802")));
    variabiliAD.addElement( new Double(getDoubleValue("D02803")));
    variabiliAD.addElement( new Double(getDoubleValue("D02901")));
    variabiliAD.addElement( new Double(getDoubleValue("D02902")));
    variabiliAD.addElement( new Double(getDoubleValue("D03001")));
    variabiliAD.addElement( new Double(getDoubleValue("D03002")));
    variabiliAD.addElement( new Double(getDoubleValue("E00101")));
    variabiliAD.addElement( new Double(getDoubleValue("E00301")));
    variabiliAD.addElement( new Double(getDoubleValue("E00501")));
    variabiliAD.addElement( new Double(getDoubleValue("E01301")));
    variabiliAD.addElement( new Double(getDoubleValue("E01601")));
    variabiliAD.addElement( new Double(getDoubleValue("E01801")));
    variabiliAD.addElement( new Double(getDoubleValue("E01901")));

    // The vector holds 35 elements: the worker count, two unit sums, thirty-one single or summed
    // fields and one indicator.
    return variabiliAD;
  }

  public Vector getRegressione() throws Exception
  {
    Vector VariabiliReg = new Vector();
//  Calcolo variabili generiche
    double df2ret=getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP3,"B00101",new String[]{"B00101"}, false);
    df2ret=(double)CalcoliUtili.roundSas8(df2ret,4);
    // The costs come from CalcoliUtili helpers applied to the position; total costs are
    // consumption plus the service block, and the asset value is clamped at zero before any
    // transformation.
    double AL_COSTI_SPS_EURO = 0;
    double CV_PROD_POS_EURO = 0;
    double CVPROD_AFVE_EURO = 0;
    double TOT_COSTI = 0;
    double VBS_EURO = 0;
    double nunUnitaCompilate = 0;

//  Variabili relative ai consumi
    CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();

//  Costi Sub e Acquisti di Servizi
    AL_COSTI_SPS_EURO= new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
                                  CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
                                  CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();

//  Totale costi
    TOT_COSTI = new Double(CV_PROD_POS_EURO+AL_COSTI_SPS_EURO).doubleValue();

//  Valore Beni Strumentali
    VBS_EURO = new Double(Math.max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0)).doubleValue();
    
    // The same two local-unit fields drive the territorial cluster split and the compiled-unit
    // count.
    String[] Camporiferimento = {"B00401","B00701"};
    
//  distribuzione unità locali fra clusters territoriali  
    double[] TERGEN = getClustersTerritoriali(SystemPath.FILE_GENTR,Camporiferimento,false,false);
    double clusterUno = TERGEN[1];
    double clusterCinque = TERGEN[4];
    
    getUnitaLocaliCompilate(new String[] {"B00101"});
    nunUnitaCompilate = (double)getUnitaLocaliCompilate(Camporiferimento);
    
    // Divides each field by 100, subtracts the month weighting from the first pair and floors that
    // part at zero, then adds the third field; 150 and 50 with weighting 1 give 2.0 - 1 = 1.0, and
    // A01302 = 100 adds 1.0, for 2.0.
    double SOCI_REG_N = new Double(Math.max(0,(((double)getDoubleValue("A01402")+(double)getDoubleValue("A01502"))/100)-1*getPonderazioneMesi())+
                      ((double)getDoubleValue("A01302")/100)).doubleValue();
                        
    // Uses the same divide-by-100 scaling as the partner count but with no subtraction or floor.
    double COL_REG_N = new Double(((double)getDoubleValue("A01102")+(double)getDoubleValue("A01202"))/100).doubleValue();

    // Enters the regression only as the third element, multiplied by the rounded differential sum.
    double SOCI_COL_N = new Double(SOCI_REG_N+COL_REG_N).doubleValue();

//  Valore dei Beni Strumentali per Classi di Anzianità
    double STOCK_DA6A10 = getDoubleValue("E00303")+getDoubleValue("E00403")+getDoubleValue("E00503")+getDoubleValue("E00603")+getDoubleValue("E00703")+getDoubleValue("E00903") +
                          getDoubleValue("E01103")+getDoubleValue("E01303")+getDoubleValue("E01403")+getDoubleValue("E01503")+getDoubleValue("E01603")+getDoubleValue("E01803");

    // Each stock total sums twelve E fields in the same position column: suffix 03 for
    // STOCK_DA6A10, 04 here and 02 below.
    double STOCK_OLTRE10 = getDoubleValue("E00304")+getDoubleValue("E00404")+getDoubleValue("E00504")+getDoubleValue("E00604")+getDoubleValue("E00704")+getDoubleValue("E00904") +
                           getDoubleValue("E01104")+getDoubleValue("E01304")+getDoubleValue("E01404")+getDoubleValue("E01504")+getDoubleValue("E01604")+getDoubleValue("E01804");

    double STOCK_02 = getDoubleValue("E00302")+getDoubleValue("E00402")+getDoubleValue("E00502")+getDoubleValue("E00602")+getDoubleValue("E00702")+getDoubleValue("E00902") +
                      getDoubleValue("E01102")+getDoubleValue("E01302")+getDoubleValue("E01402")+getDoubleValue("E01502")+getDoubleValue("E01602")+getDoubleValue("E01802");

    // Total across the three columns; it is zero when no asset-age fields are filled in.
    double TOT_BENI_ETA = STOCK_02+STOCK_DA6A10+STOCK_OLTRE10;

    double year_05 = 0;

    // Share of the 03 and 04 columns in the total, forced to 0 when the total is not positive to
    // avoid dividing by zero; stocks 500, 200, 300 give 0.5 + 0.3 = 0.8.
    if(TOT_BENI_ETA > 0)
      year_05 = new Double((STOCK_DA6A10+STOCK_OLTRE10)/TOT_BENI_ETA);
    else
      year_05 = new Double(new Double(0).doubleValue());

    double year_010 = 0;

    // Share of the 04 column alone; with the same 500, 200, 300 it is 300 / 1000 = 0.3.
    if(TOT_BENI_ETA > 0)
      year_010 = new Double(STOCK_OLTRE10/TOT_BENI_ETA);
    else
      year_010 = new Double(new Double(0).doubleValue());

//  Trasformazioni delle Variabili

//  AL_COSTI_SPS_EURO_175000
    VariabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
//  CV_PROD_POS_EURO_175000
    VariabiliReg.addElement(new Double(CV_PROD_POS_EURO));
//  IEND_TOT_COST_SOCI
    VariabiliReg.addElement(new Double(SOCI_COL_N*df2ret));
//  TOT_COSTI_LG50
    VariabiliReg.addElement( new Double(TOT_COSTI));
//  VBS_03_POND
    VariabiliReg.addElement( new Double(Math.pow(max(VBS_EURO,100),.3)*getPonderazioneMesi()));
//  VBS_04_POND
    VariabiliReg.addElement( new Double(Math.pow(max(VBS_EURO,100),.4)*getPonderazioneMesi()));
//  VBS_05_POND_550000_IV
    VariabiliReg.addElement( new Double(Math.pow(min(max(VBS_EURO,100),550000),.5)*getPonderazioneMesi()));
//  VBS_075_POND_921000_II
    double VBS_075_POND_EURO_921000 = new Double(Math.pow(min(max(VBS_EURO,100),921000),.75)*getPonderazioneMesi());
    // Each VBS element lifts the asset value to at least 100, caps some at a fixed ceiling, raises
    // it to a power and multiplies by the month weighting; an empty value gives 100^0.75 ≈ 31.62
    // times the weighting. This value is kept to build the last element.
    VariabiliReg.addElement( VBS_075_POND_EURO_921000);
//  VBS_07_POND_146000_IV
    VariabiliReg.addElement( new Double(Math.pow(min(max(VBS_EURO,100),146000),.7)*getPonderazioneMesi()));
//  VBS_07_POND_882000_I
    double VBS_07_POND_EURO_882000 = new Double(Math.pow(min(max(VBS_EURO,100),882000),.7)*getPonderazioneMesi());
    // Kept so the second-to-last element can reuse it scaled by the share of assets in the oldest
    // column.
    VariabiliReg.addElement( VBS_07_POND_EURO_882000);
//  VBS_08_POND_1900000_IV
    VariabiliReg.addElement( new Double(Math.pow(min(max(VBS_EURO,100),1900000),.8)*getPonderazioneMesi()));
//  VBS_2003_5
    VariabiliReg.addElement( new Double(Math.pow(max(VBS_EURO,100),.3)*year_010*getPonderazioneMesi()));
//  VBS_07_POND_882000_II_03
    VariabiliReg.addElement( new Double(VBS_07_POND_EURO_882000*year_010));
//  VBS_075_POPSTOCK1
    VariabiliReg.addElement( new Double(VBS_075_POND_EURO_921000*year_05));
    // The vector holds 14 elements, the last three being asset-value terms weighted by the age
    // shares.
    return VariabiliReg;
  }

  /**
   * Supplies a new matrix-based discriminant calculator on each call.
   */
  public zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante getModuloCalcoloDiscriminante()
  {
      return new zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale();
  }

  /**
   * Regression matrices are loaded from serialized data by a new loader on each call.
   */
  public zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
  {
      return new zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate();
  }
      
  /**
   * Supplies the loader for the formatted ventili data.
   */
  public CaricatoreVentili getModuloCaricatoreVentili()
  {
      return new CaricatoreVentiliFormattati();
  }

  /**
   * Selects classic scorporo, matching the classic methodology returned at the end.
   */
  protected TipologiaScorporo getTipologiaScorporo()
  {
      return TipologiaScorporo.SCORPORO_CLASSICO;
  }

  /**
   * The save, calculability and coefficient modules below all use the 2010 technical-specification
   * variants.
   */
  protected ISalvaCampiAggi getModuloSalvaCampiAggi()
  {
      return new SalvaCampiAggiSpecificaTecnicaAggi2010();
  }      

  protected IAggiCalcolabili getModuloAggiCalcolabili()
  {
      return new AggiCalcolabiliSpecificaTecnicaAggi2010();
  }               

  protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
  {
      return new CoefficienteScorporoSpecificaTecnicaAggi2010();
  }      

  /**
   * Classic value-splitting methodology, paired with the classic scorporo type above.
   */
  protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
  {
      return new MetodologiaScorporaValoriClassico();
  }      
}
