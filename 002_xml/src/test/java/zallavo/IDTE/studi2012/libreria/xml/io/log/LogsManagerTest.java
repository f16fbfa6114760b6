/*
 * Writes one calculation block through LogsManager into a temporary file, then parses the file
 * back with DOM to check the block's attributes and texts.
 */
package zallavo.IDTE.studi2012.libreria.xml.io.log;

import static org.junit.Assert.assertEquals;

import zallavo.IDTE.studi2012.libreria.xml.log.TipologiaCalcoloType;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class LogsManagerTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	@Test
	public void scriveIlBloccoDelCalcolo() throws Exception {
		// The path points into a log subfolder of the temporary root, which the rule deletes after
		// the test.
		String file = new File(cartella.getRoot(), "log/tracelog.xml").getPath();
		Hashtable<String, String> campi = new Hashtable<String, String>();
		campi.put("KNRIST", "105000.0");
		Vector<Double> ad = new Vector<Double>();
		ad.add(Double.valueOf(2.5));

		// The test opens the log, adds one block and writes it, passing the same path to each
		// call.
		LogsManager logsManager = LogsManager.getInstance(1);
		logsManager.createLog(1, file);
		logsManager.logCalcolo(file, campi, TipologiaCalcoloType.RICALCOLO_NE, new String[] { "VbsNE" }, null, ad,
				new Vector<Double>(), "5000.0", "90000.0", new String[] { "100000" });
		logsManager.writeLog(file);

		Element blocco = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file))
				.getElementsByTagName("BLOCCO_CALCOLO").item(0);
		assertEquals("RICALCOLO_NE", blocco.getAttribute("TIPOLOGIA"));
		assertEquals("105000.0", ((Element) blocco.getElementsByTagName("CAMPO").item(0)).getAttribute("VALORE"));
		assertEquals("VbsNE", blocco.getElementsByTagName("INDICE").item(0).getTextContent());
		// The text is trimmed so that only the value 2.5 from the ad vector is compared, not
		// surrounding whitespace.
		assertEquals("2.5", blocco.getElementsByTagName("ANALISI_DISCRIMINANTE").item(0).getTextContent().trim());
		// 5000.0 is the first string argument after the two vectors passed to logCalcolo.
		assertEquals("5000.0", blocco.getElementsByTagName("MAGGIOR_RICAVO_TOTALE").item(0).getTextContent());
	}
}
