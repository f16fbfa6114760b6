/*
 * Tests of the control checks: each control is built by CostruttoreControlloStandard from a spec
 * string cut on "|" and from a table of field models made from "code=value" pairs. Each test then
 * runs the control and checks its boolean result, the first wrong field it reports, or whether it
 * blocks. Before each test the control property map in ApplicationContext is cleared, so no test
 * depends on a map set by another.
 */
package zallavo.IDTE.studi2012.controlli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zallavo.IDTE.studi2012.beansModel.AlfaNumericModel;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;
import zallavo.IDTE.studi2012.beansModel.ValutaNumericModel;
import zallavo.IDTE.studi2012.controlli.building.controlli.CostruttoreControlloStandard;
import zallavo.IDTE.studi2012.libreria.common.ApplicationContext;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieControlli;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieRecord;

import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

public class ControlliTest {

	@Before
	public void senzaProprieta() {
		ApplicationContext.setMappaProprietaControlli(null);
	}

	/** I model dei campi da coppie "codice=valore" (numerici se il valore e' un intero). */
	public static Hashtable campi(String... coppie) throws Exception {
		Hashtable<String, GericoModel> ht = new Hashtable<String, GericoModel>();
		for (String coppia : coppie) {
			// Split drops trailing empty strings, so a pair with no value, such as "A00101=",
			// gives one element and cv[1] throws.
			String[] cv = coppia.split("=");
			// Integer values become numeric models of length 11; anything else, including decimals
			// with a comma like "0,3" or a fiscal code, becomes an alphanumeric model of length
			// 16.
			GericoModel model = cv[1].matches("-?[0-9]+") ? new ValutaNumericModel(cv[0], cv[0], 11,
					TipologieRecord.TIPO_RECORD_BOH) : new AlfaNumericModel(cv[0], cv[0], 16, TipologieRecord.TIPO_RECORD_BOH);
			model.setValue(cv[1]);
			// The field code is the key, so a repeated code keeps only its last value.
			ht.put(cv[0], model);
		}
		return ht;
	}

	static GericoControllo costruisci(String spec, Hashtable campi) throws NonCoerenzaException {
		// String.split takes a regex, so the pipe must be escaped: "CE*E1*A|A00101*A00201" gives
		// {"CE*E1*A", "A00101*A00201"}.
		return new CostruttoreControlloStandard().costruisci(spec.split("\\|"), campi);
	}

	private static boolean esegui(String spec, String... coppie) throws Exception {
		return costruisci(spec, campi(coppie)).esegui();
	}

	@Test
	public void esistenza() throws Exception {
		assertTrue(esegui("CE*E1*A|A00101", "A00101=2"));
		GericoControllo ce = costruisci("CE*E1*A|A00101*A00201", campi("A00101=2", "A00201=0"));
		assertFalse(ce.esegui());
		// Element 0 of each entry is the field code; only A00201, which holds 0, is reported.
		assertEquals("A00201", ce.getCampiErrati().get(0)[0]);
		assertTrue(esegui("CEB*E2*D|D00101*D00201", "D00101=0", "D00201=7"));
		assertFalse(esegui("CEB*E2*D|D00101*D00201", "D00101=0", "D00201=0"));
	}

	@Test(expected = NonCoerenzaException.class)
	public void campoInesistente() throws Exception {
		// A09901 is not among the models, so the exception comes from building the control, before
		// it runs.
		esegui("CE*E1*A|A09901", "A00101=2");
	}

	@Test
	public void condizione() throws Exception {
		assertTrue(esegui("C2*E3*A|A00701|A00702", "A00701=1", "A00702=50"));
		assertFalse(esegui("C2*E3*A|A00701|A00702", "A00701=1", "A00702=0"));
		String template = "CT*E4*F|F01301|<=*F01201*F01401";
		// 30 <= 10 + 20 holds; with 31 it fails.
		assertTrue(esegui(template, "F01301=30", "F01201=10", "F01401=20"));
		assertFalse(esegui(template, "F01301=31", "F01201=10", "F01401=20"));
		// somme di decimali uguali, che in virgola mobile differiscono
		assertTrue(esegui("CT*E4*F|F01301|=*F01201*F01401", "F01301=0,3", "F01201=0,1", "F01401=0,2"));
		// Compared in cents: 10 + 20 = 30 passes, while 0,4 gives 40 and fails.
		assertTrue(esegui("CU*E12*D|D00101*D00201|D00301", "D00101=0,1", "D00201=0,2", "D00301=0,3"));
		assertFalse(esegui("CU*E12*D|D00101*D00201|D00301", "D00101=0,1", "D00201=0,2", "D00301=0,4"));
	}

	@Test
	public void rangeEPercentuale() throws Exception {
		// The bounds are inclusive: 10 passes, 11 fails.
		assertTrue(esegui("CR*E5*D|D00101|1*10", "D00101=10"));
		assertFalse(esegui("CR*E5*D|D00101|1*10", "D00101=11"));
		assertTrue(esegui("CP*E6*D|D00101*D00201", "D00101=60", "D00201=40"));
		assertFalse(esegui("CP*E6*D|D00101*D00201", "D00101=60", "D00201=30"));
		assertTrue(esegui("CPP*E7*A|A00701|A00702", "A00701=2", "A00702=150"));
		assertFalse(esegui("CPP*E7*A|A00701|A00702", "A00701=1", "A00702=150"));
	}

	@Test
	public void codiceFiscale() throws Exception {
		assertTrue(esegui("CF*E8*A|A00001", "A00001=RSSMRA80A01H501U"));
		assertFalse(esegui("CF*E8*A|A00001", "A00001=RSSMRA80A01H501X"));
		assertTrue(esegui("CFF*E9*A|A00001", "A00001=01234567897"));
		assertFalse(esegui("CFF*E9*A|A00001", "A00001=RSSMRA80A01H501U"));
	}

	@Test
	public void quadriMultipli() throws Exception {
		// Board codes are the six-character field code followed by a two-digit board number, 01
		// and 02.
		String[] quadri = { "B0060101=10", "B0060102=0" };
		assertTrue(esegui("CEQM1*E10*B|B00601", quadri));
		assertFalse(esegui("CEQM2*E10*B|B00601", quadri));
		GericoControllo cnqma = costruisci("CNQMA*E11*B|B00601", campi(quadri));
		assertFalse(cnqma.esegui());
		// The failing board is the second one, whose value is 0.
		assertEquals("B0060102", cnqma.getCampiErrati().get(0)[0]);
		assertTrue(esegui("CNQMA*E11*B|B00601", "B0060101=10", "B0060102=5"));
	}

	@Test
	public void avvertimentoNonBloccante() throws Exception {
		GericoControllo wcv = costruisci("WCV*W1*F|F01201*F01401|F01301", campi("F01201=10", "F01401=5", "F01301=20"));
		assertFalse(wcv.esegui());
		// The W prefix of the spec gives a non-blocking control, and the CE prefix gives a
		// blocking one.
		assertEquals(TipologieControlli.CONTROLLO_NON_BLOCCANTE, wcv.getTipologiaControllo());
		assertEquals(TipologieControlli.CONTROLLO_BLOCCANTE, costruisci("CE*E1*A|A00101", campi("A00101=0"))
				.getTipologiaControllo());
	}
}
