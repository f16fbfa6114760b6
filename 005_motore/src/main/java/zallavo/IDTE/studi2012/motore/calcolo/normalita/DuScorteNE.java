/*
 * Computes a stock-based normality index from the declaration fields in hashcampi and judges
 * whether it is coherent. valorizzaProprieta loads gmMag, cvProd and cv and lets a filter replace
 * the maximum threshold and the rf_crisi margin, so it must run before any formula method, which
 * read those fields. The formulaCA methods turn gmMag and a cost figure into valoreCalcolato. The
 * formulaCO methods set coerente to 1 or 0 by comparing it with sogliaRiferimento, a stock
 * difference with rf_crisi and, in some variants, a per-study RF ratio. The formulaMR methods
 * derive valoreNormale (RF_MAX) and maggiorRicavo from the same fields.
 */
package zallavo.IDTE.studi2012.motore.calcolo.normalita;

import zallavo.IDTE.studi2012.filtri.ManagerFiltri;
import zallavo.IDTE.studi2012.libreria.gerico.filtri.TipologieFiltri;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.HashMap;
import java.util.Hashtable;

public class DuScorteNE extends IndiceNormalitaNE {
	

	
	/**
	 * Mutable holder for the rf_crisi margin, so the filter call in valorizzaProprieta can change
	 * it and the new value can be read back afterwards.
	 */
	public class RFCrisi {
		private double rf_crisi = 0;
		public double getRf_crisi() {
			return rf_crisi;
		}
		public void setRf_crisi(double rfCrisi) {
			rf_crisi = rfCrisi;
		}
	}

	/**
	 * Mutable holder for the maximum threshold, handed to the filter the same way as RFCrisi; its
	 * value becomes sogliaRiferimento.
	 */
	public class Ind_Max {
		private double ind_max = 0;
		public double getInd_Max() {
			return ind_max;
		}
		public void setInd_Max(double indMax) {
			ind_max = indMax;
		}
		
	}

	/**
	 * These start at 0.0 and are set only by valorizzaProprieta; if a formulaCA method runs before
	 * that, 0.0 / 0.0 gives NaN and the method throws ArithmeticException.
	 */
	double gmMag=0.0;
	double cvProd = 0.0;
	double cv = 0.0;

	/**
	 * Margin that the stock difference (rimanenze minus esistenze) must exceed in every coherence
	 * test except formulaCO20_740, which compares with 0.0. It also reduces MAGG_MAG in the MR
	 * formulas.
	 */
	double rf_crisi = 0.0;

	
	/**
	 * Maps a CodiceStudio to its RF threshold. It is empty until impostaValoreESogliaRF first
	 * loads it.
	 */
	private Hashtable<String, Double> tabellaControlloExtra = new Hashtable<String, Double>();

	// Soglie RF per codice studio
	private void caricaTabellaControlloExtra() {
		// A fresh table replaces the old one, so entries never pile up across calls; each key
		// appears once and every value lies between 0.10 and 0.16.
		tabellaControlloExtra = new Hashtable<String, Double>();
		tabellaControlloExtra.put("UD04B", new Double(0.14));
		tabellaControlloExtra.put("UD09A", new Double(0.11));
		tabellaControlloExtra.put("UD16U", new Double(0.10));
		tabellaControlloExtra.put("UD20U", new Double(0.12));
		tabellaControlloExtra.put("UD21U", new Double(0.10));
		tabellaControlloExtra.put("UD24U", new Double(0.10));
		tabellaControlloExtra.put("UD27U", new Double(0.10));
		tabellaControlloExtra.put("UD32U", new Double(0.12));
		tabellaControlloExtra.put("UD33U", new Double(0.14));
		tabellaControlloExtra.put("TG98U", new Double(0.14));
		tabellaControlloExtra.put("UD05U", new Double(0.13));
		tabellaControlloExtra.put("UD11U", new Double(0.12));
		tabellaControlloExtra.put("UD17U", new Double(0.12));
		tabellaControlloExtra.put("UD25U", new Double(0.10));
		tabellaControlloExtra.put("UD29U", new Double(0.10));
		tabellaControlloExtra.put("UD30U", new Double(0.14));
		tabellaControlloExtra.put("UD36U", new Double(0.14));
		tabellaControlloExtra.put("UD37U", new Double(0.14));
		tabellaControlloExtra.put("UD40U", new Double(0.12));
		tabellaControlloExtra.put("UD41U", new Double(0.12));
		tabellaControlloExtra.put("UD42U", new Double(0.10));
		tabellaControlloExtra.put("UD43U", new Double(0.13));
		tabellaControlloExtra.put("UD46U", new Double(0.10));
		tabellaControlloExtra.put("UD49U", new Double(0.16));
		tabellaControlloExtra.put("VD06U", new Double(0.11));
		tabellaControlloExtra.put("VD07B", new Double(0.16));
		tabellaControlloExtra.put("VD08U", new Double(0.16));
		tabellaControlloExtra.put("VD10U", new Double(0.16));
		tabellaControlloExtra.put("VD13U", new Double(0.13));
		tabellaControlloExtra.put("VD14U", new Double(0.16));
		tabellaControlloExtra.put("VD18U", new Double(0.14));
		tabellaControlloExtra.put("VD34U", new Double(0.14));
		tabellaControlloExtra.put("VD04B", new Double(0.14));
		tabellaControlloExtra.put("VD09A", new Double(0.14));
		tabellaControlloExtra.put("VD09B", new Double(0.10));
		tabellaControlloExtra.put("VD16U", new Double(0.12));
		tabellaControlloExtra.put("VD19U", new Double(0.16));
		tabellaControlloExtra.put("VD20U", new Double(0.16));
		tabellaControlloExtra.put("VD21U", new Double(0.10));
		tabellaControlloExtra.put("VD24U", new Double(0.16));
		tabellaControlloExtra.put("VD26U", new Double(0.12));
		tabellaControlloExtra.put("VD27U", new Double(0.16));
		tabellaControlloExtra.put("VD28U", new Double(0.16));
		tabellaControlloExtra.put("VD32U", new Double(0.16));
		tabellaControlloExtra.put("VD33U", new Double(0.16));
		tabellaControlloExtra.put("VD35U", new Double(0.16));
		tabellaControlloExtra.put("VD47U", new Double(0.14));
	}

	
	
	public DuScorteNE(String codiceIndice, String descrizione,
			Calcolo calcolo,
			Hashtable<String, String> hashcampi,
			double sommaParzialeMaggiorRicavi,
			MaggiorRicavo beanMaggiorRicavo, String formulaCA,
			String formulaCO, String formulaMR,
			double minimoSogliaVentile, 
			double massimoSogliaVentile, 
			double indRiferimento, 
			double coeffMR, 
			double pondMesi,
			int progressivoIndicatore, 
			boolean mRSeCalcolabile, 
			boolean normaleSeIndeterminato, 
			boolean normaleSeNonCalcolabile, 
			HashMap<String, String> mappaMetaDati)  throws ClassNotFoundException, Exception {
		super(codiceIndice, descrizione,
				calcolo, 
				hashcampi, sommaParzialeMaggiorRicavi,
				beanMaggiorRicavo, formulaCA, formulaCO, formulaMR,            			
				minimoSogliaVentile, 
				massimoSogliaVentile, 
				indRiferimento, 
				coeffMR, 
				pondMesi,
				progressivoIndicatore,
				mRSeCalcolabile,
				normaleSeIndeterminato,
				normaleSeNonCalcolabile,
				mappaMetaDati);

	}

	@Override
	public void valorizzaProprieta( ) throws  Exception {
		
		// Each of the three values is read from hashcampi once per call, then reused by all
		// formula methods.
		this.gmMag = CalcoliUtili.getGmMagazzino(hashcampi);
		this.cvProd = CalcoliUtili.getCvProdDeltaArt93 (hashcampi) ;
		this.cv  = CalcoliUtili.getCvDeltaArt93 (hashcampi) ;

		// Starts from massimoSogliaVentile; if the filter leaves the holder untouched, that value
		// becomes sogliaRiferimento unchanged.
		Ind_Max ind_max = new Ind_Max();
		ind_max.setInd_Max(massimoSogliaVentile);
		// Starts at 0.0, so without a filter change a coherence test only needs a positive stock
		// difference.
		RFCrisi rfCrisiInner = new RFCrisi();
		rfCrisiInner.setRf_crisi(0.0);
		
		// I filtri possono modificare la soglia massima e il valore di crisi
		ManagerFiltri managerFiltri = new ManagerFiltri();
		 // The holders go in an Object array together with hashcampi. Reading them back on the
		 // next two lines is how any change made by the filter reaches this object.
		 managerFiltri.filtra(TipologieFiltri.FILTRO_CALCOLO_CRISI_DU_SCORTE_NE_VALORIZZA_PROPRIETA, 
				 new Object[]{hashcampi,rfCrisiInner,ind_max});
		this.sogliaRiferimento = ind_max.getInd_Max();
		this.rf_crisi = rfCrisiInner.getRf_crisi(); 

	}
	
	
	

	/**
	 * Sets valoreRF to rimanenze over ricavi and sogliaRF to the table entry for CodiceStudio.
	 * With zero ricavi the double division gives Infinity or NaN, not an exception.
	 * impostaFlagCalcolabilitaValoreRF later turns that into 0 plus a flag.
	 */
	private void impostaValoreESogliaRF() throws Exception {
		this.valoreRF = (CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)) /
						CalcoliUtili.getRicaviArt85ab(hashcampi);
		
		// The table is rebuilt on every call, so each entry shown in caricaTabellaControlloExtra
		// is the only source of the threshold.
		caricaTabellaControlloExtra();
		
		// A study code with no entry stops the calculation with an Exception, rather than
		// comparing against a default threshold. For example, "UD09A" passes and yields 0.11.
		if( !tabellaControlloExtra.containsKey( hashcampi.get("CodiceStudio") ) )
			throw new Exception("Codice studio non presente nella tabella delle soglie RF (NE)");
		
		this.sogliaRF = tabellaControlloExtra.get( hashcampi.get("CodiceStudio") );
	}

	/**
	 * Call it only after valoreRF has been compared, because it overwrites a non-finite valoreRF
	 * with 0. It sets valoreRFcalcolabile to 1 in that case and to 0 otherwise.
	 */
	private void impostaFlagCalcolabilitaValoreRF() {
		if( Double.isNaN(valoreRF) || Double.isInfinite(valoreRF) ) {
			valoreRF = 0;
			valoreRFcalcolabile = 1;
		} else
			valoreRFcalcolabile = 0;
	}
	
	
	/**
	 * Example: gmMag 50 and cvProd 730 give 50 / 730 * 365 = 25.0. With cvProd 0, the result is
	 * Infinity or NaN and ArithmeticException is thrown before rounding.
	 */
	protected void formulaCA01_740()
	{

		// Division comes before multiplication, so the check below catches a zero divisor.
		// roundSas8 then keeps 2 decimals.
		this.valoreCalcolato = this.gmMag / this.cvProd * 365;
		if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
		{
			throw new ArithmeticException();
		}
		this.valoreCalcolato = CalcoliUtili.roundSas8(this.valoreCalcolato,2);		
	}
	
	/**
	 * Same as formulaCA01_740, except the divisor is cv instead of cvProd.
	 */
	protected void formulaCA02_740()
	{

		this.valoreCalcolato = this.gmMag / this.cv * 365;
		if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
		{
			throw new ArithmeticException();
		}
		this.valoreCalcolato = CalcoliUtili.roundSas8(this.valoreCalcolato,2);		
	}


	/**
	 * Divides by cvProd minus the D05401 field. If the two are equal, the divisor is 0 and
	 * ArithmeticException is thrown. Example: cvProd 1000 and D05401 270 give divisor 730.
	 */
	protected void formulaCA03_740()  throws Exception
	{
		double cvProd2 =0.0;
		cvProd2 = cvProd - CalcoliUtili.getDoubleValue("D05401", hashcampi);
		this.valoreCalcolato = this.gmMag / cvProd2 * 365;
		if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
		{
			throw new ArithmeticException();
		}
		this.valoreCalcolato = CalcoliUtili.roundSas8(this.valoreCalcolato,2);		
	}
	
	/**
	 * Same as formulaCA03_740, except the field subtracted from cvProd is D05101.
	 */
	protected void formulaCA04_740()  throws Exception
	{
		double cvProd2 =0.0;
		cvProd2 = cvProd - CalcoliUtili.getDoubleValue("D05101", hashcampi);
		this.valoreCalcolato = this.gmMag / cvProd2 * 365;
		if (Double.isNaN(this.valoreCalcolato) || Double.isInfinite(this.valoreCalcolato))
		{
			throw new ArithmeticException();
		}
		this.valoreCalcolato = CalcoliUtili.roundSas8(this.valoreCalcolato,2);		
	}
	
	protected void formulaCO01_740()  throws Exception
	{
		// app is rimanenze minus esistenze, both non-ultra and ultra (art. 93). Each coherence
		// test requires app > rf_crisi before coerente can be 1.
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		// By Java precedence this reads (calcolabile && !negativo && !(valore > soglia)) || !(app
		// > rf_crisi). So app ≤ rf_crisi gives 0 regardless of the other flags. Example:
		// calcolabile, valore 40, soglia 60, app 100, rf_crisi 0 gives 0.
		if (this.isCalcolabile() && !this.isNegativo() && !(this.valoreCalcolato > this.sogliaRiferimento ) || !(app > rf_crisi))		
			this.coerente = 0;
		else	
			this.coerente = 1;
	}
	
	protected void formulaCO07_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		// Ignores isCalcolabile and isNegativo. coerente is 1 only when both comparisons hold. A
		// NaN valoreCalcolato makes the first false, so the result is 0.
		if (this.valoreCalcolato > this.sogliaRiferimento && (app > rf_crisi))		
			this.coerente = 1;
		else	
			this.coerente = 0;
	}
	
	protected void formulaCO13_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		// The parentheses group both negations under isCalcolabile, so a non-calcolabile index
		// always gets coerente 1 here, whatever app is.
		if (this.isCalcolabile() && ( !(this.valoreCalcolato > this.sogliaRiferimento) || !(app > rf_crisi) ))		
			this.coerente = 0;
		else	
			this.coerente = 1;
	}
	
	protected void formulaCO09_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);

		// Must run before the test, because the test reads valoreRF and sogliaRF. It throws if
		// CodiceStudio has no threshold.
		impostaValoreESogliaRF();
		// Evaluated as (calcolabile && !(valore > soglia)) || !(valoreRF > sogliaRF) || !(app >
		// rf_crisi). A NaN valoreRF makes the middle term true and gives 0. Example: valoreRF
		// 0.12, sogliaRF 0.14 gives 0.
		if (this.isCalcolabile() && !(this.valoreCalcolato > this.sogliaRiferimento) || !(this.valoreRF > this.sogliaRF) || !(app > rf_crisi) )		
			this.coerente = 0;
		else	
			this.coerente = 1;

		impostaFlagCalcolabilitaValoreRF();
	}
	
	protected void formulaCO02_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);

		// app1 is the same ratio as valoreRF, but kept locally and compared with the fixed 0.06.
		// Zero ricavi make it Infinity (passes) or NaN (fails).
		double app1 = (CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi))/CalcoliUtili.getRicaviArt85ab(hashcampi);
		
		// coerente is 1 only when app > rf_crisi and at least one of these holds: not calcolabile
		// with app1 > 0.06, negative, or valore above soglia with app1 > 0.06. Example: negativo
		// with app 10, rf_crisi 0 gives 1 whatever app1 is.
		if (((!this.isCalcolabile() && app1 > 0.06) || 
				this.isNegativo() || (this.valoreCalcolato > this.sogliaRiferimento && app1 > 0.06))		
				&& (app > rf_crisi) )
		{
			
			this.coerente = 1;			
		}
		else	
		{
			
			this.coerente = 0;
			
		
		}
			
	}
	
	protected void formulaCO03_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		// Same grouping as formulaCO09_740 without the RF term. A non-calcolabile index reaches 1
		// only when app > rf_crisi.
		if (this.isCalcolabile() && !(this.valoreCalcolato > this.sogliaRiferimento) || !(app > rf_crisi) )		
			this.coerente = 0;
		else	
			this.coerente = 1;
	}
	
	protected void formulaCO03_740_bis()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		// Like formulaCO07_740, it ignores the calcolabile and negativo flags.
		if (this.valoreCalcolato > this.sogliaRiferimento  && (app > rf_crisi) )		
			this.coerente = 1;
		else	
			this.coerente = 0;
	}
	
	protected void formulaCO04_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);

		impostaValoreESogliaRF();
		
		// Same structure as formulaCO02_740, but the ratio is valoreRF against the per-study
		// sogliaRF instead of a fixed 0.06.
		if (((!this.isCalcolabile() && this.valoreRF > this.sogliaRF) 
				|| this.isNegativo() || (this.valoreCalcolato > this.sogliaRiferimento && this.valoreRF > this.sogliaRF))		
				&& (app > rf_crisi) )
			this.coerente = 1;			
		else	
			this.coerente = 0;
		
		// Runs after the test, so a non-finite valoreRF has already been judged by its raw value
		// before it is reset to 0.
		impostaFlagCalcolabilitaValoreRF();
	}
	
	protected void formulaCO05_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);

		double app1 = (CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi))/CalcoliUtili.getRicaviArt85ab(hashcampi);
		// Same structure as formulaCO02_740 with the fixed ratio limit 0.1.
		if (((!this.isCalcolabile() && app1 > 0.1) || 
				this.isNegativo() || (this.valoreCalcolato > this.sogliaRiferimento && app1 > 0.1))		
				&& (app > rf_crisi) )
			this.coerente = 1;			
		else	
			this.coerente = 0;
	}
	
	protected void formulaCO06_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);

		double app1 = (CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi))/CalcoliUtili.getRicaviArt85ab(hashcampi);
		// Same structure as formulaCO02_740 with the fixed ratio limit 0.14.
		if (((!this.isCalcolabile() && app1 > 0.14) || 
				this.isNegativo() || (this.valoreCalcolato > this.sogliaRiferimento && app1 > 0.14))		
				&& (app > rf_crisi) )
			this.coerente = 1;			
		else	
			this.coerente = 0;
	}

	protected void formulaCO08_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);

		impostaValoreESogliaRF();
		
		// Identical test to formulaCO09_740; formulaCO10, CO11, CO12, CO14 and CO15 repeat it too.
		if (this.isCalcolabile() && !(this.valoreCalcolato > this.sogliaRiferimento) || !(this.valoreRF > this.sogliaRF) || !(app > rf_crisi))		
			this.coerente = 0;
		else	
			this.coerente = 1;
		
		impostaFlagCalcolabilitaValoreRF();
	}
	
	protected void formulaCO10_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);

		impostaValoreESogliaRF();
		
		if (this.isCalcolabile() && !(this.valoreCalcolato > this.sogliaRiferimento) || !(this.valoreRF > this.sogliaRF) || !(app > rf_crisi))		
			this.coerente = 0;
		else	
			this.coerente = 1;
		
		impostaFlagCalcolabilitaValoreRF();
	}
	
	protected void formulaCO11_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);

		impostaValoreESogliaRF();
		
		if (this.isCalcolabile() && !(this.valoreCalcolato > this.sogliaRiferimento) || !(this.valoreRF > this.sogliaRF) || !(app > rf_crisi))		
			this.coerente = 0;
		else	
			this.coerente = 1;
		
		impostaFlagCalcolabilitaValoreRF();
	}
	
	protected void formulaCO12_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);

		impostaValoreESogliaRF();
		
		if (this.isCalcolabile() && !(this.valoreCalcolato > this.sogliaRiferimento) || !(this.valoreRF > this.sogliaRF) || !(app > rf_crisi))		
			this.coerente = 0;
		else	
			this.coerente = 1;
		
		impostaFlagCalcolabilitaValoreRF();
	}
	
	protected void formulaCO14_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);

		impostaValoreESogliaRF();
		
		if (this.isCalcolabile() && !(this.valoreCalcolato > this.sogliaRiferimento) || !(this.valoreRF > this.sogliaRF) || !(app > rf_crisi))		
			this.coerente = 0;
		else	
			this.coerente = 1;
		
		impostaFlagCalcolabilitaValoreRF();
	}
	
	protected void formulaCO15_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);

		impostaValoreESogliaRF();
		
		if (this.isCalcolabile() && !(this.valoreCalcolato > this.sogliaRiferimento) || !(this.valoreRF > this.sogliaRF) || !(app > rf_crisi))		
			this.coerente = 0;
		else	
			this.coerente = 1;
		
		impostaFlagCalcolabilitaValoreRF();
	}

	protected void formulaCO16_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		// Same test as formulaCO03_740.
		if (this.isCalcolabile() && !(this.valoreCalcolato > this.sogliaRiferimento) || !(app > rf_crisi) )		
			this.coerente = 0;
		else	
			this.coerente = 1;
	}
	
	protected void formulaCO16_740_bis()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		// Same test as formulaCO03_740_bis.
		if (this.valoreCalcolato > this.sogliaRiferimento  && (app > rf_crisi) )		
			this.coerente = 1;
		else	
			this.coerente = 0;
	}
	
	protected void formulaCO18_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		// A non-calcolabile index gets 0 here. Otherwise coerente is 1 only when valore > soglia
		// and app > rf_crisi.
		if (!this.isCalcolabile())		
			this.coerente = 0;
		else
			if (this.valoreCalcolato > this.sogliaRiferimento && (app > rf_crisi) )
				this.coerente = 1;
			else this.coerente = 0;
	}
	
	protected void formulaCO19_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);

		impostaValoreESogliaRF();
		
		// Parsed as (calcolabile && !(valore > soglia)) || (!(valoreRF > sogliaRF) && valoreRF
		// finite) || !(app > rf_crisi). Unlike formulaCO09_740, a NaN or infinite valoreRF does
		// not by itself force coerente to 0.
		if (this.isCalcolabile() && !(this.valoreCalcolato > this.sogliaRiferimento) || !(this.valoreRF > this.sogliaRF) && !Double.isNaN(this.valoreRF) && !Double.isInfinite(this.valoreRF) || (!(app > rf_crisi) ))		
			this.coerente = 0;
		else	
			this.coerente = 1;
		
		impostaFlagCalcolabilitaValoreRF();
	}
	
	protected void formulaCO20_740()  throws Exception
	{
		double app =  CalcoliUtili.getRimanenzeNonUltra(hashcampi) + CalcoliUtili.getRimanenzeUltraArt93(hashcampi)
				- CalcoliUtili.getEsistenzeNonUltra(hashcampi)- CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		// Compares app with 0.0 instead of rf_crisi, so a filter-set margin has no effect here.
		if (this.isCalcolabile() && !(this.valoreCalcolato > this.sogliaRiferimento) || !(app > 0.0) )		
			this.coerente = 0;
		else	
			this.coerente = 1;
		// No impostaValoreESogliaRF call precedes this, so the flag reflects whatever valoreRF the
		// object already holds.
		impostaFlagCalcolabilitaValoreRF();
	}

	/**
	 * Derives RF_MAX from sogliaRiferimento and the cost fields, then MAGG_MAG, the stock excess
	 * above both esistenze and RF_MAX, less rf_crisi. maggiorRicavo is the value
	 * ricalcolaConIncrementoRegressione returns for "KNMACV" and MAGG_MAG, minus KGRIST, rounded
	 * to 0 decimals.
	 */
	protected void formulaMR01_740() throws Exception
	{
		double RIC_TEO = CalcoliUtili.getDoubleValue ("KGRIST", hashcampi) ;
		double RF_MAX = 0.0;
		double MAGG_MAG = 0.0;
		double app =  CalcoliUtili.getEsistenzeNonUltra(hashcampi) + CalcoliUtili.getEsistenzeUltraArt93(hashcampi) +
				+ CalcoliUtili.getAcquisti(hashcampi) + CalcoliUtili.getCostoProduzioneServizi(hashcampi);

		double app2 =  CalcoliUtili.getEsistenzeNonUltra(hashcampi) + CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		double app3 =  CalcoliUtili.getRimanenzeNonUltra (hashcampi) + CalcoliUtili.getRimanenzeUltraArt93 (hashcampi) ; 

		// Example: soglia 60, app 1000, app2 200 give (120000 − 73000) / 485 ≈ 96.9 before
		// roundSas8 to 0 decimals. The result is also stored as valoreNormale.
		RF_MAX = (2 * sogliaRiferimento * app - app2 * 365) / (2 * sogliaRiferimento + 365);
		RF_MAX = CalcoliUtili.roundSas8(RF_MAX, 0);

		// Takes the smaller of the two excesses and clamps negatives to 0. Example: app3 300, app2
		// 200, RF_MAX 97, rf_crisi 0 give min(100, 203) = 100.
		MAGG_MAG = Math.max(0, Math.min( (app3 - app2 - rf_crisi),
				 						(app3 - RF_MAX - rf_crisi)) );

		// MAGG_MAG is passed as the increment for "KNMACV". The difference from the stored KGRIST
		// value becomes maggiorRicavo.
		double RIC_TEO_NEW = ricalcolaConIncrementoRegressione("KNMACV",MAGG_MAG) ;
		this.maggiorRicavo = CalcoliUtili.roundSas8(RIC_TEO_NEW - RIC_TEO,0);
		this.valoreNormale = RF_MAX;
	}
	
	protected void formulaMR02_740() throws Exception
	{
		double RIC_TEO = CalcoliUtili.getDoubleValue ("KGRIST", hashcampi) ;
		double RF_MAX = 0.0;
		double MAGG_MAG = 0.0;
		double app2 =  CalcoliUtili.getEsistenzeNonUltra(hashcampi) + CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		double app3 =  CalcoliUtili.getRimanenzeNonUltra (hashcampi) + CalcoliUtili.getRimanenzeUltraArt93 (hashcampi) ;		 		
		double app = 0.0;
		// The study code decides which field is subtracted from the cost base: D05101 for "VM04U"
		// in any letter case, D05401 for every other code.
		if (hashcampi.get("CodiceStudio").equalsIgnoreCase("VM04U")) {
			 app =  CalcoliUtili.getEsistenzeNonUltra(hashcampi) + 
					 CalcoliUtili.getEsistenzeUltraArt93(hashcampi) +
					 + CalcoliUtili.getAcquisti(hashcampi) + CalcoliUtili.getCostoProduzioneServizi(hashcampi) -
					 CalcoliUtili.getDoubleValue("D05101", hashcampi);
		}
		else {
			 app =  CalcoliUtili.getEsistenzeNonUltra(hashcampi) + 
					 CalcoliUtili.getEsistenzeUltraArt93(hashcampi) +
					 + CalcoliUtili.getAcquisti(hashcampi) + CalcoliUtili.getCostoProduzioneServizi(hashcampi) -
					 CalcoliUtili.getDoubleValue("D05401", hashcampi);			
		}
		RF_MAX = (2 * sogliaRiferimento * app - app2 * 365) / (2 * sogliaRiferimento + 365);
		RF_MAX = CalcoliUtili.roundSas8(RF_MAX, 0);

		MAGG_MAG = Math.max(0, Math.min( (app3 - app2 - rf_crisi),
				 	(app3 - RF_MAX - rf_crisi)) );

		double RIC_TEO_NEW = ricalcolaConIncrementoRegressione("KNMACV",MAGG_MAG) ;
		
		this.maggiorRicavo = CalcoliUtili.roundSas8(RIC_TEO_NEW - RIC_TEO,0);
		this.valoreNormale = RF_MAX;
	}
	
	protected void formulaMR04_740() throws Exception
	{
		double RIC_TEO = CalcoliUtili.getDoubleValue ("KGRIST", hashcampi) ;
		double RF_MAX = 0.0;
		double MAGG_MAG = 0.0;
		double app2 =  CalcoliUtili.getEsistenzeNonUltra(hashcampi) + CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		double app3 =  CalcoliUtili.getRimanenzeNonUltra (hashcampi) + CalcoliUtili.getRimanenzeUltraArt93 (hashcampi) ;		 		
		double app = 0.0;
		// Same as formulaMR02_740's VM04U branch, but D05101 is subtracted for every study code.
		app =  CalcoliUtili.getEsistenzeNonUltra(hashcampi) + 
				 CalcoliUtili.getEsistenzeUltraArt93(hashcampi) +
				 + CalcoliUtili.getAcquisti(hashcampi) + CalcoliUtili.getCostoProduzioneServizi(hashcampi) -
				 CalcoliUtili.getDoubleValue("D05101", hashcampi);
		
		RF_MAX = (2 * sogliaRiferimento * app - app2 * 365) / (2 * sogliaRiferimento + 365);
		RF_MAX = CalcoliUtili.roundSas8(RF_MAX, 0);

		MAGG_MAG = Math.max(0, Math.min( (app3 - app2 - rf_crisi),
				 	(app3 - RF_MAX - rf_crisi)) );

		double RIC_TEO_NEW = ricalcolaConIncrementoRegressione("KNMACV",MAGG_MAG) ;
		
		this.maggiorRicavo = CalcoliUtili.roundSas8(RIC_TEO_NEW - RIC_TEO, 0);
		this.valoreNormale = RF_MAX;
	}
	
	protected void formulaMR03_740() throws Exception
	{
		double RIC_TEO = CalcoliUtili.getDoubleValue ("KGRIST", hashcampi) ;
		double RF_MAX = 0.0;
		double MAGG_MAG = 0.0;
		// The cost base here is esistenze plus acquisti only, without getCostoProduzioneServizi.
		// This lowers RF_MAX compared with formulaMR01_740.
		double app =  CalcoliUtili.getEsistenzeNonUltra(hashcampi) + CalcoliUtili.getEsistenzeUltraArt93(hashcampi) 
				+ CalcoliUtili.getAcquisti(hashcampi) ;
		double app2 =  CalcoliUtili.getEsistenzeNonUltra(hashcampi) + CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		double app3 =  CalcoliUtili.getRimanenzeNonUltra (hashcampi) + CalcoliUtili.getRimanenzeUltraArt93 (hashcampi) ; 		
		
		RF_MAX = (2 * sogliaRiferimento * app - app2 * 365) / (2 * sogliaRiferimento + 365);
		RF_MAX = CalcoliUtili.roundSas8(RF_MAX, 0);

		MAGG_MAG = Math.max(0, Math.min( (app3 - app2 - rf_crisi),
				 	(app3 - RF_MAX - rf_crisi)) );

		double RIC_TEO_NEW = ricalcolaConIncrementoRegressione("KNMACV",MAGG_MAG) ;
		
		this.maggiorRicavo = CalcoliUtili.roundSas8(RIC_TEO_NEW - RIC_TEO, 0);
		this.valoreNormale = RF_MAX;
	}

	protected void formulaMR05_740() throws Exception
	{
		double RIC_TEO = CalcoliUtili.getDoubleValue ("KGRIST", hashcampi) ;
		double RF_MAX = 0.0;
		double MAGG_MAG = 0.0;
		// Same computation as formulaMR01_740.
		double app =  CalcoliUtili.getEsistenzeNonUltra(hashcampi) + CalcoliUtili.getEsistenzeUltraArt93(hashcampi) 
				+ CalcoliUtili.getAcquisti(hashcampi) + CalcoliUtili.getCostoProduzioneServizi(hashcampi);
		double app2 =  CalcoliUtili.getEsistenzeNonUltra(hashcampi) + CalcoliUtili.getEsistenzeUltraArt93(hashcampi);
		double app3 =  CalcoliUtili.getRimanenzeNonUltra (hashcampi) + CalcoliUtili.getRimanenzeUltraArt93 (hashcampi) ; 		
		
		RF_MAX = (2 * sogliaRiferimento * app - app2 * 365) / (2 * sogliaRiferimento + 365);
		RF_MAX = CalcoliUtili.roundSas8(RF_MAX, 0);

		MAGG_MAG = Math.max(0, Math.min( (app3 - app2 - rf_crisi),
				 	(app3 - RF_MAX - rf_crisi)) );

		double RIC_TEO_NEW = ricalcolaConIncrementoRegressione("KNMACV",MAGG_MAG) ;
		
		this.maggiorRicavo = CalcoliUtili.roundSas8(RIC_TEO_NEW - RIC_TEO, 0);
		this.valoreNormale = RF_MAX;
	}




}
