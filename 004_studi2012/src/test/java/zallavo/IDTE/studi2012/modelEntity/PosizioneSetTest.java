/*
 * Exercises PosizioneSet's archive of positions: save, read back, refuse a key already saved, mark
 * a study deleted, and answer for a key never saved. Each test starts on a fresh TemporaryFolder.
 */
package zallavo.IDTE.studi2012.modelEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;

import java.util.Hashtable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PosizioneSetTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	private final ChiaveStudio chiave = new ChiaveStudio("RSSMRA70A01H501U", 2012, "952902", "1", "TG98U");

	private final Hashtable<String, String> valori = new Hashtable<String, String>();

	@Before
	public void prepara() {
		new SystemPath(cartella.getRoot().getPath());
		valori.put("CodiceFiscale", "RSSMRA70A01H501U");
		valori.put("TipRedd", "1");
		valori.put("ModelloDichiarazione", "02");
		valori.put("F00101", "150000");
		valori.put("QuadriMultipli", "1");
		valori.put("B0010101", "H501");
	}

	@Test
	public void posizioneSalvataRilettaEdEliminata() {
		PosizioneSet archivio = new PosizioneSet();
		assertTrue(archivio.salva(chiave, valori, true));

		assertEquals(valori, archivio.leggi(chiave));
		assertEquals(1, archivio.getTipoReddito(chiave, "TipRedd"));
		assertEquals("952902", archivio.getElencoChiavi().elementAt(0).getCodiceAttivita());

		// Deletion only marks the document: getDocumento still finds it with flag "1", but
		// getElencoChiavi no longer lists the key.
		assertTrue(archivio.eliminaStudio(chiave));
		assertEquals("1", archivio.getDocumento(chiave).getFlagEliminato());
		assertTrue(archivio.getElencoChiavi().isEmpty());
	}

	@Test
	public void chiaveGiaPresenteRifiutata() {
		PosizioneSet archivio = new PosizioneSet();
		assertTrue(archivio.salva(chiave, valori, true));
		// The caller's table is changed after the first save. The second save with the same key
		// returns false and reports "E", and the stored F00101 still reads "150000".
		valori.put("F00101", "1");

		assertFalse(archivio.salva(chiave, valori, true));
		assertEquals("E", archivio.getMessaggioErrore().elementAt(0));
		assertEquals("150000", archivio.leggi(chiave).get("F00101"));
	}

	@Test
	public void posizioneAssenteSenzaTipoReddito() {
		PosizioneSet archivio = new PosizioneSet();
		// For a key never saved, the archive gives -1 as the income type, null from leggi, and a
		// document with flag "0" rather than null.
		assertEquals(-1, archivio.getTipoReddito(chiave, "TipRedd"));
		assertNull(archivio.leggi(chiave));
		assertEquals("0", archivio.getDocumento(chiave).getFlagEliminato());
	}
}
