package zallavo.IDTE.studi2012.motore.calcolo.normalita;

/**
 * Indice di normalita' economica registrato sul calcolo.
 */
public interface IndiceNE {

	/**
	 * Nome dell'indice, per esempio "VbsNE".
	 */
	public String getCodiceIndice();
}
