package zallavo.IDPC.studi2012.view;

import java.awt.Component;

/**
 * Pannello di una scheda della maschera della posizione (un quadro).
 */
public class PannelloPerTabbed extends GericoPannello {

	private static final long serialVersionUID = 1L;

	/**
	 * Il pannello dei quadri multipli della scheda, null se il quadro non e' multiplo.
	 */
	public PannelloNavigatore getPannelloNavigatore() {
		// Only direct children are searched, because CreaPannello adds the PannelloNavigatore
		// straight onto the tab panel.
		Component[] componenti = getComponents();
		for (int i = 0; i < componenti.length; i++) {
			if (componenti[i] instanceof PannelloNavigatore)
				return (PannelloNavigatore) componenti[i];
		}
		return null;
	}

}
