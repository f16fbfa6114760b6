/*
 * Builds, from one taxpayer position, the input data for the TK30U study: a 36-value
 * discriminant-analysis vector, a regression vector whose content depends on tipoReddito, and 18
 * homogeneous-group descriptions. Every value is read through getDoubleValue or CalcoliUtili from
 * the position table handed to the Calcolo superclass, so the class keeps no state of its own. The
 * vectors hold unlabeled Doubles, so the order of the addElement calls is the only thing that ties
 * a value to its slot. The remaining methods return fresh instances of the matrix, ventili and
 * classic scorporo modules, and name the hours and weeks fields.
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
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Calcolo dello studio TK30U
 */
public class CalcoloTK30U extends Calcolo implements IStudioConOreSettimane{

	/**
	 * Hands the position table to Calcolo, which supplies getDoubleValue, getPosizione and the
	 * other readers used below.
	 */
	public CalcoloTK30U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * <p>Variabili dell'analisi discriminante.</p>
	 * @return Vector
	 * @throws Exception
	 */
	public Vector getAD() throws Exception {
		// Fills 36 slots in fixed order. Five of them are sums of two fields, and one is a 0/1
		// flag computed just below.
		Vector variabiliAD = new Vector();

		variabiliAD.addElement(new Double(getDoubleValue("D01302")));
		variabiliAD.addElement(new Double(getDoubleValue("D00902")));
		variabiliAD.addElement(new Double(getDoubleValue("D02102")));
		variabiliAD.addElement(new Double(getDoubleValue("D02902")));
		variabiliAD.addElement(new Double(getDoubleValue("D00502") + getDoubleValue("D00602")));
		variabiliAD.addElement(new Double(getDoubleValue("D02802")));
		variabiliAD.addElement(new Double(getDoubleValue("D04501")));
		variabiliAD.addElement(new Double(getDoubleValue("D01102")));
		variabiliAD.addElement(new Double(getDoubleValue("D00102")));
		variabiliAD.addElement(new Double(getDoubleValue("D02402")));
		variabiliAD.addElement(new Double(getDoubleValue("D05001") + getDoubleValue("D05101")));
		variabiliAD.addElement(new Double(getDoubleValue("D00302")));
		variabiliAD.addElement(new Double(getDoubleValue("D04601")));
		variabiliAD.addElement(new Double(getDoubleValue("D01002")));
		variabiliAD.addElement(new Double(getDoubleValue("D05701")));
		// indicatore: D08001 almeno 80
		Double compri80_sn = new Double(0);
		// Worked example: D08001 = 80 gives 1 and 79.9 gives 0. The raw D08001 value is still
		// added as the last element, so both the flag and the value reach the model.
		if (getDoubleValue("D08001") >= 80.0) {
			compri80_sn = new Double(1);
		}
		variabiliAD.addElement(compri80_sn);
		variabiliAD.addElement(new Double(getDoubleValue("D07301")));
		variabiliAD.addElement(new Double(getDoubleValue("D03002") + getDoubleValue("D01402")));
		variabiliAD.addElement(new Double(getDoubleValue("D03102")));
		variabiliAD.addElement(new Double(getDoubleValue("D07201")));
		variabiliAD.addElement(new Double(getDoubleValue("D01702")));
		variabiliAD.addElement(new Double(getDoubleValue("D07401")));
		variabiliAD.addElement(new Double(getDoubleValue("D02302")));
		variabiliAD.addElement(new Double(getDoubleValue("D05301")));
		variabiliAD.addElement(new Double(getDoubleValue("D05401")));
		variabiliAD.addElement(new Double(getDoubleValue("D07001")));
		variabiliAD.addElement(new Double(getDoubleValue("D03401")));
		variabiliAD.addElement(new Double(getDoubleValue("D04101")));
		variabiliAD.addElement(new Double(getDoubleValue("D04701")));
		variabiliAD.addElement(new Double(getDoubleValue("D05901")));
		variabiliAD.addElement(new Double(getDoubleValue("D01902")));
		variabiliAD.addElement(new Double(getDoubleValue("D01502") + getDoubleValue("D01602")));
		variabiliAD.addElement(new Double(getDoubleValue("D00702") + getDoubleValue("D00802")));
		variabiliAD.addElement(new Double(getDoubleValue("D03501")));
		variabiliAD.addElement(new Double(getDoubleValue("D06601")));
		variabiliAD.addElement(new Double(getDoubleValue("D08001")));

		return variabiliAD;
	}

	/**
	 * <p>Descrizioni dei gruppi omogenei.</p>
	 *
	 * @return descrizioni dei gruppi omogenei
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		// Returns 18 fixed descriptions in a fixed order. A new array is built on each call, so
		// callers may change it without affecting later calls.
		return new String[] { "Contribuenti specializzati in informatica", "Contribuenti che svolgono attività di direzione lavori in campo edile",
				"Contribuenti che svolgono attività di consulenza in ambito ambientale", "Contribuenti specializzati in topografia, rilievi e misurazioni",
				"Contribuenti che si occupano di pubblicità e marketing", "Contribuenti specializzati in attività di progettazione",
				"Contribuenti che svolgono attività di consulenza in materia di sicurezza", "Contribuenti che svolgono attività peritale per banche ed assicurazioni",
				"Contribuenti che operano per una committenza diversificata", "Contribuenti che svolgono attività di consulenza in campo immobiliare",
				"Contribuenti che operano nell'ambito della certificazione di qualità", "Contribuenti che si occupano di attività geologiche",
				"Contribuenti che svolgono attività di assistenza alla vendita", "Contribuenti che si occupano di esecuzione di disegni, illustraz. ecc",
				"Contribuenti specializzati nelle aree sanitaria e biomedica", "Contribuenti che svolgono attività di assistenza tecnica",
				"Contribuenti che svolgono attività di consulenza fiscale ed amministrazione di beni",
				"Contribuenti che operano quasi esclusivamente per il committente principale" };

	}

	/**
	 * <p>
	 * Variabili della regressione.
	 * </p>
	 * 
	 * @return vector
	 * @throws Exception
	 */
	public Vector getRegressione() throws Exception {

		// The two income differentials below are computed and rounded to 4 decimals with roundSas8
		// before the branch. Both branches use DF2RED, and only the tipoReddito 2 branch uses
		// DF2RED_PRO.
		Vector variabiliReg = new Vector();

		/**
		 * Differenziale reddito comunale
		 */
		final double DF2RED = CalcoliUtili.roundSas8(
				getDifferenziale(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "CodiceCatastale"), 4);
		
		/**
		 * Differenziale reddito provinciale
		 */
		final double DF2RED_PRO = CalcoliUtili.roundSas8(
				getDifferenziale(SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO, "CodiceCatastale"), 4);

		// Only tipoReddito 1 and 2 add elements. Any other value returns an empty vector, though
		// the differentials are still read.
		if (tipoReddito == 1) {

			// Negative asset values are clamped to 0 because Math.pow of a negative base with the
			// fractional exponents used later returns NaN.
			final double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0.0));
			final double PESO_ORE_I, PESO_SETT_I;

			// With isCodFisc the divisor is A00701 + A00801 + A00901 + 1. Example: D08301 = 60 and
			// a field sum of 1 give 60 / 2 = 30, capped at 50, then / 50 = 0.6. D08401 = 40 with
			// weighting 1 gives 20 / 48 ≈ 0.417.
			if (isCodFisc()) {
				PESO_ORE_I = new Double(min(50, getDoubleValue("D08301")
						/ (getDoubleValue("A00701") + getDoubleValue("A00801") + getDoubleValue("A00901") + 1)) / 50);
				PESO_SETT_I = new Double(min(48 * getPonderazioneMesi(), getDoubleValue("D08401")
						/ (getDoubleValue("A00701") + getDoubleValue("A00801") + getDoubleValue("A00901") + 1)) / 48);
			} else {
				// Divides only when the four-field sum is positive. A zero sum, and through the
				// final else a negative or NaN sum (NaN fails both comparisons), set both weights
				// to 0 and so avoid dividing by zero.
				if (getDoubleValue("A00801") + getDoubleValue("A00901") + getDoubleValue("A01001")
						+ getDoubleValue("A01101") > 0) {
					PESO_ORE_I = new Double(min(50,
							getDoubleValue("D08301")
									/ (getDoubleValue("A00801") + getDoubleValue("A00901") + getDoubleValue("A01001") + getDoubleValue("A01101")))
							/ 50);
					PESO_SETT_I = new Double(min(48 * getPonderazioneMesi(), getDoubleValue("D08401")
							/ (getDoubleValue("A00801") + getDoubleValue("A00901") + getDoubleValue("A01001") + getDoubleValue("A01101"))) / 48);
				} else if (getDoubleValue("A00801") + getDoubleValue("A00901") + getDoubleValue("A01001")
						+ getDoubleValue("A01101") == 0) {

					PESO_ORE_I = 0.0;
					PESO_SETT_I = 0.0;
				} else {
					// caso in cui la somma sia missing
					PESO_ORE_I = 0.0;
					PESO_SETT_I = 0.0;
				}
			}

			// The product of the hours share and the weeks share. The hours share is capped at 1
			// by min(50, …) / 50, and the weeks share at getPonderazioneMesi(). Example from
			// above: 0.6 × 0.417 ≈ 0.25.
			final double IFAT_CORR = PESO_ORE_I * PESO_SETT_I;

			// Multiplies the correction back by the same head count used as the divisor above, so
			// the isCodFisc case includes the +1. Example: (1 + 1) × 0.25 = 0.5.
			final double ADD_INDI = isCodFisc() ? (1 + getDoubleValue("A00701") + getDoubleValue("A00801") + getDoubleValue("A00901")) * IFAT_CORR :
				(getDoubleValue("A00801") + getDoubleValue("A00901") + getDoubleValue("A01001") + getDoubleValue("A01101")) * IFAT_CORR;

			variabiliReg.addElement(new Double(ADD_INDI));
			variabiliReg.addElement(new Double(ADD_INDI * DF2RED));
			// Cost slots in order: three components together, staff costs alone, the article-93
			// production cost alone, then services plus the alts component.
			variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
					+ CalcoliUtili.getCeServiziEuro(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));
			variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));
			variabiliReg.addElement(new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())));
			variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())));

			// Total of all four cost components. It is added raw and then raised to powers 0.6 to
			// 0.9.
			final double T_COSTI = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuro(getPosizione())
					+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));

			variabiliReg.addElement(new Double(T_COSTI));
			variabiliReg.addElement(new Double(Math.pow(T_COSTI, 0.6)));
			variabiliReg.addElement(new Double(Math.pow(T_COSTI, 0.7)));
			variabiliReg.addElement(new Double(Math.pow(T_COSTI, 0.8)));
			variabiliReg.addElement(new Double(Math.pow(T_COSTI, 0.9)));
			// Asset powers are each scaled by the months weighting, so a partial year lowers them
			// in proportion.
			variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.5) * getPonderazioneMesi()));
			variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.6) * getPonderazioneMesi()));
			variabiliReg.addElement(new Double(Math.pow(VBS_EURO, 0.7) * getPonderazioneMesi()));
			variabiliReg.addElement(new Double(VBS_EURO * getPonderazioneMesi()));

		} else if (tipoReddito == 2) {
			// Sets the provincial territorial cluster as KTGENE in the model and registers it with
			// addTerr before any slot is built. This side effect happens on every call of this
			// branch.
			final double TERPROV = getClusterAnagrafico(SystemPath.FILE_SGPROVTR, "provinciale");
			setValueInGericoModel("KTGENE", TERPROV);
			addTerr(getModel("KTGENE"));

			double TEMPO = 0;
			// The formula depends on the length of the codice fiscale: 16 or 11 characters; any
			// other length leaves TEMPO at 0. Example for 16: D08301 = 40, D08401 = 48 and
			// weighting 1 give 0.8 × 1 × 2400 = 1920.
			if (getCodiceFiscale().length() == 16) {
				TEMPO = (min(50, getDoubleValue("D08301")) / 50) * (min(48 * getPonderazioneMesi(), getDoubleValue("D08401")) / 48) * 2400;
			} else if (getCodiceFiscale().length() == 11) {
				// For 11 characters, hours and weeks are averaged per A00601, capped, then scaled
				// back up by A00601. Example: D08301 = 80, D08401 = 96 and A00601 = 2 give 0.8 × 1
				// × 2400 × 2 = 3840.
				TEMPO = (min(50, getDoubleValue("D08301") / getDoubleValue("A00601")) / 50)
						* ((min(48 * getPonderazioneMesi(), getDoubleValue("D08401") / getDoubleValue("A00601"))) / 48) * 2400 * getDoubleValue("A00601");

			}

			// MaggiorTempo is added only when the key is present and its string is not "-1". "-1"
			// means no value, so it is never summed.
			if (posizione.get("MaggiorTempo") != null && !(((String) posizione.get("MaggiorTempo")).equalsIgnoreCase("-1"))){
				TEMPO +=  getDoubleValue("MaggiorTempo");
				
			}

			// Four G fields, then staff costs added up cumulatively with G00601 and G00701 across
			// three slots.
			variabiliReg.addElement(new Double(getDoubleValue("G00901")));
			variabiliReg.addElement(new Double(getDoubleValue("G00701")));
			variabiliReg.addElement(new Double(getDoubleValue("G00801")));
			variabiliReg.addElement(new Double(getDoubleValue("G00601")));
			variabiliReg.addElement(new Double(CalcoliUtili.getSpeseLavDipG(posizione)));
			variabiliReg.addElement(new Double(CalcoliUtili.getSpeseLavDipG(posizione) + getDoubleValue("G00601")));
			variabiliReg.addElement(new Double(CalcoliUtili.getSpeseLavDipG(posizione) + getDoubleValue("G00601") + getDoubleValue("G00701")));

			// ETA_PROF =2011-max(AnnoIscriz,AnnoInizioAtt)-AnnoInter;
			final double ETA_PROF = new Double(max(2011 - max(getDoubleValue("AnnoIscriz"), getDoubleValue("AnnoInizioAtt")) - getDoubleValue("AnnoInter"), 0));

			// ETA_PROF is clamped at 0, so every ">= 0" test holds, and the bands overlap.
			// Example: 2011 − max(2007, 2008) − 0 = 3 puts TEMPO in the ==3, ≤3, ≤4, ≤6, ≤7, ≤8
			// and ≤10 slots, and 0 in the 0–1 and ==2 slots.
			if (ETA_PROF >= 0 && ETA_PROF <= 1)
				variabiliReg.addElement(new Double(TEMPO));
			else
				variabiliReg.addElement(new Double(0));
			if (ETA_PROF == 2)
				variabiliReg.addElement(new Double(TEMPO));
			else
				variabiliReg.addElement(new Double(0));
			if (ETA_PROF == 3)
				variabiliReg.addElement(new Double(TEMPO));
			else
				variabiliReg.addElement(new Double(0));
			if (ETA_PROF >= 0 && ETA_PROF <= 10)
				variabiliReg.addElement(new Double(TEMPO));
			else
				variabiliReg.addElement(new Double(0));
			if (ETA_PROF >= 0 && ETA_PROF <= 3)
				variabiliReg.addElement(new Double(TEMPO));
			else
				variabiliReg.addElement(new Double(0));
			if (ETA_PROF >= 0 && ETA_PROF <= 4)
				variabiliReg.addElement(new Double(TEMPO));
			else
				variabiliReg.addElement(new Double(0));
			if (ETA_PROF >= 0 && ETA_PROF <= 6)
				variabiliReg.addElement(new Double(TEMPO));
			else
				variabiliReg.addElement(new Double(0));
			if (ETA_PROF >= 0 && ETA_PROF <= 7)
				variabiliReg.addElement(new Double(TEMPO));
			else
				variabiliReg.addElement(new Double(0));
			if (ETA_PROF >= 0 && ETA_PROF <= 8)
				variabiliReg.addElement(new Double(TEMPO));
			else
				variabiliReg.addElement(new Double(0));

			// Autoboxing adds Doubles here just as new Double does elsewhere, so the element type
			// stays the same.
			variabiliReg.addElement(TEMPO);
			variabiliReg.addElement(TEMPO * DF2RED);
			variabiliReg.addElement(TEMPO * DF2RED_PRO);

			// Clusters 1 and 3 share one slot, and 2 and 5 share the next. Any other TERPROV value
			// puts 0 in both.
			if (TERPROV == 1 || TERPROV == 3)
				variabiliReg.addElement(TEMPO);
			else
				variabiliReg.addElement(new Double(0));
			if (TERPROV == 2 || TERPROV == 5)
				variabiliReg.addElement(TEMPO);
			else
				variabiliReg.addElement(new Double(0));

		}
		return variabiliReg;
	}

	/**
	 * Each call returns a new instance; the module uses the matrix-based discriminant calculation.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}
	
	/**
	 * Together with the four modules below, selects the classic variant of every scorporo step.
	 */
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

	@Override
	public String getCodiceOldCampoOreSettimanali() {
		// The same hours field that drives PESO_ORE_I and TEMPO above.
		return "D08301";
	}

	@Override
	public String getCodiceOldCampoSettimaneNellAnno() {
		// The same weeks field that drives PESO_SETT_I and TEMPO above.
		return "D08401";
	}


}
