package zallavo.IDPC.studi2012.crisi.filtri.stampa;

import zallavo.IDPC.studi2012.controller.EsitoCtrl;
import zallavo.IDPC.studi2012.crisi.filtri.esitovisuale.FiltroIsTerrCorr3Crisi;
import zallavo.IDPC.studi2012.viewReport.RptLibro;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.motore.crisi.common.GericoCrisiConstants;

import java.util.Hashtable;

/**
 * Filtro FILTRO_STAMPA_TERRITORIALITA_CRISI: nella stampa dell'esito, per gli studi il cui
 * correttivo congiunturale individuale (KACOR3) applica il coefficiente congiunturale territoriale,
 * la riga che lo indica, se il correttivo e' diverso da zero.
 * <p>
 * Parametri: {campi della posizione, RptLibro}.
 */
public class FiltroCrisiPerStampaTerritorialitaCrisi implements Filtro, GericoCrisiConstants {

	public void filtra(Object... params) throws Exception {
		Hashtable campi = (Hashtable) params[0];
		String correttivo3 = EsitoCtrl.valore(campi, CODICE_CORRETTIVO_ANTICRISI_3LIVELLO);
		// The length test comes first so an empty value never reaches parseDouble. A non-empty,
		// non-numeric value still throws NumberFormatException. A zero such as "0.00" prints
		// nothing.
		if (correttivo3.length() > 0 && Double.parseDouble(correttivo3) != 0D
				&& FiltroIsTerrCorr3Crisi.isTerritoriale(EsitoCtrl.valore(campi, "CodiceStudio")))
			((RptLibro) params[1]).aggiungiRiga("Coefficiente congiunturale territoriale del correttivo individuale",
					"applicato");
	}
}
