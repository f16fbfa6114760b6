package zallavo.IDPC.studi2012.crisi.filtri.esitovisuale;

import zallavo.IDPC.studi2012.controller.EsitoCtrl;
import zallavo.IDPC.studi2012.filtri.esitovisuale.PannelliFiltri;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.Filtro;
import zallavo.IDTE.studi2012.modelSession.Posizione;
import zallavo.IDTE.studi2012.motore.crisi.common.CalcoliUtiliCrisi;
import zallavo.IDTE.studi2012.motore.crisi.common.GericoCrisiConstants;

/**
 * Filtro FILTRO_ESITO_VISUALE_AGGIUNGI_CRISI_PANNELLO_ATTESTAZIONE_NON_ADEGUAMENTO: con
 * l'attestazione di non adeguamento i ricavi ricalcolati della posizione (KRRIST, KRRIMI) sono
 * stati riportati ai ricavi dei dati dichiarati (KNRIST, KNRIMI); i ricavi anticrisi ricalcolati
 * (KRRISA, KRRIMA) li seguono, meno il totale dei correttivi e non sotto zero, e il pannello dei
 * correttivi dell'esito si aggiorna.
 * <p>
 * Parametri: {Posizione, EsitoCtrl}.
 */
public class FiltroEsitoCtrlAggiungiCrisiPannelloAttestazioneNonAdeguamento implements Filtro, GericoCrisiConstants {

	public void filtra(Object... params) throws Exception {
		Posizione posizione = (Posizione) params[0];
		EsitoCtrl esitoCtrl = (EsitoCtrl) params[1];

		// The total is computed once and subtracted from both revenues.
		double totaleCorrettivi = CalcoliUtiliCrisi.getTotaleCorrettiviAnticrisi(posizione.getStudioDaSalvare());
		// The anticrisis estimate follows KRRIST, and the anticrisis minimum follows KRRIMI.
		imposta(posizione, CODE_RICAVO_STIMATO_ANTICRISI_RICALC, "KRRIST", totaleCorrettivi);
		imposta(posizione, CODE_RICAVO_MINIMO_ANTICRISI_RICALC, "KRRIMI", totaleCorrettivi);

		// The panel is rebuilt after both values are set, so it shows the new ones.
		PannelliFiltri.sostituisci(esitoCtrl.getPannelloAttivo(), FiltroEsitoCtrlAggiungiCrisi.creaRisultati(posizione.getCampi()));
	}

	private void imposta(Posizione posizione, String codiceAnticrisi, String codiceRicalcolato, double totaleCorrettivi)
			throws Exception {
		GericoModel anticrisi = posizione.getCampo(codiceAnticrisi);
		// If the study lacks this field, it is left alone.
		if (anticrisi == null)
			return;
		String ricalcolato = EsitoCtrl.valore(posizione.getCampi(), codiceRicalcolato);
		// An empty recalculated value counts as zero.
		double ricavo = ricalcolato.length() == 0 ? 0D : Double.parseDouble(ricalcolato);
		// The result is clamped at zero: 50000 minus 60000 stores "0.0", and 80000 minus 5000
		// stores "75000.0".
		anticrisi.setValue(String.valueOf(Math.max(0D, ricavo - totaleCorrettivi)));
	}
}
