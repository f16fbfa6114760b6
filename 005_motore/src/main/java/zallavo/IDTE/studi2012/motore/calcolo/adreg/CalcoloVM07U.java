/*
 * Builds the inputs for one study on top of the Calcolo base class: six group descriptions, a
 * five-value vector from getAD, an eleven-value vector from getRegressione, and the module objects
 * that the base class asks for. getRegressione reads the inherited posizione table through
 * getDoubleValue, the CalcoliUtili helpers and NumeroAddetti. It mixes those amounts with
 * municipal differentials and territorial cluster shares loaded from SystemPath files, then
 * appends the results in a fixed order. Each module getter creates a new object on every call.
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

public class CalcoloVM07U extends Calcolo
{
    /**
     * Hands the position table straight to the base class; any exception it throws reaches the
     * caller.
     */
    public CalcoloVM07U(Hashtable posizione) throws Exception
    {
        super(posizione);
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei()
    {
        // A new array is built on every call, so a caller that changes it does not affect later
        // calls.
        return new String[] { "Negozi con vendita prevalente di articoli per la casa e l'arredamento",
                        "Mercerie con assortimento diversificato", "Mercerie tradizionali",
                        "Negozi con vendita prevalente di capi di abbigliamento",
                        "Negozi di filati per maglieria",
                        "Mercerie che si approvvigionano da ditte produttrici" };
    }

    @Override
    public Vector getAD() throws Exception
    {
        // Five values are appended in a fixed order, so each one's position in the vector depends
        // on the statements before it.
        Vector vettAD = new Vector();
        vettAD.addElement(new Double(getDoubleValue("D00101")));
        // The second element merges three fields into one sum, so it stays a single element of the
        // vector.
        vettAD.addElement(new Double(getDoubleValue("D00201")
                        + getDoubleValue("D00601") + getDoubleValue("D00701")));
        vettAD.addElement(new Double(getDoubleValue("NEW1")));
        vettAD.addElement(new Double(getDoubleValue("NEW2")));
        vettAD.addElement(new Double(getDoubleValue("D02001")));
        
        return vettAD;
    }

    @Override
    public Vector getRegressione() throws Exception
    {
        Vector vettREG = new Vector();
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(
                        getPonderazioneMesi());

        double CV_PROD_EURO = 0;

        // A KNNUCV value of "-1" means the cost of goods is derived by getCvProdCondDeltaArt93. A
        // missing key or any other value is read directly through getDoubleValue.
        if (posizione.get("KNNUCV") != null
                        && ((String) posizione.get("KNNUCV"))
                                        .equalsIgnoreCase("-1"))
            CV_PROD_EURO = (new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()))).doubleValue();
        else
            CV_PROD_EURO = (new Double(getDoubleValue("KNNUCV"))).doubleValue();

        // Sum of three CalcoliUtili cost helpers, each given the same position data; it becomes
        // the first regression element.
        double AL_COSTI_SPS_EURO = (new Double(
                        CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
                                        + CalcoliUtili.getCeServiziEuro(getPosizione())
                                        + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()))).doubleValue();

        double TOT_COSTI = (new Double(CV_PROD_EURO
                        + AL_COSTI_SPS_EURO)).doubleValue();

        // Only the FORMULA_92 result is clamped at zero before the FORMULA_91 result is added. For
        // example, -1 and 2 give 0 + 2 = 2.
        double SOCI_COL_N = (new Double(Math.max(0, numeroAddetti.calcola(
                        NumeroAddetti.FORMULA_92, posizione))
                        + numeroAddetti.calcola(NumeroAddetti.FORMULA_91,
                                        posizione))).doubleValue();

        // A negative movable-asset value is raised to 0 before it is weighted by months below.
        double VBS_EURO = (new Double(Math.max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),
                        0))).doubleValue();

        // The municipal rent differential is a product over local units divided by the summed
        // B00401. It is rounded to 4 decimals, and a zero sum gives 0.
        double df2afve = getSommaUnitaLocali("B00401") == 0 ? 0 : CalcoliUtili
                        .roundSas8(
                                        getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,
                                                        "B00101", new String[] { "B00101" },
                                                        "B00401")
                                                        / getSommaUnitaLocali("B00401"), 4);

        // The differential sum uses the B00401 local-unit field as its weight list and is rounded
        // to 4 decimals. It later scales the worker count in SOCI_COL_RETR.
        double df2ret = CalcoliUtili
                        .roundSas8(
                                        getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2,
                                                        "B00101", new String[] { "B00401" }, false),
                                        4);

        // Every cost-of-goods term below starts from this value, so a negative cost counts as 0 in
        // all of them.
        double CVPROD_POS_EURO = Math.max(0, CV_PROD_EURO);
        
        // The array is indexed from 0, so clusters 1, 2, 4 and 7 are read from positions 0, 1, 3
        // and 6.
        double territorialita[] = getClustersTerritoriali(
                        SystemPath.FILE_COMTR, new String[] { "B00401" }, false, false);
        // The array is passed to the base class before the four cluster values are read from it.
        impostaTerrPonderata(territorialita);
        
        double fr_clc1 = territorialita[0];
        double fr_clc2 = territorialita[1];
        double fr_clc4 = territorialita[3];
        double fr_clc7 = territorialita[6];

        // Divisor for the cluster shares. If no B00401 local unit is filled in, the shares below
        // are taken as zero.
        double tot_ul = getUnitaLocaliCompilate(new String[] { "B00401" });

        vettREG.addElement(AL_COSTI_SPS_EURO); // costi speseservizidip costo
                                                     // residuo
        vettREG.addElement(new Double(Math.min(CVPROD_POS_EURO, 100000)));
        vettREG.addElement(new Double(Math.min(CVPROD_POS_EURO, 130000)));
        vettREG.addElement(new Double(Math.min(CVPROD_POS_EURO, 200000)));
        vettREG.addElement(new Double(Math.min(CVPROD_POS_EURO, 40000)));

        // For example, a product of 3.2 over a B00401 sum of 2 gives df2afve = 1.6. A cost of
        // 10000 then gives 16000.
        double CVPROD_AFVE_EURO = CVPROD_POS_EURO * df2afve;
        
        vettREG.addElement(CVPROD_AFVE_EURO);
        vettREG.addElement(CVPROD_POS_EURO);

        // With fr_clc1 = 1, fr_clc2 = 1, fr_clc4 = 0, fr_clc7 = 0, tot_ul = 4 and a cost of 40000,
        // CVP_CC1247 = 40000 * 0.5 = 20000. CVP_CC14 = 40000 * 0.25 = 10000.
        double CVP_CC1247 = tot_ul > 0 ? CVPROD_POS_EURO
                        * ((fr_clc1 + fr_clc2 + fr_clc4 + fr_clc7) / tot_ul) : 0;
        vettREG.addElement(CVP_CC1247);

        double CVP_CC14 = tot_ul > 0 ? CVPROD_POS_EURO * ((fr_clc1 + fr_clc4) / tot_ul) : 0;
        vettREG.addElement(CVP_CC14);

        double SOCI_COL_RETR = SOCI_COL_N * df2ret;
        vettREG.addElement(SOCI_COL_RETR);

        // Non-negative asset value multiplied by the month weighting factor; this is the last of
        // the eleven elements.
        double VBS_POND_EURO = VBS_EURO * getPonderazioneMesi();
        vettREG.addElement(VBS_POND_EURO);

        return vettREG;
    }

    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante()
    {
        // The module getters below build their objects without a reference to this instance.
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
