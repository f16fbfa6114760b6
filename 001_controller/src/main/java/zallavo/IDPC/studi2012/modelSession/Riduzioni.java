package zallavo.IDPC.studi2012.modelSession;

import zallavo.IDTE.studi2012.beansModel.ControlloFormaleException;
import zallavo.IDTE.studi2012.beansModel.GericoModel;
import zallavo.IDTE.studi2012.beansModel.ValutaNumericModel;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieRecord;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Riduzione per gli apprendisti: per ogni contratto di apprendistato (durata S01 in mesi, inizio
 * S02/S03/S04 giorno/mese/anno, spese sostenute S05) le spese calcolate sono la parte delle spese
 * che cade nei mesi del periodo d'imposta coperti dal contratto. X01 e X02 sono i totali delle
 * spese sostenute e calcolate della tabella; S00 e' il numero dei mesi del periodo d'imposta (0
 * vale 12). Il periodo d'imposta e' l'anno precedente l'anno modello della posizione.
 */
public class Riduzioni {

	private static final int DURATA_MASSIMA = 72;

	private static final String[][] CAMPI_SCONTI = { { "S00", "Mesi del periodo d'imposta (0 = 12)" },
			{ "S01", "Durata del contratto (mesi)" }, { "S02", "Inizio del contratto: giorno" },
			{ "S03", "Inizio del contratto: mese" }, { "S04", "Inizio del contratto: anno" },
			{ "S05", "Spese sostenute per l'apprendista" }, { "X01", "Totale spese sostenute" },
			{ "X02", "Totale spese calcolate" } };

	private final Hashtable<String, GericoModel> campiSconti = new Hashtable<String, GericoModel>();

	private final Hashtable campi;

	private final int annoImposta;

	private Vector vecMsgErrori = new Vector();

	private Vector vecCampiErrati = new Vector();

	/**
	 * @param campi
	 *            i campi della posizione (codice -> GericoModel)
	 */
	public Riduzioni(Hashtable campi) {
		this.campi = campi;
		// Each model allows 11 characters.
		for (int i = 0; i < CAMPI_SCONTI.length; i++)
			campiSconti.put(CAMPI_SCONTI[i][0], new ValutaNumericModel(CAMPI_SCONTI[i][0], CAMPI_SCONTI[i][1], 11,
					TipologieRecord.TIPO_RECORD_BOH));
		GericoModel anno = (GericoModel) campi.get("Anno");
		// Without an Anno field the tax period is 2011. A non-numeric Anno throws
		// NumberFormatException.
		annoImposta = (anno == null ? 2012 : Integer.parseInt(anno.getValue())) - 1;
	}

	/**
	 * I model dei campi della riduzione (S00..S05, X01, X02), per la vista.
	 */
	public Hashtable<String, GericoModel> getCampiSconti() {
		return campiSconti;
	}

	public double getDoubleValueSconti(String codice) {
		return valore(campiSconti.get(codice));
	}

	public void setStringValueSconti(String codice, long valore) throws ControlloFormaleException {
		campiSconti.get(codice).setValue(String.valueOf(valore));
	}

	public void setDefaultValueSconti(String codice) {
		campiSconti.get(codice).setDefaultValue();
	}

	public double calcolaApprendisti(int durata, int giorno, int mese, int anno, double spese) {
		return calcolaApprendisti(durata, giorno, mese, anno, spese, 12);
	}

	/**
	 * Le spese per i mesi del periodo d'imposta (da gennaio, per mesiPeriodo mesi) in cui il
	 * contratto e' in vigore: spese * mesi coperti / mesiPeriodo. Conta ogni mese in cui il
	 * contratto e' in vigore almeno un giorno.
	 */
	public double calcolaApprendisti(int durata, int giorno, int mese, int anno, double spese, int mesiPeriodo) {
		// Calendar months are 0-based, hence mese - 1. The calendar is lenient, so an impossible
		// date rolls over instead of failing, and eseguiControlloApprCampiS validates it first.
		Calendar inizio = new GregorianCalendar(anno, mese - 1, giorno);
		Calendar fine = (Calendar) inizio.clone();
		fine.add(Calendar.MONTH, durata);
		// The end is the last day in force: 15 March 2011 plus 12 months ends on 14 March 2012.
		fine.add(Calendar.DAY_OF_MONTH, -1);
		int mesiCoperti = 0;
		// Example with annoImposta 2011: start 15 October 2010, 12 months, end 14 October 2011.
		// January to October count, which is 10 months, so spese 1200 gives 1200 * 10 / 12 = 1000.
		for (int m = 0; m < mesiPeriodo; m++) {
			Calendar primoGiorno = new GregorianCalendar(annoImposta, m, 1);
			Calendar ultimoGiorno = new GregorianCalendar(annoImposta, m, primoGiorno.getActualMaximum(Calendar.DAY_OF_MONTH));
			if (!inizio.after(ultimoGiorno) && !fine.before(primoGiorno))
				mesiCoperti++;
		}
		// mesiPeriodo must be positive: with 0 the result is 0.0 / 0, NaN. Months are counted from
		// January, so a shorter period covers only its first months.
		return spese * mesiCoperti / mesiPeriodo;
	}

	/**
	 * Controlla i dati del contratto da inserire: durata da 1 a 72 mesi, data di inizio valida e
	 * non successiva al periodo d'imposta, contratto in vigore nel periodo, spese sostenute.
	 */
	public boolean eseguiControlloApprCampiS() {
		azzeraErrori();
		// Values are truncated to int, and decimals are dropped.
		int durata = (int) getDoubleValueSconti("S01");
		int giorno = (int) getDoubleValueSconti("S02");
		int mese = (int) getDoubleValueSconti("S03");
		int anno = (int) getDoubleValueSconti("S04");
		if (durata < 1 || durata > DURATA_MASSIMA)
			errore("S01", "La durata del contratto deve essere compresa tra 1 e " + DURATA_MASSIMA + " mesi.");
		// A bad day, month or year is always reported on S02.
		if (!isDataValida(giorno, mese, anno)) {
			errore("S02", "La data di inizio del contratto non e' valida.");
		} else if (anno > annoImposta) {
			errore("S04", "Il contratto deve essere iniziato entro il periodo d'imposta " + annoImposta + ".");
		} else if (durata >= 1 && calcolaApprendisti(durata, giorno, mese, anno, 1, 12) == 0) {
			errore("S01", "Il contratto non e' in vigore nel periodo d'imposta " + annoImposta + ".");
		}
		// Checked independently, so several errors can be collected in one call.
		if (getDoubleValueSconti("S05") <= 0)
			errore("S05", "Indicare le spese sostenute per l'apprendista.");
		return vecCampiErrati.isEmpty();
	}

	/**
	 * Il totale delle spese sostenute, compreso il contratto da inserire, non puo' superare le
	 * spese per lavoro dipendente della posizione: quelle del quadro F per le imprese, del quadro G
	 * per i professionisti (CalcoliUtili.getSpeseLavDip e getSpeseLavDipG).
	 */
	public boolean eseguiControlloX01F12() {
		azzeraErrori();
		// X01 does not yet include the contract being entered, so S05 is added.
		double totale = getDoubleValueSconti("X01") + getDoubleValueSconti("S05");
		GericoModel spese = (GericoModel) campi.get(CalcoliUtili.getCodiceCampoDaMappatura("SPESE_LAV_DIP"));
		// Falls back to the quadro G field when the quadro F field is missing. If both are missing
		// the limit is 0, so any positive total fails.
		if (spese == null)
			spese = (GericoModel) campi.get(CalcoliUtili.getCodiceCampoDaMappatura("G_SPESE_PREST_LAV_DIP_COCOCO"));
		double speseLavoro = valore(spese);
		// The message shows both amounts truncated to whole units.
		if (totale > speseLavoro)
			errore("S05", "Il totale delle spese sostenute per gli apprendisti (" + (long) totale
					+ ") supera le spese per lavoro dipendente (" + (long) speseLavoro + ").");
		return vecCampiErrati.isEmpty();
	}

	public Vector getVecMsgErrori() {
		return vecMsgErrori;
	}

	public Vector getVecCampiErrati() {
		return vecCampiErrati;
	}

	private static boolean isDataValida(int giorno, int mese, int anno) {
		if (anno < 1900 || mese < 1 || mese > 12 || giorno < 1)
			return false;
		// getActualMaximum follows leap years: 29 February is valid only in a leap year.
		return giorno <= new GregorianCalendar(anno, mese - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private static double valore(GericoModel model) {
		if (model == null || model.getValue() == null || model.getValue().trim().length() == 0)
			return 0;
		// A non-numeric value throws NumberFormatException.
		return Double.parseDouble(model.getValue().trim());
	}

	private void azzeraErrori() {
		// Each check replaces both Vectors, so callers must fetch them again after every check,
		// and one check clears the errors of the other.
		vecMsgErrori = new Vector();
		vecCampiErrati = new Vector();
	}

	private void errore(String campo, String messaggio) {
		vecCampiErrati.addElement(campo);
		vecMsgErrori.addElement(messaggio);
	}
}
