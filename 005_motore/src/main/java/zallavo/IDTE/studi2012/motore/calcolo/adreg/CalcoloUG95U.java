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
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * Gruppo Studi di Settore: UG95U
 * 
 * Eventuali commenti in SAS: "mt" sta per "mattone", numero di settore, anche se nell'indicazione della regressione
 * compaiono anche modelli regressivi più complessi di quelli solitamente indicati come "mattoni"
 *
 */
public class CalcoloUG95U extends Calcolo {

	
	/**
	 * Costruttore
	 * 
	 * @param posizione		posizione
	 * 
	 * @throws Exception
	 */
	public CalcoloUG95U(Hashtable posizione) throws Exception {
		// All field reads go through the posizione map handed to the superclass; this class keeps
		// no state of its own.
		super(posizione);
	}

	
	/**
	 * Ritorna le descrizioni dei gruppi omogenei
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		// Group descriptions are positional: entry i describes homogeneous group i, so reordering
		// relabels groups.
		return new String[] {"Centri dimagrimento", "Stabilimenti termali",
           "Centri fitness", "Solarium", "Centri benessere con offerta di base", 
           "Centri benessere", "Centri massaggi"};
	}



	
	/**
	 * Ritorna le variabili dell'analisi discriminante
	 * 
	 * @return		vettore delle variabili
	 */
	public Vector getAD() throws Exception {
		
		// Field codes of the posizione map read by this method; the trailing digits select the
		// column of the field.
		final String QCA_A_NEG = "E02401";
		final String CO_SERV_ANNUI = "E02501";
		final String BENI_TR_SOGG = "E02301";
		final String CLIENTELA_FORMAZIONE = "D00701";
		final String CUM_CURA_TERMALE_SQM = "B01301";
		final String IND_STAMPA = "D00501";
		final String CAMPO_CENTRO_BENESSERE = "E02001";
		final String CLIENTELA_CENTRO_PALESTRE = "D01001";
		final String CLIENTELA_PALESTRE_BENESSERE = "D01501";
		final String CLIENTELA_PALESTRE_DIMAGRIMENTO = "D01601";
		final String CLIENTELA_PALESTRE_FITNESS = "D01701";
		final String CLIENTELA_PALESTRE_NUOTO = "D01901";
		final String CLIENTELA_PALESTRE_SOLARIUM = "D02201"; 
		final String CLIENTELA_PALESTRE_RIABILITAZIONE = "D02701";
		final String PSCEL_MOBILI = "D01101";
		final String CUM_SUP_ATT = "B00901";
		final String QF_BS_ATT = "E00901";
		final String IND_MESSAGGI = "D01401";
		final String CLIENTELA_PALESTRE_ATTIVITA_ESTETICA = "D01001"; 		
		
		// Elements are appended in a fixed order, one per discriminant variable; inserting or
		// reordering shifts every later variable.
		Vector variabiliAD = new Vector();
		
		// Built on the month weighting so the employee formulas below are scaled to the months of
		// activity.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		//QCA A NEG
		//CO SERV ANNUI
		//BENI TR SOGG
		variabiliAD.addElement(getDoubleValue(QCA_A_NEG));
		variabiliAD.addElement(getDoubleValue(CO_SERV_ANNUI));
		variabiliAD.addElement(getDoubleValue(BENI_TR_SOGG));
		
		// CLIENTELA_FORMAZIONE
		variabiliAD.addElement(getDoubleValue(CLIENTELA_FORMAZIONE));
		// CUM_CURA_TERMALE_SQM
		double CUM_CURA_TERMALE_MQ = getSommaUnitaLocali(CUM_CURA_TERMALE_SQM);
		variabiliAD.addElement(CUM_CURA_TERMALE_MQ);
		// IND_STAMPA
		variabiliAD.addElement(getDoubleValue(IND_STAMPA));
		// ADDETTI CONV
		double ADD_N = 0;
		
		// Formula 93 is used when isCodFisc() holds, formula 94 otherwise; both produce the
		// employee count ADD_N.
		if (isCodFisc())
			ADD_N = numeroAddetti.calcola(NumeroAddetti.FORMULA_93, posizione);
		else
			ADD_N = numeroAddetti.calcola(NumeroAddetti.FORMULA_94, posizione);	
	    // The count is floored at the month weighting, so a firm reporting no staff still counts
	    // as at least one weighted person.
	    ADD_N = max(getPonderazioneMesi(),ADD_N);
	    variabiliAD.addElement(new Double(ADD_N));
	    
		// Share-weighted value: the percentages of the clientele fields are summed and divided by
		// 100, then applied to E02001. E.g. E02001 = 200 with shares 30 and 20 gives 200 * 50 /
		// 100 = 100.
		double CENTRO_BENESSERE = getDoubleValue(CAMPO_CENTRO_BENESSERE) * 
			((getDoubleValue(CLIENTELA_FORMAZIONE) + 
			getDoubleValue(CLIENTELA_CENTRO_PALESTRE) + 
			getDoubleValue(CLIENTELA_PALESTRE_BENESSERE) + 
			getDoubleValue(CLIENTELA_PALESTRE_DIMAGRIMENTO) + 
			getDoubleValue(CLIENTELA_PALESTRE_FITNESS) + 
			getDoubleValue(CLIENTELA_PALESTRE_NUOTO) + 
			getDoubleValue(CLIENTELA_PALESTRE_SOLARIUM) + 
			getDoubleValue(CLIENTELA_PALESTRE_RIABILITAZIONE)) / 100);

	    //CENTRO BENESSERE
		variabiliAD.addElement(CENTRO_BENESSERE);
		//PSCEL MOBILI    
		variabiliAD.addElement(getDoubleValue(PSCEL_MOBILI));
	
		//CUM SUP ATT
		
		double CUM_ATT_FISICA_MQ = getSommaUnitaLocali(CUM_SUP_ATT);
		variabiliAD.addElement(CUM_ATT_FISICA_MQ);
		
		//QF BS ATT
		variabiliAD.addElement(getDoubleValue(QF_BS_ATT));
		//IND MESSAGGI
		variabiliAD.addElement(getDoubleValue(IND_MESSAGGI));
		//CLIENTELA ESTETICA
		variabiliAD.addElement(getDoubleValue(CLIENTELA_PALESTRE_ATTIVITA_ESTETICA));
		// Thirteen variables are returned, in the order they were appended.
		return variabiliAD;
	}

	
	/**
	 * Ritorna le variabili ammesse
	 * 
	 * @return					array di variabili
	 * @throws Exception
	 */
	public Vector getRegressione() throws Exception {
		
		// Position field holding the production cost; the value "-1" asks for it to be computed
		// instead of read.
		final String CVPROD_POS_EURO = "KNNUCV";	

		Vector variabiliReg = new Vector();
		
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
	    // Loads the territorial clusters for the municipality in B00101 before the differential
	    // below is read.
	    getClustersTerritoriali(SystemPath.FILE_SGPROVTR,new String[]{"B00101"},false, true);

		// Municipal differential rounded to 4 decimals; it scales only the partners and
		// collaborators term.
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP4,
											  "B00101", new String[]{"B00101"},true),4);

		// Share not tied to the national health service: D00201 = 30 gives 1 - 0.3 = 0.7, and
		// every "_SSN" variable is multiplied by it.
		double PESO_SSN = (1 - getDoubleValue("D00201") / 100); 
		
		double CVPROD_POS_EURO_calcolo = 0;
		
		/*Se il campo KNNUCV vale -1 il valore viene calcolato con getCvProdCondDeltaArt93,
		 * in tutti gli altri casi si usa il valore KNNUCV della posizione.
		 */
		if ((posizione.get(CVPROD_POS_EURO) != null) && 
				(((String)posizione.get(CVPROD_POS_EURO)).equalsIgnoreCase("-1")))
        	CVPROD_POS_EURO_calcolo = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
		else
			CVPROD_POS_EURO_calcolo = new Double(getDoubleValue(CVPROD_POS_EURO)).doubleValue();
		
		
		// Month weighting, also applied to the two equipment terms.
		double POND = getPonderazioneMesi();
		
		//mt1
		
	    double ALTS_CAN_OMAG_LIB_EURO_SSN = CalcoliUtili.getAltsCanOmagLibEuro(posizione) * PESO_SSN;
	   
	    double CE_SPS_DIP_EURO_SSN = CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) * PESO_SSN;
	   
	    // CE_SERVIZI_EURO_MAX
	    double CV_PROSE_EURO_SSN = (CalcoliUtili.getCeServiziEuroMax(posizione) + CVPROD_POS_EURO_calcolo) * PESO_SSN;

	    // Formula 92 is clamped at zero before formula 91 is added, so a negative result cannot
	    // lower the count.
	    double SOCI_COL_N_calcolo = max(0,numeroAddetti.calcola(NumeroAddetti.FORMULA_92, getPosizione())) +
				(numeroAddetti.calcola(NumeroAddetti.FORMULA_91, getPosizione()));

		double SOCI_COL_N_SSN = SOCI_COL_N_calcolo * PESO_SSN;
		
		double SOCI_COL_SSN_RETR = SOCI_COL_N_SSN * df2ret;
		
		//mt2
		
		double TOTSER_CAN_OMAG_LIB_EURO = CalcoliUtili.getCeServiziEuroMax(posizione) +
		  						  CalcoliUtili.getAltsCanOmagLibEuro(getPosizione());
		
		//mt3
		
		double  CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione());
		
		// Total cost is the computed production cost plus services, fees and staff costs, all
		// without the SSN reduction.
		double  TOT_COSTI = CVPROD_POS_EURO_calcolo + TOTSER_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO;
		
		double TOT_COSTI_SSN = TOT_COSTI * PESO_SSN;
	
		
	    // Negative equipment values are treated as zero so the root and logarithm below stay
	    // defined.
	    double  VBS_EURO = max(CalcoliUtili.getBeniStrumentaliMobili(posizione),0); 
	    
	    //mt4
	    
	    double VBS_05_MAX_SSN = Math.pow(Math.max(VBS_EURO, 1500),0.5) * PESO_SSN * POND;
	    
	   
	    // Adding 10 keeps the logarithm defined and non-negative: zero equipment gives log10(10) =
	    // 1.
	    double VBS_LOG_SSN = new Double((log10(VBS_EURO+10)) * PESO_SSN * POND);
	
		// Regression variables are appended in a fixed order; the coefficients are matched by
		// position.
		variabiliReg.addElement(ALTS_CAN_OMAG_LIB_EURO_SSN);            
		variabiliReg.addElement(new Double(CE_SPS_DIP_EURO_SSN));                   
		variabiliReg.addElement(new Double(CV_PROSE_EURO_SSN));                     
		variabiliReg.addElement(new Double(SOCI_COL_SSN_RETR));                     
		variabiliReg.addElement(TOT_COSTI_SSN);                     
		variabiliReg.addElement(VBS_05_MAX_SSN);
		variabiliReg.addElement(VBS_LOG_SSN);
	
		
	    return variabiliReg;
	}

	
	/**
	 * Ritorna il modulo di Calcolo Discriminante corretto per questo studio
	 * 
	 * @return		oggetto per il calcolo dell'analisi discriminante		
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}
	
	
	/**
	 * Ritorna il modulo per il caricamento delle Matrici di Regressione
	 * 
	 * @return		oggetto per il caricamento delle matrici
	 */
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	

	/**
	 * Ritorna il modulo di caricamento dei Ventili
	 * 
	 * @return		oggetto per il caricamento dei ventili
	 */
	public CaricatoreVentili getModuloCaricatoreVentili() {		
		return new CaricatoreVentiliFormattati();
	}


	/**
	 * Ritorna la tipologia di scorporo utilizzata
	 * 
	 * @return		tipologia di scorporo utilizzato
	 */
	protected TipologiaScorporo getTipologiaScorporo () {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}


	/**
	 * Ritorna il modulo per salvare i dati degli aggi
	 * 
	 * @return		oggetto per il salvataggio degli aggi
	 */
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	
	/**
	 * Ritorna il modulo per calcolare se un aggio è effettivamente calcolabile
	 * 
	 * @return		oggetto per il calcolo riguardante la calcolabilità degli aggi
	 */
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	
	/**
	 * Ritorna il modulo per il calcolo del coefficiente di scorporo
	 * 
	 * @return oggetto per il calcolo del coefficiente di scorporo
	 */
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}


	/**
	 * Ritorna il modulo per riportare l'ammontare degli aggi e il valore di ricavo derivante dall'impresa
	 * 
	 * @return oggetto per il riporto del modo di ottenimento del ricavo
	 */
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}

}
