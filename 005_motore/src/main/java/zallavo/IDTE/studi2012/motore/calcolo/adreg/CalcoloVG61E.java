/*
 * Computes, for one position (the Hashtable of declared field values handed to the constructor),
 * two ordered vectors of numeric variables: fifteen from getAD and thirty-nine from
 * getRegressione. getAD first aggregates the D001–D010 code/value pairs into a table keyed by
 * code, kept in codMerc. It then derives comparto totals, agent-type flags, a staff count and a
 * weighted share from C fields. getRegressione combines cost helpers, regional wage differentials,
 * partner counts and turnover capped at many thresholds. The remaining overrides choose which
 * loader, matrix, discriminant and scorporo modules the Calcolo base class uses for this code.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Formula di calcolo per il codice VG61E.
 */
public class CalcoloVG61E extends Calcolo {

    /**
     * Field prefixes scanned by sommaVarCode: each prefix plus "01" holds a code, and the same
     * prefix plus "02" holds the amount declared for that code.
     */
    private static final String [] SETTMERC=
    {"D001","D002","D003","D004","D005","D006","D007","D008","D009","D010"};

    /**
     * Code-to-amount table filled lazily by sommaVarCode. It stays null until a nonzero code is
     * read, and it is kept on the instance, so a later call adds onto the amounts already stored.
     */
    private Hashtable codMerc;
    /**
     * Per-code table for the VG61E codes, set at the start of getAD and passed to every
     * sommaSetMerc call there.
     */
    private Hashtable settMercHT;

    /**
     * Crea una nuova istanza della classe relativa al codice corrente.
     */
    public CalcoloVG61E(Hashtable posizione) throws Exception {
        // The position table is handed to Calcolo, and every getDoubleValue and getPosizione call
        // in this class reads from it.
        super(posizione);
    }

    @Override
    public Vector getAD() throws Exception {
        // Values are added in a fixed order and the Vector is positional, so inserting, removing
        // or reordering one shifts the index of every later value.
        Vector<Double> variabiliAD = new Vector<Double>();

        double tmp = 0;
        double app = 0;
        double v = 0;

        // This must run before the sommaSetMerc calls below, which all read settMercHT.
        this.settMercHT = this.sommaVarCode("VG61E");
        // sommaVarCode returns null when every D0xx01 code is zero, so the null check keeps
        // calcolaSetStud from dereferencing a missing table.
        Hashtable somma = this.sommaVarCode();
        if (somma != null) {
            this.calcolaSetStud(somma);
        }

        double QZ_TIPO_AGENTE_MONO_SN = 0;
        double QZ_TIPO_AGENTE_PLURI_SN = 0;
        // NumeroAddetti is obtained with the month weighting, and the formula chosen below depends
        // on isCodFisc: FORMULA_121 when it is true and FORMULA_122 otherwise.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
        double NUMADD = 0;
        if (this.isCodFisc()) {
            NUMADD = numeroAddetti.calcola(numeroAddetti.FORMULA_121, this.getPosizione());
        }
        else {
            NUMADD = numeroAddetti.calcola(numeroAddetti.FORMULA_122, this.getPosizione());
        }
        // The staff count is floored at the month weighting. For example, a weighting of 1 and a
        // computed 0.4 give NUMADD = 1.
        if (NUMADD < this.getPonderazioneMesi()) {
            NUMADD = this.getPonderazioneMesi();
        }

            // Autoveicoli total built from two code ranges of the VG61E table. The comparto totals
            // below are built the same way, each from its own set of ranges.
            double MM_AUTOVEICOLI_RICAMBI = sommaSetMerc(settMercHT, 231, 235) +
                                            sommaSetMerc(settMercHT, 238, 245);
            double WPERCAGE = 0;
            // The share is computed only when the six C0xx02 fields sum to more than zero, which
            // avoids dividing by zero; otherwise it stays 0. Example: C00501 = 100, C01802 = 30
            // and a total of 60 give 100 × 30 / 60 = 50.
            if (this.getDoubleValue("C01602") + this.getDoubleValue("C01702") +
                this.getDoubleValue("C01802") + this.getDoubleValue("C01902") +
                this.getDoubleValue("C02002") + this.getDoubleValue("C02102") > 0)
                WPERCAGE = this.getDoubleValue("C00501") *
                           this.getDoubleValue("C01802") /
                           (this.getDoubleValue("C01602") +
                            this.getDoubleValue("C01702") +
                            this.getDoubleValue("C01802") +
                            this.getDoubleValue("C01902") +
                            this.getDoubleValue("C02002") +
                            this.getDoubleValue("C02102"));
            // The first two slots are the autoveicoli total and then WPERCAGE. Both add and
            // addElement append to the end.
            variabiliAD.add(new Double(MM_AUTOVEICOLI_RICAMBI));
            variabiliAD.addElement(new Double(WPERCAGE));

        double MM_MACCHINE_AGRICOLE = sommaSetMerc(settMercHT, 19, 21);
            variabiliAD.add(new Double(MM_MACCHINE_AGRICOLE));

        double MM_MACCHINE_EDILIZIA = sommaSetMerc(settMercHT, 104, 104) +
                                      sommaSetMerc(settMercHT, 128, 128);
            variabiliAD.add(new Double(MM_MACCHINE_EDILIZIA));

        double MM_MACCHINE_UFFICIO = sommaSetMerc(settMercHT, 72, 72) +
                                     sommaSetMerc(settMercHT, 139, 141) +
                                     sommaSetMerc(settMercHT, 143, 143) +
                                     sommaSetMerc(settMercHT, 343, 343) +
                                     sommaSetMerc(settMercHT, 344, 347);
            variabiliAD.add(new Double(MM_MACCHINE_UFFICIO));

        double MM_APP_ALBERGHI_RIST = sommaSetMerc(settMercHT, 66, 71) +
                                      sommaSetMerc(settMercHT, 52, 52);
            variabiliAD.add(new Double(MM_APP_ALBERGHI_RIST));

        double MM_MACCHINE_INDUSTRIALI = sommaSetMerc(settMercHT, 179, 209) +
                                         sommaSetMerc(settMercHT, 134, 134) +
                                         sommaSetMerc(settMercHT, 325, 325);
            variabiliAD.add(new Double(MM_MACCHINE_INDUSTRIALI));

        double MM_IMP_RISCALDAMENTO_CONDIZ = sommaSetMerc(settMercHT,
                110, 113) +
                                             sommaSetMerc(settMercHT,
                126, 126) + sommaSetMerc(settMercHT, 227, 227) +
                                             sommaSetMerc(settMercHT, 323, 323);
            variabiliAD.add(new Double(MM_IMP_RISCALDAMENTO_CONDIZ));

        double MM_MATERIALI_ELETTRICI = sommaSetMerc(settMercHT, 114, 114) +
                                        sommaSetMerc(settMercHT, 129, 133) +
                                        sommaSetMerc(settMercHT, 146, 146) +
                                        sommaSetMerc(settMercHT, 324, 324);
            variabiliAD.add(new Double(MM_MATERIALI_ELETTRICI));

        // The flag is 1 only when Z00101 is 1 and Z00501 is exactly 1; any other combination gives
        // 0.
        if (this.getDoubleValue("Z00501") == 1 && this.getDoubleValue("Z00101") == 1)
            QZ_TIPO_AGENTE_MONO_SN = 1;
        else QZ_TIPO_AGENTE_MONO_SN = 0;
            variabiliAD.add(new Double(QZ_TIPO_AGENTE_MONO_SN));

            variabiliAD.add(new Double(NUMADD));

        // Same test as the monomandatario flag but with Z00501 equal to 2. The two flags therefore
        // cannot both be 1.
        if (this.getDoubleValue("Z00501") == 2 && this.getDoubleValue("Z00101") == 1)
            QZ_TIPO_AGENTE_PLURI_SN = 1;
        else QZ_TIPO_AGENTE_PLURI_SN = 0;
            variabiliAD.add(new Double(QZ_TIPO_AGENTE_PLURI_SN));
            // The last three slots are the unit-local sums for B00101 and B00201, followed by the
            // raw C00501 value, which is also the numerator factor used in WPERCAGE.
            variabiliAD.addElement(new Double(getSommaUnitaLocali("B00101")));
            variabiliAD.addElement(new Double(getSommaUnitaLocali("B00201")));

            variabiliAD.addElement(new Double(getDoubleValue("C00501")));

        return variabiliAD;
    }

    /**
     * Restituisce un array con le descrizioni dei gruppi omogenei del codice adreg entro il quale sta classificato il soggetto.
     */
    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        // Seventeen descriptions, in the order that group positions refer to. A new array is built
        // on each call, so a caller that edits the result does not change later results.
        String[] gruppiomogenei = { "Subagenti",
                "Agenti monomandatari",
                "Agenti monomandatari del comparto macchine e attrezzature per l'edilizia",
                "Agenti monomandatari del comparto macchine agricole",
                "Intermediari del comparto apparecchiature e forniture per alberghi, ristoranti e bar",
                "Intermediari del comparto macchine e accessori per ufficio",
                "Intermediari del comparto impianti di condizionamento e riscaldamento",
                "Agenzie di intermediazione operanti nel comparto macchine industriali", "Agenti monomandatari del comparto macchine industriali",
                "Agenti plurimandatari",
                "Agenti plurimandatari del comparto materiali elettrici",
                "Agenti plurimandatari del comparto macchine industriali",
                "Agenti plurimandatari del comparto autoveicoli, ricambi e accessori",
                "Agenti monomandatari del comparto autoveicoli, ricambi e accessori",
                "Agenti plurimandatari del comparto macchine agricole",
                "Agenti plurimandatari del comparto macchine e attrezzature per l'edilizia",
                "Agenti monomandatari del comparto materiali elettrici"

        };
        return gruppiomogenei;
    }

    @Override
    public Vector getRegressione() throws Exception {
        // Like getAD, the order of the additions below defines each variable's position in the
        // returned vector.
        Vector<Double> variabiliReg = new Vector<Double>();

        double tmp = 0.0;

        double AL_COSTI_SPS_EURO = CalcoliUtili.getAltsCanOmagLibEuro(getPosizione());
        // The first assignment is replaced here by the sum of three helpers: staff cost with
        // abatement, the canoni/omaggi/liberi amount, and the services maximum.
        AL_COSTI_SPS_EURO = new Double((CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione())).doubleValue();

        // Product cost is the helper's delta value plus the KNMACV field.
        double CV_PROD_POS_EURO = new Double((CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())) + this.getDoubleValue("KNMACV")).doubleValue();
        double CE_SERV_EURO = new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())).doubleValue();

        double CE_SPS_DIP_EURO = (CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
        // The four F fields are summed by the expression evaluator against the position, and the
        // services maximum is added on top.
        double TOTSER_CAN_OMAG_LIB_EURO = GestisciFormule.calcolaEspressione("F01701 + F01803 + F02203 + F02202", getPosizione()) + CE_SERV_EURO;

        // The percentage fields are divided by 100 to get a fraction. For example, fields summing
        // to 40 give TVOL41 = 0.4. TVOL45 covers only the last eight of those fields.
        double TVOL41 = GestisciFormule.calcolaEspressione("C04101 + C04201 + C04301 + C04401 + C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione()) / 100.0;
        double TVOL45 = GestisciFormule.calcolaEspressione("C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione()) / 100.0;
        // The two arrays have the same length (20) and line up by index, so C04501 sits opposite
        // "15", C04601 opposite "13" and C04701 opposite "14", if the differential lookup reads
        // them in step.
        String[] percentualiSuiRicavi = {
                "C03301", "C03401", "C03501", "C03601", "C03701", "C03801",
                "C03901", "C04001", "C04101", "C04201", "C04301", "C04401",
                "C04501", "C04601", "C04701", "C04801", "C04901", "C05001",
                "C05101", "C05201"
        };

        String[] codici = {
                "01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
                "11", "12", "15", "13", "14", "16", "17", "18", "19", "20"
        };

        double df2ret = getSommaDifferenzialiRegionali(
                SystemPath.FILE_DIFFERENZIALI_REGIONALE_RETRIBUZIONI,
                percentualiSuiRicavi,
                codici,
                new String[] { "C05301", "C05401" },
                4
                );

        // Division binds before subtraction, so this is the sum of the two fields over 100, minus
        // the month weighting. For example, 150 and 50 with a weighting of 1 give 2 − 1 = 1.
        double a = (this.getDoubleValue("A01002") +
                    this.getDoubleValue("A01102")) / 100 - 1 *
                   this.getPonderazioneMesi();
        double b = this.getDoubleValue("A00902") / 100;
        double c = this.getDoubleValue("A00802") / 100;
        // d divides by A00701, so it is only meaningful when that field is positive. Example:
        // A00702 = 200, X00301 = 1 and A00701 = 2 give (200 − 100) / 100 = 1.
        double d = (this.getDoubleValue("A00702") -
                    this.getDoubleValue("X00301") * this.getDoubleValue("A00702") /
                          this.getDoubleValue("A00701")) / 100;
        double e = this.getDoubleValue("A00702") / this.getDoubleValue("A00802") / 100;

        double SOCI_COL_N;
        // d is included only when A00701 > 0, which keeps a zero divisor out of the sum. Both a
        // and d are floored at 0, while b and c enter as they are.
        if (this.getDoubleValue("A00701") > 0)
            SOCI_COL_N = Math.max(0, a) + b + Math.max(0, d) + c;
        else
            SOCI_COL_N = Math.max(0, a) + b + c;

        // The partner count is scaled by the regional wage differential summed above from the
        // percentage fields.
        double SOCI_COL_RETR = SOCI_COL_N * df2ret;

        double TOT_COSTI = CV_PROD_POS_EURO + AL_COSTI_SPS_EURO;

        // Each TVOLMIN takes the six-field turnover minus D01901, floors it at 0.0 and caps it at
        // its own amount. Example: turnover 3,000,000 and D01901 200,000 give a net of 2,800,000,
        // so TVOLMIN2500 = 2,500,000 and TVOLMIN3500 = 2,800,000.
        double TVOLMIN2500 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 2500000.0);
        double TVOLMIN1800 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 1800000.0);
        double TVOLMIN3500 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 3500000.0);
        double TVOLMIN3600 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 3600000.0);
        double TVOLMIN4000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 4000000.0);
        double TVOLMIN450 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 450000.0);
        double TVOLMIN500 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 500000.0);
        double TVOLMIN5000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 5000000.0);
        double TVOLMIN5200 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 5200000.0);
        double TVOLMIN550 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 550000.0);
        double TVOLMIN5500 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 5500000.0);
        double TVOLMIN560 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 560000.0);
        double TVOLMIN5700 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 5700000.0);
        double TVOLMIN600 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 600000.0);
        double TVOLMIN620 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 620000.0);
        double TVOLMIN7000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 7000000.0);
        double TVOLMIN800 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 800000.0);
        double TVOLMIN8000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 8000000.0);
        double TVOLMIN900 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 900000.0);
        double TVOLMIN920 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 920000.0);
        double TVOLMIN950 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - this.getDoubleValue("D01901"), 0.0), 950000.0);

        // Each area variable multiplies a capped turnover by the TVOL41 or TVOL45 share. For
        // example, TVOLMIN1800 = 1,800,000 with TVOL41 = 0.4 gives 720,000.
        double AREA_VOL1800CENTRO_SUDISOLE = TVOLMIN1800 * TVOL41;
        double AREA_VOL2500CENTRO_SUDISOLE = TVOLMIN2500 * TVOL41;
        double AREA_VOL3500SUDISOLE = TVOLMIN3500 * TVOL45;
        double AREA_VOL3600ENTRO_SUDISOLE = TVOLMIN3600 * TVOL41;
        double AREA_VOL4000CENTRO_SUDISOLE = TVOLMIN4000 * TVOL41;
        double AREA_VOL4000SUDISOLE = TVOLMIN4000 * TVOL45;
        double AREA_VOL5000CENTRO_SUDISOLE = TVOLMIN5000 * TVOL41;
        double AREA_VOL5200CENTRO_SUDISOLE = TVOLMIN5200 * TVOL41;
        double AREA_VOL5500ENTRO_SUDISOLE = TVOLMIN5500 * TVOL41;
        double AREA_VOL5700CENTRO_SUDISOLE = TVOLMIN5700 * TVOL41;
        double AREA_VOL5700SUDISOLE = TVOLMIN5700 * TVOL45;
        double AREA_VOL8000SUDISOLE = TVOLMIN8000 * TVOL45;

        // Thirty-nine values are appended: the cost total, twelve area terms, five cost and staff
        // terms, and then the twenty-one capped turnovers.
        variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
        variabiliReg.addElement(new Double(AREA_VOL1800CENTRO_SUDISOLE));
        variabiliReg.addElement(new Double(AREA_VOL2500CENTRO_SUDISOLE));
        variabiliReg.addElement(new Double(AREA_VOL3500SUDISOLE));
        variabiliReg.addElement(new Double(AREA_VOL3600ENTRO_SUDISOLE));
        variabiliReg.addElement(new Double(AREA_VOL4000CENTRO_SUDISOLE));
        variabiliReg.addElement(new Double(AREA_VOL4000SUDISOLE));
        variabiliReg.addElement(new Double(AREA_VOL5000CENTRO_SUDISOLE));
        variabiliReg.addElement(new Double(AREA_VOL5200CENTRO_SUDISOLE));
        variabiliReg.addElement(new Double(AREA_VOL5500ENTRO_SUDISOLE));
        variabiliReg.addElement(new Double(AREA_VOL5700CENTRO_SUDISOLE));
        variabiliReg.addElement(new Double(AREA_VOL5700SUDISOLE));
        variabiliReg.addElement(new Double(AREA_VOL8000SUDISOLE));
        variabiliReg.addElement(new Double(CE_SPS_DIP_EURO));
        variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
        variabiliReg.addElement(new Double(SOCI_COL_RETR));
        variabiliReg.addElement(new Double(TOTSER_CAN_OMAG_LIB_EURO));
        variabiliReg.addElement(new Double(TOT_COSTI));
        variabiliReg.addElement(new Double(TVOLMIN1800));
        variabiliReg.addElement(new Double(TVOLMIN2500));
        variabiliReg.addElement(new Double(TVOLMIN3500));
        variabiliReg.addElement(new Double(TVOLMIN3600));
        variabiliReg.addElement(new Double(TVOLMIN4000));
        variabiliReg.addElement(new Double(TVOLMIN450));
        variabiliReg.addElement(new Double(TVOLMIN500));
        variabiliReg.addElement(new Double(TVOLMIN5000));
        variabiliReg.addElement(new Double(TVOLMIN5200));
        variabiliReg.addElement(new Double(TVOLMIN550));
        variabiliReg.addElement(new Double(TVOLMIN5500));
        variabiliReg.addElement(new Double(TVOLMIN560));
        variabiliReg.addElement(new Double(TVOLMIN5700));
        variabiliReg.addElement(new Double(TVOLMIN600));
        variabiliReg.addElement(new Double(TVOLMIN620));
        variabiliReg.addElement(new Double(TVOLMIN7000));
        variabiliReg.addElement(new Double(TVOLMIN800));
        variabiliReg.addElement(new Double(TVOLMIN8000));
        variabiliReg.addElement(new Double(TVOLMIN900));
        variabiliReg.addElement(new Double(TVOLMIN920));
        variabiliReg.addElement(new Double(TVOLMIN950));

        return variabiliReg;
    }

    /**
     * For each of the ten prefixes, a nonzero code read from the "01" field becomes a Double key,
     * and the "02" amount is added to that key's existing total. Example: D001 holding code 231
     * with 10 and D004 holding code 231 with 5 give {231.0 → 15.0}.
     */
    private Hashtable sommaVarCode() throws Exception {
        for(int i=0; i< SETTMERC.length; i++) {
            // A code of zero means the slot is empty and is skipped, so an empty position leaves
            // codMerc null.
            double key = this.getDoubleValue(SETTMERC[i].concat("01"));
            if(key != 0) {
                double oldValue = 0;
                // The previous total is read before the table is created, because oldValue must
                // stay 0 for a code seen for the first time.
                if(codMerc != null && codMerc.containsKey(new Double(key)) ) {
                    oldValue =
                        ((Double)codMerc.get(new Double(key))).doubleValue();
                }
                if(codMerc == null) {
                    codMerc = new Hashtable();
                }
                // The key is new Double(code). Double equality compares values, so a later lookup
                // with new Double(231) finds a code stored as 231.0.
                codMerc.put(new Double(key),
                            new Double(oldValue +
                                       this.getDoubleValue(SETTMERC[i].
                        concat("02"))));
            }
        }
        // Returns the shared field itself, not a copy, and null if no nonzero code has ever been
        // read.
        return codMerc;
    }

    /**
     * Adds up the amounts of every code in the ranges below. Each loop bound is inclusive, and a
     * code absent from the table contributes nothing rather than failing.
     */
    private double calcolaSetStud(Hashtable somma) {
        double _SET_STUD = 0;
        // Keys are looked up as new Double(i), so only codes stored as whole numbers match. For
        // example, a stored key of 18.0 is found here, while 18.5 never is.
        for(int i=18; i<=22; i++) {
            if(somma.get(new Double(i)) != null)
                _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(i))).doubleValue();
        }
        for(int i=66; i<=72; i++) {
            if(somma.get(new Double(i)) != null)
                _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(i))).doubleValue();
        }
        for(int i=104; i<=105; i++) {
            if(somma.get(new Double(i)) != null)
                _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(i))).doubleValue();
        }
        // Single codes 107 and 336 are checked on their own, outside any loop.
        if(somma.get(new Double(107)) != null)
            _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(107))).
                        doubleValue();
        for(int i=110; i<=114; i++) {
            if(somma.get(new Double(i)) != null)
                _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(i))).doubleValue();
        }
        for(int i=126; i<=133; i++) {
            if(somma.get(new Double(i)) != null)
                _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(i))).doubleValue();
        }
        for(int i=139; i<=141; i++) {
            if(somma.get(new Double(i)) != null)
                _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(i))).doubleValue();
        }
        for(int i=143; i<=148; i++) {
            if(somma.get(new Double(i)) != null)
                _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(i))).doubleValue();
        }
        for(int i=152; i<=154; i++) {
            if(somma.get(new Double(i)) != null)
                _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(i))).doubleValue();
        }
        for(int i=179; i<=209; i++) {
            if(somma.get(new Double(i)) != null)
                _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(i))).doubleValue();
        }
        for(int i=236; i<=237; i++) {
            if(somma.get(new Double(i)) != null)
                _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(i))).doubleValue();
        }
        for(int i=323; i<=326; i++) {
            if(somma.get(new Double(i)) != null)
                _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(i))).doubleValue();
        }
        if(somma.get(new Double(336)) != null)
            _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(336))).
                        doubleValue();
        for(int i=340; i<=341; i++) {
            if(somma.get(new Double(i)) != null)
                _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(i))).doubleValue();
        }
        for(int i=343; i<=347; i++) {
            if(somma.get(new Double(i)) != null)
                _SET_STUD = _SET_STUD + ((Double)somma.get(new Double(i))).doubleValue();
        }

        return _SET_STUD;
    }

    /**
     * Builds a five-slot array of summed percentage fields. Slot 3 is not assigned here and keeps
     * Java's default of 0.0.
     */
    private double[] getClustersGenReg() throws Exception {
        double[] TERPOND = new double[5];

        // Slot 0 sums two fields, and slot 1 below sums six.
        TERPOND[0] = this.getDoubleValue("C03301") +
                     this.getDoubleValue("C02901")
                     ;
        TERPOND[1] = this.getDoubleValue("C04101") +
                     this.getDoubleValue("C04001") +
                     this.getDoubleValue("C04201") +
                     this.getDoubleValue("C04301") +
                     this.getDoubleValue("C04601") +
                     this.getDoubleValue("C04701")
                     ;

         TERPOND[2] = this.getDoubleValue("C03501") +
                      this.getDoubleValue("C03901") +
                      this.getDoubleValue("C03401") +
                      this.getDoubleValue("C03001") +
                      this.getDoubleValue("C03801") +
                      this.getDoubleValue("C02801") +
                      this.getDoubleValue("C03601") +
                      this.getDoubleValue("C03101") +
                      this.getDoubleValue("C03701") +
                      this.getDoubleValue("C03201")
                      ;
        // Slot 4 sums C04401 and C04501. Slot 2 above sums ten fields.
        TERPOND[4] = this.getDoubleValue("C04401") +
                     this.getDoubleValue("C04501")
                     ;
        return TERPOND;
    }

    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante()  {
        // Each module getter below returns a fresh instance on every call, so no module state is
        // shared between calls.
        return new CalcoloDiscriminanteMatriciale();
    }

    @Override
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
        // Regression matrices are loaded through the serialized discriminant/regression loader.
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }

    @Override
    public CaricatoreVentili getModuloCaricatoreVentili() {
        // Ventili are loaded through the formatted loader.
        return new CaricatoreVentiliFormattati();
    }

    @Override
    protected TipologiaScorporo getTipologiaScorporo() {
        // Selects classic scorporo. The methodology module returned below is the matching classic
        // one.
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
        // The save, calcolabilità and coefficient modules all use the 2010 technical specification
        // variants.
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
        return new MetodologiaScorporaValoriClassico();
    }
}
