package zallavo.IDTE.studi2012.motore.controller;

import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;
import zallavo.IDTE.studi2012.libreria.gerico.GericoConstants;
import zallavo.IDTE.studi2012.libreria.gerico.UtilityGerico;
import zallavo.IDTE.studi2012.libreria.io.SettaggiSviluppo;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.libreria.xml.io.log.LogsManager;
import zallavo.IDTE.studi2012.libreria.xml.log.TipologiaCalcoloType;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.correttivi.CorrettivoAutomatico;
import zallavo.IDTE.studi2012.motore.common.fsm.FSMMotoreCalcolo;
import zallavo.IDTE.studi2012.motore.common.fsm.StatoMotoreCalcolo;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

/** Controller principale del Motore
 */
public class MotoreCtrl implements GericoConstants
{
	/*-----------------------------------------------------------
	---------------------------- MEMBRI -------------------------
	-----------------------------------------------------------*/
    
    NormalitaCtrl normalitaCtrl = null;
	//dati Modello, chiave e valore
	private Hashtable hashCampi;

	/*-----------------------------------------------------------
	------------------------ COSTRUTTORI ------------------------
	-----------------------------------------------------------*/

	public MotoreCtrl(Hashtable hashCampi)
	{
		//registra la Hash
		this.hashCampi = hashCampi;
	}

	/*-----------------------------------------------------------
	------------------------ ALTRI METODI -----------------------
	-----------------------------------------------------------*/

    /* Agisce come FrontController */
	public Calcolo calcola() throws Exception
	{
		/*----------Attiva Calcolo--------------------
		 *---------interno impostato e decodificato--
		 *--------in base al Codice studio-----------
		 */
		//estrae codice studio
		String codiceStudio = (String)hashCampi.get("CodiceStudio");

        /* attiva Calcolo per verifica congruita' (interno) */
		Calcolo calcoloCongruita = attivaCalcolo(codiceStudio);

        /* attiva Normalita' */
		calcoloCongruita = attivaNormalita(codiceStudio, calcoloCongruita, false);
		
		/* salva peso calcolato dal motore */
		calcoloCongruita = salvaPesoSSN(calcoloCongruita);
		
		/* salva fattore correttivo calcolato dal motore */
		calcoloCongruita = salvaFattoreCorrettivo(calcoloCongruita);
		
        /* verifica se correttivo deve essere applicato
         * e lo applica se necessario */
        CorrettivoAutomatico correttivo = new CorrettivoAutomatico(hashCampi, calcoloCongruita);
        // The corrective must run before determinaCongruita, because the congruity test reads
        // KNRIST from hashCampi as it stands at that moment.
        if( correttivo.isDaApplicare() )
            correttivo.applicaCorrettivoAutomatico();
        
		/* determina Congruita' */
		boolean flagCongruo = determinaCongruita(calcoloCongruita);
        
		/* mette flag per la stampa della sezione congruita'/incongruita' */
		hashCampi.put("KFCONG", flagCongruo ?
		              String.valueOf(0) : String.valueOf(1));

        /* scrive Log */
        log(calcoloCongruita, hashCampi);
		
		return calcoloCongruita;
	}
    
    /**
     * Reuses an existing calculation and forces the recalculation flag; the log uses that
     * calculation's own position rather than hashCampi.
     */
    public Calcolo ricalcolaNormalita(String codiceStudio, Calcolo calcoloCongruita) throws Exception
    {
        // If the normality switch "n" is off, this returns the input unchanged and only the log
        // runs.
        Calcolo calcolo = null;
        
        /* attiva Normalita sul calcolo esistente */
        calcolo = attivaNormalita(codiceStudio, calcoloCongruita, true);
        
        /* scrive Log */
        log(calcolo, calcolo.getPosizione());
        
        return calcolo;
    }
	
    public Calcolo calcolaCongruita(String codiceStudio) throws Exception
    {
        return attivaCalcolo(codiceStudio);
    }
    
	private Calcolo salvaPesoSSN(Calcolo calcoloCongruita) throws Exception 
	{
		/* se variabile presente e diversa da -1 */
		if (calcoloCongruita.getPosizione().containsKey("KNPSSN") )
		{
			// -1 means no weight was computed, so the field in hashCampi keeps its previous value.
			double peso_ssn = calcoloCongruita.getDoubleValue("KNPSSN");
			if( peso_ssn != new Double("-1").doubleValue() )
			{
				/* salva */
				hashCampi.put("KNPSSN", MetodiUtili.trasformaComeDaSpecifica(11,calcoloCongruita.getDoubleValue("KNPSSN"),5));
			}
		}

		return calcoloCongruita;
	}

    /**
     * Salva i fattori correttivi calcolati dalla procedura (KNFCDI e KNFCNO).
     * 
     * @param calcoloCongruita
     * @return Il calcolo con i fattori correttivi
     * @throws Exception 
     */
	private Calcolo salvaFattoreCorrettivo(Calcolo calcoloCongruita) throws Exception 
	{
        String codiceStudio = calcoloCongruita.getCodiceStudio();
        boolean salvare = true;
        
		// For study UK23U with income type "2" the corrective factors are not saved; a null
		// TipRedd would throw here.
		if (codiceStudio.equalsIgnoreCase("UK23U"))
        {
        	String tipoReddito = calcoloCongruita.getStringValue("TipRedd");
            salvare = !tipoReddito.equals("2");
        }

        /* se variabile presente e diversa da -1 */
        if (CodiciStudio.CodiciStudioService.isStudioFattoreCorrettivo2010(codiceStudio)
            && salvare)
        {
            double fc = calcoloCongruita.getDoubleValue("KNFCDI");
            // Each factor is saved on its own, so KNFCDI can be written while KNFCNO stays
            // unchanged, or the other way round.
            if (fc != new Double("-1").doubleValue())
            {
                /* salva */
                hashCampi.put("KNFCDI", MetodiUtili.trasformaComeDaSpecifica(11,
                                                                             fc,
                                                                             5));
            }
            double fc_new = calcoloCongruita.getDoubleValue("KNFCNO");
            if( fc_new != new Double("-1").doubleValue())
            {
                /* salva */
                hashCampi.put("KNFCNO", MetodiUtili.trasformaComeDaSpecifica(11,
                                                                             fc_new,
                                                                             5));
            }
        }
		return calcoloCongruita;
	}
    
    private boolean caricaRicaviNormalita(Calcolo calcolo,
                                          double maggiorRicavoTotale)
    {
        // Both estimated and minimum revenue are raised by the same total extra revenue, e.g.
        // estimate 100000, minimum 90000, extra 5000 give 105000 and 95000.
        double ricavoStimato = calcolo.getRicavoStimato() + maggiorRicavoTotale;
        double ricavoMinimo = calcolo.getRicavoMinimo() + maggiorRicavoTotale;
        double ricavoSoglia = 0;
        
		/* in ogni caso il ricavo stimato sara' uguale a ricavo maggiore */
		ricavoSoglia = ricavoStimato;
		/* TODO toglierne uno ?? soglia di punto o azzeramento ??? */

        hashCampi.put("KNRIST", String.valueOf(ricavoStimato));
        // Stored as plain Double.toString text; determinaCongruita later parses KNRIST back with
        // new Double.
        hashCampi.put("KNRIMI", String.valueOf(ricavoMinimo));

        // The flag is set again just below; true is only an initial value.
        boolean flagCongruo = true;
        
        /* congruo se il ricavo dichiarato raggiunge la soglia */
		flagCongruo = (calcolo.getRicavoDichiarato() >= ricavoSoglia);

		/* salva in posizioni speciali dati maggior ricavo, ricavi e iva
		 * di normalita e flag congruita/incongruita' */
		hashCampi.put("KFCONG", flagCongruo ?
			      			    String.valueOf(0) : String.valueOf(1));

		/* aliquota media */
		double aliquotaMedia = calcolo.getAliquotaMedia();

		/* valori */
		double ricDic = calcolo.getRicavoDichiarato();
		// A negative difference means the declared revenue already exceeds the threshold; the VAT
		// below clamps it to 0.
		double ricMinDov = ricavoMinimo - ricDic;
		double ricPunDov = ricavoSoglia - ricDic;

		/* iva dovuta sul maggior ricavo con soglia di punto */
		double ivaDovutaPun = Math.max(Math.round( ricPunDov * aliquotaMedia / 100 ), 0.0);
		
		/* iva dovuta sul maggior ricavo con soglia di rischio
		 * (solo se arrotondato e' diverso da zero) */
		double ivaDovutaMin = 0;
		// VAT on the minimum threshold, rounded to a whole unit and never negative: a gap of 10000
		// at rate 20 gives 2000, a gap of -500 gives 0.
		ivaDovutaMin = Math.max(Math.round( ricMinDov * aliquotaMedia / 100 ), 0.0);
		
		// String.valueOf on a double keeps a decimal, so 2000 is stored as "2000.0".
		hashCampi.put("KIRIMI", String.valueOf(ivaDovutaMin));
		hashCampi.put("KIRIST", String.valueOf(ivaDovutaPun));
		
		/* informazioni per il prospetto riepilogo */
		/* se esiste copia dalla hashCampi le vecchie info riepilogo */
		if(calcolo.getPosizione().get("KNMACV")!=null)
            hashCampi.put("KNMACV", calcolo.getPosizione().get("KNMACV"));

		if(calcolo.getPosizione().get("KRMACV")!=null)
            hashCampi.put("KRMACV", calcolo.getPosizione().get("KRMACV"));

		if(calcolo.getPosizione().get("KNNUCV")!=null)
            hashCampi.put("KNNUCV", calcolo.getPosizione().get("KNNUCV"));

		if(calcolo.getPosizione().get("KRNUCV")!=null)
            hashCampi.put("KRNUCV", calcolo.getPosizione().get("KRNUCV"));

		if(calcolo.getPosizione().get("KNCARB")!= null)
            hashCampi.put("KNCARB", calcolo.getPosizione().get("KNCARB"));

		if(calcolo.getPosizione().get("KNNADD")!= null)
            hashCampi.put("KNNADD", calcolo.getPosizione().get("KNNADD"));

		if(calcolo.getPosizione().get("KRCARB")!= null)
            hashCampi.put("KRCARB", calcolo.getPosizione().get("KRCARB"));
        
        return flagCongruo;
    }
    
	/* attiva Calcolo interno in base al codice studio */
	private Calcolo attivaCalcolo(String codiceStudio) throws Exception
	{
		Calcolo calcolo =  null;
		// The class name is this package plus "Calcolo" plus the study code, so every study needs
		// a matching class with a public constructor taking a Hashtable.
		StringBuffer sbClasseCalcolo =  new StringBuffer ("zallavo.IDTE.studi2012.motore.calcolo.adreg");

		/* crea classe */
		sbClasseCalcolo.append(".Calcolo");
		// A null code yields "Calcolonull" and fails in Class.forName with ClassNotFoundException.
		sbClasseCalcolo.append(codiceStudio);

		/* carica Classe specifica dello studio (se gia' non caricata dal Loader) */
		Class classeCalcolo = Class.forName(sbClasseCalcolo.toString());

		/* ottiene un costruttore e lo istanzia passandogli i dati della hashtable */
		Constructor costruttore		= classeCalcolo.getConstructor(new Class[]{Hashtable.class});
		// The new calculation shares hashCampi by reference, so later puts here are visible to it.
		calcolo  					= (Calcolo)costruttore.newInstance(new Object[]{this.hashCampi});

		return calcolo;
	}

	private boolean determinaCongruita(Calcolo calcolo)
	{
		// Requires KNRIST to have been written earlier, by the normality step; with "n" off and no
		// KNRIST present, new Double(null) throws.
		double ricavoStimatoCongruitaNormalita = new Double( (String)hashCampi.get("KNRIST") ).doubleValue();
		double ricavoDichiarato = calcolo.getRicavoDichiarato();

		// Equality counts as congruent, matching the >= test in caricaRicaviNormalita.
		if( ricavoStimatoCongruitaNormalita <= ricavoDichiarato )
		{
			return true;
		}

		return false;
	}

	private Calcolo attivaNormalita(String codiceStudio, Calcolo calcoloCongruita, boolean isRicalcolo) throws Exception
	{
		/* attiva normalita (interno) */
		if( SettaggiSviluppo.getEsito("n") )
		{
			// Throws NumberFormatException if ModelloDichiarazione is missing or not numeric, but
			// only when the "n" switch is on.
			int modello = Integer.parseInt((String) hashCampi.get("ModelloDichiarazione"));
			int tipoReddito = UtilityGerico.modelloDichiarazioneToTipologiaReddito(modello);
            calcolaNormalita(calcoloCongruita, tipoReddito, codiceStudio, isRicalcolo);
		} // end if

		return calcoloCongruita;
	}
    
    private void calcolaNormalita(Calcolo calcoloCongruita, int tipoReddito, String codiceStudio, boolean isRicalcolo) throws Exception 
    {
        // Kept in a field because log reads its index names; log throws NullPointerException if
        // normality never ran.
        normalitaCtrl = new NormalitaCtrl(calcoloCongruita);
        double maggiorRicavoTotale = normalitaCtrl.calcolaNormalita(codiceStudio, tipoReddito, isRicalcolo);
        
        /* salva in posizioni speciali dati maggior ricavo, ricavi e iva di normalita
         * e flag congruita/incongruita', oltre a quelle di frontend presenti nella
         * hashTable */
        calcoloCongruita.setMaggiorRicavoTotale(maggiorRicavoTotale);
        // The return value is ignored: calcola computes the flag again from hashCampi after the
        // corrective.
        caricaRicaviNormalita(calcoloCongruita, maggiorRicavoTotale);
    }

	/*-----------------------------------------------------------
	---------------- SETTERS CHE DELEGANO L'FSM -----------------
	-----------------------------------------------------------*/

	public void setStatoCalcolo(StatoMotoreCalcolo p_stato)
	{
		// The state lives in the shared singleton, so it affects every controller instance and not
		// just this one.
		FSMMotoreCalcolo.getIstance().cambiaStatoCalcolo(p_stato);
	}
    
    private void log(Calcolo p_Calcolo, Hashtable par_hashCampi)
	{
        //log attivo solo se abilitato nei settaggi
        if( !SettaggiSviluppo.getEsito("lx") )
        {
            return;
        }

        //estrae codice studio
		String codiceStudio = (String)par_hashCampi.get("CodiceStudio");

		//istanza Log Manager
		LogsManager logMgr = LogsManager.getInstance(1);
		// The log is created afresh on every call before the calculation block is added and
		// written.
		logMgr.createLog(1, SystemPath.FILE_TRACELOG_XML);

		//prepara parametro descrizione tipologica di calcolo
		TipologiaCalcoloType tipologiaCalcolo = null;

		//vede stato in cui si trova la FSM e imposta il valore
		if ( FSMMotoreCalcolo.getIstance().getStatoCalcolo().compareTo(StatoMotoreCalcolo.CALCOLO)==0 )
		{
            // compareTo returning 0 is equality on the enum constant; other states leave
            // tipologiaCalcolo null.
            tipologiaCalcolo = TipologiaCalcoloType.DEFAULT;
		}
		else if( FSMMotoreCalcolo.getIstance().getStatoCalcolo().compareTo(StatoMotoreCalcolo.SIMULAZIONE_RICAVI)==0 )
		{
            tipologiaCalcolo = TipologiaCalcoloType.CALCOLO_RICAVI_SIMULATI;
		}
		else if( FSMMotoreCalcolo.getIstance().getStatoCalcolo().compareTo(StatoMotoreCalcolo.RICALCOLO_NE) == 0 )
		{
            tipologiaCalcolo = TipologiaCalcoloType.RICALCOLO_NE;
		}

		//prepara parametri di vettori per tabella stringhe e valori indici normalita'
		String[] nomiIndiciNormalita                = null;
		// Coherence index names are looked up by study code and are null if the table has no entry
		// for it.
		String[] nomiIndiciCoerenza                 = null;
        //nomi indici normalita fornito da NormalitaCtrl
        nomiIndiciNormalita = normalitaCtrl.getNomiIndiciNormalita();
        /* ottiene e inserisce vettori per tabella indici coerenza e valori,
        * recuperando la tabella result set contenente questi dati */
        nomiIndiciCoerenza = (String[])p_Calcolo.getTabellaIndicatoriEconomici().get(codiceStudio);

		//prepara parametri di vettore per tabella stringhe e valori previsioni coerenze
		Vector vAD = p_Calcolo.getValoriCalcolatiAnalisiDiscriminante();
		// Both vectors are passed to the logger as they are, without checks.
		Vector vReg= p_Calcolo.getValoriCalcolatiRegressione();

		//prepara parametri di stringhe per tabella stringhe e valori del maggior ricavo
		//e del ricavo dichiarato in congruita/incongruita
		String maggiorRicavoTotale	= Double.toString(p_Calcolo.getMaggiorRicavoTotale());
		String ricavoDichiarato		= Double.toString(p_Calcolo.getRicavoDichiarato());

		//prepara parametri di vettori per cluster
		String[] cluster = p_Calcolo.getValoriProbabilitaCluster();

		//prepara tutti i dati per il log chiamando l'aggiunta del BLOCCO_CALCOLO
		logMgr.logCalcolo(SystemPath.FILE_TRACELOG_XML, par_hashCampi, tipologiaCalcolo,
						  nomiIndiciNormalita, nomiIndiciCoerenza,	vAD, vReg, maggiorRicavoTotale,
						  ricavoDichiarato, cluster);

		//LOGGA
		logMgr.writeLog(SystemPath.FILE_TRACELOG_XML);
	}
}
