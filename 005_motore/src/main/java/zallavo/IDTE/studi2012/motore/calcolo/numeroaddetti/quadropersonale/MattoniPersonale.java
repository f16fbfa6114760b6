package zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale;

/**
 * Schemi (mattoni) del quadro del personale: ogni studio ne usa uno, che fissa su quali righi del
 * quadro A si trova ciascuna categoria di addetti. I QUADRO_A_* sono gli schemi propri di un solo
 * studio; NON_VALORIZZATO vale per gli studi senza schema.
 */
public enum MattoniPersonale {
	MATTONE_A05,
	MATTONE_A10,
	MATTONE_A11,
	MATTONE_A12,
	MATTONE_A13,
	MATTONE_A14,
	MATTONE_A15,
	MATTONE_A16,
	MATTONE_A17,
	MATTONE_A18,
	QUADRO_A_UG41U,
	QUADRO_A_UG53U,
	QUADRO_A_UG82U,
	QUADRO_A_UG87U,
	QUADRO_A_UG93U,
	/**
	 * Neither AmministratoriNonSoci nor AssociatiPartecipazione has a case for this value, so
	 * reading those sections with it throws IllegalArgumentException.
	 */
	NON_VALORIZZATO
}
