/*
 * Computes the commission earned per concluded sale negotiation: the share of revenue attributed
 * to sale activities, read as percentages in four fields, divided by the count of concluded deals.
 * formulaCO selects formula2 or formula3, which differ in the deal-count fields and in how the
 * failure branch sets coerente. Results are compared with the inherited min and max and reported
 * through valoreCalcolato and the segno, coerente and calcolabile flags.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class ProvCom extends Indice {

    public ProvCom(Calcolo calcolo, String formulaCO) throws Exception {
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
    private void formula2() throws Exception {
        try {
            // Revenue times the summed percentages over 100. Example: revenue 200000 with shares
            // 30, 20, 10 and 0 gives 200000*60/100 = 120000.
            double ricCompr = CalcoliUtili.getRicavi(calcolo.getPosizione())*
                (getDoubleValue("D00101") + getDoubleValue("D00201")+
                    getDoubleValue("D00601") + getDoubleValue("D00701"))/100;

            double tratConcl = this.getDoubleValue("D01703") +
                this.getDoubleValue("D01903");
            // With 40 concluded deals the index is 120000/40 = 3000. Zero deals gives Infinity, or
            // NaN when the share is also zero.
            this.valoreCalcolato = ricCompr / tratConcl;
            if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato<0)
                segno=1;
            if ((valoreCalcolato<min) || (valoreCalcolato>max))
                coerente=1;            
        }
        catch (ArithmeticException ae1) {
            this.valoreCalcolato=0;
            calcolabile=1;
            // In this variant every failure, whatever its cause, sets coerente to 1.
            coerente=1;            
        }
    }

    /**
     * non calcolabile<br>
     * calcolabile se nn ho trattative concluse =<code>0</code><br>
     * segnala se > <code>max</code> o < <code>min</code>
     * */
    private void formula3() throws Exception {
        try {
            double ricCompr = CalcoliUtili.getRicavi(calcolo.getPosizione())*
                (getDoubleValue("D00101") + getDoubleValue("D00201")+
                    getDoubleValue("D00601") + getDoubleValue("D00701"))/100;

            double tratConcl = this.getDoubleValue("D01603") +
                this.getDoubleValue("D01803");
            this.valoreCalcolato = ricCompr / tratConcl;
            if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato<0)
                segno=1;
            if ((valoreCalcolato<min) || (valoreCalcolato>max))
                coerente=1;
        }
        catch (ArithmeticException ae0) {
            // The share is recomputed because the try block's locals are out of scope here.
            // coerente is set to 0 only when both the share and the deal count are zero; any other
            // failure, such as a share with no deals, sets it to 1.
            double app = CalcoliUtili.getRicavi(calcolo.getPosizione())*(getDoubleValue("D00101") + getDoubleValue("D00201")+
                    getDoubleValue("D00601") + getDoubleValue("D00701"))/100;
            if (app==0.0 && (getDoubleValue("D01603") + getDoubleValue("D01803")==0.0))
                coerente=0;
            else
                coerente=1;

            this.valoreCalcolato=0;
            calcolabile=1;
        }
    }

    public String getDescrizione() {
        return "Provvigione per trattativa conclusa di compravendita";
    }
}
