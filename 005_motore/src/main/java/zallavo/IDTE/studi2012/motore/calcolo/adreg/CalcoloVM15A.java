/*
 * Implements the calculation for study VM15A on top of Calcolo, reading every input from the
 * position table given to the constructor through the inherited getters. getAD builds the 18
 * discriminant-analysis variables and getRegressione builds the 13 regression variables, each as
 * an unlabelled Vector of Doubles, so the order of the addElement calls is the only thing that
 * identifies each variable. The remaining overrides choose the modules for the later stages:
 * matrix discriminant, serialized regression matrices, formatted ventiles, classic scorporo and
 * the 2010 aggi modules.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2010;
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

/**
 * Calcolatore ADRG per lo studio VM15A (Gioielleria,
 * oreficeria, argenteria).
 */
public class CalcoloVM15A extends Calcolo {

	/**
	 * The position table goes straight to Calcolo, and any exception from its setup propagates to
	 * the caller.
	 */
	public CalcoloVM15A(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/* Descrizioni gruppi omogenei */
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Fourteen labels for the homogeneous groups; a group's label is tied to it only by its
		// index in this array.
		return new String[] {
				"Negozi con offerta prevalente di oreficeria e gioielleria di produzione propria",
				"Negozi con offerta focalizzata su articoli di oreficeria a cartellino",
				"Negozi di pi\u00f9 grandi dimensioni che presentano generalmente un assortimento ampio",
				"Negozi organizzati generalmente in franchising/affiliati",
				"Negozi che offrono per lo pi\u00f9 oggettistica in materiale prezioso e monili in argento",
				"Laboratori di riparazione e restauro di orologi",
				"Negozi con offerta prevalente di articoli di gioielleria",
				"Negozi con offerta prevalente di argenteria",
				"Negozi con offerta prevalente di orologi di fascia economica",
				"Negozi con offerta prevalente di orologi di gamma medio-alta",
				"Laboratori di riparazione e restauro di gioielli e oreficeria",
				"Negozi localizzati prevalentemente in centri commerciali al dettaglio",
				"Negozi con offerta prevalente di articoli di oreficeria a peso",
				"Negozi con assortimento generalmente ampio" };
	}

	/* Calcolo variabili sintetiche dell'analisi discriminante */
	@SuppressWarnings("unchecked")
	@Override
	public Vector getAD() throws Exception {
		Vector vettAD = new Vector();

		// The employee count comes from formula 121 when isCodFisc() holds and from formula 122
		// otherwise, both evaluated against the month weighting.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double numAdd = 0;
		if(isCodFisc()){
			numAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_121,getPosizione());
		}else{
			numAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_122,getPosizione());
		}
		
		// The count is floored at the month weighting: with weighting 0.5 a computed 0.3 becomes
		// 0.5, while 2.0 stays 2.0.
		if (numAdd < getPonderazioneMesi()) {
			vettAD.addElement(new Double(getPonderazioneMesi()));
		} else {
			vettAD.addElement(new Double(numAdd));
		}
		vettAD.addElement(new Double(getSommaUnitaLocali("B00301")));
		vettAD.addElement(new Double(getSommaUnitaLocali("B00401")));
		
		// Element 4 is a 0/1 flag that is 1 only when this value is exactly 2; any other result,
		// fractional ones included, gives 0.
		double max = getQMConSommaMaxPrimo(new String[] {"B00301","B00601"},"B01001");
		if(max == 2){
			vettAD.addElement(new Double(1));
		}
		else{
			vettAD.addElement(new Double(0));
		}
				
		vettAD.addElement(new Double(getSommaUnitaLocali("B01101")));
		// D00101 and D00201 enter as a single summed variable, not as two.
		vettAD.addElement(new Double(getDoubleValue("D00101")+getDoubleValue("D00201")));
		vettAD.addElement(new Double(getDoubleValue("D00301")));
		vettAD.addElement(new Double(getDoubleValue("D00401")));
		vettAD.addElement(new Double(getDoubleValue("D00501")));
		vettAD.addElement(new Double(getDoubleValue("D00601")));
		vettAD.addElement(new Double(getDoubleValue("D00701")));
		vettAD.addElement(new Double(getDoubleValue("D00801")));
		vettAD.addElement(new Double(getDoubleValue("D00901")));
		// D01001 is reduced by the percentage in D01301: with 40 and 25 the result is 40 * 75 /
		// 100 = 30.
		vettAD.addElement(new Double((getDoubleValue("D01001") * (100 - getDoubleValue("D01301"))) / 100));
		// The same D01301 percentage also enters squared, so 25 gives 625.
		vettAD.addElement(new Double(Math.pow(getDoubleValue("D01301"), 2)));
		vettAD.addElement(new Double(getDoubleValue("D01201")));
		vettAD.addElement(new Double(getDoubleValue("D02501")));
		vettAD.addElement(new Double(getDoubleValue("D03001")));

		return vettAD;
	}

	/* Calcolo variabili sintetiche dell'analisi di regressione */
	@SuppressWarnings("unchecked")
	@Override
	public Vector getRegressione() throws Exception {
		Vector vettREG = new Vector();

		getClustersTerritoriali(SystemPath.FILE_COMTR,new String[] { "B00101" }, false, false);
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Calcolo variabili intermedie
		double CVPROD_POS_EURO = 0.0;
		// A KNNUCV of "-1", in any letter case, switches to the value computed by
		// getCvProdCondDeltaArt93. Any other value is parsed as text, so an absent key reaches
		// parseDouble as "null" and throws NumberFormatException.
		if (posizione.get("KNNUCV")!=null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
			CVPROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
		}
		else{
			CVPROD_POS_EURO = Double.parseDouble("" + posizione.get("KNNUCV"));
		}
		
		// The same three cost components make up element 2 and, added to CVPROD_POS_EURO, the
		// TOT_COSTI of element 11.
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
                CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
                CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();
		
		double TOT_COSTI = new Double(CVPROD_POS_EURO + AL_COSTI_SPS_EURO).doubleValue();
		
		
		// Formula 92 is floored at zero before formula 91 is added: -1 and 2 give 0 + 2 = 2.
		double SOCI_COL_N = new Double(
				max(0,numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione)) +
				numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione) 
			).doubleValue();

		double BENI_STR_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0)).doubleValue();
		
		
		double LN_COSTI = Math.log10(TOT_COSTI + 10);
		
		// The comunal rental differential is averaged over the B00301 surface sum and rounded to 4
		// decimals. When the product and the sum are both zero the division yields NaN, which is
		// reset below.
		double df2afve = CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,"B00101",new String[] { "B00101" }, "B00301") / getSommaUnitaLocali("B00301"),4);
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2,"B00101",new String[] { "B00101" }, false),4);
		double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"B00101",new String[] { "B00101" }, false),4);
		
		// Setting NaN to 0 makes the products that use these factors (elements 8, 10 and 12) come
		// out 0 instead of NaN.
		df2afve = new Double(df2afve).isNaN()?0:df2afve;
		df2ret  = new Double(df2ret).isNaN()?0:df2ret;
		df2red  = new Double(df2red).isNaN()?0:df2red;
		

		
		// Calcolo variabili di regressione
		vettREG.addElement(new Double(getDoubleValue("F01701") + getDoubleValue("F01803") + getDoubleValue("F02203")+getDoubleValue("F02202")));
		vettREG.addElement(AL_COSTI_SPS_EURO);
		// Element 3 uses getCeServiziEuro, while the AL_COSTI_SPS_EURO of element 2 uses the
		// getCeServiziEuroMax variant.
		double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuro(getPosizione());
		vettREG.addElement(CE_SERVIZI_EURO);
		double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione());
		vettREG.addElement(CE_SPS_DIP_EURO);
		// Three caps on the same value: 400000 gives 120000, 380000 and 400000 for elements 5, 6
		// and 7.
		vettREG.addElement(new Double(min(CVPROD_POS_EURO, 120000)));
		vettREG.addElement(new Double(min(CVPROD_POS_EURO, 380000)));
		vettREG.addElement(new Double(min(CVPROD_POS_EURO, 500000)));	
		double CVPROD_AFVE_EURO = CVPROD_POS_EURO * df2afve;
		vettREG.addElement(CVPROD_AFVE_EURO);
		vettREG.addElement(CVPROD_POS_EURO);
		double SOCI_COL_RETR = SOCI_COL_N * df2ret;
		vettREG.addElement(SOCI_COL_RETR);
		vettREG.addElement(TOT_COSTI);
		// The difference F02901 - F02902 is floored at 0, and 10 is added before log10, so an
		// empty difference gives log10(10) = 1. With a difference of 990, weighting 1 and df2red
		// 0.5 the result is 3 * 1 * 0.5 = 1.5.
		double VBS_LOG_REDD = Math.log10(max(0,getDoubleValue("F02901") - getDoubleValue("F02902")) + 10) * getPonderazioneMesi() * df2red;
		vettREG.addElement(VBS_LOG_REDD);
		// This is the same floored difference without the logarithm, scaled only by the month
		// weighting.
		double VBS_POND_EURO = Math.max(0, getDoubleValue("F02901") - getDoubleValue("F02902")) * getPonderazioneMesi();
		vettREG.addElement(VBS_POND_EURO);

		return vettREG;
	}

	/**
	 * Each module getter returns a new instance on every call, built without a reference to this
	 * calculator.
	 */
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
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}	

}
