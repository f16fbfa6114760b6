package zallavo.IDTE.studi2012.motore.calcolo.ventili;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Base dei ventilatori: carica i ventili dello studio con il caricatore scelto dal calcolo e
 * ricava le soglie di un indicatore. Le soglie di una distribuzione sono la media di quelle dei
 * cluster, pesate con le probabilita' di appartenenza della posizione ai gruppi omogenei.
 */
public abstract class Ventilatore {

	protected Calcolo calcolo;
	protected String codiceStudio;
	private List<Ventile> ventili;

	public Ventilatore(Calcolo calcolo, String codiceStudio, boolean isImpresa) throws CaricatoreRisorsaException, Exception {
		this.calcolo = calcolo;
		this.codiceStudio = codiceStudio;
		// The ventili are loaded when the object is built, so a missing or unreadable resource
		// fails here, before any soglia is sought.
		this.ventili = calcolo.getModuloCaricatoreVentili().caricaVentili(codiceStudio, isImpresa);
	}

	/**
	 * Restituisce le soglie dell'indicatore, o null se lo studio non ne ha.
	 */
	public abstract SogliaMinimaMassima individuaSoglie(String nomeIndice) throws Exception;

	/**
	 * La distribuzione piu' bassa tra i ventili dell'indicatore; -1 se l'indicatore non ha
	 * ventili.
	 */
	protected int trovaIndiceDiDistribuzioneMinimo(String nomeIndice) {
		int distribuzioneMinima = -1;
		for (Ventile ventile : ventili) {
			if (ventile.getNomeIndice().equals(nomeIndice)
					&& (distribuzioneMinima == -1 || ventile.getDistribuzione() < distribuzioneMinima)) {
				distribuzioneMinima = ventile.getDistribuzione();
			}
		}
		return distribuzioneMinima;
	}

	/**
	 * Soglie della distribuzione codiceSoglia: media del minimo e del massimo dei cluster pesata
	 * con le probabilita' dei cluster (KP00nn). Le probabilita' sono troncate a 5 decimali e la
	 * loro somma puo' restare sotto 1, per questo si divide per la somma dei pesi. Null se la
	 * distribuzione non ha ventili per l'indicatore o i loro cluster hanno probabilita' nulla.
	 */
	protected SogliaMinimaMassima impostaRange(String nomeIndice, String codiceSoglia) {
		// codiceSoglia must be numeric text, or parseInt throws NumberFormatException. Each
		// ventile's cluster must be between 1 and the number of probabilities.
		int distribuzione = Integer.parseInt(codiceSoglia);
		String[] probabilita = calcolo.getValoriProbabilitaCluster();
		double minimo = 0;
		double massimo = 0;
		double sommaPesi = 0;

		for (Ventile ventile : ventili) {
			if (ventile.getNomeIndice().equals(nomeIndice) && ventile.getDistribuzione() == distribuzione) {
				// Il cluster e' numerato da 1; la probabilita' ha 6 cifre con 5 decimali impliciti
				// ("050000" = 0,5).
				double peso = Double.parseDouble(probabilita[ventile.getCluster() - 1]) / 100000;
				minimo += peso * ventile.getMinimo();
				massimo += peso * ventile.getMassimo();
				sommaPesi += peso;
			}
		}

		if (sommaPesi == 0) {
			return null;
		}
		// For example, probabilities "060000" and "030000" with minima 10 and 20 give (6 + 6) /
		// 0,9 = 13,33.
		return new SogliaMinimaMassima(minimo / sommaPesi, massimo / sommaPesi);
	}

	/**
	 * Media delle soglie delle distribuzioni indicate, pesate con i pesi territoriali (chiave:
	 * distribuzione; valore: peso come testo). Le distribuzioni senza ventili non contano.
	 */
	protected SogliaMinimaMassima impostaRangeConPonderazioneTerritoriale(String nomeIndice, Hashtable<String, String> sogliaToPeso) {
		double minimo = 0;
		double massimo = 0;
		boolean trovato = false;
		double sommaPesi = 0;
		double pesiTrovati = 0;

		Enumeration<String> soglie = sogliaToPeso.keys();
		while (soglie.hasMoreElements()) {
			String codiceSoglia = soglie.nextElement();
			// Each weight is parsed with a dot as the decimal separator. The Hashtable gives no
			// fixed order, but the sums do not depend on it.
			double peso = Double.parseDouble(sogliaToPeso.get(codiceSoglia));
			sommaPesi += peso;
			SogliaMinimaMassima soglia = impostaRange(nomeIndice, codiceSoglia);
			if (soglia != null) {
				minimo += peso * soglia.getMinimo();
				massimo += peso * soglia.getMassimo();
				pesiTrovati += peso;
				trovato = true;
			}
		}

		if (!trovato) {
			return null;
		}
		// The weights of the distributions without ventili go to the others in proportion.
		if (pesiTrovati > 0) {
			// For example, weights 0,6 and 0,4 with only the first distribution found and minimum
			// 10 give 6 * 1,0 / 0,6 = 10.
			minimo = minimo * sommaPesi / pesiTrovati;
			massimo = massimo * sommaPesi / pesiTrovati;
		}
		// If every found distribution weighs 0, both sums stay 0 and the soglie returned are 0 and
		// 0.
		return new SogliaMinimaMassima(minimo, massimo);
	}
}
