/*
 * Picks, for each personnel layout, the column-2 field of the associates' row in quadro A and
 * divides it by 100. That column holds a percentage of work performed, so the result counts
 * full-time equivalents: 75 gives 0.75. A blank or absent field reads as 0 and gives 0.
 */
package zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni;

import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.MattoniPersonale;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

/**
 * Associati in partecipazione: la percentuale di lavoro prestato del rigo degli associati divisa
 * per 100, sullo stesso rigo di MattonePersonaleUtil.getCodCampoPercLavPrestAssInPart (per esempio
 * 150 da' 1,5). MATTONE_A05 non ha il rigo e da' 0.
 */
public class AssociatiPartecipazione implements SezionePersonale {

	@Override
	public double getValore(MattoniPersonale mattone, Hashtable<String, String> posizione) throws Exception
	{
		switch(mattone)
		{
			// No field is read for this layout, so whatever the position holds for associates is
			// ignored.
			case MATTONE_A05:
				return 0;
			case MATTONE_A10:
				return CalcoliUtili.getDoubleValue("A01302", posizione)/100;
			case MATTONE_A11:
				return CalcoliUtili.getDoubleValue("A01402", posizione)/100;
			case MATTONE_A12:
				return CalcoliUtili.getDoubleValue("A00902", posizione)/100;
			case MATTONE_A13:
				return CalcoliUtili.getDoubleValue("A00902", posizione)/100;
			case MATTONE_A14:
				return CalcoliUtili.getDoubleValue("A00802", posizione)/100;
			case MATTONE_A15:
				return CalcoliUtili.getDoubleValue("A01302", posizione)/100;
			case MATTONE_A16:
				return CalcoliUtili.getDoubleValue("A01402", posizione)/100;
			case MATTONE_A17:
				return CalcoliUtili.getDoubleValue("A00902", posizione)/100;
			case MATTONE_A18:
				return CalcoliUtili.getDoubleValue("A01202", posizione)/100;
			// UG41U reads the key "A01202_NEW", while A18, UG53U and UG87U read "A01202".
			case QUADRO_A_UG41U:
				return CalcoliUtili.getDoubleValue("A01202_NEW", posizione)/100;
			case QUADRO_A_UG53U:
				return CalcoliUtili.getDoubleValue("A01202", posizione)/100;
			case QUADRO_A_UG93U:
				return CalcoliUtili.getDoubleValue("A01102", posizione)/100;
			case QUADRO_A_UG82U:
				return CalcoliUtili.getDoubleValue("A01402", posizione)/100;
			case QUADRO_A_UG87U:
				return CalcoliUtili.getDoubleValue("A01202", posizione)/100;
			// NON_VALORIZZATO and a null layout fail here instead of returning 0.
			default: 
				throw new IllegalArgumentException("Valore non previsto per il mattone del personale: "+mattone);
		}
	}

}
