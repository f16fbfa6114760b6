package zallavo.IDPC.studi2012.modelSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.beansModel.ValutaNumericModel;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieRecord;

import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

public class RiduzioniTest {

	private Riduzioni riduzioni;

	@Before
	public void prepara() throws Exception {
		Hashtable<String, GericoModel> campi = new Hashtable<String, GericoModel>();
		campi.put("Anno", new ValutaNumericModel("Anno", "Anno", 4, TipologieRecord.TIPO_RECORD_BOH));
		campi.get("Anno").setValue("2012");
		campi.put("F01901", new ValutaNumericModel("F01901", "Spese per lavoro dipendente", 11,
				TipologieRecord.TIPO_RECORD_BOH));
		campi.get("F01901").setValue("2000");
		riduzioni = new Riduzioni(campi);
	}

	@Test
	public void speseDeiMesiDelPeriodoCopertiDaDueContratti() {
		// 12 mesi dal 1/7/2010: gennaio-giugno 2011; 24 mesi dal 15/3/2011: marzo-dicembre.
		assertEquals(600, riduzioni.calcolaApprendisti(12, 1, 7, 2010, 1200), 0.001);
		assertEquals(1000, riduzioni.calcolaApprendisti(24, 15, 3, 2011, 1200), 0.001);
		assertEquals(0, riduzioni.calcolaApprendisti(6, 1, 1, 2010, 1200), 0.001);
	}

	@Test
	public void dataDiInizioVuotaRifiutata() throws Exception {
		riduzioni.setStringValueSconti("S01", 12);
		riduzioni.setStringValueSconti("S05", 1000);

		assertFalse(riduzioni.eseguiControlloApprCampiS());
		assertEquals("S02", riduzioni.getVecCampiErrati().elementAt(0));
		assertEquals(1, riduzioni.getVecMsgErrori().size());
	}

	@Test
	public void speseOltreIlLavoroDipendenteRifiutate() throws Exception {
		riduzioni.setStringValueSconti("X01", 1500);
		riduzioni.setStringValueSconti("S05", 400);
		assertTrue(riduzioni.eseguiControlloX01F12());

		riduzioni.setStringValueSconti("S05", 600);
		assertFalse(riduzioni.eseguiControlloX01F12());
	}

	@Test
	public void laTabellaLeggeLeRigheAggiunteAllArray() {
		String[][] dati = new String[1000][4];
		ModelTabellaSconti modello = new ModelTabellaSconti(dati, new String[] { "a", "b", "c", "d" });
		dati[0] = new String[] { "12", "1/7/2010", "1200", "600" };

		assertEquals(1, modello.getRowCount());
		assertEquals("600", modello.getValueAt(0, 3));
	}
}
