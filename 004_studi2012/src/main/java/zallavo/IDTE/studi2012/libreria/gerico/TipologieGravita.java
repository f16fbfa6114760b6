package zallavo.IDTE.studi2012.libreria.gerico;

/**
 * Gravita' dell'errore segnalato da un controllo.
 */
public enum TipologieGravita {

	GRAVITA_ERRORE("errore"),
	GRAVITA_AVVERTIMENTO("avvertimento");

	// Valore usato nel file delle proprieta' dei controlli.
	private String valore;

	private TipologieGravita(String valore) {
		this.valore = valore;
	}

	/**
	 * Restituisce la gravita' corrispondente al valore letto dal file delle proprieta' dei
	 * controlli.
	 * 
	 * @param valore
	 * @return la gravita'
	 * @throws IllegalArgumentException
	 *             se il valore non corrisponde a nessuna gravita'
	 */
	public static TipologieGravita impostaGravita(String valore) {
		// Case is ignored. A null or unknown value falls through to the exception rather than to a
		// default gravity.
		for (TipologieGravita gravita : values()) {
			if (gravita.valore.equalsIgnoreCase(valore)) {
				return gravita;
			}
		}
		throw new IllegalArgumentException("Gravita' non valida: " + valore);
	}
}
