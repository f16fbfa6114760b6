package zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita;

import java.util.Hashtable;

/**
 * Strategy that decides from one position's accounting values whether the aggi calculation may
 * run. Implementations differ only in which values are compared and in the thresholds.
 */
public interface IAggiCalcolabili {
	/**
	 * @param posizione la posizione della base dati contenente i valori contabili
	 * @return true se gli aggi risultano calcolabili in base ai valori contabili, false altrimenti
	 * @throws Exception se si verifica un qualunque problema nell'accesso ai dati contabili o nella loro interpretazione
	 */
	public boolean aggiCalcolabili(Hashtable posizione) throws Exception;
}
