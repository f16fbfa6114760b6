/*
 * Builds the discriminant and regression vectors for this study from the position table.
 * getRegressione branches on the inherited tipoReddito: 2 yields five values built from the G
 * fields, and any other value yields two totals built from the F fields. Both branches add the
 * optional MaggiorGiornateLavorateAnno to a day count. The aggi methods select classic splitting,
 * with the matching set of 2010-specification modules, each created new per call.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2010;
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

public class CalcoloUK26U extends Calcolo implements IStudioConOreSettimane
{

	public CalcoloUK26U(Hashtable posizione) throws Exception
	{
		super(posizione);
	}

	/**
	 * Returns two reductions, each left at 0 unless positive. Element 0 is getSpeseLavDip minus
	 * 20% of X00201. Element 1 is getCostoProduzioneServizi minus X00201, minus 30% of (B00401 +
	 * B00501 over all multiple quadri) in excess of X00201. For example, 10000, 1000 and 5000 give
	 * 10000 - 1000 - 1200 = 7800.
	 */
	private double[] abbattimentiImp() throws Exception
	{
		double[] abbattimenti =
		{ 0, 0 };

		double appo = 0;
		appo = CalcoliUtili.getSpeseLavDip(posizione) - 0.2 * getDoubleValue("X00201");
		if (appo > 0)
			abbattimenti[0] = appo;

		double nSommaB05 = 0.0;
		double nSommaB04 = 0.0;

		// Gestisco i quadri multipli
		int nNumeroQuadri = getNumeroQuadriMultipli();

		// Each quadro index contributes its own B00401 and B00501. With no quadri both sums stay
		// 0.
		for (int i = 0; i < nNumeroQuadri; i++)
		{
			nSommaB04 += getDoubleValueQuadroMultiplo("B00401", i);
			nSommaB05 += getDoubleValueQuadroMultiplo("B00501", i);
		}

		double nB54 = nSommaB05 + nSommaB04; // prendo i valori B05 e B04 sommati su tutti i quadri B

		appo = (CalcoliUtili.getCostoProduzioneServizi(posizione) - (getDoubleValue("X00201")) - 0.3 * (nB54 - getDoubleValue("X00201")));
		if (appo > 0)
			abbattimenti[1] = appo;

		return abbattimenti;
	}

	/**
	 * Five values. The first is D00502 times D04801 divided by 100; for example, 30 and 50 give
	 * 15.
	 */
	public Vector getAD() throws Exception
	{
		// Creo il vettore di ritorno
		Vector<Double> VariabiliAD = new Vector<Double>();
		VariabiliAD.addElement(new Double(getDoubleValue("D00502") * getDoubleValue("D04801")) / 100);
		VariabiliAD.addElement(new Double(getDoubleValue("D00502")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00602")));
		VariabiliAD.addElement(new Double(getDoubleValue("D00702")));
		VariabiliAD.addElement(new Double(getDoubleValue("Z00102")));

		return VariabiliAD;
	}

	public String[] getDescrizioniGruppiOmogenei()
	{
		String[] descrizioniGruppi =
		{ "Contribuenti che svolgono attività di guida turistica", // 1
				"Contribuenti che svolgono attività di guida alpina", // 2
				"Guide turistiche che operano prevalentemente per il cliente principale", // 3
				"Contribuenti che svolgono attività di accompagnatore turistico incoming", // 4
				"Contribuenti che svolgono attività di accompagnatore turistico outgoing" }; // 5

		return descrizioniGruppi;
	}

	public Vector getRegressione() throws Exception
	{

		Vector<Double> VariabiliReg = new Vector<Double>();

		// A tipoReddito of 2 selects the branch built from G fields; any other value falls to the
		// F-field branch.
		if (tipoReddito == 2)
		{
			double nB54 = (new Double(getSommaUnitaLocali("B00401") + getSommaUnitaLocali("B00501"))).doubleValue(); // prendo i valori B05 e B04 sommati su tutti i quadri B

			// Not floored at zero here, so a large B sum can make SPSLAV_A smaller than G00501 +
			// G00601.
			double appoG701 = (getDoubleValue("G00701") - (getDoubleValue("X00101")) - 0.3 * (nB54 - (getDoubleValue("X00101"))));

			double TOT_GG = new Double(getDoubleValue("D00501") + getDoubleValue("D00601") + getDoubleValue("D00701") + getDoubleValue("Z00101") + getDoubleValue("D00901_NEW"))
					.doubleValue();

			// A value of "-1" leaves TOT_GG as the plain day sum. Any other value, including a
			// missing key, goes to the else branch and adds getDoubleValue of
			// MaggiorGiornateLavorateAnno.
			if (posizione.get("MaggiorGiornateLavorateAnno") != null && (((String) posizione.get("MaggiorGiornateLavorateAnno")).equalsIgnoreCase("-1")))
				TOT_GG = new Double(getDoubleValue("D00501") + getDoubleValue("D00601") + getDoubleValue("D00701") + getDoubleValue("Z00101") + getDoubleValue("D00901_NEW"))
						.doubleValue();
			else
				TOT_GG += getDoubleValue("MaggiorGiornateLavorateAnno");

			double SPSLAV_A = (new Double(getDoubleValue("G00501") + getDoubleValue("G00601") + appoG701)).doubleValue();
			// TOTSPE_A adds purchases and other expenses to labour costs. For example, 1000 + 500
			// + 3000 gives 4500.
			double TOTSPE_A = (new Double(getDoubleValue("G00901") + getDoubleValue("G00801") + SPSLAV_A)).doubleValue();

			VariabiliReg.addElement(new Double(getDoubleValue("G00901"))); // ACQUISTI
			VariabiliReg.addElement(new Double(getDoubleValue("G00801"))); // ALT_SPESE
			VariabiliReg.addElement(new Double(SPSLAV_A)); // SPESE_LAVORO
			VariabiliReg.addElement(new Double(TOTSPE_A)); // TOT_SPESE
			VariabiliReg.addElement(new Double(TOT_GG)); // GIORNATE
		}
		else
		{
			// Negative unit sums are clamped to 0 before entering the 30% reduction.
			double nB54 = this.getSommaUnitaLocali("B00401") + this.getSommaUnitaLocali("B00501");
			if (nB54 < 0)
				nB54 = 0;

			double ALTS_CAN_OMAG_LIB_EURO = new Double(getDoubleValue("F01701") + getDoubleValue("F01803") + getDoubleValue("F02203") + getDoubleValue("F02202")).doubleValue();
			// F01501 reduced the same way as G00701 in the other branch: minus X00101 and 30% of
			// the B excess over X00101, with no floor.
			double appoF15 = (getDoubleValue("F01501") - (getDoubleValue("X00101")) - 0.3 * (nB54 - (getDoubleValue("X00101"))));

			double CE_SPS_DIP_EURO = new Double(max(CalcoliUtili.getCeSpsDipEuro(this.getPosizione()), 0)).doubleValue();
			// Production-cost value floored at 0 after adding appoF15. Staff costs are also
			// floored, while CE_SERVIZI_EURO enters TOT_COSTI as returned.
			double CVPROD_POS_EURO = new Double(max((getDoubleValue("F00602") + getDoubleValue("F01201") + getDoubleValue("F01401") - getDoubleValue("F00702") - getDoubleValue("F01301") + appoF15),
					0)).doubleValue();
			double CE_SERVIZI_EURO = new Double(CalcoliUtili.getCeServiziEuro(this.getPosizione())).doubleValue();
			double TOT_COSTI = CVPROD_POS_EURO + CE_SPS_DIP_EURO + CE_SERVIZI_EURO + ALTS_CAN_OMAG_LIB_EURO;

			double TOT_GIORNATE = new Double(getDoubleValue("D00501") + getDoubleValue("D00601") + getDoubleValue("D00701") + getDoubleValue("Z00101") + getDoubleValue("D00901_NEW"))
					.doubleValue();
			// Same "-1" rule as TOT_GG: only a value other than "-1" adds extra days.
			if (posizione.get("MaggiorGiornateLavorateAnno") != null && (((String) posizione.get("MaggiorGiornateLavorateAnno")).equalsIgnoreCase("-1")))
				TOT_GIORNATE = new Double(getDoubleValue("D00501") + getDoubleValue("D00601") + getDoubleValue("D00701") + getDoubleValue("Z00101") + getDoubleValue("D00901_NEW"))
						.doubleValue();
			else
				TOT_GIORNATE += getDoubleValue("MaggiorGiornateLavorateAnno");

			VariabiliReg.addElement(new Double(TOT_COSTI)); // TOT_COSTI
			VariabiliReg.addElement(new Double(TOT_GIORNATE)); // GIORNATE_LAVORO_DIP
		}

		return VariabiliReg;
	}

	public CalcoloDiscriminante getModuloCalcoloDiscriminante()
	{
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
	{
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili()
	{
		return new CaricatoreVentiliFormattati();
	}

	// ////////////////////////////////////////////////////////////////
	// Implementazioni x gestire calcoli con/senza aggi
	// ////////////////////////////////////////////////////////////////

	@Override
	protected TipologiaScorporo getTipologiaScorporo()
	{
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi()
	{
		return new SalvaCampiAggiSpecificaTecnicaAggi2010();
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili()
	{
		return new AggiCalcolabiliSpecificaTecnicaAggi2010();
	}

	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
	{
		return new CoefficienteScorporoSpecificaTecnicaAggi2010();
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
	{
		return new MetodologiaScorporaValoriClassico();
	}

	/**
	 * These two field codes differ from the ones in CalcoloUK22U, and neither is read by this
	 * class's own formulas.
	 */
	public String getCodiceOldCampoOreSettimanali()
	{
		return "D04501";
	}

	public String getCodiceOldCampoSettimaneNellAnno()
	{
		return "D04601";
	}
}
