package zallavo.IDTE.studi2012.motore.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;
import zallavo.IDTE.studi2012.modelSession.Posizione;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoClassico;
import zallavo.IDTE.studi2012.motore.calcolo.coerenza.ProvVen;
import zallavo.IDTE.studi2012.motore.common.fsm.StatoMotoreCalcolo;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The calculation of the sample studies from end to end. The figures come from the sample
 * tables under dati/ (the estimates were recomputed outside the program from the traced
 * vectors and the matrices).
 */
public class MotoreCtrlTest {

	/** The fields of calcoloTG98U, in a local unit of 30 mq (PosizioneTest fills them through the models). */
	public static final String[] OFFICINA_TG98U = { "B0010101", "H501", "B0060101", "30", "B0070101", "1", "D00101", "100",
			"E00301", "100", "F00101", "20000", "F01401", "10000", "F01501", "2000", "F01601", "3000", "F02901", "20000",
			"F02601", "20000", "F02701", "2000" };

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	@Before
	public void prepara() {
		new SystemPath(cartella.getRoot().getPath());
	}

	/** The fields of a new position of the study (all of its boards), in Rome, with the given values. */
	public static Hashtable<String, String> posizione(String studio, String modello, String... campi) {
		ChiaveStudio chiave = new ChiaveStudio("RSSMRA70A01H501U", 2012, "952902", "1", studio);
		chiave.setModelloDic(modello);
		Hashtable<String, String> posizione = new Posizione(chiave).getStudioDaSalvare();
		posizione.put("CodiceCatastale", "H501");
		for (int i = 0; i < campi.length; i += 2) {
			posizione.put(campi[i], campi[i + 1]);
		}
		return posizione;
	}

	/** The local units of the position, one a comune ("" leaves the unit empty), as added boards. */
	private static void unita(Hashtable<String, String> posizione, String... comuni) {
		posizione.put("QuadriMultipli", String.valueOf(comuni.length));
		for (String chiave : new Vector<String>(posizione.keySet()))
			if (chiave.length() == 8 && chiave.endsWith("01"))
				for (int i = 1; i < comuni.length; i++)
					posizione.put(chiave.substring(0, 6) + String.format("%02d", i + 1), posizione.get(chiave));
		for (int i = 0; i < comuni.length; i++)
			posizione.put("B00101" + String.format("%02d", i + 1), comuni[i]);
	}

	public static Calcolo calcola(Hashtable<String, String> posizione) throws Exception {
		MotoreCtrl motore = new MotoreCtrl(posizione);
		motore.setStatoCalcolo(StatoMotoreCalcolo.CALCOLO);
		return motore.calcola();
	}

	/**
	 * 30 mq of workshop, all repairs of bicycles for private customers: group 11 takes 99.9996%
	 * (KP0011 = 1), so the estimate is group 11's regression on x = (0, 3000, 3000, 0, 12000, 0,
	 * log10(15010), 0, 15000, 15000, 20000^0.3, 20000^0.5) = 24263, the minimum 16309. VAT rate
	 * 2000/20000 = 10%: on the gap 24263 - 20000 it is 426, none on the minimum; not congruous.
	 */
	@Test
	public void calcoloTG98U() throws Exception {
		Hashtable<String, String> posizione = posizione("TG98U", "02", OFFICINA_TG98U);
		posizione.put("QuadriMultipli", "1");
		Calcolo calcolo = calcola(posizione);

		assertSame(posizione, calcolo.getPosizione());
		assertEquals("24263.0", posizione.get("KNRIST"));
		assertEquals("16309.0", posizione.get("KNRIMI"));
		assertEquals("100000", posizione.get("KP0011"));
		assertEquals("000000", posizione.get("KP0001"));
		assertEquals("1000", posizione.get("KIALME"));
		assertEquals("426.0", posizione.get("KIRIST"));
		assertEquals("0.0", posizione.get("KIRIMI"));
		assertEquals("1", posizione.get("KFCONG"));
	}

	/**
	 * Fisher functions of ug57u_dis_coeff.txt on 80 mq of laboratory: group 3 at 91.7%. The
	 * regression, scaled by the 80% of revenue outside the health service, gives 36908 (minimum
	 * 30879); the study adds the service's 20% of the revenue, 20000. No VAT data: rate 21%.
	 */
	@Test
	public void calcoloUG57U() throws Exception {
		Hashtable<String, String> posizione = posizione("UG57U", "02", "QuadriMultipli", "1", "B0010101", "H501",
				"B0060101", "80", "D00101", "20", "F00101", "100000", "F01401", "10000", "F01601", "5000", "F01901",
				"20000", "F02901", "50000");
		calcola(posizione);

		assertEquals("56908.0", posizione.get("KNRIST"));
		assertEquals("50879.0", posizione.get("KNRIMI"));
		assertEquals("091700", posizione.get("KP0003"));
		assertEquals("2100", posizione.get("KIALME"));
		assertEquals("0", posizione.get("KFCONG"));
	}

	/**
	 * Ten civil cases with all the fees: group 9 (99.9998%). Fees per case 8000, above Rome's
	 * minimum of 2640: x2 = 10 * 8000/45914, x13 = 10 * min(8000, 6759)/6759 = 10, estimate 9525,
	 * minimum 6857. ResaCap 80000/20000 = 4 within [1.5, 30].
	 */
	@Test
	public void calcoloVK04U() throws Exception {
		Hashtable<String, String> posizione = posizione("VK04U", "01", "D005NEW0101", "10", "D005NEW0102", "100",
				"G00101", "80000", "G01401", "20000");
		calcola(posizione);

		assertEquals("9525.0", posizione.get("KNRIST"));
		assertEquals("6857.0", posizione.get("KNRIMI"));
		assertEquals("100000", posizione.get("KP0009"));
		assertEquals("4.0", posizione.get("KC031D"));
		assertEquals("0", posizione.get("KC031B"));
		assertEquals("0", posizione.get("KFCONG"));
	}

	/**
	 * The order of the local units does not change the outcome: VK04U's circondariale minima are
	 * those of Rome and Milan whether Florence, which has none, stands between them or after them
	 * (fees per case of 1000, below both minima, so the minima decide the estimate); TG98U's
	 * differential of Rome (1.0) and Milan (1.12) is their mean with an empty unit between them.
	 */
	@Test
	public void ordineDelleUnitaLocali() throws Exception {
		Hashtable<String, String> tg98u = posizione("TG98U", "02", "F00101", "20000");
		unita(tg98u, "H501", "", "F205");
		assertEquals(1.06, calcola(tg98u).getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP8, "B00101",
				new String[] { "B00101" }, true), 1E-9);

		String[] incarichi = { "D005NEW0101", "10", "D005NEW0102", "100", "G00101", "10000", "G01401", "2000" };
		Hashtable<String, String> firenzeInMezzo = posizione("VK04U", "01", incarichi);
		unita(firenzeInMezzo, "H501", "D612", "F205");
		Hashtable<String, String> firenzeInFondo = posizione("VK04U", "01", incarichi);
		unita(firenzeInFondo, "H501", "F205", "D612");
		calcola(firenzeInMezzo);
		calcola(firenzeInFondo);
		assertEquals("3708.0", firenzeInMezzo.get("KNRIST"));
		assertEquals("3708.0", firenzeInFondo.get("KNRIST"));
	}

	/** With no costs TG98U estimates 988 (the log10(0 + 10) term of each group). */
	@Test
	public void congruitaIntornoAllaStima() throws Exception {
		assertEquals("0", calcola(posizione("TG98U", "02", "F00101", "988")).getPosizione().get("KFCONG"));
		assertEquals("1", calcola(posizione("TG98U", "02", "F00101", "987")).getPosizione().get("KFCONG"));
	}

	/**
	 * TG98U ventili (formatted): revenue over movable goods 100000/5000 = 20 is beyond
	 * [1.2, 12]; depreciation 1000 * 100/5000 = 20 is within [5, 40].
	 */
	@Test
	public void coerenzaSoglieFormattate() throws Exception {
		Hashtable<String, String> posizione = posizione("TG98U", "02", "F00101", "100000", "F02901", "5000", "F02001",
				"1000");
		calcola(posizione);

		assertEquals("20.0", posizione.get("KC030D"));
		assertEquals("12.0", posizione.get("KC030F"));
		assertEquals("1", posizione.get("KC030B"));
		assertEquals("20.0", posizione.get("KC061D"));
		assertEquals("0", posizione.get("KC061B"));
	}

	/**
	 * UG57U ventili (sheet VENTILI): 200000/40000 = 5 within [0.8, 9]; depreciation
	 * 16000 * 100/40000 = 40 beyond [5, 30].
	 */
	@Test
	public void coerenzaSoglieDirette() throws Exception {
		Hashtable<String, String> posizione = posizione("UG57U", "02", "F00101", "200000", "F02901", "40000", "F02001",
				"16000");
		calcola(posizione);

		assertEquals("5.0", posizione.get("KC016D"));
		assertEquals("0", posizione.get("KC016B"));
		assertEquals("40.0", posizione.get("KC061D"));
		assertEquals("1", posizione.get("KC061B"));
	}

	/**
	 * Aggi margin 10000 - (1000 + 6000 - 1000) = 4000, revenue margin 100000 - (5000 + 60000 -
	 * 5000 + 4000) = 36000: coefficient 4000/40000 = 0.1. The calculation sees the saved fields
	 * scaled by 0.9 (goods 45000): (100000 + 4000)/45000 = 2.3111 and 5000 * 100/45000 = 11.111;
	 * afterwards the position holds its own values again.
	 */
	@Test
	public void scorporoAggiClassico() throws Exception {
		Hashtable<String, String> posizione = posizione("TG98U", "02", "F00101", "100000", "F00501", "10000", "F00801",
				"1000", "F01001", "6000", "F00901", "1000", "F01201", "5000", "F01401", "60000", "F01301", "5000",
				"F01501", "4000", "F02901", "50000", "F02001", "5000");
		assertEquals(0.1, new CoefficienteScorporoClassico().calcola(posizione), 1E-9);
		calcola(posizione);

		assertEquals(2.3111, Double.parseDouble(posizione.get("KC030D")), 1E-4);
		assertEquals("0", posizione.get("KC030B"));
		assertEquals(11.111, Double.parseDouble(posizione.get("KC061D")), 1E-3);
		assertEquals("50000", posizione.get("F02901"));
	}

	/** Commissions on the Z050 to Z058 rows and no sales: ProvVen's formula5 is not calculable and not coherent. */
	@Test
	public void provvigioniSenzaVendite() throws Exception {
		Hashtable<String, String> posizione = posizione("TG98U", "02");
		for (int rigo = 50; rigo <= 58; rigo++) {
			posizione.put("Z0" + rigo + "01", "0");
			posizione.put("Z0" + rigo + "02", rigo == 50 ? "100" : "0");
		}
		ProvVen indice = new ProvVen(calcola(posizione), "formula5");
		assertEquals(1, indice.calcolabile());
		assertEquals(1, indice.coerente());
	}

	/** The study's constructor reads ModelloDichiarazione without a check. */
	@Test
	public void modelloDichiarazioneMancante() throws Exception {
		Hashtable<String, String> posizione = posizione("TG98U", "02");
		posizione.remove("ModelloDichiarazione");
		try {
			calcola(posizione);
			fail();
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof NullPointerException);
		}
	}
}
