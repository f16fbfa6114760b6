package zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

/**
 * Coefficiente di UM81U (e VG37U), con scorporo solo in regressione: la quota del costo del
 * venduto riferibile agli aggi, con i due costi non negativi come in AggiCalcolabiliTipoUM81U.
 */
public class CoefficienteScorporoUM81U implements ICoefficienteScorporo {

	public CoefficienteScorporoUM81U(Calcolo calcolo) {
		// gli studi che scorporano in regressione passano il loro calcolo: la formula legge solo la posizione
	}

	@Override
	public double calcola(Hashtable posizione) throws Exception {
		// Clamping at 0 keeps a negative cost from pushing the share outside 0..1. For example,
		// cvAggi -500 and cvProd 8000 give 0/8000 = 0.
		double cvAggi = Math.max(CalcoliUtili.getCvAggi(posizione), 0);
		double cvProdPos = Math.max(CalcoliUtili.getCvProdDeltaArt93SenzaMagMag(posizione), 0);
		return cvAggi / (cvAggi + cvProdPos);
	}
}
