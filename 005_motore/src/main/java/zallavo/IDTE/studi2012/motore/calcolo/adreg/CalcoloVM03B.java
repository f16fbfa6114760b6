/*
 * Computes the inputs for the VM03B model from one declaration position read through the inherited
 * accessors. getAD builds an ordered vector of fourteen derived activity values, and
 * getRegressione builds an ordered vector of fifteen regression terms. Both vectors are
 * positional, so a consumer reads each value by its index. getAD stores the table it builds in
 * settMercHT and reads it back within the same call. The remaining methods return a fresh instance
 * of each strategy used for discriminant analysis, matrix and decile loading and the scorporo
 * step.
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
 * Modulo di calcolo per il modello VM03B della dichiarazione
 */
public class CalcoloVM03B extends Calcolo 
{
    /**
     * Holds the result of sommaVarCode("VM03B"). It is reassigned at the start of every getAD call
     * and read only inside that method.
     */
    Hashtable settMercHT;
	/**
	 * Costruttore
	 * 
	 * @param posizione
	 * @throws Exception
	 */
    public CalcoloVM03B(Hashtable posizione) throws Exception
    {
        // Hands the position table to Calcolo. This class adds no state of its own at
        // construction, since settMercHT is filled only by getAD.
        super(posizione);
    }
    
	/**
	 * Ogni modulo di calcolo deve implementare la descrizione dei propri gruppi omogenei.
	 * 
	 * @return Stringhe descriventi i diversi gruppi omogenei
	 */
    public String[] getDescrizioniGruppiOmogenei()
    {
        // Builds a new array of fourteen descriptions on each call, so a caller may change it
        // without touching later results. The tenth entry is written as two literals joined with
        // "+".
        return new String[] {
        		"Ambulanti con offerta prevalente di tessuti per la casa e per l'arredamento esterno e di tessuti per abbigliamento, con attività per lo più itinerante",
        		"Ambulanti con offerta prevalente di abbigliamento da lavoro",
        		"Ambulanti con offerta prevalente di abbigliamento, che operano per lo più a posteggio fisso",
        		"Ambulanti con offerta prevalente di intimo e costumi da bagno e calzetteria",
        		"Ambulanti con offerta prevalente di intimo e costumi da bagno e calzetteria, che operano per lo più a posteggio fisso",
        		"Ambulanti con offerta prevalente di biancheria per la casa, con attività per lo più itinerante",
        		"Ambulanti con offerta prevalente di abbigliamento",
        		"Ambulanti con offerta prevalente di abbigliamento per bambino",
        		"Ambulanti con offerta prevalente di accessori per l'abbigliamento",
        		"Ambulanti con offerta prevalente di tessuti per la casa e per l'arredamento esterno e di" +
        		"tessuti per abbigliamento, che operano per lo più a posteggio fisso",
        		"Ambulanti con offerta prevalente di filati e mercerie",
        		"Ambulanti con offerta prevalente di biancheria per la casa, che operano per lo più a posteggio fisso",
        		"Ambulanti con offerta prevalente di abbigliamento sportivo tecnico specializzato",
        		"Ambulanti con offerta prevalente di prodotti usati"
        };        
    }

	/**
	 * Metodo personalizzato per ogni modello e gruppo 
	 * in grado di calcolare i ricavi di attività derivati 
	 * dalle tavole di attribuzione per ogni gruppo omogeneo di un certo modello.
	 * 
	 * @return Valori Derivati
	 * @throws Exception
	 */
    public Vector getAD() throws Exception
    {
        // Elements are added in a fixed order, noted by the trailing numbers. Reordering these
        // calls would shift every later index.
        Vector vettAD = new Vector();
        settMercHT = sommaVarCode("VM03B");
        
        // 1
        vettAD.addElement(new Double(((getDoubleValue("D00301") + getDoubleValue("D00401") + getDoubleValue("D01901")) * getDoubleValue("D04201")) / 100));//1
        
        // Elements 2 to 9 apply the same pattern to different code ranges: a sommaSetMerc total
        // times (100 - D04201) / 100. Example: a total of 2000 with D04201 = 30 gives 2000 * 70 /
        // 100 = 1400. Ranges with equal bounds, such as 45–45, select a single code.
        vettAD.addElement(new Double((sommaSetMerc(settMercHT, 71, 72) * (100 - getDoubleValue("D04201"))) / 100));//2
        vettAD.addElement(new Double((sommaSetMerc(settMercHT, 41, 43) * (100 - getDoubleValue("D04201"))) / 100));//3
        vettAD.addElement(new Double((sommaSetMerc(settMercHT, 45, 45) * (100 - getDoubleValue("D04201"))) / 100));//4
        vettAD.addElement(new Double((sommaSetMerc(settMercHT, 44, 44) * (100 - getDoubleValue("D04201"))) / 100));//5
        vettAD.addElement(new Double((sommaSetMerc(settMercHT, 61, 61) * (100 - getDoubleValue("D04201"))) / 100));//6
        vettAD.addElement(new Double((sommaSetMerc(settMercHT, 63, 63) * (100 - getDoubleValue("D04201"))) / 100));//7
        vettAD.addElement(new Double((sommaSetMerc(settMercHT, 70, 70) * (100 - getDoubleValue("D04201"))) / 100));//8
        vettAD.addElement(new Double((sommaSetMerc(settMercHT, 62, 62) * (100 - getDoubleValue("D04201"))) / 100));//9
        // Element 10 is the plain sum of B08201 and B08301, with no percentage scaling.
        vettAD.addElement(new Double((getDoubleValue("B08201") + getDoubleValue("B08301"))));//10
        
        // Element 11 adds codes 85 and 87 (leaving 86 out) before scaling. Example: 500 + 300 =
        // 800, and with D04201 = 25 the result is 800 * 0.75 = 600.
        double app = new Double((sommaSetMerc(settMercHT, 85, 85)));
        app += new Double((sommaSetMerc(settMercHT, 87, 87)));
        // The factor is computed as (100 - D04201) / 100 in double arithmetic, so a fractional
        // percentage keeps its precision.
        app *= (100 - getDoubleValue("D04201")) / 100;
        
        vettAD.addElement(app);//11
        
        // Element 12 is the total of B00401 over all local units.
        vettAD.addElement(new Double(getSommaUnitaLocali("B00401")));//12
        // Counts the local units with B00301 filled in. Element 13 is the average of B00301 over
        // those units, for example a sum of 30 over 3 units gives 10. When no unit has the field,
        // the guard adds 0 instead of dividing by zero.
        double contatore = getUnitaLocaliCompilate(new String[] {"B00301"});
        if(contatore > 0)
        	vettAD.addElement(new Double(getSommaUnitaLocali("B00301") / contatore));//13
        else
        	vettAD.addElement(new Double(0));
        
        // Element 14 covers codes 64–69. It is added last even though its range lies between
        // earlier ones, so its index stays 14.
        vettAD.addElement(new Double((sommaSetMerc(settMercHT, 64, 69) * (100 - getDoubleValue("D04201"))) / 100));//14
        
        return vettAD;
    }
    
	/**
	 * Questo metodo implementa la formula di regressione vera e propria per il modello considerato.
	 * 
	 * @return Vettore con i diversi componenti di regressione
	 * @throws Exception 
	 */
    public Vector getRegressione() throws Exception
    {
        // The fifteen terms are added in a fixed order, and each term's meaning depends only on
        // its position.
        Vector vettReg = new Vector();
        
        // Builds the staff counter weighted by the months of activity. It is used below for
        // SOCI_COL_N.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        
        double CV_PROD_POS_EURO		= CalcoliUtili.getCvProdCondDeltaArt93(getPosizione());
        
        // The value from getCvProdCondDeltaArt93 is kept only when KNNUCV holds "-1" (ignoring
        // case). In any other case, including when the key is absent, CV_PROD_POS_EURO is read
        // from KNNUCV.
        if((posizione.get("KNNUCV") == null || !((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")))
        	CV_PROD_POS_EURO = getDoubleValue("KNNUCV");
        
        // Adds the same three cost figures that appear separately as the first three regression
        // terms.
        double AL_COSTI_SPS_EURO	= new Double(
										        CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
										        CalcoliUtili.getCeServiziEuro(getPosizione()) +
										        CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
                                );
        
        double TOT_COSTI			= new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);
        
        // Only the FORMULA_92 count is floored at zero before FORMULA_91 is added. Example: -1 and
        // 2 give 0 + 2 = 2.
        double SOCI_COL_N			= new Double(max(0.0,numeroAddetti.calcola(NumeroAddetti.FORMULA_92,posizione)) + numeroAddetti.calcola(NumeroAddetti.FORMULA_91,posizione));
        
        // Floored at zero. It is scaled by the month weighting only when it is added as the last
        // term.
        double VBS_EURO				= new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0.0));
        
        // TotGiorni combines the B00401 total over local units with B08201 and B08301. Every share
        // computed below divides by it, so each such block runs only when it is positive.
        double TotGiorni = getSommaUnitaLocali("B00401") + getDoubleValue("B08201") + getDoubleValue("B08301");
        
        //TERGEN
        double TERGEN               = (double)getCluster(SystemPath.FILE_COMTR, new String[]{"B00101"}, false, false);      
        // Stores each territorial cluster in the model and registers it through addTerr. TERSPEC
        // and TERSPEC2 are also kept locally for the share tests further down.
        setValueInGericoModel("KTGENE", TERGEN); 
        addTerr(getModel("KTGENE")); 
        
        //TERSPEC
        double TERSPEC              = getClusterAnagrafico(SystemPath.FILE_SM21TER, "provinciale");     
        setValueInGericoModel("KTS001", TERSPEC); 
        addTerr(getModel("KTS001")); 
        
        //TERSPEC2
        double TERSPEC2             = getClusterAnagrafico(SystemPath.FILE_COMREG, "regionale");        
        setValueInGericoModel("KTS002", TERSPEC2); 
        addTerr(getModel("KTS002")); 
        
        // All components default to 0, so coeffMedioReddito is 0 when TotGiorni is not positive.
        double coeffMedioReddito = 0;
        double d2 = 0, d3 = 0, d4 = 0, d5 = 0;
        
        // calcolo coefficiente medio applicato al reddito: valutare occorrenza di unità locali non compilate
        
        if(TotGiorni > 0)
        {
        	// The municipal differentials are weighted by each unit's B00401 and divided by
        	// TotGiorni. This gives the local units' part of the weighted average coefficient.
        	d2 += getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"}, "B00401");
            d2 /= TotGiorni;
            
            // D04801 picks the differential table for the B08201 + B08301 days: 0 or 1 municipal,
            // 2 provincial, 3 or 4 regional. Other values add nothing. Example: 50 such days out
            // of 200 with a differential of 1.2 give d3 = 0.3.
            if(getDoubleValue("D04801") == 0 || getDoubleValue("D04801") == 1)
            {
            	d3 += getDifferenziale(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "CodiceCatastale");  
            	d3 *= (getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni;
            }
            if(getDoubleValue("D04801") == 2)
            {
            	d4 += getDifferenziale(SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO, "CodiceCatastale");
            	d4 *= (getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni;
            }
            if(getDoubleValue("D04801") == 3 || getDoubleValue("D04801") == 4)
            {
            	d5 += getDifferenziale(SystemPath.FILE_DIFFERENZIALI_REGIONALE_REDDITO, "CodiceCatastale");
            	d5 *= (getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni;
            }        
        }
        // The coefficient is rounded to four decimals before it multiplies SOCI_COL_N in the
        // eleventh term.
        coeffMedioReddito = CalcoliUtili.roundSas8(d2 + d3 + d4 + d5,4);
        vettReg.addElement(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()));
        vettReg.addElement(CalcoliUtili.getCeServiziEuro(getPosizione()));
        vettReg.addElement(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
        // The same CV_PROD_POS_EURO is capped at three different thresholds, giving three separate
        // terms.
        vettReg.addElement(Math.min(CV_PROD_POS_EURO,100000));    
        vettReg.addElement(Math.min(CV_PROD_POS_EURO,35000));        
        vettReg.addElement(Math.min(CV_PROD_POS_EURO,40000));             
        // Adding 10 keeps the logarithm defined at zero: a CV of 0 gives log10(10) = 1.
        vettReg.addElement(Math.log10(CV_PROD_POS_EURO +10));        
        vettReg.addElement(CV_PROD_POS_EURO);  
        
        double cvComunale = 0, cvProvinciale = 0, cvRegionale = 0, cvAnagrafica = 0;
        
        if(TotGiorni > 0)
        {
	        if(getDoubleValue("D04801")==0 || getDoubleValue("D04801")==1)
	        {
	        	// With D04801 at 0 or 1, the B08201 + B08301 day share counts here only when the
	        	// anagraphic municipal cluster is 1 or 4.
	        	cvAnagrafica = getClusterAnagrafico(SystemPath.FILE_COMTR, "comunale");
	        	if(cvAnagrafica == 1 || cvAnagrafica == 4)
	        		cvComunale = (getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni;
	        }
	
	        // Adds the B00401 share of the local units selected by the cluster arguments 1 and 4.
	        // The combined share is then turned into euros. Example: a share of 0.6 with a CV of
	        // 10000 gives 6000.
	        cvComunale += getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401",1,4) / TotGiorni;
	        cvComunale *= CV_PROD_POS_EURO;
	        
	        // The provincial share applies only with D04801 equal to 2 and TERSPEC 1 or 4. The
	        // regional share applies with D04801 of 3 or more.
	        if((TERSPEC==1 || TERSPEC==4) && getDoubleValue("D04801") == 2)
	        	cvProvinciale = CV_PROD_POS_EURO * ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);        
	        
	        if((TERSPEC2==1 || TERSPEC2==4) && getDoubleValue("D04801") >= 3)
	        	cvRegionale = CV_PROD_POS_EURO * ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);        
	    }
        
        vettReg.addElement(new Double(cvComunale + cvProvinciale + cvRegionale));
        
        // The accumulators are reset so the second term starts from zero. This block repeats the
        // first one for clusters 3, 5 and 6.
        cvComunale = 0; cvProvinciale = 0; cvRegionale = 0;cvAnagrafica = 0;
        if(TotGiorni > 0)
        {
	        if(getDoubleValue("D04801")==0 || getDoubleValue("D04801")==1)
	        {
	        	cvAnagrafica = getClusterAnagrafico(SystemPath.FILE_COMTR, "comunale");
	        	if(cvAnagrafica == 6 || cvAnagrafica == 3 || cvAnagrafica == 5)
	        		cvComunale = (getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni;
	        }
	
	        cvComunale += getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401",3,5) / TotGiorni;
	        cvComunale += getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401",6,6) / TotGiorni;
	        cvComunale *= CV_PROD_POS_EURO;
	        
	        if((TERSPEC==3 || TERSPEC==5  || TERSPEC==6) && getDoubleValue("D04801") == 2)
	        	cvProvinciale = CV_PROD_POS_EURO * ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);         
	        
	        if((TERSPEC2==3 || TERSPEC2==5 | TERSPEC==6) && getDoubleValue("D04801") >= 3)
	        	cvRegionale = CV_PROD_POS_EURO * ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);     	
	            
	    }
        vettReg.addElement(new Double(cvComunale + cvProvinciale + cvRegionale));
        
        // The income coefficient is scaled by SOCI_COL_N, so it is zero when either factor is
        // zero.
        vettReg.addElement(SOCI_COL_N * coeffMedioReddito);
        vettReg.addElement(TOT_COSTI);
        // This third block uses the same cluster selection as the second one, but multiplies the
        // shares by TOT_COSTI instead of CV_PROD_POS_EURO.
        cvComunale = 0; cvProvinciale = 0; cvRegionale = 0; cvAnagrafica = 0;
        
        if(TotGiorni > 0)
        {
	        if(getDoubleValue("D04801")==0 || getDoubleValue("D04801")==1)
	        {
	        	cvAnagrafica = getClusterAnagrafico(SystemPath.FILE_COMTR, "comunale");
	        	if(cvAnagrafica == 6 || cvAnagrafica == 3 || cvAnagrafica == 5)
	        		cvComunale = (getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni;
	        }
	
	        cvComunale += getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401",3,5) / TotGiorni;
	        cvComunale += getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401",6,6) / TotGiorni;
	        cvComunale *= TOT_COSTI;
	        
	        if((TERSPEC==3 || TERSPEC==5  || TERSPEC==6) && getDoubleValue("D04801") == 2)
	        	cvProvinciale = TOT_COSTI * ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);
	
	        if((TERSPEC2==3 || TERSPEC2==5 | TERSPEC==6) && getDoubleValue("D04801") >= 3)
	        	cvRegionale = TOT_COSTI * ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);   
	    }
        vettReg.addElement(new Double(cvComunale + cvProvinciale + cvRegionale));
        
        // As with the CV term, adding 10 makes zero costs give 1.
        vettReg.addElement(new Double(log10(TOT_COSTI + 10)));   
        vettReg.addElement(VBS_EURO * getPonderazioneMesi());    
              
        return vettReg;
    }    

	/**
	 * Ogni modulo di calcolo deve implementare un metodo di calcolo discriminante specifico per il modello.
	 * @return Modulo di calcolo discriminante
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Each strategy getter returns a new instance on every call, so no state is shared between
		// calculations.
		return new CalcoloDiscriminanteMatriciale();
	}
	
	/**
	 * Ogni modulo di calcolo deve implementare un caricatoreMatrici specifico per il modello.
	 * @return Modulo per il caricamento delle matrici di calcolo di regressione
	 */
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}	
	
	/**
	 * Ogni modulo di calcolo deve implementare metodo in grado di quali sono i ventili del modello.
	 * @return Modulo in grado di caricare i ventili
	 */
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}
	
	/**
	 * Always selects the classic scorporo. This matches MetodologiaScorporaValoriClassico,
	 * returned below.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}
	
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}
	
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}
	
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
	
}
