/*
 * Supplies the study-specific inputs that the inherited Calcolo machinery needs: a 14-value vector
 * from getAD, a 42-value regression vector from getRegressione, ten group descriptions, and fixed
 * choices of discriminant, matrix and ventile loaders. Both vector builders read answer values
 * from the posizione table given to the constructor, through the inherited getDoubleValue.
 * getRegressione also draws provincial minima and territorial cluster frequencies from files named
 * in SystemPath. A value's meaning lies only in its position in the returned Vector, so element
 * order is part of the contract. The four separation-module getters return null alongside the
 * SCORPORO_ASSENTE type, and the two field-code getters name the hours and weeks fields from which
 * getRegressione derives TEMPO.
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
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Declares no fields of its own; every piece of state it reads, including the posizione table used
 * directly in getRegressione, reaches it through Calcolo by way of the constructor.
 */
public class CalcoloVK06U extends Calcolo implements IStudioConOreSettimane
{
	/**
	 * The position table goes straight to Calcolo, and any Exception from the superclass
	 * constructor propagates unchanged, so no partly built instance is returned.
	 */
	public CalcoloVK06U(Hashtable posizione) throws Exception
	{
		super(posizione);
	}

	/**
	 * Builds a new ten-element array on every call, so a caller that edits the returned array does
	 * not change what later calls see.
	 */
	public String[] getDescrizioniGruppiOmogenei()
	{
		String retG[] = { "Professionisti con attività incentrata sulla partecipazione a collegi sindacali",
				"Professionisti che erogano un'ampia gamma di servizi",
				"Professionisti specializzati in contabilità, bilancio e nella redazione di modelli dichiarativi",
				"Professionisti che forniscono servizi contabili e consulenza in materia fiscale e societaria con remunerazione a forfait",
				"Professionisti specializzati in revisione contabile",
				"Professionisti che forniscono servizi contabili, bilancio e dichiarazioni fiscali con remunerazione a forfait",
				"Professionisti specializzati in consulenza contabile, bilancio e dichiarazioni fiscali con remunerazione a forfait",
				"Professionisti che offrono servizi vari di consulenza",
				"Professionisti che forniscono servizi di assistenza e consulenza in materia del lavoro con remunerazione a forfait",
				"Professionisti che forniscono servizi contabili e consulenza in materia fiscale, societaria e del lavoro con remunerazione a forfait" };
		return retG;

	}// Fine getDescrizioniGruppiOmogenei metodo

	/**
	 * Returns 14 Doubles in fixed order, each the sum of one or more fields ending in 02. Element
	 * 0 adds eight fields and element 2 adds four, while the other twelve copy a single field
	 * each. For example, D00102 = 30 and D00202 = 10 with the other six at 0 give 40.0 for element
	 * 0. Since the consumer sees only positions, adding, removing or reordering an element shifts
	 * every value after it.
	 */
	public Vector getAD() throws Exception
	{
		Vector vettAD = new Vector();
		vettAD.addElement(new Double(getDoubleValue("D00102") + getDoubleValue("D00202") + getDoubleValue("D00302") + getDoubleValue("D00402") + getDoubleValue("D00502")
				+ getDoubleValue("D00702") + getDoubleValue("D00802") + getDoubleValue("D01002")));
		vettAD.addElement(new Double(getDoubleValue("D00602")));
		vettAD.addElement(new Double(getDoubleValue("D00902") + getDoubleValue("D01102") + getDoubleValue("D01202") + getDoubleValue("D01702")));
		vettAD.addElement(new Double(getDoubleValue("D01302")));
		vettAD.addElement(new Double(getDoubleValue("D01402")));
		vettAD.addElement(new Double(getDoubleValue("D01502")));
		vettAD.addElement(new Double(getDoubleValue("D02202")));
		vettAD.addElement(new Double(getDoubleValue("D02302")));
		vettAD.addElement(new Double(getDoubleValue("D02402")));
		vettAD.addElement(new Double(getDoubleValue("D02502")));
		vettAD.addElement(new Double(getDoubleValue("D02602")));
		vettAD.addElement(new Double(getDoubleValue("D02702")));
		vettAD.addElement(new Double(getDoubleValue("D02802")));
		vettAD.addElement(new Double(getDoubleValue("D02902")));
		return vettAD;
	}

	/**
	 * Builds the regression vector in four stages. It loads territorial weighting and provincial
	 * minima from files, then works out one weighted term per activity and divisor, then the time
	 * measure TEMPO and the residual share PESO, and finally appends 42 Doubles in a fixed order.
	 * Most terms share one shape: count * max(G00101 * pct / 100 / count, provincial minimum) /
	 * divisor, or 0 when the count is not positive. Any Exception from the file readers or the
	 * field getters aborts the whole vector.
	 */
	public Vector getRegressione() throws Exception
	{
		Vector variabiliReg = new Vector();

		// inizializzazione dei valori medi territoriali
		final String ctrHardCoding = "B00101";
		// The territorial clusters read here with the third flag true go to impostaTerrPonderata
		// and are not used again in this method. The later call with the flag false is the one
		// whose entries feed P_TEMPO25.
		double TERPROV[] = getClustersTerritoriali(SystemPath.FILE_SGPROVTR, new String[] { ctrHardCoding }, true, true);
		impostaTerrPonderata(TERPROV);

		/*
		 * MINIMI PROVINCIALI
		 */

		double minimiProvincialiD[] = null;
		final String cmps[] = { ctrHardCoding };
		// The minima are read from the VK06U file keyed on the same B00101 field. The code below
		// indexes 0 to 24, so the returned array must hold at least 25 values or an
		// ArrayIndexOutOfBoundsException ends the calculation.
		minimiProvincialiD = getMinimiProvincialiQuadroMultiplo(SystemPath.FILE_MINIMI_PROVINCIALI_VK06U, ctrHardCoding, cmps);

		// Each index fixes which minimum an activity's terms are compared with. A swapped index
		// silently pairs an activity with another activity's floor, with no error raised.
		final double MODATT_CONTORD_NOFORF_PR = minimiProvincialiD[0];
		final double MODATT_REDAZ_BIL_NOFORF_PR = minimiProvincialiD[1];
		final double MODATT_CONSUL_FIN_NOFORF_PR = minimiProvincialiD[2];
		final double MODATT_CONSUL_STRAO_NOFORF_PR = minimiProvincialiD[3];
		final double MODATT_COLLEGIO_NOFORF_PR = minimiProvincialiD[4];
		final double MODATT_REVISIONE_ENTI_NOFORF_PR = minimiProvincialiD[5];
		final double MODATT_REVISIONE_NOFORF_PR = minimiProvincialiD[6];
		final double MODATT_PERIZIA_NOFORF_PR = minimiProvincialiD[7];
		final double MODATT_AMMINIS_PERS_NOFORF_PR = minimiProvincialiD[8];
		final double MODATT_CONTSEM_NOFORF_PR = minimiProvincialiD[9];
		final double MODATT_CONTSEM_CONSFISC_FORF_PR = minimiProvincialiD[10];
		final double MODATT_CONTORD_CONSFISC_FORF_PR = minimiProvincialiD[11];
		final double MODATT_CONTSEM_CONSLAV_FORF_PR = minimiProvincialiD[12];
		final double MODATT_CONTORD_CONSLAV_FORF_PR = minimiProvincialiD[13];
		final double MODATT_CONTAB_ORD_BIL_FORF_PR = minimiProvincialiD[14];
		final double MODATT_CONTAB_SEMP_BIL_FORF_PR = minimiProvincialiD[15];
		final double MODATT_CONSUL_CONTA_BIL_FORF_PR = minimiProvincialiD[16];
		final double MODATT_CONSUL_LAV_FORF_PR = minimiProvincialiD[17];
		final double MODATT_UNICO_PF_NOFORF_PR = minimiProvincialiD[18];
		final double QZ_PARTECIPAZ_PR = minimiProvincialiD[19];
		final double MODATT_UNICO_SP_NOFORF_PR = minimiProvincialiD[20];
		final double MODATT_UNICO_SOC_CAP_NOFORF_PR = minimiProvincialiD[21];
		final double MODATT_MOD770_NOFORF_PR = minimiProvincialiD[22];
		final double MODATT_MOD_IVA_NOFORF_PR = minimiProvincialiD[23];
		final double MODATT_CONSUL_FISC_NOFORF_PR = minimiProvincialiD[24];

		// First of the W1 terms, all with divisor 57. When the count field D01901 is above 0, the
		// term is D01901 * max(G00101 * D01902 / 100 / D01901, minimum) / 57. The count guard
		// makes a zero or negative count give 0 rather than a division by zero.
		final double MODATT_AMMINIS_PERS_NOFORF_W1 = getDoubleValue("D01901") > 0 ? getDoubleValue("D01901")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01902") / 100d) / getDoubleValue("D01901"), MODATT_AMMINIS_PERS_NOFORF_PR) / 57d) : 0d;

		final double MODATT_CONSUL_LAV_FORF_W1 = getDoubleValue("D02901") > 0 ? getDoubleValue("D02901")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D02902") / 100d) / getDoubleValue("D02901"), MODATT_CONSUL_LAV_FORF_PR) / 57d) : 0d;

		final double MODATT_CONSUL_STRAO_NOFORF_W1 = getDoubleValue("D01201") > 0 ? getDoubleValue("D01201")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01202") / 100d) / getDoubleValue("D01201"), MODATT_CONSUL_STRAO_NOFORF_PR) / 57d) : 0d;

		final double MODATT_CONTAB_ORD_BIL_FORF_W1 = getDoubleValue("D02601") > 0 ? getDoubleValue("D02601")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D02602") / 100d) / getDoubleValue("D02601"), MODATT_CONTAB_ORD_BIL_FORF_PR) / 57d) : 0d;

		final double MODATT_CONTAB_SEMP_BIL_FORF_W1 = getDoubleValue("D02701") > 0 ? getDoubleValue("D02701")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D02702") / 100d) / getDoubleValue("D02701"), MODATT_CONTAB_SEMP_BIL_FORF_PR) / 57d) : 0d;

		final double MODATT_CONTORD_CONSFISC_FORF_W1 = getDoubleValue("D02301") > 0 ? getDoubleValue("D02301")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D02302") / 100d) / getDoubleValue("D02301"), MODATT_CONTORD_CONSFISC_FORF_PR) / 57d) : 0d;

		final double MODATT_CONTORD_CONSLAV_FORF_W1 = getDoubleValue("D02501") > 0 ? getDoubleValue("D02501")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D02502") / 100d) / getDoubleValue("D02501"), MODATT_CONTORD_CONSLAV_FORF_PR) / 57d) : 0d;

		final double MODATT_CONTORD_NOFORF_W1 = getDoubleValue("D00101") > 0 ? getDoubleValue("D00101")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D00102") / 100d) / getDoubleValue("D00101"), MODATT_CONTORD_NOFORF_PR) / 57d) : 0d;

		final double MODATT_CONTSEM_CONSFISC_FORF_W1 = getDoubleValue("D02201") > 0 ? getDoubleValue("D02201")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D02202") / 100d) / getDoubleValue("D02201"), MODATT_CONTSEM_CONSFISC_FORF_PR) / 57d) : 0d;

		final double MODATT_CONTSEM_CONSLAV_FORF_W1 = getDoubleValue("D02401") > 0 ? getDoubleValue("D02401")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D02402") / 100d) / getDoubleValue("D02401"), MODATT_CONTSEM_CONSLAV_FORF_PR) / 57d) : 0d;

		final double MODATT_CONTSEM_NOFORF_W1 = getDoubleValue("D00201") > 0 ? getDoubleValue("D00201")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D00202") / 100d) / getDoubleValue("D00201"), MODATT_CONTSEM_NOFORF_PR) / 57d) : 0d;

		final double MODATT_MOD770_NOFORF_W1 = getDoubleValue("D00601") > 0 ? getDoubleValue("D00601")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D00602") / 100d) / getDoubleValue("D00601"), MODATT_MOD770_NOFORF_PR) / 57d) : 0d;

		final double MODATT_MOD_IVA_NOFORF_W1 = getDoubleValue("D00701") > 0 ? getDoubleValue("D00701")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D00702") / 100d) / getDoubleValue("D00701"), MODATT_MOD_IVA_NOFORF_PR) / 57d) : 0d;

		final double MODATT_PERIZIA_NOFORF_W1 = getDoubleValue("D01701") > 0 ? getDoubleValue("D01701")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01702") / 100d) / getDoubleValue("D01701"), MODATT_PERIZIA_NOFORF_PR) / 57d) : 0d;

		final double MODATT_REDAZ_BIL_NOFORF_W1 = getDoubleValue("D01001") > 0 ? getDoubleValue("D01001")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01002") / 100d) / getDoubleValue("D01001"), MODATT_REDAZ_BIL_NOFORF_PR) / 57d) : 0d;

		final double MODATT_REVISIONE_ENTI_NOFORF_W1 = getDoubleValue("D01401") > 0 ? getDoubleValue("D01401")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01402") / 100d) / getDoubleValue("D01401"), MODATT_REVISIONE_ENTI_NOFORF_PR) / 57d) : 0d;

		final double MODATT_REVISIONE_NOFORF_W1 = getDoubleValue("D01501") > 0 ? getDoubleValue("D01501")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01502") / 100d) / getDoubleValue("D01501"), MODATT_REVISIONE_NOFORF_PR) / 57d) : 0d;

		final double MODATT_UNICO_PF_NOFORF_W1 = getDoubleValue("D00301") > 0 ? getDoubleValue("D00301")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D00302") / 100d) / getDoubleValue("D00301"), MODATT_UNICO_PF_NOFORF_PR) / 57d) : 0d;

		final double MODATT_UNICO_SOC_CAP_NOFORF_W1 = getDoubleValue("D00501") > 0 ? getDoubleValue("D00501")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D00502") / 100d) / getDoubleValue("D00501"), MODATT_UNICO_SOC_CAP_NOFORF_PR) / 57d) : 0d;

		final double MODATT_UNICO_SP_NOFORF_W1 = getDoubleValue("D00401") > 0 ? getDoubleValue("D00401")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D00402") / 100d) / getDoubleValue("D00401"), MODATT_UNICO_SP_NOFORF_PR) / 57d) : 0d;

		// The participation term reads the D20NEW0101 and D20NEW0102 pair rather than a D0xx pair,
		// and takes its floor from minimum index 19.
		final double W_QZ_PARTECIPAZ_W1 = getDoubleValue("D20NEW0101") > 0 ? getDoubleValue("D20NEW0101")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0102") / 100d) / getDoubleValue("D20NEW0101"), QZ_PARTECIPAZ_PR) / 57d) : 0d;

		final double MODATT_COLLEGIO_NOFORF_W1 = getDoubleValue("D01301") > 0 ? getDoubleValue("D01301")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01302") / 100d) / getDoubleValue("D01301"), MODATT_COLLEGIO_NOFORF_PR) / 57d) : 0d;

		final double MODATT_CONSUL_FIN_NOFORF_W1 = getDoubleValue("D01101") > 0 ? getDoubleValue("D01101")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01102") / 100d) / getDoubleValue("D01101"), MODATT_CONSUL_FIN_NOFORF_PR) / 57d) : 0d;

		final double MODATT_CONSUL_FISC_NOFORF_W1 = getDoubleValue("D00901") > 0 ? getDoubleValue("D00901")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D00902") / 100d) / getDoubleValue("D00901"), MODATT_CONSUL_FISC_NOFORF_PR) / 57d) : 0d;

		// The W2 terms repeat the W1 formula for six activities, with divisor 556 in place of 57,
		// so each W2 equals its W1 counterpart times 57/556. They feed only ALTRO_11.
		final double MODATT_CONTORD_CONSLAV_FORF_W2 = getDoubleValue("D02501") > 0 ? getDoubleValue("D02501")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D02502") / 100d) / getDoubleValue("D02501"), MODATT_CONTORD_CONSLAV_FORF_PR) / 556d) : 0d;

		final double MODATT_CONTSEM_CONSLAV_FORF_W2 = getDoubleValue("D02401") > 0 ? getDoubleValue("D02401")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D02402") / 100d) / getDoubleValue("D02401"), MODATT_CONTSEM_CONSLAV_FORF_PR) / 556d) : 0d;

		final double MODATT_PERIZIA_NOFORF_W2 = getDoubleValue("D01701") > 0 ? getDoubleValue("D01701")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01702") / 100d) / getDoubleValue("D01701"), MODATT_PERIZIA_NOFORF_PR) / 556d) : 0d;

		final double MODATT_REVISIONE_ENTI_NOFORF_W2 = getDoubleValue("D01401") > 0 ? getDoubleValue("D01401")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01402") / 100d) / getDoubleValue("D01401"), MODATT_REVISIONE_ENTI_NOFORF_PR) / 556d) : 0d;

		final double MODATT_REVISIONE_NOFORF_W2 = getDoubleValue("D01501") > 0 ? getDoubleValue("D01501")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01502") / 100d) / getDoubleValue("D01501"), MODATT_REVISIONE_NOFORF_PR) / 556d) : 0d;

		final double W_QZ_PARTECIPAZ_W2 = getDoubleValue("D20NEW0101") > 0 ? getDoubleValue("D20NEW0101")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0102") / 100d) / getDoubleValue("D20NEW0101"), QZ_PARTECIPAZ_PR) / 556d) : 0d;

		// The W3 terms use divisor 64 for six activities and feed only ALTRO_12 and ALTRO_3.
		final double MODATT_AMMINIS_PERS_NOFORF_W3 = getDoubleValue("D01901") > 0 ? getDoubleValue("D01901")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01902") / 100d) / getDoubleValue("D01901"), MODATT_AMMINIS_PERS_NOFORF_PR) / 64d) : 0d;

		final double MODATT_CONSUL_STRAO_NOFORF_W3 = getDoubleValue("D01201") > 0 ? getDoubleValue("D01201")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01202") / 100d) / getDoubleValue("D01201"), MODATT_CONSUL_STRAO_NOFORF_PR) / 64d) : 0d;

		final double MODATT_PERIZIA_NOFORF_W3 = getDoubleValue("D01701") > 0 ? getDoubleValue("D01701")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01702") / 100d) / getDoubleValue("D01701"), MODATT_PERIZIA_NOFORF_PR) / 64d) : 0d;

		final double MODATT_REVISIONE_ENTI_NOFORF_W3 = getDoubleValue("D01401") > 0 ? getDoubleValue("D01401")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01402") / 100d) / getDoubleValue("D01401"), MODATT_REVISIONE_ENTI_NOFORF_PR) / 64d) : 0d;

		final double MODATT_REVISIONE_NOFORF_W3 = getDoubleValue("D01501") > 0 ? getDoubleValue("D01501")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D01502") / 100d) / getDoubleValue("D01501"), MODATT_REVISIONE_NOFORF_PR) / 64d) : 0d;

		final double W_QZ_PARTECIPAZ_W3 = getDoubleValue("D20NEW0101") > 0 ? getDoubleValue("D20NEW0101")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0102") / 100d) / getDoubleValue("D20NEW0101"), QZ_PARTECIPAZ_PR) / 64d) : 0d;

		// Although it is computed after the W2 and W3 groups, this is a W1 term with divisor 57.
		// It enters only ALTRO_2 and ALTRO_5.
		final double MODATT_CONSUL_CONTA_BIL_FORF_W1 = getDoubleValue("D02801") > 0 ? getDoubleValue("D02801")
				* (max(getDoubleValue("G00101") * (getDoubleValue("D02802") / 100d) / getDoubleValue("D02801"), MODATT_CONSUL_CONTA_BIL_FORF_PR) / 57d) : 0d;

		// Years of activity are 2011 less AnnoInizioAtt less AnnoInter, with the reference year
		// written as a literal. For example, 2011 - 2005 - 0 = 6.
		double ETA_PROF = (double) 2011 - getDoubleValue("AnnoInizioAtt") - getDoubleValue("AnnoInter");

		// A negative result, from a start year after 2011 or a large AnnoInter, is clamped to 0.
		// That value falls inside every age bracket tested further down.
		if (ETA_PROF < 0)
			ETA_PROF = 0;

		// Residual share not covered by the 25 percentage fields, worked out as (100 - sum) / 100.
		// Percentages summing to 80 give 0.2 and a sum of 100 gives 0. A sum above 100 makes PESO
		// negative, which flips the sign of every term multiplied by it below.
		final double PESO = (100 - (getDoubleValue("D00102") + getDoubleValue("D00202") + getDoubleValue("D00302") + getDoubleValue("D00402") + getDoubleValue("D00502")
				+ getDoubleValue("D00602") + getDoubleValue("D00702") + getDoubleValue("D00902") + getDoubleValue("D01002") + getDoubleValue("D01102") + getDoubleValue("D01202")
				+ getDoubleValue("D01302") + getDoubleValue("D01402") + getDoubleValue("D01502") + getDoubleValue("D01702") + getDoubleValue("D01902") + getDoubleValue("D02202")
				+ getDoubleValue("D02302") + getDoubleValue("D02402") + getDoubleValue("D02502") + getDoubleValue("D02602") + getDoubleValue("D02702") + getDoubleValue("D02802")
				+ getDoubleValue("D02902") + getDoubleValue("D20NEW0102"))) / 100d;

		double TEMPO = 0;
		// With isCodFisc true, TEMPO is (min(50, hours) / 50) * (min(48 * ponderazione, weeks) /
		// 48) * 2400. Hours 40, weeks 46 and ponderazione 1 give 0.8 * 0.9583 * 2400 = 1840, and
		// more than 50 hours caps the first factor at 1. The else branch caps hours and weeks
		// after dividing them by A00501, then multiplies back by A00501. So A00501 = 2 with 80
		// hours and 92 weeks gives 1840 * 2 = 3680.
		if (isCodFisc())
			TEMPO = (Math.min((double) 50, getDoubleValue("D05501")) / (double) 50) * (Math.min((double) 48 * getPonderazioneMesi(), getDoubleValue("D05601")) / (double) 48)
					* 2400d;
		else
			TEMPO = (Math.min((double) 50, getDoubleValue("D05501") / getDoubleValue("A00501")) / (double) 50)
					* (Math.min((double) 48 * getPonderazioneMesi(), getDoubleValue("D05601") / getDoubleValue("A00501")) / (double) 48) * 2400d * getDoubleValue("A00501");

		double MAGG_TEMPO = 0.0d;

		// MaggiorTempo is read from posizione directly, so a stored value that is not a String
		// fails the cast with a ClassCastException. When the key is absent or equals "-1", the
		// addition below adds 0.
		if (posizione.get("MaggiorTempo") != null && !((String) posizione.get("MaggiorTempo")).equalsIgnoreCase("-1"))
			MAGG_TEMPO = getDoubleValue("MaggiorTempo");

		// The extra time is added after the 50-hour and 48-week caps, so it can raise TEMPO beyond
		// 2400 (or beyond 2400 * A00501 in the second branch).
		TEMPO += MAGG_TEMPO;

		// cluster territoriali non ponderati, per le frequenze dei cluster 2 e 5
		double[] territorialita = getClustersTerritoriali(SystemPath.FILE_SGPROVTR, new String[] { ctrHardCoding }, false, true);
		// Counts the local units filled in for B00101. A count of zero switches P_TEMPO25 to the
		// fallback built from the registry cluster.
		double tot_ul = getUnitaLocaliCompilate(new String[] { ctrHardCoding });
		// The array is zero-based, so index 1 and index 4 hold the frequencies of clusters 2 and
		// 5.
		double fr_clc2 = territorialita[1];
		double fr_clc5 = territorialita[4];

		double fr_clcana;
		// fr_clcana is 1 when the provincial registry cluster is 2 or 5 and 0 otherwise. It is
		// read only when tot_ul is not positive.
		if (getClusterAnagrafico(SystemPath.FILE_SGPROVTR, "provinciale") == 2 || getClusterAnagrafico(SystemPath.FILE_SGPROVTR, "provinciale") == 5)
			fr_clcana = 1;
		else
			fr_clcana = 0;

		// ALTRO_1 sums 21 W1 terms: every W1 term except MODATT_COLLEGIO_NOFORF_W1,
		// MODATT_CONSUL_FIN_NOFORF_W1, MODATT_CONSUL_FISC_NOFORF_W1 and
		// MODATT_CONSUL_CONTA_BIL_FORF_W1.
		final double ALTRO_1 = MODATT_AMMINIS_PERS_NOFORF_W1 + MODATT_CONSUL_LAV_FORF_W1 + MODATT_CONSUL_STRAO_NOFORF_W1 + MODATT_CONTAB_ORD_BIL_FORF_W1
				+ MODATT_CONTAB_SEMP_BIL_FORF_W1 + MODATT_CONTORD_CONSFISC_FORF_W1 + MODATT_CONTORD_CONSLAV_FORF_W1 + MODATT_CONTORD_NOFORF_W1 + MODATT_CONTSEM_CONSFISC_FORF_W1
				+ MODATT_CONTSEM_CONSLAV_FORF_W1 + MODATT_CONTSEM_NOFORF_W1 + MODATT_MOD770_NOFORF_W1 + MODATT_MOD_IVA_NOFORF_W1 + MODATT_PERIZIA_NOFORF_W1
				+ MODATT_REDAZ_BIL_NOFORF_W1 + MODATT_REVISIONE_ENTI_NOFORF_W1 + MODATT_REVISIONE_NOFORF_W1 + MODATT_UNICO_PF_NOFORF_W1 + MODATT_UNICO_SOC_CAP_NOFORF_W1
				+ MODATT_UNICO_SP_NOFORF_W1 + W_QZ_PARTECIPAZ_W1;

		// The vector is filled in the order of these addElement calls, not in name order. ALTRO_1
		// takes position 0, ALTRO_10 position 1, ALTRO_11 position 2, and so on up to position 41.
		variabiliReg.addElement(new Double(ALTRO_1));

		// ALTRO_10 sums 16 W1 terms. None of them comes from a _FORF_ activity, and
		// MODATT_UNICO_PF_NOFORF_W1 is also left out.
		final double ALTRO_10 = MODATT_AMMINIS_PERS_NOFORF_W1 + MODATT_COLLEGIO_NOFORF_W1 + MODATT_CONSUL_FIN_NOFORF_W1 + MODATT_CONSUL_FISC_NOFORF_W1
				+ MODATT_CONSUL_STRAO_NOFORF_W1 + MODATT_CONTORD_NOFORF_W1 + MODATT_CONTSEM_NOFORF_W1 + MODATT_MOD770_NOFORF_W1 + MODATT_MOD_IVA_NOFORF_W1 + MODATT_PERIZIA_NOFORF_W1
				+ MODATT_REDAZ_BIL_NOFORF_W1 + MODATT_REVISIONE_ENTI_NOFORF_W1 + MODATT_REVISIONE_NOFORF_W1 + MODATT_UNICO_SOC_CAP_NOFORF_W1 + MODATT_UNICO_SP_NOFORF_W1
				+ W_QZ_PARTECIPAZ_W1;
		variabiliReg.addElement(new Double(ALTRO_10));

		// The six W2 terms all use divisor 556, so this sum equals the matching W1 sum times
		// 57/556.
		final double ALTRO_11 = MODATT_CONTORD_CONSLAV_FORF_W2 + MODATT_CONTSEM_CONSLAV_FORF_W2 + MODATT_PERIZIA_NOFORF_W2 + MODATT_REVISIONE_ENTI_NOFORF_W2
				+ MODATT_REVISIONE_NOFORF_W2 + W_QZ_PARTECIPAZ_W2;
		variabiliReg.addElement(new Double(ALTRO_11));

		final double ALTRO_12 = MODATT_AMMINIS_PERS_NOFORF_W3 + MODATT_CONSUL_STRAO_NOFORF_W3 + MODATT_PERIZIA_NOFORF_W3 + MODATT_REVISIONE_ENTI_NOFORF_W3
				+ MODATT_REVISIONE_NOFORF_W3 + W_QZ_PARTECIPAZ_W3;
		variabiliReg.addElement(new Double(ALTRO_12));

		// ALTRO_2 takes all 25 W1 terms except the two revisione ones,
		// MODATT_REVISIONE_ENTI_NOFORF_W1 and MODATT_REVISIONE_NOFORF_W1.
		final double ALTRO_2 = MODATT_AMMINIS_PERS_NOFORF_W1 + MODATT_CONSUL_LAV_FORF_W1 + MODATT_CONSUL_STRAO_NOFORF_W1 + MODATT_CONTAB_ORD_BIL_FORF_W1
				+ MODATT_CONTAB_SEMP_BIL_FORF_W1 + MODATT_CONTORD_CONSFISC_FORF_W1 + MODATT_CONTORD_CONSLAV_FORF_W1 + MODATT_CONTORD_NOFORF_W1 + MODATT_CONTSEM_CONSFISC_FORF_W1
				+ MODATT_CONTSEM_CONSLAV_FORF_W1 + MODATT_CONTSEM_NOFORF_W1 + MODATT_MOD770_NOFORF_W1 + MODATT_MOD_IVA_NOFORF_W1 + MODATT_PERIZIA_NOFORF_W1
				+ MODATT_REDAZ_BIL_NOFORF_W1 + MODATT_UNICO_PF_NOFORF_W1 + MODATT_UNICO_SOC_CAP_NOFORF_W1 + MODATT_UNICO_SP_NOFORF_W1 + W_QZ_PARTECIPAZ_W1
				+ MODATT_COLLEGIO_NOFORF_W1 + MODATT_CONSUL_CONTA_BIL_FORF_W1 + MODATT_CONSUL_FIN_NOFORF_W1 + MODATT_CONSUL_FISC_NOFORF_W1;

		variabiliReg.addElement(new Double(ALTRO_2));

		// ALTRO_3 adds the same six W3 terms as ALTRO_12, so positions 3 and 5 of the vector
		// always carry equal values.
		final double ALTRO_3 = MODATT_AMMINIS_PERS_NOFORF_W3 + MODATT_CONSUL_STRAO_NOFORF_W3 + MODATT_PERIZIA_NOFORF_W3 + MODATT_REVISIONE_ENTI_NOFORF_W3
				+ MODATT_REVISIONE_NOFORF_W3 + W_QZ_PARTECIPAZ_W3;
		variabiliReg.addElement(new Double(ALTRO_3));

		// ALTRO_4 sums 13 W1 terms and leaves out, among others, every contabilità-ordinaria and
		// contabilità-semplificata term that is not tied to consulenza del lavoro.
		final double ALTRO_4 = MODATT_AMMINIS_PERS_NOFORF_W1 + MODATT_CONSUL_LAV_FORF_W1 + MODATT_CONTORD_CONSLAV_FORF_W1 + MODATT_CONTSEM_CONSLAV_FORF_W1 + MODATT_MOD770_NOFORF_W1
				+ MODATT_MOD_IVA_NOFORF_W1 + MODATT_PERIZIA_NOFORF_W1 + MODATT_REDAZ_BIL_NOFORF_W1 + MODATT_REVISIONE_ENTI_NOFORF_W1 + MODATT_REVISIONE_NOFORF_W1
				+ MODATT_UNICO_SOC_CAP_NOFORF_W1 + MODATT_UNICO_SP_NOFORF_W1 + W_QZ_PARTECIPAZ_W1;
		variabiliReg.addElement(new Double(ALTRO_4));

		// ALTRO_5 sums 16 W1 terms. It is the only sum besides ALTRO_2 that includes
		// MODATT_CONSUL_CONTA_BIL_FORF_W1.
		final double ALTRO_5 = MODATT_AMMINIS_PERS_NOFORF_W1 + MODATT_CONSUL_CONTA_BIL_FORF_W1 + MODATT_CONSUL_LAV_FORF_W1 + MODATT_CONTAB_ORD_BIL_FORF_W1
				+ MODATT_CONTAB_SEMP_BIL_FORF_W1 + MODATT_CONTORD_CONSLAV_FORF_W1 + MODATT_CONTORD_NOFORF_W1 + MODATT_CONTSEM_CONSLAV_FORF_W1 + MODATT_MOD770_NOFORF_W1
				+ MODATT_MOD_IVA_NOFORF_W1 + MODATT_REVISIONE_ENTI_NOFORF_W1 + MODATT_REVISIONE_NOFORF_W1 + MODATT_UNICO_PF_NOFORF_W1 + MODATT_UNICO_SOC_CAP_NOFORF_W1
				+ MODATT_UNICO_SP_NOFORF_W1 + W_QZ_PARTECIPAZ_W1;
		variabiliReg.addElement(new Double(ALTRO_5));

		// ALTRO_6 is the 16 terms of ALTRO_10 plus MODATT_CONTSEM_CONSLAV_FORF_W1 and
		// MODATT_UNICO_PF_NOFORF_W1, 18 in all.
		final double ALTRO_6 = MODATT_AMMINIS_PERS_NOFORF_W1 + MODATT_COLLEGIO_NOFORF_W1 + MODATT_CONSUL_FIN_NOFORF_W1 + MODATT_CONSUL_FISC_NOFORF_W1
				+ MODATT_CONSUL_STRAO_NOFORF_W1 + MODATT_CONTORD_NOFORF_W1 + MODATT_CONTSEM_CONSLAV_FORF_W1 + MODATT_CONTSEM_NOFORF_W1 + MODATT_MOD770_NOFORF_W1
				+ MODATT_MOD_IVA_NOFORF_W1 + MODATT_PERIZIA_NOFORF_W1 + MODATT_REDAZ_BIL_NOFORF_W1 + MODATT_REVISIONE_ENTI_NOFORF_W1 + MODATT_REVISIONE_NOFORF_W1
				+ MODATT_UNICO_PF_NOFORF_W1 + MODATT_UNICO_SOC_CAP_NOFORF_W1 + MODATT_UNICO_SP_NOFORF_W1 + W_QZ_PARTECIPAZ_W1;
		variabiliReg.addElement(new Double(ALTRO_6));

		// From here on, each single-activity term uses Math.max with its own divisor and is
		// appended directly. For a positive count, count * max(total / count, min) equals
		// max(total, count * min). So count 10, G00101 100000, D01902 20 and minimum 1500 give
		// max(20000, 15000) / 64 = 312.5. ALTRO_7 matches MODATT_AMMINIS_PERS_NOFORF_W3 term for
		// term.
		final double ALTRO_7 = (getDoubleValue("D01901") > 0) ? getDoubleValue("D01901")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D01902") / 100.0d) / getDoubleValue("D01901"), MODATT_AMMINIS_PERS_NOFORF_PR) / 64.0d) : 0.0d;
		variabiliReg.addElement(new Double(ALTRO_7));

		// With G00101 at 0, the revenue share vanishes and the term falls to count times the
		// minimum over 1612. An activity that has a count but no revenue still gives a nonzero
		// value when its minimum is positive.
		final double ALTRO_8 = (getDoubleValue("D01301") > 0) ? getDoubleValue("D01301")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D01302") / 100.0d) / getDoubleValue("D01301"), MODATT_COLLEGIO_NOFORF_PR) / 1612.0d) : 0.0d;
		variabiliReg.addElement(new Double(ALTRO_8));

		final double ALTRO_9 = (getDoubleValue("D02801") > 0) ? getDoubleValue("D02801")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D02802") / 100.0d) / getDoubleValue("D02801"), MODATT_CONSUL_CONTA_BIL_FORF_PR) / 1161.0d) : 0.0d;
		variabiliReg.addElement(new Double(ALTRO_9));

		// When the revenue share per unit is below the minimum, the minimum wins. Count 3 with a
		// share of 1200 gives 400 per unit, so a minimum of 900 yields 3 * 900 / 1303 ≈ 2.07.
		final double CONSFIG_10_13 = (getDoubleValue("D01101") > 0) ? getDoubleValue("D01101")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D01102") / 100.0d) / getDoubleValue("D01101"), MODATT_CONSUL_FIN_NOFORF_PR) / 1303.0d) : 0.0d;
		variabiliReg.addElement(new Double(CONSFIG_10_13));

		final double CONSFIG_10_14 = (getDoubleValue("D00901") > 0) ? getDoubleValue("D00901")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D00902") / 100.0d) / getDoubleValue("D00901"), MODATT_CONSUL_FISC_NOFORF_PR) / 696.0d) : 0.0d;
		variabiliReg.addElement(new Double(CONSFIG_10_14));

		final double CONSFIG_10_15 = (getDoubleValue("D02901") > 0) ? getDoubleValue("D02901")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D02902") / 100.0d) / getDoubleValue("D02901"), MODATT_CONSUL_LAV_FORF_PR) / 481.0d) : 0.0d;
		variabiliReg.addElement(new Double(CONSFIG_10_15));

		final double CONSFIG_10_5 = (getDoubleValue("D01201") > 0) ? getDoubleValue("D01201")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D01202") / 100.0d) / getDoubleValue("D01201"), MODATT_CONSUL_STRAO_NOFORF_PR) / 1285.0d) : 0.0d;
		variabiliReg.addElement(new Double(CONSFIG_10_5));

		final double CONSFIG_10_7 = (getDoubleValue("D02601") > 0) ? getDoubleValue("D02601")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D02602") / 100.0d) / getDoubleValue("D02601"), MODATT_CONTAB_ORD_BIL_FORF_PR) / 956.0d) : 0.0d;
		variabiliReg.addElement(new Double(CONSFIG_10_7));

		final double CONSFIG_10_8 = (getDoubleValue("D02701") > 0) ? getDoubleValue("D02701")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D02702") / 100.0d) / getDoubleValue("D02701"), MODATT_CONTAB_SEMP_BIL_FORF_PR) / 444.0d) : 0.0d;
		variabiliReg.addElement(new Double(CONSFIG_10_8));

		final double CONSFIG_10_9 = (getDoubleValue("D02301") > 0) ? getDoubleValue("D02301")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D02302") / 100.0d) / getDoubleValue("D02301"), MODATT_CONTORD_CONSFISC_FORF_PR) / 1052.0d) : 0.0d;
		variabiliReg.addElement(new Double(CONSFIG_10_9));

		// The STRAOR terms follow the same pattern, each pairing one count field with its
		// percentage field, its minimum index and its own divisor.
		final double STRAOR_11_12 = (getDoubleValue("D02501") > 0) ? getDoubleValue("D02501")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D02502") / 100.0d) / getDoubleValue("D02501"), MODATT_CONTORD_CONSLAV_FORF_PR) / 1090.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_11_12));

		final double STRAOR_11_2 = (getDoubleValue("D00101") > 0) ? getDoubleValue("D00101")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D00102") / 100.0d) / getDoubleValue("D00101"), MODATT_CONTORD_NOFORF_PR) / 940.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_11_2));

		final double STRAOR_11_3 = (getDoubleValue("D02201") > 0) ? getDoubleValue("D02201")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D02202") / 100.0d) / getDoubleValue("D02201"), MODATT_CONTSEM_CONSFISC_FORF_PR) / 507.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_11_3));

		// STRAOR_11_4 uses divisor 556, so it equals MODATT_CONTSEM_CONSLAV_FORF_W2.
		final double STRAOR_11_4 = (getDoubleValue("D02401") > 0) ? getDoubleValue("D02401")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D02402") / 100.0d) / getDoubleValue("D02401"), MODATT_CONTSEM_CONSLAV_FORF_PR) / 556.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_11_4));

		final double STRAOR_11_6 = (getDoubleValue("D00201") > 0) ? getDoubleValue("D00201")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D00202") / 100.0d) / getDoubleValue("D00201"), MODATT_CONTSEM_NOFORF_PR) / 423.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_11_6));

		final double STRAOR_11_8 = (getDoubleValue("D00601") > 0) ? getDoubleValue("D00601")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D00602") / 100.0d) / getDoubleValue("D00601"), MODATT_MOD770_NOFORF_PR) / 65.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_11_8));

		// STRAOR_12_10 uses divisor 57, so it equals MODATT_MOD_IVA_NOFORF_W1.
		final double STRAOR_12_10 = (getDoubleValue("D00701") > 0) ? getDoubleValue("D00701")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D00702") / 100.0d) / getDoubleValue("D00701"), MODATT_MOD_IVA_NOFORF_PR) / 57.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_12_10));

		final double STRAOR_12_11 = (getDoubleValue("D01701") > 0) ? getDoubleValue("D01701")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D01702") / 100.0d) / getDoubleValue("D01701"), MODATT_PERIZIA_NOFORF_PR) / 1002.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_12_11));

		final double STRAOR_12_13 = (getDoubleValue("D01001") > 0) ? getDoubleValue("D01001")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D01002") / 100.0d) / getDoubleValue("D01001"), MODATT_REDAZ_BIL_NOFORF_PR) / 428.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_12_13));

		final double STRAOR_12_14 = (getDoubleValue("D01401") > 0) ? getDoubleValue("D01401")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D01402") / 100.0d) / getDoubleValue("D01401"), MODATT_REVISIONE_ENTI_NOFORF_PR) / 1597.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_12_14));

		final double STRAOR_12_15 = (getDoubleValue("D01501") > 0) ? getDoubleValue("D01501")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D01502") / 100.0d) / getDoubleValue("D01501"), MODATT_REVISIONE_NOFORF_PR) / 1040.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_12_15));

		final double STRAOR_1_3 = (getDoubleValue("D00301") > 0) ? getDoubleValue("D00301")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D00302") / 100.0d) / getDoubleValue("D00301"), MODATT_UNICO_PF_NOFORF_PR) / 66.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_1_3));

		final double STRAOR_1_8 = (getDoubleValue("D00501") > 0) ? getDoubleValue("D00501")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D00502") / 100.0d) / getDoubleValue("D00501"), MODATT_UNICO_SOC_CAP_NOFORF_PR) / 262.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_1_8));

		final double STRAOR_1_9 = (getDoubleValue("D00401") > 0) ? getDoubleValue("D00401")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D00402") / 100.0d) / getDoubleValue("D00401"), MODATT_UNICO_SP_NOFORF_PR) / 215.0d) : 0.0d;
		variabiliReg.addElement(new Double(STRAOR_1_9));

		// Position 33 is G00801 + G00901 scaled by PESO. When the percentages add up to 100, PESO
		// is 0, and this term and every later PESO-scaled one become 0.
		variabiliReg.addElement(new Double((getDoubleValue("G00801") + getDoubleValue("G00901")) * PESO));

		// Position 34 is G00501 + G00601 + G00701 scaled by PESO.
		variabiliReg.addElement(new Double((getDoubleValue("G00501") + getDoubleValue("G00601") + getDoubleValue("G00701")) * PESO));

		// Age brackets on ETA_PROF. A value of 6 gives TEMPO * PESO to P_TEFINOA10 and to the
		// at-most-7 term, while P_TEFINOA5 gets 0. A value of 11 zeroes all three.
		final double P_TEFINOA10 = (ETA_PROF >= 0 && ETA_PROF <= 10) ? TEMPO * PESO : 0.0d;
		variabiliReg.addElement(new Double(P_TEFINOA10));

		final double P_TEFINOA5 = (ETA_PROF >= 0 && ETA_PROF <= 5) ? TEMPO * PESO : 0.0d;
		variabiliReg.addElement(new Double(P_TEFINOA5));

		// The at-most-7 bracket is appended inline without a named variable, at position 37,
		// between P_TEFINOA5 and the unbracketed product.
		if (ETA_PROF >= 0 && ETA_PROF <= 7)
			variabiliReg.addElement(new Double(TEMPO * PESO));
		else
			variabiliReg.addElement(new Double(0.0d));

		// Unbracketed TEMPO * PESO at position 38, present for every age.
		variabiliReg.addElement(new Double(TEMPO * PESO));

		// When local units are counted, TEMPO * PESO is scaled by the share of units in clusters 2
		// and 5, so frequencies 1 and 1 over 4 units give 0.5. When tot_ul is 0, that division is
		// skipped and fr_clcana keeps or drops the whole product.
		final double P_TEMPO25 = (tot_ul > 0) ? TEMPO * PESO * ((fr_clc2 + fr_clc5) / tot_ul) : TEMPO * PESO * fr_clcana;
		variabiliReg.addElement(new Double(P_TEMPO25));

		// G00501+G00601+G00701+G00801+G00901
		variabiliReg.addElement(new Double((getDoubleValue("G00501") + getDoubleValue("G00601") + getDoubleValue("G00701") + getDoubleValue("G00801") + getDoubleValue("G00901"))
				* PESO));

		// The element appended just above, at position 40, sums all five G fields times PESO, so
		// it equals positions 33 and 34 added together. This last term, at position 41, has the W1
		// participation shape with divisor 1080 and is not scaled by PESO.
		final double W_QZ_185_PARTECIPAZ = (getDoubleValue("D20NEW0101") > 0) ? getDoubleValue("D20NEW0101")
				* (Math.max(getDoubleValue("G00101") * (getDoubleValue("D20NEW0102") / 100.0d) / getDoubleValue("D20NEW0101"), QZ_PARTECIPAZ_PR) / 1080.0d) : 0.0d;
		variabiliReg.addElement(new Double(W_QZ_185_PARTECIPAZ));

		// Returns 42 Doubles. Adding a term anywhere but at the end shifts the index of every term
		// after it.
		return variabiliReg;

	}// Fine getRegressione metodo

	/**
	 * Returns a new matrix-based discriminant module on each call.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante()
	{
		return new CalcoloDiscriminanteMatriciale();
	}

	/**
	 * Returns a new loader on each call; it reads the serialized matrices used by both the
	 * discriminant analysis and the regression.
	 */
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
	{
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	/**
	 * Ventile tables are read through the formatted loader, with a new instance returned on each
	 * call.
	 */
	public CaricatoreVentili getModuloCaricatoreVentili()
	{
		return new CaricatoreVentiliFormattati();
	}

	/**
	 * No separation of values applies to this study, and the four module getters below return null
	 * alongside this setting.
	 */
	protected TipologiaScorporo getTipologiaScorporo()
	{
		return TipologiaScorporo.SCORPORO_ASSENTE;
	}

	protected ISalvaCampiAggi getModuloSalvaCampiAggi()
	{
		return null;
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili()
	{
		return null;
	}

	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
	{
		return null;
	}

	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
	{
		return null;
	}

	/**
	 * Names D05501, the same field TEMPO caps at 50 in getRegressione, as the weekly-hours field.
	 */
	public String getCodiceOldCampoOreSettimanali()
	{
		return "D05501";
	}

	/**
	 * Names D05601, the same field TEMPO caps at 48 times getPonderazioneMesi, as the
	 * weeks-in-year field.
	 */
	public String getCodiceOldCampoSettimaneNellAnno()
	{
		return "D05601";
	}

}// Fine CalcoloVK06U classe
