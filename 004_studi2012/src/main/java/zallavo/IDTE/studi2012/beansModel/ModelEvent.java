package zallavo.IDTE.studi2012.beansModel;

import java.util.EventObject;

/**
 * Evento di variazione del valore di un campo: la sorgente e' il GericoModel variato.
 */
public class ModelEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ModelEvent(GericoModel model) {
		// The source is the model, so a listener reads the new value through getSource.
		super(model);
	}

}
