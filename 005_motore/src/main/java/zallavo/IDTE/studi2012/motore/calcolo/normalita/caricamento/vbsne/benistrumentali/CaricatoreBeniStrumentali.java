package zallavo.IDTE.studi2012.motore.calcolo.normalita.caricamento.vbsne.benistrumentali;

import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;

import java.util.List;

/**
 * Caricatore dell'elenco dei codici campo dei beni strumentali considerati dall'indice VbsNE.
 */
public interface CaricatoreBeniStrumentali {

	/**
	 * Throws CaricatoreRisorsaException when the resource cannot be read.
	 */
	public List<String> caricaCodiciCampoBeniStrumentali() throws CaricatoreRisorsaException;
}
