package zallavo.IDPC.studi2012.filtri.esitovisuale;

import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;
import zallavo.IDTE.studi2012.libreria.gerico.UtilityGerico;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;

import java.awt.Container;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JPanel;

/**
 * Filtro FILTRO_ESITO_VISUALE_AGGIUNGI_RIMANENZE_FINALI_DURATA_DELLE_SCORTE_PANNELLO_RICALCOLO:
 * all'apertura del pannello di ricalcolo di DuScorteNE, per gli studi con la condizione RF sulla
 * normalita', aggiunge al pannello il rapporto ricalcolato tra rimanenze finali e ricavi e la sua
 * soglia.
 * <p>
 * Parametri: {campi della posizione, pannello di ricalcolo, nome dell'indicatore}.
 */
public class FiltroEsitoCtrlCorreggiPannelloRicalcolo implements Filtro {

	/**
	 * The refresh filter finds the panel by this name through PannelliFiltri.sostituisci. Renaming
	 * it in one place only breaks the update.
	 */
	static final String NOME_PANNELLO = "RimanenzeFinaliRicalcolo";

	public void filtra(Object... params) throws Exception {
		JPanel pannello = crea((Hashtable) params[0], (String) params[2]);
		if (pannello != null)
			PannelliFiltri.aggiungi((Container) params[1], pannello);
	}

	/**
	 * Il pannello delle rimanenze finali del ricalcolo, null se l'indicatore non e' DuScorteNE o
	 * lo studio non ha la condizione RF.
	 */
	static JPanel crea(Hashtable campi, String indicatore) {
		// Any other indicator gives null, so the filter is a no-op for the recalculation panels of
		// other indicators.
		if (!"DuScorteNE".equals(indicatore))
			return null;
		List<String[]> righe = PannelliFiltri.righeRimanenzeFinali(campi,
				UtilityGerico.getCodiceIndicatoreNormalita(indicatore, true),
				CodiciStudio.CODICI_STUDIO_DUSCORTE_NORMALITA_CONDIZIONE_RF);
		return righe.isEmpty() ? null : PannelliFiltri.crea(NOME_PANNELLO, "Rimanenze finali ricalcolate", righe);
	}
}
