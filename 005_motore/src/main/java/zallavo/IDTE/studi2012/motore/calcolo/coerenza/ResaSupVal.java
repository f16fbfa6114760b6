/*
 * Computes the yield of commercial surfaces measured on value added. The constructor resolves a
 * private formula by name through reflection and calls it. Each of the four formulas builds the
 * same value-added numerator and divides it by one unit-location surface total weighted by the
 * months factor. It records the value plus the sign, range and computability flags inherited from
 * Indice. The formulas differ only in the surface field summed: B00501, B00301, or B00401 for both
 * formula3 and formula4.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class ResaSupVal extends Indice{

    public ResaSupVal(Calcolo c,String formulaCO) throws Exception {
        super(c);

        // invoca per riflessione il metodo formula indicato
        Class t = Class.forName(this.getClass().toString().substring(6));
        // formulaCO must match a parameterless method declared here, such as formula1 to formula4.
        // A wrong name throws NoSuchMethodException from the constructor before any formula runs.
        Method m = t.getDeclaredMethod(formulaCO);
        m.invoke(this);

    }

    private void formula1() throws Exception {
        try
        {

      // valore aggiunto: ricavi + aggi netti - costo del venduto - costi per servizi e altri oneri
      double cvProd=Math.max(0,CalcoliUtili.getCvProd(calcolo.getPosizione()) + CalcoliUtili.getEsistenzeUltraArt93(calcolo.getPosizione())
    		  - CalcoliUtili.getRimanenzeUltraArt93(calcolo.getPosizione()));
      // cvProd, computed just above, is clamped at zero by Math.max. With getCvProd 1000,
      // getEsistenzeUltraArt93 200 and getRimanenzeUltraArt93 1500 the raw value is -300, so 0 is
      // subtracted and that combination never increases the numerator.
      double numeratore =  CalcoliUtili.getRicavi(calcolo.getPosizione())
                    + (CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-   CalcoliUtili.getCvAggi(calcolo.getPosizione())) - cvProd


                    - CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione())- CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione())
                    - CalcoliUtili.getCostoGodBeniTer(calcolo.getPosizione()) -  CalcoliUtili.getOneriDiversi(calcolo.getPosizione())
                    - CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione());


            // B00501 totals over unit locations times the months weighting. If either factor is
            // zero the quotient is infinite, or NaN when the numerator is zero too.
            double denominatore =   calcolo.getSommaUnitaLocali("B00501")*calcolo.getPonderazioneMesi();


            this.valoreCalcolato = numeratore/denominatore;

          // test per valori infiniti o indefiniti
              if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
              {
                                          // Needed because dividing doubles by zero yields
                                          // Infinity or NaN rather than throwing, so the catch
                                          // would otherwise never run for a zero divisor.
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
                            // NaN and infinities are already excluded, so only finite values reach
                            // this bound check. A value exactly equal to min or max still counts
                            // as coherent.
                            coerente = 1;
              }
         }
         catch (ArithmeticException ae)
         {
                valoreCalcolato = 0;
                calcolabile = 1;
                // A non-computable index is stored with value 0 and both flags raised, so the
                // stored value is never Infinity or NaN.
                coerente = 1;
         }
    }

    private void formula4() throws Exception {
        try
        {

      // valore aggiunto: ricavi + aggi netti - costo del venduto - costi per servizi e altri oneri
      double cvProd=Math.max(0,CalcoliUtili.getCvProd(calcolo.getPosizione()) + CalcoliUtili.getEsistenzeUltraArt93(calcolo.getPosizione())
    		  - CalcoliUtili.getRimanenzeUltraArt93(calcolo.getPosizione()));
      // Same value-added numerator as formula1; only the divisor changes.
      double numeratore =  CalcoliUtili.getRicavi(calcolo.getPosizione())
                    + (CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-   CalcoliUtili.getCvAggi(calcolo.getPosizione())) - cvProd

                    - CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione())- CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione())
                    - CalcoliUtili.getCostoGodBeniTer(calcolo.getPosizione()) -  CalcoliUtili.getOneriDiversi(calcolo.getPosizione())
                    - CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione());


            // The divisor uses B00401, the same field as formula3, so the two methods give
            // identical results.
            double denominatore =   calcolo.getSommaUnitaLocali("B00401")*calcolo.getPonderazioneMesi();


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

    private void formula2() throws Exception {
        try
        {

      // valore aggiunto: ricavi + aggi netti - costo del venduto - costi per servizi e altri oneri
      double cvProd=Math.max(0,CalcoliUtili.getCvProd(calcolo.getPosizione()) + CalcoliUtili.getEsistenzeUltraArt93(calcolo.getPosizione())
    		  - CalcoliUtili.getRimanenzeUltraArt93(calcolo.getPosizione()));
      double numeratore =  CalcoliUtili.getRicavi(calcolo.getPosizione())
                    + (  CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-   CalcoliUtili.getCvAggi(calcolo.getPosizione())) - cvProd

                    - CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione())- CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione())
                    - CalcoliUtili.getCostoGodBeniTer(calcolo.getPosizione()) -  CalcoliUtili.getOneriDiversi(calcolo.getPosizione())
                    - CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione());


            // The divisor uses the B00301 surface totals. For example, value added 60000 over a
            // total of 300 with weighting 1 gives 200.
            double denominatore =   calcolo.getSommaUnitaLocali("B00301")*calcolo.getPonderazioneMesi();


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

    private void formula3() throws Exception {
        try
        {

      // valore aggiunto: ricavi + aggi netti - costo del venduto - costi per servizi e altri oneri
      double cvProd=Math.max(0,CalcoliUtili.getCvProd(calcolo.getPosizione()) + CalcoliUtili.getEsistenzeUltraArt93(calcolo.getPosizione())
    		  - CalcoliUtili.getRimanenzeUltraArt93(calcolo.getPosizione()));
      double numeratore =  CalcoliUtili.getRicavi(calcolo.getPosizione())
                    + (  CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-   CalcoliUtili.getCvAggi(calcolo.getPosizione())) - cvProd

                    - CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione())- CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione())
                    - CalcoliUtili.getCostoGodBeniTer(calcolo.getPosizione()) -  CalcoliUtili.getOneriDiversi(calcolo.getPosizione())
                    - CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione());

            // B00401 totals weighted by months, exactly as in formula4. A weighting of 0 makes the
            // result non-computable and incoherent.
            double denominatore =   calcolo.getSommaUnitaLocali("B00401")*calcolo.getPonderazioneMesi();

            this.valoreCalcolato = numeratore/denominatore;

          // test per valori infiniti o indefiniti
              if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
              {
                                          throw new ArithmeticException();
              }

          // test sul segno
              if  (valoreCalcolato < 0)
              {
                          // The sign flag is independent of coerente: a negative value stays
                          // coherent when min lies below it.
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
        return "Resa delle superfici commerciali rispetto al valore aggiunto";
    }


}
