/*
 * Builds the discriminant and regression variable vectors for one position and selects the modules
 * that process them; through IStudioConOreSettimane it names D05001 and D05101 as the
 * hours-per-week and weeks-per-year fields. getAD scales two groups of percentage fields by the
 * share left over after D05301. getRegressione takes one of two branches on the inherited
 * tipoReddito: 7 values when it is 2, and 10 otherwise. Both branches derive a working time from
 * hours capped at 50 and weeks capped at 48 times the month weighting, add MaggiorTempo when
 * present, and multiply by DF2RED. Three aggi modules use the SpecificaTecnicaAggi2010 variants,
 * while the scorporo type and methodology stay classic.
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
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUG41U extends Calcolo implements IStudioConOreSettimane
{
    public CalcoloUG41U(Hashtable posizione) throws Exception
    {
        super(posizione);
    }

    /**
     * Returns four values in order: D05301, D00302, and the two grouped sums scaled by ris.
     */
    public Vector getAD() throws Exception
    {

        Vector variabiliAD = new Vector();
        double tmp = 0.0;

        double tmp2 = this.getDoubleValue("D05301");
        // ris is the fraction not covered by D05301; D05301 = 20 gives 0.8.
        double ris = (100.0 - tmp2) / 100.0;

        // LAB_PLURI_P sums five fields and METOD_PLURI_P sums four, and each is then scaled by
        // ris. A LAB_PLURI_P of 50 with ris 0.8 enters as 40.
        double LAB_PLURI_P = getDoubleValue("D01401") + getDoubleValue("D01101") +
                     getDoubleValue("D01501") + getDoubleValue("D01201") + getDoubleValue("D01801");

        double METOD_PLURI_P =  getDoubleValue("D01301") + getDoubleValue("D01001") +
                      getDoubleValue("D01601") + getDoubleValue("D01701");;

        variabiliAD.addElement(new Double(this.getDoubleValue("D05301")));

        variabiliAD.addElement(new Double(getDoubleValue("D00302")));

        double FIELD_LAB_PLURI_P =  LAB_PLURI_P * (ris);
        variabiliAD.addElement(FIELD_LAB_PLURI_P); 

        double ALTRA_METOD_PLURI_P = METOD_PLURI_P * (ris);
        variabiliAD.addElement(ALTRA_METOD_PLURI_P);

        return variabiliAD;

    }

    public String[] getDescrizioniGruppiOmogenei()
    {

        String[] descrizioni = {
                "Contribuenti che operano quasi esclusivamente per il committente principale svolgendo attività diverse dalla sola rilevazione",
                "Contribuenti che utilizzano, quali metodologie di ricerca, focus group, ricerche a tavolino, interviste on line ed interviste autocompilate",
                "Contribuenti che utilizzano, quali metodologie di ricerca, colloqui individuali, interviste telefoniche e personali, panel, ricerche omnibus, indagini continuative o altre ricerche multi client e mistery shopping",
                "Contribuenti che svolgono attività di sola rilevazione operando quasi esclusivamente per il committente principale",
                "Contribuenti che svolgono attività di sola rilevazione",
                "Contribuenti che operano attraverso metodologie di ricerca diversificate",
        };
        return descrizioni;
    }

    public Vector getRegressione() throws Exception
    {

        Vector variabiliReg = new Vector();
        double  CONS_ALSPE = 0.0 ;
        double SPSLAVTERZ = 0.0;
        double TEFINOA5 = 0.0;
        double FAT_CORR = 0.0;
        double TEMPO_A = 0.0;
        double pond = getPonderazioneMesi();
        double TEMPO_REDD_A = 0.0;
        // The final argument here is true, while the calls in CalcoloUG38U pass false; the result
        // is rounded to four decimals and used for both TEMPO_REDD values.
        double DF2RED = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(
                       SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101",
                       new String[]{"B00101"}, true), 4) ;
        double TOT_SPE = 0.0;
        double VBS_PROF_05_MAX = 0.0;
        double tmp =0.0;
        // A tipoReddito of 2 builds the G-field expense and time variables; any other value builds
        // the cost, surface and production variables.
        if (this.tipoReddito == 2)
        {
          // eta_prof is 2011 minus AnnoInizioAtt and AnnoInter, floored at 0; with a start of 2008
          // and AnnoInter 0 it is 3, so TEFINOA5 takes TEMPO_A.
          double eta_prof = 2011.0 - getDoubleValue("AnnoInizioAtt") - getDoubleValue("AnnoInter");
          if (eta_prof < 0)
              eta_prof = 0.0;

          if (this.isCodFisc()) {
           // Hours are capped at 50 and weeks at 48 times the weighting, each then normalised.
           // D05001 = 40, D05101 = 44 and a weighting of 1 give 0.8 * 0.9167 = 0.7333 and TEMPO_A
           // = 1760; with a weighting of 0.5 the weeks cap at 24, giving a factor of 0.5.
           FAT_CORR = (Math.min(50.0, getDoubleValue("D05001")) / 50.0) * ((Math.min(48.0 * pond, getDoubleValue("D05101"  )) / 48.0));
           TEMPO_A = FAT_CORR * 2400.0;}
          else {
           // Here hours and weeks are divided by A00901 before capping, then the time is
           // multiplied back by A00901; a zero A00901 leaves both at 0.
           if (getDoubleValue("A00901") != 0.0) {
           FAT_CORR = (Math.min(50.0, getDoubleValue("D05001") / getDoubleValue("A00901")) / 50.0) * ((Math.min(48.0 * pond, getDoubleValue("D05101"  ) / getDoubleValue("A00901")) / 48.0));
           TEMPO_A = FAT_CORR * 2400.0 * getDoubleValue("A00901");}}



          // MaggiorTempo is added only when the key is present and its value is not "-1"; the cast
          // needs the stored value to be a String.
          if (posizione.get("MaggiorTempo") != null && !((String) posizione.get("MaggiorTempo")).equalsIgnoreCase("-1"))
          {
              TEMPO_A += getDoubleValue("MaggiorTempo");
          }

          this.getClustersTerritoriali(SystemPath.FILE_SGPROVTR, new String[]{"B00101"}, false, true);
          CONS_ALSPE = CalcoliUtili.getConsumiG(posizione) + CalcoliUtili.getAltreSpeseG(posizione);

          variabiliReg.addElement(new Double(CONS_ALSPE));

          SPSLAVTERZ = CalcoliUtili.getSpeseLavDipG(posizione) + CalcoliUtili.getSpeseCoCoCoG(posizione) + CalcoliUtili.getCompensiTerziG(posizione);;

          variabiliReg.addElement(new Double(SPSLAVTERZ));

          // TEFINOA5 keeps TEMPO_A only when eta_prof is between 0 and 5; otherwise it enters as
          // 0.
          if (eta_prof >= 0.0 && eta_prof <= 5.0) TEFINOA5 = TEMPO_A;
          variabiliReg.addElement(TEFINOA5);

          variabiliReg.addElement(new Double(TEMPO_A));

          TEMPO_REDD_A = TEMPO_A * DF2RED;
          variabiliReg.addElement(new Double(TEMPO_REDD_A));

          TOT_SPE = CalcoliUtili.getSpeseLavDipG(posizione) + CalcoliUtili.getSpeseCoCoCoG(posizione) + CalcoliUtili.getCompensiTerziG(posizione) +
                         CalcoliUtili.getConsumiG(posizione) + CalcoliUtili.getAltreSpeseG(posizione);

          variabiliReg.addElement(new Double(TOT_SPE));

          // G01401 is floored at 1000 before the square root; G01401 = 250 with a weighting of 1
          // gives sqrt(1000), about 31.62.
          VBS_PROF_05_MAX = Math.pow(Math.max(getDoubleValue("G01401"),1000.0),0.5) * pond;
          variabiliReg.addElement(new Double(VBS_PROF_05_MAX));
        }
        else
        {
          double PESO_ORE_I = 0.0;
          double PESO_SETT_I = 0.0;
          double AL_COSTI_SPS_EURO = 0.0;
          double CE_SPS_DDIP_EURO = 0.0;
          double CUM_ATTIVITA_MQ_POND = 0.0;
          double CVPMIN100 = 0.0;
          // Production cost plus esistenze minus rimanenze, floored at zero.
          double  CVPROD_POS_EURO = Math.max(0.0, CalcoliUtili.getCvProd(posizione) + CalcoliUtili.getEsistenzeUltraArt93(posizione) -
                                                CalcoliUtili.getRimanenzeUltraArt93(posizione));
          double TEMPO_I = 0.0;
          double TEMPO_REDD_I = 0.0;
          double TOTSER_CAN_OMAG_LIB_EURO = 0.0;
          // tmp2 is the sum of four F fields that enters TOTSER_CAN_OMAG_LIB_EURO below.
          double tmp2 = getDoubleValue("F01701") + getDoubleValue("F01803") + getDoubleValue("F02203") +
                               getDoubleValue("F02202");
          double TOT_COSTI = 0.0;
          double VBS_IMP_05_MAX = 0.0;

          double VBS_EURO = Math.max(CalcoliUtili.getBeniStrumentaliMobili(posizione), 0.0);

          // The servizi and spese dipendenti parts are clamped at zero, while the AltsCanOmagLib
          // part is added as returned.
          AL_COSTI_SPS_EURO = Math.max(CalcoliUtili.getCeServiziEuro(posizione), 0.0) + CalcoliUtili.getAltsCanOmagLibEuro(posizione) +
                                                   Math.max(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione), 0.0);

          variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));

          CE_SPS_DDIP_EURO = Math.max(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione), 0.0);

          variabiliReg.addElement(new Double(CE_SPS_DDIP_EURO));

          // The B00501 total over the unità locali, scaled by the month weighting.
          CUM_ATTIVITA_MQ_POND = getSommaUnitaLocali("B00501") * pond;

          variabiliReg.addElement(new Double(CUM_ATTIVITA_MQ_POND));

          // Caps production cost at 100000, while the uncapped value follows as its own variable.
          CVPMIN100 = Math.min(CVPROD_POS_EURO, 100000.0);

          variabiliReg.addElement(new Double(CVPMIN100));

          variabiliReg.addElement(new Double(CVPROD_POS_EURO));

          // The divisor counts people. With isCodFisc it includes a constant 1; otherwise it may
          // be zero, and then both weights stay 0. A negative divisor also leaves both at their
          // initial 0.0.
          if (isCodFisc()){
            tmp = 1.0 + getDoubleValue("A01001") + getDoubleValue("A01101") + getDoubleValue("A01201_NEW");
            PESO_ORE_I = Math.min(50.0, getDoubleValue("D05001") / tmp) / 50.0;
            PESO_SETT_I = Math.min(48.0 * pond, getDoubleValue("D05101") / tmp) / 48.0;}
            else {
            tmp = getDoubleValue("A01401_NEW") + getDoubleValue("A01201_NEW") + getDoubleValue("A01301_NEW") + getDoubleValue("A01101");
            if (tmp > 0) {
                PESO_ORE_I = Math.min(50.0, getDoubleValue("D05001") / tmp) / 50.0;
                PESO_SETT_I = Math.min(48.0 * pond, getDoubleValue("D05101") / tmp) / 48.0; }
                if (tmp == 0) {
                PESO_ORE_I = 0;
                PESO_SETT_I = 0;
                }
           }

          double IFAT_CORR = PESO_ORE_I * PESO_SETT_I;

          // TEMPO_I multiplies the factor by 50 * 48 = 2400 and by the same headcount used as
          // divisor. With a headcount of 2, D05001 = 80, D05101 = 96 and a weighting of 1, the
          // factor is 0.8 * 1 and TEMPO_I is 3840.
          if (isCodFisc()){
              TEMPO_I = IFAT_CORR * 50 * 48 * (1.0 + getDoubleValue("A01001") + getDoubleValue("A01101") + getDoubleValue("A01201_NEW"));}
          else {
              TEMPO_I = IFAT_CORR * 50 * 48  * (getDoubleValue("A01401_NEW") + getDoubleValue("A01201_NEW") + getDoubleValue("A01301_NEW") + getDoubleValue("A01101"));
          }

          if (posizione.get("MaggiorTempo") != null && !((String) posizione.get("MaggiorTempo")).equalsIgnoreCase("-1"))
          {
              TEMPO_I += getDoubleValue("MaggiorTempo");
          }

          variabiliReg.addElement(new Double(TEMPO_I));

          TEMPO_REDD_I = TEMPO_I * DF2RED;

          variabiliReg.addElement(new Double(TEMPO_REDD_I));

          // Clamped servizi plus the four F fields gathered in tmp2.
          TOTSER_CAN_OMAG_LIB_EURO = Math.max(CalcoliUtili.getCeServiziEuro(posizione), 0.0) + tmp2;

          variabiliReg.addElement(new Double(TOTSER_CAN_OMAG_LIB_EURO));

          // TOT_COSTI reuses the components built above, with spese dipendenti clamped at zero, so
          // it moves with them.
          TOT_COSTI = TOTSER_CAN_OMAG_LIB_EURO + CVPROD_POS_EURO + Math.max(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione), 0.0);

          variabiliReg.addElement(new Double(TOT_COSTI));

          // VBS_EURO is floored at 1000 before the square root and then weighted, as in the other
          // branch.
          VBS_IMP_05_MAX = Math.pow(Math.max(VBS_EURO, 1000.0), 0.5) * pond;
          variabiliReg.addElement(VBS_IMP_05_MAX);

        }

        return variabiliReg;
    }

	public CalcoloDiscriminante getModuloCalcoloDiscriminante()
	{
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili() {
		return  new CaricatoreVentiliFormattati();
	}

	protected TipologiaScorporo getTipologiaScorporo() {
                return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	/**
	 * The save, calculability and coefficient modules use the SpecificaTecnicaAggi2010 variants,
	 * unlike CalcoloUG38U.
	 */
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}


        protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
            return new MetodologiaScorporaValoriClassico();
        }


    /**
     * These codes must match the fields getRegressione reads for hours (D05001) and weeks
     * (D05101).
     */
    public String getCodiceOldCampoOreSettimanali() {
        return "D05001";
    }

    public String getCodiceOldCampoSettimaneNellAnno() {
        return "D05101";
    }


}
