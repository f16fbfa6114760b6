package zallavo.IDTE.studi2012.motore.controller;

import zallavo.IDTE.studi2012.filtri.ManagerFiltri;
import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;
import zallavo.IDTE.studi2012.libreria.gerico.UtilityGerico;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.TipologieFiltri;
import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.normalita.IndiceNormalitaNE;
import zallavo.IDTE.studi2012.motore.calcolo.normalita.MaggiorRicavo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.SogliaMinimaMassima;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.VentilatoreCoerenza;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Controller della normalita' economica. Gli indici di uno studio sono descritti nel file
 * GERICO_DATI + cs + "/" + cs + "_normalita.txt" (cs in minuscolo), nel formato di
 * java.util.Properties:
 * <ul>
 * <li>metadata.ine.elenco: i nomi delle classi degli indici (package normalita), separati da
 * virgola, nell'ordine di calcolo;</li>
 * <li>metadata.ine.&lt;nome in minuscolo&gt;.formule.tiporeddito&lt;n&gt;: i metodi formulaCA,
 * formulaCO e formulaMR dell'indice per la tipologia di reddito n (1 impresa, 2 lavoro
 * autonomo), separati da virgola; senza questa chiave l'indice non si calcola per quel
 * reddito;</li>
 * <li>metadata.ine.&lt;nome&gt;.mrsecalcolabile, .normaleseindeterminato,
 * .normalesenoncalcolabile: true o false (false se assenti);</li>
 * <li>ogni altra chiave (per esempio metadata.ine.vbsne.*) passa agli indici nella mappa dei
 * metadati.</li>
 * </ul>
 * Uno studio senza file non ha indici di normalita'. Le soglie minima e massima di un indice
 * vengono dai ventili dello studio, come quelle degli indici di coerenza.
 */
public class NormalitaCtrl {

	/**
	 * Index class names are resolved inside this package, so an entry in the list must be an exact
	 * simple class name.
	 */
	private static final String PACKAGE_INDICI = "zallavo.IDTE.studi2012.motore.calcolo.normalita.";

	private static final String METADATA_ELENCO = "metadata.ine.elenco";

	private static final String METADATA_PREFISSO = "metadata.ine.";

	private Calcolo calcolo;

	// nomi degli indici calcolati dall'ultima calcolaNormalita
	private String[] nomiIndiciNormalita = new String[0];

	public NormalitaCtrl(Calcolo calcolo) {
		this.calcolo = calcolo;
	}

	/**
	 * Calcola gli indici di normalita' dello studio, li registra sul calcolo, ne scrive i campi
	 * nella posizione (KNnnn, o KRnnn nel ricalcolo) e restituisce il maggior ricavo totale. Nel
	 * ricalcolo un indice con flag di applicazione (KRnnnM) pari a "1" (non applicato) viene
	 * calcolato ma il suo maggior ricavo non si somma.
	 */
	public double calcolaNormalita(String codiceStudio, int tipoReddito, boolean isRicalcolo) throws Exception {
		Hashtable<String, String> posizione = calcolo.getPosizione();
		HashMap<String, String> mappaMetaDati = caricaMetaDati(codiceStudio);

		// indici dello studio con formule per la tipologia di reddito
		List<String> elencoIndici = new ArrayList<String>();
		String elenco = mappaMetaDati.get(METADATA_ELENCO);
		if (elenco != null) {
			String[] nomi = elenco.split(",");
			for (int i = 0; i < nomi.length; i++) {
				String nome = nomi[i].trim();
				// Only the per-index keys are lowercased: the list keeps the class-name case for
				// Class.forName, while "VbsNE" and "vbsne" reach the same metadata. An index
				// without formulas for this income type is dropped here, before the filters run.
				if (nome.length() != 0 && getMetaDato(mappaMetaDati, nome, "formule.tiporeddito" + tipoReddito) != null) {
					elencoIndici.add(nome);
				}
			}
		}

		// i filtri possono togliere indici dall'elenco (VbsNE)
		new ManagerFiltri().filtra(TipologieFiltri.FILTRO_CALCOLO_ELENCO_INE_ELIMINA_VBS_NE, new Object[] { elencoIndici });

		// Built after the filter, so removed indices get no progressive number and no fields in
		// posizione.
		nomiIndiciNormalita = elencoIndici.toArray(new String[elencoIndici.size()]);

		// A self-employment study counts as non-business even when tipoReddito is 1.
		boolean isImpresa = !CodiciStudio.CodiciStudioService.isLavoroAutonomo(codiceStudio) && tipoReddito == 1;
		VentilatoreCoerenza ventilatore = null;
		MaggiorRicavo maggiorRicavo = new MaggiorRicavo();

		for (int i = 0; i < nomiIndiciNormalita.length; i++) {
			String nome = nomiIndiciNormalita[i];
			// String.split drops trailing empty fields, so "CA,CO,MR," still counts as three
			// formulas.
			String[] formule = getMetaDato(mappaMetaDati, nome, "formule.tiporeddito" + tipoReddito).split(",");
			if (formule.length != 3) {
				throw new IllegalArgumentException("Formule dell'indice di normalita' " + nome + " non valide: attese CA, CO e MR");
			}

			// Created only when at least one index is computed. A study with an empty list never
			// builds it.
			if (ventilatore == null) {
				ventilatore = new VentilatoreCoerenza(calcolo, codiceStudio, isImpresa);
			}
			SogliaMinimaMassima soglia = ventilatore.individuaSoglie(nome);
			// An index with no decile thresholds gets 0 for both minimum and maximum.
			double minimoSogliaVentile = soglia == null ? 0 : soglia.getMinimo();
			double massimoSogliaVentile = soglia == null ? 0 : soglia.getMassimo();

			// Progressives start at 1 in list order. The running total passed in holds only the
			// applied indices computed before this one.
			IndiceNormalitaNE indice = creaIndice(nome, posizione, maggiorRicavo,
					formule[0].trim(), formule[1].trim(), formule[2].trim(), minimoSogliaVentile,
					massimoSogliaVentile, i + 1,
					Boolean.valueOf(getMetaDato(mappaMetaDati, nome, "mrsecalcolabile")).booleanValue(),
					Boolean.valueOf(getMetaDato(mappaMetaDati, nome, "normaleseindeterminato")).booleanValue(),
					Boolean.valueOf(getMetaDato(mappaMetaDati, nome, "normalesenoncalcolabile")).booleanValue(),
					mappaMetaDati);
			// Registered on the calcolo even when, in a recalculation, its higher revenue is not
			// added.
			calcolo.addIndiceNormalitaNE(indice);

			String codiceIndice = UtilityGerico.getCodiceIndicatoreNormalita(nome, isRicalcolo);
			// The "M" flag is read from the incoming position and never written by salvaIndice.
			// Outside a recalculation every index is applied.
			boolean applicato = !(isRicalcolo && "1".equals(posizione.get(codiceIndice + "M")));
			if (applicato) {
				maggiorRicavo.aggiungi(indice.getMaggiorRicavo());
			}
			salvaIndice(posizione, indice, codiceIndice, codiceStudio, applicato);
		}

		// 0 when the study has no file or no index for this income type.
		return maggiorRicavo.getTotale();
	}

	/**
	 * Nomi degli indici di normalita' calcolati; vuoto prima del calcolo.
	 */
	public String[] getNomiIndiciNormalita() {
		return nomiIndiciNormalita;
	}

	// legge il file degli indici dello studio; senza file la mappa e' vuota
	private HashMap<String, String> caricaMetaDati(String codiceStudio) throws Exception {
		String cs = codiceStudio.toLowerCase();
		StringBuilder sbNomeFile = new StringBuilder(SystemPath.GERICO_DATI);
		sbNomeFile.append(cs).append(SystemPath.FILE_SEPARATOR_JAR).append(cs).append("_normalita.txt");

		HashMap<String, String> mappaMetaDati = new HashMap<String, String>();
		LettoreRisorse lettoreRisorse = new LettoreRisorse();
		// A missing resource yields an empty map. The list key is then absent and no index is
		// computed.
		if (lettoreRisorse.leggiUrlDaJar(sbNomeFile.toString()) == null) {
			return mappaMetaDati;
		}

		Properties properties = new Properties();
		InputStream inputStream = lettoreRisorse.creaInputStreamDaJar(sbNomeFile.toString());
		try {
			properties.load(inputStream);
		} finally {
			inputStream.close();
		}
		Iterator<Object> chiavi = properties.keySet().iterator();
		while (chiavi.hasNext()) {
			String chiave = (String) chiavi.next();
			// Values are trimmed, so "true " still parses as true. An absent flag key gives
			// Boolean.valueOf(null), which is false.
			mappaMetaDati.put(chiave, properties.getProperty(chiave).trim());
		}
		return mappaMetaDati;
	}

	private String getMetaDato(HashMap<String, String> mappaMetaDati, String nomeIndice, String proprieta) {
		return mappaMetaDati.get(METADATA_PREFISSO + nomeIndice.toLowerCase() + "." + proprieta);
	}

	// istanzia la classe dell'indice con il costruttore comune a tutti gli IndiceNormalitaNE; la somma
	// parziale dei maggiori ricavi e' il totale accumulato finora
	private IndiceNormalitaNE creaIndice(String nome, Hashtable<String, String> posizione,
			MaggiorRicavo maggiorRicavo, String formulaCA, String formulaCO,
			String formulaMR, double minimoSogliaVentile, double massimoSogliaVentile, int progressivoIndicatore,
			boolean mRSeCalcolabile, boolean normaleSeIndeterminato, boolean normaleSeNonCalcolabile,
			HashMap<String, String> mappaMetaDati) throws Exception {

		// An unknown name throws ClassNotFoundException and stops the whole calculation.
		Class<?> classeIndice = Class.forName(PACKAGE_INDICI + nome);
		Constructor<?> costruttore = classeIndice.getConstructor(new Class[] { String.class, String.class,
				Calcolo.class, Hashtable.class, double.class, MaggiorRicavo.class, String.class, String.class,
				String.class, double.class, double.class, double.class, double.class, double.class, int.class,
				boolean.class, boolean.class, boolean.class, HashMap.class });
		try {
			// descrizione null: vale quella predefinita dell'indice; indicatore di riferimento 0 e
			// coefficiente MR 1, che gli indici ricalcolano se ne hanno bisogno
			return (IndiceNormalitaNE) costruttore.newInstance(new Object[] { nome, null, calcolo, posizione,
					Double.valueOf(maggiorRicavo.getTotale()), maggiorRicavo, formulaCA, formulaCO, formulaMR,
					Double.valueOf(minimoSogliaVentile), Double.valueOf(massimoSogliaVentile), Double.valueOf(0),
					Double.valueOf(1), Double.valueOf(calcolo.getPonderazioneMesi()),
					Integer.valueOf(progressivoIndicatore), Boolean.valueOf(mRSeCalcolabile),
					Boolean.valueOf(normaleSeIndeterminato), Boolean.valueOf(normaleSeNonCalcolabile),
					mappaMetaDati });
		} catch (InvocationTargetException e) {
			// Unwraps the exception so the caller sees the index's own exception. A non-Exception
			// cause, such as an Error, stays wrapped.
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw e;
		}
	}

	/**
	 * Campi dell'indice, con lo stesso schema dei flag della coerenza (0 = calcolabile, coerente,
	 * positivo): A calcolabile, B coerente, C segno, D valore calcolato, E soglia di riferimento,
	 * F valore normale, G coefficiente del maggior ricavo, H maggior ricavo applicato. Per
	 * DuScorteNE negli studi con condizione RF anche T valore RF, U soglia RF, V calcolabilita'
	 * RF.
	 */
	private void salvaIndice(Hashtable<String, String> posizione, IndiceNormalitaNE indice, String codiceIndice,
			String codiceStudio, boolean applicato) {
		// Flags are 0 for yes. C is the reverse: "1" means negative.
		posizione.put(codiceIndice + "A", indice.isCalcolabile() ? "0" : "1");
		posizione.put(codiceIndice + "B", indice.isCoerente() ? "0" : "1");
		posizione.put(codiceIndice + "C", indice.isNegativo() ? "1" : "0");
		posizione.put(codiceIndice + "D", Double.toString(indice.getValoreCalcolato()));
		posizione.put(codiceIndice + "E", Double.toString(indice.getSogliaRiferimento()));
		posizione.put(codiceIndice + "F", Double.toString(indice.getValoreNormale()));
		posizione.put(codiceIndice + "G", Double.toString(indice.getCoeff()));
		// H is 0 for an index that is not applied, while F and G still carry its computed values.
		posizione.put(codiceIndice + "H", Double.toString(applicato ? indice.getMaggiorRicavo() : 0));
		if (indice.getCodiceIndice().equals("DuScorteNE")
				&& CodiciStudio.CodiciStudioService.ricercaCodStudio(codiceStudio, CodiciStudio.CODICI_STUDIO_DUSCORTE_NORMALITA_CONDIZIONE_RF)) {
			posizione.put(codiceIndice + "T", Double.toString(indice.getValoreRF()));
			posizione.put(codiceIndice + "U", Double.toString(indice.getSogliaRF()));
			posizione.put(codiceIndice + "V", indice.isRFCalcolabile() ? "0" : "1");
		}
	}
}
