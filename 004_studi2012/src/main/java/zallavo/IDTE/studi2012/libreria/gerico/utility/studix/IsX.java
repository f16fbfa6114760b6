package zallavo.IDTE.studi2012.libreria.gerico.utility.studix;

/**
 * Traduzione del codice attivita' (UtilityGerico.getCodiceAttivitaDaSpecifica).
 */
public class IsX {

	/**
	 * Riporta il codice attivita' alla forma della specifica: le sole cifre, senza i punti della
	 * forma a gruppi (es. "47.11.10" diventa "471110"); un codice gia' senza punti resta uguale.
	 */
	public static String traduciCodiceAttivita(String codiceAttivita) {
		// Every dot is removed, wherever it appears. A null code throws NullPointerException.
		return codiceAttivita.replace(".", "");
	}

}
