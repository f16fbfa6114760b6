package zallavo.IDPC.studi2012.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import zallavo.IDPC.studi2012.modelEntity.RecoverySet;
import zallavo.IDPC.studi2012.viewWin.FrmPosizione;
import zallavo.IDTE.studi2012.filtri.ManagerFiltri;
import zallavo.IDTE.studi2012.filtri.ManagerFiltri.FiltroInfo;
import zallavo.IDTE.studi2012.libreria.common.ApplicationContext;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.modelEntity.PosizioneSet;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;
import zallavo.IDTE.studi2012.modelSession.Posizione;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * L'avvio, le schermate di scelta delle posizioni e i quadri multipli, nella finestra vera (serve
 * un display, per esempio xvfb-run). Ai messaggi del programma risponde il primo tasto (Si', Ok).
 */
public class MainCtrlTest {

	static final String CF = "RSSMRA80A01H501U";

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private String userHome;

	private Timer risponditore;

	@Before
	public void prepara() {
		// Without a display the test is skipped. risponditore then stays null, so chiudi neither
		// disposes a window nor restores user.home.
		assumeFalse(GraphicsEnvironment.isHeadless());
		userHome = System.getProperty("user.home");
		// Startup builds its paths under user.home, so they land in the temporary folder; the
		// assertion on GERICO_POSIZIONI depends on this.
		System.setProperty("user.home", home.getRoot().getPath());
		risponditore = rispondiAiMessaggi();
	}

	@After
	public void chiudi() {
		if (risponditore == null)
			return;
		risponditore.stop();
		MainCtrl.getFinestra().dispose();
		// Restored only after the window is disposed.
		System.setProperty("user.home", userHome);
	}

	@Test
	public void avvioConContestoERipristino() throws Exception {
		new StartUpCtrl().controlliDiStartUpIndividuazionePath();
		ChiaveStudio chiave = new ChiaveStudio(CF, 2012, "952909", "1", "TG98U");
		chiave.setModelloDic("2");
		// A recovery file written before startup must be reopened by startup: the form shows CF in
		// the title, and the file no longer exists afterwards.
		new RecoverySet(chiave).scriviRecovery(new Posizione(chiave).getStudioDaSalvare());

		MainCtrl.avvia();

		assertEquals(new File(home.getRoot(), "Gerico2012/posizioni").getPath() + File.separator,
				SystemPath.GERICO_POSIZIONI);
		assertFalse(ApplicationContext.getMappaProprietaControlli().isEmpty());
		ManagerFiltri managerFiltri = new ManagerFiltri();
		List<FiltroInfo> filtri = new ArrayList<FiltroInfo>(managerFiltri.caricaFiltriCrisiCalcolo());
		filtri.addAll(managerFiltri.caricaFiltriCrisiInterattivo());
		filtri.addAll(managerFiltri.caricaFiltriInterattivo());
		for (FiltroInfo info : filtri) {
			boolean registrato = false;
			if (ApplicationContext.getListaFiltri(info.getTipologia()) != null) {
				for (Filtro f : ApplicationContext.getListaFiltri(info.getTipologia()))
					registrato |= f.getClass().getName().equals(info.getClassName());
			}
			// un filtro che manca non si registra: l'avvio lo segnala e prosegue
			boolean caricabile = true;
			try {
				Class.forName(info.getClassName());
			} catch (ClassNotFoundException e) {
				caricabile = false;
			}
			// A filter must be registered exactly when its class can be loaded.
			assertEquals(info.getClassName(), caricabile, registrato);
		}
		// Startup registers no telematic filters and no VbsNE normality filters.
		assertNull(ApplicationContext.getListaFiltri(managerFiltri.caricaFiltriTelematico().get(0).getTipologia()));
		assertNull(ApplicationContext.getListaFiltri(managerFiltri.caricaFiltriModificaElencoNormalitaEliminaVbsNE().get(0)
				.getTipologia()));

		assertTrue(MainCtrl.getFinestra().isShowing());
		assertTrue(pannello() instanceof FrmPosizione);
		assertTrue(MainCtrl.getFinestra().getTitle().contains(CF));
		assertFalse(new RecoverySet(null).isEsistenzaRecovery());
	}

	@Test
	public void nuovaApriElimina() throws Exception {
		MainCtrl mainCtrl = MainCtrl.avvia();

		nuova(mainCtrl, "952909", 0);
		for (int i = 0; i < PosizioneFormTest.VALORI.length; i++)
			((JTextField) ((FrmPosizione) pannello()).getComponenteView(PosizioneFormTest.VALORI[i][0]))
					.setText(PosizioneFormTest.VALORI[i][1]);
		comando(mainCtrl, "Salva");
		ChiaveStudio chiave = new ChiaveStudio(CF, 2012, "952909", "1", "TG98U");
		assertTrue(new PosizioneSet().esisteStudio(chiave));
		comando(mainCtrl, "Chiudi");
		assertNull(pannello());

		// aperta com'e' stata salvata: la stampa ha i correttivi anticrisi e la chiusura non chiede
		// di salvarla (con il si' l'esito si mostrerebbe)
		comando(mainCtrl, "Apri");
		assertEquals(1, ((JTable) trova(pannello(), "Posizioni")).getRowCount());
		((AbstractButton) trova(pannello(), "Apri")).doClick();
		assertTrue(pannello() instanceof FrmPosizione);
		assertTrue(MainCtrl.getFinestra().getTitle().contains(CF));
		comando(mainCtrl, "Stampa");
		assertTrue(PosizioneFormTest.testoStampa().indexOf("Correttivi anticrisi") >= 0);
		comando(mainCtrl, "Chiudi");
		assertNull(pannello());
		assertTrue(mainCtrl.getVecController().isEmpty());

		comando(mainCtrl, "Elimina");
		((AbstractButton) trova(pannello(), "Elimina")).doClick();
		assertNull(pannello());
		assertEquals("1", new PosizioneSet().getDocumento(chiave).getFlagEliminato());
		assertTrue(new PosizioneSet().getElencoChiavi().isEmpty());
	}

	/**
	 * Un programmatore (UK27U) di Roma: il calcolo colloca il comune H501 nei gruppi territoriali
	 * KTGENE 3 (gentr), KTS001 2 (provincia RM, sgprovtr) e KTS002 2 (regione, sg50treg), e l'esito
	 * li riporta con il gruppo della tabella della mappatura dello studio (gentr). Le 1840 ore di
	 * lavoro (40 ore su 50 e 46 settimane su 48 delle 2400 ore annue) valgono 1932 con il
	 * differenziale comunale di Roma (1,05); la meta' svolta nel resto della provincia, che e' nel
	 * gruppo 2, vale 920 ore: il gruppo 2 stima 1,2 * 8000 + 28 * 1932 + 4 * 920 - 1840 - 1840 =
	 * 63696. La guida ha la pagina della territorialita' dello studio.
	 */
	@Test
	public void territorialitaNellEsitoENellaGuida() throws Exception {
		MainCtrl mainCtrl = MainCtrl.avvia();
		nuova(mainCtrl, "620100", 0);
		String[] valori = { "CodiceCatastale", "H501", "AnnoInizioAtt", "2005", "OreLavSett", "40", "SettLav", "46",
				"B0010101", "H501", "D00301", "100", "D03301", "50", "D03401", "50", "G00101", "60000", "G00901", "8000",
				"G01401", "10000" };
		for (int i = 0; i < valori.length; i += 2)
			((JTextField) ((FrmPosizione) pannello()).getComponenteView(valori[i])).setText(valori[i + 1]);
		comando(mainCtrl, "ApplicaStudio");

		EsitoCtrl esito = (EsitoCtrl) mainCtrl.getVecController().get(0);
		// The estimate appears with Italian grouping, so 63696 is shown as "63.696".
		assertTrue(trova(esito.pannelloAttivo, "63.696") != null);
		StringBuffer righe = new StringBuffer();
		// The labels of the territoriality line share one parent; their texts are joined with '|'.
		Component[] etichette = trova(esito.pannelloAttivo, "KTGENE").getParent().getComponents();
		for (int i = 0; i < etichette.length; i++)
			righe.append(((JLabel) etichette[i]).getText()).append('|');
		assertTrue(righe.toString(), righe.indexOf("Territorialita'|KTGENE|3|KTS001|2|KTS002|2|"
				+ "Gruppo territoriale del comune H501 (gentr.txt)|3|") >= 0);
		assertTrue(new File(SystemPath.GERICO_GUIDA + "uk27u", "territor.htm").exists());
	}

	/** Per il lavoro autonomo i modelli del quadro RE, per gli altri studi i restanti; nella maschera non si modifica. */
	@Test
	public void modelliDelTipoDiReddito() throws Exception {
		new StartUpCtrl().controlliDiStartUpIndividuazionePath();
		MainCtrl mainCtrl = new MainCtrl();
		comando(mainCtrl, "Nuova");
		assertEquals("2 3 5 6 7 9 10", modelliOfferti("952904"));
		assertEquals("1 4 8", modelliOfferti("691010"));

		((JComboBox) trova(pannello(), "ModelloDichiarazione")).setSelectedIndex(2);
		((JTextField) trova(pannello(), "CodiceFiscale")).setText(CF);
		((AbstractButton) trova(pannello(), "Conferma")).doClick();
		JTextField modello = (JTextField) ((FrmPosizione) pannello()).getComponenteView("ModelloDichiarazione");
		// Index 2 of the offered "1 4 8" is model 8, shown as "08".
		assertEquals("08", modello.getText());
		assertFalse(modello.isEnabled());
	}

	/** Il comune di un'unita' locale UG57U lasciato vuoto ferma l'aggiunta di un quadro: nel primo e nel secondo. */
	@Test
	public void controlliDiCiascunQuadroMultiplo() throws Exception {
		new StartUpCtrl().controlliDiStartUpIndividuazionePath();
		MainCtrl mainCtrl = new MainCtrl();
		nuova(mainCtrl, "869011", 0);
		FrmPosizione form = (FrmPosizione) pannello();
		JTextField superficie = (JTextField) form.getComponenteView("B0060101");
		superficie.setText("80");
		comando(mainCtrl, "NuovoQM");
		assertFalse(trova(form, "SelezioneQM_1").isEnabled());

		((JTextField) form.getComponenteView("B0010101")).setText("H501");
		comando(mainCtrl, "NuovoQM");
		assertTrue(trova(form, "SelezioneQM_1").isEnabled());
		superficie.setText("40");
		comando(mainCtrl, "NuovoQM");
		assertFalse(trova(form, "SelezioneQM_2").isEnabled());
	}

	/** Risponde con il primo tasto (Si', Ok) ai messaggi del programma, finche' non e' fermato. */
	static Timer rispondiAiMessaggi() {
		Timer risponditore = new Timer(100, new ActionListener() {
			// Remembers the dialog from the previous tick. With a 100 ms timer, a dialog is
			// answered about 100 to 200 ms after it appears.
			private Window visto;

			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
							&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						// risponde al giro dopo quello in cui la vede: prima il messaggio non e' pronto
						if (w != visto) {
							visto = w;
							continue;
						}
						JOptionPane op = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						// With standard buttons, option 0 is YES_OPTION or OK_OPTION; with custom
						// options, the first option is chosen.
						op.setValue(op.getOptions() == null ? Integer.valueOf(0) : op.getOptions()[0]);
					}
				}
			}
		});
		risponditore.start();
		return risponditore;
	}

	/** Una nuova posizione dal menu: codice fiscale CF, l'attivita' e il modello (tra gli offerti) scelti. */
	static void nuova(MainCtrl mainCtrl, String codiceAttivita, int modello) {
		comando(mainCtrl, "Nuova");
		((JTextField) trova(pannello(), "CodiceFiscale")).setText(CF);
		// Called only to select the activity; the returned list is ignored.
		modelliOfferti(codiceAttivita);
		((JComboBox) trova(pannello(), "ModelloDichiarazione")).setSelectedIndex(modello);
		((AbstractButton) trova(pannello(), "Conferma")).doClick();
	}

	/** Sceglie l'attivita' nella nuova posizione; i numeri dei modelli di dichiarazione offerti. */
	static String modelliOfferti(String codiceAttivita) {
		JComboBox attivita = (JComboBox) trova(pannello(), "CodiceAttivita");
		for (int i = 0; i < attivita.getItemCount(); i++) {
			// Every match is selected in turn, so the last item starting with the code wins. With
			// no match, the selection is unchanged.
			if (attivita.getItemAt(i).toString().startsWith(codiceAttivita))
				attivita.setSelectedIndex(i);
		}
		JComboBox modelli = (JComboBox) trova(pannello(), "ModelloDichiarazione");
		StringBuffer numeri = new StringBuffer();
		for (int i = 0; i < modelli.getItemCount(); i++)
			numeri.append(i == 0 ? "" : " ").append(modelli.getItemAt(i).toString().split(" ")[0]);
		return numeri.toString();
	}

	static void comando(MainCtrl mainCtrl, String comando) {
		// The command goes straight to actionPerformed, with the window as its source; no button
		// is clicked.
		mainCtrl.actionPerformed(new ActionEvent(MainCtrl.getFinestra(), ActionEvent.ACTION_PERFORMED, comando));
	}

	static Component pannello() {
		Container centro = MainCtrl.getFinestra().getJFrameContentPane();
		// null means no panel is open, which is how the tests check that closing worked.
		return centro.getComponentCount() == 0 ? null : centro.getComponent(0);
	}

	/** Il componente di quel nome, o l'etichetta di quel testo. */
	static Component trova(Component c, String nome) {
		// Depth-first search; the first component whose name or label text matches is returned.
		if (nome.equals(c.getName()) || (c instanceof JLabel && nome.equals(((JLabel) c).getText())))
			return c;
		if (c instanceof Container) {
			Component[] figli = ((Container) c).getComponents();
			for (int i = 0; i < figli.length; i++) {
				Component trovato = trova(figli[i], nome);
				if (trovato != null)
					return trovato;
			}
		}
		return null;
	}
}
