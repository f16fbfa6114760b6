package zallavo.IDTE.studi2012.v8e1moto;

import java.util.Vector;

/**
 * L'esito di un calcolo: il Calcolo vi pone il ricavo dichiarato, l'aliquota IVA media e l'IVA
 * dovuta; il Motore vi pone il ricavo atteso, il ricavo minimo e le probabilita' dei gruppi.
 */
public class Esito {

	private double ricavoDichiarato;
	/**
	 * Only a setter exists here, so nothing in this class reads the flag back.
	 */
	private boolean ivaForzata20;
	private double aliquotaMedia;
	private double ricavoAtteso;
	private double ricavoMinimo;
	private double ivaDovuta;
	private double ivaDovutaMax;
	/**
	 * Starts empty, so getVettoreCluster is never null before Motore fills it.
	 */
	private Vector vettoreCluster = new Vector();

	public double getRicavoDichiarato() {
		return ricavoDichiarato;
	}

	public void setRicavoDichiarato(double ricavoDichiarato) {
		this.ricavoDichiarato = ricavoDichiarato;
	}

	/**
	 * Vero quando l'aliquota media calcolata non era usabile ed e' stata forzata al massimo.
	 */
	public void setIVAForzata20(boolean ivaForzata20) {
		this.ivaForzata20 = ivaForzata20;
	}

	public double getAliquotaMedia() {
		return aliquotaMedia;
	}

	public void setAliquotaMedia(double aliquotaMedia) {
		this.aliquotaMedia = aliquotaMedia;
	}

	public double getRicavoAtteso() {
		return ricavoAtteso;
	}

	public void setRicavoAtteso(double ricavoAtteso) {
		this.ricavoAtteso = ricavoAtteso;
	}

	public double getRicavoMinimo() {
		return ricavoMinimo;
	}

	public void setRicavoMinimo(double ricavoMinimo) {
		this.ricavoMinimo = ricavoMinimo;
	}

	public double getIvaDovuta() {
		return ivaDovuta;
	}

	public void setIvaDovuta(double ivaDovuta) {
		this.ivaDovuta = ivaDovuta;
	}

	public double getIvaDovutaMax() {
		return ivaDovutaMax;
	}

	public void setIvaDovutaMax(double ivaDovutaMax) {
		this.ivaDovutaMax = ivaDovutaMax;
	}

	/**
	 * Un String[] per gruppo, nell'ordine dei gruppi: [0] il numero del gruppo (da 1), [1] la
	 * probabilita' in percentuale come Double.toString ("0.0", "37.5", "100.0").
	 */
	public Vector getVettoreCluster() {
		// Returns the held vector itself, so changes by the caller are seen by this Esito.
		return vettoreCluster;
	}

	/**
	 * Package-private: within this package, Motore.calcola sets it.
	 */
	void setVettoreCluster(Vector vettoreCluster) {
		this.vettoreCluster = vettoreCluster;
	}
}
