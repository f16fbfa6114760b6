package zallavo.IDTE.studi2012.libreria.xml.io.log;

import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.xml.log.TipologiaCalcoloType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Gestore dei log XML del calcolo. Per ogni file di log tiene in memoria un documento con radice
 * LOG, a cui ogni calcolo aggiunge un BLOCCO_CALCOLO; writeLog scrive il documento sul file.
 * Nessun metodo lancia eccezioni controllate: gli errori sono registrati con
 * MetodiUtili.logEccezioni e il log non viene scritto.
 */
public class LogsManager {

	// un gestore per tipologia di log
	private static Hashtable<Integer, LogsManager> istanze = new Hashtable<Integer, LogsManager>();

	// tipologia di log servita dal gestore
	private int tipoLog;

	// file di log -> documento in costruzione
	private Hashtable<String, Document> logs = new Hashtable<String, Document>();

	private LogsManager(int tipoLog) {
		this.tipoLog = tipoLog;
	}

	/**
	 * Synchronized so that two threads asking for the same tipoLog cannot create two managers.
	 * There is only ever one instance per tipoLog.
	 */
	public static synchronized LogsManager getInstance(int tipoLog) {
		LogsManager logsManager = istanze.get(Integer.valueOf(tipoLog));
		if (logsManager == null) {
			logsManager = new LogsManager(tipoLog);
			istanze.put(Integer.valueOf(tipoLog), logsManager);
		}
		return logsManager;
	}

	/**
	 * Crea un log vuoto per il file, sostituendo quello eventualmente gia' in memoria.
	 */
	public void createLog(int tipoLog, String nomeFile) {
		try {
			Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element radice = documento.createElement("LOG");
			// TIPO comes from the argument, not from the manager's field.
			radice.setAttribute("TIPO", String.valueOf(tipoLog));
			documento.appendChild(radice);
			// Any document already held for the file is replaced, and the blocks it held are lost.
			// If creation fails, nothing is stored.
			logs.put(nomeFile, documento);
		} catch (Exception e) {
			MetodiUtili.logEccezioni(e);
		}
	}

	/**
	 * Aggiunge al log del file il blocco di un calcolo: i campi della posizione, i nomi degli indici
	 * di normalita' e di coerenza, le variabili di analisi discriminante e di regressione, il
	 * maggior ricavo totale, il ricavo dichiarato e le probabilita' dei cluster. I parametri nulli
	 * sono omessi.
	 */
	public void logCalcolo(String nomeFile, Hashtable campi, TipologiaCalcoloType tipologiaCalcolo,
			String[] nomiIndiciNormalita, String[] nomiIndiciCoerenza, Vector analisiDiscriminante,
			Vector regressione, String maggiorRicavoTotale, String ricavoDichiarato, String[] cluster) {

		// The log is created on demand using the manager's own tipoLog.
		if (logs.get(nomeFile) == null) {
			createLog(tipoLog, nomeFile);
		}
		Document documento = logs.get(nomeFile);
		// createLog may fail and store nothing. The block is then dropped silently rather than
		// throwing.
		if (documento == null) {
			return;
		}

		Element blocco = documento.createElement("BLOCCO_CALCOLO");
		if (tipologiaCalcolo != null) {
			blocco.setAttribute("TIPOLOGIA", tipologiaCalcolo.name());
		}

		// campi in ordine di codice
		Element elementoCampi = documento.createElement("CAMPI");
		if (campi != null) {
			// The codes are sorted as strings because Hashtable iteration order is unspecified.
			// Sorting keeps the output the same from run to run.
			List<String> codici = new ArrayList<String>();
			for (Object codice : campi.keySet()) {
				codici.add(String.valueOf(codice));
			}
			Collections.sort(codici);
			for (String codice : codici) {
				Element campo = documento.createElement("CAMPO");
				campo.setAttribute("CODICE", codice);
				campo.setAttribute("VALORE", String.valueOf(campi.get(codice)));
				elementoCampi.appendChild(campo);
			}
		}
		// CAMPI is always present, and it is empty when campi is null.
		blocco.appendChild(elementoCampi);

		blocco.appendChild(creaElenco(documento, "INDICI_NORMALITA", "INDICE", nomiIndiciNormalita));
		blocco.appendChild(creaElenco(documento, "INDICI_COERENZA", "INDICE", nomiIndiciCoerenza));
		// A null Vector becomes an empty container, so every block has the same set of elements.
		blocco.appendChild(creaElenco(documento, "ANALISI_DISCRIMINANTE", "VALORE",
				analisiDiscriminante == null ? null : analisiDiscriminante.toArray()));
		blocco.appendChild(creaElenco(documento, "REGRESSIONE", "VALORE",
				regressione == null ? null : regressione.toArray()));

		Element maggiorRicavo = documento.createElement("MAGGIOR_RICAVO_TOTALE");
		// A null value leaves the element present but empty.
		maggiorRicavo.setTextContent(maggiorRicavoTotale);
		blocco.appendChild(maggiorRicavo);

		Element ricavo = documento.createElement("RICAVO_DICHIARATO");
		ricavo.setTextContent(ricavoDichiarato);
		blocco.appendChild(ricavo);

		blocco.appendChild(creaElenco(documento, "CLUSTER", "PROBABILITA", cluster));

		// Blocks accumulate under LOG in call order until the document is replaced by createLog.
		documento.getDocumentElement().appendChild(blocco);
	}

	/**
	 * Scrive su disco il log del file; senza un log in memoria non scrive nulla.
	 */
	public void writeLog(String nomeFile) {
		// The whole in-memory document is written out. Each write overwrites the file with every
		// block so far, not just the new ones.
		Document documento = logs.get(nomeFile);
		if (documento == null) {
			return;
		}
		OutputStream out = null;
		try {
			File file = new File(nomeFile);
			// A bare file name has no parent directory, so there is nothing to create.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// The declared UTF-8 encoding must match the bytes written, so the encoding and the
			// output stream are set on the same transformer.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(documento), new StreamResult(out));
		} catch (Exception e) {
			MetodiUtili.logEccezioni(e);
		} finally {
			// The stream is closed even when the transformation fails.
			MetodiUtili.chiudi(out);
		}
	}

	// elemento contenitore con un figlio per ogni valore
	private Element creaElenco(Document documento, String nomeElenco, String nomeVoce, Object[] valori) {
		// The container is created even for null or empty values, so readers can rely on it
		// existing.
		Element elenco = documento.createElement(nomeElenco);
		if (valori != null) {
			for (int i = 0; i < valori.length; i++) {
				Element voce = documento.createElement(nomeVoce);
				voce.setTextContent(String.valueOf(valori[i]));
				elenco.appendChild(voce);
			}
		}
		return elenco;
	}
}
