package zallavo.IDPC.studi2012.modelEntity;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.modelEntity.PosizioneSet;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Copia di recupero della posizione aperta, riscritta a ogni cambio di scheda e cancellata al
 * salvataggio e alla chiusura: se il programma si interrompe, all'avvio successivo la copia
 * rimasta (recovery.txt nella cartella delle posizioni) permette di ripristinare la posizione. Il
 * formato e' quello dei file delle posizioni (java.util.Properties): i valori dei campi sotto il
 * loro codice e la chiave sotto chiave.*.
 */
public class RecoverySet {

	private final ChiaveStudio chiave;

	private boolean esistenzaRecovery;

	private Properties copia;

	private Vector messaggio = new Vector();

	/**
	 * La copia di recupero della posizione con la chiave data; con chiave null, la copia rimasta
	 * sul disco da una sessione interrotta, se c'e'.
	 */
	public RecoverySet(ChiaveStudio chiave) {
		this.chiave = chiave;
		// Only the null-key constructor reads the disk. With a key, nothing is loaded and the copy
		// stays empty until the first successful write.
		if (chiave == null && getFile().exists()) {
			copia = carica();
			// An unreadable file leaves esistenzaRecovery false and sets the error message.
			esistenzaRecovery = copia != null;
		}
	}

	public void setEsistenzaRecovery(boolean esistenzaRecovery) {
		this.esistenzaRecovery = esistenzaRecovery;
	}

	/**
	 * Indica se la copia e' quella rimasta da una sessione interrotta.
	 */
	public boolean isEsistenzaRecovery() {
		return esistenzaRecovery;
	}

	public void scriviRecovery(Hashtable<String, String> valori) {
		Properties p = new Properties();
		p.putAll(valori);
		// A given key wins. Otherwise the key of the leftover copy is kept, so a restored position
		// is rewritten with its own key, with missing entries written as "". With neither, no key
		// is written.
		if (chiave != null) {
			PosizioneSet.impostaChiave(p, chiave);
		} else if (copia != null) {
			for (int i = 0; i < PosizioneSet.CHIAVE.length; i++)
				p.setProperty(PosizioneSet.CHIAVE[i], copia.getProperty(PosizioneSet.CHIAVE[i], ""));
		}
		// copia changes only after a successful write, so the key getters reflect the last copy
		// actually on disk.
		if (PosizioneSet.scrivi(getFile(), p, "Copia di recupero della posizione aperta"))
			copia = p;
	}

	public void cancellaRecovery() {
		getFile().delete();
		// The result of delete is ignored. With copia null, the key getters return null.
		copia = null;
	}

	/**
	 * I valori dei campi della copia; null (con il messaggio) se la copia non si legge.
	 */
	public Hashtable<String, String> apriRecovery() {
		// Always rereads the file rather than using copia.
		Properties p = carica();
		return p == null ? null : PosizioneSet.valoriCampi(p);
	}

	public String getCodFiscale() {
		// Indices 0 to 4 must follow the order of PosizioneSet.CHIAVE.
		return getChiave(0);
	}

	public String getAnnomodello() {
		return getChiave(1);
	}

	public String getCodiceAttivita() {
		return getChiave(2);
	}

	public String getProgressivo() {
		return getChiave(3);
	}

	public String getCodiceStudio() {
		return getChiave(4);
	}

	/**
	 * Il tipo di reddito memorizzato nel campo della copia; -1 (con il messaggio) se manca o non
	 * e' un numero.
	 */
	public int getTipoReddito(String campo) {
		try {
			// A missing or empty value (NumberFormatException) and a null copia
			// (NullPointerException) are both RuntimeExceptions, so both give -1.
			return Integer.parseInt(copia.getProperty(campo, "").trim());
		} catch (RuntimeException e) {
			errore("Tipo di reddito non valido nella copia di recupero della posizione.");
			return -1;
		}
	}

	public Vector getMessaggio() {
		return messaggio;
	}

	private String getChiave(int indice) {
		return copia == null ? null : copia.getProperty(PosizioneSet.CHIAVE[indice]);
	}

	private File getFile() {
		return new File(SystemPath.GERICO_POSIZIONI, "recovery.txt");
	}

	private Properties carica() {
		Properties p = PosizioneSet.carica(getFile());
		if (p == null)
			errore("La copia di recupero della posizione non si puo' leggere.");
		return p;
	}

	private void errore(String testo) {
		// Each error replaces the Vector, so only the last error is kept, and a caller holding the
		// old Vector does not see it. Format: "E", then the text.
		messaggio = new Vector();
		messaggio.addElement("E");
		messaggio.addElement(testo);
	}
}
