/*
 * Flags a position that reports a positive VAL_BENI_STRUM_LOCAZIONE while
 * COSTO_GOD_BENI_TER_LOCAZIONE is exactly zero. The constructor runs the formula named by
 * formulaCO, and formula1 leaves valoreCalcolato at 0 and reports only through coerente.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceSenzaVentili;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Hashtable;

public class KE006 extends IndiceNice implements IIndiceSenzaVentili {

    public static final String CODICE_INDICE = "KE006";
    private String mDescrizione = "Incorenza F – Mancata dichiarazione delle spese per beni mobili acquisiti in dipendenza di contratti di "
            + " locazione non finanziaria in presenza del relativo valore dei beni strumentali";

    /**
     * The formula runs here, so coerente is already set when the object is returned; formulaCO
     * must name a no-argument method declared in this class.
     */
    public KE006(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
        Class classeIndice;
        Method metodoFormula;

        //formula di calcolo indice coerenza
        classeIndice = Class.forName(getClass().toString().substring(6));
        metodoFormula = classeIndice.getDeclaredMethod(formulaCO);
        metodoFormula.invoke(this);
    }

    private void formula1() throws Exception {
        double valoreBeniStrumentaliBenAcqLocNonFin;
        double valoreSpeseBeniMobAcqLocNonFin;

        valoreCalcolato = BigDecimal.ZERO.doubleValue();

        Hashtable posizione = calcolo.getPosizione();

        valoreBeniStrumentaliBenAcqLocNonFin = CalcoliUtili.getDoubleValue("VAL_BENI_STRUM_LOCAZIONE", posizione);
        valoreSpeseBeniMobAcqLocNonFin = CalcoliUtili.getDoubleValue("COSTO_GOD_BENI_TER_LOCAZIONE", posizione);

        // Exact comparison with 0: values 10000 and 0 give coerente 1, while 10000 and 50 give 0,
        // and so do 0 and 0; a negative goods value fails the > 0 test.
        if (valoreBeniStrumentaliBenAcqLocNonFin > 0 && valoreSpeseBeniMobAcqLocNonFin == 0) {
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
