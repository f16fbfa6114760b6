package v8e1moto;

/**
 * Matrice di double, con le sole operazioni che servono al motore: prodotto, differenza,
 * trasposta ed estrazione di una riga.
 */
public class Matrice {

	private double[][] valori;

	/**
	 * Matrice di zeri di righe x colonne.
	 */
	public Matrice(int righe, int colonne) {
		valori = new double[righe][colonne];
	}

	/**
	 * Matrice con le righe date, che devono avere tutte la stessa lunghezza.
	 */
	public Matrice(double[][] righe) throws MatriceException {
		// Rows are cloned, so later changes to the caller's arrays do not reach the matrix. A null
		// row throws NullPointerException.
		valori = new double[righe.length][];
		for (int i = 0; i < righe.length; i++) {
			// Every row is compared with row 0. The message counts rows from 1.
			if (righe[i].length != righe[0].length) {
				throw new MatriceException("La riga " + (i + 1) + " ha " + righe[i].length + " valori invece di "
						+ righe[0].length);
			}
			valori[i] = (double[]) righe[i].clone();
		}
	}

	public int getRighe() {
		return valori.length;
	}

	public int getColonne() {
		// A 0-row matrix has no row 0 to measure, so new Matrice(0, 5) reports 0 columns.
		return valori.length == 0 ? 0 : valori[0].length;
	}

	public double get(int riga, int colonna) {
		return valori[riga][colonna];
	}

	public void set(int riga, int colonna, double valore) {
		valori[riga][colonna] = valore;
	}

	/**
	 * La riga indicata (da 0) come matrice 1 x colonne.
	 */
	public Matrice getRiga(int riga) {
		// A copy: changing the result leaves this matrix unchanged.
		Matrice r = new Matrice(1, getColonne());
		for (int j = 0; j < getColonne(); j++) {
			r.valori[0][j] = valori[riga][j];
		}
		return r;
	}

	public Matrice trasposta() {
		// An r x c matrix becomes c x r: 2x3 gives 3x2.
		Matrice t = new Matrice(getColonne(), getRighe());
		for (int i = 0; i < getRighe(); i++) {
			for (int j = 0; j < getColonne(); j++) {
				t.valori[j][i] = valori[i][j];
			}
		}
		return t;
	}

	/**
	 * Prodotto righe per colonne this * m.
	 */
	public Matrice moltiplica(Matrice m) throws MatriceException {
		// Inner sizes must agree: 2x3 times 3x4 gives 2x4, while 2x3 times 2x3 throws.
		if (getColonne() != m.getRighe()) {
			throw new MatriceException("Prodotto impossibile: " + getRighe() + "x" + getColonne() + " per "
					+ m.getRighe() + "x" + m.getColonne());
		}
		Matrice p = new Matrice(getRighe(), m.getColonne());
		for (int i = 0; i < getRighe(); i++) {
			for (int j = 0; j < m.getColonne(); j++) {
				double somma = 0;
				for (int k = 0; k < getColonne(); k++) {
					somma += valori[i][k] * m.valori[k][j];
				}
				p.valori[i][j] = somma;
			}
		}
		return p;
	}

	/**
	 * Differenza elemento per elemento this - m.
	 */
	public Matrice sottrai(Matrice m) throws MatriceException {
		// Both sizes must be equal. No broadcasting of a single row or column.
		if (getRighe() != m.getRighe() || getColonne() != m.getColonne()) {
			throw new MatriceException("Differenza impossibile: " + getRighe() + "x" + getColonne() + " meno "
					+ m.getRighe() + "x" + m.getColonne());
		}
		Matrice d = new Matrice(getRighe(), getColonne());
		for (int i = 0; i < getRighe(); i++) {
			for (int j = 0; j < getColonne(); j++) {
				d.valori[i][j] = valori[i][j] - m.valori[i][j];
			}
		}
		return d;
	}
}
