package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * WIVA: avvertimento di volume d'affari ai fini IVA (spec_ctrl[1]), se compilato, minore dei
 * ricavi dichiarati (spec_ctrl[2]).
 */
public class WarningIVA extends GericoControllo {

	protected String[] volumeAffari;

	protected String[] ricavi;

	public WarningIVA(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		volumeAffari = getCampi(1);
		ricavi = getCampi(2);
	}

	protected void controlla() {
		double volume = somma(volumeAffari);
		// A zero total counts as not filled in and never warns; volume 80 against revenues 100
		// marks every volume field.
		if (volume != 0 && volume < somma(ricavi))
			for (int i = 0; i < volumeAffari.length; i++)
				errato(volumeAffari[i]);
	}
}
