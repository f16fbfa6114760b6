/*
 * Maps filter types to fully qualified class names, turns such a name into a Filtro by reflection,
 * and runs the filters registered for a type. The caricaFiltri methods only build lists of
 * FiltroInfo pairs and load no class; creaIstanzaFiltro is the step that resolves a name and calls
 * its public no-argument constructor. filtra neither uses those lists nor creates instances: it
 * asks ApplicationContext.getListaFiltri for the filters of a type and calls each one in turn. The
 * class holds no state of its own, so its methods can be called in any order.
 */
package zallavo.IDTE.studi2012.filtri;

import zallavo.IDTE.studi2012.libreria.common.ApplicationContext;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.CaricamentoFiltriException;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.TipologieFiltri;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ManagerFiltri {

	// Class per rappresentare le informazioni relative ai filtri
	public static class FiltroInfo {
		/**
		 * Pairs a filter type with the fully qualified name of the class implementing it; both are
		 * set once in the constructor and have no setters.
		 */
		private TipologieFiltri tipologiaFiltro;
		private String className;
		
		public FiltroInfo(TipologieFiltri parTipologiaFiltro, String parClassName) {
			tipologiaFiltro = parTipologiaFiltro;
			className = parClassName;
		}
		
		/** Restituisce la tipologia del filtro. */
		public TipologieFiltri getTipologia() {
			return tipologiaFiltro;
		}

		/** Restituisce il nome della classe contenente il filtro. */
		public String getClassName() {
			return className;
		}
	}

	
	// La funzione istanzia un filtro, di tipo Filtro, con la classe riceve come argomento
	public Filtro creaIstanzaFiltro(String className) throws CaricamentoFiltriException {

		// Loading runs in three steps, and each step wraps its checked exceptions in
		// CaricamentoFiltriException: resolve the class by name, find its public no-argument
		// constructor, then invoke it.
		Class<?> classForName = null;
		Constructor<?> constructor;
		try {
			// Class.forName loads and initialises the class through the caller's class loader, so
			// a name that is absent from the classpath fails here with ClassNotFoundException.
			classForName = Class.forName(className);
			constructor = null;
		} catch (ClassNotFoundException e) {
			throw new CaricamentoFiltriException(e);
		}
		
		Object newInstance;
		try {
			// getConstructor() finds only a public constructor with no parameters; a class that
			// offers only constructors with arguments, or only non-public ones, fails with
			// NoSuchMethodException.
			constructor = classForName.getConstructor();
			newInstance = null;
		} catch (SecurityException e2) {
			throw new CaricamentoFiltriException(e2);
		} catch (NoSuchMethodException e2) {
			throw new CaricamentoFiltriException(e2);
		}

		try {
			// InvocationTargetException means the constructor itself threw, and the wrapped
			// exception keeps that cause; InstantiationException covers abstract classes and
			// interfaces.
			newInstance = constructor.newInstance();
		} catch (IllegalArgumentException e2) {
			throw new CaricamentoFiltriException(e2);
		} catch (InstantiationException e2) {
			throw new CaricamentoFiltriException(e2);
		} catch (IllegalAccessException e2) {
			throw new CaricamentoFiltriException(e2);
		} catch (InvocationTargetException e2) {
			throw new CaricamentoFiltriException(e2);
		}
		
		// The type check runs only after the object is built, so a class that is not a Filtro
		// still has its constructor executed. This failure is an IllegalArgumentException, not a
		// CaricamentoFiltriException, so callers that catch only the latter will not see it.
		if (!(newInstance instanceof Filtro)) {
			throw new IllegalArgumentException("La classe indicata non e' di tipo Filtro: " + className);
		}
		return (Filtro) newInstance;
	}

	// Applica i filtri, in ApplicationContext, che rispettano la tipologia passata come argomento
	public void filtra(TipologieFiltri tipologiaFiltro, Object... params) throws Exception {
		
		// recupera la lista di filtri con la tipologia richiesta
		List<Filtro> listaFiltri = ApplicationContext.getListaFiltri(tipologiaFiltro);
		
		// A null list from ApplicationContext means no filter of this type is registered, and the
		// call does nothing. Filters run in list order with the same params array; the first one
		// that throws stops the loop and its exception propagates to the caller, so later filters
		// are skipped.
		if (listaFiltri != null) {
			for(Filtro filtro : listaFiltri) {
				filtro.filtra(params);
			}			
		}
	}

	/**
	 * Returns a fresh mutable list on each call. The names are only strings here, and no class is
	 * loaded until one is passed to creaIstanzaFiltro. Entries keep insertion order, six in this
	 * list.
	 */
	public List<FiltroInfo> caricaFiltriCrisiCalcolo() {
		
		List<FiltroInfo> listaFiltriInfo = new ArrayList<FiltroInfo>();
		FiltroInfo filtroInfo;

		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_CALCOLO_ATTIVAZIONE_CORRETTIVI_CRISI,	
						"zallavo.IDTE.studi2012.motore.crisi.filtri.calcolo.FiltroCalcoloAttivazioneCorrettiviCrisi");
		listaFiltriInfo.add(filtroInfo);	
				
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_CALCOLO_IMPOSTA_RICAVI_ANTICRISI_RICALCOLO, 
						"zallavo.IDTE.studi2012.motore.crisi.filtri.calcolo.FiltroCalcoloImpostaRicaviAntiCrisiRicalcolo");
		listaFiltriInfo.add(filtroInfo);

		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_CALCOLO_REIMPOSTA_RICAVI_DICHIARATI_IN_RICALCOLO, 
						"zallavo.IDTE.studi2012.motore.crisi.filtri.calcolo.FiltroCalcoloReimpostaRicaviDichiaratiInRicalcolo");
		listaFiltriInfo.add(filtroInfo);
		
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_CRISI_AGGIUNGI_COPPIE_CODICI_RICAVO_DICHIARATO_RICALCOLATO, 
	 					"zallavo.IDTE.studi2012.motore.crisi.filtri.codicicampo.FiltroCrisiAggiungiCoppieCodiciRicavoDichiaratoRicalcolato");
		listaFiltriInfo.add(filtroInfo);
		
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_CRISI_PER_CODICI_CAMPO_RICAVI,
	 					"zallavo.IDTE.studi2012.motore.crisi.filtri.codicicampo.FiltroCrisiPerCodiciCampoRicavi");
		listaFiltriInfo.add(filtroInfo);
		
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_CALCOLO_CRISI_DU_SCORTE_NE_VALORIZZA_PROPRIETA, 
						 "zallavo.IDTE.studi2012.motore.crisi.filtri.indicine.FiltroDuScorteNEAggiungiCrisiValorizzaProprieta");
		listaFiltriInfo.add(filtroInfo);
		
		return listaFiltriInfo;
	}

	/**
	 * Built the same way, with eight entries: four under the visual-outcome heading, then four
	 * print filters.
	 */
	public List<FiltroInfo> caricaFiltriCrisiInterattivo() {
		
		List<FiltroInfo> listaFiltriInfo = new ArrayList<FiltroInfo>();
		FiltroInfo filtroInfo;
		
		// FILTRO DI AGGIUNTA PER ESITO VISUALE
		// ////////////////////////////////////
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_ESITO_VISUALE,
						"zallavo.IDPC.studi2012.crisi.filtri.esitovisuale.FiltroEsitoCtrlAggiungiCrisi");
		listaFiltriInfo.add(filtroInfo);
		
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_ESITO_VISUALE_AGGIUNGI_CRISI_RICALCOLO,
				"zallavo.IDPC.studi2012.crisi.filtri.esitovisuale.FiltroEsitoCtrlAggiungiCrisiRicalcolo");
		listaFiltriInfo.add(filtroInfo);
		
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_ESITO_VISUALE_AGGIUNGI_CRISI_PANNELLO_ATTESTAZIONE_NON_ADEGUAMENTO,
						"zallavo.IDPC.studi2012.crisi.filtri.esitovisuale.FiltroEsitoCtrlAggiungiCrisiPannelloAttestazioneNonAdeguamento");
		listaFiltriInfo.add(filtroInfo);
		
		
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_IS_TERR_CORR3, 
	 					"zallavo.IDPC.studi2012.crisi.filtri.esitovisuale.FiltroIsTerrCorr3Crisi");
		listaFiltriInfo.add(filtroInfo);
		
		// FILTRI DI STAMPA
		// ////////////////
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_STAMPA_APPLICAZIONE_CRISI, 
						"zallavo.IDPC.studi2012.crisi.filtri.stampa.FiltroCrisiPerStampaApplicazioneCrisi");
		listaFiltriInfo.add(filtroInfo);
		
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_STAMPA_RISULTATI_CRISI, 
						"zallavo.IDPC.studi2012.crisi.filtri.stampa.FiltroCrisiPerStampaRisultatiCrisi");
		listaFiltriInfo.add(filtroInfo);
		
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_STAMPA_TERRITORIALITA_CRISI, 
						"zallavo.IDPC.studi2012.crisi.filtri.stampa.FiltroCrisiPerStampaTerritorialitaCrisi");
		listaFiltriInfo.add(filtroInfo);
		
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_STAMPA_CONGRUO_PER_EFFETTO_CRISI, 
						"zallavo.IDPC.studi2012.crisi.filtri.stampa.FiltroCrisiPerStampaCongruoEffettoCrisi");
		listaFiltriInfo.add(filtroInfo);

		return listaFiltriInfo;
	}

	/**
	 * Holds a single entry; a mistyped class name is not detected here, only when
	 * creaIstanzaFiltro tries to load it.
	 */
	public List<FiltroInfo> caricaFiltriTelematico() {
		
		List<FiltroInfo> listaFiltriInfo = new ArrayList<FiltroInfo>();
		FiltroInfo filtroInfo;

		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_CONTROLLI_ELIMINA_WCV_UG40U_UG69U_UK23U,
				"zallavo.IDTE.studi2012.telematico.filtri.FiltroEliminaWCV_UG40U_UG69U_UK23U");
		listaFiltriInfo.add(filtroInfo);
		
		return listaFiltriInfo;
	}

	/**
	 * Also a single entry, built the same way as the other lists.
	 */
	public List<FiltroInfo> caricaFiltriModificaElencoNormalitaEliminaVbsNE() {
		
		List<FiltroInfo> listaFiltriInfo = new ArrayList<FiltroInfo>();
		FiltroInfo filtroInfo;

		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_CALCOLO_ELENCO_INE_ELIMINA_VBS_NE,
				"zallavo.IDTE.studi2012.motore.filtri.FiltroModificaElencoIndicatoriNormalitaEliminaVbsNE");
		listaFiltriInfo.add(filtroInfo);
		
		return listaFiltriInfo;
	}

	/**
	 * Five entries, in this order, each pairing a type constant with its class name.
	 */
	public List<FiltroInfo> caricaFiltriInterattivo() {
		
		List<FiltroInfo> listaFiltriInfo = new ArrayList<FiltroInfo>();
		FiltroInfo filtroInfo;
		
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_AZZERA_CAMPI_CRISI, 
	 					"zallavo.IDPC.studi2012.filtri.campicrisi.FiltroAzzeraCampiCrisi");
		listaFiltriInfo.add(filtroInfo);
		
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_ESITO_VISUALE_AGGIUNGI_RIMANENZE_FINALI_DURATA_DELLE_SCORTE_COERENZA, 
						"zallavo.IDPC.studi2012.filtri.esitovisuale.FiltroEsitoCtrlCorreggiPannelloCoerenza");
		listaFiltriInfo.add(filtroInfo);

		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_ESITO_VISUALE_AGGIUNGI_RIMANENZE_FINALI_DURATA_DELLE_SCORTE_NORMALITA,  
						"zallavo.IDPC.studi2012.filtri.esitovisuale.FiltroEsitoCtrlCorreggiPannelloNormalita");
		listaFiltriInfo.add(filtroInfo);
		
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_ESITO_VISUALE_AGGIUNGI_RIMANENZE_FINALI_DURATA_DELLE_SCORTE_PANNELLO_RICALCOLO, 
						"zallavo.IDPC.studi2012.filtri.esitovisuale.FiltroEsitoCtrlCorreggiPannelloRicalcolo");
		listaFiltriInfo.add(filtroInfo);
		
		filtroInfo = new FiltroInfo(TipologieFiltri.FILTRO_ESITO_VISUALE_AGGIUNGI_RIMANENZE_FINALI_DURATA_DELLE_SCORTE_REFRESH_RICALCOLO, 
						"zallavo.IDPC.studi2012.filtri.esitovisuale.FiltroEsitoCtrlCorreggiRefreshRicalcolo");
		listaFiltriInfo.add(filtroInfo);

		return listaFiltriInfo;
	}

	
}
