/*
 * Builds, from a position table keyed by field codes, the input vectors for a discriminant
 * analysis (getAD) and a regression (getRegressione), and supplies the classic and matrix-based
 * modules that the inherited calculation uses. Per-unit fields are read by index over the compiled
 * local units, counted on field B00101. The helpers getPesoTariffe, calcolaValoriSubMedie and
 * calcolaCorr turn those per-unit values into single figures. Each vector carries meaning only
 * through element order, so inserting or moving an element shifts every later one.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUG85U extends Calcolo {

	public CalcoloUG85U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	@Override
	public Vector getAD() throws Exception {
		Vector<Double> variabiliAD = new Vector<Double>();
		
		// Sums B01001 and B01101 over the local units.
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B01001") + getSommaUnitaLocali("B01101") ));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B01501")));
		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		variabiliAD.addElement(new Double(getDoubleValue("D00201")));
		// cond ends true only if some unit has B01601 equal to 1 or 2 and B01701 at most 186. The
		// break stops later units from overwriting a match. With no compiled units it stays false
		// and 0 is added.
		boolean cond = false;
		for (int i =0 ; i < getUnitaLocaliCompilate(new String[]{"B00101"}); i ++) {
			cond = (getDoubleValueQuadroMultiplo("B01601", i)==1 || 
					getDoubleValueQuadroMultiplo("B01601", i)==2) && getDoubleValueQuadroMultiplo("B01701",i) <= 186;
			if(cond){
				break;
			}
		}
		if(cond){
			variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		}else{
			variabiliAD.addElement(new Double(0d));	
		}
		variabiliAD.addElement(new Double(getDoubleValue("D00301")));
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione(
				"D00401 + D00501 + D00601 + D00701", getPosizione()	)));
		variabiliAD.addElement(new Double(getDoubleValue("D01301")));
		// The three percentages D03301+D03401+D03501 are summed and applied to D00101; e.g. a sum
		// of 30 and D00101 of 200 gives 60. The next two elements apply the same share to D00301
		// and D00201.
		variabiliAD.addElement(new Double((GestisciFormule.calcolaEspressione(
				"D03301 + D03401 + D03501", getPosizione())) * getDoubleValue("D00101")) / 100);
		variabiliAD.addElement(new Double((GestisciFormule.calcolaEspressione(
				"D03301 + D03401 + D03501", getPosizione())) * getDoubleValue("D00301")) / 100);
		// The sum of D03701 over the units is appended on this same line after the third share,
		// making twelve elements in all.
		variabiliAD.addElement(new Double((GestisciFormule.calcolaEspressione(
				"D03301 + D03401 + D03501", getPosizione())) * getDoubleValue("D00201")) / 100);		variabiliAD.addElement(new Double(getSommaUnitaLocali("D03701")));
		return variabiliAD;
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Six group labels, returned in a fixed index order.
		return new String[] { "Discoteche ", "Sale da ballo ", 
				"Discoteche stagionali", "Scuole di danza",
				"Night club", "Locali con servizio di ristorazione"};		
	}
	
	@Override
	public Vector getRegressione() throws Exception {
		Vector<Double> variabiliReg = new Vector <Double>();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double n = 0;
		
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));

		double CV_PROD_POS_EURO = 0;
		// A KNNUCV of "-1" means the value is derived by the helper instead of read from the
		// field. A missing key falls through to getDoubleValue.
		if (posizione.get("KNNUCV") != null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		} else {
			CV_PROD_POS_EURO = getDoubleValue("KNNUCV");
		}

		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);
		
		// Only the FORMULA_92 result is clamped at zero; the FORMULA_91 result is added as is.
		double SOCI_COL_N = new Double(max(0.0, numeroAddetti.calcola(
				NumeroAddetti.FORMULA_92, posizione)) 
				+ numeroAddetti.calcola(NumeroAddetti.FORMULA_91, posizione));
		
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0.0));
		
		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		// A tariff weight in 0..1, times CV_PROD_POS_EURO, times D01201 as a percentage; e.g.
		// weight 0.5, CV 1000 and D01201 20 give 100. The next element repeats this with larger
		// denominators, so its weight is lower or equal.
		variabiliReg.addElement(new Double(getPesoTariffe(new String[] { 
				"B02201", "B02301", "B02401", "B02501", "B02601", "B02701"},				 
				new double[] { 12d, 15d, 15d, 12d, 60d, 120d }) * CV_PROD_POS_EURO
				* (getDoubleValue("D01201") / 100d)));
		variabiliReg.addElement(new Double(getPesoTariffe(new String[] { 
				"B02201", "B02301", "B02401", "B02501", "B02601", "B02701" },
				new double[] { 30d, 30d, 30d, 30d, 103d, 200d }) * CV_PROD_POS_EURO
				* (getDoubleValue("D01201") / 100d)));
		double CORR_CONS = calcolaCorr (new String[]{"B01801","B01901"});
		double CORR_NOCONS = calcolaCorr (new String[]{"B02001","B02101"});
		// Each correction factor is weighted by its own percentage field.
		variabiliReg.addElement(new Double(CORR_CONS * getDoubleValue("D03301") 
				+ CORR_NOCONS * getDoubleValue("D03401")));
		variabiliReg.addElement(new Double(SOCI_COL_N));
		// Asset value is floored at 1000 before the 0.9 power, then scaled by the month weighting.
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,1000.0),0.9)*getPonderazioneMesi()));
		variabiliReg.addElement(new Double(TOT_COSTI));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,0.9)) );
		// The +10 keeps the logarithm's argument positive when TOT_COSTI is zero.
		variabiliReg.addElement(new Double(log10(TOT_COSTI + 10)));
		return variabiliReg;
	}

	/**
	 * Each field's unit average is divided by its denominator and capped at 1, then the ratios are
	 * averaged; e.g. an average of 6 over 12 gives 0.5, and 30 over 15 gives 2, capped to 1.
	 */
	private double getPesoTariffe(String [] campi, double[] denominatori){
		Vector<Double> subMedie = new Vector<Double>();
		for (int i = 0; i < campi.length; i++ ){
			subMedie.addElement(min(calcolaValoriSubMedie(campi[i]) / denominatori[i], 1));
		}
		return mediaValori(subMedie);
	}

	private double calcolaValoriSubMedie(String campo){

		Vector<Double> valoriMediaCampo = new Vector<Double>();
		double res = 0;
		for(int i =0 ; i < getUnitaLocaliCompilate(new String[]{"B00101"});i ++) {
			// Non-positive values enter as 0 rather than being skipped, so every unit counts in
			// the average's divisor.
			if(getDoubleValueQuadroMultiplo(campo,i) > 0) {
				valoriMediaCampo.addElement(getDoubleValueQuadroMultiplo(campo,i));
			}
			else { 
				valoriMediaCampo.addElement(0.0);
			};
		}
		res = mediaValori(valoriMediaCampo);
		return res;
	}

	/**
	 * Only units where every field is positive contribute. Their values are multiplied together,
	 * and the 2n-th root of the product is taken; e.g. one unit with 4 and 9 gives n=1 and
	 * 36^(1/2)=6. With no qualifying unit the result is 0 rather than 1.
	 */
	private double calcolaCorr( String[] campi) {
		double n = 0;
		double res = 1;
		for(int i =0 ; i < getUnitaLocaliCompilate(new String[]{"B00101"});i ++) {
			double count = 0;
			for(int k = 0 ; k < campi.length; k++) {
				if(getDoubleValueQuadroMultiplo(campi[k],i) > 0) {
					count ++;
				}				
			}
			if(count == campi.length) {
				n = n + 1;
				for(int j = 0 ; j < campi.length;j++) {
					res = res *(getDoubleValueQuadroMultiplo(campi[j],i));
				}	
			}	
		}
		if(n==0) {
			res = 0d;
		} else {
			// n is a double, so 1/(2*n) is a real fraction, not integer division.
			res = Math.pow(res , 1/(2*n));
		}
		return res;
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
		// The scorporo type and the four module getters below all select the classic variants.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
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
