package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.motore.calcolo.coerenza.Indice;

/**
 * <br>The interface IEsito.
 * <br>Questa interfaccia e' implementabile dalle classi che acquisiscono l'esito di un calcolo dal modulo di analisi.
 */
public interface IEsito {
	
	/**
	 * <br>Gets the ricavo minimo.
	 *
	 * @return the ricavo minimo
	 */
	public double getRicavoMinimo();
	
	/**
	 * <br>Checks if is iva forzata.
	 *
	 * @return true, if is iva forzata
	 */
	public boolean ivaForzata();
	
	/**
	 * <br>Gets the iva ricavo minimo.
	 *
	 * @return the iva ricavo minimo
	 */
	public double getIvaRicavoMinimo();
	
	/**
	 * <br>Gets the aliquota media.
	 *
	 * @return the aliquota media
	 */
	public double getAliquotaMedia();
	
	/**
	 * <br>Gets the valori probabilita cluster.
	 *
	 * @return the valori probabilita cluster
	 */
	public String[] getValoriProbabilitaCluster();
	
	/**
	 * <br>Gets the ricavo stimato.
	 *
	 * @return the ricavo stimato
	 */
	public double getRicavoStimato();
	
	/**
	 * <br>Gets the iva ricavo stimato.
	 *
	 * @return the iva ricavo stimato
	 */
	public double getIvaRicavoStimato();
	
	/**
	 * <br>Gets the descrizioni gruppi omogenei.
	 *
	 * @return the descrizioni gruppi omogenei
	 */
	public String[] getDescrizioniGruppiOmogenei();
	
	/**
	 * <br>Gets the valori territorialita.
	 *
	 * @return the valori territorialita
	 */
	public String[] getValoriTerritorialita();
	
	/**
	 * <br>Gets the valori regressione.
	 *
	 * @return the valori regressione
	 */
	public String[] getValoriRegressione();
	
	/**
	 * <br>Gets the indici.
	 *
	 * @return the indici
	 */
	public Indice[] getIndici();
	
	/**
	 * <br>Gets the flag congruita.
	 *
	 * @return the flag congruita
	 */
	public boolean getFlagCongruita();
	
	/**
	 * <br>Gets the ricavo dichiarato.
	 *
	 * @return the ricavo dichiarato
	 */
	public double getRicavoDichiarato();
}
