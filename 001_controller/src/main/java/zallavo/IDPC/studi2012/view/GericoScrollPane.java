package zallavo.IDPC.studi2012.view;

import javax.swing.JScrollPane;

/**
 * Scorrimento di una scheda della maschera della posizione.
 */
public class GericoScrollPane extends JScrollPane {

	private static final long serialVersionUID = 1L;

	public GericoScrollPane() {
		super();
		// The arrows and the wheel scroll by one row of fields.
		getVerticalScrollBar().setUnitIncrement(CreaPannello.ALTEZZA_RIGA);
	}

}
