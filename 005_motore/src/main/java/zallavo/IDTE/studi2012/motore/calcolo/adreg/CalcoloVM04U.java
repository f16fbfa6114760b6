/*
 * Computes the inputs of a sector study whose nine homogeneous groups describe kinds of pharmacy,
 * reading declared fields from the position table passed to the constructor. getAD builds the
 * discriminant-analysis vector of flags, percentages, areas and staff, and getRegressione builds
 * the regression vector of euro amounts and partner counts. Neither vector carries variable names,
 * so the order of addElement calls is the only thing that identifies each value. The remaining
 * methods pick the discriminant, matrix, ventile and value-splitting modules used with these
 * vectors.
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

public class CalcoloVM04U extends Calcolo {
	public CalcoloVM04U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {
				"Farmacie urbane notturne",
				"Farmacie con ampia offerta di medicinali ad uso veterinario ed altri prodotti per animali",
				"Farmacie con ampia offerta di prodotti cosmetici e di profumeria, prodotti per particolari regimi alimentari ed integratori alimentari",
				"Farmacie di grande dimensione",
				"Farmacie rurali di piccola dimensione",
				"Farmacie con ampia offerta di medicinali omeopatici e preparati galenici",
				"Farmacie localizzate all'interno di centri commerciali",
				"Farmacie dotate di dispensario",
				"Farmacie urbane tradizionali di piccola dimensione"
		};
	}
	
	public Vector getAD() throws Exception {
		Vector vettAD = new Vector();
		
		// calcolo SERVIZIO NOTTURNO (CUM_SERNOT_sn)
		double CUM_SERNOT_SN = getQMConSommaMaxPrimo(
				new String[] { "B00701" }, // campo1
				"B01501" // campo2
				);
		// Normalises the night-service result to a strict flag: only an exact 1 stays 1, and
		// anything else, including 2 or a fractional sum, becomes 0.
		if (CUM_SERNOT_SN == 1d) CUM_SERNOT_SN=1d; else CUM_SERNOT_SN=0d;	
	
		// The first element is 1 only when the night-service flag is set and D03301 is also
		// exactly 1.
		if ( CUM_SERNOT_SN == 1d &&
			getDoubleValue("D03301") == 1d) {
			vettAD.addElement(new Double(1d));
		} else {
			vettAD.addElement(new Double(0d));
		}
		
		// calcolo farmacia in centro commerciale (CENTRO_COMM_sn)
		double CENTRO_COMM_SN = getQMConSommaMaxPrimo(
				new String[] { "B00701" }, // campo1
				"B01601" // campo2
				);
			// Here the value 2, not 1, marks the shopping-centre case; any other result gives 0.
			if ( CENTRO_COMM_SN == 2d)  {
			vettAD.addElement(new Double(1d));
		} else {
			vettAD.addElement(new Double(0d));
		}		
				
		// calcolo farmacia con dispensario (DOSP_sn)
		if ( getDoubleValue("D03501") == 1d  ||
			 getDoubleValue("D03601") == 1d ||
			 getDoubleValue("D03701") == 1d ||
			 getDoubleValue("D03801") == 1d
		) {
			// Set when any of the four dispensary fields is exactly 1.
			vettAD.addElement(new Double(1d));
		} else {
			vettAD.addElement(new Double(0d));
		}
		// calcolo presenza di dispensario (D03601 o D03801)
		if ( 
			getDoubleValue("D03601") == 1d ||
			getDoubleValue("D03801") == 1d 
		) {
			// Uses a subset of the previous test (D03601, D03801 only), so this flag is never 1
			// when the previous one is 0.
			vettAD.addElement(new Double(1d));
		} else {
			vettAD.addElement(new Double(0d));
		}

		// Raw value, not summed over local units unlike B18101 below.
		vettAD.addElement(new Double(getDoubleValue("B18201")));

		// somma delle percentuali D01301 (veterinari) e D01401
		vettAD.addElement(getDoubleValue("D01301")
				+ getDoubleValue("D01401")
		);
		
		// calcolo percentuale galenici
		vettAD.addElement(getDoubleValue("D01601"));
		
		// calcolo area di vendita (CUM_VEN_MQ)
		double CUM_VEN_MQ = Math.max(0, getSommaUnitaLocali("B00701")  );
		// Negative sums over local units are clamped to 0, here and for the warehouse and
		// laboratory areas.
		vettAD.addElement(CUM_VEN_MQ);
		
		// The element after this one falls back to 0 when F00101 is not positive; for example
		// D04301 = 500 and F00101 = 2000 give 25.
		vettAD.addElement(getDoubleValue("D01501")
		);
		
		// calcolo incidenza di D04301 su F00101 (in percentuale)
		if (getDoubleValue("F00101") > 0)
			vettAD.addElement(new Double((getDoubleValue("D04301")
					/ getDoubleValue("F00101")))*100d);
		else
			vettAD.addElement(new Double(0d));

		// calcolo percentuale cosmetici
		vettAD.addElement(getDoubleValue("D01101")
		);
		
		// somma sulle unita' locali di B18101
		vettAD.addElement(
				getSommaUnitaLocali("B18101")
		);
		
		// calcolo area magazzino (CUM_MAG_MQ)
		double CUM_MAG_MQ = Math.max(0, getSommaUnitaLocali("B00901")  );
		vettAD.addElement(CUM_MAG_MQ);
		
		// calcolo dietetici
		double DIETETICO_P = getDoubleValue("D01701")
				+ getDoubleValue("D01801")
		;
		// Sum of two percentages, so it can exceed 100 if the declared fields do.
		vettAD.addElement(DIETETICO_P);
		
		// calcolo area laboratorio (CUM_LAB_MQ)
		double CUM_LAB_MQ = Math.max(0, getSommaUnitaLocali("B01101")  );
		vettAD.addElement(CUM_LAB_MQ);
		
		vettAD.addElement(getDoubleValue("D01901"));
		
		// The same D03301 flag used in the first element, pushed here as its raw value.
		vettAD.addElement(getDoubleValue("D03301"));	
		
		// calcolo numero addetti, escluso un addetto se D00101 vale 1 o 2,
		// con minimo pari alla ponderazione dei mesi
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double numAdd = 0d;
		// The staff formula depends on isCodFisc: FORMULA_121 when it is true, FORMULA_122
		// otherwise.
		if (isCodFisc()) {
			numAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_121, getPosizione());						
		} 
		else 
		{
			numAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_122, getPosizione())	;							
		}
		if (getDoubleValue("D00101") == 1d || getDoubleValue("D00101") == 2d) numAdd = numAdd-1d;
		// Floors the count at the month weighting; for example 1.5 staff with D00101 = 1 gives
		// 0.5, and a weighting of 0.75 raises it to 0.75.
		if (numAdd < getPonderazioneMesi()) { numAdd = getPonderazioneMesi(); vettAD.addElement(new Double(numAdd));} else {vettAD.addElement(new Double(numAdd));}
		
		// Repeats the night-service flag without the D03301 condition; the vector ends with 19
		// elements.
		vettAD.addElement(CUM_SERNOT_SN);
		
	    return vettAD;
	}
	
	public Vector getRegressione() throws Exception
	{

	
		// territorialita'
		Vector vettREG = new Vector();
		
		// Index k of the result is the count for territorial band k+1, which the n3, n5 and n6
		// reads below rely on.
		double territorialita[] = getClustersTerritoriali(SystemPath.FILE_COMTR,
				new String [] {"B00101" }, false, false);

		impostaTerrPonderata(territorialita);

		// The municipal differentials are summed and rounded to 4 decimals before they scale
		// SOCI_COL_RETR.
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(
				SystemPath.FILE_DIFFERENZIALI_SMCOMP2,
				"B00101",
				new String [] {"B00101" }, 
				false), 4);
		
		double n3 = territorialita[2]; // n farmacie nei comuni di fascia 3
		double n5 = territorialita[4]; // n farmacie nei comuni di fascia 5
		double n6 = territorialita[5]; // n farmacie nei comuni di fascia 6
		// n is the divisor of CVP_CC356; with no compiled local unit it is 0 and CVP_CC356
		// is set to 0.
		double n = getUnitaLocaliCompilate(new String [] {"B00101" });
		
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double cvProdCondDeltaArt93 = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()))
				.doubleValue();
		// Only the FORMULA_92 part is clamped at 0; FORMULA_91 is added as returned.
		double SOCI_COL_N = new Double(
				max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) + 
				numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione)).doubleValue();
		// A00902 is treated as a percentage, so 50 adds 0.5 to the clamped FORMULA_92 count.
		double SOCI_REG_N = new Double(
				max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) + 
				getDoubleValue("A00902")/100
				).doubleValue();
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0) ).doubleValue();
		// Plain sum of four declared fields with no clamping.
		double ALTS_CAN_OMAG_LIB_EURO = getDoubleValue("F01701")
		+ getDoubleValue("F01803")
				+ getDoubleValue("F02203")
				+ getDoubleValue("F02202")
				;

		// First regression element; the vector ends with 14 elements in this order.
		vettREG.addElement(ALTS_CAN_OMAG_LIB_EURO);

		//CE_SERVIZI_EURO
		double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuro(getPosizione());
		vettREG.addElement(CE_SERVIZI_EURO);

		//CE_SPS_DIP_EURO: costi personale dipendente
		double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione());
		vettREG.addElement(CE_SPS_DIP_EURO);
	

		//CVPROD_POS_FARM_EURO
		double CVPROD_POS_FARM_EURO = Math.max(CalcoliUtili.getCvProdDeltaArt93(getPosizione()) - getDoubleValue("D05101"), 0d);
		vettREG.addElement(CVPROD_POS_FARM_EURO);
		
		//CVP_ACQCOOP
		double CVP_ACQCOOP = CVPROD_POS_FARM_EURO * getDoubleValue("D04801")/100;
		vettREG.addElement(CVP_ACQCOOP);
		
		//CVP_CC356
		double CVP_CC356 = n > 0 ? CVPROD_POS_FARM_EURO * (n3+n5+n6)/n : 0d;
		vettREG.addElement(CVP_CC356);

		//CVP_COSMETICI
		double CVP_COSMETICI = CVPROD_POS_FARM_EURO * getDoubleValue("D01101")/100;
		vettREG.addElement(CVP_COSMETICI);

		//CVP_GALENICI
		double CVP_GALENICI = CVPROD_POS_FARM_EURO * getDoubleValue("D01601")/100;
		vettREG.addElement(CVP_GALENICI);

		//CVP_VETERINARI
		double CVP_VETERINARI = CVPROD_POS_FARM_EURO * getDoubleValue("D01301")/100;
		vettREG.addElement(CVP_VETERINARI);

		//SOCI_COL_N
		vettREG.addElement(SOCI_COL_N);

		//SOCI_COL_RETR
		double SOCI_COL_RETR = SOCI_COL_N * df2ret;
		// Partners weighted by the rounded municipal differential.
		vettREG.addElement(SOCI_COL_RETR);
		
		//SOCI_REG_N
		vettREG.addElement(SOCI_REG_N);

		//TOTSER_CAN_OMAG_LIB_EURO
		double TOTSER_CAN_OMAG_LIB_EURO = CE_SERVIZI_EURO + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione());
		// Adds the services cost to a total computed from the position, not to
		// ALTS_CAN_OMAG_LIB_EURO above.
		vettREG.addElement(TOTSER_CAN_OMAG_LIB_EURO);
		
		//VBS_POND_EURO
		double VBS_POND_EURO= VBS_EURO * getPonderazioneMesi();
		// Clamped movable assets scaled by the month weighting.
		vettREG.addElement(VBS_POND_EURO);
		return vettREG;
	}
	
	
	
	/**
	 * Each module getter returns a new instance on every call.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// analisi discriminante matriciale
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		// caricatore di matrici per regressione serializzate
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	
	public CaricatoreVentili getModuloCaricatoreVentili() {
		// caricatore di ventili formattati
		return new CaricatoreVentiliFormattati();
	}

    /**
     * The classic split type, paired with the classic value-splitting method returned below.
     */
    protected TipologiaScorporo getTipologiaScorporo() {
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }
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

}
