package zallavo.IDPC.studi2012.crisi.filtri.stampa;

import zallavo.IDPC.studi2012.controller.EsitoCtrl;
import zallavo.IDPC.studi2012.viewReport.RptLibro;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.motore.crisi.common.GericoCrisiConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Filtro FILTRO_STAMPA_RISULTATI_CRISI: nella stampa dell'esito, i ricavi (compensi, per il
 * reddito di lavoro autonomo) puntuale e minimo dopo i correttivi anticrisi (KARIST, KARIMI) e,
 * se c'e' il ricalcolo, quelli ricalcolati (KRRISA, KRRIMA).
 * <p>
 * Parametri: {campi della posizione, RptLibro}.
 */
public class FiltroCrisiPerStampaRisultatiCrisi implements Filtro, GericoCrisiConstants {

	public void filtra(Object... params) throws Exception {
		Hashtable campi = (Hashtable) params[0];
		// The rows are printed only when the anticrisis correctives were applied. righe itself
		// does not check this, so a direct caller must.
		if (FiltroCrisiPerStampaApplicazioneCrisi.isCrisiApplicata(campi))
			((RptLibro) params[1]).aggiungiRighe(righe(campi));
	}

	public static List<String[]> righe(Hashtable campi) {
		List<String[]> righe = new ArrayList<String[]>();
		// TipRedd "2" labels the amounts as fees (compensi). Any other value, empty included,
		// labels them as revenue.
		String ricavo = "2".equals(EsitoCtrl.valore(campi, "TipRedd")) ? "Compenso" : "Ricavo";
		righe.add(new String[] { ricavo + " puntuale di riferimento con i correttivi anticrisi",
				EsitoCtrl.importo(EsitoCtrl.valore(campi, CODE_RICAVO_STIMATO_ANTICRISI)) });
		righe.add(new String[] { ricavo + " minimo ammissibile con i correttivi anticrisi",
				EsitoCtrl.importo(EsitoCtrl.valore(campi, CODE_RICAVO_MINIMO_ANTICRISI)) });
		// The two recalculated rows depend on the recalculated estimated revenue alone. The
		// recalculated minimum is printed without a check of its own.
		if (EsitoCtrl.valore(campi, CODE_RICAVO_STIMATO_ANTICRISI_RICALC).length() > 0) {
			righe.add(new String[] { ricavo + " puntuale di riferimento ricalcolato con i correttivi anticrisi",
					EsitoCtrl.importo(EsitoCtrl.valore(campi, CODE_RICAVO_STIMATO_ANTICRISI_RICALC)) });
			righe.add(new String[] { ricavo + " minimo ammissibile ricalcolato con i correttivi anticrisi",
					EsitoCtrl.importo(EsitoCtrl.valore(campi, CODE_RICAVO_MINIMO_ANTICRISI_RICALC)) });
		}
		return righe;
	}
}
