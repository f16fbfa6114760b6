/*
 * Computes a share of getRicavi per unit of a count field. The share comes from percentages D001
 * and D002, and it is divided by D07101 in formula1 or D07401 in formula2. The constructor picks
 * the formula by name through reflection.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class RicMedPat extends Indice{

	public RicMedPat(Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		Class classe = Class.forName(this.getClass().toString().substring(6));
		Method metodo = classe.getDeclaredMethod(formulaCO);
		metodo.invoke(this);
	}
	
	private void formula1() throws Exception
	{
		try
		{
			double ricavi = CalcoliUtili.getRicavi(calcolo.getPosizione());
			// Evaluation runs left to right: percentages 30 and 20 give 0.5, times revenue 60000
			// gives 30000, and over 15 gives 2000. A zero divisor produces infinity or NaN and so
			// the fallback.
			valoreCalcolato = (getDoubleValue("D00101") + getDoubleValue("D00201"))/100*ricavi/getDoubleValue("D07101");
			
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
	
	private void formula2() throws Exception
	{
		try
		{
			double ricavi = CalcoliUtili.getRicavi(calcolo.getPosizione());
			double aggi = CalcoliUtili.getCvAggi(calcolo.getPosizione()) + CalcoliUtili.getRicaviAggi(calcolo.getPosizione());
			// Identical to formula1 apart from the divisor field D07401.
			valoreCalcolato = (getDoubleValue("D00101") + getDoubleValue("D00201"))/100*ricavi/getDoubleValue("D07401");
			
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
		return "Ricavo medio per patente";
	}
}
