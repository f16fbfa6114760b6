package zallavo.IDTE.studi2012.modelEntity;

import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.util.Vector;

/**
 * Blocco delle operazioni sull'archivio delle posizioni, che puo' stare in una cartella
 * condivisa: il file macchine.txt della cartella delle posizioni registra chi sta operando, in
 * una riga host*utente*processo*operazione*codice fiscale della posizione aperta. Un blocco
 * lasciato da un processo terminato della stessa macchina non conta.
 */
public class MacchinaSet {

	private Vector messaggiErrore = new Vector();

	/**
	 * Registra l'operazione se l'archivio e' libero o gia' di questo processo; false, con il
	 * messaggio d'errore, se un altro processo lo sta usando.
	 */
	public boolean operazioneFileMacchine(int operazione, ChiaveStudio chiave) {
		String[] blocco = leggiBlocco();
		// Only a block held by another, still running process stops the operation. A missing,
		// short or own block is overwritten below.
		if (blocco != null && !isMio(blocco) && isAttivo(blocco)) {
			messaggiErrore = new Vector();
			messaggiErrore.addElement("E");
			messaggiErrore.addElement("L'archivio delle posizioni e' in uso dall'utente " + blocco[1]
					+ " sulla macchina " + blocco[0] + ".");
			messaggiErrore.addElement("Riprovare al termine della sua operazione.");
			return false;
		}
		return scriviBlocco(operazione, chiave);
	}

	/**
	 * Registra questo processo sulla posizione che sta aprendo.
	 */
	public void registraUtente(int operazione, ChiaveStudio chiave) {
		// This writes without checking, replacing whatever block is in the file.
		scriviBlocco(operazione, chiave);
	}

	/**
	 * Libera l'archivio, se il blocco e' di questo processo.
	 */
	public void chiudiOperazione() {
		String[] blocco = leggiBlocco();
		// A block belonging to another process is left in place.
		if (blocco != null && isMio(blocco))
			getFile().delete();
	}

	public Vector getMessaggiErrore() {
		return messaggiErrore;
	}

	private File getFile() {
		return new File(SystemPath.GERICO_POSIZIONI, "macchine.txt");
	}

	private String[] leggiBlocco() {
		if (!getFile().exists())
			return null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(getFile()));
			String riga = reader.readLine();
			if (riga == null)
				return null;
			// The -1 limit keeps trailing empty fields, so an empty fiscal code still gives five
			// elements. A line with fewer than three cannot be checked and counts as no block.
			String[] blocco = riga.split("\\*", -1);
			return blocco.length < 3 ? null : blocco;
		} catch (IOException e) {
			MetodiUtili.logEccezioni(e);
			return null;
		} finally {
			MetodiUtili.chiudi(reader);
		}
	}

	private boolean scriviBlocco(int operazione, ChiaveStudio chiave) {
		Writer writer = null;
		try {
			new File(SystemPath.GERICO_POSIZIONI).mkdirs();
			// FileWriter truncates the file, so it always holds one line, the latest write.
			writer = new FileWriter(getFile());
			// The field order must match the indices read back: host at 0, user at 1, process id
			// at 2.
			writer.write(getHost() + "*" + System.getProperty("user.name") + "*" + ProcessHandle.current().pid() + "*"
					+ operazione + "*" + (chiave == null ? "" : chiave.getCodiceFiscale()) + "\n");
			return true;
		} catch (IOException e) {
			MetodiUtili.logEccezioni(e);
			messaggiErrore = new Vector();
			messaggiErrore.addElement("E");
			messaggiErrore.addElement("Impossibile registrare l'operazione nella cartella delle posizioni.");
			return false;
		} finally {
			MetodiUtili.chiudi(writer);
		}
	}

	private boolean isMio(String[] blocco) {
		// Both host and process id must match, because the same pid on another machine is a
		// different process.
		return blocco[0].equals(getHost()) && blocco[2].equals(String.valueOf(ProcessHandle.current().pid()));
	}

	/**
	 * Un processo di un'altra macchina non si puo' verificare: si considera attivo.
	 */
	private boolean isAttivo(String[] blocco) {
		if (!blocco[0].equals(getHost()))
			return true;
		try {
			// On this host, a pid that no longer exists means the owner has ended. An unparsable
			// pid counts as inactive, so the block is ignored.
			return ProcessHandle.of(Long.parseLong(blocco[2])).isPresent();
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String getHost() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			// Two machines that both fall back to "localhost" are treated as the same host.
			return "localhost";
		}
	}
}
