/*
 * Computes revenue per presence using one of five private formulas, which the constructor selects
 * by name and invokes reflectively. Each formula multiplies a revenue figure by a percentage share
 * of D fields and divides by a presence count, then writes the value and flags into inherited
 * Indice fields. formula3 and formula5 perform the same calculation. formula4 divides by
 * getPresenze_tg58u and formula7 by the B00401_NEW sum over local units. A NaN or infinite result
 * becomes 0 with calcolabile set.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class RicPres extends Indice{

	public RicPres(Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		Class classe = Class.forName(this.getClass().toString().substring(6));
		Method metodo = classe.getDeclaredMethod(formulaCO);
		metodo.invoke(this);
	}
	
	private void formula3() throws Exception
	{
		try
		{
			// Example: percentages summing to 50 give 0.5, and with revenue 200000 and 1000
			// presences the result is 100. Zero presences give infinity or NaN.
			valoreCalcolato = (getDoubleValue("D00601") + getDoubleValue("D00701") + getDoubleValue("D00801") + getDoubleValue("D00901"))/100*CalcoliUtili.getRicavi(calcolo.getPosizione())/getPresenze_tg44u();
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
				throw new ArithmeticException();

			if (valoreCalcolato < 0.0)
				segno = 1;

			if (valoreCalcolato < min|| valoreCalcolato > max)
				coerente = 1;
		}
		catch (ArithmeticException ae)
		{
			valoreCalcolato = 0.0;
			calcolabile = 1;
			coerente = 1;
		}
	}
	
	private void formula4() throws Exception
	{
		try
		{
			valoreCalcolato = (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00301") + getDoubleValue("D00401") + getDoubleValue("D00501"))/100*CalcoliUtili.getRicavi(calcolo.getPosizione())/getPresenze_tg58u();
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
				throw new ArithmeticException();

			if (valoreCalcolato < 0.0)
				segno = 1;

			if (valoreCalcolato < min|| valoreCalcolato > max)
				coerente = 1;
		}
		catch (ArithmeticException ae)
		{
			valoreCalcolato = 0.0;
			calcolabile = 1;
			coerente = 1;
		}
	}
	
	private void formula5() throws Exception
	{
		try
		{
			valoreCalcolato = (getDoubleValue("D00601") + getDoubleValue("D00701") + getDoubleValue("D00801") + getDoubleValue("D00901"))/100*CalcoliUtili.getRicavi(calcolo.getPosizione())/getPresenze_tg44u();
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
				throw new ArithmeticException();

			if (valoreCalcolato < 0.0)
				segno = 1;

			if (valoreCalcolato < min|| valoreCalcolato > max)
				coerente = 1;
		}
		catch (ArithmeticException ae)
		{
			valoreCalcolato = 0.0;
			calcolabile = 1;
			coerente = 1;
		}
	}
	
	private void formula6() throws Exception
	{
		try
		{
			// Revenue is getRicavi2007 plus getRicaviAggi minus getCvAggi. The share uses D003 to
			// D006 instead of D006 to D009.
			double ricavi = CalcoliUtili.getRicavi2007(calcolo.getPosizione()) + CalcoliUtili.getRicaviAggi(calcolo.getPosizione())- CalcoliUtili.getCvAggi(calcolo.getPosizione());
			valoreCalcolato = ricavi * (getDoubleValue("D00301") + getDoubleValue("D00401") + getDoubleValue("D00501") + getDoubleValue("D00601"))/100/getPresenze_tg44u();
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
				throw new ArithmeticException();

			if (valoreCalcolato < 0.0)
				segno = 1;

			if (valoreCalcolato < min|| valoreCalcolato > max)
				coerente = 1;
		}
		catch (ArithmeticException ae)
		{
			valoreCalcolato = 0.0;
			calcolabile = 1;
			coerente = 1;
		}
	}
	
	private void formula7() throws Exception
	{
		try
		{
			// As in RicPresFo, the D01301 percentage is divided by 100 here.
			valoreCalcolato = (getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00301") + getDoubleValue("D00401") + getDoubleValue("D00501"))/100*CalcoliUtili.getRicavi(calcolo.getPosizione())*getDoubleValue("D01301")/100/calcolo.getSommaUnitaLocali("B00401_NEW");
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato))
				throw new ArithmeticException();

			if (valoreCalcolato < 0.0)
				segno = 1;

			if (valoreCalcolato < min|| valoreCalcolato > max)
				coerente = 1;
		}
		catch (ArithmeticException ae)
		{
			valoreCalcolato = 0.0;
			calcolabile = 1;
			// In this formula alone, a failed calculation counts as coherent (coerente 0) when
			// getPonderazioneMesi is zero. Any other weighting marks it as incoherent.
			if (calcolo.getPonderazioneMesi() == 0) coerente = 0; 
			else coerente = 1;
		}
	}

	@Override
	public String getDescrizione() {
		return "Ricavi per presenza";
	}
}
