/*
 * Flags a position whose cost of sales for aggio or fixed-revenue goods, opening stock minus
 * closing stock plus purchases, exceeds the matching revenues from CalcoliUtili.getRicaviAggi. The
 * formula named by formulaCO runs by reflection inside the constructor, so coerente is ready once
 * the object exists.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceSenzaVentili;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;
import java.util.Hashtable;

@SuppressWarnings({"unchecked", "rawtypes"})
public class KE004 extends IndiceNice implements IIndiceSenzaVentili {

	public static final String CODICE_INDICE = "KE004";
	private String mDescrizione="Incorenza D – Valore del costo del venduto, relativo a prodotti soggetti ad aggio o ricavo fisso, superiore al valore dei corrispondenti ricavi";

	public KE004(Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		Class c = Class.forName(this.getClass().toString().substring(6));
		Method m = c.getDeclaredMethod(formulaCO);
		m.invoke(this);
	}
	
	@SuppressWarnings("unused")
	private void formula1() throws Exception{
		// No numeric result is produced; only coerente carries the outcome.
		valoreCalcolato=0;
		Hashtable posizione = calcolo.getPosizione();
		double valoreCvAggi  = CalcoliUtili.getDoubleValue("ESISTENZE_AGGI",posizione)-CalcoliUtili.getDoubleValue("RIMANENZE_AGGI",posizione)+CalcoliUtili.getDoubleValue("ACQUISTI_AGGI",posizione);
		double valoreRicaviAggi = CalcoliUtili.getRicaviAggi(posizione);
		// Strict comparison: cost 120 against revenues 100 gives coerente 1, while equal amounts
		// give 0.
		if(valoreCvAggi>valoreRicaviAggi){
			this.coerente=1;
		}else{
			this.coerente=0;
		}
		
	}


	@Override
	public String getCodiceIndice() {
		return CODICE_INDICE;
	}

	@Override
	public String getDescrizione() {
		return mDescrizione;
	}

}
