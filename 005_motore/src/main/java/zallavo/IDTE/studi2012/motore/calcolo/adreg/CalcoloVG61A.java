/*
 * Turns one position's declaration fields into two ordered vectors of doubles for the superclass
 * Calcolo: getAD builds one vector, getRegressione the other, and both read fields through
 * getDoubleValue and NumeroAddetti formulas. getAD first calls sommaVarCode, which totals the
 * amounts of the ten D001–D010 frames by product code into the shared codMerc table; the
 * sommaSetMerc calls that follow read that table. getDescrizioniGruppiOmogenei supplies 22 fixed
 * labels. The overridden factory methods at the end choose the matrix discriminant calculator, the
 * serialized matrix and formatted ventile loaders, the classic scorporo type and the 2010 aggi
 * modules.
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

public class CalcoloVG61A extends Calcolo{
	/**
	 * Frame prefixes: sommaVarCode appends "01" to each to read a product code and "02" to read
	 * the amount for that code, so the ten entries cover D00101/D00102 up to D01001/D01002.
	 */
	private static final String[] SETTMERC = {"D001", "D002", "D003", "D004", "D005", "D006", "D007", "D008", "D009", "D010"};
	/**
	 * Product code (as Double) to summed amount. sommaVarCode writes it and getAD reads it, so
	 * getAD must fill it before any sommaSetMerc call.
	 */
	private Hashtable codMerc = new Hashtable();

	public CalcoloVG61A(Hashtable posizione) throws Exception {
		super(posizione);
	}

	@Override
	public Vector getAD() throws Exception {

		Vector<Double> VariabiliAD = new Vector<Double>();
		// This must run first: every sommaSetMerc call below reads the table it fills. The
		// returned table is the same object as the field.
		codMerc = sommaVarCode("VG61A");
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double PONDERAZIONEMESI = getPonderazioneMesi();
		double proc_raff = 0.0;
		// The sum over the three bounded code ranges scales the next four values, so proc_raff,
		// COMMISSIONARI, MEDIATORI and TVENDITA are all 0 when SET_STUD is 0. For example, Z00401
		// = 1 and SET_STUD = 300 give proc_raff = 300.
		double SET_STUD = sommaSetMerc(codMerc, 23, 46) + sommaSetMerc(codMerc, 73, 79) + sommaSetMerc(codMerc, 282, 289);
		double WPERCAGE = 0.0;
		double W_MAG = 0.0;	
		
		double QZ_TIPO_AGENTE_PLURI_SN = 0;
		double QZ_TIPO_AGENTE_MONO_SN = 0;
		proc_raff = getDoubleValue("Z00401") * SET_STUD;
		VariabiliAD.addElement(proc_raff);
		
		double COMMISSIONARI = getDoubleValue("C01001") * SET_STUD;
		VariabiliAD.addElement(COMMISSIONARI);

		double MEDIATORI = getDoubleValue("C01201") * SET_STUD;
		VariabiliAD.addElement(MEDIATORI);
		
		double TVENDITA = getDoubleValue("C00901") * SET_STUD;
		VariabiliAD.addElement(TVENDITA);
		
		// Unlike the four values above it, this one is appended unscaled.
		double MODORG_SUB_AGENTE_SN = getDoubleValue("C00501");
		VariabiliAD.addElement(MODORG_SUB_AGENTE_SN);
		
		double MM_latte_derivati =  sommaSetMerc(codMerc, 43, 43);
		VariabiliAD.addElement(MM_latte_derivati);
		
		double MM_forno_dolci =  sommaSetMerc(codMerc, 282, 289) + sommaSetMerc(codMerc, 46, 46);
		VariabiliAD.addElement(MM_forno_dolci);
		
		double MM_bibite_bir = sommaSetMerc(codMerc, 73, 75) + sommaSetMerc(codMerc, 78, 79);
		VariabiliAD.addElement(MM_bibite_bir);
		
		double MM_caffe_te_altro =  sommaSetMerc(codMerc, 42, 42);
		VariabiliAD.addElement(MM_caffe_te_altro);
		
		double MM_supalc_vini = sommaSetMerc(codMerc, 76, 77);
		VariabiliAD.addElement(MM_supalc_vini);
		
		// Requires Z00101 == 1 together with Z00501 == 2. The MONO flag at the later check needs
		// Z00501 == 1 instead, so the two flags are never both 1.
		if (getDoubleValue("Z00501") == 2 && getDoubleValue("Z00101") == 1){
			QZ_TIPO_AGENTE_PLURI_SN = 1;
		}else{
			QZ_TIPO_AGENTE_PLURI_SN = 0;
		}
		VariabiliAD.addElement(QZ_TIPO_AGENTE_PLURI_SN);
		
		double MODORG_AGENTE_DISTRIB_DEPOS_SN = 0;
		
		// Set to 1 when either C00701 or C00801 equals 1. The same test later decides whether
		// W_MAG sums the warehouse values.
		if (getDoubleValue("C00701") == 1 || getDoubleValue("C00801") == 1){
			MODORG_AGENTE_DISTRIB_DEPOS_SN = 1;
		}else{
			MODORG_AGENTE_DISTRIB_DEPOS_SN = 0;
		}
		VariabiliAD.addElement(MODORG_AGENTE_DISTRIB_DEPOS_SN);
		
		double MM_conser_scatol_altro =  sommaSetMerc(codMerc, 23, 25) + sommaSetMerc(codMerc, 27, 27) + sommaSetMerc(codMerc, 32, 33) + sommaSetMerc(codMerc, 35, 39) + sommaSetMerc(codMerc, 41, 41);
		VariabiliAD.addElement(MM_conser_scatol_altro);
		
		// The raw C01201 and C01001 values are appended again here, without the SET_STUD factor
		// applied to MEDIATORI and COMMISSIONARI above.
		VariabiliAD.addElement(getDoubleValue("C01201"));
		
		VariabiliAD.addElement(getDoubleValue("C01001"));
		
		//ADD_N
		double ADD_N = 0;
		// The fiscal-code check picks which NumeroAddetti formula, 121 or 122, counts the staff.
		if(this.isCodFisc()){
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_121, posizione);
		}
		else{
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_122, posizione);
		}
		// The staff count is floored at the month weighting. With a weighting of 1 and a formula
		// result of 0.4, ADD_N becomes 1.
		ADD_N = max(PONDERAZIONEMESI, ADD_N);
		VariabiliAD.addElement(new Double(ADD_N));

		if (getDoubleValue("Z00501") == 1 && getDoubleValue("Z00101") == 1){
			QZ_TIPO_AGENTE_MONO_SN = 1;
		}else{
			QZ_TIPO_AGENTE_MONO_SN = 0;
		}
		VariabiliAD.addElement(QZ_TIPO_AGENTE_MONO_SN);
		
		VariabiliAD.addElement(getDoubleValue("D02001"));
		
		VariabiliAD.addElement(new Double(getSommaUnitaLocali("B00101")));
		
		// The share is computed only when the six C0xx02 fields sum to more than 0, which keeps
		// the division from running on 0. Example: C00501 = 1, C01802 = 30 and a total of 120 give
		// 1 * 30 / 120 = 0.25.
		if ((getDoubleValue("C01602") + getDoubleValue("C01702") + getDoubleValue("C01802") + getDoubleValue("C01902")  + getDoubleValue("C02002")  + getDoubleValue("C02102"))>0){
			WPERCAGE = getDoubleValue("C00501") * getDoubleValue("C01802")/
			(getDoubleValue("C01602") +getDoubleValue("C01702") + getDoubleValue("C01802") + getDoubleValue("C01902")  + getDoubleValue("C02002")  + getDoubleValue("C02102"));
		}else
			WPERCAGE = 0;
		VariabiliAD.addElement(WPERCAGE);
		
		// B00201 is summed over every multiple-frame instance, indexes 0 to
		// getNumeroQuadriMultipli() - 1, only under the same C00701/C00801 condition that sets
		// MODORG_AGENTE_DISTRIB_DEPOS_SN.
		if (getDoubleValue("C00701") == 1 || getDoubleValue("C00801") == 1){
			for (int i=0; i < getNumeroQuadriMultipli(); i++ ){
				W_MAG += getDoubleValueQuadroMultiplo("B00201", i);
			}
		}else{
			W_MAG = 0;
		}
		VariabiliAD.addElement(W_MAG);
		
		// Each of these four single-code sums reads just one product code from codMerc.
		double m_bev078 = sommaSetMerc(codMerc, 78, 78); 
		VariabiliAD.addElement(m_bev078);
		
		double m_bev076 = sommaSetMerc(codMerc, 76, 76); 
		VariabiliAD.addElement(m_bev076);
		
		double m_bev074 = sommaSetMerc(codMerc, 74, 74); 
		VariabiliAD.addElement(m_bev074);
		
		double m_bev073 = sommaSetMerc(codMerc, 73, 73);
		VariabiliAD.addElement(m_bev073);
		
		VariabiliAD.addElement(getDoubleValue("C00901"));
		
		double MM_carni_past_altro =  sommaSetMerc(codMerc, 26, 26) + sommaSetMerc(codMerc, 28, 31) + sommaSetMerc(codMerc, 34, 34) + sommaSetMerc(codMerc, 40, 40) + sommaSetMerc(codMerc, 44, 45)  ;
		VariabiliAD.addElement(MM_carni_past_altro);
		
		// The raw Z00401 is appended last. Earlier it appears only as a factor of proc_raff.
		VariabiliAD.addElement(getDoubleValue("Z00401"));
		
		return VariabiliAD;
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei(){
		// A fixed list of 22 labels. A new array is built on each call, so callers can change it
		// without touching later results.
		final String[] descr=new String[]
				{"Agenti monomandatari del comparto latte e derivati",
				"Mediatori",
				"Agenti plurimandatari del comparto conserve, estratti alimentari e prodotti liofilizzati",
				"Agenti in tentata vendita",
				"Agenti monomandatari del comparto prodotti dolciari e da forno non dolci",
				"Agenti in tentata vendita del comparto prodotti dolciari e da forno non dolci",
				"Subagenti",
				"Agenzie di intermediazione",
				"Agenti plurimandatari del comparto prodotti dolciari e da forno non dolci",
				"Agenti plurimandatari del comparto latte e derivati",
				"Agenti monomandatari del comparto bevande",
				"Agenti monomandatari del comparto caffè, tè e prodotti per infusione",
				"Agenti monomandatari del comparto alimenti ferschi, preparati e surgelati",
				"Agenti plurimandatari del comparto caffè, tè e prodotti per infusione",
				"Agenti plurimandatari del comparto alimenti freschi, preparati e surgelati",
				"Procacciatori d'affari",
				"Agenti in tentata vendita del comparto latte e derivati",
				"Agenti plurimandatari del comparto bevande",
				"Intermediari del comparto vini e superalcolici",
				"Agenti distributori e/o con deposito",
				"Commissionari",
				"Agenti monomandatari del comparto conserve, estratti alimentari e prodotti liofilizzati",
				};
		return descr;
	}
	 

	@Override
	public Vector getRegressione() throws Exception {
		// The vector carries no names, so each value is known only by its place. Moving or
		// dropping an addElement call shifts every later value.
		Vector VariabiliReg = new Vector();
		
		double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(posizione);
		double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(posizione);
		// The CalcoliUtili result is floored at 0, so a negative staff cost never reaches
		// AL_COSTI_SPS_EURO or TOT_COSTI.
		double CE_SPS_DIP_EURO = max(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione),0);
		double CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(posizione);
		// Every TVOLMIN value is the same difference, C01601..C02101 minus D01901, floored at 0
		// and capped at its suffix times 1000. With a sum of 1,250,000 and D01901 = 50,000 the
		// difference is 1,200,000: TVOLMIN1000 is 1,000,000, while TVOLMIN1200 and TVOLMIN1300 are
		// 1,200,000. The expression is evaluated again on each of these lines.
		double TVOLMIN1000  = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),1000000);
		double TVOLMIN10000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),10000000);
		double TVOLMIN1200  = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),1200000);
		double TVOLMIN1300  = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),1300000);
		double TVOLMIN13000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),13000000);
		double TVOLMIN1400  = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),1400000);
		double TVOLMIN1500  = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),1500000);
		double TVOLMIN1600  = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),1600000);
		double TVOLMIN1800  = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),1800000);
		double TVOLMIN200   = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),200000);
		double TVOLMIN300   = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),300000);
		double TVOLMIN3000  = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),3000000);
		double TVOLMIN400   = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),400000);
		double TVOLMIN500   = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),500000);
		double TVOLMIN5000  = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),5000000);
		double TVOLMIN600   = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),600000);
		double TVOLMIN700   = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),700000);
		double TVOLMIN7600  = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),7600000);
		double TVOLMIN800   = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),800000);
		double TVOLMIN900   = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())-getDoubleValue("D01901"),0),900000);

		double SOCI_COL_N;
		double POND = getPonderazioneMesi();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		String[] percentualiSuiRicavi = {"C03301", "C03401", "C03501","C03601", "C03701", "C03801","C03901", "C04001", "C04101", "C04201", "C04301", "C04401","C04501", "C04601",
				"C04701", "C04801","C04901","C05001", "C05101", "C05201"};
		// Both arrays have 20 entries. C04501 sits at the same index as "15", so reordering one
		// array without the other changes which code stands beside which percentage field.
		String[] codici={"01","02","03","04","05","06","07","08","09","10","11","12","15","13","14","16","17","18","19","20"};
		// regional differentials weighted by the share of revenues per region
		double DF2RET = getSommaDifferenzialiRegionali(SystemPath.FILE_DIFFERENZIALI_REGIONALE_RETRIBUZIONI,percentualiSuiRicavi,codici,new String[] {"C05301","C05401"},4);
		double DF2RED = getSommaDifferenzialiRegionali(SystemPath.FILE_DIFFERENZIALI_REGIONALE_REDDITO2011,percentualiSuiRicavi,codici,new String[] {"C05301","C05401"},4);
		
		VariabiliReg.addElement(ALTS_CAN_OMAG_LIB_EURO);
		// This sum is used again later as part of TOT_COSTI, so ALTS_CAN_OMAG_LIB_EURO appears in
		// three appended values.
		double AL_COSTI_SPS_EURO = CE_SERVIZI_EURO + CE_SPS_DIP_EURO + ALTS_CAN_OMAG_LIB_EURO;
		VariabiliReg.addElement(AL_COSTI_SPS_EURO);
				
		// Each area value is a capped volume times a percentage total divided by 100. For example,
		// TVOLMIN1000 = 800,000 with north percentages summing to 40 gives AREA_VOL1000NORD =
		// 320,000.
		double AREA_VOL10000CENTRO_SUDISOLE = TVOLMIN10000 * GestisciFormule.calcolaEspressione("C04101+C04201+C04301+C04401+C04601+C04701+C05001+C04801+C04901+C04501+C05101+C05201", getPosizione())/100;
		VariabiliReg.addElement(AREA_VOL10000CENTRO_SUDISOLE);
		double AREA_VOL1000NORD = TVOLMIN1000 * GestisciFormule.calcolaEspressione("C03401+C03301+C03501+C03901+C03601+C03701+C03801+C04001", getPosizione())/100;
		VariabiliReg.addElement(AREA_VOL1000NORD);
		double AREA_VOL1000SUDISOLE = TVOLMIN1000 * GestisciFormule.calcolaEspressione("C04601+C04701+C05001+C04801+C04901+C04501+C05101+C05201", getPosizione())/100;
		VariabiliReg.addElement(AREA_VOL1000SUDISOLE);
		double AREA_VOL1400NORD = TVOLMIN1400 * GestisciFormule.calcolaEspressione("C03401+C03301+C03501+C03901+C03601+C03701+C03801+C04001", getPosizione())/100;
		VariabiliReg.addElement(AREA_VOL1400NORD);
		double AREA_VOL1600CENTRO_SUDISOLE = TVOLMIN1600 * GestisciFormule.calcolaEspressione("C04101+C04201+C04301+C04401+C04601+C04701+C05001+C04801+C04901+C04501+C05101+C05201", getPosizione())/100;
		VariabiliReg.addElement(AREA_VOL1600CENTRO_SUDISOLE);
		double AREA_VOL1800SUDISOLE = TVOLMIN1800 * GestisciFormule.calcolaEspressione("C04601+C04701+C05001+C04801+C04901+C04501+C05101+C05201", getPosizione())/100;
		VariabiliReg.addElement(AREA_VOL1800SUDISOLE);
	
		// The CENTRO-only value sums just C04101 to C04401. The CENTRO_SUDISOLE values add the
		// eight SUDISOLE fields to those four.
		double AREA_VOL3000CENTRO = TVOLMIN3000 * GestisciFormule.calcolaEspressione("C04101+C04201+C04301+C04401", getPosizione())/100;
		VariabiliReg.addElement(AREA_VOL3000CENTRO);
		double AREA_VOL3000SUDISOLE = TVOLMIN3000 * GestisciFormule.calcolaEspressione("C04601+C04701+C05001+C04801+C04901+C04501+C05101+C05201", getPosizione())/100;
		VariabiliReg.addElement(AREA_VOL3000SUDISOLE);
	
		double AREA_VOL400CENTRO_SUDISOLE = TVOLMIN400 * GestisciFormule.calcolaEspressione("C04101+C04201+C04301+C04401+C04601+C04701+C05001+C04801+C04901+C04501+C05101+C05201", getPosizione())/100;
		VariabiliReg.addElement(AREA_VOL400CENTRO_SUDISOLE);
		double AREA_VOL700CENTRO_SUDISOLE = TVOLMIN700* GestisciFormule.calcolaEspressione("C04101+C04201+C04301+C04401+C04601+C04701+C05001+C04801+C04901+C04501+C05101+C05201", getPosizione())/100;
		VariabiliReg.addElement(AREA_VOL700CENTRO_SUDISOLE);
		double AREA_VOL800CENTRO_SUDISOLE = TVOLMIN800* GestisciFormule.calcolaEspressione("C04101+C04201+C04301+C04401+C04601+C04701+C05001+C04801+C04901+C04501+C05101+C05201", getPosizione())/100;
		VariabiliReg.addElement(AREA_VOL800CENTRO_SUDISOLE);
		double AREA_VOL800NORD = TVOLMIN800* GestisciFormule.calcolaEspressione("C03401+C03301+C03501+C03901+C03601+C03701+C03801+C04001", getPosizione())/100;
		VariabiliReg.addElement(AREA_VOL800NORD);
		double AREA_VOL900CENTRO_SUDISOLE = TVOLMIN900* GestisciFormule.calcolaEspressione("C04101+C04201+C04301+C04401+C04601+C04701+C05001+C04801+C04901+C04501+C05101+C05201", getPosizione())/100;
		VariabiliReg.addElement(AREA_VOL900CENTRO_SUDISOLE);
	
		VariabiliReg.addElement(CE_SERVIZI_EURO); 
				
		VariabiliReg.addElement(CE_SPS_DIP_EURO); 
				
		// These values use the same scheme with C02301, C02401 and C02501: each single-field or
		// summed percentage scales the capped volume and is divided by 100.
		double CLI_VOL_1500CLIND_GDO_GRO = TVOLMIN1500 * GestisciFormule.calcolaEspressione("C02301+C02401+C02501", getPosizione())/100;
		VariabiliReg.addElement(CLI_VOL_1500CLIND_GDO_GRO);
	
		double CLI_VOL_1600CLGDO = TVOLMIN1600 * getDoubleValue("C02501")/100;
		VariabiliReg.addElement(CLI_VOL_1600CLGDO);
		double CLI_VOL_1600CLIND = TVOLMIN1600 * getDoubleValue("C02301")/100;
		VariabiliReg.addElement(CLI_VOL_1600CLIND);
	
		double CLI_VOL_700CLIND_GDO_GRO = TVOLMIN700 * GestisciFormule.calcolaEspressione("C02301+C02401+C02501", getPosizione())/100;
		VariabiliReg.addElement(CLI_VOL_700CLIND_GDO_GRO);
	
		double CLI_VOL_900CLIND_GDO_GRO = TVOLMIN900 * GestisciFormule.calcolaEspressione("C02301+C02401+C02501", getPosizione())/100;
		VariabiliReg.addElement(CLI_VOL_900CLIND_GDO_GRO);
				
		VariabiliReg.addElement(CVPROD_POS_EURO);
		
		double MAND_VOL1000AGENTE = 0;
		// The guard keeps the formula from dividing by a zero total. Without it the expression
		// would divide C01801 by 0. With C01801 = 30 out of 120 and TVOLMIN1000 = 800,000, the
		// result is 200,000.
		if ((getDoubleValue("C01601") + getDoubleValue("C01701") + getDoubleValue("C01801") + getDoubleValue("C01901")  + getDoubleValue("C02001")  + getDoubleValue("C02101"))>0){
			MAND_VOL1000AGENTE = TVOLMIN1000 * GestisciFormule.calcolaEspressione("C01801/(C01601+C01701+C01801+C01901+C02001+C02101)", getPosizione());
		}
		VariabiliReg.addElement(MAND_VOL1000AGENTE);
		
		double MAND_VOL1000IND = 0;
		// The IND variants use the C01601 share in the same way, each scaled by a different
		// TVOLMIN cap.
		if ((getDoubleValue("C01601") + getDoubleValue("C01701") + getDoubleValue("C01801") + getDoubleValue("C01901")  + getDoubleValue("C02001")  + getDoubleValue("C02101"))>0){
			MAND_VOL1000IND = TVOLMIN1000 * GestisciFormule.calcolaEspressione("C01601/(C01601+C01701+C01801+C01901+C02001+C02101)", getPosizione());
		}
		VariabiliReg.addElement(MAND_VOL1000IND);
		
		double MAND_VOL7600IND = 0;
		if ((getDoubleValue("C01601") + getDoubleValue("C01701") + getDoubleValue("C01801") + getDoubleValue("C01901")  + getDoubleValue("C02001")  + getDoubleValue("C02101"))>0){
			MAND_VOL7600IND = TVOLMIN7600 * GestisciFormule.calcolaEspressione("C01601/(C01601+C01701+C01801+C01901+C02001+C02101)", getPosizione());
		}
		VariabiliReg.addElement(MAND_VOL7600IND);
		
		double MAND_VOL800IND = 0;
		if ((getDoubleValue("C01601") + getDoubleValue("C01701") + getDoubleValue("C01801") + getDoubleValue("C01901")  + getDoubleValue("C02001")  + getDoubleValue("C02101"))>0){
			MAND_VOL800IND = TVOLMIN800 *GestisciFormule.calcolaEspressione("C01601/(C01601+C01701+C01801+C01901+C02001+C02101)", getPosizione());
		}
		VariabiliReg.addElement(MAND_VOL800IND);
		
		double MAND_VOL900IND = 0;
		if ((getDoubleValue("C01601") + getDoubleValue("C01701") + getDoubleValue("C01801") + getDoubleValue("C01901")  + getDoubleValue("C02001")  + getDoubleValue("C02101"))>0){
			MAND_VOL900IND = TVOLMIN900 *GestisciFormule.calcolaEspressione("C01601/(C01601+C01701+C01801+C01901+C02001+C02101)", getPosizione());
		}
		VariabiliReg.addElement(MAND_VOL900IND);
		
		VariabiliReg.addElement(getDoubleValue("D01401"));
		
		VariabiliReg.addElement(getDoubleValue("D01101"));
		
		VariabiliReg.addElement(getDoubleValue("D01601"));
	
		VariabiliReg.addElement(getDoubleValue("D01201"));
				
		VariabiliReg.addElement(getDoubleValue("D01301"));
		SOCI_COL_N = 0;
		// The A00701 > 0 branch divides by A00701, so the test also guards that division. Example
		// with POND = 1: A01002 + A01102 = 150 gives max(1.5 - 1, 0) = 0.5, and the A00902, A00802
		// and adjusted A00702 terms, each divided by 100, are added to it.
		if (getDoubleValue("A00701")>0) {
			SOCI_COL_N = max((getDoubleValue("A01002")+getDoubleValue("A01102"))/100 - 1 * POND ,0) + getDoubleValue("A00902")/100 + max( (getDoubleValue("A00702") - getDoubleValue("X00301") * getDoubleValue("A00702")/getDoubleValue("A00701"))/100 ,0) + getDoubleValue("A00802")/100; 
			VariabiliReg.addElement(new Double(SOCI_COL_N * DF2RED)); 
		} else {
			// When A00701 is not positive, NumeroAddetti formulas 92 and 91 give the count
			// instead. Only the formula 92 part is floored at 0.
			SOCI_COL_N = max(0.0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione);  			
			VariabiliReg.addElement(new Double(SOCI_COL_N * DF2RED));
		}
		
		// The same count is recomputed here, multiplied by DF2RET instead of DF2RED, and appended
		// after the DF2RED product.
		SOCI_COL_N = 0;
		if (getDoubleValue("A00701")>0) {
			SOCI_COL_N = max((getDoubleValue("A01002")+getDoubleValue("A01102"))/100 - 1 * POND ,0) + getDoubleValue("A00902")/100 + max((getDoubleValue("A00702") - getDoubleValue("X00301") * getDoubleValue("A00702")/getDoubleValue("A00701"))/100,0) +getDoubleValue("A00802")/100; 
			VariabiliReg.addElement(new Double(SOCI_COL_N * DF2RET)); 
		} else {
			SOCI_COL_N = max(0.0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione);  			
			VariabiliReg.addElement(new Double(SOCI_COL_N * DF2RET));
		}
		
		double TOTSER_CAN_OMAG_LIB_EURO = ALTS_CAN_OMAG_LIB_EURO + CE_SERVIZI_EURO; 
		VariabiliReg.addElement(TOTSER_CAN_OMAG_LIB_EURO);
				
		// CVPROD_POS_EURO plus the combined services, staff and ALTS costs.
		double TOT_COSTI = CVPROD_POS_EURO + AL_COSTI_SPS_EURO;
		VariabiliReg.addElement(TOT_COSTI);
		
		// The local-unit total is scaled by the month weighting, unlike the unscaled copy in
		// getAD.
		VariabiliReg.addElement(new Double(getSommaUnitaLocali("B00101")*POND));
		
		// The caps are appended in the listed suffix order, 1000, 10000, 1200 and so on, not in
		// ascending numeric order. The positions depend on this exact order.
		VariabiliReg.addElement(TVOLMIN1000);
		VariabiliReg.addElement(TVOLMIN10000);
		VariabiliReg.addElement(TVOLMIN1200);
		VariabiliReg.addElement(TVOLMIN1300);
		VariabiliReg.addElement(TVOLMIN13000);
		VariabiliReg.addElement(TVOLMIN1400);
		VariabiliReg.addElement(TVOLMIN1500);
		VariabiliReg.addElement(TVOLMIN1600);
		VariabiliReg.addElement(TVOLMIN1800);
		VariabiliReg.addElement(TVOLMIN200);
		VariabiliReg.addElement(TVOLMIN300);
		
		VariabiliReg.addElement(TVOLMIN3000);
		VariabiliReg.addElement(TVOLMIN400);
		VariabiliReg.addElement(TVOLMIN500);
		VariabiliReg.addElement(TVOLMIN5000);
		VariabiliReg.addElement(TVOLMIN600);
		
		VariabiliReg.addElement(TVOLMIN700);
		VariabiliReg.addElement(TVOLMIN7600);
		VariabiliReg.addElement(TVOLMIN800);
		VariabiliReg.addElement(TVOLMIN900);
		
		return VariabiliReg;
	}
	
	// accumulates, per product code (field "01"), the related amount (field "02")
	protected Hashtable sommaVarCode (String codice) throws Exception{
		double oldValue = 0;
		// Frames whose code field is 0 are skipped. Amounts of frames that share a code are added
		// together: D00101 = 5 with D00102 = 100 and D00301 = 5 with D00302 = 50 leave 5.0 →
		// 150.0. The table is not cleared here, so the sums build on any entries it already holds.
		for (int i=0; i< SETTMERC.length;i++){
			double key = getDoubleValue(SETTMERC[i].concat("01")); 
			if (key != 0){
				oldValue = codMerc.containsKey(new Double(key)) ? ((Double)codMerc.get(new Double(key))).doubleValue() : 0;
				codMerc.put(new Double(key), new Double(oldValue + getDoubleValue(SETTMERC[i].concat("02"))));
			}			
		}
		return codMerc;
	}

    /**
     * Adds the listed percentage fields into slots 0, 1, 2 and 4 of a five-slot array, one sum per
     * slot.
     */
    private double[] getClustersGenReg() throws Exception{
        double[] TERPOND=new double[5];
        TERPOND[0]=getDoubleValue("C03301")+getDoubleValue("C02901");
        TERPOND[1]=getDoubleValue("C04101")+getDoubleValue("C04001")+getDoubleValue("C04201")+
				   getDoubleValue("C04301")+getDoubleValue("C04601")+getDoubleValue("C04701");
        TERPOND[2]=getDoubleValue("C03501")+getDoubleValue("C03901")+getDoubleValue("C03401")+
                   getDoubleValue("C03001")+getDoubleValue("C03801")+getDoubleValue("C02801")+
				   getDoubleValue("C03601")+getDoubleValue("C03101")+getDoubleValue("C03701")+
                   getDoubleValue("C03201");
        TERPOND[4]=getDoubleValue("C04401")+getDoubleValue("C04501");
        return TERPOND;
    }

	/**
	 * This factory, like each one that follows, returns a new instance on every call, so the
	 * superclass gets the discriminant calculator, loaders, scorporo type and aggi modules this
	 * class needs without sharing state between calls.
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
