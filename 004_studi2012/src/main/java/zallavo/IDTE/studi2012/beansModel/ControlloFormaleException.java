package zallavo.IDTE.studi2012.beansModel;

/**
 * Valore rifiutato dal controllo formale del campo (GericoModel.setValue).
 */
public class ControlloFormaleException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message already names the field and the refused value.
	 */
	public ControlloFormaleException(String messaggio) {
		super(messaggio);
	}

}
