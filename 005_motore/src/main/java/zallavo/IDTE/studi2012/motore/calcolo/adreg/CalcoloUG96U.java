package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2011;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriNoApprox;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2011;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.diretto.CaricatoreVentiliDiretto;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.fisher.CalcoloDiscriminanteFunzioneFisher;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.diretto.percluster.CaricatoreMatriciRegrDirettoPerCluster;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * Gruppo Studi di Settore: UG96U
 * 
 * Eventuali commenti in SAS: "mt" sta per "mattone", numero di settore, anche se nell'indicazione della regressione
 * compaiono anche modelli di regressione più complessi di quelli solitamente indicati come "mattoni"
 *
 */
public class CalcoloUG96U extends Calcolo {

	
	/**
	 * Costruttore
	 * 
	 * @param posizione		posizione
	 * 
	 * @throws Exception
	 */
	public CalcoloUG96U(Hashtable posizione) throws Exception {
		// All field reads go through the posizione map handed to the superclass.
		super(posizione);
	}

	
	/**
	 * Ritorna le descrizioni dei gruppi omogenei
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		// Group descriptions are positional: entry i describes homogeneous group i.
		return new String[] {"Imprese fornitrici di servizi di soccorso stradale",
               "Imprese fornitrici di servizi di deposito giudiziario e soccorso stradale",
               "Autolavaggi automatici",
               "Imprese fornitrici di servizi di soccorso stradale e autostradale",
               "Autolavaggi self-service",
               "Autolavaggi specializzati nel lavaggio a mano",
               "Imprese non specializzate"};
	}



	
	/**
	 * Ritorna le variabili dell'analisi discriminante
	 * 
	 * @return		vettore delle variabili
	 */
	public Vector<Double> getAD() throws Exception {
		
		// Field codes read from the posizione map by the discriminant analysis.
		final String QUOTA3 = "D00301";
		final String QUOTA2 = "D00401"; 
		final String QUOTA1 = "D00501"; 
		final String NOMEZZI_SERV_AMBO = "D00701"; 
		final String NOMEZZI_SERV_SAST = "D00801";
		final String D034 = "D03401";
		final String CP_LORDA_D = "E00602";
		final String IMM_SUPERIORI = "E00702";
		final String E00802 = "E00802";
		final String BSTALLI_TUNNEL_MQ = "B00801";
		final String IND_MAN = "D01201";
		final String IND_PISTA = "D01301";
		final String SOCI_COLLABORATORI_N = "Z00101";

		// Elements are appended in a fixed order, one per discriminant variable; reordering shifts
		// every later variable.
		Vector<Double> variabiliAD = new Vector<Double>();
		
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		double ADD_N = 0;
		
		// Formula 121 is used when isCodFisc() holds, formula 122 otherwise.
		if (isCodFisc())
			ADD_N = numeroAddetti.calcola(NumeroAddetti.FORMULA_121, getPosizione());
		else
			ADD_N = numeroAddetti.calcola(NumeroAddetti.FORMULA_122, getPosizione());	

	
		// The employee count is floored at the month weighting and is the first variable.
		variabiliAD.addElement(new Double(max(ADD_N,getPonderazioneMesi())));
		variabiliAD.addElement(new Double(getDoubleValue(QUOTA3)));
		variabiliAD.addElement(new Double(getDoubleValue(QUOTA2)));
		variabiliAD.addElement(new Double(getDoubleValue(QUOTA1)));
		
		// Vehicles for both service types, weighted by D03401, count as motorway road assistance.
		double SOCCORSO_AUTOSTRADALE_P = sommaCampi(NOMEZZI_SERV_AMBO, NOMEZZI_SERV_SAST) * getDoubleValue(D034);
		variabiliAD.addElement(SOCCORSO_AUTOSTRADALE_P);
		variabiliAD.addElement(new Double(getDoubleValue(CP_LORDA_D)));
		variabiliAD.addElement(new Double(getDoubleValue(IMM_SUPERIORI)));
		variabiliAD.addElement(new Double(getDoubleValue(E00802)));
 		// The remaining vehicles: the total of both types minus the motorway share above. E.g. 5 +
 		// 3 vehicles with 8 counted as motorway leaves 0.
 		variabiliAD.addElement(new Double(getDoubleValue(NOMEZZI_SERV_AMBO) + getDoubleValue(NOMEZZI_SERV_SAST) - SOCCORSO_AUTOSTRADALE_P));
 		variabiliAD.addElement(new Double(getSommaUnitaLocali(BSTALLI_TUNNEL_MQ)));
 		// The two fields are summed into a single variable.
 		variabiliAD.addElement(new Double(getDoubleValue(IND_MAN) + getDoubleValue(IND_PISTA)));
 		variabiliAD.addElement(new Double(getDoubleValue(SOCI_COLLABORATORI_N)));
		 

		return variabiliAD;
	}

	
	
	
	/**
	 * Ritorna le variabili ammesse
	 * 
	 * @return					array di variabili
	 * @throws Exception
	 */
	public Vector<Double> getRegressione() throws Exception {
		
		// Position field holding the production cost; "-1" requests the computed value.
		final String CVPROD_POS_EURO = "KNNUCV";
		final String Z006 = "Z00601"; 		
	    
		Vector<Double> variabiliReg = new Vector<Double>();
				
		double CVPROD_POS_EURO_calcolo = 0;
		
		// Differential from the SGCOMP3 file, rounded to 4 decimals; it scales only the partners
		// and collaborators term.
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP3,
				  "B00101", new String[]{"B00101"},true),4);
		
		/*Se il campo KNNUCV vale -1 il valore viene calcolato con getCvProdCondDeltaArt93,
		 * in tutti gli altri casi si usa il valore KNNUCV della posizione.
		 */
		if ((posizione.get(CVPROD_POS_EURO) != null) && 
				(((String)posizione.get(CVPROD_POS_EURO)).equalsIgnoreCase("-1")))
        	CVPROD_POS_EURO_calcolo = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
		else
			CVPROD_POS_EURO_calcolo = new Double(getDoubleValue(CVPROD_POS_EURO)).doubleValue();
		
		
		//mt1
		
		double ALTS_CAN_OMAG_LIB_EURO_calc = CalcoliUtili.getAltsCanOmagLibEuro(posizione);
		
		
		//mt2
		double ALTS_OMAG_LIB_calc = CalcoliUtili.getAltriCostiServizi(posizione) + CalcoliUtili.getOneriGiornaliOmaggio(posizione);
		
		//mt3
		double CE_SERVIZI_EURO_MAX_calc = new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())).doubleValue();
		
		// Staff cost used both on its own and inside the total cost.
		double CE_SPS_DIP_EURO_MAX_calc = CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);
		
		
		
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// Formula 92 is clamped at zero before formula 91 is added.
		double SOCI_COL_N_calc = new Double(((numeroAddetti.calcola(NumeroAddetti.FORMULA_91, getPosizione())) + 
						   max(numeroAddetti.calcola(NumeroAddetti.FORMULA_92, getPosizione()),0))).doubleValue();
		
		double TOTSER_CAN_OMAG_LIB_EURO_calc = CE_SERVIZI_EURO_MAX_calc + ALTS_CAN_OMAG_LIB_EURO_calc;
		
		
		//mt4
		
		double QF_CST_CANONE_NOLO_EURO_calc = CalcoliUtili.getCostoGodBeniTerLocazione(posizione);
		
		
		// Total cost before the logarithm: services, other fees, staff and production cost.
		double TOT_COSTI_calc = CE_SERVIZI_EURO_MAX_calc + ALTS_CAN_OMAG_LIB_EURO_calc + CE_SPS_DIP_EURO_MAX_calc + CVPROD_POS_EURO_calcolo;
		
		// Second municipal differential, taken from the income file and applied to the log of
		// total cost.
		double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,
				  "B00101", new String[]{"B00101"},true),4);

	
	    //mt6
	    
	    double VBS_EURO_calc =  new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()) , 0)).doubleValue();
	    
	    
	    // Regression variables in a fixed order; coefficients are matched by position.
	    variabiliReg.addElement(ALTS_CAN_OMAG_LIB_EURO_calc);            
		variabiliReg.addElement(ALTS_OMAG_LIB_calc);                   
		variabiliReg.addElement(CE_SERVIZI_EURO_MAX_calc);                     
		variabiliReg.addElement(CE_SPS_DIP_EURO_MAX_calc);                     
		variabiliReg.addElement(CVPROD_POS_EURO_calcolo);                     
		variabiliReg.addElement(QF_CST_CANONE_NOLO_EURO_calc);
		variabiliReg.addElement(new Double(getDoubleValue(Z006)));
		// Partners and collaborators scaled by the differential.
		variabiliReg.addElement(SOCI_COL_N_calc * df2ret);
		variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO_calc);
		
		// Total cost is raised to at least 1 so the logarithm is never negative or undefined: zero
		// cost gives log10(1) = 0.
		double TOT_COSTI_LOG = new Double(log10(max(TOT_COSTI_calc,1)));
		variabiliReg.addElement(TOT_COSTI_LOG);
		variabiliReg.addElement(TOT_COSTI_LOG * df2red);
		// Square root of the equipment value, already clamped at zero, times the month weighting.
		variabiliReg.addElement(new Double(Math.pow(VBS_EURO_calc,0.5) * getPonderazioneMesi()));
		 
		
	    
		return variabiliReg;
	}

	
	/**
	 * Gestione del corretto valorizzamento delle variabili numeriche addetti retribuite (soci collaboratori)
	 */
	protected double getSociNew(int mattone) throws Exception {
		
		// Returns 0 for every mattone other than 3.
		double sociNew = 0;
		double soci = 0,associati = 0 ;
		double pond = getPonderazioneMesi();
		
		switch(mattone){
 			case 3 : 
					soci = getDoubleValue("A01102") + getDoubleValue("A01202");
					associati = getDoubleValue("A00902") + getDoubleValue("A01002") ;
					// With no partners the value is the associates' percentage / 100 alone.
					// Otherwise the partners lose one month weighting, floored at 0: soci 250,
					// pond 1, associati 50 gives max(0, 2.5 - 1) + 0.5 = 2.0.
					if((soci) == 0)
						sociNew = (associati) / 100;
					else
						sociNew = max(0, (soci) / 100 - pond) + 
					(associati) / 100 ;
	                break;
			// Mattoni 1 and 2 leave the value at 0.
			case 2 : 	
		    case 1 : 	
		        break;
		}
		return sociNew;
	}


	
	
	/**
	 * Ritorna il modulo di Calcolo Discriminante corretto per questo studio
	 * 
	 * @return		oggetto per il calcolo dell'analisi discriminante		
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// The discriminant uses Fisher functions built from this instance.
		return new CalcoloDiscriminanteFunzioneFisher(this);
	}
	
	
	/**
	 * Ritorna il modulo per il caricamento delle Matrici di Regressione
	 * 
	 * @return		oggetto per il caricamento delle matrici
	 */
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciRegrDirettoPerCluster(this);
	}
	

	/**
	 * Ritorna il modulo di caricamento dei Ventili
	 * 
	 * @return		oggetto per il caricamento dei ventili
	 */
	public CaricatoreVentili getModuloCaricatoreVentili() {	
		return new CaricatoreVentiliDiretto(this);
	}


	/**
	 * Ritorna la tipologia di scorporo utilizzata
	 * 
	 * @return		tipologia di scorporo utilizzato
	 */
	protected TipologiaScorporo getTipologiaScorporo () {
		// Revenue is separated only through the regression step.
		return TipologiaScorporo.SCORPORO_SOLO_REGRESSIONE;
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
		return new AggiCalcolabiliSpecificaTecnicaAggi2011();
	}

	
	/**
	 * Ritorna il modulo per il calcolo del coefficiente di scorporo
	 * 
	 * @return oggetto per il calcolo del coefficiente di scorporo
	 */
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2011(this);
	}


	/**
	 * Ritorna il modulo per riportare l'ammontare degli aggi e il valore di ricavo derivante dall'impresa
	 * 
	 * @return oggetto per il riporto del modo di ottenimento del ricavo
	 */
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriNoApprox();
	}

}
