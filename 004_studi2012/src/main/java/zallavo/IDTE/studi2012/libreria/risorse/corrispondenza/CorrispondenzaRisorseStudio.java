package zallavo.IDTE.studi2012.libreria.risorse.corrispondenza;

import zallavo.IDTE.studi2012.libreria.risorse.CaricaRisorseException;
import zallavo.IDTE.studi2012.libreria.risorse.CaricatoreRisorseProperty;

import java.util.Map;

/**
 * Classe che restituisce la corrispondenza tra il nome del foglio di specie interno dell'applicazione e il suo effettivo nome esterno per lo studio corrente.
 */
public class CorrispondenzaRisorseStudio {

	// Le chiavi della corrispondenza.
	
	// Foglio dis_coeff.
	public static final String DIS_COEFF = "DIS_COEFF";
	// Foglio reg_coeff.
	public static final String REG_COEFF = "REG_COEFF";
	// Foglio reg_inv.
	public static final String REG_INV = "REG_INV";
	// Foglio ventili.
	public static final String VENTILI = "VENTILI";
	// Foglio immc.
	public static final String IMMC = "IMMC";
	// Foglio minimiprov.
	public static final String MINIMIPROV = "MINIMIPROV";

	// La mappa che contiene la corrispondenza tra la chiave descritta dalle costanti sopra e il relativo nome effettivo.
	private Map<String, String> mMappaCorrispondenzaRisorse;

	/**
	 * Costruttore che carica la corrispondenza.
	 * 
	 * @param pCodiceStudio
	 *            , il codice relativo allo studio per il quale carica la corrispondenza.
	 * @param pModelloDichiarazione
	 *            , il modello della dichiarazione.
	 */
	public CorrispondenzaRisorseStudio(String pCodiceStudio, String pModelloDichiarazione) throws CaricaRisorseException {
		// Loading happens eagerly, so a missing or wrong model makes construction fail with
		// CaricaRisorseException.
		caricaCorrispondenza(pCodiceStudio, pModelloDichiarazione);
	}

	/**
	 * Utilizza un {@link CaricaCorrispondenzaRisorseStudio} per caricare la corrispondenza di risorse.
	 * 
	 * @param pCodiceStudio
	 * @param pModelloDichiarazione
	 */
	private void caricaCorrispondenza(String pCodiceStudio, String pModelloDichiarazione) throws CaricaRisorseException {
		// A new loader is used for each instance, so the mapping reflects only this study code and
		// declaration model.
		CaricatoreRisorseProperty<String, Map<String, String>> caricatoreCorrispondenzaRisorse = new CaricaCorrispondenzaRisorseStudio();
		// Parameter order matters: the study code comes first, then the declaration model.
		caricatoreCorrispondenzaRisorse.setParam(pCodiceStudio, pModelloDichiarazione);
		caricatoreCorrispondenzaRisorse.caricaRisorse();
		mMappaCorrispondenzaRisorse = caricatoreCorrispondenzaRisorse.getResult();
	}

	/**
	 * Restituisce il nome effettivo della risorsa, a partire dalla chiave usata nell'applicazione.
	 * 
	 * @param pNomeRisorsaCodificato
	 *            , la chiave usata nell'applicazione per identificare la risorsa.
	 * @return
	 */
	public String getNomeRisorsa(String pNomeRisorsaCodificato) {
		// Returns null for a key that is missing from the properties file. Callers should pass one
		// of the constants above.
		String nomeRisorsaEffettivo = mMappaCorrispondenzaRisorse.get(pNomeRisorsaCodificato);
		return nomeRisorsaEffettivo;
	}
}
