/*
 * Builds, from the position table handed to the superclass, the two input vectors for one
 * calculation: getAD returns 32 raw values or sums of position codes, and getRegressione returns
 * 11 terms from cost totals, a retribution-scaled staff count and powers of VBS_EURO. Neither
 * vector is guarded or weighted in getAD, while the regression powers are scaled by the month
 * weighting. Element order is the only thing that identifies each variable, so inserting or
 * reordering an element shifts every later one. The remaining methods return new strategy objects
 * for the discriminant, for loading matrices and ventili, and for classic scorporo with the 2010
 * aggi modules.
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
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloVD18U extends Calcolo {

	public CalcoloVD18U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Returns nine fixed group labels, in this order, as a new array on every call.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[]{
			"Imprese specializzate nella realizzazione di articoli in ceramica a terzo fuoco",
			"Imprese che producono semilavorati",
			"Imprese che producono laterizi",
			"Imprese che producono in conto proprio articoli ornamentali e artistici e di uso domestico smaltati e decorati a mano",
			"Imprese che realizzano prevalentemente articoli in porcellana decorati a mano",
			"Imprese con ciclo produttivo integrato che realizzano prevalentemente articoli in terracotta",
			"Imprese terziste specializzate nel taglio e nella smussatura delle piastrelle",
			"Imprese che producono prevalentemente in conto terzi articoli ornamentali ed artistici e di uso domestico",
			"Imprese che producono prevalentemente maioliche smaltate e decorate a mano"
		};
	}

	/**
	 * Each element is either one code value or a plain sum of several codes, such as six
	 * D031..D037 codes or three D039/D043/D045 codes, with no percentage, guard or weighting
	 * applied.
	 */
	public Vector getAD() throws Exception {
		Vector<Double> vettAD = new Vector<Double>();
		vettAD.addElement(new Double(getDoubleValue("C01201")));
		vettAD.addElement(new Double(getDoubleValue("D01701")));
		vettAD.addElement(new Double(getDoubleValue("D01801")));
		vettAD.addElement(new Double(getDoubleValue("D02001") + getDoubleValue("D02201")));
		vettAD.addElement(new Double(getDoubleValue("D02401")));
		vettAD.addElement(new Double(getDoubleValue("D02701")));
		vettAD.addElement(new Double(getDoubleValue("D02801")));
		vettAD.addElement(new Double(getDoubleValue("D02901") + getDoubleValue("D03001")));
		vettAD.addElement(new Double(
			getDoubleValue("D03101")	+ getDoubleValue("D03301") +
			getDoubleValue("D03401") + getDoubleValue("D03501")	+
			getDoubleValue("D03601") + getDoubleValue("D03701")
		));
		vettAD.addElement(new Double(
			getDoubleValue("D03901") + getDoubleValue("D04301") + getDoubleValue("D04501")
		));
		vettAD.addElement(new Double(getDoubleValue("D03902")));
		// This element and the next sum the same three codes, D041, D042 and D044, first with the
		// 01 suffix and then with the 02 suffix.
		vettAD.addElement(new Double(getDoubleValue("D04101") + getDoubleValue("D04201") +
		                             getDoubleValue("D04401")));
		vettAD.addElement(new Double(getDoubleValue("D04102") + getDoubleValue("D04202") +
		                             getDoubleValue("D04402")));
		vettAD.addElement(new Double(getDoubleValue("D04302")));
		vettAD.addElement(new Double(getDoubleValue("D04801")));
		vettAD.addElement(new Double(getDoubleValue("D05201")));
		vettAD.addElement(new Double(getDoubleValue("D05202")));
		vettAD.addElement(new Double(getDoubleValue("D05501")));
		vettAD.addElement(new Double(getDoubleValue("D05502")));
		vettAD.addElement(new Double(getDoubleValue("D05601")));
		vettAD.addElement(new Double(getDoubleValue("D05602")));
		vettAD.addElement(new Double(getDoubleValue("D05701")));
		vettAD.addElement(new Double(getDoubleValue("D05801")));
		vettAD.addElement(new Double(getDoubleValue("D05802")));
		vettAD.addElement(new Double(getDoubleValue("D05901")));
		vettAD.addElement(new Double(getDoubleValue("D06001")));
		vettAD.addElement(new Double(getDoubleValue("D06002")));
		vettAD.addElement(new Double(getDoubleValue("D06102")));
		vettAD.addElement(new Double(getDoubleValue("D06201")));
		vettAD.addElement(new Double(getDoubleValue("E01801")));
		vettAD.addElement(new Double(getDoubleValue("E01901")));
		vettAD.addElement(new Double(getDoubleValue("E02301")));

		return vettAD;
	}

    /**
     * Returns 11 regression terms; the comment above each element gives its formula.
     */
    public Vector getRegressione() throws Exception {
        // VBS_EURO and CE_SPS_DIP_EURO are floored at 0 before use, while CV_PROD_POS_EURO is
        // taken unchanged and may be negative.
        Vector<Double> vettREG = new Vector<Double>();
        //VBS_EURO
        double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0.0));

        //CE_SPS_DIP_EURO
        double CE_SPS_DIP_EURO = new Double(max(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()), 0.0));

        //CV_PROD_POS_EURO
        double CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));

        double appoTotCosti1 = new Double(CalcoliUtili.getCeServiziEuro(getPosizione()));
        double appoTotCosti2 = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()));
        // TOT_COSTI adds staff costs to the other three costs; TOT_COSTI_NOSPSDIP leaves them out,
        // and because staff costs are floored at 0, TOT_COSTI is never smaller.
        double TOT_COSTI = CV_PROD_POS_EURO + appoTotCosti1 + appoTotCosti2 + CE_SPS_DIP_EURO;
        // Elements 2 and 3 cap TOT_COSTI at 35000 and 40000, so TOT_COSTI 38000 gives 35000 and
        // 38000.
        double TOT_COSTI_NOSPSDIP = CV_PROD_POS_EURO + appoTotCosti1 + appoTotCosti2;

        // SOCI_COL_N is FORMULA_90 floored at 0 plus FORMULA_89, both computed for this position.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(
				getPonderazioneMesi());
        // SOCI_COL_N
        double SOCI_COL_N =
            max(
                numeroAddetti.calcola(numeroAddetti.FORMULA_90, getPosizione()), 0.0) +
                    numeroAddetti.calcola(numeroAddetti.FORMULA_89, getPosizione()
                );

        // DF2RET is the sum of municipal differentials from the SDCOMP1 file for B00101, rounded
        // to 4 decimals.
        double DF2RET = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1, "B00101", new String[]{"B00101"}, false), 4);

        // The staff count scaled by DF2RET becomes element 4.
        double SOCI_COL_RETR = SOCI_COL_N * DF2RET;

        // VBS_EURO is clamped into [500, 265000]; e.g. 300 becomes 500 and 300000 becomes 265000.
        double VBS_EURO_MIN_MAX_265000 = new Double(min(max(VBS_EURO,500.0),265000.0));

        // Only elements 9 and 11 use the two clamped values; elements 7, 8 and 10 apply just the
        // 500 floor, so element 11 for VBS_EURO 300000 with weighting 1 is sqrt(265000) ≈ 514.8,
        // while element 10 is sqrt(300000) ≈ 547.7.
        double VBS_EURO_MIN_MAX_55000 = new Double(min(max(VBS_EURO,500.0),55000.0));

        //--< Fine Variabili Ausiliarie >-----------
        //    VARIABILI_REG(1)=CE_SPS_DIP_EURO;
        vettREG.addElement(CE_SPS_DIP_EURO);
        //    VARIABILI_REG(2)=MIN(TOT_COSTI,35000);
        vettREG.addElement(new Double(min(TOT_COSTI,35000.00)));
        //    VARIABILI_REG(3)=MIN(TOT_COSTI,40000);
        vettREG.addElement(new Double(min(TOT_COSTI,40000.00)));
        //    VARIABILI_REG(4)=SOCI_COL_N*DF2RET;
        vettREG.addElement(SOCI_COL_RETR);
        //    VARIABILI_REG(5)=TOT_COSTI;
        vettREG.addElement(TOT_COSTI);
        //    VARIABILI_REG(6)=TOT_COSTI_NOSPSDIP;
        vettREG.addElement(TOT_COSTI_NOSPSDIP);
        //    VARIABILI_REG(7)=pow(max(VBS_EURO,500),0.3)*POND;
        vettREG.addElement(new Double(Math.pow(max(VBS_EURO, 500.0),0.3))*getPonderazioneMesi());
        //    VARIABILI_REG(8)=pow(max(VBS_EURO,500),0.4)*POND;
        vettREG.addElement(new Double(Math.pow(max(VBS_EURO, 500.0),0.4))*getPonderazioneMesi());
        //    VARIABILI_REG(9)=pow(min(max(VBS_EURO,500),55000),0.4)*POND;
        vettREG.addElement(new Double(Math.pow(VBS_EURO_MIN_MAX_55000,0.4)*getPonderazioneMesi()));
        //    VARIABILI_REG(10)=pow(max(VBS_EURO,500),0.5)*POND;
        vettREG.addElement(new Double(Math.pow(max(VBS_EURO, 500.0),0.5))*getPonderazioneMesi());
        //    VARIABILI_REG(11)=pow(min(max(VBS_EURO,500),265000),0.5)*POND;
        vettREG.addElement(new Double(Math.pow(VBS_EURO_MIN_MAX_265000,0.5)*getPonderazioneMesi()));

        // The caller gets exactly 11 elements, in the order of the formula comments above.
        return vettREG;
      }

    /**
     * The matrix-based discriminant is created without a reference to this object.
     */
    public zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante getModuloCalcoloDiscriminante() {
    	return new zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale();
    }

	/**
	 * Regression matrices come from a serialized loader instead of a direct per-cluster one.
	 */
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento
        .serializzato.CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento
        .serializzato.CaricatoreVentiliFormattati();
	}

	/**
	 * Values are separated with the classic scorporo, paired with the classic method returned
	 * below.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	/**
	 * The calculability and coefficient modules both use the 2010 technical specification, and
	 * neither receives this object.
	 */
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
