package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;
import zallavo.IDTE.studi2012.libreria.gerico.UtilityGerico;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceSenzaVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.SogliaMinimaMassima;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.VentilatoreCoerenza;

/**
 * Base degli indicatori di coerenza. Il costruttore imposta le soglie min e max dai ventili dello
 * studio (salvo per gli indicatori IIndiceSenzaVentili), prima che la sottoclasse esegua la sua
 * formula. La formula valorizza valoreCalcolato e i flag, dove 1 vuol dire rispettivamente non
 * coerente, non calcolabile e valore negativo.
 */
public abstract class Indice {

	protected Calcolo calcolo;

	public double valoreCalcolato;

	/**
	 * These default to 0, meaning coherent, calculable and non-negative, until the subclass
	 * formula sets them to 1.
	 */
	protected int coerente;
	protected int calcolabile;
	protected int segno;

	// Soglie dei ventili; restano 0 se lo studio non ne ha per l'indicatore.
	protected double min;
	protected double max;

	/**
	 * The soglie are set in the base constructor, so they are ready before the subclass
	 * constructor body computes its formula. IIndiceSenzaVentili indicators keep min and max at 0.
	 */
	protected Indice(Calcolo calcolo) throws Exception {
		this.calcolo = calcolo;
		if (!(this instanceof IIndiceSenzaVentili)) {
			impostaSoglie();
		}
	}

	/**
	 * Il tipo di reddito segue la stessa regola di Calcolo.applicaIndicatoriEconomici: impresa se
	 * lo studio non e' di lavoro autonomo e il modello porta al reddito d'impresa.
	 */
	private void impostaSoglie() throws Exception {
		String codiceStudio = calcolo.getCodiceStudio();
		// ModelloDichiarazione must be numeric text. If it is missing or not numeric, parseInt
		// throws NumberFormatException and the indicator is not built.
		int modello = Integer.parseInt((String) calcolo.getPosizione().get("ModelloDichiarazione"));
		boolean isImpresa = !CodiciStudio.CodiciStudioService.isLavoroAutonomo(codiceStudio)
				&& UtilityGerico.modelloDichiarazioneToTipologiaReddito(modello) == 1;

		SogliaMinimaMassima soglia = new VentilatoreCoerenza(calcolo, codiceStudio, isImpresa)
				.individuaSoglie(getClass().getSimpleName());
		if (soglia != null) {
			min = soglia.getMinimo();
			max = soglia.getMassimo();
		}
	}

	protected double getDoubleValue(String code) throws Exception {
		return calcolo.getDoubleValue(code);
	}

	protected double max(double a, double b) {
		return Math.max(a, b);
	}

	/**
	 * Presenze: somma di B00701 sulle unita' locali (quadri multipli).
	 */
	protected double getPresenze_tg44u() throws Exception {
		return calcolo.getSommaUnitaLocali("B00701");
	}

	/**
	 * Presenze: somma di B00701 sulle unita' locali (quadri multipli), come per TG44U.
	 */
	protected double getPresenze_tg58u() throws Exception {
		return calcolo.getSommaUnitaLocali("B00701");
	}

	public int coerente() {
		return coerente;
	}

	public int calcolabile() {
		return calcolabile;
	}

	public int segno() {
		return segno;
	}

	public double getValoreCalcolato() {
		return valoreCalcolato;
	}

	public double getValoreMinimo() {
		return min;
	}

	public double getValoreMassimo() {
		return max;
	}

	public abstract String getDescrizione();
}
