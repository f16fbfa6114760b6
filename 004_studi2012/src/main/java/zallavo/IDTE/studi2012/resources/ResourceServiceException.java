package zallavo.IDTE.studi2012.resources;

/**
 * Errore nella lettura o nella decodifica di una risorsa da parte di InputStreamResourcesService.
 */
public class ResourceServiceException extends Exception {

	/**
	 * Holds as cause the IOException or ResourceCodecException caught by getResource.
	 */
	public ResourceServiceException(Throwable pThrowable) {
		super(pThrowable);
	}
}
