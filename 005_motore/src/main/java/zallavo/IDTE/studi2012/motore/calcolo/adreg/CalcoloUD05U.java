/*
 * Turns the field values of one position into two ordered numeric vectors and names the modules
 * that work with them. getAD mixes raw fields, 0/1 flags, floored local-unit sums and a floored
 * staff count. getRegressione derives sixteen cost and asset terms from helper sums, per-thousand
 * ratios capped to 1, a territorial differential and cluster shares. Both read the position map
 * given to the constructor and scale by getPonderazioneMesi. Every entry is positional, so
 * inserting or reordering one shifts every later entry.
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

public class CalcoloUD05U extends Calcolo {
	/**
	 * The map is handed to Calcolo; it is later read here as posizione and getPosizione().
	 */
	public CalcoloUD05U(Hashtable posizione)throws Exception {
		super(posizione);		
	}
	/**
	 * Appends one Double per input in a fixed order, 62 in all; the vector index is the only link
	 * between a value and its meaning.
	 */
	public Vector getAD()throws Exception {				
		Vector variabiliAD = new Vector();	
		// The instance is obtained for the month weighting and is used only for the staff count
		// further down.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		variabiliAD.addElement(new Double(getDoubleValue("D04001")));
		variabiliAD.addElement(new Double(getDoubleValue("C00201")));
		variabiliAD.addElement(new Double(getDoubleValue("D01701")));
		variabiliAD.addElement(new Double(getDoubleValue("E00301")));
		variabiliAD.addElement(new Double(getDoubleValue("D03601")));
		// Sums of local-unit values below zero become 0; a sum of 3 stays 3.
		variabiliAD.addElement(new Double(max(0,getSommaUnitaLocali("B00601"))));
		// Flag: any value above zero gives 1.0, while zero or a negative gives 0.0.
		if (getDoubleValue("D00202") > 0) variabiliAD.addElement(new Double(1.0)); else variabiliAD.addElement(new Double(0.0));
		variabiliAD.addElement(new Double(getDoubleValue("D02801")));
		variabiliAD.addElement(new Double(getDoubleValue("E00101")));
		variabiliAD.addElement(new Double(getDoubleValue("E00501")));
		variabiliAD.addElement(new Double(getDoubleValue("E00901")));
		if (getDoubleValue("D00102") > 0) variabiliAD.addElement(new Double(1.0));else variabiliAD.addElement(new Double(0.0));
		variabiliAD.addElement(new Double(getDoubleValue("C00501")));
		variabiliAD.addElement(new Double(getDoubleValue("D01901")));
		variabiliAD.addElement(new Double(getDoubleValue("E00401")));
		variabiliAD.addElement(new Double(getDoubleValue("D00801")));
		variabiliAD.addElement(new Double(getDoubleValue("E01601")));
		variabiliAD.addElement(new Double(getDoubleValue("D04301")));
		variabiliAD.addElement(new Double(getDoubleValue("D01401")));
		variabiliAD.addElement(new Double(getDoubleValue("D01801")));
		variabiliAD.addElement(new Double(getDoubleValue("D03001")));
		variabiliAD.addElement(new Double(getDoubleValue("D02601")));
		variabiliAD.addElement(new Double(max(0,getSommaUnitaLocali("B00901"))));
		variabiliAD.addElement(new Double(getDoubleValue("D01201")));
		variabiliAD.addElement(new Double(getDoubleValue("D04501")));
		if (getDoubleValue("D00701") > 0) variabiliAD.addElement(new Double(1.0)); else variabiliAD.addElement(new Double(0.0));
		if (getDoubleValue("D00602") > 0) variabiliAD.addElement(new Double(1.0)); else variabiliAD.addElement(new Double(0.0));
		variabiliAD.addElement(new Double(getDoubleValue("C01201")));
		variabiliAD.addElement(new Double(getDoubleValue("E01701")));
		variabiliAD.addElement(new Double(getDoubleValue("D02501")));
		if (getDoubleValue("D00302") > 0) variabiliAD.addElement(new Double(1.0)); else variabiliAD.addElement(new Double(0.0));
		variabiliAD.addElement(new Double(max(0,getSommaUnitaLocali("B00401"))));
		double NUM_ADD = 0;
		// isCodFisc() selects which staff formula applies, 115 when true and 116 otherwise.
		if (isCodFisc()) {
			NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_115,posizione);
		} else {
			NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_116,posizione);
			}		
		// The count is floored at the month weighting: with a weighting of 0.5 and a computed 0.2,
		// 0.5 is stored.
		NUM_ADD = max(getPonderazioneMesi(), NUM_ADD);
		variabiliAD.addElement(new Double(NUM_ADD));
		
		variabiliAD.addElement(new Double(getDoubleValue("D02001")));
		variabiliAD.addElement(new Double(getDoubleValue("E01501")));
		variabiliAD.addElement(new Double(getDoubleValue("E00701")));
		variabiliAD.addElement(new Double(getDoubleValue("D04401")));
		variabiliAD.addElement(new Double(getDoubleValue("C01501")));
		variabiliAD.addElement(new Double(getDoubleValue("D02401")));
		variabiliAD.addElement(new Double(getDoubleValue("E00201")));
		if (getDoubleValue("D00301") > 0) variabiliAD.addElement(new Double(1.0)); else variabiliAD.addElement(new Double(0.0));
		variabiliAD.addElement(new Double(getDoubleValue("D03301")));
		variabiliAD.addElement(new Double(getDoubleValue("D03901")));
		variabiliAD.addElement(new Double(getDoubleValue("D01001")));
		if (getDoubleValue("D00201") > 0) variabiliAD.addElement(new Double(1.0)); else variabiliAD.addElement(new Double(0.0));
		variabiliAD.addElement(new Double(getDoubleValue("D02901")));
		variabiliAD.addElement(new Double(getDoubleValue("D03401")));
		variabiliAD.addElement(new Double(getDoubleValue("D01802")));
		variabiliAD.addElement(new Double(getDoubleValue("E01001")));
		variabiliAD.addElement(new Double(getDoubleValue("D03201")));
		variabiliAD.addElement(new Double(getDoubleValue("D02301")));
		variabiliAD.addElement(new Double(getDoubleValue("E01801")));
		variabiliAD.addElement(new Double(getDoubleValue("E01101")));
		if (getDoubleValue("D00601") > 0) variabiliAD.addElement(new Double(1.0)); else variabiliAD.addElement(new Double(0.0));
		variabiliAD.addElement(new Double(getDoubleValue("E01301")));
		variabiliAD.addElement(new Double(getDoubleValue("C01701")));
		// Unlike the other flags this tests equality, so only exactly 1 gives 1.0 and a value of 2
		// gives 0.0.
		if (getDoubleValue("C00401") == 1) variabiliAD.addElement(new Double(1.0)); else variabiliAD.addElement(new Double(0.0));
		variabiliAD.addElement(new Double(getDoubleValue("D01601")));
		variabiliAD.addElement(new Double(getDoubleValue("D01301")));
		variabiliAD.addElement(new Double(getDoubleValue("D00901")));
		variabiliAD.addElement(new Double(getDoubleValue("C00101")));
		variabiliAD.addElement(new Double(getDoubleValue("D02101")));
		return  variabiliAD;
	}
	/**
	 * Builds a new nine-label array on each call, so callers may change the result freely.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		String[] descrizioniGruppiOmogenei = 
			{"Salumifici di grandi dimensioni","Salumifici di piccole dimensioni","Imprese specializzate nella produzione di prosciutto crudo","Salumifici specializzati nella produzione di prosciutto cotto","Imprese specializzate nella produzione di carni avicole","Imprese che effettuano lavorazioni di carni ","Laboratori che effettuano sezionamento e taglio della carne in conto terzi","Imprese specializzate nella produzione di prodotti a base di carni precotte o pronti da cuocere","Macelli"};
		return descrizioniGruppiOmogenei;
	}
	/**
	 * Computes shared intermediates first, then appends sixteen terms in fixed order.
	 */
	public Vector getRegressione()throws Exception {

		Vector variabiliReg = new Vector();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double CV_PROD_POS_EURO = 0;
		CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		// Three helper amounts are summed and then added to the production value to form
		// TOT_COSTI.
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);
		// The zero floor wraps only the formula 90 result; the formula 89 result is added as it
		// comes, so it can pull the total negative.
		double SOCI_COL_N = new Double(max(0.0, numeroAddetti.calcola(numeroAddetti.FORMULA_90, posizione))+ numeroAddetti.calcola(numeroAddetti.FORMULA_89, posizione));
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0.0)); 
		double SPS_ELE_VBS = 0, CONS_VBS = 0;

		// The guard avoids dividing by zero. Both ratios are per thousand of VBS_EURO times the
		// weighting: D04601 at 7000, VBS_EURO at 20000 and weighting 1 give CONS_VBS of 350.
		if (VBS_EURO > 0){
			SPS_ELE_VBS = (getDoubleValue("D04701") / (VBS_EURO * getPonderazioneMesi())) * 1000;
			CONS_VBS = (getDoubleValue("D04601") / (VBS_EURO * getPonderazioneMesi())) * 1000;
		}else {
			SPS_ELE_VBS = 0;
			CONS_VBS = 0;
		}
		double GUI700_CONSUMI, GUI1400_CONSUMI;
		double GUI100_SPESE, GUI200_SPESE;

		// Maps the consumption ratio to two shares capped at 1. For 350 these are 0.5 and 0.25,
		// and for 1000 they are 1 and about 0.714. Values above 1400 go to the else branch, and so
		// do zero and negative values, which also yields 1.
		if (CONS_VBS > 0 && CONS_VBS <=700)
		{
			GUI700_CONSUMI = CONS_VBS / 700;
			GUI1400_CONSUMI = CONS_VBS / 1400;
		}
		else if (CONS_VBS > 700 && CONS_VBS <= 1400)
		{
			GUI700_CONSUMI = 1;
			GUI1400_CONSUMI = CONS_VBS / 1400;
		}
		else
		{
			GUI700_CONSUMI = 1;
			GUI1400_CONSUMI = 1;
		}
		// Same scheme for the spending ratio with limits 100 and 200: 150 gives 1 and 0.75, while
		// zero gives 1 and 1.
		if (SPS_ELE_VBS > 0 && SPS_ELE_VBS <=100)
		{
			GUI100_SPESE = SPS_ELE_VBS / 100;
			GUI200_SPESE = SPS_ELE_VBS / 200;
		}
		else if (SPS_ELE_VBS > 100 && SPS_ELE_VBS <= 200)
		{
			GUI100_SPESE = 1;
			GUI200_SPESE = SPS_ELE_VBS / 200;
		}
		else
		{
			GUI100_SPESE = 1;
			GUI200_SPESE = 1;
		}
		// Each multiplier is the larger of its two shares. With the figures above, GUI_MAX_700_100
		// is max(0.5, 1) = 1 and GUI_MAX_1400_200 is max(0.25, 0.75) = 0.75.
		double GUI_MAX_700_100 = max(GUI700_CONSUMI, GUI100_SPESE);
		double GUI_MAX_1400_200 = max(GUI1400_CONSUMI, GUI200_SPESE);
		// The territorial differential over field B00101 is passed to roundSas8 with 4; it scales
		// most asset terms below.
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP2,"B00101", new String[] {"B00101"}, false),4);
		// Only indexes 1 and 4 of this array are read here, so it needs at least five entries.
		double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_GENTR,new String[] {"B00101"},false,false);
		double fr_clc2=TERPOND[1];
		double fr_clc5=TERPOND[4];
		// Number of compiled local units for B00101, used as the denominator of the cluster share.
		double tot_ul=getUnitaLocaliCompilate(new String[] {"B00101"});
		// Runs before any term is appended, handing over the same array the shares were taken
		// from.
		impostaTerrPonderata(TERPOND);
		variabiliReg.addElement(new Double((getDoubleValue("A01202")+getDoubleValue("A01302"))/100.0));
		// Total costs capped at 3,500,000, so 4,000,000 enters as 3,500,000.
		variabiliReg.addElement(new Double(min(TOT_COSTI, 3500000)));
		// Assets are floored at 700 before the power, so VBS_EURO of 0 still gives 700^0.4, about
		// 13.7, times the multiplier, weighting and differential.
		variabiliReg.addElement(new Double((Math.pow(max(VBS_EURO,700.0),0.4) * GUI_MAX_1400_200) * getPonderazioneMesi() * df2ret));
		variabiliReg.addElement(new Double((Math.pow(max(VBS_EURO,700.0),0.5) * GUI_MAX_1400_200) * getPonderazioneMesi() * df2ret));
		variabiliReg.addElement(new Double((Math.pow(max(VBS_EURO,700.0),0.7) * GUI_MAX_1400_200) * getPonderazioneMesi() * df2ret));
		// The logarithm uses the unfloored asset value plus 10, so zero assets give log10(10) = 1.
		variabiliReg.addElement(new Double((log10(VBS_EURO+10) * GUI_MAX_1400_200) * getPonderazioneMesi() * df2ret));
		variabiliReg.addElement(new Double((Math.pow(max(VBS_EURO,700.0),0.6) * GUI_MAX_700_100) * getPonderazioneMesi() * df2ret));
		// Unlike its neighbours, this term is not multiplied by df2ret.
		variabiliReg.addElement(new Double((Math.pow(max(VBS_EURO,700.0),0.8) * GUI_MAX_700_100) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(SOCI_COL_N));
		// Repeats the floored formula 90 count and adds field A01402 read as a percentage; 50 adds
		// 0.5.
		variabiliReg.addElement(new Double(max(0.0, numeroAddetti.calcola(numeroAddetti.FORMULA_90, getPosizione()))+ getDoubleValue("A01402") / 100));
		// These three uncapped cost terms are appended by autoboxing, still as Double.
		variabiliReg.addElement(TOT_COSTI);
		variabiliReg.addElement(Math.pow(TOT_COSTI,0.8));
		variabiliReg.addElement(Math.pow(TOT_COSTI,0.9));
		// The share of local units in territorial clusters 2 and 5 comes from TERPOND indexes 1
		// and 4. With zero compiled units the term is 0.
		variabiliReg.addElement(new Double(tot_ul > 0 ? TOT_COSTI * ((fr_clc2+fr_clc5)/tot_ul) : 0.0));
		// The last two asset terms drop the consumption and spending multiplier but keep the
		// weighting and df2ret.
		variabiliReg.addElement(new Double((Math.pow(max(VBS_EURO,700.0),0.5)) * getPonderazioneMesi() * df2ret));
		variabiliReg.addElement(new Double((Math.pow(max(VBS_EURO,700.0),0.8)) * getPonderazioneMesi() * df2ret));

		return variabiliReg;
	}
	
	 /**
	  * Each module getter returns a new instance on every call, so no state is shared between
	  * uses.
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


	/**
	 * This getter and the four after it fix the classic variant of each scorporo component: type,
	 * field saving, computability, coefficient and value-splitting method.
	 */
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
