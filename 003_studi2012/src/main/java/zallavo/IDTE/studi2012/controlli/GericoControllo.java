package zallavo.IDTE.studi2012.controlli;

import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.beansModel.NonCoerenzaException;
import zallavo.IDTE.studi2012.libreria.beans.ProprietaControlloBean;
import zallavo.IDTE.studi2012.libreria.common.ApplicationContext;
import zallavo.IDTE.studi2012.libreria.gerico.Controllo;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieControlli;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieGravita;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieRecord;
import zallavo.IDTE.studi2012.libreria.xml.controlli.ObjectFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Controllo formale su campi della posizione, costruito da una specifica:
 * <ul>
 * <li>spec_ctrl[0] = "TIPO*CODICEERRORE*QUADRO" (tipo, es. CE, WT, CEQM3; codice errore del file
 * delle proprieta' dei controlli; nome del quadro controllato);</li>
 * <li>spec_ctrl[1] = i campi controllati, separati da '*';</li>
 * <li>spec_ctrl[2] (se il tipo lo richiede) = il secondo operando, separato da '*'.</li>
 * </ul>
 * I campi sono chiavi di hashComponentiModel (codice campo -> GericoModel); quelli dei quadri
 * multipli hanno in coda il numero del quadro su due cifre (B00101 del quadro 2 = B0010102).
 * Un campo e' compilato se non e' vuoto e, se numerico, non e' zero. esegui() ripete il controllo
 * sui valori correnti; se fallisce, il controllo e' un'anomalia con i suoi campi errati.
 */
public abstract class GericoControllo implements Controllo {

	protected String tipo;

	protected String codiceErrore;

	protected String nomeQuadro;

	protected String[] spec;

	protected Hashtable hashComponentiModel;

	private List<String> campiControllati = new ArrayList<String>();

	private List<String[]> campiErrati = new ArrayList<String[]>();

	public GericoControllo(String[] spec_ctrl, Hashtable hashComponentiModel) throws NonCoerenzaException {
		// StringTokenizer skips empty tokens, so "CE**Q" reads Q as the error code. An empty
		// spec_ctrl[0] throws NoSuchElementException.
		StringTokenizer strTok = new StringTokenizer(spec_ctrl[0], "*");
		tipo = strTok.nextToken();
		if (!strTok.hasMoreTokens())
			throw new NonCoerenzaException("Controllo " + spec_ctrl[0] + " senza codice errore.");
		codiceErrore = strTok.nextToken();
		nomeQuadro = strTok.hasMoreTokens() ? strTok.nextToken() : "";
		spec = spec_ctrl;
		this.hashComponentiModel = hashComponentiModel;
	}

	/**
	 * Esegue il controllo sui valori correnti dei campi.
	 * 
	 * @return true se il controllo e' superato, false se c'e' un'anomalia
	 */
	public boolean esegui() {
		// Only the wrong fields are reset per run. campiControllati persists across runs and takes
		// no repeats.
		campiErrati.clear();
		controlla();
		return campiErrati.isEmpty();
	}

	/**
	 * Verifica i campi e segnala con errato() quelli che non rispettano il controllo.
	 */
	protected abstract void controlla();

	protected void errato(String codice) {
		// The value is captured at the time of the check. The same field can be recorded more than
		// once.
		campiErrati.add(new String[] { codice, getValore(codice) });
	}

	/**
	 * I token dell'elemento indice della specifica (vuoto se manca).
	 */
	protected String[] getToken(int indice) {
		// A missing element yields no tokens, so a control with an optional second operand sees an
		// empty array.
		if (spec.length <= indice)
			return new String[0];
		StringTokenizer strTok = new StringTokenizer(spec[indice], "*");
		String[] token = new String[strTok.countTokens()];
		for (int i = 0; i < token.length; i++)
			token[i] = strTok.nextToken();
		return token;
	}

	/**
	 * I campi dell'elemento indice della specifica, come chiavi dei model.
	 */
	protected String[] getCampi(int indice) throws NonCoerenzaException {
		String[] campi = getToken(indice);
		// The quadro suffix is added before the existence check. An unknown field fails
		// construction, not esegui().
		for (int i = 0; i < campi.length; i++)
			campi[i] = risolvi(codiceCampo(campi[i]));
		return campi;
	}

	/**
	 * Il codice del campo nella tabella dei model; i controlli di un singolo quadro multiplo vi
	 * aggiungono il numero del quadro.
	 */
	protected String codiceCampo(String campo) throws NonCoerenzaException {
		return campo;
	}

	protected static String codiceQM(String campo, int quadro) {
		// The number is padded to two digits: ("B00101", 2) gives B0010102 and quadro 12 gives
		// B0010112.
		return campo + (quadro < 10 ? "0" : "") + quadro;
	}

	/**
	 * Il numero del quadro multiplo in coda al tipo (CEQM3 -> 3).
	 */
	protected int getQuadroDelTipo() throws NonCoerenzaException {
		try {
			// The type prefix is taken as four characters (CEQM, C2QM): CEQM12 gives 12, while
			// CEQM alone throws.
			return Integer.parseInt(tipo.substring(4));
		} catch (NumberFormatException e) {
			throw new NonCoerenzaException("Controllo " + tipo + " senza numero del quadro multiplo.");
		}
	}

	/**
	 * Verifica che il campo abbia un model e lo aggiunge ai campi controllati.
	 */
	protected String risolvi(String codice) throws NonCoerenzaException {
		if (!hashComponentiModel.containsKey(codice))
			throw new NonCoerenzaException("Il campo " + codice + " del controllo " + codiceErrore + " non esiste.");
		controllato(codice);
		return codice;
	}

	/**
	 * Keeps first-seen order without repeats; getTipoRecord relies on that order.
	 */
	protected void controllato(String codice) {
		if (!campiControllati.contains(codice))
			campiControllati.add(codice);
	}

	/**
	 * Il numero dei quadri multipli presenti: quelli per cui esiste il model del campo.
	 */
	protected int getNumeroQuadri(String campo) {
		int n = 0;
		// The count starts at 1 and stops at the first gap: quadri 01, 02 and 04 give 2.
		while (hashComponentiModel.containsKey(codiceQM(campo, n + 1)))
			n++;
		return n;
	}

	protected String getValore(String codice) {
		String valore = ((GericoModel) hashComponentiModel.get(codice)).getValue();
		// Null reads as empty, and surrounding spaces never count.
		return valore == null ? "" : valore.trim();
	}

	protected double getNumero(String codice) {
		return toNumero(getValore(codice));
	}

	protected static double toNumero(String valore) {
		if (valore.length() == 0)
			return 0;
		// Comma decimals are accepted: "12,5" gives 12.5. Empty gives 0; other non-numeric text
		// throws NumberFormatException.
		return Double.parseDouble(valore.replace(',', '.'));
	}

	protected boolean isCompilato(String codice) {
		String valore = getValore(codice);
		if (valore.length() == 0)
			return false;
		try {
			// A value that is not a number counts as compiled.
			return toNumero(valore) != 0;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/**
	 * La somma dei campi; un token numerico vale come costante.
	 */
	protected double somma(String[] operandi) {
		double somma = 0;
		for (int i = 0; i < operandi.length; i++)
			somma += getOperando(operandi[i]);
		return somma;
	}

	protected double getOperando(String operando) {
		// A code present in the table is read as a field before any attempt to parse it as a
		// constant.
		return hashComponentiModel.containsKey(operando) ? getNumero(operando) : toNumero(operando);
	}

	private ProprietaControlloBean getProprieta() {
		Map<String, ProprietaControlloBean> mappa = ApplicationContext.getMappaProprietaControlli();
		return mappa == null ? null : mappa.get(codiceErrore);
	}

	public String getCodiceErrore() {
		return codiceErrore;
	}

	public List<String> getCampiControllati() {
		// This returns the live list, not a copy.
		return campiControllati;
	}

	public List<String[]> getCampiErrati() {
		// This returns the live list, which the next esegui() clears and refills.
		return campiErrati;
	}

	/**
	 * La tipologia delle proprieta' del codice errore; senza proprieta', i tipi che iniziano con W
	 * sono avvertimenti (non bloccanti).
	 */
	public TipologieControlli getTipologiaControllo() {
		ProprietaControlloBean proprieta = getProprieta();
		if (proprieta != null)
			return proprieta.getTipologia();
		// Properties take precedence over the type prefix. The W test ignores case.
		return tipo.toUpperCase().startsWith("W") ? TipologieControlli.CONTROLLO_NON_BLOCCANTE
				: TipologieControlli.CONTROLLO_BLOCCANTE;
	}

	/**
	 * La gravita' delle proprieta' del codice errore, o quella di default del file delle
	 * proprieta'.
	 */
	public TipologieGravita getGravitaErrore() {
		ProprietaControlloBean proprieta = getProprieta();
		if (proprieta != null)
			return proprieta.getGravita();
		return TipologieGravita.impostaGravita(new ObjectFactory().createParticolaritaSoftwareType().getGravita());
	}

	/**
	 * Il tipo di record del primo campo controllato.
	 */
	public TipologieRecord getTipoRecord() {
		if (campiControllati.isEmpty())
			return TipologieRecord.TIPO_RECORD_BOH;
		// The first recorded field decides. TIPO_RECORD_BOH is returned when no field is recorded.
		return ((GericoModel) hashComponentiModel.get(campiControllati.get(0))).getTipoRecord();
	}

	public String getNomeQuadro() {
		return nomeQuadro;
	}
}
