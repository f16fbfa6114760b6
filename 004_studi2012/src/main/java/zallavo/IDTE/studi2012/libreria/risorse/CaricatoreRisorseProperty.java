package zallavo.IDTE.studi2012.libreria.risorse;

/**
 * Interfaccia da implementare per definire un caricatore di risorse property.
 * 
 * @param <P>
 * @param <R>
 */
public interface CaricatoreRisorseProperty<P, R> {

	/**
	 * Imposta i parametri di input del caricatore di risorse.
	 * 
	 * @param pParametri
	 */
	public void setParam(P... pParametri);

	/**
	 * Carica le risorse richieste.
	 * 
	 * @throws CaricaRisorseException
	 */
	public void caricaRisorse() throws CaricaRisorseException;

	/**
	 * Restituisce il risultato del caricamento delle risorse.
	 * 
	 * @return
	 */
	public abstract R getResult();
}
