/*
 * Loads a study's ventile thresholds from the resource named by the study's resource
 * correspondence. The constructor takes the CorrispondenzaRisorseStudio from the Calcolo.
 * caricaVentili uses it twice: for the file name under the VENTILI entry, and to build the
 * SoglieVentiliCodec that decodes the file. So where the file is and how it is decoded come from
 * one source.
 */
package zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.diretto;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.libreria.risorse.corrispondenza.CorrispondenzaRisorseStudio;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.Ventile;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.resources.InputStreamResourcesService;
import zallavo.IDTE.studi2012.resources.ResourceServiceException;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;
import zallavo.IDTE.studi2012.resources.codecs.ventili.diretto.SoglieVentiliCodec;

import java.util.List;

/**
 * Caricatore dei ventili per gli studi non a risorse formattate: legge il foglio VENTILI dello
 * studio, il cui nome e i nomi degli indicatori vengono dalla corrispondenza delle risorse
 * (il file _risorse/_risorseprof scelto dal modello di dichiarazione).
 */
public class CaricatoreVentiliDiretto implements CaricatoreVentili {

	private CorrispondenzaRisorseStudio mCorrispondenzaRisorseStudio;

	/**
	 * The correspondence reference is taken once here and reused by every call of caricaVentili.
	 */
	public CaricatoreVentiliDiretto(Calcolo calcolo) {
		this.mCorrispondenzaRisorseStudio = calcolo.getCorrispondenzaRisorseStudio();
	}

	@Override
	public List<Ventile> caricaVentili(String codiceStudio, boolean isImpresa) throws CaricatoreRisorsaException {
		String codiceStudioLowerCase = codiceStudio.toLowerCase();

		String soglieVentiliFilename = mCorrispondenzaRisorseStudio.getNomeRisorsa(CorrispondenzaRisorseStudio.VENTILI);

		// Path layout: GERICO_DATI, the lower-cased study code as folder, the jar separator, then
		// the resource file name.
		StringBuffer sbSoglieVentiliPath = new StringBuffer(SystemPath.GERICO_DATI);
		sbSoglieVentiliPath.append(codiceStudioLowerCase);
		sbSoglieVentiliPath.append(SystemPath.FILE_SEPARATOR_JAR);
		sbSoglieVentiliPath.append(soglieVentiliFilename);

		final InputStreamResourcesService<List<Ventile>> soglieVentiliSvc = new InputStreamResourcesService<List<Ventile>>();
		final SoglieVentiliCodec soglieVentiliCodec = new SoglieVentiliCodec(mCorrispondenzaRisorseStudio);

		try {
			return soglieVentiliSvc.getResource(sbSoglieVentiliPath.toString(), soglieVentiliCodec);
		} catch (ResourceServiceException e) {
			// A missing or unreadable resource reaches callers as CaricatoreRisorsaException, as
			// the CaricatoreVentili contract declares.
			throw new CaricatoreRisorsaException(e);
		}
	}
}
