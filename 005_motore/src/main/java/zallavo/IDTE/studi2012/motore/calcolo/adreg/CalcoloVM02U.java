/*
 * Builds the two ordered variable vectors for one declaration held in a Hashtable of coded fields:
 * getAD for the discriminant step and getRegressione for the regression step. Both read single
 * fields and per-local-unit repeated sections through inherited accessors. The regression side
 * first stores weighted territorial clusters on the instance, then scales the declared production
 * cost by municipal differentials, cluster shares and a price bracket taken from per-province
 * medians. The remaining overrides choose the modules the superclass uses for matrices, ventiles
 * and scorporo. In both vectors the order of addElement calls fixes each variable's position.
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
import zallavo.IDTE.studi2012.motore.modelEntity.CalcoloSet;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import static java.lang.Math.log10;
import static java.lang.Math.max;

/**
 * Holds no fields of its own; every value comes from the position passed to the constructor, read
 * through the accessors and helpers inherited from Calcolo.
 */
public class CalcoloVM02U extends Calcolo
{

    /**
     * The Hashtable maps field codes to declared values; it is passed up unchanged and is what
     * later reads through posizione and getPosizione see.
     */
    public CalcoloVM02U(Hashtable posizione) throws Exception
    {
        super(posizione);
    }

    /**
     * Weighted average of provincial medians: each local unit's municipality code B00101 is turned
     * into a province, whose median comes from the meat price file, and is weighted by that unit's
     * percentage B01001. Two units with medians 10 and 12 and percentages 60 and 40 give (600 +
     * 480) / 100 = 10.8. The arrays hold ten entries, so numQ must not exceed ten.
     */
    private double calcoloMED_PREZ(int numQ) throws IOException
    {    //Calcola il prezzo mediano delle province di pertinenza per la vendita di carni
        int i = 0;
        double med_prez = 0.0;
        double[] perc = { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
        double app = 0.0;
        int[] mediane = new int[10];
        String Comn = "";
        String provincia = null;

        // With no local units the result stays 0.0, which getRegressione then places in the lowest
        // price bracket.
        if (numQ > 0)
        {
            for (i = 0; i < numQ; i++)
            {
                Comn = this.getStringValueQuadroMultiplo("B00101", i);
                perc[i] = this.getDoubleValueQuadroMultiplo("B01001", i);
                provincia = this.getProvincia(Comn);
                mediane[i] = CalcoloSet.getMedianeProvincia(SystemPath.FILE_PREZZO_CARNI_PROVINCIE,
                    provincia);
            }

            for (i = 0; i < numQ; i++)
            {
                med_prez += (mediane[i] * perc[i]);
            }

            // Percentages are on a 0–100 scale, so dividing by 100 turns the weighted sum back
            // into a price.
            med_prez = med_prez / 100;
            return med_prez;
        } else
            return med_prez;

    }

    /**
     * Returns sixteen values in a fixed order: sales and storage area, workers, multi-unit flag,
     * three slaughter products, two raw fields, white meat, gastronomy share, cured-meat flag, one
     * raw field, HORECA share, one equipment field and the cooking-equipment total.
     */
    public java.util.Vector getAD() throws Exception
    {

        Vector variabiliAD = new Vector();

        double tmp = 0.0;
        int i = 0;
        int count = 0;
        double ULV_VEN_MQ;
        double ULV_MAG_MQ;
        double FL_MULTIPUNTO;
        double MACE_OVINA;
        double MACE_SUINA;
        double MACE_BOVINA;
        double CARN_BIAN;
        double FL_INSACCATI;
        double HORECA;
        double QE_APPAR_COTTURA;
        double sommaB00401 = 0.0, sommaB00501 = 0.0, sommaB00701 = 0.0;
        double B00401[] = { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
        boolean monopunto = false;
        boolean multipunto = false;
        double CTR_VEN;
        NumeroAddetti numeroAddetti;

        double numAdd = 0.0;
        double ADD_ULV;

        int nUnitaLocali = this.getNumeroQuadriMultipli();

        if (nUnitaLocali > 0)
        {
            for (i = 0; i < nUnitaLocali; i++)
            {
                B00401[i] = getDoubleValueQuadroMultiplo("B00401", i);
                sommaB00401 += getDoubleValueQuadroMultiplo("B00401", i);
                sommaB00501 += getDoubleValueQuadroMultiplo("B00501", i);
                sommaB00701 += getDoubleValueQuadroMultiplo("B00701", i);
            }
            for (i = 0; i < nUnitaLocali; i++)
            {
                if (B00401[i] > 0)
                    count += 1;
            }
            if (count == 1)
                monopunto = true;
            else if (count > 1)
                multipunto = true;
        }
        // Month weighting, passed to NumeroAddetti and used again below as the minimum worker
        // count.
        double POND = getPonderazioneMesi();

        // The count of units with B00401 filled drives three branches: exactly one fills the area
        // and worker values, more than one sets FL_MULTIPUNTO instead, and zero leaves all of them
        // at zero.
        CTR_VEN = getUnitaLocaliCompilate(new String[] { "B00401" });

        // With exactly one unit compiled, the sum over units equals that single unit's area.
        if (CTR_VEN == 1.0)
            ULV_VEN_MQ = getSommaUnitaLocali("B00401");
        else
            ULV_VEN_MQ = 0.0;
        variabiliAD.addElement(new Double(ULV_VEN_MQ));

        if (CTR_VEN == 1.0)
            ULV_MAG_MQ = getSommaUnitaLocali("B00501");
        else
            ULV_MAG_MQ = 0.0;
        variabiliAD.addElement(new Double(ULV_MAG_MQ));

        numeroAddetti = NumeroAddetti.getInstance(POND);

        // The worker formula depends on the result of isCodFisc; both variants read the whole
        // position.
        if (isCodFisc())
        {
            numAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_121, this.getPosizione());
        } else
        {
            numAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_122, this.getPosizione());
        }

        // The worker count never falls below the month weighting: a weighting of 0.5 and a
        // computed 0.3 give 0.5.
        numAdd = max(getPonderazioneMesi(), numAdd);
        if (CTR_VEN == 1.0)
            ADD_ULV = numAdd;
        else
            ADD_ULV = 0.0;

        variabiliAD.addElement(new Double(ADD_ULV));

        // Single-unit and multi-unit cases are exclusive: with three units the area and worker
        // values are 0 and this flag is 1; with one unit the flag is 0.
        if (CTR_VEN > 1.0)
            FL_MULTIPUNTO = 1.0;
        else
            FL_MULTIPUNTO = 0.0;

        variabiliAD.addElement(new Double(FL_MULTIPUNTO));
        // Each slaughter value is quantity times percentage over 100, so 200 and 50 give 100.
        MACE_OVINA = (this.getDoubleValue("D00301") * this.getDoubleValue("D00302")) / 100;
        variabiliAD.addElement(new Double(MACE_OVINA));
        MACE_BOVINA = (this.getDoubleValue("D00101") * this.getDoubleValue("D00102")) / 100;
        variabiliAD.addElement(new Double(MACE_BOVINA));
        MACE_SUINA = (this.getDoubleValue("D00201") * this.getDoubleValue("D00202")) / 100;
        variabiliAD.addElement(new Double(MACE_SUINA));
        variabiliAD.addElement(new Double(this.getDoubleValue("D00401")));
        variabiliAD.addElement(new Double(this.getDoubleValue("D00402")));
        CARN_BIAN = this.getDoubleValue("D00501") + this.getDoubleValue("D00601");
        variabiliAD.addElement(new Double(CARN_BIAN));
        variabiliAD.addElement(new Double(this.getDoubleValue("D02901")));
        // Set to 1 as soon as either of the two fields is positive; the amounts themselves are not
        // passed on.
        if ((this.getDoubleValue("D01001") + this.getDoubleValue("D01101")) > 0)
            FL_INSACCATI = 1.0;
        else
            FL_INSACCATI = 0.0;
        variabiliAD.addElement(new Double(FL_INSACCATI));
        variabiliAD.addElement(new Double(this.getDoubleValue("D02001")));
        HORECA = this.getDoubleValue("D03201") + this.getDoubleValue("D03301");
        variabiliAD.addElement(new Double(HORECA));
        // Added as an autoboxed Double, the same element type as the explicit new Double calls.
        variabiliAD.addElement(this.getDoubleValue("E00401"));
        QE_APPAR_COTTURA = this.getDoubleValue("E00901") + this.getDoubleValue("E01001")
            + this.getDoubleValue("E01101");
        variabiliAD.addElement(new Double(QE_APPAR_COTTURA));

        return variabiliAD;
    }

    private int getClusterGenerale() throws Exception
    {
        int cluster = 0;

        if (this.getNumeroQuadriMultipli() != 0)
        {

            cluster = this.getClusterTerritoriale(SystemPath.FILE_COMTR,
                this.getStringValueQuadroMultiplo("B00101", 0), 0);

            for (int i = 1; i < this.getNumeroQuadriMultipli(); i++)
            {

                if (cluster != this
                    .getClusterTerritoriale(SystemPath.FILE_COMTR, this.getStringValueQuadroMultiplo("B00101", i), 0))
                {

                    cluster = 0;
                    break;

                }

            }

        } else
        {
            cluster = 0;
        }

        return cluster;
    }

    /**
     * Ten group descriptions; a new array is built on every call, so callers may change it without
     * affecting later calls.
     */
    @Override
    public String[] getDescrizioniGruppiOmogenei()
    {
        String[] descrizioniGruppiOmogenei = new String[] { "Macellerie con offerta prevalente di carne fresca",
            "Macellerie di più grandi dimensioni", "Macellerie con offerta prevalente di carni bianche",
            "Macellerie che affiancano all'attività di vendita la preparazione di gastronomia cotta e/o pronta a cuocere",
            "Macellerie che affiancano all'attività di vendita la produzione propria di salumi e insaccati",
            "Macellerie con più ampio assortimento", "Macellerie con offerta prevalente di carne equina",
            "Macellerie che rivolgono la propria offerta anche a imprese del canale ho.re.ca (ristoranti e servizi catering, comunità, convivenze, mense)",
            "Macellerie che effettuano la macellazione in proprio delle carni",
            "Macellerie che operano con più punti vendita" };

        return descrizioniGruppiOmogenei;
    }

    /**
     * Returns sixteen values; note that CVP_PREZ11 is added before CVP_PREZ910, so positions do
     * not follow the declaration order of the locals.
     */
    @Override
    public Vector getRegressione() throws Exception
    {

        Vector variabiliReg = new Vector();
        double DF2AFVE;
        double DF2RED;
        double DF2RET;
        double P_CLC1;
        double P_CLC3;
        double P_CLC4;
        double P_CLC5;
        double CVP_CC14;
        double CVP_CC35;
        double CVP_GASTRONOMIA;
        double CVP_HORECA;
        double CVP_PREZ910 = 0.0;
        double CVP_PREZ11 = 0.0;
        double CVP_SALUMI;
        double SOCI_COL_N;
        double TOTSER_CAN_OMAG_LIB_EURO;
        double TOT_COSTI;
        double VBS_EURO;
        double VBS_POND_EURO;
        double CVPROD_POS_EURO;
        double CVPROD_AFVE;
        double ALTS_CAN_OMAG_LIB_EURO;
        double CE_SERVIZI_EURO;
        double CE_SPS_DIP_EURO;
        double SOCI_COL_RETR;
        double TOT_COSTI_LOG;
        double TOT_COSTI_LOG_REDD;

        // The weighted territorial clusters are computed from units with B00401 filled and stored
        // on the instance before any other value is derived.
        double[] TERPOND = this.getClustersTerritoriali(SystemPath.FILE_COMTR, new String[] { "B00401" }, false, false);
        this.impostaTerrPonderata(TERPOND);

        double POND = this.getPonderazioneMesi();

        // Each differential is the unit-weighted product divided by 100 and rounded to four
        // decimals, for example 10234.5678 becomes 102.3457; the three calls differ only in the
        // source file.
        DF2AFVE = CalcoliUtili.roundSas8((this.getProdottoDifferenzialiComunali(
            SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI, "B00101", new String[] { "B00401" },
            "B01001") / 100), 4);

        DF2RED = CalcoliUtili
            .roundSas8(
                (this.getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101",
                    new String[] { "B00401" }, "B01001") / 100),
                4);

        DF2RET = CalcoliUtili
            .roundSas8(
                (this.getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP1, "B00101",
                    new String[] { "B00401" }, "B01001") / 100),
                4);

        NumeroAddetti num = NumeroAddetti.getInstance(POND);

        // Each call passes the same cluster as both bounds, giving the B01001 percentage held by
        // units in clusters 1, 3, 4 and 5 respectively.
        P_CLC1 = this.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B01001", 1, 1);

        P_CLC3 = this.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B01001", 3, 3);

        P_CLC4 = this.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B01001", 4, 4);

        P_CLC5 = this.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B01001", 5, 5);

        int numQ = this.getNumeroQuadriMultipli();
        double med_prez = 0.0;

        med_prez = this.calcoloMED_PREZ(numQ);
        // The string "-1" in KNNUCV switches to a derived production cost; the null check keeps
        // the cast and comparison from failing when the key is absent, in which case the field is
        // read normally.
        if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
        {
            CVPROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(this.getPosizione()));
        } else
            CVPROD_POS_EURO = this.getDoubleValue("KNNUCV");

        ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(posizione);
        variabiliReg.addElement(new Double(ALTS_CAN_OMAG_LIB_EURO));

        CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(posizione);
        variabiliReg.addElement(new Double(CE_SERVIZI_EURO));

        // A negative result from the abatement helper is clamped to zero before it enters the
        // vector or the total cost.
        CE_SPS_DIP_EURO = max(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione), 0.0);
        variabiliReg.addElement(new Double(CE_SPS_DIP_EURO));

        CVPROD_AFVE = (CVPROD_POS_EURO * DF2AFVE);
        variabiliReg.addElement(new Double(CVPROD_AFVE));

        variabiliReg.addElement(new Double(CVPROD_POS_EURO));
        // Splits the production cost by cluster share: with P_CLC1 30, P_CLC4 20 and a cost of
        // 1000 the result is 1000 × 0.5 = 500.
        CVP_CC14 = CVPROD_POS_EURO * ((P_CLC1 + P_CLC4) / 100);
        variabiliReg.addElement(new Double(CVP_CC14));
        CVP_CC35 = CVPROD_POS_EURO * ((P_CLC3 + P_CLC5) / 100);
        variabiliReg.addElement(new Double(CVP_CC35));

        CVP_GASTRONOMIA = CVPROD_POS_EURO * this.getDoubleValue("D02901") / 100;
        variabiliReg.addElement(new Double(CVP_GASTRONOMIA));

        CVP_HORECA = CVPROD_POS_EURO * (this.getDoubleValue("D03201") + this.getDoubleValue("D03301")) / 100;
        variabiliReg.addElement(new Double(CVP_HORECA));

        // Price brackets: a median in [10.5, 11.5) puts the whole cost in CVP_PREZ11, one below
        // 10.5 puts it in CVP_PREZ910, and 11.5 or more leaves both at zero. A median of 10.8
        // fills only CVP_PREZ11.
        if (med_prez >= 10.5 && med_prez < 11.5)
        {
            CVP_PREZ11 = CVPROD_POS_EURO;
        } else
            CVP_PREZ11 = 0;
        variabiliReg.addElement(new Double(CVP_PREZ11));

        // A median of 0.0, as returned when there are no local units, also lands here.
        if (med_prez < 10.5)
        {
            CVP_PREZ910 = CVPROD_POS_EURO;
        } else
            CVP_PREZ910 = 0;
        variabiliReg.addElement(new Double(CVP_PREZ910));
        CVP_SALUMI = (CVPROD_POS_EURO * this.getDoubleValue("D02601") / 100);
        variabiliReg.addElement(new Double(CVP_SALUMI));

        // Only the FORMULA_92 part is floored at zero; the FORMULA_91 part is added as computed.
        SOCI_COL_N = max(0.0, num.calcola(num.FORMULA_92, posizione)) + num.calcola(num.FORMULA_91, posizione);

        SOCI_COL_RETR = SOCI_COL_N * DF2RET;
        variabiliReg.addElement(new Double(SOCI_COL_RETR));

        TOTSER_CAN_OMAG_LIB_EURO = CE_SERVIZI_EURO + ALTS_CAN_OMAG_LIB_EURO;
        variabiliReg.addElement(new Double(TOTSER_CAN_OMAG_LIB_EURO));

        // The total uses the clamped staff cost. Adding 10 keeps the logarithm defined at zero
        // cost, where it gives log10(10) = 1, while a total of 990 gives log10(1000) = 3 before
        // scaling by DF2RED.
        TOT_COSTI = CE_SERVIZI_EURO + ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO + CVPROD_POS_EURO;
        TOT_COSTI_LOG = log10(TOT_COSTI + 10);
        TOT_COSTI_LOG_REDD = TOT_COSTI_LOG * DF2RED;
        variabiliReg.addElement(new Double(TOT_COSTI_LOG_REDD));

        // A negative asset value becomes zero, then is scaled by the month weighting, so 10000
        // over half a year gives 5000.
        VBS_EURO = max(0.0, CalcoliUtili.getBeniStrumentaliMobili(posizione));
        VBS_POND_EURO = VBS_EURO * POND;

        variabiliReg.addElement(new Double(VBS_POND_EURO));

        return variabiliReg;

    }

    /**
     * Each module getter builds a new instance per call rather than sharing one.
     */
    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante()
    {
        return new CalcoloDiscriminanteMatriciale();
    }

    @Override
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
    {
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }

    @Override
    public CaricatoreVentili getModuloCaricatoreVentili()
    {
        return new CaricatoreVentiliFormattati();
    }

    /**
     * The classic scorporo type pairs with the classic value-separation method returned further
     * down.
     */
    @Override
    protected TipologiaScorporo getTipologiaScorporo()
    {

        return TipologiaScorporo.SCORPORO_CLASSICO;

    }

    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi()
    {
        return new SalvaCampiAggiSpecificaTecnicaAggi2010();
    }

    @Override
    protected IAggiCalcolabili getModuloAggiCalcolabili()
    {
        return new AggiCalcolabiliSpecificaTecnicaAggi2010();
    }

    @Override
    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
    {
        return new CoefficienteScorporoSpecificaTecnicaAggi2010();
    }

    @Override
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
    {
        return new MetodologiaScorporaValoriClassico();
    }

}
