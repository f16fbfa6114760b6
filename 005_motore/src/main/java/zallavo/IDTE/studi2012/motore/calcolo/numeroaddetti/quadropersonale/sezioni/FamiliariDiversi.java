/*
 * Maps each MattoniPersonale constant to one field of the posizione table and returns that field's
 * percentage as a fraction, or 0 for MATTONE_A05. Several constants share a field: MATTONE_A12,
 * MATTONE_A13 and MATTONE_A17 all read A00802, and MATTONE_A18, QUADRO_A_UG41U, QUADRO_A_UG53U and
 * QUADRO_A_UG87U all read A01102. Any constant without a case is rejected with
 * IllegalArgumentException.
 */
package zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni;

import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.MattoniPersonale;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class FamiliariDiversi implements SezionePersonale
{

	@Override
	public double getValore(MattoniPersonale mattone, Hashtable<String, String> posizione) throws Exception
	{
		// Ricavo la percentuale di possesso (valore compreso tra 0 e 100)
		switch (mattone)
		{
			case MATTONE_A05:
				// MATTONE_A05 reads no field, so this section adds nothing for it.
				return 0;

			case MATTONE_A10:
				// Dividing by 100 turns the percentage into a fraction, so a field value of 75
				// returns 0.75. Reading and parsing the field is left to
				// CalcoliUtili.getDoubleValue.
				return CalcoliUtili.getDoubleValue("A01202", posizione) / 100;			

			case MATTONE_A11:
				return CalcoliUtili.getDoubleValue("A01302", posizione) / 100;

			case MATTONE_A12:
				return CalcoliUtili.getDoubleValue("A00802", posizione) / 100;

			case MATTONE_A13:
				return CalcoliUtili.getDoubleValue("A00802", posizione) / 100;

			case MATTONE_A14:
				return CalcoliUtili.getDoubleValue("A00702", posizione) / 100;

			case MATTONE_A15:
				return CalcoliUtili.getDoubleValue("A01202", posizione) / 100;			

			case MATTONE_A16:
				return CalcoliUtili.getDoubleValue("A01302", posizione) / 100;

			case MATTONE_A17:
				return CalcoliUtili.getDoubleValue("A00802", posizione) / 100;		

			case MATTONE_A18:
				return CalcoliUtili.getDoubleValue("A01102", posizione) / 100;		
				
			case QUADRO_A_UG41U:
				return CalcoliUtili.getDoubleValue("A01102", posizione) / 100;		
				
			case QUADRO_A_UG53U:
				return CalcoliUtili.getDoubleValue("A01102", posizione) / 100;		
				
			case QUADRO_A_UG93U:
				return CalcoliUtili.getDoubleValue("A01002", posizione) / 100;		
				
			case QUADRO_A_UG82U:
				return CalcoliUtili.getDoubleValue("A01302", posizione) / 100;		
				
			case QUADRO_A_UG87U:
				return CalcoliUtili.getDoubleValue("A01102", posizione) / 100;		
				
			default:
				// A null mattone fails at the switch with NullPointerException before this case is
				// reached. Only non-null constants that have no case of their own arrive here.
				throw new IllegalArgumentException("Valore non previsto per il mattone del personale: " + mattone);
		}

	}
}
