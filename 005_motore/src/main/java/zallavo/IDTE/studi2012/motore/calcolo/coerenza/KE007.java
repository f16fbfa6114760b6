/*
 * Flags a position that reports a positive VAL_BENI_STRUM_LOCAZIONE_FIN while
 * CONT_COSTO_GOD_BENI_TER_LOC_FIN is exactly zero. The constructor runs the formula named by
 * formulaCO; formula1 keeps valoreCalcolato at 0 and answers only through coerente.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceSenzaVentili;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Hashtable;

public class KE007 extends IndiceNice implements IIndiceSenzaVentili {

    public static final String CODICE_INDICE = "KE007";
    private String mDescrizione = "Incorenza G – Mancata dichiarazione delle spese per beni mobili acquisiti in dipendenza di contratti di "
            + " locazione finanziaria in presenza del relativo valore dei beni strumentali";

    /**
     * Construction and calculation are one step: formulaCO must name a no-argument method of this
     * class, and the flag is set before the constructor returns.
     */
    public KE007(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
        Class classeIndice;
        Method metodoFormula;

        //formula di calcolo indice coerenza
        classeIndice = Class.forName(getClass().toString().substring(6));
        metodoFormula = classeIndice.getDeclaredMethod(formulaCO);
        metodoFormula.invoke(this);
    }

    private void formula1() throws Exception {
        double valoreBeniStrumentaliBenAcqLocFin;
        double valoreSpeseBeniMobAcqLocFin;

        valoreCalcolato = BigDecimal.ZERO.doubleValue();

        Hashtable posizione = calcolo.getPosizione();

        valoreBeniStrumentaliBenAcqLocFin = CalcoliUtili.getDoubleValue("VAL_BENI_STRUM_LOCAZIONE_FIN", posizione);
        valoreSpeseBeniMobAcqLocFin = CalcoliUtili.getDoubleValue("CONT_COSTO_GOD_BENI_TER_LOC_FIN", posizione);

        // KE009 reads the same two keys with the roles swapped, so the two indices can never both
        // be 1 for one position. Example: 8000 and 0 give 1 here, while 8000 and 300 give 0.
        if (valoreBeniStrumentaliBenAcqLocFin > 0 && valoreSpeseBeniMobAcqLocFin == 0) {
            coerente = 1;
        } else {
            coerente = 0;
        }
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
