/*
 * Builds, from the position map passed to the base Calcolo, the two numeric variable lists a
 * calculation uses: getAD for the discriminant step and getRegressione for the regression, each
 * read from position fields through inherited accessors and CalcoliUtili helpers. The factory
 * methods pick the modules that run those steps: a matrix discriminant, serialized matrix and
 * ventile loaders, and the classic scorporo components. The vectors carry no names, so each
 * variable is identified only by its index, and inserting, removing or moving an element shifts
 * every later one.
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

public class CalcoloUG38U extends Calcolo
{
	public CalcoloUG38U(Hashtable posizione) throws Exception
	{
		super(posizione);
	}

	/**
	 * Returns 22 values in a fixed order: the weighted NUM_ADD, two unità locali flags and a sum,
	 * fields read straight from the position, the two key-service amounts and a closing flag
	 * derived from CHIAVI_A_P.
	 */
	public Vector getAD() throws Exception
	{

		Vector variabiliAD = new Vector();

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(super.getPonderazioneMesi());

		double NUM_ADD = 0.0;
		// isCodFisc alone decides whether FORMULA_93 or FORMULA_94 gives the raw value.
		if (isCodFisc())
			NUM_ADD = numeroAddetti.calcola(NumeroAddetti.FORMULA_93, posizione);
		else
			NUM_ADD = numeroAddetti.calcola(NumeroAddetti.FORMULA_94, posizione);

		// The formula result is floored at the month weighting; with a weighting of 0.5 and a
		// formula result of 0.2, NUM_ADD becomes 0.5.
		NUM_ADD = max(super.getPonderazioneMesi(), NUM_ADD);
		variabiliAD.addElement(new Double(NUM_ADD));

		// The flag is 1 only when the maximum is exactly 1.0; a maximum of 0, 2 or any other value
		// gives 0.
		if (getMaxUnitaLocali("B00301", "B00501") == 1.0) {
			variabiliAD.addElement(new Double(1.0));
		} else {
			variabiliAD.addElement(new Double(0.0));
		}

		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00301")));
		if (getMaxUnitaLocali("B00301", "B00701") == 2.0) {
			variabiliAD.addElement(new Double(1.0));
		} else {
			variabiliAD.addElement(new Double(0.0));
		}
		variabiliAD.addElement(new Double(getDoubleValue("D00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D00901")));
		variabiliAD.addElement(new Double(getDoubleValue("D01001")));
		variabiliAD.addElement(new Double(getDoubleValue("D01101")));
		variabiliAD.addElement(new Double(getDoubleValue("D01201")));
		variabiliAD.addElement(new Double(getDoubleValue("D01301")));

		double CHIAVI_A_P;
		// D01401 goes into CHIAVI_A_P when the B00701 maximum is 1 and into CHIAVI_C_P when it is
		// 2, never into both; with D01401 = 30 and a maximum of 2, A_P is 0 and C_P is 30. A
		// D01401 of zero or less leaves both at 0.
		if ((getDoubleValue("D01401") > 0.0) && (getMaxUnitaLocali("B00301", "B00701") == 1.0))
			CHIAVI_A_P = getDoubleValue("D01401");
		else CHIAVI_A_P = 0.0;
		variabiliAD.addElement(new Double(CHIAVI_A_P));

		double CHIAVI_C_P;
		if ((getDoubleValue("D01401") > 0.0) && (getMaxUnitaLocali("B00301", "B00701") == 2.0))
			CHIAVI_C_P = getDoubleValue("D01401");
		else CHIAVI_C_P = 0.0;
		variabiliAD.addElement(new Double(CHIAVI_C_P));

		variabiliAD.addElement(new Double(getDoubleValue("D01601")));
		variabiliAD.addElement(new Double(getDoubleValue("D02501")));
		variabiliAD.addElement(new Double(getDoubleValue("D02701")));
		variabiliAD.addElement(new Double(getDoubleValue("D02901")));
		variabiliAD.addElement(new Double(getDoubleValue("D03201")));
		variabiliAD.addElement(new Double(getDoubleValue("E00101")));
		variabiliAD.addElement(new Double(getDoubleValue("E00301")));
		variabiliAD.addElement(new Double(getDoubleValue("E00401")));
		variabiliAD.addElement(new Double(getDoubleValue("E00501")));

		// This flag is 1 exactly when CHIAVI_A_P is positive, meaning D01401 > 0 and a B00701
		// maximum of 1.0.
		if (CHIAVI_A_P > 0)
			variabiliAD.addElement(new Double(1.0));
		else
			variabiliAD.addElement(new Double(0.0));

		return variabiliAD;
	}


	/**
	 * Returns five labels, one per homogeneous group, in group order, so an index into this array
	 * matches the group with the same position.
	 */
	public String[] getDescrizioniGruppiOmogenei()
	{

		String[] descrizioni = {
				"Calzolai tradizionali",
				"Calzolai localizzati in centri commerciali/ipermercati",
				"Calzolai con vendita di calzature e articoli di pelletteria e/o in cuoio",
				"Imprese specializzate nella riparazione e fabbricazione di articoli di pelletteria e/o in cuoio",
				"Calzolai che offrono anche il servizio di riproduzione chiavi e incisione targhe",
		};
		return descrizioni;
	}

    /**
     * Returns 11 regression values built from cost aggregates, SOCI_COL_N, the instrumental-asset
     * value VBS_EURO and two municipal differentials.
     */
    public Vector getRegressione() throws Exception
	{
	Vector variabiliReg = new Vector();
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(super.getPonderazioneMesi());

	double CV_PROD_POS_EURO     = 0.0;

	CV_PROD_POS_EURO	= new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));


	double AL_COSTI_SPS_EURO   = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
	     		                        CalcoliUtili.getCeServiziEuro(getPosizione()) +
                                            CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));

	double TOT_COSTI	    = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);

	// Only the FORMULA_92 result is clamped at zero; the FORMULA_91 result is added as returned.
	double SOCI_COL_N   = new Double(max(0.0,(
					numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione))) +
					numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione));

	double VBS_EURO     = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0.0));
        // Both differentials are keyed on B00101 and rounded to four decimals, but they come from
        // two different files: df2red scales the log cost term, and df2ret scales SOCI_COL_N.
        double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,
                "B00101", new String[]{"B00101"}, false), 4);
        double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP8,
                "B00101", new String[]{"B00101"}, false), 4);

	variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
        variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)));
	variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
	variabiliReg.addElement(new Double(SOCI_COL_N*df2ret));
	// The spese dipendenti value is capped at 30000; 45000 enters as 30000.
	variabiliReg.addElement(new Double(min(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione), 30000.0)));
	variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(posizione) +
	                                   CalcoliUtili.getAltsCanOmagLibEuro(posizione)));
	// Adding 10 and flooring at 1 keeps the logarithm at or above zero. TOT_COSTI = 90 gives
	// log10(100) = 2, and TOT_COSTI = -50 gives log10(1) = 0.
	variabiliReg.addElement(new Double(log10(max(1.0, TOT_COSTI + 10.0))));
	variabiliReg.addElement(new Double(log10(max(1.0, TOT_COSTI + 10.0))*df2red));
	// Three powers of VBS_EURO, each scaled by the month weighting; with VBS_EURO = 10000 and a
	// weighting of 1 they are about 15.85, 100 and 10000.
	variabiliReg.addElement(new Double(Math.pow(VBS_EURO,0.3) * this.getPonderazioneMesi()));
	variabiliReg.addElement(new Double(Math.pow(VBS_EURO,0.5) * this.getPonderazioneMesi()));
	variabiliReg.addElement(new Double(VBS_EURO  * this.getPonderazioneMesi()));

	return variabiliReg;
    }

	public CalcoloDiscriminante getModuloCalcoloDiscriminante()
	{
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili() {
		return  new CaricatoreVentiliFormattati();
	}

        /**
         * Every scorporo hook in this class returns the classic variant.
         */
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

}
