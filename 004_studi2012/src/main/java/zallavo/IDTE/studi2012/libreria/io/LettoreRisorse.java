package zallavo.IDTE.studi2012.libreria.io;

import zallavo.IDTE.studi2012.libreria.risorse.ResourcesLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Lettura delle risorse del jar (percorsi relativi, senza "/" iniziale) attraverso
 * ResourcesLoader, e verifica dei file sul disco.
 */
public class LettoreRisorse {

	/**
	 * Apre la risorsa del jar.
	 * 
	 * @param pRisorsa
	 *            percorso della risorsa nel jar
	 * @return lo stream della risorsa
	 * @throws IOException
	 *             se la risorsa non esiste
	 */
	public InputStream creaInputStreamDaJar(String pRisorsa) throws IOException {
		// A null stream means the resource is absent. Turning it into an IOException lets callers
		// handle a missing resource and a read error in one catch.
		InputStream in = new ResourcesLoader().getFileRisorsa(pRisorsa);
		if (in == null) {
			throw new IOException("Risorsa non trovata: " + pRisorsa);
		}
		return in;
	}

	/**
	 * Apre la risorsa di testo del jar (ISO-8859-1) per la lettura a righe.
	 * 
	 * @param pRisorsa
	 *            percorso della risorsa nel jar
	 * @return il lettore della risorsa
	 * @throws IOException
	 *             se la risorsa non esiste
	 */
	public BufferedReader leggiFileDaJar(String pRisorsa) throws IOException {
		// Every data file is decoded as ISO-8859-1. A resource saved in another encoding would
		// show wrong accented characters.
		return new BufferedReader(new InputStreamReader(creaInputStreamDaJar(pRisorsa), "ISO-8859-1"));
	}

	/**
	 * Restituisce l'URL della risorsa del jar, null se non esiste.
	 * 
	 * @param pRisorsa
	 *            percorso della risorsa nel jar
	 * @return l'URL della risorsa
	 */
	public URL leggiUrlDaJar(String pRisorsa) {
		return new ResourcesLoader().getURL(pRisorsa);
	}

	/**
	 * Indica se il file esiste sul disco.
	 * 
	 * @param pPercorso
	 * @return true se il file esiste
	 */
	public boolean fileEsistenteSuDisco(String pPercorso) {
		// This is also true for a directory with that path. A relative path is resolved against
		// the process working directory.
		return new File(pPercorso).exists();
	}
}
