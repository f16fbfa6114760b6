/*
 * Checks UtilityGerico's mappings from declaration model to income type, and from indicator name
 * to indicator code.
 */
package zallavo.IDTE.studi2012.libreria.gerico;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilityGericoTest {

	@Test
	public void modelloDichiarazioneDaTipologiaReddito() {
		// RF delle persone fisiche: impresa; RE: lavoro autonomo
		assertEquals(1, UtilityGerico.modelloDichiarazioneToTipologiaReddito(2));
		assertEquals(2, UtilityGerico.modelloDichiarazioneToTipologiaReddito(1));
	}

	/**
	 * Model 11 is outside the accepted ones, so the conversion throws IllegalArgumentException
	 * instead of returning a value.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void modelloDichiarazioneErrato() {
		UtilityGerico.modelloDichiarazioneToTipologiaReddito(11);
	}

	@Test
	public void codiciIndicatori() {
		// The flag picks between the KR and KN codes of the same indicator, and the number 008
		// stays the same.
		assertEquals("KR008", UtilityGerico.getCodiceIndicatoreNormalita("RendGiorNE", true));
		assertEquals("KN008", UtilityGerico.getCodiceIndicatoreNormalita("RendGiorNE", false));
		assertEquals("KC003", UtilityGerico.getCodiceIndicatoreCoerenza("CostiKm"));
	}
}
