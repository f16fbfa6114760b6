package zallavo.IDPC.studi2012.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import zallavo.IDPC.studi2012.beansView.GericoTextField;
import zallavo.IDPC.studi2012.viewWin.FrmPosizione;
import zallavo.IDPC.studi2012.viewWin.FrmScontiApprendisti;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.modelEntity.PosizioneSet;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;
import zallavo.IDTE.studi2012.modelSession.Posizione;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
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

	/**
	 * Code and value pairs written into every new position before each test. ricavoStimato and
	 * MainCtrlTest reuse them.
	 */
	static final String[][] VALORI = { { "F00101", "150000" }, { "F01401", "30000" }, { "F01901", "40000" },
			{ "F02901", "25000" }, { "A00101", "1" }, { "A00102", "100" }, { "D00101", "50" }, { "D01101", "50" },
			{ "B0010101", "H501" }, { "B0060101", "60" }, { "B0070101", "2" }, { "Z00701", "40" } };

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	private MainCtrl mainCtrl;

	private Timer risponditore;

	@BeforeClass
	public static void impostaContesto() {
		// i filtri e le proprieta' dei controlli, come all'avvio del programma
		MainCtrl.impostaContesto();
	}

	@Before
	public void apriNuovaPosizione() {
		assumeFalse(GraphicsEnvironment.isHeadless());
		// Points every program path at the temporary folder, including GERICO_STAMPE, where
		// testoStampa reads the PDF.
		new SystemPath(cartella.getRoot().getPath());
		risponditore = MainCtrlTest.rispondiAiMessaggi();
		mainCtrl = new MainCtrl();
		MainCtrlTest.nuova(mainCtrl, "952904", 0);
		for (int i = 0; i < VALORI.length; i++)
			scrivi(VALORI[i][0], VALORI[i][1]);
	}

	@After
	public void chiudi() {
		// Null when the test was skipped for lack of a display.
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
		// "15a" is rejected. The estimate is computed from VALORI with 150000, so it matches only
		// if the rejected text never reached the position.
		assertFalse(campo.getInputVerifier().verify(campo));

		comando("ApplicaStudio");

		String ricavoStimato = ricavoStimato();
		assertTrue(ricavoStimato, MainCtrlTest.trova(esito().pannelloAttivo, ricavoStimato) != null);
	}

	/**
	 * Due banchi di lavoro e nessun valore dei beni strumentali: l'indice VbsNE, che l'avvio non
	 * toglie, non e' normale e il suo maggior ricavo si aggiunge al ricavo puntuale della congruita'.
	 */
	@Test
	public void normalitaDelValoreDeiBeniStrumentali() throws Exception {
		scrivi("D02601", "2");
		scrivi("F02901", "0");
		comando("ApplicaStudio");

		JComponent esito = esito().pannelloAttivo;
		String vbs = accanto(esito, "VbsNE");
		assertTrue(vbs, vbs.matches(".*: Non normale, maggior ricavo [1-9][0-9.]*"));
		// The amount is the last word of the text.
		long maggiorRicavo = importo(vbs.substring(vbs.lastIndexOf(' ') + 1));
		assertEquals(importo(accanto(esito, "Ricavo puntuale di riferimento da analisi della congruita'")) + maggiorRicavo,
				importo(accanto(esito, "Ricavo puntuale di riferimento (congruita' e normalita' economica)")));
	}

	/**
	 * Il ricalcolo della durata delle scorte dal pannello dell'esito: si apre con le scorte
	 * dichiarate; con scorte alte l'indice non e' normale e il ricavo ricalcolato cresce; "Ripristina
	 * dati dichiarati" e "Non applico" riportano il ricavo ricalcolato a quello dei dati dichiarati.
	 */
	@Test
	public void ricalcoloDellaDurataDelleScorte() throws Exception {
		scrivi("F01201", "5000");
		scrivi("F01301", "6000");
		comando("ApplicaStudio");
		JComponent esito = esito().pannelloAttivo;
		long ricavo = importo(accanto(esito, "Ricavo puntuale di riferimento (congruita' e normalita' economica)"));

		comando("RicalcolaIndicatore_DuScorteNE");
		JTextField esistenze = (JTextField) MainCtrlTest.trova(esito, "KR002_F01201");
		assertEquals("5000", esistenze.getText());
		ricalcolaScorteAlte(esito);
		// The result is searched inside the panel named "Ricalcolo DuScorteNE".
		assertEquals("Non normale", accanto(esito, "Esito", "Ricalcolo DuScorteNE"));
		assertTrue(importo(accanto(esito, "Ricavo puntuale ricalcolato")) > ricavo);

		comando("RipristinaDatiDichiarati_DuScorteNE");
		assertEquals("5000", esistenze.getText());
		assertEquals("Normale", accanto(esito, "Esito", "Ricalcolo DuScorteNE"));
		assertEquals("0", accanto(esito, "Maggior ricavo"));
		assertEquals(ricavo, importo(accanto(esito, "Ricavo puntuale ricalcolato")));
		assertEquals(ricavo, importo(accanto(esito, "Ricavo puntuale di riferimento ricalcolato")));

		ricalcolaScorteAlte(esito);
		((AbstractButton) cercaComando(esito, "NonApplico_DuScorteNE")).doClick();
		assertEquals("0", accanto(esito, "Maggior ricavo"));
		assertEquals(ricavo, importo(accanto(esito, "Ricavo puntuale ricalcolato")));
	}

	/**
	 * Costi variabili in calo rispetto al 2010 e ricavi sotto la stima: i correttivi anticrisi si
	 * applicano; con l'attestazione di non adeguamento il ricavo ricalcolato con i correttivi e'
	 * quello dei dati dichiarati meno i correttivi.
	 */
	@Test
	public void attestazioneDiNonAdeguamento() throws Exception {
		String[][] valori = { { "F00101", "110000" }, { "F01401", "60000" }, { "F01601", "20000" }, { "F01701", "10000" },
				{ "F01901", "30000" }, { "F02901", "50000" }, { "QF_ACQ_EURO_2010", "80000" },
				{ "QF_SERVIZI_EURO_2010", "25000" }, { "QF_CST_SERVIZIO_EURO_2010", "10000" } };
		for (int i = 0; i < valori.length; i++)
			scrivi(valori[i][0], valori[i][1]);
		comando("ApplicaStudio");
		JComponent esito = esito().pannelloAttivo;
		String conCorrettivi = accanto(esito, "Ricavo puntuale di riferimento con i correttivi anticrisi");
		assertTrue(importo(conCorrettivi) < importo(accanto(esito,
				"Ricavo puntuale di riferimento (congruita' e normalita' economica)")));

		((AbstractButton) cercaComando(esito, "AttestazioneNonAdeguamento")).doClick();
		assertEquals(conCorrettivi, accanto(esito, "Ricavo puntuale di riferimento ricalcolato con i correttivi anticrisi"));
	}

	@Test
	public void riduzioniDallaTabellaDegliApprendisti() throws Exception {
		scrivi("A00301", "1");
		comando("CalcoloRiduzioni");
		comando("CalcoloRiduzioni");
		// Two requests open a single controller.
		assertEquals(1, mainCtrl.getVecController().size());
		FrmScontiApprendisti frm = (FrmScontiApprendisti) ((Controller) mainCtrl.getVecController()
				.lastElement()).pannelloAttivo;
		// 36 mesi dal 1/3/2011: 10 mesi del 2011 su 12; 24 mesi dal 1/9/2011: 4 mesi su 12
		String[][] contratti = { { "36", "1", "3", "2011", "8000" }, { "24", "1", "9", "2011", "3000" } };
		String[] codici = { "S01", "S02", "S03", "S04", "S05" };
		for (int i = 0; i < contratti.length; i++) {
			for (int j = 0; j < codici.length; j++)
				frm.getCampo(codici[j]).setText(contratti[i][j]);
			frm.getInserisci().doClick();
		}
		JTable tabella = frm.getTabelView().getTabella();
		// The table height follows the row count: two rows give twice the row height.
		assertEquals(2 * tabella.getRowHeight(), altezza(tabella));
		// 8000 * 10 / 12 = 6666.67, shown as "6667"; 3000 * 4 / 12 = 1000.
		assertEquals("6667", tabella.getValueAt(0, 3));
		assertEquals("1000", tabella.getValueAt(1, 3));

		frm.getCalcola().doClick();
		// The two reductions add up to 6667 + 1000 = 7667.
		assertEquals("7667", ((JTextField) form().getComponenteView("X00201")).getText());
		String risultato = ((JTextArea) MainCtrlTest.trova(frm, "Risultato")).getText();
		assertTrue(risultato, risultato.contains(ricavoStimato("A00301", "1", "X00201", "7667")));
		comando("Salva");
		assertEquals("7667", new PosizioneSet().leggi(chiave()).get("X00201"));

		tabella.setRowSelectionInterval(0, 0);
		frm.getElimina().doClick();
		assertEquals(tabella.getRowHeight(), altezza(tabella));
		assertEquals("3000", frm.getCampo("X01").getText());
		// After the first contract is deleted, only the second one's 1000 is left.
		assertEquals("1000", ((JTextField) form().getComponenteView("X00201")).getText());

		// una nuova posizione non ha contratti: il calcolo non tocca le sue spese
		mainCtrl.rimuoviPannello();
		MainCtrlTest.nuova(mainCtrl, "952909", 1);
		scrivi("X00201", "500");
		comando("CalcoloRiduzioni");
		frm = (FrmScontiApprendisti) ((Controller) mainCtrl.getVecController().lastElement()).pannelloAttivo;
		frm.getCalcola().doClick();
		// With no contracts, the amount already entered (500) stays unchanged.
		assertEquals("500", ((JTextField) form().getComponenteView("X00201")).getText());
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
		// The PDF is named after the tax code; page numbers start at 1.
		PdfReader reader = new PdfReader(new File(SystemPath.GERICO_STAMPE, MainCtrlTest.CF + ".pdf").getPath());
		StringBuffer testo = new StringBuffer();
		for (int i = 1; i <= reader.getNumberOfPages(); i++)
			testo.append(new PdfTextExtractor(reader).getTextFromPage(i));
		reader.close();
		return testo.toString();
	}

	// esistenze e rimanenze ricalcolate 20000 e 30000, poi "Ricalcola"
	private void ricalcolaScorteAlte(JComponent esito) {
		((JTextField) MainCtrlTest.trova(esito, "KR002_F01201")).setText("20000");
		((JTextField) MainCtrlTest.trova(esito, "KR002_F01301")).setText("30000");
		comando("Ricalcola_DuScorteNE");
	}

	private EsitoCtrl esito() {
		return (EsitoCtrl) mainCtrl.getVecController().get(0);
	}

	// il testo del componente che segue l'etichetta data (nel pannello di nome dato, se c'e')
	private static String accanto(Component c, String etichetta, String... pannello) {
		// When a panel name is given, the label is searched only inside that panel.
		Component trovata = MainCtrlTest.trova(pannello.length == 0 ? c : MainCtrlTest.trova(c, pannello[0]), etichetta);
		Container padre = trovata.getParent();
		// Stops one before the end so that i + 1 exists. A label that is last or not found gives
		// null.
		for (int i = 0; i < padre.getComponentCount() - 1; i++)
			if (padre.getComponent(i) == trovata)
				return ((JLabel) padre.getComponent(i + 1)).getText();
		return null;
	}

	// il bottone del comando dato
	private static Component cercaComando(Component c, String comando) {
		// Buttons are matched by action command, not by name.
		if (c instanceof AbstractButton && comando.equals(((AbstractButton) c).getActionCommand()))
			return c;
		if (c instanceof Container)
			for (Component figlio : ((Container) c).getComponents()) {
				Component trovato = cercaComando(figlio, comando);
				if (trovato != null)
					return trovato;
			}
		return null;
	}

	private static long importo(String testo) {
		// Removes the thousands dots: "63.696" becomes 63696.
		return Long.parseLong(testo.replace(".", ""));
	}

	private static ChiaveStudio chiave() {
		ChiaveStudio chiave = new ChiaveStudio(MainCtrlTest.CF, 2012, "952904", "1", "TG98U");
		// Must match the position opened by nuova with activity 952904 and index 0: the first
		// model offered there is 2, with euro amounts.
		chiave.setModelloDic("2");
		chiave.setEuro(true);
		return chiave;
	}

	// il ricavo stimato dal calcolo dello studio sui valori della maschera e sulle coppie codice, valore date
	private static String ricavoStimato(String... altri) throws Exception {
		Posizione attesa = new Posizione(chiave());
		for (int i = 0; i < VALORI.length; i++)
			attesa.getCampo(VALORI[i][0]).setValue(VALORI[i][1]);
		for (int i = 0; i < altri.length; i += 2)
			attesa.getCampo(altri[i]).setValue(altri[i + 1]);
		// One multiple frame, as in the form.
		attesa.setNumeroQuadriMultipli(1);
		attesa.calcola();
		// KNRIST is rounded and formatted with Italian grouping, as in the result panel.
		return NumberFormat.getIntegerInstance(Locale.ITALY).format(
				Math.round(Double.parseDouble(attesa.getCampo("KNRIST").getValue())));
	}

	// l'altezza della tabella dopo gli eventi in coda, come la finestra la disegna
	private static int altezza(final JTable tabella) throws Exception {
		// The first call waits for events already queued, such as new rows. The second validates
		// the window on the event thread, so the height matches what is drawn.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SwingUtilities.getWindowAncestor(tabella).validate();
			}
		});
		return tabella.getHeight();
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
