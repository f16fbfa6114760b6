package zallavo.IDTE.studi2012.libreria.gerico;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public class CodiciRegioneGenerator {
	
	/**
	 * Tabella contenente i codici delle regioni in funzione del nome
	 */
	public static Hashtable<String, String> htRegioni = new Hashtable<String, String>(){ };
	
	
	/**
	 * Metodo main generico: sola interfaccia verso le routine di calcolo per i singoli studi
	 * 
	 * @param codiceStudio
	 * @param htValori
	 * @return
	 * @throws IOException
	 */
	public static String generaCodiciRegione(String codiceStudio, Hashtable<String, String> htValori) throws IOException
	{
		// Refills the table on every call; the puts overwrite identical entries, so repeated calls
		// are harmless.
		caricaHtRegioni();
		
		String codRegione = "";
		
		// Only VM05U is computed; any other study returns the empty string.
		if (codiceStudio.equalsIgnoreCase("vm05u"))
			codRegione = codiceVM05U(htValori);
		
		return codRegione;
	}
	
	
	
	/**
	 * Caricamento tabella dei codici delle regioni
	 * 
	 *
	 */
	private static void caricaHtRegioni()
	{					
		// Codes run 01 to 20 in this order; codiceVM05U subtracts 1 to index arrays of length 20,
		// so the table and array sizes must stay aligned.
		htRegioni.put("PIEMONTE", "01");
		htRegioni.put("VALLE D'AOSTA", "02");
		htRegioni.put("LOMBARDIA", "03");
		htRegioni.put("TRENTINO ALTO ADIGE", "04");
		htRegioni.put("VENETO", "05");
		htRegioni.put("FRIULI VENEZIA GIULIA", "06");
		htRegioni.put("LIGURIA", "07");
		htRegioni.put("EMILIA ROMAGNA", "08");
		htRegioni.put("TOSCANA", "09");
		htRegioni.put("UMBRIA", "10");
		htRegioni.put("MARCHE", "11");
		htRegioni.put("LAZIO", "12");
		htRegioni.put("ABRUZZO", "13");
		htRegioni.put("MOLISE", "14");
		htRegioni.put("CAMPANIA", "15");
		htRegioni.put("PUGLIA", "16");
		htRegioni.put("BASILICATA", "17");
		htRegioni.put("CALABRIA", "18");
		htRegioni.put("SICILIA", "19");
		htRegioni.put("SARDEGNA", "20");
	};
		
	
	
	/**
	 * Metodo in grado di calcolare il codice regione per il Mod. VM05U
	 * 
	 * @param htValori
	 * @return
	 * @throws IOException
	 */
	private static String codiceVM05U(Hashtable<String, String> htValori) throws IOException
	{			
		String regione = null;
					
	    double[] b13 = new double[20];
	    double[] b03 = new double[20];
	    // Regions with no rows stay at negative infinity so they never count as a maximum.
	    Arrays.fill(b13, Double.NEGATIVE_INFINITY);
	    
		int indice;
		
		// QuadriMultipli must be present and numeric, otherwise parseInt throws; it is re-read on
		// each iteration.
		for(int i = 0; i < Integer.parseInt(htValori.get("QuadriMultipli")); i++)
		{			
			String codiceCatastale = CalcoliUtili.getStringValueQuadroMultiplo("B00101", i, htValori);
			String regioneTemp = Calcolo.getRegione(codiceCatastale);
			
			// Rows whose cadastral code yields no region are skipped and add nothing to the
			// totals.
			if(regioneTemp != null)
			{				
				// A region name absent from htRegioni makes parseInt throw on null.
				indice = Integer.parseInt( htRegioni.get(regioneTemp) ) - 1;
        		      		
        		// Sums B01301 and B00301 per region across all multiple forms, so repeated regions
        		// accumulate.
        		b13[indice] = (b13[indice] == Double.NEGATIVE_INFINITY ? 0 : b13[indice]) + CalcoliUtili.getDoubleValueQuadroMultiplo("B01301", i, htValori);
        		b03[indice] = b03[indice] + CalcoliUtili.getDoubleValueQuadroMultiplo("B00301", i, htValori);
			}
		}
		
		regione = processa(b13, b03, htValori);
		
		return regione;
	}
	
	
	
	/**
	 * Funzione ausiliaria di calcolo del massimo valore tra un insieme
	 * (anche se tutti negativi)
	 * 
	 * @param valori
	 * @return
	 */
	private static double max(double[] valori)
	{
		// Starts at negative infinity, so an all-negative array yields its true maximum.
		double maggiore = Double.NEGATIVE_INFINITY;
		
		for(int i = 0; i < valori.length; i++)
			maggiore = Math.max(maggiore, valori[i]);
			
		return maggiore;
	}
	
	
	
	/**
	 * Prenderemo in considerazione la regione in cui e' stato
	 * prodotto maggiore reddito complessivo rispetto al territorio nazionale.
	 * In caso di perfetta parita' tra due regioni, si tiene conto della regione
	 * con il maggior valore del campo B00301
	 * 
	 * @param b13
	 * @param b03
	 * @param htValori
	 * @return
	 * @throws IOException
	 */
	private static String processa(double[] b13, double[] b03, Hashtable<String, String> htValori) throws IOException
	{
		String regione = null;

        int count = 0;
        int indiceRegione = -1;
        double maxPercReg    = 0;  // Massimo dei reddito
        
        Vector<Integer> regioniMaxPerc  = new Vector<Integer>(); // Regioni in cui si e' ottenuto 
        																// un maggior reddito
        maxPercReg = max(b13);
        
        // Exact double equality collects every region tied on the largest B01301 total; with no
        // rows, all 20 regions tie.
        for (int j=0; j<b13.length; j++)
        	if(b13[j] == maxPercReg)
        		regioniMaxPerc.add(j);	
        	
        if (regioniMaxPerc.size()==1) 
        {
            indiceRegione = (Integer)regioniMaxPerc.get(0);
            
            // Index j maps back to code j+1, zero-padded, e.g. index 4 gives "05".
            regione = (indiceRegione+1 <= 9) ? "0" + String.valueOf(indiceRegione+1) : String.valueOf(indiceRegione+1);
        	
        } 
        else
        {        
            // Si tiene conto della regione con il maggior valore di B00301
            count = 0;
        	double max = 0;
            double maxDef = 0;
            int    codRegione = 0;
           
            Vector<Integer> regioniMaxMq     = new Vector<Integer>();
            
            // Holds the B00301 totals of only the tied regions, to break the tie on the second
            // field.
            double[] appo = new double[regioniMaxPerc.size()];
        	int k = 0;
        	
        	for(Integer integer: regioniMaxPerc)
        		appo[k++] = b03[integer];
        	
            max = max(appo);
                       
            for (int j=0; j<regioniMaxPerc.size(); j++)
            	if (b03[((Integer)regioniMaxPerc.get(j))] == max)
            		regioniMaxMq.add((Integer)regioniMaxPerc.get(j));
                                	
            if (regioniMaxMq.size()==1)
            {
                indiceRegione = (Integer) regioniMaxMq.get(0);
                
                regione = (indiceRegione+1 <= 9) ? "0" + String.valueOf(indiceRegione+1) : String.valueOf(indiceRegione+1);
            	
            } 
            else
            {
                // Si prende la prima regione a pari merito
                // nell'ordine dei quadri multipli
                for(int i = 0; i < Integer.parseInt(htValori.get("QuadriMultipli")); i++)
                {
                	// As in codiceVM05U, rows whose cadastral code yields no region are skipped.
                	String regioneTemp = Calcolo.getRegione(CalcoliUtili.getStringValueQuadroMultiplo("B00101", i, htValori));
                	if (regioneTemp == null)
                		continue;
                	indiceRegione = Integer.parseInt( htRegioni.get(regioneTemp) ) - 1;
                			
        			if (regioniMaxMq.contains(indiceRegione))
        			{        				
        				regione = (indiceRegione+1 <= 9) ? "0" + String.valueOf(indiceRegione+1) : String.valueOf(indiceRegione+1);
        				break;
        			}        			

                }
            } // End ELSE
        } // End ELSE
        
        return regione;
	}

}
