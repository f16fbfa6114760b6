package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

/**
 * Coherence index for the markup on spare parts and accessories.
 */
public class RicaricoRicambi extends Indice {
	// Classe che rappresenta l'indice di coerenza "ricarico relativo all'attivita' di vendita di ricambi e accessori"

public RicaricoRicambi(Calcolo calcolo, String formulaCO) throws Exception {
	super(calcolo);
	Class c = Class.forName(this.getClass().toString().substring(6));
	Method m = c.getDeclaredMethod(formulaCO, new Class[] { } );
	m.invoke(this);
}

private void formula1() throws Exception {
	// formula che utilizza il rapporto
	// ( A.1 a)*D03/100 / (D25 - D26)+(D23 - D24))
	try { // inizio del blocco TRY
		// calcolo del valore
		double ricaviRicambi = CalcoliUtili.getRicavi( calcolo.getPosizione() ) * this.getDoubleValue("D00301") / 100;
		double cvRicambi = this.getDoubleValue("D02501") - this.getDoubleValue("D02601") + this.getDoubleValue("D02301") - this.getDoubleValue("D02401");
		// Zero revenue and zero cost together are not an error: calcolabile = 0 and coerente = 0
		// are set explicitly, skipping the 0/0 NaN path.
		if (ricaviRicambi == 0 && cvRicambi == 0) {
			valoreCalcolato = 0;
			calcolabile = 0;
			coerente = 0;
		}
		else {
			valoreCalcolato = ricaviRicambi / cvRicambi;

			// [modalit(a) & soglia(s)]
			if (Double.isNaN( valoreCalcolato ) || Double.isInfinite( valoreCalcolato ))
				throw new ArithmeticException(); // errore aritmetico

			// [modalit(a) & soglia n.8]
			if ( valoreCalcolato < 0 ) segno = 1;

			// [modalit(a) & soglia n.16]
			if ( valoreCalcolato < min || valoreCalcolato > max )
				coerente = 1;
		}
	}
	catch (ArithmeticException ae) { // <BLOCCO CATCH
		// ricomincio da capo: l'indice è incalcolabile ed incoerente
		valoreCalcolato = 0;
		// The catch is reached only when just one of the two terms is zero or the ratio overflows.
		calcolabile = 1;
		coerente = 1;
		// <FINE BLOCCO CATCH
	}	
}
@Override 
public String getDescrizione() {
	return "Ricarico relativo all'attivita' di vendita di ricambi e accessori";
}

}
