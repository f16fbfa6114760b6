/*
 * Reads a semicolon-separated resource line by line and builds a table keyed by each line's first
 * field, whose value is a Vector of the remaining fields kept as the raw token strings. Lines
 * starting with "provincia" are skipped as headers, and reading stops when getLine returns null.
 */
package zallavo.IDTE.studi2012.resources.codecs.minimiProvinciali;

import zallavo.IDTE.studi2012.libreria.risorse.corrispondenza.CorrispondenzaRisorseStudio;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.Ventile;
import zallavo.IDTE.studi2012.resources.codecs.LinearResourceCodec;
import zallavo.IDTE.studi2012.resources.codecs.ResourceCodecException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class MinimiProvincialiCodec extends LinearResourceCodec<Hashtable> {

	public MinimiProvincialiCodec(CorrispondenzaRisorseStudio corrispondenzaRisorseStudio) {
		
	}
	
	@Override
	public Hashtable decode() throws ResourceCodecException {
		List<Double> lista = new ArrayList<Double>();
		String linea;
		Ventile ventile = null;
		Hashtable ht = new Hashtable<String, Vector>();
		
		linea = this.getLine();
		while (linea != null) {
			//prendo solo le linee che contengono i dati
			if (!linea.startsWith("provincia")) {
				StringTokenizer st = new StringTokenizer(linea,";");
				// An empty data line has no first token, so nextToken throws
				// NoSuchElementException here.
				String chiaveProvincia = st.nextToken();
				Vector minProvincia = new Vector<Double>();
				while(st.hasMoreTokens()){
					minProvincia.add(st.nextElement());
				}
				// A province key that appears twice keeps only the values of its last line.
				ht.put(chiaveProvincia,minProvincia);
			}
			linea = this.getLine();
		}
		return ht;
	}
}
