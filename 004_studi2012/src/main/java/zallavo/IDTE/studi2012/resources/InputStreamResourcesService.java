package zallavo.IDTE.studi2012.resources;

import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.resources.codecs.LinearResourceCodec;
import zallavo.IDTE.studi2012.resources.codecs.ResourceCodecException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Legge una risorsa del classpath e la fa decodificare al codec indicato.
 * 
 * @param <T>
 *            il tipo del risultato della decodifica
 */
public class InputStreamResourcesService<T> {

	/**
	 * Apre la risorsa, la passa al codec e ne restituisce la decodifica; lo stream viene chiuso
	 * in ogni caso. Una risorsa assente o non decodificabile da' ResourceServiceException.
	 * 
	 * @param pNomeRisorsa
	 *            percorso della risorsa nel classpath
	 * @param pCodec
	 *            il codec che decodifica la risorsa
	 * @return il risultato della decodifica
	 * @throws ResourceServiceException
	 */
	public T getResource(String pNomeRisorsa, LinearResourceCodec<T> pCodec) throws ResourceServiceException {
		// Declared outside the try so the finally block can close it. It stays null when opening
		// fails, and then there is nothing to close.
		InputStream inputStream = null;
		try {
			inputStream = new LettoreRisorse().creaInputStreamDaJar(pNomeRisorsa);
			// The codec reads only through the stream set here, so it must be set before decode is
			// called.
			pCodec.setInputStream(inputStream);
			return pCodec.decode();
		} catch (IOException e) {
			throw new ResourceServiceException(e);
		} catch (ResourceCodecException e) {
			throw new ResourceServiceException(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// la risorsa e' gia' stata letta: l'errore di chiusura non la invalida
				}
			}
		}
	}
}
