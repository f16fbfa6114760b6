package zallavo.IDTE.studi2012.motore.calcolo.interfacce;

/**
 * Interfaccia rappresentante uno studio con le funzionalita' necessarie per
 * operare sulle ore-settimana
 * 
 */
public interface IStudioConOreSettimane
{
	/**
	 * This returns the code of the old field that holds the hours per week.
	 */
	public String getCodiceOldCampoOreSettimanali();

	/**
	 * This returns the code of the old field that holds the weeks worked in the year, paired with
	 * the hours field above.
	 */
	public String getCodiceOldCampoSettimaneNellAnno();

}
