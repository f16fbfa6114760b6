/*
 * Builds the inputs of one sector's calculation on top of Calcolo: the discriminant-analysis
 * vector, the regression vector, the labels of the homogeneous groups, and the modules the base
 * class plugs in. Both vectors are read from the position map handed to the constructor, through
 * base helpers such as getDoubleValue and getSommaUnitaLocali. The vectors carry no names, so each
 * element is identified only by its position. getRegressione also hands the territorial weights to
 * the base class through impostaTerrPonderata while it builds its vector.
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
 * Sector-specific calculation: all state lives in the base class, and this subclass only fills in
 * the overridden hooks.
 */
public class CalcoloUD30U extends Calcolo {


	
	
	/**
	 * The position map is passed unchanged to the base class, which every later getter reads from.
	 */
	public CalcoloUD30U(Hashtable posizione) throws Exception {
		super(posizione);
	}
	
	
	/**
	 * Builds the discriminant-analysis vector, mostly from raw field values in a fixed order, with
	 * a few derived entries: the employee count, unit-local sums clipped at zero and one 0/1 flag.
	 */
	@Override
	public Vector getAD() throws Exception {
		
		Vector<Double> variabiliAD = new Vector<Double>();
		// The employee calculator is obtained for the current month weighting, so its formulas
		// work on the same period as the rest of the calculation.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		variabiliAD.addElement(new Double(getDoubleValue("D01601")));
		variabiliAD.addElement(new Double(getDoubleValue("D02301")));
		variabiliAD.addElement(new Double(getDoubleValue("D01901")));
		variabiliAD.addElement(new Double(getDoubleValue("D05401")));
		variabiliAD.addElement(new Double(getDoubleValue("D00401")));
		variabiliAD.addElement(new Double(getDoubleValue("D00301")));
		variabiliAD.addElement(new Double(getDoubleValue("D01001")));
		variabiliAD.addElement(new Double(getDoubleValue("D00501")));
		variabiliAD.addElement(new Double(getDoubleValue("D01501")));
		variabiliAD.addElement(new Double(getDoubleValue("D03901")));
		
		// The formula depends on isCodFisc: FORMULA_117 when it is true, FORMULA_118 otherwise.
		double NUM_ADD = 0;
		if (isCodFisc()){
			NUM_ADD = numeroAddetti.calcola(NumeroAddetti.FORMULA_117, getPosizione());
		} else {
			NUM_ADD = numeroAddetti.calcola(NumeroAddetti.FORMULA_118, getPosizione());
		} 
		// The employee count never falls below the month weighting; for example, with a weighting
		// of 0.5 and a formula result of 0.2 the stored value is 0.5.
		NUM_ADD = max(getPonderazioneMesi(),NUM_ADD);
		variabiliAD.addElement(new Double(NUM_ADD));
		
		
		variabiliAD.addElement(new Double(getDoubleValue("D04301")));
		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		variabiliAD.addElement(new Double(getDoubleValue("D04101")));
		variabiliAD.addElement(new Double(getDoubleValue("D05001")));
		variabiliAD.addElement(new Double(getDoubleValue("D05301")));
		variabiliAD.addElement(new Double(getDoubleValue("D03601")));
		variabiliAD.addElement(new Double(getDoubleValue("D04001")));
		variabiliAD.addElement(new Double(getDoubleValue("E02401")));
		variabiliAD.addElement(new Double(getDoubleValue("E01801")));
		// Unit-local sums are clipped at zero, so a negative total enters the vector as 0.
		variabiliAD.addElement(new Double(max( 0, getSommaUnitaLocali("B00801") ) ));
		variabiliAD.addElement(new Double(getDoubleValue("D04801")));
		variabiliAD.addElement(new Double(getDoubleValue("D00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D03501")));
		variabiliAD.addElement(new Double(getDoubleValue("E00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D04701")));
		variabiliAD.addElement(new Double(getDoubleValue("E01601")));
		variabiliAD.addElement(new Double(getDoubleValue("C01801")));
		variabiliAD.addElement(new Double(getDoubleValue("D06701")));
		variabiliAD.addElement(new Double(getDoubleValue("C02001")));
		variabiliAD.addElement(new Double(getDoubleValue("D04601")));
		variabiliAD.addElement(new Double(getDoubleValue("E01201")));
		variabiliAD.addElement(new Double(getDoubleValue("D03401")));
		variabiliAD.addElement(new Double(getDoubleValue("E00301")));
		variabiliAD.addElement(new Double(getDoubleValue("C01101")));
		variabiliAD.addElement(new Double(getDoubleValue("E03101")));
		variabiliAD.addElement(new Double(max( 0, getSommaUnitaLocali("B00601") ) ));
		variabiliAD.addElement(new Double(getDoubleValue("D01401")));
		variabiliAD.addElement(new Double(getDoubleValue("D03301")));
		variabiliAD.addElement(new Double(getDoubleValue("E01101")));
		variabiliAD.addElement(new Double(getDoubleValue("E01301")));
		variabiliAD.addElement(new Double(getDoubleValue("D06401")));
		variabiliAD.addElement(new Double(getDoubleValue("D03201")));
		variabiliAD.addElement(new Double(getDoubleValue("E00401")));
		variabiliAD.addElement(new Double(getDoubleValue("E01501")));
		variabiliAD.addElement(new Double(getDoubleValue("D04901")));
		variabiliAD.addElement(new Double(getDoubleValue("D06501")));
		variabiliAD.addElement(new Double(max( 0, getSommaUnitaLocali("B00401") ) ));
		variabiliAD.addElement(new Double(getDoubleValue("D03101")));
		variabiliAD.addElement(new Double(getDoubleValue("C00601")));
		variabiliAD.addElement(new Double(getDoubleValue("E01401")));
		variabiliAD.addElement(new Double(getDoubleValue("D04501")));
		variabiliAD.addElement(new Double(getDoubleValue("D06101")));
		variabiliAD.addElement(new Double(getDoubleValue("D06601")));
		variabiliAD.addElement(new Double(getDoubleValue("C00701")));
		variabiliAD.addElement(new Double(getDoubleValue("E01001")));
		variabiliAD.addElement(new Double(getDoubleValue("C00501")));
		// Flag entry: 1 only when C00301 plus C00401 is strictly positive; a zero or negative sum
		// gives 0.
		if ( ( getDoubleValue("C00301") + getDoubleValue("C00401") ) > 0) {
			variabiliAD.addElement(new Double(1));
		} else {
			variabiliAD.addElement(new Double(0));	
		}
		variabiliAD.addElement(new Double(getDoubleValue("E00101")));
		variabiliAD.addElement(new Double(getDoubleValue("E03002")));
		variabiliAD.addElement(new Double(getDoubleValue("E02501")));
		variabiliAD.addElement(new Double(getDoubleValue("C01201")));
		variabiliAD.addElement(new Double(max( 0, getSommaUnitaLocali("B00501") ) ));
		variabiliAD.addElement(new Double(getDoubleValue("D03701")));
		variabiliAD.addElement(new Double(getDoubleValue("C01901")));

		return variabiliAD;
	}


	/**
	 * Returns the 14 group labels in a fixed order, building a new array on every call.
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {
			    "Imprese specializzate nel trattamento e/o lavorazione dei rifiuti, rottami e cascami con ottenimento del prodotto finito",
			    "Imprese specializzate nella fornitura di servizi connessi alla raccolta e al riciclaggio dei rifiuti",
			    "Imprese specializzate nel riciclaggio dei metalli",
			    "Imprese specializzate nella raccolta e nella selezione dei metalli ferrosi",
			    "Imprese specializzate nella raccolta dei metalli ferrosi",
			    "Autodemolitori",
			    "Imprese specializzate nella raccolta e nel trattamento di legno e sughero",
			    "Imprese specializzate nel riciclaggio di carta e cartone",
			    "Imprese specializzate nella raccolta e nel trattamento di tessuti",
			    "Riciclatori",
			    "Imprese specializzate nella raccolta multimateriale",
			    "Imprese specializzate nella raccolta e nel trattamento di inerti",
			    "Imprese di più grandi dimensioni che effettuano anche attività di smaltimento dei rifiuti",
			    "Imprese specializzate nel riciclaggio delle materie plastiche"
			};
	}

	
	/**
	 * Builds the regression vector from derived quantities: costs, partners and collaborators,
	 * movable capital goods, consumption and electricity ratios, territorial shares and the
	 * municipal differential.
	 */
	@Override
	public Vector getRegressione() throws Exception {
		
		Vector<Double> variabiliReg = new Vector<Double>();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		double CV_PROD_POS_EURO = 0;
		// The initial 0 is always overwritten by the helper's result.
		CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		
		// Other costs are the sum of three helper amounts, and total costs add the production cost
		// computed above.
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
		double TOT_COSTI = new Double(CV_PROD_POS_EURO+AL_COSTI_SPS_EURO);
		// Only the FORMULA_92 part is clipped at zero; FORMULA_91 is added as is. For example, -1
		// and 2 give 0 + 2 = 2.
		double SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(NumeroAddetti.FORMULA_92, posizione)) + numeroAddetti.calcola(NumeroAddetti.FORMULA_91, posizione));
		// Capital goods are floored at zero, so the test below separates zero from positive
		// values.
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0));
		
		double SPS_ELE_VBS = 0;
		double CONS_VBS = 0;
		// Both ratios are per thousand of capital goods weighted by months. The guard avoids
		// dividing by zero; for example, D06701 = 3000 with capital goods of 10000 and a weighting
		// of 1 gives CONS_VBS = 300.
		if (VBS_EURO > 0) {
			SPS_ELE_VBS = getDoubleValue("D06801")/(VBS_EURO*getPonderazioneMesi())*1000;
	    	CONS_VBS =  	getDoubleValue("D06701")/(VBS_EURO*getPonderazioneMesi())*1000;
		} else {
			SPS_ELE_VBS = 0;
	    	CONS_VBS =  	0;
		}
		
		double GUI250_CONSUMI, GUI500_CONSUMI, GUI50_SPESE, GUI100_SPESE;
	 	
 		// Piecewise scaling of the consumption ratio: 300 gives GUI250 = 1 and GUI500 = 0.6.
 		// Values above 500, and also a ratio of 0 (which is what capital goods of 0 produce), fall
 		// into the last branch and set both to 1.
 		if ( CONS_VBS > 0 && CONS_VBS <= 250 ) {
			GUI250_CONSUMI = CONS_VBS / 250;
			GUI500_CONSUMI = CONS_VBS / 500;
		 } else if ( CONS_VBS > 250 && CONS_VBS <= 500 ) {
			GUI250_CONSUMI = 1;
			GUI500_CONSUMI = CONS_VBS / 500;
		 } else {
			GUI250_CONSUMI = 1;
			GUI500_CONSUMI = 1;
		 }

 		// Same scheme for the electricity ratio with thresholds 50 and 100; for example, 75 gives
 		// GUI50 = 1 and GUI100 = 0.75.
 		if( SPS_ELE_VBS > 0 && SPS_ELE_VBS <= 50 ) {
			GUI50_SPESE  = SPS_ELE_VBS / 50;
			GUI100_SPESE = SPS_ELE_VBS / 100;
		 } else if ( SPS_ELE_VBS > 50 && SPS_ELE_VBS <= 100 ) {
			GUI50_SPESE = 1;
			GUI100_SPESE = SPS_ELE_VBS / 100;
		 } else {
			 GUI100_SPESE  = 1;
			 GUI50_SPESE = 1;
		 }
 		
 		// Each combined factor keeps the larger of the consumption and electricity values at the
 		// same scale.
 		double GUI_MAX_250_50 = new Double(max(GUI250_CONSUMI,GUI50_SPESE));
 		double GUI_MAX_500_100 = new Double(max(GUI500_CONSUMI,GUI100_SPESE));

 		
		//1.	Dummies territoriali
 		double TERPOND[] = getClustersTerritoriali(SystemPath.FILE_GENTR, new String[] { "B00101" }, false, false);
		
		// fr_clc2 and fr_clc5 are added together and divided by tot_ul in the fourth regression
		// entry.
		double fr_clc2 = TERPOND[1];
		double fr_clc5 = TERPOND[4];
		
		//2.	Numero U.L. compilate
		 double tot_ul =  getUnitaLocaliCompilate(new String[]{ "B00101" });
		 
		//3. Somma dei differenziali comunali arrotondata a 4 decimali
		double df2ret = CalcoliUtili.roundSas8( getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1, "B00101", new String[]{"B00101"}, false), 4);

	
	    // The territorial weights are handed to the base class before the vector is returned.
	    impostaTerrPonderata(TERPOND);
	    

	    variabiliReg.addElement(new Double( AL_COSTI_SPS_EURO ) );  
	    // Total costs enter this entry capped at 2,500,000.
	    variabiliReg.addElement(new Double( min( TOT_COSTI, 2500000 ) ));
	    variabiliReg.addElement(new Double( CV_PROD_POS_EURO ));
	    variabiliReg.addElement(new Double( CV_PROD_POS_EURO*((fr_clc2+fr_clc5)/tot_ul) ));
	    // Capital goods are floored at 700 before the power, so a value of 0 contributes 700^0.6
	    // instead of 0.
	    variabiliReg.addElement(new Double( Math.pow(max(VBS_EURO,700),.6)*GUI_MAX_250_50*getPonderazioneMesi()*df2ret ));
	    variabiliReg.addElement(new Double( Math.pow(max(VBS_EURO,700),.6)*GUI_MAX_500_100*getPonderazioneMesi()*df2ret ));
	    // Adding 10 keeps the logarithm defined at zero capital goods: log10(0 + 10) = 1.
	    variabiliReg.addElement(new Double( log10(VBS_EURO+10)*GUI_MAX_500_100*getPonderazioneMesi()*df2ret ));
	    variabiliReg.addElement(new Double( SOCI_COL_N ));
	    variabiliReg.addElement(new Double( SOCI_COL_N*df2ret ));
	    variabiliReg.addElement(new Double( TOT_COSTI ));
	    // Three concave transforms of total costs, with exponents 0.8, 0.9 and 0.95, give the
	    // model alternative scales for the same value.
	    variabiliReg.addElement(new Double( Math.pow(TOT_COSTI,.8)));
	    variabiliReg.addElement(new Double( Math.pow(TOT_COSTI,.9)));
	    variabiliReg.addElement(new Double( Math.pow(TOT_COSTI,.95)));
	    // Square-root and 0.3-power terms of the floored capital goods, weighted by months and, in
	    // all but one of them, by the differential.
	    variabiliReg.addElement(new Double( Math.pow(max(VBS_EURO,700),.3)*getPonderazioneMesi()*df2ret ));
	    variabiliReg.addElement(new Double( Math.pow(max(VBS_EURO,700),.5)*getPonderazioneMesi() ));
	    variabiliReg.addElement(new Double( Math.pow(max(VBS_EURO,700),.5)*getPonderazioneMesi()*df2ret ));
	    variabiliReg.addElement(new Double( log10(VBS_EURO+10)*getPonderazioneMesi()*df2ret ));
	    
	    
		return variabiliReg;
		
		
		

	}

	
	/**
	 * Each module getter returns a new instance on every call, so the base class gets no shared
	 * module state from this subclass.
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
	 * Selects the classic scorporo type, which matches the classic save, computability,
	 * coefficient and method modules returned below.
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();
	}
	
	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}
	
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}
	
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
}
