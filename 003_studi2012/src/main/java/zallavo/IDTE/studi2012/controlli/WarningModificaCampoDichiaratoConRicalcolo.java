package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * WRICALC: avvertimento di campo dichiarato (spec_ctrl[1]) modificato dopo un ricalcolo: il
 * valore differisce da quello salvato con il ricalcolo (l'i-esimo campo di spec_ctrl[2]), se
 * questo e' compilato.
 */
public class WarningModificaCampoDichiaratoConRicalcolo extends GericoControllo {

	protected String[] dichiarati;

	protected String[] salvati;

	public WarningModificaCampoDichiaratoConRicalcolo(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		dichiarati = getCampi(1);
		salvati = getCampi(2);
		// controlla reads both lists by the same index, so unequal lengths would pair the wrong
		// fields or overrun; the spec is refused here, at construction.
		if (dichiarati.length != salvati.length)
			throw new NonCoerenzaException("Controllo " + codiceErrore + ": campi dichiarati e salvati non sono in coppia.");
	}

	protected void controlla() {
		for (int i = 0; i < dichiarati.length; i++) {
			// An empty saved field means no recalculation was stored, so that pair is skipped.
			if (isCompilato(salvati[i]) && getNumero(salvati[i]) != getNumero(dichiarati[i]))
				errato(dichiarati[i]);
		}
	}
}
