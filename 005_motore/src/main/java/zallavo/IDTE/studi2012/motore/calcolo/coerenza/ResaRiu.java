/*
 * Computes the index described as "Resa del riunito". The constructor runs the private formula
 * named by formulaCO through reflection. formula1 divides an income figure by E00501 weighted by
 * calcolo.getPonderazioneMesi(). It flags sign, out-of-range and non-computable results in the
 * inherited fields.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class ResaRiu extends Indice{

    public ResaRiu(Calcolo c,String formulaCO) throws Exception {
        super(c);

        // invoca per riflessione il metodo formula indicato
        Class t = Class.forName(this.getClass().toString().substring(6));
        Method m = t.getDeclaredMethod(formulaCO);
        m.invoke(this);

    }

    private void formula1() throws Exception {
        try
        {

            // tipo reddito 2: compensi dichiarati; altrimenti ricavi + aggi netti
            double numeratore ;
            // The income source depends on calcolo.tipoReddito. Only the value 2 selects declared
            // fees; every other value uses 2007 revenues plus aggi revenues minus aggi cost.
            if (calcolo.tipoReddito == 2) {
				numeratore = CalcoliUtili.getCompensiDichiaratiG(calcolo.getPosizione());
			} else {
				numeratore = CalcoliUtili.getRicavi2007(calcolo.getPosizione()) +
						CalcoliUtili.getRicaviAggi(calcolo.getPosizione()) -
						CalcoliUtili.getCvAggi(calcolo.getPosizione());
			}

            // With E00501 = 2 and a weighting of 0.5 the divisor is 1. A zero in either factor
            // makes the quotient infinite or NaN, which the check below turns into a
            // non-computable result.
            double denominatore =  getDoubleValue("E00501")*
            						calcolo.getPonderazioneMesi();


            this.valoreCalcolato = numeratore/denominatore;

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
        return "Resa del riunito";
    }

}
