package zallavo.IDPC.studi2012.viewWin;

import zallavo.IDTE.studi2012.modelEntity.PosizioneSet;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Il pannello di scelta di una posizione: il titolo, i campi della nuova posizione oppure
 * l'elenco delle posizioni (da aprire, eliminare o trasferire) e il tasto di conferma.
 */
public class PannelloApriEliminaPosizione extends JPanel {

	private static final String[] COLONNE = { "Codice fiscale", "Studio", "Codice attivita'", "Progressivo",
			"Anno modello", "Modello", "Trasferita" };

	private final String titolo;

	private final Vector<ChiaveStudio> chiavi;

	private JTable tabella = null;

	/**
	 * @param campi
	 *            i campi da mostrare; con chiavi non null, l'elenco delle loro posizioni
	 * @param comando
	 *            il testo del tasto di conferma, che chiama l'ascoltatore
	 */
	PannelloApriEliminaPosizione(String titolo, JComponent campi, Vector<ChiaveStudio> chiavi, String comando,
			ActionListener ascoltatore) {
		super(new BorderLayout(0, 8));
		this.titolo = titolo;
		this.chiavi = chiavi;
		setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		JLabel intestazione = new JLabel(titolo);
		intestazione.setFont(intestazione.getFont().deriveFont(Font.BOLD, 16f));
		add(intestazione, BorderLayout.NORTH);

		if (chiavi != null) {
			DefaultTableModel modello = new DefaultTableModel(COLONNE, 0) {
				// All cells are read-only; the table only serves to choose a row.
				public boolean isCellEditable(int riga, int colonna) {
					return false;
				}
			};
			PosizioneSet posizioneSet = new PosizioneSet();
			for (int i = 0; i < chiavi.size(); i++) {
				ChiaveStudio c = chiavi.elementAt(i);
				modello.addRow(new Object[] { c.getCodiceFiscale(), c.getCodiceStudio(), c.getCodiceAttivita(),
						c.getProgressivo(), String.valueOf(c.getAnno()), c.getModelloDic(),
						posizioneSet.getDocumento(c).getFlagTrasferito().equals("1") ? "Si'" : "No" });
			}
			tabella = new JTable(modello);
			tabella.setName("Posizioni");
			tabella.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tabella.getAccessibleContext().setAccessibleName(titolo);
			// Preselects the first row, so confirming without a click picks the first position.
			// With an empty list no row is selected and getChiaveSelezionata returns null.
			if (chiavi.size() > 0)
				tabella.setRowSelectionInterval(0, 0);
			// With a list of keys, the component passed as campi is replaced and never shown.
			campi = new JScrollPane(tabella);
		} else {
			// Wrapping the fields in a left-aligned flow panel keeps them at their preferred size
			// in the centre area.
			JPanel sopra = new JPanel(new FlowLayout(FlowLayout.LEFT));
			sopra.add(campi);
			campi = sopra;
		}
		add(campi, BorderLayout.CENTER);

		JButton conferma = new JButton(comando);
		conferma.setName(comando);
		conferma.addActionListener(ascoltatore);
		JPanel tasti = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		tasti.add(conferma);
		add(tasti, BorderLayout.SOUTH);
	}

	/**
	 * La chiave della riga scelta dell'elenco; null senza scelta.
	 */
	ChiaveStudio getChiaveSelezionata() {
		if (tabella == null || tabella.getSelectedRow() < 0)
			return null;
		// The selected row is used directly as an index into chiavi. This holds because rows were
		// added in the same order and no sorter is set on the table.
		return chiavi.elementAt(tabella.getSelectedRow());
	}

	/**
	 * Stampa l'elenco delle posizioni con la finestra di stampa del sistema.
	 * 
	 * @return false se non c'e' un elenco o e' vuoto
	 */
	public boolean stampa() throws PrinterException {
		if (tabella == null || tabella.getRowCount() == 0)
			return false;
		// Header and footer go through MessageFormat: {0} in the footer becomes the page number,
		// and an apostrophe in titolo is read as a quote.
		tabella.print(JTable.PrintMode.FIT_WIDTH, new MessageFormat(titolo), new MessageFormat("Pagina {0}"));
		return true;
	}
}
