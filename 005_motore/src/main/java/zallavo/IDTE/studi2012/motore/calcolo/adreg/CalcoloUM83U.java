/*
 * Turns the declared values of one taxpayer's position into the two numeric input vectors of this
 * sector's calculation: the discriminant-analysis variables built by getAD and the regression
 * variables built by getRegressione. It also picks the modules the inherited Calcolo logic uses
 * for discriminant analysis, matrix and ventile loading, and the classic value-splitting
 * (scorporo) steps. Each vector is filled by addElement in a fixed sequence. The numbers in the
 * inline comments give each value's index, so inserting or removing a value shifts every later
 * index.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Calcolo Ad/Reg di UM83U (Grossisti)
 */
public class CalcoloUM83U extends Calcolo {

	/**
	 * Costruttore per un calcolo
	 * 
	 * @param pos
	 *            hashtable con i codici che corrispondono alla posizione del contribuente da calcolare
	 * @throws Exception 
	 */
	public CalcoloUM83U(Hashtable pos) throws Exception {
		// The position hashtable goes to the superclass, and the methods below read its fields
		// back through the inherited getDoubleValue, getPosizione and posizione.
		super(pos);
	}
	
	/**
	 * Returns 16 values in index order 0 to 15. Raw fields are copied as read, and derived ones
	 * are built from percentage fields compared against thresholds of 60, 80 and 90.
	 */
	public Vector getAD() throws Exception {

		Vector variabiliAD = new Vector();
		
		double n = 0;

		// Index 0 is the raw field. The derived values below also carry their index in the
		// numbered comments.
		variabiliAD.addElement(getDoubleValue("D00501"));
		
		/*1 ADQUAD_CONSEGNA_DIRETTA*/
		double ADQUAD_CONSEGNA_DIRETTA = getDoubleValue("D00701")>90 ? Math.pow(getDoubleValue("D00701"),2)/100 : 0d;
		// Squares only above 90. For example, D00701 = 95 gives 9025 / 100 = 90.25, while a value
		// of exactly 90 gives 0.
		variabiliAD.addElement(new Double(ADQUAD_CONSEGNA_DIRETTA));
		
		variabiliAD.addElement(getDoubleValue("D01401"));
		
		variabiliAD.addElement(getDoubleValue("D01901"));
		
		variabiliAD.addElement(getDoubleValue("D02301"));
		
		/*5 MERCE_CHIMICA_BASE_P*/
		double MERCE_CHIMICA_BASE_P = getDoubleValue("D00801") + getDoubleValue("D01501") + getDoubleValue("D01801");
		variabiliAD.addElement(new Double(MERCE_CHIMICA_BASE_P));
		
		/*6 SOMMA_MERCE_NOCHIMICABASE_QUADRO*/
		double fl_specializzati = 0d;
		// The flag is 1 only when each of D00801 to D02401 is below 60 and D02501 is below 80, so
		// no single share reaches the threshold. The same test guards the despecialization grade
		// further down.
		fl_specializzati = (getDoubleValue("D00801")<60 && getDoubleValue("D00901")<60 && getDoubleValue("D01001")<60 && getDoubleValue("D01101")<60 
				           && getDoubleValue("D01201")<60 && getDoubleValue("D01301")<60 && getDoubleValue("D01401")<60 && getDoubleValue("D01501")<60
				           && getDoubleValue("D01601")<60 && getDoubleValue("D01701")<60 && getDoubleValue("D01801")<60 && getDoubleValue("D01901")<60
				           && getDoubleValue("D02001")<60 && getDoubleValue("D02101")<60 && getDoubleValue("D02201")<60 && getDoubleValue("D02301")<60
				           && getDoubleValue("D02401")<60 && getDoubleValue("D02501")<80) ?1d:0d;
		// The goods-share sum is evaluated from the formula string against the position, but only
		// when the chemical-base share is 0 and the flag is 0. Otherwise it stays 0.
		double somma_merce_nochimicabase_p = (MERCE_CHIMICA_BASE_P == 0 && fl_specializzati == 0) ? GestisciFormule.calcolaEspressione("D00901 + D01101 + D01301 + D01601 + D01701 + D02001 + D02101 + D02201 + D02501",getPosizione()):0d;
		// For example, a sum of 50 gives 2500 / 100 = 25. A sum of zero or below gives 0.
		double SOMMA_MERCE_NOCHIMICABASE_QUADRO = somma_merce_nochimicabase_p > 0 ? Math.pow(somma_merce_nochimicabase_p,2)/100:0d;
		variabiliAD.addElement(new Double(SOMMA_MERCE_NOCHIMICABASE_QUADRO));
		
		/*7 MERCE_VERNICI_SOLVENTI_P*/
		double MERCE_VERNICI_SOLVENTI_P = getDoubleValue("D01001") + getDoubleValue("D01201");
		variabiliAD.addElement(new Double(MERCE_VERNICI_SOLVENTI_P));
		
		/*8 GRADO_DESPECIALIZZAZIONE*/
		double GRADO_DESPECIALIZZAZIONE = 0d;
		double massima_specializzazione = 0d;
		// When this test fails, GRADO_DESPECIALIZZAZIONE keeps its initial 0. The maximum inside
		// it covers D00801 to D02401 and leaves out D02501.
		if(getDoubleValue("D00801")<60 && getDoubleValue("D00901")<60 && getDoubleValue("D01001")<60 && getDoubleValue("D01101")<60 
				           && getDoubleValue("D01201")<60 && getDoubleValue("D01301")<60 && getDoubleValue("D01401")<60 && getDoubleValue("D01501")<60
				           && getDoubleValue("D01601")<60 && getDoubleValue("D01701")<60 && getDoubleValue("D01801")<60 && getDoubleValue("D01901")<60
				           && getDoubleValue("D02001")<60 && getDoubleValue("D02101")<60 && getDoubleValue("D02201")<60 && getDoubleValue("D02301")<60
				           && getDoubleValue("D02401")<60 && getDoubleValue("D02501")<80) {
			massima_specializzazione = max(new double[]{getDoubleValue("D00801"), getDoubleValue("D00901"), getDoubleValue("D01001"), 
					                                    getDoubleValue("D01101"), getDoubleValue("D01201"), getDoubleValue("D01301"), 
					                                    getDoubleValue("D01401"), getDoubleValue("D01501"), getDoubleValue("D01601"),
					                                    getDoubleValue("D01701"), getDoubleValue("D01801"), getDoubleValue("D01901"),
					                                    getDoubleValue("D02001"), getDoubleValue("D02101"), getDoubleValue("D02201"),
					                                    getDoubleValue("D02301"), getDoubleValue("D02401")});
		// For example, a largest share of 40 gives 1 - 0.40 = 0.6, so a higher grade means the
		// offer is more spread out.
		GRADO_DESPECIALIZZAZIONE = 1-(massima_specializzazione/100);
		}
		variabiliAD.addElement(new Double(GRADO_DESPECIALIZZAZIONE));
		
		variabiliAD.addElement(getDoubleValue("D02901"));
		
		variabiliAD.addElement(getDoubleValue("D03101"));
		
		variabiliAD.addElement(getDoubleValue("D04201"));
		
		/*12 MERCATO_CHIMICA_BASE_P*/
		double MERCATO_CHIMICA_BASE_P = getDoubleValue("D03401") + getDoubleValue("D04401");
		// Index 12 is the sum of two market percentages, and index 13 below follows the same
		// pattern.
		variabiliAD.addElement(new Double(MERCATO_CHIMICA_BASE_P));
		
		/*13 MERCATO_VERNICI_SOLVENTI_P*/
		double MERCATO_VERNICI_SOLVENTI_P = getDoubleValue("D04101") + getDoubleValue("D04301"); 
		variabiliAD.addElement(new Double(MERCATO_VERNICI_SOLVENTI_P));
		
		variabiliAD.addElement(getDoubleValue("D05201"));
		
		variabiliAD.addElement(getDoubleValue("D07101"));
		
		return variabiliAD;
	}

	/**
	 * Builds a new array of eight group descriptions on each call.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {
			"Grossisti specializzati nell'offerta di prodotti per l'agricoltura, fertilizzanti ed antiparassitari",
			"Grossisti specializzati nella distribuzione di colle, adesivi, vernici, smalti ed inchiostri e solventi e diluenti",
			"Grossisti che commercializzano prevalentemente prodotti della chimica fine e specialit\u00e0 chimiche",
			"Grossisti con consegna delle merci da produttore a utilizzatore",
			"Grossisti che commercializzano un'offerta diversificati di prodotti della chimica di base e commodities",
			"Grossisti specializzati nella distribuzione di materie plastiche e ausiliari",
			"Grossisti specializzati nella vendita di coloranti e ausiliari per l'industria tessile e conciaria",
			"Grossisti despecializzati"
		};
	}
	
	/**
	 * Returns 15 values in index order 0 to 14. Most are cost totals, their caps, or their
	 * percentage shares.
	 */
	public Vector getRegressione() throws Exception {

		Vector variabiliReg = new Vector();
		
		double CVPROD_POS_EURO=0d;
		// The counter is obtained with the month weighting of the position, which FORMULA_91 and
		// FORMULA_92 use below.
		NumeroAddetti num = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// The municipal differential is read from the differentials file for field B00101 and
		// rounded to four decimals. It is used only to scale SOCI_COL_N into SOCI_COL_RETR.
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP3,
				"B00101", new String[]{"B00101"}, false), 4);
		
		/*AL_COSTI_SPS_EURO: servizi + canoni/omaggi + spese dipendenti*/
		double AL_COSTI_SPS_EURO = CalcoliUtili.getCeServiziEuro(posizione) + CalcoliUtili.getAltsCanOmagLibEuro(posizione) + CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);
		
		// The null check comes before the cast, so a missing KNNUCV falls to the else branch. Only
		// the string "-1", in any letter case, makes the value be computed from the position.
		if(posizione.get("KNNUCV")!=null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
			CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(posizione);
		}else{
			CVPROD_POS_EURO = getDoubleValue("KNNUCV");
		}
		// Total costs are CVPROD_POS_EURO plus services, staff costs after abatement, and
		// rent/gift costs.
		double TOT_COSTI = CVPROD_POS_EURO + CalcoliUtili.getCeServiziEuro(posizione) + CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)+ CalcoliUtili.getAltsCanOmagLibEuro(posizione);
		// Subtracts the staff-cost term added just above, which leaves CVPROD plus services plus
		// rent/gift costs.
		double TOT_COSTI_NOSPSDIP = TOT_COSTI - CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);
		
		/*0 CE_SPS_DIP_EURO*/
		double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);
		variabiliReg.addElement(new Double(CE_SPS_DIP_EURO));
		
		/*1 COSTI_NOSPSDIP_ACQUISTO_ESTERO*/
		double COSTI_NOSPSDIP_ACQUISTO_ESTERO = TOT_COSTI_NOSPSDIP * getDoubleValue("D05901") / 100;
		// D05901 is a percentage, so dividing by 100 gives a share. For example, costs of
		// 1,000,000 at 30 give 300,000.
		variabiliReg.addElement(new Double(COSTI_NOSPSDIP_ACQUISTO_ESTERO));
		
		/*2 COSTI_NOSPSDIP_MIN1360*/
		double COSTI_NOSPSDIP_MIN1360 = min(TOT_COSTI_NOSPSDIP,1360000d);
		// These three caps differ only in their limit. For example, costs of 2,000,000 give
		// 1,360,000 here but 2,000,000 for both MIN2580 and MIN2610.
		variabiliReg.addElement(new Double(COSTI_NOSPSDIP_MIN1360));
		
		/*3 COSTI_NOSPSDIP_MIN2580*/
		double COSTI_NOSPSDIP_MIN2580 = min(TOT_COSTI_NOSPSDIP,2580000d);
		variabiliReg.addElement(new Double(COSTI_NOSPSDIP_MIN2580));
		
		/*4 COSTI_NOSPSDIP_MIN2610*/
		double COSTI_NOSPSDIP_MIN2610 = min(TOT_COSTI_NOSPSDIP,2610000d);
		variabiliReg.addElement(new Double(COSTI_NOSPSDIP_MIN2610));
		
		/*5 MAG_POND*/
		double cum_mag_mq = getSommaUnitaLocali("B00401");
		// Sums B00401 over the local units, then weights the total by the same month factor given
		// to NumeroAddetti.
		double MAG_POND = cum_mag_mq * getPonderazioneMesi();
		variabiliReg.addElement(new Double(MAG_POND));
		
		/*6 SOCI_COL_N*/	
		double SOCI_COL_N = max(0d, num.calcola(NumeroAddetti.FORMULA_92, posizione)) + num.calcola(NumeroAddetti.FORMULA_91,posizione);
		// Only the FORMULA_92 count is clamped at zero before the FORMULA_91 count is added to it.
		variabiliReg.addElement(new Double(SOCI_COL_N));
		
		/*7 SOCI_COL_RETR*/
		double SOCI_COL_RETR = SOCI_COL_N*df2ret;
		// For example, 2 associates with a differential of 0.95 give 1.9.
		variabiliReg.addElement(new Double(SOCI_COL_RETR));
		
		/*8 TOT_COSTI*/
		variabiliReg.addElement(new Double(TOT_COSTI));
		
		/*9 TOT_COSTI_09*/
		double TOT_COSTI_09 = Math.pow(TOT_COSTI, .9);
		// For example, 1,000,000 raised to 0.9 is about 251,189. A negative total makes Math.pow
		// return NaN.
		variabiliReg.addElement(new Double(TOT_COSTI_09));
		
		/*10 TOT_COSTI_ACQUISTO_ESTERO*/
		double TOT_COSTI_ACQUISTO_ESTERO = TOT_COSTI * getDoubleValue("D05901") / 100;
		// Same share as index 1 but applied to the full total. Indices 11 and 14 apply D00801 and
		// D01501 in the same way.
		variabiliReg.addElement(new Double(TOT_COSTI_ACQUISTO_ESTERO));
		
		/*11 TOT_COSTI_CHIMICA_BASE*/
		double TOT_COSTI_CHIMICA_BASE = TOT_COSTI * getDoubleValue("D00801") / 100;
		variabiliReg.addElement(new Double(TOT_COSTI_CHIMICA_BASE));
		
		/*12 TOT_COSTI_MIN2420*/
		double TOT_COSTI_MIN2420 = min(TOT_COSTI,2420000d);
		// For example, a total of 3,000,000 is capped at 2,420,000, while 1,000,000 passes
		// unchanged.
		variabiliReg.addElement(new Double(TOT_COSTI_MIN2420));
		
		/*13 TOT_COSTI_NOSPSDIP*/
		variabiliReg.addElement(new Double(TOT_COSTI_NOSPSDIP));
		
		/*14 TOT_COSTI_RESINA*/
		double TOT_COSTI_RESINA = TOT_COSTI * getDoubleValue("D01501") / 100;
		variabiliReg.addElement(new Double(TOT_COSTI_RESINA));
		
		return variabiliReg;
	}

	/**
	 * Each module getter from here on returns a new instance on every call.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}

	/**
	 * Selects classic splitting, which matches the classic value-splitting methodology returned at
	 * the end of the class.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	/**
	 * The saving, computability and coefficient modules all use the 2010 technical specification
	 * variants.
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
}
