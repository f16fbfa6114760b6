/*
 * Builds the form for a new position and turns its confirmation into a study key. visualizzaNuova
 * creates the fields and reads the activity-code file into righeGrc. It also wires the activity
 * combo to aggiornaStudio, which refills the study code and the model list. visualizzaNuova must
 * run before actionPerformed, which reads those fields. On confirmation the key gets the first
 * progressive not already stored and is kept in chiaveSelezionata. A new PosizioneCtrl is then
 * activated with a filter that carries this form.
 */
package zallavo.IDPC.studi2012.viewWin;

import zallavo.IDPC.studi2012.common.Messaggio;
import zallavo.IDPC.studi2012.controller.MainCtrl;
import zallavo.IDPC.studi2012.controller.PosizioneCtrl;
import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;
import zallavo.IDTE.studi2012.libreria.gerico.UtilityGerico;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.modelEntity.PosizioneSet;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;
import zallavo.IDTE.studi2012.motore.modelEntity.CalcoloSet;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * La scelta di una nuova posizione: codice fiscale, anno modello, codice attivita' (dal file dei
 * codici, che da' anche lo studio) e modello di dichiarazione (per uno studio del lavoro autonomo
 * i modelli del quadro RE, per gli altri studi i restanti). Alla conferma la chiave, con il
 * primo progressivo libero, va a un nuovo PosizioneCtrl ("Nuova" fase 2), che diventa il
 * controller attivo se crea la posizione; altrimenti resta questo pannello.
 */
public class FrmSceltaPosizione implements ActionListener {

	/**
	 * Entry n-1 is model n, and that number n prefixes the combo item.
	 */
	private static final String[] MODELLI = { "UNICO 2012 - Persone fisiche - Quadro RE",
			"UNICO 2012 - Persone fisiche - Quadro RF", "UNICO 2012 - Persone fisiche Quadro RG",
			"UNICO 2012 - Societa' di persone - Quadro RE", "UNICO 2012 - Societa' di persone - Quadro RF",
			"UNICO 2012 - Societa' di persone - Quadro RG", "UNICO 2012 - Societa' di capitali",
			"UNICO 2012 - Enti non commerciali - Quadro RE", "UNICO 2012 - Enti non commerciali - Quadro RF",
			"UNICO 2012 - Enti non commerciali - Quadro RG" };

	/**
	 * These are protected so the open/delete subclass can reach the main controller and the
	 * position controller.
	 */
	protected final MainCtrl owner;

	protected final PosizioneCtrl controller;

	private ChiaveStudio chiaveSelezionata = null;

	private JTextField codiceFiscale;

	private JComboBox anno;

	private JComboBox codiceAttivita;

	private JTextField codiceStudio;

	private JComboBox modello;

	// Le righe del file dei codici attivita' (codice*descrizione*studio), come nella lista.
	private Vector righeGrc;

	public FrmSceltaPosizione(MainCtrl owner, PosizioneCtrl controller) {
		this.owner = owner;
		this.controller = controller;
	}

	public PannelloApriEliminaPosizione visualizzaNuova() {
		codiceFiscale = new JTextField(16);
		anno = new JComboBox(new String[] { "2012", "2011" });
		// The combo items are built in file order, so a combo index is also an index into
		// righeGrc.
		righeGrc = CalcoloSet.leggi(SystemPath.FILE_GRC);
		Vector<String> attivita = new Vector<String>();
		for (int i = 0; i < righeGrc.size(); i++) {
			String riga = (String) righeGrc.elementAt(i);
			attivita.addElement(MetodiUtili.getElementAt(riga, 0, "*") + " - " + MetodiUtili.getElementAt(riga, 1, "*"));
		}
		codiceAttivita = new JComboBox(attivita);
		codiceStudio = new JTextField(5);
		codiceStudio.setEditable(false);
		modello = new JComboBox();
		codiceAttivita.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				aggiornaStudio();
			}
		});
		// Called once directly because the listener fires only on later changes, so the study code
		// and the models start filled for the first activity.
		aggiornaStudio();

		JPanel campi = new JPanel(new GridBagLayout());
		aggiungi(campi, 0, "Codice fiscale", codiceFiscale, "CodiceFiscale");
		aggiungi(campi, 1, "Anno modello", anno, "Anno");
		aggiungi(campi, 2, "Codice attivita'", codiceAttivita, "CodiceAttivita");
		aggiungi(campi, 3, "Studio", codiceStudio, "CodiceStudio");
		aggiungi(campi, 4, "Modello di dichiarazione", modello, "ModelloDichiarazione");
		return new PannelloApriEliminaPosizione("Nuova posizione", campi, null, "Conferma", this);
	}

	private void aggiungi(JPanel pannello, int riga, String etichetta, JComponent campo, String nome) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = riga;
		gbc.insets = new Insets(4, 4, 4, 4);
		gbc.anchor = GridBagConstraints.WEST;
		JLabel label = new JLabel(etichetta);
		// Linking the label to its field and setting the accessible name lets assistive tools
		// announce each field by its label.
		label.setLabelFor(campo);
		pannello.add(label, gbc);
		campo.setName(nome);
		campo.getAccessibleContext().setAccessibleName(etichetta);
		pannello.add(campo, gbc);
	}

	private void aggiornaStudio() {
		int i = codiceAttivita.getSelectedIndex();
		// Element 2 of the activity line is the study code. With no selection the code becomes
		// empty.
		codiceStudio.setText(i < 0 ? "" : MetodiUtili.getElementAt((String) righeGrc.elementAt(i), 2, "*"));
		// i modelli del tipo di reddito dello studio
		boolean lavoroAutonomo = CodiciStudio.CodiciStudioService.isLavoroAutonomo(codiceStudio.getText());
		modello.removeAllItems();
		for (int n = 1; n <= MODELLI.length; n++) {
			// Model n is kept when "its income type is 2" has the same truth value as
			// lavoroAutonomo: both true or both false.
			if ((UtilityGerico.modelloDichiarazioneToTipologiaReddito(n) == 2) == lavoroAutonomo)
				modello.addItem(n + " - " + MODELLI[n - 1]);
		}
	}

	/**
	 * La chiave confermata; null se non ce n'e' una.
	 */
	public ChiaveStudio getChiaveSelezionata() {
		return chiaveSelezionata;
	}

	/**
	 * La conferma: un codice fiscale vuoto o un'attivita' mancante sono rifiutati con il
	 * messaggio d'errore.
	 */
	public void actionPerformed(ActionEvent e) {
		// The fiscal code is trimmed and upper-cased, so lower-case input gives the same key.
		String cf = codiceFiscale.getText().trim().toUpperCase();
		int riga = codiceAttivita.getSelectedIndex();
		String errore = null;
		if (cf.length() == 0)
			errore = "Inserire il codice fiscale.";
		else if (riga < 0)
			errore = "Scegliere il codice attivita'.";
		if (errore != null) {
			Vector v = new Vector();
			v.addElement("E");
			v.addElement(errore);
			new Messaggio().lanciaMessaggio(MainCtrl.getFinestra(), v);
			// Focus goes back to the fiscal code field for either error.
			codiceFiscale.requestFocus();
			return;
		}

		String linea = (String) righeGrc.elementAt(riga);
		String codAtt = MetodiUtili.getElementAt(linea, 0, "*");
		String studio = MetodiUtili.getElementAt(linea, 2, "*");
		int annoModello = Integer.parseInt((String) anno.getSelectedItem());
		PosizioneSet posizioneSet = new PosizioneSet();
		// Tries progressives 1, 2, 3 and so on until no stored position has that key. For example,
		// with 1 and 2 stored the new key gets 3; with only 2 stored it gets 1.
		int progressivo = 1;
		while (posizioneSet.esisteStudio(new ChiaveStudio(cf, annoModello, codAtt, String.valueOf(progressivo), studio)))
			progressivo++;

		ChiaveStudio chiave = new ChiaveStudio(cf, annoModello, codAtt, String.valueOf(progressivo), studio);
		chiave.setDescrCodAtt(MetodiUtili.getElementAt(linea, 1, "*"));
		// The model number is the text before the first space of the item, for example "4" from "4
		// - ...".
		chiave.setModelloDic(((String) modello.getSelectedItem()).split(" ")[0]);
		chiave.setEuro(true);
		chiaveSelezionata = chiave;

		Vector filtro = new Vector();
		filtro.addElement("Nuova");
		filtro.addElement(this);
		filtro.addElement("fase2");
		// The filter carries the mode, this form and the phase to a freshly created PosizioneCtrl.
		owner.attivaController(new PosizioneCtrl(owner), filtro);
	}
}
