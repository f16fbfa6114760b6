package zallavo.IDTE.studi2012.libreria.gerico;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

public class CodiciRegionali {
    private static HashMap<String, String> htMappaturaCampiRegionePerStudio = null; // Mappatura tra ciascuno studio e il campo
                                                                                    // che implementa il codice Regione
                                                                                    // (es. UG69U: D00A01_NEW)
    private static HashMap<String, String> htMappaturaCampiRegioneConCodiceGericoModel = null;   // Mappatura tra ciascuno studio e il campo
                                                                                                   // del modello che implementa il codice Regione
                                                                                                  // (es. UG69U: D00901)

    /**
     * Metodo che carica la mappatura tra campi relativi alla Regione per ogni studio che li implementa
     */
    private static void inizializzaMappaturaCampiRegionePerStudio()
    {    	        	
    	// Both maps are built together, so a call through either getter fills both; the null check
    	// is not synchronized, so concurrent first calls may each rebuild them.
    	htMappaturaCampiRegionePerStudio = new HashMap<String, String>();
    	
    	// Only UG69U has a region field; every other study yields null and falls back to
    	// generation.
    	htMappaturaCampiRegionePerStudio.put("UG69U", "D00A01_NEW");
    	
    	htMappaturaCampiRegioneConCodiceGericoModel = new HashMap<String, String>();
    	htMappaturaCampiRegioneConCodiceGericoModel.put("UG69U", "D00901");
    	
    }
    
    
    
    /**
     * Metodo in grado di restituire il nome del campo del GNS richiesto per lo studio
     * passato in input, che implementa il codice Regione di riquadro. Se lo studio
     * non lo implementa, restituisce null
     * 
     * @param codiceStudio
     * @return il nome del campo del quadro D o B che implementa il codice regionale di riquadro
     */
    public static String getCodiceCampoRegione(String codiceStudio)
    {
    	// Lazy initialisation on first use; later calls reuse the same maps.
    	if(htMappaturaCampiRegionePerStudio == null)
    	{
    		inizializzaMappaturaCampiRegionePerStudio();
    	}            
           
        if(htMappaturaCampiRegionePerStudio.containsKey(codiceStudio))
        	return htMappaturaCampiRegionePerStudio.get(codiceStudio);        
        
        return null;
    }
    
    
    /**
     * Metodo in grado di restituire il nome del campo del GNS del modello richiesto per lo studio
     * passato in input, che implementa il codice Regione di riquadro. Se lo studio
     * non lo implementa, restituisce null
     * 
     * @param codiceStudio
     * @return il nome del campo del quadro D o B che implementa il codice regionale di riquadro
     */
    public static String getCodiceCampoRegioneDaModello(String codiceStudio)
    {
    	if(htMappaturaCampiRegioneConCodiceGericoModel == null)
    	{
    		inizializzaMappaturaCampiRegionePerStudio();
    	}            
           
        if(htMappaturaCampiRegioneConCodiceGericoModel.containsKey(codiceStudio))
        	return htMappaturaCampiRegioneConCodiceGericoModel.get(codiceStudio);        
        
        return null;
    }
    
    
        
    /**
     * Metodo in grado di restituire per lo studio richiesto il valore del campo
     * che implementa il codice regionale di riquadro
     * 
     * @return il codice regionale del riquadro
     * @throws IOException
     */
    public static String getValoreCodiceRegione(String codiceStudio, Hashtable<String, String> ht) throws IOException
    {
    	String codice;
    	
    	// The field name is looked up again on each use; it must be present in ht for the stored
    	// value to be used.
    	if(getCodiceCampoRegione(codiceStudio) != null && ht.containsKey(getCodiceCampoRegione(codiceStudio)))
    	{
    		// Throws NumberFormatException if the stored value is not an integer.
    		int i = Integer.parseInt(ht.get(getCodiceCampoRegione(codiceStudio)));
    		
    		// Pads to two digits, e.g. 3 becomes "03" and 12 stays "12"; a negative value is not
    		// padded.
    		codice = (i < 10) ? "0".concat(Integer.toString(i)) : Integer.toString(i);
    		
    		return codice;
    	}
    	
    	// Se il codice regionale non e' stato inviato (oppure non e' implementato dal GNTpuntuale) allora lo si genera
    	return CodiciRegioneGenerator.generaCodiciRegione(codiceStudio, ht);
    }
    
    
    
    /**
     * Metodo in grado di restituire per lo studio richiesto il valore numerico del campo
     * che implementa il codice regionale di riquadro
     * 
     * @return il codice regionale del riquadro, oppure 0 se non presente
     */
    public static int getValoreCodiceRegione1Byte(String codiceStudio, Hashtable<String, String> ht)
    {
    	// Same lookup as getValoreCodiceRegione but without padding or generation; 0 means no
    	// value was found.
    	if(getCodiceCampoRegione(codiceStudio) != null && ht.containsKey(getCodiceCampoRegione(codiceStudio)))
    	{
    		int i = Integer.parseInt(ht.get(getCodiceCampoRegione(codiceStudio)));
    		
    		return i;
    	}
    	
    	return 0;
    }
    

}
