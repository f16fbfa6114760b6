package zallavo.IDPC.studi2012.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import zallavo.IDPC.studi2012.beansView.GericoTextField;
import zallavo.IDPC.studi2012.viewWin.FrmPosizione;
import zallavo.IDPC.studi2012.viewWin.FrmScontiApprendisti;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;
import zallavo.IDTE.studi2012.modelSession.Posizione;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * La maschera di una posizione TG98U nella finestra vera (serve un display, per esempio
 * xvfb-run): il calcolo fino all'esito, le riduzioni dalla tabella degli apprendisti e la stampa.
 * Ai messaggi del programma risponde il primo tasto.
 */
public class PosizioneFormTest {

	static final String[][] VALORI = { { "F00101", "150000" }, { "F01401", "30000" }, { "F01901", "40000" },
			{ "F02901", "25000" }, { "A00101", "1" }, { "A00102", "100" }, { "D00101", "50" }, { "D01101", "50" },
			{ "B0010101", "H501" }, { "B0060101", "60" }, { "B0070101", "2" }, { "Z00701", "40" } };

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	private MainCtrl mainCtrl;

	private Timer risponditore;

	@Before
	public void apriNuovaPosizione() {
		assumeFalse(GraphicsEnvironment.isHeadless());
		new SystemPath(cartella.getRoot().getPath());
		risponditore = MainCtrlTest.rispondiAiMessaggi();
		mainCtrl = new MainCtrl();
		MainCtrlTest.nuova(mainCtrl, "952904", 0);
		for (int i = 0; i < VALORI.length; i++)
			scrivi(VALORI[i][0], VALORI[i][1]);
	}

	@After
	public void chiudi() {
		if (risponditore == null)
			return;
		risponditore.stop();
		mainCtrl.rimuoviPannello();
		MainCtrl.getFinestra().dispose();
	}

	@Test
	public void calcolaDallaMascheraAllEsito() throws Exception {
		// il valore errato e' rifiutato: il campo lo segnala e la posizione tiene quello di prima
		scrivi("F00101", "15a");
		GericoTextField campo = (GericoTextField) form().getComponenteView("F00101");
		assertFalse(campo.getInputVerifier().verify(campo));

		comando("ApplicaStudio");

		ChiaveStudio chiave = new ChiaveStudio(MainCtrlTest.CF, 2012, "952904", "1", "TG98U");
		chiave.setModelloDic("2");
		chiave.setEuro(true);
		Posizione attesa = new Posizione(chiave);
		for (int i = 0; i < VALORI.length; i++)
			attesa.getCampo(VALORI[i][0]).setValue(VALORI[i][1]);
		attesa.setNumeroQuadriMultipli(1);
		attesa.calcola();
		String ricavoStimato = NumberFormat.getIntegerInstance(Locale.ITALY).format(
				Math.round(Double.parseDouble(attesa.getCampo("KNRIST").getValue())));
		EsitoCtrl esito = (EsitoCtrl) mainCtrl.getVecController().get(0);
		assertTrue(ricavoStimato, MainCtrlTest.trova(esito.pannelloAttivo, ricavoStimato) != null);
	}

	@Test
	public void riduzioniDallaTabellaDegliApprendisti() throws Exception {
		scrivi("A00301", "2");
		comando("CalcoloRiduzioni");
		RiduzioniCtrl riduzioni = (RiduzioniCtrl) mainCtrl.getVecController().lastElement();
		FrmScontiApprendisti frm = (FrmScontiApprendisti) riduzioni.pannelloAttivo;
		// 24 mesi dal 1/3/2010: tutto il 2011; 36 mesi dal 1/9/2011: 4 mesi su 12
		String[][] contratti = { { "24", "1", "3", "2010", "8000" }, { "36", "1", "9", "2011", "6000" } };
		String[] codici = { "S01", "S02", "S03", "S04", "S05" };
		for (int i = 0; i < contratti.length; i++) {
			for (int j = 0; j < codici.length; j++)
				frm.getCampo(codici[j]).setText(contratti[i][j]);
			frm.getInserisci().doClick();
		}
		assertEquals(2, frm.getTabelView().getTabella().getRowCount());
		assertEquals("10000", frm.getCampo("X02").getText());

		assertTrue(riduzioni.calcolaRiduzione());
	}

	@Test
	public void stampaLaPosizioneInPdf() throws Exception {
		comando("ApplicaStudio");
		comando("Stampa");

		String testo = testoStampa();
		assertTrue(testo.indexOf("150000") >= 0);
		assertTrue(testo.indexOf("Quadro B 1") >= 0);
		assertTrue(testo.indexOf("Congruita'") >= 0);
		// dall'ultimo calcolo: i ricavi dichiarati e le variabili, come nell'esito
		assertTrue(testo.indexOf("Ricavi dichiarati") >= 0);
		assertTrue(testo.indexOf("Variabili della regressione") >= 0);
	}

	/** Il testo della stampa in pdf della posizione. */
	static String testoStampa() throws Exception {
		PdfReader reader = new PdfReader(new File(SystemPath.GERICO_STAMPE, MainCtrlTest.CF + ".pdf").getPath());
		StringBuffer testo = new StringBuffer();
		for (int i = 1; i <= reader.getNumberOfPages(); i++)
			testo.append(new PdfTextExtractor(reader).getTextFromPage(i));
		reader.close();
		return testo.toString();
	}

	private FrmPosizione form() {
		return (FrmPosizione) MainCtrlTest.pannello();
	}

	private void scrivi(String codice, String valore) {
		((JTextField) form().getComponenteView(codice)).setText(valore);
	}

	private void comando(String comando) {
		MainCtrlTest.comando(mainCtrl, comando);
	}
}
