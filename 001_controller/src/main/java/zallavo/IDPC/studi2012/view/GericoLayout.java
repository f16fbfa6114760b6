package zallavo.IDPC.studi2012.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Layout dei pannelli costruiti da CreaPannello: i componenti restano nella posizione e nella
 * dimensione che il pannello ha dato loro, e il contenitore chiede la dimensione indicata (quella
 * del pannello costruito), cosi' lo scorrimento della scheda ne mostra tutto il contenuto.
 */
public class GericoLayout implements LayoutManager {

	private final Dimension dimensione;

	public GericoLayout(Dimension dimensione) {
		// Dimension is mutable, so the size is copied here and again on every return.
		this.dimensione = new Dimension(dimensione);
	}

	public void addLayoutComponent(String nome, Component componente) {
	}

	public void removeLayoutComponent(Component componente) {
	}

	public Dimension preferredLayoutSize(Container contenitore) {
		return new Dimension(dimensione);
	}

	public Dimension minimumLayoutSize(Container contenitore) {
		return new Dimension(dimensione);
	}

	/**
	 * Nothing to do here: components keep the bounds set when the panel was built.
	 */
	public void layoutContainer(Container contenitore) {
	}

}
