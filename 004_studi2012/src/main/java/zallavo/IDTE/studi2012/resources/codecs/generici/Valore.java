package zallavo.IDTE.studi2012.resources.codecs.generici;

/**
 * Un valore numerico letto da una tabella.
 */
public class Valore {

	/**
	 * Set only in the constructor, and there is no setter.
	 */
	private double valore;

	public Valore(double valore) {
		this.valore = valore;
	}

	public double getValore() {
		return valore;
	}
}
