package zallavo.IDTE.studi2012.anomalie;

import zallavo.IDTE.studi2012.controlli.GericoControllo;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieControlli;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Le anomalie dell'ultima esecuzione dei controlli di una posizione, per tipologia (bloccanti e
 * non bloccanti): ogni esecuzione sostituisce le anomalie della sua tipologia.
 */
public class ManagerAnomalie {

	private final Hashtable<TipologieControlli, List<GericoControllo>> anomalie = new Hashtable<TipologieControlli, List<GericoControllo>>();

	public void setAnomalie(TipologieControlli tipologia, List<GericoControllo> lista) {
		// The list is stored as given. The wrong fields read from it later are those of each
		// control's latest esegui(). Hashtable rejects a null list.
		anomalie.put(tipologia, lista);
	}

	public List<GericoControllo> getListaAnomalieDiTipo(TipologieControlli tipologia) {
		List<GericoControllo> lista = anomalie.get(tipologia);
		// The empty list returned for an absent tipologia is not stored, so adding to it changes
		// nothing.
		return lista == null ? new ArrayList<GericoControllo>() : lista;
	}

	/**
	 * I campi in errore delle anomalie della tipologia, nell'ordine; di un'anomalia che non ne
	 * indica, i campi controllati.
	 */
	public List<String> getListaCampiControllati(TipologieControlli tipologia) {
		List<String> campi = new ArrayList<String>();
		List<GericoControllo> lista = getListaAnomalieDiTipo(tipologia);
		for (int i = 0; i < lista.size(); i++) {
			GericoControllo controllo = lista.get(i);
			List<String> codici = new ArrayList<String>();
			for (int j = 0; j < controllo.getCampiErrati().size(); j++)
				codici.add(controllo.getCampiErrati().get(j)[0]);
			// A control with no wrong fields falls back to every field it checked.
			if (codici.isEmpty())
				codici = controllo.getCampiControllati();
			for (int j = 0; j < codici.size(); j++) {
				// Repeats are dropped and first-seen order is kept: [A,B] then [B,C] gives
				// [A,B,C].
				if (!campi.contains(codici.get(j)))
					campi.add(codici.get(j));
			}
		}
		return campi;
	}
}
