/*
 * Builds the input vectors for sector UD45U's discriminant analysis and regression, and picks the
 * calculation modules that the base class Calcolo works with. getAD reads declared fields from the
 * position, derives a floored employee count, and returns the values in a fixed order.
 * getRegressione derives cost shares, partner counts scaled by a municipal differential, and
 * powered equipment values. The factory methods return a new module instance on each call, and
 * getDescrizioniGruppiOmogenei supplies five group labels. In both vectors, the element order is
 * set only by the sequence of addElement calls.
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
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/***********
Classe che realizza il calcolo del punteggio di disclosure, dei gruppi di analisi discriminante
e dei ventili per il settore UD45U.

*/
public class CalcoloUD45U extends Calcolo
{
	/**
	 * The position table of declared fields goes to Calcolo, whose getters and posizione field the
	 * other methods read.
	 */
	public CalcoloUD45U(Hashtable posizione) throws Exception
	{
		super(posizione);
	}

	public Vector getAD() throws Exception
	{
		Vector VariabiliAD = new Vector ();

		//VBS_01_NEW
		VariabiliAD.addElement(new Double (this.getDoubleValue("D02701_NEW")));

		//AL_ADDETTI
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());

		// Formula 119 is used when isCodFisc is true and formula 120 otherwise; in both cases the
		// days computed by getGiornateSospensione(7) are subtracted.
		double addetti;
		if (this.isCodFisc()) {
			addetti = numeroAddetti.calcola(numeroAddetti.FORMULA_119, this.getPosizione()) - numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(7), posizione);
		}
		else{
			addetti = numeroAddetti.calcola(numeroAddetti.FORMULA_120, this.getPosizione()) - numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(7), posizione);
		}

		// The count is floored at the month weighting, so a result of 0.2 with a weighting of 0.5
		// becomes 0.5; negative results after the subtraction are lifted the same way.
		if (addetti < this.getPonderazioneMesi()) {
			addetti = this.getPonderazioneMesi();
		}

		VariabiliAD.addElement(new Double (addetti));

		//Z00101
		VariabiliAD.addElement(new Double (this.getDoubleValue("Z00101")));

		//D00401
		VariabiliAD.addElement(new Double (this.getDoubleValue("D00401")));

		//VBS_07_NOSPSMERC_NEW
		VariabiliAD.addElement(new Double (this.getDoubleValue("D02501_NEW")));

		//B00501
		VariabiliAD.addElement(new Double (this.getSommaUnitaLocali("B00501")));

		//C00301
		VariabiliAD.addElement(new Double (this.getDoubleValue("C00301")));

		//C00701
		VariabiliAD.addElement(new Double (this.getDoubleValue("C00701")));

		//D00701
		VariabiliAD.addElement(new Double (this.getDoubleValue("D00701")));

		//D00301
		VariabiliAD.addElement(new Double (this.getDoubleValue("D00301")));

		//D01301
		VariabiliAD.addElement(new Double (this.getDoubleValue("D01301")));

		//B00401
		VariabiliAD.addElement(new Double (this.getSommaUnitaLocali("B00401")));

		//C01201 dic
		if (this.getDoubleValue("C01201") == 1)
		{
			// C01201 becomes a 0/1 indicator: only a value of exactly 1 gives 1, and values such
			// as 2, 0.5 or 0 all give 0.
			VariabiliAD.addElement(new Double (1));
		}
		else
		{
			VariabiliAD.addElement(new Double (0));
		}

		//A00X05
		VariabiliAD.addElement(new Double (this.getDoubleValue("E00401")));

		//A00X04
		VariabiliAD.addElement(new Double (this.getDoubleValue("D00601")));

		//B00701
		VariabiliAD.addElement(new Double (this.getSommaUnitaLocali("B00701")));

		//A00X06
		VariabiliAD.addElement(new Double (this.getDoubleValue("E00501")));

		//VBS_01_AGGPREC
		VariabiliAD.addElement(new Double (this.getDoubleValue("C02001")));

		//VBS_01_BASSOVAR
		VariabiliAD.addElement(new Double (this.getDoubleValue("C01601")));

		//VBS_01_ALTSOGG
		VariabiliAD.addElement(new Double (this.getDoubleValue("D02201_NEW")));

		//VBS_01_PRODAGG
		VariabiliAD.addElement(new Double (this.getDoubleValue("C00901")));

		//VBS_01_IMPGEST
		VariabiliAD.addElement(new Double (this.getDoubleValue("D02801_NEW")));

		//VBS_01_CONAGGSPSPROD
		VariabiliAD.addElement(new Double (this.getDoubleValue("D01001")));

		//VBS_01_CONAGGSOC
		VariabiliAD.addElement(new Double (this.getDoubleValue("D02301_NEW")));

		//D04801
		VariabiliAD.addElement(new Double(this.getDoubleValue("D04801")));

		// The vector holds 25 Doubles, with the employee count second; the B fields are taken
		// through getSommaUnitaLocali rather than getDoubleValue.
		return VariabiliAD;
	}

	/**
	 * A new five-element array is built on each call, so callers may modify it without affecting
	 * later calls.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		String[] gruppi = new String[] {"Torrefazioni industriali con vendita sul territorio",
				                    	"Grossisti di caffè con vendita sul territorio",
				                    	"Torrefazioni con prevalente vendita al dettaglio",
				                    	"Grossisti specializzati nella commercializzazione di caffè in cialde e capsule",
				                    	"Torrefazioni con vendita all'ingrosso sul territorio"};
		return gruppi;
	}



	public Vector getRegressione() throws Exception
	{
		Vector VariabiliReg = new Vector();

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());

		//Per regressione :
		this.getClustersTerritoriali(SystemPath.FILE_GENTR, new String [] {"B00101"} ,  false,false);
		// getClustersTerritoriali is called first with key B00101, and its outcome is not kept.
		// The differential sum is then read with the same B00101 key.
		double df2ret = getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP2, "B00101" /*codice differenziale/media*/, new String[]{"B00101"} /*codbdp segue la chiave dei cluster territoriali*/,false /*cluster*/);
		// The differential is rounded to four decimals, e.g. 1.234567 becomes 1.2346, before it
		// scales the partner count.
		df2ret =CalcoliUtili.roundSas8(df2ret, 4);

		//CE_SPS_DIP_EURO
		double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(this.posizione);

		//TOT_COSTI
		double CVPROD_POS_EURO =CalcoliUtili.getCvProdCondDeltaArt93(this.posizione);
		double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(this.posizione);
		double AL_COSTI_SPS_EURO = CalcoliUtili.getCeServiziEuro(this.posizione) + ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO;
		// TOT_COSTI is services plus ALTS_CAN_OMAG_LIB_EURO plus CE_SPS_DIP_EURO plus
		// CVPROD_POS_EURO. TOT_COSTI_NOSPSDIP removes CE_SPS_DIP_EURO again, and the percentage
		// fields below take their share of that sum. For example, D03401 = 50 with 200000 gives
		// 100000.
		double TOT_COSTI = (AL_COSTI_SPS_EURO+CVPROD_POS_EURO);

		//TOT_COSTI_NOSPSDIP
		double TOT_COSTI_NOSPSDIP = TOT_COSTI - CE_SPS_DIP_EURO;

		//Costi minimi
		double COSTIMIN_253000 = min(TOT_COSTI,(Double.parseDouble("253000")));
		// Both thresholds cap TOT_COSTI. With TOT_COSTI = 400000, COSTIMIN_253000 is 253000 and
		// COSTIMIN_578000 stays at 400000.
		double COSTIMIN_578000 = min(TOT_COSTI,(Double.parseDouble("578000")));

		//COSTI_NOSPSDIP_CAFFE_T
		double COSTI_NOSPSDIP_CAFFE_T =(double)this.getDoubleValue("D03401")*TOT_COSTI_NOSPSDIP/100;

		//COSTI_NOSPSDIP_MARCHIO
		double COSTI_NOSPSDIP_MARCHIO =(double)this.getDoubleValue("D04801")*TOT_COSTI_NOSPSDIP/100;

		//COSTI_NOSPSDIP_PRODNAZ
		double COSTI_NOSPSDIP_PRODNAZ =(double)this.getDoubleValue("D01001")*TOT_COSTI_NOSPSDIP/100;

		//COSTI_NOSPSDIP_PUBBESE
		double COSTI_NOSPSDIP_PUBBESE =(double)this.getDoubleValue("C02001")*TOT_COSTI_NOSPSDIP/100;

		//SOCI_COL_N*
		double SOCI_COL_N = max(numeroAddetti.calcola(numeroAddetti.FORMULA_90, this.getPosizione()),0) + numeroAddetti.calcola(numeroAddetti.FORMULA_89, this.getPosizione());
 		// Only formula 90 is clamped at zero before formula 89 is added. Two partners with a
 		// differential of 0.95 give SOCI_COL_RETR = 1.9.
 		double SOCI_COL_RETR = SOCI_COL_N * df2ret;

		//TOT_COSTI_F1KG
		double TOT_COSTI_F1KG = (double)this.getDoubleValue("Z00201")*TOT_COSTI/100;

		//VBS_07_POND
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(this.getPosizione()),0));
		// Equipment value is clamped at 0 and then raised to at least 500 before the power. A zero
		// value therefore yields about 77.5 for the 0.7 exponent and about 268.6 for the 0.9
		// exponent, each multiplied by the month weighting.
		double VBS_07_POND_EURO = Math.pow(max(VBS_EURO,500),0.7) * this.getPonderazioneMesi();
		double VBS_09_POND_EURO = Math.pow(max(VBS_EURO,500),0.9) * this.getPonderazioneMesi();

		//CE_SPS_DIP_EURO
		VariabiliReg.addElement(CE_SPS_DIP_EURO);
		//COSTIMIN_253000
		VariabiliReg.addElement(COSTIMIN_253000);
		//COSTIMIN_578000
		VariabiliReg.addElement(COSTIMIN_578000);
		//COSTI_NOSPSDIP_CAFFE_T
		VariabiliReg.addElement(COSTI_NOSPSDIP_CAFFE_T);
		//COSTI_NOSPSDIP_MARCHIO
		VariabiliReg.addElement(COSTI_NOSPSDIP_MARCHIO);
		//COSTI_NOSPSDIP_PRODNAZ
		VariabiliReg.addElement(COSTI_NOSPSDIP_PRODNAZ);
		//COSTI_NOSPSDIP_PUBBESE
		VariabiliReg.addElement(COSTI_NOSPSDIP_PUBBESE);

		//SOCI_COL_RETR
		VariabiliReg.addElement(SOCI_COL_RETR);
		//TOT_COSTI
		VariabiliReg.addElement(TOT_COSTI);
		//TOT_COSTI_F1KG
		VariabiliReg.addElement(TOT_COSTI_F1KG);
		//TOT_COSTI_NOSPSDIP
		VariabiliReg.addElement(TOT_COSTI_NOSPSDIP);

		//VBS_07_POND_EURO
		VariabiliReg.addElement(VBS_07_POND_EURO);
		//VBS_09_POND_EURO
		VariabiliReg.addElement(VBS_09_POND_EURO);

		// The 13 primitive doubles are autoboxed into Double elements in the order shown.
		return VariabiliReg ;
	}

	/**
	 * Discriminant scores are computed by the matrix-based calculator, with a fresh instance on
	 * each call.
	 */
	public zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}

	/**
	 * Regression and discriminant matrices are loaded from serialized files by this loader.
	 */
	public zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

/**
 * Ventile tables are loaded through the formatted serialized loader.
 */
public zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili getModuloCaricatoreVentili() {
  return new zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati();
}

/**
 * The classic scorporo type is returned as a constant, alongside the classic value methodology
 * supplied further down.
 */
protected zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo getTipologiaScorporo() {
	return TipologiaScorporo.SCORPORO_CLASSICO;
}

/**
 * Saving of the aggi fields follows the 2010 technical specification module.
 */
protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
	return new SalvaCampiAggiSpecificaTecnicaAggi2010();
}

protected IAggiCalcolabili getModuloAggiCalcolabili() {
	return new AggiCalcolabiliSpecificaTecnicaAggi2010();
}

/**
 * The scorporo coefficient is computed by the 2010 technical specification module, matching the
 * saving and computability modules above.
 */
protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
	return new CoefficienteScorporoSpecificaTecnicaAggi2010();
}

/**
 * Values are split using the classic methodology, consistent with SCORPORO_CLASSICO returned by
 * getTipologiaScorporo.
 */
protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
	return new MetodologiaScorporaValoriClassico();
}

} // Fine classe CalcoloUD45U
