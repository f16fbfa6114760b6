/*
 * Builds the two numeric input vectors for one record held in the position table: one for
 * discriminant analysis and one for regression, each filled by appending values in a fixed order,
 * so an element's index is set only by where its addElement call sits. getAD copies fields from
 * the table mostly as they are and derives a few flags from them. getRegressione first gets a
 * deduction coefficient from CoefficienteScorporoUM80U and scales the cost-based variables by one
 * minus that coefficient. The remaining overrides only choose which discriminant, matrix-loading,
 * distribution-loading and deduction modules the Calcolo base uses.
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
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoUM80U;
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

public class CalcoloUM80U extends Calcolo {

	//########################### COSTRUTTORE ###################################################
	public CalcoloUM80U(Hashtable posizione) throws Exception {
		super(posizione);
	}
	//###################### FINE COSTRUTTORE #################################################
	
	//########################### IMPLEMENTAZIONE METODI ASTRATTI DI AD E REG ###################
	
	// Nessuno scorporo dei valori del quadro AF
	@Override
	protected void scorporaValoriQuadroAF(double coeff_sc){}


	@Override
	public Vector getAD() throws Exception
	/**
	 * Definisce la lista delle variabili in input all'analisi discriminante e le valorizza correttamente.
	 */
	{
		Vector variabiliAD = new Vector();
		// Unlike the other elements, this value is added as returned, without wrapping in new
		// Double.
		variabiliAD.addElement(getDoubleValue("D00601"));
		
		double SEROFF_SOSTITUZ_PNEUMAT_SN = getDoubleValue("D00701");
		variabiliAD.addElement(new Double(SEROFF_SOSTITUZ_PNEUMAT_SN));

		double LAVAGGIO_AUTOM_POLI = 0;
		// Buckets D01801 into 0, 1 or 2: a value of 15 gives 1, 20 or more gives 2, and zero or
		// any negative value falls through to 0.
		if (getDoubleValue("D01801") > 0 && getDoubleValue("D01801") < 20)
			LAVAGGIO_AUTOM_POLI = 1;
		else if (getDoubleValue("D01801") >= 20)
			LAVAGGIO_AUTOM_POLI = 2;
		else
			LAVAGGIO_AUTOM_POLI = 0;
		variabiliAD.addElement(new Double(LAVAGGIO_AUTOM_POLI));
		
		// Set to 1 only when D00401 is positive and D00301 is exactly zero; for example D00401=500
		// and D00301=0 gives 1, but D00301=1 gives 0.
		double FLAG_METANO = (getDoubleValue("D00401") > 0 && getDoubleValue("D00301") == 0) ? 1 : 0;
		variabiliAD.addElement(new Double(FLAG_METANO));

		double MERCE_METANO_KG = getDoubleValue("D00401");
		variabiliAD.addElement(new Double(MERCE_METANO_KG));
		
		// The flag is 1 only when the returned value equals exactly 1; any other value, including
		// 2, gives 0.
		double B01001 = getMaxUnitaLocaliPrimo("B00301","B01001");
		double BAR_DIRETT_SN = (B01001 == 1) ? 1 : 0;
		variabiliAD.addElement(new Double(BAR_DIRETT_SN));
		
		// Same rule as the bar flag above, applied to field B01101.
		double B01101 = getMaxUnitaLocaliPrimo("B00301","B01101");
		double RISTORANTE_DIRETT_SN = (B01101 == 1) ? 1 : 0;
		variabiliAD.addElement(new Double(RISTORANTE_DIRETT_SN));

		double MODATT_BAR_P = getDoubleValue("D01401");
		variabiliAD.addElement(new Double(MODATT_BAR_P));
		
		double MODATT_RISTORANTE_P = getDoubleValue("D01501");
		variabiliAD.addElement(new Double(MODATT_RISTORANTE_P));
		
		double MODATT_RIPARAZ_MECCAN_P = getDoubleValue("D01601");
		variabiliAD.addElement(new Double(MODATT_RIPARAZ_MECCAN_P));
		
		double MODATT_RIPARAZ_PNEUMAT_P = getDoubleValue("D01701");
		variabiliAD.addElement(new Double(MODATT_RIPARAZ_PNEUMAT_P));
		
		// This is the same D01801 read that produced the 0/1/2 bucket above, here added raw.
		double MODATT_AUTOLAV_AUTOMAT_P = getDoubleValue("D01801");
		variabiliAD.addElement(new Double(MODATT_AUTOLAV_AUTOMAT_P));
		
		double MODATT_LAV_MANUALE_P  = getDoubleValue("D01901");
		variabiliAD.addElement(new Double(MODATT_LAV_MANUALE_P));
		
		double MODATT_LAV_SELFSERV_P = getDoubleValue("D02001");
		variabiliAD.addElement(new Double(MODATT_LAV_SELFSERV_P));

		return variabiliAD;
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei()
	{
		// Nine group labels; their index order is the only link to a group, so reordering them
		// changes which label a group gets.
		String[] descrizioni = new String[9];
		
		descrizioni[0] = "Stazioni di servizio con impianto di lavaggio automatico";
		descrizioni[1] = "Distributori di metano";
		descrizioni[2] = "Stazioni di servizio con bar";
		descrizioni[3] = "Stazioni di servizio con impianto di lavaggio self-service";
		descrizioni[4] = "Distributori di carburanti petroliferi";
		descrizioni[5] = "Stazioni di servizio con bar e ristorante";
		descrizioni[6] = "Stazioni di servizio con officina di riparazioni meccaniche e/o elettriche";
		descrizioni[7] = "Stazioni di servizio con lavaggio auto manuale";
		descrizioni[8] = "Stazioni di servizio con officina di riparazione e sostituzione dei pneumatici";
		
		return descrizioni;
	}

	@Override
	public Vector getRegressione() throws Exception
	/**
	 * Definisce la lista delle variabili in input alla regressione e le valorizza correttamente.
	 * UM-80U
	 */
	{
		Vector variabiliReg = new Vector();
		// Starts at 1 so that the next line leaves one minus the deduction coefficient; a
		// coefficient of 0.25 gives coeffSc = 0.75, scaling every cost below to 75%.
		double coeffSc=1.0; 
		
		coeffSc-=getModuloCalcoloCoefficienteScorporo().calcola(posizione);
		
		//Calcolo del numero di addetti
		NumeroAddetti num = NumeroAddetti.getInstance(getPonderazioneMesi()); 
	
		// Sum of municipal differentials over the B00101 units, rounded to 4 decimals by
		// roundSas8.
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2,new String("B00101"), new String[]{"B00101"}, false), 4);
		
		// The whole sum of services, employee costs and other costs is scaled by coeffSc, so a
		// zero coefficient leaves it unchanged.
		double AL_COSTI_SPS_AGGI_EURO=(CalcoliUtili.getCeServiziEuro(posizione)+
				 CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)+
				 CalcoliUtili.getAltsCanOmagLibEuro(posizione))*coeffSc;

		variabiliReg.addElement(new Double(AL_COSTI_SPS_AGGI_EURO));


		//CUM_ALTRE_ATT_MQ
		double CUM_ALTRE_ATT_MQ = getSommaUnitaLocali("B00801");
		variabiliReg.addElement(new Double(CUM_ALTRE_ATT_MQ));
		
		
		//CVPROD_POS_AGGI_EURO
		double cveuro = 0;
		// A KNNUCV value of "-1" selects the derived cost from getCvDeltaArt93; a missing key or
		// any other string reads the field as a number.
		if(posizione.get("KNNUCV") != null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
			cveuro = CalcoliUtili.getCvDeltaArt93(posizione);
		else
			cveuro = new Double(getDoubleValue("KNNUCV"));
		
		// Only the COSTO_PROD_SER part is scaled, and the total is floored at 0: cveuro=10000,
		// COSTO_PROD_SER=4000, coeffSc=0.75 gives 13000.
		double CVPROD_POS_AGGI_EURO =  max(0,cveuro + CalcoliUtili.getDoubleValue("COSTO_PROD_SER",posizione)*coeffSc);
		variabiliReg.addElement(new Double(CVPROD_POS_AGGI_EURO));

		
		//PONTI
		double PONTI = (max(getDoubleValue("E00401") - getDoubleValue("E00402"),0));
		variabiliReg.addElement(new Double(PONTI));

		
		//QCD_CONS_CERA_L
		double QCD_CONS_CERA_L=getDoubleValue("D01201");
		variabiliReg.addElement(new Double(QCD_CONS_CERA_L));
	
		
		//QCD_CONS_SHAMPOO_L
		double QCD_CONS_SHAMPOO_L=getDoubleValue("D01101"); 
		variabiliReg.addElement(new Double(QCD_CONS_SHAMPOO_L));

		
		//SMONTAG
		double SMONTAG = max(getDoubleValue("E00601")-getDoubleValue("E00602"),0);
		variabiliReg.addElement(new Double(SMONTAG));

	
		//SOCI_COL_AGGI_RETR
		double SOCI_COL_N = new Double(max(0,num.calcola(NumeroAddetti.FORMULA_92, posizione)) + num.calcola(NumeroAddetti.FORMULA_91,posizione));
		// Scaled twice, by the municipal differential and by coeffSc: 3 people, df2ret 1.1,
		// coeffSc 0.75 gives 2.475.
		double SOCI_COL_AGGI_RETR = (SOCI_COL_N*df2ret*coeffSc);
		variabiliReg.addElement(new Double(SOCI_COL_AGGI_RETR));

		
		//TOTALE_COSTI_DIP_AGGI_EURO
		double TOTALE_COSTI_DIP_AGGI_EURO=CVPROD_POS_AGGI_EURO + AL_COSTI_SPS_AGGI_EURO;
		variabiliReg.addElement(new Double(TOTALE_COSTI_DIP_AGGI_EURO));

		
		//TOT_COSTI_100
		double  TOT_COSTI_100=min(TOTALE_COSTI_DIP_AGGI_EURO,100000);
		variabiliReg.addElement(new Double(TOT_COSTI_100));

		
		//TOT_COSTI_250
		double TOT_COSTI_250 = min(TOTALE_COSTI_DIP_AGGI_EURO,250000);
		variabiliReg.addElement(new Double(TOT_COSTI_250));
		

		//TOT_COSTI_50
		double TOT_COSTI_50 = min(TOTALE_COSTI_DIP_AGGI_EURO,50000); 
		variabiliReg.addElement(new Double(TOT_COSTI_50));

		//TOT_OFF
		double  TOT_OFF = (getSommaUnitaLocali("B00401")+getSommaUnitaLocali("B00501"));
		variabiliReg.addElement(new Double(TOT_OFF));

	// Thirteen values are returned, in the order they were appended above.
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
	
	//FINE ########################### IMPLEMENTAZIONE METODI ASTRATTI DI AD E REG ###################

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
		// Its coefficient is the one subtracted from 1 at the start of getRegressione.
		return new CoefficienteScorporoUM80U();
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
}
