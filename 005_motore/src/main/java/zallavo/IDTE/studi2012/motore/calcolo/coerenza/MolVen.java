/*
 * Computes a gross operating margin percentage for the position held by the Calcolo, using one of
 * thirteen private formula variants chosen by name at construction time. The constructor resolves
 * the method named by formulaCO through reflection and invokes it once; the chosen method fills
 * the inherited valoreCalcolato and may set segno, coerente and calcolabile. Every variant follows
 * the same pattern: it builds a numerator from revenue minus cost items read through CalcoliUtili,
 * multiplies by 100, divides by a revenue base, then classifies the result against the inherited
 * min and max bounds. getDescrizione picks a label from the study code on its own.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class MolVen extends Indice {

    /**
     * Costruttore della classe
     * @param calcolo
     * @param formulaCO 
     */
    public MolVen(Calcolo calcolo, String formulaCO) throws Exception {
        // super(calcolo) must run first: the formula invoked below reads calcolo, min and max, so
        // they must already be set when the reflective call happens.
        super(calcolo);

        //DISOLLAZIONE DELEGATA DEL METODO CORRETTO DA SVOLGERE
        Class classe = Class.forName(this.getClass().toString().substring(6));
        // getDeclaredMethod also finds private methods, but only those declared directly on that
        // class with no parameters; a formulaCO that names none of them throws
        // NoSuchMethodException out of the constructor.
        Method metodo = classe.getDeclaredMethod (formulaCO);
        // Any exception other than the ArithmeticException each formula catches itself reaches the
        // caller wrapped in InvocationTargetException.
        metodo.invoke(this);
    } // end costruttore

     /**
      * Value added minus calcolaAbbattimentoF12, as a percentage of revenue: with value added 400,
      * abatement 100 and revenue 1000, (400-100)*100/1000 gives 30.
      */
     private void formula1_740() throws Exception {
        try {
         // The abatement is subtracted before the *100, and the multiplication comes before the
         // division, so the result is already a percentage.
         valoreCalcolato = (CalcoliUtili.getValoreAggiunto(calcolo.getPosizione())
                            - CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione()))*100 / CalcoliUtili.getRicavi(calcolo.getPosizione());
          // Dividing doubles by zero revenue yields Infinity, or NaN when the numerator is also 0,
          // instead of throwing, so this test raises the exception that routes the case to the
          // fallback below.
          if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
              throw new ArithmeticException();
          // segno records a negative margin; the range test still runs afterwards, so a negative
          // value can set both flags.
          if (valoreCalcolato<0)
             this.segno = 1;
          // A value exactly equal to min or max passes; only values strictly outside the range set
          // coerente to 1.
          if (valoreCalcolato<min || valoreCalcolato>max)
            this.coerente = 1;
        } // end try
        catch (ArithmeticException ae) {
         // Fallback for an uncomputable ratio: the value is forced to 0 and both calcolabile and
         // coerente are set to 1, while segno is left as it was.
         this.valoreCalcolato = 0;
         this.calcolabile = 1;
         this.coerente = 1;
        } // end catch arithmetic
     } // end formula1_740

     /**
      * Like formula1_740, but the D04301 input value is added to both numerator and denominator.
      * For example, value added 400, D04301 200, abatement 100 and revenue 1000 give
      * (400+200-100)*100/1200, about 41.67.
      */
     private void formula2_740() throws Exception {
        try {
         // getDoubleValue("D04301") is read twice, once for each side of the fraction.
         valoreCalcolato = (CalcoliUtili.getValoreAggiunto(calcolo.getPosizione())
                            +this.getDoubleValue("D04301")
                            - CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione()))*100 
                        / (CalcoliUtili.getRicavi(calcolo.getPosizione())
                           +this.getDoubleValue("D04301"));
          if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
              throw new ArithmeticException();
          if (valoreCalcolato<0)
             this.segno = 1;
          if (valoreCalcolato<min || valoreCalcolato>max)
            this.coerente = 1;
        } // end try
        catch (ArithmeticException ae) {
         this.valoreCalcolato = 0;
         this.calcolabile = 1;
         this.coerente = 1;
        } // end catch arithmetic
     } // end formula2_740

     /**
      * Same shape as formula1_740 but based on getValoreAggiunto2005 instead of getValoreAggiunto.
      */
     private void formula3_740() throws Exception {
        try {
           valoreCalcolato = (CalcoliUtili.getValoreAggiunto2005(calcolo.getPosizione())
                              - CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione()))*100 
                                / CalcoliUtili.getRicavi(calcolo.getPosizione());
          if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
              throw new ArithmeticException();
          if (valoreCalcolato<0)
             this.segno = 1;
          if (valoreCalcolato<min || valoreCalcolato>max)
            this.coerente = 1;
        } // end try
        catch (ArithmeticException ae) {
         this.valoreCalcolato = 0;
         this.calcolabile = 1;
         this.coerente = 1;
        } // end catch arithmetic
     } // end formula3_740

      /**
       * Revenue minus getCvCond, purchased services, getCostoProduzioneServizi and the F12
       * abatement, over revenue; getRicavi is called separately for the numerator and the
       * denominator.
       */
      private void formula4_740() throws Exception {
        try {
           valoreCalcolato = (CalcoliUtili.getRicavi(calcolo.getPosizione())
                              - CalcoliUtili.getCvCond(calcolo.getPosizione())
                              - CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione())
                              - CalcoliUtili.getCostoProduzioneServizi(calcolo.getPosizione())
                              - CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione()))*100 / CalcoliUtili.getRicavi(calcolo.getPosizione());
          if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
              throw new ArithmeticException();
          if (valoreCalcolato<0)
             this.segno = 1;
          if (valoreCalcolato<min || valoreCalcolato>max)
            this.coerente = 1;
        } // end try
        catch (ArithmeticException ae) {
         this.valoreCalcolato = 0;
         this.calcolabile = 1;
         this.coerente = 1;
        } // end catch arithmetic
     } // end formula4_740

     /**
      * Reads each component once into a local before combining them; speseLavDip holds the result
      * of calcolaAbbattimentoF12. Revenue 1000, cvProdCond 300, services 150, other costs 50 and
      * abatement 100 give (1000-600)*100/1000 = 40.
      */
     private void formula5_740() throws Exception {
        try {
           double ricavi = CalcoliUtili.getRicavi(calcolo.getPosizione());
           double cvProdCond = CalcoliUtili.getCvProdCond(calcolo.getPosizione());
           double speseAcqSer = CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione());
           double speseLavDip=CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione());
           double altriCostiServ = CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione());
           double numeratore=(ricavi-cvProdCond-speseAcqSer
                                 -altriCostiServ-speseLavDip)*100;
           // The same ricavi value is used as the numerator base, so zero revenue gives NaN or
           // Infinity here.
           valoreCalcolato = numeratore / ricavi;
          if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
              throw new ArithmeticException();
          if (valoreCalcolato<0)
             this.segno = 1;
          if (valoreCalcolato<min || valoreCalcolato>max)
            this.coerente = 1;
        } // end try
        catch (ArithmeticException ae) {
         this.valoreCalcolato = 0;
         this.calcolabile = 1;
         this.coerente = 1;
        } // end catch arithmetic
     } // end formula5_740

     /**
      * Extends formula4_740 by also subtracting getAltriCostiServizi.
      */
     private void formula6_740() throws Exception {
        try {
           valoreCalcolato = (CalcoliUtili.getRicavi(calcolo.getPosizione())
                              - CalcoliUtili.getCvCond(calcolo.getPosizione())
                              - CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione())
                              - CalcoliUtili.getCostoProduzioneServizi(calcolo.getPosizione())
                              - CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione())
                              - CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione()))*100 / CalcoliUtili.getRicavi(calcolo.getPosizione());
          if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
              throw new ArithmeticException();
          if (valoreCalcolato<0)
             this.segno = 1;
          if (valoreCalcolato<min || valoreCalcolato>max)
            this.coerente = 1;
        } // end try
        catch (ArithmeticException ae) {
         this.valoreCalcolato = 0;
         this.calcolabile = 1;
         this.coerente = 1;
        } // end catch arithmetic
     } // end formula6_740

     /**
      * Subtracts the summed costs in one step; the arithmetic matches formula5_740 apart from the
      * order of additions, so revenue 1000 and costs totalling 600 give 40.
      */
     private void formula7_740() throws Exception {
        try {
           // ricavi is read once and used for both the numerator and the denominator.
           double ricavi = CalcoliUtili.getRicavi(calcolo.getPosizione());
           double num = (ricavi-(CalcoliUtili.getCvProdCond(calcolo.getPosizione())
                                 + CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione())
                                 + CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione())
                                 + CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione()))
                        )*100;
           valoreCalcolato = num / ricavi;
          if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
              throw new ArithmeticException();
          if (valoreCalcolato<0)
             this.segno = 1;
          if (valoreCalcolato<min || valoreCalcolato>max)
            this.coerente = 1;
        } // end try
        catch (ArithmeticException ae) {
         this.valoreCalcolato = 0;
         this.calcolabile = 1;
         this.coerente = 1;
        } // end catch arithmetic
     } // end formula7_740

     /**
      * Performs exactly the same calculation as formula6_740.
      */
     private void formula8_740() throws Exception {
        try {
           valoreCalcolato = (CalcoliUtili.getRicavi(calcolo.getPosizione())
                              - CalcoliUtili.getCvCond(calcolo.getPosizione())
                              - CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione())
                              - CalcoliUtili.getCostoProduzioneServizi(calcolo.getPosizione())
                              - CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione())
                              - CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione()))*100 / CalcoliUtili.getRicavi(calcolo.getPosizione());
          if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
              throw new ArithmeticException();
          if (valoreCalcolato<0)
             this.segno = 1;
          if (valoreCalcolato<min || valoreCalcolato>max)
            this.coerente = 1;
        } // end try
        catch (ArithmeticException ae) {
         this.valoreCalcolato = 0;
         this.calcolabile = 1;
         this.coerente = 1;
        } // end catch arithmetic
     } // end formula8_740

      /**
       * getValoreAggiunto2007 minus getSpeseLavDip, over revenue plus net aggi (getRicaviAggi
       * minus getCvAggi); for example, 500 minus 200 over 1000+50 gives 30000/1050, about 28.57.
       */
      private void formula9_740() throws Exception {
        try {
           // getSpeseLavDip is subtracted directly here, whereas most other variants subtract
           // calcolaAbbattimentoF12.
           double numeratore = (CalcoliUtili.getValoreAggiunto2007(calcolo.getPosizione())
                              - CalcoliUtili.getSpeseLavDip(calcolo.getPosizione()))*100;
           double denominatore = CalcoliUtili.getRicavi(calcolo.getPosizione())
                                 +(CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-CalcoliUtili.getCvAggi(calcolo.getPosizione()));
           valoreCalcolato = numeratore/denominatore;
            if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato<0)
               this.segno = 1;
            if (valoreCalcolato<min || valoreCalcolato>max)
              this.coerente = 1;
        } // end try
        catch (ArithmeticException ae) {
         this.valoreCalcolato = 0;
         this.calcolabile = 1;
         this.coerente = 1;
        } // end catch arithmetic
     } // end formula9_740

     /**
      * Same computation as MolRicVen.formula1: revenue plus net aggi, less the clamped cvProd and
      * six further cost items, as a percentage of revenue plus net aggi.
      */
     private void formula10_740() throws Exception {
        try {
            // Negative getCvProdDeltaArt93 values are clamped to 0, so a value of -50 does not
            // raise the margin by 50.
            double cvProd = Math.max(0, CalcoliUtili.getCvProdDeltaArt93(calcolo.getPosizione()));
            double numeratore = (CalcoliUtili.getRicavi(calcolo.getPosizione())
                                 +(CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-CalcoliUtili.getCvAggi(calcolo.getPosizione()))
                                 -cvProd
                                 -CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione())
                                 -CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione())-CalcoliUtili.getCostoGodBeniTer(calcolo.getPosizione())
                                 - CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione())
                                 -CalcoliUtili.getOneriDiversi(calcolo.getPosizione())
                                 -CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione()))*100;
           // The denominator repeats the revenue-plus-net-aggi part of the numerator, so net aggi
           // of -1000 against revenue 1000 makes it 0 and sends the case to the fallback.
           double denominatore = CalcoliUtili.getRicavi(calcolo.getPosizione())
                                 +(CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-CalcoliUtili.getCvAggi(calcolo.getPosizione()));
           valoreCalcolato = numeratore/denominatore;

            if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
                throw new ArithmeticException();
            if (valoreCalcolato<0)
               this.segno = 1;
            if (valoreCalcolato<min || valoreCalcolato>max)
              this.coerente = 1;
        } // end try
        catch (ArithmeticException ae) {
         this.valoreCalcolato = 0;
         this.calcolabile = 1;
         this.coerente = 1;
        } // end catch arithmetic
     } // end formula10_740

     /**
      * Uses getRicavi2007 as revenue and groups six cost items into costi, with spsDip as a
      * separate term. Revenue 1000, aggi 50, costi 700 and spsDip 100 give (1050-800)*100/1050,
      * about 23.81.
      */
     private void formula11_740() throws Exception {
            try {
                double ricavi=CalcoliUtili.getRicavi2007(calcolo.getPosizione());
                // aggi is net of getCvAggi and enters both the numerator and the denominator.
                double aggi=CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-CalcoliUtili.getCvAggi(calcolo.getPosizione());
                double costi=CalcoliUtili.getCvProdCondDeltaArt93(calcolo.getPosizione())+
                             CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione())+
                             CalcoliUtili.getCeServiziEuroMax(calcolo.getPosizione())+
                             CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione())+CalcoliUtili.getCostoGodBeniTer(calcolo.getPosizione())+
                             CalcoliUtili.getOneriDiversi(calcolo.getPosizione());
                double spsDip=CalcoliUtili.getCeSpsDipEuro(calcolo.getPosizione());

                double numeratore = (ricavi+aggi-(costi+spsDip))*100;
                double denominatore=ricavi+aggi;
                valoreCalcolato=numeratore/denominatore;
                if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
                throw new ArithmeticException();
                if (valoreCalcolato<0)
                this.segno = 1;
                if (valoreCalcolato<min || valoreCalcolato>max)
                this.coerente = 1;

            } // end try
            catch (ArithmeticException ae) {
                this.valoreCalcolato = 0;
                this.calcolabile = 1;
                this.coerente = 1;
            } // end catch arithmetic
     } // end formula11_740

      /**
       * Identical computation to formula11_740.
       */
      private void formula12_740() throws Exception {
            try {
                double ricavi=CalcoliUtili.getRicavi2007(calcolo.getPosizione());
                double aggi=CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-CalcoliUtili.getCvAggi(calcolo.getPosizione());
                double costi=CalcoliUtili.getCvProdCondDeltaArt93(calcolo.getPosizione())+
                             CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione())+
                             CalcoliUtili.getCeServiziEuroMax(calcolo.getPosizione())+
                             CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione())+CalcoliUtili.getCostoGodBeniTer(calcolo.getPosizione())+
                             CalcoliUtili.getOneriDiversi(calcolo.getPosizione());
                double spsDip=CalcoliUtili.getCeSpsDipEuro(calcolo.getPosizione());

                double numeratore = (ricavi+aggi-(costi+spsDip))*100;
                double denominatore=ricavi+aggi;
                valoreCalcolato=numeratore/denominatore;
                if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
                throw new ArithmeticException();
                if (valoreCalcolato<0)
                this.segno = 1;
                if (valoreCalcolato<min || valoreCalcolato>max)
                this.coerente = 1;

            } // end try
            catch (ArithmeticException ae) {
                this.valoreCalcolato = 0;
                this.calcolabile = 1;
                this.coerente = 1;
            } // end catch arithmetic
     } // end formula12_740

      /**
       * Differs from formula11_740 only in taking spsDip from getCeSpsDipEuroMax instead of
       * getCeSpsDipEuro.
       */
      private void formula13_740() throws Exception {
            try {
                double ricavi=CalcoliUtili.getRicavi2007(calcolo.getPosizione());
                double aggi=CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-CalcoliUtili.getCvAggi(calcolo.getPosizione());
                double costi=CalcoliUtili.getCvProdCondDeltaArt93(calcolo.getPosizione())+
                             CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione())+
                             CalcoliUtili.getCeServiziEuroMax(calcolo.getPosizione())+
                             CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione())+CalcoliUtili.getCostoGodBeniTer(calcolo.getPosizione())+
                             CalcoliUtili.getOneriDiversi(calcolo.getPosizione());
                double spsDip=CalcoliUtili.getCeSpsDipEuroMax(calcolo.getPosizione());

                double numeratore = (ricavi+aggi-(costi+spsDip))*100;
                double denominatore=ricavi+aggi;
                valoreCalcolato=numeratore/denominatore;
                if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
                throw new ArithmeticException();
                if (valoreCalcolato<0)
                this.segno = 1;
                if (valoreCalcolato<min || valoreCalcolato>max)
                this.coerente = 1;

            } // end try
            catch (ArithmeticException ae) {
                this.valoreCalcolato = 0;
                this.calcolabile = 1;
                this.coerente = 1;
            } // end catch arithmetic
     } // end formula13_740


    /**
     * Fornisce la descrizione del metodo per calcolare l'indice di coerenza
     * @return descrizione
     */
    @Override
    public String getDescrizione() {
        // Study codes whose label becomes the incidence wording; this list is consulted only when
        // the code is not UG89U.
        String[] studiConUlterioreDescr = {"UD39U","UD40U","UD41U","UD42U","UD43U","UD44U","UD45U","UD46U","UD49U"
                                         ,"VD03U","VD04A","VD04B","VD06U","VD07A","VD07B","VD08U","VD09A","VD09B"
                                         ,"VD10U","VD12U","VD13U","VD14U","VD16U","VD18U","VD19U","VD20U","VD21U"
                                         ,"VD24U","VD26U","VD27U","VD28U","VD32U","VD33U","VD34U","VD35U","VD38U","VD47U"};
        // Default label, kept for any study code that matches neither test below.
        String descr="Margine operativo lordo sulle vendite";
        // UG89U is tested first and case-insensitively, so it wins even if added to the list.
        // getCodiceStudio must not be null here, because equalsIgnoreCase is called on it.
        if (calcolo.getCodiceStudio().equalsIgnoreCase("UG89U"))
            descr="Margine operativo lordo sui ricavi";
        else if (CodiciStudio.CodiciStudioService.ricercaCodStudio(calcolo.getCodiceStudio(), studiConUlterioreDescr))
            descr="Incidenza del Margine operativo lordo sui ricavi";
        return descr;
    } // end metodo getDescrizione
} // end classe
