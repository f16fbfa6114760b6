package zallavo.IDPC.studi2012.modelSession;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * Scelta della cartella di lavoro all'avvio su Windows: una finestra di scelta delle cartelle
 * aperta sulla cartella proposta. Se l'utente annulla, resta la cartella proposta.
 */
public class SceltaFile {

	private String fileSelezionato;

	public SceltaFile(String defaultPath) {
		// Set first, so cancelling or closing the dialog keeps the proposed path.
		fileSelezionato = defaultPath;
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Cartella di lavoro");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setSelectedFile(new File(defaultPath));
		// With a null parent the dialog is not tied to any window.
		if (chooser.showDialog(null, "Seleziona") == JFileChooser.APPROVE_OPTION)
			fileSelezionato = chooser.getSelectedFile().getAbsolutePath();
	}

	public String getFileSelezionato() {
		return fileSelezionato;
	}
}
