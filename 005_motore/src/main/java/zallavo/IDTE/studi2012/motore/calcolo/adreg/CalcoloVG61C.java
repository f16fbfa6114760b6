/*
 * Builds the two numeric input vectors that the inherited calculation in Calcolo consumes from the
 * position table: getAD produces the discriminant-analysis variables and getRegressione the
 * regression variables. Each vector is filled by successive add calls, so a value's index is set
 * only by the order of those calls. getAD first fills the settMercHT field through sommaVarCode
 * and then reads it through sommaSetMerc; getRegressione does not use that field. The remaining
 * overrides pick the calculation modules: the matrix discriminant calculator, serialized matrix
 * and formatted ventili loaders, classic scorporo, and the 2010 aggi modules.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloVG61C extends Calcolo {

	/**
	 * Totals keyed by merchandise code, replaced at the start of every getAD call and read only
	 * through sommaSetMerc inside getAD, so it always reflects the most recent getAD call.
	 */
	private Hashtable settMercHT;

	/**
	 * Hands the position table to the superclass unchanged; getDoubleValue, getPosizione and the
	 * formula helpers below all read from it.
	 */
	public CalcoloVG61C(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Calcola un vettore comprendente i valori finali delle variabili discriminanti. I valori delle variabili sono
	 * inseriti nel vettore in un ordine che rispecchia quello del file delle matrici di discriminazione relativo al
	 * quadro in esame.
	 * 
	 * @return Vector
	 */
	@Override
	public Vector getAD() throws Exception {

		// Receives exactly 17 values; inserting, removing or reordering an add call shifts every
		// later index.
		Vector<Double> variabiliAD = new Vector<Double>();

		settMercHT = sommaVarCode("VG61C");

		double POND = getPonderazioneMesi();

		variabiliAD.add(new Double(getDoubleValue("C01001")));

		double AGENTE_MONO_SN = 0;
		// Exact double comparison: the flag becomes 1 only when both Z00501 and Z00101 equal 1,
		// and 0 otherwise, so it acts as a multiplier that zeroes the sector totals below.
		if (getDoubleValue("Z00501") == 1 && getDoubleValue("Z00101") == 1) {
			AGENTE_MONO_SN = 1;
		}

		// Each sommaSetMerc pair is passed as a lower and upper code bound, with a single code
		// written as (n, n); this total combines the bands 309 to 312 and 315 to 318.
		double MM_Tessuti = sommaSetMerc(settMercHT, 309, 312) + sommaSetMerc(settMercHT, 315, 318);

		double tessuti_mono = AGENTE_MONO_SN * MM_Tessuti;
		variabiliAD.add(new Double(tessuti_mono));

		double MM_Calzature_pelle = sommaSetMerc(settMercHT, 96, 97) + sommaSetMerc(settMercHT, 99, 99) + sommaSetMerc(settMercHT, 101, 103);

		double calzat_mono = AGENTE_MONO_SN * MM_Calzature_pelle;
		variabiliAD.add(new Double(calzat_mono));

		double Age_dep_distr;
		// Either field being strictly positive gives 1; zero or negative values in both give 0.
		if (getDoubleValue("C00701") > 0 || getDoubleValue("C00801") > 0) {
			Age_dep_distr = 1;
		} else {
			Age_dep_distr = 0;
		}
		variabiliAD.add(new Double(Age_dep_distr));

		double AGENTE_PLURI_SN = 0;
		// Differs from AGENTE_MONO_SN only in requiring Z00501 == 2, so the two flags can never
		// both be 1, and at most one of each mono/pluri pair is non-zero.
		if (getDoubleValue("Z00501") == 2 && getDoubleValue("Z00101") == 1) {
			AGENTE_PLURI_SN = 1;
		}

		double tessuti_pluri = AGENTE_PLURI_SN * MM_Tessuti;
		variabiliAD.add(new Double(tessuti_pluri));

		double calzat_pluri = AGENTE_PLURI_SN * MM_Calzature_pelle;
		variabiliAD.add(new Double(calzat_pluri));

		variabiliAD.add(new Double(getDoubleValue("Z00401")));

		variabiliAD.add(new Double(sommaSetMerc(settMercHT, 13, 13) + sommaSetMerc(settMercHT, 313, 313)));

		variabiliAD.add(new Double(sommaSetMerc(settMercHT, 6, 6) + sommaSetMerc(settMercHT, 302, 302)));

		// The six-field sum is evaluated twice: once as the guard and once as the divisor, so
		// division happens only when it is positive and 0 is used otherwise. Example: C00501 = 1,
		// C01802 = 30 and a sum of 100 give 0.3.
		double WPERCAGE = (GestisciFormule.calcolaEspressione("C01602 + C01702 + C01802 + C01902 + C02002 + C02102", getPosizione()) > 0) ? (getDoubleValue("C00501") * getDoubleValue("C01802") / GestisciFormule.calcolaEspressione("C01602 + C01702 + C01802 + C01902 + C02002 + C02102", getPosizione())) : 0;
		variabiliAD.add(new Double(WPERCAGE));

		variabiliAD.add(new Double(sommaSetMerc(settMercHT, 98, 98)));

		double abbigl_mono;
		double abbigl_pluri;
		// Covers codes 1 to 5, 7 to 12 and 100, leaving out 6 and 13, which were already added on
		// their own.
		double MM_Abbigli_accessori = sommaSetMerc(settMercHT, 1, 5) + sommaSetMerc(settMercHT, 7, 12) + sommaSetMerc(settMercHT, 100, 100);

		abbigl_mono = (AGENTE_MONO_SN) * MM_Abbigli_accessori;
		variabiliAD.add(new Double(abbigl_mono));

		abbigl_pluri = (AGENTE_PLURI_SN) * MM_Abbigli_accessori;
		variabiliAD.add(new Double(abbigl_pluri));

		// Both surface totals come from getSommaUnitaLocali, one for B00101 and one for B00201.
		double CUM_UFF_MQ = getSommaUnitaLocali("B00101");
		variabiliAD.add(new Double(CUM_UFF_MQ));

		double CUM_MAG_MQ = getSommaUnitaLocali("B00201");
		variabiliAD.add(new Double(CUM_MAG_MQ));

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double numAdd=0;
		// The isCodFisc result selects the head-count formula: FORMULA_121 when it is true,
		// FORMULA_122 otherwise.
		if(isCodFisc())
			numAdd = numeroAddetti.calcola(NumeroAddetti.FORMULA_121,getPosizione());
		else
			numAdd = numeroAddetti.calcola(NumeroAddetti.FORMULA_122,getPosizione());
		// The head count is floored at POND: with POND = 1, a computed 0.5 becomes 1, while 2.3
		// stays 2.3.
		variabiliAD.add(new Double(numAdd>=POND?numAdd:POND));

		variabiliAD.add(new Double(getDoubleValue("C00501")));

		return variabiliAD;
	}
	
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Builds a new array of 15 labels on each call; only their position in the array ties a
		// label to a group, so reordering the array relabels the groups.
		String[] descrizioni = { "Agenzie di intermediazione del comparto abbigliamento e accessori",
				"Agenti monomandatari del comparto abbigliamento e accessori",
				"Agenti plurimandatari del comparto calzature, pelletteria e valigeria",
				"Intermediari del comparto cuoio e pelli conciate",
				"Agenti distributori e/o con deposito",
				"Agenti plurimandatari del comparto abbigliamento e accessori",
				"Procacciatori d'affari",
				"Intermediari del commercio non specializzati e/o operanti in comparti diversi",
				"Intermediari del comparto merceria e filati",
				"Agenti plurimandatari del comparto tessuti",
				"Agenti monomandatari del comparto calzature, pelletteria e valigeria",
				"Subagenti",
				"Agenti monomandatari del comparto tessuti",
				"Commissionari",
				"Intermediari del comparto abbigliamento tecnico" };
		return descrizioni;
	}

	/**
	 * Calcola un vettore comprendente i valori per la regressione
	 * 
	 * @return Vector
	 * @throws Exception
	 */
	@Override
	public Vector getRegressione() throws Exception {

		// Receives 42 values in insertion order, the last 14 being the capped volumes.
		Vector<Double> variabiliReg = new Vector<Double>();

		double POND = getPonderazioneMesi();

		// The six-field volume minus D01901, floored at zero: a sum of 500000 with D01901 = 80000
		// gives 420000, and a larger D01901 gives 0.
		double VOLUME_NOSUB = max((GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901")), 0);
		double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(posizione);
		double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(posizione);
		// Only this cost term is floored at zero before the three are summed; AL_COSTI_SPS_EURO
		// then feeds TOT_COSTI together with CVPROD_POS_EURO.
		double CE_SPS_DIP_EURO = max(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione),0);
		double AL_COSTI_SPS_EURO = CE_SERVIZI_EURO + CE_SPS_DIP_EURO + ALTS_CAN_OMAG_LIB_EURO;
		double CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(posizione);
		double TOT_COSTI = CVPROD_POS_EURO + AL_COSTI_SPS_EURO;

		// The two arrays pair by index, not by numeric order: C04501 goes with "15", C04601 with
		// "13" and C04701 with "14". Editing one array without the other changes the pairing.
		String percentualiSuiRicavi []= {"C03301","C03401","C03501","C03601","C03701","C03801","C03901","C04001","C04101","C04201","C04301","C04401","C04501","C04601","C04701","C04801","C04901","C05001","C05101","C05201"};
		String codici []= {"01","02","03","04","05","06","07","08","09","10","11","12","15","13","14","16","17","18","19","20"};
		double df2ret = getSommaDifferenzialiRegionali(SystemPath.FILE_DIFFERENZIALI_REGIONALE_RETRIBUZIONI, percentualiSuiRicavi, codici,  new String[]{"C05301","C05401"}, 4);

		// Each TVOLMINn caps VOLUME_NOSUB at n: for a volume of 1800000, TVOLMIN1500 is 1500000
		// and TVOLMIN2000 is 1800000.
		double TVOLMIN1100 = min(VOLUME_NOSUB, 1100000);
		double TVOLMIN1400 = min(VOLUME_NOSUB, 1400000);
		double TVOLMIN1500 = min(VOLUME_NOSUB, 1500000);
		double TVOLMIN2000 = min(VOLUME_NOSUB, 2000000);
		double TVOLMIN2100 = min(VOLUME_NOSUB, 2100000);
		double TVOLMIN2200 = min(VOLUME_NOSUB, 2200000);
		double TVOLMIN2400 = min(VOLUME_NOSUB, 2400000);
		double TVOLMIN2600 = min(VOLUME_NOSUB, 2600000);
		double TVOLMIN2700 = min(VOLUME_NOSUB, 2700000);
		double TVOLMIN2900 = min(VOLUME_NOSUB, 2900000);
		double TVOLMIN300 = min(VOLUME_NOSUB, 300000);
		double TVOLMIN400 = min(VOLUME_NOSUB, 400000);
		double TVOLMIN500 = min(VOLUME_NOSUB, 500000);
		double TVOLMIN600 = min(VOLUME_NOSUB, 600000);

		variabiliReg.addElement(new Double(ALTS_CAN_OMAG_LIB_EURO));
		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));

		// The AREA_ and CLI_ terms treat their fields as percentages: TVOLMIN2000 = 1000000 with
		// C05301 + C05401 = 10 gives 100000.
		double AREA_VOL2000ESTERO = TVOLMIN2000 * (getDoubleValue("C05301") + getDoubleValue("C05401")) / 100;
		variabiliReg.addElement(new Double(AREA_VOL2000ESTERO)); // C05301 + C05401

		double AREA_VOL2100LAZIO = TVOLMIN2100 * getDoubleValue("C04401") / 100;
		variabiliReg.addElement(new Double(AREA_VOL2100LAZIO)); // C04401

		double AREA_VOL2100LOMBARDIA = TVOLMIN2100 * getDoubleValue("C03501") / 100;
		variabiliReg.addElement(new Double(AREA_VOL2100LOMBARDIA)); // C03501

		// Here the area percentages are summed by GestisciFormule from a formula string, not
		// through separate getDoubleValue calls.
		double AREA_VOL2400SUDISOLE = TVOLMIN2400 * GestisciFormule.calcolaEspressione("C04601+C04701+C05001+C04801+C04901+C04501+C05101+C05201", this.getPosizione()) / 100;
		variabiliReg.addElement(new Double(AREA_VOL2400SUDISOLE));

		double AREA_VOL2600CENTROSUDISOLENOLAZ = TVOLMIN2600 * GestisciFormule.calcolaEspressione("C04101+C04201+C04301+C04501+C04601+C04701+C04801+C04901+C05001+C05101+C05201",this.getPosizione()) / 100;
		variabiliReg.addElement(new Double(AREA_VOL2600CENTROSUDISOLENOLAZ));

		double AREA_VOL2700LAZIO = TVOLMIN2700 * getDoubleValue("C04401") / 100;
		variabiliReg.addElement(new Double(AREA_VOL2700LAZIO)); // C04401

		double AREA_VOL2700LOMBARDIA = TVOLMIN2700 * getDoubleValue("C03501") / 100;
		variabiliReg.addElement(new Double(AREA_VOL2700LOMBARDIA)); // C03501

		double AREA_VOL2900LOMBARDIA = TVOLMIN2900 * getDoubleValue("C03501") / 100;
		variabiliReg.addElement(new Double(AREA_VOL2900LOMBARDIA)); // C03501

		double AREA_VOL2900NORD_NOLOMB = TVOLMIN2900 * GestisciFormule.calcolaEspressione("C03301+C03401+C03601+C03701+C03801+C03901+C04001", getPosizione()) / 100;
		variabiliReg.addElement(new Double(AREA_VOL2900NORD_NOLOMB));

		variabiliReg.addElement(new Double(CE_SERVIZI_EURO));

		variabiliReg.addElement(new Double(CE_SPS_DIP_EURO));

		double CLI_VOL2200CLDET = TVOLMIN2200 * getDoubleValue("C02601") / 100;
		variabiliReg.addElement(new Double(CLI_VOL2200CLDET)); // C02601

		double CLI_VOL2700CLPRI = TVOLMIN2700 * getDoubleValue("C03001") / 100;
		variabiliReg.addElement(new Double(CLI_VOL2700CLPRI)); // C03001

		variabiliReg.addElement(new Double(CVPROD_POS_EURO));

		// Scales TVOLMIN2400 by the share of C01601 in the six-field sum, or gives 0 when that sum
		// is not positive: C01601 = 60 over a sum of 200 with TVOLMIN2400 = 1000000 gives 300000.
		double MAND_VOL2400IND = GestisciFormule.calcolaEspressione("C01601+C01701+C01801+C01901+C02001+C02101", this.getPosizione()) > 0? TVOLMIN2400 * (getDoubleValue("C01601") / GestisciFormule.calcolaEspressione("C01601+C01701+C01801+C01901+C02001+C02101", this.getPosizione())) : 0;
		variabiliReg.addElement(new Double(MAND_VOL2400IND));

		variabiliReg.addElement(new Double(getDoubleValue("D01401"))); // D01401
		variabiliReg.addElement(new Double(getDoubleValue("D01101"))); // D01101
		variabiliReg.addElement(new Double(getDoubleValue("D01601"))); // D01601

		double QCD_SPS_VARIE = getDoubleValue("D01401") + getDoubleValue("D01301") + getDoubleValue("D01101");
		variabiliReg.addElement(new Double(QCD_SPS_VARIE)); // D01401+D01301+D01101

		variabiliReg.addElement(new Double(getDoubleValue("D01301"))); // D01301

		NumeroAddetti num = NumeroAddetti.getInstance(getPonderazioneMesi());
		double SOCI_COL_N = 0;
		// The guard keeps A00701 positive before it is used as a divisor. Every field is divided
		// by 100; the first term subtracts POND and is floored at zero, so A01002 + A01102 = 200
		// with POND = 1 contributes 1.
		if (getDoubleValue("A00701") > 0) {
			SOCI_COL_N = max((getDoubleValue("A01002") + getDoubleValue("A01102")) / 100 - 1 * POND, 0) +
					getDoubleValue("A00902") / 100 + 
					max((getDoubleValue("A00702") - getDoubleValue("X00301") * getDoubleValue("A00702") / getDoubleValue("A00701"))/ 100, 0)+ 
					getDoubleValue("A00802") / 100;
		} else {
			// When A00701 is not positive, the count comes from the NumeroAddetti formulas
			// instead, and only the FORMULA_92 part is floored at zero.
			SOCI_COL_N = max(0, num.calcola(NumeroAddetti.FORMULA_92,posizione)) + num.calcola(NumeroAddetti.FORMULA_91,posizione);
		}
		variabiliReg.addElement(new Double(SOCI_COL_N));

		// Weights the head count by the regional sum computed earlier from the percentage and code
		// arrays.
		double SOCI_COL_RETR = SOCI_COL_N * df2ret;
		variabiliReg.addElement(new Double(SOCI_COL_RETR));

		// Unlike the AREA_ terms, the TIP_ terms multiply the capped volume by the raw field, with
		// no division by 100.
		double TIP_VOL1500SUBA = TVOLMIN1500 * getDoubleValue("C00501");
		variabiliReg.addElement(new Double(TIP_VOL1500SUBA));

		double TIP_VOL2000PROC = TVOLMIN2000 * getDoubleValue("Z00401");
		variabiliReg.addElement(new Double(TIP_VOL2000PROC));

		double TIP_VOL2400SUBA = TVOLMIN2400 * getDoubleValue("C00501");
		variabiliReg.addElement(new Double(TIP_VOL2400SUBA));

		variabiliReg.addElement(new Double(TOT_COSTI));

		variabiliReg.addElement(new Double(TVOLMIN1100));

		variabiliReg.addElement(new Double(TVOLMIN1400));

		variabiliReg.addElement(new Double(TVOLMIN1500));

		variabiliReg.addElement(new Double(TVOLMIN2000));

		variabiliReg.addElement(new Double(TVOLMIN2100));

		variabiliReg.addElement(new Double(TVOLMIN2200));

		variabiliReg.addElement(new Double(TVOLMIN2400));

		variabiliReg.addElement(new Double(TVOLMIN2600));

		variabiliReg.addElement(new Double(TVOLMIN2700));

		variabiliReg.addElement(new Double(TVOLMIN2900));

		variabiliReg.addElement(new Double(TVOLMIN300));

		variabiliReg.addElement(new Double(TVOLMIN400));

		variabiliReg.addElement(new Double(TVOLMIN500));

		variabiliReg.addElement(new Double(TVOLMIN600));
		
		// il risultato non viene utilizzato
		getClustersGenReg();
		
		return variabiliReg;
	}

	/**
	 * Fills indexes 0, 1, 2 and 4 from sums of territory fields; index 3 keeps Java's default 0.0.
	 */
	private double[] getClustersGenReg() throws Exception {
		double[] TERPOND = new double[5];
		TERPOND[0] = getDoubleValue("C03301") + getDoubleValue("C02901");
		TERPOND[1] = getDoubleValue("C04101") + getDoubleValue("C04001") + getDoubleValue("C04201") + getDoubleValue("C04301") + getDoubleValue("C04601") + getDoubleValue("C04701");
		TERPOND[2] = getDoubleValue("C03501") + getDoubleValue("C03901") + getDoubleValue("C03401") + getDoubleValue("C03001") + getDoubleValue("C03801") + getDoubleValue("C02801") + getDoubleValue("C03601") + getDoubleValue("C03101") + getDoubleValue("C03701") + getDoubleValue("C03201");
		TERPOND[4] = getDoubleValue("C04401") + getDoubleValue("C04501");
		return TERPOND;
	}
	/**
	 * Each factory override returns a new module instance on every call.
	 */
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
	
	/**
	 * Classic scorporo, with the matching classic value-splitting method returned further down;
	 * the three aggi modules in between all come from the 2010 specification.
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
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
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}
	
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}

}
