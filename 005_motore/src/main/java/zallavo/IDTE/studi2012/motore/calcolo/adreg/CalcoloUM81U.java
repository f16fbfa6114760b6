/*
 * Supplies the unit-specific data for the 81-U calculation on top of the shared Calcolo machinery:
 * the discriminant-analysis vector, the regression vector, the eight homogeneous-group labels and
 * the modules that process them. The modules are a Fisher discriminant function, a direct
 * per-cluster regression-matrix loader and a direct ventili loader. Scorporo applies to regression
 * only. Inside getRegressione, cost, staff and asset values are scaled by coeffSc. coeffSc is 1
 * minus the unit's scorporo coefficient when aggi are calculable, and exactly 1 otherwise. Both
 * vectors are built by appending in a fixed order, so moving a line changes which value sits at
 * each index.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliTipoUM81U;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoUM81U;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.diretto.CaricatoreVentiliDiretto;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.fisher.CalcoloDiscriminanteFunzioneFisher;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.diretto.percluster.CaricatoreMatriciRegrDirettoPerCluster;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Unita' Merceologica 81-U
 *
 */
public class CalcoloUM81U extends Calcolo {


    public CalcoloUM81U(Hashtable posizione) throws Exception{
        super(posizione);
    }


    @Override
    public Vector getAD() throws Exception {
        Vector vettAD = new Vector();

        // Builds 28 elements from the position, one per line below, reading each field through
        // getDoubleValue.
        vettAD.addElement(new Double(getDoubleValue("D00601")));
        vettAD.addElement(new Double(getDoubleValue("D00701")));
        vettAD.addElement(new Double(getDoubleValue("D00801")));
        vettAD.addElement(new Double(getDoubleValue("D00901")));
        vettAD.addElement(new Double(getDoubleValue("D01301")));
        vettAD.addElement(new Double(getDoubleValue("D01501")));
        vettAD.addElement(new Double(getDoubleValue("D01601")));
        vettAD.addElement(new Double(getDoubleValue("D01701")));
        vettAD.addElement(new Double(getDoubleValue("D01801")));
        vettAD.addElement(new Double(getDoubleValue("D02201")));
        vettAD.addElement(new Double(getDoubleValue("D02701")));
        vettAD.addElement(new Double(getDoubleValue("D02801")));
        vettAD.addElement(new Double(getDoubleValue("D02901")));
        vettAD.addElement(new Double(getDoubleValue("D04001")));
        vettAD.addElement(new Double(getDoubleValue("D04701")));
        vettAD.addElement(new Double(getDoubleValue("D04901")));
        vettAD.addElement(new Double(getDoubleValue("D06001")));
        vettAD.addElement(new Double(getDoubleValue("E00201")));
        // Two fields are added together into a single element, so this entry carries their sum
        // rather than either value alone.
        vettAD.addElement( new Double(getDoubleValue("Z01001") + getDoubleValue("Z01101")) );
        vettAD.addElement(new Double(getDoubleValue("Z00101")));
        vettAD.addElement(new Double(getDoubleValue("Z00301")));
        vettAD.addElement(new Double(getDoubleValue("Z00401")));
        vettAD.addElement(new Double(getDoubleValue("Z00701")));
        vettAD.addElement(new Double(getDoubleValue("Z00801")));
        vettAD.addElement(new Double(getDoubleValue("Z00901")));
        vettAD.addElement(new Double(getDoubleValue("Z01201")));
        vettAD.addElement(new Double(getDoubleValue("Z01401")));
        vettAD.addElement(new Double(getDoubleValue("Z01501")));

        return vettAD;
    }


    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        // Returns eight labels.
        return new String[]{
            "Ingrossi che effettuano prevalentemente vendita in sede a sportello presso i propri magazzini/unità locali",
            "Ingrossi con offerta focalizzata prevalentemente su GPL",
            "Ingrossi con offerta focalizzata prevalentemente su lubrificanti",
            "Ingrossi che effettuano prevalentemente vendita sul territorio indiretta (tramite venditori e/o agenti)",
            "Ingrossi con offerta orientata prevalentemente verso distributori di benzina/gasolio/GPL/metano",
            "Ingrossi con offerta focalizzata prevalentemente su gasolio",
            "Ingrossi con offerta merceologica focalizzata prevalentemente su gasolio e orientata per lo più verso imprese di trasporto, movimento terra, costruzione, imprese agricole, compagnie di navigazione",
            "Ingrossi con offerta focalizzata prevalentemente su legna da ardere e/o carbone"
        };
    }


    @Override
    public Vector getRegressione() throws Exception {
        Vector VariabiliReg = new Vector();

        // The NumeroAddetti helper is obtained for the current month weighting and is used below
        // only to build SOCI_COL_N.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());



        // Coefficiente di scorporo degli aggi, applicato solo se gli aggi sono calcolabili
        double coeffSc = 1.0;
        if (this.aggiCalcolabili()) {
            // For example, a coefficient of 0.2 leaves coeffSc at 0.8, so every scaled value below
            // keeps 80% of its amount.
            coeffSc-= getModuloCalcoloCoefficienteScorporo().calcola(posizione);
        }

        // Only the FORMULA_92 result is floored at zero before FORMULA_91 is added: results of -1
        // and 2 give 0 + 2 = 2.
        double SOCI_COL_N = new Double(
                max(0.0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione))
                    + numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione)
                );



        // The sum of municipal differentials from the SMCOMP3 file, keyed on B00201, is rounded by
        // roundSas8 with 4 as its precision argument before it multiplies the staff count.
        double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(
                                                    SystemPath.FILE_DIFFERENZIALI_SMCOMP3,
                                                    "B00201",
                                                    new String[]{"B00201"},
                                                    true),4);

        // The mobile capital goods value is scaled first and then floored at zero, so the power
        // transforms below never see a negative base.
        double VBS_EURO = new Double(max((CalcoliUtili.getBeniStrumentaliMobili(getPosizione()))*coeffSc,0));
        double CV_PROD_POS_EURO = 0.0;
        // A KNNUCV value of "-1" switches to the Art. 93 delta computation. A missing or any other
        // value is read as a plain number.
        if(posizione.get("KNNUCV") != null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
            CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
        else
            CV_PROD_POS_EURO = new Double(getDoubleValue("KNNUCV"));


        // A percentage share of production value: 200000 with D00701 at 30 gives 60000. The
        // production figures are not scaled by coeffSc.
        double CV_PROD_D00701 = CV_PROD_POS_EURO * getDoubleValue("D00701") / 100;
        VariabiliReg.addElement(CV_PROD_D00701);


        double CV_PROD_Z00801 = CV_PROD_POS_EURO * getDoubleValue("Z00801") / 100;
        VariabiliReg.addElement(CV_PROD_Z00801);


        double CV_PROD = CV_PROD_POS_EURO;
        VariabiliReg.addElement(CV_PROD);


        // The sum of the three cost components, scaled. It always equals COSTI_DIP plus
        // COSTI_SERVIZI below, since those split the same terms.
        double AL_COSTI_SPS_EURO = (CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) +
                CalcoliUtili.getCeServiziEuroMax(posizione) +
                        CalcoliUtili.getAltsCanOmagLibEuro(posizione)) * coeffSc;
        VariabiliReg.addElement(AL_COSTI_SPS_EURO);


        double COSTI_DIP = (CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)) * coeffSc;
        VariabiliReg.addElement(COSTI_DIP);

        // Staff count, times the municipal differential, times coeffSc: 2 × 1.25 × 0.8 gives 2.0.
        double SOCI_COL_RETR =  new Double(SOCI_COL_N * df2ret)  * coeffSc;
        VariabiliReg.addElement(SOCI_COL_RETR);

        double COSTI_SERVIZI = (CalcoliUtili.getCeServiziEuroMax(posizione) +
                        CalcoliUtili.getAltsCanOmagLibEuro(posizione)) * coeffSc;
        VariabiliReg.addElement(COSTI_SERVIZI);


        // Four power transforms of VBS_EURO, each multiplied by the month weighting. With VBS_EURO
        // at 10000, the 0.5 power gives 100 and the 0.4 power about 39.81. A zero value gives 0
        // for every exponent.
        double VBS_04 = Math.pow(VBS_EURO, 0.4 ) * getPonderazioneMesi();
        VariabiliReg.addElement(VBS_04);


        double VBS_05 = Math.pow(VBS_EURO, 0.5) * getPonderazioneMesi();
        VariabiliReg.addElement(VBS_05);
        double VBS_06 = Math.pow(VBS_EURO, 0.6) * getPonderazioneMesi();
        VariabiliReg.addElement(VBS_06);


        double VBS_08 = Math.pow(VBS_EURO, 0.8) * getPonderazioneMesi();
        VariabiliReg.addElement(VBS_08);


        // The regression vector holds 11 elements. SOCI_COL_N itself is not among them; it enters
        // only through SOCI_COL_RETR.
        return VariabiliReg;
    }


    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        // The Fisher discriminant receives this instance, as do both loaders below.
        return new CalcoloDiscriminanteFunzioneFisher(this);
    }

    @Override
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
        return new CaricatoreMatriciRegrDirettoPerCluster(this);
    }

    @Override
    public CaricatoreVentili getModuloCaricatoreVentili() {
        return new CaricatoreVentiliDiretto(this);
    }

    @Override
    protected TipologiaScorporo getTipologiaScorporo() {
        // The coefficient is applied only inside getRegressione, which is why the quadro AF hook
        // below does nothing.
        return TipologiaScorporo.SCORPORO_SOLO_REGRESSIONE;
    }


    /**
     * No values are adjusted here.
     */
    @Override
    protected void scorporaValoriQuadroAF(double coeff_sc) {
    }

    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
        // No module for saving aggi fields is supplied for this unit.
        return null;
    }

    @Override
    protected IAggiCalcolabili getModuloAggiCalcolabili() {
       // Aggi calculability is decided by the 81-U specific rule, which gates coeffSc in
       // getRegressione.
       return new AggiCalcolabiliTipoUM81U();
    }

    @Override
    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
        // The coefficient module receives this instance and is asked to calculate from the
        // position.
        return new CoefficienteScorporoUM81U(this);
    }

    @Override
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
        return null;
    }

    

}
