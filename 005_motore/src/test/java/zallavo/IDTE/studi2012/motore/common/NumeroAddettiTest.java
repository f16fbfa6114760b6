/*
 * Tests NumeroAddetti, which turns quadro A headcount fields, and the D hours and weeks of
 * professionals, into numbers of workers. It does this through named formulas or through formula
 * text built from its getters and evaluated by calcola. Each test builds its own position and its
 * own instance from getInstance, with 0.5 in the first test and 1.0 in the second.
 */
package zallavo.IDTE.studi2012.motore.common;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

public class NumeroAddettiTest {

	@Test
	public void quadroASoci_DipendentiEFamiliariPerMezzoAnno() {
		// mattone A12: dipendenti A001-A004 in giornate, familiari A007/A008, soci A010/A011 in %
		Hashtable<String, String> posizione = new Hashtable<String, String>();
		posizione.put("A00101", "312");
		posizione.put("A00201", "156");
		posizione.put("A00202", "78");
		posizione.put("A00702", "100");
		posizione.put("A00802", "50");
		posizione.put("A01002", "100");
		posizione.put("A01102", "100");
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(0.5);

		// soci 2 meno la ponderazione; familiari e associati 1.5
		assertEquals(1.5, numeroAddetti.calcola(NumeroAddetti.FORMULA_92, posizione), 1e-9);
		assertEquals(1.5, numeroAddetti.calcola(NumeroAddetti.FORMULA_91, posizione), 1e-9);
		// dipendenti 1.5 + percentuali 3.5, piu' il titolare per la persona fisica
		assertEquals(5.0, numeroAddetti.calcola(NumeroAddetti.FORMULA_94, posizione), 1e-9);
		assertEquals(5.5, numeroAddetti.calcola(NumeroAddetti.FORMULA_93, posizione), 1e-9);
		// getSoci, getCoFamiliari and the other getters return formula text, which is joined here
		// with + and -, and calcola evaluates it on the same position.
		assertEquals(3.0, numeroAddetti.calcola(numeroAddetti.getSoci(16) + "+" + numeroAddetti.getCoFamiliari(16), posizione), 1e-9);
		assertEquals(1.25, numeroAddetti.calcola(numeroAddetti.getDipendenti(16) + "-" + numeroAddetti.getGiornateSospensione(16), posizione), 1e-9);
	}

	@Test
	public void professionistiAssociatiConOreESettimane() {
		// mattone A13: due professionisti (A00601) con 60 ore e 96 settimane in tutto, un dipendente
		Hashtable<String, String> posizione = new Hashtable<String, String>();
		posizione.put("A00101", "312");
		posizione.put("A00601", "2");
		posizione.put("D03301", "60");
		posizione.put("D03401", "96");
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(1.0);
		// 1 + 2 * (30/50 * 48/48)
		assertEquals(2.2, numeroAddetti.calcolaProfessionisti(NumeroAddetti.FORMULA_63, false, 40, 45, "D03301", "D03401", "A00601", posizione, false), 1e-9);
		// With no professionals, the conditional variant expects 1.0, the leading 1 of the sum
		// above.
		posizione.put("A00601", "0");
		assertEquals(1.0, numeroAddetti.calcolaProfessionistiCondizionato(NumeroAddetti.FORMULA_63, false, 40, 45, "D03301", "D03401", "A00601", posizione, false), 1e-9);
	}
}
