/*
 * Contract for turning one control specification array, together with a table of model components,
 * into a GericoControllo; implementations may throw NonCoerenzaException.
 */
package zallavo.IDTE.studi2012.controlli.building.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;
import zallavo.IDTE.studi2012.controlli.GericoControllo;

import java.util.Hashtable;

public interface CostruttoreControllo {

	public GericoControllo costruisci(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException;
}
