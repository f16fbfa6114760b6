package zallavo.IDTE.studi2012.libreria.risorse;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/**
 * Classe ResourcesLoader
 */
public class ResourcesLoader {

	/**
	 * Metodo che restituisce un'inputStream per la risorsa
	 * @param pRes Stringa contenente il nome della risorsa
	 * @return InputStream della risorsa
	 */
	public InputStream getFileRisorsa(String pRes) throws IOException {
		InputStream in = null;
		// XML resources go through loadXML, so they come back with whitespace control characters
		// stripped. Every other resource is returned as the raw classpath stream.
		if (pRes.endsWith(".xml"))
			in = loadXML(pRes);
		else
			in = ResourcesLoader.class.getResourceAsStream(SystemPath.FILE_SEPARATOR_JAR
					+ pRes);
		if (in != null)
			return in;
		else {
			// A missing resource is reported on stderr and gives null rather than an exception, so
			// callers must check for null.
			System.err
					.println("ResourcesLoader: Errore nel caricamento del file "
							+ pRes);
			return null;
		}
	}

	/**
	 * Restituisce un oggetto URL per la risorsa
	 * 
	 * @param pRes
	 *            nome della risorsa da caricare
	 * @return oggetto URL per la risorsa richiesta
	 */
	public URL getURL(String pRes) {
		URL imgURL = ResourcesLoader.class.getResource(SystemPath.FILE_SEPARATOR_JAR
				+ pRes);
		if (imgURL != null)
			return imgURL;
		else {
			System.err
					.println("ResourcesLoader: Errore nel caricamento del file "
							+ pRes);
			return null;
		}
	}

	/**
	 * Carica il file XML passato, eliminando i caratteri di a capo e di tabulazione.
	 * 
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public InputStream loadXML(String fileName) throws IOException {
		InputStream in = ResourcesLoader.class.getResourceAsStream(SystemPath.FILE_SEPARATOR_JAR + fileName);
		if (in == null)
			return null;
		byte[] ba = (byte[]) null;
		int c = 0;
		int i = 0;

		// The buffer is sized from available(), which gives only an estimate. It is enough for a
		// fully buffered resource, and for a larger stream ba is grown as bytes are kept.
		ba = new byte[in.available()];
		c = in.read();
		while (c != -1) {
			char ch = (char) c;
			// Newlines, carriage returns and tabs are dropped byte by byte. For example,
			// "<a>\n\t<b/>" becomes "<a><b/>". Multi-byte characters pass through unchanged,
			// because only these three single-byte codes are matched.
			if ((ch != '\n') && (ch != '\t') && (ch != '\r')) {
				if (i == ba.length)
					ba = Arrays.copyOf(ba, ba.length * 2 + 1);
				ba[i++] = (byte) c;
			}
			c = in.read();
		}
		// The buffer is trimmed to the i bytes kept, so the stream has no trailing zero bytes
		// where characters were removed.
		byte[] bb = new byte[i];

		System.arraycopy(ba, 0, bb, 0, i);

		ByteArrayInputStream out = new ByteArrayInputStream(bb);
		return out;
	}
}
