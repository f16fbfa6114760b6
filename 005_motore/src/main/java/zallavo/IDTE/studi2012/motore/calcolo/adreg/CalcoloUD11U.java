/*
 * Supplies one sector's inputs to the inherited Calcolo engine: getAD builds the ordered
 * discriminant-analysis vector, getRegressione builds the ordered regression vector, and
 * getDescrizioniGruppiOmogenei gives eight group labels. Values are read from the position table
 * handed to the constructor, through inherited accessors such as getDoubleValue and getPosizione,
 * and through CalcoliUtili and NumeroAddetti helpers. Both vectors hold only Doubles and no names,
 * so each value is known only by its index. The remaining methods pick the classic or matrix-based
 * module for each engine step, building a new instance on every call.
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

public class CalcoloUD11U extends Calcolo {

	/**
	 * Hands the position table to Calcolo; every later getDoubleValue or getPosizione call reads
	 * from it.
	 */
	public CalcoloUD11U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	@Override
	public Vector getAD() throws Exception {
		Vector variabiliAD = new Vector();
		double n=0;
		NumeroAddetti na = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// Raw fields are appended in a fixed order; moving any line shifts the index of every
		// value after it.
		variabiliAD.addElement(new Double(getDoubleValue("D02601")));
		variabiliAD.addElement(new Double(getDoubleValue("D01901")));
		variabiliAD.addElement(new Double(getDoubleValue("D02501")));
		variabiliAD.addElement(new Double(getDoubleValue("D00901_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("D02401")));
		variabiliAD.addElement(new Double(getDoubleValue("E00301")));
		variabiliAD.addElement(new Double(getDoubleValue("D00201_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("D02801")));
		variabiliAD.addElement(new Double(getDoubleValue("D02701")));
		variabiliAD.addElement(new Double(getDoubleValue("D02001")));
		variabiliAD.addElement(new Double(getDoubleValue("C01201")));
		variabiliAD.addElement(new Double(getDoubleValue("C00901")));
		variabiliAD.addElement(new Double(getDoubleValue("E00601")));
		variabiliAD.addElement(new Double(getDoubleValue("C01601")));
		variabiliAD.addElement(new Double(getDoubleValue("C01301")));
		variabiliAD.addElement(new Double(getDoubleValue("E00201")));
		variabiliAD.addElement(new Double(getDoubleValue("D04101")));
		// Sums over local units are clamped at zero, so a negative total enters as 0.
		variabiliAD.addElement(new Double(Math.max(0,getSommaUnitaLocali("B00701"))));
		variabiliAD.addElement(new Double(Math.max(0,getSommaUnitaLocali("B00801"))));
		
		//D
        if(getDoubleValue("D04001") > 0){
        	// If D04001 is positive, the day-based counts for it are used. Otherwise the plain
        	// counts are used. In both cases the two results are joined with a minus sign into one
        	// expression string for na.calcola.
        	variabiliAD.addElement(new Double(na.calcola(na.getDipendentiDays(22, "D04001")+"-"+na.getGiornateSospensioneDays(22, "D04001"), getPosizione())));
		}else
        	variabiliAD.addElement(new Double(na.calcola(na.getDipendenti(22)+"-"+na.getGiornateSospensione(22), getPosizione())));
        
        variabiliAD.addElement(new Double(getDoubleValue("D02301")));
        
        //S
        variabiliAD.addElement(new Double(getDoubleValue("D00701_NEW")));
        
        //d
        variabiliAD.addElement(new Double(getDoubleValue("D00301_NEW")));
        
        variabiliAD.addElement(new Double(getDoubleValue("D03601")));
        variabiliAD.addElement(new Double(Math.max(0,getSommaUnitaLocali("B00501"))));
        variabiliAD.addElement(new Double(getDoubleValue("C01101")));
        
        //R
        variabiliAD.addElement(new Double(getDoubleValue("D01501_NEW")));
        variabiliAD.addElement(new Double(getDoubleValue("E00701")));
        
        //Se
        variabiliAD.addElement(new Double(getDoubleValue("D01401_NEW")));
   
        // The flag is 1 only when D01901, D02001, D02101, D02201 and D02301 are all exactly 0 and
        // D02401 is above 0. For example, every listed field 0 and D02401 = 5 gives 1, while
        // D02401 = 0 gives 0. D02101 and D02201 appear only in this test.
        if(    getDoubleValue("D01901") == 0 &&
               getDoubleValue("D02001") == 0 &&
               getDoubleValue("D02101") == 0 &&
               getDoubleValue("D02201") == 0 &&
               getDoubleValue("D02301") == 0 &&
               getDoubleValue("D02401") > 0)
        	variabiliAD.addElement(new Double(1));
        else
        	variabiliAD.addElement(new Double(0));
		return variabiliAD;
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei(){
   		// Eight labels, whose order gives each group its index.
   		String[] ret = {"Piccoli frantoi a tecnologia avanzata che effettuano quasi esclusivamente attività di molitura in conto terzi ",
     					"Frantoi con produzione prevalente di oli di oliva vergini e lampanti ",
     					"Oleifici a tecnologia avanzata specializzati nella realizzazione di prodotto confezionato ",
						"Imprese specializzate nel confezionamento di oli alimentari  ",
						"Oleifici tradizionali ",
						"Oleifici tecnologicamente avanzati di più grandi dimensioni",
						"Piccoli frantoi tradizionali che effettuano quasi esclusivamente attività di molitura in conto terzi ",
						"Oleifici tradizionali specializzati nella realizzazione di prodotto confezionato "
						};
   		return ret;
   	}

	@Override
	public Vector getRegressione() throws Exception {
		Vector variabiliReg = new Vector();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// This cost sum is reused in TOT_COSTI and is also the first regression value.
		double 	AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + 
										   CalcoliUtili.getCeServiziEuro(getPosizione()) + 
										   CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();  

		double 	CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
			 
		double TOT_COSTI = new Double(AL_COSTI_SPS_EURO + CV_PROD_POS_EURO).doubleValue(); 
		
		// Only the FORMULA_90 count is clamped at zero before the FORMULA_89 count is added.
		double 	SOCI_COL_N = new Double(max(0,numeroAddetti.calcola(numeroAddetti.FORMULA_90, posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_89, posizione)).doubleValue(); 

		 
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0)).doubleValue(); 
		double SPS_ELE_EURO = 0.0;
		double CONS_VBS = 0.0;
		
		// With no positive movable-asset value both ratios stay 0, which the tests below map to a
		// factor of 1.0. Example: D04301 = 2000, VBS_EURO = 40000 and weighting 1 give
		// SPS_ELE_EURO = 50.
		if(VBS_EURO > 0.0){
			SPS_ELE_EURO = new Double(getDoubleValue("D04301") / (VBS_EURO * getPonderazioneMesi()) * 1000.0 ).doubleValue();
			CONS_VBS = new Double(getDoubleValue("D04201") / (VBS_EURO * getPonderazioneMesi()) * 1000.0 ).doubleValue();
		}
		
		double GUI250_CONSUMI = 0.0;
		double GUI50_SPESE = 0.0;
		
		// A ratio inside the band is scaled to its cap, and anything above the cap or not positive
		// becomes 1.0. Example: CONS_VBS 125 gives 0.5 here and 0.25 against 500. SPS_ELE_EURO 20
		// gives 0.4 and 0.2. So GUI_MAX_250_50 is 0.5 and GUI_MAX_500_100 is 0.25.
		if( CONS_VBS > 250. || CONS_VBS <= 0.0)
			GUI250_CONSUMI = 1.0;
		else
			GUI250_CONSUMI = CONS_VBS / 250.;
		
		if( SPS_ELE_EURO > 50.0 || SPS_ELE_EURO <= 0.0 )
			GUI50_SPESE = 1.0;
		else
			GUI50_SPESE = SPS_ELE_EURO / 50.0;
		
		double GUI_MAX_250_50 = max(GUI250_CONSUMI, GUI50_SPESE);  
		
		//500 e 100
		double  GUI500_CONSUMI = 0.0;
		double  GUI100_SPESE = 0.0;
		if( CONS_VBS > 500.0 || CONS_VBS <= 0.0 )
			GUI500_CONSUMI = 1.0;
		else
			GUI500_CONSUMI = CONS_VBS / 500.0;
		
		if( SPS_ELE_EURO > 100.0 || SPS_ELE_EURO <= 0.0 )
			GUI100_SPESE = 1.0;
		else
			GUI100_SPESE = SPS_ELE_EURO / 100.0;
		
		double GUI_MAX_500_100 = max(GUI500_CONSUMI,GUI100_SPESE); 
		

  		// The comune differential is rounded with CalcoliUtili.roundSas8 using 4 as its second
  		// argument. It is used only in the last regression term.
  		double df2red = CalcoliUtili.roundSas8((getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"},false)),4);
 		// Only slots 1 and 4 of the territorial array are read here. The whole array is then
 		// passed on below.
 		double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_GENTR, new String[]{"B00101"}, false, false);
	    double t_rur = TERPOND[1];
	    double t_mon = TERPOND[4];
  		// Counts the local units filled in for B00101. It is the divisor of the term guarded
  		// below.
  		double n = getUnitaLocaliCompilate(new String[]{"B00101"});
  		
  		//CV_PROD_POS_EURO va moltiplicato per (t_rur+t_mon)/n (quota che riguarda le unità ubicate nei comuni di rur e mon)
  		impostaTerrPonderata(TERPOND);
		
		
		
		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));
		// The two fields are summed and then divided by 100.
		variabiliReg.addElement(new Double((getDoubleValue("A01202") + getDoubleValue("A01302"))/100.0));
		// Total costs capped at 30000. For example, 45000 enters as 30000.
		variabiliReg.addElement(new Double(min(TOT_COSTI,30000.0)));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		// Divides by n, the count of filled-in local units. With no compiled unit n is 0 and the
		// term is 0. Example: costs 10000, t_rur 1, t_mon 1,
		// n 4 gives 5000.
		variabiliReg.addElement(new Double(n > 0 ? CV_PROD_POS_EURO*(t_rur+t_mon)/n : 0.0));
		// Asset value is floored at 2000 before the power, so a zero value still contributes 2000
		// raised to the exponent, times the factor and the weighting. The four terms differ only
		// in exponent and in which factor they use.
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,2000.0),0.70) * GUI_MAX_250_50 * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,2000.0),0.60) * GUI_MAX_500_100 * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,2000.0),0.80) * GUI_MAX_500_100 * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,2000.0),0.90) * GUI_MAX_500_100 * getPonderazioneMesi()));

		variabiliReg.addElement(new Double(SOCI_COL_N));
		// The first part is (A01502 + A01602)/100 minus the weighting, floored at 0. A01402/100 is
		// then added unclamped. Example: 100, 50, weighting 1 and A01402 = 200 give 0.5 + 2 = 2.5.
		variabiliReg.addElement(new Double(max(0.0,(getDoubleValue("A01502") + getDoubleValue("A01602"))/100.0 - 1.0 * getPonderazioneMesi()) + getDoubleValue("A01402")/100.0));
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuro(getPosizione())));

		variabiliReg.addElement(new Double(TOT_COSTI));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,0.90)));
		// Adding 10 keeps the logarithm defined when costs are 0, giving 1.0. Costs of 990 give
		// 3.0.
		variabiliReg.addElement(new Double(log10(TOT_COSTI + 10.0)));
		
		variabiliReg.addElement(new Double(log10(TOT_COSTI + 10.0)* df2red));
		return variabiliReg;
	}

    /**
     * Selects the matrix-based discriminant calculator for this sector.
     */
    @Override
    public CalcoloDiscriminante  getModuloCalcoloDiscriminante(){
    	return new CalcoloDiscriminanteMatriciale();
    }

    @Override
    public CaricatoreMatrici  getModuloCaricatoreMatriciRegressione(){
    	return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }
    
    @Override
    public CaricatoreVentili  getModuloCaricatoreVentili(){
        return new CaricatoreVentiliFormattati();
    }

	/**
	 * The classic split type is used here together with the classic save, computability,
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
