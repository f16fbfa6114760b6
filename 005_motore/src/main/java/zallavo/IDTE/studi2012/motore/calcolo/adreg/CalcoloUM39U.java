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
 * Compila tutte le variabili statistiche indispensabili per il calcolo della V8
 */
public class CalcoloUM39U extends Calcolo{
	
	/** 
	 * @param posizione
	 * @throws Exception 
	 */
	public CalcoloUM39U(Hashtable posizione) throws Exception{		
		super(posizione);
	}
	/**
	 * Funzione abstract che restituisce le variabili di AD
	 */
	public Vector getAD() throws Exception{
		Vector variabiliAD = new Vector();
		
		// Element order is positional and must match the discriminant model; inserting, removing
		// or swapping an entry shifts every later variable. The first and last entries are each
		// the sum of two fields.
		variabiliAD.addElement(new Double(getDoubleValue("D00202")+getDoubleValue("D00402")));
		variabiliAD.addElement(new Double(getDoubleValue("D00702")));
		variabiliAD.addElement(new Double(getDoubleValue("D00502")));
		variabiliAD.addElement(new Double(getDoubleValue("D01001")));
		variabiliAD.addElement(new Double(getDoubleValue("D00801")+getDoubleValue("D00901")));

		return variabiliAD;
	}
	
	public String[] getDescrizioniGruppiOmogenei(){
		String [] descrGO = new String[] {
			"Punti vendita con offerta prevalente di GPL sfuso",
			"Punti vendita con offerta prevalente di gasolio sfuso",
			"Punti vendita con offerta prevalente di legna",
			"Punti vendita con offerta prevalente di bombole di GPL",
			"Punti vendita con offerta prevalente di altri combustibili"};
		return descrGO;
	}
	
	
	
	/**
	 * Funzione abstract che restituisce le variabili statistiche dell'analisi di regressione lineare
	 */
	public Vector getRegressione() throws Exception{
		Vector variabiliReg = new Vector();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double CV_PROD_POS_EURO = 0;//Costi di acquisto dei prodotti
		double AL_COSTI_SPS_EURO = 0;
		double SOCI_REG_N = 0;//Numero di addetti registrati
		double SOCI_COL_N = 0;//Numero di addetti a pieno regime
		double VBS_EURO = 0;//Beni strumentali
		
		double df2ret = 0;//DIFFERENZIALI COMUNALI DEL REDDITO
		// KNNUCV equal to the string "-1" means the purchase cost is derived through
		// getCvProdCondDeltaArt93 instead of read directly. An absent key falls through to
		// getDoubleValue.
		if(
				posizione.get("KNNUCV")!=null && 
				((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")
		)
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
		else
			CV_PROD_POS_EURO = new Double(getDoubleValue("KNNUCV")).doubleValue();
		AL_COSTI_SPS_EURO = new Double(
				  CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
				+ CalcoliUtili.getCeServiziEuro(getPosizione())
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) 
		).doubleValue();	
		// Registered workers are the partners formula less one month-weighting unit, floored at 0,
		// plus the associates. With partners 1.5 and weighting 1 the first term is 0.5; with
		// partners 0.5 it is 0.
		SOCI_REG_N = new Double(Math.max(0,numeroAddetti.calcola(numeroAddetti.getSoci(16),posizione)-getPonderazioneMesi())
				+ numeroAddetti.calcola(numeroAddetti.getAssociati(23),posizione)).doubleValue();
		// Adds collaborating and other family members on top of SOCI_REG_N, so this count always
		// includes the registered workers.
		SOCI_COL_N = new Double(SOCI_REG_N
				+ numeroAddetti.calcola(numeroAddetti.getCoFamiliari(16)+"+"+numeroAddetti.getFamiliariDiversi(23),posizione)).doubleValue();
		VBS_EURO = new Double(Math.max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0)).doubleValue();
		
		// Average municipal differential for each local unit, keyed by its B00101 code and
		// weighted by B00401 and B00501. The divisor is the sum of those two quantities over all
		// units.
		df2ret =  									
					(
						getProdottoDifferenzialiComunali(
								SystemPath.FILE_DIFFERENZIALI_SMCOMP2,
								"B00101",
								new String[] {"B00101"},
								"B00401"
						) 
						+
						
						getProdottoDifferenzialiComunali(
								SystemPath.FILE_DIFFERENZIALI_SMCOMP2,
								"B00101",
								new String[] {"B00101"},
								"B00501"
						)
					) / (
							getSommaUnitaLocali("B00401")+
							getSommaUnitaLocali("B00501")
					);
		// Rounded to 4 decimals once here, so both regression terms that use it share the same
		// value.
		df2ret = CalcoliUtili.roundSas8(df2ret,4);
	
		// Order is positional and must match the regression coefficients.
		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
		// Capped copies of the purchase cost sit next to the uncapped value. A cost of 80000 gives
		// 80000, 60000 and 80000.
		variabiliReg.addElement(new Double(Math.min(CV_PROD_POS_EURO,100000)));
		variabiliReg.addElement(new Double(Math.min(CV_PROD_POS_EURO,60000)));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		variabiliReg.addElement(new Double(SOCI_COL_N*df2ret));
		variabiliReg.addElement(new Double(SOCI_REG_N));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(posizione)+CalcoliUtili.getAltsCanOmagLibEuro(posizione)));
		variabiliReg.addElement(new Double(Math.pow(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO,0.9)));
		// The +10 keeps the log argument positive when total costs are zero: 0 gives log10(10) =
		// 1, times df2ret.
		variabiliReg.addElement(new Double(Math.log10(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO+10)*df2ret));
		// Capital goods are floored at 0 above and scaled here by the month weighting.
		variabiliReg.addElement(new Double(VBS_EURO*getPonderazioneMesi()));

		return variabiliReg;
	}
	
	/////////////////////////////////////////////////
	//////////FUNZIONI DI CALCOLO MODULI/////////////
	/////////////////////////////////////////////////
	/**
	 * Restituisce il modulo di calcolo discriminante che si voglia utilizzare
	 */
	public  CalcoloDiscriminante getModuloCalcoloDiscriminante() {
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
