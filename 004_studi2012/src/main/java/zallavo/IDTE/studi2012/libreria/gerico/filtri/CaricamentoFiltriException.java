package zallavo.IDTE.studi2012.libreria.gerico.filtri;

/**
 * Errore nel caricamento di un filtro.
 */
public class CaricamentoFiltriException extends Exception {

	/**
	 * The message is taken from the cause's toString, or is null when the cause is null.
	 */
	public CaricamentoFiltriException(Throwable pThrowable) {
		super(pThrowable);
	}
}
