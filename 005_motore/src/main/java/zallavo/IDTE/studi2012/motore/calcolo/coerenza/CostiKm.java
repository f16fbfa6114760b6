/*
 * Computes fuel cost against distance travelled, with five formulas that read different input
 * fields; the constructor picks one by the name passed in and runs it through reflection. Each
 * formula stores the ratio in valoreCalcolato, sets segno when it is negative and sets coerente
 * when it lies outside min..max. On Infinity or NaN each stores 0.0 and sets calcolabile.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

/**
 * Costo dei carburanti per chilometri percorsi.
 */
public class CostiKm extends Indice {
	
	public CostiKm (Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		Class classe = Class.forName(getClass().toString().substring(6));
		Method metodo;
		metodo = classe.getDeclaredMethod(formulaCO);
		metodo.invoke(this);
	}
	
	private void formula1() throws Exception{
		try{
			double carburanti = getDoubleValue("D01401");
			double percorrenza = getDoubleValue("D01001");
			// Scaled by 100, so 150 of fuel over 3000 km gives 5 per hundred kilometres.
			valoreCalcolato = (carburanti * 100) / percorrenza;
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
				coerente = 1;
			}
		}
	
	private void formula2() throws Exception{
			try{
				double carburanti = getDoubleValue("D04501");
				double percorrenza = getDoubleValue("D05501");
				// Unlike formula1 this ratio is not scaled by 100, so 150 over 3000 gives 0.05.
				valoreCalcolato = carburanti / percorrenza;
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
					coerente = 1;
				}
			}
	private void formula3() throws Exception{
		try{
			double carburanti = getDoubleValue("D03601") *100;
			// Distance is the sum of two fields. formula5 repeats this same calculation and
			// differs only in its catch branch.
			double percorrenza = getDoubleValue("D01501") + getDoubleValue("D02001");
			valoreCalcolato = carburanti / percorrenza;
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
				coerente = 1;
			}
		}
	
	private void formula5() throws Exception{
		try{
			double carburanti = getDoubleValue("D03601") * 100;
			double percorrenza = getDoubleValue("D01501") + getDoubleValue("D02001");
			valoreCalcolato = carburanti / percorrenza;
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
				// valoreCalcolato was just set to 0.0, which is finite, so this branch sets
				// coerente to 1.
				if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
					coerente = 0;
				else{
					coerente = 1;
				}
			}
		}

	private void formula4() throws Exception{
		try{
			// Cost here is the sum of four Z fields, set against a single distance field and
			// scaled by 100.
			double carburanti = getDoubleValue("Z00201") + getDoubleValue("Z00301") + getDoubleValue("Z00401") + getDoubleValue("Z00501");
			double percorrenza = getDoubleValue("D02101");
			// A zero distance with a positive cost gives Infinity, and a zero distance with zero
			// cost gives NaN; both reach the catch.
			valoreCalcolato = (carburanti * 100) / percorrenza;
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
				coerente = 1;
			}
		}
	
	@Override
	public String getDescrizione(){
		return "Costo dei carburanti per chilometri percorsi";
	}
}
