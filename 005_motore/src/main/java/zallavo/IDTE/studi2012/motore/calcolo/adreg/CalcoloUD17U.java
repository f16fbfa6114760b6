/*
 * Builds, for one input record held by the base Calcolo, the ordered numeric vectors that feed a
 * discriminant step (getAD) and a regression step (getRegressione), plus the Italian descriptions
 * of 31 groups. Every vector entry is either a value read by field code, a floored or transformed
 * copy of one, or a figure computed by NumeroAddetti and CalcoliUtili from the same position. The
 * remaining methods are factories that pick the concrete matrix, loader, discriminant and scorporo
 * modules, each returning a new object per call. getRegressione also hands its territorial array
 * to impostaTerrPonderata, so calling it changes state held by the base class.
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
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Subclass of Calcolo that fixes the variable lists and module choices for this calculation; all
 * record access goes through inherited helpers such as getDoubleValue and getPosizione.
 */
public class CalcoloUD17U extends Calcolo
{


    
    /**
     * The raw Hashtable is passed straight to the Calcolo constructor, and this class keeps no
     * fields of its own.
     */
    public CalcoloUD17U(Hashtable posizione)
            throws Exception
    {
        super(posizione);
    }

    /**
     * Returns 123 Doubles in a fixed order; a value has no name in the Vector, so its index is its
     * only identity, and inserting, removing or swapping a line shifts every later position.
     */
    public Vector getAD()
            throws Exception
    {
        Vector variabiliAD = new Vector();
        // Built with the month weighting from getPonderazioneMesi; within this method it is used
        // only for the entry computed near the end of the list.
        zallavo.IDTE.studi2012.motore.common.NumeroAddetti numeroAddetti = zallavo.IDTE.studi2012.motore.common.NumeroAddetti.getInstance(getPonderazioneMesi());
        variabiliAD.addElement(new Double(getDoubleValue("D08701")));
        variabiliAD.addElement(new Double(getDoubleValue("D08101")));
        variabiliAD.addElement(new Double(getDoubleValue("D08001")));
        variabiliAD.addElement(new Double(getDoubleValue("D06401")));
        variabiliAD.addElement(new Double(getDoubleValue("D06601")));
        variabiliAD.addElement(new Double(getDoubleValue("D08901")));
        variabiliAD.addElement(new Double(getDoubleValue("D09301")));
        variabiliAD.addElement(new Double(getDoubleValue("C01701")));
        variabiliAD.addElement(new Double(getDoubleValue("D07501")));
        variabiliAD.addElement(new Double(getDoubleValue("D07301")));
        variabiliAD.addElement(new Double(getDoubleValue("E01201")));
        variabiliAD.addElement(new Double(getDoubleValue("E00801")));
        variabiliAD.addElement(new Double(getDoubleValue("C01601")));
        variabiliAD.addElement(new Double(getDoubleValue("D05101")));
        variabiliAD.addElement(new Double(getDoubleValue("C02001")));
        variabiliAD.addElement(new Double(getDoubleValue("D00801")));
        variabiliAD.addElement(new Double(getDoubleValue("D00701")));
        variabiliAD.addElement(new Double(getDoubleValue("C01301")));
        variabiliAD.addElement(new Double(getDoubleValue("C01401")));
        variabiliAD.addElement(new Double(getDoubleValue("C02101")));
        variabiliAD.addElement(new Double(getDoubleValue("D04501")));
        variabiliAD.addElement(new Double(getDoubleValue("D08201")));
        variabiliAD.addElement(new Double(getDoubleValue("E00701")));
        // Turns the field into a 0/1 flag by exact comparison: only a stored 1.0 gives 1, while 0,
        // 2 or 0.5 all give 0.
        if(getDoubleValue("C00401") == 1.0D) variabiliAD.addElement(new Double(1.0D)); else
            variabiliAD.addElement(new Double(0.0D));
        variabiliAD.addElement(new Double(getDoubleValue("D06901")));
        variabiliAD.addElement(new Double(getDoubleValue("D09001")));
        variabiliAD.addElement(new Double(getDoubleValue("C01101")));
        variabiliAD.addElement(new Double(getDoubleValue("C01501")));
        variabiliAD.addElement(new Double(getDoubleValue("C01901")));
        variabiliAD.addElement(new Double(getDoubleValue("D08301")));
        variabiliAD.addElement(new Double(getDoubleValue("D09401")));
        variabiliAD.addElement(new Double(getDoubleValue("D03701")));
        variabiliAD.addElement(new Double(getDoubleValue("D03901")));
        variabiliAD.addElement(new Double(getDoubleValue("D08601")));
        variabiliAD.addElement(new Double(getDoubleValue("D03001")));
        // The sum from getSommaUnitaLocali is floored at zero, so a negative total such as -3
        // enters the vector as 0 while 5 stays 5; the same floor is applied at the other three
        // summed fields.
        variabiliAD.addElement(new Double(max(0.0D, getSommaUnitaLocali("B00701"))));
        variabiliAD.addElement(new Double(getDoubleValue("D04401")));
        variabiliAD.addElement(new Double(getDoubleValue("D08401")));
        variabiliAD.addElement(new Double(getDoubleValue("D09201")));
        variabiliAD.addElement(new Double(getDoubleValue("D07201")));
        variabiliAD.addElement(new Double(getDoubleValue("E01101")));
        variabiliAD.addElement(new Double(getDoubleValue("C01201")));
        variabiliAD.addElement(new Double(getDoubleValue("D06501")));
        variabiliAD.addElement(new Double(getDoubleValue("D09601")));
        variabiliAD.addElement(new Double(getDoubleValue("E02101")));
        variabiliAD.addElement(new Double(getDoubleValue("D07701")));
        // Same exact-equality 0/1 flag as above, on a different field.
        if(getDoubleValue("C00701") == 1.0D) variabiliAD.addElement(new Double(1.0D)); else
            variabiliAD.addElement(new Double(0.0D));
        variabiliAD.addElement(new Double(getDoubleValue("D09801")));
        variabiliAD.addElement(new Double(getDoubleValue("D01401")));
        variabiliAD.addElement(new Double(getDoubleValue("D09101")));
        variabiliAD.addElement(new Double(getDoubleValue("D08501")));
        variabiliAD.addElement(new Double(getDoubleValue("D07101")));
        variabiliAD.addElement(new Double(getDoubleValue("C00501")));
        variabiliAD.addElement(new Double(getDoubleValue("D03101")));
        variabiliAD.addElement(new Double(max(0.0D, getSommaUnitaLocali("B00501"))));
        variabiliAD.addElement(new Double(getDoubleValue("E02801")));
        variabiliAD.addElement(new Double(getDoubleValue("D00601")));
        variabiliAD.addElement(new Double(getDoubleValue("C03001")));
        variabiliAD.addElement(new Double(getDoubleValue("D07801")));
        variabiliAD.addElement(new Double(getDoubleValue("E01401")));
        variabiliAD.addElement(new Double(getDoubleValue("E02901")));
        variabiliAD.addElement(new Double(getDoubleValue("D07601")));
        variabiliAD.addElement(new Double(getDoubleValue("D04101")));
        variabiliAD.addElement(new Double(getDoubleValue("D00501")));
        variabiliAD.addElement(new Double(getDoubleValue("C02401")));
        variabiliAD.addElement(new Double(getDoubleValue("D00201")));
        variabiliAD.addElement(new Double(getDoubleValue("D08801")));
        variabiliAD.addElement(new Double(getDoubleValue("D06001")));
        variabiliAD.addElement(new Double(getDoubleValue("D01601")));
        variabiliAD.addElement(new Double(getDoubleValue("C01001")));
        variabiliAD.addElement(new Double(getDoubleValue("D04601")));
        variabiliAD.addElement(new Double(getDoubleValue("E04001")));
        variabiliAD.addElement(new Double(getDoubleValue("D04801")));
        variabiliAD.addElement(new Double(getDoubleValue("D05201")));
        variabiliAD.addElement(new Double(getDoubleValue("E00601")));
        variabiliAD.addElement(new Double(getDoubleValue("D05801")));
        variabiliAD.addElement(new Double(getDoubleValue("D03501")));
        variabiliAD.addElement(new Double(getDoubleValue("D01201")));
        variabiliAD.addElement(new Double(getDoubleValue("D01901")));
        variabiliAD.addElement(new Double(getDoubleValue("D07001")));
        variabiliAD.addElement(new Double(getDoubleValue("C00201")));
        variabiliAD.addElement(new Double(max(0.0D, getSommaUnitaLocali("B00401"))));
        variabiliAD.addElement(new Double(getDoubleValue("D00101")));
        variabiliAD.addElement(new Double(getDoubleValue("E01001")));
        variabiliAD.addElement(new Double(getDoubleValue("D02001")));
        variabiliAD.addElement(new Double(getDoubleValue("D05301")));
        variabiliAD.addElement(new Double(getDoubleValue("C02201")));
        variabiliAD.addElement(new Double(getDoubleValue("D05601")));
        variabiliAD.addElement(new Double(getDoubleValue("E02501")));
        variabiliAD.addElement(new Double(getDoubleValue("D01701")));
        variabiliAD.addElement(new Double(getDoubleValue("D03801")));
        variabiliAD.addElement(new Double(getDoubleValue("D03401")));
        variabiliAD.addElement(new Double(getDoubleValue("C02801")));
        variabiliAD.addElement(new Double(getDoubleValue("D03301")));
        variabiliAD.addElement(new Double(getDoubleValue("D01801")));
        variabiliAD.addElement(new Double(getDoubleValue("D01101")));
        variabiliAD.addElement(new Double(getDoubleValue("C01801")));
        variabiliAD.addElement(new Double(getDoubleValue("E01901")));
        variabiliAD.addElement(new Double(getDoubleValue("C00601")));
        variabiliAD.addElement(new Double(getDoubleValue("D01501")));
        variabiliAD.addElement(new Double(getDoubleValue("D02801")));
        variabiliAD.addElement(new Double(getDoubleValue("D02301")));
        variabiliAD.addElement(new Double(getDoubleValue("D04001")));
        variabiliAD.addElement(new Double(getDoubleValue("C02701")));
        variabiliAD.addElement(new Double(getDoubleValue("D05701")));
        // One combined flag: 1 if either of the two fields equals exactly 1.0, otherwise 0, so
        // both fields together take a single slot.
        if(getDoubleValue("C00801") == 1.0D || getDoubleValue("C00901") == 1.0D) variabiliAD.addElement(new Double(1.0D)); else
            variabiliAD.addElement(new Double(0.0D));
        variabiliAD.addElement(new Double(getDoubleValue("E00901")));
        variabiliAD.addElement(new Double(getDoubleValue("D04201")));
        variabiliAD.addElement(new Double(max(0.0D, getSommaUnitaLocali("B00901"))));
        variabiliAD.addElement(new Double(getDoubleValue("D01301")));
        variabiliAD.addElement(new Double(getDoubleValue("D02601")));
        variabiliAD.addElement(new Double(getDoubleValue("D00401")));
        // The expression passed to calcola is a string made of getDipendenti(22), a minus sign and
        // getGiornateSospensione(22); getRegressione builds the same string with a plus sign, so
        // the two methods evaluate different expressions.
        variabiliAD.addElement(new Double(numeroAddetti.calcola((new StringBuilder()).append(numeroAddetti.getDipendenti(22)).append("-").append(numeroAddetti.getGiornateSospensione(22)).toString(), getPosizione())));
        variabiliAD.addElement(new Double(getDoubleValue("D02701")));
        variabiliAD.addElement(new Double(getDoubleValue("E02401")));
        variabiliAD.addElement(new Double(getDoubleValue("D06301")));
        variabiliAD.addElement(new Double(getDoubleValue("C02501")));
        variabiliAD.addElement(new Double(getDoubleValue("D03601")));
        variabiliAD.addElement(new Double(getDoubleValue("D05401")));
        variabiliAD.addElement(new Double(getDoubleValue("D05901")));
        variabiliAD.addElement(new Double(getDoubleValue("D06201")));
        return variabiliAD;
    }

    /**
     * Returns a new array of 31 descriptions on each call, so a caller that edits the array does
     * not change what later calls return.
     */
    public String[] getDescrizioniGruppiOmogenei()
    {
        return (new String[] {
            "Imprese specializzate nella produzione stampi e nello stampaggio ad iniezione di materie plastiche", "Imprese che realizzano prodotti calandrati", "Imprese terziste monocommittenti ", "Imprese che realizzano oggettistica, giocattoli, gadget e simili ", "Imprese che producono prevalentemente articoli tecnici industriali in gomma sintetica", "Imprese specializzate nella realizzazione di prodotti in vetroresina", "Imprese che fabbricano prodotti in plastica per agricoltura e zootecnia", "Imprese di pi\371 grandi dimensioni che realizzano prevalentemente prodotti finiti in plastica", 
            "Imprese che producono parti ed accessori per elettrodomestici e macchine ed apparecchi elettrici/elettronici/elettromeccanici ", "Imprese che producono tubi, raccorderia ed altri articoli per fluidodinamica", "Imprese che producono materiale isolante e articoli vari per l'edilizia", "Imprese che producono articoli vari in gomma", "Imprese che producono prevalentemente articoli di cancelleria e per ufficio", "Imprese che realizzano prodotti per il settore mobile/arredamento", "Imprese che realizzano prodotti vari in materie plastiche mediante stampaggio a iniezione e assemblaggio ", "Imprese che realizzano prodotti termoformati", "Imprese che realizzano prodotti estrusi/trafilati", "Imprese che producono parti ed accessori per auto, moto e altri mezzi di trasporto", 
            "Imprese che realizzano infissi e loro parti", "Imprese che realizzano materiale elettrico e altri prodotti per il settore elettromeccanico ed elettronico", "Imprese specializzate nello stampaggio a iniezione di materie plastiche", "Imprese che lavorano prevalentemente materie plastiche in lastre e nastri", "Imprese che realizzano prevalentemente prodotti finiti di vario genere in materie plastiche ", "Imprese che producono prevalentemente imballaggi per alimenti", "Imprese che producono prevalentemente dispositivi medici e da laboratorio ed altri prodotti per il settore biomedicale e cosmetico/farmaceutico", "Imprese che realizzano prodotti mediante soffiaggio, prevalentemente imballaggi rigidi", 
            "Imprese che producono articoli vari per il settore tessile/abbigliamento/calzature", "Imprese che producono imballaggi flessibili", "Imprese che producono articoli per lo sport ed il tempo libero", "Imprese che producono imbottiture/schiumati per il settore del mobile/arredamento", "Imprese che producono articoli per la casa/per comunit\340"
        });
    }

    /**
     * Returns 15 Doubles whose order defines their meaning, like getAD; the territorial inputs
     * must be read before the vector is built because entry 6 depends on them.
     */
    public Vector getRegressione()
            throws Exception
    {
        Vector variabiliReg = new Vector();
        zallavo.IDTE.studi2012.motore.common.NumeroAddetti numeroAddetti = zallavo.IDTE.studi2012.motore.common.NumeroAddetti.getInstance(getPonderazioneMesi());
        // Only the FORMULA_90 result is floored at zero before FORMULA_89 is added: results -1 and
        // 2 give 0 + 2 = 2, whereas -1 and -2 give -2.
        double SOCI_COL_N = new Double(max(0.0D, numeroAddetti.calcola(numeroAddetti.FORMULA_90, posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_89, posizione));
        double CV_PROD_POS_EURO = 0.0D;
        // The starting 0.0 is replaced straight away by the CalcoliUtili value for the current
        // position.
        CV_PROD_POS_EURO = new Double(zallavo.IDTE.studi2012.motore.common.CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
        // Total cost is the sum of four CalcoliUtili figures, all taken from the same
        // getPosizione() record: for example 120000 + 10000 + 50000 + 20000 = 200000.
        double TOT_COSTI = new Double(CV_PROD_POS_EURO + zallavo.IDTE.studi2012.motore.common.CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + zallavo.IDTE.studi2012.motore.common.CalcoliUtili.getCeServiziEuro(getPosizione()) + zallavo.IDTE.studi2012.motore.common.CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
        // The comunal differential sum for field B00101 is passed to roundSas8 with 4 as its
        // second argument before being used as a multiplier for SOCI_COL_N.
        double df2ret = zallavo.IDTE.studi2012.motore.common.CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1, "B00101", (new String[] {
            "B00101"
        }), false), 4);
        // The array returned here is read at indexes 1 and 4 below, so it must have at least five
        // entries or those reads throw ArrayIndexOutOfBoundsException.
        double TERPOND[] = getClustersTerritoriali(SystemPath.FILE_GENTR, (new String[] {
            "B00101"
        }), false, false);
        // Count of filled local units for B00101, used as the denominator of the territorial share
        // in entry 6.
        double n = getUnitaLocaliCompilate((new String[] {
            "B00101"
        }));
        double n2 = TERPOND[1];
        double n5 = TERPOND[4];
        // The full territorial array is passed to the base class here, before any vector entry is
        // added, so later base-class steps see the array from this call.
        impostaTerrPonderata(TERPOND);
        variabiliReg.addElement(new Double(SOCI_COL_N));
        variabiliReg.addElement(new Double(SOCI_COL_N * df2ret));
        variabiliReg.addElement(new Double(TOT_COSTI));
        // Two power transforms of total cost: with TOT_COSTI = 200000, the 0.8 power is about
        // 17411 and the 0.9 power is about 59160.
        variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.80000000000000004D)));
        variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.90000000000000002D)));
        // Scales total cost by the share of units at territorial indexes 1 and 4: with n2 = 1, n5
        // = 1, n = 4 and TOT_COSTI = 200000 the entry is 200000 * 0.5 = 100000.
        variabiliReg.addElement(new Double(TOT_COSTI * ((n2 + n5) / n)));
        // Squared cost is divided by one million to keep the magnitude down: 200000 squared is
        // 4e10, giving 40000.
        variabiliReg.addElement(new Double((TOT_COSTI * TOT_COSTI) / 1000000D));
        // The difference F02901 minus F02902 is floored at 1000 before the power is taken, so a
        // difference of 500 or less gives 1000^0.4 ≈ 15.85, which is then multiplied by the month
        // weighting.
        variabiliReg.addElement(new Double(Math.pow(max(getDoubleValue("F02901") - getDoubleValue("F02902"), 1000D), 0.40000000000000002D) * getPonderazioneMesi()));
        variabiliReg.addElement(new Double(Math.pow(max(getDoubleValue("F02901") - getDoubleValue("F02902"), 1000D), 0.59999999999999998D) * getPonderazioneMesi()));
        // The next three entries clamp the same difference between 1000 and caps of 400000, 500000
        // and 600000: a difference of 450000 yields 400000, 450000 and 450000, each times the
        // month weighting.
        variabiliReg.addElement(new Double(min(max(getDoubleValue("F02901") - getDoubleValue("F02902"), 1000D), 400000D) * getPonderazioneMesi()));
        variabiliReg.addElement(new Double(min(max(getDoubleValue("F02901") - getDoubleValue("F02902"), 1000D), 500000D) * getPonderazioneMesi()));
        variabiliReg.addElement(new Double(min(max(getDoubleValue("F02901") - getDoubleValue("F02902"), 1000D), 600000D) * getPonderazioneMesi()));
        // Adding 10 after flooring at zero keeps the log defined and at least 1: a negative
        // difference gives log10(10) = 1, and a difference of 990 gives log10(1000) = 3.
        variabiliReg.addElement(new Double(log10(max(getDoubleValue("F02901") - getDoubleValue("F02902"), 0.0D) + 10D) * getPonderazioneMesi()));
        // The log entry is repeated only when the NumeroAddetti expression built with a plus sign
        // evaluates to exactly 0.0; any other result, including a tiny non-zero one, puts 0 in
        // this slot.
        if(numeroAddetti.calcola((new StringBuilder()).append(numeroAddetti.getDipendenti(22)).append("+").append(numeroAddetti.getGiornateSospensione(22)).toString(), getPosizione()) == 0.0D)
            variabiliReg.addElement(new Double(log10(max(getDoubleValue("F02901") - getDoubleValue("F02902"), 0.0D) + 10D) * getPonderazioneMesi()));
        else
            variabiliReg.addElement(new Double(0.0D));
        // The last entry is the difference floored at 1000 and multiplied by the month weighting:
        // a difference of 2500 gives 2500, and -300 gives 1000.
        variabiliReg.addElement(new Double(max(max(0.0D, getDoubleValue("F02901") - getDoubleValue("F02902")), 1000D) * getPonderazioneMesi()));
        return variabiliReg;
    }

    /**
     * A new CalcoloDiscriminanteMatriciale is returned on every call, so no calculation state is
     * shared between callers.
     */
    public zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante getModuloCalcoloDiscriminante()
    {
        return new CalcoloDiscriminanteMatriciale();
    }

    /**
     * Supplies the CaricatoreMatrici used for the regression matrices; the same serialized loader
     * class is also the one named for the discriminant matrices.
     */
    public zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
    {
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }

    /**
     * The ventili loader is the formatted variant, again created fresh per call.
     */
    public zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili getModuloCaricatoreVentili()
    {
        return new CaricatoreVentiliFormattati();
    }

    /**
     * Fixes the classic scorporo type; the four factories that follow also return the classic
     * implementations, so all scorporo modules used here come from the same family.
     */
    protected TipologiaScorporo getTipologiaScorporo() {
    	return TipologiaScorporo.SCORPORO_CLASSICO;
    }
    /**
     * Picks the classic saver for aggi fields, returning a new instance each time.
     */
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
        return new SalvaCampiAggiClassico();
    }

	/**
	 * Picks the classic rule for which aggi are calculable.
	 */
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}

	/**
	 * Picks the classic module for computing the scorporo coefficient.
	 */
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}

	/**
	 * Picks the classic method for splitting values during scorporo.
	 */
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
	

}
