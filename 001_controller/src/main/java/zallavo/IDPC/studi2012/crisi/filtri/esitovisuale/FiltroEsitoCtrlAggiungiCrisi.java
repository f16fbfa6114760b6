package zallavo.IDPC.studi2012.crisi.filtri.esitovisuale;

import zallavo.IDPC.studi2012.crisi.filtri.stampa.FiltroCrisiPerStampaApplicazioneCrisi;
import zallavo.IDPC.studi2012.crisi.filtri.stampa.FiltroCrisiPerStampaCongruoEffettoCrisi;
import zallavo.IDPC.studi2012.crisi.filtri.stampa.FiltroCrisiPerStampaRisultatiCrisi;
import zallavo.IDPC.studi2012.filtri.esitovisuale.PannelliFiltri;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Filtro FILTRO_ESITO_VISUALE: se alla posizione si sono applicati i correttivi anticrisi, aggiunge
 * all'esito il pannello dei correttivi: i correttivi applicati, i ricavi che ne risultano, la
 * congruita' per effetto dei correttivi e, con la posizione aperta, la casella dell'attestazione
 * di non adeguamento (comando "AttestazioneNonAdeguamento", per il destinatario dei comandi).
 * <p>
 * Parametri: {campi della posizione, pannello dell'esito, destinatario dei comandi o null}.
 */
public class FiltroEsitoCtrlAggiungiCrisi implements Filtro {

	/**
	 * This is the name of the results panel, built the same way by every caller of creaRisultati.
	 */
	static final String NOME_RISULTATI = "RisultatiCorrettiviAnticrisi";

	public void filtra(Object... params) throws Exception {
		Hashtable campi = (Hashtable) params[0];
		// Without an anticrisis result, nothing is added to the esito.
		if (!FiltroCrisiPerStampaApplicazioneCrisi.isCrisiApplicata(campi))
			return;

		JPanel pannello = new JPanel(new BorderLayout());
		pannello.setName("CorrettiviAnticrisi");
		pannello.setBorder(BorderFactory.createTitledBorder(FiltroCrisiPerStampaApplicazioneCrisi.TITOLO));
		pannello.add(creaRisultati(campi), BorderLayout.CENTER);
		// The third parameter is optional. If it is absent or null, no checkbox is added.
		ActionListener destinatario = params.length > 2 ? (ActionListener) params[2] : null;
		if (destinatario != null) {
			JCheckBox attestazione = new JCheckBox("Attestazione di non adeguamento");
			attestazione.setActionCommand("AttestazioneNonAdeguamento");
			attestazione.addActionListener(destinatario);
			pannello.add(attestazione, BorderLayout.SOUTH);
		}
		// The panel goes into the esito container passed as the second parameter.
		PannelliFiltri.aggiungi((Container) params[1], pannello);
	}

	/**
	 * Le righe del pannello dei correttivi, che i filtri del ricalcolo e dell'attestazione
	 * aggiornano.
	 */
	static JPanel creaRisultati(Hashtable campi) {
		// The rows are copied into a new list, so appending does not change the list returned by
		// righe. Order: applied correctives, resulting revenues, congruity.
		List<String[]> righe = new ArrayList<String[]>(FiltroCrisiPerStampaApplicazioneCrisi.righe(campi));
		righe.addAll(FiltroCrisiPerStampaRisultatiCrisi.righe(campi));
		righe.addAll(FiltroCrisiPerStampaCongruoEffettoCrisi.righe(campi));
		return PannelliFiltri.crea(NOME_RISULTATI, null, righe);
	}
}
