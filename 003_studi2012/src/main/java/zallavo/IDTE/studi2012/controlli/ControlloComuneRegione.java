package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.io.IOException;
import java.util.Hashtable;

/**
 * CCR: ciascun campo compilato e' il codice catastale di un comune di una delle regioni di
 * spec_ctrl[2] (nomi come nella tabella delle regioni, es. "LOMBARDIA*PIEMONTE").
 */
public class ControlloComuneRegione extends GericoControllo {

	protected String[] campi;

	protected String[] regioni;

	public ControlloComuneRegione(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		campi = getCampi(1);
		// Region names are plain tokens, not fields. Without spec_ctrl[2] the list is empty and
		// every compiled field is flagged.
		regioni = getToken(2);
	}

	protected void controlla() {
		for (int i = 0; i < campi.length; i++) {
			if (isCompilato(campi[i]) && !isNellaRegione(getRegione(getValore(campi[i]))))
				errato(campi[i]);
		}
	}

	private boolean isNellaRegione(String regione) {
		// A comune with no region (null) is never in the list, so its field is flagged.
		for (int i = 0; regione != null && i < regioni.length; i++) {
			if (regioni[i].equalsIgnoreCase(regione))
				return true;
		}
		return false;
	}

	/**
	 * La regione del comune dalle tabelle territoriali del calcolo.
	 */
	private static String getRegione(String codiceCatastale) {
		try {
			return Calcolo.getRegione(codiceCatastale);
		} catch (IOException e) {
			// An I/O failure escapes esegui() as an unchecked exception instead of flagging the
			// field.
			throw new IllegalStateException("Regione del comune " + codiceCatastale + " non disponibile", e);
		}
	}
}
