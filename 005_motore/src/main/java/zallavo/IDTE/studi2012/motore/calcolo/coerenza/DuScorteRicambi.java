/*
 * Computes the stock duration for the spare-parts activity from declared fields: average stock
 * over its cost, times 365, checked against the inherited min and max. The constructor uses
 * reflection to run the private formula named by formulaCO; formula1 is the only one declared, and
 * it leaves its result in the inherited flags.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

public class DuScorteRicambi extends Indice {

	public DuScorteRicambi(Calcolo calcolo, String formulaCO) throws Exception {

		super(calcolo);

		//Invoca via reflection la formula indicata (substring(6) toglie il prefisso "class ")
		Class classe=Class.forName(this.getClass().toString().substring(6));

	    java.lang.reflect.Method metodo = classe.getDeclaredMethod(formulaCO);

	    metodo.invoke(this);

	}

	private void formula1() throws Exception {

    	try {

    		// D02301 at 4000 and D02401 at 6000 give gmRicambi 5000. With D02501 at 38500 and
    		// D02601 at 0, cvRicambi is 38500 - 2000 = 36500, so the result is 50.
    		double gmRicambi= (this.getDoubleValue("D02301")+this.getDoubleValue("D02401"))/2;
    		
    		//cvRicambi = esistenze iniziali + acquisti - altri acquisti - rimanenze finali
    		double cvRicambi = this.getDoubleValue("D02501")-this.getDoubleValue("D02601")+this.getDoubleValue("D02301")-this.getDoubleValue("D02401");

    		this.valoreCalcolato= (gmRicambi/cvRicambi)*365;

    		// A zero cost yields Infinity or NaN, which takes the not-computable path with
    		// coerente 1.
    		if ( Double.isNaN( this.valoreCalcolato ) || Double.isInfinite( this.valoreCalcolato ) ) {

    			throw new ArithmeticException();

    		}

    		//Controllo segno
    		if ( this.valoreCalcolato < 0 ) this.segno = 1;

    		//Controllo coerenza
    		if ( (this.valoreCalcolato < min) || (this.valoreCalcolato > max) ) this.coerente = 1;


    	} catch (ArithmeticException ae) {

    		this.valoreCalcolato = 0;

    		this.calcolabile = 1;

    		this.coerente = 1;

    	}

    }

    public String getDescrizione() {

    	return "Durata delle scorte relativa all'attivita' di vendita di ricambi e accessori";

    }
    
}
