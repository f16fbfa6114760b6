package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import java.util.Vector;

/**
 * <br>The interface ICalcolo.
 * <br>Questa interfaccia e' implementabile dalle classi che acquisiscono o calcolano le variabili per l'analisi di ogni UP.
 */
public interface ICalcolo {
	
	/**
	 * <br>Gets le ad.
	 *
	 * @return AD (vector)
	 * @throws Exception the exception
	 */
	public Vector getAD()throws Exception;
	
	/**
	 * <br>Gets the regressione.
	 *
	 * @return the regressione
	 * @throws Exception the exception
	 */
	public Vector getRegressione()throws Exception;
}
