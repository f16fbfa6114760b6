/*
 * Builds the main window: a menu bar with three menus and an untitled menu pushed to the right, a
 * white central panel that hosts one component at a time, and a status bar. creaMenu names each
 * item after its command and records it in vociMenu, so abilitaMenu can enable items by those
 * names. Every item's action goes to the listener passed to the constructor.
 */
package zallavo.IDPC.studi2012.controller;

import zallavo.IDPC.studi2012.libreria.gerico.GericoGUIConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * La finestra principale: il menu, il pannello del controller attivo e la barra di stato. Ogni
 * voce di menu ha come nome "JMenuItem" seguito dal suo comando (salvo JMenuItemSalvaAnnoAttuale,
 * che manda "SalvaAnno2012"), i nomi con cui i controller la abilitano.
 */
public class FinestraPrincipale extends JFrame {

	// Voci abilitate senza un controller attivo.
	static final String[] MENU_INIZIALE = { "JMenuItemNuova", "JMenuItemApri", "JMenuItemElimina",
			"JMenuItemPredisposizione", "JMenuItemEsci" };

	/**
	 * Every item built by creaMenu, in creation order; abilitaMenu scans only this list, so an
	 * item added another way is never enabled or disabled.
	 */
	private final Vector<JMenuItem> vociMenu = new Vector<JMenuItem>();

	private final JPanel pannelloCentrale = new JPanel(new BorderLayout());

	private final JLabel statusBar = new JLabel(" ");

	/**
	 * Starts with an empty title and no items; getJMenuImporto hands it out so other code can fill
	 * it.
	 */
	private final JMenu jMenuImporto = new JMenu("");

	public FinestraPrincipale(ActionListener ascoltatore) {
		super(GericoGUIConstants.TITOLO_FINESTRA);
		JMenuBar barra = new JMenuBar();
		barra.add(creaMenu("File", ascoltatore, new String[][] { { "Nuova", "Nuova posizione" },
				{ "Apri", "Apri posizione" }, { "Salva", "Salva" }, { "SalvaAnno2012", "Salva per l'anno 2012" },
				{ "Chiudi", "Chiudi" }, { "Elimina", "Elimina posizione" },
				{ "Predisposizione", "Trasferisci posizione" }, { "Stampa", "Stampa" }, { "Esci", "Esci" } }));
		barra.add(creaMenu("Studio", ascoltatore, new String[][] { { "ApplicaStudio", "Applica studio" },
				{ "CalcoloRiduzioni", "Calcolo riduzioni apprendisti" } }));
		barra.add(creaMenu("Guida", ascoltatore, new String[][] { { "ModalitaOperative", "Modalita' operative" },
				{ "Istruzioni", "Istruzioni" }, { "Cluster", "Cluster" }, { "Territorialita", "Territorialita'" },
				{ "Indici", "Indici" }, { "Normalita", "Indici di normalita'" } }));
		// The glue takes the spare width, so jMenuImporto sits at the right edge of the bar.
		barra.add(Box.createHorizontalGlue());
		barra.add(jMenuImporto);
		setJMenuBar(barra);
		// Runs after all menus exist, because it only touches items already in vociMenu; without
		// it every item would start enabled.
		abilitaMenu(MENU_INIZIALE);

		pannelloCentrale.setBackground(Color.white);
		statusBar.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		getContentPane().add(pannelloCentrale, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		// Closing the window does nothing by itself, so a window listener must handle the close.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(1000, 720);
		setLocationRelativeTo(null);
	}

	private JMenu creaMenu(String titolo, ActionListener ascoltatore, String[][] voci) {
		JMenu menu = new JMenu(titolo);
		for (int i = 0; i < voci.length; i++) {
			JMenuItem voce = new JMenuItem(voci[i][1]);
			voce.setActionCommand(voci[i][0]);
			// For example, "Apri" becomes "JMenuItemApri", while "SalvaAnno2012" becomes
			// "JMenuItemSalvaAnnoAttuale".
			voce.setName(voci[i][0].equals("SalvaAnno2012") ? "JMenuItemSalvaAnnoAttuale" : "JMenuItem" + voci[i][0]);
			voce.addActionListener(ascoltatore);
			menu.add(voce);
			vociMenu.addElement(voce);
		}
		return menu;
	}

	/**
	 * Abilita le voci con i nomi dati (e "Esci") e disabilita le altre.
	 */
	public void abilitaMenu(String[] nomi) {
		List<String> abilitate = Arrays.asList(nomi);
		for (int i = 0; i < vociMenu.size(); i++) {
			JMenuItem voce = vociMenu.elementAt(i);
			// Unknown names are ignored, and "JMenuItemEsci" stays enabled even for an empty
			// array; getName is set on every item in creaMenu.
			voce.setEnabled(voce.getName().equals("JMenuItemEsci") || abilitate.contains(voce.getName()));
		}
	}

	/**
	 * Mostra il pannello (nessuno con null) al centro della finestra.
	 */
	public void mostraPannello(JComponent pannello) {
		pannelloCentrale.removeAll();
		if (pannello != null)
			pannelloCentrale.add(pannello, BorderLayout.CENTER);
		// After removeAll and add, revalidate lays the panel out again and repaint clears what was
		// drawn before, also when the panel is left empty.
		pannelloCentrale.revalidate();
		pannelloCentrale.repaint();
	}

	public void settaStatusBar(String testo, Color colore) {
		statusBar.setText(testo);
		statusBar.setForeground(colore);
	}

	public void settaTitolo(String titolo) {
		setTitle(titolo);
	}

	/**
	 * Returns the central panel, not the frame's own content pane.
	 */
	public Container getJFrameContentPane() {
		return pannelloCentrale;
	}

	public JMenu getJMenuImporto() {
		return jMenuImporto;
	}
}
