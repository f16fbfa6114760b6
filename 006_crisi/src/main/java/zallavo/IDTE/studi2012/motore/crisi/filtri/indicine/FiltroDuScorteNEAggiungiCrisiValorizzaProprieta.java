package zallavo.IDTE.studi2012.motore.crisi.filtri.indicine;

import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.motore.calcolo.normalita.DuScorteNE;
import zallavo.IDTE.studi2012.motore.crisi.CorrettivoCrisi5;

import java.util.Hashtable;

/**
 * Filtro FILTRO_CALCOLO_CRISI_DU_SCORTE_NE_VALORIZZA_PROPRIETA: il correttivo anticrisi 5 per
 * l'indice di normalita' della durata delle scorte, che ne riceve il valore RF_CRISI e la soglia
 * massima del ventile corretta (invariati se il correttivo non si applica).
 * <p>
 * Parametri: {Hashtable dei campi, DuScorteNE.RFCrisi, DuScorteNE.Ind_Max con la soglia massima}.
 */
public class FiltroDuScorteNEAggiungiCrisiValorizzaProprieta implements Filtro {

	public void filtra(Object... params) throws Exception {
		// Unlike the other crisis filters, this one does not check the "vc" switch.
		Hashtable hashCampi = (Hashtable) params[0];
		DuScorteNE.RFCrisi rfCrisi = (DuScorteNE.RFCrisi) params[1];
		DuScorteNE.Ind_Max indMax = (DuScorteNE.Ind_Max) params[2];

		// The correttivo is built from the maximum before it is overwritten; setInd_Max must stay
		// last, after getMaxSogliaVentileCrisi has read the original value.
		CorrettivoCrisi5 correttivo5 = new CorrettivoCrisi5(hashCampi, indMax.getInd_Max(), false);
		// The results go back to the caller only through these two holder objects.
		rfCrisi.setRf_crisi(correttivo5.getRfCrisi());
		indMax.setInd_Max(correttivo5.getMaxSogliaVentileCrisi(indMax.getInd_Max()));
	}
}
