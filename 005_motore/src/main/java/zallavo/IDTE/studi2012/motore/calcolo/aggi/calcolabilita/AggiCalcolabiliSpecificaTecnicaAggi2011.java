/*
 * Checks only the aggi values and the sign of the production cost figure; unlike the other
 * variants, no general revenue figure is read.
 */
package zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita;

import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class AggiCalcolabiliSpecificaTecnicaAggi2011 implements IAggiCalcolabili {

	@Override
	public boolean aggiCalcolabili(Hashtable posizione) throws Exception {
		// recupero i dati contabili utili per i calcoli
		double RICAVI_AGGI = CalcoliUtili.getRicaviAggi(posizione);
		double CVCPS_NOAGGI = CalcoliUtili.getCvProdDeltaArt93SenzaMagMag(posizione);
		double CV_AGGI = CalcoliUtili.getCvAggi(posizione);
		// verifica condizioni di calcolabilità
		if(CV_AGGI >= RICAVI_AGGI ||  CVCPS_NOAGGI<=0) {
			return false;
		}
		return true;
	}

}
