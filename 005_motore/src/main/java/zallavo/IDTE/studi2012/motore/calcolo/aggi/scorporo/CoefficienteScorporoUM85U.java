package zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo;

import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2010;

import java.util.Hashtable;

/**
 * Coefficiente della specifica tecnica aggi 2010 per UM85U e VM01U, che lo chiamano nella
 * regressione senza verificare prima gli aggi: senza aggi calcolabili il coefficiente e' 0.
 */
public class CoefficienteScorporoUM85U extends CoefficienteScorporoSpecificaTecnicaAggi2010 {

	@Override
	public double calcola(Hashtable posizione) throws Exception {
		// The check runs on every call, so the parent formula only sees positions with calcolabili
		// aggi. Returning 0 leaves values multiplied by 1.
		if (!new AggiCalcolabiliSpecificaTecnicaAggi2010().aggiCalcolabili(posizione)) {
			return 0;
		}
		return super.calcola(posizione);
	}
}
