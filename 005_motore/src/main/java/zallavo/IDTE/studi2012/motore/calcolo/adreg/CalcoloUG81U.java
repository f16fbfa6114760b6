/*
 * Builds the two ordered input vectors for the UG81U calculation from the position Hashtable
 * handed to the Calcolo superclass. getAD turns the percentage fields D01401, D01501, D01701 and
 * D01801 and the quantity D00901 into shares, raw percentages and band codes from 0 to 4.
 * getRegressione derives cost totals and asset terms through CalcoliUtili and scales several of
 * them by getPonderazioneMesi. Both methods only read the position and return a new Vector on each
 * call. The getModulo methods and getTipologiaScorporo choose the matrix discriminant, the
 * serialized and formatted loaders and the classic scorporo modules, each as a fresh instance.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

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
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <b>Calcolo per il modello Studi di settore UG81U</b>
 * 
 */
public class CalcoloUG81U extends Calcolo {

	public CalcoloUG81U(final Hashtable posizione) throws Exception {
		super(posizione);
	} // CalcoloUG81U

	/**
	 * The first three elements apply D01401, D01501 and the residual percentage to D00901; with
	 * D00901 = 50 and D01401 = 30 the first is 30 * 50 / 100 = 15.
	 */
	public Vector getAD() throws Exception {
		Vector variabiliAD = new Vector();

		variabiliAD.addElement(new Double(getDoubleValue("D01401") * getDoubleValue("D00901") / 100));

		variabiliAD.addElement(new Double(getDoubleValue("D01501") * getDoubleValue("D00901") / 100));

		// The residual is whatever the four percentages leave of 100: 30, 20, 10 and 5 leave 35,
		// so with D00901 = 50 the element is 17.5.
		variabiliAD
				.addElement(new Double((100.0 - (getDoubleValue("D01401") + getDoubleValue("D01501") + getDoubleValue("D01701") + getDoubleValue("D01801")))
						* getDoubleValue("D00901") / 100));

		// The raw percentages follow the derived shares, so D01401 and D01501 each appear both as
		// a share of D00901 and as given.
		variabiliAD.addElement(new Double(getDoubleValue("D01401")));
		variabiliAD.addElement(new Double(getDoubleValue("D01501")));
		variabiliAD.addElement(new Double(getDoubleValue("D01701")));
		variabiliAD.addElement(new Double(getDoubleValue("D01801")));

		// A value of exactly 0 gives band 0, values up to 25, 50 and 75 give bands 1, 2 and 3, and
		// values above 75 give band 4. Upper bounds are inclusive, so 25 gives 1 and 25.5 gives 2.
		if (getDoubleValue("D01401") == 0) {
			variabiliAD.addElement(new Double(0.0));
		} else if (getDoubleValue("D01401") > 0 && getDoubleValue("D01401") <= 25) {
			variabiliAD.addElement(new Double(1.0));
		} else if (getDoubleValue("D01401") > 25 && getDoubleValue("D01401") <= 50) {
			variabiliAD.addElement(new Double(2.0));
		} else if (getDoubleValue("D01401") > 50 && getDoubleValue("D01401") <= 75) {
			variabiliAD.addElement(new Double(3.0));
		} else if (getDoubleValue("D01401") > 75) {
			variabiliAD.addElement(new Double(4.0));
		}

		// D01501 uses the same banding; D01701 and D01801 get no band of their own.
		if (getDoubleValue("D01501") == 0) {
			variabiliAD.addElement(new Double(0.0));
		} else if (getDoubleValue("D01501") > 0 && getDoubleValue("D01501") <= 25) {
			variabiliAD.addElement(new Double(1.0));
		} else if (getDoubleValue("D01501") > 25 && getDoubleValue("D01501") <= 50) {
			variabiliAD.addElement(new Double(2.0));
		} else if (getDoubleValue("D01501") > 50 && getDoubleValue("D01501") <= 75) {
			variabiliAD.addElement(new Double(3.0));
		} else if (getDoubleValue("D01501") > 75) {
			variabiliAD.addElement(new Double(4.0));
		}

		// The share is banded with the same 25-point thresholds as the percentage: D01401 = 30 and
		// D00901 = 50 give a share of 15 and band 1, while the percentage alone gave band 2.
		double condizione = new Double(getDoubleValue("D01401") * getDoubleValue("D00901") / 100);

		if (condizione == 0) {
			variabiliAD.addElement(new Double(0.0));
		} else if (condizione > 0 && condizione <= 25) {
			variabiliAD.addElement(new Double(1.0));
		} else if (condizione > 25 && condizione <= 50) {
			variabiliAD.addElement(new Double(2.0));
		} else if (condizione > 50 && condizione <= 75) {
			variabiliAD.addElement(new Double(3.0));
		} else if (condizione > 75) {
			variabiliAD.addElement(new Double(4.0));
		}

		// condizione is reused for the D01501 share, banded the same way.
		condizione = new Double(getDoubleValue("D01501") * getDoubleValue("D00901") / 100);

		if (condizione == 0) {
			variabiliAD.addElement(new Double(0.0));
		} else if (condizione > 0 && condizione <= 25) {
			variabiliAD.addElement(new Double(1.0));
		} else if (condizione > 25 && condizione <= 50) {
			variabiliAD.addElement(new Double(2.0));
		} else if (condizione > 50 && condizione <= 75) {
			variabiliAD.addElement(new Double(3.0));
		} else if (condizione > 75) {
			variabiliAD.addElement(new Double(4.0));
		}

		// The residual share can be negative if the percentages add up to more than 100. In that
		// case it is given band 0.
		condizione = new Double(
				(100.0 - (getDoubleValue("D01401") + getDoubleValue("D01501") + getDoubleValue("D01701") + getDoubleValue("D01801")))
						* getDoubleValue("D00901") / 100);

		if (condizione <= 0) {
			variabiliAD.addElement(new Double(0.0));
		} else if (condizione > 0 && condizione <= 25) {
			variabiliAD.addElement(new Double(1.0));
		} else if (condizione > 25 && condizione <= 50) {
			variabiliAD.addElement(new Double(2.0));
		} else if (condizione > 50 && condizione <= 75) {
			variabiliAD.addElement(new Double(3.0));
		} else if (condizione > 75) {
			variabiliAD.addElement(new Double(4.0));
		}

		return variabiliAD;
	} // getAD

	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] { "Imprese specializzate nel noleggio di macchine per sollevamento e trasporto",
				"Imprese specializzate nel noleggio di macchine per movimento terra",
				"Imprese di piccole dimensioni che noleggiano macchine ed attrezzature di vario tipo",
				"Imprese di piccole dimensioni che noleggiano macchine ed attrezzature di vario tipo con manovratore",
				"Imprese che noleggiano macchine e attrezzature per sollevamento e trasporto con manovratore",
				"Imprese che noleggiano macchine per produzione, lavorazione e trasporto di calcestruzzo e malta",
				"Imprese specializzate nel noleggio di macchine per movimento terra con manovratore",
				"Imprese specializzate nel noleggio di ponteggi" };
	} // getDescrizioniGruppiOmogenei

	/**
	 * Builds eleven regression values; each addElement fixes the index of its value in the
	 * returned Vector.
	 */
	public Vector getRegressione() throws Exception {
		Vector variabiliReg = new Vector();

		double zero = 0;

		// AL_COSTI_SPS_EURO uses getCeServiziEuroMax, while the separate services element added
		// below calls getCeServiziEuro; these are two different calls.
		double AL_COSTI_SPS_EURO = new Double((CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili
				.getCeSpsDipEuroAbbattimento(getPosizione())));
		double CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		// Clamping to 0 keeps the square roots and the logarithm below defined.
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0.0));
		// TOT_COSTI feeds the plain cost element and the fractional-power elements; Math.pow
		// returns NaN for a negative base with the exponents 0.8 and 0.9.
		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);

		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(posizione)));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(getPosizione())));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		// Adding 10 keeps the logarithm's argument positive while D03401 is 0 or more.
		variabiliReg.addElement(new Double(log10(getDoubleValue("D03401") + 10) * getPonderazioneMesi()));
		// The guard avoids dividing by a zero VBS_EURO: with VBS_EURO = 10000 and D03401 = 2000
		// the element is 100 * 0.2 = 20, times the month weighting.
		if (VBS_EURO > 0) {
			variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5) * (getDoubleValue("D03401") / VBS_EURO) * getPonderazioneMesi()));

		} // if
		else {
			variabiliReg.addElement(new Double(0.0));
		} // else

		// Unlike the ratio element above, this term needs no guard, because VBS_EURO is already 0
		// or more and its square root is 0 when it is 0.
		variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5) * getPonderazioneMesi()));// beni strumentali mobili ponderati
		variabiliReg.addElement(new Double(TOT_COSTI));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.8)));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.9)));
		variabiliReg.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi()));

		return variabiliReg;
	} // getRegressione

	/**
	 * Each getModulo method builds a new instance per call, selecting the matrix discriminant, the
	 * serialized matrix loader and the formatted ventili loader.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	} // getModuloCalcoloDiscriminante

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	} // getModuloCaricatoreMatriciRegressione

	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	} // getModuloCaricatoreVentili
	
	/**
	 * SCORPORO_CLASSICO pairs with the four classic scorporo modules returned by the methods that
	 * follow.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	} // getTipologiaScorporo

	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}

	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}

	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
} // CalcoloUG81U
