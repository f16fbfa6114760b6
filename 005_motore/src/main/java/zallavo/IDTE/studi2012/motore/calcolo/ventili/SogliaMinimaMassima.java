package zallavo.IDTE.studi2012.motore.calcolo.ventili;

/**
 * Le soglie minima e massima di un indicatore di coerenza, come risultano dai ventili
 * dello studio per la posizione in esame.
 */
public class SogliaMinimaMassima {

	private double minimo;
	private double massimo;

	/**
	 * The values are stored as given; minimo is not required to be below massimo.
	 */
	public SogliaMinimaMassima(double minimo, double massimo) {
		this.minimo = minimo;
		this.massimo = massimo;
	}

	public double getMinimo() {
		return minimo;
	}

	public double getMassimo() {
		return massimo;
	}
}
