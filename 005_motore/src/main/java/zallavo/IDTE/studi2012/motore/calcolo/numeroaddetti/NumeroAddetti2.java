package zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.MattonePersonaleUtil;

import java.util.Hashtable;

/**
 * Numero degli addetti letto dal quadro del personale secondo lo schema (mattone) dello studio.
 */
public class NumeroAddetti2 {

	/**
	 * Addetti per la normalita' economica: i dipendenti in giornate retribuite su 312, piu' i
	 * collaboratori coordinati e continuativi e gli amministratori non soci in numero, piu' i
	 * collaboratori familiari, i familiari diversi, gli associati e i soci in percentuale di
	 * lavoro prestato su 100, piu' i soci o associati in numero. Per esempio 624 giornate e un socio
	 * al 100% danno 3. Con ponderaMesi tutti gli addetti tranne i dipendenti, che le giornate gia'
	 * riferiscono al periodo, sono ponderati con i mesi di attivita'.
	 */
	public double calcolaPerNormalita(Calcolo calcolo, boolean ponderaMesi) throws Exception {
		String codiceStudio = calcolo.getCodiceStudio();
		Hashtable<String, String> posizione = calcolo.getPosizione();
		MattonePersonaleUtil mattonePersonaleUtil = new MattonePersonaleUtil();

		// Dipendenti are excluded from the month weighting because their giornate already refer to
		// the period.
		double dipendenti = mattonePersonaleUtil.getDipendenti(codiceStudio, posizione);
		double altriAddetti = mattonePersonaleUtil.getCoCoCoPrevImp(codiceStudio, posizione)
				+ mattonePersonaleUtil.getAmmNonSoci(codiceStudio, posizione)
				+ mattonePersonaleUtil.getCoFamiliari(codiceStudio, posizione)
				+ mattonePersonaleUtil.getFamiliariDiversi(codiceStudio, posizione)
				+ mattonePersonaleUtil.getAssociati(codiceStudio, posizione)
				+ mattonePersonaleUtil.getSoci(codiceStudio, posizione)
				+ mattonePersonaleUtil.getSociOAssociati(codiceStudio, posizione);

		if (ponderaMesi) {
			// For example, 312 giornate (1 dipendente) and one socio at 100% with a weight of 0,5
			// give 1 + 0,5 = 1,5.
			altriAddetti = altriAddetti * calcolo.getPonderazioneMesi();
		}
		return dipendenti + altriAddetti;
	}
}
