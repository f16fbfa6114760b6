/*
 * CalcoloVM27A is a Calcolo subclass that turns one position into an 8-element discriminant vector
 * and a 17-element regression vector. The regression step first passes the territorial clusters
 * read from FILE_COMTR to impostaTerrPonderata. Only after that does it read the per-cluster sums
 * of B00401. Three municipal differentials are weighted by B00401 area, divided by the total area
 * and rounded to 4 decimals. They then scale the sales and cost variables. The module getters
 * return new, argument-free instances: a matrix discriminant, serialized matrices, formatted
 * ventili and classic scorporo.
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
 * Classe per i calcoli analisi discriminante e regressione della 27A.
 */
public class CalcoloVM27A extends Calcolo {

    /**
     * The position hashtable is handed to Calcolo, and the getters below read their fields from
     * it.
     */
    public CalcoloVM27A(Hashtable posizione) throws Exception {
        super(posizione);
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        return new String[] { "Punti vendita di più grandi dimensioni",
                "Punti vendita stagionali",
                "Punti vendita tradizionali di frutta e verdura",
                "Punti vendita con assortimento ampio e despecializzato" };
    }

    /**
     * calcolo delle ADs
     * 
     * @return Vector
     */
    @Override
    public Vector getAD() throws Exception {
        // The raw Vector mixes explicit Double objects with autoboxed doubles, and every element
        // is a Double.
        Vector vettoreAD = new Vector();
        double tmp = 0;
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

        // numero addetti
        double numAdd = 0;
        // The head-count formula depends on isCodFisc: FORMULA_121 when it is true, FORMULA_122
        // otherwise.
        if (isCodFisc())
            numAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_121, getPosizione());
        else
            numAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_122, getPosizione());
        // l'addottato deve essere almeno un addetto
        if (numAdd < getPonderazioneMesi())
            vettoreAD.addElement(new Double(getPonderazioneMesi()));
        else
                vettoreAD.addElement(new Double(numAdd));

        // ULV_STAGIO : unica unità locale con B00701 pari a 1 o 2 e B00601 non oltre 186
        double ULV_STAGIO_SN = 0;
        int[] qm = getQMConCampiAnd(new String[] { "B00401" });

        // The flag is set only when exactly one index is returned. With a single unit where B00701
        // = 2 and B00601 = 120, the flag is 1. With two units it stays 0, whatever their values.
        if (qm.length == 1
                && (getDoubleValueQuadroMultiplo("B00701", qm[0]) == 1 || getDoubleValueQuadroMultiplo(
                        "B00701", qm[0]) == 2)
                && getDoubleValueQuadroMultiplo("B00601", qm[0]) <= 186)
            ULV_STAGIO_SN = 1;

        vettoreAD.addElement(ULV_STAGIO_SN);

        // CUM_VEN_MQ
        double CUM_VEN_MQ = getSommaUnitaLocali("B00401");
        vettoreAD.addElement(CUM_VEN_MQ);

        // CUM_MAG_MQ
        double CUM_MAG_MQ = getSommaUnitaLocali("B00501") + getDoubleValue("B10101");
        // The area summed over the B00501 units gets B10101 added on top.
        vettoreAD.addElement(CUM_MAG_MQ);

        // CUM_MERCI_P
        double CUM_MERCI_P = getDoubleValue("D00301") + getDoubleValue("D00401")
                + getDoubleValue("D00601");
        // Three D fields form one variable.
        vettoreAD.addElement(CUM_MERCI_P);

        vettoreAD.addElement(new Double(getDoubleValue("D00501")));

        vettoreAD.addElement(new Double(getDoubleValue("D00701")));

        vettoreAD.addElement(new Double(getDoubleValue("E00101")));

        // The vector always holds 8 elements in this order.
        return vettoreAD;
    }

    /**
     * calcolo delle REGRESSIONI
     * 
     * @return Vector
     */
    @Override
    public Vector getRegressione() throws Exception {
        Vector variabiliReg = new Vector();
        double tmp = 0;

        // The clusters are handed to impostaTerrPonderata before any territorial sum is read
        // below.
        double[] territorialita = getClustersTerritoriali(SystemPath.FILE_COMTR,
                new String[] { "B00101" }, false, false);
        impostaTerrPonderata(territorialita);

        // CUM_VEN_MQ is both the divisor and the zero guard for the differentials and the cluster
        // shares. Every division by area checks it first.
        double CUM_VEN_MQ = getSommaUnitaLocali("B00401"); // somma tutte le ul

        double p_clc1 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401", 1, 1); // quadro ul
        // ponderato per CLUSTER1

        double p_clc3 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401", 3, 3); // quadro ul
        // ponderato per CLUSTER3

        double p_clc4 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401", 4, 4); // quadro ul
        // ponderato per CLUSTER4

        double p_clc5 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401", 5, 5); // quadro ul
        // ponderato per CLUSTER5

        double df2afve = CUM_VEN_MQ == 0 ? 0 : CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(
                SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI, "B00101",
                new String[] { "B00101" }, "B00401") / getSommaUnitaLocali("B00401"), 4);

        // The differential is weighted by the B00401 area of each unit, then divided by the total
        // area and rounded to 4 decimals. A zero total area gives 0.
        double df2ret = CUM_VEN_MQ == 0 ? 0 : CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(
                SystemPath.FILE_DIFFERENZIALI_SMCOMP1, "B00101", new String[] { "B00101" },
                "B00401") / getSommaUnitaLocali("B00401"), 4);

        // This follows the same area-weighted pattern with the income differential file. Its only
        // use is to scale the cost logarithm.
        double df2red = CUM_VEN_MQ == 0 ? 0 : CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(
                SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" },
                "B00401") / getSommaUnitaLocali("B00401"), 4);

        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

        double CVPROD_POS_EURO = 0;
        // The text value "-1" in KNNUCV selects the figure computed by getCvProdCondDeltaArt93.
        // Any other value is read as a number.
        if (posizione.get("KNNUCV") != null
                && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
            CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(posizione);
        else
            CVPROD_POS_EURO = getDoubleValue("KNNUCV");

        // Vengono sempre computati gli abbattimenti delle spese per dipendenti
        double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
                + CalcoliUtili.getCeServiziEuroMax(getPosizione())
                + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));

        // TOT_COSTI feeds both the TOT_COSTI variable and its logarithm.
        double TOT_COSTI = new Double(CVPROD_POS_EURO + AL_COSTI_SPS_EURO);

        // Only the FORMULA_92 count is clamped at zero before the FORMULA_91 count is added.
        double SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92,
                posizione))
                + numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione));

        // The value is clamped at zero so the 0.4 and 0.5 powers never get a negative base, which
        // would give NaN.
        double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));

        // Adding 10 keeps the argument of the logarithm positive at zero cost. TOT_COSTI = 0 gives
        // 1, and 990 gives 3.
        double TOT_COSTI_LOG = Math.log10(TOT_COSTI + 10);

        double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(getPosizione());
        variabiliReg.addElement(ALTS_CAN_OMAG_LIB_EURO);

        double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(getPosizione());
        variabiliReg.addElement(CE_SERVIZI_EURO);

        // Sempre con gli abbattimenti
        double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione());
        variabiliReg.addElement(CE_SPS_DIP_EURO);

        // Campo D01901 nei quadri D
        double CVPFATT = 0;
        // D01901 is applied as a percentage. For example, 10000 with D01901 = 20 gives 2000.
        CVPFATT = CVPROD_POS_EURO * (getDoubleValue("D01901") / 100);

        variabiliReg.addElement(CVPFATT);

        // The amount is capped at 5000, so 8000 becomes 5000 while 3000 is kept.
        double CVPROD_5000 = Math.min(5000, CVPROD_POS_EURO);
        variabiliReg.addElement(CVPROD_5000);

        double CVPROD_AFVE_EURO = CVPROD_POS_EURO * df2afve;
        variabiliReg.addElement(CVPROD_AFVE_EURO);

        variabiliReg.addElement(CVPROD_POS_EURO);

        // CVPROD is split by the share of sales area in clusters 1 and 4. For example, p_clc1 = 30
        // and p_clc4 = 20 out of 100 square metres give half of CVPROD. A zero area gives 0.
        double CVP_CC14 = CUM_VEN_MQ == 0 ? 0 : CVPROD_POS_EURO * ((p_clc1 + p_clc4) / CUM_VEN_MQ);
        variabiliReg.addElement(CVP_CC14);

        // This uses the same split as above for clusters 3 and 5.
        double CVP_CC35 = CUM_VEN_MQ == 0 ? 0 : CVPROD_POS_EURO * ((p_clc3 + p_clc5) / CUM_VEN_MQ);
        variabiliReg.addElement(CVP_CC35);

        // The three percentage fields are summed before being applied. For example, 10 + 5 + 5 on
        // 1000 gives 200.
        double CVP_GROSSISTI = CVPROD_POS_EURO
                * (getDoubleValue("D01201") + getDoubleValue("D01301") + getDoubleValue("D01401"))
                / 100;
        variabiliReg.addElement(CVP_GROSSISTI);

        double CVP_LATTE = CVPROD_POS_EURO * getDoubleValue("D00501") / 100;
        variabiliReg.addElement(CVP_LATTE);

        double SOCI_COL_RETR = SOCI_COL_N * df2ret;
        variabiliReg.addElement(SOCI_COL_RETR);

        variabiliReg.addElement(TOT_COSTI);

        double TOT_COSTI_LOG_REDD = TOT_COSTI_LOG * df2red;
        // The logarithm of total costs is scaled by the income differential, which is 0 when there
        // is no sales area.
        variabiliReg.addElement(TOT_COSTI_LOG_REDD);

        double VBS04 = Math.pow(VBS_EURO, 0.4) * getPonderazioneMesi();
        variabiliReg.addElement(VBS04);
        
        double VBS05 = Math.pow(VBS_EURO, 0.5) * getPonderazioneMesi();
        variabiliReg.addElement(VBS05);

        // Unlike the two powers above, this variable scales VBS_EURO linearly by the month
        // weighting.
        double VBS_POND_EURO = VBS_EURO * getPonderazioneMesi();

        variabiliReg.addElement(VBS_POND_EURO);

        // The vector always holds 17 elements in this order.
        return variabiliReg;
    }

    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        // These strategy modules are built without a reference to this instance, unlike the ones
        // in CalcoloVM25B.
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

    @Override
    protected TipologiaScorporo getTipologiaScorporo() {
        // Classic scorporo is paired with the classic method and the 2010 modules returned below.
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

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

    @Override
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
        return new MetodologiaScorporaValoriClassico();
    }
}
