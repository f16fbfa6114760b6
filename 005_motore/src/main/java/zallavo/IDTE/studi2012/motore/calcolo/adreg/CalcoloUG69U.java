/*
 * Turns one observed position, a Hashtable of field codes, into numeric input vectors for study
 * UG69U. getAD builds the adjustment variables, and getRegressione builds the regression variables
 * for a single region. getRegressione first fills the shared instance fields (VBS_EURO, the two
 * CV_* costs, the df2* coefficients and FC). It then dispatches on D00A01_NEW to one of twenty
 * private region methods, which read those fields and return a Vector whose element order is its
 * only contract. Each region method repeats one pattern: a positive stock difference, a total cost
 * scaled by FC, percentage-weighted coefficient sums, VBS_EURO capped at multiples of the indirect
 * costs, and floored powers and base-10 logs of those caps. The remaining overrides return fresh
 * discriminant, loader and scorporo module instances and look up the region code.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.gerico.CodiciRegionali;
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
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Calcolo delle variabili di adeguamento e di regressione per lo studio UG69U.
 */
public class CalcoloUG69U extends Calcolo
{
	/**
	 * Written only by getRegressione and read by every region method. Before the first
	 * getRegressione call they hold Java's default 0, and each later call overwrites them, so a
	 * region method reached any other way would see stale or zero values. VBS_EURO is the unscaled
	 * amount that every maxvbs cap starts from.
	 */
	double VBS_EURO;
	/**
	 * Stock and purchase balance built in getRegressione. It can be negative, which is why region
	 * methods pass it through max(..., 0) wherever they need a non-negative base.
	 */
	double CV_COSTR_EURO;
	/**
	 * Set in getRegressione as max(CV_COSTR_EURO plus the cost of producing services, 0). It is
	 * the production part of every DRF_TOTCOSTI.
	 */
	double CV_PROD_POS_COSTR_EURO;

	/**
	 * The three df2pr* values with a place in their name are looked up per call through
	 * getDifferenziale, each in its own file and keyed by the position's D00B01_NEW. Region
	 * methods weight them by the D00C01_NEW, D00D01_NEW and D00E01_NEW percentages.
	 */
	double df2prco;
	double df2prpv;
	double df2prre;
	/**
	 * df2prar1 to df2prar5 are fixed literals that getRegressione assigns on every call. The
	 * largest of the five also weights the D01901 plus D02001 share in each cost-share sum.
	 */
	double df2prar1;
	double df2prar2;
	double df2prar3;
	double df2prar4;
	double df2prar5;
	/**
	 * df2red1 to df2red5 are fixed literals paired with D00F01_NEW to D00L01_NEW in the log-of-VBS
	 * sums. As with the df2prar set, the largest of them weights the D01901 plus D02001 share.
	 */
	double df2red1;
	double df2red2;
	double df2red3;
	double df2red4;
	double df2red5;
	/**
	 * df2red, df2red_pro and df2red_reg come from three income differential files, keyed by
	 * D00B01_NEW, at each getRegressione call.
	 */
	double df2red;
	double df2red_pro;
	double df2red_reg;
	/**
	 * Read from FILE_DIFFERENZIALI_SGCOMP1. It multiplies only the staff-count variable in each
	 * region method.
	 */
	double df2ret;
	/**
	 * Multiplier applied to almost every cost and VBS variable. getRegressione either computes it
	 * as max(1 - num/den, 0), or takes it from KNFCNO as stored.
	 */
	double FC;

	/**
	 * Costruttore che inizializza l'oggetto con
	 * <code>posizione</code> di osservazione.
	 * @param posizione posizione di osservazione
	 */
	public CalcoloUG69U(Hashtable posizione) throws Exception
	{
		// Only hands posizione to the base class. No field here is initialised until
		// getRegressione runs.
		super(posizione);
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getAD()
	 */
	public Vector getAD() throws Exception
	{
		// Collects 30 values in a fixed order. The position of each value in the Vector is all
		// that identifies it, so inserting or moving a line changes the meaning of every later
		// element.
		Vector<Double> variabiliAD = new Vector<Double>();
		// Used only for ADD_N further down. The instance is obtained for the current month
		// weighting.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// Only this flag value is returned. MONOADDETTO_SN just decides whether it is Z00201 or 0.
		double MONOADDCOMM_IMPR_P = 0;

		// The count of principal staff is built in two ways. With isCodFisc it is one unit plus
		// A01301, A01201 and A01101, each times getPonderazioneMesi(). Otherwise it is A01301,
		// A01201, A01401 and A01501, each times getPonderazioneMesi(). Example with weighting 1
		// and isCodFisc: all A fields at 0 give 1, and A01301 = 1 gives 2.
		double ADD_TESTE_N = 0;
		// Controllare l'ordinamento delle equazioni al fine di garantire la
		// corretta metodologia di calcolo delle variabili
		if(isCodFisc())
			 ADD_TESTE_N = ( 1 * getPonderazioneMesi() + (getDoubleValue("A01301")+getDoubleValue("A01201")) * getPonderazioneMesi() + getDoubleValue("A01101") * getPonderazioneMesi());
		else
			 ADD_TESTE_N = ( (getDoubleValue("A01301")+getDoubleValue("A01201")) * getPonderazioneMesi() + (getDoubleValue("A01401")+getDoubleValue("A01501")) * getPonderazioneMesi());

		// Floors the count at the month weighting itself. With weighting 0.5 and a computed count
		// of 0, for example, ADD_TESTE_N becomes 0.5, so the sole-operator test below can still
		// pass.
		ADD_TESTE_N = max(getPonderazioneMesi(), ADD_TESTE_N);

		double MONOADDETTO_SN = 0;
		// Marks a sole operator only when all three conditions hold: at most one weighted
		// principal, a zero value from CalcoliUtili.getCeSpsDipEuroAbbattimento, and a zero
		// A01601. Any non-zero staff cost or A01601 keeps the flag at 0.
		if(ADD_TESTE_N <= 1 && CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())==0 && getDoubleValue("A01601")==0){
			MONOADDETTO_SN = 1;
		}

		// Z00201 is passed through only when the position is a sole operator and Z01001 equals
		// exactly 1. Z01001 = 2, for example, gives 0 even for a sole operator.
		if (MONOADDETTO_SN == 1 && getDoubleValue("Z01001")==1)
			{MONOADDCOMM_IMPR_P = getDoubleValue("Z00201");}
		else {
			MONOADDCOMM_IMPR_P = 0;
		}
		double ADD_N = 0;
		// The same isCodFisc test as above chooses NumeroAddetti formula 96 or 97, so both staff
		// counts follow one branch.
		if(isCodFisc())
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_96, getPosizione());
		else
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_97, getPosizione());

		// Gives ADD_N the same floor at getPonderazioneMesi() as ADD_TESTE_N, so a position with
		// no counted staff still reports the weighting.
		ADD_N = max(getPonderazioneMesi(), ADD_N);

		// The sole-operator amount goes first. MONOADDETTO_SN itself is never emitted.
		variabiliAD.addElement(new Double(MONOADDCOMM_IMPR_P));
		variabiliAD.addElement(new Double(getDoubleValue("D03101")));
		// The floored staff count is the third element.
		variabiliAD.addElement(new Double(ADD_N));
		variabiliAD.addElement(new Double(getDoubleValue("E01301")));
		variabiliAD.addElement(new Double(getDoubleValue("E01501")));
		// D00701 is treated as a percentage of D02101. Example: D02101 = 1000 and D00701 = 30 give
		// 300.
		variabiliAD.addElement(new Double(getDoubleValue("D02101") * getDoubleValue("D00701")/100));
		variabiliAD.addElement(new Double(getDoubleValue("D02101") * (getDoubleValue("D00801")+getDoubleValue("D00901"))/100));
		// First takes D03901 percent off D01001, then applies the result as a percentage of
		// D02101. Example: D01001 = 50 and D03901 = 20 leave 40, and D02101 = 1000 then gives 400.
		variabiliAD.addElement(new Double(getDoubleValue("D02101") * (getDoubleValue("D01001") * (100-getDoubleValue("D03901"))/100)/100));
		variabiliAD.addElement(new Double(getDoubleValue("D02101") * getDoubleValue("D01101")/100));
		// Keeps the part of D01201 not covered by the D02201 percentage. Example: D01201 = 5000
		// and D02201 = 40 give 3000. Together with the D02201 share added a few lines below, it
		// sums back to D01201.
		variabiliAD.addElement(new Double(getDoubleValue("D01201") * (1-getDoubleValue("D02201")/100)));
		// Two percentages are chained on D02301: the D00801 plus D00901 share, and then D03001
		// percent of that share.
		variabiliAD.addElement(new Double(getDoubleValue("D02301") * (getDoubleValue("D00901")+getDoubleValue("D00801"))/100 * getDoubleValue("D03001")/100));
		variabiliAD.addElement(new Double(getDoubleValue("D02301") * getDoubleValue("D01101")/100));
		// The D02201 share of D01201. It is the complement of the value three lines above, so the
		// two always add up to D01201.
		variabiliAD.addElement(new Double(getDoubleValue("D02201") * getDoubleValue("D01201")/100));
		// Mixes two bases. It is the D00701 amount not covered by the D02101 percentage, plus the
		// D02201 percentage of D00801.
		variabiliAD.addElement(new Double(getDoubleValue("D00701") * (1-getDoubleValue("D02101")/100) + getDoubleValue("D02201") * getDoubleValue("D00801")/100));
		variabiliAD.addElement(new Double(getDoubleValue("D02201") * getDoubleValue("D01101")/100));
		// The part of the D03901-reduced D01001 outside the D02101 percentage. Added to the third
		// D02101 product above it gives back D01001 times (100 - D03901)/100.
		variabiliAD.addElement(new Double(getDoubleValue("D01001") * ((100-getDoubleValue("D03901"))/100) * (1-getDoubleValue("D02101")/100)));
		variabiliAD.addElement(new Double(getDoubleValue("D02201") * getDoubleValue("D00901")/100));
		// From here on, D03001 is split by percentage fields: D04601 here, then D03901, then the
		// pairs and groups below. Each gives D03001 times that share divided by 100.
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * getDoubleValue("D04601")/100));
		
		// The D03901 share of D03001. D03901 is the same percentage that reduced D01001 earlier.
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * getDoubleValue("D03901")/100));
		
		variabiliAD.addElement(new Double(getDoubleValue("E02401")));
		variabiliAD.addElement(new Double(getDoubleValue("E02501")));
		// D03301 and D03401 are summed before being applied as one share of D03001.
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * (getDoubleValue("D03301")+getDoubleValue("D03401"))/100));
		// Z00801 is used as a percentage of D03001 in the same way as the D fields.
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * getDoubleValue("Z00801")/100));
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * (getDoubleValue("D04101")+getDoubleValue("D04201"))/100));
		// Three percentages, D04301, D04401 and D04501, are summed into one share of D03001.
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * (getDoubleValue("D04301")+getDoubleValue("D04401")+getDoubleValue("D04501"))/100));
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * getDoubleValue("D03701")/100));
		
		// D04701 plus D04801 is the last D03001 share before the three plain E fields.
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * (getDoubleValue("D04701")+getDoubleValue("D04801"))/100));
		
		// The last three elements are the raw E00101, E00201 and E00301 values, with no scaling.
		variabiliAD.addElement(new Double(getDoubleValue("E00101")));
		variabiliAD.addElement(new Double(getDoubleValue("E00201")));
		variabiliAD.addElement(new Double(getDoubleValue("E00301")));

		return variabiliAD;
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getDescrizioniGruppiOmogenei()
	 */
	public String[] getDescrizioniGruppiOmogenei()
	{
		// Returns 23 descriptions in a fixed order. The array position is the only link a caller
		// has between a description and a group, so inserting an entry moves every later one.
		return new String[]{
				"Imprese che fanno ampio ricorso all'affidamento a terzi",
				"Imprese che operano in appalto nell'ambito dell'edilizia abitativa privata di nuova costruzione",
				"Imprese che operano in appalto nell'ambito della riqualificazione e recupero",
				"Imprese che effettuano interventi di riqualificazione e recupero acquisiti a seguito di propria promozione",
				"Imprese che operano in subappalto nell'ambito dell'edilizia abitativa privata di nuova costruzione",
				"Imprese che operano in proprio nei lavori complementari",
				"Imprese che operano nell'ambito dell'edilizia abitativa privata di nuova costruzione acquisendo e realizzando i lavori in proprio",
				"Imprese che operano in subappalto nei lavori complementari ",
				"Imprese che operano in appalto nell'ambito dei lavori pubblici",
				"Imprese che operano in subappalto nell'ambito della riqualificazione e recupero",
				"Imprese specializzate nel movimento terra",
				"Imprese di grandi dimensioni",
				"Imprese che operano in subappalto nell'ambito dell'edilizia abitativa e non abitativa privata di nuova costruzione",
				"Imprese specializzate nella costruzione di tetti e coperture e nei lavori di impermeabilizzazione di tetti e terrazze",
				"Imprese che operano in subappalto nell'ambito dei lavori pubblici",
				"Imprese specializzate nei lavori di costruzione stradale",
				"Contribuenti che dipendono fortemente dal committente principale (imprese edili)",
				"Imprese specializzate nella demolizione e preparazione del cantiere edile",
				"Imprese che operano in subappalto nell'ambito dell'edilizia non abitativa privata di nuova costruzione",
				"Imprese specializzate nei lavori di fondazione, palificazione, trivellazione e perforazione",
				"Imprese che operano in appalto nell'ambito dell'edilizia abitativa pubblica",
				"Imprese specializzate nello scavo di pozzi d'acqua",
				"Imprese specializzate nel montaggio e installazione di prefabbricati"
		};
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getRegressione()
	 */
	public Vector getRegressione() throws Exception
	{
		// Stays empty if D00A01_NEW matches none of the twenty cases. In that case getRegressione
		// returns an empty Vector rather than failing.
		Vector<Double> variabiliReg = new Vector<Double>();
		// Unboxed straight into the double field. It is the uncapped value that every region's
		// maxvbs caps fall back to.
		VBS_EURO = new Double(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()));

		// Example: non-ultra stock 50000 minus D05301 10000 and D02801 2000, plus purchases
		// 100000, minus (closing stock 40000 less D05401 6000 and D02901 1000). This gives 38000 +
		// 100000 - 33000 = 105000. D05301, D02801, D05401 and D02901 are removed here because the
		// region methods add them back through DRF_COST_POS, outside the FC scaling.
		CV_COSTR_EURO = new Double(CalcoliUtili.getEsistenzeNonUltra(getPosizione()) - getDoubleValue("D05301")
				- getDoubleValue("D02801") + CalcoliUtili.getAcquisti(getPosizione())
				- (CalcoliUtili.getRimanenzeNonUltra(getPosizione()) - getDoubleValue("D05401")
						- getDoubleValue("D02901")));

		// Adds the cost of producing services and floors at 0. Example: CV_COSTR_EURO of -8000 and
		// services of 5000 give 0, not -3000.
		CV_PROD_POS_COSTR_EURO = new Double(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(posizione), 0));

		// Each getDifferenziale call reads a different file with the same D00B01_NEW key. A
		// position with no matching entry gets whatever getDifferenziale returns for that case.
		df2prco = getDifferenziale(SystemPath.FILE_DIFFIMMOBILI_COMUNALI, "D00B01_NEW");

		df2prpv = getDifferenziale(SystemPath.FILE_DIFFIMMOBILI_PROVINCIALI, "D00B01_NEW");

		df2prre = getDifferenziale(SystemPath.FILE_DIFFIMMOBILI_REGIONALI, "D00B01_NEW");

		// The ten literals are reassigned on every call, so they cannot be changed per position.
		// Only the file-based coefficients vary with D00B01_NEW.
		df2prar1 = new Double(0.2211);

		df2prar2 = new Double(0.2198);

		df2prar3 = new Double(0.3064);

		df2prar4 = new Double(0.1503);

		df2prar5 = new Double(0.1269);

		df2red1 = new Double(0.4568);

		df2red2 = new Double(0.4394);

		df2red3 = new Double(0.4243);

		df2red4 = new Double(0.3075);

		df2red5 = new Double(0.3168);

		// The three income coefficients are paired with the D00C01_NEW, D00D01_NEW and D00E01_NEW
		// shares in every log-of-VBS sum.
		df2red = getDifferenziale(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "D00B01_NEW");

		df2red_pro = getDifferenziale(SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO, "D00B01_NEW");

		df2red_reg = getDifferenziale(SystemPath.FILE_DIFFERENZIALI_REGIONALE_REDDITO, "D00B01_NEW");

		// df2ret weights only the staff-count variable in each region method.
		df2ret = getDifferenziale(SystemPath.FILE_DIFFERENZIALI_SGCOMP1, "D00B01_NEW");
		
		// Con KNFCNO pari a -1 il fattore FC viene calcolato, altrimenti e' letto dalla posizione
		if(getPosizione().get("KNFCNO")!=null && getPosizione().get("KNFCNO").toString().equalsIgnoreCase("-1")){
			// Runs only when KNFCNO is present and its text equals -1, ignoring case. The
			// numerator and denominator come from study-specific helpers.
			double num = CalcoliUtili.getnumFC_UG69U(getPosizione());
		
			double den = CalcoliUtili.getdenomFC_UG69U(getPosizione(),true);
			// A zero denominator skips the division. Example: num 30 and den 120 give 1 - 0.25 =
			// 0.75. num 150 and den 100 give -0.5, which Math.max lifts to 0. A negative ratio
			// would give an FC above 1, since only the floor is applied.
			if(den!=0){
				FC = Math.max(1 - (num / den),0);
			}else{
				// With no denominator, FC is 1, so costs pass through unscaled.
				FC = 1.0;
			}
		}else{
			// Any KNFCNO other than -1 is used as stored, with no floor at 0 and no upper limit.
			FC = getDoubleValue("KNFCNO");
		}

		// Integer.valueOf accepts only plain integer text. A value such as 3.0 or one with spaces
		// throws NumberFormatException before any region method runs. All fields above are already
		// set by then.
		int caso = Integer.valueOf(getStringValue("D00A01_NEW")).intValue();

		// Codes 1 to 20 each select one region method. Every method reads the fields just
		// computed, so this dispatch must stay after them.
		switch(caso)
		{
			case 1:
				variabiliReg = calcolaRegressionePiemonte();
				break;
			case 2:
				variabiliReg = calcolaRegressioneValleAosta();
				break;
			case 3:
				variabiliReg = calcolaRegressioneLombardia();
				break;
			case 4:
				variabiliReg = calcolaRegressioneTrentino();
				break;
			case 5:
				variabiliReg = calcolaRegressioneVeneto();
				break;
			case 6:
				variabiliReg = calcolaRegressioneFriuli();
				break;
			case 7:
				variabiliReg = calcolaRegressioneLiguria();
				break;
			case 8:
				variabiliReg = calcolaRegressioneEmiliaRomagna();
				break;
			case 9:
				variabiliReg = calcolaRegressioneToscana();
				break;
			case 10:
				variabiliReg = calcolaRegressioneUmbria();
				break;
			case 11:
				variabiliReg = calcolaRegressioneMarche();
				break;
			case 12:
				variabiliReg = calcolaRegressioneLazio();
				break;
			case 13:
				variabiliReg = calcolaRegressioneAbruzzo();
				break;
			case 14:
				variabiliReg = calcolaRegressioneMolise();
				break;
			case 15:
				variabiliReg = calcolaRegressioneCampania();
				break;
			case 16:
				variabiliReg = calcolaRegressionePuglia();
				break;
			case 17:
				variabiliReg = calcolaRegressioneBasilicata();
				break;
			case 18:
				variabiliReg = calcolaRegressioneCalabria();
				break;
			case 19:
				variabiliReg = calcolaRegressioneSicilia();
				break;
			case 20:
				variabiliReg = calcolaRegressioneSardegna();
				break;
			// Unmatched codes fall through with nothing added, so the empty Vector from the start
			// of the method is returned.
			default:
		}
		return variabiliReg;
	}

	// Variabili di regressione per il Piemonte
	private Vector calcolaRegressionePiemonte() throws Exception {
		// Builds 29 values whose trailing Variabilita' comments number positions 1 to 29. An
		// inserted element shifts every later position.
		Vector<Double> variabiliReg = new Vector<Double>();

		// Used only to build SOCI_COL_N.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// Only the formula 99 count is floored at 0 before the formula 98 count is added. Example:
		// -1 and 2 give 0 + 2 = 2. The Double wrap and doubleValue round trip does not change the
		// value.
		double SOCI_COL_N = new Double( max( 0,  numeroAddetti.calcola( numeroAddetti.FORMULA_99,  posizione))
				+ numeroAddetti.calcola( numeroAddetti.FORMULA_98,  posizione )).doubleValue();

		// Adds D05301, D02801 and the art. 93 opening stock, subtracts the closing counterparts,
		// and floors at 0. Example: 10000 + 2000 - (6000 + 1000) = 5000. A larger closing stock
		// gives 0. These are the amounts CV_COSTR_EURO left out.
		double DRF_COST_POS = max(getDoubleValue("D05301")
				+ getDoubleValue("D02801")
				+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401")
						+ getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))
						, 0);
		variabiliReg.addElement(new Double(DRF_COST_POS)); // Variabilita' 1

		// FC scales the four cost parts but not DRF_COST_POS. Example: costs totalling 200000 with
		// FC 0.75 give 150000, and adding DRF_COST_POS 5000 gives 155000.
		double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))
				* FC
				+ DRF_COST_POS).doubleValue();

		variabiliReg.addElement(new Double(DRF_TOTCOSTI)); // Variabilita' 2

		// Correzione con i risultati delle regressioni territoriali
		variabiliReg.addElement(new Double( getDoubleValue("D00C01_NEW")/100*DRF_TOTCOSTI*df2prco
				+getDoubleValue("D00D01_NEW")/100*DRF_TOTCOSTI*df2prpv
				+getDoubleValue("D00E01_NEW")/100*DRF_TOTCOSTI*df2prre
				+getDoubleValue("D00F01_NEW")/100*DRF_TOTCOSTI*df2prar1
				+getDoubleValue("D00G01_NEW")/100*DRF_TOTCOSTI*df2prar2
				+getDoubleValue("D00H01_NEW")/100*DRF_TOTCOSTI*df2prar3
				+getDoubleValue("D00I01_NEW")/100*DRF_TOTCOSTI*df2prar4
				+getDoubleValue("D00L01_NEW")/100*DRF_TOTCOSTI*df2prar5
				+(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*DRF_TOTCOSTI*
				max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5}))); // Variabilita' 3
		// Squared and divided by one million to keep the magnitude near the others. Example:
		// 2000000 gives 4000000.
		variabiliReg.addElement(new Double( DRF_TOTCOSTI*DRF_TOTCOSTI / 1000000)); // Variabilita' 4

		// Example: 1000000 raised to 0.9 is about 251189. A negative DRF_TOTCOSTI would make
		// Math.pow return NaN for this fractional exponent.
		variabiliReg.addElement(new Double( Math.pow(DRF_TOTCOSTI, 0.9))); // Variabilita' 5    

		// Variables 6 to 9 take the same cost helpers, singly or summed, each times FC, so they
		// are parts of DRF_TOTCOSTI without the production cost.
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())*FC)); // Variabilita' 6

		variabiliReg.addElement(new Double( (CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) ) * FC)); // Variabilita' 7

		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())*FC)); // Variabilita' 8

		variabiliReg.addElement(new Double(
				CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				* FC)); // Variabilita' 9

		// Recomputes the floored production cost times FC and adds the same stock difference as
		// DRF_COST_POS. It equals DRF_TOTCOSTI without the staff, services and canoni parts.
		variabiliReg.addElement(new Double( max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0)
				* FC							
				+ max(getDoubleValue("D05301")
						+ getDoubleValue("D02801")
						+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
						- (getDoubleValue("D05401")
								+ getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))
								, 0) )); // Variabilita' 10

		// The same production term as variable 10 without the stock difference.
		variabiliReg.addElement(new Double(max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0)
				* FC ));	   // Variabilita' 11 

		// Weighted staff count scaled by FC and the df2ret coefficient.
		variabiliReg.addElement(new Double( SOCI_COL_N * FC * df2ret ));  // Variabilita' 12

		// Unlike CV_PROD_POS_COSTR_EURO, only CV_COSTR_EURO is floored here, before services are
		// added. It also includes AltriCostiServizi and is not scaled by FC. Example:
		// CV_COSTR_EURO -10000 and services 30000 give 30000 here but 20000 in
		// CV_PROD_POS_COSTR_EURO.
		double TOT_COSTI_IND = max(CV_COSTR_EURO, 0)
		+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
		+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
		+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
		+ CalcoliUtili.getAltriCostiServizi(getPosizione());

		// VBS limitato a multipli dei costi indiretti
		double maxvbs_50 = 0;	
		// Each branch below assigns all five caps, so these zero starts never survive.
		double maxvbs_100 = 0;
		double maxvbs_200 = 0;
		double maxvbs_300 = 0;
		double maxvbs_500 = 0;

		// The test compares VBS_EURO times the month weighting with TOT_COSTI_IND. Example:
		// weighting 0.5, TOT_COSTI_IND 100000 and VBS_EURO 300000 give a ratio of 1.5. maxvbs_100
		// becomes 100000/0.5 = 200000, while maxvbs_200 and higher keep 300000. For a positive
		// weighting each cap is the smaller of VBS_EURO and k·TOT_COSTI_IND divided by the
		// weighting, so maxvbs_50 ≤ maxvbs_100 ≤ ... ≤ maxvbs_500.
		if (TOT_COSTI_IND > 0)	{
			// The five checks are independent and can run in any order, because each reads only
			// VBS_EURO and TOT_COSTI_IND.
			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 5 ) maxvbs_500=5*TOT_COSTI_IND/ getPonderazioneMesi();
			else   maxvbs_500 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 3 ) maxvbs_300=3*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_300 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 2 ) maxvbs_200=2*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_200 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 1 ) maxvbs_100=1*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_100 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 0.5 ) maxvbs_50=0.5*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_50 = VBS_EURO ;
		}
		else {
			// A zero, negative or NaN TOT_COSTI_IND skips the ratio, which also avoids dividing by
			// zero. Every cap then takes the uncapped VBS_EURO.
			maxvbs_50 = VBS_EURO ;
			maxvbs_100 = VBS_EURO ;
			maxvbs_200 = VBS_EURO ;
			maxvbs_300 = VBS_EURO ;
			maxvbs_500 = VBS_EURO ;
		}

		// Square root of the cap, floored at 1000, then times the month weighting and FC. Example:
		// a cap of 250000 gives 500, and a cap of 400 is lifted to 1000, giving about 31.62.
		variabiliReg.addElement(new Double( 	      // Variabilita' 13
				Math.pow(max(maxvbs_100,1000),0.5) * getPonderazioneMesi()* FC ));

		variabiliReg.addElement(new Double( 	      // Variabilita' 14
				Math.pow(max(maxvbs_200,1000),0.5) * getPonderazioneMesi()* FC ));

		variabiliReg.addElement(new Double( 	      // Variabilita' 15
				Math.pow(max(maxvbs_300,1000),0.5) * getPonderazioneMesi()* FC ));

		// Same cap as variable 15 but with a floor of 10000. The two differ only when maxvbs_300
		// is below 10000.
		variabiliReg.addElement(new Double( 	      // Variabilita' 16
				Math.pow(max(maxvbs_300,10000),0.5) * getPonderazioneMesi()* FC ));

		variabiliReg.addElement(new Double( 	      // Variabilita' 17
				Math.pow(max(maxvbs_50,1000),0.5) * getPonderazioneMesi()* FC ));

		// Services plus canoni, times FC. This is variable 7 without staff costs.
		variabiliReg.addElement(new Double (( CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) )* FC));     // Variabilita' 18

		// Equals DRF_TOTCOSTI minus DRF_COST_POS, because it is the same four cost parts times FC
		// without the stock difference.
		variabiliReg.addElement(new Double (( CV_PROD_POS_COSTR_EURO 
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()))* FC));    // Variabilita' 19

		// Variables 20 to 25 use the caps linearly, with floors of 1000, 10000 or 100000. A cap
		// below its floor reports the floor times the weighting and FC.
		variabiliReg.addElement(new Double(
				max(maxvbs_100, 1000 ) * getPonderazioneMesi() * FC));	        // Variabilita' 20

		variabiliReg.addElement(new Double(
				max(maxvbs_100, 10000) * getPonderazioneMesi() * FC));	        // Variabilita' 21

		variabiliReg.addElement(new Double(
				max(maxvbs_100, 100000 ) * getPonderazioneMesi() * FC ));	        // Variabilita' 22

		variabiliReg.addElement(new Double(
				max(maxvbs_200, 1000 ) * getPonderazioneMesi() * FC));	        // Variabilita' 23

		variabiliReg.addElement(new Double(
				max(maxvbs_300, 1000)* getPonderazioneMesi()* FC));	        // Variabilita' 24

		variabiliReg.addElement(new Double(
				max(maxvbs_500, 10000)* getPonderazioneMesi() * FC));          // Variabilita' 25

		// Base-10 log of the floored cap times the month weighting and FC. Example: maxvbs_100 =
		// 100000 gives 5, and any cap under 1000 gives 3.
		double WVBS_LOG_100_1000 = log10(max(maxvbs_100, 1000)) * getPonderazioneMesi()* FC ;

		// Sums each share times its df2red coefficient, then multiplies once by the log term.
		// Other regions multiply each term separately, which is the same value up to rounding.
		// Example: D00C01_NEW = 100 with weighting and FC at 1 gives 5·df2red.
		double WVBS_LOG_100_1000_REDD = ((getDoubleValue("D00C01_NEW")/100*df2red 
				+getDoubleValue("D00D01_NEW")/100*df2red_pro
				+getDoubleValue("D00E01_NEW")/100*df2red_reg
				+getDoubleValue("D00F01_NEW")/100*df2red1
				+getDoubleValue("D00G01_NEW")/100*df2red2
				+getDoubleValue("D00H01_NEW")/100*df2red3
				+getDoubleValue("D00I01_NEW")/100*df2red4
				+getDoubleValue("D00L01_NEW")/100*df2red5
				+(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))) * WVBS_LOG_100_1000 ; 

		variabiliReg.addElement(new Double( WVBS_LOG_100_1000_REDD));   // Variabilita' 26

		double WVBS_LOG_200_1000 = log10 (max(maxvbs_200, 1000)) * getPonderazioneMesi()* FC;

		double  WVBS_LOG_200_1000_REDD = ((getDoubleValue("D00C01_NEW")/100*df2red 
				+getDoubleValue("D00D01_NEW")/100*df2red_pro
				+getDoubleValue("D00E01_NEW")/100*df2red_reg
				+getDoubleValue("D00F01_NEW")/100*df2red1
				+getDoubleValue("D00G01_NEW")/100*df2red2
				+getDoubleValue("D00H01_NEW")/100*df2red3
				+getDoubleValue("D00I01_NEW")/100*df2red4
				+getDoubleValue("D00L01_NEW")/100*df2red5
				+(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))) * WVBS_LOG_200_1000 ;

		variabiliReg.addElement(new Double(WVBS_LOG_200_1000_REDD));  // Variabilita' 27    

		double WVBS_LOG_300_1000 = log10 (max(maxvbs_300, 1000)) * getPonderazioneMesi()* FC;

		double  WVBS_LOG_300_1000_REDD = ((getDoubleValue("D00C01_NEW")/100*df2red 
				+getDoubleValue("D00D01_NEW")/100*df2red_pro
				+getDoubleValue("D00E01_NEW")/100*df2red_reg
				+getDoubleValue("D00F01_NEW")/100*df2red1
				+getDoubleValue("D00G01_NEW")/100*df2red2
				+getDoubleValue("D00H01_NEW")/100*df2red3
				+getDoubleValue("D00I01_NEW")/100*df2red4
				+getDoubleValue("D00L01_NEW")/100*df2red5
				+(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))) * WVBS_LOG_300_1000 ;		

		variabiliReg.addElement(new Double( WVBS_LOG_300_1000_REDD));  // Variabilita' 28   

		// The 10000 floor keeps this log at 4 or more before weighting, against 3 for the 1000
		// floors above.
		double WVBS_LOG_500_10000 =  log10 (max(maxvbs_500, 10000)) * getPonderazioneMesi()* FC ;

		double WVBS_LOG_500_10000_REDD = ((getDoubleValue("D00C01_NEW")/100*df2red 
				+getDoubleValue("D00D01_NEW")/100*df2red_pro
				+getDoubleValue("D00E01_NEW")/100*df2red_reg
				+getDoubleValue("D00F01_NEW")/100*df2red1
				+getDoubleValue("D00G01_NEW")/100*df2red2
				+getDoubleValue("D00H01_NEW")/100*df2red3
				+getDoubleValue("D00I01_NEW")/100*df2red4
				+getDoubleValue("D00L01_NEW")/100*df2red5
				+(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))) * WVBS_LOG_500_10000 ; 

		variabiliReg.addElement(new Double( WVBS_LOG_500_10000_REDD));  // Variabilita' 29

		// The returned Vector has 29 elements whatever the inputs, because every addElement is
		// unconditional.
		return variabiliReg;
	}

	// Variabili di regressione per la Valle d'Aosta
	private Vector calcolaRegressioneValleAosta() throws Exception{
		// Builds 13 values and reads no df2* coefficient or staff count. The output depends only
		// on the position's costs, VBS_EURO and FC.
		Vector<Double> variabiliReg = new Vector<Double>();

		// Same positive stock difference as in the other regions, floored at 0.
		double DRF_COST_POS = max(getDoubleValue("D05301")
				+ getDoubleValue("D02801")
				+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401")
						+ getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))
						, 0);
		variabiliReg.addElement(new Double(DRF_COST_POS)); // Variabilita' 1

		// Total cost: the four cost parts times FC plus the unscaled DRF_COST_POS.
		double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))
				* FC
				+ DRF_COST_POS).doubleValue();

		variabiliReg.addElement(new Double(DRF_TOTCOSTI)); // Variabilita' 2

		// Both the square over one million and the 0.8 and 0.9 powers of DRF_TOTCOSTI are kept
		// here. Example: 1000000 to the 0.8 is about 63096.
		variabiliReg.addElement(new Double( DRF_TOTCOSTI*DRF_TOTCOSTI / 1000000)); // Variabilita' 3

		variabiliReg.addElement(new Double( Math.pow(DRF_TOTCOSTI, 0.8))); // Variabilita' 4

		variabiliReg.addElement(new Double( Math.pow(DRF_TOTCOSTI, 0.9))); // Variabilita' 5

		// Services, staff and canoni times FC, without the production cost.
		variabiliReg.addElement(new Double( (CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) ) * FC)); // Variabilita' 6

		// Floored production cost times FC plus the stock difference recomputed inline.
		variabiliReg.addElement(new Double( max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0)
				* FC							
				+ max(getDoubleValue("D05301")
						+ getDoubleValue("D02801")
						+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
						- (getDoubleValue("D05401")
								+ getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))
								, 0)));	                                          // Variabilita' 7

		// CV_PROD_POS_COSTR_EURO was already passed through max with 0 in getRegressione, so this
		// variable is that value times FC.
		variabiliReg.addElement(new Double(max(CV_PROD_POS_COSTR_EURO,0) * FC ));	     // Variabilita' 8

		// Indirect cost base: only CV_COSTR_EURO is floored, AltriCostiServizi is included, and
		// there is no FC.
		double TOT_COSTI_IND = max(CV_COSTR_EURO, 0)
		+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
		+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
		+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
		+ CalcoliUtili.getAltriCostiServizi(getPosizione());

		// VBS limitato a multipli dei costi indiretti
		double maxvbs_50 = 0;	
		// This region computes no maxvbs_300, so only four caps exist.
		double maxvbs_100 = 0;
		double maxvbs_200 = 0;
		double maxvbs_500 = 0;

		// Caps VBS_EURO at 5, 2, 1 and 0.5 times the indirect costs over the month weighting.
		// Example: weighting 1, TOT 40000 and VBS 90000 give ratio 2.25, so maxvbs_500 stays 90000
		// and maxvbs_200 becomes 80000.
		if (TOT_COSTI_IND > 0)	{
			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 5 ) maxvbs_500=5*TOT_COSTI_IND/ getPonderazioneMesi();
			else   maxvbs_500 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 2 ) maxvbs_200=2*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_200 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 1 ) maxvbs_100=1*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_100 = VBS_EURO ;

			if ( ( VBS_EURO*getPonderazioneMesi() / TOT_COSTI_IND) > 0.5 ) maxvbs_50=0.5*TOT_COSTI_IND/ getPonderazioneMesi();   
			else   maxvbs_50 = VBS_EURO ;

		}
		else	{
			// A non-positive TOT_COSTI_IND leaves all four caps at VBS_EURO.
			maxvbs_50 = VBS_EURO ;
			maxvbs_100 = VBS_EURO ;
			maxvbs_200 = VBS_EURO ;
			maxvbs_500 = VBS_EURO ;
		}

		// Three square-root variables: maxvbs_100 and maxvbs_200 floored at 1000, maxvbs_500
		// floored at 10000.
		variabiliReg.addElement(new Double( 	      // Variabilita' 9
				Math.pow(max(maxvbs_100,1000),0.5) * getPonderazioneMesi()* FC ));


		variabiliReg.addElement(new Double( 	      // Variabilita' 10
				Math.pow(max(maxvbs_200,1000),0.5) * getPonderazioneMesi()* FC ));

		variabiliReg.addElement(new Double( 	      // Variabilita' 11
				Math.pow(max(maxvbs_500,10000),0.5) * getPonderazioneMesi()* FC ));

		// CV_COSTR_EURO enters raw here, not floored, so a negative stock balance lowers this sum
		// of all five cost parts.
		variabiliReg.addElement(new Double ((CV_COSTR_EURO 
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 	
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) ) * FC)); // Variabilita' 12

		// The only use of maxvbs_50, taken linearly with a floor of 1000.
		variabiliReg.addElement(new Double (
				max(maxvbs_50,1000) * getPonderazioneMesi()* FC ));			// Variabilita' 13

		return variabiliReg;
	}

	/**
	 * Regression inputs for study UG69U. The df2* and FC fields must be set before
	 * calcolaRegressioneLombardia runs, because it reads them directly.
	 */
  //CLOMBARDIA
  // Builds the list of regression variables for the Lombardy model
  private Vector calcolaRegressioneLombardia() throws Exception{
    
    // Builds 36 values numbered by the trailing comments. The order must match positions 1 to 36.
    Vector<Double> variabiliReg = new Vector<Double>();
    // Used only for the staff-count variable 14.
    NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
    
    // Stock difference floored at 0, written with a 0d literal.
    double DRF_COST_POS = max( getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93( getPosizione() ) - ( getDoubleValue("D05401") + 
    		                             getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93( getPosizione() ) ), 0d);
    
    variabiliReg.addElement( new Double( DRF_COST_POS ) ); //1
    
    // The Double result is unboxed into the local, so DRF_TOTCOSTI is a plain double from here on.
    double DRF_TOTCOSTI =  new Double( ( CV_PROD_POS_COSTR_EURO +  
    		 CalcoliUtili.getCeSpsDipEuroAbbattimento( getPosizione() ) 
    		+ CalcoliUtili.getCeServiziEuroMax( getPosizione() ) +  CalcoliUtili.getAltsCanOmagLibEuro( getPosizione() ) ) * FC  +  DRF_COST_POS) ;
    
    variabiliReg.addElement( new Double( DRF_TOTCOSTI ) ); //2
    
    // DRF_TOTCOSTI split by percentage shares. Each df2pr coefficient weights its share, and the
    // largest df2prar weights D01901 plus D02001. Shares summing to 100 with every coefficient
    // equal to c would give DRF_TOTCOSTI times c.
    variabiliReg.addElement( new Double( ( getDoubleValue("D00C01_NEW") / 100D ) * DRF_TOTCOSTI * df2prco + 
    		                            (getDoubleValue("D00D01_NEW") / 100D ) * DRF_TOTCOSTI * df2prpv + 
    		                            (getDoubleValue("D00E01_NEW") / 100D ) * DRF_TOTCOSTI * df2prre +
                                        (getDoubleValue("D00F01_NEW") / 100D ) * DRF_TOTCOSTI * df2prar1 + 
                                        (getDoubleValue("D00G01_NEW") / 100D ) * DRF_TOTCOSTI * df2prar2 +
                                        (getDoubleValue("D00H01_NEW") / 100D ) * DRF_TOTCOSTI * df2prar3 +
                                        (getDoubleValue("D00I01_NEW") / 100D ) * DRF_TOTCOSTI * df2prar4 + 
                                        (getDoubleValue("D00L01_NEW") / 100D ) * DRF_TOTCOSTI * df2prar5 + 
                                        ( getDoubleValue("D01901") + getDoubleValue("D02001") ) / 100D  * DRF_TOTCOSTI * max( new double[] {  df2prar1, df2prar2, df2prar3, df2prar4, df2prar5 } ) ) );  //3
    
    
    variabiliReg.addElement( new Double( DRF_TOTCOSTI * DRF_TOTCOSTI / 1000000D ) ); //4
    
    variabiliReg.addElement( new Double(  Math.pow( DRF_TOTCOSTI, 0.9 ) ) );    //5
    
    // Variables 6 to 10 each isolate or pair cost helpers times FC. Variable 7 pairs
    // AltriCostiServizi with OneriGiornaliOmaggio.
    variabiliReg.addElement( new Double( CalcoliUtili.getAltsCanOmagLibEuro( getPosizione() ) * FC  ) );	//6
    
    variabiliReg.addElement( new Double( ( CalcoliUtili.getAltriCostiServizi( posizione ) + CalcoliUtili.getOneriGiornaliOmaggio( posizione )  ) * FC ) ); // 7
    		
    variabiliReg.addElement( new Double( ( CalcoliUtili.getCeServiziEuroMax( posizione ) + 
    		CalcoliUtili.getCeSpsDipEuroAbbattimento( posizione ) + CalcoliUtili.getAltsCanOmagLibEuro( posizione ) ) * FC ) ); // 8
    variabiliReg.addElement( new Double( CalcoliUtili.getCeServiziEuroMax( posizione ) * FC ) ); //9
    variabiliReg.addElement( new Double( CalcoliUtili.getCeSpsDipEuroAbbattimento( posizione ) * FC ) ); //10
    
    // Production cost times FC plus the stock difference, recomputed rather than reusing
    // DRF_COST_POS.
    variabiliReg.addElement( new Double( max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi( getPosizione() ), 0D) * FC + max( getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93( getPosizione() ) - ( getDoubleValue("D05401") + 
                                         getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93( getPosizione() ) ), 0d)  ) );  //11
    variabiliReg.addElement( new Double( max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi( getPosizione() ), 0D) * FC  ) );  //12
    // Lease cost of third-party goods times FC, a term only some regions include.
    variabiliReg.addElement( new Double( CalcoliUtili.getCostoGodBeniTerLocazione( getPosizione() )  * FC ) );   //13
    // The formula 99 count floored at 0, plus the formula 98 count, times FC and df2ret.
    variabiliReg.addElement( new Double( (max( numeroAddetti.calcola( numeroAddetti.FORMULA_99, getPosizione() ) , 0D)  + numeroAddetti.calcola( numeroAddetti.FORMULA_98, getPosizione() ))  * FC * df2ret  )  );  //14
    

    variabiliReg.addElement( new Double( ( CalcoliUtili.getCeServiziEuroMax( posizione ) + 
    		CalcoliUtili.getCeSpsDipEuroAbbattimento(  posizione )  ) * FC ) ); // 15
    
    // Indirect cost base used for the caps, not scaled by FC.
    double TOT_COSTI_IND = max( CV_COSTR_EURO, 0D ) +  CalcoliUtili.getCostoProduzioneServizi( getPosizione() ) +
                           CalcoliUtili.getCeSpsDipEuroAbbattimento( getPosizione() ) + CalcoliUtili.getCeServiziEuroMax( getPosizione() )
                           + CalcoliUtili.getAltriCostiServizi( getPosizione() );
    
    double maxvbs_50 = 0D;
    double maxvbs_100 = 0D;
    double maxvbs_200 = 0D;
    double maxvbs_300 = 0D;
    double maxvbs_500 = 0D;
    
    // Five caps at 5, 3, 2, 1 and 0.5 times TOT_COSTI_IND over the weighting. With a positive
    // weighting each is the smaller of VBS_EURO and that multiple.
    if (TOT_COSTI_IND>0){
	  	 if ( ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND)> 5D) {            	
	           maxvbs_500 = ( 5D*TOT_COSTI_IND )/ getPonderazioneMesi();
	      } else {
	         maxvbs_500 = VBS_EURO;}
	
	      if (((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND) > 3D) { 
	           maxvbs_300 = (3D * TOT_COSTI_IND) / getPonderazioneMesi(); 
	      } else {
	         maxvbs_300 = VBS_EURO;    }
	
	      if ( ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND)> 2D) {
	           maxvbs_200 = ( 2D * TOT_COSTI_IND) /getPonderazioneMesi();
	      } else {
	         maxvbs_200 = VBS_EURO;    }
	
	     if ( ((VBS_EURO *getPonderazioneMesi())/TOT_COSTI_IND)> 1D) {
	           maxvbs_100 = ( 1D * TOT_COSTI_IND) / getPonderazioneMesi();
	      } else {
	         maxvbs_100 = VBS_EURO;    }
	
	     if ( ((VBS_EURO *getPonderazioneMesi())/TOT_COSTI_IND)> 0.5D) {
	           maxvbs_50 = ( 0.5D * TOT_COSTI_IND) / getPonderazioneMesi();
	      } else {
	         maxvbs_50 = VBS_EURO;    }
    } else 
    {
    	// Non-positive or NaN TOT_COSTI_IND: every cap is the uncapped VBS_EURO.
    	maxvbs_50 = VBS_EURO; 
    	maxvbs_100 = VBS_EURO; 
    	maxvbs_200 = VBS_EURO;
    	maxvbs_300 = VBS_EURO; 
    	maxvbs_500 = VBS_EURO; 
    }
            
    
    // impostazione parametri per pesature differenti in funzione dei limiti delle VBS
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_100, 1000D), 0.5 ) * getPonderazioneMesi()) * FC ) ); //16
    
    // Same cap as variable 16, floored at 10000 and then at 100000, so these three differ only for
    // small caps.
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_100, 10000D), 0.5 ) * getPonderazioneMesi()) * FC ) ); //17
    
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_100, 100000D), 0.5 ) * getPonderazioneMesi()) * FC ) ); //18
    
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_200, 1000D), 0.5 ) * getPonderazioneMesi()) * FC ) ); //19
    
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_300, 1000D), 0.5 ) * getPonderazioneMesi()) * FC ) ); //20
    
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_50, 1000D), 0.5 ) * getPonderazioneMesi()) * FC ) ); //21
    
    variabiliReg.addElement( new Double( ( CalcoliUtili.getCeServiziEuroMax( posizione ) 
    		  + CalcoliUtili.getAltsCanOmagLibEuro( posizione ) ) * FC ) ); //22
    
    variabiliReg.addElement( new Double( ( CalcoliUtili.getCeServiziEuroMax( posizione )
    		+ CalcoliUtili.getCeSpsDipEuroAbbattimento(  posizione ) + CalcoliUtili.getAltriCostiServizi( posizione ) + 
          CalcoliUtili.getOneriGiornaliOmaggio( posizione ) ) * FC ) ); //23
    
    variabiliReg.addElement( new Double( ( CV_PROD_POS_COSTR_EURO + CalcoliUtili.getAltsCanOmagLibEuro( getPosizione() ) + 
    		CalcoliUtili.getCeSpsDipEuroAbbattimento( getPosizione() ) + CalcoliUtili.getCeServiziEuroMax( getPosizione()) ) * FC ) ); //24
    
    // Variables 25 to 28 use a 0.7 power instead of the square root. Example: a cap of 1000000
    // gives about 15849, against 1000 for the square root.
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_100, 1000D), 0.7 ) * getPonderazioneMesi()) * FC ) ); //25
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_100, 10000D), 0.7 ) * getPonderazioneMesi()) * FC ) ); //26
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_200, 1000D), 0.7 ) * getPonderazioneMesi()) * FC ) ); //27
    variabiliReg.addElement( new Double( ( Math.pow( max(maxvbs_300, 10000D), 0.7 ) * getPonderazioneMesi()) * FC ) ); //28


    // Linear caps with floors: 1000 for the 100, 200 and 300 caps, and 10000 for the 500 cap.
    variabiliReg.addElement( new Double( ( max( maxvbs_100, 1000D ) * getPonderazioneMesi()) * FC ) ); //29
    variabiliReg.addElement( new Double( ( max( maxvbs_200, 1000D ) * getPonderazioneMesi()) * FC ) ); //30
    variabiliReg.addElement( new Double( ( max( maxvbs_300, 1000D ) * getPonderazioneMesi()) * FC ) ); //31
    variabiliReg.addElement( new Double( ( max( maxvbs_500, 10000D) * getPonderazioneMesi()) * FC )); //32
    
    // Each share times the weighted log of the floored maxvbs_100, times its df2red coefficient.
    // Example: D00C01_NEW 100, cap 100000, weighting and FC 1 give 5·df2red.
    variabiliReg.addElement(new Double( ( getDoubleValue("D00C01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red + 
                                       ( getDoubleValue("D00D01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red_pro +
                                       ( getDoubleValue("D00E01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red_reg +
                                       ( getDoubleValue("D00F01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red1 +
                                       ( getDoubleValue("D00G01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red2 +
                                       ( getDoubleValue("D00H01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red3 +
                                       ( getDoubleValue("D00I01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red4 +
                                       ( getDoubleValue("D00L01_NEW") / 100D ) * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red5 + 
                                       (getDoubleValue("D01901") + getDoubleValue("D02001") ) / 100D * ( log10( max( maxvbs_100, 1000D ) ) * getPonderazioneMesi() * FC )  * max( new double[] {  df2red1, df2red2, df2red3, df2red4, df2red5 } ) ) ); //33

    // Same share sum on maxvbs_200. The log stays at 3 or more because of the 1000 floor.
    variabiliReg.addElement( new Double(  ( getDoubleValue("D00C01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red + 
                                       ( getDoubleValue("D00D01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red_pro +
                                       ( getDoubleValue("D00E01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red_reg +
                                       ( getDoubleValue("D00F01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red1 +
                                       ( getDoubleValue("D00G01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red2 +
                                       ( getDoubleValue("D00H01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red3 +
                                       ( getDoubleValue("D00I01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red4 +
                                       ( getDoubleValue("D00L01_NEW") / 100D ) * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red5 +
                                       ( getDoubleValue("D01901") + getDoubleValue("D02001") ) / 100D * ( log10( max( maxvbs_200, 1000D ) ) * getPonderazioneMesi() * FC )  * max( new double[] {  df2red1, df2red2, df2red3, df2red4, df2red5 } ) ) ); //34


    variabiliReg.addElement( new Double(  ( getDoubleValue("D00C01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red + 
                                       ( getDoubleValue("D00D01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red_pro +
                                       ( getDoubleValue("D00E01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red_reg +
                                       ( getDoubleValue("D00F01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red1 +
                                       ( getDoubleValue("D00G01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red2 +
                                       ( getDoubleValue("D00H01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red3 +
                                       ( getDoubleValue("D00I01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red4 +
                                       ( getDoubleValue("D00L01_NEW") / 100D ) * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * df2red5 +
                                       ( getDoubleValue("D01901") + getDoubleValue("D02001") ) / 100D * ( log10( max( maxvbs_300, 1000D ) ) * getPonderazioneMesi() * FC )  * max( new double[] {  df2red1, df2red2, df2red3, df2red4, df2red5 } ) ) ); //35


    // maxvbs_500 uses the 10000 floor, so the log factor is at least 4.
    variabiliReg.addElement( new Double(  ( getDoubleValue("D00C01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red + 
                                       ( getDoubleValue("D00D01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red_pro +
                                       ( getDoubleValue("D00E01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red_reg +
                                       ( getDoubleValue("D00F01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red1 +
                                       ( getDoubleValue("D00G01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red2 +
                                       ( getDoubleValue("D00H01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red3 +
                                       ( getDoubleValue("D00I01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red4 +
                                       ( getDoubleValue("D00L01_NEW") / 100D ) * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * df2red5 +
                                       ( getDoubleValue("D01901") + getDoubleValue("D02001") ) / 100D * ( log10( max( maxvbs_500, 10000D ) ) * getPonderazioneMesi() * FC )  * max( new double[] {  df2red1, df2red2, df2red3, df2red4, df2red5 } ) ) ); //36

                             // Returns the 36 values. No element depends on a condition, so the
                             // size never varies.
                             return variabiliReg;
  }

	private Vector calcolaRegressioneTrentino() throws Exception{
		// Builds 22 values without position comments. The order of the addElement calls below is
		// the order of the model inputs.
		Vector<Double> variabiliReg = new Vector<Double>();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// Same staff figure as Piemonte: the formula 99 count floored at 0, plus the formula 98
		// count. It is used once, for element 11.
		double SOCI_COL_N = new Double(max(0,
				numeroAddetti.calcola(numeroAddetti.FORMULA_99, posizione)) +
				numeroAddetti.calcola(numeroAddetti.FORMULA_98, posizione)).doubleValue();


		// Element 1: stock difference floored at 0.
		double DRF_COST_POS = max(getDoubleValue("D05301")
				+ getDoubleValue("D02801")
				+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401")
						+ getDoubleValue("D02901")
						+ CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0);

		variabiliReg.addElement(new Double(DRF_COST_POS));

		// Element 2: cost parts times FC plus DRF_COST_POS.
		double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))
				*FC + DRF_COST_POS).doubleValue();

		variabiliReg.addElement(new Double(DRF_TOTCOSTI));

		// Elements 3 and 4 are the square over one million and the 0.8 power. This region has no
		// cost-share sum with df2pr coefficients.
		variabiliReg.addElement(new Double(DRF_TOTCOSTI*DRF_TOTCOSTI/1000000));
		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.8)));

		// Elements 5 to 8: canoni, the three-part sum, services and staff costs, each times FC.
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(
				getPosizione())*FC));
		variabiliReg.addElement(new Double((
				CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())*FC));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())*FC));

		// Element 9: floored production cost times FC plus the stock difference. Element 10 below
		// drops the stock difference.
		variabiliReg.addElement(new Double(max((CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())),0)*FC
				+ max(getDoubleValue("D05301")
						+ getDoubleValue("D02801")
						+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
						- (getDoubleValue("D05401")
								+ getDoubleValue("D02901")
								+ CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0)))
								;
		variabiliReg.addElement(new Double(max((CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())),0)*FC));

		// Element 11: staff count times FC and df2ret.
		variabiliReg.addElement(new Double(SOCI_COL_N*FC*df2ret));

		// Calcolo max VBS
		double TOT_COSTI_IND =
			max(CV_COSTR_EURO ,0) +
			CalcoliUtili.getCostoProduzioneServizi(getPosizione()) +
			CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) +
			CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
			CalcoliUtili.getAltriCostiServizi(getPosizione());
		// Only four caps are built. There is no 0.5 multiple in this region.
		double maxvbs_100 = 0;
		double maxvbs_200 = 0;
		double maxvbs_300 = 0;
		double maxvbs_500 = 0;

		// Each cap is VBS_EURO unless VBS_EURO times the weighting exceeds that multiple of
		// TOT_COSTI_IND. Example: weighting 1, TOT 50000 and VBS 120000 give ratio 2.4, so
		// maxvbs_500 and maxvbs_300 keep 120000, maxvbs_200 becomes 100000 and maxvbs_100 becomes
		// 50000.
		if (TOT_COSTI_IND > 0 ) {

			if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 5){
				maxvbs_500 = 5*TOT_COSTI_IND/getPonderazioneMesi();
			}
			else {
				maxvbs_500 = VBS_EURO;
			}

			if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 3){
				maxvbs_300 = 3*TOT_COSTI_IND/getPonderazioneMesi();
			}
			else {
				maxvbs_300 = VBS_EURO;
			}

			if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 2){
				maxvbs_200 = 2*TOT_COSTI_IND/getPonderazioneMesi();
			}
			else {
				maxvbs_200 = VBS_EURO;
			}

			if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 1){
				maxvbs_100 = 1*TOT_COSTI_IND/getPonderazioneMesi();
			}
			else {
				maxvbs_100 = VBS_EURO;
			}
		} else {
			// Without positive indirect costs the four caps all equal VBS_EURO.
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}

		// Elements 12 to 15: square roots of floored caps times the weighting and FC. Only
		// maxvbs_100 appears twice, with floors of 1000 and 10000.
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,1000),0.5)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,10000),0.5)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200,1000),0.5)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300,1000),0.5)*getPonderazioneMesi()*FC));

		// Element 16: services plus canoni times FC, placed between the root and linear cap
		// variables.
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC));

		// Elements 17 to 19: linear caps floored at 1000, 1000 and 10000.
		variabiliReg.addElement(new Double((max(maxvbs_100,1000)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((max(maxvbs_200,1000)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((max(maxvbs_500,10000)*getPonderazioneMesi()*FC)));

		// Element 20: share-weighted log of maxvbs_100. D01901 plus D02001 uses the largest df2red
		// literal.
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red +
				(getDoubleValue("D00D01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red_pro +
				(getDoubleValue("D00E01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red_reg +
				(getDoubleValue("D00F01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red1 +
				(getDoubleValue("D00G01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red2 +
				(getDoubleValue("D00H01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red3 +
				(getDoubleValue("D00I01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red4 +
				(getDoubleValue("D00L01_NEW"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *df2red5 +
				(getDoubleValue("D01901") + getDoubleValue("D02001"))/100 *
				(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC) *max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5}))
		);

		// Element 21 repeats the sum on maxvbs_200.
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red +
				(getDoubleValue("D00D01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red_pro +
				(getDoubleValue("D00E01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red_reg +
				(getDoubleValue("D00F01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red1 +
				(getDoubleValue("D00G01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red2 +
				(getDoubleValue("D00H01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red3 +
				(getDoubleValue("D00I01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red4 +
				(getDoubleValue("D00L01_NEW"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *df2red5 +
				(getDoubleValue("D01901") + getDoubleValue("D02001"))/100 *
				(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC) *max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5}))
		);


		// Element 22 uses maxvbs_500 with the 10000 floor. Trentino has no log variable for
		// maxvbs_300.
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red +
				(getDoubleValue("D00D01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red_pro +
				(getDoubleValue("D00E01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red_reg +
				(getDoubleValue("D00F01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red1 +
				(getDoubleValue("D00G01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red2 +
				(getDoubleValue("D00H01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red3 +
				(getDoubleValue("D00I01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red4 +
				(getDoubleValue("D00L01_NEW"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *df2red5 +
				(getDoubleValue("D01901") + getDoubleValue("D02001"))/100 *
				(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC) *max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5}))
		);
		// Returns the 22 elements in the order added.
		return variabiliReg;
	}

	/**
	 * Together with FC and the df2 coefficients, these fields must be set before
	 * calcolaRegressioneVeneto runs.
	 */
// VENETO
	// Costruisce il vettore delle variabili di regressione per il Veneto
	private Vector calcolaRegressioneVeneto() throws Exception
	{
		// Builds 27 values in a raw Vector. Staff counts come from numeroAddetti, and everything
		// else comes from the fields and cost helpers.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
//regressione :Veneto
		
		Vector variabiliReg 	= new Vector();
		
//		differenza positiva tra esistenze e rimanenze
		double DRF_COST_POS = max(
			(getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())) - 
			(getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),
			0.0);
		// Element 1 is the floored stock difference. It is also the last term of DRF_TOTCOSTI.
		variabiliReg.addElement(new Double(DRF_COST_POS));
		
		// The Double is unboxed into DRF_TOTCOSTI.
		double DRF_TOTCOSTI = new Double(
				(CV_PROD_POS_COSTR_EURO +
				CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + 
				CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))
				* FC + DRF_COST_POS);
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
		
//		totale costi ripartito per quote percentuali, ciascuna con il proprio coefficiente
		double ricavi = 
				(getDoubleValue("D00C01_NEW") / 100.0 * DRF_TOTCOSTI * df2prco +
				getDoubleValue("D00D01_NEW") / 100.0 * DRF_TOTCOSTI * df2prpv +
				getDoubleValue("D00E01_NEW") / 100.0 * DRF_TOTCOSTI * df2prre +
				getDoubleValue("D00F01_NEW") / 100.0 * DRF_TOTCOSTI * df2prar1 +
				getDoubleValue("D00G01_NEW") / 100.0 * DRF_TOTCOSTI * df2prar2 +
				getDoubleValue("D00H01_NEW") / 100.0 * DRF_TOTCOSTI * df2prar3 +
				getDoubleValue("D00I01_NEW") / 100.0 * DRF_TOTCOSTI * df2prar4 +
				getDoubleValue("D00L01_NEW") / 100.0 * DRF_TOTCOSTI * df2prar5 +
				(getDoubleValue("D01901") + getDoubleValue("D02001")) / 100.0 * DRF_TOTCOSTI * max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5}));
		
		// Element 3 is the share-weighted sum computed just above. This region has no squared
		// DRF_TOTCOSTI term, so element 4 is the 0.9 power.
		variabiliReg.addElement(new Double(ricavi));
		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.9)));

		// Elements 5 to 8: canoni alone, the three-part sum, services alone and staff costs alone,
		// each times FC.
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) * FC));

		variabiliReg.addElement(new Double(
				(CalcoliUtili.getCeServiziEuroMax(posizione)
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) +
				CalcoliUtili.getAltsCanOmagLibEuro(posizione))*FC));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(posizione) * FC));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) * FC));

		// Element 9: production cost times FC plus the stock difference. Element 10 repeats it
		// without the stock difference.
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0.0) * FC) + 
				(max(
				(getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())) - 
				(getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),
				0.0))));
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0.0) * FC)));

		// Element 11: formula 99 floored at 0, plus formula 98, times FC and df2ret.
		variabiliReg.addElement(new Double((max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()),0.0) +
				numeroAddetti.calcola(numeroAddetti.FORMULA_98, getPosizione())) * FC * df2ret));

		// Indirect cost base for the caps. Only CV_COSTR_EURO is floored.
		double TOT_COSTI_IND = max(CV_COSTR_EURO, 0.0) +
							CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + 
							CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + 
							CalcoliUtili.getCeServiziEuroMax(getPosizione()) + 
							CalcoliUtili.getAltriCostiServizi(getPosizione());
		
		// valore bussola limitato a un multiplo del totale costi;
		// se il totale costi non è positivo si usa il valore bussola intero
		double maxvbs_50 = 0.0d;
		double maxvbs_100 = 0.0d;
		double maxvbs_200 = 0.0d;
		double maxvbs_300 = 0.0d;
		double maxvbs_500 = 0.0d;
		// Five caps. Example: weighting 1, TOT 100000 and VBS 260000 give ratio 2.6, so maxvbs_500
		// and maxvbs_300 keep 260000, and the 2, 1 and 0.5 caps become 200000, 100000 and 50000.
		if (TOT_COSTI_IND > 0){
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 5){
				maxvbs_500 = 5 * TOT_COSTI_IND / getPonderazioneMesi();
			}else{
				maxvbs_500 = VBS_EURO;
			}		
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 3){
				maxvbs_300 = 3 * TOT_COSTI_IND / getPonderazioneMesi();
			}else{
				maxvbs_300 = VBS_EURO;
			}		
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 2){
				maxvbs_200 = 2 * TOT_COSTI_IND / getPonderazioneMesi();
			}else{
				maxvbs_200 = VBS_EURO;
			}		
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 1){
				maxvbs_100 = 1 * TOT_COSTI_IND / getPonderazioneMesi();
			}else{
				maxvbs_100 = VBS_EURO;
			}		
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 0.5){
				maxvbs_50 = 0.5 * TOT_COSTI_IND / getPonderazioneMesi();
			}else{
				maxvbs_50 = VBS_EURO;
			}		
		}else{
			// Non-positive TOT_COSTI_IND: all five caps take the uncapped VBS_EURO.
			maxvbs_500 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_100 = VBS_EURO;
			maxvbs_50 = VBS_EURO;
		}
		
//		radice quadrata del valore bussola con soglia minima, per mensilità
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,1000),1.0/2) * getPonderazioneMesi() * FC));
		// The exponent 1.0/2 evaluates to 0.5 because of the double literal. Written as integer
		// 1/2 it would be 0, and every value would collapse to the weighting times FC.
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,10000),1.0/2) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200,1000),1.0/2) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300,1000),1.0/2) * getPonderazioneMesi() * FC));

		// Elements 16 and 17 add maxvbs_300 floored at 10000 and maxvbs_50 floored at 1000.
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300,10000),1.0/2) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_50,1000),1.0/2) * getPonderazioneMesi() * FC));
		// Element 18: services plus canoni times FC.
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
					CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC));

//		valore bussola con soglia minima, per mensilità
		variabiliReg.addElement(new Double(max(maxvbs_100,1000) * getPonderazioneMesi() * FC));
		// Linear caps with 1000, 10000 and 100000 floors on maxvbs_100, followed by maxvbs_200 and
		// maxvbs_500.
		variabiliReg.addElement(new Double(max(maxvbs_100,10000) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double(max(maxvbs_100,100000) * getPonderazioneMesi() * FC));
		variabiliReg.addElement(new Double(max(maxvbs_200,1000) * getPonderazioneMesi() * FC));
		// maxvbs_500 is floored at 10000, like its root and log counterparts.
		variabiliReg.addElement(new Double(max(maxvbs_500,10000) * getPonderazioneMesi() * FC));

//		logaritmo del valore bussola ripartito per quote percentuali, ciascuna con il proprio coefficiente
		variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red +
				getDoubleValue("D00D01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red_pro +
				getDoubleValue("D00E01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red_reg +
				getDoubleValue("D00F01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red1 + 
				getDoubleValue("D00G01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red2 + 
				getDoubleValue("D00H01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red3 + 
				getDoubleValue("D00I01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red4 + 
				getDoubleValue("D00L01_NEW") / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red5 + 
				(getDoubleValue("D01901") + getDoubleValue("D02001")) / 100.0 * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))));
		
		// Element 25: share-weighted log of maxvbs_200 floored at 1000. Each term repeats the same
		// log factor.
		variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red +
				getDoubleValue("D00D01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red_pro +
				getDoubleValue("D00E01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red_reg +
				getDoubleValue("D00F01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red1 + 			
				getDoubleValue("D00G01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red2 + 
				getDoubleValue("D00H01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red3 + 
				getDoubleValue("D00I01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red4 + 
				getDoubleValue("D00L01_NEW") / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red5 + 
				(getDoubleValue("D01901") + getDoubleValue("D02001")) / 100.0 * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))));
		
		// Element 26 applies the same sum to maxvbs_300.
		variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red +
				getDoubleValue("D00D01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red_pro +
				getDoubleValue("D00E01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red_reg +
				getDoubleValue("D00F01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red1 + 
				getDoubleValue("D00G01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red2 + 
				getDoubleValue("D00H01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red3 + 
				getDoubleValue("D00I01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red4 + 
				getDoubleValue("D00L01_NEW") / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * df2red5 + 
				(getDoubleValue("D01901") + getDoubleValue("D02001")) / 100.0 * (log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))));
		
		// Element 27 uses maxvbs_500 with the 10000 floor, so its log factor is at least 4 before
		// weighting.
		variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red +
				getDoubleValue("D00D01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red_pro +
				getDoubleValue("D00E01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red_reg +
				getDoubleValue("D00F01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red1 + 
				getDoubleValue("D00G01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red2 + 
				getDoubleValue("D00H01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red3 + 
				getDoubleValue("D00I01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red4 + 
				getDoubleValue("D00L01_NEW") / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red5 + 
				(getDoubleValue("D01901") + getDoubleValue("D02001")) / 100.0 * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))));
		
		// Returns the 27 elements.
		return variabiliReg;
	}

	/*
	 * Builds the vector of regression variables used by the
	 * Friuli regression calculation.
	 */
	private Vector calcolaRegressioneFriuli() throws Exception {

//		 Addetti
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Declared first and assigned below. Both locals feed several later elements.
		double DRF_COST_POS;
		double DRF_TOTCOSTI;

		// Builds 33 values. The Italian ordinal comments number the first 14, and variabile
		// comments number 15 to 28.
		Vector<Double> variabiliReg = new Vector<Double>();

//		 prima variabile
		DRF_COST_POS = max(getDoubleValue("D05301") + getDoubleValue("D02801")
				+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401")
						+ getDoubleValue("D02901") + CalcoliUtili
						.getRimanenzeUltraArt93(getPosizione())), 0d);
		// First element: stock difference floored at 0.
		variabiliReg.addElement(new Double(DRF_COST_POS));
//		 seconda variabile
		DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))
				* FC + DRF_COST_POS);
		// Second element is DRF_TOTCOSTI. The third passes it through min with 2000000. Example:
		// 3500000 gives 2000000 and 800000 passes unchanged.
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
//		 terza variabile
		variabiliReg.addElement(new Double(min(DRF_TOTCOSTI, 2000000d)));
//		 quarta variabile

     variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100) * DRF_TOTCOSTI * df2prco       
      + (getDoubleValue("D00D01_NEW")/100) * DRF_TOTCOSTI * df2prpv       
      + (getDoubleValue("D00E01_NEW")/100) * DRF_TOTCOSTI * df2prre                     
      + (getDoubleValue("D00F01_NEW")/100) * DRF_TOTCOSTI * df2prar1                    
      + (getDoubleValue("D00G01_NEW")/100) * DRF_TOTCOSTI * df2prar2                    
      + (getDoubleValue("D00H01_NEW")/100) * DRF_TOTCOSTI * df2prar3                    
      + (getDoubleValue("D00I01_NEW")/100) * DRF_TOTCOSTI * df2prar4                    
      + (getDoubleValue("D00L01_NEW")/100) * DRF_TOTCOSTI * df2prar5                    
      + ((getDoubleValue("D01901") + getDoubleValue("D02001"))/100)
      * DRF_TOTCOSTI * max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5})));  

//		 quinta variabile
		variabiliReg.addElement(new Double(DRF_TOTCOSTI * DRF_TOTCOSTI / 1000000d));
//		 sesta variabile
		variabiliReg.addElement(new Double(
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) * FC));
//		 settima variabile
		variabiliReg
				.addElement(new Double(
						(CalcoliUtili.getAltriCostiServizi(getPosizione()) + CalcoliUtili
								.getOneriGiornaliOmaggio(posizione))
								* FC));
//		 ottava variabile
		variabiliReg.addElement(new Double(
				(CalcoliUtili.getCeServiziEuroMax(posizione)
						+ CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) + CalcoliUtili
						.getAltsCanOmagLibEuro(posizione))
						* FC));
//		 nona variabile
		variabiliReg.addElement(new Double(CalcoliUtili
				.getCeServiziEuroMax(getPosizione())
				* FC));
//		 decima variabile
		variabiliReg.addElement(new Double(CalcoliUtili
				.getCeSpsDipEuroAbbattimento(getPosizione())
				* FC));
//		 undicesima variabile
		variabiliReg.addElement(new Double(max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0d)
				* FC
				+ max(
						getDoubleValue("D05301") + getDoubleValue("D02801")
								+ CalcoliUtili
										.getEsistenzeUltraArt93(getPosizione())
								- (getDoubleValue("D05401")
										+ getDoubleValue("D02901") + CalcoliUtili
										.getRimanenzeUltraArt93(getPosizione())),
						0d)));
//		 dodicesima variabile
		variabiliReg.addElement(new Double(max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0d)
				* FC));
//		 tredicesima variabile
		variabiliReg.addElement(new Double(CalcoliUtili.getCostoGodBeniTerLocazione(getPosizione())
				* FC));
//		 quattordicesima variabile
		variabiliReg
		.addElement(new Double((max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()),0d) + 
				numeroAddetti.calcola(numeroAddetti.FORMULA_98, getPosizione())) * FC * df2ret));

		// Declared final because it only feeds the cap tests. Only CV_COSTR_EURO is floored, and
		// there is no FC.
		final double TOT_COSTI_IND = max(CV_COSTR_EURO, 0d)
		+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
		+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
		+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
		+ CalcoliUtili.getAltriCostiServizi(getPosizione());

// All five caps are reassigned by the branches below, so the 0d starts are never returned.
double maxvbs_50 = 0d;
double maxvbs_100 = 0d;
double maxvbs_200 = 0d;
double maxvbs_300 = 0d;
double maxvbs_500 = 0d;

// The test is strictly greater than zero, so TOT_COSTI_IND of exactly 0 takes the uncapped branch
// and no division happens.
if (TOT_COSTI_IND > 0d) {
// Example: weighting 1, TOT 80000 and VBS 500000 give ratio 6.25, so maxvbs_500 becomes 400000,
// maxvbs_300 240000, maxvbs_200 160000, maxvbs_100 80000 and maxvbs_50 40000.
if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 5d) {
maxvbs_500 = (TOT_COSTI_IND) * 5d / getPonderazioneMesi();
}
else {
maxvbs_500 = VBS_EURO;
}

if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 3d) {
maxvbs_300 = (TOT_COSTI_IND) * 3d / getPonderazioneMesi();
}
else {
maxvbs_300 = VBS_EURO;
}

if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 2d) {
maxvbs_200 = (TOT_COSTI_IND) * 2d / getPonderazioneMesi();
}
else {
maxvbs_200 = VBS_EURO;
}

if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 1d) {
maxvbs_100 = (TOT_COSTI_IND) * 1d / getPonderazioneMesi();
}
else {
maxvbs_100 = VBS_EURO;
}

if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > .5d) {
maxvbs_50 = (TOT_COSTI_IND) * .5d / getPonderazioneMesi();
}
else {
maxvbs_50 = VBS_EURO;
}
}
else {
// Without positive indirect costs, all caps equal VBS_EURO.
maxvbs_50 = VBS_EURO;
maxvbs_100 = VBS_EURO;
maxvbs_200 = VBS_EURO;
maxvbs_300 = VBS_EURO;
maxvbs_500 = VBS_EURO;
}


//variabile 15
variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000d), .5d)
		* getPonderazioneMesi() * FC));
//variabile 16
variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000d), .5d)
		* getPonderazioneMesi() * FC));
//variabile 17
variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200, 1000d), .5d)
		* getPonderazioneMesi() * FC));
//variabile 18
variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300, 1000d), .5d)
		* getPonderazioneMesi() * FC));
//variabile 19
variabiliReg
		.addElement(new Double(
				(CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili
						.getAltsCanOmagLibEuro(getPosizione()))
						* FC));
//variabile 20
variabiliReg.addElement(new Double(
		(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
				+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili
				.getCeServiziEuroMax(getPosizione()))
				* FC));
//variabile 21
variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000d), .7d)
		* getPonderazioneMesi() * FC));
//variabile 22
variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000d), .7d)
		* getPonderazioneMesi() * FC));
//variabile 23
variabiliReg.addElement(new Double(max(maxvbs_100, 1000d)
		* getPonderazioneMesi() * FC));
//variabile 24
variabiliReg.addElement(new Double(max(maxvbs_100, 100000d)
		* getPonderazioneMesi() * FC));
//variabile 25
variabiliReg.addElement(new Double(max(maxvbs_200, 1000d)
		* getPonderazioneMesi() * FC));
//variabile 26
variabiliReg.addElement(new Double(max(maxvbs_300, 1000d)
		* getPonderazioneMesi() * FC));
//variabile 27
variabiliReg.addElement(new Double(max(maxvbs_500, 10000d)
		* getPonderazioneMesi() * FC));
//variabile 28
variabiliReg.addElement(new Double(max(maxvbs_50, 1000d)
		* getPonderazioneMesi() * FC));

// Element 29: share-weighted log of maxvbs_100 floored at 1000. D01901 plus D02001 takes the
// largest df2red literal.
variabiliReg.addElement(new Double(
    (getDoubleValue("D00C01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC) * df2red       
    + (getDoubleValue("D00D01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC) * df2red_pro       
    + (getDoubleValue("D00E01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC)* df2red_reg                     
    + (getDoubleValue("D00F01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC)* df2red1                    
    + (getDoubleValue("D00G01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC)* df2red2                    
    + (getDoubleValue("D00H01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC)* df2red3                    
    + (getDoubleValue("D00I01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC)* df2red4                    
    + (getDoubleValue("D00L01_NEW")/100) * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC)* df2red5                    
    + ((getDoubleValue("D01901") + getDoubleValue("D02001"))/100)
    * (log10(max(maxvbs_100, 1000d)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));  

// Element 30 uses maxvbs_200 with the same floor.
variabiliReg.addElement(new Double(
	    (getDoubleValue("D00C01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC) * df2red       
	    + (getDoubleValue("D00D01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC) * df2red_pro       
	    + (getDoubleValue("D00E01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC)* df2red_reg                     
	    + (getDoubleValue("D00F01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC)* df2red1                    
	    + (getDoubleValue("D00G01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC)* df2red2                    
	    + (getDoubleValue("D00H01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC)* df2red3                    
	    + (getDoubleValue("D00I01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC)* df2red4                    
	    + (getDoubleValue("D00L01_NEW")/100) * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC)* df2red5                    
	    + ((getDoubleValue("D01901") + getDoubleValue("D02001"))/100)
	    * (log10(max(maxvbs_200, 1000d)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));  

// Element 31 uses maxvbs_300.
variabiliReg.addElement(new Double(
	    (getDoubleValue("D00C01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC) * df2red       
	    + (getDoubleValue("D00D01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC) * df2red_pro       
	    + (getDoubleValue("D00E01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC)* df2red_reg                     
	    + (getDoubleValue("D00F01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC)* df2red1                    
	    + (getDoubleValue("D00G01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC)* df2red2                    
	    + (getDoubleValue("D00H01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC)* df2red3                    
	    + (getDoubleValue("D00I01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC)* df2red4                    
	    + (getDoubleValue("D00L01_NEW")/100) * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC)* df2red5                    
	    + ((getDoubleValue("D01901") + getDoubleValue("D02001"))/100)
	    * (log10(max(maxvbs_300, 1000d)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));  

// Element 32 uses maxvbs_500 with the 10000 floor.
variabiliReg.addElement(new Double(
	    (getDoubleValue("D00C01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC) * df2red       
	    + (getDoubleValue("D00D01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC) * df2red_pro       
	    + (getDoubleValue("D00E01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC)* df2red_reg                     
	    + (getDoubleValue("D00F01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC)* df2red1                    
	    + (getDoubleValue("D00G01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC)* df2red2                    
	    + (getDoubleValue("D00H01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC)* df2red3                    
	    + (getDoubleValue("D00I01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC)* df2red4                    
	    + (getDoubleValue("D00L01_NEW")/100) * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC)* df2red5                    
	    + ((getDoubleValue("D01901") + getDoubleValue("D02001"))/100)
	    * (log10(max(maxvbs_500, 10000d)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));  

// Element 33 uses maxvbs_50, which makes Friuli one of the regions with a log term on the 0.5 cap.
variabiliReg.addElement(new Double(
	    (getDoubleValue("D00C01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC) * df2red       
	    + (getDoubleValue("D00D01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC) * df2red_pro       
	    + (getDoubleValue("D00E01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC)* df2red_reg                     
	    + (getDoubleValue("D00F01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC)* df2red1                    
	    + (getDoubleValue("D00G01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC)* df2red2                    
	    + (getDoubleValue("D00H01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC)* df2red3                    
	    + (getDoubleValue("D00I01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC)* df2red4                    
	    + (getDoubleValue("D00L01_NEW")/100) * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC)* df2red5                    
	    + ((getDoubleValue("D01901") + getDoubleValue("D02001"))/100)
	    * (log10(max(maxvbs_50, 1000d)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));  



		// Returns the 33 elements in order.
		return variabiliReg;

	}

    private Vector calcolaRegressioneLiguria() throws Exception {
        // Used only for the staff element, the twelfth value.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        // Creo il vettore per contenere i valori delle variabili regressione
        Vector<Double> variabiliReg=new Vector<Double>();
        
        // First of 25 values: stock difference floored at 0.
        double DRF_COST_POS = max(getDoubleValue("D05301")+getDoubleValue("D02801")+CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
                -( getDoubleValue("D05401")+getDoubleValue("D02901")+CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0);
        // DRF_COST_POS is emitted here and added again, unscaled, inside DRF_TOTCOSTI.
        variabiliReg.addElement(new Double(DRF_COST_POS));
        
        
        // Cost parts times FC plus DRF_COST_POS. The Double is unboxed.
        double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO
                        +CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
                        +CalcoliUtili.getCeServiziEuroMax(getPosizione())
                        +CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC+DRF_COST_POS);
        variabiliReg.addElement(new Double(DRF_TOTCOSTI));

        // Third value: DRF_TOTCOSTI split by percentage shares and weighted by the df2pr
        // coefficients.
        variabiliReg.addElement(new Double(
                          getDoubleValue("D00C01_NEW")/100*DRF_TOTCOSTI*df2prco +
                          getDoubleValue("D00D01_NEW")/100*DRF_TOTCOSTI*df2prpv +
                          getDoubleValue("D00E01_NEW")/100*DRF_TOTCOSTI*df2prre +
                          getDoubleValue("D00F01_NEW")/100*DRF_TOTCOSTI*df2prar1 +
                          getDoubleValue("D00G01_NEW")/100*DRF_TOTCOSTI*df2prar2 +
                          getDoubleValue("D00H01_NEW")/100*DRF_TOTCOSTI*df2prar3 +
                          getDoubleValue("D00I01_NEW")/100*DRF_TOTCOSTI*df2prar4 +
                          getDoubleValue("D00L01_NEW")/100*DRF_TOTCOSTI*df2prar5 +
                          (getDoubleValue("D01901")+getDoubleValue("D02001"))/100*DRF_TOTCOSTI*max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5})));

        // Fourth and fifth values are the 0.8 and 0.9 powers. There is no squared term here.
        variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.8)));
        variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.9)));
        // Values 6 to 9: canoni, the three-part sum, services and staff costs, each times FC.
        variabiliReg.addElement(new Double( CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())*FC));
        variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)+CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)+CalcoliUtili.getAltsCanOmagLibEuro(posizione))*FC));
        variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(posizione)*FC));
        variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)*FC));
        // Value 10: floored production cost times FC plus the stock difference.
        variabiliReg.addElement(new Double(max((CV_COSTR_EURO+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())),0) *FC
                                          +max(getDoubleValue("D05301")+getDoubleValue("D02801") +CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
                                              -( getDoubleValue("D05401")+getDoubleValue("D02901")+CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0)));
        
        // Value 11 is the production cost alone.
        variabiliReg.addElement(new Double((max((CV_COSTR_EURO
                                                +CalcoliUtili.getCostoProduzioneServizi(getPosizione())),0)*FC)));
        // Value 12: staff count times FC and df2ret.
        variabiliReg.addElement(new Double((max(numeroAddetti.calcola(numeroAddetti.FORMULA_99,getPosizione()),0)+
                                            numeroAddetti.calcola(numeroAddetti.FORMULA_98,getPosizione()))*FC*df2ret));
        // Indirect cost base: floored CV_COSTR_EURO plus services, staff, services maximum and
        // AltriCostiServizi.
        double TOT_COSTI_IND = max(CV_COSTR_EURO,0)+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione())+CalcoliUtili.getAltriCostiServizi(getPosizione());
        // These caps are named VBS_100 to VBS_500 here but are built like the maxvbs caps
        // elsewhere. There is no 0.5 cap.
        double VBS_100=0.0;
        double VBS_200=0.0;
        double VBS_300=0.0;
        double VBS_500=0.0;
        
        // Limita il VBS a 5, 3, 2 e 1 volte i costi indiretti
        if (TOT_COSTI_IND>0){
            // Example: weighting 1, TOT 60000 and VBS 150000 give ratio 2.5, so VBS_500 and
            // VBS_300 keep 150000, VBS_200 becomes 120000 and VBS_100 60000.
            if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>5)
                VBS_500=5*TOT_COSTI_IND/getPonderazioneMesi();
            else
                VBS_500=VBS_EURO;
            if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>3){
                VBS_300=3*TOT_COSTI_IND/getPonderazioneMesi();
            }
            else
                VBS_300=VBS_EURO;
            if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>2){
                VBS_200=2*TOT_COSTI_IND/getPonderazioneMesi();
            }
            else
                VBS_200=VBS_EURO;
            if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>1){
                VBS_100=1*TOT_COSTI_IND/getPonderazioneMesi();
            }
            else
                VBS_100=VBS_EURO;
        }else{
            // Non-positive TOT_COSTI_IND: all four caps equal VBS_EURO.
            VBS_100=VBS_EURO;
            VBS_200=VBS_EURO;
            VBS_300=VBS_EURO;
            VBS_500=VBS_EURO;
            
        }
        
        // CALCOLO VBS_100
        
        variabiliReg.addElement(new Double(Math.pow(max(VBS_100,1000),0.5)*getPonderazioneMesi()*FC));
        
        // CALCOLO VBS_200
         
        variabiliReg.addElement(new Double(Math.pow(max(VBS_200,1000),0.5)*getPonderazioneMesi()*FC));
        
        // Value 15 sits between the square-root values 13 and 14 and the 0.7 power of VBS_100
        // floored at 10000.
        variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(getPosizione())+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC));
        
        // CALCOLO VBS_100
        
        variabiliReg.addElement(new Double(Math.pow(max(VBS_100,10000),0.7)*getPonderazioneMesi()*FC));
        
        // Values 17 to 21 are the linear caps: VBS_100 floored at 1000 and 10000, then VBS_200,
        // VBS_300 and VBS_500.
        variabiliReg.addElement(new Double(max(VBS_100,1000)*getPonderazioneMesi()*FC));
        
        // CALCOLO VBS_100
        
        variabiliReg.addElement(new Double(max(VBS_100,10000)*getPonderazioneMesi()*FC));
        
        // CALCOLO VBS_200
        
        variabiliReg.addElement(new Double(max(VBS_200,1000)*getPonderazioneMesi()*FC));
        
        // CALCOLO VBS_300
        
        variabiliReg.addElement(new Double(max(VBS_300,1000)*getPonderazioneMesi()*FC));
        
        // CALCOLO VBS_500
         
        variabiliReg.addElement(new Double(max(VBS_500,10000)*getPonderazioneMesi()*FC));
        
        // Value 22: share-weighted log of VBS_100 floored at 1000. Values 23 to 25 repeat it for
        // VBS_200, VBS_300 and VBS_500.
        variabiliReg.addElement(new Double(
                    getDoubleValue("D00C01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red +
                    getDoubleValue("D00D01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red_pro+
                    getDoubleValue("D00E01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red_reg+
                    getDoubleValue("D00F01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red1+
                    getDoubleValue("D00G01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red2+
                    getDoubleValue("D00H01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red3+
                    getDoubleValue("D00I01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red4+
                    getDoubleValue("D00L01_NEW")/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*df2red5+
                    (getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(VBS_100,1000))*getPonderazioneMesi()*FC)*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
        
        // CALCOLO VBS_200
        variabiliReg.addElement(new Double(
                  getDoubleValue("D00C01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red +
                  getDoubleValue("D00D01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red_pro+
                  getDoubleValue("D00E01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red_reg+
                  getDoubleValue("D00F01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red1+
                  getDoubleValue("D00G01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red2+
                  getDoubleValue("D00H01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red3+
                  getDoubleValue("D00I01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red4+
                  getDoubleValue("D00L01_NEW")/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*df2red5+
                  (getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(VBS_200,1000))*getPonderazioneMesi()*FC)*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
        
        
        // CALCOLO VBS_300
        variabiliReg.addElement(new Double(
                  getDoubleValue("D00C01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red +
                  getDoubleValue("D00D01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red_pro+
                  getDoubleValue("D00E01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red_reg+
                  getDoubleValue("D00F01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red1+
                  getDoubleValue("D00G01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red2+
                  getDoubleValue("D00H01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red3+
                  getDoubleValue("D00I01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red4+
                  getDoubleValue("D00L01_NEW")/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*df2red5+
                  (getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(VBS_300,1000))*getPonderazioneMesi()*FC)*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
        
        // CALCOLO VBS_500
         variabiliReg.addElement(new Double(
                  getDoubleValue("D00C01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red +
                  getDoubleValue("D00D01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red_pro+
                  getDoubleValue("D00E01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red_reg+
                  getDoubleValue("D00F01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red1+
                  getDoubleValue("D00G01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red2+
                  getDoubleValue("D00H01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red3+
                  getDoubleValue("D00I01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red4+
                  getDoubleValue("D00L01_NEW")/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*df2red5+
                  (getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(VBS_500,10000))*getPonderazioneMesi()*FC)*max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
         
        // Returns 25 values.
        return variabiliReg;
    }

	private Vector calcolaRegressioneEmiliaRomagna() throws Exception{
		// Used only for the staff value, the eleventh.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Builds 31 values. The rid* comments name the first ones.
		Vector<Double> variabiliReg = new Vector<Double>();

		// ridDRF_COST_POS: max(D05301+D02801+esistenze ultra art.93-D05401-D02901-rimanenze ultra art.93, 0)
		double DRF_COST_POS = max(getDoubleValue("D05301")+getDoubleValue("D02801")+CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				-(getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0);
		// Value 1: stock difference floored at 0.
		variabiliReg.addElement(new Double(DRF_COST_POS));


		// ridDRF_TOTCOSTI: totale costi
		double DRF_TOTCOSTI = new Double(
				(CV_PROD_POS_COSTR_EURO + 
				 CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+
				 CalcoliUtili.getCeServiziEuroMax(getPosizione())+
				 CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
				 )*FC+DRF_COST_POS).doubleValue();
		// Value 2: DRF_TOTCOSTI. Value 3 splits it by shares.
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));

		// ridDRF_TOGLIE_RAPP_IMP: totale costi ripartito per quote di attività
		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*DRF_TOTCOSTI*df2prco+
				getDoubleValue("D00D01_NEW")/100*DRF_TOTCOSTI*df2prpv+
				getDoubleValue("D00E01_NEW")/100*DRF_TOTCOSTI*df2prre+
				getDoubleValue("D00F01_NEW")/100*DRF_TOTCOSTI*df2prar1+
				getDoubleValue("D00G01_NEW")/100*DRF_TOTCOSTI*df2prar2+
				getDoubleValue("D00H01_NEW")/100*DRF_TOTCOSTI*df2prar3+
				getDoubleValue("D00I01_NEW")/100*DRF_TOTCOSTI*df2prar4+
				getDoubleValue("D00L01_NEW")/100*DRF_TOTCOSTI*df2prar5+
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*DRF_TOTCOSTI*max(new double [] {df2prar1,df2prar2,df2prar3,df2prar4,df2prar5})
		));



		// ridDRF_TOTCOSTI10: Math.pow(ridDRF_TOTCOSTI,0.9)
		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.9)));

		// ridDRF_CO_LOC_NOLEG: canoni, omaggi e noleggi * FC
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())* FC));


		// ridDRF_TOT_COS_MAX
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)+
				CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)+
				CalcoliUtili.getAltsCanOmagLibEuro(posizione)
		)*FC));

		// ridDRF_CE_SERVIZI
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())* FC));

		// ridDRF_CESPS_DIP
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())* FC));		

		// ridDRF_COST_ALT: max(CV_COSTR_EURO + costo produzione servizi,0)*FC + ridDRF_COST_POS
		variabiliReg.addElement(new Double(
										(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()),0)) *FC+
										max(getDoubleValue("D05301")+getDoubleValue("D02801")+CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
												  -(getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0)
										));
		// ridDRF_COST_ALT10: max(CV_COSTR_EURO + costo produzione servizi,0)*FC
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()),0)) *FC));

		// addetti (formule 99 e 98) * FC * df2ret
		variabiliReg.addElement(
				new Double(((
						max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()),0))+ numeroAddetti.calcola(numeroAddetti.FORMULA_98, getPosizione())
				) * FC*df2ret)
		);


		// ricavi limitati a un multiplo (5, 3, 2, 1, 0.5) del totale costi indiretti
		double TOT_COSTI_IND=max(CV_COSTR_EURO,0) + CalcoliUtili.getCostoProduzioneServizi(getPosizione())+
								CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+
								CalcoliUtili.getCeServiziEuroMax(getPosizione())+
								CalcoliUtili.getAltriCostiServizi(getPosizione())
								;
		// All five caps are reassigned below.
		double maxvbs_500 = 0.0;
		double maxvbs_300 = 0.0;
		double maxvbs_200 = 0.0;
		double maxvbs_100 = 0.0;
		double maxvbs_50 = 0.0;
		
		// With a positive weighting each cap is the smaller of VBS_EURO and its multiple of
		// TOT_COSTI_IND over the weighting. Example: weighting 1, TOT 100000 and VBS 150000 give
		// maxvbs_100 100000 and maxvbs_50 50000, while the 2, 3 and 5 caps keep 150000.
		if(TOT_COSTI_IND>0){
			if(VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>5){
				maxvbs_500 = 5 * TOT_COSTI_IND/getPonderazioneMesi();
			}else{
				maxvbs_500 = VBS_EURO;
			}
			if(VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>3){
				maxvbs_300 = 3 * TOT_COSTI_IND/getPonderazioneMesi();
			}else{
				maxvbs_300 = VBS_EURO;
			}
			if(VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>2){
				maxvbs_200 = 2 * TOT_COSTI_IND/getPonderazioneMesi();
			}else{
				maxvbs_200 = VBS_EURO;
			}
			if(VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>1){
				maxvbs_100 = 1 * TOT_COSTI_IND/getPonderazioneMesi();
			}else{
				maxvbs_100 = VBS_EURO;
			}
			if(VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>0.5){
				maxvbs_50 = 0.5 * TOT_COSTI_IND/getPonderazioneMesi();
			}else{
				maxvbs_50 = VBS_EURO;
			}
		}else{
			// Non-positive TOT_COSTI_IND: all caps are the uncapped VBS_EURO.
			maxvbs_50 = VBS_EURO;	
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}

		// radice quadrata dei ricavi limitati, con soglia minima
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,1000),0.5  )*getPonderazioneMesi()*FC));
		// Values 13 and 14 are maxvbs_100 under the 10000 and 100000 floors. With a cap of 50000
		// they give about 223.6 and 316.2 before weighting.
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,10000),0.5  )*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,100000),0.5  )*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200,1000),0.5  )*getPonderazioneMesi()*FC));
		// maxvbs_300 under a square root with a 1000 floor ends the root group.
		variabiliReg.addElement(new Double(Math.pow( max(maxvbs_300,1000),0.5  )*getPonderazioneMesi()*FC));

		// ridDRF_ANN9_OMAG_CAN
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(getPosizione())+
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC));
		// ridDRF_ANN10_110
		variabiliReg.addElement(new Double((CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione())+
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+
				CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+
				CalcoliUtili.getCeServiziEuroMax(getPosizione()))*FC));

		// ricavi limitati, con soglia minima
		variabiliReg.addElement(new Double(max(maxvbs_100,1000)*getPonderazioneMesi()*FC));
		// Linear caps: maxvbs_100 at 10000, then maxvbs_200 and maxvbs_300 at 1000.
		variabiliReg.addElement(new Double(max(maxvbs_100,10000)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(max(maxvbs_200,1000)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(max(maxvbs_300,1000)*getPonderazioneMesi()*FC));
		// maxvbs_300 appears twice linearly, with floors of 1000 and 10000.
		variabiliReg.addElement(new Double(max(maxvbs_300,10000)*getPonderazioneMesi()*FC));
		variabiliReg.addElement(new Double(max(maxvbs_500,10000)*getPonderazioneMesi()*FC));
		// The last linear cap is maxvbs_50 floored at 1000.
		variabiliReg.addElement(new Double(max(maxvbs_50,1000)*getPonderazioneMesi()*FC));

		// logaritmo dei ricavi limitati, ripartito per quote di attività
		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red+
				getDoubleValue("D00D01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red_pro+
				getDoubleValue("D00E01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red_reg+
				getDoubleValue("D00F01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red1+
				getDoubleValue("D00G01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red2+
				getDoubleValue("D00H01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red3+
				getDoubleValue("D00I01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red4+
				getDoubleValue("D00L01_NEW")/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red5+				
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1,df2red2,df2red3,df2red4,df2red5})
		));

		// Share-weighted log of maxvbs_200. Each term repeats the log factor times the weighting
		// and FC.
		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red+
				getDoubleValue("D00D01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red_pro+
				getDoubleValue("D00E01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red_reg+
				getDoubleValue("D00F01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red1+
				getDoubleValue("D00G01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red2+
				getDoubleValue("D00H01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red3+
				getDoubleValue("D00I01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red4+
				getDoubleValue("D00L01_NEW")/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red5+				
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1,df2red2,df2red3,df2red4,df2red5})
		));

		// maxvbs_300 with a 10000 floor. The next element repeats it with a 1000 floor, so the two
		// differ only when maxvbs_300 is under 10000.
		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red+
				getDoubleValue("D00D01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red_pro+
				getDoubleValue("D00E01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red_reg+
				getDoubleValue("D00F01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red1+
				getDoubleValue("D00G01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red2+
				getDoubleValue("D00H01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red3+
				getDoubleValue("D00I01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red4+
				getDoubleValue("D00L01_NEW")/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red5+				
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1,df2red2,df2red3,df2red4,df2red5})
		));

		// Same log sum on maxvbs_300 with the 1000 floor.
		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red+
				getDoubleValue("D00D01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red_pro+
				getDoubleValue("D00E01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red_reg+
				getDoubleValue("D00F01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red1+
				getDoubleValue("D00G01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red2+
				getDoubleValue("D00H01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red3+
				getDoubleValue("D00I01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red4+
				getDoubleValue("D00L01_NEW")/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red5+				
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1,df2red2,df2red3,df2red4,df2red5})
		));

		// maxvbs_500 with the 10000 floor.
		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red+
				getDoubleValue("D00D01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red_pro+
				getDoubleValue("D00E01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red_reg+
				getDoubleValue("D00F01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red1+
				getDoubleValue("D00G01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red2+
				getDoubleValue("D00H01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red3+
				getDoubleValue("D00I01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red4+
				getDoubleValue("D00L01_NEW")/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red5+				
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1,df2red2,df2red3,df2red4,df2red5})
		));

		// Last element: log sum on maxvbs_50 floored at 1000.
		variabiliReg.addElement(new Double(
				getDoubleValue("D00C01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red+
				getDoubleValue("D00D01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red_pro+
				getDoubleValue("D00E01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red_reg+
				getDoubleValue("D00F01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red1+
				getDoubleValue("D00G01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red2+
				getDoubleValue("D00H01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red3+
				getDoubleValue("D00I01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red4+
				getDoubleValue("D00L01_NEW")/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*df2red5+				
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1,df2red2,df2red3,df2red4,df2red5})
		));

		// Returns 31 values.
		return variabiliReg;
	}

  /**
   * Costruisce, nell'ordine richiesto dal modello, le variabili per la regressione regionale Toscana.
   */
  private Vector calcolaRegressioneToscana() throws Exception {

    // Held as na and used only for the staff value.
    NumeroAddetti na = NumeroAddetti.getInstance(getPonderazioneMesi());


    //inserisco in ordine i dati da passare al modello.
    Vector variabiliReg = new Vector();

    
    //Variabile "DRF_COST_POS":
    //==================================
    // esistenze meno rimanenze, mai negativa

    double DRF_COST_POS = max(getDoubleValue("D05301") + getDoubleValue("D02801") +
                            CalcoliUtili.getEsistenzeUltraArt93(getPosizione()) -
                            (getDoubleValue("D05401") + getDoubleValue("D02901") +
                             CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0);

    // First of 28 values: stock difference floored at 0.
    variabiliReg.addElement(new Double(DRF_COST_POS));

    //Variabile "DRF_TOTCOSTI":
    //==================================
    // costi di produzione, spese per il personale, servizi e altri costi, corretti con FC, piu' DRF_COST_POS

    double DRF_TOTCOSTI = ( CV_PROD_POS_COSTR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + 
                            CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) ) * FC + DRF_COST_POS;

    //aggiunto al vector
    variabiliReg.addElement(new Double(DRF_TOTCOSTI));

    // costi totali ripartiti secondo le percentuali D00x01_NEW
    variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * DRF_TOTCOSTI * df2prco + 
                                       getDoubleValue("D00D01_NEW") / 100 * DRF_TOTCOSTI * df2prpv +
                                       getDoubleValue("D00E01_NEW") / 100 * DRF_TOTCOSTI * df2prre +
                                       getDoubleValue("D00F01_NEW") / 100 * DRF_TOTCOSTI * df2prar1 +
                                       getDoubleValue("D00G01_NEW") / 100 * DRF_TOTCOSTI * df2prar2 +
                                       getDoubleValue("D00H01_NEW") / 100 * DRF_TOTCOSTI * df2prar3 +
                                       getDoubleValue("D00I01_NEW") / 100 * DRF_TOTCOSTI * df2prar4 +
                                       getDoubleValue("D00L01_NEW") / 100 * DRF_TOTCOSTI * df2prar5 +
                                       (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                                       DRF_TOTCOSTI * max(new double[] {df2prar1, df2prar2, df2prar3, df2prar4, df2prar5} )));

    //aggiunto al vector
    variabiliReg.addElement(new Double(Math.pow( DRF_TOTCOSTI , 0.9)));

  //aggiunto al vector
    variabiliReg.addElement(new Double(
      ( CalcoliUtili.getCeServiziEuroMax(posizione) +
       CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) + 
       CalcoliUtili.getAltsCanOmagLibEuro(posizione) ) *
        FC 
      ));
    
    //aggiunto al vector
    variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));

    //aggiunto al vector
    variabiliReg.addElement(new Double(
      (max(CV_COSTR_EURO + 
                CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) *
       FC + 
                               max(getDoubleValue("D05301") + getDoubleValue("D02801") +
                            CalcoliUtili.getEsistenzeUltraArt93(getPosizione()) -
                            (getDoubleValue("D05401") + getDoubleValue("D02901") +
                            CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0)) ));

    // Value 8: production cost floored at 0, times FC, without the stock difference.
    variabiliReg.addElement(new Double(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC));

    //aggiunto al vector
    variabiliReg.addElement(new Double((max(na.calcola(na.FORMULA_99, getPosizione()), 0) +
                            na.calcola(na.FORMULA_98,getPosizione())) * FC * df2ret));

     //Variabile "TOT_COSTI_IND":
     //==================================
    double TOT_COSTI_IND = max(CV_COSTR_EURO, 0) +
                           CalcoliUtili.getCostoProduzioneServizi(getPosizione()) +
                           CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) +
                           CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
                           CalcoliUtili.getAltriCostiServizi(getPosizione());

    // Variabili per la regionale Toscana

    double maxvbs_50 = 0.0;
    // There is no separate services-only value in this region. Value 5 covers services, staff and
    // canoni together.
    double maxvbs_100 = 0.0;
    double maxvbs_200 = 0.0;
    double maxvbs_300 = 0.0;
    double maxvbs_500 = 0.0;
    // Example: weighting 1, TOT 200000 and VBS 700000 give ratio 3.5, so maxvbs_500 keeps 700000
    // and the 3, 2, 1 and 0.5 caps become 600000, 400000, 200000 and 100000.
    if (TOT_COSTI_IND > 0) {
      //il vbs, rapportato alla ponderazione dei mesi, viene limitato
      //a un multiplo (5, 3, 2, 1, 0.5) dei costi indiretti.
      if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 5.0) {
        maxvbs_500 = 5.0 * TOT_COSTI_IND / getPonderazioneMesi();
      } else maxvbs_500 = VBS_EURO;

      if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 3.0) {
        maxvbs_300 = 3.0 * TOT_COSTI_IND / getPonderazioneMesi();
      } else maxvbs_300 = VBS_EURO;

      if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 2.0) {
        maxvbs_200 = 2.0 * TOT_COSTI_IND / getPonderazioneMesi();
      } else maxvbs_200 = VBS_EURO;

      if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 1.0) {
        maxvbs_100 = 1.0 * TOT_COSTI_IND / getPonderazioneMesi();
      } else maxvbs_100 = VBS_EURO;

      if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 0.5) {
        maxvbs_50 = 0.5 * TOT_COSTI_IND / getPonderazioneMesi();
      } else maxvbs_50 = VBS_EURO;


    } else {
      // Non-positive TOT_COSTI_IND: every cap equals VBS_EURO.
      maxvbs_50 = VBS_EURO;
      maxvbs_100 = VBS_EURO;
      maxvbs_200 = VBS_EURO;
      maxvbs_300 = VBS_EURO;
      maxvbs_500 = VBS_EURO;
    }

    //aggiunto al vector
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC));

    // maxvbs_100 under the 10000 floor. Value 10 above uses the 1000 floor.
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000), 0.5) * getPonderazioneMesi() * FC));

    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC));

    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300, 1000), 0.5) * getPonderazioneMesi() * FC));

    // Value 14 is maxvbs_300 with the 10000 floor. The root group has no 500 or 50 cap.
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300, 10000), 0.5) * getPonderazioneMesi() * FC));

    // Value 15: services plus canoni times FC.
    variabiliReg.addElement(new Double(( CalcoliUtili.getCeServiziEuroMax(getPosizione()) + 
                                        CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) ) * FC ));

    // Values 16 to 18: linear maxvbs_100 with floors of 1000, 10000 and 100000.
    variabiliReg.addElement(new Double(max(maxvbs_100, 1000) * getPonderazioneMesi() * FC));

    variabiliReg.addElement(new Double(max(maxvbs_100, 10000) * getPonderazioneMesi() * FC));

    variabiliReg.addElement(new Double(max(maxvbs_100, 100000) * getPonderazioneMesi() * FC));

    variabiliReg.addElement(new Double(max(maxvbs_200, 1000) * getPonderazioneMesi() * FC));

    variabiliReg.addElement(new Double(max(maxvbs_500, 10000) * getPonderazioneMesi() * FC));

    // Value 21: linear maxvbs_50 with a 1000 floor.
    variabiliReg.addElement(new Double(max(maxvbs_50, 1000) * getPonderazioneMesi() * FC));

    // vbs limitato, in scala logaritmica, ripartito secondo le percentuali D00x01_NEW
    variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red +
    getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red_pro +
      getDoubleValue("D00E01_NEW") / 100 * 
        (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red_reg+
        getDoubleValue("D00F01_NEW") / 100 *
      (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red1+
        getDoubleValue("D00G01_NEW") / 100 *
       (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red2+
         getDoubleValue("D00H01_NEW") / 100 *
       (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red3+
         getDoubleValue("D00I01_NEW") / 100 *
        (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red4+
        getDoubleValue("D00L01_NEW") / 100 *
       (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * df2red5+
       (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
        (log10(max(maxvbs_100, 100000)) * getPonderazioneMesi() * FC) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5} )));

          // The first log sum above floors maxvbs_100 at 100000. This one uses 10000 and the next
          // uses 1000, giving three log variables that differ only for smaller caps. Example: a
          // cap of 30000 gives logs of 5, about 4.48 and about 4.48.
          variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red +
                      getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red_pro +
                      getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red_reg +
                      getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red1 +
                      getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red2 +
                      getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red3 +
                      getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red4 +
                      getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * df2red5 +
                         (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                             (log10(max(maxvbs_100, 10000)) * getPonderazioneMesi() * FC) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5} )));

          // maxvbs_100 log sum with the 1000 floor.
          variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red +
                      getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                      getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                      getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                      getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                      getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                      getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                      getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                            (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                            (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5} )));

          // maxvbs_200 log sum with the 1000 floor.
          variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red +
                      getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                      getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                      getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                      getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                      getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                      getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                      getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                            (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                            (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5} )));

          // maxvbs_300 log sum with the 1000 floor.
          variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red +
                      getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                      getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                      getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                      getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                      getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                      getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                      getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                            (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                            (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5} )));

          // maxvbs_500 log sum with the 10000 floor.
          variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red +
                      getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red_pro +
                      getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red_reg +
                      getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red1 +
                      getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red2 +
                      getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red3 +
                      getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red4 +
                      getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red5 + 
                         (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                         (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * 
                         max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5} )));

          // The final value is the maxvbs_50 log sum with a 1000 floor.
          variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red +
                      getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                      getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                      getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                      getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                      getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                      getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                      getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red5 + 
                         (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 *
                         (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * 
                         max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5} )));

    // Returns 28 values.
    return variabiliReg;


  }

  private Vector calcolaRegressioneUmbria() throws Exception {

    // Used only for value 10, where the formula constants are read through the class name.
    NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

    // Builds 25 values.
    Vector<Double> variabiliReg = new Vector<Double>();

    // Value 1: stock difference floored at 0.
    double DRF_COST_POS = max(getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
        - (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0);

    variabiliReg.addElement(new Double(DRF_COST_POS));

    // Value 2: cost parts times FC plus DRF_COST_POS.
    double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
        + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC + DRF_COST_POS).doubleValue();
    variabiliReg.addElement(new Double(DRF_TOTCOSTI));
    // Value 3: the 0.8 power. This region has no cost-share sum and no 0.9 power.
    variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.80)));

    // Values 4 to 7: canoni, the three-part sum, services and staff costs, each times FC.
    variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) * FC));
    variabiliReg.addElement(new Double(
        ((CalcoliUtili.getCeServiziEuroMax(posizione) + CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) + CalcoliUtili.getAltsCanOmagLibEuro(posizione)) * FC)));

    variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione()) * FC));
    variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));

    // Value 8: floored production cost times FC plus the stock difference. Value 9 leaves out the
    // stock difference.
    variabiliReg.addElement(new Double(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC
        + max(
            getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
                - (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0)));

    variabiliReg.addElement(new Double(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC));

    // Value 10: formula 99 count floored at 0, plus the formula 98 count, times FC and df2ret.
    variabiliReg.addElement(new Double((max(numeroAddetti.calcola(NumeroAddetti.FORMULA_99, getPosizione()), 0) + numeroAddetti.calcola(
        NumeroAddetti.FORMULA_98, getPosizione()))
        * FC * df2ret));

    // Indirect cost base used for the caps. It is not scaled by FC.
    double TOT_COSTI_IND = (max(CV_COSTR_EURO, 0) + CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
        + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltriCostiServizi(getPosizione()));

    double maxvbs_50 = 0;
    double maxvbs_100 = 0;
    double maxvbs_200 = 0;
    double maxvbs_300 = 0;
    double maxvbs_500 = 0;
    // Example: weighting 0.5, TOT 100000 and VBS 500000 give ratio 2.5, so maxvbs_500 and
    // maxvbs_300 keep 500000, maxvbs_200 becomes 400000, maxvbs_100 200000 and maxvbs_50 100000.
    if (TOT_COSTI_IND > 0) {
      if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 5) {
        maxvbs_500 = 5 * TOT_COSTI_IND / getPonderazioneMesi();
      } else {
        maxvbs_500 = VBS_EURO;
      }

      if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 3) {
        maxvbs_300 = 3 * TOT_COSTI_IND / getPonderazioneMesi();
      } else {
        maxvbs_300 = VBS_EURO;
      }

      if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 2) {
        maxvbs_200 = 2 * TOT_COSTI_IND / getPonderazioneMesi();
      } else {
        maxvbs_200 = VBS_EURO;
      }

      if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 1) {
        maxvbs_100 = 1 * TOT_COSTI_IND / getPonderazioneMesi();
      } else {
        maxvbs_100 = VBS_EURO;
      }

      if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 0.5) {
        maxvbs_50 = 0.5 * TOT_COSTI_IND / getPonderazioneMesi();
      } else {
        maxvbs_50 = VBS_EURO;
      }
    } else {
      // Non-positive TOT_COSTI_IND: all caps equal VBS_EURO.
      maxvbs_50 = VBS_EURO;
      maxvbs_100 = VBS_EURO;
      maxvbs_200 = VBS_EURO;
      maxvbs_300 = VBS_EURO;
      maxvbs_500 = VBS_EURO;
    }

    // Values 11 to 13: square root of maxvbs_100 floored at 1000, 10000 and 100000.
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC));
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000), 0.5) * getPonderazioneMesi() * FC));
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 100000), 0.5) * getPonderazioneMesi() * FC));
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC));
    // maxvbs_500 and maxvbs_50 under square roots. This group has no maxvbs_300.
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_500, 10000), 0.5) * getPonderazioneMesi() * FC));
    variabiliReg.addElement(new Double(Math.pow(max(maxvbs_50, 1000), 0.5) * getPonderazioneMesi() * FC));

    // Value 17: services plus canoni times FC.
    variabiliReg.addElement(new Double(
        (CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC));

    // Values 18 to 21: linear caps. maxvbs_300 appears twice, with floors of 1000 and 10000.
    variabiliReg.addElement(new Double(
        (max(maxvbs_100, 1000) * getPonderazioneMesi() * FC)));

    variabiliReg.addElement(new Double(
        (max(maxvbs_200, 1000) * getPonderazioneMesi() * FC)));

    variabiliReg.addElement(new Double(
        (max(maxvbs_300, 1000) * getPonderazioneMesi() * FC)));

    variabiliReg.addElement(new Double(
        (max(maxvbs_300, 10000) * getPonderazioneMesi() * FC)));

    // Value 22: share-weighted log of maxvbs_100 floored at 1000.
    variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red
        + getDoubleValue("D00D01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_pro
        + getDoubleValue("D00E01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_reg
        + getDoubleValue("D00F01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red1
        + getDoubleValue("D00G01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red2
        + getDoubleValue("D00H01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red3
        + getDoubleValue("D00I01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red4
        + getDoubleValue("D00L01_NEW") / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red5
        + (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100
        * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC)
        * max(new double[] { df2red1, df2red2, df2red3, df2red4, df2red5 })));

    variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red
        + getDoubleValue("D00D01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_pro
        + getDoubleValue("D00E01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_reg
        + getDoubleValue("D00F01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red1
        + getDoubleValue("D00G01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red2
        + getDoubleValue("D00H01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red3
        + getDoubleValue("D00I01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red4
        + getDoubleValue("D00L01_NEW") / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red5
        + (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100
        * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC)
        * max(new double[] { df2red1, df2red2, df2red3, df2red4, df2red5 })));

    // maxvbs_300 log sum with the 10000 floor. The next and last value uses the 1000 floor.
    variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red
        + getDoubleValue("D00D01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red_pro
        + getDoubleValue("D00E01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red_reg
        + getDoubleValue("D00F01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red1
        + getDoubleValue("D00G01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red2
        + getDoubleValue("D00H01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red3
        + getDoubleValue("D00I01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red4
        + getDoubleValue("D00L01_NEW") / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC) * df2red5
        + (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100
        * (log10(max(maxvbs_300, 10000)) * getPonderazioneMesi() * FC)
        * max(new double[] { df2red1, df2red2, df2red3, df2red4, df2red5 })));

    // This region's log sums stop at maxvbs_300. There are none for maxvbs_500 or maxvbs_50.
    variabiliReg.addElement(new Double(getDoubleValue("D00C01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red
        + getDoubleValue("D00D01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_pro
        + getDoubleValue("D00E01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_reg
        + getDoubleValue("D00F01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red1
        + getDoubleValue("D00G01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red2
        + getDoubleValue("D00H01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red3
        + getDoubleValue("D00I01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red4
        + getDoubleValue("D00L01_NEW") / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red5
        + (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100
        * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC)
        * max(new double[] { df2red1, df2red2, df2red3, df2red4, df2red5 })));

    // Returns 25 values.
    return variabiliReg;
  }

	/* Builds the vector of regression variables from cost, sales and ratio inputs */
	private Vector calcolaRegressioneMarche() throws Exception {
		// Used only for var 11.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Builds 26 values numbered by the var comments.
		Vector<Double> variabiliReg = new Vector<>();
		/* var 1 */
		double DRF_COST_POS = max((getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())) - (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0);
		// var 1 is the floored stock difference, which is then added unscaled into var 2.
		variabiliReg.addElement(new Double(DRF_COST_POS));
		/* var 2 */
		double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC + DRF_COST_POS);
		// var 3 and var 4 that follow are the 0.8 and 0.9 powers of this value. Marche has no
		// cost-share sum.
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
		/* var 3 */
		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.8)));
		/* var 4 */
		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.9)));
		/* var 5 */
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) * FC));
		/* var 6 */
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione) + CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) + CalcoliUtili.getAltsCanOmagLibEuro(posizione)) * FC));
		/* var 7 */
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione()) * FC));
		/* var 8 */
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));
		/* var 9 */
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC)
				+ (max(getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione()) - (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0))));
		/* var 10 */
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC)));
		/* var 11 */
		variabiliReg.addElement(new Double(
				(max(numeroAddetti.calcola(numeroAddetti.FORMULA_99,getPosizione()), 0) + numeroAddetti.calcola(numeroAddetti.FORMULA_98,getPosizione()))
						* FC * df2ret));
		/* General expenditures (TOT_COSTI_IND) */
		double TOT_COSTI_IND = max(CV_COSTR_EURO, 0) + CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getAltriCostiServizi(getPosizione());
		/* Max. VBS per Multiples */
		double maxvbs_50 = 0;
		// The five caps below are reassigned in both branches.
		double maxvbs_100 = 0;
		double maxvbs_200 = 0;
		double maxvbs_300 = 0;
		double maxvbs_500 = 0;

		// Example: weighting 1, TOT 100000 and VBS 80000 give ratio 0.8. Only maxvbs_50 is capped,
		// at 50000, and the other caps keep 80000.
		if (TOT_COSTI_IND > 0) {
			// Each comparison recomputes the same ratio, so the order of the five blocks does not
			// change the result.
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 5) {
				maxvbs_500 = (5 * TOT_COSTI_IND) / getPonderazioneMesi();
			} else {
				maxvbs_500 = VBS_EURO;
			}
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 3) {
				maxvbs_300 = (3 * TOT_COSTI_IND) / getPonderazioneMesi();
			} else {
				maxvbs_300 = VBS_EURO;
			}
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 2) {
				maxvbs_200 = (2 * TOT_COSTI_IND) / getPonderazioneMesi();
			} else {
				maxvbs_200 = VBS_EURO;
			}

			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 1) {
				maxvbs_100 = (1 * TOT_COSTI_IND) / getPonderazioneMesi();
			} else {
				maxvbs_100 = VBS_EURO;
			}

			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 0.5) {
				maxvbs_50 = (0.5 * TOT_COSTI_IND) / getPonderazioneMesi();
			} else {
				maxvbs_50 = VBS_EURO;
			}

		} else {
			// Non-positive TOT_COSTI_IND: the uncapped VBS_EURO fills every cap.
			maxvbs_50 = VBS_EURO;
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}
		/* var 12 */
		variabiliReg.addElement(new Double(((CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione())) * FC)));
		/* var 13 */
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC));
		/* var 14 */
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000), 0.5) * getPonderazioneMesi() * FC));
		/* var 15 */
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC));
		/* var 16 */
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_50, 1000), 0.5) * getPonderazioneMesi() * FC));
		/* var 17 */
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC));
		/* var 18 */
		variabiliReg.addElement(new Double((CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())) * FC));
		/* var 19 */
		variabiliReg.addElement(new Double(max(maxvbs_100, 1000) * getPonderazioneMesi() * FC));
		/* var 20 */
		variabiliReg.addElement(new Double(max(maxvbs_100, 100000) * getPonderazioneMesi() * FC));
		/* var 21 */
		variabiliReg.addElement(new Double(max(maxvbs_200, 1000) * getPonderazioneMesi() * FC));
		/* var 22 */
		variabiliReg.addElement(new Double(max(maxvbs_300, 1000) * getPonderazioneMesi() * FC));
		/* var 23 */
		/* Log of the capped VBS, weighted by the percentage shares and the df2red ratios */
		variabiliReg
		.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red
				+ (getDoubleValue("D00D01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_pro
				+ (getDoubleValue("D00E01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_reg
				+ (getDoubleValue("D00F01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red1
				+ (getDoubleValue("D00G01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red2
				+ (getDoubleValue("D00H01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red3
				+ (getDoubleValue("D00I01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red4
				+ (getDoubleValue("D00L01_NEW") / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red5
				+ ((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
		/* var 24 */
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red
				+ (getDoubleValue("D00D01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_pro
				+ (getDoubleValue("D00E01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_reg
				+ (getDoubleValue("D00F01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red1
				+ (getDoubleValue("D00G01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red2
				+ (getDoubleValue("D00H01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red3
				+ (getDoubleValue("D00I01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red4
				+ (getDoubleValue("D00L01_NEW") / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red5
				+ ((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC)
				* max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
		/* var 25 */
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red
				+ (getDoubleValue("D00D01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_pro
				+ (getDoubleValue("D00E01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_reg
				+ (getDoubleValue("D00F01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red1
				+ (getDoubleValue("D00G01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red2
				+ (getDoubleValue("D00H01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red3
				+ (getDoubleValue("D00I01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red4
				+ (getDoubleValue("D00L01_NEW") / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red5
				+ ((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC)
				* max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
		/* var 26 */
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red
				+ (getDoubleValue("D00D01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red_pro
				+ (getDoubleValue("D00E01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red_reg
				+ (getDoubleValue("D00F01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red1
				+ (getDoubleValue("D00G01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red2
				+ (getDoubleValue("D00H01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red3
				+ (getDoubleValue("D00I01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red4
				+ (getDoubleValue("D00L01_NEW") / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC) * df2red5
				+ ((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * (log10(max(maxvbs_500, 10000)) * getPonderazioneMesi() * FC)
				* max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));

		// Returns 26 values. var 12, services plus staff costs, is added only after the caps, but
		// it does not use them.
		return variabiliReg;
		
	}

	private Vector calcolaRegressioneLazio() throws Exception {
		
		// Used only for the staff value, the tenth.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// Builds 28 values.
		Vector<Double> variabiliReg = new Vector<Double>();
		double DRF_COST_POS;
		double DRF_TOTCOSTI;
	
		/** 1. VARIABILI */
		DRF_COST_POS = max(getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0);
		// Value 1: stock difference floored at 0.
		variabiliReg.addElement(new Double(DRF_COST_POS));
		// The four cost parts times FC plus DRF_COST_POS.
		DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + 
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC+ DRF_COST_POS);
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
		// Value 3: share-weighted DRF_TOTCOSTI.
		variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100*DRF_TOTCOSTI*df2prco+ getDoubleValue("D00D01_NEW")/100*DRF_TOTCOSTI*df2prpv
				+getDoubleValue("D00E01_NEW")/100*DRF_TOTCOSTI*df2prre+getDoubleValue("D00F01_NEW")/100*DRF_TOTCOSTI*df2prar1+
				getDoubleValue("D00G01_NEW")/100*DRF_TOTCOSTI*df2prar2+getDoubleValue("D00H01_NEW")/100*DRF_TOTCOSTI*df2prar3+
				getDoubleValue("D00I01_NEW")/100*DRF_TOTCOSTI*df2prar4+getDoubleValue("D00L01_NEW")/100*DRF_TOTCOSTI*df2prar5+
				(getDoubleValue("D01901")+getDoubleValue("D02001"))/100*DRF_TOTCOSTI*max(new double[] {df2prar1,df2prar2,df2prar3,
						df2prar4,df2prar5}))));
		// Values 4 and 5: the square over one million and the 0.9 power.
		variabiliReg.addElement(new Double(DRF_TOTCOSTI*DRF_TOTCOSTI/1000000));
		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.9)));
		// Values 6 and 7: canoni alone and the three-part sum, times FC. This region emits no
		// services-only or staff-only value.
		variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())*FC));
		variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)+CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)+
				CalcoliUtili.getAltsCanOmagLibEuro(posizione))*FC));
		// Value 8: production cost plus the stock difference. Value 9 leaves out the stock
		// difference.
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO+CalcoliUtili.getCostoProduzioneServizi(getPosizione()),0)*FC+
		max((getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione()))-
		(getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0))));
		variabiliReg.addElement(new Double((max(CV_COSTR_EURO+CalcoliUtili.getCostoProduzioneServizi(getPosizione()),0)*FC)));
		// Value 10: staff count times FC and df2ret.
		variabiliReg.addElement(new Double((max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()),0)+numeroAddetti.
				calcola(numeroAddetti.FORMULA_98, getPosizione()))*(FC)*df2ret));
		// VBS limitato a multipli (0.5, 1, 2, 3, 5) dei costi indiretti
		double TOT_COSTI_IND = max((CV_COSTR_EURO),0)+CalcoliUtili.getCostoProduzioneServizi(getPosizione())+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+ CalcoliUtili.getCeServiziEuroMax(getPosizione())+
		CalcoliUtili.getAltriCostiServizi(getPosizione());
		// The five caps are reassigned in both branches.
		double maxvbs_50=0;
		double maxvbs_100=0;
		double maxvbs_200=0;
		double maxvbs_300=0;
		double maxvbs_500=0;
		// Example: weighting 1, TOT 30000 and VBS 200000 give ratio about 6.7, so the caps become
		// 150000, 90000, 60000, 30000 and 15000 for the 5, 3, 2, 1 and 0.5 multiples.
		if (TOT_COSTI_IND>0)
		{
			if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>5)
			{
				maxvbs_500=5*TOT_COSTI_IND/getPonderazioneMesi(); 
			}
			else
			{
				maxvbs_500=VBS_EURO;
			}
			if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>3)
			{
				maxvbs_300=3*TOT_COSTI_IND/getPonderazioneMesi(); 
			}
			else
			{
				maxvbs_300=VBS_EURO;
			}
			if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>2)
			{
				maxvbs_200=2*TOT_COSTI_IND/getPonderazioneMesi(); 
			}
			else
			{
				maxvbs_200=VBS_EURO;
			}
			if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>1)
			{
				maxvbs_100=1*TOT_COSTI_IND/getPonderazioneMesi(); 
			}
			else
			{
				maxvbs_100=VBS_EURO;
			}
			if ((VBS_EURO*getPonderazioneMesi())/TOT_COSTI_IND>0.5)
			{
				maxvbs_50=0.5*TOT_COSTI_IND/getPonderazioneMesi(); 
			}
			else
			{
				maxvbs_50=VBS_EURO;
			}
		}
		else
		{
			// Non-positive TOT_COSTI_IND: all caps equal VBS_EURO.
			maxvbs_50=VBS_EURO;
			maxvbs_100=VBS_EURO;
			maxvbs_200=VBS_EURO;
			maxvbs_300=VBS_EURO;
			maxvbs_500=VBS_EURO;
		}
		
		// Value 11 comes after the caps but uses only services plus staff costs times FC.
		variabiliReg.addElement(new Double(((CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione()))*FC)));
		// Values 12 to 17: square roots of caps. maxvbs_100 appears under three floors, then
		// maxvbs_200, maxvbs_300 and maxvbs_50 appear at 1000.
		variabiliReg.addElement(new Double((Math.pow(max(maxvbs_100,1000),0.5)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((Math.pow(max(maxvbs_100,10000),0.5)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((Math.pow(max(maxvbs_100,100000),0.5)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((Math.pow(max(maxvbs_200,1000),0.5)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((Math.pow(max(maxvbs_300,1000),0.5)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((Math.pow(max(maxvbs_50,1000),0.5)*getPonderazioneMesi()*FC)));
	
		// Value 18 equals DRF_TOTCOSTI minus DRF_COST_POS: the same four cost parts times FC.
		variabiliReg.addElement(new Double((CV_PROD_POS_COSTR_EURO+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+CalcoliUtili.
				getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione()))*FC));
		// Values 19 to 23: linear caps. maxvbs_300 is floored at both 1000 and 10000, and
		// maxvbs_500 at 10000.
		variabiliReg.addElement(new Double((max(maxvbs_100,1000)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((max(maxvbs_200,1000)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((max(maxvbs_300,1000)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((max(maxvbs_300,10000)*getPonderazioneMesi()*FC)));
		variabiliReg.addElement(new Double((max(maxvbs_500,10000)*getPonderazioneMesi()*FC)));
		// Value 24: share-weighted log of maxvbs_100 floored at 1000.
		variabiliReg.addElement(new Double((
 (getDoubleValue("D00C01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red   + 
 (getDoubleValue("D00D01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red_pro   + 
 (getDoubleValue("D00E01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red_reg   + 
 (getDoubleValue("D00F01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red1 + 
 (getDoubleValue("D00G01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red2 + 
 (getDoubleValue("D00H01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red3 + 	
 (getDoubleValue("D00I01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red4 + 
 (getDoubleValue("D00L01_NEW")/100)  *(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*df2red5 + 
 ((getDoubleValue("D01901")+getDoubleValue("D02001"))/100)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*
 max(new double[] {df2red1,df2red2,df2red3,df2red4,df2red5}))));
 
		// Value 25: the same sum on maxvbs_200.
		variabiliReg.addElement(new Double(  
				 (getDoubleValue("D00C01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red   + 
				 (getDoubleValue("D00D01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red_pro   + 
				 (getDoubleValue("D00E01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red_reg   + 
				 (getDoubleValue("D00F01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red1 + 
				 (getDoubleValue("D00G01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red2 + 
				 (getDoubleValue("D00H01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red3 + 	
				 (getDoubleValue("D00I01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red4 + 
				 (getDoubleValue("D00L01_NEW")/100)  *(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*df2red5 + 
				 ((getDoubleValue("D01901")+getDoubleValue("D02001"))/100)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*
				 max(new double[] {df2red1,df2red2,df2red3,df2red4,df2red5})));
				 
		// Value 26: maxvbs_300 with the 10000 floor. Value 27 repeats it with the 1000 floor.
		variabiliReg.addElement(new Double( 
				(getDoubleValue("D00C01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red   + 
				(getDoubleValue("D00D01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red_pro   + 
				(getDoubleValue("D00E01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red_reg   + 
				(getDoubleValue("D00F01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red1 + 
				(getDoubleValue("D00G01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red2 + 
				(getDoubleValue("D00H01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red3 + 	
				(getDoubleValue("D00I01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red4 + 
				(getDoubleValue("D00L01_NEW")/100)  *(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*df2red5 + 
				((getDoubleValue("D01901")+getDoubleValue("D02001"))/100)*(log10(max(maxvbs_300,10000))*getPonderazioneMesi()*FC)*
				 max(new double[] {df2red1,df2red2,df2red3,df2red4,df2red5})));
						 
		variabiliReg.addElement(new Double(   
				 (getDoubleValue("D00C01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red   + 
				 (getDoubleValue("D00D01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red_pro   + 
				 (getDoubleValue("D00E01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red_reg   + 
				 (getDoubleValue("D00F01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red1 + 
				 (getDoubleValue("D00G01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red2 + 
				 (getDoubleValue("D00H01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red3 + 	
				 (getDoubleValue("D00I01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red4 + 
				 (getDoubleValue("D00L01_NEW")/100)  *(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*df2red5 + 
				 ((getDoubleValue("D01901")+getDoubleValue("D02001"))/100)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)*
				 max(new double[] {df2red1,df2red2,df2red3,df2red4,df2red5})));

		// Value 28: maxvbs_500 with the 10000 floor.
		variabiliReg.addElement(new Double( 
				 (getDoubleValue("D00C01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red   + 
				 (getDoubleValue("D00D01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red_pro   + 
				 (getDoubleValue("D00E01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red_reg   + 
				 (getDoubleValue("D00F01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red1 + 
				 (getDoubleValue("D00G01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red2 + 
				 (getDoubleValue("D00H01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red3 + 	
				 (getDoubleValue("D00I01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red4 + 
				 (getDoubleValue("D00L01_NEW")/100)  *(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*df2red5 + 
				 ((getDoubleValue("D01901")+getDoubleValue("D02001"))/100)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)*
				 max(new double[] {df2red1,df2red2,df2red3,df2red4,df2red5})));
				 
		// Returns 28 values.
		return variabiliReg;
	}

	/**
	 * Abruzzo
	 */
	private Vector calcolaRegressioneAbruzzo() throws Exception {	
		// Used only for the DRU_RIPNOGARAT value.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Builds 21 values. The comments name many of them.
		Vector<Double> variabiliReg = new Vector<Double>();		
		
		// DRF_COSTIPOS
		double DRF_COST_POS = max((getDoubleValue("D05301") + getDoubleValue("D02801") + 
				(CalcoliUtili.getEsistenzeUltraArt93(getPosizione()))) - 
				(getDoubleValue("D05401") + getDoubleValue("D02901") + 
				(CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))), 0D);
		// Value 1: the floored stock difference.
		variabiliReg.addElement(new Double(DRF_COST_POS));
		
		// DRF_TOTCOSTI
		double DRF_TOTCOSTI = new Double(
				( CV_PROD_POS_COSTR_EURO + (CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())) + 
					(CalcoliUtili.getCeServiziEuroMax(getPosizione())) + 
					(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) ) * FC
				+ DRF_COST_POS ).doubleValue();	
		// Value 2 is DRF_TOTCOSTI, followed by its share-weighted form and its 0.9 power.
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
		
		// DRF_ELASDEDU
		variabiliReg.addElement(new Double( ((getDoubleValue("D00C01_NEW") / 100D) * DRF_TOTCOSTI * df2prco) +
			     ((getDoubleValue("D00D01_NEW") / 100D) * DRF_TOTCOSTI * df2prpv) +
			     ((getDoubleValue("D00E01_NEW") / 100D) * DRF_TOTCOSTI * df2prre) +
			     ((getDoubleValue("D00F01_NEW") / 100D) * DRF_TOTCOSTI * df2prar1) +
			     ((getDoubleValue("D00G01_NEW") / 100D) * DRF_TOTCOSTI * df2prar2) +
			     ((getDoubleValue("D00H01_NEW") / 100D) * DRF_TOTCOSTI * df2prar3) +
			     ((getDoubleValue("D00I01_NEW") / 100D) * DRF_TOTCOSTI * df2prar4) +
			     ((getDoubleValue("D00L01_NEW") / 100D) * DRF_TOTCOSTI * df2prar5) +
			     (((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100D) * DRF_TOTCOSTI * 
			    		 max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5}))));		
		
		// DRF_TOTCOSTI_POT6
		variabiliReg.addElement(new Double( Math.pow(DRF_TOTCOSTI, (double) 0.9) ));	
		// DRF_CONSBENI
		variabiliReg.addElement(new Double(
				(CalcoliUtili.getCeServiziEuroMax(posizione) + (CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)) +
			    (CalcoliUtili.getAltsCanOmagLibEuro(posizione))) * FC));
		
		// DRU_COSTCONS
		variabiliReg.addElement(new Double(
				max((CV_COSTR_EURO + (CalcoliUtili.getCostoProduzioneServizi(getPosizione()))),0) * FC +
			    (max((getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())) -
			    (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0))));
		
		// DRU_COSTVAR_CONS	
		variabiliReg.addElement(new Double(
				max((CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione())),0) * FC ));
		
		// DRU_RIPNOGARAT
		variabiliReg.addElement(new Double(
				(max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()), 0D) + 
				numeroAddetti.calcola(numeroAddetti.FORMULA_98, getPosizione())) * FC * df2ret));
		
		// DRU_COSTINDNONGARAT
		double TOT_COSTI_IND = max(CV_COSTR_EURO,0) + 
			CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + (CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())) + 
			(CalcoliUtili.getCeServiziEuroMax(getPosizione()))+ (CalcoliUtili.getAltriCostiServizi(getPosizione()));

		
		// The five caps are reassigned in both branches below.
		double maxvbs_50= 0D;
		double maxvbs_100= 0D;
		double maxvbs_200= 0D;
		double maxvbs_300= 0D;
		double maxvbs_500= 0D;
		
		// With a positive weighting each cap is the smaller of VBS_EURO and its multiple of
		// TOT_COSTI_IND over the weighting. Example: weighting 1, TOT 100000 and VBS 120000 give
		// maxvbs_100 100000 and maxvbs_50 50000, while the 2, 3 and 5 caps keep 120000.
		if (TOT_COSTI_IND > 0)
		{
			// The three-line if and else forms without braces each control a single assignment.
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 5) 
				maxvbs_500 = ((5 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_500 = VBS_EURO ;				
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 3) 
				maxvbs_300 = ((3 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_300 = VBS_EURO ;				
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 2)
				maxvbs_200 = ((2 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_200 = VBS_EURO;
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 1)
				maxvbs_100 = ((1 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_100 = VBS_EURO;
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 0.5) 
				maxvbs_50 = ((0.5 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_50 = VBS_EURO;
			
		}
		else 
		{
			// Non-positive TOT_COSTI_IND: all caps are the uncapped VBS_EURO.
			maxvbs_50 = VBS_EURO;
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}				
		
		// pot2_vbs_max_100_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC)));
			
		// pot2_vbs_max_100_2
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_100, 10000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_100_3
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_100, 100000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_200_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_300_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_300, 1000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_50_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_50, 1000), 0.5) * getPonderazioneMesi() * FC)));		
		
		// vbs_costi
		variabiliReg.addElement(new Double(
				((CV_PROD_POS_COSTR_EURO + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
						 + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()))
				* FC)));
		
		// vbs_max_100
		variabiliReg.addElement(new Double (
				(max(maxvbs_100,1000) * getPonderazioneMesi() * FC)));
		
		// vbs_max_200
		variabiliReg.addElement(new Double (
				(max(maxvbs_200,1000) * getPonderazioneMesi() * FC)));
		
		// vbs_max_500
		variabiliReg.addElement(new Double (
				(max(maxvbs_500,10000) * getPonderazioneMesi() * FC)));
		
		// DRU_VBS_COSTI
		variabiliReg.addElement(new Double( 
				(getDoubleValue("D00C01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red + 
				(getDoubleValue("D00D01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red_pro + 
				(getDoubleValue("D00E01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red_reg + 
				(getDoubleValue("D00F01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red1 +
				(getDoubleValue("D00G01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red2 +
				(getDoubleValue("D00H01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red3 +
				(getDoubleValue("D00I01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red4 +
				(getDoubleValue("D00L01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red5 +
				((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) *  
				max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));

		// DRU_VBS_COSTI_200
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red + 
				(getDoubleValue("D00D01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red_pro + 
				(getDoubleValue("D00E01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red_reg + 
				(getDoubleValue("D00F01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red1 +
				(getDoubleValue("D00G01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red2 +
				(getDoubleValue("D00H01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red3 +
				(getDoubleValue("D00I01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red4 +
				(getDoubleValue("D00L01_NEW") / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * df2red5 +
				((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100D) * (log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC) * 
				max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
				
		// DRU_VBS_COSTI_500	
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red + 
			    (getDoubleValue("D00D01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red_pro + 
			    (getDoubleValue("D00E01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red_reg + 
			    (getDoubleValue("D00F01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red1 +
			    (getDoubleValue("D00G01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red2 +
			    (getDoubleValue("D00H01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red3 +
			    (getDoubleValue("D00I01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red4 +
			    (getDoubleValue("D00L01_NEW") / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * df2red5 +
			    ((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100D) * (log10(max(maxvbs_500,10000)) * getPonderazioneMesi() * FC) * 
				max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
		
		
		// Returns 21 values. The log sums cover only the 100, 200 and 500 caps.
		return variabiliReg;
	}		
	
	/**
	 * Molise
	 */
	private Vector calcolaRegressioneMolise() throws Exception {	
		// Used only for the DRU_RIPNOGARAT value.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Builds 14 values, the shortest list after Valle d'Aosta.
		Vector<Double> variabiliReg = new Vector<Double>();		
		
		// DRF_COSTIPOS
		double DRF_COST_POS = max((getDoubleValue("D05301") + getDoubleValue("D02801") + 
				(CalcoliUtili.getEsistenzeUltraArt93(getPosizione()))) - 
				(getDoubleValue("D05401") + getDoubleValue("D02901") + 
				(CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))), 0D);
		// Value 1: stock difference floored at 0.
		variabiliReg.addElement(new Double(DRF_COST_POS));
		
		// DRF_TOTCOSTI
		double DRF_TOTCOSTI = new Double(
				( CV_PROD_POS_COSTR_EURO + (CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())) + 
					(CalcoliUtili.getCeServiziEuroMax(getPosizione())) + 
					(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) ) * FC
				+ DRF_COST_POS ).doubleValue();	
		// Value 2 is DRF_TOTCOSTI. This region has no share-weighted cost sum, so the 0.9 power is
		// value 3.
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
		
		// DRF_TOTCOSTI_POT6
		variabiliReg.addElement(new Double( Math.pow(DRF_TOTCOSTI, (double) 0.9) ));	
		// DRF_CONSBENI
		variabiliReg.addElement(new Double(
				(CalcoliUtili.getCeServiziEuroMax(posizione) + (CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)) +
			    (CalcoliUtili.getAltsCanOmagLibEuro(posizione))) * FC));
		
		// DRU_COSTCONS
		variabiliReg.addElement(new Double(
				max((CV_COSTR_EURO + (CalcoliUtili.getCostoProduzioneServizi(getPosizione()))),0) * FC +
			    (max((getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())) -
			    (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0))));
		
		// DRU_COSTVAR_CONS	
		variabiliReg.addElement(new Double(
				max((CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione())),0) * FC ));
		
		// DRU_RIPNOGARAT
		variabiliReg.addElement(new Double(
				(max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()), 0D) + 
				numeroAddetti.calcola(numeroAddetti.FORMULA_98, getPosizione())) * FC * df2ret));
		
		// DRU_COSTINDNONGARAT
		double TOT_COSTI_IND = max(CV_COSTR_EURO,0) + 
			CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + (CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())) + 
			(CalcoliUtili.getCeServiziEuroMax(getPosizione()))+ (CalcoliUtili.getAltriCostiServizi(getPosizione()));

		
		// Only four caps are built here. There is no maxvbs_300.
		double maxvbs_50= 0D;
		double maxvbs_100= 0D;
		double maxvbs_200= 0D;
		double maxvbs_500= 0D;
		
		// Example: weighting 1, TOT 50000 and VBS 300000 give ratio 6, so maxvbs_500 becomes
		// 250000, maxvbs_200 100000, maxvbs_100 50000 and maxvbs_50 25000.
		if (TOT_COSTI_IND > 0)
		{
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 5) 
				maxvbs_500 = ((5 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_500 = VBS_EURO ;			
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 2)
				maxvbs_200 = ((2 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_200 = VBS_EURO;
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 1)
				maxvbs_100 = ((1 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_100 = VBS_EURO;
			
			if (((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND) > 0.5) 
				maxvbs_50 = ((0.5 * TOT_COSTI_IND) / getPonderazioneMesi()); 
			else 
				maxvbs_50 = VBS_EURO;
			
		}
		else 
		{
			// Non-positive TOT_COSTI_IND: all four caps equal VBS_EURO.
			maxvbs_50 = VBS_EURO;
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}		
		
		// pot2_vbs_max_100_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC)));
			
		// pot2_vbs_max_100_2
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_100, 10000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_200_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_500_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_500, 10000), 0.5) * getPonderazioneMesi() * FC)));
		
		// pot2_vbs_max_50_1
		variabiliReg.addElement(new Double (
				(Math.pow(max(maxvbs_50, 1000), 0.5) * getPonderazioneMesi() * FC)));		
		
		// vbs_max_100
		variabiliReg.addElement(new Double (
				(max(maxvbs_100,1000) * getPonderazioneMesi() * FC)));
		
		// DRU_VBS_COSTI
		variabiliReg.addElement(new Double( 
				(getDoubleValue("D00C01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red + 
				(getDoubleValue("D00D01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red_pro + 
				(getDoubleValue("D00E01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red_reg + 
				(getDoubleValue("D00F01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red1 +
				(getDoubleValue("D00G01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red2 +
				(getDoubleValue("D00H01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red3 +
				(getDoubleValue("D00I01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red4 +
				(getDoubleValue("D00L01_NEW") / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) * df2red5 +
				((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100D) * (log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC) *  
				max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));		
		
		// Returns 14 values, ending with the only log sum, on maxvbs_100.
		return variabiliReg;
	}		

    // Builds the regression variables for the Campania model.
    private Vector calcolaRegressioneCampania() throws Exception {

        // Declared final and fetched for this object's month weighting. It is used only for the
        // staff value.
        final NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());

        // Builds 26 values.
        final Vector<Double> variabiliReg = new Vector<Double>();

        // Value 1: stock difference floored at 0.
        double DRF_COST_POS = max(
                (getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione()))
                - (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))
                , 0);
        variabiliReg.addElement(new Double(DRF_COST_POS));

        // Value 2: the four cost parts times FC plus DRF_COST_POS.
        double DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC + DRF_COST_POS);
        variabiliReg.addElement(new Double(DRF_TOTCOSTI));

        // Value 3 is kept in a named local before adding. D01901 plus D02001 takes the largest
        // df2prar literal.
        final Double variabile_AIF_WEB = new Double((
                ((getDoubleValue("D00C01_NEW") / 100) * DRF_TOTCOSTI * df2prco)
                + ((getDoubleValue("D00D01_NEW") / 100) * DRF_TOTCOSTI * df2prpv)
                + ((getDoubleValue("D00E01_NEW") / 100) * DRF_TOTCOSTI * df2prre)
                + ((getDoubleValue("D00F01_NEW") / 100) * DRF_TOTCOSTI * df2prar1)
                + ((getDoubleValue("D00G01_NEW") / 100) * DRF_TOTCOSTI * df2prar2)
                + ((getDoubleValue("D00H01_NEW") / 100) * DRF_TOTCOSTI * df2prar3)
                + ((getDoubleValue("D00I01_NEW") / 100) * DRF_TOTCOSTI * df2prar4)
                + ((getDoubleValue("D00L01_NEW") / 100) * DRF_TOTCOSTI * df2prar5)
                + (((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * DRF_TOTCOSTI * max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5}))

        ));
        variabiliReg.addElement(variabile_AIF_WEB);

        // Value 4 is the 0.9 power. There is no squared term in this region.
        variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.9)));

        variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) * FC));

        // Value 6: AltriCostiServizi plus OneriGiornaliOmaggio times FC, read through
        // this.posizione.
        variabiliReg.addElement(new Double((CalcoliUtili.getAltriCostiServizi(this.posizione) + CalcoliUtili.getOneriGiornaliOmaggio(this.posizione)) * FC));

        variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(this.posizione) + CalcoliUtili.getCeSpsDipEuroAbbattimento(this.posizione) + CalcoliUtili.getAltsCanOmagLibEuro(this.posizione)) * FC));

        variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione()) * FC));

        variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));

        // Value 10: production cost plus the stock difference. Value 11 leaves out the stock
        // difference.
        variabiliReg.addElement(new Double(
                (max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC)
                +
                max(
                (getDoubleValue("D05301") + getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione()))
                - (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione()))
                , 0)
                ));

        variabiliReg.addElement(new Double(
                max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0) * FC
                ));

        // Value 12: lease cost of third-party goods times FC.
        variabiliReg.addElement(new Double(CalcoliUtili.getCostoGodBeniTerLocazione(getPosizione()) * FC));

        // Value 13: staff count times FC and df2ret.
        variabiliReg.addElement(new Double(
                (max(numeroAddetti.calcola(numeroAddetti.FORMULA_99, getPosizione()), 0) + numeroAddetti.calcola(numeroAddetti.FORMULA_98, getPosizione()))
                * FC * df2ret));

        // Indirect cost base, final, used only by the cap tests.
        final double TOT_COSTI_IND = max(CV_COSTR_EURO, 0) + CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltriCostiServizi(getPosizione());

        double maxvbs_50 = 0;
        double maxvbs_100 = 0;
        double maxvbs_200 = 0;
        double maxvbs_300 = 0;
        double maxvbs_500 = 0;

        // VBS capped at multiples of the indirect costs
        if (TOT_COSTI_IND > 0) {
            // Example: weighting 1, TOT 100000 and VBS 450000 give ratio 4.5, so maxvbs_500 keeps
            // 450000 and the 3, 2, 1 and 0.5 caps become 300000, 200000, 100000 and 50000.
            if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 5) {
                maxvbs_500 = 5 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_500 = VBS_EURO;
            }
            if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 3) {
                maxvbs_300 = 3 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_300 = VBS_EURO;
            }
            if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 2) {
                maxvbs_200 = 2 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_200 = VBS_EURO;
            }
            if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 1) {
                maxvbs_100 = 1 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_100 = VBS_EURO;
            }
            if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 0.5) {
                maxvbs_50 = 0.5 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_50 = VBS_EURO;
            }
        } else {
            // Non-positive TOT_COSTI_IND: all caps equal VBS_EURO.
            maxvbs_50 = VBS_EURO;
            maxvbs_100 = VBS_EURO;
            maxvbs_200 = VBS_EURO;
            maxvbs_300 = VBS_EURO;
            maxvbs_500 = VBS_EURO;
        }

        // Values 14 to 19: square roots of caps. maxvbs_300 uses the 10000 floor here.
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000), 0.5) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300, 10000), 0.5) * getPonderazioneMesi() * FC));

        // maxvbs_500 under a square root with the 10000 floor.
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_500, 10000), 0.5) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_50, 1000), 0.5) * getPonderazioneMesi() * FC));

        // Values 20 to 23: linear maxvbs_100 at 1000 and 100000, then maxvbs_200 and maxvbs_300 at
        // 1000.
        variabiliReg.addElement(new Double(max(maxvbs_100, 1000) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(max(maxvbs_100, 100000) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(max(maxvbs_200, 1000) * getPonderazioneMesi() * FC));

        variabiliReg.addElement(new Double(max(maxvbs_300, 1000) * getPonderazioneMesi() * FC));

        // Value 24 is kept in a named local: the share-weighted log of maxvbs_100 floored at 1000.
        final Double variabile_VB_WEB = new Double((
                ((getDoubleValue("D00C01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red)
                + ((getDoubleValue("D00D01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red_pro)
                + ((getDoubleValue("D00E01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red_reg)
                + ((getDoubleValue("D00F01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red1)
                + ((getDoubleValue("D00G01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red2)
                + ((getDoubleValue("D00H01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red3)
                + ((getDoubleValue("D00I01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red4)
                + ((getDoubleValue("D00L01_NEW") / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * df2red5)
                + (((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * ((log10(max(maxvbs_100, 1000))) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))

        ));
        variabiliReg.addElement(variabile_VB_WEB);

        // Value 25: the same sum on maxvbs_200.
        variabiliReg.addElement(new Double(
                ((getDoubleValue("D00C01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red)
                + ((getDoubleValue("D00D01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red_pro)
                + ((getDoubleValue("D00E01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red_reg)
                + ((getDoubleValue("D00F01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red1)
                + ((getDoubleValue("D00G01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red2)
                + ((getDoubleValue("D00H01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red3)
                + ((getDoubleValue("D00I01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red4)
                + ((getDoubleValue("D00L01_NEW") / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * df2red5)
                + (((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * ((log10(max(maxvbs_200, 1000))) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))

        ));

        // Value 26: the same sum on maxvbs_300. No log sum is built for maxvbs_500 or maxvbs_50.
        variabiliReg.addElement(new Double(
                ((getDoubleValue("D00C01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red)
                + ((getDoubleValue("D00D01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red_pro)
                + ((getDoubleValue("D00E01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red_reg)
                + ((getDoubleValue("D00F01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red1)
                + ((getDoubleValue("D00G01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red2)
                + ((getDoubleValue("D00H01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red3)
                + ((getDoubleValue("D00I01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red4)
                + ((getDoubleValue("D00L01_NEW") / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * df2red5)
                + (((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100) * ((log10(max(maxvbs_300, 1000))) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5}))

        ));

        // Returns 26 values.
        return variabiliReg;
    }

    private Vector calcolaRegressionePuglia() throws Exception {
        // Used only for the staff value, the ninth.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        // A raw Vector is assigned to a Vector<Double>. Only Doubles are added.
        Vector<Double> variabiliReg = new Vector();
        // Value 1: stock difference floored at 0.
        double DRF_COST_POS = max(getDoubleValue("D05301") + getDoubleValue("D02801") +
                CalcoliUtili.getEsistenzeUltraArt93(getPosizione()) - (getDoubleValue("D05401") + getDoubleValue("D02901") +
                        CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0);
        variabiliReg.addElement(new Double(DRF_COST_POS));
        // DRF_TOTCOSTI: the four cost parts times FC plus DRF_COST_POS.
        double DRF_TOTCOSTI = new Double
                ((CV_PROD_POS_COSTR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC + DRF_COST_POS
                ).doubleValue();
        variabiliReg.addElement(new Double(DRF_TOTCOSTI));
        // Value 3 caps DRF_TOTCOSTI at 50000 through min. Example: 80000 gives 50000 and 30000
        // passes unchanged.
        variabiliReg.addElement(new Double(min(DRF_TOTCOSTI, 50000)));
        // Value 4: share-weighted DRF_TOTCOSTI.
        variabiliReg.addElement(new Double(
                getDoubleValue("D00C01_NEW") / 100 * DRF_TOTCOSTI * df2prco +
                        getDoubleValue("D00D01_NEW") / 100 * DRF_TOTCOSTI * df2prpv +
                        getDoubleValue("D00E01_NEW") / 100 * DRF_TOTCOSTI * df2prre +
                        getDoubleValue("D00F01_NEW") / 100 * DRF_TOTCOSTI * df2prar1 +
                        getDoubleValue("D00G01_NEW") / 100 * DRF_TOTCOSTI * df2prar2 +
                        getDoubleValue("D00H01_NEW") / 100 * DRF_TOTCOSTI * df2prar3 +
                        getDoubleValue("D00I01_NEW") / 100 * DRF_TOTCOSTI * df2prar4 +
                        getDoubleValue("D00L01_NEW") / 100 * DRF_TOTCOSTI * df2prar5 +
                        (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * DRF_TOTCOSTI * max(new double[]{df2prar1, df2prar2, df2prar3, df2prar4, df2prar5})));
        // Value 5: the 0.9 power.
        variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.9)));
        // Values 6 and 7: the three-part sum and staff costs alone, times FC.
        variabiliReg.addElement(new Double(
                (CalcoliUtili.getCeServiziEuroMax(posizione) + CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) + CalcoliUtili.getAltsCanOmagLibEuro(posizione)) * FC));
        variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));
        // Value 8 is the floored production cost times FC. Puglia emits no variable that adds the
        // stock difference to it.
        variabiliReg.addElement(new Double(
                max((CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione())), 0) * FC));
        // Value 9: staff count times FC and df2ret.
        variabiliReg.addElement(new Double((
                max(numeroAddetti.calcola(NumeroAddetti.FORMULA_99, getPosizione()), 0) + numeroAddetti.calcola(NumeroAddetti.FORMULA_98, getPosizione())) * FC * df2ret));

        // Indirect cost base: floored CV_COSTR_EURO plus services, staff, services maximum and
        // AltriCostiServizi.
        double TOT_COSTI_IND =
                max(CV_COSTR_EURO, 0) +
                        CalcoliUtili.getCostoProduzioneServizi(getPosizione()) +
                        CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) +
                        CalcoliUtili.getCeServiziEuroMax(getPosizione()) +
                        CalcoliUtili.getAltriCostiServizi(getPosizione());

        // All five caps are reassigned below.
        double maxvbs_50 = 0;
        double maxvbs_100 = 0;
        double maxvbs_200 = 0;
        double maxvbs_300 = 0;
        double maxvbs_500 = 0;

        // VBS_EURO limitato a un multiplo dei costi indiretti
        if (TOT_COSTI_IND > 0) {
            // Example: weighting 1, TOT 100000 and VBS 150000 give ratio 1.5, so maxvbs_100
            // becomes 100000 and maxvbs_50 50000, while the 2, 3 and 5 caps keep 150000.
            if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 5) {
                maxvbs_500 = 5 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_500 = VBS_EURO;
            }
            if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 3) {
                maxvbs_300 = 3 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_300 = VBS_EURO;
            }
            if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 2) {
                maxvbs_200 = 2 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_200 = VBS_EURO;
            }
            if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 1) {
                maxvbs_100 = 1 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_100 = VBS_EURO;
            }
            if (VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND > 0.5) {
                maxvbs_50 = 0.5 * TOT_COSTI_IND / getPonderazioneMesi();
            } else {
                maxvbs_50 = VBS_EURO;
            }
        } else {
            // Non-positive TOT_COSTI_IND: all caps equal VBS_EURO.
            maxvbs_50 = VBS_EURO;
            maxvbs_100 = VBS_EURO;
            maxvbs_200 = VBS_EURO;
            maxvbs_300 = VBS_EURO;
            maxvbs_500 = VBS_EURO;
        }

        // Values 10 to 14: square roots of the 100, 200 and 300 caps at 1000, then the 300 and 500
        // caps at 10000.
        variabiliReg.addElement(new Double(
                Math.pow(max(maxvbs_100, 1000), 0.5) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                Math.pow(max(maxvbs_200, 1000), 0.5) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                Math.pow(max(maxvbs_300, 1000), 0.5) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                Math.pow(max(maxvbs_300, 10000), 0.5) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                Math.pow(max(maxvbs_500, 10000), 0.5) * getPonderazioneMesi() * FC));
        // Value 15: canoni plus services times FC.
        variabiliReg.addElement(new Double(
                (CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione())) * FC));
        // Value 16 equals DRF_TOTCOSTI minus DRF_COST_POS.
        variabiliReg.addElement(new Double(
                (CV_PROD_POS_COSTR_EURO + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione())) * FC));
        // Values 17 to 20: linear maxvbs_100 at three floors, then maxvbs_200.
        variabiliReg.addElement(new Double(
                max(maxvbs_100, 1000) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                max(maxvbs_100, 10000) * getPonderazioneMesi() * FC));
        variabiliReg.addElement(new Double(
                max(maxvbs_100, 100000) * getPonderazioneMesi() * FC));
        // The log sums that follow cover the 100, 200, 300 and 50 caps, in that order.
        variabiliReg.addElement(new Double(
                max(maxvbs_200, 1000) * getPonderazioneMesi() * FC));

      //regressione sul logaritmo di maxvbs_100
        variabiliReg.addElement(new Double(
                getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red +
                getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * (log10(max(maxvbs_100, 1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
      //regressione sul logaritmo di maxvbs_200
        variabiliReg.addElement(new Double(
                getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red +
                getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * (log10(max(maxvbs_200, 1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
      //regressione sul logaritmo di maxvbs_300
        variabiliReg.addElement(new Double(
                getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red +
                getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * (log10(max(maxvbs_300, 1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));
      //regressione sul logaritmo di maxvbs_50
        variabiliReg.addElement(new Double(
                getDoubleValue("D00C01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red +
                getDoubleValue("D00D01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red_pro +
                getDoubleValue("D00E01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red_reg +
                getDoubleValue("D00F01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red1 +
                getDoubleValue("D00G01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red2 +
                getDoubleValue("D00H01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red3 +
                getDoubleValue("D00I01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red4 +
                getDoubleValue("D00L01_NEW") / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * df2red5 +
                (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * (log10(max(maxvbs_50, 1000)) * getPonderazioneMesi() * FC) * max(new double[]{df2red1, df2red2, df2red3, df2red4, df2red5})));

        // Returns 24 values.
        return variabiliReg;

    }

	private Vector calcolaRegressioneBasilicata() throws Exception {
		// Used only for the staff value, the tenth.
		NumeroAddetti numAddetti = NumeroAddetti
				.getInstance(getPonderazioneMesi());
		// The cap test compares TOT_COSTI_IND with this 0.0 threshold, so the behaviour matches
		// the other regions' test against 0.
		double EPSILON = 0.0d;
		// These caps are declared without initial values. The if and else below each assign all
		// four, so the compiler's definite-assignment check fails if a branch misses one.
		double Maxvbs_50;
		double Maxvbs_100;
		double Maxvbs_200;
		double Maxvbs_500;
		// TOT_COSTI_IND, DRF_COST_POS and DRF_TOTCOSTI are declared here and assigned in order
		// below.
		double TOT_COSTI_IND;
		double DRF_COST_POS;
		double DRF_TOTCOSTI;
		// Builds 22 values.
		Vector<Double> variabiliReg = new Vector<Double>();
		// Value 1: stock difference floored at 0.
		DRF_COST_POS = max(getDoubleValue("D05301")
				+ getDoubleValue("D02801")
				+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili
						.getRimanenzeUltraArt93(getPosizione())), 0d);
		variabiliReg.addElement(new Double(DRF_COST_POS));
		// Value 2: the four cost parts times FC plus DRF_COST_POS.
		DRF_TOTCOSTI = new Double((CV_PROD_POS_COSTR_EURO
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili
				.getAltsCanOmagLibEuro(getPosizione()))
				* FC + DRF_COST_POS).doubleValue();
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));
		// Value 3: the square over one million. This region has no share-weighted cost sum and no
		// powers of DRF_TOTCOSTI.
		variabiliReg.addElement(new Double((DRF_TOTCOSTI * DRF_TOTCOSTI)
				/ (1000000)));
		// Values 4 to 7: canoni, the three-part sum, services and staff costs, each times FC.
		variabiliReg.addElement(new Double(CalcoliUtili
				.getAltsCanOmagLibEuro(getPosizione()) * FC));
		variabiliReg.addElement(new Double((CalcoliUtili
				.getCeServiziEuroMax(posizione)
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) + CalcoliUtili
				.getAltsCanOmagLibEuro(posizione))
				* FC));
		variabiliReg.addElement(new Double(CalcoliUtili
				.getCeServiziEuroMax(getPosizione()) * FC));
		variabiliReg.addElement(new Double(CalcoliUtili
				.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));
		// Value 8: production cost plus the stock difference. Value 9 leaves out the stock
		// difference.
		variabiliReg.addElement(new Double(max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0d)
				* FC
				+ max(getDoubleValue("D05301")
						+ getDoubleValue("D02801")
						+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
						- (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili
								.getRimanenzeUltraArt93(getPosizione())), 0d)));
		variabiliReg.addElement(new Double(max(CV_COSTR_EURO
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0d)
				* FC));
		// Value 10: staff count times FC and df2ret.
		variabiliReg.addElement(new Double((max(numAddetti.calcola(
				NumeroAddetti.FORMULA_99, getPosizione()), 0) + numAddetti
				.calcola(NumeroAddetti.FORMULA_98, getPosizione()))
				* FC * df2ret));
		// Indirect cost base. The inline comments mark the production-services and services parts.
		TOT_COSTI_IND = max(CV_COSTR_EURO, 0)
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
				// COSTO DI PRODUZIONE SERVIZI
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				// TOT SPESE PER SERVIZI
				+ CalcoliUtili.getAltriCostiServizi(getPosizione());

		// caps on VBS_EURO as multiples of the indirect costs
		if (TOT_COSTI_IND > EPSILON) {

			// There is no 3 multiple here. Example: weighting 1, TOT 100000 and VBS 250000 give
			// ratio 2.5, so Maxvbs_500 keeps 250000, Maxvbs_200 becomes 200000, Maxvbs_100 100000
			// and Maxvbs_50 50000.
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 5)
				Maxvbs_500 = (5 * TOT_COSTI_IND) / getPonderazioneMesi();
			else
				Maxvbs_500 = VBS_EURO;
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 2)
				Maxvbs_200 = (2 * TOT_COSTI_IND) / getPonderazioneMesi();
			else
				Maxvbs_200 = VBS_EURO;
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 1)
				Maxvbs_100 = (1 * TOT_COSTI_IND) / getPonderazioneMesi();
			else
				Maxvbs_100 = VBS_EURO;
			if ((VBS_EURO * getPonderazioneMesi()) / TOT_COSTI_IND > 0.5)
				Maxvbs_50 = (0.5 * TOT_COSTI_IND) / getPonderazioneMesi();
			else
				Maxvbs_50 = VBS_EURO;
		} else {
			// Non-positive TOT_COSTI_IND: all four caps equal VBS_EURO.
			Maxvbs_50 = VBS_EURO;
			Maxvbs_100 = VBS_EURO;
			Maxvbs_200 = VBS_EURO;
			Maxvbs_500 = VBS_EURO;
		}
		// Values 11 to 13: square roots of the 100, 200 and 50 caps, each floored at 1000.
		variabiliReg.addElement(new Double((Math
				.pow((max(Maxvbs_100, 1000)), 0.5)
				* getPonderazioneMesi() * FC)));
		variabiliReg.addElement(new Double((Math.pow(
				(max(Maxvbs_200, 1000)), 0.5)
				* getPonderazioneMesi() * FC)));
		variabiliReg.addElement(new Double((Math
				.pow((max(Maxvbs_50, 1000)), 0.5)
				* getPonderazioneMesi() * FC)));
		// Value 14: services plus canoni times FC.
		variabiliReg.addElement(new Double((CalcoliUtili
				.getCeServiziEuroMax(getPosizione()) + CalcoliUtili
				.getAltsCanOmagLibEuro(getPosizione()))
				* FC));
		// Values 15 to 18: linear maxvbs_100 at 1000 and 10000, maxvbs_200 at 1000 and maxvbs_500
		// at 10000.
		variabiliReg.addElement(new Double((max(Maxvbs_100, 1000)
				* getPonderazioneMesi() * FC)));
		variabiliReg.addElement(new Double((max(Maxvbs_100, 10000)
				* getPonderazioneMesi() * FC)));
		variabiliReg.addElement(new Double((max(Maxvbs_200, 1000)
				* getPonderazioneMesi() * FC)));
		variabiliReg.addElement(new Double((max(Maxvbs_500, 10000)
				* getPonderazioneMesi() * FC)));
		// Value 19: share-weighted log of Maxvbs_100 floored at 10000, so the log factor is at
		// least 4.
		variabiliReg
				.addElement(new Double(
						getDoubleValue("D00C01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red
								+ getDoubleValue("D00D01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red_pro
								+ getDoubleValue("D00E01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red_reg
								+ getDoubleValue("D00F01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red1
								+ getDoubleValue("D00G01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red2
								+ getDoubleValue("D00H01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red3
								+ getDoubleValue("D00I01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red4
								+ getDoubleValue("D00L01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* df2red5
								+ (getDoubleValue("D01901") + getDoubleValue("D02001"))
								/ 100
								* (log10(max(Maxvbs_100, 10000))
										* getPonderazioneMesi() * FC)
								* max(new double[] { df2red1, df2red2, df2red3,
										df2red4, df2red5 })));
		// Value 20 repeats the sum with the 1000 floor. It differs from value 19 only when
		// Maxvbs_100 is under 10000.
		variabiliReg
				.addElement(new Double(
						getDoubleValue("D00C01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red
								+ getDoubleValue("D00D01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red_pro
								+ getDoubleValue("D00E01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red_reg
								+ getDoubleValue("D00F01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red1
								+ getDoubleValue("D00G01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red2
								+ getDoubleValue("D00H01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red3
								+ getDoubleValue("D00I01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red4
								+ getDoubleValue("D00L01_NEW")
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* df2red5
								+ (getDoubleValue("D01901") + getDoubleValue("D02001"))
								/ 100
								* (log10(max(Maxvbs_100, 1000))
										* getPonderazioneMesi() * FC)
								* max(new double[] { df2red1, df2red2, df2red3,
										df2red4, df2red5 })));
		// Value 21: the log sum on Maxvbs_200.
		variabiliReg
				.addElement(new Double(
						getDoubleValue("D00C01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red
								+ getDoubleValue("D00D01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red_pro
								+ getDoubleValue("D00E01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red_reg
								+ getDoubleValue("D00F01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red1
								+ getDoubleValue("D00G01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red2
								+ getDoubleValue("D00H01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red3
								+ getDoubleValue("D00I01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red4
								+ getDoubleValue("D00L01_NEW")
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* df2red5
								+ (getDoubleValue("D01901") + getDoubleValue("D02001"))
								/ 100
								* (log10(max(Maxvbs_200, 1000))
										* getPonderazioneMesi() * FC)
								* max(new double[] { df2red1, df2red2, df2red3,
										df2red4, df2red5 })));
		// Value 22: the log sum on Maxvbs_500 with the 10000 floor.
		variabiliReg
				.addElement(new Double(
						getDoubleValue("D00C01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red
								+ getDoubleValue("D00D01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red_pro
								+ getDoubleValue("D00E01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red_reg
								+ getDoubleValue("D00F01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red1
								+ getDoubleValue("D00G01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red2
								+ getDoubleValue("D00H01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red3
								+ getDoubleValue("D00I01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red4
								+ getDoubleValue("D00L01_NEW")
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* df2red5
								+ (getDoubleValue("D01901") + getDoubleValue("D02001"))
								/ 100
								* (log10(max(Maxvbs_500, 10000))
										* getPonderazioneMesi() * FC)
								* max(new double[] { df2red1, df2red2, df2red3,
										df2red4, df2red5 })));

		// Returns 22 values.
		return variabiliReg;

	}

	// Costruisce il vettore delle variabili di regressione per il calcolo Calabria
	private java.util.Vector calcolaRegressioneCalabria() throws Exception {
		// Used only for the staff value.
		NumeroAddetti calcolatoreNumeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// Raw java.util.Vector. Each element added is a Double.
		java.util.Vector vctVariabiliRegressione = new java.util.Vector();

		//1) determinazione delle variabili utilizzate nel modello di regressione

		// DRF_COST_POS max((D05301+D02801+esistenze ultra art.93) - (D05401+D02901+rimanenze ultra art.93) ; 0)
		double	DRF_COST_POS= max(getDoubleValue("D05301") +  getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())  -(getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())) , 0d);									
		// Index 0: stock difference floored at 0.
		vctVariabiliRegressione.addElement(new Double(DRF_COST_POS));	// [0] DRF_COSTPOS					
							
		// DRF_TOTCOSTI = (costi)*FC + DRF_COST_POS
		double	DRF_TOTCOSTI= new Double( (CV_PROD_POS_COSTR_EURO + 
			 							   CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + 
			 							   CalcoliUtili.getCeServiziEuroMax(getPosizione()) + 
			 							   CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) )*FC+DRF_COST_POS).doubleValue();
		// Index 1: DRF_TOTCOSTI.
		vctVariabiliRegressione.addElement(new Double(DRF_TOTCOSTI)); // [1] DRF_TOTCOSTI

		// Index 2 caps DRF_TOTCOSTI at 2000000 through min, the same limit used for Friuli.
		vctVariabiliRegressione.addElement(new Double(min(DRF_TOTCOSTI, 2000000d)));
				
		// D00C01_NEW*0.01*DRF_TOTCOSTI* df2prco +
		// D00D01_NEW*0.01* DRF_TOTCOSTI*df2prpv + 
		// D00E01_NEW*0.01*DRF_TOTCOSTI*df2prre + 
		// D00F01_NEW*0.01*DRF_TOTCOSTI*df2prar1+
		// D00G01_NEW*0.01*DRF_TOTCOSTI*df2prar2+
		// D00H01_NEW*0.01*DRF_TOTCOSTI*df2prar3+
		// D00I01_NEW*0.01*DRF_TOTCOSTI*df2prar4+
		// D00L01_NEW*0.01*DRF_TOTCOSTI*df2prar5+
		// (D01901+D02001)*0.01*DRF_TOTCOSTI*
	    // mass (df2prar1 df2prar2 df2prar3 df2prar4 df2prar5)
		
		vctVariabiliRegressione.addElement(new Double(getDoubleValue("D00C01_NEW")/100.0*DRF_TOTCOSTI* df2prco  +
				   								       (getDoubleValue("D00D01_NEW")/100.0)* DRF_TOTCOSTI*df2prpv +
				   								       (getDoubleValue("D00E01_NEW")/100.0)*DRF_TOTCOSTI*df2prre  +
				   								       (getDoubleValue("D00F01_NEW")/100.0)*DRF_TOTCOSTI*df2prar1 +
				   								       (getDoubleValue("D00G01_NEW")/100.0)*DRF_TOTCOSTI*df2prar2 +
				   								       (getDoubleValue("D00H01_NEW")/100.0)*DRF_TOTCOSTI*df2prar3 +
				   								       (getDoubleValue("D00I01_NEW")/100.0)*DRF_TOTCOSTI*df2prar4 +
				   								       (getDoubleValue("D00L01_NEW")/100.0)*DRF_TOTCOSTI*df2prar5 +
				   								       (getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*DRF_TOTCOSTI*max(new double [] {df2prar1, df2prar2, df2prar3, df2prar4, df2prar5})
				   								       ));
	
		// Index 4: the square over one million. This region has no 0.8 or 0.9 power.
		vctVariabiliRegressione.addElement(new Double( (DRF_TOTCOSTI* DRF_TOTCOSTI/1000000d) ));

		// Canoni times FC, followed by AltriCostiServizi plus OneriGiornaliOmaggio times FC.
		vctVariabiliRegressione.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) * FC));
			
		// altri costi per servizi e oneri per giornali e omaggi
		vctVariabiliRegressione.addElement(new Double((
				CalcoliUtili.getAltriCostiServizi(posizione) + 
				CalcoliUtili.getOneriGiornaliOmaggio(posizione))*FC));
		
		// The three-part sum, then services and staff costs alone, each times FC.
		vctVariabiliRegressione.addElement(new Double(  (
				CalcoliUtili.getCeServiziEuroMax(posizione) + 
				CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)			+ 
				CalcoliUtili.getAltsCanOmagLibEuro(posizione)
				) * FC) );
		
		vctVariabiliRegressione.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione()) * FC));

		vctVariabiliRegressione.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) * FC));
		
		// costi di produzione positivi piu' variazione rimanenze positiva
		vctVariabiliRegressione.addElement(new Double(
				max( 
					CV_COSTR_EURO +
					CalcoliUtili.getCostoProduzioneServizi(getPosizione()),
					0d)
					* FC +
									max( 
										(getDoubleValue("D05301") +  getDoubleValue("D02801") + CalcoliUtili.getEsistenzeUltraArt93(getPosizione())) -
										(getDoubleValue("D05401")  + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),									 
										0d)
				));
		
		// Production cost alone times FC. It comes after the variant that adds the stock
		// difference and before the lease cost and the staff count.
		vctVariabiliRegressione.addElement(new Double(
				max(
					CV_COSTR_EURO +
					CalcoliUtili.getCostoProduzioneServizi(getPosizione()),
					0d)* FC
					));
		
		// costo per godimento beni di terzi (locazione)
		vctVariabiliRegressione.addElement(new Double(CalcoliUtili.getCostoGodBeniTerLocazione(getPosizione()) * FC));
		
		// numero addetti (formule 99 e 98)
		vctVariabiliRegressione.addElement(new Double( (max(calcolatoreNumeroAddetti.calcola(calcolatoreNumeroAddetti.FORMULA_99, getPosizione()), 0) + 
				   					   			        calcolatoreNumeroAddetti.calcola(calcolatoreNumeroAddetti.FORMULA_98, getPosizione())) * FC * df2ret) );

		// Indirect cost base used for the caps.
		double TOT_COSTI_IND = max(CV_COSTR_EURO , 0) +
		 					   						CalcoliUtili.getCostoProduzioneServizi(getPosizione()) + 
		 					   						CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + 
		 					   						CalcoliUtili.getCeServiziEuroMax(getPosizione()) + 
		 					   						CalcoliUtili.getAltriCostiServizi(getPosizione());
		
		// VBS_EURO limitato a multipli di TOT_COSTI_IND
		double maxvbs_50 = 0, maxvbs_100 = 0, maxvbs_200 = 0, maxvbs_300 = 0, maxvbs_500 = 0;
		// Example: weighting 1, TOT 100000 and VBS 120000 give ratio 1.2, so maxvbs_100 becomes
		// 100000 and maxvbs_50 50000, while the larger caps keep 120000.
		if (TOT_COSTI_IND >0d) {
			if ((VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND)> 5d) {
				maxvbs_500 = 5d * TOT_COSTI_IND/getPonderazioneMesi();	
			} else {
				maxvbs_500 = VBS_EURO;
			}
			
			if ( (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND)> 3d) {
				maxvbs_300 = 3d * TOT_COSTI_IND/getPonderazioneMesi();	
			} else {
				maxvbs_300 = VBS_EURO;
			}
			
			if ((VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND)> 2d) {
				maxvbs_200 = 2d * TOT_COSTI_IND/getPonderazioneMesi();		
			} else {
				maxvbs_200 = VBS_EURO;
			}
	
			if ( (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND)> 1d) {
				maxvbs_100= 1d * TOT_COSTI_IND/getPonderazioneMesi();	
			} else {
				maxvbs_100 = VBS_EURO;
			}
	
			if ((VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND)> 0.5d) {
				maxvbs_50 = 0.5d* TOT_COSTI_IND/getPonderazioneMesi();		
			} else {
				maxvbs_50 = VBS_EURO;
			}
		} else {
			// Non-positive TOT_COSTI_IND: all caps equal VBS_EURO.
			maxvbs_50 = VBS_EURO;
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}

		// Services plus staff costs, then services plus canoni, each times FC. Both sit after the
		// caps but do not use them.
		vctVariabiliRegressione.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)	+ CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione))*FC));
		vctVariabiliRegressione.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)	+ CalcoliUtili.getAltsCanOmagLibEuro(posizione))*FC));

		
		// Linear caps: maxvbs_100 at 1000 and 10000, maxvbs_200 at 1000, maxvbs_500 at 10000 and
		// maxvbs_50 at 1000. This region has no square-root caps.
		vctVariabiliRegressione.addElement(new Double(max(maxvbs_100,1000)*getPonderazioneMesi()*FC));
		vctVariabiliRegressione.addElement(new Double(max(maxvbs_100,10000)*getPonderazioneMesi()*FC));
		vctVariabiliRegressione.addElement(new Double(max(maxvbs_200,1000)*getPonderazioneMesi()*FC));
		vctVariabiliRegressione.addElement(new Double(max(maxvbs_500,10000)*getPonderazioneMesi()*FC));
		vctVariabiliRegressione.addElement(new Double(max(maxvbs_50,1000)*getPonderazioneMesi()*FC));
		
		// Share-weighted log of maxvbs_100 floored at 10000. The next element uses the 1000 floor.
		vctVariabiliRegressione.addElement(new Double(
						(getDoubleValue("D00C01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red  	+
		   	            (getDoubleValue("D00D01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red_pro +
		   				(getDoubleValue("D00E01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red_reg +
					   	(getDoubleValue("D00F01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red1  +
					   	(getDoubleValue("D00G01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red2  +
					   	(getDoubleValue("D00H01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red3  +
					   	(getDoubleValue("D00I01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red4  +
					   	(getDoubleValue("D00L01_NEW")/100.0)*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)* df2red5  +
					   	(getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*(log10(max(maxvbs_100,10000))*getPonderazioneMesi()*FC)*max(new double [] {df2red1, df2red2, df2red3, df2red4, df2red5})
					   	));
					
		
		vctVariabiliRegressione.addElement(new Double(
						(getDoubleValue("D00C01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red  +
		   				(getDoubleValue("D00D01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red_pro  +
		   				(getDoubleValue("D00E01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red_reg  +
					   	(getDoubleValue("D00F01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red1    +
					   	(getDoubleValue("D00G01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red2    +
					   	(getDoubleValue("D00H01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red3    +
					   	(getDoubleValue("D00I01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red4    +
					   	(getDoubleValue("D00L01_NEW")/100.0)*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)* df2red5    +
					   	(getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*(log10(max(maxvbs_100,1000))*getPonderazioneMesi()*FC)*
					   	max(new double [] {df2red1, df2red2, df2red3, df2red4, df2red5})
					   	));
					
		
		vctVariabiliRegressione.addElement(new Double(
						(getDoubleValue("D00C01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red  +
		   				(getDoubleValue("D00D01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red_pro  +
		   				(getDoubleValue("D00E01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red_reg  +
					   	(getDoubleValue("D00F01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red1    +
					   	(getDoubleValue("D00G01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red2    +
					   	(getDoubleValue("D00H01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red3    +
					   	(getDoubleValue("D00I01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red4    +
					   	(getDoubleValue("D00L01_NEW")/100.0)*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)* df2red5    +
					   	(getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*(log10(max(maxvbs_200,1000))*getPonderazioneMesi()*FC)*
					   	max(new double [] {df2red1, df2red2, df2red3, df2red4, df2red5})
					   	));
					
		
		// The log sum on maxvbs_300 is the only place maxvbs_300 is read in this method.
		vctVariabiliRegressione.addElement(new Double(					
						(getDoubleValue("D00C01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red  +
		   				(getDoubleValue("D00D01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red_pro  +
		   				(getDoubleValue("D00E01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red_reg  +
					   	(getDoubleValue("D00F01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red1    +
					   	(getDoubleValue("D00G01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red2    +
					   	(getDoubleValue("D00H01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red3    +
					   	(getDoubleValue("D00I01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red4    +
					   	(getDoubleValue("D00L01_NEW")/100.0)*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* df2red5    +
					   	(getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*(log10(max(maxvbs_300,1000))*getPonderazioneMesi()*FC)* 
					   	max(new double [] {df2red1, df2red2, df2red3, df2red4, df2red5})
					   	));  
					
		
		vctVariabiliRegressione.addElement(new Double(					
						(getDoubleValue("D00C01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red  +
		   				(getDoubleValue("D00D01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red_pro  +
		   				(getDoubleValue("D00E01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red_reg  +
					   	(getDoubleValue("D00F01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red1    +
					   	(getDoubleValue("D00G01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red2    +
					   	(getDoubleValue("D00H01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red3    +
					   	(getDoubleValue("D00I01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red4    +
					   	(getDoubleValue("D00L01_NEW")/100.0)*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* df2red5    +
					   	(getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*(log10(max(maxvbs_500,10000))*getPonderazioneMesi()*FC)* 
					   	max(new double [] {df2red1, df2red2, df2red3, df2red4, df2red5})
					   	));
					
		
		// The last element is the log sum on maxvbs_50 with the 1000 floor.
		vctVariabiliRegressione.addElement(new Double(
						(getDoubleValue("D00C01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red  +
		   				(getDoubleValue("D00D01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red_pro  +
		   				(getDoubleValue("D00E01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red_reg  +
					   	(getDoubleValue("D00F01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red1    +
					   	(getDoubleValue("D00G01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red2    +
					   	(getDoubleValue("D00H01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red3    +
					   	(getDoubleValue("D00I01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red4    +
					   	(getDoubleValue("D00L01_NEW")/100.0)*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* df2red5    +
					   	(getDoubleValue("D01901")+getDoubleValue("D02001"))/100.0*(log10(max(maxvbs_50,1000))*getPonderazioneMesi()*FC)* 
					   	max(new double [] {df2red1, df2red2, df2red3, df2red4, df2red5})
					   	));
					
			
		// Returns 27 values.
		return(vctVariabiliRegressione);
	
	}

	/*
	 * Builds the vector of regression variables used for the Sicilia calculation.
	 */
	private Vector calcolaRegressioneSicilia() throws Exception {

		// Held as na and used only for the staff value.
		NumeroAddetti na = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Builds 28 values.
		Vector<Double> variabiliReg = new Vector<>();

		/*****variabile: DRF_COST_POS*****/
		double DRF_COST_POS = max(getDoubleValue("D05301") + getDoubleValue("D02801")
				+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
				- (getDoubleValue("D05401") + getDoubleValue("D02901")
				+ CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0.0d);

		// Value 1: stock difference floored at 0.
		variabiliReg.addElement(new Double(DRF_COST_POS));

		/*****variabile: DRF_TOTCOSTI*****/
		double DRF_TOTCOSTI = new Double(
				(CV_PROD_POS_COSTR_EURO
						+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
						+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
						+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC
						+ DRF_COST_POS);

		// Value 2: the four cost parts times FC plus DRF_COST_POS.
		variabiliReg.addElement(new Double(DRF_TOTCOSTI));


		// Value 3: share-weighted DRF_TOTCOSTI.
		variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW") / 100.d * DRF_TOTCOSTI * df2prco) +
				(getDoubleValue("D00D01_NEW") / 100.d * DRF_TOTCOSTI * df2prpv) +
				(getDoubleValue("D00E01_NEW") / 100.d * DRF_TOTCOSTI * df2prre) +
				(getDoubleValue("D00F01_NEW") / 100.d * DRF_TOTCOSTI * df2prar1) +
				(getDoubleValue("D00G01_NEW") / 100.d * DRF_TOTCOSTI * df2prar2) +
				(getDoubleValue("D00H01_NEW") / 100.d * DRF_TOTCOSTI * df2prar3) +
				(getDoubleValue("D00I01_NEW") / 100.d * DRF_TOTCOSTI * df2prar4) +
				(getDoubleValue("D00L01_NEW") / 100.d * DRF_TOTCOSTI * df2prar5) +
				((getDoubleValue("D01901") + getDoubleValue("D02001")) / 100.d * DRF_TOTCOSTI * max(new double[] {df2prar1, df2prar2, df2prar3, df2prar4, df2prar5}))
				));


		// Values 4 and 5: the square over one million and the 0.9 power.
		variabiliReg.addElement(new Double(DRF_TOTCOSTI * DRF_TOTCOSTI / 1000000.d));


		variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI, 0.9d)));


		// Value 6: AltriCostiServizi plus OneriGiornaliOmaggio times FC. This region emits no
		// canoni-only value.
		variabiliReg.addElement(new Double((CalcoliUtili.getAltriCostiServizi(posizione)
				+ (CalcoliUtili.getOneriGiornaliOmaggio(posizione))) * FC));


		variabiliReg.addElement(new Double(
				(CalcoliUtili.getCeServiziEuroMax(posizione)
						+ CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)
						+ CalcoliUtili.getAltsCanOmagLibEuro(posizione)) * FC));


		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(posizione) * FC));


		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione) * FC));


		variabiliReg.addElement(new Double(
				(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0.0d) * FC) +
				max(getDoubleValue("D05301") + getDoubleValue("D02801")
						+ CalcoliUtili.getEsistenzeUltraArt93(getPosizione())
						- (getDoubleValue("D05401") + getDoubleValue("D02901") + CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), 0.0d)
				));


		variabiliReg.addElement(new Double(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0.0d) * FC));


		// Value 12: lease cost of third-party goods times FC.
		variabiliReg.addElement(new Double(CalcoliUtili.getCostoGodBeniTerLocazione(getPosizione()) * FC));


		// Value 13: staff count times FC and df2ret.
		variabiliReg.addElement(new Double(((max(na.calcola(na.FORMULA_99, getPosizione()), 0.0d)
				+ na.calcola(na.FORMULA_98, getPosizione())) * FC) * df2ret));


		// Indirect cost base: only CV_COSTR_EURO is floored, and there is no FC.
		double TOT_COSTI_IND = max(CV_COSTR_EURO, 0.0d)
				+ CalcoliUtili.getCostoProduzioneServizi(getPosizione())
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getAltriCostiServizi(getPosizione());

		// All five caps are reassigned below.
		double maxvbs_50 = 0.d;
		double maxvbs_100 = 0.d;
		double maxvbs_200 = 0.d;
		double maxvbs_300 = 0.d;
		double maxvbs_500 = 0.d;

		// caps VBS_EURO at multiples of the indirect costs, weighted by the months
		if (TOT_COSTI_IND > 0.d) {

			// Example: weighting 1, TOT 100000 and VBS 350000 give ratio 3.5, so maxvbs_500 keeps
			// 350000 and the 3, 2, 1 and 0.5 caps become 300000, 200000, 100000 and 50000.
			if ((VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND) > 5.d) {
				maxvbs_500 = (5.d * TOT_COSTI_IND / getPonderazioneMesi());
			} else {
				maxvbs_500 = VBS_EURO;
			}

			if ((VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND) > 3.d) {
				maxvbs_300 = (3.d * TOT_COSTI_IND / getPonderazioneMesi());
			} else {
				maxvbs_300 = VBS_EURO;
			}

			if ((VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND) > 2.d) {
				maxvbs_200 = (2.d * TOT_COSTI_IND / getPonderazioneMesi());
			} else {
				maxvbs_200 = VBS_EURO;
			}

			if ((VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND) > 1.d) {
				maxvbs_100 = (1.d * TOT_COSTI_IND / getPonderazioneMesi());
			} else {
				maxvbs_100 = VBS_EURO;
			}

			if ((VBS_EURO * getPonderazioneMesi() / TOT_COSTI_IND) > 0.5d) {
				maxvbs_50 = (0.5d * TOT_COSTI_IND / getPonderazioneMesi());
			} else {
				maxvbs_50 = VBS_EURO;
			}

		} else {
			// Non-positive TOT_COSTI_IND: all caps equal VBS_EURO.
			maxvbs_50 = VBS_EURO;
			maxvbs_100 = VBS_EURO;
			maxvbs_200 = VBS_EURO;
			maxvbs_300 = VBS_EURO;
			maxvbs_500 = VBS_EURO;
		}

		// Values 14 to 20: square roots of every cap. maxvbs_100 and maxvbs_300 each appear at
		// both floors.
		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 1000.d), 0.5d) * getPonderazioneMesi() * FC));


		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100, 10000.d), 0.5d) * getPonderazioneMesi() * FC));


		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200, 1000.d), 0.5d) * getPonderazioneMesi() * FC));


		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300, 1000.d), 0.5d) * getPonderazioneMesi() * FC));


		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300, 10000.d), 0.5d) * getPonderazioneMesi() * FC));


		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_500, 10000.d), 0.5d) * getPonderazioneMesi() * FC));


		variabiliReg.addElement(new Double(Math.pow(max(maxvbs_50, 1000.d), 0.5d) * getPonderazioneMesi() * FC));


		// Values 21 to 24: linear maxvbs_100 at 1000 and 10000, then maxvbs_200 and maxvbs_300 at
		// 1000.
		variabiliReg.addElement(new Double((max(maxvbs_100, 1000.d) * getPonderazioneMesi() * FC)));


		variabiliReg.addElement(new Double((max(maxvbs_100, 10000.d) * getPonderazioneMesi() * FC)));


		variabiliReg.addElement(new Double((max(maxvbs_200, 1000.d) * getPonderazioneMesi() * FC)));


		variabiliReg.addElement(new Double((max(maxvbs_300, 1000.d) * getPonderazioneMesi() * FC)));


		// Value 25: share-weighted log of maxvbs_100 floored at 10000. The D01901 plus D02001 term
		// divides by the int 100, which is still a double division because the sum is a double.
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red +
						getDoubleValue("D00D01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red_pro +
						getDoubleValue("D00E01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red_reg +
						getDoubleValue("D00F01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red1 +
						getDoubleValue("D00G01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red2 +
						getDoubleValue("D00H01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red3 +
						getDoubleValue("D00I01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red4 +
						getDoubleValue("D00L01_NEW") / 100.d * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * df2red5 +
						(getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * ((log10(max(maxvbs_100, 10000.d)) * getPonderazioneMesi() * FC)) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5})
						)));


		// Value 26 repeats the sum with the 1000 floor.
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red
						+ getDoubleValue("D00D01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red_pro
						+ getDoubleValue("D00E01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red_reg
						+ getDoubleValue("D00F01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red1
						+ getDoubleValue("D00G01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red2
						+ getDoubleValue("D00H01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red3
						+ getDoubleValue("D00I01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red4
						+ getDoubleValue("D00L01_NEW") / 100.d * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * df2red5
						+ (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * ((log10(max(maxvbs_100, 1000.d)) * getPonderazioneMesi() * FC)) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5})
						)));


		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red
						+ getDoubleValue("D00D01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red_pro
						+ getDoubleValue("D00E01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red_reg
						+ getDoubleValue("D00F01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red1
						+ getDoubleValue("D00G01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red2
						+ getDoubleValue("D00H01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red3
						+ getDoubleValue("D00I01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red4
						+ getDoubleValue("D00L01_NEW") / 100.d * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * df2red5
						+ (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * ((log10(max(maxvbs_200, 1000.d)) * getPonderazioneMesi() * FC)) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5})
						)));


		// Value 28: the log sum on maxvbs_300. No log sums are built for the 500 or 50 caps.
		variabiliReg.addElement(new Double(
				(getDoubleValue("D00C01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red
						+ getDoubleValue("D00D01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red_pro
						+ getDoubleValue("D00E01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red_reg
						+ getDoubleValue("D00F01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red1
						+ getDoubleValue("D00G01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red2
						+ getDoubleValue("D00H01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red3
						+ getDoubleValue("D00I01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red4
						+ getDoubleValue("D00L01_NEW") / 100.d * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * df2red5
						+ (getDoubleValue("D01901") + getDoubleValue("D02001")) / 100 * ((log10(max(maxvbs_300, 1000.d)) * getPonderazioneMesi() * FC)) * max(new double[] {df2red1, df2red2, df2red3, df2red4, df2red5})
						)));

		// Returns 28 values.
		return variabiliReg;
	}

	/**
	 * Study calculation for UG69U. The fields hold per-position values and coefficients read by the
	 * Sardinia regression; the overrides select the matrix discriminant, the serialized matrix and
	 * formatted distribution loaders, and the classic scorporo modules.
	 */
	// Regression variables for the Sardinia case
	private Vector calcolaRegressioneSardegna() throws Exception{
    	// Used only for element L.
    	NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(getPonderazioneMesi());
        
        //ALTRI VALORI PRELIMINARI
        Vector<Double> variabiliReg = new Vector<Double>();
        
 		//VARIABILI REGRESSIONE
        double DRF_COST_POS=(max(getDoubleValue("D05301")+ getDoubleValue("D02801")+CalcoliUtili.getEsistenzeUltraArt93(getPosizione())-(getDoubleValue("D05401") + getDoubleValue("D02901")+CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0));
        // The letter comments A to AC label the 27 elements in order.
        variabiliReg.addElement(new Double(DRF_COST_POS));			//A
        // Element B: the four cost parts times FC plus DRF_COST_POS.
        double DRF_TOTCOSTI=new Double((CV_PROD_POS_COSTR_EURO+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione())+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))*FC + DRF_COST_POS);
        variabiliReg.addElement(new Double(DRF_TOTCOSTI));			//B
        // Element C: share-weighted DRF_TOTCOSTI. D01901 plus D02001 uses the largest df2prar
        // literal.
        variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100d)*DRF_TOTCOSTI * df2prco + (getDoubleValue("D00D01_NEW")/100d)*DRF_TOTCOSTI * df2prpv + (getDoubleValue("D00E01_NEW")/100d)*DRF_TOTCOSTI * df2prre + (getDoubleValue("D00F01_NEW")/100d)*DRF_TOTCOSTI * df2prar1 + (getDoubleValue("D00G01_NEW")/100d)*DRF_TOTCOSTI * df2prar2 + (getDoubleValue("D00H01_NEW")/100d)*DRF_TOTCOSTI*df2prar3+ (getDoubleValue("D00I01_NEW")/100d)*DRF_TOTCOSTI*df2prar4 + (getDoubleValue("D00L01_NEW")/100d)*DRF_TOTCOSTI*df2prar5+((getDoubleValue("D01901")+getDoubleValue("D02001"))/100d)*DRF_TOTCOSTI*max(new double[]{df2prar1,df2prar2,df2prar3,df2prar4,df2prar5})));	//C
        // Elements D and E: the 0.8 and 0.9 powers. This region has no squared term.
        variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.8)));			//D
        variabiliReg.addElement(new Double(Math.pow(DRF_TOTCOSTI,0.9)));			//E
        variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)+CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)+CalcoliUtili.getAltsCanOmagLibEuro(posizione))*FC));			//F
        variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)*FC));			//G
        variabiliReg.addElement(new Double(max(CV_COSTR_EURO+CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0)*FC + max(getDoubleValue("D05301")+ getDoubleValue("D02801")+CalcoliUtili.getEsistenzeUltraArt93(getPosizione())-(getDoubleValue("D05401") + getDoubleValue("D02901")+CalcoliUtili.getRimanenzeUltraArt93(getPosizione())),0)));			//H
        variabiliReg.addElement(new Double(max(CV_COSTR_EURO+CalcoliUtili.getCostoProduzioneServizi(getPosizione()), 0)*FC));			//I
        // Element L: staff count times FC and df2ret.
        variabiliReg.addElement(new Double((max(numeroAddetti.calcola(numeroAddetti.FORMULA_99,getPosizione()),0)+numeroAddetti.calcola(numeroAddetti.FORMULA_98,getPosizione()))*FC*df2ret));			//L
        // Indirect cost base for the caps.
        double TOT_COSTI_IND = max(CV_COSTR_EURO,0)+CalcoliUtili.getCostoProduzioneServizi(getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione())+CalcoliUtili.getAltriCostiServizi(getPosizione());
        double maxvbs_50=0;
        double maxvbs_100=0;
        double maxvbs_200=0;
        double maxvbs_300=0;
        double maxvbs_500=0;
        // Example: weighting 1, TOT 100000 and VBS 90000 give ratio 0.9. Only maxvbs_50 is capped,
        // at 50000, and the rest keep 90000.
        if (TOT_COSTI_IND>0){
        	if (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>5){ 
        		maxvbs_500 = 5*TOT_COSTI_IND/getPonderazioneMesi();
        	} else {
        		maxvbs_500=VBS_EURO;
        	}
        	if (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>3){ 
        		maxvbs_300 = 3*TOT_COSTI_IND/getPonderazioneMesi();
        	} else {
        		maxvbs_300=VBS_EURO;
        	}
        	if (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>2){ 
        		maxvbs_200 = 2*TOT_COSTI_IND/getPonderazioneMesi();
        	} else {
        		maxvbs_200=VBS_EURO;
        	}
        	if (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>1){ 
        		maxvbs_100 = 1*TOT_COSTI_IND/getPonderazioneMesi();
        	} else {
        		maxvbs_100 = VBS_EURO;
        	}
        	if (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>0.5){ 
        		maxvbs_50 = 0.5*TOT_COSTI_IND/getPonderazioneMesi();
        	} else {
        		maxvbs_50 = VBS_EURO;
        	}
        } else {
        	// Non-positive TOT_COSTI_IND: all caps equal VBS_EURO.
        	maxvbs_50=VBS_EURO;
    		maxvbs_100=VBS_EURO;
    		maxvbs_200=VBS_EURO;
    		maxvbs_300=VBS_EURO;
    		maxvbs_500=VBS_EURO;
        }
        // Elements M to S: square roots of all five caps. maxvbs_100 and maxvbs_300 each appear at
        // two floors.
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,1000),0.5)*getPonderazioneMesi()*FC));		//M
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_100,10000),0.5)*getPonderazioneMesi()*FC));		//N
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_200,1000),0.5)*getPonderazioneMesi()*FC));		//O
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300,1000),0.5)*getPonderazioneMesi()*FC));		//P
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_300,10000),0.5)*getPonderazioneMesi()*FC));		//Q
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_500,10000),0.5)*getPonderazioneMesi()*FC));		//R
        variabiliReg.addElement(new Double(Math.pow(max(maxvbs_50,1000),0.5)*getPonderazioneMesi()*FC));		//S
        // Element T is services plus canoni. Element U equals DRF_TOTCOSTI minus DRF_COST_POS.
        variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(posizione)+CalcoliUtili.getAltsCanOmagLibEuro(posizione))*FC));		//T
        variabiliReg.addElement(new Double((CV_PROD_POS_COSTR_EURO+CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+CalcoliUtili.getCeServiziEuroMax(getPosizione()))*FC));		//U
        // Elements V to Y: linear caps, with maxvbs_100 at 1000 and 10000.
        variabiliReg.addElement(new Double(max(maxvbs_100,1000) * getPonderazioneMesi() * FC));	//V
        variabiliReg.addElement(new Double(max(maxvbs_100,10000) * getPonderazioneMesi() * FC));	//W
        variabiliReg.addElement(new Double(max(maxvbs_200,1000) * getPonderazioneMesi() * FC));	//X
        variabiliReg.addElement(new Double(max(maxvbs_300,1000) * getPonderazioneMesi() * FC));	//Y
        // Element Z: share-weighted log of maxvbs_100 floored at 10000. AA repeats it with the
        // 1000 floor.
        variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red + (getDoubleValue("D00D01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red_pro + (getDoubleValue("D00E01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red_reg + (getDoubleValue("D00F01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red1 + (getDoubleValue("D00G01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red2 + (getDoubleValue("D00H01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red3+ (getDoubleValue("D00I01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red4 + (getDoubleValue("D00L01_NEW")/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*df2red5+((getDoubleValue("D01901")+getDoubleValue("D02001"))/100d)*(log10(max(maxvbs_100,10000)) * getPonderazioneMesi() * FC)*max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5})));	//Z
        variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red + (getDoubleValue("D00D01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red_pro + (getDoubleValue("D00E01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red_reg + (getDoubleValue("D00F01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red1 + (getDoubleValue("D00G01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red2 + (getDoubleValue("D00H01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red3+ (getDoubleValue("D00I01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red4 + (getDoubleValue("D00L01_NEW")/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*df2red5 + ((getDoubleValue("D01901")+getDoubleValue("D02001"))/100d)*(log10(max(maxvbs_100,1000)) * getPonderazioneMesi() * FC)*max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5})));	//AA
        variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red + (getDoubleValue("D00D01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red_pro + (getDoubleValue("D00E01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red_reg + (getDoubleValue("D00F01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red1 + (getDoubleValue("D00G01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red2 + (getDoubleValue("D00H01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red3+ (getDoubleValue("D00I01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red4 + (getDoubleValue("D00L01_NEW")/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*df2red5+((getDoubleValue("D01901")+getDoubleValue("D02001"))/100d)*(log10(max(maxvbs_200,1000)) * getPonderazioneMesi() * FC)*max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5})));	//AB
        // Element AC: the log sum on maxvbs_300, the last element.
        variabiliReg.addElement(new Double((getDoubleValue("D00C01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red + (getDoubleValue("D00D01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red_pro + (getDoubleValue("D00E01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red_reg + (getDoubleValue("D00F01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red1 + (getDoubleValue("D00G01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red2 + (getDoubleValue("D00H01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red3+ (getDoubleValue("D00I01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red4 + (getDoubleValue("D00L01_NEW")/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*df2red5+((getDoubleValue("D01901")+getDoubleValue("D02001"))/100d)*(log10(max(maxvbs_300,1000)) * getPonderazioneMesi() * FC)*max(new double[]{df2red1,df2red2,df2red3,df2red4,df2red5})));	//AC
        // Returns the 27 elements A to AC.
        return variabiliReg;
    }
	
	/**
	 * Looks up the region code from this study's code and the position, through CodiciRegionali.
	 */
	@Override
	public String getCodiceRegione() throws IOException {
		String codiceRegione = CodiciRegionali.getValoreCodiceRegione(getCodiceStudio(), posizione);
		return codiceRegione;

	}
	
	/**
	 * Each call returns a new matrix discriminant module. No instance is cached.
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}
	
	/**
	 * Returns a new serialized matrix loader on each call.
	 */
	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	
	/**
	 * Returns a new formatted loader on each call.
	 */
	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}
	
	/**
	 * Selects the classic scorporo type. The four module getters below return the classic
	 * implementations.
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	
	/**
	 * New classic save module per call.
	 */
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi(){
		return new SalvaCampiAggiClassico();
	}
	
	/**
	 * New classic module per call.
	 */
	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}
	
	/**
	 * New classic coefficient module per call.
	 */
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}
	
	/**
	 * New classic value-splitting module per call.
	 */
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
}
