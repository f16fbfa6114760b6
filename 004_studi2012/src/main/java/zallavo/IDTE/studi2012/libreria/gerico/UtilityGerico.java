/*
 * Static helpers for the library: they turn declaration model numbers and "1"-flag strings into
 * simpler values, classify a study code into a macro-area by its second character, build fixed
 * name-to-code tables, and align a study's field map with its key. The two indicator-code methods
 * put a "KC", "KN" or "KR" prefix before a three-digit code looked up by name. The
 * apprentice-field methods look study codes up in a static map. The inizializza methods build a
 * new map on each call, and the lookups never call them: they read s_mappaIndiciCoerenza,
 * s_mappaIndiciNormalita and mappaturaCampiApprendisti instead. No method here keeps state between
 * calls.
 */
package zallavo.IDTE.studi2012.libreria.gerico;

import zallavo.IDTE.studi2012.beansModel.ControlloFormaleException;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.libreria.gerico.utility.studix.IsX;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Metodi di utility generale per l'uso di funzioni di comune utilizzo da parte degli oggetti in 
 * libreria gerico.
 *
 */
public class UtilityGerico implements GericoConstants {
	

	/**
	 * Macro-area codes returned by getMacroarea: -1 when the second character of the study code
	 * matches none of the four known letters, otherwise 0 to 3.
	 */
	public static final int MACROAREA_NON_IDENTIFICATA = -1;

	public static final int MACROAREA_PROFESSIONISTI = 0;

	public static final int MACROAREA_COMMERCIO = 1;

	public static final int MACROAREA_MANIFATTURE = 2;

	public static final int MACROAREA_SERVIZI = 3;
	
	
	/**
	 * Converte il modello di dichiarazione nella tipologia di reddito.
	 * 
	 * @param modelloDichiarazione il modello di dichiarazione
	 * @return 2 per i modelli 1, 4 e 8; 1 per i modelli 2, 3, 5, 6, 7, 9 e 10
	 */
	public static int modelloDichiarazioneToTipologiaReddito(int modelloDichiarazione) {
		int tipologiaReddito;
		// Models 1, 4 and 8 give 2, and models 2, 3, 5, 6, 7, 9 and 10 give 1; for example 4 gives
		// 2 and 7 gives 1. Any other value, such as 0, 11 or a negative number, reaches the
		// default branch and throws IllegalArgumentException naming the rejected value, so callers
		// must pass one of these ten model numbers.
		switch (modelloDichiarazione) {
			case 1:
			case 4:
			case 8:
				tipologiaReddito = 2;
				break;
			case 2:
			case 3:
			case 5:
			case 6:
			case 7:
			case 9:
			case 10:
				tipologiaReddito = 1;
				break;
			default:
				//parametro non valido
				throw new IllegalArgumentException("Modello dichiarazione non valido: " +
	                                               modelloDichiarazione);
		}
		return tipologiaReddito;
	}	
	
	
	/**
	 * Converte una stringa in un boolean.
	 * 
	 * @param valore la stringa contenente il valore da convertire
	 * @return true se la stringa contiene il valore '1', false in tutti gli altri casi 
	 */
	public static boolean stringToBoolean(String valore){
		// Only the exact one-character string "1" is true. The null test comes first, so null
		// gives false instead of a NullPointerException, and " 1", "01" or "true" also give false
		// because equals compares the whole string with case.
		if (valore != null && valore.equals("1")) {
			return true;			
		}
		return false;
	}

	/**
	 * Converte una java.lang.String in un boolean.
	 * 
	 * @param valore la stringa contenente il valore da convertire
	 * @return true se la stringa contiene il valore '1', false in tutti gli altri casi 
	 */
	public static boolean toBoolean(String valore){
		// Plain alias of stringToBoolean, so both return the same answer for every input, null
		// included.
		return stringToBoolean(valore);
	}
	

	/**
	 * Determina la macroarea dal secondo carattere del codice studio.
	 */
	public static int getMacroarea(String codiceStudio) {
		// Only the character at index 1 is read, compared without regard to case, so "VM21A" and
		// "vm21a" both give MACROAREA_COMMERCIO and "TK30U" gives MACROAREA_PROFESSIONISTI. A null
		// code throws NullPointerException, and a code shorter than two characters makes substring
		// throw StringIndexOutOfBoundsException, so callers must pass at least two characters.
		if (codiceStudio.substring(1, 2).equalsIgnoreCase("k")) {			
			return MACROAREA_PROFESSIONISTI;			
		}else if (codiceStudio.substring(1, 2).equalsIgnoreCase("m")) {
			return MACROAREA_COMMERCIO;
		}else if (codiceStudio.substring(1, 2).equalsIgnoreCase("d")) {
			return MACROAREA_MANIFATTURE;
		}else if (codiceStudio.substring(1, 2).equalsIgnoreCase("g")) {
			return MACROAREA_SERVIZI;
		}		
		// Any other character at index 1, for example the "X" of "AX01U", falls through every test
		// and gives -1.
		return MACROAREA_NON_IDENTIFICATA;
	}	

	/**
	 * Builds a new table from indicator name to its zero-padded three-digit coherence code, "001"
	 * through "062" in sequence, so each call hands the caller its own mutable map. Hashtable
	 * rejects null keys and values, so a later get or put with null on this map throws
	 * NullPointerException instead of returning null.
	 */
	public static Map inizializzaMappaIndiciCoerenza() {
		Map mappaIndiciCoerenza = new Hashtable();

		mappaIndiciCoerenza.put("CompImAmmin"     , "001"); 	 
		mappaIndiciCoerenza.put("CompImGest"      , "002");		 
		mappaIndiciCoerenza.put("CostiKm"         , "003");		 
		mappaIndiciCoerenza.put("DuScorte"        , "004");		 
		mappaIndiciCoerenza.put("GiorTeo"         , "005"); 	 
		mappaIndiciCoerenza.put("IncCosComp"      , "006");		 
		mappaIndiciCoerenza.put("InCosRic"        , "007");		 
		mappaIndiciCoerenza.put("ProvAutoN"       , "008"); 	 
		mappaIndiciCoerenza.put("IncSpeCom"       , "009");		 
		mappaIndiciCoerenza.put("ProvAutoU"       , "010");		 
		mappaIndiciCoerenza.put("KgPescato"       , "011");		 
		mappaIndiciCoerenza.put("MargIntComPac"   , "012"); 	 
		mappaIndiciCoerenza.put("MargIntComSer"   , "013");		 
		mappaIndiciCoerenza.put("MolAdd"          , "014");		 
		mappaIndiciCoerenza.put("MolAddGio"       , "015");		 
		mappaIndiciCoerenza.put("ProdCap"         , "016"); 	 
		mappaIndiciCoerenza.put("MolRic"          , "017");		 
		mappaIndiciCoerenza.put("IncCvProd"       , "018");		 
		mappaIndiciCoerenza.put("MolVen"          , "019");		 
		mappaIndiciCoerenza.put("NumPostAdd"      , "020"); 	 
		mappaIndiciCoerenza.put("NumServAdd"      , "021");		 
		mappaIndiciCoerenza.put("ProdAdd"         , "022");		 
		mappaIndiciCoerenza.put("ProvCom"         , "023");		 
		mappaIndiciCoerenza.put("ProvLoc"         , "024"); 	 
		mappaIndiciCoerenza.put("ProvVen"         , "025");		 
		mappaIndiciCoerenza.put("RedBeniMob"      , "026");		 
		mappaIndiciCoerenza.put("Reddit"          , "027");		 
		mappaIndiciCoerenza.put("RedOraProf"      , "028"); 	 
		mappaIndiciCoerenza.put("DuScorteRicambi" , "029");		 
		mappaIndiciCoerenza.put("ResaBeniMob"     , "030");		 
		mappaIndiciCoerenza.put("ResaCap"         , "031");		 
		mappaIndiciCoerenza.put("ResaCapVal"      , "032");		 
		mappaIndiciCoerenza.put("ResaConsumi"     , "033");		 
		mappaIndiciCoerenza.put("ResaGior"        , "034");		 
		mappaIndiciCoerenza.put("RicaricoRicambi" , "035");		 
		mappaIndiciCoerenza.put("ResaKm"          , "036");		 
		mappaIndiciCoerenza.put("ResaOra"         , "037");		 
		mappaIndiciCoerenza.put("ResaRiu"         , "038");		 
		mappaIndiciCoerenza.put("ResaSup"         , "039");		 
		mappaIndiciCoerenza.put("ResaSupVal"      , "040");			  	 
		mappaIndiciCoerenza.put("Ricarico"        , "041");		 
		mappaIndiciCoerenza.put("RicAttOrg"       , "042");		 
		mappaIndiciCoerenza.put("RicMedApp"       , "043");		 
		mappaIndiciCoerenza.put("RicMedAppVin"    , "044");		 
		mappaIndiciCoerenza.put("RicMedOra"       , "045");		 
		mappaIndiciCoerenza.put("RicMedPat"       , "046");		 
		mappaIndiciCoerenza.put("RicMqLocato"     , "047");		 
		mappaIndiciCoerenza.put("RicPres"         , "048");		 
		mappaIndiciCoerenza.put("RicServ"         , "049");			  	 
		mappaIndiciCoerenza.put("ValGio"          , "050");			  
		mappaIndiciCoerenza.put("RotMag"          , "051");		 
		mappaIndiciCoerenza.put("TasMed"          , "052");		 
		mappaIndiciCoerenza.put("ValAdd"          , "053");		 
		mappaIndiciCoerenza.put("ValAddGio"       , "054");		 
		mappaIndiciCoerenza.put("ValOraAdd"       , "055");			  	 
		mappaIndiciCoerenza.put("ValCap"          , "056");			 	 
		mappaIndiciCoerenza.put("ResaSupCom"      , "057");			 
		mappaIndiciCoerenza.put("RicPresFo"       , "058");			 
		mappaIndiciCoerenza.put("RicPresNoFo"     , "059");
		mappaIndiciCoerenza.put("CostoBenz"       , "060");
		mappaIndiciCoerenza.put("AmmBeni"         , "061");
		mappaIndiciCoerenza.put("IncCosLoc"       , "062");
		
		return mappaIndiciCoerenza;
	} 

	/**
	 * Builds a new table from indicator name to its three-digit normality code, in the same
	 * zero-padded form as the coherence table. Codes run from "001" to "086" but are not
	 * contiguous at the start: "003", "006", "007", "011", "012" and "013" have no entry, while
	 * "014" onward follows without gaps.
	 */
	public static Map inizializzaMappaIndiciNormalita() {
		Map mappaIndiciNormalita = new Hashtable();
		
		mappaIndiciNormalita.put("AmmBeniNE"          , "001");  		
		mappaIndiciNormalita.put("DuScorteNE"         , "002");
		mappaIndiciNormalita.put("IncCosDispNE"       , "004");
		mappaIndiciNormalita.put("IncCosGestRicNE"    , "005");
		mappaIndiciNormalita.put("RendGiorNE"         , "008");  		
		mappaIndiciNormalita.put("RendOraNE"          , "009");  		
		mappaIndiciNormalita.put("ResaConsumiNE"      , "010");
		mappaIndiciNormalita.put("IncCosLocFNE"       , "014");
		mappaIndiciNormalita.put("IncCosLocNFNE"      , "015");
		mappaIndiciNormalita.put("IncCvProdNE"        , "016");
		mappaIndiciNormalita.put("IncCnCompNE"        , "017");
		mappaIndiciNormalita.put("IncCosCarNE"        , "018");  		 
		mappaIndiciNormalita.put("IncOnDivRicNE"      , "019");
		mappaIndiciNormalita.put("ConsumiGiorNE"      , "020");
		mappaIndiciNormalita.put("PercGiorNE"         , "021");
		mappaIndiciNormalita.put("RendOraPrestNE"     , "022");
		mappaIndiciNormalita.put("PerformanceNE"      , "023");
		// The UK02U, UK06U and UK17U blocks give each numbered Prestazione key its own code,
		// continuing one sequence across blocks: UK02UPrestazione01 is "024", UK06UPrestazione01
		// is "040" and UK17UPrestazione13 is "081".
		mappaIndiciNormalita.put("UK02UPrestazione01" , "024");
		mappaIndiciNormalita.put("UK02UPrestazione02" , "025");
		mappaIndiciNormalita.put("UK02UPrestazione03" , "026");
		mappaIndiciNormalita.put("UK02UPrestazione04" , "027");
		mappaIndiciNormalita.put("UK02UPrestazione05" , "028");
		mappaIndiciNormalita.put("UK02UPrestazione06" , "029");
		mappaIndiciNormalita.put("UK02UPrestazione07" , "030");
		mappaIndiciNormalita.put("UK02UPrestazione08" , "031");
		mappaIndiciNormalita.put("UK02UPrestazione09" , "032");
		mappaIndiciNormalita.put("UK02UPrestazione10" , "033");
		mappaIndiciNormalita.put("UK02UPrestazione11" , "034");
		mappaIndiciNormalita.put("UK02UPrestazione12" , "035");
		mappaIndiciNormalita.put("UK02UPrestazione13" , "036");
		mappaIndiciNormalita.put("UK02UPrestazione14" , "037");
		mappaIndiciNormalita.put("UK02UPrestazione15" , "038");
		mappaIndiciNormalita.put("UK02UPrestazione16" , "039");

		mappaIndiciNormalita.put("UK06UPrestazione01" , "040");
		mappaIndiciNormalita.put("UK06UPrestazione02" , "041");
		mappaIndiciNormalita.put("UK06UPrestazione03" , "042");
		mappaIndiciNormalita.put("UK06UPrestazione04" , "043");
		mappaIndiciNormalita.put("UK06UPrestazione05" , "044");
		mappaIndiciNormalita.put("UK06UPrestazione06" , "045");
		mappaIndiciNormalita.put("UK06UPrestazione07" , "046");
		mappaIndiciNormalita.put("UK06UPrestazione08" , "047");
		mappaIndiciNormalita.put("UK06UPrestazione09" , "048");
		mappaIndiciNormalita.put("UK06UPrestazione10" , "049");
		mappaIndiciNormalita.put("UK06UPrestazione11" , "050");
		mappaIndiciNormalita.put("UK06UPrestazione12" , "051");
		mappaIndiciNormalita.put("UK06UPrestazione13" , "052");
		mappaIndiciNormalita.put("UK06UPrestazione14" , "053");
		mappaIndiciNormalita.put("UK06UPrestazione15" , "054");
		mappaIndiciNormalita.put("UK06UPrestazione16" , "055");
		mappaIndiciNormalita.put("UK06UPrestazione17" , "056");
		mappaIndiciNormalita.put("UK06UPrestazione18" , "057");
		mappaIndiciNormalita.put("UK06UPrestazione19" , "058");
		mappaIndiciNormalita.put("UK06UPrestazione20" , "059");
		mappaIndiciNormalita.put("UK06UPrestazione21" , "060");
		mappaIndiciNormalita.put("UK06UPrestazione22" , "061");
		mappaIndiciNormalita.put("UK06UPrestazione23" , "062");
		mappaIndiciNormalita.put("UK06UPrestazione24" , "063");
		mappaIndiciNormalita.put("UK06UPrestazione25" , "064");
		mappaIndiciNormalita.put("UK06UPrestazione26" , "065");
		mappaIndiciNormalita.put("UK06UPrestazione27" , "066");
		mappaIndiciNormalita.put("UK06UPrestazione28" , "067");
		mappaIndiciNormalita.put("UK06UPrestazione29" , "068");

		mappaIndiciNormalita.put("UK17UPrestazione01" , "069");
		mappaIndiciNormalita.put("UK17UPrestazione02" , "070");
		mappaIndiciNormalita.put("UK17UPrestazione03" , "071");
		mappaIndiciNormalita.put("UK17UPrestazione04" , "072");
		mappaIndiciNormalita.put("UK17UPrestazione05" , "073");
		mappaIndiciNormalita.put("UK17UPrestazione06" , "074");
		mappaIndiciNormalita.put("UK17UPrestazione07" , "075");
		mappaIndiciNormalita.put("UK17UPrestazione08" , "076");
		mappaIndiciNormalita.put("UK17UPrestazione09" , "077");
		mappaIndiciNormalita.put("UK17UPrestazione10" , "078");
		mappaIndiciNormalita.put("UK17UPrestazione11" , "079");
		mappaIndiciNormalita.put("UK17UPrestazione12" , "080");
		mappaIndiciNormalita.put("UK17UPrestazione13" , "081");
		
		// The last five names take "082" to "086", right after the UK17U block.
		mappaIndiciNormalita.put("IncCosGestValProdNE" , "082");
		mappaIndiciNormalita.put("CostoCarbNE" , "083");
		mappaIndiciNormalita.put("RendGiorImprNE" , "084");
		mappaIndiciNormalita.put("CostoBenzNE" , "085");
		mappaIndiciNormalita.put("VbsNE" , "086");
		
		return mappaIndiciNormalita;
	}
	
	/**
	 * Builds the coherence code from s_mappaIndiciCoerenza, not from a table made by
	 * inizializzaMappaIndiciCoerenza. If that map holds "003" for "CostiKm", as that method's
	 * table does, the result is "KC003".
	 */
	public static String getCodiceIndicatoreCoerenza(String nomeIndicatore) {
		// A name with no entry makes get return null, and StringBuffer.append of a null String
		// appends the text "null", so the result is "KCnull" rather than an exception.
		return new StringBuffer("KC").append((String)s_mappaIndiciCoerenza.get(nomeIndicatore)).toString();		
	}

	/**
	 * The flag only chooses the prefix; with a map holding "009" for "RendOraNE", as the table of
	 * inizializzaMappaIndiciNormalita does, the result is "KR009" when isRicalcolo is true and
	 * "KN009" when it is false.
	 */
	public static String getCodiceIndicatoreNormalita(String nomeIndicatore, boolean isRicalcolo) {
		if(isRicalcolo){
			// As with the coherence code, an unknown name yields "KRnull" or "KNnull" instead of
			// throwing.
			return new StringBuffer("KR").append((String)s_mappaIndiciNormalita.get(nomeIndicatore)).toString();
		}else{
			return new StringBuffer("KN").append((String)s_mappaIndiciNormalita.get(nomeIndicatore)).toString();
		}		
	}
		
	/**
	 * True exactly when mappaturaCampiApprendisti has a key equal to the given code; String keys
	 * compare with case, so "ug57u" does not match a key "UG57U".
	 */
	public static boolean isStudioConCampoApprendista(String codiceStudio) {
		if(mappaturaCampiApprendisti.containsKey(codiceStudio))
			return true;
		else
			return false;
	}
	
	public static String getCampoApprendista(String codiceStudio) {
		
		// Returns the field code stored for the study, or null when the study has no key, so
		// callers may either test isStudioConCampoApprendista first or check the result for null.
		// If the map pairs "UG53U" with "A00501", as the table of
		// inizializzaCodiciCampoApprendisti does, that value is returned.
		if(mappaturaCampiApprendisti.containsKey(codiceStudio))
			return (String)mappaturaCampiApprendisti.get(codiceStudio);
		else
			return null;
	}

	/**
	 * Restituisce la mappa che ha il codice studio come chiave e come valore il codice del campo
	 * Apprendisti dello studio (A00201, A00301, A00501 oppure A00701).
	 */
	public static Map<String, String> inizializzaCodiciCampoApprendisti() {

		// A HashMap here, unlike the Hashtable of the two index tables, and a new instance on each
		// call. Each key is a five-character study code whose second letter is G, K, M or D, so
		// getMacroarea sends every key to one of the four identified macro-areas, and each value
		// is one of the four field codes named above.
		Map<String, String> mStudiApprendisti= new HashMap<String, String>();

		mStudiApprendisti.put("UG57U","A00301");
		mStudiApprendisti.put("UG96U","A00301");
		mStudiApprendisti.put("TG98U","A00301");
		// A00201 is used only for TG99U, TK30U, UG73B, VK08U and VG74U.
		mStudiApprendisti.put("TG99U","A00201");
		mStudiApprendisti.put("TK30U","A00201");
		mStudiApprendisti.put("UM47U","A00301");
		mStudiApprendisti.put("UM81U","A00301");
		mStudiApprendisti.put("TM87U","A00301");
		mStudiApprendisti.put("TM88U","A00301");
		mStudiApprendisti.put("VD03U","A00701");
		mStudiApprendisti.put("VD04A","A00701");
		mStudiApprendisti.put("VD04B","A00701");
		mStudiApprendisti.put("UD05U","A00701");
		mStudiApprendisti.put("VD09A","A00701");
		mStudiApprendisti.put("VD09B","A00701");
		mStudiApprendisti.put("UD11U","A00701");
		mStudiApprendisti.put("UD15U","A00701");
		mStudiApprendisti.put("VD16U","A00701");
		mStudiApprendisti.put("UD17U","A00701");
		mStudiApprendisti.put("VD19U","A00701");
		mStudiApprendisti.put("VD20U","A00701");
		mStudiApprendisti.put("VD21U","A00701");
		mStudiApprendisti.put("UD22U","A00701");
		mStudiApprendisti.put("UD23U","A00701");
		mStudiApprendisti.put("VD24U","A00701");
		mStudiApprendisti.put("UD25U","A00701");
		mStudiApprendisti.put("VD26U","A00701");
		mStudiApprendisti.put("VD27U","A00701");
		mStudiApprendisti.put("VD28U","A00701");
		mStudiApprendisti.put("UD29U","A00701");
		mStudiApprendisti.put("UD30U","A00301");
		mStudiApprendisti.put("UD31U","A00701");
		mStudiApprendisti.put("VD32U","A00701");
		mStudiApprendisti.put("VD33U","A00701");
		mStudiApprendisti.put("VD35U","A00701");
		mStudiApprendisti.put("UD36U","A00701");
		mStudiApprendisti.put("UD37U","A00701");
		mStudiApprendisti.put("VD38U","A00701");
		mStudiApprendisti.put("UD39U","A00701");
		mStudiApprendisti.put("UD40U","A00701");
		mStudiApprendisti.put("UD41U","A00701");
		mStudiApprendisti.put("UD42U","A00701");
		mStudiApprendisti.put("UD43U","A00701");
		mStudiApprendisti.put("UD44U","A00701");
		mStudiApprendisti.put("UD45U","A00701");
		mStudiApprendisti.put("UD46U","A00701");
		mStudiApprendisti.put("VD47U","A00701");
		mStudiApprendisti.put("UD49U","A00701");
		mStudiApprendisti.put("VG31U","A00301");
		mStudiApprendisti.put("VG33U","A00301");
		mStudiApprendisti.put("VG34U","A00301");
		mStudiApprendisti.put("VG36U","A00301");
		mStudiApprendisti.put("VG37U","A00301");
		mStudiApprendisti.put("UG38U","A00301");
		mStudiApprendisti.put("UG40U","A00301");
		mStudiApprendisti.put("UG41U","A00301");
		mStudiApprendisti.put("UG42U","A00301");
		mStudiApprendisti.put("UG46U","A00701");
		mStudiApprendisti.put("UG48U","A00301");
		mStudiApprendisti.put("VG50U","A00301");
		mStudiApprendisti.put("VG51U","A00701");
		mStudiApprendisti.put("UG52U","A00701");
		// A00501 is used only for UG53U, UG87U and UG91U; the other studies take A00201, A00301 or
		// A00701.
		mStudiApprendisti.put("UG53U","A00501");
		mStudiApprendisti.put("UG54U","A00301");
		mStudiApprendisti.put("VG55U","A00301");
		mStudiApprendisti.put("VG58U","A00301");
		mStudiApprendisti.put("VG60U","A00301");
		mStudiApprendisti.put("VG68U","A00301");
		mStudiApprendisti.put("UG69U","A00701");
		mStudiApprendisti.put("VG70U","A00301");
		// Variants of one study number can take different field codes: VG72A gives A00301 while
		// VG72B gives A00701, and UG73A gives A00301 while UG73B gives A00201. Lookups must
		// therefore use the full five-character code including its last letter.
		mStudiApprendisti.put("VG72A","A00301");
		mStudiApprendisti.put("VG72B","A00701");
		mStudiApprendisti.put("UG73A","A00301");
		mStudiApprendisti.put("UG73B","A00201");
		mStudiApprendisti.put("VG75U","A00701");
		mStudiApprendisti.put("UG76U","A00301");
		mStudiApprendisti.put("UG77U","A00701");
		mStudiApprendisti.put("UG78U","A00301");
		mStudiApprendisti.put("UG79U","A00701");
		mStudiApprendisti.put("UG81U","A00701");
		mStudiApprendisti.put("UG82U","A00701");
		mStudiApprendisti.put("UG83U","A00301");
		mStudiApprendisti.put("UG85U","A00301");
		mStudiApprendisti.put("UG87U","A00501");
		mStudiApprendisti.put("UG88U","A00301");
		mStudiApprendisti.put("UG89U","A00701");
		mStudiApprendisti.put("UG90U","A00301");
		mStudiApprendisti.put("UG91U","A00501");
		mStudiApprendisti.put("UG92U","A00301");
		mStudiApprendisti.put("UG95U","A00301");
		mStudiApprendisti.put("VK08U","A00201");
		mStudiApprendisti.put("VM06A","A00301");
		mStudiApprendisti.put("VM06B","A00301");
		mStudiApprendisti.put("VM08U","A00301");
		mStudiApprendisti.put("VM09A","A00301");
		mStudiApprendisti.put("VM09B","A00301");
		mStudiApprendisti.put("VM10U","A00301");
		mStudiApprendisti.put("UM11U","A00301");
		mStudiApprendisti.put("UM12U","A00301");
		mStudiApprendisti.put("UM13U","A00301");
		mStudiApprendisti.put("VM15B","A00301");
		mStudiApprendisti.put("VM16U","A00301");
		mStudiApprendisti.put("UM17U","A00301");
		mStudiApprendisti.put("VM18A","A00301");
		mStudiApprendisti.put("VM18B","A00301");
		mStudiApprendisti.put("VM19U","A00301");
		mStudiApprendisti.put("VM20U","A00301");
		mStudiApprendisti.put("VM21A","A00301");
		mStudiApprendisti.put("VM21B","A00301");
		mStudiApprendisti.put("VM21C","A00301");
		mStudiApprendisti.put("VM21D","A00301");
		mStudiApprendisti.put("VM21E","A00301");
		mStudiApprendisti.put("VM22A","A00301");
		mStudiApprendisti.put("VM22B","A00301");
		mStudiApprendisti.put("VM22C","A00301");
		mStudiApprendisti.put("UM23U","A00301");
		mStudiApprendisti.put("UM24U","A00301");
		mStudiApprendisti.put("VM25A","A00301");
		mStudiApprendisti.put("VM25B","A00301");
		mStudiApprendisti.put("VM29U","A00301");
		mStudiApprendisti.put("VM30U","A00301");
		mStudiApprendisti.put("UM31U","A00301");
		mStudiApprendisti.put("VM32U","A00301");
		mStudiApprendisti.put("UM33U","A00301");
		mStudiApprendisti.put("UM34U","A00301");
		mStudiApprendisti.put("VM35U","A00301");
		mStudiApprendisti.put("UM36U","A00301");
		mStudiApprendisti.put("UM37U","A00301");
		mStudiApprendisti.put("UM39U","A00301");
		mStudiApprendisti.put("UM40B","A00301");
		mStudiApprendisti.put("UM41U","A00301");
		mStudiApprendisti.put("UM42U","A00301");
		mStudiApprendisti.put("UM43U","A00301");
		mStudiApprendisti.put("UM44U","A00301");
		mStudiApprendisti.put("UM45U","A00301");
		mStudiApprendisti.put("UM46U","A00301");
		mStudiApprendisti.put("UM48U","A00301");
		mStudiApprendisti.put("UM80U","A00301");
		mStudiApprendisti.put("UM82U","A00301");
		mStudiApprendisti.put("UM83U","A00301");
		mStudiApprendisti.put("UM84U","A00301");
		mStudiApprendisti.put("UM85U","A00301");
		mStudiApprendisti.put("UM86U","A00301");
		mStudiApprendisti.put("VD01U","A00301");
		mStudiApprendisti.put("VD02U","A00701");
		mStudiApprendisti.put("VD06U","A00701");
		mStudiApprendisti.put("VD07A","A00701");
		mStudiApprendisti.put("VD07B","A00701");
		mStudiApprendisti.put("VD08U","A00701");
		mStudiApprendisti.put("VD10U","A00701");
		mStudiApprendisti.put("VD12U","A00301");
		mStudiApprendisti.put("VD13U","A00701");
		mStudiApprendisti.put("VD14U","A00701");
		mStudiApprendisti.put("VD18U","A00701");
		mStudiApprendisti.put("VD34U","A00701");
		mStudiApprendisti.put("VG39U","A00301");
		mStudiApprendisti.put("VG44U","A00301");
		mStudiApprendisti.put("VG61A","A00301");
		mStudiApprendisti.put("VG61B","A00301");
		mStudiApprendisti.put("VG61C","A00301");
		mStudiApprendisti.put("VG61D","A00301");
		mStudiApprendisti.put("VG61E","A00301");
		mStudiApprendisti.put("VG61F","A00301");
		mStudiApprendisti.put("VG61G","A00301");
		mStudiApprendisti.put("VG61H","A00301");
		mStudiApprendisti.put("VG66U","A00701");
		mStudiApprendisti.put("VG67U","A00301");
		mStudiApprendisti.put("VG74U","A00201");
		mStudiApprendisti.put("VM01U","A00301");
		mStudiApprendisti.put("VM02U","A00301");
		mStudiApprendisti.put("VM03A","A00301");
		mStudiApprendisti.put("VM03B","A00301");
		mStudiApprendisti.put("VM03C","A00301");
		mStudiApprendisti.put("VM03D","A00301");
		mStudiApprendisti.put("VM04U","A00301");
		mStudiApprendisti.put("VM05U","A00301");
		mStudiApprendisti.put("VM07U","A00301");
		mStudiApprendisti.put("VM15A","A00301");
		mStudiApprendisti.put("VM27A","A00301");
		mStudiApprendisti.put("VM27B","A00301");
		mStudiApprendisti.put("VM28U","A00301");
		mStudiApprendisti.put("VM40A","A00301");

		return mStudiApprendisti;

	}
	
	/**
	 * Traduce il codice attività ricevuto tramite IsX.
	 * 
	 * @param codiceAttivita il codice attività da tradurre
	 * @return il codice attività tradotto
	 */
	public static String getCodiceAttivitaDaSpecifica(String codiceAttivita){
		// The result is whatever IsX.traduciCodiceAttivita returns, passed back unchanged; this
		// method adds no check or conversion of its own.
		String codiceAttivitaTradotto = IsX.traduciCodiceAttivita(codiceAttivita);
		return codiceAttivitaTradotto;
	}
	
	/**
	 * È possibile che il codice studio presente in campi non sia allineato con il codice studio
	 * della chiave studio: in tal caso viene sostituito con quest'ultimo.
	 * 
	 * @param campi i campi dello studio
	 * @param chiaveStudio la chiave da cui prendere il codice studio
	 * @throws ControlloFormaleException 
	 */
	public static void correggiCodiceStudio(Map<String , GericoModel> campi, ChiaveStudio chiaveStudio) throws ControlloFormaleException {
		// Reads the "CodiceStudio" entry of the caller's map. If that key is missing, get returns
		// null and getValue throws NullPointerException, so the map must already hold the entry; a
		// null value would likewise fail on the equalsIgnoreCase call below.
		String codiceStudio = campi.get("CodiceStudio").getValue();
		
		// The code from chiaveStudio is the reference value; chiaveStudio must not be null.
		String codiceStudioDaCodAtt = chiaveStudio.getCodiceStudio();
		
		// The comparison ignores case, so a stored "vm21a" against a key code "VM21A" is left as
		// it is, and only a code differing in letters or digits is replaced. The new value is set
		// on the GericoModel object already in the map rather than by putting a new entry, and any
		// ControlloFormaleException from these calls reaches the caller unhandled.
		if(!codiceStudio.equalsIgnoreCase(codiceStudioDaCodAtt)){
			campi.get("CodiceStudio").setValue(codiceStudioDaCodAtt);
		}
	}
}
