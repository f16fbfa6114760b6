package zallavo.IDPC.studi2012.beansView;

import zallavo.IDTE.studi2012.beansModel.GericoModel;

/**
 * Campo della maschera legato al GericoModel di un campo della posizione: ne mostra il valore,
 * gli passa quello digitato e segnala i campi in errore.
 */
public interface GericoView {

	/**
	 * The views shown here stop listening to the previous model and display the new model's value.
	 */
	public void setGericoModel(GericoModel gericoModel);

	public void showErrors();

	public void hideErrors();

}
