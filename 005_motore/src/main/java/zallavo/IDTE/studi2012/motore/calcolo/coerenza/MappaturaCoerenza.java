package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.libreria.xml.io.LettoreJAXBXml;
import zallavo.IDTE.studi2012.libreria.xml.normalita.formule.CodiceStudioType;
import zallavo.IDTE.studi2012.libreria.xml.normalita.formule.FormulaType;
import zallavo.IDTE.studi2012.libreria.xml.normalita.formule.FormuleIndiciNormalitaType;
import zallavo.IDTE.studi2012.libreria.xml.normalita.formule.IndiceType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

// Riceve in ingresso il codice studio del calcolo e lavora sul file
// relativo allo studio selezionato, gestendo anche gli studi Doppio Reddito.
public class MappaturaCoerenza {

    /*
     * Elemento radice del file XML di mappatura delle formule di coerenza
     */
    private FormuleIndiciNormalitaType mRootElement;

    /**
     * Crea l'istanza delle formule di coerenza per il modello di calcolo
     * relativo allo studio corrente.
     *
     * @param codiceStudio deve essere specificato il codice relativo ad uno
     * studio di settore a cui deve riferirsi il motore di calcolo.
     * @throws JAXBException
     * @throws IOException
     */
    public MappaturaCoerenza(final String codiceStudio) throws JAXBException, IOException {
        StringBuilder sbRisorsaMappaturaFormule;

        // crea il file di configurazione per il modello di calcolo corrente
        sbRisorsaMappaturaFormule = new StringBuilder();
        // Resource path: data root, then the lower-case study code as a folder, then the file
        // named after the code with the suffix "_co_mappaturaformule.xml".
        sbRisorsaMappaturaFormule.append(SystemPath.GERICO_DATI);
        sbRisorsaMappaturaFormule.append(codiceStudio.toLowerCase());
        sbRisorsaMappaturaFormule.append(SystemPath.FILE_SEPARATOR_JAR);
        sbRisorsaMappaturaFormule.append(codiceStudio.toLowerCase());
        sbRisorsaMappaturaFormule.append("_co_mappaturaformule.xml");

        mRootElement = (FormuleIndiciNormalitaType) new LettoreJAXBXml().
                unmarshRootElement("zallavo.IDTE.studi2012.libreria.xml.normalita.formule", sbRisorsaMappaturaFormule.toString(),
                FormuleIndiciNormalitaType.class).getValue();
    }

    /**
     * For dual-income studies, only indicators whose isImpresa matches the argument are returned;
     * otherwise all indicators are returned, in file order.
     */
    public String[] getElencoIndicatoriCoerenza(final boolean isImpresa) {
        List<String> listaIndicatoriPerStudio = new ArrayList<String>();

        // recupera l'elemento del file di configurazione relativo al codice studio corrente
        CodiceStudioType codStudioElement = ottieniElementoCodiceStudio();
        // ottiene la lista di indicatori di coerenza configurati sulla base del
        // codice studio della dichiarazione in esame
        for (IndiceType indice : codStudioElement.getIndice()) {

            // Compared as text: the XML values must be "true" or "false", in any case.
            if (codStudioElement.getDoppioReddito().equalsIgnoreCase("true")) {
                if (indice.getIsImpresa().equalsIgnoreCase(String.valueOf(isImpresa))) {
                    listaIndicatoriPerStudio.add(indice.getNome());
                }
            } else {
                // aggiunge il nome dell'indicatore alla lista
                listaIndicatoriPerStudio.add(indice.getNome());
            }
        }


        // crea l'array con l'elenco degli indicatori di coerenza per lo studio
        String[] elencoIndicatoriCoerenza = new String[listaIndicatoriPerStudio.size()];
        String nomeIndice;

        for (int index = 0; index < listaIndicatoriPerStudio.size(); index++) {
            nomeIndice = listaIndicatoriPerStudio.get(index);
            elencoIndicatoriCoerenza[index] = nomeIndice;
        }

        return elencoIndicatoriCoerenza;
    }

    /**
     * Returns the first formula whose model matches: "740" for natural persons, "750" otherwise.
     * isImpresa affects only which node is chosen.
     */
    public String getFormula(String nomeIndicatore, boolean isPersonaFisica, boolean isImpresa) throws Exception {
        // A name that is not configured gives null here, and the loop below then throws
        // NullPointerException rather than the descriptive exception.
        IndiceType nodoIndice = getNodoIndice(nomeIndicatore, isImpresa);

        // la formula è scelta sulla base della tipologia del contribuente relativa al modello di dichiarazione analizzato:
        // - persona fisica
        // - impresa
        for (FormulaType formulaTag : nodoIndice.getFormulaCoerenza()) {
            if (isPersonaFisica && formulaTag.getModello().equals("740")) {
                return formulaTag.getNome();
            } else if (!isPersonaFisica && formulaTag.getModello().equals("750")) {
                return formulaTag.getNome();
            }
        }

        // Reached when the indicator has no formula for the requested model.
        throw new Exception(new StringBuilder("Impossibile determinare la formula per l'indicatore ").
                append(nomeIndicatore).append(", persona fisica = ").append(isPersonaFisica).
                append(", impresa = ").append(isImpresa).toString());
    }

    /**
     * Ottiene il nodo dell'indicatore richiesto per lo studio corrente.
     *
     * @return il nodo trovato, oppure null se assente
     */
    private IndiceType getNodoIndice(String nomeIndicatore, boolean isImpresa) {
        IndiceType indiceTag;

        // recupera l'elemento del file di configurazione relativo al codice studio corrente
        CodiceStudioType codStudioElement = ottieniElementoCodiceStudio();

        // For dual-income studies, the same name can appear twice, once per value of isImpresa, so
        // the match needs both.
        if (codStudioElement.getDoppioReddito().equalsIgnoreCase("true")) {
            // ottiene la lista di indicatori di coerenza configurati sulla base del
            // codice studio della dichiarazione in esame
            for (IndiceType indice : codStudioElement.getIndice()) {
                indiceTag = indice;

                if (indiceTag.getNome().equals(nomeIndicatore) && indiceTag.getIsImpresa().equalsIgnoreCase(String.valueOf(isImpresa))) {
                    return indiceTag;
                }
            }
        } else {
            // ottiene la lista di indicatori di coerenza configurati sulla base del
            // codice studio della dichiarazione in esame
            for (IndiceType indice : codStudioElement.getIndice()) {
                indiceTag = indice;

                if (indiceTag.getNome().equals(nomeIndicatore)) {
                    return indiceTag;
                }
            }
        }

        // The first match in file order wins; a later duplicate is never returned.
        return null;

    }

    /**
     * Ottiene l'elemento del file di configurazione relativo al codice studio
     * corrente.
     */
    private CodiceStudioType ottieniElementoCodiceStudio() {
        // recupera il primo elemento "codicestudio" del file di configurazione
        return mRootElement.getCodiceStudio().get(0);
    }
}
