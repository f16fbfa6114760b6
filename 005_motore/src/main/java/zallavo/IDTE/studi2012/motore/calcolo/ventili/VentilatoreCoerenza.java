/*
 * Chooses the minimum/maximum threshold pair (SogliaMinimaMassima) for a coherence indicator. It
 * turns a distribution code into either one threshold code or a set of weighted threshold codes.
 * individuaSoglie gets the code from the inherited trovaIndiceDiDistribuzioneMinimo and switches
 * to one impostaRangeN method per code family. Those methods read the declaration through the
 * inherited calcolo and branch on the inherited codiceStudio. Some pick a single code through
 * impostaRange; the rest compute the share of local units, or of a declared quantity, lying in
 * groups of territorial clusters and pass a code-to-weight Hashtable to
 * impostaRangeConPonderazioneTerritoriale. Every family's codes run upward from its SOGLIA value,
 * and several paths return null when no case applies.
 */
package zallavo.IDTE.studi2012.motore.calcolo.ventili;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;

import java.util.Hashtable;

/**
 * Holds no state of its own: every method reads the declaration through the inherited calcolo and
 * selects per-study behaviour from the inherited codiceStudio, both supplied through the
 * superclass constructor.
 */
public class VentilatoreCoerenza extends Ventilatore {
	
	/**
	 * The SOGLIA_n constants are the case labels of individuaSoglie; each equals the first
	 * threshold code its impostaRange method can produce, so they must stay in step with the
	 * values trovaIndiceDiDistribuzioneMinimo returns.
	 */
	private static final int SOGLIA_7 = 7;
    private static final int SOGLIA_15 = 15;
    private static final int SOGLIA_35 = 35;
    private static final int SOGLIA_25 = 25;
    private static final int SOGLIA_44 = 44;
    private static final int SOGLIA_48 = 48;
    private static final int SOGLIA_55 = 55;
    private static final int SOGLIA_58 = 58;
    private static final int SOGLIA_61 = 61;
    private static final int SOGLIA_63 = 63;
    private static final int SOGLIA_66 = 66;
    private static final int SOGLIA_70 = 70;
    private static final int SOGLIA_73 = 73;
    private static final int SOGLIA_80 = 80;
    private static final int SOGLIA_82 = 82;
    private static final int SOGLIA_84 = 84;
    private static final int SOGLIA_86 = 86;
    private static final int SOGLIA_90 = 90;
    private static final int SOGLIA_93 = 93;
    private static final int SOGLIA_99 = 99;
    private static final int SOGLIA_103 = 103;
    private static final int SOGLIA_107 = 107;
    private static final int SOGLIA_109 = 109;	
	private static final int SOGLIA_112 = 112;
	private static final int SOGLIA_115 = 115;
	private static final int SOGLIA_117 = 117;
	private static final int SOGLIA_123 = 123;
	private static final int SOGLIA_125 = 125;

	/**
	 * Separate case label routed to impostaRange999, which asks for code "999" with no
	 * computation.
	 */
	private static final int SOGLIA_999 = 999;

	/**
	 * Passes everything to Ventilatore, which may throw CaricatoreRisorsaException while loading
	 * resources for the study.
	 */
	public VentilatoreCoerenza(Calcolo calcolo, String codiceStudio, boolean isImpresa) throws CaricatoreRisorsaException, Exception {
		super(calcolo, codiceStudio, isImpresa);
	}
	
	/**
	 * Weights codes "25" and "26" by the share of units in clusters 1 or 4 against all other
	 * clusters. VM01U and VM27B weigh each unit by a per-unit field value; VM09B uses cluster
	 * probabilities for the B00101 municipality instead.
	 */
	private SogliaMinimaMassima impostaRange25(String nomeIndicatore) throws Exception {
		Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
		double sommaB31_1o4 = 0;
		double sommaB31_no1no4 = 0;
		double ct1o4 = 0;
		double ctno1no4 = 0;
		int territorialita = 0;
		// The unit count comes from the "QuadriMultipli" position entry as text; a missing or
		// non-numeric value makes Integer.parseInt throw, and the exception leaves the method.
		double nUnitaCompilate = (Integer.parseInt((String) calcolo.getPosizione().get("QuadriMultipli")));
		double sommaB31 = 0;
		double valoreB03101xx = 0;
		String fileTerr = "";
		String campoComune = "";
		// Default lookup fields, replaced below for VM01U and VM27B; any other non-VM09B study
		// keeps this array with an empty file name and municipality field.
		String[] campiRichiesti = {"B00101"};
		String campoSommaB31 = "";
		
		if (!codiceStudio.equalsIgnoreCase("VM09B")){
			// VM01U reads each unit's cluster from comtr data using B00101 plus B00501 and weighs
			// it by B01401.
			if (codiceStudio.equalsIgnoreCase("VM01U")){
				campoComune = "B00101";
				campiRichiesti = new String[]{"B00101", "B00501"};
				fileTerr = SystemPath.FILE_COMTR;
				campoSommaB31 = "B01401";
			}
			// VM27B looks the cluster up through B00401 and weighs the unit by that same B00401
			// value.
			if (codiceStudio.equalsIgnoreCase("VM27B")){
				campoComune = "B00101";
				campiRichiesti = new String[]{"B00401"};
				fileTerr = SystemPath.FILE_COMTR;
				campoSommaB31 = "B00401";
	    	}
			// Adds each unit's value both to the grand total and to the bucket of its cluster, so
			// the two buckets together always equal sommaB31.
			for (int i=0;i<nUnitaCompilate;i++){
				territorialita = calcolo.getClusterSingolaUnitaLocalePerVentili(fileTerr, campoComune, campiRichiesti, i,false,false);
				valoreB03101xx = calcolo.getDoubleValueQM_ventili(campoSommaB31, i);
				sommaB31 += valoreB03101xx;

				// Clusters 1 and 4 form the first group; every other result, including any code
				// outside 1..7, lands in the second.
				if (territorialita==1||territorialita==4)
					sommaB31_1o4+=valoreB03101xx;
				else
					sommaB31_no1no4+=valoreB03101xx;
			}
			// With a single unit, or when every per-unit value is zero, a value ratio carries no
			// information, so the weights fall back to territorial cluster probabilities.
			if (nUnitaCompilate==1 || sommaB31==0){
		    	//una sola unita' locale o nessun valore: ponderazione sulle cluster territoriali
				double TERPOND[]= calcolo.getClustersTerritoriali(fileTerr, campoComune, campiRichiesti, false, false);
		    	// Array entry k holds cluster k+1, so entries 0 and 3 are clusters 1 and 4; for
		    	// one unit with probabilities 0.6 and 0.1 there, ct1o4 is 0.7.
		    	ct1o4 = (TERPOND[0]+TERPOND[3])/nUnitaCompilate;
		    	ctno1no4 = (TERPOND[1]+TERPOND[2]+TERPOND[4]+TERPOND[5]+TERPOND[6])/nUnitaCompilate;
		    }
		    else{
				// Value-weighted share: two units valued 300 in cluster 1 and 100 in cluster 3
				// give sommaB31 400, ct1o4 0.75 and ctno1no4 0.25.
				ct1o4 = (double)sommaB31_1o4/(double)sommaB31;
				ctno1no4 = (double)sommaB31_no1no4/(double)sommaB31;
		    }
						
		}else{
			// VM09B ignores per-unit values and uses only the cluster probabilities of the B00101
			// municipality.
			campiRichiesti = new String[]{"B00101"};
			double probTerritoriale[]= calcolo.getClustersTerritoriali("comtr.txt","B00101",campiRichiesti, false,
					false); 
			
			// A zero count is raised to 1 so the probability sums below can be used as they are.
			if (nUnitaCompilate == 0)
				nUnitaCompilate = 1;

			ct1o4 = (probTerritoriale[0]+probTerritoriale[3])/nUnitaCompilate; 
			ctno1no4 = (probTerritoriale[1]+probTerritoriale[2]+probTerritoriale[4]+probTerritoriale[5]+probTerritoriale[6])/nUnitaCompilate;
		}
		    				
			
		// Weights travel as strings; key "25" receives the cluster 1-or-4 share and "26" the rest.
		htSoglieCoeff.put("25", Double.toString(ct1o4));
		htSoglieCoeff.put("26", Double.toString(ctno1no4));
		
		// The inherited routine blends the thresholds of the listed codes according to these
		// weights.
		return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff); 				
	}
	
	/**
	 * Three-way weighting over gentr clusters: 1 or 4 to "55", 3 to "56", and 2 or 5 to "57",
	 * falling back to a single code when no cluster data exists.
	 */
	private SogliaMinimaMassima impostaRange55(String nomeIndicatore) throws Exception {
		// The five entries used below are per-cluster amounts for the B00101 municipality; only
		// indices 0 to 4 are read.
		double probTerritoriale[]= calcolo.getClustersTerritoriali("gentr.txt","B00101",new String[]{"B00101"},true,false); //ottengo le cluster territoriali per il comune
		double nUnitaCompilate = 0.0;
		// The unit count is the array total rather than "QuadriMultipli", so the three shares
		// computed below always add up to 1 when the total is positive.
		for (int i=0;i<probTerritoriale.length;i++){
			nUnitaCompilate += probTerritoriale[i];
		}
		double ct1o4 = 0;
		double ct3 = 0;
		double ct2o5 = 0;
		// No cluster data at all: the anagraphic municipal cluster picks one code directly and no
		// weighting is done.
		if (nUnitaCompilate == 0){
			// Clusters 1 and 4 map to "55", 2 and 5 to "56", and any other value, cluster 3
			// included, to "57".
			double probabilita = (double) calcolo.getClusterAnagrafico("gentr.txt", "comunale");
		    if (probabilita == 1 || probabilita == 4)
		    	return impostaRange(nomeIndicatore, "55");
		    if (probabilita == 2 || probabilita == 5)
		    	return impostaRange(nomeIndicatore, "56");
		    else 
		    	return impostaRange(nomeIndicatore, "57");
		}
		// Entries [2,1,1,0,0] give a total of 4, so ct1o4 = 0.5, ct3 = 0.25 and ct2o5 = 0.25.
		ct1o4 = (double)(probTerritoriale[0]+probTerritoriale[3])/(double)nUnitaCompilate;
		ct3 = (double)(probTerritoriale[2])/(double)nUnitaCompilate;
		ct2o5 = (double)(probTerritoriale[1]+probTerritoriale[4])/(double)nUnitaCompilate;
		Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
		htSoglieCoeff.put("55", Double.toString(ct1o4));
		htSoglieCoeff.put("56", Double.toString(ct3));
		htSoglieCoeff.put("57", Double.toString(ct2o5));
		return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);
	}

	/**
	 * Weights codes "58", "59" and "60" by the shares in cluster groups 1 or 4, 2 or 7, and 3, 5
	 * or 6. Some studies weigh each unit by a declared field; the rest use comtr cluster
	 * probabilities.
	 */
	private SogliaMinimaMassima impostaRange58(String nomeIndicatore) throws Exception {
		Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
		double sommaB10_1o4 = 0;
		double sommaB10_2o7 = 0;
		double sommaB10_3o5o6 = 0;
		double sommaB15_1o4 = 0;
		double sommaB15_2o7 = 0;
		double sommaB15_3o5o6 = 0;
		double sommaB04_1o4 = 0;
		double sommaB04_2o7 = 0;
		double sommaB04_3o5o6 = 0;
		double ct1o4 = 0;
		double ct2o7 = 0;
		double ct3o5o6 = 0;
		int territorialita = 0;
		double nUnitaCompilate = (Integer.parseInt((String) calcolo.getPosizione().get("QuadriMultipli")));
		double sommaB10 = 0;
		double sommaB15 = 0;
		double sommaB04 = 0;
		double valoreB01001xx = 0;
		double valoreB01501xx = 0;
		double valoreB00401xx = 0;
		
		// UM02U weighs each unit by B01001, with the cluster found through B00401.
		if (codiceStudio.equalsIgnoreCase("UM02U")){
		    for (int i=0;i<nUnitaCompilate;i++){
				territorialita = calcolo.getClusterSingolaUnitaLocalePerVentili("comtr.txt", "B00101",new String[]{"B00401"}, i,false,false);
				valoreB01001xx = calcolo.getDoubleValueQM_ventili("B01001", i);
				sommaB10 += valoreB01001xx;
				// A unit whose cluster falls in none of the three groups still adds to sommaB10,
				// so its share is lost from every weight.
				if (territorialita==1||territorialita==4)
					sommaB10_1o4+=valoreB01001xx;
				else if (territorialita==2||territorialita==7)
					sommaB10_2o7+=valoreB01001xx;
				else if (territorialita==3||territorialita==5||territorialita==6)
					sommaB10_3o5o6+=valoreB01001xx;
		    }				
		    // One unit or an all-zero B01001 total switches to probability weighting, as in
		    // impostaRange25.
		    if (nUnitaCompilate==1 || sommaB10==0){
				//una sola unita' locale o nessun valore: ponderazione sulle cluster territoriali
				double TERPOND[]= calcolo.getClustersTerritoriali("comtr.txt", "B00101", new String[]{"B00101"}, false, false);
		    	ct1o4 = (TERPOND[0]+TERPOND[3])/nUnitaCompilate;
		    	ct2o7 = (TERPOND[1]+TERPOND[6])/nUnitaCompilate;
				ct3o5o6 = (TERPOND[2]+TERPOND[4]+TERPOND[5])/nUnitaCompilate;
		    }
		    else{
				// Example: B01001 values 200 in cluster 2 and 600 in cluster 5 give ct2o7 = 0.25
				// and ct3o5o6 = 0.75.
				ct1o4 = (double)sommaB10_1o4/(double)sommaB10;
				ct2o7 = (double)sommaB10_2o7/(double)sommaB10;
				ct3o5o6 = (double)sommaB10_3o5o6/(double)sommaB10;
		    }
		}else if (codiceStudio.equalsIgnoreCase("VM27A") || 
				  codiceStudio.equalsIgnoreCase("UM27B") || 
				  codiceStudio.equalsIgnoreCase("UM28U")) {
			
			// VM27A, UM27B and UM28U weigh each unit by its B00401 value, with the cluster looked
			// up through that same field.
			for (int i=0;i<nUnitaCompilate;i++){					
				territorialita = calcolo.getClusterSingolaUnitaLocalePerVentili("comtr.txt", "B00101",new String[]{"B00401"}, i,false,false);
				valoreB00401xx = calcolo.getDoubleValueQM_ventili("B00401", i);
				sommaB04 += valoreB00401xx;

				if (territorialita==1||territorialita==4)
					sommaB04_1o4+=valoreB00401xx;
				else if (territorialita==2||territorialita==7)
					sommaB04_2o7+=valoreB00401xx;
				else if (territorialita==3||territorialita==5||territorialita==6)
					sommaB04_3o5o6+=valoreB00401xx;
			}	
			
			// Unlike the UM02U branch there is no fallback here, so the shares rely on sommaB04
			// being nonzero.
			ct1o4 = sommaB04_1o4 / sommaB04;
			ct2o7 = sommaB04_2o7 / sommaB04;
			ct3o5o6 = sommaB04_3o5o6 / sommaB04;
			
		}else {
			// All remaining studies use cluster probabilities; the lookup fields depend on the
			// study, with B00101 as the default.
			String campiRichiesti[] = new String[]{"B00101"};
			if (codiceStudio.equalsIgnoreCase("UM07U") || 
				codiceStudio.equalsIgnoreCase("UM06A")) 
				campiRichiesti = new String[]{"B00401"};
			else if (codiceStudio.equalsIgnoreCase("UM20U")) 
			   campiRichiesti = new String[]{"B00501"};
			   else if (codiceStudio.equalsIgnoreCase("VM09A")){
				   campiRichiesti = new String[]{"B00101"};
			   }
		    double probTerritoriale[]= calcolo.getClustersTerritoriali("comtr.txt","B00101",campiRichiesti, false,
				  															false);      
			// Raising a zero count to 1 lets the probability sums stand as the weights.
			if (nUnitaCompilate == 0)
				nUnitaCompilate = 1;

			// Index k is cluster k+1, so [0]+[3] is clusters 1 or 4, [1]+[6] is 2 or 7, and
			// [2]+[4]+[5] is 3, 5 or 6.
			ct1o4 = (probTerritoriale[0]+probTerritoriale[3])/nUnitaCompilate;
			ct2o7 = (probTerritoriale[1]+probTerritoriale[6])/nUnitaCompilate;
			ct3o5o6 = (probTerritoriale[2]+probTerritoriale[4]+probTerritoriale[5])/nUnitaCompilate;
		}
		    				
			
		// Code "58" gets group 1-4, "59" group 2-7 and "60" group 3-5-6.
		htSoglieCoeff.put("58", Double.toString(ct1o4));
		htSoglieCoeff.put("59", Double.toString(ct2o7));
		htSoglieCoeff.put("60", Double.toString(ct3o5o6));
		return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff); 				
	}
	
	/**
	 * Splits the weight between code "61" (clusters 2 or 5 of the gentr grouping) and "62"
	 * (clusters 1, 3 or 4). Each study code selects how that split is measured: by cluster
	 * probabilities with different lookup fields, by per-unit declared quantities, or by a
	 * licence-bound municipality. A study matching no branch sends both weights as 0.
	 */
	private SogliaMinimaMassima impostaRange61(String nomeIndicatore) throws Exception {
		Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
	    // The count comes from "QuadriMultipli"; several branches below use it both as the loop
	    // bound and as the divisor.
	    double nUnitaCompilate = Integer.parseInt((String) calcolo.getPosizione().get("QuadriMultipli"));
	    // Default probabilities for the B00101 municipality; many branches below replace them with
	    // a lookup using other flags or fields before use.
	    double[] TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101", new String[]{"B00101"}, false, false);
		double ct2o5 = 0;
		double ct1o3o4 = 0;
		double ctno2no5 = 0;
	    // Floored to 1 so that a declaration with no counted units divides by 1 instead of 0; it
	    // also makes the per-unit loops below run once.
	    if (nUnitaCompilate==0){
			nUnitaCompilate=1;
		}
		// primo gruppo: cluster 2o5 - cluster 1o3o4
		if (codiceStudio.equalsIgnoreCase("UD39U") || 
		    codiceStudio.equalsIgnoreCase("UD43U") ||
		    codiceStudio.equalsIgnoreCase("UD44U") ||
		    codiceStudio.equalsIgnoreCase("UD45U") ||
		    codiceStudio.equalsIgnoreCase("UD49U") ||
		    codiceStudio.equalsIgnoreCase("UD46U") ||
		    codiceStudio.equalsIgnoreCase("VD01U") ||
		    codiceStudio.equalsIgnoreCase("VD02U") ||
		    codiceStudio.equalsIgnoreCase("VD06U") ||
		    codiceStudio.equalsIgnoreCase("VD07A") ||
		    codiceStudio.equalsIgnoreCase("VD07B") ||
		    codiceStudio.equalsIgnoreCase("VD08U") ||
		    codiceStudio.equalsIgnoreCase("VD10U") ||
    	    codiceStudio.equalsIgnoreCase("VD12U") ||
    	    codiceStudio.equalsIgnoreCase("VD18U") ||
    	    codiceStudio.equalsIgnoreCase("UD24U") ||
    	    codiceStudio.equalsIgnoreCase("UD26U") ||
    	    codiceStudio.equalsIgnoreCase("UD27U") ||
    	    codiceStudio.equalsIgnoreCase("UD28U") ||
    	    codiceStudio.equalsIgnoreCase("UD33U") ||
    	    codiceStudio.equalsIgnoreCase("VD34U") ||
    	    codiceStudio.equalsIgnoreCase("UD47U") ||
    	    codiceStudio.equalsIgnoreCase("UD05U") ||
    	    codiceStudio.equalsIgnoreCase("UD15U") ||
    	    codiceStudio.equalsIgnoreCase("UD17U") ||
    	    codiceStudio.equalsIgnoreCase("UD22U") ||
    	    codiceStudio.equalsIgnoreCase("UD23U") ||
    	    codiceStudio.equalsIgnoreCase("UD25U") ||
    	    codiceStudio.equalsIgnoreCase("UD29U") ||
    	    codiceStudio.equalsIgnoreCase("UD30U") ||
    	    codiceStudio.equalsIgnoreCase("UD31U") ||
    	    codiceStudio.equalsIgnoreCase("UG38U") ||
    	    codiceStudio.equalsIgnoreCase("UG52U") ||
    	    codiceStudio.equalsIgnoreCase("UG81U") ||
    	    codiceStudio.equalsIgnoreCase("VG44U") ||
    	    codiceStudio.equalsIgnoreCase("UM80U") ||
    	    codiceStudio.equalsIgnoreCase("VD28U") ||
    	    codiceStudio.equalsIgnoreCase("VD33U") ||
    	    codiceStudio.equalsIgnoreCase("VD35U") ||
    	    codiceStudio.equalsIgnoreCase("VD38U") ||
    	    codiceStudio.equalsIgnoreCase("VD47U") ||
    	    codiceStudio.equalsIgnoreCase("VD04A") ||
    	    codiceStudio.equalsIgnoreCase("VD04B") ||
			codiceStudio.equalsIgnoreCase("VD03U")) {

			// First group: both shares are read directly from the array, so they add up to 1 only
			// when clusters 1 to 5 account for every unit.
			ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;
			ct1o3o4 = (double)(TERPOND[0]+TERPOND[2]+TERPOND[3])/(double)nUnitaCompilate;
		}
		
		// secondo gruppo: cluster 2o5 - altre cluster
	    else if (codiceStudio.equalsIgnoreCase("UG44U") || 
			      codiceStudio.equalsIgnoreCase("UG67U") || 
			      codiceStudio.equalsIgnoreCase("UG74U") || 
			      codiceStudio.equalsIgnoreCase("VD09B") || 
			      codiceStudio.equalsIgnoreCase("VD19U") || 
			      codiceStudio.equalsIgnoreCase("VD21U") || 
			      codiceStudio.equalsIgnoreCase("VD24U") || 
			      codiceStudio.equalsIgnoreCase("VD26U") || 
			      codiceStudio.equalsIgnoreCase("VD27U") || 
			      codiceStudio.equalsIgnoreCase("UG83U") || 
			      codiceStudio.equalsIgnoreCase("UG40U") || 
			      codiceStudio.equalsIgnoreCase("UD37U")) { 
			// Second group: only the 2-or-5 share is measured, and the other code takes the
			// complement 1 - ct2o5.
			ct2o5 = (double) (TERPOND[1] + TERPOND[4]) / (double) nUnitaCompilate;
			// For example, TERPOND[1] + TERPOND[4] = 0.3 with one unit gives ct2o5 = 0.3 and
			// ct1o3o4 = 0.7.
			ctno2no5 = (double) 1 - ct2o5;
			ct1o3o4 = ctno2no5;
		}	    

	    else if (codiceStudio.equalsIgnoreCase("UG96U") || 
	             codiceStudio.equalsIgnoreCase("VG31U")) {
			// The second share subtracts the 2-or-5 amount from the unit count, which equals 1 -
			// ct2o5 written out.
			ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;
			ct1o3o4 = (double)(nUnitaCompilate-(TERPOND[1]+TERPOND[4]))/(double)nUnitaCompilate;
		}

	    else if (codiceStudio.equalsIgnoreCase("UD41U") || 
			      codiceStudio.equalsIgnoreCase("UD40U") || 
			      codiceStudio.equalsIgnoreCase("VG74U") || 
			      codiceStudio.equalsIgnoreCase("VG39U") || 
			      codiceStudio.equalsIgnoreCase("VG70U") || 
			      codiceStudio.equalsIgnoreCase("VG72B") || 
			      codiceStudio.equalsIgnoreCase("VG75U") || 
			      codiceStudio.equalsIgnoreCase("VD32U") || 
			      codiceStudio.equalsIgnoreCase("VK16U")) { 
			// These studies look up again with the first flag set to true before taking the 2-or-5
			// share and its complement.
			TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101", new String[]{"B00101"}, true, false);
			ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;
			ct1o3o4 = (double) 1 - ct2o5;
		}
	    else if (codiceStudio.equalsIgnoreCase("VD16U")) {
	    	// VD16U uses the four fields B00301 to B00601 for the lookup and reads both shares
	    	// from the array.
	    	TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101", new String[]{"B00301","B00401","B00501","B00601"}, false, false);
			ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;
			ct1o3o4 = (double)(TERPOND[0]+TERPOND[2]+TERPOND[3])/(double)nUnitaCompilate;
	    }
	    else if (codiceStudio.equalsIgnoreCase("VD20U")) {
	    	// VD20U uses B00401 to B00601 with the first flag true, again reading both shares from
	    	// the array.
	    	TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101", new String[]{"B00401","B00501","B00601"}, true, false);
			ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;
			ct1o3o4 = (double)(TERPOND[0]+TERPOND[2]+TERPOND[3])/(double)nUnitaCompilate;
	    }
	    else if (codiceStudio.equalsIgnoreCase("UD11U") || 
	    		codiceStudio.equalsIgnoreCase("VD09A")) {
	    	// UD11U and VD09A use five lookup fields and take the complement for the second share.
	    	TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101", new String[]{"B00401","B00501","B00601","B00701","B00801"}, true, false);
			ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;
			ct1o3o4 = (double) 1 - ct2o5;
	    }
	    else if (codiceStudio.equalsIgnoreCase("UD20U")) {
	    	// UD20U uses B00401, B00501 and B00801, then takes the complement.
	    	TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101", new String[]{"B00401","B00501","B00801"}, true, false);
			ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;
			ct1o3o4 = (double) 1 - ct2o5;
	    }
		// caso particolare UG34U - cluster 2o5 pesata sui kWh
	    else if (codiceStudio.equalsIgnoreCase("UG34U")){
			// UG34U weighs each unit by B00301, so a unit with a larger value counts more toward
			// the 2-or-5 share.
			double sommaB03_2o5 = 0d;
			double totKwh = 0d;
			for (int i = 0; i < nUnitaCompilate; i++) {
				// The empty array asks for no extra fields when finding each unit's cluster.
				int territorialita = calcolo.getClusterSingolaUnitaLocalePerVentili(SystemPath.FILE_GENTR, "B00101", new String[]{}, i,false,false);
				double valoreB00301i = calcolo.getDoubleValueQM_ventili("B00301", i);
				totKwh += valoreB00301i;
				if (territorialita == 2 || territorialita == 5)
					sommaB03_2o5 += valoreB00301i;
			}
			// Example: B00301 values 1000 in cluster 2 and 3000 in cluster 1 give ct2o5 = 0.25 and
			// ct1o3o4 = 0.75.
			ct2o5 = (double) sommaB03_2o5 / (double) totKwh;
			ctno2no5 = (double) 1 - ct2o5;
			ct1o3o4 = ctno2no5;
		}
		
		// caso particolare UG36U - cluster 2o5 - cluster 1o3o4
	    else if (codiceStudio.equalsIgnoreCase("UG36U")){
		  
			// UG36U applies the same per-unit weighting using B03701.
			double sommaB37 = 0;
			double sommaB37_2o5 = 0;
			for (int i = 0; i < nUnitaCompilate; i++) {
			int territorialita = calcolo.getClusterSingolaUnitaLocalePerVentili(SystemPath.FILE_GENTR, "B00101", new String[] {"B00101"}, i,false,false);
			double valoreB37i = calcolo.getDoubleValueQM_ventili("B03701", i);
			sommaB37 += valoreB37i;
			if (territorialita == 2 || territorialita == 5)
				sommaB37_2o5 += valoreB37i;
			}
			// The result depends on sommaB37 being nonzero; the UG37U and VG67U branches below add
			// a guard for that.
			ct2o5 = (double) sommaB37_2o5 / (double) sommaB37;	
			ctno2no5 = (double) 1 - ct2o5;
			ct1o3o4 = ctno2no5;
		}
	    
	    else if (codiceStudio.equalsIgnoreCase("UG60U")){
			// UG60U looks the cluster up through B01801 and B01901.
			TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101", new String[]{"B01801","B01901"}, false, false);
			ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;			
			
			ctno2no5 = (double) 1 - ct2o5;
			ct1o3o4 = ctno2no5;
		}
	    
	    else if (codiceStudio.equalsIgnoreCase("UG75U") ||
	    		 codiceStudio.equalsIgnoreCase("UG72B") || 
	    		 codiceStudio.equalsIgnoreCase("TG98U") || 
			     codiceStudio.equalsIgnoreCase("UG89U")	){		
			// UG75U, UG72B, TG98U and UG89U share the first-flag-true lookup on B00101 and take
			// the complement.
			TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101", new String[]{"B00101"}, true, false);
			ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;
			ct1o3o4 = (double) 1 - ct2o5;
		}
		
	    else if (codiceStudio.equalsIgnoreCase("UG37U")){
			// UG37U weighs each unit by its B03901 value.
			double sommaB39 = 0;
			double sommaB39_2o5 = 0;
			for (int i = 0; i < nUnitaCompilate; i++) {
				int territorialita = calcolo.getClusterSingolaUnitaLocalePerVentili(SystemPath.FILE_GENTR, "B00101", new String[]{"B00101"}, i,false,false);
				double valoreB39i = calcolo.getDoubleValueQM_ventili("B03901", i);
				sommaB39 += valoreB39i;
				if (territorialita == 2 || territorialita == 5)
					sommaB39_2o5 += valoreB39i;
			}
			// A zero total sends the whole weight to code "62", since ct2o5 becomes 0 and its
			// complement 1.
			ct2o5 = (sommaB39 == 0 ? 0 : (double) sommaB39_2o5 / (double) sommaB39);	
			ctno2no5 = (double) 1 - ct2o5;
			ct1o3o4 = ctno2no5;
		}
	    
	   else if (codiceStudio.equalsIgnoreCase("VG67U")){
		   
			// VG67U weighs each unit by B00801 and uses the same zero guard.
			double sommaB08 = 0;
			double sommaB08_2o5 = 0;
			for (int i = 0; i < nUnitaCompilate; i++) {
				int territorialita = calcolo.getClusterSingolaUnitaLocalePerVentili(SystemPath.FILE_GENTR, "B00101", new String[]{"B00101"}, i,false,false);
				double valoreB08i = calcolo.getDoubleValueQM_ventili("B00801", i);
				sommaB08 += valoreB08i;
				if (territorialita == 2 || territorialita == 5)
					sommaB08_2o5 += valoreB08i;
			}
			// Example: values 50 in cluster 5 and 150 in cluster 4 give ct2o5 = 0.25; a zero total
			// gives 0 and 1.
			ct2o5 = (sommaB08 == 0 ? 0 : (double) sommaB08_2o5 / (double) sommaB08);	
			ctno2no5 = (double) 1 - ct2o5;
			ct1o3o4 = ctno2no5;
		}
		// caso UG72A - con licenza vale la cluster del comune indicato, altrimenti quella delle unita' locali
	    else if (codiceStudio.equalsIgnoreCase("UG72A")){
			// A nonzero D02001 means the declaration carries a licence; the cluster of that single
			// municipality then replaces unit weighting.
			boolean licenza = (calcolo.getDoubleValue("D02001") != 0);
			int TERGEN = -1;
			// The cluster is looked up from the municipality in D02201 first; -1 means it was not
			// found.
			TERGEN = calcolo.getClusterTerritoriale(SystemPath.FILE_GENTR,calcolo.getStringValue("D02201"),0);			
			// If the first lookup fails, the anagraphic CodiceCatastale is tried instead.
			if (TERGEN==-1)
				TERGEN = calcolo.getClusterTerritoriale(SystemPath.FILE_GENTR,calcolo.getStringValue("CodiceCatastale"),0);			

			// With a licence the weights become a one-hot vector: cluster TERGEN gets 1 and every
			// other cluster 0.
			if (licenza) {
				// A five-slot array means TERGEN must lie in 1..5; any other value, -1 included,
				// makes the write below throw ArrayIndexOutOfBoundsException.
				TERPOND = new double[5];
				TERPOND[TERGEN-1] = 1;
			}
			else
				TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101", new String[]{"B00101"}, true, false);
			
			// With a licence and one unit the share is 1 for clusters 2 or 5 and 0 otherwise; the
			// divisor still applies, so two units would halve it.
			ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;			
			
			ct1o3o4 = (double) 1 - ct2o5;
		}
	    else if (codiceStudio.equalsIgnoreCase("UD03U")){
			// UD03U uses five lookup fields with the first flag true, then takes the complement.
			TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101",new String[]{"B00401","B00501","B00601","B00701","B00901"}, true, false);
	    	ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;			
			ct1o3o4 = (double) 1 - ct2o5;
	    }
	    else if (codiceStudio.equalsIgnoreCase("UD36U")){
			// UD36U uses four lookup fields with the first flag true.
			TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101",new String[]{"B00401","B00501","B00601","B00701"}, true, false);
	    	ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;			
			ct1o3o4 = (double) 1 - ct2o5;
	    }
	    else if (codiceStudio.equalsIgnoreCase("UG42U") ||
	    		 codiceStudio.equalsIgnoreCase("UG48U") ||
	    		 codiceStudio.equalsIgnoreCase("UG77U")){
			// UG42U, UG48U and UG77U use B00101 and B00201 for the lookup.
			TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101",new String[]{"B00101","B00201"}, true, false);
			ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;			
			ct1o3o4 = (double) 1 - ct2o5;
		}
	    else if (codiceStudio.equalsIgnoreCase("VG33U")){
			// VG33U measures the share of B00501 over all units: the cluster arguments 2,2 and 5,5
			// pick the two clusters, and getSommaUnitaLocali gives the total.
			double tot2 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR,"B00501",2,2);
			double tot5 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR,"B00501",5,5);
			double cum_estetica_mq = calcolo.getSommaUnitaLocali("B00501");
			// Example: 40 in cluster 2, 20 in cluster 5 and a total of 200 give ct2o5 = 0.3 and
			// ct1o3o4 = 0.7.
			ct2o5 = (tot2+tot5)/cum_estetica_mq;
			ct1o3o4 = (cum_estetica_mq-(tot2+tot5))/cum_estetica_mq;
		}
		else if (codiceStudio.equalsIgnoreCase("VG34U")){
			
			// With one unit VG34U gives the whole weight to one code, according to that unit's own
			// cluster.
			if (nUnitaCompilate==1){
				// cl2 and cl5 test opposite conditions on the same lookup, so exactly one of them
				// is true; cl5 is true for any cluster except 2 and 5.
				boolean cl2 = calcolo.getClusterTerritoriale(SystemPath.FILE_GENTR,CalcoliUtili.getStringValueQuadroMultiplo("B00101", 0, calcolo.getPosizione()),0)==2 || calcolo.getClusterTerritoriale(SystemPath.FILE_GENTR,CalcoliUtili.getStringValueQuadroMultiplo("B00101", 0, calcolo.getPosizione()),0)==5;
				boolean cl5 = calcolo.getClusterTerritoriale(SystemPath.FILE_GENTR,CalcoliUtili.getStringValueQuadroMultiplo("B00101", 0, calcolo.getPosizione()),0)!=2 && calcolo.getClusterTerritoriale(SystemPath.FILE_GENTR,CalcoliUtili.getStringValueQuadroMultiplo("B00101", 0, calcolo.getPosizione()),0)!=5;
				// Example: a unit in cluster 5 sets ct2o5 = 1 and ct1o3o4 = 0.
				ct2o5=cl2?1:0;
				ct1o3o4=cl5?1:0;				
			}else{
				// With more than one unit, the B00301 amounts of clusters 2 and 5 are divided by
				// the all-unit B00301 total.
				double kwh2 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR,"B00301",2,2);
				double kwh5 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR,"B00301",5,5);
				double totKwh = calcolo.getSommaUnitaLocali("B00301");
				ct2o5 = (kwh2+kwh5)/totKwh;
				ct1o3o4 = (totKwh-(kwh2+kwh5))/totKwh;
			}
			
    	}
		else if (codiceStudio.equalsIgnoreCase("VG36U") ||
				 codiceStudio.equalsIgnoreCase("VG37U")){
			// VG36U and VG37U sum B03701 for clusters 2 and 5 across units.
			double p_clc2 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR,"B03701",2,2);
			double p_clc5 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR,"B03701",5,5);
			// The sums are divided by 100 rather than by a computed total, so B03701 is read as a
			// percentage; 30 and 15 give ct2o5 = 0.45 and ct1o3o4 = 0.55.
			ct2o5 = (p_clc2+p_clc5)/100;
			ct1o3o4 = (100-(p_clc2+p_clc5))/100;
		}
	    else if (codiceStudio.equalsIgnoreCase("VG58U")){
			// VG58U divides the cluster 2 and 5 amounts of B00401 by the all-unit B00401 total.
			double tot2 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR,"B00401",2,2);
			double tot5 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR,"B00401",5,5);
			double tot_pres = calcolo.getSommaUnitaLocali("B00401");
			ct2o5 = (tot2+tot5)/tot_pres;
			ct1o3o4 = (tot_pres-(tot2+tot5))/tot_pres;
		}
		else if (codiceStudio.equalsIgnoreCase("VG60U")) {
			// VG60U adds B02001 and B02101 together both for the cluster parts and for the total
			// before dividing.
			double tot2 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR, "B02001", 2, 2) + calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR, "B02101", 2, 2);
			double tot5 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR, "B02001", 5, 5) + calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_GENTR, "B02101", 5, 5);
			double TOT_LETT_SDR = calcolo.getSommaUnitaLocali("B02001") + calcolo.getSommaUnitaLocali("B02101");
			ct2o5 = (tot2 + tot5) / TOT_LETT_SDR;
			ct1o3o4 = (TOT_LETT_SDR - (tot2 + tot5)) / TOT_LETT_SDR;
		}
	    else if (codiceStudio.equalsIgnoreCase("VG72A")) 
	    {
			// VG72A with a licence (nonzero D00101) uses one municipality's cluster; without one
			// it uses the probability weighting of other studies.
			boolean licenza = (calcolo.getDoubleValue("D00101") != 0);
			if (licenza) {

				String comune = calcolo.getStringValue("D01501");
				// With no licence municipality given in D01501, the anagraphic municipal cluster
				// decides; clusters 2 or 5 give weights 1 and 0, any other gives 0 and 1.
				if (comune == null || comune.equals("")){
					ct2o5 = ((calcolo.getClusterAnagrafico(SystemPath.FILE_GENTR, "comunale") == 2) || (calcolo.getClusterAnagrafico(SystemPath.FILE_GENTR, "comunale") == 5) ? 1 :0);
					ct1o3o4 = ((calcolo.getClusterAnagrafico(SystemPath.FILE_GENTR, "comunale") == 2) || (calcolo.getClusterAnagrafico(SystemPath.FILE_GENTR, "comunale") == 5) ? 0 :1);	
				}
				else{
					// The municipality in D01501 is looked up in gentr data, with the same
					// all-or-nothing mapping.
					ct2o5 = ((calcolo.getClusterTerritoriale(SystemPath.FILE_GENTR, comune,0) == 2) || (calcolo.getClusterTerritoriale(SystemPath.FILE_GENTR, comune,0) == 5) ? 1 :0);
					ct1o3o4 = ((calcolo.getClusterTerritoriale(SystemPath.FILE_GENTR, comune,0) == 2) || (calcolo.getClusterTerritoriale(SystemPath.FILE_GENTR, comune, 0) == 5) ? 0 :1);	
				}
			} else {
			// Without a licence the share comes from the first-flag-true lookup and the second
			// weight is its complement.
			TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101", new String[]{"B00101"}, true, false);
			ct2o5 = (double)(TERPOND[1]+TERPOND[4])/(double)nUnitaCompilate;			
			ct1o3o4 = (double) 1 - ct2o5;
			}
	    }
					
			
		// Code "61" gets the 2-or-5 share and "62" the 1, 3 or 4 share, whichever branch computed
		// them.
		htSoglieCoeff.put("61", Double.toString(ct2o5));
		htSoglieCoeff.put("62", Double.toString(ct1o3o4));
		
		return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff); 				

	}
	
	/**
	 * Weighs codes "63", "64" and "65" by sm21ter clusters 1, 2 or 4, 3 or 6, and 5. It falls back
	 * to a single code chosen by the provincial anagraphic cluster when no data exists.
	 */
	private SogliaMinimaMassima impostaRange63(String nomeIndicatore) throws Exception {
		// The last flag is true here, unlike the comtr and gentr lookups of impostaRange55.
		double probTerritoriale[]= calcolo.getClustersTerritoriali("sm21ter.txt","B00101",new String[]{"B00101"},false,true);
		double nUnitaCompilate = 0;
		Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
		double ct1o2o4 = 0;
		double ct3o6 = 0;
		double ct5 = 0;
	    // As in impostaRange55, the array total stands in for the unit count, so the shares add up
	    // to 1.
	    for (int i=0;i<probTerritoriale.length;i++) nUnitaCompilate+=probTerritoriale[i];
	    // A zero total means no cluster data, so one code is chosen outright.
	    if (nUnitaCompilate==0){
	    	// The provincial anagraphic cluster sends 1, 2 or 4 to "63", 3 or 6 to "64", and
	    	// anything else to "65".
	    	double territorialita = (double) calcolo.getClusterAnagrafico("sm21ter.txt","provinciale");
	    	if (territorialita == 1 || territorialita == 2 || territorialita == 4)
				return impostaRange(nomeIndicatore, "63");
	    	else if (territorialita == 3 || territorialita == 6)
				return impostaRange(nomeIndicatore, "64");
	    	else
				return impostaRange(nomeIndicatore, "65");
		}
	    // Example: entries [1,0,1,0,2,0] give a total of 4, so ct1o2o4 = 0.25, ct3o6 = 0.25 and
	    // ct5 = 0.5.
	    ct1o2o4 = (double)(probTerritoriale[0]+probTerritoriale[1]+probTerritoriale[3])/(double)(nUnitaCompilate);
	    ct3o6 = (double)(probTerritoriale[2]+probTerritoriale[5])/(double)(nUnitaCompilate);
	    ct5 = (double)(probTerritoriale[4])/(double)(nUnitaCompilate);
	    htSoglieCoeff.put("63", Double.toString(ct1o2o4));
		htSoglieCoeff.put("64", Double.toString(ct3o6));
		htSoglieCoeff.put("65", Double.toString(ct5));
		return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);
	}
	
	/**
	 * Four-way comtr weighting over clusters 1 or 4, 2 or 7, 3 or 6, and 5, keyed "66" to "69".
	 */
	private SogliaMinimaMassima impostaRange66(String nomeIndicatore) throws Exception {
		double probTerritoriale[]= calcolo.getClustersTerritoriali("comtr.txt","B00101",new String[]{"B00101"},false,false);
		double nUnitaCompilate = 0;
		for (int i=0;i<probTerritoriale.length;i++) nUnitaCompilate+=probTerritoriale[i];
		// Floored to 1 so that an all-zero array yields four zero weights instead of a 0/0
		// division.
		if (nUnitaCompilate==0)
			nUnitaCompilate = 1;
		double ct1o4 = 0;
		double ct2o7 = 0;
		double ct3o6 = 0;
		double ct5 = 0;
		// Each share divides its group's entries by the array total, so the four add up to 1
		// whenever the total is positive.
		ct1o4 = (double)(probTerritoriale[0]+probTerritoriale[3])/(double)(nUnitaCompilate);
		ct2o7 = (double)(probTerritoriale[1]+probTerritoriale[6])/(double)(nUnitaCompilate);
		ct3o6 = (double)(probTerritoriale[2]+probTerritoriale[5])/(double)(nUnitaCompilate);
		ct5 = (double)(probTerritoriale[4])/(double)(nUnitaCompilate);
		Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
		htSoglieCoeff.put("66", Double.toString(ct1o4));
		htSoglieCoeff.put("67", Double.toString(ct2o7));
		htSoglieCoeff.put("68", Double.toString(ct3o6));
		htSoglieCoeff.put("69", Double.toString(ct5));
		return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);
	}
	
	/**
	 * Three-way comtr weighting over clusters 1 or 7, 4, and 2, 3, 5 or 6, keyed "70" to "72".
	 */
	private SogliaMinimaMassima impostaRange70(String nomeIndicatore) throws Exception {
		// The lookup uses B00201 as the municipality field instead of B00101.
		double probTerritoriale[]= calcolo.getClustersTerritoriali("comtr.txt","B00201",new String[]{"B00201"},false,false);
		double nUnitaCompilate = 0;
		for (int i=0;i<probTerritoriale.length;i++) nUnitaCompilate+=probTerritoriale[i];
		if (nUnitaCompilate==0)
			nUnitaCompilate = 1;

		double ct1o7 = 0;
		double ct4 = 0;
		double ct2o3o5o6 = 0;
	    // Example: entries [1,0,0,1,0,0,2] give a total of 4, so ct1o7 = 0.75 and ct4 = 0.25.
	    ct1o7 = (double)(probTerritoriale[0]+probTerritoriale[6])/(double)(nUnitaCompilate);
	    ct4 = (double)(probTerritoriale[3])/(double)(nUnitaCompilate);
	    ct2o3o5o6 = (double)(probTerritoriale[1]+probTerritoriale[2]+probTerritoriale[4]+probTerritoriale[5])/(double)(nUnitaCompilate);
	    Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
		htSoglieCoeff.put("70", Double.toString(ct1o7));
		htSoglieCoeff.put("71", Double.toString(ct4));
		htSoglieCoeff.put("72", Double.toString(ct2o3o5o6));
		return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff); 				
	}
	
	/**
	 * Gives each of the seven comtr clusters its own code, "73" to "79", weighted by the cluster's
	 * share of the array total.
	 */
	private SogliaMinimaMassima impostaRange73(String nomeIndicatore) throws Exception {
		double probTerritoriale[]= calcolo.getClustersTerritoriali("comtr.txt","B00201",new String[]{"B00201"},false,false);
		double nUnitaCompilate = 0;
		for (int i=0;i<probTerritoriale.length;i++) nUnitaCompilate+=probTerritoriale[i];
		if (nUnitaCompilate==0)
			nUnitaCompilate = 1;
		double ct1 = 0;
		double ct2 = 0;
		double ct3 = 0;
		double ct4 = 0;
		double ct5 = 0;
		double ct6 = 0;
		double ct7 = 0;
		
		// Entry k maps to cluster k+1, so ct1 is entry 0 over the total.
		ct1 = (double)(probTerritoriale[0])/(double)(nUnitaCompilate);
		ct2 = (double)(probTerritoriale[1])/(double)(nUnitaCompilate);
		ct3 = (double)(probTerritoriale[2])/(double)(nUnitaCompilate);
		ct4 = (double)(probTerritoriale[3])/(double)(nUnitaCompilate);
		ct5 = (double)(probTerritoriale[4])/(double)(nUnitaCompilate);
		ct6 = (double)(probTerritoriale[5])/(double)(nUnitaCompilate);
		ct7 = (double)(probTerritoriale[6])/(double)(nUnitaCompilate);
	    Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
		// Keys step from "73" for cluster 1 up to "79" for cluster 7.
		htSoglieCoeff.put("73", Double.toString(ct1));
		htSoglieCoeff.put("74", Double.toString(ct2));
		htSoglieCoeff.put("75", Double.toString(ct3));
		htSoglieCoeff.put("76", Double.toString(ct4));
		htSoglieCoeff.put("77", Double.toString(ct5));
		htSoglieCoeff.put("78", Double.toString(ct6));
		htSoglieCoeff.put("79", Double.toString(ct7));
		return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);
	}
	
	/**
	 * Weighs code "80" by sm21ter clusters 1, 2 or 4 and code "81" by clusters 3, 5 or 6. Each
	 * study chooses the lookup fields, and when both groups come out empty all weight goes to
	 * "81".
	 */
	private SogliaMinimaMassima impostaRange80(String nomeIndicatore) throws Exception {
		Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
	    double ct1o2o4=0;
	    double ct3o5o6=0;
		double TERPOND[] = null;
		double nUnitaCompilate = 0;
	    // VM19U counts only units that filled in at least one of the listed fields; other studies
	    // take "QuadriMultipli".
	    if (codiceStudio.equalsIgnoreCase("VM19U"))
	    	nUnitaCompilate = calcolo.getUnitaLocaliCompilate(new String[]{"B00301", "B00401", "B00501", "B00601"});
	    else
	    	nUnitaCompilate = (Integer.parseInt((String)calcolo.getPosizione().get("QuadriMultipli")));
	    // UM41U and UM82U set TERPOND here with the first flag true; the following if-chain does
	    // not list them, so this array is the one used.
	    if (codiceStudio.equalsIgnoreCase("UM41U") || codiceStudio.equalsIgnoreCase("UM82U"))
	    	TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SM21TER, "B00101", new String[]{"B00101"}, true, true);
	    // These studies look up the B00101 municipality with the first flag false.
	    if (codiceStudio.equalsIgnoreCase("VM21A") ||
	    	codiceStudio.equalsIgnoreCase("VM21B") ||
	    	codiceStudio.equalsIgnoreCase("VM21C") ||
	    	codiceStudio.equalsIgnoreCase("VM21E") ||
	    	codiceStudio.equalsIgnoreCase("VM22A") || 
	    	codiceStudio.equalsIgnoreCase("VM22B") || 
	    	codiceStudio.equalsIgnoreCase("VM18B") || 
	    	codiceStudio.equalsIgnoreCase("VM18A") || 
	    	codiceStudio.equalsIgnoreCase("VM10U") || 
	    	codiceStudio.equalsIgnoreCase("UM36U") || 
	    	codiceStudio.equalsIgnoreCase("UM37U") || 
	    	codiceStudio.equalsIgnoreCase("UM83U") || 
	    	codiceStudio.equalsIgnoreCase("UM84U") || 
	    	codiceStudio.equalsIgnoreCase("UM86U"))
	    	TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SM21TER, "B00101", new String[]{"B00101"}, false, true);
	    else if (codiceStudio.equalsIgnoreCase("VM19U"))
            TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SM21TER, "B00101", new String[]{"B00301", "B00401", "B00501", "B00601"}, true, true);
	    else if (codiceStudio.equalsIgnoreCase("UM81U"))
	    	TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SM21TER, "B00201", new String[]{"B00401","B00601","B00701"}, false, true);
		else if (codiceStudio.equalsIgnoreCase("VM25A") || codiceStudio.equalsIgnoreCase("VM25B") || codiceStudio.equalsIgnoreCase("UM46U"))
	    	TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SM21TER, "B00101", new String[]{"B00301","B00401","B00501"}, false, true);	
		else if (codiceStudio.equalsIgnoreCase("UM17U"))
	    	TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SM21TER, "B00101", new String[]{"B00301","B00401","B00501","B00601","B00701","B00801"}, false, true);
		else if (codiceStudio.equalsIgnoreCase("UM23U"))
	    	TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SM21TER, "B00101", new String[]{"B00401","B00501","B00601","B00701","B00801"}, false, true);
		else if (codiceStudio.equalsIgnoreCase("UM24U") || codiceStudio.equalsIgnoreCase("TM88U") || codiceStudio.equalsIgnoreCase("UM34U"))
	    	TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SM21TER, "B00101", new String[]{"B00401","B00501","B00601"}, false, true);
		else if (codiceStudio.equalsIgnoreCase("UM33U"))
	    	TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SM21TER, "B00101", new String[]{"B00401","B00501","B00601","B00701","B01101"}, false, true);
	    // Flooring to 1 keeps the group sums from being divided by zero.
	    if (nUnitaCompilate==0)
	    	nUnitaCompilate = 1;
	    // The zero test returns 0 for an empty group; otherwise the group sum is divided by the
	    // unit count, so 2 units with entries [1,0,0,0,1,0] give 0.5 and 0.5.
	    ct1o2o4 = TERPOND[0]+TERPOND[1]+TERPOND[3]==0?0:(double)((TERPOND[0]+TERPOND[1]+TERPOND[3])/nUnitaCompilate);
	    ct3o5o6 = TERPOND[2]+TERPOND[4]+TERPOND[5]==0?0:(double)((TERPOND[2]+TERPOND[4]+TERPOND[5])/nUnitaCompilate);
	    //nessuna unita' nelle cluster: tutto il peso sulla seconda soglia
	    if (ct1o2o4+ct3o5o6==0)
		ct3o5o6=1;
	    // Code "80" takes the 1-2-4 weight and "81" the 3-5-6 weight.
	    htSoglieCoeff.put("80", Double.toString(ct1o2o4));
	    htSoglieCoeff.put("81", Double.toString(ct3o5o6));
	    return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);
	}

	/**
	 * Weighs code "107" by comtr clusters 1, 2 or 4 and "108" by clusters 3, 5, 6 or 7. VM30U uses
	 * declared B00401 totals per cluster; the others use cluster probabilities.
	 */
	private SogliaMinimaMassima impostaRange107(String nomeIndicatore) throws Exception {
		Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
	    double ct1o2o4=0;
	    double ct3o5o6o7=0;
		double TERPOND[];
	    // startsWith is case-sensitive, so only study codes beginning with upper-case "VM03" use
	    // the three-field lookup with the first flag true.
	    if (codiceStudio.startsWith("VM03"))	
	    TERPOND = calcolo.getClustersTerritoriali("comtr.txt", "B00101",new String[]{"B00101","B00301","B00401"}, true, false);	    
	    else
	    TERPOND = calcolo.getClustersTerritoriali("comtr.txt", "B00101",new String[]{"B00101"}, false, false);

	    // The count is read here even though the VM30U branch does not use it.
	    double nUnitaCompilate = (Integer.parseInt((String)calcolo.getPosizione().get("QuadriMultipli")));
	    // VM30U sums B00401 separately for each of the seven clusters and divides the group sums
	    // by the all-unit total.
	    if (codiceStudio.equalsIgnoreCase("VM30U")){
	    	double totven1 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",1,1);
	    	double totven2 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",2,2);
	    	double totven3 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",3,3);
	    	double totven4 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",4,4);
	    	double totven5 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",5,5);
	    	double totven6 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",6,6);
	    	double totven7 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",7,7);
			double cum_ven_mq = calcolo.getSommaUnitaLocali("B00401");
			// Example: cluster totals 100, 0, 50, 100, 0, 0, 0 over a total of 250 give ct1o2o4 =
			// 0.8 and ct3o5o6o7 = 0.2.
			ct1o2o4 = (totven1+totven2+totven4) / cum_ven_mq;
			ct3o5o6o7 = (totven3+totven5+totven6+totven7) / cum_ven_mq;
		}else{
			// Only the probability path floors the count, since only it divides by the count.
			if (nUnitaCompilate==0)
				nUnitaCompilate = 1;
			
		    // The group sums over the unit count give the weights; if both are zero, the next step
		    // moves all weight to "108".
		    ct1o2o4 = TERPOND[0]+TERPOND[1]+TERPOND[3]==0?0:(double)(TERPOND[0]+TERPOND[1]+TERPOND[3])/(double)(nUnitaCompilate);
		    ct3o5o6o7 = TERPOND[2]+TERPOND[4]+TERPOND[5]+TERPOND[6]==0?0:(double)(TERPOND[2]+TERPOND[4]+TERPOND[5]+TERPOND[6])/(double)(nUnitaCompilate);
		    //nessuna unita' nelle cluster: tutto il peso sulla seconda soglia
		    if (ct1o2o4+ct3o5o6o7==0)
			ct3o5o6o7=1;
		}	
	    // Code "107" gets the 1-2-4 weight and "108" the 3-5-6-7 weight.
	    htSoglieCoeff.put("107", Double.toString(ct1o2o4));
	    htSoglieCoeff.put("108", Double.toString(ct3o5o6o7));
		return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);
	}
	
	
	/**
	 * Three-way sm21ter weighting over clusters 1, 2 or 4, 3, and 5 or 6, keyed "109" to "111",
	 * with "QuadriMultipli" as the divisor.
	 */
	private SogliaMinimaMassima impostaRange109(String nomeIndicatore) throws Exception {
		Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
	    double ct1o2o4=0;
	    double ct3=0;
	    double ct5o6=0;
	    double TERPOND[] = calcolo.getClustersTerritoriali(SystemPath.FILE_SM21TER, "B00101", new String[]{"B00101"}, false, true);
	    double nUnitaCompilate = (Integer.parseInt((String)calcolo.getPosizione().get("QuadriMultipli")));
	    if (nUnitaCompilate==0)
	    	nUnitaCompilate = 1;

	    // The zero tests give 0 for an empty group; otherwise each group sum is divided by the
	    // floored unit count.
	    ct1o2o4 = TERPOND[0]+TERPOND[1]+TERPOND[3]==0?0:(double)(TERPOND[0]+TERPOND[1]+TERPOND[3])/(double)(nUnitaCompilate);
	    // Cluster 3 alone is divided without a zero test, which gives the same 0 when the entry is
	    // 0.
	    ct3 = (double)(TERPOND[2])/(double)(nUnitaCompilate);
	    ct5o6 = TERPOND[4]+TERPOND[5]==0?0:(double)(TERPOND[4]+TERPOND[5])/(double)(nUnitaCompilate);
	    htSoglieCoeff.put("109", Double.toString(ct1o2o4));
	    htSoglieCoeff.put("110", Double.toString(ct3));
	    htSoglieCoeff.put("111", Double.toString(ct5o6));
	    return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);
	}
	
	
	/**
	 * Weighs code "82" by comtr clusters 1, 2, 4 or 7 and "83" by clusters 3, 5 or 6. Each study
	 * picks the municipality field and lookup fields first, then measures the split by cluster
	 * probabilities or by declared amounts per cluster.
	 */
	private SogliaMinimaMassima impostaRange82(String nomeIndicatore) throws Exception {
		Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
	    double sommaB04_1o2o4o7 = 0;
	    double sommaB04_3o5o6 = 0;
	    int territorialita = 0;
	    double valoreTotalePosteggi = 0;
	    double valoreB00401xx = 0;
	    double ct1o2o4o7=0;
		double ct3o5o6=0;
		String[] campiRichiesti = null;
		String comune = null;
	    // TM47U reads both the municipality and its lookup from B00201.
	    if (codiceStudio.equalsIgnoreCase("TM47U")){
			campiRichiesti = new String[]{"B00201"};
			comune = "B00201";
		}
		else if (codiceStudio.equalsIgnoreCase("UM15A")){
			// UM15A uses B00101 as the municipality with B00301 and B00601 as lookup fields.
			campiRichiesti = new String[]{"B00301","B00601"};
			comune = "B00101";
		}else if (codiceStudio.equalsIgnoreCase("UM40A") ||
	    		codiceStudio.equalsIgnoreCase("UM15B") ||
	    		codiceStudio.equalsIgnoreCase("VM06A") ||
	    		codiceStudio.equalsIgnoreCase("VM06B") ||
	    		codiceStudio.equalsIgnoreCase("VM35U") ||
				codiceStudio.equalsIgnoreCase("VM32U") ||
				codiceStudio.equalsIgnoreCase("VM16U") ||
				codiceStudio.equalsIgnoreCase("UM39U") ||
				codiceStudio.equalsIgnoreCase("UM12U") || 
				codiceStudio.equalsIgnoreCase("UM13U") ||	
				codiceStudio.equalsIgnoreCase("UM40B") ||
				codiceStudio.equalsIgnoreCase("UM42U") ||
				codiceStudio.equalsIgnoreCase("UM43U") || 
				codiceStudio.equalsIgnoreCase("UM44U") ||
				codiceStudio.equalsIgnoreCase("UM48U") ||
				codiceStudio.equalsIgnoreCase("TM87U") ||
				codiceStudio.equalsIgnoreCase("UM85U") ||
				codiceStudio.equalsIgnoreCase("VM07U") ||
				codiceStudio.equalsIgnoreCase("VM15A") ||
				codiceStudio.equalsIgnoreCase("VM40A") ||
				codiceStudio.equalsIgnoreCase("VM20U") ||
				codiceStudio.equalsIgnoreCase("VM08U")
		        ){
			// This long list uses B00101 for both the municipality and the lookup.
			campiRichiesti = new String[]{"B00101"};
			comune = "B00101";
		}else if (codiceStudio.equalsIgnoreCase("UM45U")
				|| codiceStudio.equalsIgnoreCase("VM28U")	
				|| codiceStudio.equalsIgnoreCase("VM29U")){
			// UM45U, VM28U and VM29U use B00101 as the municipality and B00401 for the lookup.
			comune = "B00101";
			campiRichiesti = new String[]{"B00401"};
		}
	    
	    double nUnitaCompilate = 0;
	    // VM29U and VM19U count only units that filled in the selected fields; VM19U matches none
	    // of the settings above, so its campiRichiesti is still null here.
	    if (codiceStudio.equalsIgnoreCase("VM29U")||codiceStudio.equalsIgnoreCase("VM19U"))
	    	nUnitaCompilate = calcolo.getUnitaLocaliCompilate(campiRichiesti);
	    else
	    	nUnitaCompilate = (Integer.parseInt((String)calcolo.getPosizione().get("QuadriMultipli")));

		// Studies in this list get the two group shares from comtr probabilities with the first
		// flag false.
		if (codiceStudio.equalsIgnoreCase("UM15B") || codiceStudio.equalsIgnoreCase("UM40A") ||
		    codiceStudio.equalsIgnoreCase("VM06A") || codiceStudio.equalsIgnoreCase("VM06B") ||
		    codiceStudio.equalsIgnoreCase("TM47U") || codiceStudio.equalsIgnoreCase("UM16U") ||
		    codiceStudio.equalsIgnoreCase("VM32U") || codiceStudio.equalsIgnoreCase("VM35U") ||
		    codiceStudio.equalsIgnoreCase("VM16U") || codiceStudio.equalsIgnoreCase("UM39U") ||
		    codiceStudio.equalsIgnoreCase("TM87U") || codiceStudio.equalsIgnoreCase("UM12U") ||
		    codiceStudio.equalsIgnoreCase("UM13U") || codiceStudio.equalsIgnoreCase("UM42U") ||
		    codiceStudio.equalsIgnoreCase("UM43U") || codiceStudio.equalsIgnoreCase("UM44U") ||
		    codiceStudio.equalsIgnoreCase("UM45U") || codiceStudio.equalsIgnoreCase("UM48U") ||
		    codiceStudio.equalsIgnoreCase("VM15A") || codiceStudio.equalsIgnoreCase("UM85U") ||
		    codiceStudio.equalsIgnoreCase("VM07U") || codiceStudio.equalsIgnoreCase("VM28U") ||
		    codiceStudio.equalsIgnoreCase("VM29U") || codiceStudio.equalsIgnoreCase("VM20U") ||
		    codiceStudio.equalsIgnoreCase("VM08U") || codiceStudio.equalsIgnoreCase("VM40A")) {
		    	// Flooring to 1 avoids dividing by a zero unit count.
		    	if (nUnitaCompilate==0)
					nUnitaCompilate = 1;
		    	// The municipality field and lookup fields come from the per-study settings chosen
		    	// at the top.
		    	double TERPOND[]= calcolo.getClustersTerritoriali(SystemPath.FILE_COMTR, comune,campiRichiesti, false, false);

			    // Example: 2 units with entries 1 in cluster 7 and 1 in cluster 3 give ct1o2o4o7 =
			    // 0.5 and ct3o5o6 = 0.5.
			    ct1o2o4o7 = TERPOND[0]+TERPOND[1]+TERPOND[3]+TERPOND[6]==0?0:(double)((TERPOND[0]+TERPOND[1]+TERPOND[3]+TERPOND[6])/nUnitaCompilate);
			    ct3o5o6 = TERPOND[2]+TERPOND[4]+TERPOND[5]==0?0:(double)((TERPOND[2]+TERPOND[4]+TERPOND[5])/nUnitaCompilate);
		}else if (codiceStudio.equalsIgnoreCase("UM40B")) {
				// UM40B also appears in the list above, which matches first, so this
				// first-flag-true lookup applies only if UM40B is taken out of that list.
				double[] TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_COMTR, comune,campiRichiesti, true, false);
				if (nUnitaCompilate == 0)
					nUnitaCompilate = 1;
				ct1o2o4o7 = (TERPOND[0] + TERPOND[1] + TERPOND[3] + TERPOND[6]) == 0 ? 0
					: (double) ((TERPOND[0] + TERPOND[1] + TERPOND[3] + TERPOND[6]) / nUnitaCompilate);
				ct3o5o6 = (TERPOND[2] + TERPOND[4] + TERPOND[5]) == 0 ? 0 : (double) ((TERPOND[2] + TERPOND[4] + TERPOND[5]) / nUnitaCompilate);
		}else if (codiceStudio.equalsIgnoreCase("VM05U")){
		    	// VM05U sums B01301 for each of the seven clusters across units.
		    	double clc1 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01301",1,1);
		    	double clc2 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01301",2,2);
		    	double clc3 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01301",3,3);
		    	double clc4 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01301",4,4);
		    	double clc5 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01301",5,5);
		    	double clc6 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01301",6,6);
		    	double clc7 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01301",7,7);
				// Dividing by 100 reads B01301 as percentages: cluster parts 30, 10, 20 and 0 in
				// groups 1-2-4-7 give ct1o2o4o7 = 0.6.
				ct1o2o4o7 = (clc1+clc2+clc4+clc7)/100;
				ct3o5o6 = (clc3+clc5+clc6)/100;
		}else if (codiceStudio.equalsIgnoreCase("VM02U")){
		    	// VM02U does the same with B01001, again read as percentages over 100.
		    	double clc1 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01001",1,1);
		    	double clc2 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01001",2,2);
		    	double clc3 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01001",3,3);
		    	double clc4 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01001",4,4);
		    	double clc5 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01001",5,5);
		    	double clc6 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01001",6,6);
		    	double clc7 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B01001",7,7);
				ct1o2o4o7 = (clc1+clc2+clc4+clc7)/100;
				ct3o5o6 = (clc3+clc5+clc6)/100;
		}
		else if (codiceStudio.equalsIgnoreCase("UM40B")) {
				// Reached only if the earlier UM40B tests stop matching; it also moves cluster 7
				// into the second group.
				double[] TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_COMTR, comune,campiRichiesti, true, false);
				if (nUnitaCompilate == 0)
					nUnitaCompilate = 1;
				ct1o2o4o7 = (TERPOND[0] + TERPOND[1] + TERPOND[3]) == 0 ? 0 : (double) ((TERPOND[0] + TERPOND[1] + TERPOND[3]) / nUnitaCompilate);
				ct3o5o6 = (TERPOND[2] + TERPOND[4] + TERPOND[5] + TERPOND[6]) == 0 ? 0: (double) ((TERPOND[2] + TERPOND[4] + TERPOND[5] + TERPOND[6]) / nUnitaCompilate);
		}
		else if (codiceStudio.equalsIgnoreCase("VM15B")){
				// VM15B divides the per-cluster B00401 totals by the all-unit B00401 total instead
				// of by 100.
				double clc1 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",1,1);
				double clc2 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",2,2);
				double clc3 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",3,3);
				double clc4 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",4,4);
				double clc5 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",5,5);
				double clc6 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",6,6);
				double clc7 = calcolo.getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR,"B00401",7,7);
				double tot_ven = calcolo.getSommaUnitaLocali("B00401");
				// Example: groups 1-2-4-7 holding 120 out of a total of 200 give ct1o2o4o7 = 0.6
				// and ct3o5o6 = 0.4.
				ct1o2o4o7 = (clc1+clc2+clc4+clc7)/tot_ven;
				ct3o5o6 = (clc3+clc5+clc6)/tot_ven;
		}
	    // Studies matching no branch send both weights as 0.
	    htSoglieCoeff.put("82", Double.toString(ct1o2o4o7));
	    htSoglieCoeff.put("83", Double.toString(ct3o5o6));
	    return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);
	}

	
	/**
	 * Weighs code "84" by sm21ter clusters 1 or 4 and "85" by clusters 2, 3, 5 or 6, dividing by
	 * the "QuadriMultipli" count.
	 */
	private SogliaMinimaMassima impostaRange84(String nomeIndicatore) throws Exception {
		Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
		double ct1o4;
		double ct2o3o5o6;
		double nUnitaCompilate=1;
		
		// The value 1 set above is always overwritten by the parsed count.
		nUnitaCompilate = (Integer.parseInt((String)calcolo.getPosizione().get("QuadriMultipli")));
		double TERPOND[]= calcolo.getClustersTerritoriali("sm21ter.txt", "B00101", new String[]{"B00101"}, false, true);
		// The default B00101 lookup is replaced for VM22C (case-sensitive prefix), UM31U and VM21D
		// by lookups on their own fields.
		if (codiceStudio.startsWith("VM22C"))
			TERPOND = calcolo.getClustersTerritoriali("sm21ter.txt", "B00101",new String[]{"B00301","B00401","B00501"}, false, true);
		else if (codiceStudio.equalsIgnoreCase("UM31U"))
			TERPOND = calcolo.getClustersTerritoriali("sm21ter.txt", "B00101",new String[]{"B00501","B00601","B00701","B00801"}, false, true);
		else if (codiceStudio.equalsIgnoreCase("VM21D"))
			TERPOND = calcolo.getClustersTerritoriali("sm21ter.txt", "B00101",new String[]{"B00301","B00401","B00601","B00701","B00801","B00901"}, false, true);
		// Here the count is not floored to 1, so the divisor is the raw "QuadriMultipli" value; an
		// empty group still yields 0 through the zero test.
		ct1o4 = TERPOND[0]+TERPOND[3]==0?0:(double)((TERPOND[0]+TERPOND[3])/nUnitaCompilate);
		ct2o3o5o6 = TERPOND[1]+TERPOND[2]+TERPOND[4]+TERPOND[5]==0?0:(double)((TERPOND[1]+TERPOND[2]+TERPOND[4]+TERPOND[5])/nUnitaCompilate);
	    htSoglieCoeff.put("84", Double.toString(ct1o4));
	    htSoglieCoeff.put("85", Double.toString(ct2o3o5o6));
	    return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);
	}
	
	
	/**
	 * Picks one of codes "86" to "89" from volVen, a sum of declared fields whose makeup depends
	 * on the study.
	 */
	private SogliaMinimaMassima impostaRange86(String nomeIndicatore) throws Exception {
	    double volVen = 0.0;
		//UG61C + UG61G
		if (codiceStudio.equalsIgnoreCase("ug61c") ||
			codiceStudio.equalsIgnoreCase("ug61g")) {
				// UG61C and UG61G add C01301 to C01601 and the two NEW column fields.
				volVen = calcolo.getDoubleValue("C01301") + 
				      	 calcolo.getDoubleValue("C01401") + 
				      	 calcolo.getDoubleValue("C01501") + 
				      	 calcolo.getDoubleValue("C01601") + 
		  			     calcolo.getDoubleValue("C18NEWcolonna1") + 
		  			     calcolo.getDoubleValue("C19NEWcolonna1");
		}
		//UG61F
		else if (codiceStudio.equalsIgnoreCase("ug61f")){
			// UG61F replaces C01601 with C20NEWcolonna1.
			volVen = calcolo.getDoubleValue("C01301") + 
		      		 calcolo.getDoubleValue("C01401") + 
		      		 calcolo.getDoubleValue("C01501") + 
		      		 calcolo.getDoubleValue("C18NEWcolonna1") + 
					 calcolo.getDoubleValue("C19NEWcolonna1") + 
					 calcolo.getDoubleValue("C20NEWcolonna1");
		}
		// Bands are open below and closed above: 500000 falls in (400000, 1000000] and gives "87",
		// while exactly 400000 gives "86".
		if (volVen > 0.0d && volVen <= 400000)
			return impostaRange(nomeIndicatore, "86");
		else if (volVen > 400000 && volVen <= 1000000)
			return impostaRange(nomeIndicatore, "87");
		else if (volVen > 1000000 && volVen <= 1500000)
			return impostaRange(nomeIndicatore, "88");
		else if (volVen > 1500000)
			return impostaRange(nomeIndicatore, "89");
	    // A zero or negative volVen, including a study matching neither sum, gives null.
	    return null;
	}
	
	
	/**
	 * Picks "90", "91" or "92" from the same kind of volume sum, using the bands up to 400000, up
	 * to 1500000, and above.
	 */
	private SogliaMinimaMassima impostaRange90(String nomeIndicatore) throws Exception {
	    double volVen = 0.0;
		//UG61H
		if (codiceStudio.equalsIgnoreCase("ug61h")){
				volVen = calcolo.getDoubleValue("C01301") + 
	      				 calcolo.getDoubleValue("C01401") + 
	    		 	     calcolo.getDoubleValue("C01501") + 
	    		 	     calcolo.getDoubleValue("C01601") + 
	  			     	 calcolo.getDoubleValue("C18NEWcolonna1") + 
	  			     	 calcolo.getDoubleValue("C19NEWcolonna1");
		}
		//UG61E
		else if (codiceStudio.equalsIgnoreCase("ug61e")){
			// UG61E uses C01701 where UG61H uses C01601.
			volVen = calcolo.getDoubleValue("C01301") + 
			      	 calcolo.getDoubleValue("C01401") + 
			      	 calcolo.getDoubleValue("C01501") + 
			      	 calcolo.getDoubleValue("C01701") + 
					 calcolo.getDoubleValue("C18NEWcolonna1") + 
					 calcolo.getDoubleValue("C19NEWcolonna1");
		}
		// Example: volVen 1500000 is at the top of the middle band and gives "91".
		if (volVen > 0.0d && volVen <= 400000)
			return impostaRange(nomeIndicatore, "90");
		else if (volVen > 400000 && volVen <= 1500000)
			return impostaRange(nomeIndicatore, "91");
		else if (volVen > 1500000)
			return impostaRange(nomeIndicatore, "92");
		
		
	    // A non-positive volVen, including a study matching neither branch, gives null.
	    return null;
	}
	
	
	/**
	 * Picks one of "93" to "97" from the volume sum, with the finest bands of the three volume
	 * methods.
	 */
	private SogliaMinimaMassima impostaRange93(String nomeIndicatore) throws Exception {
	    double volVen = 0.0;
		//UG61B
		if (codiceStudio.equalsIgnoreCase("ug61b")){
				volVen = calcolo.getDoubleValue("C01301") + 
	   	 	 		 	 calcolo.getDoubleValue("C01401") + 
	   	 		    	 calcolo.getDoubleValue("C01501") + 
	   	 		     	 calcolo.getDoubleValue("C01601") + 
	  			     	 calcolo.getDoubleValue("C18NEWcolonna1") + 
	  			     	 calcolo.getDoubleValue("C19NEWcolonna1");
		}
		//UG61D
		else if (codiceStudio.equalsIgnoreCase("ug61d")){
			// UG61D uses C01701 where UG61B uses C01601.
			volVen = calcolo.getDoubleValue("C01301") + 
		      		 calcolo.getDoubleValue("C01401") + 
		      		 calcolo.getDoubleValue("C01501") + 
		      		 calcolo.getDoubleValue("C01701") + 
		      		 calcolo.getDoubleValue("C18NEWcolonna1") + 
					 calcolo.getDoubleValue("C19NEWcolonna1");
		}
		// Example: volVen 250000 lies in (200000, 600000] and gives "94".
		if (volVen > 0.0d && volVen <= 200000)
			return impostaRange(nomeIndicatore, "93");
		else if (volVen > 200000 && volVen <= 600000)
			return impostaRange(nomeIndicatore, "94");
		else if (volVen > 600000 && volVen <= 1000000)
			return impostaRange(nomeIndicatore, "95");
		else if (volVen > 1000000 && volVen <= 1500000)
			return impostaRange(nomeIndicatore, "96");
		else if (volVen > 1500000)
			return impostaRange(nomeIndicatore, "97");
	    // A non-positive volVen gives null.
	    return null;
	}
	
	
	/**
	 * Fixed single code with no computation and no checked exception.
	 */
	private SogliaMinimaMassima impostaRange99(String nomeIndicatore) {
		return impostaRange(nomeIndicatore, "99");
	}
	/**
	 * Same shape as impostaRange99, for code "999".
	 */
	private SogliaMinimaMassima impostaRange999(String nomeIndicatore) {
		return impostaRange(nomeIndicatore, "999");
	}
	/**
	 * Entry point for one indicator: finds its distribution code, then lets the matching
	 * impostaRange method turn it into a threshold pair. Any exception from those methods, such as
	 * a parse error on a position entry, leaves this method.
	 */
	@Override
	public SogliaMinimaMassima individuaSoglie(String nomeIndice) throws Exception {
		// The inherited lookup gives the smallest distribution code recorded for this indicator;
		// it decides which family of threshold codes applies.
		int codificaVentili = trovaIndiceDiDistribuzioneMinimo(nomeIndice);
		// Each case label is a SOGLIA constant and the target method always works with codes from
		// that value upward.
		switch (codificaVentili) {
			case SOGLIA_7:
				return impostaRange7(nomeIndice);
			case SOGLIA_15:
				return impostaRange15(nomeIndice);
			case SOGLIA_25:
				return impostaRange25(nomeIndice);
			case SOGLIA_35:
				return impostaRange35(nomeIndice);
			case SOGLIA_44:
				return impostaRange44(nomeIndice);
			case SOGLIA_48:
				return impostaRange48(nomeIndice);
			case SOGLIA_55:
				return impostaRange55(nomeIndice);
			case SOGLIA_58:
				return impostaRange58(nomeIndice);
			case SOGLIA_61:
				return impostaRange61(nomeIndice);
			case SOGLIA_63:
				return impostaRange63(nomeIndice);
			case SOGLIA_66:
				return impostaRange66(nomeIndice);
			case SOGLIA_70:
				return impostaRange70(nomeIndice);
			case SOGLIA_73:
				return impostaRange73(nomeIndice);
			case SOGLIA_80:
				return impostaRange80(nomeIndice);
		    case SOGLIA_82:
		        return impostaRange82(nomeIndice);
		    case SOGLIA_84:
				return impostaRange84(nomeIndice);
			case SOGLIA_86:
				return impostaRange86(nomeIndice);
			case SOGLIA_90:
				return impostaRange90(nomeIndice);
			case SOGLIA_93:
				return impostaRange93(nomeIndice);
			case SOGLIA_99:
				return impostaRange99(nomeIndice);
			case SOGLIA_103:	
				return impostaRange103(nomeIndice);
			case SOGLIA_107:
				return impostaRange107(nomeIndice);
			case SOGLIA_109:
				return impostaRange109(nomeIndice);
			case SOGLIA_112:
				return impostaRange112(nomeIndice);
			case SOGLIA_115:
				return impostaRange115(nomeIndice);
			case SOGLIA_117:
				return impostaRange117(nomeIndice);
			case SOGLIA_123:
				return impostaRange123(nomeIndice);
			case SOGLIA_125:
				return impostaRange125(nomeIndice);	

			case SOGLIA_999:
			  return impostaRange999(nomeIndice);
			// A code without a case, including any value between the listed ones, gives null, so
			// callers must handle a missing threshold pair.
			default:
          		return null;
		}
	}
	
	/**
	 * Weighs code "35" by a percentage read from declared fields and code "36" by the remainder,
	 * with a separate field set for the VG61 variants.
	 */
	private SogliaMinimaMassima impostaRange35(String nomeIndicatore) throws Exception {
		Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
		double ct2o5 = 0.0d;
		double ctno2no5 = 0.0d;
		// Eight percentage fields are added and divided by 100: fields summing to 40 give ct2o5 =
		// 0.4 and ctno2no5 = 0.6.
		ct2o5 = (calcolo.getDoubleValue("C04001") + 
				     calcolo.getDoubleValue("C04101") + 
				     calcolo.getDoubleValue("C04201") + 
				     calcolo.getDoubleValue("C04301") + 
				     calcolo.getDoubleValue("C04401") + 
				     calcolo.getDoubleValue("C04501") + 
				     calcolo.getDoubleValue("C04601") + 
				     calcolo.getDoubleValue("C04701")) / 100.0d;
		ctno2no5 = (double) 1 - ct2o5;
		// For the VG61 variants both weights are recomputed from their own field groups, so they
		// need not add up to 1.
		if (codiceStudio.equalsIgnoreCase("VG61A") ||
		    codiceStudio.equalsIgnoreCase("VG61B") ||
		    codiceStudio.equalsIgnoreCase("VG61C") ||
		    codiceStudio.equalsIgnoreCase("VG61G") ||
		    codiceStudio.equalsIgnoreCase("VG61D") ||
		    codiceStudio.equalsIgnoreCase("VG61E") ||
		    codiceStudio.equalsIgnoreCase("VG61F") ||
		    codiceStudio.equalsIgnoreCase("VG61H")) {
		    ct2o5 = (calcolo.getDoubleValue("C04501") + 
					     calcolo.getDoubleValue("C04601") + 
					     calcolo.getDoubleValue("C04701") + 
					     calcolo.getDoubleValue("C04801") + 
					     calcolo.getDoubleValue("C04901") + 
					     calcolo.getDoubleValue("C05001") + 
					     calcolo.getDoubleValue("C05101") + 
					     calcolo.getDoubleValue("C05201")) / 100.0d;
		    // The second share adds fourteen other percentage fields instead of taking the
		    // complement.
		    ctno2no5 = (calcolo.getDoubleValue("C03301") + 
				     calcolo.getDoubleValue("C03401") + 
				     calcolo.getDoubleValue("C03501") + 
				     calcolo.getDoubleValue("C03601") + 
				     calcolo.getDoubleValue("C03701") + 
				     calcolo.getDoubleValue("C03801") + 
				     calcolo.getDoubleValue("C03901") + 
				     calcolo.getDoubleValue("C04001") + 
				     calcolo.getDoubleValue("C04101") + 
				     calcolo.getDoubleValue("C04201") + 
				     calcolo.getDoubleValue("C04301") + 
				     calcolo.getDoubleValue("C04401") + 
				     calcolo.getDoubleValue("C05301") + 
				     calcolo.getDoubleValue("C05401")) / 100.0d;
		}
		
		// Key "35" gets the first share and "36" the second.
		htSoglieCoeff.put("35", Double.toString(ct2o5));
	    htSoglieCoeff.put("36", Double.toString(ctno2no5));
	    return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);
	}
	
	
	/**
	 * Picks one of four codes from whether the declaration shows labour costs and whether the
	 * coherence territory is cluster 2 or 5.
	 */
	private SogliaMinimaMassima impostaRange44(String nomeIndicatore) throws Exception {
		// The three expense amounts are read by name from the position, and labour counts as
		// present when their total is positive.
		double G00501 = CalcoliUtili.getDoubleValue("G_SPESE_PREST_LAV_DIP_COCOCO", calcolo.getPosizione());
		double G00601 = CalcoliUtili.getDoubleValue("G_SPESE_PREST_COCOCO", calcolo.getPosizione());
		double G00701 = CalcoliUtili.getDoubleValue("G_COMPENSI_TERZI", calcolo.getPosizione());
		
		//c'è presenza di forza lavoro?
		boolean presenzaForzaLavoro = (G00501 + G00601 + G00701) > 0 ? true : false;
		// The cluster test uses calcolo.getTerrCoerenza, not a lookup on unit municipalities.
		boolean cluster2o5 = (calcolo.getTerrCoerenza() == 2) || (calcolo.getTerrCoerenza()==5) ? true : false; 
		
		// The mapping is: no labour in 2 or 5 gives "44", labour in 2 or 5 gives "45", no labour
		// elsewhere gives "46", labour elsewhere gives "47".
		if (!presenzaForzaLavoro && cluster2o5)
			return impostaRange(nomeIndicatore, "44");
		else if (presenzaForzaLavoro && cluster2o5)
				return impostaRange(nomeIndicatore, "45");
		else if (!presenzaForzaLavoro && !cluster2o5)
			return impostaRange(nomeIndicatore, "46");
		else if (presenzaForzaLavoro && !cluster2o5)
			return impostaRange(nomeIndicatore, "47");
		
		// The four branches cover every combination of the two flags, so this line exists only
		// because Java requires a return.
		return null;
	}
	
	
	
	/**
	 * Picks "49" when labour is present and "48" otherwise; what counts as labour depends on the
	 * study.
	 */
	private SogliaMinimaMassima impostaRange48(String nomeIndicatore) throws Exception {
	    boolean presenzaForzaLavoro = false;
		// UK56U is matched case-sensitively, the rest ignore case; these studies also count
		// employee costs along with CoCoCo costs and third-party fees.
		if (codiceStudio.equals("UK56U") || codiceStudio.equalsIgnoreCase("uk24u")||
			codiceStudio.equalsIgnoreCase("uk25u") || codiceStudio.equalsIgnoreCase("vk03u")||
			codiceStudio.equalsIgnoreCase("vk02u")|| codiceStudio.equalsIgnoreCase("vk04u")||
			codiceStudio.equalsIgnoreCase("vk05u")|| codiceStudio.equalsIgnoreCase("vk17u")||
			codiceStudio.equalsIgnoreCase("vk18u")|| codiceStudio.equalsIgnoreCase("uk23u")||
			codiceStudio.equalsIgnoreCase("uk29u")|| codiceStudio.equalsIgnoreCase("vk01u"))
		    presenzaForzaLavoro = CalcoliUtili.getSpeseLavDipG(calcolo.getPosizione()) > 0 ||
		    					  CalcoliUtili.getSpeseCoCoCoG(calcolo.getPosizione()) > 0  || 
		    					  CalcoliUtili.getCompensiTerziG(calcolo.getPosizione()) > 0 ? true : false;
			else if (codiceStudio.equals("VK06U"))
			    presenzaForzaLavoro = CalcoliUtili.getSpeseLavDipG(calcolo.getPosizione()) > 0 || 
								      CalcoliUtili.getSpeseCoCoCoG(calcolo.getPosizione()) > 0 || 
								      CalcoliUtili.getCompensiTerziG(calcolo.getPosizione()) > 0 ? true : false;
		else
		    presenzaForzaLavoro = CalcoliUtili.getSpeseCoCoCoG(calcolo.getPosizione()) > 0 ||
		    					  CalcoliUtili.getCompensiTerziG(calcolo.getPosizione()) > 0 ? true : false;
		
		// The default rule for other studies ignores employee costs, so a declaration with
		// employees only still gets "48".
		if (presenzaForzaLavoro)
		    return impostaRange(nomeIndicatore, "49");
		return impostaRange(nomeIndicatore, "48");
	}
	

	
	//con piu' quadri va calcolata la percentuale di quadri che si trova nelle cluster richieste
	private SogliaMinimaMassima impostaRange15(String nomeIndicatore) throws Exception {
		Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
	    double cto2o5 = 0;
	    double ct1o3o4 = 0;
	    double TERPOND[] = null;
	    // The "QuadriMultipli" count divides the cluster sums further down; it is floored to 1
	    // only on the paths that reach those divisions.
	    double nUnitaCompilate = (Integer.parseInt((String)calcolo.getPosizione().get("QuadriMultipli")));
		// TG92U and TG94U look up the sgprovtr cluster of the B00201 municipality with both flags
		// true.
		if (codiceStudio.equalsIgnoreCase("TG92U") || codiceStudio.equalsIgnoreCase("TG94U"))
			TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SGPROVTR, "B00201",new String[]{"B00201"},true, true);
		else if (codiceStudio.equalsIgnoreCase("TG91U") ||
				codiceStudio.equalsIgnoreCase("UK27U") || 
				codiceStudio.equalsIgnoreCase("UK29U") || 
				codiceStudio.equalsIgnoreCase("TK28U") || 
				codiceStudio.equalsIgnoreCase("UG66U") || 
				codiceStudio.equalsIgnoreCase("UK56U") ||
				codiceStudio.equalsIgnoreCase("UK16U") ||
				codiceStudio.equalsIgnoreCase("UK20U") || 
				codiceStudio.equalsIgnoreCase("UG50U") || 
				codiceStudio.equalsIgnoreCase("UG51U") || 
				codiceStudio.equalsIgnoreCase("TK30U") || 
				codiceStudio.equalsIgnoreCase("UG46U") || 
				codiceStudio.equalsIgnoreCase("UG54U") || 
				codiceStudio.equalsIgnoreCase("UG76U") || 
				codiceStudio.equalsIgnoreCase("UG73A") ||
				codiceStudio.equalsIgnoreCase("UK10U") ||
				codiceStudio.equalsIgnoreCase("VK21U") || 
				codiceStudio.equalsIgnoreCase("UG88U") || 
				codiceStudio.equalsIgnoreCase("TG99U") || 
				codiceStudio.equalsIgnoreCase("UG85U") || 
				codiceStudio.equalsIgnoreCase("UG87U") || 
				codiceStudio.equalsIgnoreCase("UG73B") || 
				codiceStudio.equalsIgnoreCase("UK19U") || 
				codiceStudio.equalsIgnoreCase("UG82U") || 
				codiceStudio.equalsIgnoreCase("UK23U") ||
				codiceStudio.equalsIgnoreCase("vk04u") ||
				codiceStudio.equalsIgnoreCase("vk05u") ||
				codiceStudio.equalsIgnoreCase("uk22u") ||
				codiceStudio.equalsIgnoreCase("uk24u") ||
				codiceStudio.equalsIgnoreCase("UG41U") ||
				codiceStudio.equalsIgnoreCase("UG91U") ||
				codiceStudio.equalsIgnoreCase("UG92U") ||
				codiceStudio.equalsIgnoreCase("UG94U") ||
				codiceStudio.equalsIgnoreCase("VG39U") ||
				codiceStudio.equalsIgnoreCase("VG66U") ||
				codiceStudio.equalsIgnoreCase("UK27U") ||
				codiceStudio.equalsIgnoreCase("VK06U") ||
				codiceStudio.equalsIgnoreCase("UG95U") ||
				codiceStudio.equalsIgnoreCase("VK17U") ||
				codiceStudio.equalsIgnoreCase("VG51U") ||
				codiceStudio.equalsIgnoreCase("VG55U") ||
				codiceStudio.equalsIgnoreCase("VK01U") ||
				codiceStudio.equalsIgnoreCase("VK56U") ||
				codiceStudio.equalsIgnoreCase("VK08U"))
			
			TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SGPROVTR, "B00101",new String[]{"B00101"},true, true);				
		else if(codiceStudio.equals("UG55U") || 
				codiceStudio.equalsIgnoreCase("UG53U") || 
				codiceStudio.equalsIgnoreCase("UG78U") || 
				codiceStudio.equalsIgnoreCase("UG79U"))
			TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SGPROVTR, "B00101",new String[]{"B00101"},false, true);
		else if (codiceStudio.equalsIgnoreCase("VG50U")){
			// VG50U decides from the single municipality in Z01001: clusters 2 or 5 give "15", any
			// other gives "16", with no weighting.
			double cluster = calcolo.getClusterTerritoriale(SystemPath.FILE_SGPROVTR,calcolo.getStringValue("Z01001"), 1);
			// The cluster arrives as a number, so the comparison with 2 and 5 is exact.
			if (cluster == 2 || cluster == 5)
				return impostaRange(nomeIndicatore, "15");
			else
				return impostaRange(nomeIndicatore, "16");
		}
		else if(codiceStudio.equalsIgnoreCase("UK01U") || 
				codiceStudio.equalsIgnoreCase("vk03u") || 
			    codiceStudio.equalsIgnoreCase("vk18u")){
			
			// UK01U, VK03U and VK18U also avoid weighting and choose one code from the cluster
			// probabilities.
			TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SGPROVTR, "B00101",new String[]{"B00101"},true, true);
			if (nUnitaCompilate==0)
				nUnitaCompilate = 1;
			// Only when clusters 2 and 5 together equal the whole unit count is "15" chosen; any
			// unit elsewhere gives "16".
			if (TERPOND[1] + TERPOND[4] == nUnitaCompilate)
				return impostaRange(nomeIndicatore, "15");
			else
				return impostaRange(nomeIndicatore, "16");
		}
		else if (codiceStudio.equals("UG68U"))
				  TERPOND = calcolo.getClustersTerritorialiProvinciali(SystemPath.FILE_SGPROVTR, "B00101",	new String[]{"B00101"},true);				
		else if (codiceStudio.equalsIgnoreCase("vg68u"))
			TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_SGPROVTR,"B00101_NEW",new String[]{"B00101_NEW"},true, true);				
		// Flooring keeps the divisions below finite when "QuadriMultipli" is 0.
		if (nUnitaCompilate==0)
			nUnitaCompilate = 1;
	    // Example: 3 units with entries 1 in cluster 2 and 2 in cluster 4 give cto2o5 about 0.333
	    // and ct1o3o4 about 0.667.
	    cto2o5 = TERPOND[1]+TERPOND[4]==0?0:(double)((TERPOND[1]+TERPOND[4])/nUnitaCompilate);
	    ct1o3o4 = TERPOND[0]+TERPOND[2]+TERPOND[3]==0?0:(double)((TERPOND[0]+TERPOND[2]+TERPOND[3])/nUnitaCompilate);
	    htSoglieCoeff.put("15", Double.toString(cto2o5));
	    htSoglieCoeff.put("16", Double.toString(ct1o3o4));
	    return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);
	}
	
	
	/**
	 * Chooses "7" when the declaration has no paid working days for employees and "8" otherwise,
	 * working the days out through NumeroAddetti.
	 */
	private SogliaMinimaMassima impostaRange7(String nomeIndicatore) throws Exception {
	    double giornateRetribuite = 0.0;
	    // The helper is obtained with the factor 1.0; every branch below goes through this one
	    // instance.
	    NumeroAddetti numAdd = NumeroAddetti.getInstance(1.0);
	    // The mattone index is taken from the position and used in the final else branch, which
	    // picks the employee and suspension fields.
	    int mattone = numAdd.individuaMattone(calcolo.getPosizione());
	    // Each study group passes calcola a fixed field index, or a "dipendenti-sospensione"
	    // expression built from two indices joined by "-", in place of the mattone-derived one.
	    if (codiceStudio.equalsIgnoreCase("TG53U") || codiceStudio.equalsIgnoreCase("TG91U"))
			giornateRetribuite = numAdd.calcola(numAdd.getDipendenti(12),calcolo.getPosizione());
	    else if(codiceStudio.equalsIgnoreCase("ug89u") || codiceStudio.equalsIgnoreCase("ug81u"))
			giornateRetribuite = numAdd.calcola(numAdd.getDipendenti(1), calcolo.getPosizione());
	    else if(codiceStudio.equalsIgnoreCase("tg98u") || codiceStudio.equalsIgnoreCase("ug38u"))
			giornateRetribuite = numAdd.calcola(numAdd.getDipendenti(16), calcolo.getPosizione());
	    else if(codiceStudio.equalsIgnoreCase("ud17u") || 
				codiceStudio.equalsIgnoreCase("ud25u") ||
				codiceStudio.equalsIgnoreCase("ud39u") ||
				codiceStudio.equalsIgnoreCase("ud40u") ||
				codiceStudio.equalsIgnoreCase("ud41u") ||
				codiceStudio.equalsIgnoreCase("ud42u") ||
				codiceStudio.equalsIgnoreCase("ud43u") ||
				codiceStudio.equalsIgnoreCase("ud44u") ||
				codiceStudio.equalsIgnoreCase("ud45u") ||
				codiceStudio.equalsIgnoreCase("ud45u") ||
				codiceStudio.equalsIgnoreCase("vd13u") || 
				codiceStudio.equalsIgnoreCase("vd14u") || 
				codiceStudio.equalsIgnoreCase("vd18u") || 
				codiceStudio.equalsIgnoreCase("vd34u") || 
				codiceStudio.equalsIgnoreCase("ud49u") ||
				codiceStudio.equalsIgnoreCase("vd28u") ||
				codiceStudio.equalsIgnoreCase("vd32u") || 
				codiceStudio.equalsIgnoreCase("vd33u") || 
				codiceStudio.equalsIgnoreCase("vd35u") ||
				codiceStudio.equalsIgnoreCase("vd38u") ||
				codiceStudio.equalsIgnoreCase("vd19u") ||
				codiceStudio.equalsIgnoreCase("vd20u") ||				
				codiceStudio.equalsIgnoreCase("vd21u") ||
				codiceStudio.equalsIgnoreCase("vd24u") ||				
				codiceStudio.equalsIgnoreCase("vd26u") ||				
				codiceStudio.equalsIgnoreCase("vd27u") ||				
				codiceStudio.equalsIgnoreCase("vd47u")) 	
	    	giornateRetribuite = numAdd.calcola(numAdd.getDipendenti(22)+"-"+numAdd.getGiornateSospensione(22),calcolo.getPosizione());
	    else if(codiceStudio.equalsIgnoreCase("ug52u") || codiceStudio.equalsIgnoreCase("vd16u"))
			giornateRetribuite = numAdd.calcola(numAdd.getDipendenti(24), calcolo.getPosizione());
		else if(codiceStudio.equalsIgnoreCase("vd06u") ||
				codiceStudio.equalsIgnoreCase("vd07a") ||
				codiceStudio.equalsIgnoreCase("vd07b") ||
				codiceStudio.equalsIgnoreCase("vd08u") ||
				codiceStudio.equalsIgnoreCase("vd10u") ||
				codiceStudio.equalsIgnoreCase("vd03u") ||
				codiceStudio.equalsIgnoreCase("vd04a") ||
				codiceStudio.equalsIgnoreCase("vd04b") ||
				codiceStudio.equalsIgnoreCase("vd09a") ||
				codiceStudio.equalsIgnoreCase("vd09b")) 
	    	giornateRetribuite = numAdd.calcola(numAdd.getDipendenti(1)+"-"+numAdd.getGiornateSospensione(17),calcolo.getPosizione());
	    else if (codiceStudio.equalsIgnoreCase("vd12u"))
			giornateRetribuite = numAdd.calcola(numAdd.getDipendenti(16)+"-"+numAdd.getGiornateSospensione(23),calcolo.getPosizione());
	    else
	    	giornateRetribuite = numAdd.calcola(numAdd.getDipendenti(mattone)+"-"+numAdd.getGiornateSospensione(mattone),calcolo.getPosizione());
	    
	    // Only an exact zero selects "7"; any nonzero result, negative included, selects "8".
	    if (giornateRetribuite==0)
	    	return impostaRange(nomeIndicatore, "7");
	    else
	    	return impostaRange(nomeIndicatore, "8");
	}

	/**
	 * Chooses among "103" to "106" from the declaration model and whether employee days total
	 * zero.
	 */
	private SogliaMinimaMassima impostaRange103(String nomeIndicatore) throws Exception {
	    NumeroAddetti numAdd = NumeroAddetti.getInstance(1.0);
	    int mattone = numAdd.individuaMattone(calcolo.getPosizione());
	    // The days always come from the mattone-derived expression, with no study-specific
	    // overrides.
	    double totaleGiornate = numAdd.calcola(numAdd.getDipendenti(mattone)+"-"+numAdd.getGiornateSospensione(mattone),calcolo.getPosizione());
	    
	    // "ModelloDichiarazione" is parsed as an integer; a missing or non-numeric entry throws.
	    int modello = Integer.parseInt((String)calcolo.getPosizione().get("ModelloDichiarazione"));
	    // Models 3, 6 and 10 select "103" for no days or "104" otherwise; models 2, 5, 7 and 9
	    // select "105" or "106".
	    if (modello==3 || modello==6 || modello==10) {
	    	if (totaleGiornate==0)
			return impostaRange(nomeIndicatore, "103");
	    	else
	    		return impostaRange(nomeIndicatore, "104");
	    	
	    }else if (modello==2 || modello==5 || modello==7 || modello==9) {
	    	if (totaleGiornate==0)
	    		return impostaRange(nomeIndicatore, "105");
	    	else
	    		return impostaRange(nomeIndicatore, "106");
	    }
	    
	    // Any other model number gives null.
	    return null;
	    
	}

	    /**
	     * Three-way comtr weighting over clusters 1, 4 or 7, 2, 3 or 6, and 5, keyed "112" to
	     * "114"; only UM08U gets an array here.
	     */
	    private SogliaMinimaMassima impostaRange112(String nomeIndicatore) throws Exception {
	      Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
	      double ct1o4o7=0;
	      double ct2o3o6=0;
	      double ct5=0;
          double TERPOND[] = null;
          double nUnitaCompilate = (Integer.parseInt((String)calcolo.getPosizione().get("QuadriMultipli")));
          // UM08U looks up the B00101 municipality through B00401 with both flags false.
          if (codiceStudio.equalsIgnoreCase("UM08U")){
            TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_COMTR, "B00101",new String[]{"B00401"}, false, false);
          }
	    // Flooring to 1 avoids division by zero below.
	    if (nUnitaCompilate==0)
		nUnitaCompilate = 1;
	    	
	    // Example: 2 units with entries 1 in cluster 7 and 1 in cluster 5 give ct1o4o7 = 0.5,
	    // ct2o3o6 = 0 and ct5 = 0.5.
	    ct1o4o7 = TERPOND[0]+TERPOND[3]+TERPOND[6]==0?0:(double)((TERPOND[0]+TERPOND[3]+TERPOND[6])/nUnitaCompilate);
	    ct2o3o6 = TERPOND[1]+TERPOND[2]+TERPOND[5]==0?0:(double)((TERPOND[1]+TERPOND[2]+TERPOND[5])/nUnitaCompilate);
	    ct5 = TERPOND[4]==0?0:TERPOND[4]/nUnitaCompilate;	   
	    //nessun quadro nelle cluster: tutto il peso sulla seconda soglia
	    if (ct1o4o7+ct2o3o6+ct5==0){
			ct2o3o6=1;			
	    }
	    // If all three groups come out empty, the step above gives "113" the whole weight.
	    htSoglieCoeff.put("112", Double.toString(ct1o4o7));
	    htSoglieCoeff.put("113", Double.toString(ct2o3o6));
	    htSoglieCoeff.put("114", Double.toString(ct5));
	    return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);
	  }
	
	  
	  /**
	   * Model 3, 6 or 10 gives "115"; every other model number gives "116".
	   */
	  private SogliaMinimaMassima impostaRange115(String nomeIndicatore) throws Exception {
	    int modello = Integer.parseInt((String)calcolo.getPosizione().get("ModelloDichiarazione"));
	    if (modello==3 || modello==6 || modello==10)
		  return impostaRange(nomeIndicatore, "115");
	  
		else
		  return impostaRange(nomeIndicatore, "116");
		
	  }
  	/**
  	 * Three-way gentr weighting over cluster 1, clusters 2 or 5, and clusters 3 or 4, keyed "117"
  	 * to "119"; the array is set only for UD19U.
  	 */
  	private SogliaMinimaMassima impostaRange117(String nomeIndicatore)throws Exception {
	    Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
	    double ct1=0;
	    double ct2o5=0;
	    double ct304=0;
	    double TERPOND[] = null;
	    double nUnitaCompilate = (Integer.parseInt((String)calcolo.getPosizione().get("QuadriMultipli")));
	    // UD19U looks up the B00101 municipality with both flags false.
	    if (codiceStudio.equalsIgnoreCase("UD19U")){
	      TERPOND = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101",new String[]{"B00101"}, false, false);
	    }
  	    if (nUnitaCompilate==0)
  	    	nUnitaCompilate = 1;
  	    	
  	    // Each share divides its group's entries by the floored unit count; an empty group gives
  	    // 0.
  	    ct1 = TERPOND[0]==0?0:TERPOND[0]/nUnitaCompilate;
  	    ct2o5 = TERPOND[1]+TERPOND[4]==0?0:(double)((TERPOND[1]+TERPOND[4])/nUnitaCompilate);
  	    ct304 = TERPOND[2]+TERPOND[3]==0?0:(double)((TERPOND[2]+TERPOND[3])/nUnitaCompilate);	   
  	    //nessun quadro nelle cluster: tutto il peso sull'ultima soglia
  	    if (ct1+ct2o5+ct304==0)
	      	ct304=1;
	    
  	    // Key "117" is cluster 1, "118" clusters 2 or 5, and "119" clusters 3 or 4, which also
  	    // takes all weight when every group is empty.
  	    htSoglieCoeff.put("117", Double.toString(ct1));
  	    htSoglieCoeff.put("118", Double.toString(ct2o5));
  	    htSoglieCoeff.put("119", Double.toString(ct304));
	    return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);
	}

  	/**
  	 * Splits the weight between gentr cluster 3 ("123") and all other clusters ("124") as a share
  	 * and its complement.
  	 */
  	private SogliaMinimaMassima impostaRange123(String nomeIndicatore)throws Exception {
	    Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
	    double ct3=0;
	    double NoctN3=0;	    
	    // The lookup on the B00101 municipality uses the first flag true.
	    double TERPOND[] = calcolo.getClustersTerritoriali(SystemPath.FILE_GENTR, "B00101", new String[]{"B00101"}, true, false);
	    double nUnitaCompilate = (Integer.parseInt((String)calcolo.getPosizione().get("QuadriMultipli")));
  	    if (nUnitaCompilate==0)
  	    	nUnitaCompilate = 1;
  	    // Example: 4 units with cluster 3 entry 1 give ct3 = 0.25 and NoctN3 = 0.75.
  	    ct3 = (double)(TERPOND[2])/(double)(nUnitaCompilate);
  	    NoctN3=(double)(1-ct3);
  	    htSoglieCoeff.put("123", Double.toString(ct3));
  	    htSoglieCoeff.put("124", Double.toString(NoctN3));	  		 
  	    return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);		 
  	} 	 	 
  	 
  	/**
  	 * Weighs six codes by seniority band and cluster group. Seniority picks one of three bands,
  	 * and within it the 2-or-5 share goes to "125", "126" or "127" while the 1-3-4 share goes to
  	 * "128", "129" or "130". The other four codes get weight 0.
  	 */
  	private SogliaMinimaMassima impostaRange125(String nomeIndicatore)throws Exception {
	    Hashtable<String, String> htSoglieCoeff = new Hashtable<String, String>();
	    // Seniority is a fixed reference year minus AnnoInizioAtt; a start year five below the
	    // reference gives 5.
	    double anzProf = 2011 - (calcolo.getDoubleValue("AnnoInizioAtt"));
	    // per VK02U e VK20U l'anzianita' parte dal maggiore tra inizio attivita' e anno di iscrizione
	    if (calcolo.getCodiceStudio().equals("VK02U")) {
		  // VK02U counts from the later of start year and registration year, then subtracts
		  // AnnoInter; a negative result is clamped to 0.
		  anzProf = 2011 - Math.max(calcolo.getDoubleValue("AnnoInizioAtt"), calcolo.getDoubleValue("AnnoIscriz")) - calcolo.getDoubleValue("AnnoInter"); 
		  // The clamp puts over-subtracted values into the lowest band instead of leaving them
		  // negative.
		  if (anzProf < 0) anzProf = 0;
		}
	  	else if (calcolo.getCodiceStudio().equals("VK20U")) {
		  // VK20U counts from the later of the two years without subtracting AnnoInter.
		  anzProf = 2011 - Math.max(calcolo.getDoubleValue("AnnoInizioAtt"), calcolo.getDoubleValue("AnnoIscriz"));
		  if (anzProf < 0) anzProf = 0;
		}
    	
	   	// The sgprovtr lookup on B00101 uses both flags true.
	   	double TERPOND[] = calcolo.getClustersTerritoriali(SystemPath.FILE_SGPROVTR, "B00101",new String[]{"B00101"}, true, true);
	   	double nUnitaCompilate = (Integer.parseInt((String)calcolo.getPosizione().get("QuadriMultipli")));
	   	double gt2o5 = 0;
	   	double gt1o3o4 = 0;
	   	// With a zero unit count the raw group sums are used as weights instead of being divided.
	   	if (nUnitaCompilate==0) {
		  	gt2o5 = TERPOND[1]+TERPOND[4]==0?0:TERPOND[1]+TERPOND[4];
		  	gt1o3o4 = TERPOND[0]+TERPOND[2]+TERPOND[3]==0?0:TERPOND[0]+TERPOND[2]+TERPOND[3];
   		}else{
			// Otherwise each group sum is divided by the unit count; 2 units with one in cluster 2
			// and one in cluster 3 give 0.5 and 0.5.
			gt2o5 = TERPOND[1]+TERPOND[4]==0?0:(double)((TERPOND[1]+TERPOND[4])/nUnitaCompilate);
	  		gt1o3o4 = TERPOND[0]+TERPOND[2]+TERPOND[3]==0?0:(double)((TERPOND[0]+TERPOND[2]+TERPOND[3])/nUnitaCompilate);
		}
   		    
	  	// Bands are up to 3, over 3 up to 8, and over 8: seniority 6 puts gt2o5 under "126" and
	  	// gt1o3o4 under "129", with the other four codes at 0.
	  	if (anzProf <= 3){
			htSoglieCoeff.put("125", Double.toString(gt2o5));
	   		htSoglieCoeff.put("126", Double.toString(0));
	   		htSoglieCoeff.put("127", Double.toString(0));
	   		htSoglieCoeff.put("128", Double.toString(gt1o3o4));
	   		htSoglieCoeff.put("129", Double.toString(0));
	   		htSoglieCoeff.put("130", Double.toString(0));
	  	}else if (anzProf > 3 && anzProf <= 8){
		 	htSoglieCoeff.put("125", Double.toString(0));
	   		htSoglieCoeff.put("126", Double.toString(gt2o5));
	   		htSoglieCoeff.put("127", Double.toString(0));
	   		htSoglieCoeff.put("128", Double.toString(0));
	   		htSoglieCoeff.put("129", Double.toString(gt1o3o4));
	   		htSoglieCoeff.put("130", Double.toString(0));
		}else if (anzProf > 8){
		 	htSoglieCoeff.put("125", Double.toString(0));
	   		htSoglieCoeff.put("126", Double.toString(0));
	   		htSoglieCoeff.put("127", Double.toString(gt2o5));
	   		htSoglieCoeff.put("128", Double.toString(0));
	   		htSoglieCoeff.put("129", Double.toString(0));
	   		htSoglieCoeff.put("130", Double.toString(gt1o3o4));
		}   	 
	   	// A seniority that fails all three tests, such as NaN, leaves the table empty before it is
	   	// passed on.
	   	return impostaRangeConPonderazioneTerritoriale(nomeIndicatore, htSoglieCoeff);		 
	} 	 	 
  	 
}
