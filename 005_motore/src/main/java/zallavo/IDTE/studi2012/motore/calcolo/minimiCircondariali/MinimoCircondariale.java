package zallavo.IDTE.studi2012.motore.calcolo.minimiCircondariali;

public class MinimoCircondariale
{

	/**
	 * Starts as an empty string, but the setter accepts null, so the getter can return null after
	 * a set.
	 */
	private String circondario = "";

	/**
	 * @return the circondario
	 */
	public String getCircondario()
	{
		return circondario;
	}

	/**
	 * @param circondario
	 *            the circondario to set
	 */
	public void setCircondario(String circondario)
	{
		this.circondario = circondario;
	}

}
