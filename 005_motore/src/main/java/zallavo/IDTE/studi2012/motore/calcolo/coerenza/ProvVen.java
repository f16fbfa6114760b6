/*
 * Computes commissions on sales as a percentage of sales volume. Each formula sums the commission
 * column of a set of sales lines, divides by the sum of the matching sales column and scales by
 * 100. formulaCO names one of formula1 to formula5, which differ in which lines they include:
 * C-coded rows for formula1 to formula3, four Z rows for formula4 and nine others for formula5.
 * The result lands in valoreCalcolato and the segno, coerente and calcolabile flags, checked
 * against the inherited min and max.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

public class ProvVen extends Indice {

    public ProvVen(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
        // substring(6) strips the "class " prefix of Class.toString(). Any exception thrown inside
        // the invoked formula reaches the caller wrapped in an InvocationTargetException.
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
            // Fields ending in 02 or colonna2 feed the commission total, and their 01 or colonna1
            // twins feed the sales total, so each line contributes to both sums.
            double volTotProv = getDoubleValue("C01302") + getDoubleValue("C01402") +
                getDoubleValue("C01502") + getDoubleValue("C01602") +
                getDoubleValue("C18NEWcolonna2") + getDoubleValue("C19NEWcolonna2");
            double volTotVen = getDoubleValue("C01301") + getDoubleValue("C01401") +
                getDoubleValue("C01501") + getDoubleValue("C01601") +
                getDoubleValue("C18NEWcolonna1") + getDoubleValue("C19NEWcolonna1");
            // Example: commissions 1500 over sales 30000 gives 1500*100/30000 = 5.0. A zero sales
            // total gives Infinity, or NaN when commissions are also zero, and both end in the
            // catch.
            this.valoreCalcolato = volTotProv*100 / volTotVen;
            if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
                throw new ArithmeticException();
            // The sign and range checks run only on finite values, since NaN and Infinity have
            // already gone to the catch.
            if (valoreCalcolato<0)
                segno=1;
            if (((valoreCalcolato<min) || (valoreCalcolato>max)))
                coerente=1;
        }
        catch (ArithmeticException ae1) {
            // Failure path: the value becomes 0, and both calcolabile and coerente are set
            // whatever the cause.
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
            // Same as formula1, except that line C017 replaces C016 in both sums.
            double volTotProv = getDoubleValue("C01302") + getDoubleValue("C01402") +
                getDoubleValue("C01502") + getDoubleValue("C01702") +
                getDoubleValue("C18NEWcolonna2") + getDoubleValue("C19NEWcolonna2");
            double volTotVen = getDoubleValue("C01301") + getDoubleValue("C01401") +
                getDoubleValue("C01501") + getDoubleValue("C01701") +
                getDoubleValue("C18NEWcolonna1") + getDoubleValue("C19NEWcolonna1");
            this.valoreCalcolato = volTotProv*100 / volTotVen;
            if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato<0)
                segno=1;
            if (((valoreCalcolato<min) || (valoreCalcolato>max)))
                coerente=1;
        }
        catch (ArithmeticException ae2) {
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
    private void formula3() throws Exception {
        try {
            // Drops line C016 and adds the C20NEW line to both sums; otherwise as formula1.
            double volTotProv = getDoubleValue("C01302") + getDoubleValue("C01402") +
                getDoubleValue("C01502") + getDoubleValue("C18NEWcolonna2") +
                getDoubleValue("C19NEWcolonna2") + getDoubleValue("C20NEWcolonna2");
            double volTotVen = getDoubleValue("C01301") + getDoubleValue("C01401") +
                getDoubleValue("C01501") + getDoubleValue("C18NEWcolonna1") +
                getDoubleValue("C19NEWcolonna1") + getDoubleValue("C20NEWcolonna1");
            this.valoreCalcolato = volTotProv*100 / volTotVen;
            if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato<0)
                segno=1;
            if (((valoreCalcolato<min) || (valoreCalcolato>max)))
                coerente=1;
        }
        catch (ArithmeticException ae3) {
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
    private void formula4() throws Exception {
        try {
            // Sums the first four Z commission fields against their four sales fields.
            double volProv = getDoubleValue("Z00102") + getDoubleValue("Z00202") +
                getDoubleValue("Z00302") + getDoubleValue("Z00402");
            double volVend = getDoubleValue("Z00101") + getDoubleValue("Z00201") +
                getDoubleValue("Z00301") + getDoubleValue("Z00401");
            // Divides before scaling by 100, unlike formula1 to formula3; e.g. 2000/40000*100 =
            // 5.0. Zero sales still yields NaN or Infinity.
            this.valoreCalcolato = volProv / volVend *100;
            if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato<0)
                segno=1;
            if (((valoreCalcolato<min) || (valoreCalcolato>max)))
                coerente=1;
        }
        catch (ArithmeticException ae3) {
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
    private void formula5() throws Exception {
        try {
            // Nine Z rows, Z050 to Z058, each contribute commissions (02) and sales (01).
            double volProv = getDoubleValue("Z05002") + getDoubleValue("Z05102") +
                getDoubleValue("Z05202") + getDoubleValue("Z05302") +
                getDoubleValue("Z05402") + getDoubleValue("Z05502") +
                getDoubleValue("Z05602") + getDoubleValue("Z05702") +
                getDoubleValue("Z05802");
            double volVend = getDoubleValue("Z05001") + getDoubleValue("Z05101") +
                getDoubleValue("Z05201") + getDoubleValue("Z05301") +
                getDoubleValue("Z05401") + getDoubleValue("Z05501") +
                getDoubleValue("Z05601") + getDoubleValue("Z05701") +
                getDoubleValue("Z05801");
            // Example: 900 commissions over 18000 sales gives 5.0.
            this.valoreCalcolato = volProv / volVend *100;
            if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato<0)
                segno=1;
            if ((valoreCalcolato<min) || (valoreCalcolato>max))
                coerente=1;
        }
        catch (ArithmeticException ae4) {
            // No sales and no commissions (NaN) stay coherent; commissions without sales
            // (infinite) do not. The value is zeroed after these checks.
            calcolabile=1;
            if (Double.isNaN(valoreCalcolato)) coerente=0;
            else
                if (Double.isInfinite(valoreCalcolato)) coerente=1;
            this.valoreCalcolato=0;
        }
    }

    public String getDescrizione() {
        return "Provvigioni sulle vendite";
    }

}
