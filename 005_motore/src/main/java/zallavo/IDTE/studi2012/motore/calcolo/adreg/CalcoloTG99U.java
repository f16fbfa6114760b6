/*
 * Builds two numeric input vectors for the TG99U calculation from the declaration values held in
 * posizione, and names the helper modules and field codes the inherited pipeline uses. getAD calls
 * sommaVarCode("TG99U") once and stores the table in tipoAttivitaHT. It then combines sommaSetMerc
 * results from that table into raw totals, totals scaled by an employee count, and 0 to 4 bands.
 * getRegressione works from the position fields alone and fills one of two layouts, chosen by
 * getTipoReddito(): a cost-based set for type 1 and a time-based set for type 2. Before reading
 * the three territorial cluster values, getRegressione also writes them into the model under
 * KTGENE, KTS001 and KTS002. Both methods append entries in a fixed order, so adding, removing or
 * reordering one shifts every later position.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloTG99U extends Calcolo implements IStudioConOreSettimane {
	/**
	 * Holds the table returned by sommaVarCode("TG99U"). It is reassigned on every getAD call and
	 * stays null until the first one; getRegressione never reads it.
	 */
	Hashtable tipoAttivitaHT;

	/**
	 * Hands the position map straight to the superclass. The later calls to posizione.get and
	 * getPosizione() read values from that map.
	 */
	public CalcoloTG99U(Hashtable posizione) throws Exception {
		super(posizione);
	}

	/**
	 * Fills the vector one entry at a time from sommaSetMerc calls on tipoAttivitaHT, following
	 * the trailing AD labels. Plain totals come first, then two entries weighted by percentage
	 * fields (AD/60, AD/61), three totals scaled by nAdd (AD/62 to AD/64), and finally five banded
	 * values. The result's size and order depend only on this sequence of appends.
	 */
	@Override
	public Vector getAD() throws Exception {

		Vector<Double> variabiliAD = new Vector<Double>();
		// This must run before any sommaSetMerc call below, because each of those calls reads this
		// table.
		tipoAttivitaHT = sommaVarCode("TG99U");
		// nAdd is only used by the three scaled entries AD/62 to AD/64. It is computed up front
		// from the month weighting of the position.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		double app = 0.;
		double nAdd = 0.;

		// Income type 1 chooses FORMULA_106 or FORMULA_107, depending on isCodFisc(), and keeps
		// whatever value comes back, including 0. Every other income type goes through
		// calcolaProfessionisti with FORMULA_63.
		if (getTipoReddito() == 1) {
			if (isCodFisc()) {
				nAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_106, getPosizione(), getPonderazioneMesi());
			} else {
				nAdd = numeroAddetti.calcola(numeroAddetti.FORMULA_107, getPosizione(), getPonderazioneMesi());
			}
		} else {
			if (isCodFisc()) {				
                // The two calcolaProfessionisti calls differ only in the boolean flag and in the
                // field code: "" here, "A00601" in the other branch. Both pass 50 and 48 along
                // with fields D03301 and D03401.
                nAdd = numeroAddetti.calcolaProfessionisti(
                		numeroAddetti.FORMULA_63, true, 50., 48., "D03301", "D03401",	"", getPosizione(), false);						
			} else {
				nAdd = numeroAddetti.calcolaProfessionisti(
						numeroAddetti.FORMULA_63, false, 50., 48., "D03301", "D03401",
						"A00601", getPosizione(), false);
			}

			// Only the non-type-1 branch turns a zero count into 1. Under income type 1, a zero
			// nAdd leaves AD/62 to AD/64 at zero.
			if (nAdd == 0.)
				nAdd = 1.;

		}
		app = sommaSetMerc(tipoAttivitaHT, 1, 1);
		app += sommaSetMerc(tipoAttivitaHT, 3, 3);
		app += sommaSetMerc(tipoAttivitaHT, 5, 5);
		// AD/1 combines the calls (1,1), (3,3), (5,5), (8,11) and (13,13). The same call list is
		// repeated for AD/62, so a change here has to be copied there to keep the two entries
		// consistent.
		app += sommaSetMerc(tipoAttivitaHT, 8, 11);
		app += sommaSetMerc(tipoAttivitaHT, 13, 13);
		variabiliAD.addElement(new Double(app)); // AD/1

		app = sommaSetMerc(tipoAttivitaHT, 2, 2);
		app += sommaSetMerc(tipoAttivitaHT, 52, 52);
		app += sommaSetMerc(tipoAttivitaHT, 55, 55);
		variabiliAD.addElement(new Double(app)); // AD/2

		app = sommaSetMerc(tipoAttivitaHT, 12, 12);
		app += sommaSetMerc(tipoAttivitaHT, 4, 4);
		variabiliAD.addElement(new Double(app)); // AD/3

		app = sommaSetMerc(tipoAttivitaHT, 6, 7);
		variabiliAD.addElement(new Double(app)); // AD/4

		app = sommaSetMerc(tipoAttivitaHT, 27, 27);
		app += sommaSetMerc(tipoAttivitaHT, 25, 25);
		variabiliAD.addElement(new Double(app)); // AD/5

		app = sommaSetMerc(tipoAttivitaHT, 28, 28);
		app += sommaSetMerc(tipoAttivitaHT, 26, 26);
		variabiliAD.addElement(new Double(app)); // AD/6

		app = sommaSetMerc(tipoAttivitaHT, 39, 40);
		variabiliAD.addElement(new Double(app)); // AD/7

		app = sommaSetMerc(tipoAttivitaHT, 41, 42);
		variabiliAD.addElement(new Double(app)); // AD/8

		app = sommaSetMerc(tipoAttivitaHT, 46, 48);
		variabiliAD.addElement(new Double(app)); // AD/10

		app = sommaSetMerc(tipoAttivitaHT, 71, 71);
		app += sommaSetMerc(tipoAttivitaHT, 72, 72);
		app += sommaSetMerc(tipoAttivitaHT, 74, 74);
		variabiliAD.addElement(new Double(app)); // AD/11

		app = sommaSetMerc(tipoAttivitaHT, 75, 75);
		app += sommaSetMerc(tipoAttivitaHT, 76, 76);
		app += sommaSetMerc(tipoAttivitaHT, 79, 79);
		variabiliAD.addElement(new Double(app)); // AD/12

		app = sommaSetMerc(tipoAttivitaHT, 82, 83);
		variabiliAD.addElement(new Double(app)); // AD/13

		app = sommaSetMerc(tipoAttivitaHT, 84, 85);
		variabiliAD.addElement(new Double(app)); // AD/14

		app = sommaSetMerc(tipoAttivitaHT, 86, 88);
		app += sommaSetMerc(tipoAttivitaHT, 90, 91);
		variabiliAD.addElement(new Double(app)); // AD/15

		app = sommaSetMerc(tipoAttivitaHT, 93, 94);
		variabiliAD.addElement(new Double(app)); // AD/16

		app = sommaSetMerc(tipoAttivitaHT, 97, 97);
		app += sommaSetMerc(tipoAttivitaHT, 89, 89);
		variabiliAD.addElement(new Double(app)); // AD/17

		app = sommaSetMerc(tipoAttivitaHT, 14, 14);
		variabiliAD.addElement(new Double(app)); // AD/18

		app = sommaSetMerc(tipoAttivitaHT, 16, 16);
		variabiliAD.addElement(new Double(app)); // AD/19

		app = sommaSetMerc(tipoAttivitaHT, 17, 17);
		variabiliAD.addElement(new Double(app)); // AD/20

		app = sommaSetMerc(tipoAttivitaHT, 18, 18);
		variabiliAD.addElement(new Double(app)); // AD/21

		app = sommaSetMerc(tipoAttivitaHT, 19, 19);
		variabiliAD.addElement(new Double(app)); // AD/22

		app = sommaSetMerc(tipoAttivitaHT, 20, 20);
		variabiliAD.addElement(new Double(app)); // AD/23

		app = sommaSetMerc(tipoAttivitaHT, 21, 21);
		variabiliAD.addElement(new Double(app)); // AD/24

		app = sommaSetMerc(tipoAttivitaHT, 22, 22);
		variabiliAD.addElement(new Double(app)); // AD/25

		app = sommaSetMerc(tipoAttivitaHT, 23, 23);
		variabiliAD.addElement(new Double(app)); // AD/26

		app = sommaSetMerc(tipoAttivitaHT, 24, 24);
		variabiliAD.addElement(new Double(app)); // AD/27

		app = sommaSetMerc(tipoAttivitaHT, 29, 29);
		variabiliAD.addElement(new Double(app)); // AD/28

		app = sommaSetMerc(tipoAttivitaHT, 30, 30);
		variabiliAD.addElement(new Double(app)); // AD/29
		app = sommaSetMerc(tipoAttivitaHT, 31, 31);
		variabiliAD.addElement(new Double(app)); // AD/30
		app = sommaSetMerc(tipoAttivitaHT, 32, 32);
		variabiliAD.addElement(new Double(app)); // AD/31
		app = sommaSetMerc(tipoAttivitaHT, 33, 33);
		variabiliAD.addElement(new Double(app)); // AD/32
		app = sommaSetMerc(tipoAttivitaHT, 34, 34);
		variabiliAD.addElement(new Double(app)); // AD/33
		app = sommaSetMerc(tipoAttivitaHT, 35, 35);
		variabiliAD.addElement(new Double(app)); // AD/34
		app = sommaSetMerc(tipoAttivitaHT, 36, 36);
		variabiliAD.addElement(new Double(app)); // AD/35
		app = sommaSetMerc(tipoAttivitaHT, 38, 38);
		variabiliAD.addElement(new Double(app)); // AD/36
		app = sommaSetMerc(tipoAttivitaHT, 43, 43);
		variabiliAD.addElement(new Double(app)); // AD/37
		app = sommaSetMerc(tipoAttivitaHT, 44, 44);
		variabiliAD.addElement(new Double(app)); // AD/38
		app = sommaSetMerc(tipoAttivitaHT, 49, 49);
		variabiliAD.addElement(new Double(app)); // AD/39
		app = sommaSetMerc(tipoAttivitaHT, 50, 50);
		variabiliAD.addElement(new Double(app)); // AD/40
		app = sommaSetMerc(tipoAttivitaHT, 51, 51);
		variabiliAD.addElement(new Double(app)); // AD/41
		app = sommaSetMerc(tipoAttivitaHT, 53, 53);
		variabiliAD.addElement(new Double(app)); // AD/42
		app = sommaSetMerc(tipoAttivitaHT, 54, 54);
		variabiliAD.addElement(new Double(app)); // AD/43
		app = sommaSetMerc(tipoAttivitaHT, 56, 56);
		variabiliAD.addElement(new Double(app)); // AD/44
		app = sommaSetMerc(tipoAttivitaHT, 57, 57);
		variabiliAD.addElement(new Double(app)); // AD/45
		app = sommaSetMerc(tipoAttivitaHT, 59, 59);
		variabiliAD.addElement(new Double(app)); // AD/46

		app = sommaSetMerc(tipoAttivitaHT, 61, 61);
		variabiliAD.addElement(new Double(app)); // AD/47

		app = sommaSetMerc(tipoAttivitaHT, 62, 62);
		variabiliAD.addElement(new Double(app)); // AD/48

		app = sommaSetMerc(tipoAttivitaHT, 64, 64);
		variabiliAD.addElement(new Double(app)); // AD/49

		app = sommaSetMerc(tipoAttivitaHT, 65, 65);
		variabiliAD.addElement(new Double(app)); // AD/50
		app = sommaSetMerc(tipoAttivitaHT, 66, 66);
		variabiliAD.addElement(new Double(app)); // AD/51
		app = sommaSetMerc(tipoAttivitaHT, 67, 67);
		variabiliAD.addElement(new Double(app)); // AD/52
		app = sommaSetMerc(tipoAttivitaHT, 68, 68);
		variabiliAD.addElement(new Double(app)); // AD/53
		app = sommaSetMerc(tipoAttivitaHT, 69, 69);
		variabiliAD.addElement(new Double(app)); // AD/54
		app = sommaSetMerc(tipoAttivitaHT, 70, 70);
		variabiliAD.addElement(new Double(app)); // AD/55

		app = sommaSetMerc(tipoAttivitaHT, 77, 77);
		variabiliAD.addElement(new Double(app)); // AD/56

		app = sommaSetMerc(tipoAttivitaHT, 78, 78);
		variabiliAD.addElement(new Double(app)); // AD/57

		app = sommaSetMerc(tipoAttivitaHT, 81, 81);
		variabiliAD.addElement(new Double(app)); // AD/58

		app = sommaSetMerc(tipoAttivitaHT, 92, 92);
		variabiliAD.addElement(new Double(app)); // AD/59

		// Scales the code 98 total by the sum of eight percentage fields divided by 100. For
		// example, a total of 40 with fields summing to 50 gives 40 * 50 / 100 = 20.
		app = sommaSetMerc(tipoAttivitaHT, 98, 98) * (GestisciFormule.calcolaEspressione("D01901+D02001+D02101+D02201+D02301+D02401+D02501+D02701", getPosizione())) / 100.;
		variabiliAD.addElement(new Double(app)); // AD/60

		// Uses the same code 98 total as AD/60, but weighted by the single field D02601.
		app = sommaSetMerc(tipoAttivitaHT, 98, 98) * (getDoubleValue("D02601")) / 100.;
		variabiliAD.addElement(new Double(app)); // AD/61

		app = sommaSetMerc(tipoAttivitaHT, 1, 1);
		app += sommaSetMerc(tipoAttivitaHT, 3, 3);
		app += sommaSetMerc(tipoAttivitaHT, 5, 5);
		app += sommaSetMerc(tipoAttivitaHT, 8, 11);
		app += sommaSetMerc(tipoAttivitaHT, 13, 13);
		// Scales the AD/1 total by nAdd / 100. For example, a total of 30 with nAdd = 2 gives 0.6.
		// AD/63 and AD/64 apply the same factor to the AD/3 and AD/2 totals.
		app *= nAdd / 100.;
		variabiliAD.addElement(new Double(app)); // AD/62

		app = sommaSetMerc(tipoAttivitaHT, 12, 12);
		app += sommaSetMerc(tipoAttivitaHT, 4, 4);
		app *= nAdd / 100.;
		variabiliAD.addElement(new Double(app)); // AD/63

		app = sommaSetMerc(tipoAttivitaHT, 2, 2);
		app += sommaSetMerc(tipoAttivitaHT, 52, 52);
		app += sommaSetMerc(tipoAttivitaHT, 55, 55);
		app *= nAdd / 100.;
		variabiliAD.addElement(new Double(app)); // AD/64

		// Adds codes 1, 3, 5, 8, 9, 10, 11 and 13 one at a time with single-code calls. The ranged
		// (8,11) call used for AD/1 is not used here.
		app = sommaSetMerc(tipoAttivitaHT, 1, 1);
		app += sommaSetMerc(tipoAttivitaHT, 10, 10);
		app += sommaSetMerc(tipoAttivitaHT, 9, 9);
		app += sommaSetMerc(tipoAttivitaHT, 11, 11);
		app += sommaSetMerc(tipoAttivitaHT, 3, 3);
		app += sommaSetMerc(tipoAttivitaHT, 8, 8);
		app += sommaSetMerc(tipoAttivitaHT, 5, 5);
		app += sommaSetMerc(tipoAttivitaHT, 13, 13);

		// Maps the total to a band: exactly 0 gives 0, (0,25] gives 1, (25,50] gives 2, (50,75]
		// gives 3, and above 75 gives 4. For example, 25 gives 1, 30 gives 2, 75 gives 3 and 80
		// gives 4. The four banded entries that follow use the same thresholds.
		if (app == 0.)
			variabiliAD.addElement(new Double(0.));
		else if (app > 0. && app <= 25.)
			variabiliAD.addElement(new Double(1.));
		else if (app > 25. && app <= 50.)
			variabiliAD.addElement(new Double(2.));
		else if (app > 50. && app <= 75.)
			variabiliAD.addElement(new Double(3.));
		else if (app > 75.)
			variabiliAD.addElement(new Double(4.));

		// Bands the AD/3 sources, codes 12 and 4.
		app = sommaSetMerc(tipoAttivitaHT, 12, 12);
		app += sommaSetMerc(tipoAttivitaHT, 4, 4);
		if (app == 0.)
			variabiliAD.addElement(new Double(0.));
		else if (app > 0. && app <= 25.)
			variabiliAD.addElement(new Double(1.));
		else if (app > 25. && app <= 50.)
			variabiliAD.addElement(new Double(2.));
		else if (app > 50. && app <= 75.)
			variabiliAD.addElement(new Double(3.));
		else if (app > 75.)
			variabiliAD.addElement(new Double(4.));

		// Bands the AD/5 sources, codes 27 and 25.
		app = sommaSetMerc(tipoAttivitaHT, 27, 27);
		app += sommaSetMerc(tipoAttivitaHT, 25, 25);

		if (app == 0.)
			variabiliAD.addElement(new Double(0.));
		else if (app > 0. && app <= 25.)
			variabiliAD.addElement(new Double(1.));
		else if (app > 25. && app <= 50.)
			variabiliAD.addElement(new Double(2.));
		else if (app > 50. && app <= 75.)
			variabiliAD.addElement(new Double(3.));
		else if (app > 75.)
			variabiliAD.addElement(new Double(4.));

		// Bands the code 56 total, which is also the source of AD/44.
		app = sommaSetMerc(tipoAttivitaHT, 56, 56);
		if (app == 0.)
			variabiliAD.addElement(new Double(0.));
		else if (app > 0. && app <= 25.)
			variabiliAD.addElement(new Double(1.));
		else if (app > 25. && app <= 50.)
			variabiliAD.addElement(new Double(2.));
		else if (app > 50. && app <= 75.)
			variabiliAD.addElement(new Double(3.));
		else if (app > 75.)
			variabiliAD.addElement(new Double(4.));

		// Recomputes the AD/60 value and bands it. If either expression changes, both copies have
		// to change.
		app = sommaSetMerc(tipoAttivitaHT, 98, 98) * (GestisciFormule.calcolaEspressione("D01901+D02001+D02101+D02201+D02301+D02401+D02501+D02701", getPosizione())) / 100.;

		if (app == 0.)
			variabiliAD.addElement(new Double(0.));
		else if (app > 0. && app <= 25.)
			variabiliAD.addElement(new Double(1.));
		else if (app > 25. && app <= 50.)
			variabiliAD.addElement(new Double(2.));
		else if (app > 50. && app <= 75.)
			variabiliAD.addElement(new Double(3.));
		else if (app > 75.)
			variabiliAD.addElement(new Double(4.));

		// The caller receives the typed Vector<Double> through the raw Vector return type.
		return variabiliAD;
	}

	/**
	 * Returns a new array on each call. The strings are given exactly as written, so any spacing
	 * inside them reaches the caller unchanged, and each description is tied to its group only by
	 * its position in the array.
	 */
	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Reordering these entries changes which description each array index returns.
		return new String[] {
				 "Altri servizi alle famiglie",
				 "Servizi svolti presso famiglie e convivenze",
				 "Montaggio e smontaggio mobili / scaffali",
				 "Agenti SIAE",
				 "Consulenti in materia ambientale e di sicurezza sul lavoro",
				 "Pedagogisti",
				 "Farmacisti",
				 "Servizio di lettura contatori",
				 "Servizi di phone center",
				 "Baby-sitter e badanti",
				 "Gestione impianti di distribuzione carburante",
				 "Promozione turistica / culturale",
				 "Attività di giardiniere / tagliaboschi",
				 "Servizi di rifornimento distributori automatici di alimenti e bevande",
				 "Consulenti e/o procacciatori d'affari nel settore immobiliare",
				 "Modelli / indossatori",
				 "Decoratori",
				 "Attività di pranoterapia",
				 "Periti calligrafici",
				 "Servizi per animali da compagnia",
				 "Consulenti per la cura dell'immagine",
				 "Altre attività peritali",
				 "Altri servizi alle imprese",
				 "Servizi ai condomini",
				 "Servizi di parcheggio",
				 "Astrologi, spiritisti, cartomanti, chiromanti, maghi",
				 "Praticanti / tirocinanti / collaboratori presso studi legali",
				 "Società di consulenza in materia ambientale e di sicurezza sul      lavoro",
				 "Chimici / attività di analisi chimiche",
				 "Società di consulenza per la cura dell'immagine",
				 "Servizi agli stabilimenti balneari e assistenza ai bagnanti",
				 "Attività di massaggi e altri trattamenti di benessere fisico",
				 "Operatori e tecnici audio-video", 
				 "Attività di segreteria", 
				 "Lavori subacquei",
				 "Agenti / procacciatori per conto di privati / singoli artisti", 
				 "Gestione di uffici temporanei / uffici residence",
				 "Servizio di recupero crediti", 
				 "Attività di naturopatia", 
				 "Servizi informativi",
				 "Gestione dei diritti connessi alla proprietà industriale", 
				 "Hostess / promoter",
				 "Attività di merchandising e altri servizi di promozione commerciale",
				 "Archeologi",
				 "Organizzazione di feste, cerimonie, ricevimenti",
				 " Gestione di macchine per servizi alla persona",
				 "Attività di arredamento di negozi, uffici, barche",
				 "Consulenza nel settore logistico e dei trasporti", 
				 "Servizi di facchinaggio", 
				 "Realizzazione di addobbi floreali per cerimonie",
				 "Visuristi",
				 "Servizi di portierato", 
				 "Attività di archiviazione", 
				 "Società che forniscono altri servizi di consulenza",
				 "Altri servizi di consulenza", 
				 "Gestione dei diritti connessi al diritto d'autore / d'immagine",
				 "Agenzie di incontro / Agenzie matrimoniali", 
				 "Gestione fiere / congressi / convegni", 
				 "Enologi / consulenza enologica",
				 "Gestione di studi medici", 
				 "Servizi di distribuzione", 
				 "Attività di stireria",
				 "Mediatori e/o procacciatori d'affari" };
	}

	/**
	 * Computes shared inputs first: the hours and weeks weights, the weighted count ADD_INDI,
	 * three territorial differentials and three cluster values. It then appends the layout for
	 * income type 1 or 2. For any other type the returned vector is empty.
	 */
	@Override
	public Vector getRegressione() throws Exception {
		Vector<Double> variabiliReg = new Vector<Double>();
		
		// Both weights start at 0.0. In the non-codFisc branch, an A-field sum that is not above
		// zero leaves them at 0.0.
		double PESO_ORE_I = 0.0;
		double PESO_SETT_I = 0.0;

		if (this.isCodFisc()) {
			// Hours are divided by 1 plus three count fields, capped at 50, then divided by 50.
			// For example, D03301 = 60 with the fields summing to 1 gives 60 / 2 = 30, so the
			// weight is 0.6. The weeks weight divides the D03401 share by 48 and caps it at 48
			// times the month weighting.
			PESO_ORE_I= new Double(min(50, this.getDoubleValue("D03301") / (1 + this.getDoubleValue("A00701") + this.getDoubleValue("A00801") + this.getDoubleValue("A00901"))) / 50);
			PESO_SETT_I= new Double(min(48 * this.getPonderazioneMesi(), this.getDoubleValue("D03401") / (1 + this.getDoubleValue("A00701") + this.getDoubleValue("A00801") + this.getDoubleValue("A00901"))) / 48.);
		} else {
			// The divisor here is the sum of four count fields, with no leading 1. The
			// positive-sum check guards against dividing by zero in these two divisions.
			if ((getDoubleValue("A00801") + getDoubleValue("A00901") + getDoubleValue("A01001") + getDoubleValue("A01101")) > 0) {
				PESO_ORE_I = new Double(min(50, getDoubleValue("D03301") / (getDoubleValue("A00801") + getDoubleValue("A00901") + getDoubleValue("A01001") + getDoubleValue("A01101"))) / 50.);
				PESO_SETT_I = new Double(min(48 * getPonderazioneMesi(), getDoubleValue("D03401") / (getDoubleValue("A00801") + getDoubleValue("A00901") + getDoubleValue("A01001") + getDoubleValue("A01101"))) / 48.);
			} else if ((getDoubleValue("A00801") + getDoubleValue("A00901") + getDoubleValue("A01001") + getDoubleValue("A01101")) == 0.0) {
				PESO_ORE_I = 0.0;
				PESO_SETT_I = 0.0;
			}
		}
		// Multiplies the two weights. In the example above, with D03401 = 96 and a month weighting
		// of 1, the weeks share is 48, so the weeks weight is 1.0 and IFATT_CORR = 0.6.
		double IFATT_CORR = PESO_ORE_I * PESO_SETT_I;

		double ADD_INDI = 0.;
		if (isCodFisc()) {
			// The 1 + A00701 + A00801 + A00901 count matches the divisor used in the codFisc
			// weights. Continuing the example, ADD_INDI = 2 * 0.6 = 1.2.
			ADD_INDI = (1 + (GestisciFormule.calcolaEspressione("A00701+A00801+A00901", getPosizione()))) * IFATT_CORR;
		} else {
			ADD_INDI = (GestisciFormule.calcolaEspressione("A00801+A00901+A01001+A01101", getPosizione())) * IFATT_CORR;
		}

		// Reads three differentials keyed by the CodiceCatastale field, one each from the
		// comunale, provinciale and regionale files. Each is applied to its matching D00801,
		// D00901 or D01001 percentage below.
		double df2red = this.getDifferenziale(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "CodiceCatastale");
		double df2red_pro = this.getDifferenziale(SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO, "CodiceCatastale");
		double df2red_reg = this.getDifferenziale(SystemPath.FILE_DIFFERENZIALI_REGIONALE_REDDITO, "CodiceCatastale");

		// Each cluster value is written to the model before getModel reads it back for addTerr, so
		// this set-then-add order has to stay together for all three levels.
		double TERCOM = this.getClusterAnagrafico(SystemPath.FILE_GENTR, "comunale");
		setValueInGericoModel("KTGENE",TERCOM);
		addTerr(getModel("KTGENE"));

		
		double TERPROV = this.getClusterAnagrafico(SystemPath.FILE_SGPROVTR, "provinciale");
		setValueInGericoModel("KTS001",TERPROV);
		addTerr(getModel("KTS001"));
		
		double TERREG = this.getClusterAnagrafico(SystemPath.FILE_SG50TREG, "regionale");
		setValueInGericoModel("KTS002",TERREG);
		addTerr(getModel("KTS002"));


		// Income type 1 layout: ADD_INDI-based territorial entries, then cost components,
		// transforms of total cost, and transforms of VBS_EURO weighted by months.
		if (getTipoReddito() == 1) {
			double CV_PROD_POS_EURO = 0.0;
			// KNNUCV a -1: costo del venduto calcolato sulla base dell'articolo 93
			if (posizione.get("KNNUCV") != null && ((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1")) {
				// CalcoliUtili supplies the cost of goods sold only when KNNUCV is present and
				// equal to "-1", compared without regard to case. Otherwise KNNUCV is read as a
				// number.
				CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
			} else {
				CV_PROD_POS_EURO = this.getDoubleValue("KNNUCV");
			}

			// AL_COSTI_SPS_EURO adds three CalcoliUtili amounts. Entries further down also append
			// each of those amounts on its own.
			double AL_COSTI_SPS_EURO = new Double(CalcoliUtili.getCeServiziEuro(getPosizione())
					+ CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()));
			// TOT_COSTI feeds the power and cap entries below, so a change to either of its parts
			// changes all of them.
			double TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);

			// Clamping to 0 keeps Math.pow with the fractional exponents below from returning NaN.
			double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0.0));

			// The first three entries are ADD_INDI itself, ADD_INDI weighted by the sum of six
			// percentage fields, and ADD_INDI weighted by the three territorial percentages, each
			// multiplied by its own differential.
			variabiliReg.addElement(new Double(ADD_INDI));
			variabiliReg.addElement(new Double(ADD_INDI * (GestisciFormule.calcolaEspressione("D01101+D01201+D01301+D01401+D01501+D01601", getPosizione())) / 100));
			variabiliReg.addElement(new Double(ADD_INDI * getDoubleValue("D00801") / 100. * df2red + ADD_INDI * getDoubleValue("D00901") / 100. * df2red_pro + ADD_INDI
					* getDoubleValue("D01001") / 100. * df2red_reg));

			// Adds the ADD_INDI share of each territorial percentage whose cluster equals 1. For
			// example, TERCOM = 1 with D00801 = 40 and ADD_INDI = 1.2 contributes 0.48.
			double val = 0.0;
			if (TERCOM == 1)
				val += ADD_INDI * getDoubleValue("D00801") / 100.;
			if (TERPROV == 1)
				val += ADD_INDI * getDoubleValue("D00901") / 100.;
			if (TERREG == 1)
				val += ADD_INDI * getDoubleValue("D01001") / 100.;
			variabiliReg.addElement(val);

			// Same sum, but it accepts cluster 1 or 3. The next entry accepts 2, 4 or 5, and the
			// one after accepts only 3, so a level with any other cluster value adds nothing to
			// these entries.
			val = 0.0;
			if (TERCOM == 1 || TERCOM == 3)
				val += ADD_INDI * getDoubleValue("D00801") / 100.;
			if (TERPROV == 1 || TERPROV == 3)
				val += ADD_INDI * getDoubleValue("D00901") / 100.;
			if (TERREG == 1 || TERREG == 3)
				val += ADD_INDI * getDoubleValue("D01001") / 100.;
			variabiliReg.addElement(val);

			val = 0.0;
			if (TERCOM == 2 || TERCOM == 4 || TERCOM == 5)
				val += ADD_INDI * getDoubleValue("D00801") / 100.;
			if (TERPROV == 2 || TERPROV == 4 || TERPROV == 5)
				val += ADD_INDI * getDoubleValue("D00901") / 100.;
			if (TERREG == 2 || TERREG == 4 || TERREG == 5)
				val += ADD_INDI * getDoubleValue("D01001") / 100.;
			variabiliReg.addElement(val);

			val = 0.0;
			if (TERCOM == 3)
				val += ADD_INDI * getDoubleValue("D00801") / 100.;
			if (TERPROV == 3)
				val += ADD_INDI * getDoubleValue("D00901") / 100.;
			if (TERREG == 3)
				val += ADD_INDI * getDoubleValue("D01001") / 100.;
			variabiliReg.addElement(val);

			// Appends the cost parts one by one and then their total. Entry 503 repeats
			// AL_COSTI_SPS_EURO, which is already the sum of entries 502, 504 and 505.
			variabiliReg.addElement(new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()))); // CCELLA
			variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));
			variabiliReg.addElement(new Double(CalcoliUtili.getCeServiziEuro(getPosizione())));
			variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())));

			variabiliReg.addElement(new Double(CV_PROD_POS_EURO));
			variabiliReg.addElement(new Double(TOT_COSTI));

			// Appends TOT_COSTI raised to 0.5 up to 0.9. Math.pow gives NaN for a negative base
			// with these exponents.
			variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, (.5))));
			variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, (.6))));
			variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, (.7))));
			variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, (.8))));
			variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, (.9))));

			// Six caps are applied in the order written, not in ascending order. For example,
			// TOT_COSTI = 50000 gives 20000, 50000, 50000, 40000, 50000 and 50000.
			variabiliReg.addElement(new Double(min(TOT_COSTI, 20000.)));
			variabiliReg.addElement(new Double(min(TOT_COSTI, 200000.)));
			variabiliReg.addElement(new Double(min(TOT_COSTI, 3000000.)));
			variabiliReg.addElement(new Double(min(TOT_COSTI, 40000.)));
			variabiliReg.addElement(new Double(min(TOT_COSTI, 4500000.)));
			variabiliReg.addElement(new Double(min(TOT_COSTI, 7000000.)));

			// Each power of the clamped VBS_EURO is multiplied by the month weighting.
			variabiliReg.addElement(new Double((Math.pow(VBS_EURO, (.4)) * getPonderazioneMesi())));
			variabiliReg.addElement(new Double((Math.pow(VBS_EURO, (.5)) * getPonderazioneMesi())));
			variabiliReg.addElement(new Double((Math.pow(VBS_EURO, (.6)) * getPonderazioneMesi())));

		} else if (getTipoReddito() == 2) {
			// Income type 2 layout: expense fields, entries that carry TEMPO only within age
			// bands, and TEMPO-weighted territorial entries.
			double TEMPO = 0.;
			if (this.isCodFisc()) {
				// The hours share is capped at 50 and the weeks share at 48 times the month
				// weighting, then both are rescaled to hours in a year. For example, D03301 = 40
				// and D03401 = 48 with a weighting of 1 give 0.8 * 1.0 * 2400 = 1920.
				TEMPO = (min(50., getDoubleValue("D03301"))/50.)
						* (min(48 * getPonderazioneMesi(), getDoubleValue("D03401")) / 48.) * 50 * 48;
				} else {
				// Hours and weeks are divided by A00601 before capping, and the result is
				// multiplied by A00601 afterwards, so the caps apply per unit of A00601.
				TEMPO = (min(50, getDoubleValue("D03301") / getDoubleValue("A00601")) / 50)
						* (min(48 * getPonderazioneMesi(), getDoubleValue("D03401") / getDoubleValue("A00601")) / 48)
						* 50 * 48 * getDoubleValue("A00601");
			}
			// MaggiorTempo is added only when the field is present and not equal to "-1".
			if (posizione.get("MaggiorTempo") != null && !((String) posizione.get("MaggiorTempo")).equalsIgnoreCase("-1"))
				TEMPO += getDoubleValue("MaggiorTempo");

			
			// Counts years up to 2011 from the later of AnnoIscriz and AnnoInizioAtt, minus
			// AnnoInter, with a floor of 0. For example, 2009, 2008 and 0 give 2.
			double ETA_PROF = new Double(max(2011.0 - max(getDoubleValue("AnnoIscriz"), getDoubleValue("AnnoInizioAtt")) - getDoubleValue("AnnoInter"), 0.));

			// The first entry is G00801 + G00901. The entries after it give the single fields and
			// running sums on top of the G05 abatement.
			variabiliReg.addElement(new Double(getDoubleValue("G00801") + getDoubleValue("G00901")));
			// ncultric
			variabiliReg.addElement(new Double(getDoubleValue("G00901")));

			variabiliReg.addElement(new Double(getDoubleValue("G00701")));

			// ncpromoz
			variabiliReg.addElement(new Double(getDoubleValue("G00801")));

			// ncagevolaz
			variabiliReg.addElement(new Double(getDoubleValue("G00601")));

			// spspers
			variabiliReg.addElement(new Double((CalcoliUtili.calcolaAbbattimentoG05(posizione))));

			// spspers + ncagevolaz
			variabiliReg.addElement(new Double(((CalcoliUtili.calcolaAbbattimentoG05(posizione)) + getDoubleValue("G00601"))));

			// spspers + ncagevolaz + ncfond
			variabiliReg.addElement(new Double(
					((CalcoliUtili.calcolaAbbattimentoG05(posizione)) + getDoubleValue("G00601") + getDoubleValue("G00701"))));

			// In these seven entries, each one carries TEMPO when ETA_PROF is in its band and 0
			// otherwise. The bands are [0,1], exactly 2, exactly 3, then [0,2], [0,3], [0,4] and
			// [0,5]. ETA_PROF = 2 gives 0, TEMPO, 0, TEMPO, TEMPO, TEMPO, TEMPO. The >= 0 tests
			// always hold because ETA_PROF is floored at 0.
			if (ETA_PROF >= 0 && ETA_PROF <= 1) {
				variabiliReg.addElement(new Double(TEMPO));
			} else
				variabiliReg.addElement(new Double(0.));

			if (ETA_PROF == 2)
				variabiliReg.addElement(new Double(TEMPO));
			else
				variabiliReg.addElement(new Double(0.));

			if (ETA_PROF == 3)
				variabiliReg.addElement(new Double(TEMPO));
			else
				variabiliReg.addElement(new Double(0.));

			if (ETA_PROF >= 0 && ETA_PROF <= 2) {
				variabiliReg.addElement(new Double(TEMPO));
			} else
				variabiliReg.addElement(new Double(0.));

			if (ETA_PROF >= 0 && ETA_PROF <= 3) {
				variabiliReg.addElement(new Double(TEMPO));
			} else
				variabiliReg.addElement(new Double(0.));

			if (ETA_PROF >= 0 && ETA_PROF <= 4) {
				variabiliReg.addElement(new Double(TEMPO));
			} else
				variabiliReg.addElement(new Double(0.));

			if (ETA_PROF >= 0 && ETA_PROF <= 5) {
				variabiliReg.addElement(new Double(TEMPO));
			} else
				variabiliReg.addElement(new Double(0.));

			// variabili KA
			variabiliReg.addElement(new Double(TEMPO));
			// TEMPO weighted by the same six-field percentage sum that income type 1 applies to
			// ADD_INDI.
			variabiliReg.addElement(new Double(
					TEMPO * (((GestisciFormule.calcolaEspressione("D01101+D01201+D01301+D01401+D01501+D01601", getPosizione())) / 100))));

			// TEMPO weighted by each territorial percentage times its differential, mirroring the
			// third entry of the type 1 layout.
			variabiliReg.addElement(new Double(
					TEMPO * getDoubleValue("D00801") / 100. * df2red + TEMPO * getDoubleValue("D00901") / 100. * df2red_pro + TEMPO * getDoubleValue("D01001")
							/ 100. * df2red_reg));

			// Takes the TEMPO share of each territorial percentage whose cluster is 1 or 3.
			double valore = 0.0;
			if (TERCOM == 1 || TERCOM == 3)
				valore += getDoubleValue("D00801") * TEMPO / 100.;
			if (TERPROV == 1 || TERPROV == 3)
				valore += getDoubleValue("D00901") * TEMPO / 100.;
			if (TERREG == 1 || TERREG == 3)
				valore += getDoubleValue("D01001") * TEMPO / 100.;

			variabiliReg.addElement(new Double(valore));

			// This entry is the exact complement of the one before: any cluster value other than 1
			// or 3 counts here. Unlike type 1, there is no separate 2, 4 or 5 grouping.
			valore = 0.0;
			if (!(TERCOM == 1 || TERCOM == 3))
				valore += getDoubleValue("D00801") * TEMPO / 100.;
			if (!(TERPROV == 1 || TERPROV == 3))
				valore += getDoubleValue("D00901") * TEMPO / 100.;
			if (!(TERREG == 1 || TERREG == 3))
				valore += getDoubleValue("D01001") * TEMPO / 100.;

			variabiliReg.addElement(new Double(valore));

			// The final entry is the G05 abatement plus four G fields, which overlaps the running
			// sums appended earlier.
			double speselavdip = CalcoliUtili.calcolaAbbattimentoG05(posizione);
			double totaleSpese = speselavdip + GestisciFormule.calcolaEspressione("G00801+G00901+G00601+G00701", getPosizione());
			variabiliReg.addElement(new Double(totaleSpese));
		}

		return variabiliReg;
	}

	/**
	 * Each module getter below builds a new instance on every call and keeps no reference to it.
	 * getTipologiaScorporo returns the constant SCORPORO_CLASSICO.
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
		return new SalvaCampiAggiClassico();
	}

	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}

	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return new CoefficienteScorporoClassico();
	}

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}

	/**
	 * Returns the field code that getRegressione and the nAdd calls read as weekly hours. The two
	 * values must agree with those reads.
	 */
	@Override
	public String getCodiceOldCampoOreSettimanali(){
		return "D03301";
	}

	/**
	 * Returns D03401, the weeks field that getRegressione caps at 48 times the month weighting.
	 */
	@Override
	public String getCodiceOldCampoSettimaneNellAnno(){
		return "D03401";
	
	}


}
