/*
 * Builds, for one position held in the hashtable given to the constructor, the two numeric vectors
 * for the retail flowers, plants and seeds study. getAD gives 20 discriminant values read from
 * form fields, and getRegressione gives 16 regression variables from cost helpers in CalcoliUtili
 * scaled by comune differentials. The remaining methods give the ten group descriptions and a new
 * instance of each module that the base Calcolo asks for. Neither vector carries names, so each
 * value is known only by its position, which the order of the addElement calls fixes.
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

/**
 * <br>The Class CalcoloVM40A.
 * <br>"Commercio al dettaglio fiori, piante e sementi"
 */
public class CalcoloVM40A extends Calcolo {

	/**
	 * <br>Instantiates a new calcolo vm40a.
	 *
	 * @param hashtable the hashtable
	 */
	public CalcoloVM40A( Hashtable hashtable ) throws Exception {
		// The hashtable is passed as is to Calcolo, whose getters (getDoubleValue,
		// getSommaUnitaLocali, getPosizione) read from it in both vector methods.
		super( hashtable );
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.ICalcolo#getAD()
	 */
	public Vector getAD() throws Exception {
		
		Vector vettoreAD = new Vector();
		// The instance is obtained with the months weighting, which is also the lower bound AD1
		// applies below.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance( this.getPonderazioneMesi() );
		
		double numAdd = 0.0d;
		
		// The formula depends on isCodFisc: FORMULA_121 when it is true, FORMULA_122 otherwise,
		// both over the same position data.
		if( this.isCodFisc() ){
			
			numAdd = numeroAddetti.calcola( NumeroAddetti.FORMULA_121, this.getPosizione() );
		}
		else
		{
			numAdd = numeroAddetti.calcola( NumeroAddetti.FORMULA_122, this.getPosizione() );
		}

		//AD1 - numero addetti, non inferiore alla ponderazione dei mesi
		if ( numAdd < this.getPonderazioneMesi() )
			vettoreAD.addElement( new Double( this.getPonderazioneMesi() ) );
		else
			vettoreAD.addElement( new Double( numAdd ) );
		
		//AD2
		vettoreAD.addElement( new Double( this.getSommaUnitaLocali( "B00401" ) ) );
		
		//AD3
		vettoreAD.addElement( new Double( this.getSommaUnitaLocali( "B00901" ) ) );
		
		//AD4 - AD12
		vettoreAD.addElement( new Double( this.getDoubleValue( "D00801" ) ) );
		// These nine raw fields, from D00801 to D02301, fill AD4 to AD12 in that order. Several of
		// them return later in getRegressione as percentage shares.
		vettoreAD.addElement( new Double( this.getDoubleValue( "D00901" ) ) );
		vettoreAD.addElement( new Double( this.getDoubleValue( "D01001" ) ) );
		vettoreAD.addElement( new Double( this.getDoubleValue( "D01101" ) ) );
		vettoreAD.addElement( new Double( this.getDoubleValue( "D01301" ) ) );
		vettoreAD.addElement( new Double( this.getDoubleValue( "D01601" ) ) );
		vettoreAD.addElement( new Double( this.getDoubleValue( "D01701" ) ) );
		vettoreAD.addElement( new Double( this.getDoubleValue( "D02201" ) ) );
		vettoreAD.addElement( new Double( this.getDoubleValue( "D02301" ) ) );
		
		//AD13 - indicatore: D02701 pari a 1, D04601 e D04701 nulli
		if ( this.getDoubleValue( "D02701" ) == 1 &&
				this.getDoubleValue( "D04601" ) + this.getDoubleValue( "D04701" ) == 0 )
			vettoreAD.addElement( new Double( 1 ) );
		else
			vettoreAD.addElement( new Double( 0 ) );
		
		// D02801 and D02901 are copied unchanged as AD14 and AD15, between the AD13 and AD16
		// indicators.
		vettoreAD.addElement( new Double( this.getDoubleValue( "D02801" ) ) );
		vettoreAD.addElement( new Double( this.getDoubleValue( "D02901" ) ) );
		
		//AD16 - indicatore: D02701 e D04601 pari a 1, D04701 nullo
		if ( this.getDoubleValue( "D02701" ) == 1 &&
				this.getDoubleValue( "D04601" ) == 1 && this.getDoubleValue( "D04701" ) == 0 )
			vettoreAD.addElement( new Double( 1 ) );
		else
			vettoreAD.addElement( new Double( 0 ) );
		
		//AD17 - indicatore: D02601 e D04601 pari a 1, D02701, D02801, D02901 e D04701 nulli
		if ( this.getDoubleValue( "D02601" ) == 1 &&
				this.getDoubleValue( "D02701" ) + this.getDoubleValue( "D02801" ) + this.getDoubleValue( "D02901" ) == 0 &&
				this.getDoubleValue( "D04701" ) == 0 && this.getDoubleValue( "D04601" ) == 1 )
			vettoreAD.addElement( new Double( 1 ) );
		else
			vettoreAD.addElement( new Double( 0 ) );
		
		//AD18 - indicatore: D04701 pari a 1 e D04601 nullo
		if ( this.getDoubleValue( "D04701" ) == 1 && this.getDoubleValue( "D04601" ) == 0 )
			vettoreAD.addElement( new Double( 1 ) );
		else
			vettoreAD.addElement( new Double( 0 ) );
		
		//AD19
		vettoreAD.addElement( new Double( this.getDoubleValue( "D03101" ) ) );
		//AD20
		vettoreAD.addElement( new Double( this.getDoubleValue( "D03201" ) ) );
		
		// 20 elements: AD1 to AD3, nine raw fields, AD13, two raw fields, the AD16 to AD18
		// indicators, then D03101 and D03201 as AD19 and AD20.
		return vettoreAD;
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.ICalcolo#getRegressione()
	 */
	public Vector getRegressione() throws Exception {
		
		// Filled in a fixed order below: 16 values in all.
		Vector variabiliReg = new Vector();
		double tmp = 0.0d;
		
		// The returned value is discarded. The call is made with the comune field B00101 before
		// any variable is computed.
		getClustersTerritoriali( SystemPath.FILE_COMTR, new String[]{ "B00101" }, false, false );
		
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance( this.getPonderazioneMesi() );
		
		// CVPROD_POS_EURO is recomputed through getCvProdCondDeltaArt93 only when KNNUCV is
		// present and equals "-1", otherwise it is read as a number. The null check comes first so
		// that the cast never meets a missing key. In SOCI_COL_N only the FORMULA_92 term is
		// clamped at 0: a result of -0.5 from it and 1 from FORMULA_91 give 0 + 1 = 1.
		double CVPROD_POS_EURO = 0.0d, AL_COSTI_SPS_EURO = 0.0d, TOT_COSTI = 0.0d, SOCI_COL_N = 0.0d, VBS_EURO = 0.0d;
		// These start at 0. df2afve is computed only when the B00401 unit sum is non-zero, so with
		// no local units it stays 0 and there is no division by zero. The comune differentials it
		// uses are summed and then divided by the unit count. All three are rounded to 4 decimals
		// with roundSas8.
		double df2afve = 0.0d, df2ret = 0.0d, df2red = 0.0d;
		// Each of these is a base amount multiplied by one differential or weight, as computed
		// further down.
		double CVPROD_AFVE_EURO = 0.0d, SOCI_COL_RETR = 0.0d, TOT_COSTI_LOG_REDD = 0.0d, VBS_POND_EURO = 0.0d;
		
		// Each CVP_ value is a percentage share of CVPROD_POS_EURO, taken from one D field.
		double CVP_ARREDO = 0.0d, CVP_COMPOS = 0.0d, CVP_CURA_PIANTA = 0.0d, CVP_ESTERNO = 0.0d, CVP_EVENTO = 0.0d,
			CVP_FRESCHI = 0.0d, CVP_FUNEB = 0.0d, CVP_INTERNO = 0.0d, CVP_MANUTEN = 0.0d, CVP_SECCHI = 0.0d;
		
		
		//CVPROD_POS_EURO - con KNNUCV pari a "-1" il valore viene ricalcolato
		if ( posizione.get( "KNNUCV" ) != null && ( (String) posizione.get( "KNNUCV" ) ).equalsIgnoreCase( "-1" ) )
			CVPROD_POS_EURO = new Double( CalcoliUtili.getCvProdCondDeltaArt93( this.getPosizione() ) );
		else
			CVPROD_POS_EURO = new Double( this.getDoubleValue( "KNNUCV" ) );
		
		//AL_COSTI_SPS_EURO
		AL_COSTI_SPS_EURO = new Double( CalcoliUtili.getAltsCanOmagLibEuro( this.getPosizione() ) +
			CalcoliUtili.getCeServiziEuro( this.getPosizione() ) + CalcoliUtili.getCeSpsDipEuroAbbattimento( this.getPosizione() ) );
		
		//TOT_COSTI
		TOT_COSTI = new Double( CVPROD_POS_EURO + AL_COSTI_SPS_EURO );
		
		//SOCI_COL_N - numero soci collaboratori
		SOCI_COL_N = new Double( Math.max( 0, numeroAddetti.calcola( NumeroAddetti.FORMULA_92, posizione ) ) +
				numeroAddetti.calcola( NumeroAddetti.FORMULA_91, posizione ) );
		
		// Negative movable asset values are clamped to 0 before the months weighting is applied.
		VBS_EURO = new Double( Math.max( CalcoliUtili.getBeniStrumentaliMobili( this.getPosizione() ), 0.0d ) );
		
		//df2afve - differenziale comunale del canone di affitto dei locali, medio per unita' locale
		if ( this.getSommaUnitaLocali( "B00401" ) != 0 )
			df2afve = CalcoliUtili.roundSas8( this.getProdottoDifferenzialiComunali( SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,
				"B00101", new String[]{ "B00101" }, "B00401" ) / this.getSommaUnitaLocali( "B00401" ), 4 );
		
		//df2ret
		df2ret = CalcoliUtili.roundSas8( this.getSommaDifferenzialiComunali( SystemPath.FILE_DIFFERENZIALI_SMCOMP2, "B00101", new String[]{ "B00101" }, false ), 4 );
				
		//df2red - differenziale comunale del reddito
		df2red = CalcoliUtili.roundSas8( this.getSommaDifferenzialiComunali( SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{ "B00101" }, false ), 4 );
		
		// Regression order: AL_COSTI_SPS_EURO first, then CVPROD_AFVE_EURO and CVPROD_POS_EURO,
		// then the ten shares, then SOCI_COL_RETR, TOT_COSTI_LOG_REDD and VBS_POND_EURO.
		variabiliReg.addElement( new Double( AL_COSTI_SPS_EURO ) );
		// Example: CVPROD_POS_EURO 50,000 with df2afve 0.12 gives 6,000. With no local units
		// df2afve is 0, so the product is 0.
		CVPROD_AFVE_EURO = CVPROD_POS_EURO * df2afve;
		// The primitive double is autoboxed into a Double, the same type the explicit new Double
		// calls produce.
		variabiliReg.addElement( CVPROD_AFVE_EURO );
		variabiliReg.addElement( CVPROD_POS_EURO );
		//Quote percentuali di CVPROD_POS_EURO
		CVP_ARREDO = CVPROD_POS_EURO * this.getDoubleValue( "D01301" ) / 100.0d;
		variabiliReg.addElement( CVP_ARREDO );
		// D00501, D00401, D00701 and D00601 appear only here, not in getAD, whereas D01301,
		// D01001, D00801, D02301, D02201 and D01701 are also AD values.
		CVP_COMPOS = CVPROD_POS_EURO * this.getDoubleValue( "D00501" ) / 100.0d;
		variabiliReg.addElement( CVP_COMPOS );
		CVP_CURA_PIANTA = CVPROD_POS_EURO * this.getDoubleValue( "D01001" ) / 100.0d;
		variabiliReg.addElement( CVP_CURA_PIANTA );
		CVP_ESTERNO = CVPROD_POS_EURO * this.getDoubleValue( "D00801" ) / 100.0d;
		variabiliReg.addElement( CVP_ESTERNO );
		CVP_EVENTO = CVPROD_POS_EURO * this.getDoubleValue( "D02301" ) / 100.0d;
		variabiliReg.addElement( CVP_EVENTO );
		CVP_FRESCHI = CVPROD_POS_EURO * this.getDoubleValue( "D00401" ) / 100.0d;
		variabiliReg.addElement( CVP_FRESCHI );
		CVP_FUNEB = CVPROD_POS_EURO * this.getDoubleValue( "D02201" ) / 100.0d;
		variabiliReg.addElement( CVP_FUNEB );
		CVP_INTERNO = CVPROD_POS_EURO * this.getDoubleValue( "D00701" ) / 100.0d;
		variabiliReg.addElement( CVP_INTERNO );
		CVP_MANUTEN = CVPROD_POS_EURO * this.getDoubleValue( "D01701" ) / 100.0d;
		variabiliReg.addElement( CVP_MANUTEN );
		CVP_SECCHI = CVPROD_POS_EURO * this.getDoubleValue( "D00601" ) / 100.0d;
		variabiliReg.addElement( CVP_SECCHI );
		
		// The collaborating partners count is scaled by the df2ret comune differential.
		SOCI_COL_RETR = SOCI_COL_N * df2ret;
		variabiliReg.addElement( SOCI_COL_RETR );
		// Adding 10 keeps the logarithm defined when total costs are zero or slightly negative.
		// TOT_COSTI 990 gives log10(1000) = 3, and 0 gives 1, before the product with df2red.
		TOT_COSTI_LOG_REDD = Math.log10( TOT_COSTI + 10.0d ) * df2red;
		variabiliReg.addElement( TOT_COSTI_LOG_REDD );
		// The clamped assets are multiplied by the same months weighting that bounds AD1.
		VBS_POND_EURO = VBS_EURO * this.getPonderazioneMesi();
		variabiliReg.addElement( VBS_POND_EURO );
		
		// Returns the 16 values in the order listed where the vector is first filled.
		return variabiliReg;
	}
	
	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getDescrizioniGruppiOmogenei()
	 */
	public String[] getDescrizioniGruppiOmogenei() {
	
		// Ten descriptions in a fixed order. A new array is built on every call.
		String[] descrizioniGruppiOmogenei = {
				"Chioschi",
				"Punti vendita con offerta generalmente integrata da servizi di progettazione/realizzazione e manutenzione di aree verdi pubbliche e private",
				"Negozi ubicati prevalentemente in prossimità di cimiteri",
				"Negozi ubicati prevalentemente in prossimità di ospedali, case di cura, ecc.",
				"Punti vendita strutturati prevalentemente come vivai",
				"Chioschi ubicati prevalentemente in prossimità di cimiteri",
				"Punti vendita strutturati prevalentemente come garden center",
				"Punti vendita con offerta generalmente integrata da servizi di allestimento floreale per eventi, cerimonie e ricorrenze di vario genere (matrimoni, convegni, funerali, ecc.)",
				"Punti vendita tradizionali di fiori e piante",
				"Punti vendita con offerta focalizzata su prodotti per la cura delle piante e il giardinaggio"
		};
		
		return descrizioniGruppiOmogenei;
	}
	
	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getModuloCalcoloDiscriminante()
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Each module getter below builds a new instance on every call, so callers share no module
		// state through this class.
		return new CalcoloDiscriminanteMatriciale();
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getModuloCaricatoreMatriciRegressione()
	 */
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	
	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getModuloCaricatoreVentili()
	 */
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getTipologiaScorporo()
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		
		// The classic scorporo type, matching MetodologiaScorporaValoriClassico returned further
		// down.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	
	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getModuloSalvaCampiAggi()
	 */
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		// The save-fields, computable-fields and coefficient modules below all belong to the same
		// Aggi2010 technical specification.
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getModuloAggiCalcolabili()
	 */
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getModuloCalcoloCoefficienteScorporo()
	 */
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getModuloMetodologiaScorporaValori()
	 */
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		// The classic value-splitting method, paired with the SCORPORO_CLASSICO type returned
		// above.
		return new MetodologiaScorporaValoriClassico();
	}	
}
