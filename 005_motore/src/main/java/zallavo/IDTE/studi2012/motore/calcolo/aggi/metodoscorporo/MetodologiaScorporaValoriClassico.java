package zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.util.Enumeration;
import java.util.Hashtable;

public class MetodologiaScorporaValoriClassico implements IMetodologiaScorporaValori {
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori#
	 * scorporaValoriQuadroAF
	 * (zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo, java.util.Hashtable,
	 * double)
	 */
	@Override
	public void scorporaValoriQuadroAF(Calcolo calcolo, Hashtable<String, String> posizione, double coeff_sc) {

		Enumeration e = calcolo.getValoriCampiSenzaAggi().keys();

		String chiaveCampo = null;
		double valoreCampo = 0.0;
		// Svuoto l'Hashtable dal CodiceStudio in modo tale da non scorporare
		// su tale campo. Dopo aver eseguito lo scorporo provvedo a reinserire
		// il CodiceStudio all'interno
		calcolo.getValoriCampiSenzaAggi().remove("CodiceStudio");
		while (e.hasMoreElements()) {
			// Each saved value is multiplied by coeff_sc and rounded to the nearest unit. For
			// example, 1234 with 0.8 gives 987.2, stored as "987.0". Every value must parse as a
			// number, or Double.valueOf throws.
			chiaveCampo = (String) e.nextElement();
			// recupero il valore del campo
			valoreCampo = Double.valueOf((String) calcolo.getValoriCampiSenzaAggi().get(chiaveCampo));
			// inserisco il valore del campo scorporato
			calcolo.setValoreStringa(chiaveCampo, new Double(Math.round(valoreCampo * coeff_sc)).toString());
		}
		// CodiceStudio is restored from posizione, so posizione must contain it, because a
		// Hashtable rejects a null value.
		calcolo.getValoriCampiSenzaAggi().put("CodiceStudio", posizione.get("CodiceStudio"));
	}
}
