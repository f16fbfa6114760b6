package zallavo.IDPC.studi2012.libreria.xml.io.esito.elencovar;

import zallavo.IDPC.studi2012.libreria.xml.esito.elencovar.CodiceStudioType;
import zallavo.IDPC.studi2012.libreria.xml.esito.elencovar.ElencoType;
import zallavo.IDPC.studi2012.libreria.xml.esito.elencovar.VariabileType;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.libreria.xml.io.LettoreJAXBXml;

import java.io.IOException;
import java.util.Vector;

import javax.xml.bind.JAXBException;

/**
 * Implementa un lettore dell'xml contenente l'elenco delle variabili all'interno del
 * jar del singolo studio.
 * 
 **/
public class LettoreXmlElencoVar {

    /**
     * Compared case-sensitively against the tipo attribute; "AD" would be rejected.
     */
    private final String                       DESCRIZIONE_AD         = "ad";
    private final String                       DESCRIZIONE_RE         = "reg";

    /**
     * Overwritten by the constructor argument, which may be null; null never matches a regione
     * attribute.
     */
    private String                             codiceRegione          = "";
    private String                             tipoReddito            = "";
    private Object                             rootElement;

    private Vector<VariabileType>              variabiliAD;
    private Vector<VariabileType>              variabiliRegressione;

    /**
     * Costruttore.
     * 
     * @param codiceStudio
     *            stringa contenente il nome dello studio
     * @param codiceRegione
     *            eventuale codice regione richiesto
     * @param tipoReddito
     *            eventuale tipo reddito richiesto
     */
    public LettoreXmlElencoVar(final String codiceStudio, final String codiceRegione, final String tipoReddito)
            throws JAXBException, IOException, Exception {

        // These two fields must be set before valorizzaElenchiDelleVariabili runs, because the
        // entry lookup compares against them.
        this.codiceRegione = codiceRegione;
        this.tipoReddito = tipoReddito;

        this.variabiliAD = new Vector<VariabileType>();
        this.variabiliRegressione = new Vector<VariabileType>();

        // Order matters: the root element must be loaded before the lists are filled, otherwise
        // the lookup would cast a null root.
        this.valorizzaRootElement(codiceStudio);
        this.valorizzaElenchiDelleVariabili(codiceStudio);

    }

    /**
     * Carica e parsifica l'xml delle variabili, se tentare di caricare il file
     * xml contenente l'elenco delle variabili fallisce vuol dire che la risorsa
     * non è presente nel jar e viene lanciata un'eccezione.
     * 
     * @throws JAXBException
     * @throws IOException
     */
    private void valorizzaRootElement(final String codiceStudio) throws JAXBException, IOException {

        StringBuilder sbRisorsaElencoVariabili;

        sbRisorsaElencoVariabili = new StringBuilder();

        // determinare il path dell'xml delle variabili
        sbRisorsaElencoVariabili.append(SystemPath.GERICO_DATI_PC);

        // Lower-casing makes the resource path independent of the code's case, while the later
        // name match is case-sensitive.
        sbRisorsaElencoVariabili.append(codiceStudio.toLowerCase());

        sbRisorsaElencoVariabili.append(SystemPath.FILE_SEPARATOR_JAR);
        sbRisorsaElencoVariabili.append(codiceStudio.toLowerCase());

        sbRisorsaElencoVariabili.append("_elencovariabili.xml");
        // caricare l'xml
        rootElement = new LettoreJAXBXml().unmarshRootElement(
                "zallavo.IDPC.studi2012.libreria.xml.esito.elencovar", sbRisorsaElencoVariabili.toString(),
                ElencoType.class).getValue();

    }

    /**
     * Imposta l'elemento descritto dal tag CodiceStudio da leggere in base al
     * codice dello studio e all'eventuale codice regione
     * 
     * @param codiceStudio
     *            stringa che indica lo studio da elaborare
     * @return elemento tag codice Studio
     */
    private CodiceStudioType ottieniElementoCodiceStudio(final String codiceStudio) {

        CodiceStudioType codiceStudioType = null;
        boolean isStudioStandard = false;
        // These flags are declared outside the loop, so once set by one matching entry they stay
        // set for the ones after it.
        boolean isStudioDoppioRedditoCheCercavo = false;
        boolean isStudioCalcoloRegionaleCheCercavo = false;
        boolean isStudioDoppioRedditoConCalcoloRegionaleCheCercavo = false;
        String codiceRegioneDaTag = "", codiceRedditoDaTag = "";
        // enumerare tutti i tag codice studio e setto quello che cerco
        for (CodiceStudioType element : ((ElencoType) rootElement).getCodiceStudio()) {

            // A null nome attribute here would throw a NullPointerException; the comparison is
            // exact and case-sensitive.
            if (element.getNome().equals(codiceStudio)) {
                codiceRegioneDaTag = element.getRegione();
                codiceRedditoDaTag = element.getTipoReddito();
                // controllo se lo studio corrente é uno studio standard.
                if ((codiceRedditoDaTag == null) && (codiceRegioneDaTag == null)) {
                    isStudioStandard = true;
                }
                // controllo se lo studio é doppio reddito
                if ((codiceRedditoDaTag != null) && codiceRedditoDaTag.equals(tipoReddito)) {
                    isStudioDoppioRedditoCheCercavo = true;
                }
                // controllo se è uno studio con calcolo regionale
                if ((codiceRegioneDaTag != null) && codiceRegioneDaTag.equals(codiceRegione)) {
                    isStudioCalcoloRegionaleCheCercavo = true;
                }
                // controllo se è uno studio calcolo regionale con doppio redd
                if (isStudioCalcoloRegionaleCheCercavo && isStudioDoppioRedditoCheCercavo) {
                    isStudioDoppioRedditoConCalcoloRegionaleCheCercavo = true;
                }
                // è uno studio standard oppure doppio reddito con calcolo
                // regionale.
                if (isStudioStandard || isStudioDoppioRedditoConCalcoloRegionaleCheCercavo) {
                    // The first qualifying entry in document order wins, so XML order decides
                    // between several matches.
                    codiceStudioType = element;
                    break;
                }
                // è uno studio doppio reddito o calcolo regionale.
                else if ((isStudioDoppioRedditoCheCercavo) || (isStudioCalcoloRegionaleCheCercavo)) {
                    codiceStudioType = element;
                    break;
                }
            }

        }

        // Null when no entry qualifies, for example when it has a regione that differs and no
        // matching tipoReddito.
        return codiceStudioType;

    }

    /**
     * 
     * Valorizza gli elenchi delle variabili AD e delle variabili di Regressione
     * del tag "CodiceStudio" selezionato.
     * 
     * @param codiceStudio
     * @throws Exception
     */
    private void valorizzaElenchiDelleVariabili(final String codiceStudio) throws Exception {

        // A null result makes the loop below throw NullPointerException, so an unmatched study
        // fails construction.
        CodiceStudioType elementoCodiceStudio = ottieniElementoCodiceStudio(codiceStudio);

        for (VariabileType variabile : elementoCodiceStudio.getVariabile()) {

            if (variabile.getTipo().equals(DESCRIZIONE_AD)) {
                variabiliAD.addElement(variabile);
            } else if (variabile.getTipo().equals(DESCRIZIONE_RE)) {
                variabiliRegressione.addElement(variabile);
            } else {
                // Any value other than "ad" or "reg" aborts the whole load; variables added before
                // it stay in the partially filled vectors.
                throw new Exception("Valore dell'attributo \"tipo\" dell'elemento \"Variabile\" non valido");
            }

        }

    }

    /**
     * @return vettore contenente le variabili AD
     */
    public Vector<VariabileType> getVariabiliAD() {
        // The internal vector itself is returned, so changes by callers alter the state of this
        // reader.
        return variabiliAD;
    }

    /**
     * @return vettore contenente le variabili di Regressione
     */
    public Vector<VariabileType> getVariabiliRegressione() {
        return variabiliRegressione;
    }

}
