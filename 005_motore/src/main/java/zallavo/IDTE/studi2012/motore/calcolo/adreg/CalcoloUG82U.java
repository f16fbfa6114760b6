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

public class CalcoloUG82U extends Calcolo implements IStudioConOreSettimane {

	public CalcoloUG82U(Hashtable posizione) throws Exception {
		super(posizione);
	}
	/**
	 * Restituisce le variabili per l'analisi discriminante.
	 * 
	 * @return un vettore di double con una posizione per ogni variabile.
	 */
	public Vector getAD() throws Exception {
		// The order of the elements is the layout the discriminant matrices expect. Adding,
		// removing or reordering elements shifts every following variable.
		Vector<Double> variabiliAD = new Vector<Double>();

		// The result depends on getTipoReddito() and isCodFisc(). With any tipo reddito other than
		// 1 or 2, ADD_N stays 0, and so does position 0 of the vector.
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		double ADD_N= 0;
		
		if(getTipoReddito() == 1 && isCodFisc()){		
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_108, getPosizione(), getPonderazioneMesi());
		}
		else if(getTipoReddito() == 1 && !isCodFisc()){
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_109, getPosizione(), getPonderazioneMesi());
		}
		else if(getTipoReddito() == 2 && isCodFisc()){	
			// Professional income path: 50 and 48 are the caps on hours per week and weeks, the
			// same ones getRegressione uses. A01101 is passed only when the declarant is not a
			// natural person, and an empty code is passed otherwise.
			ADD_N = numeroAddetti.calcolaProfessionisti(
					numeroAddetti.FORMULA_110, true, 50, 48, "D06201", "D06301", "", getPosizione(), false);
		}
		else if(getTipoReddito() == 2 && !isCodFisc()){
				
			ADD_N = numeroAddetti.calcolaProfessionisti(
					numeroAddetti.FORMULA_110, false, 50, 48, "D06201", "D06301", "A01101", getPosizione(), false);
		}
		
		
		// Squared complement of the largest share of other activities, in percent: if the largest
		// share is 30, the factor is (1 - 0.30)^2 = 0.49. A share of 0 gives 1, and a share of 100
		// gives 0.
		double fattoreCompleto = new Double( 
				Math.pow( 1. - max( new double[] {	
				getDoubleValue( "D00101" ), // attività manifatturiere
				getDoubleValue( "D00201" ), // trasporti
				getDoubleValue( "D00301" ), // leasing
				getDoubleValue( "D00401" )			+ getDoubleValue( "D00501" ), // costruzioni
				getDoubleValue( "D00601" )			+ getDoubleValue( "D00701" ), // servizi avanzati di comunicazione
				getDoubleValue( "D00801" ), // servizi informatici
				getDoubleValue( "D00901" )			+ getDoubleValue( "D01001" ), // formazione professionale
				getDoubleValue( "D01101" )			+ getDoubleValue( "D01201" ), // recupero
				getDoubleValue( "D01301" )			+ getDoubleValue( "D01401" )	+ getDoubleValue( "D01501"), // servizi innovativi di ristorazione
				getDoubleValue( "D01701" )			+ getDoubleValue( "D01801" )	+ getDoubleValue( "D01901" ), // servizi alle  persone
				getDoubleValue( "D02001" )			+ getDoubleValue( "D02101" )	+ getDoubleValue( "D02201" )	+ getDoubleValue( "D02301" ), // iniziative di consulenza
				getDoubleValue( "D02401" )			+ getDoubleValue( "D02501" ), // agenzie di interim
				getDoubleValue( "D02601" )			+ getDoubleValue( "D02701" )	+ getDoubleValue( "D03001" ), // turismo/ambiente
				getDoubleValue( "D02801" )			+ getDoubleValue( "D02901" ), // eolico, mini idro, solare
				getDoubleValue( "D03201" ), // altre attività
				getDoubleValue( "D06401" ),
				getDoubleValue( "D06501" )}
			)
			/ 100, 2.) 
		);
		
		// Same as fattoreCompleto, but D06401 and D06501 are left out of the max. This factor
		// scales exactly those two fields (positions 37 and 38), so they are not discounted by
		// their own value.
		double fattoreParziale = new Double( 
				Math.pow( 1. - max( new double[] {	
				getDoubleValue( "D00101" ), // attività manifatturiere
				getDoubleValue( "D00201" ), // trasporti
				getDoubleValue( "D00301" ), // leasing
				getDoubleValue( "D00401" )			+ getDoubleValue( "D00501" ), // costruzioni
				getDoubleValue( "D00601" )			+ getDoubleValue( "D00701" ), // servizi di comunicazione
				getDoubleValue( "D00801" ), // servizi informatici
				getDoubleValue( "D00901" )			+ getDoubleValue( "D01001" ), // formazione professionale
				getDoubleValue( "D01101" )			+ getDoubleValue( "D01201" ), // recupero
				getDoubleValue( "D01301" )			+ getDoubleValue( "D01401" )	+ getDoubleValue( "D01501"), // servizi innovativi di ristorazione
				getDoubleValue( "D01701" )			+ getDoubleValue( "D01801" )	+ getDoubleValue( "D01901" ), // servizi alle  persone
				getDoubleValue( "D02001" )			+ getDoubleValue( "D02101" )	+ getDoubleValue( "D02201" )	+ getDoubleValue( "D02301" ), // iniziative di consulenza
				getDoubleValue( "D02401" )			+ getDoubleValue( "D02501" ), // agenzie di interim
				getDoubleValue( "D02601" )			+ getDoubleValue( "D02701" )	+ getDoubleValue( "D03001" ), // turismo/ambiente
				getDoubleValue( "D02801" )			+ getDoubleValue( "D02901" ), // eolico, mini idro, solare
				getDoubleValue( "D03201" ), // altre attività
				}
			)
			/ 100, 2.) 
		);
		
		// Addetti utilizzati nell'attività autonoma adattati alle ore settimane lavorate.

		variabiliAD.addElement(new Double(fattoreCompleto * ADD_N		));

		// Area della localizzazione dell' impresa (UL1)
		variabiliAD.addElement(new Double(getSommaUnitaLocali("B00401") * fattoreCompleto) );

		// Area della localizzazione dell' impresa (UL2)
		variabiliAD.addElement(new Double(	getSommaUnitaLocali("B00601") * fattoreCompleto	)		);

		// Altre attività lavorative svolte (%)
		variabiliAD.addElement(new Double( 	getDoubleValue( "D00101" ) ) );

		// Altre attività lavorative svolte (dalla cl01att09.1 alla cl01att09.4)
		double condizione = getDoubleValue( "D00101" );
		double valore = 0;
		// Maps D00101 to a class from 1 to 4, using limits of 25, 50 and 75. A value of 0 or less,
		// or NaN, stays 0.
		if (condizione > 0 && condizione <= 25){valore = 1;}
		else if (condizione > 25 && condizione <=50 ){valore = 2;}
		else if (condizione > 50 && condizione <= 75){valore = 3;}
		else if (condizione > 75){valore = 4;}
		// max with 0 cannot change valore, which already lies between 0 and 4.
		variabiliAD.addElement(new Double(max( 0, valore))) ;

		// 13:D00201 trasporti
		variabiliAD.addElement(new Double( getDoubleValue( "D00201" ) ) );

		// 14:D00301 leasing
		variabiliAD.addElement(new Double( getDoubleValue( "D00301" ) ) );

		// 15:D00401 + D00501 costruzioni
		variabiliAD.addElement(new Double( getDoubleValue( "D00401" )		+ getDoubleValue( "D00501" )  ) );

		// 16:D00501 costruzioni
		variabiliAD.addElement(new Double( getDoubleValue( "D00501" ) ) );

		// 17:D00601 servizi avanzati di comunicazione
		variabiliAD.addElement(new Double( getDoubleValue( "D00601" )
		) );

		// 18:D00701 servizi avanzati di comunicazione
		variabiliAD.addElement(new Double( getDoubleValue( "D00701" ) ) );

		// 19:D00801 servizi informatici
		variabiliAD.addElement(new Double( getDoubleValue( "D00801" ) ) );

		// 20:D00901 + D01001 formazione professionale
		variabiliAD.addElement(new Double( getDoubleValue( "D00901" )
		+ getDoubleValue( "D01001" ) ) );

		// 21:D01001 formazione professionale
		variabiliAD.addElement(new Double( getDoubleValue( "D01001" ) ) );

		// 22:D01101 recupero
		variabiliAD.addElement(new Double( getDoubleValue( "D01101" ) ) );

		// 23:D01201 recupero
		variabiliAD.addElement(new Double( getDoubleValue( "D01201" )						) );

		// 24:D01501 servizi innovativi di ristorazione
		variabiliAD.addElement(new Double( getDoubleValue( "D01501" ) ) );

		// 25:D01301 + D01401 + D01501 servizi innovativi di ristorazione
		variabiliAD.addElement(new Double( getDoubleValue( "D01301" )
		+ getDoubleValue( "D01401" )
		+ getDoubleValue( "D01501" ) ) );

		// 26:D01601 servizi alle persone
		variabiliAD.addElement(new Double( getDoubleValue( "D01601" ) ) );

		// 27:D01601 + D01701 + D01801 servizi alle persone
		variabiliAD.addElement(new Double( getDoubleValue( "D01601" )
		+ getDoubleValue( "D01701" )
		+ getDoubleValue( "D01801" ) ) );

		// 28:D01901 + D02001 + D02101 + D02201 iniziative di consulenza
		variabiliAD.addElement(new Double(getDoubleValue( "D01901" )
		+ getDoubleValue( "D02001" )
		+ getDoubleValue( "D02101" )
		+ getDoubleValue( "D02201" ) ) );

		// 29:D02101 iniziative di consulenza
		variabiliAD.addElement(new Double( getDoubleValue( "D02101" ) ) );

		// 30:D02301 iniziative di consulenza
		variabiliAD.addElement(new Double( getDoubleValue( "D02301" ) ) );

		// 31:D02401 agenzie di interim
		variabiliAD.addElement(new Double( getDoubleValue( "D02401" ) ) );

		// 32:D02601 turismo/ambiente
		variabiliAD.addElement(new Double( getDoubleValue( "D02601" ) ) );

		// 33:D02701 turismo/ambiente
		variabiliAD.addElement(new Double( getDoubleValue( "D02701" )) );

		// 34:D02801 eolico, mini idro, solare
		variabiliAD.addElement(new Double( getDoubleValue( "D02801" ) ));

		// 35:D02501 + D02601 + D02901 eolico, mini idro, solare
		variabiliAD.addElement(new Double( getDoubleValue( "D02501" )			+ getDoubleValue( "D02601" )			+ getDoubleValue( "D02901" )) );

		// 36:D03101 altre attività
		variabiliAD.addElement(new Double( getDoubleValue( "D03101" )));

		// 37:attivita' piu' redditizia di cui il contribuente fornisce il codice ATECO
		variabiliAD.addElement(new Double(fattoreParziale * getDoubleValue( "D06401" ) ));

		// 38:attivita' piu' redditizia per la quale non compare sul modello lo studio di settore
		variabiliAD.addElement(new Double(fattoreParziale * getDoubleValue( "D06501" ) ));

		return variabiliAD;
	}


	/**
	 * Restituisce le descrizioni dei gruppi omogenei.
	 * 
	 * @return un vettore di stringhe (una per gruppo omogeneo).
	 */
	public String[] getDescrizioniGruppiOmogenei() {
		return new String[] {
			/*0*/	"Studi di comunicazione e promozione pubblicitaria despecializzati di piccole-medie dimensioni ",
			/*1*/	"Studi di consulenza strategica ",
			/*2*/	"Studi di pianificazione e gestione media ",
			/*3*/	"Studi specializzati nell'acquisto di spazi pubblicitari ",
			/*4*/	"Studi specializzati nella creazione e realizzazione di campagne pubblicitarie ",
			/*5*/	"Studi di pubblicità specializzati nella creazione e realizzazione di cartellonistica ",
			/*6*/	"Studi di comunicazione specializzati nel canale web ",
			/*7*/	"Studi di comunicazione specializzati nella progettazione e realizzazione dell'immagine coordinata ",
			/*8*/	"Studi specializzati nella progettazione e realizzazione editoriale ",
			/*9*/	"Studi di progettazione, costruzione ed allestimento di stand per fiere, mostre e congressi ",
			/*10*/	"Studi specializzati nell'organizzazione e realizzazione di campagne promozionali e di servizi promopubblicitari ",
			/*11*/	"Studi specializzati nell'organizzazione di eventi speciali ",
			/*12*/	"Studi specializzati nella progettazione e realizzazione di azioni di direct marketing ",
			/*13*/	"Studi di pubbliche relazioni ",
			/*14*/	"Studi specializzati nella progettazione e realizzazione di interventi formativi ",
			/*15*/	"Studi pubblicitari che prestano servizi per agenzie di pubblicità ",
			/*16*/	"Studi pubblicitari che prestano servizi per la Grande Distribuzione/Distribuzione Organizzata ",
			/*17*/	"Studi di comunicazione e promozione pubblicitaria despecializzati di grandi dimensioni "
		};
	}

	/**
	 * Restituisce le variabili per l'analisi di regressione.
	 * 
	 * @return un vettore di double con una posizione per ogni variabile.
	 */
	public Vector getRegressione() throws Exception {
		// Which layout is filled depends on getTipoReddito(): 18 cost and asset variables for 1,
		// and 15 professional variables for 2. Any other value returns an empty vector.
		Vector<Double> variabiliReg = new Vector<Double>();
		double IFAT_CORR = 0;
		double PESO_ORE_I = 0;
		double PESO_ORE_SETT_I = 0;
		double TEMPO = 0;
		
		double add1 = 1.0  + getDoubleValue( "A01201" ) + getDoubleValue( "A01301"  ) + getDoubleValue( "A01401"  );
    	double add2 = getDoubleValue( "A01301"  ) + getDoubleValue( "A01401"  ) + getDoubleValue( "A01501"   ) + getDoubleValue( "A01601" );
    	
    	if(isCodFisc()){
    		// Hours per week are capped at 50 and weeks at 48 scaled by the months weighting, and
    		// each is divided by its full value. Their product times 2400 (50 x 48) gives hours
    		// worked: 40 hours over 48 weeks with weighting 1 gives 0.8 x 1 x 2400 = 1920.
    		TEMPO  = (min(50,getDoubleValue("D06201"))/50)*(min(48*getPonderazioneMesi(), getDoubleValue("D06301"))/48)*2400.0; 
    		// Per-person weight for the hours, shared over add1, which counts the owner as 1 plus
    		// the A01201-A01401 partners. No zero check is needed because add1 is at least 1 when
    		// those fields are not negative.
    		PESO_ORE_I = min(50, getDoubleValue("D06201") / add1) / 50.;
    		PESO_ORE_SETT_I = min(48*getPonderazioneMesi(), getDoubleValue("D06301") / add1) / 48.;
    	}
    	else{
    		// Here D06201 and D06301 are totals over the A01101 persons, so they are divided by
    		// A01101 before the caps are applied and the result is multiplied back by A01101. If
    		// A01101 is 0, the divisions are not guarded and the result can be NaN.
    		TEMPO = (min(50,getDoubleValue("D06201")/getDoubleValue("A01101"))/50)*(min(48*getPonderazioneMesi(), getDoubleValue("D06301")/getDoubleValue("A01101"))/48)*2400.0*getDoubleValue("A01101");
    		// add2 can be 0, for example when no partners are declared. The weights are then
    		// forced to 0 to avoid a division by zero.
    		if (add2 > 0){
    			PESO_ORE_I = min(50, getDoubleValue("D06201") / add2) / 50.;
    			PESO_ORE_SETT_I = min(48*getPonderazioneMesi() ,getDoubleValue("D06301") / add2) / 48.;
    		}
    		else {
    			PESO_ORE_I = 0;
    			PESO_ORE_SETT_I = 0;
    		}
    	}
		// Share of a full-time year (0..1), shown by the product of the hours weight and the weeks
		// weight. ADD_INDI spreads it over the same head count that was used as its divisor.
		IFAT_CORR = PESO_ORE_I * PESO_ORE_SETT_I; 
		double ADD_INDI = 0;
		
		if(isCodFisc())
			ADD_INDI = (add1 *  IFAT_CORR);
		else
			ADD_INDI = (add2 *  IFAT_CORR);
		
		
		// Regional differential for the municipality in B00101, rounded to 4 decimals. It
		// multiplies the "componente regionale" variables of both branches.
		double df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[] {"B00101"}, true), 4);

		if (getTipoReddito() == 1){
			double []TERPOND = getClustersTerritoriali(SystemPath.FILE_SGPROVTR, new String[]{"B00101"}, true,true);
			double n2 = TERPOND[1];
			double n5 = TERPOND[4];
			double n = getUnitaLocaliCompilate(new String[]{"B00101"});
			// Stores the weighted territorial clusters; this is a side effect of building the
			// regression vector.
			impostaTerrPonderata(TERPOND);

			double AL_COSTI_SPS_EURO =  new Double(
					CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())
						+CalcoliUtili.getCeServiziEuro(getPosizione())
						+CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) );
			double CVPROD_POS_EURO = 0;
			
			// KNNUCV equal to "-1" means the variable costs must be computed from the position
			// data. Any other present value is read as the amount itself.
			if (posizione.get("KNNUCV") != null && 
				((String) posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
			{
				CVPROD_POS_EURO = new Double (CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
			}
			else
			{
				CVPROD_POS_EURO = getDoubleValue("KNNUCV");
			}
			
			double TOT_COSTI =new Double(CVPROD_POS_EURO+AL_COSTI_SPS_EURO)	;
			// Clamped to 0 so that the square root at position 13 never gets a negative argument,
			// which would give NaN.
			double VBS_EURO = new Double(max(0,CalcoliUtili.getBeniStrumentaliMobili(getPosizione())));
			
			double ADD_IND25 = 0;
			// With no filled local units, the registered province's cluster decides the value: all
			// of ADD_INDI counts if it is 2 or 5, and none of it otherwise. Otherwise the share is
			// weighted: 1 unit out of 4 in clusters 2 or 5 gives ADD_INDI * 0.25.
			if (n==0){
				if (getClusterAnagrafico(SystemPath.FILE_SGPROVTR, "provinciale") == 2 || getClusterAnagrafico(SystemPath.FILE_SGPROVTR, "provinciale") == 5){
					ADD_IND25 = ADD_INDI;
				}
				else{
					ADD_IND25 = 0;
				}
			}
			else{
				ADD_IND25 = ADD_INDI*(n2 + n5)/n;
			}
			
			
			variabiliReg.addElement(new Double(ADD_IND25));						// 0  n° addetti partecipanti in misura < 1 ai cluster territoriali 2 e 5
			variabiliReg.addElement(new Double(ADD_INDI));						// 1  n° addetti partecipanti in misura < 1
			variabiliReg.addElement(new Double(ADD_INDI*df2red));				// 2  n° addetti partecipanti in misura < 1 * componente regionale
    																													  
			variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO));				// 3  altri costi per servizi
			variabiliReg.addElement(new Double(min(CVPROD_POS_EURO, 100000)));	// 4  costi variabili, con limite 100000
			variabiliReg.addElement(new Double(CVPROD_POS_EURO));				// 5  costi variabili
			variabiliReg.addElement(new Double(CVPROD_POS_EURO*getDoubleValue("D01201")/100.));	// 6  costi variabili * recupero
			variabiliReg.addElement(new Double(TOT_COSTI));						// 7  (CVPROD_POS_EURO+ALTRI_COSTI_SPS_EURO)
			// Math.pow gives NaN when TOT_COSTI is negative, because the exponent is not an
			// integer.
			variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.6)));			// 8  (CVPROD_POS_EURO+ALTRI_COSTI_SPS_EURO)^0.6
			variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.8)));			// 9  (CVPROD_POS_EURO+ALTRI_COSTI_SPS_EURO)^0.8
			variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.9)));			// 10 (CVPROD_POS_EURO+ALTRI_COSTI_SPS_EURO)^0.9
			variabiliReg.addElement(new Double(Math.pow(TOT_COSTI, 0.95)));			// 11 (CVPROD_POS_EURO+ALTRI_COSTI_SPS_EURO)^0.95
			variabiliReg.addElement(new Double(TOT_COSTI*df2red));				// 12 (CVPROD_POS_EURO+ALTRI_COSTI_SPS_EURO)* componente regionale
			variabiliReg.addElement(new Double(Math.pow(VBS_EURO,0.5)*getPonderazioneMesi()));	// 13 BS mobili 					
			// Raw value with a floor of 700, unlike VBS_EURO; negative or small amounts count as
			// 700. The square root of 700 is about 26.46.
			variabiliReg.addElement(new Double(Math.pow(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),700),0.5)*getPonderazioneMesi()));	// 14 BS mobili, minimo 700
			variabiliReg.addElement(new Double(Math.pow(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),700),0.7)*getPonderazioneMesi()));	// 15 BS mobili, minimo 700
			variabiliReg.addElement(new Double(VBS_EURO*getPonderazioneMesi()));								// 16:se < 0 allora 0
			variabiliReg.addElement(new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),700)*getPonderazioneMesi()));		// 17 BS mobili, minimo 700					
			
		}
		if (getTipoReddito() == 2){

			variabiliReg.addElement(new Double(getDoubleValue( "G00801"	)			+ getDoubleValue( "G00901"	)));	// 0	G00801+G00901
			variabiliReg.addElement(new Double(getDoubleValue( "G00901"	)));	// 1	G00901
			variabiliReg.addElement(new Double(getDoubleValue( "G00701"	)));	// 2	G00701
			variabiliReg.addElement(new Double(getDoubleValue( "G00801" )));	// 3	G00801
			variabiliReg.addElement(new Double(CalcoliUtili.calcolaAbbattimentoG05(posizione) + getDoubleValue( "G00601"	)));	// 4	abbattimento G05 + G00601 
			variabiliReg.addElement(new Double(CalcoliUtili.calcolaAbbattimentoG05(posizione) + getDoubleValue( "G00601"	)+ getDoubleValue( "G00701" )));	// 5	abbattimento G05 + G00601 + G00701
			// A negative G01401 gives NaN with these fractional exponents.
			variabiliReg.addElement(new Double(Math.pow( getDoubleValue( "G01401"	), 0.4)));	// 6	pow(G01401, 0.4)
			variabiliReg.addElement(new Double(Math.pow( getDoubleValue( "G01401"	), 0.5)));	// 7	pow(G01401, 0.5)
			variabiliReg.addElement(new Double(Math.pow( getDoubleValue( "G01401"	), 0.6)));	// 8	pow(G01401, 0.6)
			variabiliReg.addElement(new Double(Math.pow( getDoubleValue( "G01401"	), 0.7)));	// 9	pow(G01401, 0.7)
			// D00501 and D01001 are percentages, hence the division by 100.
			variabiliReg.addElement(new Double(Math.pow( getDoubleValue( "G01401"	), 0.7)*getDoubleValue("D00501")/100)); //10	(G01401^0.7)*D00501/100
			variabiliReg.addElement(new Double(Math.pow( getDoubleValue( "G01401"	), 0.5)*getDoubleValue("D01001")/100));//11	(G01401^0.5)*D01001/100 (Formazione professionale)
			variabiliReg.addElement(new Double(TEMPO)); 			//12 Accoglie l'indice C101 (TEMPO)
			variabiliReg.addElement(new Double(TEMPO*df2red)); //13 Accoglie l'indice c101* componente regionale
			
			// indice C102: totale spese
			double totaleSpese = CalcoliUtili.calcolaAbbattimentoG05(posizione) + GestisciFormule.calcolaEspressione("G00801+G00901+G00601+G00701", getPosizione());
			variabiliReg.addElement(new Double(totaleSpese));
		}
		
		return variabiliReg;
	}


	/**
	 * Restituisce il modulo di base per il calcolo del discriminante.
	 * 
	 * @return il modulo sotto forma di oggetto CalcoloDiscriminante.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante(){
		return new CalcoloDiscriminanteMatriciale();
	}



	/**
	 * Restituisce il modulo di base per il caricamento delle matrici di regressione.
	 * 
	 * @return il modulo sotto forma di oggetto CaricatoreMatrici.
	 */
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione(){
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}



	/**
	 * Restituisce il modulo di base per il caricamento dei ventili.
	 * 
	 * @return il modulo sotto forma di oggetto CaricatoreVentili.
	 */
	public CaricatoreVentili getModuloCaricatoreVentili(){
		return new CaricatoreVentiliFormattati();
	}

	/**
	 * Restituisce la tipologia dei metodi di scorporo.
	 * @return TipologiaScorporo. il tipo di scorporo da utilizzare.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
	
	/**
	 * Restituisce il modulo per la determinazione dell'importo da salvare.
	 * 
	 * @return ISalvaCampiAggi. Il modulo per la determinazione dell'importo da salvare.
	 */
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return new SalvaCampiAggiClassico();
	}
	
	/**
	 * Restituisce il modulo per la determinazione degli aggi calcolabili per la corrente
	 * tipologia di studio.
	 * 
	 * @return IAggiCalcolabili. Un modulo in grado di stabilire quali aggi siano calcolabili sulla base 
	 * dei dati registrati.
	 */
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return new AggiCalcolabiliClassico();
	}

	/**
	 * Restituisce il modulo per il calcolo del coefficiente di scorporo da utilizzare per la
	 * determinazione dei valori da attribuire agli aggi.
	 * 
	 * @return ICoefficienteScorporo. Il modulo per il calcolo del coefficiente di scorporo.
	 */
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() { 
		return new CoefficienteScorporoClassico();
	}
	
	/**
	 * Restituisce il modulo per il possibile incremento dei valori degli aggi calcolabili.
	 * 
	 * @return IMetodologiaScorporaValori. l'incremento dei dati da scorporare.
	 */
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}
	
	/**
	 * Field codes for weekly hours and weeks in the year; the same codes are used in getAD and
	 * getRegressione.
	 */
	public String getCodiceOldCampoOreSettimanali(){
		return "D06201";
	}
	public String getCodiceOldCampoSettimaneNellAnno(){
		return "D06301";
	}
}
