package zallavo.IDTE.studi2012.motore.crisi.filtri.codicicampo;

import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.libreria.io.SettaggiSviluppo;
import zallavo.IDTE.studi2012.motore.crisi.common.GericoCrisiConstants;

import java.util.Hashtable;

/**
 * Filtro FILTRO_CRISI_AGGIUNGI_COPPIE_CODICI_RICAVO_DICHIARATO_RICALCOLATO: con l'interruttore "vc"
 * acceso aggiunge alle coppie dei codici dei ricavi (dichiarato -&gt; ricalcolato) quelle dei
 * ricavi anticrisi: KARIST -&gt; KRRISA e KARIMI -&gt; KRRIMA.
 * <p>
 * Parametri: {Hashtable&lt;String, String&gt; delle coppie}.
 */
public class FiltroCrisiAggiungiCoppieCodiciRicavoDichiaratoRicalcolato implements Filtro, GericoCrisiConstants {

	@SuppressWarnings("unchecked")
	public void filtra(Object... params) throws Exception {
		// With "vc" off the pairs are left exactly as received.
		if (!SettaggiSviluppo.getEsito("vc"))
			return;

		Hashtable<String, String> coppie = (Hashtable<String, String>) params[0];
		// Hashtable.put replaces an existing mapping, so running the filter twice still leaves one
		// pair per code.
		coppie.put(CODE_RICAVO_STIMATO_ANTICRISI, CODE_RICAVO_STIMATO_ANTICRISI_RICALC);
		coppie.put(CODE_RICAVO_MINIMO_ANTICRISI, CODE_RICAVO_MINIMO_ANTICRISI_RICALC);
	}
}
