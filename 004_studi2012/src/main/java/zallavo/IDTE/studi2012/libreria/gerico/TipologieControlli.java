package zallavo.IDTE.studi2012.libreria.gerico;

/**
 * Tipologia di un controllo: bloccante (errore) o non bloccante (avvertimento).
 */
public enum TipologieControlli {

	CONTROLLO_BLOCCANTE("bloccante"),
	CONTROLLO_NON_BLOCCANTE("nonbloccante");

	// Valore usato nel file delle proprieta' dei controlli.
	private String valore;

	private TipologieControlli(String valore) {
		this.valore = valore;
	}

	/**
	 * Restituisce la tipologia corrispondente al valore letto dal file delle proprieta' dei
	 * controlli.
	 * 
	 * @param valore
	 * @return la tipologia
	 * @throws IllegalArgumentException
	 *             se il valore non corrisponde a nessuna tipologia
	 */
	public static TipologieControlli impostaTipologia(String valore) {
		// Case is ignored, so "Bloccante" and "BLOCCANTE" both match. A null or unknown value
		// matches nothing and reaches the exception, so a typo in the properties file is reported
		// instead of falling back to a default.
		for (TipologieControlli tipologia : values()) {
			if (tipologia.valore.equalsIgnoreCase(valore)) {
				return tipologia;
			}
		}
		throw new IllegalArgumentException("Tipologia di controllo non valida: " + valore);
	}
}
