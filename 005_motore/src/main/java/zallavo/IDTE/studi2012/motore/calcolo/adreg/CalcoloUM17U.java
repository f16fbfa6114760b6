/*
 * Builds the two ordered lists of input variables that the superclass Calcolo asks for, for one
 * position held in the Hashtable given to the constructor. getAD reads position codes one by one,
 * plus two derived 0/1 flags, and getRegressione combines cost totals from CalcoliUtili with
 * capped, powered and per-municipality-scaled variants. The other methods are factories that tell
 * Calcolo which discriminant calculator, matrix loader, ventili loader and aggi modules to use.
 * The class declares no fields, so every method works only from the position stored by
 * super(posizione).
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Classe specializzata per il calcolo di UM17U
 */
public class CalcoloUM17U extends Calcolo
{
  /**
   * Costruttore
   * @param posizione Hashtable con caratteristiche posizione
   * @throws Exception
   */
	public CalcoloUM17U(Hashtable posizione) throws Exception
	{
		// Only hands the position to Calcolo, which keeps it for getDoubleValue and getPosizione;
		// any Exception the superclass raises reaches the caller.
		super(posizione);
	}

	/**
	 * @throws Exception 
	 * @see Calcolo#getAD()
	 */
	public Vector getAD() throws Exception
	{
		// Each value is wrapped as a Double and identified only by its index in the returned
		// Vector, so adding or moving a line shifts every later variable.
		Vector variabiliAD=new Vector();
   // The worker count is computed by NumeroAddetti formulas; the instance is obtained for the
   // current month weighting.
   NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(getPonderazioneMesi());
   double NUM_ADD=0; // Numero di addetti
   // Which formula counts the workers depends on isCodFisc(): FORMULA_93 when true, FORMULA_94
   // otherwise.
   if(isCodFisc())
     NUM_ADD=numeroAddetti.calcola(numeroAddetti.FORMULA_93,posizione);
   else
     NUM_ADD=numeroAddetti.calcola(numeroAddetti.FORMULA_94,posizione);
   // The count never falls below the month weighting: with a weighting of 0.5 and a computed 0.2,
   // NUM_ADD becomes 0.5.
   NUM_ADD=max(getPonderazioneMesi(),NUM_ADD);
		variabiliAD.addElement(new Double(NUM_ADD)); // NUM_ADD
		// Each of the five local-unit totals is floored at zero, so a negative sum from
		// getSommaUnitaLocali contributes 0.
		variabiliAD.addElement(new Double(max(0.0,getSommaUnitaLocali("B00301")))); // FI TOT A
		variabiliAD.addElement(new Double(max(0.0,getSommaUnitaLocali("B00501")))); // FI TOT B
		variabiliAD.addElement(new Double(max(0.0,getSommaUnitaLocali("B00601")))); // FI TOT C
		variabiliAD.addElement(new Double(max(0.0,getSommaUnitaLocali("B00801")))); // FI TOT D
		variabiliAD.addElement(new Double(max(0.0,getSommaUnitaLocali("B01001")))); // FI TOT E
		variabiliAD.addElement(new Double(getDoubleValue("D02101"))); // Variazione finale giacenze
		variabiliAD.addElement(new Double(getDoubleValue("D02201"))); // Acquisti di materie prime, semilavorati e merci
		variabiliAD.addElement(new Double(getDoubleValue("D02301"))); // Acquisti di servizi
		// The two codes are summed into a single variable rather than pushed as two.
		variabiliAD.addElement(new Double(getDoubleValue("D00101")+getDoubleValue("D00201"))); // Altre voci attivo
		variabiliAD.addElement(new Double(getDoubleValue("D00401"))); // Plusvalenze
		variabiliAD.addElement(new Double(getDoubleValue("D01001"))); // Beni gratuiti
		// The value is turned into a band from 0 to 4: 0 gives 0, 10 gives 1, 30 gives 2, 60 gives
		// 3 and 80 gives 4, with each upper edge such as 25 inside the lower band.
		if(getDoubleValue("D01001")==0d) // Percentuale beni gratuiti/pos ricavi
			variabiliAD.addElement(new Double(0));
		else if(getDoubleValue("D01001")>0d && getDoubleValue("D01001")<=25d)
			variabiliAD.addElement(new Double(1));
		else if(getDoubleValue("D01001")>25d && getDoubleValue("D01001")<=50d)
			variabiliAD.addElement(new Double(2));
		else if(getDoubleValue("D01001")>50d && getDoubleValue("D01001")<=75d)
			variabiliAD.addElement(new Double(3));
		else if(getDoubleValue("D01001")>75d)
			variabiliAD.addElement(new Double(4));
		// D02601 is split by the percentage in D01101: with 60 and 1000 the two elements are 600
		// and 400, and the percentage itself follows as its own variable.
		variabiliAD.addElement(new Double((getDoubleValue("D01101")*getDoubleValue("D02601"))/100d)); // Ricavi da oper. in attivit  
		variabiliAD.addElement(new Double((((100d-getDoubleValue("D01101"))*getDoubleValue("D02601"))/100d))); // Ricavi da oper. non in attivit 
		variabiliAD.addElement(new Double(getDoubleValue("D01101"))); // % ricav da operaz. in e fuori attivit  
		variabiliAD.addElement(new Double(getDoubleValue("D01301"))); // Mu_pass
		variabiliAD.addElement(new Double(getDoubleValue("D02801"))); // INPS
		variabiliAD.addElement(new Double(getDoubleValue("D02901"))); // Compenso soci
		variabiliAD.addElement(new Double(getDoubleValue("D03001"))); // Compenso lavoro familari 
		variabiliAD.addElement(new Double(getDoubleValue("D03101"))); // Non operative
		variabiliAD.addElement(new Double(getDoubleValue("D03301"))); // Costi per spese auto
		variabiliAD.addElement(new Double(getDoubleValue("D03401"))); // Altri costi parz.  detraibili
		variabiliAD.addElement(new Double(getDoubleValue("D03501"))); // Autoconsumi
		variabiliAD.addElement(new Double(getDoubleValue("D06601"))); // TOTCDIND
		variabiliAD.addElement(new Double(getDoubleValue("D05001"))); // Bilanci
		variabiliAD.addElement(new Double(getDoubleValue("D06301"))); // RBILOP
		variabiliAD.addElement(new Double(getDoubleValue("D06401"))); // RBILNOP
		variabiliAD.addElement(new Double(getDoubleValue("D05801"))); // Quadro B
		variabiliAD.addElement(new Double(getDoubleValue("E00701"))); // Dichiarazione presentata in ritardo
		variabiliAD.addElement(new Double(getDoubleValue("E00801"))); // Perdita sui bilanci
		// The three codes are summed by GestisciFormule from the position rather than read one by
		// one.
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("D01401+D01501+D01601",getPosizione()))); // Variabilita' accentuata
				
		return variabiliAD;
	}

	/**
	 * @see Calcolo#getDescrizioniGruppiOmogenei()
	 */
	public String[] getDescrizioniGruppiOmogenei()
	{
		// A new array is built on each call, listing ten group descriptions in a fixed order.
		return new String[]{
			"Ingrossi con vendita prevalente di mangimi zootecnici",
			"Ingrossi con ampio assortimento di pi\u00f9 grandi dimensioni",
			"Ingrossi che affiancano alle attivit\u00e0 di vendita lo svolgimento di alcune fasi di lavorazione",
			"Ingrossi che effettuano in prevalenza vendita al banco",
			"Ingrossi con vendita sul territorio che si rivolgono prevalentemente a dettaglianti",
			"Ingrossi con vendita prevalente di grano",
			"Ingrossi con vendita prevalente di sementi",
			"Ingrossi che effettuano anche vendita al dettaglio",
			"Ingrossi con vendita prevalente di mais",
			"Ingrossi con ampio assortimento che effettuano in prevalenza vendita su territorio"
		};
	}

	/**
	 * @throws Exception 
	 * @see Calcolo#getRegressione()
	 */
	public Vector getRegressione() throws Exception
	{
    // As in getAD, each regression variable is identified only by its position in the Vector.
    Vector variabiliReg=new Vector();
    NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(getPonderazioneMesi());
    // Only the FORMULA_92 part is floored at zero before the FORMULA_91 part is added, so a
    // negative FORMULA_91 result can still lower the sum.
    double SOCI_COL_N=new Double(max(0.0,numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione))+numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione)).doubleValue();
    // con KNNUCV pari a -1 il suo valore non viene sommato
    double CV_PROD_POS_EURO=0d;
    // The KNNUCV value is compared as a String, ignoring case; when it is "-1" it is left out,
    // otherwise it is added to the CalcoliUtili purchase total through getDoubleValue.
    if(posizione.get("KNNUCV")!=null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
    	CV_PROD_POS_EURO=new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
    else
      CV_PROD_POS_EURO=new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())+getDoubleValue("KNNUCV")).doubleValue();
    // Sum of three CalcoliUtili cost figures; the first three of them are also emitted on their
    // own below.
    double AL_COSTI_SPS_EURO=new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
   																+CalcoliUtili.getCeServiziEuro(getPosizione())
                        	+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();
    // Both factors use code B00101 but come from two different differential files, and each is
    // passed to roundSas8 with 4 places.
    double df2red=CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"B00101",new String[]{"B00101"},false),4);
    double df2ret=CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP3,"B00101",new String[]{"B00101"},false),4);
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(posizione))); // altsc
		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(posizione)));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO)); // acqc
		variabiliReg.addElement(new Double(SOCI_COL_N)); // soci*col
    // The partner and collaborator count is scaled by the df2ret factor.
    variabiliReg.addElement(new Double(SOCI_COL_N*df2ret));
    variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(posizione)
    																	+CalcoliUtili.getAltsCanOmagLibEuro(posizione))); // tscr
    // The cost total is raised to 0.9 with Math.pow, which gives NaN if the total is negative.
    variabiliReg.addElement(new Double(Math.pow(CV_PROD_POS_EURO+AL_COSTI_SPS_EURO,0.9))); // ctot
    // The floored asset value plus 10 keeps the logarithm at 1 or more: 0 gives log10(10)=1 and 90
    // gives log10(100)=2, which is then multiplied by the month weighting and df2red.
    variabiliReg.addElement(new Double(log10(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0)+10)*getPonderazioneMesi()*df2red)); // rateginc
    variabiliReg.addElement(new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0)*getPonderazioneMesi())); // amm.to
		return variabiliReg;
	}
  
  
/**
	 * @see Calcolo#getModuloCalcoloDiscriminante()
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante()
	{
		// Each factory returns a new instance on every call; here Calcolo is given the
		// matrix-based discriminant calculator.
		return new CalcoloDiscriminanteMatriciale();
	}
  
  /**
 	 * @see Calcolo#getModuloCaricatoreMatriciRegressione()
 	 */
 	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
 	{
 		return new CaricatoreMatriciAnalDiscRegrSerializzate();
 	}

	/**
	 * @see Calcolo#getModuloCaricatoreVentili()
	 */
  public CaricatoreVentili getModuloCaricatoreVentili()
  {
    return new CaricatoreVentiliFormattati();
  }
  
  //++++++++++++++++++++ AGGI ++++++++++++++++++++

  /**
   * @see Calcolo#getTipologiaScorporo()
   */
  protected TipologiaScorporo getTipologiaScorporo()
  {
    // The classic scorporo type matches the four classic aggi modules returned below.
    return TipologiaScorporo.SCORPORO_CLASSICO;
  }

	/**
	 * @see Calcolo#getModuloSalvaCampiAggi()
	 */
	protected ISalvaCampiAggi getModuloSalvaCampiAggi()
	{
      return new SalvaCampiAggiClassico();
	}

	/**
	 * @see Calcolo#getModuloAggiCalcolabili()
	 */
	protected IAggiCalcolabili getModuloAggiCalcolabili()
	{
      return new AggiCalcolabiliClassico();
	}

	/**
	 * @see Calcolo#getModuloCalcoloCoefficienteScorporo()
	 */
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
	{
      return new CoefficienteScorporoClassico();
	}

	/**
	 * @see Calcolo#getModuloMetodologiaScorporaValori()
	 */
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
	{
      return new MetodologiaScorporaValoriClassico();
	}
}
