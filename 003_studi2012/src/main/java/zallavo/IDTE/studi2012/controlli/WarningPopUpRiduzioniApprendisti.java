package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * WRID: avvertimento (a comparsa) che, con apprendisti dichiarati nei campi, si possono applicare
 * le riduzioni per gli apprendisti.
 */
public class WarningPopUpRiduzioniApprendisti extends GericoControllo {

	protected String[] campi;

	public WarningPopUpRiduzioniApprendisti(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		campi = getCampi(1);
	}

	protected void controlla() {
		for (int i = 0; i < campi.length; i++) {
			// Any value makes the field count: each filled field is marked on its own, so the
			// warning names every field that holds one.
			if (isCompilato(campi[i]))
				errato(campi[i]);
		}
	}
}
