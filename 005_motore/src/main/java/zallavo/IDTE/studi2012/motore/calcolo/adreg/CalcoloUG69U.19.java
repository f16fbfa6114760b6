package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.gerico.CodiciRegionali;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.io.IOException;
import java.util.Vector;

/**
 * Study calculation for UG69U. The fields hold per-position values and coefficients read by the
 * Sardinia regression; the overrides select the matrix discriminant, the serialized matrix and
 * formatted distribution loaders, and the classic scorporo modules.
 */
public class CalcoloUG69U extends Calcolo{
	double VBS_EURO;
	double CV_COSTR_EURO;
	double CV_PROD_POS_COSTR_EURO;
	double df2prco;
    double df2prpv;
    double df2prre;
    double df2prar1;
    double df2prar2;
    double df2prar3;
    double df2prar4;
    double df2prar5;
    double df2red1;
    double df2red2;
    double df2red3;
    double df2red4;
    double df2red5;
    double df2red;
    double df2red_pro;
    double df2red_reg;
    double df2ret;
    double FC;

	// Regression variables for the Sardinia case
	private Vector calcolaRegressioneSardegna() throws Exception{
    	// This NumeroAddetti instance is built with the current month weighting; it is only used
    	// for regressor L.
    	NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(getPonderazioneMesi());
        
        //ALTRI VALORI PRELIMINARI
        Vector<Double> variabiliReg = new Vector<Double>();
        
 		//VARIABILI REGRESSIONE
        double DRF_COST_POS=(max(getDoubleValue("D05301")+ getDoubleValue("D02801")+CalcoliUtili.getEsistenzeUltraArt93(getPosizione())-(getDoubleValue("D05401") + getDoubleValue("D02901")+CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0));
        // The order of addElement calls fixes each regressor's position, labelled A to AC in the
        // trailing comments, and must stay aligned with the loaded regression coefficients.
        variabiliReg.addElement(new Double(DRF_COST_POS));			//A
        // DRF_TOTCOSTI scales the cost components by FC but adds DRF_COST_POS unscaled, so the
        // stock change is never multiplied by FC.
        double DRF_TOTCOSTI=new Double((CV_PROD_POS_COSTR_EURO+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione())+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC + DRF_COST_POS);
        variabiliReg.addElement(new Double(DRF_TOTCOSTI));			//B
        // C splits DRF_TOTCOSTI by the D00x01_NEW percentages, each weighted by its df2pr*
        // coefficient; the D01901 plus D02001 share uses the largest df2prar coefficient. If the
        // percentages sum to 100 and all coefficients are 1, C equals DRF_TOTCOSTI.
        variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100d)*DRF_TOTCOSTI * df2prco + (getDoubleValue("D00D01_NEW")/100d)*DRF_TOTCOSTI * df2prpv + (getDoubleValue("D00E01_NEW")/100d)*DRF_TOTCOSTI * df2prre + (getDoubleValue("D00F01_NEW")/100d)*DRF_TOTCOSTI * df2prar1 + (getDoubleValue("D00G01_NEW")/100d)*DRF_TOTCOSTI * df2prar2 + (getDoubleValue("D00H01_NEW")/100d)*DRF_TOTCOSTI*df2prar3+ (getDoubleValue("D00I01_NEW")/100d)*DRF_TOTCOSTI*df2prar4 + (getDoubleValue("D00L01_NEW")/100d)*DRF_TOTCOSTI*df2prar5+((getDoubleValue("D01901")+getDoubleValue("D02001"))/100d)*DRF_TOTCOSTI*max(new double[]{df2prar1,df2prar2,df2prar3,df2prar4,df2prar5})));	//C
        // D and E use fractional powers, which give NaN for a negative base; DRF_TOTCOSTI is
        // negative only when the FC-scaled cost components are negative.
        variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.8)));			//D
        variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.9)));			//E
        variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)+CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)+CalcoliUtili.getAltsCanOmagLibEuro(posizione))*FC));			//F
        variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)*FC));			//G
        variabiliReg.addElement(new Double(max(CV_COSTR_EURO+CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0)*FC + max(getDoubleValue("D05301")+ getDoubleValue("D02801")+CalcoliUtili.getEsistenzeUltraArt93(getPosizione())-(getDoubleValue("D05401") + getDoubleValue("D02901")+CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0)));			//H
        variabiliReg.addElement(new Double(max(CV_COSTR_EURO+CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0)*FC));			//I
        // The FORMULA_99 count is floored at 0 but the FORMULA_98 count is added as is, then
        // scaled by FC and df2ret.
        variabiliReg.addElement(new Double((max(numeroAddetti.calcola(numeroAddetti.FORMULA_99,getPosizione()),0)+numeroAddetti.calcola(numeroAddetti.FORMULA_98,getPosizione()))*FC*df2ret));			//L
        double TOT_COSTI_IND = max(CV_COSTR_EURO,0)+CalcoliUtili.getCostoProduzioneServizi(getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione())+CalcoliUtili.getAltriCostiServizi(getPosizione());
        double maxvbs_50=0;
        double maxvbs_100=0;
        double maxvbs_200=0;
        double maxvbs_300=0;
        double maxvbs_500=0;
        // When TOT_COSTI_IND is zero or negative no ratio can be formed, so every maxvbs_N falls
        // back to the uncapped VBS_EURO and the divisions below are never reached.
        if (TOT_COSTI_IND>0){
        	// Each maxvbs_N is VBS_EURO capped so that VBS_EURO times the month weighting is at
        	// most N/100 of TOT_COSTI_IND; with TOT_COSTI_IND 60000, weighting 1 and VBS_EURO
        	// 400000 the ratio is 6.67, so the cap is 300000.
        	if (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>5){ 
        		// The cap is divided by the month weighting because the regressors below multiply
        		// it back by getPonderazioneMesi(); a weighting of zero would make these divisions
        		// infinite.
        		maxvbs_500 = 5*TOT_COSTI_IND/getPonderazioneMesi();
        	} else {
        		maxvbs_500=VBS_EURO;
        	}
        	if (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>3){ 
        		maxvbs_300 = 3*TOT_COSTI_IND/getPonderazioneMesi();
        	} else {
        		maxvbs_300=VBS_EURO;
        	}
        	if (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>2){ 
        		maxvbs_200 = 2*TOT_COSTI_IND/getPonderazioneMesi();
        	} else {
        		maxvbs_200=VBS_EURO;
        	}
        	if (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>1){ 
        		maxvbs_100 = 1*TOT_COSTI_IND/getPonderazioneMesi();
        	} else {
        		maxvbs_100 = VBS_EURO;
        	}
        	if (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>0.5){ 
        		maxvbs_50 = 0.5*TOT_COSTI_IND/getPonderazioneMesi();
        	} else {
        		maxvbs_50 = VBS_EURO;
        	}
        } else {
        	maxvbs_50=VBS_EURO;
    		maxvbs_100=VBS_EURO;
    		maxvbs_200=VBS_EURO;
    		maxvbs_300=VBS_EURO;
    		maxvbs_500=VBS_EURO;
        }
        // Floors of 1000 or 10000 keep the square root and the later log10 terms away from zero
        // and negative values; M to Y differ only in which capped value and which floor they use.
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,1000),0.5)*getPonderazioneMesi()*FC));		//M
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,10000),0.5)*getPonderazioneMesi()*FC));		//N
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200,1000),0.5)*getPonderazioneMesi()*FC));		//O
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300,1000),0.5)*getPonderazioneMesi()*FC));		//P
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300,10000),0.5)*getPonderazioneMesi()*FC));		//Q
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_500,10000),0.5)*getPonderazioneMesi()*FC));		//R
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_50,1000),0.5)*getPonderazioneMesi()*FC));		//S
        variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)+CalcoliUtili.getAltsCanOmagLibEuro(posizione))*FC));		//T
        variabiliReg.addElement(new Double((CV_PROD_POS_COSTR_EURO+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione()))*FC));		//U
        variabiliReg.addElement(new Double(max(maxvbs_100,1000) * getPonderazioneMesi() * FC));	//V
        variabiliReg.addElement(new Double(max(maxvbs_100,10000) * getPonderazioneMesi() * FC));	//W
        variabiliReg.addElement(new Double(max(maxvbs_200,1000) * getPonderazioneMesi() * FC));	//X
        variabiliReg.addElement(new Double(max(maxvbs_300,1000) * getPonderazioneMesi() * FC));	//Y
        // Z to AC share the shape of C: each D00x01_NEW percentage weights the log10 of a floored
        // capped VBS by its own df2red* coefficient, and the D01901 plus D02001 share takes the
        // largest of df2red1..df2red5. With a 10000 floor, log10 is at least 4.
        variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red + (getDoubleValue("D00D01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red_pro + (getDoubleValue("D00E01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red_reg + (getDoubleValue("D00F01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red1 + (getDoubleValue("D00G01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red2 + (getDoubleValue("D00H01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red3+ (getDoubleValue("D00I01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red4 + (getDoubleValue("D00L01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red5+((getDoubleValue("D01901")+getDoubleValue("D02001"))/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5})));	//Z
        variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red + (getDoubleValue("D00D01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red_pro + (getDoubleValue("D00E01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red_reg + (getDoubleValue("D00F01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red1 + (getDoubleValue("D00G01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red2 + (getDoubleValue("D00H01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red3+ (getDoubleValue("D00I01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red4 + (getDoubleValue("D00L01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red5 + ((getDoubleValue("D01901")+getDoubleValue("D02001"))/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5})));	//AA
        variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red + (getDoubleValue("D00D01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red_pro + (getDoubleValue("D00E01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red_reg + (getDoubleValue("D00F01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red1 + (getDoubleValue("D00G01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red2 + (getDoubleValue("D00H01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red3+ (getDoubleValue("D00I01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red4 + (getDoubleValue("D00L01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red5+((getDoubleValue("D01901")+getDoubleValue("D02001"))/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5})));	//AB
        variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red + (getDoubleValue("D00D01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red_pro + (getDoubleValue("D00E01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red_reg + (getDoubleValue("D00F01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red1 + (getDoubleValue("D00G01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red2 + (getDoubleValue("D00H01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red3+ (getDoubleValue("D00I01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red4 + (getDoubleValue("D00L01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red5+((getDoubleValue("D01901")+getDoubleValue("D02001"))/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5})));	//AC
        return variabiliReg;
    }
	
	@Override
	public String getCodiceRegione() throws IOException {
		// The regional code depends on both the study code and the current position.
		String codiceRegione = CodiciRegionali.getValoreCodiceRegione(getCodiceStudio(), posizione);
		return codiceRegione;

	}
	
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}
	
	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	
	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}
	
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi(){
		return new SalvaCampiAggiClassico();
	}
	
	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}
	
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}
	
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
}
