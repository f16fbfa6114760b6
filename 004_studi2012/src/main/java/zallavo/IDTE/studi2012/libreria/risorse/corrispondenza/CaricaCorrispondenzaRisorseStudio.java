package zallavo.IDTE.studi2012.libreria.risorse.corrispondenza;

import zallavo.IDTE.studi2012.libreria.gerico.TipologieModelliDichiarazione;
import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.libreria.risorse.CaricaRisorseException;
import zallavo.IDTE.studi2012.libreria.risorse.CaricatoreRisorseProperty;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Classe di caricamento delle properties che contengono le corrispondenze tra il nome interno dei fogli di specie e il loro effettivo nome esterno per lo
 * studio corrente.
 */
public class CaricaCorrispondenzaRisorseStudio implements CaricatoreRisorseProperty<String, Map<String, String>> {

	// Il codice dello studio.
	private String mCodiceStudio;
	// Il modello della dichiarazione.
	private String mModelloDichiarazione;
	// La mappa dei nomi dei fogli caricati dalla risorsa, identificati da un nome identificativo.
	private Map<String, String> mMappaCorrispondenza;

	/**
	 * Costruttore di default.
	 */
	public CaricaCorrispondenzaRisorseStudio() {
		// Nessuna operazione.
	}

	/*
	 * (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.libreria.risorse.CaricatoreRisorseProperty#caricaRisorse()
	 */
	@Override
	public void caricaRisorse() throws CaricaRisorseException {
		// The model string is resolved first, so an unknown model fails before any path is built
		// or any resource is opened.
		TipologieModelliDichiarazione modelloDichiarazione = TipologieModelliDichiarazione.impostaTipologia(mModelloDichiarazione);

		if (modelloDichiarazione.equals(TipologieModelliDichiarazione.MODELLO_DICHIARAZIONE_ERRATO)) {
			throw new CaricaRisorseException("Modello dichiarazione errato");
		}

		// Costruisco la stringa che identifica il path dentro il jar del file di proprietà.
		StringBuffer sbNomefile = new StringBuffer(SystemPath.GERICO_DATI);
		// The resource path is GERICO_DATI + code + separator + code + suffix. For code "abc" that
		// gives GERICO_DATI + "abc" + FILE_SEPARATOR_JAR + "abc_risorse.txt".
		sbNomefile.append(mCodiceStudio).append(SystemPath.FILE_SEPARATOR_JAR);
		sbNomefile.append(mCodiceStudio);
		if (modelloDichiarazione.equals(TipologieModelliDichiarazione.MODELLO_DICHIARAZIONE_1) || modelloDichiarazione.equals(TipologieModelliDichiarazione.MODELLO_DICHIARAZIONE_4) || modelloDichiarazione.equals(TipologieModelliDichiarazione.MODELLO_DICHIARAZIONE_8)) {
			// Per i modelli 1, 4 e 8 carica il file con nome postfisso "_risorseprof.txt".
			sbNomefile.append("_risorseprof.txt");
		} else {
			// Per gli altri modelli carica il file con nome postfisso "_risorse.txt".
			sbNomefile.append("_risorse.txt");
		}
		// Creo un InputStream di lettura.
		LettoreRisorse lettoreRisorse = new LettoreRisorse();
		InputStream inputStream = null;
		try {
			inputStream = lettoreRisorse.creaInputStreamDaJar(sbNomefile.toString());
		} catch (IOException e) {
			throw new CaricaRisorseException(e);
		}

		// Carico la properties a partire dalla risorsa.
		Properties properties = new Properties();
		try {
			// Properties.load treats the file as key=value lines in ISO 8859-1 with escapes, not
			// as raw text.
			properties.load(inputStream);
		} catch (IOException e) {
			throw new CaricaRisorseException(e);
		}

		// Estraggo il contenuto dal file di risorsa e lo inserisco nella mappa.
		mMappaCorrispondenza = new HashMap<String, String>();
		Iterator iterator = properties.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			String value = properties.getProperty(key);
			mMappaCorrispondenza.put(key, value);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.libreria.risorse.CaricatoreRisorseProperty#setParam(P[])
	 */
	@Override
	public void setParam(String... pParametri) {
		// Primo parametro: il codice dello studio in lowercase.
		mCodiceStudio = pParametri[0].toLowerCase();
		// Secondo parametro: il modello della dichiarazione.
		mModelloDichiarazione = pParametri[1];
	}

	/*
	 * (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.libreria.risorse.CaricatoreRisorseProperty#getResult()
	 */
	@Override
	public Map<String, String> getResult() {
		// Returns null until caricaRisorse has completed successfully.
		return mMappaCorrispondenza;
	}
}
