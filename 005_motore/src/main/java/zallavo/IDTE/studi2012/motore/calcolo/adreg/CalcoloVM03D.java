/*
 * Supplies the study-specific inputs that the Calcolo base class consumes: seven group labels, a
 * discriminant-analysis vector, a regression vector, and the module objects for the discriminant,
 * matrix-loading, ventili-loading and aggi scorporo steps. getAD and getRegressione both reassign
 * settMercHT from sommaVarCode before use, so neither depends on the other having run first.
 * getRegressione also stores the territorial cluster values under KTGENE, KTS001 and KTS002 in the
 * model and registers each with addTerr as a side effect.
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

public class CalcoloVM03D extends Calcolo {

	// somme dei settori merceologici dello studio, ricalcolate in getAD e getRegressione
	Hashtable settMercHT;
	
	public CalcoloVM03D(Hashtable posizione) throws Exception{
		super(posizione);
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Fixed-size array, so adding or removing a group means changing its length as well as the
		// entries.
		String[] descrizioni = new String[7];
		descrizioni[0] = "Ambulanti con assortimento ampio";
		descrizioni[1] = "Ambulanti con offerta prevalente di calzature che operano per lo pi\u00f9 a posteggio fisso";
		descrizioni[2] = "Ambulanti con offerta prevalente di piccola pelletteria e marocchineria in pelle";
		descrizioni[3] = "Ambulanti con offerta prevalente di pantofole, ciabatte mare, zoccoli";
		descrizioni[4] = "Ambulanti con offerta prevalente di calzature";
		descrizioni[5] = "Ambulanti con offerta prevalente di borse e borselli";
		descrizioni[6] = "Ambulanti con assortimento focalizzato prevalentemente su borse e borselli" +
						" e valigeria ed altri articoli da viaggio";
		return descrizioni;
	}

	@Override
	public Vector getAD() throws Exception {
		settMercHT = sommaVarCode("VM03D");
		Vector <Double> vettAD = new Vector<Double>();
		// Itinerant days are the sum of B08201 and B08301 and are reused below as the itinerant
		// weight.
		double CUM_GIORNI_ITINER = getDoubleValue("B08201")+getDoubleValue("B08301");
		vettAD.addElement((Double)CUM_GIORNI_ITINER);
		
		double CUM_GIORNI_FISSO = getSommaUnitaLocali("B00401");
		// Sector 81 is split by the fixed and itinerant shares of total days. For example, 200
		// fixed days, 100 itinerant days and a sector sum of 60 give 40 and 20. If both day counts
		// are 0, both elements become NaN under double division.
		vettAD.addElement(new Double(sommaSetMerc(settMercHT,81,81)*
				(CUM_GIORNI_FISSO/(CUM_GIORNI_FISSO+CUM_GIORNI_ITINER))));
		vettAD.addElement(new Double(sommaSetMerc(settMercHT,81,81)*
				(CUM_GIORNI_ITINER/(CUM_GIORNI_FISSO+CUM_GIORNI_ITINER))));
		// Sectors 82 to 87 are taken whole, giving nine elements in all; their position in the
		// vector is the variable order.
		vettAD.addElement(new Double(sommaSetMerc(settMercHT,82,82)));
		vettAD.addElement(new Double(sommaSetMerc(settMercHT,83,83)));
		vettAD.addElement(new Double(sommaSetMerc(settMercHT,84,84)));
		vettAD.addElement(new Double(sommaSetMerc(settMercHT,85,85)));
		vettAD.addElement(new Double(sommaSetMerc(settMercHT,86,86)));
		vettAD.addElement(new Double(sommaSetMerc(settMercHT,87,87)));
		
		return vettAD;
	}
	
	@Override
	public Vector getRegressione() throws Exception {
		settMercHT = sommaVarCode("VM03D");
		Vector <Double> vettREG = new Vector<Double>();
		//************PRELIMINARI************
		getClustersTerritoriali(SystemPath.FILE_COMTR, new String[]{"B00101"}, false, false);
		
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// KNNUCV a -1: costo del venduto calcolato da CalcoliUtili
    	double CVPROD_POS_EURO = 0;
    	
	// The string "-1" in KNNUCV selects the cost of goods computed by CalcoliUtili. Any other
	// present value, or an absent key, falls through to the numeric read.
	if ((posizione.get("KNNUCV") != null ) &&
	(((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))){
		CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(posizione);
    	} else {
    		CVPROD_POS_EURO = getDoubleValue("KNNUCV");
    	}
		
     	double AL_COSTI_SPS_EURO = new Double(
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+
				CalcoliUtili.getCeServiziEuro(getPosizione())+
				CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));

		double TOT_COSTI = new Double(CVPROD_POS_EURO + AL_COSTI_SPS_EURO);
		// Only the FORMULA_92 count is clamped at zero before the FORMULA_91 count is added.
		double SOCI_COL_N = new Double(
					  max(0.0,(numeroAddetti.calcola(numeroAddetti.FORMULA_92,posizione)))+
					  numeroAddetti.calcola(numeroAddetti.FORMULA_91,posizione));
		double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione());
		// Total days combine fixed-unit B00401 days with itinerant days, and every share below
		// divides by this total.
		double TotGiorni = getSommaUnitaLocali("B00401")+
		getDoubleValue("B08201")+getDoubleValue("B08301");
		//************TERRITORIALI 
		double TERGEN = getCluster(SystemPath.FILE_COMTR, new String[]{"B00101"}, false, false);
		setValueInGericoModel("KTGENE", TERGEN);
		addTerr(getModel("KTGENE"));
		
		double TERSPEC = getClusterAnagrafico(SystemPath.FILE_SM21TER, "provinciale");
		setValueInGericoModel("KTS001", TERSPEC);
		addTerr(getModel("KTS001"));
		
		double TERSPEC2 = getClusterAnagrafico(SystemPath.FILE_COMREG, "regionale");
		setValueInGericoModel("KTS002", TERSPEC2);
		addTerr(getModel("KTS002"));
		
		//************STANDARD	
		double coeffMedioReddito = 0.00;
		double redditoComunale = 0.00;
		double redditoAnagraficoComunale = 0.00;
		double redditoProvinciale = 0.00;
		double redditoRegionale = 0.00;
		// The income coefficient is a day-weighted average of differentials. Local units
		// contribute through B00401, and itinerant days contribute at municipal (D04801 0 or 1),
		// provincial (2) or regional (3 or 4) level. For example, with 300 total days, 100
		// itinerant days, a municipal product of 600 and a provincial differential of 1.2, the
		// coefficient is 600/300 + 1.2*100/300 = 2.4.
		if (TotGiorni > 0d) {
			// reddito comunale delle unita' locali
			redditoComunale += getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"B00101",new String[]{"B00101"},"B00401");
			redditoComunale /= TotGiorni;
			
			if (getDoubleValue("D04801") == 0 || getDoubleValue("D04801") == 1)
				redditoAnagraficoComunale += getMoltiplicazioneDifferenzialiAnagrafico(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO) *
				(getDoubleValue("B08201")+getDoubleValue("B08301")) / TotGiorni;
		
			if (getDoubleValue("D04801") == 2)
				redditoProvinciale += getMoltiplicazioneDifferenzialiAnagrafico(SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO) 
				* (getDoubleValue("B08201")+getDoubleValue("B08301")) / TotGiorni;
			
			if ((getDoubleValue("D04801") == 3) || getDoubleValue("D04801") == 4){
				redditoRegionale += getMoltiplicazioneDifferenzialiAnagrafico(SystemPath.FILE_DIFFERENZIALI_REGIONALE_REDDITO) 
				*  (getDoubleValue("B08201")+getDoubleValue("B08301")) / TotGiorni;
			}
		}
		// Rounded to four decimals; it stays 0 when there are no days.
		coeffMedioReddito = CalcoliUtili.roundSas8((redditoComunale
				+redditoAnagraficoComunale+redditoProvinciale+redditoRegionale), 4);
		
		vettREG.addElement(AL_COSTI_SPS_EURO);
		vettREG.addElement(CE_SPS_DIP_EURO);
		// Capped copies of the cost of goods at 32000 and 50000 are separate regression variables.
		vettREG.addElement(Math.min(CVPROD_POS_EURO,32000));
		vettREG.addElement(Math.min(CVPROD_POS_EURO,50000));
		
		// The +10 offset lets a zero cost give log10(10) = 1 instead of an infinite value.
		double CVPROD_LOG = Math.log10(CVPROD_POS_EURO+10);
		vettREG.addElement(CVPROD_LOG);
		vettREG.addElement(CVPROD_POS_EURO);
		// costo del venduto ripartito sui territori comunale, provinciale e regionale
		double cvComunale    = 0.00;
		double cvProvinciale = 0.00;
		double cvRegionale   = 0.00;
		double cvAnagrafica  = 0.00;
		// Cost of goods is allocated by the share of days falling in territories of class 1 or 4.
		// For example, with a cost of 9000, 300 total days, 200 fixed days in such units, and 100
		// itinerant days with D04801 = 2 and TERSPEC = 4, the municipal part is 6000 and the
		// provincial part is 3000, for 9000 in total.
		if (TotGiorni > 0d) {
			if (getDoubleValue("D04801") == 0 || getDoubleValue("D04801") == 1) {
				cvAnagrafica = getClusterAnagrafico(SystemPath.FILE_COMTR, "comunale");
				if (cvAnagrafica == 1 || cvAnagrafica == 4)
					cvComunale += (getDoubleValue("B08201")+getDoubleValue("B08301")) / TotGiorni;
			}
			cvComunale += getSommaUnitaLocaliTerritoriale(
					SystemPath.FILE_COMTR,"B00401",1,4)/TotGiorni;
			cvComunale *= CVPROD_POS_EURO;
			
			if ((TERSPEC == 1 || TERSPEC == 4) && getDoubleValue("D04801") == 2)
				cvProvinciale = CVPROD_POS_EURO * ((getDoubleValue("B08201")+getDoubleValue("B08301")) / TotGiorni);
			if ((TERSPEC2 == 1 || TERSPEC2 == 4) && getDoubleValue("D04801") >= 3)
				cvRegionale = CVPROD_POS_EURO * ((getDoubleValue("B08201")+getDoubleValue("B08301")) / TotGiorni);
		}
		vettREG.addElement(CalcoliUtili.roundSas8((Double)(cvComunale
				+cvProvinciale+cvRegionale),4));
		// Partners and collaborators are weighted by the rounded income coefficient, so this is 0
		// whenever total days are 0.
		double SOCI_COL_REDD = SOCI_COL_N* coeffMedioReddito;
		vettREG.addElement(new Double(SOCI_COL_REDD));
		// Other costs without the employee-expense term that is included in AL_COSTI_SPS_EURO.
		vettREG.addElement(CalcoliUtili.getAltsCanOmagLibEuro(
				getPosizione())+CalcoliUtili.getCeServiziEuro(getPosizione()));
		vettREG.addElement(TOT_COSTI);
		
		// totale costi ripartito sui territori comunale, provinciale e regionale
			double cvComunale1    = 0.00;
		double cvProvinciale1 = 0.00;
		double cvRegionale1   = 0.00;
		double cvAnagrafica1  = 0.00;
		// Repeats the territorial allocation above on total costs. Both blocks must keep the same
		// conditions so that the two variables stay comparable.
		if (TotGiorni > 0d) {
			if (getDoubleValue("D04801") == 0 || getDoubleValue("D04801") == 1) {
				cvAnagrafica1 = getClusterAnagrafico(SystemPath.FILE_COMTR, "comunale");
				if (cvAnagrafica1 == 1 || cvAnagrafica1 == 4)
					cvComunale1 += (getDoubleValue("B08201")+getDoubleValue("B08301")) / TotGiorni;
			}
			cvComunale1 += getSommaUnitaLocaliTerritoriale(
					SystemPath.FILE_COMTR,"B00401",1,4)/TotGiorni;
			cvComunale1 *= TOT_COSTI;
			
			if ((TERSPEC == 1 || TERSPEC == 4) && getDoubleValue("D04801") == 2)
				cvProvinciale1 = TOT_COSTI * ((getDoubleValue("B08201")+getDoubleValue("B08301")) / TotGiorni);
			if ((TERSPEC2 == 1 || TERSPEC2 == 4) && getDoubleValue("D04801") >= 3)
				cvRegionale1 = TOT_COSTI * ((getDoubleValue("B08201")+getDoubleValue("B08301")) / TotGiorni);
		}
		vettREG.addElement(CalcoliUtili.roundSas8((Double)(cvComunale1
			+cvProvinciale1+cvRegionale1),4));
		
		double TOT_COSTI_LOG = Math.log10(TOT_COSTI+10);
		vettREG.addElement(TOT_COSTI_LOG);
		// Total costs less employee expenses, which are added back into TOT_COSTI through
		// AL_COSTI_SPS_EURO.
		double TOT_COSTI_NOSPSDIP = TOT_COSTI-CE_SPS_DIP_EURO;
		vettREG.addElement(TOT_COSTI_NOSPSDIP);
		// valore dei beni strumentali ponderato sui mesi di attivita'
		double VBS_POND_EURO = Math.max(0d, getDoubleValue("F02901")
		-getDoubleValue("F02902")) * (getPonderazioneMesi());
		// Capital goods value is clamped at zero before month weighting. For example, F02901 =
		// 10000, F02902 = 4000 and a weighting of 0.5 give 3000.
		vettREG.addElement(VBS_POND_EURO);
		
		// Fourteen elements; their order is the order of the regression variables.
		return vettREG;
	}
	
	/**
	 * Each module getter builds a new instance on every call rather than sharing one.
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
		// Classic scorporo type, matching the classic scorporo-values method returned further
		// down.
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
