/*
 * Flags a position whose aggi amounts sum above zero, unless one of its four study codes is on the
 * exclusion list. The constructor finds the formula method named by formulaCO and runs it, so
 * every result is set once construction ends. formula1 first checks the study codes through
 * valutaApplicabilitaCodiciStudio, and only an applicable position has its amounts read.
 * valoreCalcolato stays 0; the outcome is carried by coerente and by mFlagApplicabilita, which
 * getFlagApplicabilita reads afterwards.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceConApplicabilita;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceSenzaVentili;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class KE005 extends IndiceNice implements IIndiceSenzaVentili, IIndiceConApplicabilita {

    public static final String CODICE_INDICE = "KE005";
    /**
     * Lookups use the case-sensitive List.contains, so the entries are upper case and the inputs
     * are upper-cased before the check.
     */
    private static final List<String> LISTA_CODICI_STUDIO_ESCLUSI;
    /**
     * 0 when formula1 found the index applicable, 1 when a study code was excluded; it keeps the
     * int default 0 until a formula sets it.
     */
    private int mFlagApplicabilita;

    static {
        LISTA_CODICI_STUDIO_ESCLUSI = new ArrayList();
        LISTA_CODICI_STUDIO_ESCLUSI.add("UG54U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("UM12U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("UM13U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("UM80U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("UM85U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("VD01U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("VD12U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("VG36U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("VG37U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("VG44U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("VG58U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("VG60U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("VM01U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("VM06A");
        LISTA_CODICI_STUDIO_ESCLUSI.add("VM08U");
        LISTA_CODICI_STUDIO_ESCLUSI.add("VM20U");
    }
    private String mDescrizione = "Incorenza E – Presenza anomala di costi o ricavi relativi a prodotti soggetti ad aggio o ricavo fisso";

    /**
     * getClass().toString() yields "class " plus the full name, and substring(6) drops that
     * prefix; getDeclaredMethod then searches only this class for a no-argument method named
     * formulaCO, so an unknown name throws NoSuchMethodException and a formula's own exception
     * arrives wrapped in InvocationTargetException.
     */
    public KE005(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
        Class classeIndice;
        Method metodoFormula;

        //formula di calcolo indice coerenza
        classeIndice = Class.forName(getClass().toString().substring(6));
        metodoFormula = classeIndice.getDeclaredMethod(formulaCO);
        metodoFormula.invoke(this);
    }

    private void formula1() throws Exception {
        boolean isApplicabile;
        double valore1; // esistenze iniziali + rimanenze finali + acquisti
        double valore2; // ricavi
        double valoreCondizione;

        valoreCalcolato = BigDecimal.ZERO.doubleValue();

        isApplicabile = valutaApplicabilitaCodiciStudio(calcolo.getPosizione(), "CodiceStudio", "CodiceStudioSecondario2", "CodiceStudioSecondario3", "CodiceStudioSecondario4", LISTA_CODICI_STUDIO_ESCLUSI);

        if (isApplicabile) {

            mFlagApplicabilita = 0;

            Hashtable posizione = calcolo.getPosizione();

            valore1 = CalcoliUtili.getDoubleValue("ESISTENZE_AGGI", posizione)
                    + CalcoliUtili.getDoubleValue("RIMANENZE_AGGI", posizione)
                    + CalcoliUtili.getDoubleValue("ACQUISTI_AGGI", posizione);
            valore2 = CalcoliUtili.getRicaviAggi(posizione);

            valoreCondizione = valore1 + valore2;

            // Worked case: acquisti 500 with the other amounts 0 gives 500 > 0, so coerente is 1;
            // all zero gives coerente 0, and so does acquisti 100 with ricavi -100, since they
            // cancel out.
            if (valoreCondizione > 0) {
                coerente = 1;
            } else {
                coerente = 0;
            }
        } else {
            // An excluded position also reports coerente 0, so only getFlagApplicabilita tells it
            // apart from an applicable position whose amounts sum to zero.
            mFlagApplicabilita = 1;
            coerente = 0;
        }
    }

    /**
     * L'indice è applicabile solo se nessuno dei codici studio della posizione
     * è tra quelli esclusi.
     */
    private boolean valutaApplicabilitaCodiciStudio(Map posizione, String codiceCampoStudio,
            String codiceCampoStudioSecondario2, String codiceCampoStudioSecondario3,
            String codiceCampoStudioSecondario4, List<String> listaCodiciStudioEsclusi) {
        // Each of the four fields must hold a String: a missing key yields null and toUpperCase
        // then throws NullPointerException. Upper-casing lets a stored vm06a match the entry
        // VM06A.
        String codiceStudio = ((String) posizione.get(codiceCampoStudio)).toUpperCase();
        String codiceStudioSecondario2 = ((String) posizione.get(codiceCampoStudioSecondario2)).toUpperCase();
        String codiceStudioSecondario3 = ((String) posizione.get(codiceCampoStudioSecondario3)).toUpperCase();
        String codiceStudioSecondario4 = ((String) posizione.get(codiceCampoStudioSecondario4)).toUpperCase();

        boolean presenzaCodiceStudioEscluso = listaCodiciStudioEsclusi.contains(codiceStudio);
        boolean presenzaCodiceStudioSecondario2Escluso = verificaPresenza(codiceStudioSecondario2, listaCodiciStudioEsclusi);
        boolean presenzaCodiceStudioSecondario3Escluso = verificaPresenza(codiceStudioSecondario3, listaCodiciStudioEsclusi);
        boolean presenzaCodiceStudioSecondario4Escluso = verificaPresenza(codiceStudioSecondario4, listaCodiciStudioEsclusi);

        boolean condizione = presenzaCodiceStudioEscluso
                || presenzaCodiceStudioSecondario2Escluso
                || presenzaCodiceStudioSecondario3Escluso
                || presenzaCodiceStudioSecondario4Escluso;

        // True only when none of the four codes is listed; a match in any single field, primary or
        // secondary, makes the index not applicable.
        return !condizione;
    }

    private boolean verificaPresenza(String codiceStudio, List<String> listaCodiciStudio) {
        if (listaCodiciStudio.contains(codiceStudio)) {
            return true;
        }
        return false;
    }

    @Override
    public int getFlagApplicabilita() {
        // Meaningful only after construction, because the formula run by the constructor is what
        // sets it.
        return mFlagApplicabilita;
    }

    @Override
    public String getCodiceIndice() {
        return CODICE_INDICE;
    }

    @Override
    public String getDescrizione() {
        return mDescrizione;
    }
}
