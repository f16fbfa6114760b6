package zallavo.IDTE.studi2012.motore.crisi.filtri.codicicampo;

import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.libreria.io.SettaggiSviluppo;
import zallavo.IDTE.studi2012.motore.crisi.common.GericoCrisiConstants;

import java.util.List;

/**
 * Filtro FILTRO_CRISI_PER_CODICI_CAMPO_RICAVI: con l'interruttore "vc" acceso aggiunge ai codici
 * dei campi dei ricavi dell'esito quelli dei ricavi anticrisi, del calcolo (KARIST, KARIMI) e del
 * ricalcolo (KRRISA, KRRIMA).
 * <p>
 * Parametri: {List&lt;String&gt; dei codici dei campi dei ricavi}.
 */
public class FiltroCrisiPerCodiciCampoRicavi implements Filtro, GericoCrisiConstants {

	/**
	 * The codes are appended in this order: the two of the calcolo, then the two of the ricalcolo.
	 */
	private static final String[] CODICI_RICAVI_ANTICRISI = { CODE_RICAVO_STIMATO_ANTICRISI,
			CODE_RICAVO_MINIMO_ANTICRISI, CODE_RICAVO_STIMATO_ANTICRISI_RICALC, CODE_RICAVO_MINIMO_ANTICRISI_RICALC };

	@SuppressWarnings("unchecked")
	public void filtra(Object... params) throws Exception {
		if (!SettaggiSviluppo.getEsito("vc"))
			return;

		List<String> codici = (List<String>) params[0];
		for (int i = 0; i < CODICI_RICAVI_ANTICRISI.length; i++) {
			// The contains check keeps each code once when the filter runs again or a code is
			// already in the list.
			if (!codici.contains(CODICI_RICAVI_ANTICRISI[i]))
				codici.add(CODICI_RICAVI_ANTICRISI[i]);
		}
	}
}
