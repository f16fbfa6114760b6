/*
 * Builds, from the position table of declared fields, the two unnamed numeric vectors this
 * calculation supplies: getAD for discriminant analysis and getRegressione for regression. Both
 * read fields through base-class helpers on the shared posizione table and the month weighting.
 * The split coefficient from CoefficienteScorporoUM81U scales only regression terms, never the
 * discriminant ones. getRegressione must register the territorial weighting before it reads
 * territorial unit sums, and it calls getPesoTariffe for two of its terms. The remaining overrides
 * hand the base class Calcolo the discriminant, matrix, ventile and split modules used with these
 * vectors.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2011;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoUM81U;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.diretto.CaricatoreVentiliDiretto;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.fisher.CalcoloDiscriminanteFunzioneFisher;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.diretto.percluster.CaricatoreMatriciRegrDirettoPerCluster;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * classe di calcolo VG37U
 */
public class CalcoloVG37U extends Calcolo {

	/**
	 * Hands the position table to the base class, which keeps it as posizione for every later
	 * field read.
	 */
	public CalcoloVG37U(Hashtable posizione) throws Exception {
		super(posizione);
	}
	
	@Override
	public String[] getDescrizioniGruppiOmogenei(){
		// Returns a fixed array of 18 labels.
		return new String[]{"Snack bar",
        "Bar tavola calda",
        "Gelaterie stagionali",
        "Gelaterie",
        "Pasticcerie",
        "Bar pasticcerie",
        "Bar caffetterie",
        "Bar di grandi dimensioni",
        "Bar con attività di intrattenimento / spettacolo",
        "Bar di piccole dimensioni",
		"Cocktail bar",
		"Bar di medie dimensioni",
		"Bar enoteche",
		"Bar birrerie",
		"Bar gelaterie",
		"Bar stagionali",
		"Bar latterie",
		"Bar sala giochi"};
		
	}
    /**
    *  overriding del metodo di costruzione delle ranghe per l'analisi discriminante
    * 
    * @return le variabili dell'analisi discriminante
    *  
    * @throws Exception
    */
	@Override
   public Vector getAD() throws Exception {
        // Elements carry no names, so position is the only link to their coefficients: inserting,
        // removing or reordering a line shifts every later term; the vector ends with 17 elements.
        Vector<Double> variabiliAD = new Vector<Double>();
        
        double CV_PROD = CalcoliUtili.getCvProdDeltaArt93SenzaMagMag(getPosizione());
        
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        
        double ADD_N = 0;
        // The employee-count formula depends on isCodFisc(): FORMULA_121 when true, FORMULA_122
        // otherwise.
        if(isCodFisc()){
        	ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_121, getPosizione());
        }
        else{
        	ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_122, getPosizione());
        }
        
        // Floors the count at the month weighting, so a computed count of 0 still yields the
        // weighting value.
        ADD_N = max(getPonderazioneMesi(), ADD_N);
        
        //costruzione, elemento per elemento, della ranga
        variabiliAD.addElement(getDoubleValue("D00301"));
        
        // D01002 counts only when D01001 or D04601 is positive; otherwise a 0 keeps the slot
        // filled.
        if(getDoubleValue("D01001") > 0 || getDoubleValue("D04601") > 0){
        	variabiliAD.addElement(getDoubleValue("D01002"));
        }else{
        	variabiliAD.addElement(new Double(0));
        }
        
        double CST_PROD_PAST_GELAT_P = 0;
        double CST_PROD_GELAT_P = 0;
        
        // Guards against dividing by a zero or negative CV_PROD; in that case 0 is added.
        if(CV_PROD > 0){
        	CST_PROD_PAST_GELAT_P = getDoubleValue("D04601") / CV_PROD * 100;
        	// Caps the ratio at 100, e.g. D04601 3000 over CV_PROD 2000 gives 150, cut to 100;
        	// with D01002 40 the term is 100 * 40 / 100 = 40.
        	if(CST_PROD_PAST_GELAT_P > 100){
        		CST_PROD_PAST_GELAT_P = 100;
        	}
        	CST_PROD_GELAT_P = CST_PROD_PAST_GELAT_P * getDoubleValue("D01002") / 100;
        	variabiliAD.addElement(CST_PROD_GELAT_P);
        }else{
        	variabiliAD.addElement(CST_PROD_GELAT_P);
        }
        
        variabiliAD.addElement(getDoubleValue("D00101"));
        
        variabiliAD.addElement(getDoubleValue("D00802"));
        
        variabiliAD.addElement(getDoubleValue("D00602") + getDoubleValue("D00702"));
        
        double stag_ri = 0;
	    double cum_gmax = 0;

	    // Skipped when the B03701 total is not positive, which avoids a division by zero and
	    // leaves both terms at 0.
	    if(getSommaUnitaLocali("B03701") > 0){
	        double somma = 0;
	        // The loop runs over the count of compiled units for B00101; only units whose B01701
	        // equals 1 or 2 contribute.
	        for(int i = 0; i < getUnitaLocaliCompilate(new String[]{"B00101"}); i++){
	        	if(getDoubleValueQuadroMultiplo("B01701", i) == 1 || getDoubleValueQuadroMultiplo("B01701", i) == 2){
		            // cum_gmax takes the largest B01601 among qualifying units, even those above
		            // 186 that add nothing to somma.
		            cum_gmax = max(cum_gmax, getDoubleValueQuadroMultiplo("B01601", i));
		
		            if(getDoubleValueQuadroMultiplo("B01601", i) <= 186){
		                somma += getDoubleValueQuadroMultiplo("B03701", i);
		            }
	        	}
	        }
	        stag_ri = new Double(somma / getSommaUnitaLocali("B03701"));
	    }
	    variabiliAD.addElement(stag_ri);
	    variabiliAD.addElement(stag_ri * cum_gmax);
        
        // Adds a 1/0 flag: 1 when the five fields sum to more than 0.
        if(getDoubleValue("D02601") + getDoubleValue("D02401") + getDoubleValue("D02301") + getDoubleValue("E02401")
        		+ getDoubleValue("E02501") > 0){
        	variabiliAD.addElement(new Double(1));
        }else{
        	variabiliAD.addElement(new Double(0));
        }
        
        variabiliAD.addElement(getSommaUnitaLocali("B00901"));
        variabiliAD.addElement(getDoubleValue("D00401"));
        if(getDoubleValue("D00901") > 0 || getDoubleValue("D04601") > 0){
        	variabiliAD.addElement(getDoubleValue("D00902"));
        }else{
        	variabiliAD.addElement(new Double(0));
        }
        variabiliAD.addElement(getDoubleValue("D01701"));
        variabiliAD.addElement(getDoubleValue("D01601"));
        variabiliAD.addElement(ADD_N);
        
        variabiliAD.addElement(getSommaUnitaLocali("B00501") + getSommaUnitaLocali("B00701"));
        variabiliAD.addElement(getDoubleValue("D00501"));
        return variabiliAD;
   }
   /**
    * overriding del metodo di costruzione delle ranghe per le equazioni di regressione
    * 
    * @return le variabili della regressione
    *  
    * @throws Exception
    */
	@Override
    public Vector getRegressione() throws Exception {
        // Positional like getAD; every term below is added in a fixed order, giving 36 elements.
        Vector<Double> variabiliREG = new Vector<Double>();
        
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// Stays 1 unless aggiCalcolabili() holds, in which case the split coefficient is
		// subtracted so the monetary terms below are reduced by that share.
		double coeffSc = 1;
		
		if (aggiCalcolabili()){
		    coeffSc -= getModuloCalcoloCoefficienteScorporo().calcola(posizione);
		}
		
		// Only the FORMULA_92 count is clamped at 0 before FORMULA_91 is added.
		double SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione));
		
        // Movable capital goods are scaled by coeffSc and floored at 0.
        double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()) * coeffSc, 0));
		
        //frazione che serve per determinare il valore di df2red
        double df2red = CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"}, "B03701") / 100, 4);
        
        //frazione che serve per determinare il valore di df2ret
        double df2ret = CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP6, "B00101", new String[]{"B00101"}, "B03701") / 100, 4);
        
        double CV_PROD_POS_EURO = 0;
        // A KNNUCV value of "-1" switches to computing the figure from the position; any other
        // value is read directly.
        if(posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
        	CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
        }else{
        	CV_PROD_POS_EURO = new Double(getDoubleValue("KNNUCV"));
        }
        
        double df2afve = CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI, "B00101", new String[]{"B00101"}, "B03701") / 100, 4);
		
        //registrazione terr_ponderatrice da impostare nella classe prima di costruire i vari termini della ranga
        double[] TERPOND = getClustersTerritoriali("gentr.txt", new String[]{"B00101"}, false, false);
        impostaTerrPonderata(TERPOND);
        
        // Sums of B03701 for territorial groups 2 and 5; their total is divided by 100 wherever
        // used, turning it into a fraction.
        double p_clc2 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR, "B03701", 2, 2);
        double p_clc5 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR, "B03701", 5, 5);
        
        // Unit sums here are multiplied by the month weighting.
        variabiliREG.addElement(getSommaUnitaLocali("B01301") * getPonderazioneMesi());
        variabiliREG.addElement((getSommaUnitaLocali("B01201") + getSommaUnitaLocali("B01301")) * getPonderazioneMesi());
        variabiliREG.addElement(getSommaUnitaLocali("B01201") * getPonderazioneMesi());
        variabiliREG.addElement(CV_PROD_POS_EURO * df2afve);
        variabiliREG.addElement(CV_PROD_POS_EURO);
        variabiliREG.addElement(CV_PROD_POS_EURO * df2red);
        variabiliREG.addElement(min(CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuroMax((posizione)) * coeffSc, 25000));
        variabiliREG.addElement(min(CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuroMax((posizione)) * coeffSc, 250000));
        variabiliREG.addElement(min(CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuroMax((posizione)) * coeffSc, 45000));
        // Percentage fields are divided by 100 and applied to CV_PROD_POS_EURO.
        variabiliREG.addElement(CV_PROD_POS_EURO * getDoubleValue("D00501") / 100);
        variabiliREG.addElement(CV_PROD_POS_EURO * getDoubleValue("D00201") / 100);
        variabiliREG.addElement(CV_PROD_POS_EURO * getDoubleValue("D00101") / 100);
        variabiliREG.addElement(CV_PROD_POS_EURO * ((p_clc2 + p_clc5) / 100));
        variabiliREG.addElement(CV_PROD_POS_EURO * getDoubleValue("D01002") / 100);
        // Caps of CV_PROD_POS_EURO alone, from 100000 down to 20000.
        variabiliREG.addElement(min(CV_PROD_POS_EURO, 100000));
        variabiliREG.addElement(min(CV_PROD_POS_EURO, 20000));
        variabiliREG.addElement(min(CV_PROD_POS_EURO, 25000));
        variabiliREG.addElement(min(CV_PROD_POS_EURO, 30000));
        variabiliREG.addElement(min(CV_PROD_POS_EURO, 40000));
        variabiliREG.addElement(min(CV_PROD_POS_EURO, 50000));
        variabiliREG.addElement(CV_PROD_POS_EURO * (getDoubleValue("D00602") + getDoubleValue("D00702")) / 100);
        variabiliREG.addElement(CV_PROD_POS_EURO * getDoubleValue("D00902") / 100);
        variabiliREG.addElement(CV_PROD_POS_EURO * getPesoTariffe());
        variabiliREG.addElement(getDoubleValue("D04901"));
        variabiliREG.addElement(getDoubleValue("E02201") * getPonderazioneMesi());
        variabiliREG.addElement(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) * coeffSc);
        variabiliREG.addElement(CalcoliUtili.getCeServiziEuroMax(getPosizione()) * coeffSc);
        // Staff-cost figure from getCeSpsDipEuroAbbattimento, scaled by coeffSc like the other
        // cost terms.
        variabiliREG.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) * coeffSc));
        variabiliREG.addElement(CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuroMax(getPosizione()) * coeffSc);
        variabiliREG.addElement((CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuroMax(getPosizione()) * coeffSc) * df2afve);
        variabiliREG.addElement((CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuroMax(getPosizione()) * coeffSc) * ((p_clc2 + p_clc5) / 100));
        variabiliREG.addElement(min(CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuroMax(getPosizione()) * coeffSc, 40000));
        variabiliREG.addElement((CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuroMax(getPosizione()) * coeffSc) * df2red);
        variabiliREG.addElement((CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuroMax(getPosizione()) * coeffSc) * getPesoTariffe());
        variabiliREG.addElement(SOCI_COL_N * df2ret * coeffSc);
        // VBS_EURO already carries coeffSc; here it is also weighted by months.
        variabiliREG.addElement(VBS_EURO * getPonderazioneMesi());
        
        return variabiliREG;
    }

	/**
	 * metodo per il calcolo del peso tariffe
	 * 
	 * @return il peso tariffe
	 * @throws Exception 
	 */
	private double getPesoTariffe() throws Exception{
		// Weighted mean of per-unit price weights, where each unit's weight is its B03701 share of
		// the total.
		double Peso_Tariffe = 0.0;
		List<Double> listaPesoUnita = new ArrayList<Double>();
		List<Double> listaB03701 = new ArrayList<Double>();
		// Runs over all multiple quadri, not the compiled-unit count used in getAD.
		for(int i = 0; i < getNumeroQuadriMultipli(); i++){

			// Each price joins a whole part and a hundredths field, e.g. 1 and 20 give 1.20, then
			// rounds to two decimals.
			double CAFF_BAN = round2( getDoubleValueQuadroMultiplo("B02801",i) + (getDoubleValueQuadroMultiplo("B02802", i)/100));
			double CAFF_TAV = round2( getDoubleValueQuadroMultiplo("B02803",i) + (getDoubleValueQuadroMultiplo("B02804", i)/100));

			double ACQU_BAN = round2( getDoubleValueQuadroMultiplo("B02901",i) + (getDoubleValueQuadroMultiplo("B02902", i)/100));
			double ACQU_TAV = round2( getDoubleValueQuadroMultiplo("B02903",i) + (getDoubleValueQuadroMultiplo("B02904", i)/100));

			double BIBI_BAN = round2( getDoubleValueQuadroMultiplo("B03001",i) + (getDoubleValueQuadroMultiplo("B03002", i)/100));
			double BIBI_TAV = round2( getDoubleValueQuadroMultiplo("B03003",i) + (getDoubleValueQuadroMultiplo("B03004", i)/100));


			double APER_BAN = round2( getDoubleValueQuadroMultiplo("B03101",i) + (getDoubleValueQuadroMultiplo("B03102", i)/100));
			double APER_TAV = round2( getDoubleValueQuadroMultiplo("B03103",i) + (getDoubleValueQuadroMultiplo("B03104", i)/100));


			double LIEV_BAN = round2( getDoubleValueQuadroMultiplo("B03201",i) + (getDoubleValueQuadroMultiplo("B03202", i)/100));
			double LIEV_TAV = round2( getDoubleValueQuadroMultiplo("B03203",i) + (getDoubleValueQuadroMultiplo("B03204", i)/100));


			double CAPP_BAN = round2( getDoubleValueQuadroMultiplo("B03301",i) + (getDoubleValueQuadroMultiplo("B03302", i)/100));
			double CAPP_TAV = round2( getDoubleValueQuadroMultiplo("B03303",i) + (getDoubleValueQuadroMultiplo("B03304", i)/100));

			double GELA_BAN = round2( getDoubleValueQuadroMultiplo("B03401",i) + (getDoubleValueQuadroMultiplo("B03402", i)/100));

			double PAST_BAN = round2( getDoubleValueQuadroMultiplo("B03501",i) + (getDoubleValueQuadroMultiplo("B03502", i)/100));

			double MIGN_BAN = round2( getDoubleValueQuadroMultiplo("B03601",i) + (getDoubleValueQuadroMultiplo("B03602", i)/100));
        	
        	double sommaPrezziPraticati = CAFF_BAN + CAFF_TAV + ACQU_BAN + ACQU_TAV + BIBI_BAN + BIBI_TAV + APER_BAN + APER_TAV + LIEV_BAN + 
        	LIEV_TAV + CAPP_BAN + CAPP_TAV + GELA_BAN + PAST_BAN + MIGN_BAN;
        	
        	double Peso_unita = 0.0;
        	double B03701 = 0.0;
        	// A unit with no prices keeps Peso_unita 0 and B03701 0, so it drops out of both
        	// numerator and denominator.
        	if(sommaPrezziPraticati > 0){
        		// Each price is divided by its own fixed divisor and capped at 1: CAFF_BAN 1.20
        		// gives 1, CAFF_TAV 1.50 gives 0.75.
        		double B28_ba_peso = Math.min(CAFF_BAN/1  ,1);
        		double B28_ta_peso = Math.min(CAFF_TAV/2  ,1); 
        		double B29_ba_peso = Math.min(ACQU_BAN/2.1,1);
        		double B29_ta_peso = Math.min(ACQU_TAV/2.5,1);
        		double B30_ba_peso = Math.min(BIBI_BAN/3  ,1);
        		double B30_ta_peso = Math.min(BIBI_TAV/4  ,1);
        		double B31_ba_peso = Math.min(APER_BAN/4  ,1);
        		double B31_ta_peso = Math.min(APER_TAV/5  ,1);
        		double B32_ba_peso = Math.min(LIEV_BAN/2.5,1);
        		double B32_ta_peso = Math.min(LIEV_TAV/3  ,1);
        		double B33_ba_peso = Math.min(CAPP_BAN/2  ,1);
        		double B33_ta_peso = Math.min(CAPP_TAV/3  ,1);
        		double B34_ba_peso = Math.min(GELA_BAN/22 ,1);
        		double B35_ba_peso = Math.min(PAST_BAN/2.5,1);
        		double B36_ba_peso = Math.min(MIGN_BAN/32 ,1);

        		// Averages only ratios above 0, so missing prices do not pull the mean down: with
        		// just the two ratios above, the result is 0.875.
        		Peso_unita = mediaMaggioriDi(0.0, B28_ba_peso, B28_ta_peso, B29_ba_peso, B29_ta_peso, B30_ba_peso, B30_ta_peso,B31_ba_peso,
        				B31_ta_peso, B32_ba_peso, B32_ta_peso, B33_ba_peso, B33_ta_peso, B34_ba_peso, B35_ba_peso, B36_ba_peso);
    	    	B03701 = getDoubleValueQuadroMultiplo("B03701", i);
        	}
        	listaPesoUnita.add(Peso_unita);
        	listaB03701.add(B03701);
	    }
		// The total includes only units that had prices, as zeros were stored for the others.
		double sommaB03701 = 0;
    	for(double B03701 : listaB03701){
    		sommaB03701 += B03701;
    	}
		for(int index=0; index < listaPesoUnita.size(); index++){
    		double peso_unita = listaPesoUnita.get(index);
    		double B03701 = listaB03701.get(index);
			// With units of weight 70 at 0.875 and weight 30 at 0.5, the result is 0.6125 + 0.15 =
			// 0.7625; when every weight is 0 this divides 0 by 0.
			Peso_Tariffe += peso_unita * B03701 / sommaB03701;
    	}
		//		se per qualche motivo vengono fuori dei valori nan li metto a 0
		if(Double.isNaN(Peso_Tariffe) || Double.isInfinite(Peso_Tariffe)){
			return 0;
		}
		else{
			return Peso_Tariffe;
		}
	}
                
	/**
     * metodo che serve per calcolare la media dei valori maggiori di un certo valore 
     * 
     * @param listaValori i valori su cui fare la media
     * @param valoreRiferimento il valore di riferimento
     * @return la media
     */
    private double mediaMaggioriDi(double valoreRiferimento, double... listaValori){
    	// Returns 0 when no value exceeds the reference, so an all-zero list never divides by
    	// zero.
    	double media = 0;
    	int conteggioMaggiori = 0;
    	double somma = 0;
		for(double valore : listaValori){
    		// Strictly greater: values equal to the reference are neither summed nor counted.
    		if(valore > valoreRiferimento){
    			somma += valore;
    			conteggioMaggiori++;
    		}
    	}
    	if(conteggioMaggiori != 0){
    		media = somma / conteggioMaggiori;
    	}
		return media;
	}

	/**
	 * metodo che simula l'arrotondamento di SAS
	 * 
	 * @param i il valore reale da arrotondare 
	 * @return il valore arrotondato
	 */
	private double round2(double i){
		// The small bump pushes values like 2.345, held in binary slightly below, past the half:
		// 2.345001 * 100 = 234.5001 rounds to 235, giving 2.35.
		i+= +0.000001;
        i *= 100;
        i = Math.round(i);
        // Dividing by the long 100 promotes to double, so the result keeps its two decimals.
        return i/100l;
	}
	
	/** 
     * registrare il Calcolo Discriminante adatto per questo tipo di calcolo
     * 
     * @return il modulo di calcolo del discriminante utilizzabile con questo tipo di Calcolo
     */
   @Override
   public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
	    // The Fisher discriminant module receives this instance and so can reach getAD.
	    return new CalcoloDiscriminanteFunzioneFisher(this);
	}

   /**
    * registrare un CaricatoreMatriciRegressione adatto per questo tipo di calcolo
    * 
    * @return il modulo di caricamento delle matrici utilizzabile con questo tipo di calcolo
    */
    @Override
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
    		// Regression matrices are loaded per cluster, built on this instance.
    		return new CaricatoreMatriciRegrDirettoPerCluster(this);
    }
    
    /**
     * impostare un CaricatoreVentili
     * 
     * @return il caricatore di ventili che serve a questo tipo di calcolo
     */ 
    @Override
    public CaricatoreVentili getModuloCaricatoreVentili() {
        // Ventiles are loaded by the direct loader, bound to this instance.
        return new CaricatoreVentiliDiretto(this);
    }

    /**
     * scorporare i valori del quadro AF
     * 
     * @param coeff_sc il coefficiente di scorporo
     */
	@Override
	protected void scorporaValoriQuadroAF(double coeff_sc) {
		//non si scorpora alcun valore in questa specifica tecnica
	}

	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		// Splitting applies to regression only, matching getAD, which never uses coeffSc while
		// getRegressione scales its monetary terms by it.
		return TipologiaScorporo.SCORPORO_SOLO_REGRESSIONE;
	}
	
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return null;
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2011();
	}

	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoUM81U(this);
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return null;
	}
}
