/*
 * Builds two ordered lists of numeric input variables from one position, a Hashtable of field
 * codes to values held by the base Calcolo, and picks the modules that Calcolo uses to process
 * them. getAD derives the discriminant-analysis variables, mostly from the local-unit quadri and
 * the D and E fields. getRegressione derives the regression variables, scaling cost and value
 * figures by one minus the scorporo coefficient. Neither list labels its entries, so each variable
 * is known only by its position, and adding, removing or reordering an addElement call shifts
 * every later one. The factory methods at the end return a new instance of each processing module
 * on every call.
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
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoUM85U;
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

public class CalcoloVM01U extends Calcolo {

	private static final String[] COMUNE = new String[] { "B00101", "B03201",
			"B06301", "B09401", "B12501", "B15601", "B18701", "B21801",
			"B24901", "B28001" };

	private static final String[] PERCRIC = new String[] { "B03101", "B06201",
			"B09301", "B12401", "B15501", "B18601", "B21701", "B24801",
			"B27901", "B31001" };

	private Hashtable cTerr;

	public CalcoloVM01U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	public Vector getAD() throws Exception {

		Vector variabiliAD = new Vector();

		double CTR_VEN = 0;
		double nAdd = 0;
		double MLV_VEN = 0;
		double MLV_NCAS = 0;
		double MLV_MAG = 0;
		double MLV_UFF = 0;
		double MLV_QBMLV = 0;

		double ULV_VEN = 0;
		double ULV_NCAS = 0;
		double ULV_MAG = 0;
		double ULV_UFF = 0;

		double ULV_TIP_DISC = 0;
		double ULV_V400 = 0;

		// CTR_VEN, the number of local units with B00501 filled, picks the branch for each
		// unit-based variable: above 1 fills the MLV_ multi-unit variables, exactly 1 fills the
		// ULV_ single-unit ones, and 0 leaves both sets at zero.
		CTR_VEN = getUnitaLocaliCompilate(new String[] { "B00501" });

		double POND = getPonderazioneMesi();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(POND);

		// The addetti count uses FORMULA_121 when isCodFisc() is true and FORMULA_122 otherwise,
		// both applied to the whole position.
		if (isCodFisc()) {
			nAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_121, getPosizione());
		} else {
			nAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_122, getPosizione());
		}

		// The count never falls below the month weighting, so a formula result of 0.3 with POND
		// 0.5 yields 0.5.
		nAdd = max(nAdd, POND);
		variabiliAD.addElement(nAdd);

		// The second argument of getSommaCondizionataUnitaLocali is always B00501 here, the same
		// field that CTR_VEN counts.
		MLV_VEN = (CTR_VEN > 1) ? getSommaCondizionataUnitaLocali("B00501",
				"B00501") : 0;
		variabiliAD.addElement(MLV_VEN);

		MLV_NCAS = (CTR_VEN > 1) ? getSommaCondizionataUnitaLocali("B00401",
				"B00501") : 0;
		variabiliAD.addElement(MLV_NCAS);

		// The magazzino and ufficio variables add a single main-form field, B14101 or B14201, to
		// the sum over the units.
		MLV_MAG = (CTR_VEN > 1) ? (getSommaCondizionataUnitaLocali("B00601",
				"B00501") + getDoubleValue("B14101")) : 0;
		variabiliAD.addElement(MLV_MAG);

		MLV_UFF = (CTR_VEN > 1) ? (getSommaCondizionataUnitaLocali("B00701",
				"B00501") + getDoubleValue("B14201")) : 0;
		variabiliAD.addElement(MLV_UFF);

		MLV_QBMLV = (CTR_VEN > 1) ? 1 : 0;
		variabiliAD.addElement(MLV_QBMLV);

		// The loop stops at the first unit whose B00501 exceeds 400, so count400 is a 0/1 flag
		// rather than a count.
		int count400 = 0;
		for (int i = 0; i < getNumeroQuadriMultipli(); i++) {
			if (getDoubleValueQuadroMultiplo("B00501", i) > 400) {
				count400 = 1;
				break;
			}
		}

		// The appended flag is 1 only when several units are filled and at least one sells more
		// than 400, for example two units with 150 and 420; with a single unit of 420 it is 0, and
		// that case is covered by ULV_V400 instead.
		if (!(CTR_VEN > 1 && getUnitaLocaliCompilate(new String[] { "B00501" }) > 1 && count400 == 1)) {
			variabiliAD.addElement(new Double(0));
		} else {
			variabiliAD.addElement(new Double(1));
		}

		// The single-unit variables mirror the MLV_ ones but are filled only when exactly one unit
		// has B00501.
		ULV_VEN = (CTR_VEN == 1) ? getSommaCondizionataUnitaLocali("B00501",
				"B00501") : 0;
		variabiliAD.addElement(ULV_VEN);

		ULV_NCAS = (CTR_VEN == 1) ? getSommaCondizionataUnitaLocali("B00401",
				"B00501") : 0;
		variabiliAD.addElement(ULV_NCAS);

		ULV_MAG = (CTR_VEN == 1) ? (getSommaCondizionataUnitaLocali("B00601",
				"B00501") + getDoubleValue("B14101")) : 0;
		variabiliAD.addElement(ULV_MAG);

		ULV_UFF = (CTR_VEN == 1) ? (getSommaCondizionataUnitaLocali("B00701",
				"B00501") + getDoubleValue("B14201")) : 0;
		variabiliAD.addElement(ULV_UFF);

		// For the single unit, the flag is 1 when its conditioned B01201 sum equals exactly 4.
		ULV_TIP_DISC = (CTR_VEN == 1 && getSommaCondizionataUnitaLocali(
				"B01201", "B00501") == 4) ? 1 : 0;
		variabiliAD.addElement(ULV_TIP_DISC);

		// Tests the single unit's B00501 sum, so 450 gives 1 and 400 gives 0.
		ULV_V400 = (CTR_VEN == 1 && ULV_VEN > 400) ? 1 : 0;
		variabiliAD.addElement(ULV_V400);


		// Only the first index returned is read, and only inside branches where CTR_VEN is 1.
		int temp[] = getQMConCampiAnd(new String[] { "B00501" });
		double app = 0;
		// app becomes 1 when that unit's B01001 is 1 or 2 and stays 0 otherwise, including
		// whenever CTR_VEN is not 1.
		if (CTR_VEN == 1) {
			if ((CTR_VEN == 1 && getDoubleValueQuadroMultiplo("B01001", temp[0]) == 1)
					|| getDoubleValueQuadroMultiplo("B01001", temp[0]) == 2) {
				app = 1;
			} else
				app = 0;
		}
		variabiliAD.addElement(app);

		getQMConCampiAnd(new String[] { "B00501" });
		app = 0;
		if (CTR_VEN == 1) {
			// The flag is 1 for a B00901 value in the half-open range (0, 186], so 186 counts and
			// 0 does not.
			if (getDoubleValueQuadroMultiplo("B00901", temp[0]) > 0
					&& getDoubleValueQuadroMultiplo("B00901", temp[0]) <= 186) {
				app = 1;
			}
		} else
			app = 0;
		variabiliAD.addElement(app);


		// From here the D fields are appended as read, with a few derived terms placed straight
		// after the field they come from.
		variabiliAD.addElement(getDoubleValue("D00101_NEW"));

		double MODACQ_MERCATO_P = getDoubleValue("D00501");
		variabiliAD.addElement(new Double(MODACQ_MERCATO_P));

		variabiliAD.addElement(getDoubleValue("D01201"));

		double PANE_PASTICCERIA_SOM = getDoubleValue("D01401")
				+ getDoubleValue("D01501");

		variabiliAD.addElement(PANE_PASTICCERIA_SOM);

		variabiliAD.addElement(getDoubleValue("D01601"));

		variabiliAD.addElement(getDoubleValue("D01701"));

		// Squared percentage scaled back by 100, so D01701 = 30 gives 900 / 100 = 9.
		double QUAD_ALCOLSUPERALCOL_P = (getDoubleValue("D01701") * getDoubleValue("D01701"))
				/ 100;
		variabiliAD.addElement(QUAD_ALCOLSUPERALCOL_P);

		variabiliAD.addElement(getDoubleValue("D01801"));

		variabiliAD.addElement(getDoubleValue("D01901"));

		variabiliAD.addElement(getDoubleValue("D02001"));

		variabiliAD.addElement(getDoubleValue("D02101"));

		variabiliAD.addElement(getDoubleValue("D02301"));

		double QUAD_CAFFE_P = (getDoubleValue("D02301") * getDoubleValue("D02301"))
				/ 100;
		variabiliAD.addElement(QUAD_CAFFE_P);

		variabiliAD.addElement(getDoubleValue("D02401"));

		// Repeats D02401 only when D02801 plus D02901 is positive and gives 0 otherwise, so the
		// model can separate the gastronomia share of shops that have those fields.
		double PREPARAZ_GASTR_CALC = (getDoubleValue("D02801") + getDoubleValue("D02901")) > 0 ? getDoubleValue("D02401")
				: 0;
		variabiliAD.addElement(PREPARAZ_GASTR_CALC);

		// Interaction term: D03101 multiplied by the macellazione share D02001.
		double PROD_MACELLAZ_CALC = getDoubleValue("D03101")
				* getDoubleValue("D02001");
		variabiliAD.addElement(PROD_MACELLAZ_CALC);

		// Interaction of D03201 with the combined pane and pasticceria shares, the same sum
		// appended earlier as PANE_PASTICCERIA_SOM.
		double PANE_PASTICCERIA_CALC = getDoubleValue("D03201")
				* (getDoubleValue("D01401") + getDoubleValue("D01501"));
		variabiliAD.addElement(PANE_PASTICCERIA_CALC);

		// The last three variables are E fields appended as read.
		variabiliAD.addElement(getDoubleValue("E00501"));

		variabiliAD.addElement(getDoubleValue("E00701"));

		variabiliAD.addElement(getDoubleValue("E00801"));

		return variabiliAD;
	}

	/* DESCRIZIONI */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] { "Supermercati di grandi dimensioni",
				"Negozi che vendono prevalentemente frutta e verdura fresche",
				"Minimercati di piccole dimensioni che acquistano da gruppi di acquisto, unioni volontarie, consorzi, cooperative e affilianti",
				"Minimercati",
				"Negozi specializzati nella vendita di alcolici e superalcolici",
				"Negozi che vendono prevalentemente confezioni alimentari e scatolame",
				"Negozi che vendono prevalentemente prodotti della macellazione",
				"Discount",
				"Negozi specializzati nella vendita di olio e bevande analcoliche",
				"Negozi che vendono prevalentemente prodotti di gastronomia",
				"Minimercati che acquistano da gruppi di acquisto, unioni volontarie, consorzi, cooperative e affilianti",
				"Negozi che vendono prevalentemente pane, pasta fresca e prodotti da forno",
				"Minimercati di piccole dimensioni",
				"Negozi specializzati nella vendita di caffè torrefatto sfuso",
				"Negozi stagionali", "Catene di supermercati",
				"Catene di minimercati di piccole dimensioni",
				"Catene di minimercati",
				"Negozi che vendono prevalentemente salumi e insaccati",
				"Supermercati",
				"Negozi specializzati nella vendita di latte e prodotti lattiero-caseari" };
	}

	public Vector getRegressione() throws Exception {

		Vector variabiliReg = new Vector();

		// A new table is created on each call, so nothing from an earlier position carries over.
		cTerr = new Hashtable();
		double DF_AFVE = 1;

		// Generazione del cluster territoriale
		double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_COMTR,
				new String[] { "B00501" }, false, false);
		impostaTerrPonderata(TERPOND);

		// coeff_sc is the share taken out of the costs and values; each such figure below is
		// multiplied by (1 - coeff_sc), so 0.2 keeps 80 percent.
		double coeff_sc = getModuloCalcoloCoefficienteScorporo().calcola(
				posizione);

		double CV_EURO = 0.0;
		// A KNNUCV value of "-1" means the figure is derived with getCvDeltaArt93 from the
		// position; any other value is read directly as a number.
		if (posizione.get("KNNUCV") != null
				&& ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")) {
			CV_EURO = CalcoliUtili.getCvDeltaArt93(posizione);
		} else {
			CV_EURO = getDoubleValue("KNNUCV");
		}

		// Each communal differential is divided by 100 and rounded to 4 decimals, so 105.123456
		// becomes 1.0512.
		double DF2AFVE = CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(
				SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI, "B00101",
				new String[] { "B00501" }, "B01401") / 100, 4);

		double DF2RED = CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(
				SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101",
				new String[] { "B00501" }, "B01401") / 100, 4);
		// CVPROD_POS_AGGI_EURO is floored at 0, so every variable derived from it below is never
		// negative when the factors it is multiplied by are non-negative.
		double CVPROD_POS_AGGI_EURO = Math.max(CV_EURO
				+ (getDoubleValue("F01501") * (1 - coeff_sc)), 0);
		double DF2RET = CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(
				SystemPath.FILE_DIFFERENZIALI_SMCOMP1, "B00101",
				new String[] { "B00501" }, "B01401") / 100, 4);

		NumeroAddetti num = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Each call sums B01401 over units in a single territorial class, reading classes 1, 3, 4,
		// 5 and 6; the results are used below as percentages.
		double P_CLC1 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B01401", 1, 1);
		double P_CLC3 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B01401", 3, 3);
		double P_CLC4 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B01401", 4, 4);
		double P_CLC5 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B01401", 5, 5);
		double P_CLC6 = getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B01401", 6, 6);
		double POND = getPonderazioneMesi();

		double ALTS_CAN_OMAG_LIB_AGGI_EURO = CalcoliUtili.getAltsCanOmagLibEuro(posizione)
				* (1 - coeff_sc);
		variabiliReg.addElement(ALTS_CAN_OMAG_LIB_AGGI_EURO);

		double CE_SERVIZI_AGGI_EURO = CalcoliUtili.getCeServiziEuroMax(posizione)
				* (1 - coeff_sc);
		variabiliReg.addElement(CE_SERVIZI_AGGI_EURO);

		// Only the dipendenti cost is floored at 0 after scaling.
		double CE_SPS_DIP_AGGI_EURO = max(
				CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) * (1 - coeff_sc), 0);
		variabiliReg.addElement(CE_SPS_DIP_AGGI_EURO);

		double CVPROD_AFVE_AGGI_EURO = CVPROD_POS_AGGI_EURO * DF2AFVE;
		variabiliReg.addElement(CVPROD_AFVE_AGGI_EURO);

		double CVPROD_AGGI_EURO_REDD = CVPROD_POS_AGGI_EURO * DF2RED;
		variabiliReg.addElement(CVPROD_AGGI_EURO_REDD);

		// Percentage shares turn CVPROD into euro per product line, so 100000 with D02201 = 5
		// gives 5000.
		double CVPROD_POS_AGGI_DETERSIVO_EURO = CVPROD_POS_AGGI_EURO
				* getDoubleValue("D02201") / 100;
		variabiliReg.addElement(CVPROD_POS_AGGI_DETERSIVO_EURO);

		variabiliReg.addElement(CVPROD_POS_AGGI_EURO);

		// The capped copies form a piecewise-linear spline of CVPROD: with CVPROD 150000, the
		// 10000 cap gives 10000 while the 200000 and larger caps give 150000.
		double CVPROD_POS_AGGI_EURO_10000 = Math.min(10000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_10000);

		double CVPROD_POS_AGGI_EURO_1000000_2 = Math.min(1e6,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_1000000_2);

		double CVPROD_POS_AGGI_EURO_1600000_2 = Math.min(1600000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_1600000_2);

		double CVPROD_POS_AGGI_EURO_20000 = Math.min(20000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_20000);

		double CVPROD_POS_AGGI_EURO_200000 = Math.min(200000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_200000);

		double CVPROD_POS_AGGI_EURO_2700000_2 = Math.min(2700000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_2700000_2);

		double CVPROD_POS_AGGI_EURO_30000 = Math.min(30000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_30000);

		double CVPROD_POS_AGGI_EURO_3000000_2 = Math.min(3000000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_3000000_2);

		double CVPROD_POS_AGGI_EURO_3200000_2 = Math.min(3200000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_3200000_2);

		double CVPROD_POS_AGGI_EURO_40000 = Math.min(40000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_40000);

		double CVPROD_POS_AGGI_EURO_50000 = Math.min(50000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_50000);

		double CVPROD_POS_AGGI_EURO_500000_2 = Math.min(500000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_500000_2);

		double CVPROD_POS_AGGI_EURO_60000 = Math.min(60000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_60000);

		double CVPROD_POS_AGGI_EURO_600000_2 = Math.min(600000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_600000_2);

		double CVPROD_POS_AGGI_EURO_650000_2 = Math.min(650000,
				CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_650000_2);

		double CVPROD_POS_AGGI_EURO_80000 = Math.min(80000, CVPROD_POS_AGGI_EURO);
		variabiliReg.addElement(CVPROD_POS_AGGI_EURO_80000);

		double CVPROD_POS_AGGI_FRUTTA_EURO = CVPROD_POS_AGGI_EURO
				* getDoubleValue("D01201") / 100;
		variabiliReg.addElement(CVPROD_POS_AGGI_FRUTTA_EURO);

		double CVPROD_POS_AGGI_GASTRONOMIA_EURO = CVPROD_POS_AGGI_EURO
				* getDoubleValue("D02401") / 100;
		variabiliReg.addElement(CVPROD_POS_AGGI_GASTRONOMIA_EURO);

		double CVPROD_POS_AGGI_LATTE_EURO = CVPROD_POS_AGGI_EURO
				* getDoubleValue("D01801") / 100;
		variabiliReg.addElement(CVPROD_POS_AGGI_LATTE_EURO);

		double CVPROD_POS_AGGI_MACELLAZ_EURO = CVPROD_POS_AGGI_EURO
				* getDoubleValue("D02001") / 100;
		variabiliReg.addElement(CVPROD_POS_AGGI_MACELLAZ_EURO);

		double CVPROD_POS_AGGI_PANE_EURO = CVPROD_POS_AGGI_EURO
				* (getDoubleValue("D01401") + getDoubleValue("D01501")) / 100;
		variabiliReg.addElement(CVPROD_POS_AGGI_PANE_EURO);

		double CVPROD_POS_AGGI_SALUME_EURO = CVPROD_POS_AGGI_EURO
				* getDoubleValue("D01901") / 100;
		variabiliReg.addElement(CVPROD_POS_AGGI_SALUME_EURO);

		double CVPROD_POS_AGGI_SCAT_EURO = CVPROD_POS_AGGI_EURO
				* getDoubleValue("D02101") / 100;
		variabiliReg.addElement(CVPROD_POS_AGGI_SCAT_EURO);

		// The territorial percentages are summed before scaling, so P_CLC1 = 30 and P_CLC4 = 20
		// give half of CVPROD.
		double CVP_CC14 = CVPROD_POS_AGGI_EURO * ((P_CLC1 + P_CLC4) / 100);
		variabiliReg.addElement(CVP_CC14);

		double CVP_CC356 = CVPROD_POS_AGGI_EURO
				* ((P_CLC3 + P_CLC5 + P_CLC6) / 100);
		variabiliReg.addElement(CVP_CC356);

		double CVP_CC5 = CVPROD_POS_AGGI_EURO * P_CLC5 / 100;
		variabiliReg.addElement(CVP_CC5);

		// The soci count above one month-weighted unit is floored at 0 and then added to
		// FORMULA_91: A01002 plus A01102 = 200 with POND 1 gives 2 - 1 = 1 before scaling by (1 -
		// coeff_sc).
		double SOCI_COL_AGGI_N = max(
				0,
				((getDoubleValue("A01002") + getDoubleValue("A01102")) / 100 - (1 * POND)))
				* (1 - coeff_sc) + (num.calcola(num.FORMULA_91, posizione)
						* (1 - coeff_sc));
		variabiliReg.addElement(SOCI_COL_AGGI_N);

		// The same count weighted by the rounded DF2RET differential.
		double SOCI_COL_AGGI_RETR = SOCI_COL_AGGI_N * DF2RET;
		variabiliReg.addElement(SOCI_COL_AGGI_RETR);

		double TOTSER_CAN_OMAG_LIB_AGGI_EURO = CE_SERVIZI_AGGI_EURO
				+ ALTS_CAN_OMAG_LIB_AGGI_EURO;
		variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_AGGI_EURO);

		// The beni strumentali value is scaled and floored at 0, then multiplied by the month
		// weighting, so 10000 with coeff_sc 0 and POND 0.5 gives 5000.
		double VBS_POND_AGGI_EURO = Math.max(
				0,
				CalcoliUtili.getBeniStrumentaliMobili(posizione)
						* (1 - coeff_sc))
				* getPonderazioneMesi();
		variabiliReg.addElement(VBS_POND_AGGI_EURO);

		return variabiliReg;
	}

	/**
	 * Empty body: no separate quadro AF scaling runs here, and getRegressione applies (1 -
	 * coeff_sc) to each affected value itself.
	 */
	protected void scorporaValoriQuadroAF(final double coeff_sc) {
	}

	/**
	 * The factory methods below tie this calculation to the matrix discriminant, the serialized
	 * regression matrices, the formatted ventili, classic scorporo and the 2010 aggi save and
	 * calcolabilità modules.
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

	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}
	
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoUM85U();
	}
	
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
}
