package zallavo.IDTE.studi2012.motore.crisi.filtri.calcolo;

import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.libreria.io.SettaggiSviluppo;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.crisi.controller.CorrettiviCrisiCtrl;

import java.util.Hashtable;

/**
 * Filtro FILTRO_CALCOLO_ATTIVAZIONE_CORRETTIVI_CRISI: dopo la stima e la congruita' (KFCONG) del
 * calcolo applica i correttivi anticrisi, se l'interruttore "vc" e' acceso.
 * <p>
 * Parametri: {Calcolo, Boolean effettuaCalcoloCorrettivi, Hashtable dei campi del calcolo}; nella
 * forma {Calcolo, Hashtable} i correttivi si calcolano.
 */
public class FiltroCalcoloAttivazioneCorrettiviCrisi implements Filtro {

	@SuppressWarnings("unchecked")
	public void filtra(Object... params) throws Exception {
		// With "vc" off the fields keep the values of the calcolo alone.
		if (!SettaggiSviluppo.getEsito("vc"))
			return;

		Calcolo calcolo = (Calcolo) params[0];
		// With two parameters the correttivi are calculated; only with three is the Boolean at
		// index 1 read.
		boolean effettuaCalcoloCorrettivi = params.length > 2 ? ((Boolean) params[1]).booleanValue() : true;
		// The hashtable is always the last parameter, whether two or three are passed.
		Hashtable<String, String> hashCampi = (Hashtable<String, String>) params[params.length - 1];

		new CorrettiviCrisiCtrl().attivaCorrettiviAnticrisi(calcolo, effettuaCalcoloCorrettivi, hashCampi);
	}
}
