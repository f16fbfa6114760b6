package zallavo.IDTE.studi2012.anomalie.report;

import zallavo.IDTE.studi2012.libreria.beans.ProprietaControlloBean;
import zallavo.IDTE.studi2012.libreria.common.ApplicationContext;
import zallavo.IDTE.studi2012.libreria.gerico.Controllo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Elenca i messaggi delle anomalie di una posizione, presi dalle proprieta' dei controlli
 * (ApplicationContext) e messi in forma dal report dell'applicazione.
 */
public class ManagerReport {

	/**
	 * @param anomalie i controlli falliti, nell'ordine in cui mostrarli
	 * @param report la forma dei messaggi
	 * @return un messaggio per anomalia; il codice errore se non ha un messaggio
	 */
	public List<String> getListaMessaggiErrori(List<? extends Controllo> anomalie, ReportErrori report) {
		Map<String, ProprietaControlloBean> mappa = ApplicationContext.getMappaProprietaControlli();
		List<String> messaggi = new ArrayList<String>();
		for (Controllo anomalia : anomalie) {
			// When the properties map or its entry is missing, the error code itself stands as the
			// message.
			ProprietaControlloBean proprieta = mappa == null ? null : mappa.get(anomalia.getCodiceErrore());
			String messaggio = proprieta == null ? anomalia.getCodiceErrore() : proprieta.getMessaggio();
			// There is one line per anomaly, in input order. The report shapes every line,
			// including the fallback codes.
			messaggi.add(report.formattaMessaggio(anomalia, messaggio));
		}
		return messaggi;
	}
}
