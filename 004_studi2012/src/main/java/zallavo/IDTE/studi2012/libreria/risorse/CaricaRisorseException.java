package zallavo.IDTE.studi2012.libreria.risorse;

/**
 * Checked exception that the property loaders use to report any failure, whether it comes from a
 * message, from a wrapped cause, or from both.
 */
public class CaricaRisorseException extends Exception {

	/**
	 * Costruttore con propagazione dell'errore.
	 * 
	 * @param pThrowable
	 */
	public CaricaRisorseException(Throwable pThrowable) {
		super(pThrowable);
	}

	/**
	 * Costruttore con messaggio di errore.
	 * 
	 * @param pMessaggioErrore
	 */
	public CaricaRisorseException(String pMessaggioErrore) {
		super(pMessaggioErrore);
	}

	/**
	 * Costruttore con propagazione dell'errore e messaggio associato.
	 * 
	 * @param pMessaggioGenerico
	 * @param pThrowable
	 */
	public CaricaRisorseException(String pMessaggioGenerico, Throwable pThrowable) {
		super(pMessaggioGenerico, pThrowable);
	}

}
