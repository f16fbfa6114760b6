package zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato;

import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.Ventile;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Caricatore dei ventili per gli studi a risorse formattate. La risorsa e'
 * GERICO_DATI + cs + "/" + cs + "_ventili.txt" ("_ventiliprof.txt" per il lavoro autonomo), con
 * una riga per ventile: nomeIndice*cluster*distribuzione*minimo*massimo, dove nomeIndice e' il
 * nome della classe dell'indicatore e i numeri hanno il punto come separatore decimale.
 */
public class CaricatoreVentiliFormattati implements CaricatoreVentili {

	@Override
	public List<Ventile> caricaVentili(String codiceStudio, boolean isImpresa) throws CaricatoreRisorsaException {
		String codiceStudioLowerCase = codiceStudio.toLowerCase();
		StringBuffer sbVentiliPath = new StringBuffer(SystemPath.GERICO_DATI);
		sbVentiliPath.append(codiceStudioLowerCase);
		sbVentiliPath.append(SystemPath.FILE_SEPARATOR_JAR);
		sbVentiliPath.append(codiceStudioLowerCase);
		// The file name repeats the lowercase studio code, and isImpresa alone picks the business
		// or professional file.
		sbVentiliPath.append(isImpresa ? "_ventili.txt" : "_ventiliprof.txt");

		List<Ventile> listaVentili = new ArrayList<Ventile>();
		BufferedReader bin = null;
		try {
			bin = new LettoreRisorse().leggiFileDaJar(sbVentiliPath.toString());
			String linea = bin.readLine();
			while (linea != null) {
				// Le righe vuote non contano.
				if (linea.trim().length() != 0) {
					// Each line needs at least five '*'-separated tokens. A shorter line throws
					// NoSuchElementException, and any tokens after the fifth are ignored.
					StringTokenizer st = new StringTokenizer(linea, "*");
					String nomeIndice = st.nextToken().trim();
					int cluster = Integer.parseInt(st.nextToken().trim());
					int distribuzione = Integer.parseInt(st.nextToken().trim());
					// Double.parseDouble always expects a dot as the decimal separator, whatever
					// the locale.
					double minimo = Double.parseDouble(st.nextToken().trim());
					double massimo = Double.parseDouble(st.nextToken().trim());
					listaVentili.add(new Ventile(nomeIndice, cluster, distribuzione, minimo, massimo));
				}
				linea = bin.readLine();
			}
			bin.close();
		} catch (Exception e) {
			// Risorsa assente, riga incompleta o numero non valido.
			throw new CaricatoreRisorsaException(e);
		}
		// One bad line fails the whole load, so no partial list is returned. An empty file gives
		// an empty list, and the indicators then keep soglie 0.
		return listaVentili;
	}
}
