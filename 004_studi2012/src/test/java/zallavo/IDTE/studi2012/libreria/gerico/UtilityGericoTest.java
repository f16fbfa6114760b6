package zallavo.IDTE.studi2012.libreria.gerico;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import zallavo.IDTE.studi2012.beansModel.AlfaNumericModel;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;

public class UtilityGericoTest {

	@Test
	public void modelloDichiarazioneDaTipologiaReddito() {
		// RF delle persone fisiche: impresa; RE: lavoro autonomo
		assertEquals(1, UtilityGerico.modelloDichiarazioneToTipologiaReddito(2));
		assertEquals(2, UtilityGerico.modelloDichiarazioneToTipologiaReddito(1));
	}

	@Test(expected = IllegalArgumentException.class)
	public void modelloDichiarazioneErrato() {
		UtilityGerico.modelloDichiarazioneToTipologiaReddito(11);
	}

	@Test
	public void codiciIndicatori() {
		assertEquals("KR008", UtilityGerico.getCodiceIndicatoreNormalita("RendGiorNE", true));
		assertEquals("KN008", UtilityGerico.getCodiceIndicatoreNormalita("RendGiorNE", false));
		assertEquals("KC003", UtilityGerico.getCodiceIndicatoreCoerenza("CostiKm"));
	}

	@Test
	public void codiceStudioRiallineatoAllaChiave() throws Exception {
		GericoModel gm = new AlfaNumericModel("CodiceStudio", "Codice studio", 5,
				TipologieRecord.TIPO_RECORD_BOH);
		gm.setValue("VK04U");
		Map<String, GericoModel> campi = new HashMap<String, GericoModel>();
		campi.put("CodiceStudio", gm);

		UtilityGerico.correggiCodiceStudio(campi, new ChiaveStudio("RSSMRA80A01H501U", 2012,
				"471110", "1", "TG98U"));

		assertEquals("TG98U", gm.getValue());
	}

}
