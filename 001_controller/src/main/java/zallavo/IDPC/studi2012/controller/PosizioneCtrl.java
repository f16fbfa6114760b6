/*
 * Controls the editing session of a single position. It opens an existing one, creates a new one
 * or restores one from a recovery snapshot, builds the tabbed form from the view specification
 * returned by ModelloSet, and binds each form view to the field model of the same code in
 * Posizione. Requests arrive through estraiDati, whose filter vector names the operation, and
 * through actionPerformed, which dispatches menu and button commands to the save, validate,
 * calculate, print, close and recalculation methods. Dirty state is tracked by listening to every
 * field model after a load or save and dropping all those subscriptions at the first change.
 * Repeatable sub-panels share one set of views, so switching, adding or removing one rebinds those
 * views and re-checks them. Outcome and indicator recalculation work is shared with the EsitoCtrl
 * held first in the owner's controller list.
 */
package zallavo.IDPC.studi2012.controller;

import zallavo.IDPC.studi2012.beansView.GericoCheckBox;
import zallavo.IDPC.studi2012.beansView.GericoComboBox;
import zallavo.IDPC.studi2012.beansView.GericoProgressDialog;
import zallavo.IDPC.studi2012.beansView.GericoTextField;
import zallavo.IDPC.studi2012.beansView.GericoView;
import zallavo.IDPC.studi2012.common.Messaggio;
import zallavo.IDPC.studi2012.gerico.utility.OsservatoreCampi;
import zallavo.IDPC.studi2012.gerico.utility.Sincronizzatore;
import zallavo.IDPC.studi2012.gerico.utility.VisualizzatoreEccezione;
import zallavo.IDPC.studi2012.libreria.gerico.GericoGUIConstants;
import zallavo.IDPC.studi2012.modelEntity.RecoverySet;
import zallavo.IDPC.studi2012.report.ReportErroriPacchettoCompilazione;
import zallavo.IDPC.studi2012.view.CreaPannello;
import zallavo.IDPC.studi2012.view.GericoLayout;
import zallavo.IDPC.studi2012.view.GericoPannello;
import zallavo.IDPC.studi2012.view.GericoScrollPane;
import zallavo.IDPC.studi2012.view.IConstGraphics;
import zallavo.IDPC.studi2012.view.PannelloMultiplo;
import zallavo.IDPC.studi2012.view.PannelloNavigatore;
import zallavo.IDPC.studi2012.view.PannelloNavigatoreBase;
import zallavo.IDPC.studi2012.view.PannelloPerTabbed;
import zallavo.IDPC.studi2012.viewReport.RptLibro;
import zallavo.IDPC.studi2012.viewWin.FrmApriEliminaPosizione;
import zallavo.IDPC.studi2012.viewWin.FrmPosizione;
import zallavo.IDPC.studi2012.viewWin.FrmSceltaPosizione;
import zallavo.IDPC.studi2012.viewWin.Navigatore;
import zallavo.IDPC.studi2012.viewWin.PannelloApriEliminaPosizione;
import zallavo.IDTE.studi2012.anomalie.report.ManagerReport;
import zallavo.IDTE.studi2012.beansModel.AlfaNumericModel;
import zallavo.IDTE.studi2012.beansModel.CodiceCatastaleModel;
import zallavo.IDTE.studi2012.beansModel.ControlloFormaleException;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.beansModel.ModelEvent;
import zallavo.IDTE.studi2012.beansModel.ModelListener;
import zallavo.IDTE.studi2012.beansModel.ValutaNumericModel;
import zallavo.IDTE.studi2012.filtri.ManagerFiltri;
import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieControlli;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieRecord;
import zallavo.IDTE.studi2012.libreria.gerico.UtilityGerico;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.TipologieFiltri;
import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.libreria.util.MyVector;
import zallavo.IDTE.studi2012.modelEntity.MacchinaSet;
import zallavo.IDTE.studi2012.modelEntity.ModelloSet;
import zallavo.IDTE.studi2012.modelEntity.PosizioneSet;
import zallavo.IDTE.studi2012.modelEntity.RigaPosizioneSet;
import zallavo.IDTE.studi2012.modelSession.ChiaveStudio;
import zallavo.IDTE.studi2012.modelSession.Posizione;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.modelEntity.CalcoloSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;
import javax.xml.bind.JAXBException;

/**
 * Listens to field models only between a load or save and the first edit; sub-panel models get the
 * separate ModelListenerQM, so their events take a different path from the dirty tracking in
 * modelChanged.
 */
public class PosizioneCtrl extends Controller implements ModelListener {

	/**
	 * Created by initSynch over the field table of the current posizione after each open, new or
	 * restore; replaced every time a position is loaded.
	 */
	private Sincronizzatore sincronizzatore = null;

	/**
	 * True while no position is open and only the chooser is shown; estraiDati sets it false when
	 * the filter ends with "fase2". chiudi, stampa and menuItemsDaAttivare branch on it.
	 */
	protected boolean menuVuoto = true;

	/**
	 * Cleared by a filter ending with "refresh"; nothing in this class sets it back to true. Read
	 * through isShowDialog.
	 */
	protected boolean showDialog = true;

	/**
	 * Set true by iscriviAscoltoModel and false by rimuoviAscoltoModel. salvaDocumento saves only
	 * while it is false, and chiudi uses it to decide whether to offer saving.
	 */
	private boolean documentoSalvato = true;

	/**
	 * The open position; null until one of the open, new, list or restore paths runs, and most
	 * methods dereference it without a check.
	 */
	private Posizione posizione = null;

	/**
	 * Grid handed to the reductions controller; allocated once with 1000 rows of 4 cells on first
	 * use and reused on later calls, so its contents carry over between requests.
	 */
	private String[][] datiTabella;

	/**
	 * Recovery snapshot of the open position: set from the filter on restore or lazily by
	 * creaRecovery, then deleted and nulled by rimuoviRecovery on save and close.
	 */
	private RecoverySet recovery = null;

	/**
	 * False after a save that ran the calculation without showing its outcome; chiudi then shows
	 * the outcome before closing. applicaStudio sets it true when it shows the outcome.
	 */
	private boolean esitoVisualizzato = true;

	private FrmPosizione frmposizione;

	/**
	 * Navigator panel of the sub-panels; creaView keeps the last one found among the tabs, and the
	 * sub-panel methods dereference it without a check.
	 */
	private PannelloNavigatore pannelloNavigatore = null;

	/**
	 * Listener attached to the models currently shown in the sub-panel views; recreated in
	 * creaView for each navigator panel.
	 */
	private ModelListenerQM modelListenerQM = null;
	
	private final String CHIUDI_POSIZIONE = "Sei sicuro di voler chiudere la posizione ?";

	private final String SALVA_POSIZIONE = "Vuoi salvare la posizione ?";

	/**
	 * Asked by chiudiPannelloRicalcoloIndicatore; the first button keeps the recalculated values,
	 * while any other answer restores the values saved when the panel opened.
	 */
	private final String SALVA_DATI_RICALCOLO = "Vuoi salvare i dati del ricalcolo? ATTENZIONE: in caso di valori modificati dall'ultimo ricalcolo, il risultato sara' aggiornato";

	private final String E_TERRITOR_ASSENTE = "Territorialita' non presente";

	/**
	 * The year is concatenated into the text, so both messages read with 2012.
	 */
	private final String E_CHIAVE_PRESENTE = "La posizione non puo' "
			+ "essere memorizzata per GE.RI.CO. " + 2012
			+ " perche' una posizione con la stessa chiave "
			+ "e' gia' presente su base informativa locale";

	private final String E_FORMATO_PRESENTE = "La posizione e' gia' "
			+ "presente nel formato per " + "GE.RI.CO. " + 2012;

	private Color BLACK = java.awt.Color.black;

	private Color RED = java.awt.Color.red;

	/**
	 * Shown or hidden by setVisibleComponentsDecimale, which does nothing while this is null.
	 */
	private Vector componentsDecimale = null;

	/**
	 * Maps a study code to four vectors of field codes. setEnabledBeans reads only the second and
	 * fourth, pairing them index by index, and creaView passes the whole table to
	 * creaLabelsDecimale.
	 */
	private static final Hashtable studi = new Hashtable();

	/**
	 * Accessible names per view id for the open study, fetched on first need by the association
	 * methods and reused afterwards.
	 */
	private Map<String, String> mappaInfoAccessibilita = null;

	private MainCtrl mainCtrl = null;

	/**
	 * Created by initOsservatore over the same field table as the synchroniser, at the same points
	 * in each open path.
	 */
	private OsservatoreCampi osservatoreCampi = null;

	static {

		// In every entry the second and fourth vectors have the same length. setEnabledBeans walks
		// the second vector's size and indexes the fourth with the same position, so a longer
		// second vector would run past the end of the fourth.
		MyVector vg58u1 = new MyVector(new String[] { "B03101", "B03201", "B03301", "B03401", "B03501", "B03601", 
													  "B03701", "B03801", "B03901", "B04001", "B04101" });

		MyVector vg58u2 = new MyVector(new String[] { "B03102", "B03202", "B03302", "B03402", "B03502", "B03602", 
					 								  "B03702", "B03802", "B03902", "B04002", "B04102" });

		MyVector vg58u3 = new MyVector(new String[] { "B03103", "B03203", "B03303", "B03403", "B03503", "B03603", 
				 									  "B03703", "B03803", "B03903", "B04003", "B04103" });

		MyVector vg58u4 = new MyVector(new String[] { "B03104", "B03204", "B03304", "B03404", "B03504", "B03604", 
				 								      "B03704", "B03804", "B03904", "B04004", "B04104" });

		studi.put("VG58U", new Object[] { vg58u1, vg58u2, vg58u3, vg58u4 });

		MyVector vg70u1 = new MyVector(new String[] { "D01801", "D01901", "D02001", "D02101",
				"D02201", "D02301", "D02401", "D02501" });

		MyVector vg70u2 = new MyVector(new String[] { "D01802", "D01902", "D02002", "D02102",
				"D02202", "D02302", "D02402", "D02502" });

		MyVector vg70u3 = new MyVector(new String[] { "D01803", "D01903", "D02003", "D02103",
				"D02203", "D02303", "D02403", "D02503" });

		MyVector vg70u4 = new MyVector(new String[] { "D01804", "D01904", "D02004", "D02104",
				"D02204", "D02304", "D02404", "D02504" });

		studi.put("VG70U", new Object[] { vg70u1, vg70u2, vg70u3, vg70u4 });

		MyVector vg36u1 = new MyVector(new String[] { "B02901", "B03001", "B03101", "B03201",
				"B03301", "B03401", "B03501", "B03601" });

		MyVector vg36u2 = new MyVector(new String[] { "B02902", "B03002", "B03102", "B03202",
				"B03302", "B03402", "B03502", "B03602" });

		MyVector vg36u3 = new MyVector(new String[] { "B02903", "B03003", "B03103", "B03203",
				"B03303", "B03403", "B03503", "B03603" });

		MyVector vg36u4 = new MyVector(new String[] { "B02904", "B03004", "B03104", "B03204",
				"B03304", "B03404", "B03504", "B03604" });
		
		studi.put("VG36U", new Object[] { vg36u1, vg36u2, vg36u3, vg36u4 });

		// For VG37U the first vector holds nine codes while the other three hold six.
		MyVector vg37u1 = new MyVector(new String[] { "B02201", "B02301", "B02401", "B02501",
				"B02601", "B02701", "B02801", "B02901", "B03001" });

		MyVector vg37u2 = new MyVector(new String[] { "B02202", "B02302", "B02402", "B02502",
				"B02602", "B02702" });

		MyVector vg37u3 = new MyVector(new String[] { "B02203", "B02303", "B02403", "B02503",
				"B02603", "B02703" });

		MyVector vg37u4 = new MyVector(new String[] { "B02204", "B02304", "B02404", "B02504",
				"B02604", "B02704"});

		studi.put("VG37U", new Object[] { vg37u1, vg37u2, vg37u3, vg37u4 });

		MyVector vd01u1 = new MyVector(new String[] { "B01901", "B02001", "B02101", "B02201",
				"B02301", "B02401", "B02501", "B02601", "B02701" });

		MyVector vd01u2 = new MyVector(new String[] { "B01902", "B02002", "B02102", "B02202",
				"B02302", "B02402", "B02502", "B02602", "B02702" });

		MyVector vd01u3 = new MyVector(new String[] { "B01903", "B02003", "B02103", "B02203",
				"B02303", "B02403", "B02503", "B02603", "B02703" });

		MyVector vd01u4 = new MyVector(new String[] { "B01904", "B02004", "B02104", "B02204",
				"B02304", "B02404", "B02504", "B02604", "B02704"  });

		studi.put("VD01U", new Object[] { vd01u1, vd01u2, vd01u3, vd01u4 });
		
	}

	/**
	 * Routes model events of the shown sub-panel to modelChangedQM instead of the dirty-tracking
	 * modelChanged; associaModelViewQM adds and removes it.
	 */
	private class ModelListenerQM implements ModelListener {
		public void modelChanged(ModelEvent me) {
			modelChangedQM(me);
		}
	}

	/**
	 * Keeps its own reference to the main controller besides passing it to Controller; window
	 * access elsewhere goes through the static MainCtrl.getFinestra.
	 */
	public PosizioneCtrl(MainCtrl mainCtrl) {

		super(mainCtrl);
		this.mainCtrl = mainCtrl;

	}

	/**
	 * Needs posizione and its fields in place. The open, list and restore paths call it after the
	 * data load, and nuovaPosizione calls it right after creaView.
	 */
	private void initSynch() {

		sincronizzatore = new Sincronizzatore(posizione.getCampi());

	}

	private void initOsservatore() {

		osservatoreCampi = new OsservatoreCampi(posizione.getCampi());

	}

	/**
	 * Lets Controller handle the event first, then dispatches on the command string. Commands
	 * ending in "_code" carry an indicator code or sub-panel number after the last underscore, so
	 * "Ricalcola_ABC" yields "ABC". Each branch logs and shows its own exception in a dialog
	 * instead of letting it propagate.
	 */
	public void actionPerformed(ActionEvent evt) {
		super.actionPerformed(evt);

		String actionCommand = evt.getActionCommand().toString();
		// Used only by the help-page branches, to check that a file exists before launching it.
		LettoreRisorse lettoreRisorse = new LettoreRisorse();

		if (actionCommand.equals("Chiudi")) {
			try {
				chiudi();
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				// This is the only branch that passes true as the last argument to
				// showErrorMessage.
				VisualizzatoreEccezione
						.showErrorMessage(e,
								MainCtrl.getFinestra(),
								"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
								"Eccezione", true);
			}

		} else if (actionCommand.equals("Salva")) {
			try {
				salvaDocumento();
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione
						.showErrorMessage(e,
								MainCtrl.getFinestra(),
								"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
								"Eccezione", false);
			}

		} else if (actionCommand.equals("SalvaAnno2012")) {
			try {
				salvaGericoAnnoAttuale();
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione
						.showErrorMessage(e,
								MainCtrl.getFinestra(),
								"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
								"Eccezione", false);
			}

		} else if (actionCommand.equals("Stampa")) {
			try {
				stampa();
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione
						.showErrorMessage(e,
								MainCtrl.getFinestra(),
								"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
								"Eccezione", false);
			}

		} else if (actionCommand.equals("ApplicaStudio")) {
			try {
				applicaStudio();
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione
						.showErrorMessage(e,
								MainCtrl.getFinestra(),
								"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
								"Eccezione", false);
			}
		} else if (actionCommand.startsWith("AttestazioneNonAdeguamento")) {
			// The event source is cast to a checkbox; its current state picks between the two
			// branches of impostaValoriPannelloAttestazioneNonAdeguamento.
			JCheckBox cb = (JCheckBox) evt.getSource();
			try {
				impostaValoriPannelloAttestazioneNonAdeguamento(cb.isSelected());
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione.showErrorMessage(e, MainCtrl.getFinestra(),
					"Si e' verificata un'eccezione, si prega di contattare l'assistenza", "Eccezione",
					false);
			}

		} else if (actionCommand.startsWith("RicalcolaIndicatore_")) {

			String codiceIndicatore = actionCommand.substring(actionCommand.lastIndexOf("_") + 1);
			try {
				apriPannelloRicalcoloIndicatore(codiceIndicatore);
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione.showErrorMessage(e, MainCtrl.getFinestra(),
					"Si e' verificata un'eccezione, si prega di contattare l'assistenza", "Eccezione",
					false);
			}

		} else if (actionCommand.startsWith("ChiudiRicalcolo_")) {

			String codiceIndicatore = actionCommand.substring(actionCommand.lastIndexOf("_") + 1);
			try {
				chiudiPannelloRicalcoloIndicatore(codiceIndicatore);
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione.showErrorMessage(e, MainCtrl.getFinestra(),
					"Si e' verificata un'eccezione, si prega di contattare l'assistenza", "Eccezione",
					false);
			}
		} else if (actionCommand.startsWith("Ricalcola_")) {
			// "RicalcolaIndicatore_" commands do not match this prefix, because the character
			// after "Ricalcola" is "I" rather than "_", so branch order does not change the
			// outcome here.
			String codiceIndicatore = actionCommand.substring(actionCommand.lastIndexOf("_") + 1);
			try {
				// "2" is the action code that makes ricalcolaStudio set the indicator's
				// application flag to "2".
				ricalcolaStudio(codiceIndicatore, "2");
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione.showErrorMessage(e, MainCtrl.getFinestra(),
					"Si e' verificata un'eccezione, si prega di contattare l'assistenza", "Eccezione",
					false);
			}

		} else if (actionCommand.startsWith("NonApplico_")) {
			String codiceIndicatore = actionCommand.substring(actionCommand.lastIndexOf("_") + 1);
			try {
				// "1" makes ricalcolaStudio follow the state of the non-apply checkbox held by
				// EsitoCtrl.
				ricalcolaStudio(codiceIndicatore, "1");
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione.showErrorMessage(e, MainCtrl.getFinestra(),
					"Si e' verificata un'eccezione, si prega di contattare l'assistenza", "Eccezione",
					false);
			}
		} else if (actionCommand.startsWith("RipristinaDatiDichiarati_")) {
			String codiceIndicatore = actionCommand.substring(actionCommand.lastIndexOf("_") + 1);
			try {
				ripristinaDatiDichiarati(codiceIndicatore);
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione.showErrorMessage(e, MainCtrl.getFinestra(),
					"Si e' verificata un'eccezione, si prega di contattare l'assistenza", "Eccezione",
					false);
			}

		} else if (actionCommand.equals("CalcoloRiduzioni")) {
			// No try/catch here; applicaRiduzioni only hands the data to the owner.
			applicaRiduzioni();
		} else if (actionCommand.equals("NuovoQM")) {

			try {
				nuovoQM();
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione
						.showErrorMessage(e,
								MainCtrl.getFinestra(),
								"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
								"Eccezione", false);
			}

		} else if (actionCommand.equals("CancellaQM")) {
			try {
				cancellaQM();
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione
						.showErrorMessage(e,
								MainCtrl.getFinestra(),
								"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
								"Eccezione", false);
			}

		} else if (actionCommand.startsWith("SelezioneQM_")) {
			String numeroQM = actionCommand
					.substring(actionCommand.lastIndexOf("_") + 1);
			// A non-numeric suffix throws NumberFormatException, which this branch does not catch.
			selezionaQM(Integer.parseInt(numeroQM));

		} else if (actionCommand.equals("Istruzioni")) {

			// The path is built from the help root, a fixed "generale" folder and the page name; a
			// missing file leads to the generic missing-guide notice.
			String path = SystemPath.GERICO_GUIDA +
						  "generale" +
						  SystemPath.FILE_SEPARATOR +
						  "istruzioni.htm";	

			if (lettoreRisorse.fileEsistenteSuDisco(path)) {

				try {

					MetodiUtili.exec(path);

				} catch (IOException e) {
					MetodiUtili.logEccezioni(e);
					VisualizzatoreEccezione
							.showErrorMessage(
									e,
									MainCtrl.getFinestra(),
									"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
									"Eccezione", false);
				}

			}
			else {
				assenzaFileGuida();
			}

		} else if (actionCommand.equals("Cluster")) {

			// Only the study code is lower-cased here, whereas the "Indici" and "Normalita"
			// branches lower-case the whole relative path, file name included.
			String path = SystemPath.GERICO_GUIDA
					+ posizione.getChiave().getCodiceStudio().toLowerCase()
					+ SystemPath.FILE_SEPARATOR + "cluster.htm";

			if (lettoreRisorse.fileEsistenteSuDisco(path)) {

				try {

					MetodiUtili.exec(path);

				} catch (IOException e) {
					MetodiUtili.logEccezioni(e);
					VisualizzatoreEccezione
							.showErrorMessage(
									e,
									MainCtrl.getFinestra(),
									"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
									"Eccezione", false);
				}

			}
			else {
				assenzaFileGuida();
			}

		} else if (actionCommand.equals("Territorialita")) {

			String path = SystemPath.GERICO_GUIDA
					+ posizione.getChiave().getCodiceStudio().toLowerCase()
					+ SystemPath.FILE_SEPARATOR + "territor.htm";

			if (lettoreRisorse.fileEsistenteSuDisco(path)) {

				try {

					MetodiUtili.exec(path);

				} catch (IOException e) {
					MetodiUtili.logEccezioni(e);
					VisualizzatoreEccezione
							.showErrorMessage(
									e,
									MainCtrl.getFinestra(),
									"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
									"Eccezione", false);
				}

			}
			else {
				// A missing territoriality page gets its own error text instead of the generic
				// missing-guide notice.
				lanciaMessaggio("E", E_TERRITOR_ASSENTE);
			}

		} else if (actionCommand.equals("Indici")) {

			String path = SystemPath.GERICO_GUIDA
					+ (posizione.getChiave().getCodiceStudio() + SystemPath.FILE_SEPARATOR + "indici.htm")
							.toLowerCase();

			if (lettoreRisorse.fileEsistenteSuDisco(path)) {

				try {

					MetodiUtili.exec(path);

				} catch (IOException e) {
					MetodiUtili.logEccezioni(e);
					VisualizzatoreEccezione
							.showErrorMessage(
									e,
									MainCtrl.getFinestra(),
									"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
									"Eccezione", false);
				}

			}
			else {
				assenzaFileGuida();
			}

		} else if (actionCommand.equals("Normalita")) {

			String path = SystemPath.GERICO_GUIDA
					+ (posizione.getChiave().getCodiceStudio()
							+ SystemPath.FILE_SEPARATOR + "indici_ne.htm")
							.toLowerCase();

			if (lettoreRisorse.fileEsistenteSuDisco(path)) {

				try {

					MetodiUtili.exec(path);

				} catch (IOException e) {
					MetodiUtili.logEccezioni(e);
					VisualizzatoreEccezione
							.showErrorMessage(
									e,
									MainCtrl.getFinestra(),
									"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
									"Eccezione", false);
				}

			}
			else {
				assenzaFileGuida();
			}

		}

	}

	/**
	 * Message vectors in this class carry the type code first and the text lines after it; this
	 * one holds a single info line.
	 */
	private void assenzaFileGuida() {

		Messaggio m = new Messaggio();

		Vector<String> v = new Vector<String>();
		v.addElement("I");
		v.addElement("Componente non presente. Installare la guida operativa.");

		m.lanciaMessaggio(MainCtrl.getFinestra(), v);

	}

	/**
	 * Appends a label to the code shown in TipRedd: "1" becomes "1 - Impresa", and any other text,
	 * empty included, gets " - Lavoro autonomo". The result goes into a fresh 40-character model
	 * set on the view, so afterwards the view no longer uses the position's TipRedd model. The
	 * open paths bind the view to the position's TipRedd model first, so the code read here is the
	 * loaded one.
	 */
	private void aggiornaStringaTipoReddito()
			throws ControlloFormaleException {
		String testo = ((GericoTextField) frmposizione
				.getComponenteView("TipRedd")).getText();
		if (testo.equals("1")) {
			testo += " - Impresa";
		} else {
			testo += " - Lavoro autonomo";
		}
		GericoModel gm = new AlfaNumericModel("aa", "ee", 40,
				TipologieRecord.TIPO_RECORD_BOH);
		gm.setValue(testo);
		((GericoTextField) frmposizione.getComponenteView("TipRedd"))
				.setGericoModel(gm);

	}

	/**
	 * A negative income type means the lookup failed: the stored error is shown and null is
	 * returned, which elenchi treats as an abort. On success the same key object is updated and
	 * returned.
	 */
	private ChiaveStudio aggiornaTipoReddito(ChiaveStudio chiaveStudio) {

		PosizioneSet posizioneSet = new PosizioneSet();
		int tipoReddito = posizioneSet.getTipoReddito(chiaveStudio, "TipRedd");

		if (tipoReddito < 0) {

			lanciaErrore(posizioneSet.getMessaggioErrore());
			return null;

		}

		chiaveStudio.setTipoReddito(tipoReddito);
		return chiaveStudio;

	}

	/**
	 * Clears error marks on the tab recorded as the old tab index. Each tab holds a
	 * GericoScrollPane whose viewport's first component is the PannelloPerTabbed built in
	 * creaView.
	 */
	private void annerisceCampi() {

		PannelloPerTabbed pannelloCorrente = null;
		int tabCorrente = frmposizione.getIndexOldTab();

		pannelloCorrente = (PannelloPerTabbed) ((GericoScrollPane) frmposizione.getComponentAt(tabCorrente)).getViewport().getComponent(0);
		Component[] comp = pannelloCorrente.getComponents();
		annerisceCampi(comp);

	}

	/**
	 * Hides errors on each GericoView and descends only into navigator and multiple panels; views
	 * nested in other container types are not reached.
	 */
	private void annerisceCampi(Component[] comp) {

		for (int i = 0; i < comp.length; i++) {
			if (comp[i] instanceof GericoView) {
				((GericoView) comp[i]).hideErrors();
			} else if (comp[i] instanceof PannelloNavigatore) {
				annerisceCampi(((PannelloNavigatoreBase) comp[i]).getComponents());
			} else if (comp[i] instanceof PannelloMultiplo) {
				annerisceCampi(((PannelloMultiplo) comp[i]).getComponents());
			}
		}

	}

	/**
	 * Hands the reductions request to the owner as a vector holding, in order, the command name,
	 * the position, the shared grid, the form and this controller.
	 */
	private void applicaRiduzioni() {
		Vector<Object> vec = new Vector<Object>();
		vec.addElement("CalcoloRiduzioni");
		vec.addElement(posizione);
		if (datiTabella == null) {
			datiTabella = new String[1000][4];
		}
		vec.addElement(datiTabella);
		vec.addElement(frmposizione);
		vec.addElement(this);
		owner.aggiungiController(vec);
	}


	 /**
	  * Runs the study on the current data. An empty sub-panel must be removed first, and nothing
	  * happens if the user refuses. When blocking controls pass, failed warnings are listed, error
	  * marks cleared and the calcola result sent to the owner as an "Esito" request; otherwise the
	  * calculation area is formatted and the blocking errors listed.
	  */
	 private void applicaStudio() throws Exception {

         if (!controllaRigaVuotaQM(posizione.getIndiceAssenzaQM()))
			return;

         if (posizione.eseguiControlliDocumento()) {
              if(!posizione.eseguiWarning()){
	           	Vector m = getListaMesWarning("I");
	           	Messaggio messaggio = new Messaggio();
	           	messaggio.lanciaMessaggio(MainCtrl.getFinestra(), m);
	       }

            annerisceCampi();
            Calcolo calcolo = posizione.calcola();

			Vector app = new Vector();

			app.addElement("Esito");
			app.addElement(calcolo);
			app.addElement(posizione.getCampi());

			// Marks the outcome as shown, so a later close of a saved position skips showing it
			// again.
			esitoVisualizzato = true;

			owner.aggiungiController(app);

		}
		else {
			posizione.formattaAreaCalcolo();

			Messaggio messaggio = new Messaggio();
			Vector messaggioFinale = getListaMessErrori("C");
			messaggio.lanciaMessaggio(MainCtrl.getFinestra(), messaggioFinale);
		}

	 }

	 /**
	  * Shows the open-position chooser; a null result from it gives false.
	  */
	 private boolean apri() {

		MetodiUtili.cambiaCursore(Cursor.WAIT_CURSOR, MainCtrl.getFinestra());
		FrmApriEliminaPosizione frm = new FrmApriEliminaPosizione(owner, this);
		pannelloAttivo = frm.visualizzaApri();
		MetodiUtili
				.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());

		if (pannelloAttivo == null)
			return false;

		return true;

	 }

	 /**
	  * Opens the key selected in the chooser and returns false if there is none. The view is built
	  * before the data are loaded; then the navigator buttons are enabled to match the loaded
	  * sub-panel count, the TipRedd label refreshed, the synchroniser and observer created, and
	  * fields failing blocking controls marked red.
	  */
	 public boolean apriPosizione(FrmSceltaPosizione frmScelta)
			throws Exception {
		
		ChiaveStudio chiaveStudio = frmScelta.getChiaveSelezionata();
		if (chiaveStudio == null)
			return false;

		MainCtrl.getFinestra().settaStatusBar(
				settaStringaStatusBar(2), BLACK);
		MetodiUtili.cambiaCursore(Cursor.WAIT_CURSOR, MainCtrl.getFinestra());

		// Replaces any previous position; creaView looks models up from it, so it must exist
		// before the view is built.
		posizione = new Posizione(chiaveStudio);

		ModelloSet modelloSet = new ModelloSet();
		String tipoRedString = String.valueOf(chiaveStudio.getTipoReddito());
		// The view spec depends on the study code and the income type, passed as text.
		Vector vecView = modelloSet.getView(chiaveStudio.getCodiceStudio(),
				false,tipoRedString);

		creaView(vecView);
		if (!posizione.apriPosizione(chiaveStudio))
			return false;

		abilitaBottoniQM();

		if (posizione.getCampo("TipRedd") != null) {

			associaModelView("TipRedd");
			aggiornaStringaTipoReddito();

		}
		initSynch();
        initOsservatore();

		if (!posizione.eseguiControlliDocumento())
			arrossaCampi();

		MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
		MainCtrl.getFinestra().settaStatusBar(
				settaStringaStatusBar(6), BLACK);
		
		
		MainCtrl.getFinestra().settaTitolo(getTitoloframe(chiaveStudio));
		
		settaMenuBarImporto(getValutaImporti());

		return true;

	}

	/**
	 * Binds one view to its field model and sets its accessible name. Right-aligned text fields
	 * get the caret moved to the end of their text. For ids starting with "InizioCessazione" the
	 * lookup key gets "Impresa" appended when the map has no plain "InizioCessazione" entry, so
	 * "InizioCessazione" becomes "InizioCessazioneImpresa".
	 */
	private void associaModelView(String codiceView) {
		GericoModel gm = null;
		GericoView gw = null;
		String id_view = null;
		JTextField jtf = null;

		id_view = codiceView;
		gw = frmposizione.getComponenteView(id_view);
		gm = posizione.getCampo(id_view);
		if (gm != null) {
			gw.setGericoModel(gm);

		}

		if (gw instanceof GericoTextField) {
			jtf = (JTextField) gw;
			if (jtf.getHorizontalAlignment() == JTextField.RIGHT) {
				jtf.getCaret().setDot(jtf.getText().length());
			}

		}

		// The instanceof test is false for a null view, so views missing from the form skip the
		// accessibility step.
		if ((id_view != null) && !id_view.equals("") && (gw instanceof GericoView)) {
			PosizioneSet posSet = new PosizioneSet();
			if (mappaInfoAccessibilita == null)
				mappaInfoAccessibilita = posSet.getInfoAccessibilita(posizione.getChiave().getCodiceStudio());

			if (id_view.startsWith("InizioCessazione")) {
				if (!mappaInfoAccessibilita.containsKey("InizioCessazione"))
					id_view = id_view + "Impresa";
			}

			if (mappaInfoAccessibilita.get(id_view) != null) {
				if (gw instanceof GericoTextField) {
					JTextField j = (JTextField) gw;
					j.getAccessibleContext().
						setAccessibleName(mappaInfoAccessibilita.get(id_view));
					j.getAccessibleContext().
						setAccessibleDescription(mappaInfoAccessibilita.get(id_view));
				} else if (gw instanceof GericoCheckBox) {
					GericoCheckBox j = (GericoCheckBox) gw;
					j.getAccessibleContext().
						setAccessibleName(mappaInfoAccessibilita.get(id_view));
					j.getAccessibleContext().
						setAccessibleDescription(mappaInfoAccessibilita.get(id_view));
				} else if (gw instanceof GericoComboBox) {
					GericoComboBox j = (GericoComboBox) gw;
					j.getAccessibleContext().
						setAccessibleName(mappaInfoAccessibilita.get(id_view));
					j.getAccessibleContext().
						setAccessibleDescription(mappaInfoAccessibilita.get(id_view));
				}
			}
		}

	}

	/**
	 * Marks each field that failed a blocking control. A code not found as a view belongs to a
	 * sub-panel, so it is translated to the shared view code through getCodiceViewQM before a
	 * second lookup.
	 */
	private void arrossaCampi() {

		GericoView gw = null;

		String codiceModel = null;
		String codiceView = null;

		List<String> listaCampi = posizione.getManagerAnomalie().getListaCampiControllati(
				TipologieControlli.CONTROLLO_BLOCCANTE);

		for (int i = 0; i < listaCampi.size(); i++) {

			codiceModel = listaCampi.get(i);
			gw = frmposizione.getComponenteView(codiceModel);

			if (gw != null) {
				gw.showErrors();
			}
			else {
				codiceView = getCodiceViewQM(codiceModel);
				gw = frmposizione.getComponenteView(codiceView);
				if (gw != null)
					gw.showErrors();
			}
		}

	}

	/**
	 * Applies the same binding as the single-view version to every view registered in the form; a
	 * view with no matching field model keeps its current model.
	 */
	private void associaModelView() {
		GericoModel gm = null;
		GericoView gw = null;
		String id_view = null;
		JTextField jtf = null;

		Enumeration e = null;
		e = frmposizione.getGericoViews().keys();
		while (e.hasMoreElements()) {
			id_view = (String) e.nextElement();
			gw = frmposizione.getComponenteView(id_view);

			gm = posizione.getCampo(id_view);

			if (gm != null) {
				gw.setGericoModel(gm);

			}

			if (gw instanceof GericoTextField) {
				jtf = (JTextField) gw;
				if (jtf.getHorizontalAlignment() == JTextField.RIGHT) {
					jtf.getCaret().setDot(jtf.getText().length());
				}
			}

			if ((id_view != null) && !id_view.equals("") && (gw instanceof GericoView)) {
				PosizioneSet posSet = new PosizioneSet();
				if (mappaInfoAccessibilita == null)
					mappaInfoAccessibilita = posSet.getInfoAccessibilita(posizione.getChiave().getCodiceStudio());

				if (id_view.startsWith("InizioCessazione")) {
					if (!mappaInfoAccessibilita.containsKey("InizioCessazione"))
						id_view = id_view + "Impresa";
				}

				if (mappaInfoAccessibilita.get(id_view) != null) {
					if (gw instanceof GericoTextField) {
						JTextField j = (JTextField) gw;
						j.getAccessibleContext().
							setAccessibleName(mappaInfoAccessibilita.get(id_view));
						j.getAccessibleContext().
							setAccessibleDescription(mappaInfoAccessibilita.get(id_view));
					} else if (gw instanceof GericoCheckBox) {
						GericoCheckBox j = (GericoCheckBox) gw;
						j.getAccessibleContext().
							setAccessibleName(mappaInfoAccessibilita.get(id_view));
						j.getAccessibleContext().
							setAccessibleDescription(mappaInfoAccessibilita.get(id_view));
					} else if (gw instanceof GericoComboBox) {
						GericoComboBox j = (GericoComboBox) gw;
						j.getAccessibleContext().
							setAccessibleName(mappaInfoAccessibilita.get(id_view));
						j.getAccessibleContext().
							setAccessibleDescription(mappaInfoAccessibilita.get(id_view));
					}
				}
			}
		}

	}

	/**
	 * Points the shared sub-panel views at one sub-panel's models. In this method the view codes,
	 * label keys and reference models come from sub-panel 0, and models are matched to views by
	 * position. The QM listener is first removed from the models of every sub-panel and then
	 * attached only to the new ones.
	 */
	private void associaModelViewQM(Vector models) {

		Vector codiciView = posizione.getQuadroMultiplo(0, 2);
		Vector descrizioni = posizione.getQuadroMultiplo(0, 3);
		Vector tempModels = posizione.getQuadroMultiplo(0, 5);

		for (int i = 0; i < posizione.getNumeroQuadriMultipli(); i++) {

			Vector m = posizione.getQuadroMultiplo(i, 5);

			// The inner loop is bounded by the size of the incoming model vector and uses that
			// index on each sub-panel's own vector.
			for (int j = 0; j < models.size(); j++) {
				((GericoModel) m.elementAt(j)).removeModelListener(modelListenerQM);
			}

		}

		for (int i = 0; i < codiciView.size(); i++) {

			GericoView gv = (GericoView) frmposizione.getComponenteView((String) codiciView
					.elementAt(i));
			GericoModel gm = (GericoModel) models.elementAt(i);
			gm.addModelListener(modelListenerQM, true);
			if (gv != null) {
				gv.setGericoModel(gm);

				JLabel label = null;

				// For cadastral-code fields the label is found through the province description of
				// sub-panel 0's model, and its prefix is replaced with the new model's province
				// description.
				if (gm instanceof CodiceCatastaleModel) {

					label = frmposizione.getLabelMultiplo(((CodiceCatastaleModel) tempModels
							.elementAt(i)).getDescriptionProvincia());
					if (label != null) {
						String str = label.getText();
						// Keeps the text after the first " - " and puts the new prefix in front,
						// so "A - B" becomes "X - B". Without " - " indexOf gives -1, and the
						// first two characters are dropped.
						str = str.substring(str.indexOf(" - ") + 3, str.length());
						label.setText(((CodiceCatastaleModel) gm)
								.getDescriptionProvincia()
								+ " - " + str);
					}

				}

				label = frmposizione.getLabelMultiplo((String) descrizioni.elementAt(i));
				if (label != null) {
					String str = label.getText();
					str = str.substring(str.indexOf(" - ") + 3, str.length());
					label.setText(gm.getDescription() + " - " + str);
				}

				String id_view = (String) codiciView.elementAt(i);
				if ((id_view != null) && !id_view.equals("")
						&& (gv instanceof GericoView)) {
					PosizioneSet posSet = new PosizioneSet();
					if (mappaInfoAccessibilita == null) {
						mappaInfoAccessibilita = 
							posSet.getInfoAccessibilita(posizione.getChiave().getCodiceStudio());
					}
					if (id_view.startsWith("InizioCessazione")) {
						if (!mappaInfoAccessibilita.containsKey("InizioCessazione")) {
							id_view = id_view + "Impresa";
						}
					}
					if (mappaInfoAccessibilita.get(id_view) != null) {
						if (gv instanceof GericoTextField) {
							JTextField j = (JTextField) gv;
							j.getAccessibleContext().setAccessibleName(
									mappaInfoAccessibilita.get(id_view));
							j.getAccessibleContext().
								setAccessibleDescription(mappaInfoAccessibilita.get(id_view));
						} else if (gv instanceof GericoCheckBox) {
							GericoCheckBox j = (GericoCheckBox) gv;
							j.getAccessibleContext().setAccessibleName(
									mappaInfoAccessibilita.get(id_view));
							j.getAccessibleContext().setAccessibleDescription(
									mappaInfoAccessibilita.get(id_view));
						} else if (gv instanceof GericoComboBox) {
							GericoComboBox j = (GericoComboBox) gv;
							j.getAccessibleContext().setAccessibleName(
									mappaInfoAccessibilita.get(id_view));
							j.getAccessibleContext().setAccessibleDescription(
									mappaInfoAccessibilita.get(id_view));
						}
					}
				}
			}

		}

		// Add stays enabled while the count is below the maximum; Remove while there is more than
		// one sub-panel or none is empty (index -1).
		Navigatore navigatore = pannelloNavigatore.getNavigatore();
		navigatore.getAggiungi().setEnabled(
				posizione.getNumeroQuadriMultipli() < posizione.getNumeroMaxQuadri());
		navigatore.getRimuovi().setEnabled(
				posizione.getNumeroQuadriMultipli() > 1 || posizione.getIndiceAssenzaQM() == -1);

	}

    /**
     * Resets every currency model of the position to its default value; used when a lire position
     * is switched to euro.
     */
    private void azzeraCampiValuta(){

      Enumeration enuPosizione = posizione.getCampi().elements();

      while(enuPosizione.hasMoreElements()){
        GericoModel gm = (GericoModel)enuPosizione.nextElement();

        if (gm instanceof ValutaNumericModel)
          gm.setDefaultValue();

      }

    }

	private boolean cancellaQM() {

		return cancellaQM("Sei sicuro di voler cancellare il quadro selezionato?");

	}

	/**
	 * Asks to remove the selected sub-panel, titled with the navigator name and the 1-based number
	 * (index 2 shows as 3). Only the first button removes it; the navigator then drops a button,
	 * refreshes Add and Remove and, unless index 0 was removed, selects and binds the previous
	 * one. Returns whether removal happened.
	 */
	private boolean cancellaQM(String msg) {

		Navigatore navigatore = pannelloNavigatore.getNavigatore();
		int indice = navigatore.getIndiceBottoneSelezionato();

		Vector v = new Vector();
		v.addElement("Q");
		v.addElement(navigatore.getNome() + " " + (indice + 1));
		v.addElement(msg);

		int tastoPremuto = new Messaggio().lanciaMessaggio(MainCtrl.getFinestra(), v);
		if (tastoPremuto == 0) {
			posizione.rimuoviQuadroMultiplo(indice);

			navigatore.disabilitaBottone();
			navigatore.getAggiungi().setEnabled(
					posizione.getNumeroQuadriMultipli() < posizione.getNumeroMaxQuadri());
			navigatore.getRimuovi().setEnabled(posizione.getNumeroQuadriMultipli() > 1
					|| posizione.getIndiceAssenzaQM() == -1);
			if (indice != 0) {
				navigatore.setIndiceBottoneSelezionato(indice - 1);
				associaModelViewQM(posizione.getQuadroMultiplo(indice - 1, 5));
			}

			return true;
		}

		return false;

	}

	/**
	 * Document, item and model change events all end in rimuoviAscoltoModel, which marks the
	 * position modified and unsubscribes, so later changes do nothing until the next save.
	 */
	public void changedUpdate(ChangeEvent ce) {

		rimuoviAscoltoModel();

	}

	/**
	 * With only the chooser shown, closes at once. Otherwise asks for confirmation. On yes, an
	 * unsaved position offers saving: the first button saves and closes, the second closes and
	 * shows any stored outcome, and any other answer leaves the position open. A saved position
	 * whose outcome was never shown gets it shown; otherwise it just closes.
	 */
	private void chiudi() throws ControlloFormaleException, Exception {
		if (menuVuoto)
			chiusuraDiBase(true);
		else {
			int rispostaMessaggio = lanciaMessaggio("Q", CHIUDI_POSIZIONE);

			if (rispostaMessaggio == 0) {
				if (!documentoSalvato) {
					switch (lanciaMessaggio("Q", SALVA_POSIZIONE)) {
					case 0:
						salvaAlChiudi();
						break;
					case 1:
						visualizzaEsitoSalvato();
						break;
					default:
					}
				} else if (documentoSalvato && !esitoVisualizzato)
					visualizzaEsito();
				else if (documentoSalvato && esitoVisualizzato)
					chiusuraDiBase(false);
			}
		}

		// Runs on every path, including when the user cancels.
		MainCtrl.getFinestra().getJFrameContentPane().setBackground(Color.white);

	}

	/**
	 * Common teardown: ends the machine operation, deletes any recovery snapshot, removes the
	 * panel and clears the status bar, cursor and currency label. The title is reset only on
	 * request, so paths that go on to show an outcome keep the position title.
	 */
	private void chiusuraDiBase(boolean resettaTitolo) {
		MacchinaSet macchinaSet = new MacchinaSet();
		macchinaSet.chiudiOperazione();

		rimuoviRecovery();

		owner.rimuoviPannello();
		MainCtrl.getFinestra().settaStatusBar(" ", BLACK);

		MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
		if (resettaTitolo)
			MainCtrl.getFinestra().settaTitolo(GericoGUIConstants.TITOLO_FINESTRA);
			
		settaMenuBarImporto("");

	}

	/**
	 * For studies with two accounting panels, removes the one that does not match the income type.
	 * Type 1 drops the spec whose path ends with "elementicontabiliprof", and type 2 the one
	 * ending with "elementicontabili"; the first does not end with the second, so the tests cannot
	 * match the same path. Only the first match is removed, in place, and the same vector is
	 * returned.
	 */
	private Vector cleanVecView(Vector oldVecView) {

		String codiceStudio = posizione.getChiave().getCodiceStudio();

		if (CodiciStudio.CodiciStudioService.hasDoppioQuadroContabile(codiceStudio)) {

			int tipoReddito = posizione.getChiave().getTipoReddito();
			for (int indice = 0; indice < oldVecView.size(); indice ++) {
				String [] specPannello = (String[]) oldVecView.elementAt(indice);
				String pathPannello = specPannello[1];
				if (tipoReddito == 1 &&
					pathPannello.endsWith("elementicontabiliprof")) {
					oldVecView.remove(indice);
					return oldVecView;
				}
				if (tipoReddito == 2 &&
					pathPannello.endsWith("elementicontabili")) {
					oldVecView.remove(indice);
					return oldVecView;
				}
			}
		}
		return oldVecView;
	}

	/**
	 * Returns false only when the activity code is the first "*"-separated field of a line in the
	 * GRCNOFILE list and that line's second field is "0". A missing code or any other flag gives
	 * true. With duplicate codes the last line read wins, because each one overwrites the table
	 * entry.
	 */
	public static boolean controllaNoStudi(String i_sCodiceAttivita_PosAnnoMin, String codiceStudio) {

		String currentCodice = null;
		String currentLine = null;
		String flagSalvaFormato = null;
		Hashtable ht_GrcNoFile = null;
		Vector v_grcnofile = null;

		ht_GrcNoFile = new Hashtable();
		v_grcnofile = CalcoloSet.leggi(SystemPath.GRCNOFILE_FILE);

		for (int i = 0; i < v_grcnofile.size(); i++) {
			currentCodice = MetodiUtili.getElementAt((String) v_grcnofile.elementAt(i),
					0, "*");
			currentLine = (String) v_grcnofile.elementAt(i);
			ht_GrcNoFile.put(currentCodice, currentLine);
		}

		if (ht_GrcNoFile.containsKey(i_sCodiceAttivita_PosAnnoMin)) {
			currentLine = (String) ht_GrcNoFile.get(i_sCodiceAttivita_PosAnnoMin);
			flagSalvaFormato = MetodiUtili.getElementAt(currentLine, 1, "*");

			if (flagSalvaFormato.equalsIgnoreCase("0"))
				return false;
		}

		return true;

	}

	/**
	 * Checks the sub-panel at the given index when sub-panel controls exist. On failure the fields
	 * are marked and the warning list shown: the first button moves focus to the first wrong field
	 * and returns false, while any other button accepts the data and returns true.
	 */
	protected boolean controllaRigaQM(int indice) {

		if ((posizione.getControlliQM().size() > 0) && (!posizione.eseguiControlloQM(indice))) {
			arrossaCampi();
			Messaggio msg = new Messaggio();
			int risposta = msg.lanciaMessaggio(MainCtrl.getFinestra(), getListaMessErrori("W"));
			if (risposta == 0) {
				int tabCorrente = frmposizione.getIndexOldTab();
				PannelloPerTabbed pannelloCorrente = (PannelloPerTabbed) ((GericoScrollPane) frmposizione
						.getComponentAt(tabCorrente)).getViewport().getComponent(0);
				trasferisciFuocoErrato(pannelloCorrente);
				return false;
			}

		}

		return true;

	}

	/**
	 * An index of -1 means no empty sub-panel. Otherwise the removal prompt of cancellaQM is
	 * shown, and false means the user declined. Swing's focus manager is disabled while the dialog
	 * is open, and a new default one is installed afterwards on both outcomes.
	 */
	private boolean controllaRigaVuotaQM(int indice) {

		if ((indice != -1) && (posizione.getNumeroQuadriMultipli() > 0)) {

			FocusManager.disableSwingFocusManager();
			if (!cancellaQM("Il quadro non e' valorizzato e verra' rimosso. Vuoi continuare?")) {
				FocusManager.setCurrentManager(new DefaultFocusManager());
				return false;
			}

			FocusManager.setCurrentManager(new DefaultFocusManager());
		}

		return true;

	}

	/**
	 * Silent variant used on tab change. It removes the empty sub-panel without asking, appends a
	 * heading and a notice line to msg for the caller to show, moves the selection back one (not
	 * below 0), refreshes the buttons and rebinds the views. Returns true when something was
	 * removed.
	 */
	private boolean controllaRigaVuotaQM_bis(int indice, Vector msg) {

		if ((indice != -1) && (posizione.getNumeroQuadriMultipli() > 0)) {

			Navigatore navigatore = pannelloNavigatore.getNavigatore();
			int i = navigatore.getIndiceBottoneSelezionato();

			msg.addElement(navigatore.getNome() + " locale " + (i + 1) + ": ");
			msg.addElement("-- Il quadro non e' valorizzato e verra' rimosso!");
			posizione.rimuoviQuadroMultiplo(indice);
			navigatore.setIndiceBottoneSelezionato(Math.max(0, navigatore
					.getIndiceBottoneSelezionato() - 1));
			navigatore.getAggiungi().setEnabled(
					posizione.getNumeroQuadriMultipli() < posizione.getNumeroMaxQuadri());
			navigatore.getRimuovi().setEnabled(posizione.getNumeroQuadriMultipli() > 1
					|| posizione.getIndiceAssenzaQM() == -1);
			associaModelViewQM(posizione.getQuadroMultiplo(navigatore
					.getIndiceBottoneSelezionato(), 5));
			navigatore.disabilitaBottone();
			return true;

		}

		return false;

	}

	/**
	 * True only when the stored document's deleted flag is exactly "1".
	 */
	public boolean controlloFlagEliminato(ChiaveStudio chiaveStudio) {

		String flagEliminato = new PosizioneSet().getDocumento(chiaveStudio)
				.getFlagEliminato();

		if (flagEliminato.equals("1"))
			return true;

		return false;

	}

	public boolean controlloFlagTrasferito(ChiaveStudio chiaveStudio) {

		String flagTrasferito = new PosizioneSet().getDocumento(chiaveStudio)
				.getFlagTrasferito();

		if (flagTrasferito.equals("1"))
			return true;

		return false;

	}

	/**
	 * Asks MacchinaSet to start the operation; on refusal its error messages are shown and
	 * estraiDati returns false.
	 */
	private boolean controlloOperazione() {

		MacchinaSet macchinaSet = new MacchinaSet();
		Messaggio messaggio = new Messaggio();

		if (!macchinaSet.operazioneFileMacchine(1,
				null)) {
			messaggio.lanciaMessaggio(MainCtrl.getFinestra(), macchinaSet
					.getMessaggiErrore());
			return false;
		}

		return true;

	}

	/**
	 * Writes the current data to the recovery snapshot, creating the RecoverySet for the
	 * position's key on first use; called on each accepted tab change.
	 */
	private void creaRecovery() {

		if (recovery == null) {
			recovery = new RecoverySet(posizione.getChiave());
			recovery.setEsistenzaRecovery(false);
		}

		recovery.scriviRecovery(posizione.getStudioDaSalvare());

	}

	 /**
	  * Builds the tabbed form with one tab per remaining view spec; element 0 is the tab and panel
	  * name, and element 1 the panel resource. A tab holding a navigator gets its button bar sized
	  * to the maximum sub-panel count and is bound to sub-panel 0. Afterwards all views are bound,
	  * decimal labels created, fixed fields disabled, crisis fields filtered and model listening
	  * started.
	  */
	 private void creaView(Vector oldVecView) throws UnsupportedEncodingException,
			IOException, ControlloFormaleException, Exception {

		frmposizione = new FrmPosizione();
		frmposizione.getAccessibleContext().setAccessibleName("Form Posizione");
        frmposizione.getAccessibleContext().setAccessibleDescription("Form Posizione");

		Vector vecView = cleanVecView(oldVecView);
		for (int i = 0; i < vecView.size(); i++) {


			String[] specPannello = (String[]) vecView.elementAt(i);
			PannelloNavigatore pn;
			GericoScrollPane scrollPane = null;
			PannelloPerTabbed pannello = null;

			pannello = (PannelloPerTabbed) new CreaPannello(specPannello[1])
					.getPannello();
			pannello.setLayout(new GericoLayout(pannello.getSize()));
			pannello.setName(specPannello[0]);
			pannello.getAccessibleContext().setAccessibleName(specPannello[0]);
	        pannello.getAccessibleContext().setAccessibleDescription(specPannello[0]);

			pn = pannello.getPannelloNavigatore();
			if (pn != null) {
				// If several tabs contain a navigator, the last one built is the one kept.
				pannelloNavigatore = pn;
				pn.setLayout(new GericoLayout(pn.getSize()));
				PannelloMultiplo pm = pn.getPannelloMultiplo();
				pm.setLayout(new GericoLayout(pm.getSize()));
				Navigatore nav = pn.getNavigatore();
				nav.creaBottoniera(this, posizione.getNumeroMaxQuadri());
				nav.getAggiungi().addActionListener(this);
				nav.getRimuovi().addActionListener(this);
				// Remove starts disabled; associaModelViewQM then recomputes it from the sub-panel
				// count.
				nav.getRimuovi().setEnabled(false);
				modelListenerQM = new ModelListenerQM();
				associaModelViewQM(posizione.getQuadroMultiplo(0, 5));
			}

			scrollPane = new GericoScrollPane();
			scrollPane.setViewportBorder(BorderFactory.createMatteBorder(12,0,0,0,
					IConstGraphics.TABBED_SELECTED_COLOR));
			scrollPane.setBorder(null);
			scrollPane.setViewportView(pannello);

			frmposizione.insertTab(specPannello[0], null, scrollPane, null, i);

		}

		// The binding steps below look views up through this table, so it is filled only after all
		// tabs exist.
		frmposizione.inizializzaHtView();
		frmposizione.addAscoltatore(this);

		impostaTestoBeanSenzaModel();

		associaModelView();

		creaLabelsDecimale(posizione.getChiave().getCodiceStudio(),
				posizione.getCampi(), frmposizione.getGericoViews(), studi,
				posizione.getChiave().getEuro());
		disableBeans();

		ManagerFiltri managerFiltri = new ManagerFiltri();
		managerFiltri.filtra(TipologieFiltri.FILTRO_DISABILITA_CAMPI_CRISI,
			new Object[] {frmposizione, posizione});


        // Subscribing sets documentoSalvato to true; nuovaPosizione and recovery set it back to
        // false afterwards.
        iscriviAscoltoModel();
		if (frmposizione.getTabCount() > 0)
			frmposizione.setBackgroundAt(0, IConstGraphics.TABBED_SELECTED_COLOR);
		pannelloAttivo = frmposizione;
	}

	/**
	 * The three identity fields are disabled with no null check, so every form must contain them;
	 * the others are disabled only when present. TipRedd gets its label refreshed before it is
	 * disabled.
	 */
	private void disableBeans() throws ControlloFormaleException {
		((JComponent) frmposizione.getComponenteView("CodiceFiscale")).setEnabled(false);
		((JComponent) frmposizione.getComponenteView("CodiceAttivita")).setEnabled(false);
		((JComponent) frmposizione.getComponenteView("DescrCodAtt")).setEnabled(false);
		if (frmposizione.getComponenteView("CodiceStudio") != null) {
			((JComponent) frmposizione.getComponenteView("CodiceStudio")).setEnabled(false);
		}
		if (frmposizione.getComponenteView("ModelloDichiarazione") != null) {
			((JComponent) frmposizione.getComponenteView("ModelloDichiarazione")).setEnabled(false);
		}
		if (frmposizione.getComponenteView("F02801") != null) {
			((JComponent) frmposizione.getComponenteView("F02801")).setEnabled(false);
		}
		if (frmposizione.getComponenteView("G01301") != null) {
			((JComponent) frmposizione.getComponenteView("G01301")).setEnabled(false);
		}
		if (frmposizione.getComponenteView("TipRedd") != null) {
			aggiornaStringaTipoReddito();
			((JComponent) frmposizione.getComponenteView("TipRedd")).setEnabled(false);
		}
	}

	/**
	 * Opens a position chosen from a list. Element 1 of the filter must be exactly a ChiaveStudio,
	 * because the class comparison rejects subclasses. Deleted positions are refused; positions
	 * whose activity code is flagged in GRCNOFILE open only for year 2012; transferred ones ask
	 * first and stop on the second button. Loading then follows apriPosizione, with a crisis-field
	 * reset added after the controls.
	 */
	private boolean elenchi(Vector filtro) throws Exception {

		MetodiUtili.cambiaCursore(Cursor.WAIT_CURSOR, MainCtrl.getFinestra());

		ChiaveStudio chiaveStudio = null;

		if (filtro.elementAt(1).getClass() != ChiaveStudio.class)
			return false;
		else {
			chiaveStudio = (ChiaveStudio) filtro.elementAt(1);
			if (controlloFlagEliminato(chiaveStudio)) {
				MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
				lanciaMessaggio("I", "La posizione e' stata eliminata");
				return false;
			}

			if (!controllaNoStudi(chiaveStudio.getCodiceAttivita(), chiaveStudio
					.getCodiceStudio())
					&& chiaveStudio.getAnno() != 2012) {
				MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
				String messaggio = "La posizione non può essere aperta con anno modello"
						+ 2012;
				lanciaMessaggio("I", messaggio);
				return false;
			}

			if (controlloFlagTrasferito(chiaveStudio)) {
				MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
				String msgString = "La posizione e' stata trasferita."
						+ " Si vuole procedere con l'operazione?";
				if (lanciaMessaggio("Q", msgString) == 1)
					return false;
			}

		}

		// Null means the income type lookup failed and its error was already shown.
		chiaveStudio = aggiornaTipoReddito(chiaveStudio);

		if (chiaveStudio == null) {
			MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
			return false;
		}

		posizione = new Posizione(chiaveStudio);

		ModelloSet modelloSet = new ModelloSet();
		String tipoRedString = String.valueOf(chiaveStudio.getTipoReddito());
		Vector vecView = modelloSet.getView(chiaveStudio.getCodiceStudio(),
				false, tipoRedString);

		creaView(vecView);
		if (!posizione.apriPosizione(chiaveStudio))
			return false;

		abilitaBottoniQM();

		if (posizione.getCampo("TipRedd") != null) {

			associaModelView("TipRedd");
			aggiornaStringaTipoReddito();

		}

		if (!posizione.eseguiControlliDocumento())
			arrossaCampi();

        ManagerFiltri managerFiltri = new ManagerFiltri();
        // Runs after the red marking, so the controls see the loaded values before the crisis
        // fields are reset.
        managerFiltri.filtra(TipologieFiltri.FILTRO_AZZERA_CAMPI_CRISI, new Object[] {posizione});

		initSynch();
        initOsservatore();

		MainCtrl.getFinestra().settaStatusBar(
				settaStringaStatusBar(6), BLACK);
		
		settaMenuBarImporto(getValutaImporti());

		MainCtrl.getFinestra().settaTitolo(getTitoloframe(chiaveStudio));

		MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());

		return true;

	}

	/**
	 * Shows the delete chooser; a null result from it gives false.
	 */
	private boolean elimina() {

		MetodiUtili.cambiaCursore(Cursor.WAIT_CURSOR, MainCtrl.getFinestra());
		FrmApriEliminaPosizione frm = new FrmApriEliminaPosizione(owner, this);
		pannelloAttivo = frm.visualizzaElimina();
		MetodiUtili
				.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());

		if (pannelloAttivo == null)
			return false;

		return true;

	}

	/**
	 * Deletes the chosen position and reports any failure, then clears the status bar and ends the
	 * machine operation. Always returns false.
	 */
	public boolean eliminaPosizione(FrmSceltaPosizione frmScelta) {

		MainCtrl.getFinestra().settaStatusBar(
				settaStringaStatusBar(5), BLACK);
		PosizioneSet posizioneSet = new PosizioneSet();

		if (!posizioneSet.eliminaStudio(frmScelta.getChiaveSelezionata())) {

			Messaggio mess = new Messaggio();
			mess.lanciaMessaggio(frmposizione, posizioneSet.getMessaggioErrore());

		}

		MainCtrl.getFinestra().settaStatusBar(" ", BLACK);
		MacchinaSet macchinaSet = new MacchinaSet();
		macchinaSet.chiudiOperazione();
		MetodiUtili
				.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());

		return false;

	}

	/**
	 * Shows the transfer chooser; a null result from it gives false.
	 */
	private boolean trasferimento() {

		MetodiUtili.cambiaCursore(Cursor.WAIT_CURSOR, MainCtrl.getFinestra());
		FrmApriEliminaPosizione frm = new FrmApriEliminaPosizione(owner, this);
		pannelloAttivo = frm.visualizzaTrasferisci();
		MetodiUtili
				.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());

		if (pannelloAttivo == null)
			return false;

		return true;

	}

	/**
	 * Transfers the chosen key, passed as a one-element array; reporting and cleanup match
	 * eliminaPosizione, and it always returns false.
	 */
	public boolean trasferimentoPosizione(FrmSceltaPosizione frmScelta) {

		MainCtrl.getFinestra().settaStatusBar(
				settaStringaStatusBar(5), BLACK);
		PosizioneSet posizioneSet = new PosizioneSet();

		ChiaveStudio[] vChiavi = new ChiaveStudio[1];
		vChiavi[0] = frmScelta.getChiaveSelezionata();

		if (!posizioneSet.trasferimento(vChiavi)) {

			Messaggio mess = new Messaggio();
			mess.lanciaMessaggio(frmposizione, posizioneSet.getMessaggioErrore());

		}

		MainCtrl.getFinestra().settaStatusBar(" ", BLACK);
		MacchinaSet macchinaSet = new MacchinaSet();
		macchinaSet.chiudiOperazione();
		MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());

		return false;

	}

	/**
	 * Returns "" when the user keeps an empty sub-panel, and then nothing is saved. Otherwise the
	 * position is saved whether or not blocking controls pass. With passing controls the
	 * calculation runs first and esitoVisualizzato is cleared, so closing will show the outcome.
	 * After saving, listening restarts, marking the position saved, and the recovery snapshot is
	 * deleted.
	 */
	private String eseguiSalvaDocumento() throws ControlloFormaleException, Exception {

		String esito = "";

        if (!controllaRigaVuotaQM(posizione.getIndiceAssenzaQM()))
			return "";

		if (posizione.eseguiControlliDocumento()) {

            posizione.calcola();
			esitoVisualizzato = false;
			esito = "Salvataggio in corso...";

		}
		else {
			posizione.formattaAreaCalcolo();
			esito = "Salvataggio in corso...";
		}

		posizione.salva(); 
		iscriviAscoltoModel();
		rimuoviRecovery();

		return esito;

	}


    /**
     * Re-saves the position under year 2012 with the given activity code and description. The key
     * is changed first so the presence check runs against the new key. On conflict the key goes
     * back to year 2011 with the old code and description, an error is shown and "" is returned.
     */
    private String eseguiSalvaGericoAnnoAttuale(String codiceAttivita, String descrizione) throws ControlloFormaleException, Exception {

        String esito = "";

        // The crisis fields are reset before the empty sub-panel prompt, so they stay reset even
        // when the user then declines.
        ManagerFiltri managerFiltri = new ManagerFiltri();
        managerFiltri.filtra(TipologieFiltri.FILTRO_AZZERA_CAMPI_CRISI,
                new Object[] {posizione});


        if (!controllaRigaVuotaQM(posizione.getIndiceAssenzaQM()))
			return "";

        String oldCodiceAttivita = posizione.getChiave().getCodiceAttivita();
        String oldDescrizione    = posizione.getChiave().getDescrCodAtt();

        posizione.getChiave().setCodiceAttivita(codiceAttivita);
		posizione.getChiave().setDescrCodAtt(descrizione);
		posizione.getChiave().setAnno(2012);

        PosizioneSet posizioneSet = new PosizioneSet();
        RigaPosizioneSet riga = posizioneSet.getDocumento(posizione.getChiave());
        // Reduces to: controllaPresenzaChiave is false and the stored deleted flag is not "1". For
        // example, false with flag "1" skips the error and saves, and a true result always saves.
        if (!posizione.controllaPresenzaChiave(posizione.getChiave()) && !(!posizione.controllaPresenzaChiave(posizione.getChiave()) && riga.getFlagEliminato().equals("1"))){
		    posizione.getChiave().setAnno(2011);
            posizione.getChiave().setCodiceAttivita(oldCodiceAttivita);
            posizione.getChiave().setDescrCodAtt(oldDescrizione);

		    lanciaMessaggio("E", E_CHIAVE_PRESENTE);

		}
		else
		{
            // salvaGericoAnnoAttuale checks this field to refuse a second conversion.
            posizione.getCampo("Anno").setValue(String.valueOf(2012));

			// A lire position is converted to euro here, as announced to the user, and its
			// currency fields reset to defaults.
			if (!posizione.getChiave().getEuro()) {
				lanciaMessaggio("I", "Durante il salvataggio si perderanno i campi importi, e lo studio calcolabile in Lire sara' predisposto in Euro.");
				posizione.getChiave().setEuro(true);
				posizione.getCampo("Euro").setValue("1");
				posizione.gestisciEuro();
				setEnabledBeans(true);
				settaMenuBarImporto(getValutaImporti());
                setVisibleComponentsDecimale(true);
				azzeraCampiValuta();
			}
            // DescrCodAtt has no model, so its text is set on the view directly.
            posizione.getCampo("CodiceAttivita").setValue(codiceAttivita);
            ((JTextField)frmposizione.getComponenteView("DescrCodAtt")).setText(descrizione);
			((JTextField)frmposizione.getComponenteView("DescrCodAtt")).getAccessibleContext().setAccessibleName("Campo Testo Combo");
    		((JTextField)frmposizione.getComponenteView("DescrCodAtt")).getAccessibleContext().setAccessibleDescription("Campo Testo Combo");


			if (posizione.eseguiControlliDocumento()) {

				posizione.calcola();
				esitoVisualizzato = false;
				esito = "Salvataggio 2012 in corso...";

			}
			else {
				posizione.formattaAreaCalcolo();
				esito = "Salvataggio 2012 in corso...";
			}

			posizione.salva();
			iscriviAscoltoModel();
			rimuoviRecovery();

			// The title is rebuilt from the updated key.
			MainCtrl.getFinestra().settaTitolo(getTitoloframe(posizione.getChiave()));

		}

		return esito;
    }

	/**
	 * Entry point for requests: element 0 names the operation and the last element may be a phase
	 * marker. The machine operation check runs before anything else. For "Nuova", a final "fase2"
	 * creates the position from the chooser in element 1; without it only the chooser is shown.
	 * Unknown operations return false.
	 */
	protected boolean estraiDati(Vector filtro) {

		if (!controlloOperazione())
			return false;

		// The flag changes before the operation runs, and it stays changed even if that operation
		// fails.
		if (filtro.size() > 1 && filtro.lastElement().equals("fase2"))
			menuVuoto = false;

		if (filtro.size() > 1 && filtro.lastElement().equals("refresh"))
			showDialog = false;

		if (filtro.elementAt(0).equals("Apri"))
			return apri();
		else if (filtro.elementAt(0).equals("Nuova")) {
			if (filtro.size() > 1 && filtro.lastElement().equals("fase2")) {

				boolean risultato = false;
				try {
					risultato = nuovaPosizione((FrmSceltaPosizione) filtro
							.elementAt(1));
				} catch (Exception e) {
					MetodiUtili.logEccezioni(e);
					VisualizzatoreEccezione
							.showErrorMessage(
									e,
									MainCtrl.getFinestra(),
									"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
									"Eccezione", false);
					risultato = false;
				}
				return risultato;

			}
			else
				return nuova();
		} else if (filtro.elementAt(0).equals("Elimina"))
			return elimina();
		else if (filtro.elementAt(0).equals("Predisposizione"))
			return trasferimento();
		else if (filtro.elementAt(0).equals("ApriElenchi")) {
			boolean risultato = false;
			try {
				risultato = elenchi(filtro);
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione.
					showErrorMessage(e, MainCtrl.getFinestra(),
						"Si e' verificata un'eccezione, si prega di contattare l'assistenza", "Eccezione",
						false);
				risultato = false;
			}

			return risultato;
		}
		else if (filtro.elementAt(0).equals("Recovery")) {
			boolean risultato = false;
			try {
				risultato = recovery(filtro);
			} catch (Exception e) {
				MetodiUtili.logEccezioni(e);
				VisualizzatoreEccezione
						.showErrorMessage(
								e,
								MainCtrl.getFinestra(),
								"Si e' verificata un'eccezione, si prega di contattare l'assistenza",
								"Eccezione", false);
				risultato = false;
			}
			return risultato;
		}

		return false;

	}

	/**
	 * Print header in order: study, tax code, activity, progressive number, model description and
	 * currency ("Euro" or "Migliaia di Lire").
	 */
	private String[] getArrayStampa(ChiaveStudio chiave) {

		String eu = null;
		String cs = chiave.getCodiceStudio();
		String cf = chiave.getCodiceFiscale();
		String ca = chiave.getCodiceAttivita();
		String md = chiave.getModelloDic();
		String pr = String.valueOf(chiave.getProgressivo());

		if (chiave.getEuro())
			eu = "Euro";
		else
			eu = "Migliaia di Lire";

		md = stringaModello(md);
		String[] stringaPerStampa = { cs, cf, ca, pr, md, eu };

		return stringaPerStampa;

	}

	/**
	 * Translates a field code of the selected sub-panel into the shared view code by position. If
	 * the selected sub-panel's codes are [a2, b2] and sub-panel 0's are [a0, b0], then "b2"
	 * becomes "b0". A code not found, or a form without a navigator, returns the code unchanged.
	 */
	private String getCodiceViewQM(String codiceModel) {

		if (pannelloNavigatore != null) {
			Vector codiciView = posizione.getQuadroMultiplo(0, 2);
			int indice = pannelloNavigatore.getNavigatore()
					.getIndiceBottoneSelezionato();
			Vector codiciModel = posizione.getQuadroMultiplo(indice, 2);
	
			for (int i = 0; i < codiciModel.size(); i++) {
				if (codiciModel.elementAt(i).equals(codiceModel))
					return (String) codiciView.elementAt(i);
			}
			
			return codiceModel;
		}
		return codiceModel;
	}

	/**
	 * The description is looked up for the open position's year, so the same code can read
	 * differently for 2011 and 2012 positions.
	 */
	private String getDescrCodAtt(String codiceAttivita) {

		PosizioneSet posizioneSet = new PosizioneSet();
		String descrCodAtt = posizioneSet.getDescrizioneCodAtt(codiceAttivita,
				posizione.getChiave().getAnno());

		return descrCodAtt;

	}
	
	private Vector getListaMessErrori(String tipoErrore) {

		return getListaMessaggi(tipoErrore, TipologieControlli.CONTROLLO_BLOCCANTE);
	}

	Vector getListaMesWarning(String tipoMess) {
		return getListaMessaggi(tipoMess, TipologieControlli.CONTROLLO_NON_BLOCCANTE);
	}

	/**
	 * Builds a message vector: the type code first, then one line per anomaly of the given control
	 * type, as formatted by ManagerReport.
	 */
	private Vector getListaMessaggi(String tipoErrore, TipologieControlli tipoControllo){

		Vector messaggioFinale = new Vector();		
		ManagerReport managerReport = new ManagerReport();

		List<String> elencoMessaggiDaLanciare = managerReport.getListaMessaggiErrori(
			posizione.getManagerAnomalie().getListaAnomalieDiTipo(tipoControllo),
			new ReportErroriPacchettoCompilazione());
		
		messaggioFinale.addElement(tipoErrore);
		for (int i = 0; i < elencoMessaggiDaLanciare.size(); i++) {
			messaggioFinale.addElement(elencoMessaggiDaLanciare.get(i));
		} 

		return messaggioFinale;
	}
	
	/**
	 * Asks to confirm PDF printing into the given directory. Ok returns "<tax code>.pdf"; Annulla
	 * or closing the dialog returns null, and stampa then stops.
	 */
	private String getNomeFileStampa(String directory) {

		String[] tasti = { "Ok", "Annulla" };

		String messaggio = "Stampa in formato pdf."
				+ "\nIl file di stampa verra' memorizzato nella directory:"
				+ "\n\"" + directory;

		LettoreRisorse lettoreRisorse = new LettoreRisorse();

		Icon icona = new ImageIcon(lettoreRisorse.leggiUrlDaJar(SystemPath.GERICO_IMMAGINI + "domanda.gif"));

		int tastoPremuto = JOptionPane.showOptionDialog(MainCtrl.getFinestra(),
				messaggio, "Domanda...", JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, icona, tasti, tasti[0]);

		if (tastoPremuto == 0) {
			StringBuffer sbTemp = new StringBuffer(posizione.getChiave().getCodiceFiscale());
			sbTemp.append(".pdf");
			return sbTemp.toString();
		}
		return null;

	}

	/**
	 * Same lookup as annerisceCampi: the panel inside the scroll pane of the tab at the old tab
	 * index.
	 */
	private PannelloPerTabbed getPannelloCorrente() {

		int tabCorrente = frmposizione.getIndexOldTab();
		PannelloPerTabbed pannelloCorrente = (PannelloPerTabbed) ((GericoScrollPane) frmposizione
				.getComponentAt(tabCorrente)).getViewport().getComponent(0);

		return pannelloCorrente;

	}

	/**
	 * Builds a title such as "C.F.: <cf>, Studio: <cs>, Cod. Att.: <ca>, Prog.: <pr>, Anno
	 * Modello: <year>, <model>". The model part comes from the open position's key rather than the
	 * argument, so posizione must already be set.
	 */
	private String getTitoloframe(ChiaveStudio chiaveStudio) {

		String cf = chiaveStudio.getCodiceFiscale();
		String cs = chiaveStudio.getCodiceStudio();
		String ca = chiaveStudio.getCodiceAttivita();
		String pr = String.valueOf(chiaveStudio.getProgressivo());
		String aa = String.valueOf(chiaveStudio.getAnno());

		String titoloFramePrincipale = "C.F.: " + cf + ", " + "Studio: " + cs
				+ ", " + "Cod. Att.: " + ca + ", " + "Prog.: " + pr + ", "
				+ "Anno Modello: " + aa + ", "
				+ stringaModello(posizione.getChiave().getModelloDic());

		return titoloFramePrincipale;

	}


    /**
     * Text for the currency menu label; the leading space is part of the string.
     */
    private String getValutaImporti(){

     String finale = "";

     if (posizione.getChiave().getEuro())
       finale = " Importi in Euro";
     else
       finale = " Importi in Migliaia di Lire";

     return finale;

    }

	/**
	 * DescrCodAtt has no field model, so its text is filled from the description of the position's
	 * activity code, and the caret is put at 0 so the start of long text is visible.
	 */
	private void impostaTestoBeanSenzaModel() {

		String descrCodAtt = getDescrCodAtt(posizione.getChiave().getCodiceAttivita());
		((JTextComponent) frmposizione.getComponenteView("DescrCodAtt")).setText(descrCodAtt);
		((JTextComponent) frmposizione.getComponenteView("DescrCodAtt")).setCaretPosition(0);
		((JTextComponent) frmposizione.getComponenteView("DescrCodAtt")).getAccessibleContext().setAccessibleName("Codice Attività");
		((JTextComponent) frmposizione.getComponenteView("DescrCodAtt")).getAccessibleContext().setAccessibleDescription("Descrizione Codice Attività");

	}

	public void insertUpdate(ChangeEvent ce) {

		rimuoviAscoltoModel();

	}

	/**
	 * Marks the position saved and listens to every field model for the next change; called at the
	 * end of creaView and after each save.
	 */
	private void iscriviAscoltoModel() {

		documentoSalvato = true;
		Enumeration model = posizione.getCampi().elements();
		GericoModel gericoModel;
		while (model.hasMoreElements()) {
			gericoModel = (GericoModel) model.nextElement();
			gericoModel.addModelListener(this, false);
		}

	}

	public void itemStateChanged(ItemEvent ie) {

		rimuoviAscoltoModel();

	}

	private void lanciaErrore(Vector messaggio) {

		Messaggio classeMessaggio = new Messaggio();
		classeMessaggio.lanciaMessaggio(MainCtrl.getFinestra(), messaggio);

	}

	/**
	 * Shows a one-line message of the given type and returns the index of the pressed button,
	 * which callers compare with 0 and 1.
	 */
	private int lanciaMessaggio(String tipoErrore, String messaggioErrore) {

		Messaggio msg = new Messaggio();
		Vector vettoreFinale = new Vector();
		vettoreFinale.addElement(tipoErrore);
		vettoreFinale.addElement(messaggioErrore);
		return msg.lanciaMessaggio(MainCtrl.getFinestra(), vettoreFinale);

	}

	/**
	 * With only the chooser shown, three entries are active. With a position open the full set is
	 * active, plus the current-year save entry for year 2011 positions only.
	 */
	protected String[] menuItemsDaAttivare() {

		Vector app = new Vector();
		if (menuVuoto) {
			app.addElement("JMenuItemModalitaOperative");
			app.addElement("JMenuItemChiudi");
            app.addElement("JMenuItemStampa");
		}
		else {
			app.addElement("JMenuItemSalva");
			app.addElement("JMenuItemStampa");
			app.addElement("JMenuItemChiudi");
			app.addElement("JMenuItemApplicaStudio");
			app.addElement("JMenuItemCalcoloRiduzioni");
			app.addElement("JMenuItemModalitaOperative");
			app.addElement("JMenuItemIstruzioni");
			app.addElement("JMenuItemCluster");
			app.addElement("JMenuItemTerritorialita");
			app.addElement("JMenuItemIndici");
			app.addElement("JMenuItemNormalita");
			if (posizione.getChiave().getAnno() == 2011)
				app.addElement("JMenuItemSalvaAnnoAttuale");
		}

		String[] temp = new String[app.size()];
		app.copyInto(temp);

		return temp;

	}

	public void modelChanged(ModelEvent me) {

		rimuoviAscoltoModel();

	}

	/**
	 * While there are fewer than two sub-panels, sets the count to 0 when sub-panel 0 is empty and
	 * to 1 otherwise, then recomputes whether Remove is enabled.
	 */
	private void modelChangedQM(ModelEvent me) {

		Navigatore navigatore = pannelloNavigatore.getNavigatore();
		if (posizione.getNumeroQuadriMultipli() < 2) {
			if (posizione.isQuadroMultiploAssente(0))
				posizione.setNumeroQuadriMultipli(0);
			else
				posizione.setNumeroQuadriMultipli(1);
		}
		navigatore.getRimuovi().setEnabled(
				posizione.getNumeroQuadriMultipli() > 1
						|| posizione.getIndiceAssenzaQM() == -1);

	}

	/**
	 * Shows the new-position chooser and returns true whatever the chooser returns.
	 */
	private boolean nuova() {

		MetodiUtili.cambiaCursore(Cursor.WAIT_CURSOR, MainCtrl.getFinestra());
		FrmSceltaPosizione frmScelta = new FrmSceltaPosizione(owner, this);
		pannelloAttivo = frmScelta.visualizzaNuova();
		MetodiUtili
				.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());

		return true;

	}

	/**
	 * Creates a new position for the chosen key without loading data; after creaView the document
	 * is marked unsaved, so closing offers to save.
	 */
	public boolean nuovaPosizione(FrmSceltaPosizione frmScelta) throws Exception {

		MainCtrl.getFinestra().settaStatusBar(settaStringaStatusBar(1),BLACK);

		ChiaveStudio chiaveStudio = frmScelta.getChiaveSelezionata();

		posizione = new Posizione(chiaveStudio);

		ModelloSet modelloSet = new ModelloSet();
		String tipRedString = String.valueOf(chiaveStudio.getTipoReddito());
		Vector view = modelloSet.getView(chiaveStudio.getCodiceStudio(), false, tipRedString);

		creaView(view);
		initSynch();
        initOsservatore();
		documentoSalvato = false;

		MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR,MainCtrl.getFinestra());
		MainCtrl.getFinestra().settaStatusBar(
				settaStringaStatusBar(6), BLACK);

		MainCtrl.getFinestra().settaTitolo(getTitoloframe(chiaveStudio));
		
		settaMenuBarImporto(getValutaImporti());
		
		return true;

	}

	/**
	 * Adds a sub-panel. If the empty one is the last, an error is shown and nothing is added; an
	 * earlier empty one must first be removed through the prompt. The selected sub-panel must pass
	 * its controls. Below the maximum, new models are bound, a control entry appended at the next
	 * index, a button enabled and focus moved to the first field. At the maximum, Add is disabled
	 * and Remove enabled instead.
	 */
	private void nuovoQM() throws Exception {
		Navigatore navigatore = pannelloNavigatore.getNavigatore();

		Vector vecMsg = new Vector();
		int indice = posizione.getIndiceAssenzaQM();
		if (indice != -1) {

			// For example, with 3 sub-panels an empty index of 2 shows the error, while index 1
			// leads to the removal prompt.
			if (indice >= (posizione.getNumeroQuadriMultipli() - 1)) {
				vecMsg.addElement("E");
				vecMsg.addElement(navigatore.getNome() + " " + (indice + 1));
				vecMsg.addElement("Il quadro deve avere almeno un campo valorizzato!");
				new Messaggio().lanciaMessaggio(MainCtrl.getFinestra(), vecMsg);
				return;
			}
			else {
				if (!cancellaQM("Il quadro non e' valorizzato e verra' rimosso. Vuoi continuare?"))
					return;
			}
		}

		if (controllaRigaQM(navigatore.getIndiceBottoneSelezionato())) {
			if (posizione.getNumeroQuadriMultipli() < posizione
					.getNumeroMaxQuadri()) {
				associaModelViewQM(posizione.getModelNuovoQuadroMultiplo());
				posizione.costruisciControlloQM(posizione.getControlliQM()
						.size());
				navigatore.abilitaBottone();

				String codice = (String) posizione.getQuadroMultiplo(0, 2)
						.elementAt(0);
				JComponent c = (JComponent) frmposizione
						.getComponenteView(codice);
				if (c != null)
					c.requestFocus();
			} else {
				Navigatore nav = pannelloNavigatore.getNavigatore();
				nav.getAggiungi().setEnabled(false);
				nav.getRimuovi().setEnabled(true);
			}
			annerisceCampi();
		}
		else
			arrossaCampi();

	}

	/**
	 * Restores a position from the RecoverySet in element 1 of the filter; a negative income type
	 * shows the stored message and stops. The view is built and the data read from the snapshot,
	 * which is then deleted, so the document stays marked unsaved.
	 */
	@SuppressWarnings("unchecked")
	private boolean recovery(Vector filtro) throws Exception {

		recovery = (RecoverySet) filtro.elementAt(1);

		String cf = recovery.getCodFiscale();
		String cs = recovery.getCodiceStudio();
		String ca = recovery.getCodiceAttivita();
		String pr = recovery.getProgressivo();
		// The year is stored as text; a non-numeric value throws NumberFormatException, which
		// estraiDati reports.
		int aa = Integer.parseInt(recovery.getAnnomodello());
		int tipRedd = recovery.getTipoReddito("TipRedd");

		if (tipRedd < 0) {

			lanciaErrore(recovery.getMessaggio());
			return false;

		}

		MainCtrl.getFinestra().settaStatusBar(
				settaStringaStatusBar(7), BLACK);
		MetodiUtili.cambiaCursore(Cursor.WAIT_CURSOR, MainCtrl.getFinestra());

		ChiaveStudio chiave = new ChiaveStudio(cf, aa, ca, pr, cs);

		chiave.setTipoReddito(tipRedd);

		registraUtente(chiave);
		posizione = new Posizione(chiave);

		ModelloSet modelloSet = new ModelloSet();
		String tipoRedString = String.valueOf(chiave.getTipoReddito());
		Vector vecView = modelloSet.getView(chiave.getCodiceStudio(), false, tipoRedString);

		creaView(vecView);

		recovery.setEsistenzaRecovery(true);

		if (!posizione.leggi(recovery.apriRecovery()))
			return false;

        abilitaBottoniQM();

		if (posizione.getCampo("TipRedd") != null) {

			associaModelView("TipRedd");
			aggiornaStringaTipoReddito();

		}

		initSynch();
        initOsservatore();

		if (!posizione.eseguiControlliDocumento()) {
			arrossaCampi();
		}

		// creaRecovery writes a fresh snapshot on the next accepted tab change.
		rimuoviRecovery();
		documentoSalvato = false;
		MainCtrl.getFinestra().settaStatusBar(
				settaStringaStatusBar(6), BLACK);

		settaMenuBarImporto(getValutaImporti());

		MetodiUtili.cambiaCursore(Cursor.DEFAULT_CURSOR, MainCtrl.getFinestra());
		MainCtrl.getFinestra().settaTitolo(getTitoloframe(chiave));

		return true;

	}

	private void registraUtente(ChiaveStudio chiave) {

		MacchinaSet macchinaSet = new MacchinaSet();

		macchinaSet.registraUtente(1, chiave);

	}

	public void removeUpdate(ChangeEvent ce) {

		rimuoviAscoltoModel();

	}

	/**
	 * Marks the position modified and unsubscribes from every field model, so only the first
	 * change after a load or save does any work.
	 */
	private void rimuoviAscoltoModel() {

		documentoSalvato = false;
		Enumeration model = posizione.getCampi().elements();
		GericoModel gericoModel;
		while (model.hasMoreElements()) {
			gericoModel = (GericoModel) model.nextElement();
			gericoModel.removeModelListener(this);
		}

	}

	private void rimuoviRecovery() {

		if (recovery != null) {
			recovery.cancellaRecovery();
			recovery = null;
		}

	}

	/**
	 * Save-then-close path used by chiudi; it stops if the user keeps an empty sub-panel. With
	 * passing blocking controls it lists warnings, runs the calculation, saves, closes keeping the
	 * title and sends the outcome to the owner with a "Chiusura" marker. Otherwise it lists the
	 * errors, formats the calculation area, saves anyway and closes with the title reset.
	 */
	private void salvaAlChiudi() throws ControlloFormaleException, Exception {

		if (!controllaRigaVuotaQM(posizione.getIndiceAssenzaQM()))
			return;

		if (posizione.eseguiControlliDocumento()) {
            if(!posizione.eseguiWarning()){
  	           	Vector m = getListaMesWarning("I");
  	           	Messaggio messaggio = new Messaggio();
  	           	messaggio.lanciaMessaggio(MainCtrl.getFinestra(), m);
  	       }
			Calcolo calcolo = posizione.calcola();
			Vector app = new Vector();
			app.addElement("Esito");
			app.addElement(calcolo);
            app.addElement(posizione.getCampi());
			app.addElement("Chiusura"); 
			
            posizione.salva();
			chiusuraDiBase(false);

			owner.aggiungiController(app);

		}
		else {
			Messaggio messaggio = new Messaggio();
			Vector messaggioFinale = getListaMessErrori("C");
			messaggio.lanciaMessaggio(MainCtrl.getFinestra(), messaggioFinale);
			posizione.formattaAreaCalcolo(); 

			posizione.salva();

			chiusuraDiBase(true);

		}
	}

	/**
	 * Saves only when the position has been modified. The progress dialog shows the text from
	 * eseguiSalvaDocumento and is skipped when that text is "", which happens when the user kept
	 * an empty sub-panel.
	 */
	private void salvaDocumento() throws Exception {

		if (!documentoSalvato) {

			String esito = eseguiSalvaDocumento();

			if (!esito.equals("")) {

				new GericoProgressDialog("", esito, 6).start();

			}
		}

	}


    /**
     * Refuses when the Anno field already holds 2012. Otherwise the current activity code is
     * mapped to its replacement through ricercaGrcFileSalvaAnno, and each part of the result that
     * is null falls back to the current code or description.
     */
    private void salvaGericoAnnoAttuale()throws Exception{

     	if(posizione.getCampo("Anno").getValue().equals(String.valueOf(2012))) {

            lanciaMessaggio("E", E_FORMATO_PRESENTE);
            return;

        }

        String codiceAttivita = posizione.getChiave().getCodiceAttivita();
        String descrizione    = posizione.getChiave().getDescrCodAtt();

		String [] codAttDescr = ricercaGrcFileSalvaAnno(codiceAttivita,
                                                        posizione.getChiave().getCodiceStudio());

        String esito = eseguiSalvaGericoAnnoAttuale(codAttDescr[0] == null?codiceAttivita:codAttDescr[0],
                                                    codAttDescr[1] == null?descrizione:codAttDescr[1]);

        if (!esito.equals("")) {

			new GericoProgressDialog("", esito, 6).start();

        }

    }

	/**
	 * Looks up the replacement activity code in two "*"-separated files. The first line whose
	 * field 0 equals the old code and whose study (field 2) equals codStudio or is "0" supplies
	 * the associated code (field 3). FILE_GRC is then searched for that code with the same study,
	 * returning it with its description (field 1). Once a qualifying line is found, later lines of
	 * the first file are not examined; without a hit both entries are null.
	 */
	private String[] ricercaGrcFileSalvaAnno(String codAttAnnoPrecedente,
                                             String codStudio) {

        String arResult[] = new String[2];

        String currentCodice = null;
		String studio        = null;
		String codiceAssociato    = null;
		Vector v_grcfileSalvaAnno = null;
		Vector v_grcfile = null;

		v_grcfileSalvaAnno = CalcoloSet.leggi(SystemPath.GRCFILESALVAANNO_FILE);

		for (int i = 0; i < v_grcfileSalvaAnno.size(); i++) {

			currentCodice = MetodiUtili.getElementAt((String) v_grcfileSalvaAnno
					.elementAt(i), 0, "*");

			if (currentCodice.equalsIgnoreCase(codAttAnnoPrecedente)) {

				studio = MetodiUtili.getElementAt((String) v_grcfileSalvaAnno.elementAt(i),2,"*");
				codiceAssociato = MetodiUtili.getElementAt((String) v_grcfileSalvaAnno.elementAt(i),3,"*");

                // With codStudio null this test passes, but the FILE_GRC comparison against null
                // cannot match, so both results stay null.
                if (codStudio == null || studio.equalsIgnoreCase(codStudio) || studio.equals("0")) {

                    v_grcfile = CalcoloSet.leggi(SystemPath.FILE_GRC);

                    for (int k = 0; k < v_grcfile.size(); k++) {

                        currentCodice = MetodiUtili.getElementAt((String) v_grcfile.elementAt(k), 0, "*");
                        if (currentCodice.equalsIgnoreCase(codiceAssociato) && MetodiUtili.getElementAt((String) v_grcfile.elementAt(k), 2, "*").equalsIgnoreCase(codStudio)) {

                            arResult[0] = codiceAssociato;
                            arResult[1] = MetodiUtili.getElementAt((String) v_grcfile.elementAt(k), 1, "*");
                            return arResult;

                        }

                    }

                    return arResult;

                }

            }
		}

		return arResult;

    }

	/**
	 * Acts only on lire positions of studies listed in studi: enables or disables each view code
	 * of the second vector together with the code at the same index in the fourth.
	 */
	private void setEnabledBeans(boolean flag) {

		if (posizione.getChiave().getEuro() || !studi.containsKey(
				posizione.getChiave().getCodiceStudio()))
			return;

		Object app[] = (Object[]) studi.get(posizione.getChiave().getCodiceStudio());

		Vector v2 = (Vector) app[1];
		Vector v4 = (Vector) app[3];

		for (int i = 0; i < v2.size(); i++) {
			((JComponent) frmposizione.getComponenteView(
					(String) v2.elementAt(i))).setEnabled(flag);
			((JComponent) frmposizione.getComponenteView(
					(String) v4.elementAt(i))).setEnabled(flag);
		}

	}

	public void settaMenuBarImporto(String testo) {
		MainCtrl.getFinestra().getJMenuImporto().setText(testo);
	}

	/**
	 * Maps an operation id to status text; 6 and unknown ids give a single space, which blanks the
	 * bar.
	 */
	private String settaStringaStatusBar(int identificativo) {

		String stringaStatus = " ";

		switch (identificativo) {

		case 1:
			stringaStatus = "Creazione di una nuova posizione in corso... ";
			break;
		case 2:
			stringaStatus = "Apertura della posizione in corso... ";
			break;
		case 3:
			stringaStatus = "Chiusura posizione in corso ";
			break;
		case 4:
			stringaStatus = "Salvataggio Posizione in Corso ";
			break;
		case 5:
			stringaStatus = "Eliminazione della posizione in corso... ";
			break;
		case 6:
			stringaStatus = " ";
			break;
		case 7:
			stringaStatus = "Ripristino posizione in corso...";
			break;
		default:
		}

		return stringaStatus;

	}

    private void setVisibleComponentsDecimale(boolean flag){

      if (componentsDecimale == null)
        return;

      for(int i = 0; i < componentsDecimale.size(); i++){
        ((Component)componentsDecimale.elementAt(i)).setVisible(flag);
      }

    }

	/**
	 * With a position open, prints its data and then its calculation into one PDF book named after
	 * the tax code in the print directory. With only the chooser shown, the chooser panel prints
	 * its list, and an info message appears when it reports nothing to print.
	 */
	private void stampa() throws Exception {

		if (!menuVuoto) {
			String[] intestazione = getArrayStampa(posizione.getChiave());

			String path = SystemPath.GERICO_STAMPE;
			String nomeFile = getNomeFileStampa(path);

			if (nomeFile == null)
				return;

			File file = new File(path, nomeFile);
			RptLibro libro = new RptLibro(file, MainCtrl.getFinestra());

			Object parametri[] = new Object[] { libro, intestazione, posizione };
			frmposizione.stampa(parametri);
			frmposizione.stampaCalcolo(parametri);

			libro.stampa();
		}
		else {

			// Casts pannelloAttivo to the chooser panel type.
			boolean esito = ((PannelloApriEliminaPosizione) pannelloAttivo).stampa();
			if (!esito) {
				Messaggio m = new Messaggio();
				Vector v = new Vector();
				v.addElement("I");
				v.addElement("Nessuna posizione con i requisiti richiesti presente");
				m.lanciaMessaggio(MainCtrl.getFinestra(), v);
			}

		}

	}

	/**
	 * Validates the tab being left before a tab change is accepted. An empty sub-panel is first
	 * removed silently and its notice collected. Returns true when the change may go ahead, after
	 * writing the recovery snapshot, committing the new tab index and recolouring the tabs; false
	 * keeps the user on the current tab.
	 */
	public boolean stateChanged1(FrmPosizione frm) {

		boolean b = false;
		Vector msg = new Vector();

		controllaRigaVuotaQM_bis(posizione.getIndiceAssenzaQM(), msg);

		PannelloPerTabbed pannelloCorrente = null;

		Messaggio messaggio = new Messaggio();

		// The form passed in replaces the stored one.
		frmposizione = frm;
		int tabCorrente = frmposizione.getIndexOldTab();
		pannelloCorrente = (PannelloPerTabbed) ((GericoScrollPane) frmposizione.getComponentAt(tabCorrente)).getViewport().getComponent(0);

		Component[] comp = pannelloCorrente.getComponents();
		annerisceCampi(comp);

		String nomePannello = pannelloCorrente.getName();

		if (!posizione.eseguiControlliQuadro(nomePannello)) {

			arrossaCampi();

			Vector m = null;
			m = getListaMessErrori("W");

			// msg is a fresh vector and never null here, so a blank separator line is added even
			// when no removal notice was collected.
			if(msg != null){
				m.add(" ");
				m.addAll(msg);
			}

			int tastoPremuto = messaggio.lanciaMessaggio(MainCtrl.getFinestra(), m);

			// The first button goes back to fix the data, with focus on the first wrong field. The
			// second accepts the errors, runs the panel's warnings and moves on. Any other answer
			// returns false without moving focus.
			if (tastoPremuto == 0) {

				trasferisciFuocoErrato(pannelloCorrente);
				b = false;

			} else if (tastoPremuto == 1) {

				posizione.eseguiWarning(pannelloCorrente.getName());

				creaRecovery();
				frmposizione.setIndexOldTab(frmposizione.getIndexNewTab());
				b = true;

			}

		}
		else {

			// When warnings fail, the warning list is shown with any removal notice appended;
			// otherwise a pending removal notice alone is shown as an info message.
			if(!posizione.eseguiWarning(pannelloCorrente.getName())){
				Vector m = getListaMesWarning("I");
				if(msg.size() != 0){
					m.add(" ");
					m.addAll(msg);
				}
				messaggio.lanciaMessaggio(MainCtrl.getFinestra(), m);
			}
			else if(msg.size() !=0){
				msg.insertElementAt("I", 0);
				messaggio.lanciaMessaggio(MainCtrl.getFinestra(), msg);
			}
			creaRecovery();
			frmposizione.setIndexOldTab(frmposizione.getIndexNewTab());
			b = true;

		}

		if (b) {
			for (int i = 0; i < frmposizione.getTabCount(); i++) {
				if (i != frmposizione.getIndexNewTab())
					frmposizione.setBackgroundAt(i,
							IConstGraphics.TABBED_DEFAULT_COLOR);
				else
					frmposizione.setBackgroundAt(i,
							IConstGraphics.TABBED_SELECTED_COLOR);
			}
			return b;
		}
		return b;

	}

	/**
	 * Maps model numbers 1 to 10 to their declaration description; other numbers give "", and
	 * non-numeric text throws NumberFormatException.
	 */
	private String stringaModello(String modello) {

		String descrizioneModello = "";
		int modelloNum = Integer.parseInt(modello);

		switch (modelloNum) {
		case 1:
			descrizioneModello = "UNICO 2012 - Persone fisiche - Quadro RE";
			break;
		case 2:
			descrizioneModello = "UNICO 2012 - Persone fisiche - Quadro RF";
			break;
		case 3:
			descrizioneModello = "UNICO 2012 - Persone fisiche Quadro RG";
			break;
		case 4:
			descrizioneModello = "UNICO 2012 - Societa' di persone - Quadro RE";
			break;
		case 5:
			descrizioneModello = "UNICO 2012 - Societa' di persone - Quadro RF";
			break;
		case 6:
			descrizioneModello = "UNICO 2012 - Societa' di persone - Quadro RG";
			break;
		case 7:
			descrizioneModello = "UNICO 2012 - Societa' di capitali";
			break;
		case 8:
			descrizioneModello = "UNICO 2012 - Enti non commerciali - Quadro RE";
			break;
		case 9:
			descrizioneModello = "UNICO 2012 - Enti non commerciali - Quadro RF";
			break;
		case 10:
			descrizioneModello = "UNICO 2012 - Enti non commerciali - Quadro RG";
			break;
		default:
		}

		return descrizioneModello;

	}

	/**
	 * Searches the panel tree depth-first for the component named like the first field failing a
	 * blocking control, translated through getCodiceViewQM, and requests focus on it. Nested
	 * panels get their name as accessible name and description after they are searched.
	 */
	private void trasferisciFuocoCampoErrato(GericoPannello pannelloCorrente) {

		List<String> listaCampi = posizione.getManagerAnomalie().
			getListaCampiControllati(TipologieControlli.CONTROLLO_BLOCCANTE);
		
		String campoErrato = getCodiceViewQM(listaCampi.get(0));	
		Component[] arrayComponenti = pannelloCorrente.getComponents();
		
		for(int i=0;i<pannelloCorrente.getComponentCount();i++){
			
			if(arrayComponenti[i] instanceof GericoPannello){
				
				// A return inside the nested call ends only that level; this loop then carries on
				// with the remaining components.
				trasferisciFuocoCampoErrato((GericoPannello) arrayComponenti[i]);
				
				((GericoPannello) arrayComponenti[i]).getAccessibleContext().setAccessibleName(arrayComponenti[i].getName());
	    		((GericoPannello) arrayComponenti[i]).getAccessibleContext().setAccessibleDescription(arrayComponenti[i].getName());
				
			}else{
				
	    		if(arrayComponenti[i].getName().equalsIgnoreCase(campoErrato)){
	    			
	    			JComponent jc = (JComponent) (arrayComponenti[i]);
	    			jc.requestFocus();
	    			pannelloCorrente.validate();
	    			return;
	    			
	    		}	
			
			}	
				
		}       
	}
	
	/**
	 * Same search as trasferisciFuocoCampoErrato, but it first installs a default focus manager,
	 * names nested panels before descending, and stores the found component in the panel's
	 * ultimoComponenteConFuoco before requesting focus.
	 */
	private void trasferisciFuocoErrato(GericoPannello pannelloCorrente) {

		FocusManager.setCurrentManager(new DefaultFocusManager());

		List<String> listaCampi = posizione.getManagerAnomalie().
			getListaCampiControllati(TipologieControlli.CONTROLLO_BLOCCANTE);
		
		String campoErrato = getCodiceViewQM(listaCampi.get(0));
    	Component[] arrayComponenti = pannelloCorrente.getComponents();
    	for(int i=0;i<pannelloCorrente.getComponentCount();i++){

    		if(arrayComponenti[i] instanceof GericoPannello){
    			((GericoPannello) arrayComponenti[i]).getAccessibleContext().
    				setAccessibleName(arrayComponenti[i].getName());
    			((GericoPannello) arrayComponenti[i]).getAccessibleContext().
    				setAccessibleDescription(arrayComponenti[i].getName());
    			trasferisciFuocoErrato((GericoPannello) arrayComponenti[i]);
    		} else{
    			
	    		if(arrayComponenti[i].getName().equalsIgnoreCase(campoErrato)){
	    			
	    			JComponent jc = (JComponent) (arrayComponenti[i]);
	    			
	    			pannelloCorrente.ultimoComponenteConFuoco  = jc;
	    			pannelloCorrente.ultimoComponenteConFuoco.requestFocus();
	    			return;
	    			
	    		}	
			
    		}	
				
    	}
	}

	/**
	 * Shows the outcome while closing, without saving. With passing blocking controls it lists
	 * warnings, runs the calculation, closes keeping the title and sends an "Esito" request marked
	 * "Chiusura". Otherwise it lists the errors and closes with the title reset.
	 */
	private void visualizzaEsito() throws ControlloFormaleException, Exception {

		if (posizione.eseguiControlliDocumento()) {

            if(!posizione.eseguiWarning()){
	           	Vector m = getListaMesWarning("I");
	           	Messaggio messaggio = new Messaggio();
	           	messaggio.lanciaMessaggio(MainCtrl.getFinestra(), m);
	       }
				Calcolo calcolo = posizione.calcola();
				Vector app = new Vector();
	            app.addElement("Esito");
	            app.addElement(calcolo);
	            app.addElement(posizione.getCampi());
	            app.addElement("Chiusura");

			chiusuraDiBase(false);
            owner.aggiungiController(app);

		}
		else {
			Messaggio messaggio = new Messaggio();
			Vector messaggioFinale = getListaMessErrori("C");
			messaggio.lanciaMessaggio(MainCtrl.getFinestra(), messaggioFinale);
			chiusuraDiBase(true);
		} 


	}

	/**
	 * Used when the user closes without saving: if a stored outcome can be read, visualizzaEsito
	 * recalculates and shows it; otherwise the position just closes.
	 */
	private void visualizzaEsitoSalvato() throws ControlloFormaleException,
			Exception {

		if (posizione.leggiEsito()) {

			visualizzaEsito();

		}
		else {

			chiusuraDiBase(false);

		}

	}
	
	/**
	 * Enables one extra navigator button per loaded sub-panel beyond the first (3 sub-panels
	 * enable 2) and selects the first. Does nothing for forms without a navigator.
	 */
	private void abilitaBottoniQM(){
		
		if(pannelloNavigatore == null)
			return;
		
		Navigatore navigatore = pannelloNavigatore.getNavigatore();
		for(int i=1;i<posizione.getNumeroQuadriMultipli();i++)
			navigatore.abilitaBottone();

		navigatore.setIndiceBottoneSelezionato(0);
	
	}
			
	/**
	 * Switches the shared views to the clicked sub-panel; clicking the one already selected does
	 * nothing. If an empty sub-panel exists, the removal prompt decides. Otherwise the sub-panel
	 * being left must pass its controls, or the user must accept the warnings with a button other
	 * than the first. The clicked sub-panel is then bound, checked to set its colouring, and
	 * selected.
	 */
	private void selezionaQM(int indiceBottoneCliccato) {

		Navigatore navigatore = pannelloNavigatore.getNavigatore();

		int indiceBottoneSelezionatoPrecedentemente = navigatore.getIndiceBottoneSelezionato();
		if (indiceBottoneSelezionatoPrecedentemente == indiceBottoneCliccato)
			return;

		boolean sw = false;
		int indice = posizione.getIndiceAssenzaQM();

		if (indice != -1) {
			if (controllaRigaVuotaQM(indice))
				sw = true;
		}
		else {
			if (posizione.getControlliQM().size() > 0) {
				if (!posizione.eseguiControlloQM(indiceBottoneSelezionatoPrecedentemente)) {
					arrossaCampi();
					Messaggio m = new Messaggio();
					int tastoPremuto = m.lanciaMessaggio(MainCtrl.getFinestra(), getListaMessErrori("W"));
					if (tastoPremuto == 0)
						trasferisciFuocoErrato(getPannelloCorrente());
					else
						sw = true;
				} else
					sw = true;
			} else
				sw = true;
		}

		if (sw) {
			// -1 skips the rebinding but still runs the checks and the selection.
			if (indiceBottoneCliccato != -1)

				associaModelViewQM(posizione.getQuadroMultiplo(indiceBottoneCliccato, 5));

			if (posizione.getControlliQM().size() > 0) {
				if (posizione.eseguiControlloQM(indiceBottoneCliccato))
					annerisceCampi();
				else
					arrossaCampi();
			}

			navigatore.setIndiceBottoneSelezionato(indiceBottoneCliccato);
		}

	}
	
	/**
	 * Responds to the attestation checkbox. When checked, the revenue and major-revenue
	 * recalculation fields are updated with false; for studies where isNoNormalita is false for
	 * the income type derived from ModelloDichiarazione, the crisis filter is applied and results
	 * refreshed in EsitoCtrl. When unchecked, those groups and the other indicator fields are
	 * updated with true and the application flag set to "0".
	 */
	private void impostaValoriPannelloAttestazioneNonAdeguamento(boolean isSelezionatoAttestazioneNonAdeg)
		throws Exception {

		if (isSelezionatoAttestazioneNonAdeg){

			posizione.azzeraOValorizzaRicaviRicalcoloConValoriDichiarati(false);

			posizione.azzeraOValorizzaMaggiorRicavoIndicatoriNERicalcoloConValoriDichiarati(false);

			// Assumes EsitoCtrl is at position 0 of the owner's controller list; the recalculation
			// methods below rely on the same position.
			EsitoCtrl esitoCtrl = (EsitoCtrl) owner.getVecController().get(0);

			String codiceStudio = posizione.getChiave().getCodiceStudio();
			int modelloDichiarazione = Integer.parseInt(posizione.getCampo(
				"ModelloDichiarazione").getValue());

			int tipoReddito = UtilityGerico
			.modelloDichiarazioneToTipologiaReddito(modelloDichiarazione);
			if (!CodiciStudio.CodiciStudioService.isNoNormalita(codiceStudio, tipoReddito)) {
				ManagerFiltri managerFiltri = new ManagerFiltri();
				managerFiltri
				.filtra(
					TipologieFiltri.FILTRO_ESITO_VISUALE_AGGIUNGI_CRISI_PANNELLO_ATTESTAZIONE_NON_ADEGUAMENTO,
					new Object[] { posizione, esitoCtrl });
				esitoCtrl.impostaValoriRicalcolatiRisultatiCongruitaNormalita(tipoReddito,
					codiceStudio);
			}
		} else {
			posizione.azzeraOValorizzaRicaviRicalcoloConValoriDichiarati(true);

			posizione.azzeraOValorizzaAltriCampiIndicatoriNERicalcoloConValoriDichiarati(true);

			posizione.azzeraOValorizzaMaggiorRicavoIndicatoriNERicalcoloConValoriDichiarati(true);

			posizione.impostaFlagApplicazioneIndicatoriNE("0");
		}

	}

	/**
	 * Resets one indicator's recalculation to the declared values: the code, other and
	 * major-revenue groups are updated with false, the study recalculated, and EsitoCtrl's results
	 * and crisis additions refreshed for that indicator.
	 */
	private void ripristinaDatiDichiarati(String codiceIndicatore)
		throws JAXBException, ControlloFormaleException, IOException, Exception {

		posizione.azzeraOValorizzaCodiciCampoRicalcoloConValoriDichiarati(codiceIndicatore, false);
		posizione.azzeraOValorizzaAltriCampiIndicatoreRicalcoloConValoriDichiarati(codiceIndicatore,
			false);

		posizione.azzeraOValorizzaMaggiorRicavoRicalcoloConValoriDichiarati(codiceIndicatore, false);
		posizione.ricalcola();

		EsitoCtrl esitoCtrl = (EsitoCtrl) owner.getVecController().get(0);
		esitoCtrl.impostaRisultatiRicalcolo(codiceIndicatore);
		new ManagerFiltri().filtra(TipologieFiltri.FILTRO_ESITO_VISUALE_AGGIUNGI_CRISI_RICALCOLO,
			new Object[] { posizione.getCampi(), esitoCtrl.pannelloAttivo, codiceIndicatore });

	}

	/**
	 * Recalculates after an indicator action. The isNoNormalita test uses the income type from
	 * TipRedd (0 when absent), while the refresh uses the type derived from ModelloDichiarazione.
	 * Action "1" follows EsitoCtrl's non-apply checkbox: checked sets flag "1" and updates the
	 * other and major-revenue fields with true; unchecked sets flag "0" and updates the code,
	 * other and major-revenue fields with false. Action "2" sets flag "2". For isNoNormalita
	 * studies the action is ignored and only the checkbox decides.
	 */
	private void ricalcolaStudio(String codiceIndicatore, String azioneRichiesta) throws Exception {

		EsitoCtrl esitoCtrl = (EsitoCtrl) owner.getVecController().get(0);
		String codiceStudio = posizione.getChiave().getCodiceStudio();
		
		int tipoRedd = 0;
		GericoModel tipoReddModel = posizione.getCampo("TipRedd");
		
		if (tipoReddModel != null){
			tipoRedd = Integer.parseInt(tipoReddModel.getValue());
		}
		
		if (!CodiciStudio.CodiciStudioService.isNoNormalita(codiceStudio, tipoRedd)) {
	
			if (azioneRichiesta.equalsIgnoreCase("1")) {
				
				if(esitoCtrl.isSelezionatoNonApplico(codiceIndicatore)) {
	
					impostaFlagApplicazioneNE(codiceIndicatore, "1");
					posizione.azzeraOValorizzaAltriCampiIndicatoreRicalcoloConValoriDichiarati(
						codiceIndicatore, true);
	
					posizione.azzeraOValorizzaMaggiorRicavoRicalcoloConValoriDichiarati(
						codiceIndicatore, true);
				} else {
	
					impostaFlagApplicazioneNE(codiceIndicatore, "0");
	
					posizione.azzeraOValorizzaCodiciCampoRicalcoloConValoriDichiarati(
						codiceIndicatore, false);
					posizione.azzeraOValorizzaAltriCampiIndicatoreRicalcoloConValoriDichiarati(
						codiceIndicatore, false);
	
					posizione.azzeraOValorizzaMaggiorRicavoRicalcoloConValoriDichiarati(
						codiceIndicatore, false);
				}
	
				posizione.ricalcola();
	
				int modelloDichiarazione = Integer.parseInt(posizione.getCampo(
					"ModelloDichiarazione").getValue());
	
				int tipoReddito = UtilityGerico
						.modelloDichiarazioneToTipologiaReddito(modelloDichiarazione);
				esitoCtrl.impostaValoriRicalcolatiRisultatiCongruitaNormalita(tipoReddito,
					codiceStudio);
	
			} else if (azioneRichiesta.equalsIgnoreCase("2")) {
	
				impostaFlagApplicazioneNE(codiceIndicatore, azioneRichiesta);
				posizione.ricalcola();
				esitoCtrl.impostaRisultatiRicalcolo(codiceIndicatore);
	
			}
		} else {
			if(esitoCtrl.isSelezionatoNonApplico(codiceIndicatore)){			
				impostaFlagApplicazioneNE(codiceIndicatore, "1");			
				posizione.azzeraOValorizzaRicaviRicalcoloConValoriDichiaratiUK(false);
				esitoCtrl.impostaValoriRicalcolatiRisultatiCongruitaNormalitaUK();	
			}else{
				impostaFlagApplicazioneNE(codiceIndicatore, "0");		
				posizione.ricalcolaUK();
				esitoCtrl.impostaValoriRicalcolatiRisultatiCongruitaNormalitaUK();
			}	
		}
		// The crisis filter runs at the end of every path above.
		ManagerFiltri managerFiltri = new ManagerFiltri();
		managerFiltri.filtra(TipologieFiltri.FILTRO_ESITO_VISUALE_AGGIUNGI_CRISI_RICALCOLO,
			new Object[] { posizione.getCampi(), esitoCtrl.pannelloAttivo, codiceIndicatore });
		
	}

	/**
	 * Opens the recalculation panel for an indicator after saving its recalculation fields, which
	 * chiudiPannelloRicalcoloIndicatore can restore. Flags "0" and "1" also reset the code, other
	 * and major-revenue groups with false, while "2" keeps the last recalculated values. Any other
	 * value is logged and the panel opens anyway.
	 */
	private void apriPannelloRicalcoloIndicatore(String codiceIndicatore) throws JAXBException,
		ControlloFormaleException, IOException, Exception {

		GericoModel gm = getGericoModelFlagApplicazioneNE(codiceIndicatore);

		if (gm.getValue().equals("0")) {

			posizione.salvaCampiRicalcolo(codiceIndicatore);
			posizione.azzeraOValorizzaCodiciCampoRicalcoloConValoriDichiarati(codiceIndicatore, false);
			posizione.azzeraOValorizzaAltriCampiIndicatoreRicalcoloConValoriDichiarati(
				codiceIndicatore, false);

			posizione.azzeraOValorizzaMaggiorRicavoRicalcoloConValoriDichiarati(codiceIndicatore,
				false);

		} else if (gm.getValue().equals("2")) {

			posizione.salvaCampiRicalcolo(codiceIndicatore);

		} else if (gm.getValue().equals("1")) {

			posizione.salvaCampiRicalcolo(codiceIndicatore);

			posizione.azzeraOValorizzaCodiciCampoRicalcoloConValoriDichiarati(codiceIndicatore, false);
			posizione.azzeraOValorizzaAltriCampiIndicatoreRicalcoloConValoriDichiarati(
				codiceIndicatore, false);

			posizione.azzeraOValorizzaMaggiorRicavoRicalcoloConValoriDichiarati(codiceIndicatore,
				false);

		} else {
			MetodiUtili.logEccezioni(new Exception(
				"PosizioneCtrl::apriPannelloRicalcoloIndicatore(...), "
						+ "valore 'flag di applicazione' non gestito."));
		}

		EsitoCtrl esitoCtrl = (EsitoCtrl) owner.getVecController().get(0);
		esitoCtrl.impostaPannelloRicalcolo(codiceIndicatore);

	}


	/**
	 * Closes the recalculation panel. The first button keeps the new values by setting flag "2"
	 * and recalculating; any other answer reloads the values saved when the panel opened. The
	 * results are refreshed in both cases.
	 */
	private void chiudiPannelloRicalcoloIndicatore(String codiceIndicatore) throws Exception {

		EsitoCtrl esitoCtrl = (EsitoCtrl) owner.getVecController().get(0);

		int rispostaMessaggio = lanciaMessaggio("Q", SALVA_DATI_RICALCOLO);

		if (rispostaMessaggio == 0) {

			impostaFlagApplicazioneNE(codiceIndicatore, "2");
			posizione.ricalcola();

		} else {
			posizione.caricaCampiRicalcoloDaSalvataggio();
		}

		esitoCtrl.rimuoviPannelloRicalcolo();

		String codiceStudio = posizione.getChiave().getCodiceStudio();
		int modelloDichiarazione = Integer.parseInt(posizione.getCampo("ModelloDichiarazione")
			.getValue());

		int tipoReddito = UtilityGerico
				.modelloDichiarazioneToTipologiaReddito(modelloDichiarazione);
		esitoCtrl.impostaValoriRicalcolatiRisultatiCongruitaNormalita(tipoReddito, codiceStudio);

	}

	/**
	 * The flag's field code is the indicator's normality code from UtilityGerico with "M"
	 * appended; callers use the returned model without a null check.
	 */
	private GericoModel getGericoModelFlagApplicazioneNE(String codiceIndicatore) {

		StringBuffer sbCodiceFlagApplicazioneIndicatore = new StringBuffer(UtilityGerico
				.getCodiceIndicatoreNormalita(codiceIndicatore, true)).append("M");

		return posizione.getCampo(sbCodiceFlagApplicazioneIndicatore.toString());
	}

	private void impostaFlagApplicazioneNE(String codiceIndicatore, String azioneRichiesta)
		throws ControlloFormaleException {

		GericoModel gm = getGericoModelFlagApplicazioneNE(codiceIndicatore);
		gm.setValue(azioneRichiesta);

	}

	/**
	 * Read by other code to decide whether dialogs appear; false only after a "refresh" request
	 * has passed through estraiDati.
	 */
	public boolean isShowDialog() {
		
        return showDialog;
        
    }	

}
