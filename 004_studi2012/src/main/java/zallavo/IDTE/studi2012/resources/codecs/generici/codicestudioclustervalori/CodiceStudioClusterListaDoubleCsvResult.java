package zallavo.IDTE.studi2012.resources.codecs.generici.codicestudioclustervalori;

import zallavo.IDTE.studi2012.resources.codecs.generici.Valore;

import java.util.List;

/**
 * Una riga di una tabella per cluster: il cluster e i suoi valori, nell'ordine delle colonne.
 */
public class CodiceStudioClusterListaDoubleCsvResult {

	private int cluster;

	/**
	 * Stored as given, not copied: later changes to the caller's list show through getListaValori.
	 */
	private List<Valore> listaValori;

	public CodiceStudioClusterListaDoubleCsvResult(int cluster, List<Valore> listaValori) {
		this.cluster = cluster;
		this.listaValori = listaValori;
	}

	public int getCluster() {
		return cluster;
	}

	public List<Valore> getListaValori() {
		return listaValori;
	}
}
