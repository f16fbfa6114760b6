package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CRP: i ricavi di spec_ctrl[1] non superano il totale dei ricavi e proventi di spec_ctrl[2].
 */
public class ControlloRicaviProventi extends GericoControllo {

	protected String[] ricavi;

	protected String[] proventi;

	public ControlloRicaviProventi(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		ricavi = getCampi(1);
		proventi = getCampi(2);
	}

	protected void controlla() {
		// Equal totals pass. Only the ricavi fields are flagged.
		if (somma(ricavi) > somma(proventi))
			for (int i = 0; i < ricavi.length; i++)
				errato(ricavi[i]);
	}
}
