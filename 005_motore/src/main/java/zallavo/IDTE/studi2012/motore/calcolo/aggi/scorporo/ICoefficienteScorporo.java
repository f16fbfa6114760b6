package zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo;

import java.util.Hashtable;

/**
 * Strategia che calcola il coefficiente di scorporo: la quota della posizione riferibile
 * all'attivita' ad aggi o a ricavo fisso. I valori del quadro AF (o le variabili di regressione)
 * vengono poi moltiplicati per 1 meno il coefficiente.
 */
public interface ICoefficienteScorporo {
	/**
	 * @param posizione la posizione con i valori contabili
	 * @return il coefficiente di scorporo, tra 0 e 1 quando gli aggi sono calcolabili
	 * @throws Exception se un valore contabile manca o non e' numerico
	 */
	public double calcola(Hashtable posizione) throws Exception;
}
