package zallavo.IDPC.studi2012.filtri.esitovisuale;

import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * Filtro FILTRO_ESITO_VISUALE_AGGIUNGI_RIMANENZE_FINALI_DURATA_DELLE_SCORTE_REFRESH_RICALCOLO: a ogni
 * aggiornamento dei risultati del ricalcolo aggiorna, nel pannello di ricalcolo, le rimanenze
 * finali che FiltroEsitoCtrlCorreggiPannelloRicalcolo vi ha aggiunto.
 * <p>
 * Parametri: {campi della posizione, pannello di ricalcolo, nome dell'indicatore}.
 */
public class FiltroEsitoCtrlCorreggiRefreshRicalcolo implements Filtro {

	public void filtra(Object... params) throws Exception {
		JPanel pannello = FiltroEsitoCtrlCorreggiPannelloRicalcolo.crea((Hashtable) params[0], (String) params[2]);
		// With no recalculation panel (null) nothing happens. If no component has the name,
		// sostituisci returns false and nothing is added.
		if (pannello != null && params[1] != null)
			PannelliFiltri.sostituisci((Container) params[1], pannello);
	}
}
