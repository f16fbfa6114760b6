/*
 * Builds the path of a study's capital-goods list and decodes it into field codes, one per
 * non-blank line. The path is GERICO_DATI, the lower-cased study code, the jar separator and the
 * file name given to the constructor. Reading is delegated to InputStreamResourcesService with an
 * anonymous LinearResourceCodec, and a resource-service failure surfaces as
 * CaricatoreRisorsaException.
 */
package zallavo.IDTE.studi2012.motore.calcolo.normalita.caricamento.vbsne.benistrumentali.classico;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.normalita.caricamento.vbsne.benistrumentali.CaricatoreBeniStrumentali;
import zallavo.IDTE.studi2012.resources.InputStreamResourcesService;
import zallavo.IDTE.studi2012.resources.ResourceServiceException;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;
import zallavo.IDTE.studi2012.resources.codecs.LinearResourceCodec;
import zallavo.IDTE.studi2012.resources.codecs.ResourceCodecException;

import java.util.ArrayList;
import java.util.List;

/**
 * Legge l'elenco dei beni strumentali dal file dello studio, GERICO_DATI + codice studio
 * (minuscolo) + separatore + nome file: un codice campo per riga, le righe vuote sono saltate.
 */
public class CaricatoreBeniStrumentaliClassico implements CaricatoreBeniStrumentali {

	private String codiceStudio;

	private String nomeFile;

	public CaricatoreBeniStrumentaliClassico(String codiceStudio, String nomeFile) {
		this.codiceStudio = codiceStudio;
		this.nomeFile = nomeFile;
	}

	public List<String> caricaCodiciCampoBeniStrumentali() throws CaricatoreRisorsaException {
		StringBuilder sbNomeRisorsa = new StringBuilder(SystemPath.GERICO_DATI);
		// Lower-casing maps a code such as "UM85U" to the folder "um85u"; a null study code throws
		// NullPointerException here.
		sbNomeRisorsa.append(codiceStudio.toLowerCase());
		sbNomeRisorsa.append(SystemPath.FILE_SEPARATOR_JAR);
		sbNomeRisorsa.append(nomeFile);

		LinearResourceCodec<List<String>> codec = new LinearResourceCodec<List<String>>() {

			@Override
			public List<String> decode() throws ResourceCodecException {
				List<String> codiciCampo = new ArrayList<String>();
				// Reads until getLine returns null, so an empty resource yields an empty list, not
				// null.
				String linea = getLine();
				while (linea != null) {
					// Whitespace-only lines are skipped and kept codes are stored trimmed, so "
					// F02901 " becomes "F02901"; duplicates are kept in file order.
					if (linea.trim().length() != 0) {
						codiciCampo.add(linea.trim());
					}
					linea = getLine();
				}
				return codiciCampo;
			}
		};

		try {
			return new InputStreamResourcesService<List<String>>().getResource(sbNomeRisorsa.toString(), codec);
		} catch (ResourceServiceException e) {
			// Callers only have to handle the loader's own exception type.
			throw new CaricatoreRisorsaException(e);
		}
	}
}
