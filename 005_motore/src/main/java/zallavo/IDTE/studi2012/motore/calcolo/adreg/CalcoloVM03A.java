/*
 * Computes the input variables of the VM03A model for street vendors from the position table
 * handed to the constructor. getAD and getRegressione each return a Vector of Double values in
 * which entries are identified only by their position. Both first reload the goods-sector table
 * into settMercHT, then weigh territorial effects by splitting the working days into fixed-site
 * days from the local units (B00401) and itinerant days (B08201 plus B08301). The remaining
 * overrides give the Calcolo superclass fresh instances of the loaders and calculation strategies
 * it runs with.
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

/**
 * CALCOLO VM03A - AMBULANTI
 */
public class CalcoloVM03A extends Calcolo {
	/**
	 * Goods-sector table shared by getAD and getRegressione; each method reassigns it before
	 * reading, so neither depends on the other having run first.
	 */
	Hashtable settMercHT;

	/**
	 * Passes the position table to Calcolo; no state of this class is set until getAD or
	 * getRegressione runs.
	 */
	public CalcoloVM03A(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * @see Calcolo#getDescrizioniGruppiOmogenei()
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Returns 21 descriptions, building a new array on every call, so a caller that changes it
		// affects no other caller.
		return new String[] { "Ambulanti con offerta prevalente di prodotti da forno, cioccolato e dolciumi, pasticceria, che operano per lo più a posteggio fisso",
		"Ambulanti con offerta prevalente di frutta, verdura e ortaggi, con attività per lo più itinerante",
		"Ambulanti con offerta prevalente di prodotti da forno, cioccolato e dolciumi, pasticceria, con attività per lo più itinerante",
		"Ambulanti con offerta prevalente di prodotti di gastronomia (panini, tramezzini, ecc.) e bevande",
		"Ambulanti con offerta prevalente di frutta, verdura e ortaggi, che operano per lo più a posteggio fisso",
		"Ambulanti con offerta prevalente di pesce fresco, che operano per lo più a posteggio fisso",
		"Ambulanti con offerta prevalente di prodotti alimentari confezionati, conservati, secchi e scatolame, che operano per lo più a posteggio fisso",
		"Ambulanti con offerta prevalente di pesce fresco e prodotti alimentari surgelati e congelati",
		"Ambulanti con offerta prevalente di prodotti di gelateria",
		"Ambulanti con offerta prevalente di prodotti di gastronomia (panini, tramezzini, ecc.)",
		"Ambulanti con offerta prevalente di pesce fresco, con attività per lo più itinerante",
		"Ambulanti con offerta prevalente di bevande, con attività per lo più itinerante",
		"Ambulanti con offerta prevalente di prodotti lattiero- caseari e uova, con attività per lo più itinerante",
		"Ambulanti con offerta prevalente di carni fresche, congelate e surgelate",
		"Ambulanti con offerta prevalente di bevande, che operano per lo più a posteggio fisso",
		"Ambulanti con offerta prevalente di prodotti lattiero- caseari e uova che operano per lo più a posteggio fisso",
		"Ambulanti con offerta prevalente di olive, lupini, arachidi, ecc.",
		"Ambulanti con offerta prevalente di frutta, verdura e ortaggi",
		"Ambulanti con offerta prevalente di prodotti alim. confez., conservati, secchi e scatolame, con attività per lo più itinerante",
		"Ambulanti ubicati prevalentemente in prossimità di edifici religiosi meta di pellegrinaggio, di siti archeologici, monumenti o altri luoghi di interesse nazionale",
		"Ambulanti con offerta prevalente di prodotti alimentari surgelati e congelati" };
	}

	/**
	 * @see Calcolo#getAD()
	 */
	@Override
	public Vector getAD() throws Exception {
		// Reloaded here so the sommaSetMerc calls below read this model's goods codes; each call
		// uses equal bounds and so reads a single code.
		this.settMercHT = sommaVarCode("VM03A");
		Vector vettAD = new Vector();
		double CODICE5 = sommaSetMerc(this.settMercHT, 5, 5);
		// 1 when either D04601 or D04501 is exactly 1, otherwise 0; any other value, such as 2,
		// counts as 0.
		double QCD_W_UBICA_SN = getDoubleValue("D04601") == 1.0
				|| getDoubleValue("D04501") == 1.0 ? 1.0 : 0.0;
		vettAD.addElement(new Double(QCD_W_UBICA_SN));
		// Fixed-site days summed over all local units, paired below with the itinerant days to
		// form the mixing term.
		double CUM_DAYS_N = getSommaUnitaLocali("B00401");
		vettAD.addElement(new Double(CUM_DAYS_N));
		double GIORNI_ITIN = getDoubleValue("B08201")
				+ getDoubleValue("B08301");
		vettAD.addElement(new Double(GIORNI_ITIN));
		// Share of goods code 5 scaled by the product of the fixed-site and itinerant day
		// fractions, which peaks when the two are equal. With 100 fixed days and 100 itinerant
		// days and CODICE5 = 40 this gives 40 * 0.5 * 0.5 = 10. If both day counts are zero the
		// value is taken as 0.
		double MERCE_FRUTTA_MISTO_P = (CUM_DAYS_N + GIORNI_ITIN) == 0.0 ? 0.0 : CODICE5
				* (CUM_DAYS_N / (CUM_DAYS_N + GIORNI_ITIN))
				* (GIORNI_ITIN / (CUM_DAYS_N + GIORNI_ITIN));
		vettAD.addElement(new Double(MERCE_FRUTTA_MISTO_P));
		// After D00201 come one value per goods code 1, 2, 3, 5, 6, 7, 8, 9, 10, 11 and 13; codes
		// 4 and 12 are not read, and code 5 is read again although CODICE5 already holds it.
		vettAD.addElement(new Double(getDoubleValue("D00201")));
		vettAD.addElement(new Double(sommaSetMerc(this.settMercHT, 1, 1)));
		vettAD.addElement(new Double(sommaSetMerc(this.settMercHT, 2, 2)));
		vettAD.addElement(new Double(sommaSetMerc(this.settMercHT, 3, 3)));
		vettAD.addElement(new Double(sommaSetMerc(this.settMercHT, 5, 5)));
		vettAD.addElement(new Double(sommaSetMerc(this.settMercHT, 6, 6)));
		vettAD.addElement(new Double(sommaSetMerc(this.settMercHT, 7, 7)));
		vettAD.addElement(new Double(sommaSetMerc(this.settMercHT, 8, 8)));
		vettAD.addElement(new Double(sommaSetMerc(this.settMercHT, 9, 9)));
		vettAD.addElement(new Double(sommaSetMerc(this.settMercHT, 10, 10)));
		vettAD.addElement(new Double(sommaSetMerc(this.settMercHT, 11, 11)));
		vettAD.addElement(new Double(sommaSetMerc(this.settMercHT, 13, 13)));

		return vettAD;
	}

	/**
	 * @see Calcolo#getRegressione()
	 */
	@Override
	public Vector getRegressione() throws Exception {
		this.settMercHT = sommaVarCode("VM03A");
		Vector vettREG = new Vector();
		// Month weighting applied later to the movable-asset value; NumeroAddetti is also built
		// from a second call to it.
		double POND = getPonderazioneMesi();
		double TotGiorni = getSommaUnitaLocali("B00401")
				+ getDoubleValue("B08201") + getDoubleValue("B08301");
		// Each territorial cluster is stored in the model under its own key and then registered
		// through addTerr, so the order KTGENE, KTS001, KTS002 is the order they are added.
		double TERGEN = getCluster(SystemPath.FILE_COMTR, new String[] { "B00101" }, false,
				false);
		setValueInGericoModel("KTGENE", TERGEN);
		addTerr(getModel("KTGENE"));
		double TERSPEC = getClusterAnagrafico(SystemPath.FILE_SM21TER, "provinciale");
		setValueInGericoModel("KTS001", TERSPEC);
		addTerr(getModel("KTS001"));
		double TERSPEC2 = getClusterAnagrafico(SystemPath.FILE_COMREG, "regionale");
		setValueInGericoModel("KTS002", TERSPEC2);
		addTerr(getModel("KTS002"));

		double coeffMedioReddito = 0.0D;
		double prodottoDiffComunale = 0.0D;
		double differenzialeComunale = 0.0D;
		double differenzialeProvinciale = 0.0D;
		double differenzialeRegionale = 0.0D;
		// With no days at all every differential stays 0 and no division by TotGiorni takes place.
		if (TotGiorni > 0.0) {
			// Local-unit income differentials weighted by their B00401 days and then divided by
			// all days, giving the fixed-site part of a day-weighted average.
			prodottoDiffComunale += getProdottoDifferenzialiComunali(
					SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" },
					"B00401");
			prodottoDiffComunale /= TotGiorni;

			// D04801 chooses the single level for the itinerant share: 0 or 1 comunal, 2
			// provincial, 3 or 4 regional; any other value adds no itinerant part.
			if ((getDoubleValue("D04801") == 0.0)
					|| (getDoubleValue("D04801") == 1.0)) {
				differenzialeComunale += getDifferenziale(
						SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "CodiceCatastale");
				differenzialeComunale *= (getDoubleValue("B08201") + getDoubleValue("B08301"))
						/ TotGiorni;
			}
			if (getDoubleValue("D04801") == 2.0) {
				differenzialeProvinciale += getDifferenziale(
						SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO, "CodiceCatastale");
				differenzialeProvinciale *= (getDoubleValue("B08201") + getDoubleValue("B08301"))
						/ TotGiorni;
			}
			if ((getDoubleValue("D04801") == 3.0)
					|| (getDoubleValue("D04801") == 4.0)) {
				differenzialeRegionale += getDifferenziale(
						SystemPath.FILE_DIFFERENZIALI_REGIONALE_REDDITO, "CodiceCatastale");
				differenzialeRegionale *= (getDoubleValue("B08201") + getDoubleValue("B08301"))
						/ TotGiorni;
			}
		}
		// With 100 fixed days whose weighted product is 105, 100 itinerant days and D04801 = 2
		// with a provincial differential of 0.9, this is 105/200 + 0.9 * 0.5 = 0.975, rounded to 4
		// decimals.
		coeffMedioReddito = CalcoliUtili.roundSas8(prodottoDiffComunale
				+ differenzialeComunale + differenzialeProvinciale
				+ differenzialeRegionale, 4);

		double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(this.posizione);
		double CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(posizione);
		// The computed value is replaced by KNNUCV unless that key is present and holds the string
		// -1 in any letter case.
		if (this.posizione.get("KNNUCV") == null
				|| !((String) this.posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
			CVPROD_POS_EURO = getDoubleValue("KNNUCV");
		double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuro(this.posizione);
		double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(posizione);
		double TOTSER_CAN_OMAG_LIB_EURO = CE_SERVIZI_EURO
				+ ALTS_CAN_OMAG_LIB_EURO;
		sommaSetMerc(this.settMercHT, 5, 5);
		double CODICE1 = sommaSetMerc(this.settMercHT, 1, 1);
		double CODICE7 = sommaSetMerc(this.settMercHT, 7, 7);

		vettREG.addElement(new Double(ALTS_CAN_OMAG_LIB_EURO));
		double AL_COSTI_SPS_EURO = TOTSER_CAN_OMAG_LIB_EURO
				+ CE_SPS_DIP_EURO;
		vettREG.addElement(new Double(AL_COSTI_SPS_EURO));
		vettREG.addElement(new Double(CE_SERVIZI_EURO));
		vettREG.addElement(new Double(CE_SPS_DIP_EURO));
		// The +10 offset keeps the argument at least 10 whenever the value is not negative.
		double CVPROD_LOG = log10(CVPROD_POS_EURO + 10.0);
		vettREG.addElement(new Double(CVPROD_LOG));
		vettREG.addElement(new Double(CVPROD_POS_EURO));
		// The goods code is a percentage of the value: 50000 with CODICE1 = 30 gives 15000; code 7
		// works the same way below.
		double CVP_ALIM_CONF = CVPROD_POS_EURO * CODICE1 / 100.0;
		vettREG.addElement(new Double(CVP_ALIM_CONF));
		double CVP_CARNI_STAG = CVPROD_POS_EURO * CODICE7 / 100.0;
		vettREG.addElement(new Double(CVP_CARNI_STAG));
		double cvComunale = 0.0;
		double cvProvinciale = 0.0;
		double cvRegionale = 0.0;
		double cvAnagrafica = 0.0;
		// First territorial block: the value is split by day shares and kept only for days falling
		// in clusters 1 or 4 at the level that D04801 selects.
		if (TotGiorni > 0.0) {
			if ((getDoubleValue("D04801") == 0.0)
					|| (getDoubleValue("D04801") == 1.0)) {
				cvAnagrafica = getClusterAnagrafico(SystemPath.FILE_COMTR, "comunale");
				if ((cvAnagrafica == 1.0) || (cvAnagrafica == 4.0)) {
					cvComunale = (getDoubleValue("B08201") + getDoubleValue("B08301"))
							/ TotGiorni;
				}
			}
			// Added whatever D04801 is: the share of fixed-site days from local units that
			// getSommaUnitaLocaliTerritoriale selects with arguments 1 and 4.
			cvComunale += getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401", 1, 4)
					/ TotGiorni;
			cvComunale *= CVPROD_POS_EURO;
			// Provincial and regional itinerant shares count only when D04801 points at that
			// level; the regional test accepts every value from 3 up.
			if (((TERSPEC == 1.0) || (TERSPEC == 4.0))
					&& (getDoubleValue("D04801") == 2.0)) {
				cvProvinciale = CVPROD_POS_EURO
						* ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);
			}
			if (((TERSPEC2 == 1.0) || (TERSPEC2 == 4.0))
					&& (getDoubleValue("D04801") >= 3.0)) {
				cvRegionale = CVPROD_POS_EURO
						* ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);
			}
		}
		// Example: value 60000, 120 fixed days all in selected units, 80 itinerant days, D04801 =
		// 2 and TERSPEC = 4 give 60000 * 120/200 + 60000 * 80/200 = 60000.
		vettREG.addElement(CalcoliUtili.roundSas8(new Double(cvComunale
				+ cvProvinciale + cvRegionale), 4));
		// Reset so the second block does not carry over the sums of the first.
		cvComunale = 0.0;
		cvProvinciale = 0.0;
		cvRegionale = 0.0;
		cvAnagrafica = 0.0;
		// Same split as above for clusters 3, 5 and 6, with the fixed-site days gathered from two
		// separate selections before scaling.
		if (TotGiorni > 0.0) {
			if ((getDoubleValue("D04801") == 0.0)
					|| (getDoubleValue("D04801") == 1.0)) {
				cvAnagrafica = getClusterAnagrafico(SystemPath.FILE_COMTR, "comunale");
				if ((cvAnagrafica == 6.0) || (cvAnagrafica == 3.0)
						|| (cvAnagrafica == 5.0)) {
					cvComunale = (getDoubleValue("B08201") + getDoubleValue("B08301"))
							/ TotGiorni;
				}
			}
			cvComunale += getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401", 3, 5)
					/ TotGiorni;

			cvComunale += getSommaUnitaLocaliTerritoriale(SystemPath.FILE_COMTR, "B00401", 6, 6)
					/ TotGiorni;
			cvComunale *= CVPROD_POS_EURO;
			if (((TERSPEC == 3.0) || (TERSPEC == 5.0) || (TERSPEC == 6.0)) && (getDoubleValue("D04801") == 2.0)) {
				cvProvinciale = CVPROD_POS_EURO
						* ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);
			}
			if (((TERSPEC2 == 3.0) || (TERSPEC2 == 5.0 | TERSPEC2 == 6.0))
					&& (getDoubleValue("D04801") >= 3.0)) {
				cvRegionale = CVPROD_POS_EURO
						* ((getDoubleValue("B08201") + getDoubleValue("B08301")) / TotGiorni);
			}
		}
		vettREG.addElement(CalcoliUtili.roundSas8(new Double(cvComunale
				+ cvProvinciale + cvRegionale), 4));

		NumeroAddetti num = NumeroAddetti
				.getInstance(getPonderazioneMesi());
		// Only the FORMULA_92 result is clamped at zero; the FORMULA_91 result is added as it
		// comes.
		double SOCI_COL_N = max(0.0D, num
					.calcola(num.FORMULA_92, this.posizione))
				+ num.calcola(num.FORMULA_91, this.posizione);

		vettREG.addElement(new Double(SOCI_COL_N));
		// Combines the worker count with the rounded day-weighted income coefficient built above,
		// so it is 0 whenever TotGiorni is 0.
		double SOCI_COL_REDD = SOCI_COL_N * coeffMedioReddito;
		vettREG.addElement(new Double(SOCI_COL_REDD));
		// Negative asset values are clamped to zero first, which keeps the square root defined:
		// 10000 gives 100, then times POND, so 50 when POND is 0.5.
		double SQRT_VBS_POND = Math.pow(
				max(0.0D, CalcoliUtili.getBeniStrumentaliMobili(this.posizione)),
				0.5) * POND;
		vettREG.addElement(new Double(SQRT_VBS_POND));
		// Services plus other cost items, which also form part of AL_COSTI_SPS_EURO above.
		vettREG.addElement(new Double(TOTSER_CAN_OMAG_LIB_EURO));
		double VBS_POND_EURO = max(0.0D, CalcoliUtili
				.getBeniStrumentaliMobili(this.posizione))
				* POND;
		vettREG.addElement(new Double(VBS_POND_EURO));

		return vettREG;
	}

	/**
	 * Each module getter returns a new instance on every call, so no module object is shared
	 * between calls.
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

	/**
	 * Selects the classic split, matching MetodologiaScorporaValoriClassico returned below, while
	 * the other split modules follow the 2010 technical specification.
	 */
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
