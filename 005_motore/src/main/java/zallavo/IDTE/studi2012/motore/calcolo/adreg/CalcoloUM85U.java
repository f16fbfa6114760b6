/*
 * Supplies the discriminant and regression inputs for a position map. Its regression costs are
 * reduced by a scorporo coefficient from CoefficienteScorporoUM85U. getRegressione asks that
 * module for the coefficient on every call, and scales the cost items by one minus it before they
 * are combined. The inherited quadro A/F scorporo step is replaced by an empty one. The
 * maximum-unit lookup is overridden to pick a value from the quadro with the largest key field. As
 * in the other classes, the vectors carry bare Doubles, so their order is their meaning.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoUM85U;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUM85U extends Calcolo {

    public CalcoloUM85U(Hashtable posizione) throws Exception {
        super(posizione);
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        // Index i describes group i+1. There are 5 groups.
        String[] descr = {
            "Punti vendita con una significativa incidenza sui ricavi degli aggi derivanti dalla vendita di prodotti o dall'erogazione di servizi remunerati ad aggio o a margine fisso",//1
            "Esercizi con assortimento ristretto al solo comparto tabacchi",//2
            "Tabaccherie con rivendita di giornali",//3
            "Tabaccherie localizzate in centri commerciali al dettaglio",//4
            "Tabaccherie con assortimento esteso a merceologie complementari",//5
        };
        return descr;
    }

    @Override
    public Vector getAD() throws Exception {

        // Yields 7 values in a fixed order: two Z fields, D00101new, a merchandise share sum, and
        // three derived values.
        Vector variabiliAD = new Vector();
        variabiliAD.addElement(new Double(getDoubleValue("Z00101")));
        variabiliAD.addElement(new Double(getDoubleValue("Z00201")));
        variabiliAD.addElement(new Double(getDoubleValue("D00101new")));
        // This is the plain sum of the six D00201new..D00701new fields.
        double QZ_MERCE_NO_AGGIO_P =
                getDoubleValue("D00201new") +
                getDoubleValue("D00301new") +
                getDoubleValue("D00401new") +
                getDoubleValue("D00501new") +
                getDoubleValue("D00601new") +
                getDoubleValue("D00701new");
        variabiliAD.addElement(new Double(QZ_MERCE_NO_AGGIO_P));
        // The addition binds before the comparison. D00101new = 30 and D01001 = 15 give 45 > 40,
        // so with E00501 = 2 the flag is 1, and with E00501 = 1 it is 0.
        double FLG_LOTTO = (getDoubleValue("D00101new") + getDoubleValue("D01001") > 40 && getDoubleValue("E00501") >= 2) ? 1d : 0d;
        variabiliAD.addElement(new Double(FLG_LOTTO));

        // The B00601 value is taken through getMaxUnitaLocaliPrimo keyed on B00301. The flag is 1
        // only when that value equals 2.
        double B00601=getMaxUnitaLocaliPrimo("B00301", "B00601");
        double LOCAL_CENTROCOMM_SN = (B00601==2) ? 1d : 0d;

        variabiliAD.addElement(new Double(LOCAL_CENTROCOMM_SN));
        // This is the B00701 sum only when it is positive and the flag above is 1; otherwise it is
        // 0.
        double SPS_DETT = (getSommaUnitaLocali("B00701") > 0 && LOCAL_CENTROCOMM_SN == 1) ? getSommaUnitaLocali("B00701") : 0d;
        variabiliAD.addElement(new Double(SPS_DETT)); // SPS_DETT
        
        return variabiliAD;
    }

    @Override
    public Vector getRegressione() throws Exception {
        Vector variabiliReg = new Vector();
        // The coefficient is computed once per call and reused for every scaled cost below. With
        // coeff_sc = 0.2, each cost is multiplied by 0.8.
        double coeff_sc = getModuloCalcoloCoefficienteScorporo().calcola(posizione);
        // Services, employee SPS and the other cost item are scaled together. A sum of 10000 with
        // coeff_sc = 0.2 gives 8000.
        double AL_COSTI_SPS_AGGI_EURO = (CalcoliUtili.getCeServiziEuro(posizione) +
                CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) +
                CalcoliUtili.getAltsCanOmagLibEuro(posizione)) * (1 - coeff_sc);

        variabiliReg.addElement(new Double(AL_COSTI_SPS_AGGI_EURO));//1
        
        double CV_PROD_POS_EURO=0;

        double F15sc = getDoubleValue("F01501") * (1 - coeff_sc);
        double CVPROD_POS_AGGI_EURO = 0d;

        // The text "-1", in any letter case, selects getCvDeltaArt93. Any other present value is
        // read as a number.
        if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
            CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvDeltaArt93(getPosizione()));
        else
            CV_PROD_POS_EURO =new Double( getDoubleValue("KNNUCV"));

        // The result is floored at zero. CV = -5000 and F15sc = 3000 give 0, not -2000.
        CVPROD_POS_AGGI_EURO = Math.max(0, CV_PROD_POS_EURO + F15sc);
        variabiliReg.addElement(CVPROD_POS_AGGI_EURO);

        // The total of the two scaled figures is appended, then bounded at 40000. A total of 55000
        // gives TOT_COSTI_40 = 40000.
        double TOTALE_COSTI_DIP_AGGI_EURO = CVPROD_POS_AGGI_EURO + AL_COSTI_SPS_AGGI_EURO;
        variabiliReg.addElement(new Double(TOTALE_COSTI_DIP_AGGI_EURO));//3		
        double TOT_COSTI_40=Math.min(TOTALE_COSTI_DIP_AGGI_EURO, 40000);
        variabiliReg.addElement(new Double(TOT_COSTI_40));
        
        return variabiliReg;
    }

    /**
     * The empty body means this class leaves the values untouched at this step, whatever coeff_sc
     * is.
     */
    @Override
    protected void scorporaValoriQuadroAF(double coeff_sc) {
    }

    // valore di codiceOut nel quadro con il codiceMax piu' alto
    @Override
    public double getMaxUnitaLocali(String codiceMax, String codiceOut) {
        // Only a strictly larger codiceMax replaces the choice, so ties keep the earlier quadro.
        // Values 3, 5, 5 pick the second quadro. Since max starts at 0, the result stays 0 when no
        // codiceMax is positive or there are no quadri.
        double val = 0d;
        double max = 0d;
        double maxTemp = 0d;

        int nNumeroQuadri = getNumeroQuadriMultipli();

        for (int i = 0; i < nNumeroQuadri; i++) {

            maxTemp = getDoubleValueQuadroMultiplo(codiceMax, i);

            if (maxTemp > max) {
                val = getDoubleValueQuadroMultiplo(codiceOut, i);
                max = maxTemp;
            }
        }
        return val;
    }

    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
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
        // This coefficient module is the one getRegressione calls for coeff_sc.
        return new CoefficienteScorporoUM85U();
    }

    @Override
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
        return new MetodologiaScorporaValoriClassico();
    }

}
