/*
 * Computes a stock-duration coherence index: an average stock figure divided by a cost or revenue
 * figure, times 365, then checked against the inherited min and max bounds. The constructor fills
 * the per-study threshold table and then uses reflection to run the one private formula whose name
 * the caller passes, so each instance evaluates a single formula. The outcome is left in the
 * inherited fields valoreCalcolato, segno, calcolabile and coerente. Formulas 5, 7, 8 and 10 also
 * compute a secondary stock-to-revenue ratio valoreRF for study codes found in the table. For
 * those codes an above-max value is flagged only when that ratio exceeds the code's threshold. The
 * public getters expose the ratio, the threshold and the ratio's computability flag.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Hashtable;

public class DuScorte extends Indice {
	
	/**
	 * Maps each study code to its RF threshold as a Double. Whether a code is present decides
	 * whether formulas 5, 7, 8 and 10 take the RF branch, and whether formulas 6 and 9 apply their
	 * above-max test at all.
	 */
	private Hashtable tabellaControlloExtra = new Hashtable();
	/**
	 * Stock-to-revenue ratio set by impostaValoreESogliaRF. It stays 0 unless an RF branch runs,
	 * and it is reset to 0 when it comes out NaN or infinite.
	 */
	private double valoreRF;
	/**
	 * Threshold read from the table for the current study code; it stays 0 until an RF branch
	 * looks it up.
	 */
	private double sogliaRF;
	/**
	 * 0 when valoreRF is finite and 1 when it was NaN or infinite. It keeps the int default 0 if
	 * no RF branch ran.
	 */
	private int valoreRFcalcolabile;
	
	/**
	 * calcolo supplies the position and the study code that every formula reads. formulaCO must be
	 * the exact name of a no-argument method declared in this class; otherwise getDeclaredMethod
	 * throws NoSuchMethodException out of the constructor.
	 */
	public DuScorte(Calcolo calcolo, String formulaCO) throws Exception {
		
		super(calcolo);
		
		// The table must be filled before the formula runs, because several formulas read it.
		caricaTabellaControlloExtra();

		//Invoca via reflection la formula indicata (substring(6) toglie il prefisso "class ")
		Class classe=Class.forName(this.getClass().toString().substring(6));

	    java.lang.reflect.Method metodo = classe.getDeclaredMethod(formulaCO);

	    // Private formulas can be invoked here because the call is made from inside this same
	    // class. An exception a formula does not catch, such as the missing-threshold Exception,
	    // reaches the caller wrapped in InvocationTargetException.
	    metodo.invoke(this);

	}
	
	/**
	 * Builds a new Hashtable holding the fixed code-to-threshold entries. It is called by the
	 * constructor and again by impostaValoreESogliaRF, and each call replaces the previous map.
	 */
	private void caricaTabellaControlloExtra(){
		
		tabellaControlloExtra=new Hashtable();
				
		//Soglie RF per codice studio
		tabellaControlloExtra.put(new String("UD20U"),new Double(0.12));
		
		tabellaControlloExtra.put(new String("UD21U"),new Double(0.10));
		
		tabellaControlloExtra.put(new String("UD24U"),new Double(0.10));
		
		tabellaControlloExtra.put(new String("UD27U"),new Double(0.10));
		
		tabellaControlloExtra.put(new String("UD05U"),new Double(0.13));
		
		tabellaControlloExtra.put(new String("UD11U"),new Double(0.12));
		
		tabellaControlloExtra.put(new String("UD17U"),new Double(0.12));
		
		tabellaControlloExtra.put(new String("UD25U"),new Double(0.1));
		
		tabellaControlloExtra.put(new String("UD29U"),new Double(0.1));
		
		tabellaControlloExtra.put(new String("UD30U"),new Double(0.14));
		
		tabellaControlloExtra.put(new String("UD36U"),new Double(0.14));
		
		tabellaControlloExtra.put(new String("UD37U"),new Double(0.14));
		
		tabellaControlloExtra.put(new String("UD40U"),new Double(0.12));
		
		tabellaControlloExtra.put(new String("UD41U"),new Double(0.12));
		
		tabellaControlloExtra.put(new String("UD42U"),new Double(0.1));
		
		tabellaControlloExtra.put(new String("UD43U"),new Double(0.13));
		
		tabellaControlloExtra.put(new String("UD46U"),new Double(0.1));
		
		tabellaControlloExtra.put(new String("UD49U"),new Double(0.16));
		
		tabellaControlloExtra.put(new String("VD04B"),new Double(0.14));
		
		tabellaControlloExtra.put(new String("VD09A"),new Double(0.14));
		
		tabellaControlloExtra.put(new String("VD09B"),new Double(0.10));
		
		tabellaControlloExtra.put(new String("VD16U"),new Double(0.12));
		
		tabellaControlloExtra.put(new String("VD19U"),new Double(0.16));
		
		tabellaControlloExtra.put(new String("VD20U"),new Double(0.16));
		
		tabellaControlloExtra.put(new String("VD21U"),new Double(0.10));
		
		tabellaControlloExtra.put(new String("VD24U"),new Double(0.16));
		
		tabellaControlloExtra.put(new String("VD26U"),new Double(0.12));
		
		tabellaControlloExtra.put(new String("VD27U"),new Double(0.16));
		
		tabellaControlloExtra.put(new String("VD06U"),new Double(0.11));
		
		tabellaControlloExtra.put(new String("VD07B"),new Double(0.16));
		
		tabellaControlloExtra.put(new String("VD08U"),new Double(0.16));
		
		tabellaControlloExtra.put(new String("VD10U"),new Double(0.16));
		
		tabellaControlloExtra.put(new String("VD13U"),new Double(0.13));
		
		tabellaControlloExtra.put(new String("VD14U"),new Double(0.16));
		
		tabellaControlloExtra.put(new String("VD18U"),new Double(0.14));
		
		tabellaControlloExtra.put(new String("VD34U"),new Double(0.14));
		
		tabellaControlloExtra.put(new String("VD28U"),new Double(0.16));
		
		tabellaControlloExtra.put(new String("VD32U"),new Double(0.16));
		
		tabellaControlloExtra.put(new String("VD33U"),new Double(0.16));
		
		tabellaControlloExtra.put(new String("VD35U"),new Double(0.16));
		
		tabellaControlloExtra.put(new String("VD47U"),new Double(0.14));
		
	}

	/**
	 * Stock duration in days, computed as gm over cv times 365. For example, gm 10000 and cv 73000
	 * give 50.
	 */
	private void formula1() throws Exception {

    	try {
    		
    		double gm = CalcoliUtili.getGm(this.calcolo.getPosizione());
    		double cv = CalcoliUtili.getCv(this.calcolo.getPosizione());	

    		this.valoreCalcolato= (gm/cv)*365;
    		
    		// Double division by zero does not throw; it yields Infinity, or NaN for 0/0. The
    		// explicit throw sends those results into the not-computable branch.
    		if ( Double.isNaN( this.valoreCalcolato ) || Double.isInfinite( this.valoreCalcolato ) ) {

    			throw new ArithmeticException();

    		}

    		// A negative result sets segno to 1, and the range check below still runs.
    		if ( this.valoreCalcolato < 0 ) this.segno = 1;

    		// coerente becomes 1 when the value lies outside min..max; values equal to a bound
    		// pass.
    		if ( (this.valoreCalcolato < min) || (this.valoreCalcolato > max) ) {

    			this.coerente = 1;

    		}

    	} catch (ArithmeticException ae) {

    		// A non-computable result is stored as 0 with calcolabile set to 1, and here it is
    		// also marked coerente 1.
    		this.valoreCalcolato = 0;

    		this.calcolabile = 1;
    		
    		this.coerente = 1;

    	}

    }
	
	/**
	 * Same scheme as formula1, but divides by revenues from getRicavi instead of cv.
	 */
	private void formula2() throws Exception {

    	try {
    		
    		double gm = CalcoliUtili.getGm(this.calcolo.getPosizione());
    		double ricavi = CalcoliUtili.getRicavi(this.calcolo.getPosizione());	

    		this.valoreCalcolato= (gm/ricavi)*365;
    		
    		if ( Double.isNaN( this.valoreCalcolato ) || Double.isInfinite( this.valoreCalcolato ) ) {

    			throw new ArithmeticException();

    		}

    		if ( this.valoreCalcolato < 0 ) this.segno = 1;

    		if ( (this.valoreCalcolato < min) || (this.valoreCalcolato > max) ) {

    			this.coerente = 1;

    		}

    	} catch (ArithmeticException ae) {

    		this.valoreCalcolato = 0;

    		this.calcolabile = 1;
    		
    		this.coerente = 1;

    	}

    }
	/**
	 * Same scheme as formula1, with getCvProdCond as the divisor.
	 */
	private void formula3() throws Exception {

    	try {
    		
    		double gm = CalcoliUtili.getGm(this.calcolo.getPosizione());
    		double cv = CalcoliUtili.getCvProdCond(this.calcolo.getPosizione());	

    		this.valoreCalcolato= (gm/cv)*365;
    		
    		if ( Double.isNaN( this.valoreCalcolato ) || Double.isInfinite( this.valoreCalcolato ) ) {

    			throw new ArithmeticException();

    		}

    		if ( this.valoreCalcolato < 0 ) this.segno = 1;

    		if ( (this.valoreCalcolato < min) || (this.valoreCalcolato > max) ) {

    			this.coerente = 1;

    		}

    	} catch (ArithmeticException ae) {

    		this.valoreCalcolato = 0;

    		this.calcolabile = 1;
    		
    		this.coerente = 1;

    	}

    }
	/**
	 * Same scheme as formula1, with getCvProd as the divisor.
	 */
	private void formula4() throws Exception {

    	try {
    		
    		double gm = CalcoliUtili.getGm(this.calcolo.getPosizione());
    		double cv = CalcoliUtili.getCvProd(this.calcolo.getPosizione());	

    		this.valoreCalcolato= (gm/cv)*365;
    		
    		if ( Double.isNaN( this.valoreCalcolato ) || Double.isInfinite( this.valoreCalcolato ) ) {

    			throw new ArithmeticException();

    		}

    		if ( this.valoreCalcolato < 0 ) this.segno = 1;

    		if ( (this.valoreCalcolato < min) || (this.valoreCalcolato > max) ) {

    			this.coerente = 1;

    		}

    	} catch (ArithmeticException ae) {

    		this.valoreCalcolato = 0;

    		this.calcolabile = 1;
    		
    		this.coerente = 1;

    	}

    }

	/**
	 * Adds the mean of opening and closing stock to gm before taking the ratio. For study codes in
	 * the table, the above-max flag also depends on the RF ratio.
	 */
	private void formula5() throws Exception {

    	try {
    		
    		double cv=CalcoliUtili.getCvProdDeltaArt93(this.calcolo.getPosizione());
    		
    		double gm=CalcoliUtili.getGm(this.calcolo.getPosizione());
    		
    		double esistenze=CalcoliUtili.getEsistenzeUltraArt93(this.calcolo.getPosizione());
    		
    		double rimanenze= CalcoliUtili.getRimanenzeUltraArt93(this.calcolo.getPosizione());
    		
    		// With gm 8000, esistenze 3000 and rimanenze 1000, gm becomes 8000 + 2000 = 10000;
    		// with cv 73000 the result is 50.
    		gm= gm + ((esistenze + rimanenze)/2);

    		this.valoreCalcolato= (gm/cv)*365;
    		
    		if ( Double.isNaN( this.valoreCalcolato ) || Double.isInfinite( this.valoreCalcolato ) ) {

    			throw new ArithmeticException();

    		}

    		if ( this.valoreCalcolato < 0 ) this.segno = 1;

    		// Codes missing from the table get the plain min..max check, while listed codes go
    		// through the RF branch.
    		if(this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())==null){

    			if ( (this.valoreCalcolato < min) || ((this.valoreCalcolato > max) && (this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())==null))  ) {

        			this.coerente = 1;

        		}

    		}else{
    			
    			// Must run before the comparison, because the comparison reads valoreRF and
    			// sogliaRF.
    			this.impostaValoreESogliaRF();
    			
    			// A value below min is flagged either way, but a value above max is flagged only
    			// when valoreRF exceeds the threshold. For UD20U, whose threshold is 0.12, a ratio
    			// of 0.10 leaves an above-max value unflagged. A NaN valoreRF compares false here.
    			if ( ((this.valoreCalcolato < min) )||(  ( (this.valoreCalcolato > max) )  && ( (this.valoreRF>this.sogliaRF) )) ) {

        			this.coerente = 1;

        		}

        		// Runs after the comparison because it turns a NaN or infinite valoreRF into 0.
        		// Calling it first would make an infinite ratio stop flagging.
        		this.impostaFlagCalcolabilitaValoreRF();
    			
    		}

    	} catch (ArithmeticException ae) {
    		
    		// Even when the main index cannot be computed, listed codes still get valoreRF,
    		// sogliaRF and the RF flag filled in, so the getters can report them.
    		if(this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())!=null){
    			
    			this.impostaValoreESogliaRF();
        		
        		this.impostaFlagCalcolabilitaValoreRF();
    			
    		}

    		this.valoreCalcolato = 0;

    		this.calcolabile = 1;
    		
    		this.coerente = 1;

    	}

    }
	
	/**
	 * Same computation as formula5, written as gm*365/cv. The difference is the not-computable
	 * case, where coerente is set to 0 instead of 1.
	 */
	private void formula8() throws Exception {

    	try {
    		
    		double cv=CalcoliUtili.getCvProdDeltaArt93(this.calcolo.getPosizione());
    		
    		double gm=CalcoliUtili.getGm(this.calcolo.getPosizione());
    		
    		double esistenze=CalcoliUtili.getEsistenzeUltraArt93(this.calcolo.getPosizione());
    		
    		double rimanenze= CalcoliUtili.getRimanenzeUltraArt93(this.calcolo.getPosizione());
    		
    		gm= gm + ((esistenze + rimanenze)/2);

    		this.valoreCalcolato= (gm*365)/cv;
    		
    		if ( Double.isNaN( this.valoreCalcolato ) || Double.isInfinite( this.valoreCalcolato ) ) {

    			throw new ArithmeticException();

    		}

    		if ( this.valoreCalcolato < 0 ) this.segno = 1;

    		if(this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())==null){

    			if ( (this.valoreCalcolato < min) || ( (this.valoreCalcolato > max) && (this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())==null) )   ) {

        			this.coerente = 1;

        		}

    		}else{
    			
    			this.impostaValoreESogliaRF();
    			
    			if ( ((this.valoreCalcolato < min) )||(  ( (this.valoreCalcolato > max) )  && ( (this.valoreRF>this.sogliaRF) )) ) {

        			this.coerente = 1;

        		}

        		this.impostaFlagCalcolabilitaValoreRF();
    			
    		}

    	} catch (ArithmeticException ae) {
    		
    		if(this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())!=null){
    			
    			this.impostaValoreESogliaRF();
        		
        		this.impostaFlagCalcolabilitaValoreRF();
    			
    		}

    		this.valoreCalcolato = 0;

    		this.calcolabile = 1;
    		
    		this.coerente = 0;

    	}

    }
	
	/**
	 * Like formula5, but subtracts field D05401 from cv and has no RF branch. For codes in the
	 * table the above-max part is false, so only a value below min is flagged.
	 */
	private void formula6() throws Exception {

    	try {
    		
    		double cv=CalcoliUtili.getCvProdDeltaArt93(this.calcolo.getPosizione())-this.getDoubleValue("D05401");
    		
    		double gm=CalcoliUtili.getGm(this.calcolo.getPosizione());
    		
    		double esistenze=CalcoliUtili.getEsistenzeUltraArt93(this.calcolo.getPosizione());
    		
    		double rimanenze= CalcoliUtili.getRimanenzeUltraArt93(this.calcolo.getPosizione());
    		
    		gm= gm + ((esistenze + rimanenze)/2);

    		this.valoreCalcolato= (gm/cv)*365;
    		
    		if ( Double.isNaN( this.valoreCalcolato ) || Double.isInfinite( this.valoreCalcolato ) ) {

    			throw new ArithmeticException();

    		}

    		if ( this.valoreCalcolato < 0 ) this.segno = 1;

    		if ( (this.valoreCalcolato < min) || ( (this.valoreCalcolato > max) && (this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())==null) ) ) {

    			this.coerente = 1;

    		}

    	} catch (ArithmeticException ae) {

    		this.valoreCalcolato = 0;

    		this.calcolabile = 1;
    		
    		this.coerente = 1;

    	}

    }
	
	/**
	 * Like formula5, except that for codes absent from the table an above-max value is flagged
	 * only when app1 exceeds the fixed 0.12.
	 */
	private void formula7() throws Exception {

    	try {
    		
    		double rim=((CalcoliUtili.getRimanenzeNonUltra(this.calcolo.getPosizione()))+(CalcoliUtili.getRimanenzeUltraArt93(this.calcolo.getPosizione())));
    		
    		double ricavi= CalcoliUtili.getRicaviArt85ab(this.calcolo.getPosizione());
    		
    		// app1 is the same ratio impostaValoreESogliaRF computes. With zero ricavi it becomes
    		// Infinity, which passes the 0.12 test, or NaN, which fails it.
    		double app1=rim/ricavi;
    		
    		double cv=CalcoliUtili.getCvProdDeltaArt93(this.calcolo.getPosizione());
    		
    		double gm=CalcoliUtili.getGm(this.calcolo.getPosizione());
    		
    		double esistenze=CalcoliUtili.getEsistenzeUltraArt93(this.calcolo.getPosizione());
    		
    		double rimanenze= CalcoliUtili.getRimanenzeUltraArt93(this.calcolo.getPosizione());
    		
    		gm= gm + ((esistenze + rimanenze)/2);

    		this.valoreCalcolato= (gm/cv)*365;
    		
    		if ( Double.isNaN( this.valoreCalcolato ) || Double.isInfinite( this.valoreCalcolato ) ) {

    			throw new ArithmeticException();

    		}

    		if ( this.valoreCalcolato < 0 ) this.segno = 1;

    		if(this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())==null){

    			if ( (this.valoreCalcolato < min) || ( (this.valoreCalcolato > max) && (app1>0.12) && (this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())==null) ) ) {

        			this.coerente = 1;

        		}

    		}else{
    			
    			this.impostaValoreESogliaRF();
    			
    			if ( ((this.valoreCalcolato < min) )||(  ( (this.valoreCalcolato > max) )  && ( (this.valoreRF>this.sogliaRF) )) ) {

        			this.coerente = 1;

        		}

        		this.impostaFlagCalcolabilitaValoreRF();
    			
    		}

    	} catch (ArithmeticException ae) {
    		
    		if(this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())!=null){
    			
    			this.impostaValoreESogliaRF();
        		
        		this.impostaFlagCalcolabilitaValoreRF();
    			
    		}

    		this.valoreCalcolato = 0;

    		this.calcolabile = 1;
    		
    		this.coerente = 1;

    	}

    }
	
	/**
	 * Like formula6, but subtracts D05101, read through calcolo; a non-computable result sets
	 * coerente to 0.
	 */
	private void formula9() throws Exception {

    	try {
    		
    		double cv=CalcoliUtili.getCvProdDeltaArt93(this.calcolo.getPosizione())-this.calcolo.getDoubleValue("D05101");
    		
    		double gm=CalcoliUtili.getGm(this.calcolo.getPosizione());
    		
    		double esistenze=CalcoliUtili.getEsistenzeUltraArt93(this.calcolo.getPosizione());
    		
    		double rimanenze= CalcoliUtili.getRimanenzeUltraArt93(this.calcolo.getPosizione());
    		
    		gm= gm + ((esistenze + rimanenze)/2);

    		this.valoreCalcolato= (gm/cv)*365;
    		
    		if ( Double.isNaN( this.valoreCalcolato ) || Double.isInfinite( this.valoreCalcolato ) ) {

    			throw new ArithmeticException();

    		}

    		if ( this.valoreCalcolato < 0 ) this.segno = 1;

    		if ( (this.valoreCalcolato < min) || ( (this.valoreCalcolato > max) && (this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())==null) )   ) {

    			this.coerente = 1;

    		}

    	} catch (ArithmeticException ae) {

    		this.valoreCalcolato = 0;

    		this.calcolabile = 1;
    		
    		this.coerente = 0;

    	}

    }
	
	/**
	 * Same as formula8, except that in the RF branch a NaN or infinite valoreRF also counts as
	 * exceeding the threshold.
	 */
	private void formula10() throws Exception {

    	try {
    		
    		double cv=CalcoliUtili.getCvProdDeltaArt93(this.calcolo.getPosizione());
    		
    		double gm=CalcoliUtili.getGm(this.calcolo.getPosizione());
    		
    		double esistenze=CalcoliUtili.getEsistenzeUltraArt93(this.calcolo.getPosizione());
    		
    		double rimanenze= CalcoliUtili.getRimanenzeUltraArt93(this.calcolo.getPosizione());
    		

    		gm= gm + ((esistenze + rimanenze)/2);

    		this.valoreCalcolato= (gm*365)/cv;
    		
    		if ( Double.isNaN( this.valoreCalcolato ) || Double.isInfinite( this.valoreCalcolato ) ) {

    			throw new ArithmeticException();

    		}

    		if ( this.valoreCalcolato < 0 ) this.segno = 1;

    		if(this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())==null){

    			if ( (this.valoreCalcolato < min) || ( (this.valoreCalcolato > max) && (this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())==null) )   ) {

        			this.coerente = 1;

        		}

    		}else{
    			
    			this.impostaValoreESogliaRF();
    			
    			// The explicit NaN and infinity tests are needed because NaN > threshold is false.
    			// They must run before impostaFlagCalcolabilitaValoreRF sets such a value to 0.
    			if ( ((this.valoreCalcolato < min) )||(  ( (this.valoreCalcolato > max) )  && ( (this.valoreRF>this.sogliaRF)||(Double.isNaN(this.valoreRF))||(Double.isInfinite(this.valoreRF)) )) ) {

        			this.coerente = 1;

        		}

        		this.impostaFlagCalcolabilitaValoreRF();
    			
    		}

    	} catch (ArithmeticException ae) {
    		
    		if(this.tabellaControlloExtra.get(this.calcolo.getCodiceStudio())!=null){
    			
    			this.impostaValoreESogliaRF();
        		
        		this.impostaFlagCalcolabilitaValoreRF();
    			
    		}

    		this.valoreCalcolato = 0;

    		this.calcolabile = 1;
    		
    		this.coerente = 0;

    	}

    }


    public String getDescrizione() {

    	return "Durata delle scorte";

    }
    
    /**
     * Reads 0 both when no RF branch ran and when the ratio was reset; isRFCalcolabile returns 1
     * only in the second case.
     */
    public String getValoreRF(){
    	
    	//Ok trasformare in stringa, sono 2 decimali
    	return MetodiUtili.trasformaComeDaSpecifica(11,this.valoreRF,2);
    	
    }
    
    /**
     * Formats the threshold the same way; it reads 0 unless an RF branch looked it up.
     */
    public String getSogliaRF(){
    	
    	//Ok trasformare in stringa, sono 2 decimali
    	return MetodiUtili.trasformaComeDaSpecifica(11,this.sogliaRF,2);
    	
    }
    
    /**
     * Returns 1 when valoreRF was NaN or infinite, and 0 otherwise, including when no RF branch
     * ran.
     */
    public int isRFCalcolabile(){
    	
    	return this.valoreRFcalcolabile;
    	
    }
    
    /**
     * Sets valoreRF to the sum of non-ultra and ultra closing stock over art. 85ab revenues, so
     * 1500 + 500 over 20000 gives 0.10. It then loads sogliaRF for the current study code.
     */
    private void impostaValoreESogliaRF() throws Exception{
    	
    	double rim=((CalcoliUtili.getRimanenzeNonUltra(this.calcolo.getPosizione()))+(CalcoliUtili.getRimanenzeUltraArt93(this.calcolo.getPosizione())));
		
		double ricavi= CalcoliUtili.getRicaviArt85ab(this.calcolo.getPosizione());
		
		// With zero revenues this gives Infinity or NaN rather than an exception;
		// impostaFlagCalcolabilitaValoreRF deals with that afterwards.
		this.valoreRF=rim/ricavi;
		
		// Rebuilds the table from its fixed entries before the lookup.
		this.caricaTabellaControlloExtra();
		
		String codiceStudio=this.calcolo.getCodiceStudio();
		
		// A study code with no threshold is an error for the whole calculation. This plain
		// Exception is not caught by any formula's ArithmeticException handler.
		if(this.tabellaControlloExtra.containsKey(codiceStudio)==false) throw new Exception("Codice studio non presente nella tabella delle soglie RF (COERENZA)");
		
		this.sogliaRF=((Double)this.tabellaControlloExtra.get(codiceStudio)).doubleValue();
    	
    }
    
    /**
     * Sets the RF flag from the current valoreRF. It must run after any comparison that uses
     * valoreRF, since it may overwrite the ratio with 0.
     */
    private void impostaFlagCalcolabilitaValoreRF(){
    	
    	if((!Double.isNaN(this.valoreRF))&&(!Double.isInfinite(this.valoreRF))){   		
    		this.valoreRFcalcolabile=0;		
    	}else{   		
    		this.valoreRF=0;    		
    		this.valoreRFcalcolabile=1;		
    	}
    	
    }
    
}
