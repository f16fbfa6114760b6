/*
 * Builds, from one position's field values, the discriminant-analysis vector (getAD) and the
 * regression vector (getRegressione) for this calculation, with no branching on getTipoReddito.
 * getAD mixes raw fields, 0 to 4 band codes and products scaled by one hundredth, some of them
 * using an addetti count ADD_N, plus ratios of D01101 to D01001. getRegressione derives cost,
 * partner-count and capital-goods totals from CalcoliUtili and NumeroAddetti and scales some of
 * them by municipal differentials. The remaining methods supply the same matrix-based
 * discriminant, serialized matrix, formatted ventili and classic scorporo modules as CalcoloUG73B.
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

/**
 * Unlike CalcoloUG73B, this class does not implement IStudioConOreSettimane.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CalcoloUG76U extends Calcolo
{

    public CalcoloUG76U(Hashtable posizione) throws Exception
    {
        super(posizione);
    }

    public Vector getAD() throws Exception
    {
        Vector variabiliAD = new Vector();

        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        double ADD_N;
        // A 16-character getCodiceFiscale selects FORMULA_93 and any other length selects
        // FORMULA_94; the result is then floored at getPonderazioneMesi.
        if (getCodiceFiscale().length() == 16) ADD_N = new Double(numeroAddetti.calcola(numeroAddetti.FORMULA_93, getPosizione()));
        else ADD_N = new Double(numeroAddetti.calcola(numeroAddetti.FORMULA_94, getPosizione()));

        if (ADD_N < getPonderazioneMesi()) ADD_N = getPonderazioneMesi();

        // Vector positions are the only link to each variable, so the element order must not
        // change.
        variabiliAD.addElement(new Double(getDoubleValue("D00101")));
        // Bands D00101 into 1 for (0,25], 2 for (25,50], 3 for (50,75], 4 above 75, and 0 for zero
        // or negative values; e.g. 40 gives 2 and exactly 25 gives 1. D00201_NEW is banded the
        // same way below.
        if ((getDoubleValue("D00101") > 0.) && (getDoubleValue("D00101") <= 25.)) variabiliAD.addElement(new Double(1));
        else if ((getDoubleValue("D00101") > 25.) && (getDoubleValue("D00101") <= 50.)) variabiliAD.addElement(new Double(2));
        else if ((getDoubleValue("D00101") > 50.) && (getDoubleValue("D00101") <= 75.)) variabiliAD.addElement(new Double(3));
        else if (getDoubleValue("D00101") > 75.) variabiliAD.addElement(new Double(4));
        else variabiliAD.addElement(new Double(0));
        variabiliAD.addElement(new Double(getDoubleValue("D00201_NEW")));

        if ((getDoubleValue("D00201_NEW") > 0) && (getDoubleValue("D00201_NEW") <= 25)) variabiliAD.addElement(new Double(1));
        else if ((getDoubleValue("D00201_NEW") > 25) && (getDoubleValue("D00201_NEW") <= 50)) variabiliAD.addElement(new Double(2));
        else if ((getDoubleValue("D00201_NEW") > 50) && (getDoubleValue("D00201_NEW") <= 75)) variabiliAD.addElement(new Double(3));
        else if (getDoubleValue("D00201_NEW") > 75) variabiliAD.addElement(new Double(4));
        else
            variabiliAD.addElement(new Double(0));

        variabiliAD.addElement(new Double(getDoubleValue("D00401")));
        // Each product is divided by 100; e.g. D00701 = 8 and D00101 = 50 give 4.
        variabiliAD.addElement(new Double((getDoubleValue("D00701") * getDoubleValue("D00101")) / 100));
        variabiliAD.addElement(new Double((getDoubleValue("D00701") * getDoubleValue("D00201_NEW")) / 100));
        variabiliAD.addElement(new Double((getDoubleValue("D01401") * getDoubleValue("D00401")) / 100));
        // ADD_N, already floored, is multiplied by each of D00101, D00201_NEW and D00401 and
        // divided by 100.
        variabiliAD.addElement(new Double((ADD_N * getDoubleValue("D00101")) / 100));
        variabiliAD.addElement(new Double((ADD_N * getDoubleValue("D00201_NEW")) / 100));
        variabiliAD.addElement(new Double((ADD_N * getDoubleValue("D00401")) / 100));

        // The guard on D01001 > 0 avoids dividing by zero; e.g. D01001 = 200 and D01101 = 50 give
        // (150 / 200) * 100 = 75.
        if (getDoubleValue("D01001") > 0)
            variabiliAD.addElement(new Double(((getDoubleValue("D01001") - getDoubleValue("D01101")) / getDoubleValue("D01001")) * 100));
        else
            variabiliAD.addElement(new Double(0));

        // Scales D00201_NEW by the ratio D01101 / D01001; e.g. 50 / 200 * 40 = 10.
        if (getDoubleValue("D01001") > 0)
            variabiliAD.addElement(new Double((getDoubleValue("D01101") / getDoubleValue("D01001")) * getDoubleValue("D00201_NEW")));
        else
            variabiliAD.addElement(new Double(0));

        // The flag is 1 when D00201_NEW is positive and D01001 minus D01101 is exactly zero as a
        // double; otherwise it is 0.
        if ((getDoubleValue("D00201_NEW") > 0) && ((getDoubleValue("D01001") - getDoubleValue("D01101")) == 0)) variabiliAD.addElement(new Double(1));
        else variabiliAD.addElement(new Double(0));

        return variabiliAD;
    }

    // A new array is built on each call, so callers may modify it freely.
    public String[] getDescrizioniGruppiOmogenei()
    {
        String[] descrizioniGruppiOM = {"Imprese di piccole dimensioni che forniscono servizio di catering", "Imprese di piccole dimensioni che forniscono servizio di banqueting", "Imprese di grandi dimensioni che forniscono servizio di catering", "Imprese di grandi dimensioni che forniscono servizio mensa", "Imprese di piccole dimensioni che forniscono servizio mensa", "Imprese che forniscono altri servizi", "Imprese di grandi dimensioni che forniscono servizio di banqueting"};
        return descrizioniGruppiOM;
    }

    public Vector getRegressione() throws Exception
    {
        Vector variabiliReg = new Vector();
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

        double CV_PROD_POS_EURO = 0;
        // The string "-1" uses getCvProdCondDeltaArt93 alone. Any other KNNUCV, including a
        // missing one, adds getDoubleValue("KNNUCV") to that same base, whereas CalcoloUG73B uses
        // the field alone.
        if ((posizione.get("KNNUCV") != null) && (((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")))
        {
            CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
        }
        else
        {
            CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()) + getDoubleValue("KNNUCV"));
        }
        // AL_COSTI_SPS_EURO here already includes getCeServiziEuro, so TOT_COSTI is just the sum
        // of the two totals.
        double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));

        double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);
        // Only the FORMULA_92 term is clamped at zero before FORMULA_91 is added.
        double SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione));
        double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));

        // Both differentials go through roundSas8 with argument 4. df2ret reads
        // FILE_DIFFERENZIALI_SGCOMP6 with the last flag false, whereas df2red passes true.
        double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" }, true), 4);
        double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP6, "B00101", new String[] { "B00101" }, false), 4);

        variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO)); // AL_COSTI_SPS_EURO
        variabiliReg.addElement(new Double(CV_PROD_POS_EURO)); // CV_PROD_POS_EURO
        variabiliReg.addElement(new Double(SOCI_COL_N)); // SOCI_COL_N
        variabiliReg.addElement(new Double(SOCI_COL_N * df2ret)); // SOCI_COL_N_Z1
        variabiliReg.addElement(new Double(TOT_COSTI)); // TOT_COSTI
        // The 0.8 and 0.9 powers of TOT_COSTI are separate variables; a TOT_COSTI of 10000 gives
        // about 1585 and 3981.
        variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.8))); // TOT_COSTI_RAD
        variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.9))); // TOT_COSTI_SOP
        // Adding 10 keeps log10 defined at VBS_EURO = 0, where it gives 1 before weighting.
        variabiliReg.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi() * df2red)); // zVBS_EURO_X
        variabiliReg.addElement(new Double(VBS_EURO * getPonderazioneMesi())); // VBS_EURO
        return variabiliReg;
    }

    // Each module getter returns a fresh instance per call.
    public CalcoloDiscriminante getModuloCalcoloDiscriminante()
    {
        return new CalcoloDiscriminanteMatriciale();
    }

    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
    {
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }

    public CaricatoreVentili getModuloCaricatoreVentili()
    {
        return new CaricatoreVentiliFormattati();
    }

    protected TipologiaScorporo getTipologiaScorporo()
    {
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    protected ISalvaCampiAggi getModuloSalvaCampiAggi()
    {
        return new SalvaCampiAggiClassico();
    }

    protected IAggiCalcolabili getModuloAggiCalcolabili()
    {
        return new AggiCalcolabiliClassico();
    }

    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
    {
        return new CoefficienteScorporoClassico();
    }

    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
    {
        return new MetodologiaScorporaValoriClassico();
    }
}
