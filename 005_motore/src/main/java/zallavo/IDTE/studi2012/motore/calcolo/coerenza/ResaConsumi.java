package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

/**
 * Coherence index for energy consumption yield; the constructor picks which formula method runs,
 * by its name.
 */
public class ResaConsumi extends Indice {

    public ResaConsumi(Calcolo c, String formulaCO) throws Exception {
        super(c);

        // invoca per riflessione il metodo formula indicato
        Class t = Class.forName(this.getClass().toString().substring(6));
        // getDeclaredMethod finds only methods declared on this exact class, so the name must
        // match a private formulaN here; an unknown name throws NoSuchMethodException.
        Method m = t.getDeclaredMethod(formulaCO);
        // The formula runs while the object is being built, after super(c) has set up calcolo, min
        // and max.
        m.invoke(this);
    }

    private void formula1() throws Exception {
        try {
            // ricavi + (ricavi da aggi - costo del venduto da aggi)
            double numeratore = CalcoliUtili.getRicavi(calcolo.getPosizione())
                    + (CalcoliUtili.getRicaviAggi(calcolo.getPosizione())
                    - CalcoliUtili.getCvAggi(calcolo.getPosizione()));

            // Denominator sums field B00401 over all local units; a zero sum makes the division
            // infinite or NaN and lands in the catch block.
            double denominatore = calcolo.getSommaUnitaLocali("B00401");

            // Double division never throws, so 0/0 gives NaN and 5/0 gives Infinity; the check
            // below turns both into an ArithmeticException.
            this.valoreCalcolato = numeratore / denominatore;

            // test per valori infiniti o indefiniti
            if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato)) {
                throw new ArithmeticException();
            }

            // test sul segno
            if (valoreCalcolato < 0) {
                // A negative value is flagged through segno but still goes on to the min/max
                // check.
                segno = 1;
            }
            // test sui limiti min e max
            if ((this.valoreCalcolato < min) || (this.valoreCalcolato > max)) {
                coerente = 1;
            }

        } catch (ArithmeticException ae) {
            // A value that cannot be computed is reported as 0, not computable and not coherent.
            valoreCalcolato = 0;
            calcolabile = 1;
            coerente = 1;
        }
    }

    private void formula2() throws Exception {
    	try {
            // ricavi + ricavi da aggi - costo del venduto da aggi
            double numeratore = CalcoliUtili.getRicavi(calcolo.getPosizione())
                    + CalcoliUtili.getRicaviAggi(calcolo.getPosizione())
                    - CalcoliUtili.getCvAggi(calcolo.getPosizione());

            // Same numerator as formula1, but divided by the B00301 sum over local units.
            double denominatore = calcolo.getSommaUnitaLocali("B00301");

            this.valoreCalcolato = numeratore / denominatore;

            // test per valori infiniti o indefiniti
            if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato)) {
                throw new ArithmeticException();
            }

            // test sul segno
            if (valoreCalcolato < 0) {
                segno = 1;
            }
            // test sui limiti min e max
            if ((this.valoreCalcolato < min) || (this.valoreCalcolato > max)) {
                coerente = 1;
            }

        } catch (ArithmeticException ae) {
            valoreCalcolato = 0;
            calcolabile = 1;
            coerente = 1;
        }
    }

    private void formula3() throws Exception {
        try {
            // ricavi + ricavi da aggi - costo del venduto da aggi
            double numeratore = CalcoliUtili.getRicavi(calcolo.getPosizione())
                    + CalcoliUtili.getRicaviAggi(calcolo.getPosizione())
                    - CalcoliUtili.getCvAggi(calcolo.getPosizione());

            // Denominator sums B00401 only over the local units selected by B00801, per
            // getSommaCondizionataUnitaLocali.
            double denominatore = calcolo.getSommaCondizionataUnitaLocali("B00401", "B00801");

            this.valoreCalcolato = numeratore / denominatore;

            // test per valori infiniti o indefiniti
            if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato)) {
                throw new ArithmeticException();
            }

            // test sul segno
            if (valoreCalcolato < 0) {
                segno = 1;
            }
            // test sui limiti min e max
            if ((this.valoreCalcolato < min) || (this.valoreCalcolato > max)) {
                coerente = 1;
            }

        } catch (ArithmeticException ae) {
            valoreCalcolato = 0;
            calcolabile = 1;
            coerente = 1;
        }
    }

    @Override
    public String getDescrizione() {
        return "Resa dei consumi di energia elettrica";
    }

}
