/*
 * Builds the numeric inputs for one study from the answers held in the posizione table, and picks
 * the helper modules the Calcolo base class should use. getAD returns nine values taken directly
 * or by simple sums and products of answers. getRegressione returns 24 values, mixing answers with
 * provincial minimums and territorial clusters read through Calcolo helpers. The group
 * descriptions, module factories and the two field codes for weekly hours and weeks are fixed.
 * Neither vector method keeps state between calls, so each can be called again on the same
 * answers.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Calcolo per la versione 2011 "VK17U":PERITI
 */
public class CalcoloVK17U extends Calcolo implements IStudioConOreSettimane
{
	/**
	 * Costruttore
	 * @param posizione : hashtable contenente le risposte
	 * @throws Exception : eccezione generica
	 */
	public CalcoloVK17U(Hashtable posizione) throws Exception
	{
		// The answer table is handed to Calcolo; getRegressione later reads it back through the
		// inherited posizione field.
		super(posizione);
	}
	
	/**
	 * Ritorna la descrizione dei gruppi omogenei
	 * 
	 * @return descrizioni gruppi
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei()
	{
		// Ten entries, rebuilt on every call, so a caller that edits the returned array does not
		// affect later calls; an entry's position is its only key here.
		String[] descGruppi = new String[]{
			"Periti edili",
			"Periti meccanici/metalmeccanici",
			"Periti che operano prevalentemente per la Pubblica Amministrazione",
			"Periti che svolgono attività diversificate in differenti aree specialistiche",
			"Periti che forniscono consulenze e certificazioni in materia di qualità e sicurezza",
			"Periti elettrotecnici/elettronici e in telecomunicazioni",
			"Periti che effettuano rilievi topografici, elaborati grafici, altri rilievi e " +
			"restituzioni grafiche",
			"Periti che operano quasi esclusivamente per il committente principale (studi " +
			"tecnici)",
			"Periti termotecnici",
			"Periti che operano prevalentemente per banche e compagnie di  assicurazione"
		};
		return descGruppi;
	}
	
	/**
	 * Nine elements whose meaning rests only on their position, so adding, removing or reordering
	 * a line shifts every later element.
	 */
	@Override
	public Vector getAD() throws Exception
	{
		Vector<Double> vettAD = new Vector<Double>();
		
		vettAD.addElement(getDoubleValue("D03201"));
		// D03701 scaled by D02501 read as a percentage, e.g. 200 and 25 give 200 * 25 / 100 = 50.
		vettAD.addElement(getDoubleValue("D03701") * getDoubleValue("D02501") / 100);
		vettAD.addElement(getDoubleValue("D02101"));
		vettAD.addElement(getDoubleValue("D01601"));
		vettAD.addElement(getDoubleValue("D01NEW1002"));
		vettAD.addElement(getDoubleValue("D01401"));
		vettAD.addElement(getDoubleValue("D02801") + getDoubleValue("D02901") + getDoubleValue("D03001"));
		vettAD.addElement(getDoubleValue("D01901") + getDoubleValue("D02301"));
		vettAD.addElement(getDoubleValue("D01NEW0702") + getDoubleValue("D01NEW0802"));
		
		return vettAD;
	}
	
	/**
	 * Ritorna il vettore delle variabili di regressione
	 * @return vettore contenente le variabili di regressione
	 */
	@Override
	public Vector getRegressione() throws Exception
	{
		Vector<Double> variabiliReg = new Vector<Double>();
		
		// Six provincial minimums looked up by the province answer B00101, which is also the one
		// required field; indexes 0 to 5 are unpacked below and used as lower bounds for the
		// per-unit amount of each activity.
		double[] minimiProvincialiD = null;
		String[] campiObbligatori = { "B00101" };
		minimiProvincialiD = getMinimiProvincialiQuadroMultiplo(
			SystemPath.FILE_MINIMI_PROVINCIALI_VK17U,
			"B00101", campiObbligatori);
		
		double MODATT_PROGETTAZ_PR = minimiProvincialiD[0];
		double MODATT_DIREZ_LAVORO_PR = minimiProvincialiD[1];
		double MODATT_MISURA_PR = minimiProvincialiD[2];
		double MODATT_COLLAUDO_PR = minimiProvincialiD[3];
		double MODATT_PERIZIA_ASSIC_PR = minimiProvincialiD[4];
		double MODATT_ALTRA_PERIZIA_PR = minimiProvincialiD[5];
		
		// Pattern for every W1 term: if the activity count is positive, count * max(G00101 * share
		// / 100 / count, provincial minimum) / 407; e.g. G00101 100000, share 20, count 4 gives
		// 5000 per unit, which with a minimum of 3000 stays 5000, so 4 * 5000 / 407 ≈ 49.14. The
		// guard keeps a zero count out of the divisor and leaves the term at 0.
		double MODATT_ALTRA_PERIZIA_W1 = 0;
		if ((getDoubleValue("D01NEW0601")) > 0)
		{
			MODATT_ALTRA_PERIZIA_W1 = (getDoubleValue("D01NEW0601")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			(getDoubleValue("D01NEW0602"))) / 100 / (getDoubleValue("D01NEW0601")),
			MODATT_ALTRA_PERIZIA_PR) / 407);
		}
		
		double MODATT_COLLAUDO_W1 = 0;
		if ((getDoubleValue("D01NEW0401")) > 0)
		{
			MODATT_COLLAUDO_W1 = (getDoubleValue("D01NEW0401")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			(getDoubleValue("D01NEW0402"))) / 100 / (getDoubleValue("D01NEW0401")),
			MODATT_COLLAUDO_PR) / 407);
		}
		
		double MODATT_DIREZ_LAVORO_W1 = 0;
		if ((getDoubleValue("D01NEW0201")) > 0)
		{
			MODATT_DIREZ_LAVORO_W1 = (getDoubleValue("D01NEW0201")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			(getDoubleValue("D01NEW0202"))) / 100 / (getDoubleValue("D01NEW0201")),
			MODATT_DIREZ_LAVORO_PR) / 407);
		}
		
		double MODATT_MISURA_W1 = 0;
		if ((getDoubleValue("D01NEW0301")) > 0)
		{
			MODATT_MISURA_W1 = (getDoubleValue("D01NEW0301")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			(getDoubleValue("D01NEW0302"))) / 100 / (getDoubleValue("D01NEW0301")),
			MODATT_MISURA_PR) / 407);
		}
		
		double MODATT_PROGETTAZ_W1 = 0;
		if ((getDoubleValue("D01NEW0101")) > 0)
		{
			MODATT_PROGETTAZ_W1 = (getDoubleValue("D01NEW0101")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			(getDoubleValue("D01NEW0102"))) / 100 / (getDoubleValue("D01NEW0101")),
			MODATT_PROGETTAZ_PR) / 407);
		}
		
		// W2 terms repeat the W1 formula with the divisor 72 instead of 407, so each W2 is about
		// 407 / 72 times its W1 counterpart.
		double MODATT_ALTRA_PERIZIA_W2 = 0;
		if ((getDoubleValue("D01NEW0601")) > 0)
		{
			MODATT_ALTRA_PERIZIA_W2 = (getDoubleValue("D01NEW0601")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			(getDoubleValue("D01NEW0602"))) / 100 / (getDoubleValue("D01NEW0601")),
			MODATT_ALTRA_PERIZIA_PR) / 72);
		}
		
		double MODATT_PERIZIA_ASSIC_W2 = 0;
		if ((getDoubleValue("D01NEW0501")) > 0)
		{
			MODATT_PERIZIA_ASSIC_W2 = (getDoubleValue("D01NEW0501")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			(getDoubleValue("D01NEW0502"))) / 100 / (getDoubleValue("D01NEW0501")),
			MODATT_PERIZIA_ASSIC_PR) / 72);
		}
		
		double MODATT_COLLAUDO_W2 = 0;
		if ((getDoubleValue("D01NEW0401")) > 0)
		{
			MODATT_COLLAUDO_W2 = (getDoubleValue("D01NEW0401")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			(getDoubleValue("D01NEW0402"))) / 100 / (getDoubleValue("D01NEW0401")),
			MODATT_COLLAUDO_PR) / 72);
		}
		
		double MODATT_DIREZ_LAVORO_W2 = 0;
		if ((getDoubleValue("D01NEW0201")) > 0)
		{
			MODATT_DIREZ_LAVORO_W2 = (getDoubleValue("D01NEW0201")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			(getDoubleValue("D01NEW0202"))) / 100 / (getDoubleValue("D01NEW0201")),
			MODATT_DIREZ_LAVORO_PR) / 72);
		}
		
		double MODATT_MISURA_W2 = 0;
		if ((getDoubleValue("D01NEW0301")) > 0)
		{
			MODATT_MISURA_W2 = (getDoubleValue("D01NEW0301")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			(getDoubleValue("D01NEW0302"))) / 100 / (getDoubleValue("D01NEW0301")),
			MODATT_MISURA_PR) / 72);
		}
		
		double MODATT_PROGETTAZ_W2 = 0;
		if ((getDoubleValue("D01NEW0101")) > 0)
		{
			MODATT_PROGETTAZ_W2 = (getDoubleValue("D01NEW0101")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			(getDoubleValue("D01NEW0102"))) / 100 / (getDoubleValue("D01NEW0101")),
			MODATT_PROGETTAZ_PR) / 72);
		}
		
		// The later of AnnoInizioAtt and AnnoIscriz is taken from the fixed year in the code, then
		// AnnoInter is removed; e.g. a gap of 6 with AnnoInter 2 gives 4. Results below zero are
		// clamped to 0.
		double ETA_PROF = 2011 - Math.max((getDoubleValue("AnnoInizioAtt")), 
		(getDoubleValue("AnnoIscriz"))) - 
		(getDoubleValue("AnnoInter"));
		if (ETA_PROF < 0)
			ETA_PROF = 0;
		
		// Fraction of G00101 not covered by the six activity percentages; percentages summing to
		// 70 give 0.30, and nothing bounds the sum, so it can fall outside 0 to 1.
		double PESO = (100 - ((getDoubleValue("D01NEW0102")) + 
		(getDoubleValue("D01NEW0202")) + 
		(getDoubleValue("D01NEW0302")) + 
		(getDoubleValue("D01NEW0402")) + 
		(getDoubleValue("D01NEW0502")) + 
		(getDoubleValue("D01NEW0602")))) / 100;
		
		double FAT_CORR = 0;
		
		double TEMPO = 0;
		// Hours D04301 are capped at 50 and weeks D04401 at 48 times getPonderazioneMesi, each
		// scaled to 2400; e.g. 40 hours, 44 weeks and a factor of 1 give 0.8 * 0.9167 * 2400 ≈
		// 1760.
		if (isCodFisc())
		{
			TEMPO = ((Math.min(50, (getDoubleValue("D04301"))) / 50) * 
			(Math.min((48 * getPonderazioneMesi()), (getDoubleValue("D04401"))) / 48) * 2400);
		}
		else
		{
			// Otherwise hours and weeks are first split by A00501, capped per head, then
			// multiplied back; e.g. A00501 2, 120 hours and 96 weeks give 50 / 50 * 48 / 48 * 2400
			// * 2 = 4800.
			TEMPO = ((Math.min(50, ((getDoubleValue("D04301")) / 
			(getDoubleValue("A00501")))) / 50) * 
			(Math.min((48 * getPonderazioneMesi()), ((getDoubleValue("D04401")) / 
			(getDoubleValue("A00501")))) / 48) * 2400) * 
			(getDoubleValue("A00501"));
		}
		
		// MaggiorTempo is added only when the key is present and positive; presence is checked
		// first, so an absent key is never read.
		if (posizione.get("MaggiorTempo") != null &&
				getDoubleValue("MaggiorTempo") > 0)
		{
			TEMPO += getDoubleValue("MaggiorTempo");
		}
		
		// Both expense answers are weighted by PESO, so they count only in proportion to the share
		// not tied to the six activities.
		double P_QG_ALTRO_SPS_EURO = (getDoubleValue("G00901")) * PESO;
		
		double P_QG_CONS_EURO = (getDoubleValue("G00801")) * PESO;
		
		// variabili territoriali
		double[] territorialita = getClustersTerritoriali(
			SystemPath.FILE_SGPROVTR, new String[]{ "B00101" }, true,
			true);
		
		// The cluster array goes to impostaTerrPonderata before its indexes 1 and 4 are read
		// below.
		impostaTerrPonderata(territorialita);
		
		// Compiled local units for the province field; zero sends the last element to the
		// anagraphic cluster branch.
		double tot_ul = getUnitaLocaliCompilate(new String[]{ "B00101" });
		
		double fr_clc2 = territorialita[1];
		double fr_clc5 = territorialita[4];
		// con unita' locali compilate si usa TEMPO*PESO*(fr_clc2+fr_clc5)/tot_ul,
		// altrimenti il cluster anagrafico
		double fr_clcana = 0;
		// The same lookup is made twice with the same arguments; fr_clcana stays 0 for every
		// cluster other than 2 or 5.
		if (getClusterAnagrafico(SystemPath.FILE_SGPROVTR, "provinciale") == 2
				|| getClusterAnagrafico(SystemPath.FILE_SGPROVTR, "provinciale") == 5)
		{
			fr_clcana = 1; //se abita in provincia con cluster ana = 2 o 5
		}
		
		// The first six elements combine W1 and W2 terms. Together with the blocks below they give
		// a fixed count of 24 values, each known only by position.
		variabiliReg.addElement((MODATT_ALTRA_PERIZIA_W1) + (MODATT_COLLAUDO_W1) + (MODATT_DIREZ_LAVORO_W1) + (MODATT_MISURA_W1) + (MODATT_PROGETTAZ_W1));
		variabiliReg.addElement((MODATT_ALTRA_PERIZIA_W2) + (MODATT_PERIZIA_ASSIC_W2));
		variabiliReg.addElement((MODATT_COLLAUDO_W2) + (MODATT_DIREZ_LAVORO_W2) + (MODATT_MISURA_W2) + (MODATT_PERIZIA_ASSIC_W2));
		variabiliReg.addElement((MODATT_ALTRA_PERIZIA_W2) + (MODATT_PERIZIA_ASSIC_W2) + (MODATT_PROGETTAZ_W2));
		variabiliReg.addElement((MODATT_COLLAUDO_W2) + (MODATT_DIREZ_LAVORO_W2) + (MODATT_MISURA_W2) + (MODATT_PERIZIA_ASSIC_W2));
		variabiliReg.addElement((MODATT_MISURA_W2) + (MODATT_PERIZIA_ASSIC_W2));
		
		// Six single-activity terms follow, using the same guard but their own divisors (407, 432,
		// 895, 463, 72, 845). A zero is pushed when the count is not positive, so the vector
		// length never changes.
		if ((getDoubleValue("D01NEW0601")) > 0)
			variabiliReg.addElement((getDoubleValue("D01NEW0601")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			((getDoubleValue("D01NEW0602")) / 100)) / (getDoubleValue
			("D01NEW0601")), MODATT_ALTRA_PERIZIA_PR) / 407));
		else variabiliReg.addElement(0.0);
		
		if ((getDoubleValue("D01NEW0401")) > 0)
			variabiliReg.addElement((getDoubleValue("D01NEW0401")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			((getDoubleValue("D01NEW0402")) / 100)) / (getDoubleValue
			("D01NEW0401")), MODATT_COLLAUDO_PR) / 432));
		else variabiliReg.addElement(0.0); 
		
		if ((getDoubleValue("D01NEW0201")) > 0)
			variabiliReg.addElement((getDoubleValue("D01NEW0201")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			((getDoubleValue("D01NEW0202")) / 100)) / (getDoubleValue
			("D01NEW0201")), MODATT_DIREZ_LAVORO_PR) / 895));
		else variabiliReg.addElement(0.0); 
		
		if ((getDoubleValue("D01NEW0301")) > 0)
			variabiliReg.addElement((getDoubleValue("D01NEW0301")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			((getDoubleValue("D01NEW0302")) / 100)) / (getDoubleValue
			("D01NEW0301")), MODATT_MISURA_PR) / 463));
		else variabiliReg.addElement(0.0); 
		
		if ((getDoubleValue("D01NEW0501")) > 0)
			variabiliReg.addElement((getDoubleValue("D01NEW0501")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			((getDoubleValue("D01NEW0502")) / 100)) / (getDoubleValue
			("D01NEW0501")), MODATT_PERIZIA_ASSIC_PR) / 72));
		else variabiliReg.addElement(0.0);
		
		if ((getDoubleValue("D01NEW0101")) > 0)
			variabiliReg.addElement((getDoubleValue("D01NEW0101")) * 
			(Math.max(((getDoubleValue("G00101")) * 
			((getDoubleValue("D01NEW0102")) / 100)) / (getDoubleValue
			("D01NEW0101")), MODATT_PROGETTAZ_PR) / 845));
		else variabiliReg.addElement(0.0); 
		// The first value is the sum of the next two weighted expense values.
		variabiliReg.addElement((P_QG_ALTRO_SPS_EURO) + (P_QG_CONS_EURO));
		variabiliReg.addElement(P_QG_ALTRO_SPS_EURO);
		variabiliReg.addElement(P_QG_CONS_EURO);
		// G00501, G00601 and G00701 are summed before PESO is applied.
		variabiliReg.addElement((getDoubleValue("G00501") + 
			getDoubleValue("G00601") + getDoubleValue("G00701")) * PESO);
		// Cumulative age bands in the order 10, 2, 4, 6, 7, 8: ETA_PROF 3 puts TEMPO * PESO in
		// every band except the one ending at 2. ETA_PROF above 10 zeroes all six.
		if (ETA_PROF >= 0 && ETA_PROF <= 10) 
			variabiliReg.addElement(TEMPO * PESO); else variabiliReg.addElement(0.0);
		if (ETA_PROF >= 0 && ETA_PROF <= 2) 
			variabiliReg.addElement(TEMPO * PESO); else variabiliReg.addElement(0.0); 
		if (ETA_PROF >= 0 && ETA_PROF <= 4) 
			variabiliReg.addElement(TEMPO * PESO); else variabiliReg.addElement(0.0);  // eta meno di 5
		if (ETA_PROF >= 0 && ETA_PROF <= 6) 
			variabiliReg.addElement(TEMPO * PESO); else variabiliReg.addElement(0.0);  // eta meno di 7
		if (ETA_PROF >= 0 && ETA_PROF <= 7) 
			variabiliReg.addElement(TEMPO * PESO); else variabiliReg.addElement(0.0); 
		if (ETA_PROF >= 0 && ETA_PROF <= 8) 
			variabiliReg.addElement(TEMPO * PESO); else variabiliReg.addElement(0.0); 
		
		// Always added, whatever ETA_PROF is.
		variabiliReg.addElement(TEMPO * PESO);
		// With compiled local units, TEMPO * PESO is scaled by the share of units in clusters 2
		// and 5; e.g. a cluster sum of 1 over 2 units keeps half.
		if (tot_ul > 0)
		{
			variabiliReg.addElement((TEMPO * PESO) * 
			((fr_clc2 + fr_clc5) / tot_ul));
		}
		else
		{
			// Without local units the factor is 0 or 1, from the province's anagraphic cluster.
			variabiliReg.addElement((TEMPO * PESO) * fr_clcana);
		}
		
		return variabiliReg;
	}
	
	/**
	 * Ritorna l'istanza del modulo di calcolo dell'analisi discriminante
	 * 
	 * @return modulo di calcolo dell'analisi discriminante
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante()
	{
		// A new instance is returned on each call, so no state is shared between calculations.
		return new CalcoloDiscriminanteMatriciale();
	}
	
	/**
	 * Ritorna il modulo caricatore delle matrici di regressione
	 * 
	 * @return modulo caricamento matrici regressione
	 */
	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
	{
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}
	
	/**
	 * Ritorna il modulo caricatore dei ventili
	 * 
	 * @return modulo caricamento ventili
	 */
	@Override
	public CaricatoreVentili getModuloCaricatoreVentili()
	{
		return new CaricatoreVentiliFormattati();
	}
	
	/**
	 * Ritorna la tipologia di scorporo utilizzata dal prodotto
	 * 
	 * @return tipologia di scorporo utilizzata
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo()
	{
		// SCORPORO_ASSENTE matches the four modules below, which all return null.
		return TipologiaScorporo.SCORPORO_ASSENTE;
	}
	
	/**
	 * Ritorna il modulo di cui disporre per il salvataggio dei campi di
	 * tipologia aggiorna
	 * 
	 * @return modulo per il salvataggio dei campi di tipologia aggiorna,
	 * può essere NULL
	 */
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi()
	{
		// Null, as the Javadoc allows.
		return null;
	}
	
	/**
	 * Ritorna l'istanza del modulo di cui disporre per calcolare il valore
	 * di un campo di tipologia aggiorna, può essere NULL.
	 * @return modulo per il calcolo dei campi aggiorna
	 */
	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili()
	{
		return null;
	}
	
	/**
	 * Ritorna l'istanza del modulo di calcolo coefficiente di scorporo
	 * 
	 * @return modulo calcolo coefficiente di scorporo
	 */
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo()
	{
		return null;
	}
	
	/**
	 * Ritorna l'istanza del modulo di cui disporre per scorporare i valori
	 * calcolati in base ad un coefficiente di scorporo
	 * 
	 * @return modulo per lo scorpora valori
	 */
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori()
	{
		return null;
	}


	@Override
	public String getCodiceOldCampoOreSettimanali()
	{
		// D04301 is the weekly hours answer that getRegressione caps at 50 when building TEMPO.
		return "D04301";
	}


	@Override
	public String getCodiceOldCampoSettimaneNellAnno()
	{
		// D04401 is the weeks answer that getRegressione caps at 48 times getPonderazioneMesi when
		// building TEMPO.
		return "D04401";
	}
	

}
