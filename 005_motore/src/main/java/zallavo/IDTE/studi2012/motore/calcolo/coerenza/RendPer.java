/*
 * Coherence index labelled "Margine Operativo Lordo orario", using the same reflective dispatch:
 * formulaCO must name a no-argument method declared in this class, or construction throws.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

public class RendPer extends Indice {
	
	public RendPer(Calcolo calcolo,String formulaCO) throws Exception{
		super(calcolo);
		// invoca il metodo di calcolo indicato da formulaCO
		Class c=Class.forName(getClass().toString().substring(6));

		Method m;

			m=c.getDeclaredMethod(formulaCO);

			m.invoke(this);

	}

	@Override
	public String getDescrizione() {
		return "Margine Operativo Lordo orario";
	}
	
}
