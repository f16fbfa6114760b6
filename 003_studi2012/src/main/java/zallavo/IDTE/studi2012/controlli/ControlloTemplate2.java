package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CT2 (WT2): come CT, ma campo per campo: l'i-esimo operando di spec_ctrl[1] con l'i-esimo di
 * spec_ctrl[2]. Esempio: "CT2*E002*A|A00702*A01102|<=*100*100".
 */
public class ControlloTemplate2 extends ControlloTemplate {

	public ControlloTemplate2(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		// Operands pair by position. Example: "<=*100*100" against two fields checks each field
		// against 100 on its own.
		if (sinistra.length != destra.length)
			throw new NonCoerenzaException("Controllo " + codiceErrore + ": i due termini hanno un numero diverso di operandi.");
	}

	protected void controlla() {
		for (int i = 0; i < sinistra.length; i++) {
			// getOperando reads a field value or parses a constant. Only the field operands of a
			// failing pair are flagged.
			if (!verifica(getOperando(sinistra[i]), operatore, getOperando(destra[i])))
				erratiOperandi(new String[] { sinistra[i], destra[i] });
		}
	}
}
