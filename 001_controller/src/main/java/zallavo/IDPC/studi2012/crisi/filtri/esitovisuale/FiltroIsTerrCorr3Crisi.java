package zallavo.IDPC.studi2012.crisi.filtri.esitovisuale;

import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.motore.crisi.CorrettivoCrisi3;

/**
 * Filtro FILTRO_IS_TERR_CORR3: indica se il correttivo congiunturale individuale (correttivo 3)
 * dello studio applica il coefficiente congiunturale territoriale.
 * <p>
 * Parametri: {codice dello studio, boolean[1] che riceve la risposta}.
 */
public class FiltroIsTerrCorr3Crisi implements Filtro {

	/**
	 * params[1] must be a boolean[] with at least one element. Only element 0 is written, because
	 * filtra returns nothing.
	 */
	public void filtra(Object... params) throws Exception {
		((boolean[]) params[1])[0] = isTerritoriale((String) params[0]);
	}

	/**
	 * Gli studi con il coefficiente territoriale sono quelli che CorrettivoCrisi3 descrive in modo
	 * diverso dagli altri.
	 */
	public static boolean isTerritoriale(String codiceStudio) {
		return !CorrettivoCrisi3.getDescrizione(codiceStudio).equals(CorrettivoCrisi3.getDescrizione(""));
	}
}
