/*
 * Builds the two numeric input vectors a Calcolo needs for one position held in the constructor's
 * Hashtable: getAD returns eight discriminant-analysis variables and getRegressione returns nine
 * regression variables. Both read declaration fields through inherited accessors such as
 * getDoubleValue, getSommaUnitaLocali and the quadro-multiplo lookups keyed on B00401. The
 * remaining overrides plug in collaborators: the matrix discriminant calculator, serialized matrix
 * loader, formatted ventili loader, and the Aggi 2010 modules with classic scorporo.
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

public class CalcoloVM27B extends Calcolo {
	

	public CalcoloVM27B(Hashtable posizione) throws Exception {
		super(posizione);
	}
	
	@Override
	public Vector getAD() throws Exception {
		Vector vettAD = new Vector();
		// NumeroAddetti is obtained for the month weighting, and the same weighting later acts as
		// the lower bound for the staff count.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		double numAdd = 0;
		// Formula 121 is used when isCodFisc holds and formula 122 otherwise; both read the whole
		// position.
		if (isCodFisc()) 
			numAdd = numeroAddetti.calcola(NumeroAddetti.FORMULA_121,this.getPosizione());
		else 
			numAdd = numeroAddetti.calcola(NumeroAddetti.FORMULA_122,this.getPosizione());
		// Clamps the staff count from below at the month weighting: with weighting 0.5 and numAdd
		// 0.3 the element is 0.5, while numAdd 2.0 passes unchanged.
		if (numAdd < this.getPonderazioneMesi()) vettAD.addElement(new Double(this.getPonderazioneMesi()));
		else vettAD.addElement(new Double(numAdd));
		// Elements are appended in a fixed order, so inserting or moving one shifts every later
		// position of the vector.
		vettAD.addElement(new Double(this.getSommaUnitaLocali("B00401")));
		vettAD.addElement(new Double(this.getSommaUnitaLocali("B00501")+getDoubleValue("B12101")));
		double ULV_STAGIO_SN = 0.0;
		// The flag is 1 only when exactly one quadro-multiplo entry has B00401 filled, its B00901
		// equals 1 or 2, and its B00801 is at most 186; otherwise it stays 0.
		int[] qm = getQMConCampiAnd(new String[]{"B00401"});
		if ( qm.length==1 && (getDoubleValueQuadroMultiplo("B00901",qm[0]) == 1 || getDoubleValueQuadroMultiplo("B00901",qm[0]) == 2) && getDoubleValueQuadroMultiplo("B00801",qm[0]) <= 186 ) ULV_STAGIO_SN = 1.0;
		vettAD.addElement(ULV_STAGIO_SN);
		double ULV_LOCA_CC_SN = 0.0;
		// Repeats the B00401 lookup; the flag is 1 only for a single matching entry whose B01001
		// equals 2.
		int[] qm2 = getQMConCampiAnd(new String[]{"B00401"});
		if ( qm2.length==1 && getDoubleValueQuadroMultiplo("B01001",qm2[0]) == 2 ) ULV_LOCA_CC_SN = 1;
		vettAD.addElement(ULV_LOCA_CC_SN);
		vettAD.addElement(this.getDoubleValue("D01001"));
		vettAD.addElement(this.getDoubleValue("D01301")+this.getDoubleValue("D01401"));
		return vettAD;
	}
	
	@Override
	public Vector getRegressione() throws Exception {
		Vector vettREG = new Vector();
		getClustersTerritoriali(SystemPath.FILE_COMTR,new String[]{"B00401"},false,false);
		
		// con KNNUCV pari a -1 il costo del venduto si ricalcola tenendo conto dell'art. 93
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		double CVPROD_POS_EURO = 0;
		// The test compares the string "-1" case-insensitively; any other KNNUCV content is read
		// as a number through getDoubleValue.
		if(this.posizione.get("KNNUCV") != null && ((String)this.posizione.get("KNNUCV")).equalsIgnoreCase("-1")) CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(this.posizione);
		else CVPROD_POS_EURO = this.getDoubleValue("KNNUCV");

		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(this.getPosizione())+CalcoliUtili.getCeServiziEuro(this.getPosizione())+CalcoliUtili.getCeSpsDipEuroAbbattimento(this.getPosizione())).doubleValue();
		double TOT_COSTI = new Double(CVPROD_POS_EURO+AL_COSTI_SPS_EURO).doubleValue();
		// Adding 10 keeps the logarithm defined and non-negative at zero costs: TOT_COSTI 0 gives
		// log10(10) = 1, and 90 gives 2.
		double TOT_COSTI_LOG = Math.log10(TOT_COSTI + 10);
		// Only the formula 92 count is clamped at zero before the formula 91 count is added, so a
		// negative formula 91 result still lowers the total.
		double SOCI_COL_N = new Double(this.max(0.0, numeroAddetti.calcola(NumeroAddetti.FORMULA_92,posizione))+numeroAddetti.calcola(NumeroAddetti.FORMULA_91,posizione)).doubleValue();
		// Movable capital goods are clamped at zero before being weighted by the months in the
		// last element.
		double VBS_EURO = Math.max(0d,CalcoliUtili.getBeniStrumentaliMobili(this.posizione));
		
//		calculation by municipality
		double df2afve = CalcoliUtili.roundSas8(this.getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,"B00101",new String[]{"B00401"},"B00401")/this.getSommaUnitaLocali("B00401"),4);
		double df2red = CalcoliUtili.roundSas8(this.getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,"B00101",new String[]{"B00401"},"B00401")/this.getSommaUnitaLocali("B00401"),4);
		double df2ret = CalcoliUtili.roundSas8(this.getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP1,"B00101",new String[]{"B00401"},"B00401")/this.getSommaUnitaLocali("B00401"),4);

		vettREG.addElement(AL_COSTI_SPS_EURO);
		vettREG.addElement(CVPROD_POS_EURO*df2afve);
		vettREG.addElement(CVPROD_POS_EURO);
		// The two percentage fields are summed and scaled by /100: CV 50000 with D01301 + D01401 =
		// 30 yields 15000.
		vettREG.addElement((CVPROD_POS_EURO*(this.getDoubleValue("D01301")+this.getDoubleValue("D01401")))/100d);
		vettREG.addElement((CVPROD_POS_EURO*this.getDoubleValue("D01001")/100d));
		vettREG.addElement((SOCI_COL_N*df2ret));
		vettREG.addElement(TOT_COSTI);
		vettREG.addElement((TOT_COSTI_LOG*df2red));
		// Movable capital goods are multiplied by the month weighting so a part-year position
		// contributes proportionally less.
		vettREG.addElement((VBS_EURO)*(this.getPonderazioneMesi()));
		
		return vettREG;
	}
	
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Returns six fixed Italian labels, one per array position; their order is the only link
		// to whatever consumer indexes them.
		return new String[]{"Punti vendita stagionali",
				"Punti vendita generalmente localizzati in centri commerciali al dettaglio",
				"Punti vendita tradizionali",
				"Punti vendita di più grandi dimensioni",
				"Punti vendita che rivolgono la propria offerta anche a imprese del canale ho.re.ca (ristoranti e servizi di catering, comunità, convivenze, mense)",
				"Punti vendita con offerta costituita per lo più da prodotti freschi e surgelati"};
	}

	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Each of these factory overrides builds a new collaborator on every call; none is cached
		// in a field.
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
