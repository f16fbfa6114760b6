package zallavo.IDTE.studi2012.motore.modelEntity;

import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Accesso ai file di testo del motore: lettura delle tabelle (risorse del jar), caricamento delle
 * tabelle di territorialita' e scrittura della trace del calcolo.
 * 
 * Le tabelle di territorialita' sono sotto GERICO_DATI, una riga per comune o per provincia, con i
 * campi separati da '*':
 * - comunali (comtr.txt, gentr.txt, ...): codiceCatastale*provincia*cluster
 * - provinciali (sgprovtr.txt, sm21ter.txt, ...): provincia*cluster
 * - regionali (sg50treg.txt, commreg.txt): provincia*regione*cluster
 * Il primo campo e' la chiave e l'ultimo il gruppo territoriale (da 1); comtr.txt da' anche la
 * provincia del comune e sg50treg.txt la regione della provincia.
 */
public class CalcoloSet
{
	/**
	 * Righe non vuote di una risorsa del jar, indicata con il percorso completo (per esempio
	 * SystemPath.GERICO_DATI + "sgcomp8.txt"). Una risorsa mancante o illeggibile da' un vettore
	 * vuoto.
	 */
	public static Vector leggi(String file)
	{
		Vector righe = new Vector();
		try {
			// Read errors are only printed, so a caller cannot tell a failed read from an empty
			// table.
			aggiungiRighe(file, righe);
		} catch (IOException e) {
			System.err.println("CalcoloSet.leggi: " + e.getMessage());
		}
		return righe;
	}

	/**
	 * Scrive le righe (toString di ogni elemento) nel file di trace sul disco, in coda se append.
	 * Senza file (cartella di lavoro non impostata) non scrive nulla; un errore di scrittura e'
	 * solo segnalato, perche' la trace non deve fermare il calcolo.
	 */
	public static void scriviTrace(Vector righe, String file, boolean append)
	{
		if (file == null)
			return;
		try {
			// With append false the trace file is truncated. Text uses the platform default
			// charset.
			PrintWriter scrittore = new PrintWriter(new FileWriter(file, append));
			for (int i = 0; i < righe.size(); i++) {
				scrittore.println(righe.elementAt(i));
			}
			scrittore.close();
		} catch (IOException e) {
			System.err.println("CalcoloSet.scriviTrace: " + e.getMessage());
		}
	}

	/**
	 * codice catastale -> provincia, dai primi due campi della tabella comunale.
	 */
	public static void caricaHtProvincia(String nomeFile, Hashtable ht) throws IOException
	{
		Vector righe = leggiTabella(nomeFile);
		for (int i = 0; i < righe.size(); i++) {
			String[] campi = (String[]) righe.elementAt(i);
			// A later row with the same code overwrites an earlier one. A row with a single field
			// throws ArrayIndexOutOfBoundsException.
			ht.put(campi[0], campi[1]);
		}
	}

	/**
	 * provincia -> regione, dai primi due campi della tabella regionale.
	 */
	public static void caricaHtRegione(String nomeFile, Hashtable ht) throws IOException
	{
		// Regional tables also start with key and value, so the same two-field load applies.
		caricaHtProvincia(nomeFile, ht);
	}

	/**
	 * nomeFile+codiceCatastale -> Integer gruppo territoriale.
	 */
	public static void caricaHtTerritorialitaComunale(String nomeFile, Hashtable ht) throws IOException
	{
		caricaGruppi(nomeFile, ht);
	}

	/**
	 * nomeFile+provincia -> Integer gruppo territoriale.
	 */
	public static void caricaHtTerritorialitaProvinciale(String nomeFile, Hashtable ht) throws IOException
	{
		caricaGruppi(nomeFile, ht);
	}

	/**
	 * nomeFile+provincia -> Integer gruppo territoriale, dalla tabella regionale.
	 */
	public static void caricaHtTerritorialitaRegionale(String nomeFile, Hashtable ht) throws IOException
	{
		caricaGruppi(nomeFile, ht);
	}

	/**
	 * Valore mediano della provincia da una tabella provincia*mediana (risorsa con il percorso
	 * completo); 0 per una provincia assente.
	 */
	public static int getMedianeProvincia(String nomeFile, String provincia)
	{
		Vector righe = leggi(nomeFile);
		for (int i = 0; i < righe.size(); i++) {
			StringTokenizer st = new StringTokenizer((String) righe.elementAt(i), "*");
			// The first matching row wins. provincia must already be trimmed, because only the
			// file field is trimmed. A row with no second field throws NoSuchElementException.
			if (st.nextToken().trim().equals(provincia))
				return Integer.parseInt(st.nextToken().trim());
		}
		return 0;
	}

	private static void caricaGruppi(String nomeFile, Hashtable ht) throws IOException
	{
		Vector righe = leggiTabella(nomeFile);
		for (int i = 0; i < righe.size(); i++) {
			String[] campi = (String[]) righe.elementAt(i);
			// The key is the file name joined to the code without a separator, for example
			// "comtr.txt" + code. This lets several tables share one Hashtable. A non-numeric last
			// field throws NumberFormatException.
			ht.put(nomeFile + campi[0], Integer.valueOf(campi[campi.length - 1]));
		}
	}

	/**
	 * Aggiunge alle righe quelle non vuote della risorsa del jar.
	 */
	private static void aggiungiRighe(String file, Vector righe) throws IOException
	{
		BufferedReader lettore = new LettoreRisorse().leggiFileDaJar(file);
		try {
			String riga = lettore.readLine();
			while (riga != null) {
				// Whitespace-only lines are skipped. Kept lines are not trimmed here.
				if (riga.trim().length() > 0)
					righe.add(riga);
				riga = lettore.readLine();
			}
		} finally {
			lettore.close();
		}
	}

	/**
	 * Tabella di territorialita' sotto GERICO_DATI, come vettore di righe spezzate sui '*'.
	 */
	private static Vector leggiTabella(String nomeFile) throws IOException
	{
		Vector righe = new Vector();
		aggiungiRighe(SystemPath.GERICO_DATI + nomeFile, righe);
		for (int r = 0; r < righe.size(); r++) {
			StringTokenizer st = new StringTokenizer((String) righe.elementAt(r), "*");
			// StringTokenizer skips empty fields, so "X**3" gives two fields and the group moves
			// into campi[1].
			String[] campi = new String[st.countTokens()];
			for (int i = 0; i < campi.length; i++) {
				campi[i] = st.nextToken().trim();
			}
			// Each String row is replaced in place by its String[] fields, which is what callers
			// cast to.
			righe.setElementAt(campi, r);
		}
		return righe;
	}
}
