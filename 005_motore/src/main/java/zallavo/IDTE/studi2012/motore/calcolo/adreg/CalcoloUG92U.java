/*
 * Builds the numeric inputs for one scoring calculation from the position hashtable that the
 * constructor hands to Calcolo, and supplies the strategy objects that Calcolo uses for the rest
 * of the computation. getAD collects the discriminant-analysis variables. getRegressione collects
 * the regression variables, using abbattimentoF15 for one of them. getDescrizioniGruppiOmogenei
 * labels ten homogeneous groups. Both variable vectors are purely positional: consumers receive no
 * names, so inserting, removing or reordering an addElement call shifts every later value.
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


public class CalcoloUG92U extends Calcolo {
	
  /**
   * The hashtable is passed straight to Calcolo, whose accessors (getDoubleValue,
   * getSommaUnitaLocali, posizione) every method below reads.
   */
  public CalcoloUG92U(final Hashtable posizione) throws Exception  {
    super(posizione);
 
  }
  
 
  
  
  /**
   * Computes the service production cost minus X00301, minus 30% of how far the B00401 plus B00501
   * local-unit sum exceeds X00301, floored at zero. Example: cost 10000, X03 2000, nB45 5000 gives
   * 10000-2000-0.3*3000 = 7100. When nB45 is below X03 the bracket is negative, so the term adds
   * back: nB45 1000 gives 8300.
   */
  private double abbattimentoF15() throws Exception{
    double abbattimento = 0.0;
    
    final double nB45 = getSommaUnitaLocali("B00401") + getSommaUnitaLocali("B00501");
    
    final double X03 = getDoubleValue("X00301");
    
    abbattimento = max(0, CalcoliUtili.getCostoProduzioneServizi(posizione) - X03 - 0.30 * (nB45 - X03));
    
    
    
    return abbattimento;
  }
  
  public Vector getAD() throws Exception{
		Vector<Double> variabiliAD = new Vector<Double>();
	
		final NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// NUMERO ADDETTI (scheda)
	    
	    
	  
		double ADD_N = 0;
		
		// The headcount formula depends on isCodFisc: FORMULA_93 when it is true, FORMULA_94
		// otherwise.
		if (isCodFisc()) 
	      ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_93, posizione);
	  else  
	      ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_94, posizione);
	
	  // The headcount is floored at the month weighting. With a weighting of 0.5 and a formula
	  // result of 0.2, ADD_N becomes 0.5.
	  ADD_N = max(this.getPonderazioneMesi(), ADD_N);
		
		final double CONT_D1D2_P = getDoubleValue("D00102") + getDoubleValue("D00202");
		
		        final double MODATT_730_NOFORF_P = getDoubleValue("D00302");
		       
		        final double MODATT_UNICO_PF_NOFORF_P = getDoubleValue("D00402");
		       
		        final double MODATT_UNICO_SP_NOFORF_P = getDoubleValue("D00502");
		       
		        final double MODATT_UNICO_SC_NOFORF_P = getDoubleValue("D00602");
		        
		        final double MODATT_IVA_NOFORF_P = getDoubleValue("D00802");
		        
		        final double MODATT_REDAZ_BIL_NOFORF_P = getDoubleValue("D01102");
		        
		       // Four consultancy fields are summed into a single variable, so only their total
		       // reaches the model.
		       final double CONSULENZA_NOFORF_COND15_P = getDoubleValue("D01002") + getDoubleValue("D01202") + getDoubleValue("D01302") + getDoubleValue("D01502");
		       
		       final double MODATT_770_NOFORF_P = getDoubleValue("D00702");
		       
		       final double AMM_CONSULAV_NOFORF_P = getDoubleValue("D01702") + getDoubleValue("D01802");
		       
		       final double CONT_CONSFISC_FORF_P = getDoubleValue("D02002") + getDoubleValue("D02102");
		       
		      final double CONT_CONSLAV_FORF_P = getDoubleValue("D02202") + getDoubleValue("D02302");
		      
		      final double CONT_BIL_FORF_P = getDoubleValue("D02402") + getDoubleValue("D02502");
		      
		      final double MODATT_CONSUL_CONTA_BIL_FORF_P = getDoubleValue("D02602");
		      
		      final double MODATT_CONSUL_LAV_FORF_P = getDoubleValue("D02702");
		      
		   // SALVATAGGIO VARIABILI A&D
			variabiliAD.addElement(new Double(ADD_N));
			// The second element is the B00601 local-unit sum, added without an intermediate
			// variable. It keeps its slot between ADD_N and CONT_D1D2_P.
			variabiliAD.addElement(new Double(getSommaUnitaLocali("B00601")));
			variabiliAD.addElement(new Double(CONT_D1D2_P));
			variabiliAD.addElement(new Double(MODATT_730_NOFORF_P));
			variabiliAD.addElement(new Double(MODATT_UNICO_PF_NOFORF_P));
			variabiliAD.addElement(new Double(MODATT_UNICO_SP_NOFORF_P));
			variabiliAD.addElement(new Double(MODATT_UNICO_SC_NOFORF_P));
			variabiliAD.addElement(new Double(MODATT_IVA_NOFORF_P));
			variabiliAD.addElement(new Double(MODATT_REDAZ_BIL_NOFORF_P));
			variabiliAD.addElement(new Double(CONSULENZA_NOFORF_COND15_P));
			variabiliAD.addElement(new Double(MODATT_770_NOFORF_P));
			variabiliAD.addElement(new Double(AMM_CONSULAV_NOFORF_P));
			variabiliAD.addElement(new Double(CONT_CONSFISC_FORF_P));
			variabiliAD.addElement(new Double(CONT_CONSLAV_FORF_P));
			variabiliAD.addElement(new Double(CONT_BIL_FORF_P));
			variabiliAD.addElement(new Double(MODATT_CONSUL_CONTA_BIL_FORF_P));
			variabiliAD.addElement(new Double(MODATT_CONSUL_LAV_FORF_P));
		    
    // Holds 17 values in a fixed order: the headcount, the B00601 units, then the fifteen D-field
    // amounts as declared.
    return variabiliAD;
  }

  public String[] getDescrizioniGruppiOmogenei(){
  	// Ten labels. The array order is the only link between a description and its group position.
  	final String desc[] = {"Imprese che forniscono servizi di consulenza con remunerazione non a forfait",
  						   "Imprese che forniscono servizi contabili e consulenza fiscale e societaria con remunerazione a forfait",
  						   "Imprese di grandi dimensioni",
  						   "Imprese che forniscono servizi contabili, consulenza fiscale e societaria e assistenza in materia del lavoro con remunerazione a forfait",
  						   "Imprese che forniscono servizi di consulenza contabile, redazioni di bilanci e dichiarazioni fiscali con remunerazione a forfait",
						   "Imprese che forniscono servizi contabili, redazioni di bilanci e dichiarazioni fiscali con remunerazione a forfait",
						   "Imprese che forniscono servizi di assistenza in materia del lavoro con remunerazione a forfait",
						   "Imprese che forniscono servizi di elaborazione del modello 730 con remunerazione non a forfait",
						   "Imprese che forniscono servizi di amministrazione del personale con remunerazione non a forfait",
						   "Imprese che forniscono servizi contabili e fiscali con remunerazione non a forfait"};
  	return desc;
  }

  
  public Vector getRegressione() throws Exception{
    Vector<Double> variabiliReg = new Vector<Double>();
    
    
    
    final NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
    
    //  CALCOLO DELLA COMPONENTE DGF
    final double DF2RET = CalcoliUtili.roundSas8( getSommaDifferenzialiComunali (SystemPath.FILE_DIFFERENZIALI_SGCOMP4, "B00101", new String[] {"B00101"} , true) , 4);
    final double DF2RED = CalcoliUtili.roundSas8( getSommaDifferenzialiComunali (SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] {"B00101"} , true) , 4);
    
    // The returned weighting is discarded; the later lines call getPonderazioneMesi again where
    // they need it.
    this.getPonderazioneMesi();
    
    // Movable capital goods are clamped to be non-negative. This keeps the divisions guarded below
    // from producing negative shares.
    final double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0));
    
    // The value is raised to the power 0.6 after a floor of 1500, then weighted by months.
    // Example: VBS 100000 with weighting 1 gives 100000^0.6 = 1000. Because of the floor, this
    // value is never zero, even when VBS_EURO is 0.
    final double VBS_EURO_06_MAX = Math.pow(max(VBS_EURO,1500),0.6) * this.getPonderazioneMesi();
    
    double VBS06_F5 = 0;
    // The guard prevents division by zero. With no capital goods, both shares stay 0 even though
    // VBS_EURO_06_MAX is positive.
    if (VBS_EURO>0){
      // The share of D04601NEW1 plus D04601NEW2 in the capital goods is capped at 1. Example:
      // 40000 out of 100000 gives 1000*0.4 = 400.
      VBS06_F5 = VBS_EURO_06_MAX *  min((this.getDoubleValue("D04601NEW1") + this.getDoubleValue("D04601NEW2")) / VBS_EURO  , 1);
    }
    
    
    
    double VBS06_O5 = 0;
    if (VBS_EURO>0){
      // This is the same capped share, computed for D04801 alone.
      VBS06_O5 = VBS_EURO_06_MAX * min( this.getDoubleValue("D04801") / VBS_EURO , 1);
    }
    
     
    // The first regression element. The same helper feeds AL_COSTI_SPS_EURO and the later sum, so
    // this value counts in three slots.
    variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(posizione)));
    final double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(this.getPosizione()) 
                                + CalcoliUtili.getCeServiziEuroMax(this.getPosizione())
                                + max(0.0,CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)))   ;
    variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
    variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(posizione)));
    variabiliReg.addElement(new Double(max(0.0,CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione))));
    // abbattimentoF15 is added to the art.93 delta before the result is floored at zero. A large
    // negative delta therefore still yields 0.
    final double CVPROD_POS_EURO = max(0.0,CalcoliUtili.getCvDeltaArt93(posizione) + abbattimentoF15()); 
    variabiliReg.addElement(new Double(CVPROD_POS_EURO));
    // The zero floor applies only to the FORMULA_92 count. The FORMULA_91 count is added
    // unclamped.
    final double SOCI_COL_N = new Double(max(0.0,numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione) );
    variabiliReg.addElement(new Double(SOCI_COL_N * DF2RET));
    variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(posizione) + CalcoliUtili.getAltsCanOmagLibEuro(posizione)));
    variabiliReg.addElement(new Double(this.getDoubleValue("D00301") * DF2RED));
    variabiliReg.addElement(new Double(this.getDoubleValue("D01701") * DF2RED));
    final double TMP1 = this.getDoubleValue("D02001") + this.getDoubleValue("D02101");
    variabiliReg.addElement(new Double(TMP1 * DF2RED));
    final double TMP2 = this.getDoubleValue("D02201") + this.getDoubleValue("D02301");
    variabiliReg.addElement(new Double(TMP2 * DF2RED));
    // The combined capital-goods term comes first, followed by its two parts and then the weighted
    // base. This makes four slots that overlap by value.
    variabiliReg.addElement(new Double(VBS06_F5 + VBS06_O5));
    variabiliReg.addElement(new Double(VBS06_F5));
    variabiliReg.addElement(new Double(VBS06_O5));
    variabiliReg.addElement(new Double(VBS_EURO_06_MAX));
    
    // Holds 15 values in the order added above.
    return variabiliReg;
  }
  
  //Calcolo del Discriminante
  public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Each of these factory methods returns a new instance on every call, so no state is
		// shared between calls.
		return new CalcoloDiscriminanteMatriciale();
	}
//Caricamento delle matrici per calcolo del Discriminante e delle regressioni lineari
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione(){
		return new CaricatoreMatriciAnalDiscRegrSerializzate(); 
	}
//Caricamento dei Ventili
	public CaricatoreVentili getModuloCaricatoreVentili(){
		return new CaricatoreVentiliFormattati(); 
	}
	
//Tipologia di scorporo
	protected TipologiaScorporo getTipologiaScorporo() {
		// Classic scorporo is selected here. getModuloMetodologiaScorporaValori likewise returns
		// the classic methodology.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	
	//Salvataggio dei campi Aggi
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

//Gestore della calcolabilita' degli Aggi
	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	/**
	 * The coefficient module, like the save and calculability modules, uses the 2010 Aggi
	 * technical specification classes.
	 */
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
	
	
}
