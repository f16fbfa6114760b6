/*
 * Computes the complement of RicPresFo. formula1_740 takes 100 minus D01301 percent of the revenue
 * share and divides it by presences summed over the multiple quadri of calcolo.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class RicPresNoFo extends Indice {

	public RicPresNoFo(Calcolo calcolo, String formulaCO) throws Exception {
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
			// With D01301 at 40 this takes 60 percent, so this index and RicPresFo split the same
			// D001 to D005 revenue share between them.
			double totRic = (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00301") + getDoubleValue("D00401") + getDoubleValue("D00501"))/100*ricavi*(100-getDoubleValue("D01301"))/100;	
			double totPres = 0;
			for (int i = 0; i < calcolo.getNumeroQuadriMultipli(); i++)
				totPres += Math.max(calcolo.getDoubleValueQuadroMultiplo("B00401", i) - calcolo.getDoubleValueQuadroMultiplo("B00401_NEW", i), 0);
			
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
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
				coerente = 0;
			
			valoreCalcolato = 0.0;
			calcolabile = 1;
		}
	}

	@Override
	public String getDescrizione() {
		return "Ricavo medio per presenza relativo ad utenza non a forfait mensile/stagionale/annuale";
	}
}
