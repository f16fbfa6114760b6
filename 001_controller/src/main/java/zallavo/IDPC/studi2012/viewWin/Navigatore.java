package zallavo.IDPC.studi2012.viewWin;

import zallavo.IDPC.studi2012.view.GericoPannello;
import zallavo.IDPC.studi2012.view.IConstGraphics;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * Barra dei quadri multipli: "Aggiungi" (NuovoQM), "Elimina" (CancellaQM) e un bottone numerato
 * per quadro (SelezioneQM_n, n da 0). Sono attivi tanti bottoni numerati quanti sono i quadri
 * (almeno uno); quello del quadro mostrato e' evidenziato.
 */
public class Navigatore extends GericoPannello {

	/**
	 * A serializable Swing panel needs a stable version number.
	 */
	private static final long serialVersionUID = 1L;

	private final String nome;

	private final JButton aggiungi = new JButton("Aggiungi");

	private final JButton rimuovi = new JButton("Elimina");

	/**
	 * Starts empty so selecting and counting work before creaBottoniera; with no buttons they do
	 * nothing.
	 */
	private JButton[] bottoni = new JButton[0];

	private int indiceBottoneSelezionato = 0;

	public Navigatore(String nome) {
		this.nome = nome;
		setName("Navigatore " + nome);
		setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		aggiungi.setName("NuovoQM");
		aggiungi.setActionCommand("NuovoQM");
		rimuovi.setName("CancellaQM");
		rimuovi.setActionCommand("CancellaQM");
		add(aggiungi);
		add(rimuovi);
	}

	public String getNome() {
		return nome;
	}

	public AbstractButton getAggiungi() {
		return aggiungi;
	}

	public AbstractButton getRimuovi() {
		return rimuovi;
	}

	/**
	 * Crea i bottoni dei quadri, fino al numero massimo; all'inizio e' attivo solo il primo.
	 */
	public void creaBottoniera(ActionListener ascoltatore, int numeroMassimo) {
		bottoni = new JButton[numeroMassimo];
		for (int i = 0; i < numeroMassimo; i++) {
			// The label counts from 1 while the name and the command count from 0, so
			// SelezioneQM_0 shows "1".
			bottoni[i] = new JButton(String.valueOf(i + 1));
			bottoni[i].setName("SelezioneQM_" + i);
			bottoni[i].setActionCommand("SelezioneQM_" + i);
			bottoni[i].setMargin(new java.awt.Insets(1, 3, 1, 3));
			bottoni[i].setEnabled(i == 0);
			bottoni[i].addActionListener(ascoltatore);
			add(bottoni[i]);
		}
		setIndiceBottoneSelezionato(0);
		revalidate();
	}

	public int getIndiceBottoneSelezionato() {
		return indiceBottoneSelezionato;
	}

	/**
	 * Evidenzia il bottone del quadro mostrato (-1: nessuno).
	 */
	public void setIndiceBottoneSelezionato(int indice) {
		indiceBottoneSelezionato = indice;
		for (int i = 0; i < bottoni.length; i++) {
			boolean selezionato = i == indice;
			bottoni[i].setBackground(selezionato ? IConstGraphics.TABBED_SELECTED_COLOR : null);
			// Deriving from the current font keeps its family and size and changes only the style.
			bottoni[i].setFont(bottoni[i].getFont().deriveFont(selezionato ? Font.BOLD : Font.PLAIN));
		}
	}

	/**
	 * Attiva il bottone del quadro aggiunto (il primo non attivo) e lo seleziona.
	 */
	public void abilitaBottone() {
		int attivi = getNumeroBottoniAttivi();
		// When every button is already enabled, nothing changes and the selection stays where it
		// was.
		if (attivi < bottoni.length) {
			bottoni[attivi].setEnabled(true);
			setIndiceBottoneSelezionato(attivi);
		}
	}

	/**
	 * Disattiva l'ultimo bottone attivo (un quadro e' stato eliminato); il primo resta attivo.
	 */
	public void disabilitaBottone() {
		int attivi = getNumeroBottoniAttivi();
		// More than one is needed, so the first button always stays enabled. The highlighted index
		// is not moved here.
		if (attivi > 1)
			bottoni[attivi - 1].setEnabled(false);
	}

	private int getNumeroBottoniAttivi() {
		int attivi = 0;
		// Stops at the first disabled button, so the count assumes the enabled buttons are the
		// first ones from index 0. abilitaBottone and disabilitaBottone keep that order by
		// enabling at the count and disabling at the count minus one.
		while (attivi < bottoni.length && bottoni[attivi].isEnabled())
			attivi++;
		return attivi;
	}

}
