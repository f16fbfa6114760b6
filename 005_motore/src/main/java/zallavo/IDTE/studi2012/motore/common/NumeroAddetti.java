package zallavo.IDTE.studi2012.motore.common;

import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.MattonePersonaleUtil;

import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * Numero degli addetti dal quadro A del personale, con le formule numerate che gli studi usano.
 * 
 * Una formula e' un'espressione sui campi del quadro A (vedi GestisciFormule), nella quale PM sta
 * per la ponderazione dei mesi di attivita'. I dipendenti contano in giornate retribuite (colonna
 * 1 dei loro righi) su 312; i collaboratori coordinati e continuativi e gli amministratori non
 * soci in numero; i collaboratori dell'impresa familiare, i familiari, gli associati in
 * partecipazione e i soci in percentuale di lavoro prestato (colonna 2) su 100. Le formule dispari
 * delle coppie sugli addetti valgono per le persone fisiche e contano anche il titolare (PM).
 * Formule e frammenti (getSoci, getDipendenti, ...) si compongono con + e -, per esempio
 * getDipendenti(22) + "-" + getGiornateSospensione(22).
 * 
 * Righi dei mattoni del quadro A (dipendenti; co.co.co.; amministratori non soci; soci o associati
 * professionisti, in numero; collaboratori familiari, familiari diversi, associati, soci
 * amministratori, altri soci): A12/A17 1-4, 5, 6, -, 7-11; A13 1-3, 4, 5, 6, 7-11; A14 1-2, 3, 4,
 * 5, 6-10; A10/A15 1-8, 9, 10, -, 11-15; A11/A16 1-9, 10, 11, -, 12-16; A18 e UG53U 1-6, 7, 8, 9,
 * 10-14; UG82U 1-8, 9, 10, 11, 12-16; UG93U 1-5, 6, 7, 8, 9-13; A05 1-2, 3, 4, 5.
 * 
 * I frammenti prendono il numero del mattone: 1 (A10/A15), 16 e 23 (A12/A17), 7, 17, 22 e 24
 * (A11/A16). Le giornate di sospensione sono la colonna 2 dei righi dei dipendenti.
 */
public class NumeroAddetti
{
	/** Collaboratori familiari, familiari diversi e associati (A12/A13/A17). */
	public static final String FORMULA_91 = percentuali(7, 9);
	/** Soci oltre il primo (A12/A13/A17). */
	public static final String FORMULA_92 = percentuali(10, 11) + "-PM";
	/** Associati (A12). */
	public static final String FORMULA_95 = percentuali(9, 9);
	/** Collaboratori familiari e familiari diversi (A12). */
	public static final String FORMULA_70 = percentuali(7, 8);
	/** Addetti (A12). */
	public static final String FORMULA_93 = addetti(4, 5, 6, 7, 11) + "+PM";
	/**
	 * The even-numbered twin of FORMULA_93, without "+PM", so the holder is not counted.
	 */
	public static final String FORMULA_94 = addetti(4, 5, 6, 7, 11);
	public static final String FORMULA_121 = FORMULA_93;
	public static final String FORMULA_122 = FORMULA_94;
	/** Addetti (A17). */
	public static final String FORMULA_117 = FORMULA_93;
	public static final String FORMULA_118 = FORMULA_94;

	/** Collaboratori familiari, familiari diversi e associati (A11/A16). */
	public static final String FORMULA_89 = percentuali(12, 14);
	/** Soci oltre il primo (A11/A16). */
	public static final String FORMULA_90 = percentuali(15, 16) + "-PM";
	/** Addetti lordi (A11/A16), dai quali si tolgono le giornate di sospensione. */
	public static final String FORMULA_119 = addetti(9, 10, 11, 12, 16) + "+PM";
	public static final String FORMULA_120 = addetti(9, 10, 11, 12, 16);
	/** Addetti al netto delle giornate di sospensione (A11/A16). */
	public static final String FORMULA_115 = FORMULA_119 + "-" + giorni(9, "02", "312");
	public static final String FORMULA_116 = FORMULA_120 + "-" + giorni(9, "02", "312");
	public static final String FORMULA_88 = FORMULA_116;
	public static final String FORMULA_100 = FORMULA_116;

	/** Addetti (A10/A15). */
	public static final String FORMULA_96 = addetti(8, 9, 10, 11, 15) + "+PM";
	public static final String FORMULA_97 = addetti(8, 9, 10, 11, 15);
	/** Collaboratori familiari, familiari diversi e associati (A10/A15). */
	public static final String FORMULA_98 = percentuali(11, 13);
	/** Soci oltre il primo (A10/A15). */
	public static final String FORMULA_99 = percentuali(14, 15) + "-PM";

	/** Addetti (A13) e addetti diversi dai professionisti (A13). */
	public static final String FORMULA_106 = addetti(3, 4, 5, 7, 11) + "+PM";
	public static final String FORMULA_107 = addetti(3, 4, 5, 7, 11);
	/**
	 * The percentages stop at row 9, so rows 10-11, the partners, are left out.
	 */
	public static final String FORMULA_63 = addetti(3, 4, 5, 7, 9);

	/** Addetti (A14). */
	public static final String FORMULA_111 = addetti(2, 3, 4, 6, 10) + "+PM";
	public static final String FORMULA_112 = addetti(2, 3, 4, 6, 10);
	/** Persone che lavorano nell'attivita', in numero (A14): con il titolare, o con i soci. */
	public static final String FORMULA_113 = "1+" + righi(6, 8, "01");
	public static final String FORMULA_114 = righi(7, 10, "01");
	/** Collaboratori familiari, familiari diversi e associati; soci oltre il primo (A14). */
	public static final String FORMULA_132 = percentuali(6, 8);
	/**
	 * Subtracting PM removes one partner weighted by months. For example, 100 and 50 with PM 1
	 * give 0.5; percentages below PM * 100 give a negative count.
	 */
	public static final String FORMULA_133 = percentuali(9, 10) + "-PM";
	/** Dipendenti, co.co.co. e amministratori non soci (A05 e A14). */
	public static final String FORMULA_73 = giorni(2, "01", "312") + "+A00301+A00401";

	/** Addetti e addetti diversi dai professionisti (A18); persone in numero (A18). */
	public static final String FORMULA_123 = addetti(6, 7, 8, 10, 14) + "+PM";
	public static final String FORMULA_124 = addetti(6, 7, 8, 10, 14);
	public static final String FORMULA_67 = addetti(6, 7, 8, 10, 12);
	public static final String FORMULA_131 = righi(10, 14, "01");

	/** UG53U. */
	public static final String FORMULA_101 = percentuali(10, 12);
	public static final String FORMULA_102 = percentuali(13, 14) + "-PM";
	public static final String FORMULA_103 = addetti(6, 7, 8, 10, 14) + "+PM";
	public static final String FORMULA_104 = addetti(6, 7, 8, 10, 14);
	public static final String FORMULA_105 = addetti(6, 7, 8, 10, 12);

	/** UG82U. */
	public static final String FORMULA_108 = addetti(8, 9, 10, 12, 16) + "+PM";
	public static final String FORMULA_109 = addetti(8, 9, 10, 12, 16);
	public static final String FORMULA_110 = addetti(8, 9, 10, 12, 14);

	/** UG93U. */
	public static final String FORMULA_134 = addetti(5, 6, 7, 9, 13) + "+PM";
	public static final String FORMULA_135 = addetti(5, 6, 7, 9, 13);
	public static final String FORMULA_136 = addetti(5, 6, 7, 9, 11);

	/**
	 * Substituted wherever a formula says PM, unless calcola is given another value.
	 */
	private double ponderazioneMesi;

	private NumeroAddetti(double ponderazioneMesi)
	{
		this.ponderazioneMesi = ponderazioneMesi;
	}

	/**
	 * @param ponderazioneMesi la ponderazione dei mesi di attivita' (mesi / 12) che vale per PM
	 */
	public static NumeroAddetti getInstance(double ponderazioneMesi)
	{
		return new NumeroAddetti(ponderazioneMesi);
	}

	public double calcola(String formula, Hashtable posizione)
	{
		return calcola(formula, posizione, ponderazioneMesi);
	}

	/**
	 * Valuta la formula con la ponderazione data al posto di quella dell'istanza.
	 */
	public double calcola(String formula, Hashtable posizione, double ponderazioneMesi)
	{
		// The \b anchors keep PM from matching inside a longer token. toPlainString never uses
		// exponent notation, which the parser would split at '-'. A negative weight would give
		// "+-0.5", which is rejected because there is no unary minus.
		String espressione = formula.replaceAll("\\bPM\\b", new BigDecimal(ponderazioneMesi).toPlainString());
		return GestisciFormule.calcolaEspressione(espressione, posizione);
	}

	/**
	 * Addetti di un'attivita' professionale: la formula piu' i professionisti, pesati con il tempo
	 * dedicato. Il peso di un professionista e' (ore settimanali, al massimo 50) / 50 per
	 * (settimane, al massimo 48 per la ponderazione) / 48. Una persona fisica e' un professionista;
	 * altrimenti i professionisti sono il numero in campoSoci, tra i quali ore e settimane si
	 * dividono, e il risultato si moltiplica per quel numero. Ore o settimane non indicate (0)
	 * valgono ore e settimane per professionista. Con maggiorTempo si aggiunge il maggior tempo
	 * dichiarato (MaggiorTempo, in ore; "-1" se da compilare) su 2400 ore annue.
	 * 
	 * @param ore ore settimanali di un professionista quando campoOre e' 0
	 * @param settimane settimane di un professionista quando campoSettimane e' 0
	 */
	public double calcolaProfessionisti(String formula, boolean personaFisica, double ore, double settimane, String campoOre,
			String campoSettimane, String campoSoci, Hashtable posizione, boolean maggiorTempo)
	{
		// When campoSoci is absent or 0, professionisti is 0 and tempoProfessionisti divides by
		// it, giving NaN; calcolaProfessionistiCondizionato checks this first.
		double professionisti = personaFisica ? 1 : CalcoliUtili.getDoubleValue(campoSoci, posizione);
		return calcola(formula, posizione) + tempoProfessionisti(professionisti, ore, settimane, campoOre, campoSettimane, posizione, maggiorTempo);
	}

	/**
	 * Come calcolaProfessionisti, ma senza professionisti indicati (campoSoci non positivo) conta
	 * solo la formula, invece di dividere per zero.
	 */
	public double calcolaProfessionistiCondizionato(String formula, boolean personaFisica, double ore, double settimane, String campoOre,
			String campoSettimane, String campoSoci, Hashtable posizione, boolean maggiorTempo)
	{
		// Negative counts also take this branch.
		if (!personaFisica && CalcoliUtili.getDoubleValue(campoSoci, posizione) <= 0)
			return calcola(formula, posizione);
		return calcolaProfessionisti(formula, personaFisica, ore, settimane, campoOre, campoSettimane, campoSoci, posizione, maggiorTempo);
	}

	private double tempoProfessionisti(double professionisti, double ore, double settimane, String campoOre, String campoSettimane,
			Hashtable posizione, boolean maggiorTempo)
	{
		double oreLavorate = CalcoliUtili.getDoubleValue(campoOre, posizione);
		double settimaneLavorate = CalcoliUtili.getDoubleValue(campoSettimane, posizione);
		// An unfilled total (0) becomes the default per professional times their number, so the
		// division below gives back the default.
		if (oreLavorate == 0)
			oreLavorate = ore * professionisti;
		if (settimaneLavorate == 0)
			settimaneLavorate = settimane * professionisti;
		// Example: 2 professionals, 80 hours, 96 weeks and weighting 1 give min(50, 40)/50 = 0.8
		// and min(48, 48)/48 = 1, so 0.8 each and 1.6 in total. The week cap scales with the
		// weighting: with 0.5 it is 24 weeks, so at most 0.5 per person.
		double peso = (Math.min(50, oreLavorate / professionisti) / 50) * (Math.min(48 * ponderazioneMesi, settimaneLavorate / professionisti) / 48);
		double tempo = peso * professionisti;
		Object maggiore = posizione.get("MaggiorTempo");
		// Added only when requested, present and not "-1"; a blank value adds 0. Example: 240
		// hours adds 0.1.
		if (maggiorTempo && maggiore != null && !maggiore.toString().trim().equals("-1"))
			tempo += CalcoliUtili.getDoubleValue("MaggiorTempo", posizione) / 2400;
		return tempo;
	}

	/**
	 * Numero del mattone dello studio della posizione (CodiceStudio), secondo il rigo dei
	 * collaboratori familiari del suo quadro A.
	 * 
	 * @throws IllegalArgumentException per gli studi il cui quadro A non ha uno di questi mattoni
	 */
	public int individuaMattone(Hashtable posizione)
	{
		String codiceStudio = (String) posizione.get("CodiceStudio");
		// The mattone is identified by the field code of the collaboratori familiari. Only 1, 16
		// and 22 come back from here, while the fragments also accept 7, 17, 23 and 24.
		String rigoFamiliari = new MattonePersonaleUtil().getCodCampoPercLavPrestColImpFamConAziCon(codiceStudio);
		if (rigoFamiliari.equals("A00702"))
			return 16;
		if (rigoFamiliari.equals("A01102"))
			return 1;
		if (rigoFamiliari.equals("A01202"))
			return 22;
		throw new IllegalArgumentException("Valore non previsto per il mattone del personale: " + codiceStudio);
	}

	public String getDipendenti(int mattone)
	{
		return giorni(righiDipendenti(mattone), "01", "312");
	}

	/**
	 * Dipendenti in giornate retribuite divise per il valore del campo invece che per 312.
	 */
	public String getDipendentiDays(int mattone, String campoGiorni)
	{
		return giorni(righiDipendenti(mattone), "01", campoGiorni);
	}

	public String getGiornateSospensione(int mattone)
	{
		return giorni(righiDipendenti(mattone), "02", "312");
	}

	public String getGiornateSospensioneDays(int mattone, String campoGiorni)
	{
		return giorni(righiDipendenti(mattone), "02", campoGiorni);
	}

	public String getCoFamiliari(int mattone)
	{
		int rigo = rigoFamiliari(mattone);
		return percentuali(rigo, rigo);
	}

	public String getFamiliariDiversi(int mattone)
	{
		int rigo = rigoFamiliari(mattone) + 1;
		return percentuali(rigo, rigo);
	}

	public String getAssociati(int mattone)
	{
		int rigo = rigoFamiliari(mattone) + 2;
		return percentuali(rigo, rigo);
	}

	/**
	 * Soci amministratori e altri soci.
	 */
	public String getSoci(int mattone)
	{
		int rigo = rigoFamiliari(mattone) + 3;
		return percentuali(rigo, rigo + 1);
	}

	private static int righiDipendenti(int mattone)
	{
		// Employee rows start at 1 and end three rows before the family row: 4 for mattoni 16 and
		// 23, 8 for 1, and 9 for the others.
		return rigoFamiliari(mattone) - 3;
	}

	/**
	 * Rigo dei collaboratori familiari, seguito da familiari diversi, associati e soci; i
	 * dipendenti occupano i righi fino a tre prima.
	 */
	private static int rigoFamiliari(int mattone)
	{
		switch (mattone) {
		case 1:
			return 11;
		case 7:
		case 17:
		case 22:
		case 24:
			return 12;
		case 16:
		case 23:
			return 7;
		default:
			throw new IllegalArgumentException("Valore non previsto per il mattone del personale: " + mattone);
		}
	}

	// ------------------------------------------------------------ composizione delle formule

	private static String campo(int rigo, String colonna)
	{
		// Two-digit row plus column: campo(7, "02") is "A00702" and campo(12, "01") is "A01201".
		return (rigo < 10 ? "A00" : "A0") + rigo + colonna;
	}

	/**
	 * Somma della colonna sui righi da..a, per esempio righi(7, 9, "02") = A00702+A00802+A00902.
	 */
	private static String righi(int da, int a, String colonna)
	{
		// When da exceeds a, the loop does not run and only the field of row da is returned.
		StringBuilder sb = new StringBuilder(campo(da, colonna));
		for (int rigo = da + 1; rigo <= a; rigo++) {
			sb.append('+').append(campo(rigo, colonna));
		}
		return sb.toString();
	}

	private static String percentuali(int da, int a)
	{
		// Column 2 holds percentages of work, hence /100: 100 and 50 give 1.5 people.
		return "(" + righi(da, a, "02") + ")/100";
	}

	private static String giorni(int righiDipendenti, String colonna, String divisore)
	{
		// Example: giorni(4, "01", "312") is "(A00101+A00201+A00301+A00401)/312". The divisor may
		// also be a field code, as in getDipendentiDays.
		return "(" + righi(1, righiDipendenti, colonna) + ")/" + divisore;
	}

	/**
	 * Dipendenti, co.co.co. e amministratori non soci (righi), e percentuali sui righi da..a.
	 */
	private static String addetti(int righiDipendenti, int rigoCoCoCo, int rigoAmministratori, int da, int a)
	{
		// Each group is in parentheses so that /312 and /100 divide the whole sum and not just its
		// last field, even when "+PM" or "-" and another fragment are appended.
		return giorni(righiDipendenti, "01", "312") + "+" + campo(rigoCoCoCo, "01") + "+" + campo(rigoAmministratori, "01") + "+" + percentuali(da, a);
	}
}
