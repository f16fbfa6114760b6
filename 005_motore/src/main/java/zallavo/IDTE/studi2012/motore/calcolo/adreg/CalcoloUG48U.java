/*
 * Builds the two input vectors for one position held in the posizione table and supplies the
 * modules that process them. getAD collects the variables for the discriminant step: a head count,
 * four local-unit sums and several D-field values. getRegressione derives cost, partner and asset
 * figures, then appends capped, log-transformed and differential-weighted versions of them. The
 * remaining methods return a new module instance on each call. The vectors carry no names, so each
 * element is identified only by its position, and the append order must not change.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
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
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUG48U extends Calcolo {

    public CalcoloUG48U(Hashtable posizione) throws Exception {
        super(posizione);
    }

    public Vector getAD() throws Exception {
        Vector variabiliAD = new Vector();
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        double NUM_ADD = 0;
        // The head-count formula is chosen by isCodFisc: FORMULA_93 when it is true, FORMULA_94
        // otherwise. The result is then raised to at least getPonderazioneMesi() by max, so the
        // first element never falls below the month weighting.
        if (isCodFisc())
            NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_93, posizione);
        else
            NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_94, posizione);
        NUM_ADD = max(getPonderazioneMesi(), NUM_ADD);
        variabiliAD.addElement(new Double(NUM_ADD));
        // Each of the four local-unit sums is floored at zero with max, so a negative sum enters
        // as 0.
        variabiliAD.addElement(new Double(max(getSommaUnitaLocali("B00401"), 0)));
        variabiliAD.addElement(new Double(max(getSommaUnitaLocali("B00501"), 0)));
        variabiliAD.addElement(new Double(max(getSommaUnitaLocali("B00601"), 0)));
        variabiliAD.addElement(new Double(max(getSommaUnitaLocali("B00701"), 0)));
        variabiliAD.addElement(new Double(getDoubleValue("D00101")));
        variabiliAD.addElement(new Double(getDoubleValue("D01101")));
        variabiliAD.addElement(new Double(getDoubleValue("D02101")));
        // D03101 and D04101 enter as a single summed element rather than two separate ones.
        variabiliAD.addElement(new Double(getDoubleValue("D03101") + getDoubleValue("D04101")));
        variabiliAD.addElement(new Double(getDoubleValue("D03201")));
        variabiliAD.addElement(new Double(getDoubleValue("D04001")));
        variabiliAD.addElement(new Double(getDoubleValue("D04201")));
        // Complement flag of D04201, which was appended just before: 1 when that value is exactly
        // 0, otherwise 0. For example, 0 gives 1 and 2.5 gives 0.
        if (getDoubleValue("D04201") == 0)
            variabiliAD.addElement(new Double(1));
        else
            variabiliAD.addElement(new Double(0));
        variabiliAD.addElement(new Double(getDoubleValue("D06201")));
        return (variabiliAD);
    }

    /**
     * A new array is built on every call, so a caller that changes it does not affect later calls.
     */
    public String[] getDescrizioniGruppiOmogenei() {
        return (new String[]{"Centri di assistenza tecnica di grandi dimensioni",
                "Imprese specializzate nell'installazione di antenne terrestri e satellitari",
                "Centri di assistenza tecnica specializzati nella riparazione di piccoli elettrodomestici",
                "Centri di assistenza tecnica autorizzati specializzati nella riparazione di elettrodomestici bruni",
                "Centri di assistenza tecnica specializzati nella riparazione di elettrodomestici bianchi",
                "Centri di assistenza tecnica autorizzati specializzati nella riparazione di piccoli elettrodomestici",
                "Centri di assistenza tecnica specializzati nella riparazione di elettrodomestici bruni",
                "Centri di assistenza tecnica autorizzati specializzati nella riparazione di elettrodomestici bianchi",
                "Imprese che forniscono altri servizi"});
    }

    public Vector getRegressione() throws Exception {
        Vector variabiliReg = new Vector();
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        double CV_PROD_POS_EURO = 0;
        // KNNUCV is added to the getCvProdCondDeltaArt93 figure unless the key is present and
        // equals "-1" ignoring case. In that case only the getCvProdCondDeltaArt93 figure is used.
        if (posizione.get("KNNUCV")!=null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
        	CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
        else
        	CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()) + getDoubleValue("KNNUCV"));
        double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
                CalcoliUtili.getCeServiziEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
        double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);
        // Only the FORMULA_92 term is floored at zero. The FORMULA_91 term is added as it is, so
        // SOCI_COL_N is not itself guaranteed to be non-negative.
        double SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) +
                numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione));
        double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));
        // Both differentials are read for B00101, with true as the last argument, and passed
        // through roundSas8 with 4. Below they are used only as multipliers of SOCI_COL_N and of
        // the log of total costs.
        double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP8, "B00101",
                new String[]{"B00101"}, true), 4);
        double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101",
                new String[]{"B00101"}, true), 4);
        variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)));
        // Three capped copies of CV_PROD_POS_EURO, at 141000, 17000 and 28000, precede the
        // uncapped value. For example, 20000 enters as 20000, 17000, 20000 and then 20000 again.
        variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO, 141000)));
        variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO, 17000)));
        variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO, 28000)));
        variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
        variabiliReg.addElement(new Double(SOCI_COL_N));
        variabiliReg.addElement(new Double(SOCI_COL_N * df2ret));
        variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(posizione) + CalcoliUtili.getAltsCanOmagLibEuro(posizione)));
        // Adding 10 and flooring at 1 keeps the log argument positive. For example, TOT_COSTI 990
        // gives log10(1000) = 3, and TOT_COSTI -50 gives log10(1) = 0.
        variabiliReg.addElement(new Double(log10(max(1, TOT_COSTI + 10))));
        variabiliReg.addElement(new Double(log10(max(1, TOT_COSTI + 10)) * df2red));
        // VBS_EURO, already floored at zero, is scaled by the month weighting.
        variabiliReg.addElement(new Double(VBS_EURO * getPonderazioneMesi()));
        return (variabiliReg);
    }

    /**
     * Each of these module factories returns a new instance per call; nothing is cached in this
     * class.
     */
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        return (new CalcoloDiscriminanteMatriciale());
    }

    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
        return (new CaricatoreMatriciAnalDiscRegrSerializzate());
    }

    public CaricatoreVentili getModuloCaricatoreVentili() {
        return (new CaricatoreVentiliFormattati());
    }

    protected TipologiaScorporo getTipologiaScorporo() {
        return (TipologiaScorporo.SCORPORO_CLASSICO);
    }

    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
        return (new SalvaCampiAggiClassico());
    }

    protected IAggiCalcolabili getModuloAggiCalcolabili() {
        return (new AggiCalcolabiliClassico());
    }

    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
        return (new CoefficienteScorporoClassico());
    }

    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
        return (new MetodologiaScorporaValoriClassico());
    }
}
