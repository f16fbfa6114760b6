/*
 * Builds the ordered input variables of the superclass Calcolo for one position passed to the
 * constructor, with a different set and layout from the other adreg calculators. getAD reads
 * position codes directly and adds two mutually exclusive 0/1 flags, while getRegressione derives
 * capped, powered and weighted forms of a single cost total. The factory methods pick the
 * matrix-based discriminant calculator, the serialized matrix loader, the formatted ventili loader
 * and the classic aggi modules. The class has no fields of its own, so every method reads only the
 * position held by Calcolo.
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
 * Classe specializzata per il calcolo di UM23U
 */
public class CalcoloUM23U extends Calcolo
{
  /**
   * Costruttore
   * @param posizione Hashtable con caratteristiche posizione
   * @throws Exception
   */
	public CalcoloUM23U(Hashtable posizione) throws Exception
	{
		// Only hands the position to Calcolo, which keeps it for the value getters used below.
		super(posizione);
	}

	/**
	 * @see Calcolo#getAD()
	 */
	public Vector getAD() throws Exception
	{
		// Values are identified only by their index in the returned Vector, so every line here
		// fixes a position that later variables depend on.
		Vector variabiliAD=new Vector();
		variabiliAD.addElement(new Double(getDoubleValue("D00201"))); // Altri ricavi B
		variabiliAD.addElement(new Double(getDoubleValue("D00301"))); // Beni gratuiti .
		variabiliAD.addElement(new Double(getDoubleValue("D00601"))); // Consulenze scientifiche
		variabiliAD.addElement(new Double(getDoubleValue("D00701"))); // Altre prestazioni .
		variabiliAD.addElement(new Double(getDoubleValue("D00801"))); // Beni e servizi gratuiti .
		variabiliAD.addElement(new Double(getDoubleValue("D01101"))); // Percent. ricav derivanti operazioni 
		variabiliAD.addElement(new Double(getDoubleValue("D01201"))); // Sopravvenienze attive
		variabiliAD.addElement(new Double(getDoubleValue("D01301"))); // Compenso mute passive
		variabiliAD.addElement(new Double(getDoubleValue("D01401"))); // Minusvalenze
		variabiliAD.addElement(new Double(getDoubleValue("D01501"))); // Altre voci passivo CE E diverse
		variabiliAD.addElement(new Double(getDoubleValue("D01601"))); // Spese alberghi e ristoranti
		variabiliAD.addElement(new Double(getDoubleValue("D01801"))); // Sopravvenienze passive    
		variabiliAD.addElement(new Double(getDoubleValue("D01901"))); // Spese manutenn. .    
		variabiliAD.addElement(new Double(getDoubleValue("D02801"))); // Art_ 33 comma 1 lettera A
		variabiliAD.addElement(new Double(getDoubleValue("D02901"))); // Quote associative
		variabiliAD.addElement(new Double(getDoubleValue("D03001"))); // Compensi collab.familiari
		variabiliAD.addElement(new Double(getDoubleValue("D03101"))); // Componenti negativi non operativi
		variabiliAD.addElement(new Double(getDoubleValue("D03201"))); // Spese telefoniche
		variabiliAD.addElement(new Double(getDoubleValue("D03301"))); // Costi per spese auto  
		variabiliAD.addElement(new Double(getDoubleValue("D03701"))); // Interessi passivi . 
		variabiliAD.addElement(new Double(getDoubleValue("D03801"))); // Altro detraibili diversi
		variabiliAD.addElement(new Double(getDoubleValue("D03901"))); // Costi complementari .
		variabiliAD.addElement(new Double(getDoubleValue("D05401"))); // Altri fatt.ass.d'imp.costi 
		variabiliAD.addElement(new Double(getDoubleValue("D05801"))); // CONARP
		// Both flags require D00301 above 80 and D00901 above 50; this one also needs D05401
		// positive. For example, 100, 90 and 60 give 1 here and 0 in the next flag.
		if(getDoubleValue("D05401") > 0d && getDoubleValue("D00301") > 80d && getDoubleValue("D00901") > 50d)
			variabiliAD.addElement(new Double(1)); // M_FEBEG
		else
			variabiliAD.addElement(new Double(0));
		// Differs from the flag above only in requiring D05401 to be exactly zero, so at most one
		// of the two is 1, and a negative D05401 leaves both at 0.
		if(getDoubleValue("D05401") == 0d && getDoubleValue("D00301") > 80d && getDoubleValue("D00901") > 50d)
			variabiliAD.addElement(new Double(1)); // M_FNFEBEG
		else
			variabiliAD.addElement(new Double(0));
		return variabiliAD;
	}

	/**
	 * @see Calcolo#getDescrizioniGruppiOmogenei()
	 */
	public String[] getDescrizioniGruppiOmogenei()
	{
		// A new array is built on each call, holding twelve group descriptions in a fixed order.
		return new String[]{
				"Ingrossi che effettuano in prevalenza la vendita di prodotti per protesi e ortesi",
				"Ingrossi che effettuano in prevalenza la vendita sul territorio per lo pi\u00f9 di presidi medico chirurgici",
				"Ingrossi che effett. in preval. vendita di integratori alimentari, prod. cosmetici e di profumeria, prod. di erboristeria e med. omeopatici",
				"Ingrossi che effettuano in prevalenza la vendita di strumenti e attrezzature medicali elettronici/computerizzati",
				"Ingrossi che effettuano in prevalenza la vendita di articoli per ortopedie",
				"Ingrossi che effettuano in prevalenza la vendita di articoli per sanitarie",
				"Ingrossi che effettuano in prevalenza la vend. sul territorio tramite agenti/vend. per lo pi\u00f9 di presidi medico chirurgici",
				"Ingrossi che vendono prevalentemente materiali di consumo dentale",
				"Ingrossi che effettuano in prevalenza la vendita di strumenti e attrezzature medicali",
				"Ingrossi che effettuano in prevalenza la vendita di specialit\u00e0 medicinali ad uso veterinario",
				"Ingrossi che effettuano in prevalenza la vendita al banco per lo pi\u00f9 di articoli per sanitarie",
				"Ingrossi che effettuano in prevalenza la vendita di specialit\u00e0 medicinali ad uso umano"
				};
	}

	/**
	 * @throws Exception 
	 * @see Calcolo#getRegressione()
	 */
	public Vector getRegressione() throws Exception
	{
    // As in getAD, each regression variable is identified only by its index in the Vector.
    Vector variabiliReg=new Vector();
    NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(getPonderazioneMesi());
    // Only the FORMULA_92 part is floored at zero before FORMULA_91 is added.
    double SOCI_COL_N=new Double(max(0.0,numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione))+numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione)).doubleValue();
    // con KNNUCV pari a -1 il suo valore non viene sommato
    double CV_PROD_POS_EURO=0d;
    // KNNUCV is compared as a String, ignoring case; "-1" means it is left out, and any other
    // value is added to the CalcoliUtili purchase total through getDoubleValue.
    if(posizione.get("KNNUCV")!=null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
    	CV_PROD_POS_EURO=new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
    else
      CV_PROD_POS_EURO=new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())+getDoubleValue("KNNUCV")).doubleValue();
    double AL_COSTI_SPS_EURO=new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
   																+CalcoliUtili.getCeServiziEuro(getPosizione())
                        	+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();
    // Single cost total from which most of the variables below are derived.
    double TOT_COSTI=new Double(CV_PROD_POS_EURO
                                +AL_COSTI_SPS_EURO).doubleValue();
    // The asset value is floored at zero before it is weighted by months at the end.
    double VBS_EURO=new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0)).doubleValue();
    // The per-municipality factor is read for code B00101 and passed to roundSas8 with 4 places;
    // it only scales the partner and collaborator count.
    double df2ret=CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP3,"B00101",new String[]{"B00101"},false),4);
    variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO)); // altsc
    // The same total is capped at two levels: a total of 1,000,000 gives 1,000,000 for ctot1 and
    // 800,000 for ctot.
    variabiliReg.addElement(new Double(min(TOT_COSTI,1200000))); // ctot1
    variabiliReg.addElement(new Double(min(TOT_COSTI,800000))); // ctot
    // Purchases appear three times, capped at 80,000, capped at 900,000 and uncapped; with 100,000
    // the three values are 80,000, 100,000 and 100,000.
    variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,80000))); // acqc80
    variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,900000))); // acqc
    variabiliReg.addElement(new Double(CV_PROD_POS_EURO)); // acqc2
    variabiliReg.addElement(new Double(SOCI_COL_N*df2ret));
    variabiliReg.addElement(new Double(TOT_COSTI));
    // Math.pow with exponent 0.9 gives NaN if TOT_COSTI is negative.
    variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,0.9))); // aliqscor
    // pow2 of the total is divided by 1,000,000 to keep the value on a smaller scale.
    variabiliReg.addElement(new Double(pow2(TOT_COSTI)/1000000)); // ctot2
    // The floored asset value is multiplied by the month weighting.
    variabiliReg.addElement(new Double(VBS_EURO*getPonderazioneMesi())); // amm.to
		return variabiliReg;
	}
  
  
  
  
/**
	 * @see Calcolo#getModuloCalcoloDiscriminante()
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante()
	{
		// Each factory returns a new instance on every call; Calcolo gets the matrix-based
		// discriminant calculator from here.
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
    // The classic scorporo type matches the four classic aggi modules that follow.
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
