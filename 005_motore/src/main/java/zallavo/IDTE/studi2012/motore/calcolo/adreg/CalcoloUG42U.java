/*
 * Builds the input vectors for one sector model from the fields of the position table passed to
 * the constructor. getAD returns 11 values for the discriminant analysis and getRegressione
 * returns 12 values for the regression, all read through the inherited getters and
 * CalcoliUtili/GestisciFormule helpers. The elements carry no names, so each value is identified
 * only by its index in the Vector and insertion order must be kept. The getModulo* and
 * getTipologiaScorporo methods choose the matrix-based, serialized and classic strategy objects,
 * returning a fresh instance on each call.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUG42U extends Calcolo {
	
	public CalcoloUG42U(Hashtable posizione) throws Exception {
		super(posizione);
	}
	
	
	/**
	 * Returns 11 Doubles in a fixed order; intermed and nointermed are computed first because four
	 * of the elements are shares of them.
	 */
	public Vector getAD() throws Exception {
		Vector variabiliAD = new Vector();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		double intermed = 0d;
		double nointermed = 0d;
		double NUM_ADD = 0d;
		
		// intermed is the Z sum as a percentage of F00101, left at 0 when F00101 is not positive
		// so there is no division by zero; e.g. Z sum 30 and F00101 120 give 25. It is not capped,
		// so a Z sum above F00101 gives more than 100.
		if ( this.getDoubleValue("F00101") > 0 ){ intermed = ( GestisciFormule.calcolaEspressione("Z00102+Z00202+Z00302+Z00402", this.getPosizione() ) / this.getDoubleValue("F00101") ) * 100d;}
		// nointermed is the complement of intermed, clipped at 0: 30/120 gives 75, while a Z sum
		// of 150 over 120 gives 100-125 = -25, raised to 0.
		if ( this.getDoubleValue("F00101") > 0 ){ nointermed =max( 100d - (GestisciFormule.calcolaEspressione("Z00102+Z00202+Z00302+Z00402", this.getPosizione() ) / this.getDoubleValue("F00101") ) * 100d,0);}
		
		// Which employee formula is used depends on isCodFisc: FORMULA_93 when true, FORMULA_94
		// otherwise.
		if ( this.isCodFisc() ) {NUM_ADD = numeroAddetti.calcola(NumeroAddetti.FORMULA_93, this.posizione );}
		else { NUM_ADD = numeroAddetti.calcola(NumeroAddetti.FORMULA_94, this.posizione ); }
		// Floors the employee count at the month weighting, e.g. weighting 0.5 and computed 0.2
		// give 0.5.
		NUM_ADD = max(this.getPonderazioneMesi(), NUM_ADD);
		variabiliAD.addElement( new Double ( NUM_ADD ) );
		
		
		// D04401 as a percentage of the F12 abatement, or 0 when the abatement is not positive,
		// which avoids dividing by zero.
		if ( CalcoliUtili.calcolaAbbattimentoF12(this.posizione) > 0){
			variabiliAD.addElement( new Double (this.getDoubleValue("D04401") / CalcoliUtili.calcolaAbbattimentoF12(this.posizione) * 100d) );
		}else{
			variabiliAD.addElement( new Double (0d) );
		}
		
		variabiliAD.addElement( new Double (intermed *  this.getDoubleValue("D00301_NEW") / 100d));
		variabiliAD.addElement( new Double (intermed *  max(1d - this.getDoubleValue("D00301_NEW") / 100d,0)));
		
		
		// The same D00301_NEW share applied to nointermed, e.g. 75*40/100 = 30.
		variabiliAD.addElement( new Double (nointermed * this.getDoubleValue("D00301_NEW") / 100d));
		
		variabiliAD.addElement( new Double (this.getDoubleValue("D00101_NEW") + this.getDoubleValue("D00201_NEW")) );
		
		variabiliAD.addElement( new Double (nointermed ) );
		
		variabiliAD.addElement( new Double (this.getDoubleValue("D00801") ) );

		// Sums the five D01x01 fields through the expression evaluator over the position table.
		variabiliAD.addElement( new Double ( GestisciFormule.calcolaEspressione("D01101+D01201+D01301+D01401+D01501", this.getPosizione() )   ) );
		
		variabiliAD.addElement( new Double (this.getDoubleValue("D01801") ) );
		
		variabiliAD.addElement( new Double (this.getDoubleValue("D01601")) );
		
		
		return variabiliAD;    
	}
	
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {"Agenzie di concessione di spazi " +
				"pubblicitari specializzate nel canale Internet",
				"Intermediari di spazi " +
				"pubblicitari",
				"Intermediari di spazi " +
				"pubblicitari specializzati nel canale stampa", 
				"Agenzie di concessione di spazi/tempi " +
				"pubblicitari specializzate nel canale tv e radio",
				"Imprese specializzate nella distribuzione di materiale pubblicitario o campioni",
				"Agenzie di più grandi dimensioni operanti in diversi ambiti",
				"Imprese specializzate nella consulenza e assistenza per la realizzazione delle campagne" +
				" pubblicitarie",
				"Grandi agenzie di concessione di spazi pubblicitari specializzate nei canali affissioni e " +
				"cartellonistica",
				"Agenzie di concessione di spazi " +
				"pubblicitari operanti prevalentemente nel canale stampa",
				"Agenzie di concessione di spazi " +
				"pubblicitari operanti in diversi ambiti",
				"Piccole agenzie di concessione di spazi " +
				"pubblicitari specializzate nei canali affissioni e cartellonistica"
				};
	}
	
	/**
	 * Returns 12 Doubles in a fixed order. The cost components are computed first because several
	 * elements reuse them.
	 */
	public Vector getRegressione() throws Exception {
		Vector variabiliReg = new Vector();
		double CV_PROD_POS_EURO = 0d;
		// Sum of the three cost components. Each component is fetched again below as its own
		// element.
		double AL_COSTI_SPS_EURO = new Double( CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) +  CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) );
		
		
	    // A KNNUCV value of "-1" selects D04101 as the addend. Any other present value is added as
	    // a number through getDoubleValue. The null check keeps equalsIgnoreCase from running on a
	    // missing key.
	    if(posizione.get("KNNUCV") != null  && ( (String)posizione.get("KNNUCV") ).equalsIgnoreCase("-1") ) {
		    CV_PROD_POS_EURO = new Double( CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()) + this.getDoubleValue("D04101"));
		}else {CV_PROD_POS_EURO = new Double (CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()) + this.getDoubleValue("KNNUCV")  );}
	     
		double TOT_COSTI = new Double ( AL_COSTI_SPS_EURO + CV_PROD_POS_EURO );   
		
		double VBS_EURO = new Double( max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0));
		
		double df2red = CalcoliUtili.roundSas8( getSommaDifferenzialiComunali( SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"}, false ), 4 );
		  
		variabiliReg.addElement( new Double(  CalcoliUtili.getAltsCanOmagLibEuro(posizione)     ) );  
		variabiliReg.addElement( new Double(  AL_COSTI_SPS_EURO  ) );
		variabiliReg.addElement( new Double(  CalcoliUtili.getCeServiziEuroMax(posizione)  ) );
		variabiliReg.addElement( new Double(  CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)  ) );
		variabiliReg.addElement( new Double(  CV_PROD_POS_EURO  ) );
		variabiliReg.addElement( new Double(  TOT_COSTI  ) );
		// Square of total costs scaled down by 1e6, e.g. 200000 gives 4e10/1e6 = 40000.
		variabiliReg.addElement( new Double( TOT_COSTI * TOT_COSTI / 1000000d ) );
		// The +10 offset keeps the log10 argument at 10 or more whenever TOT_COSTI is zero or
		// positive.
		variabiliReg.addElement( new Double(  log10( TOT_COSTI + 10d ) * df2red ) );
		variabiliReg.addElement( new Double(  Math.pow(max(VBS_EURO, 1500d), 0.6) * this.getPonderazioneMesi() * df2red ) );
		variabiliReg.addElement( new Double(Math.pow( VBS_EURO , 0.6) * this.getPonderazioneMesi()) );
		
		variabiliReg.addElement( new Double(Math.pow( VBS_EURO , 0.7) * this.getPonderazioneMesi()) );
		
		// Uses the Z..01 fields, while getAD uses the Z..02 fields.
		variabiliReg.addElement( new Double( GestisciFormule.calcolaEspressione("Z00101+Z00201+Z00301+Z00401", this.getPosizione()) ) );
			
		return variabiliReg;
	}
		
	public CalcoloDiscriminante getModuloCalcoloDiscriminante(){
		return new CalcoloDiscriminanteMatriciale();
	}
	
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione(){
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}
	
	/**
	 * All four scorporo strategy methods below select the classic variant.
	 */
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
