package zallavo.IDTE.studi2012.motore.calcolo.ventili;

/**
 * Una soglia dei ventili: per l'indicatore, il cluster e la distribuzione, il minimo e il massimo.
 */
public class Ventile {

	private String nomeIndice;
	private int cluster;
	private int distribuzione;
	private double minimo;
	private double massimo;

	/**
	 * The cluster is numbered from 1 and indexes the probabilities in Ventilatore.impostaRange.
	 * nomeIndice must match the indicator's class simple name.
	 */
	public Ventile(String nomeIndice, int cluster, int distribuzione, double minimo, double massimo) {
		this.nomeIndice = nomeIndice;
		this.cluster = cluster;
		this.distribuzione = distribuzione;
		this.minimo = minimo;
		this.massimo = massimo;
	}

	public String getNomeIndice() {
		return nomeIndice;
	}

	public int getCluster() {
		return cluster;
	}

	public int getDistribuzione() {
		return distribuzione;
	}

	public double getMinimo() {
		return minimo;
	}

	public double getMassimo() {
		return massimo;
	}
}
