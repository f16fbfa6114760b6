/*
 * Builds the two numeric vectors for one position held in the superclass, without any income-type
 * branching. getAD collects eleven values: five getSommaUnitaLocali totals, five field values or
 * pairwise sums, and one GestisciFormule sum of E..02 fields. getRegressione derives cost totals
 * from CalcoliUtili helpers and KNNUCV, scales a log term by df2red, and splits field E00101 into
 * several clipped pieces, most weighted by month. Unlike CalcoloUG53U it does not implement
 * IStudioConOreSettimane; its module getters return the same classic and matrix implementations, a
 * new instance per call.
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
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUG54U extends Calcolo {

	public CalcoloUG54U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	public Vector getAD() throws Exception{
		
		Vector<Double> variabiliAD = new Vector<Double>();
		
		// Each addElement fixes a position, so inserting or reordering an entry shifts every later
		// one.
		variabiliAD.addElement( new Double( getSommaUnitaLocali("B00401") ) );
		variabiliAD.addElement( new Double(getSommaUnitaLocali("B00701")));
		variabiliAD.addElement( new Double(getSommaUnitaLocali("B00801")));
		variabiliAD.addElement( new Double(getSommaUnitaLocali("B00601")));
		variabiliAD.addElement( new Double(getSommaUnitaLocali("B00301")));
		variabiliAD.addElement( new Double(getDoubleValue("D00301") + getDoubleValue("D00401")));
		variabiliAD.addElement( new Double(getDoubleValue("D00101") + getDoubleValue("D00201")));
		variabiliAD.addElement( new Double(getDoubleValue("D00501") + getDoubleValue("D00601")));
		variabiliAD.addElement( new Double(getDoubleValue("D01301")));
		variabiliAD.addElement( new Double(getDoubleValue("D01901")));
		variabiliAD.addElement( new Double(GestisciFormule.calcolaEspressione("E00102+E00202+E00302+E00502+E00602+E00702+E00802+E00902+E01102",getPosizione())));

		return variabiliAD;
		
	}
	
	/**
	 * The six labels are built into a new array on each call, so a caller's changes do not carry
	 * over.
	 */
	public String[] getDescrizioniGruppiOmogenei(){
		final String s[]={"Sale bowling", 
						"Imprese di grandi dimensioni che gestiscono apparecchi da intrattenimento presso terzi", 
						"Imprese che gestiscono apparecchi da intrattenimento presso terzi", 
						"Sale giochi",
						"Gestione di apparecchi da intrattenimento presso esercizi propri", 
						"Sale biliardo"
						};
		
		return s;
	}
	
	/**
	 * Always returns 19 values, whatever the position holds.
	 */
	public Vector getRegressione() throws Exception {

		Vector variabiliReg = new Vector();
		// When KNNUCV is present and not -1 it replaces the getCvProdCondDeltaArt93 value
		// outright, whereas CalcoloUG53U adds the two.
		double cv_prod_pos_euro=0;
		
		// "-1" in KNNUCV means the value is not supplied
		if (posizione.get("KNNUCV")!=null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
			cv_prod_pos_euro=new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
		else
			cv_prod_pos_euro=new Double(getDoubleValue("KNNUCV")).doubleValue();

		double al_costi_sps_euro = new Double (CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + 
				                              CalcoliUtili.getCeServiziEuroMax   (getPosizione()) + 
				                              CalcoliUtili.getCeSpsDipEuroAbbattimento  (getPosizione())).doubleValue();
		
		double tot_costi = new Double(cv_prod_pos_euro+al_costi_sps_euro).doubleValue();
		// Passes true as the last argument where CalcoloUG53U passes false; the result is rounded
		// to four decimals.
		double df2red =  CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, 
				                                                              "B00101",
				                                                              new String[]{"B00101"},
				                                                              true),4);
		
		variabiliReg.addElement(new Double(al_costi_sps_euro));
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)));
		variabiliReg.addElement(new Double(cv_prod_pos_euro     ));
		// The +10 keeps the log argument at 10 when total costs are zero.
		variabiliReg.addElement(new Double(log10(tot_costi + 10)*df2red ));
		// Pieces of E00101, each times the weighting; for E00101 = 150 the eight entries up to the
		// plain value are 70, 120, 10, 30, 140, 50, 0 and 150 before weighting.
		variabiliReg.addElement(new Double(min(max(getDoubleValue("E00101")-30,0),70) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(min(max(getDoubleValue("E00101")-30,0),170) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(min(    getDoubleValue("E00101"),10) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(min(    getDoubleValue("E00101"),30) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(max(getDoubleValue("E00101")-10,0) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(max(getDoubleValue("E00101")-100,0) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(max(getDoubleValue("E00101")-200,0) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(    getDoubleValue("E00101") * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(    getDoubleValue("E00401") * getPonderazioneMesi()));
		// Sums the E..01 fields except E00101, E00401 and E01001, which get entries of their own;
		// the next entry adds E00101 back.
		variabiliReg.addElement(new Double(GestisciFormule.calcolaEspressione("E00201+E00301+E00501+E00601+E00701+E00801+E00901+E01101",getPosizione()) * getPonderazioneMesi()));
   	    variabiliReg.addElement(new Double(GestisciFormule.calcolaEspressione("E00101 + E00201 + E00301 + E00501 + E00601 + E00701 + E00801 + E00901 + E01101",getPosizione()) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(getDoubleValue("E01001") * getPonderazioneMesi()));
		// Equals al_costi_sps_euro without getCeSpsDipEuroAbbattimento.
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuroMax(posizione) + CalcoliUtili.getAltsCanOmagLibEuro(posizione)));
		variabiliReg.addElement(new Double(tot_costi));
		// Total costs to the power 0.7: 100000 gives about 3162.
		variabiliReg.addElement(new Double(Math.pow(tot_costi,0.7)));
	
		return variabiliReg;
	}

	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}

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
