package zallavo.IDTE.studi2012.motore.calcolo.correttivi;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.util.Hashtable;

/**
 * Correttivo applicato in automatico dal motore, dopo la stima e la normalita' economica e prima
 * della congruita' (MotoreCtrl.calcola), che potrebbe abbassare il ricavo stimato (KNRIST) su cui
 * la congruita' si determina. Gli studi di questo programma non ne prevedono: isDaApplicare e'
 * falso e il ricavo stimato resta quello della stima e della normalita'.
 * <p>
 * I correttivi anticrisi non sono un correttivo automatico: leggono la congruita' determinata dal
 * calcolo (KFCONG) e si applicano dopo il calcolo, con il filtro
 * FILTRO_CALCOLO_ATTIVAZIONE_CORRETTIVI_CRISI (Posizione.calcola).
 */
public class CorrettivoAutomatico {

	/**
	 * The arguments are not kept; the class holds no state.
	 */
	public CorrettivoAutomatico(Hashtable hashCampi, Calcolo calcolo) {
	}

	/**
	 * This always returns false, so a caller that tests it leaves KNRIST as estimated.
	 */
	public boolean isDaApplicare() {
		return false;
	}

	public void applicaCorrettivoAutomatico() throws Exception {
		// nessun correttivo automatico da applicare (vedi isDaApplicare)
	}
}
