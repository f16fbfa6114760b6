/*
 * Feeds text through setReader to the resource codecs and checks what they decode: provincial
 * minimums by province, and ventile thresholds by indicator.
 */
package zallavo.IDTE.studi2012.resources.codecs;

import static org.junit.Assert.assertEquals;

import zallavo.IDTE.studi2012.libreria.risorse.corrispondenza.CorrispondenzaRisorseStudio;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.Ventile;
import zallavo.IDTE.studi2012.resources.codecs.minimiProvinciali.MinimiProvincialiCodec;
import zallavo.IDTE.studi2012.resources.codecs.ventili.diretto.SoglieVentiliCodec;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

public class CodecTest {

	@Test
	public void minimiProvinciali() throws Exception {
		MinimiProvincialiCodec codec = new MinimiProvincialiCodec(null);
		// The first line is a header and is not stored, so two provinces remain; the blank key "
		// " is kept untrimmed.
		codec.setReader(new StringReader("provincia;minimo1;minimo2\nRM;100;200\n  ;50;60\n"));
		Hashtable minimi = codec.decode();
		assertEquals(2, minimi.size());
		assertEquals(Arrays.asList("100", "200"), minimi.get("RM"));
		assertEquals(Arrays.asList("50", "60"), minimi.get("  "));
	}

	@Test
	public void soglieVentili() throws Exception {
		SoglieVentiliCodec codec = new SoglieVentiliCodec(new CorrispondenzaRisorseStudio("ZZ01U", "2"));
		// Columns 4 to 7 hold cluster, distribution, minimum and maximum, in Italian number
		// format: "1.234,5" reads 1234.5 and "2.000" reads 2000. The first line names two
		// indicators and gives two ventili; the second gives one because its second column is
		// empty, three in all.
		codec.setReader(new StringReader("1;DURSCORTE;VBS;2;3;1.234,5;2.000\n2;;VBS;1;10;0,5;7\n"));
		List<Ventile> ventili = codec.decode();
		assertEquals(3, ventili.size());
		Ventile ventile = ventili.get(0);
		assertEquals("DuScorte", ventile.getNomeIndice());
		assertEquals(2, ventile.getCluster());
		assertEquals(3, ventile.getDistribuzione());
		assertEquals(1234.5, ventile.getMinimo(), 0);
		assertEquals(2000.0, ventile.getMassimo(), 0);
		assertEquals("VbsNE", ventili.get(1).getNomeIndice());
		assertEquals(10, ventili.get(2).getDistribuzione());
		assertEquals(0.5, ventili.get(2).getMinimo(), 0);
	}

	/**
	 * MARGINE has no matching indicator name, so decode throws rather than skipping the line.
	 */
	@Test(expected = ResourceCodecException.class)
	public void soglieVentiliRifiutaUnIndicatoreSenzaCorrispondenza() throws Exception {
		SoglieVentiliCodec codec = new SoglieVentiliCodec(new CorrispondenzaRisorseStudio("ZZ01U", "2"));
		codec.setReader(new StringReader("1;MARGINE;;2;3;1;2\n"));
		codec.decode();
	}
}
