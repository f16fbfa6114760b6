package zallavo.IDTE.studi2012.controlli.building.controlli;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Legge le specifiche dei controlli di uno studio dalla risorsa
 * GERICO_DATI_PC + c + "/" + c + "_controlli.txt" (c = codice studio minuscolo): una riga per
 * controllo, gli elementi dell'array separati da '|' (es. "CP*VK04U002*D|D005NEW0102*D005NEW0202"),
 * da passare cosi' a CostruttoreControllo.costruisci. Le righe vuote sono saltate.
 */
public class LettoreSpecificheControlli {

	public List<String[]> leggi(String codiceStudio) throws IOException {
		String c = codiceStudio.toLowerCase();
		String risorsa = SystemPath.GERICO_DATI_PC + c + SystemPath.FILE_SEPARATOR_JAR + c + "_controlli.txt";
		InputStream in = LettoreSpecificheControlli.class.getResourceAsStream(SystemPath.FILE_SEPARATOR_JAR + risorsa);
		if (in == null)
			throw new IOException("Specifiche dei controlli non trovate: " + risorsa);
		List<String[]> specifiche = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String riga;
			while ((riga = reader.readLine()) != null) {
				if (riga.trim().length() > 0)
					specifiche.add(riga.trim().split("\\|"));
			}
		} finally {
			reader.close();
		}
		return specifiche;
	}
}
