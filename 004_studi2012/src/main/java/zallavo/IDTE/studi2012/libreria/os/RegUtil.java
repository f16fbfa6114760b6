package zallavo.IDTE.studi2012.libreria.os;

import java.util.HashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Stand-in for the Windows registry: the calls keep the registry's form (int handles, Windows
 * error codes) but keep the keys and values in java.util.prefs.Preferences, under the user
 * root, so they work on any system. The root key (hKey) is not distinguished: each subkey
 * ("SOFTWARE\\Gerico2012") becomes the node "SOFTWARE/Gerico2012".
 */
public class RegUtil {

	// Codici di ritorno del registro.
	private static final int ERROR_SUCCESS = 0;
	private static final int ERROR_FILE_NOT_FOUND = 2;
	private static final int ERROR_INVALID_HANDLE = 6;

	// Le chiavi aperte, per handle.
	private static Map<Integer, Preferences> chiaviAperte = new HashMap<Integer, Preferences>();
	/**
	 * Handles start at 1 and only grow. That way 0 never names an open key and can signal failure,
	 * and a closed handle is never given out again.
	 */
	private static int ultimoHandle = 0;

	/**
	 * Apre una chiave esistente.
	 * 
	 * @return {handle, codice di errore}; handle 0 se la chiave non esiste
	 */
	public static synchronized int[] RegOpenKey(int hKey, String subKey, int securityMask) {
		String percorso = percorsoNodo(subKey);
		try {
			// Existence is checked first because node() would create the missing node, turning an
			// open into a create.
			if (!Preferences.userRoot().nodeExists(percorso)) {
				return new int[] { 0, ERROR_FILE_NOT_FOUND };
			}
		} catch (BackingStoreException e) {
			// An unreadable backing store is reported the same way as a missing key.
			return new int[] { 0, ERROR_FILE_NOT_FOUND };
		}
		return new int[] { registra(Preferences.userRoot().node(percorso)), ERROR_SUCCESS };
	}

	/**
	 * Crea la chiave se non esiste e la apre.
	 * 
	 * @return {handle, codice di errore}
	 */
	public static synchronized int[] RegCreateKeyEx(int hKey, String subKey) {
		Preferences nodo = Preferences.userRoot().node(percorsoNodo(subKey));
		try {
			// The flush writes the new node through to the store. A failure is ignored and the
			// handle is still returned.
			nodo.flush();
		} catch (BackingStoreException e) {
			// Il nodo resta valido in memoria.
		}
		return new int[] { registra(nodo), ERROR_SUCCESS };
	}

	/**
	 * Legge un valore della chiave aperta.
	 * 
	 * @return il valore, null se la chiave non e' aperta o il valore non esiste
	 */
	public static synchronized byte[] RegQueryValueEx(int hKey, String valueName) {
		Preferences nodo = chiaviAperte.get(Integer.valueOf(hKey));
		if (nodo == null) {
			return null;
		}
		String valore = nodo.get(valueName, null);
		// The bytes use the platform default charset, so non-ASCII values may encode differently
		// between systems.
		return (valore == null) ? null : valore.getBytes();
	}

	/**
	 * Scrive un valore nella chiave aperta.
	 * 
	 * @return il codice di errore
	 */
	public static synchronized int RegSetValueEx(int hKey, String valueName, String value) {
		Preferences nodo = chiaviAperte.get(Integer.valueOf(hKey));
		if (nodo == null) {
			return ERROR_INVALID_HANDLE;
		}
		nodo.put(valueName, value);
		try {
			nodo.flush();
		} catch (BackingStoreException e) {
			// Il valore resta valido in memoria.
		}
		return ERROR_SUCCESS;
	}

	/**
	 * Chiude la chiave aperta.
	 * 
	 * @return il codice di errore
	 */
	public static synchronized int RegCloseKey(int hKey) {
		// An unknown or already closed handle gives ERROR_INVALID_HANDLE. The node and its values
		// stay in the store.
		return (chiaviAperte.remove(Integer.valueOf(hKey)) == null) ? ERROR_INVALID_HANDLE : ERROR_SUCCESS;
	}

	private static String percorsoNodo(String subKey) {
		// "A\\B" becomes "A/B". A doubled or trailing backslash yields "//" or a final "/", which
		// Preferences rejects as an illegal path name.
		return subKey.replace('\\', '/');
	}

	private static int registra(Preferences nodo) {
		ultimoHandle++;
		chiaviAperte.put(Integer.valueOf(ultimoHandle), nodo);
		return ultimoHandle;
	}
}
