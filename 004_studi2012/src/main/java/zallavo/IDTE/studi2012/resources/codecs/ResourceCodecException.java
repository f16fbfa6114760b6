package zallavo.IDTE.studi2012.resources.codecs;

/**
 * Errore nella decodifica di una risorsa.
 */
public class ResourceCodecException extends Exception {

	/**
	 * Wraps an IOException or NumberFormatException raised while reading or parsing.
	 */
	public ResourceCodecException(Throwable pThrowable) {
		super(pThrowable);
	}

	public ResourceCodecException(String pMessaggioErrore) {
		super(pMessaggioErrore);
	}
}
