package zallavo.IDTE.studi2012.beansModel;

import zallavo.IDTE.studi2012.libreria.gerico.TipologieRecord;

/**
 * Codice catastale di un comune: una lettera maiuscola e tre cifre (es. H501), oppure vuoto se
 * il campo non e' compilato. Oltre alla descrizione del campo porta quella della provincia che
 * gli si accompagna nella vista (etichetta dei quadri multipli).
 */
public class CodiceCatastaleModel extends GericoModel {

	private final String descrizioneProvincia;

	public CodiceCatastaleModel(String codice, String descrizione, String descrizioneProvincia,
			TipologieRecord tipoRecord) {
		super(codice, descrizione, tipoRecord, "");
		this.descrizioneProvincia = descrizioneProvincia;
	}

	public String getDescriptionProvincia() {
		return descrizioneProvincia;
	}

	protected String controlla(String valore) {
		// Empty is accepted as not filled in; "H501" passes, while "h501" and "H50" are refused.
		if (valore.length() > 0 && !valore.matches("[A-Z][0-9]{3}"))
			return "non e' un codice catastale (una lettera maiuscola e tre cifre)";
		return null;
	}

}
