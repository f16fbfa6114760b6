package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CTCC: il confronto di CT, fatto solo quando tutti i campi di spec_ctrl[1] sono compilati.
 */
public class ControlloTemplateCampiCondizionati extends ControlloTemplate {

	public ControlloTemplateCampiCondizionati(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
	}

	protected void controlla() {
		for (int i = 0; i < sinistra.length; i++) {
			// A left field that is empty or zero skips the whole check. Fields on the right side
			// are not considered here.
			if (!isCostante(sinistra[i]) && !isCompilato(sinistra[i]))
				return;
		}
		super.controlla();
	}
}
