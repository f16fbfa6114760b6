package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

/**
 * Coherence index "average revenue per service"; the formula to run is chosen by name when the
 * object is built.
 */
public class RicServ extends Indice {
	// Classe rappresentante l'indice coerenza "ricavo medio per servizio"

public RicServ(Calcolo calcolo, String formulaCO) throws Exception {
	super(calcolo);
	// toString() of a Class yields "class " plus the name, so substring(6) strips that prefix; an
	// interface would yield "interface " and break this.
	Class c = Class.forName(this.getClass().toString().substring(6));
	// The named method must be declared in this class with no parameters, otherwise
	// NoSuchMethodException reaches the caller.
	Method m = c.getDeclaredMethod(formulaCO, new Class[] { });
	m.invoke(this);
}

private void formula2() throws Exception {
	// formula che utilizza il rapporto ((A.1 a) + (A.1 b) + (A.1 c) - (A.3)) / (D29 + D30 + D31)
	double num_serv = this.getDoubleValue("D02901") + this.getDoubleValue("D03001") + this.getDoubleValue("D03101");
	// Revenue plus net commissions (commission revenue minus their cost) form the numerator.
	double ricavi = CalcoliUtili.getRicavi( calcolo.getPosizione() );
	double aggi = CalcoliUtili.getRicaviAggi( calcolo.getPosizione() ) - CalcoliUtili.getCvAggi( calcolo.getPosizione() );

	try { // inizio del blocco TRY
		// calcolo del valore
		valoreCalcolato = ( ricavi + aggi )/ num_serv ;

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
		// Here an uncomputable index is also flagged incoherent, unlike formula3 of this class.
		calcolabile = 1;
		coerente = 1;
		// <FINE BLOCCO CATCH
	}
}

private void formula3() throws Exception {
	// formula che utilizza il rapporto
	//	[ ( ( (A.1a) + (A.1 b) + (A.1c) - (A.3) ) * (D01 + D02 + D03 )/100 ] / (D26 + D27 + D28)
	double num_serv = this.getDoubleValue("D02601") + this.getDoubleValue("D02701") + this.getDoubleValue("D02801");
	// serv_compl is a percentage, hence the division by 100: revenue 1000, percentages summing to
	// 50 and 10 services give 1000*50/10/100 = 50.
	double serv_compl = this.getDoubleValue("D00101") + this.getDoubleValue("D00201") + this.getDoubleValue("D00301");
	double ricavi = CalcoliUtili.getRicavi( calcolo.getPosizione() );
	double aggi = CalcoliUtili.getRicaviAggi( calcolo.getPosizione() ) - CalcoliUtili.getCvAggi( calcolo.getPosizione() );
	
	try { // inizio del blocco TRY
		// calcolo del valore
		valoreCalcolato = ( ricavi + aggi ) * serv_compl / num_serv/100 ;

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
		// ricomincio da capo: l'indice è incalcolabile
		valoreCalcolato = 0;
		calcolabile = 1;
		// An uncomputable value leaves the index coherent here.
		coerente = 0;
		// <FINE BLOCCO CATCH
	}	
}
@Override 
public String getDescrizione() {
	return "Ricavo medio per servizio";
}
}
