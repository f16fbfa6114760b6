/*
 * Builds, from the field map passed to the constructor, the two numeric input vectors of this
 * calculation: getAD for discriminant analysis and getRegressione for regression, and names the
 * modules used for matrices, bands, discriminant and scorporo steps. Both vectors are filled only
 * by appending, so an entry's index depends on every addElement before it, and inserting, removing
 * or reordering one shifts all later entries. Regression values draw on municipal differential
 * files, either summed through the inherited helper or combined as a weighted average by
 * calculateDF2AFVE.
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
 * Keeps no state of its own; every value is read back from the inherited position map through
 * Calcolo's accessors.
 */
public class CalcoloVD12U extends Calcolo {


	public CalcoloVD12U( Hashtable posizione ) throws Exception{
		super( posizione );
	}


	/**
	 * Returns 39 values in fixed order: field values, sums over local units, sums of related
	 * fields, 0/1 indicators and the weighted worker count n.
	 */
	public Vector getAD() throws Exception{
		Vector<Double> variabiliAD = new Vector<Double>();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance( getPonderazioneMesi() );
		double n;
		// The worker-count formula depends on isCodFisc: FORMULA_117 when it is true, FORMULA_118
		// otherwise.
		if( isCodFisc() ){
			n = numeroAddetti.calcola( numeroAddetti.FORMULA_117, getPosizione() );
		}else{
			n = numeroAddetti.calcola( numeroAddetti.FORMULA_118, getPosizione() );
		}
		// Floors the count at the month weighting, so a formula result of 0.4 with a weighting of
		// 1.0 becomes 1.0.
		n = Math.max( n, this.getPonderazioneMesi() );
	  variabiliAD.addElement( new Double ( getDoubleValue("D01401")));
	  variabiliAD.addElement( new Double ( getDoubleValue("C00101")));
	  variabiliAD.addElement( new Double ( getDoubleValue("C00201")));
	  variabiliAD.addElement( new Double ( getDoubleValue("D00801")));
	  variabiliAD.addElement( new Double ( getSommaUnitaLocali("B00301")));
	  variabiliAD.addElement( new Double ( getDoubleValue("C00601")));
	  // Indicator: 1.0 for any positive D00101, 0.0 for zero or negative values.
	  double MATPROD_FARINA_SN = (  getDoubleValue("D00101") > 0.0 ? 1.0 : 0.0 );
	  variabiliAD.addElement( new Double ( MATPROD_FARINA_SN));
	  variabiliAD.addElement( new Double ( getSommaUnitaLocali("B00601")));
	  variabiliAD.addElement( new Double ( getDoubleValue("C00901")+getDoubleValue("C01001")+getDoubleValue("C01201")));
	  variabiliAD.addElement( new Double ( getDoubleValue("D01101")));
	  variabiliAD.addElement( new Double ( getDoubleValue("E00801")));
	  variabiliAD.addElement( new Double ( getDoubleValue("D00501")));
	  variabiliAD.addElement( new Double ( getDoubleValue("D02101")));
	  variabiliAD.addElement( new Double ( getDoubleValue("E01501")));
	  variabiliAD.addElement( new Double ( getDoubleValue("C00501")+getDoubleValue("C00701")+getDoubleValue("C00801")));
	  variabiliAD.addElement( new Double ( getDoubleValue("E01201")));
	  variabiliAD.addElement( new Double ( getSommaUnitaLocali("B00501")));
	  variabiliAD.addElement( new Double ( getDoubleValue("D00701")));
	  variabiliAD.addElement( new Double ( getDoubleValue("E01601")));
	  variabiliAD.addElement( new Double ( getDoubleValue("D01001")));
	  // Exact double comparison, so only the values 3 and 4 give 1; 3.5 or any other code gives 0.
	  if(getDoubleValue("C00401")==3 || getDoubleValue("C00401")==4){
		  variabiliAD.addElement( new Double ( 1d));
	  }else{
		  variabiliAD.addElement( new Double (0d));
	  }
	  variabiliAD.addElement( new Double ( getSommaUnitaLocali("B00401")));
	  variabiliAD.addElement( new Double ( getDoubleValue("E01301")));
	  variabiliAD.addElement( new Double ( getDoubleValue("E00101")));
	  variabiliAD.addElement( new Double ( getDoubleValue("D01601")+getDoubleValue("D01801")));
	  variabiliAD.addElement( new Double ( getSommaUnitaLocali("B00701")));
	  variabiliAD.addElement( new Double ( getDoubleValue("E00701")));
	  variabiliAD.addElement( new Double ( getDoubleValue("D01501")));
	  variabiliAD.addElement( new Double ( getDoubleValue("D01701")+getDoubleValue("D01901")+getDoubleValue("D02001")));
	  variabiliAD.addElement( new Double ( getDoubleValue("D02601")));
	  variabiliAD.addElement( new Double ( getSommaUnitaLocali("B00801")));
	  variabiliAD.addElement( new Double ( getDoubleValue("D02701")));
	  // Indicator of a positive D00901; zero and negative values both give 0.
	  if(getDoubleValue("D00901")>0){
		  variabiliAD.addElement( new Double ( 1d));
	  }else{
		  variabiliAD.addElement( new Double (0d));
	  }
	  // Although computed first, n is appended here at index 33, after the D00901 indicator.
	  variabiliAD.addElement( new Double( n ) );
	  // Indicator that is 1 only when getQMConSommaMaxPrimo on B00601 and B00901 returns exactly
	  // 1; any other result gives 0.
	  if(getQMConSommaMaxPrimo( new String [] {"B00601"}, "B00901")==1){
		  variabiliAD.addElement( new Double ( 1d));
	  }else{
		  variabiliAD.addElement( new Double (0d));
	  }
	  variabiliAD.addElement( new Double ( getDoubleValue("E01101")));
	  variabiliAD.addElement( new Double ( getDoubleValue("E01701")+getDoubleValue("E01801")+getDoubleValue("E01901")));
	  variabiliAD.addElement( new Double ( getDoubleValue("C01101")));
	  // Set only when D02801 equals exactly 1.
	  if(getDoubleValue("D02801")==1){
		  variabiliAD.addElement( new Double ( 1d));
	  }else{
		  variabiliAD.addElement( new Double (0d));
	  }
		return variabiliAD;
	}

	/**
	 * Returns a new array of six descriptive labels on each call.
	 */
	public String[]getDescrizioniGruppiOmogenei(){
		return new String[]{
				"Forni con produzione di pane e prodotti da forno senza vendita diretta al dettaglio",
				"Esercizi commerciali con vendita di pane ed altri generi alimentari",
				"Forni con produzione di pane, prodotti da forno e con attività di vendita orientata prevalentemente alla grande distribuzione ed al commercio al dettaglio",
				"Forni con produzione e prevalente vendita al dettaglio di pane, prodotti da forno e dolci",
				"Forni con vendita diretta al dettaglio di pane e prodotti da forno",
				"Forni specializzati nella produzione di pane e prodotti da forno e con vendita diretta di prodotti propri e di terzi"
		};
	}

	/**
	 * Returns the regression inputs in fixed order; several are scaled by the month weighting or
	 * by the municipal differentials df2red and df2afve.
	 */
	public Vector getRegressione() throws Exception{
		Vector<Double> variabiliReg = new Vector<Double>();
		double tmp=0d, df2afve=0d, df2red=0d, df2ret=0d;

		// Both differentials are rounded to four decimals with roundSas8 before use, so every
		// derived value below inherits that rounding.
		df2ret = CalcoliUtili.roundSas8( getSommaDifferenzialiComunali( SystemPath.FILE_DIFFERENZIALI_SDCOMP2, "B00101", new String[] {"B00101"}, false), 4);
		df2red = CalcoliUtili.roundSas8( getSommaDifferenzialiComunali( SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] {"B00101"}, false), 4);
		// Unlike the two sums above, df2afve is an average of the municipal values weighted by
		// B00601 on each multiple form.
		df2afve = CalcoliUtili.roundSas8( calculateDF2AFVE( SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI, "B00101", new String[] {"B00601"}, "B00601"), 4);
		double TOTSER_CAN_OMAG_LIB_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro( getPosizione() ) +
				CalcoliUtili.getCeServiziEuroMax( getPosizione() ));
		// Field pairs are divided by 100 before being added; the excess of (A01002+A01102)/100
		// over the weighting is clamped at 0, so 150 and 0 with weighting 1 give 0.5, while 80 and
		// 0 give 0.
		double SOCI_COL_RETR = new Double(((
				getDoubleValue("A00702") + getDoubleValue("A00802")) / 100 +
				Math.max(0, (getDoubleValue("A01002") + getDoubleValue("A01102")) / 100 -
						1*this.getPonderazioneMesi()) +
				getDoubleValue("A00902") / 100 )
				* df2ret);
		double SOCI_REG_RETR = new Double(
				(Math.max(0, (getDoubleValue("A01002") + getDoubleValue("A01102")) / 100 -
				1*this.getPonderazioneMesi()) +
				getDoubleValue("A00902") / 100 )
				* df2ret);
		double COL_REG_RETR = new Double(
				(getDoubleValue("A00702") + getDoubleValue("A00802")) / 100 * df2ret);
		double CE_SPS_DIP_EURO = new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento( getPosizione() ));
		double CV_PROD_POS_EURO;
		// The string "-1" in KNNUCV is a marker: the value is then computed by
		// getCvProdCondDeltaArt93 instead of read directly; a missing key falls to the direct
		// read.
		if (posizione.get("KNNUCV") != null &&
			((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		}else{
			CV_PROD_POS_EURO = new Double(getDoubleValue("KNNUCV"));
		}
		double AL_COSTI_SPS_EURO = new Double(TOTSER_CAN_OMAG_LIB_EURO+
		CE_SPS_DIP_EURO);
		// Unlike AL_COSTI_SPS_EURO, this total also includes CV_PROD_POS_EURO and is scaled by
		// df2red.
		double TOT_COSTI_REDD = new Double(CV_PROD_POS_EURO+
				TOTSER_CAN_OMAG_LIB_EURO+
				CE_SPS_DIP_EURO)*df2red;
		tmp = new Double(new Double(CV_PROD_POS_EURO).doubleValue()+0d).doubleValue();
		tmp = new Double(CV_PROD_POS_EURO+AL_COSTI_SPS_EURO).doubleValue();

		df2ret = CalcoliUtili.roundSas8( getSommaDifferenzialiComunali( SystemPath.FILE_DIFFERENZIALI_SDCOMP3, "B00101", new String[] {"B00101"}, false), 4);
		df2red = CalcoliUtili.roundSas8( getSommaDifferenzialiComunali( SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] {"B00101"}, false), 4);
		// Uses the value returned by max over the movable-asset total and 0.
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili( getPosizione() ),0));
		// Same sum as inside SOCI_REG_RETR, without the df2ret factor.
		double SOCI_REG_N = new Double(Math.max(0, (getDoubleValue( "A01002" ) + getDoubleValue( "A01102" )) / 100 -
				1*this.getPonderazioneMesi()) +
				getDoubleValue( "A00902" ) / 100 );
		double COL_REG_N = new Double((getDoubleValue( "A01002" ) + getDoubleValue( "A01102" )) / 100);
		double ADD_REG_N = new Double(SOCI_REG_N + COL_REG_N+ 0d);

		variabiliReg.addElement(new Double(CE_SPS_DIP_EURO));
		variabiliReg.addElement(new Double(COL_REG_RETR));
		// The Double is unboxed, multiplied by the weighting and reboxed, so the stored value is
		// already weighted.
		variabiliReg.addElement(new Double(getSommaUnitaLocali( "B00801" ))*this.getPonderazioneMesi());
		variabiliReg.addElement(new Double(getSommaUnitaLocali( "B00301" ))*this.getPonderazioneMesi());
		variabiliReg.addElement(new Double(getSommaUnitaLocali( "B00601" ))*this.getPonderazioneMesi());
		// Five entries pass CV_PROD_POS_EURO through min with different thresholds, each appended
		// in the listed order.
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO , 119835)));
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO , 235894)));
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO , 343311)));
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO , 58055)));
		variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO , 76025)));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO * df2afve));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		// Fields in this block are percentages, so dividing by 100 turns them into shares of
		// CV_PROD_POS_EURO.
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO * getDoubleValue( "D02601" ) / 100));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO *
				(getDoubleValue( "D01401" ) +
				getDoubleValue( "D01501" ) +
				getDoubleValue( "D01601" ) +
				getDoubleValue( "D01801" ))/ 100));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO * getDoubleValue( "C00501" ) / 100));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO *
				(getDoubleValue( "D01701" ) +
				getDoubleValue( "D01901" ) +
				getDoubleValue( "D02001" ))/ 100));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO * getDoubleValue( "D01001" ) / 100));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO * getDoubleValue( "C00301" ) / 100));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO * getDoubleValue( "C00201" ) / 100));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO * getDoubleValue( "C00801" ) / 100));
		// Only some field values are scaled by the weighting; D03501 on the next line is used as
		// read.
		variabiliReg.addElement(new Double(getDoubleValue( "E01701" ))*this.getPonderazioneMesi());
		variabiliReg.addElement(new Double(getDoubleValue( "D03501" )));
		variabiliReg.addElement(new Double(getDoubleValue( "E00601" ))*this.getPonderazioneMesi());
		variabiliReg.addElement(new Double(getDoubleValue( "E00301" ))*this.getPonderazioneMesi());
		variabiliReg.addElement(new Double(getDoubleValue( "E01501" ))*this.getPonderazioneMesi());
		variabiliReg.addElement(new Double(SOCI_COL_RETR));
		variabiliReg.addElement(new Double(SOCI_REG_RETR));
		variabiliReg.addElement(new Double(TOTSER_CAN_OMAG_LIB_EURO));
		variabiliReg.addElement(new Double(TOT_COSTI_REDD));
		// VBS_EURO is first passed through max with 1000, then raised to the powers 0.3, 0.7, 0.8
		// and 0.9, each times the weighting; the 0.8 and one of the two 0.9 entries are also
		// scaled by df2red.
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000),.3)*this.getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000),.7)*this.getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000),.8)*this.getPonderazioneMesi())*df2red);
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000),.9)*this.getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1000),.9)*this.getPonderazioneMesi())*df2red);
		// Since VBS_EURO is not negative, the argument passed to log10 is at least 10.
		variabiliReg.addElement(new Double(log10(VBS_EURO + 10)*this.getPonderazioneMesi())*df2red);

		return variabiliReg;
	}

	/**
	 * For each multiple form with at least one required field set, adds its multiplier to the
	 * divisor and the differential of its municipality times that multiplier to the sum. Forms
	 * with multipliers 2 and 3 and differentials 1.1 and 0.9 give (2.2 + 2.7) / 5 = 0.98. A
	 * municipality code missing from the table makes parseDouble receive null and throw, as does a
	 * missing multiplier.
	 */
	protected double calculateDF2AFVE( String nomeFile, String campoComune, String[] campiRichiesti, String campoDaMoltiplicare  ){
		double sommaProdotti=0d;
		double divisoreFinale=0d;
		Hashtable differenziale;
		differenziale= leggiFileDifferenzialeComunale( nomeFile ) ;
		int nQuadriM = this.getNumeroQuadriMultipli();
		int somaQuadriVal=0;
		for(int i=0; i < nQuadriM; i++ ){
			int valorizzato=0;
			for(int j=0; j< campiRichiesti.length; j++ ){
				String valore =  getStringValueQuadroMultiplo( campiRichiesti[j], i );

				// Normalizes "0.0" to "0" so both spellings of zero count as not set.
				if (valore != null && valore.equals("0.0"))
					valore = "0";

				if ( valore!= null && !valore.equals("0") )
					valorizzato++;
			}
			// Forms with no required field set are left out of both the sum and the divisor.
			if (valorizzato > 0) {
				String codiceCatastaleQuadroB = getStringValueQuadroMultiplo( campoComune, i );
				String moltiplicatore = getStringValueQuadroMultiplo( campoDaMoltiplicare, i );
				divisoreFinale += Double.parseDouble( moltiplicatore );
				sommaProdotti += Double.parseDouble(
						(String)differenziale.get( codiceCatastaleQuadroB ) )*Double.parseDouble(
								moltiplicatore);
				somaQuadriVal++;
			}
		}
		// A zero sum returns 0 directly, which also covers the case where no form qualified and
		// the divisor is 0, avoiding 0/0.
		if( sommaProdotti != 0 )
			return sommaProdotti/divisoreFinale;
		else return (sommaProdotti);

	}

	/**
	 * Each module accessor below builds a new instance on every call.
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}

	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}

	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		// Selects the classic scorporo type, matching the classic value methodology returned at
		// the end of the class.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
}
