package zallavo.IDTE.studi2012.motore.crisi.filtri.calcolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import zallavo.IDTE.studi2012.filtri.ManagerFiltri;
import zallavo.IDTE.studi2012.libreria.common.ApplicationContext;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.TipologieFiltri;
import zallavo.IDTE.studi2012.libreria.io.SettaggiSviluppo;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;
import zallavo.IDTE.studi2012.modelSession.Posizione;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * I correttivi anticrisi su una posizione TG98U non congrua con i costi variabili in calo:
 * Posizione.calcola esegue il calcolo, poi il filtro di attivazione dei correttivi.
 */
public class FiltroCalcoloAttivazioneCorrettiviCrisiTest {

	// coefficienti dei gruppi omogenei di TG98U nei file di esempio (dati/crisi)
	private static final double[] CORR2 = { -0.04, -0.06, -0.05, -0.03, -0.05, -0.07, -0.04, -0.05, -0.06, -0.04, -0.05 };

	/**
	 * This is the second value of the correttivo 2 lines; index g is group g+1.
	 */
	private static final double[] VAR_CCS = { -0.06, -0.08, -0.07, -0.05, -0.06, -0.09, -0.05, -0.07, -0.08, -0.06, -0.07 };

	/**
	 * These are the structural coefficients of correttivo 3, with the territorial part taken as 0.
	 */
	private static final double[] STR = { -0.20, -0.30, -0.25, -0.15, -0.25, -0.35, -0.20, -0.25, -0.30, -0.20, -0.25 };

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	@Before
	public void prepara() {
		// Each test passes a fresh temporary folder to SystemPath, so one test's output files are
		// not seen by the next.
		new SystemPath(cartella.getRoot().getPath());
	}

	@BeforeClass
	public static void registraFiltri() throws Exception {
		// The filters are registered only if absent, so a run where other tests registered them
		// does not add them twice.
		if (ApplicationContext.getListaFiltri(TipologieFiltri.FILTRO_CALCOLO_ATTIVAZIONE_CORRETTIVI_CRISI) == null)
			ApplicationContext.registraFiltri(new ManagerFiltri().caricaFiltriCrisiCalcolo());
	}

	/**
	 * Costi variabili 60000 + 20000 + 10000 = 90000 contro i 115000 del 2010 (VAR_CST -0.2174);
	 * correttivo 2 = -KGRIST * sum(p * CORR2); correttivo 3 = KGRIST * min(coeff_pond * peso, 1)
	 * con VAR_CCI = VAR_CST - sum(p * VAR_CCS), COEFF_CORR3 = sum(p * STR) (territoriale 0),
	 * coeff_pond = min(VAR_CCI * COEFF_CORR3 / (1 + VAR_CCI + VAR_CCI * COEFF_CORR3), -COEFF_CORR3),
	 * peso = min(exp(-VAR_CCI), 1.5). Il ricavo dichiarato 110000 e' sotto KNRIST ma non sotto
	 * KARIST: congruo per effetto dei correttivi.
	 */
	@Test
	public void correttiviApplicati() throws Exception {
		Hashtable<String, String> tabella = calcola();

		double kgrist = Double.parseDouble(tabella.get("KGRIST"));
		double corr2 = 0, varCcs = 0, coeffCorr3 = 0;
		for (int g = 0; g < CORR2.length; g++) {
			// The keys run KP0001 to KP0011, and values are scaled by 100000, so 25000 means a
			// probability of 0.25.
			double p = Double.parseDouble(tabella.get("KP00" + (g < 9 ? "0" : "") + (g + 1))) / 100000;
			// The CORR2 coefficients are negative, so the subtraction makes correttivo 2 positive.
			corr2 -= kgrist * p * CORR2[g];
			varCcs += p * VAR_CCS[g];
			coeffCorr3 += p * STR[g];
		}
		// The 2010 costs are 80000 + 25000 + 10000 = 115000, so VAR_CST = -25000 / 115000 =
		// -0.2174.
		double varCci = (90000D - 115000D) / 115000D - varCcs;
		double coeffPond = Math.min(varCci * coeffCorr3 / (1 + varCci + varCci * coeffCorr3), -coeffCorr3);
		// The weight is capped at 1.5, and the product is capped at 1 before it scales KGRIST.
		double corr3 = kgrist * Math.min(coeffPond * Math.min(Math.exp(-varCci), 1.5), 1);

		// A tolerance of 1 absorbs the rounding of the stored fields.
		assertEquals(corr2, Double.parseDouble(tabella.get("KACOR2")), 1);
		assertEquals(corr3, Double.parseDouble(tabella.get("KACOR3")), 1);
		assertEquals(Double.parseDouble(tabella.get("KNRIST")) - Double.parseDouble(tabella.get("KACOR2"))
				- Double.parseDouble(tabella.get("KACOR3")), Double.parseDouble(tabella.get("KARIST")), 0);
		assertEquals("0", tabella.get("KFCONG"));
		assertEquals("1", tabella.get("KFCOCR"));
	}

	@Test
	public void correttiviNonApplicatiConInterruttoreSpento() throws Exception {
		// This call runs before the reflective read, so the field is taken after getEsito has run
		// once.
		SettaggiSviluppo.getEsito("vc");
		Field campo = SettaggiSviluppo.class.getDeclaredField("settaggi");
		campo.setAccessible(true);
		Properties settaggi = (Properties) campo.get(null);
		String vc = settaggi.getProperty("vc");
		// "0" switches the correttivi off; the finally block restores the value so that later
		// tests see the original setting.
		settaggi.setProperty("vc", "0");
		try {
			Hashtable<String, String> tabella = calcola();
			assertEquals("0", tabella.get("KACOR2"));
			assertNull(tabella.get("KARIST"));
			assertEquals("1", tabella.get("KFCONG"));
		} finally {
			settaggi.setProperty("vc", vc);
		}
	}

	/**
	 * Un programmatore UK27U non congruo (compensi 60000, stima 63696) con le altre spese scese da
	 * 15000 (2010) a 8000: il correttivo individuale viene dai costi variabili del quadro G (i campi
	 * QG dei periodi precedenti), con i coefficienti del lavoro autonomo, e lo rende congruo.
	 */
	@Test
	public void correttivoIndividualeDelProfessionista() throws Exception {
		Hashtable<String, String> tabella = calcola("UK27U", "01", "620100", "CodiceCatastale", "H501", "AnnoInizioAtt",
				"2005", "OreLavSett", "40", "SettLav", "46", "B0010101", "H501", "D00301", "100", "D03301", "50", "D03401",
				"50", "G00101", "60000", "G00901", "8000", "G01401", "10000", "QG_ALTRO_SPS_EURO_2010", "15000");

		assertEquals("1", tabella.get("KFCOCR"));
		assertEquals(Double.parseDouble(tabella.get("KNRIST")) - Double.parseDouble(tabella.get("KACOR3")),
				Double.parseDouble(tabella.get("KARIST")), 0);
	}

	// una ditta TG98U (modello 02) senza dati di struttura, con ricavi 110000 e i costi variabili
	// del 2010 nei campi dei correttivi
	private Hashtable<String, String> calcola() throws Exception {
		return calcola("TG98U", "02", "952902", "CodiceCatastale", "H501", "F00101", "110000", "F01401", "60000",
				"F01601", "20000", "F01701", "10000", "F01901", "30000", "F02901", "50000", "QF_ACQ_EURO_2010", "80000",
				"QF_SERVIZI_EURO_2010", "25000", "QF_CST_SERVIZIO_EURO_2010", "10000");
	}

	// i campi di una posizione nuova dello studio dopo Posizione.calcola, con i valori dati
	private Hashtable<String, String> calcola(String studio, String modello, String attivita, String... valori)
			throws Exception {
		ChiaveStudio chiave = new ChiaveStudio("RSSMRA70A01H501U", 2012, attivita, "1", studio);
		chiave.setModelloDic(modello);
		Posizione posizione = new Posizione(chiave);
		posizione.setNumeroQuadriMultipli(1);
		// Values alternate between field code and value, so an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < valori.length; i += 2)
			posizione.getCampo(valori[i]).setValue(valori[i + 1]);
		posizione.calcola();
		return posizione.getStudioDaSalvare();
	}
}
