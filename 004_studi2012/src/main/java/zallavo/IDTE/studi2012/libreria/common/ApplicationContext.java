package zallavo.IDTE.studi2012.libreria.common;

import zallavo.IDTE.studi2012.filtri.ManagerFiltri;
import zallavo.IDTE.studi2012.filtri.ManagerFiltri.FiltroInfo;
import zallavo.IDTE.studi2012.libreria.beans.ProprietaControlloBean;
import zallavo.IDTE.studi2012.libreria.gerico.Applicazioni;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.CaricamentoFiltriException;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.TipologieFiltri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contesto globale dell'applicazione: l'applicazione corrente, i filtri registrati per tipologia
 * e le proprieta' dei controlli.
 */
public class ApplicationContext {

	// L'applicazione in esecuzione.
	private static Applicazioni nomeApplicazione;

	// I filtri registrati, per tipologia, nell'ordine di registrazione.
	private static Map<TipologieFiltri, List<Filtro>> mappaFiltri = new HashMap<TipologieFiltri, List<Filtro>>();

	// Le proprieta' dei controlli per codice errore.
	private static Map<String, ProprietaControlloBean> mappaProprietaControlli;

	public static Applicazioni getNomeApplicazione() {
		return nomeApplicazione;
	}

	public static void setNomeApplicazione(Applicazioni pNomeApplicazione) {
		nomeApplicazione = pNomeApplicazione;
	}

	/**
	 * Restituisce i filtri registrati per la tipologia, null se non ce ne sono.
	 * 
	 * @param tipologiaFiltro
	 * @return la lista dei filtri
	 */
	public static List<Filtro> getListaFiltri(TipologieFiltri tipologiaFiltro) {
		// Null, not an empty list, when nothing is registered for the type, so callers must check.
		return mappaFiltri.get(tipologiaFiltro);
	}

	/**
	 * Istanzia e registra i filtri della lista, ciascuno sotto la sua tipologia.
	 * 
	 * @param listaFiltriInfo
	 *            una delle liste di ManagerFiltri
	 * @throws CaricamentoFiltriException
	 *             se un filtro non si puo' istanziare
	 */
	public static void registraFiltri(List<FiltroInfo> listaFiltriInfo) throws CaricamentoFiltriException {
		ManagerFiltri managerFiltri = new ManagerFiltri();
		for (FiltroInfo filtroInfo : listaFiltriInfo) {
			// Each filter is created before it is stored; if one fails, those before it stay
			// registered.
			Filtro filtro = managerFiltri.creaIstanzaFiltro(filtroInfo.getClassName());
			List<Filtro> listaFiltri = mappaFiltri.get(filtroInfo.getTipologia());
			// The list for a type is created on its first filter.
			if (listaFiltri == null) {
				listaFiltri = new ArrayList<Filtro>();
				mappaFiltri.put(filtroInfo.getTipologia(), listaFiltri);
			}
			listaFiltri.add(filtro);
		}
	}

	public static Map<String, ProprietaControlloBean> getMappaProprietaControlli() {
		// Null until set, and the tests set it back to null.
		return mappaProprietaControlli;
	}

	public static void setMappaProprietaControlli(Map<String, ProprietaControlloBean> pMappaProprietaControlli) {
		// Replaces the whole map; the given map is kept as it is, not copied.
		mappaProprietaControlli = pMappaProprietaControlli;
	}
}
