/*
 * Checks CalcoliUtili's revenue, cost-of-goods, cost and quadro G helpers and roundSas8 on
 * Hashtable positions that map field codes to string values. Each test fills its own table, but
 * inside ricaviERimanenze the later asserts see the earlier puts, because KNMACV and F01301 are
 * overwritten in place.
 */
package zallavo.IDTE.studi2012.motore.common;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

public class CalcoliUtiliTest {

	@Test
	public void ricaviERimanenze() {
		Hashtable<String, String> posizione = new Hashtable<String, String>();
		posizione.put("F00101", "100000");
		posizione.put("F00201", "2000");
		posizione.put("F00301", "3000");
		posizione.put("F01201", "20000");
		posizione.put("F01301", "30000");
		posizione.put("F01401", "50000");
		posizione.put("F01501", "5000");
		posizione.put("F00602", "1000");
		posizione.put("F00702", "4000");
		// At -1 the expected cost of goods, 42000, is the same as the variant without the stock
		// increase below.
		posizione.put("KNMACV", "-1");
		assertEquals(102000, CalcoliUtili.getRicavi(posizione), 1e-9);
		assertEquals(105000, CalcoliUtili.getRicavoDichiarato(posizione), 1e-9);
		assertEquals(42000, CalcoliUtili.getCvProdCondDeltaArt93(posizione), 1e-9);
		// la maggiorazione di magazzino della normalita' entra nel costo del venduto
		posizione.put("KNMACV", "2500");
		// 44500 is 42000 plus the 2500 of KNMACV.
		assertEquals(44500, CalcoliUtili.getCvProdCondDeltaArt93(posizione), 1e-9);
		assertEquals(42000, CalcoliUtili.getCvProdCondDeltaArt93SenzaMaggMag(posizione), 1e-9);
		posizione.put("F01301", "100000");
		// With F01301 raised to 100000, the expected cost is 0 rather than a negative figure.
		assertEquals(0, CalcoliUtili.getCvProdCondDeltaArt93(posizione), 1e-9);
		assertEquals(1.2346, CalcoliUtili.roundSas8(1.234567, 4), 0);
		// 2.675 is stored as a double just below 2.675, so the exact 2.68 (delta 0) requires
		// half-up rounding despite that.
		assertEquals(2.68, CalcoliUtili.roundSas8(2.675, 2), 0);
	}

	@Test
	public void costi() {
		Hashtable<String, String> posizione = new Hashtable<String, String>();
		posizione.put("F01601", "8000");
		posizione.put("F01602", "3000");
		posizione.put("F01701", "1000");
		posizione.put("F01803", "500");
		posizione.put("F02202", "200");
		posizione.put("F02203", "300");
		posizione.put("F01901", "10000");
		posizione.put("X00201", "5000");
		// 2000 is 1000 + 500 + 200 + 300, the values of F01701, F01803, F02202 and F02203.
		assertEquals(2000, CalcoliUtili.getAltsCanOmagLibEuro(posizione), 1e-9);
		assertEquals(8000, CalcoliUtili.getDoubleValue("SPESE_ACQ_SER", posizione), 1e-9);
		assertEquals(5000, CalcoliUtili.getCeServiziEuroMax(posizione), 1e-9);
		assertEquals(9000, CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione), 1e-9);
	}

	@Test
	public void compensiEAbbattimentoQuadroG() {
		Hashtable<String, String> posizione = new Hashtable<String, String>();
		posizione.put("G00101", "60000");
		posizione.put("G00301", "1500");
		posizione.put("G00501", "8000");
		posizione.put("X00201", "5000");
		// 61500 is G00101 plus G00301, that is 60000 + 1500.
		assertEquals(61500, CalcoliUtili.getCompensiDichiaratiG(posizione), 1e-9);
		assertEquals(7000, CalcoliUtili.calcolaAbbattimentoG05(posizione), 1e-9);
	}
}
