/*
 * Checks that a recovery written for one study key can be found again by a RecoverySet created
 * without a key. The second RecoverySet reports the stored tax code, year, study code, income type
 * and values, and once the recovery is deleted a new RecoverySet finds none.
 */
package zallavo.IDPC.studi2012.modelEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;

import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecoverySetTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	@Test
	public void copiaScrittaERipristinata() {
		// The instance is dropped, so only the constructor's effect on later calls is used, with
		// the rule's temporary folder as root.
		new SystemPath(cartella.getRoot().getPath());
		Hashtable<String, String> valori = new Hashtable<String, String>();
		valori.put("TipRedd", "1");
		valori.put("F00101", "150000");
		new RecoverySet(new ChiaveStudio("RSSMRA70A01H501U", 2012, "952902", "1", "TG98U")).scriviRecovery(valori);

		// Although built with a null key, it finds the recovery written above, so its key data can
		// only come from what was stored.
		RecoverySet rimasta = new RecoverySet(null);
		assertTrue(rimasta.isEsistenzaRecovery());
		assertEquals("RSSMRA70A01H501U", rimasta.getCodFiscale());
		assertEquals("2012", rimasta.getAnnomodello());
		assertEquals("TG98U", rimasta.getCodiceStudio());
		// The stored text "1" for TipRedd comes back as the int 1.
		assertEquals(1, rimasta.getTipoReddito("TipRedd"));
		assertEquals(valori, rimasta.apriRecovery());

		rimasta.cancellaRecovery();
		assertFalse(new RecoverySet(null).isEsistenzaRecovery());
	}
}
