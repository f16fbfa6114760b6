/*
 * Supplies the 82-U data for the shared Calcolo machinery. The discriminant vector holds
 * product-group values net of the import percentage, plus import and warehouse figures. The
 * regression vector holds costs, production value capped at several thresholds, a staff count and
 * capital goods, with some values multiplied by municipal differentials. The modules are a matrix
 * discriminant, serialized matrices, formatted ventili and classic scorporo driven by the Aggi
 * 2010 specification modules. No scorporo coefficient is applied inside this class's vector
 * builders. Elements are appended in a fixed order, so reordering lines changes the index of each
 * value.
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
 * Unita' Merceologica 82-U
 *
 */
public class CalcoloUM82U extends Calcolo {


    public CalcoloUM82U(Hashtable posizione) throws Exception{
        super(posizione);
    }


    @Override
    public Vector getAD() throws Exception {
        Vector variabiliAD = new Vector();
        double app = 0;
        double numeroAddettiValore = 0;
        double METALLI_PREZIOSI_NOIMPORT = 0;
        // Each product-group sum is multiplied by (100 − import percentage) / 100. Group 40 with
        // imports 25 gives 40 × 75 / 100 = 30. The factor is not clamped, so import percentages
        // summing above 100 make it negative.
        METALLI_PREZIOSI_NOIMPORT = (getDoubleValue("D02401") + getDoubleValue("D02501"))
                * (100 - (getDoubleValue("D06101") + getDoubleValue("D06201"))) / 100;
        variabiliAD.addElement(new Double(METALLI_PREZIOSI_NOIMPORT));

        double MINERALI_NOIMPORT = 0;
        // calcolaEspressione evaluates the sum expression of field names against the position.
        MINERALI_NOIMPORT = GestisciFormule.calcolaEspressione("D00601 + D00701 + D00801 + D00901 + D01001 + D01101 + D01201 + D01301 + D01401",
                                getPosizione())
                                * (100 - (getDoubleValue("D06101") + getDoubleValue("D06201"))) / 100;
        variabiliAD.addElement(new Double(MINERALI_NOIMPORT));

        double METALLI_ALL_NOIMPORT = 0;
        METALLI_ALL_NOIMPORT = (getDoubleValue("D02701") + getDoubleValue("D03101"))
                                *  (100 - (getDoubleValue("D06101") + getDoubleValue("D06201"))) / 100;
        variabiliAD.addElement(new Double(METALLI_ALL_NOIMPORT));

        double METALLI_FERROSI_NOIMPORT = 0;
        METALLI_FERROSI_NOIMPORT = GestisciFormule.calcolaEspressione("D01501 + D01901 + D02001",
                            getPosizione()) * (100 - (getDoubleValue("D06101") + getDoubleValue("D06201")))/100 ;
        variabiliAD.addElement(new Double(METALLI_FERROSI_NOIMPORT));


        double METALLI_ACCIAIO_NOIMPORT = 0;
        METALLI_ACCIAIO_NOIMPORT = GestisciFormule.calcolaEspressione("D01601 + D01701 + D01801",
                    getPosizione()) * (100 - (getDoubleValue("D06101") + getDoubleValue("D06201")))/100;
        variabiliAD.addElement(new Double(METALLI_ACCIAIO_NOIMPORT));

        double IMPORTATORE = 0;
        IMPORTATORE = (getDoubleValue("D06101") + getDoubleValue("D06201"));
        // The raw import percentage: the same sum that every NOIMPORT value subtracts from 100.
        variabiliAD.addElement(new Double(IMPORTATORE));

        double METALLI_NOFERR_NOIMPORT = 0;


        METALLI_NOFERR_NOIMPORT = GestisciFormule.calcolaEspressione("D02101+D02201+D02301+D02601+D02801+D02901",
                    getPosizione());
        // Here the net-of-import factor is applied as a separate step after the expression is
        // evaluated.
        METALLI_NOFERR_NOIMPORT *= (100 - (getDoubleValue("D06101") + getDoubleValue("D06201")))/100;
        variabiliAD.addElement(METALLI_NOFERR_NOIMPORT);

        // These two fields are added unchanged.
        variabiliAD.addElement(getDoubleValue("D04201"));

        variabiliAD.addElement(getDoubleValue("D04901"));

        
        // MAG_FERRO reuses the already net ferrous value, so it must follow its computation.
        // Surface 500 with ferrous 30 gives 150.
        double CUM_MAG_MQ = getSommaUnitaLocali("B00501");
        double MAG_FERRO = CUM_MAG_MQ * METALLI_FERROSI_NOIMPORT / 100;

        variabiliAD.addElement(new Double(MAG_FERRO));


        // The vector holds 10 elements.
        return  variabiliAD;
    }


    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        return new String[]{
                    "Grossisti specializzati nella vendita di alluminio",
                    "Grossisti specializzati nella vendita di minerali",
                    "Grossisti specializzati nella vendita di metalli preziosi",
                    "Grossisti despecializzati",
                    "Grossisti specializzati nella vendita di metalli non ferrosi",
                    "Grossisti specializzati nella vendita di metalli ferrosi",
                    "Grossisti specializzati nella vendita di acciaio",
                    "Grossisti importatori"
        };
    }


    @Override
    public Vector getRegressione() throws Exception {
        Vector variabiliReg = new Vector();

        double app = 0;
        NumeroAddetti num  = NumeroAddetti.getInstance(getPonderazioneMesi());


        // Two differentials are keyed on B00101 and rounded with precision 4: df2ret from the
        // SMCOMP3 file scales the staff count, and df2red from the income file scales capital
        // goods.
        double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(
                                                    SystemPath.FILE_DIFFERENZIALI_SMCOMP3,
                                                    "B00101",
                                                    new String[]{"B00101"},
                                                    true),4);
        
 
        // Only the employee cost term is floored at zero; the service and other-cost terms enter
        // as returned.
        double AL_COSTI_SPS_EURO = CalcoliUtili.getCeServiziEuroMax(posizione)
                + CalcoliUtili.getAltsCanOmagLibEuro(posizione)
                + max(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione), 0);

        double CVPROD_POS_EURO = 0;
        // A KNNUCV value of "-1" selects the Art. 93 delta computation. Otherwise the field is
        // read as a number.
        if(posizione.get("KNNUCV") != null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
            CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(posizione);
        else
            CVPROD_POS_EURO = getDoubleValue("KNNUCV");

        
        double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(
                                                    SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,
                                                    "B00101",
                                                    new String[]{"B00101"},
                                                    true),4);

        // Costs appear three times: capped at 150000, capped at 500000 and uncapped. Costs of
        // 200000 give 150000, 200000 and 200000.
        double AL_COSTI_150 = min(AL_COSTI_SPS_EURO, 150000);
        variabiliReg.addElement(new Double(AL_COSTI_150));

        double AL_COSTI_500 = min(AL_COSTI_SPS_EURO, 500000);
        variabiliReg.addElement(new Double(AL_COSTI_500));


        variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));


        // Production value is capped at 1.2M, 1.5M, 1.7M, 2.5M, 3M and 800k, in that appended
        // order, which is not ascending.
        double CVPMIN1200 = min(CVPROD_POS_EURO, 1200000);
        variabiliReg.addElement(new Double(CVPMIN1200));

        double CVPMIN1500 = min(CVPROD_POS_EURO, 1500000);
        variabiliReg.addElement(new Double(CVPMIN1500));


        double CVPMIN1700 = min(CVPROD_POS_EURO, 1700000);
        variabiliReg.addElement(new Double(CVPMIN1700));


        double CVPMIN2500 = min(CVPROD_POS_EURO, 2500000);
        variabiliReg.addElement(new Double(CVPMIN2500));


        double CVPMIN3000 = min(CVPROD_POS_EURO, 3000000);
        variabiliReg.addElement(new Double(CVPMIN3000));


        double CVPMIN800 = min(CVPROD_POS_EURO, 800000);
        variabiliReg.addElement(new Double(CVPMIN800));


        // This element carries the uncapped production value; no cap is applied.
        double CVPMIN6000 = CVPROD_POS_EURO;
        variabiliReg.addElement(new Double(CVPMIN6000));

        // FORMULA_92 is floored at zero and FORMULA_91 is added as is. The count is added itself
        // and also multiplied by df2ret.
        double SOCI_COL_N = new Double(max(0, num.calcola(num.FORMULA_92, posizione))
                + num.calcola(num.FORMULA_91, posizione));
        variabiliReg.addElement(new Double(SOCI_COL_N));


        double SOCI_COL_RETR = SOCI_COL_N * df2ret;
        variabiliReg.addElement(new Double(SOCI_COL_RETR));

        double VBS_EURO = max(0,CalcoliUtili.getBeniStrumentaliMobili(posizione));
        // VBS is floored at zero and then raised to at least 1000 before the square root. A value
        // of 400 yields √1000 ≈ 31.62 and 250000 yields 500, each multiplied by the month
        // weighting.
        double VBS_IMP_05_MAX = Math.pow(max(VBS_EURO , 1000) , 0.5) * getPonderazioneMesi();


        variabiliReg.addElement(new Double(VBS_IMP_05_MAX));


        // The same transformed value is multiplied by the income differential.
        double VBS_IMP_05_MAX_RED = VBS_IMP_05_MAX * df2red;
        variabiliReg.addElement(new Double(VBS_IMP_05_MAX_RED));

        
        // The regression vector holds 14 elements.
        return variabiliReg;
    }


    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        // Unlike the loaders in the 81-U class, these modules are created without a reference to
        // this instance.
        return new CalcoloDiscriminanteMatriciale();
    }

    @Override
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }

    @Override
    protected TipologiaScorporo getTipologiaScorporo() {
        // Classic scorporo; the four modules below carry it out with the Aggi 2010 specification
        // rules.
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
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

    @Override
    public CaricatoreVentili getModuloCaricatoreVentili() {
        // Ventili come from the formatted serialized loader.
        return new CaricatoreVentiliFormattati();
    }
   

}
