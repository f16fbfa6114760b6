package zallavo.IDTE.studi2012.beansModel;

import java.util.EventListener;

/**
 * Ascoltatore delle variazioni di valore di un GericoModel.
 */
public interface ModelListener extends EventListener {

	/**
	 * Called after the value is stored, and possibly with an unchanged value for listeners that
	 * asked for that.
	 */
	public void modelChanged(ModelEvent me);

}
