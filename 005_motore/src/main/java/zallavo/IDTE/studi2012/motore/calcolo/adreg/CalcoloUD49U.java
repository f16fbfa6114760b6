/*
 * Builds, from one record's field map, the two position-indexed lists of numbers that the base
 * Calcolo consumes, plus four group descriptions and the same set of pluggable modules as
 * CalcoloUD46U. getAD floors a worker count at the month weighting, then adds per-unit sums and
 * raw or summed record fields. getRegressione takes the production value either from a precomputed
 * field or from a helper, depending on a flag. It then adds cost totals, a capped copy, a member
 * count scaled by a retribution differential, and two power curves of a floored capital value.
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

public class CalcoloUD49U extends Calcolo {

	public CalcoloUD49U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	public Vector getAD() throws Exception {
		Vector VariabiliAD=new Vector();
		double ADN;
		// The worker count follows the same rule as CalcoloUD46U: FORMULA_119 or FORMULA_120
		// chosen by isCodFisc, minus the getGiornateSospensione(7) count.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		if (this.isCodFisc()) {
			ADN = numeroAddetti.calcola(numeroAddetti.FORMULA_119,
								this.getPosizione()) -
				  numeroAddetti.calcola(
					numeroAddetti.getGiornateSospensione(7), 
					posizione);
		}
		else {
			ADN = numeroAddetti.calcola(numeroAddetti.FORMULA_120,
					this.getPosizione()) -
				  numeroAddetti.calcola(
							numeroAddetti.getGiornateSospensione(7), 
							posizione);
		}
		// The floor keeps ADN at least equal to the month weighting.
		if (ADN < this.getPonderazioneMesi()) {
			ADN = this.getPonderazioneMesi();
		}
		// Twelve values, known only by index; some positions hold sums of several fields, so
		// changing a sum also changes what that index means.
		VariabiliAD.addElement(new Double(ADN));												//ADN
		VariabiliAD.addElement(new Double(this.getSommaUnitaLocali("B00401")));					//ADSMC
		VariabiliAD.addElement(new Double(this.getSommaUnitaLocali("B00501")));					//SMC0001
		VariabiliAD.addElement(new Double(this.getDoubleValue("C01801")));
		VariabiliAD.addElement(new Double(this.getDoubleValue("D00101")));
		VariabiliAD.addElement(new Double(this.getDoubleValue("D00301")));
		VariabiliAD.addElement(new Double(this.getDoubleValue("D00501")));
		// Three fields go in as one combined value.
		VariabiliAD.addElement(new Double(this.getDoubleValue("D00601")+this.getDoubleValue("D00701")+this.getDoubleValue("D00801")));
		VariabiliAD.addElement(new Double(this.getDoubleValue("D01001")));
		VariabiliAD.addElement(new Double(this.getDoubleValue("D02801")));
		VariabiliAD.addElement(new Double(this.getDoubleValue("D02901")+this.getDoubleValue("D03001")));
		VariabiliAD.addElement(new Double(this.getDoubleValue("D03101")));

		return VariabiliAD;
	}

	/**
	 * Four descriptions at fixed indexes 0 to 3; (char)249 is the letter ù.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		String[] descrizioniGO = new String[4];
		descrizioniGO[0] = "Imprese produttrici di materassi e componenti prevalentemente in poliuretano e lattice";
		descrizioniGO[1] = "Laboratori artigianali specializzati nella rigenerazione di materassi in lana" ;
		descrizioniGO[2] = "Imprese specializzate nella produzione di materassi a molle";
		descrizioniGO[3] = "Imprese multispecializzate di pi" + (char)249 +" grandi dimensioni";
		return descrizioniGO;
	}

	public Vector getRegressione() throws Exception {
		Vector VariabiliReg=new Vector();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		double  CV_PROD_POS_EURO, TOT_COSTI, SOCI_COL_N, VBS_EURO;

		CV_PROD_POS_EURO=0;
		// When KNNUCV is present and equal to "-1" in any letter case, the value comes from the
		// helper. Otherwise, including when the key is absent, it comes from
		// getDoubleValue("KNNUCV").
		if (posizione.get("KNNUCV") != null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1")) {
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(this.getPosizione()));
		}
		else {
			CV_PROD_POS_EURO = new Double(this.getDoubleValue("KNNUCV"));//CVPROD_POS_EURO
		}

		// Unlike CalcoloUD46U, the services part here comes from getCeServiziEuroMax, and the
		// staff cost stays in the total.
		TOT_COSTI = (CV_PROD_POS_EURO + 
					 CalcoliUtili.getAltsCanOmagLibEuro(this.getPosizione()) +
					 CalcoliUtili.getCeSpsDipEuroAbbattimento(this.getPosizione()) +
						CalcoliUtili.getCeServiziEuroMax(this.getPosizione()));


		// Only the FORMULA_90 count is floored at 0 before the FORMULA_89 count is added.
		SOCI_COL_N = numeroAddetti.calcola(numeroAddetti.FORMULA_89,
				this.getPosizione()) + Math.max(numeroAddetti.calcola(numeroAddetti.FORMULA_90,
						this.getPosizione()), 0);//Consistenza media soci lavoratori
		VBS_EURO = Math.max(CalcoliUtili.getBeniStrumentaliMobili(this.getPosizione()), 0);


		// Only the retribution differential is needed here; it is rounded to 4 decimals.
		double df2ret                =  CalcoliUtili.roundSas8(this.getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP1, "B00101", new String[]{"B00101"}, false),4);//retributi Area geografica

		// Seven values in fixed order. Index 1 caps TOT_COSTI at 250,000, index 2 is the member
		// count times df2ret, and index 4 subtracts the staff cost, which is fetched again from
		// the same helper.
		VariabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(this.getPosizione())));
		VariabiliReg.addElement(new Double(Math.min(TOT_COSTI,250000)));
		VariabiliReg.addElement(new Double(SOCI_COL_N)*df2ret);
		VariabiliReg.addElement(new Double(TOT_COSTI));
		VariabiliReg.addElement(new Double(TOT_COSTI-CalcoliUtili.getCeSpsDipEuroAbbattimento(this.getPosizione())));
		// The capital value is floored at 300 with no upper cap, then raised to 0.3 or 0.6 and
		// scaled by the month weighting; VBS_EURO = 100 gives 300^0.3 ≈ 5.54 and 300^0.6 ≈ 30.6.
		VariabiliReg.addElement(new Double(Math.pow(Math.max(VBS_EURO,300),0.3)*this.getPonderazioneMesi()));
		VariabiliReg.addElement(new Double(Math.pow(Math.max(VBS_EURO,300),0.6)*this.getPonderazioneMesi()));


		return VariabiliReg;
	}
	

	/**
	 * The module choices match CalcoloUD46U, and each call returns a new instance.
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
