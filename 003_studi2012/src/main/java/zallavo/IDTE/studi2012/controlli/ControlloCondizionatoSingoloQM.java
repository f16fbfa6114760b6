/*
 * Runs the conditional check unchanged, but on the fields of a single multiple frame.
 */
package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * C2QMn: il controllo condizionato sui campi del quadro multiplo n.
 */
public class ControlloCondizionatoSingoloQM extends ControlloCondizionato {

	public ControlloCondizionatoSingoloQM(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
	}

	/**
	 * getCampi calls this during construction, so codes take the frame number from the type, e.g.
	 * C2QM3 turns B00101 into B0010103.
	 */
	protected String codiceCampo(String campo) throws NonCoerenzaException {
		return codiceQM(campo, getQuadroDelTipo());
	}
}
