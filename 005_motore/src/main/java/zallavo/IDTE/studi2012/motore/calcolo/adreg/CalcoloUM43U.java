/*
 * Builds, from one input record held in the inherited posizione table, the two ordered lists of
 * numbers this calculation needs. getAD gathers worker counts, local-unit totals and D/Z field
 * values. getRegressione derives cost, partner and asset figures, capped copies of those figures
 * and products with municipal and territorial values read from SystemPath files. The getModulo*
 * and getTipologiaScorporo methods choose the matrix, discriminant, ventili loader and "Classico"
 * scorporo strategies. Each vector is a plain Vector<Double>, so a value is identified only by its
 * index; adding, removing or reordering an addElement call shifts every later value.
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
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUM43U extends Calcolo {

	public CalcoloUM43U(Hashtable aPosizione) throws Exception {
		super(aPosizione);
	}


	/**
	 * Returns 18 values. The formula for the worker count is chosen by isCodFisc(), and the count
	 * is then raised to at least getPonderazioneMesi().
	 */
	public Vector getAD() throws Exception {
		Vector<Double> lVariabiliAD = new Vector<Double>();			
		// COSTRUZIONE VARIABILI AD
		NumeroAddetti calcoloNumAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
			
		double NUM_ADD = 0;
		if(isCodFisc())
			NUM_ADD = calcoloNumAddetti.calcola(calcoloNumAddetti.FORMULA_93, posizione);
		else
			NUM_ADD = calcoloNumAddetti.calcola(calcoloNumAddetti.FORMULA_94, posizione);
		
		// Floor at the month weighting: with a weighting of 0.5 and a computed count of 0.2, the
		// stored value is 0.5; a count of 3 stays 3.
		NUM_ADD = max(this.getPonderazioneMesi(),NUM_ADD);						
	
		lVariabiliAD.addElement(new Double(NUM_ADD));
			
		// These sums combine the local-unit total of a B field with a single B112/B113/B111 field,
		// so both sources count toward one variable.
		lVariabiliAD.addElement(new Double((this.getSommaUnitaLocali("B00401")+this.getDoubleValue("B11201"))));
		lVariabiliAD.addElement(new Double(this.getSommaUnitaLocali("B00501")));	
		lVariabiliAD.addElement(new Double((this.getSommaUnitaLocali("B00601")+this.getDoubleValue("B11301"))));
		lVariabiliAD.addElement(new Double((this.getSommaUnitaLocali("B00701")+this.getDoubleValue("B11101"))));
		// Negative local-unit totals are clamped to 0 here, but not in the neighbouring sums.
		lVariabiliAD.addElement(new Double(max(0,this.getSommaUnitaLocali("B00801"))));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D00101")));
		lVariabiliAD.addElement(new Double((this.getDoubleValue("D00201")+this.getDoubleValue("D00301"))));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D00501")));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D00601")));	
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D00901")));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D01201")));
		lVariabiliAD.addElement(new Double((this.getDoubleValue("D01001")+this.getDoubleValue("D01101"))));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D01401")));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D01601")));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("Z00101")));	
		lVariabiliAD.addElement(new Double((this.getDoubleValue("Z00201")+this.getDoubleValue("Z00301"))));
		lVariabiliAD.addElement(new Double(this.getDoubleValue("D03001")));	
		return lVariabiliAD;		
	}


	/**
	 * Returns a new nine-element array on every call, so a caller that changes it does not affect
	 * later calls.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		String[] lDescrizioniGruppiOmogenei={"Imprese di pi\u00f9 grandi dimensioni"
											,"Imprese con offerta prevalente di prodotti fitosanitari e fertilizzanti"
											,"Imprese con offerta focalizzata per lo pi\u00f9 su macchine e attrezzature usate"
											,"Imprese di pi\u00f9 grandi dimensioni con offerta prevalente di prodotti per agricoltura, giardinaggio e zootecnia"
											,"Imprese con offerta prevalente di trattori e macchine e attrezzature agricole"
											,"Imprese con offerta prevalente di macchine e attrezzature agricole e ricambi"
											,"Imprese con offerta focalizzata per lo pi\u00f9 su macchine e attrezzature per il giardinaggio"
											,"Imprese con offerta integrata da servizi"
											,"Imprese con offerta prevalente di prodotti per agricoltura, giardinaggio e zootecnia"
											};	
		return lDescrizioniGruppiOmogenei;
	}


	/**
	 * Returns 21 values. The cost and worker figures, the municipal values and the territory
	 * weights are all computed first, because several of the later elements reuse them.
	 */
	public Vector getRegressione() throws Exception {
		Vector<Double> lVariabiliReg = new Vector<Double>();
		
		// COSTRUZIONE VARIABILI REGRESSIONE		
		
		NumeroAddetti calcoloNumAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		
		double CV_PROD_POS_EURO = 0;
		// Only the exact text "-1" in KNNUCV switches to the derived CalcoliUtili value. A missing
		// key or any other text falls through to the field's numeric value.
		if(posizione.get("KNNUCV") != null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
			CV_PROD_POS_EURO = new Double (CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		else
			CV_PROD_POS_EURO = new Double (this.getDoubleValue("KNNUCV"));
	
		double AL_COSTI_SPS_EURO = new Double (CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+CalcoliUtili.getCeServiziEuro(getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
		double TOT_COSTI = new Double (CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);
		
		// Partners beyond the month weighting, floored at 0, plus associates: with 2 partners, a
		// weighting of 1 and 1 associate, the result is 1 + 1 = 2.
		double SOCI_REG_N = new Double(max(0,calcoloNumAddetti.calcola(calcoloNumAddetti.getSoci(16), posizione)-this.getPonderazioneMesi())+calcoloNumAddetti.calcola(calcoloNumAddetti.getAssociati(16), posizione));
		// The two family counts are joined with "+" into one expression string, so calcola
		// evaluates them together before they are added to SOCI_REG_N.
		double SOCI_COL_N = new Double(SOCI_REG_N+calcoloNumAddetti.calcola(calcoloNumAddetti.getCoFamiliari(16)+"+"+calcoloNumAddetti.getFamiliariDiversi(16), posizione));
		
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0));		
		
		// Salvataggio Differenziale Comunale:
		double df_2_red = CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"B00101",new String[]{"B00101"},false),4);

		// Salvataggio Differenziale SMCOMP2: 
		double df_2_ret = CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2,"B00101",new String[]{"B00101"},false),4);
		
		// Salvataggio Differenziale AFVE: 
		double df_2_afve = 0;
		// The guard leaves df_2_afve at 0 when the B00401 local-unit total is not positive, which
		// avoids dividing by zero. It also makes the CV_PROD_POS_EURO*df_2_afve element 0.
		if(this.getSommaUnitaLocali("B00401")>0)
			df_2_afve = CalcoliUtili.roundSas8(this.getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,"B00101",new String[]{"B00101"},"B00401")/this.getSommaUnitaLocali("B00401"),4);
		
		// NUMERO DI TERRITORI CLUSTER
		double TERPOND[] = getClustersTerritoriali(SystemPath.FILE_COMTR, new String[]{"B00101"}, false, false);
		
		// Only the first and fourth territory weights feed a variable. The whole array is still
		// handed to impostaTerrPonderata.
		double PERC_KNDNSP_1 = TERPOND[0];
		double PERC_KNDNSP_4 = TERPOND[3];
		impostaTerrPonderata(TERPOND);

		// Divisor of the territorial term below; if no unit is filled in it is 0 and that term
		// is set to 0.
		double N = getUnitaLocaliCompilate(new String[]{"B00101"});
				
		lVariabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(posizione)));
		lVariabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
		lVariabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(posizione)));
		lVariabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)));
		
		// Capped copies of the same value, one per threshold: with CV_PROD_POS_EURO = 70000 the
		// six elements are 70000, 70000, 70000, 40000, 60000 and 70000.
		lVariabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,100000)));
		lVariabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,120000)));	
		lVariabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,150000)));
		lVariabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,40000)));
		lVariabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,60000)));		
		lVariabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,80000)));
		
		lVariabiliReg.addElement(new Double(CV_PROD_POS_EURO*df_2_afve));
		lVariabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		// Example: with CV 10000, weights 0.2 and 0.3 and N = 2, the result is 10000*0.5/2 = 2500.
		lVariabiliReg.addElement(new Double(N>0 ? CV_PROD_POS_EURO*(PERC_KNDNSP_1+PERC_KNDNSP_4)/N : 0));
		// D01001 and D01101 are read as percentages: with a CV of 10000 and D01001 = 25, the
		// result is 2500.
		lVariabiliReg.addElement(new Double(CV_PROD_POS_EURO*getDoubleValue("D01001")/100));
		lVariabiliReg.addElement(new Double(CV_PROD_POS_EURO*getDoubleValue("D01101")/100));
		lVariabiliReg.addElement(new Double(SOCI_COL_N*df_2_red));
		lVariabiliReg.addElement(new Double(SOCI_COL_N*df_2_ret));
		lVariabiliReg.addElement(new Double(min(TOT_COSTI,250000)));
		
		lVariabiliReg.addElement(new Double(TOT_COSTI)); 
		// Square root of the asset value, times the weighting: with VBS_EURO 40000 and a weighting
		// of 1, the result is 200.
		lVariabiliReg.addElement( new Double(Math.pow(VBS_EURO,0.5)*this.getPonderazioneMesi()));
		lVariabiliReg.addElement(new Double(VBS_EURO*this.getPonderazioneMesi()));	
		
		return lVariabiliReg;
	}


	/**
	 * Each module getter returns a new instance on every call, so callers share no state through
	 * these objects.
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
