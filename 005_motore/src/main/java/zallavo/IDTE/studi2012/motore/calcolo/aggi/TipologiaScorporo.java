package zallavo.IDTE.studi2012.motore.calcolo.aggi;

/**
 * Selects how aggi are removed from the regression values: not at all, rounded to whole units, or
 * without rounding.
 */
public enum TipologiaScorporo {
	/**
	 * Non viene eseguito lo scorporo dalla regressione
	 */
	SCORPORO_ASSENTE,
	/**
	 * Lo scorporo dalla regressione viene eseguito con approssimazione ad unità intera
	 */
	SCORPORO_CLASSICO,
	/**
	 * Lo scorporo dalla regressione viene eseguito senza approssimazione
	 */
	SCORPORO_SOLO_REGRESSIONE;
}
