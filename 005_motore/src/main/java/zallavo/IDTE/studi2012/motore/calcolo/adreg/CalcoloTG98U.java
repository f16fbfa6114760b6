/*
 * Supplies the sector-specific inputs for a calculation built on Calcolo, reading values from the
 * posizione Hashtable passed to the constructor. getAD collects raw form fields into an ordered
 * Vector. getRegressione derives cost, staff and asset figures from the same data and appends them
 * in a fixed order. getDescrizioniGruppiOmogenei names the groups by index. The remaining methods
 * choose the components the calculation uses: a matrix discriminant, serialized matrix and
 * formatted ventili loaders, and the classic scorporo modules.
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

public class CalcoloTG98U extends Calcolo
{
   public CalcoloTG98U(Hashtable posizione) throws Exception
   {
      super(posizione);
   }

   /**
    * Returns 29 values in a fixed order, grouped as the section comments show. A Vector carries no
    * names, so its reader can only go by position. Inserting, removing or swapping one entry
    * shifts every later entry.
    */
   public Vector getAD() throws Exception
   {
      Vector variabiliAD = new Vector();

      //degli addetti
      variabiliAD.addElement(new Double(getSommaUnitaLocali("B00601")));
      // These three fields, together with B00701, are handed to getQMConSommaMax as one combined
      // input.
      String[] campi = {"B00401", "B00501", "B00601"};
      variabiliAD.addElement(new Double(getQMConSommaMax(campi,"B00701")));
      variabiliAD.addElement(new Double(getDoubleValue("D00101")));
      variabiliAD.addElement(new Double(getDoubleValue("D00901")));
      variabiliAD.addElement(new Double(getDoubleValue("D00301")));
      variabiliAD.addElement(new Double(getDoubleValue("D01101")));

      //della superficie
      variabiliAD.addElement(new Double(getDoubleValue("D00601")));
      variabiliAD.addElement(new Double(getDoubleValue("D00801")));
      variabiliAD.addElement(new Double(getDoubleValue("D00501")));
      variabiliAD.addElement(new Double(getDoubleValue("D00201")));
      variabiliAD.addElement(new Double(getDoubleValue("D01001")));
      variabiliAD.addElement(new Double(getDoubleValue("D00701")));

      //degli automezzi e dei motocicli
      variabiliAD.addElement(new Double(getDoubleValue("D01301")));
      variabiliAD.addElement(new Double(getDoubleValue("D01401")));

      //dei beni strumentali
      variabiliAD.addElement(new Double(getDoubleValue("D02601")));
      variabiliAD.addElement(new Double(getDoubleValue("D04101")));
      variabiliAD.addElement(new Double(getDoubleValue("D03301")));
      variabiliAD.addElement(new Double(getDoubleValue("D03601")));

      //dei costi
      variabiliAD.addElement(new Double(getDoubleValue("E00601")));
      variabiliAD.addElement(new Double(getDoubleValue("E00101")));
      variabiliAD.addElement(new Double(getDoubleValue("E00201")));
      variabiliAD.addElement(new Double(getDoubleValue("E00901")));
      variabiliAD.addElement(new Double(getDoubleValue("E00301")));
      variabiliAD.addElement(new Double(getDoubleValue("E00401")));
      variabiliAD.addElement(new Double(getDoubleValue("E01101")));

      //dei costi salb
      variabiliAD.addElement(new Double(getDoubleValue("Z00201")));
      variabiliAD.addElement(new Double(getDoubleValue("Z00501")));
      variabiliAD.addElement(new Double(getDoubleValue("Z00401")));
      variabiliAD.addElement(new Double(getDoubleValue("Z00701")));

      return variabiliAD;
   }

   /**
    * Entry i of the array is the description of group i, as the trailing index comments show.
    * There are 11 groups, numbered 0 to 10, so the order must not change.
    */
   public String[] getDescrizioniGruppiOmogenei()
   {
      return new String[] {
          "Laboratori specializzati nella riparazione di biciclette",//0
          "Laboratori specializzati nella riparazione ed accordatura di strumenti musicali",//1
          "Laboratori di affilatura utensili che svolgono anche attivit\u00E0 di vendita",//2
          "Laboratori specializzati nella riparazione di telefoni fissi e cellulari",//3
          "Laboratori che effettuano riparazioni di vario genere",//4
          "Riparatori di tappeti",//5
          "Riparatori di avvolgibili e tapparelle",//6
          "Laboratori specializzati nella riparazione di attrezzature sportive",//7
          "Riparatori di apparecchiature alberghiere",//8
          "Laboratori specializzati nella modifica e riparazione non sartoriale di articoli di vestiario",//9
          "Laboratori specializzati nella riparazione di serrature e duplicazione di chiavi" };//10
   }

   /**
    * Returns 12 derived values. As in getAD, their order is their only identity.
    */
   public Vector getRegressione() throws Exception
   {
      Vector variabiliReg = new Vector();
      NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

      //definiamo a quali campi fare riferimento per le variabili
      double CV_PROD_POS_EURO=0;
      // When KNNUCV holds exactly "-1", only the art. 93 value is used. For any other value, or
      // when the key is absent, getDoubleValue("KNNUCV") is added to it.
      if (posizione.get("KNNUCV") != null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
         CV_PROD_POS_EURO=new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
      else
         CV_PROD_POS_EURO=new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())+getDoubleValue("KNNUCV"));
      double AL_COSTI_SPS_EURO= new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+
                                              CalcoliUtili.getCeServiziEuro(getPosizione())+
                                              CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
      double TOT_COSTI=new Double(CV_PROD_POS_EURO+AL_COSTI_SPS_EURO);
      // The summed municipal differentials for B00101 are rounded with precision argument 4 before
      // they scale SOCI_COL_N.
      double fattoreDifferenziali=CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP8,
                                                      "B00101",new String[] {"B00101"},true),4);
      // The soci count has the month weighting subtracted and is floored at zero, then associati
      // is added. For example, with soci 1.5 and weighting 1 the first part is 0.5. With soci 0.5
      // it becomes 0 rather than -0.5.
      double SOCI_REG_N=max(0,numeroAddetti.calcola(numeroAddetti.getSoci(16),posizione)-getPonderazioneMesi())+
                                      numeroAddetti.calcola(numeroAddetti.getAssociati(16),posizione);
      // The two family-member terms are joined with "+" into a single expression for calcola. The
      // total with SOCI_REG_N is then scaled by the rounded differentials factor.
      double SOCI_COL_N=(SOCI_REG_N+numeroAddetti.calcola(numeroAddetti.getCoFamiliari(16)+"+"+numeroAddetti.getFamiliariDiversi(16),posizione))*fattoreDifferenziali;
      double VBS_EURO=new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0));

      variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())));

      variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
      variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(getPosizione())));
      variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));

      variabiliReg.addElement(new Double(CV_PROD_POS_EURO));

      variabiliReg.addElement(new Double(SOCI_COL_N));

      // The offset of 10 keeps the logarithm defined when costs are zero. For example, TOT_COSTI 0
      // gives 1, and TOT_COSTI 990 gives 3.
      variabiliReg.addElement(new Double(log10(TOT_COSTI+10)));
      // Z00601 is read as a percentage of total costs. For example, TOT_COSTI 50000 with Z00601 20
      // gives 10000.
      variabiliReg.addElement(new Double(TOT_COSTI*getDoubleValue("Z00601")/100));
      variabiliReg.addElement(new Double(TOT_COSTI));
      // Costs are capped at 400000. For example, 500000 contributes 400000, while 120000 passes
      // through unchanged.
      variabiliReg.addElement(new Double(min(TOT_COSTI,400000)));
      variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.3))*getPonderazioneMesi());
      variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5))*getPonderazioneMesi());

      return variabiliReg;
   }

   /**
    * Each module getter builds a fresh instance on every call, so no state is shared between
    * calls.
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
    * Fixes the classic scorporo type. The four protected getters below all return the matching
    * classic implementations.
    */
   protected TipologiaScorporo getTipologiaScorporo()
   {
      return TipologiaScorporo.SCORPORO_CLASSICO;
   }

   protected ISalvaCampiAggi getModuloSalvaCampiAggi()
   {
      return new SalvaCampiAggiClassico();
   }

   protected IAggiCalcolabili getModuloAggiCalcolabili()
   {
      return new AggiCalcolabiliClassico();
   }

   protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
   {
      return new CoefficienteScorporoClassico();
   }

   protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
   {
      return new MetodologiaScorporaValoriClassico();
   }
}
