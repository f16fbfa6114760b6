package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.lang.reflect.Method;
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
		regioni = getToken(2);
	}

	protected void controlla() {
		for (int i = 0; i < campi.length; i++) {
			if (isCompilato(campi[i]) && !isNellaRegione(getRegione(getValore(campi[i]))))
				errato(campi[i]);
		}
	}

	private boolean isNellaRegione(String regione) {
		for (int i = 0; regione != null && i < regioni.length; i++) {
			if (regioni[i].equalsIgnoreCase(regione))
				return true;
		}
		return false;
	}

	/**
	 * La regione del comune dalle tabelle territoriali del calcolo (Calcolo.getRegione), chiamato
	 * per nome come ManagerFiltri fa con i filtri: i controlli non dipendono dal motore.
	 */
	private static String getRegione(String codiceCatastale) {
		try {
			Method metodo = Class.forName("zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo").getMethod("getRegione",
					String.class);
			return (String) metodo.invoke(null, codiceCatastale);
		} catch (Exception e) {
			throw new IllegalStateException("Regione del comune " + codiceCatastale + " non disponibile", e);
		}
	}
}
