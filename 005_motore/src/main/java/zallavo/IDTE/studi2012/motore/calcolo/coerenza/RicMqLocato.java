/*
 * Computes revenue per square metre through its single formula1, which the constructor finds by
 * name and invokes reflectively. The result and flags land in inherited Indice fields.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;

import java.lang.reflect.Method;

public class RicMqLocato extends Indice{
	
	public RicMqLocato(Calcolo calcolo, String formulaCO) throws Exception 
	{
		super(calcolo);
		
		Class classe = Class.forName(this.getClass().toString().substring(6));
		Method metodo = classe.getDeclaredMethod(formulaCO);
		metodo.invoke(this);
	}
	
	private void formula1() throws Exception
	{
		try
		{
			double ricavi = CalcoliUtili.getRicavi2007(calcolo.getPosizione());
			// D004, D006 and D007 are evaluated as an expression string through GestisciFormule.
			// The two D00501_NEW fields are read directly and added to them.
			double percRic = GestisciFormule.calcolaEspressione("D00401+D00601+D00701", calcolo.getPosizione()) + getDoubleValue("D00501_NEW1") + getDoubleValue("D00501_NEW2");
			double tot_mq = GestisciFormule.calcolaEspressione("D03201+D03202+D03203+D03204", calcolo.getPosizione())  * calcolo.getPonderazioneMesi();
			// Example: revenue 100000, percentage 20 and an area total of 50 give 100000 * 20 /
			// 100 / 50 = 400. A zero area total gives infinity or NaN and reaches the catch.
			valoreCalcolato = ricavi * percRic/100 /tot_mq;
			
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
		return "Ricavi per metro quadro locato";
	}		
}
