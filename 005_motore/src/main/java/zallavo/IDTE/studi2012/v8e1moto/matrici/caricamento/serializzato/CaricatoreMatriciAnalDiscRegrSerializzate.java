package zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.util.List;
import java.util.Map;

import v8e1moto.MatriceException;

/**
 * Caricatore degli studi con risorse formattate: tutte le matrici dello studio, analisi
 * discriminante e regressione, stanno in un solo file
 * GERICO_DATI + studio + "/" + studio + "_matrici[prof][_regione&lt;codice&gt;].txt" (studio in
 * minuscolo), diviso nelle sezioni:
 * <ul>
 * <li>DIS_MEDIE: gruppo;centroide delle variabili discriminanti (una riga per gruppo);</li>
 * <li>DIS_INV: l'inversa della matrice delle covarianze entro i gruppi, una riga per riga;</li>
 * <li>REG_COEFF: gruppo;coefficienti della regressione (una riga per gruppo);</li>
 * <li>REG_INV: gruppo;riga dell'inversa (X'X)^-1 della regressione del gruppo (tante righe quante
 * le variabili);</li>
 * <li>IMMC: gruppo;moltiplicatore del margine di confidenza.</li>
 * </ul>
 */
public class CaricatoreMatriciAnalDiscRegrSerializzate extends CaricatoreMatrici {

	private static final String DIS_MEDIE = "DIS_MEDIE";
	private static final String DIS_INV = "DIS_INV";
	private static final String REG_COEFF = "REG_COEFF";
	private static final String REG_INV = "REG_INV";
	private static final String IMMC = "IMMC";

	@Override
	public void carica(String codiceStudio, String codiceRegione, int numCluster, boolean prof)
			throws CaricatoreRisorsaException, MatriceException {
		String studio = codiceStudio.toLowerCase();
		StringBuffer sbNomeRisorsa = new StringBuffer(SystemPath.GERICO_DATI);
		sbNomeRisorsa.append(studio).append(SystemPath.FILE_SEPARATOR_JAR);
		sbNomeRisorsa.append(studio).append("_matrici");
		// With prof set and a region code, the name ends in "_matriciprof_regione" followed by the
		// code and ".txt".
		if (prof) {
			sbNomeRisorsa.append("prof");
		}
		// Gli studi con modello regionale (UG69U, VM05U) hanno un file per regione.
		if (codiceRegione != null && codiceRegione.length() > 0) {
			sbNomeRisorsa.append("_regione").append(codiceRegione);
		}
		sbNomeRisorsa.append(".txt");

		Map<String, List<double[]>> sezioni = leggi(sbNomeRisorsa.toString());

		// A missing section comes back as null from the map and is reported as "tabella assente".
		matriceDiscriminante = unaRigaPerGruppo(sezioni.get(DIS_MEDIE), numCluster, DIS_MEDIE);
		// DIS_INV is read whole, with no group column.
		inversaCovarianze = comeMatrice(sezioni.get(DIS_INV), DIS_INV);
		impostaRegressione(sezioni.get(REG_COEFF), sezioni.get(REG_INV), sezioni.get(IMMC), numCluster);
	}
}
