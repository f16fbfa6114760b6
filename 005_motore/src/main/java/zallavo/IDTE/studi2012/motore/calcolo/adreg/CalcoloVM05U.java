/*
 * Builds the two input vectors of a statistical model from the position table passed to the
 * constructor: one for discriminant analysis and one for regression. getAD reads declared fields
 * and switches each term on or off by whether isMonopunto holds for B00301 and whether D04101 plus
 * D04201 is zero. getRegressione first fills the shared instance fields (cost totals, municipal
 * differential factors, a distance value, earlier-period amounts, asset terms). It then hands over
 * to one of twenty private regional builders, chosen by the code CodiciRegionali gives for VM05U;
 * they only read those fields, so they must run after it. The remaining overrides return the
 * discriminant engine, loaders and scorporo components this calculation supplies to Calcolo.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.gerico.CodiciRegionali;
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
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;


/**
 * Intermediate values live in instance fields so getRegressione can compute them once and every
 * regional builder can read them. They start at 0 and are overwritten by each getRegressione call.
 */
public class CalcoloVM05U extends Calcolo {
  
  /**
   * Value from CalcoliUtili.getBeniStrumentaliMobili, set in getRegressione. It is the base of
   * VBS_POND_EURO, of the capped terms and of the fractional-power terms in several regional
   * builders.
   */
  double VBS_EURO;
  double AL_COSTI_SPS_EURO;
  double CVPROD_POS_EURO;
  double CE_SERVIZI_EURO;
  double CE_SPS_DIP_EURO;
  double ALTS_CAN_OMAG_LIB_EURO;
  /**
   * Each of the df2 factors is a municipal differential product divided by 100 and rounded to 4
   * decimals with roundSas8. For example, a product of 105 gives 1.05. They are used as
   * multipliers, so a factor of 1 leaves a term unchanged.
   */
  double df2afve;
  double df2red;
  double df2ret;
  /**
   * The five earlier-period amounts are assigned only when their difference is positive. Otherwise
   * the field keeps the value it already holds, which is 0 on a new instance.
   */
  double cv_1preced;
  double cv_2preced;
  double cv_3preced;
  double cv_4preced;
  double cv_5preced;
  /**
   * Differential from the distance file divided by 100 and not rounded. The regional builders
   * compare it against integer thresholds to decide whether CVPROD_POS_EURO or 0 goes into a slot.
   */
  double disminuti;
  /**
   * SOCI_COL_N times df2ret, set in getRegressione.
   */
  double SOCI_COL_RETR;
  /**
   * Log term on F02901 minus F02902, weighted by months and by df2red. VBS_LOG is the same term
   * without df2red.
   */
  double VBS_LOG_REDD;
  /**
   * CVPROD_POS_EURO plus AL_COSTI_SPS_EURO, set in getRegressione after both parts are known.
   */
  double TOT_COSTI;
  double VBS_POND_EURO;
  double TOTSER_CAN_OMAG_LIB_EURO;
  double VBS_LOG;
  double CVPROD_AFVE_EURO;
  double SOCI_COL_N;
  /**
   * Holds CVPROD_POS_EURO when disminuti is at most 4, otherwise 0. Only the ValleAosta builder
   * reads it.
   */
  double CVPROD_4;

  
  /**
   * The constructor only passes the table to Calcolo. Every field stays 0 until getRegressione
   * runs.
   */
  public CalcoloVM05U(Hashtable posizione) throws Exception {
    super(posizione);
  }


  /**
   * Always returns exactly 38 entries, because every if/else adds one element in each branch and
   * the remaining additions are unconditional. An entry has no name, only its position, so
   * inserting, removing or reordering an addElement call shifts every later variable.
   */
  @Override
  public Vector getAD() throws Exception  {

    Vector VariabiliAD;
    VariabiliAD = new Vector();

    
    double app=0;
    double W_MODORG_FRANCHISING_SN=0;

    // Month weighting from Calcolo. It is the lower bound of the first entry and the weight passed
    // to NumeroAddetti.
    double pond=getPonderazioneMesi();

    // The first two entries form a pair: exactly one is filled and the other is 0. The monopunto
    // case uses a pond-weighted NumeroAddetti with a floor of pond. The other case uses weight 1
    // and a floor of 1.
    if (isMonopunto(new String[]{"B00301"})) {
  	  NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(pond);
  	  double n;
  	// isCodFisc chooses between FORMULA_121 and FORMULA_122 for the same table.
  	if(isCodFisc()){
  	  n=numeroAddetti.calcola(numeroAddetti.FORMULA_121,getPosizione());
  	} else {
  	  n=numeroAddetti.calcola(numeroAddetti.FORMULA_122,getPosizione());
  	}
  	  
      // Math.max lifts a small count to the weighting. For example, n = 0.3 with pond = 0.5 stores
      // 0.5, and n = 2 stores 2.
      VariabiliAD.addElement(Math.max(pond, new Double(n).doubleValue()));
    
    }
    else {
      VariabiliAD.addElement(0.);
    }
    
    if (!isMonopunto(new String[]{"B00301"})) {
  	  NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(1d);
  	  double n;
    	if(isCodFisc()){
    	  n=numeroAddetti.calcola(numeroAddetti.FORMULA_121,getPosizione());
    	} else {
    	  n=numeroAddetti.calcola(numeroAddetti.FORMULA_122,getPosizione());
    	}
          // With weight 1 the floor is 1. For example, n = 0.4 stores 1.
          VariabiliAD.addElement(Math.max(1., new Double(n).doubleValue()));
      }
      else {
        VariabiliAD.addElement(0.);
      }
    
    
    // Entries 3 to 6 are two more monopunto/other pairs. The same sum of local units for B00301,
    // then for B00401, lands in one slot of its pair while the other slot gets 0.
    if (isMonopunto(new String[]{"B00301"})) {
      VariabiliAD.addElement(getSommaUnitaLocali("B00301"));
    }
    else {
      VariabiliAD.addElement(0.);
    }
    if (!isMonopunto(new String[]{"B00301"})) {
      VariabiliAD.addElement(getSommaUnitaLocali("B00301"));
    }
    else {
      VariabiliAD.addElement(0.);
    }
    
    if (isMonopunto(new String[]{"B00301"})) {
      VariabiliAD.addElement(getSommaUnitaLocali("B00401"));
    }
    else {
      VariabiliAD.addElement(0.);
    }
    
    if (!isMonopunto(new String[]{"B00301"})) {
      VariabiliAD.addElement(getSommaUnitaLocali("B00401"));
    }
    else {
      VariabiliAD.addElement(0.);
    }
    
    if (isMonopunto(new String[]{"B00301"})) {
      // In the monopunto case D00501 enters squared and divided by 100: a value of 20 gives 400 /
      // 100 = 4. The non-monopunto slot for the same field takes the raw value.
      VariabiliAD.addElement((Math.pow(getDoubleValue("D00501"),2.)/100));
    }
    else {
      VariabiliAD.addElement(0.);
    }
    
    if (isMonopunto(new String[]{"B00301"})) {
      VariabiliAD.addElement(getDoubleValue("D00601"));
    }
    else {
      VariabiliAD.addElement(0.);
    }
    
    if (!isMonopunto(new String[]{"B00301"})) {
      VariabiliAD.addElement(getDoubleValue("D00501"));
    }
    else {
      VariabiliAD.addElement(0.);
    }
    
    if (!isMonopunto(new String[]{"B00301"})) {
      VariabiliAD.addElement(getDoubleValue("D00601"));
    }
    else {
      VariabiliAD.addElement(0.);
    }
    
    // This slot and the next three conditional slots on D01201, D01301 and D01501 are filled only
    // when D04101 plus D04201 is exactly zero. When that sum is positive, the same fields come
    // back later multiplied by the franchising flag. Each field therefore appears in one of its
    // two positions.
    if ((getDoubleValue("D04101") + getDoubleValue("D04201")) == 0)  {
      VariabiliAD.addElement(getDoubleValue("D00701"));
    }
    else {
      VariabiliAD.addElement(0.);
    }
    
    if (isMonopunto(new String[]{"B00301"})) {
      // Same squared-over-100 rule as D00501: D01001 = 10 gives 1.
      VariabiliAD.addElement(Math.pow(getDoubleValue("D01001"),2.)/100);
    }
    else {
      VariabiliAD.addElement(0.);
    }
    
    if (isMonopunto(new String[]{"B00301"})) {
      VariabiliAD.addElement(Math.pow(getDoubleValue("D01101"),2.)/100);
    }
    else {
      VariabiliAD.addElement(0.);
    }
    
    if (!isMonopunto(new String[]{"B00301"})) {
      VariabiliAD.addElement(getDoubleValue("D01001"));
    }
    else {
      VariabiliAD.addElement(0.);
    }
    
    if (!isMonopunto(new String[]{"B00301"})) {
      VariabiliAD.addElement(getDoubleValue("D01101"));
    }
    else {
      VariabiliAD.addElement(0.);
    }
    
    
   if ((getDoubleValue("D04101") + getDoubleValue("D04201")) == 0) {
     VariabiliAD.addElement(getDoubleValue("D01201"));
   }
   else {
     VariabiliAD.addElement(0.);
   }
   
   if ((getDoubleValue("D04101") + getDoubleValue("D04201")) == 0) {
     VariabiliAD.addElement(getDoubleValue("D01301"));
   }
   else {
     VariabiliAD.addElement(0.);
   }
   
   if ((getDoubleValue("D04101") + getDoubleValue("D04201")) == 0) {
     VariabiliAD.addElement(getDoubleValue("D01501"));
   }
   else {
     VariabiliAD.addElement(0.);
   }
   
   // Gated on D02601 plus D02701 being zero, unlike the slots above, which are gated on D04101
   // plus D04201.
   if ((getDoubleValue("D02601") + getDoubleValue("D02701")) == 0) {
     VariabiliAD.addElement(getDoubleValue("D01401"));
   }
   else {
     VariabiliAD.addElement(0.);
   }
   
   // Both tests must hold here. With monopunto true and D02601 + D02701 = 0, D01701 is stored; if
   // either test fails, the slot gets 0.
   if (isMonopunto(new String[]{"B00301"}) && (getDoubleValue("D02601") + getDoubleValue("D02701") == 0)) {
     VariabiliAD.addElement(getDoubleValue("D01701"));
   }
   else {
     VariabiliAD.addElement(0.);
   }
   
  if (isMonopunto(new String[]{"B00301"}) && (getDoubleValue("D02601") + getDoubleValue("D02701") == 0)) {
    VariabiliAD.addElement(getDoubleValue("D01801"));
  }
  else {
    VariabiliAD.addElement(0.);
  }
  
  if (!isMonopunto(new String[]{"B00301"}) && (getDoubleValue("D02601") + getDoubleValue("D02701") == 0)) {
    VariabiliAD.addElement(getDoubleValue("D01701"));
  }
  else {
    VariabiliAD.addElement(0.);
  }
  
if (!isMonopunto(new String[]{"B00301"}) && (getDoubleValue("D02601") + getDoubleValue("D02701") == 0)) {
  VariabiliAD.addElement(getDoubleValue("D01801"));
}
else {
  VariabiliAD.addElement(0.);
}

   // From here on the entries are unconditional, so they are present for every position.
   VariabiliAD.addElement(Math.pow(getDoubleValue("D01901"),2.)/100);
   
   VariabiliAD.addElement(getDoubleValue("D01601"));
   
   VariabiliAD.addElement(getDoubleValue("D02001"));
   
  
  // Interaction terms multiply one of D02701 or D02601 by a field or a sum of fields. For example,
  // D02701 = 2 with D00501 = 10 and D00601 = 5 gives 2 * 15 = 30.
  VariabiliAD.addElement(getDoubleValue("D02701")*
      (getDoubleValue("D00501")+getDoubleValue("D00601")));
  
  VariabiliAD.addElement(getDoubleValue("D02601")*
      (getDoubleValue("D00501")+getDoubleValue("D00601")));
  
  VariabiliAD.addElement(getDoubleValue("D02701")*
	      getDoubleValue("D01401"));

  VariabiliAD.addElement(getDoubleValue("D02601")*
	      getDoubleValue("D01401"));

  VariabiliAD.addElement(getDoubleValue("D02601")*
	      (getDoubleValue("D01701")+getDoubleValue("D01801")));
  
  VariabiliAD.addElement(getDoubleValue("D02701")*
	      (getDoubleValue("D01701")+getDoubleValue("D01801")));

  

  // The flag is 1 when D04101 plus D04201 is positive and 0 otherwise. It is recomputed from the
  // same two fields before each of the five products below, so all of them see the same value.
  if ((getDoubleValue("D04101") + getDoubleValue("D04201"))>0) W_MODORG_FRANCHISING_SN=1;
  else W_MODORG_FRANCHISING_SN=0;
  
  // Example: D00501 = 10, D00601 = 5, D01001 = 3 and D01101 = 2 sum to 20, giving 400 / 100 = 4
  // times the flag. The entry is 4 under franchising and 0 otherwise.
  VariabiliAD.addElement(Math.pow((
	  getDoubleValue("D00501")+getDoubleValue("D00601")+
      getDoubleValue("D01001")+getDoubleValue("D01101")),2.)/100*
      W_MODORG_FRANCHISING_SN);

  if ((getDoubleValue("D04101") + getDoubleValue("D04201")) > 0) {  
     W_MODORG_FRANCHISING_SN=1;
  }
  else {
	  W_MODORG_FRANCHISING_SN=0; 
  }

  
  VariabiliAD.addElement(Math.pow((getDoubleValue("D00701")),2.)/100*
		  W_MODORG_FRANCHISING_SN);
  

  if ((getDoubleValue("D04101") + getDoubleValue("D04201")) > 0) {  
     W_MODORG_FRANCHISING_SN=1;
  }
  else {
	  W_MODORG_FRANCHISING_SN=0; 
  }

  
  VariabiliAD.addElement(getDoubleValue("D01201")*
		  W_MODORG_FRANCHISING_SN);
  


  if ((getDoubleValue("D04101") + getDoubleValue("D04201")) > 0) {  
     W_MODORG_FRANCHISING_SN=1;
  }
  else {
	  W_MODORG_FRANCHISING_SN=0; 
  }

  
  VariabiliAD.addElement(getDoubleValue("D01301")*
		  W_MODORG_FRANCHISING_SN);
 

  if ((getDoubleValue("D04101") + getDoubleValue("D04201")) > 0) {  
	  W_MODORG_FRANCHISING_SN=1;
  }
  else {
	  W_MODORG_FRANCHISING_SN=0; 
  }

  
  VariabiliAD.addElement(getDoubleValue("D01501")*
	  W_MODORG_FRANCHISING_SN);

  // Final entry, the raw D04301 value with no condition.
  VariabiliAD.addElement(getDoubleValue("D04301"));
 

  
  return VariabiliAD;
  
}




/**
 * Returns a new array on each call with twenty labels at indexes 0 to 19. Every slot is filled, so
 * no element is null.
 */
@Override
public String[] getDescrizioniGruppiOmogenei() {
    String[] descr=new String[20];
    descr[0]="Negozi con assortimento generalmente ampio";
    descr[1]="Negozi che vendono prevalentemente abbigliamento per donna";
    descr[2]="Negozi che vendono prevalentemente intimo, abbigliamento mare e calzetteria";
    descr[3]="Negozi che vendono prevalentemente calzature";
    descr[4]="Negozi che vendono prevalentemente abbigliamento per bambino";
    descr[5]="Imprese con assortimento alquanto ampio che generalmente operano con più negozi";
    descr[6]="Negozi che vendono prevalentemente abbigliamento per uomo";
    descr[7]="Negozi di più grandi dimensioni che generalmente presentano un assortimento ampio";
    descr[8]="Negozi che vendono prevalentemente camicie e/o maglie per donna";
    descr[9]="Negozi che vendono prevalentemente pelletteria, accessori e/o valigeria";
    descr[10]="Negozi che vendono prevalentemente calzature di fascia fine - lusso";
    descr[11]="Negozi generalmente organizzati in franchising e/o affiliati che vendono prevalentemente abbigliamento";
    descr[12]="Negozi che vendono prevalentemente camicie e/o maglie uomo e cravatte";
    descr[13]="Negozi generalmente organizzati in franchising e/o affiliati che vendono prevalentemente abbigliamento per bambino";
    descr[14]="Negozi che vendono prevalentemente abbigliamento di fascia fine - lusso";
    descr[15]="Imprese che generalmente operano con più negozi con offerta costituita prevalentemente da calzature";
    descr[16]="Negozi generalmente organizzati in franchising e/o affiliati che vendono prevalentemente intimo e/o abbigliamento mare e calzetteria";
    descr[17]="Negozi che vendono prevalentemente calzature per bambino";
    descr[18]="Negozi che vendono prevalentemente pelletteria, accessori e/o valigeria di fascia fine - lusso";
    descr[19]="Negozi che vendono prevalentemente abiti da sposa";
    return descr;
}
  
/**
 * The order of steps matters. Every shared field must be assigned before the regional builder
 * runs, because each builder only reads fields and getPonderazioneMesi.
 */
@Override
public Vector getRegressione() throws Exception {
  
  Vector variabiliReg = new Vector();

	double[] TERRPOND;
  
  // Territorial weights for B00101 from FILE_COMTR are handed to Calcolo through
  // impostaTerrPonderata. They do not enter the returned vector.
  TERRPOND=getClustersTerritoriali(SystemPath.FILE_COMTR,new String[]{"B00101"},true,false);
  
  impostaTerrPonderata(TERRPOND);

  // df2afve and df2ret look up B00101 in their files, while df2red passes B01301. Each product is
  // divided by 100 and rounded to 4 decimals, so a product of 98 becomes 0.98.
  df2afve=CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,"B00101", new String[]{"B00101"},"B01301") /100.,4);
  df2ret=CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2,"B00101", new String[]{"B00101"},"B01301") /100.,4);
  
  df2red=CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"B00101", new String[]{"B01301"},"B01301") /100.,4);
  // The only differential left unrounded, so a value such as 18.04 fails a threshold of 18.
  disminuti=getProdottoDifferenzialiComunali(SystemPath.FILE_DISTANZA_FOC_VICINO,"B00101", new String[]{"B00101"},"B01301") /100.;

   // The three cost components are summed here and also kept one by one in the next three fields.
   // Some regions use the sum, others the parts.
   AL_COSTI_SPS_EURO=new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
	 +CalcoliUtili.getCeServiziEuro(getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())); 

   CE_SERVIZI_EURO=new Double(CalcoliUtili.getCeServiziEuro(getPosizione()));
   CE_SPS_DIP_EURO=CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);
   ALTS_CAN_OMAG_LIB_EURO=new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()));
   
   

   
   // When KNNUCV is the string "-1", the amount is derived with getCvProdCondDeltaArt93. When it
   // is missing or holds anything else, it is read as a number. Every later CVPROD term depends on
   // this choice.
   if(posizione.get("KNNUCV")!=null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
     CVPROD_POS_EURO=new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
   else{
     CVPROD_POS_EURO=new Double(getDoubleValue("KNNUCV"));
   }

   VBS_EURO=new Double(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()));

   
   
   // Needs both CVPROD_POS_EURO and AL_COSTI_SPS_EURO, so it must stay after their assignments.
   TOT_COSTI=CVPROD_POS_EURO+AL_COSTI_SPS_EURO;

   
   // The difference is floored at 0 and shifted by 10, so the log is at least 1. For example,
   // F02901 - F02902 = 90 gives log10(100) = 2; with weighting 1 and df2red 1.05 that is 2.1. A
   // negative difference gives log10(10) = 1.
   VBS_LOG_REDD=Math.log10(Math.max(getDoubleValue("F02901")-getDoubleValue("F02902"),0)+10)*getPonderazioneMesi()*df2red;
   
   NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());     
   // Math.max wraps only the FORMULA_92 result; the FORMULA_91 result is added outside it. For
   // example, -1 and 2 give 0 + 2 = 2, not 1.
   SOCI_COL_N=new Double(max(0.0,numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione))+numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione));
   
   SOCI_COL_RETR=SOCI_COL_N*df2ret;
   
   CVPROD_AFVE_EURO=CVPROD_POS_EURO*df2afve;


   // Month-weighted VBS_EURO, reused by most regions in place of recomputing it.
   VBS_POND_EURO=VBS_EURO*getPonderazioneMesi();

   // Same sum as the one Piemonte recomputes inline.
   TOTSER_CAN_OMAG_LIB_EURO=CalcoliUtili.getCeServiziEuro(getPosizione())+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione());


   VBS_LOG=Math.log10(Math.max(getDoubleValue("F02901")-getDoubleValue("F02902"),0)+10)*getPonderazioneMesi();
   
   // Inclusive test: disminuti = 4 keeps the amount, and 4.01 gives 0.
   if (disminuti<=4)     CVPROD_4=CVPROD_POS_EURO; else CVPROD_4=0;

   
   // Each earlier-period amount multiplies F01201 and F01301 by a pair of fields and divides by
   // 100. Example: 100000 * 10 - 50000 * 12 = 400000, and / 100 = 4000. A zero or negative result
   // leaves the field unchanged.
   if ((getDoubleValue("F01201")*getDoubleValue("D05701new")-
	getDoubleValue("F01301")*getDoubleValue("D05301"))/100>0)
       cv_1preced    = (getDoubleValue("F01201")*getDoubleValue("D05701new")-
	  getDoubleValue("F01301")*getDoubleValue("D05301"))/100;
   
   if ((getDoubleValue("F01201")*getDoubleValue("D05801new")-
	   getDoubleValue("F01301")*getDoubleValue("D05401"))/100>0)
        cv_2preced     = (getDoubleValue("F01201")*getDoubleValue("D05801new")-
	        getDoubleValue("F01301")*getDoubleValue("D05401"))/100;
   
   if ((getDoubleValue("F01201")*getDoubleValue("D05901new")-
	        getDoubleValue("F01301")*getDoubleValue("D05501"))/100>0)
        cv_3preced     = (getDoubleValue("F01201")*getDoubleValue("D05901new")-
	        getDoubleValue("F01301")*getDoubleValue("D05501"))/100;
   
   if ((getDoubleValue("F01201")*getDoubleValue("D06001new")-
	   getDoubleValue("F01301")*getDoubleValue("D05601"))/100>0)
        cv_4preced     = (getDoubleValue("F01201")*getDoubleValue("D06001new")-
	        getDoubleValue("F01301")*getDoubleValue("D05601"))/100;

   // This pair takes D06101new with D05701, the field without the new suffix.
   if ((getDoubleValue("F01201")*getDoubleValue("D06101new")-
	        getDoubleValue("F01301")*getDoubleValue("D05701"))/100>0)
   cv_5preced      = (getDoubleValue("F01201")*getDoubleValue("D06101new")-
	        getDoubleValue("F01301")*getDoubleValue("D05701"))/100;


  // The region code for VM05U selects one builder from 01 to 20. Any other code matches no branch,
  // and the empty vector created at the start is returned.
  String caso=CodiciRegionali.getValoreCodiceRegione("VM05U",getPosizione());
  
  if (caso.equalsIgnoreCase("01")) variabiliReg= calcolaRegressionePiemonte();
  else if (caso.equalsIgnoreCase("02")) variabiliReg= calcolaRegressioneValleAosta();
  else if (caso.equalsIgnoreCase("03")) variabiliReg= calcolaRegressioneLombardia();
  
  else if (caso.equalsIgnoreCase("04")) variabiliReg= calcolaRegressioneTrentino();
  else if (caso.equalsIgnoreCase("05")) variabiliReg= calcolaRegressioneVeneto();
  else if (caso.equalsIgnoreCase("06")) variabiliReg= calcolaRegressioneFriuli();
  else if (caso.equalsIgnoreCase("07")) variabiliReg= calcolaRegressioneLiguria();
  else if (caso.equalsIgnoreCase("08")) variabiliReg= calcolaRegressioneEmiliaRomagna();

  else if (caso.equalsIgnoreCase("09")) variabiliReg= calcolaRegressioneToscana();
  else if (caso.equalsIgnoreCase("10")) variabiliReg= calcolaRegressioneUmbria();
  else if (caso.equalsIgnoreCase("11")) variabiliReg= calcolaRegressioneMarche();
  else if (caso.equalsIgnoreCase("12")) variabiliReg= calcolaRegressioneLazio();
  else if (caso.equalsIgnoreCase("13")) variabiliReg= calcolaRegressioneAbruzzo();
  else if (caso.equalsIgnoreCase("14")) variabiliReg= calcolaRegressioneMolise();

  else if (caso.equalsIgnoreCase("15")) variabiliReg= calcolaRegressioneCampania();
  else if (caso.equalsIgnoreCase("16")) variabiliReg= calcolaRegressionePuglia();
  else if (caso.equalsIgnoreCase("17")) variabiliReg= calcolaRegressioneBasilicata();
  else if (caso.equalsIgnoreCase("18")) variabiliReg= calcolaRegressioneCalabria();
  else if (caso.equalsIgnoreCase("19")) variabiliReg= calcolaRegressioneSicilia();
  else if (caso.equalsIgnoreCase("20")) variabiliReg= calcolaRegressioneSardegna();
  	
  return variabiliReg;
  
}

/**
 * The builders differ in length and content. Each list is read by position only, so the order of
 * its addElement calls must be kept.
 */
private Vector calcolaRegressionePiemonte() throws Exception{
	Vector variabiliReg = new Vector();

variabiliReg.addElement(ALTS_CAN_OMAG_LIB_EURO);
variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(CE_SERVIZI_EURO);
variabiliReg.addElement(CE_SPS_DIP_EURO);
// Capped copies of the same amount act as piecewise terms. With CVPROD_POS_EURO = 30000, the caps
// 15000, 20000, 50000 and 600000 give 15000, 20000, 30000 and 30000.
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,15000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,20000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,50000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,600000d));
// Distance-gated copies: with disminuti = 20, the threshold 18 gives 0 and the thresholds 25 and
// 30 each give the full CVPROD_POS_EURO.
if (disminuti<=18)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=25)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=30)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
// Equal to CVPROD_AFVE_EURO, computed inline here.
variabiliReg.addElement(new Double(CVPROD_POS_EURO*df2afve));
variabiliReg.addElement(CVPROD_POS_EURO);
// The F00101 > 0 test avoids dividing by zero or by a negative F00101. The ratio is capped at
// 0.75: D03801 = 30 with F00101 = 100 gives 0.3, so 40000 * 0.3 = 12000. A ratio of 0.9 is cut to
// 0.75.
if (getDoubleValue("F00101")>0)
	variabiliReg.addElement(CVPROD_POS_EURO*Math.min(getDoubleValue("D03801")/getDoubleValue("F00101"),0.75));
else 
	variabiliReg.addElement(0.);
if (getDoubleValue("F00101")>0)
	variabiliReg.addElement(CVPROD_POS_EURO*Math.min(getDoubleValue("D03701")/getDoubleValue("F00101"),0.75));
else 
	variabiliReg.addElement(0.);
// Overlapping sums of the earlier-period amounts: the first two, all five, then the last four,
// last three and last two.
variabiliReg.addElement(cv_1preced+cv_2preced);
variabiliReg.addElement(cv_1preced+cv_2preced+cv_3preced+cv_4preced+cv_5preced);
variabiliReg.addElement(cv_2preced+cv_3preced+cv_4preced+cv_5preced);
variabiliReg.addElement(cv_3preced+cv_4preced+cv_5preced);
variabiliReg.addElement(cv_4preced+cv_5preced);
variabiliReg.addElement(SOCI_COL_N);
variabiliReg.addElement(SOCI_COL_RETR);
variabiliReg.addElement(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+CalcoliUtili.getCeServiziEuro(getPosizione()));
variabiliReg.addElement(TOT_COSTI);
variabiliReg.addElement(VBS_LOG_REDD);
// Same value as VBS_POND_EURO, followed by two capped versions. For example, VBS_EURO = 200000
// with cap 160000 gives 160000 times the weighting.
variabiliReg.addElement(VBS_EURO*getPonderazioneMesi());
variabiliReg.addElement(Math.min(VBS_EURO,160000d)*getPonderazioneMesi());
variabiliReg.addElement(Math.min(VBS_EURO,470000d)*getPonderazioneMesi());

return variabiliReg;
}

/**
 * The shortest of the builders with a distance term: four entries, the only one using CVPROD_4.
 */
private Vector calcolaRegressioneValleAosta() throws Exception{
	Vector variabiliReg = new Vector();
	
NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());     

variabiliReg.addElement(CVPROD_4);
variabiliReg.addElement(SOCI_COL_N);
variabiliReg.addElement(TOT_COSTI);
variabiliReg.addElement(VBS_LOG_REDD);

return variabiliReg;
}

private Vector calcolaRegressioneLombardia() throws Exception{
	Vector variabiliReg = new Vector();
	
NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
// A fractional power flattens large values: VBS_EURO = 100000 gives 100000^0.6 = 1000 before
// weighting. Math.pow returns NaN for a negative base with a non-integer exponent.
double VBS_06_POND_EURO=Math.pow(VBS_EURO,0.6)*getPonderazioneMesi();

variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(CE_SPS_DIP_EURO);
variabiliReg.addElement(Math.min(TOT_COSTI,50000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,15000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,1500000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,160000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,190000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,45000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,60000d));

if (disminuti<=26)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=27)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=36)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=60)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);

variabiliReg.addElement(CVPROD_POS_EURO*df2afve);
variabiliReg.addElement(CVPROD_POS_EURO);
variabiliReg.addElement(cv_1preced+cv_2preced+cv_3preced+cv_4preced+cv_5preced);
variabiliReg.addElement(cv_2preced+cv_3preced+cv_4preced+cv_5preced);
variabiliReg.addElement(SOCI_COL_N);
variabiliReg.addElement(SOCI_COL_RETR);
variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);
variabiliReg.addElement(TOT_COSTI);
variabiliReg.addElement(VBS_06_POND_EURO);
variabiliReg.addElement(VBS_LOG);
variabiliReg.addElement(VBS_LOG_REDD);
variabiliReg.addElement(VBS_POND_EURO);
variabiliReg.addElement(Math.min(VBS_EURO,570000d)*getPonderazioneMesi());
// VBS_POND_EURO scaled by the income differential.
variabiliReg.addElement(VBS_POND_EURO*df2red);

return variabiliReg;
}

/**
 * Two TOT_COSTI caps, three CVPROD caps and three distance thresholds precede the unconditional
 * terms.
 */
private Vector calcolaRegressioneTrentino() throws Exception {
	Vector variabiliReg = new Vector();
	
NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(CE_SPS_DIP_EURO);
variabiliReg.addElement(Math.min(TOT_COSTI,120000d));
variabiliReg.addElement(Math.min(TOT_COSTI,700000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,110000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,180000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,80000d));
if (disminuti<=58)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=73)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=75)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
variabiliReg.addElement(CVPROD_AFVE_EURO);
variabiliReg.addElement(CVPROD_POS_EURO);
variabiliReg.addElement(SOCI_COL_RETR);
variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);
variabiliReg.addElement(TOT_COSTI);
variabiliReg.addElement(VBS_LOG);
variabiliReg.addElement(VBS_LOG_REDD);
variabiliReg.addElement(VBS_POND_EURO);

return variabiliReg;
}

/**
 * Four TOT_COSTI caps: TOT_COSTI = 120000 gives 10000, 100000, 120000 and 120000.
 */
private Vector calcolaRegressioneVeneto() throws Exception{
	Vector variabiliReg = new Vector();
	
	
NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(CE_SPS_DIP_EURO);
variabiliReg.addElement(Math.min(TOT_COSTI,10000d));
variabiliReg.addElement(Math.min(TOT_COSTI,100000d));
variabiliReg.addElement(Math.min(TOT_COSTI,150000d));
variabiliReg.addElement(Math.min(TOT_COSTI,200000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,10000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,100000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,20000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,50000d));
if (disminuti<=15)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=35)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
variabiliReg.addElement(CVPROD_AFVE_EURO);
variabiliReg.addElement(CVPROD_POS_EURO);
// The same capped-ratio terms as Piemonte, with the same zero guard on F00101.
if (getDoubleValue("F00101")>0)
	variabiliReg.addElement(CVPROD_POS_EURO*Math.min(getDoubleValue("D03801")/getDoubleValue("F00101"),0.75));
else
	variabiliReg.addElement(0.);
if (getDoubleValue("F00101")>0)
	variabiliReg.addElement(CVPROD_POS_EURO*Math.min(getDoubleValue("D03701")/getDoubleValue("F00101"),0.75));
else
	variabiliReg.addElement(0.);
variabiliReg.addElement(cv_1preced+cv_2preced);
variabiliReg.addElement(cv_1preced+cv_2preced+cv_3preced+cv_4preced+cv_5preced);
variabiliReg.addElement(cv_3preced+cv_4preced+cv_5preced);
variabiliReg.addElement(SOCI_COL_RETR);
variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);
variabiliReg.addElement(TOT_COSTI);
variabiliReg.addElement(VBS_LOG);
variabiliReg.addElement(VBS_LOG_REDD);
variabiliReg.addElement(VBS_POND_EURO);
variabiliReg.addElement(Math.min(VBS_EURO,100000d)*getPonderazioneMesi());
variabiliReg.addElement(Math.min(VBS_EURO,110000d)*getPonderazioneMesi());
variabiliReg.addElement(Math.min(VBS_EURO,130000d)*getPonderazioneMesi());
variabiliReg.addElement(Math.min(VBS_EURO,180000d)*getPonderazioneMesi());

return variabiliReg;
}

/**
 * One CVPROD cap, four distance thresholds, then totals and asset terms.
 */
private Vector calcolaRegressioneFriuli() throws Exception{
	Vector variabiliReg = new Vector();
	
NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(CE_SPS_DIP_EURO);
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,1000000d));
if (disminuti<=13)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=29)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=30)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=43)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
variabiliReg.addElement(CVPROD_POS_EURO);
variabiliReg.addElement(cv_1preced+cv_2preced+cv_3preced+cv_4preced+cv_5preced);
variabiliReg.addElement(SOCI_COL_RETR);
variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);
variabiliReg.addElement(TOT_COSTI);
variabiliReg.addElement(VBS_LOG_REDD);
variabiliReg.addElement(VBS_POND_EURO);

return variabiliReg;
}

private Vector calcolaRegressioneLiguria() throws Exception{
	Vector variabiliReg = new Vector();
	

NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
// Power 0.8: VBS_EURO = 100000 gives 10000 before month weighting.
double VBS_08_POND_EURO=Math.pow(VBS_EURO,0.8)*getPonderazioneMesi();

variabiliReg.addElement(ALTS_CAN_OMAG_LIB_EURO);
variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(CE_SERVIZI_EURO);
variabiliReg.addElement(CE_SPS_DIP_EURO);
variabiliReg.addElement(Math.min(TOT_COSTI,1000000d));
variabiliReg.addElement(Math.min(TOT_COSTI,300000d));
if (disminuti<=20)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=26)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=40)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=60)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=70)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
variabiliReg.addElement(CVPROD_AFVE_EURO);
variabiliReg.addElement(CVPROD_POS_EURO);
variabiliReg.addElement(cv_1preced+cv_2preced+cv_3preced+cv_4preced+cv_5preced);
variabiliReg.addElement(SOCI_COL_N);
variabiliReg.addElement(SOCI_COL_RETR);
variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);
variabiliReg.addElement(TOT_COSTI);
variabiliReg.addElement(VBS_08_POND_EURO);
variabiliReg.addElement(VBS_LOG);
variabiliReg.addElement(VBS_LOG_REDD);

return variabiliReg;
}

/**
 * Uses only the D03701 ratio term, and cv_1preced on its own next to the sum of the other four.
 */
private Vector calcolaRegressioneEmiliaRomagna() throws Exception {
	Vector variabiliReg = new Vector();

variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(Math.min(TOT_COSTI,200000d));
variabiliReg.addElement(Math.min(TOT_COSTI,350000d));
variabiliReg.addElement(Math.min(TOT_COSTI,50000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,110000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,20000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,300000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,40000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,650000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,850000d));
if (disminuti<=13)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=28)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=35)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=38)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=60)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
variabiliReg.addElement(CVPROD_AFVE_EURO);
variabiliReg.addElement(CVPROD_POS_EURO);
if (getDoubleValue("F00101")>0)
	variabiliReg.addElement(CVPROD_POS_EURO*Math.min(getDoubleValue("D03701")/getDoubleValue("F00101"),0.75));
else
	variabiliReg.addElement(0.);
variabiliReg.addElement(cv_1preced);
variabiliReg.addElement(cv_2preced+cv_3preced+cv_4preced+cv_5preced);
variabiliReg.addElement(SOCI_COL_RETR);
variabiliReg.addElement(TOT_COSTI);
variabiliReg.addElement(VBS_LOG);
variabiliReg.addElement(VBS_LOG_REDD);
variabiliReg.addElement(VBS_POND_EURO);
variabiliReg.addElement(Math.min(VBS_EURO,400000d)*getPonderazioneMesi());
variabiliReg.addElement(VBS_POND_EURO*df2red);

return variabiliReg;
}

/**
 * The caps are listed in the order below, not sorted by size; each keeps its own slot.
 */
private Vector calcolaRegressioneToscana() throws Exception{
	Vector variabiliReg = new Vector();

variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(CE_SPS_DIP_EURO);
variabiliReg.addElement(Math.min(TOT_COSTI,100000d));
variabiliReg.addElement(Math.min(TOT_COSTI,30000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,10000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,200000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,30000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,50000d));

if (disminuti<=10)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=13)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=19)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=64)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
variabiliReg.addElement(CVPROD_AFVE_EURO);
variabiliReg.addElement(CVPROD_POS_EURO);
variabiliReg.addElement(cv_1preced+cv_2preced + cv_3preced + cv_4preced + cv_5preced);
variabiliReg.addElement(SOCI_COL_RETR);
variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);
variabiliReg.addElement(TOT_COSTI);
// Square root of VBS_EURO: 160000 gives 400 before weighting.
variabiliReg.addElement(Math.pow(VBS_EURO,0.5)*getPonderazioneMesi());
variabiliReg.addElement(VBS_LOG);
variabiliReg.addElement(VBS_LOG_REDD);
variabiliReg.addElement(VBS_POND_EURO);
variabiliReg.addElement(Math.min(VBS_EURO,100000d)*getPonderazioneMesi());
variabiliReg.addElement(Math.min(VBS_EURO,350000d)*getPonderazioneMesi());
// The cap comes before weighting and df2red: VBS_EURO = 300000 gives 260000 * weighting * df2red.
variabiliReg.addElement(Math.min(VBS_EURO,260000d)*getPonderazioneMesi()*df2red);

return variabiliReg;
}

/**
 * Shorter list with no df2afve term and no earlier-period amounts.
 */
private Vector calcolaRegressioneUmbria() throws Exception{
	Vector variabiliReg = new Vector();
   	
variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,30000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,68000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,90000d));
if (disminuti<=55)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=58)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
variabiliReg.addElement(CVPROD_POS_EURO);
variabiliReg.addElement(SOCI_COL_N);
variabiliReg.addElement(SOCI_COL_RETR);
variabiliReg.addElement(TOT_COSTI);
variabiliReg.addElement(VBS_LOG);
variabiliReg.addElement(VBS_LOG_REDD);
variabiliReg.addElement(Math.min(VBS_EURO,100000d)*getPonderazioneMesi());
variabiliReg.addElement(Math.min(VBS_EURO,150000d)*getPonderazioneMesi());

return variabiliReg;
}

/**
 * Thresholds appear as 15, 25, 5. Slot order follows the code, so disminuti = 10 yields 0, CVPROD
 * and 0.
 */
private Vector calcolaRegressioneMarche() throws Exception{
	Vector variabiliReg = new Vector();
   	
variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(CE_SPS_DIP_EURO);
variabiliReg.addElement(Math.min(TOT_COSTI,200000d));
variabiliReg.addElement(Math.min(TOT_COSTI,650000d));

if (disminuti<=15)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=25)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=5)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);

variabiliReg.addElement(CVPROD_AFVE_EURO);
variabiliReg.addElement(CVPROD_POS_EURO);
if (getDoubleValue("F00101")>0)
	variabiliReg.addElement(CVPROD_POS_EURO*Math.min(getDoubleValue("D03801")/getDoubleValue("F00101"),0.75));
else {
	variabiliReg.addElement(0.);
}
if (getDoubleValue("F00101")>0){
	variabiliReg.addElement(CVPROD_POS_EURO*Math.min(getDoubleValue("D03701")/getDoubleValue("F00101"),0.75));
}	else {
	variabiliReg.addElement(0.);
}
variabiliReg.addElement(cv_1preced+cv_2preced + cv_3preced + cv_4preced + cv_5preced);
variabiliReg.addElement(cv_2preced + cv_3preced + cv_4preced + cv_5preced);
variabiliReg.addElement(cv_3preced+cv_4preced+cv_5preced);
variabiliReg.addElement(SOCI_COL_N);
variabiliReg.addElement(SOCI_COL_RETR);
variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);
variabiliReg.addElement(TOT_COSTI);
variabiliReg.addElement(VBS_LOG_REDD);
variabiliReg.addElement(VBS_POND_EURO);

return variabiliReg;
}


/**
 * TOT_COSTI_SFNSFS is a local copy of TOT_COSTI used for the eleven caps below and the uncapped
 * total.
 */
private Vector calcolaRegressioneLazio() throws Exception{
	Vector variabiliReg = new Vector();
	
double TOT_COSTI_SFNSFS=TOT_COSTI;

variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(Math.min(TOT_COSTI_SFNSFS,110000d));
variabiliReg.addElement(Math.min(TOT_COSTI_SFNSFS,15000d));
variabiliReg.addElement(Math.min(TOT_COSTI_SFNSFS,18000d));
variabiliReg.addElement(Math.min(TOT_COSTI_SFNSFS,20000d));
variabiliReg.addElement(Math.min(TOT_COSTI_SFNSFS,23000d));
variabiliReg.addElement(Math.min(TOT_COSTI_SFNSFS,280000d));
variabiliReg.addElement(Math.min(TOT_COSTI_SFNSFS,30000d));
variabiliReg.addElement(Math.min(TOT_COSTI_SFNSFS,300000d));
variabiliReg.addElement(Math.min(TOT_COSTI_SFNSFS,50000d));
variabiliReg.addElement(Math.min(TOT_COSTI_SFNSFS,90000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,24000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,25000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,30000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,35000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,40000d));
if (disminuti<=15)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=17)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
if (disminuti<=53)     variabiliReg.addElement(CVPROD_POS_EURO); else variabiliReg.addElement(0.);
variabiliReg.addElement(CVPROD_AFVE_EURO);
variabiliReg.addElement(CVPROD_POS_EURO);
variabiliReg.addElement(cv_1preced + cv_2preced + cv_3preced + cv_4preced + cv_5preced);
variabiliReg.addElement(cv_3preced + cv_4preced + cv_5preced);
variabiliReg.addElement(SOCI_COL_RETR);
variabiliReg.addElement(TOT_COSTI_SFNSFS);
variabiliReg.addElement(VBS_LOG_REDD);
variabiliReg.addElement(VBS_POND_EURO);
variabiliReg.addElement(Math.min(VBS_EURO,210000d)*getPonderazioneMesi());

return variabiliReg;
}

/**
 * app is reused for each gated value, and each value is added right after it is set.
 */
private Vector calcolaRegressioneAbruzzo() throws Exception{
	Vector variabiliReg = new Vector();


double app=0;

double TOT_COSTI_SFNSFS=TOT_COSTI;

variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(Math.min(TOT_COSTI_SFNSFS,250000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,30000d));


 if (disminuti<=39)	 app=CVPROD_POS_EURO;
 else app=0.;
 variabiliReg.addElement(app);

 if (disminuti<=46)	 app=CVPROD_POS_EURO;
 else app=0.;
 variabiliReg.addElement(app);

 if (disminuti<=49)	 app=CVPROD_POS_EURO;
 else app=0.;
 variabiliReg.addElement(app);

 if (disminuti<=51)	 app=CVPROD_POS_EURO;
 else app=0.;
 variabiliReg.addElement(app);

 if (disminuti<=53)	 app=CVPROD_POS_EURO;
 else app=0.;
 variabiliReg.addElement(app);

 // Negative amounts are clamped to 0 here, unlike the other builders, which pass CVPROD_POS_EURO
 // as it is.
 variabiliReg.addElement(Math.max(CVPROD_POS_EURO,0.));
 variabiliReg.addElement(SOCI_COL_RETR);
 variabiliReg.addElement(TOT_COSTI_SFNSFS);
 variabiliReg.addElement(VBS_LOG);
 variabiliReg.addElement(VBS_LOG_REDD);
 variabiliReg.addElement(VBS_POND_EURO);


return variabiliReg;
}

/**
 * Six entries: three TOT_COSTI caps, SOCI_COL_RETR, TOT_COSTI and VBS_LOG_REDD.
 */
private Vector calcolaRegressioneMolise() throws Exception{
	Vector variabiliReg = new Vector();
	

variabiliReg.addElement(Math.min(TOT_COSTI,15000d));
variabiliReg.addElement(Math.min(TOT_COSTI,20000d));
variabiliReg.addElement(Math.min(TOT_COSTI,30000d));
variabiliReg.addElement(SOCI_COL_RETR);
variabiliReg.addElement(TOT_COSTI);
variabiliReg.addElement(VBS_LOG_REDD);

return variabiliReg;
}

/**
 * The longest power series. For VBS_EURO = 100000, powers 0.2, 0.6 and 0.8 give 10, 1000 and 10000
 * before weighting and, where applied, df2red.
 */
private Vector calcolaRegressioneCampania() throws Exception{
	Vector variabiliReg = new Vector();
	
double app=0;

variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(CE_SPS_DIP_EURO);
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,500000d));

 if (disminuti<=25)	 app=CVPROD_POS_EURO;
 else app=0.;
 variabiliReg.addElement(app);

 if (disminuti<=30)	 app=CVPROD_POS_EURO;
 else app=0.;
 variabiliReg.addElement(app);

 if (disminuti<=50)	 app=CVPROD_POS_EURO;
 else app=0.;
 variabiliReg.addElement(app);

 variabiliReg.addElement(CVPROD_AFVE_EURO);
 variabiliReg.addElement(CVPROD_POS_EURO);

 if (getDoubleValue("F00101")>0)
	 app=CVPROD_POS_EURO*Math.min(getDoubleValue("D03701")/getDoubleValue("F00101"),0.75);
	 else app=0.;
 variabiliReg.addElement(app);

 app=cv_2preced + cv_3preced + cv_4preced + cv_5preced;
 variabiliReg.addElement(app);

 app=cv_3preced + cv_4preced + cv_5preced;
 variabiliReg.addElement(app);

 variabiliReg.addElement(SOCI_COL_RETR);
 variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);
 variabiliReg.addElement(TOT_COSTI);

 app=Math.pow(VBS_EURO,0.2)*getPonderazioneMesi();
 variabiliReg.addElement(app);

 app=Math.pow(VBS_EURO,0.2)*getPonderazioneMesi()*df2red;
 variabiliReg.addElement(app);

 app=Math.pow(VBS_EURO,0.3)*getPonderazioneMesi()*df2red;
 variabiliReg.addElement(app);

 // The cap applies before the power: VBS_EURO = 200000 becomes 105000 and is then raised to 0.6.
 app=Math.pow(Math.min(VBS_EURO,105000d),0.6)*getPonderazioneMesi();
 variabiliReg.addElement(app);

 app=Math.pow(VBS_EURO,0.6)*getPonderazioneMesi()*df2red;
 variabiliReg.addElement(app);

 app=Math.pow(Math.min(VBS_EURO,300000d),0.7)*getPonderazioneMesi()*df2red;
 variabiliReg.addElement(app);

 app=Math.pow(VBS_EURO,0.8)*getPonderazioneMesi();
 variabiliReg.addElement(app);

 app=Math.pow(Math.min(VBS_EURO,120000d),0.9)*getPonderazioneMesi();
 variabiliReg.addElement(app);

 app=Math.pow(VBS_EURO,0.9)*getPonderazioneMesi()*df2red;
 variabiliReg.addElement(app);

 variabiliReg.addElement(VBS_LOG_REDD);
 app=VBS_EURO*getPonderazioneMesi();
 variabiliReg.addElement(app);

	
return variabiliReg;
}

/**
 * Gated copies at thresholds 30, 75 and 85 follow two CVPROD caps.
 */
private Vector calcolaRegressionePuglia() throws Exception{
	Vector variabiliReg = new Vector();
	
double app=0;

variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(CE_SPS_DIP_EURO);
variabiliReg.addElement(Math.min(TOT_COSTI,150000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,250000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,300000d));

 if (disminuti<=30)	 app=CVPROD_POS_EURO;
 else app=0.;
 variabiliReg.addElement(app);

 if (disminuti<=75)	 app=CVPROD_POS_EURO;
 else app=0.;
 variabiliReg.addElement(app);

 if (disminuti<=85)	 app=CVPROD_POS_EURO;
 else app=0.;
 variabiliReg.addElement(app);

 variabiliReg.addElement(CVPROD_AFVE_EURO);
 variabiliReg.addElement(CVPROD_POS_EURO);

 app=cv_2preced + cv_3preced + cv_4preced + cv_5preced;
 variabiliReg.addElement(app);

 variabiliReg.addElement(SOCI_COL_N);
 variabiliReg.addElement(SOCI_COL_RETR);
 variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);
 variabiliReg.addElement(TOT_COSTI);

 // Capped at 421000, raised to 0.3, then weighted and scaled by df2red.
 app=Math.pow(Math.min(VBS_EURO,421000d),0.3)*getPonderazioneMesi()*df2red;
 variabiliReg.addElement(app);

 variabiliReg.addElement(VBS_LOG);
 variabiliReg.addElement(VBS_LOG_REDD);
 variabiliReg.addElement(VBS_POND_EURO);
 
return variabiliReg;
}

/**
 * Nine capped or gated CVPROD terms precede the unconditional totals.
 */
private Vector calcolaRegressioneBasilicata() throws Exception{
Vector variabiliReg = new Vector();

variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(CE_SPS_DIP_EURO);
variabiliReg.addElement(Math.min(TOT_COSTI,20000d)); 
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,15000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,25000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,30000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,35000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,50000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,80000d));
if(disminuti<=89)
variabiliReg.addElement(CVPROD_POS_EURO);
else
variabiliReg.addElement(0.);
variabiliReg.addElement(CVPROD_POS_EURO);
variabiliReg.addElement(cv_1preced + cv_2preced + cv_3preced + cv_4preced + cv_5preced);
variabiliReg.addElement(cv_2preced + cv_3preced + cv_4preced + cv_5preced);
variabiliReg.addElement(SOCI_COL_RETR);
variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);
variabiliReg.addElement(TOT_COSTI);
variabiliReg.addElement(VBS_LOG_REDD);
variabiliReg.addElement(VBS_POND_EURO);

return variabiliReg;
}

/**
 * The local copies keep the same values as the fields they come from.
 */
private Vector calcolaRegressioneCalabria() throws Exception{
Vector variabiliReg = new Vector();

double TOT_COSTI_SFNSFS=TOT_COSTI;
double CE_SPS_DIP_SFNSFS=CE_SPS_DIP_EURO;

variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(CE_SPS_DIP_SFNSFS);
variabiliReg.addElement(Math.min(TOT_COSTI_SFNSFS,250000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,19000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,55000d));
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,59000d));	
variabiliReg.addElement(CVPROD_POS_EURO);
if (getDoubleValue("F00101")>0)
	variabiliReg.addElement(CVPROD_POS_EURO*Math.min(getDoubleValue("D03701")/getDoubleValue("F00101"),0.75));
else 
	variabiliReg.addElement(0.);
variabiliReg.addElement(cv_1preced+cv_2preced + cv_3preced + cv_4preced + cv_5preced);
variabiliReg.addElement(cv_2preced + cv_3preced + cv_4preced + cv_5preced);
variabiliReg.addElement(SOCI_COL_N);	
variabiliReg.addElement(SOCI_COL_RETR);	
variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);
variabiliReg.addElement(TOT_COSTI);
variabiliReg.addElement(VBS_LOG);
variabiliReg.addElement(VBS_LOG_REDD);	
variabiliReg.addElement(VBS_POND_EURO);

return variabiliReg;
}

/**
 * Uses all three cost components separately as well as their sum.
 */
private Vector calcolaRegressioneSicilia() throws Exception{
	Vector variabiliReg = new Vector();
double app=0;

variabiliReg.addElement(ALTS_CAN_OMAG_LIB_EURO);
variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(CE_SERVIZI_EURO);
variabiliReg.addElement(CE_SPS_DIP_EURO);	
variabiliReg.addElement(Math.min(CVPROD_POS_EURO,40000d));

if (disminuti<=43)
	 app=CVPROD_POS_EURO;
else
	 app=0.;
 variabiliReg.addElement(app);

 if (disminuti<=51)
 	 app=CVPROD_POS_EURO;
 else
 	 app=0.;
 variabiliReg.addElement(app);

 if (disminuti<=79)
 	app=CVPROD_POS_EURO;
 else
 	app=0.;
 variabiliReg.addElement(app);
 
 variabiliReg.addElement(CVPROD_AFVE_EURO);	
 variabiliReg.addElement(CVPROD_POS_EURO);	
 
 if (getDoubleValue("F00101") >0)
	 app=CVPROD_POS_EURO*Math.min(getDoubleValue("D03701")/getDoubleValue("F00101"),0.75);
 else 
	 app=0.;
 variabiliReg.addElement(app);
 
 app=cv_2preced + cv_3preced + cv_4preced + cv_5preced;
 variabiliReg.addElement(app);	
 app=cv_3preced + cv_4preced + cv_5preced;
 variabiliReg.addElement(app);
 
 variabiliReg.addElement(SOCI_COL_N);	
 variabiliReg.addElement(SOCI_COL_RETR);	
 variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);
 variabiliReg.addElement(TOT_COSTI);	
 // Four powers of the uncapped VBS_EURO and one capped at 600000. All depend on VBS_EURO not being
 // negative to avoid NaN.
 variabiliReg.addElement(Math.pow(VBS_EURO,0.5)*getPonderazioneMesi());
 variabiliReg.addElement(Math.pow(VBS_EURO,0.6)*getPonderazioneMesi());
 app=Math.pow(Math.min(VBS_EURO,600000d),0.6)*getPonderazioneMesi();
 variabiliReg.addElement(app);
 app=Math.pow(VBS_EURO,0.7)*getPonderazioneMesi();
 variabiliReg.addElement(app);
 app=Math.pow(VBS_EURO,0.8)*getPonderazioneMesi();
 variabiliReg.addElement(app);
 variabiliReg.addElement(VBS_LOG_REDD);
 variabiliReg.addElement(VBS_POND_EURO);
 
return variabiliReg;
}

/**
 * Two gated copies at 14 and 16 and a capped 0.3 power with df2red.
 */
private Vector calcolaRegressioneSardegna() throws Exception{
	Vector variabiliReg = new Vector();
double app=0;
   	
variabiliReg.addElement(AL_COSTI_SPS_EURO);
variabiliReg.addElement(Math.min(TOT_COSTI,200000d));
if (disminuti<=14)
	 app=CVPROD_POS_EURO;
 else
	 app=0.;
 variabiliReg.addElement(app);

 if (disminuti<=16)
 	 app=CVPROD_POS_EURO;
 else
 	 app=0.;
 variabiliReg.addElement(app);
 
 variabiliReg.addElement(CVPROD_POS_EURO);
 variabiliReg.addElement(SOCI_COL_RETR);	
 variabiliReg.addElement(TOT_COSTI);	
 app=Math.pow(Math.min(VBS_EURO,315000d),0.3)*getPonderazioneMesi()*df2red;
 variabiliReg.addElement(app);

 variabiliReg.addElement(VBS_LOG);
 variabiliReg.addElement(VBS_LOG_REDD);
 
return variabiliReg;
}






/**
 * Looks up the code with getCodiceStudio(), whereas getRegressione passes the literal VM05U.
 */
@Override
public String getCodiceRegione() throws IOException {


    String codiceRegione = 
	     CodiciRegionali.getValoreCodiceRegione(getCodiceStudio(), posizione);

		return codiceRegione;

}

	/**
	 * Each of these getters builds a new instance on every call and keeps no reference to it.
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale(); 
	}
	
	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}


	/**
	 * Selects the classic scorporo type, in line with MetodologiaScorporaValoriClassico returned
	 * further down.
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}



	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}



	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
        return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}



	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
	
}
