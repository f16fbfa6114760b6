package zallavo.IDTE.studi2012.motore.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Hashtable;

/**
 * Grandezze contabili calcolate dai campi della posizione (quadri F, G e X), comuni agli studi,
 * agli indicatori e ai correttivi.
 * 
 * Righi del quadro F letti:
 * F01 ricavi (art. 85 c. 1 lett. a e b); F02 altri proventi considerati ricavi (col. 2: di cui
 * lett. f); F03 ricavi non annotati; F05 ricavi dalla vendita di generi ad aggio o ricavo fisso;
 * F06/F07 esistenze/rimanenze di opere, forniture e servizi ultrannuali (col. 1 a costo, col. 2
 * art. 93); F08/F09/F10 esistenze, rimanenze e acquisti dei generi ad aggio; F12/F13 esistenze e
 * rimanenze di merci, prodotti, materie; F14 acquisti; F15 costo per la produzione di servizi;
 * F16 spese per acquisti di servizi (col. 2: di cui compensi agli amministratori); F17 altri
 * costi per servizi; F18 godimento di beni di terzi (col. 2 locazione finanziaria, col. 3 non
 * finanziaria); F19 spese per lavoro dipendente (col. 2: di cui amministratori); F20
 * ammortamenti dei beni mobili strumentali; F22 oneri diversi di gestione (col. 2 giornali e
 * libri, col. 3 omaggi); F23 altre componenti negative (col. 2: di cui utili spettanti agli
 * associati in partecipazione); F25 esenzione IVA; F26 volume d'affari; F27 imposta; F29 valore
 * dei beni strumentali (col. 2 in locazione non finanziaria, col. 3 in locazione finanziaria).
 * Quadro G: G01 compensi; G02 altri proventi; G03 compensi non annotati; G05 spese per lavoro
 * dipendente; G06 co.co.co.; G07 compensi a terzi; G08 consumi; G09 altre spese; G10 esenzione
 * IVA; G11 volume d'affari; G12 imposta; G14 valore dei beni strumentali.
 * 
 * I campi si leggono con getDoubleValue: un campo assente o vuoto vale 0.
 */
public class CalcoliUtili
{
	/**
	 * Nomi simbolici dei campi usati dai chiamanti -> codice del campo.
	 */
	private static final String[][] MAPPATURA = {
		{ "VAL_BENI_STRUM", "F02901" },
		{ "VAL_BENI_STRUM_LOCAZIONE", "F02902" },
		{ "VAL_BENI_STRUM_LOCAZIONE_FIN", "F02903" },
		{ "SPESE_LAV_DIP", "F01901" },
		{ "QF_SPS_AMM_EURO", "F01902" },
		{ "SPESE_ACQ_SER", "F01601" },
		{ "QF_SERVIZI_AMM_EURO", "F01602" },
		{ "ALTRI_COSTI_SERV", "F01701" },
		{ "COSTO_PROD_SER", "F01501" },
		{ "COSTO_GOD_BENI_TER", "F01801" },
		{ "CONT_COSTO_GOD_BENI_TER_LOC_FIN", "F01802" },
		{ "COSTO_GOD_BENI_TER_LOCAZIONE", "F01803" },
		{ "AMMORTAMENTI_MOB_STRUM", "F02001" },
		{ "CONT_ONERI_DIVERSI_GIORNALI", "F02202" },
		{ "CONT_ONERI_DIVERSI_OMAGGIO", "F02203" },
		{ "ALTRE_COMP_NEG_UTILI", "F02302" },
		{ "ESISTENZE_AGGI", "F00801" },
		{ "RIMANENZE_AGGI", "F00901" },
		{ "ACQUISTI_AGGI", "F01001" },
		{ "G_SPESE_PREST_LAV_DIP_COCOCO", "G00501" },
		{ "G_SPESE_PREST_COCOCO", "G00601" },
		{ "G_COMPENSI_TERZI", "G00701" },
		{ "G_CONSUMI", "G00801" },
		{ "G_ALTRE_SPESE", "G00901" } };

	/**
	 * Filled once by the static block below from MAPPATURA. Symbolic names must be unique, because
	 * a repeated name would keep only its last code. As this is a Hashtable, looking up a null
	 * name throws NullPointerException.
	 */
	private static Hashtable<String, String> htMappatura = new Hashtable<String, String>();

	static {
		for (int i = 0; i < MAPPATURA.length; i++) {
			htMappatura.put(MAPPATURA[i][0], MAPPATURA[i][1]);
		}
	}

	// ------------------------------------------------------------ accesso ai campi

	/**
	 * @param nome nome simbolico del campo, per esempio "SPESE_ACQ_SER"
	 * @return il codice del campo, per esempio "F01601"
	 */
	public static String getCodiceCampoDaMappatura(String nome)
	{
		// An unknown name fails here instead of quietly reading 0, which is what getDoubleValue
		// would do with the same string.
		String codice = htMappatura.get(nome);
		if (codice == null)
			throw new IllegalArgumentException("Nome di campo senza mappatura: " + nome);
		return codice;
	}

	/**
	 * Valore numerico di un campo, indicato con il codice o con il nome simbolico. Il valore puo'
	 * essere un Double o un testo numerico; un campo assente o vuoto vale 0.
	 */
	public static double getDoubleValue(String codice, Hashtable posizione)
	{
		// A symbolic name takes precedence: if a string is both a mapped name and a position key,
		// the mapped code is read. Any other string is used as the position key itself.
		String codiceMappato = htMappatura.get(codice);
		Object valore = posizione.get(codiceMappato != null ? codiceMappato : codice);
		// A stored Double is returned as it is, NaN and infinities included.
		if (valore instanceof Double)
			return ((Double) valore).doubleValue();
		if (valore == null || valore.toString().trim().length() == 0)
			return 0;
		// Non-numeric text throws NumberFormatException rather than counting as 0.
		return Double.parseDouble(valore.toString().trim());
	}

	/**
	 * Campo del quadro multiplo (unita' locale) di indice i, da 0: la chiave e' il codice seguito
	 * dal numero dell'unita' su due cifre, per esempio B00101 e 0 danno "B0010101". Null se assente.
	 */
	public static String getStringValueQuadroMultiplo(String codice, int i, Hashtable posizione)
	{
		// The unit number is i + 1 padded to two digits: i = 0 gives "01" and i = 9 gives "10". A
		// stored value that is not a String throws ClassCastException.
		return (String) posizione.get(codice + (i < 9 ? "0" : "") + (i + 1));
	}

	public static double getDoubleValueQuadroMultiplo(String codice, int i, Hashtable posizione)
	{
		// Same key as getStringValueQuadroMultiplo, read as a number, so an absent or blank field
		// is 0.
		return getDoubleValue(codice + (i < 9 ? "0" : "") + (i + 1), posizione);
	}

	/**
	 * Arrotondamento come la ROUND del SAS: a meta' si arrotonda lontano dallo zero, sul valore
	 * decimale del double (per esempio 2.675 con 2 decimali da' 2.68, 1.234567 con 4 da' 1.2346).
	 * NaN e infiniti restano tali.
	 */
	public static double roundSas8(double valore, int decimali)
	{
		if (Double.isNaN(valore) || Double.isInfinite(valore))
			return valore;
		// Going through Double.toString rounds the shortest decimal that prints the double, not
		// its exact binary value. 2.675 is stored just below 2.675 yet still gives 2.68.
		return new BigDecimal(Double.toString(valore)).setScale(decimali, RoundingMode.HALF_UP).doubleValue();
	}

	// ------------------------------------------------------------ ricavi

	public static double getRicaviArt85ab(Hashtable posizione)
	{
		return getDoubleValue("F00101", posizione);
	}

	public static double getAltriProventi(Hashtable posizione)
	{
		return getDoubleValue("F00201", posizione);
	}

	public static double getAltriProventi85F(Hashtable posizione)
	{
		return getDoubleValue("F00202", posizione);
	}

	/**
	 * Ricavi contabili: F01 + F02.
	 */
	public static double getRicavi(Hashtable posizione)
	{
		return getRicaviArt85ab(posizione) + getAltriProventi(posizione);
	}

	/**
	 * Ricavi con quelli non annotati nelle scritture contabili (F03), secondo la definizione
	 * degli studi dal 2007.
	 */
	public static double getRicavi2007(Hashtable posizione)
	{
		return getRicavi(posizione) + getDoubleValue("F00301", posizione);
	}

	/**
	 * Ricavo dichiarato confrontato con la stima.
	 */
	public static double getRicavoDichiarato(Hashtable posizione)
	{
		return getRicavi2007(posizione);
	}

	public static double getRicaviAggi(Hashtable posizione)
	{
		return getDoubleValue("F00501", posizione);
	}

	/**
	 * Ricavi dell'impresa edile: i ricavi con la variazione delle opere ultrannuali valutate ai
	 * corrispettivi (art. 93).
	 */
	public static double getRicaviEdilizia(Hashtable posizione)
	{
		// Example: F01 100000, F02 0, F07 col. 2 30000 and F06 col. 2 10000 give 120000.
		return getRicavi(posizione) + getRimanenzeUltraArt93(posizione) - getEsistenzeUltraArt93(posizione);
	}

	// ------------------------------------------------------------ rimanenze

	public static double getEsistenzeNonUltra(Hashtable posizione)
	{
		return getDoubleValue("F01201", posizione);
	}

	public static double getRimanenzeNonUltra(Hashtable posizione)
	{
		return getDoubleValue("F01301", posizione);
	}

	public static double getEsistenzeIniziali(Hashtable posizione)
	{
		return getEsistenzeNonUltra(posizione);
	}

	public static double getEsistenzeUltra(Hashtable posizione)
	{
		return getDoubleValue("F00601", posizione);
	}

	public static double getRimanenzeUltra(Hashtable posizione)
	{
		return getDoubleValue("F00701", posizione);
	}

	public static double getEsistenzeUltraArt93(Hashtable posizione)
	{
		return getDoubleValue("F00602", posizione);
	}

	public static double getRimanenzeUltraArt93(Hashtable posizione)
	{
		return getDoubleValue("F00702", posizione);
	}

	/**
	 * Esistenze delle opere ultrannuali valutate ai corrispettivi, che il ricavo dichiarato
	 * sottrae (le rimanenze le aggiunge).
	 */
	public static double getEsistenze(Hashtable posizione)
	{
		return getEsistenzeUltraArt93(posizione);
	}

	public static double getRimanenze(Hashtable posizione)
	{
		return getRimanenzeUltraArt93(posizione);
	}

	public static double getEsistenzeInizialiTotali(Hashtable posizione)
	{
		return getEsistenzeNonUltra(posizione) + getEsistenzeUltraArt93(posizione);
	}

	public static double getRimanenzeFinaliTotali(Hashtable posizione)
	{
		return getRimanenzeNonUltra(posizione) + getRimanenzeUltraArt93(posizione);
	}

	/**
	 * Giacenza media delle merci: (F12 + F13) / 2.
	 */
	public static double getGm(Hashtable posizione)
	{
		// Example: F12 1000 and F13 1500 give 1250. The art. 93 works are left out here, unlike
		// getGmMagazzino.
		return (getEsistenzeNonUltra(posizione) + getRimanenzeNonUltra(posizione)) / 2;
	}

	/**
	 * Giacenza media del magazzino, opere art. 93 comprese.
	 */
	public static double getGmMagazzino(Hashtable posizione)
	{
		return (getEsistenzeInizialiTotali(posizione) + getRimanenzeFinaliTotali(posizione)) / 2;
	}

	// ------------------------------------------------------------ costo del venduto

	/**
	 * Costo del venduto: F12 + F14 - F13, piu' il costo per la produzione di servizi (prod), la
	 * variazione delle opere art. 93 F06-F07 (art93) e la maggiorazione di magazzino KNMACV
	 * stabilita dalla normalita' (magMag), se presente.
	 */
	private static double costoVenduto(Hashtable posizione, boolean prod, boolean art93, boolean magMag)
	{
		// Example: F12 1000, F14 5000 and F13 1500 give 4500 before the optional terms. The sum
		// has no floor here; the Cond variants apply the 0 floor to the total after every term is
		// added.
		double cv = getEsistenzeNonUltra(posizione) + getAcquisti(posizione) - getRimanenzeNonUltra(posizione);
		if (prod)
			cv += getCostoProduzioneServizi(posizione);
		if (art93)
			cv += getEsistenzeUltraArt93(posizione) - getRimanenzeUltraArt93(posizione);
		if (magMag)
			cv += getMaggiorazioneMagazzino(posizione);
		return cv;
	}

	/**
	 * KNMACV: rimanenze eccedenti aggiunte al costo dal calcolo di normalita' (durata delle
	 * scorte); "-1", assente o vuoto quando non calcolata.
	 */
	private static double getMaggiorazioneMagazzino(Hashtable posizione)
	{
		Object valore = posizione.get("KNMACV");
		// The "-1" marker must be checked before parsing, otherwise it would subtract 1 from the
		// cost.
		if (valore != null && valore.toString().trim().equals("-1"))
			return 0;
		// Absent or blank reads as 0.
		return getDoubleValue("KNMACV", posizione);
	}

	public static double getCv(Hashtable posizione)
	{
		return costoVenduto(posizione, false, false, true);
	}

	public static double getCvCond(Hashtable posizione)
	{
		return Math.max(getCv(posizione), 0);
	}

	public static double getCvCondSenzaMagMag(Hashtable posizione)
	{
		return Math.max(costoVenduto(posizione, false, false, false), 0);
	}

	public static double getCvProd(Hashtable posizione)
	{
		return costoVenduto(posizione, true, false, true);
	}

	public static double getCvProdCond(Hashtable posizione)
	{
		return Math.max(getCvProd(posizione), 0);
	}

	public static double getCvProdCondSenzaMagMag(Hashtable posizione)
	{
		return Math.max(costoVenduto(posizione, true, false, false), 0);
	}

	public static double getCvDeltaArt93(Hashtable posizione)
	{
		return costoVenduto(posizione, false, true, true);
	}

	public static double getCvDeltaArt93SenzaMagMag(Hashtable posizione)
	{
		return costoVenduto(posizione, false, true, false);
	}

	public static double getCvProdDeltaArt93(Hashtable posizione)
	{
		return costoVenduto(posizione, true, true, true);
	}

	public static double getCvProdDeltaArt93SenzaMagMag(Hashtable posizione)
	{
		return costoVenduto(posizione, true, true, false);
	}

	/**
	 * Costo del venduto con produzione e opere art. 93, non negativo (CV_PROD_POS_EURO).
	 */
	public static double getCvProdCondDeltaArt93(Hashtable posizione)
	{
		return Math.max(getCvProdDeltaArt93(posizione), 0);
	}

	public static double getCvProdCondDeltaArt93SenzaMaggMag(Hashtable posizione)
	{
		return Math.max(getCvProdDeltaArt93SenzaMagMag(posizione), 0);
	}

	/**
	 * Costo del venduto dei generi ad aggio: F08 + F10 - F09.
	 */
	public static double getCvAggi(Hashtable posizione)
	{
		// No floor at 0 here, unlike the Cond variants of the main cost of goods sold.
		return getDoubleValue("ESISTENZE_AGGI", posizione) + getDoubleValue("ACQUISTI_AGGI", posizione)
				- getDoubleValue("RIMANENZE_AGGI", posizione);
	}

	// ------------------------------------------------------------ costi

	public static double getAcquisti(Hashtable posizione)
	{
		return getDoubleValue("F01401", posizione);
	}

	public static double getCostoProduzioneServizi(Hashtable posizione)
	{
		return getDoubleValue("COSTO_PROD_SER", posizione);
	}

	public static double getSpeseAcquistiServizi(Hashtable posizione)
	{
		return getDoubleValue("SPESE_ACQ_SER", posizione);
	}

	public static double getAltriCostiServizi(Hashtable posizione)
	{
		return getDoubleValue("ALTRI_COSTI_SERV", posizione);
	}

	public static double getCostoGodBeniTer(Hashtable posizione)
	{
		return getDoubleValue("COSTO_GOD_BENI_TER", posizione);
	}

	public static double getCostoGodBeniTerLocazione(Hashtable posizione)
	{
		return getDoubleValue("COSTO_GOD_BENI_TER_LOCAZIONE", posizione);
	}

	public static double getOneriDiversi(Hashtable posizione)
	{
		return getDoubleValue("F02201", posizione);
	}

	/**
	 * Oneri per giornali, libri e riviste e per omaggi: F22 col. 2 + col. 3.
	 */
	public static double getOneriGiornaliOmaggio(Hashtable posizione)
	{
		return getDoubleValue("CONT_ONERI_DIVERSI_GIORNALI", posizione) + getDoubleValue("CONT_ONERI_DIVERSI_OMAGGIO", posizione);
	}

	/**
	 * Altri costi per servizi, canoni di locazione non finanziaria, giornali e omaggi
	 * (ALTS_CAN_OMAG_LIB_EURO): F17 + F18 col. 3 + F22 col. 2 e 3.
	 */
	public static double getAltsCanOmagLibEuro(Hashtable posizione)
	{
		return getAltriCostiServizi(posizione) + getCostoGodBeniTerLocazione(posizione) + getOneriGiornaliOmaggio(posizione);
	}

	/**
	 * Altre componenti negative al netto degli utili spettanti agli associati: F23 - F23 col. 2.
	 */
	public static double getComponentiNegativeNettoUtili(Hashtable posizione)
	{
		// No floor: utili above F23 give a negative amount.
		return getDoubleValue("F02301", posizione) - getDoubleValue("ALTRE_COMP_NEG_UTILI", posizione);
	}

	public static double getAmmortamentiMobStrum(Hashtable posizione)
	{
		return getDoubleValue("AMMORTAMENTI_MOB_STRUM", posizione);
	}

	/**
	 * Spese per acquisti di servizi (CE_SERVIZI_EURO).
	 */
	public static double getCeServiziEuro(Hashtable posizione)
	{
		return getSpeseAcquistiServizi(posizione);
	}

	/**
	 * Spese per acquisti di servizi al netto dei compensi agli amministratori, non negative
	 * (CE_SERVIZI_EURO_MAX).
	 */
	public static double getCeServiziEuroMax(Hashtable posizione)
	{
		// Example: F16 8000 with F16 col. 2 10000 gives 0, not -2000.
		return Math.max(getSpeseAcquistiServizi(posizione) - getDoubleValue("QF_SERVIZI_AMM_EURO", posizione), 0);
	}

	public static double getSpeseLavDip(Hashtable posizione)
	{
		return getDoubleValue("SPESE_LAV_DIP", posizione);
	}

	/**
	 * Spese per lavoro dipendente, senza abbattimento (CE_SPS_DIP_EURO).
	 */
	public static double getCeSpsDipEuro(Hashtable posizione)
	{
		return getSpeseLavDip(posizione);
	}

	/**
	 * Spese per lavoro dipendente al netto di quelle per gli amministratori, non negative.
	 */
	public static double getCeSpsDipEuroMax(Hashtable posizione)
	{
		// Example: F19 30000 with F19 col. 2 12000 gives 18000.
		return Math.max(getSpeseLavDip(posizione) - getDoubleValue("QF_SPS_AMM_EURO", posizione), 0);
	}

	/**
	 * Spese per lavoro dipendente abbattute del 20% delle spese indicate al rigo X02, non
	 * negative (CE_SPS_DIP_EURO_ABBATTIMENTO); per esempio 10000 e X00201 5000 danno 9000.
	 */
	public static double getCeSpsDipEuroAbbattimento(Hashtable posizione)
	{
		return Math.max(getSpeseLavDip(posizione) - 0.2 * getDoubleValue("X00201", posizione), 0);
	}

	/**
	 * Le spese per lavoro dipendente abbattute, come getCeSpsDipEuroAbbattimento.
	 */
	public static double calcolaAbbattimentoF12(Hashtable posizione)
	{
		return getCeSpsDipEuroAbbattimento(posizione);
	}

	// ------------------------------------------------------------ beni strumentali

	/**
	 * Valore dei beni strumentali (tutti, anche in locazione).
	 */
	public static double getStock(Hashtable posizione)
	{
		return getDoubleValue("VAL_BENI_STRUM", posizione);
	}

	public static double getValBeniStrumMobLocazione(Hashtable posizione)
	{
		return getDoubleValue("VAL_BENI_STRUM_LOCAZIONE", posizione);
	}

	/**
	 * Beni strumentali mobili al netto di quelli in locazione non finanziaria (VBS_EURO): F29 -
	 * F29 col. 2; i chiamanti lo portano a 0 se negativo.
	 */
	public static double getBeniStrumentaliMobili(Hashtable posizione)
	{
		// Negative when the value in non-financial lease exceeds F29.
		return getStock(posizione) - getValBeniStrumMobLocazione(posizione);
	}

	/**
	 * Beni strumentali di proprieta': senza quelli in locazione, finanziaria o no.
	 */
	public static double getBeniStrumentaliMobiliProp(Hashtable posizione)
	{
		// No floor at 0 is applied here either.
		return getBeniStrumentaliMobili(posizione) - getDoubleValue("VAL_BENI_STRUM_LOCAZIONE_FIN", posizione);
	}

	// ------------------------------------------------------------ valore aggiunto

	/**
	 * Ricavi meno costo del venduto e della produzione (non negativo), servizi, godimento di beni
	 * di terzi e oneri diversi.
	 */
	public static double getValoreAggiunto(Hashtable posizione)
	{
		// Only the cost of goods sold is floored at 0. The other costs are subtracted as read, so
		// the result can be negative.
		return getRicavi(posizione) - getCvProdCond(posizione) - getSpeseAcquistiServizi(posizione) - getAltriCostiServizi(posizione)
				- getCostoGodBeniTer(posizione) - getOneriDiversi(posizione);
	}

	/**
	 * Come getValoreAggiunto, con le opere ultrannuali art. 93 nel costo del venduto.
	 */
	public static double getValoreAggiunto2005(Hashtable posizione)
	{
		return getRicavi(posizione) - getCvProdCondDeltaArt93(posizione) - getSpeseAcquistiServizi(posizione)
				- getAltriCostiServizi(posizione) - getCostoGodBeniTer(posizione) - getOneriDiversi(posizione);
	}

	/**
	 * Ricavi 2007 con il margine sugli aggi, meno costo del venduto (opere art. 93 comprese, non
	 * negativo), servizi al netto degli amministratori, altri servizi, godimento di beni di terzi,
	 * oneri diversi e altre componenti negative nette.
	 */
	public static double getValoreAggiunto2007(Hashtable posizione)
	{
		// F03 enters through getRicavi2007. The margin on aggi (F05 minus getCvAggi) is added
		// without a floor and may be negative.
		return getRicavi2007(posizione) + getRicaviAggi(posizione) - getCvAggi(posizione) - getCvProdCondDeltaArt93(posizione)
				- getCeServiziEuroMax(posizione) - getAltriCostiServizi(posizione) - getCostoGodBeniTer(posizione)
				- getOneriDiversi(posizione) - getComponentiNegativeNettoUtili(posizione);
	}

	// ------------------------------------------------------------ IVA

	public static double getEsenzioneIva(Hashtable posizione)
	{
		return getDoubleValue("F02501", posizione);
	}

	/**
	 * Aliquota media in percentuale: imposta / volume d'affari * 100 (NaN o infinito con volume
	 * nullo: il chiamante applica l'aliquota di default).
	 */
	public static double getCalcoloIva(Hashtable posizione)
	{
		// Example: F27 2200 over F26 10000 gives 22. F26 at 0 gives Infinity, or NaN when F27 is
		// also 0; no exception is thrown.
		return getDoubleValue("F02701", posizione) / getDoubleValue("F02601", posizione) * 100;
	}

	public static double getEsenzioneIvaG(Hashtable posizione)
	{
		return getDoubleValue("G01001", posizione);
	}

	public static double getNumeratoreIvaG(Hashtable posizione)
	{
		return getDoubleValue("G01201", posizione);
	}

	public static double getDenominatoreIvaG(Hashtable posizione)
	{
		return getDoubleValue("G01101", posizione);
	}

	// ------------------------------------------------------------ quadro G

	/**
	 * Compensi dichiarati: G01 + G02 + G03.
	 */
	public static double getCompensiDichiaratiG(Hashtable posizione)
	{
		return getDoubleValue("G00101", posizione) + getDoubleValue("G00201", posizione) + getDoubleValue("G00301", posizione);
	}

	public static double getSpeseLavDipG(Hashtable posizione)
	{
		return getDoubleValue("G_SPESE_PREST_LAV_DIP_COCOCO", posizione);
	}

	/**
	 * Spese per lavoro dipendente del quadro G abbattute come quelle del quadro F, non negative.
	 */
	public static double calcolaAbbattimentoG05(Hashtable posizione)
	{
		// Same 20% of X00201 as calcolaAbbattimentoF12, applied to G05 instead of F19.
		return Math.max(getSpeseLavDipG(posizione) - 0.2 * getDoubleValue("X00201", posizione), 0);
	}

	public static double getSpeseCoCoCoG(Hashtable posizione)
	{
		return getDoubleValue("G_SPESE_PREST_COCOCO", posizione);
	}

	public static double getCompensiTerziG(Hashtable posizione)
	{
		return getDoubleValue("G_COMPENSI_TERZI", posizione);
	}

	public static double getConsumiG(Hashtable posizione)
	{
		return getDoubleValue("G_CONSUMI", posizione);
	}

	public static double getAltreSpeseG(Hashtable posizione)
	{
		return getDoubleValue("G_ALTRE_SPESE", posizione);
	}

	public static double getValBeniStrumMobG(Hashtable posizione)
	{
		return getDoubleValue("G01401", posizione);
	}

	// ------------------------------------------------------------ fattore correttivo 2010

	/*
	 * Il fattore correttivo delle imprese edili e' 1 - num / denom: num e' l'aumento delle
	 * rimanenze delle opere (art. 93 e quelle indicate nel quadro D dello studio), denom il totale
	 * dei costi dell'anno. Con abbattimento il costo del personale e' quello abbattuto.
	 */

	public static double getnumFC_UG40U(Hashtable posizione)
	{
		// Each numerator and denominator pair uses the same four quadro D fields.
		// aumentoRimanenzeOpere takes the closing fields first, while costiCostruzione takes the
		// opening fields first, so the argument order differs between the two calls.
		return aumentoRimanenzeOpere(posizione, "D07901", "D08101", "D07801", "D08001");
	}

	public static double getdenomFC_UG40U(Hashtable posizione, boolean abbattimento)
	{
		return costiCostruzione(posizione, "D08001", "D07801", "D08101", "D07901", getCostoProduzioneServizi(posizione), abbattimento);
	}

	public static double getnumFC_UG69U(Hashtable posizione)
	{
		return aumentoRimanenzeOpere(posizione, "D05401", "D02901", "D05301", "D02801");
	}

	public static double getdenomFC_UG69U(Hashtable posizione, boolean abbattimento)
	{
		return costiCostruzione(posizione, "D05301", "D02801", "D05401", "D02901", getCostoProduzioneServizi(posizione), abbattimento);
	}

	public static double getnumFC_UK23U(Hashtable posizione)
	{
		return aumentoRimanenzeOpere(posizione, "D06201", "D05401", "D06101", "D05301");
	}

	/**
	 * Per UK23U il costo per la produzione di servizi e' ridotto di X01 e del 30% dei righi B04 e
	 * B05 delle unita' locali eccedenti X01, e il personale non e' abbattuto.
	 */
	public static double getdenomFC_UK23U(Hashtable posizione)
	{
		// Example: X01 1000, B04 plus B05 over all units 3000, F15 10000 gives 10000 - 1000 - 0.3
		// * 2000 = 8400. When the B total is at most X01, only X01 is removed. The result never
		// goes below 0.
		double x01 = getDoubleValue("X00101", posizione);
		double sommaB = 0;
		// Number of local units. Absent or blank gives 0, so no unit is read, and a fractional
		// count is truncated.
		int unita = (int) getDoubleValue("QuadriMultipli", posizione);
		for (int i = 0; i < unita; i++) {
			sommaB += getDoubleValueQuadroMultiplo("B00401", i, posizione) + getDoubleValueQuadroMultiplo("B00501", i, posizione);
		}
		double produzione = Math.max(getCostoProduzioneServizi(posizione) - x01 - 0.3 * Math.max(sommaB - x01, 0), 0);
		return costiCostruzione(posizione, "D06101", "D05301", "D06201", "D05401", produzione, false);
	}

	private static double aumentoRimanenzeOpere(Hashtable posizione, String rimanenza1, String rimanenza2, String esistenza1, String esistenza2)
	{
		// Closing minus opening, so a rise in the works gives a positive numerator and, with a
		// positive denominator, a factor below 1.
		return getRimanenzeUltraArt93(posizione) + getDoubleValue(rimanenza1, posizione) + getDoubleValue(rimanenza2, posizione)
				- getEsistenzeUltraArt93(posizione) - getDoubleValue(esistenza1, posizione) - getDoubleValue(esistenza2, posizione);
	}

	/**
	 * Costo del venduto delle merci al netto delle opere del quadro D, piu' la produzione, non
	 * negativo, piu' personale, servizi e altri costi per servizi.
	 */
	private static double costiCostruzione(Hashtable posizione, String esistenza1, String esistenza2, String rimanenza1, String rimanenza2,
			double produzione, boolean abbattimento)
	{
		// The quadro D works are removed from both F12 and F13, so only the goods stay in the cost
		// of goods sold.
		double cv = getEsistenzeNonUltra(posizione) - getDoubleValue(esistenza1, posizione) - getDoubleValue(esistenza2, posizione)
				+ getAcquisti(posizione)
				- (getRimanenzeNonUltra(posizione) - getDoubleValue(rimanenza1, posizione) - getDoubleValue(rimanenza2, posizione));
		double personale = abbattimento ? getCeSpsDipEuroAbbattimento(posizione) : getCeSpsDipEuro(posizione);
		// Only goods plus production is floored at 0. Personnel, services and the F17/F18/F22
		// costs are added as computed.
		return Math.max(cv + produzione, 0) + personale + getCeServiziEuroMax(posizione) + getAltsCanOmagLibEuro(posizione);
	}
}
