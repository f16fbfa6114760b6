package zallavo.IDTE.studi2012.libreria.gerico;

import java.util.Map;

/**
 * Costanti comuni dell'applicazione: le mappe degli indicatori e dei campi apprendisti.
 */
public interface GericoConstants {

	// Nome dell'indicatore di coerenza -> numero del suo codice ("001".."062").
	public static final Map s_mappaIndiciCoerenza = UtilityGerico.inizializzaMappaIndiciCoerenza();

	// Nome dell'indicatore di normalita' -> numero del suo codice.
	public static final Map s_mappaIndiciNormalita = UtilityGerico.inizializzaMappaIndiciNormalita();

	// Codice dello studio -> campo degli apprendisti.
	public static final Map<String, String> mappaturaCampiApprendisti = UtilityGerico.inizializzaCodiciCampoApprendisti();
}
