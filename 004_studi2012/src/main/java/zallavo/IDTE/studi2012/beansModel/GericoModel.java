package zallavo.IDTE.studi2012.beansModel;

import java.util.Vector;

import zallavo.IDTE.studi2012.libreria.gerico.TipologieRecord;

/**
 * Modello di un campo della dichiarazione: ne tiene il valore come testo, lo controlla secondo la
 * tipologia del campo (sottoclassi) e avvisa i ModelListener iscritti quando il valore viene
 * impostato.
 */
public abstract class GericoModel {

	private final String codice;

	private final String descrizione;

	private final TipologieRecord tipoRecord;

	private final String valoreDefault;

	private String valore;

	/** Coppie {ModelListener, Boolean ancheSenzaVariazione} nell'ordine di iscrizione. */
	private final Vector<Object[]> ascoltatori = new Vector<Object[]>();

	protected GericoModel(String codice, String descrizione, TipologieRecord tipoRecord,
			String valoreDefault) {
		this.codice = codice;
		this.descrizione = descrizione;
		this.tipoRecord = tipoRecord;
		this.valoreDefault = valoreDefault;
		this.valore = valoreDefault;
	}

	/**
	 * Controllo formale della tipologia del campo.
	 * 
	 * @param valore il valore da impostare
	 * @return il motivo del rifiuto, o null se il valore e' accettato
	 */
	protected abstract String controlla(String valore);

	public String getValue() {
		return valore;
	}

	/**
	 * Imposta il valore dopo il controllo formale; un valore rifiutato lascia il campo invariato.
	 */
	public void setValue(String valore) throws ControlloFormaleException {
		// Checked before imposta, so a refused value neither changes the field nor reaches any
		// listener.
		String errore = controlla(valore);
		if (errore != null) {
			throw new ControlloFormaleException("Campo " + codice + ": valore '" + valore + "' "
					+ errore);
		}
		imposta(valore);
	}

	public void setDefaultValue() {
		// Goes through imposta directly, so the default is never formally checked.
		imposta(valoreDefault);
	}

	public String getDescription() {
		return descrizione;
	}

	public TipologieRecord getTipoRecord() {
		return tipoRecord;
	}

	/**
	 * Iscrive l'ascoltatore (una sola volta). Con ancheSenzaVariazione=false e' avvisato solo
	 * quando il valore cambia; con true anche quando viene reimpostato lo stesso valore.
	 */
	public void addModelListener(ModelListener listener, boolean ancheSenzaVariazione) {
		for (int i = 0; i < ascoltatori.size(); i++) {
			// Matched by identity, not equals; adding the same listener again keeps its first
			// flag.
			if (ascoltatori.elementAt(i)[0] == listener)
				return;
		}
		ascoltatori.addElement(new Object[] { listener, Boolean.valueOf(ancheSenzaVariazione) });
	}

	public void removeModelListener(ModelListener listener) {
		for (int i = 0; i < ascoltatori.size(); i++) {
			if (ascoltatori.elementAt(i)[0] == listener) {
				ascoltatori.removeElementAt(i);
				return;
			}
		}
	}

	private void imposta(String nuovoValore) {
		// Null-aware comparison; when nothing changes, only listeners added with true are
		// notified.
		boolean variato = valore == null ? nuovoValore != null : !valore.equals(nuovoValore);
		valore = nuovoValore;

		// Copia: un ascoltatore puo' disiscriversi durante la notifica (PosizioneCtrl lo fa).
		Object[][] copia = new Object[ascoltatori.size()][];
		ascoltatori.copyInto(copia);
		ModelEvent evento = new ModelEvent(this);
		for (int i = 0; i < copia.length; i++) {
			if (variato || ((Boolean) copia[i][1]).booleanValue())
				((ModelListener) copia[i][0]).modelChanged(evento);
		}
	}

}
