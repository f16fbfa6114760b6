/*
 * Computes the "correttivo 3" reduction for one taxpayer's study, from the field table passed to
 * the constructor. The constructor works out current variable costs and the larger of the 2009 and
 * 2010 variable costs, then reads the study's territorial file entry. Before getCorrettivoCrisi3
 * is called, callers set the territorial weights, the discriminant analysis and the two
 * calculation modules through the setters, because the coefficient readers receive those fields as
 * they stand. getCorrettivoCrisi3 checks applicability, derives VAR_CCI, turns it into a weighting
 * coefficient and a rigidity weight, and scales KGRIST by their capped product.
 */
package zallavo.IDTE.studi2012.motore.crisi;

import zallavo.IDTE.studi2012.libreria.gerico.GericoConstants;
import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.crisi.io.LettoreCoeffCorrettivi;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class CorrettivoCrisi3 extends CorrettivoCrisi implements GericoConstants {
	/**
	 * Twelve study codes for which the correction never applies; isStudioEscluso matches them
	 * ignoring case, with a separate rule for UK23U.
	 */
	private static Vector<String> studiEsclusi = new Vector<String>();
	/**
	 * Costi variabili storici: massimo tra i costi variabili 2009 e 2010
	 */
	protected double COSTI_VAR_STORICI = 0d;
	 
	/**
	 * Set only by setCostiVarStorici, so they stay 0 for excluded studies.
	 */
	protected double COSTI_VAR_2009 = 0d;
	protected double COSTI_VAR_2010 = 0d;
	
	/**
	 * Costi variabili dell'anno corrente
	 */
	protected double COSTI_VARIABILI = 0d;
	
	/**
	 * elenco dei file di territorialita' attribuiti ad ogni studio
	 */
	private Properties fileTerrList = new Properties();
	
	/**
	 * Per-cluster territorial weights passed to getCoeffPonderazioneTerr; null until
	 * setPonderazioneTerritoriale is called.
	 */
	private double[] ponderazioneTerritoriale = null;
	
	private Vector analisiDiscriminante = null;
	
	private String nomeFileTerr = "";
	
	private boolean isTerrComunale = false;
	
	private boolean isTerrRegionale = false;

	private String codComuneProvincia = "";
	
	private CalcoloDiscriminante mModuloCalcoloDiscriminante;

	private CaricatoreMatrici mModuloCaricatoreMatriciRegressione;
	
	static {
		studiEsclusi.add("UK23U");
		studiEsclusi.add("UK24U");
		studiEsclusi.add("UK25U");
		studiEsclusi.add("UK29U");
		studiEsclusi.add("VK01U");
		studiEsclusi.add("VK02U");
		studiEsclusi.add("VK03U");
		studiEsclusi.add("VK04U");
		studiEsclusi.add("VK05U");
		studiEsclusi.add("VK06U");
		studiEsclusi.add("VK17U");
		studiEsclusi.add("VK18U");
	}	
	/**
	 * For excluded studies both cost totals stay 0, so confrontoCostiVariabili is false (0 < 0);
	 * the territorial list is still loaded and parsed in either case.
	 */
	public CorrettivoCrisi3(Hashtable hashCampi) throws Exception {
		super(hashCampi,"CORR3");	
		
		if (isStudioEscluso(hashCampi.get("CodiceStudio").toString())) {
			COSTI_VARIABILI = 0d;
			COSTI_VAR_STORICI = 0d;
			trace("----- correttivo 3 -------- ");
			trace("correttivo non applicabile, studio escluso");
		} else {
			COSTI_VARIABILI = setCostiVariabili();
			COSTI_VAR_STORICI = setCostiVarStorici(); 
			trace("----- inizio correttivo 3 -------- ");
			trace("Costi variabili 2011   : " + COSTI_VARIABILI);
			trace("Costi storici 2010\t  : " + COSTI_VAR_2010);
			trace("Costi storici 2009\t  : " + COSTI_VAR_2009);
			trace("Costi var storici \t  : " + COSTI_VAR_STORICI);
			trace("Ric. puntuale rif.: " + CalcoliUtili.getDoubleValue("KNRIST", hashCampi));
		}
		
		// Must precede leggiParametriTerritorialita, which looks up the study code in this list.
		fileTerrList.load(new LettoreRisorse().creaInputStreamDaJar(SystemPath.FILE_CORRETTIVO_CRISI3_LISTA_FILE_TER));
		
		leggiParametriTerritorialita();

	}
	/**
	 * Calcola il valore dei costi variabili per le Imprese
	 * @param QF_ACQ_EURO
	 * @param QF_PRODSER_EURO
	 * @param QF_EI_PRIME_EURO
	 * @param QF_RF_PRIME_EURO
	 * @param QF_EI_ART93_EURO
	 * @param QF_RF_ART93
	 * @param QF_SERVIZI_EURO
	 * @param QF_CST_SERVIZIO_EURO
	 * @return
	 */
	private double formulaVarCostiGeneraleImpresa (
			double QF_ACQ_EURO,
			double QF_PRODSER_EURO,
			double QF_EI_PRIME_EURO,
			double QF_RF_PRIME_EURO,
			double QF_EI_ART93_EURO,
			double QF_RF_ART93,
			double QF_SERVIZI_EURO,
			double QF_CST_SERVIZIO_EURO) 
	{
		// Only the goods part (purchases and inventory changes) is clamped at zero; services are
		// added afterwards unclamped. Example: purchases 100, opening stock 20, closing stock 150
		// gives -30, clamped to 0, plus services 50 and 10 gives 60.
		double costiVar = Math.max( QF_ACQ_EURO
								+ QF_PRODSER_EURO
								+ QF_EI_PRIME_EURO
								- QF_RF_PRIME_EURO
								+ QF_EI_ART93_EURO
								- QF_RF_ART93, 0d)
						+ QF_SERVIZI_EURO 
						+ QF_CST_SERVIZIO_EURO;
		return costiVar;
	}

	/**
	 * Calcola il valore dei costi variabili per i Lavoratori Autonomi 
	 * @param QG_COMP_TERZ_EURO
	 * @param QG_CONS_EURO
	 * @param QG_ALTRO_SPS_EURO
	 * @return
	 */
	private double formulaVarCostiGeneraleAutonomo (
			double QG_COMP_TERZ_EURO,
			double QG_CONS_EURO,
			double QG_ALTRO_SPS_EURO) 
	{
		// Plain sum of third-party fees, consumption and other expenses, with no clamping.
		double costiVar = QG_COMP_TERZ_EURO
						+ QG_CONS_EURO 
						+ QG_ALTRO_SPS_EURO;
		return costiVar;
	}
	
	/**
	 * Calcola il valore dei costi variabili 2011 delle attività
	 * @return costi variabili 2011
	 * @throws Exception
	 */
	private double setCostiVariabili() throws Exception {
		double costi = 0d;
		
		// Lavoratori Autonomi
		if (tipoReddito == 2) {
			double G07 = 0d;
			double G08 = 0d;
			double G09 = 0d;
			
			G07 = CalcoliUtili.getDoubleValue("G_COMPENSI_TERZI", hashCampi);
			G08 = CalcoliUtili.getDoubleValue("G_CONSUMI", hashCampi);
			G09 = CalcoliUtili.getDoubleValue("G_ALTRE_SPESE", hashCampi);
			costi = formulaVarCostiGeneraleAutonomo(G07,G08,G09);
		}
		// Imprese
		else {
			double F16 = 0d;
			double F17 = 0d;
			F16 = CalcoliUtili.getDoubleValue("SPESE_ACQ_SER", hashCampi);
			F17 = CalcoliUtili.getDoubleValue("ALTRI_COSTI_SERV", hashCampi);
			// Current-year business costs come from the shared CalcoliUtili helper instead of
			// formulaVarCostiGeneraleImpresa, with the two service fields added on top.
			costi = CalcoliUtili.getCvProdCondDeltaArt93SenzaMaggMag(hashCampi) + F16 + F17;
		}
		return costi;
	}

	/**
	 * Calcola i costi variabili 2009 e 2010 delle attività
	 * @return il massimo tra i costi 2009 e 2010
	 * @throws Exception
	 */
	private double setCostiVarStorici() throws Exception {

		// Fills the per-year fields as a side effect so the constructor can trace them; the result
		// is the larger of the two.
		COSTI_VAR_2009 = calcolaCostiVarAnnualitaPregressa("2009"); 
		COSTI_VAR_2010 = calcolaCostiVarAnnualitaPregressa("2010"); 

		return Math.max(COSTI_VAR_2009, COSTI_VAR_2010);
	}
	
	/**
	 * Calcola il valore dei costi variabili per le attività nell'anno indicato
	 * @param anno
	 * @return costi variabili
	 * @throws Exception
	 */
	private double calcolaCostiVarAnnualitaPregressa(String anno) throws Exception {
		
		double costi = 0d;		
		
		// Lavoratori Autonomi
		if (tipoReddito == 2) {
			// Field keys are built as base name, underscore and year, e.g. "QG_CONS_EURO_2009".
			double QG_COMP_TERZ_EURO = CalcoliUtili.getDoubleValue("QG_COMP_TERZ_EURO".concat("_".concat(anno)), hashCampi);
			double QG_CONS_EURO = CalcoliUtili.getDoubleValue("QG_CONS_EURO".concat("_".concat(anno)), hashCampi);
			double QG_ALTRO_SPS_EURO = CalcoliUtili.getDoubleValue("QG_ALTRO_SPS_EURO".concat("_".concat(anno)), hashCampi);

			costi = formulaVarCostiGeneraleAutonomo(
					QG_COMP_TERZ_EURO, QG_CONS_EURO,	QG_ALTRO_SPS_EURO);
			
		}
		// Imprese
		else {
			double QF_ACQ_EURO = CalcoliUtili.getDoubleValue("QF_ACQ_EURO".concat("_".concat(anno)), hashCampi);
			double QF_PRODSER_EURO = CalcoliUtili.getDoubleValue("QF_PRODSER_EURO".concat("_".concat(anno)), hashCampi);
			double QF_EI_PRIME_EURO = CalcoliUtili.getDoubleValue("QF_EI_PRIME_EURO".concat("_".concat(anno)), hashCampi);
			double QF_RF_PRIME_EURO = CalcoliUtili.getDoubleValue("QF_RF_PRIME_EURO".concat("_".concat(anno)), hashCampi);
			double QF_EI_ART93_EURO = CalcoliUtili.getDoubleValue("QF_EI_ART93_EURO".concat("_".concat(anno)), hashCampi);
			// The local variable drops the _EURO suffix, but the key read is
			// QF_RF_ART93_EURO_<anno>.
			double QF_RF_ART93 = CalcoliUtili.getDoubleValue("QF_RF_ART93_EURO".concat("_".concat(anno)), hashCampi);
			double QF_SERVIZI_EURO = CalcoliUtili.getDoubleValue("QF_SERVIZI_EURO".concat("_".concat(anno)), hashCampi);
			double QF_CST_SERVIZIO_EURO = CalcoliUtili.getDoubleValue("QF_CST_SERVIZIO_EURO".concat("_".concat(anno)), hashCampi);
			
			costi = formulaVarCostiGeneraleImpresa(
					QF_ACQ_EURO, QF_PRODSER_EURO,
					QF_EI_PRIME_EURO, QF_RF_PRIME_EURO, QF_EI_ART93_EURO, QF_RF_ART93,
					QF_SERVIZI_EURO, QF_CST_SERVIZIO_EURO);
		}
		
		return costi;
	}
	
	/**
	 * se COEFF_CORR3 < 0 il coeff_pond e' il minimo tra
	 * (VAR_CCI * COEFF_CORR3) / (1 + VAR_CCI + VAR_CCI * COEFF_CORR3) e -COEFF_CORR3,
	 * altrimenti vale 0
	 * @param VAR_CCI
	 * @return coeff_pond
	 * @throws Exception
	 */
	private double getCoeffPondCrisi(double VAR_CCI) throws Exception {
		
		double COEFF_STR = 0d;
		double COEFF_TER = 0d;
		double COEFF_CORR3 = 0d;		
		double coeff_pond = 0d;
				
		COEFF_STR = getCoeff_str();
		COEFF_TER = getCoeff_ter();
		
		// The structural coefficient (cluster-based) and the territorial one are summed; only a
		// negative total yields a nonzero weight.
		COEFF_CORR3 = COEFF_STR + COEFF_TER;
		
		if (COEFF_CORR3 < 0d) {
			// Example: VAR_CCI -0.2 and COEFF_CORR3 -0.5 give 0.1 / (1 - 0.2 + 0.1) = 0.111, which
			// is below 0.5, so coeff_pond is 0.111. The -COEFF_CORR3 bound caps the result at the
			// coefficient's magnitude.
			coeff_pond =  Math.min( (VAR_CCI * COEFF_CORR3) / (1 + VAR_CCI + (VAR_CCI * COEFF_CORR3)) , - COEFF_CORR3);
		} else {
			coeff_pond = 0d;
		}
		trace("COEFF_STR: " + COEFF_STR);
		trace("COEFF_TER: " + COEFF_TER);
		trace("COEFF_CORR3: " + COEFF_CORR3);
		trace("Ric. dich. Anno Corrente   : " + RIC_CONG_ANNO_CORRENTE);
		
		trace("Coeff_pond -> Math.min((VAR_CCI * COEFF_CORR3)/ (1 + VAR_CCI + VAR_CCI * COEFF_CORR3), -COEFF_CORR3): " + coeff_pond);
		
		return coeff_pond;
	}

	
	private double calcolaVAR_CCI() throws Exception{
		double VAR_CCI = 0d;
		double VAR_CCS = 0d;
		double VAR_CST = 0d;

		// Relative change of current costs against the historical maximum; called only after
		// isCrisiApplicabile, where current costs are below the historical ones, so the value is
		// negative. Example: 80 against 100 gives -0.2.
		VAR_CST = (COSTI_VARIABILI - COSTI_VAR_STORICI) / COSTI_VAR_STORICI;
		
		// leggo il file di ponderazione o calcolo il cluster 
		String nomeFile = super.discriminaFileCorr2PerTipologia();
		
		LettoreCoeffCorrettivi lettore = new LettoreCoeffCorrettivi(nomeFile);
		
		VAR_CCS = lettore.getVarCCSPonderazioneCluster(hashCampi, numeroCluster, analisiDiscriminante,
														mModuloCalcoloDiscriminante, mModuloCaricatoreMatriciRegressione);
									
		// VAR_CCI is the shortfall of the taxpayer's cost change below the cluster-weighted one
		// and is never positive. Example: VAR_CST -0.2, VAR_CCS -0.05 gives -0.15; if VAR_CST is
		// -0.03 the result is 0.
		if (VAR_CST < VAR_CCS)
			VAR_CCI = VAR_CST - VAR_CCS;
		else
			VAR_CCI = 0d;
		
		trace("VAR_CST -> (COSTI_VARIABILI - COSTI_VAR_STORICI) / COSTI_VAR_STORICI " + VAR_CST);
		trace("VAR_CCS: " + VAR_CCS);
		trace("VAR_CCI: " + VAR_CCI);
		return VAR_CCI;
	}
	
	private double getCoeff_ter() throws Exception {
		double coeff = 0d;
		
		// nome studio
		String codiceStudio = hashCampi.get("CodiceStudio").toString();
		
		// leggo il file di ponderazione o calcolo il cluster 
		String nomeFile = discriminaFileCorr3PerTipologia(false);
		
		LettoreCoeffCorrettivi lettore = new LettoreCoeffCorrettivi(nomeFile);
		
		// Relies on ponderazioneTerritoriale having been set beforehand through
		// setPonderazioneTerritoriale.
		coeff = lettore.getCoeffPonderazioneTerr(codiceStudio, ponderazioneTerritoriale);
		
		return coeff;
	}
	
	private double getCoeff_str() throws Exception {
		double coeff = 0d;
		
		// leggo il file di ponderazione o calcolo il cluster 
		String nomeFile = discriminaFileCorr3PerTipologia(true);
		
		LettoreCoeffCorrettivi lettore = new LettoreCoeffCorrettivi(nomeFile);
		
		// Uses the cluster number from the parent and the discriminant data and modules supplied
		// through the setters.
		coeff = lettore.getCoeffPonderazioneCluster(hashCampi, numeroCluster, analisiDiscriminante,
														mModuloCalcoloDiscriminante, mModuloCaricatoreMatriciRegressione);
		
		return coeff;
	}
	
	/**
	 * Se non ci sono le condizioni per applicare il correttivo, l'ammontare del correttivo stesso viene settato a zero.
	 * In caso contrario, viene calcolato in base alla formula seguente:
	 * <br>ABB_CORR3 := RIC_TEO * Math.min(coeff_pond * peso_rigidità, 1);
	 * <br>Se ABB_CORR3 negativo -> ABB_CORR3 := 0d;
	 * @return l'ammontare del correttivo
	 * @throws Exception
	 */
	public double getCorrettivoCrisi3() throws Exception {
		
		// KGRIST is the theoretical revenue that the capped factor scales.
		double RIC_TEO = CalcoliUtili.getDoubleValue("KGRIST", hashCampi);
		double coeff_pond = 0d;
		double peso_rigidita = 0d;
		double ABB_CORR3 = 0d; // l'ammontare del correttivo

		if (isCrisiApplicabile()) {
			double VAR_CCI = calcolaVAR_CCI();
			coeff_pond = getCoeffPondCrisi(VAR_CCI);
			peso_rigidita = calcolaPesoRigidita(VAR_CCI);		
			// The factor is capped at 1, so for a positive RIC_TEO the correction never exceeds
			// it. Example: VAR_CCI -0.15, COEFF_CORR3 -0.5 gives coeff_pond 0.0811 and weight
			// 1.1618, product 0.0942; with RIC_TEO 200000 the correction is about 18840.
			ABB_CORR3 = RIC_TEO * Math.min(coeff_pond * peso_rigidita,1d);
			
			trace("Correttivo 3 applicabile");
			trace("coeff_pond " + coeff_pond);
			trace("peso_rigidita " + peso_rigidita );
			trace("ABB_CORR3 --> RIC_TEO * Math.min(coeff_pond*peso_rigidita,1d) = " + ABB_CORR3);
		}
		
		trace("RIC_TEO   : " + RIC_TEO);
		trace("ABB_CORR3 : " + ABB_CORR3);
		
		// Clamped at zero so a negative RIC_TEO or factor cannot yield a negative correction; when
		// not applicable the value is already 0.
		return Math.max(ABB_CORR3, 0d);
	}
	
	private double calcolaPesoRigidita(double VAR_CCI) throws Exception {
		double peso_rigidita = 0d;
		
		// VAR_CCI is at most 0, so exp(-VAR_CCI) is at least 1; the weight rises with the
		// shortfall and reaches the 1.5 cap once VAR_CCI drops below about -0.405. Example: -0.15
		// gives 1.1618.
		peso_rigidita = Math.min(Math.exp(-VAR_CCI), 1.5);

		trace("VAR_CCI: " + VAR_CCI);
		trace("peso_rigidit\u00e0: " + peso_rigidita );
		
		return peso_rigidita;

	}
	
	@Override
	public boolean isCrisiApplicabile() throws Exception {

		String codiceStudio = hashCampi.get("CodiceStudio").toString();
		
		// se lo stdio è esluso ritorna falso
		if (isStudioEscluso(codiceStudio)) {
			return false;
		}
		/*
		 * il correttivo é attivabile se sono VERI i seguenti punti:
		 * 	1) >COSTI_VARIABILI < COSTI_VAR_STORICI
		 * 	2) Operatore con posizione non congrua
		 */
		
		if (confrontoCostiVariabili() && !isCongruoNormalita()) {
			return true;
		} else {
			// Re-evaluates both conditions only to state in the trace which one failed.
			trace("Correttivo 3 non applicabile: posizione " + (!isCongruoNormalita() ? "non " : "") + "congrua, " 
					+ ">COSTI_VARIABILI < COSTI_VAR_STORICI" + (!confrontoCostiVariabili() ? "non " : "") + "soddisfatto" );			
		}
		return false;
	}

	private boolean confrontoCostiVariabili() {
		boolean esito = (COSTI_VARIABILI < COSTI_VAR_STORICI);
		return esito;
	}
	
	private void leggiParametriTerritorialita() throws Exception {

		// Each entry holds a territorial file base name, optionally followed by '*' and a
		// municipality or province code; for instance "abc*042" yields nomeFileTerr "abc.txt" and
		// codComuneProvincia "042". The study code needs an entry with at least one token, since
		// nextToken is called without a check.
		String paramString = fileTerrList.getProperty(hashCampi.get("CodiceStudio").toString());

		StringTokenizer tokenizer = new StringTokenizer(paramString, "*");

		//nome file
		nomeFileTerr = tokenizer.nextToken() + ".txt";

		// controllo la codifica
		if (nomeFileTerr.equalsIgnoreCase(SystemPath.FILE_GENTR) || nomeFileTerr.equalsIgnoreCase(SystemPath.FILE_COMTR)) {
			isTerrComunale = true;
			trace("Terr Comunale: " + nomeFileTerr);
		}
			
		else if (nomeFileTerr.equalsIgnoreCase(SystemPath.FILE_SGPROVTR) || nomeFileTerr.equalsIgnoreCase(SystemPath.FILE_SM21TER)) {
			isTerrComunale = false;
			trace("Terr Provinciale: " + nomeFileTerr);
		}
		else if (nomeFileTerr.equalsIgnoreCase("genreg.txt")) {
			isTerrRegionale = true;
			trace("Terr Regionale: " + nomeFileTerr);
		}

		if (tokenizer.hasMoreTokens()) {
			codComuneProvincia = tokenizer.nextToken();
			trace("codComuneProvincia: " + codComuneProvincia);
		}
	}

	public void setPonderazioneTerritoriale(double[] TERPOND) {
		this.ponderazioneTerritoriale = TERPOND;
	}
	
	public String getNomeFileTerr() {
		return nomeFileTerr;
	}

	public boolean isTerrComunale() {
		return isTerrComunale;
	}

	public boolean isTerrRegionale() {
		return isTerrRegionale;
	}

	public String getCodComuneProvincia() {
		return codComuneProvincia;
	}

	public void setAnalisiDiscriminante(Vector analisiDiscriminante) {
		this.analisiDiscriminante = analisiDiscriminante;
	}
		

	/**
	 * Tali studi sono esclusi dall'applicazione del correttivo per la crisi
	 * @param codiceStudio
	 * @return
	 */
	private boolean isStudioEscluso(String codiceStudio) {
		boolean esito = false;
		// Case-insensitive match against the fixed list; the loop continues after a match, so a
		// later miss cannot reset the result.
		for (int i=0; i<studiEsclusi.size(); i++) {
			if (studiEsclusi.get(i).equalsIgnoreCase(codiceStudio)) // codici fissi
				esito = true; 
		}
		// Overrides the list for UK23U (exact case only): excluded for self-employed income,
		// applied to businesses.
		if (codiceStudio.equals("UK23U")) {
			if (tipoReddito == 2) // lavoro autonomo
				esito = true;
			else // imprese
				esito = false;
		}
		return esito;
	}
	
	/**
	 * Descrizione del correttivo; per alcuni studi si applica
	 * il coefficiente congiunturale territoriale.
	 */
	public static String getDescrizione(String codiceStudio) {
		// Seven study codes get the description mentioning the territorial coefficient; every
		// other code gets the plain description.
		if (codiceStudio.equalsIgnoreCase("UD07A") || codiceStudio.equalsIgnoreCase("UD07B") ||
			codiceStudio.equalsIgnoreCase("UD08U") || codiceStudio.equalsIgnoreCase("UD13U") ||
			codiceStudio.equalsIgnoreCase("UD14U") || codiceStudio.equalsIgnoreCase("UD18U") ||
			codiceStudio.equalsIgnoreCase("UM05U")) { 
			return "Correttivo congiunturale individuale (applicazione del coefficiente congiunturale territoriale)";
		} else 				
		return "Correttivo congiunturale individuale";
	}

	public double[] getClustersGenReg() throws Exception {
		// Five regional cluster probabilities, built from percentage fields by ClusterRegionali;
		// the fourth is always 0.
		double[] TERPOND = new double[5];
		
		ClusterRegionali clusterRegionali = new ClusterRegionali(hashCampi);
		TERPOND[0] = clusterRegionali.getProbClusterUno();
		TERPOND[1] = clusterRegionali.getProbClusterDue();
		TERPOND[2] = clusterRegionali.getProbClusterTre();
		TERPOND[3] = clusterRegionali.getProbClusterQuattro();
		TERPOND[4] = clusterRegionali.getProbClusterCinque();
		
		return TERPOND;
	}
	
	
	/**
	 * Holds a reference to the field table and adds groups of percentage fields, dividing by 100
	 * to get a probability. Example: C03801 = 30 and C03401 = 20 give 0.5 for the first cluster.
	 */
	class ClusterRegionali {
		Hashtable hc = null;
		
		ClusterRegionali(Hashtable hashCampi) {
			hc = hashCampi;
		}
		
		public double getProbClusterUno() throws Exception {
			double prob = CalcoliUtili.getDoubleValue("C03801", hc) + CalcoliUtili.getDoubleValue("C03401", hc);
			return prob/100;
		}
		public double getProbClusterDue() throws Exception {
			double prob = CalcoliUtili.getDoubleValue("C04601", hc) + CalcoliUtili.getDoubleValue("C04501", hc) + 
					CalcoliUtili.getDoubleValue("C04701", hc) + CalcoliUtili.getDoubleValue("C04801", hc) + 
					CalcoliUtili.getDoubleValue("C05201", hc) + CalcoliUtili.getDoubleValue("C05101", hc);
			return prob/100;
		}
		public double getProbClusterTre() throws Exception {
			double prob = CalcoliUtili.getDoubleValue("C04001", hc) + CalcoliUtili.getDoubleValue("C04401", hc) + 
					CalcoliUtili.getDoubleValue("C03901", hc) + CalcoliUtili.getDoubleValue("C03501", hc) + 
					CalcoliUtili.getDoubleValue("C04301", hc) + CalcoliUtili.getDoubleValue("C03301", hc) + 
					CalcoliUtili.getDoubleValue("C04101", hc) + CalcoliUtili.getDoubleValue("C03601", hc) + 
					CalcoliUtili.getDoubleValue("C04201", hc) + CalcoliUtili.getDoubleValue("C03701", hc); 
			return prob/100;
		}
		
		public double getProbClusterQuattro() throws Exception {
			// No fields feed the fourth cluster, so its probability is fixed at 0.
			return 0d;
		}
		
		public double getProbClusterCinque() throws Exception {
			double prob = CalcoliUtili.getDoubleValue("C04901", hc) + CalcoliUtili.getDoubleValue("C05001", hc);
			return prob/100;
		}

	}
	/**
	 * Must be set before getCorrettivoCrisi3, since getCoeff_str and calcolaVAR_CCI pass this
	 * module to the coefficient reader.
	 */
	public void setModuloCalcoloDiscriminante(CalcoloDiscriminante moduloCalcoloDiscriminante) {
		mModuloCalcoloDiscriminante = moduloCalcoloDiscriminante;
	}
	public void setModuloCaricatoreMatriciRegressione(CaricatoreMatrici moduloCaricatoreMatriciRegressione) {
		mModuloCaricatoreMatriciRegressione = moduloCaricatoreMatriciRegressione;
	}

}
