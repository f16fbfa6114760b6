/*
 * Computes the resa of movable capital goods as a coherence index. The constructor reflectively
 * runs the formula named by formulaCO. That formula stores the ratio and sets the segno, coerente
 * and calcolabile flags in inherited fields.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class ResaBeniMob extends Indice {
	
	public ResaBeniMob(Calcolo calcolo,String formulaCO) throws Exception{
		
		super(calcolo);
		// invoca il metodo di calcolo indicato da formulaCO
		Class c=Class.forName(getClass().toString().substring(6));

		Method m;

			m=c.getDeclaredMethod(formulaCO);

			m.invoke(this);

	}
	
	 //PUNTATORE:  Resa dei beni strumentali mobili
	private void formula1() throws Exception{
		
		try {
			
			// Aggi count only net of their costs; for example ricavi 120000, aggi 5000 and aggi
			// costs 5000 give 120000, which over beni 40000 times a ponderazione of 1 is 3.
			double numeratore = CalcoliUtili.getRicavi(calcolo.getPosizione()) + 
					            (CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-CalcoliUtili.getCvAggi(calcolo.getPosizione()));
			
			// If the movable goods value or the months weighting is 0, the ratio becomes infinite
			// or NaN and the catch marks it non-calcolabile.
			double denominatore = CalcoliUtili.getBeniStrumentaliMobili(calcolo.getPosizione()) * calcolo.getPonderazioneMesi();
			
			valoreCalcolato = numeratore/denominatore;
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
				throw new ArithmeticException();
			
			if (valoreCalcolato < 0d) 
				segno = 1;
			
			if ((valoreCalcolato < min) || (valoreCalcolato > max))
				coerente = 1;
		}
		catch (ArithmeticException ae) {
			valoreCalcolato = 0;
			calcolabile = 1;
			coerente = 1;		
		}

	}
	
	@Override
	public String getDescrizione() {
		return "Resa dei beni strumentali mobili";
	}
	

}
