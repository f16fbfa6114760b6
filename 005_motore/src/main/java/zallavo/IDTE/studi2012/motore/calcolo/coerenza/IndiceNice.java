package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndicatore;

/**
 * Base degli indicatori di incoerenza KE001-KE010: hanno un proprio codice (il campo scritto e'
 * codice + "B") e valorizzano solo il flag coerente.
 */
public abstract class IndiceNice extends Indice implements IIndicatore {

	/**
	 * The soglie still come from the ventili through Indice, unless the subclass implements
	 * IIndiceSenzaVentili.
	 */
	public IndiceNice(Calcolo calcolo) throws Exception {
		super(calcolo);
	}

	public abstract String getCodiceIndice();
}
