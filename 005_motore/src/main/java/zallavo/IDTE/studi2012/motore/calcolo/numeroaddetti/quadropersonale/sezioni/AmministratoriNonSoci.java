/*
 * Maps each personnel layout to the quadro A field that holds the number of non-member directors,
 * and reads it with CalcoliUtili.getDoubleValue. The count is returned as read, not divided, so an
 * absent or blank field gives 0 and a non-numeric one throws NumberFormatException.
 */
package zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni;

import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.MattoniPersonale;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

/**
 * Amministratori non soci: il numero dichiarato sul rigo che in ogni mattone segue quello dei
 * collaboratori coordinati e continuativi (CoCoCoPrevImpresa), letto cosi' com'e'.
 */
public class AmministratoriNonSoci implements SezionePersonale {

	@Override
	public double getValore(MattoniPersonale mattone, Hashtable<String, String> posizione) throws Exception
	{
		// Several layouts share a field: A00401 for MATTONE_A05 and A14; A01001 for A10, A15 and
		// UG82U; A01101 for A11 and A16; A00601 for A12 and A17; A00801 for A18, UG41U, UG53U and
		// UG87U.
		switch(mattone)
		{
			case MATTONE_A05:
				return CalcoliUtili.getDoubleValue("A00401", posizione);
			case MATTONE_A10:
				return CalcoliUtili.getDoubleValue("A01001", posizione);
			case MATTONE_A11:
				return CalcoliUtili.getDoubleValue("A01101", posizione);
			case MATTONE_A12:
				return CalcoliUtili.getDoubleValue("A00601", posizione);
			case MATTONE_A13:
				return CalcoliUtili.getDoubleValue("A00501", posizione);
			case MATTONE_A14:
				return CalcoliUtili.getDoubleValue("A00401", posizione);
			case MATTONE_A15:
				return CalcoliUtili.getDoubleValue("A01001", posizione);
			case MATTONE_A16:
				return CalcoliUtili.getDoubleValue("A01101", posizione);
			case MATTONE_A17:
				return CalcoliUtili.getDoubleValue("A00601", posizione);
			case MATTONE_A18:
				return CalcoliUtili.getDoubleValue("A00801", posizione);
			case QUADRO_A_UG41U:
				return CalcoliUtili.getDoubleValue("A00801", posizione);
			case QUADRO_A_UG53U:
				return CalcoliUtili.getDoubleValue("A00801", posizione);
			case QUADRO_A_UG93U:
				return CalcoliUtili.getDoubleValue("A00701", posizione);
			case QUADRO_A_UG82U:
				return CalcoliUtili.getDoubleValue("A01001", posizione);
			case QUADRO_A_UG87U:
				return CalcoliUtili.getDoubleValue("A00801", posizione);
			// NON_VALORIZZATO lands here, so a study without a layout gets
			// IllegalArgumentException rather than 0; a null layout throws NullPointerException at
			// the switch.
			default: 
				throw new IllegalArgumentException("Valore non previsto per il mattone del personale: "+mattone);
		}
	}

}
