/*
 * Builds the two input vectors a Calcolo subclass supplies for this model, reading every raw value
 * from the position table through getDoubleValue. getAD returns nine amounts, some split into
 * paired slots by a 0/1 flag. getRegressione combines cost helpers from CalcoliUtili, a navigation
 * weighting and a rounded municipal differential into ten regressors. Values carry no labels, so
 * their meaning rests entirely on the order of the addElement calls. The remaining methods return
 * new instances of the discriminant, matrix-loading, ventili and classic scorporo modules.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;

import java.util.Vector;

public class CalcoloUG77U extends Calcolo {
    

    public CalcoloUG77U(java.util.Hashtable posizione) throws Exception {
        super(posizione);
    }

    @Override
    public Vector getAD() throws Exception {
        Vector variabiliAD = new Vector();

        variabiliAD.addElement(new Double(getDoubleValue("D00101")));
        variabiliAD.addElement(new Double(getDoubleValue("D00601")));
        variabiliAD.addElement(new Double(getDoubleValue("D01301")));
        variabiliAD.addElement(new Double(getDoubleValue("E00901")));

        // Paired slots: only the slot matching TraspGondola's value receives D00201, and the other
        // gets 0. For example, TraspGondola=1 and D00201=5000 gives [0, 5000]. Any flag value
        // other than 0 or 1 zeroes both slots.
        if (getDoubleValue("TraspGondola") == 0) {
            variabiliAD.addElement(new Double(getDoubleValue("D00201")));
        } else {
            variabiliAD.addElement(new Double(0.0));
        }

        if (getDoubleValue("TraspGondola") == 1) {
            variabiliAD.addElement(new Double(getDoubleValue("D00201")));
        } else {
            variabiliAD.addElement(new Double(0.0));
        }

        // The same pairing is keyed on D02201 with the sum D00301+D00401, so a value of 0 fills
        // the first slot and 1 fills the second.
        if (getDoubleValue("D02201") == 0) {
            variabiliAD.addElement(new Double(getDoubleValue("D00301") + getDoubleValue("D00401")));
        } else {
            variabiliAD.addElement(new Double(0.0));
        }

        if (getDoubleValue("D02201") == 1) {
            variabiliAD.addElement(new Double(getDoubleValue("D00301") + getDoubleValue("D00401")));
        } else {
            variabiliAD.addElement(new Double(0.0));
        }

        variabiliAD.addElement(new Double(getDoubleValue("D01001") + getDoubleValue("D01101")));

        return variabiliAD;
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        // Holds nine descriptions, the same count as the elements getAD adds.
        String[] descrizioniGO = new String[]{
            "Trasporto in gondola",
            "Ormeggio e/o varo e alaggio di imbarcazioni da diporto",
            "Agenzia marittima",
            "Trasporto marittimo di merci",
            "Trasporto fluviale/lagunare di merci",
            "Trasporto di linea di passeggeri",
            "Trasporto non di linea di passeggeri",
            "Attivit\u00e0 ausiliarie ai trasporti per via d'acqua",
            "Rimessaggio e/o manutenzione di imbarcazioni"
        };
        return descrizioniGO;
    }

    @Override
    public Vector getRegressione() throws Exception {
        Vector variabiliReg = new Vector();

        NumeroAddetti.getInstance(getPonderazioneMesi());
        // Clamped at zero so the square roots taken further down never receive a negative
        // argument.
        double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));

        double POND_NAVIG;
        // The share of D01901 and D01902 left after subtracting D02001 and D02002, each difference
        // floored at zero. For example, 200, 100, 50 and 120 give (150+0)/300 = 0.5. When the two
        // totals sum to zero or less, the month weighting is used instead.
        if (getDoubleValue("D01901") + getDoubleValue("D01902") > 0) {
            POND_NAVIG = new Double((max(getDoubleValue("D01901") - getDoubleValue("D02001"), 0)
                    + max(getDoubleValue("D01902") - getDoubleValue("D02002"), 0))
                    / (getDoubleValue("D01901") + getDoubleValue("D01902")));
        } else {
            POND_NAVIG = new Double(getPonderazioneMesi());
        }

        double CV_PROD_POS_EURO = 0;
        // A stored string "-1" for KNNUCV means nothing is added to the helper's amount. Any other
        // present value is added as a number. The cast assumes the entry is a String.
        if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")) {
            CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
        } else {
            CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()) + getDoubleValue("KNNUCV"));
        }

        double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
                + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
        // This combined cost feeds the linear, squared and logarithmic terms below.
        double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);
        // The differential summed from the SGCOMP8 differentials file for B00101 is rounded to
        // four decimals before it scales the last log term.
        double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP8, "B00101", new String[]{"B00101"}, false), 4);

        // ALTS_CAN_OMAG_LIB_EURO+CE_SPS_DIP_EURO_ABBATTIMENTO
        variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(posizione) + CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)));
        // MAX(CV_PROD_POS_EURO+CE_SERVIZI_EURO_MAX-D04901,0)
        variabiliReg.addElement(new Double(max(CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuroMax(posizione) - getDoubleValue("D04901"), 0)));
        // D04901
        variabiliReg.addElement(new Double(getDoubleValue("D04901")));
        // GG_NLINEA
        double GG_NLINEA;
        // The second condition keeps the day count from going negative. For example, D01902=30 and
        // D02002=40 falls to 0 here.
        if (getDoubleValue("D01902") > 0 && getDoubleValue("D01902") >= getDoubleValue("D02002")) {
            GG_NLINEA = getDoubleValue("D01902") - getDoubleValue("D02002");
        } else {
            GG_NLINEA = new Double(0);
        }
        // Floored at 7, so the zero from the example above is emitted as 7.
        variabiliReg.addElement(new Double(max(GG_NLINEA, 7)));
        // SQRT(VBS_EURO)*MIN(POND,POND_NAVIG)
        variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5) * min(getPonderazioneMesi(), POND_NAVIG)));
        // SQRT(MAX(VBS_EURO,500))*MIN(POND,POND_NAVIG)
        variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 500), 0.5) * min(getPonderazioneMesi(), POND_NAVIG)));
        // (TOT_COSTI^2)/10^6
        variabiliReg.addElement(new Double((TOT_COSTI * TOT_COSTI) / 1000000));
        // TOT_COSTI
        variabiliReg.addElement(new Double(TOT_COSTI));
        // LOG10(TOT_COSTI+10)
        variabiliReg.addElement(new Double(log10(TOT_COSTI + 10)));
        // LOG10(TOT_COSTI+10)*DF2RET
        variabiliReg.addElement(new Double(log10(TOT_COSTI + 10) * df2ret));

        // The log terms add 10 to TOT_COSTI, so a zero cost yields log10(10)=1 rather than the
        // logarithm of zero.
        return variabiliReg;
    }
    
    @Override
    public zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante getModuloCalcoloDiscriminante(){
        // The discriminant uses the matrix-based implementation, and a new instance is created on
        // each call.
        return new zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale();
    }
       
  
    public zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici getModuloCaricatoreMatriciRegressione(){
        // Regression matrices are read through the serialized loader.
        return new zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate();        
    }
    
    public zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili getModuloCaricatoreVentili(){
        // Ventili are read through the formatted serialized loader.
        return new zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati();        
    }
    
    /*METODI PER LA FEATURE DI IAGGI*/
    
    protected TipologiaScorporo getTipologiaScorporo() {
        // Classic scorporo is selected. The four module getters below also return their classic
        // implementations, consistent with this choice.
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    @Override
    protected zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi getModuloSalvaCampiAggi() {
        // A new classic saver is created on each call.
        return new zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiClassico();
    }

    @Override
    protected zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili getModuloAggiCalcolabili() {
        // A new classic calcolabilità check is created on each call.
        return new zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliClassico();
    }

    @Override
    protected zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
        // A new classic coefficient calculator is created on each call.
        return new zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoClassico();
    }

    @Override
    protected zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
        // A new classic value-splitting method is created on each call.
        return new zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico();
    }
    
}
