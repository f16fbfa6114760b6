/*
 * Returns, for each personnel block or quadro code, one field of the position table read through
 * CalcoliUtili.getDoubleValue and divided by 100, so a stored 250 yields 2.5. MATTONE_A05 takes
 * nothing from this section and returns 0 without reading the table. Constants outside the switch
 * raise an IllegalArgumentException, and a null mattone fails on the switch itself.
 */
package zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni;

import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.MattoniPersonale;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class CollaboratoriImpresaFamiliare implements SezionePersonale {

	@Override
	public double getValore(MattoniPersonale mattone, Hashtable<String, String> posizione) throws Exception
	{
		switch(mattone)
		{
			case MATTONE_A05:
				return 0;
			case MATTONE_A10:
				// A10 and A15 both read A01102. A11, A16 and UG82U share A01202; A12, A13 and A17
				// share A00702; A18, UG41U, UG53U and UG87U share A01002.
				return CalcoliUtili.getDoubleValue("A01102", posizione)/100;
			case MATTONE_A11:
				return CalcoliUtili.getDoubleValue("A01202", posizione)/100;
			case MATTONE_A12:
				return CalcoliUtili.getDoubleValue("A00702", posizione)/100;
			case MATTONE_A13:
				return CalcoliUtili.getDoubleValue("A00702", posizione)/100;
			case MATTONE_A14:
				return CalcoliUtili.getDoubleValue("A00602", posizione)/100;
			case MATTONE_A15:
				return CalcoliUtili.getDoubleValue("A01102", posizione)/100;
			case MATTONE_A16:
				return CalcoliUtili.getDoubleValue("A01202", posizione)/100;
			case MATTONE_A17:
				return CalcoliUtili.getDoubleValue("A00702", posizione)/100;
			case MATTONE_A18:
				return CalcoliUtili.getDoubleValue("A01002", posizione)/100;
			case QUADRO_A_UG41U:
				return CalcoliUtili.getDoubleValue("A01002", posizione)/100;
			case QUADRO_A_UG53U:
				return CalcoliUtili.getDoubleValue("A01002", posizione)/100;
			case QUADRO_A_UG93U:
				return CalcoliUtili.getDoubleValue("A00902", posizione)/100;
			case QUADRO_A_UG82U:
				return CalcoliUtili.getDoubleValue("A01202", posizione)/100;
			case QUADRO_A_UG87U:
				return CalcoliUtili.getDoubleValue("A01002", posizione)/100;
			default: 
				throw new IllegalArgumentException("Valore non previsto per il mattone del personale: "+mattone);
		}
	}

}
