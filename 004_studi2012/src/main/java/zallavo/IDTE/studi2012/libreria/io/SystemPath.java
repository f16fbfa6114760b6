package zallavo.IDTE.studi2012.libreria.io;

import java.io.File;

/**
 * Percorsi dell'applicazione.
 * 
 * Le costanti indicano risorse nel classpath (nel jar): GERICO_DATI e GERICO_DATI_PC sono
 * cartelle relative, senza "/" iniziale e con "/" finale. I file passati a CalcoloSet.leggi, ai
 * lettori dei correttivi e a LettoreRisorse sono percorsi completi nel classpath; le tabelle di
 * territorialita' (e FILE_POPTK) sono nomi semplici, che i chiamanti cercano sotto GERICO_DATI.
 * 
 * I campi non final sono le cartelle e i file dell'utente sul disco: li imposta il costruttore,
 * chiamato all'avvio con la cartella di lavoro scelta.
 */
public class SystemPath {

	// Separatore nei percorsi delle risorse del jar.
	public static final String FILE_SEPARATOR_JAR = "/";
	// Separatore nei percorsi su disco.
	public static final String FILE_SEPARATOR = File.separator;

	// Cartelle delle risorse nel classpath.
	public static final String GERICO_DATI = "dati/";
	/**
	 * Folder constants end with "/" so file names can be appended directly. For example, FILE_GRC
	 * is "datipc/grc.txt".
	 */
	public static final String GERICO_DATI_PC = "datipc/";
	public static final String GERICO_IMMAGINI = "immagini/";

	// Tabelle dei codici attivita'.
	public static final String FILE_GRC = GERICO_DATI_PC + "grc.txt";
	public static final String GRCNOFILE_FILE = GERICO_DATI_PC + "grcnofile.txt";
	public static final String GRCFILESALVAANNO_FILE = GERICO_DATI_PC + "grcfilesalvaanno.txt";

	// Proprieta' dei controlli.
	public static final String FILE_PROPRIETA_CONTROLLO_XML = GERICO_DATI + "proprietacontrollo.xml";

	// Tabelle di territorialita' (nomi semplici sotto GERICO_DATI).
	public static final String FILE_COMTR = "comtr.txt";
	public static final String FILE_GENTR = "gentr.txt";
	public static final String FILE_SGPROVTR = "sgprovtr.txt";
	public static final String FILE_SM21TER = "sm21ter.txt";
	public static final String FILE_COMREG = "commreg.txt";
	public static final String FILE_SG50TREG = "sg50treg.txt";
	public static final String FILE_TRASPRO = "traspro.txt";
	/**
	 * These names carry no folder. Callers prefix GERICO_DATI themselves, so adding it here would
	 * double it.
	 */
	public static final String FILE_POPTK = "poptk.txt";

	// Differenziali.
	public static final String FILE_DIFFERENZIALI_COMUNALE_REDDITO = GERICO_DATI + "diffcomreddito.txt";
	public static final String FILE_DIFFERENZIALI_PROVINCIALE_REDDITO = GERICO_DATI + "diffprovreddito.txt";
	public static final String FILE_DIFFERENZIALI_REGIONALE_REDDITO = GERICO_DATI + "diffregreddito.txt";
	public static final String FILE_DIFFERENZIALI_REGIONALE_REDDITO2011 = GERICO_DATI + "diffregreddito2011.txt";
	public static final String FILE_DIFFERENZIALI_REGIONALE_RETRIBUZIONI = GERICO_DATI + "diffregretribuzioni.txt";
	public static final String FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI = GERICO_DATI + "diffcomaffittolocali.txt";
	public static final String FILE_DIFFERENZIALI_SDCOMP1 = GERICO_DATI + "sdcomp1.txt";
	public static final String FILE_DIFFERENZIALI_SDCOMP2 = GERICO_DATI + "sdcomp2.txt";
	public static final String FILE_DIFFERENZIALI_SDCOMP3 = GERICO_DATI + "sdcomp3.txt";
	public static final String FILE_DIFFERENZIALI_SGCOMP1 = GERICO_DATI + "sgcomp1.txt";
	public static final String FILE_DIFFERENZIALI_SGCOMP3 = GERICO_DATI + "sgcomp3.txt";
	public static final String FILE_DIFFERENZIALI_SGCOMP4 = GERICO_DATI + "sgcomp4.txt";
	public static final String FILE_DIFFERENZIALI_SGCOMP5 = GERICO_DATI + "sgcomp5.txt";
	public static final String FILE_DIFFERENZIALI_SGCOMP6 = GERICO_DATI + "sgcomp6.txt";
	public static final String FILE_DIFFERENZIALI_SGCOMP7 = GERICO_DATI + "sgcomp7.txt";
	public static final String FILE_DIFFERENZIALI_SGCOMP8 = GERICO_DATI + "sgcomp8.txt";
	public static final String FILE_DIFFERENZIALI_SMCOMP1 = GERICO_DATI + "smcomp1.txt";
	public static final String FILE_DIFFERENZIALI_SMCOMP2 = GERICO_DATI + "smcomp2.txt";
	public static final String FILE_DIFFERENZIALI_SMCOMP3 = GERICO_DATI + "smcomp3.txt";
	public static final String FILE_DIFFIMMOBILI_COMUNALI = GERICO_DATI + "diffimmobilicom.txt";
	public static final String FILE_DIFFIMMOBILI_PROVINCIALI = GERICO_DATI + "diffimmobiliprov.txt";
	public static final String FILE_DIFFIMMOBILI_REGIONALI = GERICO_DATI + "diffimmobilireg.txt";
	public static final String FILE_DIFFLOCAZIONI_COMUNALI = GERICO_DATI + "difflocazionicom.txt";
	public static final String FILE_DIFFLOCAZIONI_PROVINCIALI = GERICO_DATI + "difflocazioniprov.txt";
	public static final String FILE_DIFFLOCAZIONI_REGIONALI = GERICO_DATI + "difflocazionireg.txt";
	public static final String FILE_DISTANZA_FOC_VICINO = GERICO_DATI + "distanzafocvicino.txt";
	public static final String FILE_PREZZO_CARNI_PROVINCIE = GERICO_DATI + "prezzocarniprovince.txt";
	/**
	 * Subfolders are joined with FILE_SEPARATOR_JAR, never File.separator, because classpath
	 * resource names always use "/". On Windows a backslash would not find the entry in the jar.
	 * The example is "dati/vk21u/vk21udifferenziale.txt".
	 */
	public static final String FILE_DIFFERENZIALE_VK21U = GERICO_DATI + "vk21u" + FILE_SEPARATOR_JAR + "vk21udifferenziale.txt";

	// Minimi provinciali degli studi.
	public static final String FILE_MINIMI_PROVINCIALI_UK23U = GERICO_DATI + "uk23u" + FILE_SEPARATOR_JAR + "uk23uminimiprovinciali.txt";
	public static final String FILE_MINIMI_PROVINCIALI_UK24U = GERICO_DATI + "uk24u" + FILE_SEPARATOR_JAR + "uk24uminimiprovinciali.txt";
	public static final String FILE_MINIMI_PROVINCIALI_UK25U = GERICO_DATI + "uk25u" + FILE_SEPARATOR_JAR + "uk25uminimiprovinciali.txt";
	public static final String FILE_MINIMI_PROVINCIALI_VK01U = GERICO_DATI + "vk01u" + FILE_SEPARATOR_JAR + "vk01uminimiprovinciali.txt";
	public static final String FILE_MINIMI_PROVINCIALI_VK02U = GERICO_DATI + "vk02u" + FILE_SEPARATOR_JAR + "vk02uminimiprovinciali.txt";
	public static final String FILE_MINIMI_PROVINCIALI_VK03U = GERICO_DATI + "vk03u" + FILE_SEPARATOR_JAR + "vk03uminimiprovinciali.txt";
	public static final String FILE_MINIMI_PROVINCIALI_VK05U = GERICO_DATI + "vk05u" + FILE_SEPARATOR_JAR + "vk05uminimiprovinciali.txt";
	public static final String FILE_MINIMI_PROVINCIALI_VK06U = GERICO_DATI + "vk06u" + FILE_SEPARATOR_JAR + "vk06uminimiprovinciali.txt";
	public static final String FILE_MINIMI_PROVINCIALI_VK17U = GERICO_DATI + "vk17u" + FILE_SEPARATOR_JAR + "vk17uminimiprovinciali.txt";
	public static final String FILE_MINIMI_PROVINCIALI_VK18U = GERICO_DATI + "vk18u" + FILE_SEPARATOR_JAR + "vk18uminimiprovinciali.txt";

	// Correttivi anticrisi.
	public static final String FILE_CORRETTIVO_CRISI2_IMP = GERICO_DATI + "crisi/correttivo2imp.txt";
	/**
	 * The crisi subfolder is written inline with "/", which is valid for classpath names on every
	 * system.
	 */
	public static final String FILE_CORRETTIVO_CRISI2_AUT = GERICO_DATI + "crisi/correttivo2aut.txt";
	public static final String FILE_CORRETTIVO_CRISI2_REGIONALI = GERICO_DATI + "crisi/correttivo2regionali.txt";
	public static final String FILE_CORRETTIVO_CRISI3_STR_IMP = GERICO_DATI + "crisi/correttivo3strimp.txt";
	public static final String FILE_CORRETTIVO_CRISI3_STR_AUT = GERICO_DATI + "crisi/correttivo3straut.txt";
	public static final String FILE_CORRETTIVO_CRISI3_TER_IMP = GERICO_DATI + "crisi/correttivo3terimp.txt";
	public static final String FILE_CORRETTIVO_CRISI3_TER_AUT = GERICO_DATI + "crisi/correttivo3teraut.txt";
	public static final String FILE_CORRETTIVO_CRISI3_LISTA_FILE_TER = GERICO_DATI + "crisi/correttivo3listafileter.txt";

	// Cartelle e file dell'utente, sul disco, sotto la cartella di lavoro.
	public static String GERICO_POSIZIONI;
	/**
	 * These fields are null until a SystemPath is constructed. Being static, each construction
	 * overwrites them for every user of the class.
	 */
	public static String GERICO_STAMPE;
	public static String GERICO_GUIDA;
	public static String FILE_TRACE;
	public static String FILE_TRACE_CORRETTIVO;
	public static String FILE_TRACE_CORRETTIVO5;
	public static String FILE_TRACELOG_XML;

	/**
	 * Imposta i percorsi dell'utente sotto la cartella di lavoro e crea le cartelle in cui
	 * l'applicazione scrive.
	 * 
	 * @param installPath
	 *            cartella di lavoro (con o senza separatore finale)
	 */
	public SystemPath(String installPath) {
		// A separator is added only when missing. "/home/u/gerico" and "/home/u/gerico/" both give
		// "/home/u/gerico/". An empty path stays empty, so the folders resolve against the working
		// directory and not the filesystem root ("/posizioni/").
		String lavoro = (installPath.length() == 0 || installPath.endsWith(FILE_SEPARATOR)) ? installPath : installPath + FILE_SEPARATOR;
		// Only the file paths inside trace and log are kept in fields, so these folder paths are
		// local and are created further down.
		String trace = lavoro + "trace" + FILE_SEPARATOR;
		String log = lavoro + "log" + FILE_SEPARATOR;
		GERICO_POSIZIONI = lavoro + "posizioni" + FILE_SEPARATOR;
		GERICO_STAMPE = lavoro + "stampe" + FILE_SEPARATOR;
		GERICO_GUIDA = lavoro + "guida" + FILE_SEPARATOR;
		// With installPath "/home/u/gerico", FILE_TRACE is "/home/u/gerico/trace/trace.txt".
		FILE_TRACE = trace + "trace.txt";
		FILE_TRACE_CORRETTIVO = trace + "tracecorrettivo.txt";
		FILE_TRACE_CORRETTIVO5 = trace + "tracecorrettivo5.txt";
		FILE_TRACELOG_XML = log + "tracelog.xml";

		// mkdirs also creates missing parents. It returns false without throwing when the folder
		// exists or cannot be made, so a failure here surfaces only at the first write.
		new File(GERICO_POSIZIONI).mkdirs();
		new File(GERICO_STAMPE).mkdirs();
		new File(trace).mkdirs();
		new File(log).mkdirs();
	}
}
