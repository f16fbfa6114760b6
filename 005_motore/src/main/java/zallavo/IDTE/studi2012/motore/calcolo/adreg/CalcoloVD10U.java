/*
 * Builds the inputs for one sector's calculation from a position, which is the Hashtable of
 * declaration fields held by the base Calcolo class and read through getDoubleValue and
 * getPosizione. getAD puts raw fields and one derived flag into a discriminant vector, and
 * getRegressione derives cost, staff and capital quantities for a regression vector. Both vectors
 * are positional, so reordering or inserting an element changes what every later index holds. The
 * remaining overrides choose the discriminant calculator, the matrix and ventile loaders, and the
 * classic scorporo strategy with its 2010-specification save, computability and coefficient
 * modules.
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
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Adds no fields of its own, so every result comes from the position held by Calcolo or from a
 * freshly created module.
 */
public class CalcoloVD10U extends Calcolo
{
    /**
     * Hands the position to Calcolo unchanged; any exception raised while the base class sets up
     * propagates to the caller.
     */
    public CalcoloVD10U(Hashtable posizione) throws Exception
    {
        super(posizione);
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei()
    {
        // Six descriptions in a fixed order; their array position is the only thing tying each
        // text to its group.
        return new String[]{
                "Laboratori operanti in conto proprio specializzati nella produzione di tessile per arredamento e biancheria di pregio",
                "Laboratori in conto proprio specializzati nella produzione di tendaggi e arredo tessile",
                "Imprese operanti in conto terzi specializzate nella produzione di tendaggi e biancheria",
                "Imprese operanti in conto proprio specializzate nel comparto della biancheria",
                "Imprese monocommittenti specializzate nella cucitura di biancheria",
                "Imprese di più grandi dimensioni operanti in conto proprio specializzate nel comparto della biancheria con ciclo produttivo parzialmente esternalizzato"
        };
    }

    @Override
    public Vector getAD() throws Exception
    {
        Vector<Double> vettAD = new Vector<Double>();

        double num_com1_sn = 0;

        // Turns C00501 into a 0/1 flag that is 1.0 only on an exact match with 1.0; for example
        // 2.0 or 0.5 both give 0.0.
        num_com1_sn = (this.getDoubleValue("C00501") == 1.0) ? 1.0 : 0.0;

        // Appends 59 values in a fixed order, one per line down to D02401; the derived flag sits
        // at index 30, counting from zero.
        vettAD.addElement(new Double(getDoubleValue("C00201")));
        vettAD.addElement(new Double(getDoubleValue("D02501")));
        vettAD.addElement(new Double(getDoubleValue("D01901")));
        vettAD.addElement(new Double(getDoubleValue("D01502")));
        vettAD.addElement(new Double(getDoubleValue("D02003")));
        vettAD.addElement(new Double(getDoubleValue("C00601")));
        vettAD.addElement(new Double(getDoubleValue("C02001")));
        vettAD.addElement(new Double(getDoubleValue("D02001")));
        vettAD.addElement(new Double(getDoubleValue("D02603")));
        vettAD.addElement(new Double(getDoubleValue("D02302")));
        vettAD.addElement(new Double(getDoubleValue("D01303")));
        vettAD.addElement(new Double(getDoubleValue("D02601")));
        vettAD.addElement(new Double(getDoubleValue("C01401")));
        vettAD.addElement(new Double(getDoubleValue("D01302")));
        vettAD.addElement(new Double(getDoubleValue("D03301")));
        vettAD.addElement(new Double(getDoubleValue("C00801")));
        vettAD.addElement(new Double(getDoubleValue("D02101")));
        vettAD.addElement(new Double(getDoubleValue("D01301")));
        vettAD.addElement(new Double(getDoubleValue("D03201")));
        vettAD.addElement(new Double(getDoubleValue("D01602")));
        vettAD.addElement(new Double(getDoubleValue("D00801")));
        vettAD.addElement(new Double(getDoubleValue("D01403")));
        vettAD.addElement(new Double(getDoubleValue("D01203")));
        vettAD.addElement(new Double(getDoubleValue("D02303")));
        vettAD.addElement(new Double(getDoubleValue("D02503")));
        vettAD.addElement(new Double(getDoubleValue("D01803")));
        vettAD.addElement(new Double(getDoubleValue("D02102")));
        vettAD.addElement(new Double(getDoubleValue("D02402")));
        vettAD.addElement(new Double(getDoubleValue("D01401")));
        vettAD.addElement(new Double(getDoubleValue("D02801")));
        vettAD.addElement(new Double(num_com1_sn));
        vettAD.addElement(new Double(getDoubleValue("D02103")));
        vettAD.addElement(new Double(getDoubleValue("D01201")));
        vettAD.addElement(new Double(getDoubleValue("D03401")));
        vettAD.addElement(new Double(getDoubleValue("D02201")));
        vettAD.addElement(new Double(getDoubleValue("D01601")));
        vettAD.addElement(new Double(getDoubleValue("D01402")));
        vettAD.addElement(new Double(getDoubleValue("D02203")));
        vettAD.addElement(new Double(getDoubleValue("D02202")));
        vettAD.addElement(new Double(getDoubleValue("D00101")));
        vettAD.addElement(new Double(getDoubleValue("D01102")));
        vettAD.addElement(new Double(getDoubleValue("D02502")));
        vettAD.addElement(new Double(getDoubleValue("D01603")));
        vettAD.addElement(new Double(getDoubleValue("D00401")));
        vettAD.addElement(new Double(getDoubleValue("D00201")));
        vettAD.addElement(new Double(getDoubleValue("C00401")));
        vettAD.addElement(new Double(getDoubleValue("D01802")));
        vettAD.addElement(new Double(getDoubleValue("D02002")));
        vettAD.addElement(new Double(getDoubleValue("C01701")));
        vettAD.addElement(new Double(getDoubleValue("C01601")));
        vettAD.addElement(new Double(getDoubleValue("D02301")));
        vettAD.addElement(new Double(getDoubleValue("D03701")));
        vettAD.addElement(new Double(getDoubleValue("D01103")));
        vettAD.addElement(new Double(getDoubleValue("D01101")));
        vettAD.addElement(new Double(getDoubleValue("C02201")));
        vettAD.addElement(new Double(getDoubleValue("D01202")));
        vettAD.addElement(new Double(getDoubleValue("D02403")));
        vettAD.addElement(new Double(getDoubleValue("D01503")));
        vettAD.addElement(new Double(getDoubleValue("D02401")));

        return vettAD;
    }

    @Override
    public Vector getRegressione() throws Exception
    {
        Vector<Double> vettREG = new Vector<Double>();

        // The second and fifth entries of the returned weights are read below, so the array must
        // hold at least five elements or the indexing throws.
        double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_GENTR, new String[]{"B00101"}, false, false);

        double n2 = TERPOND[1];
        double n5 = TERPOND[4];
        // Divisor for the cluster share computed further down; if it is 0 the share comes out
        // infinite, or NaN when n2 + n5 is also 0.
        double n = getUnitaLocaliCompilate(new String[]{"B00101"});


        // Passes the same weight array to the base class before the differential sums are
        // computed.
        impostaTerrPonderata(TERPOND);

        // Rounded to four decimals and used only to scale the partner-plus-collaborator count in
        // SOCI_COL_RETR.
        double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP3, "B00101", new String[]{"B00101"}, false), 4);
        CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"}, false), 4);

        double CE_SPS_DIP_EURO = new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(this.getPosizione()));
        double CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(this.getPosizione()));
        // Caps production cost at 40000, so 55000 becomes 40000 while 12000 stays 12000.
        double CVPMIN40 = Math.min(CV_PROD_POS_EURO, 40000.0);

        // The sum includes the same staff-cost amount as CE_SPS_DIP_EURO, which is why
        // TOT_COSTI_NOSPSDIP can take it back out exactly.
        double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
                CalcoliUtili.getCeServiziEuroMax(this.getPosizione()) +
                CalcoliUtili.getCeSpsDipEuroAbbattimento(this.getPosizione()));

        // Scales production cost by the share of units in the second and fifth weights; with n2 =
        // 1, n5 = 1 and n = 4, a cost of 20000 gives 10000.
        double CVP_CC25 = CV_PROD_POS_EURO * ((n2 + n5) / n);

        double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);
        // Equals production cost plus the other-costs and services terms, because the staff term
        // added inside AL_COSTI_SPS_EURO is subtracted here.
        double TOT_COSTI_NOSPSDIP = new Double(TOT_COSTI - CE_SPS_DIP_EURO);

        // Applies max with 0.0 to the mobile capital-goods value, so the powers below never
        // receive a negative base.
        double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(this.getPosizione()), 0.0));

        // Math.max covers only the first difference, and A01302/100 is added after the floor. For
        // example, A01402 = 200, A01502 = 0, a month weighting of 1 and A01302 = 50 give max(0, 2
        // - 1) + 0.5 = 1.5.
        double SOCI_REG_N = new Double(Math.max(0, ((this.getDoubleValue("A01402") + this.getDoubleValue("A01502")) / 100.0) -
                (1.0 * this.getPonderazioneMesi())) + (this.getDoubleValue("A01302") / 100.0));
        // Percent fields become head counts, so 100 and 50 give 1.5.
        double COL_REG_N = new Double((this.getDoubleValue("A01102") + this.getDoubleValue("A01202")) / 100.0);
        double SOCI_COL_N = new Double(SOCI_REG_N + COL_REG_N);
        double SOCI_COL_RETR = new Double(SOCI_COL_N * df2ret);

        // Each term raises capital goods, with a floor of 700, to a power and scales it by the
        // month weighting. The capped variants apply an upper bound before the power: with 100000,
        // the 0.4 power capped at 115000 gives 100, and the 0.5 power is taken on 80000, giving
        // about 282.84.
        double VBS_03_POND_EURO = new Double(Math.pow(max(VBS_EURO, 700.0), 0.3) * this.getPonderazioneMesi());
        double VBS_04_POND_EURO = new Double(Math.pow(max(VBS_EURO, 700.0), 0.4) * this.getPonderazioneMesi());
        double VBS_04_POND_EURO_115000 = new Double(Math.pow(min(max(VBS_EURO, 700.0), 115000.0), 0.4) * this.getPonderazioneMesi());
        double VBS_05_POND_EURO_80000 = new Double(Math.pow(min(max(VBS_EURO, 700.0), 80000.0), 0.5) * this.getPonderazioneMesi());
        double VBS_06_POND_EURO_150000 = new Double(Math.pow(min(max(VBS_EURO, 700.0), 150000.0), 0.6) * this.getPonderazioneMesi());

        // Thirteen values in a fixed order; CVP_CC25 is autoboxed instead of wrapped with new
        // Double, which yields the same value.
        vettREG.addElement(new Double(AL_COSTI_SPS_EURO));
        vettREG.addElement(new Double(CE_SPS_DIP_EURO));
        vettREG.addElement(new Double(CVPMIN40));
        vettREG.addElement(new Double(CV_PROD_POS_EURO));
        vettREG.addElement(CVP_CC25);
        vettREG.addElement(new Double(SOCI_COL_RETR));
        vettREG.addElement(new Double(TOT_COSTI));
        vettREG.addElement(new Double(TOT_COSTI_NOSPSDIP));
        vettREG.addElement(new Double(VBS_03_POND_EURO));
        vettREG.addElement(new Double(VBS_04_POND_EURO));
        vettREG.addElement(new Double(VBS_04_POND_EURO_115000));
        vettREG.addElement(new Double(VBS_05_POND_EURO_80000));
        vettREG.addElement(new Double(VBS_06_POND_EURO_150000));

        return vettREG;
    }

    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante()
    {
        // Discriminant step uses the matrix-based implementation; a new instance is returned on
        // each call.
        return new CalcoloDiscriminanteMatriciale();
    }

    @Override
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
    {
        // Regression matrices come from the serialized discriminant/regression loader.
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }

    @Override
    public CaricatoreVentili getModuloCaricatoreVentili()
    {
        // Ventiles come from the formatted loader.
        return new CaricatoreVentiliFormattati();
    }

    @Override
    protected TipologiaScorporo getTipologiaScorporo() {
        // Classic scorporo type, consistent with the classic methodology returned at the end of
        // the class.
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
        // Saving, computability and coefficient modules all follow the same 2010 specification,
        // and they are expected to be used together.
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
        // Classic value-splitting methodology, matching SCORPORO_CLASSICO above.
        return new MetodologiaScorporaValoriClassico();
    }
}
