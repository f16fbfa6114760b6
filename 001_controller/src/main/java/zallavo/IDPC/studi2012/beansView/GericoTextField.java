package zallavo.IDPC.studi2012.beansView;

import zallavo.IDTE.studi2012.beansModel.ControlloFormaleException;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.beansModel.ModelEvent;
import zallavo.IDTE.studi2012.beansModel.ModelListener;

import java.awt.Color;
import java.awt.Toolkit;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Campo di testo legato al suo model. Il testo passa al model a ogni modifica: se il controllo
 * formale del model lo rifiuta, il model resta invariato e il campo si colora di rosso con il
 * motivo; il campo trattiene il fuoco finche' il valore non viene corretto.
 */
public class GericoTextField extends JTextField implements GericoView, ModelListener, DocumentListener {

	private static final long serialVersionUID = 1L;

	private static final Color SFONDO_ERRORE = new Color(255, 200, 200);

	private GericoModel gericoModel = null;

	private final Color sfondo;

	// true mentre il testo viene dal model: non va ripassato al model
	private boolean daModel = false;

	public GericoTextField(int colonne) {
		super(colonne);
		sfondo = getBackground();
		getDocument().addDocumentListener(this);
		// Returning false keeps the focus in the field until the model accepts the text. The beep
		// signals the refusal.
		setInputVerifier(new InputVerifier() {
			public boolean verify(JComponent input) {
				if (aggiornaModel())
					return true;
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
		});
	}

	public void setGericoModel(GericoModel model) {
		if (gericoModel != null)
			gericoModel.removeModelListener(this);
		gericoModel = model;
		gericoModel.addModelListener(this, false);
		mostraValoreModel();
		// Clears the red background and tooltip left over from the previous model.
		hideErrors();
	}

	/**
	 * Passa al model il testo digitato; false se il model lo rifiuta.
	 */
	public boolean aggiornaModel() {
		// Text written by mostraValoreModel fires document events, and daModel stops them from
		// being written back to the model. Text equal to the model's value needs no update, and
		// returning true lets the focus leave.
		if (daModel || gericoModel == null || getText().equals(gericoModel.getValue()))
			return true;
		try {
			gericoModel.setValue(getText());
			hideErrors();
			return true;
		} catch (ControlloFormaleException e) {
			showErrors();
			// The tooltip carries the refusal reason until hideErrors clears it.
			setToolTipText(e.getMessage());
			return false;
		}
	}

	public void insertUpdate(DocumentEvent de) {
		aggiornaModel();
	}

	public void removeUpdate(DocumentEvent de) {
		aggiornaModel();
	}

	/**
	 * For a plain text field this reports attribute changes only, never a change of text.
	 */
	public void changedUpdate(DocumentEvent de) {
	}

	public void modelChanged(ModelEvent me) {
		// Skipped when the text already matches, which is the case while the user's own typing
		// updates the model. Calling setText inside that document notification would be a mutation
		// Swing rejects.
		if (!getText().equals(gericoModel.getValue()))
			mostraValoreModel();
	}

	private void mostraValoreModel() {
		daModel = true;
		try {
			setText(gericoModel.getValue());
		} finally {
			daModel = false;
		}
	}

	public void showErrors() {
		setBackground(SFONDO_ERRORE);
	}

	public void hideErrors() {
		setBackground(sfondo);
		setToolTipText(null);
	}

}
