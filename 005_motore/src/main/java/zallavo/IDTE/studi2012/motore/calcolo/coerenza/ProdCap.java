/*
 * Computes the capital productivity index, which is revenue plus net commission income divided by
 * movable capital goods weighted by months, and rates it against the min and max bounds inherited
 * from Indice. The constructor picks the formula method by name. That method reports through
 * valoreCalcolato and the segno, coerente and calcolabile flags.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

/**
 * <strong>Produttivita' del capitale.</strong>
 *
 *
 */
public class ProdCap extends Indice {

    public ProdCap(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
        // Class.toString() prefixes "class ", so substring(6) leaves the full class name. A
        // formulaCO that is not a no-argument method declared here makes getDeclaredMethod throw
        // NoSuchMethodException.
        Class c = Class.forName(this.getClass().toString().substring(6));
        Method m = c.getDeclaredMethod(formulaCO);
        m.invoke(this);
    }
    
    /**
     * non calcolabile<br>
     * calcolabile se BeniStrumentaliMobili=<code>0</code><br>
     * segnala se indice<<code>min</code> o indice><code>max</code>
     * */
    private void formula1() throws Exception {
        try {
            double ricavi = CalcoliUtili.getRicavi(calcolo.getPosizione());
            double aggi = CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-
                CalcoliUtili.getCvAggi(calcolo.getPosizione());
            double valBeniMob = CalcoliUtili.getBeniStrumentaliMobili(calcolo.getPosizione());
            double pond = calcolo.getPonderazioneMesi();

            // Example: revenue 100000, commissions 5000 minus costs 3000, goods 51000 and weight 1
            // give 102000/51000 = 2.0. Double division by zero yields NaN or Infinity rather than
            // throwing.
            valoreCalcolato = (ricavi + aggi)/(valBeniMob*pond);
            if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato < 0)
                segno=1;

            if ((valoreCalcolato<min) || (valoreCalcolato>max))
                coerente = 1;
        }
        catch (ArithmeticException ae1) {
            valoreCalcolato=0;
            calcolabile=1;
            coerente=1;
        }
    }


    public String getDescrizione() {
        return "Produttivita' del capitale";
    }

}
