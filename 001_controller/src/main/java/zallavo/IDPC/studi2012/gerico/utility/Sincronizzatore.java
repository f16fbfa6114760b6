package zallavo.IDPC.studi2012.gerico.utility;

import zallavo.IDTE.studi2012.beansModel.ControlloFormaleException;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.beansModel.ModelEvent;
import zallavo.IDTE.studi2012.beansModel.ModelListener;
import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;

import java.util.Hashtable;

/**
 * Tiene allineati i campi della posizione che dipendono l'uno dall'altro: senza inizio ne'
 * cessazione dell'attivita' nel periodo d'imposta (InizioCessazione "0") i mesi di attivita'
 * (MesiAttPerImp) sono 12, come li considera il calcolo.
 */
public class Sincronizzatore implements ModelListener {

	private static final String MESI_INTERO_PERIODO = "12";

	private final GericoModel inizioCessazione;

	private final GericoModel mesiAttivita;

	public Sincronizzatore(Hashtable campi) {
		inizioCessazione = (GericoModel) campi.get("InizioCessazione");
		mesiAttivita = (GericoModel) campi.get("MesiAttPerImp");
		// The listener is registered only when both fields exist, so modelChanged never sees a
		// null.
		if (inizioCessazione != null && mesiAttivita != null)
			inizioCessazione.addModelListener(this, false);
	}

	public void modelChanged(ModelEvent me) {
		// Any value other than "0" leaves the months untouched. The months are set only when they
		// differ from 12.
		if ("0".equals(inizioCessazione.getValue()) && !MESI_INTERO_PERIODO.equals(mesiAttivita.getValue())) {
			try {
				mesiAttivita.setValue(MESI_INTERO_PERIODO);
			} catch (ControlloFormaleException e) {
				// A rejected value is logged, not thrown, so the change to InizioCessazione still
				// stands.
				MetodiUtili.logEccezioni(e);
			}
		}
	}

}
