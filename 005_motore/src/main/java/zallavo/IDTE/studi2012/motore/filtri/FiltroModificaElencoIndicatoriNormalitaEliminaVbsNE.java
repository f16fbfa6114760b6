package zallavo.IDTE.studi2012.motore.filtri;

import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;

import java.util.List;

/**
 * Filtro FILTRO_CALCOLO_ELENCO_INE_ELIMINA_VBS_NE: toglie l'indice VbsNE dall'elenco degli indici
 * di normalita' da calcolare.
 * <p>
 * Parametri: {List&lt;String&gt; dei nomi degli indici}.
 */
public class FiltroModificaElencoIndicatoriNormalitaEliminaVbsNE implements Filtro {

	private static final String VBS_NE = "VbsNE";

	@SuppressWarnings("unchecked")
	public void filtra(Object... params) throws Exception {
		List<String> elencoIndici = (List<String>) params[0];
		// Removes only the first exact, case-sensitive match. A list without VbsNE is left
		// unchanged.
		elencoIndici.remove(VBS_NE);
	}
}
