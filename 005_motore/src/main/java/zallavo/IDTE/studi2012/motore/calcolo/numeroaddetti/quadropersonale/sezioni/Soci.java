/*
 * Adds two percentage fields of posizione, chosen by the MattoniPersonale constant, and returns
 * the total as a fraction. MATTONE_A05 gives 0, and constants without a case raise
 * IllegalArgumentException. The pair of fields differs from constant to constant, but several
 * constants share a pair. QUADRO_A_UG41U is the only one that reads keys with the _NEW suffix.
 */
package zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni;

import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.MattoniPersonale;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class Soci implements SezionePersonale
{

	@Override
	public double getValore(MattoniPersonale mattone, Hashtable<String, String> posizione) throws Exception
	{
		// Ricavo la percentuale di possesso (valore compreso tra 0 e 100)
		switch (mattone)
		{
			case MATTONE_A05:
				return 0;

			case MATTONE_A10:
				// Both percentages are added before the single division by 100, so fields of 30
				// and 20 give (30 + 20) / 100 = 0.5. The result is not capped at 1 when the two
				// fields together exceed 100.
				return (CalcoliUtili.getDoubleValue("A01402", posizione) + CalcoliUtili.getDoubleValue("A01502", posizione)) / 100;			

			case MATTONE_A11:
				return (CalcoliUtili.getDoubleValue("A01502", posizione) + CalcoliUtili.getDoubleValue("A01602", posizione)) / 100;

			case MATTONE_A12:
				return (CalcoliUtili.getDoubleValue("A01002", posizione) + CalcoliUtili.getDoubleValue("A01102", posizione)) / 100;

			case MATTONE_A13:
				return (CalcoliUtili.getDoubleValue("A01002", posizione) + CalcoliUtili.getDoubleValue("A01102", posizione)) / 100;

			case MATTONE_A14:
				return (CalcoliUtili.getDoubleValue("A00902", posizione) + CalcoliUtili.getDoubleValue("A01002", posizione)) / 100;

			case MATTONE_A15:
				return (CalcoliUtili.getDoubleValue("A01402", posizione) + CalcoliUtili.getDoubleValue("A01502", posizione)) / 100;			

			case MATTONE_A16:
				return (CalcoliUtili.getDoubleValue("A01502", posizione) + CalcoliUtili.getDoubleValue("A01602", posizione)) / 100;

			case MATTONE_A17:
				return (CalcoliUtili.getDoubleValue("A01002", posizione) + CalcoliUtili.getDoubleValue("A01102", posizione)) / 100;		

			case MATTONE_A18:
				return (CalcoliUtili.getDoubleValue("A01302", posizione) + CalcoliUtili.getDoubleValue("A01402", posizione)) / 100;		
				
			case QUADRO_A_UG41U:
				// Here the keys carry the _NEW suffix. QUADRO_A_UG53U and QUADRO_A_UG87U read the
				// plain A01302 and A01402 instead.
				return (CalcoliUtili.getDoubleValue("A01302_NEW", posizione) + CalcoliUtili.getDoubleValue("A01402_NEW", posizione)) / 100;		
				
			case QUADRO_A_UG53U:
				return (CalcoliUtili.getDoubleValue("A01302", posizione) + CalcoliUtili.getDoubleValue("A01402", posizione)) / 100;		
				
			case QUADRO_A_UG93U:
				return (CalcoliUtili.getDoubleValue("A01202", posizione) + CalcoliUtili.getDoubleValue("A01302", posizione)) / 100;		
				
			case QUADRO_A_UG82U:
				return (CalcoliUtili.getDoubleValue("A01502", posizione) + CalcoliUtili.getDoubleValue("A01602", posizione)) / 100;		
				
			case QUADRO_A_UG87U:
				return (CalcoliUtili.getDoubleValue("A01302", posizione) + CalcoliUtili.getDoubleValue("A01402", posizione)) / 100;		
				
			default:
				// This section rejects unlisted constants the same way as its siblings, so every
				// constant a caller passes needs its own case.
				throw new IllegalArgumentException("Valore non previsto per il mattone del personale: " + mattone);
		}

	}
}
