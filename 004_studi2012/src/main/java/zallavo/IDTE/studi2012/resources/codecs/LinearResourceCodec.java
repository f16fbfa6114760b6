package zallavo.IDTE.studi2012.resources.codecs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Decodifica una risorsa di testo riga per riga: la sottoclasse legge le righe con getLine e
 * costruisce il risultato in decode.
 * 
 * @param <T>
 *            il tipo del risultato
 */
public abstract class LinearResourceCodec<T> {

	// Il lettore della risorsa da decodificare.
	private BufferedReader mReader;

	/**
	 * Imposta la risorsa da decodificare, letta come testo ISO-8859-1.
	 * 
	 * @param pInputStream
	 */
	public void setInputStream(InputStream pInputStream) {
		try {
			// Every JVM must support ISO-8859-1, so this exception cannot occur in practice. It is
			// rethrown unchecked to keep the signature free of it.
			setReader(new InputStreamReader(pInputStream, "ISO-8859-1"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Imposta la risorsa da decodificare.
	 * 
	 * @param pReader
	 */
	public void setReader(Reader pReader) {
		// Replaces any earlier reader without closing it.
		mReader = new BufferedReader(pReader);
	}

	/**
	 * Restituisce la riga successiva della risorsa, null alla fine.
	 * 
	 * @return la riga
	 * @throws ResourceCodecException
	 */
	protected String getLine() throws ResourceCodecException {
		try {
			// Requires setInputStream or setReader to have been called first, otherwise mReader is
			// null. Returns null at end of input.
			return mReader.readLine();
		} catch (IOException e) {
			throw new ResourceCodecException(e);
		}
	}

	/**
	 * Decodifica la risorsa.
	 * 
	 * @return il risultato della decodifica
	 * @throws ResourceCodecException
	 */
	public abstract T decode() throws ResourceCodecException;
}
