package zallavo.IDTE.studi2012.motore.calcolo.correttivi;

import zallavo.IDTE.studi2012.libreria.gerico.UtilityGerico;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

/**
 * Riduzione per gli apprendisti nella simulazione dei ricavi: per gli studi che hanno il campo
 * degli apprendisti nel quadro del personale (UtilityGerico.getCampoApprendista), i ricavi si
 * simulano senza gli apprendisti dichiarati, azzerando quel campo nella posizione prima
 * dell'analisi discriminante e della regressione.
 */
public class CalcoloConRiduzione {

	private Hashtable posizione;

	// campo degli apprendisti dello studio, null se lo studio non lo prevede
	private String campoApprendisti;

	private boolean applicabile;

	/**
	 * La riduzione e' applicabile se lo studio ha il campo degli apprendisti e questo e' maggiore
	 * di zero.
	 */
	public CalcoloConRiduzione(Hashtable posizione) throws Exception {
		this.posizione = posizione;
		// CodiceStudio must be present in the position. For a studio without the apprentice field,
		// campoApprendisti stays null and applicabile stays false.
		String codiceStudio = (String) posizione.get("CodiceStudio");
		if (UtilityGerico.isStudioConCampoApprendista(codiceStudio)) {
			campoApprendisti = UtilityGerico.getCampoApprendista(codiceStudio);
			applicabile = CalcoliUtili.getDoubleValue(campoApprendisti, posizione) > 0;
		}
	}

	public boolean isApplicabile() {
		return applicabile;
	}

	public void setIsApplicabile(boolean applicabile) {
		this.applicabile = applicabile;
	}

	/**
	 * Azzera nella posizione il campo degli apprendisti.
	 */
	public void applicaRiduzioni() {
		if (campoApprendisti != null) {
			// The value is written as the text "0" because the position holds strings. The change
			// goes into the caller's table, so later reads see zero. It runs regardless of
			// isApplicabile.
			posizione.put(campoApprendisti, "0");
		}
	}
}
