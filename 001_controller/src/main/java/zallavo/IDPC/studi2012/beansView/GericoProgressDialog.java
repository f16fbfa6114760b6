package zallavo.IDPC.studi2012.beansView;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Finestra di avanzamento di un'operazione (per esempio "Salvataggio in corso..."): la barra si
 * riempie in un numero di passi e la finestra si chiude da se'. Non blocca il programma.
 */
public class GericoProgressDialog extends Thread {

	// Durata di un passo, in millisecondi.
	private static final long DURATA_PASSO = 200;

	private final String titolo;

	private final String messaggio;

	private final int passi;

	public GericoProgressDialog(String titolo, String messaggio, int passi) {
		this.titolo = titolo;
		this.messaggio = messaggio;
		this.passi = passi;
		// As a daemon thread, an open dialog never keeps the JVM running at exit.
		setDaemon(true);
	}

	public void run() {
		// The dialog is non-modal with no owner frame, so the caller is not blocked.
		final JDialog dialog = new JDialog((java.awt.Frame) null, titolo, false);
		final JProgressBar barra = new JProgressBar(0, passi);
		JPanel pannello = new JPanel(new BorderLayout(0, 8));
		pannello.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		pannello.add(new JLabel(messaggio), BorderLayout.NORTH);
		pannello.add(barra, BorderLayout.CENTER);
		dialog.getContentPane().add(pannello);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.setVisible(true);
			}
		});
		try {
			// The total time is about passi × 200 ms, so 10 steps close after about 2 seconds.
			// With passi at 0 or below, the loop is skipped and the dialog is disposed right after
			// it is shown.
			for (int i = 1; i <= passi; i++) {
				Thread.sleep(DURATA_PASSO);
				final int valore = i;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						barra.setValue(valore);
					}
				});
			}
		} catch (InterruptedException e) {
			// chiude subito
		}
		// The dispose is queued after the show and the last setValue, so it runs after them,
		// including when the thread is interrupted.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.dispose();
			}
		});
	}
}
