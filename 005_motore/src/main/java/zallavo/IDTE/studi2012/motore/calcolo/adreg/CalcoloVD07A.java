/*
 * Builds, from one tax position held in a Hashtable, the numeric inputs for one sector model.
 * getAD returns a 30-element vector for the discriminant step, and getRegressione returns a
 * 9-element vector for the regression step. The remaining methods give five group descriptions and
 * create the modules the superclass uses: discriminant calculator, matrix and ventili loaders, and
 * the 2010 aggi and classic scorporo components. Both vectors are positional: each value's index
 * is fixed only by the order of the addElement calls, so reordering or inserting a step shifts
 * every later position.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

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

public class CalcoloVD07A extends Calcolo {

	/**
	 * The position is handed unchanged to Calcolo, and any Exception it raises there propagates to
	 * the caller.
	 */
	public CalcoloVD07A(Hashtable posizione) throws Exception {
		super(posizione);
	}

	public String[] getDescrizioniGruppiOmogenei() {
		// A fresh five-slot array is built on each call, so a caller that edits it does not affect
		// later calls; slots 0 to 4 hold the group descriptions in fixed order.
		String[] descr = new String[5];
		descr[0] = "Produttori in conto proprio con ciclo di produzione completo";
		descr[1] = "Produttori di calze da uomo con prevalenza di prodotti a marchio proprio";
		descr[2] = "Tessitori in conto terzi con forte dipendenza dal committente principale";
		descr[3] = "Imprese di più grandi dimensioni operanti in conto proprio con ciclo di produzione parzialmente esternalizzato e forte propensione all'export";
		descr[4] = "Produttori in conto terzi di calze da donna";
		return descr;
	}

	/**
	 * Reads each value from the position by field code and appends it in the numbered order of the
	 * inline markers, giving exactly 30 Double elements.
	 */
	public Vector getAD() throws Exception {

		Vector vettAD = new Vector();
		// n is the worker count appended as element 24.
		double n = 0D;

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// The isCodFisc branch picks FORMULA_96 or FORMULA_97; both branches then subtract the
		// same suspension amount from getGiornateSospensione(17).
		if (isCodFisc()) {
			n = (((numeroAddetti.calcola(numeroAddetti.FORMULA_96, getPosizione())) - (numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(17), posizione))));
		} else {
			n = (((numeroAddetti.calcola(numeroAddetti.FORMULA_97, getPosizione()))) - (numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(17), posizione)));
		}
		// n is floored at the month weighting, e.g. with weighting 1 and a computed 0.4, n becomes
		// 1, so the element is never below the weighting.
		if (n < getPonderazioneMesi()) {
			n = getPonderazioneMesi();
		}

		//1
		vettAD.addElement(new Double(getDoubleValue("C00201")));
		//2
		vettAD.addElement(new Double(getDoubleValue("D01601")));
		//3
		vettAD.addElement(new Double(getDoubleValue("D00501")));
		//4
		if ((getDoubleValue("C01301") == 1) || (getDoubleValue("C01401") == 1)) {
			// Element 4 is a 0/1 flag that is 1 only when C01301 or C01401 equals exactly 1; any
			// other value, such as 2, gives 0.
			vettAD.addElement(new Double(1));
		} else {
			vettAD.addElement(new Double(0));
		}
		//5
		vettAD.addElement(new Double(getDoubleValue("D02102")));
		//6
		vettAD.addElement(new Double(getDoubleValue("D01701")));
		//7
		vettAD.addElement(new Double(getSommaUnitaLocali("B00401")));
		//8
		vettAD.addElement(new Double(getDoubleValue("C02301")));
		//9
		vettAD.addElement(new Double(getDoubleValue("D01801")));
		//10
		vettAD.addElement(new Double(getDoubleValue("C00901")) + getDoubleValue("C01001") + getDoubleValue("C01101"));
		//11
		vettAD.addElement(new Double(getDoubleValue("D01501")));
		//12
		vettAD.addElement(new Double(getDoubleValue("C01501")));
		//13
		vettAD.addElement(new Double(getDoubleValue("C00701")));
		//14
		vettAD.addElement(new Double(getDoubleValue("D00601")));
		//15
    	if ((getDoubleValue("D02601") == 1) || (getDoubleValue("D02701") == 1)) {
    			// Element 15 follows the same flag rule for D02601 or D02701.
    			vettAD.addElement(new Double(1));
		} else {
			vettAD.addElement(new Double(0));
		}
		//16
		vettAD.addElement(new Double(getDoubleValue("D02001")));
		//17
		vettAD.addElement(new Double(getDoubleValue("D01202")));
		//18
		vettAD.addElement(new Double(getDoubleValue("D01201")));
		//19
		vettAD.addElement(new Double(getDoubleValue("D01602")));
		//20
		vettAD.addElement(new Double(getSommaUnitaLocali("B00501")));
		//21
		vettAD.addElement(new Double(getDoubleValue("C01701")));
		//22
		vettAD.addElement(new Double(getDoubleValue("D02302")));
		//23
		vettAD.addElement(new Double(getDoubleValue("E00401")));
		//24
		vettAD.addElement(new Double(n));
		//25
		vettAD.addElement(new Double(getDoubleValue("D02301")));
		//26
		vettAD.addElement(new Double(getDoubleValue("C00101")));
		//27
		if (getDoubleValue("C00601") == 1) {
			// Element 27 is 1 only when C00601 equals exactly 1.
			vettAD.addElement(new Double(1));
		} else {
			vettAD.addElement(new Double(0));
		}
		//28
		vettAD.addElement(new Double(getDoubleValue("D01802")));
		//29
		vettAD.addElement(new Double(getDoubleValue("D02101")));
		//30
		vettAD.addElement(new Double(getDoubleValue("D01101")));

		// The returned vector holds 30 elements.
		return vettAD;
	}

	public Vector getRegressione() throws Exception {

		// Derives intermediate quantities first, then appends nine regressors in the fixed order
		// below.
		Vector vettREG = new Vector();

		/* definizione delle variabili utilizzate per la costruzione delle variabili indipendenti */
		double CV_PROD_POS_EURO = 0;
		double VBS_EURO = 0;
		double AL_COSTI_SPS_EURO = 0;
		double COSTI_SPS_EURO_INTERMEDI = 0;
		double TOT_COSTI = 0;
		double SPS_ELE_VBS = 0;
		double CONS_VBS = 0;
		double GUI3000_CONSUMI = 0;
		double GUI400_SPESE = 0;
		double GUI_MAX_3000_400 = 0;
		double SOCI_REG_N = 0;
		double COL_REG_N = 0;
		double SOCI_COL_N = 0;

		//1 - CV_PROD_POS_EURO
		CV_PROD_POS_EURO = (new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()))).doubleValue();
		//2 - Variabile non usata nel modello di regressione
		double CVPROD_AFVE_EURO = 0;
		//3 - AL_COSTI_SPS_EURO
		AL_COSTI_SPS_EURO =
				(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
				CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
				CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				);
		//4 - TOT_COSTI
		TOT_COSTI = (new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO)).doubleValue();
		//5 - VBS_EURO
		VBS_EURO = (new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0))).doubleValue();
		//6 - COSTI_SPS_EURO_INTERMEDI
		COSTI_SPS_EURO_INTERMEDI = (new Double(
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
				CalcoliUtili.getCeServiziEuroMax(getPosizione())
				)).doubleValue();
		//7 - COSTI_INTERMEDI
		double COSTI_INTERMEDI = (new Double(CV_PROD_POS_EURO + COSTI_SPS_EURO_INTERMEDI)).doubleValue();
		// Partners are counted in hundredths: (A01402 + A01502) / 100 minus the month weighting,
		// floored at 0, plus A01302 / 100. For example, 150 + 50 with weighting 1 gives 2 - 1 = 1,
		// and A01302 = 100 adds 1, for a total of 2. With a sum of 80, 0.8 - 1 is negative and
		// becomes 0.
		SOCI_REG_N = (new Double(
				Math.max(0,
					(getDoubleValue("A01402") + getDoubleValue("A01502"))
						/ 100D - 1D * getPonderazioneMesi()
					) +
					(getDoubleValue("A01302") / 100D)
					)).doubleValue();
		//20 - COL_REG_N
		COL_REG_N = (new Double(
				(getDoubleValue("A01102") + getDoubleValue("A01202")) / 100D
				)).doubleValue();
		//21 - SOCI_COL_N
		SOCI_COL_N = (new Double(SOCI_REG_N + COL_REG_N)).doubleValue();
		// The VBS_EURO > 0 guard avoids dividing by zero. Both ratios are per 1000 of weighted
		// VBS_EURO, and with no VBS_EURO both ratios are set to 0.
		if (VBS_EURO > 0) {
			SPS_ELE_VBS = (new Double(getDoubleValue("D03501") / (VBS_EURO*getPonderazioneMesi()) * 1000)).doubleValue();
			CONS_VBS = (new Double(getDoubleValue("D03401") / (VBS_EURO*getPonderazioneMesi()) * 1000)).doubleValue();
		} else {
			SPS_ELE_VBS = (new Double(0)).doubleValue();
			CONS_VBS = (new Double(0)).doubleValue();
		}
		// CONS_VBS is scaled against 3000, so 1500 gives 0.5. A ratio above 3000 or at most 0
		// gives a factor of 1, so zero VBS_EURO also yields 1.
		if ((CONS_VBS > 3000) || (CONS_VBS <= 0)){
			GUI3000_CONSUMI = (new Double(1)).doubleValue();
		} else {
			GUI3000_CONSUMI = CONS_VBS / 3000;
		}
		// SPS_ELE_VBS uses the same rule against 400, so 100 gives 0.25.
		if ((SPS_ELE_VBS > 400) || (SPS_ELE_VBS <= 0)){
			GUI400_SPESE = (new Double(1)).doubleValue();
		} else {
			GUI400_SPESE = SPS_ELE_VBS / 400;
		}
		// The larger factor wins, e.g. 0.5 and 0.25 give 0.5.
		GUI_MAX_3000_400 = Math.max(GUI3000_CONSUMI, GUI400_SPESE);
		//33 - GUI_3000_400_VBS1000_P
		double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);
		// Regressor 1 is the staff cost after the abbattimento step.
		vettREG.addElement(new Double(CE_SPS_DIP_EURO));
		// Regressor 2 caps total costs at 1,590,000, so 2,000,000 contributes 1,590,000.
		double costiMIN_1590000 = Math.min(TOT_COSTI, 1590000);
		vettREG.addElement(new Double(costiMIN_1590000));
		// Regressor 3 is the uncapped intermediate costs.
		vettREG.addElement(new Double(COSTI_INTERMEDI));
		// Regressor 4 floors VBS_EURO at 1000, e.g. VBS_EURO 400, factor 0.5 and weighting 1 give
		// 1000 × 0.5 × 1 = 500.
		double GUI_3000_400_VBS1000_P = Math.max(VBS_EURO, 1000) * GUI_MAX_3000_400 * getPonderazioneMesi();
		vettREG.addElement(new Double(GUI_3000_400_VBS1000_P));
		//34 - GUI_3000_400_vbsl10_P
		double GUI_3000_400_vbsl10_P = log10(VBS_EURO + 10) * GUI_MAX_3000_400 * getPonderazioneMesi();
		// Regressor 5 adds 10 to VBS_EURO before taking log10.
		vettREG.addElement(new Double(GUI_3000_400_vbsl10_P));
		// Regressor 6 caps intermediate costs at 734,000.
		double intermMIN_734000 = Math.min(COSTI_INTERMEDI, 734000);
		vettREG.addElement(new Double(intermMIN_734000));
		// Regressors 7 and 8 are partners plus collaborators and uncapped total costs. Regressor 9
		// is VBS_EURO floored at 1000 times the weighting.
		vettREG.addElement(new Double(SOCI_COL_N));
		vettREG.addElement(new Double(TOT_COSTI));
		vettREG.addElement(new Double(max(VBS_EURO,1000) * getPonderazioneMesi()));

		// The returned vector holds nine elements; CVPROD_AFVE_EURO and the intermediate GUI
		// values are not appended.
		return vettREG;
	}

	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// This and the following factory methods create a new instance on every call rather than
		// caching one.
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}

	protected TipologiaScorporo getTipologiaScorporo() {
		// Scorporo is the classic type, matching the classic value-splitting method returned
		// below.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		// Saving, computability and coefficient modules all come from the 2010 aggi specification
		// family.
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}

	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		// Values are split with the classic methodology.
		return new MetodologiaScorporaValoriClassico();
	}

}
