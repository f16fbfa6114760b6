/*
 * Flags a position whose aggio or fixed-revenue goods show a negative cost of sales, computed as
 * opening stock minus closing stock plus purchases, each read through CalcoliUtili. The
 * constructor runs the formula named by formulaCO by reflection, so coerente is set when
 * construction returns. No study-code applicability test is made.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceSenzaVentili;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;
import java.util.Hashtable;

@SuppressWarnings({"unchecked", "rawtypes"})
public class KE003 extends IndiceNice implements IIndiceSenzaVentili {

	public static final String CODICE_INDICE = "KE003";
	private String mDescrizione="Incorenza C – Valore negativo del costo del venduto, relativo a prodotti soggetti ad aggio o ricavo fisso";

	public KE003(Calcolo calcolo, String formulaCO) throws Exception {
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
		double valoreCondizione = CalcoliUtili.getDoubleValue("ESISTENZE_AGGI",posizione)-CalcoliUtili.getDoubleValue("RIMANENZE_AGGI",posizione)+CalcoliUtili.getDoubleValue("ACQUISTI_AGGI",posizione);
		// Example: opening 100, closing 300, purchases 150 gives -50, so coerente becomes 1;
		// exactly 0 leaves it 0.
		if(valoreCondizione<0){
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
