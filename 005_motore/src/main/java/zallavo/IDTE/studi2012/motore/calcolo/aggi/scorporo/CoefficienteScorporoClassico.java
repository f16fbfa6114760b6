package zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo;

import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class CoefficienteScorporoClassico implements ICoefficienteScorporo {

	/**
	 * Margine sugli aggi diviso il margine complessivo (aggi piu' ricavi). Sono le grandezze di
	 * AggiCalcolabiliClassico, che ammette lo scorporo solo con entrambi i margini positivi. Ad
	 * esempio aggi 10000 con costo 6000 e ricavi 100000 con costo 64000 danno 4000/40000 = 0,1.
	 */
	@Override
	public double calcola(Hashtable posizione) throws Exception {
		double margineAggi = CalcoliUtili.getRicaviAggi(posizione) - CalcoliUtili.getCvAggi(posizione);
		double margineRicavi = CalcoliUtili.getRicaviArt85ab(posizione) - CalcoliUtili.getCvProdCondSenzaMagMag(posizione);
		// The result lies in 0..1 only when both margins are positive. A zero total gives NaN or
		// Infinity, since double division never throws.
		return margineAggi / (margineAggi + margineRicavi);
	}
}
