package zallavo.IDPC.studi2012.common;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * I messaggi del programma. Il primo elemento del vettore e' il tipo, gli altri sono le righe del
 * testo:
 * <ul>
 * <li>"E" errore, "I" informazione, "C" errori bloccanti del calcolo: il solo tasto Ok;</li>
 * <li>"Q" domanda: Si' (0) o No (1);</li>
 * <li>"W" errori bloccanti di un quadro: Vai al campo (0), per correggere, o Continua (1).</li>
 * </ul>
 */
public class Messaggio {

	// Righe oltre le quali il testo scorre.
	private static final int RIGHE_VISIBILI = 15;

	/**
	 * Mostra il messaggio e attende la risposta.
	 * 
	 * @param parent
	 *            la finestra su cui centrarlo (anche null)
	 * @return il tasto premuto (da 0), -1 se la finestra e' chiusa senza risposta
	 */
	public int lanciaMessaggio(Component parent, Vector v) {
		String tipo = (String) v.elementAt(0);
		StringBuffer testo = new StringBuffer();
		// Elements from index 1 are joined with newlines. A vector holding only the type gives an
		// empty text.
		for (int i = 1; i < v.size(); i++) {
			if (i > 1)
				testo.append("\n");
			testo.append(v.elementAt(i));
		}
		JTextArea area = new JTextArea(testo.toString());
		area.setEditable(false);
		area.setOpaque(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setColumns(50);
		// Rows match the text lines, clamped to 1..15: 3 lines give 3 rows, while 40 lines give 15
		// rows inside a scroll pane. Wrapped long lines are not counted.
		area.setRows(Math.min(Math.max(v.size() - 1, 1), RIGHE_VISIBILI));
		Object contenuto = area;
		if (v.size() - 1 > RIGHE_VISIBILI)
			contenuto = new JScrollPane(area);

		String titolo;
		int tipoMessaggio;
		String[] tasti;
		if (tipo.equals("Q")) {
			titolo = "Domanda";
			tipoMessaggio = JOptionPane.QUESTION_MESSAGE;
			tasti = new String[] { "Si'", "No" };
		} else if (tipo.equals("W")) {
			titolo = "Attenzione";
			tipoMessaggio = JOptionPane.WARNING_MESSAGE;
			tasti = new String[] { "Vai al campo", "Continua" };
		} else if (tipo.equals("I")) {
			titolo = "Informazione";
			tipoMessaggio = JOptionPane.INFORMATION_MESSAGE;
			tasti = new String[] { "Ok" };
		} else {
			titolo = tipo.equals("C") ? "Errori bloccanti" : "Errore";
			tipoMessaggio = JOptionPane.ERROR_MESSAGE;
			tasti = new String[] { "Ok" };
		}
		// Returns the index in tasti, or JOptionPane.CLOSED_OPTION (-1) if the dialog is closed.
		// The first button is the default.
		return JOptionPane.showOptionDialog(parent, contenuto, titolo, JOptionPane.DEFAULT_OPTION, tipoMessaggio,
				null, tasti, tasti[0]);
	}
}
