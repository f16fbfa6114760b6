package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CP2: le percentuali dei campi non devono superare 100 in tutto.
 */
public class ControlloPercentuale2 extends ControlloPercentuale {

	public ControlloPercentuale2(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
	}

	protected boolean verifica(long centesimi) {
		// Anything up to 100.00 passes, a zero total included. 100.004 rounds to 10000 and passes.
		return centesimi <= 10000;
	}
}
