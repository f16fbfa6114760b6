/*
 * Supplies the inputs for a two-stage calculation: getAD builds a thirteen-entry discriminant
 * vector and getRegressione builds a thirteen-entry regression vector, both from field values in
 * the posizione hashtable. Elements are appended in a fixed order and carry no labels, so an
 * element's position is the only thing that identifies it. The discriminant side depends on
 * whether the Cooperativa field equals 2, and the regression side scales its capital terms by a
 * municipal differential read from a file. The remaining overrides return the matrix-based
 * discriminant, the serialized loaders and the classic splitting strategies, each created with no
 * reference to this instance.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUG73A extends Calcolo {


	public CalcoloUG73A(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Genera il vettore AD da usare nelle Discriminante
	 */
	public Vector getAD() throws Exception {
		Vector variabiliAD = new Vector();

		// A 16-character tax code selects FORMULA_93 and any other length selects FORMULA_94.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double ADD_N = 0.0;
		// codice fiscale di 16 caratteri: persona fisica
		if (getCodiceFiscale().length() == 16) {
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_93, this.getPosizione());
		} else {
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_94, this.getPosizione());
		}

		// Floors ADD_N at the month weighting. For example, a weighting of 1.0 with a formula
		// result of 0.4 gives 1.0.
		if (ADD_N < this.getPonderazioneMesi()) {
			ADD_N = this.getPonderazioneMesi();
		}
		// Adds D02103/312 to D02101 and rounds the result to 2 decimals. For example, 3 and 624
		// give 5.00.
		double ADDETTI_MOVIMENTAZIONE = CalcoliUtili.roundSas8(new Double(getDoubleValue("D02101") + (getDoubleValue("D02103") / 312.0)).doubleValue(), 2);

		// Thirteen entries follow; the second entry is clamped so that it is never negative.
		variabiliAD.addElement(new Double(this.getSommaUnitaLocali("B00401")));
		variabiliAD.addElement(new Double(max(this.getDoubleValue("D00101") - this.getDoubleValue("D00201"), 0.0)));
		variabiliAD.addElement(new Double(this.getDoubleValue("D00401")));
		// When Cooperativa equals 2 the flag is 1 and positions 5 and 6 hold ADD_N and
		// ADDETTI_MOVIMENTAZIONE. Otherwise those values move to positions 7 and 8, and the unused
		// pair holds zeros. This makes each pair non-zero only for its own case.
		if (this.getDoubleValue("Cooperativa") == 2.0) {
			variabiliAD.addElement(new Double(1));
		} else {
			variabiliAD.addElement(new Double(0));
		}
		if (this.getDoubleValue("Cooperativa") == 2.0) {
			variabiliAD.addElement(new Double(ADD_N));
		} else {
			variabiliAD.addElement(new Double(0.0));
		}
		if (this.getDoubleValue("Cooperativa") == 2.0) {
			variabiliAD.addElement(new Double(ADDETTI_MOVIMENTAZIONE));
		} else {
			variabiliAD.addElement(new Double(0.0));
		}
		if (this.getDoubleValue("Cooperativa") == 2.0) {
			variabiliAD.addElement(new Double(0.0));
		} else {
			variabiliAD.addElement(new Double(ADD_N));
		}
		if (this.getDoubleValue("Cooperativa") == 2.0) {
			variabiliAD.addElement(new Double(0.0));
		} else {
			variabiliAD.addElement(new Double(ADDETTI_MOVIMENTAZIONE));
		}
		// The sum is evaluated from a formula string over posizione, not added field by field.
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("D03001+D03101+D03201+D03301+D03401", getPosizione())));
		variabiliAD.addElement(new Double(this.getDoubleValue("D03101")));
		variabiliAD.addElement(new Double(this.getDoubleValue("D00201")));
		variabiliAD.addElement(new Double(this.getDoubleValue("D01501")));


		return variabiliAD;
	}

	/**
	 * Returns the six group labels in a fixed order, building a new array on every call.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[]{
				"Imprese di facchinaggio di grandi dimensioni",
				"Imprese di magazzinaggio e custodia presso il cliente",
				"Imprese di magazzinaggio ",
				"Cooperative di facchinaggio",
				"Imprese di facchinaggio di piccole dimensioni",
				"Imprese che forniscono altri servizi"
		};
	}

	/**
	 * Genera il vettore di Regressione
	 */
	public Vector getRegressione() throws Exception {

		Vector variabiliReg = new Vector();
		double CV_PROD_POS_EURO = 0.0;
		// Here a KNNUCV other than "-1" is added to the computed value, while "-1" leaves the
		// computed value unchanged.
		if(posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(this.getPosizione())).doubleValue();
		}else{
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(this.getPosizione()) + getDoubleValue("KNNUCV")).doubleValue();
		}
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(this.getPosizione()) + CalcoliUtili.getCeServiziEuroMax(this.getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(this.getPosizione())).doubleValue();
		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO).doubleValue();
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(this.getPosizione()), 0.0)).doubleValue();

		// The municipal differential is rounded to 4 decimals and multiplies every capital-goods
		// entry.
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP8, "B00101", new String[]{"B00101"}, true), 4);

		variabiliReg.addElement(new Double(this.getSommaUnitaLocali("B00401") * this.getPonderazioneMesi()));

		// Repeats the first entry only when D02501 is not positive, and gives 0 otherwise.
		if (getDoubleValue("D02501") > 0) {
			variabiliReg.addElement(new Double(0.0));
		} else {
			variabiliReg.addElement(new Double(this.getSommaUnitaLocali("B00401") * this.getPonderazioneMesi()));
		}
		variabiliReg.addElement(new Double(getDoubleValue("D02401") + getDoubleValue("D02801")));
		variabiliReg.addElement(new Double(getDoubleValue("E00401") * this.getPonderazioneMesi()));
		variabiliReg.addElement(new Double(getDoubleValue("D02501")));

		// The capital-goods value is raised to 0.7 here and to 0.5 on the next line, and then
		// scaled by the differential and by the months.
		variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.7) * df2ret * this.getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5) * df2ret * this.getPonderazioneMesi()));

		variabiliReg.addElement(new Double(TOT_COSTI));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.9)));

		variabiliReg.addElement(new Double(TOT_COSTI + getDoubleValue("D02501")));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI + getDoubleValue("D02501"), 0.9)));

		// Squares TOT_COSTI+D02501 and divides by one million, so 2000 gives 4.
		variabiliReg.addElement(new Double((TOT_COSTI + getDoubleValue("D02501")) * (TOT_COSTI + getDoubleValue("D02501")) / 1000000.0));

		variabiliReg.addElement(new Double(VBS_EURO * this.getPonderazioneMesi() * df2ret));

		return variabiliReg;
	}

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
