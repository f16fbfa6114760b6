package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CPP: per il personale, l'i-esimo campo di spec_ctrl[1] e' un numero di addetti e l'i-esimo di
 * spec_ctrl[2] la percentuale di lavoro prestato, in tutto: ci sono entrambi o nessuno dei due, e
 * la percentuale non supera 100 per addetto.
 */
public class ControlloPersonalePercentuale extends GericoControllo {

	protected String[] numeri;

	protected String[] percentuali;

	public ControlloPersonalePercentuale(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		numeri = getCampi(1);
		percentuali = getCampi(2);
		// Fields pair by position, so both lists must have the same length.
		if (numeri.length != percentuali.length)
			throw new NonCoerenzaException("Controllo " + codiceErrore + ": numeri e percentuali non sono in coppia.");
	}

	protected void controlla() {
		for (int i = 0; i < numeri.length; i++) {
			double numero = getNumero(numeri[i]);
			double percentuale = getNumero(percentuali[i]);
			// Example: 2 addetti allow up to 200. 1 addetto with 150 fails, 0 addetti with 50
			// fails, and 3 addetti with 0 fails. Both fields of the pair are flagged.
			if ((numero > 0) != (percentuale > 0) || percentuale > numero * 100) {
				errato(numeri[i]);
				errato(percentuali[i]);
			}
		}
	}
}
