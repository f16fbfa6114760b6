/*
 * Labels the average fee per workstation index. Like its siblings, the constructor resolves
 * formulaCO by reflection to a method declared in this class and invokes it, and getDescrizione
 * supplies the label.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

/**
 * Compenso Medio per postazione lavoro.
 */
public class CompMedLav extends Indice {
	
	public CompMedLav (Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		Class classe = Class.forName(getClass().toString().substring(6));
		Method metodo;
		metodo= classe.getDeclaredMethod(formulaCO);
		metodo.invoke(this);
	}
		
	@Override
	public String getDescrizione(){
		return "Compenso Medio per postazione lavoro";
	}
}
