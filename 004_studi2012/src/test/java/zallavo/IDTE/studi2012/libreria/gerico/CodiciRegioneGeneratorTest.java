package zallavo.IDTE.studi2012.libreria.gerico;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import org.junit.Test;

public class CodiciRegioneGeneratorTest {

	@Test
	public void regioneDelModelloVM05U() throws Exception {
		// Roma (Lazio) 30 + 20, Napoli (Campania) 50: pari su B013, decide B003
		Hashtable<String, String> valori = new Hashtable<String, String>();
		// The last two digits of each key number the unit, 01 to 03, matching QuadriMultipli.
		valori.put("QuadriMultipli", "3");
		valori.put("B0010101", "H501");
		valori.put("B0130101", "30");
		valori.put("B0030101", "100");
		valori.put("B0010102", "F839");
		valori.put("B0130102", "50");
		valori.put("B0030102", "50");
		valori.put("B0010103", "H501");
		valori.put("B0130103", "20");
		valori.put("B0030103", "0");
		// Sums per region: B013 Lazio 30+20=50, Campania 50; B003 Lazio 100+0=100, Campania 50.
		assertEquals("12", CodiciRegioneGenerator.generaCodiciRegione("VM05U", valori));

		// con piu' reddito a Napoli vince la Campania
		valori.put("B0130102", "60");
		// Campania now 60 against Lazio 50. The lower-case model code gives the same kind of
		// answer.
		assertEquals("15", CodiciRegioneGenerator.generaCodiciRegione("vm05u", valori));
		// A model without a region rule gives an empty string, not an exception.
		assertEquals("", CodiciRegioneGenerator.generaCodiciRegione("TG98U", valori));
	}

	@Test
	public void regioneConPerditeOComuneSenzaRegione() throws Exception {
		// perdite a Roma (-30) e Napoli (-10): vince la perdita minore, non una regione senza unita'
		Hashtable<String, String> valori = new Hashtable<String, String>();
		valori.put("QuadriMultipli", "2");
		valori.put("B0010101", "H501");
		valori.put("B0130101", "-30");
		valori.put("B0030101", "0");
		valori.put("B0010102", "F839");
		valori.put("B0130102", "-10");
		valori.put("B0030102", "0");
		assertEquals("15", CodiciRegioneGenerator.generaCodiciRegione("VM05U", valori));

		// pari su B013 e B003: la prima unita' e' di un comune senza regione, vince la seconda
		valori.put("QuadriMultipli", "3");
		valori.put("B0010101", "Z999");
		valori.put("B0130102", "30");
		valori.put("B0010103", "H501");
		valori.put("B0130103", "30");
		valori.put("B0030103", "0");
		assertEquals("15", CodiciRegioneGenerator.generaCodiciRegione("VM05U", valori));
	}
}
