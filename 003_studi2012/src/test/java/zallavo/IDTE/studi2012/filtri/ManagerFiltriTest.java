/*
 * Checks that asking ManagerFiltri to instantiate a filter from a class name that does not exist
 * fails with CaricamentoFiltriException.
 */
package zallavo.IDTE.studi2012.filtri;

import zallavo.IDTE.studi2012.libreria.gerico.filtri.CaricamentoFiltriException;

import org.junit.Test;

public class ManagerFiltriTest {

	@Test(expected = CaricamentoFiltriException.class)
	public void classeDelFiltroInesistente() throws Exception {
		new ManagerFiltri().creaIstanzaFiltro("zallavo.IDTE.studi2012.motore.crisi.filtri.calcolo.FiltroInesistente");
	}
}
