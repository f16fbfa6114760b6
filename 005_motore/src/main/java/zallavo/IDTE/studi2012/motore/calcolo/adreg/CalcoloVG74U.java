/*
 * Builds the input vectors for one study's discriminant and regression calculations from the field
 * values of a position table, and names the loading, discriminant and scorporo modules that the
 * inherited Calcolo logic should use. getAD returns seventeen values in a fixed order.
 * getRegressione first records the territorial cluster weights, then fills nineteen values for
 * income type 1, ten for income type 2, or none for any other type. The vectors carry no names, so
 * each value is identified only by its index and the order of the addElement calls must stay as it
 * is.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Classes for Studi fotografici (VG74U)
 * 
 */
public class CalcoloVG74U extends Calcolo implements IStudioConOreSettimane {

	/**
	 * Costruttore
	 * 
	 * @param posizione posizione
	 * @throws Exception Exception
	 */
	public CalcoloVG74U(Hashtable posizione) throws Exception {
		// The table goes to the superclass, and getRegressione later reads it directly through the
		// inherited posizione field.
		super(posizione);
	}

	
	/**
	 * Descrizione gruppi omogenei
	 * 
	 * @return Stringa[]
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		
		 // The trailing numbers mark each text as group 1 to 11, so index 0 describes group 1 and
		 // index 10 describes group 11.
		 return new String[]{  
						"Studi fotografici di grandi dimensioni",	 //1
						"Laboratori fotografici di grandi dimensioni",
						"Negozi di fotografia con offerta prevalente di lavorazioni e servizi fotografici", //3
						"Laboratori fotografici di piccole dimensioni", //4
						"Operatori specializzati in riprese video", //5
						"Fotografi/studi fotografici specializzati nel settore moda", //6
						"Fotografi/studi fotografici specializzati in reportage", //7
						"Fotografi/studi fotografici specializzati nel comparto architettura,   arredamento e beni artistici", //8
						"Fotografi/studi fotografici non specializzati", //9
						"Fotografi/studi fotografici specializzati in servizi per matrimoni e altre cerimonie", //10
						"Fotografi/studi fotografici specializzati nel comparto pubblicità, cataloghi e still life"}; 
	}
	
	/**
	 * Calcola le ad per l'analisi discriminante
	 * 
	 * @throws Exception Exception
	 * @return Vector
	 */
	@Override
	public Vector getAD() throws Exception {
		// Seventeen elements are appended. The worker count comes first, then the local unit sums,
		// the raw fields, the weighted Z percentages and Z01401.
		Vector vettAD = new Vector();
		// POND acts as the lower bound for the worker count when the income type is 1.
		double POND = getPonderazioneMesi();
		double n = 0.0;
		// If the income type is neither 1 nor 2, none of the branches below runs and n stays 0.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		/*NUMERO_ADDETTI */
		// Se reddito impresa e codice fiscale
		if (getTipoReddito() == 1 && isCodFisc()) n = numeroAddetti
				.calcola(numeroAddetti.FORMULA_106, getPosizione());

		// Se reddito impresa e non codice fiscale
		if (getTipoReddito() == 1 && !isCodFisc()) n = numeroAddetti
				.calcola(numeroAddetti.FORMULA_107, getPosizione());

		// Se reddito impresa e numero addetti inferiore alla ponderazione mesi
		if ((getTipoReddito() == 1) && (n < POND)) n = POND;

		// Se reddito professionisti e codice fiscale
		if (getTipoReddito() == 2 && isCodFisc())
			n = numeroAddetti
					.calcolaProfessionisti(numeroAddetti.FORMULA_63, true, 50.,
							48., "D07201", "D07301", "", getPosizione(), false);

		// Se reddito professionisti e non codice fiscale
		if (getTipoReddito() == 2 && !isCodFisc())
			n = numeroAddetti.calcolaProfessionisti(
					numeroAddetti.FORMULA_63, false, 50., 48., "D07201",
					"D07301", "A00601", getPosizione(), false);

		// Se reddito professionisti e numero addetti è zero
		if (getTipoReddito() == 2 && n == 0.0) {
			// For type 2 only a result of exactly zero is replaced, so a positive count below POND
			// is kept. Type 1 instead raises any value below POND, for example 0.5 becomes 1.0
			// when POND is 1.0.
			n = getPonderazioneMesi();
		}

		// The worker count must stay at index 0.
		vettAD.addElement(new Double(n));

		/* CUMPOSAMQ0 */
		double CUM_POSA_MQ = getSommaUnitaLocali("B00601");
		// This is the sum of field B00601 across all local units, not a single value.
		vettAD.addElement(new Double(CUM_POSA_MQ));

		/* CUMLABMQ1 */
		double CUM_LAB_MQ = getSommaUnitaLocali("B00801");
		// This is the sum of B00801 across local units, in the same way as the previous element.
		vettAD.addElement(new Double(CUM_LAB_MQ));

		/* D006 */
		vettAD.addElement(new Double(getDoubleValue("D00601")));

		/* QS2 */
		vettAD.addElement(new Double(getDoubleValue("D05501")));

		/* A1 */
		vettAD.addElement(new Double(getDoubleValue("E00101")));

		/* TIPO_STUDIO */
		vettAD.addElement(new Double(getDoubleValue("E00701")));

		/* ANNI_STUDI */
		vettAD.addElement(new Double(getDoubleValue("E01201")));

		/* Z001 */
		vettAD.addElement(new Double(getDoubleValue("Z00101")));

		/* Z002 */
		vettAD.addElement(new Double(getDoubleValue("Z00201")));

		/* Z003 */
		vettAD.addElement(new Double(getDoubleValue("Z00301")));

		/* Z007 */
		double FOTO_MATRIMONIO_P = round(getDoubleValue("Z00701")
				* (getDoubleValue("Z00101") + getDoubleValue("Z00201")) / 100.);
		// Z00701 is treated as a percentage of the Z001 plus Z002 total. For example, 25 × (30 +
		// 10) / 100 gives 10, which is then rounded.
		vettAD.addElement(new Double(FOTO_MATRIMONIO_P));

		/* Z008 */
		double FOTO_MODA_P = round(getDoubleValue("Z00801")
				* ((getDoubleValue("Z00101") + getDoubleValue("Z00201"))) / 100.);
		// This is the same percentage-of-total pattern applied to Z00801.
		vettAD.addElement(new Double(FOTO_MODA_P));

		/* Z009 */
		double FOTO_PUBBLICITA_P = round(getDoubleValue("Z00901")
				* ((getDoubleValue("Z00101") + getDoubleValue("Z00201"))) / 100.);
		// This applies the same pattern to Z00901.
		vettAD.addElement(new Double(FOTO_PUBBLICITA_P));

		/* Z010 */
		double FOTO_ARCHITETTURA_P = round(getDoubleValue("Z01001")
				* ((getDoubleValue("Z00101") + getDoubleValue("Z00201"))) / 100.);
		// This applies the same pattern to Z01001.
		vettAD.addElement(new Double(FOTO_ARCHITETTURA_P));

		/* Z011 */
		double FOTO_REPORTAGE_P = round(getDoubleValue("Z01101")
				* ((getDoubleValue("Z00101") + getDoubleValue("Z00201"))) / 100.);
		// This applies the same pattern to Z01101. It is the last derived value before the raw
		// Z01401.
		vettAD.addElement(new Double(FOTO_REPORTAGE_P));

		/* Z014 */
		vettAD.addElement(new Double(getDoubleValue("Z01401")));

		// The vector always holds seventeen elements, whatever the income type.
		return vettAD;

	}

	/**
	 * Calcola le ad per l'analisi Regressione
	 * 
	 * @throws Exception Exception
	 * @return Vector
	 */
	@Override
	public Vector getRegressione() throws Exception {
		// The number and meaning of the elements depend on tipoReddito. An unrecognised type
		// returns an empty vector.
		Vector vettREG = new Vector();
		
		/* Clusters territoriali */
		double[] TERPOND1  = getClustersTerritoriali(SystemPath.FILE_GENTR, new String[] { "B00101" } ,true , false);
		// Both cluster arrays are computed and stored under slots 1 and 2 before the income type
		// is checked, so this happens for every type. Index k holds cluster k+1, as the
		// TERPOND1[1] and TERPOND1[4] reads below rely on.
		impostaTerrPonderata(TERPOND1,1);
		
		// The second cluster file gives the weights read as FR_COM1 and FR_COM4. The array must
		// have at least four entries.
		double[] TERPOND2 = getClustersTerritoriali(SystemPath.FILE_COMTR, new String[] { "B00101" } ,true , false);
		impostaTerrPonderata(TERPOND2,2);
		
		double n = 0.;
		n = getUnitaLocaliCompilate(new String[] { "B00101" });
		
		// Se reddito impresa...
		if (tipoReddito == 1) {
			// The month weighting scales both capital-goods variables of this branch.
			double POND = getPonderazioneMesi();

			/* DF2RED */
			double DF2RED = CalcoliUtili
					.roundSas8(
							getSommaDifferenzialiComunali(
									SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,
									"B00101", new String[] { "B00101" },true), 4);

			/* DF2RET */
			double DF2RET = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(
					SystemPath.FILE_DIFFERENZIALI_SGCOMP7, "B00101",
					new String[] { "B00101" }, true), 4);

			/* TOT_UL */
			double TOT_UL = getUnitaLocaliCompilate(new String[] { "B00101" });

			/* FR_CLC2 */
			double FR_CLC2 = TERPOND1[1];
			/* FR_CLC5 */
			double FR_CLC5 = TERPOND1[4];

			/* FR_CLC25_ANA */
			double FR_CLC25_ANA = 0.;
			// This flag is used only when no local units are filled in. It becomes 1 when the
			// municipality's anagraphic cluster in the first file is 2 or 5.
			if (getClusterAnagrafico(SystemPath.FILE_GENTR, "comunale") == 2
					|| getClusterAnagrafico(SystemPath.FILE_GENTR, "comunale") == 5)
				FR_CLC25_ANA = 1.;

			/* FR_COM1 */
			double FR_COM1 = TERPOND2[0];
			/* FR_COM4 */
			double FR_COM4 = TERPOND2[3];

			/* FR_COM14_ANA */
			double FR_COM14_ANA = 0.;
			// This is the same fallback flag for clusters 1 or 4 of the second file.
			if (getClusterAnagrafico(SystemPath.FILE_COMTR, "comunale") == 1
					|| getClusterAnagrafico(SystemPath.FILE_COMTR, "comunale") == 4)
				FR_COM14_ANA = 1.;

			/* CVPROD_POS_EURO */
			double CVPROD_POS_EURO = 0.0;
			// The string -1 stored under KNNUCV makes the value be computed by
			// getCvProdCondDeltaArt93. A missing key or any other string reads the field as a
			// number.
			if (posizione.get("KNNUCV") != null
					&& ((String) posizione.get("KNNUCV"))
							.equalsIgnoreCase("-1")) {
				// This handles the sentinel case, where the value is derived from the whole
				// position.
				CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(posizione);
			} else {
				// This reads the declared value of the field.
				CVPROD_POS_EURO = getDoubleValue("KNNUCV");
			}

			/* CE_SERVIZI_EURO */
			double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(posizione);

			/* ALTS_CAN_OMAG_LIB_EURO */
			double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(posizione);

			/* CE_SPS_DIP_EURO */
			double CE_SPS_DIP_EURO = max(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione), 0.0);

			// Negative employee costs have already been raised to zero, so only the other three
			// addends can lower this total.
			double TOT_COSTI = CVPROD_POS_EURO + CE_SERVIZI_EURO + ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO;

			/* VBS_05 */
			double VBS_05 = Math.pow(max(0., CalcoliUtili.getBeniStrumentaliMobili(posizione)),0.5) * POND;

			/* VBS_POND_EURO */
			double VBS_POND_EURO = max(0., CalcoliUtili.getBeniStrumentaliMobili(posizione)) * POND;

			/* ALTS_CAN_OMAG_LIB_EURO */
			vettREG.addElement(new Double(ALTS_CAN_OMAG_LIB_EURO));

			/* CE_SERVIZI_EURO */
			vettREG.addElement(new Double(CE_SERVIZI_EURO));

			/* CE_SPS_DIP_EURO */
			vettREG.addElement(new Double(CE_SPS_DIP_EURO));

			/* CVPROD_POS_EURO */
			vettREG.addElement(new Double(CVPROD_POS_EURO));

			/* CVPROD_VEND */
			double CVPROD_VEND = CVPROD_POS_EURO
					* (getDoubleValue("Z00401") + getDoubleValue("Z00501")) / 100.;
			// The Z00401 plus Z00501 percentage selects a share of the production value. For
			// example, 10000 × (20 + 10) / 100 gives 3000.
			vettREG.addElement(new Double(CVPROD_VEND));

			/* CVPRODPOSMIN20 */
			double CVP_MIN20000 = min(CVPROD_POS_EURO, 20000.0);
			// The value is capped at 20000, so 35000 becomes 20000 and 12000 stays 12000.
			vettREG.addElement(new Double(CVP_MIN20000));

			/* SOCI_COL_RETR */
			NumeroAddetti num = NumeroAddetti.getInstance(getPonderazioneMesi());
			// Only the FORMULA_92 result is floored at zero. The FORMULA_91 result is added as it
			// is.
			double SOCI_COL_N = max(0.0, num.calcola(num.FORMULA_92,
					posizione))+num.calcola(num.FORMULA_91, posizione);
			// The partner count is weighted by the DF2RET municipal differential, which is rounded
			// to four digits.
			double SOCI_COL_RETR = SOCI_COL_N * DF2RET;
			// This is the seventh element of the type 1 vector.
			vettREG.addElement(new Double(SOCI_COL_RETR));

			/* SPS_PRESTAZ */
			double SPS_PRESTAZ = getDoubleValue("D06101") <= CVPROD_POS_EURO ? getDoubleValue("D06101") : 0.;
			// D06101 counts only while it does not exceed the production value. For example, 5000
			// against 4000 gives 0.
			vettREG.addElement(new Double(SPS_PRESTAZ));

			/* SPS_SERV_LAB */
			double SPS_SERV_LAB = getDoubleValue("D06201") <= CVPROD_POS_EURO ? getDoubleValue("D06201") : 0.;
			// This uses the same bound as above, applied to D06201.
			vettREG.addElement(new Double(SPS_SERV_LAB));

			/* SPS_VIAGGIO */
			double SPS_VIAGGIO = getDoubleValue("D05801") <= (getDoubleValue("F01701") + getDoubleValue("F01901")) ? getDoubleValue("D05801")
					: 0.;
			// Travel costs D05801 are kept only when they do not exceed F01701 plus F01901.
			vettREG.addElement(new Double(SPS_VIAGGIO));

			/* TCOSTI_LOG_REDD */
			double TCOSTI_LOG_REDD = log10(TOT_COSTI + 10.) * DF2RED;
			// Adding 10 makes the argument 10 when total costs are zero, so the element then
			// equals log10(10) × DF2RED.
			vettREG.addElement(new Double(TCOSTI_LOG_REDD));

			/* TCOSTI_MIN100000 */
			double TCOSTI_MIN100000 = min(TOT_COSTI, 100000.);
			// Total costs are capped at 100000.
			vettREG.addElement(new Double(TCOSTI_MIN100000));

			/* TCOSTI_MIN250000 */
			double TCOSTI_MIN250000 = min(TOT_COSTI, 250000.);
			// Total costs are capped at 250000. For example, 180000 stays 180000 here but becomes
			// 100000 in the previous element.
			vettREG.addElement(new Double(TCOSTI_MIN250000));

			/* TOTSER_CAN_OMAG_LIB_EURO */
			double TOTSER_CAN_OMAG_LIB_EURO = CalcoliUtili.getCeServiziEuroMax(posizione)
					+ CalcoliUtili.getAltsCanOmagLibEuro(posizione);
			// This sums the services and ALTS helpers, called again on the position rather than
			// reusing the earlier locals.
			vettREG.addElement(new Double(TOTSER_CAN_OMAG_LIB_EURO));

			/* TOT_COSTI */
			vettREG.addElement(new Double(CVPROD_POS_EURO
					+ CE_SERVIZI_EURO + ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO));

			/* VBS05_CC25 */
			double VBS05_CC25 = 0;
			if (TOT_UL > 0.)
				VBS05_CC25 = VBS_05 * ((FR_CLC2 + FR_CLC5) / TOT_UL);
			else if (TOT_UL == 0.)
				VBS05_CC25 = VBS_05 * FR_CLC25_ANA;

			// The capital-goods root is spread over the share of local units falling in clusters 2
			// and 5. For example, 100 × (1 + 0.5) / 3 gives 50. With no units the anagraphic flag
			// applies, and a negative count leaves 0.
			vettREG.addElement(new Double(VBS05_CC25));

			/* VBS05_COM14 */
			double VBS05_COM14 = 0;
			if (TOT_UL > 0.)
				VBS05_COM14 = VBS_05 * ((FR_COM1 + FR_COM4) / TOT_UL);
			else if (TOT_UL == 0.)
				VBS05_COM14 = VBS_05 * FR_COM14_ANA;

			// This uses the same rule with clusters 1 and 4 of the second file and their fallback
			// flag.
			vettREG.addElement(new Double(VBS05_COM14));

			/* VBS_05 */
			vettREG.addElement(new Double(VBS_05));

			/* VBS_POND_EURO */
			vettREG.addElement(new Double(VBS_POND_EURO));

			// Se e' un reddito professionisti...
		} else if (tipoReddito == 2) {
			// Type 2 builds ten elements from the hours, weeks, activity start and G section
			// fields.
			double POND = getPonderazioneMesi();

			/* ETA_PROF */
			double ETA_PROF = 2011 - getDoubleValue("AnnoInizioAtt");

			/* DF2RED */
			double DF2RED = CalcoliUtili
					.roundSas8(
							getSommaDifferenzialiComunali(
									SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,
									"B00101", new String[] { "B00101" },true), 4);

			/* TEMPO */
			// Coefficiente correttivo su ore settimanali e settimane lavorate
			double FAT_CORR = isCodFisc() ? min(50.,getDoubleValue("D07201"))/50. * (min(48.*POND,getDoubleValue("D07301"))/48.) :
				min(50.,getDoubleValue("D07201")/getDoubleValue("A00601"))/50. * (min(48.*POND,getDoubleValue("D07301")/getDoubleValue("A00601"))/48.);

			// Hours are capped at 50 and weeks at 48 × POND, and each is divided by 50 and 48
			// respectively. Without a tax code the fields are first divided by A00601, giving
			// per-person values.
			double TEMPO = 0.;
			// For example, with a tax code, 40 hours, 48 weeks and POND 1, TEMPO is 0.8 × 1 × 2400
			// = 1920. Without a tax code and with A00601 = 2, 80 hours and 96 weeks, TEMPO is 0.8
			// × 2400 × 2 = 3840. MaggiorTempo is then added unless it equals -1.
			if (isCodFisc()) TEMPO = FAT_CORR * 2400.;
			else             TEMPO = FAT_CORR * 2400. * getDoubleValue("A00601");

			// Se il maggior tempo non vale -1 si somma al tempo
			if (posizione.get("MaggiorTempo") == null
					|| !((String) posizione.get("MaggiorTempo"))
							.equalsIgnoreCase("-1"))
				TEMPO += getDoubleValue("MaggiorTempo");

			/* CONS_ALSPE */
			double CONS_ALSPE = getDoubleValue("G00801") + getDoubleValue("G00901");
			// This is the sum of G00801 and G00901.
			vettREG.addElement(new Double(CONS_ALSPE));

			/* LAV_TER */
			double LAV_TER = getDoubleValue("G00501") + getDoubleValue("G00601") + getDoubleValue("G00701");
			// This is the sum of G00501, G00601 and G00701.
			vettREG.addElement(new Double(LAV_TER));

			/* TEFINOA4 */
			double TEFINOA4 = (ETA_PROF>=0 && ETA_PROF<=4) ? TEMPO : 0.;
			// ETA_PROF subtracts the start year field from 2011. TEMPO is passed through only when
			// the age is 0 to 4, and a negative age gives 0.
			vettREG.addElement(new Double(TEFINOA4));

			/* TEFINOA5 */
			double TEFINOA5 = (ETA_PROF>=0 && ETA_PROF<=5) ? TEMPO : 0.;
			// This is the same window widened to ages 0 to 5.
			vettREG.addElement(new Double(TEFINOA5));

			/* TEFINOA7 */
			double TEFINOA7 = (ETA_PROF>=0 && ETA_PROF<=7) ? TEMPO : 0.;
			// This is the same window widened to ages 0 to 7.
			vettREG.addElement(new Double(TEFINOA7));

			/* TEMPO */
			vettREG.addElement(new Double(TEMPO));

			/* TEMPO_REDD_A */
			double TEMPO_REDD_A = TEMPO * DF2RED;
			// TEMPO is weighted by the DF2RED differential, computed as in the type 1 branch.
			vettREG.addElement(new Double(TEMPO_REDD_A));

			/* TOT_SPESE */
			double TOT_SPESE = getDoubleValue("G00801") + getDoubleValue("G00901") + getDoubleValue("G00501") + getDoubleValue("G00601") + getDoubleValue("G00701");
			// This equals CONS_ALSPE plus LAV_TER, summed again from the same five fields.
			vettREG.addElement(new Double(TOT_SPESE));

			/* VBS_A_05 */
			double VBS_A_05 = Math.pow(getDoubleValue("G01401"), 0.5) * POND;
			// This is the square root of G01401 scaled by the month weighting. For example, 10000
			// with POND 0.5 gives 50.
			vettREG.addElement(new Double(VBS_A_05));

			/* VBS_POND_A */
			double VBS_POND_A = getDoubleValue("G01401") * POND;
			// This is G01401 scaled linearly by POND and is the last of the ten type 2 elements.
			vettREG.addElement(new Double(VBS_POND_A));

		}

		// The vector holds nineteen elements for type 1, ten for type 2, and none for any other
		// type.
		return vettREG;
	}

	/**
	 * Modulo di calcolo del discriminante da usare
	 * 
	 * @return CalcoloDiscriminante
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// A new instance is returned on each call, so no state is shared between calculations.
		return new CalcoloDiscriminanteMatriciale();
	}

	/**
	 * Modulo di caricamento matrici Regressione
	 * 
	 * @return CaricatoreMatrici
	 */
	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		// This gives a new loader on each call for the serialized regression matrices.
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	/**
	 * Modulo di caricamento ventili
	 * 
	 * @return CaricatoreVentili
	 */
	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		// This gives a new formatted loader on each call.
		return new CaricatoreVentiliFormattati();
	}

	
	/**
	 * Tipologia dello scorporo da usare
	 * 
	 * @return TipologiaScorporo
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {		return TipologiaScorporo.SCORPORO_CLASSICO;	}

	
	/**
	 * Modulo per il salvataggio campi aggi
	 * 
	 * @return ISalvaCampiAggi
	 */
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		// The saving, calculability and coefficient modules returned here all belong to the same
		// 2010 aggi family.
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	
	/**
	 * Modulo per il calcolo della calcolabilità degli aggi
	 * 
	 * @return IAggiCalcolabili
	 */
	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		// This returns a fresh calculability module on each call.
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	/**
	 * Modulo per il calcolo del coefficiente di scorporo da usare 
	 * 
	 * @return ICoefficienteScorporo
	 */
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		// This returns a fresh coefficient module on each call.
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}

	/**
	 * Modulo di scorporo da usare
	 * 
	 * @return IMetodologiaScorporaValori
	 */
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		// The classic value methodology matches the SCORPORO_CLASSICO type returned above.
		return new MetodologiaScorporaValoriClassico();
	}

	
	/**
	 * Ritorna il codice del vecchio campo delle ore settimanali
	 * 
	 * @return String
	 */
	@Override
	public String getCodiceOldCampoOreSettimanali() {
		// This field code is the same one that supplies hours to FORMULA_63 and FAT_CORR.
		return "D07201";
	}

	
	/**
	 * Ritorna il codice del vecchio campo delle settimane nell'anno
	 * 
	 * @return String
	 */
	@Override
	public String getCodiceOldCampoSettimaneNellAnno() {
		// This field code is the same one that supplies weeks to FORMULA_63 and FAT_CORR.
		return "D07301";
	}
		
}
