/*
 * Keeps a non-editable combo box of fixed strings and a GericoModel in step, both ways. The chosen
 * item becomes the model value, and a value the model refuses turns the text red. When the model
 * changes, the combo box shows the model value again.
 */
package zallavo.IDPC.studi2012.beansView;

import zallavo.IDTE.studi2012.beansModel.ControlloFormaleException;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.beansModel.ModelEvent;
import zallavo.IDTE.studi2012.beansModel.ModelListener;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Scelta tra valori fissi, legata al suo model: la voce scelta e' il valore del campo.
 */
public class GericoComboBox extends JComboBox implements GericoView, ModelListener, ItemListener {

	private static final long serialVersionUID = 1L;

	private GericoModel gericoModel = null;

	/**
	 * The foreground as built, restored by hideErrors.
	 */
	private final Color colore;

	public GericoComboBox(String[] valori) {
		super(valori);
		colore = getForeground();
		addItemListener(this);
	}

	public void setGericoModel(GericoModel model) {
		if (gericoModel != null)
			gericoModel.removeModelListener(this);
		gericoModel = model;
		gericoModel.addModelListener(this, false);
		// JComboBox leaves the current selection unchanged when a non-editable box gets a value
		// that is not among its items.
		setSelectedItem(gericoModel.getValue());
	}

	public void itemStateChanged(ItemEvent ie) {
		// A change of choice raises a DESELECTED event and then a SELECTED one, and only the
		// second carries the new value. An item equal to the model value is not written back,
		// which ends the loop started by modelChanged.
		if (ie.getStateChange() != ItemEvent.SELECTED || gericoModel == null
				|| ie.getItem().equals(gericoModel.getValue()))
			return;
		try {
			gericoModel.setValue((String) ie.getItem());
			hideErrors();
		} catch (ControlloFormaleException e) {
			showErrors();
		}
	}

	public void modelChanged(ModelEvent me) {
		// As in setGericoModel, a value that is not in the list leaves the shown choice as it is.
		setSelectedItem(gericoModel.getValue());
	}

	public void showErrors() {
		setForeground(Color.red);
	}

	public void hideErrors() {
		setForeground(colore);
	}

}
