package zallavo.IDPC.studi2012.crisi.filtri.esitovisuale;

import zallavo.IDPC.studi2012.filtri.esitovisuale.PannelliFiltri;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;

import java.awt.Container;
import java.util.Hashtable;

/**
 * Filtro FILTRO_ESITO_VISUALE_AGGIUNGI_CRISI_RICALCOLO: dopo il ricalcolo di un indicatore aggiorna
 * nel pannello dei correttivi anticrisi dell'esito i ricavi ricalcolati (KRRISA, KRRIMA).
 * <p>
 * Parametri: {campi della posizione, pannello dell'esito, nome dell'indicatore}.
 */
public class FiltroEsitoCtrlAggiungiCrisiRicalcolo implements Filtro {

	public void filtra(Object... params) throws Exception {
		// A null esito panel means there is nothing to refresh. The indicator name is not used
		// here.
		if (params[1] != null)
			PannelliFiltri.sostituisci((Container) params[1], FiltroEsitoCtrlAggiungiCrisi.creaRisultati((Hashtable) params[0]));
	}
}
