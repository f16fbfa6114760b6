package v8e1moto;

/**
 * Errore di un'operazione tra matrici: dimensioni che non si accordano o righe di lunghezza
 * diversa.
 */
public class MatriceException extends Exception {

	/**
	 * Carries only a message, which names the sizes that did not agree.
	 */
	public MatriceException(String pMessaggioErrore) {
		super(pMessaggioErrore);
	}
}
