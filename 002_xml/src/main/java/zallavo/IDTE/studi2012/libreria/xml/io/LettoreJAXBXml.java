package zallavo.IDTE.studi2012.libreria.xml.io;

import zallavo.IDTE.studi2012.libreria.risorse.ResourcesLoader;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

/**
 * Legge un xml del jar nei tipi JAXB del suo package.
 */
public class LettoreJAXBXml {

	/**
	 * Carica la risorsa xml e ne restituisce l'elemento radice.
	 * 
	 * @param contextPath
	 *            package dei tipi JAXB
	 * @param risorsa
	 *            percorso della risorsa nel jar, senza "/" iniziale
	 * @param tipoRadice
	 *            tipo dell'elemento radice
	 * @return l'elemento radice
	 * @throws JAXBException
	 * @throws IOException
	 *             se la risorsa non esiste
	 */
	public <T> JAXBElement<T> unmarshRootElement(String contextPath, String risorsa, Class<T> tipoRadice)
			throws JAXBException, IOException {
		// The path has no leading "/".
		InputStream in = new ResourcesLoader().getFileRisorsa(risorsa);
		// A missing resource becomes an IOException, so the unmarshaller never receives a null
		// stream.
		if (in == null) {
			throw new IOException("Risorsa non trovata: " + risorsa);
		}
		try {
			// Unmarshalling with a declared type does not need @XmlRootElement on tipoRadice, and
			// it accepts any root element name. A new JAXBContext is built on every call.
			return JAXBContext.newInstance(contextPath).createUnmarshaller().unmarshal(new StreamSource(in), tipoRadice);
		} finally {
			// The stream is closed even when unmarshalling throws.
			in.close();
		}
	}
}
