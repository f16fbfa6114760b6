package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * WMD: avvertimento di mancanza dati, nessun campo del blocco e' compilato.
 */
public class WarningMD extends ControlloEsistenzaBlocco {

	/**
	 * Adds nothing of its own: the whole check is inherited from ControlloEsistenzaBlocco.
	 */
	public WarningMD(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
	}
}
