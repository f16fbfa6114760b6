package zallavo.IDTE.studi2012.modelSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.controller.MotoreCtrlTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PosizioneTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	@Before
	public void prepara() {
		new SystemPath(cartella.getRoot().getPath());
	}

	/**
	 * The TG98U position of MotoreCtrlTest.calcoloTG98U filled through the models: estimate 24263
	 * over declared 20000, group 11 only. KP0011 is not a field of the study's boards: calcola
	 * creates it.
	 */
	@Test
	public void calcolaRiportaEsitoNeiCampi() throws Exception {
		ChiaveStudio chiave = new ChiaveStudio("RSSMRA70A01H501U", 2012, "952902", "1", "TG98U");
		chiave.setModelloDic("2");
		Posizione posizione = new Posizione(chiave);
		posizione.setNumeroQuadriMultipli(1);
		posizione.getCampo("CodiceCatastale").setValue("H501");
		String[] valori = MotoreCtrlTest.OFFICINA_TG98U;
		// OFFICINA_TG98U alternates field name and value, hence the step of 2.
		for (int i = 0; i < valori.length; i += 2) {
			posizione.getCampo(valori[i]).setValue(valori[i + 1]);
		}
		posizione.calcola();

		// The estimate comes back as a double rendered as text, "24263.0". KP0011 is a plain
		// integer string.
		assertEquals("24263.0", posizione.getCampo("KNRIST").getValue());
		assertEquals("1", posizione.getCampo("KFCONG").getValue());
		assertEquals("100000", posizione.getCampo("KP0011").getValue());
	}

	/** A second local unit added, then the first removed: the second takes its place. */
	@Test
	public void quadroMultiploAggiuntoERimosso() throws Exception {
		Posizione posizione = new Posizione(new ChiaveStudio("RSSMRA70A01H501U", 2012, "952902", "1", "TG98U"));
		posizione.setNumeroQuadriMultipli(1);
		posizione.getCampo("B0060101").setValue("30");
		// Called only for its effect of adding unit 02, whose field names end in 02.
		posizione.getModelNuovoQuadroMultiplo();
		posizione.getCampo("B0060102").setValue("40");
		assertEquals(2, posizione.getNumeroQuadriMultipli());

		// The index counts from 0. Removing the first unit renumbers the second to 01 and drops
		// the 02 fields.
		posizione.rimuoviQuadroMultiplo(0);
		assertEquals(1, posizione.getNumeroQuadriMultipli());
		assertEquals("40", posizione.getCampo("B0060101").getValue());
		assertNull(posizione.getCampo("B0060102"));
	}
}
