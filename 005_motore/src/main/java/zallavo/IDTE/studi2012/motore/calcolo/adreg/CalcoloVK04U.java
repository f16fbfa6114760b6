/*
 * Builds the input vectors for the vk04u category, whose nine homogeneous groups are all kinds of
 * law practice, and selects the helper modules the Calcolo base class uses to process them. getAD
 * reads declared field values through getDoubleValue and returns fourteen discriminant-analysis
 * variables, including a partner count weighted by hours per week and weeks per year.
 * getRegressione fetches the circondariale minima once and averages each needed attribute by
 * reflection in calcolaMediaCircondariale. Each average then acts as a floor on a per-task
 * compensation before the result is capped and summed into nineteen regression variables. The
 * class keeps no state of its own beyond what the superclass sets up from the table passed to the
 * constructor.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.ICoefficienteScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane;
import zallavo.IDTE.studi2012.motore.calcolo.minimiCircondariali.MinimoCircondariale;
import zallavo.IDTE.studi2012.motore.calcolo.minimiCircondariali.MinimoCircondarialeVK04U;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.CaricatoreVentili;
import zallavo.IDTE.studi2012.motore.calcolo.ventili.caricamento.serializzato.CaricatoreVentiliFormattati;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Estensione del modulo base di calcolo con N variabili
 * implementata per la categoria vk04u.
 */

public class CalcoloVK04U extends Calcolo implements IStudioConOreSettimane{



	private HashMap<String,MinimoCircondariale> minimiCircondariali;
    /**
     * Only forwards the input table to Calcolo. The minimiCircondariali field is left null here.
     */
    public CalcoloVK04U(Hashtable posizione) throws Exception{
        super(posizione);
    }





    /**
	 * Restitusce le descrizioni testuali dei diversi gruppi omogenei
	 * presi in esame dal modulo.
	 */
	public String[] getDescrizioniGruppiOmogenei(){
		// A new array is built on each call, so a caller that changes it does not affect later
		// calls.
		String[] descrizioni={
				"Studi legali con attività di patrocinio dinanzi le giurisdizioni superiori",
				"Studi legali che forniscono attività stragiudiziale e diversificata",
				"Studi legali specializzati in infortunistica stradale che operano principalmente per banche e compagnie di assicurazione",
				"Studi legali specializzati in materia penale",
				"Avvocati che operano per altri studi legali",
				"Studi associati",
				"Studi legali specializzati in infortunistica stradale che operano per soggetti privati",
				"Studi legali specializzati in materia civile che operano principalmente per società ed altri soggetti non privati",
				"Studi legali specializzati in materia civile che operano principalmente per soggetti privati"

		};
		return descrizioni;
	}

	/**
	 * Restituisce il vettore di Double con le variabili
	 * richieste dal modello di analisi discriminante.
	 */
	public Vector getAD() throws Exception{
		// Elements are added in a fixed order and carry no names, so a value's index in the vector
		// is its only identity. Inserting, removing or reordering any addElement shifts every
		// later variable.
		Vector variabiliAD=new Vector();
		/*
		 * Valori di Woresett e Wnumsett
		 */
		double woresett=(getDoubleValue("D04101")==0.0 ? 40.0 : getDoubleValue("D04101"));
		double wnumsett=(getDoubleValue("D04201")==0.0 ? 45.0 : getDoubleValue("D04201"));

		// FAT_CORR stays 0 when isCodFisc() is false and A00501 is not positive, which makes
		// SOCI_NORM 0 for that case.
		double FAT_CORR=0.0;
		if(isCodFisc()){
			// Each factor is capped at 1: hours at 50 and weeks at 48 scaled by
			// getPonderazioneMesi(). For example, 40 hours, 45 weeks and a weighting of 1 give
			// (40/50)·(45/48) = 0.8·0.9375 = 0.75.
			FAT_CORR	= (min(50, woresett)/50)		*	(min((48*getPonderazioneMesi()) , wnumsett)/48);
		}else{
			// The A00501 > 0 test keeps the divisions by A00501 below from dividing by zero.
			if(getDoubleValue("A00501")>0){
				// Here the defaults scale with A00501 and the figures are then divided back by
				// A00501, so the caps apply per unit. For example, A00501 = 2 with both fields
				// zero gives woresett 80, which is 40 per unit, and 90 weeks, which is 45 per
				// unit. That yields the same 0.75 as the other branch when the weighting is 1.
				woresett=(getDoubleValue("D04101")==0.0 ? 40.0*getDoubleValue("A00501") : getDoubleValue("D04101"));
				wnumsett=(getDoubleValue("D04201")==0.0 ? 45.0*getDoubleValue("A00501") : getDoubleValue("D04201"));
				FAT_CORR =	(min (50, woresett/getDoubleValue("A00501"))/ 50)	*	(min(48*getPonderazioneMesi(), (wnumsett/getDoubleValue("A00501"))) / 48);
			}
		}

		// Scales A00501 by the hours-and-weeks factor. For example, 2 × 0.75 = 1.5.
		double SOCI_NORM = getDoubleValue("A00501")*FAT_CORR;

		// Divided by 10, like the sum at the fourth position.
		variabiliAD.addElement(new Double((getDoubleValue("D005NEW16")/10)));
		//Consideriamo solo gli studii associati
		if(getDoubleValue("D004NEW02")==0.0)
			variabiliAD.addElement(new Double(0));
		else
			variabiliAD.addElement(new Double(1));
		variabiliAD.addElement(new Double(getDoubleValue("D005NEW14")));
		// The three D005NEW..02 fields are added before the division by 10, so the result is a
		// tenth of their total.
		variabiliAD.addElement(new Double(((getDoubleValue("D005NEW0502")+getDoubleValue("D005NEW0602")+getDoubleValue("D005NEW0702"))/10)));
        variabiliAD.addElement(new Double(getDoubleValue("D00301")));

        variabiliAD.addElement(new Double(getDoubleValue("D02501")));
        // The double sum is autoboxed to Double, so this element has the same type as those built
        // with new Double. The same holds at the thirteenth position.
        variabiliAD.addElement(getDoubleValue("D005NEW15")+getDoubleValue("D005NEW17")+getDoubleValue("D005NEW18")+getDoubleValue("D005NEW19"));
        variabiliAD.addElement(new Double(getDoubleValue("D03001")));

        variabiliAD.addElement(new Double(getDoubleValue("D02601")));
        variabiliAD.addElement(new Double(SOCI_NORM));
        variabiliAD.addElement(new Double(getDoubleValue("D005NEW0802")));

        variabiliAD.addElement(new Double(getDoubleValue("D00101")));
        variabiliAD.addElement(getDoubleValue("D005NEW0102")+getDoubleValue("D005NEW0202")+getDoubleValue("D005NEW0302")+getDoubleValue("D005NEW0402"));

        variabiliAD.addElement(new Double(getSommaUnitaLocali("B00501")));
		return variabiliAD;
	}




	/**
	 * Restituisce il vettore di Double con le variabili
	 * richieste dal modello di regressione.
	 */
	public Vector getRegressione() throws Exception{
		// All nineteen entries are appended in order below. Their positions carry the same meaning
		// as in getAD.
		Vector variabiliReg=new Vector();
		// The minima are fetched once and shared by all fifteen averages below. Any null entries
		// in the vector are skipped by calcolaMediaCircondariale.
		Vector<MinimoCircondariale> vettoreMinimi=getVettoreMinimiCircondariali("B00101",new String[]{"B00101"},true);

		// Each attribute name is passed as a string and resolved by reflection. A misspelt name is
		// therefore only caught at runtime, as a NoSuchMethodException.
		double MODATT_GIUDIZ_MERITO_CIV_TRIB_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_GIUDIZ_MERITO_CIV_TRIB_TR");
		double MODATT_GIUDIZ_MERITO_AMMIN_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_GIUDIZ_MERITO_AMMIN_TR");
		double MODATT_GIUDIZ_MERITO_PENALE_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_GIUDIZ_MERITO_PENALE_TR");
		double MODATT_GIUDIZ_MERITO_ALTRO_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_GIUDIZ_MERITO_ALTRO_TR");
		double MODATT_GIURISD_SUP_CI_AM_TR_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_GIURISD_SUP_CI_AM_TR_TR");
		double MODATT_GIURISD_SUP_PENALE_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_GIURISD_SUP_PENALE_TR");
		double MODATT_GIURISD_SUP_ALTRO_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_GIURISD_SUP_ALTRO_TR");
		double MODATT_STAGIUDIZIALE_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_STAGIUDIZIALE_TR");
		double MODATT_ARBITRALE_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_ARBITRALE_TR");
		double MODATT_LIQIDATORE_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_LIQIDATORE_TR");
		double MODATT_COLL_PROF_FORF_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_COLL_PROF_FORF_TR");
		double MODATT_PARTECIPAZ_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_PARTECIPAZ_TR");
		double MODATT_ALTRO_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_ALTRO_TR");
        double MODATT_DOMICILIAZIONE_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_DOMICILIAZIONE_TR");
        double MODATT_LETTERA_DIFFIDA_TR=calcolaMediaCircondariale(vettoreMinimi,"MODATT_LETTERA_DIFFIDA_TR");

//----------------------------------------------------------------------------------------------------------------------------------------------------------

		double MODATT_COLL_PROF_FORF_W1=(getDoubleValue("D005NEW1101")>0.0 ? (getDoubleValue("D005NEW1101")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW1102")/100)/getDoubleValue("D005NEW1101"),MODATT_COLL_PROF_FORF_TR),45914)/45914 )):0.0);
		// The W terms in this block, including the one just above, share one formula. The count
		// field n (..01) and the percentage field p (..02) give a per-unit amount
		// G00101·(p/100)/n. That amount is raised to the circondariale average with max(...),
		// capped with min(...), divided by the cap and multiplied by n. For example, G00101 =
		// 100000, p = 20, n = 4 and average 3000 give 5000, which stays under 45914, so
		// 4·5000/45914 ≈ 0.436. The n > 0.0 test yields 0.0 before any division by n.
		double MODATT_PARTECIPAZ_W1=(getDoubleValue("D005NEW1201")>0.0 ? (getDoubleValue("D005NEW1201")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW1202")/100)/getDoubleValue("D005NEW1201"),MODATT_PARTECIPAZ_TR)  ,45914)/45914 )):0.0);
		double MODATT_ALTRO_W1=(getDoubleValue("D005NEW1301")>0.0 ? (getDoubleValue("D005NEW1301")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW1302")/100)/getDoubleValue("D005NEW1301"),MODATT_ALTRO_TR)            ,45914)/45914 )):0.0);
		double MODATT_GIUDIZ_MERITO_ALTRO_W1=(getDoubleValue("D005NEW0401")>0.0 ? (getDoubleValue("D005NEW0401")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0402")/100)/getDoubleValue("D005NEW0401"), MODATT_GIUDIZ_MERITO_ALTRO_TR)  ,45914)/45914 )):0.0);
		double MODATT_GIUDIZ_MERITO_PENALE_W1= (getDoubleValue("D005NEW0301")>0.0 ? (getDoubleValue("D005NEW0301")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0302")/100)/getDoubleValue("D005NEW0301"), MODATT_GIUDIZ_MERITO_PENALE_TR)   ,45914)/45914 )):0.0);
		double MODATT_GIURISD_SUP_ALTRO_W1=(getDoubleValue("D005NEW0701")>0.0 ? (getDoubleValue("D005NEW0701")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0702")/100)/getDoubleValue("D005NEW0701"),MODATT_GIURISD_SUP_ALTRO_TR) ,45914)/45914 )):0.0);
		double MODATT_GIURISD_SUP_PENALE_W1=(getDoubleValue("D005NEW0601")>0.0 ? (getDoubleValue("D005NEW0601")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0602")/100)/getDoubleValue("D005NEW0601"), MODATT_GIURISD_SUP_PENALE_TR)   ,45914)/45914 )):0.0);
		double MODATT_LIQIDATORE_W1 =(getDoubleValue("D005NEW1001")>0.0 ? (getDoubleValue("D005NEW1001")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW1002")/100)/getDoubleValue("D005NEW1001"), MODATT_LIQIDATORE_TR)               ,45914)/45914 )):0.0);
		double MODATT_ARBITRALE_W1=(getDoubleValue("D005NEW0901")>0.0 ? (getDoubleValue("D005NEW0901")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0902")/100)/getDoubleValue("D005NEW0901"), MODATT_ARBITRALE_TR)                ,45914)/45914 )):0.0);
		double MODATT_GIUDIZ_MERITO_AMMIN_W1=(getDoubleValue("D005NEW0201")>0.0 ? (getDoubleValue("D005NEW0201")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0202")/100)/getDoubleValue("D005NEW0201"), MODATT_GIUDIZ_MERITO_AMMIN_TR)   ,45914)/45914 )):0.0);
		double MODATT_GIUDIZ_MERITO_CIV_TRIB_W1=(getDoubleValue("D005NEW0101")>0.0 ? (getDoubleValue("D005NEW0101")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0102")/100)/getDoubleValue("D005NEW0101"), MODATT_GIUDIZ_MERITO_CIV_TRIB_TR),45914)/45914 )):0.0);
		double MODATT_GIURISD_SUP_CI_AM_TR_W1=(getDoubleValue("D005NEW0501")>0.0 ? (getDoubleValue("D005NEW0501")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0502")/100)/getDoubleValue("D005NEW0501"), MODATT_GIURISD_SUP_CI_AM_TR_TR)   ,45914)/45914 )):0.0);


		// The W2 terms repeat the W1 formula on the same inputs but use a cap of 16999 instead of
		// 45914. A smaller cap gives a larger ratio for amounts below it.
		double MODATT_GIURISD_SUP_ALTRO_W2=(getDoubleValue("D005NEW0701")>0.0 ? (getDoubleValue("D005NEW0701")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0702")/100)/getDoubleValue("D005NEW0701"),MODATT_GIURISD_SUP_ALTRO_TR),16999)/16999 )):0.0);
		double MODATT_GIURISD_SUP_CI_AM_TR_W2=(getDoubleValue("D005NEW0501")>0.0 ? (getDoubleValue("D005NEW0501")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0502")/100)/getDoubleValue("D005NEW0501"), MODATT_GIURISD_SUP_CI_AM_TR_TR)   ,16999)/16999 )):0.0);
		double MODATT_ALTRO_W2=(getDoubleValue("D005NEW1301")>0.0 ? (getDoubleValue("D005NEW1301")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW1302")/100)/getDoubleValue("D005NEW1301"),MODATT_ALTRO_TR)            ,16999)/16999 )):0.0);
		double MODATT_GIURISD_SUP_PENALE_W2=(getDoubleValue("D005NEW0601")>0.0 ? (getDoubleValue("D005NEW0601")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0602")/100)/getDoubleValue("D005NEW0601"), MODATT_GIURISD_SUP_PENALE_TR)   ,16999)/16999 )):0.0);




		// These single-use terms each have their own cap: 13939, 9066, 9891, 6759, 5187, 16999,
		// 12410, 5830, 42627 and 45914. Changing a cap changes only the entry that uses that term.
		double MODATT_ARBITRALE_W=(getDoubleValue("D005NEW0901")>0.0 ? (getDoubleValue("D005NEW0901")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0902")/100)/getDoubleValue("D005NEW0901"), MODATT_ARBITRALE_TR)                ,13939)/13939 )):0.0);
		double MODATT_GIUDIZ_MERITO_ALTRO_W=(getDoubleValue("D005NEW0401")>0.0 ? (getDoubleValue("D005NEW0401") *(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0402")/100)/getDoubleValue("D005NEW0401"), MODATT_GIUDIZ_MERITO_ALTRO_TR)   ,9066)/9066)):0.0);
		double MODATT_GIUDIZ_MERITO_AMMIN_W=(getDoubleValue("D005NEW0201")>0.0 ? (getDoubleValue("D005NEW0201") *(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0202")/100)/getDoubleValue("D005NEW0201"), MODATT_GIUDIZ_MERITO_AMMIN_TR)   ,9891)/9891)):0.0);
		double MODATT_GIUDIZ_MERITO_CIV_TRIB_W=(getDoubleValue("D005NEW0101")>0.0 ? (getDoubleValue("D005NEW0101") *(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0102")/100)/getDoubleValue("D005NEW0101"), MODATT_GIUDIZ_MERITO_CIV_TRIB_TR)   ,6759)/6759)):0.0);
		double MODATT_GIUDIZ_MERITO_PENALE_W=(getDoubleValue("D005NEW0301")>0.0 ? (getDoubleValue("D005NEW0301") *(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0302")/100)/getDoubleValue("D005NEW0301"), MODATT_GIUDIZ_MERITO_PENALE_TR)   ,5187)/5187)):0.0);
		double MODATT_GIURISD_SUP_CI_AM_TR_W=(getDoubleValue("D005NEW0501")>0.0 ? (getDoubleValue("D005NEW0501") *(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0502")/100)/getDoubleValue("D005NEW0501"), MODATT_GIURISD_SUP_CI_AM_TR_TR),16999)/16999)):0.0);
		double MODATT_LIQIDATORE_W=(getDoubleValue("D005NEW1001")>0.0 ? (getDoubleValue("D005NEW1001") *(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW1002")/100)/getDoubleValue("D005NEW1001"), MODATT_LIQIDATORE_TR)               ,12410)/12410)):0.0);
		double MODATT_STAGIUDIZIALE_W=(getDoubleValue("D005NEW0801")>0.0 ? (getDoubleValue("D005NEW0801") *(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW0802")/100)/getDoubleValue("D005NEW0801"), MODATT_STAGIUDIZIALE_TR)            ,5830)/5830)):0.0);
		double W_QZ_COLL_PROF_FORF_W=(getDoubleValue("D005NEW1101")>0.0 ? (getDoubleValue("D005NEW1101") *(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW1102")/100)/getDoubleValue("D005NEW1101") , MODATT_COLL_PROF_FORF_TR),  42627)/42627)):0.0);
		double W_QZ_PARTECIPAZ_W=(getDoubleValue("D005NEW1201")>0.0 ? (getDoubleValue("D005NEW1201") *(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW1202")/100)/getDoubleValue("D005NEW1201")  , MODATT_PARTECIPAZ_TR) , 45914)/45914)):0.0);

        // Domiciliazione and lettera di diffida read the _BIS and _TER variants of fields 1201 and
        // 1202. Otherwise they follow the same formula, with the 45914 cap here and the 16999 cap
        // in the W2 lines below.
        double MODATT_DOMICILIAZIONE_W1=((getDoubleValue("D005NEW1201_BIS")>0.0 )? (getDoubleValue("D005NEW1201_BIS")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW1202_BIS")/100)/getDoubleValue("D005NEW1201_BIS"),MODATT_DOMICILIAZIONE_TR)  ,45914)/45914 )):0.0);
        double MODATT_LETTERA_DIFFIDA_W1=((getDoubleValue("D005NEW1201_TER")>0.0)? (getDoubleValue("D005NEW1201_TER")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW1202_TER")/100)/getDoubleValue("D005NEW1201_TER"),MODATT_LETTERA_DIFFIDA_TR),45914)/45914 )):0.0);

        double MODATT_DOMICILIAZIONE_W2=((getDoubleValue("D005NEW1201_BIS")>0.0 )? (getDoubleValue("D005NEW1201_BIS")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW1202_BIS")/100)/getDoubleValue("D005NEW1201_BIS"),MODATT_DOMICILIAZIONE_TR)  ,16999)/16999 )):0.0);
        double MODATT_LETTERA_DIFFIDA_W2=((getDoubleValue("D005NEW1201_TER")>0.0)? (getDoubleValue("D005NEW1201_TER")*(min(max(getDoubleValue("G00101")*(getDoubleValue("D005NEW1202_TER")/100)/getDoubleValue("D005NEW1201_TER"),MODATT_LETTERA_DIFFIDA_TR),16999)/16999 )):0.0);


		// The first nine entries are different sums of W1 terms. The eighth is a sum of W2 terms.
		// Every one of them includes the domiciliazione and lettera di diffida terms.
		variabiliReg.addElement(new Double((MODATT_COLL_PROF_FORF_W1+MODATT_PARTECIPAZ_W1+MODATT_ALTRO_W1+MODATT_GIUDIZ_MERITO_ALTRO_W1+MODATT_GIUDIZ_MERITO_PENALE_W1+MODATT_GIURISD_SUP_ALTRO_W1+MODATT_GIURISD_SUP_PENALE_W1+MODATT_LIQIDATORE_W1+MODATT_DOMICILIAZIONE_W1+MODATT_LETTERA_DIFFIDA_W1)));
		variabiliReg.addElement(new Double((MODATT_PARTECIPAZ_W1+MODATT_ALTRO_W1+MODATT_ARBITRALE_W1+MODATT_GIUDIZ_MERITO_AMMIN_W1+MODATT_GIUDIZ_MERITO_CIV_TRIB_W1+MODATT_GIUDIZ_MERITO_PENALE_W1+MODATT_GIURISD_SUP_ALTRO_W1+MODATT_GIURISD_SUP_CI_AM_TR_W1+MODATT_GIURISD_SUP_PENALE_W1+MODATT_LIQIDATORE_W1+MODATT_DOMICILIAZIONE_W1+MODATT_LETTERA_DIFFIDA_W1)));
		variabiliReg.addElement(new Double((MODATT_COLL_PROF_FORF_W1+MODATT_PARTECIPAZ_W1+MODATT_ALTRO_W1+MODATT_GIURISD_SUP_ALTRO_W1+MODATT_GIURISD_SUP_PENALE_W1+MODATT_DOMICILIAZIONE_W1+MODATT_LETTERA_DIFFIDA_W1)));
		variabiliReg.addElement(new Double((MODATT_COLL_PROF_FORF_W1+MODATT_PARTECIPAZ_W1+MODATT_ALTRO_W1+MODATT_GIURISD_SUP_ALTRO_W1+MODATT_GIURISD_SUP_CI_AM_TR_W1+MODATT_GIURISD_SUP_PENALE_W1+MODATT_DOMICILIAZIONE_W1+MODATT_LETTERA_DIFFIDA_W1)));
		variabiliReg.addElement(new Double((MODATT_PARTECIPAZ_W1+MODATT_ALTRO_W1+MODATT_ARBITRALE_W1+MODATT_GIURISD_SUP_ALTRO_W1+MODATT_GIURISD_SUP_PENALE_W1+MODATT_LIQIDATORE_W1+MODATT_DOMICILIAZIONE_W1+MODATT_LETTERA_DIFFIDA_W1)));
		variabiliReg.addElement(new Double((MODATT_COLL_PROF_FORF_W1+MODATT_PARTECIPAZ_W1+MODATT_ALTRO_W1+MODATT_ARBITRALE_W1+MODATT_GIUDIZ_MERITO_AMMIN_W1+MODATT_GIURISD_SUP_ALTRO_W1+MODATT_GIURISD_SUP_PENALE_W1+MODATT_LIQIDATORE_W1+MODATT_DOMICILIAZIONE_W1+MODATT_LETTERA_DIFFIDA_W1)));
		variabiliReg.addElement(new Double((MODATT_COLL_PROF_FORF_W1+MODATT_PARTECIPAZ_W1+MODATT_ALTRO_W1+MODATT_GIURISD_SUP_ALTRO_W1+MODATT_GIURISD_SUP_PENALE_W1+MODATT_DOMICILIAZIONE_W1+MODATT_LETTERA_DIFFIDA_W1)));
		// This is the only entry built from the 16999-capped W2 terms.
		variabiliReg.addElement(new Double((MODATT_ALTRO_W2+MODATT_GIURISD_SUP_ALTRO_W2+MODATT_GIURISD_SUP_CI_AM_TR_W2+MODATT_GIURISD_SUP_PENALE_W2+MODATT_DOMICILIAZIONE_W2+MODATT_LETTERA_DIFFIDA_W2)));
		variabiliReg.addElement(new Double((MODATT_COLL_PROF_FORF_W1+MODATT_PARTECIPAZ_W1+MODATT_ALTRO_W1+MODATT_GIURISD_SUP_ALTRO_W1+MODATT_GIURISD_SUP_PENALE_W1+MODATT_DOMICILIAZIONE_W1+MODATT_LETTERA_DIFFIDA_W1)));
		// The last ten entries each hold a single term with its own cap, with no sums.
		variabiliReg.addElement(new Double((MODATT_ARBITRALE_W)));
		variabiliReg.addElement(new Double((MODATT_GIUDIZ_MERITO_ALTRO_W)));
		variabiliReg.addElement(new Double((MODATT_GIUDIZ_MERITO_AMMIN_W)));
		variabiliReg.addElement(new Double((MODATT_GIUDIZ_MERITO_CIV_TRIB_W)));
		variabiliReg.addElement(new Double((MODATT_GIUDIZ_MERITO_PENALE_W)));
		variabiliReg.addElement(new Double((MODATT_GIURISD_SUP_CI_AM_TR_W)));
		variabiliReg.addElement(new Double((MODATT_LIQIDATORE_W)));
		variabiliReg.addElement(new Double((MODATT_STAGIUDIZIALE_W)));
		variabiliReg.addElement(new Double((W_QZ_COLL_PROF_FORF_W)));
		variabiliReg.addElement(new Double((W_QZ_PARTECIPAZ_W)));
		// Every entry is a Double, which gives nineteen values in total.
		return variabiliReg;	
	}








	/**
	 * Calcola la media dell'attributo indicato sui minimi circondariali,
	 * leggendone il valore tramite il getter corrispondente.
	 */
	private double calcolaMediaCircondariale(Vector<MinimoCircondariale> minimi, String attributo) throws Exception {
		// media accumulates the attribute values and unita counts the minima that contributed.
		// Null entries add to neither.
		double media=0.0;
		int unita=0;
		for(MinimoCircondariale min:minimi){
			// A unit that is not compiled, or whose comune has no row, has no minimum and no
			// weight in the average.
			if (min == null)
				continue;
			// The cast throws ClassCastException for any MinimoCircondariale that is not a
			// MinimoCircondarialeVK04U, which ends the whole calculation.
			MinimoCircondarialeVK04U m=(MinimoCircondarialeVK04U)min;
			// The first character is upper-cased and every other character lower-cased. For
			// example, "MODATT_ALTRO_TR" becomes "getModatt_altro_tr", so the getter must be
			// declared with exactly that name.
			String nomeMetodo= "get".concat(attributo.substring(0,1).toUpperCase()).concat(attributo.substring(1).toLowerCase());
			// getDeclaredMethod searches only the methods declared by the runtime class itself. A
			// getter that is only inherited is not found and raises NoSuchMethodException.
			Method metodo=m.getClass().getDeclaredMethod(nomeMetodo);
			// The result is cast to Double and unboxed. A getter returning null would throw
			// NullPointerException here.
			media+=(Double)metodo.invoke(m);
			unita++;
		}
		// With no minimum this is 0.0/0, which gives NaN rather than an exception. The NaN
		// then reaches every max(...) that uses this average.
		return (media/unita);
	}

	/**
	 * A new discriminant calculator is created on each call. The matrix loader and the ventile
	 * loader below are likewise created fresh on each call.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante(){
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione(){
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili(){
		return new CaricatoreVentiliFormattati();
	}

	/**
	 * No scorporo is applied in this category. The four scorporo and aggi module getters below
	 * return null to match.
	 */
	protected TipologiaScorporo getTipologiaScorporo(){
		return TipologiaScorporo.SCORPORO_ASSENTE;
	}


	/**
	 * Returns null, so any caller of this method has to handle a missing module.
	 */
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return null;
	}


	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return null;
	}

	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return null;
	}


	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return null;
	}
	/**
	 * These are the same field codes getAD reads for hours per week and weeks per year. If a code
	 * changes, getAD must change with it, or the two will refer to different fields.
	 */
	public String getCodiceOldCampoOreSettimanali(){
		return "D04101";
	}
	public String getCodiceOldCampoSettimaneNellAnno(){
		return "D04201";
	}


}
