package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

/**
 * Coherence index "average occupancy rate": attendance times 100 over the bed capacity.
 */
public class TasMed extends Indice {
	// Classe che rappresenta l'indice di coerenza "Tasso medio di occupazione"
	
	public TasMed(Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		// substring(6) strips the "class " prefix from Class.toString().
		Class c = Class.forName(this.getClass().toString().substring(6));
		Method m = c.getDeclaredMethod(formulaCO, new Class[] { } );
		m.invoke(this);
	}

	private void formula1() throws Exception {
		// formula che utilizza il rapporto (totale_presenze * 100) / (B008 * B016)
		try { // inizio del blocco TRY
			// calcolo del valore
			double totPresenze = getPresenze_tg44u();
			// The capacity is the sum of per-unit products computed by getPostiLetto.
			double totPostiLetto = this.getPostiLetto(); 
			valoreCalcolato = (totPresenze * 100)/totPostiLetto;

			// [modalit(a) & soglia(s)]
			if (Double.isNaN( valoreCalcolato ) || Double.isInfinite( valoreCalcolato ))
				throw new ArithmeticException(); // errore aritmetico

			// [modalit(a) & soglia n.8]
			if ( valoreCalcolato < 0 ) segno = 1;

			// [modalit(a) & soglia n.16]
			if ( valoreCalcolato < min || valoreCalcolato > max )
				coerente = 1;
		}
		catch (ArithmeticException ae) { // <BLOCCO CATCH
			// ricomincio da capo: l'indice è incalcolabile ed incoerente
			valoreCalcolato = 0;
			calcolabile = 1;
			coerente = 1;
			// <FINE BLOCCO CATCH
		}	
	}
	
	protected double getPostiLetto() throws Exception {
		double sommaPonderata = 0;
		// This is a sum of per-frame products of B008 and B016: frames (10,300) and (5,200) give
		// 3000 + 1000 = 4000.
		for(int i = 0; i < calcolo.getNumeroQuadriMultipli(); i++) 
			sommaPonderata += calcolo.getDoubleValueQuadroMultiplo("B00801", i) * calcolo.getDoubleValueQuadroMultiplo("B01601", i);
		return sommaPonderata;
	}
	
	private void formula2() throws Exception {
		// formula che utilizza il rapporto (totale_presenze * 100) / somma(B008 * B016) sui quadri multipli
		try { // inizio del blocco TRY
			// calcolo del valore
			double totPresenze = getPresenze_ug44u();
			// With no frames the capacity is 0 and the ratio turns infinite or NaN, so the index
			// goes to the catch.
			double totPostiLetto = this.getPostiLetto(); 
			valoreCalcolato = (totPresenze * 100)/totPostiLetto;

			// [modalit(a) & soglia(s)]
			if (Double.isNaN( valoreCalcolato ) || Double.isInfinite( valoreCalcolato ))
				throw new ArithmeticException(); // errore aritmetico

			// [modalit(a) & soglia n.8]
			if ( valoreCalcolato < 0 ) segno = 1;

			// [modalit(a) & soglia n.16]
			if ( valoreCalcolato < min || valoreCalcolato > max )
				coerente = 1;
		}
		catch (ArithmeticException ae) { // <BLOCCO CATCH
			// ricomincio da capo: l'indice è incalcolabile ed incoerente
			valoreCalcolato = 0;
			calcolabile = 1;
			coerente = 1;
			// <FINE BLOCCO CATCH
		}	
	}
	
	/**
	 * Attendance is the sum of B007 over every multiple frame; zero frames give 0.
	 */
	protected double getPresenze_ug44u() throws Exception {
		double presenze = 0;
		double D38_39 = calcolo.getDoubleValue("D03801") + calcolo.getDoubleValue("D03901");
		for(int i = 0; i < calcolo.getNumeroQuadriMultipli(); i++) presenze += calcolo.getDoubleValueQuadroMultiplo("B00701", i);
		return presenze;
	}
	@Override
	public String getDescrizione() {
		return "Tasso medio di occupazione";		
	}

}
