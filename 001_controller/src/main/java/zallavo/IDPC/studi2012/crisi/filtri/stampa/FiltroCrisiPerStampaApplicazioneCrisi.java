package zallavo.IDPC.studi2012.crisi.filtri.stampa;

import zallavo.IDPC.studi2012.controller.EsitoCtrl;
import zallavo.IDPC.studi2012.viewReport.RptLibro;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.motore.crisi.CorrettivoCrisi1;
import zallavo.IDTE.studi2012.motore.crisi.CorrettivoCrisi2;
import zallavo.IDTE.studi2012.motore.crisi.CorrettivoCrisi3;
import zallavo.IDTE.studi2012.motore.crisi.CorrettivoCrisi4;
import zallavo.IDTE.studi2012.motore.crisi.common.GericoCrisiConstants;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Filtro FILTRO_STAMPA_APPLICAZIONE_CRISI: nella stampa dell'esito di una posizione a cui si sono
 * applicati i correttivi anticrisi (KARIST valorizzato), il titolo della sezione e i correttivi di
 * importo diverso da zero, con la loro descrizione.
 * <p>
 * Parametri: {campi della posizione, RptLibro}.
 */
public class FiltroCrisiPerStampaApplicazioneCrisi implements Filtro, GericoCrisiConstants {

	/**
	 * The same title serves the printout and the border of the esito panel.
	 */
	public static final String TITOLO = "Correttivi anticrisi";

	/**
	 * The order matters: righe picks the description by index, with 0 to 3 mapping to
	 * CorrettivoCrisi1 to CorrettivoCrisi4.
	 */
	private static final String[] CODICI_CORRETTIVI = { CODICE_CORRETTIVO_ANTICRISI_1LIVELLO,
			CODICE_CORRETTIVO_ANTICRISI_2LIVELLO, CODICE_CORRETTIVO_ANTICRISI_3LIVELLO,
			CODICE_CORRETTIVO_ANTICRISI_4LIVELLO };

	public void filtra(Object... params) throws Exception {
		Hashtable campi = (Hashtable) params[0];
		RptLibro libro = (RptLibro) params[1];
		if (!isCrisiApplicata(campi))
			return;
		libro.aggiungiTitolo(TITOLO);
		libro.aggiungiRighe(righe(campi));
	}

	/**
	 * True se la posizione ha i risultati dei correttivi anticrisi.
	 */
	public static boolean isCrisiApplicata(Hashtable campi) {
		// Only presence is tested. Any non-empty value, zero included, counts as applied.
		return EsitoCtrl.valore(campi, CODE_RICAVO_STIMATO_ANTICRISI).length() > 0;
	}

	/**
	 * I correttivi di importo diverso da zero: {descrizione, importo}.
	 */
	public static List<String[]> righe(Hashtable campi) {
		List<String[]> righe = new ArrayList<String[]>();
		String codiceStudio = EsitoCtrl.valore(campi, "CodiceStudio");
		for (int i = 0; i < CODICI_CORRETTIVI.length; i++) {
			String valore = EsitoCtrl.valore(campi, CODICI_CORRETTIVI[i]);
			// Empty values and values that parse to zero are skipped. A non-numeric value throws
			// NumberFormatException.
			if (valore.length() == 0 || Double.parseDouble(valore) == 0D)
				continue;
			String descrizione;
			if (i == 0)
				descrizione = CorrettivoCrisi1.getDescrizione(codiceStudio);
			else if (i == 1)
				descrizione = CorrettivoCrisi2.getDescrizione(codiceStudio);
			else if (i == 2)
				descrizione = CorrettivoCrisi3.getDescrizione(codiceStudio);
			else
				descrizione = CorrettivoCrisi4.getDescrizione();
			// EsitoCtrl.importo formats the amount from the raw string.
			righe.add(new String[] { descrizione, EsitoCtrl.importo(valore) });
		}
		return righe;
	}
}
