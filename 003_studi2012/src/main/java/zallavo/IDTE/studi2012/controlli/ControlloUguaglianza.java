package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CU: la somma dei campi di spec_ctrl[1] e' uguale a quella dei campi di spec_ctrl[2], in centesimi (come il CT con "=").
 */
public class ControlloUguaglianza extends GericoControllo {

	protected String[] primi;

	protected String[] secondi;

	public ControlloUguaglianza(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		primi = getCampi(1);
		secondi = getCampi(2);
	}

	protected void controlla() {
		if (!ControlloTemplate.verifica(somma(primi), "=", somma(secondi))) {
			for (int i = 0; i < primi.length; i++)
				errato(primi[i]);
			for (int i = 0; i < secondi.length; i++)
				errato(secondi[i]);
		}
	}
}
