package zallavo.IDTE.studi2012.resources.caricamento.generici;

import static org.junit.Assert.assertEquals;

import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;
import zallavo.IDTE.studi2012.resources.codecs.generici.Valore;
import zallavo.IDTE.studi2012.resources.codecs.generici.codicestudioclustervalori.CodiceStudioClusterListaDoubleCsvResult;

import java.util.List;

import org.junit.Test;

public class CaricatoreCodiceStudioClusterListaDoubleCsvClassicoTest {

	@Test
	public void caricaLeRigheNelFormatoItaliano() throws Exception {
		List<CodiceStudioClusterListaDoubleCsvResult> righe =
			new CaricatoreCodiceStudioClusterListaDoubleCsvClassico(";", "dati/zz01u/zz01u_tabellacluster.csv").carica();
		assertEquals(2, righe.size());
		assertEquals(2, righe.get(0).getCluster());
		assertEquals(1234.5, ((Valore) righe.get(0).getListaValori().get(0)).getValore(), 0);
		assertEquals(7.0, ((Valore) righe.get(0).getListaValori().get(1)).getValore(), 0);
		assertEquals(0.25, ((Valore) righe.get(1).getListaValori().get(0)).getValore(), 0);
	}

	@Test(expected = CaricatoreRisorsaException.class)
	public void risorsaAssente() throws Exception {
		new CaricatoreCodiceStudioClusterListaDoubleCsvClassico(";", "dati/zz01u/assente.csv").carica();
	}
}
