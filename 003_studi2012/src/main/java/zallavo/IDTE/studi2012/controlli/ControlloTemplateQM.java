package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CTQM: il confronto di CT ripetuto in ciascun quadro multiplo presente, sui campi del quadro
 * (i campi della specifica sono i codici senza numero del quadro).
 */
public class ControlloTemplateQM extends ControlloTemplate {

	public ControlloTemplateQM(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
	}

	/**
	 * I campi restano codici base: sono risolti quadro per quadro.
	 */
	protected String[] getOperandi(String[] token, int da) {
		// These are not passed through risolvi, so base codes are neither checked for existence
		// nor recorded at construction. nelQuadro records the per-quadro codes.
		String[] operandi = new String[token.length - da];
		System.arraycopy(token, da, operandi, 0, operandi.length);
		return operandi;
	}

	protected void controlla() {
		String campo = null;
		// The quadro count comes from the first field operand, left side first. With only
		// constants n is 0 and the check passes.
		for (int i = 0; campo == null && i < sinistra.length + destra.length; i++) {
			String operando = i < sinistra.length ? sinistra[i] : destra[i - sinistra.length];
			campo = isCostante(operando) ? null : operando;
		}
		int n = campo == null ? 0 : getNumeroQuadri(campo);
		for (int quadro = 1; quadro <= n; quadro++) {
			String[] s = nelQuadro(sinistra, quadro);
			String[] d = nelQuadro(destra, quadro);
			// Each quadro is compared and flagged on its own.
			if (!verifica(somma(s), operatore, somma(d))) {
				erratiOperandi(s);
				erratiOperandi(d);
			}
		}
	}

	private String[] nelQuadro(String[] operandi, int quadro) {
		String[] codici = new String[operandi.length];
		for (int i = 0; i < operandi.length; i++) {
			codici[i] = isCostante(operandi[i]) ? operandi[i] : codiceQM(operandi[i], quadro);
			if (!isCostante(codici[i]))
				controllato(codici[i]);
		}
		return codici;
	}
}
