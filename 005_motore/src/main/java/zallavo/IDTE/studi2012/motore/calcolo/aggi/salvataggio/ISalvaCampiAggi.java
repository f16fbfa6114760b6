package zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio;

import java.util.Map;

/**
 * Copies the fields used by the aggi calculation from a position into a separate map under the
 * same field codes. The scorporo step later scales them.
 */
public interface ISalvaCampiAggi {
	/**
	 * Salva in un'apposita struttuta dati i valori delle poste utilizzati per il calcolo degli aggi contenute nella posizione.
	 * @param posizione contiene l'elenco delle poste presenti nella posizione
	 * @param valoriCampiSenzaAggi è la struttura dati in cui devono essere inseriti i valori delle poste utilizzate nel calcolo degli aggi
	 * @throws Exception se i valori da salvare non sono presenti nella posizione o per un generico errore
	 */
	public void salva(Map<String,String> posizione, Map<String, String> valoriCampiSenzaAggi) throws Exception;
}
