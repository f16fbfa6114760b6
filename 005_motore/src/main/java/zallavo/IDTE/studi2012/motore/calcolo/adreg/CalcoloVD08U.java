/*
 * Builds, from the field map handed to the base class, the two numeric input vectors of this
 * study: getAD derives the discriminant-analysis variables and getRegressione the regression
 * variables. Both read raw fields through getDoubleValue, sum field lists through
 * GestisciFormule.calcolaEspressione, and turn them into percentage shares, 0/1 flags, scaled
 * amounts and capped power terms. Neither vector carries names, so each value is identified only
 * by its position, and the order of the addElement calls is part of the contract with whatever
 * consumes them. The remaining overrides hand the base class its 24 group labels and fresh
 * instances of the modules it uses for discriminant scoring, matrix and ventile loading and the
 * scorporo steps.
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

/**
 * Concrete study subclass of Calcolo; it declares no fields of its own, so every value it produces
 * comes from base-class state and the field map given at construction.
 */
public class CalcoloVD08U extends Calcolo {
	
	/**
	 * Passes the field map straight to Calcolo and rethrows whatever the base constructor throws;
	 * every later read through getDoubleValue, getPosizione() or posizione goes through the base
	 * class.
	 */
	public CalcoloVD08U(Hashtable posizione) throws Exception {
		super(posizione);
	}
	
	/**
	 * Returns 24 group texts in a new array on every call; the entries carry no key, so their
	 * order alone pairs each text with a group, and inserting or moving one shifts every text
	 * after it.
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[]{
				"Terzisti specializzati nelle lavorazioni di giunteria/orlatura che esternalizzano fasi della lavorazione prevalentemente in Italia",
				"Imprese a ciclo integrato che producono prevalentemente calzature classiche per donna",
				"Imprese specializzate nella fabbricazione di calzature in legno e/o sughero",
				"Imprese in conto terzi specializzate nella produzione di fondi iniettati",
				"Suolifici",
				"Imprese con forte esternalizzazione della produzione di calzature prevalentemente da donna",
				"Imprese in conto proprio specializzate nella produzione e/o lavorazione di accessori ed altri componenti della calzatura",
				"Solettifici",
				"Imprese con elevata esternalizzazione della produzione di calzature all'estero",
				"Imprese specializzate nella fabbricazione di calzature cucite, in particolare di mocassini",
				"Tacchifici",
				"Trancerie",
				"Produttori di calzature da donna in pelle sintetica",
				"Terzisti che svolgono attività di preparazione ed effettuano giunteria/orlatura",
				"Terzisti specializzati nelle lavorazioni di giunteria/orlatura",
				"Imprese specializzate nel taglio automatico",
				"Imprese in conto terzi specializzate nella produzione e/ lavorazione di accessori ed altri componenti della calzatura",
				"Terzisti specializzati nella lavorazione del tacco e del salvatacco",
				"Imprese specializzate nella produzione di calzature tecnico-sportive",
				"Imprese specializzate nella produzione di calzature per bambino",
				"Imprese in conto terzi specializzate nel montaggio",
				"Imprese specializzate nella produzione di calzature iniettate",
				"Imprese specializzate nella produzione di pantofole",
				"Imprese in conto terzi specializzate nella lavorazione del fondo"
		};
	}
	
	/**
	 * Returns 107 discriminant-analysis inputs as Doubles in a fixed order; inserting, dropping or
	 * swapping any addElement call shifts every later position. Every P_QE share divides one or
	 * more E-fields by totale_beni and falls back to 0 when that total is not positive, and each
	 * *_SN variable is a 0/1 flag set when a sum of fields is greater than zero.
	 */
	@Override
	public Vector getAD() throws Exception {
		Vector<Double> variabiliAD = new Vector<Double>();

		double n = 0;
		double P_QE_PROGETTAZIONE = 0.0;
		double numAdd;
		//NumeroAddetti
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// isCodFisc selects FORMULA_96 when true and FORMULA_97 otherwise; both branches subtract
		// the amount that NumeroAddetti computes for getGiornateSospensione(17) on the same field
		// map.
		if (isCodFisc()) {
			numAdd = (numeroAddetti.calcola(numeroAddetti.FORMULA_96, this.getPosizione()) - numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(17),posizione) );
	     } else {
	    	 numAdd = (numeroAddetti.calcola(numeroAddetti.FORMULA_97, this.getPosizione()) - numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(17),posizione));
	     }
		 // Raises the net count to at least getPonderazioneMesi(): with a weighting of 1.0 and a
		 // net count of 0.4, numAdd becomes 1.0. The result is appended once, at position 50.
		 numAdd = max(getPonderazioneMesi(), numAdd);		
		
		//Calcolo della variabile TOT_VB
		String tot_vb_str = "E00101+E00201+E00301+E00401+E00501+E00601+E00701+E00801+E00901+E01001+E01101+"+
							"E01201+E01301+E01401+E01501+E01601+E01701+E01801+E01901+E02001+E02101+"+
							"E02201+E02301+E02401+E02501+E02601+E02701+E02801+E02901+E03001+E03101+"+
							"E03201+E03301+E03401+E03501+E03601+E03701+E03801+E03901+E04001+E04101+"+
							"E04201+E04301+E04401+E04501+E04601+E04701+E04801+E04901";
					
		// Sums all 49 fields E00101 to E04901. This total is the denominator of every P_QE share
		// below, so a zero or negative total turns all of those shares into 0.
		double totale_beni = GestisciFormule.calcolaEspressione(tot_vb_str, posizione);
		
		//Calcolo della variabile Totale_beni_NoE16E41
		
		String totale_beni_NoE16E41_str = "E00101+E00201+E00301+E00401+E00501+E00601+E00701+E00801+E00901+"+
										  "E01001+E01101+E01201+E01301+E01401+E01501+E01701+E01801+E01901+"+
										  "E02001+E02101+E02201+E02301+E02401+E02501+E02601+E02701+E02801+"+
										  "E02901+E03001+E03101+E03201+E03301+E03401+E03501+E03601+E03701+"+
										  "E03801+E03901+E04001+E04201+E04301+E04401+E04501+E04601+E04701+"+
										  "E04801+E04901";
		
		// Same field list without E01601 and E04101; it is never used as a divisor, only appended
		// near the end as a variable of its own.
		double totale_beni_NoE16E41 = GestisciFormule.calcolaEspressione(totale_beni_NoE16E41_str, posizione);
		
		//Calcolo della variabile Numero fasi interne
	
		
		double P_E04201 = 0.0;
		double P_E04301 = 0.0;
    	
		double numero_fasi_interne;
		
		// The guard keeps a zero total from producing NaN or Infinity through double division; the
		// shares keep their 0.0 defaults instead. Example: E04201 = 2000 and E04301 = 1000 with a
		// total of 20000 give 10 and 5, so P_QE_INIEZIONE becomes 15.
		if (totale_beni > 0) {
			P_E04201 = ((getDoubleValue("E04201")) / totale_beni) * 100.0;
			P_E04301 = ((getDoubleValue("E04301")) / totale_beni) * 100.0;
		}
		// Counts internal phases by adding the 40 fields D02201_NEW to D06101_NEW; together with
		// numero_fasi_affidate it feeds Grado_integrazione_ciclo further down.
		numero_fasi_interne = getDoubleValue("D02201_NEW") + getDoubleValue("D02301_NEW") + getDoubleValue("D02401_NEW") + 
						 	  getDoubleValue("D02501_NEW") + getDoubleValue("D02601_NEW") +  
						 	  getDoubleValue("D02701_NEW") + getDoubleValue("D02801_NEW") +
						 	  getDoubleValue("D02901_NEW") + getDoubleValue("D03001_NEW") +
						 	  getDoubleValue("D03101_NEW") + getDoubleValue("D03201_NEW") + 
						 	  getDoubleValue("D03301_NEW") + getDoubleValue("D03401_NEW") +
						 	  getDoubleValue("D03501_NEW") + getDoubleValue("D03601_NEW") +
						 	  getDoubleValue("D03701_NEW") + getDoubleValue("D03801_NEW") +
						 	  getDoubleValue("D03901_NEW") + getDoubleValue("D04001_NEW") +
						 	  getDoubleValue("D04101_NEW") + getDoubleValue("D04201_NEW") +
						 	  getDoubleValue("D04301_NEW") + getDoubleValue("D04401_NEW") +
						 	  getDoubleValue("D04501_NEW") + getDoubleValue("D04601_NEW") +
						 	  getDoubleValue("D04701_NEW") + getDoubleValue("D04801_NEW") +
						 	  getDoubleValue("D04901_NEW") + getDoubleValue("D05001_NEW") +
						 	  getDoubleValue("D05101_NEW") + getDoubleValue("D05201_NEW") +
						 	  getDoubleValue("D05301_NEW") + getDoubleValue("D05401_NEW") +
						 	  getDoubleValue("D05501_NEW") + getDoubleValue("D05601_NEW") +
						 	  getDoubleValue("D05701_NEW") + getDoubleValue("D05801_NEW") +
						 	  getDoubleValue("D05901_NEW") + getDoubleValue("D06001_NEW") +
						 	  getDoubleValue("D06101_NEW");
		
		
		//Calcolo della variabile Numero fasi esternalizzate
		
		
		double numero_fasi_affidate;
		
		// The same 40 phase rows are read in column 03 here and in column 04 below, and both sums
		// go into numero_fasi_affidate.
		String numero_fasi_affidate_str_1 = "D02203+D02303+D02403+D02503+D02603+D02703+D02803+D02903+D03003+D03103+"+
											"D03203+D03303+D03403+D03503+D03603+D03703+D03803+D03903+D04003+D04103+"+ 
											"D04203+D04303+D04403+D04503+D04603+D04703+D04803+D04903+D05003+D05103+" + 
											"D05203+D05303+D05403+D05503+D05603+D05703+D05803+D05903+D06003+D06103";
		
		numero_fasi_affidate = GestisciFormule.calcolaEspressione(numero_fasi_affidate_str_1, posizione);
		
		String numero_fasi_affidate_str_2 = "D02204+D02304+D02404+D02504+D02604+D02704+D02804+D02904+D03004+D03104+"+
											"D03204+D03304+D03404+D03504+D03604+D03704+D03804+D03904+D04004+D04104+"+ 
											"D04204+D04304+D04404+D04504+D04604+D04704+D04804+D04904+D05004+D05104+" + 
											"D05204+D05304+D05404+D05504+D05604+D05704+D05804+D05904+D06004+D06104"; 
		
		// The += keeps the column-03 total already stored; plain assignment would discard it and
		// count only column 04.
		numero_fasi_affidate += GestisciFormule.calcolaEspressione(numero_fasi_affidate_str_2, posizione);

		//VARIABILI
		variabiliAD.addElement(new Double(getDoubleValue("D06601")));
		variabiliAD.addElement(new Double(getDoubleValue("D06401")));
		variabiliAD.addElement(new Double(getDoubleValue("D07701")));
		variabiliAD.addElement(new Double(getDoubleValue("D08401")));
		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		variabiliAD.addElement(new Double(getDoubleValue("D00401")));
		
		//Variabile P_QE_INIEZIONE
		
		double P_QE_INIEZIONE = P_E04201 + P_E04301;
		// Appended at position 6, after the six raw fields D06601 to D00401.
		variabiliAD.addElement(new Double(P_QE_INIEZIONE));
		
		//Variabile MONTAGGIO_AT_E_SN
		double MONTAGGIO_AT_E_SN = 0.0;		
		
		String montaggio_str = "D04904+D05004+D05104+D05204+D05304+D05404+D05504+D05604+D05704+D05804";
		double montaggio  = GestisciFormule.calcolaEspressione(montaggio_str, posizione);
		
		// Only the sign of the column-04 sum over rows D049 to D058 matters: a total of 0 leaves
		// the flag at 0, while any positive total, say 3, gives 1.0.
		if (montaggio > 0) {
			MONTAGGIO_AT_E_SN = 1.0;
		}
		variabiliAD.addElement(new Double(MONTAGGIO_AT_E_SN));
		
		variabiliAD.addElement(new Double(getDoubleValue("D00201")));
		variabiliAD.addElement(new Double(getDoubleValue("D07201")));
		
		//Variabile MERCE_PARTI_COMPONENTI_P
		
		String MERCE_PARTI_COMPONENTI_P_str = "D06701+D06801+D06901+D07001+D07101";
		// Added as the plain sum of D06701 to D07101, with no conversion into a share.
		double MERCE_PARTI_COMPONENTI_P = GestisciFormule.calcolaEspressione(MERCE_PARTI_COMPONENTI_P_str, posizione);
		variabiliAD.addElement(new Double(MERCE_PARTI_COMPONENTI_P));
		
		
		variabiliAD.addElement(new Double(getDoubleValue("D06301")));
		
		//Variabile P_QE_BANCO_TAGLIO_AUTOM_N

		double P_QE_BANCO_TAGLIO_AUTOM_N;
		// This share writes 0.0 in an explicit else branch, which gives the same result as the 0.0
		// defaults used by other shares.
		if (totale_beni > 0) {
			P_QE_BANCO_TAGLIO_AUTOM_N = getDoubleValue("E00401") / totale_beni * 100.0;
		} else {
			P_QE_BANCO_TAGLIO_AUTOM_N = 0.0;
		}
		// The primitive is autoboxed by addElement, so the element is the same Double that new
		// Double produces elsewhere.
		variabiliAD.addElement(P_QE_BANCO_TAGLIO_AUTOM_N);

		//Variabile P_QE_TRANCIA_BANDIERA_N
		double P_QE_TRANCIA_BANDIERA_N;
		if (totale_beni > 0) {
			P_QE_TRANCIA_BANDIERA_N = getDoubleValue("E00601") / totale_beni * 100.0;
		} else {
			P_QE_TRANCIA_BANDIERA_N = 0.0;
		}
		variabiliAD.addElement(P_QE_TRANCIA_BANDIERA_N);
		
		variabiliAD.addElement(new Double(getDoubleValue("C00201")));
		variabiliAD.addElement(new Double(getDoubleValue("D05701_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("D00301")));
		
		
		//Variabile TOMAIA_AT_I_SN
		double TOMAIA_AT_I_SN = 0.0;
		
		//D04003 + D04103 + D04203 + D04303 + D04403 + D04503 + D04603 + D04703 + D04803
		String tomaia_str = "D04003+D04103+D04203+D04303+D04403+D04503+D04603+D04703+D04803";
		double calcolo_Tomaia  = GestisciFormule.calcolaEspressione(tomaia_str, posizione);
				
		// Reads column 03 of rows D040 to D048; tomaia_AT_E_SN further down reads column 04 of the
		// same rows.
		if (calcolo_Tomaia > 0) {
			TOMAIA_AT_I_SN = 1.0;
		}
		variabiliAD.addElement(new Double(TOMAIA_AT_I_SN));
		
		
		double P_E00101 = 0.0;
		double P_E00201 = 0.0;
		
		// These two shares make up P_QE_PROGETTAZIONE, which reassigns the variable declared at
		// the top of the method.
		if (totale_beni>0) {
	    	P_E00101 = ((getDoubleValue("E00101")) / totale_beni) * 100.0;
	       	P_E00201 = ((getDoubleValue("E00201")) / totale_beni) * 100.0;	
		}
		
		//Variabile P_QE_PROGETTAZIONE
		
		P_QE_PROGETTAZIONE = P_E00101 + P_E00201;
		variabiliAD.addElement(new Double(P_QE_PROGETTAZIONE));

		double P_QE_TAVOLO_TAGLIO_N;
		if (totale_beni>0) {
			P_QE_TAVOLO_TAGLIO_N = getDoubleValue("E00301") / totale_beni * 100.0;
		} else {
			P_QE_TAVOLO_TAGLIO_N = 0.0;
		}
		variabiliAD.addElement(new Double(P_QE_TAVOLO_TAGLIO_N));
		variabiliAD.addElement(new Double(getDoubleValue("D00501")));
		variabiliAD.addElement(new Double(getDoubleValue("D06501")));

		//Variabile FINALI_AT_E_SN
		double FINALI_AT_E_SN = 0.0;
		
		// Reads column 04 of rows D059 to D061; finali_AT_I_SN further down reads column 03 of the
		// same rows.
		if ( (getDoubleValue("D05904")+ getDoubleValue("D06004")+ getDoubleValue("D06104")) > 0.0)
			FINALI_AT_E_SN = 1.0;
		
		variabiliAD.addElement(new Double(FINALI_AT_E_SN));
		variabiliAD.addElement(new Double(getDoubleValue("D01001")));
		variabiliAD.addElement(new Double(getDoubleValue("D05601_NEW")));

		//Variabile FONDO_AT_E_SN
		double FONDO_AT_E_SN = 0.0;
		String fondo_str = "D03204+D03304+D03404+D03504+D03604+D03704+D03804+D03904";
		
		// The sum is boxed and unboxed again before the comparison; the flag is set when column 04
		// of rows D032 to D039 adds up to more than zero.
		if (new Double(GestisciFormule.calcolaEspressione(fondo_str, posizione)) > 0.0){
			FONDO_AT_E_SN = 1.0;
		}
		variabiliAD.addElement(new Double(FONDO_AT_E_SN));
		variabiliAD.addElement(new Double(getDoubleValue("D03401_NEW")));

		//Variabile AT_I_SN
		double AT_I_SN = 0.0;
		String at_i_sn_str_ro74_1 = "D04903+D05003+D05103+D05203+D05303+D05403+D05503+D05603+D05703+D05803";
		double at_i_sn_ro74_1 = GestisciFormule.calcolaEspressione(at_i_sn_str_ro74_1, posizione);
		// This first AT_I_SN reads column 03 of rows D049 to D058, the same rows whose column 04
		// set MONTAGGIO_AT_E_SN.
		if (new Double(at_i_sn_ro74_1) > 0.0) {
			AT_I_SN = 1.0;
		}
		variabiliAD.addElement(new Double(AT_I_SN));

		variabiliAD.addElement(new Double(getDoubleValue("D07801")));
		variabiliAD.addElement(new Double(getDoubleValue("D04401_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("D00901")));

		//Variabile P_QE_PREMONTA_N
		double P_QE_PREMONTA_N = 0.0;
		if (totale_beni > 0.0) {
			P_QE_PREMONTA_N = (getDoubleValue("E02501") / totale_beni) * 100.0;
		}
		variabiliAD.addElement(new Double(P_QE_PREMONTA_N));

		variabiliAD.addElement(new Double(getDoubleValue("D03701_NEW")));

		//Variabile P_QE_CUCIRE_BRACCIO_N
		double P_QE_CUCIRE_BRACCIO_N = 0.0;
		if (totale_beni > 0.0) {
			P_QE_CUCIRE_BRACCIO_N = (getDoubleValue("E00901") / totale_beni) * 100.0;
		}
		variabiliAD.addElement(new Double(P_QE_CUCIRE_BRACCIO_N));

		variabiliAD.addElement(new Double(getDoubleValue("D01201")));
		
		//Variabile P_QE_MONTAGGIO_LAVTACCO
		double P_QE_MONTAGGIO_LAVTACCO = 0.0;
		double P_E03601 = 0.0;
		double P_E03701 = 0.0;
		double P_E03801 = 0.0;
		double P_E03901 = 0.0;
		
		if (totale_beni > 0.0) {
			P_E03601 = (getDoubleValue("E03601") / totale_beni) * 100.0;
	 	    P_E03701 = (getDoubleValue("E03701") / totale_beni) * 100.0;
		 	P_E03801 = (getDoubleValue("E03801") / totale_beni) * 100.0;
		 	P_E03901 = (getDoubleValue("E03901") / totale_beni) * 100.0;
		}
		// Example: E03601 to E03901 at 1000 each with a total of 40000 give 2.5 each, so the
		// variable is 10.
		P_QE_MONTAGGIO_LAVTACCO = P_E03601 + P_E03701 + P_E03801 + P_E03901;
		variabiliAD.addElement(new Double(P_QE_MONTAGGIO_LAVTACCO));

		//Variabile P_QE_LEGNOSUGHERO
		double P_QE_LEGNOSUGHERO = 0.0; 
		double P_E04401 = 0.0;
		double P_E04501 = 0.0;
		double P_E04601 = 0.0;
		double P_E04701 = 0.0;
		double P_E04801 = 0.0;
		double P_E04901 = 0.0;
		
		if (totale_beni > 0.0) {
			P_E04401 = (getDoubleValue("E04401") / totale_beni) * 100.0;
			P_E04501 = (getDoubleValue("E04501") / totale_beni) * 100.0;
			P_E04601 = (getDoubleValue("E04601") / totale_beni) * 100.0;
			P_E04701 = (getDoubleValue("E04701") / totale_beni) * 100.0;
			P_E04801 = (getDoubleValue("E04801") / totale_beni) * 100.0;
			P_E04901 = (getDoubleValue("E04901") / totale_beni) * 100.0;
		}
		// Adds the shares of E04401 to E04901, the last six fields that make up totale_beni.
		P_QE_LEGNOSUGHERO = P_E04401 + P_E04501 + P_E04601 + P_E04701 + P_E04801 + P_E04901;
		variabiliAD.addElement(new Double(P_QE_LEGNOSUGHERO));

		//Variabile P_QE_GIUNTERIA_AGO
		double P_QE_GIUNTERIA_AGO = 0.0;
		double P_E00801 = 0.0;
		double P_E01001 = 0.0;
		double P_E01101 = 0.0;
		
		if (totale_beni > 0.0) {
			P_E00801 = (getDoubleValue("E00801") / totale_beni) * 100.0;
	       	P_E01001 = (getDoubleValue("E01001") / totale_beni) * 100.0;
		   	P_E01101 = (getDoubleValue("E01101") / totale_beni) * 100.0;
		}
		P_QE_GIUNTERIA_AGO = P_E00801 + P_E01001 + P_E01101;
		variabiliAD.addElement(new Double(P_QE_GIUNTERIA_AGO));

		
		//Variabile PROGET_AT_I_SN
		double PROGET_AT_I_SN = 0.0;
		// Checks column 03 of the first five phase rows D022 to D026; FASE_INT_PROGETTAZIONE_SN
		// later checks the _NEW fields of the same rows.
		if (getDoubleValue("D02203") + getDoubleValue("D02303") + getDoubleValue("D02403") + getDoubleValue("D02503") + getDoubleValue("D02603") > 0.0)
			PROGET_AT_I_SN = 1.0;
		variabiliAD.addElement(new Double(PROGET_AT_I_SN));

		variabiliAD.addElement(new Double(getDoubleValue("D01801")));
		variabiliAD.addElement(new Double(getDoubleValue("D04201_NEW")));

		//Variabile RAPPORTO_COMPOSIZ_AT_E
		double RAPPORTO_COMPOSIZ_AT_E = 0.0;
		// Only D09301 is tested, so with D09301 at 0 the ratio stays 0 even when the C-fields are
		// not. Example: D09301 = 50, C00801 = 10, C00901 = 20, C01001 = 10 and C01101 = 10 give
		// 100 × 40 / 100 = 40.
		if (getDoubleValue("D09301") > 0.0) {
			RAPPORTO_COMPOSIZ_AT_E = 100.0 * (getDoubleValue("C00901") + getDoubleValue("C01001")	+ getDoubleValue("C01101")) /
			 (getDoubleValue("D09301") + getDoubleValue("C00801") + getDoubleValue("C00901") + getDoubleValue("C01001") + getDoubleValue("C01101"));
		}
		variabiliAD.addElement(new Double(RAPPORTO_COMPOSIZ_AT_E));

		variabiliAD.addElement(new Double(getDoubleValue("D04901_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("D03801_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("D08601")));
		variabiliAD.addElement(new Double(getDoubleValue("D08701")));

		//Variabile P_QE_SCARNATRICE_N
		double P_QE_SCARNATRICE_N;
		if (totale_beni > 0.0) {
			P_QE_SCARNATRICE_N = (getDoubleValue("E01201") / totale_beni) * 100.0;
		} else {
			P_QE_SCARNATRICE_N = 0.0;
		}
		variabiliAD.addElement(new Double(P_QE_SCARNATRICE_N));

		//Variabile rapporto_composiz_at_i
		double rapporto_composiz_AT_I = 0.0;
		if (getDoubleValue("D09301") > 0.0) {
			// Uses the same denominator as RAPPORTO_COMPOSIZ_AT_E but only C00801 as numerator;
			// the earlier example gives 10, and with D09301's 50 the three parts add up to 100.
			rapporto_composiz_AT_I = 100.0 * (getDoubleValue("C00801") / (getDoubleValue("D09301") + getDoubleValue("C00801") + getDoubleValue("C00901")
					+ getDoubleValue("C01001") + getDoubleValue("C01101")));
		}
		variabiliAD.addElement(new Double(rapporto_composiz_AT_I));
		
		variabiliAD.addElement(new Double(getDoubleValue("D03301_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("C03201")));
		variabiliAD.addElement(new Double(numAdd));
		variabiliAD.addElement(new Double(getDoubleValue("D02901_NEW")));

		//Variabile P_QE_MONTAFIANCHI_N
		double P_QE_MONTAFIANCHI_N = 0.0;
		if (totale_beni  > 0) {
			P_QE_MONTAFIANCHI_N = (getDoubleValue("E02601") / totale_beni ) * 100.0;
		}
		variabiliAD.addElement(new Double(P_QE_MONTAFIANCHI_N));

		variabiliAD.addElement(new Double(getDoubleValue("D01701")));
		variabiliAD.addElement(new Double(getDoubleValue("D06201")));
		
		//Variabile Grado_integrazione_ciclo
		double Grado_integrazione_ciclo = 0.0;
		// Example: 6 internal phases and 2 handed out give 100 × 6 / 8 = 75; with no phases at all
		// the guard leaves 0 instead of dividing zero by zero.
		if ((numero_fasi_interne + numero_fasi_affidate) > 0.0) {
		  Grado_integrazione_ciclo = 100 * ( numero_fasi_interne / (numero_fasi_interne + numero_fasi_affidate));
		}
		variabiliAD.addElement(new Double(Grado_integrazione_ciclo));

	    // AT_I_SN still holds the flag appended at position 27; without this reset a 1 from rows
	    // D049 to D058 would carry into this second flag, which reads column 03 of rows D032 to
	    // D039.
	    AT_I_SN = 0.0;
	    if (getDoubleValue("D03203") +
	    		getDoubleValue("D03303") +
	    		getDoubleValue("D03403") +
	    		getDoubleValue("D03503") +
	    		getDoubleValue("D03603") +
	    		getDoubleValue("D03703") +
	    		getDoubleValue("D03803") +
	    		getDoubleValue("D03903")
	    		> 0.0){
	    	AT_I_SN = 1.0;
	    }
	    variabiliAD.addElement(new Double(AT_I_SN));
		
		//Variabile Tacco_AT_E_SN
	    double tacco_AT_E_SN = 0.0;
	    // Reads column 04 of heel rows D027 to D030; tacco_AT_I_SN further down reads column 03 of
	    // the same rows.
	    if (getDoubleValue("D02704") + getDoubleValue("D02804") + getDoubleValue("D02904") + getDoubleValue("D03004") > 0.0)
	      	tacco_AT_E_SN = 1.0;
		variabiliAD.addElement(new Double(tacco_AT_E_SN));

		variabiliAD.addElement(new Double(getDoubleValue("D04001_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("D08101")));
	
		//Variabile FASE_INT_PROGETTAZIONE_SN
		double FASE_INT_PROGETTAZIONE_SN = 0.0;
		if ( (getDoubleValue("D02201_NEW") + 
			  getDoubleValue("D02301_NEW") +
			  getDoubleValue("D02401_NEW") +
			  getDoubleValue("D02501_NEW") +
			  getDoubleValue("D02601_NEW")) > 0.0){
			FASE_INT_PROGETTAZIONE_SN = 1.0;
		}
		
		variabiliAD.addElement(new Double(FASE_INT_PROGETTAZIONE_SN));
	
		variabiliAD.addElement(new Double(getDoubleValue("C02301")));
		
		//Variabile P_QE_MONTAGGIO_TACCO
		double P_QE_MONTAGGIO_TACCO = 0.0;
		double P_E02101 = 0.0;
		double P_E02201 = 0.0;
		double P_E03101 = 0.0;
		double P_E03201 = 0.0;
		double P_E03501 = 0.0;
		double P_E04001 = 0.0;
		
		if (totale_beni > 0) {
			P_E02101 = (getDoubleValue("E02101") / totale_beni) * 100.0;
			P_E02201 = (getDoubleValue("E02201") / totale_beni) * 100.0;
			P_E03101 = (getDoubleValue("E03101") / totale_beni) * 100.0;
			P_E03201 = (getDoubleValue("E03201") / totale_beni) * 100.0;
			P_E03501 = (getDoubleValue("E03501") / totale_beni) * 100.0;
			P_E04001 = (getDoubleValue("E04001") / totale_beni) * 100.0;
		}
		// Six shares added together; the order of the terms does not change the result.
		P_QE_MONTAGGIO_TACCO = P_E02201 + P_E02101 + P_E03101 + P_E03201 + P_E03501 + P_E04001;
		variabiliAD.addElement(new Double(P_QE_MONTAGGIO_TACCO));

		variabiliAD.addElement(new Double(getDoubleValue("D02101")));
		
		//Variabile P_QE_CALZERA_N
		double P_QE_CALZERA_N = 0.0;
		if (totale_beni > 0) {
			P_QE_CALZERA_N = (getDoubleValue("E02701") / totale_beni) * 100.0;
		}
		variabiliAD.addElement(new Double(P_QE_CALZERA_N));

		variabiliAD.addElement(new Double(getDoubleValue("D09101")));

		//Variabile P_QE_BATTITRICE_N
		double P_QE_BATTITRICE_N;
		if (totale_beni  > 0){
			P_QE_BATTITRICE_N = (getDoubleValue("E01301") / totale_beni) * 100.0;
		} else {
			P_QE_BATTITRICE_N = 0.0;
		}
		variabiliAD.addElement(new Double(P_QE_BATTITRICE_N));

		variabiliAD.addElement(new Double(getDoubleValue("D05001_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("D01101")));
		variabiliAD.addElement(new Double(getDoubleValue("D06001_NEW")));
		// The boxed C00801 is unboxed, multiplied by C00101 taken as a percentage, and the product
		// is autoboxed again: C00801 = 20000 and C00101 = 30 give 6000. CT_LAV_AT_I_EURO at the
		// end has the same shape but uses C00201.
		variabiliAD.addElement(new Double(getDoubleValue("C00801"))*(getDoubleValue("C00101") / 100.0));

		//Variabile P_QE_MANOVIA_ELETTR_N
		double P_QE_MANOVIA_ELETTR_N;
		if (totale_beni > 0) {
			P_QE_MANOVIA_ELETTR_N = (getDoubleValue("E02001") / totale_beni) * 100.0;
		} else {
			P_QE_MANOVIA_ELETTR_N = 0.0;
		}
		variabiliAD.addElement(new Double(P_QE_MANOVIA_ELETTR_N));

		//Variabile NUM_COM1_SN
		double NUM_COM1_SN = 0.0;
		double val_C00601 = getDoubleValue("C00601");
		// Exact equality is used, so only a value of exactly 1.0 sets the flag; 0, 2 or 1.5 all
		// leave it at 0.
		if (val_C00601 == 1.0){
			NUM_COM1_SN = 1.0;
		} 
		variabiliAD.addElement(new Double(NUM_COM1_SN));

		variabiliAD.addElement(new Double(getDoubleValue("D04301_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("D08901")));
		variabiliAD.addElement(new Double(getDoubleValue("D03201_NEW")));
		
		//Variabile P_QE_MONTAGGIO_2
		double P_QE_MONTAGGIO_2 = 0.0;
		double P_E02301 = 0.0;
		double P_E02401 = 0.0;
		double P_E02801 = 0.0;
		double P_E03001 = 0.0;
		double P_E03401 = 0.0;
		
		if (totale_beni > 0){
			P_E02301 = (getDoubleValue("E02301") / totale_beni) * 100.0;
			P_E02401 = (getDoubleValue("E02401") / totale_beni) * 100.0;
			P_E02801 = (getDoubleValue("E02801") / totale_beni) * 100.0;
			P_E03001 = (getDoubleValue("E03001") / totale_beni) * 100.0;
			P_E03401 = (getDoubleValue("E03401") / totale_beni) * 100.0;
		}
		P_QE_MONTAGGIO_2 = P_E02301 + P_E02401 + P_E02801 + P_E03001 + P_E03401;
		variabiliAD.addElement(new Double(P_QE_MONTAGGIO_2));

		//Variabile tacco_AT_I_SN
		double tacco_AT_I_SN = 0.0;
		if(getDoubleValue("D02703") + getDoubleValue("D02803") + getDoubleValue("D02903") + getDoubleValue("D03003") > 0.0){
			tacco_AT_I_SN = 1.0;
		}
		variabiliAD.addElement(new Double(tacco_AT_I_SN));

		variabiliAD.addElement(new Double(getDoubleValue("D02001")));
		variabiliAD.addElement(new Double(getDoubleValue("D04801_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("D03001_NEW")));

		//Variabile AREA_UE_NORDAMERICA_ASIA_SN
		double AREA_UE_NORDAMERICA_ASIA_SN = 0.0;
		// Set when C01901, C02001 and C02101 add up to more than zero.
		if ((getDoubleValue("C01901") + getDoubleValue("C02001") + getDoubleValue("C02101")) > 0.0) {
			AREA_UE_NORDAMERICA_ASIA_SN = 1.0;
		}
		variabiliAD.addElement(new Double(AREA_UE_NORDAMERICA_ASIA_SN));

		variabiliAD.addElement(new Double(getDoubleValue("D04101_NEW")));
		
		//CUM_PROD_MQ
		double ro32_1 = getSommaUnitaLocali("B00401");
		// The B00401 sum goes in unweighted here, while getRegressione multiplies the same sum by
		// the month weighting for MQPROD_pond.
		double CUM_PROD_MQ = ro32_1;
		variabiliAD.addElement(new Double(CUM_PROD_MQ));

		//Variabile P_QE_MANOVIA_MANO_N
		double P_QE_MANOVIA_MANO_N;
		if (totale_beni > 0) {
			P_QE_MANOVIA_MANO_N = (getDoubleValue("E01901") / totale_beni) * 100.0;
		} else {
			P_QE_MANOVIA_MANO_N = 0.0;
		}
		variabiliAD.addElement(new Double(P_QE_MANOVIA_MANO_N));

		variabiliAD.addElement(new Double(getDoubleValue("D08201")));
		
		//Variabile finali_AT_I_SN
		double finali_AT_I_SN = 0.0;
		if((getDoubleValue("D05903") + getDoubleValue("D06003") + getDoubleValue("D06103")) > 0.0){
			finali_AT_I_SN = 1.0;
		}
		variabiliAD.addElement(new Double(finali_AT_I_SN));

		variabiliAD.addElement(new Double(getDoubleValue("D02801_NEW")));
		variabiliAD.addElement(new Double(getDoubleValue("D04601_NEW")));

		//Variabile P_QE_STIRATURA
		double P_E01701 = 0.0;
		double P_E01801 = 0.0;
		double P_QE_STIRATURA = 0.0;
		
		if (totale_beni > 0) {
			P_E01701 = (getDoubleValue("E01701")  / totale_beni) * 100.0;
			P_E01801 = (getDoubleValue("E01801")  / totale_beni) * 100.0;
		}
		P_QE_STIRATURA = P_E01701 + P_E01801;
		variabiliAD.addElement(new Double(P_QE_STIRATURA));
		
              
		//Variabile P_QE_SPIANATRICE_N
		double P_QE_SPIANATRICE_N;
		if (totale_beni > 0) {
			P_QE_SPIANATRICE_N = (getDoubleValue("E01401") / totale_beni) * 100.0; 
		} else {
			P_QE_SPIANATRICE_N = 0.0;
		}
		variabiliAD.addElement(new Double(P_QE_SPIANATRICE_N));
		
		
		//Variabile Tomaia_AT_E_SN
		double tomaia_AT_E_SN = 0.0;
		String tomaia_str_ro82 = "D04004+D04104+D04204+D04304+D04404+D04504+D04604+D04704+D04804";
		// Column-04 counterpart of TOMAIA_AT_I_SN over rows D040 to D048.
		double calcolo_Tomaia_ro82  = GestisciFormule.calcolaEspressione(tomaia_str_ro82, posizione);
		if (calcolo_Tomaia_ro82 > 0)
			tomaia_AT_E_SN = 1.0;
		
		variabiliAD.addElement(new Double(tomaia_AT_E_SN));
		
		//Variabile FASE_INT_LAV_CUCITE_SN
		
		double FASE_INT_LAV_CUCITE_SN = 0.0;
		
		if ( (getDoubleValue("D05101_NEW") + 
			  getDoubleValue("D05201_NEW") +
			  getDoubleValue("D05301_NEW") +
			  getDoubleValue("D05401_NEW") +
			  getDoubleValue("D05501_NEW")) > 0.0){
			FASE_INT_LAV_CUCITE_SN = 1.0;
		}
		
		variabiliAD.addElement(new Double(FASE_INT_LAV_CUCITE_SN));
		
		//CUM_MAG_MQ
		double ro50_1 = getSommaUnitaLocali("B00501");
		// CUM_MAG_MQ from B00501, and CUM_UFF_MQ below from B00701, follow the same pattern as
		// CUM_PROD_MQ.
		double CUM_MAG_MQ = ro50_1;
		variabiliAD.addElement(CUM_MAG_MQ);

		//Variabile C00701
		variabiliAD.addElement(new Double(getDoubleValue("C00701")));
		
		//Variabile D03901_NEW
		
		variabiliAD.addElement(new Double(getDoubleValue("D03901_NEW")));
		
		//Variabile D03101_NEW
		
		variabiliAD.addElement(new Double(getDoubleValue("D03101_NEW")));
		
		
		//Variabile Totale_beni_NoE16E41
		variabiliAD.addElement(new Double(totale_beni_NoE16E41));
		
		//Variabile D09001
		variabiliAD.addElement(new Double(getDoubleValue("D09001")));
		
		//Variabile D04501_NEW
		variabiliAD.addElement(new Double(getDoubleValue("D04501_NEW")));
		
		//Variabile D01301
		variabiliAD.addElement(new Double(getDoubleValue("D01301")));

		//Variabile CUM_UFF_MQ
		double CUM_UFF_MQ = getSommaUnitaLocali("B00701");
		
		variabiliAD.addElement(new Double(CUM_UFF_MQ));
		
		//Variabile D01901
		variabiliAD.addElement(new Double(getDoubleValue("D01901")));
		
		//Variabile D06101_NEW
		variabiliAD.addElement(new Double(getDoubleValue("D06101_NEW")));
		
		
		//Variabile D00701
		variabiliAD.addElement(new Double(getDoubleValue("D00701")));
		
		//Variabile P_QE_MACC_CUCISUOLE_N
		double P_QE_MACC_CUCISUOLE_N;
		if (totale_beni > 0) {
			P_QE_MACC_CUCISUOLE_N = (getDoubleValue("E03301") / totale_beni) * 100.0;
		} else {
			P_QE_MACC_CUCISUOLE_N = 0.0;
		}
		variabiliAD.addElement(P_QE_MACC_CUCISUOLE_N);
		
		//Costo lavoro artigiano in ammontare di euro
		double CT_LAV_AT_I_EURO = getDoubleValue("C00801") * (getDoubleValue("C00201") / 100.0);
		variabiliAD.addElement(CT_LAV_AT_I_EURO);
		
		return(variabiliAD);
	}
	
	
	
	/**
	 * Returns 53 regression inputs as Doubles in a fixed order. They fall into four kinds:
	 * CV_PROD_POS_EURO scaled by percentage fields, worker counts scaled by df2ret, VB raised to a
	 * power between a floor and a cap, and some of those power terms multiplied again by a
	 * local-unit ratio.
	 */
	@Override
	public Vector getRegressione() throws Exception {
		Vector<Double> vettREG = new Vector<Double>();
		
		double CVPROD_ARTIGIANO =0.0,CVPROD_COMMPRIN =0.0,CVPROD_DETT_NOAMB =0.0,CVPROD_DONNA =0.0,CVPROD_F25 =0.0,CVPROD_F50 =0.0,CVPROD_MTSL_TZ =0.0,CVPROD_MT_PROP =0.0,CVPROD_O50 =0.0,CV_PROD_POS_EURO =0.0,CVPROD_TOM_PELLE =0.0,LAV_AT_EURO =0.0,MQPROD_pond =0.0,COL_RETR,SOCI_RETR,VB;
		
		double AL_COSTI_SPS_EURO = 0.0;
		double CE_SPS_DIP_EURO = CalcoliUtili.getBeniStrumentaliMobili(posizione);
		// Looks up territorial clusters for B00101 in FILE_SGPROVTR; impostaTerrPonderata runs on
		// the array before elements 1 and 4 are read into n2 and n5.
		double [] TERGEN= getClustersTerritoriali(SystemPath.FILE_SGPROVTR, new String[]{"B00101"},false,true);
		impostaTerrPonderata(TERGEN,1);
		double n2=TERGEN[1];
		double n5=TERGEN[4];
		// n divides n2 + n5 for every _PR25 term and is not checked for zero, so with n = 0 those
		// terms become NaN or Infinity under double arithmetic. Example: n2 = 1, n5 = 0 and n = 2
		// give a factor of 0.5.
		double n= getUnitaLocaliCompilate(new String[]{"B00101"});
		// Appended on its own at position 18, and also added into AL_COSTI_SPS_EURO.
		double TOTSER_CAN_OMAG_LIB_EURO=(new Double(CalcoliUtili.getAltsCanOmagLibEuro(this.getPosizione()) + CalcoliUtili.getCeServiziEuroMax(this.getPosizione()))).doubleValue();
		CE_SPS_DIP_EURO = (new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(this.getPosizione()))).doubleValue();
		// CV_PROD_POS_EURO is the base of every CVPROD_* term below, so it must be assigned before
		// them; computing them earlier would scale its 0.0 default.
		CV_PROD_POS_EURO = (new Double(CalcoliUtili.getCvProdCondDeltaArt93(this.getPosizione()))).doubleValue();
		AL_COSTI_SPS_EURO = (new Double(TOTSER_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO)).doubleValue();		
		double COSTO_LAV_SUB_AT_EURO1=(new Double((new Double(CV_PROD_POS_EURO * ((n2 + n5) / n))).doubleValue())).doubleValue();		
		// Each CVPROD_* term is a percentage field times CV_PROD_POS_EURO / 100: C02401 = 40 with
		// CV_PROD_POS_EURO = 200000 gives 80000. CVPROD_F50, CVPROD_MTSL_TZ and CVPROD_O50 add two
		// fields before scaling.
		CVPROD_ARTIGIANO = getDoubleValue("C02401") * CV_PROD_POS_EURO / 100.0;
		CVPROD_COMMPRIN = getDoubleValue("C00701") * CV_PROD_POS_EURO / 100.0;
		CVPROD_DETT_NOAMB = getDoubleValue("C02701") * CV_PROD_POS_EURO / 100.0;
		CVPROD_DONNA = getDoubleValue("D08101") * CV_PROD_POS_EURO / 100.0;
		CVPROD_F25 = getDoubleValue("D08701") * CV_PROD_POS_EURO / 100.0;
		CVPROD_F50 = (getDoubleValue("D08701") + getDoubleValue("D08801")) * CV_PROD_POS_EURO / 100.0;

		CVPROD_MTSL_TZ = (getDoubleValue("D00901") + getDoubleValue("D01001")) * CV_PROD_POS_EURO  / 100.0;

		CVPROD_MT_PROP = getDoubleValue("D00701") * CV_PROD_POS_EURO / 100.0;
		CVPROD_O50 = (getDoubleValue("D08901") + getDoubleValue("D09001"))	* CV_PROD_POS_EURO / 100.0;

		CVPROD_TOM_PELLE = getDoubleValue("D01101") * CV_PROD_POS_EURO / 100.0;
		// A plain sum of four C-fields, with no percentage scaling.
		LAV_AT_EURO = (getDoubleValue("C00801")
				+ getDoubleValue("C00901") + getDoubleValue("C01001") + getDoubleValue("C01101"));
		MQPROD_pond = new Double(getSommaUnitaLocali("B00401") * getPonderazioneMesi());
		double COSTI_LAV_AT_EURO;
		COSTI_LAV_AT_EURO=(new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO)).doubleValue();

		//dfcomp.sdcomp3 - Coefficiente compensativo
		double df2ret=CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP3, "B00101",new String[]{"B00101"},false),4);
		// VB is never negative, and every VBS_ term below lifts it to at least 1000 anyway.
		VB= (new Double(max(CalcoliUtili.getBeniStrumentaliMobili(this.getPosizione()),0.0))).doubleValue();
				
		// Divides each field by 100, removes one unit times the month weighting from A01402 +
		// A01502 and clamps that at 0, then adds A01302 / 100 outside the clamp. Example: A01402 =
		// 200, A01502 = 0, A01302 = 50 with a weighting of 1 give max(0, 2 − 1) + 0.5 = 1.5.
		double SOCI_REG_N = (new Double(Math.max(0.0,(getDoubleValue("A01402") + getDoubleValue("A01502")) / 100.0 - 1.0	* getPonderazioneMesi()) + getDoubleValue("A01302")/ 100.0)).doubleValue();
		
		double COL_REG_N = (new Double((getDoubleValue("A01102") + getDoubleValue("A01202")) / 100.0)).doubleValue();
		
		COL_RETR = (new Double(COL_REG_N)).doubleValue() * df2ret;
		
		
		double SOCI_COL_REG_N = (new Double(SOCI_REG_N + COL_REG_N)).doubleValue();
		
		// By construction this equals COL_RETR + SOCI_RETR.
		double SOCI_COL_RETR = (COL_REG_N + SOCI_REG_N) * df2ret;
		
		SOCI_RETR = (SOCI_REG_N) * df2ret;	
		
		// Each VBS_ term bounds VB to the range from 1000 to the cap in its name, raises it to the
		// exponent in its name and multiplies by the month weighting. With exponent 0.5, VB = 500
		// gives √1000 ≈ 31.62, and VB = 1000000 with cap 196190 gives about 442.93.
		double VBS_03_POND_841030 = (new Double( Math.pow(min(max(VB,1000),841030),.3)* getPonderazioneMesi())).doubleValue();
		
		double VBS_05_POND_196190 = (new Double( Math.pow(min(max(VB,1000),196190) , .5) * getPonderazioneMesi())).doubleValue();
		// Each _PR25 variant multiplies its base term by (n2 + n5) / n.
		double VBS_05_POND_196190_PR25 = VBS_05_POND_196190*((n2+n5)/n);		
		
		double VBS_05_POND_269625 = (new Double( Math.pow(min(max(VB,1000),269625) , .5) * getPonderazioneMesi())).doubleValue();
		double VBS_05_POND_290890 = (new Double( Math.pow(min(max(VB,1000),290890) , .5) * getPonderazioneMesi())).doubleValue();
		double VBS_05_POND_290890_PR25 = VBS_05_POND_290890 * ((n2 + n5) / n);
		
		double VBS_05_POND_304950 = (new Double(Math.pow(min(max(VB,1000),304950) , .5) * getPonderazioneMesi())).doubleValue();
		double VBS_05_POND_449710 = (new Double(Math.pow(min(max(VB,1000),449710) , .5) * getPonderazioneMesi())).doubleValue();
		double VBS_05_POND_449710_PR25 = VBS_05_POND_449710 * ((n2+n5)/n);
		
		double VBS_06_POND_1093200 =(new Double(Math.pow(min(max(VB,1000),1093200),.6) * getPonderazioneMesi())).doubleValue();
		double VBS_06_POND_175010 = (new Double(Math.pow(min(max(VB,1000),175010),.6) * getPonderazioneMesi())).doubleValue();
		double VBS_06_POND_227980 = (new Double(Math.pow(min(max(VB,1000),227980),.6) * getPonderazioneMesi())).doubleValue();
		double VBS_06_POND_227980_PR25 = VBS_06_POND_227980 * ((n2+n5)/n);
		
		double VBS_06_POND_251770 = (new Double(Math.pow(min(max(VB,1000),251770) ,.6) * getPonderazioneMesi())).doubleValue();
		double VBS_06_POND_251770_PR25 = VBS_06_POND_251770 * ((n2+n5)/n);
		double VBS_06_POND_299934 = (new Double(Math.pow(min(max(VB,1000),299934),.6) * getPonderazioneMesi())).doubleValue();
		double VBS_06_POND_299934_PR25=VBS_06_POND_299934*((n2+n5)/n);		
		double VBS_06_POND_416830 = (new Double(Math.pow(min(max(VB,1000),416830),.6) * getPonderazioneMesi())).doubleValue();
		double VBS_06_POND_416830_PR25 = VBS_06_POND_416830*((n2+n5)/n);		
		// The only VBS_ term with no upper cap; it keeps the floor of 1000.
		double VBS_06_POND_EURO =(new Double(Math.pow(max(VB,1000),.6) * getPonderazioneMesi())).doubleValue();
		
		double VBS_07_POND_1836000=(new Double(Math.pow(min(max(VB,1000),1836000) ,.7) * getPonderazioneMesi())).doubleValue();
		double VBS_07_POND_1952100=(new Double(Math.pow(min(max(VB,1000),1952100) ,.7) * getPonderazioneMesi())).doubleValue();
		double VBS_07_POND_428389=(new Double(Math.pow(min(max(VB,1000),428389) ,.7) * getPonderazioneMesi())).doubleValue();
		double VBS_07_POND_439574=(new Double(Math.pow(min(max(VB,1000),439574) ,.7) * getPonderazioneMesi())).doubleValue();
		double VBS_07_POND_443600=(new Double(Math.pow(min(max(VB,1000),443600),.7) * getPonderazioneMesi())).doubleValue();
		double VBS_07_POND_520185=(new Double(Math.pow(min(max(VB,1000),520185),.7) * getPonderazioneMesi())).doubleValue();
		double VBS_07_POND_597710=(new Double(Math.pow(min(max(VB,1000),597710) ,.7) * getPonderazioneMesi())).doubleValue();
		double VBS_07_POND_597710_PR25=VBS_07_POND_597710*((n2+n5)/n);		
		double VBS_07_POND_687340=(new Double(Math.pow(min(max(VB,1000),687340) ,.7) * getPonderazioneMesi())).doubleValue();
		double VBS_07_POND_687340_PR25=VBS_07_POND_687340*((n2+n5)/n);		
		double VBS_07_POND_71490=(new Double(Math.pow(min(max(VB,1000),71490) ,.7) * getPonderazioneMesi())).doubleValue();
		double VBS_07_POND_71490_PR25=VBS_07_POND_71490*((n2+n5)/n);		
		// Multiplies by the raw E00401 value, not by its share of totale_beni.
		double VBS_07_POND_71490_QECAD=VBS_07_POND_71490*getDoubleValue("E00401");
		
		
		double VBS_08_POND_1430600=(new Double(Math.pow(min(max(VB,1000),1430600) ,.8) * getPonderazioneMesi())).doubleValue();

		double VBSP_7;
		double VBSP_8;
		if (VB>0) {
			VBSP_7=(new Double(getDoubleValue("D08301")/(VB*getPonderazioneMesi())*1000)).doubleValue();
			VBSP_8 = (new Double(getDoubleValue("D08201")/(VB*getPonderazioneMesi())*1000)).doubleValue();
		} else {
			VBSP_7 = 0.0;
			VBSP_8 = 0.0;
		}
		
		// Appended in a fixed order that defines each element's meaning: 15 cost and labour
		// amounts first, then raw C00801, the retributed counts, TOTSER_CAN_OMAG_LIB_EURO and the
		// 34 VBS_ terms.
		vettREG.addElement(new Double(CE_SPS_DIP_EURO));
		vettREG.addElement(new Double(COL_RETR));
		vettREG.addElement(new Double(CVPROD_ARTIGIANO));
		vettREG.addElement(new Double(CVPROD_COMMPRIN));
		vettREG.addElement(new Double(CVPROD_DETT_NOAMB));
		vettREG.addElement(new Double(CVPROD_DONNA));
		vettREG.addElement(new Double(CVPROD_F25));
		vettREG.addElement(new Double(CVPROD_F50));
		vettREG.addElement(new Double(CVPROD_MTSL_TZ));
		vettREG.addElement(new Double(CVPROD_MT_PROP));
		vettREG.addElement(new Double(CVPROD_O50));
		vettREG.addElement(new Double(CV_PROD_POS_EURO));
		vettREG.addElement(new Double(CVPROD_TOM_PELLE));
		vettREG.addElement(new Double(LAV_AT_EURO));
		vettREG.addElement(new Double(MQPROD_pond));
		
		vettREG.addElement(new Double(getDoubleValue("C00801")));
		vettREG.addElement(new Double(SOCI_COL_RETR));
		vettREG.addElement(new Double(SOCI_RETR));
		vettREG.addElement(new Double(TOTSER_CAN_OMAG_LIB_EURO));
		vettREG.addElement(new Double(VBS_03_POND_841030));
		vettREG.addElement(new Double(VBS_05_POND_196190));
		vettREG.addElement(new Double(VBS_05_POND_196190_PR25));
		vettREG.addElement(new Double(VBS_05_POND_269625));
		vettREG.addElement(new Double(VBS_05_POND_290890));
		vettREG.addElement(new Double(VBS_05_POND_290890_PR25));
		vettREG.addElement(new Double(VBS_05_POND_304950));
		vettREG.addElement(new Double(VBS_05_POND_449710));
		vettREG.addElement(new Double(VBS_05_POND_449710_PR25));
		vettREG.addElement(new Double(VBS_06_POND_1093200));
		vettREG.addElement(new Double(VBS_06_POND_175010));
		vettREG.addElement(new Double(VBS_06_POND_227980));
		vettREG.addElement(new Double(VBS_06_POND_227980_PR25));
		vettREG.addElement(new Double(VBS_06_POND_251770));
		vettREG.addElement(new Double(VBS_06_POND_251770_PR25));
		vettREG.addElement(new Double(VBS_06_POND_299934));
		vettREG.addElement(new Double(VBS_06_POND_299934_PR25));
		vettREG.addElement(new Double(VBS_06_POND_416830));
		vettREG.addElement(new Double(VBS_06_POND_416830_PR25));
		vettREG.addElement(new Double(VBS_06_POND_EURO));		
		vettREG.addElement(new Double(VBS_07_POND_1836000));
		vettREG.addElement(new Double(VBS_07_POND_1952100));
		vettREG.addElement(new Double(VBS_07_POND_428389));
		vettREG.addElement(new Double(VBS_07_POND_439574));
		vettREG.addElement(new Double(VBS_07_POND_443600));
		vettREG.addElement(new Double(VBS_07_POND_520185));
		vettREG.addElement(new Double(VBS_07_POND_597710));
		vettREG.addElement(new Double(VBS_07_POND_597710_PR25));
		vettREG.addElement(new Double(VBS_07_POND_687340));
		vettREG.addElement(new Double(VBS_07_POND_687340_PR25));
		vettREG.addElement(new Double(VBS_07_POND_71490));
		vettREG.addElement(new Double(VBS_07_POND_71490_PR25));
		vettREG.addElement(new Double(VBS_07_POND_71490_QECAD));
		vettREG.addElement(new Double(VBS_08_POND_1430600));
	
		return vettREG;
	}
	
	

	/**
	 * Each of these getters builds a new object on every call, so no module instance is shared
	 * between calls; this one supplies the matrix-based discriminant calculation.
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}
	
	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		// Regression matrices are loaded from serialized files by this loader.
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	
	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		// Ventile data are loaded by the formatted-file loader.
		return new CaricatoreVentiliFormattati();
	}

	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		// Selects the classic scorporo type, which pairs with the classic methodology returned by
		// getModuloMetodologiaScorporaValori.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		// Saving of the aggi fields, the calcolabili check and the scorporo coefficient all use
		// their SpecificaTecnicaAggi2010 variants.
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
