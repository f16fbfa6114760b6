package zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento;

import zallavo.IDTE.studi2012.resources.InputStreamResourcesService;
import zallavo.IDTE.studi2012.resources.ResourceServiceException;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;
import zallavo.IDTE.studi2012.resources.codecs.LinearResourceCodec;
import zallavo.IDTE.studi2012.resources.codecs.ResourceCodecException;
import zallavo.IDTE.studi2012.resources.codecs.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import v8e1moto.Matrice;
import v8e1moto.MatriceException;

/**
 * Carica le matrici del modello di uno studio: quelle dell'analisi discriminante e, per ogni
 * gruppo omogeneo, i coefficienti della regressione, l'inversa (X'X)^-1 della regressione e il
 * moltiplicatore del margine di confidenza (IMMC).
 * <p>
 * Le risorse sono testo a righe: ogni riga di dati e' una lista di numeri separati da ";" nel
 * formato italiano di Util ("1.234,5"); le righe vuote o che iniziano con "#" si saltano; una riga
 * che inizia con una lettera apre una sezione con quel nome. Nelle tabelle per gruppo il primo
 * numero della riga e' il gruppo (da 1), e le righe di una matrice dello stesso gruppo stanno
 * nell'ordine del file.
 */
public abstract class CaricatoreMatrici {

	// Una riga per gruppo: il centroide (metodo matriciale) oppure la costante seguita dai
	// coefficienti della funzione di classificazione (funzioni di Fisher).
	protected Matrice matriceDiscriminante;

	// Inversa della matrice delle covarianze entro i gruppi (solo metodo matriciale).
	protected Matrice inversaCovarianze;

	// Una riga di coefficienti della regressione per gruppo.
	protected Matrice coefficientiRegressione;

	// Per ogni gruppo l'inversa (X'X)^-1 della sua regressione.
	protected Matrice[] inverseRegressione;

	// Per ogni gruppo il moltiplicatore del margine di confidenza.
	protected double[] moltiplicatoriMargine;

	/**
	 * Carica il modello dello studio. Il modello deve avere esattamente numCluster gruppi. Con prof
	 * carica l'insieme del reddito professionale (studi con doppio quadro contabile).
	 */
	public abstract void carica(String codiceStudio, String codiceRegione, int numCluster, boolean prof)
			throws CaricatoreRisorsaException, MatriceException;

	public Matrice getMatriceDiscriminante() {
		return matriceDiscriminante;
	}

	public Matrice getInversaCovarianze() {
		return inversaCovarianze;
	}

	public Matrice getCoefficientiRegressione() {
		return coefficientiRegressione;
	}

	/**
	 * Returns the array held by the loader itself, so changing an element changes the loaded
	 * model.
	 */
	public Matrice[] getInverseRegressione() {
		return inverseRegressione;
	}

	public double[] getMoltiplicatoriMargine() {
		return moltiplicatoriMargine;
	}

	/**
	 * Legge una risorsa del jar e ne restituisce le righe di dati per sezione (sezione "" per le
	 * righe che precedono ogni titolo).
	 */
	protected Map<String, List<double[]>> leggi(String nomeRisorsa) throws CaricatoreRisorsaException {
		try {
			// A resource that cannot be read or decoded surfaces as a CaricatoreRisorsaException
			// wrapping the service's exception.
			return new InputStreamResourcesService<Map<String, List<double[]>>>().getResource(nomeRisorsa,
					new CodecMatrici(nomeRisorsa));
		} catch (ResourceServiceException e) {
			throw new CaricatoreRisorsaException(e);
		}
	}

	/**
	 * Imposta le tabelle della regressione a partire dalle righe lette: una riga di coefficienti,
	 * una matrice quadrata inversa e un moltiplicatore per ogni gruppo.
	 */
	protected void impostaRegressione(List<double[]> coefficienti, List<double[]> inverse, List<double[]> margini,
			int numCluster) throws MatriceException {
		// Coefficients come first because their column count fixes the size every REG_INV matrix
		// must have.
		coefficientiRegressione = unaRigaPerGruppo(coefficienti, numCluster, "REG_COEFF");
		int numVariabili = coefficientiRegressione.getColonne();
		inverseRegressione = perGruppo(inverse, numCluster, "REG_INV");
		for (int g = 0; g < numCluster; g++) {
			// Each group's inverse must be square with one row and one column per regression
			// coefficient.
			if (inverseRegressione[g].getRighe() != numVariabili || inverseRegressione[g].getColonne() != numVariabili) {
				throw new MatriceException("REG_INV: la matrice del gruppo " + (g + 1) + " non e' " + numVariabili + "x"
						+ numVariabili);
			}
		}
		Matrice immc = unaRigaPerGruppo(margini, numCluster, "IMMC");
		// Every IMMC row must hold exactly one value after the group column.
		if (immc.getColonne() != 1) {
			throw new MatriceException("IMMC: atteso un valore per gruppo");
		}
		// Index g holds group g + 1.
		moltiplicatoriMargine = new double[numCluster];
		for (int g = 0; g < numCluster; g++) {
			moltiplicatoriMargine[g] = immc.get(g, 0);
		}
	}

	/**
	 * Le righe di una tabella con una riga per gruppo, senza la colonna del gruppo, come matrice
	 * numCluster x valori.
	 */
	protected static Matrice unaRigaPerGruppo(List<double[]> righe, int numCluster, String nome)
			throws MatriceException {
		Matrice[] gruppi = perGruppo(righe, numCluster, nome);
		double[][] valori = new double[numCluster][];
		for (int g = 0; g < numCluster; g++) {
			// A group with two rows in a one-row table is rejected here rather than silently
			// keeping one of them.
			if (gruppi[g].getRighe() != 1) {
				throw new MatriceException(nome + ": il gruppo " + (g + 1) + " ha " + gruppi[g].getRighe() + " righe");
			}
			valori[g] = new double[gruppi[g].getColonne()];
			for (int j = 0; j < valori[g].length; j++) {
				valori[g][j] = gruppi[g].get(0, j);
			}
		}
		return new Matrice(valori);
	}

	/**
	 * Per ogni gruppo da 1 a numCluster la matrice delle sue righe, senza la colonna del gruppo. Un
	 * gruppo mancante o fuori intervallo vuol dire che i dati non sono quelli dello studio.
	 */
	protected static Matrice[] perGruppo(List<double[]> righe, int numCluster, String nome) throws MatriceException {
		if (righe == null) {
			throw new MatriceException(nome + ": tabella assente");
		}
		List<List<double[]>> gruppi = new ArrayList<List<double[]>>();
		for (int g = 0; g < numCluster; g++) {
			gruppi.add(new ArrayList<double[]>());
		}
		for (int i = 0; i < righe.size(); i++) {
			double[] riga = righe.get(i);
			// The group must be a whole number from 1 to numCluster. A value of 2.5 casts to 2,
			// which differs from 2.5, so it is rejected. A value of 2.0 is accepted as group 2.
			int gruppo = (int) riga[0];
			if (gruppo != riga[0] || gruppo < 1 || gruppo > numCluster) {
				throw new MatriceException(nome + ": gruppo " + riga[0] + " non previsto (gruppi da 1 a " + numCluster + ")");
			}
			// The group column is dropped, so each stored row is one shorter than in the file.
			double[] valori = new double[riga.length - 1];
			System.arraycopy(riga, 1, valori, 0, valori.length);
			// Rows of the same group keep their file order, and that order becomes the row order
			// of the group's matrix.
			gruppi.get(gruppo - 1).add(valori);
		}
		Matrice[] matrici = new Matrice[numCluster];
		for (int g = 0; g < numCluster; g++) {
			// Every group from 1 to numCluster must appear at least once, otherwise loading fails.
			if (gruppi.get(g).isEmpty()) {
				throw new MatriceException(nome + ": manca il gruppo " + (g + 1));
			}
			matrici[g] = new Matrice(gruppi.get(g).toArray(new double[0][]));
		}
		return matrici;
	}

	/**
	 * Le righe lette, come matrice (senza colonna del gruppo).
	 */
	protected static Matrice comeMatrice(List<double[]> righe, String nome) throws MatriceException {
		// Unlike perGruppo, the rows are kept whole: no column is treated as a group number.
		if (righe == null || righe.isEmpty()) {
			throw new MatriceException(nome + ": tabella assente");
		}
		return new Matrice(righe.toArray(new double[0][]));
	}

	/**
	 * Decodifica le righe di una risorsa di matrici, per sezione.
	 */
	private static class CodecMatrici extends LinearResourceCodec<Map<String, List<double[]>>> {

		private String nomeRisorsa;

		CodecMatrici(String nomeRisorsa) {
			this.nomeRisorsa = nomeRisorsa;
		}

		@Override
		public Map<String, List<double[]>> decode() throws ResourceCodecException {
			Map<String, List<double[]>> sezioni = new HashMap<String, List<double[]>>();
			List<double[]> righe = new ArrayList<double[]>();
			// Section "" is registered before reading, so rows that come before any title always
			// have a list. A file with no titles puts all its rows there.
			sezioni.put("", righe);
			int numeroRiga = 0;
			String linea = getLine();
			while (linea != null) {
				// The counter also advances on blank and comment lines, so error messages give the
				// real 1-based line of the file.
				numeroRiga++;
				// Trimming first lets indented titles, comments and data be recognised.
				linea = linea.trim();
				if (linea.length() == 0 || linea.startsWith("#")) {
					// riga vuota o commento
				} else if (Character.isLetter(linea.charAt(0))) {
					// A title seen twice replaces the earlier list in the map, so only the rows
					// after its last occurrence are kept.
					righe = new ArrayList<double[]>();
					sezioni.put(linea, righe);
				} else {
					// String.split drops trailing empty fields, so "1;2;" yields two values.
					String[] campi = linea.split(";");
					double[] valori = new double[campi.length];
					for (int j = 0; j < campi.length; j++) {
						try {
							// A field the Italian-format parser rejects stops the whole decode,
							// and the message names the resource, the line and the field.
							valori[j] = Util.toAppropriateDoubleFormat(campi[j]);
						} catch (NumberFormatException e) {
							throw new ResourceCodecException(nomeRisorsa + ", riga " + numeroRiga + ": valore non numerico \""
									+ campi[j] + "\"");
						}
					}
					righe.add(valori);
				}
				linea = getLine();
			}
			return sezioni;
		}
	}
}
