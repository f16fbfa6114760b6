/*
 * Builds the discriminant-analysis and regression input vectors for one position held in the
 * constructor's Hashtable, using fields read through inherited accessors. getAD returns fourteen
 * values: several single-point and multi-point branches, decided by isMonopunto on B00401, each
 * produce 0 in the slot that does not apply. getRegressione derives costs, staff, territorial
 * cluster shares and municipal differentials, then appends twelve capped, scaled or transformed
 * values. The remaining overrides plug in the same matrix, ventili and Aggi 2010 collaborators
 * with classic scorporo.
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

public class CalcoloVM28U extends Calcolo {

	public CalcoloVM28U(Hashtable posizione) throws Exception {
		super(posizione);
	}	
	
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Returns ten fixed Italian labels; array order is the only association to their position.
		return new String[]{"Negozi con offerta prevalente di tessuti per abbigliamento",
				"Negozi con offerta prevalente di biancheria per la casa perlopiù di fascia qualitativa medio-alta",
				"Imprese che generalmente operano con più negozi con offerta costituita prevalentemente da biancheria per la casa",
				"Negozi che vendono prevalentemente tappeti",
				"Negozi generalmente organizzati in franchising o in affiliazione che vendono prevalentemente biancheria per la casa",
				"Imprese che generalmente operano con più negozi con offerta costituita prevalentemente da tendaggi e tappezzeria",
				"Negozi con offerta prevalente di tendaggi e tappezzeria",
				"Negozi con offerta prevalente di tessuti per abbigliamento perlopiù di fascia qualitativa medio-alta",
				"Negozi con assortimento generalmente ampio",
				"Negozi che vendono prevalentemente biancheria per la casa"};
	}

	@Override
	public Vector getAD() throws Exception {
		Vector vettAD = new Vector();		
		vettAD.addElement(this.getDoubleValue("D01901")); 
		// For single-point positions, the sum of D01301, D01501, D01601 and D01701 is squared and
		// divided by 100, so a sum of 30 gives 9; multi-point positions get 0 here.
		if ( this.isMonopunto(new String[]{"B00401"}) ) vettAD.addElement(Math.pow(this.getDoubleValue("D01301")+this.getDoubleValue("D01501")+this.getDoubleValue("D01601")+this.getDoubleValue("D01701"),2)/100d); else vettAD.addElement(0d);
		// The mirror slot: the raw sum appears only for multi-point positions, so the two slots
		// are never both nonzero.
		if ( !this.isMonopunto(new String[]{"B00401"}) ) vettAD.addElement(this.getDoubleValue("D01301")+this.getDoubleValue("D01501")+this.getDoubleValue("D01601")+this.getDoubleValue("D01701")); else vettAD.addElement(0d);
		vettAD.addElement(this.getDoubleValue("D00801"));
		vettAD.addElement(this.getDoubleValue("D00901"));
		vettAD.addElement(this.getDoubleValue("D01001"));
		// The D00801 to D01101 total is multiplied by D05001; the next element scales the same
		// total by the D02601 + D02701 percentage.
		vettAD.addElement((this.getDoubleValue("D00801")+this.getDoubleValue("D00901")+this.getDoubleValue("D01001")+this.getDoubleValue("D01101"))*this.getDoubleValue("D05001"));
		vettAD.addElement((this.getDoubleValue("D00801")+this.getDoubleValue("D00901")+this.getDoubleValue("D01001")+this.getDoubleValue("D01101"))*(this.getDoubleValue("D02601")+this.getDoubleValue("D02701"))/100d);
		// The D00801 to D01101 total goes in this slot only for multi-point positions, otherwise
		// 0.
		if ( !this.isMonopunto(new String[]{"B00401"}) ) vettAD.addElement(this.getDoubleValue("D00801")+this.getDoubleValue("D00901")+this.getDoubleValue("D01001")+this.getDoubleValue("D01101")); else vettAD.addElement(0d);
		// Sums D00101 through D00701 and applies the D02601 + D02701 percentage: a total of 1000
		// with 20 percent gives 200.
		vettAD.addElement((this.getDoubleValue("D00101")+this.getDoubleValue("D00201")+this.getDoubleValue("D00301")+this.getDoubleValue("D00401")+this.getDoubleValue("D00501")+this.getDoubleValue("D00601")+this.getDoubleValue("D00701"))*(this.getDoubleValue("D02601")+this.getDoubleValue("D02701"))/100d);
		vettAD.addElement(this.getDoubleValue("D00201"));
		vettAD.addElement(this.getDoubleValue("D00301"));
		vettAD.addElement(this.getDoubleValue("D00401"));
		vettAD.addElement(this.getDoubleValue("D00501"));
		return vettAD;
	}
	
	@Override
	public Vector getRegressione() throws Exception {
		Vector vettREG = new Vector();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(this.getPosizione())+CalcoliUtili.getCeServiziEuro(this.getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(this.getPosizione())).doubleValue();
		// Starts from the art. 93 cost of goods and replaces it with KNNUCV only when that key is
		// present and not "-1"; an absent key therefore keeps the art. 93 value.
		double CVPROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(this.getPosizione())).doubleValue();
		if(this.posizione.get("KNNUCV") != null && !((String)this.posizione.get("KNNUCV")).equalsIgnoreCase("-1")) CVPROD_POS_EURO = this.getDoubleValue("KNNUCV");
		double TOT_COSTI = new Double(CVPROD_POS_EURO+AL_COSTI_SPS_EURO).doubleValue();
		// Only the formula 92 staff count is clamped at zero before formula 91 is added.
		double SOCI_COL_N = new Double(this.max(0.0, numeroAddetti.calcola(NumeroAddetti.FORMULA_92,posizione))+numeroAddetti.calcola(NumeroAddetti.FORMULA_91,posizione)).doubleValue();
		// Clusters are taken over B00101 units and handed to impostaTerrPonderata; the array must
		// have at least six entries because indices 2, 4 and 5 are read below.
		double[] territorialita = this.getClustersTerritoriali(SystemPath.FILE_COMTR,new String[]{"B00101"},false,false);
		this.impostaTerrPonderata(territorialita);
		double df2afve = 0.0;
		double df2red = 0.0;
		double df2ret = 0.0;
		// The rent differential is averaged per B00401 unit only when that unit total is positive;
		// otherwise it stays 0.
		if(this.getSommaUnitaLocali("B00401") > 0.0) df2afve = CalcoliUtili.roundSas8(this.getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,"B00101",new String[]{"B00401"},"B00401")/this.getSommaUnitaLocali("B00401"),4);
		// Unlike the rent differential, income and SMCOMP2 differentials are plain sums over
		// B00101 units, not per-unit averages.
		df2red = CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"}, false),4);
		df2ret = CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2, "B00101", new String[]{"B00101"}, false),4);
		double n3 = territorialita[2];
		double n5 = territorialita[4];
		double n6 = territorialita[5];
		double n = this.getUnitaLocaliCompilate(new String[]{"B00101"});
		vettREG.addElement(AL_COSTI_SPS_EURO);
		vettREG.addElement(Math.min(TOT_COSTI,100000d)); // tetto a 100000
		vettREG.addElement(Math.min(CVPROD_POS_EURO,200000d)); // tetto a 200000
		vettREG.addElement(CVPROD_POS_EURO*df2afve);
		vettREG.addElement(CVPROD_POS_EURO);
		// Scales cost of goods by the share of units in clusters 3, 5 and 6: n3 + n5 + n6 = 1 out
		// of n = 2 gives half of CVPROD_POS_EURO.
		vettREG.addElement(CVPROD_POS_EURO*(n3+n5+n6)/n);
		// Applies only when F00101 exceeds 1; the ratio D04601 / F00101 is capped at 0.75, so 900
		// over 1000 gives 0.75 × CV.
		if ( this.getDoubleValue("F00101") > 1 ) vettREG.addElement(CVPROD_POS_EURO*Math.min(this.getDoubleValue("D04601")/this.getDoubleValue("F00101"),0.75));	else vettREG.addElement(0d);
		vettREG.addElement(SOCI_COL_N*df2ret);
		vettREG.addElement(TOT_COSTI);
		// The F02901 minus F02902 difference is clamped at zero, then raised to 0.4 and weighted
		// by months and df2red; a difference of 10000 gives about 39.8 before weighting.
		vettREG.addElement(Math.pow(Math.max(this.getDoubleValue("F02901")-this.getDoubleValue("F02902"),0d),0.4)*this.getPonderazioneMesi()*df2red);
		// Same clamped difference with exponent 0.5: 10000 gives 100 before weighting.
		vettREG.addElement(Math.pow(Math.max(this.getDoubleValue("F02901")-this.getDoubleValue("F02902"),0d),0.5)*this.getPonderazioneMesi()*df2red);
		// Logarithmic variant; the +10 keeps it defined at zero, where it equals 1 before
		// weighting.
		vettREG.addElement(Math.log10(Math.max(this.getDoubleValue("F02901")-this.getDoubleValue("F02902"),0d)+10)*this.getPonderazioneMesi()*df2red);
		return vettREG;
	}
		
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Each factory override here returns a fresh instance per call, matching the collaborator
		// set of the sibling calculation.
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
