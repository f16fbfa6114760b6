/*
 * Checks each field on its own for a value between 0 and 100 inclusive, replacing the parent's sum
 * check.
 */
package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CPCS: ciascun campo e' una percentuale tra 0 e 100.
 */
public class ControlloPercentualeCampoSingolo extends ControlloPercentuale {

	public ControlloPercentualeCampoSingolo(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
	}

	protected void controlla() {
		for (int i = 0; i < campi.length; i++) {
			// An empty field counts as 0 and therefore passes.
			if (getNumero(campi[i]) < 0 || getNumero(campi[i]) > 100)
				errato(campi[i]);
		}
	}
}
