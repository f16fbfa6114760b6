package zallavo.IDTE.studi2012.beansModel;

import zallavo.IDTE.studi2012.libreria.gerico.TipologieRecord;

/**
 * Importo in euro: cifre intere (senza decimali ne' separatori), eventualmente precedute dal
 * segno meno, al massimo lunghezza cifre. Il valore di default e' "0".
 */
public class ValutaNumericModel extends GericoModel {

	private final int lunghezza;

	public ValutaNumericModel(String codice, String descrizione, int lunghezza,
			TipologieRecord tipoRecord) {
		super(codice, descrizione, tipoRecord, "0");
		this.lunghezza = lunghezza;
	}

	protected String controlla(String valore) {
		// With length 11, "-12" and "0" pass; "", "1.5" and twelve digits fail. The minus is not
		// counted.
		if (!valore.matches("-?[0-9]{1," + lunghezza + "}"))
			return "non e' un importo in euro di al massimo " + lunghezza + " cifre";
		return null;
	}

}
