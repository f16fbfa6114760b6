package zallavo.IDPC.studi2012.viewWin;

import zallavo.IDPC.studi2012.beansView.GericoTextField;
import zallavo.IDPC.studi2012.beansView.GericoView;
import zallavo.IDPC.studi2012.controller.EsitoCtrl;
import zallavo.IDPC.studi2012.controller.PosizioneCtrl;
import zallavo.IDPC.studi2012.view.CreaPannello;
import zallavo.IDPC.studi2012.view.GericoScrollPane;
import zallavo.IDPC.studi2012.view.PannelloNavigatore;
import zallavo.IDPC.studi2012.view.PannelloPerTabbed;
import zallavo.IDPC.studi2012.viewReport.RptLibro;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.filtri.ManagerFiltri;
import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.TipologieFiltri;
import zallavo.IDTE.studi2012.modelSession.Posizione;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

/**
 * La maschera di una posizione: una scheda per quadro (un GericoScrollPane con il pannello del
 * quadro). Il cambio di scheda passa prima dal controller (PosizioneCtrl.stateChanged1), che lo
 * accetta o lo rifiuta dopo i controlli del quadro lasciato.
 */
public class FrmPosizione extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	private static final String[] DESCRIZIONI_INTESTAZIONE = { "Codice dello studio", "Codice fiscale",
			"Codice attivita'", "Progressivo", "Modello di dichiarazione", "Importi" };

	// campi della maschera per codice
	private final Hashtable<String, GericoView> htView = new Hashtable<String, GericoView>();

	// etichette dei campi dei quadri multipli per descrizione del campo del primo quadro
	private final Hashtable<String, JLabel> htLabelMultiplo = new Hashtable<String, JLabel>();

	private int indexOldTab = 0;

	private int indexNewTab = 0;

	private PosizioneCtrl ascoltatore = null;

	public FrmPosizione() {
		super(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
	}

	public GericoView getComponenteView(String codice) {
		return htView.get(codice);
	}

	public Hashtable getGericoViews() {
		return htView;
	}

	public JLabel getLabelMultiplo(String chiave) {
		// Hashtable rejects null keys, so a null key returns null here instead.
		return chiave == null ? null : htLabelMultiplo.get(chiave);
	}

	public int getIndexOldTab() {
		return indexOldTab;
	}

	public void setIndexOldTab(int indice) {
		indexOldTab = indice;
	}

	public int getIndexNewTab() {
		return indexNewTab;
	}

	/**
	 * Raccoglie i campi (per nome) e le etichette dei quadri multipli di tutte le schede.
	 */
	public void inizializzaHtView() {
		// Cleared first so fields of removed tabs don't remain. Call this after all tabs have been
		// added.
		htView.clear();
		htLabelMultiplo.clear();
		for (int i = 0; i < getTabCount(); i++)
			raccogli((Container) getComponentAt(i));
	}

	public void addAscoltatore(PosizioneCtrl posizioneCtrl) {
		ascoltatore = posizioneCtrl;
	}

	/**
	 * Cambia scheda solo se il campo in modifica ha un valore accettato e il controller approva.
	 */
	public void setSelectedIndex(int indice) {
		// Checks are skipped before a listener is set, while no tab is selected (the first tab
		// added), and when the same tab is reselected.
		if (ascoltatore != null && getSelectedIndex() >= 0 && indice != getSelectedIndex()) {
			Component fuoco = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			// Applies only to a text field inside this pane. A refused value keeps the current
			// tab.
			if (fuoco instanceof GericoTextField && isAncestorOf(fuoco) && !((GericoTextField) fuoco).aggiornaModel()) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
			// Stored before asking the controller, which reads the target tab through
			// getIndexNewTab.
			indexNewTab = indice;
			if (!ascoltatore.stateChanged1(this))
				return;
		}
		super.setSelectedIndex(indice);
	}

	/**
	 * Aggiunge al libro l'intestazione e i campi di tutte le schede; di un quadro multiplo tutti
	 * i quadri compilati. Parametri: {RptLibro, String[6] intestazione, Posizione}.
	 */
	public void stampa(Object[] parametri) {
		RptLibro libro = (RptLibro) parametri[0];
		String[] intestazione = (String[]) parametri[1];
		Posizione posizione = (Posizione) parametri[2];

		libro.aggiungiTitolo("Posizione");
		for (int i = 0; i < intestazione.length && i < DESCRIZIONI_INTESTAZIONE.length; i++)
			libro.aggiungiRiga(DESCRIZIONI_INTESTAZIONE[i], intestazione[i]);

		for (int i = 0; i < getTabCount(); i++) {
			libro.aggiungiTitolo(getTitleAt(i));
			PannelloPerTabbed pannello = (PannelloPerTabbed) ((GericoScrollPane) getComponentAt(i)).getViewport()
					.getView();
			PannelloNavigatore pannelloNavigatore = pannello.getPannelloNavigatore();
			if (pannelloNavigatore == null) {
				stampaCampi(libro, pannello);
			} else {
				// At least one quadro is printed, even when none has been filled in.
				int quadri = Math.max(1, posizione.getNumeroQuadriMultipli());
				// Values come from Posizione, not from the fields, because the panel shows one
				// quadro at a time.
				for (int q = 0; q < quadri; q++) {
					libro.aggiungiTitolo(pannelloNavigatore.getNavigatore().getNome() + " " + (q + 1));
					// Descriptions and models are paired by index.
					Vector descrizioni = posizione.getQuadroMultiplo(q, 3);
					Vector models = posizione.getQuadroMultiplo(q, 5);
					for (int j = 0; j < models.size(); j++)
						libro.aggiungiRiga((String) descrizioni.elementAt(j), ((GericoModel) models.elementAt(j)).getValue());
				}
			}
		}
	}

	/**
	 * Aggiunge al libro l'esito della posizione, con i ricavi dichiarati e le variabili del suo
	 * ultimo calcolo, poi le righe dei filtri di stampa della crisi, che ricevono {campi della
	 * posizione, libro}. Parametri come per stampa.
	 */
	public void stampaCalcolo(Object[] parametri) {
		RptLibro libro = (RptLibro) parametri[0];
		Posizione posizione = (Posizione) parametri[2];
		Vector<String[]> righe = EsitoCtrl.righeEsito(posizione.getCampi(), posizione.getUltimoCalcolo());
		// With no rows, only this title is added and the filters are skipped.
		if (righe.isEmpty()) {
			libro.aggiungiTitolo("Esito: calcolo non eseguito");
			return;
		}
		libro.aggiungiRighe(righe);
		TipologieFiltri[] filtri = { TipologieFiltri.FILTRO_STAMPA_APPLICAZIONE_CRISI,
				TipologieFiltri.FILTRO_STAMPA_RISULTATI_CRISI, TipologieFiltri.FILTRO_STAMPA_TERRITORIALITA_CRISI,
				TipologieFiltri.FILTRO_STAMPA_CONGRUO_PER_EFFETTO_CRISI };
		for (int i = 0; i < filtri.length; i++) {
			try {
				new ManagerFiltri().filtra(filtri[i], new Object[] { posizione.getCampi(), libro });
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
			}
		}
	}

	private void raccogli(Container contenitore) {
		Component[] componenti = contenitore.getComponents();
		for (int i = 0; i < componenti.length; i++) {
			// GericoView is checked first, so a named field is never searched inside. A later
			// duplicate name overwrites an earlier one.
			if (componenti[i] instanceof GericoView && componenti[i].getName() != null) {
				htView.put(componenti[i].getName(), (GericoView) componenti[i]);
			} else if (componenti[i] instanceof JLabel) {
				Object chiave = ((JLabel) componenti[i]).getClientProperty(CreaPannello.CHIAVE_ETICHETTA_MULTIPLA);
				if (chiave != null)
					htLabelMultiplo.put((String) chiave, (JLabel) componenti[i]);
			} else if (componenti[i] instanceof Container) {
				raccogli((Container) componenti[i]);
			}
		}
	}

	// le righe del pannello: ogni etichetta seguita dal suo campo
	private void stampaCampi(RptLibro libro, Container pannello) {
		Component[] componenti = pannello.getComponents();
		// Relies on each label coming before its field, as CreaPannello adds them. A field with no
		// label before it gets "".
		String etichetta = "";
		// Only direct children are read, which suits single-quadro panels, whose fields sit
		// straight on the tab panel.
		for (int i = 0; i < componenti.length; i++) {
			if (componenti[i] instanceof JLabel)
				etichetta = ((JLabel) componenti[i]).getText();
			else if (componenti[i] instanceof JTextComponent)
				libro.aggiungiRiga(etichetta, ((JTextComponent) componenti[i]).getText());
		}
	}

}
