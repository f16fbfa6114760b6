package zallavo.IDTE.studi2012.libreria.gerico.filtri;

/**
 * Un filtro applicato dall'applicazione in un punto indicato dalla sua tipologia; i parametri
 * dipendono dalla tipologia.
 */
public interface Filtro {

	/**
	 * Applica il filtro.
	 * 
	 * @param params
	 * @throws Exception
	 */
	public void filtra(Object... params) throws Exception;
}
