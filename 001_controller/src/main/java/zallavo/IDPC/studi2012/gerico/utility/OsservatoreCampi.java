package zallavo.IDPC.studi2012.gerico.utility;

import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.beansModel.ModelEvent;
import zallavo.IDTE.studi2012.beansModel.ModelListener;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Osserva i campi dichiarati della posizione (quelli che non iniziano con K): quando uno cambia,
 * l'esito calcolato (ricavi stimato e minimo, congruita', IVA) non vale piu' e torna vuoto,
 * finche' la posizione non viene ricalcolata.
 */
public class OsservatoreCampi implements ModelListener {

	private static final String[] CAMPI_ESITO = { "KGRIST", "KNRIST", "KGRIMI", "KNRIMI", "KFCONG", "KIALME",
			"KIRIST", "KIRIMI" };

	private final Hashtable campi;

	public OsservatoreCampi(Hashtable campi) {
		this.campi = campi;
		Enumeration codici = campi.keys();
		while (codici.hasMoreElements()) {
			String codice = (String) codici.nextElement();
			// Only declared fields (codes not starting with K) are observed. The reset result
			// fields start with K, so resetting them does not call this listener again. Keys must
			// be Strings and values GericoModel.
			if (!codice.startsWith("K"))
				((GericoModel) campi.get(codice)).addModelListener(this, false);
		}
	}

	public void modelChanged(ModelEvent me) {
		// Result fields the position lacks are skipped.
		for (int i = 0; i < CAMPI_ESITO.length; i++) {
			GericoModel gm = (GericoModel) campi.get(CAMPI_ESITO[i]);
			if (gm != null)
				gm.setDefaultValue();
		}
	}

}
