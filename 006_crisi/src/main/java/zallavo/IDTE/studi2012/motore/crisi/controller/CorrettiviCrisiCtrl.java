package zallavo.IDTE.studi2012.motore.crisi.controller;

import zallavo.IDTE.studi2012.libreria.io.SettaggiSviluppo;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.crisi.CorrettivoCrisi1;
import zallavo.IDTE.studi2012.motore.crisi.CorrettivoCrisi2;
import zallavo.IDTE.studi2012.motore.crisi.CorrettivoCrisi3;
import zallavo.IDTE.studi2012.motore.crisi.CorrettivoCrisi4;
import zallavo.IDTE.studi2012.motore.crisi.modelEntity.CorrettiviSet;

import java.util.Hashtable;
import java.util.Vector;

public class CorrettiviCrisiCtrl {
	
	
	/**
	 * Applica i correttivi anticrisi: sottrae il totale dei correttivi ai ricavi
	 * teorici e minimi, ricalcola l'IVA dovuta e la congruità, e valorizza la
	 * variabile KFCOCR se la congruità è raggiunta per effetto dei correttivi.
	 */
	public Calcolo attivaCorrettiviAnticrisi( 
			Calcolo calcoloCongruita, boolean effettuaCalcoloCorrettivi, Hashtable<String, String> hashCampi ) throws Exception{
		
		double totCorr 					= 0D;
    	// Congruità prima dell'applicazione dei correttivi (KFCONG = 0 -> congruo)
   		boolean flagCongrPrimaDeiCorrettivi		= hashCampi.get("KFCONG").equals("0");
    	
    	// The result is the sum of correctives already rounded to units. It is 0 when
    	// effettuaCalcoloCorrettivi is false.
    	totCorr	= calcolaCorrettiviCrisi(calcoloCongruita, hashCampi, effettuaCalcoloCorrettivi);
    	
    	// Revenues are floored at zero. For example, with KNRIST 100000 and totCorr 120000, KARIST
    	// becomes 0, not -20000. When the correctives are not computed, totCorr is 0 and the
    	// values pass through unchanged.
    	double ricTeoCorr = Math.max(0D, CalcoliUtili.getDoubleValue( "KNRIST", hashCampi ) - totCorr);
    	double ricMinCorr = Math.max(0D, CalcoliUtili.getDoubleValue( "KNRIMI", hashCampi ) - totCorr);
    	
    	hashCampi.put("KARIST", String.valueOf(ricTeoCorr));
		hashCampi.put("KARIMI", String.valueOf(ricMinCorr));
		
		
		// Il ricavo soglia, usato per il ricalcolo della congruità,
		// è il ricavo teorico corretto
		double ricavoSoglia = 0D;
		ricavoSoglia = ricTeoCorr;
		
		// Calcolo l'aliquota media
		double aliquotaMedia = CalcoliUtili.getDoubleValue( "KIALME", hashCampi ) / 100;
		double ricDic = calcoloCongruita.getRicavoDichiarato();
		double ricMinDov = ricMinCorr - ricDic;
    	double ricPunDov = ricavoSoglia - ricDic;
		// IVA dovuta sullo scostamento dal ricavo puntuale e dal ricavo minimo
    	double ivaDovutaPun = Math.max(Math.round(ricPunDov * aliquotaMedia/100D), 0D);
    	double ivaDovutaMin = 0D;
    	ivaDovutaMin = Math.max(Math.round(ricMinDov * aliquotaMedia/100D), 0D);
    	
    	hashCampi.put("KIRIMI", String.valueOf(ivaDovutaMin));
    	hashCampi.put("KIRIST", String.valueOf(ivaDovutaPun));
		
    	
    	// Congruity is judged only against the corrected theoretical revenue, not the corrected
    	// minimum. The boundary counts as congruous.
    	boolean flagCongruo = ricDic >= ricavoSoglia;
    	
    	// Si valorizza la variabile di congruità in relazione ai ricavi teorici (KFCONG = 0 -> congruo)
    	hashCampi.put("KFCONG", flagCongruo? String.valueOf(0) : String.valueOf(1));
        
    	// KFCOCR = 1 se la congruità è stata raggiunta per effetto dei correttivi anticrisi
        boolean congroXeffettoCrisi = determinaCongruitaPerEffettoCorrettivi(calcoloCongruita, hashCampi, flagCongrPrimaDeiCorrettivi);
        hashCampi.put("KFCOCR", congroXeffettoCrisi? String.valueOf(1): String.valueOf(0));
    	
    	return calcoloCongruita;
        
	}
	
	

	/**
	 * Calcola i quattro correttivi anticrisi e ne restituisce la somma.
	 * Se il calcolo dei correttivi non è richiesto restituisce 0.
	 *
	 * @throws Exception 
	 */					
	private double calcolaCorrettiviCrisi(Calcolo calcoloCongruita, Hashtable<String, String> hashCampi, boolean effettuaCalcoloCorrettivi) throws Exception{
		boolean	logCorrettivoAnticrisi			= false;	// Output dei record di trace, disabilitato di default

		Vector<String>		trace		= new Vector<String>();
		
		double totCorr = 0D;
		
		// se bisogna effettuare i calcoli correttivi
		if ( effettuaCalcoloCorrettivi ){
		
			// Tracing is enabled only by the development setting "lc", and only when the
			// correctives are actually computed.
			logCorrettivoAnticrisi = SettaggiSviluppo.getEsito("lc");
			
			if(logCorrettivoAnticrisi) {
				trace.addElement( "" );
				trace.addElement( "Inizio METODO calcolaCorrettiviCrisi(...)" );
				CorrettiviSet.scriviTrace( trace, SystemPath.FILE_TRACE_CORRETTIVO, false );
			}
			
	    	// Each getter receives the same hashCampi. The correctives are evaluated in order 1 to
	    	// 4, and each may update its own KACOR key.
	    	double correttivo1 = getCorrettivoCrisi1( calcoloCongruita, hashCampi, effettuaCalcoloCorrettivi, logCorrettivoAnticrisi, trace );
	    	
	    	double correttivo2 = getCorrettivoCrisi2( calcoloCongruita, hashCampi, effettuaCalcoloCorrettivi, logCorrettivoAnticrisi, trace );
	    	
	    	double correttivo3 = getCorrettivoCrisi3( calcoloCongruita, hashCampi, effettuaCalcoloCorrettivi, logCorrettivoAnticrisi, trace );
	    	
	    	double correttivo4 = getCorrettivoCrisi4( calcoloCongruita, hashCampi, effettuaCalcoloCorrettivi, logCorrettivoAnticrisi, trace );
	    	
		        // Si calcolano i totali dei Correttivi che è sempre da valorizzare
		    totCorr = correttivo1 + correttivo2 + correttivo3 + correttivo4;
		        
		    if(logCorrettivoAnticrisi) {
		    	trace.addElement( "" );
			trace.addElement( "RIEPILOGO" );
		    	CorrettiviSet.scriviTrace( trace, SystemPath.FILE_TRACE_CORRETTIVO, true );
			trace.addElement( "FINE METODO calcolaCorrettiviCrisi(...)" );
		    }
		   
		}
		
		return totCorr;
		
	}
	
	
	
	/**
	 * Restituisce il correttivo anticrisi 1: se richiesto lo calcola e lo salva
	 * in KACOR1, altrimenti usa il valore presente in KACOR1.
	 * 
	 * @param calcoloCongruita
	 * @param hashCampi
	 * @param calcoloCorrettiviEffettuato
	 * @param logCorrettivoAnticrisi
	 * @param trace
	 * @return il correttivo arrotondato all'unità
	 */
	private double getCorrettivoCrisi1(Calcolo calcoloCongruita, Hashtable<String, String> hashCampi, boolean calcoloCorrettiviEffettuato, 
			boolean logCorrettivoAnticrisi, Vector<String> trace) throws Exception{
		double corr1 = 0D;
		
		// If the key is absent, the corrective contributes 0 and the object is not built. The
		// key's presence, not its value, enables each corrective.
		if ( hashCampi.containsKey("KACOR1") ){
    	
	    	CorrettivoCrisi1 correttivo1 = new CorrettivoCrisi1(calcoloCongruita, hashCampi);
	    	
	    	
	    	if(calcoloCorrettiviEffettuato) {
    	
		        // The number of clusters is taken from the length of the homogeneous-group
		        // descriptions array.
		        correttivo1.setNumeroCluster( (calcoloCongruita.getDescrizioniGruppiOmogenei()).length );
	
		        corr1 = correttivo1.getCorrettivoCrisi1();
		        corr1 = CalcoliUtili.roundSas8(corr1, 0);
		        
		        // The rounded value is written back so that later runs with the flag off read the
		        // same number.
		        hashCampi.put("KACOR1", String.valueOf(corr1));
		        
		        if(logCorrettivoAnticrisi) trace.addAll( correttivo1.getTraceCorrettivo() );
		        
	    	} else
	    		corr1 = CalcoliUtili.getDoubleValue("KACOR1", hashCampi);
	    	
		}
		
		return corr1;
		
	}
	
	
	
	/**
	 * Restituisce il correttivo anticrisi 2: se richiesto lo calcola e lo salva
	 * in KACOR2, altrimenti usa il valore presente in KACOR2.
	 * 
	 * @param calcoloCongruita
	 * @param hashCampi
	 * @param calcoloCorrettiviEffettuato
	 * @param logCorrettivoAnticrisi
	 * @param trace
	 * @return il correttivo arrotondato all'unità
	 * @throws Exception 
	 */
	private double getCorrettivoCrisi2(Calcolo calcoloCongruita, Hashtable<String, String>hashCampi, boolean calcoloCorrettiviEffettuato,
			boolean logCorrettivoAnticrisi, Vector<String> trace) throws Exception{
		double corr2 = 0;
		
		if ( hashCampi.containsKey("KACOR2") ){
    	
	    	CorrettivoCrisi2 correttivo2 = new CorrettivoCrisi2(hashCampi);
	    	
	    	if(calcoloCorrettiviEffettuato) {
	    		
	    		// Corrective 2 needs the discriminant analysis results and the regression modules
	    		// already loaded in calcoloCongruita.
	    		correttivo2.setAnalisiDiscriminante( calcoloCongruita.getValoriCalcolatiAnalisiDiscriminante() );
	    		correttivo2.setModuloCalcoloDiscriminante( calcoloCongruita.getModuloCalcoloDiscriminante() );
	    		correttivo2.setModuloCaricatoreMatriciRegressione( calcoloCongruita.getModuloCaricatoreMatriciRegressione() );
		        correttivo2.setNumeroCluster( (calcoloCongruita.getDescrizioniGruppiOmogenei()).length );

		        corr2 = correttivo2.getCorrettivoCrisi2();
		        corr2 = CalcoliUtili.roundSas8(corr2, 0);
		        
		        hashCampi.put("KACOR2", String.valueOf(corr2));
		        
		        if(logCorrettivoAnticrisi) trace.addAll( correttivo2.getTraceCorrettivo() );
		        
	    	} else
	    		corr2 = CalcoliUtili.getDoubleValue("KACOR2", hashCampi);
	    	
		}
		
		return corr2;
		
	}
	
	
	
	/**
	 * Restituisce il correttivo anticrisi 3: se richiesto lo calcola, usando la
	 * ponderazione territoriale, e lo salva in KACOR3, altrimenti usa il valore
	 * presente in KACOR3.
	 * 
	 * @param calcoloCongruita
	 * @param hashCampi
	 * @param calcoloCorrettiviEffettuato
	 * @param logCorrettivoAnticrisi
	 * @param trace
	 * @return il correttivo arrotondato all'unità
	 * @throws Exception 
	 */
	private double getCorrettivoCrisi3(Calcolo calcoloCongruita, Hashtable<String, String> hashCampi, boolean calcoloCorrettiviEffettuato,
			boolean logCorrettivoAnticrisi, Vector<String> trace) throws Exception{
		double corr3 = 0D;
		
		if ( hashCampi.containsKey("KACOR3") ){
    	
	    	CorrettivoCrisi3 correttivo3 = new CorrettivoCrisi3(hashCampi);
	    	
	    	if(calcoloCorrettiviEffettuato) {
    	
	    		double[] ponderazioneTerritoriale = (double[])null;
	    		
    			// An empty municipality or province code skips the territorial files. The
    			// weighting then comes from regional clusters or from a single anagraphic cluster.
    			if ( !correttivo3.getCodComuneProvincia().equals("") ){
    				
    				// CodiceStudio must be present, otherwise this throws. UG68U always uses the
    				// provincial clusters.
    				if(hashCampi.get("CodiceStudio").equalsIgnoreCase("UG68U"))
    					ponderazioneTerritoriale = calcoloCongruita.getClustersTerritorialiProvinciali( correttivo3.getNomeFileTerr(), correttivo3.getCodComuneProvincia(), new String[] { correttivo3.getCodComuneProvincia() }, false );
    				else if(!hashCampi.containsKey("CodiceCatastale") && !hashCampi.containsKey("Provincia"))
    					ponderazioneTerritoriale = calcoloCongruita.getClustersTerritoriali( correttivo3.getNomeFileTerr(), correttivo3.getCodComuneProvincia(), new String[] { correttivo3.getCodComuneProvincia() }, false, !correttivo3.isTerrComunale() );
    				else
    					ponderazioneTerritoriale = calcoloCongruita.getClustersTerritoriali( correttivo3.getNomeFileTerr(), correttivo3.getCodComuneProvincia(), new String[] { correttivo3.getCodComuneProvincia() }, true, !correttivo3.isTerrComunale() );

    				// La ponderazione viene ripartita sul numero di unità compilate
    				double nUnitaCompilate = Integer.parseInt((String) calcoloCongruita.getPosizione().get( "QuadriMultipli" ));
    				// Zero compiled units is treated as one so the weights are left undivided. The
    				// zero check inside the loop is therefore never true.
    				if(nUnitaCompilate == 0) nUnitaCompilate = 1;

    				double clusterTerr = 0D;
    				// The weights are split in place. For example, 0.6 with 3 units becomes 0.2.
    				for(int i = 0; i < ponderazioneTerritoriale.length; i++) {
    					if(nUnitaCompilate == 0) clusterTerr = 0D;
		    			else clusterTerr = ponderazioneTerritoriale[i] / nUnitaCompilate;
    					ponderazioneTerritoriale[i] = clusterTerr;		    			
    				}
    						    			
    			} else {
	    			// Generazione degli indicatori normalizzati a livello regionale
    				if(correttivo3.isTerrRegionale())
	    				ponderazioneTerritoriale = correttivo3.getClustersGenReg();
	    			else {
	    				int clusterAnagrafico = calcoloCongruita.getClusterAnagrafico( correttivo3.getNomeFileTerr(), (correttivo3.isTerrComunale()? "comunale": "provinciale") );
	    				ponderazioneTerritoriale = new double[] { 0D, 0D, 0D, 0D, 0D, 0D, 0D };
	    				// The anagraphic cluster is 1-based and is turned into a 0-based index
	    				// among seven slots. Values 0 or below fall into the first slot, and
	    				// values above 7 throw an out-of-bounds error.
	    				ponderazioneTerritoriale[Math.max( clusterAnagrafico-1, 0 )] = 1D;
	    			}
	    		}
	    			
    			// Corrective 3 needs the same inputs as corrective 2, plus the territorial
    			// weighting prepared above.
    			correttivo3.setAnalisiDiscriminante( calcoloCongruita.getValoriCalcolatiAnalisiDiscriminante() );
    			correttivo3.setModuloCalcoloDiscriminante( calcoloCongruita.getModuloCalcoloDiscriminante() );
    			correttivo3.setModuloCaricatoreMatriciRegressione( calcoloCongruita.getModuloCaricatoreMatriciRegressione() );
		        correttivo3.setNumeroCluster( (calcoloCongruita.getDescrizioniGruppiOmogenei()).length );
		        // The array is the one built in this method, possibly rescaled per unit.
		        correttivo3.setPonderazioneTerritoriale( ponderazioneTerritoriale );

		        corr3 = correttivo3.getCorrettivoCrisi3();
		        corr3 = CalcoliUtili.roundSas8(corr3, 0);
		        
		        hashCampi.put("KACOR3", String.valueOf(corr3));
		        
		        if(logCorrettivoAnticrisi) trace.addAll( correttivo3.getTraceCorrettivo() );
		        
	    	} else
	    		corr3 = CalcoliUtili.getDoubleValue("KACOR3", hashCampi);
	    	
		}
    
		return corr3;
	}
	
	
	
	
	/**
	 * Restituisce il correttivo anticrisi 4: se richiesto lo calcola e lo salva
	 * in KACOR4, altrimenti usa il valore presente in KACOR4.
	 * 
	 * @param calcoloCongruita
	 * @param hashCampi
	 * @param calcoloCorrettiviEffettuato
	 * @param logCorrettivoAnticrisi
	 * @param trace
	 * @return il correttivo arrotondato all'unità
	 * @throws Exception 
	 */
	private double getCorrettivoCrisi4(Calcolo calcoloCongruita, Hashtable<String, String> hashCampi, boolean calcoloCorrettiviEffettuato,
			boolean logCorrettivoAnticrisi, Vector<String> trace) throws Exception{
		double corr4 = 0D;
		
		if ( hashCampi.containsKey("KACOR4") ){
    	
	    	CorrettivoCrisi4 correttivo4 = new CorrettivoCrisi4(hashCampi);
	    	
	    	if(calcoloCorrettiviEffettuato) {
    	
		        // Corrective 4 is computed from hashCampi alone, with no data from
		        // calcoloCongruita.
		        corr4 = correttivo4.getCorrettivoCrisi4();
		        corr4 = CalcoliUtili.roundSas8(corr4, 0);
		        
		        hashCampi.put("KACOR4", String.valueOf(corr4));
		        
		        if(logCorrettivoAnticrisi) trace.addAll( correttivo4.getTraceCorrettivo() );
		        
	    	} else
	    		corr4 = CalcoliUtili.getDoubleValue("KACOR4", hashCampi);
	    	
		}
    
		return corr4;
	}
	
	
	
	
	/** 
	 * Determina se la congruità è stata raggiunta per effetto dell'applicazione
	 * dei correttivi legati alla crisi di settore.
	 * 
	 * @param calcolo
	 * @param hashCampi
	 * @param congruitaPrimaDeiCorrettivi
	 *  
	 * @return true se non congruo prima dei correttivi e congruo dopo
	 */
	private boolean determinaCongruitaPerEffettoCorrettivi(Calcolo calcolo, Hashtable<String, String>hashCampi, boolean congruitaPrimaDeiCorrettivi){
		
		// The comparison is case-insensitive, unlike the one at the start of the public method. A
		// missing KFCONG key throws.
		boolean flagCongruitaDopoCorrettivi		= hashCampi.get("KFCONG").equalsIgnoreCase("0");
		
		// Se era già congruo la congruità non deriva dai correttivi
		if(congruitaPrimaDeiCorrettivi)
			return false;
	
		// At this point the earlier flag is false, so the result is simply the congruity after the
		// correctives.
		if(!congruitaPrimaDeiCorrettivi && flagCongruitaDopoCorrettivi)
			return true;
		
       return false;
	}

}
