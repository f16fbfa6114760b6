/*
 * Builds, for one position held in the superclass, the two numeric vectors the calculation uses.
 * getAD and getRegressione read field codes through getDoubleValue, GestisciFormule expressions
 * and CalcoliUtili helpers, and append results in a fixed order. Both branch on getTipoReddito,
 * which changes the formulas and, in getRegressione, how many values come back. The module getters
 * hand back the classic scorporo implementations and the matrix, serialized and formatted loaders,
 * a new instance per call. The two IStudioConOreSettimane getters name the same hours and weeks
 * fields that getAD passes to calcolaProfessionisti.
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
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane;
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

public class CalcoloUG53U extends Calcolo implements IStudioConOreSettimane {

	public CalcoloUG53U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Returns twelve doubles: the worker count n first, then four two-field sums through
	 * GestisciFormule, six single fields and the sum of D01201 and NEW3. Each addElement fixes a
	 * position, so inserting or reordering an entry shifts every later one.
	 */
	public Vector getAD() throws Exception {

		Vector<Double> variabiliAD = new Vector<Double>();
		double n = 0;

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Income type 1 uses the plain formulas; any other value, not only 2, takes the
		// professional branch, whereas getRegressione tests for 2 explicitly.
		if (getTipoReddito() == 1) {
			if(isCodFisc()){
				n = numeroAddetti.calcola(numeroAddetti.FORMULA_103, getPosizione());
			} else {
				n= numeroAddetti.calcola(numeroAddetti.FORMULA_104, getPosizione());
			}

			// n is raised to at least the month weighting; for example n = 0.4 with weighting 0.75
			// becomes 0.75.
			n = max(n, getPonderazioneMesi());
		} else {

			if(isCodFisc()){
				// The two calls differ in the boolean, the numeric pair (48, 50 against 40, 45)
				// and the third field code, empty here and A00901 below.
				n = numeroAddetti.calcolaProfessionisti(numeroAddetti.FORMULA_105, true, 48, 50, "D06701", "D06801", "", getPosizione(), false);
			}
			else
			{
				n = numeroAddetti.calcolaProfessionisti(numeroAddetti.FORMULA_105, false, 40,45,"D06701", "D06801", "A00901", getPosizione(), false);
			}

			// A zero count becomes 1, but unlike the type 1 branch no weighting floor is applied.
			if (n == 0)
				n = 1;
		}
		variabiliAD.addElement(new Double(n));
		variabiliAD.addElement(new Double( GestisciFormule.calcolaEspressione("D06001+D06003",getPosizione())) );
		variabiliAD.addElement(new Double( GestisciFormule.calcolaEspressione("D05901+D05903",getPosizione())));
		variabiliAD.addElement(new Double( GestisciFormule.calcolaEspressione("D05701+D05703",getPosizione())));
		variabiliAD.addElement(new Double( GestisciFormule.calcolaEspressione("D05801+D05803",getPosizione())));
		variabiliAD.addElement(new Double(getDoubleValue("NEW1")));
		variabiliAD.addElement(new Double(getDoubleValue("Z00201")));
		variabiliAD.addElement(new Double(getDoubleValue("Z00301")));
		variabiliAD.addElement(new Double(getDoubleValue("NEW4")));
		variabiliAD.addElement(new Double(getDoubleValue("NEW2")));
		variabiliAD.addElement(new Double(getDoubleValue("D01201") + getDoubleValue("NEW3")));
		variabiliAD.addElement(new Double(getDoubleValue("D02601")));

		return variabiliAD;

	}

	/**
	 * The array is built anew on each call, so a caller that changes it does not affect later
	 * calls.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		final String s[] = { "Interpreti di conferenza", 
				"Organizzatori di eventi commerciali", 
				"Organizzatori di eventi culturali", 
				"Traduttori",
				"Imprese di grandi dimensioni che organizzano convegni, congressi, meeting ed eventi aziendali", 
				"Interpreti", 
				"Organizzatori di convegni, congressi, meeting ed eventi aziendali", 
				"Centri di traduzione e interpretariato",
				"Soggetti specializzati in corsi di lingue" 
				
		};

		return s;
	}

	/**
	 * Gives 14 values for income type 1, 7 for type 2 and an empty vector for any other type, so
	 * the length depends on getTipoReddito.
	 */
	public Vector getRegressione() throws Exception {

		Vector<Double> variabiliReg = new Vector<Double>();
		double tot_costi = 0;
		int i = getTipoReddito();
		double cv_prod_pos_euro = 0;

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// For type 1 the cost of goods is the getCvProdCondDeltaArt93 value, plus KNNUCV when
		// KNNUCV is present and not -1; a KNNUCV that is not a String would fail the cast with
		// ClassCastException.
		if (i == 1) {
			// "-1" in KNNUCV means the value is not supplied
			if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
				cv_prod_pos_euro = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
			else
				cv_prod_pos_euro = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()) + this.getDoubleValue("KNNUCV")).doubleValue();

			// Sum of three CalcoliUtili helpers; entries below reuse pairs of the same helpers,
			// and each call recomputes from the position.
			double al_costi_sps_euro = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();

			tot_costi = new Double(cv_prod_pos_euro + al_costi_sps_euro).doubleValue();

			// Only the FORMULA_102 count is clamped at zero before the FORMULA_101 count is added.
			double soci_col_n = new Double(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_102, getPosizione())) + numeroAddetti.calcola(numeroAddetti.FORMULA_101, getPosizione())).doubleValue();

			// Clamped at zero, so the log10 arguments below are never under 10.
			double vbs_euro = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0)).doubleValue();
			// df2red and df2ret both sum field B00101, but from two different differential files;
			// each is rounded to four decimals and they scale different entries.
			double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101",
					new String[] { "B00101" }, false), 4);
			double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP4, "B00101",
					new String[] { "B00101" }, false), 4);

			/* VARIABILI DI REGRESSIONE */

			variabiliReg.addElement(new Double(al_costi_sps_euro));
			// Equals al_costi_sps_euro without getCeServiziEuroMax.
			variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));

			// Worked case: D05301 = 2, D05401 = 50 and D05501 = 500 give 2 + 2 + 2 = 6; the
			// quotients are rounded to whole numbers before adding.
			variabiliReg.addElement(new Double(getDoubleValue("D05301") + CalcoliUtili.roundSas8(getDoubleValue("D05401") / 25, 0)
					+ CalcoliUtili.roundSas8(getDoubleValue("D05501") / 250, 0)));

			variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())));
			variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));
			variabiliReg.addElement(new Double(cv_prod_pos_euro));
			variabiliReg.addElement(new Double(soci_col_n * df2ret));
			// The 1500 floor applies before the power: vbs_euro of 0 or 900 both give sqrt(1500),
			// about 38.73, while 10000 gives 100, each then times the weighting and df2red.
			variabiliReg.addElement(new Double(Math.pow(max(vbs_euro, 1500), 0.5) * getPonderazioneMesi() * df2red));
			variabiliReg.addElement(new Double(Math.pow(max(vbs_euro, 1500), 0.6) * getPonderazioneMesi() * df2red));
			// Equals al_costi_sps_euro without getCeSpsDipEuroAbbattimento.
			variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())
					+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())));
			variabiliReg.addElement(new Double(tot_costi));
			// Squared total scaled down by a million: 200000 gives 40000.
			variabiliReg.addElement(new Double(tot_costi * tot_costi / 1000000));
			// With vbs_euro at 0, log10 receives 10; the next entry is this value times df2red.
			variabiliReg.addElement(new Double(log10(vbs_euro + 10) * getPonderazioneMesi()));
			variabiliReg.addElement(new Double(log10(vbs_euro + 10) * getPonderazioneMesi() * df2red));

		} 
		// Type 2 takes its inputs from G fields instead of the CalcoliUtili cost helpers and needs
		// only df2red.
		if (i == 2) {

			double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101",
					new String[] { "B00101" }, false), 4);

			/* VARIABILI DI REGRESSIONE */
			variabiliReg.addElement(new Double(getDoubleValue("D05301") + CalcoliUtili.roundSas8(getDoubleValue("D05401") / 25, 0)
					+ CalcoliUtili.roundSas8(getDoubleValue("D05501") / 250, 0)));

			variabiliReg.addElement(new Double(getDoubleValue("G00801") + getDoubleValue("G00901")));
			variabiliReg.addElement(new Double(getDoubleValue("D05601")));
			// calcolaAbbattimentoG05 plus G00601 and G00701; the last entry adds G00801 and G00901
			// to this same sum.
			variabiliReg.addElement(new Double((CalcoliUtili.calcolaAbbattimentoG05(posizione)) + getDoubleValue("G00601")
					+ getDoubleValue("G00701")));
			// G01401 gets the same 1500 floor as vbs_euro in the type 1 branch.
			variabiliReg.addElement(new Double(Math.pow(max(getDoubleValue("G01401"), 1500), 0.5) * getPonderazioneMesi() * df2red));
			variabiliReg.addElement(new Double(Math.pow(max(getDoubleValue("G01401"), 1500), 0.6) * getPonderazioneMesi() * df2red));
			variabiliReg.addElement(new Double((CalcoliUtili.calcolaAbbattimentoG05(posizione)) + getDoubleValue("G00601")
					+ getDoubleValue("G00701") + getDoubleValue("G00801") + getDoubleValue("G00901")));
		}
		return variabiliReg;
	}

	/**
	 * Each module getter returns a new instance per call, so nothing is shared between calls.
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

	/**
	 * These two getters satisfy IStudioConOreSettimane and return the same codes getAD passes to
	 * calcolaProfessionisti.
	 */
	public String getCodiceOldCampoOreSettimanali() {
		return "D06701";
	}

	public String getCodiceOldCampoSettimaneNellAnno() {
		return "D06801";
	}

}
