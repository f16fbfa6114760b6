package zallavo.IDTE.studi2012.motore.crisi.filtri.calcolo;

import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.libreria.io.SettaggiSviluppo;

import java.util.Hashtable;

/**
 * Filtro FILTRO_CALCOLO_REIMPOSTA_RICAVI_DICHIARATI_IN_RICALCOLO: prima del ricalcolo della
 * normalita', con l'interruttore "vc" acceso, la tabella del ricalcolo (che e' quella del calcolo,
 * riusata da un ricalcolo all'altro) riprende i ricavi anticrisi dichiarati: KARIST e KARIMI dai
 * ricavi dichiarati KNRIST e KNRIMI meno il totale dei correttivi (KACOR1-4), non sotto zero.
 * <p>
 * Parametri: {Hashtable dei campi del ricalcolo}.
 */
public class FiltroCalcoloReimpostaRicaviDichiaratiInRicalcolo implements Filtro {

	@SuppressWarnings("unchecked")
	public void filtra(Object... params) throws Exception {
		// This runs the same routine as the post-ricalcolo filter, but here the table is the first
		// and only parameter.
		if (SettaggiSviluppo.getEsito("vc"))
			FiltroCalcoloImpostaRicaviAntiCrisiRicalcolo.impostaRicaviAntiCrisi((Hashtable<String, String>) params[0]);
	}
}
