/*
 * Builds the inputs for one study calculation from the position Hashtable passed to the
 * constructor. getAD turns position fields into nine values for the discriminant step, and
 * getRegressione derives seven regression inputs from costs, partner counts, capital goods and
 * municipal differentials. Both methods build a fresh Vector on each call and keep no state of
 * their own. The remaining getters each return a new instance of a fixed module (matrix
 * discriminant, serialized matrix loader, formatted ventile loader and the classic scorporo
 * modules), and getTipologiaScorporo returns SCORPORO_CLASSICO.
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
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUM37U extends Calcolo {

	/**
	 * The position is handed to Calcolo; the methods below read it both through the posizione
	 * field and through getPosizione().
	 */
	public CalcoloUM37U (Hashtable posizione) throws Exception{
		super(posizione);
	}

	/**
	 * restituisce un Vector di Double con gli elementi necessarie per il calcolo
	 * delle variabili da sottoporre alla discriminante
	 * @return
	 * @throws Exception
	 */
	public Vector getAD() throws Exception{
		// Nine entries are appended in a fixed order: five raw D fields, two percentage bands, one
		// summed count and the raw D00301 value. Reordering shifts every later position.
		Vector variabiliAD = new Vector();

		variabiliAD.addElement(new Double(getDoubleValue("D00401")));
		/* D00401: Unit  operativa di zona */

		variabiliAD.addElement(new Double(getDoubleValue("D00101")));
		/* D00101: Informazione analitica Unit  operativa comunale */

		variabiliAD.addElement(new Double(getDoubleValue("D00201")));
		/* D00201: Locazione cap  merci = s; Propriet  = n */

		variabiliAD.addElement(new Double(getDoubleValue("D00701"))); /* D00701: Commercio sul territorio */
		// D00701 is added raw here and then mapped to a band below.
		variabiliAD.addElement(new Double(getDoubleValue("D01201"))); /* D01201: Commercio ambulante */

		/* fascia della percentuale (1-4), 0 se nulla o sui limiti di fascia */
		if (getDoubleValue("D00701") > 0 && getDoubleValue("D00701") < 25)
			variabiliAD.addElement(new Double(1));
		else if (getDoubleValue("D00701") > 25 && getDoubleValue("D00701") < 50)
			variabiliAD.addElement(new Double(2));
		else if (getDoubleValue("D00701") > 50 && getDoubleValue("D00701") < 75)
			variabiliAD.addElement(new Double(3));
		else if (getDoubleValue("D00701") > 75)
			variabiliAD.addElement(new Double(4));
		else
			variabiliAD.addElement(new Double(0));

		// D00301 uses the same banding as D00701. For example, 10 gives 1 and 80 gives 4, but 25,
		// 50, 75 or any value at or below zero gives 0, because every comparison is strict.
		if (getDoubleValue("D00301") > 0 && getDoubleValue("D00301") < 25)
			variabiliAD.addElement(new Double(1));
		else if (getDoubleValue("D00301") > 25 && getDoubleValue("D00301") < 50)
			variabiliAD.addElement(new Double(2));
		else if (getDoubleValue("D00301") > 50 && getDoubleValue("D00301") < 75)
			variabiliAD.addElement(new Double(3));
		else if (getDoubleValue("D00301") > 75)
			variabiliAD.addElement(new Double(4));
		else
			variabiliAD.addElement(new Double(0));

		// The three D fields are summed by GestisciFormule against the position, and D01001_NEW is
		// added on top of that sum.
		variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione("D00801+D00901+D01001", getPosizione()) + getDoubleValue("D01001_NEW")));

		// D00301 is added twice, once as its band and here as its raw value.
		variabiliAD.addElement(new Double(getDoubleValue("D00301")));

		return variabiliAD;
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getDescrizioniGruppiOmogenei()
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		// Seven descriptions are returned in a fixed order, and a new array is built on every
		// call.
		return new String[] {
				"Ingrossi con vendita preval. sul territorio con assortimento comparto della cosmesi",
				"Ingrossi con vendita preval. a libero servizio",
				"Ingrossi con vendita preval. sul territorio operanti nel comparto della detergenza ",
				"Ingrossi con vendita preval. ambulante (tentata vendita) operanti nel comparto della detergenza ",
				"Ingrossi con vendita preval. al banco",
				"Ingrossi con vendita preval. sul territorio",
				"Ingrossi con vendita preval. ambulante (tentata vendita)"};
	}

	/**
	 * Restituisce un Vector contenente i dati in ingresso per il calcolo dell'AdReg a partire dalla posizione di bilancio.
	 * Se nella posizione di bilancio esistono il numero Soci e/o il numero Collaboratori li utilizza altrimenti usa la formula 91.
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

		// Both branches below overwrite this initial 0.
		double CV_PROD_POS_EURO = 0.0d;

		// When KNNUCV holds the string "-1", the cost is derived by getCvProdCondDeltaArt93
		// instead of being read. Any other value, or a missing one, goes through getDoubleValue.
		// The cast requires the stored value to be a String.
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

		/**
		 * SOCI_COL_N "soci + collaboratori":
		 * */
		double SOCI_COL_N =  new Double(
				max(0.0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) +
				numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione));

		/**
		 * VBS_EURO "valore_bene_strumentale":
		 * */
		double VBS_EURO = new Double( max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));

		/* differenziali comunali medi per unita' locale */
		double df2red = ((getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" }, "B00301") +
				getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" }, "B00401") +
				getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" }, "B00501") +
				getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" }, "B00601") +
				getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" }, "B01101"))
				/ (getSommaUnitaLocali("B00301") +
						getSommaUnitaLocali("B00401") +
						getSommaUnitaLocali("B00501") +
						getSommaUnitaLocali("B00601") +
						getSommaUnitaLocali("B01101")));
		// df2red is the sum, over B00301, B00401, B00501, B00601 and B01101, of the per-unit
		// products taken from the income differential file, divided by the summed local-unit
		// values of those same five fields. If all five sums are zero, the division is 0/0 and
		// yields NaN. The result then goes through roundSas8 with 4.
		df2red = CalcoliUtili.roundSas8(df2red, 4);
		// df2ret follows the same formula and denominator as df2red, but reads the SMCOMP3
		// differential file.
		double df2ret = ((getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP3, "B00101", new String[] { "B00101" }, "B00301") +
				getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP3, "B00101", new String[] { "B00101" }, "B00401") +
				getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP3, "B00101", new String[] { "B00101" }, "B00501") +
				getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP3, "B00101", new String[] { "B00101" }, "B00601") +
				getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SMCOMP3, "B00101", new String[] { "B00101" }, "B01101"))
				/ (getSommaUnitaLocali("B00301") +
						getSommaUnitaLocali("B00401") +
						getSommaUnitaLocali("B00501") +
						getSommaUnitaLocali("B00601") +
						getSommaUnitaLocali("B01101")));
		df2ret = CalcoliUtili.roundSas8(df2ret, 4);

		// The seven regression entries are positional, so inserting or reordering one shifts all
		// later ones.
		variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione)));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
		// SOCI_COL_N is the FORMULA_92 result floored at zero plus the FORMULA_91 result, which is
		// not floored.
		variabiliReg.addElement(new Double(SOCI_COL_N));
		// Partner count scaled by the averaged income differential. For example, 2 partners with
		// df2red 1.05 gives 2.1.
		variabiliReg.addElement(new Double(SOCI_COL_N * df2red));
		// This is the sum of two of the three terms in AL_COSTI_SPS_EURO. The third term, the
		// staff-cost abatement, is already the first entry.
		variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(posizione) +
				CalcoliUtili.getAltsCanOmagLibEuro(posizione)));
		// TOT_COSTI is CV_PROD_POS_EURO plus AL_COSTI_SPS_EURO. For example, 100000 raised to 0.9
		// is about 31622.8. A negative TOT_COSTI with this fractional exponent gives NaN.
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.9)));
		// VBS_EURO is floored at 0, so the log10 argument is at least 10. The result is then
		// weighted by getPonderazioneMesi() and df2ret.
		variabiliReg.addElement(new Double(log10(VBS_EURO + 10) * getPonderazioneMesi() * df2ret));

		return variabiliReg;
	}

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
