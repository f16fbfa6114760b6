package zallavo.IDTE.studi2012.libreria.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Interruttori dell'applicazione, letti dal file di settaggi del jar (chiave=1 acceso, altro
 * valore o chiave assente spento):
 * "n" calcolo della normalita', "lx" log XML del calcolo, "vc" correttivo anticrisi, "lc" trace
 * del correttivo anticrisi.
 */
public class SettaggiSviluppo {

	// Il file dei settaggi nel jar.
	private static final String FILE_SETTAGGI = "settaggisviluppo.properties";

	// I settaggi, letti alla prima richiesta.
	private static Properties settaggi;

	/**
	 * Indica se l'interruttore e' acceso.
	 * 
	 * @param chiave
	 * @return true se il valore dell'interruttore e' "1"
	 */
	public static synchronized boolean getEsito(String chiave) {
		// The file is loaded once and cached. If it is missing or unreadable, the empty Properties
		// stays cached, so every switch reads as off until restart. Synchronization stops two
		// first calls from loading it twice.
		if (settaggi == null) {
			settaggi = new Properties();
			try {
				InputStream in = new LettoreRisorse().creaInputStreamDaJar(FILE_SETTAGGI);
				try {
					settaggi.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				System.err.println("SettaggiSviluppo: " + e.getMessage());
			}
		}
		// Surrounding blanks are ignored, so " 1 " counts as on. "true" or "yes" count as off.
		return "1".equals(settaggi.getProperty(chiave, "").trim());
	}
}
