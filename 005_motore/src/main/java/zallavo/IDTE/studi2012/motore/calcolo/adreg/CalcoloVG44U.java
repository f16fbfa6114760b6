/*
 * Builds the input vectors for two statistical steps from one return's data held in the inherited
 * position table, plus the helper objects those steps need. getAD reads the repeating rows (one
 * per local unit) and turns them into shares of presences, per-unit averages and a few single
 * values. getRegressione combines cost figures from CalcoliUtili with adjusted presences from
 * getSommaB7, scaling them by tariff weights from the two CalcoloFattoreCorrezione methods, which
 * compare average tariffs with fixed per-cluster thresholds. Each call builds its result from
 * scratch and shares no running state with other calls, so the methods can be called in any order.
 * The position of each value in a returned vector is set only by the order of its addElement call.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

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

import java.util.Hashtable;
import java.util.Vector;

/**
 * Sector-specific subclass: every input is read through the getters inherited from Calcolo, either
 * per row (getDoubleValueQuadroMultiplo) or for the whole return (getDoubleValue).
 */
public class CalcoloVG44U extends Calcolo {

  /**
   * Replaced by an empty table at the start of each getRegressione call, so nothing in it survives
   * from one call to the next.
   */
  private Hashtable cTerr;
  private static final String[] COMUNE = {"B00101","B03501","B06901","B10301","B13701","B17101","B20501","B23901","B7301","B30701"};
  private static final String[] PRESENZE = {"B00701","B04101","B07501","B10901","B14301","B17701","B21101","B24501","B27901","B31301"};

  // ==============================================================
  // ==================  <<  contructors  >>  ====================
  // ==============================================================
  public CalcoloVG44U(Hashtable posizione ) throws Exception {
    // Hands the position table to Calcolo; getRegressione later reads the same table through the
    // inherited field posizione, and any exception raised during setup reaches the caller.
    super( posizione);    
    
  }

  // ==============================================================
  // ==================  <<  CALCOLO  >>  ====================
  // ==============================================================

  @Override
  public String[] getDescrizioniGruppiOmogenei() {
  	// Builds a new array of fifteen descriptions on every call, so a caller that changes the
  	// returned array affects no other caller.
  	return new String[]{"Alberghi di categoria medio alta che forniscono servizio di mezza pensione e pensione completa",
  			"Alberghi di categoria intermedia che forniscono servizio di ristorazione alla clientela non alloggiata",
  			"Alberghi di categoria medio alta che forniscono servizio di pernottamento e prima colazione",
  			"Alberghi di categoria medio bassa che forniscono servizio di pernottamento e prima colazione",
  			"Alberghi di tipo termale",
  			"Alberghi di categoria medio alta che forniscono servizio di ristorazione alla clientela non alloggiata",
  			"RTA di categoria intermedia",
  			"Alberghi di categoria intermedia che forniscono servizio di mezza pensione e pensione completa",
  			"Alberghi di categoria medio bassa che forniscono servizio di ristorazione alla clientela non alloggiata",
  			"Case e appartamenti per vacanze", "RTA di categoria medio alta",
  			"Alberghi di categoria medio bassa che forniscono servizio di mezza pensione e pensione completa",
  			"Alberghi di categoria intermedia che forniscono servizio di pernottamento e prima colazione",
  			"RTA di categoria medio bassa", "Affittacamere"};
  }

  // ======================< <<  AD  >>  >============================

	/**
	 *		Calcola le variabili necessarie per l'Analisi Discriminante.
	 */
  @Override
  public Vector getAD () throws Exception {
  	// The vector is filled in a fixed order: seven rounded percentages, then eight unrounded
  	// per-unit averages, then ten single values, 25 elements in all, so moving a block moves every
  	// element after it.
  	Vector VariabiliAD = new Vector();
  	// The instance is obtained with the month weighting and is used only near the end, to compute
  	// the average number of workers.
  	NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

  	// SOMMA and DIVISORE are accumulators shared by every block below; each block zeroes them when
  	// it finishes, and a missed reset would carry one variable's totals into the next.
  	double SOMMA = 0d;
  	double DIVISORE = 0d;
  	double P_PR_ALMOVA = 0d;
  	double P_PR_AFFI = 0d;
  	double P_PR_M2ST = 0d;
  	double P_PR_3ST_ALB = 0d;
  	double P_PR_3ST_RTA = 0d;
  	double P_PR_P4ST_ALB = 0d;
  	double P_PR_P4ST_RTA = 0d;
  	double RTA_MO_BI_M2ST = 0d;
  	double RTA_TR_QU_M2ST = 0d;
  	double RTA_MO_BI_3ST = 0d;
  	double RTA_TR_QU_3ST = 0d;
  	double RTA_MO_BI_P4ST = 0d;
  	double RTA_TR_QU_P4ST = 0d;
  	double CAVA_MONO_BILO = 0d;
  	double CAVA_TRILO_QUADRI = 0d;
  	double NO_PENS_SN = 0d;  //NO_PENS_SN: 1 se PENSIONE e' zero, altrimenti 0
  	double ADD_N  = 0d;
  	// Summed once up front from D00501 and D00601; it is emitted as its own element and also
  	// decides NO_PENS_SN.
  	double PENSIONE  = getDoubleValue("D00501") + getDoubleValue("D00601"); //variabile ausiliaria per il calcolo di NO_PENS_SN


  	// Calcolo P_PR_ALMOVA
  
  	// leggo il campo B00301_NEW
  	for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
  		// Rows whose B00301_NEW is 1, 2 or 6 add their B00701 to both totals, every other row only
  		// to DIVISORE, so the result is that group's share of all B00701. Example: rows of 300
  		// (type 1) and 700 (type 3) give 300/1000*100 = 30.
  		if ((this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 1) ||
  				(this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 2) ||
  				(this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 6))
  			{
  			SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B00701",i);
  			DIVISORE = DIVISORE + getDoubleValueQuadroMultiplo("B00701",i);
  	  }
  	  else{
  	   DIVISORE = DIVISORE + getDoubleValueQuadroMultiplo("B00701",i);
  	  }
  	}
  	// Testing SOMMA gives 0 when no row matches and when there are no rows at all, which covers
  	// the case where DIVISORE would be zero.
  	if (SOMMA==0) //per evitare divisione per zero
  	  P_PR_ALMOVA = 0;
  	else{
  	  P_PR_ALMOVA = SOMMA/DIVISORE*100;
  	}
  	// roundSas8 with 0 decimals turns the percentage into a whole number, e.g. 33.33 becomes 33;
  	// the per-unit averages further down are emitted without rounding.
  	VariabiliAD.addElement(new Double(CalcoliUtili.roundSas8(P_PR_ALMOVA,0)));
  	SOMMA = 0;
  	DIVISORE = 0;
  
  	// Calcolo P_PR_AFFI
  
  	// leggo il campo B00301_NEW
  	for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
  		// Type 3 rows only; with the example above, the row of 700 gives 700/1000*100 = 70.
  		if (this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 3){
  			SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B00701",i);
  			DIVISORE = DIVISORE + getDoubleValueQuadroMultiplo("B00701",i);
  		}
  		else{
  			DIVISORE = DIVISORE +  getDoubleValueQuadroMultiplo("B00701",i);
  		}
  	}
  	if (SOMMA==0) //per evitare divisione per zero
  		P_PR_AFFI = 0;
  	else{
  		P_PR_AFFI = SOMMA/DIVISORE*100;
  	}
  	VariabiliAD.addElement(new Double(CalcoliUtili.roundSas8(P_PR_AFFI,0)));
  	SOMMA = 0;
  	DIVISORE = 0;
  
  	// Calcolo P_PR_M2ST
  
  	// leggo i campi B00301_NEW e B00401
  	for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
  		// A row counts in SOMMA only when both tests hold: type 1, 2, 5 or 6, and B00401 equal to
  		// 1 or 2. Every row, matching or not, still adds to DIVISORE.
  		if (((this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 1) ||
  				(this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 2) ||
  				(this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) ||
  				(this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 6)) &&
  				((this.getDoubleValueQuadroMultiplo("B00401",i) == 1) ||
  						(this.getDoubleValueQuadroMultiplo("B00401",i) == 2)))
  			{
  			SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B00701",i);
  			DIVISORE = DIVISORE + getDoubleValueQuadroMultiplo("B00701",i);
  	  }
  	  else{
  	   DIVISORE = DIVISORE + getDoubleValueQuadroMultiplo("B00701",i);
  	  }
  	}
  	if (SOMMA==0) //per evitare divisione per zero
  	  P_PR_M2ST = 0;
  	else{
  	  P_PR_M2ST = SOMMA/DIVISORE*100;
  	}
  	VariabiliAD.addElement(new Double(CalcoliUtili.roundSas8(P_PR_M2ST,0)));
  	SOMMA = 0;
  	DIVISORE = 0;
  
  	// Calcolo P_PR_3ST_ALB
  
  	// leggo i campi B00301_NEW e B00401
  	for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
  		// Same types as P_PR_ALMOVA, but limited to rows whose B00401 is 3.
  		if (((this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 1) ||
  				(this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 2) ||
  				(this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 6)) &&
  				(this.getDoubleValueQuadroMultiplo("B00401",i) == 3))
  			{
  			SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B00701",i);
  			DIVISORE = DIVISORE + getDoubleValueQuadroMultiplo("B00701",i);
  	  }
  	  else{
  	   DIVISORE = DIVISORE + getDoubleValueQuadroMultiplo("B00701",i);
  	  }
  	}
  	if (SOMMA==0) //per evitare divisione per zero
  	  P_PR_3ST_ALB = 0;
  	else{
  	  P_PR_3ST_ALB = SOMMA/DIVISORE*100;
  	}
  	VariabiliAD.addElement(new Double(CalcoliUtili.roundSas8(P_PR_3ST_ALB,0)));
  	SOMMA = 0;
  	DIVISORE = 0;
  
  	// Calcolo P_PR_3ST_RTA
  
  	// leggo i campi B00301_NEW e B00401
  	for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
  		// Type 5 rows with B00401 equal to 3; these rows are kept apart from the type 1, 2 and 6
  		// rows counted just above.
  		if (((this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5)) &&
  				(this.getDoubleValueQuadroMultiplo("B00401",i) == 3))
  			{
  			SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B00701",i);
  			DIVISORE = DIVISORE + getDoubleValueQuadroMultiplo("B00701",i);
  	  }
  	  else{
  	   DIVISORE = DIVISORE + getDoubleValueQuadroMultiplo("B00701",i);
  	  }
  	}
  	if (SOMMA==0) //per evitare divisione per zero
  	  P_PR_3ST_RTA = 0;
  	else{
  	  P_PR_3ST_RTA = SOMMA/DIVISORE*100;
  	}
  	VariabiliAD.addElement(new Double(CalcoliUtili.roundSas8(P_PR_3ST_RTA,0)));
  	SOMMA = 0;
  	DIVISORE = 0;
  	
  	// Calcolo P_PR_P4ST_ALB
  
  	// leggo i campi B00301_NEW e B00401
  	for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
  		// Types 1, 2 or 6 with B00401 of 4, 5 or 6.
  		if (((this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 1) ||
  				(this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 2) ||
  				(this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 6)) &&
  				((this.getDoubleValueQuadroMultiplo("B00401",i) == 4) ||
  				 (this.getDoubleValueQuadroMultiplo("B00401",i) == 5) ||
  				 (this.getDoubleValueQuadroMultiplo("B00401",i) == 6))
  				)
  			{
  			SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B00701",i);
  			DIVISORE = DIVISORE + getDoubleValueQuadroMultiplo("B00701",i);
  	  }
  	  else{
  	   DIVISORE = DIVISORE + getDoubleValueQuadroMultiplo("B00701",i);
  	  }
  	}
  	if (SOMMA==0) //per evitare divisione per zero
  	  P_PR_P4ST_ALB = 0;
  	else{
  	  P_PR_P4ST_ALB = SOMMA/DIVISORE*100;
  	}
  	VariabiliAD.addElement(new Double(CalcoliUtili.roundSas8(P_PR_P4ST_ALB,0)));
  	SOMMA = 0;
  	DIVISORE = 0;
  
  	// Calcolo P_PR_P4ST_RTA
  
  	// leggo i campi B00301_NEW e B00401
  	for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
  		// Type 5 with B00401 of 4, 5 or 6. With the two preceding type 5 tests, every type 5 row
  		// whose B00401 lies between 1 and 6 falls into exactly one of the three classes.
  		if ((this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) &&
  				((this.getDoubleValueQuadroMultiplo("B00401",i) == 4) ||
          (this.getDoubleValueQuadroMultiplo("B00401",i) == 5) ||
          (this.getDoubleValueQuadroMultiplo("B00401",i) == 6))
        )
  			{
  			SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B00701",i);
  			DIVISORE = DIVISORE + getDoubleValueQuadroMultiplo("B00701",i);
  	  }
  	  else{
  	   DIVISORE = DIVISORE + getDoubleValueQuadroMultiplo("B00701",i);
  	  }
  	}
  	if (SOMMA==0) //per evitare divisione per zero
  	  P_PR_P4ST_RTA = 0;
  	else{
  	  P_PR_P4ST_RTA = SOMMA/DIVISORE*100;
  	}
  	VariabiliAD.addElement(new Double(CalcoliUtili.roundSas8(P_PR_P4ST_RTA,0)));
  	SOMMA = 0;
  	DIVISORE = 0;
  
  	// Calcolo RTA_MO_BI_M2ST
  
  	// leggo i campi B01201, B01301, B00301_NEW e B00401 (valori 1 o 2)
  	for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
  		// DIVISORE counts type 5 rows of class 1 or 2 whose B01201 plus B01301 is above zero,
  		// while SOMMA adds that pair for every such row. The mean is therefore taken over
  		// filled-in rows only: rows with 6 and 0 give 6/1 = 6, not 3.
  		if (((getDoubleValueQuadroMultiplo("B01201",i) + getDoubleValueQuadroMultiplo("B01301",i))>0) &&
  			  (this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) &&
  				((this.getDoubleValueQuadroMultiplo("B00401",i) == 1) ||
  				 (this.getDoubleValueQuadroMultiplo("B00401",i) == 2)) 
  				) {
          DIVISORE = DIVISORE + 1;
          }
    // This test is independent of the one above. A row with an empty pair passes here but failed
    // there, so it adds 0 to SOMMA without being counted.
    if ((this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) &&
        ((this.getDoubleValueQuadroMultiplo("B00401",i) == 1) ||
         (this.getDoubleValueQuadroMultiplo("B00401",i) == 2)) 
        ){
      SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B01201",i) + getDoubleValueQuadroMultiplo("B01301",i);
    }
  	}
  	// Here the guard is on DIVISORE, the row count, so a class with no filled-in rows yields 0.
  	if (DIVISORE==0) //per evitare divisione per zero
      RTA_MO_BI_M2ST = 0;
  	else{
  	  RTA_MO_BI_M2ST = SOMMA/DIVISORE;
  	}
  	VariabiliAD.addElement(new Double(RTA_MO_BI_M2ST));
  	SOMMA = 0;
  	DIVISORE = 0;
  
    // Calcolo RTA_TR_QU_M2ST
  
    // leggo i campi B01401, B01501, B00301_NEW e B00401 (valori 1 o 2)
  for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
      // Same scheme with the B01401 and B01501 pair over the same type 5, class 1 or 2 rows.
      if (((getDoubleValueQuadroMultiplo("B01401",i) + getDoubleValueQuadroMultiplo("B01501",i))>0) &&
          (this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) &&
          ((this.getDoubleValueQuadroMultiplo("B00401",i) == 1) ||
           (this.getDoubleValueQuadroMultiplo("B00401",i) == 2)) 
          ) {
          DIVISORE = DIVISORE + 1;
          }
      if ((this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) &&
          ((this.getDoubleValueQuadroMultiplo("B00401",i) == 1) ||
           (this.getDoubleValueQuadroMultiplo("B00401",i) == 2)) 
          ){    
          SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B01401",i) + getDoubleValueQuadroMultiplo("B01501",i);
          }
    }
  if (DIVISORE==0) //per evitare divisione per zero
      RTA_TR_QU_M2ST = 0;
  else{
      RTA_TR_QU_M2ST = SOMMA/DIVISORE;
    }
  VariabiliAD.addElement(new Double(RTA_TR_QU_M2ST));
  SOMMA = 0;
  DIVISORE = 0;
  
  // Calcolo RTA_MO_BI_3ST
  
  // leggo i campi B01201, B01301, B00301_NEW e B00401 (valore 3)
  for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
    // Type 5 rows with B00401 equal to 3, averaged over those with a positive B01201 plus B01301.
    if (((getDoubleValueQuadroMultiplo("B01201",i) + getDoubleValueQuadroMultiplo("B01301",i))>0) &&
        (this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) &&
        (this.getDoubleValueQuadroMultiplo("B00401",i) == 3) 
        ) {
          DIVISORE = DIVISORE + 1;
          }
    if ((this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) &&
      (this.getDoubleValueQuadroMultiplo("B00401",i) == 3) 
    ){
       SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B01201",i) + getDoubleValueQuadroMultiplo("B01301",i);
    }
  }
  if (DIVISORE==0) //per evitare divisione per zero
       RTA_MO_BI_3ST = 0;
  else{
      RTA_MO_BI_3ST = SOMMA/DIVISORE;
  }
  VariabiliAD.addElement(new Double(RTA_MO_BI_3ST));
  SOMMA = 0;
  DIVISORE = 0;
  
  // Calcolo RTA_TR_QU_3ST
  
  // leggo i campi B01401, B01501, B00301_NEW e B00401 (valore 3)
  for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
    // Type 5, class 3, with the B01401 and B01501 pair.
    if (((getDoubleValueQuadroMultiplo("B01401",i) + getDoubleValueQuadroMultiplo("B01501",i))>0) &&
        (this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) &&
        (this.getDoubleValueQuadroMultiplo("B00401",i) == 3) 
        ) {
        DIVISORE = DIVISORE + 1;
        }
    if ((this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) &&
        (this.getDoubleValueQuadroMultiplo("B00401",i) == 3)
        ){    
        SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B01401",i) + getDoubleValueQuadroMultiplo("B01501",i);
        }
  }
  if (DIVISORE==0) //per evitare divisione per zero
    RTA_TR_QU_3ST = 0;
  else {
      RTA_TR_QU_3ST = SOMMA/DIVISORE;
  }
  VariabiliAD.addElement(new Double(RTA_TR_QU_3ST));
  SOMMA = 0;
  DIVISORE = 0;
  
  // Calcolo RTA_MO_BI_P4ST
  
  // leggo i campi B01201, B01301, B00301_NEW e B00401 (valori 4, 5 o 6)
  for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
    // Type 5 with B00401 of 4, 5 or 6, with the B01201 and B01301 pair.
    if (((getDoubleValueQuadroMultiplo("B01201",i) + getDoubleValueQuadroMultiplo("B01301",i))>0) &&
        (this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) &&
        ((this.getDoubleValueQuadroMultiplo("B00401",i) == 4) ||
         (this.getDoubleValueQuadroMultiplo("B00401",i) == 5) ||
         (this.getDoubleValueQuadroMultiplo("B00401",i) == 6))         
        ) {
        DIVISORE = DIVISORE + 1;
        }
     if ((this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) &&
       ((this.getDoubleValueQuadroMultiplo("B00401",i) == 4) ||
        (this.getDoubleValueQuadroMultiplo("B00401",i) == 5) ||
        (this.getDoubleValueQuadroMultiplo("B00401",i) == 6))
     ) {   
       SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B01201",i) + getDoubleValueQuadroMultiplo("B01301",i);
       }
   }
 if (DIVISORE==0) //per evitare divisione per zero
      RTA_MO_BI_P4ST = 0;
 else{
      RTA_MO_BI_P4ST = SOMMA/DIVISORE;
   }
 VariabiliAD.addElement(new Double(RTA_MO_BI_P4ST));
 SOMMA = 0;
 DIVISORE = 0;
  
  // Calcolo RTA_TR_QU_P4ST
  
  // leggo i campi B01401, B01501, B00301_NEW e B00401 (valori 4, 5 o 6)
  for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
    // Type 5 with B00401 of 4, 5 or 6, with the B01401 and B01501 pair.
    if (((getDoubleValueQuadroMultiplo("B01401",i) + getDoubleValueQuadroMultiplo("B01501",i))>0) &&
      (this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) &&
        ((this.getDoubleValueQuadroMultiplo("B00401",i) == 4) ||
         (this.getDoubleValueQuadroMultiplo("B00401",i) == 5) ||
           (this.getDoubleValueQuadroMultiplo("B00401",i) == 6))
      ) {
        DIVISORE = DIVISORE + 1;
        }
    if ((this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 5) &&
        ((this.getDoubleValueQuadroMultiplo("B00401",i) == 4) ||
         (this.getDoubleValueQuadroMultiplo("B00401",i) == 5) ||
         (this.getDoubleValueQuadroMultiplo("B00401",i) == 6))
    ) {   
    SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B01401",i) + getDoubleValueQuadroMultiplo("B01501",i);
    }
  }
  if (DIVISORE==0) //per evitare divisione per zero
    RTA_TR_QU_P4ST = 0;
  else{
    RTA_TR_QU_P4ST = SOMMA/DIVISORE;
  }
  VariabiliAD.addElement(new Double(RTA_TR_QU_P4ST));
  SOMMA = 0;
  DIVISORE = 0;
  
  // Calcolo CAVA_MONO_BILO
  
  // leggo i campi B01201, B01301 e B00301_NEW
  for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
    // Type 4 rows, whatever their B00401. DIVISORE counts those with a positive B01201 plus
    // B01301, and SOMMA adds the pair over every type 4 row.
    if ( (getDoubleValueQuadroMultiplo("B01201",i) + getDoubleValueQuadroMultiplo("B01301",i))>0 &&
      (this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 4)
      ) {
        DIVISORE = DIVISORE + 1; //Numero di unita locali di categoria 4 con valori compilati
        }
    if ( (this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 4)  ) {   
    SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B01201",i) + getDoubleValueQuadroMultiplo("B01301",i);
    }
  }
  if (DIVISORE==0) //per evitare divisione per zero
    CAVA_MONO_BILO = 0;
  else{
    CAVA_MONO_BILO = SOMMA/DIVISORE;
  }
  VariabiliAD.addElement(new Double(CAVA_MONO_BILO));
  SOMMA = 0;
  DIVISORE = 0;

  // Calcolo CAVA_TRILO_QUADRI

  // leggo i campi B01401, B01501 e B00301_NEW
  for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
    // Type 4 rows with the B01401 and B01501 pair; this is the last use of the accumulators, so no
    // reset follows.
    if (  (getDoubleValueQuadroMultiplo("B01401",i) + getDoubleValueQuadroMultiplo("B01501",i))>0 &&
      (this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 4)
      ) {
        DIVISORE = DIVISORE + 1; //Numero di unita locali di categoria 4 con valori compilati
        }
    if ((this.getDoubleValueQuadroMultiplo("B00301_NEW",i) == 4)  ) {    
    SOMMA = SOMMA + getDoubleValueQuadroMultiplo("B01401",i) + getDoubleValueQuadroMultiplo("B01501",i);
    }
  }
  if (DIVISORE==0) //per evitare divisione per zero
    CAVA_TRILO_QUADRI = 0;
  else {
    CAVA_TRILO_QUADRI = SOMMA/DIVISORE;
  }
  VariabiliAD.addElement(new Double(CAVA_TRILO_QUADRI));
  
  // Somma D00301 + D00401
  VariabiliAD.addElement(new Double(getDoubleValue("D00301" ) + getDoubleValue("D00401")));
  
  // Calcolo NO_PENS_SN
   if (PENSIONE == 0) NO_PENS_SN = 1; 
  // NO_PENS_SN is 1 only when PENSIONE is exactly zero and keeps its initial 0 otherwise.
  VariabiliAD.addElement(new Double(NO_PENS_SN));
  
  // PENSIONE
  VariabiliAD.addElement(new Double(PENSIONE));
  
  // D00701 is passed through unchanged; getRegressione uses the same field as a percentage applied
  // to CVPROSE.
  VariabiliAD.addElement(new Double( getDoubleValue("D00701") ));
  
 
  // Calcolo numero medio addetti
  if (isCodFisc()){
    // isCodFisc chooses which of the two NumeroAddetti formulas is applied to the raw position
    // table.
    ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_93, posizione);
  }
    else{
    ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_94, posizione);   
  } 
  // Floors the worker count at the month weighting value, so a computed count of 0 becomes
  // getPonderazioneMesi().
  if (ADD_N < getPonderazioneMesi()) {
    ADD_N = getPonderazioneMesi();
    }
    VariabiliAD.addElement(new Double(ADD_N)); 
  
  // The last five elements are copied straight from the return with no transformation.
  VariabiliAD.addElement(new Double(getDoubleValue("D01101")));
  
  VariabiliAD.addElement(new Double(getDoubleValue("D01501")));
  
  VariabiliAD.addElement(new Double(getDoubleValue("D02501")));
  
  VariabiliAD.addElement(new Double(getDoubleValue("D02601")));
  
  VariabiliAD.addElement(new Double(getDoubleValue("D02701")));
  
 
  return VariabiliAD;

}

// fattore di correzione tariffario per i cluster 7, 10, 11, 14
public double CalcoloFattoreCorrezioneCluster7_10_11_14(int numeroCluster) throws Exception {
    // Returns a weight from 0 to 1 for non-negative inputs. For each row, each of the four tariff
    // fields B03003_NEW to B03303_NEW is divided by the cluster's threshold and capped at 1, and
    // the positive ratios are averaged. The row averages are then combined, with getSommaB7(i) as
    // the weight.
    double RIS = 0;
    double DIVIDENDO = 0;
    double DIVISORE = 0;
    double B007 = 0;
    // Thresholds for the four tariff fields, in the same order, filled in by the switch.
    int [] arrayCLUSTER = new int[4]; // soglie del cluster


    // Only clusters 7, 10, 11 and 14 have thresholds; any other number leaves all four at zero.
    // Every caller in this class passes one of those four.
    switch (numeroCluster) {
     case 7:   arrayCLUSTER[0] = 640; arrayCLUSTER[1] = 850; arrayCLUSTER[2] = 1082; arrayCLUSTER[3] = 1325; break;
     case 10:  arrayCLUSTER[0] = 600; arrayCLUSTER[1] = 757; arrayCLUSTER[2] = 1000; arrayCLUSTER[3] = 1150; break;
     case 11:  arrayCLUSTER[0] = 1113; arrayCLUSTER[1] = 1270;arrayCLUSTER[2] = 1400; arrayCLUSTER[3] = 1750; break;
     case 14:  arrayCLUSTER[0] = 580; arrayCLUSTER[1] = 775; arrayCLUSTER[2] = 1080; arrayCLUSTER[3] = 1221; break;
     default:  break;
    }
       
    int divisMedia = 0;
    double media = 0;

    // Returns 0 without looping unless the inherited getUnitaLocaliCompilate gives a value above
    // zero for the four tariff fields.
    if (this.getUnitaLocaliCompilate(new String [] {"B03003_NEW","B03103_NEW","B03203_NEW","B03303_NEW"}) > 0) {

      for (int i = 0; i < getNumeroQuadriMultipli(); i++) {

        // Reset for each row, so the count of positive ratios does not build up across rows; media
        // needs no reset because both branches below assign it.
        divisMedia = 0;  
        //Calcolo B7
        B007 = getSommaB7(i);

        // Rows with zero adjusted presences are skipped, since their weight would add nothing to
        // either total.
        if (B007 == 0) //per evitare divisione per zero
          continue;
        
        // Example for cluster 10: a B03003_NEW of 300 gives 300/600 = 0.5, and a B03103_NEW of 900
        // gives min(1, 1.19) = 1.
        double B30 = Math.min(1d, getDoubleValueQuadroMultiplo("B03003_NEW",i) / arrayCLUSTER[0]);
        double B31 = Math.min(1d, getDoubleValueQuadroMultiplo("B03103_NEW",i) / arrayCLUSTER[1]);
        double B32 = Math.min(1d, getDoubleValueQuadroMultiplo("B03203_NEW",i) / arrayCLUSTER[2]);
        double B33 = Math.min(1d, getDoubleValueQuadroMultiplo("B03303_NEW",i) / arrayCLUSTER[3]);
        
        // Only positive ratios count in the divisor, so an empty tariff field does not lower the
        // row's mean: ratios of 0.5 and 1 average to 0.75, not 0.375.
        if (B30 > 0) divisMedia += 1;
        if (B31 > 0) divisMedia += 1;
        if (B32 > 0) divisMedia += 1;
        if (B33 > 0) divisMedia += 1;
  
        if (divisMedia == 0)
          media = 0d;
        else 
          media = (B30 + B31 + B32 + B33) / divisMedia;

      // A row with presences but no tariffs still adds its weight to DIVISORE, with media 0.
      // Example: 1000 presences at 0.75 and 500 at 0 give 750/1500 = 0.5.
      DIVIDENDO += media * B007;
      DIVISORE += B007;

      }

      // DIVISORE stays zero when there are no rows or when every row was skipped for zero
      // presences.
      if (DIVISORE == 0) { //per evitare divisione per zero
        RIS = 0;
      }
      else {
        RIS = DIVIDENDO / DIVISORE;
      }
      return RIS;
    }
    else {
      RIS = 0;
      return RIS;
    }

  } 



//metodo comune: calcolo della formula per i cluster 1,2,3,4,5,6,8,9,12,13,15
public double CalcoloFattoreCorrezioneClusterAltriCasi(int numeroCluster) throws Exception {
  
  //inizializazioni generali valide per tutti i cluster 
  double RIS = 0;
  // Works in two stages. First it computes four presence-weighted average tariffs over all rows,
  // one for each service kind. Then each tariff is divided by the cluster threshold and capped at
  // 1, and these weights are averaged using the return-level amounts D00301 to D00601.
  double DIVIDENDO = 0;
  double DIVISORE = 0;
  
  // Average tariff for each of the four kinds; each stays 0 unless it is computed below.
  double TAR_MEDIA_PERNOT_NEW = 0;
  double TAR_MEDIA_COL_NEW = 0;
  double TAR_MEDIA_MEZZ_NEW = 0;
  double TAR_MEDIA_COMPL_NEW = 0;
  
  //Calcolo il peso di ogni struttura e il loro peso nel modello ...
  double valorePernot = 0;
  double valoreCol = 0;
  double valoreMezz = 0;
  double valoreCompl = 0;

  //TAR_MEDIE_NEW
  if ((getSommaB7() > 0) && (getSommaUnitaLocali("B01501_NEW1")>0)) 
    TAR_MEDIA_PERNOT_NEW = getSommaMaxQuadroB("B02601", true, "B01502_NEW1", "B01501_NEW1")/  // numeratore
      getSommaMaxProdottiB7("B02601", true, "B01502_NEW1", "B01501_NEW1"); //denominatore
  
  // The quotient above divides the sum of max(B02601/2, B01502_NEW1) times getSommaB7(i) times
  // B01501_NEW1 by the sum of getSommaB7(i) times B01501_NEW1 over rows where that max is
  // positive. When both sums are 0, the result is NaN, which this line turns into 0.
  if (new Double(TAR_MEDIA_PERNOT_NEW).isNaN()) TAR_MEDIA_PERNOT_NEW = 0d;
    
  // Second kind: B02701 is also halved before it is compared with B01502_NEW2.
  if ((getSommaB7() > 0) && (getSommaUnitaLocali("B01501_NEW2")>0)) 
    TAR_MEDIA_COL_NEW = getSommaMaxQuadroB("B02701", true, "B01502_NEW2", "B01501_NEW2") / //numeratore
      getSommaMaxProdottiB7("B02701", true, "B01502_NEW2", "B01501_NEW2"); //denominatore

  if (new Double(TAR_MEDIA_COL_NEW).isNaN()) TAR_MEDIA_COL_NEW = 0d;
  
  // Third kind: B02801 is compared with B01502_NEW3 without halving, as is the fourth kind below.
  if ((getSommaB7() > 0) && (getSommaUnitaLocali("B01501_NEW3")>0)) 
    TAR_MEDIA_MEZZ_NEW = getSommaMaxQuadroB("B02801", false, "B01502_NEW3", "B01501_NEW3") / //numeratore
      getSommaMaxProdottiB7("B02801", false, "B01502_NEW3", "B01501_NEW3"); //denominatore    

  if (new Double(TAR_MEDIA_MEZZ_NEW).isNaN()) TAR_MEDIA_MEZZ_NEW = 0d;
  
  // Fourth kind: B02901 against B01502_NEW4, weighted by B01501_NEW4.
  if ((getSommaB7() > 0) && (getSommaUnitaLocali("B01501_NEW4")>0)) 
    TAR_MEDIA_COMPL_NEW = getSommaMaxQuadroB("B02901", false, "B01502_NEW4", "B01501_NEW4") / //numeratore
      getSommaMaxProdottiB7("B02901", false, "B01502_NEW4", "B01501_NEW4");  //denominatore

  if (new Double(TAR_MEDIA_COMPL_NEW).isNaN()) TAR_MEDIA_COMPL_NEW = 0d;

  //stabilisco i limiti cluster (tariffe)

  int [] arrayCLUSTER = new int[4];
  
  // Thresholds per cluster, in the order pernot, col, mezz, compl. Clusters 7, 10, 11 and 14 are
  // not listed and keep zeros, but every caller in this class passes a listed cluster.
  switch (numeroCluster) {
  case 1: arrayCLUSTER[0] = 154; arrayCLUSTER[1] = 212; arrayCLUSTER[2] = 213; arrayCLUSTER[3] = 238; break;
  case 2: arrayCLUSTER[0] = 223; arrayCLUSTER[1] = 226; arrayCLUSTER[2] = 235; arrayCLUSTER[3] = 263; break;
  case 3: arrayCLUSTER[0] = 228; arrayCLUSTER[1] = 230; arrayCLUSTER[2] = 245; arrayCLUSTER[3] = 267; break;
  case 4: arrayCLUSTER[0] = 97; arrayCLUSTER[1] = 99; arrayCLUSTER[2] = 141; arrayCLUSTER[3] = 205; break;
  case 5: arrayCLUSTER[0] = 286; arrayCLUSTER[1] = 286; arrayCLUSTER[2] = 363; arrayCLUSTER[3] = 374; break;
  case 6: arrayCLUSTER[0] = 228; arrayCLUSTER[1] = 231; arrayCLUSTER[2] = 284; arrayCLUSTER[3] = 284; break;
  case 8: arrayCLUSTER[0] = 136; arrayCLUSTER[1] = 177; arrayCLUSTER[2] = 218; arrayCLUSTER[3] = 232; break;
  case 9: arrayCLUSTER[0] = 172; arrayCLUSTER[1] = 195; arrayCLUSTER[2] = 230; arrayCLUSTER[3] = 232; break;
  case 12: arrayCLUSTER[0] = 89; arrayCLUSTER[1] = 129; arrayCLUSTER[2] = 163; arrayCLUSTER[3] = 219; break;
  case 13: arrayCLUSTER[0] = 139; arrayCLUSTER[1] = 164; arrayCLUSTER[2] = 183; arrayCLUSTER[3] = 215; break;
  case 15: arrayCLUSTER[0] = 83; arrayCLUSTER[1] = 91; arrayCLUSTER[2] = 108; arrayCLUSTER[3] = 113; break;
  default: 
    break;
  }

  //inizio calcolo modello per ogni cluster ...

  if (this.getUnitaLocaliCompilate(new String [] {"B01501_NEW1","B01501_NEW2","B01501_NEW3","B01501_NEW4",
      "B00701"})>0){
  
    // Example for cluster 15 (thresholds 83, 91, 108, 113): an average tariff of 41.5 gives a
    // weight of 0.5, and 100 gives min(1, 1.099) = 1.
    double peso_struttura_pern = Math.min(1d, TAR_MEDIA_PERNOT_NEW / arrayCLUSTER[0]);
    double peso_struttura_col = Math.min(1d, TAR_MEDIA_COL_NEW / arrayCLUSTER[1]);
    double peso_struttura_mezz = Math.min(1d, TAR_MEDIA_MEZZ_NEW / arrayCLUSTER[2]);
    double peso_struttura_compl = Math.min(1d, TAR_MEDIA_COMPL_NEW / arrayCLUSTER[3]);
  
    // An amount counts only when its kind has a positive weight, so amounts for kinds without
    // tariffs leave both numerator and denominator instead of lowering the result.
    if (peso_struttura_pern > 0) valorePernot = getDoubleValue("D00301");
    if (peso_struttura_col > 0)  valoreCol = getDoubleValue("D00401");
    if (peso_struttura_mezz > 0) valoreMezz = getDoubleValue("D00501");
    if (peso_struttura_compl > 0) valoreCompl = getDoubleValue("D00601");
    
    // With D00301 = 200 at weight 0.5 and D00401 = 100 at weight 1, the result is (100 + 100) /
    // 300 ≈ 0.667. If the counted amounts sum to zero or less, RIS keeps its initial 0.
    if ((valorePernot + valoreCol + valoreMezz + valoreCompl) > 0){
      DIVIDENDO =  peso_struttura_pern * valorePernot + 
        peso_struttura_col * valoreCol + 
        peso_struttura_mezz * valoreMezz +
        peso_struttura_compl * valoreCompl;
        
      DIVISORE = valorePernot + valoreCol + valoreMezz + valoreCompl;
      RIS = DIVIDENDO / DIVISORE;     
    }
  } 
  else {
    // With no filled-in unit among the five fields the factor is 0, so every presence variable
    // multiplied by it in getRegressione is 0 as well.
    RIS = 0;
  }
  
  return RIS;
  
}




// metodi che calcolano somme parziali delle presenze B00701
private Double getSommaB7(int i) throws Exception {
  // Adjusted presences of row i: B00701 reduced by B01501_NEW5 percent plus half of B01501_NEW6
  // percent. By operator precedence only NEW6 is halved. Example: 1000, 10 and 20 give 1000 × (1 −
  // 20/100) = 800.
  Double somma = 0d;
  somma = getDoubleValueQuadroMultiplo("B00701",i) * (1d - ((getDoubleValueQuadroMultiplo("B01501_NEW5",i)+ 
    getDoubleValueQuadroMultiplo("B01501_NEW6",i) / 2) / 100d));
  return somma;
  }

/**
 * Adds getSommaB7(i) over the rows whose B00101 string equals the given code exactly. A code that
 * appears in no row gives 0, and a code that appears in several rows sums all of them.
 */
private Double getSommaB7(String codice) throws Exception {
  Double somma = 0d;
  for (int i = 0; i< this.getNumeroQuadriMultipli(); i++) {
    if (getStringValueQuadroMultiplo("B00101", i).equals(codice)) {
      somma = somma + getSommaB7(i);
      }    
    }
  return somma;
  }

/**
 * Adjusted presences over every row; getRegressione computes the same total again in a loop as
 * PRESE_REG_N.
 */
private Double getSommaB7() throws Exception {
  Double somma = 0d;
  for (int i = 0; i< this.getNumeroQuadriMultipli(); i++) {
    somma = somma + getSommaB7(i);
  }
  return somma;
}

/**
 * Weights each row's adjusted presences by the value of the given field and adds the products.
 */
private Double getSommaProdottiB7(String chiave) throws Exception {
  Double somma = 0d;
  for (int i = 0; i< this.getNumeroQuadriMultipli(); i++) {
    
    somma = somma + getSommaB7(i) * getDoubleValueQuadroMultiplo(chiave, i);
    
  }
  return somma;
  }

/**
 * Denominator of the average tariffs. It adds getSommaB7(i) times chiave3 only for rows where
 * chiave1 (halved when div2Chiave1 is true) or chiave2 is positive, which are the rows that give a
 * non-zero term in getSommaMaxQuadroB.
 */
private Double getSommaMaxProdottiB7(String chiave1, boolean div2Chiave1, String chiave2, String chiave3) throws Exception {
  Double somma = 0d;
  double appo = 0;
  for (int i = 0; i< this.getNumeroQuadriMultipli(); i++) {
    appo = getDoubleValueQuadroMultiplo(chiave1, i); 
    if (div2Chiave1)
      appo = appo / 2;
    if (Math.max(appo, getDoubleValueQuadroMultiplo(chiave2, i)) > 0) {
        somma = somma + getSommaB7(i) * getDoubleValueQuadroMultiplo(chiave3, i);
    }    
    }
  return somma;
  }

/**
 * Numerator of the average tariffs: for each row, the larger of chiave1 (halved when div2Chiave1
 * is true) and chiave2, times the same weight getSommaB7(i) × chiave3. Example: a B02601 of 160,
 * halved to 80, against a B01502_NEW1 of 90 takes 90.
 */
private Double getSommaMaxQuadroB(String chiave1, boolean div2Chiave1, String chiave2, String chiave3) throws Exception {
  
  Double somma = 0d;
  double appo = 0;
  for (int i = 0; i< this.getNumeroQuadriMultipli(); i++) {
    appo = getDoubleValueQuadroMultiplo(chiave1, i); 
    if (div2Chiave1)
      appo = appo / 2;
    somma = somma + Math.max(appo, getDoubleValueQuadroMultiplo(chiave2, i)) * getSommaB7(i) * getDoubleValueQuadroMultiplo(chiave3, i);
  }
  return somma;
  }

	/**
	 *		Calcola le variabili necessarie per la Regressione.
	 */
@Override
public Vector getRegressione () throws Exception {

  // Regression variables are appended in a fixed order; each addElement below fixes the position
  // its value takes in the returned vector.
  cTerr = new Hashtable();
  Vector variabiliReg = new Vector();
  NumeroAddetti.getInstance(getPonderazioneMesi());

  double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(posizione); 
  // Staff costs are floored at 0 before they are emitted or added to TOT_COSTI.
  double CE_SPS_DIP_EURO = max(0, CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) ); 
  double CVPROD_EURO = CalcoliUtili.getCvProdDeltaArt93(posizione); 
  double CVPROD_POS_EURO = max(0, CVPROD_EURO); 
  // The computed, non-negative CVPROD value is kept only when KNNUCV is present and equals -1.
  // When KNNUCV is missing or holds anything else, getDoubleValue("KNNUCV") replaces it.
  if ((posizione.get("KNNUCV") == null) || (!((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))) 
    CVPROD_POS_EURO = getDoubleValue("KNNUCV");
  double TOTSER_CAN_OMAG_LIB_EURO = CE_SERVIZI_EURO + CalcoliUtili.getAltsCanOmagLibEuro(posizione);

  // variabili ausiliarie
  double TOT_COSTI = CE_SERVIZI_EURO + CE_SPS_DIP_EURO + CVPROD_POS_EURO;
  // Flooring at 0 also keeps the fractional powers taken at the end from a negative base, for
  // which Math.pow gives NaN.
  double VBS_EURO = max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0);
  double DIVIDENDO = 0d;
  double DIVISORE = 0d;
  double PRESE_REG_N = 0d;

  double ALTS_CAN_OMAG_LIB_EURO = 0;

  // Only the F01701 minus Z01301 difference is floored: 5000 against 6000 contributes 0 rather
  // than −1000, and F01803, F02203 and F02202 are then added as they are.
  ALTS_CAN_OMAG_LIB_EURO= max(getDoubleValue("F01701") - getDoubleValue("Z01301"),0) + getDoubleValue("F01803") + getDoubleValue("F02203") + getDoubleValue("F02202");
  Double reg1 = ALTS_CAN_OMAG_LIB_EURO;
  // First element; it is also added into TOT_COSTI just below, next to the other three cost parts.
  variabiliReg.addElement(reg1);

  // ALTS_CAN_OMAG_LIB_EURO compresi nel TOT_COSTI
  TOT_COSTI += ALTS_CAN_OMAG_LIB_EURO;

  variabiliReg.addElement(CE_SERVIZI_EURO);

  variabiliReg.addElement(CE_SPS_DIP_EURO);

  variabiliReg.addElement(new Double( CVPROD_POS_EURO ));

  // Example: a CVPROD_POS_EURO of 15000 and a CE_SERVIZI_EURO of 5000 give 20000; with D00701 = 25
  // the next variable is 5000.
  double CVPROSE = CVPROD_POS_EURO + CE_SERVIZI_EURO;
  variabiliReg.addElement(new Double( CVPROSE ));

  // quota di CVPROSE in percentuale D00701
  double CVS_RIST_NOALL = CVPROSE * getDoubleValue("D00701") / 100;
  variabiliReg.addElement( new Double(CVS_RIST_NOALL) ); 

  // Prese Reg
  for (int i=0; i<getNumeroQuadriMultipli(); i++){
    // PRESE_REG_N ends up equal to getSommaB7(), the adjusted presences over all rows.
    PRESE_REG_N += getSommaB7(i);
  }   

  variabiliReg.addElement(new Double(PRESE_REG_N));

  // Prese per unità locale Cluster 10 effettive/tariffabili
  double PR_C10_TAR_UNAB = PRESE_REG_N * CalcoloFattoreCorrezioneCluster7_10_11_14(10);
  // Each PR_C*_TAR_UNAB multiplies the total presences by the factor of one of clusters 7, 10, 11
  // and 14; every call recomputes that factor from the rows.
  variabiliReg.addElement(new Double(PR_C10_TAR_UNAB)); 

  // Prese per unità locale Cluster 11 effettive/tariffabili
  double PR_C11_TAR_UNAB = PRESE_REG_N * CalcoloFattoreCorrezioneCluster7_10_11_14(11);
  variabiliReg.addElement(new Double(PR_C11_TAR_UNAB));

  // Prese per unità locale Cluster 14 effettive/tariffabili
  double PR_C14_TAR_UNAB = PRESE_REG_N * CalcoloFattoreCorrezioneCluster7_10_11_14(14);
  variabiliReg.addElement(new Double(PR_C14_TAR_UNAB));

  // Prese per unità locale Cluster 7 effettive/tariffabili
  double PR_C7_TAR_UNAB = PRESE_REG_N * CalcoloFattoreCorrezioneCluster7_10_11_14(7);
  variabiliReg.addElement(new Double(PR_C7_TAR_UNAB));

  // Prese comune D612
  double PTAR_C10_D612 = getSommaB7("D612") * CalcoloFattoreCorrezioneCluster7_10_11_14(10);
  // Territorial variables multiply the presences of the rows in one municipality code, or a group
  // of codes, by a factor computed from all rows, not only from the rows in those codes.
  variabiliReg.addElement(new Double(PTAR_C10_D612));

  // Prese comune F205
  double PTAR_C10_F205 = getSommaB7("F205") * CalcoloFattoreCorrezioneCluster7_10_11_14(10);
  variabiliReg.addElement(new Double(PTAR_C10_F205));

  // Prese 8 comuni della Gallura
  double PTAR_C10_GALLURACOST= (getSommaB7("G015") + getSommaB7("A453") + getSommaB7("E425") + 
      getSommaB7("I312") + getSommaB7("G258") + 
      getSommaB7("M274") + getSommaB7("M214") + getSommaB7("I328")) 
      * CalcoloFattoreCorrezioneCluster7_10_11_14(10);
  variabiliReg.addElement(new Double(PTAR_C10_GALLURACOST));

  // Prese comune H501
  double PTAR_C10_H501 = getSommaB7("H501") * CalcoloFattoreCorrezioneCluster7_10_11_14(10);
  variabiliReg.addElement(new Double(PTAR_C10_H501));

  // Prese Comuni dell'Isola d'Elba
  double PTAR_C10_ISOLAELBA= (getSommaB7("B553") + getSommaB7("B669") + getSommaB7("E930") +
      getSommaB7("E931") + getSommaB7("E680") +
      getSommaB7("G912") + getSommaB7("H305") +
      getSommaB7("H297")) * CalcoloFattoreCorrezioneCluster7_10_11_14(10);      
  // The same eight codes are listed again for clusters 12 and 8. Each list is written out
  // separately, so a change to one group must be repeated in the others.
  variabiliReg.addElement(new Double(PTAR_C10_ISOLAELBA));

  // Prese comune L736
  double PTAR_C10_L736 = getSommaB7("L736") * CalcoloFattoreCorrezioneCluster7_10_11_14(10);
  variabiliReg.addElement(new Double(PTAR_C10_L736));

  //COMUNI CLUSTER 12

  // Prese comune A310
  double PTAR_C12_A310 = getSommaB7("A310") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  // Cluster 12 variables use CalcoloFattoreCorrezioneClusterAltriCasi(12), which is recomputed on
  // every line.
  variabiliReg.addElement(new Double(PTAR_C12_A310));
  
  // Prese comune A537
  double PTAR_C12_A537 = getSommaB7("A537") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_A537));  

  // Prese comune A561
  double PTAR_C12_A561 = getSommaB7("A561") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_A561));

  // Prese comune C254
  double PTAR_C12_C254 = getSommaB7("C254") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_C254));

  // Prese comune C357
  double PTAR_C12_C357 = getSommaB7("C357") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_C357));

  // Prese comune C574
  double PTAR_C12_C574 = getSommaB7("C574") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_C574));
  
  // Prese comune C608
  double PTAR_C12_C608 = getSommaB7("C608") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_C608));

  // Prese comune D079
  double PTAR_C12_D079 = getSommaB7("D079") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_D079));  
  
  // Prese comune E348
  double PTAR_C12_E348 = getSommaB7("E348") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_E348));

  // Prese comune E542
  double PTAR_C12_E542 = getSommaB7("E542") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_E542));

  // Prese comune E584
  double PTAR_C12_E584 = getSommaB7("E584") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_E584));
  
  // Prese comune E632
  double PTAR_C12_E632 = getSommaB7("E632") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_E632)); 
  
  // Prese comune H183
  double PTAR_C12_H183 = getSommaB7("H183") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_H183));
  
  // Prese comune H214
  double PTAR_C12_H214 = getSommaB7("H214") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_H214));
  
  // Prese comune I407
  double PTAR_C12_I407 = getSommaB7("I407") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_I407));  

  // Prese Comuni dell'Isola d'Elba
  double PTAR_C12_ISOLAELBA= (getSommaB7("B553") + getSommaB7("B669") + getSommaB7("E930") +
      getSommaB7("E931") + getSommaB7("E680") +
      getSommaB7("G912") + getSommaB7("H305") +
      getSommaB7("H297")) * CalcoloFattoreCorrezioneClusterAltriCasi(12);      
  variabiliReg.addElement(new Double(PTAR_C12_ISOLAELBA)); 
  
  // Prese comune L736
  double PTAR_C12_L736 = getSommaB7("L736") * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_L736));
  
  // Prese Comuni di Riccione-Rimini
  double PTAR_C12_RIMINIRICCIONE= (getSommaB7("H274") + getSommaB7("H294")) * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_RIMINIRICCIONE));

  // Prese Comuni di Val Gardena
  double PTAR_C12_VALGARDENA= (getSommaB7("G140") + getSommaB7("I173") + getSommaB7("I591")) * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  variabiliReg.addElement(new Double(PTAR_C12_VALGARDENA));  

  //COMUNI CLUSTER 13 
  
  // Prese Comuni delle Cinque Terre
  double PTAR_C13_5TERRE = (getSommaB7("F609") + getSommaB7("L774") + getSommaB7("H304")) * CalcoloFattoreCorrezioneClusterAltriCasi(13);
  variabiliReg.addElement(new Double(PTAR_C13_5TERRE));

  // Prese comune A944
  double PTAR_C13_A944 = getSommaB7("A944") * CalcoloFattoreCorrezioneClusterAltriCasi(13);
  variabiliReg.addElement(new Double(PTAR_C13_A944));
  
  // Prese territorio 13 Comuni "AMALFITANA"
  double PTAR_C13_AMALFITANA = (getSommaB7("A251") + getSommaB7("A487") + getSommaB7("C584") + getSommaB7("C940") +
      getSommaB7("D826") + getSommaB7("E839") + getSommaB7("F223") + 
      getSommaB7("G932") + getSommaB7("G976") + getSommaB7("H198") + 
      getSommaB7("I486") + getSommaB7("L323") + getSommaB7("L860")) * CalcoloFattoreCorrezioneClusterAltriCasi(13);
  // Thirteen codes, repeated verbatim for cluster 15 below; each copy must be kept in step by
  // hand.
  variabiliReg.addElement(new Double(PTAR_C13_AMALFITANA));
  
  // Prese comune D969
  double PTAR_C13_D969 = getSommaB7("D969") * CalcoloFattoreCorrezioneClusterAltriCasi(13);
  variabiliReg.addElement(new Double(PTAR_C13_D969));
  
  // Prese comune F205
  double PTAR_C13_F205 = getSommaB7("F205") * CalcoloFattoreCorrezioneClusterAltriCasi(13);
  variabiliReg.addElement(new Double(PTAR_C13_F205));
  
  // Prese comune H294
  double PTAR_C13_H294 = getSommaB7("H294") * CalcoloFattoreCorrezioneClusterAltriCasi(13);
  variabiliReg.addElement(new Double(PTAR_C13_H294));
  
  // Prese comune H501
  double PTAR_C13_H501 = getSommaB7("H501") * CalcoloFattoreCorrezioneClusterAltriCasi(13);
  variabiliReg.addElement(new Double(PTAR_C13_H501));
  
  // Prese Comuni Isola di Capri
  double PTAR_C13_ISOLACAPRI = (getSommaB7("B696") + getSommaB7("A268")) * CalcoloFattoreCorrezioneClusterAltriCasi(13);
  variabiliReg.addElement(new Double(PTAR_C13_ISOLACAPRI));  
  
  // Prese comune L219
  double PTAR_C13_L219 = getSommaB7("L219") * CalcoloFattoreCorrezioneClusterAltriCasi(13);
  variabiliReg.addElement(new Double(PTAR_C13_L219));  
  
  // Prese comune L736
  double PTAR_C13_L736 = getSommaB7("L736") * CalcoloFattoreCorrezioneClusterAltriCasi(13);
  variabiliReg.addElement(new Double(PTAR_C13_L736));
  
  // Prese comune L781
  double PTAR_C13_L781 = getSommaB7("L781") * CalcoloFattoreCorrezioneClusterAltriCasi(13);
  variabiliReg.addElement(new Double(PTAR_C13_L781));

  //COMUNI CLUSTER 15
  
  // Prese comune A475
  double PTAR_C15_A475 = getSommaB7("A475") * CalcoloFattoreCorrezioneClusterAltriCasi(15);
  variabiliReg.addElement(new Double(PTAR_C15_A475));
  
  // Prese territorio 13 Comuni "AMALFITANA" (PTAR_C13_AMALFITANA)
  double PTAR_C15_AMALFITANA = (getSommaB7("A251") + getSommaB7("A487") + getSommaB7("C584") + getSommaB7("C940") +
      getSommaB7("D826") + getSommaB7("E839") + getSommaB7("F223") + 
      getSommaB7("G932") + getSommaB7("G976") + getSommaB7("H198") + 
      getSommaB7("I486") + getSommaB7("L323") + getSommaB7("L860")) * CalcoloFattoreCorrezioneClusterAltriCasi(15);
  variabiliReg.addElement(new Double(PTAR_C15_AMALFITANA));
  
  // Prese comune C254
  double PTAR_C15_C254 = getSommaB7("C254") * CalcoloFattoreCorrezioneClusterAltriCasi(15);
  variabiliReg.addElement(new Double(PTAR_C15_C254)); 
 
  // Prese comune D518
  double PTAR_C15_D518 = getSommaB7("D518") * CalcoloFattoreCorrezioneClusterAltriCasi(15);
  variabiliReg.addElement(new Double(PTAR_C15_D518));

  // Prese comune E606
  double PTAR_C15_E606 = getSommaB7("E606") * CalcoloFattoreCorrezioneClusterAltriCasi(15);
  variabiliReg.addElement(new Double(PTAR_C15_E606));  

  // Prese comune H501
  double PTAR_C15_H501 = getSommaB7("H501") * CalcoloFattoreCorrezioneClusterAltriCasi(15);
  variabiliReg.addElement(new Double(PTAR_C15_H501));

  // Prese comune I726
  double PTAR_C15_I726 = getSommaB7("I726") * CalcoloFattoreCorrezioneClusterAltriCasi(15);
  variabiliReg.addElement(new Double(PTAR_C15_I726));
  
  // Prese Comuni Isola d'Ischia
  double PTAR_C15_ISOLAISCHIA = (getSommaB7("A617") + getSommaB7("B924") + getSommaB7("D702") +
      getSommaB7("E329") + getSommaB7("E396") + getSommaB7("I652")) * CalcoloFattoreCorrezioneClusterAltriCasi(15);
  variabiliReg.addElement(new Double(PTAR_C15_ISOLAISCHIA));
  
  // Prese Comuni di Valle Badia
  double PTAR_C15_VALBADIA = (getSommaB7("E938") + getSommaB7("H988") + getSommaB7("E491") +
      getSommaB7("A537") + getSommaB7("D079")) * CalcoloFattoreCorrezioneClusterAltriCasi(15);
  // Valle Badia includes A537 and D079, which cluster 12 also emits on their own. Their presences
  // therefore appear both there and inside these group totals for clusters 15, 1 and 8.
  variabiliReg.addElement(new Double(PTAR_C15_VALBADIA)); 

  // Prese Comuni di Val Gardena
  double PTAR_C15_VALGARDENA= (getSommaB7("G140") + getSommaB7("I173") + getSommaB7("I591")) * CalcoloFattoreCorrezioneClusterAltriCasi(15);
  // The three Val Gardena codes are listed separately for clusters 12, 15, 1 and 8.
  variabiliReg.addElement(new Double(PTAR_C15_VALGARDENA));  

  // Prese Comuni della Versilia
  double PTAR_C15_VERSILIA= (getSommaB7("B455") + getSommaB7("D730") + getSommaB7("G628") + getSommaB7("L833")) * CalcoloFattoreCorrezioneClusterAltriCasi(15);
  variabiliReg.addElement(new Double(PTAR_C15_VERSILIA));  

  // COMUNI CLUSTER 1 
  
  // Prese comune A310 (PTAR_C12_A310)
  double PTAR_C1_A310 = getSommaB7("A310") * CalcoloFattoreCorrezioneClusterAltriCasi(1);
  variabiliReg.addElement(new Double(PTAR_C1_A310));

  // Prese comune C608 (PTAR_C12_C608)
  double PTAR_C1_C608 = getSommaB7("C608") * CalcoloFattoreCorrezioneClusterAltriCasi(1);
  variabiliReg.addElement(new Double(PTAR_C1_C608));
  
  // Prese comune D311
  double PTAR_C1_D311 = getSommaB7("D311") * CalcoloFattoreCorrezioneClusterAltriCasi(1);
  variabiliReg.addElement(new Double(PTAR_C1_D311));
  
  // Prese Comuni di Valle Badia (PTAR_C15_VALBADIA)
  double PTAR_C1_VALBADIA = (getSommaB7("E938") + getSommaB7("H988") + getSommaB7("E491") +
      getSommaB7("A537") + getSommaB7("D079")) * CalcoloFattoreCorrezioneClusterAltriCasi(1);
  variabiliReg.addElement(new Double(PTAR_C1_VALBADIA));  

  // Prese Comuni di Val Gardena (PTAR_C15_VALGARDENA)
  double PTAR_C1_VALGARDENA= (getSommaB7("G140") + getSommaB7("I173") + getSommaB7("I591")) * CalcoloFattoreCorrezioneClusterAltriCasi(1);
  variabiliReg.addElement(new Double(PTAR_C1_VALGARDENA));

  
  //COMUNI CLUSTER 4
  
  // Prese Comuni delle Cinque Terre (PTAR_C13_5TERRE)
  double PTAR_C4_5TERRE = (getSommaB7("F609") + getSommaB7("L774") + getSommaB7("H304")) * CalcoloFattoreCorrezioneClusterAltriCasi(4);
  variabiliReg.addElement(new Double(PTAR_C4_5TERRE));

  // Prese comune D612 (PTAR_C10_D612)
  double PTAR_C4_D612 = getSommaB7("D612") * CalcoloFattoreCorrezioneClusterAltriCasi(4);
  variabiliReg.addElement(new Double(PTAR_C4_D612)); 
  
  // Prese comune E348 (PTAR_C12_E348)
  double PTAR_C4_E348 = getSommaB7("E348") * CalcoloFattoreCorrezioneClusterAltriCasi(4);
  variabiliReg.addElement(new Double(PTAR_C4_E348));

  // Prese comune F205 (PTAR_C10_F205)
  double PTAR_C4_F205 = getSommaB7("F205") * CalcoloFattoreCorrezioneClusterAltriCasi(4);
  variabiliReg.addElement(new Double(PTAR_C4_F205));

  // Prese comune G273
  double PTAR_C4_G273 = getSommaB7("G273") * CalcoloFattoreCorrezioneClusterAltriCasi(4);
  variabiliReg.addElement(new Double(PTAR_C4_G273)); 

  // Prese comune G702
  double PTAR_C4_G702 = getSommaB7("G702") * CalcoloFattoreCorrezioneClusterAltriCasi(4);
  variabiliReg.addElement(new Double(PTAR_C4_G702));

  // Prese comune H501 (PTAR_C10_H501)
  double PTAR_C4_H501 = getSommaB7("H501") * CalcoloFattoreCorrezioneClusterAltriCasi(4);
  variabiliReg.addElement(new Double(PTAR_C4_H501));

  // Prese Comuni Isola di Capri (PTAR_C13_ISOLACAPRI)
  double PTAR_C4_ISOLACAPRI = (getSommaB7("B696") + getSommaB7("A268")) * CalcoloFattoreCorrezioneClusterAltriCasi(4);
  variabiliReg.addElement(new Double(PTAR_C4_ISOLACAPRI));

  // Prese comune L042
  double PTAR_C4_L042 = getSommaB7("L042") * CalcoloFattoreCorrezioneClusterAltriCasi(4);
  variabiliReg.addElement(new Double(PTAR_C4_L042));

  // Prese comune L219 (PTAR_C13_L219)
  double PTAR_C4_L219 = getSommaB7("L219") * CalcoloFattoreCorrezioneClusterAltriCasi(4);
  variabiliReg.addElement(new Double(PTAR_C4_L219));
  
  // Prese comune L736 (PTAR_C13_L736)
  double PTAR_C4_L736 = getSommaB7("L736") * CalcoloFattoreCorrezioneClusterAltriCasi(4);
  variabiliReg.addElement(new Double(PTAR_C4_L736));
  
  // Prese comune L858
  double PTAR_C4_L858 = getSommaB7("L858") * CalcoloFattoreCorrezioneClusterAltriCasi(4);
  variabiliReg.addElement(new Double(PTAR_C4_L858));

  
  //COMUNI CLUSTER 8

  // Prese comune A266
  double PTAR_C8_A266 = getSommaB7("A266") * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_A266));

  // Prese comune A310 (PTAR_C12_A310)
  double PTAR_C8_A310 = getSommaB7("A310") * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_A310));
  
  // Prese comune A561 (PTAR_C12_A561)
  double PTAR_C8_A561 = getSommaB7("A561") * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_A561));
  
  // Prese comune C254 (PTAR_C12_C254)
  double PTAR_C8_C254 = getSommaB7("C254") * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_C254));

  // Prese comune C357 (PTAR_C12_C357)
  double PTAR_C8_C357 = getSommaB7("C357") * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_C357));

  // Prese comune C608 (PTAR_C12_C608)
  double PTAR_C8_C608 = getSommaB7("C608") * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_C608));

  // Prese comune F307
  double PTAR_C8_F307 = getSommaB7("F307") * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_F307));

  // Prese comune H199
  double PTAR_C8_H199 = getSommaB7("H199") * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_H199));

  // Prese comune H480
  double PTAR_C8_H480 = getSommaB7("H480") * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_H480));
  
  // Prese Comuni dell'Isola d'Elba (PTAR_C12_ISOLAELBA)
  double PTAR_C8_ISOLAELBA= (getSommaB7("B553") + getSommaB7("B669") + getSommaB7("E930") +
      getSommaB7("E931") + getSommaB7("E680") +
      getSommaB7("G912") + getSommaB7("H305") +
      getSommaB7("H297")) * CalcoloFattoreCorrezioneClusterAltriCasi(8);      
  variabiliReg.addElement(new Double(PTAR_C8_ISOLAELBA));
  
  // Prese comune L042 (PTAR_C4_L042)
  double PTAR_C8_L042 = getSommaB7("L042") * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_L042));

  // Prese comune L552
  double PTAR_C8_L552 = getSommaB7("L552") * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_L552));   
  
  // Prese Comuni di Riccione-Rimini (PTAR_C12_RIMINIRICCIONE)
  double PTAR_C8_RIMINIRICCIONE= (getSommaB7("H274") + getSommaB7("H294")) * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_RIMINIRICCIONE));
  
  // Prese Comuni di Valle Badia (PTAR_C15_VALBADIA) (PTAR_C1_VALBADIA)
  double PTAR_C8_VALBADIA = (getSommaB7("E938") + getSommaB7("H988") + getSommaB7("E491") +
      getSommaB7("A537") + getSommaB7("D079")) * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_VALBADIA));
  
  // Prese Comuni di Val di Fassa
  double PTAR_C8_VALDIFASSA = (getSommaB7("F263") + getSommaB7("I839") + getSommaB7("L893") +
      getSommaB7("G950") + getSommaB7("B514") +
      getSommaB7("B579")) * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_VALDIFASSA)); 
  
  // Prese Comuni di Val Gardena (PTAR_C15_VALGARDENA)
  double PTAR_C8_VALGARDENA= (getSommaB7("G140") + getSommaB7("I173") + getSommaB7("I591")) * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_VALGARDENA)); 
 
  // Prese Comuni della Versilia (PTAR_C15_VERSILIA)
  double PTAR_C8_VERSILIA= (getSommaB7("B455") + getSommaB7("D730") + getSommaB7("G628") + 
      getSommaB7("L833")) * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(PTAR_C8_VERSILIA));
  
  
  //TOTALI PRESENZE CON TARIFFE
  // Prese per unità locale Cluster 12 effettive/tariffabili
  double P_C12_TAR_TOT_NEW = PRESE_REG_N * CalcoloFattoreCorrezioneClusterAltriCasi(12);
  // Totals for all eleven clusters handled by the general factor follow; the totals for clusters
  // 7, 10, 11 and 14 were emitted earlier through the other factor.
  variabiliReg.addElement(new Double(P_C12_TAR_TOT_NEW)); 

  // Prese per unità locale Cluster 13 effettive/tariffabili
  double P_C13_TAR_TOT_NEW = PRESE_REG_N * CalcoloFattoreCorrezioneClusterAltriCasi(13);
  variabiliReg.addElement(new Double(P_C13_TAR_TOT_NEW));

  // Prese per unità locale Cluster 15 effettive/tariffabili
  double P_C15_TAR_TOT_NEW = PRESE_REG_N * CalcoloFattoreCorrezioneClusterAltriCasi(15);
  variabiliReg.addElement(new Double(P_C15_TAR_TOT_NEW));

  // Prese per unità locale Cluster 1 effettive/tariffabili
  double P_C1_TAR_TOT_NEW = PRESE_REG_N * CalcoloFattoreCorrezioneClusterAltriCasi(1);
  variabiliReg.addElement(new Double(P_C1_TAR_TOT_NEW));

  // Prese per unità locale Cluster 2 effettive/tariffabili
  double P_C2_TAR_TOT_NEW = PRESE_REG_N * CalcoloFattoreCorrezioneClusterAltriCasi(2);
  variabiliReg.addElement(new Double(P_C2_TAR_TOT_NEW));

  // Prese per unità locale Cluster 3 effettive/tariffabili
  double P_C3_TAR_TOT_NEW = PRESE_REG_N * CalcoloFattoreCorrezioneClusterAltriCasi(3);
  variabiliReg.addElement(new Double(P_C3_TAR_TOT_NEW));

  // Prese per unità locale Cluster 4 effettive/tariffabili
  double P_C4_TAR_TOT_NEW = PRESE_REG_N * CalcoloFattoreCorrezioneClusterAltriCasi(4);
  variabiliReg.addElement(new Double(P_C4_TAR_TOT_NEW));

  // Prese per unità locale Cluster 5 effettive/tariffabili
  double P_C5_TAR_TOT_NEW = PRESE_REG_N * CalcoloFattoreCorrezioneClusterAltriCasi(5);
  variabiliReg.addElement(new Double(P_C5_TAR_TOT_NEW));

  // Prese per unità locale Cluster 6 effettive/tariffabili
  double P_C6_TAR_TOT_NEW = PRESE_REG_N * CalcoloFattoreCorrezioneClusterAltriCasi(6);
  variabiliReg.addElement(new Double(P_C6_TAR_TOT_NEW));

  // Prese per unità locale Cluster 8 effettive/tariffabili
  double P_C8_TAR_TOT_NEW = PRESE_REG_N * CalcoloFattoreCorrezioneClusterAltriCasi(8);
  variabiliReg.addElement(new Double(P_C8_TAR_TOT_NEW));

  // Prese per unità locale Cluster 9 effettive/tariffabili
  double P_C9_TAR_TOT_NEW = PRESE_REG_N * CalcoloFattoreCorrezioneClusterAltriCasi(9);
  variabiliReg.addElement(new Double(P_C9_TAR_TOT_NEW));

  // GIORNI_PRESE
  double GG_PRESE = 0;
  double B16 = 0, B17 = 0;
  double maxDiff = 0;
  double Diff = 0;
  
  // Takes, over all rows, the largest value of B01601 capped at 365 minus B01701. Example: 400 and
  // 35 give 365 − 35 = 330.
  for (int i=0; i < getNumeroQuadriMultipli(); i++){
    B16 = getDoubleValueQuadroMultiplo("B01601", i);
    B17 = getDoubleValueQuadroMultiplo("B01701", i);
    if (B16 > 365) B16 = 365;   
    Diff = B16 - B17;
    if (Diff > maxDiff) maxDiff = Diff;   
  } 
  // maxDiff starts at 0 and only grows, so GG_PRESE is never negative; rows where B01701 is at
  // least B01601 leave it unchanged.
  if (GG_PRESE < 0) GG_PRESE = 0; else GG_PRESE = maxDiff; 

  // soci e collaboratori rapportati ai giorni di presenza
  double SOCI_COL_G = new Double(max(0, (getDoubleValue("A01002") + getDoubleValue("A01102")) / 100 - 1) + getDoubleValue("A00902") / 100);
  // SOCI_COL_G takes (A01002 + A01102)/100 minus one, floored at 0, then adds A00902/100: values
  // of 100, 50 and 100 give 0.5 + 1 = 1.5. COL_REG_G is (A00702 + A00802)/100.
  double COL_REG_G = (getDoubleValue("A00702") + getDoubleValue("A00802")) / 100;
  // Both are scaled by the share of the year worked: a GG_PRESE of 182.5 halves them, and a
  // GG_PRESE of 0 sets them to zero.
  COL_REG_G *= (GG_PRESE / 365);
  SOCI_COL_G *= (GG_PRESE / 365);
  // The two scaled values are emitted as a single combined element.
  variabiliReg.addElement(SOCI_COL_G + COL_REG_G);

  // COSTI
  variabiliReg.addElement(TOT_COSTI);

  double TOT_COSTI_120000 = 0d;
  // Caps total costs at 120000: 150000 becomes 120000, while 80000 is unchanged.
  TOT_COSTI_120000 = Math.min(120000d, TOT_COSTI);	
  variabiliReg.addElement(TOT_COSTI_120000);

  // Tasso lordo di occupazione
  double sommaB7 = 0d;
  double sommaB8 = 0d;
  for (int i=0; i < getNumeroQuadriMultipli(); i++){
    sommaB7 += getSommaB7(i);
    // B00801 is multiplied by 365, so it acts as a daily capacity: 10 with 1825 adjusted presences
    // gives a rate of 1825/3650 = 0.5.
    sommaB8 += (getDoubleValueQuadroMultiplo("B00801", i) * 365);
  }
  
  // 0/0 gives NaN, which the next line resets to 0. Positive presences over zero capacity give
  // infinity, which the cap on the line after turns into 1.
  double TASSO_LORDO = sommaB7 / sommaB8;
  if (new Double(TASSO_LORDO).isNaN()) TASSO_LORDO = 0d;
  if (TASSO_LORDO > 1) TASSO_LORDO = 1;
  // Example: a VBS_EURO of 10000 at a rate of 0.5 gives about 39.8 × 0.5 ≈ 19.9 here, then 100 ×
  // 0.5 = 50, then about 631 × 0.5 ≈ 315.5.
  double VBS04T = Math.pow(VBS_EURO, 0.4) * TASSO_LORDO;
  variabiliReg.addElement(VBS04T);
  double VBS05T = Math.pow(VBS_EURO, 0.5) * TASSO_LORDO;
  variabiliReg.addElement(VBS05T);
  double VBS07T = Math.pow(VBS_EURO, 0.7) * TASSO_LORDO;
  variabiliReg.addElement(VBS07T);

  // The counterpart of getAD for the regression step; like getAD, it returns a fresh vector on
  // each call.
  return variabiliReg;

  }

	/**
	 *		Restituisce il riferimento al modulo di calcolo della 
	 *		probabilita' attribuita all'impresa in base all'esito
	 *		dell'Analisi Discriminante.
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Returns a new instance on every call, so callers never share one calculator object.
		return new CalcoloDiscriminanteMatriciale();
	}
	
	/**
	 *		Restituisce il riferimento al modulo di Caricamento delle matrici da utilizzare nei vari calcoli.
	 */
	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		// Returns a new loader on every call.
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	
	/**
	 *		Restituisce il riferimento al modulo di Caricamento dei Ventili
	 */
	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		// Returns a new loader on every call.
		return new CaricatoreVentiliFormattati();
	}

 
  
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		// Fixed for this class; the value method returned further down is also the classic one.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

  
	
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		// Returns a new saver on every call.
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}


	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		// Returns a new object on every call, from the same specification family as the saver
		// above.
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() { 
		// Returns a new coefficient calculator on every call, from the same family as the two
		// modules above.
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		// Returns a new object on every call, matching the classic split type chosen above.
		return new MetodologiaScorporaValoriClassico();
	}
	
}
