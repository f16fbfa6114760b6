package zallavo.IDTE.studi2012.motore.calcolo.interfacce;

/**
 * Interfaccia che permette di testare l'applicabilita di un indice tramite il
 * suo flag di applicabilita'.
 * 
 */
public interface IIndiceConApplicabilita
{
	/**
	 * The flag is an int, and the shown code does not fix which values mean the index applies.
	 */
	public int getFlagApplicabilita();
}
