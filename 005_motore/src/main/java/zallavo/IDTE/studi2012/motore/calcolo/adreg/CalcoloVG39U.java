/*
 * Builds, for one position held in the Hashtable given to the superclass, the two ordered vectors
 * of input variables that a sector calculation needs: getAD for the discriminant analysis and
 * getRegressione for the regression. Both read form fields through inherited helpers such as
 * getDoubleValue, getSommaUnitaLocali and getDifferenziale. Only the index of an entry identifies
 * a variable, so the order of the addElement calls must match the loaded matrices. The remaining
 * methods return fixed strategy objects: the matrix-based discriminant, serialized matrix and
 * formatted band loaders, and the classic separation setup with its 2010 technical-spec modules.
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

/**
 * Gruppo VG39U: agenzie di mediazione immobiliare
 * 
 */
public class CalcoloVG39U extends Calcolo {

	/**
	 * Only hands the position to Calcolo; any check of its contents, and any exception, comes from
	 * there.
	 */
	public CalcoloVG39U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Returns fifteen labels, one per homogeneous group, in a fixed order, and builds a new array
	 * on each call.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] { "Agenzie operanti prevalentemente su mandato",
				"Agenzie di mediazione specializzate nella cessione di aziende",
				"Imprese che offrono consulenza immobiliare",
				"Agenzie di mediazione immobiliare di piccole dimensioni",
				"Agenzie di mediazione specializzate nella locazione di immobili ad uso industriale, artigianale, commerciale e di servizi",
				"Agenzie di grandi dimensioni operanti in franchising", "Agenzie di piccole dimensioni operanti in franchising",
				"Agenzie di mediazione per la compravendita non specializzate",
				"Agenzie di mediazione immobiliare di grandi dimensioni",
				"Agenzie che operano prevalentemente con imprese di costruzione",
				"Agenzie di mediazione specializzate nella locazione di immobili per finalità turistiche",
				"Agenzie di mediazione specializzate nella locazione di immobili residenziali",
				"Agenzie di mediazione specializzate nella compravendita di immobili ad uso industriale, artigianale, commerciale e di servizi",
				"Agenti immobiliari autonomi",
				"Agenzie di mediazione specializzate nella locazione operanti in franchising" };
	}

	/**
	 * Returns twenty entries, indices 0 to 19, each read from one or a few form fields of the
	 * position.
	 */
	public Vector getAD() throws Exception {

		Vector variabiliAD = new Vector();
		// The instance is obtained for the month weighting and is used only to pick the
		// worker-count formula for ADD_N.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		double ADD_N;

		double LOCAZIONE_FRANC_P = 0;
		double LOCAZIONE_FRANC_N = 0;
		double LOCAZIONE_NOFRANC_P = 0;
		double ALTRO_FRANC_P = 0;
		double CLI_AUTONOMO_P = 0;

		// ADD_N (index = 0)
		ADD_N = 0;
		// The isCodFisc flag chooses which formula counts the workers: FORMULA_93 when it holds,
		// FORMULA_94 otherwise.
		if (isCodFisc()) ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_93,posizione);
		else ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_94,posizione);
		// The inherited max combines the month weighting with the computed count before it is
		// stored at index 0.
		ADD_N=max(getPonderazioneMesi(),ADD_N);
		variabiliAD.addElement(new Double(ADD_N));

		// MODATT_POSIZIONI (index = 1)
		variabiliAD.addElement(getSommaUnitaLocali("B00401"));

		// Index 2 is field D00201 taken as is.
		variabiliAD.addElement(getDoubleValue("D00201"));

		// MODATT_TURISTICO_POS (index = 3)
		double MODATT_TURISTICO_P = getDoubleValue("D00401") + getDoubleValue("D00501");
		// Index 3 adds two fields; a field that reads 0 adds nothing.
		variabiliAD.addElement(MODATT_TURISTICO_P);

		// MODATT_TURISTICO_NEG (index = 4)
		double MODATT_TURISTICO_N = getDoubleValue("D03601") + getDoubleValue("D03701") + getDoubleValue("D03801")
				+ getDoubleValue("D03901");
		// Index 4 sums four fields, three of which reappear separately in the regression vector at
		// indices 24 to 26.
		variabiliAD.addElement(MODATT_TURISTICO_N);

		// Index 5 is field D00601 taken as is.
		variabiliAD.addElement(getDoubleValue("D00601"));

		// Index 6 is field D00701 taken as is.
		variabiliAD.addElement(getDoubleValue("D00701"));

		// Index 7 is field D00801 taken as is.
		variabiliAD.addElement(getDoubleValue("D00801"));

		// CLI_ALTRICOMUNI_P (index = 8)
		variabiliAD.addElement(getDoubleValue("D00901"));

		// CLI_IMPRESE_P (index = 9)
		variabiliAD.addElement(getDoubleValue("D01101"));

		// LOCAZIONE_FRANC_P (index = 10)
		if (getDoubleValue("D06701") == 1)
			variabiliAD.addElement(getDoubleValue("D00301"));
		else
			variabiliAD.addElement(0d);

		// LOCAZIONE_FRANC_N (index = 11)

		if (getDoubleValue("D06701") == 1)
			variabiliAD.addElement(getDoubleValue("D01703"));
		else
			variabiliAD.addElement(0d);

		// LOCAZIONE_NOFRANC_P (index = 12)
		if (getDoubleValue("D06701") == 0)
			variabiliAD.addElement(getDoubleValue("D00301"));
		else
			variabiliAD.addElement(0d);

		// LOCAZIONE_NOFRANC_N (index = 13)
		if (getDoubleValue("D06701") == 0)
			variabiliAD.addElement(new Double(Math.max(100 - getDoubleValue("D00301"), 0)));
		else
			variabiliAD.addElement(0d);

		// COMPRAVENDITA_PRIVATI_P (index = 14)
		variabiliAD.addElement(getDoubleValue("D01603"));

		// COMPRAVENDITA_PRIVATI_N (index = 15)
		variabiliAD.addElement(getDoubleValue("D01803"));

		// LOCAZIONE_PRIVATI_P (index = 16)
		variabiliAD.addElement(getDoubleValue("D01903"));

		// LOCAZIONE_PRIVATI_N (index = 17)
		variabiliAD.addElement(getDoubleValue("D02003"));

		// CLI_AUTONOMO_P (index = 18)
		if (getDoubleValue("D06801") == 1)
			variabiliAD.addElement(getDoubleValue("D05101"));
		else
			variabiliAD.addElement(0d);

		// CLI_AUTONOMO_N (index = 19)
		variabiliAD.addElement(getDoubleValue("D04801"));

		// Indices 10 to 13 depend on flag D06701, compared exactly with == on a double. With 1,
		// indices 10 and 11 take D00301 and D01703 and indices 12 and 13 are zero. With 0, indices
		// 10 and 11 are zero, index 12 takes D00301 and index 13 takes 100 minus D00301, floored
		// at zero; D00301 = 70 gives 30. Any other flag value leaves all four at zero. Index 18
		// takes D05101 only when D06801 equals 1.
		return variabiliAD;
	}

	/**
	 * Returns forty entries, indices 0 to 39, mixing raw fields, sums, weighted totals and capped
	 * costs.
	 */
	public Vector getRegressione() throws Exception {
		Vector variabiliReg = new Vector();
		// Used only for SOCI_COL_N, through formulas 91 and 92.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// The rental differentials for municipality, province and region are looked up by
		// cadastral code in three files.
		double DF2LOCO = getDifferenziale(SystemPath.FILE_DIFFLOCAZIONI_COMUNALI, "CodiceCatastale");
		double DF2LOPV = getDifferenziale(SystemPath.FILE_DIFFLOCAZIONI_PROVINCIALI, "CodiceCatastale");
		double DF2LORE = getDifferenziale(SystemPath.FILE_DIFFLOCAZIONI_REGIONALI, "CodiceCatastale");

		// These five fixed values take the place of a file lookup for the area shares D05901 to
		// D06301 in TRATTCONCL_LORESI_T.
		double DF2LOAR1 = new Double(0.2206).doubleValue();
		double DF2LOAR2 = new Double(0.1953).doubleValue();
		double DF2LOAR3 = new Double(0.3558).doubleValue();
		double DF2LOAR4 = new Double(0.1333).doubleValue();
		double DF2LOAR5 = new Double(0.1152).doubleValue();

		// The property-sale differentials follow the same three-level lookup and feed
		// TRATTCONCL_RESIDEN_T.
		double DF2PRCO = getDifferenziale(SystemPath.FILE_DIFFIMMOBILI_COMUNALI, "CodiceCatastale");
		double DF2PRPV = getDifferenziale(SystemPath.FILE_DIFFIMMOBILI_PROVINCIALI, "CodiceCatastale");
		double DF2PRRE = getDifferenziale(SystemPath.FILE_DIFFIMMOBILI_REGIONALI, "CodiceCatastale");

		double DF2PRAR1 = new Double(0.2211).doubleValue();
		double DF2PRAR2 = new Double(0.2198).doubleValue();
		double DF2PRAR3 = new Double(0.3064).doubleValue();
		double DF2PRAR4 = new Double(0.1503).doubleValue();
		double DF2PRAR5 = new Double(0.1269).doubleValue();

		// The income differentials weight STR inside STR_T.
		double DF2RED = getDifferenziale(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "CodiceCatastale");
		double DF2RED_PRO = getDifferenziale(SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO, "CodiceCatastale");
		double DF2RED_REG = getDifferenziale(SystemPath.FILE_DIFFERENZIALI_REGIONALE_REDDITO, "CodiceCatastale");

		double DF2RED1 = new Double(0.4568).doubleValue();
		double DF2RED2 = new Double(0.4394).doubleValue();
		double DF2RED3 = new Double(0.4243).doubleValue();
		double DF2RED4 = new Double(0.3075).doubleValue();
		double DF2RED5 = new Double(0.3168).doubleValue();

		// The month weighting here only scales STR.
		double POND = getPonderazioneMesi();

		// VARIABILI ALGORITMO
		double CE_SERVIZI_EURO, CE_SPS_DIP_EURO, STR_T, TOTSER_CAN_OMAG_LIB_EURO;
		double TOTCOSTI_15, TOTCOSTI_20, TOTCOSTI_30, TOTCOSTI_60;
		double TOT_COSTI, CVPROD_POS_EURO, VBS_EURO, CVPROSE_EURO, COMVEN_AGENZIE;
		double LOCARES_F600_N, LOCAZ_RES_O600_N, SOCI_COL_N, STR;

		double TRATTCONCL_LORESI_T, tmp11, tmp12, tmp13, tmp14;
		double TRATTCONCL_RESIDEN_T, tmp21, tmp22, tmp23, tmp24;

		// CVAM_N (0)
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(posizione)));

		// CE_SERVIZI_EURO (1)
		CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(posizione);
		variabiliReg.addElement(CE_SERVIZI_EURO);

		// CE_SPS_DIP_EURO (2)
		CE_SPS_DIP_EURO = max(0, CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione));

		// Index 2 has passed through the inherited max with 0 and is reused in TOT_COSTI.
		variabiliReg.addElement(CE_SPS_DIP_EURO);

		// COMVEN_AGENZIE (3)
		COMVEN_AGENZIE = getDoubleValue("D01603") * getDoubleValue("D05101") / 100;
		// D01603 is applied as a percentage of D05101: with 40 and 50000 the result is 20000.
		variabiliReg.addElement(COMVEN_AGENZIE);

		// Index 4 is D02701 plus D02801, both also stored alone at indices 12 and 13.
		variabiliReg.addElement(getDoubleValue("D02701") + getDoubleValue("D02801"));
		// Index 5 is D03001 plus D03101.
		variabiliReg.addElement(getDoubleValue("D03001") + getDoubleValue("D03101"));

		// CVPROD_POS_EURO (6)
		CVPROD_POS_EURO = max(0, CalcoliUtili.getCvDeltaArt93(posizione)
				+ getDoubleValue("F01501"));

		// Index 6 adds F01501 to the art. 93 change value and passes the sum through the inherited
		// max with 0.
		variabiliReg.addElement(new Double(CVPROD_POS_EURO));

		// CVPROSE_EURO (= CE_SERVIZI_EURO + CVPROD) (7)
		CVPROSE_EURO = CVPROD_POS_EURO + CE_SERVIZI_EURO;
		// Index 7 adds two values that have already been through max, so it reuses indices 6 and 1
		// rather than reading the fields again.
		variabiliReg.addElement(new Double(CVPROSE_EURO));

		// LOCARES_F600_N (8)
		LOCARES_F600_N = getDoubleValue("D03201") + getDoubleValue("D03301");
		// Index 8 is the sum of the same two fields stored alone at indices 19 and 20.
		variabiliReg.addElement(new Double(LOCARES_F600_N));

		// LOCAZ_RES_O600_N (9)
		LOCAZ_RES_O600_N = getDoubleValue("D03401") + getDoubleValue("D03501_NEW") + getDoubleValue("D03601_NEW");
		// Index 9 includes D03401, which is stored again at index 18, plus the two _NEW fields
		// that also form index 22.
		variabiliReg.addElement(new Double(LOCAZ_RES_O600_N));

		// Index 10 repeats D02003, which is also index 17 of the AD vector.
		variabiliReg.addElement(getDoubleValue("D02003"));

		// Index 11 repeats D01803, which is also index 15 of the AD vector.
		variabiliReg.addElement(getDoubleValue("D01803"));

		// CLI_ALTRI_P (12)
		variabiliReg.addElement(getDoubleValue("D02701"));

		// CLI_ALTRI_ALTRICOMUNI_P (13)
		variabiliReg.addElement(getDoubleValue("D02801"));

		// Index 14 is D02901 as is.
		variabiliReg.addElement(getDoubleValue("D02901"));

		// Index 15 is D02601 as is.
		variabiliReg.addElement(getDoubleValue("D02601"));

		// COMPRAVENDITA_PRIVATI_P (16)
		variabiliReg.addElement(getDoubleValue("D01603"));

		// LOCAZIONE_PRIVATI_P (17)
		variabiliReg.addElement(getDoubleValue("D01903"));

		// LOCAZIONE_RESIDENZIALI_N (18)
		variabiliReg.addElement(getDoubleValue("D03401"));

		// LOCAZIONE_RESIDENZI_F600_N (19)
		variabiliReg.addElement(getDoubleValue("D03201"));

		// LOCAZIONE_RESIDENZI_F601_N (20)
		variabiliReg.addElement(getDoubleValue("D03301"));

		// Index 21 is D01703, the same field that scales TRATTCONCL_LORESI_T.
		variabiliReg.addElement(getDoubleValue("D01703"));

		// LOCAZIONE_diversi_abit_N (22)
		variabiliReg.addElement(getDoubleValue("D03501_NEW") + getDoubleValue("D03601_NEW"));

		// LOCAZIONI_IMMOBILI_INDUST_ARTIG_COMM_SERV_P (23)
		variabiliReg.addElement(getDoubleValue("D03701"));

		// LOCAZIONI_IMMOBILI_INDUST_ARTIG_COMM_SERV_N (24)
		variabiliReg.addElement(getDoubleValue("D03801"));

		// LOCAZIONE_TURISTICHE_P (25)
		variabiliReg.addElement(getDoubleValue("D03601"));

		// LOCAZIONE_TURISTICHE_N (26)
		variabiliReg.addElement(getDoubleValue("D03901"));

		// LOCAZ_ALTROUSO_N (27)
		variabiliReg.addElement(getDoubleValue("D04001"));

		// SOCI_COL_N (28)
		SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione))
				+ numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione)).doubleValue();

		// The inherited max with 0 wraps only the FORMULA_92 result; the FORMULA_91 result is
		// added after it without any floor.
		variabiliReg.addElement(SOCI_COL_N);

		// CF = COLLABORATORI + FAMILIARI (29)
		variabiliReg.addElement(getDoubleValue("D04401") + getDoubleValue("D04501") + getDoubleValue("D04601"));

		// STR (30)
		VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(posizione), 0)).doubleValue();
		// The inherited max with 0 is applied first because Math.pow with exponent 0.5 returns NaN
		// for a negative base. A goods value of 40000 with weighting 1 gives 200.
		STR = Math.pow(VBS_EURO, 0.5) * POND;
		variabiliReg.addElement(STR);

		// STR_T (31)
		STR_T = (getDoubleValue("D05501") + getDoubleValue("D05601")) / 100 * STR * DF2RED;
		// STR_T spreads STR over the location shares D05501 to D06401, read as percentages, and
		// weights each share by a differential. With D05501 = 60 and D05701 = 40 the result is
		// 0.6*STR*DF2RED + 0.4*STR*DF2RED_PRO. The two municipal shares D05501 and D05601 are
		// added together before the first term.
		STR_T = STR_T + getDoubleValue("D05701") / 100 * STR * DF2RED_PRO;
		STR_T = STR_T + getDoubleValue("D05801") / 100 * STR * DF2RED_REG;
		STR_T = STR_T + getDoubleValue("D05901") / 100 * STR * DF2RED1;
		STR_T = STR_T + getDoubleValue("D06001") / 100 * STR * DF2RED2;
		STR_T = STR_T + getDoubleValue("D06101") / 100 * STR * DF2RED3;
		STR_T = STR_T + getDoubleValue("D06201") / 100 * STR * DF2RED4;
		STR_T = STR_T + getDoubleValue("D06301") / 100 * STR * DF2RED5;

		// The four max calls find the largest of the five constants, 0.4568, which then weights
		// the D06401 share.
		double tmp1 = Math.max(DF2RED1, DF2RED2);
		double tmp2 = Math.max(DF2RED3, DF2RED4);
		double tmp3 = Math.max(tmp1, tmp2);
		double tmp4 = Math.max(tmp3, DF2RED5);
		STR_T = STR_T + getDoubleValue("D06401") / 100 * STR * tmp4;

		variabiliReg.addElement(STR_T);

		// totale costi, usato dalle soglie TOTCOSTI_*
		TOTSER_CAN_OMAG_LIB_EURO = CE_SERVIZI_EURO + CalcoliUtili.getAltsCanOmagLibEuro(posizione);
		// getAltsCanOmagLibEuro is called again here and gives the same input as index 0. The
		// total adds the already-floored values from indices 1, 2 and 6.
		TOT_COSTI = TOTSER_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO + CVPROD_POS_EURO;

		// TOTCOSTI_15 (32)
		TOTCOSTI_15 = Math.min(TOT_COSTI, 15000);
		// Indices 32 to 35 cap the same total at 15000, 20000, 30000 and 60000. A total of 25000
		// gives 15000, 20000, 25000 and 25000.
		variabiliReg.addElement(TOTCOSTI_15);

		// TOTCOSTI_20 (33)
		TOTCOSTI_20 = Math.min(TOT_COSTI, 20000);
		variabiliReg.addElement(TOTCOSTI_20);

		// TOTCOSTI_30 (34)
		TOTCOSTI_30 = Math.min(TOT_COSTI, 30000);
		variabiliReg.addElement(TOTCOSTI_30);

		// TOTCOSTI_60 (35)
		TOTCOSTI_60 = Math.min(TOT_COSTI, 60000);
		variabiliReg.addElement(TOTCOSTI_60);

		// TOTSER_CAN_OMAG_LIB_EURO (36)
		variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);

		// TOTCOSTI (37)
		variabiliReg.addElement(TOT_COSTI);

		// TRATTCONCL_LORESI_T (38)
		TRATTCONCL_LORESI_T = (getDoubleValue("D05501") + getDoubleValue("D05601")) / 100 * getDoubleValue("D01703") * DF2LOCO;
		// The remaining terms follow the pattern of the first: share times D01703 times a rental
		// differential, using the file values and then the fixed area constants.
		TRATTCONCL_LORESI_T = TRATTCONCL_LORESI_T + getDoubleValue("D05701") / 100 * getDoubleValue("D01703") * DF2LOPV;
		TRATTCONCL_LORESI_T = TRATTCONCL_LORESI_T + getDoubleValue("D05801") / 100 * getDoubleValue("D01703") * DF2LORE;
		TRATTCONCL_LORESI_T = TRATTCONCL_LORESI_T + getDoubleValue("D05901") / 100 * getDoubleValue("D01703") * DF2LOAR1;
		TRATTCONCL_LORESI_T = TRATTCONCL_LORESI_T + getDoubleValue("D06001") / 100 * getDoubleValue("D01703") * DF2LOAR2;
		TRATTCONCL_LORESI_T = TRATTCONCL_LORESI_T + getDoubleValue("D06101") / 100 * getDoubleValue("D01703") * DF2LOAR3;
		TRATTCONCL_LORESI_T = TRATTCONCL_LORESI_T + getDoubleValue("D06201") / 100 * getDoubleValue("D01703") * DF2LOAR4;
		TRATTCONCL_LORESI_T = TRATTCONCL_LORESI_T + getDoubleValue("D06301") / 100 * getDoubleValue("D01703") * DF2LOAR5;

		// The largest of the five rental constants is 0.3558, and it weights the D06401 share.
		tmp11 = Math.max(DF2LOAR1, DF2LOAR2);
		tmp12 = Math.max(DF2LOAR3, DF2LOAR4);
		tmp13 = Math.max(tmp11, tmp12);
		tmp14 = Math.max(tmp13, DF2LOAR5);

		TRATTCONCL_LORESI_T = TRATTCONCL_LORESI_T + getDoubleValue("D06401") / 100 * getDoubleValue("D01703") * tmp14;

		variabiliReg.addElement(TRATTCONCL_LORESI_T);

		// TRATTCONCL_RESIDEN_T (39)
		TRATTCONCL_RESIDEN_T = (getDoubleValue("D05501") + getDoubleValue("D05601")) / 100 * getDoubleValue("D01603") * DF2PRCO;
		// TRATTCONCL_RESIDEN_T uses the same share pattern with D01603 and the property-sale
		// differentials.
		TRATTCONCL_RESIDEN_T = TRATTCONCL_RESIDEN_T + getDoubleValue("D05701") / 100 * getDoubleValue("D01603") * DF2PRPV;
		TRATTCONCL_RESIDEN_T = TRATTCONCL_RESIDEN_T + getDoubleValue("D05801") / 100 * getDoubleValue("D01603") * DF2PRRE;
		TRATTCONCL_RESIDEN_T = TRATTCONCL_RESIDEN_T + getDoubleValue("D05901") / 100 * getDoubleValue("D01603") * DF2PRAR1;
		TRATTCONCL_RESIDEN_T = TRATTCONCL_RESIDEN_T + getDoubleValue("D06001") / 100 * getDoubleValue("D01603") * DF2PRAR2;
		TRATTCONCL_RESIDEN_T = TRATTCONCL_RESIDEN_T + getDoubleValue("D06101") / 100 * getDoubleValue("D01603") * DF2PRAR3;
		TRATTCONCL_RESIDEN_T = TRATTCONCL_RESIDEN_T + getDoubleValue("D06201") / 100 * getDoubleValue("D01603") * DF2PRAR4;
		TRATTCONCL_RESIDEN_T = TRATTCONCL_RESIDEN_T + getDoubleValue("D06301") / 100 * getDoubleValue("D01603") * DF2PRAR5;

		// The largest of the five property-sale constants is 0.3064, and it weights the D06401
		// share.
		tmp21 = Math.max(DF2PRAR1, DF2PRAR2);
		tmp22 = Math.max(DF2PRAR3, DF2PRAR4);
		tmp23 = Math.max(tmp21, tmp22);
		tmp24 = Math.max(tmp23, DF2PRAR5);

		TRATTCONCL_RESIDEN_T = TRATTCONCL_RESIDEN_T + getDoubleValue("D06401") / 100 * getDoubleValue("D01603") * tmp24;

		variabiliReg.addElement(TRATTCONCL_RESIDEN_T);

		// Index 39 is the last entry, so the vector holds forty values.
		return variabiliReg;
	}

	/**
	 * A new instance is created on each call.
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
	 * The classic separation type matches the classic separation method returned further down.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	/**
	 * This module, together with the computability and coefficient modules below, follows the 2010
	 * technical specification.
	 */
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}

	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
}
