package zallavo.IDTE.studi2012.motore.common;

import java.util.Vector;

/**
 * Controllo dei valori speciali (Double.NaN, infiniti) in un vettore di variabili, per esempio
 * le variabili della regressione, prima di passarle al motore.
 */
public class GestisciNaN
{
	private Vector valori;

	/**
	 * @param valori vettore di Number (gli altri elementi sono ignorati)
	 */
	public GestisciNaN(Vector valori)
	{
		this.valori = valori;
	}

	/**
	 * @return true se almeno un elemento e' NaN o infinito
	 */
	public boolean isNaN()
	{
		for (int i = 0; i < valori.size(); i++) {
			Object elemento = valori.elementAt(i);
			// Null and non-Number elements are skipped, and an empty vector returns false.
			// Infinities are reported as well as NaN.
			if (elemento instanceof Number) {
				double valore = ((Number) elemento).doubleValue();
				if (Double.isNaN(valore) || Double.isInfinite(valore))
					return true;
			}
		}
		return false;
	}
}
