/*
 * Passes as soon as any field of the block is filled; otherwise it marks every field of the block
 * as wrong.
 */
package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CEB: almeno un campo del blocco deve essere compilato.
 */
public class ControlloEsistenzaBlocco extends GericoControllo {

	protected String[] campi;

	public ControlloEsistenzaBlocco(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		campi = getCampi(1);
	}

	protected void controlla() {
		for (int i = 0; i < campi.length; i++) {
			if (isCompilato(campi[i]))
				return;
		}
		// Reached only when no field is filled; with an empty field list this loop reports nothing
		// and the check passes.
		for (int i = 0; i < campi.length; i++)
			errato(campi[i]);
	}
}
