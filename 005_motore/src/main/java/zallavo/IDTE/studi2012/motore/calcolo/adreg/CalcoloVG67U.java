/*
 * Builds the model inputs for one lavanderie study from a position held in a Hashtable. getAD
 * fills the discriminant-analysis vector and getRegressione fills the regression vector. Both read
 * single fields, per-form fields taken from every repeated form (quadro multiplo) by index, and
 * sums over local units, all through helpers inherited from Calcolo. getDescrizioniGruppiOmogenei
 * supplies eleven group labels. The remaining overrides only choose which discriminant,
 * matrix-loader, ventile-loader and scorporo modules the base class works with.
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

/**
 * Study-specific subclass of Calcolo: the base class is constructed from the position, and this
 * class adds the variable formulas and module choices.
 */
public class CalcoloVG67U extends Calcolo {

	/**
	 * Passes the position table straight to Calcolo; every later field lookup in this class reads
	 * from it.
	 */
	public CalcoloVG67U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Returns a fresh array of eleven labels on each call, so callers may change it without
	 * affecting other calls.
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		String descr[] = { "Lavanderie monoprezzo", "Lavanderie che offrono servizi alla clientela industriale",
				"Lavanderie specializzate nel lavaggio a secco", "Lavanderie industriali", "Lavanderie stagionali",
				"Lavanderie tradizionali",
				"Lavanderie specializzate in pulitura e trattamento di capi in pelle e pellicce e di tappeti, tendaggi e divani",
				"Lavanderie localizzate in centri commerciali", "Lavanderie specializzate nel lavanolo di biancheria",
				"Lavanderie self-service", "Lavanderie specializzate nel lavaggio di biancheria" };
		return descr;
	}

	/**
	 * Appends values in a fixed order, and the trailing comments name each slot. Inserting or
	 * reordering a line shifts every later slot, so any change must keep the order the consumer of
	 * the vector expects.
	 */
	@Override
	public Vector getAD() throws Exception {

		Vector variabiliAD = new Vector();

		double L_CF = 0, CUM_ATTIVITA_MQ, CUM_CONS_GAS_MC, STAG_SN, FL_SELF_SN, GAS_LAVANOLO_P, TIPCLI_NOPRIV_P,
				LAVAGGIO_NOPRIV_P;

		int i;
		double ADD_N = 0;

		// The addetti count uses FORMULA_121 when isCodFisc() holds and FORMULA_122 otherwise,
		// then is raised to at least the month weighting by the max call below.
		NumeroAddetti num = NumeroAddetti.getInstance(getPonderazioneMesi());
		ADD_N = isCodFisc() ? num.calcola(num.FORMULA_121, posizione) : num.calcola(num.FORMULA_122, posizione);

		ADD_N = max(getPonderazioneMesi(), ADD_N);

		getPonderazioneMesi();
		L_CF = 16;

		CUM_ATTIVITA_MQ = getSommaUnitaLocali("B00801");
		// The ternary yields the conditioned sum in both branches, so CUM_CONS_GAS_MC is simply
		// the B00601 total over units filtered by B00801.
		CUM_CONS_GAS_MC = getSommaCondizionataUnitaLocali("B00601", "B00801") != 0 ? getSommaCondizionataUnitaLocali("B00601", "B00801") : 0;

		STAG_SN = 1;

		int test1 = 0;

		// STAG_SN drops to 0 if any form with B00801 above 0 has B01301 outside the range 0
		// (exclusive) to 186 (inclusive). For example, one form with B01301 = 200 zeroes
		// LAVSTUFE_S further down.
		for (i = 0; i < this.getNumeroQuadriMultipli(); i++) {
			if (this.getDoubleValueQuadroMultiplo("B00801", i) > 0) {
				if ((this.getDoubleValueQuadroMultiplo("B01301", i) > 0)
						&& (this.getDoubleValueQuadroMultiplo("B01301", i) <= 186))
					;
				else
					test1 = 1;
			}
		}

		if (test1 == 1) {
			STAG_SN = 0;
		}// STAGIONALE
		// The first slot is 1 only when all five conditions hold together. A nonzero B01801 sum
		// alone forces 0.
		if ((getSommaCondizionataUnitaLocali("B01801", "B00801") == 0)
				&& (getSommaCondizionataUnitaLocali("B01901", "B00801") > 0) && (getDoubleValue("D02601") > 0)
				&& (getDoubleValue("E00101") == 0) && ((getDoubleValue("E00301") + getDoubleValue("E00401")) > 0)) {
			variabiliAD.addElement(new Double(1));
		}// SP_CERCARE
		else {
			variabiliAD.addElement(new Double(0));
		}

		// The loop stops at the first form whose check fails. Forms with B00801 at 0 or below
		// leave test unchanged, so a position with no such forms, or no forms at all, yields 1.
		boolean test = true;
		for (i = 0; ((test == true) && (i < this.getNumeroQuadriMultipli())); i++) {

			if ((this.getDoubleValueQuadroMultiplo("B00801", i) > 0)) {
				// A form passes when its second-column values B02502..B02902 sum above 0 and, for
				// each pair, the first column is either 0 or equal to the second. For example,
				// B02501 = 3 with B02502 = 3 passes, while B02501 = 3 with B02502 = 4 fails.
				test = (((getDoubleValueQuadroMultiplo("B02502", i) + this.getDoubleValueQuadroMultiplo("B02602", i)
						+ this.getDoubleValueQuadroMultiplo("B02702", i) + this.getDoubleValueQuadroMultiplo("B02802", i)
						+ this.getDoubleValueQuadroMultiplo("B02902", i)) > 0)
						&& (((this.getDoubleValueQuadroMultiplo("B02501", i) == this.getDoubleValueQuadroMultiplo("B02502", i))
								|| (this.getDoubleValueQuadroMultiplo("B02501", i) == 0))
								&& ((this.getDoubleValueQuadroMultiplo("B02601", i) == this.getDoubleValueQuadroMultiplo("B02602", i))
										|| (this.getDoubleValueQuadroMultiplo("B02601", i) == 0))
								&& ((this.getDoubleValueQuadroMultiplo("B02701", i) == this.getDoubleValueQuadroMultiplo("B02702", i))
										|| (this.getDoubleValueQuadroMultiplo("B02701", i) == 0))
								&& ((this.getDoubleValueQuadroMultiplo("B02801", i) == this.getDoubleValueQuadroMultiplo("B02802", i))
										|| (this.getDoubleValueQuadroMultiplo("B02801", i) == 0))
								&& ((this.getDoubleValueQuadroMultiplo("B02901", i) == this.getDoubleValueQuadroMultiplo("B02902", i))
										|| (this.getDoubleValueQuadroMultiplo("B02901", i) == 0)) == true));
			}
		}

		if (test == true) {
			variabiliAD.addElement(new Double(1));
		} else {
			variabiliAD.addElement(new Double(0));
		}

		double SEROFF_PEL_TAP_P = getDoubleValue("D00201") + getDoubleValue("D00301");
		variabiliAD.addElement(new Double(SEROFF_PEL_TAP_P));// SEROFF_PEL_TAP_P

		FL_SELF_SN = 0;
		// Set to 1 when every unit with B00801 also has B02001 compiled and E00201 is positive.
		// Otherwise it is 0, which makes the earlier zero assignment redundant.
		FL_SELF_SN = (getUnitaLocaliCompilateAnd(new String[] { "B02001", "B00801" }) == getUnitaLocaliCompilate(
				new String[] { "B00801" }) && (getDoubleValue("E00201") > 0)) ? 1 : 0;

		variabiliAD.addElement(new Double(FL_SELF_SN));// FL_SELF_SN

		double LAVANOLO_P = getDoubleValue("D00601") + getDoubleValue("D00801");// LAVANOLO_P
		variabiliAD.addElement(new Double(LAVANOLO_P));
		// The three LAVANOLO_P shares apply that percentage to addetti, area and gas. For example,
		// ADD_N = 4 and LAVANOLO_P = 50 give 2 before roundSas8. Gas is rounded with 4 as the
		// second argument, the other two with 0.
		double ADD_LAVANOLO_P = CalcoliUtili.roundSas8((ADD_N * LAVANOLO_P) / 100, 0);
		variabiliAD.addElement(new Double(ADD_LAVANOLO_P));// ADD_LAVANOLO_P
		double ATTIVITA_LAVANOLO_P = CalcoliUtili.roundSas8((CUM_ATTIVITA_MQ * LAVANOLO_P) / 100, 0);
		variabiliAD.addElement(new Double(ATTIVITA_LAVANOLO_P));
		GAS_LAVANOLO_P = CalcoliUtili.roundSas8((CUM_CONS_GAS_MC * LAVANOLO_P) / 100, 4);
		variabiliAD.addElement(new Double(GAS_LAVANOLO_P));

		int count = 0;
		// The break means count ends at 0 or 1. It records whether any form with B00801 above 0
		// has B01501 equal to 2.
		for (i = 0; i < this.getNumeroQuadriMultipli(); i++) {
			if ((this.getDoubleValueQuadroMultiplo("B00801", i) > 0)
					&& (this.getDoubleValueQuadroMultiplo("B01501", i) == 2)) {
				count++;
				break;
			}
		}

		if ((count != 0)) {
			variabiliAD.addElement(new Double(1));
		} else {
			variabiliAD.addElement(new Double(0));
		}// LAVANOLO_CS_MONO

		// A sum of 0 or below is pushed as 0, and a positive B01701 total is pushed as is.
		if (getSommaUnitaLocali("B01701") > 0) {
			variabiliAD.addElement(new Double(getSommaUnitaLocali("B01701")));
		} else {
			variabiliAD.addElement(new Double(0));
		}// TIPOCONTENITORE

		// The seven D fields are summed through the expression evaluator, then applied as a
		// percentage to D00501 + D00701. For example, 40 and 50 give 20 before rounding.
		TIPCLI_NOPRIV_P = GestisciFormule.calcolaEspressione("D01501 + D01601 + D01701 + D01801 + D01901 + D02001 + D02101", getPosizione());

		LAVAGGIO_NOPRIV_P = CalcoliUtili.roundSas8(
				(TIPCLI_NOPRIV_P * (this.getDoubleValue("D00501") + this.getDoubleValue("D00701"))) / 100, 0);

		variabiliAD.addElement(new Double(LAVAGGIO_NOPRIV_P));// LAVAGGIO_NOPRIV_P
		// STAG_SN is 0 or 1, so this slot carries D01401 only when every qualifying form passed
		// the B01301 range check.
		variabiliAD.addElement(new Double(this.getDoubleValue("D01401") * STAG_SN));// LAVSTUFE_S
		// The last two slots are added as primitive doubles, which autoboxing stores as Double
		// like the earlier slots.
		variabiliAD.addElement(this.getDoubleValue("D02001"));// D02001_P
		variabiliAD.addElement(this.getDoubleValue("D00401"));// D00401_P

		return variabiliAD;
	}

	/**
	 * Like getAD, slot order is fixed by the addElement sequence. The tariff weight loop and the
	 * municipal differentials are computed first because several later slots reuse them.
	 */
	@Override
	public Vector getRegressione() throws Exception {
		Vector vettReg = new Vector();

		// The territorial weighting from the FILE_GENTR clusters, keyed by B00801, is handed to
		// impostaTerrPonderata before any regression value is computed.
		double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_GENTR, new String[] { "B00801" }, false, false);
		impostaTerrPonderata(TERPOND);

		double DF2RET, DF2RED, CVPROD_POS_EURO = 0.0, CVP_TAR_EURO, LAVATRICI_SELF_N, SOCI_COL_N, SOCI_COL_RETR, STR,
				STR_MQ25, TOTSER_CAN_OMAG_LIB_EURO, TOT_COSTI, TOT_COSTI_1000MIN, TOT_COSTI_400MIN, TOT_COSTI_LOG,
				TOT_COSTI_LOG_REDD, VBS_EURO_Z3, VBS_EURO_Z3_INT, VBS_LOG, VBS_LOG_RETR, Z3_VBS_EURO_Z3;

		double totven2, totven5;

		totven2 = totven5 = 0.0;

		// Area totals restricted to territorial classes 2 and 5 of FILE_GENTR; they feed only
		// STR_MQ25.
		totven2 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR, "B00801", 2, 2);
		totven5 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR, "B00801", 5, 5);

		double POND = getPonderazioneMesi();
		double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(posizione);
		double cum_attivita_mq = getSommaUnitaLocali("B00801");

		NumeroAddetti num = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Each differential is a municipal product weighted by B00801 and divided by the total
		// B00801 area, then rounded with 4 as the second argument of roundSas8.
		DF2RET = CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP5, "B00101", new String[] {
				"B00101", "B00801" }, "B00801")
				/ getSommaUnitaLocali("B00801"), 4);
		DF2RED = CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101",
				new String[] { "B00101", "B00801" }, "B00801")
				/ getSommaUnitaLocali("B00801"), 4);
		// A KNNUCV entry equal to the string "-1" asks for the value to be derived through
		// getCvProdCondDeltaArt93. Any other entry is read directly as a number.
		if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")) {
			CVPROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		} else {
			CVPROD_POS_EURO = getDoubleValue("KNNUCV");
		}

		double peso_tariffe;
		peso_tariffe = 0.0;
		// The loop runs over every unit by index. peso_tariffe is the sum of Peso_unita * Peso_KWH,
		// so it stays within 0..1 when the kWh weights sum to 1.
		for (int ind = 0; ind < this.getNumeroQuadriMultipli(); ind++) {
			int ctr_media = 0;
			double Peso_unita = 0;
			double Peso_KWH = 0;
			int n = 0;
			double max;

			// n becomes 1 when any of the eleven per-form fields is nonzero; otherwise the form's
			// Peso_unita stays 0.
			if ((getDoubleValueQuadroMultiplo("B02501", ind) != 0)
					|| (getDoubleValueQuadroMultiplo("B02601", ind) != 0)
					|| (getDoubleValueQuadroMultiplo("B02701", ind) != 0)
					|| (getDoubleValueQuadroMultiplo("B02801", ind) != 0)
					|| (getDoubleValueQuadroMultiplo("B02901", ind) != 0)
					|| (getDoubleValueQuadroMultiplo("B03001", ind) != 0)
					|| (getDoubleValueQuadroMultiplo("B02502", ind) != 0)
					|| (getDoubleValueQuadroMultiplo("B02602", ind) != 0)
					|| (getDoubleValueQuadroMultiplo("B02702", ind) != 0)
					|| (getDoubleValueQuadroMultiplo("B02802", ind) != 0)
					|| (getDoubleValueQuadroMultiplo("B02902", ind) != 0)) {

				n = 1;
			}

			if (n > 0) {

				// Each pair is capped by its own divisor (6, 8, 12, 7, 8, and 20 for B03001 alone)
				// and limited to 1. ctr_media counts how many capped shares are positive.
				max = min(1, max(getDoubleValueQuadroMultiplo("B02501", ind),
						getDoubleValueQuadroMultiplo("B02502", ind)) / 6);
				if (max > 0)
					ctr_media++;

				max = min(1, max(getDoubleValueQuadroMultiplo("B02601", ind),
						getDoubleValueQuadroMultiplo("B02602", ind)) / 8);
				if (max > 0)
					ctr_media++;

				max = min(1, max(getDoubleValueQuadroMultiplo("B02701", ind),
						getDoubleValueQuadroMultiplo("B02702", ind)) / 12);
				if (max > 0)
					ctr_media++;

				max = min(1, max(getDoubleValueQuadroMultiplo("B02801", ind),
						getDoubleValueQuadroMultiplo("B02802", ind)) / 7);
				if (max > 0)
					ctr_media++;

				max = min(1, max(getDoubleValueQuadroMultiplo("B02901", ind),
						getDoubleValueQuadroMultiplo("B02902", ind)) / 8);
				if (max > 0)
					ctr_media++;

				max = min(1, getDoubleValueQuadroMultiplo("B03001", ind) / 20);
				if (max > 0)
					ctr_media++;

				// Peso_unita averages the capped shares over the positive ones only, since zero
				// terms add nothing to the sum. For example, B02501 = 3 gives 0.5 and B03001 = 20
				// gives 1, so ctr_media = 2 and Peso_unita = 0.75.
				if (ctr_media > 0) {
					// media delle quote dei valori compilati
					Peso_unita = (
							(min(1, max(getDoubleValueQuadroMultiplo("B02501", ind),
									getDoubleValueQuadroMultiplo("B02502", ind)) / 6)
									+
									min(1, max(getDoubleValueQuadroMultiplo("B02601", ind),
											getDoubleValueQuadroMultiplo("B02602", ind)) / 8)
									+
									min(1, max(getDoubleValueQuadroMultiplo("B02701", ind),
											getDoubleValueQuadroMultiplo("B02702", ind)) / 12)
									+
									min(1, max(getDoubleValueQuadroMultiplo("B02801", ind),
											getDoubleValueQuadroMultiplo("B02802", ind)) / 7)
									+
									min(1, max(getDoubleValueQuadroMultiplo("B02901", ind),
											getDoubleValueQuadroMultiplo("B02902", ind)) / 8)
									+
							min(1, getDoubleValueQuadroMultiplo("B03001", ind) / 20))
					) / ctr_media;
				} else
					Peso_unita = 0;
			} else
				Peso_unita = 0;

			// Peso_KWH is the form's share of the conditioned B00401 total. For example, forms
			// with 300 and 100 give 0.75 and 0.25. Forms with B00801 at 0 or below keep 0, so they
			// add nothing to peso_tariffe.
			if (getDoubleValueQuadroMultiplo("B00801", ind) > 0) {
				if (getDoubleValueQuadroMultiplo("B00401", ind) == 0)
					Peso_KWH = 0;
				else
					Peso_KWH = getDoubleValueQuadroMultiplo("B00401", ind)
							/ getSommaCondizionataUnitaLocali("B00401", "B00801");
			}

			peso_tariffe += Peso_unita * Peso_KWH;
		}

		double ALTS_CAN_OMAG_LIB_DIP_EURO = ALTS_CAN_OMAG_LIB_EURO
				+ max(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione), 0);
		vettReg.addElement(new Double(ALTS_CAN_OMAG_LIB_DIP_EURO));// ALTS_CAN_OMAG_LIB_DIP_EURO

		vettReg.addElement(new Double(ALTS_CAN_OMAG_LIB_EURO));// ALTS_CAN_OMAG_LIB_EURO

		double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(posizione);
		vettReg.addElement(new Double(CE_SERVIZI_EURO));// CE_SERVIZI_EURO

		double CE_SPS_DIP_EURO = max(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione), 0);
		vettReg.addElement(new Double(CE_SPS_DIP_EURO));// CE_SPS_DIP_EURO

		double CUM_CONS_ELETTR_KWH = 0;

		if (getSommaCondizionataUnitaLocali("B00401", "B00801") != 0)
			CUM_CONS_ELETTR_KWH = getSommaCondizionataUnitaLocali("B00401", "B00801");

		// MaggiorKWH is added unless its entry is the string "-1". A missing entry still goes
		// through getDoubleValue.
		if (posizione.get("MaggiorKWH") == null || !((String) posizione.get("MaggiorKWH")).equalsIgnoreCase("-1"))
			CUM_CONS_ELETTR_KWH = CUM_CONS_ELETTR_KWH + getDoubleValue("MaggiorKWH");
		vettReg.addElement(new Double(CUM_CONS_ELETTR_KWH));// CUM_CONS_ELETTR_KWH

		double CUM_CONS_GAS_MC = 0;
		if (getSommaCondizionataUnitaLocali("B00601", "B00801") != 0)
			CUM_CONS_GAS_MC = getSommaCondizionataUnitaLocali("B00601", "B00801");
		vettReg.addElement(new Double(CUM_CONS_GAS_MC)); // CUM_CONS_GAS_MC

		vettReg.addElement(new Double(CVPROD_POS_EURO));// KNNUCV_P

		double CVPROSE = CVPROD_POS_EURO + CE_SERVIZI_EURO;
		vettReg.addElement(new Double(CVPROSE)); // CVPROSE

		// peso_tariffe scales the production cost. For example, CVPROD_POS_EURO = 10000 with
		// peso_tariffe = 0.75 gives 7500.
		CVP_TAR_EURO = CVPROD_POS_EURO * peso_tariffe;
		vettReg.addElement(new Double(CVP_TAR_EURO)); // CVP_TAR_EURO

		LAVATRICI_SELF_N = getDoubleValue("E00201") * getPonderazioneMesi();
		vettReg.addElement(new Double(LAVATRICI_SELF_N)); // LAVATRICI_SELF_N

		// FORMULA_92 is floored at 0 before FORMULA_91 is added; FORMULA_91 is not floored.
		SOCI_COL_N = max(0, num.calcola(num.FORMULA_92, posizione)) + num.calcola(num.FORMULA_91, posizione);
		vettReg.addElement(new Double(SOCI_COL_N)); // SOCI_COL_N

		SOCI_COL_RETR = SOCI_COL_N * DF2RET;
		vettReg.addElement(new Double(SOCI_COL_RETR));// SOCI_COL_RETR

		double VBS_EURO = max(0, CalcoliUtili.getBeniStrumentaliMobili(posizione));
		// Square root of the non-negative VBS_EURO, scaled by the month weighting; for example,
		// 10000 with POND 1 gives 100.
		STR = Math.pow(VBS_EURO, 0.5) * POND;
		vettReg.addElement(new Double(STR)); // STR

		// STR is scaled by the share of area in classes 2 and 5. For example, 30 + 20 out of 100
		// square metres halves STR. With no area the slot is 0, which avoids a division by zero.
		STR_MQ25 = cum_attivita_mq > 0 ? STR * ((totven2 + totven5) / cum_attivita_mq) : 0;
		vettReg.addElement(new Double(STR_MQ25));// STR_MQ25

		TOTSER_CAN_OMAG_LIB_EURO = CE_SERVIZI_EURO + CalcoliUtili.getAltsCanOmagLibEuro(posizione);
		vettReg.addElement(new Double(TOTSER_CAN_OMAG_LIB_EURO));// TOTSER_CAN_OMAG_LIB_EURO

		TOT_COSTI = CVPROD_POS_EURO + max(CalcoliUtili.getCeSpsDipEuro(posizione), 0) + CalcoliUtili.getCeServiziEuroMax(posizione)
				+ CalcoliUtili.getAltsCanOmagLibEuro(posizione);
		vettReg.addElement(new Double(TOT_COSTI));// TOT_COSTI

		TOT_COSTI_1000MIN = min(TOT_COSTI, 1000000);
		vettReg.addElement(new Double(TOT_COSTI_1000MIN));// TOT_COSTI_1000MIN

		TOT_COSTI_400MIN = min(TOT_COSTI, 400000);
		vettReg.addElement(new Double(TOT_COSTI_400MIN));// TOT_COSTI_400MIN

		// Adding 10 keeps the logarithm argument at 10 or more for non-negative costs; for
		// example, TOT_COSTI = 990 gives 3.
		TOT_COSTI_LOG = log10(TOT_COSTI + 10);
		vettReg.addElement(new Double(TOT_COSTI_LOG));// TOT_COSTI_LOG

		TOT_COSTI_LOG_REDD = TOT_COSTI_LOG * DF2RED;
		vettReg.addElement(new Double(TOT_COSTI_LOG_REDD)); // TOT_COSTI_LOG_REDD

		// Only the part of VBS_EURO above Z00301 is kept, floored at 0, and then weighted by
		// months.
		VBS_EURO_Z3 = max(VBS_EURO - getDoubleValue("Z00301"), 0.0) * getPonderazioneMesi();
		vettReg.addElement(new Double(VBS_EURO_Z3));// VBS_EURO_Z3

		// By precedence the condition is the whole sum, max(V - Z, 0) + min(V, Z), which equals
		// VBS_EURO. Below 10000 the slot is (max(V - Z, 0) + 10000 - V) times the weighting; for
		// example, V = 4000 and Z = 1000 give 9000 before weighting. At 10000 or more it falls
		// back to VBS_EURO_Z3.
		VBS_EURO_Z3_INT = max(VBS_EURO - getDoubleValue("Z00301"), 0.0)
				+ min(VBS_EURO, getDoubleValue("Z00301")) < 10000 ? ((max(
				VBS_EURO - getDoubleValue("Z00301"), 0.0) + (10000 - (max(VBS_EURO
				- getDoubleValue("Z00301"), 0.0) + min(VBS_EURO,
				getDoubleValue("Z00301")))))
				* getPonderazioneMesi()) : VBS_EURO_Z3;

		vettReg.addElement(new Double(VBS_EURO_Z3_INT)); // VBS_EURO_Z3_INT

		VBS_LOG = log10(VBS_EURO + 10) * POND;
		vettReg.addElement(new Double(VBS_LOG));// VBS_LOG

		VBS_LOG_RETR = VBS_LOG * DF2RET; // DIFR_LO_SC_COMP5
		vettReg.addElement(new Double(VBS_LOG_RETR));// VBS_LOG_RETR

		// Complements VBS_EURO_Z3: the portion of VBS_EURO up to Z00301, weighted by POND.
		Z3_VBS_EURO_Z3 = min(VBS_EURO, getDoubleValue("Z00301")) * POND;
		vettReg.addElement(new Double(Z3_VBS_EURO_Z3));// Z3_VBS_EURO_Z3

		return vettReg;
	}

	/**
	 * Each module getter returns a new instance on every call and holds no state of this class.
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
	 * Selects the classic scorporo, which pairs with MetodologiaScorporaValoriClassico returned
	 * further down.
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	/**
	 * This getter and the next two return the Aggi2010 implementations for saving fields, deciding
	 * what is computable and computing the scorporo coefficient.
	 */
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
