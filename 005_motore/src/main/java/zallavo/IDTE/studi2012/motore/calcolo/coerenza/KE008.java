/*
 * Flags a position with VAL_BENI_STRUM exactly zero while AMMORTAMENTI_MOB_STRUM is positive. The
 * constructor runs the formula named by formulaCO, and formula1 reports only through coerente,
 * leaving valoreCalcolato at 0.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceSenzaVentili;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Hashtable;

public class KE008 extends IndiceNice implements IIndiceSenzaVentili {

    public static final String CODICE_INDICE = "KE008";
    private String mDescrizione = "Incorenza H – Mancata dichiarazione del valore dei beni strumentali in presenza dei relativi ammortamenti";

    /**
     * The formula runs inside the constructor, so the result exists as soon as the object does;
     * formulaCO must name a no-argument method declared here.
     */
    public KE008(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
        Class classeIndice;
        Method metodoFormula;

        //formula di calcolo indice coerenza
        classeIndice = Class.forName(getClass().toString().substring(6));
        metodoFormula = classeIndice.getDeclaredMethod(formulaCO);
        metodoFormula.invoke(this);
    }

    private void formula1() throws Exception {
        double valoreBeniStrumentali;
        double valoreAmmortamenti;

        valoreCalcolato = BigDecimal.ZERO.doubleValue();

        Hashtable posizione = calcolo.getPosizione();

        valoreBeniStrumentali = CalcoliUtili.getDoubleValue("VAL_BENI_STRUM", posizione);
        valoreAmmortamenti = CalcoliUtili.getDoubleValue("AMMORTAMENTI_MOB_STRUM", posizione);

        // Example: goods 0 and amortisation 1200 give coerente 1; goods 0 and amortisation 0 give
        // 0, and so do goods 5000 with amortisation 1200.
        if (valoreBeniStrumentali == 0 && valoreAmmortamenti > 0) {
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
