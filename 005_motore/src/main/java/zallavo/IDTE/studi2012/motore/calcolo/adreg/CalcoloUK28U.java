/*
 * Builds the discriminant and regression inputs for one sector study from the declared-values
 * table passed to the constructor. getAD returns eighteen values, which are single column-02 D
 * fields, sums of several such fields, and one percentage-weighted figure. getRegressione returns
 * six values: G fields feed it when tipoReddito is 2, and F fields feed it otherwise. The module
 * getters select matrix discriminant analysis, serialized regression matrices, formatted ventiles,
 * and the classic aggi split with its 2010 technical-spec modules.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Studi di settore 2012 - Attivita' nel campo dello spettacolo.
 */
public class CalcoloUK28U extends Calcolo {

    public CalcoloUK28U(Hashtable posizione) throws Exception {
        super(posizione);
    }

    @Override
    public Vector getAD() throws Exception {
        // Position matters: the order of the addElement calls below fixes where each sum lands in
        // the returned vector.
        Vector<Double> VariabiliAD = new Vector<Double>();

        VariabiliAD.addElement(new Double(
                getDoubleValue("D00302") + getDoubleValue("D01002") + getDoubleValue("D01202") + getDoubleValue("D01402")
                        + getDoubleValue("D01602") + getDoubleValue("D02002")));

        VariabiliAD.addElement(new Double(
                getDoubleValue("D00902") + getDoubleValue("D01102") + getDoubleValue("D01302") + getDoubleValue("D01502")));

        VariabiliAD.addElement(new Double(getDoubleValue("D00402")));

        VariabiliAD.addElement(new Double(getDoubleValue("D00502")));

        VariabiliAD.addElement(new Double(getDoubleValue("D00702")));

        VariabiliAD.addElement(new Double(getDoubleValue("D01902")));

        VariabiliAD.addElement(new Double(getDoubleValue("D02602")));

        VariabiliAD.addElement(new Double(getDoubleValue("D02802")));

        VariabiliAD.addElement(new Double(getDoubleValue("D02902")));

        VariabiliAD.addElement(new Double(getDoubleValue("D03002") + getDoubleValue("D03202")));

        VariabiliAD.addElement(new Double(getDoubleValue("D03102")));

        VariabiliAD.addElement(new Double(
                getDoubleValue("D02102") + getDoubleValue("D02302") + getDoubleValue("D02502")));

        VariabiliAD.addElement(new Double(getDoubleValue("D02202") + getDoubleValue("D02402")));

        VariabiliAD.addElement(new Double(getDoubleValue("D03302")));

        VariabiliAD.addElement(new Double(getDoubleValue("D04002")));

        VariabiliAD.addElement(new Double(getDoubleValue("D03702")));

        double DOCENZA_SCUOLA_P = 0;
        // D03702 is weighted by the percentage in D04701. Example: 80 and 50 give 80 * 50 / 100 =
        // 40. The unweighted D03702 sits in the previous position.
        DOCENZA_SCUOLA_P = new Double(getDoubleValue("D03702") * getDoubleValue("D04701")) / 100;
        VariabiliAD.addElement(DOCENZA_SCUOLA_P);

        // The last element adds D00102, D00202 and D00802.
        VariabiliAD.addElement(
                new Double(getDoubleValue("D00102") + getDoubleValue("D00202") + getDoubleValue("D00802")));

        return VariabiliAD;
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        String[] Gruppi = { "Attore di cinema e fiction con ruolo secondario e attore di spot pubblicitari o videoclip",
                "Presentatore di spettacoli, programmi o trasmissioni televisive",
                "Insegnante", "Contribuenti che svolgono attivita' diversificate nel campo dello spettacolo",
                "Aiuto regista", "Attore di teatro con ruolo diverso da protagonista o co-protagonista",
                "Attore di cinema e fiction con ruolo di protagonista o co-protagonista",
                "Regista di fiction, spot pubblicitari, videoclip, corto e lungometraggi",
                "Regista, sceneggiatore e direttore artistico teatrale", "Artista specializzato nell'attivita' di doppiaggio",
                "Autore nel campo letterario, musicale e artistico", "Cabarettista",
                "Regista di spettacoli o programmi televisivi",
                "Autore di sceneggiature e dialoghi, di soggetti e dialoghista adattatore",
                "Attore di teatro con ruolo di protagonista o co-protagonista" };
        return Gruppi;
    }

    @Override
    public Vector getRegressione() throws Exception {
        Vector<Double> VariabiliReg = new Vector<Double>();
        double app;
        double app1;
        double app2;
        double SOMMAGGATT_REG = 0;

        // A negative total is raised to 0 so that the 30% terms below never subtract a negative
        // base.
        double nB34 = getSommaUnitaLocali("B00301") + getSommaUnitaLocali("B00401");
        if (nB34 < 0)
            nB34 = 0;

        // Adds every column-01 field from D00101 to D04101, with the formula evaluated against the
        // current position.
        SOMMAGGATT_REG = new Double(GestisciFormule.calcolaEspressione("D00101+D00201+D00301+D00401+D00501+D00601+D00701+"
                + "D00801+D00901+D01001+D01101+D01201+D01301+D01401+D01501+D01601+D01701+D01801+D01901+D02001+D02101+"
                + "D02201+D02301+D02401+D02501+D02601+D02701+D02801+D02901+D03001+D03101+D03201+" + "D03301+D03401+D03501+"
                + "D03601+D03701+D03801+D03901+D04001+D04101", getPosizione())).doubleValue();

        // The extra days are added when the key is absent or when its value is anything other than
        // the string -1.
        if (posizione.get("MaggiorGiornateLavorateAnno") == null
                || !((String) posizione.get("MaggiorGiornateLavorateAnno")).equalsIgnoreCase("-1"))
            SOMMAGGATT_REG += getDoubleValue("MaggiorGiornateLavorateAnno");

        // Both branches return six values, but SOMMAGGATT_REG is fourth here and fifth in the
        // other branch.
        if (tipoReddito == 2) {
            double CONASP = 0;
            CONASP = new Double(getDoubleValue("G00901") + getDoubleValue("G00801"));

            // Example: G00701 of 10000, X00101 of 2000 and nB34 of 5000 give 7100, which enters
            // SPSLAV_A without a floor.
            double appoG701 = getDoubleValue("G00701") - getDoubleValue("X00101") - 0.3 * (nB34 - getDoubleValue("X00101"));

            double SPSLAV_A = new Double(getDoubleValue("G00501") + getDoubleValue("G00601")) + appoG701;

            // Example: CONASP of 5000 and SPSLAV_A of 3000 give 8000.
            double TOTSPE_A = CONASP + SPSLAV_A;

            VariabiliReg.addElement(new Double(CONASP));
            VariabiliReg.addElement(new Double(getDoubleValue("G00901")));
            VariabiliReg.addElement(new Double(getDoubleValue("G00801")));
            VariabiliReg.addElement(new Double(SOMMAGGATT_REG));
            VariabiliReg.addElement(new Double(SPSLAV_A));
            VariabiliReg.addElement(new Double(TOTSPE_A));
        } else {

            double ALTS_CAN_OMAG_LIB_EURO = 0;
            double CE_SERVIZI_EURO = 0;
            double CE_SPS_DIP_EURO = 0;
            double CVPROD_POS_EURO = 0;
            double TOT_COSTI = 0;

            // Adds the F01701 amount to the F01803, F02203 and F02202 amounts.
            ALTS_CAN_OMAG_LIB_EURO = new Double(
                    getDoubleValue("F01701") + getDoubleValue("F01803") + getDoubleValue("F02203") + getDoubleValue("F02202"));

            // This uses the same deduction shape as appoG701, applied to F01501. It is not floored
            // on its own; only the CVPROD total that includes it is.
            double appoF15 = getDoubleValue("F01501") - getDoubleValue("X00101") - 0.3 * (nB34 - getDoubleValue("X00101"));

            // A negative value from getCeSpsDipEuro becomes 0.
            CE_SPS_DIP_EURO = new Double(max(CalcoliUtili.getCeSpsDipEuro(getPosizione()), 0));

            // Example: F00602 of 8000, F01201 of 1000, F01401 of 500, F00702 of 2000, F01301 of
            // 300 and appoF15 of 1000 give 8200. A negative total becomes 0.
            CVPROD_POS_EURO = new Double(max(
                    getDoubleValue("F00602") + getDoubleValue("F01201") + getDoubleValue("F01401") - getDoubleValue("F00702")
                            - getDoubleValue("F01301") + appoF15,
                    0));

            CE_SERVIZI_EURO = new Double(CalcoliUtili.getCeServiziEuro(getPosizione()));

            // Only CE_SERVIZI_EURO and ALTS_CAN_OMAG_LIB_EURO can bring a negative amount into
            // this total.
            TOT_COSTI = CVPROD_POS_EURO + CE_SPS_DIP_EURO + CE_SERVIZI_EURO + ALTS_CAN_OMAG_LIB_EURO;

            VariabiliReg.addElement(new Double(ALTS_CAN_OMAG_LIB_EURO));
            VariabiliReg.addElement(new Double(CE_SERVIZI_EURO));
            VariabiliReg.addElement(new Double(CE_SPS_DIP_EURO));
            VariabiliReg.addElement(new Double(CVPROD_POS_EURO));
            VariabiliReg.addElement(new Double(SOMMAGGATT_REG));
            VariabiliReg.addElement(new Double(TOT_COSTI));
        }
        return VariabiliReg;
    }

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

    @Override
    protected TipologiaScorporo getTipologiaScorporo() {
        // The classic split is paired with the 2010 technical-spec modules returned below, and
        // each getter creates a new instance on every call.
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
