/*
 * Computes commissions on used-vehicle sales as a percentage of their sales value and rates the
 * result against the inherited min and max. The constructor reflectively runs formula1 or
 * formula2, chosen by formulaCO. Each formula divides a commissions field by the matching sales
 * field, reading its own pair of codes, and reports through valoreCalcolato and the segno,
 * coerente and calcolabile flags.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

public class ProvAutoU extends Indice {

    public ProvAutoU(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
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
            // Example: 4500 commissions on 90000 sales gives 4500/90000*100 = 5.0. A zero sales
            // field yields Infinity or NaN, which the next check turns into an
            // ArithmeticException.
            this.valoreCalcolato = this.getDoubleValue("Z00202")/this.getDoubleValue("Z00201")*100;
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
            this.valoreCalcolato = this.getDoubleValue("D01602")/this.getDoubleValue("D01601")*100;
            if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato<0)
                segno=1;
            if ((valoreCalcolato<min) || (valoreCalcolato>max))
                coerente=1;
        }
        catch (ArithmeticException ae0) {
            // Both a NaN ratio (both fields zero) and an infinite one (commissions without sales)
            // land here, leaving a zero value and the not-computable flag.
            this.valoreCalcolato=0;
            calcolabile=1;
            if (Double.isNaN(valoreCalcolato)) coerente=0;
            else
            if (Double.isInfinite(valoreCalcolato)) coerente=1;
        }
    }

    public String getDescrizione() {
        return "Provvigioni sulle vendite di veicoli usati";
    }
}
