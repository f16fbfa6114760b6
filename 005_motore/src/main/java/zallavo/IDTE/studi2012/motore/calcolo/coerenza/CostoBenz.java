/*
 * Computes the cost per litre of fuel consumed during the tax period, through the formula named at
 * construction and run by reflection, and flags the result on the inherited fields.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

public class CostoBenz extends Indice {
	
	public CostoBenz (Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		Class classe = Class.forName(getClass().toString().substring(6));
		Method metodo;
		metodo = classe.getDeclaredMethod(formulaCO);
		metodo.invoke(this);
		}

	@Override
	public String getDescrizione(){
		return "Costo per litro di benzina o gasolio consumato durante il periodo d'imposta";
	}
	
	private void formula1_740() throws Exception{
		try{
			double costi =0;
			double consumi =0;
			// Only study code VG68U reads inputs. For any other code both values stay 0, the
			// division gives NaN, and the catch marks the index as not computable.
			if (calcolo.getCodiceStudio().equalsIgnoreCase("VG68U")){
				costi = getDoubleValue("D04601_NEW");
				consumi = getDoubleValue("D05801");
			}
			valoreCalcolato = costi / consumi;
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
				throw new ArithmeticException();
			else {
				if (valoreCalcolato < 0)
					segno = 1;
				if (valoreCalcolato < min || valoreCalcolato > max)
					coerente = 1;
				}
			}
			catch(ArithmeticException e){
				valoreCalcolato = 0.0;
				calcolabile = 1;
				// After the reset to 0.0 the value is finite, so coerente ends 0 here, whereas the
				// sibling indices set it to 1.
				if (Double.isInfinite(valoreCalcolato))
					coerente = 1;
				else
					coerente = 0;
			}
		}
	
}
