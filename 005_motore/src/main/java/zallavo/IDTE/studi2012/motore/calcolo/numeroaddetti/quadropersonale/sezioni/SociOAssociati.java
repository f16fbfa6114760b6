/*
 * Returns one field of posizione as it is, with no division by 100, for the constants that map to
 * a field. It returns 0 for MATTONE_A10, A11, A12, A15, A16 and A17, and throws
 * IllegalArgumentException for constants without a case.
 */
package zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni;

import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.MattoniPersonale;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class SociOAssociati implements SezionePersonale
{

	@Override
	public double getValore(MattoniPersonale mattone, Hashtable<String, String> posizione) throws Exception
	{
		// Valore del rigo letto così com'è, senza divisione per 100
		switch (mattone)
		{
			case MATTONE_A05:
				// Unlike the percentage sections, a field value of 3 comes back as 3, not 0.03.
				// MATTONE_A05 and MATTONE_A14 both read A00501.
				return CalcoliUtili.getDoubleValue("A00501", posizione);

			case MATTONE_A10:
				// These mattoni take no value from this section, whatever the posizione table
				// holds.
				return 0;			

			case MATTONE_A11:
				return 0;

			case MATTONE_A12:
				return 0;

			case MATTONE_A13:
				return CalcoliUtili.getDoubleValue("A00601", posizione);

			case MATTONE_A14:
				return CalcoliUtili.getDoubleValue("A00501", posizione);

			case MATTONE_A15:
				return 0;			

			case MATTONE_A16:
				return 0;

			case MATTONE_A17:
				return 0;		

			case MATTONE_A18:
				return CalcoliUtili.getDoubleValue("A00901", posizione);		
				
			case QUADRO_A_UG41U:
				return CalcoliUtili.getDoubleValue("A00901", posizione);		
				
			case QUADRO_A_UG53U:
				return CalcoliUtili.getDoubleValue("A00901", posizione);		
				
			case QUADRO_A_UG93U:
				return CalcoliUtili.getDoubleValue("A00801", posizione);		
				
			case QUADRO_A_UG82U:
				return CalcoliUtili.getDoubleValue("A01101", posizione);		
				
			case QUADRO_A_UG87U:
				return CalcoliUtili.getDoubleValue("A00901", posizione);		
				
			default:
				throw new IllegalArgumentException("Valore non previsto per il mattone del personale: " + mattone);
		}

	}
}
