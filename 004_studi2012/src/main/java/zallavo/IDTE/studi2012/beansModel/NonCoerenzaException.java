package zallavo.IDTE.studi2012.beansModel;

/**
 * Specifica di un controllo non coerente con i campi dello studio (CostruttoreControllo.costruisci
 * e i costruttori dei controlli).
 */
public class NonCoerenzaException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Thrown while the control is built, before it runs, e.g. for an unknown field or unpaired
	 * lists.
	 */
	public NonCoerenzaException(String messaggio) {
		super(messaggio);
	}

}
