package zallavo.IDTE.studi2012.v8e1moto.analdisc.fisher;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.v8e1moto.VettoreException;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminanteException;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.util.Vector;

import v8e1moto.Matrice;
import v8e1moto.MatriceException;

/**
 * Analisi discriminante con le funzioni di classificazione di Fisher: per ogni gruppo
 * f_g = c_g0 + somma_j c_gj x_j (riga del gruppo: costante, poi coefficienti); la probabilita'
 * del gruppo e' proporzionale a exp(f_g).
 */
public class CalcoloDiscriminanteFunzioneFisher extends CalcoloDiscriminante {

	/**
	 * Lo studio passa se stesso; le funzioni arrivano dal caricatore delle matrici.
	 */
	public CalcoloDiscriminanteFunzioneFisher(Calcolo calcolo) {
	}

	@Override
	public Vector<Double> calcolaProbabilita(Matrice variabili, CaricatoreMatrici matrici)
			throws VettoreException, CalcoloDiscriminanteException, MatriceException {
		Matrice funzioni = matrici.getMatriceDiscriminante();
		// Column 0 of each function row is the constant, so the model wants one variable fewer
		// than it has columns.
		verifica(funzioni, variabili, funzioni == null ? 0 : funzioni.getColonne() - 1);

		// (1, x1, ..., xn) per la costante e i coefficienti di ogni funzione.
		Matrice estese = new Matrice(1, variabili.getColonne() + 1);
		// The leading 1 picks up each function's constant in the product.
		estese.set(0, 0, 1);
		for (int j = 0; j < variabili.getColonne(); j++) {
			estese.set(0, j + 1, variabili.get(0, j));
		}
		// (1 x n+1) times (n+1 x G) gives 1 x G: one score per group, in the order of the function
		// rows.
		Matrice valori = estese.moltiplica(funzioni.trasposta());

		double[] punteggi = new double[valori.getColonne()];
		for (int g = 0; g < punteggi.length; g++) {
			punteggi[g] = valori.get(0, g);
		}
		return probabilita(punteggi);
	}
}
