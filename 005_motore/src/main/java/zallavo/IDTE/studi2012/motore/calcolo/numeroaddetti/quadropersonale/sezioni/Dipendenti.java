/*
 * Computes the employee contribution for each personnel block or quadro code by adding a run of
 * consecutive fields of the position table, read with CalcoliUtili.getDoubleValue, and dividing
 * the total by 312. The codes differ only in how far the run extends, from A00101 and A00201 for
 * the shortest up to A00901 for the longest. QUADRO_A_UG41U reads NEW1 in place of the first three
 * fields. Unlisted constants raise an IllegalArgumentException.
 */
package zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni;

import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.MattoniPersonale;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

/**
 * si occupa di gestire la sezione dipendenti del quadro dei personale.
 */
public class Dipendenti implements SezionePersonale {

	@Override
	public double getValore(MattoniPersonale mattone, Hashtable<String, String> posizione) throws Exception
	{
		// In every case the division applies to the whole parenthesized sum, so all fields are
		// added before scaling. A null mattone fails on this switch with a NullPointerException.
		switch(mattone)
		{
			// Worked example: with A00101 = 3120 and A00201 = 1560, the sum 4680 divided by 312
			// gives 15. MATTONE_A14 reads the same two fields and returns the same result.
			case MATTONE_A05:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+ CalcoliUtili.getDoubleValue("A00201", posizione))/312;
			// Sums the eight fields A00101 to A00801. MATTONE_A15 and QUADRO_A_UG82U repeat
			// exactly this sum.
			case MATTONE_A10:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+
						CalcoliUtili.getDoubleValue("A00201", posizione)+
						CalcoliUtili.getDoubleValue("A00301", posizione)+
						CalcoliUtili.getDoubleValue("A00401", posizione)+
						CalcoliUtili.getDoubleValue("A00501", posizione)+
						CalcoliUtili.getDoubleValue("A00601", posizione)+
						CalcoliUtili.getDoubleValue("A00701", posizione)+
						CalcoliUtili.getDoubleValue("A00801", posizione)
						)/312;
			// Adds A00901 to the A10 sum, for nine fields in all. MATTONE_A16 is identical.
			case MATTONE_A11:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+
						CalcoliUtili.getDoubleValue("A00201", posizione)+
						CalcoliUtili.getDoubleValue("A00301", posizione)+
						CalcoliUtili.getDoubleValue("A00401", posizione)+
						CalcoliUtili.getDoubleValue("A00501", posizione)+
						CalcoliUtili.getDoubleValue("A00601", posizione)+
						CalcoliUtili.getDoubleValue("A00701", posizione)+
						CalcoliUtili.getDoubleValue("A00801", posizione)+
						CalcoliUtili.getDoubleValue("A00901", posizione))/312;
			// Stops at A00401. MATTONE_A17 uses the same four fields, while MATTONE_A13 drops
			// A00401 and keeps three.
			case MATTONE_A12:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+
						CalcoliUtili.getDoubleValue("A00201", posizione)+
						CalcoliUtili.getDoubleValue("A00301", posizione)+
						CalcoliUtili.getDoubleValue("A00401", posizione)
						)/312;
			case MATTONE_A13:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+
						CalcoliUtili.getDoubleValue("A00201", posizione)+
						CalcoliUtili.getDoubleValue("A00301", posizione)
						)/312;
			case MATTONE_A14:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+
						CalcoliUtili.getDoubleValue("A00201", posizione)
						)/312;
			case MATTONE_A15:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+
						CalcoliUtili.getDoubleValue("A00201", posizione)+
						CalcoliUtili.getDoubleValue("A00301", posizione)+
						CalcoliUtili.getDoubleValue("A00401", posizione)+
						CalcoliUtili.getDoubleValue("A00501", posizione)+
						CalcoliUtili.getDoubleValue("A00601", posizione)+
						CalcoliUtili.getDoubleValue("A00701", posizione)+
						CalcoliUtili.getDoubleValue("A00801", posizione)
						)/312;
			case MATTONE_A16:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+
						CalcoliUtili.getDoubleValue("A00201", posizione)+
						CalcoliUtili.getDoubleValue("A00301", posizione)+
						CalcoliUtili.getDoubleValue("A00401", posizione)+
						CalcoliUtili.getDoubleValue("A00501", posizione)+
						CalcoliUtili.getDoubleValue("A00601", posizione)+
						CalcoliUtili.getDoubleValue("A00701", posizione)+
						CalcoliUtili.getDoubleValue("A00801", posizione)+
						CalcoliUtili.getDoubleValue("A00901", posizione)
						)/312;
			case MATTONE_A17:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+
						CalcoliUtili.getDoubleValue("A00201", posizione)+
						CalcoliUtili.getDoubleValue("A00301", posizione)+
						CalcoliUtili.getDoubleValue("A00401", posizione)
						)/312;
			// Reads six fields, A00101 to A00601, the same set read by QUADRO_A_UG53U and
			// QUADRO_A_UG87U.
			case MATTONE_A18:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+
						CalcoliUtili.getDoubleValue("A00201", posizione)+
						CalcoliUtili.getDoubleValue("A00301", posizione)+
						CalcoliUtili.getDoubleValue("A00401", posizione)+
						CalcoliUtili.getDoubleValue("A00501", posizione)+
						CalcoliUtili.getDoubleValue("A00601", posizione))/312;
			// The key NEW1 takes the place of A00101, A00201 and A00301, so the sum is NEW1 plus
			// A00401 to A00601. With NEW1 = 624 and the other three at 0, the result is 2.
			case QUADRO_A_UG41U:
				return (CalcoliUtili.getDoubleValue("NEW1", posizione)+
						CalcoliUtili.getDoubleValue("A00401", posizione)+
						CalcoliUtili.getDoubleValue("A00501", posizione)+
						CalcoliUtili.getDoubleValue("A00601", posizione))/312;
			case QUADRO_A_UG53U:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+
						CalcoliUtili.getDoubleValue("A00201", posizione)+
						CalcoliUtili.getDoubleValue("A00301", posizione)+
						CalcoliUtili.getDoubleValue("A00401", posizione)+
						CalcoliUtili.getDoubleValue("A00501", posizione)+
						CalcoliUtili.getDoubleValue("A00601", posizione))/312;
			// Reads five fields, stopping at A00501. Only A05, A13 and A14 use a shorter run.
			case QUADRO_A_UG93U:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+
						CalcoliUtili.getDoubleValue("A00201", posizione)+
						CalcoliUtili.getDoubleValue("A00301", posizione)+
						CalcoliUtili.getDoubleValue("A00401", posizione)+
						CalcoliUtili.getDoubleValue("A00501", posizione))/312;
			case QUADRO_A_UG82U:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+
						CalcoliUtili.getDoubleValue("A00201", posizione)+
						CalcoliUtili.getDoubleValue("A00301", posizione)+
						CalcoliUtili.getDoubleValue("A00401", posizione)+
						CalcoliUtili.getDoubleValue("A00501", posizione)+
						CalcoliUtili.getDoubleValue("A00601", posizione)+
						CalcoliUtili.getDoubleValue("A00701", posizione)+
						CalcoliUtili.getDoubleValue("A00801", posizione))/312;
			case QUADRO_A_UG87U:
				return (CalcoliUtili.getDoubleValue("A00101", posizione)+
						CalcoliUtili.getDoubleValue("A00201", posizione)+
						CalcoliUtili.getDoubleValue("A00301", posizione)+
						CalcoliUtili.getDoubleValue("A00401", posizione)+
						CalcoliUtili.getDoubleValue("A00501", posizione)+
						CalcoliUtili.getDoubleValue("A00601", posizione))/312;
			// Only the constants listed above are handled, and any other value of MattoniPersonale
			// reaches this branch.
			default: 
				throw new IllegalArgumentException("Valore non previsto per il mattone del personale: "+mattone);
		}
	}
}
