/*
 * Runs Motore end to end against test resource studies. Each test builds an engine from a
 * discriminant strategy and a matrix loader, loads the matrices, and sets the discriminant vector
 * and regression variables. It then reads the probabilities or the estimates. Loading comes before
 * the vectors are set and calcola runs. A missing study fails at load time, and a regression
 * vector of the wrong length fails in calcola.
 */
package zallavo.IDTE.studi2012.v8e1moto;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Vector;

import org.junit.Test;

import zallavo.IDTE.studi2012.libreria.risorse.corrispondenza.CorrispondenzaRisorseStudio;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.fisher.CalcoloDiscriminanteFunzioneFisher;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.diretto.percluster.CaricatoreMatriciRegrDirettoPerCluster;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

public class MotoreTest {

	/** Uno studio diretto come lo vede il caricatore: un Calcolo con la sua corrispondenza. */
	private static Calcolo studioDiretto(String codiceStudio) throws Exception {
		// A Mockito mock with only the correspondence getter stubbed, so the Fisher discriminant
		// and the per-cluster direct loader see the study code with "02"; other calls return
		// Mockito defaults.
		Calcolo calcolo = mock(Calcolo.class);
		when(calcolo.getCorrispondenzaRisorseStudio()).thenReturn(new CorrispondenzaRisorseStudio(codiceStudio, "02"));
		return calcolo;
	}

	private static Vector<Double> vettore(int n, double... valori) {
		Vector<Double> v = new Vector<Double>();
		for (int i = 0; i < n; i++) {
			// Positions past the given values are padded with 1.0, so vettore(2, 0, 1) is (0, 1)
			// and vettore(3) is (1, 1, 1).
			v.add(Double.valueOf(i < valori.length ? valori[i] : 1.0));
		}
		return v;
	}

	private static Motore motore(String studio, int gruppi, CalcoloDiscriminante disc, CaricatoreMatrici car, Esito e)
			throws Exception {
		// The helper fixes the order every test here uses: construct, attach the Esito, set the
		// cluster count, then load the matrices. The exception tests fail either inside this load
		// or later in calcola.
		Motore m = new Motore(studio, "", disc, car);
		m.setEsito(e);
		m.setNumCluster(gruppi);
		m.caricaMatrici();
		return m;
	}

	/**
	 * ZE01U (test resources): centroids (0,0) and (2,0), S^-1 = diag(1,2), x = (0,1):
	 * D2_1 = 2, D2_2 = 4 + 2 = 6, so p1 : p2 = e^-1 : e^-3, p1 = 1/(1+e^-2) = 0.880797,
	 * p2 = 0.119203 (88.1% and 11.9% with one decimal). Regression x = (100000, 2): y1 = 0.8*100000 + 10000*2 = 100000,
	 * y2 = 1.5*100000 + 25000*2 = 200000. Margins: x V1 x' = 4E-12*1E10 = 0.04, 50000*0.2 = 10000;
	 * x V2 x' = 1E-12*1E10 + 2*5E-8*100000*2 + 0.0025*4 = 0.04, 100000*0.2 = 20000.
	 * Expected = 100000*p1 + 200000*p2 = 111920.29 -> 111920;
	 * minimum = 90000*p1 + 180000*p2 = 100728.26 -> 100728.
	 */
	@Test
	public void calcolaStimaPesataSulleProbabilita() throws Exception {
		Esito e = new Esito();
		Motore m = motore("ZE01U", 2, new CalcoloDiscriminanteMatriciale(), new CaricatoreMatriciAnalDiscRegrSerializzate(), e);
		m.setVettoreDiscriminante(vettore(2, 0, 1));
		// vector2matrix puts the regression vector (100000, 2) into the matrix form calcola reads;
		// the expected 111920 and 100728 follow from the trace in the method comment.
		m.setMatriceVariabiliRegressione(Motore.vector2matrix(vettore(2, 100000, 2)));
		m.calcola();

		assertEquals(111920, e.getRicavoAtteso(), 0);
		assertEquals(100728, e.getRicavoMinimo(), 0);
		// Each cluster entry is a String array: index 0 holds the cluster number and index 1 the
		// probability as a percent with one decimal, so 0.880797 appears as "88.1".
		String[] gruppo1 = (String[]) e.getVettoreCluster().get(0);
		String[] gruppo2 = (String[]) e.getVettoreCluster().get(1);
		assertEquals("1", gruppo1[0]);
		assertEquals("88.1", gruppo1[1]);
		assertEquals("11.9", gruppo2[1]);
	}

	/**
	 * ZE02U (test resources, sheets through ze02u_risorse.txt): f1 = 1 + 0.5*x1, f2 = x2;
	 * x = (2, 1) gives f1 = 2, f2 = 1, so p1 = e/(e+1) = 0.731059, p2 = 0.268941.
	 */
	@Test
	public void analisiDiscriminanteFunzioniDiFisher() throws Exception {
		Calcolo studio = studioDiretto("ZE02U");
		Motore m = motore("ZE02U", 2, new CalcoloDiscriminanteFunzioneFisher(studio),
				new CaricatoreMatriciRegrDirettoPerCluster(studio), new Esito());
		m.setVettoreDiscriminante(vettore(2, 2, 1));
		// Only the discriminant step runs, returning one probability per cluster in cluster order;
		// no regression estimate is computed or checked.
		Vector<Double> p = m.calcolaAnalisiDiscriminante();

		assertEquals(0.731059, p.get(0).doubleValue(), 1E-6);
		assertEquals(0.268941, p.get(1).doubleValue(), 1E-6);
	}

	@Test(expected = CaricatoreRisorsaException.class)
	public void risorsaMancante() throws Exception {
		// No resources exist for ZE99U, so the loader throws inside caricaMatrici in the helper,
		// before any vector is set.
		motore("ZE99U", 2, new CalcoloDiscriminanteMatriciale(), new CaricatoreMatriciAnalDiscRegrSerializzate(), new Esito());
	}

	@Test(expected = VettoreException.class)
	public void variabiliDiRegressioneNonDelModello() throws Exception {
		Motore m = motore("ZE01U", 2, new CalcoloDiscriminanteMatriciale(), new CaricatoreMatriciAnalDiscRegrSerializzate(),
				new Esito());
		m.setVettoreDiscriminante(vettore(2));
		// This passes three regression variables against the two the ZE01U model takes, and
		// calcola rejects the mismatch with VettoreException.
		m.setMatriceVariabiliRegressione(Motore.vector2matrix(vettore(3)));
		m.calcola();
	}
}
