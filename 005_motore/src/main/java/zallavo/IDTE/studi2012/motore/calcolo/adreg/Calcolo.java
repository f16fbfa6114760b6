/*
 * Runs a sector-study estimate over one taxpayer position, a Hashtable of field codes that is both
 * the input and the place where results are written back. The constructor picks one of two
 * pipelines: run for most declaration models and runProf for models 01, 04 and 08. Each pipeline
 * builds a Motore from subclass-supplied modules, feeds it the discriminant and regression
 * vectors, and applies study-specific discounts. It then stores the estimated revenue, VAT and
 * congruity codes and builds the coherence indicators by reflection. The many helpers read
 * repeated local-unit frames by appending a two-digit index to a field code, and derive
 * territorial clusters, provincial minima and municipal differentials from resource files. The
 * province, region and territoriality lookup tables are static, shared by every instance and
 * loaded lazily on first use.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;
import zallavo.IDTE.studi2012.libreria.gerico.GericoConstants;
import zallavo.IDTE.studi2012.libreria.gerico.UtilityGerico;
import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.libreria.risorse.corrispondenza.CorrispondenzaRisorseStudio;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.coerenza.DuScorte;
import zallavo.IDTE.studi2012.motore.calcolo.coerenza.Indice;
import zallavo.IDTE.studi2012.motore.calcolo.coerenza.IndiceNice;
import zallavo.IDTE.studi2012.motore.calcolo.coerenza.MappaturaCoerenza;
import zallavo.IDTE.studi2012.motore.calcolo.correttivi.CalcoloConRiduzione;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceConApplicabilita;
import zallavo.IDTE.studi2012.motore.calcolo.minimiCircondariali.MinimoCircondariale;
import zallavo.IDTE.studi2012.motore.calcolo.normalita.IndiceNE;
import zallavo.IDTE.studi2012.motore.calcolo.normalita.IndiceNormalitaNE;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.GestisciNaN;
import zallavo.IDTE.studi2012.motore.common.fsm.FSMMotoreCalcolo;
import zallavo.IDTE.studi2012.motore.common.fsm.StatoMotoreCalcolo;
import zallavo.IDTE.studi2012.motore.modelEntity.CalcoloSet;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;
import zallavo.IDTE.studi2012.v8e1moto.Esito;
import zallavo.IDTE.studi2012.v8e1moto.Motore;
import zallavo.IDTE.studi2012.v8e1moto.VettoreException;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminanteException;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import v8e1moto.MatriceException;

/**
 * Subclasses supply the calculation modules and the tipologia di scorporo. The whole calculation
 * runs inside this class's constructor, so every abstract method and override it reaches is called
 * before the subclass's own field initializers and constructor body have run. Overrides must
 * therefore not depend on subclass fields.
 */
public abstract class Calcolo implements ICalcolo, IEsito, GericoConstants {

	/**
	 * Lock held by getProvincia and getRegione while they lazily create and fill the static
	 * htProvincia and htRegione tables.
	 */
	protected static Object mutex = new Object();

	/**
	 * Filled by salvaCampiAggi before the aggi values are split off, read by getDoubleValueAggi,
	 * and written back into the position by ricopriCampiAggi. It stays null when no save step ran.
	 */
	private Hashtable valoriCampiSenzaAggi = null;

	/**
	 * Set by the constructor when the declaration model is 01, 04 or 08, the case that runs
	 * runProf instead of run.
	 */
	public boolean quadroG = false;

	/**
	 * Read from the TipRedd key when present, otherwise left at 0. scontiVK21URicavi and
	 * hasTerritorialitaPonderata branch on the values 1 and 2.
	 */
	public int tipoReddito = 0;

	// condizioni usate da confrontaCampoUnitaLocali

	static final int UGUALE = 0;
	static final int MAGGIORE = 1;
	static final int MAGGIORE_UGUALE = 2;
	static final int MINORE = 3;
	static final int MINORE_UGUALE = 4;

	// dati comuni a tutte le imprese

	static final int A01 = 1;
	static final int A02 = 2;
	static final int A03 = 3;
	static final int A04 = 4;
	static final int A06 = 6;
	static final int A07 = 7;
	static final int A08 = 8;
	static final int A09 = 9;

	/**
	 * Field-code table shared with callers. Readers expect String values (or Double, for
	 * getDoubleValue), and every setValueInGericoModel call writes its result here as text.
	 */
	protected Hashtable posizione;

	/**
	 * Last cluster found by getClustersTerritorialiProvinciali. The other getClustersTerritoriali
	 * methods use a local variable of the same name and leave this field alone.
	 */
	protected int clusterGen;

	// Tabella Hash caricata in applicaIndicatoriEconomici: nella key e' mantenuto il codice studio mentre
	// nel suo value associato sono elencati gli indicatori di coerenza da visualizzare per quel codice studio.
	private Hashtable<String, String[]> tabellaIndicatoriEconomici = new Hashtable<String, String[]>();

	/**
	 * These result fields stay NaN until run or runProf copies the final figures into them at the
	 * end of the calculation.
	 */
	private double ricavoDichiarato = Double.NaN;
	private double ricavoStimato = Double.NaN;
	private double ricavoMinimo = Double.NaN;
	private double aliquotaMedia = Double.NaN;
	/**
	 * True when the computed average VAT rate was replaced by the default rate because it was too
	 * high, negative, NaN or infinite.
	 */
	private boolean ivaForzata;
	private double ivaRicavoStimato = Double.NaN;
	private double ivaRicavoMinimo = Double.NaN;

	/**
	 * Set by run or runProf. It is true exactly when the rounded declared revenue is at least the
	 * clamped expected revenue.
	 */
	private boolean flagCongruo;

	/**
	 * Six-character cluster probability strings built by trasformaProbComeSpecifica and copied
	 * into the KP0001... codes.
	 */
	private String[] probabilita;

	//GRUPPO TERRITORIALE PER TERRITORIALITA PONDERATA - EX SAS
	private Vector territorialita = new Vector();
	/**
	 * addTerr appends to this vector and to territorialita together, so the description at index i
	 * belongs to the value at index i.
	 */
	private Vector descrizioniTerritorialita = new Vector();

	public double[] clustersTerritoriali = null;
	/**
	 * Overwritten by every call to getClustersTerritoriali or getClustersTerritorialiProvinciali,
	 * so it reflects only the latest call.
	 */
	public double[] clustersTerritorialiPerVentili = null;


	/**
	 * Up to three lists of weighted territoriality values. addPondTerr(model, i) uses slot i - 1,
	 * so i runs from 1 to 3.
	 */
	private Vector[] ponderazioneTerritoriale = new Vector[3];

	//GRUPPO TERRITORIALE PER REGRESSIONI - EX SAS. MANTENUTO PER FINALITA' DI TRACE.
	private Vector regressione = new Vector();
	private Vector descrizioniRegressione = new Vector();
	/**
	 * Numeric copies of the regression and discriminant vectors, taken before the trace label is
	 * inserted at index 0.
	 */
	private Vector valoriCalcolatiRegressione;
	private Vector valoriCalcolatiAnalisiDiscriminante;
	/**
	 * Built by applicaIndicatoriEconomici, with one instance per indicator listed for the study.
	 */
	private Indice[] indici;
	/**
	 * Starts true and is turned false by salvaIndicatoriEconomici as soon as one indicator reports
	 * coerente() equal to 1. Nothing here sets it back to true.
	 */
	private boolean studioCoerente = true;

	private String fieldMessaggioAggi = new String();

	private String fieldMessaggioRicavi = new String();

	protected int terrCoerenza;

	protected int[] arrayClusterTerr = null;

	//Calcolo di riduzione
	private CalcoloConRiduzione calcoloConRiduzione = null;

	/**
	 * Caches shared across all instances and studies. Each key starts with the resource file name,
	 * which keeps entries from different files apart in one table.
	 */
	private static Hashtable htRegione = null;
	private static Hashtable htProvincia = null;
	private static Hashtable htTerritorialitaComunale = new Hashtable();
	private static Hashtable htTerritorialitaProvinciale = new Hashtable();
	private static Hashtable htTerritorialitaRegionale = new Hashtable();

	/**
	 * Values for the tipo argument of getClusterTerritoriale: 0 looks up the municipality, 1 the
	 * province of a cadastral code, 2 a province code given directly, and 3 the region via the
	 * province.
	 */
	protected final int TERR_COMUNALE = 0;
	protected final int TERR_PROVINCIALE = 1;
	protected final int TERR_PROVINCIALE_2 = 2;
	protected final int TERR_REGIONALE = 3;

	private double maggiorRicavoTotale;

	/**
	 * Starts as an empty array in the constructor; addIndiceNormalitaNE grows it by one slot per
	 * call.
	 */
	private IndiceNE[] indiciNormalitaNE;


	//Presenza o meno di valori speciali come Double.NaN o Double.POSITIVE_INFINITY
	private boolean presenzaNaN = false;
	
	/**
	 * Default returned by getCodiceRegione and passed to Motore when a subclass does not override
	 * that method.
	 */
	public static final String CODICE_REGIONE_NON_PREVISTO = "";
	
	/**
	 * Created only when the study code is not in the formatted-resources list; otherwise it stays
	 * null, and getCorrispondenzaRisorseStudio returns that null.
	 */
	private CorrispondenzaRisorseStudio mCorrispondenzaRisorseStudio;

	/**
	 * @return the presenzaNaN
	 */
	public boolean isPresenzaNaN() {
		// Set only by run, from the regression vector; runProf leaves it false.
		return presenzaNaN;
	}

	/**
	 * Returns the live table, so changes made by the caller affect this instance.
	 */
	public Hashtable getTabellaIndicatoriEconomici() {
		return tabellaIndicatoriEconomici;
	}

	/**
	 * Runs the full calculation at construction time. For models 01, 04 and 08 it calls runProf.
	 * Otherwise, when classic scorporo applies, aggi revenue is positive and aggi are calculable,
	 * it saves the fields, scales the A–F frame values by one minus the scorporo coefficient,
	 * runs, and restores the saved values. Every other case runs directly. A missing
	 * ModelloDichiarazione key makes the equals call throw.
	 */
	public Calcolo(Hashtable posizione) throws Exception {

		this.posizione = posizione;
		this.indiciNormalitaNE = new IndiceNE[0];


		// getTipoReddito parses the text as a double and truncates it, so "1" and "1.0" both give
		// 1.
		if (posizione.get("TipRedd") != null)
			this.tipoReddito = getTipoReddito();

		String modelloDichiarazione = (String) posizione.get("ModelloDichiarazione");

		String codiceStudio = (String) posizione.get("CodiceStudio");

		if (!CodiciStudio.CodiciStudioService.ricercaCodStudio(codiceStudio, CodiciStudio.CODICI_STUDIO_RISORSE_FORMATTATE)) {
			mCorrispondenzaRisorseStudio = new CorrispondenzaRisorseStudio(codiceStudio, modelloDichiarazione);
		}		

		if (modelloDichiarazione.equals("01") || modelloDichiarazione.equals("04") || modelloDichiarazione.equals("08")) {
			quadroG = true;
			this.runProf();
		} else {
			// The order matters here. salvaCampiAggi must take its copy before
			// scorporaValoriQuadroAF changes the position, and ricopriCampiAggi must follow run so
			// that the restored values are the ones saved here. Example: a coefficient of 0.2
			// makes the scaling factor 0.8.
			if ((this.getTipologiaScorporo().equals(TipologiaScorporo.SCORPORO_CLASSICO)) && (CalcoliUtili.getRicaviAggi(posizione) > 0) && this.aggiCalcolabili() ) {
				this.salvaCampiAggi();
				double coeff_sc = this.calcolaCoefficente(posizione);
				this.scorporaValoriQuadroAF(1.0 - coeff_sc);
				this.run();
				this.ricopriCampiAggi();
			} else {
				this.run();
			}
		}
	}

	/**
	 * Returns 1 or 0 as a flag for the population condition named by parametro. It reads the
	 * population file once per local-unit frame (once when there are none) and matches lines by
	 * the frame's B00101 code or the anagraphic CodiceCatastale. The UK06U, TK19U and
	 * SK30U_VAR12–14 tests return 0 as soon as a matching line reaches their threshold. The
	 * TK10U_VAR42–45 tests check the largest matching population after all frames. Any other
	 * parametro returns 1.
	 */
	public double LeggiPopTk(String nomeFile, String parametro) throws IOException, Exception {
		String CodCat = new String("");
		String nomeRisorsa;
		int numeroAbitantiMax = -1;
		int numeroQuadri = getNumeroQuadriMultipli();
		if (numeroQuadri == 0) {
			numeroQuadri = 1;
		}
		BufferedReader bin;
		LettoreRisorse input;
		int i;
		for (i = 0; i < numeroQuadri; i++) {
			input = new LettoreRisorse();
			nomeRisorsa = SystemPath.GERICO_DATI + nomeFile;
			// The resource is reopened for each frame because the loop below reads it to the end
			// and closes it.
			bin = input.leggiFileDaJar(nomeRisorsa);
			CodCat = getStringValueQuadroMultiplo("B00101", i);
			// A frame without a municipality code falls back to the anagraphic code. A missing
			// value becomes empty, which matches only lines whose code is also empty.
			if (CodCat == null || CodCat.trim().equalsIgnoreCase("")) {
				CodCat = getStringValue("CodiceCatastale");
			}
			if (CodCat == null) {
				CodCat = "";
			}
			String comune = new String("");
			String provincia = new String("");
			int numeroAbitanti = 0;
			String codiceCatastale = new String("");

			// Each line is comune*provincia*abitanti with an optional fourth token, the cadastral
			// code. A line with fewer than three tokens makes nextToken throw, and a non-integer
			// population makes parseInt throw.
			String riga = bin.readLine();
			while (riga != null) {
				StringTokenizer strTok = new StringTokenizer(riga, "*");

				comune = strTok.nextToken().trim();
				provincia = strTok.nextToken().trim();
				numeroAbitanti = Integer.parseInt(strTok.nextToken().trim());

				if (strTok.hasMoreTokens()) {
					codiceCatastale = strTok.nextToken().trim();
				}

				if (CodCat.equalsIgnoreCase(codiceCatastale)) {
					if (parametro.equalsIgnoreCase("UK06U")) {
						if (numeroAbitanti >= 50000) { 
							return 0;
						}
					} else if (parametro.equalsIgnoreCase("TK19U")) {
						if (numeroAbitanti >= 500) {
							return 0;
						}
					} else if (parametro.equalsIgnoreCase("SK30U_VAR12")) {
						if (numeroAbitanti >= 1000) {
							return 0;
						}
					} else if (parametro.equalsIgnoreCase("SK30U_VAR13")) {
						if (numeroAbitanti >= 5000) {
							return 0;
						}
					} else if (parametro.equalsIgnoreCase("SK30U_VAR14")) {
						if (numeroAbitanti >= 10000) {
							return 0;
						}
					}
					if (numeroAbitanti > numeroAbitantiMax) {
						numeroAbitantiMax = numeroAbitanti;
					}
				}
				riga = bin.readLine();
			}
			bin.close();
		}
		// Example: for TK10U_VAR43, a largest population of 3000 lies in 1001..4999 and returns 1,
		// while 5000 returns 0. With no matching line the maximum stays -1, so VAR42–44 return 0
		// and VAR45 returns 1.
		if (parametro.equalsIgnoreCase("TK10U_VAR42")) {
			if ((numeroAbitantiMax < 5001) || (numeroAbitantiMax >= 10000)) {
				return 0;
			}
		}
		if (parametro.equalsIgnoreCase("TK10U_VAR43")) {
			if ((numeroAbitantiMax < 1001) || (numeroAbitantiMax >= 5000)) {
				return 0;
			}
		}
		if (parametro.equalsIgnoreCase("TK10U_VAR44")) {
			if ((numeroAbitantiMax < 501) || (numeroAbitantiMax >= 1000)) {
				return 0;
			}
		}
		if (parametro.equalsIgnoreCase("TK10U_VAR45")) {
			if (numeroAbitantiMax >= 500) {
				return 0;
			}
		}
		return 1;
	}

	// da chiamare con il file della popolazione
	public double leggiPopTk(String nomeFile) throws IOException, Exception {
		// Same scan as LeggiPopTk, but returns the largest population among lines whose code
		// matches any frame, or -1 when nothing matches.
		String CodCat = new String("");
		String nomeRisorsa;
		int numeroAbitantiMax = -1;
		int numeroQuadri = getNumeroQuadriMultipli();
		if (numeroQuadri == 0) {
			numeroQuadri = 1;
		}
		BufferedReader bin;
		LettoreRisorse input;
		int i;
		for (i = 0; i < numeroQuadri; i++) {
			input = new LettoreRisorse();
			nomeRisorsa = SystemPath.GERICO_DATI + nomeFile;
			bin = input.leggiFileDaJar(nomeRisorsa);
			CodCat = getStringValueQuadroMultiplo("B00101", i);
			if (CodCat == null || CodCat.trim().equalsIgnoreCase("")) {
				CodCat = getStringValue("CodiceCatastale");
			}
			if (CodCat == null) {
				CodCat = "";
			}
			String comune = new String("");
			String provincia = new String("");
			int numeroAbitanti = 0;
			String codiceCatastale = new String("");

			String riga = bin.readLine();
			while (riga != null) {
				StringTokenizer strTok = new StringTokenizer(riga, "*");

				comune = strTok.nextToken().trim();
				provincia = strTok.nextToken().trim();
				numeroAbitanti = Integer.parseInt(strTok.nextToken().trim());

				if (strTok.hasMoreTokens()) {
					codiceCatastale = strTok.nextToken().trim();
				}

				if (CodCat.equalsIgnoreCase(codiceCatastale)) {
					if (numeroAbitanti > numeroAbitantiMax) {
						numeroAbitantiMax = numeroAbitanti;
					}
				}

				riga = bin.readLine();

			}
			bin.close();
		}
		return numeroAbitantiMax;
	}// FINE LEGGIPOPTK

	// percentuale di valori solo per i codici
	// CAMPA001
	public double calcolaValoriPercentualiDiUnCodice(String campoDa, String campoA, double codice) throws Exception {
		// Sums the 02 values of every row in the range whose 01 value equals codice. Example:
		// campoDa "A001" and campoA "A003" check A00101, A00201 and A00301; each one that equals
		// codice adds A00102, A00202 or A00302. Every built field must be present in the position,
		// or getDoubleValue throws.
		double risultato = 0;
		double appoggio;
		String codiceCostruito = "";
		int i, fine, inizio;
		// Characters 1..3 of campoDa and campoA give the row range, and character 0 gives the
		// frame letter reused for every built code.
		Integer in = new Integer(campoDa.substring(1, 4));
		Integer fi = new Integer(campoA.substring(1, 4));
		String quadro = campoDa.substring(0, 1);
		inizio = in.intValue();
		fine = fi.intValue();

		for (i = inizio; i <= fine; i++) {
			// The padding gives a three-digit row: 5 becomes "005" and 12 becomes "012". For rows
			// above 99 the last branch overrides the others.
			if (i < 10) {
				codiceCostruito = quadro + "00" + i + "01";
			}
			if ((i > 9)) {
				codiceCostruito = quadro + "0" + i + "01";
			}
			if ((i > 99)) {
				codiceCostruito = quadro + i + "01";
			}
			appoggio = this.getDoubleValue(codiceCostruito);
			if (appoggio == codice) {
				if (i < 10) {
					risultato += this.getDoubleValue(quadro + "00" + i + "02");
				}
				if ((i > 9)) {
					risultato += this.getDoubleValue(quadro + "0" + i + "02");
				}
				if ((i > 99)) {
					risultato += this.getDoubleValue(quadro + i + "02");
				}
			}
		}

		return risultato;
	}

	/**
	 * Each line is key*value*value...; the first token becomes the province key and the rest are
	 * kept as strings in order. A later line with the same key replaces the earlier one.
	 */
	public Hashtable leggiMinimiProv(String nomeFile) throws Exception {
		Hashtable ht = new Hashtable();
		Vector righeFile = CalcoloSet.leggi(nomeFile);

		for (int i = 0; i < righeFile.size(); i++) {
			String riga = (String) righeFile.get(i);
			StringTokenizer strTok = new StringTokenizer(riga, "*");
			String chiaveProvincia = strTok.nextToken();
			Vector minimiProvinciali = new Vector();
			while (strTok.hasMoreTokens()) {
				minimiProvinciali.add(strTok.nextElement());
			}
			ht.put(chiaveProvincia, minimiProvinciali);
		}

		return ht;

	}

	/**
	 * Returns one MinimoCircondariale per local-unit frame. The slot holds null when the frame has
	 * none of campiObbligatori filled or its municipality is not in the file. The file's first
	 * line names the setter for each numeric column after two leading tokens, and the class is
	 * chosen by study code. Each matching line fills an instance through reflection.
	 */
	protected Vector<MinimoCircondariale> getVettoreMinimiCircondariali(String campoComuneQB, String[] campiObbligatori, boolean anagrafico) throws ClassNotFoundException,
			SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException, Exception {
		MinimoCircondariale minimo = null;
		Vector<String> righeFile = new Vector<String>();
		double coeff;

		String codiceStudio = getCodiceStudio().toLowerCase();

		StringBuilder sbFilePath = new StringBuilder();
		sbFilePath.append(SystemPath.GERICO_DATI);
		sbFilePath.append(codiceStudio);
		sbFilePath.append(SystemPath.FILE_SEPARATOR_JAR);
		sbFilePath.append(codiceStudio);
		sbFilePath.append("minimicircondariali.txt");

		righeFile = CalcoloSet.leggi(sbFilePath.toString());

		Vector<String> campiPrimaRiga = new Vector<String>();

		// The first two header tokens stand above the cadastral code and circondario columns, so
		// the remaining names line up with the numeric columns by position.
		StringTokenizer stFile = new StringTokenizer(righeFile.get(0), "*");
		stFile.nextToken();
		stFile.nextToken();

		while (stFile.hasMoreTokens()) {
			campiPrimaRiga.add(stFile.nextToken());
		}

		String nomeAttributo;
		String nomeMetodo;
		Method metodo;
		Vector<MinimoCircondariale> vettoreMinimi = new Vector<MinimoCircondariale>();
		StringBuffer sbClassName = new StringBuffer("zallavo.IDTE.studi2012.motore.calcolo.minimiCircondariali");
		sbClassName.append(".MinimoCircondariale");
		sbClassName.append(this.getCodiceStudio().toUpperCase());

		// The class name is the package plus MinimoCircondariale plus the upper-case study code. A
		// study without such a class makes forName throw ClassNotFoundException.
		Class c = Class.forName(sbClassName.toString());
		int i = 0;
		while (i < getNumeroQuadriMultipli()) {
			minimo = null;
			boolean compilato = false;
			for (int j = 0; j < campiObbligatori.length; j++) {
				// A field counts as filled when it is non-blank and not "0" or "0.0". A missing
				// field is treated as "0.0".
				String valore = this.getStringValueQuadroMultiplo(campiObbligatori[j], i) == null ? "0.0" : this.getStringValueQuadroMultiplo(campiObbligatori[j], i).trim();
				if (valore.equals("0.0")) {
					valore = "0";
				}
				if (!valore.trim().equals("") && !valore.equals("0")) {
					compilato = true;
				}
			}
			if (compilato) {
				for (String riga : righeFile) {
					StringTokenizer st = new StringTokenizer(riga, "*");
					String codCat = st.nextToken();
					if (codCat.equals(this.getStringValueQuadroMultiplo(campoComuneQB, i))) {
						String circondario = st.nextToken();
						Constructor co = c.getConstructor();
						minimo = (MinimoCircondariale) co.newInstance();
						minimo.setCircondario(circondario);
						int count = 0;
						while (st.hasMoreTokens()) {
							coeff = 0.0;
							coeff = Double.parseDouble(st.nextToken());
							nomeAttributo = campiPrimaRiga.get(count);
							// Header names map to setters with the first letter upper-case and the
							// rest lower-case, so "COEFFA" becomes setCoeffa, which must take a
							// double.
							nomeAttributo = nomeAttributo.substring(0, 1).toUpperCase() + nomeAttributo.substring(1).toLowerCase();
							nomeMetodo = "set" + nomeAttributo;
							metodo = c.getDeclaredMethod(nomeMetodo, double.class);
							metodo.invoke(minimo, coeff);
							count++;
						}
						break;
					}
				}
			}
			// The entry is added even when null, so the vector holds exactly one entry per frame
			// and index i matches frame i.
			vettoreMinimi.add(minimo);
			i++;
		}
		// The vector can be empty only when there are no frames at all. In that case, if
		// anagrafico is set, the single entry comes from the anagraphic CodiceCatastale.
		if (anagrafico && vettoreMinimi.size() == 0 && vettoreMinimi.size() == 0) {
			vettoreMinimi.add(this.getMinimoCircondariale("CodiceCatastale"));
		}
		return vettoreMinimi;
	}

	/**
	 * Single-field version of the lookup above. It finds the line whose first token equals the
	 * value of campoComune and returns a filled instance, or null when no line matches.
	 * getStringValue throws when campoComune is missing.
	 */
	protected MinimoCircondariale getMinimoCircondariale(String campoComune) throws ClassNotFoundException, SecurityException, NoSuchMethodException, IllegalArgumentException,
			InstantiationException, IllegalAccessException, InvocationTargetException, Exception {
		MinimoCircondariale minimo = null;
		Vector<String> righeFile = new Vector<String>();
		double coeff;

		String codiceStudio = getCodiceStudio().toLowerCase();

		StringBuilder sbFilePath = new StringBuilder();
		sbFilePath.append(SystemPath.GERICO_DATI);
		sbFilePath.append(codiceStudio);
		sbFilePath.append(SystemPath.FILE_SEPARATOR_JAR);
		sbFilePath.append(codiceStudio);
		sbFilePath.append("minimicircondariali.txt");

		righeFile = CalcoloSet.leggi(sbFilePath.toString());

		Vector<String> campiPrimaRiga = new Vector<String>();

		StringTokenizer stFile = new StringTokenizer(righeFile.get(0), "*");
		stFile.nextToken();
		stFile.nextToken();

		while (stFile.hasMoreTokens()) {
			campiPrimaRiga.add(stFile.nextToken());
		}

		String nomeAttributo;
		String nomeMetodo;
		Method metodo;

		StringBuffer sbClassName = new StringBuffer("zallavo.IDTE.studi2012.motore.calcolo.minimiCircondariali");
		sbClassName.append(".MinimoCircondariale");
		sbClassName.append(this.getCodiceStudio().toUpperCase());

		Class c = Class.forName(sbClassName.toString());

		for (String riga : righeFile) {
			StringTokenizer st = new StringTokenizer(riga, "*");
			String codCat = st.nextToken();
			if (codCat.equals(this.getStringValue(campoComune))) {
				String circondario = st.nextToken();
				Constructor co = c.getConstructor();
				minimo = (MinimoCircondariale) co.newInstance();
				minimo.setCircondario(circondario);
				int count = 0;
				while (st.hasMoreTokens()) {
					coeff = 0.0;
					coeff = Double.parseDouble(st.nextToken());
					nomeAttributo = campiPrimaRiga.get(count);
					nomeAttributo = nomeAttributo.substring(0, 1).toUpperCase() + nomeAttributo.substring(1).toLowerCase();
					nomeMetodo = "set" + nomeAttributo;
					metodo = c.getDeclaredMethod(nomeMetodo, double.class);
					metodo.invoke(minimo, coeff);
					count++;
				}
				break;
			}
		}

		return minimo;
	}

	// CAMPA071
	public double getSommaUnitaLocaliTerritoriale(String file, String campo, int ter1, int ter2) throws IOException {
		// Uses B00101 as the municipality field of each frame.
		return this.getSommaUnitaLocaliTerritoriale(file, "B00101", campo, ter1, ter2);
	}

	/**
	 * Sums campo over the frames whose municipality falls in cluster ter1 or ter2 of the given
	 * file, looked up at municipal level. With no frames it returns 0. The single-frame branch
	 * performs the same test as the loop.
	 */
	protected double getSommaUnitaLocaliTerritoriale(String file, String codiceComuneQM, String campo, int ter1, int ter2) throws IOException {
		double somma = 0;
		int app = 0;
		int i;
		int numQuadriEsistenti = this.getNumeroQuadriMultipli();
		if (numQuadriEsistenti == 0) {
			return 0;
		} else if (numQuadriEsistenti == 1) {
			app = this.getClusterTerritoriale(file, this.getStringValueQuadroMultiplo(codiceComuneQM, 0), 0);

			if ((app == ter1) || (app == ter2)) {
				return this.getDoubleValueQuadroMultiplo(campo, 0);
			} else {
				return 0;
			}
		} else if (numQuadriEsistenti > 1) {
			int cluster;
			for (i = 0; i < numQuadriEsistenti; i++) {
				cluster = this.getClusterTerritoriale(file, this.getStringValueQuadroMultiplo(codiceComuneQM, i), 0);
				if ((cluster == ter1) || (cluster == ter2)) {
					somma = somma + this.getDoubleValueQuadroMultiplo(campo, i);
				}
			}
			return somma;
		} else
			return somma;

	}

	/**
	 * Returns the share of filled frames that fall in clusters ter1 and ter2. Example: cluster
	 * counts [2,1,1] with ter1 = 1 and ter2 = 3 give (2 + 1) / 4 = 0.75. Clusters are numbered
	 * from 1, so ter1 and ter2 must lie within the array length.
	 */
	public double getLocaliTerritorConCluster(String file, String[] campo, int ter1, int ter2) throws IOException, Exception {
		double[] cluTerr = this.getClustersTerritoriali(file, campo, false, false);

		double unitaPar1 = cluTerr[ter1 - 1];
		double unitaPar2 = cluTerr[ter2 - 1];
		double numTotale;

		try {
			numTotale = this.getUnitaLocaliCompilate(campo);
			// Double division by zero gives NaN or infinity rather than an exception, so with no
			// filled frames the catch is not reached.
			return (unitaPar1 + unitaPar2) / numTotale;
		} catch (Exception e) {

			return 0;
		}

	}

	/**
	 * Like getSommaUnitaLocaliTerritoriale, but a frame is counted only when its controllo value
	 * is positive.
	 */
	public double getSommaCondizionataUnitaLocaliTerritoriale(String file, String codiceComuneQM, String campo, String controllo, int ter1, int ter2) throws Exception {
		double somma = 0;
		int i;
		int numQuadriEsistenti = this.getNumeroQuadriMultipli();
		int cluster;
		for (i = 0; i < numQuadriEsistenti; i++) {
			if (this.getDoubleValueQuadroMultiplo(controllo, i) > 0) {

				cluster = this.getClusterTerritoriale(file, this.getStringValueQuadroMultiplo(codiceComuneQM, i), 0);
				if ((cluster == ter1) || (cluster == ter2)) {
					somma = somma + this.getDoubleValueQuadroMultiplo(campo, i);
				}
			}

		}
		return somma;
	}

	// CAMPA072
	public int getNumeroQMComuniSpecifici(String[] comuni, String campoComune) {
		// Counts pairs of frame and listed municipality that match, ignoring case. A municipality
		// listed twice counts twice for each matching frame.
		int somma = 0;
		for (int i = 0; i < this.getNumeroQuadriMultipli(); i++) {
			for (int j = 0; j < comuni.length; j++) {
				String comuneJesimo = comuni[j];
				if (this.getStringValueQuadroMultiplo(campoComune, i).equalsIgnoreCase(comuneJesimo)) {
					somma++;
				}
			}
		}
		return somma;

	}

	// CAMPA073
	public int getNumeroQMComuniSpecificiEsclusi(String file, String campoComune, String[] codiciCatastali, int tipoTer, int clusterRichiesto) throws Exception {
		// Counts frames whose municipality is not in codiciCatastali and whose cluster, at the
		// level given by tipoTer, equals clusterRichiesto.
		int somma = 0;
		int i;
		int nQm = this.getNumeroQuadriMultipli();
		String comune = "";
		boolean comuneLista = false;
		for (i = 0; i < nQm; i++) {

			comune = this.getStringValueQuadroMultiplo(campoComune, i);
			comuneLista = false;
			for (int k = 0; k < codiciCatastali.length; k++) {
				if (comune.equalsIgnoreCase(codiciCatastali[k])) {
					comuneLista = true;
					break;
				}
			}
			if (!comuneLista) {
				if (this.getClusterTerritoriale(file, comune, tipoTer) == clusterRichiesto) {
					somma++;
				}
			}
		}

		return somma;
	}

	// tipoTer: "comunale", "provinciale" o "regionale"
	public int getClusterAnagrafico(String file, String tipoTer) throws Exception {
		// Maps the text level to the tipo codes 0, 1 and 3. An unknown level, or a code with no
		// cluster (-1), returns 0.
		int cluster = -1;
		if (tipoTer.equalsIgnoreCase("comunale")) {
			cluster = getClusterTerritoriale(file, getStringValue("CodiceCatastale"), 0);
		}
		if (tipoTer.equalsIgnoreCase("provinciale")) {
			cluster = getClusterTerritoriale(file, getStringValue("CodiceCatastale"), 1);
		}
		if (tipoTer.equalsIgnoreCase("regionale")) {
			cluster = getClusterTerritoriale(file, getStringValue("CodiceCatastale"), 3);
		}
		if (cluster == -1) {
			return 0;
		} else {
			return cluster;
		}
	}

	/**
	 * Defaults the per-frame municipality field to B00101.
	 */
	protected int getCluster(String file, String[] campi, boolean anagrafica, boolean provincia, int ter1, int ter2) throws Exception {
		return this.getCluster(file, "B00101", campi, anagrafica, provincia, ter1, ter2);
	}

	// anagrafica consente di controllare solo il quadro anagrafico se non ci
	// sono unita locali
	protected int getCluster(String file, String codiceComuneQM, String[] campi, boolean anagrafica, boolean provincia, int ter1, int ter2) throws Exception {
		// Returns a single cluster for the frames that have any of campi filled, or 0 when none
		// can be fixed. With no filled frames it falls back to the anagraphic code if anagrafica
		// is set. With one filled frame it returns that frame's cluster. With several, it returns
		// the first frame's cluster when all agree, or when every frame lies in ter1 or ter2.
		// Example: clusters 2 and 3 with ter1 = 2 and ter2 = 3 return 2, while clusters 2 and 4
		// return 0.
		int i, j;
		int ret;
		int numQuadriEsistenti = this.getNumeroQuadriMultipli();

		int numQuadriValidi = 0;
		String valore;
		String k;
		Vector indiciQuadriValidi = new Vector();
		int cluster;
		int app;
		// Quanti sono i quadri compilati ? considera solo le unita locali
		// compilate
		for (i = 0; i < numQuadriEsistenti; i++) {
			j = 0;
			for (int l = 0; l < campi.length; l++) {
				k = campi[l];
				// Calling toString on a null value throws, so each field in campi must exist for
				// every frame.
				valore = (this.getStringValueQuadroMultiplo(k, i)).toString();
				if (valore.equals("0.0")) {
					valore = "0";
				}
				if (!valore.trim().equals("") && !valore.equals("0")) {
					j++;
				}
			}
			if (j != 0) {
				numQuadriValidi++;
				// memorizzo i quadri validi
				indiciQuadriValidi.addElement(new Integer(i));
			}
		}

		if (((numQuadriEsistenti == 0) || (numQuadriValidi == 0))) {
			if (anagrafica) {
				if (provincia) {
					// At provincial level a -1 lookup is reported as 0. At municipal level a blank
					// code is checked first instead.
					ret = this.getClusterTerritoriale(file, getStringValue("CodiceCatastale"), TERR_PROVINCIALE);
					if (ret == -1) {
						return 0;// INCOMPLETA
					} else {
						return ret;
					}
				} else {
					if (getStringValue("CodiceCatastale").trim().equals("")) {
						return 0;// INCOMPLETA
					} else {
						return this.getClusterTerritoriale(file, getStringValue("CodiceCatastale"),
								TERR_COMUNALE);
					}
				}
			} else {
				return 0;// INCOMPLETA
			}
		} else if (indiciQuadriValidi.size() == 1) {
			if (provincia) {
				ret = this.getClusterTerritoriale(file,
						this.getStringValueQuadroMultiplo(codiceComuneQM, (Integer) indiciQuadriValidi.elementAt(0)),
						TERR_PROVINCIALE);
				if (ret == -1) {
					return 0;// INCOMPLETA
				} else {
					return ret;
				}
			} else {
				return this.getClusterTerritoriale(file,
						this.getStringValueQuadroMultiplo(codiceComuneQM, (Integer) indiciQuadriValidi.elementAt(0)),
						TERR_COMUNALE);
			}
		} else if (indiciQuadriValidi.size() > 1) {
			app = 0;
			if (provincia) {
				cluster = this.getClusterTerritoriale(file,
						this.getStringValueQuadroMultiplo(codiceComuneQM, (Integer) indiciQuadriValidi.elementAt(0)),
						TERR_PROVINCIALE);
				if (cluster == -1) {
					cluster = 0;
				}
			} else {
				cluster = this.getClusterTerritoriale(file,
						this.getStringValueQuadroMultiplo(codiceComuneQM, (Integer) indiciQuadriValidi.elementAt(0)),
						TERR_COMUNALE);
			}

			for (i = 1; i < numQuadriValidi; i++) {
				if (provincia) {
					app = this.getClusterTerritoriale(file,
							this.getStringValueQuadroMultiplo(codiceComuneQM, (Integer) indiciQuadriValidi.elementAt(i)),
							TERR_PROVINCIALE);
					if (app == -1) {
						app = 0;
					}
				} else {
					app = this.getClusterTerritoriale(file,
							this.getStringValueQuadroMultiplo(codiceComuneQM, (Integer) indiciQuadriValidi.elementAt(i)),
							TERR_COMUNALE);
				}
				// Each frame is compared only with the first one, so the pair rule accepts any mix
				// of ter1 and ter2 as long as the first frame is one of them.
				if ((cluster == app)
						|| ((((app == ter1) || (app == ter2)) && ((cluster == ter1) || (cluster == ter2))))) {
					continue;
				} else {
					return 0;
				}
			}

			return cluster;

		} else {
			return 0;
		}

	}

	protected int getCluster(String file, String[] campi, boolean anagrafica, boolean provincia) throws Exception {
		return this.getCluster(file, "B00101", campi, anagrafica, provincia);
	}

	// cioe' solo una unita locale o quella anagrafica
	// anagrafica consente di controllare solo il quadro anagrafico se non ci
	// sono unita locali
	protected int getCluster(String file, String codiceComuneQM, String[] campi, boolean anagrafica, boolean provincia)
			throws Exception {
		// Stricter variant: several frames give a cluster only when every frame's cluster equals
		// the first one, with no ter1/ter2 pairing.
		int i, j;
		int ret;
		int numQuadriEsistenti = this.getNumeroQuadriMultipli();
		int numQuadriValidi = 0;
		String valore;
		String k;
		Vector indiciQuadriValidi = new Vector();
		int cluster;
		int app;
		// Quanti sono i quadri compilati ?
		for (i = 0; i < numQuadriEsistenti; i++) {
			j = 0;
			for (int l = 0; l < campi.length; l++) {
				k = campi[l];
				valore = (this.getStringValueQuadroMultiplo(k, i)).toString();
				if (valore.equals("0.0")) {
					valore = "0";
				}
				if (!valore.trim().equals("") && !valore.equals("0")) {
					j++;
				}
				if (j != 0) {
					numQuadriValidi++;
					// memorizzo i quadri validi
					indiciQuadriValidi.addElement(new Integer(i));
				}
			}
		}

		if (((numQuadriEsistenti == 0) || (numQuadriValidi == 0))) {
			if (anagrafica) {
				if (provincia) {
					ret = this.getClusterTerritoriale(file, getStringValue("CodiceCatastale"), TERR_PROVINCIALE);
					if (ret == -1) {
						return 0;// INCOMPLETA
					} else {
						return ret;
					}
				} else if (getStringValue("CodiceCatastale").trim().equals("")) {
					return 0;// INCOMPLETA
				} else
					return this.getClusterTerritoriale(file, getStringValue("CodiceCatastale"), TERR_COMUNALE);
			} else
				return 0;// INCOMPLETA
		} else if (indiciQuadriValidi.size() == 1) {
			if (provincia) {
				ret = this.getClusterTerritoriale(file,
						this.getStringValueQuadroMultiplo(codiceComuneQM, (Integer) indiciQuadriValidi.elementAt(0)),
						TERR_PROVINCIALE);
				if (ret == -1) {
					return 0;// INCOMPLETA
				} else {
					return ret;
				}
			} else
				return this.getClusterTerritoriale(file,
						this.getStringValueQuadroMultiplo(codiceComuneQM, (Integer) indiciQuadriValidi.elementAt(0)),
						TERR_COMUNALE);
		} else if (indiciQuadriValidi.size() > 1) {
			app = 0;
			if (provincia) {
				cluster = this.getClusterTerritoriale(file,
						this.getStringValueQuadroMultiplo(codiceComuneQM, (Integer) indiciQuadriValidi.elementAt(0)),
						TERR_PROVINCIALE);
				if (cluster == -1) {
					cluster = 0;
				}
			} else
				cluster = this.getClusterTerritoriale(file,
						this.getStringValueQuadroMultiplo(codiceComuneQM, (Integer) indiciQuadriValidi.elementAt(0)),
						TERR_COMUNALE);

			for (i = 1; i < numQuadriValidi; i++) {
				if (provincia) {
					app = this.getClusterTerritoriale(file,
							this.getStringValueQuadroMultiplo(codiceComuneQM, (Integer) indiciQuadriValidi.elementAt(i)),
							TERR_PROVINCIALE);
					if (app == -1) {
						app = 0;
					}
				} else
					app = this.getClusterTerritoriale(file,
							this.getStringValueQuadroMultiplo(codiceComuneQM, (Integer) indiciQuadriValidi.elementAt(i)),
							TERR_COMUNALE);

				if ((cluster == app)) {
					continue;
				} else
					return 0;
			}

			return cluster;

		} else
			return 0;

	}

	/**
	 * Defaults the municipality field to B00101.
	 */
	protected int getClusterSingolaUnitaLocale(String file, String[] campi, boolean anagrafica, boolean provincia)
			throws Exception {
		return this.getClusterSingolaUnitaLocale(file, "B00101", campi, anagrafica, provincia);
	}

	/**
	 * Cluster of the single frame chosen by multiplo. If none of campi is filled in that frame and
	 * anagrafica is set, the anagraphic code is used. In every other case the frame's own
	 * municipality field is used, even when the frame is empty.
	 */
	public int getClusterSingolaUnitaLocalePerVentili(String file, String comune, String[] campi, int multiplo,
			boolean anagrafica, boolean provincia) throws Exception {
		int j = 0;

		for (int k = 0; k < campi.length; k++) {
			String valore = this.getStringValueQuadroMultiplo(campi[k], multiplo);
			if (valore.equals("0.0")) {
				valore = "0";
			}
			if (!valore.trim().equals("") && !valore.equals("0")) {
				j++;
			}
		}

		if (j == 0 && anagrafica) {
			if (provincia) {
				int ret = this.getClusterTerritoriale(file, getStringValue("CodiceCatastale"), TERR_PROVINCIALE);
				if (ret == -1) {
					return 0;// INCOMPLETA
				} else {
					return ret;
				}
			} else if (getStringValue("CodiceCatastale").trim().equals("")) {
				return 0;// INCOMPLETA
			} else {
				return this.getClusterTerritoriale(file, getStringValue("CodiceCatastale"), TERR_COMUNALE);
			}
		} else {
			if (provincia) {
				int ret = this.getClusterTerritoriale(file, this.getStringValueQuadroMultiplo(comune, multiplo),
						TERR_PROVINCIALE);
				if (ret == -1) {
					return 0;// INCOMPLETA
				} else {
					return ret;
				}
			} else
				return this.getClusterTerritoriale(file, this.getStringValueQuadroMultiplo(comune, multiplo),
						TERR_COMUNALE);
		}
	}

	// anagrafica consente di controllare solo il quadro anagrafico se non ci
	// sono unita locali
	protected int getClusterSingolaUnitaLocale(String file, String codiceComuneQM, String[] campi, boolean anagrafica,
			boolean provincia) throws Exception {
		// Unlike the frame versions, this reads campi and codiceComuneQM as plain position keys,
		// with no frame suffix. getStringValue throws when one of them is missing.
		int j = 0;

		for (int k = 0; k < campi.length; k++) {
			String valore = this.getStringValue(campi[k]).toString();
			if (valore.equals("0.0")) {
				valore = "0";
			}
			if (!valore.trim().equals("") && !valore.equals("0")) {
				j++;
			}
		}
		if (j == 0 && anagrafica) {
			if (provincia) {
				int ret = this.getClusterTerritoriale(file, getStringValue("CodiceCatastale"), TERR_PROVINCIALE);
				if (ret == -1) {
					return 0;// INCOMPLETA
				} else {
					return ret;
				}
			} else if (getStringValue("CodiceCatastale").trim().equals("")) {
				return 0;// INCOMPLETA
			} else {
				return this.getClusterTerritoriale(file, getStringValue("CodiceCatastale"), TERR_COMUNALE);
			}
		} else {
			if (provincia) {
				int ret = this.getClusterTerritoriale(file, getStringValue(codiceComuneQM), TERR_PROVINCIALE);
				if (ret == -1) {
					return 0;// INCOMPLETA
				} else {
					return ret;
				}
			} else
				return this.getClusterTerritoriale(file, getStringValue(codiceComuneQM), TERR_COMUNALE);
		}
	}

	/**
	 * The municipality field defaults to B00101.
	 */
	protected double[] getClustersTerritoriali(String file, String[] campi, boolean anagrafica, boolean provincia)
			throws IOException, Exception {

		return getClustersTerritoriali(file, "B00101", campi, anagrafica, provincia);
	}

	/**
	 * Counts filled frames per provincial cluster, with the array length picked from the resource
	 * file name (five when the name is not listed). A frame counts when its province field is
	 * non-blank and any of campi is non-blank; here "0" counts as filled. If no frame counts and
	 * anagrafica is set, the province of the anagraphic code is used. Example: frames in clusters
	 * 1, 1 and 4 give [2, 0, 0, 1, 0].
	 */
	public double[] getClustersTerritorialiProvinciali(String file, String codiceProvinciaQM, String[] campi,
			boolean anagrafica) throws IOException, Exception {

		boolean unitaLocaliCompilate = false;
		double[] _clustersTerritoriali = new double[5];
		String Provn = "";
		int numQ = 0;
		int v = 0;
		numQ = this.getNumeroQuadriMultipli();
		String valore;
		if (file.equals("abbigl.txt")) {
			_clustersTerritoriali = new double[9];
		} else if (file.equals("ceramica.txt") || file.equals("sm21ter.txt")
				|| file.equals("commreg.txt")) {
			_clustersTerritoriali = new double[6];
		} else if (file.equals("comtr.txt") || file.equals("sd08ter.txt")) {
			_clustersTerritoriali = new double[7];
		} else if (file.equals("gentr.txt") || file.equals("mobili.txt")
				|| file.equals("sd33uter.txt") || file.equals("sg50treg.txt")
				|| file.equals("sgprovtr.txt") || file.equals("traspro.txt")) {
			_clustersTerritoriali = new double[5];
		} else if (file.equals("legno.txt") || file.equals("sd28uter.txt")) {
			_clustersTerritoriali = new double[4];
		} else if (file.equals("sd20uter.txt")) {
			_clustersTerritoriali = new double[8];
		} else if (file.equals("sd32uter.txt")) {
			_clustersTerritoriali = new double[12];
		}

		for (int i = 0; i < numQ; i++) {

			Provn = this.getStringValueQuadroMultiplo(codiceProvinciaQM, i);
			v = 0;
			for (int k = 0; k < campi.length; k++) {
				valore = this.getStringValueQuadroMultiplo(campi[k], i).trim();
				if (!valore.trim().equals(""))
					v++;
			}
			if (!Provn.trim().equals("") && v != 0) {
				unitaLocaliCompilate = true;
				// Tipo 2 uses the province code directly as the key. The cluster is 1-based, so
				// cluster 1 goes to index 0, and a cluster above the array length throws.
				clusterGen = getClusterTerritoriale(file, Provn, TERR_PROVINCIALE_2);
				_clustersTerritoriali[clusterGen - 1] = _clustersTerritoriali[clusterGen - 1] + 1;
			}
		}
		if (!unitaLocaliCompilate) {
			if (anagrafica) {
				Provn = this.getStringValue("CodiceCatastale");
				if (!Provn.trim().equals("")) {
					Provn = getProvincia(Provn);
					clusterGen = getClusterTerritoriale(file, Provn, TERR_PROVINCIALE_2);
					_clustersTerritoriali[clusterGen - 1] = _clustersTerritoriali[clusterGen - 1] + 1;
				}
			}
		}

		// The same array is also kept for the ventile calculations.
		clustersTerritorialiPerVentili = _clustersTerritoriali;

		return _clustersTerritoriali;

	}// FINE GETCLUSTERSTERRITORIALIPROVINCIALI

	// codice= codice catastale equivalente
	public double[] getClustersTerritoriali(String file, String codiceComuneQM, String[] campi, boolean anagrafica,
			boolean provincia) throws IOException, Exception {

		// Counts filled frames per cluster, with the level chosen by flag. provincia takes
		// precedence, then the regional level for commreg.txt and sg50treg.txt, then the municipal
		// level. A frame counts when its municipality field is non-blank and some field of campi
		// is neither blank, "0" nor "0.0". When no frame counts and anagrafica is set, it falls
		// back to the anagraphic code.
		boolean unitaLocaliCompilate = false;
		boolean regionale = false;
		double[] _clustersTerritoriali = new double[5];
		String Comn = "";
		int numQ = 0;
		int clusterGen = 0; // generico cluster territoriale
		int v = 0;
		numQ = this.getNumeroQuadriMultipli();
		String valore;
		if (file.equals("abbigl.txt")) {
			_clustersTerritoriali = new double[9];
		} else if (file.equals("ceramica.txt") || file.equals("sm21ter.txt")
				|| file.equals("commreg.txt")) {
			_clustersTerritoriali = new double[6];
		} else if (file.equals("comtr.txt") || file.equals("sd08ter.txt")) {
			_clustersTerritoriali = new double[7];
		} else if (file.equals("gentr.txt") || file.equals("mobili.txt")
				|| file.equals("sd33uter.txt") || file.equals("sg50treg.txt")
				|| file.equals("sgprovtr.txt") || file.equals("traspro.txt")) {
			_clustersTerritoriali = new double[5];
		} else if (file.equals("legno.txt")) {
			// legno.txt gets 33 slots here, but 4 in the provincial version and 5 in the int
			// version.
			_clustersTerritoriali = new double[33];
		} else if (file.equals("sd28uter.txt")) {
			_clustersTerritoriali = new double[4];
		} else if (file.equals("sd20uter.txt")) {
			_clustersTerritoriali = new double[8];
		} else if (file.equals("sd32uter.txt")) {
			_clustersTerritoriali = new double[12];
		}

		if (file.equalsIgnoreCase("commreg.txt") || file.equalsIgnoreCase("sg50treg.txt")) {
			regionale = true;
		}

		for (int i = 0; i < numQ; i++) {
			Comn = this.getStringValueQuadroMultiplo(codiceComuneQM, i);
			v = 0;
			for (int k = 0; k < campi.length; k++) {
				valore = this.getStringValueQuadroMultiplo(campi[k], i) == null ? "0.0" : this
						.getStringValueQuadroMultiplo(campi[k], i).trim();
				if (valore.equals("0.0")) {
					valore = "0";
				}
				if (!valore.trim().equals("") && !valore.equals("0"))
					v++;
			}
			if (Comn != null && !Comn.trim().equals("") && v != 0) {
				unitaLocaliCompilate = true;
				if (provincia) {
					clusterGen = getClusterTerritoriale(file, Comn, TERR_PROVINCIALE);
				} else if (regionale) {
					clusterGen = getClusterTerritoriale(file, Comn, TERR_REGIONALE);
				} else {
					clusterGen = getClusterTerritoriale(file, Comn, TERR_COMUNALE);
				}
				// Clusters are 1-based here; a cluster of 0 or above the array length would throw.
				_clustersTerritoriali[clusterGen - 1] = _clustersTerritoriali[clusterGen - 1] + 1;
			}
		}
		if (!unitaLocaliCompilate) {
			if (anagrafica) {
				Comn = this.getStringValue("CodiceCatastale");
				if (Comn != null && !Comn.trim().equals("")) {
					if (provincia) {
						clusterGen = getClusterTerritoriale(file, Comn, TERR_PROVINCIALE);
					} else if (regionale) {
						clusterGen = getClusterTerritoriale(file, Comn, TERR_REGIONALE);
					} else {
						clusterGen = getClusterTerritoriale(file, Comn, TERR_COMUNALE);
					}
					_clustersTerritoriali[clusterGen - 1] = _clustersTerritoriali[clusterGen - 1] + 1;
				}
			}
		}

		clustersTerritorialiPerVentili = _clustersTerritoriali;

		return _clustersTerritoriali;

	}

	// codice= codice catastale equivalente
	protected int[] getClustersTerritoriali(String file, String codiceComuneQM, String[] campi, String tipo)
			throws Exception {

		// Integer variant whose arrays are one slot longer. Slot 0 holds the anagraphic cluster,
		// or -1 when the code is blank or the lookup throws, and slot c counts the filled frames
		// in cluster c. Example with the default length 6: frames in clusters 1, 1 and 3 and an
		// anagraphic cluster 2 give [2, 2, 0, 1, 0, 0]. Unlike the double versions, the anagraphic
		// cluster is always recorded, not only as a fallback.
		int[] _clustersTerritoriali = new int[6];
		String Comn = "";
		int numQ = 0;
		int clusterGen = 0; // generico cluster territoriale
		int v = 0;
		numQ = this.getNumeroQuadriMultipli();
		String valore;
		if (file.equals("abbigl.txt")) {
			_clustersTerritoriali = new int[10];
		} else if (file.equals("ceramica.txt") || file.equals("sm21ter.txt")
				|| file.equals("commreg.txt")) {
			_clustersTerritoriali = new int[7];
		} else if (file.equals("comtr.txt") || file.equals("sd08ter.txt")) {
			_clustersTerritoriali = new int[8];
		} else if (file.equals("gentr.txt") || file.equals("mobili.txt")
				|| file.equals("sd33uter.txt") || file.equals("sg50treg.txt")
				|| file.equals("sgprovtr.txt") || file.equals("traspro.txt")) {
			_clustersTerritoriali = new int[6];
		} else if (file.equals("legno.txt") || file.equals("sd28uter.txt")) {
			_clustersTerritoriali = new int[5];
		} else if (file.equals("sd20uter.txt")) {
			_clustersTerritoriali = new int[9];
		} else if (file.equals("sd32uter.txt")) {
			_clustersTerritoriali = new int[13];
		}
		for (int i = 0; i < numQ; i++) {

			Comn = this.getStringValueQuadroMultiplo(codiceComuneQM, i);
			v = 0;
			for (int k = 0; k < campi.length; k++) {
				valore = this.getStringValueQuadroMultiplo(campi[k], i).trim();
				if (valore.equals("0.0")) {
					valore = "0";
				}
				if (!valore.trim().equals("") && !valore.equals("0"))
					v++;
			}
			if (!Comn.trim().equals("") && v != 0) {

				if (tipo.equalsIgnoreCase("provinciale")) {
					clusterGen = getClusterTerritoriale(file, Comn, TERR_PROVINCIALE);
				} else if (tipo.equalsIgnoreCase("regionale")) {
					clusterGen = getClusterTerritoriale(file, Comn, TERR_REGIONALE);
				} else {
					clusterGen = getClusterTerritoriale(file, Comn, TERR_COMUNALE);
				}
				_clustersTerritoriali[clusterGen]++;
			}
		}
		try {
			Comn = this.getStringValue("CodiceCatastale");
			if (!Comn.trim().equals("")) {
				if (tipo.equalsIgnoreCase("provinciale")) {
					clusterGen = getClusterTerritoriale(file, Comn, TERR_PROVINCIALE);
				} else if (tipo.equalsIgnoreCase("regionale")) {
					clusterGen = getClusterTerritoriale(file, Comn, TERR_REGIONALE);
				} else {
					clusterGen = getClusterTerritoriale(file, Comn, TERR_COMUNALE);
				}
				_clustersTerritoriali[0] = clusterGen;
			} else {
				_clustersTerritoriali[0] = -1;
			}
		} catch (Exception e) {
			_clustersTerritoriali[0] = -1;
		}
		return _clustersTerritoriali;

	}// FINE GETCLUSTERSTERRITORIALI()

	// CAMPA074
	public double getSommaUnitaLocali(String codice) throws Exception {
		// A code that is not a plain key is treated as a frame field and summed over every frame;
		// otherwise the single plain value is returned.
		double somma = 0;
		int i;
		int nNumeroQuadri = this.getNumeroQuadriMultipli();

		if (this.appartieneAlQM(codice) == true) {

			for (i = 0; i < nNumeroQuadri; i++) {

				somma = somma + this.getDoubleValueQuadroMultiplo(codice, i);
			}
		} else {
			somma = this.getDoubleValue(codice);

		}

		return somma;

	}

	/**
	 * Builds the frame key by appending the 1-based frame number as two digits. Example: "B00101"
	 * with multiplo 0 reads "B0010101", and with multiplo 9 reads "B0010110". Returns null when
	 * the key is missing.
	 */
	protected String getStringValueQuadroMultiplo(String codice, int multiplo) {
		String valore = null;
		StringBuffer sbCodice = new StringBuffer(codice);

		if (multiplo < 9) {
			sbCodice.append("0");
		}

		sbCodice.append(multiplo + 1);

		valore = (String) posizione.get(sbCodice.toString());

		return valore;
	}

	/**
	 * Uses the same key rule as getStringValueQuadroMultiplo. A missing key or non-numeric text
	 * makes the Double constructor throw.
	 */
	public double getDoubleValueQuadroMultiplo(String codice, int multiplo) {
		double valore = 0;
		StringBuffer sbCodice = new StringBuffer(codice);

		if (multiplo < 9) {
			sbCodice.append("0");
		}

		sbCodice.append(multiplo + 1);
		valore = (new Double((String) posizione.get(sbCodice.toString()))).doubleValue();
		return valore;

	}

	//	Sostituisce il metodo getDoubleValueQuadroMultiplo nelle classi ventile
	public double getDoubleValueQM_ventili(String codice, int multiplo) {
		return getDoubleValueQuadroMultiplo(codice, multiplo);
	}

	// CAMPA076
	public double getSommaCondizionataUnitaLocali(String campo, String condizione) {
		// Adds campo for frames whose condizione is a non-zero number or non-empty text. An empty
		// text fails to parse and is skipped, and "0" adds nothing.
		double somma = 0;
		int i;
		String sVal;
		double dVal;
		int nNumeroQuadri = this.getNumeroQuadriMultipli();

		for (i = 0; i < nNumeroQuadri; i++) {
			sVal = this.getStringValueQuadroMultiplo(condizione, i);
			try {

				dVal = Double.parseDouble(sVal);
				if (dVal != 0.0) {
					somma = somma + this.getDoubleValueQuadroMultiplo(campo, i);
				}
			} catch (NumberFormatException e) {
				if (sVal.length() > 0) {
					somma = somma + this.getDoubleValueQuadroMultiplo(campo, i);
				}
			}
		}

		return somma;

	}

	// CAMPA080
	public double getSommaCondizionataUnitaLocali(String campo, String[] condizione) {
		// Adds campo once per frame when any of the condizione fields is a non-zero number. The
		// break stops a later condition from adding the same frame again. Text that does not parse
		// is ignored.
		double somma = 0;
		int k, i;
		String sVal;
		double dVal;
		int nNumeroQuadri = this.getNumeroQuadriMultipli();

		for (i = 0; i < nNumeroQuadri; i++) {
			for (k = 0; k < condizione.length; k++) {
				sVal = (String) this.getStringValueQuadroMultiplo(condizione[k], i);
				try {
					dVal = Double.parseDouble(sVal);
					if (dVal != 0) {
						somma = somma + this.getDoubleValueQuadroMultiplo(campo, i);
						break;
					}
				} catch (NumberFormatException e) {

				}
			}
		}

		return somma;

	}

	// CAMPA077
	protected double getSommaCondizionataUnitaLocali(String campo, String condizione, String valore) {
		// Adds campo for frames whose condizione text equals valore, ignoring case.
		double somma = 0;
		int i;
		String sVal;
		int nNumeroQuadri = this.getNumeroQuadriMultipli();
		for (i = 0; i < nNumeroQuadri; i++) {
			sVal = (String) this.getStringValueQuadroMultiplo(condizione, i);
			if (sVal.equalsIgnoreCase(valore)) {
				somma = somma + this.getDoubleValueQuadroMultiplo(campo, i);
			}
		}

		return somma;

	}

	// CAMPA078
	public double getMaxUnitaLocali(String codiceMax, String codiceOut) {
		// Returns codiceOut from the frame with the largest codiceMax. Ties go to the later frame
		// because of >=, and frames with negative values never win since max starts at 0; with no
		// frames the result is 0. Example: values 5, 7, 7 pick frame 3.
		double val = 0;
		double max = 0;
		int i;
		double maxTemp = 0;
		int nNumeroQuadri = this.getNumeroQuadriMultipli();

		for (i = 0; i < nNumeroQuadri; i++) {
			maxTemp = this.getDoubleValueQuadroMultiplo(codiceMax, i);
			if (maxTemp >= max) {
				val = this.getDoubleValueQuadroMultiplo(codiceOut, i);
				max = maxTemp;
			}
		}

		return val;

	}

	/**
	 * Same as getMaxUnitaLocali, but ties go to the first frame and max starts at -1. Example:
	 * values 5, 7, 7 pick frame 2. With all zeros, frame 1 is picked rather than the last frame.
	 */
	protected double getMaxUnitaLocaliPrimo(String codiceMax, String codiceOut) {
		double val = 0;
		double max = -1;
		int i;
		double maxTemp = 0;
		int nNumeroQuadri = this.getNumeroQuadriMultipli();

		for (i = 0; i < nNumeroQuadri; i++) {
			maxTemp = this.getDoubleValueQuadroMultiplo(codiceMax, i);
			if (maxTemp > max) {
				val = this.getDoubleValueQuadroMultiplo(codiceOut, i);
				max = maxTemp;
			}
		}

		return val;

	}

	// CAMPA079
	public double getUnitaLocaliCompilate(String[] campi) {
		// Counts frames where any field of campi holds a non-zero number or non-blank text. Only
		// the exact texts "0" and "0.0" count as zero, so "0.00" counts as filled. A missing field
		// makes s.equals throw.
		double num = 0;
		int i, j;
		String k;
		String s;
		int nNumeroQuadri = this.getNumeroQuadriMultipli();
		for (i = 0; i < nNumeroQuadri; i++) {
			j = 0;
			for (int l = 0; l < campi.length; l++) {
				k = campi[l];
				s = (String) this.getStringValueQuadroMultiplo(k, i);
				if (s.equals("0.0")) {
					s = "0";
				}
				try {
					Double.parseDouble(s);
					if (!(s.equals("0"))) {
						j++;
					}
				} catch (NumberFormatException e1) {

					if (!(s.trim().equals(""))) {
						j++;
					}
				}
			}        
			// numero di unita compilate con PiuNotZero
			if (j > 0) {
				num++;
			} 
		}

		return num;
	}

	// B01150
	protected double getUnitaLocaliCompilateAnd(String[] campiObbligatori) {
		// Counts frames where every field of campiObbligatori is positive or has text other than
		// "0.0". A field holding "0" therefore counts as filled, while a missing field makes the
		// double read throw.
		double count = 0;
		double compilati = 0;

		for (int i = 0; i < this.getNumeroQuadriMultipli(); i++) {
			count = 0;
			for (int j = 0; j < campiObbligatori.length; j++) {
				if (this.getDoubleValueQuadroMultiplo(campiObbligatori[j], i) > 0
						|| !"0.0".equals(this.getStringValueQuadroMultiplo(campiObbligatori[j], i))) {
					count++;
				}
			}
			if (count == campiObbligatori.length) {
				compilati++;
			}
		}

		return compilati;
	}

	// CAMPA081
	protected boolean controlloCampo(String codice, double valore) {
		// True when any frame has codice equal to valore.
		int i;
		int nNumeroQuadri = this.getNumeroQuadriMultipli();
		for (i = 0; i < nNumeroQuadri; i++) {

			if (this.getDoubleValueQuadroMultiplo(codice, i) == valore)
				return true;
		}
		return false;
	}

	// CAMPA082
	protected boolean controlloCampoMagZero(String codice1, double valore, String codice2) {
		// True when some frame has codice1 equal to valore and codice2 positive in the same frame.
		int i;
		int nNumeroQuadri = this.getNumeroQuadriMultipli();
		for (i = 0; i < nNumeroQuadri; i++) {

			if ((this.getDoubleValueQuadroMultiplo(codice1, i) == valore)
					&& (this.getDoubleValueQuadroMultiplo(codice2, i) > 0))
				// se codice1 = valore e se codice2 > 0
				return true;
		}
		return false;
	}

	/**
	 * Groups amounts by code for the studies listed below. For each field X in the list, the value
	 * of X01 is the key and X02 is the amount, and amounts with the same key are added together.
	 * Example: D02001 = 3, D02002 = 100, D02101 = 3, D02102 = 50 give {3.0 = 150.0}. A study not
	 * in the list leaves SETTMERC null, and the loop then throws.
	 */
	protected Hashtable sommaVarCode(String nomeStudio) throws Exception {

		Hashtable<Double, Double> codMerc = new Hashtable<Double, Double>();
		String[] SETTMERC = null;
		if (nomeStudio.equalsIgnoreCase("VM03A") || nomeStudio.equalsIgnoreCase("VM03B")
				|| nomeStudio.equalsIgnoreCase("VM03C") || nomeStudio.equalsIgnoreCase("VM03D")) {
			SETTMERC = new String[10];
			SETTMERC[0] = "D020";
			SETTMERC[1] = "D021";
			SETTMERC[2] = "D022";
			SETTMERC[3] = "D023";
			SETTMERC[4] = "D024";
			SETTMERC[5] = "D025";
			SETTMERC[6] = "D026";
			SETTMERC[7] = "D027";
			SETTMERC[8] = "D028";
			SETTMERC[9] = "D029";
		} else if (nomeStudio.equalsIgnoreCase("UM21A") || nomeStudio.equalsIgnoreCase("UM21B")
				|| nomeStudio.equalsIgnoreCase("UM21C") || nomeStudio.equalsIgnoreCase("UM21D")
				|| nomeStudio.equalsIgnoreCase("UM21E")) {
			SETTMERC = new String[10];
			SETTMERC[0] = "D009";
			SETTMERC[1] = "D010";
			SETTMERC[2] = "D011";
			SETTMERC[3] = "D012";
			SETTMERC[4] = "D013";
			SETTMERC[5] = "D014";
			SETTMERC[6] = "D015";
			SETTMERC[7] = "D016";
			SETTMERC[8] = "D017";
			SETTMERC[9] = "D018";
		} else if (nomeStudio.equalsIgnoreCase("TG99U")) {
			SETTMERC = new String[7];
			SETTMERC[0] = "D001";
			SETTMERC[1] = "D002";
			SETTMERC[2] = "D003";
			SETTMERC[3] = "D004";
			SETTMERC[4] = "D005";
			SETTMERC[5] = "D006";
			SETTMERC[6] = "D007";
		} else if (nomeStudio.equalsIgnoreCase("TM87U") || nomeStudio.equalsIgnoreCase("VG61A")
				|| nomeStudio.equalsIgnoreCase("VG61C") || nomeStudio.equalsIgnoreCase("VG61G")
				|| nomeStudio.equalsIgnoreCase("VG61D") || nomeStudio.equalsIgnoreCase("VG61B")
				|| nomeStudio.equalsIgnoreCase("VG61E") || nomeStudio.equalsIgnoreCase("VG61F")
				|| nomeStudio.equalsIgnoreCase("VG61H")) {
			SETTMERC = new String[10];
			SETTMERC[0] = "D001";
			SETTMERC[1] = "D002";
			SETTMERC[2] = "D003";
			SETTMERC[3] = "D004";
			SETTMERC[4] = "D005";
			SETTMERC[5] = "D006";
			SETTMERC[6] = "D007";
			SETTMERC[7] = "D008";
			SETTMERC[8] = "D009";
			SETTMERC[9] = "D010";
		} else if (nomeStudio.equalsIgnoreCase("TM88U")) {
			SETTMERC = new String[10];
			SETTMERC[0] = "D007";
			SETTMERC[1] = "D008";
			SETTMERC[2] = "D009";
			SETTMERC[3] = "D010";
			SETTMERC[4] = "D011";
			SETTMERC[5] = "D012";
			SETTMERC[6] = "D013";
			SETTMERC[7] = "D014";
			SETTMERC[8] = "D015";
			SETTMERC[9] = "D016";
		}

		for (int i = 0; i < SETTMERC.length; i++) {
			double key = this.getDoubleValue(SETTMERC[i].concat("01"));
			// A key of 0 marks an unused row and is skipped.
			if (key != 0) {
				double oldValue = 0;
				if (codMerc.containsKey(new Double(key))) {
					oldValue = codMerc.get(new Double(key)).doubleValue();
				}
				codMerc.put(new Double(key),
						new Double(oldValue + this.getDoubleValue(SETTMERC[i].concat("02"))));
			}
		}
		return codMerc;
	}

	/**
	 * Adds the amounts whose key is an integer from primoCodice to secondoCodice inclusive.
	 * Example: {1.0 = 10, 3.0 = 5, 7.0 = 2} over 1..3 gives 15.
	 */
	protected double sommaSetMerc(Hashtable codMerc, int primoCodice, int secondoCodice) {
		double val = 0;
		for (int i = primoCodice; i <= secondoCodice; i++) {
			if (codMerc.get(new Double(i)) != null) {
				val = val + ((Double) codMerc.get(new Double(i))).doubleValue();
			}
		}
		return val;
	}

	/**
	 * Adds the two A fields for the layout given by mattone and divides by 100; an unlisted
	 * mattone returns 0. Example: values 100 and 50 give 1.5.
	 */
	protected double getColNew(int mattone) throws Exception {
		double colNew = 0.0;

		switch (mattone) {

		case 1:
		case 7:
			colNew = (this.getDoubleValue("A01102") + this.getDoubleValue("A01202")) / 100;
			break;

		case 2:
		case 8:
			colNew = (this.getDoubleValue("A01202") + this.getDoubleValue("A01302")) / 100;
			break;

		case 3:
		case 4:
		case 9:
			colNew = (this.getDoubleValue("A00702") + this.getDoubleValue("A00802")) / 100;
			break;
		}

		return colNew;
	}

	/**
	 * With soci at zero, the result is associati / 100. Otherwise one soci unit is taken off
	 * (never below 0) and associati / 100 is added. Example: soci 200 and associati 100 give
	 * max(0, 2 - 1) + 1 = 2.
	 */
	protected double getSociNew(int mattone) throws Exception {
		double sociNew = 0.0;
		double soci = 0.0;
		double associati = 0.0;

		switch (mattone) {

		case 1:
		case 7:
			soci = this.getDoubleValue("A01502") + this.getDoubleValue("A01602");
			associati = this.getDoubleValue("A01302") + this.getDoubleValue("A01402");
			if (soci == 0) {
				sociNew = associati / 100;
			} else {
				sociNew = max(0, (soci / 100) - 1) + (associati / 100);
			}
			break;

		case 2:
		case 8:
			soci = this.getDoubleValue("A01602") + this.getDoubleValue("A01702");
			associati = this.getDoubleValue("A01402") + this.getDoubleValue("A01502");
			if (soci == 0) {
				sociNew = associati / 100;
			} else {

				sociNew = max(0, (soci / 100) - 1) + (associati / 100);
			}

			break;

		case 3:
		case 4:
		case 9:
			soci = this.getDoubleValue("A01102") + this.getDoubleValue("A01202");
			associati = this.getDoubleValue("A00902") + this.getDoubleValue("A01002");
			if (soci == 0) {
				sociNew = associati / 100;
			} else {
				sociNew = max(0, (soci / 100) - 1) + (associati / 100);
			}
			break;

		}

		return sociNew;
	}

	/**
	 * Same as getSociNew plus fam / 100, with an extra layout for mattone 6. Example: soci 100,
	 * associati 0 and fam 200 give 0 + 0 + 2 = 2. An unlisted mattone returns 0.
	 */
	protected double getSociFam(int mattone) throws Exception {
		double sociFam = 0.0;
		double soci = 0.0;
		double associati = 0.0;
		double fam = 0.0;

		switch (mattone) {

		case 1:
		case 7:
			soci = this.getDoubleValue("A01502") + this.getDoubleValue("A01602");
			associati = this.getDoubleValue("A01302") + this.getDoubleValue("A01402");
			fam = this.getDoubleValue("A01102") + this.getDoubleValue("A01202");
			if (soci == 0) {
				sociFam = (fam / 100) + (associati / 100);
			} else {
				sociFam = max(0, (soci / 100) - 1) + (associati / 100) + (fam / 100);
			}
			break;

		case 2:
		case 8:
			soci = this.getDoubleValue("A01602") + this.getDoubleValue("A01702");
			associati = this.getDoubleValue("A01402") + this.getDoubleValue("A01502");
			fam = this.getDoubleValue("A01202") + this.getDoubleValue("A01302");
			if (soci == 0) {
				sociFam = (fam / 100) + (associati / 100);
			} else {
				sociFam = max(0, (soci / 100) - 1) + (associati / 100) + (fam / 100);
			}
			break;

		case 3:
		case 4:
		case 9:
			soci = this.getDoubleValue("A01102") + this.getDoubleValue("A01202");
			associati = this.getDoubleValue("A00902") + this.getDoubleValue("A01002");
			fam = this.getDoubleValue("A00702") + this.getDoubleValue("A00802");
			if (soci == 0) {
				sociFam = (fam / 100) + (associati / 100);
			} else {
				sociFam = max(0, (soci / 100) - 1) + (associati / 100) + (fam / 100);
			}
			break;

		case 6:
			soci = this.getDoubleValue("A01002") + this.getDoubleValue("A01102");
			associati = this.getDoubleValue("A00802") + this.getDoubleValue("A00902");
			fam = this.getDoubleValue("A00602") + this.getDoubleValue("A00702");
			if (soci == 0) {
				sociFam = (fam / 100) + (associati / 100);
			} else {
				sociFam = max(0, (soci / 100) - 1) + (associati / 100) + (fam / 100);
			}
			break;

		}

		return sociFam;

	}

	/**
	 * True when CodiceFiscale is missing or not numeric, since getDoubleValue then throws.
	 * applicaIndicatoriEconomici uses the result as its natural-person flag.
	 */
	public boolean isCodFisc() {
		try {
			this.getDoubleValue("CodiceFiscale");
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Adds to slot 0, the same slot that addPondTerr(model, 1) uses.
	 */
	protected void addPondTerr(String model) {

		if (ponderazioneTerritoriale[0] == null) {
			ponderazioneTerritoriale[0] = new Vector();
		}

		ponderazioneTerritoriale[0].addElement(model);

	}

	/**
	 * i is 1-based. A negative i is only logged, and the index below then throws; an i of 0 also
	 * throws there.
	 */
	protected void addPondTerr(String model, int i) {

		if (i < 0) {
			MetodiUtili.logEccezioni(new Exception());
		}

		if (ponderazioneTerritoriale[i - 1] == null) {
			ponderazioneTerritoriale[i - 1] = new Vector();
		}

		ponderazioneTerritoriale[i - 1].addElement(model);

	}

	/**
	 * model is the pair returned by getModel: index 0 is the description and index 1 the value.
	 */
	protected void addTerr(String[] model) {

		this.descrizioniTerritorialita.addElement(model[0]);
		this.territorialita.addElement(model[1]);

	}

	/**
	 * Copies into a new array one slot longer, so references to the old array do not see the new
	 * entry.
	 */
	public void addIndiceNormalitaNE(IndiceNE indiceNormalitaNE) {
		if (indiciNormalitaNE == null) {
			indiciNormalitaNE = new IndiceNormalitaNE[1];
			indiciNormalitaNE[0] = indiceNormalitaNE;
		} else {
			int lunghezzaNecessaria = indiciNormalitaNE.length + 1;
			IndiceNE[] indiciNormalitaTmp = new IndiceNE[lunghezzaNecessaria];
			System.arraycopy(indiciNormalitaNE, 0, indiciNormalitaTmp, 0, indiciNormalitaNE.length);
			indiciNormalitaTmp[indiciNormalitaNE.length] = indiceNormalitaNE;
			indiciNormalitaNE = indiciNormalitaTmp;
		}
	}

	/**
	 * With no module supplied by the subclass, aggi count as calculable.
	 */
	protected boolean aggiCalcolabili() throws Exception {
		boolean aggiCalcolabili = true;
		IAggiCalcolabili moduloAggiCalcolabili = getModuloAggiCalcolabili();
		if (moduloAggiCalcolabili != null) {
			aggiCalcolabili = moduloAggiCalcolabili.aggiCalcolabili(this.posizione);
		}
		return aggiCalcolabili;
	}

	/**
	 * Hook called after Motore.calcola in both pipelines; it does nothing here.
	 */
	public void calcolaEtaP(Motore m) {
	}

	/**
	 * Returns the number of the highest personnel row present, checking from A019 down to A012, or
	 * 0 when none is present.
	 */
	protected int calcolaNumeroCampiPersonale() {

		if (this.posizione.get("A01901") != null) {
			return 19;
		} else if (this.posizione.get("A01801") != null) {
			return 18;
		} else if (this.posizione.get("A01701") != null) {
			return 17;
		} else if (this.posizione.get("A01601") != null) {
			return 16;
		} else if (this.posizione.get("A01401") != null) {
			return 14;
		} else if (this.posizione.get("A01301") != null) {
			return 13;
		} else if (this.posizione.get("A01201") != null) {
			return 12;
		}
		return 0;
	}

	/**
	 * Sums the cluster counts from getClustersTerritoriali(). That method returns an empty array
	 * here, so the result is 0 unless a subclass overrides it.
	 */
	protected double contaLocaliCompilati() throws Exception {
		double numUnitaCompilate = 0;
		for (int i = 0; i < this.getClustersTerritoriali().length; i++) {
			numUnitaCompilate += this.getClustersTerritoriali()[i];
		}
		return numUnitaCompilate;
	}

	/**
	 * Sum of all cluster counts, which is the number of frames counted.
	 */
	protected double contaLocaliCompilati(double[] arrayCluster) {
		double numUnitaCompilate = 0;
		for (int i = 0; i < arrayCluster.length; i++) {
			numUnitaCompilate += arrayCluster[i];
		}
		return numUnitaCompilate;
	}

	@Override
	public double getAliquotaMedia() {
		return aliquotaMedia;
	}

	/**
	 * Empty by default; contaLocaliCompilati() depends on subclasses overriding it.
	 */
	protected double[] getClustersTerritoriali() throws Exception {
		return new double[0];
	}

	public String getCodiceStudio() {
		return (String) posizione.get("CodiceStudio");
	}

	protected String getCodiceAttivita() {
		return (String) posizione.get("CodiceAttivita");
	}

	protected String getAnno() {
		return (String) posizione.get("Anno");
	}

	/**
	 * Accepts Double or numeric String values. Text that does not parse throws
	 * NumberFormatException, and a missing key or any other type logs the field and fiscal code
	 * and then throws.
	 */
	public double getDoubleValue(String code) throws Exception {
		Object obj = posizione.get(code);

		if (obj instanceof Double) {
			return ((Double) obj).doubleValue();
		} else if (obj instanceof String) {
			return Double.parseDouble(((String) obj));
		} else {
			System.err.println("Metodo: Calcolo.getDoubleValue, CF: " + posizione.get("CodiceFiscale"));
			System.err.println("Codice in errore passato: " + code);
			throw new Exception();
		}
	}

	public double getSommaDoubleValue(String[] code) throws Exception {
		double sommaDoubleValue = 0;

		for (int i = 0; i < code.length; i++) {
			sommaDoubleValue = sommaDoubleValue + this.getDoubleValue(code[i]);
		}
		return sommaDoubleValue;
	}

	// con aggi presenti e calcolabili legge i valori salvati senza aggi
	public double getDoubleValueAggi(String code) throws Exception {

		// When aggi are present and calculable, this reads from the saved table instead of the
		// position. salvaCampiAggi must have run by then, or the table is null.
		Object obj = posizione.get(code);

		if (CalcoliUtili.getRicaviAggi(posizione) > 0 && this.aggiCalcolabili()) {
			obj = valoriCampiSenzaAggi.get(code);
		}

		if (obj instanceof Double) {
			return ((Double) obj).doubleValue();
		} else if (obj instanceof String) {
			return Double.parseDouble(((String) obj));
		} else {
			System.err.println("Metodo: Calcolo.getDoubleValueAggi, CF: " + posizione.get("CodiceFiscale"));
			System.err.println("Codice in errore passato: " + code);
			throw new Exception();
		}
	}

	@Override
	public boolean getFlagCongruita() {
		return flagCongruo;
	}

	@Override
	public Indice[] getIndici() {
		return this.indici;
	}

	public IndiceNE[] getIndiciNormalitaNE() {
		return indiciNormalitaNE;
	}

	/**
	 * Collects getCodiceIndice of each normality index in order; the result is empty when none
	 * were added.
	 */
	public String[] creaElencoNomiIndiciNE() {
		String[] elencoNomiIndiciNE = null;
		IndiceNE[] indiciNE = getIndiciNormalitaNE();
		elencoNomiIndiciNE = new String[indiciNE.length];
		for (int i = 0; i < elencoNomiIndiciNE.length; i++) {
			elencoNomiIndiciNE[i] = indiciNE[i].getCodiceIndice();
		}
		return elencoNomiIndiciNE;
	}

	@Override
	public double getIvaRicavoMinimo() {
		return ivaRicavoMinimo;
	}

	@Override
	public double getIvaRicavoStimato() {
		return ivaRicavoStimato;
	}

	public String getMessaggioAggi() {
		return this.fieldMessaggioAggi;
	}

	public String getMessaggioRicavi() {
		return this.fieldMessaggioRicavi;
	}

	protected String getValoreModel(String code) throws Exception{
		return this.getStringValue(code);
	}

	/**
	 * Both overloads return {description, value}; this one uses the code as its own description.
	 */
	protected String[] getModel(String code) throws Exception{
		return new String[] {code, this.getStringValue(code)};
	}	
	
	protected String[] getModel(String code,String descrizioneTerr) throws Exception{
		return new String[] {descrizioneTerr, this.getStringValue(code)};
	}

	public Hashtable getPosizione() {
		return this.posizione;
	}

	@Override
	public double getRicavoDichiarato() {
		return this.ricavoDichiarato;
	}

	@Override
	public double getRicavoMinimo() {
		return this.ricavoMinimo;
	}

	@Override
	public double getRicavoStimato() {
		return this.ricavoStimato;
	}

	public Hashtable getValoriCampiSenzaAggi() {
		return valoriCampiSenzaAggi;
	}

	//	Restituisce array di ponderazioni territoriali
	public String[] getValoriPonderazioneTerritoriale(int i) {
		// Returns a copy of slot i, which is 0-based. A slot that was never filled is null and
		// makes size() throw.
		String[] valori = new String[this.ponderazioneTerritoriale[i].size()];
		ponderazioneTerritoriale[i].copyInto(valori);
		return valori;
	}

	@Override
	public String[] getValoriProbabilitaCluster() {
		return probabilita;
	}

	@Override
	public String[] getValoriRegressione() {
		// This getter and the ones below return array copies, so callers cannot change the stored
		// vectors.
		String[] valori = new String[this.regressione.size()];
		this.regressione.copyInto(valori);
		return valori;
	}

	public String[] getDescrizioniRegressione() {
		String[] descrizioni = new String[this.descrizioniRegressione.size()];
		this.descrizioniRegressione.copyInto(descrizioni);
		return descrizioni;
	}

	@Override
	public String[] getValoriTerritorialita() {
		String[] valori = new String[this.territorialita.size()];
		this.territorialita.copyInto(valori);
		return valori;
	}	

	public String[] getDescrizioniTerritorialita() {
		String[] descrizioni = new String[this.descrizioniTerritorialita.size()];
		this.descrizioniTerritorialita.copyInto(descrizioni);
		return descrizioni;
	}

	/**
	 * Throws when the key is missing. A non-String value makes the cast throw ClassCastException.
	 */
	public String getStringValue(String code) throws Exception {
		String valore = (String) posizione.get(code);
		if (valore == null) {
			throw new Exception();
		} else {
			return valore;
		}
	}

	/**
	 * Some studies have weighted territoriality switched off for one income type. Otherwise it is
	 * present exactly when the position holds KTP101.
	 */
	public boolean hasTerritorialitaPonderata() {
		if (this.getCodiceStudio().equals("TK30U") && this.tipoReddito == 1)
			return false;
		if(this.getCodiceStudio() .equals("UG74U") && this.tipoReddito==2 )
		{
			return false;
		}
		if(this.getCodiceStudio() .equals("UK19U") && this.tipoReddito==1 )
		{
			return false;
		}
		if(this.getCodiceStudio() .equals("TG91U") && this.tipoReddito==2 )
		{
			return false;
		}
		if(this.getCodiceStudio() .equals("TG94U") && this.tipoReddito==2 )
		{
			return false;
		}
		if(this.getCodiceStudio() .equals("UG82U") && this.tipoReddito==2 )
		{
			return false;
		}
		if(posizione.containsKey("KTP101"))
			return true;
	else 
			return false;
	}

	public boolean hasTerritorialitaSemplice() {
		if (posizione.containsKey("KTGENE"))
			return true;
		else 
			return false;
	}

	public boolean hasDoppiaPonderata() {
		if(posizione.containsKey("KTP201"))
			return true;
		else 
			return false;
	}

	/**
	 * Counts weighted-territoriality groups by the highest KTPn01 key present, returning 3 down to
	 * 0.
	 */
	public int getNumeroTerrPond() {
		if(posizione.containsKey("KTP301"))			
			return 3;
		else if(posizione.containsKey("KTP201"))
			return 2;
		else if (posizione.containsKey("KTP101"))
			return 1;
		else
			return 0;
	}

	/**
	 * KTS001 gives 3, KTS002 gives 2 and KTGENE gives 1, checked in that order.
	 */
	public int getNumeroTerrSempl() {
		if(posizione.containsKey("KTS001"))			
			return 3;
		else if(posizione.containsKey("KTS002"))
			return 2;
		else if (posizione.containsKey("KTGENE"))
			return 1;
		else
			return 0;
	}

	/**
	 * Writes each cluster's share of frames as a percentage into KTP101, KTP102, ... and appends
	 * the stored text to slot 0. Example: [2, 1, 1] gives 50.0, 25.0 and 25.0. With no frames
	 * every share is 0, which avoids a division by zero.
	 */
	public void impostaTerrPonderata(double[] arrayCluster) throws Exception {

		double numQ = contaLocaliCompilati(arrayCluster);

		double clusterTerr = 0;

		for (int i = 0; i < arrayCluster.length; i++) {
			if (numQ == 0) {
				clusterTerr = 0;
			} else {
				clusterTerr = arrayCluster[i] / numQ * 100;
			}
			setValueInGericoModel("KTP10" + (i + 1), clusterTerr);
			this.addPondTerr(this.getValoreModel("KTP10" + (i + 1)));
		}

	}

	/**
	 * Same as above, with group number indice in the key and slot. Example: indice 2 writes
	 * KTP201, KTP202, ... and appends to slot 1.
	 */
	public void impostaTerrPonderata(double[] arrayCluster, int indice) throws Exception {

		double numQ = contaLocaliCompilati(arrayCluster);

		double clusterTerr = 0;

		for (int i = 0; i < arrayCluster.length; i++) {
			if (numQ == 0) {
				clusterTerr = 0;
			} else {
				clusterTerr = arrayCluster[i] / numQ * 100;
			}
			setValueInGericoModel("KTP" + indice + "0" + (i + 1), clusterTerr);
			this.addPondTerr(this.getValoreModel("KTP" + indice + "0" + (i + 1)),indice);
		}

	}

	@Override
	public boolean ivaForzata() {
		return ivaForzata;
	}

	/**
	 * Inputs below 1 are raised to 1, so the result is never negative: log10(0.5) gives 0 and
	 * log10(1000) gives 3.
	 */
	protected double log10(double d) {
		return Math.log(max(1, d)) / Math.log(10);
	}

	public double max(double a, double b) {
		return Math.max(a, b);
	}

	protected double min(double a, double b) {
		return Math.min(a, b);
	}

	/**
	 * Mean of the positive values only. Example: {4, -1, 6} gives 5. With no positive values, 0 /
	 * 0 gives NaN, which is then replaced by 0.
	 */
	protected double mediaValori(Vector<Double> valori) {
		double media = 0;
		double nPositivi = 0;
		for (int i = 0; i < valori.size(); i++) {
			if (valori.get(i).doubleValue() > 0) {
				media += valori.get(i).doubleValue();
				nPositivi++;
			}
		}
		media /= nPositivi;
		if (nPositivi == 0) {
			media = 0;
		}
		return media;
	}

	/**
	 * Starts from 0, so an array of negatives or an empty array returns 0.
	 */
	protected double max(double[] valori) {
		double maggiore = 0;
		for (int i = 0; i < valori.length; i++) {
			maggiore = max(maggiore, valori[i]);
		}
		return maggiore;
	}

	protected double pow2(double d) {
		return d * d;
	}

	/**
	 * Writes every saved entry back as text, including CodiceStudio. Each saved value must be a
	 * String, or the cast throws.
	 */
	private void ricopriCampiAggi() throws Exception {

		Enumeration e = this.valoriCampiSenzaAggi.keys();
		String chiaveCampo = null;
		String valoreCampo = null;

		while (e.hasMoreElements()) {
			chiaveCampo = (String) e.nextElement();
			valoreCampo = (String) valoriCampiSenzaAggi.get(chiaveCampo);
			setValueInGericoModel(chiaveCampo, valoreCampo);
		}
	}

	protected long round(double a) {
		return Math.round(a);
	}

	/**
	 * Pipeline for the revenue models. It builds the Motore and Esito, derives the declared
	 * revenue and average VAT rate, loads the matrices, and applies revenue reductions when
	 * simulating. It then feeds the discriminant and regression vectors to the engine, runs it and
	 * applies study discounts. Finally it writes expected and minimum revenue, VAT, cluster
	 * probabilities and the congruity flag into the position, and builds the coherence indicators.
	 */
	private void run() throws CaricatoreRisorsaException, MatriceException, IOException, VettoreException, CalcoloDiscriminanteException, Exception {

		double esitoRicavoAttesoSimulato = -1.0;
		double esitoRicavoMinimoSimulato = -1.0;
		CalcoloDiscriminante moduloCalcoloDiscriminante = getModuloCalcoloDiscriminante();
		CaricatoreMatrici moduloCaricatoreMatriciRegressione = getModuloCaricatoreMatriciRegressione();
		Motore m = new Motore(getCodiceStudio(), getCodiceRegione(), moduloCalcoloDiscriminante,
				moduloCaricatoreMatriciRegressione);
		Esito e = new Esito();
		m.setEsito(e);

		double esistenze = CalcoliUtili.getEsistenze(posizione);
		double rimanenze = CalcoliUtili.getRimanenze(posizione);

		// Declared revenue is revenue plus closing stock minus opening stock, with one extra field
		// for UM81U and VG72B, and never below 0. Example: 100000 + 20000 - 30000 = 90000.
		if (getCodiceStudio().equalsIgnoreCase("UM81U")) {
			e.setRicavoDichiarato(this.max(0, CalcoliUtili.getRicavoDichiarato(posizione) + rimanenze - esistenze
					+ this.getDoubleValue("D03801")));
		} else if (getCodiceStudio().equalsIgnoreCase("VG72B")) {
			e.setRicavoDichiarato(this.max(0, CalcoliUtili.getRicavoDichiarato(posizione) + rimanenze - esistenze
					+ this.getDoubleValue("D01401")));
		} else {
			e.setRicavoDichiarato(this.max(0, CalcoliUtili.getRicavoDichiarato(posizione) + rimanenze - esistenze));
		}

		double aliquotaIvaCalcolata = 0;
		ivaForzata = false;

		//  Per default
		double aliquotaIva = 21;

		double esenzioneIva = CalcoliUtili.getEsenzioneIva(posizione);

		// With a non-zero exemption, the rate stays 0 and is not marked forced. Otherwise a rate
		// above 21, negative, NaN or infinite is replaced by 21 and marked forced. A rate of 0
		// stays 0, and anything else is rounded to two decimals, so 20.456 becomes 20.46.
		if (esenzioneIva == 0) {
			aliquotaIvaCalcolata = CalcoliUtili.getCalcoloIva(posizione);
			if ((aliquotaIvaCalcolata > aliquotaIva) || (Double.isNaN(aliquotaIvaCalcolata))
					|| (Double.isInfinite(aliquotaIvaCalcolata))) {
				aliquotaIvaCalcolata = aliquotaIva;
				ivaForzata = true;
			} else {

				if (aliquotaIvaCalcolata == 0) {
					aliquotaIvaCalcolata = 0.00;
					ivaForzata = false;
				} else if (aliquotaIvaCalcolata < 0) {
					aliquotaIvaCalcolata = aliquotaIva;
					ivaForzata = true;
				} else {
					aliquotaIvaCalcolata = Math.round(aliquotaIvaCalcolata * 100);
					aliquotaIvaCalcolata = aliquotaIvaCalcolata / 100;
				}

			}
		}

		e.setIVAForzata20(ivaForzata);
		e.setAliquotaMedia(aliquotaIvaCalcolata);

		// The number of homogeneous groups fixes how many clusters the engine works with, so it is
		// set before caricaMatrici.
		m.setNumCluster(this.getDescrizioniGruppiOmogenei().length);

		m.caricaMatrici();

		Vector vCf = new Vector();
		vCf.add("cf=" + getCodiceFiscale());
		CalcoloSet.scriviTrace(vCf, SystemPath.FILE_TRACE, false);

		// In revenue simulation the reductions are applied before getAD and getRegressione run, so
		// they come ahead of the vector building below.
		if (FSMMotoreCalcolo.getIstance().getStatoCalcolo().equals(StatoMotoreCalcolo.SIMULAZIONE_RICAVI)) {
			calcoloConRiduzione = new CalcoloConRiduzione(posizione);

			if (calcoloConRiduzione.isApplicabile()) {

				calcoloConRiduzione.applicaRiduzioni();

			}
		}

		Vector analisiDiscriminante = getAD();
		// The numeric copy is taken and passed to the engine before the label is inserted.
		// setValoriCalcolatiAnalisiDiscriminante casts every element to Double, so reversing the
		// order would make it fail.
		setValoriCalcolatiAnalisiDiscriminante(analisiDiscriminante);
		m.setVettoreDiscriminante(this.valoriCalcolatiAnalisiDiscriminante);

		analisiDiscriminante.insertElementAt("Analisi discriminante", 0);
		CalcoloSet.scriviTrace(analisiDiscriminante, SystemPath.FILE_TRACE, true);

		Vector regressione = null;
		// With regression-only scorporo and calculable aggi, the A–F values are scaled only while
		// getRegressione runs and are restored straight after. The discriminant vector above used
		// the unscaled values.
		if (this.getTipologiaScorporo().equals(TipologiaScorporo.SCORPORO_SOLO_REGRESSIONE) && this.aggiCalcolabili()) {			
			this.salvaCampiAggi();
			double coeff_sc = this.getModuloCalcoloCoefficienteScorporo().calcola(this.posizione);
			this.scorporaValoriQuadroAF(1.0 - coeff_sc);

			regressione = getRegressione();

			ricopriCampiAggi();

		} else {
			regressione = getRegressione();
		}

		GestisciNaN gestioneNan = new GestisciNaN(regressione);
		// Checked before the label is inserted, so it sees only the numeric regression values.
		this.presenzaNaN = gestioneNan.isNaN();

		setValoriCalcolatiRegressione(regressione);
		m.setMatriceVariabiliRegressione(Motore.vector2matrix(regressione));
		regressione.insertElementAt("Regressione", 0);
		CalcoloSet.scriviTrace(regressione, SystemPath.FILE_TRACE, true);

		// Engine results land in e, which the discount methods below then adjust.
		m.calcola();
		this.calcolaEtaP(m);
		
		// Discounts are applied before clamping, so a negative result is still raised to 0 below.
		// UG57U uses scontiTG57URicavi.
		if (getCodiceStudio().startsWith("VM04U")) {
			this.sconto2010_VM04U_D50(e);
		}

		if (getCodiceStudio().startsWith("UK19U")) {
			this.scontiUK19URicavi(e);
		}

		if (getCodiceStudio().startsWith("VK21U")) {
			this.scontiVK21URicavi(e);
		}
		
		if (getCodiceStudio().startsWith("UG57U")) {
			this.scontiTG57URicavi(e);
		}
		
		// NUOVO SETTORE EDILE UG95U		
		if (getCodiceStudio().startsWith("UG95U")){
			this.scontiUG95U(e);
		}

		// Expected revenue is clamped to 0..99999999999 and the minimum to at least 0; the
		// declared revenue is rounded to whole units.
		double esitoRicavoAtteso = this.min(99999999999D, this.max(0, e.getRicavoAtteso()));
		double esitoRicavoMinimo = this.max(0, e.getRicavoMinimo());
		double esitoRicavoDichiarato = Math.round(e.getRicavoDichiarato());
		aliquotaMedia = e.getAliquotaMedia();

		double ivaMin = 0;
		double ivaMax = 0;

		// VAT due is the rate applied to the gap between estimate and declaration, rounded and
		// never below 0. Example: minimum 120000, declared 100000 and rate 20 give 4000.
		ivaMin = this.round((esitoRicavoMinimo - esitoRicavoDichiarato) * aliquotaMedia / 100);
		ivaMax = this.round((esitoRicavoAtteso - esitoRicavoDichiarato) * aliquotaMedia / 100);
		e.setIvaDovuta(this.max(0, ivaMin));
		e.setIvaDovutaMax(this.max(0, ivaMax));

		if (calcoloConRiduzione != null) {
			if (calcoloConRiduzione.isApplicabile()) {
				if ((esitoRicavoAttesoSimulato >= esitoRicavoAtteso) && (esitoRicavoMinimoSimulato >= esitoRicavoMinimo)) {
					calcoloConRiduzione.setIsApplicabile(false);

				}
			}
		}

		// Cluster probabilities must be formatted before setClusterValueInGericoModel reads
		// probabilita.
		this.trasformaProbComeSpecifica(e.getVettoreCluster());
		this.setClusterValueInGericoModel();

		// inserimento valori KGRIST e KGRIMI nella posizione
		this.setValueInGericoModel("KGRIST", esitoRicavoAtteso);
		// Both the KG and KN keys get the same value, stored as Double.toString text, so 123456
		// becomes "123456.0".
		this.setValueInGericoModel("KNRIST", esitoRicavoAtteso);
		this.setValueInGericoModel("KGRIMI", esitoRicavoMinimo);
		this.setValueInGericoModel("KNRIMI", esitoRicavoMinimo);
		this.setValueInGericoModel("KIALME", MetodiUtili.trasformaComeDaSpecifica(4, aliquotaMedia, 2));
		this.setValueInGericoModel("KIRIST", e.getIvaDovutaMax());
		this.setValueInGericoModel("KIRIMI", e.getIvaDovuta());

		// Taken together, the two tests mean congruous exactly when declared revenue is at least
		// the expected revenue, including the case where all three are 0.
		boolean flagCongruoTemp1 = esitoRicavoDichiarato >= esitoRicavoAtteso
				&& ((esitoRicavoDichiarato != 0) || ((esitoRicavoMinimo != 0) || esitoRicavoAtteso != 0));
		boolean flagCongruoTemp2 = esitoRicavoDichiarato == 0 && esitoRicavoMinimo == 0 && esitoRicavoAtteso == 0;

		flagCongruo = flagCongruoTemp1 || flagCongruoTemp2;

		// The int argument widens to the long overload, so the stored text is "0" for congruous
		// and "1" otherwise.
		this.setValueInGericoModel("KFCONG", flagCongruo ? 0 : 1);

		// The declared revenue field is recomputed from the position with the same formula as at
		// the start, unrounded, rather than read from e.
		esistenze = CalcoliUtili.getEsistenze(posizione);
		rimanenze = CalcoliUtili.getRimanenze(posizione);
		if (getCodiceStudio().equalsIgnoreCase("UM81U")) {
			ricavoDichiarato = this.max(0, CalcoliUtili.getRicavoDichiarato(posizione) + rimanenze - esistenze
					+ this.getDoubleValue("D03801"));
		} else if (getCodiceStudio().equalsIgnoreCase("VG72B")) {
			ricavoDichiarato = this.max(0, CalcoliUtili.getRicavoDichiarato(posizione) + rimanenze - esistenze
					+ this.getDoubleValue("D01401"));
		} else {
			ricavoDichiarato = this.max(0, CalcoliUtili.getRicavoDichiarato(posizione) + rimanenze - esistenze);
		}

		// Read back from the texts just written, so these fields match what callers find in the
		// position.
		ricavoStimato = this.getDoubleValue("KGRIST");
		ricavoMinimo = this.getDoubleValue("KGRIMI");
		ivaRicavoStimato = this.getDoubleValue("KIRIST");
		ivaRicavoMinimo = this.getDoubleValue("KIRIMI");

		// Runs last, so the indicators see the results and position as completed above.
		applicaIndicatoriEconomici();
	}

	/**
	 * Builds one Indice per coherence indicator listed for the study and saves their outcomes.
	 * Indicator classes are found by name in the coerenza package. Each must have a public
	 * constructor taking (Calcolo, String), which receives this instance and the formula chosen
	 * for the person type and business flag.
	 */
	private void applicaIndicatoriEconomici() throws Exception {
		String codiceStudio = this.getCodiceStudio();
		int modello = Integer.parseInt((String) posizione.get("ModelloDichiarazione"));
		// This local tipoReddito comes from the declaration model and hides the field of the same
		// name.
		int tipoReddito = UtilityGerico.modelloDichiarazioneToTipologiaReddito(modello);
		boolean isPersonaFisica = this.isCodFisc();

		boolean isImpresa = false;

		// A study counts as a business only when it is not self-employment and the income type is
		// 1.
		if (!CodiciStudio.CodiciStudioService.isLavoroAutonomo(codiceStudio)) {
			if (tipoReddito == 1) {
				isImpresa = true;
			} else {
				isImpresa = false;
			}
		} else {
			isImpresa = false;
		}

		//	Elenco indicatori di coerenza
		MappaturaCoerenza mappaturaCoerenza = new MappaturaCoerenza(codiceStudio);

		String[] elencoIndiciCoerenza = mappaturaCoerenza.getElencoIndicatoriCoerenza(isImpresa);

		// The entry is put and read back at once, so indicatori is exactly the list from
		// mappaturaCoerenza.
		tabellaIndicatoriEconomici.put(codiceStudio, elencoIndiciCoerenza);

		// Recupero l'elenco indici coerenza per il "costruttore dinamico"
		String[] indicatori = tabellaIndicatoriEconomici.get(this.getCodiceStudio());

		indici = new Indice[indicatori.length];
		for (int j = 0, size = indicatori.length; j < size; j++) {

			String formulaCO = mappaturaCoerenza.getFormula(indicatori[j], isPersonaFisica, isImpresa);
			StringBuffer sbCalcoloClassName = new StringBuffer("zallavo.IDTE.studi2012.motore.calcolo.adreg");
			sbCalcoloClassName.append(".Calcolo");

			StringBuffer sbIndiceClassName = new StringBuffer("zallavo.IDTE.studi2012.motore.calcolo.coerenza");
			sbIndiceClassName.append(".");
			sbIndiceClassName.append(indicatori[j]);

			@SuppressWarnings("rawtypes")
			Class c = Class.forName(sbIndiceClassName.toString());

			@SuppressWarnings("rawtypes")
			Constructor co = c.getConstructor(Class.forName(sbCalcoloClassName.toString()), String.class);
			Indice indice = (Indice) co.newInstance(this, formulaCO);
			indici[j] = indice;
			verificaNaNsuValoreCalcolatoIndice( indice.valoreCalcolato);

		}

		//	Salvataggio indicatori di coerenza
		salvaIndicatoriEconomici();

	}
	
	//	Verifica se il valore calcolato e' NaN o infinito
	private boolean verificaNaNsuValoreCalcolatoIndice(double valoreCalcolato){
		if((Double.isInfinite(valoreCalcolato)) || (Double.isNaN(valoreCalcolato))){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Writes probabilita[j] under a four-digit, 1-based key: j = 0 gives KP0001 and j = 9 gives
	 * KP0010.
	 */
	private void setClusterValueInGericoModel() throws Exception {
		for (int j = 0, size = probabilita.length; j < size; j++) {
			if (j < 9) {
				this.setValueInGericoModel("KP000" + (j + 1), probabilita[j]);
			} else {
				this.setValueInGericoModel("KP00" + (j + 1), probabilita[j]);
			}
		}
	}

	/**
	 * Pipeline for declaration models 01, 04 and 08. It follows run with these differences: the
	 * declared amount is the G compensation total and the VAT rate is a numerator over a
	 * denominator. A second matrix set is loaded for studies with a double accounting frame. No
	 * reduction or scorporo step runs, the NaN check is skipped, and a different set of study
	 * discounts applies.
	 */
	private void runProf() throws CaricatoreRisorsaException, MatriceException, IOException, VettoreException, CalcoloDiscriminanteException, Exception {

		CalcoloDiscriminante moduloCalcoloDiscriminante = getModuloCalcoloDiscriminante();
		CaricatoreMatrici moduloCaricatoreMatriciRegressione = getModuloCaricatoreMatriciRegressione();
		Motore m = new Motore(getCodiceStudio(), getCodiceRegione(), moduloCalcoloDiscriminante,
				moduloCaricatoreMatriciRegressione);
		Esito e = new Esito();
		m.setEsito(e);

		e.setRicavoDichiarato(CalcoliUtili.getCompensiDichiaratiG(posizione));

		double aliquotaIvaCalcolata = 0;
		ivaForzata = false;

		double aliquotaIva = 21;

		double esenzioneIva = CalcoliUtili.getEsenzioneIvaG(posizione);

		if (esenzioneIva == 0) {
			double numeratoreIva = CalcoliUtili.getNumeratoreIvaG(posizione);
			double denominatoreIva = CalcoliUtili.getDenominatoreIvaG(posizione);

			// A zero denominator gives NaN or infinity, which the test below turns into the forced
			// default rate. Example: 2000 / 10000 * 100 = 20.
			aliquotaIvaCalcolata = numeratoreIva / denominatoreIva * 100;

			if ((aliquotaIvaCalcolata > aliquotaIva) || (Double.isNaN(aliquotaIvaCalcolata))
					|| (Double.isInfinite(aliquotaIvaCalcolata))) {
				aliquotaIvaCalcolata = aliquotaIva;
				ivaForzata = true;
			} else {

				if (aliquotaIvaCalcolata == 0) {
					aliquotaIvaCalcolata = 0.00;
					ivaForzata = false;
				} else if (aliquotaIvaCalcolata < 0) {
					aliquotaIvaCalcolata = aliquotaIva;
					ivaForzata = true;
				} else {
					aliquotaIvaCalcolata = Math.round(aliquotaIvaCalcolata * 100);
					aliquotaIvaCalcolata = aliquotaIvaCalcolata / 100;
				}

			}
		}

		e.setIVAForzata20(ivaForzata);
		e.setAliquotaMedia(aliquotaIvaCalcolata);

		m.setNumCluster(this.getDescrizioniGruppiOmogenei().length);

		if (CodiciStudio.CodiciStudioService.hasDoppioQuadroContabile(getCodiceStudio())) {
			m.caricaMatriciProf();
		} else {
			m.caricaMatrici();
		}

		Vector analisiDiscriminante = getAD();
		setValoriCalcolatiAnalisiDiscriminante(analisiDiscriminante);
		m.setVettoreDiscriminante(this.valoriCalcolatiAnalisiDiscriminante);

		analisiDiscriminante.insertElementAt("Analisi discriminante", 0);

		Vector vCf = new Vector();
		vCf.add("cf=" + getCodiceFiscale());
		CalcoloSet.scriviTrace(vCf, SystemPath.FILE_TRACE, false);

		CalcoloSet.scriviTrace(analisiDiscriminante, SystemPath.FILE_TRACE, true);

		Vector regressione = getRegressione();
		setValoriCalcolatiRegressione(regressione);
		m.setMatriceVariabiliRegressione(Motore.vector2matrix(regressione));
		regressione.insertElementAt("Regressione", 0);
		CalcoloSet.scriviTrace(regressione, SystemPath.FILE_TRACE, true);

		m.calcola();
		this.calcolaEtaP(m);

		if (getCodiceStudio().startsWith("UK10U")) {
			this.scontiUK10U(e);
		}

		if (getCodiceStudio().startsWith("UK19U")) {
			this.scontiUK19UCompensi(e);
		}

		if (getCodiceStudio().startsWith("VK20U")) {
			this.scontiVK20U(e);
		}

		if (getCodiceStudio().startsWith("VK21U")) {
			this.scontiVK21URicavi(e);
		}

		if (getCodiceStudio().startsWith("VK56U")) {
			this.scontiVK56U(e);
		}

		if (getCodiceStudio().startsWith("UK22U")) {
			this.scontiUK22U(e);
		}

		double esitoRicavoAtteso = this.min(99999999999D, this.max(0, e.getRicavoAtteso()));
		double esitoRicavoMinimo = this.max(0, e.getRicavoMinimo());
		double esitoRicavoDichiarato = Math.round(e.getRicavoDichiarato());
		aliquotaMedia = e.getAliquotaMedia();

		double ivaMin = 0;
		double ivaMax = 0;

		ivaMin = this.round((esitoRicavoMinimo - esitoRicavoDichiarato) * aliquotaMedia / 100);
		ivaMax = this.round((esitoRicavoAtteso - esitoRicavoDichiarato) * aliquotaMedia / 100);
		e.setIvaDovuta(this.max(0, ivaMin));
		e.setIvaDovutaMax(this.max(0, ivaMax));

		this.trasformaProbComeSpecifica(e.getVettoreCluster());
		this.setClusterValueInGericoModel();

		// inserimento valori KGRIST e KGRIMI nella posizione
		this.setValueInGericoModel("KGRIST", esitoRicavoAtteso);
		this.setValueInGericoModel("KNRIST", esitoRicavoAtteso);
		this.setValueInGericoModel("KGRIMI", esitoRicavoMinimo);
		this.setValueInGericoModel("KNRIMI", esitoRicavoMinimo);
		this.setValueInGericoModel("KIALME", MetodiUtili.trasformaComeDaSpecifica(4, aliquotaMedia, 2));
		this.setValueInGericoModel("KIRIST", e.getIvaDovutaMax());
		this.setValueInGericoModel("KIRIMI", e.getIvaDovuta());

		boolean flagCongruoTemp1 = esitoRicavoDichiarato >= esitoRicavoAtteso
				&& ((esitoRicavoDichiarato != 0) || ((esitoRicavoMinimo != 0) || esitoRicavoAtteso != 0));
		boolean flagCongruoTemp2 = esitoRicavoDichiarato == 0 && esitoRicavoMinimo == 0 && esitoRicavoAtteso == 0;

		flagCongruo = flagCongruoTemp1 || flagCongruoTemp2;

		this.setValueInGericoModel("KFCONG", flagCongruo ? 0 : 1);

		// The declared amount field is the G compensation total, not the rounded value used in the
		// comparisons.
		ricavoDichiarato = CalcoliUtili.getCompensiDichiaratiG(posizione);
		ricavoStimato = this.getDoubleValue("KGRIST");
		ricavoMinimo = this.getDoubleValue("KGRIMI");
		ivaRicavoStimato = this.getDoubleValue("KIRIST");
		ivaRicavoMinimo = this.getDoubleValue("KIRIMI");

		applicaIndicatoriEconomici();
	}

	/**
	 * Starts a fresh table holding CodiceStudio, then lets the subclass module copy the fields it
	 * needs. With no module, only CodiceStudio is saved and later restored.
	 */
	private void salvaCampiAggi() throws Exception {

		valoriCampiSenzaAggi = new Hashtable();
		String codiceCampo = null;
		String appo = null;
		String codiceStudio = (String) posizione.get("CodiceStudio");
		valoriCampiSenzaAggi.put("CodiceStudio", codiceStudio);
		ISalvaCampiAggi salvaCampiAggi = getModuloSalvaCampiAggi();
		if (salvaCampiAggi != null) {
			salvaCampiAggi.salva(posizione, valoriCampiSenzaAggi);
		}

	}

	/**
	 * Writes each indicator's outcome under its code with a letter suffix. IndiceNice instances
	 * write only B, plus the X applicability flag when they implement IIndiceConApplicabilita.
	 * Other indicators take their code from the class's simple name and write A to F. DuScorte,
	 * for the listed studies, also writes T, U and V.
	 */
	private void salvaIndicatoriEconomici() throws Exception {
		String codiceCampoApplicabile;
		String className;
		String codiceIndice;
		for (int j = 0; j < indici.length; j++) {
			if (indici[j] instanceof IndiceNice) {
				codiceIndice = ((IndiceNice) indici[j]).getCodiceIndice();
				if (indici[j] instanceof IIndiceConApplicabilita) {
					codiceCampoApplicabile = codiceIndice + "X";
					this.setValueInGericoModel(codiceCampoApplicabile,
							((IIndiceConApplicabilita) indici[j]).getFlagApplicabilita());
				}
				this.setValueInGericoModel(codiceIndice + "B", indici[j].coerente());
			} else {
				// Class.toString gives "class" followed by the full name, so the text after the
				// last dot is the simple name, such as DuScorte.
				className = indici[j].getClass().toString()
						.substring(indici[j].getClass().toString().lastIndexOf(".") + 1);
				codiceIndice = UtilityGerico.getCodiceIndicatoreCoerenza(className);
				this.setValueInGericoModel(codiceIndice + "A", indici[j].calcolabile());
				this.setValueInGericoModel(codiceIndice + "B", indici[j].coerente());
				this.setValueInGericoModel(codiceIndice + "C", indici[j].segno());
				this.setValueInGericoModel(codiceIndice + "D", indici[j].getValoreCalcolato());
				this.setValueInGericoModel(codiceIndice + "E", indici[j].getValoreMinimo());
				this.setValueInGericoModel(codiceIndice + "F", indici[j].getValoreMassimo());
				// Salviamo anche il RF e la soglia se si tratta di DuScorte per gli studi con Condizione RF
				if (className.equals("DuScorte") && CodiciStudio.CodiciStudioService.ricercaCodStudio(getCodiceStudio(), CodiciStudio.CODICI_STUDIO_DUSCORTE_COERENZA_CONDIZIONE_RF)) {
					this.setValueInGericoModel(codiceIndice + "T", ((DuScorte) indici[j]).getValoreRF());
					this.setValueInGericoModel(codiceIndice + "U", ((DuScorte) indici[j]).getSogliaRF());
					this.setValueInGericoModel(codiceIndice + "V", ((DuScorte) indici[j]).isRFCalcolabile());
				}
			}
			// One indicator with coerente() equal to 1 is enough to mark the whole study as not
			// coherent.
			if (indici[j].coerente() == 1) {
				studioCoerente = false;
			}
		}

	}

	// NUOVI SCONTI PER SETTORE EDILE UG95U
	protected void scontiUG95U(Esito e) throws Exception {
		//D00201: % sconto ricavi intermedio
		e.setRicavoAtteso(Math.round(e.getRicavoAtteso()
				+ CalcoliUtili.getRicaviEdilizia(posizione) * (this.getDoubleValue("D00201") / 100)));
		e.setRicavoMinimo(Math.round(e.getRicavoMinimo()
				+ CalcoliUtili.getRicaviEdilizia(posizione) * (this.getDoubleValue("D00201") / 100)));		
	}
	
	/**
	 * These discount methods add the declared base times a percentage field / 100 to both expected
	 * and minimum revenue and round the result. Example: compensation 50000 with D01101 = 10 adds
	 * 5000 to each.
	 */
	protected void scontiVK56U(Esito e) throws Exception {
		e.setRicavoAtteso(Math.round(e.getRicavoAtteso() + CalcoliUtili.getCompensiDichiaratiG(posizione) * (this.getDoubleValue("D01101") / 100)));
		e.setRicavoMinimo(Math.round(e.getRicavoMinimo() + CalcoliUtili.getCompensiDichiaratiG(posizione) * (this.getDoubleValue("D01101") / 100)));
	}

	// NUOVI SCONTI VK20U
	protected void scontiVK20U(Esito e) throws Exception {
		e.setRicavoAtteso(Math.round(e.getRicavoAtteso()
				+ CalcoliUtili.getCompensiDichiaratiG(posizione) * (this.getDoubleValue("D03301") / 100)));
		e.setRicavoMinimo(Math.round(e.getRicavoMinimo()
				+ CalcoliUtili.getCompensiDichiaratiG(posizione) * (this.getDoubleValue("D03301") / 100)));
	}

	// NUOVI SCONTI UK10U
	protected void scontiUK10U(Esito e) throws Exception {
		// D05501: % sconto compensi
		e.setRicavoAtteso(Math.round(e.getRicavoAtteso()
				+ CalcoliUtili.getCompensiDichiaratiG(posizione) * (this.getDoubleValue("D05501") / 100)));
		e.setRicavoMinimo(Math.round(e.getRicavoMinimo()
				+ CalcoliUtili.getCompensiDichiaratiG(posizione) * (this.getDoubleValue("D05501") / 100)));
	}

	// NUOVI SCONTI UK19U QUADRO G
	protected void scontiUK19UCompensi(Esito e) throws Exception {
		e.setRicavoAtteso(Math.round(e.getRicavoAtteso()
				+ CalcoliUtili.getCompensiDichiaratiG(posizione) * (this.getDoubleValue("D02101") / 100)));
		e.setRicavoMinimo(Math.round(e.getRicavoMinimo()
				+ CalcoliUtili.getCompensiDichiaratiG(posizione) * (this.getDoubleValue("D02101") / 100)));
	}

	// NUOVI SCONTI UK19U QUADRO C
	// D02101: % sconto ricavi intermedio
	protected void scontiUK19URicavi(Esito e) throws Exception {
		e.setRicavoAtteso(this.round(e.getRicavoAtteso() + ((CalcoliUtili.getRicavi2007(posizione) * this
				.getDoubleValue("D02101")) / 100)));
		e.setRicavoMinimo(this.round(e.getRicavoMinimo() + ((CalcoliUtili.getRicavi2007(posizione) * this
				.getDoubleValue("D02101")) / 100)));

	}

	// NUOVI SCONTI VK21U: ricavi per tipo reddito 1, compensi per tipo reddito 2
	protected void scontiVK21URicavi(Esito e) throws Exception {
		// Income type 1 uses revenue as the base and type 2 uses G compensation; any other type
		// leaves the estimate unchanged.
		if (this.tipoReddito == 1) {
			e.setRicavoAtteso(this.round(e.getRicavoAtteso() + ((CalcoliUtili.getRicavi2007(posizione) * this
					.getDoubleValue("D02101")) / 100)));
			e.setRicavoMinimo(this.round(e.getRicavoMinimo() + ((CalcoliUtili.getRicavi2007(posizione) * this
					.getDoubleValue("D02101")) / 100)));
		} else if (this.tipoReddito == 2) {
			e.setRicavoAtteso(this.round(e.getRicavoAtteso()
					+ ((CalcoliUtili.getCompensiDichiaratiG(posizione) * this.getDoubleValue("D02101")) / 100)));
			e.setRicavoMinimo(this.round(e.getRicavoMinimo()
					+ ((CalcoliUtili.getCompensiDichiaratiG(posizione) * this.getDoubleValue("D02101")) / 100)));
		}
	}

	// NUOVI SCONTI QUADRO G UK22U
	protected void scontiUK22U(Esito e) throws Exception {
		e.setRicavoAtteso(Math.round(e.getRicavoAtteso()
				+ CalcoliUtili.getCompensiDichiaratiG(posizione) * (this.getDoubleValue("D04401") / 100)));
		e.setRicavoMinimo(Math.round(e.getRicavoMinimo()
				+ CalcoliUtili.getCompensiDichiaratiG(posizione) * (this.getDoubleValue("D04401") / 100)));
	}

	//	SCONTI QUADRO C TG57U
	protected void scontiTG57URicavi(Esito e) throws Exception {
		//D00101: % sconto ricavi intermedio
		e.setRicavoAtteso(this.round(e.getRicavoAtteso()+ ((CalcoliUtili.getRicavi(posizione) * this.getDoubleValue("D00101")) / 100)));
		e.setRicavoMinimo(this.round(e.getRicavoMinimo()+ ((CalcoliUtili.getRicavi(posizione) * this.getDoubleValue("D00101")) / 100)));
	}
	
	/**
	 * Subtracts a fixed amount, D05001, rather than a percentage, and results below 0 become 0.
	 * Example: expected 30000 with a discount of 40000 becomes 0.
	 */
	protected void sconto2010_VM04U_D50(Esito e) throws Exception {
		
		double scontoTotale = this.getDoubleValue("D05001");

		e.setRicavoAtteso(this.round(this.max(0, e.getRicavoAtteso() - scontoTotale)));
		e.setRicavoMinimo(this.round(this.max(0, e.getRicavoMinimo() - scontoTotale)));
	}

	/**
	 * Scales the A–F values through the subclass module; with no module the position is left as
	 * is. The constructor and run pass one minus the scorporo coefficient.
	 */
	protected void scorporaValoriQuadroAF(double coeff_sc) {
		IMetodologiaScorporaValori metodologiaScorporaValori = getModuloMetodologiaScorporaValori();
		if (metodologiaScorporaValori != null) {
			metodologiaScorporaValori.scorporaValoriQuadroAF(this, posizione, coeff_sc);
		}
	}

	public void setMessaggioAggi(String messaggioAggi) {
		this.fieldMessaggioAggi = messaggioAggi;
	}

	public void setMessaggiRicavi(String messaggioRicavi) {
		this.fieldMessaggioRicavi = messaggioRicavi;
	}

	/**
	 * Stored with Double.toString, so whole numbers gain ".0" and values of ten million or more
	 * come out in E notation. The long overload writes plain digits.
	 */
	protected void setValueInGericoModel(String code, double value) throws Exception {

		this.setValoreStringa(code, Double.toString(value));
	}

	protected void setValueInGericoModel(String code, long value) throws Exception {

		this.setValoreStringa(code, Long.toString(value, 10));
	}

	protected void setValueInGericoModel(String code, String value) throws Exception {

		this.setValoreStringa(code, value);
	}

	/**
	 * True until salvaIndicatoriEconomici finds a non-coherent indicator.
	 */
	public boolean studioCoerente() {
		return this.studioCoerente;
	}

	/**
	 * Turns the engine's cluster percentages into fixed six-character strings. Each value is made
	 * decimal, the set is adjusted to sum to 1, and each is formatted with up to five decimals and
	 * stripped of separators. It is then cut to six characters or padded with trailing zeros; a
	 * short value containing E is left unpadded.
	 */
	private void trasformaProbComeSpecifica(Vector v) {

		int lunghezzaBeanProb = 6;
		Vector dati = this.trasformaProbInDecimale(v);
		this.verificaSommaProbabilita(dati);

		probabilita = new String[dati.size()];
		DecimalFormat df = new DecimalFormat("#.#####");
		df.applyPattern("#.#####");

		for (int j = 0, size = dati.size(); j < size; j++) {
			String value = (String) dati.elementAt(j);
			String val = df.format(new Double(value));
			value = MetodiUtili.togliVirgoleOPunti(val);
			if (value.length() > lunghezzaBeanProb) {
				value = value.substring(0, lunghezzaBeanProb);
			} else if (value.indexOf("E") == -1) {
				while (value.length() < lunghezzaBeanProb) {
					value = value + "0";
				}
			}
			probabilita[j] = value;
		}
	}

	/**
	 * Reads element [1] of each String[] pair. "0.0" becomes "0" and "100.0" becomes "1". Any
	 * other text loses its separators and gets the prefix "0.0" when the dot was the second
	 * character, or "0." otherwise.
	 */
	private Vector trasformaProbInDecimale(Vector v) {

		Vector dati = new Vector();
		for (int j = 0, size = v.size(); j < size; j++) {
			String value = ((String[]) v.elementAt(j))[1];

			if (value.equals("0.0")) {
				value = "0";
			} else if (value.equals("100.0")) {
				value = "1";
			} else {

				int n = value.indexOf(".");
				value = MetodiUtili.togliVirgoleOPunti(value);
				if (n == 1) {
					value = "0.0" + value;
				} else {
					value = "0." + value;
				}
			}
			dati.addElement(value);
		}
		return dati;
	}

	/**
	 * Sums the fractions, counting any value in (0, 0.00001] as 0.00001 for the sum and the
	 * min/max tracking only, and finds the smallest and largest. A shortfall from 1, rounded to
	 * three decimals, is added to the smallest entry; an excess is taken from the largest.
	 * Example: 0.5, 0.3 and 0.198 sum to 0.998, so 0.002 is added to 0.198. The adjusted text
	 * keeps at most seven characters.
	 */
	private void verificaSommaProbabilita(Vector dati) {
		int lunghezzaBeanProb = 6;
		int i = 0;
		int indiceMin = -1;
		int indiceMax = -1;

		double min = Double.MAX_VALUE;
		double max = Double.MIN_VALUE;
		double somma = 0;
		for (int j = 0, size = dati.size(); j < size; i++, j++) {
			double d = new Double((String) dati.elementAt(i)).doubleValue();
			if (d <= 1E-5 && d != 0) {
				d = 1E-5;
				somma += d;
			} else {
				somma += d;
			}
			if (d < min) {
				min = d;
				indiceMin = i;
			}
			if (d > max) {
				max = d;
				indiceMax = i;
			}
		}
		// se la somma è minore di 1, si aggiunge la differenza da 1 al valore piu' piccolo
		if (somma < 1) {
			String value = (String) dati.elementAt(indiceMin);
			double d1 = new Double(value).doubleValue();
			Double d2 = new Double(1 - somma);
			double rinto = Math.rint(d2.doubleValue() * 1E3);
			d2 = new Double(rinto / 1E3);
			String s = new Double(d1 + d2.doubleValue()).toString();
			value = s.length() > lunghezzaBeanProb ? s.substring(0, lunghezzaBeanProb + 1) : s;
			dati.setElementAt(value, indiceMin);
			// se la somma e' maggiore di 1, si toglie la differenza da 1 al valore piu' grande
		} else if (somma > 1) {
			String value = (String) dati.elementAt(indiceMax);
			double d1 = new Double(value).doubleValue();
			Double d2 = new Double(somma - 1);
			double rinto = Math.rint(d2.doubleValue() * 1E3);
			d2 = new Double(rinto / 1E3);
			String s = new Double(d1 - d2.doubleValue()).toString();
			value = s.length() > lunghezzaBeanProb ? s.substring(0, lunghezzaBeanProb + 1) : s;
			dati.setElementAt(value, indiceMax);
		}

	}

	// Restituisce il cluster relativo ai terr coerenza
	public int getTerrCoerenza() {

		return terrCoerenza;
	}

	// Restituisce l'array dei clusters  
	public int[] getArrayTerrCoerenza() {

		return arrayClusterTerr;
	}

	// PONDERAZIONE: massimo dei giorni (B02901 + B02902) fra le unita locali, al piu' 365
	public double getPonderazione() {
		double maxgg = 0;

		int numeroQuadri = this.getNumeroQuadriMultipli();

		for (int i = 0; i < numeroQuadri; i++) {
			if ((this.getDoubleValueQuadroMultiplo("B02901", i)
					+ this.getDoubleValueQuadroMultiplo("B02902", i)) > maxgg) {
				maxgg = this.getDoubleValueQuadroMultiplo("B02901", i)
						+ this.getDoubleValueQuadroMultiplo("B02902", i);
			}
		}

		// Example: frames with 200 + 100 and 400 + 0 days give 400, which is capped to 365.
		if (maxgg > 365) {
			maxgg = 365;
		}

		return maxgg;
	}

	public CalcoloConRiduzione getCalcoloConRiduzione() {
		return calcoloConRiduzione;
	}

	/**
	 * QuadriMultipli is parsed as a double and truncated, so "2.0" gives 2; a missing key makes
	 * the constructor throw.
	 */
	public int getNumeroQuadriMultipli() {
		return new Double((String) posizione.get("QuadriMultipli")).intValue();
	}

	/**
	 * A code kept as a plain key is not a frame field; anything else is assumed to live in frames.
	 */
	protected boolean appartieneAlQM(String codice) {
		// se la chiave del Quadro Multiplo è contenuta nella posizione
		if (posizione.containsKey(codice)) {
			return false; // non appartiene al quadro multiplo
		} else {
			return true; // appartiene al quadro multiplo
		}
	}

	public int getTipoReddito() {
		return new Double((String) posizione.get("TipRedd")).intValue();
	}

	protected String getCodiceFiscale() {
		return (String) posizione.get("CodiceFiscale");
	}

	/**
	 * Stores a Double, not text, so getStringValue on the same key would fail its String cast
	 * while getDoubleValue still works.
	 */
	protected void setDoubleValue(String code, double value) {
		posizione.put(code, new Double(value));
	}

	public void setValoreStringa(String code, String value) {
		posizione.put(code, value);
	}

	/**
	 * Loads the shared province table from comtr.txt on first use, without the mutex that
	 * getProvincia holds. getProvincia loads its own file constant into the same table, and
	 * whichever runs first fills it for both.
	 */
	protected boolean isCodiceCatastale(String codcat) throws IOException {

		if (htProvincia == null) {
			htProvincia = new Hashtable();
			CalcoloSet.caricaHtProvincia("comtr.txt", htProvincia);
		}
		if (htProvincia.containsKey(codcat))
			return true;
		return false;
	}

	/**
	 * Age is a fixed reference year minus the two digits at positions 6 and 7 of the code, with a
	 * fixed century offset added to those digits. A string shorter than 8 characters, or
	 * non-digits at those positions, makes it throw.
	 */
	public int calcolaEta(String codiceFiscale) {
		int anno = 2011;
		int anno1 = Integer.parseInt(codiceFiscale.substring(6, 8)) + 1900;
		int eta = anno - anno1;
		return eta;
	}

	/**
	 * Returns the cluster for a code from a static cache keyed by file name plus the code (tipo 0
	 * and 2) or plus its province (tipo 1 and 3). When the key is absent, the whole file is loaded
	 * into the matching table. If the key is still absent, or tipo is outside 0..3, the final
	 * lookup throws. A blank code returns -1.
	 */
	public int getClusterTerritoriale(String nomeFile, String codiceCatastale, int tipo) throws IOException {
		Hashtable ht = null;
		StringBuffer key = new StringBuffer(nomeFile);
		String szKey = null;
		String provincia = null;
		int cluster = -1;

		if (codiceCatastale.trim().equals("")) {
			return cluster;
		}
		switch (tipo) {
		// comunale
		case 0:
			ht = htTerritorialitaComunale;
			key.append(codiceCatastale);
			szKey = key.toString();

			if (!ht.containsKey(szKey)) {
				CalcoloSet.caricaHtTerritorialitaComunale(nomeFile, ht);
			}
			break;
		// provinciale
		case 1:
			ht = htTerritorialitaProvinciale;
			provincia = this.getProvincia(codiceCatastale);
			key.append(provincia);
			szKey = key.toString();

			if (!ht.containsKey(szKey)) {
				CalcoloSet.caricaHtTerritorialitaProvinciale(nomeFile, ht);
			}
			break;
		// Tipo 2 expects a province code already, so no getProvincia lookup is done; it shares the
		// provincial table with tipo 1.
		case 2:
			ht = htTerritorialitaProvinciale;
			key.append(codiceCatastale);
			szKey = key.toString();

			if (!ht.containsKey(szKey)) {
				CalcoloSet.caricaHtTerritorialitaProvinciale(nomeFile, ht);
			}
			break;
		// regionale
		case 3:
			ht = htTerritorialitaRegionale;
			provincia = this.getProvincia(codiceCatastale);
			key.append(provincia);
			szKey = key.toString();

			if (!ht.containsKey(szKey)) {
				CalcoloSet.caricaHtTerritorialitaRegionale(nomeFile, ht);
			}
			break;
		default:
			break;
		}
		cluster = ((Integer) ht.get(szKey)).intValue();
		return cluster;

	}

	/**
	 * Maps a cadastral code to its province from a static table loaded once under mutex; returns
	 * null for an unknown code.
	 */
	public static String getProvincia(String codiceCatastale) throws IOException {
		synchronized (mutex) {
			if (htProvincia == null) {
				htProvincia = new Hashtable();
				CalcoloSet.caricaHtProvincia(SystemPath.FILE_COMTR, htProvincia);
			}
		}
		return (String) htProvincia.get(codiceCatastale);
	}

	/**
	 * Looks up the province first, then the region from a second static table; an unknown code
	 * gives null.
	 */
	public static String getRegione(String codiceCatastale) throws IOException {

		String provincia = getProvincia(codiceCatastale);
		synchronized (mutex) {
			if (htRegione == null) {
				htRegione = new Hashtable();
				CalcoloSet.caricaHtRegione(SystemPath.FILE_SG50TREG, htRegione);
			}
		}
		if (provincia != null)
			return (String) htRegione.get(provincia);
		else
			return null;
	}

	// -----------------------------------------------------------

	// restituisce il quadro multiplo specifico per il controllo di co-presenza
	// campi -- AND
	protected int[] getQMConCampiAnd(String[] codCampi) {

		// Returns the frame indexes where every listed field is positive, packed at the start of
		// an array sized to the frame count. The unused tail stays 0, so the length does not tell
		// how many frames matched, and a trailing 0 looks like frame 0.
		int nQm = this.getNumeroQuadriMultipli();
		int QM[] = new int[nQm];

		int index = 0;
		int app;

		for (int k = 0; k < nQm; k++) {
			app = 0;
			for (int j = 0; j < codCampi.length; j++) {
				if (this.getDoubleValueQuadroMultiplo(codCampi[j], k) > 0) {
					app++;
				}
			}
			if (app == codCampi.length) {
				QM[index] = k;
				index++;
			}
		}
		return QM;

	}

	// restituisce i quadri multipli per uno o piu' campi -- OR
	protected int[] getQMConCampiOr(String[] codCampi) {
		// Same packing as getQMConCampiAnd, but a frame qualifies when any listed field is
		// positive.
		int nQm = this.getNumeroQuadriMultipli();
		int QM[] = new int[nQm];

		int index = 0;
		int app;

		for (int k = 0; k < nQm; k++) {
			app = 0;
			for (int j = 0; j < codCampi.length; j++) {
				if (this.getDoubleValueQuadroMultiplo(codCampi[j], k) > 0) {
					app++;
				}
			}
			if (app > 0) {
				QM[index] = k;
				index++;
			}
		}
		return QM;

	}

	/**
	 * Sums campoSomma per frame and returns campoValore of the frame with the largest sum. Ties go
	 * to the later frame, negative sums never win, and no frames give 0.
	 */
	protected double getQMConSommaMax(String[] campoSomma, String campoValore) {
		double val = 0;
		double max = 0;
		int i;
		double maxTemp = 0;
		int nNumeroQuadri = this.getNumeroQuadriMultipli();

		for (i = 0; i < nNumeroQuadri; i++) {
			maxTemp = 0;
			for (int j = 0; j < campoSomma.length; j++) {
				maxTemp += this.getDoubleValueQuadroMultiplo(campoSomma[j], i);
			}
			if (maxTemp >= max) {
				val = this.getDoubleValueQuadroMultiplo(campoValore, i);
				max = maxTemp;
			}
		}
		return val;

	}

	/**
	 * Ties go to the first frame and max starts at -1, so with all sums at 0 the first frame's
	 * value is returned.
	 */
	protected double getQMConSommaMaxPrimo(String[] campoSomma, String campoValore) {
		double val = 0;
		double max = -1;
		int i;
		double maxTemp = 0;
		int nNumeroQuadri = this.getNumeroQuadriMultipli();

		for (i = 0; i < nNumeroQuadri; i++) {
			maxTemp = 0;
			for (int j = 0; j < campoSomma.length; j++) {
				maxTemp += this.getDoubleValueQuadroMultiplo(campoSomma[j], i);
			}
			if (maxTemp > max) {
				val = this.getDoubleValueQuadroMultiplo(campoValore, i);
				max = maxTemp;
			}
		}
		return val;

	}

	// setta ricavostimato e ricavo minimo per studi non congrui
	public void setRicavoMinimo(double valore) {
		this.ricavoMinimo = valore;
	}

	public void setRicavoStimato(double valore) {
		this.ricavoStimato = valore;
	}

	/**
	 * Months active over 12, so 6 months give 0.5. When InizioCessazione is 0 the result is 1
	 * whatever the months. Both fields must be present.
	 */
	public double getPonderazioneMesi() throws Exception {
		double ponderazioneMesi = 0.0;

		double flagInizioAttivita = 0.0;

		ponderazioneMesi = this.getDoubleValue("MesiAttPerImp") / 12.0;

		flagInizioAttivita = this.getDoubleValue("InizioCessazione");
		if (flagInizioAttivita == 0) {
			ponderazioneMesi = 1.00;
		}

		return ponderazioneMesi;
	}

	// metodo generale per prendere i minimi provinciali
	public double[] getMinimiProvincialiQuadroMultiplo(String nomeFileMinProv, String campoComune,
			String[] campiObbligatori) throws IOException, Exception {

		// Returns the provincial minima for the position. With no filled frames, it uses the
		// anagraphic code's province, or the "  " (two spaces) key when that code is unknown. With
		// one filled frame it uses frame 0's province. With more, it averages over the first n
		// frames whose codes are known. Example: provinces with [10, 20] and [30, 40] give [20,
		// 30].
		String codiceCatastaleQuadroB = "";
		String codiceCatastaleAnagrafico = "";

		String provincia = "";
		Vector minimiProvinciali = null;
		double[] minimiProvincialiD = null;
		Hashtable htMinimiProvinciali = this.leggiMinimiProv(nomeFileMinProv);

		double n = this.getUnitaLocaliCompilate(campiObbligatori);

		codiceCatastaleAnagrafico = (String) posizione.get("CodiceCatastale");
		if (!isCodiceCatastale(codiceCatastaleAnagrafico) && n == 0) {
			provincia = "  ";
			minimiProvinciali = (Vector) htMinimiProvinciali.get(provincia);
		} else if (isCodiceCatastale(codiceCatastaleAnagrafico) && n == 0) {
			provincia = this.getProvincia(codiceCatastaleAnagrafico);
			minimiProvinciali = (Vector) htMinimiProvinciali.get(provincia);
		} else if (n == 1) {
			codiceCatastaleQuadroB = getStringValueQuadroMultiplo(campoComune, 0);
			provincia = this.getProvincia(codiceCatastaleQuadroB);
			minimiProvinciali = (Vector) htMinimiProvinciali.get(provincia);
		} else if (n > 0) {
			// The vector picked here only sets the array length; the "  " entry is preferred, and
			// otherwise the first key returned is used.
			if (htMinimiProvinciali.get("  ") != null) {
				minimiProvinciali = (Vector) htMinimiProvinciali.get("  ");
			} else {
				// se non ho i valori zeri recupero la prima provincia disponibile
				minimiProvinciali = (Vector) htMinimiProvinciali.get(htMinimiProvinciali.keySet().toArray()[0]);
			}

			minimiProvincialiD = new double[minimiProvinciali.size()];
			double catastaliValidi = 0;

			// Loops over frame indexes 0..n-1, the first n frames, which need not be the filled
			// ones. Frames with unknown codes are skipped and not counted in the average.
			for (int i = 0; i < n; i++) {
				codiceCatastaleQuadroB = getStringValueQuadroMultiplo(campoComune, i);
				if (isCodiceCatastale(codiceCatastaleQuadroB)) {
					catastaliValidi++;
					provincia = this.getProvincia(codiceCatastaleQuadroB);
					minimiProvinciali = (Vector) htMinimiProvinciali.get(provincia);
					for (int j = 0; j < minimiProvincialiD.length; j++) {
						double el = Double.parseDouble((String) minimiProvinciali.get(j));
						minimiProvincialiD[j] += el;
					}
				}
			}
			for (int j = 0; j < minimiProvincialiD.length; j++) {
				minimiProvincialiD[j] /= catastaliValidi;
			}
		}

		// The single-province branches return the file's values converted to doubles.
		if (minimiProvincialiD == null) {
			minimiProvincialiD = new double[minimiProvinciali.size()];
			for (int j = 0; j < minimiProvincialiD.length; j++) {
				minimiProvincialiD[j] = Double.parseDouble((String) minimiProvinciali.get(j));
			}
			return minimiProvincialiD;
		} else {
			return minimiProvincialiD;
		}
	}

	// stessa procedura di calcolo dei minimi provinciali
	public double[] getDifferenzialiProvincialiQuadroMultiplo(String nomeFileMinProv, String campoComune,
			String[] campiObbligatori) throws IOException, Exception {

		// Same cases as getMinimiProvincialiQuadroMultiplo, with two differences. An unknown
		// anagraphic code with no filled frames returns [1], a neutral differential. With several
		// frames, the array length comes from frame 0's province.
		String codiceCatastaleQuadroB = "";
		String codiceCatastaleAnagrafico = "";

		String provincia = "";
		Vector minimiProvinciali = null;
		double[] minimiProvincialiD = null;
		// codice catastale anagrafico non valido e nessuna unita locale compilata
		boolean nodifferenziale = false;

		Hashtable htMinimiProvinciali = leggiMinimiProv(nomeFileMinProv);
		double n = this.getUnitaLocaliCompilate(campiObbligatori);

		codiceCatastaleAnagrafico = (String) posizione.get("CodiceCatastale");
		if (!isCodiceCatastale(codiceCatastaleAnagrafico) && n == 0) {
			nodifferenziale = true;
		} else if (isCodiceCatastale(codiceCatastaleAnagrafico) && n == 0) {
			provincia = this.getProvincia(codiceCatastaleAnagrafico);
			minimiProvinciali = (Vector) htMinimiProvinciali.get(provincia);
		} else if (n == 1) {
			codiceCatastaleQuadroB = getStringValueQuadroMultiplo(campoComune, 0);
			provincia = this.getProvincia(codiceCatastaleQuadroB);
			minimiProvinciali = (Vector) htMinimiProvinciali.get(provincia);
		} else if (n > 0) {
			codiceCatastaleQuadroB = getStringValueQuadroMultiplo(campoComune, 0);
			String prov = this.getProvincia(codiceCatastaleQuadroB);
			minimiProvinciali = (Vector) htMinimiProvinciali.get(prov);
			minimiProvincialiD = new double[minimiProvinciali.size()];
			double catastaliValidi = 0;

			for (int i = 0; i < n; i++) {
				codiceCatastaleQuadroB = getStringValueQuadroMultiplo(campoComune, i);
				if (isCodiceCatastale(codiceCatastaleQuadroB)) {
					catastaliValidi++;
					provincia = this.getProvincia(codiceCatastaleQuadroB);
					minimiProvinciali = (Vector) htMinimiProvinciali.get(provincia);
					for (int j = 0; j < minimiProvincialiD.length; j++) {
						double el = Double.parseDouble((String) minimiProvinciali.get(j));
						minimiProvincialiD[j] += el;
					}
				}
			}
			for (int j = 0; j < minimiProvincialiD.length; j++) {
				minimiProvincialiD[j] /= catastaliValidi;
			}
		}
		if (nodifferenziale) {
			minimiProvincialiD = new double[1];
			minimiProvincialiD[0] = 1;
		}
		if (minimiProvincialiD == null) {
			minimiProvincialiD = new double[minimiProvinciali.size()];
			for (int j = 0; j < minimiProvincialiD.length; j++) {
				minimiProvincialiD[j] = Double.parseDouble((String) minimiProvinciali.get(j));
			}
			return minimiProvincialiD;
		} else {
			return minimiProvincialiD;
		}
	}

	/**
	 * Each line's third token is the differential and its fourth is the cadastral code used as
	 * key; the first two tokens are read past. A later line for the same code wins.
	 */
	protected Hashtable leggiFileDifferenzialeComunale(String nomeFile){
		Hashtable vDifferenzialiComunali= new Hashtable();
		Vector vRigheFile=CalcoloSet.leggi(nomeFile);
		StringTokenizer stRiga=null;
		String codCat="";

		for (int indiceRighe=0;indiceRighe<vRigheFile.size(); indiceRighe++){
			stRiga= new StringTokenizer (((String)vRigheFile.elementAt(indiceRighe)),"*");
			codCat=stRiga.nextToken();
			stRiga.nextToken();
			String szValore= stRiga.nextToken();
			String szCodCat= stRiga.nextToken();
			vDifferenzialiComunali.put(szCodCat,szValore);
		}
		return vDifferenzialiComunali;
	}

	/**
	 * The first token becomes the key that getSommaDifferenzialiRegionali looks up by code, and
	 * the second the value it parses as a number.
	 */
	protected Hashtable leggiFileDifferenzialeRegionale(String nomeFile){
		Hashtable vDifferenzialiRegionali= new Hashtable();
		Vector vRigheFile=CalcoloSet.leggi(nomeFile);
		StringTokenizer stRiga=null;


		for (int indiceRighe=0;indiceRighe<vRigheFile.size(); indiceRighe++){
			stRiga= new StringTokenizer (((String)vRigheFile.elementAt(indiceRighe)),"*");
			String differenzialeRegione=stRiga.nextToken();
			String codiceRegione=stRiga.nextToken();
			vDifferenzialiRegionali.put(differenzialeRegione,codiceRegione);
		}
		return vDifferenzialiRegionali;
	}

	//	Ricerca file Differenziali Comunali
	public double getSommaDifferenzialiComunali (String nomeFile, String campoComune, String[] campiRichiesti, boolean anagrafica) throws Exception{

		// Averages the municipal differentials of the filled frames, or uses the anagraphic one
		// when no frame is filled and anagrafica is set. The result is rounded to four decimals.
		// Example: 1.1 and 0.9 give 1.0. A code missing from the file makes parseDouble throw.
		double sommaDifferenziali=0.0;

		Hashtable v= leggiFileDifferenzialeComunale(nomeFile);
		String valore;
		//serve per verificare se esiste solo l'anagrafico se nessun quadro e' stato compilato
		int somaQuadriVal=0;

		int nQuadriM = (int)getUnitaLocaliCompilate(campiRichiesti);

		// With anagrafica false, the frames are scanned even when none is filled, which gives a
		// sum of 0 before rounding.
		if (nQuadriM != 0 || !anagrafica ){

			for (int i=0;i<getNumeroQuadriMultipli();i++){

				int valorizzato=0;
				for (int j = 0; j < campiRichiesti.length; j++) {
					valore = getStringValueQuadroMultiplo(campiRichiesti[j],i);
					if(valore==null){
						valore="0";
					}else{
						valore=valore.trim();
					}
					if (valore.equals("0.0"))
						valore="0";
					if(!valore.equals("") && !valore.equals("0")){
						valorizzato++;
					}
				}
				//se i quadri sono compilati leggo il file differenziale comunale
				if (valorizzato>0){
					String codiceCatastaleQuadroB = getStringValueQuadroMultiplo(campoComune, i);

					sommaDifferenziali=sommaDifferenziali+Double.parseDouble((String)v.get(codiceCatastaleQuadroB)) ;
					somaQuadriVal++;
				}
			}
		}

		else{
			//Vedo il file differenziale comunale con l'anagrafico
			valore = getStringValue("CodiceCatastale");
			sommaDifferenziali=sommaDifferenziali+Double.parseDouble((String)v.get(valore));
			somaQuadriVal++;
		}

		if (somaQuadriVal==0){
			sommaDifferenziali=0;
		}else{
			sommaDifferenziali=sommaDifferenziali/(double)somaQuadriVal;
		}

		//		arrotondo a 4 decimali
		sommaDifferenziali = CalcoliUtili.roundSas8(sommaDifferenziali,4);

		return sommaDifferenziali;
	}

	// Ricerca file differenziali regionali, delta IRAP, delta IVA
	double getSommaDifferenzialiRegionali (String nomeFile, String[] campi,String[] codici, String[] maggiorazione, int arrotondamento) throws Exception{

		// Weights each code's differential by its field taken as a percentage, then adds every
		// maggiorazione field times the largest differential / 100. Example: differentials 2 and 3
		// with fields 50 and 50 give 2.5, and a maggiorazione field of 10 adds 0.3, for 2.8. The
		// sum is rounded to arrotondamento decimals.
		double somma=0.0;
		double differenzialeIesimo = 0.0;
		double maxDifferenziale = 0.0;
		Hashtable v= leggiFileDifferenzialeRegionale(nomeFile);

		// applica a ciascun campo il differenziale del codice corrispondente
		for (int i=0;i<campi.length;i++) {
			differenzialeIesimo = Double.parseDouble((String)v.get(codici[i]));
			somma = somma + (differenzialeIesimo * (getDoubleValue(campi[i]) / 100));
			// maxDifferenziale starts at 0, so a negative differential never becomes the maximum.
			maxDifferenziale = (differenzialeIesimo > maxDifferenziale) ? differenzialeIesimo : maxDifferenziale; 
		}

		//		 maggiorazione
		for (int i = 0; i < maggiorazione.length; i++) {
			somma += getDoubleValue(maggiorazione[i]) * maxDifferenziale / 100;
		}

		// arrotonda la somma al numero di decimali richiesto
		somma = CalcoliUtili.roundSas8(somma,arrotondamento);
		return somma;
	}

	//	Ricerca file Differenziali Comunali
	public double getMoltiplicazioneDifferenzialiComunali(String nomeFile, String campoComune, String[] campiRichiesti, boolean anagrafica) throws Exception{

		// Multiplies instead of averaging, so differentials 1.1 and 0.9 give 0.99. With no filled
		// frame and anagrafica false, the product stays 1.
		double prodottoDifferenziali=1.0;

		Hashtable v= leggiFileDifferenzialeComunale(nomeFile);
		String valore;
		//serve per verificare se esiste solo l'anagrafico se nessun quadro e' stato compilato
		int somaQuadriVal=0;

		int nQuadriM = (int)getUnitaLocaliCompilate(campiRichiesti);

		if (nQuadriM != 0 || !anagrafica ){

			for (int i=0;i<getNumeroQuadriMultipli();i++){

				int valorizzato=0;
				for (int j = 0; j < campiRichiesti.length; j++) {
					valore = getStringValueQuadroMultiplo(campiRichiesti[j],i);
					if(valore==null){
						valore="0";
					}else{
						valore=valore.trim();
					}
					if (valore.equals("0.0"))
						valore="0";
					if(!valore.equals("") && !valore.equals("0")){
						valorizzato++;
					}
				}
				//se i quadri sono compilati leggo il file differenziale comunale
				if (valorizzato>0){
					String codiceCatastaleQuadroB = getStringValueQuadroMultiplo(campoComune, i);

					prodottoDifferenziali=prodottoDifferenziali*Double.parseDouble((String)v.get(codiceCatastaleQuadroB)) ;
					somaQuadriVal++;
				}
			}
		}

		else{
			//Vedo il file differenziale comunale con l'anagrafico
			valore = getStringValue("CodiceCatastale");
			prodottoDifferenziali=prodottoDifferenziali*Double.parseDouble((String)v.get(valore));
			somaQuadriVal++;
		}

		//		arrotondo a 4 decimali
		prodottoDifferenziali = CalcoliUtili.roundSas8(prodottoDifferenziali,4);

		return prodottoDifferenziali;
	}
	
	
	/**
	 * Differential of the anagraphic CodiceCatastale alone, rounded to four decimals. A code
	 * missing from the file makes parseDouble throw.
	 */
	public double getMoltiplicazioneDifferenzialiAnagrafico(String nomeFile) throws Exception{

		double prodottoDifferenziali=1.0;
		Hashtable v= leggiFileDifferenzialeComunale(nomeFile);
		int somaQuadriVal=0;
		String valore;
		//Vedo il file differenziale comunale con l'anagrafico
		valore = getStringValue("CodiceCatastale");
		prodottoDifferenziali=prodottoDifferenziali*Double.parseDouble((String)v.get(valore));
		somaQuadriVal++;

		//		arrotondo a 4 decimali
		prodottoDifferenziali = CalcoliUtili.roundSas8(prodottoDifferenziali,4);

		return prodottoDifferenziali;
	}

	// Valore differenziale di un generico file per il comune del campo indicato
	public double getDifferenziale(String nomeFile, String campoComune) throws Exception{

		// Unrounded differential for the code held in the plain field campoComune.
		double differenziale = 0;

		Hashtable v= leggiFileDifferenzialeComunale(nomeFile);

		String valore;
		valore = getStringValue(campoComune);
		differenziale=Double.parseDouble((String)v.get(valore));

		return differenziale;
	}
	// ---------------------------------------

	protected double getProdottoDifferenzialiComunali(String nomeFile, String campoComune,
			String[] campiRichiesti, String campoDaMoltiplicare) {

		// Sums differential times the frame's campoDaMoltiplicare over the filled frames. Example:
		// 1.1 × 10 and 0.9 × 20 give 29. The result is not rounded, and with no filled frames it
		// is 0.
		double prodotto = 0;
		double sommaProdotti = 0;

		Hashtable v = leggiFileDifferenzialeComunale(nomeFile);
		String valore,moltiplicatore;

		int nQuadriM = getNumeroQuadriMultipli(); 
		int somaQuadriVal = 0;

		for (int i = 0; i < nQuadriM; i++) {

			int valorizzato = 0;
			for (int j = 0; j < campiRichiesti.length; j++) {
				valore = getStringValueQuadroMultiplo(campiRichiesti[j], i);
				if (valore == null) {
					valore = "0";
				} else {
					valore = valore.trim();
				}
				if (valore.equals("0.0")) {
					valore = "0";
				}
				if (!valore.equals("") && !valore.equals("0")) {
					valorizzato++;
				}
			}
			//se i quadri sono compilati leggo il file differenziale comunale
			if (valorizzato > 0) {
				String codiceCatastaleQuadroB = getStringValueQuadroMultiplo(campoComune, i);
				moltiplicatore = getStringValueQuadroMultiplo(campoDaMoltiplicare, i);
				sommaProdotti = sommaProdotti +
				( Double.parseDouble((String) v.get(codiceCatastaleQuadroB)) * Double.parseDouble(moltiplicatore) );
				somaQuadriVal++;
			}
		}

		return sommaProdotti;

	}

	// Ricerca file Differenziali Comunali
	public double getMediaDifferenzialiComunali  (String nomeFile, String campoComune, String[] campiRichiesti, boolean anagrafico) throws Exception{

		// Averages the differentials of the filled frames, with weight 1 each, rounded to four
		// decimals. When the sum is 0 and anagrafico is set, the anagraphic code's differential is
		// returned instead, unrounded.
		double frequenza = 1.0;
		double media = 0.0;
		double differenziale = 0.0;
		double sommaDifferenziali = 0.0;
		String diff;

		Hashtable v= leggiFileDifferenzialeComunale(nomeFile);
		String valore;

		int nQuadriM = getNumeroQuadriMultipli();
		int somaQuadriVal=0;

		for (int i=0;i<nQuadriM;i++){

			int valorizzato=0;
			for (int j = 0; j < campiRichiesti.length; j++) {
				valore = getStringValueQuadroMultiplo(campiRichiesti[j],i);
				if(valore==null){
					valore="0";
				}else{
					valore=valore.trim();
				}
				if (valore.equals("0.0"))
					valore="0";
				if(!valore.equals("") && !valore.equals("0")){
					valorizzato++;
				}
			}
			//se i quadri sono compilati leggo il file differenziale comunale
			if (valorizzato>0){
				String codiceCatastaleQuadroB = getStringValueQuadroMultiplo(campoComune, i);
				diff=(String)v.get(codiceCatastaleQuadroB);

				sommaDifferenziali=sommaDifferenziali+(Double.parseDouble(diff)*frequenza);
				somaQuadriVal++;

			}
		}

		if (sommaDifferenziali==0 && anagrafico){
			media=Double.parseDouble((String)v.get(getStringValue("CodiceCatastale")));
		}else{
			media=sommaDifferenziali/(double)somaQuadriVal;

			//			arrotondo a 4 decimali
			media = CalcoliUtili.roundSas8(media,4);
		}

		return media;
	}

	// se conta quelle che sono uguali al codice, col flag a true verifica anche che siano >0
	public boolean confrontaCampoUnitaLocali(String campo, int condizione, double[] valoriCondizione,
			String[] campiObbligatori, boolean campoDiversoZero) {
		// True when every checked frame's campo meets the condition against at least one of
		// valoriCondizione. A frame is checked when any obligatory field is filled, or in every
		// case when no obligatory fields are given. With campoDiversoZero the value must also be
		// positive. No frames, or no checked frames, give true. Example: MAGGIORE with {5, 10}
		// accepts 7 because 7 > 5.
		boolean risultato = true;
		boolean condizioneCampo = true;
		int i, j, k;
		String s;
		double valore;
		for (i = 0; i < this.getNumeroQuadriMultipli(); i++) {
			if ((campiObbligatori != null) && (campiObbligatori.length != 0)) {

				j = 0;
				for (int l = 0; l < campiObbligatori.length; l++) {
					k = l;
					s = this.getStringValueQuadroMultiplo(campiObbligatori[k], i);
					if (s.equals("0.0")) {
						s = "0";
					}
					try {
						Double.parseDouble(s);
						if (!(s.equals("0"))) {
							j++;
						}
					} catch (NumberFormatException e1) {

						if (!(s.trim().equals(""))) {
							j++;
						}
					}
				}
			} else {
				j = 1;
			}

			valore = this.getDoubleValueQuadroMultiplo(campo, i);

			condizioneCampo = false;
			// A condition code outside 0..4 leaves condizioneCampo false, so any checked frame
			// makes the result false.
			switch (condizione) {
			case UGUALE:
				for (int y = 0; y < valoriCondizione.length; y++) {
					condizioneCampo = condizioneCampo || (valore == valoriCondizione[y]);
				}
				break;

			case MAGGIORE:
				for (int y = 0; y < valoriCondizione.length; y++) {
					condizioneCampo = condizioneCampo || (valore > valoriCondizione[y]);
				}
				break;

			case MAGGIORE_UGUALE:
				for (int y = 0; y < valoriCondizione.length; y++) {
					condizioneCampo = condizioneCampo || (valore >= valoriCondizione[y]);
				}
				break;

			case MINORE:
				for (int y = 0; y < valoriCondizione.length; y++) {
					condizioneCampo = condizioneCampo || (valore < valoriCondizione[y]);
				}
				break;

			case MINORE_UGUALE:
				for (int y = 0; y < valoriCondizione.length; y++) {
					condizioneCampo = condizioneCampo || (valore <= valoriCondizione[y]);
				}
				break;
			}

			if ((j > 0) && campoDiversoZero) {
				risultato = risultato && condizioneCampo && (valore > 0);
			} else if ((j > 0) && !campoDiversoZero) {
				risultato = risultato && condizioneCampo;
			}

		}

		return risultato;

	}

	// ritorna true se al piu' una unita locale ha campi con somma positiva
	public boolean isMonopunto(String[] campiLocali) {
		// Returns false at the second frame whose fields sum to a positive amount; zero or one
		// such frame gives true.
		double somma;
		boolean trovataUna = false;
		for (int i = 0; i < this.getNumeroQuadriMultipli(); i++) {
			somma = 0;
			for (int k = 0; k < campiLocali.length; k++) {
				double campo = this.getDoubleValueQuadroMultiplo(campiLocali[k], i);
				somma = somma + campo;
			}
			if ((somma > 0) && !trovataUna) {
				trovataUna = true;
			} else if ((somma > 0) && trovataUna) {
				return false;
			}
		}
		return true;
	}

	public void setCalcoloConRiduzioni(CalcoloConRiduzione calcoloConRiduzione) {
		this.calcoloConRiduzione = calcoloConRiduzione;
	}

	public void setMaggiorRicavoTotale(double maggiorRicavoTotale) {
		this.maggiorRicavoTotale = maggiorRicavoTotale;
	}

	public double getMaggiorRicavoTotale() {
		return this.maggiorRicavoTotale;
	}

	public double[] getClustersTerritorialiPerVentili() {
		return this.clustersTerritorialiPerVentili;
	}

	public void setClustersTerritorialiPerVentili(double[] clustersTerritorialiPerVentili) {
		this.clustersTerritorialiPerVentili = clustersTerritorialiPerVentili;
	}

	// Imposta un unico cluster territoriale per i ventili
	public void setClusterTerritorialePerVentile(double cluster){
		clustersTerritorialiPerVentili = new double[] { cluster };
	}

	public Vector getValoriCalcolatiRegressione() {
		return this.valoriCalcolatiRegressione;
	}

	public Vector getValoriCalcolatiAnalisiDiscriminante() {
		return this.valoriCalcolatiAnalisiDiscriminante;
	}

	/**
	 * Copies the values as new Double objects, so later changes to the argument, such as the
	 * inserted label, do not reach the stored copy. Every element must be a Double.
	 */
	public void setValoriCalcolatiAnalisiDiscriminante(Vector parValoriCalcolatiAnalisiDiscriminante) {
		this.valoriCalcolatiAnalisiDiscriminante = new Vector();
		for (int i = 0; i < parValoriCalcolatiAnalisiDiscriminante.size(); i++) {
			this.valoriCalcolatiAnalisiDiscriminante.add(new Double(
					((Double) parValoriCalcolatiAnalisiDiscriminante.get(i)).doubleValue()));
		}
	}

	public void setValoriCalcolatiRegressione(Vector parValoriCalcolatiRegressione) {
		this.valoriCalcolatiRegressione = new Vector();
		for (int i = 0; i < parValoriCalcolatiRegressione.size(); i++) {
			this.valoriCalcolatiRegressione.add(new Double(((Double) parValoriCalcolatiRegressione.get(i))
					.doubleValue()));
		}
	}

	//	Ritorna l'oggetto che permette di sapere se lo studio e' risolto
	//	"da risorse formattate" oppure "fatto su misura".
	public CorrispondenzaRisorseStudio getCorrispondenzaRisorseStudio (){
		return this.mCorrispondenzaRisorseStudio;
	}
	
	/**
	 * Modules supplied by each study subclass; they are called from within the constructor.
	 */
	public abstract CalcoloDiscriminante getModuloCalcoloDiscriminante();

	public abstract CaricatoreMatrici getModuloCaricatoreMatriciRegressione();

	public abstract CaricatoreVentili getModuloCaricatoreVentili();

	/**
	 * Passed to Motore in both pipelines; subclasses can override it to supply a region.
	 */
	public String getCodiceRegione() throws Exception{
		return Calcolo.CODICE_REGIONE_NON_PREVISTO;
	}

	protected abstract ISalvaCampiAggi getModuloSalvaCampiAggi();

	protected abstract IAggiCalcolabili getModuloAggiCalcolabili();

	protected abstract ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo();

	protected abstract IMetodologiaScorporaValori getModuloMetodologiaScorporaValori();

	/**
	 * Returns 0 when there is no module, so the scaling factor passed on becomes 1.
	 */
	private double calcolaCoefficente(Hashtable hashcampi) throws Exception {
		double coeff_sc = 0;
		ICoefficienteScorporo coefficienteScorporo = this.getModuloCalcoloCoefficienteScorporo();
		if (coefficienteScorporo != null) {
			coeff_sc = coefficienteScorporo.calcola(hashcampi);
		}
		return coeff_sc;
	}

	/**
	 * Chooses where scorporo happens: SCORPORO_CLASSICO around the whole run in the constructor,
	 * and SCORPORO_SOLO_REGRESSIONE only around getRegressione inside run.
	 */
	protected abstract TipologiaScorporo getTipologiaScorporo();

	/**
	 * Every listed code must be present, or getDoubleValue throws.
	 */
	protected double sommaCampi(String... elencoCodiciCampo) throws Exception{
		double somma = 0;
		for (String codiceCampo : elencoCodiciCampo) {
			somma += this.getDoubleValue(codiceCampo);
		}
		return somma;
	}

	/**
	 * Keeps every index except IndiceNice ones whose applicability flag is something other than 0.
	 */
	public Indice[] depuraConBrioNiceNonApplicabili(Indice[] indici) {
		Vector<Indice> vTmp = new Vector<Indice>();
		Indice indice;
		Indice[] indiciCoerenza = indici;
		for (int i = 0; i < indiciCoerenza.length; i++) {
			indice = indiciCoerenza[i];
			if (indice instanceof IndiceNice && indice instanceof IIndiceConApplicabilita) {
				Boolean.getBoolean(Integer.toString(((IIndiceConApplicabilita) indice).getFlagApplicabilita()));

				if (((IIndiceConApplicabilita) indice).getFlagApplicabilita() == 0) {
					vTmp.add(indice);
				}
			} else {
				vTmp.add(indice);
			}

		}

		Indice[] indiciCoerenzaDaVisualizzare = new Indice[vTmp.size()];
		vTmp.copyInto(indiciCoerenzaDaVisualizzare);

		return indiciCoerenzaDaVisualizzare;
	}

}
