package zallavo.IDPC.studi2012.viewReport;

import static org.junit.Assert.assertTrue;

import zallavo.IDTE.studi2012.beansModel.AlfaNumericModel;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.beansModel.ValutaNumericModel;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieRecord;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class RptLibroTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	@Test
	public void scriveNelPdfIValoriDeiCampi() throws Exception {
		GericoModel codiceFiscale = new AlfaNumericModel("CodiceFiscale", "Codice fiscale", 16, TipologieRecord.TIPO_RECORD_BOH);
		codiceFiscale.setValue("RSSMRA80A01H501U");
		GericoModel ricavi = new ValutaNumericModel("F00101", "Ricavi", 11, TipologieRecord.TIPO_RECORD_BOH);
		ricavi.setValue("152340");

		File file = new File(cartella.getRoot(), "RSSMRA80A01H501U.pdf");
		RptLibro libro = new RptLibro(file, null);
		libro.aggiungiTitolo("Quadro F - Elementi contabili");
		libro.aggiungiRiga(codiceFiscale.getDescription(), codiceFiscale.getValue());
		libro.aggiungiRiga(ricavi.getDescription(), ricavi.getValue());
		libro.stampa();

		PdfReader reader = new PdfReader(file.getPath());
		String testo = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		assertTrue(testo, testo.contains("Quadro F - Elementi contabili"));
		assertTrue(testo, testo.contains("RSSMRA80A01H501U"));
		assertTrue(testo, testo.contains("152340"));
	}
}
