package zallavo.IDTE.studi2012.v8e1moto;

/**
 * Errore in un vettore di variabili passato al motore: mancante o di lunghezza diversa da quella
 * del modello caricato.
 */
public class VettoreException extends Exception {

	/**
	 * Thrown by CalcoloDiscriminante.verifica when the variables are null or are not one row of
	 * exactly as many columns as the model wants.
	 */
	public VettoreException(String pMessaggioErrore) {
		super(pMessaggioErrore);
	}
}
