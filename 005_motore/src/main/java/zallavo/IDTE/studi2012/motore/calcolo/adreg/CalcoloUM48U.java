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

/**
 * Implementa gli abstract methods aggiunti per le logiche di UM-48U
 * 
 * @see Calcolo
 * 
 */
public class CalcoloUM48U extends Calcolo
{

	// ########################### COSTRUTTORE
	// ###################################################
	public CalcoloUM48U(Hashtable posizione) throws Exception
	{
		super(posizione);
	}

	// ###################### FINE COSTRUTTORE
	// #################################################

	// ########################### IMPLEMENTAZIONE METODI ASTRATTI DI AD E REG
	// ###################

	@Override
	public Vector getAD() throws Exception
	/**
	 * Definisce la lista delle variabili in input all'analisi discriminante e le valorizza correttamente.
	 */
	{
		Vector variabiliAD = new Vector();

		//Calcolo del numero di addetti
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// The formula depends on isCodFisc(): FORMULA_93 when it is true, FORMULA_94 otherwise.
		// The result is then floored at getPonderazioneMesi(), so N_ADDETTI is never below the
		// month weighting. For example, 0.3 addetti with a weighting of 0.5 gives 0.5.
		double nAddetti = 0;
		if(isCodFisc()){
			nAddetti = numeroAddetti.calcola(NumeroAddetti.FORMULA_93,getPosizione());	
		}else{
			nAddetti = numeroAddetti.calcola(NumeroAddetti.FORMULA_94,getPosizione());	
		}
		//Valorizza la variabile N_ADDETTI
		variabiliAD.addElement(new Double(max(getPonderazioneMesi(), nAddetti)));
		
		//Valorizza la variabile MQ_NEG
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00401")));

		//Valorizza la variabile MQ_AMM
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00501")));
		
		//Valorizza la variabile Q_SER
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00601")));
		
		//Valorizza la variabile N_PELLTOELET
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("D00401 + D00801 + D01201",getPosizione())));
		
		//Valorizza la variabile NO_VENDITA
		//UM-48U
		if(GestisciFormule.calcolaEspressione(" D00101 + D00201 + D00301 + D00401 + D00501",getPosizione()) == 0.0 )
			variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("D00601 + D00701 + D00801 + D00901 + D01001 + D01101 + D01201 + D01301 + D01401",getPosizione())));
		else
			variabiliAD.addElement(new Double(0.0));
	
		// The returned order is positional: N_ADDETTI, MQ_NEG, MQ_AMM, Q_SER, N_PELLTOELET,
		// NO_VENDITA. Adding, removing or swapping an element shifts every variable after it and
		// misaligns the discriminant input.
		return variabiliAD;
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei()
	{
		// Four homogeneous-group descriptions. The array index is the group position, so the order
		// must match the discriminant groups.
		String[] descrizioni = new String[4];
		
		descrizioni[0] = "Negozi che vendono prevalentemente cibo e accessori per animali";
		descrizioni[1] = "Negozi di animali domestici di più grandi dimensioni";
		descrizioni[2] = "Negozi che vendono prevalentemente pesci e cibo ed accessori per pesci";
		descrizioni[3] = "Negozi che vendono prevalentemente animali domestici e cibo ed accessori per animali";
		
		return descrizioni;
	}

	@Override
	public Vector getRegressione() throws Exception
	/**
	 * Definisce la lista delle variabili in input alla regressione e le valorizza correttamente.
	 * UM-48U
	 */
	{
		// The regression vector is positional, 13 elements in fixed order.
		// TOTSER_CAN_OMAG_LIB_EURO appears twice: first with SPS_DIP added, then alone near the
		// end. Both entries must stay in place.
		Vector variabiliReg = new Vector();

		//Calcolo del numero di addetti
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
	
		// PER I CALCOLI SECONDARI CHE SERVIRANNO AFFINCHE' IL LOOP1 SI ESEGUA
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));

		// Services plus other fees, gifts and freelance costs. The first regression element adds
		// SPS_DIP to this; the twelfth uses it as it is.
		double TOTSER_CAN_OMAG_LIB_EURO = new Double(CalcoliUtili.getCeServiziEuro(getPosizione())	+ CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()));

		// Only the FORMULA_92 term is clamped at zero. The FORMULA_91 term is added unclamped, so
		// a negative value there can make SOCI_COL_N negative.
		double SOCI_COL_N = new Double(max(0,numeroAddetti.calcola(NumeroAddetti.FORMULA_92, posizione)) + numeroAddetti.calcola(NumeroAddetti.FORMULA_91,posizione));

		double CV_PROD_POS_EURO = 0;

		// A KNNUCV of "-1", compared case-insensitively, switches to the value computed by
		// getCvProdCondDeltaArt93. Any other value, including a missing key, is read as a number
		// through getDoubleValue.
		if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		else
			CV_PROD_POS_EURO = getDoubleValue("KNNUCV");
	

		//LOOP1
		double df2afve = CalcoliUtili.roundSas8(
			getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,
				new String("B00101"), new String[]
				{ "B00101" }, "B00401")
				/ getSommaUnitaLocali("B00401"), 4) ;

	//LOOP1
	double df2ret = CalcoliUtili.roundSas8(
		getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2,
			new String("B00101"), new String[]
			{ "B00101" }, false), 4) ;
	
	//LOOP1
	double df2red = CalcoliUtili.roundSas8(
		getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,
			new String("B00101"), new String[]
			{ "B00101" }, false), 4) ;


		//LOOP2
		double TERPOND[] = getClustersTerritoriali(SystemPath.FILE_COMTR, new String[]
			{ "B00101" }, false, false) ;
		// Indexes 2, 4 and 5 are read directly, so getClustersTerritoriali must return at least
		// six elements or this throws ArrayIndexOutOfBoundsException.
		double terrPond3 = TERPOND[2];
		double terrPond5 = TERPOND[4];
		double terrPond6 = TERPOND[5];
		double numeroUnitaLocali = getUnitaLocaliCompilate(new String[]{"B00101"});
		// impostaTerrPonderata must run after getClustersTerritoriali, because it sets the
		// automatic territorial scorporo flags from the TERPOND array it receives.
		impostaTerrPonderata(TERPOND); //imposta correttamente i flag per lo scorporo automatico dei territoriali.
											//ATTENZIONE: questo metodo se vuole DEVE ESSERE INVOCATO DOPO il getClustersTerritoriali
				
		//Valorizza la variabile TOT_ALTS_CAN_OMAG_LIB_EURO
		variabiliReg.addElement(new Double(TOTSER_CAN_OMAG_LIB_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));
		//Valorizza la variabile SPS_DIP_EURO
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));
		//Valorizza la variabile CV_PROD_POS_EURO_TR20
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,20000)));
		//Valorizza la variabile CV_PROD_POS_EURO_TR300
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,300000)));
		//Valorizza la variabile CV_PROD_POS_EURO_TR40
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,40000)));
		//Valorizza la variabile CV_PROD_POS_EURO_TR45
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,45000)));
		//Valorizza la variabile CV_PROD_POS_EURO_AFVE
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO * df2afve));
		//Valorizza la variabile CV_PROD_POS_EURO
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		//Valorizza la variabile CV_PROD_POS_EURO_TERRP
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO * (terrPond3 + terrPond5 + terrPond6) / numeroUnitaLocali));
		//Valorizza la variabile SOCI_COL_N
		variabiliReg.addElement(new Double(SOCI_COL_N));
		//Valorizza la variabile SOCI_COL_N_COMP2
		variabiliReg.addElement(new Double(SOCI_COL_N * df2ret));
		//Valorizza la variabile TOT_ALTS_CAN_OMAG_LIB_EURO
		variabiliReg.addElement(new Double(TOTSER_CAN_OMAG_LIB_EURO));
		//Valorizza la variabile VBS_EURO_LOG_COMPRED_MESI
		variabiliReg.addElement(new Double(log10(VBS_EURO + 10)	* getPonderazioneMesi() * df2red));
		
		return variabiliReg;
	}

	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() 
	{
		return new CalcoloDiscriminanteMatriciale();
	}

	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() 
	{
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	@Override
	public CaricatoreVentili getModuloCaricatoreVentili()
	{
		return new CaricatoreVentiliFormattati();
	}

	// FINE ########################### IMPLEMENTAZIONE METODI ASTRATTI DI AD E REG ###################

	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();	
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}

	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
}
