package zallavo.IDPC.studi2012.filtri.campicrisi;

import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.modelSession.Posizione;
import zallavo.IDTE.studi2012.motore.crisi.common.GericoCrisiConstants;

/**
 * Filtro FILTRO_AZZERA_CAMPI_CRISI: riporta ai valori iniziali i campi dei risultati dei
 * correttivi anticrisi della posizione (correttivi, ricavi anticrisi del calcolo e del ricalcolo,
 * congruita' per effetto dei correttivi), che non valgono per una posizione aperta dagli elenchi o
 * portata all'anno attuale.
 * <p>
 * Parametri: {Posizione}.
 */
public class FiltroAzzeraCampiCrisi implements Filtro, GericoCrisiConstants {

	/**
	 * A new anticrisis result field must be listed here, or it keeps its old value when the others
	 * are reset.
	 */
	private static final String[] CAMPI_CRISI = { CODICE_CORRETTIVO_ANTICRISI_1LIVELLO,
			CODICE_CORRETTIVO_ANTICRISI_2LIVELLO, CODICE_CORRETTIVO_ANTICRISI_3LIVELLO,
			CODICE_CORRETTIVO_ANTICRISI_4LIVELLO, CODE_RICAVO_STIMATO_ANTICRISI, CODE_RICAVO_MINIMO_ANTICRISI,
			CODE_RICAVO_STIMATO_ANTICRISI_RICALC, CODE_RICAVO_MINIMO_ANTICRISI_RICALC, CODE_FLAG_CONGRUO_DOPO_CRISI };

	public void filtra(Object... params) throws Exception {
		Posizione posizione = (Posizione) params[0];
		for (int i = 0; i < CAMPI_CRISI.length; i++) {
			GericoModel campo = posizione.getCampo(CAMPI_CRISI[i]);
			// A position may lack some of these fields. Missing ones are skipped instead of
			// failing.
			if (campo != null)
				campo.setDefaultValue();
		}
	}
}
