/*
 * Supplies a Calcolo subclass for study UD41U. It returns the texts of its 18 homogeneous groups,
 * the ordered input vector for discriminant analysis and the ordered input vector for regression.
 * It also returns, through its getModulo... methods, the discriminant calculator, the matrix and
 * "ventili" loaders, and the scorporo and aggi modules. Both vectors are built on every call from
 * the posizione hashtable given to the constructor, read through inherited helpers such as
 * getDoubleValue and getPonderazioneMesi. Only the order of the addElement calls ties a value to
 * its slot, so inserting, removing or moving one shifts every later slot.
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

/**
 * Declares no fields of its own; all state lives in the Calcolo base and is reached through the
 * posizione field and inherited getters.
 */
public class CalcoloUD41U extends Calcolo{
    /**
     * CONCRETE CLASS FACTORY per lo studio UD41U
     * (analisi discriminante e regressione)
     */
    
    public CalcoloUD41U(Hashtable posizione) throws Exception
    {
        // The posizione table goes to Calcolo; getAD and getRegressione later read their inputs
        // back through the base class.
        super(posizione);
    }

    public String[] getDescrizioniGruppiOmogenei()
    {
        // A new array is built on each call, so a caller can modify the result without affecting
        // later calls; the 18 texts always come back in this fixed order.
        String[] descGruppi =
        {
            "Imprese operanti in conto proprio che realizzano prodotti vari",
            "Imprese operanti in conto proprio che installano e riparano impianti di vario tipo",
            "Imprese che assemblano, installano e riparano computer e periferiche",
            "Imprese operanti in conto proprio che realizzano prevalentemente apparecchi e software per il controllo dei processi industriali",
            "Imprese terziste specializzate nell'assemblaggio e cablaggio di parti/componenti e prodotti finiti di vario tipo",
            "Imprese specializzate nella manutenzione/riparazione ed installazione di apparecchi elettromedicali",
            "Imprese che effettuano fabbricazione e manutenzione/riparazione, prevalentemente di orologi",
            "Imprese che effettuano manutenzione/riparazione ed installazione di sistemi audio-video",
            "Imprese terziste che riparano ed installano impianti di vario tipo",
            "Imprese specializzate nell'assemblaggio di schede elettroniche",                        
            "Imprese che installano e riparano sistemi d'allarme",
            "Imprese specializzate nell'assemblaggio di circuiti stampati",
            "Imprese specializzate nella realizzazione di componenti elettronici",
            "Imprese terziste che progettano, sviluppano ed installano prevalentemente software ed apparecchi per applicazioni industriali",
            "Imprese specializzate nella produzione di strumenti di misura",
            "Imprese terziste specializzate nella realizzazione di componenti elettromeccanici",
            "Imprese specializzate nella manutenzione/riparazione e installazione di impianti per trasmissioni radiotelevisive",
            "Imprese di pi\u00f9 grandi dimensioni"
        };

        return descGruppi;
    }

    public Vector getAD() throws Exception
    {
        // The result has 39 elements; the employee-count value n2 is the 17th (index 16), placed
        // between D00201 and D01201.
        Vector<Double> VariabiliAD = new Vector<Double>();

        VariabiliAD.addElement(new Double(getDoubleValue("D08201")));
        VariabiliAD.addElement(new Double(getDoubleValue("D07301")));
        VariabiliAD.addElement(new Double(getDoubleValue("D05901")));
        VariabiliAD.addElement(new Double(getDoubleValue("D08501")));
        VariabiliAD.addElement(new Double(getDoubleValue("D07901")));
        VariabiliAD.addElement(new Double(getDoubleValue("D07101")));

        VariabiliAD.addElement(new Double(getDoubleValue("D05001_NEW")));
        VariabiliAD.addElement(new Double(getDoubleValue("D08801")));
        VariabiliAD.addElement(new Double(getDoubleValue("C02201")));
        VariabiliAD.addElement(new Double(getDoubleValue("D07201")));
        VariabiliAD.addElement(new Double(getDoubleValue("D07001")));

        VariabiliAD.addElement(new Double(getDoubleValue("D04701_NEW")));

        VariabiliAD.addElement(new Double(getDoubleValue("C00201")));

        VariabiliAD.addElement(new Double(getDoubleValue("D06801")));
        VariabiliAD.addElement(new Double(getDoubleValue("D06901")));
        VariabiliAD.addElement(new Double(getDoubleValue("D00201")));

        // Obtained with the months weighting, the same value used below as the lower bound for n2.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance( this.getPonderazioneMesi());
        // n2 starts from FORMULA_119 when isCodFisc() is true, otherwise from FORMULA_120, and in
        // both branches subtracts the result of the suspension-days formula built with argument 7.
        double n2;

        // Dimensioni aziendali 
        if(this.isCodFisc())
        {
            n2 = numeroAddetti.calcola(numeroAddetti.FORMULA_119, this.getPosizione()) -
            numeroAddetti.calcola(numeroAddetti.getGiornateSospensione( 7 ), posizione) ;
        }
        else
        {
            n2 = numeroAddetti.calcola(numeroAddetti.FORMULA_120, this.getPosizione()) -
            numeroAddetti.calcola( numeroAddetti.getGiornateSospensione( 7 ), posizione) ;
        }

        // n2 never drops below the months weighting. With a weighting of 1.0, a formula result of
        // 3.5 minus 0.5 gives 3.0 and is kept, while 0.4 minus 0.0 is raised to 1.0; a negative
        // difference is raised the same way.
        if (n2 < this.getPonderazioneMesi())
        {
            n2 = this.getPonderazioneMesi();
        } 

        VariabiliAD.addElement(new Double(n2 ));
        VariabiliAD.addElement(new Double(getDoubleValue("D01201")));
        VariabiliAD.addElement(new Double(getDoubleValue("D08301")));
        VariabiliAD.addElement(new Double(getDoubleValue("D08401")));

        VariabiliAD.addElement(new Double(getDoubleValue("D04801_NEW")));

        VariabiliAD.addElement(new Double(getDoubleValue("D06701")));
        VariabiliAD.addElement(new Double(getDoubleValue("D00401")));
        // B00501 here and B00401 below come from getSommaUnitaLocali instead of getDoubleValue;
        // they are the only two entries read that way.
        VariabiliAD.addElement(new Double(getSommaUnitaLocali("B00501")));

        VariabiliAD.addElement(new Double(getDoubleValue("D03601_NEW")));

        VariabiliAD.addElement(new Double(getDoubleValue("D03001_NEW")));
        VariabiliAD.addElement(new Double(getSommaUnitaLocali("B00401")));
        VariabiliAD.addElement(new Double(getDoubleValue("C00101")));
        VariabiliAD.addElement(new Double(getDoubleValue("C00501")));

        VariabiliAD.addElement(new Double(getDoubleValue("D03701_NEW")));

        VariabiliAD.addElement(new Double(getDoubleValue("E00501")));
        VariabiliAD.addElement(new Double(getDoubleValue("D03801_NEW")));
        VariabiliAD.addElement(new Double(getDoubleValue("D03901_NEW")));
        VariabiliAD.addElement(new Double(getDoubleValue("D04501_NEW")));
        VariabiliAD.addElement(new Double(getDoubleValue("D04101_NEW")));

        VariabiliAD.addElement(new Double(getDoubleValue("D00501")));
        VariabiliAD.addElement(new Double(getDoubleValue("E01301")));
        VariabiliAD.addElement(new Double(getDoubleValue("D04401_NEW")));
        VariabiliAD.addElement(new Double(getDoubleValue("D04201_NEW")));

        return VariabiliAD;
    }

    public Vector getRegressione() throws Exception 
    { 
        Vector<Double> variabiliReg = new Vector<Double>();           
        // Unlike the instance in getAD, this one only feeds the partner/collaborator count
        // SOCI_COL_N.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance( this.getPonderazioneMesi());
        
        // Recupero differenziali, calcolati in base alla zona
        getClustersTerritoriali(SystemPath.FILE_GENTR,
                                  new String[] { "B00101" }, false, false);

        // getClustersTerritoriali runs just before this, keyed on B00101, and its return value is
        // not kept. df2red and df2ret each sum municipal differentials from a different file keyed
        // on B00101, rounded by roundSas8 with precision 4. df2red scales LOG_TOTCOSTI_REDD and
        // every _REDD term; df2ret scales only SOCI_COL_RETR.
        double df2red  =  CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" }, true), 4);
        double df2ret  =  CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1, "B00101", new String[] { "B00101" }, true), 4);
        
        // Voci di costo
        double CE_SPS_DIP_EURO         = CalcoliUtili.getCeSpsDipEuroAbbattimento( this.posizione);    
        double ALTS_CAN_OMAG_LIB_EURO  =   CalcoliUtili.getAltsCanOmagLibEuro(this.posizione);

        // Adds getCeServiziEuro to the two values above, so TOT_COSTI below is the sum of four
        // CalcoliUtili results.
        double AL_COSTI_SPS_EURO       =  CalcoliUtili.getCeServiziEuro(this.posizione)+
                                          ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO;

        double CVPROD_POS_EURO         = CalcoliUtili.getCvProdCondDeltaArt93(this.posizione);          
                                         
        double TOT_COSTI               = AL_COSTI_SPS_EURO + CVPROD_POS_EURO;

        // Each COSTIMIN_n caps TOT_COSTI at n. With TOT_COSTI = 300000, COSTIMIN_210000 and
        // COSTIMIN_80000 hit their caps (210000 and 80000), while every cap from 420000 up returns
        // 300000 unchanged.
        double COSTIMIN_1135000        =  min(TOT_COSTI, 1135000.0) ;
        double COSTIMIN_1983000        =  min(TOT_COSTI, 1983000.0) ;  
        double COSTIMIN_210000         =  min(TOT_COSTI, 210000.0) ;
        double COSTIMIN_2400000        =  min(TOT_COSTI, 2400000.0) ;        
        double COSTIMIN_2790000        =  min(TOT_COSTI, 2790000.0) ;   
        
        double COSTIMIN_420000         =  min(TOT_COSTI, 420000.0) ;
        double COSTIMIN_432000         =  min(TOT_COSTI, 432000.0) ;
        double COSTIMIN_4700000        =  Math.min(TOT_COSTI, 4700000.0) ;
        double COSTIMIN_576000         =  min(TOT_COSTI, 576000.0) ;
        double COSTIMIN_706000         =  min(TOT_COSTI, 706000.0) ;
        
        double COSTIMIN_80000          =  min(TOT_COSTI, 80000.0);
        // Only the FORMULA_90 part is floored at zero; FORMULA_89 is added as it is, so the sum is
        // negative whenever that formula's result outweighs the first part.
        double SOCI_COL_N              =  max(numeroAddetti.calcola(numeroAddetti.FORMULA_90,this.getPosizione()), 0.0 ) + 
                                   numeroAddetti.calcola(numeroAddetti.FORMULA_89,this.getPosizione());
        
        double SOCI_COL_RETR           =  SOCI_COL_N * df2ret;

        // Adding 10 keeps the log argument at 10 or more for non-negative costs. TOT_COSTI = 0
        // gives log10(10) = 1, so the term equals df2red; TOT_COSTI = 990 gives 3 * df2red.
        double LOG_TOTCOSTI_REDD       =  Math.log10(TOT_COSTI+10.0) * df2red;      
           
        // C00301 is read as a percentage: a value of 25 yields a quarter of TOT_COSTI.
        double TCOSTI_COMMERC_TZ_P     =  TOT_COSTI * getDoubleValue("C00301")/100.0;
        
        // For example 1000000^0.9 = 10^5.4 ≈ 251189; a negative TOT_COSTI makes Math.pow return
        // NaN.
        double TOT_COSTI_09            =  Math.pow(TOT_COSTI, 0.9);

        // Removes the CE_SPS_DIP_EURO share that was added into AL_COSTI_SPS_EURO.
        double TOT_COSTI_NOSPSDIP      =  TOT_COSTI - CE_SPS_DIP_EURO;

        // F02901 minus F02902, floored at zero; it is the base for every VBS_ term below.
        double VBS_EURO = max((getDoubleValue("F02901") - getDoubleValue("F02902")), 0.0);  

        // Each VBS power term first floors VBS_EURO at 600, then applies the cap in its name if
        // any, raises the result to the exponent in its name, and multiplies by the months
        // weighting and, for _REDD names, by df2red. With VBS_EURO = 100 the base becomes 600.
        double VBS_04_REDD             =  Math.pow( Math.max(VBS_EURO, 600.0), 0.4) * this.getPonderazioneMesi() * df2red;
        double VBS_05_REDD             =  Math.pow( max(VBS_EURO, 600.0), 0.5) * this.getPonderazioneMesi() * df2red;  
                
        // The cap is applied after the floor. VBS_EURO = 250000 gives sqrt(250000) = 500, while
        // VBS_EURO = 900000 is cut to 400000, giving about 632.46; each is then multiplied by the
        // weighting and df2red.
        double VBS_05_REDD_400000
                                       =  Math.pow( min(max(VBS_EURO, 600.0),400000.0), 0.5) * this.getPonderazioneMesi() * df2red;
        
        double VBS_07_POND_EURO        =  Math.pow( max(VBS_EURO, 600.0), 0.7) * this.getPonderazioneMesi();
        double VBS_07_POND_EURO_500000
                                       =  Math.pow( min(max(VBS_EURO, 600.0), 500000.0), 0.7) * this.getPonderazioneMesi() ;

        double VBS_07_REDD_500000      =  Math.pow( min(max(VBS_EURO, 600.0), 500000.0), 0.7) * this.getPonderazioneMesi() * df2red; 
        
        double VBS_08_POND_EURO        =   Math.pow( max(VBS_EURO, 600.0), 0.8) * this.getPonderazioneMesi();      
        double VBS_08_REDD_1000000    =   Math.pow( min( max(VBS_EURO, 600.0), 1000000.0), 0.8) * this.getPonderazioneMesi() * df2red;
        double VBS_08_REDD_2000000     =  Math.pow( min( max(VBS_EURO, 600.0), 2000000.0),  0.8) * this.getPonderazioneMesi() * df2red ;
        double VBS_08_REDD_400000
                                       =  Math.pow( min(max(VBS_EURO, 600.0),400000.0), 0.8) * this.getPonderazioneMesi() * df2red;
        double VBS_08_REDD_500000
                                       =  Math.pow( min(max(VBS_EURO, 600.0),500000.0), 0.8) * this.getPonderazioneMesi() * df2red;

        // Unlike the other VBS terms there is no 600 floor here; the +10 keeps log10 finite, so
        // VBS_EURO = 0 gives 1 * weighting * df2red and VBS_EURO = 90 gives 2 * weighting *
        // df2red.
        double VBS_LOG_REDD            =  log10(VBS_EURO + 10.0 ) * this.getPonderazioneMesi() * df2red;

        // Linear versions use the floored and capped amount itself; for example VBS_EURO = 3000000
        // becomes 2000000 before the two multipliers.
        double VBS_POND_REDD_2000000   =  min( max(VBS_EURO, 600.0), 2000000.0) * this.getPonderazioneMesi() * df2red;
        double VBS_POND_REDD_500000
                                       =  min( max(VBS_EURO, 600.0), 500000.0) * this.getPonderazioneMesi() * df2red;


        // Each double is autoboxed to Double. The 33 values are appended in lexicographic order of
        // their names, so COSTIMIN_1135000 comes before COSTIMIN_210000 and the caps do not follow
        // numeric order.
        variabiliReg.addElement(CE_SPS_DIP_EURO);
        variabiliReg.addElement(COSTIMIN_1135000);
        variabiliReg.addElement(COSTIMIN_1983000);
        variabiliReg.addElement(COSTIMIN_210000);
        variabiliReg.addElement(COSTIMIN_2400000);  
        variabiliReg.addElement(COSTIMIN_2790000);  

        variabiliReg.addElement(COSTIMIN_420000);        
        variabiliReg.addElement(COSTIMIN_432000);      
        variabiliReg.addElement(COSTIMIN_4700000);
        variabiliReg.addElement(COSTIMIN_576000);
        variabiliReg.addElement(COSTIMIN_706000); 

        variabiliReg.addElement(COSTIMIN_80000);      
        variabiliReg.addElement(LOG_TOTCOSTI_REDD);
        variabiliReg.addElement(SOCI_COL_N);
        variabiliReg.addElement(SOCI_COL_RETR); 
        variabiliReg.addElement(TCOSTI_COMMERC_TZ_P);

        variabiliReg.addElement(TOT_COSTI);
        variabiliReg.addElement(TOT_COSTI_09);
        variabiliReg.addElement(TOT_COSTI_NOSPSDIP);

        variabiliReg.addElement(VBS_04_REDD);
        variabiliReg.addElement(VBS_05_REDD);
        variabiliReg.addElement(VBS_05_REDD_400000);
                
        variabiliReg.addElement(VBS_07_POND_EURO);        
        variabiliReg.addElement(VBS_07_POND_EURO_500000);
        variabiliReg.addElement(VBS_07_REDD_500000);
  
        variabiliReg.addElement(VBS_08_POND_EURO);
        variabiliReg.addElement(VBS_08_REDD_1000000);

        variabiliReg.addElement(VBS_08_REDD_2000000);
        variabiliReg.addElement(VBS_08_REDD_400000);
        variabiliReg.addElement(VBS_08_REDD_500000);

        variabiliReg.addElement(VBS_LOG_REDD);
        variabiliReg.addElement(VBS_POND_REDD_2000000);
        variabiliReg.addElement(VBS_POND_REDD_500000);

        return variabiliReg;
    } 

    /**
     * Each getModulo... method builds a new object on every call; this study uses the matrix-based
     * discriminant calculator.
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

    /**
     * The classic scorporo type, paired with the MetodologiaScorporaValoriClassico returned
     * further down.
     */
    protected TipologiaScorporo getTipologiaScorporo()
    {
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    /**
     * The saving, calculability and coefficient modules all come from the Aggi2010
     * technical-specification family.
     */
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
