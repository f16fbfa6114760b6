package zallavo.IDTE.studi2012.modelSession;

import zallavo.IDTE.studi2012.anomalie.ManagerAnomalie;
import zallavo.IDTE.studi2012.beansModel.AlfaNumericModel;
import zallavo.IDTE.studi2012.beansModel.CodiceCatastaleModel;
import zallavo.IDTE.studi2012.beansModel.ControlloFormaleException;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;
import zallavo.IDTE.studi2012.beansModel.ValutaNumericModel;
import zallavo.IDTE.studi2012.controlli.GericoControllo;
import zallavo.IDTE.studi2012.controlli.building.controlli.CostruttoreControlloStandard;
import zallavo.IDTE.studi2012.controlli.building.controlli.LettoreSpecificheControlli;
import zallavo.IDTE.studi2012.filtri.ManagerFiltri;
import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.gerico.GericoConstants;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieControlli;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieRecord;
import zallavo.IDTE.studi2012.libreria.gerico.UtilityGerico;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.TipologieFiltri;
import zallavo.IDTE.studi2012.modelEntity.ModelloSet;
import zallavo.IDTE.studi2012.modelEntity.PosizioneSet;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.fsm.StatoMotoreCalcolo;
import zallavo.IDTE.studi2012.motore.controller.MotoreCtrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Una posizione: la dichiarazione di un contribuente per uno studio.
 * <p>
 * I campi sono i GericoModel definiti dal file dei quadri dello studio (vedi ModelloSet), per
 * codice. Il quadro multiplo (uno per studio, se c'e') ha un model per campo e per quadro, con il
 * numero del quadro su due cifre in coda al codice (B00101 del quadro 2 = B0010102); il campo
 * QuadriMultipli ne conta i quadri compilati. I campi dell'esito (codici che iniziano con K) che
 * il file non definisce sono creati quando il calcolo o la lettura li portano.
 * <p>
 * I controlli sono quelli del file GERICO_DATI_PC/&lt;studio&gt;/&lt;studio&gt;_controlli.txt, una
 * riga per controllo con gli elementi della specifica separati da '|'. Le specifiche di tipo
 * CEQM, WEQM e C2QM senza numero sono i modelli dei controlli di ciascun quadro multiplo: per il
 * quadro i il tipo riceve il numero i+1.
 * <p>
 * Ricalcolo degli indicatori di normalita': per l'indicatore di codice KRnnn (UtilityGerico) il
 * flag di applicazione e' KRnnnM ("0" dichiarato, "1" non applicato, "2" ricalcolo applicato), i
 * valori ricalcolati dei campi dichiarati sono i campi KRnnn_&lt;codice dichiarato&gt;, il maggior
 * ricavo e' KRnnnH (dichiarato KNnnnH) e gli altri campi dell'indicatore sono KRnnnX (dichiarato
 * KNnnnX) con X una lettera. I ricavi ricalcolati sono i campi delle coppie dichiarato -&gt;
 * ricalcolato (KNRIST -&gt; KRRIST, KNRIMI -&gt; KRRIMI; il filtro
 * FILTRO_CRISI_AGGIUNGI_COPPIE_CODICI_RICAVO_DICHIARATO_RICALCOLATO riceve la tabella delle coppie
 * e puo' aggiungerne).
 */
public class Posizione {

	private static final String SUFFISSO_FLAG = "M";

	private static final String SUFFISSO_MAGGIOR_RICAVO = "H";

	private final ChiaveStudio chiave;

	private final Hashtable<String, GericoModel> campi = new Hashtable<String, GericoModel>();

	private final Hashtable<String, String> titoliQuadri = new Hashtable<String, String>();

	private final Hashtable<String, String> valoriInizialiEsito = new Hashtable<String, String>();

	private String letteraQM;

	private final Vector<String[]> specificheQM = new Vector<String[]>();

	private int numeroMaxQuadri;

	private final Vector<Vector<Object[]>> quadriMultipli = new Vector<Vector<Object[]>>();

	private int numeroQuadriMultipli;

	private final Vector<GericoControllo> controlli = new Vector<GericoControllo>();

	private final Vector<String[]> modelliControlliQM = new Vector<String[]>();

	private final Vector<Vector<GericoControllo>> controlliQM = new Vector<Vector<GericoControllo>>();

	private final ManagerAnomalie managerAnomalie = new ManagerAnomalie();

	private final Hashtable<String, String> coppieRicavi = new Hashtable<String, String>();

	private Hashtable<String, String> campiRicalcoloSalvati = new Hashtable<String, String>();

	private Calcolo ultimoCalcolo;

	private boolean inArchivio;

	/**
	 * Crea i campi dello studio della chiave con i dati della chiave; se l'archivio ha la
	 * posizione (non eliminata), ne carica i valori, prima che qualcuno ascolti i campi.
	 */
	public Posizione(ChiaveStudio chiave) {
		this.chiave = chiave;
		// Fields first: the controls built next look up their models in campi by code.
		creaCampi();
		impostaDatiChiave();
		creaControlli();
		// Needs the QM templates that creaControlli collects; builds the controls of the first
		// multiple quadro even when none is compiled.
		costruisciControlloQM(0);
		coppieRicavi.put("KNRIST", "KRRIST");
		coppieRicavi.put("KNRIMI", "KRRIMI");
		try {
			// Runs after the two base pairs so the filter can add to them; a failure is only
			// logged and construction goes on.
			new ManagerFiltri().filtra(TipologieFiltri.FILTRO_CRISI_AGGIUNGI_COPPIE_CODICI_RICAVO_DICHIARATO_RICALCOLATO,
					new Object[] { coppieRicavi });
		} catch (Exception e) {
			MetodiUtili.logEccezioni(e);
		}
		PosizioneSet posizioneSet = new PosizioneSet();
		// The deleted flag is read only when the key exists; a deleted position is not loaded and
		// inArchivio stays false.
		if (posizioneSet.esisteStudio(chiave) && !posizioneSet.getDocumento(chiave).getFlagEliminato().equals("1")) {
			Hashtable<String, String> valori = posizioneSet.leggi(chiave);
			if (valori != null) {
				imposta(valori);
				inArchivio = true;
			}
		}
	}

	public Hashtable getCampi() {
		return campi;
	}

	public GericoModel getCampo(String codice) {
		return campi.get(codice);
	}

	public ChiaveStudio getChiave() {
		return chiave;
	}

	/**
	 * I valori della posizione sono gia' caricati dal costruttore: true se la posizione e' in
	 * archivio.
	 */
	public boolean apriPosizione(ChiaveStudio chiaveStudio) {
		return inArchivio;
	}

	/**
	 * Imposta i valori dati (una copia di recupero); false se non ci sono.
	 */
	public boolean leggi(Hashtable<String, String> valori) {
		if (valori == null)
			return false;
		imposta(valori);
		return true;
	}

	/**
	 * Riporta la posizione ai valori salvati, con il loro esito; false se non e' mai stata
	 * salvata.
	 */
	public boolean leggiEsito() {
		if (!inArchivio)
			return false;
		Hashtable<String, String> valori = new PosizioneSet().leggi(chiave);
		if (valori == null)
			return false;
		imposta(valori);
		return true;
	}

	/**
	 * I valori di tutti i campi, per codice: quelli che si salvano.
	 */
	public Hashtable<String, String> getStudioDaSalvare() {
		Hashtable<String, String> valori = new Hashtable<String, String>();
		Enumeration<String> codici = campi.keys();
		while (codici.hasMoreElements()) {
			String codice = codici.nextElement();
			String valore = campi.get(codice).getValue();
			// A null value is saved as the empty string.
			valori.put(codice, valore == null ? "" : valore);
		}
		return valori;
	}

	/**
	 * Salva la posizione nell'archivio. Una posizione mai salvata e' rifiutata (false) se la sua
	 * chiave e' gia' occupata.
	 */
	public boolean salva() {
		// A position never saved asks the archive for a new entry; the archive can then refuse an
		// occupied key.
		boolean salvata = new PosizioneSet().salva(chiave, getStudioDaSalvare(), !inArchivio);
		if (salvata)
			inArchivio = true;
		return salvata;
	}

	/**
	 * True se nessuna posizione dell'archivio (nemmeno eliminata) ha la chiave.
	 */
	public boolean controllaPresenzaChiave(ChiaveStudio chiaveStudio) {
		return !new PosizioneSet().esisteStudio(chiaveStudio);
	}

	public ManagerAnomalie getManagerAnomalie() {
		return managerAnomalie;
	}

	/**
	 * I controlli bloccanti di tutti i quadri: true se non ci sono anomalie.
	 */
	public boolean eseguiControlliDocumento() {
		return esegui(tuttiIControlli(), TipologieControlli.CONTROLLO_BLOCCANTE);
	}

	/**
	 * I controlli non bloccanti di tutti i quadri: true se non ci sono avvertimenti.
	 */
	public boolean eseguiWarning() {
		return esegui(tuttiIControlli(), TipologieControlli.CONTROLLO_NON_BLOCCANTE);
	}

	public boolean eseguiControlliQuadro(String nomePannello) {
		return esegui(controlliDelQuadro(nomePannello), TipologieControlli.CONTROLLO_BLOCCANTE);
	}

	public boolean eseguiWarning(String nomePannello) {
		return esegui(controlliDelQuadro(nomePannello), TipologieControlli.CONTROLLO_NON_BLOCCANTE);
	}

	/**
	 * I controlli bloccanti del quadro multiplo di indice dato.
	 */
	public boolean eseguiControlloQM(int indice) {
		Vector<GericoControllo> lista = new Vector<GericoControllo>();
		if (indice >= 0 && indice < controlliQM.size())
			lista.addAll(controlliQM.elementAt(indice));
		return esegui(lista, TipologieControlli.CONTROLLO_BLOCCANTE);
	}

	/**
	 * I controlli dei quadri multipli, uno per quadro (il primo anche quando nessun quadro e'
	 * compilato); vuoto se lo studio non ne ha.
	 */
	public Vector getControlliQM() {
		return controlliQM;
	}

	/**
	 * Costruisce i controlli del quadro multiplo di indice dato, se lo studio ne ha.
	 */
	public void costruisciControlloQM(int indice) {
		if (modelliControlliQM.isEmpty())
			return;
		Vector<GericoControllo> lista = new Vector<GericoControllo>();
		for (int i = 0; i < modelliControlliQM.size(); i++) {
			// Copy of the template array, so the stored template keeps its unnumbered type.
			String[] spec = modelliControlliQM.elementAt(i).clone();
			int fineTipo = spec[0].indexOf('*');
			// The quadro number goes before the '*': for index 0, "CEQM*" becomes "CEQM1*".
			// creaControlli stores only templates whose type ends at a '*', so fineTipo is never
			// -1.
			spec[0] = spec[0].substring(0, fineTipo) + (indice + 1) + spec[0].substring(fineTipo);
			GericoControllo controllo = costruisci(spec);
			if (controllo != null)
				lista.addElement(controllo);
		}
		// An existing list is replaced; an index at or past the end appends.
		if (indice < controlliQM.size())
			controlliQM.setElementAt(lista, indice);
		else
			controlliQM.addElement(lista);
	}

	/**
	 * Esegue il calcolo dello studio sui valori della posizione, poi i correttivi anticrisi sulla
	 * congruita' che il calcolo ha determinato (KFCONG), e ne riporta l'esito (i campi K) nei
	 * campi della posizione.
	 */
	public Calcolo calcola() throws Exception {
		Hashtable<String, String> tabella = getValoriCalcolo();
		MotoreCtrl motore = new MotoreCtrl(tabella);
		motore.setStatoCalcolo(StatoMotoreCalcolo.CALCOLO);
		Calcolo calcolo = motore.calcola();
		// The filter may change tabella after the calculation; only then are its K codes copied
		// back.
		new ManagerFiltri().filtra(TipologieFiltri.FILTRO_CALCOLO_ATTIVAZIONE_CORRETTIVI_CRISI,
				new Object[] { calcolo, tabella });
		Enumeration<String> codici = tabella.keys();
		while (codici.hasMoreElements()) {
			String codice = codici.nextElement();
			// Only outcome codes (K) go back into the fields; input fields are never overwritten.
			if (codice.startsWith("K"))
				impostaEsito(codice, tabella.get(codice));
		}
		ultimoCalcolo = calcolo;
		return calcolo;
	}

	/**
	 * Il calcolo dello studio sui valori della posizione nello stato SIMULAZIONE_RICAVI del motore,
	 * in cui Calcolo applica la riduzione per gli apprendisti (CalcoloConRiduzione); la posizione
	 * non cambia.
	 */
	public Calcolo simulaRicavi() throws Exception {
		MotoreCtrl motore = new MotoreCtrl(getValoriCalcolo());
		motore.setStatoCalcolo(StatoMotoreCalcolo.SIMULAZIONE_RICAVI);
		try {
			return motore.calcola();
		} finally {
			// Puts the engine back in the CALCOLO state, even when the calculation throws.
			motore.setStatoCalcolo(StatoMotoreCalcolo.CALCOLO);
		}
	}

	/**
	 * L'ultimo calcolo (o ricalcolo) della posizione; null se non e' stata calcolata o se l'esito
	 * e' stato riportato ai valori iniziali.
	 */
	public Calcolo getUltimoCalcolo() {
		return ultimoCalcolo;
	}

	/**
	 * Riporta ai valori iniziali i campi dell'esito (i campi K), quando la posizione non si puo'
	 * calcolare.
	 */
	public void formattaAreaCalcolo() {
		Enumeration<String> codici = campi.keys();
		while (codici.hasMoreElements()) {
			String codice = codici.nextElement();
			if (codice.startsWith("K"))
				campi.get(codice).setDefaultValue();
		}
		Enumeration<String> iniziali = valoriInizialiEsito.keys();
		while (iniziali.hasMoreElements()) {
			String codice = iniziali.nextElement();
			// The quadri file's initial values are applied again after the reset.
			impostaValore(campi.get(codice), valoriInizialiEsito.get(codice));
		}
		ultimoCalcolo = null;
	}

	/**
	 * Passaggio da lire a euro: l'esito calcolato nella vecchia valuta non vale piu'.
	 */
	public void gestisciEuro() {
		formattaAreaCalcolo();
	}

	/**
	 * Ricalcolo della normalita' con i valori ricalcolati degli indicatori il cui flag e' "2"; i
	 * ricavi ricalcolati vanno nei campi delle coppie, gli esiti degli indicatori nei campi KR.
	 */
	public void ricalcola() throws Exception {
		// ricalcolaNormalita needs a previous calculation, so one is run first if there is none.
		if (ultimoCalcolo == null)
			calcola();
		// la tabella del calcolo, con i soli valori della posizione: non resta niente dei ricalcoli
		// precedenti (come la maggiorazione di magazzino KNMACV della durata delle scorte)
		Hashtable<String, String> tabella = ultimoCalcolo.getPosizione();
		tabella.clear();
		tabella.putAll(getValoriCalcolo());
		// Recalculated values replace the declared ones before the filter reads the table.
		applicaValoriRicalcolati(tabella);
		ManagerFiltri managerFiltri = new ManagerFiltri();
		managerFiltri.filtra(TipologieFiltri.FILTRO_CALCOLO_REIMPOSTA_RICAVI_DICHIARATI_IN_RICALCOLO,
				new Object[] { tabella });
		MotoreCtrl motore = new MotoreCtrl(tabella);
		motore.setStatoCalcolo(StatoMotoreCalcolo.RICALCOLO_NE);
		ultimoCalcolo = motore.ricalcolaNormalita(chiave.getCodiceStudio(), ultimoCalcolo);
		managerFiltri.filtra(TipologieFiltri.FILTRO_CALCOLO_IMPOSTA_RICAVI_ANTICRISI_RICALCOLO,
				new Object[] { ultimoCalcolo, tabella });
		riportaRicalcolo(tabella, coppieRicavi);
	}

	/**
	 * Ricalcolo per gli studi senza normalita': la congruita' sui valori ricalcolati; i ricavi
	 * stimato e minimo vanno in KRRIST e KRRIMI.
	 */
	public void ricalcolaUK() throws Exception {
		Hashtable<String, String> tabella = getValoriCalcolo();
		applicaValoriRicalcolati(tabella);
		MotoreCtrl motore = new MotoreCtrl(tabella);
		motore.setStatoCalcolo(StatoMotoreCalcolo.RICALCOLO_NE);
		motore.calcolaCongruita(chiave.getCodiceStudio());
		riportaRicalcolo(tabella, getCoppieRicaviUK());
	}

	/**
	 * Conserva i valori dei campi di ricalcolo (KR), che caricaCampiRicalcoloDaSalvataggio
	 * ripristina.
	 */
	public void salvaCampiRicalcolo(String codiceIndicatore) {
		// A new table, so earlier saves are lost; only KR fields are kept.
		campiRicalcoloSalvati = new Hashtable<String, String>();
		Enumeration<String> codici = campi.keys();
		while (codici.hasMoreElements()) {
			String codice = codici.nextElement();
			if (codice.startsWith("KR"))
				campiRicalcoloSalvati.put(codice, campi.get(codice).getValue());
		}
	}

	public void caricaCampiRicalcoloDaSalvataggio() throws ControlloFormaleException {
		Enumeration<String> codici = campiRicalcoloSalvati.keys();
		while (codici.hasMoreElements()) {
			String codice = codici.nextElement();
			impostaEsito(codice, campiRicalcoloSalvati.get(codice));
		}
	}

	public void impostaFlagApplicazioneIndicatoriNE(String flag) throws ControlloFormaleException {
		List<String> indicatori = getCodiciIndicatori();
		for (int i = 0; i < indicatori.size(); i++)
			campi.get(indicatori.get(i) + SUFFISSO_FLAG).setValue(flag);
	}

	/**
	 * I ricavi ricalcolati (campi delle coppie): con false i valori dichiarati, con true zero.
	 */
	public void azzeraOValorizzaRicaviRicalcoloConValoriDichiarati(boolean azzera) throws ControlloFormaleException {
		azzeraOValorizzaCoppie(coppieRicavi, azzera);
	}

	public void azzeraOValorizzaRicaviRicalcoloConValoriDichiaratiUK(boolean azzera) throws ControlloFormaleException {
		azzeraOValorizzaCoppie(getCoppieRicaviUK(), azzera);
	}

	public void azzeraOValorizzaMaggiorRicavoIndicatoriNERicalcoloConValoriDichiarati(boolean azzera)
			throws ControlloFormaleException {
		List<String> indicatori = getCodiciIndicatori();
		for (int i = 0; i < indicatori.size(); i++)
			azzeraOValorizzaCampoIndicatore(indicatori.get(i) + SUFFISSO_MAGGIOR_RICAVO, azzera);
	}

	public void azzeraOValorizzaAltriCampiIndicatoriNERicalcoloConValoriDichiarati(boolean azzera)
			throws ControlloFormaleException {
		List<String> indicatori = getCodiciIndicatori();
		for (int i = 0; i < indicatori.size(); i++)
			azzeraOValorizzaAltriCampi(indicatori.get(i), azzera);
	}

	/**
	 * I valori ricalcolati dei campi dichiarati dell'indicatore (KRnnn_codice): con false i valori
	 * dichiarati, con true zero.
	 */
	public void azzeraOValorizzaCodiciCampoRicalcoloConValoriDichiarati(String codiceIndicatore, boolean azzera)
			throws ControlloFormaleException {
		// Prefix KRnnn_: the field KRnnn_B00101 takes the value of B00101.
		String prefisso = UtilityGerico.getCodiceIndicatoreNormalita(codiceIndicatore, true) + "_";
		Enumeration<String> codici = campi.keys();
		while (codici.hasMoreElements()) {
			String codice = codici.nextElement();
			if (codice.startsWith(prefisso)) {
				GericoModel dichiarato = campi.get(codice.substring(prefisso.length()));
				// Without a matching declared field the value is "0", even when azzera is false.
				campi.get(codice).setValue(!azzera && dichiarato != null ? dichiarato.getValue() : "0");
			}
		}
	}

	public void azzeraOValorizzaAltriCampiIndicatoreRicalcoloConValoriDichiarati(String codiceIndicatore,
			boolean azzera) throws ControlloFormaleException {
		azzeraOValorizzaAltriCampi(UtilityGerico.getCodiceIndicatoreNormalita(codiceIndicatore, true), azzera);
	}

	public void azzeraOValorizzaMaggiorRicavoRicalcoloConValoriDichiarati(String codiceIndicatore, boolean azzera)
			throws ControlloFormaleException {
		azzeraOValorizzaCampoIndicatore(UtilityGerico.getCodiceIndicatoreNormalita(codiceIndicatore, true)
				+ SUFFISSO_MAGGIOR_RICAVO, azzera);
	}

	public int getIndiceAssenzaQM() {
		for (int i = 0; i < quadriMultipli.size(); i++) {
			// Index of the first empty multiple quadro, or -1 if every quadro has data.
			if (isQuadroMultiploAssente(i))
				return i;
		}
		return -1;
	}

	public int getNumeroQuadriMultipli() {
		return numeroQuadriMultipli;
	}

	public void setNumeroQuadriMultipli(int numero) {
		numeroQuadriMultipli = numero;
		// A study without a QuadriMultipli field updates only the counter.
		GericoModel gm = campi.get("QuadriMultipli");
		if (gm != null) {
			// A value rejected by the model is logged; the counter keeps the new number anyway.
			try {
				gm.setValue(String.valueOf(numero));
			} catch (ControlloFormaleException e) {
				MetodiUtili.logEccezioni(e);
			}
		}
	}

	public int getNumeroMaxQuadri() {
		return numeroMaxQuadri;
	}

	/**
	 * Una colonna delle righe (una per campo) del quadro multiplo: 0 lettera del quadro, 1 numero
	 * del quadro, 2 codice del campo, 3 descrizione, 4 tipo, 5 GericoModel.
	 */
	public Vector getQuadroMultiplo(int quadro, int colonna) {
		Vector colonnaQuadro = new Vector();
		Vector<Object[]> righe = quadriMultipli.elementAt(quadro);
		for (int i = 0; i < righe.size(); i++)
			colonnaQuadro.addElement(righe.elementAt(i)[colonna]);
		return colonnaQuadro;
	}

	/**
	 * Un quadro multiplo e' assente se nessun suo campo e' compilato (vuoto o zero).
	 */
	public boolean isQuadroMultiploAssente(int quadro) {
		Vector<Object[]> righe = quadriMultipli.elementAt(quadro);
		for (int i = 0; i < righe.size(); i++) {
			String valore = ((GericoModel) righe.elementAt(i)[5]).getValue();
			// Surrounding blanks are ignored: " 0 " counts as empty, "0.00" counts as filled.
			if (valore != null && valore.trim().length() > 0 && !valore.trim().equals("0"))
				return false;
		}
		return true;
	}

	/**
	 * Toglie il quadro multiplo: i quadri seguenti scalano di un posto; l'ultimo quadro rimasto
	 * torna vuoto.
	 */
	public void rimuoviQuadroMultiplo(int quadro) {
		// Values move down one quadro; the models and codes stay put, so the controls of each
		// quadro still fit its fields.
		for (int q = quadro; q < quadriMultipli.size() - 1; q++) {
			Vector<Object[]> righe = quadriMultipli.elementAt(q);
			Vector<Object[]> seguenti = quadriMultipli.elementAt(q + 1);
			for (int i = 0; i < righe.size(); i++)
				impostaValore((GericoModel) righe.elementAt(i)[5], ((GericoModel) seguenti.elementAt(i)[5]).getValue());
		}
		// The last quadro is dropped with its fields; when only one is left, it is cleared
		// instead, so at least one always exists.
		if (quadriMultipli.size() > 1) {
			Vector<Object[]> ultimo = quadriMultipli.remove(quadriMultipli.size() - 1);
			for (int i = 0; i < ultimo.size(); i++)
				campi.remove(ultimo.elementAt(i)[2]);
		} else {
			Vector<Object[]> righe = quadriMultipli.elementAt(0);
			for (int i = 0; i < righe.size(); i++)
				((GericoModel) righe.elementAt(i)[5]).setDefaultValue();
		}
		// The last control list goes with the last quadro.
		if (controlliQM.size() > quadriMultipli.size())
			controlliQM.removeElementAt(controlliQM.size() - 1);
		// The count never goes below 0.
		setNumeroQuadriMultipli(Math.max(0, numeroQuadriMultipli - 1));
	}

	/**
	 * Aggiunge un quadro multiplo vuoto dopo gli altri e ne restituisce i model.
	 */
	public Vector getModelNuovoQuadroMultiplo() {
		// An empty quadro already built past the count, such as the one kept for a count of 0, is
		// reused.
		if (quadriMultipli.size() <= numeroQuadriMultipli)
			creaQuadroMultiplo();
		setNumeroQuadriMultipli(numeroQuadriMultipli + 1);
		return getQuadroMultiplo(numeroQuadriMultipli - 1, 5);
	}

	private void creaCampi() {
		Vector<String[]> righe = ModelloSet.leggiSpecifica(chiave.getCodiceStudio());
		String[] quadro = null;
		for (int i = 0; i < righe.size(); i++) {
			String[] riga = righe.elementAt(i);
			// A "Q" row opens a quadro: riga[1] is the letter, riga[2] the tab title, riga[4] the
			// maximum number of quadri (above 0 for the multiple quadro).
			if (riga[0].equals("Q")) {
				quadro = riga;
				titoliQuadri.put(riga[2], riga[1]);
				if (Integer.parseInt(riga[4]) > 0) {
					letteraQM = riga[1];
					numeroMaxQuadri = Integer.parseInt(riga[4]);
				}
			} else if (quadro != null && Integer.parseInt(quadro[4]) > 0) {
				specificheQM.addElement(riga);
			} else if (!riga[2].equals("T")) {
				campi.put(riga[0], creaModel(riga[0], riga));
				if (riga[0].startsWith("K")) // il valore iniziale del file dei quadri
					valoriInizialiEsito.put(riga[0], campi.get(riga[0]).getValue());
			}
		}
		// Only one multiple quadro at start; imposta and getModelNuovoQuadroMultiplo add the
		// others.
		if (letteraQM != null)
			creaQuadroMultiplo();
	}

	private void creaQuadroMultiplo() {
		int numero = quadriMultipli.size() + 1;
		Vector<Object[]> righe = new Vector<Object[]>();
		for (int i = 0; i < specificheQM.size(); i++) {
			String[] spec = specificheQM.elementAt(i);
			// The number takes two digits: B00101 becomes B0010102 for quadro 2 and B0010112 for
			// quadro 12.
			String codice = spec[0] + (numero < 10 ? "0" : "") + numero;
			String[] specQuadro = spec.clone();
			// The suffix keeps the quadro's descriptions apart; creaModel also adds it to the
			// province name.
			specQuadro[1] = spec[1] + " (quadro " + numero + ")";
			GericoModel gm = creaModel(codice, specQuadro);
			campi.put(codice, gm);
			righe.addElement(new Object[] { letteraQM, String.valueOf(numero), codice, specQuadro[1], spec[2], gm });
		}
		quadriMultipli.addElement(righe);
	}

	private static GericoModel creaModel(String codice, String[] spec) {
		GericoModel gm;
		// spec[2] is the type (N numeric, C cadastral code, any other alphanumeric), spec[3] the
		// length and spec[4] an optional initial value.
		if (spec[2].equals("N"))
			gm = new ValutaNumericModel(codice, spec[1], Integer.parseInt(spec[3]), TipologieRecord.TIPO_RECORD_BOH);
		else if (spec[2].equals("C"))
			gm = new CodiceCatastaleModel(codice, spec[1], "Provincia" + spec[1].substring(spec[1].indexOf(" (") < 0
					? spec[1].length() : spec[1].indexOf(" (")), TipologieRecord.TIPO_RECORD_BOH);
		else
			gm = new AlfaNumericModel(codice, spec[1], Integer.parseInt(spec[3]), TipologieRecord.TIPO_RECORD_BOH);
		if (spec.length > 4 && spec[4].length() > 0) {
			try {
				// A rejected initial value is logged, and the model keeps its default.
				gm.setValue(spec[4]);
			} catch (ControlloFormaleException e) {
				MetodiUtili.logEccezioni(e);
			}
		}
		return gm;
	}

	private void impostaDatiChiave() {
		String modello = chiave.getModelloDic();
		// A one-digit model is padded: "1" becomes "01".
		if (modello != null && modello.length() == 1)
			modello = "0" + modello;
		// The income type is derived only when not already set; a model that is not numeric throws
		// NumberFormatException.
		if (chiave.getTipoReddito() == 0 && modello != null)
			chiave.setTipoReddito(UtilityGerico.modelloDichiarazioneToTipologiaReddito(Integer.parseInt(modello)));
		String[][] dati = { { "CodiceFiscale", chiave.getCodiceFiscale() }, { "Anno", String.valueOf(chiave.getAnno()) },
				{ "CodiceAttivita", chiave.getCodiceAttivita() }, { "Progressivo", String.valueOf(chiave.getProgressivo()) },
				{ "CodiceStudio", chiave.getCodiceStudio() }, { "ModelloDichiarazione", modello },
				{ "TipRedd", String.valueOf(chiave.getTipoReddito()) }, { "Euro", chiave.getEuro() ? "1" : "0" } };
		for (int i = 0; i < dati.length; i++) {
			GericoModel gm = campi.get(dati[i][0]);
			// Fields the study does not define, and null data, are skipped.
			if (gm != null && dati[i][1] != null) {
				try {
					gm.setValue(dati[i][1]);
				} catch (ControlloFormaleException e) {
					MetodiUtili.logEccezioni(e);
				}
			}
		}
	}

	/**
	 * Imposta i valori (una posizione salvata o una copia di recupero): prima crea i quadri
	 * multipli che i valori contano, poi aggiorna la chiave dai valori.
	 */
	private void imposta(Hashtable<String, String> valori) {
		int numero = 0;
		if (valori.get("QuadriMultipli") != null)
			numero = Integer.parseInt(valori.get("QuadriMultipli").trim());
		if (letteraQM != null) {
			// Quadri are created before the values are set, so codes like B0010103 find their
			// models; a count of 0 still keeps one quadro.
			while (quadriMultipli.size() < Math.max(numero, 1))
				creaQuadroMultiplo();
			// Extra quadri are removed together with their fields.
			while (quadriMultipli.size() > Math.max(numero, 1)) {
				Vector<Object[]> ultimo = quadriMultipli.remove(quadriMultipli.size() - 1);
				for (int i = 0; i < ultimo.size(); i++)
					campi.remove(ultimo.elementAt(i)[2]);
			}
		}
		Enumeration<String> codici = valori.keys();
		while (codici.hasMoreElements()) {
			String codice = codici.nextElement();
			try {
				// Outcome codes are always set, and created if missing; other codes the study
				// lacks are dropped.
				if (codice.startsWith("K"))
					impostaEsito(codice, valori.get(codice));
				else if (campi.get(codice) != null)
					campi.get(codice).setValue(valori.get(codice));
			} catch (ControlloFormaleException e) {
				// A value rejected by its model is logged, and the rest are still set.
				MetodiUtili.logEccezioni(e);
			}
		}
		numeroQuadriMultipli = numero;
		// Controls are rebuilt for every quadro, at least one, after the values are in.
		controlliQM.removeAllElements();
		for (int i = 0; i < Math.max(numero, 1); i++)
			costruisciControlloQM(i);
		if (campi.get("TipRedd") != null)
			chiave.setTipoReddito(Integer.parseInt(campi.get("TipRedd").getValue()));
		if (campi.get("ModelloDichiarazione") != null)
			chiave.setModelloDic(campi.get("ModelloDichiarazione").getValue());
		if (campi.get("Euro") != null)
			chiave.setEuro(campi.get("Euro").getValue().equals("1"));
	}

	private void creaControlli() {
		try {
			List<String[]> specifiche = new LettoreSpecificheControlli().leggi(chiave.getCodiceStudio());
			for (int i = 0; i < specifiche.size(); i++) {
				String[] spec = specifiche.get(i);
				// A type without '*' gives the empty string (Math.max keeps indexOf's -1 out of
				// substring) and is built as an ordinary control.
				String tipo = spec[0].substring(0, Math.max(0, spec[0].indexOf('*')));
				if (tipo.equals("CEQM") || tipo.equals("WEQM") || tipo.equals("C2QM")) {
					// QM templates are not built here; costruisciControlloQM numbers them for each
					// quadro.
					modelliControlliQM.addElement(spec);
				} else {
					GericoControllo controllo = costruisci(spec);
					if (controllo != null)
						controlli.addElement(controllo);
				}
			}
		} catch (IOException e) {
			MetodiUtili.logEccezioni(e);
		}
	}

	private GericoControllo costruisci(String[] spec) {
		try {
			GericoControllo controllo = new CostruttoreControlloStandard().costruisci(spec, campi);
			// Null for an unknown type: it is logged, and the callers skip it.
			if (controllo == null)
				MetodiUtili.logEccezioni(new Exception("Tipo di controllo sconosciuto: " + spec[0]));
			return controllo;
		} catch (NonCoerenzaException e) {
			MetodiUtili.logEccezioni(e);
			return null;
		}
	}

	private Vector<GericoControllo> tuttiIControlli() {
		Vector<GericoControllo> lista = new Vector<GericoControllo>(controlli);
		for (int i = 0; i < controlliQM.size(); i++)
			lista.addAll(controlliQM.elementAt(i));
		return lista;
	}

	/**
	 * I controlli del quadro della scheda di titolo dato; quelli del quadro multiplo comprendono
	 * i controlli dei singoli quadri.
	 */
	private Vector<GericoControllo> controlliDelQuadro(String nomePannello) {
		String lettera = titoliQuadri.get(nomePannello);
		Vector<GericoControllo> lista = new Vector<GericoControllo>();
		Vector<GericoControllo> tutti = tuttiIControlli();
		for (int i = 0; i < tutti.size(); i++) {
			// An unknown title gives a null letter, which matches nothing; the empty list then
			// clears that type's anomalies.
			if (tutti.elementAt(i).getNomeQuadro().equals(lettera))
				lista.addElement(tutti.elementAt(i));
		}
		return lista;
	}

	/**
	 * Esegue i controlli della tipologia: le anomalie trovate diventano quelle della tipologia.
	 */
	private boolean esegui(Vector<GericoControllo> lista, TipologieControlli tipologia) {
		List<GericoControllo> anomalie = new ArrayList<GericoControllo>();
		for (int i = 0; i < lista.size(); i++) {
			GericoControllo controllo = lista.elementAt(i);
			if (controllo.getTipologiaControllo() == tipologia && !controllo.esegui())
				anomalie.add(controllo);
		}
		// Replaces the anomalies of this type, even with an empty list.
		managerAnomalie.setAnomalie(tipologia, anomalie);
		return anomalie.isEmpty();
	}

	/**
	 * La tabella dei valori che il calcolo legge: i campi per codice, con i soli quadri multipli
	 * compilati e il modello di dichiarazione su due cifre.
	 */
	private Hashtable<String, String> getValoriCalcolo() {
		Hashtable<String, String> tabella = getStudioDaSalvare();
		// Quadri from index numeroQuadriMultipli on are left out: with a count of 2 and 3 quadri
		// built, the codes of quadro 3 are removed.
		for (int q = numeroQuadriMultipli; q < quadriMultipli.size(); q++) {
			Vector codici = getQuadroMultiplo(q, 2);
			for (int i = 0; i < codici.size(); i++)
				tabella.remove(codici.elementAt(i));
		}
		String modello = tabella.get("ModelloDichiarazione");
		if (modello != null && modello.length() == 1)
			tabella.put("ModelloDichiarazione", "0" + modello);
		return tabella;
	}

	/**
	 * Imposta un campo dell'esito, creandolo se il file dei quadri non lo definisce.
	 */
	private void impostaEsito(String codice, Object valore) throws ControlloFormaleException {
		GericoModel gm = campi.get(codice);
		if (gm == null) {
			// A created field is alphanumeric, 30 long, with its code as the description.
			gm = new AlfaNumericModel(codice, codice, 30, TipologieRecord.TIPO_RECORD_BOH);
			campi.put(codice, gm);
		}
		// Null becomes the empty string; any other object is stored as its String.valueOf.
		gm.setValue(valore == null ? "" : String.valueOf(valore));
	}

	private void applicaValoriRicalcolati(Hashtable<String, String> tabella) {
		List<String> indicatori = getCodiciIndicatori();
		for (int i = 0; i < indicatori.size(); i++) {
			// Only indicators whose flag is "2" replace declared values.
			if (!campi.get(indicatori.get(i) + SUFFISSO_FLAG).getValue().equals("2"))
				continue;
			String prefisso = indicatori.get(i) + "_";
			Enumeration<String> codici = campi.keys();
			while (codici.hasMoreElements()) {
				String codice = codici.nextElement();
				if (codice.startsWith(prefisso))
					tabella.put(codice.substring(prefisso.length()), campi.get(codice).getValue());
			}
		}
	}

	/**
	 * Porta nei campi il ricalcolo: i ricavi dichiarati della tabella nei campi ricalcolati delle
	 * coppie e gli esiti KR degli indicatori.
	 */
	private void riportaRicalcolo(Hashtable<String, String> tabella, Hashtable<String, String> coppie)
			throws ControlloFormaleException {
		Enumeration<String> codici = tabella.keys();
		while (codici.hasMoreElements()) {
			String codice = codici.nextElement();
			// KR codes with '_' or ending in the flag suffix are skipped, so the per-field values
			// and the flags set by the user are kept.
			if (codice.startsWith("KR") && codice.indexOf('_') < 0 && !codice.endsWith(SUFFISSO_FLAG))
				impostaEsito(codice, tabella.get(codice));
		}
		Enumeration<String> dichiarati = coppie.keys();
		while (dichiarati.hasMoreElements()) {
			String dichiarato = dichiarati.nextElement();
			// The value read under the declared code goes into the paired recalculated field;
			// pairs missing from the table are skipped.
			if (tabella.get(dichiarato) != null)
				impostaEsito(coppie.get(dichiarato), tabella.get(dichiarato));
		}
	}

	private Hashtable<String, String> getCoppieRicaviUK() {
		Hashtable<String, String> coppie = new Hashtable<String, String>();
		coppie.put("KGRIST", "KRRIST");
		coppie.put("KGRIMI", "KRRIMI");
		return coppie;
	}

	private void azzeraOValorizzaCoppie(Hashtable<String, String> coppie, boolean azzera)
			throws ControlloFormaleException {
		Enumeration<String> dichiarati = coppie.keys();
		while (dichiarati.hasMoreElements()) {
			String dichiarato = dichiarati.nextElement();
			GericoModel gm = campi.get(dichiarato);
			impostaEsito(coppie.get(dichiarato), !azzera && gm != null ? gm.getValue() : "0");
		}
	}

	/**
	 * Gli altri campi dell'indicatore, KRnnnX con X una lettera diversa dal flag e dal maggior
	 * ricavo: con false i valori dichiarati KNnnnX, con true zero.
	 */
	private void azzeraOValorizzaAltriCampi(String codiceRicalcolo, boolean azzera) throws ControlloFormaleException {
		Enumeration<String> codici = campi.keys();
		while (codici.hasMoreElements()) {
			String codice = codici.nextElement();
			// Exactly one letter after the indicator code: KRnnnA qualifies, KRnnnM and KRnnnH do
			// not.
			if (codice.length() == codiceRicalcolo.length() + 1 && codice.startsWith(codiceRicalcolo)
					&& !codice.endsWith(SUFFISSO_FLAG) && !codice.endsWith(SUFFISSO_MAGGIOR_RICAVO))
				azzeraOValorizzaCampoIndicatore(codice, azzera);
		}
	}

	/**
	 * Un campo di ricalcolo KRnnnX: con false il valore del dichiarato KNnnnX, con true zero.
	 */
	private void azzeraOValorizzaCampoIndicatore(String codice, boolean azzera) throws ControlloFormaleException {
		GericoModel ricalcolato = campi.get(codice);
		if (ricalcolato == null)
			return;
		// The declared field is the same code with KN instead of KR.
		GericoModel dichiarato = campi.get("KN" + codice.substring(2));
		ricalcolato.setValue(!azzera && dichiarato != null ? dichiarato.getValue() : "0");
	}

	/**
	 * I codici KRnnn degli indicatori di normalita' che hanno il flag di applicazione tra i
	 * campi.
	 */
	private List<String> getCodiciIndicatori() {
		List<String> indicatori = new ArrayList<String>();
		Iterator numeri = GericoConstants.s_mappaIndiciNormalita.values().iterator();
		while (numeri.hasNext()) {
			String codice = "KR" + numeri.next();
			// The map values can repeat, so each indicator is listed only once.
			if (campi.get(codice + SUFFISSO_FLAG) != null && !indicatori.contains(codice))
				indicatori.add(codice);
		}
		return indicatori;
	}

	private static void impostaValore(GericoModel gm, String valore) {
		try {
			gm.setValue(valore);
		} catch (ControlloFormaleException e) {
			MetodiUtili.logEccezioni(e);
		}
	}
}
