/*
 * Builds, from the Hashtable of declared fields handed to the constructor and read back through
 * getPosizione and getDoubleValue, the input vectors that the inherited Calcolo logic needs for
 * the UG83U model. getAD derives six facility counts under interlocking conditions and turns them,
 * with a few direct sums, into eleven discriminant-analysis values, most of them banded into
 * classes 0 to 3. getRegressione turns cost, asset, staff and local-unit data into twenty-two
 * regression values, many of them scaled by getPonderazioneMesi. The remaining overrides return
 * new instances of the matrix discriminant calculator, the serialized matrix loader, the formatted
 * ventile loader and the classic scorporo modules.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * una classe per calcolare i quesiti della modellistica 2012 unita' giuridica UG83U
 */
public class CalcoloUG83U extends Calcolo {

    /**
     * The position table goes straight to Calcolo and this subclass declares no fields of its own,
     * so every method reads its data from that inherited state.
     */
    public CalcoloUG83U(Hashtable posizione) throws Exception {
        super(posizione);
    }

    @Override
    public Vector getAD() throws Exception {

        // Every variable block below appends exactly one Double, whichever branch runs, so the
        // returned vector always holds eleven values in the order of the Variable_n comments;
        // adding, removing or reordering a block shifts every later position.
        Vector variabiliAD = new Vector();
        // The six counters start at zero and are set only when their condition holds, so a
        // position that fails a condition falls into class 0 of the matching banded variable
        // below.
        double DISCR_PALESTRE_N = 0; // Numero discriminante palestre
        double DISCR_CAMPI_TENNIS_N = 0; // Numero discriminante campi tennis
        double DISCR_CAMPI_CALCETTO_N = 0; // Numero discriminante campi calcetto
        double DISCR_PISCINE_N = 0; // Numero discriminante piscine
        double DISCR_CALCIO_TENNIS_N = 0; // Numero discriminante calcio + tennis
        double DISCR_PALESTRE_PISCINE_N = 0; // Numero discriminante palestre + piscine

        // The gym count comes from the three Z fields only when all six E011 to E013 fields sum to
        // zero; if any of them is nonzero the count stays 0.
        if (GestisciFormule.calcolaEspressione("E01101 + E01201 + E01301 + E01102 + E01202 + E01302", getPosizione()) == 0) {
            DISCR_PALESTRE_N = getDoubleValue("Z01201") +
                               getDoubleValue("Z01301") +
                               getDoubleValue("Z01401");
        }

        // Tennis courts are counted only when E01401, E01402, E01801 and NEW3 together sum to
        // zero; NEW3 is read on its own and added outside the expression, as it is everywhere in
        // this method.
        if (GestisciFormule.calcolaEspressione("E01401 + E01402 + E01801", getPosizione()) + getDoubleValue("NEW3") == 0) {
            DISCR_CAMPI_TENNIS_N = getDoubleValue("E03201") + getDoubleValue("E03202");
        }

        // This needs the two E032 fields to sum to zero, while the tennis rule above needs this
        // group to be zero, so at most one of the two counters can end up nonzero.
        if (GestisciFormule.calcolaEspressione("E03201 + E03202", getPosizione()) == 0) {
            DISCR_CAMPI_CALCETTO_N = getDoubleValue("E01401") +
                                     getDoubleValue("E01402") +
                                     getDoubleValue("E01801") +
                                     getDoubleValue("NEW3");
        }

        // The pool count needs a positive sum of the E0xx01 fields and a zero Z sum, but its value
        // adds the E0xx02 fields too; for example 1 in E01101 and 2 in E01102 give a count of 3.
        if (GestisciFormule.calcolaEspressione("E01101 + E01201 + E01301", getPosizione()) > 0 &&
            GestisciFormule.calcolaEspressione("Z01201 + Z01301 + Z01401", getPosizione()) == 0) {
            DISCR_PISCINE_N = GestisciFormule.calcolaEspressione("E01102 + E01202 + E01302" +
                                                                " + E01101 + E01201 + E01301",
                                                                 getPosizione());
        }

        // The combined count needs both field groups positive and either all six pool fields or
        // all three Z fields at zero; its value is both groups plus NEW3.
        if (GestisciFormule.calcolaEspressione("E01401 + E01402 + E01801", getPosizione()) + getDoubleValue("NEW3") > 0 &&
            getDoubleValue("E03201") + getDoubleValue("E03202") > 0 &&
            (GestisciFormule.calcolaEspressione("E01101 + E01201 + E01301 + E01102 + E01202 + E01302 ", getPosizione()) == 0 ||
             GestisciFormule.calcolaEspressione("Z01201 + Z01301 + Z01401", getPosizione()) == 0)) {
            DISCR_CALCIO_TENNIS_N = GestisciFormule.calcolaEspressione("E03201 + E03202 + E01401 + E01402 + E01801 ", getPosizione()) + getDoubleValue("NEW3");
        }

        // The gym-plus-pool count needs positive pools and positive gyms with every field group,
        // NEW3 included, at zero, so it and the calcio-plus-tennis counter are never both nonzero.
        if (GestisciFormule.calcolaEspressione("E01101 + E01201 + E01301 + E01102 + E01202 + E01302", getPosizione()) > 0 &&
            getDoubleValue("Z01201") + getDoubleValue("Z01301") + getDoubleValue("Z01401") > 0 &&
            GestisciFormule.calcolaEspressione("E03201 + E03202 + E01401 + E01402 + E01801 ", getPosizione())  + getDoubleValue("NEW3") == 0) {
            DISCR_PALESTRE_PISCINE_N = GestisciFormule.calcolaEspressione("E01101 + E01201 + E01301 + E01102 + E01202 + E01302 + Z01201 + Z01301 + Z01401", getPosizione());
        }

        /* Variable_1: TOT_REDDITI_FABBR */
        if (GestisciFormule.calcolaEspressione("E01101 + E01201 + E01301 + E01102 + E01202 + E01302", getPosizione()) > 0 &&
            GestisciFormule.calcolaEspressione("Z01201 + Z01301 + Z01401", getPosizione()) > 0 &&
            GestisciFormule.calcolaEspressione("E03201 + E03202 + E01401 + E01402 + E01801", getPosizione()) + getDoubleValue("NEW3") > 0) {

            // Variable_1 is nonzero only when pools, gyms and fields are all present, and then it
            // sums all fourteen fields plus NEW3; if any one group is zero it is 0.
            variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("E01101 + E01201 + E01301 + E01102 + E01202 + E01302 + Z01201 + Z01301 + Z01401 + E03201 + E03202 + E01401 + E01402 + E01801 ", getPosizione()) + getDoubleValue("NEW3")));
        }
        else {
            variabiliAD.addElement(new Double(0));
        }

        /* Variable_2: GOLF */
        variabiliAD.addElement(new Double(getDoubleValue("E03101")));

        /* Variable_3: PIEPIST */
        variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("E02501 + E02601 + E02701 + E02801 + E02901", getPosizione())));

        /* Variable_4: N_PALESTRE */
        if (DISCR_PALESTRE_N > 0) {
            // Gym bands: up to 1 gives class 1, above 1 up to 2 gives class 2, above 2 gives class
            // 3; for example a count of 1.5 lands in class 2.
            if (DISCR_PALESTRE_N <= 1) {
                variabiliAD.addElement(new Double(1));
            }
            else if (DISCR_PALESTRE_N > 1 && DISCR_PALESTRE_N <= 2) {
                variabiliAD.addElement(new Double(2));
            }
            else if (DISCR_PALESTRE_N > 2) {
                variabiliAD.addElement(new Double(3));
            }
        }
        else {
            variabiliAD.addElement(new Double(0));
        }

        /* Variable_5: N_TENNIS */
        if (DISCR_CAMPI_TENNIS_N > 0) {
            // Tennis uses wider bands than gyms: up to 2 courts is class 1, up to 4 is class 2,
            // more is class 3; for example 3 courts give class 2.
            if (DISCR_CAMPI_TENNIS_N <= 2) {
                variabiliAD.addElement(new Double(1));
            }
            else if (DISCR_CAMPI_TENNIS_N > 1 && DISCR_CAMPI_TENNIS_N <= 4) {
                variabiliAD.addElement(new Double(2));
            }
            else if (DISCR_CAMPI_TENNIS_N > 4) {
                variabiliAD.addElement(new Double(3));
            }
        }
        else {
            variabiliAD.addElement(new Double(0));
        }

        /* Variable_6: N_CALCETTO */
        if (DISCR_CAMPI_CALCETTO_N > 0) {
            // Calcetto bands: up to 1 is class 1, up to 3 is class 2, more is class 3; for example
            // 3 fields give class 2 and 4 give class 3.
            if (DISCR_CAMPI_CALCETTO_N <= 1) {
                variabiliAD.addElement(new Double(1));
            }
            else if (DISCR_CAMPI_CALCETTO_N > 1 && DISCR_CAMPI_CALCETTO_N <= 3) {
                variabiliAD.addElement(new Double(2));
            }
            else if (DISCR_CAMPI_CALCETTO_N > 3) {
                variabiliAD.addElement(new Double(3));
            }
        }
        else {
            variabiliAD.addElement(new Double(0));
        }

        /* Variable_7: N_PISCINE */
        if (DISCR_PISCINE_N > 0) {
            // Pool bands match the calcetto ones, so the count of 3 from the example above yields
            // class 2.
            if (DISCR_PISCINE_N <= 1) {
                variabiliAD.addElement(new Double(1));
            }
            else if (DISCR_PISCINE_N > 1 && DISCR_PISCINE_N <= 3) {
                variabiliAD.addElement(new Double(2));
            }
            else if (DISCR_PISCINE_N > 3) {
                variabiliAD.addElement(new Double(3));
            }
        }
        else {
            variabiliAD.addElement(new Double(0));
        }

        /* Variable_8: RIC_TOT_PISCINE_S */
        if (GestisciFormule.calcolaEspressione("E01101 + E01201 + E01301", getPosizione()) == 0 &&
            GestisciFormule.calcolaEspressione("E01102 + E01202 + E01302", getPosizione()) > 0 &&
            GestisciFormule.calcolaEspressione("Z01201 + Z01301 + Z01401", getPosizione()) == 0) {

            // Variable_8 carries the E0xx02 sum only when that sum is positive while both the
            // E0xx01 sum and the Z sum are zero; any other mix gives 0.
            variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("E01102 + E01202 + E01302", getPosizione())));
        }
        else {
            variabiliAD.addElement(new Double(0));
        }

        /* Variable_9: N_POLIVALENTI */
        if (DISCR_CALCIO_TENNIS_N > 0) {
            // Combined-field bands are four wide: up to 4 is class 1, up to 8 is class 2, more is
            // class 3; for example 3 tennis courts plus 2 calcetto fields give 5 and class 2.
            if (DISCR_CALCIO_TENNIS_N <= 4) {
                variabiliAD.addElement(new Double(1));
            }
            else if (DISCR_CALCIO_TENNIS_N > 4 && DISCR_CALCIO_TENNIS_N <= 8) {
                variabiliAD.addElement(new Double(2));
            }
            else if (DISCR_CALCIO_TENNIS_N > 8) {
                variabiliAD.addElement(new Double(3));
            }
        }
        else {
            variabiliAD.addElement(new Double(0));
        }

        /* Variable_10: CLUB  */
        variabiliAD.addElement(new Double(getDoubleValue("E03001") +
                                          getDoubleValue("E03002")));


        /* Variable_11: N_ALT_POLIFUNZIONALI */
        if (DISCR_PALESTRE_PISCINE_N > 0) {
            // The same four-wide bands as Variable_9, applied to the gym-plus-pool total; for
            // example a total of 9 gives class 3.
            if (DISCR_PALESTRE_PISCINE_N <= 4) {
                variabiliAD.addElement(new Double(1));
            }
            else if (DISCR_PALESTRE_PISCINE_N > 4 && DISCR_PALESTRE_PISCINE_N <= 8) {
                variabiliAD.addElement(new Double(2));
            }
            else if (DISCR_PALESTRE_PISCINE_N > 8) {
                variabiliAD.addElement(new Double(3));
            }
        }
        else {
            variabiliAD.addElement(new Double(0));
        }

        return variabiliAD;
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        // A new array of eleven labels is built on every call, so a caller that changes it does
        // not affect later calls.
        return new String[] {"Impianti sportivi dotati di campi da tennis e campi polivalenti (calcetto, basket, pallavolo)",
                "Campi da golf  ",
                "Piscine coperte  ",
                "Piste da motociclismo/motocross/go-kart ",
                "Palestre",
                "Piscine scoperte",
                "Impianti sportivi dotati di palestra e piscina",
                "Impianti polisportivi",
                "Campi da tennis",
                "Centri equitazione",
                "Campi polivalenti (calcetto, basket, pallavolo)"
        };
    }

    @Override
    public Vector getRegressione() throws Exception {

        // As in getAD, each block appends exactly one Double, so the vector always holds
        // twenty-two values in Variable_n order; position matters more than the local variable
        // names.
        Vector variabiliReg = new Vector();

        double SOCI_COL_N = 0;  // Numero soci in collaborazione
        // The NumeroAddetti instance is obtained with the month weighting and is used only for the
        // two formulas that make up SOCI_COL_N.
        NumeroAddetti na = NumeroAddetti.getInstance(getPonderazioneMesi());

        // Three CalcoliUtili figures summed once here feed both Variable_3, which reports the sum
        // itself, and TOT_COSTI below.
        double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
                                              CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
                                              CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));

        /* Campo "KNNUCV" -> CONS_PROD_POS */
        double CV_PROD_POS_EURO = 0;
        // The null test comes before the String cast so that an absent KNNUCV falls to the direct
        // read; only the text -1, in any letter case, switches to the helper computation.
        if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
            CV_PROD_POS_EURO = new Double (CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())); // 'CV_PROD_POS = cv_prod_cond/deltaart93'
        }else{
            // Any other KNNUCV value is taken as the stored number.
            CV_PROD_POS_EURO = getDoubleValue("KNNUCV");
        }

        // TOT_COSTI feeds Variables 16 to 18; for example CV_PROD_POS_EURO of 1000 plus
        // AL_COSTI_SPS_EURO of 500 gives 1500, whose 0.8 power in Variable_17 is about 347.4.
        double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);

        // Only the FORMULA_92 result is floored at zero before FORMULA_91 is added, so the
        // FORMULA_91 term enters the total as computed.
        SOCI_COL_N = new Double(max(0,na.calcola(na.FORMULA_92, posizione)) +
                                na.calcola(na.FORMULA_91, posizione));

        /* VBS_EURO: beni strumentali mobili, non inferiori a zero */
        double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));

        /* Variable_1: ALTRI_COSTI_AMM */
        variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
                                           CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));

        /* Variable_2: altrenorme */
        variabiliReg.addElement( new Double(CalcoliUtili.getAltsCanOmagLibEuro(posizione)));

        /* Variable_3: AL_COSTI_SPS_EURO */
        variabiliReg.addElement(new Double( AL_COSTI_SPS_EURO));

        /* Variable_4: CE_SERVI_EURO */
        variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())));

        /* Variable_5: SPSDIPEURO */
        variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));

        /* Variable_6: SEDE_SPORT_N */
        variabiliReg.addElement(new Double(getSommaUnitaLocali("B00601") *getPonderazioneMesi()));

        /* Variable_7: CV_PROD_POS */
        variabiliReg.addElement(new Double(CV_PROD_POS_EURO));

        /* Variable_8: CV_PROD_POS + ALTC_SPS */
        variabiliReg.addElement(new Double(CV_PROD_POS_EURO +
                                           CalcoliUtili.getCeServiziEuroMax(getPosizione())));

        /* Variable_9: campigolf */
        variabiliReg.addElement(new Double(GestisciFormule.calcolaEspressione("E01401 + E01402 ", getPosizione())  *getPonderazioneMesi() +
                                           getDoubleValue("NEW3")));

        /* Variable_10: poliva */
        variabiliReg.addElement(new Double((getDoubleValue("E03201") +
                                           getDoubleValue("E03202")) *getPonderazioneMesi()));

        /* Variable_11: rtotpisc */
        variabiliReg.addElement(new Double(GestisciFormule.calcolaEspressione("E01102 + E01202 + E01302" , getPosizione()) *getPonderazioneMesi()));

        /* Variable_12: RTOT_PISCINE_P */
        variabiliReg.addElement( new Double(GestisciFormule.calcolaEspressione("E01101 + E01201 + E01301 + E01102 + E01202 + E01302" , getPosizione())  *getPonderazioneMesi()));

        /* Variable_13: SOCI_COL_N */
        variabiliReg.addElement(new Double(SOCI_COL_N));

        /* Variable_14: POLI_ESC */
        if (ctr_days() > 0 &&
            ctr_days() == getUnitaLocaliCompilate(new String[]{"B00101"})){

            // POLI_ESC carries the weighted E032 sum only when at least one compiled local unit
            // exists and ctr_days counts every one of them; for example three units with B01301 of
            // 90, 200 and 120 give a count of 2, not 3, so the value is 0.
            variabiliReg.addElement(new Double((getDoubleValue("E03201") +
                                               getDoubleValue("E03202")) *getPonderazioneMesi()));
        }
        else {
            // Any unit outside the day range, or no units at all, gives 0 here.
            variabiliReg.addElement(new Double(0));
        }

        /* Variable_15: ALTC_COSTI_AMM */
        variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
                                           CalcoliUtili.getCeServiziEuro(getPosizione())));

        /* Variable_16: CON_PROD */
        variabiliReg.addElement(new Double(TOT_COSTI));

        /* Variable_17: CON_PROD1 */
        variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.8)));

        /* Variable_18: CON_PROD2 */
        variabiliReg.addElement(new Double(log10(TOT_COSTI +10)));

        /* Variable_19: venature */
        variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 3000), 0.4) *getPonderazioneMesi()));

        /* Variable_20: venback */
        variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 3000), 0.5) *getPonderazioneMesi()));

        /* Variable_21: VENATURITAMUT */
        variabiliReg.addElement(new Double(max(VBS_EURO, 3000) *getPonderazioneMesi()));

        /* Variable_22: venmcam */
        variabiliReg.addElement(new Double(VBS_EURO *getPonderazioneMesi()));

        return variabiliReg;
    }

    /**
     * Conta le unita' locali con B01301 maggiore di 0 e non superiore a 180.
     */
    private double ctr_days() {

        // Kept as a double so the caller can compare it directly with getUnitaLocaliCompilate and
        // test it against zero.
        double res = 0;

        // The loop bound is recomputed with B00101 on each pass, and i selects the local unit read
        // by getDoubleValueQuadroMultiplo, so units are addressed from 0 up to the compiled count.
        for (int i = 0; i < getUnitaLocaliCompilate(new String[]{"B00101"}); i++) {
            // Both bounds must hold: 180 counts, 181 does not, and 0 or a negative value does not
            // count either.
            if (getDoubleValueQuadroMultiplo("B01301", i) <= 180 &&
                getDoubleValueQuadroMultiplo("B01301", i) > 0) {
                res += 1;
            }
        }

        return res;
    }

    /**
     * Restituisce il modulo di calcolo utilizzato.
     * Su questo modulo vengono richiamati i metodi per l'inizializzazione e la creazione del
     * calcolatore del discriminante
     *
     */
    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        // A new calculator is created on each call, so no state carries over from one call to the
        // next.
        return new CalcoloDiscriminanteMatriciale();
    } // fine metodo getModuloCalcoloDiscriminante

    /**
     * Restituisce il modulo di caricamento delle matrici da utilizzare.
     * Su questo modulo vengono richiamati i metodi per l'inizializzazione e la creazione del
     * caricatore delle matrici
     *
     */
    @Override
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
        // A new serialized matrix loader on each call, as with the discriminant module.
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    } // fine metodo getModuloCaricatoreMatriciRegressione

    /**
     * Restituisce il modulo di caricamento dei ventili
     * Su questo modulo vengono richiamati i metodi per l'inizializzazione e la creazione del
     * caricatore dei ventili
     *
     */
    @Override
    public CaricatoreVentili getModuloCaricatoreVentili() {
        // A new formatted ventile loader on each call.
        return new CaricatoreVentiliFormattati();
    } // fine metodo getModuloCaricatoreVentili

    @Override
    protected TipologiaScorporo getTipologiaScorporo() {

        // The constant selects classic scorporo, consistent with the classic modules returned
        // below.
        return TipologiaScorporo.SCORPORO_CLASSICO;
    } // fine metodo getTipologiaScorporo

    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
        // Each of these module getters creates a new classic implementation per call and holds
        // nothing between calls.
        return new SalvaCampiAggiClassico();
    }

    @Override
    protected IAggiCalcolabili getModuloAggiCalcolabili() {
        return new AggiCalcolabiliClassico();
    }

    @Override
    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
        return new CoefficienteScorporoClassico();
    }

    @Override
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
        return new MetodologiaScorporaValoriClassico();
    }

} // fine classe
