package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * WCV: avvertimento di costo del venduto negativo: esistenze iniziali e acquisti (spec_ctrl[1])
 * meno rimanenze finali (spec_ctrl[2]) sotto zero.
 */
public class WarningCV extends GericoControllo {

	protected String[] positivi;

	protected String[] negativi;

	public WarningCV(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		positivi = getCampi(1);
		negativi = getCampi(2);
	}

	protected void controlla() {
		// Worked example: positives 10 + 5 against negatives 20 gives -5, so every closing-stock
		// field is marked wrong, never the positive ones.
		if (somma(positivi) - somma(negativi) < 0)
			for (int i = 0; i < negativi.length; i++)
				errato(negativi[i]);
	}
}
