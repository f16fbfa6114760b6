/*
 * Computes the return on capital relative to value added. The constructor reflectively runs the
 * formula named by formulaCO. Both formulas subtract production and service costs, the net leasing
 * charge from getGodBeniTer, oneri and other negative components from revenues. They divide the
 * result by movable goods floored at zero and multiplied by the months weighting, then set the
 * inherited flags as the sibling indices do.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class ResaCapVal extends Indice {
	
	public ResaCapVal(Calcolo calcolo,String formulaCO) throws Exception{
		
		super(calcolo);
		// invoca il metodo di calcolo indicato da formulaCO
		Class c=Class.forName(getClass().toString().substring(6));

		Method m;

			m=c.getDeclaredMethod(formulaCO);

			m.invoke(this);

	}
	
	 //PUNTATORE: Resa dei capitali propri rispetto al valore aggiunto 
	private void formula1() throws Exception{
		try {
			// The production cost variation is floored at zero, so a negative variation never
			// raises the numerator.
			double cvProd = Math.max(CalcoliUtili.getCvProdDeltaArt93(calcolo.getPosizione()),0);
			double numeratore = CalcoliUtili.getRicavi(calcolo.getPosizione()) + (CalcoliUtili.getRicaviAggi(calcolo.getPosizione())-CalcoliUtili.getCvAggi(calcolo.getPosizione())) - cvProd - 
								CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione()) - CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione()) - getGodBeniTer(calcolo.getPosizione()) - CalcoliUtili.getOneriDiversi(calcolo.getPosizione()) - CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione());
			
			// A negative goods value becomes 0, so the ratio turns infinite or NaN and falls into
			// the catch instead of changing sign.
			double denominatore = Math.max(CalcoliUtili.getBeniStrumentaliMobili(calcolo.getPosizione()),0) * calcolo.getPonderazioneMesi();
			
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
	
	private void formula2() throws Exception{
		
		try {
			double cvProd = Math.max(CalcoliUtili.getCvProdDeltaArt93(calcolo.getPosizione()),0);
			// Unlike formula1, this uses getRicavi2007 with no aggi term, and getCeServiziEuroMax
			// in place of getSpeseAcquistiServizi.
			double numeratore = CalcoliUtili.getRicavi2007(calcolo.getPosizione())-cvProd - CalcoliUtili.getCeServiziEuroMax(calcolo.getPosizione()) - CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione()) - getGodBeniTer(calcolo.getPosizione()) - CalcoliUtili.getOneriDiversi(calcolo.getPosizione()) - CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione());
			double denominatore = Math.max(CalcoliUtili.getBeniStrumentaliMobili(calcolo.getPosizione()),0) * calcolo.getPonderazioneMesi();
			valoreCalcolato = numeratore / denominatore;
			
			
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
	
	public double getGodBeniTer(Hashtable posizione) throws Exception {
		double cosGod = 0;
		// The leasing charge is net of its financial-lease part and floored at zero; for example
		// 3000 - 1000 gives 2000, while 1000 - 3000 gives 0. The values are read from calcolo's
		// position.
		cosGod = Math.max(0,CalcoliUtili.getDoubleValue("COSTO_GOD_BENI_TER", calcolo.getPosizione())-CalcoliUtili.getDoubleValue("CONT_COSTO_GOD_BENI_TER_LOC_FIN", calcolo.getPosizione()));
		return cosGod;
	}
	
	@Override
	public String getDescrizione() {
		return "Resa del capitale rispetto al valore aggiunto";
	}

}
