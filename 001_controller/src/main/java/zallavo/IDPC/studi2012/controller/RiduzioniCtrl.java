package zallavo.IDPC.studi2012.controller;

import zallavo.IDPC.studi2012.beansView.GericoTextField;
import zallavo.IDPC.studi2012.common.Messaggio;
import zallavo.IDPC.studi2012.modelSession.Riduzioni;
import zallavo.IDPC.studi2012.viewWin.FrmScontiApprendisti;
import zallavo.IDTE.studi2012.beansModel.ControlloFormaleException;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.beansModel.ModelEvent;
import zallavo.IDTE.studi2012.beansModel.ModelListener;
import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.modelSession.Posizione;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Le riduzioni per gli apprendisti ("CalcoloRiduzioni": {Posizione, tabella dei contratti,
 * FrmPosizione, PosizioneCtrl}): la maschera dei contratti, che ScontiApprendistiCtrl riempie, e
 * il calcolo della riduzione ("CalcolaRiduzione"). Il totale delle spese calcolate per il periodo
 * d'imposta (X02) va nelle spese per il personale apprendista della posizione (X00201), che lo
 * studio abbatte dalle spese per lavoro dipendente; la riduzione confronta il calcolo dello studio
 * sulla posizione con quello nello stato SIMULAZIONE_RICAVI del motore, che azzera il numero degli
 * apprendisti.
 */
public class RiduzioniCtrl extends Controller implements ModelListener {

	/**
	 * This is the position field that receives the X02 total.
	 */
	private static final String CAMPO_SPESE_APPRENDISTI = "X00201";

	private Posizione posizione = null;

	private Riduzioni riduzioni = null;

	private FrmScontiApprendisti frm = null;

	public RiduzioniCtrl(MainCtrl mainCtrl) {
		super(mainCtrl);
	}

	protected boolean estraiDati(Vector filtro) {
		// Filter layout: element 0 is the command, element 1 the Posizione, element 2 the contract
		// table.
		posizione = (Posizione) filtro.elementAt(1);
		String[][] datiTabella = (String[][]) filtro.elementAt(2);
		riduzioni = new Riduzioni(posizione.getCampi());
		frm = new FrmScontiApprendisti(riduzioni);
		try {
			// Any failure while loading the contracts stops here with a message, and the
			// controller is not shown.
			new ScontiApprendistiCtrl(riduzioni, frm, this, datiTabella);
		} catch (Exception e) {
			MetodiUtili.logEccezioni(e);
			lanciaMessaggio("E", "Si e' verificata un'eccezione, si prega di contattare l'assistenza");
			return false;
		}
		// il segnale e' statico: vale per la tabella di questa posizione
		ScontiApprendistiCtrl.aggiornamentoAvvenutoAppr = datiTabella[0][0] != null;
		// Every change to X02 calls modelChanged, which refreshes the table and writes the total
		// into X00201.
		riduzioni.getCampiSconti().get("X02").addModelListener(this, true);
		frm.getCalcola().addActionListener(this);
		pannelloAttivo = frm;
		return true;
	}

	protected String[] menuItemsDaAttivare() {
		// No main-menu items are enabled: this controller lives in its own window.
		return new String[0];
	}

	public void actionPerformed(ActionEvent evt) {
		super.actionPerformed(evt);
		if (evt.getActionCommand().equals("CalcolaRiduzione")) {
			try {
				calcolaRiduzione();
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				lanciaMessaggio("E", "Si e' verificata un'eccezione, si prega di contattare l'assistenza");
			}
		}
	}

	/**
	 * Le spese calcolate (X02) cambiano a ogni contratto inserito o eliminato: la tabella mostra
	 * le righe dell'array condiviso e il totale va nella posizione.
	 */
	public void modelChanged(ModelEvent me) {
		((AbstractTableModel) frm.getTabelView().getTabella().getModel()).fireTableDataChanged();
		try {
			riportaSpese();
		} catch (ControlloFormaleException e) {
			MetodiUtili.logEccezioni(e);
		}
	}

	// il totale delle spese calcolate nel campo X00201 della posizione; false se lo studio non lo ha
	private boolean riportaSpese() throws ControlloFormaleException {
		GericoModel spese = posizione.getCampo(CAMPO_SPESE_APPRENDISTI);
		if (spese != null)
			spese.setValue(String.valueOf((long) riduzioni.getDoubleValueSconti("X02")));
		return spese != null;
	}

	/**
	 * Riporta il totale delle spese calcolate nella posizione, la calcola con lo studio e mostra
	 * il confronto con il calcolo simulato; false se la tabella e' vuota, lo studio non ha il
	 * campo X00201, la posizione ha errori bloccanti o la riduzione non si applica.
	 */
	public boolean calcolaRiduzione() throws Exception {
		if (!ScontiApprendistiCtrl.aggiornamentoAvvenutoAppr) {
			lanciaMessaggio("I", "Inserire almeno un contratto di apprendistato.");
			return false;
		}
		// The total is written before the checks and the calculation, so they use the current
		// expenses.
		if (!riportaSpese()) {
			lanciaMessaggio("I", "Lo studio non prevede le spese per il personale apprendista ("
					+ CAMPO_SPESE_APPRENDISTI + "): la riduzione non si calcola.");
			return false;
		}
		if (!posizione.eseguiControlliDocumento()) {
			lanciaMessaggio("E", "La posizione ha errori bloccanti: correggerli prima del calcolo della riduzione.");
			return false;
		}
		Calcolo calcolo = posizione.calcola();
		Calcolo simulazione = posizione.simulaRicavi();

		double dichiarato = calcolo.getRicavoDichiarato();
		// A missing or non-numeric KNRIST or KNRIMI throws. actionPerformed reports it as a
		// generic error.
		double stimato = Double.parseDouble(calcolo.getPosizione().get("KNRIST").toString());
		double minimo = Double.parseDouble(calcolo.getPosizione().get("KNRIMI").toString());
		double stimatoRidotto = Double.parseDouble(simulazione.getPosizione().get("KNRIST").toString());
		double minimoRidotto = Double.parseDouble(simulazione.getPosizione().get("KNRIMI").toString());
		boolean conApprendisti = simulazione.getCalcoloConRiduzione().isApplicabile();
		// The reduction applies only if the simulation allows it and at least one revenue drops.
		// Example: estimated 100000, reduced 92000 gives a reduction of 8000.
		boolean applicabile = conApprendisti && (stimatoRidotto < stimato || minimoRidotto < minimo);

		// Italian grouping: 1234567 is shown as "1.234.567".
		NumberFormat formato = NumberFormat.getIntegerInstance(Locale.ITALY);
		StringBuffer testo = new StringBuffer();
		testo.append("Ricavi dichiarati: ").append(formato.format(Math.round(dichiarato))).append('\n');
		testo.append("Ricavo puntuale di riferimento: ").append(formato.format(Math.round(stimato)));
		testo.append(", minimo ammissibile: ").append(formato.format(Math.round(minimo))).append('\n');
		if (applicabile) {
			testo.append("Con la riduzione per gli apprendisti: puntuale ").append(formato.format(Math.round(stimatoRidotto)));
			testo.append(", minimo ").append(formato.format(Math.round(minimoRidotto)));
			testo.append(" (riduzione ").append(formato.format(Math.round(stimato - stimatoRidotto))).append(")\n");
			// Congruity compares the rounded values: 91999.6 rounds to 92000, which is congruous
			// with 92000.
			testo.append(Math.round(dichiarato) >= Math.round(stimatoRidotto) ? "Congruo" : "Non congruo");
			testo.append(" con la riduzione");
		} else if (!conApprendisti) {
			testo.append("La riduzione per gli apprendisti non e' applicabile: lo studio non ha il numero degli");
			testo.append(" apprendisti o non e' indicato.");
		} else {
			testo.append("La riduzione per gli apprendisti non e' applicabile: il ricavo stimato non diminuisce.");
		}
		frm.setRisultato(testo.toString());
		return applicabile;
	}

	public void lanciaMessaggio(String tipo, String messaggio) {
		Vector<String> v = new Vector<String>();
		v.addElement(messaggio);
		lanciaMessaggio(tipo, v);
	}

	public void lanciaMessaggio(String tipo, Vector messaggi) {
		Vector v = new Vector();
		// The message type comes first, then the messages.
		v.addElement(tipo);
		v.addAll(messaggi);
		new Messaggio().lanciaMessaggio(MainCtrl.getFinestra(), v);
	}

	/**
	 * Segna in rosso i campi che il controllo dei dati del contratto ha trovato errati.
	 */
	public void arrossaCampi() {
		Vector errati = riduzioni.getVecCampiErrati();
		for (int i = 0; i < errati.size(); i++) {
			GericoTextField campo = frm.getCampo((String) errati.elementAt(i));
			// Codes that have no field in the form are skipped.
			if (campo != null)
				campo.showErrors();
		}
	}

	public void annerisceCampi() {
		// getCampo must return a field for each of these six codes, because they are hidden with
		// no null check.
		String[] codici = { "S00", "S01", "S02", "S03", "S04", "S05" };
		for (int i = 0; i < codici.length; i++)
			frm.getCampo(codici[i]).hideErrors();
	}

	public void trasferisciFuocoCampoErrato(String codice) {
		GericoTextField campo = frm.getCampo(codice);
		if (campo != null)
			campo.requestFocus();
	}

}
