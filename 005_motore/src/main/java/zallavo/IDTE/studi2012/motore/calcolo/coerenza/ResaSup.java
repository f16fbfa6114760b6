/*
 * Computes the surface yield index. Reflection in the constructor runs the private formula named
 * by formulaCO. formula1 divides revenues plus net aggi by the weighted sum of surface fields. It
 * then sets the inherited value and its sign, range and computability flags.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class ResaSup extends Indice{

    public ResaSup(Calcolo c,String formulaCO) throws Exception {
        super(c);

        // invoca per riflessione il metodo formula indicato
        Class t = Class.forName(this.getClass().toString().substring(6));
        Method m = t.getDeclaredMethod(formulaCO);
        m.invoke(this);
    }

    private void formula1() throws Exception {
        try
        {

            // ricavi + (ricavi da aggi - costo del venduto da aggi)
            double numeratore =  CalcoliUtili.getRicavi(calcolo.getPosizione())+
            		(CalcoliUtili.getRicaviAggi(calcolo.getPosizione()) -   CalcoliUtili.getCvAggi(calcolo.getPosizione()));

            // somma delle superfici, rapportata ai mesi di attivita'
            double denominatore =    (calcolo.getSommaUnitaLocali("B00401")+calcolo.getSommaUnitaLocali("B00501")+
            		calcolo.getSommaUnitaLocali("B00601")+ calcolo.getSommaUnitaLocali("B00701")+ getDoubleValue("B14101")+getDoubleValue("B14201")+ getDoubleValue("B14301"))
            		* calcolo.getPonderazioneMesi();


            // The weighting multiplies the whole sum of the four unit-location totals and B14101
            // to B14301. For example, surfaces totalling 200 with weight 0.5 give a divisor of
            // 100, so revenues of 50000 yield 500.
            this.valoreCalcolato = numeratore/denominatore;

          // test per valori infiniti o indefiniti
              if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
              {
                                          // Needed because double division by zero returns
                                          // Infinity or NaN instead of throwing.
                                          throw new ArithmeticException();
              }

          // test sul segno
              if  (valoreCalcolato < 0)
              {
                          segno = 1;
              }
          // test sui limiti min e max
              if ((this.valoreCalcolato < min) || (this.valoreCalcolato > max))
              {
                            coerente = 1;
              }
         }
         catch (ArithmeticException ae)
         {
                valoreCalcolato = 0;
                calcolabile = 1;
                coerente = 1;
         }
    }


    @Override
    public String getDescrizione() {
        return "Resa delle superfici";
    }


}
