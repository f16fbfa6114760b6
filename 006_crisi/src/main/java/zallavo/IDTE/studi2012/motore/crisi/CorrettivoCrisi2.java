package zallavo.IDTE.studi2012.motore.crisi;

import zallavo.IDTE.studi2012.libreria.gerico.GericoConstants;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.crisi.io.LettoreCoeffCorrettivi;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Classe Java per calcolare il correttivo crisi 2
 */
public class CorrettivoCrisi2 extends CorrettivoCrisi implements GericoConstants 
{
	
	private Vector analisiDiscriminante = null;
	private Vector<String> studiNoCorrettivo;
	private CalcoloDiscriminante mModuloCalcoloDiscriminante;
	private CaricatoreMatrici mModuloCaricatoreMatriciRegressione;
		
	/**
	 * Costruttore della classe, istanzia e inizializza la classe:
	 * 
	 * ID del correttivo = CORR2
	 * 
	 * @param hashCampi
	 *            Hashtable associata a un cliente dell'erp
	 * @throws Exception
	 */
	public CorrettivoCrisi2(Hashtable hashCampi) throws Exception
	{
		super(hashCampi, "CORR2");
		
		// The exclusion list is built per instance and fixed for its lifetime.
		caricaStudiNoCorrettivo();
	}
	
	private void caricaStudiNoCorrettivo() {
		
		studiNoCorrettivo = new Vector<String>();
		
		studiNoCorrettivo.add("TG99U");
		studiNoCorrettivo.add("UD30U");
		studiNoCorrettivo.add("UG40U");
		studiNoCorrettivo.add("UG54U");
		studiNoCorrettivo.add("UG57U");
		studiNoCorrettivo.add("UG95U");
		studiNoCorrettivo.add("UK10U");
		studiNoCorrettivo.add("UK26U");
		studiNoCorrettivo.add("UK27U");
		studiNoCorrettivo.add("UM13U");
		studiNoCorrettivo.add("UM80U");
		studiNoCorrettivo.add("VD27U");
		studiNoCorrettivo.add("VD34U");
		studiNoCorrettivo.add("VG31U");
		studiNoCorrettivo.add("VG33U");
		studiNoCorrettivo.add("VG34U");
		studiNoCorrettivo.add("VG36U");
		studiNoCorrettivo.add("VG37U");
		studiNoCorrettivo.add("VG44U");
		studiNoCorrettivo.add("VG50U");
		studiNoCorrettivo.add("VG55U");
		studiNoCorrettivo.add("VG58U");
		studiNoCorrettivo.add("VG60U");
		studiNoCorrettivo.add("VG61F");
		studiNoCorrettivo.add("VG67U");
		studiNoCorrettivo.add("VG70U");
		studiNoCorrettivo.add("VG72A");
		studiNoCorrettivo.add("VM03A");
		studiNoCorrettivo.add("VM03B");
		studiNoCorrettivo.add("VM03C");
		studiNoCorrettivo.add("VM03D");
	}

	private double getCoeffPondCrisi() throws Exception
	{
		double coeff = 1.0;
		String nomefile = discriminaFileCorr2PerTipologia();

		LettoreCoeffCorrettivi lettore = new LettoreCoeffCorrettivi(nomefile);
		
		// Uses analisiDiscriminante, the two modules and numeroCluster, so their setters must run
		// before getCorrettivoCrisi2.
		coeff = lettore.getCoeffPonderazioneCluster(hashCampi, this.numeroCluster, analisiDiscriminante, mModuloCalcoloDiscriminante, mModuloCaricatoreMatriciRegressione);
		
		return coeff;
	}


	/**
	 * Metodo che calcola il correttivo crisi2
	 * 
	 * @return valore del correttivo crisi 2 per ciascun contribuente
	 * @throws Exception
	 */
	public double getCorrettivoCrisi2() throws Exception {
		
		trace("----- inizio correttivo 2 -------- ");

		double RIC_TEO = CalcoliUtili.getDoubleValue("KGRIST", hashCampi);
		double coeff_pond = 0d;
		double ABB_CORR2 = 0d;  //il correttivo deve essere sempre >= 0

		if (isCrisiApplicabile()) {
			coeff_pond = getCoeffPondCrisi(); //lettura del coefficiente di ponderazione dal file del correttivo
			// A positive coefficient makes this negative, so the result is 0; only a negative
			// coefficient gives a positive reduction.
			ABB_CORR2 = -(RIC_TEO * coeff_pond);
		}
		//ABB_CORR2 NON DEVE ESSERE MINORE DI ZERO
		trace("Coeff_pond: " + coeff_pond);
		trace("RIC_TEO: " + RIC_TEO);
		trace("ABB_CORR2: " + ABB_CORR2);
		// Clamped so the reduction is never negative.
		return Math.max(ABB_CORR2, 0d);
	}

	/**
	 * Controlla se il correttivo crisi2 e' applicabile, in base al codice studio
	 * e alla congruita' della posizione
	 * 
	 * 
	 * @return true se il correttivo e' applicabile, false altrimenti
	 * @throws Exception
	 */
	@Override
	public boolean isCrisiApplicabile() throws Exception {
		String codStudio = hashCampi.get("CodiceStudio").toString();
		
		// Exact, case-sensitive match on the study code.
		if(studiNoCorrettivo.contains(codStudio))
		{
			this.trace("Correttivo non applicabile per il codice studio");
			return false;
		}

		boolean applicabile = !isCongruoNormalita();

		// The message says "compensiDichiarati > knrist", but equal values are also not
		// applicable.
		this.trace("Correttivo 2: "+ ( applicabile ? "applicabile (compensiDichiarati < knrist)"  : "non applicabile compensiDichiarati > knrist"));
		return applicabile;
	}
  

	public void setAnalisiDiscriminante(Vector analisiDiscriminante) {
		this.analisiDiscriminante = analisiDiscriminante;
	}

	public static String getDescrizione(String studio)
	{
		return "Correttivo congiunturale di settore";
	}
	/**
	 * @param moduloCalcoloDiscriminante the moduloCalcoloDiscriminante to set
	 */
	public void setModuloCalcoloDiscriminante(
			CalcoloDiscriminante moduloCalcoloDiscriminante) {
		mModuloCalcoloDiscriminante = moduloCalcoloDiscriminante;
	}

	/**
	 * @param moduloCaricatoreMatriciRegressione the moduloCaricatoreMatriciRegressione to set
	 */
	public void setModuloCaricatoreMatriciRegressione(
			CaricatoreMatrici moduloCaricatoreMatriciRegressione) {
		mModuloCaricatoreMatriciRegressione = moduloCaricatoreMatriciRegressione;
	}
}
