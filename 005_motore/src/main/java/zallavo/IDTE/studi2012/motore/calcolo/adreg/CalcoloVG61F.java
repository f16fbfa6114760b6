/*
 * Computes the input variables for one sector's discriminant-analysis and regression steps from a
 * position's field values, and picks the strategy modules the Calcolo base class uses for the rest
 * of the run. getAD builds the discriminant vector from sector-code totals, two agent-type flags
 * and a few raw fields. getRegressione builds the regression vector from cost aggregates, a
 * regional wage adjustment and capped volume figures. Both read fields through getDoubleValue from
 * the position handed to the constructor. The module getters return a new instance on each call.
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
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloVG61F extends Calcolo{
	
	/**
	 * Field prefixes for the ten sector rows; the suffix "01" gives a row's sector code and "02"
	 * gives its amount.
	 */
	private static final String[] SETTMERC = {"D001","D002","D003","D004","D005","D006","D007","D008","D009","D010"};
	
	/**
	 * Reset to an empty table at the start of every getAD call.
	 */
	private Hashtable codMerc;
	/**
	 * Holds the sector-code map from the latest getAD call, which sommaSetMerc reads there.
	 */
	private Hashtable settMercHT;
	
	public CalcoloVG61F(Hashtable posizione) throws Exception{
		super(posizione);
	}
	
	public Vector getAD() throws Exception {
		Vector<Double> VariabiliAD = new Vector<Double>();
		codMerc = new Hashtable();	
		
		settMercHT = sommaVarCode("VG61F");
		double QZ_TIPO_AGENTE_MONO_SN = 0;
		double QZ_TIPO_AGENTE_PLURI_SN = 0;
		sommaVarCode();
		// Passes the bounds 309 and 319 to sommaSetMerc over the per-code totals. MM_AGRIC below
		// adds one range and two single codes, 401 and 351, given as equal bounds.
		double MM_TESSILE = sommaSetMerc(settMercHT, 309, 319);
		double MM_AGRIC = sommaSetMerc(settMercHT, 14, 22) + sommaSetMerc(settMercHT, 401, 401)+  sommaSetMerc(settMercHT, 351, 351);  
		
		// Both flags need Z00101 equal to 1; Z00501 equal to 1 sets the mono flag and 2 sets the
		// pluri flag, so at most one is 1. For example, Z00101=1 and Z00501=2 gives mono 0, pluri
		// 1, and Z00101=0 gives 0 for both.
		if((getDoubleValue("Z00501")==1) && (getDoubleValue("Z00101")==1))
			QZ_TIPO_AGENTE_MONO_SN = 1;
		else
			QZ_TIPO_AGENTE_MONO_SN = 0;
		
		if((getDoubleValue("Z00501")==2) && (getDoubleValue("Z00101")==1))
			QZ_TIPO_AGENTE_PLURI_SN = 1;
		else
			QZ_TIPO_AGENTE_PLURI_SN = 0;
		
		// The order of these seven additions fixes each variable's index in the returned vector;
		// inserting or moving one shifts every later value.
		VariabiliAD.addElement(new Double(MM_TESSILE));
		VariabiliAD.addElement(new Double(getDoubleValue("C01101")));
		VariabiliAD.addElement(new Double(getDoubleValue("C01201")));
		VariabiliAD.addElement(new Double(MM_AGRIC));
		VariabiliAD.addElement(new Double(QZ_TIPO_AGENTE_MONO_SN));
		VariabiliAD.addElement(new Double(QZ_TIPO_AGENTE_PLURI_SN));
		VariabiliAD.addElement(new Double(getDoubleValue("C03001")));
		
		return VariabiliAD;
	}
	
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[]{"Agenti monomandatari del comparto piante, animali vivi e prodotti per agricoltura e giardinaggio",
				"Agenti monomandatari",
				"Intermediari del comparto materie prime e semilavorati tessili",
				"Intermediari del commercio non specializzati e/o operanti in comparti diversi",
				"Agenti plurimandatari",
				"Agenti plurimandatari del comparto piante, animali vivi e prodotti per agricoltura e giardinaggio",
				"Mediatori",
				"Agenti di consorzio agrario"};
	}
	
	@Override
	public Vector getRegressione() throws Exception {
		Vector<Double> VariabiliReg = new Vector<Double>();
		double rf_crisi = 0;
		CalcoliUtili.getAltsCanOmagLibEuro(getPosizione());
		
		// Sum of three CalcoliUtili results: staff cost with reduction, the altsCanOmagLib amount
		// and the services maximum.
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione())).doubleValue();
		// CalcoliUtili's production value plus the raw field KNMACV; TOT_COSTI later adds
		// AL_COSTI_SPS_EURO to this.
		double CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())+getDoubleValue("KNMACV")).doubleValue();
		double CE_SERVIZI_EURO_MAX = new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())).doubleValue();
		double CE_SPS_DIP_EURO_ABBATTIMENTO = CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione());
		
		// The twelve fields C04101 to C05201 are summed and divided by 100 to get a fraction, so
		// fields totalling 40 give TVOL1 = 0.4.
		double TVOL1 = GestisciFormule.calcolaEspressione("C04101 + C04201 + C04301 + C04401 + C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione()) 
							/ 100;
		
		String [] percentualiSuiRicavi = new String[]{"C03301", "C03401", "C03501", "C03601", "C03701",
	            "C03801", "C03901", "C04001", "C04101", "C04201",
	            "C04301", "C04401", "C04501", "C04601", "C04701",
	            "C04801", "C04901", "C05001", "C05101", "C05201"};
		
		// Both the twenty percentage fields and the twenty codes keep the order given, where "15"
		// comes before "13" and "14". C05301 and C05401 are passed as a separate group, and 4 as
		// the last argument.
		double df2ret = getSommaDifferenzialiRegionali(SystemPath.FILE_DIFFERENZIALI_REGIONALE_RETRIBUZIONI, 
                percentualiSuiRicavi, 
                new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "15", "13", "14","16", "17", "18", "19", "20"}, 
                new String[]{"C05301", "C05401"}, 4);
		
		// Each A field is divided by 100 before summing. For example, A01002=100, A01102=50 and a
		// month weighting of 1 give a = 1.5 - 1 = 0.5.
		double a = (getDoubleValue("A01002") + getDoubleValue("A01102")) / 100 - 1 * getPonderazioneMesi();
		double b = getDoubleValue("A00902") / 100;
		double c = getDoubleValue("A00802") / 100;
		// d removes from A00702 the share X00301/A00701 of it. For example, A00702=200, X00301=1
		// and A00701=2 give (200 - 100)/100 = 1.
		double d = (getDoubleValue("A00702") - (getDoubleValue("X00301") * getDoubleValue("A00702") / getDoubleValue("A00701"))) / 100;
		double e = (getDoubleValue("A00702") / getDoubleValue("A00802")) / 100;
		double SOCI_COL_N;
		// d is added only when A00701 is positive; d divides by A00701, so this check keeps a zero
		// divisor out of the sum. Negative a or d count as zero through Math.max.
		if(getDoubleValue("A00701")>0)
			SOCI_COL_N = Math.max(0, a) + b + Math.max(0, d) + c;
	    else
	    	SOCI_COL_N = Math.max(0, a) + b + c;
		
		// Scales the weighted head count by the regional adjustment computed above.
		double SOCI_COL_RETR = SOCI_COL_N*df2ret;
		double TOT_COSTI = CV_PROD_POS_EURO+AL_COSTI_SPS_EURO;
		
		// Each TVOLMIN line takes the same sum C01601..C02101 minus D01901, floors it at 0 with
		// max and caps it with min at the amount in its name times 1000. A difference of 2,500,000
		// gives TVOLMIN2000 = 2,000,000 and TVOLMIN3000 = 2,500,000.
		double TVOLMIN10000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"),0), 10000000);															 
		double TVOLMIN2000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())  - getDoubleValue("D01901") ,0), 2000000);																 	
		double TVOLMIN370 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901") ,0), 370000);																		  
		double TVOLMIN3000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())  - getDoubleValue("D01901") ,0), 3000000);																	 
		double TVOLMIN4000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901") ,0), 4000000);																		 
		double TVOLMIN4500 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())  - getDoubleValue("D01901") ,0), 4500000);																			
		double TVOLMIN500 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())   - getDoubleValue("D01901") ,0), 500000);																		 
		double TVOLMIN550 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())  - getDoubleValue("D01901") ,0), 550000);																			 
		double TVOLMIN5000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())   - getDoubleValue("D01901") ,0), 5000000);																			
		double TVOLMIN600 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())   - getDoubleValue("D01901") ,0), 600000);																			
		double TVOLMIN6200 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())  - getDoubleValue("D01901") ,0), 6200000);																				
		double TVOLMIN7300 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())  - getDoubleValue("D01901") ,0), 7300000);																		
		double TVOLMIN900 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())  - getDoubleValue("D01901") ,0), 900000);	
		double TVOLMIN800 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())  - getDoubleValue("D01901") ,0), 800000);
		
		// Each capped volume is weighted by the TVOL1 fraction. With TVOLMIN3000 = 2,500,000 and
		// TVOL1 = 0.4 the result is 1,000,000.
		double AREA_VOL10000CENTRO_SUDISOLE = TVOLMIN10000*TVOL1;														  								
		double AREA_VOL3000CENTRO_SUDISOLE = TVOLMIN3000*TVOL1;															 									
		double AREA_VOL4000CENTRO_SUDISOLE = TVOLMIN4000*TVOL1;																							
		double AREA_VOL4500CENTRO_SUDISOLE = 	TVOLMIN4500*TVOL1;																							
		double AREA_VOL5000CENTRO_SUDISOLE = 	TVOLMIN5000*TVOL1;																							
		double AREA_VOL6200CENTRO_SUDISOLE = 	TVOLMIN6200*TVOL1;																								
		double AREA_VOL7300CENTRO_SUDISOLE = 	TVOLMIN7300*TVOL1;																							
		
		// Twenty-five values in a fixed order; their position in the vector is what identifies
		// each variable.
		VariabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
		VariabiliReg.addElement(new Double(AREA_VOL10000CENTRO_SUDISOLE));
		VariabiliReg.addElement(new Double(AREA_VOL3000CENTRO_SUDISOLE));
		VariabiliReg.addElement(new Double(AREA_VOL4000CENTRO_SUDISOLE));
		VariabiliReg.addElement(new Double(AREA_VOL4500CENTRO_SUDISOLE));
		VariabiliReg.addElement(new Double(AREA_VOL5000CENTRO_SUDISOLE));
		VariabiliReg.addElement(new Double(AREA_VOL6200CENTRO_SUDISOLE));
		VariabiliReg.addElement(new Double(AREA_VOL7300CENTRO_SUDISOLE));
		VariabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		VariabiliReg.addElement(new Double(SOCI_COL_RETR));
		VariabiliReg.addElement(new Double(TOT_COSTI));
		VariabiliReg.addElement(new Double(TVOLMIN10000));
		VariabiliReg.addElement(new Double(TVOLMIN2000));
		VariabiliReg.addElement(new Double(TVOLMIN3000));
		VariabiliReg.addElement(new Double(TVOLMIN370));																
		VariabiliReg.addElement(new Double(TVOLMIN4000));																																					
		VariabiliReg.addElement(new Double(TVOLMIN4500));							
		VariabiliReg.addElement(new Double(TVOLMIN500));														
		VariabiliReg.addElement(new Double(TVOLMIN5000));							
		VariabiliReg.addElement(new Double(TVOLMIN550));							
		VariabiliReg.addElement(new Double(TVOLMIN600));																															
		VariabiliReg.addElement(new Double(TVOLMIN6200));							
		VariabiliReg.addElement(new Double(TVOLMIN7300));							
		VariabiliReg.addElement(new Double(TVOLMIN800));																													
		VariabiliReg.addElement(new Double(TVOLMIN900));

		return VariabiliReg;
	}
	
	/**
	 * 	funzione atta a creare una hashtable con chiavi settore merceologico e valore la
	 *  somma dei valori associati al settore merceologico preso in considerazione
	 * @return hashtable settore merceologico -> somma
	 * @throws Exception
	 */
	private Hashtable sommaVarCode() throws Exception {
		// The map is keyed by the sector code read from each "01" field and stored as a Double, so
		// lookups need a Double key.
		Hashtable codMerc = new Hashtable();
		for(int i = 0; i<SETTMERC.length;i++){
			
			// For example, D00101=309 with D00102=50 and D00301=309 with D00302=20 give the single
			// entry 309.0 -> 70.0.
			double key = getDoubleValue(SETTMERC[i].concat("01"));
			
			// Rows whose code is zero are skipped, so if all ten codes are zero the method returns
			// an empty table.
			if(key != 0){
						
				double oldValue = 0;
				
				if(codMerc != null && codMerc.containsKey(new Double(key))){ // recupero il vecchio valore se gia' presente la chiave e la relativa somma 
					oldValue = (Double)codMerc.get(new Double(key));
				}
				
				if(codMerc == null) //se e' il primo elemento
					codMerc = new Hashtable();
				
				// Adds the row's "02" amount to any total already stored for the same code, so
				// duplicate codes are merged.
				codMerc.put(new Double(key), new Double(oldValue+getDoubleValue(SETTMERC[i].concat("02"))));
			}
		}
		return codMerc;
	}

	/**
	 * Raggruppa in cluster le somme di alcuni campi del quadro C
	 * 
	 * @return double[] cluster di raggruppamento
	 */
	private double[] getClustersGenReg() throws Exception{
		// Five slots, of which index 3 is not assigned and stays 0.0, the Java default for a new
		// double array.
		double[] TERPOND = new double[5];
		
		// Each slot is a plain sum of its listed C fields, with no percentage scaling.
		TERPOND[0] = getDoubleValue("C03301")+getDoubleValue("C02901");
		TERPOND[1] = getDoubleValue("C04101")+getDoubleValue("C04001")+getDoubleValue("C04201")+getDoubleValue("C04301")+getDoubleValue("C04601")+getDoubleValue("C04701");
		TERPOND[2] = getDoubleValue("C03501")+getDoubleValue("C03901")+getDoubleValue("C03401")+getDoubleValue("C03001")+getDoubleValue("C03801")+getDoubleValue("C02801")+getDoubleValue("C03601")+getDoubleValue("C03101")+getDoubleValue("C03701")+getDoubleValue("C03201");
		TERPOND[4] = getDoubleValue("C04401")+getDoubleValue("C04501");
		
		return TERPOND;
	}
	
	/**
	 * Selects the matrix-based discriminant calculation.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		// Regression matrices are loaded from their serialized form.
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili() {
		// Selects the formatted loader for the ventili data.
		return new CaricatoreVentiliFormattati();
	}
	
	protected TipologiaScorporo getTipologiaScorporo() {
		// Classic scorporo; it goes together with MetodologiaScorporaValoriClassico returned
		// below.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		// This and the next two getters all return implementations of the same 2010 technical
		// specification.
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}

	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		// A new instance on each call, so no state is carried over between calls.
		return new MetodologiaScorporaValoriClassico();
	}
	
}
