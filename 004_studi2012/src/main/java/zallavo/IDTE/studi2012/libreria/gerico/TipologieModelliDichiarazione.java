package zallavo.IDTE.studi2012.libreria.gerico;

/**
 * I modelli di dichiarazione (da 1 a 10); MODELLO_DICHIARAZIONE_ERRATO per ogni altro valore.
 */
public enum TipologieModelliDichiarazione {

	MODELLO_DICHIARAZIONE_1,
	MODELLO_DICHIARAZIONE_2,
	MODELLO_DICHIARAZIONE_3,
	MODELLO_DICHIARAZIONE_4,
	MODELLO_DICHIARAZIONE_5,
	MODELLO_DICHIARAZIONE_6,
	MODELLO_DICHIARAZIONE_7,
	MODELLO_DICHIARAZIONE_8,
	MODELLO_DICHIARAZIONE_9,
	MODELLO_DICHIARAZIONE_10,
	MODELLO_DICHIARAZIONE_ERRATO;

	/**
	 * Restituisce il modello indicato dal numero passato ("1".."10").
	 * 
	 * @param modello
	 * @return il modello, MODELLO_DICHIARAZIONE_ERRATO se il valore non e' un modello
	 */
	public static TipologieModelliDichiarazione impostaTipologia(String modello) {
		int numero;
		try {
			numero = Integer.parseInt(modello.trim());
		} catch (Exception e) {
			return MODELLO_DICHIARAZIONE_ERRATO;
		}
		if (numero < 1 || numero > 10) {
			return MODELLO_DICHIARAZIONE_ERRATO;
		}
		// This relies on the first ten constants being declared in order. For example, "3" gives
		// index 2, which is MODELLO_DICHIARAZIONE_3, so reordering the constants breaks the
		// mapping.
		return values()[numero - 1];
	}
}
