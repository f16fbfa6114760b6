package zallavo.IDTE.studi2012.motore.calcolo.adreg;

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
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Calculation for the UM36U study: it supplies the discriminant and regression inputs and selects
 * the classic loaders and split (scorporo) modules.
 */
public class CalcoloUM36U extends Calcolo {

	public CalcoloUM36U (Hashtable posizione) throws Exception{
		super(posizione);
	}

	/**
	 * restituisce un Vector di Double con gli elementi necessarie per il calcolo delle variabili da sottoporre alla discriminante
	 * @return
	 * @throws Exception
	 */
	public Vector getAD() throws Exception{
		// The element order is positional and must match the discriminant matrices; reordering or
		// inserting silently shifts every coefficient.
		Vector variabiliAD = new Vector();

		/**
		 * NUMERO_ADDETTI "Numero addetti"
		 * */
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// First discriminant input: the sum of the two D-fields, with no lower clamp, so a
		// negative entry lowers the total.
		variabiliAD.addElement(new Double(getDoubleValue("D00802") + getDoubleValue("D00902")));
		/* D00902: Sommatoria delle unit  locali - Attivit  commerciali */

		/** NUM_ADD "numero addetti" */
		double NUM_ADD = 0;
		// The headcount formula depends on isCodFisc(): FORMULA_93 when it is true, FORMULA_94
		// otherwise.
		if(isCodFisc())
			NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_93, posizione);
		else
			NUM_ADD = numeroAddetti.calcola(numeroAddetti.FORMULA_94, posizione);
		// Floors the headcount at the month weighting, so a position with no staff still counts at
		// least getPonderazioneMesi(); e.g. weighting 0.5 and computed 0.2 gives 0.5.
		NUM_ADD = max(getPonderazioneMesi(), NUM_ADD);
		variabiliAD.addElement(new Double(NUM_ADD));

		/**
		 *  B00301: Costi diversi - Sommatoria delle unit  locali
		 */
		variabiliAD.addElement(new Double(max(0.0,getSommaUnitaLocali("B00301"))));

		return variabiliAD;
	}

	/**
	 *
	 * @return una array di String, ogni elemento rappresenta una descrizione di un gruppo omogeneo
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		// The order of the descriptions follows the homogeneous-group index produced by the
		// discriminant, so entries must not be reordered.
		return new String[] {
				"Ingrossi che trattano prevalentemente editoria scolastica e parascolastica",
				"Ingrossi di pi\u00f9 grandi dimensioni",
				"Ingrossi che trattano prevalentemente editoria di vario genere"};
	}

	/**
	 * Restituisce un Vector contenente i dati in ingresso per il calcolo dell'AdReg a partire dalla posizione di bilancio. Se nella posizione di bilancio esistono il numero Soci e/o il numero Collaboratori li utilizza altrimenti usa la formula 91.
	 *
	 * @return
	 * @throws Exception
	 */
	public Vector getRegressione() throws Exception{
		Vector variabiliReg = new Vector();

		/**
		 * NUMERO_ADDETTI "Numero addetti"
		 * */
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		/**
		 * SOCI_COL_N "soci + collaboratori":
		 * */
		double SOCI_COL_N =  new Double(
				max(0.0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) +
				numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione));
		double CV_PROD_POS_EURO = 0.0d;

		// The literal "-1" in KNNUCV is a marker, not an amount: it switches to the value computed
		// by getCvProdCondDeltaArt93; any other value is read as a number.
		if(posizione.get("KNNUCV")!=null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		}else{
			CV_PROD_POS_EURO = new Double(getDoubleValue("KNNUCV"));
		}

		/**
		 * AL_COSTI_SPS_EURO "altri costi e spese"
		 * */
		double AL_COSTI_SPS_EURO = new Double(
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
				CalcoliUtili.getCeServiziEuro(getPosizione()) +
				CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));

		/**
		 * TOT_COSTI "Altri costi + CV"
		 * */
		double TOT_COSTI = new Double( CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);

		variabiliReg.addElement(new Double(SOCI_COL_N));
		// The slot order here must match the loaded regression matrix: count, costs capped at
		// 200000, uncapped costs, costs to the 0.9 power. E.g. TOT_COSTI 300000 gives 200000,
		// 300000 and about 84000.
		variabiliReg.addElement(new Double(  min(TOT_COSTI, 200000) ));
		variabiliReg.addElement(new Double( TOT_COSTI ));
		variabiliReg.addElement(new Double(  Math.pow( TOT_COSTI, 0.9) ));

		return variabiliReg;
	}

	/**
	 * The module factories below return a new instance on every call, so no state is shared
	 * between calculations.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili(){
		return new CaricatoreVentiliFormattati();
	}

	protected TipologiaScorporo getTipologiaScorporo(){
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
