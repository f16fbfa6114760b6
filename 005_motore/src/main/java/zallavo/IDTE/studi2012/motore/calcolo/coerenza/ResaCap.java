/*
 * Computes several capital-return ratios, chosen by name at construction through reflection like
 * the other indices. Every formula divides a revenue-based numerator by an asset or stock value
 * multiplied by calcolo.getPonderazioneMesi(). The result goes into the inherited valoreCalcolato,
 * then the segno and coerente flags are set. A NaN or infinite result is forced through an
 * ArithmeticException into the catch, which zeroes the value and sets calcolabile and coerente.
 * getDescrizione switches its label on the study code.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;

public class ResaCap extends Indice {
	
	public ResaCap(Calcolo calcolo,String formulaCO) throws Exception{
		
		super(calcolo);
		// invoca il metodo di calcolo indicato da formulaCO
		Class c=Class.forName(getClass().toString().substring(6));

		Method m;

			m=c.getDeclaredMethod(formulaCO);
			
			m.invoke(this);

	}
	
	//PUNTATORE: Resa dei capitali propri rispetto al valore aggiunto lordo
	private void formula4() throws Exception{
		
		try {
			// Only tipoReddito 2 (compensi over valBeniStrumMobG) and 1 (ricavi over
			// beniStrumentaliMobili) assign a value; for any other type, valoreCalcolato keeps its
			// prior value and still goes through the checks below.
			if ( calcolo.getTipoReddito() == 2)
				valoreCalcolato = CalcoliUtili.getCompensiDichiaratiG(calcolo.getPosizione())/(CalcoliUtili.getValBeniStrumMobG(calcolo.getPosizione())* calcolo.getPonderazioneMesi());
			else if (calcolo.getTipoReddito() == 1)
				valoreCalcolato = CalcoliUtili.getRicavi(calcolo.getPosizione())/(CalcoliUtili.getBeniStrumentaliMobili(calcolo.getPosizione()) * calcolo.getPonderazioneMesi());
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
				throw new ArithmeticException();
			
			if (valoreCalcolato < 0d)
				segno = 1;
			
			if ((valoreCalcolato < min) || (valoreCalcolato> max))
				coerente = 1;
		
		}
		catch (ArithmeticException ae) {
			valoreCalcolato = 0;
			calcolabile = 1;
			coerente = 1;		
		}
	
	}
	
	private void formula5() throws Exception{
		try {
			// Revenues over stock times the months weighting; a zero stock yields Infinity or NaN
			// and so the fallback.
			valoreCalcolato = CalcoliUtili.getRicavi(calcolo.getPosizione())/(CalcoliUtili.getStock(calcolo.getPosizione())*calcolo.getPonderazioneMesi());
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
				throw new ArithmeticException();
			
			if (valoreCalcolato < 0d)
				segno = 1;
			
			if ((valoreCalcolato < min) || (valoreCalcolato> max))
				coerente = 1;
		}
		catch (ArithmeticException ae) {
			valoreCalcolato = 0;
			calcolabile = 1;
			coerente = 1;		
		}	
	}
	
	//PUNTATORE: Resa dei capitali propri rispetto al valore aggiunto condizionato
	private void formula6() throws Exception{
		
		try {
			// The numerator subtracts getCvProdCond from revenues, so costs above revenues give a
			// negative ratio and set segno.
			valoreCalcolato = (CalcoliUtili.getRicavi(calcolo.getPosizione())-CalcoliUtili.getCvProdCond(calcolo.getPosizione()))/(CalcoliUtili.getStock(calcolo.getPosizione())*calcolo.getPonderazioneMesi());
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
				throw new ArithmeticException();
			
			if (valoreCalcolato < 0d)
				segno = 1;
			
			if ((valoreCalcolato < min) || (valoreCalcolato> max))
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
			
			// The same ratio as the tipoReddito 2 branch of formula4, applied without checking the
			// income type.
			valoreCalcolato = CalcoliUtili.getCompensiDichiaratiG(calcolo.getPosizione())/(CalcoliUtili.getValBeniStrumMobG(calcolo.getPosizione())*calcolo.getPonderazioneMesi());
			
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
	
	private void formula8() throws Exception{
			
		try {
			
			// The goods value goes through the inherited max helper with 1 before the weighting is
			// applied, unlike formula9, which divides by the raw value.
			valoreCalcolato = (CalcoliUtili.getRicavi(calcolo.getPosizione())-CalcoliUtili.getCvProdCond(calcolo.getPosizione()))/(max(CalcoliUtili.getBeniStrumentaliMobili(calcolo.getPosizione()),1)*calcolo.getPonderazioneMesi());
			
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
			
			// The same ratio as the tipoReddito 1 branch of formula4, applied regardless of income
			// type.
			valoreCalcolato =  CalcoliUtili.getRicavi(calcolo.getPosizione())/(CalcoliUtili.getBeniStrumentaliMobili(calcolo.getPosizione()) * calcolo.getPonderazioneMesi());

			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
				throw new ArithmeticException();
			
			if (valoreCalcolato < 0d)
				segno = 1;
			
			if ((valoreCalcolato < min) || (valoreCalcolato> max))
				coerente = 1;
			
		}
		catch (ArithmeticException ae) {
			valoreCalcolato = 0;
			calcolabile = 1;
			coerente = 1;		
		}
	
	}
	
	private void formula11() throws Exception{
		
		try {
			
			double ricavi = CalcoliUtili.getRicavi2007(calcolo.getPosizione());
			double aggi = CalcoliUtili.getRicaviAggi(calcolo.getPosizione()) - CalcoliUtili.getCvAggi(calcolo.getPosizione());
			double cvProd = CalcoliUtili.getCvProdCondDeltaArt93(calcolo.getPosizione());
			// Flooring at zero means a negative goods value, say -500, becomes 0; a non-zero
			// numerator then gives Infinity and the index is marked non-calcolabile instead of
			// yielding a negative ratio.
			double valBeni = Math.max(0d,CalcoliUtili.getBeniStrumentaliMobili(calcolo.getPosizione()));
			
			double numeratore = ricavi+aggi-cvProd;
			double denominatore= valBeni * calcolo.getPonderazioneMesi();
			valoreCalcolato = numeratore/denominatore; 
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
				throw new ArithmeticException();
			
			if (valoreCalcolato < 0d)
				segno = 1;
			
			if ((valoreCalcolato < min) || (valoreCalcolato> max))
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

			double ricavi = CalcoliUtili.getRicavi2007(calcolo.getPosizione());
			double aggi = CalcoliUtili.getRicaviAggi(calcolo.getPosizione()) - CalcoliUtili.getCvAggi(calcolo.getPosizione());
			double cvProd = CalcoliUtili.getCvProdCondDeltaArt93(calcolo.getPosizione());
			double spsServizi = CalcoliUtili.getCeServiziEuroMax(calcolo.getPosizione());
			double altriCosti = CalcoliUtili.getAltriCostiServizi(calcolo.getPosizione());
			double oneri = CalcoliUtili.getOneriDiversi(calcolo.getPosizione());
			double altreCompNeg = CalcoliUtili.getComponentiNegativeNettoUtili(calcolo.getPosizione());
			double valBeni = Math.max(0d,CalcoliUtili.getBeniStrumentaliMobili(calcolo.getPosizione()));
			
			// A value-added numerator: formula11's numerator further reduced by services, other
			// service costs, oneri diversi and other negative components; for example 100 + 10 -
			// 30 - 20 - 5 - 3 - 2 = 50.
			double numeratore = ricavi+aggi-cvProd-spsServizi-altriCosti-oneri-altreCompNeg;
			
			double denominatore= valBeni * calcolo.getPonderazioneMesi();
			valoreCalcolato = numeratore/denominatore; 
			
			if (Double.isNaN(valoreCalcolato) || Double.isInfinite(valoreCalcolato) )
				throw new ArithmeticException();
			
			if (valoreCalcolato < 0d)
				segno = 1;
			
			if ((valoreCalcolato < min) || (valoreCalcolato> max))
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
		String descr = "Resa del capitale rispetto al valore aggiunto lordo";
		// The comparison calls equalsIgnoreCase on the study code, so it needs a non-null code;
		// "ug79u" matches too.
		if (calcolo.getCodiceStudio().equalsIgnoreCase("UG79U")) {
			descr = "Resa del capitale";
		}
		return descr;
	}

}
