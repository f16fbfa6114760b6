/*
 * Builds the two input vectors of this study from the values in the position table. getAD fills
 * the discriminant-analysis variables and getRegressione the regression variables, both through
 * the inherited getDoubleValue and per-unit sums. getRegressione also passes the territorial
 * clusters to impostaTerrPonderata, so it changes inherited state as well as returning a vector.
 * The remaining methods give the parent Calcolo a new matrix discriminant module, serialized
 * matrix loader and formatted ventile loader on each call, and declare no splitting, so every aggi
 * module is null.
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
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUK22U extends Calcolo implements IStudioConOreSettimane
{
	public CalcoloUK22U(Hashtable posizione) throws Exception
	{
		super(posizione);
	}

	/**
	 * A new array of eleven labels is built on every call, so a caller may change the returned
	 * array without affecting later calls.
	 */
	public String[] getDescrizioniGruppiOmogenei()
	{
		String[] descrizioniGruppi =
		{ "Professionisti che operano prevalentemente con imprese industriali",
				"Ambulatori veterinari di più grandi dimensioni",
				"Professionisti che operano prevalentemente con strutture sanitarie pubbliche",
				"Professionisti specializzati nella cura di cavalli da equitazione ",
				"Professionisti specializzati nell'effettuazione di esami diagnostici",
				"Prof. spec. in zoot. con attività prev. di prest. di inseminazione artif. ed assist. al parto/ostetricia",
				"Professionisti che operano prevalentemente con strutture sanitarie private", "Professionisti specializzati in zootecnia", "Cliniche veterinarie",
				"Ambulatori e studi veterinari di piccole dimensioni", "Veterinari che effettuano prevalentemente visite domiciliari o presso allevamenti" };

		return descrizioniGruppi;
	}

	/**
	 * Appends fifteen values in a fixed order; the trailing comments name each slot, and inserting
	 * or moving one shifts every slot after it.
	 */
	public Vector getAD() throws Exception
	{
		// Creo il vettore di ritorno
		Vector<Double> variabiliAD = new Vector<Double>();

		// Oggetto che calcola il numero di addetti
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double ADD_N = 0;

		// ADD_N is the FORMULA_73 count plus a time share: D04701 capped at 50, divided by 50,
		// times D04801 capped at 48 times the month weighting, divided by 48. With 40 and 44 and a
		// weighting of 1 the share is 0.8 * 0.9167 = 0.733.
		if (isCodFisc())
			ADD_N = new Double(numeroAddetti.calcola(numeroAddetti.FORMULA_73, getPosizione()) + min(50, getDoubleValue("D04701")) / 50
					* (min(48 * getPonderazioneMesi(), getDoubleValue("D04801")) / 48));
		else
			ADD_N = new Double(numeroAddetti.calcola(numeroAddetti.FORMULA_73, getPosizione())
					+ min(50, getDoubleValue("D04701") / getDoubleValue("A00501")) / 50
					* (min(48 * getPonderazioneMesi(), getDoubleValue("D04801") / getDoubleValue("A00501")) / 48)
					* getDoubleValue("A00501"));

		// Clamped at zero so a negative result from FORMULA_73 cannot yield a negative number of
		// workers.
		variabiliAD.addElement(new Double(max(0, ADD_N)));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00501")) + getSommaUnitaLocali("B00601")); // LABORATORI_PROPR
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00701"))); // LABORATORI_ALTRI
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00801"))); // AMBULATORI_PROPR
		// D00102 taken at the percentage in D00901, so 10 at 30 gives 3.
		variabiliAD.addElement(new Double(getDoubleValue("D00102") * getDoubleValue("D00901") / 100)); // CANI
		variabiliAD.addElement(new Double(getDoubleValue("D00301") + getDoubleValue("D05002"))); // PICCOLI_ANIMALI
		variabiliAD.addElement(new Double(getDoubleValue("D00402"))); // BOVINI
		variabiliAD.addElement(new Double(getDoubleValue("D00502") + getDoubleValue("D00702"))); // EQUINI
		variabiliAD.addElement(new Double(getDoubleValue("D01001"))); // OVINI_CAPRINI
		variabiliAD.addElement(new Double(getDoubleValue("D01201"))); // SUINI
		variabiliAD.addElement(new Double(getDoubleValue("D01801"))); // VISITE_STALLA
		variabiliAD.addElement(new Double(getDoubleValue("D01901"))); // VISITE_DOMICILIO_O_TAURESORT
		variabiliAD.addElement(new Double(getDoubleValue("D02001"))); // IMPIEGATI
		variabiliAD.addElement(new Double(getDoubleValue("D01601") + getDoubleValue("D01701") + getDoubleValue("D02201"))); // SOCIETA_OVINI_COMMERCIO_FARMACI_ATTREZZI_ALTRI
		variabiliAD.addElement(new Double(getDoubleValue("E00101")));

		return variabiliAD;
	}

	/**
	 * Returns 27 values. Every one of them is either 0 or multiplied by PESO_SSN.
	 */
	public Vector getRegressione() throws Exception
	{

		Vector<Double> variabiliREG = new Vector<Double>();

		// PESO_SSN is the share left after the percentage in D04401. For example, 25 gives 0.75,
		// which scales every regression value.
		double PESO_SSN = (100.0 - getDoubleValue("D04401")) / 100.0;
		// G00701 reduced by X00101 and by 30% of the unit sums of B00301 and B00401 in excess of
		// X00101, floored at 0. With 10000, 2000 and 6000 this gives 10000 - 2000 - 0.3 * 4000 =
		// 6800.
		double abbG00701 = Math.max(getDoubleValue("G00701") - getDoubleValue("X00101")
				- 0.3 * (getSommaUnitaLocali("B00301") + getSommaUnitaLocali("B00401") - getDoubleValue("X00101")), 0);
		// Counts from the later of AnnoIscriz and AnnoInizioAtt, minus AnnoInter, floored at 0.
		// With 2005, 2007 and 1 the result is 2011 - 2007 - 1 = 3.
		double ETA_PROF = Math.max(2011 - Math.max(getDoubleValue("AnnoIscriz"), getDoubleValue("AnnoInizioAtt")) - getDoubleValue("AnnoInter"), 0);
		// CALCOLA TEMPO UTILIZZATO sia per codfisc che per partita iva
		double TEMPO = 0;

		// Same capped time share as ADD_N, scaled by 2400. The 0.733 example gives about 1760. The
		// branch on isCodFisc matches getAD: per-unit caps apply for the non-codfisc case.
		if (isCodFisc())
			TEMPO = min(50, getDoubleValue("D04701")) / 50 * (min(48 * getPonderazioneMesi(), getDoubleValue("D04801")) / 48)
					* 2400;
		else
			TEMPO = min(50, getDoubleValue("D04701") / getDoubleValue("A00501"))
					/ 50
					* (min(48 * getPonderazioneMesi(), getDoubleValue("D04801") / getDoubleValue("A00501")) / 48) * 2400 * getDoubleValue("A00501");

		// MaggiorTempo is added only when the key exists and is not "-1". The value must be stored
		// as a String, since it is cast before comparing.
		if ((posizione.get("MaggiorTempo") != null) && !((String) posizione.get("MaggiorTempo")).equalsIgnoreCase("-1"))
			TEMPO += getDoubleValue("MaggiorTempo");

		// Positive part of G00901 minus D03601. A negative difference becomes 0.
		double ALTRE_SPS_MAT_SAN = getDoubleValue("G00901") - getDoubleValue("D03601") > 0 ? getDoubleValue("G00901") - getDoubleValue("D03601") : 0;
		double df2red = getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]
		{ "B00101" }, true);

		// Elements 1 and 4 of the returned array are read, so it must hold at least five values.
		double[] TERPOND = this.getClustersTerritoriali(SystemPath.FILE_SGPROVTR, new String[]
		{ "B00101" }, true, true);

		double fr_clc2 = TERPOND[1];
		double fr_clc5 = TERPOND[4];
		double tot_ulc = getUnitaLocaliCompilate(new String[]
		{ "B00101" });
		// Stores the territorial clusters in the parent before the vector is filled. This happens
		// on every call.
		impostaTerrPonderata(TERPOND);

		double condizione = 0;

		variabiliREG.addElement(new Double((getDoubleValue("G00901") + getDoubleValue("G00501") + getDoubleValue("G00601") + abbG00701) * PESO_SSN)); // SPS_ESERC
		variabiliREG.addElement(new Double(getDoubleValue("G00901") * PESO_SSN)); // SPS_MAT_FARM
		variabiliREG.addElement(new Double((ALTRE_SPS_MAT_SAN + getDoubleValue("G00801")) * PESO_SSN)); // SPS_MAT_ALT_DIV
		variabiliREG.addElement(new Double(ALTRE_SPS_MAT_SAN * PESO_SSN)); // ALTRE_SPS_MAT_SAN
		variabiliREG.addElement(new Double(getDoubleValue("D00201") * PESO_SSN)); // CONS_AZ_SANIT
		variabiliREG.addElement(new Double(getDoubleValue("D00501") * PESO_SSN)); // ALTRE_COLLAB
		variabiliREG.addElement(new Double(abbG00701 * PESO_SSN)); // SPS_AMMIN
		variabiliREG.addElement(new Double(getDoubleValue("G00801") * PESO_SSN)); // LEASING
		variabiliREG.addElement(new Double(getDoubleValue("D00101") * PESO_SSN)); // COLLAB_ASSOC
		variabiliREG.addElement(new Double(getDoubleValue("D00701") * PESO_SSN)); // COLLAB_AVV
		variabiliREG.addElement(new Double(getDoubleValue("D00401") * PESO_SSN)); // COLLAB_VETER
		variabiliREG.addElement(new Double(getDoubleValue("D03601") * PESO_SSN)); // SPS_MAT_FARM_ALT_VETER
		variabiliREG.addElement(new Double((getDoubleValue("G00501") + getDoubleValue("G00601") + abbG00701) * PESO_SSN)); // SPS_DIP
		variabiliREG.addElement(new Double((getDoubleValue("G00501") + getDoubleValue("G00601")) * PESO_SSN)); // MAN_SPE_DIP

		// Five age-limited slots each take TEMPO * PESO_SSN only when ETA_PROF falls in their
		// range, and otherwise take 0, which keeps the vector length fixed. The ranges overlap.
		// ETA_PROF = 3 fills the first, second, fourth and fifth slots, and ETA_PROF = 0 fills all
		// but the first.
		if (ETA_PROF >= 3 && ETA_PROF <= 5)
			variabiliREG.addElement(new Double(TEMPO * PESO_SSN)); // VINCOLATA (TEMPO,ETA_PROF,[PESO_SSN],(condizione,termine_noto))
		else
			variabiliREG.addElement(new Double(0));
		if (ETA_PROF >= 0 && ETA_PROF <= 10)
			variabiliREG.addElement(new Double(TEMPO * PESO_SSN)); // VINCOLATA (TEMPO,ETA_PROF,[PESO_SSN],(condizione,termine_noto))
		else
			variabiliREG.addElement(new Double(0));
		if (ETA_PROF >= 0 && ETA_PROF <= 2)
			variabiliREG.addElement(new Double(TEMPO * PESO_SSN)); // VINCOLATA (TEMPO,ETA_PROF,[PESO_SSN],(condizione,termine_noto))
		else
			variabiliREG.addElement(new Double(0));
		if (ETA_PROF >= 0 && ETA_PROF <= 4)
			variabiliREG.addElement(new Double(TEMPO * PESO_SSN)); // VINCOLATA (TEMPO,ETA_PROF,[PESO_SSN],(condizione,termine_noto))
		else
			variabiliREG.addElement(new Double(0));
		if (ETA_PROF >= 0 && ETA_PROF <= 5)
			variabiliREG.addElement(new Double(TEMPO * PESO_SSN)); // VINCOLATA (TEMPO,ETA_PROF,[PESO_SSN],(condizione,termine_noto))
		else
			variabiliREG.addElement(new Double(0));

		// D00802, D00602, D00301 and D05002 act as percentages of the weighted time. For example,
		// 40 takes 40% of TEMPO * PESO_SSN.
		variabiliREG.addElement(new Double(TEMPO * PESO_SSN * getDoubleValue("D00802") / 100)); // BOVINI_OVINI_ALTRI
		variabiliREG.addElement(new Double(TEMPO * PESO_SSN * getDoubleValue("D00602") / 100)); // EQUINI_SUINI
		variabiliREG.addElement(new Double(TEMPO * PESO_SSN * getDoubleValue("D00301") / 100)); // PICCOLI_ANIMALI
		variabiliREG.addElement(new Double(TEMPO * PESO_SSN * getDoubleValue("D05002") / 100)); // ANIMALI_ETEROZOOTICI
		variabiliREG.addElement(new Double(TEMPO * PESO_SSN)); // TEMPO
		variabiliREG.addElement(new Double(TEMPO * PESO_SSN * df2red)); // DF
		// An empty unit count is replaced by 1 so the COLLABORATORI division stays finite. The
		// cluster fractions are then used undivided.
		if (tot_ulc == 0)
			tot_ulc = 1.0;
		variabiliREG.addElement(new Double(TEMPO * PESO_SSN * (fr_clc2 + fr_clc5) / tot_ulc)); // COLLABORATORI
		variabiliREG
				.addElement(new Double(
						(getDoubleValue("G00501") + getDoubleValue("G00601") + getDoubleValue("G00801") + getDoubleValue("G00901") + abbG00701) * PESO_SSN)); // SPESE
		return variabiliREG;
	}

	public CalcoloDiscriminante getModuloCalcoloDiscriminante()
	{
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
	{
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili()
	{
		return new CaricatoreVentiliFormattati();
	}

	// ////////////////////////////////////////////////////////////////
	// Implementazioni x gestire calcoli con/senza aggi
	// ////////////////////////////////////////////////////////////////
	@Override
	protected TipologiaScorporo getTipologiaScorporo()
	{
		return TipologiaScorporo.SCORPORO_ASSENTE;
	}

	/**
	 * The null modules match SCORPORO_ASSENTE: with no splitting there is nothing to save, check
	 * or compute.
	 */
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi()
	{
		// nulla da memorizzare
		return null;
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili()
	{
		// non c'è scorporo
		return null;
	}

	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
	{
		// non c'è scorporo
		return null;
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
	{
		// non c'è scorporo
		return null;
	}

	/**
	 * The two field codes reported here are the ones capped at 50 and 48 in the ADD_N and TEMPO
	 * formulas.
	 */
	public String getCodiceOldCampoOreSettimanali()
	{
		return "D04701";
	}

	public String getCodiceOldCampoSettimaneNellAnno()
	{
		return "D04801";
	}
}
