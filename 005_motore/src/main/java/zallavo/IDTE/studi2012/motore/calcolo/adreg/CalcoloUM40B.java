/*
 * Builds the two variable vectors for one position of this model of street traders. getAD combines
 * D-field flags, per-local-unit B fields, an employee count and an average floor area into a
 * 17-element discriminant vector. getRegressione turns cost, employee and capital-goods amounts
 * into a 15-element regression vector. Both read the position Hashtable handed to the superclass
 * constructor, through inherited getters. Three regression variables are scaled by the income
 * coefficient from getCoeffMedio, which is either weighted over the local units with communal
 * differentials or taken as one communal, provincial or regional differential.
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
 * Modello Ambulanti
 */
public class CalcoloUM40B extends Calcolo{
	/** 
	 * @param posizione
	 * @throws Exception 
	 */
	public CalcoloUM40B(Hashtable posizione) throws Exception{		
		super(posizione);
	}
	/**
	 * Funzione abstract che restituisce le variabili di AD
	 */
	public Vector getAD() throws Exception{
		Vector variabiliAD = new Vector();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// The trailing //n marks give each variable's 1-based position in the vector, so new
		// variables must be inserted in the order the elements are expected.
		variabiliAD.addElement(new Double(getDoubleValue("D00101")*getDoubleValue("D00201")*getDoubleValue("D02701")));//1
		variabiliAD.addElement(new Double(getDoubleValue("D00101")*getDoubleValue("D00201")*(1-getDoubleValue("D02701"))));//2
		// Where the Double is built before the last multiplication, the product is unboxed,
		// multiplied and boxed again, so the value matches a fully parenthesised product.
		variabiliAD.addElement(new Double((1-getDoubleValue("D00101"))*getDoubleValue("D00201"))*getDoubleValue("D02701"));//3
		variabiliAD.addElement(new Double(getDoubleValue("D00301")));//4
		
		// Scans the compiled local units and stops at the first whose B00501 equals 2. For
		// example, units with B00501 values 1 and 2 give element 5 = 1, and an empty list gives 0.
		boolean cond = false;
		for(int i=0;i<getUnitaLocaliCompilate(new String[] {"B00101"});i++){
			cond = getDoubleValueQuadroMultiplo("B00501",i)==2;
			if(cond){break;}
		}
		if(cond)
			variabiliAD.addElement(new Double(1)); //5
		else 
			variabiliAD.addElement(new Double(0)); //5
		variabiliAD.addElement(new Double((1-getDoubleValue("D00101"))*getDoubleValue("D02701"))*getSommaUnitaLocali("B00401"));//6
		variabiliAD.addElement(new Double(getDoubleValue("D00101")*(1-getDoubleValue("D02701")))*getSommaUnitaLocali("B00401"));//7
		variabiliAD.addElement(new Double(getDoubleValue("B10201"))+getDoubleValue("B10301"));//8
		variabiliAD.addElement(new Double(getDoubleValue("D02501")));//9
		variabiliAD.addElement(new Double((1-getDoubleValue("D00101"))*getDoubleValue("D00201"))*(1-getDoubleValue("D02701")));//10
		variabiliAD.addElement(new Double(getDoubleValue("D00401")*getDoubleValue("D02701")));//11
		
		double NUM_ADD = 0;
		// The employee count uses FORMULA_93 when isCodFisc() holds and FORMULA_94 otherwise, both
		// weighted by the months factor.
		if(isCodFisc()){
			NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_93,posizione,getPonderazioneMesi());
		}else{
			NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_94,posizione,getPonderazioneMesi());
			
		}		
		variabiliAD.addElement(new Double(NUM_ADD));//12
		
		variabiliAD.addElement(new Double(getDoubleValue("D00101")*getDoubleValue("D02701"))* getSommaUnitaLocali("B00401"));//13
		// Uses the same B00501 value "2" that element 5 tests, applied here to the B00401 sums.
		variabiliAD.addElement(new Double(getSommaCondizionataUnitaLocali("B00401","B00501","2")));//14
		variabiliAD.addElement(new Double(getDoubleValue("D02301")));//15
		variabiliAD.addElement(new Double(getMq_med()));//16 
		// Element 17, with no position mark, completes the four combinations of D00101 and D02701
		// weighted by the B00401 total.
		variabiliAD.addElement(new Double((1-getDoubleValue("D00101"))*(1-getDoubleValue("D02701")))*getSommaUnitaLocali("B00401"));
		return variabiliAD;
	}
	
	public String[] getDescrizioniGruppiOmogenei(){
		String [] descrGO = new String[] {
				 "Ambulanti organizzati prevalentemente in chiosco",
					"Ambulanti prevalentemente a posteggio fisso",
					"Commercio ambulante prevalentemente a posteggio mobile (attività itinerante)",
					"Ambulanti prevalentemente a posteggio fisso localizzati in prossimità di cimiteri",
					"Ambulanti prevalentemente a posteggio fisso localizzati in mercati rionali", 
					"Ambulanti prevalentemente a posteggio fisso di più grandi dimensioni",
					"Ambulanti organizzati in chiosco e localizzati in prossimità di cimiteri"};
				
		return descrGO;
	}
	
	
	/**
	 * Funzione abstract che restituisce le variabili statistiche dell'analisi di regressione lineare
	 */
	public Vector getRegressione() throws Exception{
		Vector variabiliReg = new Vector();
		
		double AL_COSTI_SPS_EURO = 0;//Altri Costi di Gestione e Spese per dipendenti
		double VBS_EURO = 0;//Beni strumentali
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		
		// This total uses getCeServiziEuroMax, while elements 3 and 12 use plain getCeServiziEuro,
		// so the two service amounts can differ.
		AL_COSTI_SPS_EURO = new Double(
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())	
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) 
						).doubleValue();	
		VBS_EURO = new Double(Math.max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0)).doubleValue();
		double CV_PROD_POS_EURO =0;
		// A KNNUCV value of "-1" means the product cost is derived by getCvProdCondDeltaArt93. Any
		// other value is read as the amount itself. The cast assumes the stored value is a String.
		if(
				posizione.get("KNNUCV")!=null &&
				((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")
		)
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
		else
			CV_PROD_POS_EURO = getDoubleValue("KNNUCV");
		
		// The FORMULA_92 count is floored at zero before the FORMULA_91 count is added.
		double SOCI_COL_N = new Double(Math.max(0,numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione))
				+numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione)).doubleValue();
		
		double TOT_COSTI= new Double(CV_PROD_POS_EURO
				+ AL_COSTI_SPS_EURO).doubleValue();
		
		
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(posizione)));//1
		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));//2
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(getPosizione())));//3
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));//4
		variabiliReg.addElement(new Double((getDoubleValue("A00702")+getDoubleValue("A00802"))/100.0));//5
		// Elements 6 and 7 cap the product cost. With a cost of 15000, elements 6, 7 and 8 are
		// 10000, 15000 and 15000.
		variabiliReg.addElement(new Double(Math.min(CV_PROD_POS_EURO,10000))); //6    
		variabiliReg.addElement(new Double(Math.min(CV_PROD_POS_EURO,20000))); //7 
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));//8
		variabiliReg.addElement(new Double(SOCI_COL_N));//9
		
		// Computed once and reused by elements 10, 13 and 15, so the differential file is read
		// only once per call.
		double coeffMedio = getCoeffMedio();
		variabiliReg.addElement(new Double((SOCI_COL_N)*coeffMedio));//10
		// For example, A01102=100, A01002=0 and a months factor of 1 give max(0, 1-1) = 0, and
		// A00902/100 is then added.
		variabiliReg.addElement(new Double(Math.max(0,(getDoubleValue("A01102")+getDoubleValue("A01002"))/100.0-1*getPonderazioneMesi())+getDoubleValue("A00902")/100.0));//11     
		
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuro(getPosizione())+CalcoliUtili.getAltsCanOmagLibEuro(posizione)))); //12
		// Adding 10 keeps the logarithm at 1 or above for a non-negative total. A total of 0
		// yields exactly coeffMedio.
		variabiliReg.addElement(new Double(Math.log10(TOT_COSTI+10)*coeffMedio));//13
		variabiliReg.addElement(new Double(VBS_EURO*getPonderazioneMesi()));//14
		variabiliReg.addElement(new Double((VBS_EURO*getPonderazioneMesi()*coeffMedio)));//15	
		
		return variabiliReg;
	}
	
	/**
	 * Calcolo della metratura media
	 * @throws Exception
	 */
	private double getMq_med() throws Exception{
		// Averages B00301 over the units that getUnitaLocaliCompilate counts for that field. Units
		// of 30 and 50 give 40. With no compiled unit the result stays 0 rather than dividing by
		// zero.
		double contatore_metri_quadri=0;
		double mq_med=0;
		String [] campo= {"B00301"};
		contatore_metri_quadri=getUnitaLocaliCompilate(campo);
		if (contatore_metri_quadri>0)
			mq_med=getSommaUnitaLocali("B00301")/contatore_metri_quadri; 
		return mq_med;
	}
	
	/**
	 * Coefficiente medio del reddito, arrotondato a 4 decimali
	 */
	private double getCoeffMedio() throws Exception{
		
		// With compiled units, the summed products are divided by the B00401 total plus B10201 and
		// B10301. This matches the per-unit shares added in getProdottoDifferenzialiComunaliUM40B,
		// so the result is a weighted mean of the differentials.
		double count_qb = getUnitaLocaliCompilate(new String[] {"B00101"});
		double sommaUnita = 0;
		double coeff_medio_reddito=0;
		if(count_qb >0){
			sommaUnita = getSommaUnitaLocali("B00401")+ getDoubleValue("B10201")+ getDoubleValue("B10301");
			coeff_medio_reddito = getProdottoDifferenzialiComunaliUM40B(count_qb);
			coeff_medio_reddito = coeff_medio_reddito/sommaUnita;
		}else{
			// Without compiled units, D03001 chooses the differential file: 1 gives communal, 2
			// gives provincial, and any other value gives regional. Each file is looked up by the
			// CodiceCatastale key.
			double val = getDoubleValue("D03001");
			if(val==1){
				coeff_medio_reddito =  getDifferenziale(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"CodiceCatastale");
			}else if(val==2){
				coeff_medio_reddito =  getDifferenziale(SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO,"CodiceCatastale");	
			}else{
				coeff_medio_reddito =  getDifferenziale(SystemPath.FILE_DIFFERENZIALI_REGIONALE_REDDITO,"CodiceCatastale");
			}
		}
		// Both branches are rounded to 4 decimals, so every caller sees the same precision.
		coeff_medio_reddito = CalcoliUtili.roundSas8(coeff_medio_reddito,4);
		return coeff_medio_reddito;
	}
	
	/**
	 * Sums, over every multiple quadro whose B00101 is filled and not zero, the communal
	 * differential of that cadastral code times that unit's B00401. B10201+B10301 is spread evenly
	 * over the count_qb units. For example, with differentials 1.1 and 0.9, B00401 values 3 and 1,
	 * and B10201+B10301 = 2, the result is 1.1*(3+1) + 0.9*(1+1) = 6.2.
	 */
	private double getProdottoDifferenzialiComunaliUM40B(double count_qb) throws Exception{
		String nomeFile = SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO;
		String [] campiRichiesti = {"B00101"};
		String campoDaMoltiplicare = "B00401";
		double sommaProdotti = 0;
		Hashtable v = leggiFileDifferenzialeComunale(nomeFile);
		int nQuadriM= getNumeroQuadriMultipli();
		String valore,codiceCatastaleQuadroB,moltiplicatore;
		int valorizzato=0;
		int somaQuadriVal = 0;
		for(int i=0;i<nQuadriM;i++){
			valorizzato=0;
			for(int j=0;j<campiRichiesti.length;j++){
				valore=(getStringValueQuadroMultiplo(campiRichiesti[j],i));
				// Normalises "0.0" to "0" so that a zero read back as a decimal string still
				// counts as empty.
				if(valore.equals("0.0"))
					valore="0";
				if(valore!=null){
					if(!valore.equals("0"))
						valorizzato++;
				}
			}

			if(valorizzato>0){
				codiceCatastaleQuadroB = getStringValueQuadroMultiplo("B00101",i);
				moltiplicatore = getStringValueQuadroMultiplo(campoDaMoltiplicare,i);
				// A cadastral code absent from the differential table makes v.get return null, and
				// parseDouble then throws, which propagates to the caller.
				sommaProdotti+=Double.parseDouble(((String)v.get(codiceCatastaleQuadroB)))*	(Double.parseDouble(moltiplicatore) + (getDoubleValue("B10201")+getDoubleValue("B10301"))/count_qb);
				somaQuadriVal++;
			}
		}
		return sommaProdotti;
	}
	
	
	/////////////////////////////////////////////////
	//////////FUNZIONI DI CALCOLO MODULI/////////////
	/////////////////////////////////////////////////
	/**
	 * Restituisce il modulo di calcolo discriminante che si voglia utilizzare
	 */
	public  CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Each module getter below returns a new instance on every call.
		return new CalcoloDiscriminanteMatriciale();
	}

	/**
	 * Restituisce i moduli matrici di regressione che si vogliono utilizzare
	 */
	public   CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	/**
	 * Restituisce i moduli di caricamento ventili che si vogliono utilizzare
	 */
	public  CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}
	/**
	 * Restituisce la tipologia di scorporo che si vuole adottare
	 */
	protected  TipologiaScorporo getTipologiaScorporo() {
		// Returns the classic scorporo type, consistent with the classic modules returned by the
		// getters that follow.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	/**
	 * Restituisce l'oggetto che si vuole utilizzare per il salvataggio degli aggi
	 */
	protected  ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();
	}
	/**
	 * Restituisce l'oggetto utilizzato per calcolare se gli aggi siano o meno calcolabili
	 */
	protected  IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	};
	/**
	 * Restituisce l'oggetto che calcola il coefficiente di scorporo
	 */
	protected  ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}
	/**
	 * Restituisce l'oggetto che definisce la metodologia di calcolo degli scorpori
	 */
	protected  IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
}
