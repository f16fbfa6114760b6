package zallavo.IDPC.studi2012.controller;

import zallavo.IDPC.studi2012.common.Messaggio;
import zallavo.IDPC.studi2012.gerico.utility.VisualizzatoreEccezione;
import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Base dei controller della finestra principale. Il MainCtrl (owner) chiama estraiDati con il
 * comando e i suoi dati: se restituisce true, mostra pannelloAttivo e abilita le voci di menu di
 * menuItemsDaAttivare. I comandi del menu arrivano ad actionPerformed.
 */
public abstract class Controller implements ActionListener {

	protected MainCtrl owner;

	protected JComponent pannelloAttivo;

	public Controller(MainCtrl owner) {
		this.owner = owner;
	}

	/**
	 * Prepara pannelloAttivo per il comando in filtro.elementAt(0).
	 * 
	 * @return true se il pannello e' da mostrare
	 */
	protected abstract boolean estraiDati(Vector filtro);

	/**
	 * I nomi delle voci di menu da abilitare mentre il controller e' attivo.
	 */
	protected abstract String[] menuItemsDaAttivare();

	/**
	 * I comandi comuni a tutti i controller: "ModalitaOperative" apre la pagina della guida
	 * sulle modalita' operative.
	 */
	public void actionPerformed(ActionEvent evt) {
		// Every other command is ignored here. Subclasses handle their own by overriding.
		if (!"ModalitaOperative".equals(evt.getActionCommand()))
			return;
		String path = SystemPath.GERICO_GUIDA + "generale" + SystemPath.FILE_SEPARATOR + "modalitaoperative.htm";
		// Without the guide file on disk, an information message is shown instead of launching it.
		if (new LettoreRisorse().fileEsistenteSuDisco(path)) {
			try {
				MetodiUtili.exec(path);
			} catch (IOException e) {
				// A launch failure is logged and then shown to the user. It is not rethrown.
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione.showErrorMessage(e, MainCtrl.getFinestra(),
						"Si e' verificata un'eccezione, si prega di contattare l'assistenza", "Eccezione", false);
			}
		} else {
			Vector v = new Vector();
			v.addElement("I");
			v.addElement("Componente non presente. Installare la guida operativa.");
			new Messaggio().lanciaMessaggio(MainCtrl.getFinestra(), v);
		}
	}

	/**
	 * Per gli studi di studi (codice studio -> quattro vettori di codici campo) i campi del
	 * secondo e del quarto vettore sono i decimali di quelli del primo e del terzo: tra le due
	 * viste mette la virgola, visibile solo per gli importi in euro.
	 * 
	 * @return le etichette create
	 */
	protected Vector creaLabelsDecimale(String codStudio, Hashtable campi, Hashtable views, Hashtable studi,
			boolean euro) {
		Vector etichette = new Vector();
		// An unknown study code yields an empty vector and no labels.
		Object[] colonne = (Object[]) studi.get(codStudio);
		if (colonne == null)
			return etichette;
		// Vectors are taken in pairs (0,1) and (2,3). An unpaired last vector is ignored.
		for (int c = 0; c + 1 < colonne.length; c += 2) {
			Vector interi = (Vector) colonne[c];
			Vector decimali = (Vector) colonne[c + 1];
			// Pairs by index up to the shorter of the two vectors.
			for (int i = 0; i < interi.size() && i < decimali.size(); i++) {
				Component intero = (Component) views.get(interi.elementAt(i));
				Component decimale = (Component) views.get(decimali.elementAt(i));
				// Skipped when either view is missing, the integer view is not yet in a container,
				// or the decimal field has no model.
				if (intero == null || decimale == null || intero.getParent() == null
						|| campi.get(decimali.elementAt(i)) == null)
					continue;
				JLabel virgola = new JLabel(",");
				// The name lets the comma be found by the decimal field's code.
				virgola.setName(decimali.elementAt(i) + "_decimale");
				// The comma fills the gap from the integer field's right edge to the decimal
				// field: integer at x=100 with width 80 and decimal at x=186 give x=180, width 6.
				// A smaller or negative gap gets width 4.
				int x = intero.getX() + intero.getWidth();
				virgola.setBounds(x, intero.getY(), Math.max(decimale.getX() - x, 4), intero.getHeight());
				// The label is always created but visible only for euro, so callers can toggle the
				// returned labels.
				virgola.setVisible(euro);
				intero.getParent().add(virgola);
				etichette.addElement(virgola);
			}
		}
		return etichette;
	}
}
