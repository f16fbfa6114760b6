/*
 * Flags each filled field whose trimmed text is not exactly one of the allowed tokens from
 * spec_ctrl[2].
 */
package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * CUI: ciascun campo compilato ha uno dei valori dell'insieme di spec_ctrl[2] (es. "1*2*3").
 */
public class ControlloUguaglianzaInsieme extends GericoControllo {

	protected String[] campi;

	protected String[] valori;

	public ControlloUguaglianzaInsieme(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		campi = getCampi(1);
		valori = getToken(2);
	}

	protected void controlla() {
		for (int i = 0; i < campi.length; i++) {
			// The comparison is on strings, so 01 or 1.0 do not match 1; empty or zero fields
			// count as not filled and are never flagged.
			if (isCompilato(campi[i]) && !Arrays.asList(valori).contains(getValore(campi[i])))
				errato(campi[i]);
		}
	}
}
