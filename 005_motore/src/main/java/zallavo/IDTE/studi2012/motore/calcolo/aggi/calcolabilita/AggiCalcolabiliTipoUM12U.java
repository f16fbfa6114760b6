/*
 * Applies the same two-part test as the classic variant, but on the value from
 * getCvCondSenzaMagMag instead of getCvProdCondSenzaMagMag.
 */
package zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita;

import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class AggiCalcolabiliTipoUM12U implements IAggiCalcolabili {

	@Override
	public boolean aggiCalcolabili(Hashtable posizione) throws Exception {
		boolean aggiCalcolabili = true;
		// recupero i dati contabili utili per i calcoli
		double CVAggi = CalcoliUtili.getCvAggi(posizione);
		double ricavi = CalcoliUtili.getRicaviArt85ab(posizione);
		double ricaviAggi = CalcoliUtili.getRicaviAggi(posizione);
		double CV = CalcoliUtili.getCvCondSenzaMagMag(posizione);
		// verifica condizioni di calcolabilità
		if(CV > ricavi || CVAggi >= ricaviAggi) {
			aggiCalcolabili = false;
		}
		return aggiCalcolabili;
	}
}
