/*
 * Adds up the anti-crisis corrections stored in one position's field table and returns their
 * total.
 */
package zallavo.IDTE.studi2012.motore.crisi.common;

import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

/**
 * Classe dei metodi comuni agli altri calcoli utili ausiliari per la componente di CRISI.
 *
 */

@SuppressWarnings("rawtypes") 
public class CalcoliUtiliCrisi  {

    
      public static double getTotaleCorrettiviAnticrisi(Hashtable posizione) throws Exception
      {
         double corr1=0,
                corr2=0,
                corr3=0,
                corr4=0;

         // Each key is read only when present, so a missing correction counts as 0 and a position
         // with none of them gives 0. For example, KACOR1=100 and KACOR3=20 with the other two
         // absent gives 120.
         if (posizione.containsKey("KACOR1")) corr1 = CalcoliUtili.getDoubleValue("KACOR1",posizione);
         if (posizione.containsKey("KACOR2")) corr2 = CalcoliUtili.getDoubleValue("KACOR2",posizione);
         if (posizione.containsKey("KACOR3")) corr3 = CalcoliUtili.getDoubleValue("KACOR3",posizione);
         if (posizione.containsKey("KACOR4")) corr4 = CalcoliUtili.getDoubleValue("KACOR4",posizione);

         return (corr1 + corr2 + corr3 + corr4);
      }

}
