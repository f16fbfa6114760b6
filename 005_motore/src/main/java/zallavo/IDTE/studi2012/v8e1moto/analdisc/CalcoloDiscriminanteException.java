package zallavo.IDTE.studi2012.v8e1moto.analdisc;

/**
 * Errore dell'analisi discriminante: modello non caricato o probabilita' non calcolabili.
 */
public class CalcoloDiscriminanteException extends Exception {

	/**
	 * Thrown for a model that was not loaded or for a NaN or infinite group score.
	 */
	public CalcoloDiscriminanteException(String pMessaggioErrore) {
		super(pMessaggioErrore);
	}
}
