package zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.util.Hashtable;

/**
 * Strategy that scales the saved AF field values by the scorporo coefficient and writes them back
 * into the calcolo. Implementations differ in whether results are rounded to whole units.
 */
public interface IMetodologiaScorporaValori {
	/**
	 * Scorpora dai valori dei campi del quadro AF, i valori degli aggi contenuti nei campi precedentemente salvati
	 * @param calcolo è l'intermedio contenente i dati
	 * @param posizione contiene l'elenco dei campi presenti nella posizione
	 * @param coeff_sc contiene il coefficiente di scorporo
	 */
	public void scorporaValoriQuadroAF(Calcolo calcolo, Hashtable<String, String> posizione, double coeff_sc);
}
