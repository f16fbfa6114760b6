/*
 * Builds the two numeric input lists of a sector-study calculation from the position table passed
 * to the constructor and read back through the superclass getters: getAD for the discriminant
 * analysis and getRegressione for the regression. The order of the addElement calls sets each
 * variable's index in the returned vector, so moving a line shifts every later index. getAD always
 * returns seven values. getRegressione returns seven values when the income type is 1 and nine for
 * any other type. The remaining methods name the fixed modules and field codes used by the shared
 * calculation.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUG93U extends Calcolo implements IStudioConOreSettimane {

	public CalcoloUG93U(Hashtable posizione) throws Exception  {
		super(posizione);
	}
  
	/**
	 * Builds a new eight-element array on each call, with one description per homogeneous group at
	 * indexes 0 to 7.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		
		String sR[];
			sR = new String[8];
			sR[0] = "Studi di design di più grandi dimensioni";
			sR[1] = "Studi di design che commercializzano prodotti di propria realizzazione";
			sR[2] = "Studi specializzati nel design di interni (internal designers)";
			sR[3] = "Studi di design che operano nell'ambito di più settori specialistici";
			sR[4] = "Studi di design industriale (industrial designers)";
			sR[5] = "Studi di design della moda (fashion designers)";
			sR[6] = "Contribuenti che operano quasi esclusivamente per studi stilistici/di design";		
			sR[7] = "Studi di design della comunicazione (communication designers)";

		return sR;
		
}

	public Vector getAD() throws Exception {
		 Vector<Double> variabiliAD = new Vector<Double>();

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		double ADD_N = 0;
		// Chooses the head-count formula from the income type and the fiscal-code flag. For an
		// income type other than 1 or 2, no branch runs and ADD_N stays 0, but it is still added
		// as the first element.
		if ((getTipoReddito() == 1) && (isCodFisc())) {
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_134,getPosizione(),getPonderazioneMesi());
		} else if ((getTipoReddito() == 1) && (!isCodFisc())) {
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_135,getPosizione(),getPonderazioneMesi());
		} else if ((getTipoReddito() == 2) && (isCodFisc())) {
			// Type 2 calls calcolaProfessionisti with caps of 50 and 48 on the hours (D04801) and
			// weeks (D04901) fields. The only difference in the branch below is the flag and the
			// extra A00801 field code.
			ADD_N = numeroAddetti.calcolaProfessionisti(numeroAddetti.FORMULA_136, true, 50, 48, "D04801", "D04901", "", getPosizione(),false);
		} else if ((getTipoReddito() == 2) && (!isCodFisc())) {
			ADD_N = numeroAddetti.calcolaProfessionisti(numeroAddetti.FORMULA_136, false, 50, 48, "D04801", "D04901", "A00801", getPosizione(),false);
		}

		variabiliAD.addElement(new Double(ADD_N));

  double TIPSPE_MODA_P = 0;
  TIPSPE_MODA_P = getDoubleValue("D01201") + getDoubleValue("D01301")
                  + getDoubleValue("D01401") + getDoubleValue("D01501");
  variabiliAD.addElement(new Double(TIPSPE_MODA_P));

  double TIPSPE_PROD_IND_P = 0;
  TIPSPE_PROD_IND_P = getDoubleValue("D01601") + getDoubleValue("D01701")
             + getDoubleValue("D01801") + getDoubleValue("D01901")
             + getDoubleValue("D02001") + getDoubleValue("D02101")
             + getDoubleValue("D02201") + getDoubleValue("D02301")
             + getDoubleValue("D02401");
  variabiliAD.addElement(new Double(TIPSPE_PROD_IND_P));

  double TIPSPE_INTE_STAND_P = 0;
  TIPSPE_INTE_STAND_P = getDoubleValue("D02501")+ getDoubleValue("D02601") ;
  variabiliAD.addElement(new Double(TIPSPE_INTE_STAND_P));

  double TIPSPE_COMUNICAZ_P = 0;
  TIPSPE_COMUNICAZ_P  = getDoubleValue("D02701") + getDoubleValue("D02801")
          + getDoubleValue("D02901");
  variabiliAD.addElement(new Double(TIPSPE_COMUNICAZ_P));

  variabiliAD.addElement(new Double(getDoubleValue("D00802")));

  double STUDI_MONO_P = 0;
  // Turns a percentage share into a value, for example D03101 = 200 and D04301 = 30 give 200 * 30
  // / 100 = 60.
  STUDI_MONO_P = getDoubleValue("D03101") * getDoubleValue("D04301") / 100; //Essendo in percentuale va diviso per 100
  variabiliAD.addElement(new Double(STUDI_MONO_P));

		return variabiliAD;
	}

	public Vector getRegressione() throws Exception {
		 Vector<Double> variabiliREG = new Vector<Double>();

		double PESO_ORE_I = 0;
		double PESO_SETT_I = 0;
		double IFAT_CORR = 0;
		double TOTSER_CAN_OMAG_LIB_EURO = 0;
		double CE_SPS_DIP_EURO = 0;
		double CVPROD_POS_EURO = 0;
		double TOT_COSTI = 0;
		double VBS_EURO = 0;
		double VBS_POND_EURO = 0;
		double POND = getPonderazioneMesi();
		double TEMPO_I = 0;

		double CONS_ALSPE = 0;

		double SPSLAVTERZ = 0;
		double ETA_PROF = 0;
		double TEFINOA10 = 0;
		double TEFINOA5 = 0;
		double TEFINOA6 = 0;
		double TEFINOA7 = 0;
		double FAT_CORR = 0;
		double TEMPO_A = 0;
		double TEMPO_REG = 0;
		double TOT_SPE = 0;
		double VBS_PROF = 0;
		double tmp = 0;
	  double tmpPF = 0;
	  double tmpPNF = 0;
		double TMP = 0;

		NumeroAddetti.getInstance(getPonderazioneMesi());

		// Reads the tipoReddito field directly. Any value other than 1 goes to the else branch.
		if (tipoReddito == 1) {
			CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroMax(getPosizione());
			CVPROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
			VBS_EURO = Math.max(0,CalcoliUtili.getBeniStrumentaliMobili(getPosizione()));

			variabiliREG.addElement(CE_SPS_DIP_EURO);
			// Adds the same cost twice, once capped at 162000 and once uncapped. Only the uncapped
			// value enters TOT_COSTI.
			variabiliREG.addElement(Math.min(CVPROD_POS_EURO,162000) );
      variabiliREG.addElement(CVPROD_POS_EURO);

      if (isCodFisc()) {
			  // With the three counts at zero or above, the added 1 keeps the divisor at 1 or
			  // more.
			  tmpPF = (1 + getDoubleValue("A00901") + getDoubleValue("A01001") + getDoubleValue("A01101"));
				// Per-person hours are capped at 50 and scaled to 0..1. Per-person weeks are
				// capped at 48 * POND and divided by 48. For example, D04801 = 120, D04901 = 60,
				// tmpPF = 2 and POND = 1 give min(50, 60) / 50 = 1 and min(48, 30) / 48 = 0.625.
				PESO_ORE_I = min(50, getDoubleValue("D04801") / tmpPF ) / 50;
				PESO_SETT_I = min(48 * POND,getDoubleValue("D04901") / tmpPF  ) / 48;
      } else {
			  tmpPNF = (getDoubleValue("A01001") + getDoubleValue("A01101") + getDoubleValue("A01201") + getDoubleValue("A01301"));
        // When tmpPNF is zero or negative, neither branch assigns a value, so both weights stay 0
        // and TEMPO_I becomes 0 before any MaggiorTempo is added.
        if (tmpPNF > 0) {
				  PESO_ORE_I = min(50, getDoubleValue("D04801") / tmpPNF) / 50;
				  PESO_SETT_I = min(48 * POND, getDoubleValue("D04901") / tmpPNF) / 48;
        }  
        if (tmpPNF == 0) {	
			    PESO_ORE_I = 0;
				  PESO_SETT_I = 0;
        }        
			}

 			IFAT_CORR = PESO_ORE_I * PESO_SETT_I;
      
      if (isCodFisc()) {
       // Converts the factor back into hours for all persons. With the example above, 0.625 * 50 *
       // 48 * 2 = 3000.
       TEMPO_I = IFAT_CORR * 50 * 48 * tmpPF;
      } else {
       TEMPO_I = IFAT_CORR * 50 * 48 * tmpPNF;
      }  
			// The entry must be a String for the cast. A missing entry or the value "-1" leaves
			// the time unchanged; any other value is added.
			if (posizione.get("MaggiorTempo") != null && !((String)posizione.get("MaggiorTempo")).equalsIgnoreCase("-1")){
				TEMPO_I = TEMPO_I + getDoubleValue("MaggiorTempo");
			}

			variabiliREG.addElement(TEMPO_I);

			TOTSER_CAN_OMAG_LIB_EURO = CalcoliUtili.getCeServiziEuroMax(posizione) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione());
			variabiliREG.addElement(TOTSER_CAN_OMAG_LIB_EURO);

			TOT_COSTI = CVPROD_POS_EURO + TOTSER_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO;
			variabiliREG.addElement(TOT_COSTI);

			VBS_POND_EURO = VBS_EURO * POND;
			variabiliREG.addElement(VBS_POND_EURO);

		} else {
			CONS_ALSPE = CalcoliUtili.getConsumiG(posizione) + CalcoliUtili.getAltreSpeseG(posizione);
			variabiliREG.addElement(CONS_ALSPE);

			SPSLAVTERZ = CalcoliUtili.getSpeseLavDipG(posizione) + CalcoliUtili.getSpeseCoCoCoG(posizione) + CalcoliUtili.getCompensiTerziG(posizione);
			variabiliREG.addElement(SPSLAVTERZ);

			/* Calcolo ETA_PROF */
			TMP = (2011 - getDoubleValue("AnnoInizioAtt") - getDoubleValue("AnnoInter"));
			// ETA_PROF counts the years up to 2011, minus AnnoInter, with a floor of 0. For
			// example, a start in 2005 with 1 in AnnoInter gives 5.
			if (TMP < 0) {
				ETA_PROF = 0;
			} else {
				ETA_PROF = TMP;
			}

      if (isCodFisc()) {
        // Without per-person division, FAT_CORR is at most POND. For example, D04801 = 40, D04901
        // = 48 and POND = 1 give 0.8 * 1 = 0.8, so TEMPO_A = 0.8 * 2400 = 1920.
        FAT_CORR = min(50, getDoubleValue("D04801")) / 50 * (min(48 * POND, getDoubleValue("D04901")) / 48);
        TEMPO_A = FAT_CORR * 2400;
      } else {
        // Divides hours and weeks by A00801 before capping, then multiplies the time back by
        // A00801.
        FAT_CORR = min(50, getDoubleValue("D04801") / getDoubleValue("A00801")) / 50 * (min(48 * POND, getDoubleValue("D04901") / getDoubleValue("A00801")) / 48);
        TEMPO_A = FAT_CORR * 2400 * (getDoubleValue("A00801"));
      }
			if (posizione.get("MaggiorTempo") != null && !((String)posizione.get("MaggiorTempo")).equalsIgnoreCase("-1")){
				TEMPO_A = TEMPO_A + getDoubleValue("MaggiorTempo");
			}
			// Removes the Z00501 percentage. For example, Z00501 = 20 keeps 80 percent of TEMPO_A.
			// A percentage above 100 would make the result negative, so it falls back to the full
			// TEMPO_A.
			TEMPO_REG = TEMPO_A * (100 - getDoubleValue("Z00501")) / 100;
			if (TEMPO_REG < 0) {
				TEMPO_REG = TEMPO_A;
			}
			/* Calcolo TEFINOA10 */
			if (ETA_PROF <= 10 && ETA_PROF >= 0) {
				// ETA_PROF is already 0 or more, so each TEFINOA value copies TEMPO_REG only when
				// ETA_PROF is at most its threshold. For example, ETA_PROF = 6 fills TEFINOA10,
				// TEFINOA6 and TEFINOA7, and leaves TEFINOA5 at 0.
				TEFINOA10 = TEMPO_REG;
			} else {
				TEFINOA10 = 0;
			}
			variabiliREG.addElement(new Double(TEFINOA10));

			/* Calcolo TEFINOA5 */
			if (ETA_PROF <= 5 && ETA_PROF >= 0) {
				TEFINOA5 = TEMPO_REG;
			} else {
				TEFINOA5 = 0;
			}
			variabiliREG.addElement(new Double(TEFINOA5));

			/* Calcolo TEFINOA6 */
			if (ETA_PROF <= 6 && ETA_PROF >= 0) {
				TEFINOA6 = TEMPO_REG;
			} else {
				TEFINOA6 = 0;
			}
			variabiliREG.addElement(new Double(TEFINOA6));

			/* Calcolo TEFINOA7 */
			if (ETA_PROF <= 7 && ETA_PROF >= 0) {
				TEFINOA7 = TEMPO_REG;
			} else {
				TEFINOA7 = 0;
			}
			variabiliREG.addElement(new Double(TEFINOA7));

			// TEMPO_REG is added on its own as well, whatever the value of ETA_PROF.
			variabiliREG.addElement(new Double(TEMPO_REG));

			TOT_SPE = SPSLAVTERZ + CONS_ALSPE;
			variabiliREG.addElement(TOT_SPE);

			// Weights the movable capital-goods value by the month weighting, as VBS_POND_EURO
			// does in the type 1 branch.
			VBS_PROF = CalcoliUtili.getValBeniStrumMobG(posizione) * POND;
			variabiliREG.addElement(VBS_PROF);

		}

		return variabiliREG;
	}

	/**
	 * Each of these module getters returns a new instance of one fixed implementation.
	 * TipologiaScorporo is the exception and returns the SCORPORO_CLASSICO constant.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante(){
		return new zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili getModuloCaricatoreVentili() {
		return new zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati();
	}

	protected zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo getTipologiaScorporo() {
		return zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo.SCORPORO_CLASSICO;
	}

	protected zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	protected zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili getModuloAggiCalcolabili() {
		return new zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	protected zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2010();
	}

	protected zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico();
	}

	/**
	 * Returns the same hours-per-week and weeks-per-year field codes that getAD and getRegressione
	 * read directly.
	 */
	public String getCodiceOldCampoOreSettimanali() {
		return "D04801";
	}
	public String getCodiceOldCampoSettimaneNellAnno() {
		return "D04901";
	}
}
