/*
 * Computes the sector-specific inputs for one return, held in the position table passed to the
 * constructor, and chooses the modules that the inherited Calcolo flow uses. getAD turns the
 * position's fields into a fixed-order vector of raw values, sums over local units and 0/1
 * indicators for discriminant analysis. getRegressione derives monetary and weighted quantities
 * for the regression vector, using municipal differentials, cost aggregates and employee counts.
 * The remaining overrides return the ten group descriptions, a new loader or calculator instance
 * per call, and the classic aggi scorporo setup.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementazione calcolo per VD01U
 */
public class CalcoloVD01U extends Calcolo {

	// ************************************************************************
	// Costruttori
	// ************************************************************************
	public CalcoloVD01U(Hashtable posizione) throws Exception {
		// The Hashtable becomes the position that getDoubleValue, getSommaUnitaLocali,
		// getPosizione and the posizione field read from in every method below.
		super(posizione);
	}

	// ************************************************************************
	// Metodi per l'analisi Discriminante
	// ************************************************************************	
	@Override
	public Vector getAD() throws Exception {
		// Elements are positional: inserting, removing or reordering any addElement call shifts
		// the value seen at every later index.
		Vector<Double> variabiliAD = new Vector<Double>();
		
		variabiliAD.addElement(new Double(getDoubleValue("D02501")));
		variabiliAD.addElement(new Double(getDoubleValue("D04701")));
		variabiliAD.addElement(new Double(getDoubleValue("C00301")));
		variabiliAD.addElement(new Double(getDoubleValue("D00301")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00401")));
		variabiliAD.addElement(new Double(getDoubleValue("C01501")));
		variabiliAD.addElement(new Double(getDoubleValue("D04001")));
		variabiliAD.addElement(new Double(getDoubleValue("D01301")));
		variabiliAD.addElement(new Double(getDoubleValue("D01501")));
		variabiliAD.addElement(new Double(getDoubleValue("D03901")));
		variabiliAD.addElement(new Double(getDoubleValue("D03801")));
		// The three fields are added through an expression string evaluated against the position,
		// rather than through getDoubleValue calls. The primitive result is autoboxed into the
		// vector.
		double T_CACAO = GestisciFormule.calcolaEspressione("D03001+D03101+D03201",getPosizione());		
		variabiliAD.addElement(T_CACAO);		
		variabiliAD.addElement(new Double(getDoubleValue("D05101")));
		// One-hot pair with the check on C00701 further down: codes 1 or 2 set this slot, codes 3
		// or 4 set the later one, and any other code leaves both at 0.
		if ((getDoubleValue("C00701") == 1) || (getDoubleValue("C00701") == 2))
			variabiliAD.addElement(new Double(1));
		else
			variabiliAD.addElement(new Double(0));
		variabiliAD.addElement(new Double(getDoubleValue("D01401")));
		variabiliAD.addElement(new Double(getDoubleValue("D02201")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00601")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00701")));
		variabiliAD.addElement(new Double(getDoubleValue("D03601")));
		variabiliAD.addElement(new Double(getDoubleValue("D04101")));
		variabiliAD.addElement(new Double(getDoubleValue("D04501")));
		variabiliAD.addElement(new Double(getDoubleValue("D03401")));
		variabiliAD.addElement(new Double(getDoubleValue("D03301")));
		variabiliAD.addElement(new Double(getDoubleValue("C00401")));
		variabiliAD.addElement(new Double(getDoubleValue("E02301")));
		variabiliAD.addElement(new Double(getDoubleValue("D02301")));
		variabiliAD.addElement(new Double(getDoubleValue("E02601")));		
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00501")));
		variabiliAD.addElement(new Double(getDoubleValue("D03701")));
		variabiliAD.addElement(new Double(getDoubleValue("E01101")));
		variabiliAD.addElement(new Double(getDoubleValue("D04201")));
		variabiliAD.addElement(new Double(getDoubleValue("D02601")));
		variabiliAD.addElement(new Double(getDoubleValue("E00401")));
		variabiliAD.addElement(new Double(getDoubleValue("C00101")));
		variabiliAD.addElement(new Double(getDoubleValue("D00401")));
		variabiliAD.addElement(new Double(getDoubleValue("E01501")));
		variabiliAD.addElement(new Double(getDoubleValue("D01001")));
		variabiliAD.addElement(new Double(getDoubleValue("D01901")));
		variabiliAD.addElement(new Double(getDoubleValue("D03501")));
		variabiliAD.addElement(new Double(getDoubleValue("D02001")));
		variabiliAD.addElement(new Double(getDoubleValue("C01201")));
		variabiliAD.addElement(new Double(getDoubleValue("E00701")));
		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		variabiliAD.addElement(new Double(getDoubleValue("D00901")));
		variabiliAD.addElement(new Double(getDoubleValue("D00801")));
		variabiliAD.addElement(new Double(getDoubleValue("D00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D04401")));
		variabiliAD.addElement(new Double(getDoubleValue("C01301")));
		variabiliAD.addElement(new Double(getDoubleValue("C01601")));
		variabiliAD.addElement(new Double(getDoubleValue("E01601")));
		variabiliAD.addElement(new Double(getDoubleValue("C00501")));
		variabiliAD.addElement(new Double(getDoubleValue("E02602")));
		// A00101 is scaled by the fixed divisor 312. For example, 624 yields 2.0. The same divisor
		// is applied to A00201 below.
		variabiliAD.addElement(new Double( getDoubleValue("A00101") / 312));
		variabiliAD.addElement(new Double(getDoubleValue("E02001")));
		variabiliAD.addElement(new Double(getDoubleValue("E00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D00701")));
		variabiliAD.addElement(new Double(getDoubleValue("D00501")));
		variabiliAD.addElement(new Double(getDoubleValue("D00201")));
		variabiliAD.addElement(new Double(getDoubleValue("A00201")/ 312));
		variabiliAD.addElement(new Double(getDoubleValue("C00801")));
		variabiliAD.addElement(new Double(getDoubleValue("D01101")));
		variabiliAD.addElement(new Double(getDoubleValue("E01301")));
		variabiliAD.addElement(new Double(getDoubleValue("D04801")));
		variabiliAD.addElement(new Double(getDoubleValue("D02401")));
		variabiliAD.addElement(new Double(getDoubleValue("E00101")));
		variabiliAD.addElement(new Double(getDoubleValue("E02501")));
		variabiliAD.addElement(new Double(getDoubleValue("E01401")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00901")));
		variabiliAD.addElement(new Double(getDoubleValue("C01001")));
		// The indicator is 1 only when getMaxUnitaLocaliPrimo returns exactly 1 for this pair of
		// local-unit fields. Any other result gives 0.
		if (getMaxUnitaLocaliPrimo("B00701","B01001") == 1)
			variabiliAD.addElement(new Double(1));
		else
			variabiliAD.addElement(new Double(0));
		// Exact equality test, so only a D04901 value of exactly 1 sets the flag.
		if (getDoubleValue("D04901") == 1)
			variabiliAD.addElement(new Double(1));
		else
			variabiliAD.addElement(new Double(0));
		if ((getDoubleValue("C00701") == 3) || (getDoubleValue("C00701") == 4))
			variabiliAD.addElement(new Double(1));
		else
			variabiliAD.addElement(new Double(0));
		
		// This returns the vector of raw, summed and indicator values described above.
		return variabiliAD;
	}

	/**
	 * Descrizioni gruppi omogenei
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// A new ten-element array is built on every call. The descriptions keep the fixed order
		// written here.
		return new String[] {"Negozi di pasticceria",
							 "Negozi di ciccolatini e caramelle",
							 "Laboratori specializzati nella produzione di prodotti a base di cacao e cioccolato",
							 "Pasticcerie di più grandi dimensioni",
							 "Laboratori specializzati nella produzione di biscotteria e pasticceria secca",
							 "Piccoli laboratori di pasticceria con vendita al dettaglio",
							 "Produttori di gelati senza vendita diretta al dettaglio",
							 "Laboratori con produzione prevalente di prodotti lievitati da forno",
							 "Produttori di gelati con vendita diretta al dettaglio",
							 "Laboratori di pasticceria di più grandi dimensioni senza vendita diretta al dettaglio"};
	}
		
	// ************************************************************************
	// Metodi per l'analisi di Regressione
	// ************************************************************************	
	/**
	 * Metodo per calcolare le variabili della regressione
	 * @return il vettore delle variabili della regressione
	 * @throws Exception
	 */
	@Override
	public Vector getRegressione() throws Exception{
		
		// Every local starts at 0. This matters for df2afve, which stays 0 when there is no B00701
		// surface, and that makes CVPROD_AFVE_EURO 0 as well.
		Vector<Double> VariabiliReg = new Vector<Double>();
		double CVPROD_POS_EURO = 0;
		double df2afve = 0;
		double CE_SPS_DIP_EURO = 0;
		double ALTS_CAN_OMAG_LIB_EURO = 0;
		double AL_COSTI_SPS_EURO = 0;
		double CUM_PROD_MQ = 0;
    	double CUM_PROD_MQ_POND = 0;
    	double CUM_VEN_MQ = 0;
    	double CUM_VEN_MQ_POND = 0;
    	double CVPMIN100 = 0;
    	double CVPMIN370 = 0;
    	double TOT_COSTI = 0;
    	double TOT_COSTI_09 = 0;
    	double TOT_COSTI_MIN2830 = 0;
    	double TOT_COSTI_NOSPSDIP = 0;
    	double SOCI_COL_N = 0;
    	double SOCI_COL_REDD = 0;
    	double SOCI_COL_RETR = 0;
    	double VBS_04_POND_EURO = 0;
    	double VBS_05_POND_EURO = 0;
    	double VBS_06_POND_EURO = 0;
    	double VBS_07_POND_EURO = 0;
    	double VBS_08_POND_EURO = 0;
    	double VBS_EURO = 0;	
		double CVPROD_AFVE_EURO = 0;
		double CV_FATTU = 0;
		double CV_PGELA = 0;
		double CV_PRCOM = 0;		
	    	
    	// The null check keeps equalsIgnoreCase from running on a missing key. Only the literal
    	// "-1" switches to the value computed by getCvProdCondDeltaArt93. A missing key falls
    	// through to getDoubleValue("KNNUCV").
    	if (posizione.get("KNNUCV")!=null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
    		CVPROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
    	else
    	  	CVPROD_POS_EURO = new Double(getDoubleValue("KNNUCV"));
					
		// The instance is keyed on the month weighting and is used only for the two formulas that
		// build SOCI_COL_N.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());	    
		// Caricamento dei cluster territoriali del comune B00101
		getClustersTerritoriali(SystemPath.FILE_GENTR,new String[] {"B00101"},false,false);
		// Both differential sums are for municipality B00101 and are rounded to 4 decimals by
		// roundSas8. They are computed after the territorial clusters for the same field have been
		// loaded.
		double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"B00101",new String[] {"B00101"},false),4);
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP2,"B00101",new String[] {"B00101"},false),4);
		// The guard avoids dividing by a zero B00701 total. The differential product is divided by
		// the summed B00701 surface before rounding to 4 decimals.
		if (getSommaUnitaLocali("B00701")>0)
			df2afve = CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,"B00101",new String[] {"B00701"},"B00701")/getSommaUnitaLocali("B00701"),4);    			
		CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);
		ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(posizione);					
		// The service costs, ALTS_CAN_OMAG_LIB_EURO and the employee-expense amount are summed
		// here. TOT_COSTI_NOSPSDIP later removes the employee part again.
		AL_COSTI_SPS_EURO = CalcoliUtili.getCeServiziEuro(posizione) + ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO;				
		CUM_PROD_MQ = getSommaUnitaLocali("B00401");				
		// Both surfaces are scaled by the month weighting. For example, 50 with a weighting of 0.5
		// gives 25.
		CUM_PROD_MQ_POND = CUM_PROD_MQ * getPonderazioneMesi();
		CUM_VEN_MQ = getSommaUnitaLocali("B00701");				
		CUM_VEN_MQ_POND = CUM_VEN_MQ * getPonderazioneMesi();					
		
		// These are upper caps on CVPROD_POS_EURO. A value of 250000 gives CVPMIN100 = 100000 and
		// CVPMIN370 = 250000.
		CVPMIN100 = min(CVPROD_POS_EURO,100000);
				
		CVPMIN370 = min(CVPROD_POS_EURO,370000);				

		// Suppose AL_COSTI_SPS_EURO = 30000 (including 10000 of employee expense) and
		// CVPROD_POS_EURO = 200000. Then TOT_COSTI = 230000 and TOT_COSTI_NOSPSDIP = 220000.
		TOT_COSTI = AL_COSTI_SPS_EURO + CVPROD_POS_EURO;					
		TOT_COSTI_NOSPSDIP = TOT_COSTI - CE_SPS_DIP_EURO;				
		// Math.pow with exponent 0.9 returns NaN if TOT_COSTI is negative. The cap on the next
		// line limits the plain total to 2830000.
		TOT_COSTI_09 =  Math.pow(TOT_COSTI, 0.9);				
		TOT_COSTI_MIN2830 =  min(TOT_COSTI, 2830000);
		
		// Only the FORMULA_92 count is floored at 0 before FORMULA_91 is added. Each scaled
		// variant multiplies this count by a rounded differential.
		SOCI_COL_N = max(numeroAddetti.calcola(NumeroAddetti.FORMULA_92,getPosizione()),0) + numeroAddetti.calcola(NumeroAddetti.FORMULA_91,getPosizione());
		SOCI_COL_REDD = SOCI_COL_N * df2red;
		SOCI_COL_RETR = SOCI_COL_N * df2ret;						
		
		// Mobile capital goods are floored at 0 here. Each power below also raises them to a 1500
		// minimum, so 0 and 1000 both use 1500. For example, 10000 gives 10000^0.5 = 100, times
		// the month weighting.
		VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0));			
		VBS_04_POND_EURO = Math.pow(max(VBS_EURO,1500),0.4) * getPonderazioneMesi();
		VBS_05_POND_EURO = Math.pow(max(VBS_EURO,1500),0.5) * getPonderazioneMesi();
	    VBS_06_POND_EURO = Math.pow(max(VBS_EURO,1500),0.6) * getPonderazioneMesi();
	    VBS_07_POND_EURO = Math.pow(max(VBS_EURO,1500),0.7) * getPonderazioneMesi();
	    VBS_08_POND_EURO = Math.pow(max(VBS_EURO,1500),0.8) * getPonderazioneMesi();
	    
		// This stays 0 whenever the B00701 guard above skipped df2afve.
		CVPROD_AFVE_EURO = CVPROD_POS_EURO * df2afve;
		// The three fields act as percentages of CVPROD_POS_EURO. D04701 = 40 with CVPROD_POS_EURO
		// = 200000 gives CV_FATTU = 80000.
		CV_FATTU = CVPROD_POS_EURO * getDoubleValue("D04701") / 100;
		CV_PGELA = CVPROD_POS_EURO * getDoubleValue("D02501") / 100;
		CV_PRCOM = CVPROD_POS_EURO * getDoubleValue("C00301") / 100;
	   							
		// Twenty-two values are appended in this fixed order. As in getAD, any reorder shifts the
		// meaning of every later index.
		VariabiliReg.addElement(AL_COSTI_SPS_EURO);
		VariabiliReg.addElement(CE_SPS_DIP_EURO);
		VariabiliReg.addElement(CUM_PROD_MQ_POND);
		VariabiliReg.addElement(CUM_VEN_MQ_POND);
		VariabiliReg.addElement(CVPMIN100);
		VariabiliReg.addElement(CVPMIN370);
		VariabiliReg.addElement(CVPROD_AFVE_EURO);
		VariabiliReg.addElement(CVPROD_POS_EURO);
		VariabiliReg.addElement(CV_FATTU);
		VariabiliReg.addElement(CV_PGELA);
		VariabiliReg.addElement(CV_PRCOM);
		VariabiliReg.addElement(SOCI_COL_REDD);
		VariabiliReg.addElement(SOCI_COL_RETR);
		VariabiliReg.addElement(TOT_COSTI);
		VariabiliReg.addElement(TOT_COSTI_09);
		VariabiliReg.addElement(TOT_COSTI_MIN2830);
		VariabiliReg.addElement(TOT_COSTI_NOSPSDIP);
		VariabiliReg.addElement(VBS_04_POND_EURO);
		VariabiliReg.addElement(VBS_05_POND_EURO);
		VariabiliReg.addElement(VBS_06_POND_EURO);
		VariabiliReg.addElement(VBS_07_POND_EURO);
		VariabiliReg.addElement(VBS_08_POND_EURO);
		
		
		// Every element is a primitive double autoboxed into the Double vector.
		return VariabiliReg;
	}
	
	// ************************************************************************
	// Metodi per l'Analisi Discriminante
	// ************************************************************************
	/**
	 * Metodo per restituire l'istanza del modulo per il calcolo dell'analisi discriminante
	 * @return il modulo di calcolo dell'analisi discriminante
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Returns a fresh matrix-based discriminant calculator on each call. No instance is cached
		// in this class.
		return new CalcoloDiscriminanteMatriciale();
	}
	
	/**
	 * Metodo per restituire l'istanza del modulo per il caricamento delle matrici della regressione
	 * @return il modulo di caricamento matrici
	 */
	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		// Each call yields a new loader for serialized discriminant and regression matrices.
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	
	/**
	 * Metodo per restituire l'istanza del modulo per il caricamento dei ventili.
	 * @return il modulo di caricamento ventili
	 */
	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		// Each call yields a new loader for the formatted ventili data.
		return new CaricatoreVentiliFormattati();
	}
	
	/**
	 * Metodo per restituire la tipologia di scorporo degli aggi.
	 * @return la tipologia di scorporo
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		// Classic scorporo type. It matches the classic value-scorporo methodology returned at the
		// end of the class.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	
	/**
	 * Metodo per restituire l'istanza del modulo per il salvataggio dei campi aggi.
	 * @return il modulo di salvataggio campi aggi
	 */
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		// The save, computability and coefficient modules returned here and below all come from
		// the same SpecificaTecnicaAggi2010 family.
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	/**
	 * Each call returns a new computability checker for aggi.
	 */
	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	/**
	 * Each call returns a new scorporo coefficient calculator.
	 */
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}
	
	/**
	 * Each call returns a new classic value-scorporo methodology, paired with SCORPORO_CLASSICO
	 * above.
	 */
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
	
}
