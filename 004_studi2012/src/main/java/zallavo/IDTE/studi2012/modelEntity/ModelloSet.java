package zallavo.IDTE.studi2012.modelEntity;

import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

/**
 * I quadri di uno studio, letti dal file delle specifiche dello studio
 * (GERICO_DATI_PC/&lt;studio&gt;/&lt;studio&gt;_quadri.txt), che descrive in righe separate da '*':
 * <ul>
 * <li>un quadro: Q*lettera*titolo della scheda*pannello*numero massimo di quadri multipli (0 se
 * il quadro non e' multiplo); il pannello "-" indica i campi di servizio, senza scheda;</li>
 * <li>i campi del quadro che lo precede: codice*descrizione*tipo*lunghezza[*valore iniziale],
 * con tipo A testo, N numero intero, C codice catastale, T testo della sola vista (senza
 * model).</li>
 * </ul>
 * Le righe vuote e quelle che iniziano con '#' sono commenti.
 */
public class ModelloSet {

	/**
	 * Le schede dello studio, nell'ordine del file: {titolo, specifica del pannello}. La
	 * specifica e' il percorso del file dello studio seguito da '#' e dal nome del pannello (per
	 * gli elementi contabili "elementicontabili" o "elementicontabiliprof"). Gli studi a doppio
	 * quadro contabile hanno entrambi i pannelli; la scelta spetta al chiamante. Le schede non
	 * dipendono dagli altri due argomenti.
	 */
	public Vector getView(String codStudio, boolean opzione, String tipoReddito) {
		Vector<String[]> view = new Vector<String[]>();
		Vector<String[]> righe = leggiSpecifica(codStudio);
		for (int i = 0; i < righe.size(); i++) {
			String[] riga = righe.elementAt(i);
			// Only quadro lines with a panel give a tab. Field lines and "-" service quadri are
			// skipped. A Q line must have at least four elements, or riga[3] throws.
			if (riga[0].equals("Q") && !riga[3].equals("-")) {
				// For studio "XX01U" with panel "elementicontabili", the result is
				// "datipc/xx01u/xx01u_quadri.txt#elementicontabili".
				view.addElement(new String[] { riga[2], getPercorsoSpecifica(codStudio) + "#" + riga[3] });
			}
		}
		return view;
	}

	public static String getPercorsoSpecifica(String codStudio) {
		// The code is lowercased to match the folder and file names, because resource names in a
		// jar are case-sensitive.
		String studio = codStudio.toLowerCase();
		return SystemPath.GERICO_DATI_PC + studio + SystemPath.FILE_SEPARATOR_JAR + studio + "_quadri.txt";
	}

	/**
	 * Le righe del file delle specifiche dello studio, divise nei loro elementi; vuoto se il file
	 * non esiste.
	 */
	public static Vector<String[]> leggiSpecifica(String codStudio) {
		Vector<String[]> righe = new Vector<String[]>();
		BufferedReader reader = null;
		try {
			reader = new LettoreRisorse().leggiFileDaJar(getPercorsoSpecifica(codStudio));
			String riga;
			while ((riga = reader.readLine()) != null) {
				riga = riga.trim();
				if (riga.length() > 0 && !riga.startsWith("#"))
					righe.addElement(riga.split("\\*", -1));
			}
		} catch (IOException e) {
			// A missing file arrives here as an IOException from LettoreRisorse. It is logged and
			// leaves the list empty.
			MetodiUtili.logEccezioni(e);
		} finally {
			MetodiUtili.chiudi(reader);
		}
		return righe;
	}
}
