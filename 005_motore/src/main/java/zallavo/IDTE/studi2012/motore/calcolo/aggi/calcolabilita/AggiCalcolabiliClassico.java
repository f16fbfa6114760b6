/*
 * Decides whether the aggi are calculable by reading four accounting values from the position and
 * returning false when either cost figure reaches or exceeds its matching revenue figure.
 */
package zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita;

import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class AggiCalcolabiliClassico implements IAggiCalcolabili {

	@Override
	public boolean aggiCalcolabili(Hashtable posizione) throws Exception {
		boolean aggiCalcolabili = true;
		// recupero i dati contabili utili per i calcoli
		double CVAggi = CalcoliUtili.getCvAggi(posizione);
		double ricavi = CalcoliUtili.getRicaviArt85ab(posizione);
		double ricaviAggi = CalcoliUtili.getRicaviAggi(posizione);
		double CVProd = CalcoliUtili.getCvProdCondSenzaMagMag(posizione);
		// verifica condizioni di calcolabilità
		if(CVProd >= ricavi || CVAggi >= ricaviAggi) {
			aggiCalcolabili = false;
		}
		return aggiCalcolabili;
	}

}
