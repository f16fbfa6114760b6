/*
 * Builds, for one declaration held in the position table given to the constructor, the two input
 * vectors of study VG61B: getAD returns the variables for the discriminant analysis,
 * getRegressione those for the regression. The values come from the position's fields through
 * getDoubleValue, GestisciFormule and CalcoliUtili, plus code-range totals from sommaSetMerc. Each
 * vector is positional, so adding, removing or moving an add call shifts every later entry. The
 * remaining overrides supply the engine modules for discriminant calculation, matrix and ventile
 * loading, and the classic separation of values.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloVG61B extends Calcolo {
	/**
	 * Ten row prefixes: field prefix + "01" holds a product code and prefix + "02" the amount for
	 * that row.
	 */
	private static final String[] SETTMERC={"D001","D002","D003","D004","D005","D006","D007","D008","D009","D010"};
	/**
	 * Maps a product code, as a Double, to the summed amount of every row carrying that code;
	 * sommaVarCode adds into it rather than into a fresh table.
	 */
	private Hashtable codMerc=new Hashtable();
	/**
	 * Code-to-amount table built at the start of getAD and read by every sommaSetMerc call there.
	 */
	private Hashtable settMercHT;

	public CalcoloVG61B(Hashtable posizione) throws Exception {
		super(posizione);    
	}

	/**
	 * The first value depends on the six MM_ sums; count, share, flag and staff values follow, so
	 * the result always has 18 entries.
	 */
	@Override
	public Vector getAD() throws Exception {
		Vector variabiliAD=new Vector();
		// Replacing codMerc with an empty table keeps totals added in earlier calls out of this
		// run.
		codMerc=new Hashtable();
		settMercHT=sommaVarCode("VG61B");
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double nAdd=0;
        // Staff count uses FORMULA_121 when isCodFisc is true, FORMULA_122 otherwise; the result
        // is then raised to at least the month weighting, e.g. 0.3 becomes 0.5 when
        // getPonderazioneMesi returns 0.5.
        if (isCodFisc())   nAdd=numeroAddetti.calcola(numeroAddetti.FORMULA_121, getPosizione()); 
        else nAdd=numeroAddetti.calcola(numeroAddetti.FORMULA_122, getPosizione()); 
        //il valore non può scendere al di sotto della ponderazione dei mesi
        if (nAdd<getPonderazioneMesi()) nAdd=getPonderazioneMesi();
		// Each sommaSetMerc call takes a pair of code bounds, and a single code is passed as equal
		// bounds, e.g. (53,53); a variable spanning several separate ranges adds one call per
		// range.
		double MM_MOBCASA=sommaSetMerc(settMercHT,47,51)+sommaSetMerc(settMercHT,54,56);
		variabiliAD.add(new Double(MM_MOBCASA));	
		double MM_MOBIMD=sommaSetMerc(settMercHT,53,53);
		variabiliAD.add(new Double(MM_MOBIMD));	
		double MM_CASA=sommaSetMerc(settMercHT,61,63)+sommaSetMerc(settMercHT,253,253)+sommaSetMerc(settMercHT,255,255)+sommaSetMerc(settMercHT,258,259);
		variabiliAD.add(new Double(MM_CASA));	
		double MM_ALBUFF=sommaSetMerc(settMercHT,52,52)+sommaSetMerc(settMercHT,328,328);
		variabiliAD.add(new Double(MM_ALBUFF));	
		double MM_EDISER=sommaSetMerc(settMercHT,105,105)+sommaSetMerc(settMercHT,111,113)+sommaSetMerc(settMercHT,115,116)+sommaSetMerc(settMercHT,119,120)+sommaSetMerc(settMercHT,122,122)+sommaSetMerc(settMercHT,125,126)+sommaSetMerc(settMercHT,227,227)+sommaSetMerc(settMercHT,121,121);
		variabiliAD.add(new Double(MM_EDISER));	
		double MM_ILL=sommaSetMerc(settMercHT,135,135);
		variabiliAD.add(new Double(MM_ILL));	
		double MM_ELETTR=sommaSetMerc(settMercHT,136,138)+sommaSetMerc(settMercHT,337,337);
		variabiliAD.add(new Double(MM_ELETTR));	
		double MM_FERR=sommaSetMerc(settMercHT,81,81)+sommaSetMerc(settMercHT,148,155)+sommaSetMerc(settMercHT,177,177)+sommaSetMerc(settMercHT,265,265);
		variabiliAD.add(new Double(MM_FERR));	
		variabiliAD.add(new Double(getDoubleValue("C00501")));//N_SPEDIZIONIERI
		double WPERCAGE=0;
		// The guard skips the division when the six volume fields sum to zero or less, leaving
		// WPERCAGE at 0; otherwise, e.g., C00501=4, C01802=30 and a sum of 120 give 4*30/120 =
		// 1.0.
		if ((getDoubleValue("C01602")+getDoubleValue("C01702")+getDoubleValue("C01802")+getDoubleValue("C01902")+getDoubleValue("C02002")+getDoubleValue("C02102"))>0)
			WPERCAGE=(getDoubleValue("C00501")*getDoubleValue("C01802"))/(getDoubleValue("C01602")+getDoubleValue("C01702")+getDoubleValue("C01802")+getDoubleValue("C01902")+getDoubleValue("C02002")+getDoubleValue("C02102"));
		variabiliAD.addElement(new Double(WPERCAGE));//WPERCAGE
		variabiliAD.add(new Double(getDoubleValue("C00901")));//N_AGRVG
		variabiliAD.add(new Double(getDoubleValue("Z00401")));//MONO_PLURIMANDATARIO	
		double QZ_TIPO_AGENTE_MONO_SN=0;
		double QZ_TIPO_AGENTE_PLURI_SN=0;
		// Both flags need Z00101 equal to 1; Z00501 equal to 1 sets the mono flag, 2 the pluri
		// flag, and any other combination leaves both at 0, so at most one of them is 1.
		if ((getDoubleValue("Z00501")==1)&&(getDoubleValue("Z00101")==1)){//agente monomandatario
			QZ_TIPO_AGENTE_MONO_SN=1;
		}else{
			QZ_TIPO_AGENTE_MONO_SN=0;
		}
		variabiliAD.add(new Double(QZ_TIPO_AGENTE_MONO_SN));	
		if ((getDoubleValue("Z00501")==2)&&(getDoubleValue("Z00101")==1)){//agente plurimandatario
			QZ_TIPO_AGENTE_PLURI_SN=1;
		}else{
			QZ_TIPO_AGENTE_PLURI_SN=0;
		}
		variabiliAD.add(new Double(QZ_TIPO_AGENTE_PLURI_SN));//AGEN_PLUR_SN	
		// Added after the clamp, so it is never below the month weighting.
		variabiliAD.addElement(new Double(nAdd));	//NADDETTI
		variabiliAD.add(new Double(getSommaUnitaLocali("B00101")));
		variabiliAD.add(new Double(getDoubleValue("D02001")));
		return variabiliAD;
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei(){
	    final String descrizioneAD[]={"Procacciatori d\'affari",
	    		"Agenti plurimandatari del comparto mobili per la casa e complementi d\'arredo",
	    		"Agenti plurimandatari",
	    		"Agenti plurimandatari del comparto elettrodomestici, elettronica di consumo, articoli per fotografia",
	    		"Agenti monomandatari del comparto ferramenta, vernici, bricolage",
	    		"Agenti monomandatari del comparto mobili per la casa e complementi d\'arredo",
	    		"Agenti plurimandatari del comparto ferramenta, vernici, bricolage",
	    		"Agenti monomandatari",
	    		"Agenzie di intermediazione",
	    		"Agenti plurimandatari del comparto casalinghi, porcellana, ceramica e vetro",
	    		"Subagenti",
	    		"Intermediari del comparto materiali per l'illuminazione",
	    		"Intermediari del comparto mobili per industria, ospedali, scuole e comunità",
	    		"Agenti in tentata vendita",
	    		"Agenti monomandatari del comparto elettrodomestici, elettronica di consumo, articoli per fotografia",
	    		"Agenti monomandatari del comparto casalinghi, porcellana, ceramica e vetro",
	    		"Intermediari del comparto materiali per l'edilizia (inclusi porte e serramenti)",
	    		"Intermediari del comparto mobili per alberghi, ristoranti, bar, negozi e uffici"};
		return descrizioneAD;
	}

	@Override
	public Vector getRegressione() throws Exception {
		Vector variabiliReg = new Vector();
		double rf_crisi = 0;
		double  ALTS_CAN_OMAG_LIB_EURO=CalcoliUtili.getAltsCanOmagLibEuro(getPosizione());
		// Wrapping the sum in a Double and unwrapping it leaves the value unchanged; the same
		// holds for CV_PROD_POS_EURO and CE_SERV_EURO.
		double AL_COSTI_SPS_EURO=new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione())).doubleValue();
		double CV_PROD_POS_EURO=new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())+getDoubleValue("KNMACV")).doubleValue();

		double CE_SERV_EURO=new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())).doubleValue();
		   double CE_SPS_DIP_EURO=CalcoliUtili.getCeSpsDipEuro(getPosizione());

		// Percentage fields are divided by 100 to give fractions, e.g. fields summing to 40 give
		// 0.4; TVOL2 uses the last eight of TVOL1's twelve fields, while TVOL3 uses a separate
		// block, C03301 to C04001.
		double TVOL1 = GestisciFormule.calcolaEspressione("C04101 + C04201 + C04301 + C04401 + C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione())/100.0;
		double TVOL2 = GestisciFormule.calcolaEspressione("C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione())/100.0;
		double TVOL3 = GestisciFormule.calcolaEspressione("C03301 + C03401 + C03501 + C03601 + C03701 + C03801 + C03901 + C04001", getPosizione())/100.0;

		//differenziali regionali delle retribuzioni

		String[] percentualiSuiRicavi={"C03301","C03401","C03501","C03601","C03701","C03801","C03901","C04001","C04101","C04201","C04301","C04401","C04501","C04601","C04701","C04801","C04901","C05001","C05101","C05201"};
		// Codes pair with percentualiSuiRicavi by position, not numerically: C04501 pairs with
		// "15", C04601 with "13" and C04701 with "14", so reordering either array changes the
		// pairing.
		String[] codici={"01","02","03","04","05","06","07","08","09","10","11","12","15","13","14","16","17","18","19","20"};
		double df2ret = this.getSommaDifferenzialiRegionali(SystemPath.FILE_DIFFERENZIALI_REGIONALE_RETRIBUZIONI,percentualiSuiRicavi,codici,new String[]{"C05301","C05401"},4);

		// a removes the month weighting from the scaled sum of A01002 and A01102; it can be
		// negative and is raised to 0 before use.
		double a = (getDoubleValue("A01002") + getDoubleValue("A01102"))/100.0
		- 1.0*getPonderazioneMesi();
		double b = getDoubleValue("A00902")/100.0;
		double c = getDoubleValue("A00802")/100.0;
		// d equals A00702*(1 - X00301/A00701)/100, e.g. A00702=200, A00701=2, X00301=1 give (200 -
		// 100)/100 = 1.0.
		double d = (getDoubleValue("A00702")
				- getDoubleValue("X00301") * getDoubleValue("A00702")/getDoubleValue("A00701"))/100.0;
		double e = getDoubleValue("A00702")/getDoubleValue("A00802")/100.0;
		double SOCI_COL_N ;
		// When A00701 is 0, d's division by zero gives NaN or infinity in double arithmetic
		// instead of an exception, and this branch leaves d out of the sum.
		if (getDoubleValue("A00701")>0) SOCI_COL_N = Math.max(0.0,a) + b + Math.max(0.0,d) + c;
		else SOCI_COL_N = Math.max(0.0,a) + b + c;

		// Scales the partner and collaborator count by the regional pay differential total
		// computed above.
		double SOCI_COL_RETR = SOCI_COL_N*df2ret;
		double TOT_COSTI=CV_PROD_POS_EURO+AL_COSTI_SPS_EURO;
		// Each TVOLMIN value takes the six volume fields' sum minus D01901 and passes it through
		// max with 0 and then min with its own cap; e.g. a sum of 250000 and D01901 of 50000 give
		// an argument of 200000 before the caps of 130000 or 1000000 apply.
		double TVOLMIN1000=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),1000000);
		double TVOLMIN130=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),130000);
		double TVOLMIN180=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),180000);
		double TVOLMIN200=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),200000);
		double TVOLMIN2000=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),2000000);
		double TVOLMIN2500=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),2500000);
		double TVOLMIN2800=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),2800000);
		double TVOLMIN300=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),300000);
		double TVOLMIN3000=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),3000000);
		double TVOLMIN400=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),400000);
		double TVOLMIN4000=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),4000000);
		double TVOLMIN4500=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),4500000);
		double TVOLMIN500=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),500000);
		double TVOLMIN5000=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),5000000);
		double TVOLMIN600=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),600000);
		double TVOLMIN700=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),700000);
		double TVOLMIN900=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),900000);
		double TVOLMIN530=min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),530000);
		// Each area variable multiplies a capped volume by a regional share fraction, e.g.
		// TVOLMIN1000 of 200000 and TVOL1 of 0.4 give 80000.
		double AREA_VOL1000CENTRO_SUDISOLE=TVOLMIN1000*TVOL1;
		double AREA_VOL2000CENTRO_SUDISOLE=TVOLMIN2000*TVOL1;
		double AREA_VOL2000SUDISOLE=TVOLMIN2000*TVOL2;
		double AREA_VOL4500NORD=TVOLMIN4500*TVOL3;

		variabiliReg.addElement(new Double(ALTS_CAN_OMAG_LIB_EURO));
		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
		variabiliReg.addElement(new Double(AREA_VOL1000CENTRO_SUDISOLE));
		variabiliReg.addElement(new Double(AREA_VOL2000CENTRO_SUDISOLE));
		variabiliReg.addElement(new Double(AREA_VOL2000SUDISOLE));
		variabiliReg.addElement(new Double(AREA_VOL4500NORD));
		variabiliReg.addElement(new Double(CE_SERV_EURO));
		variabiliReg.addElement(new Double(CE_SPS_DIP_EURO));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		variabiliReg.addElement(new Double(SOCI_COL_RETR));
		variabiliReg.addElement(new Double(TOT_COSTI));
		variabiliReg.addElement(new Double(TVOLMIN1000));
		variabiliReg.addElement(new Double(TVOLMIN130));
		variabiliReg.addElement(new Double(TVOLMIN180));
		variabiliReg.addElement(new Double(TVOLMIN200));
		variabiliReg.addElement(new Double(TVOLMIN2000));
		variabiliReg.addElement(new Double(TVOLMIN2500));
		variabiliReg.addElement(new Double(TVOLMIN2800));
		variabiliReg.addElement(new Double(TVOLMIN300));
		variabiliReg.addElement(new Double(TVOLMIN3000));
		variabiliReg.addElement(new Double(TVOLMIN400));
		variabiliReg.addElement(new Double(TVOLMIN4000));
		variabiliReg.addElement(new Double(TVOLMIN4500));
		variabiliReg.addElement(new Double(TVOLMIN500));
		variabiliReg.addElement(new Double(TVOLMIN5000));
		variabiliReg.addElement(new Double(TVOLMIN530));
		variabiliReg.addElement(new Double(TVOLMIN600));
		variabiliReg.addElement(new Double(TVOLMIN700));
		variabiliReg.addElement(new Double(TVOLMIN900));
		
		return variabiliReg;
	}
	
	// somma gli importi (campi "02") per codice merceologico (campi "01")
	private Hashtable sommaVarCode() throws Exception {
		// Rows whose code field is 0 are skipped; rows sharing a code are summed, e.g. D00101=47,
		// D00102=100, D00301=47, D00302=50 leave codMerc holding 47.0 -> 150.0.
		for (int i = 0; i < SETTMERC.length; i++) {
			double key=getDoubleValue(SETTMERC[i].concat("01"));
			if (key != 0) {
				// A Double key matches by numeric value, so each distinct code gets one entry no
				// matter how many rows carry it.
				double oldValue = codMerc.containsKey(new Double(key)) ? ((Double) codMerc.get(new Double(key))).doubleValue() : 0;
				codMerc.put(new Double(key),new Double(oldValue + getDoubleValue(SETTMERC[i].concat("02"))));
			}
		}
		return codMerc;
	}
	
	/**
	 * Sums groups of percentage fields into slots 0, 1, 2 and 4 of a five-slot array; slot 3 keeps
	 * its default 0.
	 */
	private double[] getClustersGenReg() throws Exception {
		
		double [] TERPOND=new double[5];
		
		TERPOND[0] = getDoubleValue("C03301") + getDoubleValue("C02901");
		TERPOND[1] = getDoubleValue("C04101") + getDoubleValue("C04001") + getDoubleValue("C04201") + getDoubleValue("C04301") + getDoubleValue("C04601") + getDoubleValue("C04701");
		TERPOND[2] = getDoubleValue("C03501") + getDoubleValue("C03901") + getDoubleValue("C03401") + getDoubleValue("C03001") + getDoubleValue("C03801") + getDoubleValue("C02801") + getDoubleValue("C03601") + getDoubleValue("C03101") + getDoubleValue("C03701") + getDoubleValue("C03201");
		TERPOND[4] = getDoubleValue("C04401") + getDoubleValue("C04501");	
		
		return TERPOND;
	}
	
	/**
	 * Each module getter returns a new instance on every call.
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
	
	/**
	 * The classic separation type matches the classic methodology returned by
	 * getModuloMetodologiaScorporaValori.
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		// The saving, computability and coefficient modules all come from the same Aggi 2010
		// family.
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
