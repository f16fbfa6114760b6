/*
 * Holds a position's key, with the tax code, progressive number and study code fixed at
 * construction, plus mutable data filled in afterwards through setters.
 */
package zallavo.IDTE.studi2012.modelSession;

/**
 * Chiave di una posizione: codice fiscale, anno modello, codice attivita', progressivo e codice
 * studio, con i dati che la accompagnano (descrizione dell'attivita', tipo reddito, importi in
 * euro, modello di dichiarazione).
 */
public class ChiaveStudio {

	private final String codiceFiscale;

	/**
	 * Unlike the other key parts, the year and activity code can change after construction.
	 */
	private int anno;

	private String codiceAttivita;

	private final String progressivo;

	private final String codiceStudio;

	private String descrCodAtt;

	/**
	 * Stays 0 until set; Posizione treats 0 as unknown and then derives it from the declaration
	 * model.
	 */
	private int tipoReddito;

	private boolean euro;

	/**
	 * May hold one digit, e.g. "3"; Posizione pads it to "03" before use.
	 */
	private String modelloDic;

	/**
	 * Leaves descrCodAtt null, tipoReddito 0 and euro false until their setters run.
	 */
	public ChiaveStudio(String codiceFiscale, int anno, String codiceAttivita, String progressivo,
			String codiceStudio) {
		this.codiceFiscale = codiceFiscale;
		this.anno = anno;
		this.codiceAttivita = codiceAttivita;
		this.progressivo = progressivo;
		this.codiceStudio = codiceStudio;
	}

	public String getCodiceFiscale() {
		return codiceFiscale;
	}

	public int getAnno() {
		return anno;
	}

	public void setAnno(int anno) {
		this.anno = anno;
	}

	public String getCodiceAttivita() {
		return codiceAttivita;
	}

	public void setCodiceAttivita(String codiceAttivita) {
		this.codiceAttivita = codiceAttivita;
	}

	public String getProgressivo() {
		return progressivo;
	}

	public String getCodiceStudio() {
		return codiceStudio;
	}

	public String getDescrCodAtt() {
		return descrCodAtt;
	}

	public void setDescrCodAtt(String descrCodAtt) {
		this.descrCodAtt = descrCodAtt;
	}

	public int getTipoReddito() {
		return tipoReddito;
	}

	public void setTipoReddito(int tipoReddito) {
		this.tipoReddito = tipoReddito;
	}

	public boolean getEuro() {
		return euro;
	}

	public void setEuro(boolean euro) {
		this.euro = euro;
	}

	/**
	 * Modello di dichiarazione, "1".."10" (o "01".."10").
	 */
	public String getModelloDic() {
		return modelloDic;
	}

	public void setModelloDic(String modelloDic) {
		this.modelloDic = modelloDic;
	}

}
