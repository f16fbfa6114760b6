package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * C2 (W2): se e' compilato almeno un campo di spec_ctrl[1], devono esserlo tutti i campi di
 * spec_ctrl[2].
 */
public class ControlloCondizionato extends GericoControllo {

	protected String[] condizione;

	protected String[] campi;

	public ControlloCondizionato(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		condizione = getCampi(1);
		campi = getCampi(2);
	}

	protected void controlla() {
		for (int i = 0; i < condizione.length; i++) {
			// Zero counts as not compiled, so a zero condition field does not trigger the rule.
			if (isCompilato(condizione[i])) {
				for (int j = 0; j < campi.length; j++) {
					if (!isCompilato(campi[j]))
						errato(campi[j]);
				}
				// One compiled condition field is enough. Stopping here flags each missing field
				// only once.
				return;
			}
		}
	}
}
