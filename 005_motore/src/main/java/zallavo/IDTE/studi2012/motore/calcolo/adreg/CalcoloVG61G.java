/*
 * Computes the input variables of the VG61G model from the position's field table. getAD builds
 * the discriminant-analysis vector and getRegressione builds the regression vector, both reading
 * fields through inherited accessors such as getDoubleValue and getPosizione. Both vectors are
 * filled by position only, so the order of the addElement calls fixes what each entry means. The
 * remaining overrides choose the modules the inherited workflow uses: a matrix discriminant
 * calculator, serialized matrix and formatted ventili loaders, and the classic scorporo with the
 * Aggi 2010 components.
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

public class CalcoloVG61G extends Calcolo{
	
	//Regressione
	private Hashtable settMercHT;
	
	/**
	 * Costruttore classe
	 * @param posizione Hashtable contenente i campi posizionali
	 */
	public CalcoloVG61G(Hashtable posizione) throws Exception {
		// Hands the positional field table to Calcolo, where the getters used below read their
		// values.
		super(posizione);
	}

	//AD
	public Vector getAD() throws Exception {
		// The result holds eleven entries in a fixed order: workers, local units, the five sector
		// sums, D02001, D02101, EE_MONO and EE_PLURI.
		Vector<Double> VariabiliAD = new Vector<Double>();
		// settMercHT is filled here and read by every sommaSetMerc call below, so this call has to
		// come before them. Each call passes a start and an end code, and a single sector repeats
		// the same code, as in 270,270.
		settMercHT = sommaVarCode("VG61G");

		getPonderazioneMesi();

		//A00911 Numero di addetti
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double n;
		// The formula depends on isCodFisc: FORMULA_121 when it is true, FORMULA_122 otherwise.
		if (isCodFisc()){
			n = numeroAddetti.calcola(numeroAddetti.FORMULA_121, getPosizione());
		}
		else {
			n = numeroAddetti.calcola(numeroAddetti.FORMULA_122, getPosizione());
		}
		// Floors the worker count at the month weighting. For example, a formula result of 0 with
		// a weighting of 1 gives n = 1.
		if (n < getPonderazioneMesi()) 	n = getPonderazioneMesi();
		VariabiliAD.addElement(new Double(n));
		//B00101 Numero di accessi di unità locale
		 VariabiliAD.addElement(new Double(getSommaUnitaLocali("B00101")));
		//MM_SIDERURGICI
		double MM_SIDERURGICI = sommaSetMerc(settMercHT,223,230);
		VariabiliAD.addElement(new Double(MM_SIDERURGICI));
		//MM_OLI
		double MM_OLI = sommaSetMerc(settMercHT,270,270);
		VariabiliAD.addElement(new Double(MM_OLI));
		//MM_CHIMICI
		double MM_CHIMICI =
			sommaSetMerc(settMercHT,261,264)+sommaSetMerc(settMercHT,266,269)+sommaSetMerc(settMercHT,271,272)+
			sommaSetMerc(settMercHT,15,16);
		 // MM_CHIMICI adds four separate ranges: 261–264, 266–269, 271–272 and 15–16. Codes 265
		 // and 270 are left out because they feed MM_COLORANTI and MM_OLI.
		 VariabiliAD.addElement(new Double(MM_CHIMICI));
		//MM_COMBUSTIBILI
		double MM_COMBUSTIBILI = sommaSetMerc(settMercHT,331,331);
		 VariabiliAD.addElement(new Double(MM_COMBUSTIBILI));
		//MM_COLORANTI
		double MM_COLORANTI = sommaSetMerc(settMercHT,265,265);
		 VariabiliAD.addElement(new Double(MM_COLORANTI));

		//Ricavi da attività commerciale
		 VariabiliAD.addElement(new Double(getDoubleValue("D02001")));
		//Numero di mandati plurimi
		 VariabiliAD.addElement(new Double(getDoubleValue("D02101")));
		//EE_MONO
		double EE_MONO = getDoubleValue("Z00501")==1.0 && getDoubleValue("Z00101")==1.0 ? 1.0 : 0.0;
		 // EE_MONO is 1.0 only when Z00101 is 1 and Z00501 is 1; otherwise it is 0.0.
		 VariabiliAD.addElement(new Double(EE_MONO));
		//EE_PLURI
		double EE_PLURI = getDoubleValue("Z00501")==2.0 && getDoubleValue("Z00101")==1.0 ? 1.0 : 0.0;
		 // EE_PLURI differs from EE_MONO only by requiring Z00501 equal to 2, so the two flags are
		 // never both 1. Both are 0 when Z00101 is not 1.
		 VariabiliAD.addElement(new Double(EE_PLURI));
		double app = 0.0;
		return VariabiliAD;
	}
	public String[] getDescrizioniGruppiOmogenei() {
		// Returns the thirteen group descriptions as a fixed-order array.
		return new String[] {
				"Agenti monomandatari del comparto coloranti, vernici e smalti",
				"Intermediari del commercio non specializzati e/o di comparti diversi",
				"Agenti monomandatari del comparto combustibili e oli",
				"Agenti plurimandatari del comparto prodotti siderurgici e metallurgici",
				"Agenti monomandatari del comparto prodotti chimici",
				"Agenti plurimandatari del comparto prodotti chimici",
				"Agenti plurimandatari del comparto oli industriali",
				"Agenzie di intermediazione del comparto prodotti siderurgici e metallurgici",
				"Agenti plurimandatari del comparto coloranti, vernici e smalti",
				"Agenti plurimandatari del comparto combustibili e oli",
				"Agenzie di intermediazione operanti prevalentemente nel comparto prodotti chimici",
				"Agenti monomandatari del comparto oli industriali",
				"Agenti monomandatari del comparto prodotti siderurgici e metallurgici",
		};
	}

	//Regressione
	public Vector getRegressione() throws Exception  {

		Vector<Double> VariabiliReg = new Vector<Double>();
 	 	// Each TVOLMIN value is the sum C01601..C02101 minus D01901, floored at 0 and capped at a
 	 	// limit. For example, a sum of 2,000,000 with D01901 = 500,000 gives 1,500,000. That value
 	 	// then becomes 1,200,000 under the 1,200,000 cap and stays 1,500,000 under the 15,000,000
 	 	// cap.
 	 	double TVOLMIN1200 =
			min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),1200000);
	 double TVOLMIN15000 =
			min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),15000000);
 	 double TVOLMIN17000 =
			min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),17000000);
	 double TVOLMIN7000 =
			min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),7000000);
	 double TVOLMIN6000 =
			min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),6000000);

	 //Costi per prestazioni di servizi
	 double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(posizione);
	 //Costi per prestazioni di servizi relativi al personale dipendente
	 double CE_SPS_DIP_EURO = max(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione),0);
	 double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(posizione);

	 //Ponderazione mesi
	 double POND = getPonderazioneMesi();

	 // Both arrays hold twenty entries. In codici, "15" comes before "13", so keep both arrays in
	 // the order written.
	 String[] percentualiSuiRicavi = new String[]{
 	 		"C03301","C03401","C03501","C03601","C03701","C03801","C03901",
 	 		"C04001","C04101","C04201","C04301","C04401","C04501","C04601",
 	 		"C04701","C04801","C04901","C05001","C05101","C05201"
	 };
	 String[] codici = new String[]{
 	 		"01", "02", "03", "04", "05", "06", "07", "08", "09",
 	 		"10", "11", "12", "15", "13", "14", "16", "17", "18", "19", "20"
	 };
	 // Combines the regional differentials file with the percentage fields and codes above, the
	 // extra fields C05301 and C05401, and the value 4. The result is scaled by SOCI_COL_N further
	 // down.
	 double DF2RET = getSommaDifferenzialiRegionali(
			SystemPath.FILE_DIFFERENZIALI_REGIONALE_RETRIBUZIONI,
			percentualiSuiRicavi,
			codici,
			new String[]{"C05301", "C05401"},
			4
	 );

	 // Entry order from here on is what the regression reads, so any new variable must be inserted
	 // at its intended position.
	 VariabiliReg.addElement(new Double(ALTS_CAN_OMAG_LIB_EURO));
	 // AL_COSTI_SPS_EURO is the sum of the three service-cost figures computed above. It is reused
	 // below in two combined totals.
	 double AL_COSTI_SPS_EURO = CE_SERVIZI_EURO +  CE_SPS_DIP_EURO + ALTS_CAN_OMAG_LIB_EURO;
	 VariabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));

	 // Applies the percentage sum of the C04501..C05201 fields to the capped volume. For example,
	 // TVOLMIN1200 = 1,200,000 with percentages adding to 25 gives 300,000.
	 VariabiliReg.addElement(new Double(
			TVOLMIN1200 *
		 	GestisciFormule.calcolaEspressione("C04601+C04701+C05001+C04801+C04901+C04501+C05101+C05201", getPosizione()) / 100
	 ));
	 VariabiliReg.addElement(new Double(
			TVOLMIN15000 *
		 	GestisciFormule.calcolaEspressione("C04601+C04701+C05001+C04801+C04901+C04501+C05101+C05201", getPosizione()) / 100
	 ));
	 VariabiliReg.addElement(new Double(
			TVOLMIN17000 *
		 	GestisciFormule.calcolaEspressione("C04601+C04701+C05001+C04801+C04901+C04501+C05101+C05201", getPosizione()) / 100
	 ));
	 // This entry uses a different percentage group, C03301..C04001, applied to the volume capped
	 // at 7,000,000.
	 VariabiliReg.addElement(new Double(
			TVOLMIN7000 *
		 	GestisciFormule.calcolaEspressione("C03401+C03301+C03501+C03901+C03601+C03701+C03801+C04001", getPosizione()) / 100
	 ));
	 VariabiliReg.addElement(new Double(CE_SERVIZI_EURO));
	 VariabiliReg.addElement(new Double(CE_SPS_DIP_EURO));

	 double CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(posizione);
	 VariabiliReg.addElement(new Double(CVPROD_POS_EURO));
	 VariabiliReg.addElement(new Double(getDoubleValue("D01101")));
	 VariabiliReg.addElement(new Double(getDoubleValue("D01601")));
	 // Sums D01401, D01301 and D01101, so D01101 appears both alone above and inside this total.
	 VariabiliReg.addElement(new Double(
			getDoubleValue("D01401") + getDoubleValue("D01301") + getDoubleValue("D01101")));

	 NumeroAddetti num = NumeroAddetti.getInstance(getPonderazioneMesi());

	 double SOCI_COL_N = 0;

	 // The ratio inside this branch divides by A00701, so the branch runs only when A00701 is
	 // positive. Otherwise the NumeroAddetti formulas are used.
	 if(getDoubleValue("A00701") > 0){
		// Example: A01002 = 150, A01102 = 50 and POND = 1 give 1. A00902 = 100 gives 1. A00702 =
		// 300, X00301 = 1 and A00701 = 3 give (300 − 100) / 100 = 2. A00802 = 0 gives 0. The total
		// is 4.
		SOCI_COL_N = max((getDoubleValue("A01002") + getDoubleValue("A01102"))/100 - (1*POND),0)
				+ getDoubleValue("A00902")/100
				+ max((getDoubleValue("A00702")
				- (getDoubleValue("X00301") * getDoubleValue("A00702") / getDoubleValue("A00701")))/100 ,0)
				+ getDoubleValue("A00802")/100;
		VariabiliReg.addElement(new Double(SOCI_COL_N));
	 } else {
		// The FORMULA_92 result is floored at 0 before FORMULA_91 is added.
		SOCI_COL_N = max(0,num.calcola(num.FORMULA_92,posizione)) + num.calcola(num.FORMULA_91,posizione);
		VariabiliReg.addElement(new Double(SOCI_COL_N));
	 }

	 // SOCI_COL_N is scaled by the regional differential computed earlier, so it must be set in
	 // both branches before this line.
	 VariabiliReg.addElement(new Double(SOCI_COL_N * DF2RET));
	 // Multiplies the volume capped at 6,000,000 by the raw C00501 value, without dividing by 100.
	 VariabiliReg.addElement(new Double(TVOLMIN6000 * getDoubleValue("C00501")));
	 VariabiliReg.addElement(new Double(CVPROD_POS_EURO + AL_COSTI_SPS_EURO));
	 VariabiliReg.addElement(new Double(CE_SERVIZI_EURO + CE_SPS_DIP_EURO + CVPROD_POS_EURO));

	 // The following entries repeat the same clipped volume with caps of 1,000,000, 1,600,000,
	 // 300,000, 3,000,000, 35,000,000, 400,000, 4,000,000, 500,000, 5,000,000, 600,000, 7,500,000,
	 // 800,000 and 8,000,000. The precomputed TVOLMIN values are interleaved at their positions.
	 VariabiliReg.addElement(new Double(
	 	min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),1000000)));
	 VariabiliReg.addElement(new Double(TVOLMIN1200));
	 VariabiliReg.addElement(new Double(TVOLMIN15000));
	 VariabiliReg.addElement(new Double(
	 	min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),1600000)));
	 VariabiliReg.addElement(new Double(TVOLMIN17000));
	 VariabiliReg.addElement(new Double(
	 	min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),300000)));
	 VariabiliReg.addElement(new Double(
	 	min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),3000000)));
	 VariabiliReg.addElement(new Double(
	 	min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),35000000)));
	 VariabiliReg.addElement(new Double(
	 	min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),400000)));
	 VariabiliReg.addElement(new Double(
	 	min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),4000000)));
	 VariabiliReg.addElement(new Double(
	 	min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),500000)));
	 VariabiliReg.addElement(new Double(
	 	min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),5000000)));
	 VariabiliReg.addElement(new Double(
	 	min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),600000)));
	 VariabiliReg.addElement(new Double(TVOLMIN6000));
	 VariabiliReg.addElement(new Double(TVOLMIN7000));
	 VariabiliReg.addElement(new Double(
	 	min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),7500000)));
	 VariabiliReg.addElement(new Double(
	 	min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),800000)));
	 VariabiliReg.addElement(new Double(
	 	min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione())-getDoubleValue("D01901"),0),8000000)));

		 //CLUSTER GRUPPI MERCEOLOGICI 
		 getClustersGenReg();


	 return VariabiliReg;

	}

	/**
	 * Calcola le somme delle percentuali sui ricavi raggruppate per gruppo merceologico.
	 * @return Array delle somme per gruppo merceologico.
	 * @throws Exception
	 */
	private double[] getClustersGenReg()
			throws Exception
	{
		// Group sums of the percentage fields are stored by index. Index 3 is never assigned and
		// keeps Java's default of 0.0.
		double[] TERPOND = new double[5];

		TERPOND[0] = getDoubleValue("C03301") + getDoubleValue("C02901");
		TERPOND[1] = getDoubleValue("C04101") + getDoubleValue("C04001") + getDoubleValue("C04201") + getDoubleValue("C04301") + getDoubleValue("C04601") + getDoubleValue("C04701");
		TERPOND[2] = getDoubleValue("C03501") + getDoubleValue("C03901") + getDoubleValue("C03401") + getDoubleValue("C03001") + getDoubleValue("C03801") + getDoubleValue("C02801") + getDoubleValue("C03601") + getDoubleValue("C03101") + getDoubleValue("C03701") + getDoubleValue("C03201");
		// Group 4 combines C04401 and C04501.
		TERPOND[4] = getDoubleValue("C04401") + getDoubleValue("C04501");
		
		return TERPOND;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante()
	{
		// Discriminant analysis uses the matrix-based calculator.
		return new CalcoloDiscriminanteMatriciale();
	}
	
	
	/**
	 * {@inheritDoc}
	 */
		@Override
		public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
			// Regression matrices are loaded from the serialized loader for discriminant and
			// regression matrices.
			return new CaricatoreMatriciAnalDiscRegrSerializzate();
		}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public CaricatoreVentili getModuloCaricatoreVentili()
	{
		// Ventili data come from the formatted loader.
		return new CaricatoreVentiliFormattati();
	}




	/**
	 * Selects the classic scorporo type, which matches the classic methodology module returned
	 * below.
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}


	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		// The saving, computability and coefficient modules all come from the Aggi 2010 technical
		// specification family.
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
		// Values are split with the classic methodology.
		return new MetodologiaScorporaValoriClassico();
	}
	
	


} //End_class
