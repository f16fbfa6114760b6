/*
 * Supplies a Calcolo subclass for study UD42U. It returns three homogeneous-group texts, a
 * 13-element discriminant-analysis vector and an 8-element regression vector, plus the same set of
 * factory-built modules. Both vectors are rebuilt on every call from the posizione hashtable
 * passed to the constructor, read through inherited getters. Each value's meaning depends only on
 * its insertion position.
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

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUD42U extends Calcolo
{  
    /**
     * CONCRETE CLASS FACTORY per lo studio UD42U
     * (analisi discriminante e regressione)
     */

    public CalcoloUD42U(Hashtable posizione) throws Exception
    {
        // The posizione table goes to Calcolo; the vector methods read it back from there.
        super(posizione);
    } 

    public String[] getDescrizioniGruppiOmogenei()
    {
        // A new array is built on each call, holding three texts in fixed order.
        String[] descGruppi =
        {
            "Imprese specializzate nella manutenzione/riparazione di attrezzature ottiche",
            "Imprese integrate che producono articoli ottici",
            "Imprese specializzate nella lavorazione delle lenti"
        };

        return descGruppi;
    }

    public Vector getAD() throws Exception
    {
        // The result has 13 elements: 12 values read directly plus the C00401 flag in the third
        // slot.
        Vector<Double> VariabiliAD = new Vector<Double>();

        VariabiliAD.addElement(new Double(getDoubleValue("C00201")));
        VariabiliAD.addElement(new Double(getDoubleValue("D04301")));

        // C00401 becomes a 0/1 flag: only an exact 1.0 yields 1.0, while 2.0, 0.5 or 0.0 all yield
        // 0.0.
        if ( getDoubleValue("C00401") == 1.0  )
        {
            VariabiliAD.addElement(new Double(1.0));
        }
        else
        {
            VariabiliAD.addElement(new Double(0.0));
        } 

        VariabiliAD.addElement(new Double(getDoubleValue("D02901")));
        VariabiliAD.addElement(new Double(getDoubleValue("D00201")));
        VariabiliAD.addElement(new Double(getDoubleValue("C01501")));
        VariabiliAD.addElement(new Double(getDoubleValue("D02201")));
        VariabiliAD.addElement(new Double(getDoubleValue("D00801")));
        VariabiliAD.addElement(new Double(getDoubleValue("D02801")));
        VariabiliAD.addElement(new Double(getDoubleValue("D03201")));
        VariabiliAD.addElement(new Double(getDoubleValue("C01801")));
        VariabiliAD.addElement(new Double(getDoubleValue("D01401")));
        VariabiliAD.addElement(new Double(getDoubleValue("D03101")));

        return VariabiliAD;
    } 

    public Vector getRegressione() throws Exception 
    {   
        Vector<Double> variabiliReg = new Vector<Double>(); 

        // Built with a fixed 1.0 rather than getPonderazioneMesi(), which the VBS terms below
        // still use; it serves only SOCI_COL_N.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance( 1.0 );

        // Only df2ret is read here, from the SDCOMP1 differentials file keyed on B00101, rounded
        // by roundSas8 with precision 4. It scales SOCI_COL_N into SOCI_COL_RETR.
        double df2ret  =  CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1, "B00101", new String[] { "B00101" }, true), 4);
             

        double CE_SPS_DIP_EURO         = CalcoliUtili.getCeSpsDipEuroAbbattimento( this.posizione);    
        double ALTS_CAN_OMAG_LIB_EURO  =   CalcoliUtili.getAltsCanOmagLibEuro(this.posizione);
        // TOT_COSTI on the line below is getCeServiziEuro plus the two values above plus
        // CVPROD_POS_EURO.
        double AL_COSTI_SPS_EURO       =  CalcoliUtili.getCeServiziEuro(this.posizione)+ ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO;
        double CVPROD_POS_EURO         = CalcoliUtili.getCvProdCondDeltaArt93(this.posizione);           
        double TOT_COSTI               = AL_COSTI_SPS_EURO + CVPROD_POS_EURO;

        // Only the FORMULA_90 part is floored at zero. SOCI_COL_N goes into the vector only
        // through SOCI_COL_RETR.
        double SOCI_COL_N              =  max(numeroAddetti.calcola(numeroAddetti.FORMULA_90,this.getPosizione()), 0.0 ) + 
                                   numeroAddetti.calcola(numeroAddetti.FORMULA_89,this.getPosizione());
         
        double SOCI_COL_RETR             =  SOCI_COL_N * df2ret;
 
        // With TOT_COSTI = 450000 the cap gives 300000. TOT_COSTI_08 turns 10000 into 10^3.2 ≈
        // 1585, and a negative total makes Math.pow return NaN.
        double COSTIMIN_300000             =  min(TOT_COSTI, 300000.0);  
        double TOT_COSTI_08                =  Math.pow(TOT_COSTI, 0.8);
        double TOT_COSTI_NOSPSDIP          =  TOT_COSTI - CE_SPS_DIP_EURO;
        // The VBS terms here are floored at 500, not 600, so VBS_EURO = 200 becomes 500. VBS_EURO
        // = 10000 gives 100 for the 0.5 power and 10^2.4 ≈ 251.2 for the 0.6 power, each times the
        // months weighting.
        double VBS_EURO                    =  max((getDoubleValue("F02901") - getDoubleValue("F02902")), 0.0);  
        double VBS_05_POND_EURO            =  Math.pow( max(VBS_EURO, 500.0), 0.5) * this.getPonderazioneMesi(); 
        double VBS_06_POND_EURO            =  Math.pow( max(VBS_EURO, 500.0), 0.6) * this.getPonderazioneMesi(); 
         
        // Eight autoboxed values are appended in lexicographic order of their names, so
        // SOCI_COL_RETR sits third, between the cost cap and TOT_COSTI.
        variabiliReg.addElement(CE_SPS_DIP_EURO);
        variabiliReg.addElement(COSTIMIN_300000);
        variabiliReg.addElement(SOCI_COL_RETR);
          
        variabiliReg.addElement(TOT_COSTI);
        variabiliReg.addElement(TOT_COSTI_08);
        variabiliReg.addElement(TOT_COSTI_NOSPSDIP);
        
        variabiliReg.addElement(VBS_05_POND_EURO);
        variabiliReg.addElement(VBS_06_POND_EURO);

        return variabiliReg;
    } 

    /**
     * Each getModulo... call builds a new object; the set matches UD41U, with classic scorporo and
     * the Aggi2010 specification modules.
     */
    public CalcoloDiscriminante getModuloCalcoloDiscriminante()
    {
        return new CalcoloDiscriminanteMatriciale();
    }

    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() 
    {
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }

    public CaricatoreVentili getModuloCaricatoreVentili()
    {
        return new CaricatoreVentiliFormattati();
    }

    protected TipologiaScorporo getTipologiaScorporo()
    {
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    protected ISalvaCampiAggi getModuloSalvaCampiAggi()
    {
        return new SalvaCampiAggiSpecificaTecnicaAggi2010();
    }

    protected IAggiCalcolabili getModuloAggiCalcolabili()
    {
        return new AggiCalcolabiliSpecificaTecnicaAggi2010();
    }

    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
    {
        return new CoefficienteScorporoSpecificaTecnicaAggi2010();
    }

    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
    {
        return new MetodologiaScorporaValoriClassico();
    }
}
