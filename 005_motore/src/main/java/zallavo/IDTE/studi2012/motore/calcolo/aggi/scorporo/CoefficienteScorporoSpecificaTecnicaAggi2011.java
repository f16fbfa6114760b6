package zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

/**
 * Coefficiente della specifica tecnica aggi 2011 (scorporo solo in regressione): la quota del
 * costo del venduto riferibile agli aggi. AggiCalcolabiliSpecificaTecnicaAggi2011 ammette lo
 * scorporo solo con costo del venduto non ad aggi positivo, cosi' il rapporto e' sempre definito.
 */
public class CoefficienteScorporoSpecificaTecnicaAggi2011 implements ICoefficienteScorporo {

	/**
	 * The calcolo argument is not kept; the coefficient depends only on the position passed to
	 * calcola.
	 */
	public CoefficienteScorporoSpecificaTecnicaAggi2011(Calcolo calcolo) {
		// gli studi che scorporano in regressione passano il loro calcolo: la formula legge solo la posizione
	}

	/**
	 * Ad esempio costo del venduto per aggi 20000 e costo del venduto e della produzione di
	 * servizi senza aggi 80000 danno 20000/100000 = 0,2.
	 */
	@Override
	public double calcola(Hashtable posizione) throws Exception {
		double cvAggi = CalcoliUtili.getCvAggi(posizione);
		double cvcpsNoAggi = CalcoliUtili.getCvProdDeltaArt93SenzaMagMag(posizione);
		// The caller must have checked AggiCalcolabiliSpecificaTecnicaAggi2011 first, which keeps
		// the denominator positive. If both costs were 0, the division would give NaN.
		return cvAggi / (cvAggi + cvcpsNoAggi);
	}
}
