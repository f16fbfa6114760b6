/*
 * Checks that a resource missing from the classpath reaches the caller of carica as
 * CaricatoreRisorsaException, wrapping InputStreamResourcesService's ResourceServiceException.
 */
package zallavo.IDTE.studi2012.resources.caricamento.generici;

import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;

import org.junit.Test;

public class CaricatoreCodiceStudioClusterListaDoubleCsvClassicoTest {

	@Test(expected = CaricatoreRisorsaException.class)
	public void risorsaAssente() throws Exception {
		new CaricatoreCodiceStudioClusterListaDoubleCsvClassico(";", "dati/zz01u/assente.csv").carica();
	}
}
