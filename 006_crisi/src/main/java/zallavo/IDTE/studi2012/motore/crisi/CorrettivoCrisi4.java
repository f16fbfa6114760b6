package zallavo.IDTE.studi2012.motore.crisi;

import zallavo.IDTE.studi2012.libreria.gerico.GericoConstants;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

/**
 * 
 * Classe del correttivo anticrisi n 4.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class CorrettivoCrisi4 extends CorrettivoCrisi implements GericoConstants {
	
	public static final String CODE_QX_COMPENSI_INC_ANNO_P = "QX_COMPENSI_INC_ANNO_P";
	public static final String CODE_QX_COMPENSI_INC_ALTRO_P = "QX_COMPENSI_INC_ALTRO_P";
	
	// Maps each enabled study code to its coefficient; a code absent here makes the correction
	// inapplicable, and every listed code currently uses -0.08.
	private static Hashtable<String, Double> correttivo4;
	
	static {
		correttivo4 = new Hashtable<String, Double>();
		
		correttivo4.put("UK23U", new Double(-0.08));
		correttivo4.put("UK24U", new Double(-0.08));
		correttivo4.put("UK25U", new Double(-0.08));
		correttivo4.put("UK29U", new Double(-0.08));
		correttivo4.put("VK01U", new Double(-0.08));
		correttivo4.put("VK02U", new Double(-0.08));
		correttivo4.put("VK03U", new Double(-0.08));
		correttivo4.put("VK04U", new Double(-0.08));
		correttivo4.put("VK05U", new Double(-0.08));
		correttivo4.put("VK06U", new Double(-0.08));
		correttivo4.put("VK17U", new Double(-0.08));
		correttivo4.put("VK18U", new Double(-0.08));
		
	}
	
	/**
	 * @param hashCampi :hashtable dei campi caricati in base alla posizione corrente da elaborare.
	 * @throws Exception
	 */
	public CorrettivoCrisi4(Hashtable hashCampi) throws Exception {
		super(hashCampi, "CORR4");
	}
	
	/**
	 * @return una stringa descrittva del correttivo.
	 */
	public static String getDescrizione() {
		return "Correttivo prestazioni in acconto dei professionisti";
	}
	
	/**
	 * @return il valore del correttivo, 0 se non applicabile.
	 * @throws Exception
	 */
	public double getCorrettivoCrisi4() throws Exception
	{
		double corr = 0.0d;
		// Throws NullPointerException if "CodiceStudio" is missing from hashCampi, before
		// applicability is checked.
		String codiceStudio = (String) hashCampi.get("CodiceStudio").toString();
		if (isCrisiApplicabile())
		{
			// Only called after isCrisiApplicabile, which guarantees the code is a key of
			// correttivo4, so getCoeff never sees a missing key.
			corr = calcolaCorrettivo(codiceStudio);
		}
		return corr;
		
	}
	
	
	/**
	 * @param codiceStudio codice dello studio di settore
	 * @return il correttivo calcolato, mai negativo
	 * @throws Exception
	 */
	private double calcolaCorrettivo(String codiceStudio) throws Exception {

		double corr = 0.0d;
		
		//inizializzo campi
		double RIC_TEO = CalcoliUtili.getDoubleValue("KGRIST",hashCampi);
		double percIncCorsoCompl = CalcoliUtili.getDoubleValue(CODE_QX_COMPENSI_INC_ANNO_P,hashCampi);
		double coeff =0.0d;
		double ABB_CORR1 =0.0d;
		
		// ricava il paramtro coeff relativo al Codice studio selezionato come da tabella statica
		coeff = getCoeff(codiceStudio);
			
		// calcola il valore in base alla formula del correttivo 4
		// ce lo restituisce in negativo quindi lo devo invertire
		ABB_CORR1 =-RIC_TEO * coeff * (1-percIncCorsoCompl/100);
		
		trace("coeff: " + coeff);
		trace("RIC_TEO: " + RIC_TEO);
		trace("1 - (percentuale incarichi ): " + (1.0d-(percIncCorsoCompl/100.0d)));
		trace("ABB_CORR1: " + ABB_CORR1);
		
		// Clamps at zero, for example when RIC_TEO is negative or the percentage exceeds 100.
		corr = Math.max(ABB_CORR1, 0);
		
		return corr;
	}

	/**
	 * @param codStudio
	 * @return il coefficnte di attribuzione del correttivo4.
	 */
	private double getCoeff(String codStudio)
	{
		// Unboxing throws NullPointerException for a code not in the table; callers must check
		// containsKey first.
		return correttivo4.get(codStudio).doubleValue();
		
	}
	
	/**
	 * ritorna true se lo studio di settore è previsto fra gli studi abilitati al correttivo crisi
	 * solo se l'attività è professionale (tipo reddito autonomo)
	 * solo se la somma dei campi QX_COMPENSI_INC_ANNO_P e QX_COMPENSI_INC_ALTRO_P = 100
	 * solo se il soggetto non è congruo/normale
	 *  
	 * @return true se il correttivo è applicabile
	 * @throws Exception
	 */
	@Override
	public boolean isCrisiApplicabile() throws Exception 
	{

		
		String codiceStudio = (String) hashCampi.get("CodiceStudio").toString();
		boolean isSommaPercentuale100 = false;
		
		boolean isStudioPrevisto = correttivo4.containsKey(codiceStudio);
		// Returns early so the remaining checks run only for listed studies.
		if(!isStudioPrevisto) return false;
		
		boolean isTipoRedditoAutonomo = tipoReddito == 2;
		if(!isTipoRedditoAutonomo) return false;
		
		isSommaPercentuale100 = sommaCampiXUgualeCento();
		// Evaluated even when the percentage sum is not 100; isCongruoNormalita runs on every
		// listed autonomous-income position.
		boolean isCheckCompensi =!isCongruoNormalita(); 
		
		
		if (isStudioPrevisto && isTipoRedditoAutonomo && isSommaPercentuale100 && isCheckCompensi)
			return true;
	    else return false;
	}

	/**
	 * parametro vero se la somma delle percentuali QX_COMPENSI_INC_ANNO_P e QX_COMPENSI_INC_ALTRO_P è uguale a 100.
	 * @return
	 * @throws Exception
	 */
	private boolean sommaCampiXUgualeCento() throws Exception
	{
		double QX_COMPENSI_INC_ANNO_P = CalcoliUtili.getDoubleValue(CODE_QX_COMPENSI_INC_ANNO_P,hashCampi);
		double QX_COMPENSI_INC_ALTRO_P = CalcoliUtili.getDoubleValue(CODE_QX_COMPENSI_INC_ALTRO_P,hashCampi);
				
	    // Exact floating-point equality: inputs such as 33.3 and 66.7 may not sum to exactly 100
	    // and would make the correction inapplicable.
	    boolean esito =(QX_COMPENSI_INC_ANNO_P + QX_COMPENSI_INC_ALTRO_P == 100);
		return esito;
	
	}

}
