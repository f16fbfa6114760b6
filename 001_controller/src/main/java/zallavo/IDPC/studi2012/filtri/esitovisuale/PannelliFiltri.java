package zallavo.IDPC.studi2012.filtri.esitovisuale;

import zallavo.IDPC.studi2012.controller.EsitoCtrl;
import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * I pannelli che i filtri dell'esito aggiungono ai pannelli di EsitoCtrl: righe "descrizione,
 * valore" con i valori dei campi della posizione (EsitoCtrl.valore). Un pannello ha un nome,
 * con cui un filtro successivo lo ritrova per aggiornarlo.
 */
public class PannelliFiltri {

	/**
	 * Il pannello di nome dato con le righe {descrizione, valore} e, se non e' null, il titolo nel
	 * bordo.
	 */
	public static JPanel crea(String nome, String titolo, List<String[]> righe) {
		// Zero rows lets the grid grow with the rows. There are two columns, description then
		// value, with a gap of 8 horizontally and 1 vertically.
		JPanel pannello = new JPanel(new GridLayout(0, 2, 8, 1));
		pannello.setName(nome);
		if (titolo != null)
			pannello.setBorder(BorderFactory.createTitledBorder(titolo));
		for (int i = 0; i < righe.size(); i++) {
			pannello.add(new JLabel(righe.get(i)[0]));
			pannello.add(new JLabel(righe.get(i)[1]));
		}
		return pannello;
	}

	/**
	 * Mette il pannello al posto del componente con lo stesso nome, cercato nel contenitore e nei
	 * suoi contenitori interni.
	 * 
	 * @return false se il contenitore non ha un componente con quel nome
	 */
	public static boolean sostituisci(Container contenitore, JComponent pannello) {
		Component[] componenti = contenitore.getComponents();
		for (int i = 0; i < componenti.length; i++) {
			// The panel must have a name, or getName() is null and this throws. Panels from crea
			// always have one. The search is depth-first and stops at the first match.
			if (pannello.getName().equals(componenti[i].getName())) {
				Object vincoli = null;
				// GridBagLayout keeps constraints per component, so they are read before removal
				// to give the replacement the same cell. Other layouts get null constraints.
				if (contenitore.getLayout() instanceof GridBagLayout)
					vincoli = ((GridBagLayout) contenitore.getLayout()).getConstraints(componenti[i]);
				contenitore.remove(i);
				// Reinserting at the same index keeps the order among siblings.
				contenitore.add(pannello, vincoli, i);
				contenitore.validate();
				contenitore.repaint();
				return true;
			}
			// Every JComponent is a Container, so the search descends into all nested Swing
			// components.
			if (componenti[i] instanceof Container && sostituisci((Container) componenti[i], pannello))
				return true;
		}
		return false;
	}

	/**
	 * Mette il pannello al posto di quello con lo stesso nome o, se non c'e', in fondo al
	 * contenitore (su una riga intera se il contenitore e' a griglia).
	 */
	public static void aggiungi(Container contenitore, JComponent pannello) {
		if (sostituisci(contenitore, pannello))
			return;
		if (contenitore.getLayout() instanceof GridBagLayout) {
			GridBagConstraints vincoli = new GridBagConstraints();
			vincoli.gridx = 0;
			// With gridx 0 and REMAINDER, the panel takes a whole row of its own after the
			// existing content.
			vincoli.gridwidth = GridBagConstraints.REMAINDER;
			vincoli.anchor = GridBagConstraints.WEST;
			contenitore.add(pannello, vincoli);
		} else {
			contenitore.add(pannello);
		}
		contenitore.validate();
		contenitore.repaint();
	}

	/**
	 * Le righe della condizione RF della durata delle scorte per l'indicatore di codice dato (KC004,
	 * KN002 o KR002): il rapporto tra rimanenze finali e ricavi (campo T, calcolabile se il campo V
	 * e' "0") e la sua soglia (campo U). Vuoto se lo studio non e' nell'elenco degli studi con la
	 * condizione RF o se i campi non ci sono.
	 */
	public static List<String[]> righeRimanenzeFinali(Hashtable campi, String codiceIndice, String[] studiConCondizioneRF) {
		List<String[]> righe = new ArrayList<String[]>();
		// Field codes are the index code plus a letter: KN002 gives KN002T, KN002U and KN002V. An
		// empty T field means there is nothing to show.
		if (!CodiciStudio.CodiciStudioService.ricercaCodStudio(EsitoCtrl.valore(campi, "CodiceStudio"), studiConCondizioneRF)
				|| EsitoCtrl.valore(campi, codiceIndice + "T").length() == 0)
			return righe;
		righe.add(new String[] { "Rimanenze finali in rapporto ai ricavi (RF)",
				"1".equals(EsitoCtrl.valore(campi, codiceIndice + "V")) ? "non calcolabile" : EsitoCtrl.valore(campi, codiceIndice + "T") });
		righe.add(new String[] { "Soglia RF", EsitoCtrl.valore(campi, codiceIndice + "U") });
		return righe;
	}
}
