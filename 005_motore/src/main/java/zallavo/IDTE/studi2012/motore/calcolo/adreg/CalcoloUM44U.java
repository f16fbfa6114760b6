/*
 * Builds, from one input record in the inherited posizione table, the two ordered Vector<Double>
 * lists this calculation needs. getAD mixes D fields, local-unit totals and a worker count.
 * getRegressione derives cost, partner and asset figures and combines them with municipal values
 * read through SystemPath. The remaining getters choose the matrix, discriminant, ventili and
 * "Classico" scorporo modules. A value is identified only by its index, so changing the order of
 * the addElement calls changes what each position holds.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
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

public class CalcoloUM44U extends Calcolo {

	
	public CalcoloUM44U(Hashtable aPosizione) throws Exception {
		super(aPosizione);
	}

	/**
	 * Returns 19 values. The first is the D03801 value, used only when the flag D04201 is exactly
	 * 1 and set to 0 otherwise; the flag itself is added again later as its own value.
	 */
	public Vector getAD() throws Exception {
		Vector<Double> lVariabiliAD = new Vector<Double>();
		
		// COSTRUZIONE VARIABILI AD
		NumeroAddetti calcoloNumAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		
		if(this.getDoubleValue("D04201")==1) 
			lVariabiliAD.addElement( new Double(this.getDoubleValue("D03801")) ); // valore dummy aggiunto
		else
			lVariabiliAD.addElement( new Double(0) ); // valore dummy aggiunto
		
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D00101")));
		
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D00201")));
		
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D01901")));
		
		// The three D fields are summed through a formula string evaluated against the record, not
		// through separate reads.
		lVariabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("D02301+D02401+D02501",this.getPosizione())));
			
		double NUM_ADD = 0;
		if(this.isCodFisc()){
			// Here the month weighting is passed to calcola as a third argument, and the result is
			// not floored by a max against the weighting.
			NUM_ADD = calcoloNumAddetti.calcola(calcoloNumAddetti.FORMULA_93, this.getPosizione(), this.getPonderazioneMesi());
		}else{
			NUM_ADD = calcoloNumAddetti.calcola(calcoloNumAddetti.FORMULA_94, this.getPosizione(), this.getPonderazioneMesi());
		}
		lVariabiliAD.addElement(new Double(NUM_ADD));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D00601")));	
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D00801")));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D00401")));
		// Local-unit totals are clamped to 0 when negative.
		lVariabiliAD.addElement(new Double(max(0,this.getSommaUnitaLocali("B00701"))));	
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D02001")));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D00301")));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D02101")));
		lVariabiliAD.addElement(new Double(max(0,this.getSommaUnitaLocali("B00501"))));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D00901")));
		
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D04201")));
		
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D00701")));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D01001")));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D00501")));
		lVariabiliAD.addElement(new Double(max(0,this.getSommaUnitaLocali("B00401"))));		
		return lVariabiliAD;		
	}

	/**
	 * Returns a new ten-element array on every call.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		String[] lDescrizioniGruppiOmogenei={"Punti vendita di pi\u00f9 grandi dimensioni"
											,"Punti vendita con offerta focalizzata sulle attrezzature per ufficio"
											,"Negozi di prodotti informatici di pi\u00f9 grandi dimensioni con offerta prevalente di sistemi hardware"
											,"Punti vendita in franchising o affiliati"
											,"Negozi di prodotti informatici con offerta prevalente di sistemi hardware"
											,"Negozi di prodotti informatici con offerta focalizzata per lo pi\u00f9 su sistemi software"
											,"Punti vendita con ampio assortimento focalizzato su articoli di consumo"
											,"Punti vendita con assortimento ampio e despecializzato"
											,"Punti vendita con offerta integrata da servizi"
											,"Punti vendita con offerta costituita per lo pi\u00f9 da mobili per ufficio"
											};		
		return lDescrizioniGruppiOmogenei;
	}
	
	/**
	 * Returns 18 values. The shared figures are all computed before the first addElement, since
	 * several elements reuse them.
	 */
	public Vector getRegressione() throws Exception {
		Vector<Double> lVariabiliReg = new Vector<Double>();
				
		// COSTRUZIONE VARIABILI REGRESSIONE
		NumeroAddetti calcoloNumAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getCeServiziEuro(getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()));
		double CV_PROD_POS_EURO = 0;
		// Only the exact text "-1" selects the derived CalcoliUtili value; otherwise the KNNUCV
		// field's number is used.
		if(posizione.get("KNNUCV") != null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
			CV_PROD_POS_EURO = new Double (CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		else
			CV_PROD_POS_EURO = new Double (this.getDoubleValue("KNNUCV"));
		// FORMULA_92 is floored at 0 before FORMULA_91 is added, so only the first term can be
		// clamped.
		double SOCI_COL_N = new Double(max(0,calcoloNumAddetti.calcola(calcoloNumAddetti.FORMULA_92, posizione))+calcoloNumAddetti.calcola(calcoloNumAddetti.FORMULA_91, posizione));
		double TOT_COSTI = new Double (CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0));		

		// Salvataggio Differenziale AFVE: 
		double df_2_afve = 0;
		// With no positive B00401 local-unit total, df_2_afve stays 0, so there is no division by
		// zero and the product element below is 0.
		if(this.getSommaUnitaLocali("B00401")>0)
			df_2_afve = CalcoliUtili.roundSas8(this.getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,"B00101",new String[]{"B00101"},"B00401")/this.getSommaUnitaLocali("B00401"),4);
		
		// Salvataggio Differenziale SMCOMP2: 
		double df_2_ret = CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2,"B00101",new String[]{"B00101"},false),4);

		lVariabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(posizione)));
		lVariabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
		lVariabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(posizione)));
		lVariabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)));
		// Capped copies of CV_PROD_POS_EURO: a value of 35000 gives 35000, 20000, 30000, 35000,
		// 35000 and 35000.
		lVariabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,100000)));
		lVariabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,20000)));
		lVariabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,30000)));
		lVariabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,40000)));
		lVariabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,50000)));
		lVariabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,60000)));
		lVariabiliReg.addElement(new Double(CV_PROD_POS_EURO*df_2_afve));
		// The +10 keeps the argument positive for a zero value: a CV of 0 gives log10(10) = 1, and
		// a CV of 90 gives 2.
		lVariabiliReg.addElement(new Double(log10(CV_PROD_POS_EURO+10)));
		lVariabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		lVariabiliReg.addElement(new Double(SOCI_COL_N*df_2_ret));
		lVariabiliReg.addElement(new Double(min(TOT_COSTI,60000)));
		// Square root of total costs: a total of 40000 gives 200.
		lVariabiliReg.addElement(new Double(Math.pow(TOT_COSTI,0.5)));
		lVariabiliReg.addElement( new Double(TOT_COSTI));
		lVariabiliReg.addElement( new Double(VBS_EURO*this.getPonderazioneMesi()));
		
		return lVariabiliReg;		
	}
	
/**
 * Each getter builds a new module instance per call.
 */
public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
	return new CalcoloDiscriminanteMatriciale();
}

public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
	return new CaricatoreMatriciAnalDiscRegrSerializzate();
}

public CaricatoreVentili getModuloCaricatoreVentili() {
	return new CaricatoreVentiliFormattati();
}

protected TipologiaScorporo getTipologiaScorporo() {
	return TipologiaScorporo.SCORPORO_CLASSICO;
}

protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
	return new SalvaCampiAggiClassico();
}

protected IAggiCalcolabili getModuloAggiCalcolabili() {
	return new AggiCalcolabiliClassico();
}

protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
	return new CoefficienteScorporoClassico();
}

protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
	return new MetodologiaScorporaValoriClassico();
}
	
	
}
