/*
 * Computes one index value during construction: the constructor runs a private formula chosen by
 * name through reflection, and that formula writes the result and the segno, coerente and
 * calcolabile flags into fields inherited from Indice. Both formulas divide a percentage share of
 * a revenue figure from CalcoliUtili by the sum of fields E002 to E011 times getPonderazioneMesi.
 * A zero divisor or a non-finite result falls back to value 0 with calcolabile and coerente set to
 * 1.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class RicMedApp extends Indice{
	
	/**
	 * Class.toString() returns "class " followed by the fully qualified name, so substring(6)
	 * keeps just the name for Class.forName. getDeclaredMethod finds the private no-argument
	 * formula, and an unmatched name fails with NoSuchMethodException before any field is set.
	 */
	public RicMedApp(Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		Class classe = Class.forName(this.getClass().toString().substring(6));
		Method metodo = classe.getDeclaredMethod(formulaCO);
		metodo.invoke(this);
	}
	
	private void formula1_740() throws Exception
	{	
		try
		{
			//calcolo divisore
			double e2 = getDoubleValue("E00201");
			double e3 = getDoubleValue("E00301");
			double e4 = getDoubleValue("E00401");
			double e5 = getDoubleValue("E00501");
			double e6 = getDoubleValue("E00601");
			double e7 = getDoubleValue("E00701");
			double e8 = getDoubleValue("E00801");
			double e9 = getDoubleValue("E00901");
			double e10 = getDoubleValue("E01001");
			double e11 = getDoubleValue("E01101");
			double pond = calcolo.getPonderazioneMesi();
			double sommaDen = (e2 + e3 + e4 + e5 + e6 + e7 + e8 + e9 + e10 + e11)*pond;
			// The weighting also enters the product, so a weighting of 0 reaches this check just
			// as zero counts do.
			if (sommaDen == 0)
				throw new ArithmeticException();
			
			//calcolo numeratore
			double ricaviVincita = (getDoubleValue("D01101") + getDoubleValue("D01201") + getDoubleValue("D01301") + getDoubleValue("D01401") 
							   + getDoubleValue("D01501") + getDoubleValue("D01601") + getDoubleValue("D01701") + getDoubleValue("D01801") 
							   + getDoubleValue("D01901") + getDoubleValue("D02001"))/100;
			double ric = CalcoliUtili.getRicavi(calcolo.getPosizione());
			// Example: D fields summing to 30 give 0.3, and with revenue 50000 and a divisor of 10
			// the result is 50000 * 0.3 / 10 = 1500.
			valoreCalcolato  = ric * ricaviVincita/sommaDen;
			
			// Double division never throws, so a NaN or infinite result is turned into an
			// ArithmeticException here to reach the same fallback as a zero divisor.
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
			//calcolo divisore
			double e2 = getDoubleValue("E00201");
			double e3 = getDoubleValue("E00301");
			double e4 = getDoubleValue("E00401");
			double e5 = getDoubleValue("E00501");
			double e6 = getDoubleValue("E00601");
			double e7 = getDoubleValue("E00701");
			double e8 = getDoubleValue("E00801");
			double e9 = getDoubleValue("E00901");
			double e10 = getDoubleValue("E01001");
			double e11 = getDoubleValue("E01101");
			double pond = calcolo.getPonderazioneMesi();
			double sommaDen = (e2 + e3 + e4 + e5 + e6 + e7 + e8 + e9 + e10 + e11)*pond;
			if (sommaDen == 0)
				throw new ArithmeticException();
			
			//calcolo numeratore
			double ricaviVincita = (getDoubleValue("D01301") + getDoubleValue("D01901") + getDoubleValue("D01901_NEW"))/100;
			// Revenue is getRicavi2007 plus getRicaviAggi minus getCvAggi instead of getRicavi.
			double ric = CalcoliUtili.getRicavi2007(calcolo.getPosizione()) + CalcoliUtili.getRicaviAggi(calcolo.getPosizione()) - CalcoliUtili.getCvAggi(calcolo.getPosizione());
			valoreCalcolato  = ric * ricaviVincita/sommaDen;
			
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
		return "Ricavo medio per apparecchio senza vincita in denaro";
	}

}
