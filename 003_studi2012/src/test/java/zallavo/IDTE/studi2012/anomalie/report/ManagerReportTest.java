/*
 * Builds every control of study TG98U from its specification file over one fixed table of field
 * values, runs each, and keeps those whose esegui returns false as anomalies. It then checks that
 * ManagerReport turns them into exactly two messages, one blocking and one not. Finally, it checks
 * that the control properties map has an entry for each control code of three sample studies.
 */
package zallavo.IDTE.studi2012.anomalie.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zallavo.IDPC.studi2012.report.ReportErroriPacchettoCompilazione;
import zallavo.IDTE.studi2012.controlli.ControlliTest;
import zallavo.IDTE.studi2012.controlli.GericoControllo;
import zallavo.IDTE.studi2012.controlli.building.controlli.CostruttoreControlloStandard;
import zallavo.IDTE.studi2012.controlli.building.controlli.LettoreSpecificheControlli;
import zallavo.IDTE.studi2012.libreria.common.ApplicationContext;
import zallavo.IDTE.studi2012.libreria.gerico.Applicazioni;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieControlli;
import zallavo.IDTE.studi2012.libreria.risorse.controlli.CaricaRisorseControlli;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

public class ManagerReportTest {

	@Test
	public void messaggiDelleAnomalieDelloStudio() throws Exception {
		ApplicationContext.setNomeApplicazione(Applicazioni.GERICO);
		// The properties map checked at the end is read through ApplicationContext after this
		// loading step.
		new CaricaRisorseControlli().caricaRisorse();

		// TG98U: un addetto senza percentuale di lavoro e costo del venduto negativo.
		Hashtable campi = ControlliTest.campi("B0010101=H501", "A00701=1", "A00702=0", "A01101=0", "A01102=0",
				"Z00601=20", "A00301=0", "F01201=10", "F01401=5", "F01301=20");
		List<GericoControllo> anomalie = new ArrayList<GericoControllo>();
		// Each specification line becomes a fresh control over the same campi table.
		for (String[] spec : new LettoreSpecificheControlli().leggi("TG98U")) {
			GericoControllo controllo = new CostruttoreControlloStandard().costruisci(spec, campi);
			if (!controllo.esegui())
				anomalie.add(controllo);
		}

		// The list holds the anomalies in file order, so the messages are compared in that order.
		assertEquals(Arrays.asList(
				"Quadro A: Personale: indicare numero e percentuale di lavoro prestato, non oltre 100 per addetto.",
				"Quadro F: Il costo del venduto risulta negativo."),
				new ManagerReport().getListaMessaggiErrori(anomalie, new ReportErroriPacchettoCompilazione()));
		// Index 0 matches the first message above and index 1 matches the second.
		assertEquals(TipologieControlli.CONTROLLO_BLOCCANTE, anomalie.get(0).getTipologiaControllo());
		assertEquals(TipologieControlli.CONTROLLO_NON_BLOCCANTE, anomalie.get(1).getTipologiaControllo());

		// Ogni controllo degli studi di esempio ha il suo messaggio.
		for (String studio : new String[] { "TG98U", "UG57U", "VK04U" }) {
			// spec[0] is also the assertion message, so a failure names the specification. For
			// example, "CP*VK04U002*D" split on '*' gives "VK04U002" at index 1.
			for (String[] spec : new LettoreSpecificheControlli().leggi(studio))
				assertTrue(spec[0], ApplicationContext.getMappaProprietaControlli().containsKey(spec[0].split("\\*")[1]));
		}
	}
}
