package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CEQMn (WEQMn): il controllo di esistenza sui campi del quadro multiplo n.
 */
public class ControlloEsistenzaSingoloQM extends ControlloEsistenza {

	public ControlloEsistenzaSingoloQM(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
	}

	protected String codiceCampo(String campo) throws NonCoerenzaException {
		// This runs during construction, when tipo is already set: CEQM3 checks B00101 as
		// B0010103. An unknown resulting code fails construction.
		return codiceQM(campo, getQuadroDelTipo());
	}
}
