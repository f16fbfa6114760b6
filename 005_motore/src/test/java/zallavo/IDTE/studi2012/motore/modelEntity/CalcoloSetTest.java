/*
 * Checks that the territoriality, province and region tables load from the resource files:
 * municipal codes map to territorial groups, province lookups chain into region names, and an
 * unknown code yields null in both.
 */
package zallavo.IDTE.studi2012.motore.modelEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.junit.Test;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;

public class CalcoloSetTest {

	@Test
	public void territorialitaDiUnComuneEDiUnCodiceSconosciuto() throws Exception {
		Hashtable gruppi = new Hashtable();
		CalcoloSet.caricaHtTerritorialitaComunale(SystemPath.FILE_COMTR, gruppi);
		// Lookups prefix the municipal code with the file path, matching how this loader keys the
		// group table.
		assertEquals(Integer.valueOf(1), gruppi.get(SystemPath.FILE_COMTR + "F205"));
		assertEquals(Integer.valueOf(5), gruppi.get(SystemPath.FILE_COMTR + "F839"));
		assertNull(gruppi.get(SystemPath.FILE_COMTR + "Z999"));

		Hashtable province = new Hashtable();
		CalcoloSet.caricaHtProvincia(SystemPath.FILE_COMTR, province);
		Hashtable regioni = new Hashtable();
		CalcoloSet.caricaHtRegione(SystemPath.FILE_SG50TREG, regioni);
		// The region table is keyed by the value the province table stores for a municipality, so
		// the two lookups chain.
		assertEquals("LOMBARDIA", regioni.get(province.get("F205")));
		assertNull(province.get("Z999"));
	}
}
