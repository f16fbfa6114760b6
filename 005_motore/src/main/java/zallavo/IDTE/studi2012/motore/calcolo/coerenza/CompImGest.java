/*
 * Computes the average fee per managed property unit from one fee field and one unit-count field,
 * and flags the ratio on the inherited fields. The named formula runs by reflection during
 * construction.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

public class CompImGest extends Indice {

	public CompImGest (Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		Class classe = Class.forName(getClass().toString().substring(6));
		Method metodo;
		metodo = classe.getDeclaredMethod(formulaCO);
		metodo.invoke(this);
		}

	private void formula1() throws Exception{
		try{
			double compensi = getDoubleValue("D02901");
			double unitaGest = getDoubleValue("D02601");
			// Example: 12000 over 4 units gives 3000, which is then checked against min and max.
			valoreCalcolato = compensi / unitaGest;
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
				// A ratio that cannot be computed is stored as 0.0 and flagged both as not
				// computable and as out of range.
				valoreCalcolato = 0.0;
				calcolabile = 1;
				coerente = 1;
			}
		}
	
	@Override
	public String getDescrizione(){
		return "Compenso o ricavo medio per unita' immobiliare gestita";
	}
}
