/*
 * Builds the inputs for one calculation on a declaration held in the inherited posizione table: a
 * single discriminant value of 1.0 and eleven regression variables computed from declared fields,
 * provincial minimums and a summed differential. getRegressione first stores a cluster lookup in
 * terrCoerenza, then derives a working-time factor, an amount weight PESO and six per-act amounts
 * before filling the vector in a fixed order. The other methods choose the loaders and calculators
 * used with these values, report that no scorporo is applied, and name the hours and weeks fields.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane;
import zallavo.IDTE.studi2012.motore.calcolo.minimiprovinciali.MinimiProvinciali;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.diretto.CaricatoreVentiliDiretto;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.resources.caricamento.CaricatoreRisorsaException;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.fisher.CalcoloDiscriminanteFunzioneFisher;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.diretto.percluster.CaricatoreMatriciRegrDirettoPerCluster;

import java.util.Hashtable;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class CalcoloVK01U extends 
                                Calcolo
                                implements
                                IStudioConOreSettimane{
	public CalcoloVK01U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	public String[] getDescrizioniGruppiOmogenei() {
		return new String[]{"Attivita' degli studi notarili"};
	}

	/**
	 * Only one homogeneous group is described, so a single weight of 1.0 is returned.
	 */
	public Vector getAD() throws Exception {
		Vector<Double> vettAD = new Vector<Double>();
		vettAD.addElement(new Double(1.0));
		return vettAD;
	}

	public Vector getRegressione() throws Exception{
    	Vector<Double> vettREG = new Vector<Double>();

    	terrCoerenza=getCluster(SystemPath.FILE_SGPROVTR,new String[]{"B00101"},true,true,2,5);

    	double TEMPO = 0.0;
    	double PESO = 0.0;
    	double FATT_CORR = 0.0;
    	// The summed differential is rounded to 4 decimals and only scales the last variable.
    	double df2red = CalcoliUtili.roundSas8(
				getSommaDifferenzialiComunali(
						SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO,
						"B00101",
						new String[]{"B00101"},
						true
						),
				4
				);

		// Hours are capped at 50 and weeks at 48 times the month weighting. For example, 40 hours
		// and 44 weeks with a weighting of 1 give 0.8 * 0.9167 = 0.733, so TEMPO is 1760.
		if (isCodFisc()){
			FATT_CORR = ((min(50,getDoubleValue("D02401"))/50)*((min(48*getPonderazioneMesi(),getDoubleValue("D02501")))/48));
			TEMPO=FATT_CORR*2400;
		}
		else{
			// Here hours and weeks are divided by A00501 before the caps apply, and TEMPO is then
			// multiplied back by A00501.
			FATT_CORR = ((min(50,getDoubleValue("D02401")/getDoubleValue("A00501")))/50)*((min(48*getPonderazioneMesi(),getDoubleValue("D02501")/getDoubleValue("A00501")))/48);
			TEMPO=FATT_CORR*2400*getDoubleValue("A00501");
		}

		// MaggiorTempo is added only when the key is present and its string value is not "-1".
		if(posizione.get("MaggiorTempo")!=null){
		    if (!((String)posizione.get("MaggiorTempo")).equalsIgnoreCase("-1")){TEMPO += getDoubleValue("MaggiorTempo");}
		}

		// If G00101 is not positive, PESO stays 0, so the last five variables are all 0.
		if(getDoubleValue("G00101")>0){
			PESO=(getDoubleValue("D01101")+(getDoubleValue("G00101")-getDoubleValue("D01101"))*sommaCampi("D00803","D00403")/100)/getDoubleValue("G00101");
			PESO=new Double(PESO);
		}

		//Verifica del Minimo derivato dalla ripartizione per quadro *
		String[] campiObbligatori={"B00101"};

    	double[] minimiProvincialiD =(double[])null; 

		// The six minimums are read by position, and the variables below use them in a different
		// order.
		minimiProvincialiD = getMinimiProvincialiQuadroMultiplo(SystemPath.FILE_MINIMI_PROVINCIALI_VK01U,"B00101",campiObbligatori);
		double MODATT_COSTITUZ_SC_PR       = minimiProvincialiD[0];
		double MODATT_COSTITUZ_ASS_PR      = minimiProvincialiD[1];
		double MODATT_STES_ATTO_PR         = minimiProvincialiD[2];
		double MODATT_TRASF_IMMOB_PR       = minimiProvincialiD[3];
		double MODATT_MUTUO_FIN_PR         = minimiProvincialiD[4];
		double MODATT_REG_TESTAM_PR        = minimiProvincialiD[5];

		// X00101 is taken off G00701, along with 30% of the local-unit sums for B00301 and B00401
		// less X00101.
		double G00701 = getDoubleValue("G00701") - getDoubleValue("X00101") - (0.3*(getSommaUnitaLocali("B00301") + getSommaUnitaLocali("B00401") - getDoubleValue("X00101")));

		// divisore di normalizzazione per ciascuna tipologia di atto
		double f;

		f=474;
		// An act type counts only when its count is positive and G00101 minus D01101 is positive.
		// The share of that net amount per act is raised to the provincial minimum, divided by f,
		// then multiplied by the count. For example, 10 acts, a net amount of 100000, a share of
		// 20% and a minimum of 1500 give max(2000, 1500) / 474 * 10 = 42.19.
		if ((getDoubleValue("D00201")>0)&&(getDoubleValue("G00101")-getDoubleValue("D01101")>0)){
			vettREG.addElement(new Double(getDoubleValue("D00201")*(max((getDoubleValue("G00101")-getDoubleValue("D01101"))*(getDoubleValue("D00203")/100)/getDoubleValue("D00201"), MODATT_COSTITUZ_ASS_PR)/f)));
		}
		else{vettREG.addElement(new Double(0)); }

		f=417;
		if ((getDoubleValue("D00101")>0)&&(getDoubleValue("G00101")-getDoubleValue("D01101")>0)){
			vettREG.addElement(new Double(getDoubleValue("D00101")*(max((getDoubleValue("G00101")-getDoubleValue("D01101"))*(getDoubleValue("D00103")/100)/getDoubleValue("D00101"), MODATT_COSTITUZ_SC_PR)/f)));
		}
		else{vettREG.addElement(new Double(0)); }

		f=582;
		if ((getDoubleValue("D00601")>0)&&(getDoubleValue("G00101")-getDoubleValue("D01101")>0)){
			vettREG.addElement(new Double(getDoubleValue("D00601")*(max((getDoubleValue("G00101")-getDoubleValue("D01101"))*(getDoubleValue("D00603")/100)/getDoubleValue("D00601"), MODATT_MUTUO_FIN_PR)/f)));
		}
		else{vettREG.addElement(new Double(0)); }

		f=258;
		if ((getDoubleValue("D00701")>0)&&(getDoubleValue("G00101")-getDoubleValue("D01101")>0)){
			vettREG.addElement(new Double(getDoubleValue("D00701")*(max((getDoubleValue("G00101")-getDoubleValue("D01101"))*(getDoubleValue("D00703")/100)/getDoubleValue("D00701"), MODATT_REG_TESTAM_PR)/f)));
		}
		else{vettREG.addElement(new Double(0)); }

		f=132;
		if ((getDoubleValue("D00301")>0)&&(getDoubleValue("G00101")-getDoubleValue("D01101")>0)){
			vettREG.addElement(new Double(getDoubleValue("D00301")*(max((getDoubleValue("G00101")-getDoubleValue("D01101"))*(getDoubleValue("D00303")/100)/getDoubleValue("D00301"), MODATT_STES_ATTO_PR)/f)));
		}
		else{vettREG.addElement(new Double(0)); }

		f=648;
		if ((getDoubleValue("D00501")>0)&&(getDoubleValue("G00101")-getDoubleValue("D01101")>0)){
			vettREG.addElement(new Double(getDoubleValue("D00501")*(max((getDoubleValue("G00101")-getDoubleValue("D01101"))*(getDoubleValue("D00503")/100)/getDoubleValue("D00501"), MODATT_TRASF_IMMOB_PR)/f)));
		}
		else{vettREG.addElement(new Double(0)); }

		// These four amount fields are each scaled by PESO.
		vettREG.addElement(new Double(sommaCampi("G00901", "G00801")*PESO));
		vettREG.addElement(new Double(G00701*PESO));
		vettREG.addElement(new Double(getDoubleValue("G00601")*PESO));
		vettREG.addElement(new Double(getDoubleValue("G00501")*PESO));
		// The last element is TEMPO scaled by both PESO and the rounded differential.
		vettREG.addElement(new Double(TEMPO)*PESO*df2red);
		return vettREG;
	}

    /**
     * The nomeFile argument is not used; the minimums come from MinimiProvinciali built on this
     * instance.
     */
    @Override public Hashtable leggiMinimiProv(String nomeFile) throws CaricatoreRisorsaException {
    	MinimiProvinciali mp = new MinimiProvinciali(this);
    	return mp.leggiFileRisorse();
    }

	@Override public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteFunzioneFisher(this);
	}

	@Override public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciRegrDirettoPerCluster(this);
	}

	@Override public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliDiretto(this);
	}

	/**
	 * Scorporo is reported as absent, and the four scorporo-related modules below return null.
	 */
	@Override protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_ASSENTE;
	}

	@Override protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return null;
	}

	@Override protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return null;
	}

	@Override protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return null;
	}

	@Override protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return null;
	}

	/**
	 * These are the same hours and weeks fields that set FATT_CORR in getRegressione.
	 */
	@Override
	public String getCodiceOldCampoOreSettimanali() {
		return "D02401";
	}

	@Override
	public String getCodiceOldCampoSettimaneNellAnno() {
		return "D02501";
	}

}
