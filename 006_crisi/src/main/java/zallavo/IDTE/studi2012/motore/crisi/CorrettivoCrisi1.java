package zallavo.IDTE.studi2012.motore.crisi;

import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;
import zallavo.IDTE.studi2012.libreria.gerico.GericoConstants;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.v8e1moto.Motore;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Classe Java per calcolare i correttivi crisi 1 attualmente gestiti sono:
 * VG68U 
 * VG72A 
 * VG72B 
 * VK21U
 */
public class CorrettivoCrisi1 extends CorrettivoCrisi implements GericoConstants 
{
	private double RICAVI = 0;
	private Calcolo mCalcolo;
	/**
	 * One coefficient per VG68U cluster, in cluster order; the index must match the probability
	 * vector from the discriminant analysis.
	 */
	private final static List<Double> VG68U_COEFFTRA = new ArrayList<Double>();

	private static Hashtable<String, String> correttivo1;
	
	// valori dei coeff_tra per ciascun cluster dello studio VG68U
	static {
		// 28 entries; more probabilities than this would throw IndexOutOfBoundsException in
		// calcolaCorrettivoVG68U.
		VG68U_COEFFTRA.add(0.1);
		VG68U_COEFFTRA.add(0.4);
		VG68U_COEFFTRA.add(0.0);
		VG68U_COEFFTRA.add(0.2);
		VG68U_COEFFTRA.add(0.0);
		VG68U_COEFFTRA.add(0.4);
		VG68U_COEFFTRA.add(0.0);
		VG68U_COEFFTRA.add(0.0);
		VG68U_COEFFTRA.add(0.5);
		VG68U_COEFFTRA.add(0.3);
		VG68U_COEFFTRA.add(0.4);
		VG68U_COEFFTRA.add(0.15);
		VG68U_COEFFTRA.add(0.15);
		VG68U_COEFFTRA.add(0.0);
		VG68U_COEFFTRA.add(0.1);
		VG68U_COEFFTRA.add(0.4);
		VG68U_COEFFTRA.add(0.1);
		VG68U_COEFFTRA.add(0.1);
		VG68U_COEFFTRA.add(0.2);
		VG68U_COEFFTRA.add(0.0);
		VG68U_COEFFTRA.add(0.1);
		VG68U_COEFFTRA.add(0.0);
		VG68U_COEFFTRA.add(0.1);
		VG68U_COEFFTRA.add(0.15);
		VG68U_COEFFTRA.add(0.15);
		VG68U_COEFFTRA.add(0.1);
		VG68U_COEFFTRA.add(0.1);
		VG68U_COEFFTRA.add(0.0);
		
		correttivo1 = new Hashtable<String, String>();
		
		correttivo1.put("VG68U", "Correttivo familiare con funzioni di segreteria, credito d’imposta per caro petrolio e incremento del costo del carburante e dei lubrificanti");
		correttivo1.put("VG72A", "Correttivo per l'incremento del costo del carburante");
		correttivo1.put("VG72B", "Correttivo per l'incremento del costo del carburante");
		correttivo1.put("VK21U", "Correttivo odontoiatria sociale");
	}

	/**
	 * Consrtuttore della classe, istanzia e inizializza la classe:
	 * 
	 * 
	 * @param calcolo
	 *            modulo di calcolo dello studio
	 * @param hashCampi
	 *            Hashtable associata a un cliente dell'erp
	 * @throws Exception
	 */
	public CorrettivoCrisi1(Calcolo calcolo, Hashtable hashCampi) throws Exception {
		super(hashCampi, "CORR1");
		
		// Same value as RIC_CONG_ANNO_CORRENTE, kept in a separate field.
		RICAVI = CalcoliUtili.getRicavi(hashCampi); // ricavi/Compensi
													// contabili/dichiarati
		mCalcolo = calcolo;
	}

	/**
	 * Restituisce il correttivo crisi 1 in base al codice studio
	 * 
	 * @return valore del correttivo crisi 1 per il contribuente
	 * @throws Exception
	 */
	public double getCorrettivoCrisi1() throws Exception {
		double corr = 0.0;

		String studio = hashCampi.get("CodiceStudio").toString();

		// Unknown studies or non-applicable positions return 0.
		if (isCrisiApplicabile()) {

			if (studio.equalsIgnoreCase("VG68U")) {
				corr = calcolaCorrettivoVG68U();
			} else if (studio.equalsIgnoreCase("VG72A")) {
				corr = calcolaCorrettivoVG72A();
			} else if (studio.equalsIgnoreCase("VG72B")) {
				corr = calcolaCorrettivoVG72B();
			} else if (studio.equalsIgnoreCase("VK21U")) {
				corr = calcolaCorrettivoVK21U(); 
			}
		}
		return corr;
	}

	private double calcolaCorrettivoVK21U() throws Exception {

		/**
		 * Correttivo Odontoiatri Sociali:
		 * D061 * [(KNRIST - ricavi convenzionati) / (RICAVI - ricavi convenzionati) - 1]
		 * con ricavi convenzionati = (D021/100) * RICAVI
		 */
		
		double corr = 0.0;

		double ricaviSociale = CalcoliUtili.getDoubleValue("D06101_NEW", hashCampi);
		double ricaviClientelaConvenz = ((CalcoliUtili.getDoubleValue("D02101", hashCampi)) / 100) * RICAVI;		
		// If D02101 is 100 the denominator is zero, giving infinity or NaN. Example: RICAVI 1000,
		// D02101 20, KNRIST 1200, D06101_NEW 100 gives 100 * ((1200-200)/(1000-200) - 1) = 25.
		corr = (ricaviSociale * (((CalcoliUtili.getDoubleValue("KNRIST", hashCampi) - ricaviClientelaConvenz) /
							      (RICAVI - ricaviClientelaConvenz)) - 1));
		return corr;
	}

	/**
	 * Il correttivo e' la differenza tra la stima dei ricavi corrente (KGRIST)
	 * e quella ricalcolata in regressione con il marcatore del correttivo.
	 * 
	 * @return valore del correttivo
	 * @throws Exception
	 */
	private double calcolaCorrettivoInRegressione() throws Exception {
		double corr = 0.0;
		double RIC_TEO = CalcoliUtili.getDoubleValue("KGRIST", hashCampi);
		double RIC_TEO_CORR = ricalcola("FLAG_MARCATORE_1");

		// Positive when the marker lowers the regression estimate.
		corr = RIC_TEO - RIC_TEO_CORR;

		return corr;
	}

	private double calcolaCorrettivoVG68U() throws Exception {

		// PROB_CLUSTER : probabilità di appartenenza al cluster i
		// COEFF_TRA     : coefficiente per la trasposizione dell'incremento di costo
		//                del carburante, media dei coefficienti dei cluster
		//                pesata con le probabilità di appartenenza.

		double RIC_TEO = CalcoliUtili.getDoubleValue("KGRIST", hashCampi);
		// Regression estimate without the corrector marker; used unchanged when the fuel flag is
		// off.
		double Ricavo_TEO2009 = ricalcola("FLAG_MARCATORE_1");
		double RIC_TEO_CORR = Ricavo_TEO2009; //se non ho il correttivo il ricavo prima e dopo il correttivo
												// è identico
		
		// Flag crisi carburanti SI=1 NO=0
		double x00501 = CalcoliUtili.getDoubleValue("QX_CORRETTIVO_CARBURANTE_SN", hashCampi);

		if (x00501 > 0) {
			// Vector cluster, rappresenta le probabilità di appartenneza ai vari cluster
			Vector<Double> probabilita = calcolaProbabilitaAppartenenzaCluster(mCalcolo); 
			double COEFF_TRA = 0;
			for (int index = 0; index < probabilita.size(); index++) {
				// Weighted mean of the cluster coefficients, e.g. probabilities 0.5 and 0.5 on the
				// first two clusters give 0.5*0.1 + 0.5*0.4 = 0.25.
				COEFF_TRA += probabilita.get(index) * VG68U_COEFFTRA.get(index);
			}
			//CARB_IMPOSTA = max(D046 - credito d'imposta caro petrolio, 0) 
			double d46 = CalcoliUtili.getDoubleValue("D04601", hashCampi);
			double QX_CREDITO_IMPOSTA_PETR_EURO = CalcoliUtili.getDoubleValue("QX_CREDITO_IMPOSTA_PETR_EURO", hashCampi);
			// The tax credit can never push the fuel cost below zero.
			double CARB_IMPOSTA = Math.max(d46 - QX_CREDITO_IMPOSTA_PETR_EURO,0);
			
			// Takes out the 1.3294 price increase, e.g. 13294 becomes 10000, so DELTACARB2 = 3294.
			double CARB_2009 = CARB_IMPOSTA / 1.3294;

			double DELTACARB2 = CARB_IMPOSTA - CARB_2009;

			// Cannot be negative because CARB_IMPOSTA is at least 0; this check is a guard.
			if (DELTACARB2 < 0) {
				DELTACARB2 = 0;
			}

			double Ric_DeltaCarb2 = COEFF_TRA * DELTACARB2;

			RIC_TEO_CORR = Ricavo_TEO2009 + Ric_DeltaCarb2;
		}
		double correttivo = RIC_TEO - RIC_TEO_CORR;
		return correttivo;
	}

	private double calcolaCorrettivoVG72A() throws Exception {
		return calcolaCorrettivoInRegressione();
	}

	private double calcolaCorrettivoVG72B() throws Exception {
		return calcolaCorrettivoInRegressione();
	}

	@Override
	public boolean isCrisiApplicabile() throws Exception {
		String studio = hashCampi.get("CodiceStudio").toString(); 
		if (studio.equalsIgnoreCase("VG68U"))
		{
			return isCrisiApplicabileVG68U();
		} 
		else if (studio.equalsIgnoreCase("VG72A"))
		{
			return isCrisiApplicabileVG72A();
		} 
		else if (studio.equalsIgnoreCase("VG72B"))
		{
			return isCrisiApplicabileVG72B();
		}
		else if (studio.equalsIgnoreCase("VK21U"))
		{
			return isCrisiApplicabileVK21U();
		}

		this.trace("Correttivo non applicabile");
		return false;
	}
	
	
	private boolean isNonCongruo() throws Exception
	{
		// Congruity is computed up to three times here; each call reads the same inputs and gives
		// the same result.
		this.trace("Correttivo " + (isCongruoNormalita() ? "non " : "") + "applicabile: posizione " + (!isCongruoNormalita() ? "non " : "") +  "congrua");
		return !isCongruoNormalita();
	}


	private boolean isCrisiApplicabileVG68U() throws Exception
	{
		return isNonCongruo();
	}

	private boolean isCrisiApplicabileVG72A() throws Exception
	{
		return isNonCongruo();
	}

	private boolean isCrisiApplicabileVG72B() throws Exception
	{
		return isNonCongruo();
	}

	private boolean isCrisiApplicabileVK21U() throws Exception 
	{
		boolean isOdontSociale = false; 
		boolean isRicaviSociale = false; 
		
		/**
		 * Flag Odontoiatria Sociale
		 */
		isOdontSociale = CalcoliUtili.getDoubleValue("QX_ODONT_SOCIALE_SN", hashCampi) == 1;
		
		//Ricavi Sociali
		double ricaviSociale = CalcoliUtili.getDoubleValue("D06101_NEW", hashCampi);
		double percClientelaConvenz = CalcoliUtili.getDoubleValue("D02101", hashCampi);
		// Social revenue must be positive and no more than the non-agreement share, e.g. RICAVI
		// 1000 and D02101 20 gives a limit of 800.
		isRicaviSociale = ricaviSociale > 0 && ricaviSociale <= ((1-(percClientelaConvenz/100))*RICAVI);   

		this.trace("posizione " + (!isCongruoNormalita() ? "non " : "") +  "congrua");
		this.trace("Flag Odontoiatria Sociale(X01501): " + isOdontSociale);
		this.trace("Condizione2: "+isRicaviSociale);

		if (!isCongruoNormalita() && isRicaviSociale && isOdontSociale) {
			return true;
		} else
			return false;
	}
	
	public static String getDescrizione(String studio)
	{
		// Lookup is case-sensitive, unlike the study checks elsewhere, which ignore case.
		if (correttivo1.containsKey(studio))
		{
			return correttivo1.get(studio);
		}
		else
			throw new IllegalArgumentException("Errore: il correttivo crisi 1 non e' previsto per lo studio " + studio);
	}
	
	protected Vector<Double> calcolaProbabilitaAppartenenzaCluster(Calcolo calcolo) throws Exception
	{
		Vector<Double> probabilita = null;
		
		String codiceStudio = calcolo.getCodiceStudio();
		
		CalcoloDiscriminante moduloCalcoloDiscriminante = calcolo.getModuloCalcoloDiscriminante();
		CaricatoreMatrici moduloCaricatoreMatriciRegressione = calcolo.getModuloCaricatoreMatriciRegressione();
		
		Motore motore = new Motore(codiceStudio, calcolo.getCodiceRegione(), moduloCalcoloDiscriminante, moduloCaricatoreMatriciRegressione);	
		// The cluster count comes from the group descriptions of the study.
		motore.setNumCluster(calcolo.getDescrizioniGruppiOmogenei().length);
		
		// reddito di lavoro autonomo/professionale
		if(CodiciStudio.CodiciStudioService.hasDoppioQuadroContabile(codiceStudio) && calcolo.tipoReddito == 2)
			motore.caricaMatriciProf();
		else
			motore.caricaMatrici();
		
		motore.setVettoreDiscriminante(calcolo.getValoriCalcolatiAnalisiDiscriminante());
		
		probabilita = motore.calcolaAnalisiDiscriminante();
		
		return probabilita;
	}
}
