/*
 * Builds the inputs of one calculation from a position table that the base class keeps as
 * posizione. getAD and getRegressione each fill a Vector from declared field values, unit-local
 * sums, staff counts and cost aggregates. A value's position in the vector is its only identity,
 * so inserting or moving an entry shifts every later variable. getRegressione also stores
 * territorial weights in the base class through impostaTerrPonderata. The remaining overrides
 * choose the discriminant, matrix-loading, scorporo and ventili modules, and each call returns a
 * fresh instance.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoClassico;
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

public class CalcoloUD37U extends Calcolo{

	/**
	 * The table is handed to the base class unchanged; every getDoubleValue, getSommaUnitaLocali
	 * and posizione read below draws on it.
	 */
	public CalcoloUD37U ( Hashtable posizione ) throws Exception {
		super(posizione);
	}

	/**
	 * Returns the discriminant-analysis variables in a fixed order, mostly raw field values, plus
	 * a few derived entries: one staff count, four unit-local sums, two pairwise sums and a
	 * two-entry encoding of C00501.
	 */
	@Override
	public Vector getAD() throws Exception{

		Vector variabiliAD = new Vector();
		// The instance is obtained for the current month weighting, which the staff formulas use.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		variabiliAD.addElement(new Double(getDoubleValue("D01001")));
		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		variabiliAD.addElement(new Double(getDoubleValue("D04201")));
		variabiliAD.addElement(new Double(getDoubleValue("D00701")));
		variabiliAD.addElement(new Double(getDoubleValue("D00301")));
		variabiliAD.addElement(new Double(getDoubleValue("C00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D03001")));
		variabiliAD.addElement(new Double(getDoubleValue("D02601")));
		variabiliAD.addElement(new Double(getDoubleValue("D01601")));
		variabiliAD.addElement(new Double(getDoubleValue("D00401")));
		variabiliAD.addElement(new Double(getDoubleValue("D00501")));
		variabiliAD.addElement(new Double(getDoubleValue("D02101")));
		// The staff count uses formula 115 when isCodFisc() is true and formula 116 otherwise.
		double NUM_ADD =0;
		if(isCodFisc()){
			NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_115, posizione);
		}else{
			NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_116, posizione);
		}
		// The count is raised to at least the month weighting, so a weighting of 0.5 and a
		// computed 0.2 give 0.5.
		NUM_ADD = max(getPonderazioneMesi(),NUM_ADD);
		variabiliAD.addElement(new Double(NUM_ADD));
		variabiliAD.addElement(new Double(getDoubleValue("C01301")));
		variabiliAD.addElement(new Double(getDoubleValue("D00901")));
		variabiliAD.addElement(new Double(getDoubleValue("D01501")));
		variabiliAD.addElement(new Double(getDoubleValue("D05001")));
		variabiliAD.addElement(new Double(getDoubleValue("D05201")));
		variabiliAD.addElement(new Double(getDoubleValue("C01801")));
		variabiliAD.addElement(new Double(getDoubleValue("D03101")));
		variabiliAD.addElement(new Double(getDoubleValue("C00701")));
		
		
		
		// Unit-local sums are floored at zero here and at the three other getSommaUnitaLocali
		// entries, so a negative sum contributes 0.
		variabiliAD.addElement(new Double(max(0,getSommaUnitaLocali("B00901"))));
		variabiliAD.addElement(new Double(getDoubleValue("D01401")));
		variabiliAD.addElement(new Double(getDoubleValue("D04801")));
		variabiliAD.addElement(new Double(getDoubleValue("D00601")));
		variabiliAD.addElement(new Double(getDoubleValue("D00801")));
		variabiliAD.addElement(new Double(getDoubleValue("D02501")));
		variabiliAD.addElement(new Double(getDoubleValue("D03501")));
		variabiliAD.addElement(new Double(getDoubleValue("D03901")));

		variabiliAD.addElement(new Double(getDoubleValue("E01801")));
		variabiliAD.addElement(new Double(getDoubleValue("C01501")));
		variabiliAD.addElement(new Double(getDoubleValue("C00101")));
		variabiliAD.addElement(new Double(getDoubleValue("D02801")));
		variabiliAD.addElement(new Double(getDoubleValue("D02201")));
		variabiliAD.addElement(new Double(getDoubleValue("D03301")));
		variabiliAD.addElement(new Double(getDoubleValue("C00301")));
		variabiliAD.addElement(new Double(getDoubleValue("D02901")));
		variabiliAD.addElement(new Double(getDoubleValue("C01101")));

		variabiliAD.addElement(new Double(getDoubleValue("D04401")));
		
		variabiliAD.addElement(new Double(max(0,getSommaUnitaLocali("B00401"))));
		variabiliAD.addElement(new Double(getDoubleValue("D03201")));
		variabiliAD.addElement(new Double(max(0,getSommaUnitaLocali("B01001"))));
		
		variabiliAD.addElement(new Double(getDoubleValue("D03801")));
		variabiliAD.addElement(new Double(getDoubleValue("D01801")));
		variabiliAD.addElement(new Double(getDoubleValue("D02701")));

		// E00101 and E00201 form a single variable, so the vector has one element for the pair.
		variabiliAD.addElement(new Double(getDoubleValue("E00101") + getDoubleValue("E00201")));
		variabiliAD.addElement(new Double(getDoubleValue("E01901")));
		variabiliAD.addElement(new Double(getDoubleValue("E01001")));
		variabiliAD.addElement(new Double(getDoubleValue("E01701")));
		variabiliAD.addElement(new Double(getDoubleValue("D05401")));
		variabiliAD.addElement(new Double(max(0,getSommaUnitaLocali("B00801"))));
		variabiliAD.addElement(new Double(getDoubleValue("E01201")));
		variabiliAD.addElement(new Double(getDoubleValue("D03701")));
		variabiliAD.addElement(new Double(getDoubleValue("D03401")));
		variabiliAD.addElement(new Double(getDoubleValue("D04901")));
		variabiliAD.addElement(new Double(getDoubleValue("E01301")));
		variabiliAD.addElement(new Double(getDoubleValue("E01401")));
		variabiliAD.addElement(new Double(getDoubleValue("E00901")));
		// E00301 and E00501 are likewise summed into one element.
		variabiliAD.addElement(new Double(getDoubleValue("E00301")+getDoubleValue("E00501")));
		variabiliAD.addElement(new Double(getDoubleValue("D02001")));
		variabiliAD.addElement(new Double(getDoubleValue("D01101")));
		variabiliAD.addElement(new Double(getDoubleValue("D01201")));

		// C00501 becomes two indicator elements: the first is 1 only when the value is 2, the
		// second only when it is 1, and any other value, 0 included, yields two zeros.
		if (getDoubleValue("C00501")==2) variabiliAD.addElement(new Double(1)); else variabiliAD.addElement(new Double(0));
		if (getDoubleValue("C00501")==1) variabiliAD.addElement(new Double(1)); else variabiliAD.addElement(new Double(0));

		variabiliAD.addElement(new Double(getDoubleValue("D03601")));
		variabiliAD.addElement(new Double(getDoubleValue("D04501")));
		variabiliAD.addElement(new Double(getDoubleValue("E01601")));

		return variabiliAD;
	}

	/**
	 * Ten descriptions of homogeneous groups of boat-building, repair and maintenance firms; array
	 * position is the only link between a text and its group.
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei() {

		return new String[] {
			"Imprese che effettuano servizi di manutenzione e riparazione, prevalentemente di imbarcazioni da diporto",
			"Imprese specializzate negli allestimenti interni ed esterni in legno",
			"Imprese che forniscono servizi di rimessaggio e manutenzione/riparazione",
			"Imprese che costruiscono imbarcazioni a motore prevalentemente in conto proprio",
			"Imprese specializzate nell'installazione, manutenzione e riparazione di impianti tecnologici",
			"Imprese specializzate nella manutenzione/riparazione e costruzione di imbarcazioni da pesca",
			"Imprese di manutenzione specializzate nella verniciatura/lucidatura",
			"Imprese specializzate nella costruzione e manutenzione/riparazione di barche a vela",
			"Imprese che costruiscono imbarcazioni a motore in conto terzi, fortemente connotate dalla monocommittenza",
			"Imprese di più grandi dimensioni che producono imbarcazioni da diporto a motore "
		};

	}

	/**
	 * Returns 18 regression variables, indexed 0 to 17 by the inline labels, built from cost
	 * totals, staff, movable-asset value and territorial or municipal factors.
	 */
	@Override
	public Vector getRegressione() throws Exception{

		Vector variabiliReg =  new Vector();
		// A fresh staff-count helper is taken for the month weighting, as in getAD.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		double CV_PROD_POS_EURO=0;
		CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));

		// Services, other costs and staff costs after abatement are summed; together with
		// CV_PROD_POS_EURO they give TOT_COSTI, which feeds indexes 1 to 3 and 8 to 10.
		double AL_COSTI_SPS_EURO = new Double(
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + 
				CalcoliUtili.getCeServiziEuro(getPosizione()) + 
				CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
		
		double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);
		
		
//		*numero soci lavoratori e collaboratori;
		double SOCI_COL_N = new Double(
				max(0,numeroAddetti.calcola(numeroAddetti.FORMULA_90, posizione)) + 
						numeroAddetti.calcola(numeroAddetti.FORMULA_89, posizione));
		
//		*totale valore beni strumentali mobili;
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0));
		
		// Two municipal differentials are read for B00101 from different files, each rounded to
		// four decimals; df2red scales index 16 and df2ret scales index 6.
		double df2red = CalcoliUtili.roundSas8(
				getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO
						,"B00101",new String[]{"B00101"},false)
				,4);

		double df2ret = CalcoliUtili.roundSas8(
				getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1
						,"B00101",new String[]{"B00101"},false)
				,4);

		// Territorial cluster weights for B00101; only the second and fifth (indexes 1 and 4) are
		// used, and their sum divided by the number of compiled local units gives the share that
		// scales indexes 11 and 15.
		double [] TERPOND = getClustersTerritoriali(SystemPath.FILE_GENTR, new String []{"B00101"}, false,false);
		double n2 = TERPOND[1];
		double n5 = TERPOND[4];		
		double n = getUnitaLocaliCompilate(new String []{"B00101"});		
		// This call stores the weights in the base class as a side effect, so calling
		// getRegressione changes state beyond the vector it returns.
		impostaTerrPonderata(TERPOND);

// 0	
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));

// 1	
		variabiliReg.addElement(new Double(min(TOT_COSTI,1000000d)));

// 2	
		variabiliReg.addElement(new Double(min(TOT_COSTI,1400000d)));

// 3	
		variabiliReg.addElement(new Double(min(TOT_COSTI,1500000d)));

// 4	
			variabiliReg.addElement(new Double(CV_PROD_POS_EURO));

// 5	
			variabiliReg.addElement(new Double(SOCI_COL_N));

// 6	
			variabiliReg.addElement(new Double(SOCI_COL_N*df2ret));

// 7	*costi servizi (b7);
			variabiliReg.addElement(new Double(
					CalcoliUtili.getCeServiziEuro(posizione) + CalcoliUtili.getAltsCanOmagLibEuro(posizione)));


// 8	* costi totali al produzione
			variabiliReg.addElement(new Double(TOT_COSTI));

// 9	
			variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.8d)));

// 10	
			variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.9d)));

// 11	*disponibilita strumentali mobili ponderata;
			variabiliReg.addElement(
					new Double(Math.pow(max(VBS_EURO,400d),0.5d)*getPonderazioneMesi()*((n2+n5)/n)));

// 12	
			variabiliReg.addElement(
					new Double(Math.pow(max(VBS_EURO,400d),0.5d)*getPonderazioneMesi()));

// 13	
			variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,400d),0.6d)*getPonderazioneMesi()));

// 14	
			variabiliReg.addElement(new Double(log10(VBS_EURO+10)*getPonderazioneMesi()));
			
// 15	
			variabiliReg.addElement(new Double(log10(VBS_EURO+10)*getPonderazioneMesi()*((n2+n5)/n)));

// 16	
			variabiliReg.addElement(new Double(log10(VBS_EURO+10)*getPonderazioneMesi()*df2red));
			
// 17			
			variabiliReg.addElement(new Double(max(VBS_EURO,400)*getPonderazioneMesi()));
			
		// Indexes 1 to 3 cap TOT_COSTI at 1,000,000, 1,400,000 and 1,500,000, so 1,200,000 gives
		// 1,000,000, 1,200,000 and 1,200,000. Indexes 11 to 13 and 17 floor asset value at 400, so
		// a VBS_EURO of 100 gives a square root of 20 in index 12, times the month weighting.
		return variabiliReg;
	}


	/**
	 * Selects the matrix-based discriminant calculation.
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}
	
	/**
	 * Regression matrices are loaded from serialized data through this loader.
	 */
	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}



	/**
	 * Marks this calculation as using the classic scorporo type; the four module overrides below
	 * return the matching classic implementations.
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	/**
	 * Classic module for saving the scorporo fields.
	 */
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();
	}

	/**
	 * Classic module for deciding which scorporo values can be computed.
	 */
	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}
	
	/**
	 * Classic module for the scorporo coefficient.
	 */
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}

	/**
	 * Classic method for splitting values during scorporo.
	 */
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
	
	


	/**
	 * Ventili are loaded from formatted data.
	 */
	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}
	
	
}
