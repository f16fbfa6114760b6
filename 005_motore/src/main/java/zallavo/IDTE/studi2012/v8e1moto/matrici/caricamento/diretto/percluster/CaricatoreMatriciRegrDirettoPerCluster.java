package zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.diretto.percluster;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.libreria.risorse.corrispondenza.CorrispondenzaRisorseStudio;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;
import zallavo.IDTE.studi2012.resources.codecs.ResourceCodecException;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.util.List;

import v8e1moto.MatriceException;

/**
 * Caricatore degli studi "diretti" (quelli non in CODICI_STUDIO_RISORSE_FORMATTATE): ogni tabella
 * e' un foglio a se', GERICO_DATI + studio + "/" + nome, dove il nome e' quello che la
 * CorrispondenzaRisorseStudio del calcolo da' alle chiavi DIS_COEFF (gruppo;costante;coefficienti
 * della funzione di Fisher), REG_COEFF (gruppo;coefficienti della regressione), REG_INV
 * (gruppo;riga dell'inversa (X'X)^-1 del gruppo) e IMMC (gruppo;moltiplicatore del margine).
 * <p>
 * La corrispondenza sceglie gia' i fogli professionali per i modelli 01, 04 e 08, e nessuno di
 * questi studi ha il doppio quadro contabile ne' un modello regionale: prof e codiceRegione non
 * cambiano i fogli.
 */
public class CaricatoreMatriciRegrDirettoPerCluster extends CaricatoreMatrici {

	// Il calcolo dello studio, che possiede la corrispondenza dei nomi dei fogli.
	private Calcolo calcolo;

	public CaricatoreMatriciRegrDirettoPerCluster(Calcolo calcolo) {
		this.calcolo = calcolo;
	}

	@Override
	public void carica(String codiceStudio, String codiceRegione, int numCluster, boolean prof)
			throws CaricatoreRisorsaException, MatriceException {
		CorrispondenzaRisorseStudio corrispondenza = calcolo.getCorrispondenzaRisorseStudio();
		// Resource paths use the study code in lower case.
		String studio = codiceStudio.toLowerCase();

		// DIS_COEFF needs exactly one row per group: the constant followed by the coefficients of
		// the Fisher function.
		matriceDiscriminante = unaRigaPerGruppo(leggiFoglio(corrispondenza, studio, CorrispondenzaRisorseStudio.DIS_COEFF),
				numCluster, CorrispondenzaRisorseStudio.DIS_COEFF);
		// This loader carries only Fisher functions. Setting the inverse to null makes
		// CalcoloDiscriminanteMatriciale fail with "non caricata" instead of reusing an inverse
		// left by an earlier load.
		inversaCovarianze = null;
		impostaRegressione(leggiFoglio(corrispondenza, studio, CorrispondenzaRisorseStudio.REG_COEFF),
				leggiFoglio(corrispondenza, studio, CorrispondenzaRisorseStudio.REG_INV),
				leggiFoglio(corrispondenza, studio, CorrispondenzaRisorseStudio.IMMC), numCluster);
	}

	private List<double[]> leggiFoglio(CorrispondenzaRisorseStudio corrispondenza, String studio, String chiave)
			throws CaricatoreRisorsaException {
		String nomeFoglio = corrispondenza.getNomeRisorsa(chiave);
		// A key with no sheet name for this study is reported as a decoding error wrapped in
		// CaricatoreRisorsaException.
		if (nomeFoglio == null) {
			throw new CaricatoreRisorsaException(new ResourceCodecException("Foglio " + chiave
					+ " non previsto per lo studio " + studio));
		}
		StringBuffer sbNomeRisorsa = new StringBuffer(SystemPath.GERICO_DATI);
		sbNomeRisorsa.append(studio).append(SystemPath.FILE_SEPARATOR_JAR).append(nomeFoglio);
		// Sheets have no section titles, so all their rows are in section "". A line starting with
		// a letter would move the rows after it out of that section.
		return leggi(sbNomeRisorsa.toString()).get("");
	}
}
