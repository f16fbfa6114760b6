package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

/**
 * Coherence index "stock rotation": a cost figure over getGm, with the formula chosen by name.
 */
public class RotMag extends Indice {
	// Classe che rappresenta l'indice di coerenza "rotazione di magazzino"
	
	public RotMag(Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		// substring(6) strips the "class " prefix from Class.toString() to get the qualified name.
		Class c = Class.forName(this.getClass().toString().substring(6));
		Method m = c.getDeclaredMethod(formulaCO, new Class[] { } );
		m.invoke(this);
	}

	private void formula1() throws Exception {
		// formula che utilizza il rapporto (C.1)/G
		try { // inizio del blocco TRY
			// calcolo del valore
			valoreCalcolato = CalcoliUtili.getCvProd( calcolo.getPosizione() ) / CalcoliUtili.getGm( calcolo.getPosizione() );

			// [modalit(a) & soglia(s)]
			if (Double.isNaN( valoreCalcolato ) || Double.isInfinite( valoreCalcolato ))
				throw new ArithmeticException(); // errore aritmetico

			// [modalit(a) & soglia n.8]
			if ( valoreCalcolato < 0 ) segno = 1;

			// [modalit(a) & soglia n.16]
			if ( valoreCalcolato < min || valoreCalcolato > max )
				coerente = 1;
		}
		catch (ArithmeticException ae) { // <BLOCCO CATCH
			// ricomincio da capo: l'indice è incalcolabile ed incoerente
			valoreCalcolato = 0;
			// A getGm of zero makes the ratio infinite or NaN, which is treated as both
			// uncomputable and incoherent.
			calcolabile = 1;
			coerente = 1;
			// <FINE BLOCCO CATCH
		}	
	}
	
	private void formula2() throws Exception {
		// formula che utilizza il rapporto C / G
		try { // inizio del blocco TRY
			// calcolo del valore
			valoreCalcolato = CalcoliUtili.getCv( calcolo.getPosizione() ) / CalcoliUtili.getGm( calcolo.getPosizione() );

			// [modalit(a) & soglia(s)]
			if (Double.isNaN( valoreCalcolato ) || Double.isInfinite( valoreCalcolato ))
				throw new ArithmeticException(); // errore aritmetico

			// [modalit(a) & soglia n.8]
			if ( valoreCalcolato < 0 ) segno = 1;

			// [modalit(a) & soglia n.16]
			if ( valoreCalcolato < min || valoreCalcolato > max )
				coerente = 1;
		}
		catch (ArithmeticException ae) { // <BLOCCO CATCH
			// ricomincio da capo: l'indice è incalcolabile ed incoerente
			valoreCalcolato = 0;
			calcolabile = 1;
			coerente = 1;
			// <FINE BLOCCO CATCH
		}	
	}
	
	private void formula5() throws Exception {
		// formula che utilizza il rapporto (C.1 inter.)/G
		try { // inizio del blocco TRY
			// calcolo del valore
			valoreCalcolato = CalcoliUtili.getCvProdCond( calcolo.getPosizione() ) / CalcoliUtili.getGm( calcolo.getPosizione() );

			// [modalit(a) & soglia(s)]
			if (Double.isNaN( valoreCalcolato ) || Double.isInfinite( valoreCalcolato ))
				throw new ArithmeticException(); // errore aritmetico

			// [modalit(a) & soglia n.8]
			if ( valoreCalcolato < 0 ) segno = 1;

			// [modalit(a) & soglia n.16]
			if ( valoreCalcolato < min || valoreCalcolato > max )
				coerente = 1;
		}
		catch (ArithmeticException ae) { // <BLOCCO CATCH
			// ricomincio da capo: l'indice è incalcolabile ed incoerente
			valoreCalcolato = 0;
			calcolabile = 1;
			coerente = 1;
			// <FINE BLOCCO CATCH
		}	
	}
	
	private void formula6() throws Exception {
		// formula che utilizza il rapporto (C - D56)/G
		try { // inizio del blocco TRY
			// calcolo del valore
			valoreCalcolato = (CalcoliUtili.getCv( calcolo.getPosizione()	) - this.getDoubleValue("D05601")) / CalcoliUtili.getGm( calcolo.getPosizione() );

			// [modalit(a) & soglia(s)]
			if (Double.isNaN( valoreCalcolato ) || Double.isInfinite( valoreCalcolato ))
				throw new ArithmeticException(); // errore aritmetico

			// [modalit(a) & soglia n.8]
			if ( valoreCalcolato < 0 ) segno = 1;

			// [modalit(a) & soglia n.16]
			if ( valoreCalcolato < min || valoreCalcolato > max )
				coerente = 1;
		}
		catch (ArithmeticException ae) { // <BLOCCO CATCH
			// ricomincio da capo: l'indice è incalcolabile ed incoerente
			valoreCalcolato = 0;
			calcolabile = 1;
			coerente = 1;
			// <FINE BLOCCO CATCH
		}	
	}
	@Override
	public String getDescrizione() {
		return "Rotazione di magazzino";
	}

}
