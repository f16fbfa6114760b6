/*
 * Computes theoretical full-use days of base structures. A revenue-based figure is scaled by the
 * summed percentages in fields D00201, D00301 and D00401, then divided by a weighted sum over the
 * repeated form sections. The constructor uses reflection to invoke the private formula named by
 * formulaCO. formula1 pairs with getSomma and formula2 with getSomma_2; each sum adds per-section
 * products of paired fields and scales them by calcolo's month weighting. Results and flags land
 * in the inherited fields, as in the other indices.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

public class GiorTeo extends Indice {
	
	/**
	 * formulaCO selects a formula by its exact method name; an unknown name makes
	 * getDeclaredMethod throw NoSuchMethodException.
	 */
	public GiorTeo(Calcolo calcolo, String formulaCO) throws Exception {

		super(calcolo);

		//Invoca via reflection la formula indicata (substring(6) toglie il prefisso "class ")
		Class classe=Class.forName(this.getClass().toString().substring(6));

	    java.lang.reflect.Method metodo = classe.getDeclaredMethod(formulaCO);

	    metodo.invoke(this);

	}
    
    private void formula1() throws Exception {

    	try {
 
    		this.calcolo.getPonderazioneMesi();
    		
    		// The revenue terms are multiplied by the three percentages and divided by 100.
    		// Revenue terms totalling 100000 with percentages summing to 30 give 30000.
    		double numeratore = (CalcoliUtili.getRicaviArt85ab(this.calcolo.getPosizione())+max(CalcoliUtili.getAltriProventi(this.calcolo.getPosizione())-CalcoliUtili.getAltriProventi85F(this.calcolo.getPosizione()),0) + max(CalcoliUtili.getRimanenze(this.calcolo.getPosizione()),0) - max(CalcoliUtili.getEsistenze(this.calcolo.getPosizione()),0)) * ((this.getDoubleValue("D00201")+this.getDoubleValue("D00301")+this.getDoubleValue("D00401")))/100;

    		double denominatore = this.getSomma();
    		
    		// With getSomma returning 600, the index is 30000 / 600 = 50.
    		this.valoreCalcolato = numeratore/denominatore;



    		// With no repeated sections the denominator is 0, so the result is Infinity or NaN and
    		// takes the not-computable path.
    		if ( Double.isNaN( this.valoreCalcolato ) || Double.isInfinite( this.valoreCalcolato ) ) {

    			throw new ArithmeticException();

    		}

    		//Controllo segno
    		if ( this.valoreCalcolato < 0 ) this.segno = 1;

    		//Controllo coerenza
    		if ( (this.valoreCalcolato < min) || (this.valoreCalcolato > max) ) this.coerente = 1;


    	} catch (ArithmeticException ae) {

    		this.valoreCalcolato = 0;

    		this.calcolabile = 1;

    		this.coerente = 1;

    	}

    }
    
    private void formula2() throws Exception {

    	try {

    		this.calcolo.getPonderazioneMesi();
    		
    		// The numerator uses 2007 revenues plus commission revenues minus commission costs,
    		// times the same percentage sum over 100.
    		double numeratore = (CalcoliUtili.getRicavi2007(this.calcolo.getPosizione()) + CalcoliUtili.getRicaviAggi(this.calcolo.getPosizione())-CalcoliUtili.getCvAggi(this.calcolo.getPosizione()))*((this.getDoubleValue("D00201")+this.getDoubleValue("D00301")+this.getDoubleValue("D00401")))/100;

    		double denominatore = this.getSomma_2();
    		
    		this.valoreCalcolato = numeratore/denominatore;

    		if ( Double.isNaN( this.valoreCalcolato ) || Double.isInfinite( this.valoreCalcolato ) ) {

    			throw new ArithmeticException();

    		}

    		//Controllo segno
    		if ( this.valoreCalcolato < 0 ) this.segno = 1;

    		//Controllo coerenza
    		if ( (this.valoreCalcolato < min) || (this.valoreCalcolato > max) ) this.coerente = 1;

    	} catch (ArithmeticException ae) {

    		this.valoreCalcolato = 0;

    		this.calcolabile = 1;

    		// Unlike formula1, a non-computable result leaves coerente at 0.
    		this.coerente = 0;

    	}

    }
    
    /**
     * Loops over each repeated section, adding up the products of paired fields and multiplying
     * each section's total by the month weighting. Zero sections give 0.
     */
    protected double getSomma() throws Exception {
		
		double somma= 0;
		
		double sommaTmp= 0;
		
		double pond=this.calcolo.getPonderazioneMesi();
		
		int nNumeroQuadri = this.calcolo.getNumeroQuadriMultipli();
        
        for ( int i = 0; i < nNumeroQuadri; i++ ){
        
        	// Z00501 is taken out of B01701 before the B03301 product and multiplied by Z00601 on
        	// its own. That part of B01701 is therefore weighted by Z00601 instead of B03301.
        	sommaTmp= ((this.calcolo.getDoubleValueQuadroMultiplo("B01501",i) * this.calcolo.getDoubleValueQuadroMultiplo("B03101",i)+(this.calcolo.getDoubleValueQuadroMultiplo("B01701",i)-this.calcolo.getDoubleValueQuadroMultiplo("Z00501",i))*this.calcolo.getDoubleValueQuadroMultiplo("B03301",i)+ this.calcolo.getDoubleValueQuadroMultiplo("Z00501",i)* this.calcolo.getDoubleValueQuadroMultiplo("Z00601",i) + this.calcolo.getDoubleValueQuadroMultiplo("B01801",i)* this.calcolo.getDoubleValueQuadroMultiplo("B03401",i) +  this.calcolo.getDoubleValueQuadroMultiplo("B01901",i)* this.calcolo.getDoubleValueQuadroMultiplo("B03201",i))*pond);
        	
        	somma += sommaTmp;
       
        }
        
    	return somma;
    	
	}
    
    /**
     * Same loop for formula2 with a different set of fields. Here B01901 is taken out of B01801
     * and weighted by B03601 instead of B03501.
     */
    protected double getSomma_2() throws Exception {
		
		double somma= 0;
		
		double sommaTmp= 0;
		
		double pond=this.calcolo.getPonderazioneMesi();
		
		int nNumeroQuadri = this.calcolo.getNumeroQuadriMultipli();
        
        for ( int i = 0; i < nNumeroQuadri; i++ ){
        
        	sommaTmp= ((this.calcolo.getDoubleValueQuadroMultiplo("B01601",i) * this.calcolo.getDoubleValueQuadroMultiplo("B03301",i)+(this.calcolo.getDoubleValueQuadroMultiplo("B01801",i)-this.calcolo.getDoubleValueQuadroMultiplo("B01901",i))*this.calcolo.getDoubleValueQuadroMultiplo("B03501",i)+ this.calcolo.getDoubleValueQuadroMultiplo("B01901",i)* this.calcolo.getDoubleValueQuadroMultiplo("B03601",i) + this.calcolo.getDoubleValueQuadroMultiplo("B02001",i)* this.calcolo.getDoubleValueQuadroMultiplo("B03701",i) + this.calcolo.getDoubleValueQuadroMultiplo("B02101",i) * this.calcolo.getDoubleValueQuadroMultiplo("B03401",i))*pond);
        	
        	somma += sommaTmp;
        }
        
    	return somma;
    	
	}
    
    public String getDescrizione() {

    	return "Giornate teoriche di pieno utilizzo delle strutture di base";
    	
    }

}
