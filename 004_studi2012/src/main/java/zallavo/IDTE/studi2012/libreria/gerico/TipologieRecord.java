package zallavo.IDTE.studi2012.libreria.gerico;

/**
 * Tipo del record cui appartiene un campo.
 */
public enum TipologieRecord {

	// Campo che non appartiene a un record della dichiarazione.
	TIPO_RECORD_BOH
}
