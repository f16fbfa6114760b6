package zallavo.IDTE.studi2012.motore.crisi.filtri.calcolo;

import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.libreria.io.SettaggiSviluppo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.crisi.common.CalcoliUtiliCrisi;
import zallavo.IDTE.studi2012.motore.crisi.common.GericoCrisiConstants;

import java.util.Hashtable;

/**
 * Filtro FILTRO_CALCOLO_IMPOSTA_RICAVI_ANTICRISI_RICALCOLO: dopo il ricalcolo della normalita',
 * con l'interruttore "vc" acceso, i ricavi anticrisi della tabella del ricalcolo (KARIST, KARIMI)
 * sono i ricavi ricalcolati (KNRIST, KNRIMI) meno il totale dei correttivi del calcolo (KACOR1-4),
 * non sotto zero. La coppia KARIST -&gt; KRRISA (e KARIMI -&gt; KRRIMA) li porta nei campi del
 * ricalcolo.
 * <p>
 * Parametri: {Calcolo, Hashtable dei campi del ricalcolo}.
 */
public class FiltroCalcoloImpostaRicaviAntiCrisiRicalcolo implements Filtro, GericoCrisiConstants {

	@SuppressWarnings("unchecked")
	public void filtra(Object... params) throws Exception {
		// Only the last parameter is used; the Calcolo at index 0 is not read here.
		if (SettaggiSviluppo.getEsito("vc"))
			impostaRicaviAntiCrisi((Hashtable<String, String>) params[params.length - 1]);
	}

	/**
	 * KARIST e KARIMI dai ricavi KNRIST e KNRIMI della tabella e dai correttivi che la tabella
	 * porta.
	 */
	static void impostaRicaviAntiCrisi(Hashtable<String, String> tabella) throws Exception {
		// The total is read once, before either put, and the same amount is subtracted from both
		// ricavi.
		double totaleCorrettivi = CalcoliUtiliCrisi.getTotaleCorrettiviAnticrisi(tabella);
		// For example, KNRIST 100000 with correttivi totalling 30000 gives "70000.0"; with 120000
		// the result is held at "0.0".
		tabella.put(CODE_RICAVO_STIMATO_ANTICRISI,
				String.valueOf(Math.max(0D, CalcoliUtili.getDoubleValue("KNRIST", tabella) - totaleCorrettivi)));
		tabella.put(CODE_RICAVO_MINIMO_ANTICRISI,
				String.valueOf(Math.max(0D, CalcoliUtili.getDoubleValue("KNRIMI", tabella) - totaleCorrettivi)));
	}
}
