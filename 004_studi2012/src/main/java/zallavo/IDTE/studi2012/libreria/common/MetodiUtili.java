package zallavo.IDTE.studi2012.libreria.common;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * Metodi di utilita' comuni.
 */
public class MetodiUtili {

	/**
	 * Registra l'eccezione sullo standard error.
	 * 
	 * @param e
	 */
	public static void logEccezioni(Exception e) {
		e.printStackTrace();
	}

	/**
	 * Chiude il flusso, se c'e'; l'errore di chiusura e' solo registrato.
	 * 
	 * @param flusso
	 */
	public static void chiudi(Closeable flusso) {
		if (flusso != null) {
			try {
				flusso.close();
			} catch (IOException e) {
				logEccezioni(e);
			}
		}
	}

	/**
	 * Apre il file (per esempio una pagina della guida) con il programma associato dal sistema.
	 * 
	 * @param path
	 *            percorso del file sul disco
	 * @throws IOException
	 *             se il sistema non puo' aprire il file
	 */
	public static void exec(String path) throws IOException {
		if (!Desktop.isDesktopSupported()) {
			throw new IOException("Apertura dei file non supportata dal sistema: " + path);
		}
		Desktop.getDesktop().open(new File(path));
	}

	/**
	 * Imposta il cursore della finestra.
	 * 
	 * @param cursore
	 *            tipo di cursore (Cursor.WAIT_CURSOR, Cursor.DEFAULT_CURSOR...)
	 * @param finestra
	 */
	public static void cambiaCursore(int cursore, Component finestra) {
		if (finestra != null) {
			finestra.setCursor(Cursor.getPredefinedCursor(cursore));
		}
	}

	/**
	 * Restituisce l'elemento della riga in posizione indice (da 0), con gli elementi divisi dal
	 * separatore; stringa vuota se la riga ha meno elementi.
	 * 
	 * @param riga
	 * @param indice
	 * @param separatore
	 * @return l'elemento
	 */
	public static String getElementAt(String riga, int indice, String separatore) {
		// Quote makes '|' or '.' literal; limit -1 keeps trailing empties, so ("a|", 1, "|") gives
		// "" from the array. A negative index throws.
		String[] elementi = riga.split(Pattern.quote(separatore), -1);
		if (indice < elementi.length) {
			return elementi[indice];
		}
		return "";
	}

	/**
	 * Restituisce una copia della tabella (le chiavi e i valori non sono copiati).
	 * 
	 * @param hash
	 * @return la copia
	 */
	public static Hashtable<String, String> duplicaHashtable(Hashtable<String, String> hash) {
		return new Hashtable<String, String>(hash);
	}

	/**
	 * Toglie dal valore le virgole e i punti.
	 * 
	 * @param valore
	 * @return il valore senza virgole e punti
	 */
	public static String togliVirgoleOPunti(String valore) {
		// "1.234,56" becomes "123456": the decimals are not shifted, only the separators go.
		return valore.replace(",", "").replace(".", "");
	}

	/**
	 * Scrive il valore come da specifica: intero a lunghezza fissa, con i decimali impliciti e gli
	 * zeri a sinistra. Per esempio (11, 1234.5, 2) da' "00000123450".
	 * 
	 * @param lunghezza
	 *            numero di cifre
	 * @param valore
	 * @param decimali
	 *            numero di decimali impliciti
	 * @return il valore come da specifica
	 */
	public static String trasformaComeDaSpecifica(int lunghezza, double valore, int decimali) {
		// Worked example: 1234.5 with 2 decimals gives 123450, with the rounding applied to the
		// magnitude.
		long intero = Math.round(Math.abs(valore) * Math.pow(10, decimali));
		// A value that rounds to zero drops its sign, so -0.001 with 2 decimals gives only zeros.
		boolean negativo = valore < 0 && intero != 0;
		StringBuffer sb = new StringBuffer(Long.toString(intero));
		// The minus takes one position: (5, -12, 0) gives "-0012". A number longer than lunghezza
		// is never cut.
		while (sb.length() < (negativo ? lunghezza - 1 : lunghezza)) {
			sb.insert(0, '0');
		}
		if (negativo) {
			sb.insert(0, '-');
		}
		return sb.toString();
	}
}
