package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CNQMA: in ciascuno degli N quadri multipli presenti devono essere compilati tutti i campi.
 */
public class ControlloNQuadriMultipliQMInAND extends GericoControllo {

	protected String[] campi;

	public ControlloNQuadriMultipliQMInAND(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		// These are base codes, not resolved; the per-quadro codes are built in controllaQuadro.
		// campi[0] must exist to count the quadri.
		campi = getToken(1);
		if (campi.length == 0)
			throw new NonCoerenzaException("Controllo " + codiceErrore + " senza campi.");
	}

	protected void controlla() {
		// The count comes from the first field only. When no quadro exists the check passes.
		int n = getNumeroQuadri(campi[0]);
		for (int quadro = 1; quadro <= n; quadro++)
			controllaQuadro(quadro);
	}

	/**
	 * Verifica i campi di un quadro multiplo.
	 */
	protected void controllaQuadro(int quadro) {
		for (int i = 0; i < campi.length; i++) {
			String codice = codiceQM(campi[i], quadro);
			controllato(codice);
			if (!isCompilato(codice))
				errato(codice);
		}
	}
}
