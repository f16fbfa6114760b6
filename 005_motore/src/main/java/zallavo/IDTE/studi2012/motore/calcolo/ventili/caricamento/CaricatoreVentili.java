package zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento;

import zallavo.IDTE.studi2012.motore.calcolo.ventili.Ventile;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;

import java.util.List;

/**
 * Carica i ventili (le soglie degli indicatori per cluster e distribuzione) di uno studio.
 * Lo studio sceglie il caricatore con Calcolo.getModuloCaricatoreVentili().
 */
public interface CaricatoreVentili {

	/**
	 * @param codiceStudio il codice dello studio
	 * @param isImpresa true per il reddito d'impresa, false per il lavoro autonomo
	 * @return i ventili dello studio, nell'ordine della risorsa
	 * @throws CaricatoreRisorsaException se la risorsa manca o non si legge
	 */
	public List<Ventile> caricaVentili(String codiceStudio, boolean isImpresa) throws CaricatoreRisorsaException;
}
