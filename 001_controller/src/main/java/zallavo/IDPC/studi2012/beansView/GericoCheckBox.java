/*
 * Keeps a check box and a GericoModel in step, both ways. The model holds "1" when the box is
 * selected and "0" when it is not. When the user clicks, the new value goes to the model and the
 * foreground shows whether the model accepted it. When the model changes, the box is redrawn from
 * it.
 */
package zallavo.IDPC.studi2012.beansView;

import zallavo.IDTE.studi2012.beansModel.ControlloFormaleException;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.beansModel.ModelEvent;
import zallavo.IDTE.studi2012.beansModel.ModelListener;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Casella legata al suo model: selezionata vale "1", non selezionata "0".
 */
public class GericoCheckBox extends JCheckBox implements GericoView, ModelListener, ItemListener {

	private static final long serialVersionUID = 1L;

	private GericoModel gericoModel = null;

	/**
	 * The foreground as built, so that hideErrors can restore it after showErrors has turned it
	 * red.
	 */
	private final Color colore;

	public GericoCheckBox(String testo) {
		super(testo);
		colore = getForeground();
		addItemListener(this);
	}

	public void setGericoModel(GericoModel model) {
		if (gericoModel != null)
			gericoModel.removeModelListener(this);
		gericoModel = model;
		gericoModel.addModelListener(this, false);
		// Any model value other than "1", including null, leaves the box unselected.
		setSelected("1".equals(gericoModel.getValue()));
	}

	public void itemStateChanged(ItemEvent ie) {
		String valore = isSelected() ? "1" : "0";
		// Swing raises this event also when setSelected comes from modelChanged. The model then
		// already holds the value, so the method returns here and nothing is written back, which
		// prevents a loop.
		if (gericoModel == null || valore.equals(gericoModel.getValue()))
			return;
		try {
			gericoModel.setValue(valore);
			hideErrors();
		} catch (ControlloFormaleException e) {
			showErrors();
		}
	}

	public void modelChanged(ModelEvent me) {
		// The item event this raises stops at the equality check in itemStateChanged.
		setSelected("1".equals(gericoModel.getValue()));
	}

	public void showErrors() {
		setForeground(Color.red);
	}

	public void hideErrors() {
		setForeground(colore);
	}

}
