/*
 * Loads the provincial minimums table for one study. The constructor takes the study code and the
 * resource-name mapping from a Calcolo. leggiFileRisorse then builds a resource path from those
 * values and decodes the file with MinimiProvincialiCodec into a Hashtable.
 */
package zallavo.IDTE.studi2012.motore.calcolo.minimiprovinciali;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.libreria.risorse.corrispondenza.CorrispondenzaRisorseStudio;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.resources.InputStreamResourcesService;
import zallavo.IDTE.studi2012.resources.ResourceServiceException;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;
import zallavo.IDTE.studi2012.resources.codecs.minimiProvinciali.MinimiProvincialiCodec;

import java.util.Hashtable;

/**
 * 
 * La classe MinimiProvinciali.java è rappresentativa del generico contenitore
 * dei minimi provinciali.
 * 
 * 
 */

public class MinimiProvinciali
{

	private String codiceStudio;
	private CorrispondenzaRisorseStudio mCorrispondenzaRisorseStudio;

	/**
	 * Creata in modo da poter importare la porzione di dati contenuta nel
	 * calcolo
	 * 
	 * @param c
	 *            Calcolo
	 */
	public MinimiProvinciali(Calcolo c)
	{
		// Only these two values are kept, so the Calcolo must already hold its study code and
		// mapping when this object is built.
		this.codiceStudio = c.getCodiceStudio();
		this.mCorrispondenzaRisorseStudio = c.getCorrispondenzaRisorseStudio();
	}

	public Hashtable leggiFileRisorse() throws CaricatoreRisorsaException
	{
		String codiceStudioLowerCase = codiceStudio.toLowerCase();
		Hashtable htMinimi = new Hashtable();

		String soglieVentiliFilename = mCorrispondenzaRisorseStudio.getNomeRisorsa("MINIMIPROV");

		// Path example: study code "VK04U" gives GERICO_DATI + "vk04u" + the jar separator + the
		// file name mapped to "MINIMIPROV".
		StringBuffer sbSoglieVentiliPath = new StringBuffer(SystemPath.GERICO_DATI);
		sbSoglieVentiliPath.append(codiceStudioLowerCase);
		sbSoglieVentiliPath.append(SystemPath.FILE_SEPARATOR_JAR);
		sbSoglieVentiliPath.append(soglieVentiliFilename);

		String name = sbSoglieVentiliPath.toString();

		final InputStreamResourcesService<Hashtable> minimiProvincialiSvc = new InputStreamResourcesService();

		final MinimiProvincialiCodec minimiProvincialiCodec = new MinimiProvincialiCodec(mCorrispondenzaRisorseStudio);

		try
		{
			htMinimi = minimiProvincialiSvc.getResource(name, minimiProvincialiCodec);
		}
		catch (ResourceServiceException e)
		{
			// Callers only need to handle CaricatoreRisorsaException, and the service error is
			// kept as its cause.
			throw new CaricatoreRisorsaException(e);
		}
		return htMinimi;
	}
}
