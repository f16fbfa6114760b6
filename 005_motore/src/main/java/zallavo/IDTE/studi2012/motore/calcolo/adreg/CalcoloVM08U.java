/*
 * Builds the inputs for another study on the same Calcolo base class: twelve group descriptions,
 * thirty values from getAD, seventeen from getRegressione, and the modules the base class asks
 * for. getAD reads fields directly and also derives a remainder-to-100 term and a clamped
 * local-unit sum. getRegressione combines cost helpers, worker counts from NumeroAddetti, three
 * municipal differentials and territorial cluster shares, appending plain amounts next to their
 * differential-weighted copies. Unlike VM07U, the discriminant, matrix, ventili and coefficient
 * modules are built with a reference to this instance.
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

public class CalcoloVM08U extends Calcolo
{
    /**
     * Hands the position table straight to the base class; any exception it throws reaches the
     * caller.
     */
    public CalcoloVM08U(Hashtable posizione) throws Exception
    {
        super(posizione);
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei()
    {
        // A new array of twelve descriptions is built on every call, so a caller that changes it
        // does not affect later calls.
        return new String[] { "Negozi con offerta focalizzata sul modellismo",
                        "Negozi con offerta focalizzata prevalentemente su articoli per l'infanzia (abbigliamento, lettini, carrozzine, seggioloni, ecc.)",
                        "Punti vendita organizzati in franchising o affiliati piuttosto che associati a gruppi di acquisto, unioni volontarie, consorzi, cooperative con offerta focalizzata prevalentemente su giochi e giocattoli",
                        "Punti vendita organizzati in franchising o affiliati piuttosto che associati a gruppi di acquisto, unioni volontarie, consorzi, cooperative con offerta costituita prevalentemente da articoli sportivi (abbigliamento, attrezzature e accessori per varie discipline sportive)",
                        "Punti vendita con assortimento alquanto ampio",
                        "Punti vendita con offerta focalizzata prevalentemente su prodotti tecnico-sportivi per caccia e pesca",
                        "Punti vendita con offerta focalizzata prevalentemente su prodotti tecnico-sportivi per attività subacquea",
                        "Punti vendita con offerta focalizzata prevalentemente su armi e munizioni",
                        "Punti vendita con offerta focalizzata prevalentemente su biciclette e accessori",
                        "Punti vendita con offerta costituita prevalentemente da prodotti tecnico-sportivi per varie discipline sportive",
                        "Punti vendita con offerta focalizzata prevalentemente su giochi e giocattoli",
                        "Punti vendita con offerta focalizzata prevalentemente su prodotti per la montagna (alpinismo, roccia, ecc.), lo sci ed altri sport invernali" };
    }

    @Override
    public Vector getAD() throws Exception
    {
        // Thirty values are appended in a fixed order, so moving a statement shifts the position
        // of every value after it.
        Vector vettAD = new Vector();
        vettAD.addElement(new Double(getDoubleValue("D02101")));
        vettAD.addElement(new Double(getDoubleValue("D01201")));
        vettAD.addElement(new Double(getDoubleValue("D03601")));
        vettAD.addElement(new Double(getDoubleValue("D02401")));
        vettAD.addElement(new Double(getDoubleValue("D01101_NEW")));
        vettAD.addElement(new Double(getDoubleValue("D01501")));
        vettAD.addElement(new Double(getDoubleValue("Z00201")));
        vettAD.addElement(new Double(getDoubleValue("D00901")));
        // Ninth element: 100 minus the sum of the listed fields and the two _NEW fields. If the
        // list sums to 70 and D01001_NEW + D01101_NEW is 10, the element is 20. D01101_NEW also
        // appears alone as the fifth element.
        vettAD.addElement(new Double(100
                        - (sommaCampi("D01601", "D01701", "D01801", "D01201",
                                        "D03301", "D01501", "D03201", "D00801",
                                        "D00901", "D03001", "D00501", "D00701",
                                        "D01301", "D01401", "D03101", "Z00101",
                                        "Z00201", "Z00301", "Z00401", "Z00501",
                                        "Z00601", "D02101", "D02401", "D01901") + (getDoubleValue("D01001_NEW")
                                        + getDoubleValue("D01101_NEW")))));
        vettAD.addElement(new Double(getDoubleValue("D01001_NEW")));
        vettAD.addElement(new Double(getDoubleValue("Z00101")));
        vettAD.addElement(new Double(getDoubleValue("D00801")));
        vettAD.addElement(new Double(getDoubleValue("D01301")));
        vettAD.addElement(new Double(getDoubleValue("D00501")));
        vettAD.addElement(new Double(getDoubleValue("D01401")));
        vettAD.addElement(new Double(getDoubleValue("D00701")));
        vettAD.addElement(new Double(getDoubleValue("Z00301")));
        vettAD.addElement(new Double(getDoubleValue("D03001")));
        vettAD.addElement(new Double(getDoubleValue("D03101")));
        vettAD.addElement(new Double(getDoubleValue("D04701")));
        vettAD.addElement(new Double(getDoubleValue("D03201")));
        vettAD.addElement(new Double(getDoubleValue("D04601")));
        vettAD.addElement(new Double(getDoubleValue("Z00401")));
        vettAD.addElement(new Double(getDoubleValue("D03301")));
        // The sum of B00901 over local units is raised to 0 when it is negative.
        vettAD.addElement(new Double(Math.max(getSommaUnitaLocali("B00901"), 0)));
        vettAD.addElement(new Double(getDoubleValue("Z00601")));
        vettAD.addElement(new Double(getDoubleValue("D01801")));
        vettAD.addElement(new Double(getDoubleValue("D01701")));
        vettAD.addElement(new Double(getDoubleValue("Z00501")));
        vettAD.addElement(new Double(getDoubleValue("D01601")));

        return vettAD;
    }

    @Override
    public Vector getRegressione() throws Exception
    {
        Vector vettREG = new Vector();
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(
                        getPonderazioneMesi());

        // Only the FORMULA_92 result is clamped at zero; the FORMULA_91 result is added unclamped.
        // For example, -1 and 2 give 2.
        double SOCI_COL_N = (new Double(Math.max(0, numeroAddetti.calcola(
                        NumeroAddetti.FORMULA_92, posizione))
                        + numeroAddetti.calcola(NumeroAddetti.FORMULA_91,
                                        posizione))).doubleValue();
        
        // The territorial shares here are weighted by B00101. Positions 0, 1 and 3 hold clusters
        // 1, 2 and 4.
        double TERPOND[] = getClustersTerritoriali(SystemPath.FILE_COMTR,
                        new String[] { "B00101" }, false, false);
        // The array is passed to the base class before n1, n2 and n4 are read from it.
        impostaTerrPonderata(TERPOND);

        double n1 = TERPOND[0];
        double n2 = TERPOND[1];
        double n4 = TERPOND[3];
        double n5 = getDoubleValue("MaggiorVBS");
        
        // Number of local units with B00401 filled in; it divides the cluster share used further
        // down.
        double n = getUnitaLocaliCompilate(new String[] { "B00401" });

        // Despite its name, this holds only the month weighting factor; it multiplies VBS_EURO
        // later.
        double VBSpond = getPonderazioneMesi();

        double AL_COSTI_SPS_EURO = (new Double(
                        CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
                                        + CalcoliUtili.getCeServiziEuro(getPosizione())
                                        + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()))).doubleValue();

        // The same employee-cost helper that forms part of AL_COSTI_SPS_EURO, read separately so
        // it can also enter alone and capped.
        double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);

        // This differential passes true as its last argument, while df2red_p below passes false.
        // Both use B00101 and are rounded to 4 decimals.
        double df2ret = CalcoliUtili
                        .roundSas8(
                                        getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2,
                                                        "B00101", new String[] { "B00101" }, true),
                                        4);

        // The income differential scales only the final, month-weighted asset element.
        double df2red_p = CalcoliUtili
                        .roundSas8(
                                        getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,
                                                        "B00101", new String[] { "B00101" }, false),
                                        4);

        // The soci count is reduced by the month weighting factor and clamped at zero before
        // associati are added. For example, soci 1.5, weighting 1 and associati 0.5 give 0.5 + 0.5
        // = 1.0.
        double SOCI_REG_N = (new Double(Math.max(0, numeroAddetti.calcola(
                        numeroAddetti.getSoci(16), posizione)
                        - getPonderazioneMesi())
                        + numeroAddetti.calcola(
                                        numeroAddetti.getAssociati(23), posizione))).doubleValue();

        double CV_PROD_POS_EURO = 0;

        // A KNNUCV value of "-1" selects the derived cost of goods from getCvProdCondDeltaArt93.
        // Otherwise the field is read directly, so here a negative cost is not clamped at zero.
        if (posizione.get("KNNUCV") != null
                        && ((String) posizione.get("KNNUCV"))
                                        .equalsIgnoreCase("-1"))
            CV_PROD_POS_EURO = (new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()))).doubleValue();
        else
            CV_PROD_POS_EURO = (new Double(getDoubleValue("KNNUCV"))).doubleValue();

        // Same as AL_COSTI_SPS_EURO without the employee-cost term.
        double TOTSER_CAN_OMAG_LIB_EURO = (new Double(
                        CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
                                        + CalcoliUtili.getCeServiziEuro(getPosizione()))).doubleValue();

        double TOT_COSTI = (new Double(CV_PROD_POS_EURO
                        + AL_COSTI_SPS_EURO)).doubleValue();

        double VBS_EURO = (new Double(Math.max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),
                        0))).doubleValue();

        vettREG.addElement(new Double(AL_COSTI_SPS_EURO)); // costi spese e
                                                                 // servizi dip.
        vettREG.addElement(new Double(CE_SPS_DIP_EURO)); // costi speseservizidip
        // Employee costs capped at 80000, so 95000 enters as 80000 and 60000 enters unchanged.
        vettREG.addElement(new Double(Math.min(CE_SPS_DIP_EURO, 80000))); // costi
                                                                                // speseservizidip
                                                                                // residuo
        vettREG.addElement(new Double(sommaCampi("A00702", "A00802") / 100));
        // The previous element is the A00702 + A00802 sum divided by 100 (150 gives 1.5); this one
        // is that value times df2ret.
        vettREG.addElement((new Double(sommaCampi("A00702", "A00802") / 100))
                        .doubleValue() * df2ret);
        // The next element weights the cost by the share of clusters 1, 2 and 4 over n. With n1 =
        // 1, n2 = 0, n4 = 1 and n = 4, a cost of 40000 gives 20000.
        vettREG.addElement(new Double(CV_PROD_POS_EURO)); // costo del venduto
                                                                // operativo
        vettREG.addElement(new Double(CV_PROD_POS_EURO
                        * ((n1 + n2 + n4) / n)));
        // D03001 is used as a percentage of the cost, so 50000 with D03001 = 20 gives 10000.
        vettREG.addElement(new Double(CV_PROD_POS_EURO)
                        * getDoubleValue("D03001") / 100);
        // Each worker count is followed by its copy scaled by df2ret, first for SOCI_COL_N and
        // then for SOCI_REG_N.
        vettREG.addElement(new Double(SOCI_COL_N));
        vettREG.addElement(new Double(SOCI_COL_N * df2ret));
        vettREG.addElement(new Double(SOCI_REG_N));
        vettREG.addElement((new Double(SOCI_REG_N)).doubleValue() * df2ret);
        vettREG.addElement(new Double(TOTSER_CAN_OMAG_LIB_EURO)); // costi
                                                                        // servizi
                                                                        // esterni
        vettREG.addElement(new Double(TOT_COSTI)); // tot costi
        // Total costs are shifted by 10 before log10 is applied, so zero total costs pass 10 to
        // the call.
        vettREG.addElement(new Double(log10(TOT_COSTI + 10))); // log10 tot costi
        // The weighted asset value appears twice, the second time multiplied by df2red_p; these
        // are the last two of the seventeen elements.
        vettREG.addElement(new Double(VBS_EURO * VBSpond)); // costo beni
                                                                  // strumentali
                                                                  // (pond)
        vettREG.addElement((new Double(VBS_EURO * VBSpond)).doubleValue()
                        * df2red_p); // costo beni
                                        // strumentali (pond) per reddito

        return vettREG;
    }

    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante()
    {
        // The Fisher discriminant module receives this instance, as do the matrix loader, the
        // ventili loader and the coefficient module below.
        return new CalcoloDiscriminanteFunzioneFisher(this);
    }

    @Override
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
    {
        return new CaricatoreMatriciRegrDirettoPerCluster(this);
    }

    @Override
    public CaricatoreVentili getModuloCaricatoreVentili()
    {
        return new CaricatoreVentiliDiretto(this);
    }

    @Override
    protected TipologiaScorporo getTipologiaScorporo()
    {
        // Selects regression-only scorporo, where VM07U selects the classic type.
        return TipologiaScorporo.SCORPORO_SOLO_REGRESSIONE;
    }

    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi()
    {
        return new SalvaCampiAggiSpecificaTecnicaAggi2010();
    }

    @Override
    protected IAggiCalcolabili getModuloAggiCalcolabili()
    {
        return new AggiCalcolabiliSpecificaTecnicaAggi2011();
    }

    @Override
    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
    {
        return new CoefficienteScorporoSpecificaTecnicaAggi2011(this);
    }

    @Override
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
    {
        // A new no-approximation scorporo method object is returned on each call.
        return new MetodologiaScorporaValoriNoApprox();
    }
}
