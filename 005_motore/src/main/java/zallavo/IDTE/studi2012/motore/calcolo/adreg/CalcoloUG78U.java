/*
 * Builds, for one sector study, the numeric inputs a parent `Calcolo` engine works on, and picks
 * the module objects that engine uses. `getAD` fills the discriminant-analysis vector and
 * `getRegressione` fills the regression vector. Both read declared values from the `posizione`
 * table through inherited accessors. Both vectors hold bare `Double` values with no labels, so
 * each element is known only by its position. The remaining methods each return a new instance: a
 * matrix discriminant calculator, serialized matrix and formatted ventili loaders, and the classic
 * scorporo components.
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

import java.util.Vector;

/**
 * `posizione`, `getDoubleValue`, `round`, `max`, `log10`, `getPonderazioneMesi` and the other
 * helpers used below are not declared in this class, so they come from `Calcolo`.
 */
public class CalcoloUG78U extends Calcolo {

    // costruttore del calcolo per lo studio UG78U
    public CalcoloUG78U(java.util.Hashtable posizione) throws Exception {
        // The table is handed to the parent, and every value lookup below reads from it.
        super(posizione);
    }

    // variabili per l'analisi discriminante
    public java.util.Vector getAD() throws Exception {

        Vector variabiliAD = new Vector();

        // The same month weighting obtained here is reused below as the lower bound for `NUM_ADD`.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

        double NUM_ADD = 0;
        // `isCodFisc()` chooses between `FORMULA_93` and `FORMULA_94`; both are evaluated on the
        // same `posizione`.
        if(isCodFisc()) {
            NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_93, posizione);
        } else {
            NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_94, posizione);
        }
        // The count is floored at the month weighting: a weighting of 0.5 and a formula result of
        // 0.2 give 0.5.
        NUM_ADD = max(getPonderazioneMesi(), NUM_ADD);

        variabiliAD.addElement(new Double(NUM_ADD));

        // Sums field `B00301` across the local units rather than reading a single value.
        variabiliAD.addElement(new Double(getSommaUnitaLocali("B00301")));


        // Each guarded block below divides by `D00101+D00201+D00701+D00801`; when that total is
        // zero or negative a 0 is pushed instead. Here `D00101`=30, `D00201`=10, `D00701`=40,
        // `D00801`=20 give round(30*100/100)=30.
        if ((getDoubleValue("D00101")+getDoubleValue("D00201")+getDoubleValue("D00701")+getDoubleValue("D00801")) > 0) {
            variabiliAD.addElement(new Double(round((getDoubleValue("D00101")*100)/
                                      (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00701") + getDoubleValue("D00801")))));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        // A plain sum with no guard, since nothing is divided.
        variabiliAD.addElement(new Double(getDoubleValue("D00301")+ getDoubleValue("D00401")));


        // Same denominator, with `D00701+D00801` as numerator; the sample values give
        // round(60*100/100)=60.
        if ((getDoubleValue("D00101")+getDoubleValue("D00201")+getDoubleValue("D00701")+getDoubleValue("D00801")) > 0) {
            variabiliAD.addElement(new Double(round(((getDoubleValue("D00701")+
                                                      getDoubleValue("D00801"))*100)/
                                      (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00701") + getDoubleValue("D00801")))));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        // Not a percentage: `D00901` is scaled by the share `D00101`/total. With `D00901`=50 and
        // the sample values, round(50*30/100)=15.
        if ((getDoubleValue("D00101")+getDoubleValue("D00201")+getDoubleValue("D00701")+getDoubleValue("D00801")) > 0) {
            variabiliAD.addElement(new Double(round(getDoubleValue("D00901") *
                                      getDoubleValue("D00101")
                                      / (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00701") + getDoubleValue("D00801")))));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        if ((getDoubleValue("D00101")+getDoubleValue("D00201")+getDoubleValue("D00701")+getDoubleValue("D00801")) > 0) {
            // `D01001+D01002` are scaled by the same `D00101` share.
            variabiliAD.addElement(new Double(round((getDoubleValue("D01001") +
                                                    getDoubleValue("D01002")) *
                                      getDoubleValue("D00101")
                                      / (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00701") + getDoubleValue("D00801")))));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        if ((getDoubleValue("D00101")+getDoubleValue("D00201")+getDoubleValue("D00701")+getDoubleValue("D00801")) > 0) {
            // `D01301` is scaled by the `D00101` share.
            variabiliAD.addElement(new Double(round(getDoubleValue("D01301") *
                                      getDoubleValue("D00101")
                                      / (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00701") + getDoubleValue("D00801")))));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        if ((getDoubleValue("D00101")+getDoubleValue("D00201")+getDoubleValue("D00701")+getDoubleValue("D00801")) > 0) {
            // Here the weight is the `D00701+D00801` share: `D01501`=20 with the sample values
            // gives round(20*60/100)=12.
            variabiliAD.addElement(new Double(round(getDoubleValue("D01501") *
                                      (getDoubleValue("D00701") +
                                      getDoubleValue("D00801"))
                                      / (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00701") + getDoubleValue("D00801")))));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        if ((getDoubleValue("D00101")+getDoubleValue("D00201")+getDoubleValue("D00701")+getDoubleValue("D00801")) > 0) {
            // `GestisciFormule` evaluates the six-field sum string against the position, and the
            // result is then scaled by the `D00701+D00801` share.
            variabiliAD.addElement(new Double(round(GestisciFormule.calcolaEspressione("D01701+D01801+D01901+D02001+D02101+D02201",getPosizione()) *
                                      (getDoubleValue("D00701") +
                                      getDoubleValue("D00801"))
                                      / (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00701") + getDoubleValue("D00801")))));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        if ((getDoubleValue("D00101")+getDoubleValue("D00201")+getDoubleValue("D00701")+getDoubleValue("D00801")) > 0) {
            // Last share-weighted element: `D03101` times the `D00101` share.
            variabiliAD.addElement(new Double(round(getDoubleValue("D03101") *
                                      getDoubleValue("D00101")
                                      / (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00701") + getDoubleValue("D00801")))));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        double FRANCHISING_SN = 0;
        // The flag is 1 only when `D03401` is exactly 1 and `D03601` exactly 0. When both are 1,
        // neither this flag nor the consortium flag is set.
        if ((getDoubleValue("D03401") ==
             1) &&
            (getDoubleValue("D03601") == 0)) {
          FRANCHISING_SN = 1;
          variabiliAD.addElement(new Double(FRANCHISING_SN));
        } else {
          FRANCHISING_SN = 0;
          variabiliAD.addElement(new Double(FRANCHISING_SN));
        }

        // Mirror of the franchising test, so at most one of the two flags is 1.
        double CONSORZIO_SN = 0;
        if ((getDoubleValue("D03601") ==
             1) &&
            (getDoubleValue("D03401") == 0)) {
          CONSORZIO_SN = 1;
          variabiliAD.addElement(new Double(CONSORZIO_SN));
        } else {
          CONSORZIO_SN = 0;
          variabiliAD.addElement(new Double(CONSORZIO_SN));
        }

        // The next three elements read the flags computed above, so these blocks must stay after
        // the flag blocks. `D04901` and `D05001` pass through only with the franchising flag,
        // otherwise 0.
        if (FRANCHISING_SN == 1) {
            variabiliAD.addElement(new Double(getDoubleValue("D04901")));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        if (FRANCHISING_SN == 1) {
            variabiliAD.addElement(new Double(getDoubleValue("D05001")));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        // `D05101` passes through only with the consortium flag.
        if (CONSORZIO_SN == 1) {
            variabiliAD.addElement(new Double(getDoubleValue("D05101")));
        } else {
            variabiliAD.addElement(new Double(0));
        }

        // Every branch above adds exactly one element, so the vector always has 16 entries in a
        // fixed order.
        return variabiliAD;
    }

    // descrizioni dei gruppi omogenei
    public String[] getDescrizioniGruppiOmogenei() {
        // Thirteen fixed descriptions; the array index is the only link between a description and
        // its group.
        String[] descrizioni = new String[13];
        descrizioni[0] =
                "Tour operator che vendono tramite agenzie intermediarie";
        descrizioni[1] =
                "Agenzie intermediarie operanti in franchising o affiliate a gruppi di acquisto/network ";
        descrizioni[2] = "Agenzie aderenti a consorzi";
        descrizioni[3] =
                "Agenzie specializzate in attivit\u00e0 di biglietteria";
        descrizioni[4] =
                "Agenzie di grandi dimensioni con attivit\u00e0 mista di organizzazione e intermediazione ";
        descrizioni[5] = "Agenzie specializzate in viaggi di lavoro";
        descrizioni[6] = "Agenzie specializzate in turismo incoming";
        descrizioni[7] =
                "Agenzie intermediarie specializzate in turismo incoming";
        descrizioni[8] =
                "Agenzie in franchising o affiliate a gruppi di acquisto/network";
        descrizioni[9] = "Agenzie specializzate in turismo outgoing";
        descrizioni[10] =
                "Agenzie che vendono al pubblico prevalentemente tramite internet e call center";
        descrizioni[11] = "Agenzie intermediarie";
        descrizioni[12] =
                "Agenzie con attivit\u00e0 mista di organizzazione e intermediazione";
        return descrizioni;
    }

    // variabili per la regressione
    public java.util.Vector getRegressione() throws Exception {
        // Holds the regression variables in fixed order; the locals computed first are reused by
        // several elements.
        Vector variabiliReg = new Vector();

        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(
                getPonderazioneMesi());

        double CV_PROD_POS_EURO = 0;
        // `KNNUCV` is added to the base value unless the key is present and equals "-1"
        // (case-insensitive). When the key is absent, `getDoubleValue("KNNUCV")` is still added.
        if ((posizione.get("KNNUCV") != null) && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")) {
            CV_PROD_POS_EURO = new Double( CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
        } else {
            CV_PROD_POS_EURO = new Double( CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()) + getDoubleValue("KNNUCV"));
	}

        // Only the `FORMULA_92` result is clamped at 0; the `FORMULA_91` result is added
        // unclamped.
        double SOCI_COL_N = new Double(
                max(0,
                    numeroAddetti.calcola(numeroAddetti.FORMULA_92,
                                          posizione)) +
                numeroAddetti.calcola(
                        numeroAddetti.FORMULA_91, posizione));

        // The same three cost components are also pushed one by one as the first three elements
        // below.
        double AL_COSTI_SPS_EURO = new Double(
                CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
                CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
                CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
        // `TOT_COSTI` feeds only the logarithmic element.
        double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);


        //costruisce VBS_EURO
        double VBS_EURO = new Double(max( CalcoliUtili.getBeniStrumentaliMobili(getPosizione()) , 0));

        // Both differentials are sums over the municipal files keyed by `B00101`, rounded to 4
        // decimals; `df2red` scales the cost term and `df2ret` scales the partner count.
        double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] {"B00101"}, false), 4);
        double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP7, "B00101", new String[] {"B00101"}, false), 4);



        // The first three elements are the individual cost components, in the same order as in
        // `AL_COSTI_SPS_EURO`.
        variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(posizione)));

        variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(posizione)));

        variabiliReg.addElement(new Double(
                CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)));

        variabiliReg.addElement(new Double(CV_PROD_POS_EURO));

        // The `D00101` share times the percentage `D01201` of the cost base: a share of 0.3,
        // `D01201`=50 and `CV_PROD_POS_EURO`=10000 give 0.3*50*10000/100=1500.
        if ((getDoubleValue("D00101")+getDoubleValue("D00201")+getDoubleValue("D00701")+getDoubleValue("D00801")) > 0) {
            variabiliReg.addElement(new Double(
                    (getDoubleValue("D00101") /
                     (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00701") + getDoubleValue("D00801"))) *
                    getDoubleValue("D01201") * CV_PROD_POS_EURO / 100));
        } else {
            variabiliReg.addElement(new Double(0));
        }


        // Product of the partner count and the rounded `SGCOMP7` differential.
        variabiliReg.addElement(new Double(SOCI_COL_N * df2ret));

        // The +10 offset keeps the logarithm defined when costs are zero; with `TOT_COSTI`=0 the
        // element equals `df2red` exactly.
        variabiliReg.addElement(new Double(log10(TOT_COSTI + 10) * df2red));

        // Repeats the sum of the second and first elements as its own variable.
        variabiliReg.addElement(new Double(
                CalcoliUtili.getCeServiziEuroMax(posizione) +
                CalcoliUtili.getAltsCanOmagLibEuro(posizione)));

        // Three power transforms of `VBS_EURO`, each times the month weighting. For
        // `VBS_EURO`=10000, the 0.4 power is about 39.8 and the square root is 100.
        variabiliReg.addElement(new Double(java.lang.Math.pow(
                VBS_EURO, 0.4) *
                                           getPonderazioneMesi()));

        // Assets are floored at 2500 before the square root, so this term is never below 50 times
        // the weighting.
        variabiliReg.addElement(new Double( java.lang.Math.pow(
                max(VBS_EURO, 2500), 0.5) *
                                           getPonderazioneMesi()));

        variabiliReg.addElement(new Double(java.lang.Math.pow(
                VBS_EURO, 0.5) *
                                           getPonderazioneMesi()));


        // Volume `D00301+D00401` left after removing the percentages `D01501` through `D02101`;
        // the expression omits `D02201`. Volume 1000 with those percentages summing to 80 gives
        // 200.
        double VOLUME_ALTRO = new Double((getDoubleValue("D00301")+getDoubleValue("D00401"))*(100-GestisciFormule.calcolaEspressione("D01501+D01601+D01701+D01801+D01901+D02001+D02101",getPosizione()))/100);
        variabiliReg.addElement(new Double(VOLUME_ALTRO));

        // Air ticket volume less `D05601` and `D05701`, floored at 0. Volume 1000 at 30% gives
        // 300-50-20=230 when the deductions are 50 and 20.
        double VOLUME_BIGL_AER = new Double(max((getDoubleValue("D00301")+getDoubleValue("D00401"))*(getDoubleValue("D01701")+getDoubleValue("D01801")+getDoubleValue("D01901"))/100 - getDoubleValue("D05601") - getDoubleValue("D05701"),0));
        variabiliReg.addElement(new Double(VOLUME_BIGL_AER));

        // The rail share has no deduction and no floor.
        double VOLUME_BIGL_FERR = new Double((getDoubleValue("D00301")+getDoubleValue("D00401"))*(getDoubleValue("D02001")/100));
        variabiliReg.addElement(new Double(VOLUME_BIGL_FERR));

        // Maritime volume less `D05801`, floored at 0.
        double VOLUME_BIGL_MAR = new Double(max((getDoubleValue("D00301")+getDoubleValue("D00401"))*(getDoubleValue("D02101")/100) - getDoubleValue("D05801"),0));
        variabiliReg.addElement(new Double(VOLUME_BIGL_MAR));

        // Total ticketing volume from the three locals above, after their floors are applied.
        variabiliReg.addElement(new Double(VOLUME_BIGL_AER + VOLUME_BIGL_FERR + VOLUME_BIGL_MAR));


        // The package volume is cut by 6.6%, which equals multiplying by 0.934: volume 1000 with
        // `D01501+D01601`=40 gives 400-26.4=373.6.
        double VOLUME_PACCHETTI = new Double((getDoubleValue("D00301")+getDoubleValue("D00401"))*(getDoubleValue("D01501")+getDoubleValue("D01601"))/100 - 0.066*(getDoubleValue("D00301")+getDoubleValue("D00401"))*(getDoubleValue("D01501")+getDoubleValue("D01601"))/100);
        variabiliReg.addElement(new Double(VOLUME_PACCHETTI));

        // Last element: packages plus other volume.
        variabiliReg.addElement(new Double(VOLUME_PACCHETTI + VOLUME_ALTRO));

        // The vector always has 18 entries.
        return variabiliReg;
    }

    // modulo per l'analisi discriminante
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        // Each call returns a new instance; nothing is cached.
        return new CalcoloDiscriminanteMatriciale();
    }

    // caricatore delle matrici di analisi discriminante e regressione
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }

    // caricatore dei ventili
    public CaricatoreVentili getModuloCaricatoreVentili() {
        return new CaricatoreVentiliFormattati();
    }

    /**
     * The classic scorporo type agrees with the classic save, computability, coefficient and split
     * modules returned below.
     */
    protected TipologiaScorporo getTipologiaScorporo() {
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
        return new SalvaCampiAggiClassico();
    }

    protected IAggiCalcolabili getModuloAggiCalcolabili() {
        return new AggiCalcolabiliClassico();
    }

    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
        return new CoefficienteScorporoClassico();
    }

    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
        return new MetodologiaScorporaValoriClassico();
    }
}
