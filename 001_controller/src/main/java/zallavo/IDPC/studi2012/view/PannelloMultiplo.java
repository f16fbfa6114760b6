package zallavo.IDPC.studi2012.view;

/**
 * Pannello con i campi di un quadro multiplo: mostra un quadro alla volta, quello scelto nel
 * navigatore.
 */
public class PannelloMultiplo extends GericoPannello {

	/**
	 * Adds no behaviour; the type itself marks the panel of a multiple quadro.
	 */
	private static final long serialVersionUID = 1L;

}
