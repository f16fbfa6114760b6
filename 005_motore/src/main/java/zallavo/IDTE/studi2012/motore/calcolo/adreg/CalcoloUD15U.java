/*
 * Builds the numeric inputs for one sector model of the Calcolo engine and names the concrete
 * engine modules it uses. getAD gathers the discriminant-analysis values and getRegressione the
 * regression values, all read from the posizione table through helpers inherited from Calcolo.
 * Each Vector is filled by appending in a fixed order, so inserting, removing or reordering an
 * element shifts every later position. The remaining overrides pick the discriminant,
 * matrix-loading, ventile-loading and classic scorporo modules and return the seven group
 * descriptions.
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

/**
 * Declares no fields, so every result depends only on the posizione table given to the superclass
 * and on the inherited helpers.
 */
public class CalcoloUD15U extends Calcolo {
	
	public CalcoloUD15U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Always returns 38 values, because each step, including every if/else pair, appends exactly
	 * one element.
	 */
	public Vector getAD() throws Exception
	{
		Vector variabiliAD = new Vector();
		// The NumeroAddetti instance is obtained with the month weighting, and the same weighting
		// later sets the lower bound on the staff count.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
				
		/* Addetti */
		double NUM_ADD = 0;
		// isCodFisc() selects which staff formula is applied to the position: FORMULA_115 when
		// true, FORMULA_116 otherwise.
		if (isCodFisc()) NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_115, posizione);
		else NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_116, posizione);
		// Raises the staff count to at least the month weighting; for example, with a weighting of
		// 0.5 and a computed count of 0.3 the stored value is 0.5.
		NUM_ADD = max(getPonderazioneMesi(), NUM_ADD);
		variabiliAD.addElement(new Double(NUM_ADD));
	
		/* Latte crudo per il consumo */
		double LATTE_CRUDO_CONSUMO = max(0, getSommaUnitaLocali("B00401"));
		// The value was clamped at zero, so a negative sum over the local units adds 0 instead;
		// the next four milk quantities are clamped the same way.
		variabiliAD.addElement(new Double(LATTE_CRUDO_CONSUMO));
	
		/* Quantità di latte di ovi-caprini conferito */
		double QUI_OC = max(0, getSommaUnitaLocali("B00501"));
		variabiliAD.addElement(new Double(QUI_OC));

		/* Quantità di latte di bufale conferito */
		double QUI_BUFALE = max(0, getSommaUnitaLocali("B00601"));
		variabiliAD.addElement(new Double(QUI_BUFALE));

		/* Quantità di latte di vacca conferito */
		double QUI_VACCA = max(0, getSommaUnitaLocali("B00701"));
		variabiliAD.addElement(new Double(QUI_VACCA));

		/* Quantità di latte di altre destinazioni conferito */
		double QUI_ALTRI = max(0, getSommaUnitaLocali("B00801"));
		variabiliAD.addElement(new Double(QUI_ALTRI));

		/* prezzo latte */
		double PR_LATTE = getDoubleValue("D04801");
		// From here on, values read with getDoubleValue are appended as read, with no clamping to
		// zero.
		variabiliAD.addElement(new Double(PR_LATTE));

		/* quota latte */
		double QUOTA_LATTE = getDoubleValue("C00201");
		variabiliAD.addElement(new Double(QUOTA_LATTE));

		/* qualità */
		if (getDoubleValue("C00401")==1) variabiliAD.addElement(new Double(1));
		else variabiliAD.addElement(new Double(0));

		/* codice aziendale */
		double COD_AZIENDALE = getDoubleValue("C00501");
		// The company code is appended as a plain number, not as indicators.
		variabiliAD.addElement(new Double(COD_AZIENDALE));

		/* titolo zootecnica: una variabile indicatrice per ciascun valore da 1 a 4 */
		if (getDoubleValue("C00701")==1) variabiliAD.addElement(new Double(1));
		else variabiliAD.addElement(new Double(0));

		// C00701 is read again for each indicator, so at most one of the four is 1; for example, a
		// value of 3 gives 0, 0, 1, 0, and a value outside 1 to 4 gives four zeros.
		if (getDoubleValue("C00701")==2) variabiliAD.addElement(new Double(1));
		else variabiliAD.addElement(new Double(0));

		if (getDoubleValue("C00701")==3) variabiliAD.addElement(new Double(1));
		else variabiliAD.addElement(new Double(0));

		if (getDoubleValue("C00701")==4) variabiliAD.addElement(new Double(1));
		else variabiliAD.addElement(new Double(0));

		/* numero di capi allevati */
		double NUM_CAPI_ALLEVATI = getDoubleValue("C01001");
		variabiliAD.addElement(new Double(NUM_CAPI_ALLEVATI));

		/* LU ovini/caprini */
		double LU_2 = getDoubleValue("C01301");
		variabiliAD.addElement(new Double(LU_2));

		/* LU bufale */
		double LU_3 = getDoubleValue("C01401");
		variabiliAD.addElement(new Double(LU_3));

		/* LU Bovine/Equine */
		double LU_4 = getDoubleValue("C01801");
		variabiliAD.addElement(new Double(LU_4));

		/* Portasiero */
		double PORTASIERO = getDoubleValue("D00301");
		variabiliAD.addElement(new Double(PORTASIERO));

		/* reddito ritratto */
		double REDDITO_RITRATTO = getDoubleValue("D00801");
		variabiliAD.addElement(new Double(REDDITO_RITRATTO));

		/* chiarificazione */
		double CHIARIFICAZIONE = getDoubleValue("D00901");    
		variabiliAD.addElement(new Double(CHIARIFICAZIONE));

		/* reddito ritratto siero */
		double REDDITO_RITRATTO_SIERO = getDoubleValue("D01001");    
		variabiliAD.addElement(new Double(REDDITO_RITRATTO_SIERO));

		/* imbianchimento */
		double IMBIANCHIMENTO = getDoubleValue("D03001");    
		variabiliAD.addElement(new Double(IMBIANCHIMENTO));

		/* irrigidente */
		double IRRIGIDENTE = getDoubleValue("D03101");    
		variabiliAD.addElement(new Double(IRRIGIDENTE));

		/* costo omogeneizzazione */
		double COS_OMOG = getDoubleValue("D03301");    
		variabiliAD.addElement(new Double(COS_OMOG));

		/* burro - metodo 1 */
		double BURROMET1 = getDoubleValue("D01801");    
		variabiliAD.addElement(new Double(BURROMET1));

		/* burro - metodo 2 */
		double BURROMET2 = getDoubleValue("D01802");    
		variabiliAD.addElement(new Double(BURROMET2));

		/* panna - (coeff) */
		double PANNA = getDoubleValue("D01901");    
		variabiliAD.addElement(new Double(PANNA));

		/* latte concentrato - metodo 1 */
		double LCONCMET1 = getDoubleValue("D02001");    
		variabiliAD.addElement(new Double(LCONCMET1));

		/* latte polvere - metodo 1 */
		double LPOLMET1 = getDoubleValue("D02101");    
		variabiliAD.addElement(new Double(LPOLMET1));

		/* formaggio - reputazione specifica */
		double FORMAGGIO_REPUTAZIONE_SPECIFICA = getDoubleValue("D04401");    
		variabiliAD.addElement(new Double(FORMAGGIO_REPUTAZIONE_SPECIFICA));

		/* formaggio - reputazione tradizionale */
		double FORMAGGIO_REPUTAZIONE_TRADIZIONALE = getDoubleValue("D04501");    
		variabiliAD.addElement(new Double(FORMAGGIO_REPUTAZIONE_TRADIZIONALE));

		/* formaggio - reputazione specifica del prodotto tipico */
		double FORMAGGIO_SPECIFICO_PROD_TIPICO = getDoubleValue("D04701");    
		variabiliAD.addElement(new Double(FORMAGGIO_SPECIFICO_PROD_TIPICO));

		/* costo formaggi */
		double COSTO_FORMAGGI = getDoubleValue("D05001");    
		variabiliAD.addElement(new Double(COSTO_FORMAGGI));

		/* fat - latte */
		double FAT_LATTE = getDoubleValue("E00101");    
		variabiliAD.addElement(new Double(FAT_LATTE));

		/* fat - panna */
		double FAT_PANNA = getDoubleValue("E00301");    
		variabiliAD.addElement(new Double(FAT_PANNA));

		/* fat - burro */
		double FAT_BURRO = getDoubleValue("E00401");    
		variabiliAD.addElement(new Double(FAT_BURRO));

		/* fat - formaggi */
		double FAT_FORMAGGI = getDoubleValue("E00801");    
		variabiliAD.addElement(new Double(FAT_FORMAGGI));

		// Elements 11 to 14 are the C00701 indicators and element 9 is the C00401 flag; every
		// other element is a raw or clamped amount.
		return variabiliAD;
	}

	/**
	 * Returns a new array of seven descriptions on each call, always in the same order.
	 */
	public String[] getDescrizioniGruppiOmogenei()
	{
		return new String[]{
				"Imprese operanti in conto proprio specializzate nella produzione di formaggi duri con marchio del consorzio",
				"Imprese operanti in conto terzi specializzate nella produzione di formaggi duri con marchio del consorzio",
				"Imprese operanti in conto proprio specializzate nella produzione di formaggi freschi vaccini e bufalini",
				"Imprese operanti in conto proprio con produzione diversificata di formaggi vaccini ed ovini",
				"Piccole imprese con produzione prevalente di formaggi freschi e vendita diretta a privati",
				"Imprese di più grandi dimensioni specializzate nella produzione di formaggi freschi e molli",
				"Imprese di più grandi dimensioni con attività focalizzata nella produzione di formaggi semiduri e duri ovini e vaccini"
		};
	}

	/**
	 * Computes cost, members and movable-asset totals first, then appends 14 terms built from them
	 * in a fixed order.
	 */
	public Vector getRegressione() throws Exception
	{
		Vector variabiliReg = new Vector();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
			
		/* CV PROD POS (EURO) */
		double CV_PROD_POS_EURO = 0.0;
		// Wrapping in new Double(...).doubleValue() only boxes and unboxes, so the helper's value
		// is used unchanged.
		CV_PROD_POS_EURO = new Double (CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();

		/* AL COSTI SPS (EURO) */
		double AL_COSTI_SPS_EURO = new Double (CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
				+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();

		/* TOT COSTI */
		double TOT_COSTI = new Double (CV_PROD_POS_EURO + AL_COSTI_SPS_EURO).doubleValue();

		/* Numero soci in conferimento */
		double SOCI_COL_N = new Double (
				max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_90, posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_89, posizione)
		).doubleValue();

		/* Valore di Beni strumentali Mobili in Euro */
		double VBS_EURO = new Double (max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0)).doubleValue();

		/* Variabili Differenziali */
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP2, "B00101", new String[]{"B00101"}, false), 4);
		// Both differentials use key B00101 but come from different files, and both are rounded to
		// 4 decimals with roundSas8. In SOCI_COL_N above, only the FORMULA_90 term is clamped at
		// zero, while the FORMULA_89 term is added as computed.
		double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"}, false), 4);

		// TOT_COSTI is CV_PROD_POS_EURO plus AL_COSTI_SPS_EURO, so it appears below both raw and
		// transformed alongside its two parts.
		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
		// Caps total costs at 1,300,000; for example, 2,000,000 becomes 1,300,000, while 900,000
		// stays unchanged.
		variabiliReg.addElement(new Double(min(TOT_COSTI, 1300000)));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		variabiliReg.addElement(new Double(SOCI_COL_N));
		// Interaction term: members scaled by the rounded df2ret differential, so it is zero
		// whenever that differential is zero.
		variabiliReg.addElement(new Double(SOCI_COL_N * df2ret));
		variabiliReg.addElement(new Double(TOT_COSTI));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.9)));
		// Adding 10 keeps the logarithm defined and non-negative at zero costs: TOT_COSTI of 0
		// gives log10(10) = 1.
		variabiliReg.addElement(new Double(log10(TOT_COSTI + 10)));
		// The square is divided by 1,000,000 to shrink its scale; for example, 2,000,000 gives
		// 4,000,000.
		variabiliReg.addElement(new Double((TOT_COSTI * TOT_COSTI) / 1000000));
		// Movable assets are raised to at least 1000 before the 0.4 power, so small or zero values
		// all give about 15.85 before weighting.
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.4) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi()));
		// Same log term as the previous element, multiplied by df2red, so it is zero when that
		// differential is zero.
		variabiliReg.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi() * df2red));
		variabiliReg.addElement(new Double(max(VBS_EURO, 1000) * getPonderazioneMesi()));
		// Interaction of the floored asset value with df2red; the unweighted product, for example
		// 1000 times a differential of 0.25, is 250 before the month weighting.
		variabiliReg.addElement(new Double(max(VBS_EURO, 1000) * getPonderazioneMesi() * df2red));

		return variabiliReg;
	}

	/**
	 * Each module factory from here down returns a new instance on every call, so callers never
	 * share module state through this class.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante()
	{
		return new CalcoloDiscriminanteMatriciale();
	}

	/**
	 * The regression matrices are read with the serialized loader for discriminant and regression
	 * matrices.
	 */
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
	{
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili()
	{
		// Ventiles are loaded with the formatted loader rather than a serialized one.
		return new CaricatoreVentiliFormattati();
	}

	protected TipologiaScorporo getTipologiaScorporo()
	{
		// Returns the constant SCORPORO_CLASSICO; the four scorporo-related modules below all use
		// the matching classic implementations.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	protected ISalvaCampiAggi getModuloSalvaCampiAggi()
	{
		// Saving of the computed fields uses the classic implementation.
		return new SalvaCampiAggiClassico();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili()
	{
		// Deciding which values are computable uses the classic implementation.
		return new AggiCalcolabiliClassico();
	}

	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
	{
		// The scorporo coefficient is computed by the classic implementation.
		return new CoefficienteScorporoClassico();
	}

	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
	{
		// Values are split out by the classic scorporo method, in line with the type returned by
		// getTipologiaScorporo.
		return new MetodologiaScorporaValoriClassico();
	}
}
