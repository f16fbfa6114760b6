/*
 * Computes the commission earned per concluded rental negotiation, residential or industrial:
 * revenue times the rental percentage fields over 100, divided by the number of concluded rentals.
 * formulaCO picks formula1 or formula2, which read different deal-count fields. formula1 always
 * sets coerente to 1 on failure, while formula2 exempts the case where both share and deals are
 * zero. The outcome goes to valoreCalcolato and the inherited flags, checked against min and max.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

/**
 * <strong>Provvigione per trattativa conclusa di locazione residenziale/
 * industriale.</strong>
 *
 *
 */
public class ProvLoc extends Indice {

    public ProvLoc(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
        Class c = Class.forName(this.getClass().toString().substring(6));
        Method m = c.getDeclaredMethod(formulaCO);
        m.invoke(this);
    }

        /**
     * non calcolabile<br>
     * calcolabile se nn ho trattative concluse =<code>0</code><br>
     * segnala se > <code>max</code> o < <code>min</code>
     * */
    private void formula1() throws Exception {
        try {
            // Example: revenue 150000 with rental shares 20 and 10 gives 45000; with 15 deals the
            // index is 45000/15 = 3000.
            double ricCompr = CalcoliUtili.getRicavi(calcolo.getPosizione())*(getDoubleValue("D00301")+getDoubleValue("D00801"))/100;
            double tratConcl = this.getDoubleValue("D01803") + this.getDoubleValue("D02003");
            this.valoreCalcolato = ricCompr / tratConcl;
            if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato<0)
                segno=1;
            if ((valoreCalcolato<min) || (valoreCalcolato>max))
                coerente=1;
        }
        catch (ArithmeticException ae1) {
            // Any NaN or infinite ratio lands here and is stored as 0 with calcolabile set.
            this.valoreCalcolato=0;
            calcolabile=1;
            coerente=1;
        }
    }

    /**
     * non calcolabile<br>
     * calcolabile se nn ho trattative concluse =<code>0</code><br>
     * segnala se > <code>max</code> o < <code>min</code>
     * */
    private void formula2() throws Exception {
        try {
            double ricCompr = CalcoliUtili.getRicavi(calcolo.getPosizione())*(getDoubleValue("D00301")+getDoubleValue("D00801"))/100;
            double tratConcl = this.getDoubleValue("D01703") + this.getDoubleValue("D01903");
            this.valoreCalcolato = ricCompr / tratConcl;
            if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato<0)
                segno=1;
            if ((valoreCalcolato<min) || (valoreCalcolato>max))
                coerente=1;
        }
        catch (ArithmeticException ae0) {
            // The share is computed again because the try block's locals are out of scope. Only a
            // zero share together with zero deals sets coerente to 0.
            double app = CalcoliUtili.getRicavi(calcolo.getPosizione())*(getDoubleValue("D00301")+getDoubleValue("D00801"))/100;
            if (app==0.0 && (getDoubleValue("D01703") + getDoubleValue("D01903")==0.0))
                coerente=0;
            else
                coerente=1;


            this.valoreCalcolato=0;
            calcolabile=1;
        }
    }

    public String getDescrizione() {
        return "Provvigione per trattativa conclusa di locazione residenziale e industriale";
    }
}
