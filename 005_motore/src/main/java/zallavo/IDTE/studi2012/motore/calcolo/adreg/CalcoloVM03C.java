/*
 * Builds the input vectors for one group of street-vendor businesses from a position map of field
 * codes. getAD turns goods-range totals, percentages and day counts into a 28-value discriminant
 * vector, and getRegressione turns costs, staff counts, territorial clusters and income
 * differentials into a 17-value regression vector. The other methods supply the 25 group labels
 * and the loader, calculation and scorporo modules the base Calcolo works with. Both vector
 * builders recompute settMercHT at their start, so that field is scratch state shared between
 * them. getRegressione also writes three territorial cluster values into the model as a side
 * effect.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * settMercHT is reassigned at the start of both getAD and getRegressione, so neither method
 * depends on the other having run first.
 */
public class CalcoloVM03C extends Calcolo {
    // lavoro temporaneo
    Hashtable settMercHT;

    /**
     * The position map is passed unchanged to Calcolo's constructor, and any exception that
     * constructor throws propagates to the caller.
     */
    public CalcoloVM03C(Hashtable posizione) throws Exception {
        super(posizione);
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        // Holds 25 labels and is rebuilt on every call. The array order is the group order, so
        // inserting a label shifts the index of every later group.
        String des[] = {
                "Ambulanti con offerta prevalente di giochi, giocattoli e articoli per bambini, che operano per lo più a posteggio fisso",
                "Ambulanti con attività per lo più itinerante",
                "Ambulanti con offerta prevalente di bigiotteria, con attività per lo più itinerante",
                "Ambulanti con offerta prevalente di mobili e accessori d'arredo per lo più usati",
                "Ambulanti con offerta prevalente di bigiotteria, che operano per lo più a posteggio fisso",
                "Ambulanti con offerta prevalente di prodotti di igiene per la casa e per la persona, con attività per lo più itinerante",
                "Ambulanti con offerta prevalente di articoli di cartoleria e per ufficio",
                "Ambulanti con offerta prevalente di souvenir e articoli turistici",
                "Ambulanti con offerta prevalente di mobili e accessori d'arredo, con attività per lo più itinerante",
                "Ambulanti con offerta prevalente di ricambi e accessori auto/moto",
                "Ambulanti con offerta prevalente di prodotti di igiene per la casa e per la persona, che operano per lo più a posteggio fisso",
                "Ambulanti con offerta prevalente di coltelleria, posaterie, stoviglie in metallo, attrezzi per la cucina e cristallerie e vasellame, che operano per lo più a posteggio fisso",
                "Ambulanti con offerta prevalente di animali vivi, articoli e accessori per animali, con attività per lo più itinerante",
                "Ambulanti con offerta prevalente di oggetti antichi",
                "Ambulanti con offerta prevalente di ferramenta, utensili e bricolage",
                "Ambulanti con offerta prevalente di articoli vari per la casa e l'ufficio e complementi d'arredo",
                "Ambulanti ubicati per lo più in prossimità di edifici religiosi meta di pellegrinaggio, di siti archeologici, monumenti o altri luoghi di interesse nazionale, con offerta prevalente di souvenir e articoli turistici",
                "Ambulanti con offerta prevalente di giochi, giocattoli e articoli per bambini, con attività per lo più itinerante",
                "Ambulanti con offerta prevalente di libri, fumetti e altre pubblicazioni per lo più usati",
                "Ambulanti che operano per lo più a posteggio fisso",
                "Ambulanti con offerta prevalente di cosmesi di trattamento e decorativa",
                "Ambulanti con offerta prevalente di coltelleria, posaterie, stoviglie in metallo, attrezzi per la cucina e cristallerie e vasellame, con attività per lo più itinerante",
                "Ambulanti con offerta prevalente di libri, fumetti e altre pubblicazioni",
                "Ambulanti con offerta prevalente di animali vivi, articoli e accessori per animali, che operano per lo più a posteggio fisso",
                "Ambulanti con offerta prevalente di mobili e accessori d'arredo, che operano per lo più a posteggio fisso"};

        return des;
    }

    @Override
    public Vector getAD() throws Exception {
        // Every range total read below comes from this freshly computed table.
        settMercHT = sommaVarCode("VM03C");
        // Creo un vector
        Vector vettAD = new Vector();
        // A value's only identity is its index in the returned vector, so reordering or adding an
        // element shifts every later position. Many elements are a sommaSetMerc range total scaled
        // by a percentage field: for example, a total of 80 with D01301 at 25 gives 80*25/100 =
        // 20.
        vettAD.addElement((new Double(
                (sommaSetMerc(settMercHT, 242, 242) * getDoubleValue("D01301")) / 100)));
        vettAD.addElement(getDoubleValue("D01701"));
        vettAD.addElement((new Double(
                (sommaSetMerc(settMercHT, 344, 344) * getDoubleValue("D01801")) / 100)));
        // Kept in a local because element 14 reuses it. With a range total of 40 and D00601 at 50,
        // it is 20.
        double MERCE_W_ANTICHI_P = (sommaSetMerc(settMercHT, 106, 106) * getDoubleValue("D00601")) / 100;
        vettAD.addElement(MERCE_W_ANTICHI_P);
        vettAD.addElement((new Double(
                (sommaSetMerc(settMercHT, 124, 125) * getDoubleValue("D00701")) / 100)));
        vettAD.addElement((new Double(
                (sommaSetMerc(settMercHT, 261, 261) * getDoubleValue("D01401")) / 100)));
        vettAD.addElement((new Double(
                (sommaSetMerc(settMercHT, 281, 282) * getDoubleValue("D01501")) / 100)));
        // Adds the two ranges on either side of code 106, which is element 3 on its own, and
        // applies the same D00601 percentage.
        vettAD.addElement((new Double((sommaSetMerc(settMercHT, 104, 105) + sommaSetMerc(settMercHT, 107, 108)) * getDoubleValue("D00601") / 100)));
        vettAD.addElement(getDoubleValue("D01601"));
        vettAD.addElement(getDoubleValue("D01201"));
        vettAD.addElement(getDoubleValue("D00901"));
        // Here the division by 100 is applied after boxing, but auto-unboxing gives the same value
        // as the other percentage elements.
        vettAD.addElement((new Double(sommaSetMerc(settMercHT, 101, 103) * getDoubleValue("D00601"))) / 100);
        vettAD.addElement((new Double(
                (sommaSetMerc(settMercHT, 262, 262) * getDoubleValue("D01401")) / 100)));
        vettAD.addElement(getDoubleValue("D01101"));
        // Scales D04201 by the share left after MERCE_W_ANTICHI_P. With D04201 at 30 and that
        // value at 20, the result is 30*80/100 = 24.
        vettAD.addElement(getDoubleValue("D04201") * (100 - MERCE_W_ANTICHI_P) / 100);
        double QB_CUM_GIORNI_ITINER = 0;
        double sommaGiorniBassi = 0;
        double sommaGiorniAlti = 0;
        // getUnitaLocaliCompilate is called again for the bound on each iteration. Each unit's
        // B00401 value goes into exactly one of the two sums, split at 12: values 5, 12 and 30
        // give 5 below and 42 at or above.
        for (int i = 0; i < getUnitaLocaliCompilate(new String[]{"B00101"}); i++) {
            if (getDoubleValueQuadroMultiplo("B00401", i) < 12) {
                sommaGiorniBassi += getDoubleValueQuadroMultiplo("B00401", i);
            } else {
                sommaGiorniAlti += getDoubleValueQuadroMultiplo("B00401", i);
            }
        }

        // Only the below-12 days join B08201 and B08301 here. The days at or above 12 are appended
        // separately as element 21.
        QB_CUM_GIORNI_ITINER = sommaGiorniBassi + getDoubleValue("B08201") + getDoubleValue("B08301");

        vettAD.addElement(QB_CUM_GIORNI_ITINER);
        vettAD.addElement((new Double(sommaSetMerc(settMercHT, 301, 306))));
        // Element 17 is 1.0 when any of the three fields equals exactly 1, and 0.0 otherwise.
        if (getDoubleValue("D04501") == 1 || getDoubleValue("D04601") == 1 || getDoubleValue("D04701") == 1)
            vettAD.addElement(1.0);
        else
            vettAD.addElement(0.0);
        vettAD.addElement((new Double(sommaSetMerc(settMercHT, 321, 323))));
        vettAD.addElement((new Double(sommaSetMerc(settMercHT, 161, 168))));
        vettAD.addElement(getDoubleValue("D01901"));
        vettAD.addElement(sommaGiorniAlti);
        vettAD.addElement((new Double(sommaSetMerc(settMercHT, 201, 204))));
        vettAD.addElement((new Double(
                (sommaSetMerc(settMercHT, 241, 241) * getDoubleValue("D01301")) / 100)));
        vettAD.addElement((new Double(
                (sommaSetMerc(settMercHT, 283, 283) * getDoubleValue("D01501")) / 100)));
        // As with element 7, the two ranges skip code 344, which already forms element 2.
        vettAD.addElement((new Double((sommaSetMerc(settMercHT, 341, 343) + sommaSetMerc(settMercHT, 345, 349)) * getDoubleValue("D01801") / 100)));
        vettAD.addElement((new Double(sommaSetMerc(settMercHT, 221, 227))));
        vettAD.addElement((new Double(
                (sommaSetMerc(settMercHT, 121, 123) * getDoubleValue("D00701")) / 100)));
        return vettAD;
    }

    @Override
    public Vector getRegressione() throws Exception {
        // Recomputed here too, so getRegressione works even if getAD was never called.
        settMercHT = sommaVarCode("VM03C");
        Vector vettREG = new Vector();
        // The same month weighting also scales element 16.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        double CVPROD_POS_EURO = 0;
        // A KNNUCV value of "-1", in any case, selects the figure CalcoliUtili derives from the
        // position instead of the raw field. A missing key falls through to getDoubleValue. The
        // cast expects the stored value to be a String.
        if (posizione.get("KNNUCV") != null
                && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
            CVPROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
        else
            CVPROD_POS_EURO = new Double(getDoubleValue("KNNUCV"));
        // The three cost parts are also kept separately below, so each of these CalcoliUtili
        // getters runs twice.
        double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
                + CalcoliUtili.getCeServiziEuro(getPosizione())
                + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
        double CE_SERVIZI_EURO = new Double(CalcoliUtili.getCeServiziEuro(getPosizione()));
        double CE_SPS_DIP_EURO = new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
        double ALTS_CAN_OMAG_LIB_EURO = new Double(
                CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()));
        double TOT_COSTI = new Double(CVPROD_POS_EURO + AL_COSTI_SPS_EURO);
        // Only the FORMULA_92 count is floored at zero; the FORMULA_91 count is added as returned.
        // For example, -1 and 2 give 0 + 2 = 2.
        double SOCI_COL_N = new Double(
                max(0.0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione))
                        + numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione));


        // Unlike getAD, all B00401 days count here with no split at 12. This total is the
        // denominator of every share computed below.
        double TotGiorni = getSommaUnitaLocali("B00401") + getDoubleValue("B08201") + getDoubleValue("B08301");


        //Calcolo del TERGEN

        //Prendo tutti i comuni
        double TERGEN = getCluster(SystemPath.FILE_COMTR, new String[]{"B00101"}, false, false);
        // Each cluster value is written to the model under its code, and that model entry is then
        // handed to addTerr. Building the vector therefore changes the model.
        setValueInGericoModel("KTGENE", TERGEN);
        addTerr(getModel("KTGENE"));

        // TERSPEC drives the provincial parts of elements 9 and 10.
        double TERSPEC = getClusterAnagrafico(SystemPath.FILE_SM21TER, "provinciale");
        setValueInGericoModel("KTS001", TERSPEC);
        addTerr(getModel("KTS001"));


        // TERSPEC2 drives the regional parts of elements 9 and 10.
        double TERSPEC2 = getClusterAnagrafico(SystemPath.FILE_COMREG, "regionale");
        setValueInGericoModel("KTS002", TERSPEC2);
        addTerr(getModel("KTS002"));

        double coeffMedioReddito = 0;
        double prodComunaleReddito = 0;
        double comunaleAnagraficoReddito = 0;
        double provincialeAnagraficoReddito = 0;
        double regionaleAnagraficoReddito = 0;


        // Guards every division by TotGiorni. With no days, all components stay 0 and the
        // coefficient becomes 0.
        if (TotGiorni > 0) {
            prodComunaleReddito += getProdottoDifferenzialiComunali(
                    SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"},
                    "B00401");
            // Turns the differential product into an average per day over TotGiorni.
            prodComunaleReddito = prodComunaleReddito / TotGiorni;
            // D04801 picks one level for the B08201 and B08301 days: 0 or 1 is municipal, 2 is
            // provincial, 3 or 4 is regional, and any other value adds nothing. Each level is
            // weighted by that day share: a differential of 1.1 with 50 of 200 days gives 0.275.
            if (getDoubleValue("D04801") == 0 || getDoubleValue("D04801") == 1)
                comunaleAnagraficoReddito += getMoltiplicazioneDifferenzialiAnagrafico(
                        SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO)
                        * (getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni;
            if (getDoubleValue("D04801") == 2)
                provincialeAnagraficoReddito += getMoltiplicazioneDifferenzialiAnagrafico(
                                SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO)
                        * (getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni;
            if (getDoubleValue("D04801") == 3 || getDoubleValue("D04801") == 4)
                regionaleAnagraficoReddito += getMoltiplicazioneDifferenzialiAnagrafico(
                                SystemPath.FILE_DIFFERENZIALI_REGIONALE_REDDITO)
                        * (getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni;
        }
        // The four components are summed and rounded to 4 decimals by roundSas8.
        coeffMedioReddito = CalcoliUtili.roundSas8(
                prodComunaleReddito + comunaleAnagraficoReddito
                        + provincialeAnagraficoReddito + regionaleAnagraficoReddito, 4);

        // ADESSO SI RIEMPIE IL VETTORE DI REGRESSIONE CON QUELLO CHE SUCCESSIVAMENTE
        // SARA' CONSUMATO DAL MODULO DI ANALISI DI REGRESSIONE PER CALCOLARE I +
        // PROBABILI
        vettREG.addElement(ALTS_CAN_OMAG_LIB_EURO);                    //  0
        vettREG.addElement(AL_COSTI_SPS_EURO);                        //  1
        vettREG.addElement(CE_SERVIZI_EURO);                        //  2
        vettREG.addElement(CE_SPS_DIP_EURO);                        //  3
        // Elements 4 to 6 cap CV at three thresholds. A CV of 25000 gives 20000, 25000 and 25000.
        vettREG.addElement(Math.min(CVPROD_POS_EURO, 20000));        //  4
        vettREG.addElement(Math.min(CVPROD_POS_EURO, 30000));        //  5
        vettREG.addElement(Math.min(CVPROD_POS_EURO, 60000));        //  6
        // The added 10 keeps the argument positive when CV is zero, which gives log10(10) = 1.
        vettREG.addElement(Math.log10(CVPROD_POS_EURO + 10));        //  7
        vettREG.addElement(CVPROD_POS_EURO);                        //  8

        double cvComunale = 0;
        double cvProvinciale = 0;
        double cvRegionale = 0;
        double cvAnagrafica = 0;

        // Element 9 is the part of CV attributed to cluster classes 1 and 4. The B08201 and B08301
        // day share counts only when D04801 is 0 or 1 and the municipal cluster is 1 or 4.
        if (TotGiorni > 0) {
            if (getDoubleValue("D04801") == 0 || getDoubleValue("D04801") == 1) {
                cvAnagrafica = getClusterAnagrafico(SystemPath.FILE_COMTR, "comunale");
                if (cvAnagrafica == 1 || cvAnagrafica == 4)
                    cvComunale = (getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni;
            }
            // Adds the B00401 days that getSommaUnitaLocaliTerritoriale returns for bounds 1 and
            // 4, as a share of TotGiorni, and then scales the combined share by CV.
            cvComunale += getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401", 1, 4) / TotGiorni;
            cvComunale *= CVPROD_POS_EURO;

            // The provincial part needs D04801 equal to 2. The regional part needs D04801 of 3 or
            // more, and each part also needs its own cluster class to match.
            if ((TERSPEC == 1 || TERSPEC == 4) && getDoubleValue("D04801") == 2)
                cvProvinciale = CVPROD_POS_EURO * ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);
            if ((TERSPEC2 == 1 || TERSPEC2 == 4) && getDoubleValue("D04801") >= 3)
                cvRegionale = CVPROD_POS_EURO * ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);
        }
        // Example: CV 10000 and TotGiorni 200, with 100 matching unit days and 50 itinerant days
        // under D04801 2 and TERSPEC 1. That gives 5000 + 2500 = 7500.
        vettREG.addElement(CalcoliUtili.roundSas8(new Double(cvComunale + cvProvinciale + cvRegionale), 4)); //	9

        // These resets are required because cvComunale is assigned only conditionally before the
        // += steps, and the provincial and regional parts are assigned only conditionally. Without
        // them, values left from element 9 would carry into element 10.
        cvComunale = 0;
        cvProvinciale = 0;
        cvRegionale = 0;
        cvAnagrafica = 0;

        if (TotGiorni > 0) {
            if (getDoubleValue("D04801") == 0 || getDoubleValue("D04801") == 1) {
                cvAnagrafica = getClusterAnagrafico(SystemPath.FILE_COMTR, "comunale");
                if (cvAnagrafica == 3 || cvAnagrafica == 5 || cvAnagrafica == 6)
                    cvComunale = (getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni;
            }
            // Classes 3, 5 and 6 are queried one bound pair at a time and summed before being
            // scaled by CV.
            cvComunale += getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401", 3, 3) / TotGiorni;
            cvComunale += getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401", 5, 5) / TotGiorni;
            cvComunale += getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401", 6, 6) / TotGiorni;

            cvComunale *= CVPROD_POS_EURO;

            if ((TERSPEC == 3 || TERSPEC == 5 || TERSPEC == 6) && getDoubleValue("D04801") == 2)
                cvProvinciale = CVPROD_POS_EURO * ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);
            if ((TERSPEC2 == 3 || TERSPEC2 == 5 || TERSPEC2 == 6) && getDoubleValue("D04801") >= 3)
                cvRegionale = CVPROD_POS_EURO * ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);
        }
        vettREG.addElement(CalcoliUtili.roundSas8(new Double(cvComunale + cvProvinciale + cvRegionale), 4));  //  10

        vettREG.addElement(SOCI_COL_N);                                                //  11
        // This is zero whenever TotGiorni is 0, because coeffMedioReddito is then 0.
        vettREG.addElement(SOCI_COL_N * coeffMedioReddito);                                    //  12
        vettREG.addElement(CE_SERVIZI_EURO + ALTS_CAN_OMAG_LIB_EURO);                            //  13
        vettREG.addElement(TOT_COSTI);                                                //  14
        vettREG.addElement(Math.log10(TOT_COSTI + 10));                                        //  15
        // Only a positive F02901 minus F02902 counts; for example, 500 and 800 give 0. The result
        // is scaled by the month weighting.
        vettREG.addElement(
                Math.max(getDoubleValue("F02901") - getDoubleValue("F02902"), 0) * getPonderazioneMesi());    //  16
        return vettREG;
    }

    /**
     * The module factories below each return a new instance per call, so no module state carries
     * between calls.
     */
    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        return new CalcoloDiscriminanteMatriciale();
    }

    @Override
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }

    @Override
    public CaricatoreVentili getModuloCaricatoreVentili() {
        return new CaricatoreVentiliFormattati();
    }

    /**
     * Selects the classic scorporo type, paired with the classic value method returned further
     * down.
     */
    @Override
    protected TipologiaScorporo getTipologiaScorporo() {
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    /**
     * The save, computability and coefficient modules all come from the same 2010 aggi set.
     */
    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
        return new SalvaCampiAggiSpecificaTecnicaAggi2010();
    }

    @Override
    protected IAggiCalcolabili getModuloAggiCalcolabili() {
        return new AggiCalcolabiliSpecificaTecnicaAggi2010();
    }

    @Override
    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
        return new CoefficienteScorporoSpecificaTecnicaAggi2010();
    }

    /**
     * Classic value method, matching the SCORPORO_CLASSICO type chosen above.
     */
    @Override
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
        return new MetodologiaScorporaValoriClassico();
    }

}
