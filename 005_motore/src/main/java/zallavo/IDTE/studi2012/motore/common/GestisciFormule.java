package zallavo.IDTE.studi2012.motore.common;

import java.util.Hashtable;
import java.util.Stack;

/**
 * Valuta le espressioni scritte con i codici dei campi della posizione, per esempio
 * "D00401+D00601+D00701" o "C01601/(C01601+C01701)".
 * 
 * Gli operandi sono codici di campo (o altre chiavi della posizione) e costanti numeriche; gli
 * operatori sono + - * / con le precedenze usuali, e le parentesi tonde. Un campo assente dalla
 * posizione, o vuoto, vale 0. La divisione per zero segue l'aritmetica dei double (Infinity o
 * NaN): i chiamanti controllano il denominatore prima di dividere.
 */
public class GestisciFormule
{
	/**
	 * Operatore sullo stack degli operatori (le parentesi aperte comprese).
	 */
	private static class Operatore extends StackItem
	{
		private char simbolo;

		Operatore(char simbolo)
		{
			this.simbolo = simbolo;
		}

		int precedenza()
		{
			// '(' gets 0, so no operator ever pops it; only ')' or the end of input removes it. *
			// and / bind tighter than + and -.
			return (simbolo == '*' || simbolo == '/') ? 2 : (simbolo == '(' ? 0 : 1);
		}
	}

	/**
	 * @param espressione l'espressione da valutare
	 * @param posizione la posizione da cui leggere i valori dei campi
	 * @return il valore dell'espressione
	 * @throws IllegalArgumentException se l'espressione non e' ben formata, o un campo non e' numerico
	 */
	public static double calcolaEspressione(String espressione, Hashtable posizione)
	{
		Stack<StackItem> valori = new Stack<StackItem>();
		Stack<StackItem> operatori = new Stack<StackItem>();
		// true quando il prossimo elemento atteso e' un operando (all'inizio e dopo un operatore
		// o una parentesi aperta)
		boolean attesoOperando = true;
		// Two-stack evaluation: operands go on valori, and operators wait on operatori until one
		// of lower or equal precedence arrives.
		int i = 0;
		while (i < espressione.length()) {
			char c = espressione.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '(') {
				// A '(' right after an operand, as in "2(3)", is rejected; there is no implicit
				// multiplication.
				if (!attesoOperando)
					throw new IllegalArgumentException("Espressione non valida: " + espressione);
				operatori.push(new Operatore(c));
				i++;
			} else if (c == ')') {
				if (attesoOperando)
					throw new IllegalArgumentException("Espressione non valida: " + espressione);
				while (!operatori.isEmpty() && ((Operatore) operatori.peek()).simbolo != '(') {
					applica(valori, (Operatore) operatori.pop(), espressione);
				}
				if (operatori.isEmpty())
					throw new IllegalArgumentException("Parentesi non bilanciate: " + espressione);
				operatori.pop();
				i++;
			} else if (c == '+' || c == '-' || c == '*' || c == '/') {
				// There is no unary minus: "-5" and "2*-3" fail here, so write "0-5".
				if (attesoOperando)
					throw new IllegalArgumentException("Espressione non valida: " + espressione);
				Operatore operatore = new Operatore(c);
				// Using >= makes equal-precedence operators left-associative: 8-3-2 gives 3, not
				// 7.
				while (!operatori.isEmpty() && ((Operatore) operatori.peek()).precedenza() >= operatore.precedenza()) {
					applica(valori, (Operatore) operatori.pop(), espressione);
				}
				operatori.push(operatore);
				attesoOperando = true;
				i++;
			} else {
				if (!attesoOperando)
					throw new IllegalArgumentException("Espressione non valida: " + espressione);
				int fine = i;
				// Operand tokens are made of letters, digits, '_' and '.', so "1e-5" splits at the
				// '-'.
				while (fine < espressione.length() && (Character.isLetterOrDigit(espressione.charAt(fine)) || espressione.charAt(fine) == '_' || espressione.charAt(fine) == '.')) {
					fine++;
				}
				if (fine == i)
					throw new IllegalArgumentException("Carattere non previsto '" + c + "' in " + espressione);
				valori.push(new Value(valoreOperando(espressione.substring(i, fine), posizione)));
				attesoOperando = false;
				i = fine;
			}
		}
		// This also rejects empty or blank input and a trailing operator.
		if (attesoOperando)
			throw new IllegalArgumentException("Espressione non valida: " + espressione);
		while (!operatori.isEmpty()) {
			Operatore operatore = (Operatore) operatori.pop();
			if (operatore.simbolo == '(')
				throw new IllegalArgumentException("Parentesi non bilanciate: " + espressione);
			applica(valori, operatore, espressione);
		}
		return ((Value) valori.pop()).getValue();
	}

	/**
	 * Un operando che non e' una chiave della posizione vale come numero se lo e'; altrimenti vale
	 * il campo, letto come CalcoliUtili.getDoubleValue (assente o vuoto = 0).
	 */
	private static double valoreOperando(String operando, Hashtable posizione)
	{
		if (posizione.get(operando) == null && (Character.isDigit(operando.charAt(0)) || operando.charAt(0) == '.'))
			return Double.parseDouble(operando);
		return CalcoliUtili.getDoubleValue(operando, posizione);
	}

	private static void applica(Stack<StackItem> valori, Operatore operatore, String espressione)
	{
		if (valori.size() < 2)
			throw new IllegalArgumentException("Espressione non valida: " + espressione);
		double destro = ((Value) valori.pop()).getValue();
		double sinistro = ((Value) valori.pop()).getValue();
		double risultato;
		switch (operatore.simbolo) {
		case '+':
			risultato = sinistro + destro;
			break;
		case '-':
			risultato = sinistro - destro;
			break;
		case '*':
			risultato = sinistro * destro;
			break;
		default:
			risultato = sinistro / destro;
			break;
		}
		valori.push(new Value(risultato));
	}
}
