/*
 * Computes the input variables of one sector study from a position table of declared fields: the
 * descriptions of its homogeneous groups, a vector for the discriminant analysis and a vector for
 * the regression. Both vectors are positional lists, so the order of appends fixes which value
 * sits at each index. getRegressione first loads the territorial clusters and registers them with
 * impostaTerrPonderata, and only then reads the provincial differentials, minimums and local-unit
 * counts. Most values follow two patterns: percentages scaled by a share, and per-activity weights
 * that compare declared revenue per unit with a provincial minimum. The remaining methods name the
 * matrix, quantile and discriminant modules and the weekly-hours field codes.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;

import java.util.Hashtable;

public class CalcoloVK02U extends Calcolo implements IStudioConOreSettimane { 
	public CalcoloVK02U(Hashtable posizione) throws Exception { 
		super(posizione); 
	} 
	
	/**
	 * Returns eight group descriptions in a fixed order, built as a new array on each call; the
	 * third entry is joined from two literals.
	 */
	public String[] getDescrizioniGruppiOmogenei() { 
		String[] descrizioniGruppiOmogeneiLocali = { "Ingegneri specializzati nel settore industriale", "Ingegneri specializzati nel settore civile e ambientale", "Ingegneri specializzati nel settore dell'informazione" + " che operano prevalentemente per il committente principale", "Ingegneri che si dedicano principalmente alla consulenza tecnica d'ufficio, all'attività peritale e/o contenziosa", "Ingegneri specializzati nel settore civile e ambientale che operano prevalentemente per il committente principale", "Ingegneri specializzati nel settore industriale che operano prevalentemente per il committente principale", "Ingegneri specializzati nel settore dell'informazione", "Ingegneri che operano prevalentemente per la Pubblica Amministrazione" }; 
		return descrizioniGruppiOmogeneiLocali; 
	} 
	
	/**
	 * Builds seven values in this order: D05001, the information, industrial, civil,
	 * public-administration and consulting shares, then D00602NEW.
	 */
	public java.util.Vector getAD() throws Exception { 
		java.util.Vector<Double> variabiliAD = new java.util.Vector<Double>(); 
		variabiliAD.addElement(new java.lang.Double(getDoubleValue("D05001"))); 
		double INFORMAZIONE_P = 0; 
		// Computed first because the industrial, information, civil and consulting shares below
		// are each scaled by (100 - PUBBL_AMMINIS_P) / 100. For example, with PUBBL_AMMINIS_P = 20
		// and an industrial sum of 50, INDUSTRIALE_P = 50 * 0.8 = 40.
		double PUBBL_AMMINIS_P = GestisciFormule.calcolaEspressione("D04101+D04201", getPosizione()); 
		double INDUSTRIALE_P = GestisciFormule.calcolaEspressione("D02201+D02501+D02601+D02901+D03001+D03301+D03401+D03601", getPosizione()) * (100.0 - PUBBL_AMMINIS_P) / 100.0; 
		INFORMAZIONE_P = GestisciFormule.calcolaEspressione("D02101+D02701+D03101+D03201+D03501+D03701", getPosizione()) * (100.0 - PUBBL_AMMINIS_P) / 100.0; 
		double CIVILE_P = 0; 
		CIVILE_P = GestisciFormule.calcolaEspressione("D02001+D02301+D02401+D02801", getPosizione()) * (100.0 - PUBBL_AMMINIS_P) / 100.0; 
		double CONSULENZA_P = 0; 
		// Sums five single fields read directly rather than through an expression string, then
		// applies the same public-administration scaling.
		CONSULENZA_P = (getDoubleValue("D01902NEW") + getDoubleValue("D02002NEW") + getDoubleValue("D01502NEW") + getDoubleValue("D01602NEW") + getDoubleValue("D01302NEW")) * (100.0 - PUBBL_AMMINIS_P) / 100.0; 
		variabiliAD.addElement(INFORMAZIONE_P); 
		variabiliAD.addElement(INDUSTRIALE_P); 
		variabiliAD.addElement(CIVILE_P); 
		variabiliAD.addElement(PUBBL_AMMINIS_P); 
		variabiliAD.addElement(CONSULENZA_P); 
		variabiliAD.addElement(new java.lang.Double(getDoubleValue("D00602NEW"))); 
		return variabiliAD; 
	} 
	
	public java.util.Vector getRegressione() throws Exception { 
		java.util.Vector variabiliReg = new java.util.Vector(); 
		
		double minimiProvincialiD[] = null; 
		// Called with the month weighting before the territorial lookups; its return value is not
		// kept.
		NumeroAddetti.getInstance(getPonderazioneMesi()); 
		// The returned shares are indexed later as ter[1] and ter[4], so the array must hold at
		// least five entries.
		double[] ter = getClustersTerritoriali(SystemPath.FILE_SGPROVTR, new String[] {"B00101"}, true, true); 
		impostaTerrPonderata(ter); 
		// Rounded with CalcoliUtili.roundSas8 using precision argument 4, then used only as the
		// multiplier of P_TEMPO_REDD.
		double df2red = CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO, "B00101", new String[] {"B00101"}, true), 4); 
		// Indices 0 to 9 are read below, so the array needs at least ten values; each is the
		// provincial floor for one activity.
		minimiProvincialiD = getMinimiProvincialiQuadroMultiplo(SystemPath.FILE_MINIMI_PROVINCIALI_VK02U, "B00101", new String[] {"B00101"}); 
		double MODATT_PROG_PUBBL_OPERA_PR = minimiProvincialiD[0]; 
		double MODATT_ARBITRATO_PR = minimiProvincialiD[1]; 
		double MODATT_CONCILIAZIONE_PR = minimiProvincialiD[2]; 
		double MODATT_PROG_NO_PUBBL_OPERA_PR = minimiProvincialiD[3]; 
		double MODATT_GESTIONE_SICUREZZA_PR = minimiProvincialiD[4]; 
		double MODATT_DIREZ_LAVORO_PR = minimiProvincialiD[5]; 
		double MODATT_CALCOLO_STRUTT_PR = minimiProvincialiD[6]; 
		double MODATT_STUDIO_FATTIBILITA_PR = minimiProvincialiD[7]; 
		double MODATT_COLLAUDO_PR = minimiProvincialiD[8]; 
		double MODATT_STIMA_PR = minimiProvincialiD[9]; 
		// Each weight follows one formula: count times max(G00101 times the activity's percentage
		// / 100 / count, provincial minimum) / constant. For example, with count 2, G00101 10000,
		// percentage 30 and minimum 1000, revenue per unit is 1500, so the weight is 2 * 1500 /
		// 941 ≈ 3.19. A count of zero or less leaves the weight at 0 and also keeps the division
		// by the count from running.
		double MODATT_PROG_PUBBL_OPERA_W1 = 0; 
		if (getDoubleValue("D00601NEW") > 0) { 
			MODATT_PROG_PUBBL_OPERA_W1 = getDoubleValue("D00601NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D00602NEW") / 100.0) / getDoubleValue("D00601NEW"), MODATT_PROG_PUBBL_OPERA_PR) / 941.0); 
		} 
		double MODATT_PROG_PUBBL_OPERA_W2 = 0; 
		if (getDoubleValue("D00601NEW") > 0) { 
			MODATT_PROG_PUBBL_OPERA_W2 = getDoubleValue("D00601NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D00602NEW") / 100.0) / getDoubleValue("D00601NEW"), MODATT_PROG_PUBBL_OPERA_PR) / 332.0); 
		} 
		double MODATT_PROG_NO_PUBBL_OPERA_W1 = 0; 
		if (getDoubleValue("D00701NEW") > 0) { 
			MODATT_PROG_NO_PUBBL_OPERA_W1 = getDoubleValue("D00701NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D00702NEW") / 100.0) / getDoubleValue("D00701NEW"), MODATT_PROG_NO_PUBBL_OPERA_PR) / 332.0); 
		} 
		double MODATT_STIMA_W1 = 0; 
		if (getDoubleValue("D01501NEW") > 0) { 
			MODATT_STIMA_W1 = getDoubleValue("D01501NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D01502NEW") / 100.0) / getDoubleValue("D01501NEW"), MODATT_STIMA_PR) / 332.0); 
		} 
		double MODATT_ARBITRATO_WW = 0; 
		if (getDoubleValue("D01301NEW") > 0) { 
			MODATT_ARBITRATO_WW = getDoubleValue("D01301NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D01302NEW") / 100.0) / getDoubleValue("D01301NEW"), MODATT_ARBITRATO_PR) / 941.0); 
		} 
		double MODATT_CONCILIAZIONE_WW = 0; 
		if (getDoubleValue("D01401NEW") > 0) { 
			MODATT_CONCILIAZIONE_WW = getDoubleValue("D01401NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D01402NEW") / 100.0) / getDoubleValue("D01401NEW"), MODATT_CONCILIAZIONE_PR) / 941.0); 
		} 
		double MODATT_ARBITRATO_WW1 = 0; 
		if (getDoubleValue("D01301NEW") > 0) { 
			MODATT_ARBITRATO_WW1 = getDoubleValue("D01301NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D01302NEW") / 100.0) / getDoubleValue("D01301NEW"), MODATT_ARBITRATO_PR) / 941.0); 
		} 
		double MODATT_CONCILIAZIONE_WW1 = 0; 
		if (getDoubleValue("D01401NEW") > 0) { 
			MODATT_CONCILIAZIONE_WW1 = getDoubleValue("D01401NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D01402NEW") / 100.0) / getDoubleValue("D01401NEW"), MODATT_CONCILIAZIONE_PR) / 941.0); 
		} 
		double MODATT_ARBITRATO_WW2 = 0; 
		if (getDoubleValue("D01301NEW") > 0) { 
			MODATT_ARBITRATO_WW2 = getDoubleValue("D01301NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D01302NEW") / 100.0) / getDoubleValue("D01301NEW"), MODATT_ARBITRATO_PR) / 332.0); 
		} 
		double MODATT_CONCILIAZIONE_WW2 = 0; 
		if (getDoubleValue("D01401NEW") > 0) { 
			MODATT_CONCILIAZIONE_WW2 = getDoubleValue("D01401NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D01402NEW") / 100.0) / getDoubleValue("D01401NEW"), MODATT_CONCILIAZIONE_PR) / 332.0); 
		} 
		// The WW1 and WW2 pairs differ only in their divisor, 941 versus 332, so ALTRO_1 collects
		// terms divided by 941 and ALTRO_7 collects terms divided by 332.
		double MODATT_ARBITRATO_W1 = MODATT_ARBITRATO_WW1 + MODATT_CONCILIAZIONE_WW1; 
		double MODATT_ARBITRATO_W2 = MODATT_ARBITRATO_WW2 + MODATT_CONCILIAZIONE_WW2; 
		double ALTRO_1 = MODATT_ARBITRATO_W1 + MODATT_PROG_PUBBL_OPERA_W1; 
		double ALTRO_7 = MODATT_ARBITRATO_W2 + MODATT_PROG_PUBBL_OPERA_W2 + MODATT_PROG_NO_PUBBL_OPERA_W1 + MODATT_STIMA_W1; 
		// Built from the WW terms; it is the arbitration value appended on its own, apart from the
		// ALTRO groups.
		double MODATT_ARBITRATO_W = MODATT_ARBITRATO_WW + MODATT_CONCILIAZIONE_WW; 
		double MODATT_CALCOLO_STRUTT_W = 0; 
		if (getDoubleValue("D00901NEW") > 0) { 
			MODATT_CALCOLO_STRUTT_W = getDoubleValue("D00901NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D00902NEW") / 100.0) / getDoubleValue("D00901NEW"), MODATT_CALCOLO_STRUTT_PR) / 950.0); 
		} 
		double MODATT_COLLAUDO_W = 0; 
		if (getDoubleValue("D01101NEW") > 0) { 
			MODATT_COLLAUDO_W = getDoubleValue("D01101NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D01102NEW") / 100.0) / getDoubleValue("D01101NEW"), MODATT_COLLAUDO_PR) / 572.0); 
		} 
		double MODATT_DIREZ_LAVORO_W = 0; 
		if (getDoubleValue("D00801NEW") > 0) { 
			MODATT_DIREZ_LAVORO_W = getDoubleValue("D00801NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D00802NEW") / 100.0) / getDoubleValue("D00801NEW"), MODATT_DIREZ_LAVORO_PR) / 1403.0); 
		} 
		double MODATT_GESTIONE_SICUREZZA_W = 0; 
		if (getDoubleValue("D01201NEW") > 0) { 
			MODATT_GESTIONE_SICUREZZA_W = getDoubleValue("D01201NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D01202NEW") / 100.0) / getDoubleValue("D01201NEW"), MODATT_GESTIONE_SICUREZZA_PR) / 583.0); 
		} 
		double MODATT_PROG_NO_PUBBL_OPERA_W = 0; 
		if (getDoubleValue("D00701NEW") > 0) { 
			MODATT_PROG_NO_PUBBL_OPERA_W = getDoubleValue("D00701NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D00702NEW") / 100.0) / getDoubleValue("D00701NEW"), MODATT_PROG_NO_PUBBL_OPERA_PR) / 1227.0); 
		} 
		double MODATT_PROG_PUBBL_OPERA_W = 0; 
		if (getDoubleValue("D00601NEW") > 0) { 
			MODATT_PROG_PUBBL_OPERA_W = getDoubleValue("D00601NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D00602NEW") / 100.0) / getDoubleValue("D00601NEW"), MODATT_PROG_PUBBL_OPERA_PR) / 1517.0); 
		} 
		double MODATT_STIMA_W = 0; 
		if (getDoubleValue("D01501NEW") > 0) { 
			MODATT_STIMA_W = getDoubleValue("D01501NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D01502NEW") / 100.0) / getDoubleValue("D01501NEW"), MODATT_STIMA_PR) / 332.0); 
		} 
		double MODATT_STUDIO_FATTIBILITA_W = 0; 
		if (getDoubleValue("D01001NEW") > 0) { 
			MODATT_STUDIO_FATTIBILITA_W = getDoubleValue("D01001NEW") * (max(getDoubleValue("G00101") * (getDoubleValue("D01002NEW") / 100.0) / getDoubleValue("D01001NEW"), MODATT_STUDIO_FATTIBILITA_PR) / 993.0); 
		} 
		// Sums eight percentage fields and divides by 100, giving a fraction that scales the
		// expense and time variables. For example, 30 + 20 with the rest zero gives PESO = 0.5.
		double PESO = (getDoubleValue("D01602NEW") + getDoubleValue("D01702NEW") + getDoubleValue("D01802NEW") + getDoubleValue("D01902NEW") + getDoubleValue("D02002NEW") + getDoubleValue("D02102NEW") + getDoubleValue("D02202NEW") + getDoubleValue("D02302NEW")) / 100.0; 
		double P_QG_ALTRO_SPS_EURO = getDoubleValue("G00901") * PESO; 
		double P_QG_CONS_EURO = getDoubleValue("G00801") * PESO; 
		double P_SPS_DIP_COCO_TERZI_EURO = GestisciFormule.calcolaEspressione("G00501+G00601+G00701", getPosizione()) * PESO; 
		double TEMPO = 0; 
		boolean L_cf = isCodFisc(); 
		if (L_cf) { 
			// With the isCodFisc branch, hours are capped at 50 and weeks at 48 times the month
			// weighting, then scaled to a 2400 base. For example, 40 hours and 44 weeks with
			// weighting 1 give 0.8 * (44 / 48) * 2400 = 1760.
			TEMPO = min(50, getDoubleValue("D05801")) / 50.0 * (min(48 * getPonderazioneMesi(), getDoubleValue("D05901")) / 48.0) * 2400; 
		} else { 
			// In the other branch both fields are first divided by A00501, capped per unit, and
			// the result is multiplied back by A00501. For example, A00501 = 2, 120 hours and 96
			// weeks give per-unit values 60 and 48, capped to 50 and 48, so TEMPO = 2400 * 2 =
			// 4800.
			TEMPO = min(50, getDoubleValue("D05801") / getDoubleValue("A00501")) / 50.0 * (min(48 * getPonderazioneMesi(), getDoubleValue("D05901") / getDoubleValue("A00501")) / 48.0) * 2400 * getDoubleValue("A00501"); 
		} 
		// The extra time is added when the MaggiorTempo entry is absent or is any string other
		// than "-1", compared without regard to case.
		if (posizione.get("MaggiorTempo") == null || !((String) posizione.get("MaggiorTempo")).equalsIgnoreCase("-1")) { 
			TEMPO = TEMPO + getDoubleValue("MaggiorTempo"); 
		} 
		// Years of activity count from the later of the start and registration years, minus
		// AnnoInter, and a negative result is clamped to 0. For example, 2011 - max(2000, 2003) -
		// 2 = 6.
		double ETA_PROF = 2011 - Math.max(getDoubleValue("AnnoInizioAtt"), getDoubleValue("AnnoIscriz")) - getDoubleValue("AnnoInter"); 
		if (ETA_PROF < 0) { 
			ETA_PROF = 0; 
		} 
		// Each band variable carries TEMPO * PESO only when ETA_PROF falls in its range and is 0
		// otherwise. With ETA_PROF = 6, the 6–10, up-to-10, up-to-8 and up-to-9 variables are set,
		// while the up-to-4 and up-to-5 variables stay 0.
		double P_TEDA6A10 = 0; 
		if (ETA_PROF >= 6 && ETA_PROF <= 10) { 
			P_TEDA6A10 = TEMPO * PESO; 
		} 
		double P_TEFINOA10 = 0; 
		if (ETA_PROF >= 0 && ETA_PROF <= 10) { 
			P_TEFINOA10 = TEMPO * PESO; 
		} 
		double P_TEFINOA4 = 0; 
		if (ETA_PROF >= 0 && ETA_PROF <= 4) { 
			P_TEFINOA4 = TEMPO * PESO; 
		} 
		double P_TEFINOA5 = 0; 
		if (ETA_PROF >= 0 && ETA_PROF <= 5) { 
			P_TEFINOA5 = TEMPO * PESO; 
		} 
		double P_TEFINOA8 = 0; 
		if (ETA_PROF >= 0 && ETA_PROF <= 8) { 
			P_TEFINOA8 = TEMPO * PESO; 
		} 
		double P_TEFINOA9 = 0; 
		if (ETA_PROF >= 0 && ETA_PROF <= 9) { 
			P_TEFINOA9 = TEMPO * PESO; 
		} 
		double P_TEMPO = TEMPO * PESO; 
		double P_TEMPO25 = 0; 
		double tot_ul = getUnitaLocaliCompilate(new String[] {"B00101"}); 
		double fr_clc2 = ter[1]; 
		double fr_clc5 = ter[4]; 
		double fr_clcana = getClusterAnagrafico(SystemPath.FILE_SGPROVTR, "provinciale"); 
		// The registry cluster becomes a 0/1 flag, set to 1 only for clusters 2 and 5, the same
		// two clusters read from ter above.
		if (fr_clcana != 5 && fr_clcana != 2) { 
			fr_clcana = 0; 
		} else { 
			fr_clcana = 1; 
		} 
		// When local units are declared, the time is scaled by the share of units in clusters 2
		// and 5. For example, 4 units with shares of 1 and 1 give a factor of 0.5. With no units,
		// the registry flag is used instead.
		if (tot_ul > 0) { 
			P_TEMPO25 = TEMPO * PESO * ((fr_clc2 + fr_clc5) / tot_ul); 
		} else { 
			P_TEMPO25 = TEMPO * PESO * fr_clcana; 
		} 
		double P_TEMPO_REDD = 0; 
		P_TEMPO_REDD = TEMPO * PESO * df2red; 
		// Appends 23 values; the order of these calls fixes each variable's position in the
		// returned vector.
		variabiliReg.addElement(ALTRO_1); 
		variabiliReg.addElement(ALTRO_7); 
		variabiliReg.addElement(MODATT_ARBITRATO_W); 
		variabiliReg.addElement(MODATT_CALCOLO_STRUTT_W); 
		variabiliReg.addElement(MODATT_COLLAUDO_W); 
		variabiliReg.addElement(MODATT_DIREZ_LAVORO_W); 
		variabiliReg.addElement(MODATT_GESTIONE_SICUREZZA_W); 
		variabiliReg.addElement(MODATT_PROG_NO_PUBBL_OPERA_W); 
		variabiliReg.addElement(MODATT_PROG_PUBBL_OPERA_W); 
		variabiliReg.addElement(MODATT_STIMA_W); 
		variabiliReg.addElement(MODATT_STUDIO_FATTIBILITA_W); 
		variabiliReg.addElement(P_QG_ALTRO_SPS_EURO); 
		variabiliReg.addElement(P_QG_CONS_EURO); 
		variabiliReg.addElement(P_SPS_DIP_COCO_TERZI_EURO); 
		variabiliReg.addElement(P_TEDA6A10); 
		variabiliReg.addElement(P_TEFINOA10); 
		variabiliReg.addElement(P_TEFINOA4); 
		variabiliReg.addElement(P_TEFINOA5); 
		variabiliReg.addElement(P_TEFINOA8); 
		variabiliReg.addElement(P_TEFINOA9); 
		variabiliReg.addElement(P_TEMPO); 
		variabiliReg.addElement(P_TEMPO25); 
		variabiliReg.addElement(P_TEMPO_REDD); 
		return variabiliReg; 
	} 
	
	/**
	 * Returns a new matrix-based discriminant calculator on each call.
	 */
	public zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante getModuloCalcoloDiscriminante() { 
		return new zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale(); 
	} 
	
	/**
	 * Supplies the loader for the serialized discriminant and regression matrices.
	 */
	public zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici getModuloCaricatoreMatriciRegressione() { 
		return new zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate(); 
	} 
	
	/**
	 * Supplies the loader for formatted quantile tables.
	 */
	public zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili getModuloCaricatoreVentili() { 
		return new zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati(); 
	} 
	
	/**
	 * Declares that no separation of values applies to this study, which matches the null modules
	 * returned below.
	 */
	protected zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo getTipologiaScorporo() { 
		return TipologiaScorporo.SCORPORO_ASSENTE; 
	} 
	
	/**
	 * Returns null, so no module is supplied for saving these fields.
	 */
	protected zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi getModuloSalvaCampiAggi() { 
		return null; 
	} 
	
	protected zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili getModuloAggiCalcolabili() { 
		return null; 
	} 
	
	protected zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() { 
		return null; 
	} 
	protected zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() { 
		return null; 
	} 
	/**
	 * Returns the hours field that TEMPO caps at 50 in getRegressione.
	 */
	public String getCodiceOldCampoOreSettimanali() { 
		return "D05801"; 
	} 
	/**
	 * Returns the weeks field that TEMPO caps at 48 times the month weighting.
	 */
	public String getCodiceOldCampoSettimaneNellAnno() { 
		return "D05901"; 
	} 
	
}
