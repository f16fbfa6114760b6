/*
 * Builds, from one position's field table, the two ordered input vectors of this sector's
 * calculation and returns the modules used to process them. getAD returns the vector for the
 * discriminant analysis and getRegressione the vector for the regression. The remaining methods
 * return a new instance of the discriminant calculator, the matrix and ventile loaders and the
 * scorporo components on every call. Both vectors are positional, so a value's meaning rests only
 * on its slot; inserting, removing or reordering an element shifts every later slot.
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

public class CalcoloUM86U extends Calcolo {

	/**
	 * Passes the position table straight to Calcolo; this class adds no state of its own.
	 */
	public CalcoloUM86U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	public Vector getAD() throws Exception {
		Vector<Double> VariabiliAD = new Vector<Double>();
		NumeroAddetti num = NumeroAddetti.getInstance(getPonderazioneMesi());
		double NUM_ADD;
		// The headcount formula depends on isCodFisc: FORMULA_121 when it is true, FORMULA_122
		// otherwise.
		if (isCodFisc()) {
			NUM_ADD = num.calcola(num.FORMULA_121, posizione);
		} else {
			NUM_ADD = num.calcola(num.FORMULA_122, posizione);
		}
		// Puts a floor under the headcount at the month weighting, e.g. a computed 0.3 with a
		// weighting of 0.5 becomes 0.5.
		NUM_ADD = max(NUM_ADD, getPonderazioneMesi());
		VariabiliAD.addElement(new Double(getDoubleValue("D01501")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00802")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00101")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00901")));
		VariabiliAD.addElement(new Double(NUM_ADD));

		// Sums B00401 across local units; the clamp below turns a negative total into 0.
		double CUM_MAG_MQ = getSommaUnitaLocali("B00401");
		VariabiliAD.addElement(new Double(Math.max(0, CUM_MAG_MQ)));
		VariabiliAD.addElement(new Double(getDoubleValue("D00201")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00801")));

		double CUM_MANUT_MQ = getSommaUnitaLocali("B00601");
		VariabiliAD.addElement(new Double(Math.max(0, CUM_MANUT_MQ)));
		// Each E field pair enters as the 01 value minus the 02 value, with no clamp, so the
		// difference can be negative.
		VariabiliAD.addElement(new Double(getDoubleValue("E00301")-getDoubleValue("E00302")));
		VariabiliAD.addElement(new Double(getDoubleValue("E00201")-getDoubleValue("E00202")));
		VariabiliAD.addElement(new Double(getDoubleValue("E00801")-getDoubleValue("E00802")));
		VariabiliAD.addElement(new Double(getDoubleValue("D01101")));
		VariabiliAD.addElement(new Double(getDoubleValue("D01001")));
		VariabiliAD.addElement(new Double(getDoubleValue("E00101")-getDoubleValue("E00102")));
		VariabiliAD.addElement(new Double(getDoubleValue("D01201")));

		double CUM_CARICO_MQ = getSommaUnitaLocali("B00501");
		VariabiliAD.addElement(new Double(Math.max(0, CUM_CARICO_MQ)));

		VariabiliAD.addElement(new Double(getDoubleValue("E00701")-getDoubleValue("E00702")));
		VariabiliAD.addElement(new Double(getDoubleValue("E00401")-getDoubleValue("E00402")));
		VariabiliAD.addElement(new Double(getDoubleValue("E00501")-getDoubleValue("E00502")));
		return VariabiliAD;
	}

	/**
	 * Seven descriptions of the homogeneous groups, one per group, in the order of the array
	 * index.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {
				"Imprese che vendono e/o somministrano con distributori automatici ubicati per lo più in luoghi ad accesso limitato con offerta prevalente di bevande calde",																					
				"Imprese che vendono e/o somministrano con distributori automatici ubicati per lo più in luoghi senza limitazioni di accesso con offerta prevalente di prodotti alimentari e bevande",																	
				"Imprese di più grandi dimensioni",																																										
				"Imprese che vendono e/o somministrano con distributori automatici ubicati per lo più in luoghi ad accesso limitato con offerta prevalente di prodotti alimentari e bevande",																					
				"Imprese con un assortimento costituito prevalentemente da prodotti non alimentari",																																				
				"Imprese che vendono e/o somministrano con distributori automatici ubicati per lo più in luoghi senza limitazioni di accesso con offerta prevalente di bevande calde",																	
				"Imprese che vendono e/o somministrano prevalentemente bevande calde per lo più con piccoli erogatori, generalmente ubicati presso famiglie"
		};
	}

	public Vector getRegressione() throws Exception {
		Vector<Double> VariabiliReg = new Vector<Double>();
		NumeroAddetti num = NumeroAddetti.getInstance(getPonderazioneMesi());
		double CV_PROD = 0.0;
		// A KNNUCV value of "-1" selects the derived figure from getCvProdCondDeltaArt93; any
		// other value is read as a number. The cast requires the stored entry to be a String.
		if (posizione.get("KNNUCV") != null
				&& ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
			CV_PROD = CalcoliUtili.getCvProdCondDeltaArt93(getPosizione());
		else
			CV_PROD = getDoubleValue("KNNUCV");

		// Only the FORMULA_92 term is clamped at 0, and the FORMULA_91 term is added unclamped, so
		// the sum can still be negative.
		double SOCI_COL_N = new Double(max(0.0,num.calcola(num.FORMULA_92, posizione))+ num.calcola(num.FORMULA_91, posizione));
		// Municipal income differential for B00101, rounded to 4 decimals through roundSas8 before
		// use in several terms below.
		double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" }, false), 4);
		// Clamped at 0 because the fractional powers below would give NaN for a negative value.
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0.0));
		// Total costs are the sum of four components: CV_PROD plus the services, other-costs and
		// staff-cost helpers.
		double TOT_COSTI = CV_PROD + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione());
		double POND = getPonderazioneMesi();
		VariabiliReg.addElement(new Double(SOCI_COL_N));
		VariabiliReg.addElement(new Double(TOT_COSTI));
		// Capped copies follow in the order 100000, 1800000, 40000, 400000, 60000; e.g. TOT_COSTI
		// 50000 gives 50000, 50000, 40000, 50000, 50000.
		VariabiliReg.addElement(new Double(Math.min(TOT_COSTI, 100000)));
		VariabiliReg.addElement(new Double(Math.min(TOT_COSTI, 1800000)));
		VariabiliReg.addElement(new Double(Math.min(TOT_COSTI, 40000)));
		VariabiliReg.addElement(new Double(Math.min(TOT_COSTI, 400000)));
		VariabiliReg.addElement(new Double(Math.min(TOT_COSTI, 60000)));
		// Square scaled down by one million, e.g. 2000 gives 4.0.
		VariabiliReg.addElement(new Double(TOT_COSTI * TOT_COSTI) / 1000000);
		// Power terms are weighted by POND, and only the 0.5 and 0.7 powers and the log term also
		// multiply by df2red. E.g. VBS_EURO 10000, POND 1 and df2red 1.2 give 100 × 1.2 = 120
		// here.
		VariabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5)) * POND * df2red);
		VariabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.7)) * POND * df2red);
		VariabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.8)) * POND);
		VariabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.9)) * POND);
		// Adding 10 keeps the argument at 10 or more, so with VBS_EURO 0 the log is 1, not
		// undefined.
		VariabiliReg.addElement(new Double(log10(VBS_EURO + 10) * POND) * df2red);
		VariabiliReg.addElement(new Double(VBS_EURO * POND));
		return VariabiliReg;
	}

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
	 * The classic scorporo type, matched by MetodologiaScorporaValoriClassico returned below.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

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
