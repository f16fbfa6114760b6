/*
 * Computes an operating-margin-on-sales percentage for the position held by the Calcolo: the
 * constructor picks a private formula method by the name passed in and runs it through reflection.
 * That method writes the result and the segno, coerente and calcolabile flags into inherited
 * fields.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class MolRicVen extends Indice {

    /**
     * Costruttore della classe
     * @param calcolo
     * @param formulaCO 
     */
    public MolRicVen(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);

        //DISOLLAZIONE DELEGATA DEL METODO CORRETTO DA SVOLGERE
        Class classe = Class.forName(this.getClass().toString().substring(6));
        Method metodo = classe.getDeclaredMethod (formulaCO);
        metodo.invoke(this);
     } // end costruttore

      private void formula1() throws Exception {
        try {
           // Negative values are clamped to 0 so they cannot raise the margin; for example, -50
           // becomes 0.
           double cvProd = Math.max(0, CalcoliUtili.getCvProdDeltaArt93(calcolo.getPosizione()));
           double numeratore = (CalcoliUtili.getRicavi(calcolo.getPosizione())
                                 +(CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-CalcoliUtili.getCvAggi(calcolo.getPosizione()))
                                 -cvProd
                                 -CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione())
                                 -CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione())
                                 -CalcoliUtili.getCostoGodBeniTer(calcolo.getPosizione())
                                 - CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione())
                                 -CalcoliUtili.getOneriDiversi(calcolo.getPosizione())
                                 -CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione()))*100;
           double denominatore = CalcoliUtili.getRicavi(calcolo.getPosizione())
                                 +(CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-CalcoliUtili.getCvAggi(calcolo.getPosizione()));
           valoreCalcolato = numeratore/denominatore;
           // Double division by zero does not throw, so NaN (0/0) and Infinity (x/0) are turned
           // into an ArithmeticException to reach the fallback below.
           if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
              throw new ArithmeticException();
          if (valoreCalcolato<0)
             this.segno = 1;
          if (valoreCalcolato<min || valoreCalcolato>max)
            this.coerente = 1;
        } // end try
        catch (ArithmeticException ae) {
         // Uncomputable result: the value becomes 0 and both flags are set to 1.
         this.valoreCalcolato = 0;
         this.calcolabile = 1;
         this.coerente = 1;
        } // end catch arithmetic
     } // end formula1

    /**
     * Fornisce la descrizione del metodo per calcolare l'indice di coerenza
     * @return descrizione
     */
    @Override
    public String getDescrizione() {
        return "Margine operativo lordo sulle vendite (in %)";
    } // end metodo getDescrizione
} // end classe
