/*
 * Builds one index during construction by running, through reflection, the private formula named
 * by formulaCO. Each formula takes the D01001 percentage of a revenue figure and divides it by
 * E00101 times getPonderazioneMesi, storing the value and flags in inherited fields.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class RicMedAppVin extends Indice{

	public RicMedAppVin(Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		Class classe = Class.forName(this.getClass().toString().substring(6));
		Method metodo = classe.getDeclaredMethod(formulaCO);
		metodo.invoke(this);
	}
	
	private void formula1_740() throws Exception
	{	
		try
		{
			double ricaviApp = CalcoliUtili.getRicavi(calcolo.getPosizione())*getDoubleValue("D01001")/100;
			double numeroApp = getDoubleValue("E00101");
			
			// Example: revenue 80000 and D01001 of 25 give 20000, and 4 in E00101 with weighting 1
			// give 5000. A zero in either factor of the divisor yields infinity or NaN, which the
			// next check routes to the catch block.
			valoreCalcolato = ricaviApp/(numeroApp *calcolo.getPonderazioneMesi());
			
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
	
	private void formula2_740() throws Exception
	{	
		try
		{
			// The only difference from formula1_740 is the revenue: getRicavi2007 plus
			// getRicaviAggi minus getCvAggi.
			double ricaviApp = (CalcoliUtili.getRicavi2007(calcolo.getPosizione())
							+ CalcoliUtili.getRicaviAggi(calcolo.getPosizione())
							- CalcoliUtili.getCvAggi(calcolo.getPosizione()))*getDoubleValue("D01001")/100;
			double numeroApp = getDoubleValue("E00101");
			
			valoreCalcolato = ricaviApp/(numeroApp *calcolo.getPonderazioneMesi());
			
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
		return "Ricavo medio per apparecchio con vincita in denaro";
	}

}
