package zallavo.IDTE.studi2012.motore.calcolo.normalita;

/**
 * Maggior ricavo di normalita' economica accumulato dagli indici di uno stesso calcolo.
 */
public class MaggiorRicavo {

	/**
	 * The total starts at 0, so a calculation with no index adds no maggior ricavo.
	 */
	private double totale = 0;

	public void aggiungi(double maggiorRicavo) {
		totale += maggiorRicavo;
	}

	public double getTotale() {
		return totale;
	}
}
