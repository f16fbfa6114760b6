package zallavo.IDTE.studi2012.modelEntity;

import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Archivio locale delle posizioni, nella cartella SystemPath.GERICO_POSIZIONI: un file per
 * posizione, di nome CF_anno_attivita_progressivo_studio.pos, nel formato di
 * java.util.Properties (ISO-8859-1, una riga codice=valore). Il file contiene i valori dei campi
 * della posizione sotto il loro codice, la chiave sotto chiave.* e i flag "0"/"1" di eliminazione
 * e di trasferimento sotto flag.eliminato e flag.trasferito. L'eliminazione imposta solo il
 * flag: il file resta, e la chiave resta occupata.
 */
public class PosizioneSet {

	static final String ESTENSIONE = ".pos";

	private static final String FLAG_ELIMINATO = "flag.eliminato";

	private static final String FLAG_TRASFERITO = "flag.trasferito";

	/** Le voci della chiave della posizione, nei file delle posizioni e nella copia di recupero. */
	public static final String[] CHIAVE = { "chiave.codiceFiscale", "chiave.anno", "chiave.codiceAttivita",
			"chiave.progressivo", "chiave.codiceStudio" };

	private Vector messaggioErrore = new Vector();

	/**
	 * Il tipo di reddito memorizzato nel campo indicato; -1 (con il messaggio d'errore) se la
	 * posizione non e' presente o il valore non e' un numero.
	 */
	public int getTipoReddito(ChiaveStudio chiave, String campo) {
		Properties p = carica(chiave);
		if (p == null)
			return -1;
		try {
			// A missing field gives "", which fails the parse, so it also returns -1 with the
			// error message.
			return Integer.parseInt(p.getProperty(campo, "").trim());
		} catch (NumberFormatException e) {
			errore("Tipo di reddito non valido nella posizione " + chiave.getCodiceFiscale() + ".");
			return -1;
		}
	}

	public Vector getMessaggioErrore() {
		return messaggioErrore;
	}

	/**
	 * Il testo per l'accessibilita' di ciascun campo dello studio: codice campo -> descrizione.
	 */
	public Map<String, String> getInfoAccessibilita(String codStudio) {
		Map<String, String> info = new HashMap<String, String>();
		Vector<String[]> righe = ModelloSet.leggiSpecifica(codStudio);
		for (int i = 0; i < righe.size(); i++) {
			String[] riga = righe.elementAt(i);
			// Only field lines with a description are included. A code repeated later in the file
			// overwrites the earlier one.
			if (!riga[0].equals("Q") && riga.length > 1)
				info.put(riga[0], riga[1]);
		}
		return info;
	}

	/**
	 * I flag della posizione; "0" per una posizione non presente.
	 */
	public RigaPosizioneSet getDocumento(ChiaveStudio chiave) {
		Properties p = null;
		// Existence is checked first so that a missing position does not replace messaggioErrore
		// through carica. An unreadable file still sets the message.
		if (getFile(chiave).exists())
			p = carica(chiave);
		if (p == null)
			return new RigaPosizioneSet("0", "0");
		return new RigaPosizioneSet(p.getProperty(FLAG_ELIMINATO, "0"), p.getProperty(FLAG_TRASFERITO, "0"));
	}

	public boolean eliminaStudio(ChiaveStudio chiave) {
		return impostaFlag(chiave, FLAG_ELIMINATO);
	}

	/**
	 * Segna le posizioni come trasferite (predisposte); si ferma alla prima che non riesce.
	 */
	public boolean trasferimento(ChiaveStudio[] chiavi) {
		// There is no rollback. Positions before the failing one stay marked, and flags already at
		// "1" stay set.
		for (int i = 0; i < chiavi.length; i++) {
			if (!impostaFlag(chiavi[i], FLAG_TRASFERITO))
				return false;
		}
		return true;
	}

	/**
	 * La descrizione del codice attivita' dal file dei codici (SystemPath.FILE_GRC), "" se il
	 * codice non vi compare. L'archivio dei codici e' unico per ogni anno.
	 */
	public String getDescrizioneCodAtt(String codAtt, int anno) {
		BufferedReader reader = null;
		try {
			reader = new LettoreRisorse().leggiFileDaJar(SystemPath.FILE_GRC);
			String riga;
			while ((riga = reader.readLine()) != null) {
				// The code is compared, ignoring case, with element 0 of the "*"-separated line.
				// The first matching line wins.
				if (MetodiUtili.getElementAt(riga, 0, "*").equalsIgnoreCase(codAtt))
					return MetodiUtili.getElementAt(riga, 1, "*");
			}
		} catch (IOException e) {
			MetodiUtili.logEccezioni(e);
		} finally {
			MetodiUtili.chiudi(reader);
		}
		return "";
	}

	/**
	 * Indica se l'archivio ha gia' una posizione con la chiave, eliminata o no.
	 */
	public boolean esisteStudio(ChiaveStudio chiave) {
		return getFile(chiave).exists();
	}

	/**
	 * I valori dei campi della posizione; null (con il messaggio d'errore) se non e' presente.
	 */
	public Hashtable<String, String> leggi(ChiaveStudio chiave) {
		Properties p = carica(chiave);
		return p == null ? null : valoriCampi(p);
	}

	/**
	 * I valori dei campi di un file delle posizioni, senza le voci della chiave e dei flag.
	 */
	public static Hashtable<String, String> valoriCampi(Properties p) {
		Hashtable<String, String> valori = new Hashtable<String, String>();
		Enumeration e = p.propertyNames();
		while (e.hasMoreElements()) {
			String codice = (String) e.nextElement();
			// Any field code that starts with "chiave." or "flag." is dropped, even if it belongs
			// to the studio.
			if (!codice.startsWith("chiave.") && !codice.startsWith("flag."))
				valori.put(codice, p.getProperty(codice));
		}
		return valori;
	}

	/**
	 * Scrive la chiave della posizione nelle sue voci (CHIAVE).
	 */
	public static void impostaChiave(Properties p, ChiaveStudio chiave) {
		String[] valoriChiave = { chiave.getCodiceFiscale(), String.valueOf(chiave.getAnno()),
				chiave.getCodiceAttivita(), String.valueOf(chiave.getProgressivo()), chiave.getCodiceStudio() };
		for (int i = 0; i < CHIAVE.length; i++)
			p.setProperty(CHIAVE[i], valoriChiave[i]);
	}

	/**
	 * Memorizza i valori della posizione. Una posizione nuova e' rifiutata (false, con il
	 * messaggio d'errore) se la chiave e' gia' occupata da una posizione non eliminata; al
	 * salvataggio i flag ripartono da "0".
	 */
	public boolean salva(ChiaveStudio chiave, Hashtable<String, String> valori, boolean nuova) {
		// A new position may reuse the key of a deleted one, whose file is then overwritten. A
		// save that is not new always overwrites, even when no file exists.
		if (nuova && getFile(chiave).exists() && !getDocumento(chiave).getFlagEliminato().equals("1")) {
			errore("Una posizione con la stessa chiave e' gia' presente in archivio.");
			return false;
		}
		Properties p = new Properties();
		p.putAll(valori);
		// The key and flags are set after the values, so a value stored under a chiave.* or flag.*
		// code is replaced.
		impostaChiave(p, chiave);
		p.setProperty(FLAG_ELIMINATO, "0");
		p.setProperty(FLAG_TRASFERITO, "0");
		return scrivi(chiave, p);
	}

	/**
	 * Le chiavi delle posizioni non eliminate, con tipo di reddito, modello, euro e descrizione
	 * dell'attivita' letti dalla posizione.
	 */
	public Vector<ChiaveStudio> getElencoChiavi() {
		Vector<ChiaveStudio> chiavi = new Vector<ChiaveStudio>();
		// listFiles returns null when the folder is missing or cannot be read.
		File[] files = new File(SystemPath.GERICO_POSIZIONI).listFiles();
		if (files == null)
			return chiavi;
		for (int i = 0; i < files.length; i++) {
			if (!files[i].getName().endsWith(ESTENSIONE))
				continue;
			Properties p = carica(files[i]);
			// Unreadable files are skipped. carica(File) has already logged them.
			if (p == null || p.getProperty(FLAG_ELIMINATO, "0").equals("1"))
				continue;
			// Every listed file must hold chiave.anno as a number. Otherwise NumberFormatException
			// ends the whole listing.
			ChiaveStudio chiave = new ChiaveStudio(p.getProperty(CHIAVE[0]), Integer.parseInt(p.getProperty(CHIAVE[1])),
					p.getProperty(CHIAVE[2]), p.getProperty(CHIAVE[3]), p.getProperty(CHIAVE[4]));
			int tipoReddito = 0;
			try {
				// A missing TipRedd gives 0. An invalid one is logged and also gives 0.
				tipoReddito = Integer.parseInt(p.getProperty("TipRedd", "0").trim());
			} catch (NumberFormatException e) {
				MetodiUtili.logEccezioni(e);
			}
			chiave.setTipoReddito(tipoReddito);
			chiave.setModelloDic(p.getProperty("ModelloDichiarazione"));
			// Euro is true when the entry is absent. Only "0" makes it false.
			chiave.setEuro(!"0".equals(p.getProperty("Euro", "1")));
			// The code file is read again for each position listed.
			chiave.setDescrCodAtt(getDescrizioneCodAtt(chiave.getCodiceAttivita(), chiave.getAnno()));
			chiavi.addElement(chiave);
		}
		return chiavi;
	}

	private boolean impostaFlag(ChiaveStudio chiave, String flag) {
		Properties p = carica(chiave);
		if (p == null)
			return false;
		// Setting one flag rewrites the whole file through Properties.store, so the entry order
		// may change.
		p.setProperty(flag, "1");
		return scrivi(chiave, p);
	}

	private File getFile(ChiaveStudio chiave) {
		// For codice fiscale "ABC", anno 2011, attivita' "471110", progressivo 1 and studio
		// "XX01U", the file is "ABC_2011_471110_1_XX01U.pos".
		return new File(SystemPath.GERICO_POSIZIONI, chiave.getCodiceFiscale() + "_" + chiave.getAnno() + "_"
				+ chiave.getCodiceAttivita() + "_" + chiave.getProgressivo() + "_" + chiave.getCodiceStudio() + ESTENSIONE);
	}

	private Properties carica(ChiaveStudio chiave) {
		File file = getFile(chiave);
		if (!file.exists()) {
			errore("La posizione " + chiave.getCodiceFiscale() + " (studio " + chiave.getCodiceStudio()
					+ ") non e' presente in archivio.");
			return null;
		}
		// A file that exists but cannot be read gets its own message, distinct from a missing
		// position.
		Properties p = carica(file);
		if (p == null)
			errore("Errore nella lettura della posizione " + chiave.getCodiceFiscale() + ".");
		return p;
	}

	/**
	 * Legge un file nel formato delle posizioni; null (con l'errore registrato) se non si legge.
	 */
	public static Properties carica(File file) {
		Properties p = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			p.load(in);
			return p;
		} catch (IOException e) {
			MetodiUtili.logEccezioni(e);
			return null;
		} finally {
			MetodiUtili.chiudi(in);
		}
	}

	private boolean scrivi(ChiaveStudio chiave, Properties p) {
		if (scrivi(getFile(chiave), p, "Posizione " + chiave.getCodiceFiscale() + " - studio " + chiave.getCodiceStudio()))
			return true;
		errore("Errore nella scrittura della posizione " + chiave.getCodiceFiscale() + ".");
		return false;
	}

	/**
	 * Scrive un file nel formato delle posizioni nella cartella delle posizioni; false (con
	 * l'errore registrato) se non si scrive.
	 */
	public static boolean scrivi(File file, Properties p, String commento) {
		OutputStream out = null;
		try {
			// The folder is created in case it was removed after startup. Only GERICO_POSIZIONI is
			// created, so a file in another folder needs that folder to exist already.
			new File(SystemPath.GERICO_POSIZIONI).mkdirs();
			out = new FileOutputStream(file);
			// store adds the comment and a timestamp as "#" lines, which load ignores.
			p.store(out, commento);
			return true;
		} catch (IOException e) {
			MetodiUtili.logEccezioni(e);
			return false;
		} finally {
			MetodiUtili.chiudi(out);
		}
	}


	private void errore(String messaggio) {
		// Each error replaces the vector, so only the latest message is kept: "E" followed by its
		// text.
		messaggioErrore = new Vector();
		messaggioErrore.addElement("E");
		messaggioErrore.addElement(messaggio);
	}
}
