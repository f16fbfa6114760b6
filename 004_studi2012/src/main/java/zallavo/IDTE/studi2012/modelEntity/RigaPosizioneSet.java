package zallavo.IDTE.studi2012.modelEntity;

/**
 * Stato di una posizione nell'archivio: i flag di eliminazione e di trasferimento ("1" se
 * impostato, "0" altrimenti, anche per una posizione non presente).
 */
public class RigaPosizioneSet {

	private final String flagEliminato;

	private final String flagTrasferito;

	/**
	 * Package-private, so only modelEntity classes build it; the two flags are stored exactly as
	 * given.
	 */
	RigaPosizioneSet(String flagEliminato, String flagTrasferito) {
		this.flagEliminato = flagEliminato;
		this.flagTrasferito = flagTrasferito;
	}

	public String getFlagEliminato() {
		return flagEliminato;
	}

	public String getFlagTrasferito() {
		return flagTrasferito;
	}
}
