/*
 * Contract for one personnel section: given a MattoniPersonale constant and the posizione field
 * table, return that section's numeric value.
 */
package zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.sezioni;

import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.MattoniPersonale;

import java.util.Hashtable;

public interface SezionePersonale
{
	public static final double	VALORE_NON_PREVISTO	= 0;
	
	public double getValore(MattoniPersonale mattone, Hashtable<String, String> posizione) throws Exception;
}
