/*
 * CalcoloVM25B turns the fields of one position into two numeric vectors for a Calcolo subclass.
 * getAD builds 14 discriminant variables and getRegressione builds 15 regression variables. Both
 * read values through getDoubleValue, getSommaUnitaLocali and CalcoliUtili, and the weighting
 * comes from getPonderazioneMesi. Every conditional adds exactly one element on each branch, so
 * each variable keeps a fixed index whatever the input. The remaining overrides pick the
 * strategies for this calculation: a Fisher discriminant, a per-cluster direct matrix loader and a
 * direct ventili loader, each built on this instance, plus scorporo applied only to regression.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2011;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriNoApprox;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2011;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.diretto.CaricatoreVentiliDiretto;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.fisher.CalcoloDiscriminanteFunzioneFisher;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.diretto.percluster.CaricatoreMatriciRegrDirettoPerCluster;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloVM25B extends Calcolo {

    /**
     * The position hashtable goes to Calcolo, and the getters used below read their fields from
     * it.
     */
    public CalcoloVM25B(Hashtable posizione) throws Exception {
        super(posizione);
    }

    /**
     * calcolo delle ADs
     * 
     * @throws java.lang.Exception
     * @return Vector<Double>
     */
    @Override
    public Vector<Double> getAD() throws Exception {

        Vector<Double> variabiliAD = new Vector<>();
        // NUM_ADD feeds only the two ratios guarded by pond > 0 near the end of the vector.
        double NUM_ADD = 0;
        double pond = getPonderazioneMesi();

        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(pond);

        // numero addetti, usato solo per le ultime variabili
        if (isCodFisc())
            NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_121, posizione, pond);
        else
            NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_122, posizione, pond);
        // The head count is floored at the month weighting, so with pond > 0 the denominators
        // below cannot be zero unless D03701 is negative. For example, pond 0.5 and a formula
        // result of 0.2 give 0.5.
        NUM_ADD = max(NUM_ADD, getPonderazioneMesi());

        // quota percentuale di B00301 sul totale delle unità locali
        if ((getSommaUnitaLocali("B00301") + getSommaUnitaLocali("B00401") + getSommaUnitaLocali("B00501") + getSommaUnitaLocali("B00901")) > 0) {
            // This is the share of B00301 in the four-field total, as a percentage. For example,
            // B00301 = 30 and the other three summing to 70 give 30.0. The guard avoids dividing
            // by a zero total.
            variabiliAD.addElement(new Double((getSommaUnitaLocali("B00301")
                    / (getSommaUnitaLocali("B00301") + getSommaUnitaLocali("B00401") + getSommaUnitaLocali("B00501") + getSommaUnitaLocali("B00901")) * 100)));
        } else {
            // A zero or negative total still adds a 0 here, so the element count does not change.
            variabiliAD.addElement(new Double(0));
        }

        // quota percentuale di B00901 sul totale delle unità locali
        if ((getSommaUnitaLocali("B00301") + getSommaUnitaLocali("B00401") + getSommaUnitaLocali("B00501") + getSommaUnitaLocali("B00901")) > 0) {
            // This uses the same total as above with B00901 as the numerator. With B00901 = 70 out
            // of 100 it gives 70.0.
            variabiliAD.addElement(new Double((getSommaUnitaLocali("B00901")
                    / (getSommaUnitaLocali("B00301") + getSommaUnitaLocali("B00401") + getSommaUnitaLocali("B00501") + getSommaUnitaLocali("B00901")) * 100)));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        // D00101 and D00201 are summed into a single variable.
        variabiliAD.addElement(new Double((getDoubleValue("D00101") + getDoubleValue("D00201"))));

        variabiliAD.addElement(new Double(getDoubleValue("D00301")));

        variabiliAD.addElement(new Double(getDoubleValue("D00501")));

        // Three fields form one variable here.
        variabiliAD.addElement(new Double((getDoubleValue("D02101") + getDoubleValue("D02201") + getDoubleValue("D02301"))));

        variabiliAD.addElement(new Double(getDoubleValue("D02701")));

        variabiliAD.addElement(new Double(getDoubleValue("D02801")));

        variabiliAD.addElement(new Double(getDoubleValue("D03101")));

        variabiliAD.addElement(new Double(getDoubleValue("D03201")));

        if (pond > 0) {
            // D03602 is divided by 312, then by NUM_ADD plus D03701, then scaled to a percentage.
            // For example, 624 with NUM_ADD 1 and D03701 1 gives 624/312 = 2, then 2/2 = 1, which
            // is 100.0.
            variabiliAD.addElement(new Double((getDoubleValue("D03602") / 312.00 / (NUM_ADD + getDoubleValue("D03701")) * 100)));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        if (pond > 0) {
            // This is the share of D03701 in NUM_ADD plus D03701. NUM_ADD 3 and D03701 1 give
            // 25.0.
            variabiliAD.addElement(new Double((getDoubleValue("D03701") / (NUM_ADD + getDoubleValue("D03701")) * 100)));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        variabiliAD.addElement(new Double(getDoubleValue("D03801")));

        variabiliAD.addElement(new Double(getDoubleValue("D04301")));

        // The vector always holds 14 elements in this order.
        return variabiliAD;
    }

    /**
     * calcolo delle REGRESSIONI <br>
     * CE_SPS_DIP_EURO Vengono utilizzati gli abbattimenti
     * 
     * @throws java.lang.Exception
     * @return Vector<Double>
     */
    @Override
    public Vector<Double> getRegressione() throws Exception {

        Vector<Double> variabiliREG = new Vector<>();

        // AL_COSTI_SPS_EURO sums the other services, the service costs and the staff cost after
        // abatement. The boxing into Double is immediately unboxed.
        double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuro(getPosizione())
                + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
        // Sempre con gli abbattimenti
        double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);
        double CVPROD_POS_EURO = 0;
        // The text value "-1" in KNNUCV, compared without regard to case, switches to the figure
        // computed by getCvProdCondDeltaArt93. Any other value is read as a number.
        if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")) {
            CVPROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
        } else {
            CVPROD_POS_EURO = new Double(getDoubleValue("KNNUCV"));
        }

        // The value is clamped at zero because Math.pow of a negative base with 0.4 or 0.6 returns
        // NaN in the last variables.
        double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));

        double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(getPosizione());
        double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuro(getPosizione());
        double TOTSER_CAN_OMAG_LIB_EURO = ALTS_CAN_OMAG_LIB_EURO + CE_SERVIZI_EURO;

        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        // Only the FORMULA_92 count is clamped at zero. The FORMULA_91 count is added as it is.
        double SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione));

        // The municipal differential is rounded to 4 decimals and is used only to scale
        // SOCI_COL_N.
        double df2ret = CalcoliUtili.roundSas8(
                getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP3, "B00101", new String[] { "B00101" }, true), 4);

        // D00101 plus D00201 is treated as a percentage of AL_COSTI_SPS_EURO. For example, 40 + 10
        // with costs of 1000 gives 500.
        variabiliREG.addElement(new Double(((getDoubleValue("D00101") + getDoubleValue("D00201")) * AL_COSTI_SPS_EURO / 100)));
        variabiliREG.addElement(new Double(AL_COSTI_SPS_EURO));
        variabiliREG.addElement(new Double(CE_SPS_DIP_EURO));

        // Each of these six variables applies a percentage field to CVPROD_POS_EURO. The product
        // is unboxed and then autoboxed again by addElement. For example, 2000 with D03201 = 25
        // gives 500.
        variabiliREG.addElement(new Double(CVPROD_POS_EURO) * getDoubleValue("D03201") / 100);
        variabiliREG.addElement(new Double(CVPROD_POS_EURO) * getDoubleValue("D01101") / 100);
        variabiliREG.addElement(new Double(CVPROD_POS_EURO) * getDoubleValue("D01401") / 100);
        variabiliREG.addElement(new Double(CVPROD_POS_EURO) * getDoubleValue("D01001") / 100);
        variabiliREG.addElement(new Double(CVPROD_POS_EURO) * getDoubleValue("D00401") / 100);
        variabiliREG.addElement(new Double(CVPROD_POS_EURO) * getDoubleValue("D01301") / 100);
        variabiliREG.addElement(new Double(CVPROD_POS_EURO));
        // SOCI_COL_N is weighted by the rounded differential computed above.
        variabiliREG.addElement(new Double(SOCI_COL_N) * df2ret);

        variabiliREG.addElement(new Double(TOTSER_CAN_OMAG_LIB_EURO));
        // These three variables are scaled by the month weighting. Adding 10 inside the logarithm
        // keeps its argument at least 10, so VBS_EURO = 0 gives log10(10) = 1 times the weighting.
        variabiliREG.addElement(new Double(Math.pow(VBS_EURO, 0.4) * getPonderazioneMesi()));
        variabiliREG.addElement(new Double(Math.pow(VBS_EURO, 0.6) * getPonderazioneMesi()));
        variabiliREG.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi()));

        // The vector always holds 15 elements in this order.
        return variabiliREG;
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        return new String[] {
                "Ingrossi che effettuano generalmente la vendita sul territorio tramite agenti e/o venditori",
                "Ingrossi che effettuano generalmente la vendita al banco e/o a libero servizio (cash & carry)",
                "Ingrossi che effettuano generalmente la vendita su catalogo o tramite rete telematica, via fax e/o on line",
                "Ingrossi che effettuano generalmente gli acquisti delle merci direttamente da imprese all'estero (importatori)" };
    }

    /**
     * @return the CalcoloDiscriminante.
     */
    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        // A new Fisher discriminant bound to this instance is built on each call.
        return new CalcoloDiscriminanteFunzioneFisher(this);
    }

    /**
     * @return the CaricatoreMatrici.
     */
    @Override
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
        return new CaricatoreMatriciRegrDirettoPerCluster(this);
    }

    /**
     * @return the CaricatoreVentili.
     */
    @Override
    public CaricatoreVentili getModuloCaricatoreVentili() {
        return new CaricatoreVentiliDiretto(this);
    }

    /**
     * Lo scorporo avviene solo per i quadri di regressione.
     */
    @Override
    protected TipologiaScorporo getTipologiaScorporo() {
        // Scorporo is limited to the regression side.
        return TipologiaScorporo.SCORPORO_SOLO_REGRESSIONE;
    }

    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
        return new SalvaCampiAggiSpecificaTecnicaAggi2010();
    }

    @Override
    protected IAggiCalcolabili getModuloAggiCalcolabili() {
        return new AggiCalcolabiliSpecificaTecnicaAggi2011();
    }

    @Override
    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
        return new CoefficienteScorporoSpecificaTecnicaAggi2011(this);
    }

    @Override
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
        // The no-approximation method is paired with the 2011 calculability and coefficient
        // modules above, while saving uses the 2010 module.
        return new MetodologiaScorporaValoriNoApprox();
    }
}
