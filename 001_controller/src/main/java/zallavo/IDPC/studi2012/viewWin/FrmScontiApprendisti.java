/*
 * Lays out the apprentice reduction screen around the sconti fields. It has one right-aligned text
 * field per code, bound to that code's GericoModel, plus the action buttons, a contract count
 * label, the contract table and a read-only result area. The panel only builds the widgets and
 * exposes them through getters. The buttons carry action commands, but no listener is added here,
 * and the table, the count and the result are filled only through those getters and setRisultato.
 */
package zallavo.IDPC.studi2012.viewWin;

import zallavo.IDPC.studi2012.beansView.GericoTextField;
import zallavo.IDPC.studi2012.modelSession.Riduzioni;
import zallavo.IDTE.studi2012.beansModel.GericoModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Maschera delle riduzioni per gli apprendisti: i dati del contratto da inserire (S00..S05), la
 * tabella dei contratti inseriti con i totali delle spese (X01, X02) e il calcolo della
 * riduzione ("CalcolaRiduzione") con il suo risultato.
 */
public class FrmScontiApprendisti extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * This order fixes the layout rows. Codes starting with X are totals and are shown read-only.
	 */
	private static final String[] CODICI = { "S00", "S01", "S02", "S03", "S04", "S05", "X01", "X02" };

	/**
	 * La tabella dei contratti inseriti, con lo scorrimento.
	 */
	public static class TabellaView extends JScrollPane {

		private static final long serialVersionUID = 1L;

		/**
		 * Kept so callers can reach the JTable itself rather than the scroll pane's viewport.
		 */
		private final JTable tabella;

		public TabellaView(JTable tabella) {
			super(tabella);
			this.tabella = tabella;
		}

		public JTable getTabella() {
			return tabella;
		}
	}

	private final Hashtable<String, GericoTextField> campi = new Hashtable<String, GericoTextField>();

	private final JButton inserisci = new JButton("Inserisci");

	private final JButton elimina = new JButton("Elimina");

	private final JButton calcola = new JButton("Calcola la riduzione");

	/**
	 * Starts at "0". The count is changed through getLabelApprendisti.
	 */
	private final JLabel labelApprendisti = new JLabel("0");

	private final TabellaView tabelView = new TabellaView(new JTable());

	private final JTextArea risultato = new JTextArea(5, 60);

	public FrmScontiApprendisti(Riduzioni riduzioni) {
		super(new BorderLayout(4, 4));
		setName("Calcolo riduzioni");
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		// Zero rows and two columns: the grid grows by one row for each label and field pair,
		// eight rows here.
		JPanel dati = new JPanel(new GridLayout(0, 2, 6, 2));
		for (int i = 0; i < CODICI.length; i++) {
			// Each code has to be present in the sconti map, because the model's description is
			// read right away.
			GericoModel model = riduzioni.getCampiSconti().get(CODICI[i]);
			GericoTextField campo = new GericoTextField(11);
			campo.setName(CODICI[i]);
			campo.setHorizontalAlignment(JTextField.RIGHT);
			campo.setGericoModel(model);
			campo.setEditable(!CODICI[i].startsWith("X"));
			campi.put(CODICI[i], campo);
			dati.add(new JLabel(model.getDescription()));
			dati.add(campo);
		}

		// The action commands let a single listener tell the three buttons apart, for example by
		// checking for CalcolaRiduzione.
		inserisci.setActionCommand("InserisciApprendista");
		elimina.setActionCommand("EliminaApprendista");
		calcola.setActionCommand("CalcolaRiduzione");
		JPanel bottoni = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bottoni.add(inserisci);
		bottoni.add(elimina);
		bottoni.add(new JLabel("Contratti inseriti:"));
		bottoni.add(labelApprendisti);
		bottoni.add(calcola);

		JPanel alto = new JPanel();
		alto.setLayout(new BoxLayout(alto, BoxLayout.Y_AXIS));
		alto.add(new JLabel("Riduzioni per gli apprendisti"));
		alto.add(dati);
		alto.add(bottoni);

		risultato.setName("Risultato");
		// The user cannot edit the result; its text changes only through setRisultato.
		risultato.setEditable(false);
		add(alto, BorderLayout.NORTH);
		add(tabelView, BorderLayout.CENTER);
		add(risultato, BorderLayout.SOUTH);
	}

	public AbstractButton getInserisci() {
		return inserisci;
	}

	public AbstractButton getElimina() {
		return elimina;
	}

	public AbstractButton getCalcola() {
		return calcola;
	}

	public TabellaView getTabelView() {
		return tabelView;
	}

	public JLabel getLabelApprendisti() {
		return labelApprendisti;
	}

	/**
	 * Il campo del dato di codice dato (S00..S05, X01, X02).
	 */
	public GericoTextField getCampo(String codice) {
		// Returns null for any code outside the eight in CODICI.
		return campi.get(codice);
	}

	public void setRisultato(String testo) {
		risultato.setText(testo);
	}

}
