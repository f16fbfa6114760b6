/*
 * Builds the two input variable vectors that the Calcolo base class uses for the TM88U study, and
 * names the modules that process them. getAD fills tipoAttivitaHT once and then reads position
 * fields and sommaSetMerc sums from it into 44 values. getRegressione derives 9 values from
 * production costs, other costs, headcount, movable capital goods and two municipal differentials.
 * In both vectors the order of the addElement calls fixes each variable's slot, so inserting,
 * removing or swapping a line shifts every later slot. The remaining overrides each return a new
 * instance of the matrix, ventili and classic scorporo modules.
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

@SuppressWarnings("rawtypes")
public class CalcoloTM88U extends Calcolo {
	/**
	 * Assigned at the start of each getAD call from sommaVarCode("TM88U") and read by every
	 * sommaSetMerc call there; in the code shown, nothing else reads it.
	 */
	Hashtable tipoAttivitaHT;

	/**
	 * Hands the position table to Calcolo, which keeps it for getDoubleValue, getPosizione and the
	 * posizione field used below.
	 */
	public CalcoloTM88U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Gets its result by appending 44 Doubles in a fixed order: field reads through
	 * getDoubleValue, two slots chosen by the sign of D04101, and sommaSetMerc sums taken over
	 * tipoAttivitaHT.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Vector getAD() throws Exception {

		Vector VariabiliAD = new Vector();

		// Must run before the first sommaSetMerc call, because every sum below is taken over this
		// table.
		tipoAttivitaHT = sommaVarCode("TM88U");

		double app = 0;
		VariabiliAD.addElement(new Double(getDoubleValue("D00101"))); // VG_001_ALIQ_22_CAMBI // 2
		// D00201 goes to exactly one of the next two slots, depending on D04101: D04101 = 5 with
		// D00201 = 1000 gives 1000, 0; D04101 = 0 gives 0, 1000; a negative D04101 matches neither
		// test and gives 0, 0.
		if (getDoubleValue("D04101") > 0) // (D04101) 
			VariabiliAD.addElement(new Double(getDoubleValue("D00201"))); // VG_002_ALIQ_22_VENDITE // 3
		else
			VariabiliAD.addElement(new Double(0));
		if (getDoubleValue("D04101") == 0) // (D04101)
			VariabiliAD.addElement(new Double(getDoubleValue("D00201"))); // VG_003_ALIQ_22_VENDGEN // 3
		else
			VariabiliAD.addElement(new Double(0)); 
		VariabiliAD.addElement(new Double(getDoubleValue("D00301"))); // VG_004_ALIQ_22_LIBERI
		VariabiliAD.addElement(new Double(getDoubleValue("D00401"))); // VG_005_ALIQ_22_MATPRI

		// Most slots take a single sommaSetMerc call whose last two arguments are equal; app is
		// reassigned, not added to, so no earlier sum carries over.
		app = sommaSetMerc(tipoAttivitaHT, 1, 1);
		VariabiliAD.addElement(new Double(app)); // VG_006_MER_01_ALIMENT_DA_TAB // 4

		app = sommaSetMerc(tipoAttivitaHT, 3, 3);
		VariabiliAD.addElement(new Double(app)); // VG_007_MER_03_CALZ_CUOIO_VX // 5

		app = sommaSetMerc(tipoAttivitaHT, 4, 4);
		VariabiliAD.addElement(new Double(app)); // VG_008_MER_04_CALZ_CUOIO // 6

		app = sommaSetMerc(tipoAttivitaHT, 5, 5);
		VariabiliAD.addElement(new Double(app)); // VG_009_MER_05_TAB_DAALIM // 7

		app = sommaSetMerc(tipoAttivitaHT, 6, 6);
		VariabiliAD.addElement(new Double(app)); // VG_010_MER_06_LIQUORI // 8

		app = sommaSetMerc(tipoAttivitaHT, 8, 8);
		VariabiliAD.addElement(new Double(app)); // VG_011_MER_08_LATTIDRIV // 9

		app = sommaSetMerc(tipoAttivitaHT, 10, 10);
		VariabiliAD.addElement(new Double(app)); // VG_012_MER_10_FARMACI // 10

		app = sommaSetMerc(tipoAttivitaHT, 12, 12);
		VariabiliAD.addElement(new Double(app)); // VG_013_MER_12_FIORI // 11

		app = sommaSetMerc(tipoAttivitaHT, 22, 22);
		VariabiliAD.addElement(new Double(app)); // VG_014_MER_22_CARTOLERIA // 12

		app = sommaSetMerc(tipoAttivitaHT, 28, 28);
		VariabiliAD.addElement(new Double(app)); // VG_015_MER_28_ORO // 13

		app = sommaSetMerc(tipoAttivitaHT, 66, 66);
		VariabiliAD.addElement(new Double(app)); // VG_016_MER_66_CARNI_LAV // 14

		// This slot is the only one that combines several calls: seven sommaSetMerc results with
		// different bounds are added into one value.
		app = sommaSetMerc(tipoAttivitaHT, 67, 68);
		app = app + sommaSetMerc(tipoAttivitaHT, 82, 83);
		app = app + sommaSetMerc(tipoAttivitaHT, 169, 169);
		app = app + sommaSetMerc(tipoAttivitaHT, 171, 171);
		app = app + sommaSetMerc(tipoAttivitaHT, 240, 242);
		app = app + sommaSetMerc(tipoAttivitaHT, 288, 291);
		app = app + sommaSetMerc(tipoAttivitaHT, 294, 296);
		VariabiliAD.addElement(new Double(app)); // VG_017_MER_67_ALCOLICI // 15

		app = sommaSetMerc(tipoAttivitaHT, 69, 69);
		VariabiliAD.addElement(new Double(app)); // VG_018_MER_69_OCCHIALI // 16

		app = sommaSetMerc(tipoAttivitaHT, 80, 80);
		VariabiliAD.addElement(new Double(app)); // VG_019_MER_80_GIOIELLERIA // 17

		app = sommaSetMerc(tipoAttivitaHT, 81, 81);
		VariabiliAD.addElement(new Double(app)); // VG_020_MER_81_OROLOGERIA // 18

		app = sommaSetMerc(tipoAttivitaHT, 112, 112);
		VariabiliAD.addElement(new Double(app)); // VG_021_MER_112_ANTIQUARI // 19

		app = sommaSetMerc(tipoAttivitaHT, 113, 113);
		VariabiliAD.addElement(new Double(app)); // VG_022_MER_113_USATI // 20

		app = sommaSetMerc(tipoAttivitaHT, 152, 152);
		VariabiliAD.addElement(new Double(app)); // VG_023_MER_152_BOMB // 21

		app = sommaSetMerc(tipoAttivitaHT, 156, 156);
		VariabiliAD.addElement(new Double(app)); // VG_024_MER_156_SPECIAL_GELAT // 22

		app = sommaSetMerc(tipoAttivitaHT, 166, 166);
		VariabiliAD.addElement(new Double(app)); // VG_025_MER_166_MINUM // 23

		app = sommaSetMerc(tipoAttivitaHT, 172, 172);
		VariabiliAD.addElement(new Double(app)); // VG_026_MER_172_BOMBOL // 24

		app = sommaSetMerc(tipoAttivitaHT, 173, 173);
		VariabiliAD.addElement(new Double(app)); // VG_027_MER_173_TESS_PELL // 25

		app = sommaSetMerc(tipoAttivitaHT, 175, 175);
		VariabiliAD.addElement(new Double(app)); // VG_028_MER_175_BIG_BOM // 26

		app = sommaSetMerc(tipoAttivitaHT, 176, 176);
		VariabiliAD.addElement(new Double(app)); // VG_029_MER_176_PROV_ART_LEG // 27

		app = sommaSetMerc(tipoAttivitaHT, 178, 178);
		VariabiliAD.addElement(new Double(app)); // VG_030_MER_178_ART_SPORT // 28

		app = sommaSetMerc(tipoAttivitaHT, 179, 179);
		VariabiliAD.addElement(new Double(app)); // VG_031_MER_179_GIOCATTOL // 29

		app = sommaSetMerc(tipoAttivitaHT, 207, 207);
		VariabiliAD.addElement(new Double(app)); // VG_032_MER_207_CALZ_ANT // 30

		app = sommaSetMerc(tipoAttivitaHT, 212, 212);
		VariabiliAD.addElement(new Double(app)); // VG_033_MER_212_IG_SICUR // 31

		app = sommaSetMerc(tipoAttivitaHT, 222, 222);
		VariabiliAD.addElement(new Double(app)); // VG_034_MER_222_TEXTILI_LETT // 32

		app = sommaSetMerc(tipoAttivitaHT, 223, 223);
		VariabiliAD.addElement(new Double(app)); // VG_035_MER_223_COLORANTI // 33

		app = sommaSetMerc(tipoAttivitaHT, 224, 224);
		VariabiliAD.addElement(new Double(app)); // VG_036_MER_224_MACCH_CUCIRE // 34

		app = sommaSetMerc(tipoAttivitaHT, 232, 232);
		VariabiliAD.addElement(new Double(app)); // VG_037_MER_232_PREZ // 35

		app = sommaSetMerc(tipoAttivitaHT, 236, 236);
		VariabiliAD.addElement(new Double(app)); // VG_038_MER_236_TARTUFI // 36

		app = sommaSetMerc(tipoAttivitaHT, 243, 243);
		VariabiliAD.addElement(new Double(app)); // VG_039_MER_243_OCCASIONI //37

		app = sommaSetMerc(tipoAttivitaHT, 244, 244);
		VariabiliAD.addElement(new Double(app)); // VG_040_MER_244_MATERIALI_AB //38

		app = sommaSetMerc(tipoAttivitaHT, 285, 285);
		VariabiliAD.addElement(new Double(app)); // VG_041_MER_285_CARTA_IGIENICA // 39

		app = sommaSetMerc(tipoAttivitaHT, 292, 292);
		VariabiliAD.addElement(new Double(app)); // VG_042_MER_292_ACCESS_FUMO // 40

		// The last two slots read D02901 and D03001 directly, giving 44 values in all.
		VariabiliAD.addElement(new Double(getDoubleValue("D02901"))); // VG_043_QUANTITATIVI_D029 //41
		VariabiliAD.addElement(new Double(getDoubleValue("D03001"))); // VG_044_QUANTITATIVI_D030 // 42

		return VariabiliAD;
	}

	/**
	 * Returns 27 texts in a new array on each call. Their position in the array is the only link
	 * to a group, so reordering them changes which text a caller gets for a given index.
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {
				"Ingrossi con offerta focalizzata su mobili e beni usati ",
				"Ingrossi di forniture di bordo",
				"Ingrossi che vendono prevalentemente prodotti e articoli per animali domestici ",
				"Ingrossi con vendita prevalente sul territorio effettuata senza l'ausilio di venditori/agenti",
				"Ingrossi che vendono prevalentemente bigiotteria",
				"Ingrossi che vendono principalmente bomboniere ",
				"Ingrossi che vendono prevalentemente prodotti per l'imballaggio (compresi spaghi, cordami, sacchi e assimilati) ",
				"Ingrossi che vendono prevalentemente al banco",
				"Ingrossi che vendono prevalentemente tappeti",
				"Ingrossi che vendono prevalentemente fibre tessili",
				"Ingrossi che operano prevalentemente con vendita sul territorio tramite venditori e/o agenti ",
				"Ingrossi di strumenti musicali e accessori ",
				"Ingrossi specializzati nella vendita di articoli per confezionamento (confezioni, astucci, ecc.)",
				"Ingrossi con vendita prevalente tramite telefono, fax, on line, ecc.",
				"Ingrossi che vendono prevalentemente prodotti N.C.A.",
				"Ingrossi con vendita prevalente di articoli in legno, sughero e artigianali",
				"Ingrossi con vendita prevalente di articoli e accessori per l'antinfortunistica e l'antincendio",
				"Ingrossi che vendono prevalentemente prodotti per estetisti e parrucchieri",
				"Ingrossi specializzati nella vendita di abbigliamento usato ",
				"Ingrossi che vendono prevalentemente a libero servizio ",
				"Ingrossi di prodotti in materiale plastico, gomma, lattice, poliuretano, polietilene, polistirolo, PVC, teflon, nylon, ecc. ",
				"Ingrossi che vendono prevalentemente gadget e oggetti ricordo",
				"Ingrossi che vendono prevalentemente prodotti di erboristeria",
				"Ingrossi con vendita prevalente di articoli funerari e cimiteriali, bare ",
				"Ingrossi che vendono prevalentemente prodotti monouso (per la casa, pubblici esercizi, ecc.) ",
				"Ingrossi che vendono prevalentemente articoli per fumatori",
				"Ingrossi che vendono prevalentemente fiori secchi/artificiali e articoli e accessori per fioristi" };
	}

	/**
	 * Gets its result by deriving four quantities from the position (costs, headcount, capital
	 * goods and two differentials) and appending 9 Doubles built from them in a fixed order.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Vector getRegressione() throws Exception {

		Vector VariabiliReg = new Vector();

		// The instance depends on the month weighting, which is applied here to the headcount
		// formulas and again below to the capital-goods terms.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double CV_PROD_POS_EURO = 0;
		// The string "-1" in KNNUCV makes the code compute the cost with
		// CalcoliUtili.getCvProdCondDeltaArt93 instead of reading it. A missing key falls to the
		// else branch. A non-String value would fail the cast with a ClassCastException.
		if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")) {
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		} else {
			CV_PROD_POS_EURO = getDoubleValue("KNNUCV"); // //KNNUCV
		}
		// Other costs are the sum of three CalcoliUtili components, all read from the same
		// position.
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuro(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()));
		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);
		// Only the FORMULA_92 part is clamped at zero, while FORMULA_91 is added as it is: results
		// of -2 and 3 give 0 + 3 = 3.
		double SOCI_COL_N = new Double(
				max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione))
						+ numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione));
		// Clamped at zero, so the log10(VBS_EURO + 10) terms below are never less than 1.
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));
		// leggo x ognuna delle var di differenziale il coeff di quell\"imprenditore
		double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" }, false), 4);
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP3, "B00101", new String[] { "B00101" }, false), 4);

		// Capped at 500000, so a value of 620000 enters as 500000, while TOT_COSTI below still
		// uses the uncapped value.
		VariabiliReg.addElement(new Double(min(CV_PROD_POS_EURO, 500000))); // VerE_001//2
		VariabiliReg.addElement(new Double(SOCI_COL_N)); // VerE_002//3
		VariabiliReg.addElement(new Double(SOCI_COL_N * df2ret)); // VerE_003//4
		// Adding 10 keeps the argument positive when costs are zero: TOT_COSTI = 0 gives log10(10)
		// = 1.
		VariabiliReg.addElement(new Double(log10(TOT_COSTI + 10))); // VerE_004//5
		VariabiliReg.addElement(new Double(TOT_COSTI)); // VerE_005//6
		// Math.pow with a non-integer exponent returns NaN for a negative base, so these two slots
		// are defined only for non-negative TOT_COSTI.
		VariabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.9))); // VerE_006//7
		VariabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.95))); // VerE_007//8
		// Scaled by the month weighting: VBS_EURO = 0 with a weighting of 0.5 gives log10(10) ×
		// 0.5 = 0.5.
		VariabiliReg.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi())); // VerE_008//9
		// The same term multiplied by df2red, so a differential of 0 zeroes this slot only.
		VariabiliReg.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi() * df2red)); // VerE_009//10

		return VariabiliReg;
	}

	/**
	 * Each module getter from here on returns a new instance on every call, so no module state is
	 * shared between calls.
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
	 * The classic scorporo type is paired with the classic save, computability, coefficient and
	 * value-splitting modules returned by the getters below.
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
