/*
 * Turns one record's field map into two ordered lists of numbers for the base Calcolo, and
 * supplies eight group descriptions and the modules that Calcolo plugs in. getAD mixes a floored
 * worker count, per-unit sums, raw field values and squared merchandise shares. getRegressione
 * builds cost totals, capped copies of them, percentage shares of them, and power curves of a
 * clamped capital value scaled by month weighting and rounded geographic differentials. Both
 * methods read the record only through inherited getters such as getDoubleValue and
 * getSommaUnitaLocali, and return untyped Vectors whose meaning lies only in the position of each
 * value.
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

public class CalcoloUD46U extends Calcolo {

	/**
	 * Hands the record map to Calcolo, which every getter below reads from.
	 */
	public CalcoloUD46U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	public Vector getAD() throws Exception {
		Vector variabiliAD=new Vector();
		double ADN;
		// The NumeroAddetti instance is built from the month weighting, so its formulas work with
		// the same weighting used for the floor below.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		// isCodFisc picks FORMULA_119 when true and FORMULA_120 otherwise; both branches subtract
		// the same count from getGiornateSospensione(7).
		if (this.isCodFisc()) {
			ADN = numeroAddetti.calcola(numeroAddetti.FORMULA_119,
								this.getPosizione()) -
				  numeroAddetti.calcola(
					numeroAddetti.getGiornateSospensione(7), 
					posizione);
		}
		else {
			ADN = numeroAddetti.calcola(numeroAddetti.FORMULA_120,
					this.getPosizione()) -
				  numeroAddetti.calcola(
							numeroAddetti.getGiornateSospensione(7), 
							posizione);
		}
		// ADN is never below the month weighting; with a weighting of 0.5 and a computed ADN of
		// -0.2, ADN becomes 0.5.
		if (ADN < this.getPonderazioneMesi()) {
			ADN = this.getPonderazioneMesi();
		}
		// The Vector carries no names, so each value is known only by its index; inserting,
		// removing or reordering an element shifts every later index.
		variabiliAD.addElement(new Double(ADN));												//ADN
		variabiliAD.addElement(new Double(this.getSommaUnitaLocali("B00401")));					//ADSMC
		variabiliAD.addElement(new Double(this.getSommaUnitaLocali("B00501")));					//SMC0001
		variabiliAD.addElement(new Double(this.getSommaUnitaLocali("B00601")));					//SMC0002
		variabiliAD.addElement(new Double(this.getSommaUnitaLocali("B00701")));					//SMC0003
		variabiliAD.addElement(new Double(this.getSommaUnitaLocali("B00801")));					//SMC0004
		// These fields go in as read, with no scaling or rounding.
		variabiliAD.addElement(new Double(this.getDoubleValue("C00101")));
		variabiliAD.addElement(new Double(this.getDoubleValue("C00201")));
		variabiliAD.addElement(new Double(this.getDoubleValue("C00601")));
		variabiliAD.addElement(new Double(this.getDoubleValue("C01401")));
		variabiliAD.addElement(new Double(this.getDoubleValue("C01501")));
		variabiliAD.addElement(new Double(this.getDoubleValue("C02101")));
		variabiliAD.addElement(new Double(this.getDoubleValue("C02201")));
		variabiliAD.addElement(new Double(this.getDoubleValue("C03801")));
		variabiliAD.addElement(new Double(this.getDoubleValue("C04101")));

		variabiliAD.addElement(new Double(this.getDoubleValue("D02001")));
		variabiliAD.addElement(new Double(this.getDoubleValue("D03001_NEW")));
		variabiliAD.addElement(new Double(this.getDoubleValue("D04602_NEW")));
		/*
		MERCE_CHIMICA =D04601+D04701;
		if MERCE_CHIMICA>0 then MERCE_CHIMICA_QUADRO =MERCE_CHIMICA**2/100;
		else MERCE_CHIMICA_QUADRO =0;
		 */
		double MERCE_CHIMICA=this.getDoubleValue("D04601")+this.getDoubleValue("D04701");
		// The square is taken only for a positive sum; D04601 = 30 and D04701 = 10 give 40, then
		// 40² / 100 = 16, while a zero or negative sum gives 0.
		double MERCE_CHIMICA_QUADRO=0;
		if(MERCE_CHIMICA>0){
			MERCE_CHIMICA_QUADRO=Math.pow(MERCE_CHIMICA,2)/100;
		}
		// The primitive is autoboxed to Double, so this element has the same type as the
		// explicitly wrapped ones.
		variabiliAD.addElement(MERCE_CHIMICA_QUADRO);
		/*
		MERCE_AGRICOLO=D05101+D05201;
		if MERCE_AGRICOLO>0 then MERCE_AGRICOLO_QUADRO =MERCE_AGRICOLO**2/100;
		else MERCE_AGRICOLO_QUADRO =0;
		 */
		double MERCE_AGRICOLO=this.getDoubleValue("D05101")+this.getDoubleValue("D05201");
		// Same rule as the chemical sum: squared and divided by 100 only when positive, otherwise
		// 0.
		double MERCE_AGRICOLO_QUADRO=0;
		if(MERCE_AGRICOLO>0){
			MERCE_AGRICOLO_QUADRO=Math.pow(MERCE_AGRICOLO,2)/100;
		}
		variabiliAD.addElement(MERCE_AGRICOLO_QUADRO);
		variabiliAD.addElement(new Double(this.getDoubleValue("D05501")));
		/*
		MERCE_FARMACEUTICA=D05801+D05901;

		if MERCE_FARMACEUTICA>0 then MERCE_FARMACEUTICA_QUADRO= MERCE_FARMACEUTICA**2/100;
		else MERCE_FARMACEUTICA_QUADRO =0;
		 */
		double MERCE_FARMACEUTICA=this.getDoubleValue("D05801")+this.getDoubleValue("D05901");
		// Same squared-over-100 rule, applied to the sum of D05801 and D05901.
		double MERCE_FARMACEUTICA_QUADRO=0;
		if(MERCE_FARMACEUTICA>0){
			MERCE_FARMACEUTICA_QUADRO=Math.pow(MERCE_FARMACEUTICA,2)/100;
		}
		variabiliAD.addElement(MERCE_FARMACEUTICA_QUADRO);
		variabiliAD.addElement(new Double(this.getDoubleValue("D07001")));
		variabiliAD.addElement(new Double(this.getDoubleValue("D07101")));
		variabiliAD.addElement(new Double(this.getDoubleValue("D07201")));
		variabiliAD.addElement(new Double(this.getDoubleValue("D07401")));
		variabiliAD.addElement(new Double(this.getDoubleValue("D07501")));
		variabiliAD.addElement(new Double(this.getDoubleValue("E00201")));
		variabiliAD.addElement(new Double(this.getDoubleValue("E01401")));
		variabiliAD.addElement(new Double(this.getDoubleValue("E01601")));

		return variabiliAD;
	}

	/**
	 * The eight descriptions sit at fixed indexes 0 to 7.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		String[] descrizioniGO = new String[8];
		descrizioniGO[0] = "Imprese che realizzano e confezionano prevalentemente prodotti chimici di base";
		descrizioniGO[1] = "Imprese che realizzano e confezionano prodotti vari";
		descrizioniGO[2] = "Imprese che realizzano e confezionano articoli pirotecnici";
		descrizioniGO[3] = "Imprese che sviluppano e commercializzano farmaci";
		descrizioniGO[4] = "Imprese che realizzano e confezionano prevalentemente materie plastiche e resine";
		// (char)249 inserts the accented letter ù into the text.
		descrizioniGO[5] = "Imprese di pi" + (char)249 +" grandi dimensioni";
		descrizioniGO[6] = "Imprese che realizzano prevalentemente concimi e fertilizzanti";
		descrizioniGO[7] = "Imprese operanti in conto terzi";
		return descrizioniGO;
	}

	public Vector getRegressione() throws Exception {
		Vector VariabiliReg=new Vector();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());

		String[] select={"B00101"};
		this.getClustersTerritoriali(SystemPath.FILE_GENTR, select, false, false);
		// Both differentials are summed for field B00101 and rounded to 4 decimals by roundSas8;
		// df2red scales the REDD capital curves, and df2ret scales the member count.
		double df2red                =  CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"}, false),4);//redditi Area geografica
		double df2ret                =  CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1, "B00101", new String[]{"B00101"}, false),4);//retributi Area geografica
		double CE_SPS_DIP_EURO=CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);
		double CUM_MAG_MQ                  =  this.getSommaUnitaLocali("B00501");
		// Warehouse size from the per-unit sum, multiplied by the month weighting.
		double MAG_POND                    =  CUM_MAG_MQ * this.getPonderazioneMesi();

		// Only the FORMULA_90 count is floored at 0; the FORMULA_89 count is added as it comes, so
		// it can still lower the total.
		double SOCI_COL_N                  =  Math.max(numeroAddetti.calcola(numeroAddetti.FORMULA_90, this.getPosizione()), 0) + numeroAddetti.calcola(numeroAddetti.FORMULA_89, this.getPosizione());//Consistenza media soci lavoratori

		double SOCI_COL_RETR               =  SOCI_COL_N * df2ret;

		//------------CVPROD_POS_CONTABILI_EURO ----------------------
		double CVPROD_POS_EURO             =  CalcoliUtili.getCvProdCondDeltaArt93(this.getPosizione());
		//------------CE_SERVIZI_EURO ----------------------
		double ALTS_CAN_OMAG_LIB_EURO      =  CalcoliUtili.getAltsCanOmagLibEuro(this.getPosizione());
		// CE_SPS_DIP_EURO is included here, so TOT_COSTI contains it; TOT_COSTI_NOSPSDIP below
		// takes it back out.
		double AL_COSTI_SPS_EURO           =  CalcoliUtili.getCeServiziEuro(posizione) + ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO;

		double TOT_COSTI                   = AL_COSTI_SPS_EURO + CVPROD_POS_EURO;

		double TOT_COSTI_NOSPSDIP          = TOT_COSTI - CE_SPS_DIP_EURO;
		// Each capped copy equals min(TOT_COSTI_NOSPSDIP, cap); a total of 2,000,000 gives
		// 1,755,000, 2,000,000 and 848,000 for the three caps.
		double TOTCOSTI_NOSPSDIP1755       = TOT_COSTI_NOSPSDIP;
		if(TOT_COSTI_NOSPSDIP>1755000){TOTCOSTI_NOSPSDIP1755 =1755000;}
		double TOTCOSTI_NOSPSDIP3157 = TOT_COSTI_NOSPSDIP;
		if(TOT_COSTI_NOSPSDIP>3157000){TOTCOSTI_NOSPSDIP3157   =3157000;}
		double TOTCOSTI_NOSPSDIP848 = TOT_COSTI_NOSPSDIP;
		if(TOT_COSTI_NOSPSDIP>848000){TOTCOSTI_NOSPSDIP848 =848000;}
		// Each share treats its field as a percentage of TOT_COSTI; TOT_COSTI = 500,000 with
		// D06101 = 12 gives 60,000. The export share alone is taken from the total without staff
		// cost.
		double TOT_COSTI_AROMI             = TOT_COSTI * this.getDoubleValue("D06101") / 100;
		double TOT_COSTI_CLI_ALCHI         =  TOT_COSTI * this.getDoubleValue("C03401") /100;
		double TOT_COSTI_CLI_ENTI          =  TOT_COSTI * this.getDoubleValue("C03801") /100;
		double TOT_COSTI_FARMACI           =  TOT_COSTI * this.getDoubleValue("D05901") / 100 ;
		double  TOT_COSTI_GASTECNICI       =  TOT_COSTI * this.getDoubleValue("D06301") / 100;
		double TOT_COSTI_NOSPSDIP_EXPORT   =  TOT_COSTI_NOSPSDIP * this.getDoubleValue("C04101") /100;
		double TOT_COSTI_SOLVENTI          =  TOT_COSTI * this.getDoubleValue("D06401") / 100;
		// The capital value is floored at 0. The floor at 2000 in each curve below makes that 0
		// irrelevant there.
		double VBS_EURO                    = new Double(Math.max(CalcoliUtili.getBeniStrumentaliMobili(this.getPosizione()), 0));
		// Each curve clamps VBS_EURO into [2000, cap], raises it to the power, then multiplies by
		// the month weighting and, for REDD, by df2red. For example, VBS_EURO = 0 becomes 2000,
		// and 2000^0.6 ≈ 95.6; with a weighting of 1 and df2red of 1.2 the result is ≈ 114.7.
		double VBS_06_REDD_200000          = Math.pow(Math.min(Math.max(VBS_EURO,2000),200000),0.6) * this.getPonderazioneMesi() * df2red;
		double VBS_08_REDD_420000          =  Math.pow(Math.min(Math.max(VBS_EURO,2000),420000),0.8) * this.getPonderazioneMesi() * df2red;
		double VBS_08_REDD_450000          =  Math.pow(Math.min(Math.max(VBS_EURO,2000),450000),0.8) * this.getPonderazioneMesi() * df2red;
		// The POND curves skip df2red and are scaled only by the month weighting.
		double VBS_09_POND_EURO_1300000    = Math.pow(Math.min(Math.max(VBS_EURO,2000),1300000),0.9) * this.getPonderazioneMesi();
		double VBS_09_POND_EURO_3860000    = Math.pow(Math.min(Math.max(VBS_EURO,2000),3860000),0.9) * this.getPonderazioneMesi();
		double VBS_09_REDD_1900000         =  Math.pow(Math.min(Math.max(VBS_EURO,2000),1900000),0.9) * this.getPonderazioneMesi()*df2red;
		double VBS_09_REDD_530000          =  Math.pow(Math.min(Math.max(VBS_EURO,2000),530000),0.9) * this.getPonderazioneMesi()*df2red;


		// Twenty-two values at indexes 0 to 21, known only by position like the getAD list.
		VariabiliReg.addElement(CE_SPS_DIP_EURO);//0
		VariabiliReg.addElement(MAG_POND);
		VariabiliReg.addElement(SOCI_COL_RETR);
		VariabiliReg.addElement(TOTCOSTI_NOSPSDIP1755);

		VariabiliReg.addElement(TOTCOSTI_NOSPSDIP3157);//var 4
		VariabiliReg.addElement(TOTCOSTI_NOSPSDIP848);
		VariabiliReg.addElement(TOT_COSTI);
		VariabiliReg.addElement(TOT_COSTI_AROMI);

		VariabiliReg.addElement(TOT_COSTI_CLI_ALCHI);
		VariabiliReg.addElement(TOT_COSTI_CLI_ENTI);
		VariabiliReg.addElement(TOT_COSTI_FARMACI);
		VariabiliReg.addElement(TOT_COSTI_GASTECNICI);

		VariabiliReg.addElement(TOT_COSTI_NOSPSDIP);
		VariabiliReg.addElement(TOT_COSTI_NOSPSDIP_EXPORT);
		VariabiliReg.addElement(TOT_COSTI_SOLVENTI);

		VariabiliReg.addElement(VBS_06_REDD_200000);

		VariabiliReg.addElement(VBS_08_REDD_420000);
		VariabiliReg.addElement(VBS_08_REDD_450000);
		VariabiliReg.addElement(VBS_09_POND_EURO_1300000);

		VariabiliReg.addElement(VBS_09_POND_EURO_3860000);
		VariabiliReg.addElement(VBS_09_REDD_1900000);
		VariabiliReg.addElement(VBS_09_REDD_530000);

		return VariabiliReg;
	}

	/**
	 * Each module getter returns a new instance on every call, so callers share no module state
	 * through these methods.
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
	 * Classic splitting is selected here, and the splitting-method module below is the classic one
	 * too.
	 */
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
