package zallavo.IDTE.studi2012.motore.calcolo.interfacce;

/**
 * Interfaccia di un indicatore, identificato da un codice indice e da una
 * descrizione.
 * 
 */
public interface IIndicatore
{
	/**
	 * The code identifies this indicator, and getDescrizione returns its readable text.
	 */
	public String getCodiceIndice();

	public String getDescrizione();

}
