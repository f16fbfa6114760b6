package zallavo.IDTE.studi2012.motore.crisi.io;

import zallavo.IDTE.studi2012.libreria.gerico.CodiciRegionali;
import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;
import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.v8e1moto.Motore;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.io.BufferedReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Lettore dei coefficienti dei correttivi anticrisi 2 e 3 (SystemPath.FILE_CORRETTIVO_CRISI2_* e
 * FILE_CORRETTIVO_CRISI3_*). Ogni riga del file e'
 * <p>
 * codiceStudio;regione;cluster;valore[;valore]
 * <p>
 * con i decimali separati dal punto. La regione e' vuota, salvo per gli studi a modello regionale
 * (UG69U, VM05U), che hanno una riga per regione (CodiciRegionali). I cluster sono numerati da 1:
 * nei file del correttivo 2 e in quelli strutturali del correttivo 3 sono i gruppi omogenei dello
 * studio, nei file territoriali del correttivo 3 i cluster territoriali. Nei file del correttivo 2
 * il primo valore e' il coefficiente del gruppo e il secondo la variazione dei costi variabili del
 * gruppo (VAR_CCS, letta dal correttivo 3); negli altri c'e' il solo coefficiente. Un cluster
 * senza riga, o uno studio senza righe, vale 0. Le righe vuote e quelle che iniziano con '#' sono
 * commenti.
 */
public class LettoreCoeffCorrettivi {

	// colonne dei valori di una riga
	private static final int COLONNA_COEFFICIENTE = 0;

	/**
	 * This is an index into the values, which start at the fourth field of a line, so VAR_CCS is
	 * the fifth field.
	 */
	private static final int COLONNA_VAR_CCS = 1;

	private String nomeFile;

	/**
	 * The file is not cached: every call rereads it through LettoreRisorse.
	 */
	public LettoreCoeffCorrettivi(String nomeFile) {
		this.nomeFile = nomeFile;
	}

	/**
	 * Il coefficiente del correttivo per la posizione: la media dei coefficienti dei gruppi
	 * omogenei pesata con le probabilita' di appartenenza della posizione.
	 */
	public double getCoeffPonderazioneCluster(Hashtable hashCampi, int numeroCluster, Vector analisiDiscriminante,
			CalcoloDiscriminante moduloCalcoloDiscriminante, CaricatoreMatrici moduloCaricatoreMatrici) throws Exception {
		return ponderaCluster(hashCampi, numeroCluster, analisiDiscriminante, moduloCalcoloDiscriminante,
				moduloCaricatoreMatrici, COLONNA_COEFFICIENTE);
	}

	/**
	 * La variazione dei costi variabili dei gruppi omogenei (VAR_CCS), pesata con le probabilita'
	 * di appartenenza della posizione.
	 */
	public double getVarCCSPonderazioneCluster(Hashtable hashCampi, int numeroCluster, Vector analisiDiscriminante,
			CalcoloDiscriminante moduloCalcoloDiscriminante, CaricatoreMatrici moduloCaricatoreMatrici) throws Exception {
		return ponderaCluster(hashCampi, numeroCluster, analisiDiscriminante, moduloCalcoloDiscriminante,
				moduloCaricatoreMatrici, COLONNA_VAR_CCS);
	}

	/**
	 * Il coefficiente territoriale: la somma dei coefficienti dei cluster territoriali pesati con
	 * la ponderazione territoriale (elemento i per il cluster i+1).
	 */
	public double getCoeffPonderazioneTerr(String codiceStudio, double[] ponderazioneTerritoriale) throws Exception {
		// Territorial rows are matched with an empty region.
		Hashtable<Integer, double[]> coefficienti = leggiCoefficienti(codiceStudio, "");
		double coeff = 0D;
		// The length of the weights decides how many clusters are summed; extra lines in the file
		// are ignored and a missing cluster adds 0. Weights (0.6, 0.4) with coefficients -0.1 and
		// -0.2 give -0.14.
		for (int i = 0; i < ponderazioneTerritoriale.length; i++) {
			coeff += ponderazioneTerritoriale[i] * getValore(coefficienti, i + 1, COLONNA_COEFFICIENTE);
		}
		return coeff;
	}

	private double ponderaCluster(Hashtable hashCampi, int numeroCluster, Vector analisiDiscriminante,
			CalcoloDiscriminante moduloCalcoloDiscriminante, CaricatoreMatrici moduloCaricatoreMatrici, int colonna)
			throws Exception {
		String codiceStudio = hashCampi.get("CodiceStudio").toString();
		String regione = CodiciRegionali.getValoreCodiceRegione(codiceStudio, hashCampi);
		// Rows are matched on this exact region string, so it must equal the value written in the
		// file.
		Hashtable<Integer, double[]> coefficienti = leggiCoefficienti(codiceStudio, regione);

		// le probabilita' dei gruppi, come nel calcolo dello studio
		Motore motore = new Motore(codiceStudio, regione, moduloCalcoloDiscriminante, moduloCaricatoreMatrici);
		motore.setNumCluster(numeroCluster);
		// String.valueOf turns a missing TipRedd into "null", which sends the study down the
		// caricaMatrici branch.
		if (CodiciStudio.CodiciStudioService.hasDoppioQuadroContabile(codiceStudio)
				&& "2".equals(String.valueOf(hashCampi.get("TipRedd")).trim()))
			motore.caricaMatriciProf();
		else
			motore.caricaMatrici();
		motore.setVettoreDiscriminante(analisiDiscriminante);
		Vector<Double> probabilita = motore.calcolaAnalisiDiscriminante();

		double valore = 0D;
		// Probabilities (0.7, 0.3) with coefficients -0.04 and -0.06 give -0.046; a cluster
		// without a line adds 0.
		for (int i = 0; i < probabilita.size(); i++) {
			valore += probabilita.get(i).doubleValue() * getValore(coefficienti, i + 1, colonna);
		}
		return valore;
	}

	private double getValore(Hashtable<Integer, double[]> coefficienti, int cluster, int colonna) {
		double[] valori = coefficienti.get(Integer.valueOf(cluster));
		// A missing cluster, or a line that has only the coefficient when VAR_CCS is asked for,
		// counts as 0.
		if (valori == null || colonna >= valori.length)
			return 0D;
		return valori[colonna];
	}

	// le righe dello studio e della regione, per cluster
	private Hashtable<Integer, double[]> leggiCoefficienti(String codiceStudio, String regione) throws Exception {
		Hashtable<Integer, double[]> coefficienti = new Hashtable<Integer, double[]>();
		BufferedReader reader = new LettoreRisorse().leggiFileDaJar(nomeFile);
		try {
			String riga;
			while ((riga = reader.readLine()) != null) {
				riga = riga.trim();
				if (riga.length() == 0 || riga.startsWith("#"))
					continue;
				// With limit -1, empty fields are kept, so "TG98U;;1;-0.04" has four fields, while
				// a trailing empty value fails in parseDouble.
				String[] colonne = riga.split(";", -1);
				// The length check comes before the study filter, so a malformed line for any
				// study makes the whole read fail.
				if (colonne.length < 4)
					throw new Exception("Riga non valida nel file " + nomeFile + ": " + riga);
				// The study code is compared ignoring case; the region must match exactly once
				// trimmed.
				if (!colonne[0].trim().equalsIgnoreCase(codiceStudio) || !colonne[1].trim().equals(regione))
					continue;
				double[] valori = new double[colonne.length - 3];
				for (int i = 0; i < valori.length; i++) {
					valori[i] = Double.parseDouble(colonne[i + 3].trim());
				}
				// A later line for the same cluster replaces an earlier one; a cluster field that
				// is not an integer throws NumberFormatException.
				coefficienti.put(Integer.valueOf(colonne[2].trim()), valori);
			}
		} finally {
			// The reader is closed even when a line throws.
			reader.close();
		}
		return coefficienti;
	}
}
