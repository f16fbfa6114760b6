/*
 * Builds the ordered input variables for one study calculation from the posizione table handed to
 * the superclass, read through getDoubleValue. getAD returns ten values for the discriminant step,
 * and getRegressione returns seven or thirteen values, depending on tipoReddito. The other methods
 * hand back fresh module instances (matrix discriminant, serialized matrix loader, formatted
 * ventili loader, classic scorporo parts) and the two field codes that hold weekly hours and weeks
 * per year. Each vector is purely positional, so inserting, dropping or reordering an entry shifts
 * every later one.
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
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane;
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
 * Satisfies IStudioConOreSettimane through the two field-code getters at the end, which name the
 * same fields (D03901, D04001) that the TEMPO computations read.
 */
public class CalcoloUK19U extends Calcolo implements IStudioConOreSettimane{
	
	
	public CalcoloUK19U(Hashtable posizione) throws Exception 
	{
		super(posizione);
	}

	/**
	 * Builds a new array of eight group descriptions on every call, in a fixed order from index 0
	 * to 7.
	 */
	public String[] getDescrizioniGruppiOmogenei()
	{
		return new String[] { 
				"Terapisti della riabilitazione, massofisioterapisti, massaggiatori "+
				"ed idroterapisti titolari di studio proprio",
				"Contribuenti che svolgono l'attività di ottico optometrista",
				"Paramedici che svolgono attività presso \"altre strutture private o pubbliche, " +
				"sanitarie e non sanitarie\"",
				"Paramedici titolari di studio proprio",
				"Paramedici che operano quasi esclusivamente per il committente principale",
				"Paramedici che erogano prestazioni domiciliari",
				"Podologi titolari di studio proprio ",
				"Paramedici che svolgono attività di assistenza di tipo continuativo "
				+ "remunerate a forfait"};
	}
	
	/**
	 * Appends exactly ten values: the raw fields D01401, D04101, D00201, D00101 and D04201, the
	 * class codes of D04201, D02901 and D04101, a 0/1 flag and the filtered D02901.
	 */
	public Vector getAD() throws Exception
	{
		Vector<Double> variabiliAD = new Vector<Double>();
		double condizione = 0d;
		
		// D01401
		variabiliAD.addElement(new Double(getDoubleValue("D01401")));
		
		// D04201 in classi da 25
		condizione = getDoubleValue("D04201");
		// Class codes are (0,25] to 1, (25,50] to 2, (50,75] to 3 and above 75 to 4, while zero or
		// negative gives 0; for example 25 gives 1 and 30 gives 2.
		if ((condizione> 0d) && (condizione<= 25d)) 
			variabiliAD.addElement(new Double(1d));
		else if ((condizione> 25d) && (condizione<= 50d)) 
			variabiliAD.addElement(new Double(2d));
		else if ((condizione> 50d) && (condizione<= 75d)) 
			variabiliAD.addElement(new Double(3d));
		else if (condizione> 75d) 
			variabiliAD.addElement(new Double(4d));
		else 
			variabiliAD.addElement(new Double(0d));	

		// D04101
		variabiliAD.addElement(new Double(getDoubleValue("D04101")));
		
		// D02901 in classi, considerato solo se maggiore di 50
		condizione = (getDoubleValue("D02901")>50?getDoubleValue("D02901"):0d);
		// Values at or below 50 have already become 0, so the code can only be 0, 2 for (50,75] or
		// 3 above 75; for example 40 gives 0 and 60 gives 2.
		if ((condizione> 0d) && (condizione<= 50d)) 
			variabiliAD.addElement(new Double(1d));
		else if ((condizione> 50d) && (condizione<= 75d)) 
			variabiliAD.addElement(new Double(2d));
		else if (condizione> 75d) 
			variabiliAD.addElement(new Double(3d));
		else 
			variabiliAD.addElement(new Double(0d));
		
		// D00201
		variabiliAD.addElement(new Double(getDoubleValue("D00201")));
		
		// D00101
		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		
		// 1 se almeno uno tra D00601, D01101, D00701 vale 1, altrimenti 0
		if ((getDoubleValue("D00601")!=1d)&&(getDoubleValue("D01101")!=1d)&&(getDoubleValue("D00701")!=1d))
			variabiliAD.addElement(new Double(0d));
		else
			variabiliAD.addElement(new Double(1d));

		// D04101 in classi da 25
		condizione = getDoubleValue("D04101");
		// Same four bands as D04201, here applied to D04101, so 80 gives 4.
		if ((condizione> 0d) && (condizione<= 25d)) 
			variabiliAD.addElement(new Double(1d));
		else if ((condizione> 25d) && (condizione<= 50d)) 
			variabiliAD.addElement(new Double(2d));
		else if ((condizione> 50d) && (condizione<= 75d)) 
			variabiliAD.addElement(new Double(3d));
		else if (condizione> 75d) 
			variabiliAD.addElement(new Double(4d));
		else 
			variabiliAD.addElement(new Double(0d));
		
		// D04201
		variabiliAD.addElement(new Double(getDoubleValue("D04201")));
		
		// D02901 se maggiore di 50, altrimenti 0
		if (getDoubleValue("D02901")>50d)
			variabiliAD.addElement(new Double(getDoubleValue("D02901")));
		else
			variabiliAD.addElement(new Double(0d));
		// Holds ten values in every case, because each step appends exactly one.
		return variabiliAD;
		
	}

	/**
	 * Returns an empty vector when tipoReddito is neither 1 nor 2, because nothing is appended
	 * outside the two branches.
	 */
	public Vector getRegressione() throws Exception
	{
		Vector<Double> variabiliREG = new Vector<Double>();
		// Headcounts come from NumeroAddetti, scaled by the month weighting, through FORMULA_113
		// or FORMULA_114.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		if (tipoReddito == 1)
		{
			// Share not covered by D02101, so 30 gives 0.7; every regression value in both
			// branches is multiplied by it.
			double PESO_SSN =  (100d - getDoubleValue("D02101"))/100.0d;
			
			// Production service cost minus X00101, minus 30% of the unit sums of B00401 and
			// B00501 net of X00101, floored at 0; for example 10000, 1000 and 5000 give
			// 10000-1000-1200=7800.
			double abbF01501 = java.lang.Math.max( CalcoliUtili.getCostoProduzioneServizi(posizione) - getDoubleValue("X00101")
							- 0.3*(getSommaUnitaLocali("B00401") + getSommaUnitaLocali("B00501") - getDoubleValue("X00101")), 0  );
			
			double IFAT_CORR = 0.0;
			
			double PESO_ORE_I = 0.0;
			double PESO_SETT_I = 0.0;

			// With isCodFisc the headcount from FORMULA_113 is used. Otherwise FORMULA_114 is used
			// only when it is positive, and both weights fall to 0 when it is not.
			if (isCodFisc())
			{
				// Hours per head are capped at 50 and weeks per head at 48 times the month
				// weighting, each divided by its cap; for example 40 hours and 24 weeks for one
				// head give 0.8 and 0.5.
				PESO_ORE_I = min(50d,  getDoubleValue("D03901")  / numeroAddetti.calcola(numeroAddetti.FORMULA_113, getPosizione())   )/ 50d;
				PESO_SETT_I = min(48d*getPonderazioneMesi(),  getDoubleValue("D04001") / numeroAddetti.calcola(numeroAddetti.FORMULA_113, getPosizione()) )/48.0d;
			}
			else 
			{
				if (numeroAddetti.calcola(numeroAddetti.FORMULA_114, getPosizione())>0)
				{
				PESO_ORE_I = min(50d,  getDoubleValue("D03901")  / numeroAddetti.calcola(numeroAddetti.FORMULA_114, getPosizione())   )/ 50d;
				PESO_SETT_I = min(48d*getPonderazioneMesi(),  getDoubleValue("D04001") / numeroAddetti.calcola(numeroAddetti.FORMULA_114, getPosizione()) )/48.0d;
				}
				else
				{
				PESO_ORE_I = 0d; 
				PESO_SETT_I = 0d;
				}
			}
			// Continuing the example, 0.8 times 0.5 gives 0.4.
			IFAT_CORR = PESO_ORE_I*PESO_SETT_I;
			
			// Only the excess of F01701 over D03601 counts, never a negative amount.
			double serviziSmalt = getDoubleValue("F01701") - getDoubleValue("D03601") > 0 ? getDoubleValue("F01701") - getDoubleValue("D03601") : 0;
			
			double AL_COSTI_SPS_EURO = new Double ( 
					CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getCeSpsDipEuro(getPosizione()) + serviziSmalt
					+ getDoubleValue("F01803") + getDoubleValue("F02203") + getDoubleValue("F02202"));
			
			// Floored at 0 so that a negative delta cannot lower TOT_COSTI below the service
			// costs.
			double CVPROD_POS_EURO = max(  CalcoliUtili.getCvDeltaArt93(getPosizione())+abbF01501, 0  );
			double TOT_COSTI = new Double (AL_COSTI_SPS_EURO+CVPROD_POS_EURO);
			double condizione = 0d;
			
			// Municipal differential summed over the B00101 units; it multiplies the second TEMPO
			// variable.
			double df2red =	getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"}, true );
								
			// AL_COSTISPSEURO xPESO 
			variabiliREG.addElement(new Double(AL_COSTI_SPS_EURO*PESO_SSN));
			
			// CVPRODPOSEURO xPESO
			variabiliREG.addElement(new Double(CVPROD_POS_EURO*PESO_SSN));
			
			//TEMPO 
			double TEMPO_I = 0.0;
			// Scales the weight back to hours, 50 hours by 48 weeks per head; the example gives
			// 0.4*2400*1=960.
			if (isCodFisc())
				TEMPO_I = IFAT_CORR*50d*48d*numeroAddetti.calcola(numeroAddetti.FORMULA_113, getPosizione());
			else 
				TEMPO_I = IFAT_CORR*50d*48d*numeroAddetti.calcola(numeroAddetti.FORMULA_114, getPosizione());

			// MaggiorTempo is added only when present and not "-1", so "-1" works as the marker
			// for no extra time.
			if ( posizione.get("MaggiorTempo")!=null && !((String) posizione.get("MaggiorTempo")).equalsIgnoreCase("-1"))				
				TEMPO_I = TEMPO_I + getDoubleValue("MaggiorTempo");
			
			// Type 1 order is costs, production, TEMPO, TEMPO by differential, TOT_COSTI,
			// TOT_COSTI^0.9 and the monthly F02901 excess, seven values in all.
			variabiliREG.addElement(new Double(TEMPO_I*PESO_SSN));
			
			// TEMPO_I x differenziale comunale
			variabiliREG.addElement(new Double(TEMPO_I*PESO_SSN*df2red));
			
			// TOT_COSTI_I       
			variabiliREG.addElement(new Double(TOT_COSTI*PESO_SSN));
						
			// TOT_COSTI_I^0.9
			variabiliREG.addElement(new Double(java.lang.Math.pow(TOT_COSTI,0.9)*PESO_SSN));
						
			// MAX(0, F02901 - F02902) mensile
			variabiliREG.addElement(new Double(max(0.0,  (getDoubleValue("F02901") - getDoubleValue("F02902")))*getPonderazioneMesi()*PESO_SSN)); 

		}
		else if (tipoReddito == 2)
		{

			double PESO_SSN =  (100d - getDoubleValue("D02101"))/100.0d;

			// Same abatement as abbF01501, here based on G00701.
			double abbG00701 = java.lang.Math.max( getDoubleValue("G00701") - getDoubleValue("X00101")
									- 0.3*(getSommaUnitaLocali("B00401") + getSommaUnitaLocali("B00501") - getDoubleValue("X00101")) ,0);

			// Years of activity up to the fixed reference year minus AnnoInter, floored at 0; a
			// value of 5 fills ANNI_MAXI and EXPERA but zeroes ANNI_MINI, since the bands are 4–7,
			// 0–3 and 0–5.
			double ETA_PROF=java.lang.Math.max(2011-getDoubleValue("AnnoInizioAtt")-getDoubleValue("AnnoInter"),0);
			
			//TEMPO   
			double TEMPO = 0.0d;
			// No per-head division here: 40 hours and 24 weeks with weighting 1 give
			// 0.8*0.5*2400=960.
			if( isCodFisc() )
			{
				TEMPO = min(50d,  getDoubleValue("D03901") )/ 50d * 
						(min(48d*getPonderazioneMesi(), getDoubleValue("D04001"))/48d)*2400d;
			}
			else
			{
				// A00501 is used as the headcount. When it is 0 or missing, TEMPO stays 0 apart
				// from MaggiorTempo.
				if (getDoubleValue("A00501")>0d)
					TEMPO= min(50d,  getDoubleValue("D03901") / getDoubleValue("A00501") )/ 50d * 
						(min(48d*getPonderazioneMesi(), getDoubleValue("D04001") /getDoubleValue("A00501") )/48d)*2400d*getDoubleValue("A00501");
			}
			if ( posizione.get("MaggiorTempo")!=null && !((String) posizione.get("MaggiorTempo")).equalsIgnoreCase("-1"))				
				TEMPO = TEMPO + getDoubleValue("MaggiorTempo");

			double condizione = 0d;
			
			double df2red =	getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"}, true );
			
			// Territorial cluster weights for B00101; only the second and fifth entries feed
			// TERR_TEMPO.
			double[] TERPOND = getClustersTerritoriali(SystemPath.FILE_SGPROVTR, new String[]{"B00101"}, true, true);
			
			double fr_clc2 = TERPOND[1] ;
			double fr_clc5 = TERPOND[4] ;
			double tot_ulc = getUnitaLocaliCompilate(new String[]{"B00101"});
			
			// Forces a divisor of 1 so that TERR_TEMPO does not divide by zero when no unit is
			// filled in.
			if (tot_ulc == 0.0)
			  tot_ulc = 1;

			// Hands the cluster array on via impostaTerrPonderata before the variables are built.
			impostaTerrPonderata(TERPOND);
			
			//Se(G00901-D03601<0;0;G00901-D03601)
			// ALSPESSN
			condizione=getDoubleValue("G00901")-getDoubleValue("D03601");
			double ALSPESSN=0d;
			// Stays 0 unless G00901 exceeds D03601.
			if (condizione>0d)
				ALSPESSN=new Double((getDoubleValue("G00901")-getDoubleValue("D03601"))*PESO_SSN);  
			variabiliREG.addElement(ALSPESSN); 
			
			//COMTERSSN
			double COMTERSSN=abbG00701*PESO_SSN;  
			variabiliREG.addElement(new Double(COMTERSSN));        
			
			// CONSUMISSN 
			double CONSUMISSN=getDoubleValue("G00801")*PESO_SSN;  
			variabiliREG.addElement( new Double(CONSUMISSN) );

			//PROVENTIUSCITESSN 
			variabiliREG.addElement(new Double(  (abbG00701+getDoubleValue("G00501")+getDoubleValue("G00601"))*PESO_SSN));

			//SPSLAVSSN 
			double SPSLAVSSN=(getDoubleValue("G00501")+getDoubleValue("G00601"))*PESO_SSN; 
			// Type 2 order runs from ALSPESSN to KINESI, thirteen values; ALCOSTISSN sums four
			// values already weighted by PESO_SSN, so it is not weighted again.
			variabiliREG.addElement(new Double(SPSLAVSSN));
			
			//ALCOSTISSN         
			variabiliREG.addElement(new Double(CONSUMISSN+ALSPESSN+SPSLAVSSN+COMTERSSN));  

			//ANNI_MAXI 
			if (ETA_PROF>=4d && ETA_PROF<=7d)
				variabiliREG.addElement(new Double(TEMPO*PESO_SSN));
			else
				variabiliREG.addElement(new Double(0d));
			
			//ANNI_MINI
			if (ETA_PROF>=0d && ETA_PROF<=3d)
				variabiliREG.addElement(new Double(TEMPO*PESO_SSN));
			else
				variabiliREG.addElement(new Double(0d));
			
			//EXPERA
			if (ETA_PROF>=0d && ETA_PROF<=5d)
				variabiliREG.addElement(new Double(TEMPO*PESO_SSN));
			else
				variabiliREG.addElement(new Double(0d));
			
			//TEMPO
			variabiliREG.addElement(new Double(TEMPO*PESO_SSN));
			
			//TEMPO x differenziale comunale
			variabiliREG.addElement(new Double(TEMPO*PESO_SSN*df2red));
			
			//TEMPO xTERR_TEMPO      
			variabiliREG.addElement(new Double(TEMPO*PESO_SSN*((fr_clc2+fr_clc5)/tot_ulc)));
			
			//KINESI
			variabiliREG.addElement(new Double(getDoubleValue("G01401")*PESO_SSN*getPonderazioneMesi())); 
		}
		
		return variabiliREG;
	}

	/**
	 * Each factory method here and below builds a new instance on every call instead of sharing
	 * one.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() 
	{
		return (new CalcoloDiscriminanteMatriciale());
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() 
	{
		return (new CaricatoreMatriciAnalDiscRegrSerializzate());
	}

	public CaricatoreVentili getModuloCaricatoreVentili() 

	{
		return (new CaricatoreVentiliFormattati());
	}

	/**
	 * Selects the classic scorporo type, matching the classic save, calculability, coefficient and
	 * method modules returned below.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili() 
	{
		return new AggiCalcolabiliClassico();
	}

	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() 
	{
		return new CoefficienteScorporoClassico();
	}

	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() 
	{
		return new MetodologiaScorporaValoriClassico();
	}
	
	/**
	 * Field code read as weekly hours in both TEMPO computations.
	 */
	public String getCodiceOldCampoOreSettimanali() 
	{
		return "D03901";
	}

	/**
	 * Field code read as weeks per year, capped at 48 times the month weighting.
	 */
	public String getCodiceOldCampoSettimaneNellAnno() 
	{
		return "D04001";
	}
	
	
}
