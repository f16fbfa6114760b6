/*
 * Builds, for one position held in a Hashtable, the numeric variables that the inherited Calcolo
 * engine uses for discriminant analysis and regression, and supplies the classic loader and
 * scorporo modules. getAD returns one fixed-length Vector of indicators and counts, and
 * getRegressione returns a Vector whose contents depend on getTipoReddito being 1 or 2. Both read
 * fields of the same posizione map through inherited getters and carry no names, so each value is
 * identified only by its position in the Vector.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements IStudioConOreSettimane by naming D05101 and D05201, the same fields that getAD and
 * getRegressione read as hours and weeks inputs.
 */
public class CalcoloVK21U extends Calcolo implements IStudioConOreSettimane {

	/**
	 * Hands the position map to Calcolo, which every getter below reads from.
	 */
	public CalcoloVK21U(Hashtable posizione) throws Exception{
		super(posizione);
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Fourteen group descriptions, in a fresh array on every call.
		final String descr[] =  {
			"Odontoiatri che dispongono di uno studio in condivisione con altri professionisti",
			"Studi odontoiatrici che espletano attività in convenzione con il Sistema Sanitario Nazionale",
			"Studi associati",
			"Studi odontoiatrici con fabbricazione in proprio di protesi dentarie e apparecchi ortodontici",
			"Studi odontoiatrici con attività di implantologia, parodontologia e chirurgia orale",
			"Contribuenti che dispongono di più di uno studio odontoiatrico con una struttura di ampia dimensione",
			"Contribuenti che dispongono di più di uno studio odontoiatrico con una struttura di piccole dimensioni",
			"Odontoiatri che svolgono l'attività per studi o strutture odontoiatriche di terzi",
			"Odontoiatri specializzati in ortodonzia che svolgono l'attività per studi o strutture odontoiatriche di terzi",
			"Attività odontoiatrica svolta per strutture sanitarie private",
			"Studi odontoiatrici specializzati in ortodonzia",
			"Studi odontoiatrici di grandi dimensioni",
			"Studi odontoiatrici di piccole dimensioni",
			"Studi odontoiatrici specializzati in protesi"};
		return descr;
		
	}

	public Vector getAD() throws Exception {
		Vector variabiliAD = new Vector();
		double ADD_N = 0 ;
		// Only the cases of exactly one unit and more than one unit are told apart below, so a
		// value of 0 puts zero in both split slots.
		double TOT_UL = getUnitaLocaliCompilateAnd(new String[]{"B00501"});
		
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// Tipo 1 uses the NumeroAddetti formulas floored at getPonderazioneMesi. Tipo 2 caps hours
		// at 50 and weeks at 48 times the month weight; for example, D05101=60, D05201=40 and
		// weight 1 give 1 * 0.833, plus (A00101+A00201)/312 plus A00301. Any other tipo leaves
		// ADD_N at 0.
		if (getTipoReddito()== 1 && isCodFisc() ){
			ADD_N = max(getPonderazioneMesi(),numeroAddetti.calcola(numeroAddetti.FORMULA_111,getPosizione()));
		} else if (getTipoReddito()== 1 && !isCodFisc() ){
			ADD_N = max(getPonderazioneMesi(),numeroAddetti.calcola(numeroAddetti.FORMULA_112,getPosizione()));
		} else if ( getTipoReddito()== 2 && isCodFisc() )
			ADD_N =  (min(50,getDoubleValue("D05101"))/50)*(min(48*getPonderazioneMesi(),getDoubleValue("D05201"))/48) + (getDoubleValue("A00101")+getDoubleValue("A00201"))/312 + getDoubleValue("A00301")*getPonderazioneMesi() ;
		else if ( getTipoReddito()== 2 && !isCodFisc() )
			ADD_N =  (min(50,getDoubleValue("D05101")/getDoubleValue("A00501"))/50)*(min(48*getPonderazioneMesi(),
					getDoubleValue("D05201")/getDoubleValue("A00501"))/48)*getDoubleValue("A00501") + (getDoubleValue("A00101")+getDoubleValue("A00201"))/312 + getDoubleValue("A00301")*getPonderazioneMesi() ;
		variabiliAD.addElement(ADD_N) ;
		
		
		// The same B00501 sum goes to one of two slots depending on TOT_UL, so each slot is zero
		// when the other is filled.
		if (TOT_UL==1)
			variabiliAD.addElement(new Double(getSommaUnitaLocali("B00501")));
		else
			variabiliAD.addElement(0.0);
		
		if (TOT_UL>1)
			variabiliAD.addElement(new Double(getSommaUnitaLocali("B00501")));
		else
			variabiliAD.addElement(0.0);
		
	
		// Each of the next four tests requires one field among D00101, D00201, D00301 and
		// D05601_NEW to be set while the rest of the group sums to zero, so at most one of them
		// passes.
		if ( new Double(getDoubleValue("D00101") + getDoubleValue("D00301") + getDoubleValue("D05601_NEW") + getDoubleValue("D05701_NEW")) .doubleValue() == 0 && getDoubleValue("D00201") == 1 )
			variabiliAD.addElement(1.0) ;	
		else
			variabiliAD.addElement(new Double(0));	
		
		double ALTRISTUDI_SN = 0;
		if ( getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D05601_NEW") + getDoubleValue("D05701_NEW") == 0 && getDoubleValue("D00301") == 1 )
			ALTRISTUDI_SN = 1 ;
		else
			ALTRISTUDI_SN = 0;
		variabiliAD.addElement(ALTRISTUDI_SN) ;

	
		if ( getDoubleValue("D00101") + getDoubleValue("D00201") + getDoubleValue("D00301") + getDoubleValue("D05701_NEW") == 0 && getDoubleValue("D05601_NEW") > 0 )
			variabiliAD.addElement(1.0) ;		
		else
			variabiliAD.addElement(new Double(0));	
		
		// Unlike the flags above, this slot carries the D00601 value rather than 1.
		if ( getDoubleValue("D00201") + getDoubleValue("D00301") + getDoubleValue("D05601_NEW") + getDoubleValue("D05701_NEW") == 0 && getDoubleValue("D00101") == 1 )
			variabiliAD.addElement(new Double(getDoubleValue("D00601")));	
		else
			variabiliAD.addElement(0.0);
		
		
		
		// Holds D00601 only when ALTRISTUDI_SN is 1, otherwise 0.
		variabiliAD.addElement(new Double(getDoubleValue("D00601")*ALTRISTUDI_SN));						

		variabiliAD.addElement(new Double(getDoubleValue("D00701")));
		// calcolaEspressione evaluates the sum expression against the position map.
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("D00901+D01001+D01201",getPosizione())));
		variabiliAD.addElement(new Double(getDoubleValue("D02101")));
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("D02201+D02401+D02501+D02601+D02701+D02801",getPosizione())));
		variabiliAD.addElement(new Double(getDoubleValue("D02301")));
		variabiliAD.addElement(new Double(getDoubleValue("D04401") + getDoubleValue("D04501")));
		
		if (TOT_UL==1)
			variabiliAD.addElement(new Double(getDoubleValue("E00501")));
		else
			variabiliAD.addElement(new Double(0));	
		
		if (TOT_UL>1)
			variabiliAD.addElement(new Double(getDoubleValue("E00501")));
		else 
			variabiliAD.addElement(new Double(0));	
		
		// Every branch above appends exactly one element, so the Vector always has 16 entries.
		return variabiliAD;
	}

	public Vector getRegressione() throws Exception {
		
		Vector variabiliReg = new Vector();
		
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// Each value appended in either branch is multiplied by PESO_SSN; for example, D02101=20
		// gives 0.8.
		if (getTipoReddito()==1) {

			double PESO_SSN = (100 - getDoubleValue("D02101")) / 100 ;
			// The cost is reduced by X00301 and by 30% of the B00301+B00401 unit sums net of
			// X00301, with a floor of 0. For example, 10000, X00301=1000 and sums of 3000 give
			// 10000-1000-600=8400.
			double abbF01501 = max(CalcoliUtili.getCostoProduzioneServizi(this.getPosizione()) - getDoubleValue("X00301") - 0.30 * (getSommaUnitaLocali("B00301")+getSommaUnitaLocali("B00401") - getDoubleValue("X00301")),0);
			double abbF02901 = max(getDoubleValue("F02901") - getDoubleValue("X00201") -0.5 * getDoubleValue("X00101"),0);
			
			double IFAT_CORR = 0;
			double PESO_ORE_I = 0 ;
			double PESO_SETT_I = 0;
			// The codfisc branch divides by FORMULA_113 without a zero check, while the other
			// branch guards FORMULA_114 and falls back to zero weights.
			if (isCodFisc()) { 
				PESO_ORE_I =  min(50, getDoubleValue("D05101")/numeroAddetti.calcola(numeroAddetti.FORMULA_113,getPosizione()))/50 ;
				PESO_SETT_I = min(48*getPonderazioneMesi(),getDoubleValue("D05201")/numeroAddetti.calcola(numeroAddetti.FORMULA_113,getPosizione()))/48;	
			} else {
				if ( numeroAddetti.calcola(numeroAddetti.FORMULA_114,getPosizione()) > 0) {
					PESO_ORE_I = min(50, getDoubleValue("D05101")/numeroAddetti.calcola(numeroAddetti.FORMULA_114,getPosizione()))/50 ;
					PESO_SETT_I = min(48*getPonderazioneMesi(),getDoubleValue("D05201")/numeroAddetti.calcola(numeroAddetti.FORMULA_114,getPosizione()))/48;
				} else {
					PESO_ORE_I = 0 ;
					PESO_SETT_I = 0;
				}
			}
						 
			// IFAT_CORR is the hours share times the weeks share, both at most 1 when the month
			// weight is at most 1.
			IFAT_CORR = PESO_ORE_I * PESO_SETT_I ;

			// With FORMULA_114=2, D05101=120 and D05201=80 at weight 1, the shares are 1 and
			// 0.833, so TEMPO_I=0.833*2400*2=4000.
			double TEMPO_I = (isCodFisc() ? IFAT_CORR*50*48*numeroAddetti.calcola(numeroAddetti.FORMULA_113,getPosizione()) : IFAT_CORR*50*48*numeroAddetti.calcola(numeroAddetti.FORMULA_114,getPosizione()));
			// A MaggiorTempo value of "-1" counts as absent; any other value is added to the
			// hours.
			if (posizione.get("MaggiorTempo")!=null && !(((String)posizione.get("MaggiorTempo")).equalsIgnoreCase("-1"))) {
				TEMPO_I = TEMPO_I + getDoubleValue("MaggiorTempo");
			}

			
			double CV_PROD_POS_EURO = 0 ;
			// Whenever MaggiorTempo is supplied, KNNUCV is ignored and the value is recomputed
			// from getCvDeltaArt93 plus abbF01501, with a floor of 0.
			if (posizione.get("KNNUCV")!=null  && !((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1") && (posizione.get("MaggiorTempo")==null || ((String)posizione.get("MaggiorTempo")).equalsIgnoreCase("-1")))  /*SARA' VERO SOLO SE ABBIAMO IN POSIZIONE IL CAMPO DA FORMULA, SE BIANCO SARA' -1*/
				CV_PROD_POS_EURO = getDoubleValue("KNNUCV");
			else {
				CV_PROD_POS_EURO = new Double(max(CalcoliUtili.getCvDeltaArt93(this.getPosizione()) + abbF01501,0));

}
	
			// diff_prov is an average and df2red a sum of municipal differentials keyed by B00101,
			// and both are used only as multipliers of the hours.
			double diff_prov = getMediaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALE_VK21U,"B00101",new String[]{"B00101"},true);
			double df2red = getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"B00101",new String[]{"B00101"},true);
			
			variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(this.getPosizione()) * PESO_SSN));
			variabiliReg.addElement(new Double((CalcoliUtili.getAltsCanOmagLibEuro(this.getPosizione()) + CalcoliUtili.getCeServiziEuroMax(this.getPosizione()) + CalcoliUtili.getCeSpsDipEuro(this.getPosizione()))*PESO_SSN ));
			  
	   	    variabiliReg.addElement(new Double    ( GestisciFormule.calcolaEspressione("D03102+D03202+D03602+D03702",getPosizione())*PESO_SSN));
			variabiliReg.addElement(new Double    ( GestisciFormule.calcolaEspressione("D03102+D03202+D03602+D03702+D03402+D03902",getPosizione())*PESO_SSN));
			
			variabiliReg.addElement(new Double( CalcoliUtili.getCeServiziEuroMax(this.getPosizione()) * PESO_SSN));
			variabiliReg.addElement(new Double( CalcoliUtili.getCeSpsDipEuro(this.getPosizione()) * PESO_SSN));
			variabiliReg.addElement(new Double( CV_PROD_POS_EURO * PESO_SSN));
			variabiliReg.addElement(new Double( (getDoubleValue("D03402") + getDoubleValue("D03902"))*PESO_SSN ));
			
			variabiliReg.addElement(new Double( TEMPO_I * PESO_SSN)) ;
			
			variabiliReg.addElement(new Double( TEMPO_I * PESO_SSN* diff_prov)) ; 
			variabiliReg.addElement(new Double( TEMPO_I * PESO_SSN* df2red)) ;
			
			variabiliReg.addElement(new Double( (CalcoliUtili.getCeServiziEuroMax(this.getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(this.getPosizione())) * PESO_SSN));
			variabiliReg.addElement(new Double( (CV_PROD_POS_EURO + CalcoliUtili.getCeSpsDipEuro(this.getPosizione()) + CalcoliUtili.getCeServiziEuroMax(this.getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(this.getPosizione())) * PESO_SSN));
			// Square root of the asset value left after subtracting getValBeniStrumMobLocazione,
			// floored at 0 first; for example, 10000 gives 100, which is then scaled by the month
			// weight and PESO_SSN.
			variabiliReg.addElement(new Double( Math.pow(max(0,abbF02901 - CalcoliUtili.getValBeniStrumMobLocazione(this.getPosizione())),0.5) * getPonderazioneMesi()  *PESO_SSN  ));

		} else if (tipoReddito ==2) {


			double PESO_SSN = (100 - getDoubleValue("D02101")) / 100 ;
			// Same deduction pattern as abbF01501, applied to getCompensiTerziG.
			double abbG00701 = max(CalcoliUtili.getCompensiTerziG(getPosizione()) - getDoubleValue("X00301") - 0.30 * (getSommaUnitaLocali("B00301")+getSommaUnitaLocali("B00401") - getDoubleValue("X00301")),0);
			double abbG01401 = max(CalcoliUtili.getValBeniStrumMobG(getPosizione()) - getDoubleValue("X00201") - 0.5 * getDoubleValue("X00101"),0);
			
			double TEMPO = 0;
			// For D05101=45 and D05201=48 at weight 1, TEMPO=0.9*1*2400=2160, which is simply the
			// hours times the weeks once under the caps.
			if (isCodFisc())
				TEMPO =  min(50,getDoubleValue("D05101"))/50 *(min(48*getPonderazioneMesi(),getDoubleValue("D05201"))/48) * 50 * 48 ;
			else 
				TEMPO = min(50,getDoubleValue("D05101") / getDoubleValue("A00501"))/50 * (min(48*getPonderazioneMesi(),getDoubleValue("D05201") / getDoubleValue("A00501"))/48) * 50 * 48 * getDoubleValue("A00501");

			if (posizione.get("MaggiorTempo")!=null && !(((String)posizione.get("MaggiorTempo")).equalsIgnoreCase("-1"))) {
				TEMPO = TEMPO + getDoubleValue("MaggiorTempo");
			}		
			
		
			// Years of activity counted up to 2011 from the later of the two start years, minus
			// AnnoInter and floored at 0. For example, starts of 2006 and 2008 with AnnoInter=1
			// give 2.
			double ETA_PROF =  new Double(max(2011 - max(getDoubleValue("AnnoIscriz"),getDoubleValue("AnnoInizioAtt")) - getDoubleValue("AnnoInter"),0));
	
			double diff_prov = getMediaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALE_VK21U,"B00101",new String[]{"B00101"},true);
			double df2red = getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"B00101",new String[]{"B00101"},true);
					
			variabiliReg.addElement(new Double(CalcoliUtili.getAltreSpeseG(this.getPosizione()) * PESO_SSN));
			variabiliReg.addElement(new Double    ( GestisciFormule.calcolaEspressione("D03102+D03202+D03602+D03702",getPosizione())*PESO_SSN));
			variabiliReg.addElement(new Double    ( GestisciFormule.calcolaEspressione("D03102+D03202+D03602+D03702+D03402+D03902",getPosizione())*PESO_SSN));
			variabiliReg.addElement(new Double(abbG00701*PESO_SSN));
			variabiliReg.addElement(new Double(getDoubleValue("G00801")*PESO_SSN));
			// D04701 enters only when it does not exceed getAltreSpeseG, otherwise 0.
			if (getDoubleValue("D04701") <= CalcoliUtili.getAltreSpeseG(this.getPosizione()))
				variabiliReg.addElement(new Double( getDoubleValue("D04701")*PESO_SSN));
			else 
				variabiliReg.addElement(new Double(0));
			
			variabiliReg.addElement(new Double( (getDoubleValue("D03402") + getDoubleValue("D03902"))*PESO_SSN ));
			
			variabiliReg.addElement(new Double( (CalcoliUtili.getSpeseLavDipG(this.getPosizione()) + CalcoliUtili.getSpeseCoCoCoG(this.getPosizione())) *PESO_SSN));
			
			// Because ETA_PROF is floored at 0, only the upper bounds matter: 0 to 5 fills both
			// this slot and the next, while 6 or 7 fills only the next.
			if ( ETA_PROF>=0 && ETA_PROF<=5)
				variabiliReg.addElement(new Double( TEMPO *PESO_SSN)) ;
			else 
				variabiliReg.addElement(new Double(0)) ; 
			
			if ( ETA_PROF>=0 && ETA_PROF<=7)
				variabiliReg.addElement(new Double( TEMPO *PESO_SSN)) ;
			else 
				variabiliReg.addElement(new Double(0)) ; 
			
			variabiliReg.addElement(new Double( TEMPO *PESO_SSN)) ;
			
			variabiliReg.addElement(new Double( TEMPO *PESO_SSN* diff_prov)) ;
			variabiliReg.addElement(new Double( TEMPO *PESO_SSN* df2red)) ;
	
			// Unlike tipo 1, nothing is subtracted before the square root.
			variabiliReg.addElement(new Double( Math.pow(abbG01401,0.5) * getPonderazioneMesi()  *PESO_SSN  ));

		}
	
		// Each branch appends 14 values; a tipo other than 1 or 2 returns an empty Vector.
		return variabiliReg;
	}

	/**
	 * Each module getter below returns a new instance on every call.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}
	
	
	/**
	 * Selects classic scorporo, matching the classic strategy modules below.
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

	@Override
	public String getCodiceOldCampoOreSettimanali() {
		// Same field that getAD and getRegressione cap at 50 as hours.
		return "D05101";
	}

	@Override
	public String getCodiceOldCampoSettimaneNellAnno() {
		// Same field that getAD and getRegressione cap at 48 times getPonderazioneMesi as weeks.
		return "D05201";
	}

	
}
