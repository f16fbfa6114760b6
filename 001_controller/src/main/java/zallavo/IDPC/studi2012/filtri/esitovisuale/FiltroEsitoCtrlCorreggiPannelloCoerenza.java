package zallavo.IDPC.studi2012.filtri.esitovisuale;

import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;
import zallavo.IDTE.studi2012.libreria.gerico.UtilityGerico;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;

import java.awt.Container;
import java.util.Hashtable;
import java.util.List;

/**
 * Filtro FILTRO_ESITO_VISUALE_AGGIUNGI_RIMANENZE_FINALI_DURATA_DELLE_SCORTE_COERENZA: per gli studi
 * con la condizione RF sulla coerenza, aggiunge all'esito il rapporto tra rimanenze finali e
 * ricavi dell'indicatore di coerenza DuScorte e la sua soglia.
 * <p>
 * Parametri: {campi della posizione, pannello dell'esito}.
 */
public class FiltroEsitoCtrlCorreggiPannelloCoerenza implements Filtro {

	public void filtra(Object... params) throws Exception {
		Hashtable campi = (Hashtable) params[0];
		List<String[]> righe = PannelliFiltri.righeRimanenzeFinali(campi,
				UtilityGerico.getCodiceIndicatoreCoerenza("DuScorte"),
				CodiciStudio.CODICI_STUDIO_DUSCORTE_COERENZA_CONDIZIONE_RF);
		// An empty list means the study has no RF condition or the T field is empty. No panel is
		// then added, and one added earlier under the same name stays as it was.
		if (!righe.isEmpty())
			PannelliFiltri.aggiungi((Container) params[1], PannelliFiltri.crea("RimanenzeFinaliCoerenza",
					"Durata delle scorte (coerenza): rimanenze finali", righe));
	}
}
