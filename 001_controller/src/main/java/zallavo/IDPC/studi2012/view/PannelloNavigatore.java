package zallavo.IDPC.studi2012.view;

import zallavo.IDPC.studi2012.viewWin.Navigatore;

/**
 * Quadro multiplo: il navigatore (aggiungi, elimina e scelta del quadro) sopra il pannello con i
 * campi del quadro scelto.
 */
public class PannelloNavigatore extends PannelloNavigatoreBase {

	private static final long serialVersionUID = 1L;

	private final PannelloMultiplo pannelloMultiplo;

	public PannelloNavigatore(Navigatore navigatore, PannelloMultiplo pannelloMultiplo) {
		super(navigatore);
		this.pannelloMultiplo = pannelloMultiplo;
		// Named after the navigator, e.g. "Quadro F".
		setName(navigatore.getNome());
		// Added after the navigator, which the superclass adds first. Bounds come from the caller.
		add(pannelloMultiplo);
	}

	public PannelloMultiplo getPannelloMultiplo() {
		return pannelloMultiplo;
	}

}
