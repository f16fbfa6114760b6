/*
 * Supplies the study-specific parts of a calculation inherited from Calcolo. These are eight
 * homogeneous-group labels, a vector of seven AD values built from percentage fields, and a vector
 * of thirty-six regression variables. The regression variables come from activity counts, their
 * share of G00101 and provincial minimums read from a file. Every value is read through
 * getDoubleValue, getPosizione and GestisciFormule on the position handed to the constructor, and
 * the class keeps no state of its own, so each getter recomputes from that position. The fixed
 * module getters choose matrix discriminant analysis, serialized regression matrices and formatted
 * ventile loading, and declare that no scorporo applies.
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
 * Besides the Calcolo overrides, implements IStudioConOreSettimane by naming the field codes for
 * weekly hours and weeks per year; no fields are declared here, so results depend only on the
 * position held by the superclass.
 */
public class CalcoloVK03U extends Calcolo implements IStudioConOreSettimane
{

	/**
	 * The position hashtable goes unchanged to Calcolo, and any Exception from the superclass
	 * constructor propagates to the caller.
	 */
	public CalcoloVK03U(Hashtable posizione) throws Exception
	{
		super(posizione);
	}
	
	/**
	 * Dà l'array delle descrizioni dei gruppi omogenei
	 * @return {@link java.lang.String}[]
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei()
	{
		// A new array is built on each call; an index into it picks a label, so inserting or
		// reordering entries moves every later label to a different index.
		return new String[]
		{
			"Geometri che operano quasi esclusivamente per il committente principale (studi tecnici)",
			"Geometri specializzati in perizie e stime per compagnie di assicurazione",
			"Geometri specializzati in attività catastali",
			"Geometri che operano prevalentemente per imprese edili",
			"Geometri che svolgono prevalentemente attività di progettazione, direzione, assistenza e contabilità lavori",
			"Geometri che svolgono attività diversificate",
			"Studi di geometri specializzati nell'amministrazione di beni e nella compilazione di dichiarazioni",
			"Geometri che operano prevalentemente per enti pubblici"
		};
	}
	
	/**
	 * Dà il vettore delle AD
	 * @return {@link java.util.Vector}
	 */
	@Override
	public Vector getAD()  throws Exception
	{
		// Appends seven values in a fixed order with no rounding or bounding, so percentage inputs
		// outside 0 to 100 pass straight into the results, including negative values.
		Vector vettAD = new Vector();
		// Product of two fields over 100; for example D04501 = 50 and D03201 = 40 give 20.0. It is
		// kept in a local because the remainder in the fourth to seventh elements subtracts it
		// again.
		double MONO_STUDI_TECNICI_P = getDoubleValue("D04501") * getDoubleValue("D03201") / 100.0;
		vettAD.addElement(new Double(MONO_STUDI_TECNICI_P));
		vettAD.addElement(new Double(getDoubleValue("D03601")));
		// Plain sum of two fields, also kept because the remainder below subtracts it.
		double ENTI_PUBBLICI_P = getDoubleValue("D03401") + getDoubleValue("D03501");
		vettAD.addElement(new Double(ENTI_PUBBLICI_P));
		// The remainder is 100 minus the first, second (D03601), third and fifth (D04001) values;
		// it is then scaled by D01602 + D01702 + D01802 over 100. With 20, 10, 10 and 10 the
		// remainder is 50, and a sum of 30 gives 15.0. The same remainder is written out again in
		// the two lines after the next one, so a change to it must be made in all three places.
		vettAD.addElement(new Double((100.0 - MONO_STUDI_TECNICI_P - ENTI_PUBBLICI_P - getDoubleValue("D03601") - getDoubleValue("D04001")) * (getDoubleValue("D01602") + getDoubleValue("D01702") + getDoubleValue("D01802")) / 100.0));
		vettAD.addElement(new Double(getDoubleValue("D04001")));
		// Scales the remainder by the part of 100 not covered by the ten percentage fields in the
		// expression, which is evaluated by GestisciFormule against the current position. With a
		// remainder of 50 and a field sum of 70 the result is 15.0, and a sum above 100 makes the
		// value negative.
		vettAD.addElement(new Double((100.0 - MONO_STUDI_TECNICI_P - ENTI_PUBBLICI_P - getDoubleValue("D03601") - getDoubleValue("D04001")) * (100.0 - GestisciFormule.calcolaEspressione("D00502+D01602+D01702+D01802+D00102+D00202+D00302+D00402+D01902+D02002", getPosizione())) / 100.0));
		// Uses the six-field subset of the previous expression, leaving out D00502 and the three
		// fields already used in the fourth value. A remainder of 50 and a subset sum of 40 give
		// 20.0.
		vettAD.addElement(new Double((100.0 - MONO_STUDI_TECNICI_P - ENTI_PUBBLICI_P - getDoubleValue("D03601") - getDoubleValue("D04001")) * GestisciFormule.calcolaEspressione("D00102+D00202+D00302+D00402+D01902+D02002", getPosizione()) / 100.0));
		return vettAD;
	}
	
	/**
	 * Dà il vettore delle variabili da usare nella regressione
	 * @return {@link java.util.Vector}
	 */
	@Override
	public Vector getRegressione()  throws Exception
	{
		// Loads provincial minimums and derives one weight per activity from them. It then appends
		// single weights and grouped sums to the vector in a fixed order. Every weight is
		// recomputed from the position on each call.
		Vector variabiliReg = new Vector();
		double[] minimiProvincialiD = null;
		// Reads the minimums from the VK03U file with B00101 as the key field. The lines below
		// index the result from 0 to 28, so it must hold at least 29 values in that order; a
		// shorter array throws ArrayIndexOutOfBoundsException, and a null result throws
		// NullPointerException at the first read.
		minimiProvincialiD = getMinimiProvincialiQuadroMultiplo(SystemPath.FILE_MINIMI_PROVINCIALI_VK03U, "B00101", new String[]{"B00101"});
		// The position-to-activity mapping is fixed by these assignments, from index 0 for
		// MODATT_PROG_MANUT_PR to index 28 for MODATT_ALTRO_PR. Shifting an entry in the file
		// silently shifts every weight after it.
		double MODATT_PROG_MANUT_PR = minimiProvincialiD[0];
		double MODATT_PROG_RISTRUTT_PR = minimiProvincialiD[1];
		double MODATT_PROG_EDIL_PA_PR = minimiProvincialiD[2];
		double MODATT_DIREZ_LAVORO_PR = minimiProvincialiD[3];
		double MODATT_CATASTALE_PR = minimiProvincialiD[4];
		double MODATT_COLLAUDO_TECN_PR = minimiProvincialiD[5];
		double MODATT_TABELLA_MILLES_PR = minimiProvincialiD[6];
		double MODATT_FASCICOLO_FABBR_PR = minimiProvincialiD[7];
		double MODATT_PERIZIA_GRANDINE_PR = minimiProvincialiD[8];
		double MODATT_ALTRA_PERIZIA_PR = minimiProvincialiD[9];
		double MODATT_STIMA_BANCA_PR = minimiProvincialiD[10];
		double MODATT_PERIZIA_ASS_PR = minimiProvincialiD[11];
		double MODATT_RILIEVO_GPS_PR = minimiProvincialiD[12];
		double MODATT_ALTRO_RILIEVO_PR = minimiProvincialiD[13];
		double MODATT_CONTENZIOSO_PR = minimiProvincialiD[14];
		double MODATT_CONSULENZA_PR = minimiProvincialiD[15];
		double MODATT_ARBITRATO_PR = minimiProvincialiD[16];
		double MODATT_AMMINIS_BENI_PR = minimiProvincialiD[17];
		double MODATT_DICHIARAZ_REDD_PR = minimiProvincialiD[18];
		double MODATT_DICHIARAZ_SUCC_PR = minimiProvincialiD[19];
		double MODATT_PRATICA_SICUREZZA_PR = minimiProvincialiD[20];
		double MODATT_PIANO_SICUREZZA_PR = minimiProvincialiD[21];
		double MODATT_COORD_SICUREZZA_PR = minimiProvincialiD[22];
		double MODATT_DOMANDA_PA_PR = minimiProvincialiD[23];
		double MODATT_RICHIESTA_DOC_PR = minimiProvincialiD[24];
		double MODATT_REGISTR_LOCAZ_PR = minimiProvincialiD[25];
		double MODATT_PARTECIPAZ_PR = minimiProvincialiD[26];
		double MODATT_COLL_PROF_FORF_PR = minimiProvincialiD[27];
		double MODATT_ALTRO_PR = minimiProvincialiD[28];
		// Every weight below has the same shape. Take n as the first field (the count) and p as
		// the second (the percent). The per-unit amount G00101 times p/100 divided by n is raised
		// to the provincial minimum, capped at a constant, divided by that cap and multiplied by
		// n. For example, n = 4, p = 25 and G00101 = 80000 give 5000 per unit; with a minimum of
		// 3000 it stays 5000, then 5000/29500 is about 0.1695, and times 4 gives about 0.678. The
		// n > 0 test prevents division by zero and yields 0 for zero or negative counts.
		double MODATT_PERIZIA_GRANDINE_W1 = (getDoubleValue("D00901") > 0.0 ? getDoubleValue("D00901") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00902") / 100.0) / getDoubleValue("D00901"), MODATT_PERIZIA_GRANDINE_PR), 29500.0) / 29500.0) : 0.0);
		double MODATT_ARBITRATO_W1 = (getDoubleValue("D01501") > 0.0 ? getDoubleValue("D01501") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01502") / 100.0) / getDoubleValue("D01501"), MODATT_ARBITRATO_PR), 29500.0) / 29500.0) : 0.0);
		double MODATT_DICHIARAZ_REDD_W1 = (getDoubleValue("D01701") > 0.0 ? getDoubleValue("D01701") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01702") / 100.0) / getDoubleValue("D01701"), MODATT_DICHIARAZ_REDD_PR), 29500.0) / 29500.0) : 0.0);
		double W_QZ_PARTECIPAZ_W1 = (getDoubleValue("D20NEW0401") > 0.0 ? getDoubleValue("D20NEW0401") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0402") / 100.0) / getDoubleValue("D20NEW0401"), MODATT_PARTECIPAZ_PR), 29500.0) / 29500.0) : 0.0);
		double W_QZ_DOMANDA_PA_W1 = (getDoubleValue("D20NEW0101") > 0.0 ? getDoubleValue("D20NEW0101") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0102") / 100.0) / getDoubleValue("D20NEW0101"), MODATT_DOMANDA_PA_PR), 29500.0) / 29500.0) : 0.0);
		double W_QZ_RICHIESTA_DOC_W1 = (getDoubleValue("D20NEW0201") > 0.0 ? getDoubleValue("D20NEW0201") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0202") / 100.0) / getDoubleValue("D20NEW0201"), MODATT_RICHIESTA_DOC_PR), 29500.0) / 29500.0) : 0.0);
		double W_QZ_REGISTR_LOCAZ_W1 = (getDoubleValue("D20NEW0301") > 0.0 ? getDoubleValue("D20NEW0301") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0302") / 100.0) / getDoubleValue("D20NEW0301"), MODATT_REGISTR_LOCAZ_PR), 29500.0) / 29500.0) : 0.0);
		double W_ALTRO_W1 = (getDoubleValue("D02101") > 0.0 ? getDoubleValue("D02101") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D02102") / 100.0) / getDoubleValue("D02101"), MODATT_ALTRO_PR), 29500.0) / 29500.0) : 0.0);
		double W_QZ_STIMA_BANCA_W1 = (getDoubleValue("D10NEW0101") > 0.0 ? getDoubleValue("D10NEW0101") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D10NEW0102") / 100.0) / getDoubleValue("D10NEW0101"), MODATT_STIMA_BANCA_PR), 29500.0) / 29500.0) : 0.0);
		double W_QZ_PERIZIA_ASS_W1 = (getDoubleValue("D10NEW0201") > 0.0 ? getDoubleValue("D10NEW0201") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D10NEW0202") / 100.0) / getDoubleValue("D10NEW0201"), MODATT_PERIZIA_ASS_PR), 29500.0) / 29500.0) : 0.0);
		double W_QZ_PRATICA_SICUREZZA_W1 = (getDoubleValue("D18NEW0101") > 0.0 ? getDoubleValue("D18NEW0101") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D18NEW0102") / 100.0) / getDoubleValue("D18NEW0101"), MODATT_PRATICA_SICUREZZA_PR), 29500.0) / 29500.0) : 0.0);
		double MODATT_PROG_EDIL_PA_W1 = (getDoubleValue("D00301") > 0.0 ? getDoubleValue("D00301") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00302") / 100.0) / getDoubleValue("D00301"), MODATT_PROG_EDIL_PA_PR), 29500.0) / 29500.0) : 0.0);
		double MODATT_COLLAUDO_TECN_W1 = (getDoubleValue("D00601") > 0.0 ? getDoubleValue("D00601") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00602") / 100.0) / getDoubleValue("D00601"), MODATT_COLLAUDO_TECN_PR), 29500.0) / 29500.0) : 0.0);
		double MODATT_TABELLA_MILLES_W1 = (getDoubleValue("D00701") > 0.0 ? getDoubleValue("D00701") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00702") / 100.0) / getDoubleValue("D00701"), MODATT_TABELLA_MILLES_PR), 29500.0) / 29500.0) : 0.0);
		double MODATT_FASCICOLO_FABBR_W1 = (getDoubleValue("D00801") > 0.0 ? getDoubleValue("D00801") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00802") / 100.0) / getDoubleValue("D00801"), MODATT_FASCICOLO_FABBR_PR), 29500.0) / 29500.0) : 0.0);
		double MODATT_RILIEVO_GPS_W1 = (getDoubleValue("D01101") > 0.0 ? getDoubleValue("D01101") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01102") / 100.0) / getDoubleValue("D01101"), MODATT_RILIEVO_GPS_PR), 29500.0) / 29500.0) : 0.0);
		double MODATT_DICHIARAZ_SUCC_W1 = (getDoubleValue("D01801") > 0.0 ? getDoubleValue("D01801") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01802") / 100.0) / getDoubleValue("D01801"), MODATT_DICHIARAZ_SUCC_PR), 29500.0) / 29500.0) : 0.0);
		double W_MODATT_PIANO_SICUREZZA_W1 = (getDoubleValue("D01901") > 0.0 ? getDoubleValue("D01901") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01902") / 100.0) / getDoubleValue("D01901"), MODATT_PIANO_SICUREZZA_PR), 29500.0) / 29500.0) : 0.0);
		double W_MODATT_COORD_SICUREZZA_W1 = (getDoubleValue("D02001") > 0.0 ? getDoubleValue("D02001") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D02002") / 100.0) / getDoubleValue("D02001"), MODATT_COORD_SICUREZZA_PR), 29500.0) / 29500.0) : 0.0);
		double W_QZ_COLL_PROF_FORF_W1 = (getDoubleValue("D20NEW0501") > 0.0 ? getDoubleValue("D20NEW0501") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0502") / 100.0) / getDoubleValue("D20NEW0501"), MODATT_COLL_PROF_FORF_PR), 29500.0) / 29500.0) : 0.0);
		// The W2 variants cap at 11335 instead of 29500, so they saturate sooner. Once the
		// per-unit amount reaches the cap, the factor is 1 and the weight equals the count.
		double W_ALTRO_W2 = (getDoubleValue("D02101") > 0.0 ? getDoubleValue("D02101") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D02102") / 100.0) / getDoubleValue("D02101"), MODATT_ALTRO_PR), 11335.0) / 11335.0) : 0.0);
		double W_QZ_PERIZIA_ASS_W2 = (getDoubleValue("D10NEW0201") > 0.0 ? getDoubleValue("D10NEW0201") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D10NEW0202") / 100.0) / getDoubleValue("D10NEW0201"), MODATT_PERIZIA_ASS_PR), 11335.0) / 11335.0) : 0.0);
		double W_QZ_PRATICA_SICUREZZA_W2 = (getDoubleValue("D18NEW0101") > 0.0 ? getDoubleValue("D18NEW0101") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D18NEW0102") / 100.0) / getDoubleValue("D18NEW0101"), MODATT_PRATICA_SICUREZZA_PR), 11335.0) / 11335.0) : 0.0);
		// Here the count and percent are differences: D01001 and D01002 minus the matching
		// D10NEW0101/D10NEW0201 and D10NEW0102/D10NEW0202 fields. Only the remaining part of that
		// activity is weighted. The guard tests the count difference, so a non-positive remainder
		// gives 0 instead of a division by zero. The cap is 3799.
		double W_MODATT_ALTRA_PERIZIA_W = ((getDoubleValue("D01001") - getDoubleValue("D10NEW0101") - getDoubleValue("D10NEW0201")) > 0.0 ? (getDoubleValue("D01001") - getDoubleValue("D10NEW0101") - getDoubleValue("D10NEW0201")) * (min(max(getDoubleValue("G00101") * ((getDoubleValue("D01002") - getDoubleValue("D10NEW0102") - getDoubleValue("D10NEW0202")) / 100.0) / (getDoubleValue("D01001") - getDoubleValue("D10NEW0101") - getDoubleValue("D10NEW0201")), MODATT_ALTRA_PERIZIA_PR), 3799.0) / 3799.0) : 0.0);
		// From here each weight has its own cap, such as 5138 for this one. If a provincial
		// minimum lies above the cap, min cuts it back to the cap, and the factor becomes exactly
		// 1, so the weight equals the count.
		double MODATT_ALTRO_RILIEVO_W = (getDoubleValue("D01201") > 0.0 ? getDoubleValue("D01201") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01202") / 100.0) / getDoubleValue("D01201"), MODATT_ALTRO_RILIEVO_PR), 5138.0) / 5138.0) : 0.0);
		double MODATT_AMMINIS_BENI_W = (getDoubleValue("D01601") > 0.0 ? getDoubleValue("D01601") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01602") / 100.0) / getDoubleValue("D01601"), MODATT_AMMINIS_BENI_PR), 5605.0) / 5605.0) : 0.0);
		double MODATT_ARBITRATO_W = (getDoubleValue("D01501") > 0.0 ? getDoubleValue("D01501") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01502") / 100.0) / getDoubleValue("D01501"), MODATT_ARBITRATO_PR), 6190.0) / 6190.0) : 0.0);
		double MODATT_CATASTALE_W = (getDoubleValue("D00501") > 0.0 ? getDoubleValue("D00501") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00502") / 100.0) / getDoubleValue("D00501"), MODATT_CATASTALE_PR), 3229.0) / 3229.0) : 0.0);
		double MODATT_COLLAUDO_TECN_W = (getDoubleValue("D00601") > 0.0 ? getDoubleValue("D00601") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00602") / 100.0) / getDoubleValue("D00601"), MODATT_COLLAUDO_TECN_PR), 5653.0) / 5653.0) : 0.0);
		double MODATT_CONSULENZA_W = (getDoubleValue("D01401") > 0.0 ? getDoubleValue("D01401") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01402") / 100.0) / getDoubleValue("D01401"), MODATT_CONSULENZA_PR), 9901.0) / 9901.0) : 0.0);
		double MODATT_CONTENZIOSO_W = (getDoubleValue("D01301") > 0.0 ? getDoubleValue("D01301") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01302") / 100.0) / getDoubleValue("D01301"), MODATT_CONTENZIOSO_PR), 3564.0) / 3564.0) : 0.0);
		double MODATT_DICHIARAZ_REDD_W = (getDoubleValue("D01701") > 0.0 ? getDoubleValue("D01701") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01702") / 100.0) / getDoubleValue("D01701"), MODATT_DICHIARAZ_REDD_PR), 1163.0) / 1163.0) : 0.0);
		double MODATT_DICHIARAZ_SUCC_W = (getDoubleValue("D01801") > 0.0 ? getDoubleValue("D01801") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01802") / 100.0) / getDoubleValue("D01801"), MODATT_DICHIARAZ_SUCC_PR), 1854.0) / 1854.0) : 0.0);
		double MODATT_DIREZ_LAVORO_W = (getDoubleValue("D00401") > 0.0 ? getDoubleValue("D00401") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00402") / 100.0) / getDoubleValue("D00401"), MODATT_DIREZ_LAVORO_PR), 17098.0) / 17098.0) : 0.0);
		double MODATT_FASCICOLO_FABBR_W = (getDoubleValue("D00801") > 0.0 ? getDoubleValue("D00801") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00802") / 100.0) / getDoubleValue("D00801"), MODATT_FASCICOLO_FABBR_PR), 5607.0) / 5607.0) : 0.0);
		double MODATT_PERIZIA_GRANDINE_W = (getDoubleValue("D00901") > 0.0 ? getDoubleValue("D00901") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00902") / 100.0) / getDoubleValue("D00901"), MODATT_PERIZIA_GRANDINE_PR), 9264.0) / 9264.0) : 0.0);
		double MODATT_PROG_EDIL_PA_W = (getDoubleValue("D00301") > 0.0 ? getDoubleValue("D00301") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00302") / 100.0) / getDoubleValue("D00301"), MODATT_PROG_EDIL_PA_PR), 15600.0) / 15600.0) : 0.0);
		// With G00101 at zero the per-unit amount is 0, so max lifts it to the provincial minimum.
		// A positive count therefore still yields a positive weight when that minimum is positive.
		double MODATT_PROG_MANUT_W = (getDoubleValue("D00101") > 0.0 ? getDoubleValue("D00101") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00102") / 100.0) / getDoubleValue("D00101"), MODATT_PROG_MANUT_PR), 6110.0) / 6110.0) : 0.0);
		double MODATT_PROG_RISTRUTT_W = (getDoubleValue("D00201") > 0.0 ? getDoubleValue("D00201") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00202") / 100.0) / getDoubleValue("D00201"), MODATT_PROG_RISTRUTT_PR), 9933.0) / 9933.0) : 0.0);
		double MODATT_RILIEVO_GPS_W = (getDoubleValue("D01101") > 0.0 ? getDoubleValue("D01101") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01102") / 100.0) / getDoubleValue("D01101"), MODATT_RILIEVO_GPS_PR), 7063.0) / 7063.0) : 0.0);
		double MODATT_TABELLA_MILLES_W = (getDoubleValue("D00701") > 0.0 ? getDoubleValue("D00701") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D00702") / 100.0) / getDoubleValue("D00701"), MODATT_TABELLA_MILLES_PR), 3906.0) / 3906.0) : 0.0);
		double W_ALTRO_W = (getDoubleValue("D02101") > 0.0 ? getDoubleValue("D02101") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D02102") / 100.0) / getDoubleValue("D02101"), MODATT_ALTRO_PR), 11335.0) / 11335.0) : 0.0);
		double W_MODATT_COORD_SICUREZZA_W = (getDoubleValue("D02001") > 0.0 ? getDoubleValue("D02001") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D02002") / 100.0) / getDoubleValue("D02001"), MODATT_COORD_SICUREZZA_PR), 6771.0) / 6771.0) : 0.0);
		double W_MODATT_PIANO_SICUREZZA_W = (getDoubleValue("D01901") > 0.0 ? getDoubleValue("D01901") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D01902") / 100.0) / getDoubleValue("D01901"), MODATT_PIANO_SICUREZZA_PR), 4908.0) / 4908.0) : 0.0);
		double W_QZ_COLL_PROF_FORF_W = (getDoubleValue("D20NEW0501") > 0.0 ? getDoubleValue("D20NEW0501") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0502") / 100.0) / getDoubleValue("D20NEW0501"), MODATT_COLL_PROF_FORF_PR), 22593.0) / 22593.0) : 0.0);
		double W_QZ_DOMANDA_PA_W = (getDoubleValue("D20NEW0101") > 0.0 ? getDoubleValue("D20NEW0101") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0102") / 100.0) / getDoubleValue("D20NEW0101"), MODATT_DOMANDA_PA_PR), 2102.0) / 2102.0) : 0.0);
		double W_QZ_PARTECIPAZ_W = (getDoubleValue("D20NEW0401") > 0.0 ? getDoubleValue("D20NEW0401") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0402") / 100.0) / getDoubleValue("D20NEW0401"), MODATT_PARTECIPAZ_PR), 29500.0) / 29500.0) : 0.0);
		double W_QZ_PERIZIA_ASS_W = (getDoubleValue("D10NEW0201") > 0.0 ? getDoubleValue("D10NEW0201") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D10NEW0202") / 100.0) / getDoubleValue("D10NEW0201"), MODATT_PERIZIA_ASS_PR), 6213.0) / 6213.0) : 0.0);
		double W_QZ_PRATICA_SICUREZZA_W = (getDoubleValue("D18NEW0101") > 0.0 ? getDoubleValue("D18NEW0101") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D18NEW0102") / 100.0) / getDoubleValue("D18NEW0101"), MODATT_PRATICA_SICUREZZA_PR), 6139.0) / 6139.0) : 0.0);
		double W_QZ_REGISTR_LOCAZ_W = (getDoubleValue("D20NEW0301") > 0.0 ? getDoubleValue("D20NEW0301") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0302") / 100.0) / getDoubleValue("D20NEW0301"), MODATT_REGISTR_LOCAZ_PR), 553.0) / 553.0) : 0.0);
		double W_QZ_RICHIESTA_DOC_W = (getDoubleValue("D20NEW0201") > 0.0 ? getDoubleValue("D20NEW0201") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0202") / 100.0) / getDoubleValue("D20NEW0201"), MODATT_RICHIESTA_DOC_PR), 1025.0) / 1025.0) : 0.0);
		double W_QZ_STIMA_BANCA_W = (getDoubleValue("D10NEW0101") > 0.0 ? getDoubleValue("D10NEW0101") * (min(max(getDoubleValue("G00101") * (getDoubleValue("D10NEW0102") / 100.0) / getDoubleValue("D10NEW0101"), MODATT_STIMA_BANCA_PR), 2353.0) / 2353.0) : 0.0);
		// The vector carries no names, so position is the only identity of each element. There are
		// seventeen single MODATT weights first, then seven sums, then twelve single W weights,
		// for 36 elements in all.
		variabiliReg.addElement(new Double(MODATT_ALTRO_RILIEVO_W));
		variabiliReg.addElement(new Double(MODATT_AMMINIS_BENI_W));
		variabiliReg.addElement(new Double(MODATT_ARBITRATO_W));
		variabiliReg.addElement(new Double(MODATT_CATASTALE_W));
		variabiliReg.addElement(new Double(MODATT_COLLAUDO_TECN_W));
		variabiliReg.addElement(new Double(MODATT_CONSULENZA_W));
		variabiliReg.addElement(new Double(MODATT_CONTENZIOSO_W));
		variabiliReg.addElement(new Double(MODATT_DICHIARAZ_REDD_W));
		variabiliReg.addElement(new Double(MODATT_DICHIARAZ_SUCC_W));
		variabiliReg.addElement(new Double(MODATT_DIREZ_LAVORO_W));
		variabiliReg.addElement(new Double(MODATT_FASCICOLO_FABBR_W));
		variabiliReg.addElement(new Double(MODATT_PERIZIA_GRANDINE_W));
		variabiliReg.addElement(new Double(MODATT_PROG_EDIL_PA_W));
		variabiliReg.addElement(new Double(MODATT_PROG_MANUT_W));
		variabiliReg.addElement(new Double(MODATT_PROG_RISTRUTT_W));
		variabiliReg.addElement(new Double(MODATT_RILIEVO_GPS_W));
		variabiliReg.addElement(new Double(MODATT_TABELLA_MILLES_W));
		// Each of the seven sums adds a different subset of the 29500-cap W1 weights, and a weight
		// counts only where it is listed. For example, MODATT_ARBITRATO_W1 is in this sum and the
		// next but not in the third.
		variabiliReg.addElement(new Double(MODATT_PERIZIA_GRANDINE_W1 + MODATT_ARBITRATO_W1 + MODATT_DICHIARAZ_REDD_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_DOMANDA_PA_W1 + W_QZ_RICHIESTA_DOC_W1 + W_QZ_REGISTR_LOCAZ_W1 + W_ALTRO_W1 + W_QZ_STIMA_BANCA_W1 + W_QZ_PERIZIA_ASS_W1 + W_QZ_PRATICA_SICUREZZA_W1));
		variabiliReg.addElement(new Double(W_ALTRO_W1 + MODATT_PROG_EDIL_PA_W1 + MODATT_COLLAUDO_TECN_W1 + MODATT_TABELLA_MILLES_W1 + MODATT_FASCICOLO_FABBR_W1 + MODATT_RILIEVO_GPS_W1 + MODATT_ARBITRATO_W1 + MODATT_DICHIARAZ_REDD_W1 + MODATT_DICHIARAZ_SUCC_W1 + W_MODATT_PIANO_SICUREZZA_W1 + W_MODATT_COORD_SICUREZZA_W1 + W_QZ_RICHIESTA_DOC_W1 + W_QZ_REGISTR_LOCAZ_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_COLL_PROF_FORF_W1 + W_QZ_DOMANDA_PA_W1 + W_QZ_PERIZIA_ASS_W1 + W_QZ_PRATICA_SICUREZZA_W1));
		variabiliReg.addElement(new Double(W_ALTRO_W1 + W_QZ_RICHIESTA_DOC_W1 + W_QZ_REGISTR_LOCAZ_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_COLL_PROF_FORF_W1 + W_QZ_PERIZIA_ASS_W1 + W_QZ_PRATICA_SICUREZZA_W1));
		variabiliReg.addElement(new Double(W_ALTRO_W1 + MODATT_ARBITRATO_W1 + MODATT_DICHIARAZ_REDD_W1 + MODATT_DICHIARAZ_SUCC_W1 + W_QZ_DOMANDA_PA_W1 + W_QZ_RICHIESTA_DOC_W1 + W_QZ_REGISTR_LOCAZ_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_COLL_PROF_FORF_W1 + MODATT_PERIZIA_GRANDINE_W1 + W_QZ_PERIZIA_ASS_W1));
		// The only element built from the W2 weights, which use the 11335 cap.
		variabiliReg.addElement(new Double(W_ALTRO_W2 + W_QZ_PERIZIA_ASS_W2 + W_QZ_PRATICA_SICUREZZA_W2));
		variabiliReg.addElement(new Double(W_ALTRO_W1 + MODATT_FASCICOLO_FABBR_W1 + MODATT_PERIZIA_GRANDINE_W1 + MODATT_ARBITRATO_W1 + W_QZ_DOMANDA_PA_W1 + W_QZ_RICHIESTA_DOC_W1 + W_QZ_REGISTR_LOCAZ_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_COLL_PROF_FORF_W1 + W_QZ_STIMA_BANCA_W1 + W_QZ_PERIZIA_ASS_W1 + W_QZ_PRATICA_SICUREZZA_W1));
		variabiliReg.addElement(new Double(W_ALTRO_W1 + MODATT_FASCICOLO_FABBR_W1 + MODATT_PERIZIA_GRANDINE_W1 + MODATT_ARBITRATO_W1 + MODATT_DICHIARAZ_REDD_W1 + W_QZ_DOMANDA_PA_W1 + W_QZ_RICHIESTA_DOC_W1 + W_QZ_REGISTR_LOCAZ_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_COLL_PROF_FORF_W1 + W_QZ_STIMA_BANCA_W1 + W_QZ_PERIZIA_ASS_W1 + W_QZ_PRATICA_SICUREZZA_W1));
		// Twelve single weights follow, each using its own cap. W_ALTRO_W has the same cap and
		// inputs as W_ALTRO_W2, so the two always hold the same number.
		variabiliReg.addElement(new Double(W_ALTRO_W));
		variabiliReg.addElement(new Double(W_MODATT_ALTRA_PERIZIA_W));
		variabiliReg.addElement(new Double(W_MODATT_COORD_SICUREZZA_W));
		variabiliReg.addElement(new Double(W_MODATT_PIANO_SICUREZZA_W));
		variabiliReg.addElement(new Double(W_QZ_COLL_PROF_FORF_W));
		variabiliReg.addElement(new Double(W_QZ_DOMANDA_PA_W));
		variabiliReg.addElement(new Double(W_QZ_PARTECIPAZ_W));
		variabiliReg.addElement(new Double(W_QZ_PERIZIA_ASS_W));
		variabiliReg.addElement(new Double(W_QZ_PRATICA_SICUREZZA_W));
		variabiliReg.addElement(new Double(W_QZ_REGISTR_LOCAZ_W));
		variabiliReg.addElement(new Double(W_QZ_RICHIESTA_DOC_W));
		variabiliReg.addElement(new Double(W_QZ_STIMA_BANCA_W));
		return variabiliReg;
	}

	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante()
	{
		// Returns a new instance on each call; this ties the study to the matrix form of
		// discriminant analysis.
		return new CalcoloDiscriminanteMatriciale();
	}

	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
	{
		// A new serialized-matrix loader on each call, used for both discriminant and regression
		// matrices, as its type name shows.
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	@Override
	public CaricatoreVentili getModuloCaricatoreVentili()
	{
		// A new loader for formatted ventile data on each call.
		return new CaricatoreVentiliFormattati();
	}

	@Override
	protected TipologiaScorporo getTipologiaScorporo()
	{
		// Declares that no scorporo applies; the four scorporo and aggi module getters below also
		// return null.
		return TipologiaScorporo.SCORPORO_ASSENTE;
	}

	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi()
	{
		// No module for saving aggi fields; a caller using this result without a null check would
		// throw NullPointerException.
		return null;
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili()
	{
		// No computable-aggi module is supplied.
		return null;
	}

	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
	{
		// No scorporo coefficient module is supplied.
		return null;
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
	{
		// No scorporo value method is supplied.
		return null;
	}

	@Override
	public String getCodiceOldCampoOreSettimanali()
	{
		// Field code returned for weekly hours under IStudioConOreSettimane; D04601 is not read
		// anywhere else in this class.
		return "D04601";
	}

	@Override
	public String getCodiceOldCampoSettimaneNellAnno()
	{
		// Field code returned for weeks in the year; like D04601 it is only named here, and never
		// read by getAD or getRegressione.
		return "D04701";
	}
}
