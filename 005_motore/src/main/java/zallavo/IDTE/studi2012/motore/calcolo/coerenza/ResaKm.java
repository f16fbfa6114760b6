/*
 * Computes the kilometric yield index. The constructor finds one of four private formula methods
 * by name through reflection and invokes it. Each formula divides revenues, in two of them plus
 * D01401, by one or two D fields. It then sets the inherited value with its sign, range and
 * computability flags. Every formula except formula5 also marks a non-computable result as
 * incoherent.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class ResaKm extends Indice{

    public ResaKm(Calcolo c,String formulaCO) throws Exception {
        super(c);

        // invoca per riflessione il metodo formula indicato
        Class t = Class.forName(this.getClass().toString().substring(6));
        // getDeclaredMethod only sees methods declared in this class, so formulaCO must name one
        // of the formula methods; any other name throws NoSuchMethodException. An exception inside
        // the formula other than the caught ArithmeticException reaches the caller wrapped in
        // InvocationTargetException.
        Method m = t.getDeclaredMethod(formulaCO);
        m.invoke(this);
    }

    private void formula2() throws Exception {
        try
        {

             // Revenues over D01001. A zero D01001 gives Infinity, or NaN when revenues are also
             // zero, rather than an exception.
             this.valoreCalcolato = CalcoliUtili.getRicavi(calcolo.getPosizione()) / getDoubleValue("D01001");

        // test per valori infiniti o indefiniti
              if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
              {
                                          throw new ArithmeticException();
              }

          // test sul segno
              if  (valoreCalcolato < 0)
              {
                          // A negative ratio only raises the sign flag here; it also counts as
                          // incoherent only if it falls below min.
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
    private void formula3() throws Exception {
        try
        {

             // The parentheses make the whole sum D01501 + D02001 the divisor. For example,
             // revenues 9000 and D01401 1000 over 400 + 100 give 20.
             this.valoreCalcolato = (CalcoliUtili.getRicavi(calcolo.getPosizione())+getDoubleValue("D01401") )
                                                         /( getDoubleValue("D01501")+getDoubleValue("D02001"));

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

    private void formula5() throws Exception {
        try
        {

             // Same ratio as formula3, except that getRicavi2007 replaces getRicavi in the
             // numerator.
             this.valoreCalcolato = (  CalcoliUtili.getRicavi2007(calcolo.getPosizione())+getDoubleValue("D01401") )
                                                       /( getDoubleValue("D01501")+getDoubleValue("D02001"));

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
                // qui l'indice non calcolabile resta coerente
                valoreCalcolato = 0;
                calcolabile = 1;
                coerente = 0;
         }
    }

    private void formula4() throws Exception {
        try
        {

             // Revenues over D02101 alone; with revenues 9000 and D02101 300 the index is 30.
             this.valoreCalcolato = CalcoliUtili.getRicavi(calcolo.getPosizione()) / getDoubleValue("D02101") ;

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
        return "Resa chilometrica";
    }

}
