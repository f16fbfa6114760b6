package zallavo.IDTE.studi2012.controlli.building.controlli;

import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Legge le specifiche dei controlli di uno studio dalla risorsa
 * GERICO_DATI_PC + c + "/" + c + "_controlli.txt" (c = codice studio minuscolo): una riga per
 * controllo, gli elementi dell'array separati da '|' (es. "CP*VK04U002*D|D005NEW0102*D005NEW0202"),
 * da passare cosi' a CostruttoreControllo.costruisci. Le righe vuote e quelle che iniziano con
 * '#' sono saltate.
 */
public class LettoreSpecificheControlli {

	public List<String[]> leggi(String codiceStudio) throws IOException {
		String c = codiceStudio.toLowerCase();
		BufferedReader reader = new LettoreRisorse().leggiFileDaJar(SystemPath.GERICO_DATI_PC + c
				+ SystemPath.FILE_SEPARATOR_JAR + c + "_controlli.txt");
		List<String[]> specifiche = new ArrayList<String[]>();
		try {
			String riga;
			while ((riga = reader.readLine()) != null) {
				// Trimming first lets an indented '#' line still count as a comment.
				riga = riga.trim();
				// Limit -1 keeps trailing empty elements, so "A||" yields three entries and each
				// element keeps its position.
				if (riga.length() > 0 && !riga.startsWith("#"))
					specifiche.add(riga.split("\\|", -1));
			}
		} finally {
			// Closed even when readLine throws.
			reader.close();
		}
		return specifiche;
	}
}
