/*
 * Decides, for the position held by the Calcolo passed in, whether the cost-of-sales check applies
 * and, if it does, whether the inconsistency is present. The constructor picks a formula method by
 * name and runs it at once, so the applicability flag and coerente are both set before
 * construction returns. formula1 first tests the position's primary and three secondary study
 * codes against the fixed static list. Only when they pass does it fetch the cost amount from
 * CalcoliUtili and set coerente to 1 for a negative value. The getters then expose that outcome
 * and the index's fixed code and description.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceConApplicabilita;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceSenzaVentili;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public class KE002 extends IndiceNice implements IIndiceSenzaVentili,IIndiceConApplicabilita {
	
	// Returned by getCodiceIndice; it equals the class's simple name.
	public static final String CODICE_INDICE = "KE002";
	// Study codes for which the check applies, filled once by the static block below. Every entry
	// is upper case, which is why codes read from the position are upper-cased before lookup;
	// contains scans the list in order.
	private static final List<String> LISTA_CODICI_STUDIO_DI_APPLICAZIONE=new ArrayList<String>();
	static{
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("TG98U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("TG99U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("TK30U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("TM87U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("TM88U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG38U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG41U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG42U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG46U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG48U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG52U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG53U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG54U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG57U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG73A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG73B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG76U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG77U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG78U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG79U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG81U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG82U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG83U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG85U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG87U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG88U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG89U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG90U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG91U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG92U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG93U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG94U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG95U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UG96U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UK19U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UK26U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UK28U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM11U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM12U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM13U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM17U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM23U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM24U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM31U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM33U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM34U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM36U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM37U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM39U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM40B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM41U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM42U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM43U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM44U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM45U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM46U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM47U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM48U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM80U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM81U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM82U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM83U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM84U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM85U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("UM86U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG31U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG33U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG34U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG36U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG37U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG39U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG44U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG51U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG55U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG58U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG60U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61C");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61D");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61E");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61F");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61G");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG61H");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG67U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG68U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG70U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG72A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG72B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG74U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VG75U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VK08U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VK16U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM01U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM02U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM03A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM03B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM03C");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM03D");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM04U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM05U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM06A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM06B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM07U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM08U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM09A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM09B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM10U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM15A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM15B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM16U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM18A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM18B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM19U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM20U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM21A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM21B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM21C");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM21D");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM21E");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM22A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM22B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM22C");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM25A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM25B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM27A");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM27B");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM28U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM29U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM30U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM32U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM35U");
		LISTA_CODICI_STUDIO_DI_APPLICAZIONE.add("VM40A");
	}
	
	// 0 when the last formula run found the study codes applicable, 1 when it did not; it keeps
	// the int default of 0 until a formula sets it.
	private int mFlagApplicabilita;
	private String mDescrizione="Incorenza B – Valore negativo del costo del venduto, comprensivo del costo per la produzione di servizi";

	public KE002(Calcolo calcolo, String formulaCO) throws Exception {
		super(calcolo);
		// Class.toString() yields "class " followed by the fully qualified name, so dropping the
		// first six characters leaves a name Class.forName can load, which is this same class.
		Class c = Class.forName(this.getClass().toString().substring(6));
		// With no parameter types this finds only a no-argument method declared in this class
		// itself, not an inherited one; any other name makes the constructor fail with
		// NoSuchMethodException.
		Method m = c.getDeclaredMethod(formulaCO);
		// Running the formula here fills the result fields before the object is handed back.
		// Reflection may call the private formula because the call comes from the same class, and
		// an exception thrown inside the formula reaches the caller wrapped in
		// InvocationTargetException.
		m.invoke(this);
	}

	// Suppressed because formula1 is reached only through the reflective call in the constructor,
	// when formulaCO is "formula1".
	@SuppressWarnings("unused")
	private void formula1() throws Exception{
		// This index yields no number, only the coerente flag, so the computed value is set to
		// zero.
		valoreCalcolato=0;

		// The four arguments are the position keys for the primary and the three secondary study
		// codes.
		boolean isApplicabile = valutaApplicabilitaCodiciStudio(calcolo.getPosizione(), "CodiceStudio", "CodiceStudioSecondario2", "CodiceStudioSecondario3", "CodiceStudioSecondario4", LISTA_CODICI_STUDIO_DI_APPLICAZIONE);	
		if(isApplicabile){
			mFlagApplicabilita=0;
			Hashtable posizione = calcolo.getPosizione();
			// Fetched only for applicable positions, so a position failing the code test never
			// reads this amount.
			double valoreCondizione = CalcoliUtili.getCvProdDeltaArt93SenzaMagMag(posizione);
			// Strictly below zero triggers the flag: -0.01 gives coerente 1, while exactly 0 gives
			// 0.
			if(valoreCondizione<0){
				this.coerente=1;
			}else{
				this.coerente=0;
			}
		}
		else {
			// The flag is the inverse of isApplicabile, and coerente is forced to 0 whatever the
			// position's amounts are.
			mFlagApplicabilita=1;
			this.coerente=0;
		}
		
	}


	/**
	 * @return true solo se i codici studio sono nella lista di applicazione e/o sono non specificati 
	 */
	private boolean valutaApplicabilitaCodiciStudio(Map posizione,
			String codiceCampoStudio,
			String codiceCampoStudioSecondario2,
			String codiceCampoStudioSecondario3,
			String codiceCampoStudioSecondario4,
			List<String> listaCodiciStudioDiApplicazione) {
		// A missing key or a null value for any of the four fields ends in a NullPointerException
		// at toUpperCase, so the position must carry all four as strings, possibly empty.
		// Upper-casing lets "vm03a" match the entry "VM03A".
		String codiceStudio = ((String)posizione.get(codiceCampoStudio)).toUpperCase();
		String codiceStudioSecondario2 = ((String)posizione.get(codiceCampoStudioSecondario2)).toUpperCase();
		String codiceStudioSecondario3 = ((String)posizione.get(codiceCampoStudioSecondario3)).toUpperCase();
		String codiceStudioSecondario4 = ((String)posizione.get(codiceCampoStudioSecondario4)).toUpperCase();
		// The primary code uses plain contains, so unlike the secondary codes an empty primary
		// code makes the position not applicable.
		boolean presenzaCodiceStudio = listaCodiciStudioDiApplicazione.contains(codiceStudio);
		boolean presenzaCodiceStudioSecondario2 = verificaPresenza(codiceStudioSecondario2,listaCodiciStudioDiApplicazione);
		boolean presenzaCodiceStudioSecondario3 = verificaPresenza(codiceStudioSecondario3,listaCodiciStudioDiApplicazione);
		boolean presenzaCodiceStudioSecondario4 = verificaPresenza(codiceStudioSecondario4,listaCodiciStudioDiApplicazione);
		// All four tests must hold. Example: primary "UG38U", second "", third "VM21C", fourth ""
		// gives true; replacing the fourth with a code absent from the list gives false, and
		// formula1 then sets the flag to 1.
		boolean condizione = presenzaCodiceStudio && presenzaCodiceStudioSecondario2 && presenzaCodiceStudioSecondario3 && presenzaCodiceStudioSecondario4;
		return condizione;
	}


	// Only the exact empty string counts as an unspecified secondary code and passes; a value of
	// spaces must itself be in the list. The comparison is case-sensitive, so callers pass
	// upper-cased codes.
	private boolean verificaPresenza(String codiceStudio,List<String> listaCodiciStudioDiApplicazione) {
		if(codiceStudio.equals("") || listaCodiciStudioDiApplicazione.contains(codiceStudio)) return true;
		return false;
	}

	// Already reflects the formula's outcome when read after construction, since the constructor
	// runs the formula.
	@Override
	public int getFlagApplicabilita() {
		return mFlagApplicabilita;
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
