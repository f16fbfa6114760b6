/*
 * Builds, for one position held as a Hashtable of field codes, the two input vectors this
 * calculation needs. getAD assembles the discriminant-analysis variables and getRegressione the
 * regression variables. Both read field values through getDoubleValue and the helpers in
 * CalcoliUtili, GestisciFormule and NumeroAddetti. Which regression variables are produced, and
 * how the addetti count n is derived, depend on getTipoReddito and isCodFisc. The remaining
 * methods give the inherited Calcolo flow fresh instances of the matrix-based discriminant, the
 * serialized matrix and formatted ventili loaders and the classic scorporo modules, and return the
 * field codes D04001 and D04101 that IStudioConOreSettimane requires.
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
 * The methods shown keep no fields of their own and recompute every value from the position on
 * each call.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CalcoloUG73B extends Calcolo implements IStudioConOreSettimane
{

    public CalcoloUG73B(Hashtable posizione) throws Exception
    {
        super(posizione);
    }

    // Element order is the contract here: each value is identified only by its index, so
    // inserting, removing or reordering an addElement shifts every later variable.
    public Vector getAD() throws Exception
    {
        Vector variabiliAD = new Vector();
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

        variabiliAD.addElement(new Double(getDoubleValue("D01001") + getDoubleValue("D01101")));
        variabiliAD.addElement(new Double(getDoubleValue("D01901")));
        // Takes D00701 only when both D02001 and D01901 are zero; otherwise a 0.0 placeholder
        // keeps the index of the later elements fixed.
        if ((getDoubleValue("D02001") == 0) && (getDoubleValue("D01901") == 0))
        {
            variabiliAD.addElement(new Double(getDoubleValue("D00701")));
        }
        else
        {
            variabiliAD.addElement(0.0);
        }
        variabiliAD.addElement(new Double(getDoubleValue("D02001")));
        // Converts the summed percentages D02401 to D02701 into a share of D01001 + D01101; e.g.
        // 10+10+15+5 = 40 with 30 + 20 = 50 gives 40 * 50 / 100 = 20. When that sum is not
        // positive, 0.0 is added and the expression is not evaluated.
        if( getDoubleValue("D01001") + getDoubleValue("D01101") > 0 ){
        	variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("D02401 + D02501 + D02601 + D02701", getPosizione())*(getDoubleValue("D01001") + getDoubleValue("D01101"))/100));
        }else{
        	variabiliAD.addElement(0.0);
        }
        variabiliAD.addElement(new Double(getDoubleValue("D00401")));
        variabiliAD.addElement(new Double(getDoubleValue("D00501")));
        variabiliAD.addElement(new Double(getDoubleValue("D00801")));
        // D01501 counts only when D00801 is positive; otherwise 0.0 holds its slot.
        if (getDoubleValue("D00801") > 0) variabiliAD.addElement(new Double(getDoubleValue("D01501")));
        else
        {
            variabiliAD.addElement(0.0);
        }
        variabiliAD.addElement(new Double(getDoubleValue("D02801")));
        variabiliAD.addElement(new Double(getDoubleValue("D03101")));
        variabiliAD.addElement(new Double(getDoubleValue("E00601")));

        // n stays 0 when getTipoReddito is neither 1 nor 2.
        double n = 0;

        // Type 1 takes the max of getPonderazioneMesi and the NumeroAddetti result, using
        // FORMULA_106 when isCodFisc holds and FORMULA_107 otherwise.
        if ((getTipoReddito() == 1) && isCodFisc())
        {
            n = max(getPonderazioneMesi(), numeroAddetti.calcola(numeroAddetti.FORMULA_106, getPosizione()));
        }
        else if ((getTipoReddito() == 1) && !isCodFisc())
        {
            n = max(getPonderazioneMesi(), numeroAddetti.calcola(numeroAddetti.FORMULA_107, getPosizione()));
        }
        else if ((getTipoReddito() == 2) && isCodFisc())
        {
            // Type 2 uses calcolaProfessionisti with D04001 and D04101, the same codes returned by
            // getCodiceOldCampoOreSettimanali and getCodiceOldCampoSettimaneNellAnno. The
            // non-isCodFisc branch passes A00601 where this one passes an empty string. A zero
            // result falls back to getPonderazioneMesi.
            n = numeroAddetti.calcolaProfessionisti(numeroAddetti.FORMULA_63, true, 50, 48, "D04001", "D04101", "", getPosizione(), false);
            if (n == 0) n = getPonderazioneMesi();
        }
        else if ((getTipoReddito() == 2) && !isCodFisc())
        {
            n = numeroAddetti.calcolaProfessionisti(numeroAddetti.FORMULA_63, false, 50, 48, "D04001", "D04101", "A00601", getPosizione(), false);
            if (n == 0) n = getPonderazioneMesi();
        }

        // n goes in after the twelve values above, so any change to those shifts its index.
        variabiliAD.addElement(n);
        variabiliAD.addElement(new Double(getDoubleValue("E00101")));
        variabiliAD.addElement(new Double(getDoubleValue("D00901") + getDoubleValue("D01401")));
        variabiliAD.addElement(new Double(getDoubleValue("D02901")));
        variabiliAD.addElement(new Double(getDoubleValue("E00401")));
        variabiliAD.addElement(new Double(getDoubleValue("E00501")));
        variabiliAD.addElement(new Double(getDoubleValue("D01201")));

        return variabiliAD;
    }

    // A new array is built on each call, so a caller that modifies the result does not affect
    // later calls.
    public String[] getDescrizioniGruppiOmogenei()
    {
        String[] descrizioniGruppiOM = {"Corrieri postali che operano in ambito extra-urbano", "Intermediari dei trasporti", "Operatori doganali di piccole dimensioni", "Agenzie marittime", "Spedizionieri vettori ", "Spedizionieri marittimi che operano ex art. 1737 del codice civile", "Spedizionieri stradali che operano ex art. 1737 del codice civile", "Spedizionieri aerei", "Corrieri postali che operano in ambito urbano", "Spedizionieri che operano prevalentemente ex art. 1737 del codice civile", "Spedizionieri stradali che impiegano veicoli nella propria disponibilità", "Spedizionieri vettori specializzati in spedizioni marittime", "Spedizionieri vettori specializzati in spedizioni stradali", "Operatori doganali di grandi dimensioni"};
        return descrizioniGruppiOM;
    }

    public Vector getRegressione() throws Exception
    {

        Vector variabiliReg = new Vector();
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

        // Both differential sums are keyed on B00101 and passed through roundSas8 with argument 4
        // before use. df2ret reads FILE_DIFFERENZIALI_SGCOMP8 and df2red reads
        // FILE_DIFFERENZIALI_COMUNALE_REDDITO.
        double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SGCOMP8, "B00101", new String[] { "B00101" }, true), 4);
        double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" }, true), 4);

        // Type 1 produces 24 elements and type 2 produces five; any other getTipoReddito returns
        // an empty vector.
        if (getTipoReddito() == 1){

	        // Here AL_COSTI_SPS_EURO leaves out getCeServiziEuro, which is added separately into
	        // TOT_COSTI below.
	        double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
	        double CV_PROD_POS_EURO = 0;
	        // The string "-1" in KNNUCV selects the computed getCvProdCondDeltaArt93 value; a
	        // missing key or any other value falls to getDoubleValue("KNNUCV"). The field must
	        // hold a String for the cast to succeed.
	        if ((posizione.get("KNNUCV") != null) && (((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")))
	        {
	            CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
	        }
	        else
	        {
	            CV_PROD_POS_EURO = getDoubleValue("KNNUCV");
	        }
	
	        // Only the FORMULA_92 count is clamped at zero; FORMULA_91 is added unclamped.
	        double SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione));
	        double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO + CalcoliUtili.getCeServiziEuro(getPosizione()));
	        double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));
	
	        variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))); // ALT_CANONE_EURO
	        variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO)); // AL_COSTI_SPS_EURO
	        variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(getPosizione()))); // CE_SPS_ESTERNI_EURO
	        variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));// CE_SPS_DIP_EURO
	        variabiliReg.addElement(new Double(CV_PROD_POS_EURO)); // CV_PROD_POS_EURO
	        // F40_02 uses the getCeServiziEuroMax variant and is floored at 0 after D03401 is
	        // subtracted.
	        variabiliReg.addElement(new Double(max(CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuroMax(getPosizione()) - getDoubleValue("D03401"), 0))); // F40_02
	        variabiliReg.addElement(new Double(CV_PROD_POS_EURO + CalcoliUtili.getCeServiziEuro(getPosizione()))); // F40_04
	        variabiliReg.addElement(new Double(getDoubleValue("D01801")));
	        variabiliReg.addElement(new Double(getDoubleValue("D03401")));
	        variabiliReg.addElement(new Double(getDoubleValue("D01501")));
	        variabiliReg.addElement(new Double(SOCI_COL_N * df2ret)); // SOCI_COL_N_Z1
	        variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.9) * df2red)); // TOT_COSTI_SOP
	        variabiliReg.addElement(new Double(TOT_COSTI)); // TOT_COSTI
	        // Caps TOT_COSTI at 500000. The next lines add 10 before log10, so a zero cost yields
	        // log10(10) = 1, and divide the square by 1000000, so a cost of 2000 gives 4.
	        variabiliReg.addElement(new Double(min(TOT_COSTI, 500000)));
	        variabiliReg.addElement(new Double(log10(TOT_COSTI + 10)));
	        variabiliReg.addElement(new Double((TOT_COSTI * TOT_COSTI) / 1000000));
	        variabiliReg.addElement(new Double(log10(TOT_COSTI + 10) * df2red));
	        // VBS_EURO is raised to at least 1500 before the square root, so a value of 400 yields
	        // sqrt(1500), about 38.73, times the weighting and df2red.
	        variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO, 1500), 0.5) * getPonderazioneMesi() * df2red));
	        // The weighting multiplies the unboxed Double and the product is autoboxed again,
	        // which gives the same value as multiplying inside the constructor.
	        variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.3)) * getPonderazioneMesi());
	        variabiliReg.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi()));
	        variabiliReg.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi() * df2red));
	        variabiliReg.addElement(new Double(VBS_EURO * getPonderazioneMesi()));
	        variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5) * getPonderazioneMesi()));
	        variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5) * getPonderazioneMesi() * df2red));
	        
        }else if (getTipoReddito() == 2){
        	// Type 2 starts with G00801 + G00901 as a single variable.
        	variabiliReg.addElement(new Double(getDoubleValue("G00801")+getDoubleValue("G00901")));
            variabiliReg.addElement(new Double(getDoubleValue("D01501")));
            
            double speseLavDip=CalcoliUtili.calcolaAbbattimentoG05(posizione);
    		// speseCons and totSpeseLav share the calcolaAbbattimentoG05 base, so speseCons always
    		// equals totSpeseLav + G00801 + G00901.
    		double speseCons=speseLavDip+GestisciFormule.calcolaEspressione("G00601+ G00701 + G00801+ G00901", getPosizione());
    		variabiliReg.addElement(new Double(speseCons));
            double totSpeseLav = speseLavDip+ GestisciFormule.calcolaEspressione("G00601+ G00701", getPosizione());
			variabiliReg.addElement(new Double(totSpeseLav));
            // G01401 is offset by 10 before log10 and then scaled by getPonderazioneMesi.
            variabiliReg.addElement(new Double(log10(getDoubleValue("G01401")+10))*getPonderazioneMesi());
        }

        return variabiliReg;
    }

    // Each module getter from here on returns a new instance on every call.
    public CalcoloDiscriminante getModuloCalcoloDiscriminante()
    {
        return new CalcoloDiscriminanteMatriciale();
    }

    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
    {
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }

    public CaricatoreVentili getModuloCaricatoreVentili()
    {
        return new CaricatoreVentiliFormattati();
    }

    protected TipologiaScorporo getTipologiaScorporo()
    {
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    protected ISalvaCampiAggi getModuloSalvaCampiAggi()
    {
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

	// These codes must stay in step with the D04001 and D04101 passed to calcolaProfessionisti in
	// getAD.
	public String getCodiceOldCampoOreSettimanali() {
		return "D04001";
	}

	public String getCodiceOldCampoSettimaneNellAnno() {
		return "D04101";
	}
    
}
