/*
 * Computes a ratio of net operating income to the value of movable instrumental goods, and checks
 * it against the inherited bounds min and max. Income is revenues less several cost items read
 * from the position data. The constructor picks one private formula method by its name and runs it
 * right after the superclass setup, so each instance holds one computed result. Every formula
 * writes the inherited fields valoreCalcolato, segno, coerente and calcolabile. getGodBeniTer
 * supplies one non-negative cost term to the numerators.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class RedBeniMob extends Indice {

    /**
     * The formula argument must be the exact name of one of the no-argument methods below,
     * otherwise getDeclaredMethod throws NoSuchMethodException. An exception thrown inside the
     * chosen method reaches the caller wrapped in InvocationTargetException.
     */
    public RedBeniMob(Calcolo input, String formula) throws Exception {
        super(input);

        // the formula to apply is chosen by name among the private methods below
        Class c = Class.forName(this.getClass().toString().substring(6));
        // Class.toString() returns "class " followed by the qualified name, so substring(6) strips
        // that prefix before the lookup. Calling a private method through reflection from inside
        // its own class needs no setAccessible.
        Method m = c.getDeclaredMethod(formula);
        m.invoke(this);
    }

    private void formula1() throws Exception {
        try {
            // A negative delta is clamped to zero, so this term can only lower the numerator,
            // never raise it.
            double cvProd = Math.max(CalcoliUtili.getCvProdDeltaArt93(calcolo.getPosizione()), 0.0);
            
            double numeratore = CalcoliUtili.getRicavi(calcolo.getPosizione()) +
                    (CalcoliUtili.getRicaviAggi(calcolo.getPosizione()) - CalcoliUtili.getCvAggi(calcolo.getPosizione())) -
                    cvProd - CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione()) - CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione()) -
                    getGodBeniTer(calcolo.getPosizione()) - CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione()) -
                    CalcoliUtili.getOneriDiversi(calcolo.getPosizione()) -
                    CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione());

            // A zero or negative goods value gives a zero denominator, which leads to the NaN or
            // infinity check below. For example, a numerator of 50000, goods worth 20000 and a
            // month weighting of 1 give 2.5.
            double denominatore = Math.max(CalcoliUtili.getBeniStrumentaliMobili(calcolo.getPosizione()), 0.0) *
                    calcolo.getPonderazioneMesi();

            valoreCalcolato = numeratore / denominatore;

            // Double division by zero does not throw, so NaN and infinity are turned into an
            // ArithmeticException here to reach the catch block.
            if(Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
                throw new ArithmeticException();
            // segno records a negative result independently of the bounds check.
            if(valoreCalcolato < 0) {
                segno = 1;
            }
            // The bounds are inclusive: a value exactly equal to min or max still counts as
            // coherent.
            if(valoreCalcolato < min || valoreCalcolato > max)
                coerente = 1;
        } catch(ArithmeticException ae) {

            // A result that cannot be computed is reported as zero and is marked both not
            // computable and not coherent.
            valoreCalcolato = 0.0;
            calcolabile = 1;
            coerente = 1;
        }
    } 

    /**
     * Runs the same computation and checks as formula1, step for step.
     */
    private void formula2() throws Exception {
        try {
            
            double cvProd = Math.max(CalcoliUtili.getCvProdDeltaArt93(calcolo.getPosizione()), 0.0);

            double numeratore = CalcoliUtili.getRicavi(calcolo.getPosizione()) +
                    (CalcoliUtili.getRicaviAggi(calcolo.getPosizione()) - CalcoliUtili.getCvAggi(calcolo.getPosizione())) -
                    cvProd - CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione()) - CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione()) -
                    getGodBeniTer(calcolo.getPosizione()) - CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione()) -
                    CalcoliUtili.getOneriDiversi(calcolo.getPosizione()) -
                    CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione());

            double denominatore = Math.max(CalcoliUtili.getBeniStrumentaliMobili(calcolo.getPosizione()), 0.0) *
                    calcolo.getPonderazioneMesi();

            valoreCalcolato = numeratore / denominatore;

            if(Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
                throw new ArithmeticException();
            if(valoreCalcolato < 0) {
                segno = 1;
            }
            if(valoreCalcolato < min || valoreCalcolato > max)
                coerente = 1;
        } catch(ArithmeticException ae) {

            valoreCalcolato = 0.0;
            calcolabile = 1;
            coerente = 1;
        }
    }

    private void formulaUG74U() throws Exception {
        try {
            boolean isAutonomo = false;
            // A TipRedd value of 2 selects a branch that uses the G-series compensation and cost
            // data. In that branch the denominator is neither clamped at zero nor weighted by
            // months.
            if (calcolo.getDoubleValue("TipRedd") == 2) {
                isAutonomo = true;
            }
            if (isAutonomo) {
                double numeratore = CalcoliUtili.getCompensiDichiaratiG(calcolo.getPosizione())
                        - CalcoliUtili.getSpeseLavDipG(calcolo.getPosizione()) - CalcoliUtili.getSpeseCoCoCoG(calcolo.getPosizione())
                        - CalcoliUtili.getCompensiTerziG(calcolo.getPosizione()) - CalcoliUtili.getConsumiG(calcolo.getPosizione())
                        - CalcoliUtili.getAltreSpeseG(calcolo.getPosizione());
                double denominatore = CalcoliUtili.getValBeniStrumMobG(calcolo.getPosizione());
                valoreCalcolato = numeratore / denominatore;

                if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato)) {
                    throw new ArithmeticException();
                }
                if (valoreCalcolato < 0) {
                    segno = 1;
                }
                if (valoreCalcolato < min || valoreCalcolato > max) {
                    coerente = 1;
                }
            } else {

                // Any other TipRedd value uses the same revenue-based computation as formula1.
                double cvProdPos = Math.max(CalcoliUtili.getCvProdDeltaArt93(calcolo.getPosizione()), 0.0);

                double numeratore = CalcoliUtili.getRicavi(calcolo.getPosizione()) +
                        (CalcoliUtili.getRicaviAggi(calcolo.getPosizione()) - CalcoliUtili.getCvAggi(calcolo.getPosizione())) -
                        cvProdPos - CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione()) - CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione()) -
                        getGodBeniTer(calcolo.getPosizione()) - CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione()) -
                        CalcoliUtili.getOneriDiversi(calcolo.getPosizione()) -
                        CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione());

                double denominatore = Math.max(CalcoliUtili.getBeniStrumentaliMobili(calcolo.getPosizione()), 0.0) *
                        calcolo.getPonderazioneMesi();

                valoreCalcolato = numeratore / denominatore;

                if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato)) {
                    throw new ArithmeticException();
                }
                if (valoreCalcolato < 0) {
                    segno = 1;
                }
                if (valoreCalcolato < min || valoreCalcolato > max) {
                    coerente = 1;
                }
            }
        } catch(ArithmeticException ae) {

            valoreCalcolato = 0.0;
            calcolabile = 1;
            coerente = 1;
        }
    }


    /**
     * Reads both values from the position held by calcolo. The lease-financing share is subtracted
     * from the third-party goods cost, and the result is floored at zero. For example, 1200 minus
     * 1500 yields 0, not -300.
     */
    public double getGodBeniTer(Hashtable posizione) throws Exception {
        double cosGod = 0;
        cosGod = Math.max(0, CalcoliUtili.getDoubleValue("COSTO_GOD_BENI_TER", calcolo.getPosizione()) -
                CalcoliUtili.getDoubleValue("CONT_COSTO_GOD_BENI_TER_LOC_FIN", calcolo.getPosizione()));
        return cosGod;
    }

    @Override
    public String getDescrizione() {
        return "Redditività dei beni strumentali mobili";
    }

}
