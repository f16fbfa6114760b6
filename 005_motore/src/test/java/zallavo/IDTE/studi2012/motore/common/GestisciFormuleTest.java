/*
 * Tests GestisciFormule.calcolaEspressione on field codes looked up in a position: empty and
 * absent fields, parentheses, operator precedence and an unclosed parenthesis.
 */
package zallavo.IDTE.studi2012.motore.common;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

public class GestisciFormuleTest {

	@Test
	public void parentesiPrecedenzeECampoAssente() {
		Hashtable<String, String> posizione = new Hashtable<String, String>();
		posizione.put("C01601", "30");
		posizione.put("C01701", "50");
		posizione.put("C01801", "");
		// C01901 manca: vale 0
		assertEquals(0.375, GestisciFormule.calcolaEspressione("C01601/(C01601 + C01701 - C01801 + C01901)", posizione), 1e-9);
		// 30 + 50 * 30 - 0 gives 1530 only if * binds before +, since left to right would give
		// 2400.
		assertEquals(1530, GestisciFormule.calcolaEspressione("C01601+C01701*C01601-C01901", posizione), 1e-9);
	}

	@Test(expected = IllegalArgumentException.class)
	public void parentesiNonChiusa() {
		GestisciFormule.calcolaEspressione("(C01601+C01701", new Hashtable<String, String>());
	}
}
