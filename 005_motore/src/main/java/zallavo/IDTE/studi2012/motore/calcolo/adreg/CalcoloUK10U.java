/*
 * Builds the two positional input vectors of a discriminant-analysis and regression model for one
 * taxpayer position, reading field values through inherited getters. getAD returns raw percentages
 * and derived shares, most followed by a 0–4 band class. getRegressione derives a weight from
 * D05501, a capped working-time measure, a professional age, town population and territorial
 * cluster fractions, and emits weighted variables gated by those. Elements carry no names, so
 * their order in each Vector is what tells them apart. The remaining methods plug in fixed
 * calculator and loader modules, declare no scorporo, and name the hours and weeks fields.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * *********************************************************************************************************
 *                        MODELLI DI ANALISI DISCRIMINANTE E REGRESSIONE
 * 
 ***********************************************************************************************************
 */
public class CalcoloUK10U extends zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo
										implements IStudioConOreSettimane{

	/**
	 * Hands the position map to the base class; getRegressione later reads the MaggiorTempo entry
	 * straight from it as a String.
	 */
	public CalcoloUK10U(Hashtable posizione)
		throws Exception{
		super(posizione);
	}
	/**
		*Ritorna un Array String con le descrizioni per ciascun 
		*Gruppo Omogeneo (nell'ordine di attribuzione)
		*/
	public String[] getDescrizioniGruppiOmogenei(){
		// Thirteen descriptions, one per homogeneous group, in attribution order; a fresh array is
		// built on each call, so callers may change it freely.
		String[] descr = {
			"Medici specializzati in anestesia e rianimazione   ",
			"Medici specialisti operanti per il SSN per attività in convenzione",
			"Medici specializzati in ostetricia e ginecologia",
			"Medici specializzati in oculistica",
			"Medici che svolgono interventi di medio-grande chirurgia",
			"Medici specializzati in odontoiatria",
			"Medici che svolgono interventi di piccola chirurgia effettuati in regime "
				+"ambulatoriale",
			"Medici che operano quasi esclusivamente per il committente principale",
			"Medici specializzati in medicina del lavoro",
			"Medici che operano per compagnie di assicurazione",
			"Medici che prestano visite mediche generiche",
			"Medici che prestano visite specialistiche non in convenzione con il SSN",
			"Medici che svolgono esami diagnostici"
			};
		return descr;
	}

	public Vector getAD() throws Exception{
  	Vector variabiliAD = new Vector();
	// Scratch value reused for each band classification below; it is recomputed before each use.
	double condizione = 0.0;

    // ogni valore percentuale e' seguito dalla sua classe: 0 se nullo, altrimenti fasce di 25 punti (1-4)
    variabiliAD.addElement(new Double((100.0 - ((double) getDoubleValue("D05501"))) * ((double) getDoubleValue("D07601")) / (double)100));
    condizione = (100.0 - ((double) getDoubleValue("D05501"))) * ((double) getDoubleValue("D07601")) / (double)100;
    if(condizione > 0.0){
      if(condizione <= 25.0) variabiliAD.addElement((Double) new Double(1.0));
      else if(condizione > 25.0 && condizione <= 50.0) variabiliAD.addElement((Double) new Double(2.0));
      else if(condizione > 50.0 && condizione <= 75.0) variabiliAD.addElement((Double) new Double(3.0));
      else if(condizione > 75.0) variabiliAD.addElement((Double) new Double(4.0));
    }
		else 	variabiliAD.addElement((Double) new Double(0.0));

	  // Appended raw, with no class after it.
	  variabiliAD.addElement(new Double((double) getDoubleValue("D05901")));

	  variabiliAD.addElement(new Double((double) getDoubleValue("D00102")));
    condizione = (double) getDoubleValue("D00102");
    if(condizione > 0.0){
      if(condizione <= 25.0) variabiliAD.addElement((Double) new Double(1.0));
      else if(condizione > 25.0 && condizione <= 50.0) variabiliAD.addElement((Double) new Double(2.0));
      else if(condizione > 50.0 && condizione <= 75.0) variabiliAD.addElement((Double) new Double(3.0));
      else if(condizione > 75.0) variabiliAD.addElement((Double) new Double(4.0));
    }
		else 	variabiliAD.addElement((Double) new Double(0.0));

	  variabiliAD.addElement(new Double((double) getDoubleValue("Z00702")));
    condizione = (double) getDoubleValue("Z00702");
    if(condizione > 0.0){
      if(condizione <= 25.0) variabiliAD.addElement((Double) new Double(1.0));
      else if(condizione > 25.0 && condizione <= 50.0) variabiliAD.addElement((Double) new Double(2.0));
      else if(condizione > 50.0 && condizione <= 75.0) variabiliAD.addElement((Double) new Double(3.0));
      else if(condizione > 75.0) variabiliAD.addElement((Double) new Double(4.0));
    }
		else 	variabiliAD.addElement((Double) new Double(0.0));

	  // D00302 has no class; the two D00202 shares that follow split D00202 by D05501 and its
	  // complement, and only the complement share gets a class.
	  variabiliAD.addElement(new Double((double) getDoubleValue("D00302")));
    variabiliAD.addElement(new Double(((double) getDoubleValue("D05501")) * ((double) getDoubleValue("D00202")) / (double)100));
    variabiliAD.addElement(new Double((100.0 - ((double) getDoubleValue("D05501"))) * ((double) getDoubleValue("D00202")) / (double)100));
    condizione = (100.0 - ((double) getDoubleValue("D05501"))) * ((double) getDoubleValue("D00202")) / (double)100;
    if(condizione > 0.0){
      if(condizione <= 25.0) variabiliAD.addElement((Double) new Double(1.0));
      else if(condizione > 25.0 && condizione <= 50.0) variabiliAD.addElement((Double) new Double(2.0));
      else if(condizione > 50.0 && condizione <= 75.0) variabiliAD.addElement((Double) new Double(3.0));
      else if(condizione > 75.0) variabiliAD.addElement((Double) new Double(4.0));
    }
		else 	variabiliAD.addElement((Double) new Double(0.0));

	  variabiliAD.addElement(new Double((double) getDoubleValue("D03601")));

    // Two shares of D00202 (by D02901 and by D03501); only the second is banded.
    variabiliAD.addElement(new Double(((double) getDoubleValue("D00202")) * ((double) getDoubleValue("D02901")) / (double)100));
    variabiliAD.addElement(new Double(((double) getDoubleValue("D00202")) * ((double) getDoubleValue("D03501")) / (double)100));
    condizione = ((double) getDoubleValue("D00202")) * ((double) getDoubleValue("D03501")) / (double)100;
    if(condizione > 0.0){
      if(condizione <= 25.0) variabiliAD.addElement((Double) new Double(1.0));
      else if(condizione > 25.0 && condizione <= 50.0) variabiliAD.addElement((Double) new Double(2.0));
      else if(condizione > 50.0 && condizione <= 75.0) variabiliAD.addElement((Double) new Double(3.0));
      else if(condizione > 75.0) variabiliAD.addElement((Double) new Double(4.0));
    }
		else 	variabiliAD.addElement((Double) new Double(0.0));

	  variabiliAD.addElement(new Double((double) getDoubleValue("Z00802")));
    condizione = (double) getDoubleValue("Z00802");
    if(condizione > 0.0){
      if(condizione <= 25.0) variabiliAD.addElement((Double) new Double(1.0));
      else if(condizione > 25.0 && condizione <= 50.0) variabiliAD.addElement((Double) new Double(2.0));
      else if(condizione > 50.0 && condizione <= 75.0) variabiliAD.addElement((Double) new Double(3.0));
      else if(condizione > 75.0) variabiliAD.addElement((Double) new Double(4.0));
    }
		else 	variabiliAD.addElement((Double) new Double(0.0));

	  variabiliAD.addElement(new Double((double) getDoubleValue("D01201")));
    condizione = (double) getDoubleValue("D01201");
    if(condizione > 0.0){
      if(condizione <= 25.0) variabiliAD.addElement((Double) new Double(1.0));
      else if(condizione > 25.0 && condizione <= 50.0) variabiliAD.addElement((Double) new Double(2.0));
      else if(condizione > 50.0 && condizione <= 75.0) variabiliAD.addElement((Double) new Double(3.0));
      else if(condizione > 75.0) variabiliAD.addElement((Double) new Double(4.0));
    }
		else 	variabiliAD.addElement((Double) new Double(0.0));

	  // Last AD variable, appended unbanded.
	  variabiliAD.addElement(new Double((double) getDoubleValue("D03201")));
		
	return variabiliAD;
	}
	public Vector getRegressione() throws Exception{
  	Vector variabiliReg = new Vector();

	// Complement of D05501 as a fraction, used to weight nearly every regression variable.
	// Example: D05501=40 gives 0.6; D05501=100 zeroes all weighted terms.
	double PESO_SSN = (100.0 - getDoubleValue("D05501")) / 100.0;

	double ETA_PROF  = 0.0;
	// Years from the later of the two start years to 2011, less AnnoInter, clamped at 0. Example:
	// AnnoIscriz 2005, AnnoInizioAtt 2007, AnnoInter 1 gives 2011-2007-1=3. The clamp means the
	// ETA_PROF >= 0 tests below always pass.
	ETA_PROF = Math.max((double)2011 - Math.max(getDoubleValue("AnnoIscriz"),getDoubleValue("AnnoInizioAtt")) -(getDoubleValue("AnnoInter")),0);

	double G00701 = 0.0;
	// Subtracts X00101 and 30% of the local-unit sums of B00301 and B00401 net of X00101, floored
	// at 0. Example: G00701=10000, X00101=1000, sums 3000+1000 give 10000-1000-0.3*3000=8100.
	G00701 = Math.max(getDoubleValue("G00701")
	  -getDoubleValue("X00101")
	  -(new Double(0.3).doubleValue()*((getSommaUnitaLocali("B00301")
			+getSommaUnitaLocali("B00401")
			-getDoubleValue("X00101")))),0);

	double TEMPO = 0.0;
	// Hours are capped at 50 and weeks at 48 times the month weighting, each taken as a fraction,
	// then scaled to 2400. Example: D06701=40, D06801=44, weighting 1 gives 0.8*(44/48)*2400=1760.
	// The other branch applies the caps per A00501 and multiplies the result back by A00501.
	if ( isCodFisc() )
	TEMPO = ((min((double)50,getDoubleValue("D06701")) / (double)50 )
		* ( min(((double)48 * getPonderazioneMesi()), getDoubleValue("D06801")) / (double)48 ))
		* (double)2400;
	else
	TEMPO = ((min((double)50, (getDoubleValue("D06701")/getDoubleValue("A00501"))) / (double)50 )
		* ( min(((double)48 * getPonderazioneMesi()), (getDoubleValue("D06801")/getDoubleValue("A00501"))) / (double)48 ))
		* (double)2400
		* getDoubleValue("A00501");
	// Extra time is added only when the key is present and its text is not "-1".
	if ( posizione.get("MaggiorTempo") != null
		&& !((String) posizione.get("MaggiorTempo")).equalsIgnoreCase("-1"))
	TEMPO = TEMPO + (double) getDoubleValue("MaggiorTempo");



	double popol = 0.0;
	popol = leggiPopTk(SystemPath.FILE_POPTK);
	double df2red = getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"B00101",new String[] {"B00101"},true);

	// Cluster values from the territorial file; indices 1, 2 and 4 are the second, third and fifth
	// entries, and the array is also passed to the base class below.
	double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_GENTR,new String[] {"B00101"},true,false);
	double fr_clc2 = TERPOND[(int)1];
	double fr_clc3 = TERPOND[(int)2];
	double fr_clc5 = TERPOND[(int)4];

	double tot_ulc =  getUnitaLocaliCompilate(new String[] {"B00101"});
	// Forced to 1 when no local unit is compiled, so the cluster divisions further down never
	// divide by zero.
	if ( tot_ulc == (double) 0 ) tot_ulc = 1.0;

	impostaTerrPonderata(TERPOND) ;

	variabiliReg.addElement(new Double(getDoubleValue("G00901") * PESO_SSN));
	variabiliReg.addElement(new Double(G00701 * PESO_SSN));
	variabiliReg.addElement(new Double(getDoubleValue("G00801") * PESO_SSN));
	variabiliReg.addElement(new Double(getDoubleValue("G00801") * PESO_SSN + getDoubleValue("G00901") * PESO_SSN));
	variabiliReg.addElement(new Double(getDoubleValue("Z00801") *PESO_SSN ));
	variabiliReg.addElement(new Double(getDoubleValue("Z00701") *PESO_SSN ));
	variabiliReg.addElement(new Double((getDoubleValue("Z00701") + getDoubleValue("Z00801")) *PESO_SSN ));
	variabiliReg.addElement(new Double((getDoubleValue("G00501") + getDoubleValue("G00601")) *PESO_SSN ));
	// Four cumulative age thresholds (up to 2, 3, 4, 5 years): each emits weighted TEMPO when met,
	// else 0. Example: ETA_PROF=3 gives 0 then three weighted TEMPO values.
	if ( ETA_PROF >= 0 && ETA_PROF <= 2 )
	variabiliReg.addElement(new Double(TEMPO * PESO_SSN));
	else
	variabiliReg.addElement(new Double(0.0));
	if ( ETA_PROF >= 0 && ETA_PROF <= 3 )
	variabiliReg.addElement(new Double(TEMPO * PESO_SSN));
	else
	variabiliReg.addElement(new Double(0.0));
	if ( ETA_PROF >= 0 && ETA_PROF <= 4 )
	variabiliReg.addElement(new Double(TEMPO * PESO_SSN));
	else
	variabiliReg.addElement(new Double(0.0));
	if ( ETA_PROF >= 0 && ETA_PROF <= 5 )
	variabiliReg.addElement(new Double(TEMPO * PESO_SSN));
	else
	variabiliReg.addElement(new Double(0.0));
	// The two population slots are exclusive: (500,1000] fills this one, 500 or less fills the
	// next, above 1000 leaves both 0.
	if ( popol  > 500 && popol  <= 1000)
	variabiliReg.addElement(new Double(TEMPO * PESO_SSN));
	else
	variabiliReg.addElement(new Double(0.0));
	if ( popol  <= 500){
	variabiliReg.addElement(new Double(TEMPO * PESO_SSN));
	}
	else
	variabiliReg.addElement(new Double(0.0));

	double fl_qualif = 0.0;
	// Matches D07001 codes 1, 2, 3, 5, 8, 9; the leading-zero literals are octal in Java but equal
	// their decimal values, and 8 and 9 are written without a leading zero since 08 and 09 would
	// not compile.
	if ( getDoubleValue("D07001") == 01 || getDoubleValue("D07001") == 02 ||
	getDoubleValue("D07001") == 03 || getDoubleValue("D07001") == 05 ||
	getDoubleValue("D07001") == 8 || getDoubleValue("D07001") == 9)
	fl_qualif = 1;

	if ( fl_qualif > 0 ) {
	variabiliReg.addElement(new Double(TEMPO * PESO_SSN));
	} else {
	variabiliReg.addElement(new Double(0.0));
	}
	// Unconditional weighted TEMPO, then the same scaled by the town income differential and by
	// cluster fractions averaged over compiled local units.
	variabiliReg.addElement(new Double(TEMPO * PESO_SSN));
	variabiliReg.addElement(new Double(TEMPO * PESO_SSN * df2red));
	variabiliReg.addElement(new Double((TEMPO * PESO_SSN) * ((fr_clc2 + fr_clc5) / tot_ulc)));
	variabiliReg.addElement(new Double((TEMPO *PESO_SSN) * (fr_clc3 / tot_ulc)));
	// These two age bands overlap at 4 and 5, where both slots receive weighted TEMPO.
	if(ETA_PROF >=3 && ETA_PROF <=5){
	variabiliReg.addElement(new Double(TEMPO * PESO_SSN));
	} else variabiliReg.addElement(new Double(0.0));
	if(ETA_PROF >=4 && ETA_PROF <=10){
	variabiliReg.addElement(new Double(TEMPO * PESO_SSN));
	} else variabiliReg.addElement(new Double(0.0));

	double CUM_ATTIV_MQ  = 0.0;
	double CUM_ABITAZ_MQ = 0.0;
	CUM_ATTIV_MQ = getSommaUnitaLocali("B00501");
	CUM_ABITAZ_MQ = getSommaUnitaLocali("B00701");
	// Square metres summed over local units for B00501 and B00701, weighted and scaled by the
	// month weighting like G01401 below.
	variabiliReg.addElement(new Double((CUM_ABITAZ_MQ + CUM_ATTIV_MQ) * PESO_SSN * getPonderazioneMesi()));
	variabiliReg.addElement(new Double((getDoubleValue("G01401") * PESO_SSN) * getPonderazioneMesi()));
		
	return variabiliReg;
	}
	/**
		*  Metodo che crea l'oggetto che contiene il metodo di calcolo del discriminante 
		*/
	
  public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
    // Supplies the matrix-based discriminant calculator used with the AD vector.
    return new CalcoloDiscriminanteMatriciale();
  }

	/**
	* Modulo che incapsula il codice di caricamento delle matrici utilizzate
	* durante il calcolo della regressione
	*/
  public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
    // Loader for the serialized matrices applied to the regression vector.
    return new CaricatoreMatriciAnalDiscRegrSerializzate();
  }

	/**
	* Questo modulo incapsula il codice di caricamento della tabella dei ventili
	* durante il calcolo degli indicatori.
	*/
  public CaricatoreVentili getModuloCaricatoreVentili() {
    // Loader for the formatted ventile table used when computing indicators.
    return new CaricatoreVentiliFormattati();
  }

	/**
	* Questo codice incapsula la modalità di calcolo degli scorpori.
	*/
  protected TipologiaScorporo getTipologiaScorporo() {
    // No scorporo is applied for this study, and the scorporo and aggi module getters below return
    // null.
    return TipologiaScorporo.SCORPORO_ASSENTE;
  }



	/** Questo metodo incapsula il codice di salvataggio dei campi degli aggiuntivi
	*/
  protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return null;
	}

	/** Questo metodo incapsula, il codice di presa di coscienza della presenza di un aggiuntivo nello studio
	*/
  protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return null;
	}

	/** Questo metodo incapsula il codice necessario per calcolare il coefficiente di scorporo
	 * @return ICoefficienteScorporo un calcolatore del coefficiente di scorporo
	 */
  protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
    return null;
  }

  protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
    return null;
  }

  /**
   * Field code for weekly hours, the same one capped at 50 in TEMPO.
   */
  public String getCodiceOldCampoOreSettimanali() {
      return "D06701";
  }

  /**
   * Field code for weeks in the year, the same one capped at 48 in TEMPO.
   */
  public String getCodiceOldCampoSettimaneNellAnno() {
      return "D06801";
  }
}
