/*
 * Supplies the UM34U inputs to the shared Calcolo engine: twelve group descriptions, a
 * discriminant-analysis vector and a regression vector, each built from the posizione Hashtable
 * through inherited helpers. getAD derives several slots from getQMConSommaMaxPrimo over the
 * B00401/B00501 pair, turning the B00801 code into exclusive 0/1 flags and a conditional count.
 * getRegressione combines the cost total, the adjusted worker count, the asset value and two
 * rounded municipal differentials into positional slots. It also hands the territorial weights to
 * impostaTerrPonderata. The module overrides choose the classical or serialized strategy objects
 * and create a new one on each call.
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

public class CalcoloUM34U extends Calcolo {
	
	/**
	 * The position map goes straight to Calcolo; the getters read it back through the inherited
	 * helpers and the posizione field.
	 */
	public CalcoloUM34U(Hashtable posizione) throws Exception{
		super(posizione);
	}
	
	/**
	 * UM34U
	 */
	public String[] getDescrizioniGruppiOmogenei(){
		
		// Twelve descriptions are built afresh on every call, so a caller that edits the array
		// does not affect later calls.
		String[] descrizioni={	"Ingrossi che rivolgono la propria offerta per lo più ai mercati esteri",
								"Ingrossi con offerta prevalente di calzature",
								"Ingrossi con offerta prevalente di articoli di pelletteria/valigeria",
								"Ingrossi con offerta focalizzata su prodotti con marchio commerciale proprio",
								"Ingrossi che effettuano in prevalenza vendita sul territorio",
								"Ingrossi di più grandi dimensioni",
								"Ingrossi con offerta prevalente di accessori per pelletteria e calzature",
								"Ingrossi che effettuano in prevalenza vendita ambulante",
								"Ingrossi localizzati in strutture organizzate",
								"Ingrossi che effettuano in prevalenza vendita a libero servizio (cash & carry)",
								"Ingrossi con vendita al dettaglio",
								"Ingrossi che effettuano in prevalenza vendita sul territorio per lo più tramite agenti/venditori"								};
		return descrizioni;
	}
	
	/**
	 * UM34U
	 */
	public Vector getAD() throws Exception{
		// The result is positional: each slot is identified only by its index, and the trailing
		// comments give the intended names.
		Vector variabiliAD=new Vector();
		NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(getPonderazioneMesi());
		double NUM_ADD=0d;
		//Nel caso di ditta individuale si procede con la formula_93 altrimenti con la formula_94
		if (isCodFisc())
			NUM_ADD=numeroAddetti.calcola(numeroAddetti.FORMULA_93,posizione);
		else
			NUM_ADD=numeroAddetti.calcola(numeroAddetti.FORMULA_94,posizione);
		
		// The count is floored at the month weighting; with getPonderazioneMesi() = 0.5 and a
		// computed 0.2, the slot holds 0.5.
		NUM_ADD = max(getPonderazioneMesi(),NUM_ADD);
		
		variabiliAD.addElement(new Double(NUM_ADD));
		
		// Negative unit-local sums are clamped to zero here and in the NUMVEN, NUM, NUMAGE and
		// NU37 slots.
		variabiliAD.addElement(new Double(max(0,getSommaUnitaLocali("B00401")))); //NUMMIS
		variabiliAD.addElement(new Double(max(0,getSommaUnitaLocali("B00501")))); //NUMVEN
		variabiliAD.addElement(new Double(max(0,getSommaUnitaLocali("B00601")))); //NUM

		variabiliAD.addElement(new Double(max(0,getSommaUnitaLocali("B00701")))); //NUMAGE
		// SCONDEF, DET, AMBULANT and SERV_TET share one guard: if the getQMConSommaMaxPrimo values
		// for B00401 and B00501 sum to zero, all four are 0. Otherwise the B00801 value decides
		// them; for code 2, SCONDEF takes the B00901 sum, DET is 0, AMBULANT is 1 and SERV_TET is
		// 0.
		if (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"}, "B00401") + getQMConSommaMaxPrimo(new String[]{"B00401","B00501"}, "B00501") != 0){
			// SCONDEF carries the B00901 sum only for codes 2 and 3; code 1 or any other value
			// stores 0.
			if (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"}, "B00801")==2 || getQMConSommaMaxPrimo(new String[]{"B00401","B00501"}, "B00801")==3){
				variabiliAD.addElement(new Double(getSommaUnitaLocali("B00901")));//SCONDEF
			}else{
				variabiliAD.addElement(new Double(0)); //SCONDEF
			}
		}else{
			variabiliAD.addElement(new Double(0)); //SCONDEF
		}
		// NU37 lies between SCONDEF and the three flags, so its place is part of the slot order
		// that later indices depend on.
		variabiliAD.addElement(new Double(max(0,getSommaUnitaLocali("B01101")))); //NU37
		
		if (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"}, "B00401") +getQMConSommaMaxPrimo(new String[]{"B00401","B00501"}, "B00501") != 0){
			// DET, AMBULANT and SERV_TET test codes 1, 2 and 3 in turn, so at most one of them is
			// 1, and all are 0 for any other code.
			if (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"}, "B00801")==1 ){
				variabiliAD.addElement(new Double(1)); //DET
			}else{
				variabiliAD.addElement(new Double(0)); //DET
			}
		}else{
			variabiliAD.addElement(new Double(0)); //DET
		}
		if (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"}, "B00401") + getQMConSommaMaxPrimo(new String[]{"B00401","B00501"}, "B00501") != 0){
			if (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"}, "B00801")==2 ){
				variabiliAD.addElement(new Double(1)); //AMBULANT
			}else{
				variabiliAD.addElement(new Double(0)); //AMBULANT
			}
		}else{
			variabiliAD.addElement(new Double(0)); //AMBULANT
		}
		if (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"}, "B00401") + getQMConSommaMaxPrimo(new String[]{"B00401","B00501"}, "B00501") != 0){
			if (getQMConSommaMaxPrimo(new String[]{"B00401","B00501"}, "B00801")==3 ){
				variabiliAD.addElement(new Double(1)); //SERV_TET
			}else{
				variabiliAD.addElement(new Double(0)); //SERV_TET
			}
		}else{
			variabiliAD.addElement(new Double(0)); //SERV_TET
		}
		
		variabiliAD.addElement(new Double(getDoubleValue("D00101"))); //RIVEND
		variabiliAD.addElement(new Double(getDoubleValue("D00201"))); //ALT_CAN_EURO
		variabiliAD.addElement(new Double(getDoubleValue("D00501"))); //CPS_LAV_DIR
		variabiliAD.addElement(new Double(getDoubleValue("D00601"))); //CE_IMPS_DIP_EURO
		variabiliAD.addElement(new Double(getDoubleValue("D00701"))); //TR_ESTERO
		variabiliAD.addElement(new Double(getDoubleValue("D00801"))); //TR_ITALIA
		variabiliAD.addElement(new Double(getDoubleValue("D00901"))); //TERZ_ITALIA
		variabiliAD.addElement(new Double(getDoubleValue("D01001"))); //COMMISS
		variabiliAD.addElement(new Double(getDoubleValue("D01101"))); //CRED_FORNIT
		variabiliAD.addElement(new Double(getDoubleValue("D01201"))); //ALTRE_MERC
		variabiliAD.addElement(new Double(getDoubleValue("D01301"))); //COSTI_GEST_MAG
		variabiliAD.addElement(new Double(getDoubleValue("D01401"))); //TRASPORTI
		variabiliAD.addElement(new Double(getDoubleValue("D01501"))); //CE_ASC
		variabiliAD.addElement(new Double(getDoubleValue("Z00101"))); //RE
		variabiliAD.addElement(new Double(getDoubleValue("Z00201"))); //LAVDIP
		variabiliAD.addElement(new Double(getDoubleValue("Z00401"))); //VAR_RIM
		variabiliAD.addElement(new Double(getDoubleValue("Z00501"))); //RIT_ACC
		
		// TOT_IRAP_18 squares Z00801 and divides by 100 when the value is positive, so 30 becomes
		// 9; zero or negative values store 0.
		if (getDoubleValue("Z00801")>0 ){
			variabiliAD.addElement(new Double(Math.pow(getDoubleValue("Z00801"),2)/100)); //TOT_IRAP_18
		}else{
			variabiliAD.addElement(new Double(0));//TOT_IRAP_18
		}
		variabiliAD.addElement(new Double(getDoubleValue("D02101"))); //PEL_NON_PELLIC
		variabiliAD.addElement(new Double(getDoubleValue("D02201"))); //ACC_PEL_CAL
		// C0103011 is 1 only when D03001 is exactly 2; any other code, including 1, gives 0.
		if (getDoubleValue("D03001")==2 ){
			variabiliAD.addElement(new Double(1)); //C0103011
		}else{
			variabiliAD.addElement(new Double(0)); //C0103011
		}
		variabiliAD.addElement(new Double(getDoubleValue("D03301"))); //HDRSA
		variabiliAD.addElement(new Double(getDoubleValue("D03501"))); //FRANCIA
		variabiliAD.addElement(new Double(getDoubleValue("D03601"))); //GER
		variabiliAD.addElement(new Double(getDoubleValue("D04301"))); //ACC_MAT
		variabiliAD.addElement(new Double(getDoubleValue("D04401"))); //ACC_CONF
		variabiliAD.addElement(new Double(getDoubleValue("D04501"))); //PEL_OVI
		variabiliAD.addElement(new Double(getDoubleValue("D04601"))); //ALTRO
		variabiliAD.addElement(new Double(getDoubleValue("E00301"))); //V_NAZ
		variabiliAD.addElement(new Double(getDoubleValue("E00401"))); //V
		variabiliAD.addElement(new Double(getDoubleValue("E00601"))); //IVA
		
		return variabiliAD;
	}

	/**
	 * UM34U
	 */
	public Vector getRegressione() throws Exception{
		
		// The regression vector is positional in the same way as getAD, with eleven slots appended
		// in a fixed order.
		Vector variabiliReg=new Vector();
		
		NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(getPonderazioneMesi());
		double AL_COSTI_SPS_EURO=new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+CalcoliUtili.getCeServiziEuro(getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue(); //ALT_CAN_OMAG_LIB_EURO + CE_SERVIZI_EURO + CE_PS_DIP_EURO
		double CV_PROD_POS_EURO=0d;
		// A KNNUCV string of "-1" selects the getCvProdCondDeltaArt93 value; anything else, or an
		// absent key, is read as a number. A non-String entry makes the cast throw
		// ClassCastException.
		if(posizione.get("KNNUCV")!=null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
			CV_PROD_POS_EURO=new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
		}else{
			CV_PROD_POS_EURO = getDoubleValue("KNNUCV"); //CV_PRODUZ
		}
		double TOT_COSTI=new Double(CV_PROD_POS_EURO+AL_COSTI_SPS_EURO).doubleValue();
		// Only the FORMULA_92 result is clamped at zero before the FORMULA_91 result is added; -1
		// and 2 give 2.
		double SOCI_COL_N=new Double(max(0d,numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione))+numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione)).doubleValue();//SOCI_COL
		double VBS_EURO=new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0d)).doubleValue();
		// The two differentials come from different files and are both rounded to four decimals:
		// df2red later multiplies the asset logarithm, and df2ret multiplies SOCI_COL_N.
		double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"},false),4); //DF2RED
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP3, "B00101", new String[]{"B00101"},false),4); //DF2RET
		
		// Only elements 0 and 3 of the weights feed TERRPROD here, but the whole array goes to
		// impostaTerrPonderata.
		double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_SM21TER,new String[]{"B00101"},false,true);
		double n1=TERPOND[0],n4=TERPOND[3];
		impostaTerrPonderata(TERPOND);
		double n = getUnitaLocaliCompilate(new String[]{"B00101"});
		
		// LSCDF3 weights the adjusted worker count by df2ret; 2 workers with df2ret = 0.1234 give
		// 0.2468.
		variabiliReg.addElement(new Double(SOCI_COL_N*df2ret)); //LSCDF3
		// D01301 is applied as a percentage of TOT_COSTI; 200000 with D01301 = 5 gives 10000.
		variabiliReg.addElement(new Double(TOT_COSTI*getDoubleValue("D01301")/100)); //COST_GEST_MAG_TC
		variabiliReg.addElement(new Double(TOT_COSTI));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,0.8d)));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,0.9d)));
		// TERRPROD here scales TOT_COSTI, not CV_PROD_POS_EURO, by (n1+n4)/n; 50000 with n1 = 0.3,
		// n4 = 0.2 and n = 1 gives 25000.
		variabiliReg.addElement(new Double(TOT_COSTI*(n1+n4)/n)); //TERRPROD
		// The three caps split the cost into bounded terms; TOT_COSTI = 100000 yields 100000,
		// 100000 and 60000.
		variabiliReg.addElement(new Double(min(TOT_COSTI,1000000d)));
		variabiliReg.addElement(new Double(min(TOT_COSTI,150000d)));
		variabiliReg.addElement(new Double(min(TOT_COSTI,60000d)));
		// Both asset slots are multiplied by the month weighting after boxing; VBS_EURO = 90 gives
		// a square root of about 9.49, and log10(100) = 2 times df2red.
		variabiliReg.addElement(new Double(Math.pow(VBS_EURO,0.5d)) * getPonderazioneMesi());
		variabiliReg.addElement(new Double(log10(VBS_EURO + 10)*df2red) * getPonderazioneMesi());
		
		return variabiliReg;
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

	/**
	 * The classical scorporo type matches the four classical scorporo modules returned by the
	 * overrides below.
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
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
