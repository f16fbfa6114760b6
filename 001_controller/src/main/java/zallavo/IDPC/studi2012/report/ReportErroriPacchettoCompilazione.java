package zallavo.IDPC.studi2012.report;

import zallavo.IDTE.studi2012.anomalie.report.ReportErrori;
import zallavo.IDTE.studi2012.libreria.gerico.Controllo;

/**
 * I messaggi delle anomalie come li mostra la finestra della posizione: preceduti dal quadro
 * controllato, se il controllo ne ha uno.
 */
public class ReportErroriPacchettoCompilazione implements ReportErrori {

	public String formattaMessaggio(Controllo anomalia, String messaggio) {
		// A null or empty quadro name returns the message unchanged; otherwise the result is e.g.
		// "Quadro F: " followed by the message.
		if (anomalia.getNomeQuadro() == null || anomalia.getNomeQuadro().length() == 0)
			return messaggio;
		return "Quadro " + anomalia.getNomeQuadro() + ": " + messaggio;
	}
}
