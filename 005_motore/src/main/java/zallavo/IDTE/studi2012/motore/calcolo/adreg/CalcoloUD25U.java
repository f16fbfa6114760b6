/*
 * Supplies the sector-specific inputs for one Calcolo subclass. getAD reads 22 discriminant
 * values, mostly single fields plus two 0/1 flags, and getRegressione derives 13 regression terms
 * from cost, staff and capital totals. The remaining methods return a new module instance on each
 * call. Position data comes from the Hashtable given to the constructor, and df2red also reads a
 * differentials file named by SystemPath. Both vectors hold bare Doubles with no names, so a term
 * is known only by its position and any insertion shifts every later term.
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

public class CalcoloUD25U extends Calcolo {

	public CalcoloUD25U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Builds the 22-entry discriminant vector. Entries 6 and 9 are flags rather than raw fields: 1
	 * when the matching pair of _NEW fields sums above zero, otherwise 0. For example, D02401_NEW
	 * = 0 and D02402_NEW = 3 give 1, while both at 0 give 0.
	 */
	public Vector getAD() throws Exception {
		Vector variabiliAD = new Vector();

		variabiliAD.addElement(new Double(getDoubleValue("D03501"))); //  D03501     c
		variabiliAD.addElement(new Double(getDoubleValue("C00101"))); //  C00101     c
		variabiliAD.addElement(new Double(getDoubleValue("D03001"))); //  D03001     c
		variabiliAD.addElement(new Double(getDoubleValue("D00701"))); //  D00701     c
		variabiliAD.addElement(new Double(getDoubleValue("D01201"))); //  D01201     c
		// begin D02401
		if (getDoubleValue("D02401_NEW") + getDoubleValue("D02402_NEW") > 0)
			variabiliAD.addElement(new Double(1));
		else
			variabiliAD.addElement(new Double(0));
		// end D02401
		variabiliAD.addElement(new Double(getDoubleValue("C01301"))); //  C01301     c
		// The D02501 flag is appended right after this entry, as the ninth element.
		variabiliAD.addElement(new Double(getDoubleValue("D03401"))); //  D03401     c
		// begin D02501
		if (getDoubleValue("D02501_NEW") + getDoubleValue("D02502_NEW") > 0)
			variabiliAD.addElement(new Double(1));
		else
			variabiliAD.addElement(new Double(0));
		// end
		variabiliAD.addElement(new Double(getDoubleValue("D03101"))); //  D03101     c
		variabiliAD.addElement(new Double(getDoubleValue("C00601"))); //  C00601     c
		variabiliAD.addElement(new Double(getDoubleValue("D00901"))); //  D00901     c
		variabiliAD.addElement(new Double(getDoubleValue("E00201"))); //  E00201     c
		variabiliAD.addElement(new Double(getDoubleValue("E00401"))); //  E00401     c
		variabiliAD.addElement(new Double(getDoubleValue("E00501"))); //  E00501     c
		variabiliAD.addElement(new Double(getDoubleValue("C00201"))); //  C00201     c
		variabiliAD.addElement(new Double(getDoubleValue("C01201"))); //  C01201     c
		variabiliAD.addElement(new Double(getDoubleValue("D02801"))); //  D02801     c
		variabiliAD.addElement(new Double(getDoubleValue("E01701"))); //  E01701     c
		variabiliAD.addElement(new Double(getDoubleValue("E01201"))); //  E01201     c
		variabiliAD.addElement(new Double(getDoubleValue("E01001"))); //  E01001     c
		variabiliAD.addElement(new Double(getDoubleValue("E02001"))); //  E02001     c

		return variabiliAD;
	}

	/**
	 * Seven fixed group descriptions; a new array is built on every call.
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {
				"Aziende operanti in conto proprio specializzate nella lavorazione di pelle ovina per il settore dell'abbigliamento ",
				"Imprese operanti in conto terzi specializzate nella fase della rifinitura ",
				"Aziende operanti in conto terzi specializzate nella fase di messa al vento ",
				"Aziende operanti in conto terzi che effettuano lavorazione di pelli prevalentemente per il mercato dell'arredamento/carrozzeria ",
				"Aziende integrate di più grandi dimensioni operanti in conto proprio ",
				"Aziende operanti in conto terzi specializzate nella lavorazione di pelli destinate ad usi industriali ",
				"Aziende operanti in conto terzi specializzate nella rifinitura di pelli destinate al settore delle calzature " };
	}

	/**
	 * Builds the 13-term regression vector from three base amounts: costs, staff count and movable
	 * capital.
	 */
	public Vector getRegressione() throws Exception {
		Vector variabiliReg = new Vector();
		// si definiscono alcune variabili
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		// Non-product costs are the sum of three CalcoliUtili amounts. Adding CVPROD_POS_EURO to
		// them gives TOT_COSTI, which feeds five of the terms below.
		double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) 
				+ CalcoliUtili.getCeServiziEuro(getPosizione()) 
				+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();
		
		double CVPROD_POS_EURO = 0;
		CVPROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();

		double DT302E49a = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();

		double TOT_COSTI = new Double(CVPROD_POS_EURO + AL_COSTI_SPS_EURO).doubleValue();

		// Only the FORMULA_89 count is added as returned, while the FORMULA_90 count is clamped at
		// zero first; for example, -1 and 2 give 0 + 2 = 2.
		double SOCI_COL_N = new Double(max(0, numeroAddetti.calcola(numeroAddetti.FORMULA_90, posizione)) 
				+ numeroAddetti.calcola(numeroAddetti.FORMULA_89, posizione)).doubleValue();

		double VBS_EURO = new Double(CalcoliUtili.getBeniStrumentaliMobili(getPosizione())).doubleValue();		
		// Municipal differential for field B00101, taken from the income differentials file and
		// passed through roundSas8 with 4 as the second argument. It multiplies three of the
		// capital terms.
		double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] { "B00101" }, false), 4);

		// Aggiunta delle variabili alla lista
		variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO)); // AL_COSTI_SPS_EURO
		// Capped cost terms: with TOT_COSTI = 2,000,000 this entry is 1,300,000 and the next is
		// 2,000,000, since only the 3,500,000 cap lies above it.
		variabiliReg.addElement(new Double(min(TOT_COSTI, 1300000))); // TOT_COSTI_1_3MIL
		variabiliReg.addElement(new Double(min(TOT_COSTI, 3500000))); // TOT_COSTI_3_5MIL
		variabiliReg.addElement(new Double(CVPROD_POS_EURO)); // CVPROD_POS_EURO
		variabiliReg.addElement(new Double(SOCI_COL_N)); // SOCI_COL_N
		variabiliReg.addElement(new Double(TOT_COSTI)); // TOT_COSTI_E_6
		variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.8))); // TOT_COSTI_E_48
		// Adding 10 keeps the log argument at 10 or more whenever TOT_COSTI is non-negative, so
		// zero costs still give a finite term.
		variabiliReg.addElement(new Double(log10(TOT_COSTI + 10))); // TOT_COSTI_E_9
		// Capital is clamped at zero and then floored at 700 for the three power terms, so any
		// VBS_EURO up to 700, negatives included, yields 700 raised to 0.4, 0.5 or 0.8. Each term
		// is scaled by the month weighting, and this one also by df2red.
		variabiliReg.addElement(new Double(Math.pow(max(max(0, VBS_EURO), 700), 0.4) * getPonderazioneMesi() * df2red)); // VBS_EURO_PON10_DF2RED_0_4
		variabiliReg.addElement(new Double(Math.pow(max(max(0, VBS_EURO), 700), 0.5) * getPonderazioneMesi())); // VBS_EURO_PON10_0_5
		variabiliReg.addElement(new Double(Math.pow(max(max(0, VBS_EURO), 700), 0.8) * getPonderazioneMesi())); // VBS_EURO_PON10_0_8
		// The log and linear capital terms use the zero-clamped value without the 700 floor. Both
		// are multiplied by the month weighting and df2red, and the linear one is the last
		// element.
		variabiliReg.addElement(new Double(log10(max(0, VBS_EURO) + 10) * getPonderazioneMesi() * df2red)); // VBS_EURO_PON10_DF2RED_E_1000
		variabiliReg.addElement(new Double(max(0, VBS_EURO) * getPonderazioneMesi() * df2red)); 

		return variabiliReg;

	}

	/**
	 * Each module getter returns a fresh instance: the matrix discriminant calculator, the
	 * serialized matrix loader and the formatted ventile loader.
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
	 * The classic variant is chosen for the scorporo type and for every scorporo-related module
	 * below.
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

}
