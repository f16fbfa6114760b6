/*
 * Flags each listed field that is not filled; isCompilato treats a numeric zero the same as an
 * empty field.
 */
package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CE (WE come avvertimento): ciascun campo deve essere compilato.
 */
public class ControlloEsistenza extends GericoControllo {

	protected String[] campi;

	public ControlloEsistenza(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		campi = getCampi(1);
	}

	/**
	 * Each missing field is reported separately, so one run can record several errors.
	 */
	protected void controlla() {
		for (int i = 0; i < campi.length; i++) {
			if (!isCompilato(campi[i]))
				errato(campi[i]);
		}
	}
}
