/*
 * Builds the sector-specific inputs that the Calcolo base class needs for one position (a
 * Hashtable of field values). getAD gathers field values, sums, flags and an employee count into a
 * discriminant-analysis vector. getRegressione derives six regression variables from employee
 * formulas, cost totals and capital-goods values. The remaining methods name the six homogeneous
 * groups and hand the base class a fresh instance of each module it uses: discriminant
 * calculation, matrix and ventili loading, and the aggi scorporo strategy.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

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

public class CalcoloVD13U extends Calcolo
{
    /**
     * All field access below goes through the position passed to the base class here.
     */
    public CalcoloVD13U(Hashtable Posizione) throws Exception { super(Posizione); }

    /**
     * Returns a new array on each call, with the groups in a fixed order.
     */
    public String[] getDescrizioniGruppiOmogenei()
    {
	return new String[]
	{
	    "Imprese di più grandi dimensioni operanti in conto terzi con ciclo di produzione integrato",
	    "Imprese operanti in conto terzi specializzate nel finissaggio",
	    "Imprese operanti in conto terzi specializzate nel rammendo",
	    "Imprese operanti in conto terzi specializzate nella tintura",
	    "Imprese operanti in conto terzi specializzate nello stiro",
	    "Imprese operanti in conto terzi specializzate nella stampa"
	};
    }

    /**
     * Returns 28 Doubles whose positions are fixed by the order of the addElement calls below, so
     * inserting or reordering a line shifts every later value.
     */
    public Vector getAD() throws Exception
    {
	Vector vettAD = new Vector();

	// n is the employee count that is appended near the end of the vector.
	double n=0;
	// The instance is obtained with the month weighting, so formula results depend on it.
	NumeroAddetti calcoloaddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
        if(isCodFisc())
	{
	     // For a fiscal-code position, FORMULA_119 gives the count, minus the suspension-day
	     // formula from getGiornateSospensione(22).
	     n= calcoloaddetti.calcola(calcoloaddetti.FORMULA_119, getPosizione()) - calcoloaddetti.calcola(calcoloaddetti.getGiornateSospensione(22), posizione);
	}
	else
	{
	     // Otherwise FORMULA_120 is used, with the same suspension deduction.
	     n = calcoloaddetti.calcola(calcoloaddetti.FORMULA_120, getPosizione()) - calcoloaddetti.calcola(calcoloaddetti.getGiornateSospensione(22), posizione);
        }
	// The count is floored at the month weighting, so for a weighting of 0.5 a computed 0.2
	// becomes 0.5.
	if(n < getPonderazioneMesi())
	 {
		n= getPonderazioneMesi();
	 }


	vettAD.addElement(new Double(getDoubleValue("Z00301")));
	vettAD.addElement(new Double(getDoubleValue("Z00601")));
	vettAD.addElement(new Double(getDoubleValue("Z00701")));
	vettAD.addElement(new Double(getDoubleValue("Z00201")));
	// One element holds the sum of four E fields.
	vettAD.addElement(new Double(getDoubleValue("E00301")+getDoubleValue("E00401")+getDoubleValue("E00501")+getDoubleValue("E00601")));
	// Summed across local units instead of read from a single field.
	vettAD.addElement(new Double(getSommaUnitaLocali("B00401")));
	vettAD.addElement(new Double(getDoubleValue("Z01101")));
	// Flag: 0 when none of D022 to D027 equals 1, and 1 when at least one of them does.
	if((getDoubleValue("D02201") != 1) && (getDoubleValue("D02301") != 1) && (getDoubleValue("D02401") != 1) && (getDoubleValue("D02501") != 1) && (getDoubleValue("D02601") != 1) && (getDoubleValue("D02701") != 1))
		vettAD.addElement(new Double(0));
	else
		vettAD.addElement(new Double(1));
	vettAD.addElement(new Double(getDoubleValue("E02501")+getDoubleValue("E02601")+getDoubleValue("E02701")+getDoubleValue("E02801")+getDoubleValue("E02901")+getDoubleValue("E03001")));
	vettAD.addElement(new Double(getSommaUnitaLocali("Z01301")));
	vettAD.addElement(new Double(getDoubleValue("E00101")+getDoubleValue("E00201")));
	// Same flag rule applied to D016 through D021.
	if((getDoubleValue("D01601") != 1) && (getDoubleValue("D01701") != 1) && (getDoubleValue("D01801") != 1) && (getDoubleValue("D01901") != 1) && (getDoubleValue("D02001") != 1) && (getDoubleValue("D02101") != 1))
		vettAD.addElement(new Double(0));
	else
		vettAD.addElement(new Double(1));
	vettAD.addElement(new Double(getDoubleValue("D01301")));
	vettAD.addElement(new Double(getDoubleValue("D02801")));
	vettAD.addElement(new Double(getDoubleValue("D03001")));
	vettAD.addElement(new Double(getDoubleValue("C00601")));
	vettAD.addElement(new Double(getDoubleValue("Z00401")));
	vettAD.addElement(new Double(getDoubleValue("D02901")));
	vettAD.addElement(new Double(getSommaUnitaLocali("B00501")));
	vettAD.addElement(new Double(getDoubleValue("D01501")));
	// Sum of the eight fields E009 through E016.
	vettAD.addElement(new Double(getDoubleValue("E00901")+getDoubleValue("E01001")+getDoubleValue("E01101")+getDoubleValue("E01201")
							+getDoubleValue("E01301")+getDoubleValue("E01401")+getDoubleValue("E01501")+getDoubleValue("E01601")));
	vettAD.addElement(new Double(getDoubleValue("D01201")));
	vettAD.addElement(new Double(getDoubleValue("Z01001")));
	// Sum of the eight fields E017 through E024.
	vettAD.addElement(new Double(getDoubleValue("E01701")+getDoubleValue("E01801")+getDoubleValue("E01901")+getDoubleValue("E02001")
							+getDoubleValue("E02101")+getDoubleValue("E02201")+getDoubleValue("E02301")+getDoubleValue("E02401")));
	vettAD.addElement(new Double(getSommaUnitaLocali("B00601")));
	vettAD.addElement(new Double(getDoubleValue("Z01401")));
	// The employee count from above, already floored.
	vettAD.addElement(new Double(n));
	vettAD.addElement(new Double(getDoubleValue("D03101")));
	
	return vettAD;
	
    }
    
    /**
     * Returns six Doubles in the order SOCI_COL_N, TOT_COSTI, its 0.8 power, TOT_COSTI capped,
     * then the two weighted capital-goods powers.
     */
    public Vector getRegressione() throws Exception
    {
	      Vector<Double> VariabiliReg = new Vector<Double>();
              NumeroAddetti Addetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		
    	
		double SOCI_COL_N, TOT_COSTI, TOT_COSTI_08 ,TOT_COSTI_MIN1200 ,VBS_04_POND_EURO ,VBS_04_POND_EURO_2600000;
		
		// FORMULA_90 is clamped at zero before FORMULA_89 is added, so only the first term is kept
		// non-negative.
		SOCI_COL_N = (Addetti.calcola(Addetti.FORMULA_90, getPosizione()));
		
		if(SOCI_COL_N<0){
		  SOCI_COL_N = 0;
		}
		
		SOCI_COL_N+=(Addetti.calcola(Addetti.FORMULA_89, getPosizione()));
		
		
		// Total costs add the production costs (delta art. 93), services and abated employee
		// expenses.
		TOT_COSTI = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())+CalcoliUtili.getCeServiziEuro(getPosizione())+
			      CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
		
		// Adds the figure returned by getAltsCanOmagLibEuro on top of the three cost components.
		TOT_COSTI += CalcoliUtili.getAltsCanOmagLibEuro(posizione);
		TOT_COSTI_08 = new Double(Math.pow(TOT_COSTI, 0.8));
		
		// Caps costs at 1,200,000, so 1,500,000 becomes 1,200,000.
		TOT_COSTI_MIN1200 = new Double(Math.min(TOT_COSTI, 1200000));
		
		double VBS_EURO_NO_FINANZ = new Double(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()));
		// A negative capital-goods value is treated as zero.
		if(VBS_EURO_NO_FINANZ < 0)
		{
		    VBS_EURO_NO_FINANZ = 0;
		}
		// Floored at 500 before the 0.4 power, so a value of 0 gives 500^0.4, about 12.01, times
		// the month weighting.
		VBS_04_POND_EURO = new Double(Math.pow(Math.max(VBS_EURO_NO_FINANZ, 500), 0.4) * getPonderazioneMesi());
		
		double VBS_EURO_Max = new Double(Math.max(VBS_EURO_NO_FINANZ, 500));
		// Clamps the capital-goods value into the range 500 to 2,600,000, so 3,000,000 becomes
		// 2,600,000 before the 0.4 power and the weighting.
		double VBS_EURO_MIN_MAX = new Double(Math.min(VBS_EURO_Max, 2600000));
		VBS_04_POND_EURO_2600000 = new Double(Math.pow(VBS_EURO_MIN_MAX, 0.4)) * getPonderazioneMesi();
		
		
		VariabiliReg.addElement(new Double(SOCI_COL_N));
		VariabiliReg.addElement(new Double(TOT_COSTI));
		VariabiliReg.addElement(new Double(TOT_COSTI_08));
		VariabiliReg.addElement(new Double(TOT_COSTI_MIN1200));
		VariabiliReg.addElement(new Double(VBS_04_POND_EURO));
		VariabiliReg.addElement(new Double(VBS_04_POND_EURO_2600000));
				
		
		return VariabiliReg;
			
    }
    
    /**
     * Each of these factory methods returns a new module instance on every call.
     */
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() { return new CalcoloDiscriminanteMatriciale(); }

    
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() { return new CaricatoreMatriciAnalDiscRegrSerializzate(); }

    
    public CaricatoreVentili getModuloCaricatoreVentili() { return new CaricatoreVentiliFormattati(); }

    
    /**
     * Selects classic scorporo, matched by the classic value-splitting method returned below.
     */
    protected TipologiaScorporo getTipologiaScorporo() { return TipologiaScorporo.SCORPORO_CLASSICO; }

    
    /**
     * The save, calculability and coefficient modules all follow the 2010 aggi specification.
     */
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() { return new SalvaCampiAggiSpecificaTecnicaAggi2010(); }

    
    protected IAggiCalcolabili getModuloAggiCalcolabili() { return new AggiCalcolabiliSpecificaTecnicaAggi2010(); }

    
    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() { return new CoefficienteScorporoSpecificaTecnicaAggi2010(); }

    
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() { return new MetodologiaScorporaValoriClassico(); }

}
