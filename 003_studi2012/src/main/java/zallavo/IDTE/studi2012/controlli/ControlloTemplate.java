package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;

import java.util.Hashtable;

/**
 * CT (WT): la somma dei campi di spec_ctrl[1] confrontata con la somma degli operandi di
 * spec_ctrl[2], che inizia con l'operatore (=, <>, <, <=, >, >=); un operando numerico e' una
 * costante. Esempio: "CT*E001*F|F01301|<=*F01201*F01401".
 */
public class ControlloTemplate extends GericoControllo {

	protected String[] sinistra;

	protected String operatore;

	protected String[] destra;

	public ControlloTemplate(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		super(spec_ctrl, hashComponentiModel);
		sinistra = getOperandi(getToken(1), 0);
		String[] token = getToken(2);
		operatore = token.length < 2 ? "" : token[0];
		if (!operatore.matches("=|<>|<|<=|>|>="))
			throw new NonCoerenzaException("Controllo " + codiceErrore + ": manca l'operatore o il secondo termine.");
		destra = getOperandi(token, 1);
	}

	/**
	 * Gli operandi dal token da in poi: le costanti restano, i campi sono risolti.
	 */
	protected String[] getOperandi(String[] token, int da) throws NonCoerenzaException {
		String[] operandi = new String[token.length - da];
		for (int i = 0; i < operandi.length; i++)
			operandi[i] = isCostante(token[da + i]) ? token[da + i] : risolvi(codiceCampo(token[da + i]));
		return operandi;
	}

	protected static boolean isCostante(String token) {
		return token.matches("-?[0-9]+([.,][0-9]+)?");
	}

	protected void controlla() {
		if (!verifica(somma(sinistra), operatore, somma(destra))) {
			erratiOperandi(sinistra);
			erratiOperandi(destra);
		}
	}

	protected void erratiOperandi(String[] operandi) {
		for (int i = 0; i < operandi.length; i++) {
			if (!isCostante(operandi[i]))
				errato(operandi[i]);
		}
	}

	protected static boolean verifica(double a, String operatore, double b) {
		// in centesimi, come ControlloPercentuale: somme di decimali uguali restano uguali
		a = Math.round(a * 100);
		b = Math.round(b * 100);
		if (operatore.equals("="))
			return a == b;
		if (operatore.equals("<>"))
			return a != b;
		if (operatore.equals("<"))
			return a < b;
		if (operatore.equals("<="))
			return a <= b;
		if (operatore.equals(">"))
			return a > b;
		return a >= b;
	}
}
