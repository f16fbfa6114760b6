/*
 * Divides the revenue from CalcoliUtili.getRicavi by a sum of hour fields, running the private
 * formula chosen by name at construction and storing the result and flags in inherited Indice
 * fields.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class RicMedOra extends Indice{

	public RicMedOra(Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		Class classe = Class.forName(this.getClass().toString().substring(6));
		Method metodo = classe.getDeclaredMethod(formulaCO);
		metodo.invoke(this);
	}
	
	private void formula1() throws Exception
	{
		try
		{
			// Twelve fields, D001 to D012, are summed. A zero total gives infinity or NaN, which
			// ends in value 0 with calcolabile and coerente set to 1.
			double oreLav = (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00301") + getDoubleValue("D00401") + getDoubleValue("D00501") + getDoubleValue("D00601") + getDoubleValue("D00701") + getDoubleValue("D00801") + getDoubleValue("D00901") + getDoubleValue("D01001") + getDoubleValue("D01101") + getDoubleValue("D01201")); 
			// Example: revenue 36000 over 1200 hours gives 30.
			valoreCalcolato = CalcoliUtili.getRicavi(calcolo.getPosizione())/oreLav;
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
				throw new ArithmeticException();

			if (valoreCalcolato < 0.0)
				segno = 1;

			// Both comparisons are strict, so a value exactly equal to min or max stays coherent.
			if (valoreCalcolato < min || valoreCalcolato > max)
				coerente = 1;
		}
		catch (ArithmeticException ae)
		{
			valoreCalcolato = 0.0;
			calcolabile = 1;
			coerente = 1;
		}	
	}
	
	private void formula2() throws Exception
	{
		try
		{
			// Eleven fields: D00701_NEW takes the place of D00701, and D00801 is not included.
			double oreLav = (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00301") + getDoubleValue("D00401") + getDoubleValue("D00501") + getDoubleValue("D00601") + getDoubleValue("D00701_NEW") + getDoubleValue("D00901") + getDoubleValue("D01001") + getDoubleValue("D01101") + getDoubleValue("D01201")); 
			valoreCalcolato = CalcoliUtili.getRicavi(calcolo.getPosizione())/oreLav;
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
				throw new ArithmeticException();

			if (valoreCalcolato < 0.0)
				segno = 1;

			if (valoreCalcolato < min || valoreCalcolato > max)
				coerente = 1;
		}
		catch (ArithmeticException ae)
		{
			valoreCalcolato = 0.0;
			calcolabile = 1;
			coerente = 1;
		}	
	}

	@Override
	public String getDescrizione() {
		return "Ricavo medio orario";
	}
	
}
