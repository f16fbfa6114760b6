/*
 * Computes the index described as "Resa Giornaliera per Addetto". The constructor runs the private
 * formula named by formulaCO through reflection. formula1 divides declared fees, net of
 * third-party fees, by an evaluated sum of D fields. It then stores the quotient and the sign,
 * range and computability flags inherited from Indice.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;

import java.lang.reflect.Method;

public class ResaGior extends Indice {

    public ResaGior(Calcolo c, String formulaCO) throws Exception {

        super(c);

        // invoca per riflessione il metodo formula indicato
        Class t = Class.forName(this.getClass().toString().substring(6));
        // The line above drops the six-character "class " prefix from Class.toString() to get the
        // name Class.forName needs. getDeclaredMethod then requires formulaCO to name a
        // parameterless method declared here, or it throws NoSuchMethodException.
        Method m = t.getDeclaredMethod(formulaCO);
        m.invoke(this);

    }

    private void formula1() throws Exception {
        try
        {

            // (compensi dichiarati - compensi verso terzi) / somma dei campi da D001 a D041
            double numeratore =  CalcoliUtili.getCompensiDichiaratiG(calcolo.getPosizione()) -
            					 CalcoliUtili.getCompensiTerziG(calcolo.getPosizione());
            String espressione ="D00101+ D00201+ D00301+ D00401 + D00501 + D00601 + D00701 + D00801 + D00901 " +
                "+D01001 + D01101 + D01201 + D01301 + D01401 " +
                "+D01501 + D01601 + D01701 + D01801 + D01901 + D02001 + D02101 + D02201 + D02301 + D02401 " +
                "+ D02501 + D02601 + D02701 + D02801 + D02901 + D03001 + D03101 " +
                "+D03201 + D03301 + D03401 + D03501 + D03601 + D03701 + D03801 + D03901 + D04001 + D04101";

            double denominatore = GestisciFormule.calcolaEspressione(espressione, calcolo.getPosizione());

            // Dividing doubles by zero throws nothing: 1200/0 gives Infinity and 0/0 gives NaN.
            // The check below turns either into an ArithmeticException, so the catch zeroes the
            // value and flags it as both not computable and not coherent.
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
        return "Resa Giornaliera per Addetto";
    }


}
