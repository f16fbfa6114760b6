/*
 * Builds the discriminant and regression input vectors for one position in the posizione table and
 * supplies the modules that process them. getAD mixes raw D-field values and local-unit sums with
 * indicators derived from yes/no flags, including a percentage share over the total of sixteen
 * flags. getRegressione derives costs, partner count and movable-asset value from CalcoliUtili and
 * NumeroAddetti. It then appends capped, logged, fractional-power and differential-weighted forms
 * of them. Elements are identified only by position, so their order must be kept.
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

public class CalcoloUG52U extends Calcolo {
    public CalcoloUG52U(Hashtable posizione) throws Exception {
        super(posizione);
    }

	public Vector getAD() throws Exception {
		Vector variabiliAD = new Vector();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// TOT_FLAG is the sum of the sixteen flags from D00901 through D02401, evaluated as one
		// expression over the position. It serves as the denominator of the share computed below.
		double TOT_FLAG = new Double(GestisciFormule.calcolaEspressione("D00901+D01001+D01101+D01201+D01301+D01401+D01501+D01601+D01701+D01801+D01901+D02001+D02101+D02201+D02301+D02401", getPosizione()));
		// The FORMULA_100 head count and the three local-unit sums enter as they are, with no
		// floor applied.
		variabiliAD.addElement(new Double(numeroAddetti.calcola(numeroAddetti.FORMULA_100, getPosizione())));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00401")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00501")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		variabiliAD.addElement(new Double(getDoubleValue("D00201")));
		variabiliAD.addElement(new Double(getDoubleValue("D00301")));
		// Gives 1 only when D00801 is strictly above 70; a value of exactly 70 gives 0.
		if (getDoubleValue("D00801") > 70)
			variabiliAD.addElement(new Double(1));
		else
			variabiliAD.addElement(new Double(0));
		// Gives 1 when any of the seven flags D00901 to D01501 equals exactly 1; any other value,
		// such as 2, does not count.
		if (getDoubleValue("D00901") == 1 || getDoubleValue("D01001") == 1 || getDoubleValue("D01101") == 1 || getDoubleValue("D01201") == 1 || getDoubleValue("D01301") == 1 || getDoubleValue("D01401") == 1 || getDoubleValue("D01501") == 1)
			variabiliAD.addElement(new Double(1));
		else
			variabiliAD.addElement(new Double(0));
		if (getDoubleValue("D01801") == 1)
			variabiliAD.addElement(new Double(1));
		else
			variabiliAD.addElement(new Double(0));
		// Percentage share of D02101 and D02201 in TOT_FLAG, and the TOT_FLAG > 0 test keeps the
		// division from being by zero. For example, both flags at 1 with TOT_FLAG 4 gives 2 / 4 *
		// 100 = 50. The share is 0 when neither flag is 1.
		if (TOT_FLAG > 0 && (getDoubleValue("D02101") == 1 || getDoubleValue("D02201") == 1))
			variabiliAD.addElement(new Double((getDoubleValue("D02101") + getDoubleValue("D02201"))  / TOT_FLAG * 100));
		else
			variabiliAD.addElement(new Double(0));
		// Applies the same any-equals-1 test to D01601, D01701, D01901, D02001, D02301 and D02401.
		// D01801, D02101 and D02201 are covered by the elements above.
		if (getDoubleValue("D01601") == 1 || getDoubleValue("D01701") == 1 || getDoubleValue("D01901") == 1 || getDoubleValue("D02001") == 1 || getDoubleValue("D02301") == 1 || getDoubleValue("D02401") == 1)
			variabiliAD.addElement(new Double(1));
		else
			variabiliAD.addElement(new Double(0));		
		variabiliAD.addElement(new Double(getDoubleValue("D02801")));
		variabiliAD.addElement(new Double(getDoubleValue("D02901")));
		variabiliAD.addElement(new Double(getDoubleValue("D03301")));
		variabiliAD.addElement(new Double(getDoubleValue("D03901")));
		variabiliAD.addElement(new Double(getDoubleValue("D04001")));
		return (variabiliAD);
	}

    public String[] getDescrizioniGruppiOmogenei() {
        return (new String[]{"Imprese di piccole dimensioni che confezionano e commercializzano prodotti non alimentari, con prevalente vendita a privati",
                "Imprese specializzate nel confezionamento e imballaggio di libri, riviste, quotidiani, periodici, gadget e articoli promozionali",
                "Imprese specializzate nel confezionamento di prodotti cosmetici prevalentemente a marchio di terzi",
                "Imprese che confezionano prodotti alimentari per l'industria del settore",
                "Imprese che producono, confezionano e commercializzano prodotti prevalentemente non alimentari",
                "Imprese che confezionano e commercializzano prodotti alimentari a marchio proprio",
                "Imprese monocommittenti che confezionano prevalentemente prodotti non alimentari",
                "Imprese che confezionano e commercializzano prodotti alimentari diversi",
                "Imprese di pi\u00f9 grandi dimensioni che confezionano prodotti non alimentari prevalentemente a marchio di terzi"});
    }

    public Vector getRegressione() throws Exception {
        Vector variabiliReg = new Vector();
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
    		    CalcoliUtili.getCeServiziEuro(getPosizione()) +
    		    CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
        double CV_PROD_POS_EURO = 0;
        // The test is written in the opposite direction to the sibling class, but the rule is the
        // same. KNNUCV is added unless the key is present and equals "-1" ignoring case.
        if (posizione.get("KNNUCV")==null || !((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
        	CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())+ getDoubleValue("KNNUCV"));
        else
        	CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
        double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);
        // Only the FORMULA_90 term is floored at zero; the FORMULA_89 term is added unchanged.
        double SOCI_COL_N = new Double(
                max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_90, posizione)) +
                        numeroAddetti.calcola(numeroAddetti.FORMULA_89, posizione));        
        double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));
        // Both differentials are read for B00101, here with false as the last argument, and passed
        // through roundSas8 with 4.
        double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101",
                new String[]{"B00101"}, false), 4);
        double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP8, "B00101",
                new String[]{"B00101"}, false), 4);
        variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
        // TOT_COSTI is capped at 1500000, so 2000000 enters as 1500000 while 900000 enters
        // unchanged.
        variabiliReg.addElement(new Double(min(TOT_COSTI, 1500000)));
        variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
        variabiliReg.addElement(new Double(SOCI_COL_N));
        variabiliReg.addElement(new Double(SOCI_COL_N * df2ret));
        // The +10 and max(1, ...) keep the log argument positive. For example, TOT_COSTI 990 gives
        // 3, and a negative total below -9 gives 0.
        variabiliReg.addElement(new Double(log10(max(1, TOT_COSTI + 10))));
        variabiliReg.addElement(new Double(log10(max(1, TOT_COSTI + 10)) * df2red));
        variabiliReg.addElement(new Double(TOT_COSTI));
        // Fractional powers need a non-negative base; VBS_EURO and TOT_COSTI are floored at zero
        // so that no NaN is produced.
        variabiliReg.addElement(new Double(Math.pow(max(0, TOT_COSTI), 0.9)));
        // Three fractional powers of VBS_EURO and its plain value are each scaled by the month
        // weighting. For example, VBS_EURO 10000 with weighting 1 gives about 39.81, 100, 251.19
        // and 10000.
        variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.4) * getPonderazioneMesi()));
        variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5) * getPonderazioneMesi()));
        variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.6) * getPonderazioneMesi()));
        variabiliReg.addElement(new Double(VBS_EURO * getPonderazioneMesi()));
        return (variabiliReg);
    }

    /**
     * Each module factory returns a new instance on every call; this class holds no module state.
     */
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        return (new CalcoloDiscriminanteMatriciale());
    }

    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
        return (new CaricatoreMatriciAnalDiscRegrSerializzate());
    }

    public CaricatoreVentili getModuloCaricatoreVentili() {
        return (new CaricatoreVentiliFormattati());
    }

	protected TipologiaScorporo getTipologiaScorporo() {
		return(TipologiaScorporo.SCORPORO_CLASSICO);
	}

	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return(new SalvaCampiAggiClassico());
	}
	
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return(new AggiCalcolabiliClassico());
	}

	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return(new CoefficienteScorporoClassico());
	}

	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return(new MetodologiaScorporaValoriClassico());
	}
}
