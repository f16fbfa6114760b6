package zallavo.IDPC.studi2012.view;

import java.awt.Color;

/**
 * Colori della maschera della posizione.
 */
public interface IConstGraphics {

	// scheda selezionata (e bordo del suo pannello)
	public static final Color TABBED_SELECTED_COLOR = new Color(204, 221, 238);

	/**
	 * Default colour, paired with TABBED_SELECTED_COLOR.
	 */
	public static final Color TABBED_DEFAULT_COLOR = new Color(238, 238, 238);

}
