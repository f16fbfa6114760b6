/*
 * Supplies the study-specific inputs for the calculation inherited from Calcolo. getAD reads
 * staff, local-unit sums, C, D and E fields and one summed expression into an ordered discriminant
 * vector. getRegressione derives costs, staff, movable assets and two rounded municipal
 * differentials into an ordered regression vector, and getDescrizioniGruppiOmogenei gives six
 * group labels. The module getters return the matrix discriminant, serialized matrix loader,
 * formatted ventile loader and classic scorporo implementations. Both vectors depend only on the
 * position table given to the constructor and on the month weighting.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUD23U extends Calcolo {

    /**
     * Stores the position table through the superclass, where posizione and getPosizione() read it
     * back.
     */
    public CalcoloUD23U(Hashtable posizione) throws Exception {
        super(posizione);
    }

    public Vector getAD() throws Exception {
        // Entries are identified only by position, so any insertion or reordering shifts every
        // later entry.
        Vector variabiliAD = new Vector();
        NumeroAddetti numeroAddetti= NumeroAddetti.getInstance(getPonderazioneMesi());

        double NUM_ADD=0;
        // FORMULA_115 applies when isCodFisc() is true, FORMULA_116 otherwise.
        if (isCodFisc()) {
            NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_115, posizione);
        } else {
            NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_116, posizione);
        }
        // A count below the month weighting is replaced by getPonderazioneMesi().
        NUM_ADD = max(getPonderazioneMesi(), NUM_ADD);
        variabiliAD.addElement(new Double(NUM_ADD));

        // All three B local-unit sums are floored at zero; the C, D and E fields below are added
        // as read.
        variabiliAD.addElement(new Double(max(0, getSommaUnitaLocali("B00401"))));
        variabiliAD.addElement(new Double(max(0, getSommaUnitaLocali("B00701"))));
        variabiliAD.addElement(new Double(max(0, getSommaUnitaLocali("B00801"))));

        variabiliAD.addElement(new Double(getDoubleValue("C00301")));
        variabiliAD.addElement(new Double(getDoubleValue("C01001")));
        variabiliAD.addElement(new Double(getDoubleValue("C01301")));
        variabiliAD.addElement(new Double(getDoubleValue("D00101")));
        variabiliAD.addElement(new Double(getDoubleValue("D00201")));
        variabiliAD.addElement(new Double(getDoubleValue("D00301")));
        variabiliAD.addElement(new Double(getDoubleValue("D00401")));
        variabiliAD.addElement(new Double(getDoubleValue("D00501")));
        variabiliAD.addElement(new Double(getDoubleValue("D00601")));
        variabiliAD.addElement(new Double(getDoubleValue("D00901")));
        variabiliAD.addElement(new Double(getDoubleValue("D01001")));
        variabiliAD.addElement(new Double(getDoubleValue("D01101")));
        variabiliAD.addElement(new Double(getDoubleValue("D01201")));
        variabiliAD.addElement(new Double(getDoubleValue("D01301")));
        variabiliAD.addElement(new Double(getDoubleValue("D01401")));
        variabiliAD.addElement(new Double(getDoubleValue("D01501")));
        variabiliAD.addElement(new Double(getDoubleValue("D01601")));
        variabiliAD.addElement(new Double(getDoubleValue("D01701")));
        variabiliAD.addElement(new Double(getDoubleValue("D01801")));
        variabiliAD.addElement(new Double(getDoubleValue("D01901")));
        variabiliAD.addElement(new Double(getDoubleValue("E01501")));
        // A single entry: GestisciFormule evaluates the text as the sum of four E fields, so a
        // field rename means editing this expression string.
        variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("E00401+E00701+E01001+E01301", getPosizione())));
        return variabiliAD;
    }

    /**
     * Returns six group descriptions; the array index alone ties a label to its group.
     */
    public String[] getDescrizioniGruppiOmogenei() {
        return new String[] {
        	"Laboratori di corniciai con attività di riparazione e restauro",
        	"Imprese specializzate nella produzione di cornici in serie",
        	"Laboratori di corniciai tradizionali ",
        	"Imprese di più grandi dimensioni che effettuano produzione di cornici su misura",
        	"Laboratori di corniciai tradizionali che effettuano anche produzione di cornici in serie",
        	"Laboratori di corniciai con attività di vendita di dipinti, grafica d'autore, stampe e poster",
        };
    }

    /**
     * Builds fourteen entries whose order is their only identification.
     */
    public Vector getRegressione() throws Exception {
        NumeroAddetti numeroAddetti= NumeroAddetti.getInstance(getPonderazioneMesi());

        Vector variabiliReg = new Vector();

        double CV_PROD_POS_EURO=0;
        CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));

        // Other costs use getCeServiziEuroMax; entry nine repeats that call with
        // getAltsCanOmagLibEuro but leaves out the getCeSpsDipEuroAbbattimento component.
        double AL_COSTI_SPS_EURO = new Double(
                CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
                CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
                CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
        double TOT_COSTI = new Double(
                CV_PROD_POS_EURO +
                AL_COSTI_SPS_EURO);

        // Only the FORMULA_90 term is floored at zero; a negative FORMULA_89 result reduces the
        // total.
        double SOCI_COL_N = new Double(
                max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_90, posizione)) +
                numeroAddetti.calcola(numeroAddetti.FORMULA_89, posizione));

        // Assets are floored at zero once here, so the log and max terms below take VBS_EURO as
        // is.
        double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));

        // differenziali comunali (reddito e ricavi), arrotondati a 4 decimali
        double df2red = CalcoliUtili.roundSas8(
                getSommaDifferenzialiComunali(
                SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,
                "B00101", new String[] {"B00101"}, false), 4);
        // Rounded to 4 decimals like df2red, but read from the SDCOMP1 differential file; both use
        // B00101.
        double df2ret = CalcoliUtili.roundSas8(
                getSommaDifferenzialiComunali(
                SystemPath.FILE_DIFFERENZIALI_SDCOMP1,
                "B00101", new String[] {"B00101"}, false), 4);

        // Other costs, then their getCeSpsDipEuroAbbattimento part alone, then total costs capped
        // at 6000, so 9000 becomes 6000 while 4000 stays 4000.
        variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
        variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)));
        variabiliReg.addElement(new Double(min(TOT_COSTI,6000)));

        // Production cost is floored at zero only in this entry; TOT_COSTI keeps the raw value.
        variabiliReg.addElement(new Double(max(CV_PROD_POS_EURO,0)));
        variabiliReg.addElement(new Double(SOCI_COL_N));
        // Staff is scaled here only by df2ret; no df2red staff term is added.
        variabiliReg.addElement(new Double(SOCI_COL_N * df2ret));
        // The log term shifts costs by 10, so costs of 90 give an argument of 100; the next entry
        // scales it by df2red only.
        variabiliReg.addElement(new Double(log10(TOT_COSTI + 10)));
        variabiliReg.addElement(new Double(log10(TOT_COSTI + 10) * df2red));
        // Services plus getAltsCanOmagLibEuro, without the getCeSpsDipEuroAbbattimento part.
        variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())+
                                            CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())));
        // Total costs appear linearly and at exponent 0.9.
        variabiliReg.addElement(new Double(TOT_COSTI));
        variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,0.9)));

        // The asset log enters only scaled by df2red and df2ret, with no unscaled term, each
        // multiplied by the month weighting.
        variabiliReg.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi() * df2red));
        variabiliReg.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi() * df2ret));
        // Assets below 200 count as 200, so 150 gives 200 times the month weighting.
        variabiliReg.addElement(new Double( max(VBS_EURO,200) * getPonderazioneMesi()));

        return variabiliReg;
    }

/*calcoloDiscriminante*/
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() 
    {
        // Each module getter returns a new instance per call and keeps no state here.
        return new CalcoloDiscriminanteMatriciale();
    }

    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() 
    {
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }
/*calcoloVentili*/
    public CaricatoreVentili getModuloCaricatoreVentili() 
    {
        return new CaricatoreVentiliFormattati();
    }

    @Override
    protected TipologiaScorporo getTipologiaScorporo() 
    {
        // Selects classic scorporo, matched by the classic SalvaCampiAggi, AggiCalcolabili,
        // CoefficienteScorporo and MetodologiaScorporaValori modules below.
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }
    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() 
    {
        return new SalvaCampiAggiClassico();
    }
    @Override
    protected IAggiCalcolabili getModuloAggiCalcolabili() 
    {
        return new AggiCalcolabiliClassico();
    }
    @Override
    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
    {
        return new CoefficienteScorporoClassico();
    }
    @Override
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
    {
        return new MetodologiaScorporaValoriClassico();
    }
}
