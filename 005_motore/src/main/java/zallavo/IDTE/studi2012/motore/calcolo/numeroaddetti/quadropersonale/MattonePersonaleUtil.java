/*
 * Resolves a study code to a personnel-section layout value of MattoniPersonale, then either
 * returns the code of a form field for that layout or hands a numeric computation to one of the
 * section classes. Every public method starts with individuaMattone, which reads the static map
 * filled once at class initialization and returns NON_VALORIZZATO for any code the map lacks. The
 * six getCodCampo methods are plain switches that return field codes and throw
 * IllegalArgumentException for a value without a case. The eight numeric getters each build a new
 * section object and pass it the resolved value together with the caller's Hashtable. No state is
 * kept between calls apart from the map, which is only read after the static block runs.
 */
package zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale;

import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni.AmministratoriNonSoci;
import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni.AssociatiPartecipazione;
import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni.CoCoCoPrevImpresa;
import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni.CollaboratoriImpresaFamiliare;
import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni.Dipendenti;
import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni.FamiliariDiversi;
import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni.Soci;
import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni.SociOAssociati;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Has no instance fields, so one instance can serve any number of calls and results depend only on
 * the arguments; all study-specific knowledge sits in the static map and in the switch cases
 * below.
 */
public class MattonePersonaleUtil {
    
    // codice studio -> mattone del quadro del personale
    private static Map<String,MattoniPersonale> mappaStudioMattone = new HashMap<String,MattoniPersonale>();
    
    static {
        // Keys are compared with String.equals, so a code must match exactly, including case and
        // the trailing letter: "UG73A" and "UG73B" are distinct keys that resolve to MATTONE_A12
        // and MATTONE_A13. Each put replaces any earlier value for the same key, so a code listed
        // twice would keep only its last entry.
        mappaStudioMattone.put("TG98U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("TG99U", MattoniPersonale.MATTONE_A13);
        mappaStudioMattone.put("TK30U", MattoniPersonale.MATTONE_A13);
        mappaStudioMattone.put("TM87U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("TM88U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UD05U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD11U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD15U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD17U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD22U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD23U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD25U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD29U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD30U", MattoniPersonale.MATTONE_A17);
        mappaStudioMattone.put("UD31U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD36U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD37U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD39U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD40U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD41U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD42U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD43U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD44U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD45U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD46U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UD49U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("UG38U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UG40U", MattoniPersonale.MATTONE_A12);
        
        // UG41U has a value of its own rather than a shared MATTONE constant, so every switch
        // below needs a dedicated case for it; in the last three getCodCampo methods it is the
        // only value whose code carries the _NEW suffix.
        mappaStudioMattone.put("UG41U", MattoniPersonale.QUADRO_A_UG41U);
        
        mappaStudioMattone.put("UG42U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UG46U", MattoniPersonale.MATTONE_A10);
        mappaStudioMattone.put("UG48U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UG52U", MattoniPersonale.MATTONE_A11);
        
        // In every getCodCampo switch QUADRO_A_UG53U returns the same code as MATTONE_A18, for
        // example A01001 for the number field and A01402 for the last percentage field.
        mappaStudioMattone.put("UG53U", MattoniPersonale.QUADRO_A_UG53U);
        
        mappaStudioMattone.put("UG54U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UG57U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UG69U", MattoniPersonale.MATTONE_A10);
        mappaStudioMattone.put("UG73A", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UG73B", MattoniPersonale.MATTONE_A13);
        mappaStudioMattone.put("UG76U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UG77U", MattoniPersonale.MATTONE_A10);
        mappaStudioMattone.put("UG78U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UG79U", MattoniPersonale.MATTONE_A10);
        mappaStudioMattone.put("UG81U", MattoniPersonale.MATTONE_A10);
        
        // In every getCodCampo switch QUADRO_A_UG82U returns the same code as MATTONE_A16, from
        // A01201 in the first method to A01602 in the last.
        mappaStudioMattone.put("UG82U", MattoniPersonale.QUADRO_A_UG82U);
        
        mappaStudioMattone.put("UG83U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UG85U", MattoniPersonale.MATTONE_A12);
        
        // Like UG53U, QUADRO_A_UG87U returns the same field code as MATTONE_A18 in all six
        // getCodCampo methods.
        mappaStudioMattone.put("UG87U", MattoniPersonale.QUADRO_A_UG87U);
        
        mappaStudioMattone.put("UG88U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UG89U", MattoniPersonale.MATTONE_A10);
        mappaStudioMattone.put("UG90U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UG91U", MattoniPersonale.MATTONE_A18);
        mappaStudioMattone.put("UG92U", MattoniPersonale.MATTONE_A12);
        
        // QUADRO_A_UG93U uses rows one lower than MATTONE_A18 in every getCodCampo method: A00901
        // instead of A01001, up to A01302 instead of A01402.
        mappaStudioMattone.put("UG93U", MattoniPersonale.QUADRO_A_UG93U);
        
        mappaStudioMattone.put("UG94U", MattoniPersonale.MATTONE_A14);
        mappaStudioMattone.put("UG95U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UG96U", MattoniPersonale.MATTONE_A12);
        // MATTONE_A05 appears only in the map: none of the getCodCampo switches has a case for it,
        // so those methods throw IllegalArgumentException for UK10U and the other codes mapped to
        // it, while the numeric getters still pass it on to the section classes.
        mappaStudioMattone.put("UK10U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("UK19U", MattoniPersonale.MATTONE_A14);
        mappaStudioMattone.put("UK22U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("UK23U", MattoniPersonale.MATTONE_A14);
        mappaStudioMattone.put("UK24U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("UK25U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("UK26U", MattoniPersonale.MATTONE_A14);
        mappaStudioMattone.put("UK27U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("UK28U", MattoniPersonale.MATTONE_A14);
        mappaStudioMattone.put("UK29U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("UM11U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM12U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM13U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM17U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM23U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM24U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM31U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM33U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM34U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM36U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM37U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM39U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM40B", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM41U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM42U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM43U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM44U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM45U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM46U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM47U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM48U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM80U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM81U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM82U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM83U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM84U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM85U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("UM86U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VD01U", MattoniPersonale.MATTONE_A17);
        mappaStudioMattone.put("VD02U", MattoniPersonale.MATTONE_A15);
        mappaStudioMattone.put("VD03U", MattoniPersonale.MATTONE_A15);
        mappaStudioMattone.put("VD04A", MattoniPersonale.MATTONE_A15);
        mappaStudioMattone.put("VD04B", MattoniPersonale.MATTONE_A15);
        mappaStudioMattone.put("VD06U", MattoniPersonale.MATTONE_A15);
        mappaStudioMattone.put("VD07A", MattoniPersonale.MATTONE_A15);
        mappaStudioMattone.put("VD07B", MattoniPersonale.MATTONE_A15);
        mappaStudioMattone.put("VD08U", MattoniPersonale.MATTONE_A15);
        mappaStudioMattone.put("VD09A", MattoniPersonale.MATTONE_A15);
        mappaStudioMattone.put("VD09B", MattoniPersonale.MATTONE_A15);
        mappaStudioMattone.put("VD10U", MattoniPersonale.MATTONE_A15);
        mappaStudioMattone.put("VD12U", MattoniPersonale.MATTONE_A17);
        mappaStudioMattone.put("VD13U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD14U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD16U", MattoniPersonale.MATTONE_A11);
        mappaStudioMattone.put("VD18U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD19U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD20U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD21U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD24U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD26U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD27U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD28U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD32U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD33U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD34U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD35U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD38U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VD47U", MattoniPersonale.MATTONE_A16);
        mappaStudioMattone.put("VG31U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG33U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG34U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG36U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG37U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG39U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG44U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG50U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG51U", MattoniPersonale.MATTONE_A10);
        mappaStudioMattone.put("VG55U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG58U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG60U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG61A", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG61B", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG61C", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG61D", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG61E", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG61F", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG61G", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG61H", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG66U", MattoniPersonale.MATTONE_A10);
        mappaStudioMattone.put("VG67U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG68U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG70U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG72A", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VG72B", MattoniPersonale.MATTONE_A10);
        mappaStudioMattone.put("VG74U", MattoniPersonale.MATTONE_A13);
        mappaStudioMattone.put("VG75U", MattoniPersonale.MATTONE_A10);
        mappaStudioMattone.put("VK01U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("VK02U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("VK03U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("VK04U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("VK05U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("VK06U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("VK08U", MattoniPersonale.MATTONE_A13);
        mappaStudioMattone.put("VK16U", MattoniPersonale.MATTONE_A14);
        mappaStudioMattone.put("VK17U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("VK18U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("VK20U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("VK21U", MattoniPersonale.MATTONE_A14);
        mappaStudioMattone.put("VK56U", MattoniPersonale.MATTONE_A05);
        mappaStudioMattone.put("VM01U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM02U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM03A", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM03B", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM03C", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM03D", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM04U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM05U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM06A", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM06B", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM07U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM08U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM09A", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM09B", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM10U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM15A", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM15B", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM16U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM18A", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM18B", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM19U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM20U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM21A", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM21B", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM21C", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM21D", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM21E", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM22A", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM22B", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM22C", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM25A", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM25B", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM27A", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM27B", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM28U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM29U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM30U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM32U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM35U", MattoniPersonale.MATTONE_A12);
        mappaStudioMattone.put("VM40A", MattoniPersonale.MATTONE_A12);
    }
    
    
    /**
     * Every public method resolves its study code here first, so a study becomes visible to all of
     * them through one map entry, provided its value has a case in each switch and is handled by
     * the section classes.
     */
    private MattoniPersonale individuaMattone(String codiceStudio) {
        // HashMap accepts a null key, so a null codiceStudio does not throw here; it finds no
        // entry, exactly like a code with different case such as "ug41u".
        MattoniPersonale mattone = mappaStudioMattone.get(codiceStudio);
        // studio non presente in mappa
        if (mattone == null) {
            // Returning a constant instead of null keeps the switches below from throwing
            // NullPointerException on an unknown code; they reach their default branch instead and
            // throw IllegalArgumentException naming NON_VALORIZZATO.
            mattone = MattoniPersonale.NON_VALORIZZATO;
        }
        return mattone;
    }
    
    
    /**
     * Each returned code is a row prefix followed by a two-digit column. This method returns
     * column 01 in every case, while the other five getCodCampo methods return column 02. The row
     * depends on the layout: UG46U resolves to MATTONE_A10 and yields A01101, whereas TG98U
     * resolves to MATTONE_A12 and yields A00701.
     */
    public String getCodCampoNumeroLavPrestColImpFamConAziCon(String codiceStudio) {
        MattoniPersonale mat = individuaMattone(codiceStudio);

        // The switch is on an enum value that individuaMattone never returns as null, so the only
        // failure path is the default branch.
        switch (mat) {

        case MATTONE_A10:
            return "A01101";
        case MATTONE_A11:
            return "A01201";
        case MATTONE_A12:
            return "A00701";
        // MATTONE_A13 and MATTONE_A17 return the same codes as MATTONE_A12 in all six getCodCampo
        // methods, as do MATTONE_A15 with MATTONE_A10 and MATTONE_A16 with MATTONE_A11. A change
        // to one of these codes therefore usually has to be repeated for its partners.
        case MATTONE_A13:
            return "A00701";
        case MATTONE_A14:
            return "A00601";
        case MATTONE_A15:
            return "A01101";
        case MATTONE_A16:
            return "A01201";
            
        case QUADRO_A_UG82U:
            return "A01201";
        case MATTONE_A17:
            return "A00701";
        case MATTONE_A18:
            return "A01001";
            
        case QUADRO_A_UG53U:
            return "A01001";
        case QUADRO_A_UG87U:
            return "A01001";
        case QUADRO_A_UG41U:
            return "A01001";
        case QUADRO_A_UG93U:
            return "A00901";
        // Reached for NON_VALORIZZATO, for MATTONE_A05 and for any constant added to
        // MattoniPersonale without a case here. The message includes the value's string form, so
        // the failing layout can be read from the exception.
        default:
            throw new IllegalArgumentException("MattonePersonaleUtil, valore non previsto per il mattone del personale: " + mat);
        }

    }
    
    
    /**
     * Uses the same row as getCodCampoNumeroLavPrestColImpFamConAziCon for every layout, with
     * column 02 instead of 01: MATTONE_A14 gives A00601 there and A00602 here.
     */
    public String getCodCampoPercLavPrestColImpFamConAziCon(String codiceStudio) {
        MattoniPersonale mat = individuaMattone(codiceStudio);

        switch (mat) {

        case MATTONE_A10:
            return "A01102";
        case MATTONE_A11:
            return "A01202";
        case MATTONE_A12:
            return "A00702";
        case MATTONE_A13:
            return "A00702";
        case MATTONE_A14:
            return "A00602";
        case MATTONE_A15:
            return "A01102";
        case MATTONE_A16:
            return "A01202";
            
        case QUADRO_A_UG82U:
            return "A01202";
        case MATTONE_A17:
            return "A00702";
        case MATTONE_A18:
            return "A01002";
        
        case QUADRO_A_UG53U:
            return "A01002";
        case QUADRO_A_UG87U:
            return "A01002";
        case QUADRO_A_UG41U:
            return "A01002";
        case QUADRO_A_UG93U:
            return "A00902";
                        
        default:
            throw new IllegalArgumentException("MattonePersonaleUtil, valore non previsto per il mattone del personale: " + mat);
        }

    }
    
    
    /**
     * The row is one further than in the previous method for every layout: MATTONE_A12 moves from
     * A00702 to A00802, and QUADRO_A_UG93U from A00902 to A01002.
     */
    public String getCodCampoPercLavPrestFamDivRigPrePreAttImp(String codiceStudio) {
        MattoniPersonale mat = individuaMattone(codiceStudio);

        switch (mat) {

        case MATTONE_A10:
            return "A01202";
        case MATTONE_A11:
            return "A01302";
        case MATTONE_A12:
            return "A00802";
        case MATTONE_A13:
            return "A00802";
        case MATTONE_A14:
            return "A00702";
        case MATTONE_A15:
            return "A01202";
        case MATTONE_A16:
            return "A01302";
            
        case QUADRO_A_UG82U:
            return "A01302";
        case MATTONE_A17:
            return "A00802";
        case MATTONE_A18:
            return "A01102";
            
        case QUADRO_A_UG53U:
            return "A01102";
        case QUADRO_A_UG87U:
            return "A01102";
        case QUADRO_A_UG41U:
            return "A01102";
        case QUADRO_A_UG93U:
            return "A01002";
            
        default:
            throw new IllegalArgumentException("MattonePersonaleUtil, valore non previsto per il mattone del personale: " + mat);
        }

    }
    
    
    /**
     * Again one row further than getCodCampoPercLavPrestFamDivRigPrePreAttImp: MATTONE_A16 moves
     * from A01302 to A01402, and MATTONE_A18 from A01102 to A01202.
     */
    public String getCodCampoPercLavPrestAssInPart(String codiceStudio) {
        MattoniPersonale mat = individuaMattone(codiceStudio);

        switch (mat) {

        case MATTONE_A10:
            return "A01302";
        case MATTONE_A11:
            return "A01402";
        case MATTONE_A12:
            return "A00902";
        case MATTONE_A13:
            return "A00902";
        case MATTONE_A14:
            return "A00802";
        case MATTONE_A15:
            return "A01302";
        case MATTONE_A16:
            return "A01402";
            
        case QUADRO_A_UG82U:
            return "A01402";
        case MATTONE_A17:
            return "A00902";
        case MATTONE_A18:
            return "A01202";
            
        case QUADRO_A_UG53U:
            return "A01202";
        case QUADRO_A_UG87U:
            return "A01202";
        case QUADRO_A_UG41U:
            // UG41U keeps the row of MATTONE_A18 (A012) but gets a _NEW suffix here and in the two
            // following methods, so code that handles these field codes cannot assume they are
            // always six characters long.
            return "A01202_NEW";
        case QUADRO_A_UG93U:
            return "A01102";
            
        default:
            throw new IllegalArgumentException("MattonePersonaleUtil, valore non previsto per il mattone del personale: " + mat);
        }

    }

    
    /**
     * One row further than getCodCampoPercLavPrestAssInPart: MATTONE_A14 moves from A00802 to
     * A00902. Across the six methods MATTONE_A14 therefore uses rows A006, shared by the first
     * two, through A010.
     */
    public String getCodCampoPercLavPrestSociAmm(String codiceStudio) {
        MattoniPersonale mat = individuaMattone(codiceStudio);

        switch (mat) {

        case MATTONE_A10:
            return "A01402";
        case MATTONE_A11:
            return "A01502";
        case MATTONE_A12:
            return "A01002";
        case MATTONE_A13:
            return "A01002";
        case MATTONE_A14:
            return "A00902";
        case MATTONE_A15:
            return "A01402";
        case MATTONE_A16:
            return "A01502";
            
        case QUADRO_A_UG82U:
            return "A01502";
        case MATTONE_A17:
            return "A01002";
        case MATTONE_A18:
            return "A01302";
        
        case QUADRO_A_UG53U:
            return "A01302";
        case QUADRO_A_UG87U:
            return "A01302";
        case QUADRO_A_UG41U:
            return "A01302_NEW";
        case QUADRO_A_UG93U:
            return "A01202";
            
        default:
            throw new IllegalArgumentException("MattonePersonaleUtil, valore non previsto per il mattone del personale: " + mat);
        }

    }
    
    
    /**
     * Last row of the sequence. For MATTONE_A10 the six methods span rows A011 to A015, with the
     * first two sharing A011, and for MATTONE_A11 they span A012 to A016.
     */
    public String getCodCampoPercLavPrestSociNonAmm(String codiceStudio) {
        MattoniPersonale mat = individuaMattone(codiceStudio);

        switch (mat) {

        case MATTONE_A10:
            return "A01502";
        case MATTONE_A11:
            return "A01602";
        case MATTONE_A12:
            return "A01102";
        case MATTONE_A13:
            return "A01102";
        case MATTONE_A14:
            return "A01002";
        case MATTONE_A15:
            return "A01502";
        case MATTONE_A16:
            return "A01602";
            
        case QUADRO_A_UG82U:
            return "A01602";
        case MATTONE_A17:
            return "A01102";
        case MATTONE_A18:
            return "A01402";
            
        case QUADRO_A_UG53U:
            return "A01402";
        case QUADRO_A_UG87U:
            return "A01402";
        case QUADRO_A_UG41U:
            return "A01402_NEW";
        case QUADRO_A_UG93U:
            return "A01302";
            
        default:
            throw new IllegalArgumentException("MattonePersonaleUtil, valore non previsto per il mattone del personale: " + mat);
        }

    }
    

    /**
     * The study code is resolved before the section object is created, so an unknown code reaches
     * Dipendenti.getValore as NON_VALORIZZATO rather than failing here. Whether that value is
     * accepted is up to the section class, and any Exception it throws reaches the caller
     * unchanged.
     */
    public double getDipendenti(String codiceStudio, Hashtable<String, String> posizione) throws Exception {
        MattoniPersonale mat = individuaMattone(codiceStudio);
        // A new section instance on each call means no result is cached between calls. This method
        // makes no copy of posizione, so the section works on the caller's table as it stands at
        // the time of the call.
        Dipendenti sezioneDipendenti = new Dipendenti();
        double valore = sezioneDipendenti.getValore(mat, posizione);
        return valore;
    }
    
    
    /**
     * Same resolve-then-delegate path as getDipendenti, using CoCoCoPrevImpresa. The double
     * returned is the section's result, with no rounding or adjustment here.
     */
    public double getCoCoCoPrevImp(String codiceStudio, Hashtable<String, String> posizione) throws Exception {
        MattoniPersonale mat = individuaMattone(codiceStudio);
        CoCoCoPrevImpresa sezioneCococo = new CoCoCoPrevImpresa();
        double valore = sezioneCococo.getValore(mat, posizione);
        return valore;
    }
    
    
    /**
     * Delegates to CollaboratoriImpresaFamiliare with the resolved layout value; a MATTONE_A05
     * study arrives there normally, even though the getCodCampo methods reject it.
     */
    public double getCoFamiliari(String codiceStudio, Hashtable<String, String> posizione) throws Exception {
        MattoniPersonale mat = individuaMattone(codiceStudio);
        CollaboratoriImpresaFamiliare sezioneFamiliari = new CollaboratoriImpresaFamiliare();
        double valore = sezioneFamiliari.getValore(mat, posizione);
        return valore;
    }
    
    
    /**
     * Delegates to FamiliariDiversi. Like every numeric getter it resolves the study code on its
     * own, so calling several getters for one study repeats the map lookup once per call.
     */
    public double getFamiliariDiversi(String codiceStudio, Hashtable<String, String> posizione) throws Exception {
        MattoniPersonale mat = individuaMattone(codiceStudio);
        FamiliariDiversi sezioneFamiliariDiversi = new FamiliariDiversi();
        double valore = sezioneFamiliariDiversi.getValore(mat, posizione);
        return valore;
    }
    
    
    /**
     * Delegates to AssociatiPartecipazione with the layout value and the caller's posizione; any
     * exception raised while the section reads the table propagates unchanged.
     */
    public double getAssociati(String codiceStudio, Hashtable<String, String> posizione) throws Exception {
        MattoniPersonale mat = individuaMattone(codiceStudio);
        AssociatiPartecipazione sezioneAssociati = new AssociatiPartecipazione();
        double valore = sezioneAssociati.getValore(mat, posizione);
        return valore;
    }
    
    
    /**
     * Delegates to Soci. getSociOAssociati below uses a different section class, so the two may
     * return different values for the same study and table.
     */
    public double getSoci(String codiceStudio, Hashtable<String, String> posizione) throws Exception {
        MattoniPersonale mat = individuaMattone(codiceStudio);
        Soci sezioneSoci = new Soci();
        double valore = sezioneSoci.getValore(mat, posizione);
        return valore;
    }
    
    
    /**
     * Delegates to AmministratoriNonSoci, which receives the same pair of arguments as every other
     * section class.
     */
    public double getAmmNonSoci(String codiceStudio, Hashtable<String, String> posizione) throws Exception {
        MattoniPersonale mat = individuaMattone(codiceStudio);
        AmministratoriNonSoci sezioneAmminstratoriNonSoci = new AmministratoriNonSoci();
        double valore = sezioneAmminstratoriNonSoci.getValore(mat, posizione);
        return valore;
    }
    
    
    /**
     * Delegates to SociOAssociati, following the same pattern as the other numeric getters. No
     * getter combines or sums the section results, so any total across sections must be built by
     * the caller.
     */
    public double getSociOAssociati(String codiceStudio, Hashtable<String, String> posizione) throws Exception {
        MattoniPersonale mat = individuaMattone(codiceStudio);
        SociOAssociati sezioneSociOAssociati = new SociOAssociati();
        double valore = sezioneSociOAssociati.getValore(mat, posizione);
        return valore;
    }
    

}
