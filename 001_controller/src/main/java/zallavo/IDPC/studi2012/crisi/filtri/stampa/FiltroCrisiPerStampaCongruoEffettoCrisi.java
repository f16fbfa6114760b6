package zallavo.IDPC.studi2012.crisi.filtri.stampa;

import zallavo.IDPC.studi2012.controller.EsitoCtrl;
import zallavo.IDPC.studi2012.viewReport.RptLibro;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.motore.crisi.common.GericoCrisiConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Filtro FILTRO_STAMPA_CONGRUO_PER_EFFETTO_CRISI: nella stampa dell'esito, la congruita' raggiunta
 * per effetto dei correttivi anticrisi (KFCOCR = 1).
 * <p>
 * Parametri: {campi della posizione, RptLibro}.
 */
public class FiltroCrisiPerStampaCongruoEffettoCrisi implements Filtro, GericoCrisiConstants {

	public void filtra(Object... params) throws Exception {
		((RptLibro) params[1]).aggiungiRighe(righe((Hashtable) params[0]));
	}

	/**
	 * Only the exact value "1" adds the row. Any other value, empty included, returns an empty
	 * list, so filtra adds nothing to the report.
	 */
	public static List<String[]> righe(Hashtable campi) {
		List<String[]> righe = new ArrayList<String[]>();
		if ("1".equals(EsitoCtrl.valore(campi, CODE_FLAG_CONGRUO_DOPO_CRISI)))
			righe.add(new String[] { "Congruo per effetto dei correttivi anticrisi", "Si'" });
		return righe;
	}
}
