/*
 * Builds the numeric inputs for one study from a map of declared field codes to values. getAD
 * assembles the discriminant-analysis variables and getRegressione assembles the regression
 * variables. Both read fields through getDoubleValue, getPosizione and the inherited posizione,
 * and both branch on the inherited tipoReddito (1 or 2) and isCodFisc. Each element is appended in
 * a fixed order, so the sequence of addElement calls fixes each variable's position in the
 * returned vector. The remaining overrides give the engine a new instance of each module it plugs
 * in: discriminant, matrix and ventili loaders, and the scorporo, aggi-saving and
 * aggi-calculability steps.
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
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane;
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
 * Implements IStudioConOreSettimane through the last two getters. They name D06701 and D06801, the
 * fields that getAD and getRegressione read as hours per week and weeks in the year.
 */
public class CalcoloUG94U extends Calcolo implements IStudioConOreSettimane{

	/**
	 * Passes the position map straight to Calcolo; this class keeps no state of its own.
	 */
	public CalcoloUG94U(Hashtable posizione) throws Exception {
		super(posizione);
	}
	
	/**
	*Metodo usato per il calcolo dei valori AD
	*@return vettore di valori
	*/
	@Override
	public Vector getAD() throws Exception{
		Vector<Double> variabiliAD= new Vector<Double>();
		double ADD_TV=0.0;
		double ADD_N=0.0;
			double CINEMA_FICTION_PROD=0.0;
			double RADIO=0.0;
			double CINEMA_DISTR=0.0;
			double CINEMA_PROD=0.0;
			double POSTPRODUZIONE=0.0;
			double IMPRESA_TECNICA=0.0;
			double appo=0.0;
			double CUM_REGIA_MQ=0.0;
			double SUP_REGIA_TV=0.0;
			double SUP_EMITTENZA_TV=0.0;
			double CUM_EMITTENZA_MQ=0.0;
			double SUP_TEATRO_TV=0.0;
			double CUM_TEATRO_MQ=0.0;
			double SUP_REDAZIONE_TV=0.0;
			double CUM_REDAZIONE_MQ=0.0;
			double DIP_N=0.0;
			double ADD_CIN=0.0;
			double PRODUZ_PUBBL=0.0;
			
			
			// pond is the month weighting; below it becomes the lower bound for ADD_N.
			double pond= getPonderazioneMesi();
			NumeroAddetti numeroAddetti= NumeroAddetti.getInstance(getPonderazioneMesi());
			// appo sums nine activity fields. appo2 sums thirteen: the same nine plus D01001,
			// D01101, D01501 and D01701.
			appo= GestisciFormule.calcolaEspressione
				("D00901 + D00501 + D00601 + D00701 + D00801 + D01201 + D01301 + "+
					 "D01401 + D01601",getPosizione());
			double appo2= GestisciFormule.calcolaEspressione(
				"D00501 + D00601 + D00701 + D00801 + D00901+ D01001 + D01101 + D01201 + "+
				"D01301 + D01401 + D01501+ D01601+ D01701",getPosizione());
			
			// The two fields are percentages applied to appo. For example, 20 and 10 with appo 60
			// give (30/100)*60 = 18.
			CINEMA_FICTION_PROD= (getDoubleValue("D03101")+getDoubleValue("D03201"))/100 * appo;
			RADIO= getDoubleValue("D02501")+getDoubleValue("D02601")+getDoubleValue("D02201");
			CINEMA_DISTR= getDoubleValue("D01801")+getDoubleValue("D01901")+getDoubleValue("D02001")+getDoubleValue("D02101");
			// Same sum as appo without D00901.
			CINEMA_PROD= GestisciFormule.calcolaEspressione("D00501+D00601+D00701+D00801+D01201+D01301+D01401+D01601",
											getPosizione());
			// Percentages of appo2. For example, appo2 80 and D04301 25 give POSTPRODUZIONE 20.
			POSTPRODUZIONE= appo2*getDoubleValue("D04301")/100;
			IMPRESA_TECNICA= appo2*getDoubleValue("D04201")/100;
			// Each surface summed across local units is scaled by the D02401 percentage. For
			// example, 200 mq at 30 gives 60.
			CUM_REGIA_MQ= this.getSommaUnitaLocali("B00901");
			SUP_REGIA_TV= (CUM_REGIA_MQ*getDoubleValue("D02401"))/100;
			CUM_EMITTENZA_MQ= this.getSommaUnitaLocali("B01201");
			SUP_EMITTENZA_TV= (CUM_EMITTENZA_MQ*getDoubleValue("D02401"))/100;
			CUM_TEATRO_MQ= this.getSommaUnitaLocali("B00801");
			SUP_TEATRO_TV= (CUM_TEATRO_MQ*getDoubleValue("D02401"))/100;
			CUM_REDAZIONE_MQ= this.getSommaUnitaLocali("B01001");
			SUP_REDAZIONE_TV= (CUM_REDAZIONE_MQ*getDoubleValue("D02401"))/100;
			PRODUZ_PUBBL= getDoubleValue("D01001")+getDoubleValue("D01101")+getDoubleValue("D01501")+getDoubleValue("D02301");
			
			// ADD_N depends on tipoReddito and isCodFisc. For tipoReddito 2, the professional
			// formula takes 50 and 48 together with the hours and weeks fields, plus A00501 when
			// isCodFisc is false. Any other tipoReddito leaves ADD_N at 0.0.
			if (tipoReddito== 1 && isCodFisc()){
				ADD_N= numeroAddetti.calcola(NumeroAddetti.FORMULA_111, getPosizione());
			} else if (tipoReddito== 1 && !isCodFisc()){
				ADD_N= numeroAddetti.calcola(NumeroAddetti.FORMULA_112, getPosizione());
			}else if (tipoReddito==2 && isCodFisc()){
				ADD_N= numeroAddetti.calcolaProfessionisti(NumeroAddetti.FORMULA_73, true, 50, 48, "D06701",
					"D06801", "", getPosizione(), false);	
			} else if (tipoReddito==2 && !isCodFisc()){
				ADD_N= numeroAddetti.calcolaProfessionisti(NumeroAddetti.FORMULA_73, false, 50, 48, "D06701",
					"D06801", "A00501", getPosizione(), false);
			}
			
			// numero addetti minimo pari alla ponderazione dei mesi
			if (tipoReddito == 1
					&& ADD_N < pond)
				ADD_N= pond;
			
			// For tipoReddito 2 only an exact zero is raised to pond; a positive value below pond
			// is kept.
			if (tipoReddito == 2 && ADD_N == 0)
				ADD_N = pond;
			
			// ADD_TV applies the D02401 percentage to ADD_N. ADD_CIN treats CINEMA_PROD as a
			// percentage, so ADD_N 4 with CINEMA_PROD 25 gives 1.
			ADD_TV= new Double(ADD_N*(getDoubleValue("D02401")/100));
			ADD_CIN= ADD_N*CINEMA_PROD/100;
			
			// Nineteen values are appended in a fixed order; reordering these calls shifts every
			// later position.
			variabiliAD.addElement(new Double(CINEMA_FICTION_PROD));
			variabiliAD.addElement(new Double(RADIO));
			variabiliAD.addElement(new Double(getDoubleValue("D02401")));
			variabiliAD.addElement(new Double(CINEMA_DISTR));
			variabiliAD.addElement(new Double(getDoubleValue("D01701")));
			variabiliAD.addElement(new Double(CINEMA_PROD));			
			variabiliAD.addElement(new Double(getDoubleValue("D00901")));
			variabiliAD.addElement(new Double(POSTPRODUZIONE));
			variabiliAD.addElement(new Double(PRODUZ_PUBBL));
			variabiliAD.addElement(new Double(IMPRESA_TECNICA));
			variabiliAD.addElement(new Double(SUP_REGIA_TV));
			variabiliAD.addElement(new Double(getDoubleValue("D05401")));
			variabiliAD.addElement(new Double(ADD_TV));
			variabiliAD.addElement(new Double(SUP_EMITTENZA_TV));
			variabiliAD.addElement(new Double(SUP_TEATRO_TV));
			variabiliAD.addElement(new Double(getDoubleValue("D07901")));
			variabiliAD.addElement(new Double(SUP_REDAZIONE_TV));
			variabiliAD.addElement(new Double(getDoubleValue("D05201")));
			variabiliAD.addElement(new Double(ADD_CIN));
			
			return variabiliAD;
	}
	
	/**
	*Mappatura di ogni gruppo omogeneo di attivita'
	*@return vettore di descrizioni
	*/
	@Override
	public String[] getDescrizioniGruppiOmogenei(){
		// Builds a new array of twelve descriptions on each call, in a fixed order.
		return new String[]{
					"Distribuzione di prodotti cinematografici e di video",
			
					"Contribuenti con offerta di servizi diversificata",
					
					"Produzioni promo - pubblicitarie",
						
					"Produzione di fiction e serie televisive",
					
					"Emittenti televisive di medio - grandi dimensioni",

					"Postproduzione",
					
					"Riprese video di eventi ad uso privato",
					
					"Servizi tecnici alla produzione cinematografica, radiotelevisiva " +
							"e promo - pubblicitaria " +
							"(installazione, riprese, etc.)",
							
					"Emittenti radiofoniche",

					"Piccole emittenti televisive",
							
					"Produzioni cinematografiche",
							
					"Produzioni televisive"

				};
	}

	/**
	*Metodo usato per il calcolo dei valori di Regressione
	*@return vettore di valori
	*/
	@Override
	public Vector getRegressione() throws Exception{
		Vector<Double> Variabiliregr= new Vector<Double>();
			NumeroAddetti numeroAddetti= NumeroAddetti.getInstance(getPonderazioneMesi());
			
			// differenziali comunali: retribuzioni e reddito
			double df2ret= CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP8,
					"B00101",new String[]{"B00101"},true), 4);
			double df2red= CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,
					"B00101",new String[]{"B00101"},true), 4);
			
			double CVPROD_POS_EURO=0.;
			double SOCI_COL_N=0.;
			double SOCI_COL_RETR=0.;
			
			double ALTS_CAN_OMAG_LIB_EURO=0.;
			double ALL_COSTI_SPS_EURO=0.;
			double TOT_COSTI=0.;
			double TOT_COSTI_QD=0.;
			
			// When tipoReddito is neither 1 nor 2, no branch runs and the returned vector is
			// empty.
			if(tipoReddito==1){ 
				
				double CE_SERVIZI_EURO=0.;
				double CE_SPS_DIP_EURO=0.;
				double VBS_EURO=0.;
					
	            CE_SERVIZI_EURO= CalcoliUtili.getCeServiziEuroMax(getPosizione());
				CE_SPS_DIP_EURO= CalcoliUtili.getCeSpsDipEuroMax(posizione);
	            ALTS_CAN_OMAG_LIB_EURO= CalcoliUtili.getAltsCanOmagLibEuro(getPosizione());

				ALL_COSTI_SPS_EURO= CE_SERVIZI_EURO + ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO;
				
				// The string "-1" in KNNUCV selects the computed value from
				// getCvProdCondDeltaArt93. Any other value, or an absent key, is read directly
				// through getDoubleValue.
				if (posizione.get("KNNUCV")!=null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
					CVPROD_POS_EURO= new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
				}else{
					CVPROD_POS_EURO= getDoubleValue("KNNUCV");
				}
				
				double CVPROSE_POS_EURO = CVPROD_POS_EURO+ CE_SERVIZI_EURO;
				double TOTSER_CAN_OMAG_LIB_EURO= CE_SERVIZI_EURO + ALTS_CAN_OMAG_LIB_EURO;
				// Instrumental goods are floored at 0 here and at 1000 where they are used below.
				VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0));
				TOT_COSTI=CE_SERVIZI_EURO + ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO + CVPROD_POS_EURO;
				// Only the FORMULA_133 count is floored at 0; the FORMULA_132 count is added as
				// returned.
				SOCI_COL_N= new Double(max(0,numeroAddetti.calcola(numeroAddetti.FORMULA_133, posizione)) +
						numeroAddetti.calcola(numeroAddetti.FORMULA_132, posizione));
				SOCI_COL_RETR=  SOCI_COL_N*df2ret;
				
				// Squared total costs scaled down by a million. For example, TOT_COSTI 2000 gives
				// 4.
				TOT_COSTI_QD=(TOT_COSTI*TOT_COSTI)/1000000;
				
				// This branch appends twenty-one values in a fixed order.
				Variabiliregr.addElement(ALTS_CAN_OMAG_LIB_EURO);
				Variabiliregr.addElement(ALL_COSTI_SPS_EURO);
				Variabiliregr.addElement(CE_SERVIZI_EURO);
				Variabiliregr.addElement(CE_SPS_DIP_EURO);
				// Capped copies of the same cost. For example, 150000 yields 100000, then 150000,
				// then 150000 uncapped.
				Variabiliregr.addElement(new Double(Math.min(CVPROD_POS_EURO,100000)));
				Variabiliregr.addElement(new Double(Math.min(CVPROD_POS_EURO,300000)));
				Variabiliregr.addElement(CVPROD_POS_EURO);
				Variabiliregr.addElement(CVPROSE_POS_EURO);
				Variabiliregr.addElement(new Double(getDoubleValue("D00401")));
				Variabiliregr.addElement(new Double(getDoubleValue("D06601")));
				Variabiliregr.addElement(SOCI_COL_RETR);
				Variabiliregr.addElement(TOTSER_CAN_OMAG_LIB_EURO);
				
				Variabiliregr.addElement(TOT_COSTI);
				Variabiliregr.addElement(new Double(Math.min(TOT_COSTI,500000)));
				Variabiliregr.addElement(TOT_COSTI_QD);
				// VBS is floored at 1000, capped, then multiplied by the month weighting. For
				// example, VBS 400 with weighting 0.5 gives 500 in each of the four capped
				// variants.
				Variabiliregr.addElement(new Double(Math.min(max(VBS_EURO,1000),150000))*this.getPonderazioneMesi());
				Variabiliregr.addElement(new Double(Math.min(max(VBS_EURO,1000),300000))*this.getPonderazioneMesi());
				Variabiliregr.addElement(new Double(Math.min(max(VBS_EURO,1000),350000))*this.getPonderazioneMesi());
				Variabiliregr.addElement(new Double(Math.min(max(VBS_EURO,1000),500000))*this.getPonderazioneMesi());
				// Square root of the floored VBS, times the weighting and df2red. For example, VBS
				// 40000, weighting 1 and df2red 1.05 give 200*1.05 = 210.
				Variabiliregr.addElement(new Double(Math.pow(max(VBS_EURO,1000),0.5)*this.getPonderazioneMesi()*df2red));
				Variabiliregr.addElement(new Double(Math.max(VBS_EURO,1000)*this.getPonderazioneMesi()));
				
			}else if(this.tipoReddito==2){ 
				
				double eta_p= 0.0;
                double TEMPO= 0.0;
                double FAT_CORR= 0.0;
                double POND= 0.0;
                double TEFINOA2= 0.0;
                double ALTRE_SPESE_CONS= 0.0;
                double SPESE_CONS= 0.0;
                double TOT_SPESE_LAV= 0.0;
                
                POND= getPonderazioneMesi();
                // Years since the activity start, counted from the fixed year 2011 and floored at
                // 0.
                eta_p= 2011 - getDoubleValue("AnnoInizioAtt");
                if (eta_p < 0){
                    eta_p= 0.0;
                }
                
                // FAT_CORR multiplies two ratios: hours capped at 50 over 50, and weeks capped at
                // 48*POND over 48. For example, 40 hours and 48 weeks with POND 1 give 0.8, so
                // TEMPO is 1920. Without isCodFisc, both fields are first divided by A00501, and
                // TEMPO is multiplied back by A00501.
                if (isCodFisc()){
                    FAT_CORR= (min(50.0,getDoubleValue("D06701"))/50)* (min(48*POND,getDoubleValue("D06801"))/ 48);						
                    TEMPO = FAT_CORR * 2400;
                }else{
                    FAT_CORR= (min(50.0, (getDoubleValue("D06701")/getDoubleValue("A00501")))/50)* (min(48*POND, (getDoubleValue("D06801"))/getDoubleValue("A00501"))/ 48);						
                    TEMPO = FAT_CORR * 2400 * getDoubleValue("A00501");
                }
                
                // MaggiorTempo is added when the key is absent or holds anything other than the
                // string "-1".
                if(posizione.get("MaggiorTempo")==null ||
                		!((String)posizione.get("MaggiorTempo")).equalsIgnoreCase("-1")){
                	TEMPO+=getDoubleValue("MaggiorTempo");
                }
                
                // TEFINOA2 carries TEMPO only when the activity age is 0, 1 or 2; otherwise it is
                // zero.
                if (eta_p >=0 && eta_p <=2){
                    TEFINOA2 = TEMPO;
                }else{
                    TEFINOA2 = 0.0;
                }
                
                // SPESE_CONS equals ALTRE_SPESE_CONS plus TOT_SPESE_LAV, since all three are built
                // from the same G fields.
                ALTRE_SPESE_CONS= getDoubleValue("G00801") + getDoubleValue("G00901");
                SPESE_CONS= getDoubleValue("G00801") + getDoubleValue("G00901")
                				+ getDoubleValue("G00501") + getDoubleValue("G00601") +
                				getDoubleValue("G00701");
                
                TOT_SPESE_LAV= getDoubleValue("G00501") + getDoubleValue("G00601") + getDoubleValue("G00701");
             
                // This branch appends eight values in a fixed order.
                Variabiliregr.addElement(new Double(ALTRE_SPESE_CONS));
                Variabiliregr.addElement(new Double(SPESE_CONS));
                Variabiliregr.addElement(TEFINOA2);
                Variabiliregr.addElement(TEMPO);
                Variabiliregr.addElement(TEMPO*df2red);
                Variabiliregr.addElement(new Double(TOT_SPESE_LAV));
                // G01401 is floored at 1000, then the square root and the plain value are each
                // multiplied by POND.
                Variabiliregr.addElement(new Double(Math.pow(max(getDoubleValue("G01401"),1000),0.5))*POND);
                Variabiliregr.addElement(new Double(Math.max(getDoubleValue("G01401"),1000)*POND));
			}
	
		return Variabiliregr;
	}

	
	/**
	 * Each module getter returns a new instance on every call, so no module state is shared
	 * between calls.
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

	/** @inheritDoc */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		// The classic scorporo type agrees with MetodologiaScorporaValoriClassico returned further
		// down.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	/** @inheritDoc */
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}


	/** @inheritDoc */
	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}


	/** @inheritDoc */
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}


	/** @inheritDoc */
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}

	/**
	 * Same field that getAD and getRegressione read as weekly hours.
	 */
	@Override
	public String getCodiceOldCampoOreSettimanali() {
		return "D06701";
	}

	/**
	 * Same field that getAD and getRegressione read as weeks in the year, capped at 48 times the
	 * weighting.
	 */
	@Override
	public String getCodiceOldCampoSettimaneNellAnno() {
		return "D06801";
	}
}
