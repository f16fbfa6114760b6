/*
 * Supplies the UM33U inputs to the shared Calcolo engine: eight group descriptions, the
 * discriminant-analysis variable vector and the regression variable vector. Each is built from
 * fields of the posizione Hashtable passed to the constructor, read through inherited helpers such
 * as getDoubleValue, getSommaUnitaLocali and getPonderazioneMesi. Both vectors are untyped, so
 * only the order of their elements tells one variable from another. getRegressione also hands the
 * territorial weights to impostaTerrPonderata, so calling it changes inherited state as well as
 * returning a result. The remaining overrides choose the classical or serialized strategy objects
 * and create a new instance on every call.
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

public class CalcoloUM33U extends Calcolo {
	
	/**
	 * The position map goes straight to Calcolo; every getter below reads its fields back through
	 * the inherited helpers and the posizione field.
	 */
	public CalcoloUM33U(Hashtable posizione) throws Exception{
		super(posizione);
	}
	
	/**
	 * UM33U
	 */
	public String[] getDescrizioniGruppiOmogenei(){
		
		// A new array is built on every call, so a caller that edits the returned array does not
		// affect later calls.
		String[] descrizioni={	"Ingrossi con offerta prevalente di pelli da pellicceria",
								"Ingrossi con acquisto da allevatori, macellai e/o macellatori",
								"Ingrossi che si rivolgono prevalentemente al comparto calzaturiero",
								"Ingrossi con assortimento focalizzato sull'abbigliamento e altri articoli in pelliccia e pelle",
								"Ingrossi di più grandi dimensioni",
								"Ingrossi con offerta prevalente di pelli semilavorate",
								"Ingrossi con assortimento focalizzato su pelli non da pellicceria",
								"Ingrossi con offerta prevalente di pelli conciate non da pellicceria"
		};
		return descrizioni;
	}
	
	/**
	 * UM33U
	 */
	public Vector getAD() throws Exception{
		
		// Slots carry no names and are appended in a fixed sequence, so inserting, removing or
		// reordering a line shifts every later variable; the trailing comments name each slot.
		Vector variabiliAD = new Vector();
		
		//Importo il modulo di calcolo addetti
		NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(getPonderazioneMesi());
		// Unlike getRegressione, this uses the three-argument calcola and passes the month
		// weighting explicitly.
		double n = 0d;
		
		//Nel caso di ditta individuale si procede con la formula_93 altrimenti con la formula_94
		if (isCodFisc())
			n = numeroAddetti.calcola(numeroAddetti.FORMULA_93,getPosizione(),getPonderazioneMesi());
		else
			n = numeroAddetti.calcola(numeroAddetti.FORMULA_94,getPosizione(),getPonderazioneMesi());
		
		variabiliAD.addElement(new Double(n)); //N
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B01101"))); //NU
		variabiliAD.addElement(new Double(getDoubleValue("D00201"))); //ALT_CAN_EURO
		variabiliAD.addElement(new Double(getDoubleValue("D00301"))); //CE_IMPS_DIP_EURO
		variabiliAD.addElement(new Double(getDoubleValue("D00701"))); //TR_ESTERO
		variabiliAD.addElement(new Double(getDoubleValue("D00801"))); //TR_ITALIA
		variabiliAD.addElement(new Double(getDoubleValue("D01001"))); //COMMISS
		variabiliAD.addElement(new Double(getDoubleValue("D01201"))); //CE_ASC
		// PELLI1 and PELLI2 are summed into one slot rather than stored separately.
		variabiliAD.addElement(new Double(getDoubleValue("D01301") + getDoubleValue("D01401")));//PELLI1 + PELLI2
		// GestisciFormule evaluates the expression string against the position map, adding six D
		// fields into ALTROMAT.
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("D01501 + D01601 + D01701 + D01801 + D01901 + D02001", getPosizione()))); //ALTROMAT
		variabiliAD.addElement(new Double(getDoubleValue("D02101"))); //CALZAT
		variabiliAD.addElement(new Double(getDoubleValue("D02301"))); //ABBIGL
		variabiliAD.addElement(new Double(getDoubleValue("D02601"))); //ART_CA
		variabiliAD.addElement(new Double(getDoubleValue("D02901"))); //PEL_LAB_MET
		variabiliAD.addElement(new Double(getDoubleValue("D03401"))); //PEL_SEMILAV
		variabiliAD.addElement(new Double(getDoubleValue("D03501"))); //PELLIC_GRE_FR
		variabiliAD.addElement(new Double(getDoubleValue("D03601"))); //PELLIC_GRE_MI
		variabiliAD.addElement(new Double(getDoubleValue("D03701"))); //PELLIC_GRE_TO
		variabiliAD.addElement(new Double(getDoubleValue("D04001"))); //TO
		variabiliAD.addElement(new Double(getDoubleValue("D04601"))); //GREGGIO
		variabiliAD.addElement(new Double(getDoubleValue("D04901"))); //ALTRAPEL
		variabiliAD.addElement(new Double(getDoubleValue("D05301"))); //CE_COMM_ITA
		variabiliAD.addElement(new Double(getDoubleValue("E00101"))); //RE
		variabiliAD.addElement(new Double(getDoubleValue("E00401"))); //V
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("E00501 + E00601 + E00701", getPosizione()))); //IVA
		
		// TRCALZ is 1 only when both D00801 and D02101 are strictly above 70; for example 80 and
		// 70 give 0, because 70 is not greater than 70.
		if (getDoubleValue("D00801") > 70d && getDoubleValue("D02101") > 70d)
			variabiliAD.addElement(1d); //TRCALZ
		else
			variabiliAD.addElement(0d); //TRCALZ
		
		// TRABBIG applies the same D00801 test to the sum of five D fields; D02201 = 40 and D02401
		// = 35 with the others at zero sum to 75, so the flag is 1 when D00801 is also above 70.
		double condizione = GestisciFormule.calcolaEspressione("D02201 + D02401 + D02501 + D02601 + D02701", getPosizione());
		if (getDoubleValue("D00801") > 70d && condizione > 70d)
			variabiliAD.addElement(1d); //TRABBIG
		else
			variabiliAD.addElement(0d); //TRABBIG
		
		return variabiliAD;
	}
	
	/**
	 * UM33U
	 */
	public Vector getRegressione() throws Exception{
		
		Vector variabiliReg=new Vector();
		
		NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(getPonderazioneMesi());
		double AL_COSTI_SPS_EURO=new Double(CalcoliUtili.getCeServiziEuro(getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())).doubleValue();//ALTRI_COSTI_SPS
		double CV_PROD_POS_EURO = 0d;

		// A KNNUCV of "-1", matched case-insensitively, switches to the value from
		// getCvProdCondDeltaArt93. Any other value, or a missing key, is read as a number through
		// getDoubleValue. The entry is cast to String, so a non-String value there throws
		// ClassCastException.
		if(posizione.get("KNNUCV")!=null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
			CV_PROD_POS_EURO=new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();//CV_NON_PROD
		}else{
			CV_PROD_POS_EURO = getDoubleValue("KNNUCV"); //CV_PRODUZ
		}
		// Only the FORMULA_92 result is clamped at zero, and the FORMULA_91 result is added
		// unchanged; -1 and 2 give 0 + 2 = 2.
		double SOCI_COL_N=new Double(max(0d,numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione))+numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione)).doubleValue();//SOCI_COL
		double TOT_COSTI=new Double(AL_COSTI_SPS_EURO+CV_PROD_POS_EURO).doubleValue();
		// Clamping at zero keeps log10(VBS_EURO + 10) in the slots below at 1 or more.
		double VBS_EURO=new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0d)).doubleValue();
		// Elements 0, 1 and 3 of the returned array are read and element 2 is not; the whole array
		// then goes to impostaTerrPonderata.
		double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_SM21TER,new String[]{"B00101"},false,true);
		double n1=TERPOND[0],n2=TERPOND[1],n4=TERPOND[3];
		double n = getUnitaLocaliCompilate(new String[]{"B00101"});
		impostaTerrPonderata(TERPOND);
		
		// The summed municipal differential is rounded to four decimals by roundSas8 before it
		// multiplies the asset term.
		double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"},false),4); //DF2RED
		
		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		// TERRPROD scales CV_PROD_POS_EURO by (n1+n2+n4)/n; for example 1000 with weights 0.5, 0.2
		// and 0.1 and n = 1 gives 800.
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO*(n1+n2+n4)/n)); //TERRPROD
		variabiliReg.addElement(new Double(SOCI_COL_N));
		variabiliReg.addElement(new Double(TOT_COSTI));
		// TOT_COSTI is stored raw and as its 0.8 and 0.9 powers; for 10000 the powers are about
		// 1585 and 3981.
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,0.8d)));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI,0.9d)));
		// The last three slots are multiplied by getPonderazioneMesi after the Double is built, by
		// unboxing and reboxing it. With VBS_EURO = 90, LOGBENI is log10(100) = 2 times the
		// weighting.
		variabiliReg.addElement(new Double(log10(VBS_EURO+10)) * getPonderazioneMesi()); //LOGBENI
		variabiliReg.addElement(new Double(log10(VBS_EURO+10)*df2red) * getPonderazioneMesi()); //LBENDF2
		variabiliReg.addElement(new Double(VBS_EURO) * getPonderazioneMesi());
		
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
		return new SalvaCampiAggiClassico();	}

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
