/*
 * Computes revenue-to-cost ratios for the coherence checks. The constructor picks one of the
 * private formula methods by name through reflection and runs it at once. That method writes its
 * result and flags into fields inherited from Indice. Each formula adds up annual costs from
 * CalcoliUtili lookups and raw position fields, then divides revenues by that sum. A negative
 * ratio sets segno, and a ratio outside min..max sets coerente; a NaN or infinite ratio resets the
 * value to 0 and sets calcolabile.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class Reddit extends Indice {
	
	public Reddit(Calcolo calcolo,String formulaCO) throws Exception{
		super(calcolo);

		// invoca il metodo di calcolo indicato da formulaCO
		Class c=Class.forName(getClass().toString().substring(6));

		// getClass().toString() yields "class " plus the qualified name, so substring(6) strips
		// that prefix and Class.forName returns the runtime class of this object.
		Method m;

			// getDeclaredMethod finds only no-argument methods declared in that exact class,
			// private ones included; an unknown name throws NoSuchMethodException out of the
			// constructor.
			m=c.getDeclaredMethod(formulaCO);

			// The formula runs after super(calcolo), so it sees calcolo, min and max as Indice's
			// constructor left them; exceptions escaping it arrive wrapped in
			// InvocationTargetException.
			m.invoke(this);

	}
	
	/** Componenti positivi che partecipano alla formazione del reddito
	 * Costi attinenti l'attività di impresa
	 */	
	private void formula8() throws Exception{

		try {
			// Only the cost variation term is floored at zero, so a negative variation cannot
			// shrink the denominator below the other four costs.
			double costiAnnui = Math.max(0d,CalcoliUtili.getCvProdDeltaArt93(calcolo.getPosizione())) + 
								CalcoliUtili.getSpeseAcquistiServizi(calcolo.getPosizione()) + 
								CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione()) + 
								CalcoliUtili.getCostoGodBeniTerLocazione(calcolo.getPosizione()) +
								CalcoliUtili.calcolaAbbattimentoF12(calcolo.getPosizione());
			double ricavi = CalcoliUtili.getRicavi(calcolo.getPosizione());
			// Double division never throws: ricavi 50000 over costiAnnui 0 gives Infinity, and 0
			// over 0 gives NaN; the check below turns both into an ArithmeticException for the
			// catch.
			valoreCalcolato = ricavi/costiAnnui;
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
				throw new ArithmeticException();
			if (valoreCalcolato < 0d) 
				segno = 1;
			// The bounds are inclusive, so a ratio exactly equal to min or max leaves coerente
			// untouched.
			if ((valoreCalcolato < min) || (valoreCalcolato > max))
				coerente = 1;
		}
		catch (ArithmeticException ae) {
			valoreCalcolato = 0;
			calcolabile = 1;
			coerente = 1;	
		}
	}
	
	private void formula7() throws Exception{

		try {
			double ricavi = CalcoliUtili.getRicavi2007(calcolo.getPosizione());

			
			double costr = this.getDoubleValue("D05301") + this.getDoubleValue("D06101") + 
						   CalcoliUtili.getEsistenzeUltraArt93(calcolo.getPosizione()) - 
						  (this.getDoubleValue("D05401") + this.getDoubleValue("D06201") + 
						   CalcoliUtili.getRimanenzeUltraArt93(calcolo.getPosizione()));
			
			// The D fields cancel those in costr, so costr plus this value reduces to F01201 +
			// F01401 - F01301 + F01501 + Art93 esistenze - rimanenze; for example 10 + 2 - 3 + 1
			// with no Art93 amounts gives 10.
			double CVPROD_POS_COSTR_ABB_EURO = new Double(getDoubleValue("F01201")-getDoubleValue("D06101")-getDoubleValue("D05301")+getDoubleValue("F01401")-(getDoubleValue("F01301")-getDoubleValue("D06201")-getDoubleValue("D05401"))+getDoubleValue("F01501"));
			
			/** Componenti positivi che partecipano alla formazione del reddito
			 * Costi attinenti l'attività di impresa *
			 */	
			double costiAnnui = max(CVPROD_POS_COSTR_ABB_EURO + costr + CalcoliUtili.getCeSpsDipEuro(calcolo.getPosizione()) +
			CalcoliUtili.getCeServiziEuroMax(calcolo.getPosizione()) +  CalcoliUtili.getCostoGodBeniTerLocazione(calcolo.getPosizione()) +
				  CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione()),0d);
			
			valoreCalcolato = ricavi/costiAnnui;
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
	
	
	private void formula9() throws Exception{
		
		try {
			double ricavi = CalcoliUtili.getRicavi2007(calcolo.getPosizione());

			double costr = this.getDoubleValue("D02801") + this.getDoubleValue("D05301") +
						   CalcoliUtili.getEsistenzeUltraArt93(calcolo.getPosizione()) - 
						 (this.getDoubleValue("D02901") + this.getDoubleValue("D05401") + 
						  CalcoliUtili.getRimanenzeUltraArt93(calcolo.getPosizione()));
			
			// The same cancellation as in formula7, here on D02801/D05301 and D02901/D05401,
			// leaves only the F fields and the Art93 esistenze minus rimanenze in the cost sum.
			double CVPROD_POS_COSTR_ABB_EURO = new Double(getDoubleValue("F01201")-getDoubleValue("D05301")-getDoubleValue("D02801")+getDoubleValue("F01401")-(getDoubleValue("F01301")-getDoubleValue("D05401")-getDoubleValue("D02901"))+getDoubleValue("F01501"));
			
			/** Componenti positivi che partecipano alla formazione del reddito
			 * Costi attinenti l'attività di impresa *
			 */	
			double costiAnnui = max(CVPROD_POS_COSTR_ABB_EURO + costr + CalcoliUtili.getCeSpsDipEuro(calcolo.getPosizione()) +
			CalcoliUtili.getCeServiziEuroMax(calcolo.getPosizione()) +  CalcoliUtili.getCostoGodBeniTerLocazione(calcolo.getPosizione()) +
				  CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione()),0d);
			
			valoreCalcolato = ricavi/costiAnnui;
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
	
	
	
	private void formula10() throws Exception {
		try {
			// No term is clamped here, so a negative cost variation lowers the denominator and can
			// bring it to zero or below.
			double costiAnnui = CalcoliUtili.getCvProdCondDeltaArt93(calcolo.getPosizione()) + 
								CalcoliUtili.getCeSpsDipEuroMax(calcolo.getPosizione()) + 
								CalcoliUtili.getCeServiziEuroMax(calcolo.getPosizione()) +
								CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione()) + 
								CalcoliUtili.getCostoGodBeniTerLocazione(calcolo.getPosizione()); 
								
			double ricavi = CalcoliUtili.getRicavi2007(calcolo.getPosizione());
			
			valoreCalcolato = ricavi/costiAnnui;
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
				throw new ArithmeticException();
			if (valoreCalcolato < 0d)
				segno = 1;
			if (valoreCalcolato < min || valoreCalcolato > max)
				coerente = 1;	
		}
		catch (ArithmeticException ae) {
			valoreCalcolato = 0;
			calcolabile = 1;
			coerente = 0;		
		}
		

	}

	@Override
	public String getDescrizione() {
		return "Redditivita'";
	}

}
