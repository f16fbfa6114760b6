package zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.util.Enumeration;
import java.util.Hashtable;

public class MetodologiaScorporaValoriNoApprox implements IMetodologiaScorporaValori {

	
	
	@Override
	public void scorporaValoriQuadroAF(Calcolo calcolo, Hashtable<String, String> posizione, double coeff_sc) {

		Enumeration e = calcolo.getValoriCampiSenzaAggi().keys();

		String chiaveCampo = null;
		double valoreCampo = 0.0;
		// Svuoto l'Hashtable dal CodiceStudio in modo tale da non scorporare
		// su tale campo. Dopo aver eseguito lo scorporo provvedo a reinserire
		// il CodiceStudio all'interno
		calcolo.getValoriCampiSenzaAggi().remove("CodiceStudio");
		// Works like the classic method but without rounding. For example, 1234 with 0.8 is stored
		// as about "987.2", within double precision. Every value must parse as a number.
		while (e.hasMoreElements()) {
			chiaveCampo = (String) e.nextElement();
			// recupero il valore del campo
			valoreCampo = Double.valueOf((String) calcolo.getValoriCampiSenzaAggi().get(chiaveCampo));
			// inserisco il valore del campo scorporato
			calcolo.setValoreStringa(chiaveCampo, new Double(valoreCampo * coeff_sc).toString());
		}
		// CodiceStudio is put back from posizione, which must contain it, because a Hashtable
		// rejects a null value.
		calcolo.getValoriCampiSenzaAggi().put("CodiceStudio", posizione.get("CodiceStudio"));
	}
	
	
	
}
