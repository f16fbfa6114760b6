package zallavo.IDPC.studi2012.gerico.utility;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * La finestra d'errore per le eccezioni.
 */
public class VisualizzatoreEccezione {

	/**
	 * Mostra il messaggio con l'eccezione che l'ha causato.
	 * 
	 * @param esci
	 *            true quando il programma non puo' proseguire (la chiusura della posizione non e'
	 *            riuscita): dopo il messaggio termina
	 */
	public static void showErrorMessage(Exception e, Component finestra, String messaggio, String titolo, boolean esci) {
		// The dialog is modal, so the exit happens only after the user closes it.
		JOptionPane.showMessageDialog(finestra, messaggio + "\n\n" + e, titolo, JOptionPane.ERROR_MESSAGE);
		if (esci)
			System.exit(1);
	}
}
