package zallavo.IDTE.studi2012.motore.crisi.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LettoreCoeffCorrettiviTest {

	/**
	 * Solo le righe dello studio senza regione: 0.5 * -0.1 + 0.25 * -0.3 + 0.25 * 0 (il cluster 3
	 * di ZZ01U ha solo la riga della regione 05) = -0.125.
	 */
	@Test
	public void coefficienteTerritorialePonderato() throws Exception {
		LettoreCoeffCorrettivi lettore = new LettoreCoeffCorrettivi("dati/crisi/correttivo3terzz.txt");
		// Weights follow cluster order, the third being cluster 3; 1E-12 absorbs floating-point
		// rounding in the weighted sum.
		assertEquals(-0.125, lettore.getCoeffPonderazioneTerr("ZZ01U", new double[] { 0.5, 0.25, 0.25 }), 1E-12);
	}
}
