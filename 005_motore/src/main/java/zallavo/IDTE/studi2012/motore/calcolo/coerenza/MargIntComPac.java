/*
 * Computes D00701 as a percentage of D00301 and checks it against the bounds min and max. The
 * constructor runs the formula named by formulaCO. A negative result sets segno, a value outside
 * the bounds sets coerente, and a NaN or infinite value is treated as not calculable.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

public class MargIntComPac extends Indice {

    public MargIntComPac(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
        Class classeIndice;
        Method metodoFormula;

        //formula di calcolo indice coerenza
        classeIndice = Class.forName(getClass().toString().substring(6));
        metodoFormula = classeIndice.getDeclaredMethod(formulaCO);
        metodoFormula.invoke(this);
    }

    private void formula1() throws ArithmeticException, Exception {
        try {
            // Example: 250 * 100 / 1000 = 25.0; with D00301 equal to 0 the quotient is infinite or
            // NaN and goes to the catch.
            valoreCalcolato = ((getDoubleValue("D00701") * 100) / (getDoubleValue("D00301")));
            if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato)) {
                throw new ArithmeticException();
            } else {
                if (valoreCalcolato < 0) {
                    segno = 1;
                }
                // Both bounds are inclusive, so a value equal to min or max stays coherent.
                if (valoreCalcolato < min || valoreCalcolato > max) {
                    coerente = 1;
                }
            }
        } catch (java.lang.ArithmeticException eccezioneAritmetica) {
            // Not calculable resets the value to 0 and marks the index both not calculable and not
            // coherent.
            valoreCalcolato = 0;
            calcolabile = 1;
            coerente = 1;
        }
    }

    @Override
    public String getDescrizione() {
        return "Margine di intermediazione commerciale relativo alla vendita di pacchetti e servizi turistici";
    }
}
