/*
 * Holds a multiple-quadro navigator: the constructor adds it as the first child, and subclasses
 * and callers reach it through the field or the getter.
 */
package zallavo.IDPC.studi2012.view;

import zallavo.IDPC.studi2012.viewWin.Navigatore;

/**
 * Pannello con il navigatore dei quadri multipli.
 */
public class PannelloNavigatoreBase extends GericoPannello {

	private static final long serialVersionUID = 1L;

	protected final Navigatore navigatore;

	public PannelloNavigatoreBase(Navigatore navigatore) {
		this.navigatore = navigatore;
		add(navigatore);
	}

	public Navigatore getNavigatore() {
		return navigatore;
	}

}
