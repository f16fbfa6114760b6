package zallavo.IDTE.studi2012.libreria.beans;

import zallavo.IDTE.studi2012.libreria.gerico.Applicazioni;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieControlli;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieGravita;

/**
 * Proprieta' di un controllo per l'applicazione corrente, lette dal file delle proprieta' dei
 * controlli: il messaggio, la tipologia (bloccante o no) e la gravita' del codice errore.
 */
public class ProprietaControlloBean {

	private String messaggio;

	private TipologieControlli tipologia;

	private TipologieGravita gravita;

	public ProprietaControlloBean(String codiceErrore, String messaggio, Applicazioni applicazione,
			TipologieControlli tipologia, TipologieGravita gravita) {
		this.messaggio = messaggio;
		this.tipologia = tipologia;
		this.gravita = gravita;
	}

	public String getMessaggio() {
		return messaggio;
	}

	/**
	 * The type decides whether a failed check blocks or only warns.
	 */
	public TipologieControlli getTipologia() {
		return tipologia;
	}

	public TipologieGravita getGravita() {
		return gravita;
	}
}
