package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

/**
 * Coherence index for commercial-area yield, with the formula chosen by name through reflection.
 */
public class ResaSupCom extends Indice{

    public ResaSupCom(Calcolo c,String formulaCO) throws Exception {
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
            double numeratore =   CalcoliUtili.getRicavi2007(calcolo.getPosizione())+
            		(CalcoliUtili.getRicaviAggi(calcolo.getPosizione()) -   CalcoliUtili.getCvAggi(calcolo.getPosizione()));

            // superficie rapportata ai mesi di attivita'
            double denominatore =   calcolo.getSommaUnitaLocali("B00501")*calcolo.getPonderazioneMesi();

            // Numerator uses getRicavi2007 rather than getRicavi.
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
              // senza mesi di attivita' l'indice resta coerente
              if (calcolo.getPonderazioneMesi()==0)
			  {
				 // This overrides a min/max failure: with a zero month weighting the index always
				 // stays coherent.
				 coerente=0;
			  }
         }
         catch (ArithmeticException ae)
         {
                valoreCalcolato = 0;
                calcolabile = 1;
                // Zero months also gives a zero denominator, so this branch keeps the index
                // coherent even though it could not be computed.
                if (calcolo.getPonderazioneMesi()==0)
				{
				 coerente=0;
				}
                else
				{
				 coerente = 1;
				}
         }
    }


    @Override
    public String getDescrizione() {
        return "Resa delle superfici commerciali";
    }


}
