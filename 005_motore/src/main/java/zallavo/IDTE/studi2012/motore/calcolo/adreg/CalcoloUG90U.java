/*
 * Builds the two ordered input vectors of one computation from the position table of field codes,
 * and chooses the helper modules used to process them. getAD reads the fields into 19
 * discriminant-analysis values. getRegressione reads them into 25 regression values: fuel cost
 * split by tonnage class, catch shares, weighted member count and cost totals with their
 * logarithms. Both methods read the table held by Calcolo, through getDoubleValue and the
 * posizione field, so the constructor must have received it first. The factory methods return a
 * new module object on each call.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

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
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUG90U extends Calcolo {


	/**
	 * Hands the position table to Calcolo; every later getDoubleValue call and direct posizione
	 * lookup in this class reads from it.
	 */
	public CalcoloUG90U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Returns a new Vector whose element order follows the sequence of addElement calls, one per
	 * listed variable, 19 in all. Each element is a Double, either a field value, a sum of fields,
	 * or 0 when its gating condition fails.
	 */
	public Vector getAD() throws Exception {
		/*
		 * Ordine delle variabili
		 * 01) STRASCICO_F3_6_12MG_P
		 * 02) RETE_STRASC_F3_6_12MG_SN
		 * 03) STRASCICO_F20MG_P
		 * 04) RETE_STRASC_F20MG_SN
		 * 05) STRASCICO_O20MG_P
		 * 06) RETE_STRASC_O20MG_SN
		 * 07) PAL_ATFI_MINORI_F3MG_P
		 * 08) PAL_ATFI_MINORI_F6MG_P
		 * 09) PAL_ATFI_MINORI_O6MG_P
		 * 10) MODATT_PESCA_TURBOSOFF_SN
		 * 11) QE_DRAGA_IDRAULICA
		 * 12) MODATT_PESCA_VOL_COPPIA_SN 
		 * 13) QE_RETE_VOLANT_SN
		 * 14) ADD_COOP_N
		 * 15) COOP_CONF_LAV
		 * 16) QCD_PESCE_ACQUADOLCE_P
		 * 17) QE_RETE_CIRCUIZ_PICC_PELAG_SN
		 * 18) MODATT_PESCA_CIRCUIZ_SN
		 * 19) QE_RETE_CIRCUIZ_GRAN_PELAG_SN
		 */
		
		Vector VariabiliAD=new Vector();
		//01) STRASCICO_F3_6_12MG_P
		double STRASCICO_F3_6_12MG_P=0;
		// Sum of D02701, D03001 and D03301 that gates items 7 to 9: for example 0 + 0 + 0 leaves
		// all three at 0, while any positive total lets them copy their D0x fields.
		double sommaAttrezziFissi = this.getDoubleValue("D02701")+this.getDoubleValue("D03001")+this.getDoubleValue("D03301");
		double RETE_STRASC_F3_6_12MG_SN=0;
		double STRASCICO_F20MG_P=0;
		double RETE_STRASC_F20MG_SN=0;
		double STRASCICO_O20MG_P=0;
		double RETE_STRASC_O20MG_SN=0;
		double PAL_ATFI_MINORI_F6MG_P=0;
		double PAL_ATFI_MINORI_F3MG_P=0;
		double PAL_ATFI_MINORI_O6MG_P=0;
		double MODATT_PESCA_TURBOSOFF_SN=0;
		double QE_DRAGA_IDRAULICA=0;
		double MODATT_PESCA_VOL_COPPIA_SN=0;
		double QE_RETE_VOLANT_SN=0;
		double COOP_CONF_LAV=0;
		double QE_RETE_CIRCUIZ_PICC_PELAG_SN=0;
		double MODATT_PESCA_CIRCUIZ_SN=0;
		double QE_RETE_CIRCUIZ_GRAN_PELAG_SN=0;
		double  ADD_COOP_N=0;
		
		// Instance obtained with getPonderazioneMesi(); used only for the NUM_ADD computation of
		// item 14.
		NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(this.getPonderazioneMesi());
		
		
		// Items 1, 3 and 5 are filled only when D02501 equals exactly 1, and each paired item 2, 4
		// and 6 takes E00701 only when its own sum is positive, so with D02501 at 0 all six are 0.
		if (getDoubleValue("D02501") == 1)
			STRASCICO_F3_6_12MG_P=this.getDoubleValue("D01701")+this.getDoubleValue("D01801")+this.getDoubleValue("D01901");
		VariabiliAD.addElement(new Double(STRASCICO_F3_6_12MG_P));
		
		//02) RETE_STRASC_F3_6_12MG_SN
		if (STRASCICO_F3_6_12MG_P>0)
			RETE_STRASC_F3_6_12MG_SN=this.getDoubleValue("E00701");
		VariabiliAD.addElement(new Double(RETE_STRASC_F3_6_12MG_SN));
		
		//03) STRASCICO_F20MG_P
		if (getDoubleValue("D02501") == 1)
			STRASCICO_F20MG_P=this.getDoubleValue("D02001");
		VariabiliAD.addElement(new Double(STRASCICO_F20MG_P));
		
		//04) RETE_STRASC_F20MG_SN
		if (STRASCICO_F20MG_P>0)
			RETE_STRASC_F20MG_SN=this.getDoubleValue("E00701");
		VariabiliAD.addElement(new Double(RETE_STRASC_F20MG_SN));
		
		//05) STRASCICO_O20MG_P
		if (getDoubleValue("D02501") == 1)
			STRASCICO_O20MG_P=this.getDoubleValue("D02101")+this.getDoubleValue("D02201")+this.getDoubleValue("D02301");
		VariabiliAD.addElement(new Double(STRASCICO_O20MG_P));
		
		//06) RETE_STRASC_O20MG_SN
		RETE_STRASC_O20MG_SN=0;
		if (STRASCICO_O20MG_P>0)
			RETE_STRASC_O20MG_SN=this.getDoubleValue("E00701");
		else
			RETE_STRASC_O20MG_SN=0;
		VariabiliAD.addElement(new Double(RETE_STRASC_O20MG_SN));
		
		//07) PAL_ATFI_MINORI_F3MG_P
		PAL_ATFI_MINORI_F3MG_P=0;
		if (sommaAttrezziFissi>0)
			PAL_ATFI_MINORI_F3MG_P=this.getDoubleValue("D01701");
		// Autoboxing adds a Double here, just like the explicit new Double calls on the other
		// items.
		VariabiliAD.addElement(PAL_ATFI_MINORI_F3MG_P);
		
		//08) PAL_ATFI_MINORI_F6MG_P
		if (sommaAttrezziFissi>0)
			PAL_ATFI_MINORI_F6MG_P=this.getDoubleValue("D01801");
		VariabiliAD.addElement(new Double(PAL_ATFI_MINORI_F6MG_P));
		
		//09) PAL_ATFI_MINORI_O6MG_P
		if (sommaAttrezziFissi>0)
			PAL_ATFI_MINORI_O6MG_P=this.getDoubleValue("D01901")+this.getDoubleValue("D02001")+this.getDoubleValue("D02101")+this.getDoubleValue("D02201")+this.getDoubleValue("D02301");
		VariabiliAD.addElement(new Double(PAL_ATFI_MINORI_O6MG_P));
		
		//10) MODATT_PESCA_TURBOSOFF_SN
		MODATT_PESCA_TURBOSOFF_SN=this.getDoubleValue("D02801");
		// Items 10 to 13 and 16 to 19 copy their fields with no gating, so a missing or zero field
		// goes straight into the vector.
		VariabiliAD.addElement(new Double(MODATT_PESCA_TURBOSOFF_SN));
		
		//11) QE_DRAGA_IDRAULICA
		QE_DRAGA_IDRAULICA=this.getDoubleValue("E01201");
		VariabiliAD.addElement(new Double(QE_DRAGA_IDRAULICA));
		
		//12) MODATT_PESCA_VOL_COPPIA_SN 
		MODATT_PESCA_VOL_COPPIA_SN=this.getDoubleValue("D02901");
		VariabiliAD.addElement(new Double(MODATT_PESCA_VOL_COPPIA_SN));
		
		//13) QE_RETE_VOLANT_SN
		QE_RETE_VOLANT_SN=this.getDoubleValue("E01001");
		VariabiliAD.addElement(QE_RETE_VOLANT_SN);
		
		//14) ADD_COOP_N
		double NUM_ADD=0;
		// Formula 121 is used when isCodFisc() is true, otherwise formula 122; the result then
		// goes through max together with getPonderazioneMesi().
		if (isCodFisc())
			 NUM_ADD=numeroAddetti.calcola(numeroAddetti.FORMULA_121,posizione);
		else
			 NUM_ADD=numeroAddetti.calcola(numeroAddetti.FORMULA_122,posizione);
		NUM_ADD=max(this.getPonderazioneMesi(),NUM_ADD);
		
		// Only a Cooperativa value of 2 turns on COOP_CONF_LAV; ADD_COOP_N then takes NUM_ADD,
		// otherwise items 14 and 15 both stay 0.
		if (this.getDoubleValue("Cooperativa")==2)
			COOP_CONF_LAV=1;
		if (COOP_CONF_LAV==1)
			ADD_COOP_N=NUM_ADD;
		
		VariabiliAD.addElement(ADD_COOP_N);
		
		//15) COOP_CONF_LAV
		VariabiliAD.addElement(new Double(COOP_CONF_LAV));
		
		//16) QCD_PESCE_ACQUADOLCE_P
		double QCD_PESCE_ACQUADOLCE_P=this.getDoubleValue("D04201")+this.getDoubleValue("D04301")+this.getDoubleValue("D04401")+this.getDoubleValue("D04501")+this.getDoubleValue("D04601");
		// Item 16 is the plain sum of the five fields D04201, D04301, D04401, D04501 and D04601.
		VariabiliAD.addElement(QCD_PESCE_ACQUADOLCE_P);
		
		//17) QE_RETE_CIRCUIZ_PICC_PELAG_SN
		QE_RETE_CIRCUIZ_PICC_PELAG_SN=this.getDoubleValue("E00801");
		VariabiliAD.addElement(new Double(QE_RETE_CIRCUIZ_PICC_PELAG_SN));
		
		//18) MODATT_PESCA_CIRCUIZ_SN
		MODATT_PESCA_CIRCUIZ_SN=this.getDoubleValue("D02601");
		VariabiliAD.addElement(new Double(MODATT_PESCA_CIRCUIZ_SN));
		
		//19) QE_RETE_CIRCUIZ_GRAN_PELAG_SN
		QE_RETE_CIRCUIZ_GRAN_PELAG_SN=this.getDoubleValue("E00901");
		VariabiliAD.addElement(new Double(QE_RETE_CIRCUIZ_GRAN_PELAG_SN));
		
		return VariabiliAD;
	}

	/**
	 * Returns a new array of 11 group descriptions on each call.
	 */
	public String[] getDescrizioniGruppiOmogenei(){
		
		return new String[]{"Esercizio della pesca in acque dolci",
							"Imprese che utilizzano prevalentemente il sistema a strascico entro 20 miglia",
							"Imprese che utilizzano prevalentemente il palangaro e/o gli attrezzi fissi e/o sistemi minori entro 6 miglia",
							"Imprese che utilizzano prevalentemente il sistema a strascico oltre  20 miglia",
							"Imprese che utilizzano prevalentemente il sistema volante a coppia",
							"Cooperative di conferimento lavoro ",
							"Imprese che utilizzano prevalentemente il palangaro e/o gli attrezzi fissi e/o sistemi minori entro 3 miglia",
							"Imprese che utilizzano prevalentemente il sistema a strascico entro 6 e 12 miglia",
							"Imprese che utilizzano prevalentemente il sistema di pesca turbosoffiante / draga idraulica",
							"Imprese che utilizzano prevalentemente il sistema a circuizione",
							"Imprese che utilizzano prevalentemente il palangaro e/o gli attrezzi fissi e/o sistemi minori entro 20 e 40 miglia"
							};
	}

	/*
	 * Ordine variabili
	 * 01) CAR_F10TSL
	 * 02) CAR_F25TSL
	 * 03) CAR_O150TSL
	 * 04) CAR_O25TSL
	 * 05) CAR_O60TSL
	 * 06) CAR_TRA10E25TSL
	 * 07) CAR_TRA25E60TSL
	 * 08) CAR_TRA60E150TSL
	 * 09) CROSTACEI
	 * 10) F20MIGLIA
	 * 11) F40MIGLIA_OCEA
	 * 12) GRANDI_PELAG
	 * 13) MOLLUSCHI_CEF
	 * 14) O12M_ALT_OCE
	 * 15) QCD_CONS_CARBURANTE_LT
	 * 16) QE_TOTALE_CF
	 * 17) SOCI_COL_G
	 * 18) SPARIDI
	 * 19) TOT_COSTI
	 * 20) TOT_COSTI_C
	 * 21) TOT_COSTI_C_LOG
	 * 22) TOT_COSTI_LOG
	 * 23) VBS04G
	 * 24) VBS07G
	 * 25) VBS09G
	 */
	public Vector getRegressione() throws Exception {
		
		// Elements are added in the order of the list above, so moving an addElement call shifts
		// every later position.
		Vector VariabiliReg=new Vector();
		// Uses a fixed argument of 1, unlike getAD, which passes getPonderazioneMesi(); this
		// instance serves formulas 91 and 92 for SOCI_COL_G.
		NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(1);
		
		double CAR_F10TSL = 0;
		double TOT_UNITA_PESCA_N = 0;
		double CAR_TRA10E25TSL = 0;
		double CAR_F25TSL = 0;
		double CAR_TRA25E60TSL = 0;
		double CAR_F60TSL = 0;
		double CAR_O150TSL = 0;
		double CAR_O25TSL = 0;
		double CAR_O60TSL = 0;
		double CAR_TRA60E150TSL = 0;
		double CROSTACEI = 0;
		double F20MIGLIA = 0;
		double F40MIGLIA_OCEA = 0;
		double GRANDI_PELAG = 0;
		double MOLLUSCHI_CEF = 0;
		double O12M_ALT_OCE = 0;
		double QCD_CONS_CARBURANTE_LT = 0;
		double SPARIDI = 0;
		double TOT_COSTI_C_LOG = 0;
		double TOT_COSTI_LOG = 0;
		double VBS04G = 0;
		double VBS07G = 0;
		double VBS09G = 0;
		
		//	Inserimento del costo maggiorato carburante
		double costoMaggCarb = 0;
		// The null check comes first so equals is never called on a missing key; only the code
		// "CostoCarbNE" adds KNCARB to the fuel cost.
		if (posizione.get("CODICE_INDICE_RICALCOLA_INCREMENTO_REG")!=null)
			if (posizione.get("CODICE_INDICE_RICALCOLA_INCREMENTO_REG").equals("CostoCarbNE"))
				costoMaggCarb=this.getDoubleValue("KNCARB");
		
		// Fuel cost, plus KNCARB when applicable; every CAR_ value below is a share of it, and it
		// is also stored as element 15.
		double D08601 = this.getDoubleValue("D08601") + costoMaggCarb;
	
		/* 01 - CAR_F10TSL
		 * Costo del carburante per imbarcazioni fino a 10 tonnellate
		 */
		TOT_UNITA_PESCA_N = this.getDoubleValue("E00101") + this.getDoubleValue("E00201") + this.getDoubleValue("E00301") + this.getDoubleValue("E00401") + this.getDoubleValue("E00501");
		// Fuel cost is split in proportion to the units in each tonnage class E00101 to E00501:
		// with D08601 = 1000, E00101 = 2 and a total of 5, CAR_F10TSL is 1000 * 2 / 5 = 400.
		if (TOT_UNITA_PESCA_N > 0)
			CAR_F10TSL=D08601*this.getDoubleValue("E00101")/ TOT_UNITA_PESCA_N;
		else
			CAR_F10TSL = 0;
		VariabiliReg.addElement(CAR_F10TSL);
	
		/* 02 - CAR_F25TSL
		 * somma di CAR_F10TSL e CAR_TRA10E25TSL
		 */
		CAR_TRA10E25TSL = (D08601 * this.getDoubleValue("E00201") / TOT_UNITA_PESCA_N);
		// With no units the division is 0 / 0 when E00201 is also 0, giving NaN; resetting to 0
		// keeps CAR_F25TSL equal to CAR_F10TSL.
		if (Double.isNaN(CAR_TRA10E25TSL))
			CAR_TRA10E25TSL=0;
		CAR_F25TSL = CAR_F10TSL + CAR_TRA10E25TSL;;
		VariabiliReg.addElement(CAR_F25TSL);

		/*
		 * Costo del carburante per le imbarcazioni maggiori di 150 tonnellate
		 */
		if (TOT_UNITA_PESCA_N > 0)
			CAR_O150TSL=(D08601 * this.getDoubleValue("E00501") / TOT_UNITA_PESCA_N);
		else
			CAR_O150TSL = 0;
		VariabiliReg.addElement(CAR_O150TSL);
		
		/*
		 * Costo del carburante per imbarcazioni tra 25 e 60 tonnellate 
		 */
		if (TOT_UNITA_PESCA_N > 0)
			CAR_TRA25E60TSL=(D08601 * this.getDoubleValue("E00301") / TOT_UNITA_PESCA_N);
		else
			CAR_TRA25E60TSL = 0;
		
		/*
		 * Costo del carburante per imbarcazioni tra 60 e 150 tonnellate 
		 */
		if (TOT_UNITA_PESCA_N > 0)
		{
			CAR_TRA60E150TSL=(D08601 * this.getDoubleValue("E00401") / TOT_UNITA_PESCA_N);
		}
		else
			CAR_TRA60E150TSL = 0;
		
		// Cumulative classes are built from the disjoint shares: over 60 is 60–150 plus over 150,
		// and over 25 adds 25–60 to that.
		CAR_O60TSL = CAR_TRA60E150TSL + CAR_O150TSL;;
		CAR_O25TSL = CAR_TRA25E60TSL + CAR_O60TSL;;
		
		// Element 4 is CAR_O25TSL; element 5, added next, is the sum CAR_TRA60E150TSL +
		// CAR_O150TSL, which equals CAR_O60TSL.
		VariabiliReg.addElement(CAR_O25TSL);
		VariabiliReg.addElement(CAR_TRA60E150TSL + CAR_O150TSL);
		/*
		 * Costo del carburante per imbarcazioni tra 10 e 25 tonnellate
		 */
		if (TOT_UNITA_PESCA_N > 0)
			CAR_TRA10E25TSL=(D08601 * this.getDoubleValue("E00201") / TOT_UNITA_PESCA_N);
		else
			CAR_TRA10E25TSL = 0;
		
		// Elements 6 to 8 are the three disjoint middle classes; CAR_TRA10E25TSL was recomputed
		// just above with the same formula as before.
		VariabiliReg.addElement(CAR_TRA10E25TSL);
		VariabiliReg.addElement(CAR_TRA25E60TSL);
		VariabiliReg.addElement(CAR_TRA60E150TSL);
		
		// Elements 9 to 14 apply percentage fields to D07801: with D07801 = 50000 and D03801 = 20,
		// CROSTACEI is 50000 * 20 / 100 = 10000.
		CROSTACEI = this.getDoubleValue("D07801") * this.getDoubleValue("D03801") / 100;
		VariabiliReg.addElement(CROSTACEI);
		F20MIGLIA = this.getDoubleValue("D07801") * this.getDoubleValue("D02001") / 100;
		VariabiliReg.addElement(F20MIGLIA);
		F40MIGLIA_OCEA = this.getDoubleValue("D07801") * (this.getDoubleValue("D02101") + this.getDoubleValue("D02201") + this.getDoubleValue("D02301")) / 100;
		VariabiliReg.addElement(F40MIGLIA_OCEA);
		GRANDI_PELAG = this.getDoubleValue("D07801") * this.getDoubleValue("D03501") / 100;
		VariabiliReg.addElement(GRANDI_PELAG);
		MOLLUSCHI_CEF = this.getDoubleValue("D07801") * this.getDoubleValue("D03901") / 100;
		VariabiliReg.addElement(MOLLUSCHI_CEF);
		O12M_ALT_OCE = this.getDoubleValue("D07801") * (this.getDoubleValue("D02001") + this.getDoubleValue("D02101")+ this.getDoubleValue("D02201") + this.getDoubleValue("D02301")) / 100;
		VariabiliReg.addElement(O12M_ALT_OCE);
		// Elements 15 and 16 are the adjusted fuel cost and the raw D07801 value.
		VariabiliReg.addElement(D08601);
		VariabiliReg.addElement(this.getDoubleValue("D07801"));
		// 17 - SOCI_COL_G
		double PESO_G=0;
		double GIORNI_PESCA_UNITA = 0;
		// Days per unit: D07701 is divided by the unit count when there is at least one unit,
		// otherwise used whole.
		if (TOT_UNITA_PESCA_N > 0)
			GIORNI_PESCA_UNITA = this.getDoubleValue("D07701") / TOT_UNITA_PESCA_N;
		else
			GIORNI_PESCA_UNITA = this.getDoubleValue("D07701");
		// Share of the year capped at 1: 200 days over 2 units gives 100 / 365 ≈ 0.274, while 400
		// days on one unit gives 1.
		PESO_G = min(GIORNI_PESCA_UNITA / 365, 1);
		// Only the formula 92 count is clamped at 0 before formula 91 is added; the total is then
		// scaled by PESO_G.
		double SOCI_COL_G = new Double (max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione));
		SOCI_COL_G = SOCI_COL_G * PESO_G;
		VariabiliReg.addElement(SOCI_COL_G);
		
		SPARIDI = this.getDoubleValue("D07801") * this.getDoubleValue("D03601") / 100;
		VariabiliReg.addElement(SPARIDI);
		
		// costi azienda
		double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(getPosizione());
		double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);
		double ALTS_CAN_OMAG_LIB_EURO=CalcoliUtili.getAltsCanOmagLibEuro(getPosizione());
		double CV_PROD_POS_EURO = 0;
		
		// Inserimento del costo maggiorato Carburante
		if ((posizione.get("KNNUCV")!=null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")) || (posizione.get("CODICE_INDICE_RICALCOLA_INCREMENTO_REG") != null && posizione.get("CODICE_INDICE_RICALCOLA_INCREMENTO_REG").equals("CostoCarbNE")))
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		else
			CV_PROD_POS_EURO=this.getDoubleValue("KNNUCV");
		/*
		 *  19 - TOT_COSTI
		 */
		double TOT_COSTI = new Double(CV_PROD_POS_EURO + CE_SERVIZI_EURO + ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO);
		// Element 19 sums variable cost, services, ALTS_CAN_OMAG_LIB_EURO and the abated staff
		// cost.
		VariabiliReg.addElement(TOT_COSTI);
		// 20 - TOT_COSTI_C
		double TOT_COSTI_C = 0;
		double costiCvCe = CV_PROD_POS_EURO + CE_SERVIZI_EURO;
		// D08101 is subtracted only from the variable-plus-services part, floored at 0: 5000 of
		// costs against D08101 = 7000 gives 0, not −2000.
		double costiCvNetti = Math.max(costiCvCe - this.getDoubleValue("D08101"), 0);
		TOT_COSTI_C = costiCvNetti + ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO;
		VariabiliReg.addElement(TOT_COSTI_C);

		/*
		 *  21 - TOT_COSTI_C_LOG
		 */
		TOT_COSTI_C_LOG = Math.log10(TOT_COSTI_C + 10);
		VariabiliReg.addElement(TOT_COSTI_C_LOG);
		/*
		 *  22 - TOT_COSTI_LOG
		 */
		TOT_COSTI_LOG = Math.log10(TOT_COSTI + 10);
		VariabiliReg.addElement(TOT_COSTI_LOG);

		/*
		 * VBS04G
		 */
		VBS04G = Math.pow(Math.max(0, this.getDoubleValue("F02901") - this.getDoubleValue("F02902")), 0.4) * PESO_G;
		VariabiliReg.addElement(VBS04G);
		/*
		 * VBS07G
		 */
		VBS07G = Math.pow(Math.max(0, this.getDoubleValue("F02901") - this.getDoubleValue("F02902")), 0.7) * PESO_G;
		VariabiliReg.addElement(VBS07G);		
		/*
		 * VBS09G
		 */
		VBS09G = Math.pow(Math.max(0, this.getDoubleValue("F02901") - this.getDoubleValue("F02902")), 0.9) * PESO_G;
		VariabiliReg.addElement(VBS09G);
		
		return VariabiliReg;
	}

	/**
	 * Returns a new CalcoloDiscriminanteMatriciale for each call.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante(){
		return new CalcoloDiscriminanteMatriciale();
	}
	/**
	 * Returns a new loader of serialized matrices for each call.
	 */
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
	{
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	/**
	 * Returns a new CaricatoreVentiliFormattati for each call.
	 */
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}

	/**
	 * Scorporo degli aggi con la metodologia classica.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	/**
	 * The four aggi modules that follow return new objects on each call: the save, calculability
	 * and coefficient modules are the SpecificaTecnicaAggi2010 implementations, and the
	 * value-splitting method is MetodologiaScorporaValoriClassico.
	 */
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
