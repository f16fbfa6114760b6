/*
 * Supplies the study-specific pieces of a Calcolo: the 28 homogeneous-group descriptions, the
 * discriminant-analysis variable vector (getAD) and the regression variable vector
 * (getRegressione), plus the module objects used for the later steps. Both vectors are built on
 * each call from numeric fields read out of the posizione hashtable given to the constructor,
 * mostly through the inherited getDoubleValue, sommaCampi and CalcoliUtili helpers. The elements
 * carry no names, so their order in each Vector is the only thing that identifies a variable, and
 * inserting or moving one shifts every later one.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SettaggiSviluppo;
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
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.diretto.CaricatoreVentiliDiretto;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.fisher.CalcoloDiscriminanteFunzioneFisher;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.diretto.percluster.CaricatoreMatriciRegrDirettoPerCluster;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloVG68U extends Calcolo
{
	/**
	 * Hands the input hashtable to Calcolo; getRegressione also reads it directly through the
	 * inherited posizione field, for the string keys CODICE_INDICE_RICALCOLA_INCREMENTO_REG and
	 * FLAG_MARCATORE_1.
	 */
	public CalcoloVG68U(Hashtable posizione) throws Exception
	{
		super(posizione);
	}
	
	@Override
	public String[] getDescrizioniGruppiOmogenei()
	{
		// Index 0 holds group 1, as the trailing comments count, so the array order must follow
		// the group numbering; a new array is built on each call.
		return new String[] {
			"Imprese che svolgono servizi di trasporto \"a carico completo\" avvalendosi di veicoli frigo", //1
			"Imprese che svolgono servizi di trasporto avvalendosi di flotte di veicoli frigo", //2
			"Imprese che svolgono servizi di trasporto con modalità \"raccolta e/o distribuzione\"", //3
			"Imprese che svolgono servizi di trasporto \"a carico completo\" avvalendosi di veicoli ribaltabili", //4
			"Imprese che svolgono servizi di trasporto con modalità \"raccolta e/o distribuzione\" avvalendosi di veicoli frigo", //5
			"Imprese che svolgono servizi di trasporto con modalità \"raccolta e/o distribuzione\" avvalendosi di flotte di veicoli", //6
			"Imprese che operano per spedizionieri o altri vettori fornendo servizi di trasporto con modalità \"raccolta e/o distribuzione\"", //7
			"Imprese che svolgono servizi di trasporto avvalendosi di bisarche", //8
			"Imprese che svolgono servizi di trasloco", //9
			"Imprese specializzate nei trasporti eccezionali", //10
			"Imprese che svolgono servizi di trasporto \"a carico completo\" avvalendosi di flotte di veicoli ribaltabili", //11
			"Trazionisti", //12
			"Trazionisti che operano per spedizionieri o altri vettori", //13
			"Imprese che svolgono servizi di trasporto avvalendosi di betoniere", //14
			"Imprese che svolgono servizi di trasporto con modalità \"raccolta e/o distribuzione\" avvalendosi di cisterne", //15
			"Imprese che svolgono servizi di trasporto \"a carico completo\" avvalendosi di flotte di veicoli", //16
			"Imprese che operano per spedizionieri o altri vettori avvalendosi di veicoli frigo", //17
			"Imprese che svolgono servizi di trasporto \"a carico completo\" avvalendosi di cisterne", //18
			"Imprese che svolgono prevalentemente servizi di trasporto \"a carico completo\" avvalendosi di flotte di cisterne", //19
			"Imprese di trasporto che svolgono una gamma di servizi diversificata", //20
			"Imprese che svolgono servizi di trasporto \"a carico completo\" per spedizionieri o altri vettori avvalendosi di cisterne", //21
			"Imprese di trasporto con elevato ricorso alla subvezione", //22
			"Imprese che svolgono servizi di trasporto \"a carico completo\"", //23
			"Imprese che svolgono servizi di trasporto \"a carico completo\" per spedizionieri o altri vettori avvalendosi di veicoli ribaltabili", //24
			"Imprese di trasporto di rifiuti", //25
			"Imprese che svolgono servizi di trasporto \"a carico completo\" per spedizionieri o altri vettori", //26
			"Imprese specializzate nel trasporto combinato", //27
			"Imprese specializzate nel trasporto combinato, che operano per spedizionieri o altri vettori" //28
		};
	}
	
	@Override
	public Vector getAD() throws Exception
	{
		// Collects 23 values in a fixed order: the D05101 percentage, nine single or summed
		// fields, five share-and-count pairs for vehicle types, the vehicle total, ADD_N and the
		// local-unit sum.
		Vector variabiliAD = new Vector();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double ADD_N = 0;
		
		// The isCodFisc flag picks which NumeroAddetti formula counts the workers, FORMULA_121
		// when true and FORMULA_122 otherwise.
		if(isCodFisc())
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_121, getPosizione());
		else
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_122, getPosizione());
		
		// Floors the worker count at the month weighting, so a computed 0.3 with a weighting of
		// 0.5 becomes 0.5.
		ADD_N = max(ADD_N, getPonderazioneMesi());
		// subCond is used only as the denominator of the D05101 percentage below.
		double subCond = CalcoliUtili.getCvProdCondDeltaArt93SenzaMaggMag(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltriCostiServizi(getPosizione());
		// The total sums nine fleet fields, while each type count below sums eight; the total is
		// the denominator of each type's share.
		double TOT_VEICOLI = new Double(sommaCampi("E00101","E00102", "E00103", "E00104", "E01101", "E01102", "E01103", "E01104", "E02101")).doubleValue();
		double RIBALTABILI = new Double(sommaCampi("E00801","E00802", "E00803", "E00804", "E01801", "E01802", "E01803", "E01804")).doubleValue();
		double FRIGO = new Double(sommaCampi("E00501","E00502", "E00503", "E00504", "E01501", "E01502", "E01503", "E01504")).doubleValue();
		double CISTERNE = new Double(sommaCampi("E00601","E00602", "E00603", "E00604", "E01601", "E01602", "E01603", "E01604")).doubleValue();
		double BETONIERE = new Double(sommaCampi("E01001","E01002", "E01003", "E01004", "E02001", "E02002", "E02003", "E02004")).doubleValue();
		double BISARCHE = new Double(sommaCampi("E00901","E00902", "E00903", "E00904", "E01901", "E01902", "E01903", "E01904")).doubleValue();

				
		// Percentage of D05101 over subCond, e.g. 20000 over 80000 gives 25.0; a zero or negative
		// subCond adds 0 instead of dividing.
		if(subCond > 0)
			variabiliAD.addElement(getDoubleValue("D05101")/subCond*100);
		else
			variabiliAD.addElement(new Double(0));
		
		variabiliAD.addElement(getDoubleValue("D03801"));
		variabiliAD.addElement(getDoubleValue("D02401"));
		// Z00801 and Z00901 enter as a single summed variable.
		variabiliAD.addElement(getDoubleValue("Z00801")+getDoubleValue("Z00901"));
		variabiliAD.addElement(getDoubleValue("D02201"));
		variabiliAD.addElement(getDoubleValue("D02301"));
		variabiliAD.addElement(getDoubleValue("D02001"));
		variabiliAD.addElement(getDoubleValue("D02101"));
		variabiliAD.addElement(getDoubleValue("D01201"));
		variabiliAD.addElement(getDoubleValue("D01301"));
		// Each vehicle type adds its share of the total and then its raw count, e.g. 3 tipping
		// vehicles out of 12 give 0.25 then 3.0; a total of zero or less gives a share of 0.0.
		if (TOT_VEICOLI > 0) { variabiliAD.addElement(RIBALTABILI/TOT_VEICOLI); } else { variabiliAD.addElement(0.0); }
		variabiliAD.addElement(RIBALTABILI);
		if (TOT_VEICOLI > 0) { variabiliAD.addElement(FRIGO/TOT_VEICOLI); } else { variabiliAD.addElement(0.0); }
		variabiliAD.addElement(FRIGO);
		if (TOT_VEICOLI > 0) { variabiliAD.addElement(CISTERNE/TOT_VEICOLI); } else { variabiliAD.addElement(0.0); }
		variabiliAD.addElement(CISTERNE);
		if (TOT_VEICOLI > 0) { variabiliAD.addElement(BETONIERE/TOT_VEICOLI); } else { variabiliAD.addElement(0.0); }
		variabiliAD.addElement(BETONIERE);
		if (TOT_VEICOLI > 0) { variabiliAD.addElement(BISARCHE/TOT_VEICOLI); } else { variabiliAD.addElement(0.0); }
		variabiliAD.addElement(BISARCHE);
		variabiliAD.addElement(TOT_VEICOLI);
		
		// The worker count and the local-unit sum close the vector, after the fleet total.
		variabiliAD.addElement(ADD_N);
		variabiliAD.addElement(getSommaUnitaLocali("B00401"));
		
		return variabiliAD;
	}

	@Override
	public Vector getRegressione() throws Exception
	{
		// Builds 33 regression variables in a fixed order; several derived amounts feed more than
		// one element, and the fuel amount CARB_IMPOSTA/denominatoreCARB_IMPOSTA appears in
		// fourteen of them.
		Vector variabiliReg = new Vector();
		// The returned array is passed to impostaTerrPonderata, and its second and fourth entries
		// are kept for the last two pairs of variables, so it must hold at least four values.
		double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_TRASPRO, "B00101_NEW", new String[]{"B00101_NEW"}, true, true);
		impostaTerrPonderata(TERPOND);
		double fr_clpr2=TERPOND[1];
		double fr_clpr4=TERPOND[3];
		// Floored at 1, so the two divisions by tot_ul at the end never divide by zero.
		double tot_ul = max(1, getUnitaLocaliCompilate(new String[]{"B00101_NEW"}));
		// The differential is rounded to four decimals and later multiplies the
		// partner-and-collaborator count.
		double df2ret=CalcoliUtili.roundSas8(getDifferenziale(SystemPath.FILE_DIFFERENZIALI_SGCOMP8, "CodiceCatastale"), 4);
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double d46=getDoubleValue("D04601");
		double costoMaggCarb=0d;
		double f15=CalcoliUtili.getCostoProduzioneServizi(getPosizione()); 
   
		// Only when the key is present and equals "CostoBenzNE", KNCARB is added to D04601 and f15
		// is raised to at least that sum; e.g. D04601 10000, KNCARB 500 and f15 9000 give d46 and
		// f15 both 10500. The null check comes first because equals is called on the stored value.
		if(posizione.get("CODICE_INDICE_RICALCOLA_INCREMENTO_REG")!=null && posizione.get("CODICE_INDICE_RICALCOLA_INCREMENTO_REG").equals("CostoBenzNE")) 
		{
			costoMaggCarb=getDoubleValue("KNCARB");
			d46=getDoubleValue("D04601")+ costoMaggCarb; 
			f15=max(d46,f15);
		}
   
		// Negative production costs are clamped to 0; the copy used for TOT_COSTI stays equal to
		// it unless the branch below lowers it.
		double CVPROD_EURO = CalcoliUtili.getCvDeltaArt93SenzaMagMag(getPosizione()) + f15;
		double CV_PROD_POS_EURO = max(CVPROD_EURO, 0);
		double CV_PROD_POS_EURO_PER_TOT_COSTI = CV_PROD_POS_EURO;
		
		// Only the FORMULA_92 count is floored at 0; the FORMULA_95 count is added as returned.
		double SOCI_REG_N = max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, getPosizione())) + numeroAddetti.calcola(numeroAddetti.FORMULA_95, getPosizione());
		double COL_REG_N = numeroAddetti.calcola(numeroAddetti.FORMULA_70, getPosizione()); 
		
		// Outside the branch below, the fuel amount is d46 and the denominator stays 1, so every
		// division by it leaves the fuel terms unchanged.
		double CARB_IMPOSTA = d46;
		double denominatoreCARB_IMPOSTA = 1d;
		
		// The branch runs only when the "vc" setting reports true and the FLAG_MARCATORE_1 key
		// exists; the locals named A011xx and A012xx hold the A007xx and A008xx fields.
		if(SettaggiSviluppo.getEsito("vc") && posizione.containsKey("FLAG_MARCATORE_1")) 
		{
			double X00301 = getDoubleValue("QX_COLFAM_SEGRET_SN");
			double PER_COL = 0;
			double PER_FAM = 0;
			double A01101 = getDoubleValue("A00701");
			double A01102 = getDoubleValue("A00702");
			double A01201 = getDoubleValue("A00801");
			double A01202 = getDoubleValue("A00802");
			
			// Each ratio stays 0 when its denominator is not positive.
			if(A01101 > 0) PER_COL = A01102/A01101; 
			if(A01201 > 0) PER_FAM = A01202/A01201;
			
			// Replaces the collaborator count with FORMULA_70 minus X00301 times the larger ratio,
			// divided by 100 and floored at 0; e.g. 250, X00301 100 and ratio 0.5 give (250 - 50)
			// / 100 = 2.0.
			COL_REG_N=max( (numeroAddetti.calcola(numeroAddetti.FORMULA_70, getPosizione()) - (X00301 * max(PER_COL, PER_FAM)))/100, 0d);
			double QX_CREDITO_IMPOSTA_PETR_EURO = getDoubleValue("QX_CREDITO_IMPOSTA_PETR_EURO");
			// The fuel amount is lowered by the tax credit and floored at 0.
			CARB_IMPOSTA = max( d46 - QX_CREDITO_IMPOSTA_PETR_EURO, 0d);
			double X00501 = getDoubleValue("QX_CORRETTIVO_CARBURANTE_SN");
			
			// A positive QX_CORRETTIVO_CARBURANTE_SN switches the divisor applied to every fuel
			// term to 1.3294.
			if(X00501>0) denominatoreCARB_IMPOSTA = 1.3294d;
			// Within this branch, the cost used for TOT_COSTI excludes the divided fuel amount,
			// floored at 0.
			CV_PROD_POS_EURO_PER_TOT_COSTI = max(CVPROD_EURO - (CARB_IMPOSTA / denominatoreCARB_IMPOSTA),0);			
		}
		
		double SOCI_COL_N = max((SOCI_REG_N + COL_REG_N), 0);
		
		// Other services are reduced by D04501 and floored at 0 before being added to the rental
		// and gift-expense costs.
		double ALTS_CAN_OMAG_LIB_DECAR_EURO = CalcoliUtili.getCostoGodBeniTerLocazione(getPosizione()) + CalcoliUtili.getOneriGiornaliOmaggio(getPosizione()) + max(CalcoliUtili.getAltriCostiServizi(getPosizione()) - getDoubleValue("D04501"), 0d); 
  
		// TOTSER adds the capped services cost to ALTS, and AL_COSTI adds the staff-cost term on
		// top; both also enter the vector.
		double TOTSER_CAN_OMAG_LIB_DECAR_EURO = new Double(CalcoliUtili.getCeServiziEuroMax(getPosizione())).doubleValue() + ALTS_CAN_OMAG_LIB_DECAR_EURO;			
		double AL_COSTI_SPS_DECAR_EURO = TOTSER_CAN_OMAG_LIB_DECAR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione());
		// Counts seven fleet fields, leaving out E01103 and E01104, minus E02201 and E02301,
		// floored at 1 and then weighted by months; e.g. 10 minus 2 with weighting 0.5 gives 4.0,
		// while a difference below 1 gives 0.5.
		double TOT_VEICOLI_REG = new Double(max(sommaCampi("E00101","E00102", "E00103", "E00104", "E01101", "E01102", "E02101") - sommaCampi( "E02201", "E02301" ), 1)*getPonderazioneMesi()).doubleValue();
		// Unlike AL_COSTI, TOT_COSTI floors the staff-cost term at 0.
		double TOT_COSTI = ALTS_CAN_OMAG_LIB_DECAR_EURO + max(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione), 0d) + CalcoliUtili.getCeServiziEuroMax(posizione) + CV_PROD_POS_EURO_PER_TOT_COSTI;
	
		// Each area starts from its own fields; the region of the cadastral code then adds Z00101,
		// Z00201 and Z00301 to exactly one of them, and a region outside all three lists leaves
		// all three as they are.
		double TERR_NORD = getDoubleValue("Z00401")+ getDoubleValue("Z00701");
		double TERR_CENTRO = getDoubleValue("Z00501");
		double TERR_SUD = getDoubleValue("Z00601");
		
		if(getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("piemonte") || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("valle d'aosta") || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("lombardia") || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("trentino alto adige")
    		   ||getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("veneto") || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("friuli venezia giulia") || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("liguria") || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("emilia romagna"))
    	   
		{
			TERR_NORD = sommaCampi("Z00401","Z00701","Z00101", "Z00201", "Z00301");}
		else { 
			if(getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("toscana") || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("umbria") || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("marche")
		         || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("lazio"))                                 
				TERR_CENTRO= sommaCampi("Z00501" , "Z00101", "Z00201", "Z00301");
	        else {
	           if(getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("abruzzo") || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("molise") || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("calabria")
	              || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("puglia") || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("basilicata") || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("campania")
	              ||  getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("sicilia") || getRegione(getStringValue("CodiceCatastale")).equalsIgnoreCase("sardegna"))                                  
					TERR_SUD = sommaCampi("Z00601" , "Z00101", "Z00201", "Z00301");
	
	        }
		}
		
		// The four A fields are summed and divided by 312.
		double DIP_N = ( getDoubleValue("A00101") + getDoubleValue("A00201") + getDoubleValue("A00301") + getDoubleValue("A00401")) / 312;
		double ADD_INDI = 0;
		
		// With isCodFisc three percentage fields are divided by 100 and 1 is added, e.g. 50 + 50 +
		// 0 gives 2.0; otherwise four fields are divided by 100 with nothing added.
		if(isCodFisc())
			ADD_INDI = (getDoubleValue("A00702") + getDoubleValue("A00802") + getDoubleValue("A00902"))/100 + 1;
		else			
			ADD_INDI = (getDoubleValue("A00802") +  getDoubleValue("A00902") + getDoubleValue("A01002") + getDoubleValue("A01102")) / 100;
		
		double TOT_ADD = ADD_INDI + DIP_N;
		// Share of employees in all workers, e.g. 3 employees and 1.0 other workers give 0.75; a
		// total of zero or less gives 0.
		double DIP_RAPP = (TOT_ADD >0)?(DIP_N / TOT_ADD):0;
		
		// D00301, like the other fields multiplied this way below, is taken as a percentage of the
		// weighted fleet.
		variabiliReg.addElement(getDoubleValue("D00301")*TOT_VEICOLI_REG/100);                       
		variabiliReg.addElement(ALTS_CAN_OMAG_LIB_DECAR_EURO);
		variabiliReg.addElement(AL_COSTI_SPS_DECAR_EURO);
		// Each territory-and-route term is the area value times a percentage sum, divided by 100
		// twice, times the fuel amount; e.g. area 50, percentages 40 and fuel 10000 give 0.2 times
		// 10000 = 2000.
		variabiliReg.addElement(new Double( (TERR_CENTRO * ( getDoubleValue("D03901") + getDoubleValue("D04301") + getDoubleValue("D04401")) / 100/ 100 ) * (CARB_IMPOSTA /denominatoreCARB_IMPOSTA)));
		// Works out to the sum of the terms before and after it; the same holds for the second
		// NORD term and for the last SUD term with the two before it.
		variabiliReg.addElement(new Double( ((TERR_CENTRO * (getDoubleValue("D03901") + getDoubleValue("D04301") + getDoubleValue("D04401"))/ 100 + (TERR_CENTRO * (getDoubleValue("D04101") + getDoubleValue("D04201")) / 100))/ 100) * (CARB_IMPOSTA /denominatoreCARB_IMPOSTA)));
		variabiliReg.addElement(new Double( (TERR_CENTRO * (getDoubleValue("D04101") + getDoubleValue("D04201")) / 100/ 100 ) * (CARB_IMPOSTA /denominatoreCARB_IMPOSTA)));
		variabiliReg.addElement(new Double( (TERR_NORD * getDoubleValue("D04001") / 100/ 100 ) * (CARB_IMPOSTA /denominatoreCARB_IMPOSTA)));
		variabiliReg.addElement(new Double( (((TERR_NORD * getDoubleValue("D04001") / 100) + (TERR_NORD * (getDoubleValue("D04101") + getDoubleValue("D04201")) / 100))/ 100) * (CARB_IMPOSTA /denominatoreCARB_IMPOSTA)));
		variabiliReg.addElement(new Double( (TERR_NORD * (getDoubleValue("D04101") + getDoubleValue("D04201")) / 100/ 100 ) * (CARB_IMPOSTA /denominatoreCARB_IMPOSTA)));
		variabiliReg.addElement(new Double( (TERR_SUD * getDoubleValue("D04001") / 100/ 100 ) * (CARB_IMPOSTA /denominatoreCARB_IMPOSTA)));
		variabiliReg.addElement(new Double( (TERR_SUD * ( getDoubleValue("D03901") + getDoubleValue("D04301") + getDoubleValue("D04401")) / 100/ 100 ) * (CARB_IMPOSTA /denominatoreCARB_IMPOSTA)));                           
		variabiliReg.addElement(new Double( ((TERR_SUD * ( getDoubleValue("D03901") + getDoubleValue("D04301") + getDoubleValue("D04401")) / 100 + (TERR_SUD * getDoubleValue("D04001") / 100))/ 100) * (CARB_IMPOSTA /denominatoreCARB_IMPOSTA)));                       
		
		// The fuel amount per vehicle is capped at 15000, 20000, 30000 and 40000 and multiplied
		// back by the fleet; e.g. 100000 over 4 vehicles gives 60000, 80000, 100000 and 100000.
		if (TOT_VEICOLI_REG > 0) { variabiliReg.addElement(new Double(min((CARB_IMPOSTA / denominatoreCARB_IMPOSTA)/ TOT_VEICOLI_REG, 15000)*TOT_VEICOLI_REG)); } else { variabiliReg.addElement(new Double(0)); }
		if (TOT_VEICOLI_REG > 0) { variabiliReg.addElement(new Double(min((CARB_IMPOSTA / denominatoreCARB_IMPOSTA)/ TOT_VEICOLI_REG, 20000)*TOT_VEICOLI_REG)); } else { variabiliReg.addElement(new Double(0)); }
		if (TOT_VEICOLI_REG > 0) { variabiliReg.addElement(new Double(min((CARB_IMPOSTA / denominatoreCARB_IMPOSTA)/ TOT_VEICOLI_REG, 30000)*TOT_VEICOLI_REG)); } else { variabiliReg.addElement(new Double(0)); }
		if (TOT_VEICOLI_REG > 0) { variabiliReg.addElement(new Double(min((CARB_IMPOSTA / denominatoreCARB_IMPOSTA)/ TOT_VEICOLI_REG, 40000)*TOT_VEICOLI_REG)); } else { variabiliReg.addElement(new Double(0)); }                                                                      
                                                                      
		variabiliReg.addElement(CalcoliUtili.getCeServiziEuroMax(posizione));                    
		variabiliReg.addElement(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione));                    
		variabiliReg.addElement(getDoubleValue("D01001")*TOT_VEICOLI_REG/100);                       
		variabiliReg.addElement(getDoubleValue("D00501")*TOT_VEICOLI_REG/100);
  
		// Subtracts d46, not CARB_IMPOSTA, so the credit and the divisor from the branch do not
		// reach this value.
		variabiliReg.addElement(max(CV_PROD_POS_EURO-d46, 0d));
		variabiliReg.addElement(getDoubleValue("D00401")*TOT_VEICOLI_REG/100);                     
		variabiliReg.addElement(getDoubleValue("D00801")*TOT_VEICOLI_REG/100);                       
		variabiliReg.addElement(getDoubleValue("D01101")*TOT_VEICOLI_REG/100);                       
		variabiliReg.addElement(CARB_IMPOSTA/denominatoreCARB_IMPOSTA);                       
                                                                      
		// The two fleet fields left out of TOT_VEICOLI_REG enter here on their own, weighted by
		// months.
		variabiliReg.addElement((getDoubleValue("E01103") + getDoubleValue("E01104"))*getPonderazioneMesi());
		variabiliReg.addElement(SOCI_COL_N*df2ret);                                                                                                                              
		variabiliReg.addElement(TOTSER_CAN_OMAG_LIB_DECAR_EURO);                       
		// The cost total is capped at 40000.
		variabiliReg.addElement(min(TOT_COSTI, 40000));
		
		// The employee and non-employee fleet parts always add back up to TOT_VEICOLI_REG, e.g.
		// 4.0 vehicles with a share of 0.75 split into 3.0 and 1.0.
		double TOT_VEICOLIDIP = TOT_VEICOLI_REG*DIP_RAPP;
		variabiliReg.addElement(TOT_VEICOLIDIP);
		
		// Scales a fleet part by the sum of the second and fourth cluster entries over the
		// local-unit count.
		variabiliReg.addElement(TOT_VEICOLIDIP*(fr_clpr2+fr_clpr4)/tot_ul);
		
		double TOT_VEICOLINODIP = TOT_VEICOLI_REG*(1-DIP_RAPP);
		variabiliReg.addElement(TOT_VEICOLINODIP);
		
		variabiliReg.addElement(TOT_VEICOLINODIP*(fr_clpr2+fr_clpr4)/tot_ul);
		
		return variabiliReg;
	}

	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante()
	{
		// A new discriminant module is made on each call and gets this instance, like the
		// regression-matrix and ventili loaders below.
		return new CalcoloDiscriminanteFunzioneFisher(this);
	}
	
	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
	{
		return new CaricatoreMatriciRegrDirettoPerCluster(this);
	}
	
	@Override
	public CaricatoreVentili getModuloCaricatoreVentili()
	{
		return new CaricatoreVentiliDiretto(this);
	}
	
	@Override
	protected TipologiaScorporo getTipologiaScorporo()
	{
		// Tells the base class which scorporo type applies: SCORPORO_SOLO_REGRESSIONE.
		return TipologiaScorporo.SCORPORO_SOLO_REGRESSIONE;
	}
	
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi()
	{
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}
	
	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili()
	{
		return new AggiCalcolabiliSpecificaTecnicaAggi2011();
	}
	
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
	{
		// Of the four scorporo modules created below, only the coefficient module is given this
		// instance.
		return new CoefficienteScorporoSpecificaTecnicaAggi2011(this);
	}
	
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
	{
		return new MetodologiaScorporaValoriNoApprox();
	}
}
