/*
 * Builds, from the position table handed to the superclass, the input vectors for one calculation:
 * getAD returns 23 values taken from position codes, with three percentage shares; getRegressione
 * returns 16 derived regression terms built from cost totals, capped powers of VBS_EURO, staff
 * counts and territorial shares. Each vector identifies its variables only by position, so
 * inserting, dropping or reordering an element shifts every later one. The remaining methods
 * return a fresh strategy object for each step of the wider calculation: a Fisher discriminant and
 * direct loaders, several of them bound to this instance, plus regression-only scorporo and the
 * no-approximation scorporo method.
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
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloVD16U extends Calcolo {

	public CalcoloVD16U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Mixes raw code values with three percentage shares of the D00401..D01001 total, in a fixed
	 * order of 23 elements; the month weighting is read here only to obtain the NumeroAddetti
	 * instance and to floor ADD_N.
	 */
	public Vector<Double> getAD() throws Exception {
		Vector<Double> variabiliAD = new Vector<Double>();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(
				getPonderazioneMesi());

		/* Dichiaro le variabili locali */
		double SUM_D4_D10;

		/* Effettuo i calcoli intermedi */
		SUM_D4_D10 = getDoubleValue("D00401") + getDoubleValue("D00501") +
		             getDoubleValue("D00601") + getDoubleValue("D00701") +
		             getDoubleValue("D00801") + getDoubleValue("D00901") +
		             getDoubleValue("D01001");

		/* Preparo le variabili da restituire */
		if (SUM_D4_D10 > 0) {
			// The share is computed only when the seven-code total is positive, so a zero or
			// negative total gives 0 instead of a division; e.g. a total of 200 with D00901 = 50
			// gives 25.0.
			variabiliAD.addElement(new Double(getDoubleValue("D00901") / SUM_D4_D10) * 100.0);
		} else
		    variabiliAD.addElement(new Double(0));

		// From here on, most elements are single code values copied unchanged, so their order
		// alone identifies them.
		variabiliAD.addElement(new Double(getDoubleValue("D00502")));

		if (SUM_D4_D10 > 0) {
			variabiliAD.addElement(new Double(getDoubleValue("D00601") / SUM_D4_D10) * 100.0);
		} else
		variabiliAD.addElement(new Double(0));


		variabiliAD.addElement(new Double(getDoubleValue("C00501")));
		variabiliAD.addElement(new Double(getDoubleValue("C00701")));
		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		variabiliAD.addElement(new Double(getDoubleValue("D01301")));
		variabiliAD.addElement(new Double(getDoubleValue("D00602")));
		variabiliAD.addElement(new Double(getDoubleValue("D00902")));
		variabiliAD.addElement(new Double(getDoubleValue("D00702")));
		variabiliAD.addElement(new Double(getDoubleValue("D00402")));
		variabiliAD.addElement(new Double(getDoubleValue("D01101")));

		if (SUM_D4_D10 > 0) {
			variabiliAD.addElement(new Double(getDoubleValue("D00501") / SUM_D4_D10) * 100.0);
		} else
		variabiliAD.addElement(new Double(0));

		variabiliAD.addElement(new Double(getDoubleValue("D01002")));
		variabiliAD.addElement(new Double(getDoubleValue("C00401")));
		variabiliAD.addElement(new Double(getDoubleValue("E00101")));
		// Local-unit codes such as B00601 are summed through getSommaUnitaLocali rather than read
		// once with getDoubleValue.
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D00201")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00501")));
		variabiliAD.addElement(new Double(getDoubleValue("E00201")));
		variabiliAD.addElement(new Double(getDoubleValue("D00802")));

        //ADD_N
        double ADD_N;
		// isCodFisc decides which staff-count formula applies: FORMULA_119 when true, FORMULA_120
		// otherwise.
		if (isCodFisc())
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_119, getPosizione());
		else
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_120, getPosizione());
		// The staff count is floored at the month weighting; e.g. ADD_N 0.4 with a weighting of
		// 0.75 stores 0.75.
		variabiliAD.addElement(new Double(max(ADD_N, getPonderazioneMesi())));

		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00401")));

		return variabiliAD;
	}

	/**
	 * Returns eight fixed group labels, in this order, as a new array on every call.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[]{
			"Laboratori di riparazione con clientela privati",
			"Laboratori che effettuano confezione e riparazione per commercianti di abbigliamento",
			"Laboratori di produzione e riparazione di maglieria",
			"Laboratori specializzati nella sartoria maschile",
			"Laboratori specializzati nella sartoria femminile",
			"Sartorie specializzate nella confezione di abiti da sposa",
			"Sartorie che effettuano confezione e riparazione per imprese, associazioni o enti",
			"Camicerie su misura"
		};
	}

	/**
	 * Returns 16 regression terms; the comment above each element gives its formula.
	 */
	public Vector<Double> getRegressione() throws Exception {
        Vector<Double> variabiliReg = new Vector<Double>();

        // df2ret is the sum of municipal differentials from the SDCOMP3 file for B00101, rounded
        // to 4 decimals; elements 1 to 3 are scaled by it.
        double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP3, "B00101", new String[]{"B00101"}, true), 4);

        // The same instance feeds SOCI_COL_N just below: FORMULA_90 floored at 0, plus FORMULA_89.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(
				getPonderazioneMesi());

        // SOCI_COL_N
        double SOCI_COL_N = new Double(
        		(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_90, posizione)) +
                numeroAddetti.calcola(numeroAddetti.FORMULA_89, posizione))).doubleValue();

        //=VBS_EURO
        double VBS_EURO;
        // A negative amount of movable capital goods is raised to 0 before any power or logarithm
        // uses it.
        VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0.0));

        // TERPOND(1) = n2
        // TERPOND(4) = n5
        double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_GENTR, new String[]{"B00101"}, true, false);
		// impostaTerrPonderata receives the array before indices 1 and 4 are read as the two
		// territorial counts n2 and n5.
		impostaTerrPonderata(TERPOND);
		double n2 = TERPOND[1];
		double n5 = TERPOND[4];
		// n, the number of compiled local units for B00101, divides the territorial shares in
		// elements 7, 8, 9, 13 and 16, and with double division an n of 0 gives Infinity or NaN
		// rather than an exception; the VBS powers that follow clamp VBS_EURO into [100, cap]
		// before the exponent and the month weighting, e.g. VBS_EURO 50000 with weighting 1 gives
		// 40000^0.3 ≈ 24.0, and VBS_EURO 50 gives 100^0.3 ≈ 3.98.
		double n = getUnitaLocaliCompilate(new String[]{"B00101"});

        //VBS_03_POND_30000
        double VBS_03_POND_30000 = new Double(Math.pow(min(max(VBS_EURO,100.0),30000.0),0.3) * getPonderazioneMesi());

        //VBS_03_POND_40000
        double VBS_03_POND_40000 = new Double(Math.pow(min(max(VBS_EURO,100.0),40000.0),0.3) * getPonderazioneMesi());

        //VBS_04_POND_40000
        double VBS_04_POND_40000 = new Double(Math.pow(min(max(VBS_EURO,100.0),40000.0),0.4) * getPonderazioneMesi());

        //CV_PROD_POS_EURO
        double CV_PROD_POS_EURO;
        CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));

        //CE_SERVIZI_EURO
        double CE_SERVIZI_EURO;
        CE_SERVIZI_EURO = new Double(CalcoliUtili.getCeServiziEuro(getPosizione()));

        //CE_SPS_DIP_EURO
        double CE_SPS_DIP_EURO;
        CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);

        //ALTS_CAN_OMAG_LIB_EURO
        double ALTS_CAN_OMAG_LIB_EURO;
        ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(posizione);

        // TOT_COSTI sums the four cost components; element 4 uses it as is, and elements 5 and 6
        // take D01101 and D00702 as percentages of it, e.g. TOT_COSTI 20000 with D01101 = 25 gives
        // 5000.
        double TOT_COSTI = ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO + CV_PROD_POS_EURO + CE_SERVIZI_EURO;

        //    VARIABILI_REG(1)=NUM_ASS*DF2RET;
        variabiliReg.addElement(new Double(numeroAddetti.calcola(numeroAddetti.getAssociati(17), getPosizione())*df2ret));
        //    VARIABILI_REG(2)=SOCI_COL_N*DF2RET;
        variabiliReg.addElement(new Double(SOCI_COL_N*df2ret));
        //    VARIABILI_REG(3)=(max(0, FORMULA_90) + A01402/100) * DF2RET;
        variabiliReg.addElement(new Double((max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_90, posizione)) + getDoubleValue("A01402")/ 100.0) * df2ret));
        //    VARIABILI_REG(4)=TOT_COSTI;
        variabiliReg.addElement(new Double(TOT_COSTI));
        //    VARIABILI_REG(5)=TOT_COSTI * (D01101/100);
        variabiliReg.addElement(new Double(getDoubleValue("D01101")*TOT_COSTI)/100.0);
        //    VARIABILI_REG(6)=TOT_COSTI * (D00702/100);
        variabiliReg.addElement(new Double(getDoubleValue("D00702")*TOT_COSTI)/100.0);
        //    VARIABILI_REG(7)=VBS_03_POND_40000 * ((TERPOND(1) + TERPOND(4)) / n);
        variabiliReg.addElement(new Double(VBS_03_POND_40000)*((n2+n5)/n));
        //    VARIABILI_REG(8)=VBS_03_POND_30000 * (TERPOND(1) / n);
        variabiliReg.addElement(new Double(VBS_03_POND_30000)*(n2/n));
        //    VARIABILI_REG(9)=VBS_03_POND_30000 * (TERPOND(4) / n);
        variabiliReg.addElement(new Double(VBS_03_POND_30000)*(n5/n));
        //    VARIABILI_REG(10)=VBS_03_POND_30000;
        variabiliReg.addElement(VBS_03_POND_30000);
        //    VARIABILI_REG(11)=VBS_03_POND_40000;
        variabiliReg.addElement(VBS_03_POND_40000);
        //    VARIABILI_REG(12)=pow(min(max(VBS_EURO,100),97000),0.3)*POND;
        variabiliReg.addElement(new Double(Math.pow(min(max(VBS_EURO,100.0),97000.0),0.3) * getPonderazioneMesi()));
        //    VARIABILI_REG(13)=VBS_04_POND_40000 * ((TERPOND(1) + TERPOND(4)) / n);
        variabiliReg.addElement(new Double(VBS_04_POND_40000)*((n2+n5)/n));
        //    VARIABILI_REG(14)=VBS_04_POND_40000;
        variabiliReg.addElement(VBS_04_POND_40000);
        //    VARIABILI_REG(15)=log10(VBS_EURO+10)*POND;
        variabiliReg.addElement(new Double(log10(VBS_EURO + 10.0) * getPonderazioneMesi()));
        //    VARIABILI_REG(16)=log10(VBS_EURO+10)*POND * ( (TERPOND(1) + TERPOND(4)) / n);
        variabiliReg.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi() * ((n2 + n5) / n)));

        // The caller gets exactly 16 elements, in the order of the formula comments above.
        return variabiliReg;
      }

    //getSociNew
    protected double getSociNew() throws Exception {
    	// Combines partners and associates as hundredths: the partner part, minus the month
    	// weighting, is floored at 0, while associates are added in full; e.g. A01602 + A01702 =
    	// 150, A01402 + A01502 = 50 and weighting 1 give max(0, 1.5 - 1) + 0.5 = 1.0.
    	double sociCol = 0;
        double soci = 0;
        double associati = 0;
        double pond = getPonderazioneMesi();
        soci = (getDoubleValue("A01602") + getDoubleValue("A01702"));
        associati = (getDoubleValue("A01402") + getDoubleValue("A01502"));
        sociCol = max(0, (soci / 100.0) - pond) + (associati/100.0);
    	return sociCol;
    }

    /**
     * A new Fisher discriminant is built on each call and given this object.
     */
    public zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante getModuloCalcoloDiscriminante() {
    	return new zallavo.IDTE.studi2012.v8e1moto.analdisc.fisher.CalcoloDiscriminanteFunzioneFisher(this);
    }

	/**
	 * Regression matrices are loaded directly per cluster through a loader bound to this object.
	 */
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.diretto
        .percluster.CaricatoreMatriciRegrDirettoPerCluster(this);
	}

	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento
        .diretto.CaricatoreVentiliDiretto(this);
	}

	/**
	 * Values are separated out for the regression step only.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_SOLO_REGRESSIONE;
	}

	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2011();
	}

	/**
	 * Only the coefficient module receives this object; the other aggi modules are created without
	 * it.
	 */
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2011(this);
	}

    /**
     * Values are separated with the no-approximation method.
     */
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
    	return new MetodologiaScorporaValoriNoApprox();
    }
}
