/*
 * Builds the two numeric input vectors for one sector study from the position's field table and
 * names the modules that process them. getAD assembles the variables for discriminant analysis,
 * and getRegressione the variables for the regression. Both read the same table through inherited
 * getters. The elements carry no labels, so each value's meaning is its index: inserting, removing
 * or reordering an element shifts every later one. The remaining overrides hand the base Calcolo
 * its strategy objects: matrix-based discriminant, serialized matrix loader, formatted ventile
 * loader and classic scorporo with the 2010 technical-specification modules.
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
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements IStudioConOreSettimane by naming the weekly-hours and weeks-per-year fields,
 * D11001_NEW1 and D11001_NEW2. getRegressione also reads these two fields directly to build
 * FAT_CORR.
 */
public class CalcoloVG66U extends Calcolo  implements IStudioConOreSettimane {

	/**
	 * The position table passed to the superclass is the source that every getter in this class
	 * reads, including the raw posizione access in getRegressione.
	 */
	public CalcoloVG66U(Hashtable posizione) throws Exception
	{ super(posizione); }

	/**
	 * Returns 21 group descriptions as a new array on each call. Entries are identified only by
	 * their order, so reordering them changes which text goes with which group.
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei()
	{ return new String []{ 
			  "Centri Elaborazione Dati di piccole dimensioni.", 
			  "Imprese monoaddetto che lavorano per società di informatica",
			  "Acquisizione ed elaborazione di dati non contabili",
			  "Imprese che erogano corsi di formazione",
			  "Manutenzione, riparazione e commercializzazione di macchine per ufficio",
			  "Imprese che fanno ampio ricorso all'affidamento a terzi",
			  "Imprese con attività diversificata",
			  "Internet Service Provider, Application Service Provider e servizi di housing e di hosting",
			  "Imprese di più grandi dimensioni",
			  "Interventi di installazione o riparazione effettuati su segnalazione o su affidamento di terzi",
			  "Consulenza direzionale e strategica e progettazione e realizzazione di sistemi informatici \"chiavi in mano\"", 
			  "Software house di piccole dimensioni",
			  "Gestione di banche dati e di portali web",
			  "Centri di manutenzione e riparazione hardware di medio-grandi dimensioni",
			  "Imprese con elevata incidenza della concessione di licenze software sui ricavi",
			  "Outsourcing informatico",
			  "Attività svolta per altre imprese di informatica che esternalizzano parti del processo produttivo",
			  "Computer grafica, realizzazione siti web e realizzazione di supporti multimediali",
			  "Installazione, configurazione, commercializzazione di hardware informatico e manutenzione e ripristino di reti aziendali",
			  "Centri Elaborazione Dati di più grandi dimensioni", 
			  "Centri Elaborazione Dati monocommittenti"
	};  }
	
	@Override
	public Vector getAD() throws Exception {
		Vector<Double> vettAD = new Vector<Double>();

		// In getAD this value is used only as part of the denominator of SPESE_TERZI_COSTI_P.
		double CV_PROD_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
								 
		double numAdd = 0.0;
		// isCodFisc selects which head-count formula NumeroAddetti applies to the position,
		// FORMULA_96 or FORMULA_97.
		if(isCodFisc())
			numAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_96, getPosizione());
		else
			numAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_97, getPosizione());
					 
		// The first element never falls below the month weighting. For example, with a weighting
		// of 1.0 and a computed head count of 0.5, the element is 1.0.
		if(numAdd < getPonderazioneMesi())
			vettAD.addElement(new Double(getPonderazioneMesi()));
		else
			vettAD.addElement(new Double(numAdd));

		// These two values are summed over the local units rather than read as a single field.
		vettAD.addElement(new Double(getSommaUnitaLocali("B00401")));
		vettAD.addElement(new Double(getSommaUnitaLocali("B00601")));
		vettAD.addElement(new Double(getDoubleValue("D00101")));
		
		vettAD.addElement(new Double(getDoubleValue("D00201")));
		vettAD.addElement(new Double(getDoubleValue("D00301")));
		vettAD.addElement(new Double(getDoubleValue("D00401")));
		vettAD.addElement(new Double(getDoubleValue("D00501")));
		vettAD.addElement(new Double(getDoubleValue("D00601")));
		vettAD.addElement(new Double(getDoubleValue("D00901")));
		vettAD.addElement(new Double(getDoubleValue("D01001")));
		
		vettAD.addElement(new Double(getDoubleValue("D01101")));
		vettAD.addElement(new Double(getDoubleValue("D01201")));
		vettAD.addElement(new Double(getDoubleValue("D01301")));
		vettAD.addElement(new Double(getDoubleValue("D01401")));
		vettAD.addElement(new Double(getDoubleValue("D01501")));
		vettAD.addElement(new Double(getDoubleValue("D01601")));
		vettAD.addElement(new Double(getDoubleValue("D01701")));
		vettAD.addElement(new Double(getDoubleValue("D02001")));
		vettAD.addElement(new Double(getDoubleValue("D02101")));
		vettAD.addElement(new Double(getDoubleValue("D02301")));
		vettAD.addElement(new Double(getDoubleValue("D02401")));
		vettAD.addElement(new Double(getDoubleValue("D02501")));
		vettAD.addElement(new Double(getDoubleValue("D02601")));
		vettAD.addElement(new Double(getDoubleValue("D02801")));
		vettAD.addElement(new Double(getDoubleValue("D02901")));
		vettAD.addElement(new Double(getDoubleValue("D03001")));
		vettAD.addElement(new Double(getDoubleValue("D03101")));

		// D00901 appears a second time here, but only when D03601 equals exactly 1 and D03701 is
		// at least 50. Otherwise the slot holds 0, so the vector keeps its length.
		if(getDoubleValue("D03601") == 1 && getDoubleValue("D03701")>=50)
			vettAD.addElement(new Double(getDoubleValue("D00901")));
		else
			vettAD.addElement(0.0D);
		
		// D05301 enters only when D03701 is at least 50, using the same threshold as the element
		// above; otherwise the slot holds zero.
		if(getDoubleValue("D03701")>=50)
			vettAD.addElement(new Double(getDoubleValue("D05301")));
		else
			vettAD.addElement(0.0D);
		vettAD.addElement(new Double(getDoubleValue("D09001")));
		vettAD.addElement(new Double(getDoubleValue("D09101")));
		
		double SPESE_TERZI_COSTI_P = 0.0;
		// D10001 as a percentage of CV_PROD_EURO + F01601 + F01901, capped at 100 and rounded. A
		// non-positive denominator leaves the value at 0 and skips the division. For example,
		// 30,000 over 120,000 gives 25, while 150,000 over 120,000 gives 125, which is capped to
		// 100.
		if((CV_PROD_EURO + getDoubleValue("F01601") + getDoubleValue("F01901")) > 0.0)
			SPESE_TERZI_COSTI_P = round(min(getDoubleValue("D10001")/(CV_PROD_EURO + getDoubleValue("F01601") + getDoubleValue("F01901"))* 100 , 100));
		
		vettAD.addElement(new Double(SPESE_TERZI_COSTI_P));
		vettAD.addElement(new Double(getDoubleValue("D10501")));
		// Each of these five elements adds the two paired fields, 01 and 02, of one code.
		vettAD.addElement(new Double(getDoubleValue("D11201") + getDoubleValue("D11202")));
		vettAD.addElement(new Double(getDoubleValue("D11301") + getDoubleValue("D11302")));
		vettAD.addElement(new Double(getDoubleValue("D11401") + getDoubleValue("D11402")));
		vettAD.addElement(new Double(getDoubleValue("D11501") + getDoubleValue("D11502")));
		vettAD.addElement(new Double(getDoubleValue("D11601") + getDoubleValue("D11602")));
		// The sum of E01201, E01301 and E01401 is scaled by D01401 read as a percentage. For
		// example, 10,000 with D01401 = 40 gives 4,000.
		vettAD.addElement(new Double((getDoubleValue("E01201") + getDoubleValue("E01301") + getDoubleValue("E01401"))* getDoubleValue("D01401")/100));
		vettAD.addElement(new Double(getDoubleValue("Z00105")));
		vettAD.addElement(new Double(getDoubleValue("Z00201")));
		
		return vettAD;

	}

	@Override
	public Vector getRegressione() throws Exception {

		Vector<Double> vettREG = new Vector<Double>();

		double CV_PROD_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();

		// Costs computed through the shared CalcoliUtili helpers. They feed only TOT_COSTI, not
		// the separate ALTS_CAN_OMAG_LIB_EURO element below.
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 
										 	+ CalcoliUtili.getCeServiziEuroMax(getPosizione())
										 	+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();

		double CVPROD_POS_EURO = 0.0D;
		// A KNNUCV value of "-1" means the figure is recomputed from the position. When the key is
		// absent or holds anything else, it is read as a number.
		if(posizione.get("KNNUCV")!= null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
			CVPROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
		else
			CVPROD_POS_EURO = getDoubleValue("KNNUCV");
	
		double TOT_COSTI = new Double(CVPROD_POS_EURO + AL_COSTI_SPS_EURO).doubleValue();
		
		// Negative values from the helper are floored at zero before the month weighting is
		// applied.
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0)).doubleValue();
		
		double VBS_POND_EURO = new Double(VBS_EURO * getPonderazioneMesi()).doubleValue();

		// Municipal, provincial and regional differentials are looked up by CodiceCatastale in
		// their files and rounded to four decimals.
		double DF2RED = CalcoliUtili.roundSas8(getDifferenziale(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"CodiceCatastale"),4);
		double DF2RED_PROV = CalcoliUtili.roundSas8(getDifferenziale(SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO,"CodiceCatastale"),4);
		double DF2RED_REG = CalcoliUtili.roundSas8(getDifferenziale(SystemPath.FILE_DIFFERENZIALI_REGIONALE_REDDITO,"CodiceCatastale"),4);

		// Fixed differentials for the five macro-areas. The D05201 share below uses the largest of
		// them, 0.4568.
		double DF2RED_NO = 0.4568;
		double DF2RED_NE = 0.4394;
		double DF2RED_CE = 0.4243;
		double DF2RED_SU = 0.3075;
		double DF2RED_IS = 0.3168;
		
		double FAT_CORR = 0.0D;
		// Nonzero only when isCodFisc holds: hours capped at 50 divided by 50, times weeks capped
		// at 48 × weighting divided by 48. For example, 40 hours and 52 weeks at weighting 1 gives
		// 0.8 × 1.0 = 0.8. At weighting 0.5 the weeks term becomes 24/48, giving 0.4.
		if(isCodFisc())
			FAT_CORR = min(50D,getDoubleValue("D11001_NEW1") )/50D 
			      	  * (min((48D * getPonderazioneMesi()),getDoubleValue("D11001_NEW2"))/48D);
		
		// The five A-field percentages are converted to a fraction and added to FAT_CORR.
		double ADD_INDI = (getDoubleValue("A01102") + getDoubleValue("A01202")+ getDoubleValue("A01302") + getDoubleValue("A01402")+ getDoubleValue("A01502"))/100D + FAT_CORR;
		
		vettREG.addElement(ADD_INDI);
		 
		// Splits ADD_INDI by the territorial percentages D04401 to D05201, weighting each share by
		// its differential. The shares are not checked to sum to 100.
		vettREG.addElement(ADD_INDI*(getDoubleValue("D04401")/100D) * DF2RED 
						 + ADD_INDI*(getDoubleValue("D04501")/100D) * DF2RED_PROV 
						 + ADD_INDI*(getDoubleValue("D04601")/100D) * DF2RED_REG  
						 + ADD_INDI*(getDoubleValue("D04701")/100D) * DF2RED_NO   
						 + ADD_INDI*(getDoubleValue("D04801")/100D) * DF2RED_NE   
						 + ADD_INDI*(getDoubleValue("D04901")/100D) * DF2RED_CE   
						 + ADD_INDI*(getDoubleValue("D05001")/100D) * DF2RED_SU                                  
						 + ADD_INDI*(getDoubleValue("D05101")/100D) * DF2RED_IS  
						 + ADD_INDI*(getDoubleValue("D05201")/100D) * max(new double[]{DF2RED_NO,DF2RED_NE,DF2RED_CE,DF2RED_SU,DF2RED_IS}));                                  
			
		// Summed directly from four fields, which is distinct from the CalcoliUtili value inside
		// AL_COSTI_SPS_EURO.
		double ALTS_CAN_OMAG_LIB_EURO = getDoubleValue("F01701") 
									  + getDoubleValue("F01803") 
									  + getDoubleValue("F02203") 
									  + getDoubleValue("F02202");
	
		vettREG.addElement(ALTS_CAN_OMAG_LIB_EURO);
				
		double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(getPosizione());
		vettREG.addElement(CE_SERVIZI_EURO);
																			
		double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione());
		vettREG.addElement(CE_SPS_DIP_EURO);
		
		vettREG.addElement(new Double(CVPROD_POS_EURO));
		
		// Each cap gives a separate spline-like term of the same cost, in ascending order of the
		// thresholds.
		vettREG.addElement(Math.min(100000 , CE_SPS_DIP_EURO));
		vettREG.addElement(Math.min(130000, CE_SPS_DIP_EURO));
		vettREG.addElement(Math.min(200000 , CE_SPS_DIP_EURO));
		vettREG.addElement(Math.min(300000 , CE_SPS_DIP_EURO));
		vettREG.addElement(Math.min(400000, CE_SPS_DIP_EURO));
		vettREG.addElement(Math.min(600000, CE_SPS_DIP_EURO));
		
		// D10001 is kept only when it does not exceed CV_PROD_EURO; otherwise the slot holds 0.
		if(getDoubleValue("D10001")<=CV_PROD_EURO)
			vettREG.addElement (getDoubleValue("D10001"));
		else
			vettREG.addElement (0.0);
		
		vettREG.addElement(getDoubleValue("D09101"));
		vettREG.addElement(getDoubleValue("D09001"));
		// TOT_COSTI capped at 3,000,000 here; the uncapped value follows two elements later.
		vettREG.addElement(Math.min(3000000 , TOT_COSTI ));
		
		double TOTSER_CAN_OMAG_LIB_EURO = CE_SERVIZI_EURO + ALTS_CAN_OMAG_LIB_EURO;
		vettREG.addElement(TOTSER_CAN_OMAG_LIB_EURO);
		
		vettREG.addElement(TOT_COSTI);	
		
		// Each cap is applied to VBS_EURO before weighting. The 1,000,000 cap comes first and the
		// rest ascend, so their positions must stay as written.
		vettREG.addElement(Math.min(1000000, VBS_EURO) * getPonderazioneMesi());
		vettREG.addElement(Math.min(100000, VBS_EURO) * getPonderazioneMesi());
		vettREG.addElement(Math.min(150000, VBS_EURO) * getPonderazioneMesi());
		vettREG.addElement(Math.min(180000, VBS_EURO) * getPonderazioneMesi());
		vettREG.addElement(Math.min(200000, VBS_EURO) * getPonderazioneMesi());
		vettREG.addElement(Math.min(250000, VBS_EURO) * getPonderazioneMesi());
		vettREG.addElement(Math.min(300000, VBS_EURO) * getPonderazioneMesi());

		// Stock dei beni strumentali al netto della quota F02902/F02901
		double STOCK_QE = 0.0D;
		
		// Computed only when the E00501 to E01001 total does not exceed F02901 and F02901 is
		// positive; that positivity check guards the divisions here and below. Result = total × (1
		// − F02902/F02901). For example, a total of 50,000 with F02901 = 80,000 and F02902 =
		// 20,000 gives 37,500.
		if ( (getDoubleValue("E00501") + getDoubleValue("E00601") + getDoubleValue("E00701") + getDoubleValue("E00801") + getDoubleValue("E00901") + getDoubleValue("E01001")) 
				<= 
				getDoubleValue("F02901") 
				&& 
				getDoubleValue("F02901") >0)
			STOCK_QE = (getDoubleValue("E00501") + getDoubleValue("E00601") + getDoubleValue("E00701") + getDoubleValue("E00801") + getDoubleValue("E00901") + getDoubleValue("E01001"))  
					   - 
					   (getDoubleValue("E00501") + getDoubleValue("E00601") + getDoubleValue("E00701") + getDoubleValue("E00801") + getDoubleValue("E00901") + getDoubleValue("E01001"))
					   *
					   (getDoubleValue("F02902") / getDoubleValue("F02901"));
		else
			STOCK_QE = 0.0D;
		
		// E01001's share, net of the same quota, of STOCK_QE times VBS_POND_EURO. Continuing the
		// example, an E01001 of 10,000 nets to 7,500, and 7,500/37,500 = 0.2 of VBS_POND_EURO.
		if(STOCK_QE > 0.0D) 
			vettREG.addElement( Math.max(0.0D,getDoubleValue("E01001") - getDoubleValue("E01001")*getDoubleValue("F02902")/getDoubleValue("F02901"))/STOCK_QE * VBS_POND_EURO );
		else 
			vettREG.addElement( 0.0D );						

		double VBS_E8910_P = 0.0D;					
		// Same netting as above, applied to E00801, E00901 and E01001 together and taken as a
		// share of STOCK_QE. Zero when STOCK_QE is not positive.
		if(STOCK_QE > 0.0D) 
			VBS_E8910_P = (Math.max(0.0D,getDoubleValue("E00801") - getDoubleValue("E00801")*getDoubleValue("F02902")/getDoubleValue("F02901")) 
					  	 + Math.max(0.0D,getDoubleValue("E00901") - getDoubleValue("E00901")*getDoubleValue("F02902")/getDoubleValue("F02901")) 
					     + Math.max(0.0D,getDoubleValue("E01001") - getDoubleValue("E01001")*getDoubleValue("F02902")/getDoubleValue("F02901")))/STOCK_QE * VBS_POND_EURO;					  
	
		vettREG.addElement(VBS_E8910_P);
		
		double VBS_E89_P = 0.0D;
		// Same as the previous element without E01001.
		if(STOCK_QE > 0) 
			VBS_E89_P = (Math.max(0.0D,getDoubleValue("E00801") - getDoubleValue("E00801")*getDoubleValue("F02902")/getDoubleValue("F02901")) 
					   + Math.max(0.0D,getDoubleValue("E00901") - getDoubleValue("E00901")*getDoubleValue("F02902")/getDoubleValue("F02901")))/STOCK_QE * VBS_POND_EURO;						  
		
		vettREG.addElement(VBS_E89_P);
				  
		vettREG.addElement(VBS_POND_EURO);
		
		return vettREG;

	}


	/**
	 * Each module getter below returns a new instance on every call.
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante()
	{ return new CalcoloDiscriminanteMatriciale(); }

	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
	{ return new CaricatoreMatriciAnalDiscRegrSerializzate(); }

	@Override
	public CaricatoreVentili getModuloCaricatoreVentili()
	{ return new CaricatoreVentiliFormattati(); }

	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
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

	/**
	 * Field code for weekly hours, also read as D11001_NEW1 in FAT_CORR.
	 */
	@Override
	public String getCodiceOldCampoOreSettimanali() {
		return "D11001_NEW1";
	}

	@Override
	public String getCodiceOldCampoSettimaneNellAnno() {
		// Field code for weeks per year, also read as D11001_NEW2 in FAT_CORR.
		return "D11001_NEW2";
	}
	
}
