/*
 * Reuses the position selection form to open, delete or transfer a saved position. Each visualizza
 * method records the action and loads the saved keys, dropping the transferred ones for a
 * transfer. It then builds the list panel with this form as its listener. actionPerformed
 * dispatches on the recorded action, so one of the visualizza methods must run first.
 */
package zallavo.IDPC.studi2012.viewWin;

import zallavo.IDPC.studi2012.common.Messaggio;
import zallavo.IDPC.studi2012.controller.MainCtrl;
import zallavo.IDPC.studi2012.controller.PosizioneCtrl;
import zallavo.IDPC.studi2012.gerico.utility.VisualizzatoreEccezione;
import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.modelEntity.PosizioneSet;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * La scelta di una posizione salvata (le eliminate non compaiono): da aprire cosi' come e' stata
 * salvata, da eliminare o da trasferire (solo quelle non ancora trasferite). La posizione aperta
 * prende il posto del pannello; dopo l'eliminazione e il trasferimento il pannello si chiude.
 */
public class FrmApriEliminaPosizione extends FrmSceltaPosizione {

	private PannelloApriEliminaPosizione pannello;

	/**
	 * This is the action of the last visualizza call. Any value other than Apri or Elimina is
	 * handled as a transfer.
	 */
	private String azione;

	public FrmApriEliminaPosizione(MainCtrl owner, PosizioneCtrl controller) {
		super(owner, controller);
	}

	public PannelloApriEliminaPosizione visualizzaApri() {
		return visualizza("Apri", "Apertura di una posizione", false);
	}

	public PannelloApriEliminaPosizione visualizzaElimina() {
		return visualizza("Elimina", "Eliminazione di una posizione", false);
	}

	public PannelloApriEliminaPosizione visualizzaTrasferisci() {
		return visualizza("Trasferisci", "Trasferimento di una posizione", true);
	}

	private PannelloApriEliminaPosizione visualizza(String azione, String titolo, boolean soloNonTrasferite) {
		this.azione = azione;
		PosizioneSet posizioneSet = new PosizioneSet();
		Vector<ChiaveStudio> chiavi = posizioneSet.getElencoChiavi();
		if (soloNonTrasferite) {
			// Walks backwards, so removing an element does not shift the indices still to be
			// checked.
			for (int i = chiavi.size() - 1; i >= 0; i--) {
				if (posizioneSet.getDocumento(chiavi.elementAt(i)).getFlagTrasferito().equals("1"))
					chiavi.removeElementAt(i);
			}
		}
		// Passes the key list and no fields panel, the reverse of the new-position form.
		pannello = new PannelloApriEliminaPosizione(titolo, null, chiavi, azione, this);
		return pannello;
	}

	public ChiaveStudio getChiaveSelezionata() {
		return pannello.getChiaveSelezionata();
	}

	public void actionPerformed(ActionEvent e) {
		ChiaveStudio chiave = getChiaveSelezionata();
		if (chiave == null) {
			Vector v = new Vector();
			v.addElement("I");
			v.addElement("Nessuna posizione scelta.");
			new Messaggio().lanciaMessaggio(MainCtrl.getFinestra(), v);
		} else if (azione.equals("Apri")) {
			try {
				// The position is shown only when the controller reports it as opened. Exceptions
				// are logged and shown in an error dialog, so they do not leave the event handler.
				if (controller.apriPosizione(this))
					owner.mostraPosizione(controller);
			} catch (Exception ex) {
				MetodiUtili.logEccezioni(ex);
				VisualizzatoreEccezione.showErrorMessage(ex, MainCtrl.getFinestra(),
						"Si e' verificata un'eccezione, si prega di contattare l'assistenza", "Eccezione", false);
			}
		} else if (azione.equals("Elimina")) {
			// For delete and for transfer, a false result from the controller makes the owner
			// remove the panel.
			if (!controller.eliminaPosizione(this))
				owner.rimuoviPannello();
		} else if (!controller.trasferimentoPosizione(this)) {
			owner.rimuoviPannello();
		}
	}
}
