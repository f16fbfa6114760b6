/*
 * Tests Riduzioni built from a few fields: the apprentice expense share that falls in the counted
 * months, the rejection of an unset S02, and the X01 check with S05 against the labour expense in
 * F01901 or G00501.
 */
package zallavo.IDPC.studi2012.modelSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zallavo.IDTE.studi2012.controlli.ControlliTest;

import org.junit.Before;
import org.junit.Test;

public class RiduzioniTest {

	private Riduzioni riduzioni;

	@Before
	public void prepara() throws Exception {
		// Rebuilt before each test, so values set by one test never reach another.
		riduzioni = new Riduzioni(ControlliTest.campi("Anno=2012", "F01901=2000"));
	}

	@Test
	public void speseDeiMesiDelPeriodoCopertiDaDueContratti() {
		// 12 mesi dal 1/7/2010: gennaio-giugno 2011; 24 mesi dal 15/3/2011: marzo-dicembre.
		assertEquals(600, riduzioni.calcolaApprendisti(12, 1, 7, 2010, 1200), 0.001);
		// Ten of twelve months count, so 1200 × 10 / 12 = 1000, as six months give 600 above.
		assertEquals(1000, riduzioni.calcolaApprendisti(24, 15, 3, 2011, 1200), 0.001);
		// Six months from 1/1/2010 end before any counted month, so nothing is left.
		assertEquals(0, riduzioni.calcolaApprendisti(6, 1, 1, 2010, 1200), 0.001);
	}

	@Test
	public void dataDiInizioVuotaRifiutata() throws Exception {
		// S02 is never set, and it alone must be reported.
		riduzioni.setStringValueSconti("S01", 12);
		riduzioni.setStringValueSconti("S05", 1000);

		assertFalse(riduzioni.eseguiControlloApprCampiS());
		assertEquals("S02", riduzioni.getVecCampiErrati().elementAt(0));
		assertEquals(1, riduzioni.getVecMsgErrori().size());
	}

	@Test
	public void speseOltreIlLavoroDipendenteRifiutate() throws Exception {
		// le spese per lavoro dipendente: del quadro F per le imprese, del quadro G per i professionisti
		String[] speseLavoro = { "F01901=2000", "G00501=2000" };
		// A fresh Riduzioni per field keeps the other field at zero in each round.
		for (int i = 0; i < speseLavoro.length; i++) {
			riduzioni = new Riduzioni(ControlliTest.campi("Anno=2012", speseLavoro[i]));
			riduzioni.setStringValueSconti("X01", 1500);
			// X01 plus S05 is 1500 + 400 = 1900, under the 2000 set in the labour field; with 600
			// below, the total 2100 is over it.
			riduzioni.setStringValueSconti("S05", 400);
			assertTrue(speseLavoro[i], riduzioni.eseguiControlloX01F12());

			riduzioni.setStringValueSconti("S05", 600);
			assertFalse(speseLavoro[i], riduzioni.eseguiControlloX01F12());
		}
	}
}
