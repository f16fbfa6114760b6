/*
 * Supplies the sector-specific part of a Calcolo computation. getAD reads fields of the position
 * into a fixed-order vector of Doubles, with a few derived entries. getRegressione derives cost,
 * staff and revenue indicators into a second fixed-order vector. getDescrizioniGruppiOmogenei
 * labels twelve groups. The overridden factory methods choose the matrix-based discriminant
 * calculation, the serialized matrix loader, the formatted ventili loader, the classic scorporo
 * type and the 2010 aggi modules. All input comes from the Hashtable given to the constructor,
 * read through getDoubleValue, getSommaUnitaLocali and NumeroAddetti.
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

public class CalcoloUD40U extends Calcolo
{

	/**
	 * Hands the position table to Calcolo, which later reads fields from it through
	 * getDoubleValue, getPosizione and the posizione field.
	 */
	public CalcoloUD40U(Hashtable posizione) throws Exception
	{
		super(posizione);
	}

	public Vector getAD() throws Exception
	{
		// The vector has no keys, so each value is identified only by its position. Inserting,
		// removing or reordering an addElement call shifts every entry after it.
		Vector VariabiliAD = new Vector();
		double app = 0;
		VariabiliAD.addElement(new Double(getDoubleValue("D00201")));
		VariabiliAD.addElement(new Double(getDoubleValue("D05601")));
		VariabiliAD.addElement(new Double(getDoubleValue("C00501")));
		VariabiliAD.addElement(new Double(getDoubleValue("D05001_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("D03501_NEW")));
		
		// addetti al netto delle giornate di sospensione, non inferiori alla ponderazione mesi
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Staff count comes from FORMULA_119 when isCodFisc() holds and from FORMULA_120
		// otherwise. Suspension days from getGiornateSospensione(7) are subtracted in both cases.
		double n2;
		if (isCodFisc()){
			n2 = (numeroAddetti.calcola(numeroAddetti.FORMULA_119, getPosizione())-numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(7),posizione));
		} else {
			n2 = (numeroAddetti.calcola(numeroAddetti.FORMULA_120, getPosizione())-numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(7),posizione));
		}
		// Floors the result at the month weighting. For example, formula 1.5 minus suspension 0.8
		// gives 0.7; with a weighting of 1.0, the value stored is 1.0. A negative difference is
		// raised the same way.
		if (n2 < this.getPonderazioneMesi()){
			n2 = this.getPonderazioneMesi();
		}
		VariabiliAD.addElement(new Double(n2));
		
		VariabiliAD.addElement(new Double(getDoubleValue("D00501")));
		
		VariabiliAD.addElement(new Double(getDoubleValue("D00401")));
		VariabiliAD.addElement(new Double(getDoubleValue("D01001")));
		VariabiliAD.addElement(new Double(getDoubleValue("D05501")));
		VariabiliAD.addElement(new Double(getDoubleValue("D06301")));
		VariabiliAD.addElement(new Double(getDoubleValue("D03601_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("C00201")));
		// This entry, like B00701 and B00401 further down, is read through getSommaUnitaLocali
		// rather than getDoubleValue.
		VariabiliAD.addElement(new Double(getSommaUnitaLocali("B00501")));
		VariabiliAD.addElement(new Double(getDoubleValue("E01301")));
		VariabiliAD.addElement(new Double(getDoubleValue("E00801")));
		VariabiliAD.addElement(new Double(getDoubleValue("D04501_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("D03401_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("E00701")));
		VariabiliAD.addElement(new Double(getDoubleValue("D01201")));
		VariabiliAD.addElement(new Double(getDoubleValue("E02601")));
		VariabiliAD.addElement(new Double(getDoubleValue("D06101")));
		VariabiliAD.addElement(new Double(getDoubleValue("D05101_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("D03101_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("E00601")));
		
		VariabiliAD.addElement(new Double(getDoubleValue("E02201")));
		VariabiliAD.addElement(new Double(getDoubleValue("D03801_NEW")));

		VariabiliAD.addElement(new Double(getDoubleValue("D01101")));
		VariabiliAD.addElement(new Double(getDoubleValue("D03001")));
		VariabiliAD.addElement(new Double(getDoubleValue("C00601")));
		VariabiliAD.addElement(new Double(getDoubleValue("C02101")));
		VariabiliAD.addElement(new Double(getDoubleValue("C02301")));
		VariabiliAD.addElement(new Double(getDoubleValue("D02101")));
		VariabiliAD.addElement(new Double(getSommaUnitaLocali("B00701")));
		VariabiliAD.addElement(new Double(getDoubleValue("D03701_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("D04201_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("E00401")));
		VariabiliAD.addElement(new Double(getDoubleValue("E01601")));
		VariabiliAD.addElement(new Double(getDoubleValue("C02401")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00601")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00301")));
		VariabiliAD.addElement(new Double(getDoubleValue("D02001")));
		VariabiliAD.addElement(new Double(getDoubleValue("E01401")));
		VariabiliAD.addElement(new Double(getDoubleValue("C01301")));
		VariabiliAD.addElement(new Double(getDoubleValue("D04601_NEW")));
		// Turns C00401 into a 0/1 flag by exact double comparison. Only a value of exactly 1 gives
		// 1; 0, 2 or 1.0001 all give 0.
		if (getDoubleValue("C00401")==1){
			VariabiliAD.addElement(new Double(1));
		}else{
			VariabiliAD.addElement(new Double(0));
		}
			
		VariabiliAD.addElement(new Double(getDoubleValue("E02101")));
		VariabiliAD.addElement(new Double(getDoubleValue("D05301")));
		VariabiliAD.addElement(new Double(getDoubleValue("D03901_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("C02601")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00701")));
		VariabiliAD.addElement(new Double(getSommaUnitaLocali("B00401")));
		VariabiliAD.addElement(new Double(getDoubleValue("D04801_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("D03301_NEW")));	
		// Same kind of flag, but set only when C00901 equals exactly 2.
		if (getDoubleValue("C00901")==2) {
			VariabiliAD.addElement(new Double(1));
		}else{
			VariabiliAD.addElement(new Double(0));
		}	

		VariabiliAD.addElement(new Double(getDoubleValue("D05701")));
		VariabiliAD.addElement(new Double(getDoubleValue("D04301_NEW")));

		VariabiliAD.addElement(new Double(getDoubleValue("C00101")));
		VariabiliAD.addElement(new Double(getDoubleValue("D04901_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("D02301")));
		VariabiliAD.addElement(new Double(getDoubleValue("E02001")));
		VariabiliAD.addElement(new Double(getDoubleValue("D04701_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("E01801")));
		VariabiliAD.addElement(new Double(getDoubleValue("D04001_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("E00501")));
		VariabiliAD.addElement(new Double(getDoubleValue("C01701")));
		VariabiliAD.addElement(new Double(getDoubleValue("D04101_NEW")));
		VariabiliAD.addElement(new Double(getDoubleValue("E00101")));
		VariabiliAD.addElement(new Double(getDoubleValue("C02701")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00901")));
		VariabiliAD.addElement(new Double(getDoubleValue("D05401")));
		VariabiliAD.addElement(new Double(getDoubleValue("E01901")));
	

		return VariabiliAD;
	}

	public String[] getDescrizioniGruppiOmogenei()
	{
		// Builds a new array of twelve descriptions on each call, in a fixed order.
		return new String[]{
		"Imprese specializzate nella manutenzione/riparazione di motori e generatori",
			"Imprese in conto terzi che progettano e assemblano apparecchiature elettriche ed elettromeccaniche",
			"Imprese di progettazione, assemblaggio, installazione e sviluppo software di apparecchiature elettriche ed elettromeccaniche",
			"Imprese monocommittenti che assemblano apparecchiature varie",
			"Imprese che installano e riparano prevalentemente impianti tecnici",
			"Imprese integrate che producono prevalentemente motori e generatori",
			"Imprese in conto proprio che progettano ed assemblano prevalentemente apparecchiature elettriche ed elettromeccaniche",
			"Imprese in conto proprio che producono trasformatori, alternatori e affini",
			"Imprese in conto terzi che realizzano prevalentemente trasformatori, alternatori e affini",
			"Imprese integrate che producono prevalentemente apparecchiature elettriche ed elettromeccaniche",
			"Imprese in conto proprio di più grandi dimensioni che progettano e assemblano prevalentemente apparecchiature elettriche ed elettromeccaniche",
			"Imprese specializzate nel cablaggio"};
	}

	public Vector getRegressione() throws Exception
	{
		// Every element added below is a double autoboxed to Double, in the fixed order of the
		// addElement calls. The order matters as much as in getAD.
		Vector VariabiliReg = new Vector();
		double AL_COSTI_SPS_EURO,CE_SPS_DIP_EURO,ALTS_CAN_OMAG_LIB_EURO,SOCI_COL_N,SOCI_COL_RETR,TOT_COSTI,COL_REG_N,CVPROD_POS_EURO,
		CUM_PROD_MQ_POND,QCD_CONS_ELETTR_EURO,SOCI_REG_N,TCOSTI_COMMERC_TZ_P,TOTMIN2500,TOTMIN3685,VBS_04_REDD,VBS_05_REDD,VBS_06_REDD,VBS_04_REDD_563000,
		VBS_06_REDD_328000,VBS_06_REDD_979000,df2red,df2ret,TOT_COSTI_NOSPSDIP;

		// Called only for its effect; its return value is ignored. It runs before any differential
		// is read.
		getClustersTerritoriali(SystemPath.FILE_GENTR,new String[]{"B00101"},false,false);

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// Both differentials are rounded to four decimals by roundSas8 before use. df2red scales
		// every VBS term, and df2ret scales SOCI_COL_RETR.
		df2red =CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"B00101",new String[]{"B00101"},true),4);
		df2ret =CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1,"B00101",new String[]{"B00101"},true),4);

		CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);
		ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(posizione);
		// Total service-side costs: services, plus fees from getAltsCanOmagLibEuro, plus the
		// staff-cost value returned by getCeSpsDipEuroAbbattimento.
		AL_COSTI_SPS_EURO = CalcoliUtili.getCeServiziEuro(posizione) + ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO;
		// A01202 and A01302 are divided by 100. For example, 150 + 250 gives 4.0.
		COL_REG_N = (getDoubleValue("A01202") + getDoubleValue("A01302")) / 100;
		// B00401 summed over the local units, multiplied by the month weighting.
		CUM_PROD_MQ_POND = getSommaUnitaLocali("B00401") * getPonderazioneMesi();

		CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(posizione);
		
		QCD_CONS_ELETTR_EURO = getDoubleValue("D07101");
		// The FORMULA_90 count is clamped at zero before FORMULA_89 is added. A negative
		// FORMULA_90 result contributes nothing here, and also in SOCI_REG_N. max and min are not
		// declared or imported here, so they come from the Calcolo hierarchy.
		SOCI_COL_N = max(numeroAddetti.calcola(numeroAddetti.FORMULA_90, getPosizione()), 0) +
				 numeroAddetti.calcola(numeroAddetti.FORMULA_89, getPosizione());
		
		SOCI_COL_RETR = SOCI_COL_N*df2ret;
		// Adds A01402 divided by 100 to the clamped FORMULA_90 count. For example, 2 and 300 give
		// 5.0.
		SOCI_REG_N = max(numeroAddetti.calcola(numeroAddetti.FORMULA_90, getPosizione()), 0) + getDoubleValue("A01402") / 100;
		TOT_COSTI = AL_COSTI_SPS_EURO + CVPROD_POS_EURO;
		// Treats C00301 as a percentage of total costs. For example, 200000 * 25 / 100 = 50000.
		TCOSTI_COMMERC_TZ_P = TOT_COSTI *getDoubleValue("C00301")/100;
		// Caps total costs at 2,500,000; the next line caps them at 3,685,000. Costs below a cap
		// pass through unchanged.
		TOTMIN2500=min(TOT_COSTI,2500000);
		TOTMIN3685=min(TOT_COSTI,3685000);
		// Takes back out the staff cost that was included in AL_COSTI_SPS_EURO.
		TOT_COSTI_NOSPSDIP = TOT_COSTI - CE_SPS_DIP_EURO;
		// Difference of F02901 and F02902, floored at zero, so a larger F02902 gives 0 rather than
		// a negative base.
		double VBS_EURO = max(getDoubleValue("F02901") - getDoubleValue("F02902"), 0.);
		// Each VBS term raises the base to 0.4, 0.5 or 0.6, then multiplies by the month weighting
		// and df2red. The base is floored at 600 before the power. For example, VBS 10000 with
		// exponent 0.5, weighting 1 and df2red 1.05 gives 100 * 1.05 = 105. VBS 0 is treated as
		// 600, giving about 24.49 before scaling.
		VBS_04_REDD = Math.pow(max(VBS_EURO, 600), .4) * this.getPonderazioneMesi() * df2red;
		// The capped variants clamp the base between 600 and the stated ceiling before the power.
		// For example, VBS 1,000,000 here uses 563000 to the power 0.4.
		VBS_04_REDD_563000 = Math.pow(min(max(VBS_EURO, 600), 563000), .4) * this.getPonderazioneMesi() * df2red;
		VBS_05_REDD = Math.pow(max(VBS_EURO, 600), .5) * this.getPonderazioneMesi() * df2red;
		VBS_06_REDD = Math.pow(max(VBS_EURO, 600), .6) * this.getPonderazioneMesi() * df2red;
		VBS_06_REDD_328000 = Math.pow(min(max(VBS_EURO, 600), 328000), .6) * this.getPonderazioneMesi() * df2red;
		VBS_06_REDD_979000 = Math.pow(min(max(VBS_EURO, 600), 979000), .6) * this.getPonderazioneMesi() * df2red;
		// Vector order follows the field names. It differs from the order in which the fields are
		// computed above.
		VariabiliReg.addElement(AL_COSTI_SPS_EURO);
		VariabiliReg.addElement(CE_SPS_DIP_EURO);
		VariabiliReg.addElement(COL_REG_N);
		VariabiliReg.addElement(CUM_PROD_MQ_POND);
		VariabiliReg.addElement(CVPROD_POS_EURO);
		VariabiliReg.addElement(QCD_CONS_ELETTR_EURO);
		VariabiliReg.addElement(SOCI_COL_N);
		VariabiliReg.addElement(SOCI_COL_RETR);
		VariabiliReg.addElement(SOCI_REG_N);
		VariabiliReg.addElement(TCOSTI_COMMERC_TZ_P);
		VariabiliReg.addElement(TOTMIN2500);
		VariabiliReg.addElement(TOTMIN3685);
		VariabiliReg.addElement(TOT_COSTI);
		VariabiliReg.addElement(TOT_COSTI_NOSPSDIP);
		VariabiliReg.addElement(VBS_04_REDD);
		VariabiliReg.addElement(VBS_04_REDD_563000);
		VariabiliReg.addElement(VBS_05_REDD);
		VariabiliReg.addElement(VBS_06_REDD);
		VariabiliReg.addElement(VBS_06_REDD_328000);
		VariabiliReg.addElement(VBS_06_REDD_979000);

		return VariabiliReg;
	}

	/**
	 * Each of these overridden factory methods returns a fresh instance on every call, so no
	 * module state is shared between calls.
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Selects the matrix-based implementation of the discriminant calculation.
		return new CalcoloDiscriminanteMatriciale();
	}

	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		// Regression matrices are loaded from the serialized discriminant-and-regression format.
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		// Ventili are loaded through the formatted loader.
		return new CaricatoreVentiliFormattati();
	}

	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		// Sets the scorporo type to the classic one. It matches the classic methodology returned
		// by getModuloMetodologiaScorporaValori.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		// The aggi saving, calculability and coefficient modules all use the 2010 technical
		// specification variant.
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
		// Values are split using the classic methodology, consistent with SCORPORO_CLASSICO above.
		return new MetodologiaScorporaValoriClassico();
	}
	
	
}
