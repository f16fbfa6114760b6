package zallavo.IDTE.studi2012.motore.calcolo.normalita;

import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;
import zallavo.IDTE.studi2012.libreria.gerico.GericoConstants;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.v8e1moto.Motore;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public abstract class IndiceNormalitaNE implements IndiceNE, GericoConstants {

	// CAMPI DI INPUT
	// IDENTIFICATIVO INDICE
	protected String codiceIndice;

	// DESCRIZIONE INDICE
	protected String descrizione;

	// OGGETTO CALCOLO
	protected Calcolo calcolo;

	// HASTABLE CAMPI (necessaria per la ricerca dei dati)
	protected Hashtable<String, String> hashcampi;

	/**
     * Status di calcolabilita' del valore copiuto
     */
    enum TipologiaValoreCalcolato {CALCOLABILE, NON_CALCOLABILE, INDETERMINATO};
	
	// CAMPI DI OUTPUT
	// VALORE CALCOLATO
	protected double valoreCalcolato;

	// VALORE NORMALE
	protected double valoreNormale;

	// NUMERO GIORNI
	protected double numGiorni;

	// NUMERO ORE
	protected double numOre;

	// NUMERO ORE NON AZZERATE
	protected double numOreNonAzzerate;

	// CONSUMI
	protected double consumi;

	// MAGGIOR PRESTAZIONE
	protected double maggiorPrest;

	// VALORE DICHIARATO
	protected double valoreDich;
	
	// VALORE RF
	protected double valoreRF;

	// SOGLIA RF
	protected double sogliaRF;

	// CALCOLABILITA' RF calcolabile/non calcolabile
	protected int valoreRFcalcolabile = 0;

	// CAMPI DI SUPPORTO
	// SEGNO POSITIVO
	protected static final int SEGNO_POSITIVO = 0;

	// SEGNO NEGATIVO
	protected static final int SEGNO_NEGATIVO = 1;

	// VALORE CALCOLABILE
	protected static final int CALCOLABILE = 0;

	// VALORE NON CALCOLABILE
	protected static final int NON_CALCOLABILE = 1;

	// INDICE COERENTE
	protected static final int COERENTE = 0;

	// INDICE NON COERENTE
	protected static final int NON_COERENTE = 1;

	// SEGNO
	protected int segno = SEGNO_POSITIVO;

	// CALCOLABILITA'
	protected int calcolabile = CALCOLABILE;

	// COERENZA
	protected int coerente = COERENTE;

	// SOGLIA DI RIFERIMENTO
	protected double sogliaRiferimento;

	// MINIMO SOGLIA VENTILE
	protected double minimoSogliaVentile;

	// MASSIMO SOGLIA VENTILE
	protected double massimoSogliaVentile;

	// SOMMA PARZIALE MAGGIOR RICAVI
	protected double sommaParzialeMaggiorRicavi;

	// MAGGIOR RICAVO
	protected double maggiorRicavo;

	// BEAN MAGGIOR RICAVO
	protected MaggiorRicavo beanMaggiorRicavo;

	// INDICATORE DI PROGRESSIVO
	protected int progressivoIndicatore;

	// COEFFICIENTE MR
	protected double coeffMR = 1;

	// PONDERATORE MESI
	protected double pondMesi;

	// INDICATORE DI RIFERIMENTO
	protected double indRiferimento;

	// CALCOLABILITA' COME REQUISITO PER MR - settato dal costruttore a seconda che l'indice richieda un MR
	protected boolean mRSeCalcolabile;

	// STATO NORMALE IN CASO DI INDICE INDETERMINATO - settato dal costruttore, è true se l'indice è relativo ad una
	// tipologia di attività che richiede l'indice valorizzato alla normalità in caso di indeterminatezza
	protected boolean normaleSeIndeterminato;

	// STATO NORMALE IN CASO DI INDICE NON CALCOLABILE - settato dal costruttore, è true se l'indice è relativo ad una
	// tipologia di attività che richiede l'indice valorizzato alla normalità in caso di non calcolabilità
	protected boolean normaleSeNonCalcolabile;

	// MAPPA CONTENENTE I METADATI RELATIVI AI CALCOLI
	protected HashMap<String, String> mappaMetaDati;
	
	// TIPOLOGIA VALORE CALCOLATO - la tipologia si tutta a INDETERMINATO (per operazioni aritmeticamente indeterminate),
	//NON_CALCOLABILE (per operazioni aritmeticamente non calcolabili), CALCOLABILE (normali)
    protected TipologiaValoreCalcolato tipologiaValoreCalcolato = TipologiaValoreCalcolato.CALCOLABILE;
    
    // TABELLA DELLE DESCRIZIONI di default dei singoli indici
	private static Hashtable<String, String> tabellaDescrizioniDefault = caricaTabellaDescrizioni(); 

	// COSTRUTTORE
	public IndiceNormalitaNE(String codiceIndice, String descrizione, Calcolo calcolo, Hashtable<String, String> hashcampi,
			double sommaParzialeMaggiorRicavi, MaggiorRicavo beanMaggiorRicavo, String formulaCA, String formulaCO,
			String formulaMR, double minimoSogliaVentile, double massimoSogliaVentile, double indRiferimento, double coeffMR,
			double pondMesi, int progressivoIndicatore, boolean mRSeCalcolabile, boolean normaleSeIndeterminato, 
			boolean normaleSeNonCalcolabile, HashMap<String, String> mappaMetaDati) throws ClassNotFoundException,
			Exception {
		this.codiceIndice = codiceIndice;
		this.descrizione = (descrizione != null ? descrizione : tabellaDescrizioniDefault.get(codiceIndice));
		this.calcolo = calcolo;
		this.hashcampi = hashcampi;
		this.sommaParzialeMaggiorRicavi = sommaParzialeMaggiorRicavi;
		this.beanMaggiorRicavo = beanMaggiorRicavo;
		this.minimoSogliaVentile = minimoSogliaVentile;
		this.massimoSogliaVentile = massimoSogliaVentile;
		this.coeffMR = coeffMR;
		this.pondMesi = pondMesi;
		this.progressivoIndicatore = progressivoIndicatore;
		this.indRiferimento = indRiferimento;
		this.mRSeCalcolabile = mRSeCalcolabile;
		this.normaleSeIndeterminato = normaleSeIndeterminato;
		this.normaleSeNonCalcolabile = normaleSeNonCalcolabile;
		this.mappaMetaDati = mappaMetaDati;
		// The class is resolved by its runtime name, so formulaCA, formulaCO and formulaMR must
		// name no-argument methods declared in the concrete subclass itself; getDeclaredMethod
		// does not see methods inherited from this class.
		Class c = Class.forName(this.getClass().getName());

		// CALCOLO VALORE - gestione delle eccezioni aritmetiche
		try {
			// Properties are set before the formula runs because the formula reads them; an
			// exception here bypasses the arithmetic handling unless its cause is an
			// ArithmeticException.
			valorizzaProprieta();
			Method mCA = c.getDeclaredMethod(formulaCA);
			// Method.invoke wraps anything the formula throws in an InvocationTargetException,
			// which is why the catch below inspects getCause() rather than the exception itself.
			mCA.invoke(this);

			// IMPOSTA FLAG SEGNO E VALORE CALCOLATO
			impostaFlagSegnoCalcolabilita();

		} catch (Exception ae) {
			//verifica se l'eccezione è di tipo aritmetico
			if (!(ae.getCause() instanceof ArithmeticException)) {
				// Only arithmetic failures raised inside the formula are absorbed; missing
				// methods, access errors and other failures propagate out of the constructor.
				throw ae;
			}
			//setta la tipologia di errore aritmetico opportuna
			if (Double.isNaN(valoreCalcolato)) {
				// The type is read from whatever valoreCalcolato held when the formula threw: NaN
				// marks an indeterminate operation such as 0/0.
				tipologiaValoreCalcolato = TipologiaValoreCalcolato.INDETERMINATO;
			} else if (Double.isInfinite(valoreCalcolato)) {
				// An infinite value, such as x/0 with x not zero, marks the operation as not
				// computable.
				tipologiaValoreCalcolato = TipologiaValoreCalcolato.NON_CALCOLABILE;
			} else {
				// A finite value means the exception came from elsewhere in the formula; the type
				// stays CALCOLABILE but the index is still flagged not computable below.
				tipologiaValoreCalcolato = TipologiaValoreCalcolato.CALCOLABILE;
			}
			// After any arithmetic failure the value is zeroed and the index marked not
			// computable, whatever type was chosen above.
			valoreCalcolato = 0.0;
			calcolabile = NON_CALCOLABILE;
		}

		// CALCOLO LIVELLO DI COERENZA E DERIVATI (MR)

        // se viene verificata una certe problematica matematica per un indice associato a certi tipi di attività
		// reputa l'indice correttamente valorizato e non attiva l'obbligo di MR
        if	((tipologiaValoreCalcolato.equals(TipologiaValoreCalcolato.INDETERMINATO) ||
    		 tipologiaValoreCalcolato.equals(TipologiaValoreCalcolato.NON_CALCOLABILE))
	    	&&	normaleSeNonCalcolabile
	    	&&	normaleSeIndeterminato){
	    	// Only when both flags are set does either arithmetic failure type count as coherent,
	    	// so no MR is required and formulaCO is skipped.
	    	coerente = COERENTE;
	    // se viene verificata l'indeterminazione aritmetica per un indice associato a certi tipi di attività
	    // reputa l'indice correttamente valorizato e non attiva l'obbligo di MR
	    } else if (tipologiaValoreCalcolato.equals(TipologiaValoreCalcolato.INDETERMINATO) &&	this.normaleSeIndeterminato){
	    	// With only normaleSeIndeterminato set, a NaN result is coherent, while an infinite
	    	// one falls through to the checks below.
	    	coerente = COERENTE;
		// calcolo della coerenza
	    } else if (coerenzaCalcolabile()){
			// The coherence formula runs only when the index is computable or MR does not depend
			// on computability; it is expected to set coerente.
			Method mCO = c.getDeclaredMethod(formulaCO);
			mCO.invoke(this);
		} else {
			// A not computable index whose MR depends on computability is taken as not coherent.
			coerente = NON_COERENTE;
		}

		// CALCOLO DEL MR
		if (!this.isCoerente()) {
			// Because a not computable index with mRSeCalcolabile set reaches this point as not
			// coherent, this check stops formulaMR from running on a zeroed value.
			if (coerenzaCalcolabile()){
				Method mMR = c.getDeclaredMethod(formulaMR);
				mMR.invoke(this);
				}
			} 
		}

	/**
	 * Inizializza la tabella con le descrizioni di tutti gli indici di normalita'
	 *
	 * @return Tabella contenente le descrizioni di default
	 */
	private static Hashtable<String, String> caricaTabellaDescrizioni () {
		// Built once when the class loads; the constructor uses it only when no description is
		// passed, and an unknown code then gives a null description.
		final Hashtable<String, String> htMappaturaHashtable = 
			new Hashtable<String, String> ();

		htMappaturaHashtable.put("IncCosDispNE",
				"Incidenza dei costi di disponibilita' dei beni strumentali mobili rispetto al valore storico degli stessi");

		htMappaturaHashtable.put("DuScorteNE", "Durata delle scorte");

		htMappaturaHashtable.put("IncCosGestRicNE",
				"Incidenza dei costi residuali di gestione sui ricavi");

		htMappaturaHashtable.put("RendOraNE", "Rendimento orario");

		htMappaturaHashtable.put(
				"AmmBeniNE",
				"Incidenza degli ammortamenti per beni strumentali mobili rispetto al valore degli stessi");

		htMappaturaHashtable.put("RendGiorNE", "Rendimento giornaliero");

		htMappaturaHashtable.put("RendGiorImprNE", "Rendimento giornaliero");

		htMappaturaHashtable.put("ResaConsumiNE",
				"Resa dei consumi di energia elettrica");

		htMappaturaHashtable.put("IncCosLocFNE",
				"Incidenza dei costi per beni mobili acquisiti in dipendenza di contratti di locazione finanziaria rispetto al valore degli stessi");

		htMappaturaHashtable.put("IncCosLocNFNE",
				"Incidenza dei costi per beni mobili acquisiti in dipendenza di contratti di locazione non finanziaria rispetto al valore storico degli stessi");

		htMappaturaHashtable.put("IncCvProdNE",
				"Incidenza del costo del venduto e del costo per la produzione di servizi sui ricavi");

		htMappaturaHashtable.put("IncCosCarNE",
				"Incidenza del costo per lubrificanti e carburanti al netto dei costi di subvezione");

		htMappaturaHashtable.put("IncOnDivRicNE",
				"Incidenza degli oneri diversi di gestione sui ricavi");

		htMappaturaHashtable.put("IncCnCompNE",
				"Incidenza delle altre componenti negative sui compensi");

		htMappaturaHashtable.put("PercGiorNE",
				"Percorrenza giornaliera per l'attivita' di taxi");

		htMappaturaHashtable.put("ConsumiGiorNE",
				"Consumo giornaliero di carburanti per l'attivita' di taxi");

		htMappaturaHashtable.put("RendOraPrestNE",
				"Rendimento orario e indicatori di performance");

		htMappaturaHashtable.put("UK02UPrestazione01",
				"Progettazione opere pubbliche");
		htMappaturaHashtable.put("UK02UPrestazione02",
				"Progettazione diversa");
		htMappaturaHashtable.put("UK02UPrestazione03",
				"Direzione lavori");
		htMappaturaHashtable.put("UK02UPrestazione04",
				"Calcolo strutturale");
		htMappaturaHashtable
				.put("UK02UPrestazione05", "Studi di fattibilit\u00e0");
		htMappaturaHashtable.put("UK02UPrestazione06",
				"Rilievi topografici");
		htMappaturaHashtable
				.put("UK02UPrestazione07", "Collaudi");
		htMappaturaHashtable.put("UK02UPrestazione08",
				"Perizie di stima");
		htMappaturaHashtable.put("UK02UPrestazione09",
				"Consulenza Tecnica Ufficio");
		htMappaturaHashtable.put("UK02UPrestazione10",
				"Contenzioso e cons. tecnica di parte");
		htMappaturaHashtable.put("UK02UPrestazione11",
				"Arbitrati");
		htMappaturaHashtable.put("UK02UPrestazione12",
				"Attivit\u00e0 di consulenza");
		htMappaturaHashtable.put("UK02UPrestazione13",
				"Fascicolo del fabbricato");
		htMappaturaHashtable.put("UK02UPrestazione14",
				"Redazione piani di sicurezza");
		htMappaturaHashtable
				.put("UK02UPrestazione15",
						"Coordinamento piani di sicurezza");
		htMappaturaHashtable.put("UK02UPrestazione16",
				"Altre attivit\u00e0");

		htMappaturaHashtable
				.put("UK06UPrestazione01", "Contabilit\u00e0 ordinaria");
		htMappaturaHashtable.put("UK06UPrestazione02",
				"Contabilit\u00e0 semplificata");
		htMappaturaHashtable.put("UK06UPrestazione03",
				"Mod.Unico persone fisiche");
		htMappaturaHashtable
				.put("UK06UPrestazione04",
						"Mod.Unico societ\u00e0 di persone ed equiparate");
		htMappaturaHashtable.put("UK06UPrestazione05",
				"Mod.Unico societ\u00e0 di capitali ");
		htMappaturaHashtable.put("UK06UPrestazione06", "Mod.770 ");
		htMappaturaHashtable.put("UK06UPrestazione07", "Mod.IVA");
		htMappaturaHashtable.put("UK06UPrestazione08",
				"Contenzioso tributario");
		htMappaturaHashtable.put("UK06UPrestazione09",
				"Consulenza contabile, fiscale e societaria");
		htMappaturaHashtable.put("UK06UPrestazione10",
				"Redazione bilanci");
		htMappaturaHashtable.put("UK06UPrestazione11",
				"Consulenza aziendale");
		htMappaturaHashtable.put("UK06UPrestazione12",
				"Consulenza per operazioni straordinarie");
		htMappaturaHashtable.put("UK06UPrestazione13",
				"Collegi sindacali");
		htMappaturaHashtable.put("UK06UPrestazione14",
				"Revisione contabile");
		htMappaturaHashtable.put("UK06UPrestazione15",
				"Revisione contabile diversa");
		htMappaturaHashtable.put("UK06UPrestazione16",
				"Incarichi giudiziali");
		htMappaturaHashtable.put("UK06UPrestazione17",
				"Consulenze tecniche di parte");
		htMappaturaHashtable.put("UK06UPrestazione18",
				"Convegni e corsi di formazione");
		htMappaturaHashtable.put("UK06UPrestazione19",
				"Amministrazione del personale");
		htMappaturaHashtable.put("UK06UPrestazione20",
				"Consulenza per i rapporti di lavoro");
		htMappaturaHashtable.put("UK06UPrestazione21",
				"Altre prestazioni");
		htMappaturaHashtable
				.put("UK06UPrestazione22",
						"Contabilit\u00e0 semplificata, consulenza fiscale e societaria");
		htMappaturaHashtable
				.put("UK06UPrestazione23",
						"Contabilit\u00e0 ordinaria, consulenza fiscale e societaria");
		htMappaturaHashtable
				.put("UK06UPrestazione24",
						"Contabilit\u00e0 semplificata, consulenza fiscale, societaria e del lavoro");
		htMappaturaHashtable
				.put("UK06UPrestazione25",
						"Contabilit\u00e0 ordinaria, consulenza fiscale, societaria e del lavoro");
		htMappaturaHashtable
				.put("UK06UPrestazione26",
						"Contabilit\u00e0 ordinaria, bilancio e dichiarazioni");
		htMappaturaHashtable
				.put("UK06UPrestazione27",
						"Contabilit\u00e0 semplificata e dichiarazioni");
		htMappaturaHashtable
				.put("UK06UPrestazione28",
						"Consulenza contabile, bilancio e dichiarazioni");
		htMappaturaHashtable.put("UK06UPrestazione29",
				"Assistenza e consulenza del lavoro");

		htMappaturaHashtable.put("UK17UPrestazione01", "Progettazione");
		htMappaturaHashtable.put("UK17UPrestazione02",
				"Direzione lavori");
		htMappaturaHashtable.put("UK17UPrestazione03",
				"Misure e contabilit\u00e0");
		htMappaturaHashtable.put("UK17UPrestazione04", "Collaudi");
		htMappaturaHashtable.put("UK17UPrestazione05",
				"Rilievi topografici ed elaborati grafici");
		htMappaturaHashtable.put("UK17UPrestazione06",
				"Altri rilievi e restituzioni grafiche");
		htMappaturaHashtable.put("UK17UPrestazione07",
				"Perizie assicurative");
		htMappaturaHashtable.put("UK17UPrestazione08",
				"Consulenza tecnica d'ufficio");
		htMappaturaHashtable.put("UK17UPrestazione09",
				"Altre perizie");
		htMappaturaHashtable.put("UK17UPrestazione10",
				"Contenzioso/arbitrati");
		htMappaturaHashtable.put("UK17UPrestazione11",
				"Amministrazione e gestione di beni");
		htMappaturaHashtable.put("UK17UPrestazione12",
				"Consulenze e certificazioni");
		htMappaturaHashtable.put("UK17UPrestazione13",
				"Altre attivit\u00e0");

		htMappaturaHashtable.put("PerformanceNE",
				"Rendimento orario e  indicatori di performance");
		
		htMappaturaHashtable.put("IncCosGestValProdNE",
		"Incidenza dei costi residuali di gestione sul valore della produzione");
		
		htMappaturaHashtable.put("CostoCarbNE",	"Costo del carburante al litro");
		
		htMappaturaHashtable.put("CostoBenzNE",
				"Costo per litro di benzina o gasolio consumato durante il periodo di imposta");
		
		htMappaturaHashtable.put("VbsNE", "Assenza del valore dei beni strumentali");
		
		return htMappaturaHashtable;
	}
	
	
	
	// ********* GETTER *********

	// COERENZA
	public boolean isCoerente() {
		// Returns true only when the coherence flag equals COERENTE, the default until a formula
		// or the constructor changes it.
		if (coerente == COERENTE)
			// reputa l'indice a fini di calcolo MR coerente se la coerenza è verificata
			return true;
		else
			return false;
	}

	// CALCOLABILITA'
	public boolean isCalcolabile() {
		if (calcolabile == CALCOLABILE)
			return true;
		else
			return false;
	}
	
	// SEGNO
	public boolean isNegativo() {
		if (segno == SEGNO_NEGATIVO)
			return true;
		else
			return false;
	}

	// DESCRIZIONE
	public String getDescrizione() {
		return descrizione;
	}

	// MAGGIOR RICAVO
	public double getMaggiorRicavo() {
		return maggiorRicavo;
	}

	//imposta il flag del segno e valore calcolabilita'
	protected void impostaFlagSegnoCalcolabilita() {
		// NaN and infinite results are zeroed and marked not computable here, the same outcome as
		// the arithmetic exception path in the constructor.
		if (!Double.isNaN(valoreCalcolato) && !Double.isInfinite(valoreCalcolato)) {
			// A negative finite value sets the sign flag; a zero or positive value leaves it
			// unchanged, and it starts positive.
			if (valoreCalcolato < 0) {
				segno = SEGNO_NEGATIVO;
			} 
		} else {
			valoreCalcolato = 0.0;
			calcolabile = NON_CALCOLABILE;
		}

	}

	/**
	 * Genera una duplicata di una tabella Hashtable
	 *
	 * @param hashSorgente
	 * @return hashDuplicato
	 */
	private Hashtable<String, String> duplicaHashtable(final Hashtable<String,String> hashSorgente) {
		// Hashtable.clone copies the table but not its keys and values; for String entries this is
		// enough to change the copy without touching the source.
		@SuppressWarnings("unchecked")
		Hashtable<String, String> hashDuplicato = 
			(Hashtable<String, String>)hashSorgente.clone();
		return hashDuplicato;
	}

	// attiva il calcolo dei dati con i dati forniti in input
	private void attivaCalcolo(String codiceStudio, final Hashtable<String, String> campi)
	throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException,
	InstantiationException, IllegalAccessException, InvocationTargetException{

		// The class name is built as the adreg package plus "Calcolo" plus the study code; for
		// example a CodiceStudio of "X" gives
		// zallavo.IDTE.studi2012.motore.calcolo.adreg.CalcoloX. It must have a public constructor
		// taking a Hashtable.
		StringBuffer sbClasseCalcolo = new StringBuffer("zallavo.IDTE.studi2012.motore.calcolo.adreg");
        sbClasseCalcolo.append(".Calcolo");
        sbClasseCalcolo.append(campi.get("CodiceStudio"));
        Class c = Class.forName(sbClasseCalcolo.toString());
        Constructor co = c.getConstructor(new Class[]{Hashtable.class});
        // The instance is not kept; the caller reads its results from the table passed in, so the
        // constructor is expected to write its outputs into that table.
        Calcolo calcolo = (Calcolo)co.newInstance(new Object[]{campi});
	}



	// ripristino dei dati dichiarati
	protected Hashtable ripristinaValoriDichiarati(final Hashtable h) {

		// Keys are read from the copy and the source table is left as it is, so every
		// recalculation finds the declared values again.
		Hashtable h1 = duplicaHashtable(h);

		Enumeration chiavi = h1.keys();
		// recupero del valore dichiarato
		while (chiavi.hasMoreElements()) {
			String appo = (String) chiavi.nextElement();
			// A key starting with "J" holds the declared value of the field named by the rest of
			// the key; for example "J123" is copied onto "123". The "J" key is removed from the
			// copy only.
			if (appo.startsWith("J")){
				h1.put(appo.substring(1), h.get(appo));
				h1.remove(appo);
			}
		}
		return h1;
	}



	// metodo per ricalcolare l'indice in regressione, modificando un determinato valore in Input
	protected double ricalcolaConIncrementoRegressione(String codeCampoIncremento,double incremento)
	throws SecurityException, IllegalArgumentException, ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {

		// This changes the index's own field table, so the increment remains in hashcampi after
		// the recalculation.
		hashcampi.put(codeCampoIncremento, String.valueOf(incremento));


		// The recalculation works on a copy holding the declared values; hashcampi keeps its "J"
		// entries.
		Hashtable<String, String> hashCampiDuplicata = ripristinaValoriDichiarati(hashcampi);

		// creazione oggetto Calcolo
		attivaCalcolo(hashCampiDuplicata.get("CodiceStudio"), hashCampiDuplicata);



		// recupero del nuovo KGRIST
		return Double.parseDouble((String) hashCampiDuplicata.get("KGRIST"));


	}


	// calcolo vettori probabilita'
	protected Vector<Double> calcolaProbabilitaAppartenenzaCluster() throws Exception{

		Vector<Double> probabilita = null;
		String codiceStudio = calcolo.getCodiceStudio();;
		CalcoloDiscriminante moduloCalcoloDiscriminante = calcolo.getModuloCalcoloDiscriminante();
		CaricatoreMatrici moduloCaricatoreMatriciRegressione = calcolo.getModuloCaricatoreMatriciRegressione();
		// creazione motore
		Motore m = new Motore(codiceStudio, calcolo.getCodiceRegione(), moduloCalcoloDiscriminante,
				moduloCaricatoreMatriciRegressione );

		// The number of clusters is the number of homogeneous group descriptions for the study.
		m.setNumCluster(calcolo.getDescrizioniGruppiOmogenei().length);

		// Studies with a double accounting section use the professional matrices when the income
		// type is 2; all others load the standard matrices.
		if(CodiciStudio.CodiciStudioService.hasDoppioQuadroContabile(codiceStudio) && calcolo.tipoReddito == 2)
			m.caricaMatriciProf();
		else
			m.caricaMatrici();

		// The discriminant vector must be set after the matrices are loaded and before the
		// analysis runs.
		m.setVettoreDiscriminante(calcolo.getValoriCalcolatiAnalisiDiscriminante());

		// calcolo vettori probabilita'
		probabilita = m.calcolaAnalisiDiscriminante();

		return probabilita;

	}


	// azzeramento handmade di tutti gli attributi di output dell'indice
	public void azzeraIndice() {

		calcolabile = CALCOLABILE ;
		coerente = COERENTE ;
		segno = SEGNO_POSITIVO ;
		valoreCalcolato = 0.0;
		valoreNormale = 0.0;
		numGiorni = 0.0;
		numOre = 0.0;
		// coeffMR is reset to 0 here, not to its field default of 1, so a later MR computed with
		// it gives 0.
		coeffMR = 0.0;
		sogliaRiferimento = 0.0;
		maggiorRicavo = 0.0;
		valoreRF = 0.0;
		sogliaRF = 0.0;
	}

	// getter specifici
	// CODICE INDICE
	public String getCodiceIndice() {
		return codiceIndice;
	}

	// VALORE CALCOLATO
	public double getValoreCalcolato() {
		return valoreCalcolato;
	}

	// VALORE NORMALE
	public double getValoreNormale() {
		return valoreNormale;
	}

	// NUMERO GIORNI
	public double getNumGiorni() {
		return numGiorni;
	}

	// NUMERO ORE
	public double getNumOre() {
		return numOre;
	}

	// NUMERO ORE NON AZZERATE
	public double getNumOreNonAzzerate() {
		return numOreNonAzzerate;
	}

	// CONSUMI
	public double getConsumi() {
		return consumi;
	}

	// COEFF MR
	public double getCoeff() {
		return coeffMR;
	}

	// INDICATORE RIFERIMENTO
	public double getIndRiferimento() {
		return indRiferimento;
	}

	// SOGLIA RIFERIMENTO
	public double getSogliaRiferimento() {
		return sogliaRiferimento;
	}

	// valorizzazione proprieta' indice
	public abstract void valorizzaProprieta() throws Exception;

	// MAGGIOR PRESTAZIONI
	public double getMaggiorPrest() {
		return maggiorPrest;
	}

	// VALORE DICHIARATO
	public double getValoreDich() {
		return valoreDich;
	}

	// MASSIMO SOGLIA VENTILE
	public double getMassimoSogliaVentile() {
		return massimoSogliaVentile;
	}

	//controlla se il calcolo deve tener conto della verifica di calcolabilita' dell'indice (per MR)
	protected boolean coerenzaCalcolabile(){
		// The index counts as not computable for coherence only when MR requires computability and
		// the index was flagged not computable.
		if (mRSeCalcolabile && !this.isCalcolabile() )
			return false;
		else
			return true;
	}
	// VALORE RF
	public double getValoreRF() {
		return valoreRF;
	}
	// SOGLIA RF
	public double getSogliaRF() {
		return sogliaRF;
	}
	// RF CALCOLABILE
	public boolean isRFCalcolabile() {
		// valoreRFcalcolabile starts at CALCOLABILE and is never changed in this class, so this
		// returns true unless a subclass sets it.
		if (valoreRFcalcolabile == CALCOLABILE)
			return true;
		else
			return false;

	}
	
}
