/*
 * Builds the result view of a computed position from the field models in campi, and manages a
 * recalculation panel for one normality indicator at a time. estraiDati stores the calculation and
 * the fields, builds a titled panel around a scrolling results grid, fills the grid through
 * aggiornaRisultati and then runs the filters. righeEsito turns the K fields into text rows, and
 * aggiornaRisultati lays them out and adds a Ricalcola button to the indicators that can be
 * recalculated. impostaPannelloRicalcolo inserts the recalculation panel under the title. The
 * refresh methods then rebuild either that panel and the results, or the results alone.
 */
package zallavo.IDPC.studi2012.controller;

import zallavo.IDPC.studi2012.beansView.GericoTextField;
import zallavo.IDPC.studi2012.libreria.xml.esito.elencovar.VariabileType;
import zallavo.IDPC.studi2012.libreria.xml.io.esito.elencovar.LettoreXmlElencoVar;
import zallavo.IDPC.studi2012.libreria.xml.io.territorialita.TerritorialitaXmlSet;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.filtri.ManagerFiltri;
import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.gerico.UtilityGerico;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.TipologieFiltri;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * L'esito del calcolo di una posizione ("Esito": {Calcolo, campi della posizione[, "Chiusura"]}):
 * congruita', ricavi stimato e minimo, IVA, probabilita' dei gruppi omogenei, indicatori di
 * coerenza e di normalita' economica, variabili del calcolo e territorialita', letti dai campi K
 * della posizione. Gli indicatori di normalita' che hanno il flag di ricalcolo (KRnnnM) hanno il
 * bottone "Ricalcola" (RicalcolaIndicatore_nome) che apre il pannello di ricalcolo: i valori
 * ricalcolati dei campi dichiarati (KRnnn_codice), "Non applico" (NonApplico_nome), "Ricalcola"
 * (Ricalcola_nome), "Ripristina dati dichiarati" (RipristinaDatiDichiarati_nome) e "Chiudi"
 * (ChiudiRicalcolo_nome): i comandi passano da MainCtrl al controller attivo, PosizioneCtrl, che
 * richiama questo controller per aggiornare i risultati. Con la posizione chiusa ("Chiusura") il
 * ricalcolo non c'e'. I risultati scorrono in un riquadro; i pannelli aggiunti dai filtri vanno
 * sotto.
 * <p>
 * Filtri: FILTRO_ESITO_VISUALE riceve {campi, pannello dell'esito, destinatario dei comandi (null
 * con la posizione chiusa)} dopo la costruzione dei risultati, e
 * FILTRO_ESITO_VISUALE_AGGIUNGI_RIMANENZE_FINALI_DURATA_DELLE_SCORTE_COERENZA e _NORMALITA
 * {campi, pannello dell'esito};
 * _PANNELLO_RICALCOLO e _REFRESH_RICALCOLO ricevono {campi, pannello di ricalcolo, nome
 * dell'indicatore} all'apertura del pannello e a ogni aggiornamento dei suoi risultati.
 */
public class EsitoCtrl extends Controller {

	/**
	 * Set by estraiDati. righeEsito accepts null here and then leaves out declared revenue, group
	 * descriptions, variables and territoriality.
	 */
	private Calcolo calcolo = null;

	/**
	 * Maps field code to GericoModel. Every read goes through valore, so a missing code reads as
	 * the empty string.
	 */
	private Hashtable campi = null;

	// destinatario dei comandi del ricalcolo (MainCtrl, che li passa a PosizioneCtrl); null con la
	// posizione chiusa
	private ActionListener destinatarioComandi = null;

	/**
	 * Built once and reused: aggiornaRisultati empties it before each rebuild.
	 */
	private final JPanel pannelloRisultati = new JPanel(new GridBagLayout());

	private JPanel pannelloRicalcolo = null;

	// l'indicatore del pannello di ricalcolo aperto
	private String indicatoreRicalcolo = null;

	/**
	 * Shared by every recalculation panel and emptied at each refresh.
	 */
	private final JPanel risultatiRicalcolo = new JPanel(new GridBagLayout());

	/**
	 * Non-null only while a recalculation panel is open, since rimuoviPannelloRicalcolo clears it.
	 */
	private JCheckBox nonApplico = null;

	public EsitoCtrl(MainCtrl mainCtrl) {
		super(mainCtrl);
	}

	protected boolean estraiDati(Vector filtro) {
		calcolo = (Calcolo) filtro.elementAt(1);
		campi = (Hashtable) filtro.elementAt(2);
		// The fourth element is optional. Owner becomes the command target only when that element
		// is not "Chiusura", and only with a target does aggiornaRisultati create Ricalcola
		// buttons.
		boolean chiusura = filtro.size() > 3 && "Chiusura".equals(filtro.elementAt(3));
		if (!chiusura)
			destinatarioComandi = owner;

		JPanel pannello = new JPanel();
		pannello.setLayout(new BoxLayout(pannello, BoxLayout.Y_AXIS));
		pannello.setName("Esito");
		pannello.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JLabel titolo = new JLabel("Esito dell'applicazione dello studio " + valore(campi, "CodiceStudio"));
		titolo.setFont(titolo.getFont().deriveFont(Font.BOLD, 14f));
		pannello.add(titolo);
		// Only the results grid scrolls, inside a preferred area of 980x480. The title and any
		// recalculation panel stay fixed above it.
		JScrollPane scorrimento = new JScrollPane(pannelloRisultati);
		scorrimento.setPreferredSize(new Dimension(980, 480));
		scorrimento.getVerticalScrollBar().setUnitIncrement(16);
		pannello.add(scorrimento);
		// Assigned before aggiornaRisultati and the filters, because the filters receive
		// pannelloAttivo and add their own panels to it.
		pannelloAttivo = pannello;
		aggiornaRisultati();
		filtra(TipologieFiltri.FILTRO_ESITO_VISUALE, new Object[] { campi, pannelloAttivo, destinatarioComandi });
		filtra(TipologieFiltri.FILTRO_ESITO_VISUALE_AGGIUNGI_RIMANENZE_FINALI_DURATA_DELLE_SCORTE_COERENZA,
				new Object[] { campi, pannelloAttivo });
		filtra(TipologieFiltri.FILTRO_ESITO_VISUALE_AGGIUNGI_RIMANENZE_FINALI_DURATA_DELLE_SCORTE_NORMALITA,
				new Object[] { campi, pannelloAttivo });
		// The result is true on every path, so the esito panel is always shown.
		return true;
	}

	/**
	 * Il pannello dell'esito, a cui i filtri aggiungono i loro pannelli.
	 */
	public JComponent getPannelloAttivo() {
		return pannelloAttivo;
	}

	protected String[] menuItemsDaAttivare() {
		// No menu item is enabled while this controller is active.
		return new String[0];
	}

	/**
	 * Aggiorna i risultati dopo un ricalcolo della normalita' (ricavi ricalcolati e indicatori),
	 * con quelli del pannello di ricalcolo, se e' aperto.
	 */
	public void impostaValoriRicalcolatiRisultatiCongruitaNormalita(int tipoReddito, String codiceStudio) {
		aggiornaDopoRicalcolo();
	}

	/**
	 * Aggiorna i risultati dopo il ricalcolo di uno studio senza normalita', come
	 * impostaValoriRicalcolatiRisultatiCongruitaNormalita.
	 */
	public void impostaValoriRicalcolatiRisultatiCongruitaNormalitaUK() {
		aggiornaDopoRicalcolo();
	}

	// i risultati e, se e' aperto, il pannello di ricalcolo (che aggiorna anche i risultati)
	private void aggiornaDopoRicalcolo() {
		// impostaRisultatiRicalcolo also ends by calling aggiornaRisultati, so the main results
		// are rebuilt exactly once in either branch.
		if (pannelloRicalcolo != null)
			impostaRisultatiRicalcolo(indicatoreRicalcolo);
		else
			aggiornaRisultati();
	}

	/**
	 * Mostra il pannello di ricalcolo dell'indicatore (nome, come RendGiorNE).
	 */
	public void impostaPannelloRicalcolo(String indicatore) {
		// Only one recalculation panel exists at a time. This removes the previous one and drops
		// its checkbox.
		rimuoviPannelloRicalcolo();
		// The recalculation code is the prefix of the recalculated fields (code_declared) and of
		// the flag field (code followed by M).
		String codiceRicalcolo = UtilityGerico.getCodiceIndicatoreNormalita(indicatore, true);
		indicatoreRicalcolo = indicatore;
		pannelloRicalcolo = new JPanel(new GridBagLayout());
		pannelloRicalcolo.setName("Ricalcolo " + indicatore);
		pannelloRicalcolo.setBorder(BorderFactory.createTitledBorder("Ricalcolo dell'indicatore " + indicatore));

		// Sorted, so the field rows keep a stable order whatever the Hashtable's iteration order.
		List<String> codici = codiciOrdinati(campi, codiceRicalcolo + "_");
		int riga = 0;
		for (int i = 0; i < codici.size(); i++) {
			String codice = codici.get(i);
			// Removes the prefix and the underscore to get the declared field code. For example,
			// "KR001_A01" gives "A01".
			String dichiarato = codice.substring(codiceRicalcolo.length() + 1);
			GericoModel modelDichiarato = (GericoModel) campi.get(dichiarato);
			// If the position has no declared field, the label is just the code. Otherwise it
			// shows the field description and its declared value.
			String descrizione = modelDichiarato == null ? dichiarato : modelDichiarato.getDescription()
					+ " (dichiarato: " + modelDichiarato.getValue() + ")";
			GericoTextField campo = new GericoTextField(11);
			campo.setName(codice);
			campo.setHorizontalAlignment(JTextField.RIGHT);
			// The text field writes straight into the recalculated field's model as the user
			// types.
			campo.setGericoModel((GericoModel) campi.get(codice));
			aggiungi(pannelloRicalcolo, new JLabel(descrizione), campo, null, riga++);
		}

		nonApplico = new JCheckBox("Non applico l'indicatore");
		GericoModel flag = (GericoModel) campi.get(codiceRicalcolo + "M");
		// Flag "1" means "not applied", which is the same value righeEsito shows as "indicatore
		// non applicato".
		nonApplico.setSelected(flag != null && "1".equals(flag.getValue()));
		JPanel bottoni = new JPanel();
		bottoni.add(comando(nonApplico, "NonApplico_" + indicatore));
		bottoni.add(comando(new JButton("Ricalcola"), "Ricalcola_" + indicatore));
		bottoni.add(comando(new JButton("Ripristina dati dichiarati"), "RipristinaDatiDichiarati_" + indicatore));
		bottoni.add(comando(new JButton("Chiudi"), "ChiudiRicalcolo_" + indicatore));
		// The field rows take grid rows 0 to n-1, the buttons take row n and the shared results
		// take row n+1.
		aggiungi(pannelloRicalcolo, bottoni, null, null, riga++);
		aggiungi(pannelloRicalcolo, risultatiRicalcolo, null, null, riga);

		// Index 1 puts the panel right after the title and above the scrolling results.
		pannelloAttivo.add(pannelloRicalcolo, 1);
		// The opening filter runs first. impostaRisultatiRicalcolo then runs the refresh filter on
		// the same panel.
		filtra(TipologieFiltri.FILTRO_ESITO_VISUALE_AGGIUNGI_RIMANENZE_FINALI_DURATA_DELLE_SCORTE_PANNELLO_RICALCOLO,
				new Object[] { campi, pannelloRicalcolo, indicatore });
		impostaRisultatiRicalcolo(indicatore);
		// The window is resized to fit the larger panel.
		ridimensiona();
	}

	/**
	 * Aggiorna nel pannello di ricalcolo i risultati dell'indicatore e i ricavi ricalcolati.
	 */
	public void impostaRisultatiRicalcolo(String indicatore) {
		// Emptied first so that repeated refreshes replace the rows instead of adding to them.
		risultatiRicalcolo.removeAll();
		String codice = UtilityGerico.getCodiceIndicatoreNormalita(indicatore, true);
		// The suffixes D, E and H of the recalculation code give the recalculated value, the
		// reference value and the extra revenue. KRRIST and KRRIMI hold the recalculated point and
		// minimum revenue.
		String[][] righe = { { "Valore ricalcolato", decimale(valore(campi, codice + "D")) },
				{ "Valore di riferimento", decimale(valore(campi, codice + "E")) },
				{ "Esito", esitoNormalita(campi, codice) },
				{ "Maggior ricavo", importo(valore(campi, codice + "H")) },
				{ "Ricavo puntuale ricalcolato", importo(valore(campi, "KRRIST")) },
				{ "Ricavo minimo ricalcolato", importo(valore(campi, "KRRIMI")) } };
		for (int i = 0; i < righe.length; i++)
			aggiungi(risultatiRicalcolo, new JLabel(righe[i][0]), new JLabel(righe[i][1]), null, i);
		// The filter receives the whole recalculation panel, not only the results grid.
		filtra(TipologieFiltri.FILTRO_ESITO_VISUALE_AGGIUNGI_RIMANENZE_FINALI_DURATA_DELLE_SCORTE_REFRESH_RICALCOLO,
				new Object[] { campi, pannelloRicalcolo, indicatore });
		risultatiRicalcolo.revalidate();
		risultatiRicalcolo.repaint();
		// The main results are also rebuilt, so their recalculation rows match this panel.
		aggiornaRisultati();
	}

	public boolean isSelezionatoNonApplico(String indicatore) {
		// Reads the checkbox of whichever panel is open, and gives false when no panel is open.
		return nonApplico != null && nonApplico.isSelected();
	}

	public void rimuoviPannelloRicalcolo() {
		if (pannelloRicalcolo != null) {
			pannelloAttivo.remove(pannelloRicalcolo);
			pannelloRicalcolo = null;
			nonApplico = null;
			// The layout is redone only when a panel was actually removed.
			ridimensiona();
		}
	}

	// adatta la finestra dell'esito al pannello di ricalcolo aperto o chiuso
	private void ridimensiona() {
		pannelloAttivo.revalidate();
		pannelloAttivo.repaint();
		// The ancestor is null before the panel is placed in a window, and then only the
		// revalidate applies.
		Window finestra = SwingUtilities.getWindowAncestor(pannelloAttivo);
		if (finestra != null)
			finestra.pack();
	}

	/**
	 * Le righe dell'esito dai campi della posizione (e dal calcolo, se c'e'): {titolo di sezione},
	 * {descrizione, valore} o, per gli indicatori di normalita', {descrizione, valore, nome
	 * dell'indicatore}. Vuoto se la posizione non e' calcolata.
	 */
	public static Vector<String[]> righeEsito(Hashtable campi, Calcolo calcolo) {
		Vector<String[]> righe = new Vector<String[]>();
		// An empty KNRIST means the position has no result, and the caller receives an empty
		// vector.
		if (valore(campi, "KNRIST").length() == 0)
			return righe;
		// TipRedd "2" switches the wording from Ricavi/Ricavo to Compensi/Compenso.
		String ricavi = "2".equals(valore(campi, "TipRedd")) ? "Compensi" : "Ricavi";
		String ricavo = "2".equals(valore(campi, "TipRedd")) ? "Compenso" : "Ricavo";

		righe.addElement(new String[] { "Congruita'" });
		if (calcolo != null)
			righe.addElement(new String[] { ricavi + " dichiarati", importo(String.valueOf(calcolo.getRicavoDichiarato())) });
		righe.addElement(new String[] { ricavo + " puntuale di riferimento da analisi della congruita'", importo(valore(campi, "KGRIST")) });
		righe.addElement(new String[] { ricavo + " minimo ammissibile da analisi della congruita'", importo(valore(campi, "KGRIMI")) });
		righe.addElement(new String[] { ricavo + " puntuale di riferimento (congruita' e normalita' economica)", importo(valore(campi, "KNRIST")) });
		righe.addElement(new String[] { ricavo + " minimo ammissibile (congruita' e normalita' economica)", importo(valore(campi, "KNRIMI")) });
		if (valore(campi, "KRRIST").length() > 0) {
			righe.addElement(new String[] { ricavo + " puntuale di riferimento ricalcolato", importo(valore(campi, "KRRIST")) });
			righe.addElement(new String[] { ricavo + " minimo ammissibile ricalcolato", importo(valore(campi, "KRRIMI")) });
		}
		// Only KFCONG "0" counts as congruous. Any other value, even an empty one, shows "Non
		// congruo".
		righe.addElement(new String[] { "Esito", "0".equals(valore(campi, "KFCONG")) ? "Congruo" : "Non congruo" });
		String aliquota = valore(campi, "KIALME");
		// KIALME is divided by 100. For example, "2150" becomes 21.5 and is shown as "21,5 %".
		righe.addElement(new String[] { "Aliquota IVA media", aliquota.length() == 0 ? ""
				: NumberFormat.getNumberInstance(Locale.ITALY).format(numero(aliquota) / 100) + " %" });
		righe.addElement(new String[] { "IVA sul " + ricavo.toLowerCase() + " puntuale di riferimento", importo(valore(campi, "KIRIST")) });
		righe.addElement(new String[] { "IVA sul " + ricavo.toLowerCase() + " minimo ammissibile", importo(valore(campi, "KIRIMI")) });

		righe.addElement(new String[] { "Probabilita' di appartenenza ai gruppi omogenei" });
		String[] gruppi = calcolo == null ? new String[0] : calcolo.getDescrizioniGruppiOmogenei();
		// Reads KP0001 to KP0009 and then KP0010 onwards, and stops at the first group field that
		// is missing or empty.
		for (int i = 1; valore(campi, "KP" + (i < 10 ? "000" : "00") + i).length() > 0; i++) {
			// The description comes from the calculation by position, with a numbered fallback
			// when it has fewer entries.
			String descrizione = i <= gruppi.length ? gruppi[i - 1] : "Gruppo omogeneo " + i;
			// The probability is divided by 1000. For example, "45230" becomes "45,23 %".
			double probabilita = numero(valore(campi, "KP" + (i < 10 ? "000" : "00") + i)) / 1000;
			righe.addElement(new String[] { i + " - " + descrizione,
					NumberFormat.getNumberInstance(Locale.ITALY).format(probabilita) + " %" });
		}

		righe.addElement(new String[] { "Indicatori di coerenza" });
		// The names are sorted so the indicators keep alphabetical order whatever the map's order.
		List<String> nomi = nomiOrdinati(UtilityGerico.inizializzaMappaIndiciCoerenza());
		for (int i = 0; i < nomi.size(); i++) {
			String codice = UtilityGerico.getCodiceIndicatoreCoerenza(nomi.get(i));
			if (valore(campi, codice + "A").length() == 0)
				continue;
			// A value other than "0" in A means the indicator could not be computed. Otherwise B
			// equal to "0" means coherent.
			String esito = !"0".equals(valore(campi, codice + "A")) ? "Non calcolabile"
					: "0".equals(valore(campi, codice + "B")) ? "Coerente" : "Non coerente";
			righe.addElement(new String[] { nomi.get(i), decimale(valore(campi, codice + "D")) + " (minimo "
					+ decimale(valore(campi, codice + "E")) + ", massimo " + decimale(valore(campi, codice + "F")) + "): " + esito });
		}
		List<String> codiciNice = codiciOrdinati(campi, "KE");
		for (int i = 0; i < codiciNice.size(); i++) {
			String codice = codiciNice.get(i);
			// Only six-character KE codes ending in B are used, and their first five characters
			// are the label. For example, "KE001B" is shown as "KE001".
			if (codice.length() == 6 && codice.endsWith("B"))
				righe.addElement(new String[] { codice.substring(0, 5), "0".equals(valore(campi, codice)) ? "Coerente" : "Non coerente" });
		}

		righe.addElement(new String[] { "Indicatori di normalita' economica" });
		nomi = nomiOrdinati(UtilityGerico.inizializzaMappaIndiciNormalita());
		for (int i = 0; i < nomi.size(); i++) {
			String codice = UtilityGerico.getCodiceIndicatoreNormalita(nomi.get(i), false);
			if (valore(campi, codice + "A").length() == 0)
				continue;
			// The third element carries the indicator name, and aggiornaRisultati uses it to
			// decide on and name the Ricalcola button.
			righe.addElement(new String[] { nomi.get(i), decimale(valore(campi, codice + "D")) + " (riferimento "
					+ decimale(valore(campi, codice + "E")) + "): " + esitoNormalita(campi, codice) + ", maggior ricavo "
					+ importo(valore(campi, codice + "H")), nomi.get(i) });
			String codiceRicalcolo = UtilityGerico.getCodiceIndicatoreNormalita(nomi.get(i), true);
			String flag = valore(campi, codiceRicalcolo + "M");
			// Flag "1" adds a "not applied" row and "2" adds the recalculated values. Any other
			// value adds no row.
			if (flag.equals("1"))
				righe.addElement(new String[] { nomi.get(i) + " - ricalcolo", "indicatore non applicato" });
			else if (flag.equals("2"))
				righe.addElement(new String[] { nomi.get(i) + " - ricalcolo", decimale(valore(campi, codiceRicalcolo + "D"))
						+ ": " + esitoNormalita(campi, codiceRicalcolo) + ", maggior ricavo "
						+ importo(valore(campi, codiceRicalcolo + "H")) });
		}

		if (calcolo != null)
			righeCalcolo(righe, campi, calcolo);
		return righe;
	}

	// variabili del calcolo e territorialita'
	private static void righeCalcolo(Vector<String[]> righe, Hashtable campi, Calcolo calcolo) {
		String codiceStudio = valore(campi, "CodiceStudio");
		String tipoReddito = valore(campi, "TipRedd");
		try {
			// A failure in reading the variable list is only logged, and territoriality is still
			// processed.
			LettoreXmlElencoVar elenco = new LettoreXmlElencoVar(codiceStudio, calcolo.getCodiceRegione(), tipoReddito);
			righeVariabili(righe, "Variabili dell'analisi discriminante", elenco.getVariabiliAD(),
					calcolo.getValoriCalcolatiAnalisiDiscriminante());
			righeVariabili(righe, "Variabili della regressione", elenco.getVariabiliRegressione(),
					calcolo.getValoriCalcolatiRegressione());
		} catch (Exception e) {
			MetodiUtili.logEccezioni(e);
		}

		String[] descrizioni = calcolo.getDescrizioniTerritorialita();
		String[] valori = calcolo.getValoriTerritorialita();
		List<String> elencoFile = new ArrayList<String>();
		try {
			elencoFile = new TerritorialitaXmlSet().ottieniListaTerritorialita(codiceStudio, tipoReddito, ".txt");
		} catch (Exception e) {
			MetodiUtili.logEccezioni(e);
		}
		// When there are neither territoriality values nor files, no section title is added.
		if (descrizioni.length == 0 && elencoFile.isEmpty())
			return;
		righe.addElement(new String[] { "Territorialita'" });
		// Descriptions and values are paired by index, up to the shorter of the two arrays.
		for (int i = 0; i < descrizioni.length && i < valori.length; i++)
			righe.addElement(new String[] { descrizioni[i], valori[i] });
		String comune = valore(campi, "CodiceCatastale");
		for (int i = 0; i < elencoFile.size(); i++) {
			String cluster;
			try {
				// A failure for one file marks only that row "non disponibile", and the other
				// files are still read.
				cluster = String.valueOf(calcolo.getClusterTerritoriale(elencoFile.get(i), comune, 0));
			} catch (Exception e) {
				cluster = "non disponibile";
			}
			righe.addElement(new String[] { "Gruppo territoriale del comune " + comune + " (" + elencoFile.get(i) + ")", cluster });
		}
	}

	private static void righeVariabili(Vector<String[]> righe, String titolo, Vector<VariabileType> variabili, Vector valori) {
		// With no computed values the whole section is left out, even if descriptions exist.
		if (valori == null || valori.isEmpty())
			return;
		righe.addElement(new String[] { titolo });
		for (int i = 0; i < valori.size(); i++) {
			// The descriptions are matched to the values by position, with a numbered fallback for
			// values beyond the list.
			String descrizione = i < variabili.size() ? variabili.get(i).getDescrizione() : "Variabile " + (i + 1);
			righe.addElement(new String[] { (i + 1) + " - " + descrizione, decimale(String.valueOf(valori.get(i))) });
		}
	}

	private void aggiornaRisultati() {
		// Rebuilt from scratch each time. The row index i is also the grid row.
		pannelloRisultati.removeAll();
		Vector<String[]> righe = righeEsito(campi, calcolo);
		for (int i = 0; i < righe.size(); i++) {
			String[] riga = righe.elementAt(i);
			// A one-element row is a section title in bold that spans all three columns.
			if (riga.length == 1) {
				JLabel titolo = new JLabel(riga[0]);
				titolo.setFont(titolo.getFont().deriveFont(Font.BOLD));
				aggiungi(pannelloRisultati, titolo, null, null, i);
			} else {
				AbstractButton ricalcola = null;
				// The button appears only on indicator rows, only with a command target, and only
				// when the position has the indicator's flag field.
				if (riga.length == 3 && destinatarioComandi != null && campi.get(
						UtilityGerico.getCodiceIndicatoreNormalita(riga[2], true) + "M") != null)
					ricalcola = comando(new JButton("Ricalcola"), "RicalcolaIndicatore_" + riga[2]);
				aggiungi(pannelloRisultati, new JLabel(riga[0]), new JLabel(riga[1]), ricalcola, i);
			}
		}
		pannelloRisultati.revalidate();
		pannelloRisultati.repaint();
	}

	private AbstractButton comando(AbstractButton bottone, String comando) {
		// The command string carries both the action and the indicator, for example
		// "RicalcolaIndicatore_RendGiorNE".
		bottone.setActionCommand(comando);
		if (destinatarioComandi != null)
			bottone.addActionListener(destinatarioComandi);
		return bottone;
	}

	// una riga del pannello: descrizione (o componente su tutta la riga), valore, bottone
	private static void aggiungi(JPanel pannello, java.awt.Component primo, java.awt.Component valore,
			java.awt.Component bottone, int riga) {
		// One constraints object is reused for the whole row. This works because GridBagLayout
		// copies the constraints on each add, so later changes to gridx do not move components
		// already added.
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = riga;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(1, 2, 1, 8);
		// With no value, the first component spans the three columns of description, value and
		// button.
		c.gridwidth = valore == null ? 3 : 1;
		pannello.add(primo, c);
		if (valore != null) {
			c.gridx = 1;
			pannello.add(valore, c);
		}
		if (bottone != null) {
			c.gridx = 2;
			pannello.add(bottone, c);
		}
	}

	private void filtra(TipologieFiltri tipologia, Object[] parametri) {
		try {
			// Filter failures are logged and never stop the panel from being built.
			new ManagerFiltri().filtra(tipologia, parametri);
		} catch (Exception e) {
			MetodiUtili.logEccezioni(e);
		}
	}

	private static String esitoNormalita(Hashtable campi, String codice) {
		// An empty A gives "", a value other than "0" gives "Non calcolabile", and otherwise B
		// decides between "Normale" and "Non normale".
		if (valore(campi, codice + "A").length() == 0)
			return "";
		if (!"0".equals(valore(campi, codice + "A")))
			return "Non calcolabile";
		return "0".equals(valore(campi, codice + "B")) ? "Normale" : "Non normale";
	}

	/**
	 * Il valore del campo, "" se la posizione non lo ha.
	 */
	public static String valore(Hashtable campi, String codice) {
		GericoModel gm = (GericoModel) campi.get(codice);
		// The value is trimmed. A missing model or a null value both give "".
		return gm == null || gm.getValue() == null ? "" : gm.getValue().trim();
	}

	private static double numero(String valore) {
		try {
			// Unparsable text counts as 0, so importo("abc") gives "0".
			return Double.parseDouble(valore);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Un importo in euro senza decimali; "" se il valore e' vuoto.
	 */
	public static String importo(String valore) {
		if (valore.length() == 0)
			return "";
		// The amount is rounded to a whole number with Italian grouping. For example, "1234567.6"
		// gives "1.234.568".
		return NumberFormat.getIntegerInstance(Locale.ITALY).format(Math.round(numero(valore)));
	}

	// numero con al massimo due decimali
	private static String decimale(String valore) {
		if (valore.length() == 0)
			return "";
		NumberFormat formato = NumberFormat.getNumberInstance(Locale.ITALY);
		// The value is cut to two decimals. For example, "3.14159" gives "3,14".
		formato.setMaximumFractionDigits(2);
		return formato.format(numero(valore));
	}

	private static List<String> nomiOrdinati(Map mappa) {
		// The keys are copied and sorted alphabetically, and the map is left unchanged.
		List<String> nomi = new ArrayList<String>(mappa.keySet());
		Collections.sort(nomi);
		return nomi;
	}

	private static List<String> codiciOrdinati(Hashtable campi, String prefisso) {
		List<String> codici = new ArrayList<String>();
		// Every field key is scanned, so the cost grows with the number of fields in the position.
		Iterator chiavi = campi.keySet().iterator();
		while (chiavi.hasNext()) {
			String codice = (String) chiavi.next();
			if (codice.startsWith(prefisso))
				codici.add(codice);
		}
		Collections.sort(codici);
		return codici;
	}

}
