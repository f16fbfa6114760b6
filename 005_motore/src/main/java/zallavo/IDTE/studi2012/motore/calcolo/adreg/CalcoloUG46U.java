/*
 * Builds the discriminant-analysis and regression input vectors for another sector model from the
 * position table. getAD returns 8 values: the employee count, four local-unit sums and three
 * fields. getRegressione returns 10 values built from costs, partner counts, capital goods and
 * territorial data. getRegressione also calls impostaTerrPonderata with the territorial weights,
 * so it changes object state as well as returning the vector. Values are identified only by their
 * order in the Vector, and the getModulo* methods return fresh strategy instances on each call.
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

public class CalcoloUG46U extends Calcolo {
	
	public CalcoloUG46U(Hashtable posizione) throws Exception {
		super(posizione);
	}
	
	
	public Vector getAD() throws Exception {
		Vector variabiliAD = new Vector();
		// Picks FORMULA_96 when isCodFisc is true and FORMULA_97 otherwise, then floors the result
		// at the month weighting before it becomes element 0.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		double NUM_ADD = 0d;
		
		if ( this.isCodFisc() ) {NUM_ADD = numeroAddetti.calcola(NumeroAddetti.FORMULA_96, this.posizione );}
		else { NUM_ADD = numeroAddetti.calcola(NumeroAddetti.FORMULA_97, this.posizione ); }
		NUM_ADD = max(this.getPonderazioneMesi(), NUM_ADD);
		variabiliAD.addElement( new Double ( NUM_ADD ) );
		// Elements 1 to 4 are the sums over all local units of fields B00301 to B00601.
		variabiliAD.addElement( new Double (this.getSommaUnitaLocali("B00301")) );
		variabiliAD.addElement( new Double (this.getSommaUnitaLocali("B00401")) );
		variabiliAD.addElement( new Double (this.getSommaUnitaLocali("B00501")) );
		variabiliAD.addElement( new Double (this.getSommaUnitaLocali("B00601")) );
		variabiliAD.addElement( new Double (this.getDoubleValue("D00101")) );
		variabiliAD.addElement( new Double ( this.getDoubleValue("D00201")) );
		variabiliAD.addElement( new Double (this.getDoubleValue("E00101")) );

		return variabiliAD;    
	}
	
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {
				"Imprese specializzate nella riparazione di trattori  ",
				"Imprese di più grandi dimensioni ",
				"Imprese che effettuano prevalentemente riparazione " +
				"di attrezzi agricoli "
				};
	}
	
	public Vector getRegressione() throws Exception {
		Vector variabiliReg = new Vector();
		// This instance is used only for FORMULA_98 and FORMULA_99 in SOCI_COL_N.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		double CV_PROD_POS_EURO = 0d;
		double AL_COSTI_SPS_EURO = new Double( CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) +  CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) );

		// When KNNUCV is "-1", nothing is added to the base cost. Any other present value is added
		// as a number, and the null check prevents a NullPointerException on a missing key.
		if(posizione.get("KNNUCV") != null  && ( (String)posizione.get("KNNUCV") ).equalsIgnoreCase("-1") ) {
		    CV_PROD_POS_EURO = new Double( CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()) );
		}else {CV_PROD_POS_EURO = new Double (CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()) + this.getDoubleValue("KNNUCV")  );}

		double TOT_COSTI = new Double ( AL_COSTI_SPS_EURO + CV_PROD_POS_EURO );

	    // Only the FORMULA_99 term is floored at 0. The FORMULA_98 term is added as is, so a
	    // negative value there lowers the total.
	    double SOCI_COL_N = new Double (max(0d,numeroAddetti.calcola(NumeroAddetti.FORMULA_99, this.posizione )) + numeroAddetti.calcola(NumeroAddetti.FORMULA_98, this.posizione ));
	    
	    double VBS_EURO = new Double( max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0));
	    
	    // DERIVE E TERRITORIO
		   double[] TERPOND = this.getClustersTerritoriali( SystemPath.FILE_SGPROVTR, new String[]{"B00101"}, true, true );
		   // Two differentials for the B00101 field, each passed through roundSas8 with argument
		   // 4: df2ret from the SGCOMP3 file scales SOCI_COL_N, and df2red from the income file
		   // scales the log of costs.
		   double df2ret = CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali( SystemPath.FILE_DIFFERENZIALI_SGCOMP3, "B00101", new String[]{"B00101"}, false ),4);
		   double df2red = CalcoliUtili.roundSas8( getSommaDifferenzialiComunali( SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"}, false ), 4 );
		   // TERPOND must have at least five entries, since indexes 1 and 4 are read.
		   double fr_clc2 = TERPOND[1];
		   double fr_clc5 = TERPOND[4];
		   double tot_ul = this.getUnitaLocaliCompilate( new String[]{"B00101"} );
		   if ( tot_ul == 0d ) { tot_ul = 1d; }
		   // Stores the territorial weights on this object, as a side effect of building the
		   // regression vector.
		   this.impostaTerrPonderata( TERPOND );
		 // FINE DERIVE E TERRITORIO
		   
		   variabiliReg.addElement( new Double(  CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)  ) );
		   variabiliReg.addElement( new Double(  CV_PROD_POS_EURO  ) );
		   // Scales production cost by the weight of territorial clusters 2 and 5 per local unit,
		   // e.g. 0.3 + 0.2 over 1 unit gives CV*0.5.
		   variabiliReg.addElement( new Double(  CV_PROD_POS_EURO * ((fr_clc2 + fr_clc5) / tot_ul)  ) );
		   // D00701 and D00601 are summed as percentages, e.g. 20 + 10 gives CV*0.3.
		   variabiliReg.addElement( new Double(  CV_PROD_POS_EURO * (this.getDoubleValue("D00701") + this.getDoubleValue("D00601") ) / 100d  ) );
		   variabiliReg.addElement( new Double(  SOCI_COL_N   ) );
		   variabiliReg.addElement( new Double(  SOCI_COL_N * df2ret  ) );
		   variabiliReg.addElement( new Double(  CalcoliUtili.getCeServiziEuroMax(posizione) +  CalcoliUtili.getAltsCanOmagLibEuro(posizione)  ) );
		   variabiliReg.addElement( new Double(  log10( TOT_COSTI + 10d ) ) );
		   variabiliReg.addElement( new Double(  log10( TOT_COSTI + 10d ) * df2red ) );
		   // Capital goods floored at 500 before weighting, e.g. VBS 200 enters as 500 times the
		   // month weighting.
		   variabiliReg.addElement( new Double(  max(VBS_EURO, 500d) * this.getPonderazioneMesi() ) );
		   return variabiliReg;
	}
		
	/**
	 * Matrix-based discriminant, serialized matrix loader and formatted ventili loader, with the
	 * classic scorporo strategies below.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante(){
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione(){
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}
	
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili(){
		return new AggiCalcolabiliClassico();
	}
	
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}
	
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}

}
