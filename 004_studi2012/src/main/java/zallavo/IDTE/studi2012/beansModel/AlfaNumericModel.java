/*
 * Field model for free text that defaults to the empty string and accepts only values of at most
 * lunghezza characters.
 */
package zallavo.IDTE.studi2012.beansModel;

import zallavo.IDTE.studi2012.libreria.gerico.TipologieRecord;

/**
 * Campo di testo libero lungo al massimo lunghezza caratteri.
 */
public class AlfaNumericModel extends GericoModel {

	private final int lunghezza;

	public AlfaNumericModel(String codice, String descrizione, int lunghezza,
			TipologieRecord tipoRecord) {
		super(codice, descrizione, tipoRecord, "");
		this.lunghezza = lunghezza;
	}

	/**
	 * Empty text always passes. With lunghezza 3, "abc" is accepted and "abcd" is rejected.
	 */
	protected String controlla(String valore) {
		if (valore.length() > lunghezza)
			return "piu' lungo di " + lunghezza + " caratteri";
		return null;
	}

}
