package zallavo.IDTE.studi2012.resources.caricamento.generici;

import zallavo.IDTE.studi2012.resources.InputStreamResourcesService;
import zallavo.IDTE.studi2012.resources.ResourceServiceException;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;
import zallavo.IDTE.studi2012.resources.codecs.LinearResourceCodec;
import zallavo.IDTE.studi2012.resources.codecs.ResourceCodecException;
import zallavo.IDTE.studi2012.resources.codecs.generici.Valore;
import zallavo.IDTE.studi2012.resources.codecs.generici.codicestudioclustervalori.CodiceStudioClusterListaDoubleCsvResult;
import zallavo.IDTE.studi2012.resources.codecs.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Carica una tabella per cluster in formato CSV: ogni riga e'
 * codiceStudio[sep]cluster[sep]valore1[sep]valore2..., con i valori nel formato numerico italiano
 * ("1.234,5"). Le righe vuote sono saltate.
 */
public class CaricatoreCodiceStudioClusterListaDoubleCsvClassico {

	// separatore delle colonne
	private String separatore;

	// percorso della risorsa nel classpath
	private String nomeRisorsa;

	public CaricatoreCodiceStudioClusterListaDoubleCsvClassico(String separatore, String nomeRisorsa) {
		this.separatore = separatore;
		this.nomeRisorsa = nomeRisorsa;
	}

	/**
	 * Legge la tabella nell'ordine delle righe del file.
	 * 
	 * @return una riga per elemento
	 * @throws CaricatoreRisorsaException
	 *             se la risorsa manca o una riga non e' leggibile
	 */
	public List<CodiceStudioClusterListaDoubleCsvResult> carica() throws CaricatoreRisorsaException {
		InputStreamResourcesService<List<CodiceStudioClusterListaDoubleCsvResult>> servizio =
			new InputStreamResourcesService<List<CodiceStudioClusterListaDoubleCsvResult>>();

		// Reads lines until getLine returns null. Blank or whitespace-only lines are skipped. Any
		// other line must decode, or the whole load fails and no partial list is returned.
		LinearResourceCodec<List<CodiceStudioClusterListaDoubleCsvResult>> codec =
			new LinearResourceCodec<List<CodiceStudioClusterListaDoubleCsvResult>>() {

			@Override
			public List<CodiceStudioClusterListaDoubleCsvResult> decode() throws ResourceCodecException {
				List<CodiceStudioClusterListaDoubleCsvResult> righe = new ArrayList<CodiceStudioClusterListaDoubleCsvResult>();
				String linea = getLine();
				while (linea != null) {
					if (linea.trim().length() != 0) {
						righe.add(decodificaRiga(linea));
					}
					linea = getLine();
				}
				return righe;
			}
		};

		try {
			return servizio.getResource(nomeRisorsa, codec);
		} catch (ResourceServiceException e) {
			throw new CaricatoreRisorsaException(e);
		}
	}

	// colonna 0 codice studio, colonna 1 cluster, poi i valori
	private CodiceStudioClusterListaDoubleCsvResult decodificaRiga(String linea) throws ResourceCodecException {
		// Pattern.quote makes the separator literal, so "." or "|" split as plain characters.
		// Split drops trailing empty columns, so "A;3;;" yields only 2 columns and is rejected
		// below.
		String[] colonne = linea.split(Pattern.quote(separatore));
		// A code and a cluster alone are not a row: at least one value is required.
		if (colonne.length < 3) {
			throw new ResourceCodecException("Riga senza valori nella risorsa " + nomeRisorsa + ": " + linea);
		}
		// A NumberFormatException from the cluster or from any value becomes a
		// ResourceCodecException. Column 0 is never read into the result.
		try {
			int cluster = Integer.parseInt(colonne[1].trim());
			List<Valore> valori = new ArrayList<Valore>();
			for (int i = 2; i < colonne.length; i++) {
				// Values keep their column order, so list position 0 is column 2.
				valori.add(new Valore(Util.toAppropriateDoubleFormat(colonne[i])));
			}
			return new CodiceStudioClusterListaDoubleCsvResult(cluster, valori);
		} catch (NumberFormatException e) {
			throw new ResourceCodecException(e);
		}
	}
}
