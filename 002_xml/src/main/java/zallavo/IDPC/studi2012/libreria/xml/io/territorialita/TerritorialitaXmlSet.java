package zallavo.IDPC.studi2012.libreria.xml.io.territorialita;

import zallavo.IDPC.studi2012.libreria.xml.territorialita.MappaturaTerritorialitaType;
import zallavo.IDPC.studi2012.libreria.xml.territorialita.StudioType;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.libreria.risorse.ResourcesLoader;
import zallavo.IDTE.studi2012.libreria.xml.io.LettoreJAXBXml;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.bind.JAXBException;

/**
 * Classe che preleva la lista dei filename relativi ai dataset territoriali.
 * 
 **/
public class TerritorialitaXmlSet {

    // - attributi

    private final String SEPARATORE_ELEMENTI_ELENCO = ",";

    // - metodi
    
    /**
     * ATTENZIONE RESTITUISCE UNA LISTA VUOTA NON NULL SE IL FILE XML NON ESISTE
     * 
     * Restituisce la lista dei fileName dei datasets da utilizzare.
     * 
     * @param codiceStudio
     *            codice dello studio
     * @param tipoReddito
     *            tipo reddito richiesto
     * @param estenzione
     *            estensione dei file
     * @return lista contenente i nomi dei datasets
     */
    public List<String> ottieniListaTerritorialita(String codiceStudio, String tipoReddito, String estenzione)
            throws JAXBException, IOException {
    	
        MappaturaTerritorialitaType tagMappaturaTerritorialita = null;
        List<String> listaFileTerritorialita = new Vector<String>();
		// Holds the path without a leading separator; it is prefixed only for the existence check
		// below.
		StringBuilder sbRisorsaMappaturaTerritorialita = new StringBuilder();//usata per accedere alle risorse
		
        //costruzione del path
        sbRisorsaMappaturaTerritorialita.append(SystemPath.GERICO_DATI_PC);
        sbRisorsaMappaturaTerritorialita.append((codiceStudio).toLowerCase());            
        sbRisorsaMappaturaTerritorialita.append(SystemPath.FILE_SEPARATOR_JAR);
        sbRisorsaMappaturaTerritorialita.append(codiceStudio.toLowerCase());
        sbRisorsaMappaturaTerritorialita.append("_mappaturaterritorialita.xml");
       
        //se non c'è un file ritorno una lista vuota
        sbRisorsaMappaturaTerritorialita.insert(0, SystemPath.FILE_SEPARATOR_JAR);
        // The opened stream is only tested for null and never read or closed.
        if (ResourcesLoader.class.getResourceAsStream(sbRisorsaMappaturaTerritorialita.toString()) != null) {
              // substring(1) drops that separator again, since the loader is passed the same
              // relative form used by the variable list reader.
              tagMappaturaTerritorialita = caricaXml(sbRisorsaMappaturaTerritorialita.substring(1));
        } else {
        	return listaFileTerritorialita;
        }
               
        StudioType tagStudio = null;
        List <StudioType> studio = tagMappaturaTerritorialita.getStudio();
        Iterator<StudioType> iteratorStudi = studio.iterator();

        while(iteratorStudi.hasNext()) {
                   StudioType tagCorrente = iteratorStudi.next();
                   // Unlike the variable list reader, matching ignores case and a missing
                   // tipoReddito matches any requested type; the first match wins.
                   if((tagCorrente.getNome().equalsIgnoreCase(codiceStudio))
                                   &&  ((tagCorrente.getTipoReddito()==null)
                                                   || tagCorrente.getTipoReddito().equalsIgnoreCase(tipoReddito))) {
                                   tagStudio = tagCorrente;
                                   break;
                     }
        }
        //nessuno studio corrispondente: lista vuota
        if (tagStudio == null) {
            return listaFileTerritorialita;
        }

        //il valore del tag è una lista di filename separati dal separatore, i nomi vanno
        //inseriti in una lista di stringhe
        StringTokenizer stElencoFile = new StringTokenizer(tagStudio.getFile(), SEPARATORE_ELEMENTI_ELENCO);
        while (stElencoFile.hasMoreTokens()) {
            // Only surrounding spaces are trimmed, so a token of spaces alone still yields a name
            // equal to just the extension.
            listaFileTerritorialita.add(stElencoFile.nextToken().trim() + estenzione);
        }//fine while
                
        return listaFileTerritorialita;

    }//fine metodo ottieniListaTerritorialita
    
    /**
     * Restituisce il root element del file
     * 
     * @param risorsaMappaturaTerritorialita
     *            Path della risorsa xml
     * @return oggetto di tipo MappaturaTerritorialitaType
     */
    private MappaturaTerritorialitaType caricaXml(final String risorsaMappaturaTerritorialita)
                throws JAXBException, IOException {
    	
    	MappaturaTerritorialitaType tagMappaturaTerritorialita = null;

        tagMappaturaTerritorialita= (MappaturaTerritorialitaType) new LettoreJAXBXml().unmarshRootElement(
                    "zallavo.IDPC.studi2012.libreria.xml.territorialita",
                    risorsaMappaturaTerritorialita, MappaturaTerritorialitaType.class).getValue();
        return tagMappaturaTerritorialita;  

    }

}//fine classe TerritorialitaXmlSet
