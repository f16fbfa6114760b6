package zallavo.IDPC.studi2012.modelSession;

import javax.swing.table.AbstractTableModel;

/**
 * Modello della tabella degli apprendisti. Legge direttamente l'array condiviso con chi lo
 * modifica: le righe sono quelle fino alla prima con la colonna 0 vuota (null), contate a ogni
 * richiesta, cosi' una riga aggiunta all'array compare senza ricreare il modello.
 */
public class ModelTabellaSconti extends AbstractTableModel {

	private final String[][] dati;

	private final String[] colonne;

	public ModelTabellaSconti(String[][] dati, String[] colonne) {
		this.dati = dati;
		this.colonne = colonne;
	}

	public int getRowCount() {
		int righe = 0;
		// Counting stops at the first null in column 0, so filled rows after it are ignored. A
		// full array gives dati.length.
		while (righe < dati.length && dati[righe][0] != null)
			righe++;
		return righe;
	}

	public int getColumnCount() {
		return colonne.length;
	}

	public String getColumnName(int colonna) {
		return colonne[colonna];
	}

	public Object getValueAt(int riga, int colonna) {
		return dati[riga][colonna];
	}
}
