/*
 * Computes the index described as "Ricarico per l'attivita' d'organizzazione" as (D00101 + D00201)
 * / (D00501 + D00601). It runs through the private formula chosen by name via reflection in the
 * constructor. Negative, out-of-range or non-computable results are flagged in fields inherited
 * from Indice.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

public class RicAttOrg extends Indice{

    public RicAttOrg(Calcolo c,String formulaCO) throws Exception {
        super(c);

        // invoca per riflessione il metodo formula indicato
        Class t = Class.forName(this.getClass().toString().substring(6));
        Method m = t.getDeclaredMethod(formulaCO);
        m.invoke(this);
    }

    private void formula1() throws Exception {
        try
        {

             // With D00101 300, D00201 100, D00501 150 and D00601 50 the index is 400 / 200 = 2.
             // Both denominator fields at zero give Infinity or NaN, and so a non-computable
             // result.
             this.valoreCalcolato = (getDoubleValue("D00101")+getDoubleValue("D00201"))/(getDoubleValue("D00501")+getDoubleValue("D00601"));

        // test per valori infiniti o indefiniti
              if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
              {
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
        return "Ricarico per l'attivita' d'organizzazione";
    }


}
