package zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo;

import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class CoefficienteScorporoUM12U implements ICoefficienteScorporo {

	/**
	 * Margine sugli aggi diviso il margine complessivo, con le grandezze di
	 * AggiCalcolabiliTipoUM12U: il margine sui ricavi usa il costo del venduto senza la
	 * produzione di servizi e puo' essere nullo, nel qual caso il coefficiente vale 1.
	 */
	@Override
	public double calcola(Hashtable posizione) throws Exception {
		double margineAggi = CalcoliUtili.getRicaviAggi(posizione) - CalcoliUtili.getCvAggi(posizione);
		double margineRicavi = CalcoliUtili.getRicaviArt85ab(posizione) - CalcoliUtili.getCvCondSenzaMagMag(posizione);
		// Either margin can be negative. For example, margine aggi 5000 and margine ricavi 15000
		// give 5000/20000 = 0,25.
		return margineAggi / (margineAggi + margineRicavi);
	}
}
