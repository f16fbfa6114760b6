/*
 * Computes commissions on new-vehicle sales as a percentage of their sales value, reading fields
 * by code through getDoubleValue, and rates the result against the inherited min and max. The
 * formulaCO string passed to the constructor selects formula1 or formula2. These differ in the
 * pair of field codes they read and in how their failure branch treats coerente.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

/**
 * <strong>Provvigioni sulle vendite di veicoli nuovi.</strong>
 *
 *
 */
public class ProvAutoN extends Indice {

    public ProvAutoN(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
        // The lookup runs on this object's run-time class, so the private formula methods declared
        // here are found and invoked on this instance during construction.
        Class c = Class.forName(this.getClass().toString().substring(6));
        Method m = c.getDeclaredMethod(formulaCO);
        m.invoke(this);
    }

    /**
     * non calcolabile<br>
     * calcolabile se nn ho vendite =<code>0</code><br>
     * segnala se > <code>max</code> o < <code>min</code>
     * */
    private void formula1() throws Exception {
        try {
            // Commissions over sales times 100, e.g. 3000/60000*100 = 5.0. Zero sales gives
            // Infinity, or NaN if commissions are also zero.
            this.valoreCalcolato = this.getDoubleValue("Z00102")/this.getDoubleValue("Z00101")*100;
            if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato<0)
                segno=1;
            if (((valoreCalcolato<min) || (valoreCalcolato>max)))
                coerente=1;
        }
        catch (ArithmeticException ae1) {
            this.valoreCalcolato=0;
            calcolabile=1;
            coerente=1;
        }
    }

    /**
     * non calcolabile<br>
     * calcolabile se nn ho vendite =<code>0</code><br>
     * segnala se > <code>max</code> o < <code>min</code>
     * */
    private void formula2() throws Exception {
        try {
            this.valoreCalcolato = this.getDoubleValue("D01502")/this.getDoubleValue("D01501")*100;
            if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato<0)
                segno=1;
            if ((valoreCalcolato<min) || (valoreCalcolato>max))
                coerente=1;
        }
        catch (ArithmeticException ae0) {
            // Reached when the percentage is NaN or infinite; the stored value becomes 0 and the
            // index is marked not computable.
            this.valoreCalcolato=0;
            calcolabile=1;
            if (Double.isNaN(valoreCalcolato)) coerente=0;
            else
            if (Double.isInfinite(valoreCalcolato)) coerente=1;
        }
    }

    public String getDescrizione() {
        return "Provvigioni sulle vendite di veicoli nuovi";
    }
}
