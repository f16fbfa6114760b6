/*
 * Checks how CorrispondenzaRisorseStudio builds resource file names from the study code and the
 * declaration model.
 */
package zallavo.IDTE.studi2012.libreria.risorse.corrispondenza;

import static org.junit.Assert.assertEquals;

import zallavo.IDTE.studi2012.libreria.risorse.CaricaRisorseException;

import org.junit.Test;

public class CorrispondenzaRisorseStudioTest {

	@Test
	public void leggeIlFileDelModello() throws Exception {
		// Modelli 1, 4 e 8: _risorseprof.txt; gli altri: _risorse.txt.
		assertEquals("zz01u_ventiliprof.txt", new CorrispondenzaRisorseStudio("ZZ01U", "4").getNomeRisorsa(CorrispondenzaRisorseStudio.VENTILI));
		// The name is the study code in lower case followed by the resource's suffix; model "2"
		// gives the plain variant.
		CorrispondenzaRisorseStudio corrispondenza = new CorrispondenzaRisorseStudio("ZZ01U", "2");
		assertEquals("zz01u_ventili.txt", corrispondenza.getNomeRisorsa(CorrispondenzaRisorseStudio.VENTILI));
		assertEquals("zz01u_minimiprov.txt", corrispondenza.getNomeRisorsa(CorrispondenzaRisorseStudio.MINIMIPROV));
	}

	/**
	 * The model is checked in the constructor, so "11" fails before any name is asked for.
	 */
	@Test(expected = CaricaRisorseException.class)
	public void rifiutaUnModelloErrato() throws Exception {
		new CorrispondenzaRisorseStudio("ZZ01U", "11");
	}
}
