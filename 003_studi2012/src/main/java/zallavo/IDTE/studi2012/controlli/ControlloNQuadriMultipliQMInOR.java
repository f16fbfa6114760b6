/*
 * Replaces only the per-frame step of the AND check: each present frame needs at least one filled
 * field.
 */
package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CNQMO: in ciascuno degli N quadri multipli presenti deve essere compilato almeno un campo.
 */
public class ControlloNQuadriMultipliQMInOR extends ControlloNQuadriMultipliQMInAND {

	public ControlloNQuadriMultipliQMInOR(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
	}

	protected void controllaQuadro(int quadro) {
		boolean compilato = false;
		for (int i = 0; i < campi.length; i++) {
			// Every frame code is recorded as controlled even when the frame passes, so the
			// controlled list covers all checked frames.
			controllato(codiceQM(campi[i], quadro));
			compilato = compilato || isCompilato(codiceQM(campi[i], quadro));
		}
		// Runs only when no field was filled, then flags all fields of that frame, e.g. A0010102
		// and A0010202 for frame 2.
		for (int i = 0; !compilato && i < campi.length; i++)
			errato(codiceQM(campi[i], quadro));
	}
}
