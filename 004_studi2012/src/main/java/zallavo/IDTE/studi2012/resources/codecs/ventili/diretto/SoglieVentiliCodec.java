/*
 * Decodes a semicolon-separated thresholds resource into a list of Ventile objects, reading one
 * line at a time through getLine until it returns null. Each line gives a coherence name and a
 * normality name that share the same cluster, distribution, minimum and maximum. A line yields one
 * Ventile for each of the two names that is non-empty. Each name is translated through the
 * CorrispondenzaRisorseStudio given to the constructor before the Ventile is built.
 */
package zallavo.IDTE.studi2012.resources.codecs.ventili.diretto;

import zallavo.IDTE.studi2012.libreria.risorse.corrispondenza.CorrispondenzaRisorseStudio;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.Ventile;
import zallavo.IDTE.studi2012.resources.codecs.LinearResourceCodec;
import zallavo.IDTE.studi2012.resources.codecs.ResourceCodecException;
import zallavo.IDTE.studi2012.resources.codecs.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SoglieVentiliCodec extends LinearResourceCodec<List<Ventile>> {
	/**
	 * Column positions after splitting on ";"; column 0 is never read.
	 */
	private static final int INDICE_COLONNA_COERENZA = 1;
	private static final int INDICE_COLONNA_NORMALITA = 2;
	private static final int INDICE_COLONNA_CLUSTER = 3;
	private static final int INDICE_COLONNA_DISTRIBUZIONE = 4;
	private static final int INDICE_COLONNA_MINIMO = 5;
	private static final int INDICE_COLONNA_MASSIMO = 6;
	
	private CorrispondenzaRisorseStudio mCorrispondenzaRisorseStudio;
	
	public SoglieVentiliCodec(CorrispondenzaRisorseStudio corrispondenzaRisorseStudio) {
		mCorrispondenzaRisorseStudio = corrispondenzaRisorseStudio;
	}
	
	@Override
	public List<Ventile> decode() throws ResourceCodecException {
		List<Ventile> listaVentili = new ArrayList<Ventile>();
		String linea;
		Ventile ventile = null;
		
		linea = this.getLine();
		while (linea != null) {
			String[] splitted = linea.split(";");  
			
			String nomeIndiceC = null;
			String nomeIndiceN = null;
			int cluster = -1;
			int distribuzione = -1;
			double minimo = Double.NaN;
			double massimo = Double.NaN;
			
			// split drops trailing empty fields, so missing trailing columns keep their defaults
			// (-1 or NaN), and columns past 6 are ignored.
			for (int index = 1; index < splitted.length; index ++) {
				switch(index) {
				case INDICE_COLONNA_COERENZA:
					nomeIndiceC = splitted[index].trim();
					break;
					
				case INDICE_COLONNA_NORMALITA:
					nomeIndiceN = splitted[index].trim();
					break;
					
				case INDICE_COLONNA_CLUSTER:
					cluster = toInt(splitted[index]);
					break;
					
				case INDICE_COLONNA_DISTRIBUZIONE: 
					distribuzione = toInt(splitted[index]);
					break;
					
				case INDICE_COLONNA_MINIMO:
					minimo = toDouble(splitted[index]);
					break;
					
				case INDICE_COLONNA_MASSIMO:
					massimo = toDouble(splitted[index]);
					break;
				}
			}
			
			// Example: "x;C1;;2;3;1,5;2,0" yields one Ventile for the translated C1 with cluster
			// 2, distribution 3, minimum 1.5 and maximum 2.0; the empty normality name adds
			// nothing.
			if (nomeIndiceC != null && nomeIndiceC.length() != 0) {
				nomeIndiceC = decodifica(nomeIndiceC, mCorrispondenzaRisorseStudio);
				ventile = new Ventile(nomeIndiceC, cluster, distribuzione, minimo, massimo);
				listaVentili.add(ventile);
			}
			
			// A line with both names set adds two Ventile objects with identical numeric values.
			if (nomeIndiceN != null && nomeIndiceN.length() != 0) {
				nomeIndiceN = decodifica(nomeIndiceN, mCorrispondenzaRisorseStudio);
				ventile = new Ventile(nomeIndiceN, cluster, distribuzione, minimo, massimo);
				listaVentili.add(ventile);
			}
			
			linea = this.getLine();
		}
		
		
		
		return listaVentili;
	}
	
	/**
	 * Surrounding spaces are allowed; any non-integer text ends the whole decode with a
	 * ResourceCodecException.
	 */
	private int toInt(String text) throws ResourceCodecException {
		int intValue = -1;
		
		try {
			intValue = Integer.parseInt(text.trim());
		} catch (Exception e) {
			throw new ResourceCodecException(e);
		}
		
		return intValue;
	}
	
	/**
	 * Uses the comma-decimal format of Util, so "1.000,25" becomes 1000.25; any parse failure is
	 * rethrown as ResourceCodecException.
	 */
	private double toDouble(String text) throws ResourceCodecException {
		double doubleVal = Double.NaN;
		
		try {
			doubleVal = Util.toAppropriateDoubleFormat(text.trim());
		} catch (Exception e) {
			throw new ResourceCodecException(e);
		}
		
		return doubleVal;
	}
	
	/**
	 * A name with no match in the correspondence aborts decoding instead of producing a Ventile
	 * with an untranslated name.
	 */
	private String decodifica(String nomeIndice, CorrispondenzaRisorseStudio corrispondenzaRisorseStudio) 
		throws ResourceCodecException {
		String nomeIndiceDecodificato = corrispondenzaRisorseStudio.getNomeRisorsa(nomeIndice);
		
		
		if (nomeIndiceDecodificato == null) {
			throw new ResourceCodecException("Decodifica non disponibile per i ventili dell'indicatore " 
					+ nomeIndice);
		}
		
		return nomeIndiceDecodificato;
	}
}
