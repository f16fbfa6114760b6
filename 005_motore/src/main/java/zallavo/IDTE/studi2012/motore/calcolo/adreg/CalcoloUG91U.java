/*
 * Builds, for one position (a Hashtable of field codes to values handed to the superclass), the
 * numeric input vectors for the discriminant analysis and the regression, and picks the concrete
 * modules the inherited calculation flow uses for matrices, ventili, scorporo and aggi. getAD
 * reads fields into 24 values. getRegressione first derives region flags, territorial flags and
 * activity years shared by both income branches, then appends either 10 or 27 values depending on
 * tipoReddito. Both methods read only the position and inherited helpers, so they can run in any
 * order.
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

/**
 * Modulo che si occupa del calcolo dei gruppi omogenei, dell'analisi discriminante e dell' analisi  regressione
 *
 */
public class CalcoloUG91U extends Calcolo implements IStudioConOreSettimane {	

	/**
	 * Costruttore
	 * @param my_posizione la posizione corrente
	 * @throws Exception
	 */
	public CalcoloUG91U(Hashtable my_posizione) throws Exception
	{
		// Only hands the position to the superclass; every later getDoubleValue and getStringValue
		// call reads from it.
		super(my_posizione);
	}

	/**
	 * @see  Calcolo#getAD()
	 * @exception Exception qualsiasi errore nella restituzione delle variabili
	 */
	public Vector getAD() throws Exception
	{
		// Each element is identified only by its index in the returned Vector, so inserting,
		// removing or reordering an addElement call shifts every following value.
		Vector<Double> VariabiliAD = new Vector<Double> ();
		double numAdd = 0;
		double app7 = 0;
		double FL_AGEN_PLURI = 0;
		double TERZO_QUARTO = 0;
		double BROKER2;
		double SUBAGENTE = 0;
		double AGENTE_ASSICC = 0;
		
//		1. Numero addetti (formule 123/124 oppure formula 67)
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// With tipoReddito 1, formula 123 or 124 is chosen by isCodFisc. The result is then raised
		// to the month weighting: with a weighting of 0.5 and a formula result of 0.3, numAdd
		// becomes 0.5.
		if(tipoReddito == 1) {
			if(isCodFisc())
				numAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_123, getPosizione());
			else
				numAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_124, getPosizione());
			
			if(numAdd < getPonderazioneMesi())
				numAdd =  getPonderazioneMesi();
		}else {  
			// The two professional branches pass different literal limits (50/48 against 40/45),
			// and only the second passes field A00901 and uses the conditioned variant.
			if(isCodFisc())
				numAdd = numeroAddetti.calcolaProfessionisti(numeroAddetti.FORMULA_67, true, 50, 48,"OreLavSett", "SettLav", "", getPosizione(), false);
			else
				numAdd = numeroAddetti.calcolaProfessionistiCondizionato(numeroAddetti.FORMULA_67, false, 40, 45,"OreLavSett", "SettLav", "A00901", getPosizione(), false);

			// Unlike the first branch, only an exact zero is replaced by the month weighting here;
			// a positive result below it is kept as is.
			if(numAdd == 0)
				numAdd = getPonderazioneMesi();
		}
		//		2. (D02_01*(D14_01+D15_01))  
		BROKER2 = new Double(getDoubleValue("D00201") *(getDoubleValue("D01401")+getDoubleValue("D01501")));
		//		3. (D14_01+D15_01) se D06_01+D07_01 > 0
		app7 = getDoubleValue("D00601")+getDoubleValue("D00701");
		// TERZO_QUARTO is D01401+D01501 only when D00601+D00701 is positive. With D00601=0,
		// D00701=1, D01401=3 and D01501=2 it is 5; if both flags are 0 it stays 0.
		if (app7 > 0)
		{
			TERZO_QUARTO = getDoubleValue("D01401")+getDoubleValue("D01501");
		} else
		{
			TERZO_QUARTO = 0;
		}
		//		4. (D12_01*(D14_01+D15_01))
		SUBAGENTE = new Double(getDoubleValue("D01201")*(getDoubleValue("D01401")+getDoubleValue("D01501")));
//		8. (D01_01*(D14_01+D15_01))
		AGENTE_ASSICC = new Double(getDoubleValue("D00101")*(getDoubleValue("D01401")+getDoubleValue("D01501")));
//		17. D01_01 == 1 e D29_01 > 1
		if (getDoubleValue("D00101") == 1 && getDoubleValue("D02901") > 1)
		{
			// Set only when D00101 is exactly 1 and D02901 is strictly above 1; D02901 equal to 1
			// leaves the flag at 0.
			FL_AGEN_PLURI = 1;
		}
		// The vector has 24 elements; numAdd is 21st and FL_AGEN_PLURI is last.
		VariabiliAD.addElement(new Double(BROKER2));
		VariabiliAD.addElement(new Double(getDoubleValue("D01601")));
		VariabiliAD.addElement(new Double(getDoubleValue("D01701")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00301")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00501")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00401")));
		VariabiliAD.addElement(new Double(TERZO_QUARTO));
		VariabiliAD.addElement(new Double(SUBAGENTE));
		// Products of two fields, each computed inline rather than stored in a named variable.
		VariabiliAD.addElement(new Double(getDoubleValue("D01001")*getDoubleValue("D02201")));
		VariabiliAD.addElement(new Double(getDoubleValue("D01101")*getDoubleValue("D02001")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00901")));
		VariabiliAD.addElement(new Double(getDoubleValue("D01901")));
		// D06201 is applied as a percentage of D01901: D01901=200 and D06201=25 give 50.
		VariabiliAD.addElement(new Double(getDoubleValue("D01901")*getDoubleValue("D06201")/100));
		VariabiliAD.addElement(new Double(getDoubleValue("D00801")));
		VariabiliAD.addElement(new Double(getDoubleValue("D01801")));
//		14. D08_01*D14_01 (in presenza di D18_01>0)
		double PROM_FINANZ_ASSIC = 0;
		// Without a positive D01801 this variable is 0 even when D00801 and D01401 are set.
		if (getDoubleValue("D01801") > 0 )
		{
			PROM_FINANZ_ASSIC = getDoubleValue("D00801")*getDoubleValue("D01401");
		}
		VariabiliAD.addElement(new Double(PROM_FINANZ_ASSIC));
		VariabiliAD.addElement(new Double(getDoubleValue("D08901")));
//		16. FL_RETEPR: (D89_01>=1 e D08_01>0) ? 1 : 0
		double FL_RETEPR = 0;
		// FL_RETEPR is 1 only when D08901 is at least 1 and D00801 is positive at the same time.
		if (getDoubleValue("D08901") >= 1 && getDoubleValue("D00801")> 0)
		{
			FL_RETEPR = 1;
		}
		VariabiliAD.addElement(new Double(FL_RETEPR));
		VariabiliAD.addElement(new Double(AGENTE_ASSICC));
		VariabiliAD.addElement(new Double(getDoubleValue("D00101")));
		VariabiliAD.addElement(new Double(numAdd));
		VariabiliAD.addElement(new Double(getDoubleValue("D03001")));
		VariabiliAD.addElement(new Double(getDoubleValue("D09001")));
		VariabiliAD.addElement(new Double(FL_AGEN_PLURI));
		return VariabiliAD;
	}

	/**
	 * @see Statistici#getDescrizioniGruppiOmogenei()
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		// Returns 19 fixed labels in a new array on each call, so a caller's changes to it do not
		// carry over to the next call.
		return new String[] {"Liquidatori", 
				"Agenzie di assicurazioni plurimandatarie di piccole dimensioni",
				"Consulenti finanziari indipendenti", 
				"Promotori di prodotti assicurativi e finanziari",
				"Mediatori creditizi specializzati in mutui ipotecari",
				"Subagenti assicurativi", 
				"Mediatori creditizi", 
				"Agenti in attivit\u00e0 finanziaria",
				"Periti assicurativi", 
				"Broker con strutture di piccole dimensioni", 
				"Agenzie assicurative di grandi dimensioni", 
				"Agenzie di assicurazioni di medie dimensioni",
				"Agenzie assicurative plurimandatarie di medio-grandi dimensioni", 
				"Agenzie assicurative di piccole dimensioni",
				"Promotori finanziari", 
				"Broker con struttura di grandi dimensioni",
				"Produttori assicurativi di terzo e quarto gruppo",
				"Soggetti che effettuano promozione finanziaria attraverso una rete medio/grande di promotori finanziari",
				"Soggetti che effettuano promozione finanziaria attraverso una piccola rete di promotori finanziari"};
	}

	/**
	 * @see Calcolo#getRegressione()
	 */
	public Vector getRegressione() throws Exception {
		// With tipoReddito 2 the vector gets 10 elements, otherwise 27; the values computed before
		// the branch (region flags, TER_SUIS, ETA_PROF) feed both.
		Vector<Double> VariabiliReg = new Vector<Double> ();
		double AREA_COMUNE_SUIS = 0;
		double TER_SUIS = 0;
		double TEMPO = 0;
		double TEMPO_SUIS = 0;
		double TEFINOA4 = 0;
		double TEFINOA5 = 0;
		double FAT_CORR = 0;
		double CONS_ALSPE;
		double LAV_TER;
		double VBS;
		String cod = getStringValue("CodiceCatastale");
		// The region name is compared ignoring case with fixed names below. ETA_PROF on the next
		// line counts years up to 2011 and is floored at 0: a start in 2008 gives 3, a start in
		// 2013 gives 0.
		String reg = getRegione(cod); 
//		numero di anni di attivita rispetto al 2011
		double ETA_PROF = new Double(max(0,2011-getDoubleValue("AnnoInizioAtt")));
//		1.comune dell'Area Comune SUIS
		if (reg.equalsIgnoreCase("Abruzzo") || reg.equalsIgnoreCase("Molise") || reg.equalsIgnoreCase("Calabria") || reg.equalsIgnoreCase("Puglia") || reg.equalsIgnoreCase("Basilicata") || reg.equalsIgnoreCase("Campania") || reg.equalsIgnoreCase("Sicilia") || reg.equalsIgnoreCase("Sardegna"))
		{
			// Eight southern and island regions set AREA_COMUNE_SUIS; every other region leaves it
			// 0.
			AREA_COMUNE_SUIS = 1;
		}
//		5.TER_SUIS
		boolean cond1TerSuis = (getDoubleValue("D08201")+getDoubleValue("D08301")) > 0;
		// TER_SUIS is 1 when D08201+D08301 is positive, or when D08401..D08601 is positive in an
		// AREA_COMUNE_SUIS region, and in both cases D07901+D08001+D08101 must be 0. With D08401=1
		// in Puglia and all those others 0 it is 1; any positive D07901 forces 0. cond2TerSuis is
		// reused for TER_CENTRO.
		boolean cond2TerSuis = (getDoubleValue("D08401")+getDoubleValue("D08501")+getDoubleValue("D08601")) > 0 ;
		boolean cond3TerSuis = AREA_COMUNE_SUIS == 1;
		boolean cond4TerSuis = ((getDoubleValue("D07901")+getDoubleValue("D08001")+getDoubleValue("D08101"))==0);
		if ((cond1TerSuis || ( cond2TerSuis && cond3TerSuis )) && cond4TerSuis)
		{
			TER_SUIS = 1;
		} else
		{
			TER_SUIS = 0;
		}
//		TEMPO
		if(tipoReddito == 2 ) {
			// FAT_CORR scales capped hours and weeks: OreLavSett 60 and SettLav 40 with weighting
			// 1 give (50/50)*(40/48)=0.8333, so TEMPO is 2000.
			if(isCodFisc()) {
				FAT_CORR = (min(50,getDoubleValue("OreLavSett"))/50)*(min(48*getPonderazioneMesi(),getDoubleValue("SettLav"))/48);
				TEMPO = FAT_CORR*2400;
			} else {
				// Here hours and weeks are divided by A00901 before capping and TEMPO is
				// multiplied back by it: A00901=2, OreLavSett 80 and SettLav 96 give
				// (40/50)*(48/48)*2400*2=3840.
				FAT_CORR = (min(50,(getDoubleValue("OreLavSett")/getDoubleValue("A00901")))/50)*(min(48*getPonderazioneMesi(),(getDoubleValue("SettLav")/getDoubleValue("A00901")))/48);
				TEMPO = FAT_CORR*2400*getDoubleValue("A00901");
			}
			//Se l' utente deve ancora compilare Maggior tempo diminuito per collaboratori familiari 
			//allora questo campo vale -1
			if(posizione.get("MaggiorTempo") != null && ! ((String)posizione.get("MaggiorTempo")).equalsIgnoreCase("-1") )
				TEMPO += getDoubleValue("MaggiorTempo");
			// TEMPO_SUIS, TEFINOA4 and TEFINOA5 copy TEMPO after MaggiorTempo was added, so they
			// include it.
			if (TER_SUIS == 1)
			{
				TEMPO_SUIS = TEMPO;
			}
			// Both bounds are inclusive: ETA_PROF 5 fills TEFINOA5 but not TEFINOA4.
			if ((ETA_PROF) >= 0 && (ETA_PROF) <= 4)
			{
				TEFINOA4 = TEMPO;
			}
			if ((ETA_PROF) >= 0 && (ETA_PROF) <= 5)
			{
				TEFINOA5 = TEMPO;
			}
			// VBS scales G01401 by the month weighting, unlike the two G sums next to it.
			VBS = new Double(getDoubleValue("G01401"))* getPonderazioneMesi();
			CONS_ALSPE = new Double(getDoubleValue("G00801")+getDoubleValue("G00901"));
			LAV_TER = new Double(getDoubleValue("G00501")+getDoubleValue("G00601")+getDoubleValue("G00701"));
			// The sums are evaluated by GestisciFormule from expression strings of field codes
			// over the position.
			double TOT_D32_D41 = GestisciFormule.calcolaEspressione("D03201+D03301+D03401+D03501+D03601+D03701+D03801+D03901+D04001+D04101",getPosizione());
			double TOT_D46_D53 = GestisciFormule.calcolaEspressione("D04601+D04701+D04801+D04901+D05001+D05101+D05201+D05301",getPosizione());
			double Z1_Z4_REGRESSIONE = new Double(getDoubleValue("D05301_NEW1")+getDoubleValue("D05301_NEW2")+getDoubleValue("D05301_NEW3"));
			// In this branch the 10 values are appended in alphabetical order of their variable
			// names.
			VariabiliReg.addElement(CONS_ALSPE);
			VariabiliReg.addElement(LAV_TER);
			VariabiliReg.addElement(TEFINOA4);
			VariabiliReg.addElement(TEFINOA5);
			VariabiliReg.addElement(TEMPO);
			VariabiliReg.addElement(TEMPO_SUIS);
			VariabiliReg.addElement(TOT_D32_D41);
			VariabiliReg.addElement(TOT_D46_D53);
			VariabiliReg.addElement(VBS);
			VariabiliReg.addElement(Z1_Z4_REGRESSIONE);
		} else {
			// Variables initialised to 0 keep that value only if the steps below skip them; every
			// one of them is assigned before it is appended.
			double ADD_INDI=0;
			double ADDFINOA10=0;
			double ADDFINOA5=0;
			double ADDINDI_SUIS=0;
			double CUM_ATTIVITA;
			double CE_SPSDIP;
			double CE_SPS_DIP_EURO=0;
			double CV_PROD_POS_EURO=0;
			double CE_SERVIZI_EURO=0;
			double CVPROSE=0;
			double CVPROSE1=0;
			double ALTS_CAN_OMAG_LIB_EURO=0;
			double ALTS_CAN_OMAG_LIB_DIP_EURO=0;		
			double ADD_INDI_REDD=0;
			double SPSDIP_MIN_130=0;
			double VBS_EURO=0;
			double VBS_POND_EURO=0;
			double TOT_COSTI=0;
			double TOT_COSTI_LOG=0;
			double TOT_COSTI_LOG_REDD=0;
			double VBS05=0;
			double AREA_COMUNE_CENTRO=0;
			double VBS05_CENTRO=0;
			double TER_CENTRO;
			double VBS06;
			double VBS09;
			double VBS_MIN_160=0;
			double VBS_MIN_90=0;
			
			// Formula 131 goes through calcolaProfessionisti with 50/48 limits when isCodFisc
			// holds, otherwise through the plain calcola.
			NumeroAddetti numeroAd = NumeroAddetti.getInstance(getPonderazioneMesi());
//			2.numero addetti calcolato mediante la formula 131 
			if(isCodFisc())
				ADD_INDI = numeroAd.calcolaProfessionisti(numeroAd.FORMULA_131, true, 50, 48,"OreLavSett", "SettLav", "", getPosizione(), false);
			else
				ADD_INDI = numeroAd.calcola(numeroAd.FORMULA_131, posizione);
//			5.cumulo attivita
			CUM_ATTIVITA = new Double(getSommaUnitaLocali("B00301")*getPonderazioneMesi());
//			6.cumulo spese per addetti
			CE_SPSDIP = CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione());
			// CE_SPSDIP also feeds SPSDIP_MIN_130; ALTS_CAN_OMAG_LIB_DIP_EURO calls the same
			// helper again instead of reusing it.
			CE_SPS_DIP_EURO = new Double(CE_SPSDIP);

//			7.cumulo costi per la produzione e la conservaz. delle disponibilita
			if(posizione.get("KNNUCV") != null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
				CV_PROD_POS_EURO = max(0.0, CalcoliUtili.getCvProdDeltaArt93(posizione));
			else {
				// KNNUCV equal to "-1" takes the other branch, floored at 0; otherwise the
				// conditioned value plus KNNUCV itself is used with no floor.
				CVPROSE = CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()) + getDoubleValue("KNNUCV");
				CV_PROD_POS_EURO = new Double(CVPROSE);
			}
//			8.cumulo spese per acquisto servizi
			CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(getPosizione());

//			9.cumulo costi produzione
			CVPROSE=CV_PROD_POS_EURO+CE_SERVIZI_EURO;
			
//			10.CVPROSE1: ((CVPROSE -D09101)<0)?0 : (CVPROSE -D09101)
			CVPROSE1=CVPROSE - getDoubleValue("D09101");
			// Floored at zero: CVPROSE 800 with D09101 1000 gives 0, not -200.
			if (CVPROSE1<0) CVPROSE1=0;

//			11.cumulo costi
			ALTS_CAN_OMAG_LIB_DIP_EURO=CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione());
			// The same helper as on the line above, this time without the employee costs.
			ALTS_CAN_OMAG_LIB_EURO=CalcoliUtili.getAltsCanOmagLibEuro(getPosizione());
			

//			14.comune dell'Area Comune Centro
			if (reg.equalsIgnoreCase("Toscana") || reg.equalsIgnoreCase("Umbria") || reg.equalsIgnoreCase("Lazio") || reg.equalsIgnoreCase("Marche"))
			{
				// AREA_COMUNE_CENTRO is set for four central regions only.
				AREA_COMUNE_CENTRO = 1;
			}
//			15.TER_CENTRO  
			boolean cond1TerCentro = getDoubleValue("D08101") > 0;
			// TER_CENTRO mirrors TER_SUIS: D08101 positive, or D08401..D08601 positive in a
			// central region, with D08201, D08301, D07901 and D08001 all 0.
			boolean cond3TerCentro = AREA_COMUNE_CENTRO == 1;
			boolean cond4TerCentro = ((getDoubleValue("D08201")+getDoubleValue("D08301")+getDoubleValue("D07901")+getDoubleValue("D08001"))==0);
			if ((cond1TerCentro || ( cond2TerSuis && cond3TerCentro )) && cond4TerCentro)
			{
				TER_CENTRO= 1;
			} else
			{
				TER_CENTRO= 0;
			}		
	//12		ADD_INDI * differenziale comunale del reddito
			double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"B00101",new String[] {"B00101"},true),4);
			// The municipal income differential is rounded to 4 decimals and multiplies both
			// ADD_INDI and the cost logarithm.
			ADD_INDI_REDD=ADD_INDI*df2red;
//			13.	SPSDIP_MIN_130: Il minimo tra CE_SPSDIP e 130000	
			SPSDIP_MIN_130 = new Double(Math.min(CE_SPSDIP, 130000));
			
			// Floored at 0 before the fractional powers below. VBS_EURO 10000 with weighting 1
			// gives VBS05 of 100.
			VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));
			VBS_POND_EURO = VBS_EURO*getPonderazioneMesi();

//			14. TOT_COSTI_LOG_REDD :log10(tot_costi + 10) * moltiplicatore dif. redd
//			tot costi = CVPROSE + ALTS_CAN_OMAG_LIB_DIP_EURO

			TOT_COSTI = CVPROSE+ALTS_CAN_OMAG_LIB_DIP_EURO;
			// The +10 keeps the argument positive when costs are 0: zero costs give log10(10)=1,
			// and TOT_COSTI 990 gives 3.
			TOT_COSTI_LOG = log10(TOT_COSTI + 10);
			TOT_COSTI_LOG_REDD = TOT_COSTI_LOG *df2red;

//			16, VBS05 =  bene strumentale mobile ^ 0.5
			VBS05 = new Double(Math.pow(VBS_EURO,.5)*getPonderazioneMesi());
			
			VBS06 = new Double(Math.pow(VBS_EURO,.6)*getPonderazioneMesi());
			VBS09 = new Double(Math.pow(VBS_EURO,.9)*getPonderazioneMesi());

			// Capped before weighting: VBS_EURO 200000 with weighting 0.5 gives 80000 and 45000.
			VBS_MIN_160 = new Double(Math.min(160000, VBS_EURO)*getPonderazioneMesi());
			VBS_MIN_90 = new Double(Math.min(90000, VBS_EURO)*getPonderazioneMesi());
			
//			7.ADDFINOA10
			if ((ETA_PROF) >= 0 && (ETA_PROF) <= 10)
			{
				// Inclusive limit: ETA_PROF 10 still copies ADD_INDI, 11 gives 0.
				ADDFINOA10 = ADD_INDI;
			} else
			{
				ADDFINOA10 = 0;
			}
			// Appends here are mixed with computation, so the order of these statements is the
			// vector's order.
			VariabiliReg.addElement(ADDFINOA10);
//			8.ADDFINOA5
			if ((ETA_PROF) >= 0 && (ETA_PROF) <= 5)
			{
				ADDFINOA5 = ADD_INDI;
			} else
			{
				ADDFINOA5 = 0;
			}
			VariabiliReg.addElement(ADDFINOA5);
			// Uses TER_SUIS from before the branch, which depends on AREA_COMUNE_SUIS.
			ADDINDI_SUIS= ADD_INDI*TER_SUIS;
			VariabiliReg.addElement(ADDINDI_SUIS);
			VariabiliReg.addElement(ADD_INDI);
			VariabiliReg.addElement(ADD_INDI_REDD);
			VariabiliReg.addElement(ALTS_CAN_OMAG_LIB_DIP_EURO);
			VariabiliReg.addElement(ALTS_CAN_OMAG_LIB_EURO);
			VariabiliReg.addElement(CE_SPS_DIP_EURO);
			VariabiliReg.addElement(CUM_ATTIVITA);
			VariabiliReg.addElement(CVPROSE);
			VariabiliReg.addElement(CVPROSE1);
			VariabiliReg.addElement(getDoubleValue("D03001"));
			VariabiliReg.addElement(getDoubleValue("D09101"));
			VariabiliReg.addElement(SPSDIP_MIN_130);
			VariabiliReg.addElement(TOT_COSTI_LOG_REDD);
			VariabiliReg.addElement(VBS05);
			// The territorial flags are 0 or 1, so each product either copies the base value or
			// zeroes it.
			VBS05_CENTRO = TER_CENTRO*VBS05;
			VariabiliReg.addElement(VBS05_CENTRO);
//			VBS05 * TER_SUIS
			double VBS05_SUIS = TER_SUIS*VBS05;
			VariabiliReg.addElement(VBS05_SUIS);
			VariabiliReg.addElement(VBS06);
//			VBS06 * TER_SUIS 
			double VBS06_SUIS = TER_SUIS*VBS06;
			VariabiliReg.addElement(VBS06_SUIS);
			VariabiliReg.addElement(VBS09);
			VariabiliReg.addElement(VBS_MIN_160);
			VariabiliReg.addElement(VBS_MIN_90);
			VariabiliReg.addElement(VBS_POND_EURO);
			double VBS_SUIS = TER_SUIS*VBS_POND_EURO;
			// The last two elements split D05301 into the NEW1+NEW2 sum and NEW3, where the other
			// branch appends a single sum.
			VariabiliReg.addElement(VBS_SUIS);
//			D05301 dettagliato per Z1 e Z2
			VariabiliReg.addElement(getDoubleValue("D05301_NEW1")+getDoubleValue("D05301_NEW2"));
//			D05301 dettagliato per Z3
			VariabiliReg.addElement(getDoubleValue("D05301_NEW3"));
		}
		// The vector may hold 10 or 27 elements, depending on the branch taken.
		return VariabiliReg;
	}
	
	/**
	 * This getter and the module getters below return a new instance on every call.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}
	
	/**
	 * Matrices for the discriminant analysis and regression come from the serialized loader.
	 */
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	
	/**
	 * @see Statistici#getModuloCaricatoreVentili()
	 */
	public CaricatoreVentili getModuloCaricatoreVentili() {
		// Ventili come from the formatted loader.
		return new CaricatoreVentiliFormattati();
	}
	
	/**
	 * @see Statistici#getTipologiaScorporo()
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		// Selects classic scorporo; the scorporo methodology returned further down is the classic
		// one too.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	
	/**
	 * @see Statistici#getModuloSalvaCampiAggi()
	 */
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		// Saving, computability and the scorporo coefficient all use the 2010 aggi technical
		// specification variants.
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}
	
	/**
	 * @see Statistici#getModuloAggiCalcolabili()
	 */
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}
	
	/**
	 * @see Statistici#getModuloCalcoloCoefficienteScorporo()
	 */
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}
	
	/**
	 * @see Statistici#getModuloMetodologiaScorporaValori()
	 */
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		// Classic methodology, in line with SCORPORO_CLASSICO above.
		return new MetodologiaScorporaValoriClassico();
	}
	
	// IStudioConOreSettimane

	public String getCodiceOldCampoOreSettimanali() {
		// The same field code that the weekly-hours calculations above read.
		return "OreLavSett";
	}

	/**
	 * The same field code that the week-count calculations above read.
	 */
	public String getCodiceOldCampoSettimaneNellAnno() {
		return "SettLav";
	}
	
}
