/*
 * Computes a ratio index from position fields and checks it against the bounds min and max,
 * choosing formula1 or formula2 through formulaCO. Each formula sets segno to 1 for a negative
 * result and coerente to 1 outside the bounds. A NaN or infinite quotient is routed into the
 * catch, which sets the value to 0 and both calcolabile and coerente to 1.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

/**
 * Chili di pescato su sforzo di pesca.
 * Formula1: D07901 / D07801
 * Formula2: D07801 / (catture teoriche * D07701)
 */
public class KgPescato extends Indice {

    public KgPescato(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
        Class classeIndice;
        Method metodoFormula;

        //formula di calcolo indice coerenza
        classeIndice = Class.forName(getClass().toString().substring(6));
        metodoFormula = classeIndice.getDeclaredMethod(formulaCO);
        metodoFormula.invoke(this);
    }

    /**
     * A double division never throws, so the explicit throw below is what sends a zero or invalid
     * divisor into the catch block. Example: 1200 / 400 = 3.0.
     */
    private void formula1() throws ArithmeticException, Exception {
        try {
            valoreCalcolato = (getDoubleValue("D07901") / getDoubleValue("D07801"));
            if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato)) {
                throw new ArithmeticException();
            } else {
                if (valoreCalcolato < 0) {
                    segno = 1;
                }
                // The bounds are inclusive: a value exactly equal to min or max counts as within
                // range.
                if (valoreCalcolato < min || valoreCalcolato > max) {
                    coerente = 1;
                }
            }
        } catch (java.lang.ArithmeticException eccezioneAritmetica) {
            valoreCalcolato = 0;
            calcolabile = 1;
            coerente = 1;
        }
    }

    private void formula2() throws ArithmeticException, Exception {
        try {
            double numeratore = 0d;
            double val = 0d;
            // Weighted sum of the five E fields with weights 5, 10, 25, 60 and 150. Example:
            // E00101 = 2 and E00301 = 1 give 35; with D07701 = 10 the divisor is 350, and D07801 =
            // 700 yields 2.0.
            numeratore = 5D * getDoubleValue("E00101") + 10D * getDoubleValue("E00201") + 25D * getDoubleValue("E00301")+ 60D * getDoubleValue("E00401")+ 150D * getDoubleValue("E00501");
            val = numeratore*getDoubleValue("D07701");
           
            valoreCalcolato = (getDoubleValue("D07801") / val);
            // A zero divisor gives NaN for 0/0 and infinity otherwise, and both end in the catch
            // as not calculable.
            if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato)) {
                throw new ArithmeticException();
            } else {
                if (valoreCalcolato < 0) {
                    segno = 1;
                }
                if (valoreCalcolato < min || valoreCalcolato > max) {
                    coerente = 1;
                }

            }
        } catch (java.lang.ArithmeticException eccezioneAritmetica) {
            valoreCalcolato = 0;
            calcolabile = 1;
            coerente = 1;
        }
    }

    @Override
    public String getDescrizione() {
        return "Chili di pescato su sforzo di pesca";
    }
}
