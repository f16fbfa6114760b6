package zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo;

import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class CoefficienteScorporoSpecificaTecnicaAggi2010 implements ICoefficienteScorporo {

	/**
	 * Margine sugli aggi diviso il margine complessivo, con le grandezze di
	 * AggiCalcolabiliSpecificaTecnicaAggi2010: ricavi 2007 e costo del venduto (con delta art. 93,
	 * senza magazzino) non negativo.
	 */
	@Override
	public double calcola(Hashtable posizione) throws Exception {
		double margineAggi = CalcoliUtili.getRicaviAggi(posizione) - CalcoliUtili.getCvAggi(posizione);
		// A negative cost counts as zero, so it cannot raise the margin: revenue 80000 with cost
		// -5000 gives 80000, not 85000.
		double cvProdPos = Math.max(CalcoliUtili.getCvProdDeltaArt93SenzaMagMag(posizione), 0);
		double margineRicavi = CalcoliUtili.getRicavi2007(posizione) - cvProdPos;
		return margineAggi / (margineAggi + margineRicavi);
	}
}
