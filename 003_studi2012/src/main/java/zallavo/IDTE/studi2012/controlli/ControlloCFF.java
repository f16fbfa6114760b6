package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CFF: ciascun campo compilato e' il codice fiscale di una societa' o ente (11 cifre).
 */
public class ControlloCFF extends ControlloCF {

	public ControlloCFF(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
	}

	protected boolean isValido(String codice) {
		// Only the 11-digit form passes. A 16-character personal code is flagged even when its
		// check letter is right.
		return isCodiceNumerico(codice);
	}
}
