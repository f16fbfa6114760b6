package zallavo.IDPC.studi2012.gerico.utility;

import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in dell'installazione della guida operativa: all'avvio, dopo che SystemPath ha fissato la
 * cartella di lavoro, copia nella cartella della guida (SystemPath.GERICO_GUIDA) le pagine del jar
 * elencate in guida/elenco.txt che non ci sono ancora.
 */
public class InstallatoreGuida {

	private static final String CARTELLA_GUIDA_JAR = "guida/";

	public static void installa() throws IOException {
		LettoreRisorse lettoreRisorse = new LettoreRisorse();
		BufferedReader elenco = lettoreRisorse.leggiFileDaJar(CARTELLA_GUIDA_JAR + "elenco.txt");
		try {
			String pagina;
			while ((pagina = elenco.readLine()) != null) {
				pagina = pagina.trim();
				// Blank lines and lines starting with # are skipped.
				if (pagina.length() == 0 || pagina.startsWith("#"))
					continue;
				// List entries use "/" and are turned into the platform separator. An installed
				// page is never overwritten, so a page changed in the jar does not replace an
				// existing copy.
				File file = new File(SystemPath.GERICO_GUIDA + pagina.replace("/", SystemPath.FILE_SEPARATOR));
				if (!file.exists())
					copia(lettoreRisorse.creaInputStreamDaJar(CARTELLA_GUIDA_JAR + pagina), file);
			}
		} finally {
			elenco.close();
		}
	}

	private static void copia(InputStream in, File file) throws IOException {
		// Creates any missing subfolders of the page.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int letti;
			while ((letti = in.read(buffer)) > 0)
				out.write(buffer, 0, letti);
		} finally {
			// Both streams are closed even when the copy fails.
			out.close();
			in.close();
		}
	}

}
