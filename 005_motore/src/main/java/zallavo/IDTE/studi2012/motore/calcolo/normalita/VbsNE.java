package zallavo.IDTE.studi2012.motore.calcolo.normalita;

import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.normalita.caricamento.vbsne.benistrumentali.CaricatoreBeniStrumentali;
import zallavo.IDTE.studi2012.motore.calcolo.normalita.caricamento.vbsne.benistrumentali.classico.CaricatoreBeniStrumentaliClassico;
import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.NumeroAddetti2;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;
import zallavo.IDTE.studi2012.resources.caricamento.generici.CaricatoreCodiceStudioClusterListaDoubleCsvClassico;
import zallavo.IDTE.studi2012.resources.codecs.generici.Valore;
import zallavo.IDTE.studi2012.resources.codecs.generici.codicestudioclustervalori.CodiceStudioClusterListaDoubleCsvResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Bean per indice di normalita' VBSNE
 */
public class VbsNE extends IndiceNormalitaNE {

    /**
     * CodiceStudio: Elenco codici beni strumentali
     */
    public static final String METADATA_VBSNE_ELENCO_CODICI_BENI_STRUMENTALI_FILENAME = 
        "metadata.ine.vbsne.elenco_codici_beni_strumentali.filename";
    public static final String METADATA_VBSNE_ELENCO_CODICI_BENI_STRUMENTALI_CODECNAME = 
        "metadata.ine.vbsne.elenco_codici_beni_strumentali.codecname";

    /**
     * CodiceStudio: Tabella VBS_PER_ADDETTO_NORMALE_DI_RIF
     */
    public static final String METADATA_VBSNE_TABELLA_VBS_PER_ADDETTO_NORMALE_DI_RIF_FILENAME = 
        "metadata.ine.vbsne.tabella_vbs_per_addetto_normale_di_riferimento.filename";
    public static final String METADATA_VBSNE_TABELLA_VBS_PER_ADDETTO_NORMALE_DI_RIF_CODECNAME = 
        "metadata.ine.vbsne.tabella_vbs_per_addetto_normale_di_riferimento.codecname";

    /**
     * CodiceStudio: Tabella COEFF_DETERMINAZIONE_MR
     */
    public static final String METADATA_VBSNE_TABELLA_COEFF_DETERMINAZIONE_MR_FILENAME = 
        "metadata.ine.vbsne.tabella_coefficienti_determinazione_maggior_ricavi_compensi.filename";
    public static final String METADATA_VBSNE_TABELLA_COEFF_DETERMINAZIONE_MR_CODECNAME = 
        "metadata.ine.vbsne.tabella_coefficienti_determinazione_maggior_ricavi_compensi.codecname";

    /**
     * Costanti per primo tipo di valorizzazione caricamento tabelle
     */
    public static final String METADATA_VBSNE_ELENCO_CODICI_BENI_STRUMENTALI_CODEC_CLASSICO_VALUE = 
        "CaricatoreBeniStrumentaliClassico";
    /**
     * Both numeric tables share the same classic loader name, so one value validates either
     * table's codec metadata.
     */
    public static final String METADATA_VBSNE_TABELLA_VBS_PER_ADDETTO_NORMALE_DI_RIF_CODEC_CLASSICO_VALUE = 
        "CaricatoreCodiceStudioClusterListaDoubleCsvClassico";
    public static final String METADATA_VBSNE_TABELLA_COEFF_DETERMINAZIONE_MR_CODEC_CLASSICO_VALUE = 
        "CaricatoreCodiceStudioClusterListaDoubleCsvClassico";

    /**
     * Somma beni strumentali
     */
    private double mBeniStrumentali;

    /**
     * Valore beni strumentali
     */
    private double mValoreBeniStrumentali;

    /**
     * All parameters are passed unchanged to IndiceNormalitaNE. Nothing is loaded here, so missing
     * metadata only surfaces when the formulas run.
     */
    public VbsNE(
            String codiceIndice, 
            String descrizione, 
            Calcolo calcolo,
            Hashtable<String, String> hashcampi, 
            double sommaParzialeMaggiorRicavi,
            MaggiorRicavo beanMaggiorRicavo, 
            String formulaCA, 
            String formulaCO, 
            String formulaMR,
            double minimoSogliaVentile,
            double massimoSogliaVentile,
            double indRiferimento,
            double coeffMR,
            double pondMesi,
            int progressivoIndicatore,
            boolean mRSeCalcolabile,
            boolean normaleSeIndeterminato,
            boolean normaleSeNonCalcolabile, 
            HashMap<String, String> mappaMetaDati
            ) throws ClassNotFoundException, Exception {
        super(codiceIndice, descrizione, calcolo, hashcampi, 
                sommaParzialeMaggiorRicavi, beanMaggiorRicavo, formulaCA, 
                formulaCO, formulaMR, minimoSogliaVentile, massimoSogliaVentile, 
                indRiferimento, coeffMR, pondMesi,
                progressivoIndicatore,
                mRSeCalcolabile, normaleSeIndeterminato, normaleSeNonCalcolabile, 
                mappaMetaDati);
    }

    @Override
    public void valorizzaProprieta() throws Exception {
        // caricamento lista codici campi
        List<String> listaCampiBS = caricaListaCampiBeniStrumentali();

        // valorizzazione proprieta'
        mBeniStrumentali = 0;
        // The sum is reset before the loop, so calling this method again does not add to an
        // earlier total.
        for (String codiceCampoBS : listaCampiBS) {
            mBeniStrumentali += CalcoliUtili.getDoubleValue(codiceCampoBS, hashcampi);
        }
    }
    
    protected void formulaCA01_740() throws Exception {
        // Both CA formulas set the field that formulaCO01_740 compares with zero, as well as the
        // computed value.
        mValoreBeniStrumentali = CalcoliUtili.getStock(hashcampi);
        this.valoreCalcolato = mValoreBeniStrumentali;
    }

    protected void formulaCA02_740() throws Exception {
        mValoreBeniStrumentali = CalcoliUtili.getValBeniStrumMobG(hashcampi);
        this.valoreCalcolato = mValoreBeniStrumentali;
    }

    protected void formulaCO01_740() throws Exception {
        // coerente is 1 only when the declared assets add up to more than zero but the computed
        // value is exactly zero. This reads state left by valorizzaProprieta and by the CA
        // formula, so both must run first. Otherwise the value is still 0 and only the sum
        // decides.
        if(mBeniStrumentali > 0
                && mValoreBeniStrumentali == 0)
            this.coerente = 1;
        else
            this.coerente = 0;
    }

    /**
     * Computes the normal value of instrumental assets and the higher revenue. Cluster
     * probabilities weight two per-cluster tables, and both tables are read with the same cluster
     * count.
     */
    protected void formulaMR01_740() throws Exception {
        // COD_CLUSTER
        Vector<Double> probabilita = calcolaProbabilitaAppartenenzaCluster();

        // Tabella: VBS_PER_ADDETTO_NORMALE_DI_RIF
        List<Double> terzo_q_vbs_add = caricaListaValoriTabelle(
                probabilita.size(), 
                METADATA_VBSNE_TABELLA_VBS_PER_ADDETTO_NORMALE_DI_RIF_CODEC_CLASSICO_VALUE, 
                METADATA_VBSNE_TABELLA_VBS_PER_ADDETTO_NORMALE_DI_RIF_CODECNAME, 
                METADATA_VBSNE_TABELLA_VBS_PER_ADDETTO_NORMALE_DI_RIF_FILENAME);

        // Addetti
        NumeroAddetti2 numeroAddetti = new NumeroAddetti2();
        double  Addetti = numeroAddetti.calcolaPerNormalita(calcolo, false);

        // NumeroDiMesiDiSvolgimentoDellAttivita: mesi attivita 
        double  NumeroDiMesiDiSvolgimentoDellAttivita = calcolo.getPonderazioneMesi();

        // KNN_ADD
        if (Addetti < NumeroDiMesiDiSvolgimentoDellAttivita)
            Addetti = NumeroDiMesiDiSvolgimentoDellAttivita;
        // KNNADD is written after the adjustment above, so it holds the employee count actually
        // used for VBS_NORM.
        hashcampi.put("KNNADD", MetodiUtili.trasformaComeDaSpecifica(
                11, 
                Addetti, 
                2));

        // VBS_ADD_VAL_RIFERIMENTO
        double VBS_ADD_VAL_RIFERIMENTO = 0;
        // This is a probability-weighted sum over clusters. With probabilities 0.7 and 0.3 and
        // table values 10000 and 20000, it gives 7000 + 6000 = 13000.
        for (int index = 0; index < probabilita.size(); index++) {
            VBS_ADD_VAL_RIFERIMENTO += probabilita.get(index)
                    * terzo_q_vbs_add.get(index);
        }
        // The per-employee value is rounded with 0 as the second argument before it is multiplied
        // by the employees. Moving the rounding after the product would change VBS_NORM.
        VBS_ADD_VAL_RIFERIMENTO = CalcoliUtili.roundSas8(
                VBS_ADD_VAL_RIFERIMENTO, 0);

        // VBS_NORM
        double VBS_NORM = VBS_ADD_VAL_RIFERIMENTO * Addetti;
        VBS_NORM = CalcoliUtili.roundSas8(
                VBS_NORM, 0);
        // The threshold stores the per-employee reference value, while valoreNormale stores the
        // total for all employees. For example, 13000 per employee with 1.5 employees gives 19500.
        this.sogliaRiferimento = VBS_ADD_VAL_RIFERIMENTO;
        this.valoreNormale = VBS_NORM;

        // Tabella: COEFFICIENTI_DETERMINAZIONE_MR
        List<Double> coeff_determ_vbs = caricaListaValoriTabelle(
                probabilita.size(), 
                METADATA_VBSNE_TABELLA_COEFF_DETERMINAZIONE_MR_CODEC_CLASSICO_VALUE, 
                METADATA_VBSNE_TABELLA_COEFF_DETERMINAZIONE_MR_CODECNAME, 
                METADATA_VBSNE_TABELLA_COEFF_DETERMINAZIONE_MR_FILENAME);

        // COEFF_DETERM_VBS
        double COEFF_DETERM_VBS = 0;
        for (int index = 0; index < probabilita.size(); index++) {
            COEFF_DETERM_VBS += probabilita.get(index)
                    * coeff_determ_vbs.get(index);
        }
        // The coefficient is rounded with 4 as the second argument, while the amounts use 0.
        COEFF_DETERM_VBS = CalcoliUtili.roundSas8(
                COEFF_DETERM_VBS, 4);

        // MAGG_RIC_VBS
        double MAGG_RIC_VBS = VBS_NORM * COEFF_DETERM_VBS;
        this.coeffMR = COEFF_DETERM_VBS;
        // The product uses VBS_NORM as already rounded. Rounding is applied again to the final
        // amount.
        this.maggiorRicavo = CalcoliUtili.roundSas8(
                MAGG_RIC_VBS, 0);
    }

    /**
     * Same steps as formulaMR01_740. The only difference is how a zero employee count is replaced.
     */
    protected void formulaMR02_740() throws Exception {
        // COD_CLUSTER
        Vector<Double> probabilita = calcolaProbabilitaAppartenenzaCluster();

        // Tabella: VBS_PER_ADDETTO_NORMALE_DI_RIF
        List<Double> terzo_q_vbs_add = caricaListaValoriTabelle(
                probabilita.size(), 
                METADATA_VBSNE_TABELLA_VBS_PER_ADDETTO_NORMALE_DI_RIF_CODEC_CLASSICO_VALUE, 
                METADATA_VBSNE_TABELLA_VBS_PER_ADDETTO_NORMALE_DI_RIF_CODECNAME, 
                METADATA_VBSNE_TABELLA_VBS_PER_ADDETTO_NORMALE_DI_RIF_FILENAME);

        // Addetti
        NumeroAddetti2 numeroAddetti = new NumeroAddetti2();        
        double  Addetti = numeroAddetti.calcolaPerNormalita(calcolo, false);

        // NumeroDiMesiDiSvolgimentoDellAttivita: mesi attivita 
        if (0 == Addetti) {
            double NumeroDiMesiDiSvolgimentoDellAttivita = calcolo.getPonderazioneMesi(); 
            Addetti = NumeroDiMesiDiSvolgimentoDellAttivita;
        }

        // KNN_ADD
        hashcampi.put("KNNADD", MetodiUtili.trasformaComeDaSpecifica(
                11, 
                Addetti, 
                2));

        // VBS_ADD_VAL_RIFERIMENTO
        double VBS_ADD_VAL_RIFERIMENTO = 0;
        for (int index = 0; index < probabilita.size(); index++) {
            VBS_ADD_VAL_RIFERIMENTO += probabilita.get(index)
                    * terzo_q_vbs_add.get(index);
        }
        VBS_ADD_VAL_RIFERIMENTO = CalcoliUtili.roundSas8(
                VBS_ADD_VAL_RIFERIMENTO, 0);

        // VBS_NORM
        double VBS_NORM = VBS_ADD_VAL_RIFERIMENTO * Addetti;
        VBS_NORM = CalcoliUtili.roundSas8(
                VBS_NORM, 0);
        this.sogliaRiferimento = VBS_ADD_VAL_RIFERIMENTO;
        this.valoreNormale = VBS_NORM;

        // Tabella: COEFFICIENTI_DETERMINAZIONE_MR
        List<Double> coeff_determ_vbs = caricaListaValoriTabelle(
                probabilita.size(), 
                METADATA_VBSNE_TABELLA_COEFF_DETERMINAZIONE_MR_CODEC_CLASSICO_VALUE, 
                METADATA_VBSNE_TABELLA_COEFF_DETERMINAZIONE_MR_CODECNAME, 
                METADATA_VBSNE_TABELLA_COEFF_DETERMINAZIONE_MR_FILENAME);

        // COEFF_DETERM_VBS
        double COEFF_DETERM_VBS = 0;
        for (int index = 0; index < probabilita.size(); index++) {
            COEFF_DETERM_VBS += probabilita.get(index)
                    * coeff_determ_vbs.get(index);
        }
        COEFF_DETERM_VBS = CalcoliUtili.roundSas8(
                COEFF_DETERM_VBS, 4);

        // MAGG_RIC_VBS
        double MAGG_RIC_VBS = VBS_NORM * COEFF_DETERM_VBS;
        this.coeffMR = COEFF_DETERM_VBS;
        this.maggiorRicavo = CalcoliUtili.roundSas8(
                MAGG_RIC_VBS, 0);
    }

    /**
     * Carica dalla tabella dei metadati e valorizza la lista
     * dei codici dei campi appartenenti ai beni strumentali da utilizzare in normalita'
     * @return lista codici campi dei beni strumentali
     * @throws CaricatoreRisorsaException
     */
    private List<String> caricaListaCampiBeniStrumentali() throws CaricatoreRisorsaException {
        // caricamento lista codici campi
        String codecname = mappaMetaDati.
                get(METADATA_VBSNE_ELENCO_CODICI_BENI_STRUMENTALI_CODECNAME);
        CaricatoreBeniStrumentali caricatoreBS = null;
        // Any failure while creating the loader, including an unexpected loader name, reaches the
        // caller as CaricatoreRisorsaException.
        try {
            caricatoreBS = creaIstanzaCaricatoreBeniStrumentali(codecname);
        } catch (Exception e) {
            throw new CaricatoreRisorsaException(e);
        }

        // lista codici campi
        List<String> listaCampi = caricatoreBS.caricaCodiciCampoBeniStrumentali();
        return listaCampi;
    }

    /**
     * Carica e valorizza la lista dei valori della tabella indicata dal
     * metadato contenuto in metadataCodecname.
     * La lista restituita sara' ordinata in base al cluster. L'elemento
     * della lista in posizione index si riferisce al cluster index + 1.
     * Se non e' presente un valore relativo a un cluster, si assegna
     * il valore 0.
     * @param numeroCluster numero cluster (lunghezza lista finale)
     * @param metadataCodecClassicoValue valore che indica l'utilizzo del 
     *        caricatore classico relativo alla tabella
     * @param metadataCodecname metadato che contiene il nome del 
     *        caricatore della tabella
     * @param metadataFilename metadato che contiene il nome del file da caricare
     * @return lista ordinata in base al cluster dei valori della tabella
     * @throws CaricatoreRisorsaException 
     */
    private List<Double> caricaListaValoriTabelle(
            int numeroCluster, 
            String metadataCodecClassicoValue, 
            String metadataCodecname, 
            String metadataFilename) throws CaricatoreRisorsaException {
        // caricamento lista valori come lista di beans
        CaricatoreCodiceStudioClusterListaDoubleCsvClassico caricatore = null;
        // Loader creation errors, such as an unexpected codec name or a missing region or study
        // code, are wrapped as CaricatoreRisorsaException.
        try {
            caricatore = creaIstanzaCaricatoreListaValoriTabelle(
                    metadataCodecClassicoValue, 
                    metadataCodecname, 
                    metadataFilename);
        } catch (Exception e) {
            throw new CaricatoreRisorsaException(e);
        }
        List<CodiceStudioClusterListaDoubleCsvResult> listaCaricata = 
            caricatore.carica();

        // mappa da cluster (chiave) a bean
        Map<Integer, CodiceStudioClusterListaDoubleCsvResult> mappa = 
            new HashMap<Integer, CodiceStudioClusterListaDoubleCsvResult>();
        for (CodiceStudioClusterListaDoubleCsvResult elemento : listaCaricata) {
            int cluster = elemento.getCluster();
            // If the file has the same cluster twice, the later row replaces the earlier one.
            mappa.put(cluster, elemento);
        }

        // lista ordinata in base al cluster di valori della tabella
        List<Double> lista = new ArrayList<Double>();
        // Positions are filled for clusters 1 to numeroCluster in order, so position index holds
        // cluster index + 1. Clusters missing from the file give 0, and clusters outside that
        // range are dropped. The result always has exactly numeroCluster entries, which the
        // weighting loops in the MR formulas rely on.
        for (int index = 1; index < numeroCluster + 1; index++) {
            CodiceStudioClusterListaDoubleCsvResult elemento = mappa.get(index);
            if (elemento == null)
                lista.add(0d);
            else {
                // Only the first value of each row is used. The rest of the row's list is ignored.
                double valore = ((Valore) elemento.getListaValori().get(0)).getValore();
                lista.add(valore);
            }
        }

        // lista di valori della tabella
        return lista;
    }

    /**
     * Crea una istanza del caricatore della lista di beni strumentali 
     * di tipo indicato dal parametro: se non e' un nome previsto lancia
     * una IllegalArgumentException
     * @param codecname nome caricatore da istanziare
     * @return caricatore della lista di beni strumentali creato
     * @throws Exception 
     */
    private CaricatoreBeniStrumentali creaIstanzaCaricatoreBeniStrumentali(
            String codecname) throws Exception {
        // creazione istanza caricatore
        if (codecname != null
                && !METADATA_VBSNE_ELENCO_CODICI_BENI_STRUMENTALI_CODEC_CLASSICO_VALUE
                .equals(codecname)) // codec non previsto
            throw new IllegalArgumentException(
                    "Caricatore beni strumentali non previsto: " + codecname);

        // The study code for the asset list comes from the input fields, not from the metadata.
        String codiceStudio = hashcampi.get("CodiceStudio");
        String filename = mappaMetaDati.
                get(METADATA_VBSNE_ELENCO_CODICI_BENI_STRUMENTALI_FILENAME);
        return new CaricatoreBeniStrumentaliClassico(codiceStudio, filename);
    }

    /**
     * Crea una istanza del caricatore di una lista di valori di tabelle
     * di tipo indicato dal primo parametro.
     * Se il caricatore non e' quello indicato dal primo parametro,
     * viene lanciata una IllegalArgumentException.
     * Se e' indicata una regione, il nome del file si legge dalla
     * mappaMetaDati nel metadato metadataFilename seguito da
     * ".regione<cod_regione>".
     * @param metadataCodecClassicoValue tipo di caricatore della lista di valori
     * @param metadataCodecname metadato che contiene il nome del 
     *        caricatore della tabella
     * @param metadataFilename metadato che contiene il nome del file da caricare
     * @return caricatore della lista di valori di tabelle di tipo indicato
     * @throws Exception 
     */
    private CaricatoreCodiceStudioClusterListaDoubleCsvClassico 
    creaIstanzaCaricatoreListaValoriTabelle(
            String metadataCodecClassicoValue, 
            String metadataCodecname, 
            String metadataFilename) throws Exception {
        // creazione istanza caricatore

        // verifica validita' codec
        String codecname = mappaMetaDati.
                get(metadataCodecname);
        // A missing codec metadata value is accepted, and the classic loader is then used. Only a
        // present and different name is rejected.
        if (codecname != null
                && !metadataCodecClassicoValue.equals(codecname)) // codec non previsto
            throw new IllegalArgumentException(
                    "Caricatore ListaValoriTabelle non previsto: " + codecname);

        // codice studio
        String codiceStudio = hashcampi.get("CodiceStudio");

        // codice regione di residenza
        String codiceRegione = calcolo.getCodiceRegione();

        // file da caricare
        if (!codiceRegione.equals("")) { // regione di residenza indicata
            // With a region, only the suffixed key is looked up. For example, the key becomes
            // "<key>.regione05", and the key without the suffix is not used as a fallback.
            StringBuilder sbMetadataFilename = new StringBuilder();
            sbMetadataFilename.append(metadataFilename);
            sbMetadataFilename.append(".regione");
            sbMetadataFilename.append(codiceRegione);
            metadataFilename = sbMetadataFilename.toString();
        }
        String filename = mappaMetaDati.
                get(metadataFilename);

        String name = creaNomeRisorsa(
                codiceStudio, codiceRegione, filename);
        // The tables are read as CSV with ";" as separator.
        return new CaricatoreCodiceStudioClusterListaDoubleCsvClassico(";", name);
    }

    /**
     * Ritorna il nome della risorsa dati indicato dai parametri:
     * GERICO_DATI + codiceStudio (minuscolo) + separatore + filename.
     * Se il codice della regione di residenza e' indicato, prima del file
     * si aggiunge la cartella <codiceRegione>_<codiceStudio minuscolo>.
     * @param codiceStudio codice dello studio corrente
     * @param codiceRegione codice regione di residenza (puo' essere ""
     *        se non e' indicata)
     * @param filename nome del file da caricare
     * @return nome risorsa dati
     */
    private String creaNomeRisorsa(
            String codiceStudio, 
            String codiceRegione, 
            String filename) {
        String name;
        // The study code must not be null. For study "XY", region "05" and file "t.csv", the name
        // is GERICO_DATI + "xy" + separator + "05_xy" + separator + "t.csv".
        String codiceStudioLowerCase = codiceStudio.toLowerCase();
        StringBuilder sbFilePath = new StringBuilder();
        sbFilePath.append(SystemPath.GERICO_DATI);
        sbFilePath.append(codiceStudioLowerCase);
        sbFilePath.append(SystemPath.FILE_SEPARATOR_JAR);
        // The region folder combines the region code with the lower-case study code, and the same
        // JAR separator is used after it.
        if (!codiceRegione.equals("")) { // regione di residenza indicata
            sbFilePath.append(codiceRegione);
            sbFilePath.append("_");
            sbFilePath.append(codiceStudioLowerCase);
            sbFilePath.append(SystemPath.FILE_SEPARATOR_JAR);
        }
        sbFilePath.append(filename);
        name = sbFilePath.toString();
        return name;
    }

    /**
     * @return the mValoreBeniStrumentali
     */
    public double getmValoreBeniStrumentali() {
        return mValoreBeniStrumentali;
    }

}
