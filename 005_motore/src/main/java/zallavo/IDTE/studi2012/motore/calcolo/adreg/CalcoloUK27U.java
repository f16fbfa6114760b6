/*
 * Builds the inputs for one sector study's discriminant and regression steps from the Hashtable of
 * declared values, keyed by field code, that is passed to the constructor. getAD gathers eight
 * activity figures. getRegressione looks up three territorial clusters, derives a worked-time
 * measure and its age, territory and activity variants, adds cost figures, and returns sixteen
 * values in a fixed order. It writes each cluster into the model before reading it back. The
 * module getters select matrix discriminant analysis, serialized regression matrices and formatted
 * ventile loading, with no aggi split.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUK27U extends Calcolo implements IStudioConOreSettimane {

    public CalcoloUK27U(Hashtable posizione) throws Exception {
        super(posizione);
    }

    /**
     * Calcola due abbattimenti: le spese per lavoro dipendente decurtate del 20%
     * di X00201, e i compensi a terzi decurtati di X00201 e del 30% della
     * differenza tra la somma di B00301 e B00401 di tutti i quadri e X00201.
     * I valori negativi restano a zero.
     */
    private double[] abbattimentiProf() throws Exception {

        double[] abbattimenti = {0, 0}; // REDD83LD_EQR, AMM83LD_EQR

        // A result of zero or less leaves the slot at its initial 0. Example: employee costs of
        // 30000 and X00201 of 10000 give 30000 - 2000 = 28000.
        double appo = CalcoliUtili.getSpeseLavDipG(posizione) - 0.2 * getDoubleValue("X00201");
        if (appo > 0)
            abbattimenti[0] = appo;

        double nSommaB03 = 0;
        double nSommaB04 = 0;

        int nNumeroQuadri = getNumeroQuadriMultipli();
        // Walks instances 0 to getNumeroQuadriMultipli()-1; with no instances both sums stay 0, so
        // only X00201 enters the 30% term.
        for (int i = 0; i < nNumeroQuadri; i++) {
            nSommaB03 = nSommaB03 + getDoubleValueQuadroMultiplo("B00301", i);
            nSommaB04 = nSommaB04 + getDoubleValueQuadroMultiplo("B00401", i);
        }

        double nB54 = nSommaB03 + nSommaB04;

        // Example: compensi 20000, X00201 4000 and B03 plus B04 of 10000 give 20000 - 4000 - 0.3 *
        // 6000 = 14200.
        double appo1 = CalcoliUtili.getCompensiTerziG(posizione) - getDoubleValue("X00201")
                - 0.3 * (nB54 - getDoubleValue("X00201"));
        if (appo1 > 0)
            abbattimenti[1] = appo1;
        return abbattimenti;
    }

    @Override
    public Vector getAD() throws Exception {
        Vector<Double> VariabiliAD = new Vector<Double>();
        double PROGRAMMAZIONE = 0;
        double CONSULENZA = 0;
        double IMPLEMENTAZIONE = 0;
        // The three aggregates sum column-01 fields: D003 to D008, D012 to D016, and D018 plus
        // D019.
        PROGRAMMAZIONE = new Double(getDoubleValue("D00301") + getDoubleValue("D00401") + getDoubleValue("D00501")
                + getDoubleValue("D00601") + getDoubleValue("D00701") + getDoubleValue("D00801"));

        CONSULENZA = getDoubleValue("D01201") + getDoubleValue("D01301") + getDoubleValue("D01401")
                + getDoubleValue("D01501") + getDoubleValue("D01601");

        IMPLEMENTAZIONE = new Double(getDoubleValue("D01801") + getDoubleValue("D01901"));

        // The order of the addElement calls fixes each value's position: five single column-02
        // fields come first, then the three aggregates. Moving one call shifts every later
        // position.
        VariabiliAD.addElement(new Double(getDoubleValue("D01002")));
        VariabiliAD.addElement(new Double(getDoubleValue("D02002")));
        VariabiliAD.addElement(new Double(getDoubleValue("D02102")));
        VariabiliAD.addElement(new Double(getDoubleValue("D02202")));
        VariabiliAD.addElement(new Double(getDoubleValue("D02602")));
        VariabiliAD.addElement(new Double(PROGRAMMAZIONE));
        VariabiliAD.addElement(new Double(CONSULENZA));
        VariabiliAD.addElement(new Double(IMPLEMENTAZIONE));

        return VariabiliAD;
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        String[] Gruppi = { "Sistemisti/esperti in sicurezza informatica", "Programmatori informatici",
                "Attivita' di formazione", "Sviluppo siti web", "Acquisizione di elaborazione dati",
                "Implementazione di sistemi", "Elaborazione grafica", "Consulenti informatici" };
        return Gruppi;
    }

    @Override
    public Vector getRegressione() throws Exception {
        Vector<Double> VariabiliReg = new Vector<Double>();
        int clusterGen = 0;
        int clusterProv = 0;
        int clusterReg = 0;
        // Each cluster is looked up with the municipality code in its own file at index 0, 1 or 3.
        // It is stored in the model under its KT code and then read back for addTerr, so each set
        // must come before its get.
        clusterGen = getClusterTerritoriale(SystemPath.FILE_GENTR, getStringValue("CodiceCatastale"), 0);
        setValueInGericoModel("KTGENE", clusterGen);
        addTerr(getModel("KTGENE"));
        clusterProv = getClusterTerritoriale(SystemPath.FILE_SGPROVTR, getStringValue("CodiceCatastale"), 1);
        setValueInGericoModel("KTS001", clusterProv);
        addTerr(getModel("KTS001"));
        clusterReg = getClusterTerritoriale(SystemPath.FILE_SG50TREG, getStringValue("CodiceCatastale"), 3);
        setValueInGericoModel("KTS002", clusterReg);
        addTerr(getModel("KTS002"));
        double SPS_DIP_E_COCO_E_TERZ_EURO = 0;
        double TOT_PROF = 0;
        double TEFINOA2 = 0;
        double TEFINOA3 = 0;
        double FAT_CORR = 0;
        double TEMPOc = 0;
        double TEMPO_REDD = 0;
        // These codes only decide, further down, which of the percentages D03301, D03401 and
        // D03501 enter TEM_TER25.
        double TerpondCom = getClusterAnagrafico(SystemPath.FILE_GENTR, "comunale");
        double TerpondProv = getClusterAnagrafico(SystemPath.FILE_SGPROVTR, "provinciale");
        double Terpondreg = getClusterAnagrafico(SystemPath.FILE_SG50TREG, "regionale");
        double appoCom = 0;
        double appoProv = 0;
        double appoReg = 0;
        double TEM_TER25 = 0;
        double TE_45 = 0;
        double TE_46 = 0;
        double TE_47 = 0;
        double TE_ANALI = 0;
        double TE_INSTA = 0;

        // calcolo del tempo
        if (isCodFisc()) {

            // Hours are capped at 50 and weeks at 48 times getPonderazioneMesi(). Example with a
            // weighting of 1: 40 hours and 44 weeks give 0.8 * 0.9167 * 2400 = 1760.
            FAT_CORR = (min(50, getDoubleValue("OreLavSett")) / 50)
                    * (min(48 * getPonderazioneMesi(), getDoubleValue("SettLav")) / 48);
            TEMPOc = FAT_CORR * 2400;

        } else {

            // Hours and weeks are first divided by A00501, capped, then scaled back by A00501.
            // Example: A00501 of 2, 80 hours and 96 weeks give 0.8 * 1 * 2400 * 2 = 3840.
            FAT_CORR = (min(50, getDoubleValue("OreLavSett") / getDoubleValue("A00501")) / 50)
                    * (min(48 * getPonderazioneMesi(), getDoubleValue("SettLav") / getDoubleValue("A00501")) / 48);
            TEMPOc = FAT_CORR * 2400 * getDoubleValue("A00501");

        }

        // Extra time is added only when the key is present and its value is not the string -1.
        if (posizione.get("MaggiorTempo") != null)
            if (!((String) posizione.get("MaggiorTempo")).equalsIgnoreCase("-1"))
                TEMPOc += getDoubleValue("MaggiorTempo");
        // calcolo eta' professionale

        double ETA_PROF = 2011 - getDoubleValue("AnnoInizioAtt");
        // Years counted from 2011 back to AnnoInizioAtt, floored at 0, so a start year after 2011
        // counts as 0.
        if (ETA_PROF < 0)
            ETA_PROF = 0;

        // The sum of the nine activity shares D058 to D066 serves only as the divisor for TE_ANALI
        // and TE_INSTA.
        TOT_PROF = new Double(GestisciFormule
                .calcolaEspressione("D05801 + D05901 + D06001 +D06101+ D06201+D06301+ D06401+ D06501+ D06601",
                        getPosizione())).doubleValue();

        // The age windows overlap. A start in 2009 gives 2, which fills both TEFINOA2 and TEFINOA3
        // with TEMPOc. A start in 2008 gives 3, which fills only TEFINOA3.
        if (ETA_PROF >= 0 && ETA_PROF <= 2)
            TEFINOA2 = TEMPOc;

        if (ETA_PROF >= 0 && ETA_PROF <= 3)
            TEFINOA3 = TEMPOc;

        // The municipal income differential for B00101 is rounded to four decimals before it
        // scales TEMPOc.
        double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] {"B00101"}, true), 4);
        TEMPO_REDD = TEMPOc * df2red;

        // A negative B03 plus B04 sum is raised to 0 before it enters the 30% term below.
        double nB34 = getSommaUnitaLocali("B00301") + getSommaUnitaLocali("B00401");
        if (nB34 < 0)
            nB34 = 0;

        // This value is not floored. Example: G00701 of 10000, X00101 of 2000 and nB34 of 5000
        // give 10000 - 2000 - 0.3 * 3000 = 7100. It is also returned as the last regression value.
        double appoG701 = getDoubleValue("G00701") - getDoubleValue("X00101") - 0.3 * (nB34 - getDoubleValue("X00101"));

        SPS_DIP_E_COCO_E_TERZ_EURO = getDoubleValue("G00501") + getDoubleValue("G00601") + appoG701;

        // Each territorial level whose code is 2 or 5 adds its percentage of TEMPOc. Example: a
        // communal code of 2, D03301 of 25 and TEMPOc of 1760 add 440.
        if (TerpondCom == 2 || TerpondCom == 5)
            appoCom = getDoubleValue("D03301") * TEMPOc / 100;
        if (TerpondProv == 2 || TerpondProv == 5)
            appoProv = getDoubleValue("D03401") * TEMPOc / 100;
        if (Terpondreg == 2 || Terpondreg == 5)
            appoReg = getDoubleValue("D03501") * TEMPOc / 100;

        TEM_TER25 = appoCom + appoProv + appoReg;

        // A professional age of 4 or 5 fills all three variables, 6 fills TE_46 and TE_47, and 7
        // fills only TE_47.
        if (ETA_PROF >= 4 && ETA_PROF <= 5)
            TE_45 = TEMPOc;
        if (ETA_PROF >= 4 && ETA_PROF <= 6)
            TE_46 = TEMPOc;
        if (ETA_PROF >= 4 && ETA_PROF <= 7)
            TE_47 = TEMPOc;

        // This splits TEMPOc in proportion to the activity's share of TOT_PROF. Example: 30 out of
        // 100 with TEMPOc of 1760 gives 528. A share of zero or less leaves the variable at 0.
        if (getDoubleValue("D05901") > 0)
            TE_ANALI = TEMPOc * getDoubleValue("D05901") / TOT_PROF;
        if (getDoubleValue("D06101") > 0)
            TE_INSTA = TEMPOc * getDoubleValue("D06101") / TOT_PROF;

        // Sixteen values in a fixed order; a change here shifts every later position.
        VariabiliReg.addElement(new Double(getDoubleValue("G00901")));
        VariabiliReg.addElement(new Double(getDoubleValue("G00801")));
        VariabiliReg.addElement(new Double(getDoubleValue("G00601")));
        VariabiliReg.addElement(new Double(getDoubleValue("G00501")));
        VariabiliReg.addElement(new Double(SPS_DIP_E_COCO_E_TERZ_EURO));
        VariabiliReg.addElement(new Double(TEFINOA2));
        VariabiliReg.addElement(new Double(TEFINOA3));
        VariabiliReg.addElement(new Double(TEMPOc));
        VariabiliReg.addElement(new Double(TEMPO_REDD));
        VariabiliReg.addElement(new Double(TEM_TER25));
        VariabiliReg.addElement(new Double(TE_45));
        VariabiliReg.addElement(new Double(TE_46));
        VariabiliReg.addElement(new Double(TE_47));
        VariabiliReg.addElement(new Double(TE_ANALI));
        VariabiliReg.addElement(new Double(TE_INSTA));
        VariabiliReg.addElement(new Double(appoG701));

        return VariabiliReg;
    }

    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        // Each module getter creates a new instance on every call.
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
        // With no split chosen, the four aggi module getters below return null.
        return TipologiaScorporo.SCORPORO_ASSENTE;
    }

    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
        return null;
    }

    @Override
    protected IAggiCalcolabili getModuloAggiCalcolabili() {
        return null;
    }

    @Override
    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
        return null;
    }

    @Override
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
        return null;
    }

    @Override
    public String getCodiceOldCampoOreSettimanali() {
        // These are the same keys that getRegressione reads for weekly hours and for weeks worked.
        return "OreLavSett";
    }

    @Override
    public String getCodiceOldCampoSettimaneNellAnno() {
        return "SettLav";
    }

}
