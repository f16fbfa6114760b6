/*
 * Maps each personnel block or quadro code to a single field of the position table and returns
 * that field's value through CalcoliUtili.getDoubleValue unchanged. Unlike
 * CollaboratoriImpresaFamiliare and Dipendenti, this class applies no scaling. Any constant not
 * listed in the switch is rejected with an IllegalArgumentException.
 */
package zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni;

import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.MattoniPersonale;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class CoCoCoPrevImpresa implements SezionePersonale {
	
	@Override
	public double getValore(MattoniPersonale mattone, Hashtable<String, String> posizione) throws Exception
	{
		// Several constants share a field. A05 and A14 read A00301. A10, A15 and UG82U read
		// A00901. A18, UG41U, UG53U and UG87U read A00701. A null mattone fails on this switch
		// with a NullPointerException before any case runs.
		switch(mattone)
		{
			case MATTONE_A05:
				return CalcoliUtili.getDoubleValue("A00301", posizione);
			case MATTONE_A10:
				return CalcoliUtili.getDoubleValue("A00901", posizione);
			case MATTONE_A11:
				return CalcoliUtili.getDoubleValue("A01001", posizione);
			case MATTONE_A12:
				return CalcoliUtili.getDoubleValue("A00501", posizione);
			case MATTONE_A13:
				return CalcoliUtili.getDoubleValue("A00401", posizione);
			case MATTONE_A14:
				return CalcoliUtili.getDoubleValue("A00301", posizione);
			case MATTONE_A15:
				return CalcoliUtili.getDoubleValue("A00901", posizione);
			case MATTONE_A16:
				return CalcoliUtili.getDoubleValue("A01001", posizione);
			case MATTONE_A17:
				return CalcoliUtili.getDoubleValue("A00501", posizione);
			case MATTONE_A18:
				return CalcoliUtili.getDoubleValue("A00701", posizione);
			case QUADRO_A_UG41U:
				return CalcoliUtili.getDoubleValue("A00701", posizione);
			case QUADRO_A_UG53U:
				return CalcoliUtili.getDoubleValue("A00701", posizione);
			case QUADRO_A_UG93U:
				return CalcoliUtili.getDoubleValue("A00601", posizione);
			case QUADRO_A_UG82U:
				return CalcoliUtili.getDoubleValue("A00901", posizione);
			case QUADRO_A_UG87U:
				return CalcoliUtili.getDoubleValue("A00701", posizione);
			default: 
				throw new IllegalArgumentException("Valore non previsto per il mattone del personale: "+mattone);
		}
	}

}
