package zallavo.IDPC.studi2012.view;

import zallavo.IDPC.studi2012.beansView.GericoTextField;
import zallavo.IDPC.studi2012.viewWin.Navigatore;
import zallavo.IDTE.studi2012.libreria.io.LettoreRisorse;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Costruisce il pannello di una scheda dalla sua specifica, "percorso del file dello studio#nome
 * del pannello" (ModelloSet.getView): la riga Q del quadro con quel pannello
 * (Q*lettera*titolo*pannello*numero massimo di quadri multipli) e le righe dei suoi campi
 * (codice*descrizione*tipo*lunghezza[*valore iniziale]). Ogni campo e' un'etichetta con la
 * descrizione e un GericoTextField di nome il codice del campo: a destra i numeri (N), non
 * modificabili i testi della sola vista (T). Un quadro multiplo ha il navigatore sopra i campi,
 * che prendono il codice e la descrizione del campo del primo quadro (come Posizione: codice
 * seguito da "01", descrizione seguita da " (quadro 1)"); l'etichetta, "descrizione - codice",
 * ha per chiave quella descrizione (FrmPosizione.getLabelMultiplo), e il controller ne sostituisce
 * la parte prima di " - " con la descrizione del quadro mostrato.
 */
public class CreaPannello {

	public static final int ALTEZZA_RIGA = 24;

	public static final String CHIAVE_ETICHETTA_MULTIPLA = "chiaveEtichettaMultipla";

	private static final int MARGINE = 10;

	private static final int LARGHEZZA_ETICHETTA = 560;

	private static final int LARGHEZZA_NAVIGATORE = 720;

	private final PannelloPerTabbed pannello = new PannelloPerTabbed();

	/**
	 * The specifica must contain '#'. The path is what precedes the last '#', and the panel name
	 * is what follows it.
	 */
	public CreaPannello(String specifica) throws IOException {
		int separatore = specifica.lastIndexOf('#');
		String nomePannello = specifica.substring(separatore + 1);
		String[] quadro = null;
		Vector<String[]> campi = new Vector<String[]>();

		BufferedReader reader = new LettoreRisorse().leggiFileDaJar(specifica.substring(0, separatore));
		try {
			String riga;
			while ((riga = reader.readLine()) != null) {
				riga = riga.trim();
				if (riga.length() == 0 || riga.startsWith("#"))
					continue;
				// The -1 limit keeps trailing empty fields, so the indexes stay aligned with the
				// row layout.
				String[] elementi = riga.split("\\*", -1);
				if (elementi[0].equals("Q")) {
					// The panel's fields end at the next Q row. Rows before the matching Q row are
					// ignored.
					if (quadro != null)
						break;
					if (elementi[3].equals(nomePannello))
						quadro = elementi;
				} else if (quadro != null) {
					campi.addElement(elementi);
				}
			}
		} finally {
			reader.close();
		}
		if (quadro == null)
			throw new IOException("Pannello " + nomePannello + " non presente in " + specifica);

		pannello.setName(quadro[2]);
		int numeroMassimo = Integer.parseInt(quadro[4].trim());
		// A maximum of 0 means a single quadro, whose fields go straight onto the tab panel.
		if (numeroMassimo == 0) {
			int altezza = aggiungiCampi(pannello, campi, false);
			pannello.setSize(larghezza(), altezza);
		} else {
			Navigatore navigatore = new Navigatore("Quadro " + quadro[1]);
			// una riga di bottoni: Aggiungi, Elimina e un bottone per quadro
			navigatore.setBounds(MARGINE, 4, Math.max(LARGHEZZA_NAVIGATORE, 200 + 40 * numeroMassimo), ALTEZZA_RIGA + 12);
			PannelloMultiplo pannelloMultiplo = new PannelloMultiplo();
			pannelloMultiplo.setName("Pannello multiplo " + quadro[1]);
			int altezza = aggiungiCampi(pannelloMultiplo, campi, true);
			// The fields start below the navigator: 36 + 8 = 44.
			int inizio = navigatore.getHeight() + 8;
			// Wide enough for both the fields and the navigator with its side margins, e.g. 1020
			// with 20 quadri.
			int larghezza = Math.max(larghezza(), navigatore.getWidth() + 2 * MARGINE);
			pannelloMultiplo.setBounds(0, inizio, larghezza, altezza);
			PannelloNavigatore pannelloNavigatore = new PannelloNavigatore(navigatore, pannelloMultiplo);
			pannelloNavigatore.setBounds(0, 0, larghezza, inizio + altezza);
			pannello.add(pannelloNavigatore);
			pannello.setSize(larghezza, inizio + altezza);
		}
	}

	public PannelloPerTabbed getPannello() {
		return pannello;
	}

	private int larghezza() {
		// Fits the widest field: 10 + 560 + 10 + (40 * 8 + 12) + 10 = 922.
		return MARGINE * 3 + LARGHEZZA_ETICHETTA + 40 * 8 + 12;
	}

	// aggiunge etichette e campi uno per riga; restituisce l'altezza occupata
	private int aggiungiCampi(GericoPannello contenitore, Vector<String[]> campi, boolean multiplo) {
		int y = MARGINE;
		for (int i = 0; i < campi.size(); i++) {
			String[] campo = campi.elementAt(i);
			String codice = campo[0];
			String descrizione = campo[1];
			String tipo = campo[2];
			int lunghezza = Integer.parseInt(campo[3].trim());

			// Same naming as Posizione for the first quadro; the controller relabels the quadro
			// shown.
			if (multiplo)
				descrizione = descrizione + " (quadro 1)";
			JLabel etichetta = new JLabel(multiplo ? descrizione + " - " + codice : descrizione);
			etichetta.setName("Etichetta " + codice);
			if (multiplo)
				etichetta.putClientProperty(CHIAVE_ETICHETTA_MULTIPLA, descrizione);
			etichetta.setToolTipText(codice);
			etichetta.setBounds(MARGINE, y, LARGHEZZA_ETICHETTA, ALTEZZA_RIGA - 4);
			contenitore.add(etichetta);

			GericoTextField vista = new GericoTextField(lunghezza);
			vista.setName(multiplo ? codice + "01" : codice);
			if (tipo.equals("N"))
				vista.setHorizontalAlignment(JTextField.RIGHT);
			if (tipo.equals("T"))
				vista.setEditable(false);
			// At most 40 characters wide: a length of 11 gives 100 px, and 60 gives 332 px.
			vista.setBounds(MARGINE * 2 + LARGHEZZA_ETICHETTA, y, Math.min(lunghezza, 40) * 8 + 12, ALTEZZA_RIGA - 4);
			contenitore.add(vista);
			y += ALTEZZA_RIGA;
		}
		// Adds a top and a bottom margin. Three fields give 10 + 72 + 10 = 92; no fields give 20.
		return y + MARGINE;
	}

}
