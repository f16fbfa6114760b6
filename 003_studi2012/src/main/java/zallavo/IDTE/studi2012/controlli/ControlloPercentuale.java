package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CP: se un campo e' compilato, le percentuali dei campi devono sommare a 100.
 */
public class ControlloPercentuale extends GericoControllo {

	protected String[] campi;

	public ControlloPercentuale(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		campi = getCampi(1);
	}

	protected void controlla() {
		boolean compilato = false;
		for (int i = 0; i < campi.length; i++)
			compilato = compilato || isCompilato(campi[i]);
		// Rounding to hundredths absorbs floating error: 33.33+33.33+33.34 need not give exactly
		// 100.0, but it rounds to 10000. With nothing compiled the check is skipped.
		if (compilato && !verifica(Math.round(somma(campi) * 100)))
			for (int i = 0; i < campi.length; i++)
				errato(campi[i]);
	}

	/**
	 * Verifica la somma delle percentuali, in centesimi.
	 */
	protected boolean verifica(long centesimi) {
		return centesimi == 10000;
	}
}
