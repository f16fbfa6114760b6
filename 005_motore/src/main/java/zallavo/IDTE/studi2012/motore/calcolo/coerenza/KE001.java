/*
 * Computes a coherence index for a position held by a Calcolo. The constructor looks up a private
 * no-argument formula method by the name it is given and runs it at once, so the index is fully
 * computed when construction ends. The formula first checks that the position's primary study code
 * and any secondary codes are all in a fixed static list. If they are, coherence is 1 when the sum
 * of the two ultra-annual amounts read through CalcoliUtili is non-zero. Otherwise coherence is 0,
 * and the applicability flag records whether the list check passed (0) or failed (1).
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceConApplicabilita;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceSenzaVentili;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The valoreCalcolato, coerente and calcolo fields used below are not declared here, so they come
 * from the IndiceNice hierarchy; getters for coerente are likewise not in this class.
 */
public class KE001 extends IndiceNice implements IIndiceSenzaVentili, IIndiceConApplicabilita {
	public static final String CODICE_INDICE = "KE001";
	/**
	 * Shared by every instance and filled once by the static block. Matching uses List.contains,
	 * which is an exact, case-sensitive scan, so lookups must upper-case their input first.
	 */
	private static final List<String> LISTA_CODICI_STUDIO_DI_APPLICAZIONE = new ArrayList<String>();
	/**
	 * Holds 0 when the study codes pass the list check and 1 when they do not; it stays at the int
	 * default of 0 until a formula sets it.
	 */
	private int mFlagApplicabilita;
	private String mDescrizione = "Incorenza A - Incoerenza nel valore delle rimanenze finali e/o delle esistenze iniziali relative ad opere, forniture e servizi di durata ultrannuale";

	static {
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("TG98U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("TG99U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("TK30U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("TM87U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("TM88U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG38U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG41U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG42U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG46U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG48U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG52U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG53U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG54U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG57U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG73A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG73B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG76U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG77U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG78U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG79U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG81U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG82U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG83U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG85U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG87U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG88U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG89U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG90U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG91U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG92U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG93U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG94U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG95U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG96U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UK19U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UK26U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UK28U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM11U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM12U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM13U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM17U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM23U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM24U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM31U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM33U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM34U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM36U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM37U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM39U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM40B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM41U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM42U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM43U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM44U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM45U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM46U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM47U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM48U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM80U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM81U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM82U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM83U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM84U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM85U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM86U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG31U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG33U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG34U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG36U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG37U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG39U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG44U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG51U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG55U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG58U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG60U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61C");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61D");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61E");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61F");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61G");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61H");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG67U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG68U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG70U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG72A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG72B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG74U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG75U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VK08U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VK16U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM01U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM02U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM03A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM03B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM03C");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM03D");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM04U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM05U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM06A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM06B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM07U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM08U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM09A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM09B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM10U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM15A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM15B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM16U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM18A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM18B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM19U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM20U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM21A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM21B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM21C");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM21D");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM21E");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM22A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM22B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM22C");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM25A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM25B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM27A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM27B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM28U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM29U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM30U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM32U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM35U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM40A");
	}

	/**
	 * formulaCO must exactly match the name of a no-argument method declared in this class, for
	 * example "formula1". Any other name makes getDeclaredMethod throw NoSuchMethodException out
	 * of the constructor.
	 */
	public KE001(Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		// substring(6) drops the "class " prefix; the formula method is then invoked by name
		Class classe = Class.forName(this.getClass().toString().substring(6));
		// getDeclaredMethod finds private methods, but only those declared directly in the
		// looked-up class and only with the given (here empty) parameter list.
		Method metodo = classe.getDeclaredMethod(formulaCO);
		// Reflection may call the private method because the calling code is inside KE001. An
		// exception thrown by the formula reaches the caller wrapped in InvocationTargetException.
		metodo.invoke(this);
	}

	private void formula1() throws Exception {
		// Reset to 0 and never set again in this formula; the result is carried by coerente
		// instead.
		valoreCalcolato = 0;
		// The position is used as a Map keyed by field name. These four keys are read for the
		// primary and the three secondary study codes.
		boolean isApplicabile = valutaApplicabilitaCodiciStudio((Map) calcolo.getPosizione(), "CodiceStudio", "CodiceStudioSecondario2", "CodiceStudioSecondario3", "CodiceStudioSecondario4", LISTA_CODICI_STUDIO_DI_APPLICAZIONE);
		if (isApplicabile) {
			mFlagApplicabilita = 0;
			Hashtable posizione = calcolo.getPosizione();
			// Only the sum is tested, so opposite amounts cancel out. For example, 500 and -500
			// give 0, and coherence becomes 0, while 1200 and 0 give 1200, and coherence becomes
			// 1.
			double valoreCondizione = CalcoliUtili.getRimanenzeUltra(posizione) + CalcoliUtili.getEsistenzeUltra(posizione);
			if ((valoreCondizione != 0)) {
				coerente = 1;
			} else {
				coerente = 0;
			}
		} else {
			// When the codes are outside the list, coherence is forced to 0 without reading the
			// amounts.
			mFlagApplicabilita = 1;
			coerente = 0;
		}
	}

	/**
	 * Returns true only when all four checks pass. Each value is upper-cased first, so a null
	 * value for any of the four keys throws NullPointerException. Example: a primary of "ug38u"
	 * with three empty secondaries gives true; the same primary with a secondary of "AB12C" gives
	 * false.
	 */
	private boolean valutaApplicabilitaCodiciStudio(Map posizione, String codiceCampoStudio, String codiceCampoStudioSecondario2, String codiceCampoStudioSecondario3, String codiceCampoStudioSecondario4, List<String> listaCodiciStudioDiApplicazione) {
		String codiceStudio = (String) posizione.get(codiceCampoStudio);
		codiceStudio = codiceStudio.toUpperCase();
		String codiceStudioSecondario2 = (String) posizione.get(codiceCampoStudioSecondario2);
		codiceStudioSecondario2 = codiceStudioSecondario2.toUpperCase();
		String codiceStudioSecondario3 = (String) posizione.get(codiceCampoStudioSecondario3);
		codiceStudioSecondario3 = codiceStudioSecondario3.toUpperCase();
		String codiceStudioSecondario4 = (String) posizione.get(codiceCampoStudioSecondario4);
		codiceStudioSecondario4 = codiceStudioSecondario4.toUpperCase();
		// The primary code goes through contains directly and not through verificaPresenza, so an
		// empty primary code is not in the list and makes the position not applicable.
		boolean presenzaCodiceStudio = listaCodiciStudioDiApplicazione.contains(codiceStudio);
		boolean presenzaCodiceStudioSecondario2 = verificaPresenza(codiceStudioSecondario2, listaCodiciStudioDiApplicazione);
		boolean presenzaCodiceStudioSecondario3 = verificaPresenza(codiceStudioSecondario3, listaCodiciStudioDiApplicazione);
		boolean presenzaCodiceStudioSecondario4 = verificaPresenza(codiceStudioSecondario4, listaCodiciStudioDiApplicazione);
		boolean condizione = presenzaCodiceStudio && presenzaCodiceStudioSecondario2 && presenzaCodiceStudioSecondario3 && presenzaCodiceStudioSecondario4;
		return condizione;
	}

	/**
	 * An empty code counts as a match, so secondary codes that are not filled in never block
	 * applicability. Only a non-empty code missing from the list returns false.
	 */
	private boolean verificaPresenza(String codiceStudio, List<String> listaCodiciStudioDiApplicazione) {
		if (!codiceStudio.equals("")) {
			if (!listaCodiciStudioDiApplicazione.contains(codiceStudio)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Meaningful only after a formula has run, which the constructor does.
	 */
	public int getFlagApplicabilita() {
		return mFlagApplicabilita;
	}

	/**
	 * Always the same constant for every instance.
	 */
	public String getCodiceIndice() {
		return CODICE_INDICE;
	}

	/**
	 * Returns the fixed text assigned at field initialisation, which no code in this class
	 * changes.
	 */
	public String getDescrizione() {
		return mDescrizione;
	}

}
