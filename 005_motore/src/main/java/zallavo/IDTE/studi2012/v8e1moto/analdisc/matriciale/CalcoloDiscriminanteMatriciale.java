package zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale;

import zallavo.IDTE.studi2012.v8e1moto.VettoreException;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminanteException;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.util.Vector;

import v8e1moto.Matrice;
import v8e1moto.MatriceException;

/**
 * Analisi discriminante dalle matrici: per ogni gruppo la distanza di Mahalanobis
 * D2_g = (x - m_g) S^-1 (x - m_g)' dal centroide m_g, con S^-1 l'inversa della matrice delle
 * covarianze entro i gruppi; la probabilita' del gruppo e' proporzionale a exp(-D2_g / 2).
 */
public class CalcoloDiscriminanteMatriciale extends CalcoloDiscriminante {

	@Override
	public Vector<Double> calcolaProbabilita(Matrice variabili, CaricatoreMatrici matrici)
			throws VettoreException, CalcoloDiscriminanteException, MatriceException {
		Matrice centroidi = matrici.getMatriceDiscriminante();
		Matrice inversa = matrici.getInversaCovarianze();
		// Centroid rows carry no constant, so the number of variables is their full column count.
		verifica(centroidi, variabili, centroidi == null ? 0 : centroidi.getColonne());
		// This is checked after verifica, so a missing centroid matrix or a wrong vector is
		// reported before a missing inverse.
		if (inversa == null) {
			throw new CalcoloDiscriminanteException("Matrice inversa delle covarianze non caricata");
		}

		double[] punteggi = new double[centroidi.getRighe()];
		for (int g = 0; g < punteggi.length; g++) {
			Matrice scarto = variabili.sottrai(centroidi.getRiga(g));
			// (1 x n)(n x n)(n x 1) gives a 1 x 1 matrix, whose only cell is D2 for group g.
			double distanza = scarto.moltiplica(inversa).moltiplica(scarto.trasposta()).get(0, 0);
			// Halving and negating makes the closest centroid score highest. For example, D2 of 2
			// and 6 give scores -1 and -3, hence probabilities 0.881 and 0.119.
			punteggi[g] = -distanza / 2;
		}
		return probabilita(punteggi);
	}
}
