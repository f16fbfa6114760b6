/*
 * Tests that LettoreXmlElencoVar, built for study ZZ01U with a null second argument, returns
 * different variable lists depending on its third argument, the income type.
 */
package zallavo.IDPC.studi2012.libreria.xml.io.esito.elencovar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LettoreXmlElencoVarTest {

	@Test
	public void sceglieLElencoDelTipoReddito() throws Exception {
		// Tipo reddito 1: la voce per il tipo 2 non vale, si prende quella standard.
		LettoreXmlElencoVar lettore = new LettoreXmlElencoVar("ZZ01U", null, "1");
		assertEquals(2, lettore.getVariabiliAD().size());
		assertEquals("Addetti", lettore.getVariabiliAD().get(1).getDescrizione());
		assertEquals(1, lettore.getVariabiliRegressione().size());
		assertEquals("3", lettore.getVariabiliRegressione().get(0).getNumero());

		// Income type 2 yields one getVariabiliAD entry and no regression variables, so the lists
		// really depend on the type.
		lettore = new LettoreXmlElencoVar("ZZ01U", null, "2");
		assertEquals(1, lettore.getVariabiliAD().size());
		assertEquals("Ricavi professionista", lettore.getVariabiliAD().get(0).getDescrizione());
		assertEquals(0, lettore.getVariabiliRegressione().size());
	}
}
