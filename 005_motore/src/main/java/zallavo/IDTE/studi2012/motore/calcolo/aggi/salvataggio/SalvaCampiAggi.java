package zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio;

import java.util.Map;

public abstract class SalvaCampiAggi implements ISalvaCampiAggi {
	/**
	 * Recupera la stringa contenuta nell'elemento della Map associato alla stringa passata in ingresso
	 * @param posizione Map che contine la posizione del contribuente
	 * @param code Stringa di chiave corrispondente all'indice dell'item della Map nel quale è presente il valore da recuperare
	 * @return la stringa univocamente associata alla stringa di chiave <code>code</code> passata in ingresso, tale stringa può essere contenente un valore numerico
	 * @throws Exception se il campo richiesto non è trovato
	 */
	protected String getStringValue(Map<String,String> posizione, String code) throws Exception{
		// A missing key is an error rather than a default, so every field the subclasses save must
		// be present. An empty string is returned unchanged.
		String valore = posizione.get(code);
		if(valore==null)
			throw new Exception();
		else
			return valore;
	}
}
