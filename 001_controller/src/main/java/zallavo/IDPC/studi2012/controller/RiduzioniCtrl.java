package zallavo.IDPC.studi2012.controller;

import zallavo.IDPC.studi2012.beansView.GericoTextField;
import zallavo.IDPC.studi2012.common.Messaggio;
import zallavo.IDPC.studi2012.modelSession.Riduzioni;
import zallavo.IDPC.studi2012.viewWin.FrmScontiApprendisti;
import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.modelSession.Posizione;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.fsm.StatoMotoreCalcolo;
import zallavo.IDTE.studi2012.motore.controller.MotoreCtrl;

import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Le riduzioni per gli apprendisti ("CalcoloRiduzioni": {Posizione, tabella dei contratti,
 * FrmPosizione, PosizioneCtrl}): la maschera dei contratti, che ScontiApprendistiCtrl riempie, e
 * il calcolo della riduzione ("CalcolaRiduzione"). Il calcolo confronta, sui valori della
 * posizione, il ricavo stimato con quello simulato senza gli apprendisti (stato
 * SIMULAZIONE_RICAVI del motore, che azzera il loro numero) e senza le loro spese calcolate per
 * il periodo d'imposta (X02), tolte dalle spese per lavoro dipendente; la posizione non cambia.
 */
public class RiduzioniCtrl extends Controller {

	private Posizione posizione = null;

	private Riduzioni riduzioni = null;

	private FrmScontiApprendisti frm = null;

	public RiduzioniCtrl(MainCtrl mainCtrl) {
		super(mainCtrl);
	}

	protected boolean estraiDati(Vector filtro) {
		posizione = (Posizione) filtro.elementAt(1);
		String[][] datiTabella = (String[][]) filtro.elementAt(2);
		riduzioni = new Riduzioni(posizione.getCampi());
		frm = new FrmScontiApprendisti(riduzioni);
		try {
			new ScontiApprendistiCtrl(riduzioni, frm, this, datiTabella);
		} catch (Exception e) {
			MetodiUtili.logEccezioni(e);
			lanciaMessaggio("E", "Si e' verificata un'eccezione, si prega di contattare l'assistenza");
			return false;
		}
		frm.getCalcola().addActionListener(this);
		pannelloAttivo = frm;
		return true;
	}

	protected String[] menuItemsDaAttivare() {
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
	 * Calcola sui valori della posizione il ricavo stimato e quello con la riduzione e ne mostra
	 * il confronto; false se la tabella e' vuota o la posizione ha errori bloccanti.
	 */
	public boolean calcolaRiduzione() throws Exception {
		if (!ScontiApprendistiCtrl.aggiornamentoAvvenutoAppr) {
			lanciaMessaggio("I", "Inserire almeno un contratto di apprendistato.");
			return false;
		}
		if (!posizione.eseguiControlliDocumento()) {
			lanciaMessaggio("E", "La posizione ha errori bloccanti: correggerli prima del calcolo della riduzione.");
			return false;
		}
		Hashtable<String, String> valori = posizione.getStudioDaSalvare();
		Calcolo calcolo = calcola(new Hashtable<String, String>(valori), StatoMotoreCalcolo.CALCOLO);

		Hashtable<String, String> valoriRidotti = new Hashtable<String, String>(valori);
		double spese = riduzioni.getDoubleValueSconti("X02");
		String speseLavoro = valoriRidotti.get(Riduzioni.CAMPO_SPESE_LAVORO_DIPENDENTE);
		if (speseLavoro != null)
			valoriRidotti.put(Riduzioni.CAMPO_SPESE_LAVORO_DIPENDENTE,
					String.valueOf(Math.round(Math.max(0, Double.parseDouble(speseLavoro.trim()) - spese))));
		Calcolo simulazione = calcola(valoriRidotti, StatoMotoreCalcolo.SIMULAZIONE_RICAVI);

		double dichiarato = calcolo.getRicavoDichiarato();
		double stimato = Double.parseDouble(calcolo.getPosizione().get("KNRIST").toString());
		double minimo = Double.parseDouble(calcolo.getPosizione().get("KNRIMI").toString());
		double stimatoRidotto = Double.parseDouble(simulazione.getPosizione().get("KNRIST").toString());
		double minimoRidotto = Double.parseDouble(simulazione.getPosizione().get("KNRIMI").toString());
		boolean applicabile = stimatoRidotto < stimato || minimoRidotto < minimo;

		NumberFormat formato = NumberFormat.getIntegerInstance(Locale.ITALY);
		StringBuffer testo = new StringBuffer();
		testo.append("Ricavi dichiarati: ").append(formato.format(Math.round(dichiarato))).append('\n');
		testo.append("Ricavo puntuale di riferimento: ").append(formato.format(Math.round(stimato)));
		testo.append(", minimo ammissibile: ").append(formato.format(Math.round(minimo))).append('\n');
		if (applicabile) {
			testo.append("Con la riduzione per gli apprendisti: puntuale ").append(formato.format(Math.round(stimatoRidotto)));
			testo.append(", minimo ").append(formato.format(Math.round(minimoRidotto)));
			testo.append(" (riduzione ").append(formato.format(Math.round(stimato - stimatoRidotto))).append(")\n");
			testo.append(Math.round(dichiarato) >= Math.round(stimatoRidotto) ? "Congruo" : "Non congruo");
			testo.append(" con la riduzione");
		} else {
			testo.append("La riduzione per gli apprendisti non e' applicabile: il ricavo stimato non diminuisce.");
		}
		frm.setRisultato(testo.toString());
		return applicabile;
	}

	// il calcolo dello studio sui valori dati, nello stato dato del motore
	private Calcolo calcola(Hashtable<String, String> valori, StatoMotoreCalcolo stato) throws Exception {
		MotoreCtrl motore = new MotoreCtrl(valori);
		motore.setStatoCalcolo(stato);
		try {
			return motore.calcola();
		} finally {
			motore.setStatoCalcolo(StatoMotoreCalcolo.CALCOLO);
		}
	}

	public void lanciaMessaggio(String tipo, String messaggio) {
		Vector<String> v = new Vector<String>();
		v.addElement(messaggio);
		lanciaMessaggio(tipo, v);
	}

	public void lanciaMessaggio(String tipo, Vector messaggi) {
		Vector v = new Vector();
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
			if (campo != null)
				campo.showErrors();
		}
	}

	public void annerisceCampi() {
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
