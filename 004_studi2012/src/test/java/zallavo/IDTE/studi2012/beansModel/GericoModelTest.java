/*
 * Checks the GericoModel fields: each kind of model must reject an out-of-format value and keep
 * the previous one, and listeners hear changes according to their registration flag.
 */
package zallavo.IDTE.studi2012.beansModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import zallavo.IDTE.studi2012.libreria.gerico.TipologieRecord;

public class GericoModelTest {

	private static class Contatore implements ModelListener {
		int eventi;

		public void modelChanged(ModelEvent me) {
			eventi++;
		}
	}

	/**
	 * fail throws an AssertionError, not a ControlloFormaleException, so an accepted value ends
	 * the test. A rejected one must leave the value read before unchanged.
	 */
	private static void rifiuta(GericoModel gm, String valore) {
		String prima = gm.getValue();
		try {
			gm.setValue(valore);
			fail("accettato: " + valore);
		} catch (ControlloFormaleException e) {
			assertEquals(prima, gm.getValue());
		}
	}

	@Test
	public void ogniTipologiaRifiutaIlValoreFuoriFormato() {
		rifiuta(new ValutaNumericModel("F01201", "Ricavi", 11, TipologieRecord.TIPO_RECORD_BOH), "12,50");
		rifiuta(new CodiceCatastaleModel("CodiceCatastale", "Comune", "Provincia",
				TipologieRecord.TIPO_RECORD_BOH), "h501");
		rifiuta(new AlfaNumericModel("TipRedd", "Tipo", 3, TipologieRecord.TIPO_RECORD_BOH), "1234");
	}

	@Test
	public void unValoreValidoAvvisaGliAscoltatori() throws Exception {
		ValutaNumericModel gm = new ValutaNumericModel("F01201", "Ricavi", 11,
				TipologieRecord.TIPO_RECORD_BOH);
		Contatore soloVariazioni = new Contatore();
		Contatore sempre = new Contatore();
		gm.addModelListener(soloVariazioni, false);
		gm.addModelListener(sempre, true);

		gm.setValue("150000");
		gm.setValue("150000");

		assertEquals("150000", gm.getValue());
		// After two identical sets, the listener added with false has seen 1 event and the one
		// added with true has seen 2.
		assertEquals(1, soloVariazioni.eventi);
		assertEquals(2, sempre.eventi);

		gm.removeModelListener(sempre);
		// The reset from "150000" to "0" is a real change, so soloVariazioni goes from 1 to 2.
		// sempre has already been removed and stays at 2.
		gm.setDefaultValue();
		assertEquals("0", gm.getValue());
		assertEquals(2, soloVariazioni.eventi);
		assertEquals(2, sempre.eventi);
	}

}
