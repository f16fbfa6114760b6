/*
 * Supplies the study-specific inputs for the calculation inherited from Calcolo. getAD reads
 * fields of the position table into the ordered vector for discriminant analysis. getRegressione
 * derives staff, cost, movable-asset and municipal-differential values into the ordered regression
 * vector, and getDescrizioniGruppiOmogenei gives eight group labels. The remaining overrides
 * return the matrix-based discriminant module, the serialized matrix loader, the formatted ventile
 * loader and the classic scorporo modules. Every value is read from the position table passed to
 * the constructor at the time each getter is called.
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
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUD22U extends Calcolo {

	/**
	 * Stores the position table through the superclass; the getters below read it via the
	 * protected posizione field, getPosizione() and inherited field helpers.
	 */
	public CalcoloUD22U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	public Vector getAD() throws Exception {
		// Entries carry no labels, so their position alone identifies each variable; adding,
		// removing or reordering a line shifts every later entry.
		Vector variabiliAD = new Vector();
		NumeroAddetti numeroAddetti=
			NumeroAddetti.getInstance(getPonderazioneMesi());
		
		double NUM_ADD=0; 
		// The staff-count formula depends on isCodFisc(): FORMULA_115 when it is true, FORMULA_116
		// otherwise.
		if (isCodFisc()) {
			NUM_ADD = numeroAddetti.calcola(
					numeroAddetti.FORMULA_115, posizione);
		} else {
			NUM_ADD = numeroAddetti.calcola(
					numeroAddetti.FORMULA_116, posizione);
		}
		// The count goes through max with getPonderazioneMesi(), so a formula result below the
		// month weighting is replaced by that weighting.
		NUM_ADD = max(getPonderazioneMesi(), NUM_ADD);
		variabiliAD.addElement(new Double(NUM_ADD));

		// The B local-unit sums are floored at zero, while the D and E local-unit sums further
		// down are added unclamped.
		variabiliAD.addElement(new Double(max(0, getSommaUnitaLocali("B00501"))));
		variabiliAD.addElement(new Double(max(0, getSommaUnitaLocali("B00701"))));
		variabiliAD.addElement(new Double(max(0, getSommaUnitaLocali("B00801"))));
		variabiliAD.addElement(new Double(getDoubleValue("C00301")));
		// Turns C00401 into a flag: exactly 1 gives 1, and any other value, such as 0 or 2, gives
		// 0.
		if (getDoubleValue("C00401") == 1) {
			variabiliAD.addElement(new Double(1));
		} else {
			variabiliAD.addElement(new Double(0));
		}
		variabiliAD.addElement(new Double(getDoubleValue("C00501")));
		variabiliAD.addElement(new Double(getDoubleValue("C00601")));
		variabiliAD.addElement(new Double(getDoubleValue("C01201")));
		variabiliAD.addElement(new Double(getDoubleValue("C02001")));
		variabiliAD.addElement(new Double(getDoubleValue("C02201")));
		variabiliAD.addElement(new Double(getDoubleValue("D00701")));
		variabiliAD.addElement(new Double(getDoubleValue("D01001")));
		variabiliAD.addElement(new Double(getDoubleValue("D01701")));
		variabiliAD.addElement(new Double(getDoubleValue("D01801")));
		variabiliAD.addElement(new Double(getDoubleValue("D02001")));
		variabiliAD.addElement(new Double(getDoubleValue("D02101")));
		variabiliAD.addElement(new Double(getDoubleValue("D02301")));
		variabiliAD.addElement(new Double(getDoubleValue("D02701")));
		variabiliAD.addElement(new Double(getDoubleValue("D02801")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("D03001")));
		variabiliAD.addElement(new Double(getDoubleValue("D03201")));
		variabiliAD.addElement(new Double(getDoubleValue("D03301")));
		variabiliAD.addElement(new Double(getDoubleValue("D03401")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("D03602")));
		variabiliAD.addElement(new Double(getDoubleValue("D03701")));
		variabiliAD.addElement(new Double(getDoubleValue("D03702")));
		variabiliAD.addElement(new Double(getDoubleValue("D03801")));
		variabiliAD.addElement(new Double(getDoubleValue("D03802")));
		variabiliAD.addElement(new Double(getDoubleValue("D04201")));
		variabiliAD.addElement(new Double(getDoubleValue("D04601")));
		variabiliAD.addElement(new Double(getDoubleValue("D05201")));
		variabiliAD.addElement(new Double(getDoubleValue("D05701")));
		variabiliAD.addElement(new Double(getDoubleValue("E00101")));
		variabiliAD.addElement(new Double(getDoubleValue("E00701")));
		variabiliAD.addElement(new Double(getDoubleValue("E00801")));
		variabiliAD.addElement(new Double(getDoubleValue("E00901")));
		variabiliAD.addElement(new Double(getDoubleValue("E01001")));
		variabiliAD.addElement(new Double(getDoubleValue("E01101")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("E01301")));
		return variabiliAD;
	}

	/**
	 * Returns eight group descriptions in a fixed order; the array index is the only thing tying a
	 * label to its group.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {
			"Imprese che producono e commercializzano apparecchi di illuminazione domestica",
			"Imprese di piccole dimensioni che assemblano e commercializzano apparecchi di illuminazione domestica ",
			"Piccole imprese che realizzano insegne luminose",
			"Imprese monocommittenti che realizzano prodotti per l'industria illuminotecnica",
			"Imprese di più grandi dimensioni che producono ed installano insegne luminose",
			"Imprese che assemblano e commercializzano apparecchi di illuminazione domestica e prodotti di terzi",
			"Imprese che producono apparecchi di illuminazione domestica e componenti/semilavorati",
			"Imprese di grandi dimensioni con forte propensione all'export ",
		};
	}

	/**
	 * Builds thirteen entries from staff, total costs, movable assets and two municipal
	 * differentials, in a fixed order.
	 */
	public Vector getRegressione() throws Exception { 
		Vector variabiliReg = new Vector();
		NumeroAddetti numeroAddetti=
			NumeroAddetti.getInstance(getPonderazioneMesi());
		
		// Only the FORMULA_90 term is floored at zero; the FORMULA_89 term is added as computed,
		// so a negative value there lowers the total.
		double SOCI_COL_N = new Double(
				max(0, numeroAddetti.calcola(
				numeroAddetti.FORMULA_90, posizione)) +
				numeroAddetti.calcola(
				numeroAddetti.FORMULA_89, posizione));
		
		double CV_PROD_POS_EURO=0;
		CV_PROD_POS_EURO = new Double(
				CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
		// Other costs add the three CalcoliUtili components; TOT_COSTI then adds the production
		// cost from getCvProdCondDeltaArt93.
		double AL_COSTI_SPS_EURO = new Double(
				CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) +
				CalcoliUtili.getCeServiziEuro(getPosizione()) +
				CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
		double TOT_COSTI = new Double(
				CV_PROD_POS_EURO +
				AL_COSTI_SPS_EURO);

		// Movable assets are floored at zero here, so the later max(0, VBS_EURO) calls leave the
		// value unchanged.
		double VBS_EURO = new Double(max(
				CalcoliUtili.getBeniStrumentaliMobili(
				getPosizione()), 0));
		
		// differenziali comunali (reddito e ricavi), arrotondati a 4 decimali
		double df2red = CalcoliUtili.roundSas8(
				getSommaDifferenzialiComunali(
				SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO,
				"B00101", new String[] {"B00101"}, false), 4);
		
		// Same rounding as df2red, but the differential comes from the SDCOMP1 file instead of the
		// income file; both read B00101.
		double df2ret = CalcoliUtili.roundSas8(
				getSommaDifferenzialiComunali(
				SystemPath.FILE_DIFFERENZIALI_SDCOMP1,
				"B00101", new String[] {"B00101"}, false), 4);
		// Staff appears alone and then scaled by each differential; for example 3 staff with
		// df2red 0.25 gives 0.75.
		variabiliReg.addElement(new Double(SOCI_COL_N));
		variabiliReg.addElement(new Double(SOCI_COL_N * df2red));
		variabiliReg.addElement(new Double(SOCI_COL_N * df2ret));

		variabiliReg.addElement(new Double(TOT_COSTI));
		// Total costs enter at exponents 1, 0.8 and 0.9 and squared; the square is divided by
		// 1,000,000, so costs of 3000 give 9.
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.8)));
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.9)));
		variabiliReg.addElement(new Double(TOT_COSTI * TOT_COSTI / 1000000.0));

		// Assets below 500 are raised to 500 before the power, so 0 and 500 both give about 41.6
		// at exponent 0.6 and about 144.3 at 0.8, each then multiplied by the month weighting.
		variabiliReg.addElement(new Double(
				Math.pow(max(
				max(0, VBS_EURO), 500),
				0.6) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(
				Math.pow(max(
				max(0, VBS_EURO), 500),
				0.8) * getPonderazioneMesi()));
		// Adding 10 keeps the logarithm argument at 10 or more even with no assets; the next two
		// entries scale the same term by df2red and df2ret.
		variabiliReg.addElement(new Double(
				log10(max(0, VBS_EURO) + 10) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(
				log10(max(0, VBS_EURO) + 10) * getPonderazioneMesi() * df2red));
		variabiliReg.addElement(new Double(
				log10(max(0, VBS_EURO) + 10) * getPonderazioneMesi() * df2ret));
		// Linear asset term with the same floor of 500 as the power terms, times the month
		// weighting.
		variabiliReg.addElement(new Double(
				max(max(0, VBS_EURO), 500) * getPonderazioneMesi()));
		return variabiliReg;
	}
/*calcoloDiscriminante*/
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		// Each module getter builds a new instance on every call and keeps no state in this class.
		return new CalcoloDiscriminanteMatriciale();
	}
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	/*calcoloVentili*/
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		// Selects classic scorporo; the four overrides below return the matching classic
		// SalvaCampiAggi, AggiCalcolabili, CoefficienteScorporo and MetodologiaScorporaValori
		// modules.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();
	}
	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo(){
		return new CoefficienteScorporoClassico();
	}
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
}
