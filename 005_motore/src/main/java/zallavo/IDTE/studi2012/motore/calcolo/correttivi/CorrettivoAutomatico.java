package zallavo.IDTE.studi2012.motore.calcolo.correttivi;

import zallavo.IDTE.studi2012.filtri.ManagerFiltri;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.TipologieFiltri;
import zallavo.IDTE.studi2012.libreria.io.SettaggiSviluppo;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.util.Hashtable;

/**
 * Correttivo applicato in automatico a fine calcolo, dopo la stima e la normalita' economica:
 * i correttivi anticrisi, attivati dall'interruttore "vc" ed eseguiti dai filtri
 * FILTRO_CALCOLO_ATTIVAZIONE_CORRETTIVI_CRISI con i parametri {Calcolo, Hashtable dei campi}.
 */
public class CorrettivoAutomatico {

	private Hashtable hashCampi;

	private Calcolo calcolo;

	public CorrettivoAutomatico(Hashtable hashCampi, Calcolo calcolo) {
		this.hashCampi = hashCampi;
		this.calcolo = calcolo;
	}

	public boolean isDaApplicare() {
		return SettaggiSviluppo.getEsito("vc");
	}

	public void applicaCorrettivoAutomatico() throws Exception {
		new ManagerFiltri().filtra(TipologieFiltri.FILTRO_CALCOLO_ATTIVAZIONE_CORRETTIVI_CRISI,
				new Object[] { calcolo, hashCampi });
	}
}
