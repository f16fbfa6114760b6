/*
 * Returns false when the production cost figure is not positive or when the aggi cost reaches the
 * aggi revenues; both cost values are clamped at zero first.
 */
package zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita;

import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class AggiCalcolabiliTipoUM81U implements IAggiCalcolabili {

	@Override
	public boolean aggiCalcolabili(Hashtable posizione) throws Exception {
		// recupero i dati contabili utili per i calcoli
		double cvProdPos = Math.max(CalcoliUtili.getCvProdDeltaArt93SenzaMagMag(posizione), 0);
		double RICAVI_AGGI = CalcoliUtili.getRicaviAggi(posizione);
		// Clamping makes a negative CV_AGGI count as 0, so a zero or negative RICAVI_AGGI always
		// fails the test below.
		double CV_AGGI = Math.max(CalcoliUtili.getCvAggi(posizione), 0);
		// verifica condizioni di calcolabilità
		if(cvProdPos <= 0 || CV_AGGI >= RICAVI_AGGI) {
			return false;
		}
		return true;
	}
}
