package zallavo.IDPC.studi2012.libreria.gerico;

/**
 * Costanti dell'interfaccia grafica.
 */
public interface GericoGUIConstants {

	// Titolo della finestra principale senza una posizione aperta.
	public static final String TITOLO_FINESTRA = "Studi di settore 2012";
}
