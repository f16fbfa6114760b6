package zallavo.IDTE.studi2012.motore.crisi.modelEntity;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Scrittura della traccia dei correttivi anticrisi (SystemPath.FILE_TRACE_CORRETTIVO e
 * FILE_TRACE_CORRETTIVO5): una riga di testo per elemento.
 */
public class CorrettiviSet {

	/**
	 * Scrive le righe nel file, in coda a quelle presenti o da capo.
	 * 
	 * @param righe
	 *            le righe della traccia; un elemento che non e' una stringa (la traccia dei valori
	 *            della regressione ne porta) si scrive con il suo toString
	 * @param nomeFile
	 *            il file della traccia
	 * @param append
	 *            true per aggiungere in coda, false per riscrivere il file
	 * @throws IOException
	 */
	public static void scriviTrace(Vector<String> righe, String nomeFile, boolean append) throws IOException {
		// With append false the file is truncated; FileWriter uses the platform default charset.
		PrintWriter writer = new PrintWriter(new FileWriter(nomeFile, append));
		try {
			// Going through Object[] lets non-String elements in the vector print with
			// println(Object), which writes toString, or "null" for a null element.
			Object[] elementi = righe.toArray();
			for (int i = 0; i < elementi.length; i++) {
				writer.println(elementi[i]);
			}
		} finally {
			// PrintWriter does not throw on write errors, so only opening the file can raise
			// IOException here.
			writer.close();
		}
	}
}
