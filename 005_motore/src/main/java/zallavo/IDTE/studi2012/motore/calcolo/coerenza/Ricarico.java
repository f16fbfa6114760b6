package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Coherence index "markup": revenues over a cost base that differs per formula, chosen by name at
 * construction.
 */
public class Ricarico extends Indice {
	// Classe rappresentante l'indice coerenza "ricarico"

private Hashtable tabellaCampiExtra = new Hashtable();

public Ricarico(Calcolo calcolo, String formulaCO) throws Exception {
	super(calcolo);
	// substring(6) strips the "class " prefix produced by Class.toString().
	Class c = Class.forName(this.getClass().toString().substring(6)); 
	Method m = c.getDeclaredMethod(formulaCO, new Class[] { });
	m.invoke(this);
}

private void formula1() throws Exception {
	// formula che utilizza il rapporto (A.1 a) /(C)
	try { // inizio del blocco TRY
		// calcolo del valore
		valoreCalcolato = CalcoliUtili.getRicavi( calcolo.getPosizione() ) / CalcoliUtili.getCv( calcolo.getPosizione());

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
		// A zero or mixed-sign cost denominator gives NaN or infinity and lands here, flagged as
		// both uncomputable and incoherent.
		calcolabile = 1;
		coerente = 1;
		// <FINE BLOCCO CATCH
	}	
}

private void formula2() throws Exception {
	// formula che utilizza il rapporto (A.1 a) /(C.1)
	try { // inizio del blocco TRY
		// calcolo del valore
		valoreCalcolato = CalcoliUtili.getRicavi( calcolo.getPosizione() ) / CalcoliUtili.getCvProd( calcolo.getPosizione() );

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

private void formula4() throws Exception {
	// formula che utilizza il rapporto (A.1 a) /(C.1 inter.)
	try { // inizio del blocco TRY
		// calcolo del valore
		valoreCalcolato = CalcoliUtili.getRicavi( calcolo.getPosizione() ) / CalcoliUtili.getCvProdCond( calcolo.getPosizione() );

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
	// formula che utilizza il rapporto (A.1 a) / (C - D56)
	try { // inizio del blocco TRY
		// calcolo del valore
		valoreCalcolato = CalcoliUtili.getRicavi( calcolo.getPosizione() ) / (CalcoliUtili.getCv( calcolo.getPosizione() ) - this.getDoubleValue("D05601"));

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
	// formula che utilizza il rapporto (A.1 a) / (C.1 + D76 - D75 )
	try { // inizio del blocco TRY
		// calcolo del valore
		double cvProd = CalcoliUtili.getCvProd( calcolo.getPosizione() ) + CalcoliUtili.getEsistenzeUltraArt93( calcolo.getPosizione() ) - CalcoliUtili.getRimanenzeUltraArt93( calcolo.getPosizione() );
		// The cost base is adjusted by adding D76 and subtracting D75 through the Art.93 getters:
		// 800 + 100 - 50 = 850.
		valoreCalcolato = CalcoliUtili.getRicavi( calcolo.getPosizione() ) / cvProd;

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

private void formula7() throws Exception {
	// formula che utilizza il rapporto (A.1 a) / (C + D76 - D75)
	try { // inizio del blocco TRY
		// calcolo del valore
		double cv = CalcoliUtili.getCv( calcolo.getPosizione() ) + CalcoliUtili.getEsistenzeUltraArt93( calcolo.getPosizione() ) - CalcoliUtili.getRimanenzeUltraArt93( calcolo.getPosizione() );
		valoreCalcolato = CalcoliUtili.getRicavi( calcolo.getPosizione() ) / cv;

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

private void formula8() throws Exception {
	// formula che utilizza il rapporto (A.1 a - A.5 a) / (C.1 +D76 - D75 -D54)
	try { // inizio del blocco TRY
		// calcolo del valore
		double ricavi = CalcoliUtili.getRicavi( calcolo.getPosizione() ) - this.getDoubleValue("D03201");
		// D54 is also removed from the cost base, and D32 from revenues in the line above.
		double cvProd = CalcoliUtili.getCvProd( calcolo.getPosizione() ) + CalcoliUtili.getEsistenzeUltraArt93( calcolo.getPosizione() ) - CalcoliUtili.getRimanenzeUltraArt93( calcolo.getPosizione() ) - this.getDoubleValue("D05401");
		valoreCalcolato = ricavi /cvProd;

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

private void formula9() throws Exception {
	// formula che utilizza il rapporto (A.1 a) /max((C.1 + D76 - D75),0)
	try { // inizio del blocco TRY
		// calcolo del valore
		double cvProd = CalcoliUtili.getCvProd( calcolo.getPosizione() ) + CalcoliUtili.getEsistenzeUltraArt93( calcolo.getPosizione() ) - CalcoliUtili.getRimanenzeUltraArt93( calcolo.getPosizione() );
		// Math.max clamps a negative cost base to zero, so division gives infinity (or NaN with
		// zero revenue) and the catch marks the index incalcolabile and incoerente instead of
		// returning a negative ratio.
		valoreCalcolato = CalcoliUtili.getRicavi( calcolo.getPosizione() ) / Math.max(cvProd, 0.0);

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

private void formula10() throws Exception {
	// formula che utilizza il rapporto ((A.1a)+(D43)) / ( C.1 + D76 - D75)
	try { // inizio del blocco TRY
		// calcolo del valore
		double cvProd = CalcoliUtili.getCvProd( calcolo.getPosizione() ) + CalcoliUtili.getEsistenzeUltraArt93( calcolo.getPosizione() ) - CalcoliUtili.getRimanenzeUltraArt93( calcolo.getPosizione() );
		valoreCalcolato =  (CalcoliUtili.getRicavi( calcolo.getPosizione() ) + this.getDoubleValue("D04301")) / cvProd;

		// [modalit(a) a soglia(s)]
		if (Double.isNaN( valoreCalcolato ) || Double.isInfinite( valoreCalcolato ))
			throw new ArithmeticException(); // errore aritmetico

		// [modalit(a) a soglia n.8]
		if ( valoreCalcolato < 0 ) segno = 1;

		// [modalit(a) a soglia n.16]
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

private void formula11() throws Exception {
	// formula che utilizza il rapporto (A.1 a)2007 (base 2007) / (D77 + D78 + D79 + D80 - D75)
	try { // inizio del blocco TRY
		// calcolo del valore
		double cvProd = CalcoliUtili.getCvProdDeltaArt93( calcolo.getPosizione() );
		// The numerator uses the 2007-base revenues, while the denominator comes from
		// getCvProdDeltaArt93.
		valoreCalcolato = CalcoliUtili.getRicavi2007( calcolo.getPosizione() ) / cvProd;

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

private void formula12() throws Exception {
	// formula che utilizza il rapporto (A.1 a)2007 (base 2007) / (D77 + D78 + D79 + D80 - D75)
	// (se denominatore e ricavi sono zero, il ricarico è incalcolabile ma coerente)
	try { // inizio del blocco TRY
		// calcolo del valore
		double cvProd = CalcoliUtili.getCvProdDeltaArt93( calcolo.getPosizione() );
		valoreCalcolato = CalcoliUtili.getRicavi2007( calcolo.getPosizione() ) / cvProd;

		// The zero-revenue test uses getRicavi, not the getRicavi2007 value used in the numerator;
		// when both it and the cost base are zero the index is uncomputable but coherent.
		if ( cvProd == 0 && CalcoliUtili.getRicavi( calcolo.getPosizione() ) == 0 ) {	
			valoreCalcolato = 0;
			calcolabile = 1;
			coerente = 0;
		}
		else {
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
		calcolabile = 1;
		coerente = 1;
		// <FINE BLOCCO CATCH
	}	
}

private void formula13() throws Exception {
	// formula che utilizza il rapporto ((A.1 a)2007 - D30) / (C.1 + D76 - D75 - D51)
	try { // inizio del blocco TRY
		// calcolo del valore
		double ricavi = CalcoliUtili.getRicavi2007( calcolo.getPosizione() ) - this.getDoubleValue("D03001") ;
		// D51 is subtracted from the cost base, and D30 from the 2007 revenues in the line above.
		double cvProd = CalcoliUtili.getCvProd( calcolo.getPosizione() ) + CalcoliUtili.getEsistenzeUltraArt93( calcolo.getPosizione() ) - CalcoliUtili.getRimanenzeUltraArt93( calcolo.getPosizione() ) - this.getDoubleValue("D05101");

		valoreCalcolato = ricavi / cvProd;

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

private void formula14() throws Exception {
	// formula che utilizza il rapporto (A.1 a) / (C.1 + D76 - D75)
	try { // inizio del blocco TRY
		// calcolo del valore
		double cvProd = CalcoliUtili.getCvProd( calcolo.getPosizione() ) + CalcoliUtili.getEsistenzeUltraArt93( calcolo.getPosizione() ) - CalcoliUtili.getRimanenzeUltraArt93( calcolo.getPosizione() );
		valoreCalcolato = CalcoliUtili.getRicavi( calcolo.getPosizione() ) / cvProd;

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
		// in questo caso particolarissimo, se il denominatore è zero, il modello dei contribuenti
		// va in errore, e si tratta di un errore assoluto (<01>), mentre se è il numeratore a
		// fare zero, si tratta di un errore specifice al ricarico (<02>)
		if(Double.isNaN(valoreCalcolato)) coerente = 1;		// 02 = valore troppo basso
		else if (Double.isInfinite( valoreCalcolato ))coerente = 0;
		// l'indice è incalcolabile
		valoreCalcolato = 0;
		// Coherence depends on why the value failed: NaN (0/0) sets coerente = 1, infinity
		// (nonzero/0) sets 0, and any other case keeps the earlier value. valoreCalcolato must be
		// tested before being reset to 0 below.
		calcolabile = 1;
		// <FINE BLOCCO CATCH
	}	
}

private void formula15() throws Exception {
	// formula che utilizza il rapporto ((A.1a)+(D38)) / (C.1 + D76 - D75)
	try { // inizio del blocco TRY
		// calcolo del valore
		double cvProd = CalcoliUtili.getCvProd( calcolo.getPosizione() ) + CalcoliUtili.getEsistenzeUltraArt93( calcolo.getPosizione() ) - CalcoliUtili.getRimanenzeUltraArt93( calcolo.getPosizione() );
		// D38 is added to revenues before the division.
		valoreCalcolato =  (CalcoliUtili.getRicavi( calcolo.getPosizione() ) + this.getDoubleValue("D03801")) / cvProd;

		// [modalit(a) a soglia(s)]
		if (Double.isNaN( valoreCalcolato ) || Double.isInfinite( valoreCalcolato ))
			throw new ArithmeticException(); // errore aritmetico

		// [modalit(a) a soglia n.8]
		if ( valoreCalcolato < 0 ) segno = 1;

		// [modalit(a) a soglia n.16]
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
	return "Ricarico"; 
	}

}
