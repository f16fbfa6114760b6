package zallavo.IDTE.studi2012.anomalie.report;

import zallavo.IDTE.studi2012.libreria.gerico.Controllo;

/**
 * Forma in cui un'applicazione mostra il messaggio di un'anomalia (ManagerReport).
 */
public interface ReportErrori {

	/**
	 * @param anomalia il controllo fallito
	 * @param messaggio il messaggio del suo codice errore
	 * @return la riga da mostrare
	 */
	public String formattaMessaggio(Controllo anomalia, String messaggio);
}
