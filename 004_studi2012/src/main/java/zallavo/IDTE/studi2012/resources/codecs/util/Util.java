/*
 * Parses "1.234,5"-style numbers: drops dots, turns the comma into a point, giving 1234.5.
 */
package zallavo.IDTE.studi2012.resources.codecs.util;

public class Util {
	public static double toAppropriateDoubleFormat(String valore) {
		String valoreInFormatoAppropriato = valore.replace(".", "").replace(',', '.').trim();
		
		return Double.parseDouble(valoreInFormatoAppropriato);
	}
}
