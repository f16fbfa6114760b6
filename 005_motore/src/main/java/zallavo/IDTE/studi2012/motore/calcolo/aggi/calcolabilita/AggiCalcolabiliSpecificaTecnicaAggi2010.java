/*
 * Returns false when the production cost figure, clamped at zero, reaches the 2007 revenues or
 * when the aggi cost reaches the aggi revenues, and true otherwise.
 */
package zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita;

import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class AggiCalcolabiliSpecificaTecnicaAggi2010 implements IAggiCalcolabili {
	@Override
	public boolean aggiCalcolabili(Hashtable posizione) throws Exception {
		// recupero i dati contabili utili per i calcoli
		double ricavi = CalcoliUtili.getRicavi2007(posizione);
		double ricaviAggi = CalcoliUtili.getRicaviAggi(posizione);
		// Clamping turns a negative value into 0, so this side fails only when ricavi is 0 or
		// below; for example -50 becomes 0 and passes against ricavi 10.
		double cvProdPos = Math.max(CalcoliUtili.getCvProdDeltaArt93SenzaMagMag(posizione), 0);
		double cvAggi = CalcoliUtili.getCvAggi(posizione);
		// verifica condizioni di calcolabilità
		if(cvProdPos >= ricavi || cvAggi >= ricaviAggi) {
			return false;
		}
		return true;
	}
}
