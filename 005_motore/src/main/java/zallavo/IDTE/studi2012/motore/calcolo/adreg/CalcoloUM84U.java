/*
 * Builds, from one position map, the inputs for a discriminant analysis and a regression, plus
 * counts of territorial clusters, and names the modules for matrices, ventili and aggi scorporo.
 * Values are read through the inherited getDoubleValue, getSommaUnitaLocali and quadro-multiplo
 * helpers, and combined with CalcoliUtili figures. The returned vectors hold bare Doubles with no
 * names, so each value is known only by its position, and the order of the addElement calls must
 * be kept. The cluster counts are cached in the inherited clustersTerritoriali field. Each module
 * getter builds a new instance of a fixed class on every call.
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
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUM84U extends Calcolo {
    
    public CalcoloUM84U(Hashtable posizione) throws Exception {
        super(posizione);
    }
    
    @Override
    public Vector getAD() throws Exception {
        // Yields 20 values: the raw fields in order, with two derived 0/1 flags inserted after the
        // fields they come from.
        Vector<Double> variabiliAD = new Vector<Double>();
        variabiliAD.addElement(getDoubleValue("D00101"));
        variabiliAD.addElement(getDoubleValue("D00301"));
        variabiliAD.addElement(getDoubleValue("D00901"));
        variabiliAD.addElement(getDoubleValue("D01001"));
        variabiliAD.addElement(getDoubleValue("D01301"));
        variabiliAD.addElement(getDoubleValue("D01401"));
        variabiliAD.addElement(getDoubleValue("D01901"));
        // The flag is strictly above 50: D01901 = 60 gives 1, D01901 = 50 gives 0. The raw D01901
        // is still added just before it.
        double USATO = ((getDoubleValue("D01901") > 50) ? 1d : 0d); // USATO_SN
        variabiliAD.addElement(new Double(USATO));
        variabiliAD.addElement(getDoubleValue("D02201"));
        variabiliAD.addElement(getDoubleValue("D02301"));
        variabiliAD.addElement(getDoubleValue("D02901"));
        variabiliAD.addElement(getDoubleValue("D03101"));
        variabiliAD.addElement(getDoubleValue("D03401"));
        variabiliAD.addElement(getDoubleValue("D03501"));
        variabiliAD.addElement(getDoubleValue("D03701"));
        variabiliAD.addElement(getDoubleValue("D04001"));
        variabiliAD.addElement(getDoubleValue("D06801"));
        variabiliAD.addElement(getDoubleValue("D07401"));
        variabiliAD.addElement(getDoubleValue("D07501"));
        // The flag is 1 only when both D07401 and D07501 are positive. With 3 and 0 it is 0.
        double AGENTI = ((getDoubleValue("D07401") > 0) && (getDoubleValue("D07501") > 0) ? 1d : 0d);
        variabiliAD.addElement(new Double(AGENTI)); // AGENTI_SN
        
        return variabiliAD;
    }
    
    @Override
    public double[] getClustersTerritoriali() throws IOException {
        // The counts are computed on the first call only. Later calls return the cached array,
        // even if the position has changed since.
        if (clustersTerritoriali == null) {
            String Comn = "";
            double n1 = 0;
            double n2 = 0;
            double n3 = 0;
            double n4 = 0;
            double n5 = 0;
            double n6 = 0;
            
            // Each multiple quadro is one entry. Those with a blank B00201 are skipped, and a
            // cluster outside 1..6 is not counted anywhere.
            int numQ = getNumeroQuadriMultipli();
            for (int i = 0; i < numQ; i++) {
                Comn = getStringValueQuadroMultiplo("B00201", i);
                if (Comn != "" && !Comn.trim().equals("")) {
                    // For entries whose clusters are 2, 2 and 5, the result is {0, 2, 0, 0, 1, 0}.
                    int clusterGen = this.getClusterTerritoriale(SystemPath.FILE_SM21TER, Comn, 1);
                    n1 = clusterGen == 1 ? n1 + 1 : n1;
                    n2 = clusterGen == 2 ? n2 + 1 : n2;
                    n3 = clusterGen == 3 ? n3 + 1 : n3;
                    n4 = clusterGen == 4 ? n4 + 1 : n4;
                    n5 = clusterGen == 5 ? n5 + 1 : n5;
                    n6 = clusterGen == 6 ? n6 + 1 : n6;
                }
            }
            clustersTerritoriali = new double[] { n1, n2, n3, n4, n5, n6 };
        }
        return clustersTerritoriali;
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        // Index i holds the description of group i+1, as the trailing numbers show. There are 14
        // groups in all.
        String [] descr={
            "Ingrossi con assortimento ampio",//1
            "Ingrossi che effettuano per lo più vendita al banco in prevalenza di prodotti per il settore agricolo",//2
            "Ingrossi che effettuano per lo più vendita al banco",//3
            "Ingrossi di più grandi dimensioni che effettuano per lo più vendita sul territorio (tramite venditori/agenti) in prevalenza di prodotti per il settore della lavorazione dei metalli/meccanica",//4
            "Ingrossi con offerta prevalente di prodotti per il settore tessile",//5
            "Ingrossi che effettuano per lo più vendita sul territorio (tramite venditori/agenti)",//6
            "Ingrossi con offerta prevalente di prodotti per il settore della lavorazione del legno",//7
            "Ingrossi con offerta prevalente di prodotti per il settore alimentare",//8
            "Ingrossi con offerta prevalente di prodotti per il settore dell'edilizia",//9
            "Ingrossi con offerta prevalente di prodotti usati ricondizionati",//10
            "Ingrossi con offerta prevalente di prodotti per il settore della lavorazione dei metalli/meccanica",//11
            "Ingrossi con offerta prevalente di componenti per lo più per il settore elettrotecnico",//12
            "Ingrossi con offerta prevalente di prodotti per il settore agricolo",//13
            "Ingrossi con offerta prevalente di prodotti per il settore del commercio/pubblici esercizi",//14
        };
        return descr;
    }

    @Override
    public Vector getRegressione() throws Exception {
        // Appends 21 values in the alphabetical order of their variable names. All cost figures
        // derive from TOT_COSTI.
        Vector<Double> variabiliReg = new Vector<Double>();
        NumeroAddetti num = NumeroAddetti.getInstance(getPonderazioneMesi());
        // The sum comes from getSommaDifferenzialiComunali over B00101 and is passed through
        // roundSas8 with 4 places. It is used only to scale SOCI_COL_N below.
        double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(
                SystemPath.FILE_DIFFERENZIALI_SMCOMP3, "B00101", new String[] {
                        "B00101"
                }, false), 4);

        double AL_COSTI_SPS_EURO = CalcoliUtili.getCeServiziEuro(posizione)
                + CalcoliUtili.getAltsCanOmagLibEuro(posizione)
                + CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);

        double CVPROD_POS_EURO = 0d;

        // KNNUCV is compared as a String. The text "-1", in any letter case, switches to the
        // CalcoliUtili delta figure; any other present value is read as a number.
        if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
            CVPROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
        else
            CVPROD_POS_EURO = new Double(getDoubleValue("KNNUCV"));

        // Production cost plus services, employee SPS with abatement, and the other CalcoliUtili
        // cost item.
        double TOT_COSTI = CVPROD_POS_EURO + CalcoliUtili.getCeServiziEuro(posizione)
                + CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)
                + CalcoliUtili.getAltsCanOmagLibEuro(posizione);

        // This equals CVPROD_POS_EURO plus services plus the other cost item, without the employee
        // SPS.
        double TOT_COSTI_NOSPSDIP = TOT_COSTI
                - CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);

        double VBS_EURO = CalcoliUtili.getBeniStrumentaliMobili(posizione);

        // Units from B00701, summed over the local units and weighted by the month factor. The
        // same pattern is used for UFF_POND with B00601.
        double ASSIST_TECNICA_POND = getSommaUnitaLocali("B00701")
                * getPonderazioneMesi();
        variabiliReg.addElement(new Double(ASSIST_TECNICA_POND));

        double CE_SPS_DIP_EURO = CalcoliUtili
                .getCeSpsDipEuroAbbattimento(posizione);
        variabiliReg.addElement(new Double(CE_SPS_DIP_EURO));

        // D01301 is a percentage of TOT_COSTI. With D01301 = 25 and TOT_COSTI = 80000, COMPONENTE
        // is 20000.
        double COMPONENTE = getDoubleValue("D01301") * TOT_COSTI / 100;
        variabiliReg.addElement(new Double(COMPONENTE));

        // Each COSTIMIN_n passes TOT_COSTI and its bound n through the inherited min. The bounds
        // are listed in alphabetical order of their names, not by size.
        double COSTIMIN_100000 = min(TOT_COSTI, 100000);
        variabiliReg.addElement(new Double(COSTIMIN_100000));

        double COSTIMIN_1000000 = min(TOT_COSTI, 1000000);
        variabiliReg.addElement(new Double(COSTIMIN_1000000));

        double COSTIMIN_200000 = min(TOT_COSTI, 200000);
        variabiliReg.addElement(new Double(COSTIMIN_200000));

        double COSTIMIN_2000000 = min(TOT_COSTI, 2000000);
        variabiliReg.addElement(new Double(COSTIMIN_2000000));

        double COSTIMIN_2744000 = min(TOT_COSTI, 2744000);
        variabiliReg.addElement(new Double(COSTIMIN_2744000));

        double COSTIMIN_300000 = min(TOT_COSTI, 300000);
        variabiliReg.addElement(new Double(COSTIMIN_300000));

        double COSTIMIN_400000 = min(TOT_COSTI, 400000);
        variabiliReg.addElement(new Double(COSTIMIN_400000));

        double COSTIMIN_412000 = min(TOT_COSTI, 412000);
        variabiliReg.addElement(new Double(COSTIMIN_412000));

        double COSTIMIN_500000 = min(TOT_COSTI, 500000);
        variabiliReg.addElement(new Double(COSTIMIN_500000));
        
        // The two COSTINOSPSDIPMIN values apply the same pattern to the total without employee
        // SPS.
        double COSTINOSPSDIPMIN_3270000 = min(
                TOT_COSTI_NOSPSDIP, 3270000);
        variabiliReg.addElement(new Double(COSTINOSPSDIPMIN_3270000));
        
        double COSTINOSPSDIPMIN_520000 = min(
                TOT_COSTI_NOSPSDIP, 520000);
        variabiliReg.addElement(new Double(COSTINOSPSDIPMIN_520000));
        
        // This is the same percentage rule as COMPONENTE, using D01101.
        double RICAMBI = getDoubleValue("D01101") * TOT_COSTI / 100;
        variabiliReg.addElement(new Double(RICAMBI));

        // A negative FORMULA_92 result is raised to 0 before the FORMULA_91 result is added. With
        // -1 and 2, the result is 2.
        double SOCI_COL_N = new Double(max(0d, num.calcola(NumeroAddetti.FORMULA_92, posizione))
                + num.calcola(NumeroAddetti.FORMULA_91, posizione)).doubleValue();
        variabiliReg.addElement(new Double(SOCI_COL_N));

        // With SOCI_COL_N = 2 and df2ret = 0.5, this gives 1.
        double SOCI_COL_RETR = SOCI_COL_N * df2ret;
        variabiliReg.addElement(new Double(SOCI_COL_RETR));

        // The two totals are appended whole here, after the bounded versions.
        variabiliReg.addElement(new Double(TOT_COSTI));
        
        variabiliReg.addElement(new Double(TOT_COSTI_NOSPSDIP));

        double UFF_POND = getSommaUnitaLocali("B00601")
                * getPonderazioneMesi();
        variabiliReg.addElement(new Double(UFF_POND));

        // The mobile capital goods value is scaled by the same month factor as the unit counts.
        double VBS_POND_EURO = VBS_EURO * getPonderazioneMesi();
        variabiliReg.addElement(new Double(VBS_POND_EURO));
         
        return variabiliReg;
    }

    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        // Every module getter below returns a new object each time, so no state is shared between
        // calls.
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
        // Classic scorporo here pairs with the classic value method and the specification
        // coefficient module below.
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
}
