/*
 * Builds the TM87U-specific inputs for the Calcolo framework from the posizione table passed to
 * the constructor. getAD turns sums over numbered merchandise ranges, local-unit counts and staff
 * counts into the discriminant-analysis vector. getRegressione turns costs, partners and equipment
 * values, scaled by rounded municipal differentials, into the regression vector. Both vectors are
 * positional, so adding, removing or reordering any addElement shifts every later variable. The
 * remaining overrides choose the matrix and ventili loaders, the discriminant calculator and the
 * classic family of scorporo modules.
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
 * Only getAD, getRegressione and the group descriptions are TM87U-specific; each other override
 * returns a fixed module choice.
 */
public class CalcoloTM87U extends Calcolo {

    public CalcoloTM87U(Hashtable posizione) throws Exception {
        super(posizione);
    }

    /**
     * Filled by getAD from sommaVarCode("TM87U") and read by every sommaSetMerc call there;
     * getRegressione does not use it.
     */
    Hashtable tipoAttivitaHT;

    @Override
    public Vector getAD() throws Exception {
        Vector VariabiliAD = new Vector();
        // Recomputed on every getAD call, so the field always reflects the current posizione
        // before any range sum is taken.
        tipoAttivitaHT = sommaVarCode("TM87U");
        // Built with the month weighting and used only for ADD_N below.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

        double
                app = 0;

        // Computed up front because it is added twice: first as a 0/1 presence flag and last as
        // the raw sum.
        double W_ALIMENTARI = sommaSetMerc(tipoAttivitaHT, 298, 301) + sommaSetMerc(tipoAttivitaHT, 304, 304);
        // Also used twice, as the flag in the fifteenth element and as the raw value in the
        // twenty-sixth.
        double W_CASA_ARREDO = sommaSetMerc(tipoAttivitaHT, 57, 57) + sommaSetMerc(tipoAttivitaHT, 63, 65)
                + sommaSetMerc(tipoAttivitaHT, 68, 68) + sommaSetMerc(tipoAttivitaHT, 78, 81);

        //4    sum w=1
        if (W_ALIMENTARI > 0) {
            // Any positive sum, even 0.5, yields 1; zero or a negative sum yields 0.
            VariabiliAD.addElement(new Double(1));
        } else {
            VariabiliAD.addElement(new Double(0));
        }
        //5	sum w=2
        app = sommaSetMerc(tipoAttivitaHT, 199, 199);
        // The bounds are passed exactly as given; single-code ranges such as (199, 199) repeat the
        // same number for both bounds.
        VariabiliAD.addElement(new Double(app));
        //6	sum w=2
        app = sommaSetMerc(tipoAttivitaHT, 243, 244);
        VariabiliAD.addElement(new Double(app));
        //7	sum w=2
        app = sommaSetMerc(tipoAttivitaHT, 289, 289);
        VariabiliAD.addElement(new Double(app));
        //8	sum w=3
        app = sommaSetMerc(tipoAttivitaHT, 7, 7);
        VariabiliAD.addElement(new Double(app));
        //9	sum w=13
        app = sommaSetMerc(tipoAttivitaHT, 1, 2);
        VariabiliAD.addElement(new Double(app));
        //10	sum w=16
        app = sommaSetMerc(tipoAttivitaHT, 70, 70);
        VariabiliAD.addElement(new Double(app));
        //11	sum w=17
        app = sommaSetMerc(tipoAttivitaHT, 9, 9);
        VariabiliAD.addElement(new Double(app));
        //12	sum w=19
        app = sommaSetMerc(tipoAttivitaHT, 223, 223);
        VariabiliAD.addElement(new Double(app));
        //13	sum w=29
        app = sommaSetMerc(tipoAttivitaHT, 194, 194);
        VariabiliAD.addElement(new Double(app));
        //14	sum w=31
        app = sommaSetMerc(tipoAttivitaHT, 28, 28);
        // Six separate ranges accumulate into one variable through app, so the first call must
        // assign rather than add.
        app += sommaSetMerc(tipoAttivitaHT, 83, 83);
        app += sommaSetMerc(tipoAttivitaHT, 222, 222);
        app += sommaSetMerc(tipoAttivitaHT, 290, 290);
        app += sommaSetMerc(tipoAttivitaHT, 292, 293);
        app += sommaSetMerc(tipoAttivitaHT, 297, 297);
        VariabiliAD.addElement(new Double(app));
        //15	sum w=50
        app = sommaSetMerc(tipoAttivitaHT, 84, 84);
        VariabiliAD.addElement(new Double(app));
        //16	sum w=52
        app = sommaSetMerc(tipoAttivitaHT, 3, 3);
        // Code 3 and the range 10 to 11 form one variable.
        app += sommaSetMerc(tipoAttivitaHT, 10, 11);
        VariabiliAD.addElement(new Double(app));
        //17	sum w=56
        app = sommaSetMerc(tipoAttivitaHT, 214, 214);
        VariabiliAD.addElement(new Double(app));
        //18	sum w=57
        if (W_CASA_ARREDO > 0) {
            VariabiliAD.addElement(new Double(1));
        } else {
            VariabiliAD.addElement(new Double(0));
        }
        //19	w=58
        app = sommaSetMerc(tipoAttivitaHT, 283, 283);
        // Elements 16 to 22 are single or combined range sums taken in the order listed by the
        // numbered comments.
        VariabiliAD.addElement(new Double(app));
        //20	sum w=59
        app = sommaSetMerc(tipoAttivitaHT, 86, 109);
        VariabiliAD.addElement(new Double(app));
        //21	sum w=60
        app = sommaSetMerc(tipoAttivitaHT, 4, 6);
        VariabiliAD.addElement(new Double(app));
        //22	w=62
        app = sommaSetMerc(tipoAttivitaHT, 285, 285);
        VariabiliAD.addElement(new Double(app));
        //23	w=69
        app = sommaSetMerc(tipoAttivitaHT, 162, 165);
        // Code 166 and codes 170 to 173 are not part of this sum.
        app += sommaSetMerc(tipoAttivitaHT, 167, 169);
        app += sommaSetMerc(tipoAttivitaHT, 174, 174);
        VariabiliAD.addElement(new Double(app));
        //24	w=73
        app = sommaSetMerc(tipoAttivitaHT, 112, 112);
        VariabiliAD.addElement(new Double(app));
        //25	w=75
        app = sommaSetMerc(tipoAttivitaHT, 42, 42);
        VariabiliAD.addElement(new Double(app));
        //26	B004_L	UNITA' LOCALI AFFITTATE
        //27	B005_L	UNITA' LOCALI IN PROPRIETA'
        VariabiliAD.addElement(new Double(max(getSommaUnitaLocali("B00401"), 0)));
        // Negative totals are clamped to 0; the B00401 count is added before the B00501 count.
        VariabiliAD.addElement(new Double(max(getSommaUnitaLocali("B00501"), 0)));

        //28	ADD_N	IFn ("B001_A" = 0, FORMULA_94, FORMULA_93)
        double ADD_N;
        // A true isCodFisc selects FORMULA_93, otherwise FORMULA_94; both receive the current
        // posizione and month weighting.
        if (isCodFisc()) {
            ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_93, getPosizione(), getPonderazioneMesi());
        } else {
            ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_94, getPosizione(), getPonderazioneMesi());
        }
        // ADD_N is the twenty-fifth element. It is followed by the raw W_CASA_ARREDO, the D02501
        // value and the raw W_ALIMENTARI, for 28 elements in total.
        VariabiliAD.addElement(new Double(ADD_N));

        //30	w_casa_arredo
        VariabiliAD.addElement(new Double(W_CASA_ARREDO));

        // A30 B025_L   NUMERO ESERCIZI "PED" 
        VariabiliAD.addElement(new Double(getDoubleValue("D02501")));
        //31	w_alimentari
        VariabiliAD.addElement(new Double(W_ALIMENTARI));

        // The returned vector holds 28 Double values whose positions are fixed by the addElement
        // order above.
        return VariabiliAD;
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        // The array index, shown in each trailing comment, is the group position; 23 descriptions
        // cover indices 0 to 22, and a new array is built on each call.
        String[] listaDescrizioni = {"Negozi che vendono prevalentemente prodotti e articoli per animali domestici",//0
            "Negozi di articoli etnici (oggettistica, mobili, ecc.)",//1
            "Negozi che vendono prevalentemente mangimi zootecnici",//2
            "Grandi magazzini",//3
            "Commercio al dettaglio di prodotti farmaceutici, parafarmaceutici e veterinari",//4
            "Negozi di oggettistica usata",//5
            "Negozi con vendita prevalente di oggetti preziosi usati ",//6
            "Negozi di articoli per adulti (sexy shop)",//7
            "Negozi di articoli per feste, carnevale e/o addobbi natalizi",//8
            "Empori con vendita di una grande variet\u00e0 di prodotti compresi i generi alimentari  ",//9
            "Negozi con focalizzazione dell'assortimento sugli articoli per l'arredo e la casa e i prodotti per l'igiene delle persona  ",//10
            "Negozi che presentano in assortimento prevalentemente prodotti N.C.A.  ",//11
            "Negozi che vendono prevalentemente abbigliamento usato     ",//12
            "Negozi con focalizzazione dell'assortimento su prodotti di ferramenta  ",//13
            "Negozi che vendono prevalentemente detersivi e prodotti per l'igiene della casa e la cura della persona    ",//14
            "Negozi con offerta merceologica diversificata  ",//15
            "Negozi di coppe, trofei, medaglie, timbri, targhe, ecc.    ",//16
            "Negozi che vendono prevalentemente libri, fumetti e riviste usati  ",//17
            "Negozi di articoli da collezione (francobolli, monete, ecc.) e relativi accessori  ",//18
            "Negozi di ricambi per elettrodomestici     ",//19
            "Negozi con vendita prevalente di prodotti usati    ",//20
            "Negozi specializzati nella vendita di articoli funerari e cimiteriali  ",//21
            "Negozi che vendono prevalentemente articoli ed accessori per l'antinfortunistica e l'antincendio e/o abbigliamento da lavoro   "//22
        };
        return listaDescrizioni;
    }

    @Override
    public Vector getRegressione() throws Exception {
        // Eleven Double values are added below, in the order of the numbered comments.
        Vector VariabiliReg = new Vector();
        // Unlike getAD, FORMULA_91 and FORMULA_92 below are called with posizione alone, without
        // the month weighting.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        //1	AL_COSTI_SPS_EURO f(ALTSCANOMAG_C_LIB_EURO, CE_SERVIZI_EURO, CE_SPS_DIP_EURO)
        //2	AFT1_VEND_EURO f(CV_PROD_ART_FORGAZ_EURO, sum B004_A * FORMULA_96_ADATTATA)
        //3	CV_PROD_POS_EURO
        //4	SOCI_COL_N Formula 91 e 92
        //5	TOT_COSTI AL_COSTI_SPS_EURO + CV_PROD_POS_EURO
        //6	TOT_COSTI^0.9
        //7	VBS_EURO^0.4*PONDERAZIONE_MESI
        //8	VBS_EURO^0.5*PONDERAZIONE_MESI
        //9	VBS_EURO^0.6*PONDERAZIONE_MESI
        //10	VBS_EURO*PONDERAZIONE_MESI
        //11	VBS_EURO*PONDERAZIONE_MESI*DF_RED

        double CV_PROD_POS_EURO = 0;
        // "-1" is compared ignoring case. In that case the value is derived by
        // getCvProdCondDeltaArt93. A missing key or any other text is read directly through
        // getDoubleValue.
        if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")) {
            CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
        } else {
            CV_PROD_POS_EURO = getDoubleValue("KNNUCV");
        }
        // 1 - modulo 1
        double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
        // 4 - modulo soci
        double SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione));

        // 7, 8, 9, 10 - modulo 8
        double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));
        // 5 - calcolo modulo 1
        double TOT_COSTI = new Double(AL_COSTI_SPS_EURO + CV_PROD_POS_EURO);
        // Rounded to 4 decimals by roundSas8; it multiplies only the last variable.
        double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"}, false), 4);
        // Rounded the same way; it scales only the partner count in the fourth variable.
        double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2, "B00101", new String[]{"B00101"}, false), 4);
        // The canone differential product is divided by the summed B00401 rented-unit count; when
        // that sum is 0 the differential is taken as 0, which then flows into the
        // second regression variable through CV_PROD_POS_EURO * df2afve.
        double df2afve = getSommaUnitaLocali("B00401") == 0 ? 0 : CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI, "B00101", new String[]{"B00101"}, "B00401") / getSommaUnitaLocali("B00401"), 4);

        // Positions 1 to 3 are the cost sum, the rent-differential-weighted CV_PROD_POS_EURO and
        // the plain CV_PROD_POS_EURO.
        VariabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
        // When no rented units are counted, df2afve is 0 and this element is 0 whatever
        // CV_PROD_POS_EURO is.
        VariabiliReg.addElement(new Double(CV_PROD_POS_EURO * df2afve));
        VariabiliReg.addElement(new Double(CV_PROD_POS_EURO));
        // SOCI_COL_N clamps the FORMULA_92 result at 0 before adding FORMULA_91, so only that part
        // is kept non-negative.
        VariabiliReg.addElement(new Double(SOCI_COL_N * df2ret));
        VariabiliReg.addElement(new Double(TOT_COSTI));
        // For example, TOT_COSTI 10000 gives 10000^0.9 = 10^3.6 ≈ 3981.07; a negative TOT_COSTI
        // makes Math.pow return NaN.
        VariabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.9)));

        // VBS_EURO is clamped at 0, so these powers are never NaN. With VBS_EURO 10000 and
        // weighting 1, the three powers are about 39.81, 100 and 251.19.
        VariabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.4) * getPonderazioneMesi()));
        VariabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5) * getPonderazioneMesi()));
        VariabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.6) * getPonderazioneMesi()));
        VariabiliReg.addElement(new Double(VBS_EURO * getPonderazioneMesi()));
        // Last element: the linear equipment term scaled again by the income differential df2red.
        VariabiliReg.addElement(new Double(VBS_EURO * getPonderazioneMesi() * df2red));
        return VariabiliReg;
    }

    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        // This and the following module getters return a new instance on every call, so no state
        // is shared between calls.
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
        // The classic scorporo type matches the classic saving, computability, coefficient and
        // methodology modules returned below.
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
        return new SalvaCampiAggiClassico();
    }

    @Override
    protected IAggiCalcolabili getModuloAggiCalcolabili() {
        return new AggiCalcolabiliClassico();
    }

    @Override
    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
        return new CoefficienteScorporoClassico();
    }

    @Override
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
        return new MetodologiaScorporaValoriClassico();
    }
}
