/*
 * Builds, from the position table given to the constructor, the two numeric input vectors for one
 * sector's calculation and picks the modules that later process them. getAD gathers 46 values,
 * mostly raw field codes, plus one worker count that depends on isCodFisc. getRegressione derives
 * cost totals, a worker count weighted by a municipal differential, and capped power terms of the
 * VBS_EURO value. Both methods read the same position and use NumeroAddetti with the
 * getPonderazioneMesi() weighting. Each module getter returns a new instance per call, and three
 * of them receive this object.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2011;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriNoApprox;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2011;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.diretto.CaricatoreVentiliDiretto;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.fisher.CalcoloDiscriminanteFunzioneFisher;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.diretto.percluster.CaricatoreMatriciRegrDirettoPerCluster;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloVD33U extends Calcolo {

	/**
	 * Hands the position table unchanged to Calcolo, so any exception from the base constructor
	 * passes straight through.
	 */
	public CalcoloVD33U(final Hashtable posizione) throws Exception {
		super(posizione);
	}

	@Override
	public Vector<Double> getAD() throws Exception {
		Vector<Double> variabiliAD = new Vector<Double>();
		// Used only by the ADD_N branch below.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		double ADD_N;

		// Some entries add the 01 and 02 variants of one code into a single value, for example
		// D02801 + D02802. B codes go through getSommaUnitaLocali instead of getDoubleValue.
		variabiliAD.addElement(new Double(getDoubleValue("D02801") + getDoubleValue("D02802")));
		variabiliAD.addElement(new Double(getDoubleValue("C00201")));
		variabiliAD.addElement(new Double(getDoubleValue("D03201") + getDoubleValue("D03202")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D01202")));
		variabiliAD.addElement(new Double(getDoubleValue("D01201")));
		variabiliAD.addElement(new Double(getDoubleValue("D00201")));
		variabiliAD.addElement(new Double(getDoubleValue("D00901")));
		variabiliAD.addElement(new Double(getDoubleValue("D03401") + getDoubleValue("D03402")));
		variabiliAD.addElement(new Double(getDoubleValue("D03301") + getDoubleValue("D03302")));
		variabiliAD.addElement(new Double(getDoubleValue("D03101") + getDoubleValue("D03102")));
		variabiliAD.addElement(new Double(getDoubleValue("D03701")));
		variabiliAD.addElement(new Double(getDoubleValue("D02301")));
		variabiliAD.addElement(new Double(getDoubleValue("D00401")));
		variabiliAD.addElement(new Double(getDoubleValue("C02201")));
		variabiliAD.addElement(new Double(getDoubleValue("D00402")));
		variabiliAD.addElement(new Double(getDoubleValue("D01801")));

		// The formula depends on isCodFisc: FORMULA_115 when it is true, FORMULA_116 otherwise.
		// Either way the result lands at index 17.
		if (this.isCodFisc())
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_115, this.getPosizione());
		else
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_116, this.getPosizione());

		// Raises ADD_N to at least the weighting value. For example, ADD_N 0.4 with weighting 1.0
		// gives 1.0.
		variabiliAD.addElement(new Double(this.max(ADD_N, this.getPonderazioneMesi())));
		variabiliAD.addElement(new Double(getDoubleValue("D02201")));
		variabiliAD.addElement(new Double(getDoubleValue("D02001")));
		variabiliAD.addElement(new Double(getDoubleValue("D01701")));
		variabiliAD.addElement(new Double(getDoubleValue("D04001")));
		variabiliAD.addElement(new Double(getDoubleValue("D01302")));
		variabiliAD.addElement(new Double(getDoubleValue("D04101")));
		variabiliAD.addElement(new Double(getDoubleValue("C00801")));
		variabiliAD.addElement(new Double(getDoubleValue("D04901")));
		variabiliAD.addElement(new Double(getDoubleValue("D06101")));
		variabiliAD.addElement(new Double(getDoubleValue("D04201")));
		variabiliAD.addElement(new Double(getDoubleValue("D01402")));
		variabiliAD.addElement(new Double(getDoubleValue("D00502")));
		variabiliAD.addElement(new Double(getDoubleValue("D00501")));
		variabiliAD.addElement(new Double(getDoubleValue("C01201")));
		variabiliAD.addElement(new Double(getDoubleValue("D00801")));
		variabiliAD.addElement(new Double(getDoubleValue("D00802")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00501")));
		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		variabiliAD.addElement(new Double(getDoubleValue("C01801")));
		variabiliAD.addElement(new Double(getDoubleValue("C01701")));
		variabiliAD.addElement(new Double(getDoubleValue("D02101")));
		variabiliAD.addElement(new Double(getDoubleValue("C00501")));
		variabiliAD.addElement(new Double(getDoubleValue("E00601")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00401")));
		variabiliAD.addElement(new Double(getDoubleValue("D01901")));
		variabiliAD.addElement(new Double(getDoubleValue("C00601")));
		variabiliAD.addElement(new Double(getDoubleValue("E00701")));
		variabiliAD.addElement(new Double(getDoubleValue("C00101")));

		return variabiliAD;
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {
			"Imprese operanti in conto terzi specializzate nella produzione di catename a macchina " +
				"soprattutto in argento",
			"Imprese operanti in conto terzi specializzate nell'assemblaggio di semilavorati",
			"Imprese di più grandi dimensioni produttrici di gioielleria ed oreficeria con ciclo di produ" +
				"zione parzialmente esternalizzato",
			"Imprese specializzate nella produzione di vasellame, oggettistica ed altri prodotti in argento",
			"Imprese operanti in conto terzi specializzate nella produzione di gioielleria",
			"Imprese specializzate nella produzione di gioielleria in argento ed argenteria",
			"Laboratori di oreficeria con vendita a privati",
			"Incastonatori",
			"Imprese specializzate nella produzione di gioielli ed oreficeria ed argenteria di minor pregio",
			"Imprese operanti in conto proprio specializzate nella produzione di gioielleria ed oreficeria",
			"Imprese specializzate nella produzione e lavorazione di articoli in corallo e cammeo"
		};
	}

	@Override
	public Vector<Double> getRegressione() throws Exception {
		Vector<Double> variabiliReg = new Vector<Double>();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// Adds the services, other-costs and employee-cost helpers to field C01201. Unlike
		// TOT_COSTI below, it includes C01201 and leaves out CV_PROD_POS_EURO.
		double AL_COSTI_SPS_LAV_EURO = new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
			CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(
			getPosizione()) + this.getDoubleValue("C01201"));
		double CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		// Only the FORMULA_90 count is floored at zero. The FORMULA_89 count is added as it comes,
		// so a negative value there still lowers the sum.
		double SOCI_COL_N = new Double(
			this.max(0.0, numeroAddetti.calcola(numeroAddetti.FORMULA_90, this.posizione)) +
			numeroAddetti.calcola(numeroAddetti.FORMULA_89, this.posizione));
		// Floored at zero here. The power terms below raise it further to 800.
		double VBS_EURO = new Double(this.max(CalcoliUtili.getBeniStrumentaliMobili(
			getPosizione()), 0.0));
		// Municipal differential summed for B00101 from FILE_DIFFERENZIALI_SDCOMP1 with the flag
		// set to false, then passed through roundSas8 with argument 4. It only weights SOCI_COL_N.
		double df2ret = CalcoliUtili.roundSas8(
			this.getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1,
			"B00101", new String[] { "B00101" }, false), 4);
		// Not floored, so a negative CV_PROD_POS_EURO can make TOT_COSTI, and every element
		// derived from it, negative.
		double TOT_COSTI = new Double(
			CV_PROD_POS_EURO + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
			CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(
			getPosizione()));

		variabiliReg.addElement(new Double(AL_COSTI_SPS_LAV_EURO));
		// Sum of B00401 over the local units, scaled by the weighting value like the power terms.
		variabiliReg.addElement(new Double(this.getSommaUnitaLocali("B00401") * getPonderazioneMesi()));
		// Floored at zero. For example, CV_PROD_POS_EURO 10000 with C01201 12000 gives 0, not
		// -2000.
		variabiliReg.addElement(new Double(this.max(CV_PROD_POS_EURO - getDoubleValue("C01201"), 0.0)));
		variabiliReg.addElement(new Double(SOCI_COL_N * df2ret));
		// The D03201 + D03202 sum acts as a percentage of TOT_COSTI. For example, 50000 with a sum
		// of 30 gives 15000.
		variabiliReg.addElement(new Double(
			TOT_COSTI * (getDoubleValue("D03201") + getDoubleValue("D03202")) / 100.0));
		// C00801 is used the same way: 50000 with 10 gives 5000.
		variabiliReg.addElement(new Double(TOT_COSTI * getDoubleValue("C00801") / 100.0));
		variabiliReg.addElement(new Double(TOT_COSTI));
		// The floor of 800 keeps the base of every power term away from zero. For example,
		// VBS_EURO 0 gives 800^0.2 ≈ 3.81 before weighting.
		variabiliReg.addElement(new Double(Math.pow(this.max(VBS_EURO, 800.0), 0.2) * getPonderazioneMesi()));
		// The capped variants clamp the base between 800 and the cap. For example, VBS_EURO
		// 1000000 with cap 200000 gives 200000^0.2 ≈ 11.49, while the uncapped term above gives
		// 1000000^0.2 ≈ 15.85.
		variabiliReg.addElement(new Double(
			Math.pow(this.min(this.max(VBS_EURO, 800.0), 200000.0), 0.2) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(
			Math.pow(this.min(this.max(VBS_EURO, 800.0), 400000.0), 0.2) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(this.max(VBS_EURO, 800.0), 0.3) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(
			Math.pow(this.min(this.max(VBS_EURO, 800.0), 100000.0), 0.3) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(
			Math.pow(this.min(this.max(VBS_EURO, 800.0), 300000.0), 0.3) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(
			Math.pow(this.min(this.max(VBS_EURO, 800.0), 50000.0),	0.3) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(this.max(VBS_EURO, 800.0), 0.4) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(
			Math.pow(this.min(this.max(VBS_EURO, 800.0), 90000.0), 0.4) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(this.max(VBS_EURO, 800.0), 0.5) * getPonderazioneMesi()));
		// Last of the power terms. Exponents rise from 0.2 to 0.7, and every term is multiplied by
		// getPonderazioneMesi().
		variabiliReg.addElement(new Double(Math.pow(this.max(VBS_EURO, 800.0), 0.7) * getPonderazioneMesi()));

		return variabiliReg;
	}

	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// The Fisher discriminant, the per-cluster regression matrix loader and the direct ventili
		// loader each get this object as their constructor argument.
		return new CalcoloDiscriminanteFunzioneFisher(this);
	}

	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciRegrDirettoPerCluster(this);
	}

	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliDiretto(this);
	}

	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		// Limits scorporo to the regression result.
		return TipologiaScorporo.SCORPORO_SOLO_REGRESSIONE;
	}

	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		// Saving uses the 2010 specification, while calculability and the coefficient below use
		// the 2011 one.
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2011();
	}

	//MODULI PER LA METODOLOGIA DI SCORPORO: CALCOLO COEFFICIENTE
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		// The 2011 coefficient module is built with this calculation. The classes in the other
		// file build theirs with no arguments.
		return new CoefficienteScorporoSpecificaTecnicaAggi2011(this);
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		// Values are split with the NoApprox methodology.
		return new MetodologiaScorporaValoriNoApprox();
	}
}
