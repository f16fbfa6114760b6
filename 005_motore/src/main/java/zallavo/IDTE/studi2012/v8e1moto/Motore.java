package zallavo.IDTE.studi2012.v8e1moto;

import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminanteException;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.util.Vector;

import v8e1moto.Matrice;
import v8e1moto.MatriceException;

/**
 * Il motore di stima di uno studio. L'analisi discriminante da' la probabilita' p_g di ogni gruppo
 * omogeneo; per ogni gruppo la regressione stima il ricavo y_g = x b_g dalle variabili x e dai
 * coefficienti b_g del gruppo, e il minimo y_g - k_g * radq(x V_g x'), dove V_g e' l'inversa
 * (X'X)^-1 del gruppo e k_g il suo moltiplicatore del margine (IMMC). Il ricavo atteso e il
 * ricavo minimo sono le medie di queste cifre pesate con le probabilita', arrotondate all'euro.
 * <p>
 * Uso: setEsito, setNumCluster, caricaMatrici (o caricaMatriciProf), setVettoreDiscriminante,
 * setMatriceVariabiliRegressione, calcola.
 */
public class Motore {

	private String codiceStudio;
	private String codiceRegione;
	private CalcoloDiscriminante calcoloDiscriminante;
	private CaricatoreMatrici caricatoreMatrici;
	private Esito esito;
	private int numCluster;
	private Vector vettoreDiscriminante;
	private Matrice matriceVariabiliRegressione;

	public Motore(String codiceStudio, String codiceRegione, CalcoloDiscriminante calcoloDiscriminante,
			CaricatoreMatrici caricatoreMatrici) {
		this.codiceStudio = codiceStudio;
		this.codiceRegione = codiceRegione;
		this.calcoloDiscriminante = calcoloDiscriminante;
		this.caricatoreMatrici = caricatoreMatrici;
	}

	public void setEsito(Esito esito) {
		this.esito = esito;
	}

	/**
	 * Il numero dei gruppi omogenei dello studio; il modello caricato deve averne altrettanti.
	 */
	public void setNumCluster(int numCluster) {
		this.numCluster = numCluster;
	}

	public void caricaMatrici() throws CaricatoreRisorsaException, MatriceException {
		// false selects the ordinary model, not the professional income one.
		caricatoreMatrici.carica(codiceStudio, codiceRegione, numCluster, false);
	}

	/**
	 * Carica il modello del reddito professionale (studi con doppio quadro contabile).
	 */
	public void caricaMatriciProf() throws CaricatoreRisorsaException, MatriceException {
		caricatoreMatrici.carica(codiceStudio, codiceRegione, numCluster, true);
	}

	/**
	 * Le variabili discriminanti (Double) nell'ordine del modello.
	 */
	public void setVettoreDiscriminante(Vector vettoreDiscriminante) {
		this.vettoreDiscriminante = vettoreDiscriminante;
	}

	/**
	 * Le variabili della regressione come matrice 1 x n (vedi vector2matrix).
	 */
	public void setMatriceVariabiliRegressione(Matrice matriceVariabiliRegressione) {
		this.matriceVariabiliRegressione = matriceVariabiliRegressione;
	}

	/**
	 * Un vettore di numeri come matrice riga 1 x n.
	 */
	public static Matrice vector2matrix(Vector vettore) {
		Matrice matrice = new Matrice(1, vettore.size());
		for (int j = 0; j < vettore.size(); j++) {
			matrice.set(0, j, ((Number) vettore.get(j)).doubleValue());
		}
		return matrice;
	}

	/**
	 * Le probabilita' di appartenenza ai gruppi, in frazioni di somma 1.
	 */
	public Vector<Double> calcolaAnalisiDiscriminante() throws VettoreException, CalcoloDiscriminanteException,
			MatriceException {
		if (vettoreDiscriminante == null) {
			throw new VettoreException("Variabili discriminanti non impostate");
		}
		// Fails before loading anything if setVettoreDiscriminante was not called.
		return calcoloDiscriminante.calcolaProbabilita(vector2matrix(vettoreDiscriminante), caricatoreMatrici);
	}

	/**
	 * Calcola le probabilita' dei gruppi, il ricavo atteso e il ricavo minimo, e li pone nell'esito.
	 */
	public void calcola() throws VettoreException, CalcoloDiscriminanteException, MatriceException {
		Vector<Double> probabilita = calcolaAnalisiDiscriminante();

		Matrice coefficienti = caricatoreMatrici.getCoefficientiRegressione();
		Matrice[] inverse = caricatoreMatrici.getInverseRegressione();
		double[] moltiplicatori = caricatoreMatrici.getMoltiplicatoriMargine();
		Matrice x = matriceVariabiliRegressione;
		// A missing matrix is reported as 0 variables rather than as a NullPointerException.
		if (x == null || x.getColonne() != coefficienti.getColonne()) {
			throw new VettoreException("Il modello vuole " + coefficienti.getColonne()
					+ " variabili di regressione, ne sono state date " + (x == null ? 0 : x.getColonne()));
		}

		// Una stima per gruppo: x B'.
		Matrice stime = x.moltiplica(coefficienti.trasposta());

		double atteso = 0;
		double minimo = 0;
		Vector vettoreCluster = new Vector();
		// Groups follow the order of the probabilities. Coefficient rows, inverses and multipliers
		// must have at least as many entries as groups.
		for (int g = 0; g < probabilita.size(); g++) {
			double p = probabilita.get(g).doubleValue();
			double stima = stime.get(0, g);
			double formaQuadratica = x.moltiplica(inverse[g]).moltiplica(x.trasposta()).get(0, 0);
			// A slightly negative quadratic form from rounding is clamped to 0, so the margin is
			// never NaN.
			double margine = moltiplicatori[g] * Math.sqrt(Math.max(0, formaQuadratica));
			atteso += p * stima;
			minimo += p * (stima - margine);

			// La percentuale con un decimale ("0.0", "12.3", "100.0"): il Calcolo la legge come
			// testo senza esponente e ne fa la frazione con tre decimali.
			double percentuale = Math.min(100.0, Math.round(p * 1000) / 10.0);
			vettoreCluster.add(new String[] { Integer.toString(g + 1), Double.toString(percentuale) });
		}

		// Half rounds up to the whole euro: 1234.5 becomes 1235 and -0.5 becomes 0.
		esito.setRicavoAtteso(Math.round(atteso));
		esito.setRicavoMinimo(Math.round(minimo));
		esito.setVettoreCluster(vettoreCluster);
	}
}
