/*
 * Turns the field values of one position, a Hashtable passed to the constructor, into two ordered
 * lists of Double values, one from getAD and one from getRegressione, and lists 24 group
 * descriptions. Both lists read fields through base-class helpers such as getDoubleValue and
 * getPosizione, so that position is the state behind every figure. getRegressione also reads
 * territorial clusters and municipal differentials from files named in SystemPath, and hands two
 * cluster arrays to impostaTerrPonderata during the call. The remaining methods return fixed
 * loader, discriminant and classic scorporo module objects for this class.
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

public class CalcoloUM11U extends Calcolo{
	/**
	 * Only forwards the position to Calcolo; any Exception thrown there propagates to the caller.
	 */
	public CalcoloUM11U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * The array initializer builds a new array on each call, so a caller that changes the returned
	 * array does not affect later calls; it holds 24 entries, in this order.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		
		String[] americas = {
		        "Colorifici con vendita al banco",
		        "Punti vendita di prodotti in legno con vendita al banco",
		        "Grossisti despecializzati con vendita al banco",
		        "Grossisti importatori da Paesi non appartenenti all'Unione Europea",
		        "Punti vendita al dettaglio di vernici e colori",
		        "Grossisti di materiale termoidraulico con vendita al banco",
		        "Punti vendita al dettaglio di piastrelle, pavimenti, materiali da costruzione e rubinetteria",
		        "Punti vendita con ampia offerta di servizi",
		        "Grossisti di legname con vendita sul territorio",
		        "Grossisti di ferramenta con vendita al banco",
		        "Punti vendita al dettaglio di ferramenta",
		        "Punti vendita al dettaglio di prodotti in legno",
		        "Grossisti di materiale termoidraulico con vendita sul territorio",
		        "Punti vendita associati a gruppi d'acquisto, in franchising o in affiliazione commerciale",
		        "Grossisti despecializzati con vendita sul territorio",
		        "Grossisti di ferramenta con vendita sul territorio",
		        "Grossisti di legname con vendita al banco",
		        "Grossisti di materiale edile con vendita sul territorio",
		        "Punti vendita al dettaglio con assortimento despecializzato",
		        "Punti vendita di prodotti in legno con vendita sul territorio",
		        "Punti vendita al dettaglio di materiale termoidraulico",
		        "Punti vendita di materiale elettrico",
		        "Grossisti di materiale edile con vendita al banco",
		        "Colorifici con vendita sul territorio"
		        
		};
		return americas;
	}

	/**
	 * Appends 32 Double values in a fixed order; the elements carry no names, so each is
	 * identified only by its position, and inserting or moving one shifts every later element.
	 */
	public Vector getAD() throws Exception {
		Vector variabiliAD = new Vector();

		// Calcolo le variabili Derivate
	     // color
	      double color = new Double(GestisciFormule.calcolaEspressione("D01401+D01501+D01601+D01701+D01801+D01901+D02001", getPosizione())).doubleValue();
	      // termo
	        double termo = new Double(GestisciFormule.calcolaEspressione("D00301+D00801+D02301", getPosizione())).doubleValue();
	      // costr
	       double costr = new Double(GestisciFormule.calcolaEspressione("D00701+D01301+D02401+D02501+D03001", getPosizione())).doubleValue();
	      // legn
	        double legn = new Double(GestisciFormule.calcolaEspressione("D01001+D01101+D01201", getPosizione())).doubleValue();
	      // ferra
	        double ferra = new Double(GestisciFormule.calcolaEspressione("D00101+D00401+D00501+D00601+D02201+D02801", getPosizione())).doubleValue();
	        
	        
	       
	        // The five sums above add groups of D fields through GestisciFormule; together with
	        // D00901 and D00201 they are the seven candidates passed to max.
	        double[] valoriDESP_TERRI = new double[7];
	        valoriDESP_TERRI[0] = color;
	        valoriDESP_TERRI[1] = termo;
	        valoriDESP_TERRI[2] = costr;
	        valoriDESP_TERRI[3] = legn ;
	        valoriDESP_TERRI[4] = ferra;
	        valoriDESP_TERRI[5] = getDoubleValue("D00901");
	        valoriDESP_TERRI[6] = getDoubleValue("D00201");
	         
	       // 100 minus this value feeds the 11th, 20th and 22nd elements; for example, candidates
	       // 30, 55 and 10 give MaxValore 55 and a remainder of 45.
	       double MaxValore = new Double(max(valoriDESP_TERRI)).doubleValue();
	  	    // Most elements are a share times a percentage field divided by 100, e.g. D00901 = 40
	  	    // and D04101 = 50 give 20; the same shares recur with D04001 and D04201.
	  	    variabiliAD.addElement(new Double(getDoubleValue("D00901")*getDoubleValue("D04101")/100d));
	  	    variabiliAD.addElement(new Double(color*getDoubleValue("D04101")/100d));
	  	    variabiliAD.addElement(new Double(termo*getDoubleValue("D04101")/100d));
	  	    variabiliAD.addElement(new Double(costr*getDoubleValue("D04101")/100d));    
	  	    variabiliAD.addElement(new Double(legn*getDoubleValue("D04101")/100d));    
	  	    variabiliAD.addElement(new Double(ferra*getDoubleValue("D04101")/100d));
	  	    variabiliAD.addElement(new Double(getDoubleValue("D00901")*getDoubleValue("D04001")/100d));
	  	    variabiliAD.addElement(new Double(termo*getDoubleValue("D04001")/100d));
	  	    variabiliAD.addElement(new Double(costr*getDoubleValue("D04001")/100d));
	  	    variabiliAD.addElement(new Double(color*getDoubleValue("D04001")/100d));	  	  
	  	    variabiliAD.addElement(new Double((100d-MaxValore)*getDoubleValue("D04101")/100d));
	  	     variabiliAD.addElement(new Double(legn*getDoubleValue("D04001")/100d));
	       	 variabiliAD.addElement(new Double(costr*getDoubleValue("D04201")/100d));
	         variabiliAD.addElement(new Double(ferra*getDoubleValue("D04001")/100d));
	       
	                    
	  	  // The test is strict: D06501 of exactly 60 gives 0, and only values above 60 give 1.
	  	  if( getDoubleValue("D06501")>60d){
	  	    variabiliAD.addElement(new Double(1));
	  	  }  
	  	  else{
	  		variabiliAD.addElement(new Double(0));	    
	  	  }        
	  	   	  	       	 
	  	  variabiliAD.addElement(new Double(termo*getDoubleValue("D04201")/100d));
	  	  variabiliAD.addElement(new Double(legn*getDoubleValue("D04201")/100d));
		  variabiliAD.addElement(new Double(color*getDoubleValue("D04201")/100d));
		  variabiliAD.addElement(new Double(ferra*getDoubleValue("D04201")/100));
		  variabiliAD.addElement(new Double((100d-MaxValore)*getDoubleValue("D04001")/100d));
		  // From here on, field values are appended unchanged, without scaling.
		  variabiliAD.addElement(new Double(getDoubleValue("D06801")));
		  variabiliAD.addElement(new Double((100d-MaxValore)*getDoubleValue("D04201")/100d));
		  variabiliAD.addElement(new Double(getDoubleValue("D06701"))); 
		  variabiliAD.addElement(new Double(getDoubleValue("D07001"))); 
		  variabiliAD.addElement(new Double(getDoubleValue("Z00201")));
		  variabiliAD.addElement(new Double(getDoubleValue("D06501")));
		  variabiliAD.addElement(new Double(getDoubleValue("D03301")));   
		  variabiliAD.addElement(new Double(getDoubleValue("D04401"))); 
		  variabiliAD.addElement(new Double(getDoubleValue("D00201")));
		  variabiliAD.addElement(new Double(getDoubleValue("D04601")));
		  variabiliAD.addElement(new Double(getDoubleValue("D03201")));  
		  variabiliAD.addElement(new Double(getDoubleValue("D04501")));  
			
		return variabiliAD;
	}

	/**
	 * Appends 26 Double values in a fixed order, built from cost aggregates, the CV_PROD_POS_EURO
	 * base, territorial ratios and capped goods values.
	 */
	public Vector getRegressione() throws Exception {
		Vector variabiliReg = new Vector();	
		
		 // The NumeroAddetti instance serves only the two formulas that make up SOCI_COL_N.
		 NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		  
		 
		 double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuro(getPosizione())+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();
		 double CV_PROD_POS_EURO =0;
			// A KNNUCV of "-1" switches to the value computed by getCvProdCondDeltaArt93; any
			// other value, or an absent key, goes to getDoubleValue("KNNUCV").
			if(posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
				CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
				}
				else{
				CV_PROD_POS_EURO = new Double(getDoubleValue("KNNUCV")).doubleValue();
				}
		 // Only FORMULA_92 is clamped at zero; FORMULA_91 is added as it is, so FORMULA_92 = -1
		 // and FORMULA_91 = 2 give 2.
		 double SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(NumeroAddetti.FORMULA_92,posizione))+ numeroAddetti.calcola(NumeroAddetti.FORMULA_91, posizione)).doubleValue();
		 double TOT_COSTI_IND = new Double(CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuro(getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())+getDoubleValue("F01701")).doubleValue();
		 // A negative goods value is raised to 0, so VBS_EURO is never below zero.
		 double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0)).doubleValue();
		 double MAXVBS_EURO_25=0;
		 double MAXVBS_EURO_50=0;
		 // After multiplying back by the month weighting, the results equal min(VBS_EURO ×
		 // weighting, 0.25 × TOT_COSTI_IND) and the same with 0.5. Example with weighting 1,
		 // TOT_COSTI_IND 100000 and VBS_EURO 40000: the ratio 0.4 falls in the middle band, so the
		 // 25 cap is 25000 and the 50 value stays 40000.
		 if (TOT_COSTI_IND>0){
		   if ((VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>0.25) && (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND<=0.5))
		   {
			 MAXVBS_EURO_25=new Double(0.25*TOT_COSTI_IND/getPonderazioneMesi()).doubleValue();
			 MAXVBS_EURO_50= new Double(VBS_EURO).doubleValue();
		   }
		   else
		   if (VBS_EURO*getPonderazioneMesi()/TOT_COSTI_IND>0.5)
		   {
		     MAXVBS_EURO_50=new Double(0.5*TOT_COSTI_IND/getPonderazioneMesi()).doubleValue();
		     MAXVBS_EURO_25=new Double(0.25*TOT_COSTI_IND/getPonderazioneMesi()).doubleValue();
		   }
		   else
		   {
		   	 MAXVBS_EURO_50= new Double(VBS_EURO).doubleValue();
		   	 MAXVBS_EURO_25= new Double(VBS_EURO).doubleValue();
		   }
		 
		 }
		 
		 else
		 {
	   	  // With TOT_COSTI_IND zero or negative, no ratio is formed, so both values keep the
	   	  // uncapped VBS_EURO.
	   	  MAXVBS_EURO_50= new Double(VBS_EURO).doubleValue();
		  MAXVBS_EURO_25= new Double(VBS_EURO).doubleValue();
		 }
		 
		 	
		 
		//variabili TERRITORIALI 
		double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_SM21TER, new String[]{"B00101"}, false, true);
		// TERSPEC reads a different file from TERPOND and passes false as the last flag; both are
		// read for the B00101 field.
		double[] TERSPEC = getClustersTerritoriali(SystemPath.FILE_COMTR, new String[]{"B00101"}, false, false);
		double nc1 = TERSPEC[0];
		double nc3 = TERSPEC[2];
		double nc4 = TERSPEC[3];
		double nc5 = TERSPEC[4];
		double nc6 = TERSPEC[5];
		// TERSPEC is handed over under 1 here, and TERPOND under 2 after the differentials are
		// computed.
		impostaTerrPonderata(TERSPEC,1);
		double n1 = TERPOND[0];
		double n3 = TERPOND[2];
		double n4 = TERPOND[3];
		double n5 = TERPOND[4];
		
		// n is the divisor of the four territorial ratios below; as double division does not
		// throw, an n of zero yields NaN or infinite ratios.
		double n = getUnitaLocaliCompilate(new String[] { "B00101" });	

		// df2ret is the sum of the municipal differentials, passed through roundSas8 with 4; it
		// scales SOCI_COL_N later.
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP2,"B00101",new String[] { "B00101" },false),4);
		// The product of differentials is divided by the B00401 total before rounding; df2afve
		// then scales CV_PROD_POS_EURO in the second element.
		double df2afve = CalcoliUtili.roundSas8(getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,"B00101",new String[] { "B00101" },"B00401")/getSommaUnitaLocali("B00401"),4);
		impostaTerrPonderata(TERPOND,2);	
	    
		 
			
		 variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO)); 
		 variabiliReg.addElement(new Double(CV_PROD_POS_EURO * df2afve));
		 variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		 // Each ratio weights CV_PROD_POS_EURO by a share of cluster counts, e.g. nc1 = 2, nc4 = 1
		 // and n = 4 give CV_PROD_POS_EURO × 0.75.
		 variabiliReg.addElement(new Double(CV_PROD_POS_EURO*((nc1+nc4)/n)));
		 variabiliReg.addElement(new Double(CV_PROD_POS_EURO*((nc3+nc5+nc6)/n)));
		 variabiliReg.addElement(new Double(CV_PROD_POS_EURO*((n1+n4)/n)));
		 variabiliReg.addElement(new Double(CV_PROD_POS_EURO*((n3+n5)/n))); 
		 // Each of these takes the percentage held in a field of CV_PROD_POS_EURO, e.g. 20 and
		 // 50000 give 10000.
		 variabiliReg.addElement(new Double(getDoubleValue("D04501") * CV_PROD_POS_EURO/100)); 
		 variabiliReg.addElement(new Double(getDoubleValue("D01901") * CV_PROD_POS_EURO/100)); 
		 variabiliReg.addElement(new Double(getDoubleValue("D08101") * CV_PROD_POS_EURO/100)); 
		 variabiliReg.addElement(new Double(getDoubleValue("Z00201") * CV_PROD_POS_EURO/100)); 
		 variabiliReg.addElement(new Double(getDoubleValue("D05201") * CV_PROD_POS_EURO/100)); 
		 variabiliReg.addElement(new Double(getDoubleValue("D04601") * CV_PROD_POS_EURO/100));   
		 variabiliReg.addElement(new Double(getDoubleValue("D04801") * CV_PROD_POS_EURO/100)); 
		 variabiliReg.addElement(new Double(getDoubleValue("D05301") * CV_PROD_POS_EURO/100)); 
		 // These five elements cap CV_PROD_POS_EURO at fixed levels: a value of 35000 gives 25000,
		 // 30000, 35000, 35000 and 35000.
		 variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,25000)));  
		 variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,30000)));  
		 variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,40000)));  
		 variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,45000)));  
		 variabiliReg.addElement(new Double(min(CV_PROD_POS_EURO,50000))); 		
		 variabiliReg.addElement(new Double(getDoubleValue("D01001")*CV_PROD_POS_EURO/100)); 
		 variabiliReg.addElement(new Double(getDoubleValue("D03001")*CV_PROD_POS_EURO/100)); 			
		 variabiliReg.addElement(new Double(SOCI_COL_N * df2ret));			 
		 // Math.pow returns NaN if the sum of the two costs is negative.
		 variabiliReg.addElement(new Double(Math.pow(CV_PROD_POS_EURO+AL_COSTI_SPS_EURO,0.9)));			 			 		
		 // Multiplying back by the month weighting undoes the division used when the caps were
		 // set, so these two elements are annual amounts.
		 variabiliReg.addElement(new Double(MAXVBS_EURO_25*getPonderazioneMesi()));			 
		 variabiliReg.addElement(new Double(MAXVBS_EURO_50*getPonderazioneMesi()));	 					
			 
		return variabiliReg;
	}
	
	/**
	 * Each factory method here returns a new instance on every call.
	 */
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}


	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}

	/**
	 * The four scorporo modules below all return classic implementations, in line with
	 * SCORPORO_CLASSICO.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();
	}



	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}



	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}



	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}

	
	
}
