/*
 * Computes depreciation on owned movable capital goods as a percentage of their month-weighted
 * value, and records the outcome on the inherited fields. The constructor runs the formula whose
 * name its caller passes, by reflection, so the result is ready once the object exists.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

/**
 * Incidenza degli ammortamenti per beni strumentali mobili rispetto al valore degli stessi
 */
public class AmmBeni extends Indice {
	
	public AmmBeni (Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		// Class.toString yields "class " plus the qualified name. Skipping those six characters
		// gives the name forName accepts, and getDeclaredMethod then reaches the private formula
		// of that name.
		Class classe = Class.forName(getClass().toString().substring(6));
		Method metodo;
		metodo = classe.getDeclaredMethod(formulaCO);
		metodo.invoke(this);
		}

	private void formula1() throws Exception{
		try{
			double numeratore = CalcoliUtili.getAmmortamentiMobStrum(calcolo.getPosizione())*100;
			// A negative asset value is clamped to zero, which makes the denominator zero.
			// Example: 2000 depreciation, 10000 assets and weighting 1 give 2000*100/10000 = 20.
			double denominatore = Math.max(CalcoliUtili.getBeniStrumentaliMobiliProp(calcolo.getPosizione()),0) * calcolo.getPonderazioneMesi();
			valoreCalcolato = numeratore / denominatore;
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
				throw new ArithmeticException();
			else {
				if (valoreCalcolato < 0)
					segno = 1;
				if (valoreCalcolato < min || valoreCalcolato > max)
					coerente = 1;
				}
			}
			catch(ArithmeticException ae){
				valoreCalcolato = 0.0;
				calcolabile = 1;
				// The value has just been reset to 0.0, so coerente ends 0 when the month
				// weighting is zero and 1 otherwise.
				if (Double.isNaN(valoreCalcolato) || calcolo.getPonderazioneMesi()==0)
					coerente = 0;
				else{
					coerente = 1;
				}
			}
		}

	@Override
	public String getDescrizione(){
		return "Incidenza degli ammortamenti per beni strumentali mobili rispetto al valore degli stessi";
	}

}
