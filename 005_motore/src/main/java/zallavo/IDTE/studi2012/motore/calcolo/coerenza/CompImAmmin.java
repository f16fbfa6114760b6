/*
 * Computes the average fee or revenue per administered property unit: four summed fee fields
 * divided by four summed unit counts. It sets the inherited flags for sign, range and
 * computability. The formula named in the constructor runs by reflection during construction.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

public class CompImAmmin extends Indice {
	
	public CompImAmmin (Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		Class classe = Class.forName(getClass().toString().substring(6));
		Method metodo;
		metodo = classe.getDeclaredMethod(formulaCO);
		metodo.invoke(this);
		}

	private void formula1() throws Exception{
		try{
			double compensi = getDoubleValue("D01701") + getDoubleValue("D01702") + getDoubleValue("D02501") + getDoubleValue("D02502");
			double unitaAmm = getDoubleValue("D01101") + getDoubleValue("D01102") + getDoubleValue("D01901") + getDoubleValue("D01902");
			// Division of doubles never throws. Zero units give Infinity, or NaN when fees are
			// also zero, and the check below turns either into an ArithmeticException so the catch
			// handles both.
			valoreCalcolato = compensi / unitaAmm;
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
		return "Compenso o ricavo medio per unita' immobiliare amministrata";
	}

}
