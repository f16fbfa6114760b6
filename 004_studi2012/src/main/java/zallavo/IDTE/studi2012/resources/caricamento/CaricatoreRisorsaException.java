package zallavo.IDTE.studi2012.resources.caricamento;

/**
 * Errore nel caricamento di una risorsa del calcolo.
 */
public class CaricatoreRisorsaException extends Exception {

	/**
	 * Holds as cause the ResourceServiceException that carica caught.
	 */
	public CaricatoreRisorsaException(Throwable pThrowable) {
		super(pThrowable);
	}
}
