/*
 * Supplies inputs for a second Calcolo subclass. getAD collects 38 discriminant entries: mostly
 * single fields, plus a five-field sum, two unit-local sums, a floored staff count and a 0/1 flag.
 * getRegressione builds 5 regression terms, weighting capital by how electricity spending and
 * consumption compare with it. Position values come from the Hashtable given to the constructor,
 * and df2ret also reads a differentials file named by SystemPath. The vectors carry no names, so
 * term order is what identifies each value, and the module getters at the end return a new
 * instance per call.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUD29U extends Calcolo {
	
	public CalcoloUD29U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	public Vector getAD() throws Exception {
		Vector variabiliAD = new Vector();
		// Used only for NUM_ADD, the 22nd entry.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		
    	variabiliAD.addElement(new Double(getDoubleValue("D02001"))); //D02001                      
    	variabiliAD.addElement(new Double(getDoubleValue("D02401"))); //D02401                      
    	variabiliAD.addElement(new Double(getDoubleValue("D03801"))); //D03801                      
    	variabiliAD.addElement(new Double(getDoubleValue("D02501"))); //D02501                      
    	variabiliAD.addElement(new Double(getDoubleValue("E00401"))); //E00401                      
    	variabiliAD.addElement(new Double(getDoubleValue("D02101"))); //D02101                      
    	variabiliAD.addElement(new Double(getDoubleValue("D02201"))); //D02201                      
    	variabiliAD.addElement(new Double(getDoubleValue("D04901"))); //D04901                      
    	variabiliAD.addElement(new Double(getDoubleValue("E01501"))); //E01501                      
    	variabiliAD.addElement(new Double(getDoubleValue("C00801"))); //C00801                      
    	variabiliAD.addElement(new Double(getDoubleValue("E00801"))); //E00801                      
    	variabiliAD.addElement(new Double(getDoubleValue("E00601"))); //E00601                      
    	variabiliAD.addElement(new Double(getDoubleValue("E01401"))); //E01401                      
    	variabiliAD.addElement(new Double(getDoubleValue("D04701"))); //D04701                      
    	// The 15th entry is not one field but five fields summed by
    	// GestisciFormule.calcolaEspressione against the position.
    	variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione(
    			"D05201+D05301+D05401+D05501+Z00101", getPosizione())));//D05201+D05301+D05401+D05501+Z00101
    	variabiliAD.addElement(new Double(getDoubleValue("E02001"))); //E02001                      
    	variabiliAD.addElement(new Double(getDoubleValue("D04201"))); //D04201                      
    	variabiliAD.addElement(new Double(getDoubleValue("E02401"))); //E02401                      
    	variabiliAD.addElement(new Double(getDoubleValue("E00301"))); //E00301                      
    	variabiliAD.addElement(new Double(getDoubleValue("D00501"))); //D00501
    	variabiliAD.addElement(new Double(getDoubleValue("D02901"))); //D02901                      
    	double NUM_ADD = 0;
    	// The staff formula depends on isCodFisc(): FORMULA_115 when it is true, FORMULA_116
    	// otherwise.
    	if (isCodFisc())
    		NUM_ADD=numeroAddetti.calcola(numeroAddetti.FORMULA_115, posizione);
    	else
    		NUM_ADD=numeroAddetti.calcola(numeroAddetti.FORMULA_116, posizione);
    		
    	// Floors the count at the month weighting: a weighting of 0.5 and a computed 0.2 give 0.5,
    	// while a computed 3 stays 3.
    	NUM_ADD = max(getPonderazioneMesi(), NUM_ADD);
    	//end num_add
    	variabiliAD.addElement(new Double(NUM_ADD)); //NUM_ADD
    	variabiliAD.addElement(new Double(getDoubleValue("D04101"))); 
    	variabiliAD.addElement(new Double(getDoubleValue("C00701")));
    	variabiliAD.addElement(new Double(getDoubleValue("E01301")));
    	variabiliAD.addElement(new Double(getDoubleValue("D02801")));
    	// B00501 here and B00401 further down come from getSommaUnitaLocali rather than
    	// getDoubleValue.
    	variabiliAD.addElement(new Double(getSommaUnitaLocali("B00501")));	
    	variabiliAD.addElement(new Double(getDoubleValue("D00901"))); 
    	variabiliAD.addElement(new Double(getDoubleValue("D02301"))); 
    	variabiliAD.addElement(new Double(getDoubleValue("D01001"))); 
    	variabiliAD.addElement(new Double(getDoubleValue("D01501"))); 
    	
    	// The 32nd entry is 1 when D03101 through D03601 sum above zero, otherwise 0.
    	if (GestisciFormule.calcolaEspressione(
    			"D03101+D03201+D03301+D03401+D03501+D03601", getPosizione()) > 0)
    		variabiliAD.addElement(new Double(1));
    	else
    		variabiliAD.addElement(new Double(0));
    	variabiliAD.addElement(new Double(getDoubleValue("D00801"))); 
    	variabiliAD.addElement(new Double(getDoubleValue("D01401")));
    	variabiliAD.addElement(new Double(getDoubleValue("E00901")));
    	variabiliAD.addElement(new Double(getSommaUnitaLocali("B00401")));
    	variabiliAD.addElement(new Double(getDoubleValue("D01601")));
    	variabiliAD.addElement(new Double(getDoubleValue("D00401"))); 
		
		return variabiliAD;
	}
	
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {
				"Imprese che realizzano prevalentemente strutture prefabbricate",
				"Imprese di più grandi dimensioni che producono calcestruzzo",
				"Imprese che realizzano prevalentemente prodotti per arredo urbano ed elementi decorativi",
				"Imprese di più piccole dimensioni che producono calcestruzzo",
				"Imprese specializzate nella realizzazione di strutture per solai",
				"Imprese che realizzano prodotti vari",
				"Imprese che realizzano prevalentemente elementi prefabbricati, in modo particolare tubi e blocchi"
		};
	}
	
	/**
	 * Builds the 5-term regression vector. Capital is scaled by a factor in (0, 1] that shrinks it
	 * only when both spending ratios are low.
	 */
	public Vector getRegressione() throws Exception {
		Vector variabiliReg = new Vector();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		
		// Capital is clamped at zero here, so the branch below and the later floor of 1000 both
		// see a non-negative value.
		double VBS_EURO = new Double(max(
				CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0)).doubleValue();
		double SPS_ELE_VBS = 0;
		double CONS_VBS = 0;
		
		// Both ratios are per 1000 of weighted capital and are computed only when VBS_EURO > 0;
		// otherwise they stay 0. For example, D05701 = 20,000, D05601 = 100,000, VBS_EURO =
		// 1,000,000 and weighting 1 give SPS_ELE_VBS = 20 and CONS_VBS = 100.
		if (VBS_EURO > 0) {			
			SPS_ELE_VBS = getDoubleValue("D05701") / (VBS_EURO * getPonderazioneMesi()) * 1000;
			CONS_VBS = getDoubleValue("D05601") / (VBS_EURO * getPonderazioneMesi()) * 1000;
		} else {
			SPS_ELE_VBS = 0;
			CONS_VBS = 0;
		}
		
		double GUI250_CONSUMI = 0;
		double GUI50_SPESE = 0;
		// A ratio in (0, cap] is divided by its cap: 250 for consumption, 50 for electricity. A
		// zero, negative or above-cap ratio gives 1. With the example above, 100/250 = 0.4 and
		// 20/50 = 0.4.
		if (CONS_VBS > 0 && CONS_VBS <= 250) {
			GUI250_CONSUMI = CONS_VBS / 250;
		} else {
			GUI250_CONSUMI = 1;
		}
		
		if (SPS_ELE_VBS > 0 && SPS_ELE_VBS <= 50) {
			GUI50_SPESE = SPS_ELE_VBS / 50;
		} else {
			GUI50_SPESE = 1;
		}
		
		// Taking the larger factor keeps the result in (0, 1]. It is exactly 1 when VBS_EURO is 0,
		// because both ratios are then 0.
		double GUI_MAX_250_50 =  new Double(max(GUI250_CONSUMI, GUI50_SPESE)).doubleValue();
		
		// As in the other branch of the rule, only the FORMULA_90 count is clamped at zero before
		// FORMULA_89 is added.
		double SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_90, posizione)) 
				+ numeroAddetti.calcola(numeroAddetti.FORMULA_89, posizione)).doubleValue();
		
		double CV_PROD_POS_EURO = 0;
		CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
		
		// Services come from getCeServiziEuroMax here, whereas CalcoloUD25U uses getCeServiziEuro.
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) 
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();
		// Total costs feed the last two regression terms unchanged.
		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO).doubleValue();
		
		// si estraggono dai file "DF" le variabili/costanti ivi presenti
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1, "B00101", 
				new String[] {"B00101"}, false), 4);
				
		// Capital is floored at 1000 and then scaled by GUI_MAX_250_50 and the month weighting.
		// For example, VBS_EURO = 400 yields 1000^0.4 × factor × weighting.
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.4) * GUI_MAX_250_50 * getPonderazioneMesi())); //VBS_EURO_PON10_0_4
		variabiliReg.addElement(new Double(max(VBS_EURO, 1000) * GUI_MAX_250_50 * getPonderazioneMesi()));//VBS_EURO_PON10_E_1000
		// The staff count is scaled by df2ret. df2ret is the B00101 differential from the SDCOMP1
		// file, passed through roundSas8 with 4 as the second argument.
		variabiliReg.addElement(new Double(SOCI_COL_N * df2ret)); 
		// The final two terms are total costs as they stand and total costs raised to 0.9.
		variabiliReg.addElement(new Double(TOT_COSTI));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.9)));
    
		return variabiliReg;

	}
	
	/**
	 * Each module getter returns a fresh instance and makes the same choices as in CalcoloUD25U.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}
	
	/**
	 * The classic variant is used for the scorporo type and for every scorporo-related module
	 * below.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}

	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}

	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}

}
