package zallavo.IDTE.studi2012.v8e1moto.analdisc;

import zallavo.IDTE.studi2012.v8e1moto.VettoreException;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.util.Vector;

import v8e1moto.Matrice;
import v8e1moto.MatriceException;

/**
 * Analisi discriminante: dalle variabili discriminanti della posizione, la probabilita' che essa
 * appartenga a ciascun gruppo omogeneo.
 */
public abstract class CalcoloDiscriminante {

	/**
	 * Le probabilita' di appartenenza ai gruppi, in frazioni di somma 1, nell'ordine dei gruppi del
	 * modello caricato.
	 * 
	 * @param variabili
	 *            le variabili discriminanti, matrice 1 x n
	 * @param matrici
	 *            il caricatore con il modello dello studio gia' caricato
	 */
	public abstract Vector<Double> calcolaProbabilita(Matrice variabili, CaricatoreMatrici matrici)
			throws VettoreException, CalcoloDiscriminanteException, MatriceException;

	/**
	 * Da un punteggio per gruppo (il logaritmo della probabilita' a meno di una costante) alle
	 * probabilita': p_g = exp(s_g - max) / somma_h exp(s_h - max). Sottrarre il massimo evita che
	 * gli esponenziali vadano a zero tutti insieme.
	 */
	protected static Vector<Double> probabilita(double[] punteggi) throws CalcoloDiscriminanteException {
		// Any finite score replaces the starting value. With no groups the loops never run and the
		// result is an empty vector.
		double massimo = Double.NEGATIVE_INFINITY;
		for (int g = 0; g < punteggi.length; g++) {
			// A NaN or infinite score would turn every exponential into NaN (infinity minus
			// infinity), so it is rejected up front. The group number is reported from 1.
			if (Double.isNaN(punteggi[g]) || Double.isInfinite(punteggi[g])) {
				throw new CalcoloDiscriminanteException("Punteggio del gruppo " + (g + 1) + " non calcolabile: "
						+ punteggi[g]);
			}
			massimo = Math.max(massimo, punteggi[g]);
		}
		double[] esponenziali = new double[punteggi.length];
		double somma = 0;
		for (int g = 0; g < punteggi.length; g++) {
			// Scores -1000 and -1001 become exp(0) = 1 and exp(-1) = 0.368, giving 0.731 and
			// 0.269. Without the shift both exponentials underflow to 0, and 0/0 gives NaN.
			esponenziali[g] = Math.exp(punteggi[g] - massimo);
			somma += esponenziali[g];
		}
		Vector<Double> probabilita = new Vector<Double>();
		for (int g = 0; g < punteggi.length; g++) {
			probabilita.add(Double.valueOf(esponenziali[g] / somma));
		}
		return probabilita;
	}

	/**
	 * Verifica che il modello sia caricato e che le variabili siano quante il modello ne vuole.
	 */
	protected static void verifica(Matrice modello, Matrice variabili, int numeroVariabili)
			throws VettoreException, CalcoloDiscriminanteException {
		if (modello == null) {
			throw new CalcoloDiscriminanteException("Matrici dell'analisi discriminante non caricate");
		}
		// The variables must be exactly 1 x numeroVariabili. A null vector is reported as 0
		// variables given.
		if (variabili == null || variabili.getRighe() != 1 || variabili.getColonne() != numeroVariabili) {
			throw new VettoreException("Il modello vuole " + numeroVariabili + " variabili discriminanti, ne sono state date "
					+ (variabili == null ? 0 : variabili.getColonne()));
		}
	}
}
