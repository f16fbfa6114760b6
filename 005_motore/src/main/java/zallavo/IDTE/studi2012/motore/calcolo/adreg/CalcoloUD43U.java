/*
 * Supplies the model-specific inputs that the Calcolo base class works with for this study. The
 * five group labels, the 39 discriminant-analysis values and the 10 regression values are each
 * built fresh on every call. Most values are read from the position's fields through the
 * base-class accessors. The returned vectors carry no keys, so the order in which values are added
 * is the only thing that identifies each one. The remaining methods choose which discriminant
 * calculator, matrix and distribution loaders, and separation ("scorporo") modules are used with
 * these values.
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

public class CalcoloUD43U extends Calcolo {

	/**
	 * Hands the position table to the base class, where getDoubleValue, getPosizione and the other
	 * accessors read it; any exception from the base constructor propagates.
	 */
	public CalcoloUD43U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// A new array is built on each call, so a caller that changes it does not affect later
		// calls; there are exactly five labels.
		String[] descrizioniGruppiOmogenei = {
				"Imprese con ciclo di produzione completo",
				"Officine ortopediche che realizzano prodotti su misura/personalizzati",
				"Imprese specializzate nell'assistenza, riparazione ed installazione di prodotti per studi dentistici e strutture e presidi sanitari pubblici e privati",
				"Imprese operanti in conto terzi che effettuano servizi di assistenza e riparazione",
				"Officine ortopediche che producono articoli su misura e commercializzano articoli in serie" };
		return descrizioniGruppiOmogenei;
	}

	@Override
	public Vector getAD() throws Exception {
		// Builds the 39 discriminant-analysis inputs in a fixed order. Most are copied straight
		// from one field code, but VAR9 and VAR16 go through getSommaUnitaLocali, VAR31 is
		// computed from the staff formulas and VAR35 sums seven fields.
		Vector<Double> VariabiliAD = new Vector<Double>();

		Double VAR1__VENRETENDIT = new Double(getDoubleValue("C00201"));
		VariabiliAD.addElement(VAR1__VENRETENDIT);

		Double VAR2__RICONTERZ = new Double(getDoubleValue("D04301"));
		VariabiliAD.addElement(VAR2__RICONTERZ);

		Double VAR3__RICONSCUOLA = new Double(getDoubleValue("D02901"));
		VariabiliAD.addElement(VAR3__RICONSCUOLA);

		Double VAR4__RICONALTRI = new Double(getDoubleValue("D03901"));
		VariabiliAD.addElement(VAR4__RICONALTRI);

		Double VAR5__APPATTSCUOLA = new Double(getDoubleValue("D00501"));
		VariabiliAD.addElement(VAR5__APPATTSCUOLA);

		Double VAR6__VRECDETRIV = new Double(getDoubleValue("C00301"));
		VariabiliAD.addElement(VAR6__VRECDETRIV);

		Double VAR7__VB1001VEN = new Double(getDoubleValue("C01501"));
		VariabiliAD.addElement(VAR7__VB1001VEN);

		Double VAR8__CTOLOCMATPRIM = new Double(getDoubleValue("D00401"));
		VariabiliAD.addElement(VAR8__CTOLOCMATPRIM);

		// Unlike the neighbouring variables, this one is read through getSommaUnitaLocali rather
		// than getDoubleValue.
		Double VAR9__NUMUL = new Double(getSommaUnitaLocali("B00401"));
		VariabiliAD.addElement(VAR9__NUMUL);

		Double VAR10__VCOSCAUSO = new Double(getDoubleValue("E01501"));
		VariabiliAD.addElement(VAR10__VCOSCAUSO);

		Double VAR11__COSPERSIST = new Double(getDoubleValue("Z00201"));
		VariabiliAD.addElement(VAR11__COSPERSIST);

		Double VAR12__APPESSTER = new Double(getDoubleValue("D01901"));
		VariabiliAD.addElement(VAR12__APPESSTER);

		Double VAR13__LAVORIINTERNI = new Double(getDoubleValue("Z00301"));
		VariabiliAD.addElement(VAR13__LAVORIINTERNI);

		Double VAR14__CTOLOCCOMMERC = new Double(getDoubleValue("D00701"));
		VariabiliAD.addElement(VAR14__CTOLOCCOMMERC);

		Double VAR15__VRICMANUTCER0041 = new Double(getDoubleValue("C02201"));
		VariabiliAD.addElement(VAR15__VRICMANUTCER0041);

		Double VAR16__NUMOFFICINE = new Double(getSommaUnitaLocali("B00701"));
		VariabiliAD.addElement(VAR16__NUMOFFICINE);

		Double VAR17__FATTPREC = new Double(getDoubleValue("D02101"));
		VariabiliAD.addElement(VAR17__FATTPREC);

		Double VAR18__RICPRODUZIONE = new Double(getDoubleValue("D03801"));
		VariabiliAD.addElement(VAR18__RICPRODUZIONE);

		Double VAR19__RICVARIE = new Double(getDoubleValue("D04401"));
		VariabiliAD.addElement(VAR19__RICVARIE);

		Double VAR20__COSSERVIZI = new Double(getDoubleValue("E01001"));
		VariabiliAD.addElement(VAR20__COSSERVIZI);

		Double VAR21__COSMAT = new Double(getDoubleValue("D03001"));
		VariabiliAD.addElement(VAR21__COSMAT);

		Double VAR22__VB1001AGG = new Double(getDoubleValue("C02001"));
		VariabiliAD.addElement(VAR22__VB1001AGG);

		Double VAR23__VB1001OCC = new Double(getDoubleValue("C01701"));
		VariabiliAD.addElement(VAR23__VB1001OCC);

		Double VAR24__COSCOMMERCIALI = new Double(getDoubleValue("D01501"));
		VariabiliAD.addElement(VAR24__COSCOMMERCIALI);

		Double VAR25__COSVIAGGI = new Double(getDoubleValue("D02001"));
		VariabiliAD.addElement(VAR25__COSVIAGGI);

		Double VAR26__ATTPROP = new Double(getDoubleValue("Z00401"));
		VariabiliAD.addElement(VAR26__ATTPROP);

		Double VAR27__IPOTASS = new Double(getDoubleValue("C00401"));
		VariabiliAD.addElement(VAR27__IPOTASS);

		Double VAR28__AMMORTDEREDIT = new Double(getDoubleValue("D00101"));
		VariabiliAD.addElement(VAR28__AMMORTDEREDIT);

		Double VAR29__RIMSOC = new Double(getDoubleValue("D02401"));
		VariabiliAD.addElement(VAR29__RIMSOC);

		Double VAR30__APPFIN = new Double(getDoubleValue("D00301"));
		VariabiliAD.addElement(VAR30__APPFIN);

		// The staff calculator is obtained with the months weighting, and the same instance serves
		// both branches below.
		NumeroAddetti numeroAddetti = NumeroAddetti
				.getInstance(getPonderazioneMesi());
		double numAddetti;
		// The two branches differ only in the gross-staff formula: FORMULA_119 when isCodFisc() is
		// true, FORMULA_120 otherwise. Both subtract the same suspension term built from
		// getGiornateSospensione(7).
		if (isCodFisc()) {
			double addettiLordi = numeroAddetti.calcola(
					numeroAddetti.FORMULA_119, getPosizione());
			double addettiSospesiReali = numeroAddetti
					.calcola(
							numeroAddetti
									.getGiornateSospensione(7),
							posizione);
			// Net staff is gross staff minus suspended staff; for example 3.0 gross with 0.5
			// suspended gives 2.5.
			numAddetti = addettiLordi - addettiSospesiReali;
		} else {
			double addettiLordi = numeroAddetti.calcola(numeroAddetti.FORMULA_120, getPosizione());
			double addettiSospesiReali = numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(
							7), posizione);
			numAddetti = addettiLordi - addettiSospesiReali;
		}
		// numero addetti non inferiore alla ponderazione mesi
		if (numAddetti < getPonderazioneMesi()) {
			// This floor also absorbs a zero or negative result from the subtraction: with a
			// weighting of 0.5 and a computed 0.2 (or -1.0), VAR31 becomes 0.5.
			numAddetti = getPonderazioneMesi();
		}

		Double VAR31__NUMADDETTI = new Double(numAddetti);
		VariabiliAD.addElement(VAR31__NUMADDETTI);

		Double VAR32__INTERNALIZZAZIONI = new Double(getDoubleValue("D02801"));
		VariabiliAD.addElement(VAR32__INTERNALIZZAZIONI);

		Double VAR33__VOLAFFAARI = new Double(getDoubleValue("D02301"));
		VariabiliAD.addElement(VAR33__VOLAFFAARI);

		Double VAR34__PREZZIO = new Double(getDoubleValue("D01301"));
		VariabiliAD.addElement(VAR34__PREZZIO);

		// VAR35 is one variable built as the plain sum of seven fields, so a missing field
		// contributes whatever getDoubleValue returns for it.
		Double VAR35__COSRELB = new Double(getDoubleValue("D03201")
				+ getDoubleValue("D03301") + getDoubleValue("D03401")
				+ getDoubleValue("D03501") + getDoubleValue("D03601")
				+ getDoubleValue("D03701") + getDoubleValue("D04801"));
		VariabiliAD.addElement(VAR35__COSRELB);

		Double VAR36__MANODOPERA = new Double(getDoubleValue("D04601"));
		VariabiliAD.addElement(VAR36__MANODOPERA);

		Double VAR37__VRICOMCER = new Double(getDoubleValue("C01201"));
		VariabiliAD.addElement(VAR37__VRICOMCER);

		Double VAR38__COSPUBBLICITA = new Double(getDoubleValue("D02501"));
		VariabiliAD.addElement(VAR38__COSPUBBLICITA);

		Double VAR39__RETR = new Double(getDoubleValue("D04501"));
		VariabiliAD.addElement(VAR39__RETR);

		return VariabiliAD;
	}

	@Override
	public Vector getRegressione() throws Exception {

		// Builds the 10 regression inputs. Intermediate values are computed first, and only the
		// ten added at the end reach the result, in that order.
		Vector<Double> variabiliReg = new Vector<Double>();
		NumeroAddetti numeroAddetti = NumeroAddetti
				.getInstance(getPonderazioneMesi());
		double DIFFERENZIALE = 0.0;
		double SOCI_COL_RETR = 0.0;
		double CE_SPS_DIP_EURO = 0.0;
		double VBS_EURO = 0.0;
		double VBS_05_POND_EURO = 0.0;
		double VBS_07_POND_157000 = 0.0;
		double VBS_07_POND_387000 = 0.0;
		double VBS_08_POND_1052000 = 0.0;

		double CVPROD_POS_EURO = 0.0;
		double CVPROD_COMMERC = 0.0;
		double CVPROD_STUDI_DENT = 0.0;
		double ALTS_CAN_OMAG_LIB_EURO = 0.0;
		double TOTSER_CAN_OMAG_LIB_EURO = 0.0;
		double AL_COSTI_SPS_EURO = 0.0;
		double SOCI_COL_N = 0.0;

		// The result of this call is not kept here; it runs before the differential lookup on the
		// same field B00101.
		getClustersTerritoriali(SystemPath.FILE_GENTR,
				new String[] { "B00101" }, false, false);

		// The summed municipal differential is rounded to four decimals with the SAS-style
		// rounding before it is used as a multiplier.
		DIFFERENZIALE = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(
				SystemPath.FILE_DIFFERENZIALI_SDCOMP1, "B00101",
				new String[] { "B00101" }, false), 4);

		CE_SPS_DIP_EURO = CalcoliUtili
				.getCeSpsDipEuroAbbattimento(this.posizione);
		CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(this.posizione);
		// C00301 and C02001 are used as percentages of CVPROD_POS_EURO; for example C00301 = 25
		// with CVPROD_POS_EURO = 40000 gives CVPROD_COMMERC = 10000.
		CVPROD_COMMERC = ((getDoubleValue("C00301") * CVPROD_POS_EURO) / 100.0);
		CVPROD_STUDI_DENT = ((getDoubleValue("C02001") * CVPROD_POS_EURO) / 100.0);

		// Only the FORMULA_90 term is floored at zero; the FORMULA_89 term is added as it is. The
		// total count is then scaled by the rounded differential.
		SOCI_COL_N = max(numeroAddetti.calcola(numeroAddetti.FORMULA_90,getPosizione()), 0.0)
				+ numeroAddetti.calcola(numeroAddetti.FORMULA_89, getPosizione());
		SOCI_COL_RETR = SOCI_COL_N * DIFFERENZIALE;

		ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili
				.getAltsCanOmagLibEuro(this.posizione);
		AL_COSTI_SPS_EURO = CalcoliUtili.getCeServiziEuro(this.posizione);
		// Both service-cost aggregates come from CalcoliUtili and enter the regression only as
		// this single sum.
		TOTSER_CAN_OMAG_LIB_EURO = (ALTS_CAN_OMAG_LIB_EURO + AL_COSTI_SPS_EURO);

		// Negative differences between F02901 and F02902 are clamped to zero, so VBS_EURO is never
		// negative.
		VBS_EURO = max(getDoubleValue("F02901") - getDoubleValue("F02902"),
				0.0);

		// The value is raised to at least 1000 before the square root, so VBS_EURO = 0 with a
		// weighting of 1 yields 1000^0.5 ≈ 31.62 rather than 0.
		VBS_05_POND_EURO = Math.pow(max(
				VBS_EURO,
				1000.0), 0.5)
				* getPonderazioneMesi();
		// The three power terms share the 1000 floor but have different caps. With VBS_EURO =
		// 200000, this term uses 157000^0.7, the next uses 200000^0.7, and the last also uses
		// 200000^0.7 because it lies under its 1052000 cap.
		VBS_07_POND_157000 = Math.pow(
				min(max(VBS_EURO, 1000.0), 157000.0), 0.7)
				* getPonderazioneMesi();
		VBS_07_POND_387000 = Math.pow(
				min(max(VBS_EURO, 1000.0), 387000.0), 0.7)
				* getPonderazioneMesi();
		VBS_08_POND_1052000 = Math.pow(
				min(max(VBS_EURO, 1000.0), 1052000.0), 0.8)
				* getPonderazioneMesi();

		// This order sets each value's position in the returned vector, and it differs from the
		// order in which the values were computed above.
		variabiliReg.addElement(CE_SPS_DIP_EURO);
		variabiliReg.addElement(CVPROD_COMMERC);
		variabiliReg.addElement(CVPROD_POS_EURO);
		variabiliReg.addElement(CVPROD_STUDI_DENT);

		variabiliReg.addElement(SOCI_COL_RETR);
		variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);

		variabiliReg.addElement(VBS_05_POND_EURO);
		variabiliReg.addElement(VBS_07_POND_157000);
		variabiliReg.addElement(VBS_07_POND_387000);
		variabiliReg.addElement(VBS_08_POND_1052000);

		return variabiliReg;
	}

	
	
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Each module getter returns a new instance on every call, so no module state is shared
		// between calls.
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

	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		// Classic separation is selected here, and it is paired with the classic value-separation
		// method returned further down.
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
		// The coefficient, savings and computability modules all use the same 2010
		// technical-specification variants.
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}

}
