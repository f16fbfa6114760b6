package zallavo.IDTE.studi2012.libreria.gerico;

import java.util.List;

/**
 * Describes one validation check: its error code, the fields it inspects and those found wrong,
 * with type, severity, record type and form section.
 */
public interface Controllo {
	
	/**
	 * Restituisce il codice errore corrispondente
	 * 
	 * @return
	 */
	public String getCodiceErrore();
	
	/**
	 * Restituisce la lista di campi controllati. 
	 * 
	 * @return
	 */
	public List<String> getCampiControllati();
	
	/**
	 * Restituisce la lista di campi errati.
	 * 
	 * @return
	 */
	public List<String[]> getCampiErrati();
	
	/**
	 * Restituisce la tipologia del controllo cui questa classe e' associata
	 * 
	 * @return
	 */
	public TipologieControlli getTipologiaControllo();
	
	
	/**
	 * Restituisce la gravita' del controllo cui questa classe e' associata
	 * 
	 * @return
	 */
	public TipologieGravita getGravitaErrore();
	
	
	/**
	 * Restituisce il tipo di record cui fa riferimento il controllo
	 * 
	 * @return
	 */
	public TipologieRecord getTipoRecord();
	
	/**
	 * Restituisce il nome del quadro controllato.
	 * 
	 * @return
	 */
	public String getNomeQuadro();
}
