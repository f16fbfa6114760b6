/*
 * Builds the input vectors for a sector-specific scoring model from the position table held by the
 * parent Calcolo. getAD gathers twelve discriminant-analysis values: six are sums of fields and
 * six are single fields. getRegressione derives twenty-one regression variables from costs,
 * movable assets, headcount and a municipal differential, and caps many of them at fixed
 * thresholds. The remaining methods choose which engine modules to use: the matrix-based
 * discriminant, serialized matrix and formatted ventile loaders, and the classic and
 * 2010-specification modules for separating values and markups.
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

public class CalcoloUD44U extends Calcolo {

	/**
	 * Hands the position table to Calcolo, and every field lookup below reads from it through
	 * getPosizione, getDoubleValue or the posizione field.
	 */
	public CalcoloUD44U(Hashtable posizione) throws Exception {
		super(posizione);
	} // Costruttore


	/**
	 * Values sit at fixed positions: indexes 0 to 5 are the sums computed by GestisciFormule, and
	 * indexes 6 to 11 are single fields read as doubles, so reordering the calls changes the value
	 * at each index.
	 */
	public Vector getAD() throws Exception {

		Vector<Double> VariabiliAD = new Vector<Double>();

		// Sums three fields of the position, e.g. C02701=10, C02801=5, C02901=0 gives 15.
		double CALC_SUB_P = GestisciFormule.calcolaEspressione("C02701+C02801+C02901", this.getPosizione());

		double CALC_AFTER_MARKET_P = GestisciFormule.calcolaEspressione("C02201+C02301+C02401", this.getPosizione());

		double TOT_BICI = GestisciFormule.calcolaEspressione("C01601+C02101+C02601+C03101", this.getPosizione());

		double CALC_AUTOVETTURA_P = GestisciFormule.calcolaEspressione("C01201+C01701", this.getPosizione());

		double CALC_AUTO_AGRI_P = GestisciFormule.calcolaEspressione("C01301+C01801+C01401+C01901", this.getPosizione());

		double TOT_MOTO = GestisciFormule.calcolaEspressione("C01501+C02001+C02501+C03001", this.getPosizione());

		VariabiliAD.addElement(CALC_SUB_P);
		VariabiliAD.addElement(CALC_AFTER_MARKET_P);
		VariabiliAD.addElement(TOT_BICI);
		VariabiliAD.addElement(CALC_AUTOVETTURA_P);
		VariabiliAD.addElement(CALC_AUTO_AGRI_P);
		VariabiliAD.addElement(TOT_MOTO);

		// Boxing is needed because the vector holds Double objects, and these six fields go in
		// unchanged.
		VariabiliAD.addElement(new Double(this.getDoubleValue("D03201")));
		VariabiliAD.addElement(new Double(this.getDoubleValue("D01701")));
		VariabiliAD.addElement(new Double(this.getDoubleValue("D02301")));
		VariabiliAD.addElement(new Double(this.getDoubleValue("D02201")));
		VariabiliAD.addElement(new Double(this.getDoubleValue("C03701")));
		VariabiliAD.addElement(new Double(this.getDoubleValue("C00601")));

		return VariabiliAD;
	}

	/**
	 * Returns six descriptions, one per homogeneous group, kept in a fixed array order.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[]{
				"Produttori di componenti e/o parti di ricambio per il " +
						"segmento dell'ateo market degli autoveicoli",
				"Produttori di componenti e semilavorati nel segmento del " +
						"primo allestimento degli autoveicoli industriali e commerciali",
				"Imprese che producono in conto terzi componenti e semilavorati per autoveicoli",
				"Produttori di componenti, semilavorati ed accessori per biciclette",
				"Produttori di componenti ed accessori per motoveicoli e ciclomotori",
				"Produttori di componenti e/o parti di ricambio per il segmento" +
						" del primo allestimento delle autovetture"
		};
	}

	// Utilizzato nelle formule della regressione
	private double getGUI_MAX_500_100() throws Exception {


		// Combines two ratios to asset value into one factor: fuel consumption per thousand of
		// asset value, capped at 500, and electricity spending per thousand, capped at 100. Each
		// ratio is scaled to a fraction of its cap, and the larger fraction is returned.
		double SPS_ELE_VBS = 0.0;
		double CONS_VBS = 0.0;
		double GUI500_CONSUMI = 0.0;
		double GUI100_SPESE = 0.0;
		double GUI_MAX_500_100 = 0.0;

		// Negative asset totals are clamped to zero, so the guard below also covers them.
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(this.getPosizione()), 0));

		// Avoids dividing by zero, and with no assets both ratios stay 0 and the tests below turn
		// them into 1.
		if (VBS_EURO > 0) {
			// Example: D03701=2000, VBS_EURO=100000 and month weighting 1 gives 2000/100000*1000 =
			// 20.
			SPS_ELE_VBS = ((this.getDoubleValue("D03701") / (VBS_EURO * getPonderazioneMesi())) * 1000);
			CONS_VBS = ((this.getDoubleValue("D03601") / (VBS_EURO * getPonderazioneMesi())) * 1000);
		} else {
			SPS_ELE_VBS = 0;
			CONS_VBS = 0;
		}

		// A ratio above 500 or not positive gives the full factor 1; otherwise it becomes a
		// fraction, e.g. 250 gives 0.5.
		if (CONS_VBS > 500 || CONS_VBS <= 0) {
			GUI500_CONSUMI = 1;
		} else {
			GUI500_CONSUMI = CONS_VBS / 500;
		}

		if (SPS_ELE_VBS > 100 || SPS_ELE_VBS <= 0) {
			GUI100_SPESE = 1;
		} else {
			GUI100_SPESE = SPS_ELE_VBS / 100;
		}

		// Each input lies in (0, 1], so the result does too.
		GUI_MAX_500_100 = max(GUI500_CONSUMI, GUI100_SPESE);

		return GUI_MAX_500_100;
	}

	/**
	 * Returns twenty-one values in the fixed order of the addElement calls at the end, and each
	 * index always carries the same variable.
	 */
	public Vector getRegressione() throws Exception {

		Vector<Double> VariabiliReg = new Vector<Double>();

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());

		// Runs the territorial cluster lookup on the B00101 field before the municipal
		// differential sum is read.
		getClustersTerritoriali(SystemPath.FILE_GENTR, new String[]{"B00101"}, false, false);
		// Rounds the summed municipal differentials to four decimals with the SAS-style rounding
		// helper.
		double differenzialeComunale = CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1, "B00101", new String[]{"B00101"}, false), 4);


		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(this.getPosizione()), 0));


		double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(this.posizione);

		double CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(this.posizione);

		double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(this.posizione);

		double AL_COSTI_SPS_EURO = CalcoliUtili.getCeServiziEuro(this.posizione)
				+ ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO;

		double TOT_COSTI = AL_COSTI_SPS_EURO + CVPROD_POS_EURO;

		// Subtracting employee costs again leaves services plus other costs plus production costs.
		double TOT_COSTI_NOSPSDIP = TOT_COSTI - CE_SPS_DIP_EURO;

		// Only the FORMULA_90 count is floored at zero, and the FORMULA_89 count is added
		// unclamped.
		double SOCI_COL_N =
				max(numeroAddetti.calcola(numeroAddetti.FORMULA_90,
						this.getPosizione()), 0.) + numeroAddetti.calcola(
						numeroAddetti.FORMULA_89, this.getPosizione());

		double SOCI_COL_RETR = SOCI_COL_N * differenzialeComunale;

		// Caps the cost base at several thresholds, e.g. a base of 2,000,000 gives 1,417,000 here
		// but stays 2,000,000 under the 2,312,000 cap.
		double COSTI_NOSPSDIP_MIN1417 = min(TOT_COSTI_NOSPSDIP, 1417000);

		double COSTI_NOSPSDIP_MIN1688 = min(TOT_COSTI_NOSPSDIP, 1688000);

		double COSTI_NOSPSDIP_MIN2312 = min(TOT_COSTI_NOSPSDIP, 2312000);

		double COSTI_NOSPSDIP_MIN2358 = min(TOT_COSTI_NOSPSDIP, 2358000);

		double COSTI_NOSPSDIP_MIN2405 = min(TOT_COSTI_NOSPSDIP, 2405000);

		// Treats the field as a percentage of the capped cost base, e.g. C03401=30 with 1,417,000
		// gives 425,100.
		double COSTI_ACCESSORI_MIN1417 = this.getDoubleValue("C03401") * COSTI_NOSPSDIP_MIN1417 / 100;

		double COSTI_ACCESSORI_MIN1688 = this.getDoubleValue("C03401") * COSTI_NOSPSDIP_MIN1688 / 100;

		double COSTI_ACCESSORI_MIN2358 = this.getDoubleValue("C03401") * COSTI_NOSPSDIP_MIN2358 / 100;

		double COSTI_GRUPPO_MIN2405 = this.getDoubleValue("D01701") * COSTI_NOSPSDIP_MIN2405 / 100;

		double COSTI_LAV_CP_MIN2312 = this.getDoubleValue("C00101") * COSTI_NOSPSDIP_MIN2312 / 100;

		// Unlike the other shares, this one uses the uncapped cost base.
		double COSTI_NOSPSDIP_TELAIO = this.getDoubleValue("D02301") * TOT_COSTI_NOSPSDIP / 100;

		double COSTI_RIPARATORE_MIN2405 = this.getDoubleValue("C03901") * COSTI_NOSPSDIP_MIN2405 / 100;

		double COSTI_SUB_AUTOIND_MIN2312 = this.getDoubleValue("C02801") * COSTI_NOSPSDIP_MIN2312 / 100;

		// Asset value is floored at 1000 before the power, so VBS_EURO=0 still gives sqrt(1000),
		// about 31.62. The result is scaled by the consumption factor and the month weighting, and
		// the factor is recomputed on each call.
		double GUI_500_100_VBS1000_5_P = Math.pow(max(VBS_EURO, 1000), 0.5) * this.getGUI_MAX_500_100() * this.getPonderazioneMesi();

		double GUI_500_100_VBS1000_7_P = Math.pow(max(VBS_EURO, 1000), 0.7) * this.getGUI_MAX_500_100() * this.getPonderazioneMesi();

		// Employee costs are capped at 618,000 for this variable only, while the first entry keeps
		// them uncapped.
		double SPS_DIP_MIN618 = min(CE_SPS_DIP_EURO, 618000);

		// Both power terms use the same 1000 floor and month weighting as the consumption-weighted
		// terms.
		double VBS_07_POND_EURO = Math.pow(max(VBS_EURO, 1000), 0.7) * this.getPonderazioneMesi();

		double VBS_09_POND_EURO = Math.pow(max(VBS_EURO, 1000), 0.9) * this.getPonderazioneMesi();


		// Insertion order defines the regression vector layout, so add or move entries only
		// together with the matching coefficients.
		VariabiliReg.addElement(CE_SPS_DIP_EURO);
		VariabiliReg.addElement(COSTI_ACCESSORI_MIN1417);
		VariabiliReg.addElement(COSTI_ACCESSORI_MIN1688);
		VariabiliReg.addElement(COSTI_ACCESSORI_MIN2358);
		VariabiliReg.addElement(COSTI_GRUPPO_MIN2405);
		VariabiliReg.addElement(COSTI_LAV_CP_MIN2312);
		VariabiliReg.addElement(COSTI_NOSPSDIP_MIN1417);
		VariabiliReg.addElement(COSTI_NOSPSDIP_MIN1688);
		VariabiliReg.addElement(COSTI_NOSPSDIP_MIN2312);
		VariabiliReg.addElement(COSTI_NOSPSDIP_MIN2358);
		VariabiliReg.addElement(COSTI_NOSPSDIP_MIN2405);
		VariabiliReg.addElement(COSTI_NOSPSDIP_TELAIO);
		VariabiliReg.addElement(COSTI_RIPARATORE_MIN2405);
		VariabiliReg.addElement(COSTI_SUB_AUTOIND_MIN2312);
		VariabiliReg.addElement(GUI_500_100_VBS1000_5_P);
		VariabiliReg.addElement(GUI_500_100_VBS1000_7_P);
		VariabiliReg.addElement(SOCI_COL_RETR);
		VariabiliReg.addElement(SPS_DIP_MIN618);
		VariabiliReg.addElement(TOT_COSTI_NOSPSDIP);
		VariabiliReg.addElement(VBS_07_POND_EURO);
		VariabiliReg.addElement(VBS_09_POND_EURO);

		return VariabiliReg;
	}

	/**
	 * Each module getter builds a fresh instance on every call, and no module is cached on this
	 * object.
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
	 * Selects the classic separation type, which agrees with the classic separation method
	 * returned further down.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}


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
