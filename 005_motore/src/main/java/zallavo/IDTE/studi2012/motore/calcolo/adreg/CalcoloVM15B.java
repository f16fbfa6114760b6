/*
 * Implements the calculation for study VM15B on top of Calcolo, reading inputs from the position
 * table through the inherited getters. getAD builds 13 discriminant variables, several of which
 * depend on how many local units have compiled B00401. getRegressione first sets the weighted
 * territorial clusters, then derives averaged differentials and per-territory surface shares to
 * build 19 regression variables. The element order in both Vectors is the only link to each
 * variable. Unlike VM15A, the discriminant, matrix, ventile and scorporo-coefficient modules are
 * given this calculator when they are built.
 */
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
 * Calcolatore ADRG per lo studio VM15B (Ottica,
 * fotografia).
 */
public class CalcoloVM15B extends Calcolo {

	/**
	 * The position table is handed to Calcolo, which may throw during setup.
	 */
	public CalcoloVM15B(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/* Descrizioni gruppi omogenei */
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Eight labels for the homogeneous groups, matched to a group only by array index.
		return new String[]{"Negozi di ottica aderenti a gruppi di acquisto, unioni volontarie, consorzi, cooperative",
              "Negozi di ottica",
              "Negozi con offerta rappresentata prevalentemente da materiale fotografico di consumo e servizio di sviluppo e stampa",
              "Imprese che operano con pi\u00f9 negozi di ottica",
              "Negozi di ottica di pi\u00f9 grandi dimensioni",
              "Negozi di fotografia con vendita prevalente di videocamere, macchine fotografiche e accessori",
              "Negozi di ottica organizzati in franchising/affiliati",
              "Negozi di fotografia con offerta estesa ai servizi fotografici e video riprese"};
	}

	/* Calcolo variabili sintetiche dell'analisi discriminante */
	@Override
	public Vector<Double> getAD() throws Exception {
		Vector<Double> variabiliAD = new Vector<Double>();

		double pond = getPonderazioneMesi();
				
		// Formula 93 applies when isCodFisc() holds and formula 94 otherwise; the result is then
		// floored at the weighting, so 0.3 with weighting 0.5 becomes 0.5.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(pond);
		double NUM_ADD = 0;		
		if(isCodFisc()){
			NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_93,posizione);
		}
		else{
			NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_94,posizione);
		}
		NUM_ADD = max(pond, NUM_ADD);
		variabiliAD.addElement(new Double(NUM_ADD));
		
		
		// The number of local units with B00401 compiled decides elements 2 to 5. With one unit of
		// 50 the elements are 50, the B00501 sum plus B14101, 0 and 0. With two units of 60 and 40
		// they are 0, 0, 100 and 1. With no units all four are 0.
		double CTR_VEN = getUnitaLocaliCompilate(new String[] { "B00401" });
		if (CTR_VEN == 1) {
			variabiliAD.addElement(getSommaUnitaLocali("B00401"));
		} else {
			variabiliAD.addElement(new Double(0));
		}

		if (CTR_VEN == 1) {
			variabiliAD.addElement(getSommaUnitaLocali("B00501") + getDoubleValue("B14101"));
		} else {
			variabiliAD.addElement(new Double(0));
		}

		double MLV_VEN_MQ = 0;
		if (CTR_VEN > 1) {
			MLV_VEN_MQ = getSommaUnitaLocali("B00401");
		}
		variabiliAD.addElement(MLV_VEN_MQ);

		// The flag stays 0 even with several units when their B00401 values sum to 0.
		if (MLV_VEN_MQ > 0) {
			variabiliAD.addElement(new Double(1));
		} else {
			variabiliAD.addElement(new Double(0));
		}

		variabiliAD.addElement(new Double(getDoubleValue("D00301")));
		variabiliAD.addElement(new Double(getDoubleValue("D00901")));
		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		// This interaction term is added before D02501 on its own; both keep fixed positions.
		variabiliAD.addElement(new Double(getDoubleValue("D02501") * getDoubleValue("D02101")));
		variabiliAD.addElement(new Double(getDoubleValue("D02501")));
		variabiliAD.addElement(new Double(getDoubleValue("D01101")));
		variabiliAD.addElement(new Double(getDoubleValue("D00401")));
		// D02601 multiplies the sum of D00101 and D00201, so a zero D02601 cancels the whole term.
		variabiliAD.addElement(new Double(getDoubleValue("D02601") * (getDoubleValue("D00101") + getDoubleValue("D00201"))));

		return variabiliAD;
	}

	/* Calcolo variabili sintetiche dell'analisi di regressione */
	@Override
	public Vector<Double> getRegressione() throws Exception {
		Vector<Double> variabiliReg = new Vector<Double>();
		
		// The territorial clusters computed on B00401 are passed to impostaTerrPonderata before
		// the territorial surface sums below are read.
		double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_COMTR, new String[] { "B00401" }, false, false);
		impostaTerrPonderata(TERPOND);
		
		
		// Only sums 1, 3, 4, 5 and 6 are taken; they feed CVP_CC14 and CVP_CC356 as shares of the
		// total B00401 surface.
		double P_CLC1 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",1,1); 
		double P_CLC3 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",3,3);
		double P_CLC4 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",4,4);
		double P_CLC5 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",5,5);
		double P_CLC6 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",6,6);
		
		double TOT_COSTI = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
                CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
                CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();
		
		// Here the services cost uses the getCeServiziEuroMax variant, whereas VM15A's element 3
		// uses getCeServiziEuro.
		double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(posizione);
		double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);
		
		double pond = getPonderazioneMesi();
		double NUM_UNITA_LOC_COMP = getUnitaLocaliCompilate(new String[] { "B00101" });
		double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(posizione);
		
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// Average differential over B00401 surfaces; a zero surface sum gives NaN here, and as in
		// VM15A it is reset to 0.
		double df2ret = CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2,"B00101",new String[] { "B00401" }, "B00401") / getSommaUnitaLocali("B00401"), 4);	
		if (Double.isNaN(df2ret)) {
			df2ret = 0;
		}
		
		
		
		double CV_PROD_POS_EURO = 0.0;
		// A KNNUCV of "-1" selects the computed delta value; otherwise the field is read through
		// getDoubleValue rather than parsed as text as in VM15A.
		if (posizione.get("KNNUCV")!=null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
		}
		else{
			CV_PROD_POS_EURO = new Double(getDoubleValue("KNNUCV")).doubleValue();
		}
		  		
		
		
		
		
		double VBS_RED_POS_POST = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO,"B00101",new String[] { "B00101" }, true), 4);
		
		// Formula 92 is floored at zero before formula 91 is added; the result is scaled by df2ret
		// for element 16.
		double SOCI_COL_N = max(numeroAddetti.calcola(numeroAddetti.FORMULA_92,getPosizione()), 0) +
		                           numeroAddetti.calcola(numeroAddetti.FORMULA_91,getPosizione());
		
		
		double SOCI_COL_RETR = SOCI_COL_N * df2ret;
		
		
		// The movable capital goods value is floored at zero, so the fractional powers in elements
		// 18 and 19 never see a negative base.
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0)).doubleValue();
		
		// The rental differential is averaged over the B00401 surfaces like df2ret, with NaN
		// likewise reset to 0.
		double df2afve = CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,"B00101",new String[] { "B00401" }, "B00401") / getSommaUnitaLocali("B00401"), 4);
		if (Double.isNaN(df2afve)) {
			df2afve = 0;
		}
		
		
		// Calcolo variabili di regressione
		variabiliReg.addElement(new Double(ALTS_CAN_OMAG_LIB_EURO));
		variabiliReg.addElement(new Double(CE_SERVIZI_EURO));
		variabiliReg.addElement(new Double(CE_SPS_DIP_EURO));
		// Seven caps on the same value, in this fixed order rather than by size: 200000 gives
		// 10000, 200000, 160000, 200000, 200000, 200000 and 90000.
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO, 10000)));
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO, 1500000)));
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO, 160000)));
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO, 260000)));
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO, 350000)));
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO, 700000)));
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO, 90000)));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO) * df2afve);
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		// The value is split by territorial surface share: a B00401 total of 100, sums 1 and 4 of
		// 30 and 20, and a value of 200000 give 200000 * 0.5 = 100000. A zero total yields 0
		// rather than dividing.
		double CVP_CC14 = getSommaUnitaLocali("B00401") == 0 ? 0 : (CV_PROD_POS_EURO * ((P_CLC1 + P_CLC4) / getSommaUnitaLocali("B00401")));
		variabiliReg.addElement(CVP_CC14);
		double CVP_CC356 = getSommaUnitaLocali("B00401") == 0 ? 0 : (CV_PROD_POS_EURO * (((P_CLC3 + P_CLC5) + P_CLC6)/ getSommaUnitaLocali("B00401")));
		variabiliReg.addElement(CVP_CC356);
		// D01701 and D01901 are read as percentages: 10 and 15 take 25% of the value.
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO * ((getDoubleValue("D01701")+getDoubleValue("D01901"))/100)));
		variabiliReg.addElement(new Double(SOCI_COL_RETR));
		variabiliReg.addElement(new Double(CE_SERVIZI_EURO + ALTS_CAN_OMAG_LIB_EURO));
		// Two fractional powers scaled by the weighting: a base of 10000 with weighting 1 gives
		// about 39.8 here and 100 on the next line.
		variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.4) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5) * getPonderazioneMesi()));
		
		return variabiliReg;
	}
	
	/**
	 * The Fisher discriminant, per-cluster regression matrices and direct ventile loader all
	 * receive this calculator when they are built.
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteFunzioneFisher(this);
	}

	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciRegrDirettoPerCluster(this);
	}

	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliDiretto(this);
	}

	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		// Scorporo is applied only on the regression side, using the 2011 aggi calculability and
		// coefficient modules with the no-approximation method.
		return TipologiaScorporo.SCORPORO_SOLO_REGRESSIONE;
	}

	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2011();
	}

	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2011(this);
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriNoApprox();
	}
}
