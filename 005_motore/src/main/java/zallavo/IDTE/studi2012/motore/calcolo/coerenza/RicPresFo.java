/*
 * Computes revenue per presence for the part of revenue given by the D01301 percentage, through
 * formula1_740, which the constructor selects by name. That share is divided by the B00401_NEW
 * total across local units.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class RicPresFo extends Indice {

	public RicPresFo(Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		Class classe = Class.forName(this.getClass().toString().substring(6));
		Method metodo = classe.getDeclaredMethod(formulaCO);
		metodo.invoke(this);
	}
	
	private void formula1_740() throws Exception
	{
		try
		{
			double ricavi = CalcoliUtili.getRicavi2007(calcolo.getPosizione()) + CalcoliUtili.getRicaviAggi(calcolo.getPosizione())- CalcoliUtili.getCvAggi(calcolo.getPosizione());
			// Example: D001 to D005 summing to 100, revenue 50000 and D01301 of 40 give 20000, and
			// 400 presences give 50.
			double totRic = (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00301") + getDoubleValue("D00401") + getDoubleValue("D00501"))/100*ricavi*getDoubleValue("D01301")/100;	
			double totPres = calcolo.getSommaUnitaLocali("B00401_NEW");
			
			valoreCalcolato = totRic/totPres;
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
				throw new ArithmeticException();

			if (valoreCalcolato < 0.0)
				segno = 1;

			if (valoreCalcolato < min || valoreCalcolato > max)
				coerente = 1;
		}
		catch (ArithmeticException e)
		{
			// valoreCalcolato still holds the NaN or infinity that raised the exception, so
			// coerente is reset to 0. Unlike the other indices here, this failure is not marked as
			// out of range.
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
				coerente = 0;
			
			valoreCalcolato = 0.0;
			calcolabile = 1;
		}
	}

	@Override
	public String getDescrizione() {
		return "Ricavo medio per presenza relativo ad utenza a forfait mensile/stagionale/annuale";
	}
}
