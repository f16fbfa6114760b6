/*
 * Supplies the inputs for a two-stage calculation: getAD builds the discriminant vector and
 * getRegressione builds the regression vector, both from field values held in the posizione
 * hashtable passed to the superclass. Elements are appended in a fixed order and carry no labels,
 * so an element's position is the only thing that identifies it. The remaining overrides choose
 * the helpers the superclass works with: a Fisher discriminant and direct loaders that each
 * receive this instance, plus the strategies used to split off, save and compute the aggi values.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2011;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriNoApprox;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2011;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.diretto.CaricatoreVentiliDiretto;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.fisher.CalcoloDiscriminanteFunzioneFisher;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.diretto.percluster.CaricatoreMatriciRegrDirettoPerCluster;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloUG57U extends Calcolo {

	public CalcoloUG57U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Returns the eleven group labels in a fixed order; a new array is built on every call, so no
	 * caller can change a shared copy.
	 */
	public String[] getDescrizioniGruppiOmogenei(){
		return new String[]{
				"Laboratori di radiologia tradizionale ed ecografia",
				"Ambulatori di diagnostica strumentale",
				"Laboratori di radiologia-diagnostica per immagini",
				"Ambulatori specialistici",
				"Centri di terapie fisiche e riabilitative di piccole dimensioni",
				"Laboratori di analisi cliniche specialistiche",
				"Centri di dialisi",
				"Laboratori di analisi cliniche di base di grandi dimensioni",
				"Centri di terapie fisiche e riabilitative di grandi dimensioni",
				"Laboratori di analisi cliniche di base di piccole dimensioni",
				"Poliambulatori"
		};
	}

	/**
	 * Genera il vettore AD da usare nella Discriminante
	 *
	 * @return AD
	 */
	@Override
	public Vector<Double> getAD() throws Exception {
		Vector<Double> variabiliAD = new Vector<Double>();
		// Adds up the 33 fields ending in 01 from D034 to D066; the next line adds up the matching
		// fields ending in 02.
		double SOMMA_STRUM = sommaCampi("D03401", "D03501", "D03601", "D03701", "D03801", "D03901", "D04001", "D04101", "D04201", "D04301", "D04401", "D04501", "D04601", "D04701", "D04801", "D04901", "D05001", "D05101", "D05201", "D05301", "D05401", "D05501", "D05601", "D05701", "D05801", "D05901", "D06001", "D06101", "D06201", "D06301", "D06401", "D06501", "D06601");
		double SOMMA_NOSTRUM = sommaCampi("D03402", "D03502", "D03602", "D03702", "D03802", "D03902", "D04002", "D04102", "D04202", "D04302", "D04402", "D04502", "D04602", "D04702", "D04802", "D04902", "D05002", "D05102", "D05202", "D05302", "D05402", "D05502", "D05602", "D05702", "D05802", "D05902", "D06002", "D06102", "D06202", "D06302", "D06402", "D06502", "D06602");
		// Reduces the sum to a 0/1 flag, so a sum of 5 gives 1 and a sum of 0 gives 0.
		SOMMA_STRUM = SOMMA_STRUM > 0.0 ? 1.0 : 0.0;
		SOMMA_NOSTRUM = (SOMMA_NOSTRUM > 0 && SOMMA_STRUM == 0.0) ? 1.0 : 0.0;

		// Twenty-one entries follow; mixing getDoubleValue and getSommaUnitaLocali means some
		// entries come from single fields and others are totals over local units.
		variabiliAD.addElement(new Double(getDoubleValue("E01601")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00901")));
		variabiliAD.addElement(new Double(getDoubleValue("D02301")));
		variabiliAD.addElement(new Double(getDoubleValue("D03301")));
		variabiliAD.addElement(new Double(getDoubleValue("E01201")));
		variabiliAD.addElement(new Double(getDoubleValue("E01301")));
		variabiliAD.addElement(new Double(getDoubleValue("E01501")));
		variabiliAD.addElement(new Double(getDoubleValue("D02501")));
		variabiliAD.addElement(new Double(getDoubleValue("D02801")));
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00601")));
		variabiliAD.addElement(new Double(sommaCampi("D00501", "D00601", "D00701", "D00801")));
		variabiliAD.addElement(new Double(sommaCampi("D01101", "D01201", "D01301", "D01401", "D01501")));
		variabiliAD.addElement(new Double(sommaCampi("D02001", "D02101", "D02201")));
		// Holds D02501+D02701 only for the case where just the 02 fields are non-zero, and is 0
		// otherwise.
		variabiliAD.addElement(new Double(sommaCampi("D02501", "D02701") * SOMMA_NOSTRUM));
		variabiliAD.addElement(new Double(sommaCampi("E00901", "E00903")));
		variabiliAD.addElement(new Double(sommaCampi("E01001", "E01003")));
		variabiliAD.addElement(new Double(sommaCampi("D08201", "D08202")));
		variabiliAD.addElement(new Double(getDoubleValue("D00401")));
		variabiliAD.addElement(new Double(sommaCampi("D00901", "D01001")));
		variabiliAD.addElement(new Double(sommaCampi("D01601", "D01701", "D01801", "D01901", "D02701") * SOMMA_STRUM));
		variabiliAD.addElement(new Double(sommaCampi("D01601", "D01701", "D01801", "D01901")));

		return variabiliAD;
	}

	/**
	 * Genera il vettore di Regressione
	 *
	 * @return Vector a 14 posizioni
	 */
	@Override
	public Vector<Double> getRegressione() throws Exception {
		Vector<Double> variabiliReg = new Vector<Double>();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(this.getPonderazioneMesi());
		// Each diff counts only when both fields are positive, and it is clamped at 0. For
		// example, D06701=10 and D06702=25 give 15, values 25 and 10 give 0, and a 0 in either
		// field gives 0.
		double diff67 = ((getDoubleValue("D06701") > 0.0) && (getDoubleValue("D06702") > 0.0)) ? max(0.0, getDoubleValue("D06702") - getDoubleValue("D06701")) : 0.0;
		double diff68 = ((getDoubleValue("D06801") > 0.0) && (getDoubleValue("D06802") > 0.0)) ? max(0.0, getDoubleValue("D06802") - getDoubleValue("D06801")) : 0.0;
		double diff69 = ((getDoubleValue("D06901") > 0.0) && (getDoubleValue("D06902") > 0.0)) ? max(0.0, getDoubleValue("D06902") - getDoubleValue("D06901")) : 0.0;
		double diff70 = ((getDoubleValue("D07001") > 0.0) && (getDoubleValue("D07002") > 0.0)) ? max(0.0, getDoubleValue("D07002") - getDoubleValue("D07001")) : 0.0;
		double diff71 = ((getDoubleValue("D07101") > 0.0) && (getDoubleValue("D07102") > 0.0)) ? max(0.0, getDoubleValue("D07102") - getDoubleValue("D07101")) : 0.0;
		double Delta = diff67 + diff68 + diff69 + diff70 + diff71;
		double ricavi = CalcoliUtili.getRicavi2007(posizione);
		// Recomputes the D00101 percentage after adding Delta to the revenue. For example,
		// ricavi=100000, D00101=40 and Delta=20000 give (40000+20000)/120000*100 = 50. If
		// ricavi+Delta is not positive, D00101 is kept as it is.
		double Delta1 = ((ricavi + Delta) > 0.0) ? (((ricavi * getDoubleValue("D00101") / 100.0) + Delta) / (ricavi + Delta)) * 100.0 : getDoubleValue("D00101");
		// Turns the recomputed percentage into the share that remains, so 50 gives 0.5. When
		// D00101 is not positive the weight is 1, and every regression entry is then left
		// unscaled.
		double PESO_SSN = ((getDoubleValue("D00101") > 0.0)) ? (100.0 - Delta1) / 100.0 : 1.0;

		double ALTS_CAN_OMAG_LIB_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(this.getPosizione())).doubleValue();
		double CV_PROD_POS_EURO = 0.0;
		// KNNUCV is read as a string. The value "-1" switches to the computed value from
		// CalcoliUtili; any other value is used directly as the number.
		if(posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")){
			CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(this.getPosizione())).doubleValue();
		}else{
			CV_PROD_POS_EURO = new Double(getDoubleValue("KNNUCV")).doubleValue();
		}
		double CE_SERVIZI_EURO = new Double(CalcoliUtili.getCeServiziEuroMax(this.getPosizione())).doubleValue();
		double CE_SPS_DIP_EURO = new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(this.getPosizione())).doubleValue();
		double CUM_LAB_ANALISI_POND_MQ = new Double(getSommaUnitaLocali("B00601") * getPonderazioneMesi()).doubleValue();
		double VBS_EURO = new Double(max(0.0, CalcoliUtili.getBeniStrumentaliMobili(posizione))).doubleValue();
		// Only the FORMULA_92 result is clamped at 0 before the FORMULA_91 result is added.
		double SOCI_COL_N = new Double(max(0.0, numeroAddetti.calcola(numeroAddetti.FORMULA_92, posizione)) + numeroAddetti.calcola(numeroAddetti.FORMULA_91, posizione)).doubleValue();

		// Builds fourteen entries, and each one is multiplied by PESO_SSN.
		variabiliReg.addElement(new Double(ALTS_CAN_OMAG_LIB_EURO * PESO_SSN));
		variabiliReg.addElement(new Double((ALTS_CAN_OMAG_LIB_EURO + CE_SERVIZI_EURO + CE_SPS_DIP_EURO) * PESO_SSN));
		variabiliReg.addElement(new Double(CUM_LAB_ANALISI_POND_MQ * PESO_SSN));
		variabiliReg.addElement(new Double(CV_PROD_POS_EURO * PESO_SSN));
		// These lines are capped copies of CV_PROD_POS_EURO. For example, 45000 becomes 30000,
		// 40000, 45000 and 45000 under the caps on this line and the three lines after it.
		variabiliReg.addElement(new Double(min(30000.0, CV_PROD_POS_EURO) * PESO_SSN));
		variabiliReg.addElement(new Double(min(40000.0, CV_PROD_POS_EURO) * PESO_SSN));
		variabiliReg.addElement(new Double(min(400000.0, CV_PROD_POS_EURO) * PESO_SSN));
		variabiliReg.addElement(new Double(min(50000.0, CV_PROD_POS_EURO) * PESO_SSN));
		variabiliReg.addElement(new Double(CE_SPS_DIP_EURO * PESO_SSN));
		variabiliReg.addElement(new Double(CE_SERVIZI_EURO * PESO_SSN));
		variabiliReg.addElement(new Double(getDoubleValue("D03201") * PESO_SSN));
		variabiliReg.addElement(new Double(SOCI_COL_N * PESO_SSN));
		variabiliReg.addElement(new Double((ALTS_CAN_OMAG_LIB_EURO + CE_SERVIZI_EURO) * PESO_SSN));
		variabiliReg.addElement(new Double(VBS_EURO * getPonderazioneMesi() * PESO_SSN));

		return variabiliReg;
	}

	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteFunzioneFisher(this);
	}

	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciRegrDirettoPerCluster(this);
	}

	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliDiretto(this);
	}

	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_SOLO_REGRESSIONE;
	}

	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliSpecificaTecnicaAggi2011();
	}

	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoSpecificaTecnicaAggi2011(this);
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriNoApprox();
	}

}
