/*
 * Computes the input variables of one scoring model from a position of coded declaration fields,
 * by overriding hooks of the Calcolo base class. getAD builds seven activity-mix shares, and
 * getRegressione builds twenty-eight regressors. Each regressor scales a per-activity count by a
 * per-unit amount, clamped between a provincial minimum read from a file and a fixed cap. The
 * remaining overrides pick the discriminant, matrix and ventile loader modules, declare that no
 * scorporo applies, and name two field codes. The class holds no fields of its own, so every input
 * reaches it through getDoubleValue and getPosizione inherited from Calcolo.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Declares no fields and keeps no state between calls, so the methods below may be called in any
 * order and each call builds its result afresh.
 */
public class CalcoloUK24U extends Calcolo implements
		IStudioConOreSettimane {

	/**
	 * Passes the field map to Calcolo unchanged; any exception from the base constructor
	 * propagates to the caller.
	 */
	public CalcoloUK24U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Returns seven Doubles in a fixed order, and the Vector carries no names, so position is the
	 * only thing identifying each value. The first two are the raw D46NEW01 and D46NEW02
	 * percentages. The other five split the remaining share, 100 minus those two, across groups of
	 * activity-percentage fields.
	 */
	public Vector getAD() throws Exception {
		Vector<Double> variabiliAD = new Vector<Double>();
		variabiliAD.addElement(new Double(getDoubleValue("D46NEW01")));
		variabiliAD.addElement(new Double(getDoubleValue("D46NEW02")));
		// Remaining share times the summed percentages of D01102, D02102 and D02202, divided by
		// 100. For example, D46NEW01 = 30 and D46NEW02 = 20 leave 50; if the three fields sum to
		// 40, the element is 50 * 40 / 100 = 20. If D46NEW01 and D46NEW02 add up to more than 100,
		// the remainder and this element turn negative, because nothing here clamps them.
		variabiliAD.addElement(new Double((100 - getDoubleValue("D46NEW01") 
				- getDoubleValue("D46NEW02"))*(getDoubleValue("D01102") + 
				getDoubleValue("D02102") + getDoubleValue("D02202"))/100));
		// The same remaining-share product as the third element, applied to D01802 plus D02302.
		variabiliAD.addElement(new Double((100 - getDoubleValue("D46NEW01") 
				- getDoubleValue("D46NEW02"))*(getDoubleValue("D01802") + 
				getDoubleValue("D02302"))/100));
		// The same product applied to D01702 plus D02002.
		variabiliAD.addElement(new Double((100 - getDoubleValue("D46NEW01") 
				- getDoubleValue("D46NEW02"))*(getDoubleValue("D01702") + 
				getDoubleValue("D02002"))/100));
		// The same product applied to D00702 plus D00802.
		variabiliAD.addElement(new Double((100 - getDoubleValue("D46NEW01") 
				- getDoubleValue("D46NEW02"))*(getDoubleValue("D00702") + 
				getDoubleValue("D00802"))/100));
		// Applies the remaining share to whatever the ten listed percentages leave out of 100. The
		// sum goes through GestisciFormule.calcolaEspressione with the position rather than
		// getDoubleValue. The list repeats the eight fields of the four elements above and adds
		// D01402 and D01402's neighbour D01802 group. For example, with a remainder of 50 and the
		// ten fields summing to 70, the element is 50 * (100 - 70) / 100 = 15.
		variabiliAD.addElement(new Double((100 -getDoubleValue("D46NEW01") 
				- getDoubleValue("D46NEW02"))*(100 - 
				GestisciFormule.calcolaEspressione("D01102+D02102+D02202+D01802+" +
						"D02302+D01702+D02002+D00702+D00802+D01402",getPosizione()))/100));
		// Always exactly seven elements; callers that index this Vector rely on that count and
		// order.
		return variabiliAD;
	}
	
	/**
	 * Restituisce un array contenente la descrizione di ciascun gruppo 
	 * omogeneo
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return
		new String[] {
				"Professionisti che svolgono diverse tipologie di attivit\u00e0",
				"Professionisti che operano prevalentemente per la Pubblica Amministrazione",
				"Professionisti che svolgono attivit\u00e0 di progettazione e direzione lavori",
				"Professionisti che operano prevalentemente per compagnie di assicurazione o banche",
				"Professionisti che svolgono attivit\u00e0 di assistenza e consulenza tecnico-economica",
				"Professionisti che svolgono attivit\u00e0 di studi, indagini e ricerche",
				"Professionisti specializzati in lavori catastali, topografici e cartografici ",
				"Professionisti che effettuano analisi e controlli"
		};
	}

	/**
	 * Every regressor below follows one pattern. If the activity's count field n is above zero,
	 * the value is n * min(max(G00101 * pct / 100 / n, provincial minimum), cap) / cap, where pct
	 * is the activity's percentage field; otherwise it is 0. The result therefore lies between 0
	 * and n whenever the minimum is not above the cap. Three families differ only in the cap: W1
	 * uses 44378, W2 uses 38500, and each plain W has its own cap.
	 */
	public Vector getRegressione() throws Exception {
		Vector<Double> variabiliReg = new Vector<Double>();
		double[] minimiProvincialiD = (double[])null;
		// The returned array must hold at least 31 entries, because indices 0 to 30 are read
		// directly below. A shorter array makes the first out-of-range read throw
		// ArrayIndexOutOfBoundsException before any regressor is built.
		minimiProvincialiD = getMinimiProvincialiQuadroMultiplo(SystemPath.FILE_MINIMI_PROVINCIALI_UK24U, "B00101", new String[]{"B00101"});
		// Each index is bound to one activity by position alone. Changing the order or layout of
		// the minimums file therefore silently pairs the wrong minimum with an activity, rather
		// than failing.
		double MODATT_FATTIBILITA_PR = minimiProvincialiD[0];
		double MODATT_PROGETTAZ_PR = minimiProvincialiD[1];
		double MODATT_DIREZ_LAVORO_PR = minimiProvincialiD[2];
		double MODATT_COLLAUDO_PR = minimiProvincialiD[3];
		double MODATT_PRATICA_PAC_PR = minimiProvincialiD[4];
		double MODATT_ASSIST_TECNICA_PR = minimiProvincialiD[5];
		double MODATT_AMMINIS_IMPRESA_PR = minimiProvincialiD[6];
		double MODATT_AMMINIS_PERS_PR = minimiProvincialiD[7];
		double MODATT_LAVORO_CATASTALE_PR = minimiProvincialiD[8];
		double MODATT_GIUDIZIALE_PR = minimiProvincialiD[9];
		double MODATT_ALTRA_PERIZIA_PR = minimiProvincialiD[10];
		double MODATT_ANALISI_AGRARIA_PR = minimiProvincialiD[11];
		double MODATT_STUDIO_AGRONOMICO_PR = minimiProvincialiD[12];
		double MODATT_PIANO_SICUREZZA_PR = minimiProvincialiD[13];
		double MODATT_CONTROLLO_PR = minimiProvincialiD[14];
		double MODATT_CONSULENZA_CONT_PR = minimiProvincialiD[15];
		double MODATT_CONSULENZA_NOCONT_PR = minimiProvincialiD[16];
		double MODATT_INDAGINE_AGROALIMENT_PR = minimiProvincialiD[17];
		double MODATT_DOCENZA_PR = minimiProvincialiD[18];
		double MODATT_ATT_CENSUARIA_PR = minimiProvincialiD[19];
		double QZ_CONTROLLO_APPALTO_PR = minimiProvincialiD[20];
		double MODATT_CERTIF_PRATICA_PR = minimiProvincialiD[21];
		double MODATT_VARIAZ_INPS_INAIL_PR = minimiProvincialiD[22];
		double MODATT_REGISTR_CONTRATTI_PR = minimiProvincialiD[23];
		double MODATT_PREDISP_MODUL_BIO_PR = minimiProvincialiD[24];
		double MODATT_PRESENT_DIA_PR = minimiProvincialiD[25];
		double MODATT_ANALISI_CHIM_ALIM_PR = minimiProvincialiD[26];
		double MODATT_ALTRO_PR = minimiProvincialiD[27];
		double QZ_COORDINATORE_PR = minimiProvincialiD[28];
		double QZ_RILEVATORE_PR = minimiProvincialiD[29];
		double QZ_ASSISTENTE_PR = minimiProvincialiD[30];
		// Guarded by D02101 > 0, so the division by the count never runs on zero or negative
		// counts. For example, G00101 = 100000, D02102 = 20 and D02101 = 5 give 100000 * 0.20 / 5
		// = 4000 per unit. With a provincial minimum of 1000, max keeps 4000, and min(4000, 44378)
		// is 4000. The result is 5 * 4000 / 44378, about 0.451.
		double MODATT_CONSULENZA_CONT_W1 = (getDoubleValue("D02101")>0) ? getDoubleValue("D02101")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D02102")/100)/getDoubleValue("D02101"), MODATT_CONSULENZA_CONT_PR), 44378)/44378) : 0;
		double MODATT_STUDIO_AGRONOMICO_W1 = (getDoubleValue("D01801")>0) ? getDoubleValue("D01801")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01802")/100)/getDoubleValue("D01801"), MODATT_STUDIO_AGRONOMICO_PR), 44378)/44378) : 0;
		double MODATT_AMMINIS_PERS_W1 = (getDoubleValue("D01301")>0) ? getDoubleValue("D01301")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01302")/100)/getDoubleValue("D01301"), MODATT_AMMINIS_PERS_PR), 44378)/44378) : 0;
		double MODATT_DIREZ_LAVORO_W1 = (getDoubleValue("D00801")>0) ? getDoubleValue("D00801")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D00802")/100)/getDoubleValue("D00801"), MODATT_DIREZ_LAVORO_PR), 44378)/44378) : 0;
		double MODATT_ATT_CENSUARIA_W1 = (getDoubleValue("D02501")>0) ? getDoubleValue("D02501")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D02502")/100)/getDoubleValue("D02501"), MODATT_ATT_CENSUARIA_PR), 44378)/44378) : 0;
		// Uses the Z-coded fields and the minimum at index 20; the arithmetic matches the MODATT
		// rows.
		double W_QZ_CONTROLLO_APPALTO_W1 = (getDoubleValue("Z00101")>0) ? getDoubleValue("Z00101")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("Z00102")/100)/getDoubleValue("Z00101"), QZ_CONTROLLO_APPALTO_PR), 44378)/44378) : 0;
		double MODATT_ANALISI_AGRARIA_W1 = (getDoubleValue("D01701")>0) ? getDoubleValue("D01701")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01702")/100)/getDoubleValue("D01701"), MODATT_ANALISI_AGRARIA_PR), 44378)/44378) : 0;
		double MODATT_INDAGINE_AGROALIMENT_W1 = (getDoubleValue("D02301")>0) ? getDoubleValue("D02301")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D02302")/100)/getDoubleValue("D02301"), MODATT_INDAGINE_AGROALIMENT_PR), 44378)/44378) : 0;
		// The D25NEW rows take the minimums at indices 21 to 26. The -01 field is the count and
		// the -02 field is the percentage.
		double W_QZ_CERTIF_PRATICA_W1 = (getDoubleValue("D25NEW0101")>0) ? getDoubleValue("D25NEW0101")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D25NEW0102")/100)/getDoubleValue("D25NEW0101"), MODATT_CERTIF_PRATICA_PR), 44378)/44378) : 0;
		double W_QZ_VARIAZ_INPS_INAIL_W1 = (getDoubleValue("D25NEW0201")>0) ? getDoubleValue("D25NEW0201")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D25NEW0202")/100)/getDoubleValue("D25NEW0201"), MODATT_VARIAZ_INPS_INAIL_PR), 44378)/44378) : 0;
		double W_QZ_REGISTR_CONTRATTI_W1 = (getDoubleValue("D25NEW0301")>0) ? getDoubleValue("D25NEW0301")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D25NEW0302")/100)/getDoubleValue("D25NEW0301"), MODATT_REGISTR_CONTRATTI_PR), 44378)/44378) : 0;
		double W_QZ_PREDISP_MODUL_BIO_W1 = (getDoubleValue("D25NEW0401")>0) ? getDoubleValue("D25NEW0401")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D25NEW0402")/100)/getDoubleValue("D25NEW0401"), MODATT_PREDISP_MODUL_BIO_PR), 44378)/44378) : 0;
		double W_QZ_PRESENT_DIA_W1 = (getDoubleValue("D25NEW0501")>0) ? getDoubleValue("D25NEW0501")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D25NEW0502")/100)/getDoubleValue("D25NEW0501"), MODATT_PRESENT_DIA_PR), 44378)/44378) : 0;
		double W_QZ_ANALISI_CHIM_ALIM_W1 = (getDoubleValue("D25NEW0601")>0) ? getDoubleValue("D25NEW0601")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D25NEW0602")/100)/getDoubleValue("D25NEW0601"), MODATT_ANALISI_CHIM_ALIM_PR), 44378)/44378) : 0;
		double W_QZ_COORDINATORE_W1 = (getDoubleValue("Z00201")>0) ? getDoubleValue("Z00201")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("Z00202")/100)/getDoubleValue("Z00201"), QZ_COORDINATORE_PR), 44378)/44378) : 0;
		double W_QZ_RILEVATORE_W1 = (getDoubleValue("Z00301")>0) ? getDoubleValue("Z00301")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("Z00302")/100)/getDoubleValue("Z00301"), QZ_RILEVATORE_PR), 44378)/44378) : 0;
		// Treats Z00401 and Z00501 as one activity. Their counts are added for the guard, the
		// divisor and the multiplier, and their percentages Z00402 and Z00502 are added too. So
		// two counts of 2 and 3 with percentages of 5 and 5 behave like a count of 5 with 10
		// percent.
		double WW_QZ_ASSISTENTE_W1 = (getDoubleValue("Z00401")+getDoubleValue("Z00501")>0) ? 
					(getDoubleValue("Z00401")+getDoubleValue("Z00501"))*(min(max(getDoubleValue("G00101")*
					((getDoubleValue("Z00402")+getDoubleValue("Z00502"))/100)/(getDoubleValue("Z00401")+getDoubleValue("Z00501")),
					QZ_ASSISTENTE_PR),44378)/44378) : 0;
		double W_ALTRO_W1 = (getDoubleValue("D02601")>0) ? getDoubleValue("D02601")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D02602")/100)/getDoubleValue("D02601"), MODATT_ALTRO_PR), 44378)/44378) : 0;
		double MODATT_AMMINIS_IMPRESA_W1 = (getDoubleValue("D01201")>0) ? getDoubleValue("D01201")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01202")/100)/getDoubleValue("D01201"), MODATT_AMMINIS_IMPRESA_PR), 44378)/44378) : 0;
		double MODATT_ASSIST_TECNICA_W1 = (getDoubleValue("D01101")>0) ? getDoubleValue("D01101")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01102")/100)/getDoubleValue("D01101"), MODATT_ASSIST_TECNICA_PR), 44378)/44378) : 0;
		double MODATT_COLLAUDO_W1 = (getDoubleValue("D00901")>0) ? getDoubleValue("D00901")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D00902")/100)/getDoubleValue("D00901"), MODATT_COLLAUDO_PR), 44378)/44378) : 0;
		double MODATT_CONTROLLO_W1 = (getDoubleValue("D02001")>0) ? getDoubleValue("D02001")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D02002")/100)/getDoubleValue("D02001"), MODATT_CONTROLLO_PR), 44378)/44378) : 0;
		double MODATT_DOCENZA_W1 = (getDoubleValue("D02401")>0) ? getDoubleValue("D02401")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D02402")/100)/getDoubleValue("D02401"), MODATT_DOCENZA_PR), 44378)/44378) : 0;
		double MODATT_FATTIBILITA_W1 = (getDoubleValue("D00601")>0) ? getDoubleValue("D00601")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D00602")/100)/getDoubleValue("D00601"), MODATT_FATTIBILITA_PR), 44378)/44378) : 0;
		double MODATT_GIUDIZIALE_W1 = (getDoubleValue("D01501")>0) ? getDoubleValue("D01501")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01502")/100)/getDoubleValue("D01501"), MODATT_GIUDIZIALE_PR), 44378)/44378) : 0;
		double MODATT_LAVORO_CATASTALE_W1 = (getDoubleValue("D01401")>0) ? getDoubleValue("D01401")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01402")/100)/getDoubleValue("D01401"), MODATT_LAVORO_CATASTALE_PR), 44378)/44378) : 0;
		double MODATT_PIANO_SICUREZZA_W1 = (getDoubleValue("D01901")>0) ? getDoubleValue("D01901")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01902")/100)/getDoubleValue("D01901"), MODATT_PIANO_SICUREZZA_PR), 44378)/44378) : 0;
		double MODATT_PRATICA_PAC_W1 = (getDoubleValue("D01001")>0) ? getDoubleValue("D01001")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01002")/100)/getDoubleValue("D01001"), MODATT_PRATICA_PAC_PR), 44378)/44378) : 0;
		double MODATT_PROGETTAZ_W1 = (getDoubleValue("D00701")>0) ? getDoubleValue("D00701")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D00702")/100)/getDoubleValue("D00701"), MODATT_PROGETTAZ_PR), 44378)/44378) : 0;
		double MODATT_CONSULENZA_NOCONT_W1 = (getDoubleValue("D02201")>0) ? getDoubleValue("D02201")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D02202")/100)/getDoubleValue("D02201"), MODATT_CONSULENZA_NOCONT_PR), 44378)/44378) : 0;
		// Fed by D15NEW0201 and D15NEW0202 but clamped against the minimum named
		// MODATT_ALTRA_PERIZIA_PR, index 10.
		double W_MODATT_STIMA_W1 = (getDoubleValue("D15NEW0201")>0) ? getDoubleValue("D15NEW0201")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D15NEW0202")/100)/getDoubleValue("D15NEW0201"), MODATT_ALTRA_PERIZIA_PR), 44378)/44378) : 0;
		// Starts the W2 family, which is the same formula with a cap of 38500. It covers a subset
		// of the W1 activities and is used only by the first single regressor and the fifth group
		// sum.
		double MODATT_DIREZ_LAVORO_W2 = (getDoubleValue("D00801")>0) ? getDoubleValue("D00801")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D00802")/100)/getDoubleValue("D00801"), MODATT_DIREZ_LAVORO_PR), 38500)/38500) : 0;
		double MODATT_PIANO_SICUREZZA_W2 = (getDoubleValue("D01901")>0) ? getDoubleValue("D01901")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01902")/100)/getDoubleValue("D01901"), MODATT_PIANO_SICUREZZA_PR), 38500)/38500) : 0;
		double MODATT_AMMINIS_IMPRESA_W2 = (getDoubleValue("D01201")>0) ? getDoubleValue("D01201")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01202")/100)/getDoubleValue("D01201"), MODATT_AMMINIS_IMPRESA_PR), 38500)/38500) : 0;
		double MODATT_PRATICA_PAC_W2 = (getDoubleValue("D01001")>0) ? getDoubleValue("D01001")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01002")/100)/getDoubleValue("D01001"), MODATT_PRATICA_PAC_PR), 38500)/38500) : 0;
		double MODATT_FATTIBILITA_W2 = (getDoubleValue("D00601")>0) ? getDoubleValue("D00601")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D00602")/100)/getDoubleValue("D00601"), MODATT_FATTIBILITA_PR), 38500)/38500) : 0;
		double MODATT_AMMINIS_PERS_W2 = (getDoubleValue("D01301")>0) ? getDoubleValue("D01301")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01302")/100)/getDoubleValue("D01301"), MODATT_AMMINIS_PERS_PR), 38500)/38500) : 0;
		double MODATT_ATT_CENSUARIA_W2 = (getDoubleValue("D02501")>0) ? getDoubleValue("D02501")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D02502")/100)/getDoubleValue("D02501"), MODATT_ATT_CENSUARIA_PR), 38500)/38500) : 0;
		double MODATT_INDAGINE_AGROALIMENT_W2 = (getDoubleValue("D02301")>0) ? getDoubleValue("D02301")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D02302")/100)/getDoubleValue("D02301"), MODATT_INDAGINE_AGROALIMENT_PR), 38500)/38500) : 0;
		double W_QZ_CONTROLLO_APPALTO_W2 = (getDoubleValue("Z00101")>0) ? getDoubleValue("Z00101")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("Z00102")/100)/getDoubleValue("Z00101"), QZ_CONTROLLO_APPALTO_PR), 38500)/38500) : 0;
		double W_QZ_CERTIF_PRATICA_W2 = (getDoubleValue("D25NEW0101")>0) ? getDoubleValue("D25NEW0101")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D25NEW0102")/100)/getDoubleValue("D25NEW0101"), MODATT_CERTIF_PRATICA_PR), 38500)/38500) : 0;
		double W_QZ_VARIAZ_INPS_INAIL_W2 = (getDoubleValue("D25NEW0201")>0) ? getDoubleValue("D25NEW0201")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D25NEW0202")/100)/getDoubleValue("D25NEW0201"), MODATT_VARIAZ_INPS_INAIL_PR), 38500)/38500) : 0;
		double W_QZ_REGISTR_CONTRATTI_W2 = (getDoubleValue("D25NEW0301")>0) ? getDoubleValue("D25NEW0301")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D25NEW0302")/100)/getDoubleValue("D25NEW0301"), MODATT_REGISTR_CONTRATTI_PR), 38500)/38500) : 0;
		double W_QZ_PREDISP_MODUL_BIO_W2 = (getDoubleValue("D25NEW0401")>0) ? getDoubleValue("D25NEW0401")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D25NEW0402")/100)/getDoubleValue("D25NEW0401"), MODATT_PREDISP_MODUL_BIO_PR), 38500)/38500) : 0;
		double W_QZ_PRESENT_DIA_W2 = (getDoubleValue("D25NEW0501")>0) ? getDoubleValue("D25NEW0501")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D25NEW0502")/100)/getDoubleValue("D25NEW0501"), MODATT_PRESENT_DIA_PR), 38500)/38500) : 0;
		double W_QZ_ANALISI_CHIM_ALIM_W2 = (getDoubleValue("D25NEW0601")>0) ? getDoubleValue("D25NEW0601")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D25NEW0602")/100)/getDoubleValue("D25NEW0601"), MODATT_ANALISI_CHIM_ALIM_PR), 38500)/38500) : 0;
		double W_QZ_COORDINATORE_W2 = (getDoubleValue("Z00201")>0) ? getDoubleValue("Z00201")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("Z00202")/100)/getDoubleValue("Z00201"), QZ_COORDINATORE_PR), 38500)/38500) : 0;
		double W_QZ_RILEVATORE_W2 = (getDoubleValue("Z00301")>0) ? getDoubleValue("Z00301")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("Z00302")/100)/getDoubleValue("Z00301"), QZ_RILEVATORE_PR), 38500)/38500) : 0;
		double WW_QZ_ASSISTENTE_W2 = (getDoubleValue("Z00401")+getDoubleValue("Z00501")>0) ? 
					(getDoubleValue("Z00401")+getDoubleValue("Z00501"))*(min(max(getDoubleValue("G00101")*
					((getDoubleValue("Z00402")+getDoubleValue("Z00502"))/100)/(getDoubleValue("Z00401")+getDoubleValue("Z00501")),
					QZ_ASSISTENTE_PR),38500)/38500) : 0;
		double W_ALTRO_W2 = (getDoubleValue("D02601")>0) ? getDoubleValue("D02601")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D02602")/100)/getDoubleValue("D02601"), MODATT_ALTRO_PR), 38500)/38500) : 0;
		// Starts the single-activity W family, in which each activity has its own cap. Because the
		// cap is both the clamp and the divisor, a per-unit amount at or above the cap contributes
		// exactly the count n.
		double MODATT_ANALISI_AGRARIA_W = (getDoubleValue("D01701")>0) ? getDoubleValue("D01701")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01702")/100)/getDoubleValue("D01701"), MODATT_ANALISI_AGRARIA_PR), 23566)/23566) : 0;
		double MODATT_ASSIST_TECNICA_W = (getDoubleValue("D01101")>0) ? getDoubleValue("D01101")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01102")/100)/getDoubleValue("D01101"), MODATT_ASSIST_TECNICA_PR), 23409)/23409) : 0;
		double MODATT_COLLAUDO_W = (getDoubleValue("D00901")>0) ? getDoubleValue("D00901")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D00902")/100)/getDoubleValue("D00901"), MODATT_COLLAUDO_PR), 25695)/25695) : 0;
		double MODATT_CONSULENZA_NOCONT_W = (getDoubleValue("D02201")>0) ? getDoubleValue("D02201")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D02202")/100)/getDoubleValue("D02201"), MODATT_CONSULENZA_NOCONT_PR), 14941)/14941) : 0;
		double MODATT_CONTROLLO_W = (getDoubleValue("D02001")>0) ? getDoubleValue("D02001")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D02002")/100)/getDoubleValue("D02001"), MODATT_CONTROLLO_PR), 24001)/24001) : 0;
		double MODATT_DIREZ_LAVORO_W = (getDoubleValue("D00801")>0) ? getDoubleValue("D00801")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D00802")/100)/getDoubleValue("D00801"), MODATT_DIREZ_LAVORO_PR), 15779)/15779) : 0;
		double MODATT_DOCENZA_W = (getDoubleValue("D02401")>0) ? getDoubleValue("D02401")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D02402")/100)/getDoubleValue("D02401"), MODATT_DOCENZA_PR), 8994)/8994) : 0;
		double MODATT_FATTIBILITA_W = (getDoubleValue("D00601")>0) ? getDoubleValue("D00601")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D00602")/100)/getDoubleValue("D00601"), MODATT_FATTIBILITA_PR), 11992)/11992) : 0;
		double MODATT_GIUDIZIALE_W = (getDoubleValue("D01501")>0) ? getDoubleValue("D01501")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01502")/100)/getDoubleValue("D01501"), MODATT_GIUDIZIALE_PR), 4591)/4591) : 0;
		double MODATT_LAVORO_CATASTALE_W = (getDoubleValue("D01401")>0) ? getDoubleValue("D01401")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01402")/100)/getDoubleValue("D01401"), MODATT_LAVORO_CATASTALE_PR), 4998)/4998) : 0;
		double MODATT_PIANO_SICUREZZA_W = (getDoubleValue("D01901")>0) ? getDoubleValue("D01901")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01902")/100)/getDoubleValue("D01901"), MODATT_PIANO_SICUREZZA_PR), 17061)/17061) : 0;
		double MODATT_PRATICA_PAC_W = (getDoubleValue("D01001")>0) ? getDoubleValue("D01001")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01002")/100)/getDoubleValue("D01001"), MODATT_PRATICA_PAC_PR), 12917)/12917) : 0;
		double MODATT_PROGETTAZ_W = (getDoubleValue("D00701")>0) ? getDoubleValue("D00701")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D00702")/100)/getDoubleValue("D00701"), MODATT_PROGETTAZ_PR), 11205)/11205) : 0;
		double MODATT_STUDIO_AGRONOMICO_W = (getDoubleValue("D01801")>0) ? getDoubleValue("D01801")*(min(max(getDoubleValue("G00101")*
					(getDoubleValue("D01802")/100)/getDoubleValue("D01801"), MODATT_STUDIO_AGRONOMICO_PR), 18107)/18107) : 0;
		// The same combined Z00401 + Z00501 treatment as WW_QZ_ASSISTENTE_W1, but with a cap of
		// 519.
		double WW_QZ_ASSISTENTE_W = (getDoubleValue("Z00401")+getDoubleValue("Z00501")>0) ? 
				(getDoubleValue("Z00401")+getDoubleValue("Z00501"))*(min(max(getDoubleValue("G00101")*
				((getDoubleValue("Z00402")+getDoubleValue("Z00502"))/100)/(getDoubleValue("Z00401")+getDoubleValue("Z00501")),
				QZ_ASSISTENTE_PR), 519)/519) : 0;
		// The cap differs from the W1 and W2 versions of this activity, so the three STIMA values
		// generally differ for the same input.
		double W_MODATT_STIMA_W = (getDoubleValue("D15NEW0201")>0) ? getDoubleValue("D15NEW0201")*(min(max(getDoubleValue("G00101")*
				(getDoubleValue("D15NEW0202")/100)/getDoubleValue("D15NEW0201"), MODATT_ALTRA_PERIZIA_PR), 14915)/14915) : 0;
		double W_QZ_COORDINATORE_W = (getDoubleValue("Z00201")>0) ? getDoubleValue("Z00201")*(min(max(getDoubleValue("G00101")*
				(getDoubleValue("Z00202")/100)/getDoubleValue("Z00201"), QZ_COORDINATORE_PR), 780)/780) : 0;
		double W_QZ_RILEVATORE_W = (getDoubleValue("Z00301")>0) ? getDoubleValue("Z00301")*(min(max(getDoubleValue("G00101")*
				(getDoubleValue("Z00302")/100)/getDoubleValue("Z00301"), QZ_RILEVATORE_PR), 659)/659) : 0;

		// The element order is the contract with the regression coefficients loaded elsewhere.
		// Inserting, dropping or swapping any addElement shifts every later regressor. The first
		// element uses the W2 variant, unlike the plain W variants that follow.
		variabiliReg.addElement(new Double(MODATT_AMMINIS_IMPRESA_W2));
		variabiliReg.addElement(new Double(MODATT_ANALISI_AGRARIA_W));
		variabiliReg.addElement(new Double(MODATT_ASSIST_TECNICA_W));
		variabiliReg.addElement(new Double(MODATT_COLLAUDO_W));
		// The only single regressor drawn from the W1 family; the others in this run use the plain
		// W variants.
		variabiliReg.addElement(new Double(MODATT_CONSULENZA_CONT_W1));
		variabiliReg.addElement(new Double(MODATT_CONSULENZA_NOCONT_W));
		variabiliReg.addElement(new Double(MODATT_CONTROLLO_W));
		variabiliReg.addElement(new Double(MODATT_DIREZ_LAVORO_W));
		variabiliReg.addElement(new Double(MODATT_DOCENZA_W));
		variabiliReg.addElement(new Double(MODATT_FATTIBILITA_W));
		variabiliReg.addElement(new Double(MODATT_GIUDIZIALE_W));
		variabiliReg.addElement(new Double(MODATT_LAVORO_CATASTALE_W));
		variabiliReg.addElement(new Double(MODATT_PIANO_SICUREZZA_W));
		variabiliReg.addElement(new Double(MODATT_PRATICA_PAC_W));
		variabiliReg.addElement(new Double(MODATT_PROGETTAZ_W));
		variabiliReg.addElement(new Double(MODATT_STUDIO_AGRONOMICO_W));
		// Closes the seventeen single regressors. The eight elements after it are sums of W1
		// terms, except the fifth, which sums W2 terms. Each sum includes a different subset of
		// activities. Editing one activity's term means checking every sum that lists it.
		variabiliReg.addElement(new Double(WW_QZ_ASSISTENTE_W));
		//gruppo 1
		variabiliReg.addElement(new Double(MODATT_CONSULENZA_CONT_W1+
				MODATT_STUDIO_AGRONOMICO_W1+MODATT_AMMINIS_PERS_W1+
				MODATT_DIREZ_LAVORO_W1+MODATT_ATT_CENSUARIA_W1+
				W_QZ_CONTROLLO_APPALTO_W1+MODATT_ANALISI_AGRARIA_W1+
				MODATT_INDAGINE_AGROALIMENT_W1+W_QZ_CERTIF_PRATICA_W1+
				W_QZ_VARIAZ_INPS_INAIL_W1+W_QZ_REGISTR_CONTRATTI_W1+
				W_QZ_PREDISP_MODUL_BIO_W1+W_QZ_PRESENT_DIA_W1+
				W_QZ_ANALISI_CHIM_ALIM_W1+W_QZ_COORDINATORE_W1+
				W_QZ_RILEVATORE_W1+WW_QZ_ASSISTENTE_W1+W_ALTRO_W1));
		//gruppo 2
		variabiliReg.addElement(new Double(MODATT_DIREZ_LAVORO_W1+MODATT_DOCENZA_W1+
				MODATT_ASSIST_TECNICA_W1+MODATT_STUDIO_AGRONOMICO_W1+MODATT_PROGETTAZ_W1+
				MODATT_CONTROLLO_W1+MODATT_PIANO_SICUREZZA_W1+MODATT_GIUDIZIALE_W1+
				MODATT_AMMINIS_IMPRESA_W1+MODATT_PRATICA_PAC_W1+MODATT_COLLAUDO_W1+
				MODATT_FATTIBILITA_W1+MODATT_CONSULENZA_CONT_W1+MODATT_AMMINIS_PERS_W1+
				MODATT_ATT_CENSUARIA_W1+W_QZ_CONTROLLO_APPALTO_W1+MODATT_ANALISI_AGRARIA_W1+
				MODATT_INDAGINE_AGROALIMENT_W1+W_QZ_CERTIF_PRATICA_W1+W_QZ_VARIAZ_INPS_INAIL_W1+
				W_QZ_REGISTR_CONTRATTI_W1+W_QZ_PREDISP_MODUL_BIO_W1+W_QZ_PRESENT_DIA_W1+
				W_QZ_ANALISI_CHIM_ALIM_W1+MODATT_LAVORO_CATASTALE_W1+W_QZ_COORDINATORE_W1+
				W_QZ_RILEVATORE_W1+WW_QZ_ASSISTENTE_W1+W_ALTRO_W1));
		//gruppo 3
		variabiliReg.addElement(new Double(MODATT_DOCENZA_W1+
				MODATT_STUDIO_AGRONOMICO_W1+MODATT_CONTROLLO_W1+MODATT_PIANO_SICUREZZA_W1+
				MODATT_GIUDIZIALE_W1+MODATT_AMMINIS_IMPRESA_W1+MODATT_PRATICA_PAC_W1+
				MODATT_COLLAUDO_W1+MODATT_FATTIBILITA_W1+MODATT_CONSULENZA_CONT_W1+
				MODATT_AMMINIS_PERS_W1+MODATT_ATT_CENSUARIA_W1+W_QZ_CONTROLLO_APPALTO_W1+
				MODATT_ANALISI_AGRARIA_W1+MODATT_INDAGINE_AGROALIMENT_W1+W_QZ_CERTIF_PRATICA_W1+
				W_QZ_VARIAZ_INPS_INAIL_W1+W_QZ_REGISTR_CONTRATTI_W1+W_QZ_PREDISP_MODUL_BIO_W1+
				W_QZ_PRESENT_DIA_W1+W_QZ_ANALISI_CHIM_ALIM_W1+W_QZ_COORDINATORE_W1+W_QZ_RILEVATORE_W1+
				WW_QZ_ASSISTENTE_W1+W_ALTRO_W1));
		//gruppo 4
		variabiliReg.addElement(new Double(MODATT_CONSULENZA_NOCONT_W1+
				MODATT_DIREZ_LAVORO_W1+MODATT_DOCENZA_W1+MODATT_ASSIST_TECNICA_W1+
				MODATT_STUDIO_AGRONOMICO_W1+MODATT_PROGETTAZ_W1+MODATT_CONTROLLO_W1+
				MODATT_PIANO_SICUREZZA_W1+MODATT_GIUDIZIALE_W1+MODATT_AMMINIS_IMPRESA_W1+
				MODATT_PRATICA_PAC_W1+MODATT_COLLAUDO_W1+MODATT_FATTIBILITA_W1+
				MODATT_CONSULENZA_CONT_W1+MODATT_AMMINIS_PERS_W1+MODATT_ATT_CENSUARIA_W1+
				MODATT_ANALISI_AGRARIA_W1+MODATT_INDAGINE_AGROALIMENT_W1+W_QZ_CONTROLLO_APPALTO_W1+
				W_QZ_CERTIF_PRATICA_W1+W_QZ_VARIAZ_INPS_INAIL_W1+W_QZ_REGISTR_CONTRATTI_W1+
				W_QZ_PREDISP_MODUL_BIO_W1+W_QZ_PRESENT_DIA_W1+W_QZ_ANALISI_CHIM_ALIM_W1+W_ALTRO_W1));
		//gruppo 5
		variabiliReg.addElement(new Double(MODATT_DIREZ_LAVORO_W2+MODATT_PIANO_SICUREZZA_W2+
				MODATT_AMMINIS_IMPRESA_W2+MODATT_PRATICA_PAC_W2+MODATT_FATTIBILITA_W2+
				MODATT_AMMINIS_PERS_W2+MODATT_ATT_CENSUARIA_W2+MODATT_INDAGINE_AGROALIMENT_W2+
				W_QZ_CONTROLLO_APPALTO_W2+W_QZ_CERTIF_PRATICA_W2+W_QZ_VARIAZ_INPS_INAIL_W2+
				W_QZ_REGISTR_CONTRATTI_W2+W_QZ_PREDISP_MODUL_BIO_W2+W_QZ_PRESENT_DIA_W2+
				W_QZ_ANALISI_CHIM_ALIM_W2+W_QZ_COORDINATORE_W2+W_QZ_RILEVATORE_W2+
				WW_QZ_ASSISTENTE_W2+W_ALTRO_W2));
		//gruppo 6
		variabiliReg.addElement(new Double(MODATT_INDAGINE_AGROALIMENT_W1+MODATT_CONSULENZA_NOCONT_W1+
				MODATT_LAVORO_CATASTALE_W1+MODATT_DIREZ_LAVORO_W1+MODATT_DOCENZA_W1+
				MODATT_ASSIST_TECNICA_W1+MODATT_PROGETTAZ_W1+MODATT_CONTROLLO_W1+
				MODATT_PIANO_SICUREZZA_W1+MODATT_GIUDIZIALE_W1+MODATT_AMMINIS_IMPRESA_W1+
				MODATT_PRATICA_PAC_W1+MODATT_COLLAUDO_W1+MODATT_FATTIBILITA_W1+
				MODATT_CONSULENZA_CONT_W1+MODATT_AMMINIS_PERS_W1+MODATT_ATT_CENSUARIA_W1+
				MODATT_ANALISI_AGRARIA_W1+W_QZ_CONTROLLO_APPALTO_W1+W_QZ_CERTIF_PRATICA_W1+
				W_QZ_VARIAZ_INPS_INAIL_W1+W_QZ_REGISTR_CONTRATTI_W1+W_QZ_PREDISP_MODUL_BIO_W1+
				W_QZ_PRESENT_DIA_W1+W_QZ_ANALISI_CHIM_ALIM_W1+W_MODATT_STIMA_W1+W_QZ_COORDINATORE_W1+
				W_QZ_RILEVATORE_W1+WW_QZ_ASSISTENTE_W1+W_ALTRO_W1));
		//gruppo 7
		variabiliReg.addElement(new Double(MODATT_CONSULENZA_NOCONT_W1+MODATT_DIREZ_LAVORO_W1+
				MODATT_DOCENZA_W1+MODATT_ASSIST_TECNICA_W1+MODATT_STUDIO_AGRONOMICO_W1+
				MODATT_CONTROLLO_W1+MODATT_PIANO_SICUREZZA_W1+MODATT_GIUDIZIALE_W1+
				MODATT_AMMINIS_IMPRESA_W1+MODATT_PRATICA_PAC_W1+MODATT_COLLAUDO_W1+
				MODATT_FATTIBILITA_W1+MODATT_CONSULENZA_CONT_W1+MODATT_AMMINIS_PERS_W1+
				MODATT_ATT_CENSUARIA_W1+MODATT_ANALISI_AGRARIA_W1+MODATT_INDAGINE_AGROALIMENT_W1+
				W_QZ_CONTROLLO_APPALTO_W1+W_QZ_CERTIF_PRATICA_W1+W_QZ_VARIAZ_INPS_INAIL_W1+
				W_QZ_REGISTR_CONTRATTI_W1+W_QZ_PREDISP_MODUL_BIO_W1+W_QZ_PRESENT_DIA_W1+
				W_QZ_ANALISI_CHIM_ALIM_W1+W_QZ_COORDINATORE_W1+W_QZ_RILEVATORE_W1+
				WW_QZ_ASSISTENTE_W1+W_ALTRO_W1));
		//gruppo 8
		variabiliReg.addElement(new Double(MODATT_CONSULENZA_NOCONT_W1+MODATT_LAVORO_CATASTALE_W1+
				MODATT_DIREZ_LAVORO_W1+MODATT_STUDIO_AGRONOMICO_W1+MODATT_PROGETTAZ_W1+
				MODATT_PIANO_SICUREZZA_W1+MODATT_GIUDIZIALE_W1+MODATT_AMMINIS_IMPRESA_W1+
				MODATT_PRATICA_PAC_W1+MODATT_COLLAUDO_W1+MODATT_FATTIBILITA_W1+
				MODATT_CONSULENZA_CONT_W1+MODATT_AMMINIS_PERS_W1+MODATT_ATT_CENSUARIA_W1+
				MODATT_INDAGINE_AGROALIMENT_W1+W_QZ_CONTROLLO_APPALTO_W1+W_QZ_CERTIF_PRATICA_W1+W_QZ_VARIAZ_INPS_INAIL_W1+
				W_QZ_REGISTR_CONTRATTI_W1+W_QZ_PREDISP_MODUL_BIO_W1+W_QZ_PRESENT_DIA_W1+W_QZ_ANALISI_CHIM_ALIM_W1+
				W_MODATT_STIMA_W1+W_QZ_COORDINATORE_W1+W_QZ_RILEVATORE_W1+WW_QZ_ASSISTENTE_W1+W_ALTRO_W1));
		// After the eight group sums come three more single regressors built with the plain W
		// caps.
		variabiliReg.addElement(new Double(W_MODATT_STIMA_W));
		variabiliReg.addElement(new Double(W_QZ_COORDINATORE_W));
		variabiliReg.addElement(new Double(W_QZ_RILEVATORE_W));
		// The Vector holds 28 elements: 17 single regressors, 8 group sums and 3 final singles.
		return variabiliReg;
	}

	/**
	 * Returns a new matrix-based discriminant module on each call; nothing is cached.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}

	/**
	 * Returns a new serialized matrix loader on each call.
	 */
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	/**
	 * Returns a new formatted ventile loader on each call.
	 */
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}

	/**
	 * Declares that no scorporo applies to this model. The four scorporo-related module getters
	 * below all return null to match.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_ASSENTE;
	}

	/**
	 * Returns null, in line with SCORPORO_ASSENTE above.
	 */
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return null;
	}

	/**
	 * Returns null, in line with SCORPORO_ASSENTE.
	 */
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return null;
	}

	/**
	 * Returns null, in line with SCORPORO_ASSENTE.
	 */
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return null;
	}

	/**
	 * Returns null, in line with SCORPORO_ASSENTE.
	 */
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return null;
	}

	/**
	 * A fixed field code, D06001, returned as a plain string for lookup elsewhere.
	 */
	public String getCodiceOldCampoOreSettimanali() {
		return "D06001";
	}
	
	/**
	 * A fixed field code, D06101, the counterpart of the code returned above.
	 */
	public String getCodiceOldCampoSettimaneNellAnno() {
		return "D06101";
	}
}
