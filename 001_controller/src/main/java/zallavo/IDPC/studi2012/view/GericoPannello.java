package zallavo.IDPC.studi2012.view;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Pannello della maschera della posizione. Ricorda il campo che ha avuto il fuoco per ultimo
 * (quello su cui il controller lo riporta dopo un errore).
 */
public class GericoPannello extends JPanel {

	private static final long serialVersionUID = 1L;

	public JComponent ultimoComponenteConFuoco = null;

	public GericoPannello() {
		// Null layout, so children are placed only by the bounds CreaPannello sets.
		super(null);
	}

}
