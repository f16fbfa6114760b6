/*
 * Reads both bounds from spec_ctrl[2] and flags each filled field that lies outside them; both
 * bounds are inclusive.
 */
package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CR: ciascun campo compilato e' compreso tra il minimo e il massimo di spec_ctrl[2] ("min*max").
 */
public class ControlloRange extends GericoControllo {

	protected String[] campi;

	protected double minimo;

	protected double massimo;

	public ControlloRange(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		campi = getCampi(1);
		String[] estremi = getToken(2);
		// A missing bound or a malformed number raises a RuntimeException, which becomes
		// NonCoerenzaException, so a bad spec fails at construction.
		try {
			minimo = toNumero(estremi[0]);
			massimo = toNumero(estremi[1]);
		} catch (RuntimeException e) {
			throw new NonCoerenzaException("Controllo " + codiceErrore + ": estremi non validi.");
		}
	}

	protected void controlla() {
		for (int i = 0; i < campi.length; i++) {
			// Unfilled fields, including zero, are skipped, so a range of 1*10 still accepts a
			// zero value.
			if (isCompilato(campi[i]) && (getNumero(campi[i]) < minimo || getNumero(campi[i]) > massimo))
				errato(campi[i]);
		}
	}
}
