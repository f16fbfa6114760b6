package zallavo.IDPC.studi2012.controller;

import zallavo.IDPC.studi2012.gerico.utility.InstallatoreGuida;
import zallavo.IDPC.studi2012.gerico.utility.VisualizzatoreEccezione;
import zallavo.IDPC.studi2012.modelEntity.RecoverySet;
import zallavo.IDTE.studi2012.filtri.ManagerFiltri;
import zallavo.IDTE.studi2012.filtri.ManagerFiltri.FiltroInfo;
import zallavo.IDTE.studi2012.libreria.common.ApplicationContext;
import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.gerico.Applicazioni;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.CaricamentoFiltriException;
import zallavo.IDTE.studi2012.libreria.risorse.CaricaRisorseException;
import zallavo.IDTE.studi2012.libreria.risorse.controlli.CaricaRisorseControlli;
import zallavo.IDTE.studi2012.modelEntity.MacchinaSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Il controller della finestra principale. Avvia il programma (main), riceve i comandi del menu e
 * li passa al controller attivo: "Nuova", "Apri", "Elimina" e "Predisposizione" creano un
 * PosizioneCtrl e gli chiedono il pannello con estraiDati (la posizione scelta nel pannello di
 * "Apri" la apre lo stesso controller, e mostraPosizione la mostra); gli altri comandi vanno al suo
 * actionPerformed. I controller aggiunti (l'esito, le riduzioni) si mostrano ciascuno nella sua
 * finestra, finche' non si chiude o non si chiude la posizione.
 */
public class MainCtrl implements ActionListener {

	/**
	 * This is static so that getFinestra can serve every controller. Each new MainCtrl overwrites
	 * it.
	 */
	private static FinestraPrincipale finestra;

	private Controller controllerAttivo = null;

	// i controller aggiunti, ciascuno nella finestra del suo pannello
	private final Vector<Controller> vecController = new Vector<Controller>();

	public MainCtrl() {
		finestra = new FinestraPrincipale(this);
		finestra.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				esci();
			}
		});
	}

	/**
	 * Avvio: la cartella di lavoro, il contesto, la finestra principale e il ripristino della
	 * posizione rimasta aperta.
	 */
	public static void main(String[] args) {
		// Startup runs on the event dispatch thread, where the Swing components are built.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				avvia();
			}
		});
	}

	static MainCtrl avvia() {
		// The working folder is located before the context and the help are set up.
		new StartUpCtrl().controlliDiStartUpIndividuazionePath();
		// Errors from the context and the help do not stop startup. They are collected and shown
		// in one message once the window is visible.
		Vector<Exception> errori = impostaContesto();
		try {
			InstallatoreGuida.installa();
		} catch (IOException e) {
			errori.addElement(e);
		}
		MainCtrl mainCtrl = new MainCtrl();
		finestra.setVisible(true);
		if (errori.size() > 0) {
			StringBuffer sb = new StringBuffer("Errori nella preparazione del programma, che prosegue senza:");
			for (int i = 0; i < errori.size(); i++) {
				Throwable causa = errori.elementAt(i).getCause();
				// Each line shows the cause when there is one, otherwise the exception itself.
				sb.append("\n- ").append(causa != null ? causa : errori.elementAt(i));
			}
			VisualizzatoreEccezione.showErrorMessage(errori.elementAt(0), finestra, sb.toString(), "Avvio", false);
		}
		// A position left open is reopened with the filter {"Recovery", the recovery set,
		// "fase2"}.
		RecoverySet recovery = new RecoverySet(null);
		if (recovery.isEsistenzaRecovery()) {
			Vector filtro = new Vector();
			filtro.addElement("Recovery");
			filtro.addElement(recovery);
			filtro.addElement("fase2");
			mainCtrl.attivaController(new PosizioneCtrl(mainCtrl), filtro);
		}
		return mainCtrl;
	}

	/**
	 * Il contesto dell'applicazione: registra i filtri dell'applicazione interattiva e carica le
	 * proprieta' dei controlli. Un filtro o una risorsa che non si carica non ferma l'avvio.
	 * 
	 * @return gli errori incontrati
	 */
	static Vector<Exception> impostaContesto() {
		Vector<Exception> errori = new Vector<Exception>();
		ApplicationContext.setNomeApplicazione(Applicazioni.GERICO);
		ManagerFiltri managerFiltri = new ManagerFiltri();
		Vector<FiltroInfo> filtri = new Vector<FiltroInfo>();
		filtri.addAll(managerFiltri.caricaFiltriCrisiCalcolo());
		filtri.addAll(managerFiltri.caricaFiltriCrisiInterattivo());
		filtri.addAll(managerFiltri.caricaFiltriInterattivo());
		// Filters are registered one at a time, so a filter that fails to load does not keep the
		// ones after it from registering.
		for (int i = 0; i < filtri.size(); i++) {
			try {
				List<FiltroInfo> uno = Collections.singletonList(filtri.elementAt(i));
				ApplicationContext.registraFiltri(uno);
			} catch (CaricamentoFiltriException e) {
				MetodiUtili.logEccezioni(e);
				errori.addElement(e);
			}
		}
		try {
			new CaricaRisorseControlli().caricaRisorse();
		} catch (CaricaRisorseException e) {
			MetodiUtili.logEccezioni(e);
			errori.addElement(e);
		}
		return errori;
	}

	public static FinestraPrincipale getFinestra() {
		return finestra;
	}

	public void actionPerformed(ActionEvent evt) {
		String comando = evt.getActionCommand();
		// Esci is checked first, so it works whether or not a controller is active.
		if (comando.equals("Esci")) {
			esci();
		} else if (controllerAttivo == null) {
			// With no active controller, only these four commands act. Any other command is
			// ignored.
			if (comando.equals("Nuova") || comando.equals("Apri") || comando.equals("Elimina")
					|| comando.equals("Predisposizione")) {
				Vector filtro = new Vector();
				filtro.addElement(comando);
				attivaController(new PosizioneCtrl(this), filtro);
			}
		} else {
			controllerAttivo.actionPerformed(evt);
		}
	}

	/**
	 * Chiede al controller il pannello per il comando: se lo da', il controller diventa quello
	 * attivo, il pannello si mostra e si abilitano le sue voci di menu.
	 * 
	 * @return il risultato di estraiDati
	 */
	public boolean attivaController(Controller controller, Vector filtro) {
		if (!controller.estraiDati(filtro)) {
			// On a refusal, the MacchinaSet operation is closed only when nothing is active. An
			// active controller stays in place.
			if (controllerAttivo == null)
				new MacchinaSet().chiudiOperazione();
			return false;
		}
		mostra(controller);
		return true;
	}

	/**
	 * Mostra la posizione che il controller del pannello di scelta ha aperto
	 * (PosizioneCtrl.apriPosizione), con il menu di una posizione aperta.
	 */
	public void mostraPosizione(PosizioneCtrl controller) {
		// This is set before mostra, which reads the controller's menu items.
		controller.menuVuoto = false;
		mostra(controller);
	}

	// il controller diventa quello attivo: il suo pannello e le sue voci di menu
	private void mostra(Controller controller) {
		controllerAttivo = controller;
		finestra.mostraPannello(controller.pannelloAttivo);
		finestra.abilitaMenu(controller.menuItemsDaAttivare());
	}

	/**
	 * Aggiunge il controller del comando in filtro.elementAt(0): "Esito" (il primo di
	 * getVecController) o "CalcoloRiduzioni" (una sola finestra: se e' aperta, la si mostra). Il
	 * controller riceve il filtro con estraiDati e, se restituisce true, il suo pannello si mostra
	 * in una finestra.
	 */
	public void aggiungiController(Vector filtro) {
		final Controller controller;
		String titolo;
		if (filtro.elementAt(0).equals("Esito")) {
			// Only index 0 is checked, because EsitoCtrl is always inserted there. A new Esito
			// replaces the old one and closes its window.
			if (vecController.size() > 0 && vecController.elementAt(0) instanceof EsitoCtrl)
				rimuoviController(vecController.elementAt(0));
			controller = new EsitoCtrl(this);
			titolo = "Esito dell'applicazione dello studio";
		} else if (filtro.elementAt(0).equals("CalcoloRiduzioni")) {
			for (int i = 0; i < vecController.size(); i++) {
				if (vecController.elementAt(i) instanceof RiduzioniCtrl) {
					// If the window is already open it is brought forward, so there is never a
					// second one.
					SwingUtilities.getWindowAncestor(vecController.elementAt(i).pannelloAttivo).toFront();
					return;
				}
			}
			controller = new RiduzioniCtrl(this);
			titolo = "Calcolo riduzioni apprendisti";
		} else {
			return;
		}
		// On a refusal, no window is created and nothing is recorded in vecController.
		if (!controller.estraiDati(filtro))
			return;

		// The dialog is non-modal, so the main window stays usable while it is open.
		JDialog dialog = new JDialog(finestra, titolo, false);
		dialog.getContentPane().add(controller.pannelloAttivo);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				rimuoviController(controller);
			}
		});
		dialog.pack();
		dialog.setLocationRelativeTo(finestra);
		// Keeping Esito at index 0 makes it the first element of getVecController, which is where
		// the check above looks.
		if (controller instanceof EsitoCtrl)
			vecController.insertElementAt(controller, 0);
		else
			vecController.addElement(controller);
		dialog.setVisible(true);
	}

	/**
	 * Chiude la finestra di un controller aggiunto.
	 */
	private void rimuoviController(Controller controller) {
		// Only the first removal disposes the window. A later call for the same controller does
		// nothing.
		if (vecController.removeElement(controller))
			SwingUtilities.getWindowAncestor(controller.pannelloAttivo).dispose();
	}

	/**
	 * Toglie il pannello del controller attivo, con le finestre dei controller aggiunti, e
	 * riporta il menu allo stato iniziale.
	 */
	public void rimuoviPannello() {
		// This always takes element 0, because rimuoviController shrinks the vector.
		while (vecController.size() > 0)
			rimuoviController(vecController.elementAt(0));
		controllerAttivo = null;
		finestra.mostraPannello(null);
		finestra.abilitaMenu(FinestraPrincipale.MENU_INIZIALE);
	}

	public Vector getVecController() {
		return vecController;
	}

	/**
	 * Esce dopo aver chiuso la posizione aperta (se l'utente non rinuncia).
	 */
	private void esci() {
		// The exit goes through the controller's "Chiudi". The program ends only if
		// controllerAttivo is null afterwards, as rimuoviPannello leaves it.
		if (controllerAttivo != null)
			controllerAttivo.actionPerformed(new ActionEvent(finestra, ActionEvent.ACTION_PERFORMED, "Chiudi"));
		if (controllerAttivo == null) {
			finestra.dispose();
			System.exit(0);
		}
	}
}
