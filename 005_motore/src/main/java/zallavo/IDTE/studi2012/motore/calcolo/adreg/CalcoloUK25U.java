/*
 * Supplies the study-specific inputs that the inherited Calcolo engine needs for UK25U
 * professionals: getAD turns field values into ten discriminant-analysis variables, getRegressione
 * turns them into forty regression variables, and getDescrizioniGruppiOmogenei returns eleven
 * group labels. Most regression inputs are weighted activity counts. For each, an amount per unit
 * is derived from G00101 and an activity percentage, held between a provincial minimum loaded from
 * a file and a fixed ceiling, divided by that ceiling and multiplied back by the count. The
 * remaining overrides select the calculation modules: a matrix discriminant, a serialized matrix
 * loader, a formatted ventili loader and no scorporo, plus two field codes for
 * IStudioConOreSettimane. The class declares no fields, so each call recomputes everything from
 * the position given to the constructor.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

/**
 * CalcoloUK25U contiene l'implementazione concreta per il
 * calcolo per studi di professionisti con cod. spec. UK25U.
 */
public class CalcoloUK25U extends Calcolo
  implements IStudioConOreSettimane
{
  /**
   * Costruttore
   * 
   * @param posizione dati dello studio
   */
  public CalcoloUK25U(Hashtable posizione) throws Exception
  {
    // All setup is delegated to Calcolo. Any Exception it raises while taking the position
    // propagates to the caller, and no UK25U-specific state is created here.
    super(posizione);
  }

  /* ***************************************************************** */
  /* CALCOLO DEGLI ANALISI DISCRIMINANTES REGRESSIONES */
  /* ***************************************************************** */
  
 @Override
 public Vector getAD() throws Exception
 {
   // Builds the discriminant-analysis input as a Vector of exactly ten Doubles in a fixed order.
   // The Vector carries no names, so each value is known only by its position, and reordering or
   // inserting an element shifts every later one. Fields are read fresh through getDoubleValue on
   // each call.
   Vector variabiliAD = new Vector();
   
   // Sum of nine percentage fields, the eight D05NEW..02 fields plus D00802, used as a shared base
   // by the eighth and ninth elements. Wrapping it in new Double and calling doubleValue returns
   // the same number. Example: fields summing to 60 with D02601 = 50 give 60 * 50 / 100 = 30 for
   // the eighth element.
   double PROGETTAZ_DIREZ = new Double( getDoubleValue("D05NEW0102") 
		   							  + getDoubleValue("D05NEW0202") 
		   							  + getDoubleValue("D05NEW0302") 
		   							  + getDoubleValue("D05NEW0402") 
		   							  + getDoubleValue("D05NEW0502") 
		   							  + getDoubleValue("D05NEW0602") 
		   							  + getDoubleValue("D05NEW0702") 
		   							  + getDoubleValue("D05NEW0802") 
		   							  + getDoubleValue("D00802") ).doubleValue(); 
   
   // First element: D05501 scaled by the percentage in D04101. Example: D05501 = 200 and D04101 =
   // 25 give 200 * 25 / 100 = 50; a zero in either field gives 0.
   variabiliAD.addElement( new Double( 
		   				getDoubleValue("D05501") * getDoubleValue("D04101")
		   				/ 100   										   ));
	
	// Second element: plain sum of D00902, D01002 and D01102. These are the same percentage fields
	// that getRegressione uses for the two consultancy weights and the fiscal-assistance weight.
	variabiliAD.addElement( new Double( 
							getDoubleValue("D00902") 
							+ getDoubleValue("D01002") 
							+ getDoubleValue("D01102") ));
	
	// Third element: the four role percentages D06002 to D06302 are summed by evaluating the
	// expression text against getPosizione() through GestisciFormule, instead of calling
	// getDoubleValue directly as the other elements do. Any exception from that evaluation
	// propagates through the declared throws clause.
	variabiliAD.addElement( new Double( GestisciFormule.calcolaEspressione("D06002+D06102+D06202+D06302", getPosizione()) ));
	// Fourth element: D01602 plus D01502, the percentage fields that the regression pairs with the
	// ALTRA_PERIZIA and PERIZIA_GIUDIZ weights.
	variabiliAD.addElement( new Double( getDoubleValue("D01602") + getDoubleValue("D01502") ));
	
	// Fifth element: D01802 alone, the percentage behind the PIANIFIC_TERRITORIALE regression
	// weights.
	variabiliAD.addElement( new Double( getDoubleValue("D01802") ));
	// Sixth element: D01202 plus D02202, the percentages behind the ASSIST_PRODUZ and
	// CONSUL_CERTIF_BIOL weights.
	variabiliAD.addElement( new Double( getDoubleValue("D01202") + getDoubleValue("D02202") ));
	// Seventh element: D01302 alone, the percentage behind the LAVORO_CATASTALE weights.
	variabiliAD.addElement( new Double( getDoubleValue("D01302") ));
	
	// Eighth element: PROGETTAZ_DIREZ scaled by the percentage in D02601. It is zero whenever none
	// of the nine design and direction percentages is filled in.
	variabiliAD.addElement( new Double( PROGETTAZ_DIREZ
										* getDoubleValue("D02601")
										/ 100 							));
	// Ninth element: PROGETTAZ_DIREZ scaled by the summed percentages D03001 to D03301. Example: a
	// base of 60 and four fields of 10 each give 60 * 40 / 100 = 24.
	variabiliAD.addElement( new Double( 
										PROGETTAZ_DIREZ
										* ( getDoubleValue("D03001") 
										   + getDoubleValue("D03101") 
										   + getDoubleValue("D03201") 
										   + getDoubleValue("D03301") )
										/ 100	));
	
	// Tenth and last element: D01902 plus D02002 plus D02102, the percentages behind the
	// STUDIO_VEGETAZ, INDAGINE and IMPATTO_AMBIENTALE weights.
	variabiliAD.addElement( new Double( 
										getDoubleValue("D01902") 
										+ getDoubleValue("D02002") 
										+ getDoubleValue("D02102") ) );
	
   // A new Vector is built on every call, so a caller that modifies the result does not affect
   // later calls.
   return variabiliAD;		
 }
 
 
 /**
  * Fornisce le descrizioni dei gruppi omogenei
  * 
  * @return descrizioni dei gruppi omogenei
  */
 @Override
 public String[] getDescrizioniGruppiOmogenei() {
	   
	   // Eleven labels in a fixed order; any caller that looks a group up by index depends on that
	   // order, so new entries belong at the end. Two of the strings end with a trailing space,
	   // and it is returned as part of the text.
	   return new String[]{ 
			 "Professionisti specializzati nell'esecuzione di perizie",
			 "Professionisti specializzati nella progettazione di costruzioni",
			 "Professionisti specializzati nell'esecuzione di perizie grandine",
			 "Professionisti specializzati nell'attività di pianificazione territoriale e forestale",
			 "Professionisti che svolgono diverse tipologie di attività",
			 "Professionisti che operano per altri professionisti o associazioni tra professionisti ",
			 "Professionisti che svolgono attività di assistenza e consulenza tecnico economica",
			 "Professionisti specializzati nell'esecuzione di studi ed indagini",
			 "Professionisti specializzati in lavori catastali, topografici e cartografici ",
			 "Professionisti specializzati nella progettazione di parchi, giardini e verde urbano",
			 "Professionisti che svolgono attività di assistenza tecnica alla produzione e consulenza e controllo per la certificazione del biologico o della qualità" };
 }

 /**
  * Builds the regression input: eleven aggregate sums followed by twenty-nine single weights,
  * forty Doubles in all, appended in a fixed order that callers can match only by position. Every
  * weight follows one pattern. When the count field (code ending in 01) is positive, the amount
  * per unit is G00101 times the matching percentage (same code ending in 02) divided by 100 and by
  * the count. That amount is raised to the provincial minimum with max, limited to a ceiling with
  * min, divided by the ceiling and multiplied by the count. A zero or negative count gives 0 and
  * avoids dividing by zero.
  */
 @Override
 public Vector getRegressione() throws Exception
 {
   // Collects the results. Nothing is added until every weight below has been computed, so an
   // exception while reading leaves no partial vector behind.
   Vector variabiliReg = new Vector();
   
   double[] minimiProvincialiD = null;
   // Loads the provincial minima from the UK25U minima file, passing the code "B00101" both as the
   // key and as the single field in the list. The code below reads indices 0 to 33, so the array
   // must hold at least thirty-four values. A shorter array throws ArrayIndexOutOfBoundsException
   // before any element is added.
   minimiProvincialiD = getMinimiProvincialiQuadroMultiplo( 
		   															 SystemPath.FILE_MINIMI_PROVINCIALI_UK25U, 
		   															 "B00101", 
		   															 new String[] {"B00101"}  );
  
   // Recupero i minimi provinciali della provincia corrente
   double MODATT_FATTIBILITA_PR = minimiProvincialiD[0];

   // Indices 1 to 4 are the floors for the four design weights. Each floor is shared by the W1, W2
   // and level-2 forms of the same activity.
   double MODATT_PROGETTAZ_PARCO_PR = minimiProvincialiD[1];
   double MODATT_PROGETTAZ_BONIFICA_PR = minimiProvincialiD[2];
   double MODATT_PROGETTAZ_COSTRUZ_PR = minimiProvincialiD[3];
   double MODATT_PROGETTAZ_ALTRO_PR = minimiProvincialiD[4];

   // Indices 5 to 8 are the floors for the four direction-of-works weights, which read the count
   // and percentage fields from D05NEW05 to D05NEW08.
   double MODATT_DIREZ_LAVORO_PARCO_PR = minimiProvincialiD[5];
   double MODATT_DIREZ_LAVORO_BONIFICA_PR = minimiProvincialiD[6];
   double MODATT_DIREZ_LAVORO_COSTRUZ_PR = minimiProvincialiD[7];
   double MODATT_DIREZ_LAVORO_ALTRO_PR = minimiProvincialiD[8];

   // Indices 9 to 11 pair with the count fields D00801, D00901 and D01001, in that order.
   double MODATT_COLLAUDO_PR = minimiProvincialiD[9];
   double MODATT_CONSULENZA_CONT_PR = minimiProvincialiD[10];
   double MODATT_CONSULENZA_NOCONT_PR = minimiProvincialiD[11];
   
   // Indices 12 and 13 pair with D01101 and D01201.
   double MODATT_ASSIST_FISCALE_PR = minimiProvincialiD[12];
   double MODATT_ASSIST_PRODUZ_PR = minimiProvincialiD[13];
   
   
   // Index 14 pairs with D01301. Indices 15 and 16 below pair with D01501 and D01601.
   double MODATT_LAVORO_CATASTALE_PR = minimiProvincialiD[14];
   
   double MODATT_PERIZIA_GIUDIZ_PR = minimiProvincialiD[15];
   
   double MODATT_ALTRA_PERIZIA_PR = minimiProvincialiD[16];
   
   // Index 17 pairs with D01701. The weight built from it exists in all three families, W1, W2 and
   // level 2.
   double MODATT_ANALISI_CHMICA_PR = minimiProvincialiD[17];

   // Indices 18 and 19 pair with D01801 and D01901.
   double MODATT_PIANIFIC_TERRITORIALE_PR = minimiProvincialiD[18];
   double MODATT_STUDIO_VEGETAZ_PR = minimiProvincialiD[19];
   
   // Indices 20 to 24 pair, in order, with D02001, D02101, D02201, D02301 and D02401.
   double MODATT_INDAGINE_PR = minimiProvincialiD[20];
   double MODATT_IMPATTO_AMBIENTALE_PR = minimiProvincialiD[21];
   double MODATT_CONSUL_CERTIF_BIOL_PR = minimiProvincialiD[22];
   double MODATT_PIANO_SICUREZZA_PR = minimiProvincialiD[23];
   double MODATT_DOCENZA_PR = minimiProvincialiD[24];
   
   // Indices 25 to 28 pair with the D24NEW01 to D24NEW04 fields. Index 29 pairs with D02501 for
   // the W_ALTRO weights.
   double MODATT_PREDISP_FITOSANITARIO_PR = minimiProvincialiD[25];
   double MODATT_ABBATT_ALBERATURA_PR = minimiProvincialiD[26];
   double MODATT_AUTORIZZ_PR = minimiProvincialiD[27];
   double MODATT_PARTECIPAZ_PR = minimiProvincialiD[28];
   double MODATT_ALTRO_PR = minimiProvincialiD[29];
	  

   // Indices 30 to 33 are the role floors, in the order COORDINATORE, RILEVATORE, ASSISTENTE,
   // ALTRO, matching D06001, D06101, D06201 and D06301. Index 33 is the highest one read, and it
   // sets the thirty-four-element minimum.
   double QCD_RUOLO_COORDINATORE_PR = minimiProvincialiD[30];
   double QCD_RUOLO_RILEVATORE_PR = minimiProvincialiD[31];
   double QCD_RUOLO_ASSISTENTE_PR = minimiProvincialiD[32];
   double QCD_RUOLO_ALTRO_PR = minimiProvincialiD[33];

   
   // Level-1 weight with ceiling 37608, the ceiling used by every W1 variable. Example: G00101 =
   // 60000, D00502 = 50 and D00501 = 2 give 60000 * 0.5 / 2 = 15000 per unit. With a floor of
   // 8000, max keeps 15000 and min keeps 15000; then 15000 / 37608 ≈ 0.3989, and times 2 ≈ 0.798.
   // A per-unit amount above 37608 saturates the ratio at 1, so the result equals the count.
   double MODATT_FATTIBILITA_W1 = getDoubleValue("D00501") > 0 ?
		                                 getDoubleValue("D00501") *
		                                 ( min(
		   			  										  max( 
		   			  												   getDoubleValue("G00101") *
		   			  												   ( getDoubleValue("D00502")
		   			  												 /100 )/getDoubleValue("D00501"),
		   			  												 MODATT_FATTIBILITA_PR) ,
		   			  										 37608 )  / 37608 )
		   			  				    : 0;
   
   // Uses D05NEW0201/0202 with floor index 1. When G00101 is zero, the per-unit amount is 0 and
   // max lifts it to the floor, so the weight becomes count * floor / 37608. For example, floor
   // 5000 and count 1 give about 0.133.
   double PROGETTAZ_PARCO_60_W1 = getDoubleValue("D05NEW0201") > 0 ?
						                         getDoubleValue("D05NEW0201") *
						                        ( min(
                                                        max( 
                                                        		getDoubleValue("G00101") *
                                                        		( getDoubleValue("D05NEW0202")
                                                        	 /100 )/getDoubleValue("D05NEW0201"),
                                                        	 MODATT_PROGETTAZ_PARCO_PR) ,
                                                 37608 )  / 37608 )
                                    : 0;
   
   // Reads D05NEW0301/0302 but takes its floor from MODATT_PROGETTAZ_BONIFICA_PR (index 2), so the
   // SELVIC variable and the BONIFICA floor belong to the same activity slot.
   double PROGETTAZ_SELVIC_60_W1 = getDoubleValue("D05NEW0301") > 0 ?
			                                        getDoubleValue("D05NEW0301") *
			                               ( min(
                            		                       max( 
                            		                         getDoubleValue("G00101") *
                            		                         ( getDoubleValue("D05NEW0302")
                            		                         /100 )/getDoubleValue("D05NEW0301"),
                            		                         MODATT_PROGETTAZ_BONIFICA_PR) ,
                            		              37608 )  / 37608 )
                                    : 0;
   // Uses D05NEW0101/0102 with floor index 3. Field numbering and array index follow different
   // sequences here: the construction fields are numbered 01, but their floor is third in the
   // array.
   double PROGETTAZ_COSTRUZ_60_W1 = getDoubleValue("D05NEW0101") > 0 ?
			                                         getDoubleValue("D05NEW0101") *
			                               ( min(
                         		                     	max( 
                            		                         getDoubleValue("G00101") *
                            		                         ( getDoubleValue("D05NEW0102")
                            		                         /100 )/getDoubleValue("D05NEW0101"),
                            		                         MODATT_PROGETTAZ_COSTRUZ_PR) ,
                            		             37608 )  / 37608 )
                                    : 0;
   // Uses D05NEW0401/0402 with floor index 4. A negative count fails the > 0 test and yields 0,
   // exactly like an empty field.
   double PROGETTAZ_ALTRO_60_W1 = getDoubleValue("D05NEW0401") > 0 ?
			                   	                  getDoubleValue("D05NEW0401") *
			                     ( min(
                            		     max( 
                            		         getDoubleValue("G00101") *
                            		         ( getDoubleValue("D05NEW0402")
                            		         /100 )/getDoubleValue("D05NEW0401"),
                            		          MODATT_PROGETTAZ_ALTRO_PR) ,
                            		          37608 )  / 37608 )
                                    : 0;
   
   // Direction weights read the same percentage fields that getAD sums into PROGETTAZ_DIREZ. This
   // one uses D05NEW0601/0602 with floor index 5.
   double DIREZ_PARCO_60_W1 = getDoubleValue("D05NEW0601") > 0 ?
			                   		 getDoubleValue("D05NEW0601") *
			                     ( min(
                            		     max( 
                            		         getDoubleValue("G00101") *
                                 			 ( getDoubleValue("D05NEW0602")
                                 			 /100 )/getDoubleValue("D05NEW0601"),
                            		          MODATT_DIREZ_LAVORO_PARCO_PR) ,
                            		          37608 )  / 37608 )
                                    : 0;
   // Uses D05NEW0701/0702 with the BONIFICA direction floor, index 6.
   double DIREZ_SELVIC_60_W1 = getDoubleValue("D05NEW0701") > 0 ?
			               	                  getDoubleValue("D05NEW0701") *
			                ( min(
                          		     max( 
                          		         getDoubleValue("G00101") *
                          		         ( getDoubleValue("D05NEW0702")
                          		         /100 )/getDoubleValue("D05NEW0701"),
                          		          MODATT_DIREZ_LAVORO_BONIFICA_PR) ,
                          		          37608 )  / 37608 )
                                : 0;
   
   // Uses D05NEW0501/0502 with floor index 7. If the floor itself is above 37608, min caps it and
   // the weight equals the count, whatever G00101 holds.
   double DIREZ_COSTRUZ_60_W1 = getDoubleValue("D05NEW0501") > 0 ?
			               	                  getDoubleValue("D05NEW0501") *
			                ( min(
                          		     max( 
                          		         getDoubleValue("G00101") *
                          		         ( getDoubleValue("D05NEW0502")
                          		         /100 )/getDoubleValue("D05NEW0501"),
                          		          MODATT_DIREZ_LAVORO_COSTRUZ_PR) ,
                          		          37608 )  / 37608 )
                                : 0;
   
   // Uses D05NEW0801/0802 with floor index 8.
   double DIREZ_ALTRO_60_W1 = getDoubleValue("D05NEW0801") > 0 ?
		                                     getDoubleValue("D05NEW0801") *
			                ( min(
                          		     max( 
                          		         getDoubleValue("G00101") *
                          		         ( getDoubleValue("D05NEW0802")
                          		         /100 )/getDoubleValue("D05NEW0801"),
                          		          MODATT_DIREZ_LAVORO_ALTRO_PR) ,
                          		          37608 )  / 37608 )
                                : 0;
   
   // Uses D00801/D00802 with floor index 9. Example: G00101 = 100000, D00802 = 100 and D00801 = 1
   // give 100000 per unit, which is capped to 37608 for a ratio of 1 and a weight of 1.
   double MODATT_COLLAUDO_W1 = getDoubleValue("D00801") > 0 ?
                                        getDoubleValue("D00801") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D00802")/100 )/getDoubleValue("D00801"),
                                   		          MODATT_COLLAUDO_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D00901/D00902 with floor index 10. This activity has W1 and level-2 forms but no W2
   // form.
   double MODATT_CONSULENZA_CONT_W1 = getDoubleValue("D00901") > 0 ?
                                        getDoubleValue("D00901") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D00902")/100 )/getDoubleValue("D00901"),
                                   		          MODATT_CONSULENZA_CONT_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D01101/D01102 with floor index 12.
   double MODATT_ASSIST_FISCALE_W1 = getDoubleValue("D01101") > 0 ?
                                        getDoubleValue("D01101") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D01102")/100 )/getDoubleValue("D01101"),
                                   		          MODATT_ASSIST_FISCALE_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D01201/D01202 with floor index 13. No W2 form exists for this activity.
   double MODATT_ASSIST_PRODUZ_W1 = getDoubleValue("D01201") > 0 ?
                                        getDoubleValue("D01201") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D01202")/100 )/getDoubleValue("D01201"),
                                   		          MODATT_ASSIST_PRODUZ_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D01701/D01702 with floor index 17.
   double MODATT_ANALISI_CHMICA_W1 = getDoubleValue("D01701") > 0 ?
                                        getDoubleValue("D01701") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D01702")/100 )/getDoubleValue("D01701"),
                                   		          MODATT_ANALISI_CHMICA_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D01801/D01802 with floor index 18.
   double MODATT_PIANIFIC_TERRITORIALE_W1 = getDoubleValue("D01801") > 0 ?
                                        getDoubleValue("D01801") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D01802")/100 )/getDoubleValue("D01801"),
                                   		          MODATT_PIANIFIC_TERRITORIALE_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D01901/D01902 with floor index 19. No W2 form exists for this activity.
   double MODATT_STUDIO_VEGETAZ_W1 = getDoubleValue("D01901") > 0 ?
                                        getDoubleValue("D01901") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D01902")/100 )/getDoubleValue("D01901"),
                                   		          MODATT_STUDIO_VEGETAZ_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D02001/D02002 with floor index 20. No W2 form exists for this activity.
   double MODATT_INDAGINE_W1 = getDoubleValue("D02001") > 0 ?
                                        getDoubleValue("D02001") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D02002")/100 )/getDoubleValue("D02001"),
                                   		          MODATT_INDAGINE_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D02101/D02102 with floor index 21.
   double MODATT_IMPATTO_AMBIENTALE_W1 = getDoubleValue("D02101") > 0 ?
                                        getDoubleValue("D02101") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D02102")/100 )/getDoubleValue("D02101"),
                                   		          MODATT_IMPATTO_AMBIENTALE_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D02201/D02202 with floor index 22. No W2 form exists for this activity.
   double MODATT_CONSUL_CERTIF_BIOL_W1 = getDoubleValue("D02201") > 0 ?
                                        getDoubleValue("D02201") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D02202")/100 )/getDoubleValue("D02201"),
                                   		          MODATT_CONSUL_CERTIF_BIOL_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D02301/D02302 with floor index 23.
   double MODATT_PIANO_SICUREZZA_W1 = getDoubleValue("D02301") > 0 ?
                                        getDoubleValue("D02301") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D02302")/100 )/getDoubleValue("D02301"),
                                   		          MODATT_PIANO_SICUREZZA_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D02401/D02402 with floor index 24. No W2 form exists for this activity.
   double MODATT_DOCENZA_W1 = getDoubleValue("D02401") > 0 ?
                                        getDoubleValue("D02401") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D02402")/100 )/getDoubleValue("D02401"),
                                   		          MODATT_DOCENZA_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D02501/D02502 with floor index 29, the generic MODATT_ALTRO_PR floor.
   double W_ALTRO_W1 = getDoubleValue("D02501") > 0 ?
                                        getDoubleValue("D02501") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D02502")/100 )/getDoubleValue("D02501"),
                                   		          MODATT_ALTRO_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D24NEW0101/0102 with floor index 25.
   double W_QZ_PREDISP_FITOSANITARIO_W1 = getDoubleValue("D24NEW0101") > 0 ?
		   								getDoubleValue("D24NEW0101") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D24NEW0102")/100 )/getDoubleValue("D24NEW0101"),
                                   		          MODATT_PREDISP_FITOSANITARIO_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D24NEW0201/0202 with floor index 26.
   double W_QZ_ABBATT_ALBERATURA_W1 = getDoubleValue("D24NEW0201") > 0 ?
								getDoubleValue("D24NEW0201") *
						        ( min(
						   		     max( 
						   		         getDoubleValue("G00101") *
						   		         ( getDoubleValue("D24NEW0202")/100 )/getDoubleValue("D24NEW0201"),
						   		          MODATT_ABBATT_ALBERATURA_PR) ,
						   		          37608 )  / 37608 )
						   		          : 0;
                                              
  
   // Uses D24NEW0301/0302 with floor index 27. It is the only D24NEW activity that also has a
   // level-2 weight.
   double W_QZ_AUTORIZZ_W1 = getDoubleValue("D24NEW0301") > 0 ?
		   								getDoubleValue("D24NEW0301") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D24NEW0302")/100 )/getDoubleValue("D24NEW0301"),
                                   		          MODATT_AUTORIZZ_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D24NEW0401/0402 with floor index 28.
   double W_QZ_PARTECIPAZ_W1 = getDoubleValue("D24NEW0401") > 0 ?
									getDoubleValue("D24NEW0401") *
									( min(
										max( 
										    getDoubleValue("G00101") *
										    ( getDoubleValue("D24NEW0402")/100 )/getDoubleValue("D24NEW0401"),
										     MODATT_PARTECIPAZ_PR) ,
										     37608 )  / 37608 )
										     : 0;
   
   // Role weights use the D06 fields whose percentages getAD sums for its third element. This one
   // uses D06201/D06202 with floor index 32.
   double W_RUOLO_ASSISTENTE_W1 = getDoubleValue("D06201") > 0 ?
                                        getDoubleValue("D06201") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D06202")/100 )/getDoubleValue("D06201"),
                                   		          QCD_RUOLO_ASSISTENTE_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D06001/D06002 with floor index 30.
   double W_RUOLO_COORDINATORE_W1 = getDoubleValue("D06001") > 0 ?
                                        getDoubleValue("D06001") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D06002")/100 )/getDoubleValue("D06001"),
                                   		          QCD_RUOLO_COORDINATORE_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D06301/D06302 with floor index 33. This role has W1 and W2 forms but no level-2 form.
   double W_RUOLO_ALTRO_W1 = getDoubleValue("D06301") > 0 ?
                                        getDoubleValue("D06301") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D06302")/100 )/getDoubleValue("D06301"),
                                   		          QCD_RUOLO_ALTRO_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D06101/D06102 with floor index 31.
   double W_RUOLO_RILEVATORE_W1 = getDoubleValue("D06101") > 0 ?
                                        getDoubleValue("D06101") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D06102")/100 )/getDoubleValue("D06101"),
                                   		          QCD_RUOLO_RILEVATORE_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D01001/D01002 with floor index 11. It is left out of the first aggregate but included in
   // the second, fifth and sixth.
   double MODATT_CONSULENZA_NOCONT_W1 = getDoubleValue("D01001") > 0 ?
                                        getDoubleValue("D01001") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D01002")/100 )/getDoubleValue("D01001"),
                                   		          MODATT_CONSULENZA_NOCONT_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   // Uses D01301/D01302 with floor index 14. Among the W1 aggregates, only the second, fifth,
   // sixth, eighth and tenth include it.
   double MODATT_LAVORO_CATASTALE_W1 = getDoubleValue("D01301") > 0 ?
										getDoubleValue("D01301") *
										( min(
										   	 max( 
											     getDoubleValue("G00101") *
											     ( getDoubleValue("D01302")/100 )/getDoubleValue("D01301"),
												  MODATT_LAVORO_CATASTALE_PR) ,
												  37608 )  / 37608 )
												  : 0;
   
   // Uses D01501/D01502 with floor index 15. Of the W1 aggregates, only the first leaves it out.
   double MODATT_PERIZIA_GIUDIZ_W1 = getDoubleValue("D01501") > 0 ?
		   								getDoubleValue("D01501") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D01502")/100 )/getDoubleValue("D01501"),
                                   		          MODATT_PERIZIA_GIUDIZ_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;

   // Uses D01601/D01602 with floor index 16. It appears in the fourth, fifth, sixth and eighth
   // aggregates but not in the first, second, tenth or eleventh.
   double MODATT_ALTRA_PERIZIA_W1 = getDoubleValue("D01601") > 0 ?
                                        getDoubleValue("D01601") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D01602")/100 )/getDoubleValue("D01601"),
                                   		          MODATT_ALTRA_PERIZIA_PR) ,
                                   		          37608 )  / 37608 )
                                         : 0;
   
   
   // FINE VARIABILI REGRESSIONE  --   VETTORE W1   --  LIVELLO1   --  


   double MODATT_FATTIBILITA_W2 = getDoubleValue("D00501") > 0 ?
   										getDoubleValue("D00501") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D00502")/100 )/getDoubleValue("D00501"),
                                   		          MODATT_FATTIBILITA_PR) ,
                                   		          29068 )  / 29068 )
                                         : 0;
   
   // W2 weights repeat the W1 formula with ceiling 29068 instead of 37608, so the same per-unit
   // amount gives a larger ratio. Example: 15000 per unit gives 15000 / 29068 ≈ 0.516 here,
   // against ≈ 0.399 in W1, and with count 2 the weight is about 1.032. Amounts of 29068 or more
   // saturate at the count.
   double PROGETTAZ_PARCO_60_W2 = getDoubleValue("D05NEW0201") > 0 ?
	                                            getDoubleValue("D05NEW0201") *
	                                           ( min(
	                                                 max( 
	                                                 		getDoubleValue("G00101") *
	                                                 		( getDoubleValue("D05NEW0202")
	                                                 	 /100 )/getDoubleValue("D05NEW0201"),
	                                                 	 MODATT_PROGETTAZ_PARCO_PR) ,
	                                          29068 )  / 29068 )
	                               : 0;
 
   // Uses D05NEW0301/0302 with the BONIFICA design floor, index 2. Used in the third and ninth
   // aggregates.
   double PROGETTAZ_SELVIC_60_W2 = getDoubleValue("D05NEW0301") > 0 ?
                                              getDoubleValue("D05NEW0301") *
                                     ( min(
                            		                  max( 
                            		                    getDoubleValue("G00101") *
                            		                    ( getDoubleValue("D05NEW0302")
                            		                    /100 )/getDoubleValue("D05NEW0301"),
                            		                    MODATT_PROGETTAZ_BONIFICA_PR) ,
                           	                 29068 )  / 29068 )
                                    : 0;
 
   // Uses D05NEW0101/0102 with floor index 3. It is the only design weight in the seventh
   // aggregate.
   double PROGETTAZ_COSTRUZ_60_W2 = getDoubleValue("D05NEW0101") > 0 ?
                                        getDoubleValue("D05NEW0101") *
                                        ( min(
                         		                     	max( 
                            		                     getDoubleValue("G00101") *
                            		                     ( getDoubleValue("D05NEW0102")
                            		                     /100 )/getDoubleValue("D05NEW0101"),
                            		                     MODATT_PROGETTAZ_COSTRUZ_PR) ,
                            		          29068 )  / 29068 )
                            : 0;
   
   // Uses D05NEW0401/0402 with floor index 4. Only the third aggregate uses it.
   double PROGETTAZ_ALTRO_60_W2 = getDoubleValue("D05NEW0401") > 0 ?
		                                         getDoubleValue("D05NEW0401") *
		                                         ( min(
                          		                         max( 
                          		                         getDoubleValue("G00101") *
                          		                         ( getDoubleValue("D05NEW0402")
                          		                         /100 )/getDoubleValue("D05NEW0401"),
                          		                          MODATT_PROGETTAZ_ALTRO_PR) ,
                          		                          29068 )  / 29068 )
                          : 0;
   
   // Uses D05NEW0601/0602 with floor index 5. It appears in the third, seventh and ninth
   // aggregates.
   double DIREZ_PARCO_60_W2 = getDoubleValue("D05NEW0601") > 0 ?
           getDoubleValue("D05NEW0601") *
           ( min(
               max( 
                   getDoubleValue("G00101") *
                   ( getDoubleValue("D05NEW0602")
                   /100 )/getDoubleValue("D05NEW0601"),
                    MODATT_DIREZ_LAVORO_PARCO_PR) ,
                    29068 )  / 29068 )
                    : 0;
   // Uses D05NEW0701/0702 with floor index 6. Used in the third and ninth aggregates.
   double DIREZ_SELVIC_60_W2 = getDoubleValue("D05NEW0701") > 0 ?
           					getDoubleValue("D05NEW0701") *
           					( min(
           							max( 
           							getDoubleValue("G00101") *
           							( getDoubleValue("D05NEW0702")
           							/100 )/getDoubleValue("D05NEW0701"),
           							MODATT_DIREZ_LAVORO_BONIFICA_PR) ,
           							29068 )  / 29068 )
           			: 0;

   // Uses D05NEW0501/0502 with floor index 7. It appears in the third, seventh and ninth
   // aggregates.
   double DIREZ_COSTRUZ_60_W2 = getDoubleValue("D05NEW0501") > 0 ?
                                        getDoubleValue("D05NEW0501") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D05NEW0502")
                                   		         /100 )/getDoubleValue("D05NEW0501"),
                                   		          MODATT_DIREZ_LAVORO_COSTRUZ_PR) ,
                                   		          29068 )  / 29068 )
                                : 0;
   
   // Uses D05NEW0801/0802 with floor index 8. Only the third aggregate uses it.
   double DIREZ_ALTRO_60_W2 = getDoubleValue("D05NEW0801") > 0 ?
		   								getDoubleValue("D05NEW0801") *
		   								( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D05NEW0802")/100)/getDoubleValue("D05NEW0801"),
                                   		          MODATT_DIREZ_LAVORO_ALTRO_PR) ,
                                   		          29068 )  / 29068 )
                                : 0;
   
   // Uses D00801/D00802 with floor index 9. Used in the third and ninth aggregates.
   double MODATT_COLLAUDO_W2 = getDoubleValue("D00801") > 0 ?
                                        getDoubleValue("D00801") *
                                        ( min(
                                   		     max( 
                                   		     getDoubleValue("G00101") *
                                   		     ( getDoubleValue("D00802")/100 )/getDoubleValue("D00801"),
                                   		          MODATT_COLLAUDO_PR) ,
                                   		          29068 )  / 29068 )
                                         : 0;

   // Uses D01101/D01102 with floor index 12. Only the third aggregate uses it.
   double MODATT_ASSIST_FISCALE_W2 = getDoubleValue("D01101") > 0 ?
                                        getDoubleValue("D01101") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D01102")/100 )/getDoubleValue("D01101"),
                                   		          MODATT_ASSIST_FISCALE_PR) ,
                                   		          29068 )  / 29068 )
                                         : 0;
   
   // Uses D01301/D01302 with floor index 14. Only the third aggregate uses it.
   double MODATT_LAVORO_CATASTALE_W2 = getDoubleValue("D01301") > 0 ?
											getDoubleValue("D01301") *
											( min(
													 max( 
													       getDoubleValue("G00101") *
													       ( getDoubleValue("D01302")/100 )/getDoubleValue("D01301"),
														    MODATT_LAVORO_CATASTALE_PR) ,
														    29068 )  / 29068 )
														    : 0;
   
   
   // Uses D01501/D01502 with floor index 15. Only the third aggregate uses it.
   double MODATT_PERIZIA_GIUDIZ_W2 = getDoubleValue("D01501") > 0 ?
		   									getDoubleValue("D01501") *
		   									( min(
			           								  max( 
										            		  getDoubleValue("G00101") *
										            		  ( getDoubleValue("D01502")/100 )/getDoubleValue("D01501"),
										            		  MODATT_PERIZIA_GIUDIZ_PR) ,
										            		  29068 )  / 29068 )
										            		  : 0;

   // Uses D01601/D01602 with floor index 16. Only the third aggregate uses it.
   double MODATT_ALTRA_PERIZIA_W2 = getDoubleValue("D01601") > 0 ?
                                        getDoubleValue("D01601") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D01602")/100 )/getDoubleValue("D01601"),
                                   		          MODATT_ALTRA_PERIZIA_PR) ,
                                   		          29068 )  / 29068 )
                                       : 0;
   
   // Uses D01701/D01702 with floor index 17. Used in the third and ninth aggregates.
   double MODATT_ANALISI_CHMICA_W2 = getDoubleValue("D01701") > 0 ?
		   								getDoubleValue("D01701") *
		   								( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D01702")/100 )/getDoubleValue("D01701"),
                                   		          MODATT_ANALISI_CHMICA_PR) ,
                                   		          29068 )  / 29068 )
                                       : 0;

   // Uses D01801/D01802 with floor index 18. Only the third aggregate uses it.
   double MODATT_PIANIFIC_TERRITORIALE_W2 = getDoubleValue("D01801") > 0 ?
                                        getDoubleValue("D01801") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D01802")/100 )/getDoubleValue("D01801"),
                                   		          MODATT_PIANIFIC_TERRITORIALE_PR) ,
                                                  29068 )  / 29068 )
                                       : 0;
   
   // Uses D02101/D02102 with floor index 21. Used in the third and ninth aggregates.
   double MODATT_IMPATTO_AMBIENTALE_W2 = getDoubleValue("D02101") > 0 ?
										getDoubleValue("D02101") *
										( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D02102")/100 )/getDoubleValue("D02101"),
                                   		          MODATT_IMPATTO_AMBIENTALE_PR) ,
                                                  29068 )  / 29068 )
                                             : 0;

   // Uses D02301/D02302 with floor index 23. Used in the third and ninth aggregates.
   double MODATT_PIANO_SICUREZZA_W2 = getDoubleValue("D02301") > 0 ?
                                        getDoubleValue("D02301") *
                                        ( min(
                                   		     max( 
                                   		        getDoubleValue("G00101") *
                                   		        ( getDoubleValue("D02302")/100 )/getDoubleValue("D02301"),
                                        		 MODATT_PIANO_SICUREZZA_PR) ,
                                        		 29068 )  / 29068 )
                                       : 0;
   
   // Uses D02501/D02502 with floor index 29. It appears in all three W2 aggregates: the third,
   // seventh and ninth.
   double W_ALTRO_W2 = getDoubleValue("D02501") > 0 ?
		   			   getDoubleValue("D02501") *
		   			   ( min(
                            		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D02502")/100 )/getDoubleValue("D02501"),
                                   		          MODATT_ALTRO_PR) ,
                            		           	29068 )  / 29068 )
                                          : 0;
   
   // Uses D24NEW0101/0102 with floor index 25. Used in the third, seventh and ninth aggregates.
   double W_QZ_PREDISP_FITOSANITARIO_W2 = getDoubleValue("D24NEW0101") > 0 ?
		   			   getDoubleValue("D24NEW0101") *
                    ( min(
               		     max( 
               		         getDoubleValue("G00101") *
               		         ( getDoubleValue("D24NEW0102")/100 )/getDoubleValue("D24NEW0101"),
               		          MODATT_PREDISP_FITOSANITARIO_PR) ,
               		          29068 )  / 29068 )
               		          : 0;

   
   // Uses D24NEW0201/0202 with floor index 26. Used in the third, seventh and ninth aggregates.
   double W_QZ_ABBATT_ALBERATURA_W2 = getDoubleValue("D24NEW0201") > 0 ?
		   			   getDoubleValue("D24NEW0201") *
                    ( min(
               		     max( 
               		         getDoubleValue("G00101") *
               		         ( getDoubleValue("D24NEW0202")/100 )/getDoubleValue("D24NEW0201"),
               		          MODATT_ABBATT_ALBERATURA_PR) ,
               		          29068 )  / 29068 )
               		          : 0;
                                                     

   // Uses D24NEW0301/0302 with floor index 27. Used in the third and ninth aggregates but not the
   // seventh.
   double W_QZ_AUTORIZZ_W2 = getDoubleValue("D24NEW0301") > 0 ?
		   		   getDoubleValue("D24NEW0301") *
                    ( min(
               		     max( 
               		         getDoubleValue("G00101") *
               		         ( getDoubleValue("D24NEW0302")/100 )/getDoubleValue("D24NEW0301"),
               		          MODATT_AUTORIZZ_PR) ,
               		          29068 )  / 29068 )
               		          : 0;

   // Uses D24NEW0401/0402 with floor index 28. Used in the third, seventh and ninth aggregates.
   double W_QZ_PARTECIPAZ_W2 = getDoubleValue("D24NEW0401") > 0 ?
		   		   getDoubleValue("D24NEW0401") *
                    ( min(
               		     max( 
               		         getDoubleValue("G00101") *
               		         ( getDoubleValue("D24NEW0402")/100 )/getDoubleValue("D24NEW0401"),
               		          MODATT_PARTECIPAZ_PR) ,
               		          29068 )  / 29068 )
               		          : 0;
   
   // Uses D06001/D06002 with floor index 30. All four W2 role weights appear in the third, seventh
   // and ninth aggregates.
   double W_RUOLO_COORDINATORE_W2 = getDoubleValue("D06001") > 0 ?
		   			   getDoubleValue("D06001") *
                    ( min(
               		     max( 
               		         getDoubleValue("G00101") *
               		         ( getDoubleValue("D06002")/100 )/getDoubleValue("D06001"),
               		          QCD_RUOLO_COORDINATORE_PR) ,
               		          29068 )  / 29068 )
               		          : 0;
   
   // Uses D06101/D06102 with floor index 31.
   double W_RUOLO_RILEVATORE_W2 = getDoubleValue("D06101") > 0 ?
								   getDoubleValue("D06101") *
								   ( min(
										   max( 
										       getDoubleValue("G00101") *
										       ( getDoubleValue("D06102")/100 )/getDoubleValue("D06101"),
										        QCD_RUOLO_RILEVATORE_PR) ,
										        29068 )  / 29068 )
										        : 0;
   
   
   
   // Uses D06201/D06202 with floor index 32.
   double W_RUOLO_ASSISTENTE_W2 = getDoubleValue("D06201") > 0 ?
								   getDoubleValue("D06201") *
								   ( min(
										   max( 
										       getDoubleValue("G00101") *
										       ( getDoubleValue("D06202")/100 )/getDoubleValue("D06201"),
										        QCD_RUOLO_ASSISTENTE_PR) ,
										        29068 )  / 29068 )
										        : 0;
   
   
   // Uses D06301/D06302 with floor index 33. It completes the twenty-seven W2 weights.
   double W_RUOLO_ALTRO_W2 = getDoubleValue("D06301") > 0 ?
		   						getDoubleValue("D06301") *
                        		( min(
		                       		     max( 
		                       		         getDoubleValue("G00101") *
		                       		         ( getDoubleValue("D06302") / 100 ) / getDoubleValue("D06301"),
		                       		          QCD_RUOLO_ALTRO_PR) ,
		                       		          29068 )  / 29068 )
		                       		          : 0;
   

/* FINE VARIABILI REGRESSIONE  --   VETTORE W2   --  LIVELLO1   --  */

   
   /* INIZIO VARIABILI REGRESSIONE  --  VETTORE W  --   LIVELLO2   -- */
      double DIREZ_ALTRO_60_W = getDoubleValue("D05NEW0801") > 0 ?
			   getDoubleValue("D05NEW0801") *
			   ( min(
                        		     max( 
                                		         getDoubleValue("G00101") *
                                		         ( getDoubleValue("D05NEW0802")/100 )/getDoubleValue("D05NEW0801"),
                                		          MODATT_DIREZ_LAVORO_ALTRO_PR) ,
                                		          12762 )  / 12762 )
                                      : 0;

      // Level-2 weights use the same clamp-and-scale formula, but each has its own ceiling, here
      // 14743. Each one is added to the result as its own element, not summed, so its ceiling
      // alone sets its scale. For example, 10000 per unit with count 1 gives 10000 / 14743 ≈
      // 0.678.
      double DIREZ_COSTRUZ_60_W = getDoubleValue("D05NEW0501") > 0 ?
				                  getDoubleValue("D05NEW0501") *
				                  ( min(
			                     	        max( 
			                        		         getDoubleValue("G00101") *
			                        		         ( getDoubleValue("D05NEW0502")/100 )/getDoubleValue("D05NEW0501"),
			                        		          MODATT_DIREZ_LAVORO_COSTRUZ_PR) ,
			                        		          14743 )  / 14743 )
			                        		          : 0;
      // Ceiling 29068, the same as the W2 family, so for any input this equals DIREZ_PARCO_60_W2.
      double DIREZ_PARCO_60_W = getDoubleValue("D05NEW0601") > 0 ?
				   					getDoubleValue("D05NEW0601") *
				   					( min(
				            		   		max( 
				            		   		getDoubleValue("G00101") *
				            		   		( getDoubleValue("D05NEW0602")/100 )/getDoubleValue("D05NEW0601"),
				            		   		MODATT_DIREZ_LAVORO_PARCO_PR) ,
				            		   		29068 )  / 29068 )
				                   : 0;
   
      // Ceiling 23137 for D05NEW0701/0702, with the BONIFICA direction floor at index 6.
      double DIREZ_SELVIC_60_W = getDoubleValue("D05NEW0701") > 0 ?
				                  getDoubleValue("D05NEW0701") *
				                  ( min(
			                     	        max( 
			                        		         getDoubleValue("G00101") *
			                        		         ( getDoubleValue("D05NEW0702")/100 )/getDoubleValue("D05NEW0701"),
			                        		          MODATT_DIREZ_LAVORO_BONIFICA_PR) ,
			                        		          23137 )  / 23137 )
			                        		          : 0;
      
      // Ceiling 7380, one of the lowest here, so a per-unit amount of 7380 or more already
      // saturates at the count in D01601.
      double MODATT_ALTRA_PERIZIA_W = getDoubleValue("D01601") > 0 ?
    		  getDoubleValue("D01601") *
    		  ( min(
                  		     max( 
                      		         getDoubleValue("G00101") *
                      		         ( getDoubleValue("D01602")/100 )/getDoubleValue("D01601"),
                      		          MODATT_ALTRA_PERIZIA_PR) ,
                      		          		7380 )  / 7380 )
                      		          : 0;

      // Ceiling 16766 for D01701/D01702.
      double MODATT_ANALISI_CHMICA_W = getDoubleValue("D01701") > 0 ?
    		  getDoubleValue("D01701") *
              ( min(
                  		     max( 
                      		         getDoubleValue("G00101") *
                      		         ( getDoubleValue("D01702")/100 )/getDoubleValue("D01701"),
                      		          MODATT_ANALISI_CHMICA_PR) ,
                      		          16766 )  / 16766 )
                      		          : 0;

      // Ceiling 15045 for D01101/D01102.
      double MODATT_ASSIST_FISCALE_W = getDoubleValue("D01101") > 0 ?
    		  getDoubleValue("D01101") *
              ( min(
                      		     max( 
                          		         getDoubleValue("G00101") *
                          		         ( getDoubleValue("D01102")/100 )/getDoubleValue("D01101"),
                          		          MODATT_ASSIST_FISCALE_PR) ,
                          		          15045 )  / 15045 )
                          		          : 0;

      // Ceiling 28231 for D01201/D01202.
      double MODATT_ASSIST_PRODUZ_W = getDoubleValue("D01201") > 0 ?
    		  getDoubleValue("D01201") *
              ( min(
                		     max( 
                    		         getDoubleValue("G00101") *
                    		         ( getDoubleValue("D01202")/100 )/getDoubleValue("D01201"),
                    		          MODATT_ASSIST_PRODUZ_PR) ,
                    		           28231 )  / 28231 )
                    		           : 0;

      // Ceiling 8022 for D00801/D00802.
      double MODATT_COLLAUDO_W = getDoubleValue("D00801") > 0 ?
    		  getDoubleValue("D00801") *
              ( min(
                     		  max( 
                     		     getDoubleValue("G00101") *
                     		      ( getDoubleValue("D00802")/100 )/getDoubleValue("D00801"),
                     		       MODATT_COLLAUDO_PR) ,
                     		       8022 )  / 8022 )
                     		       : 0;
      
      // Ceiling 37608, the same as the W1 family, so for any input this equals
      // MODATT_CONSULENZA_CONT_W1.
      double MODATT_CONSULENZA_CONT_W = getDoubleValue("D00901") > 0 ?
    		  getDoubleValue("D00901") *
              ( min(
                  		     max( 
                      		         getDoubleValue("G00101") *
                      		         ( getDoubleValue("D00902")/100 )/getDoubleValue("D00901"),
                      		          MODATT_CONSULENZA_CONT_PR) ,
                      		          37608 )  / 37608 )
                      		          : 0;

      // Ceiling 12905 for D01001/D01002.
      double MODATT_CONSULENZA_NOCONT_W = getDoubleValue("D01001") > 0 ?
    		  getDoubleValue("D01001") *
              ( min(
                   		     max( 
                       		         getDoubleValue("G00101") *
                       		         ( getDoubleValue("D01002")/100 )/getDoubleValue("D01001"),
                       		          MODATT_CONSULENZA_NOCONT_PR) ,
                       		          12905 )  / 12905 )
                       		          : 0;

      // Ceiling 28295 for D02201/D02202.
      double MODATT_CONSUL_CERTIF_BIOL_W = getDoubleValue("D02201") > 0 ?
    		  getDoubleValue("D02201") *
                  ( min(
                		     max( 
                    		         getDoubleValue("G00101") *
                    		         ( getDoubleValue("D02202")/100 )/getDoubleValue("D02201"),
                    		          MODATT_CONSUL_CERTIF_BIOL_PR) ,
                    		          28295)  / 28295 )
                    		          : 0;

      // Ceiling 5328 for D02401/D02402.
      double MODATT_DOCENZA_W = getDoubleValue("D02401") > 0 ?
    		  getDoubleValue("D02401") *
              ( min(
		            		     max( 
		                		         getDoubleValue("G00101") *
		                		         ( getDoubleValue("D02402")/100 )/getDoubleValue("D02401"),
		                		          MODATT_DOCENZA_PR) ,
		                		           5328 )  / 5328 )
                		        : 0;

      // Ceiling 22920 for D00501/D00502.
      double MODATT_FATTIBILITA_W = getDoubleValue("D00501") > 0 ?
                                        getDoubleValue("D00501") *
                                        ( min(
                                   		     max( 
                                   		         getDoubleValue("G00101") *
                                   		         ( getDoubleValue("D00502")/100 )/getDoubleValue("D00501"),
                                   		          MODATT_FATTIBILITA_PR) ,
		                                           22920 )  / 22920 )
                                       : 0;

      // Ceiling 15432 for D02101/D02102.
      double MODATT_IMPATTO_AMBIENTALE_W = getDoubleValue("D02101") > 0 ?
    		  getDoubleValue("D02101") *
              ( min(
                        		     max( 
                            		         getDoubleValue("G00101") *
                            		         ( getDoubleValue("D02102")/100 )/getDoubleValue("D02101"),
                            		          MODATT_IMPATTO_AMBIENTALE_PR) ,
                            		           15432 )  / 15432 )
                            		           : 0;
      // Ceiling 15000 for D02001/D02002. Example: 7500 per unit with count 3 gives 3 * 0.5 = 1.5,
      // provided the floor is at most 7500.
      double MODATT_INDAGINE_W = getDoubleValue("D02001") > 0 ?
    		  getDoubleValue("D02001") *
              ( min(
                        		     max( 
                            		         getDoubleValue("G00101") *
                            		         ( getDoubleValue("D02002")/100 )/getDoubleValue("D02001"),
                            		          MODATT_INDAGINE_PR) ,
                            		           15000 )  / 15000 )
                            		           : 0;

      // Ceiling 7921 for D01301/D01302.
      double MODATT_LAVORO_CATASTALE_W = getDoubleValue("D01301") > 0 ?
    		  getDoubleValue("D01301") *
              ( min(
                       		     max( 
                           		         getDoubleValue("G00101") *
                           		         ( getDoubleValue("D01302")/100 )/getDoubleValue("D01301"),
                           		          MODATT_LAVORO_CATASTALE_PR) ,
                           		           7921)  / 7921)
                           		           : 0;
      
      
      // Ceiling 5627 for D01501/D01502. Example: 3000 per unit with count 1 gives 3000 / 5627 ≈
      // 0.533 when the floor is below 3000.
      double MODATT_PERIZIA_GIUDIZ_W = getDoubleValue("D01501") > 0 ?
    		  getDoubleValue("D01501") *
              ( min(
                            		     max( 
                                		         getDoubleValue("G00101") *
                                		         ( getDoubleValue("D01502")/100 )/getDoubleValue("D01501"),
                                		          MODATT_PERIZIA_GIUDIZ_PR) ,
                                		           5627 )  / 5627)
                                		           : 0;
      
      // Ceiling 15767 for D01801/D01802.
      double MODATT_PIANIFIC_TERRITORIALE_W = getDoubleValue("D01801") > 0 ?
    		  getDoubleValue("D01801") *
              ( min(
                        		     max( 
                            		         getDoubleValue("G00101") *
                            		         ( getDoubleValue("D01802")/100 )/getDoubleValue("D01801"),
                            		          MODATT_PIANIFIC_TERRITORIALE_PR) ,
                            		           15767)  / 15767)
                            		           : 0;

      // Ceiling 13776 for D02301/D02302.
      double MODATT_PIANO_SICUREZZA_W = getDoubleValue("D02301") > 0 ?
    		  getDoubleValue("D02301") *
              ( min(
                        		     max( 
                            		         getDoubleValue("G00101") *
                            		         ( getDoubleValue("D02302")/100 )/getDoubleValue("D02301"),
                            		          MODATT_PIANO_SICUREZZA_PR) ,
                            		           13776)  / 13776)
                            		           : 0;

      // Ceiling 15927 for D01901/D01902.
      double MODATT_STUDIO_VEGETAZ_W = getDoubleValue("D01901") > 0 ?
    		  getDoubleValue("D01901") *
              ( min(
                   		     max( 
    	            		 getDoubleValue("G00101") *
    	            		 ( getDoubleValue("D01902")/100 )/getDoubleValue("D01901"),
    	            		  MODATT_STUDIO_VEGETAZ_PR) ,
		                    15927)  / 15927)
		                    : 0;
      
      
      // Ceiling 12399 for D05NEW0401/0402.
      double PROGETTAZ_ALTRO_60_W = getDoubleValue("D05NEW0401") > 0 ?
				  getDoubleValue("D05NEW0401") *
				  ( min(
              		     	max( 
              		         getDoubleValue("G00101") *
              		         ( getDoubleValue("D05NEW0402")/100 )/getDoubleValue("D05NEW0401"),
              		          MODATT_PROGETTAZ_ALTRO_PR) ,
              		           12399 )  / 12399)
              		           : 0;

      // Ceiling 10854 for D05NEW0101/0102.
      double PROGETTAZ_COSTRUZ_60_W = getDoubleValue("D05NEW0101") > 0 ?
				  getDoubleValue("D05NEW0101") *
				  ( min(
              		     	max( 
              		    	getDoubleValue("G00101") *
              		    	( getDoubleValue("D05NEW0102")/100 )/getDoubleValue("D05NEW0101"),
              		    	MODATT_PROGETTAZ_COSTRUZ_PR) ,
              		    	10854 )  / 10854)
              		    	: 0;

      // Ceiling 13485 for D05NEW0201/0202.
      double PROGETTAZ_PARCO_60_W = getDoubleValue("D05NEW0201") > 0 ?
				  getDoubleValue("D05NEW0201") *
				  ( min(
              		     	max( 
              		         getDoubleValue("G00101") *
              		         ( getDoubleValue("D05NEW0202")/100 )/getDoubleValue("D05NEW0201"),
              		          MODATT_PROGETTAZ_PARCO_PR) ,
              		           13485 ) / 13485 )
              		           : 0;

      // Ceiling 18185 for D05NEW0301/0302, with the BONIFICA design floor at index 2.
      double PROGETTAZ_SELVIC_60_W = getDoubleValue("D05NEW0301") > 0 ?
				  getDoubleValue("D05NEW0301") *
				  ( min(
              		     	max( 
              		         getDoubleValue("G00101") *
              		         ( getDoubleValue("D05NEW0302")/100 )/getDoubleValue("D05NEW0301"),
              		          MODATT_PROGETTAZ_BONIFICA_PR) ,
              		           18185 )  / 18185)
              		           : 0;

      // Ceiling 3967, the lowest in the class, for D24NEW0301/0302. Any per-unit amount from 3967
      // upward yields exactly the count.
      double W_QZ_AUTORIZZ_W = getDoubleValue("D24NEW0301") > 0 ?
				  getDoubleValue("D24NEW0301") *
				  ( min(
              		     	max( 
              		         getDoubleValue("G00101") *
              		         ( getDoubleValue("D24NEW0302")/100 )/getDoubleValue("D24NEW0301"),
              		          MODATT_AUTORIZZ_PR) ,
              		           3967 )  / 3967)
              		           : 0;

      // Ceiling 9089 for D06201/D06202.
      double W_RUOLO_ASSISTENTE_W = getDoubleValue("D06201") > 0 ?
				  getDoubleValue("D06201") *
				  ( min(
              		     	max( 
              		         getDoubleValue("G00101") *
              		         ( getDoubleValue("D06202")/100 )/getDoubleValue("D06201"),
              		          QCD_RUOLO_ASSISTENTE_PR) ,
              		           9089 )  / 9089)
              		           : 0;

      // Ceiling 4761 for D06001/D06002.
      double W_RUOLO_COORDINATORE_W = getDoubleValue("D06001") > 0 ?
				  getDoubleValue("D06001") *
				  ( min(
              		     	max( 
              		         getDoubleValue("G00101") *
              		         ( getDoubleValue("D06002")/100 )/getDoubleValue("D06001"),
              		          QCD_RUOLO_COORDINATORE_PR) ,
              		           4761 )  / 4761)
              		           : 0;

      // Ceiling 8446 for D06101/D06102. The level-2 family has twenty-nine weights and no
      // W_RUOLO_ALTRO form.
      double W_RUOLO_RILEVATORE_W = getDoubleValue("D06101") > 0 ?
				  getDoubleValue("D06101") *
				  ( min(
              		     	max( 
              		         getDoubleValue("G00101") *
              		         ( getDoubleValue("D06102")/100 )/getDoubleValue("D06101"),
              		          QCD_RUOLO_RILEVATORE_PR) ,
              		           8446 )  / 8446)
              		           : 0;

   /* FINE VARIABILI REGRESSIONE  --  VETTORE W  --   LIVELLO2 */
   
   
   
   // INIZIALIZZAZIONE VETTORI REGRESSIONI x UK25U -- STUDIO GENERALE PROFESSIONISTA
            	
   variabiliReg.addElement( new Double( MODATT_FATTIBILITA_W1
								   + PROGETTAZ_PARCO_60_W1
								   + PROGETTAZ_SELVIC_60_W1
								   + PROGETTAZ_COSTRUZ_60_W1
								   + PROGETTAZ_ALTRO_60_W1
								   + DIREZ_PARCO_60_W1
								   + DIREZ_SELVIC_60_W1
								   + DIREZ_COSTRUZ_60_W1
								   + DIREZ_ALTRO_60_W1
								   + MODATT_COLLAUDO_W1
								   + MODATT_CONSULENZA_CONT_W1
								   + MODATT_ASSIST_FISCALE_W1
								   + MODATT_ASSIST_PRODUZ_W1
								   + MODATT_ANALISI_CHMICA_W1
								   + MODATT_PIANIFIC_TERRITORIALE_W1
								   + MODATT_STUDIO_VEGETAZ_W1
								   + MODATT_INDAGINE_W1
								   + MODATT_IMPATTO_AMBIENTALE_W1
								   + MODATT_CONSUL_CERTIF_BIOL_W1
								   + MODATT_PIANO_SICUREZZA_W1
								   + MODATT_DOCENZA_W1
								   + W_ALTRO_W1
								   + W_QZ_PREDISP_FITOSANITARIO_W1
								   + W_QZ_ABBATT_ALBERATURA_W1
								   + W_QZ_AUTORIZZ_W1
								   + W_QZ_PARTECIPAZ_W1
								   + W_RUOLO_COORDINATORE_W1
								   + W_RUOLO_RILEVATORE_W1
							       + W_RUOLO_ASSISTENTE_W1
								   + W_RUOLO_ALTRO_W1  ));
   
   


   // Second aggregate, thirty W1 terms. It drops FATTIBILITA, PROGETTAZ_PARCO, DIREZ_PARCO and
   // ALTRA_PERIZIA but, unlike the first, includes CONSULENZA_NOCONT, LAVORO_CATASTALE and
   // PERIZIA_GIUDIZ. Each term is at most its own count, so the sum never exceeds the total of the
   // counts it covers.
   variabiliReg.addElement( new Double( 
		    							PROGETTAZ_SELVIC_60_W1
         		 					  + PROGETTAZ_COSTRUZ_60_W1
         		 					  + PROGETTAZ_ALTRO_60_W1
         		 					  + DIREZ_SELVIC_60_W1
         		 					  + DIREZ_COSTRUZ_60_W1
         		 					  + DIREZ_ALTRO_60_W1
	         		 				  + MODATT_COLLAUDO_W1
	         		 				  + MODATT_CONSULENZA_CONT_W1
	         		 				  + MODATT_CONSULENZA_NOCONT_W1
	         		 				  + MODATT_ASSIST_FISCALE_W1
	         		 				  + MODATT_ASSIST_PRODUZ_W1
	         		 				  + MODATT_LAVORO_CATASTALE_W1
	         		 				  + MODATT_PERIZIA_GIUDIZ_W1
	         		 				  + MODATT_ANALISI_CHMICA_W1
	         		 				  + MODATT_PIANIFIC_TERRITORIALE_W1
	         		 				  + MODATT_STUDIO_VEGETAZ_W1
	         		 				  + MODATT_INDAGINE_W1
	         		 				  + MODATT_IMPATTO_AMBIENTALE_W1
	         		 				  + MODATT_CONSUL_CERTIF_BIOL_W1
	         		 				  + MODATT_PIANO_SICUREZZA_W1
	         		 				  + MODATT_DOCENZA_W1
	         		 				  + W_ALTRO_W1
	         		 				  + W_QZ_PREDISP_FITOSANITARIO_W1
	         		 				  + W_QZ_ABBATT_ALBERATURA_W1
	         		 				  + W_QZ_AUTORIZZ_W1
	         		 				  + W_QZ_PARTECIPAZ_W1
	         		 				  + W_RUOLO_COORDINATORE_W1
	         		 				  + W_RUOLO_RILEVATORE_W1
							          + W_RUOLO_ASSISTENTE_W1
							          + W_RUOLO_ALTRO_W1   ));
   
   


   // Third aggregate: all twenty-seven W2 weights. It is the only sum that uses the whole W2
   // family.
   variabiliReg.addElement( new Double( 
		    							   MODATT_FATTIBILITA_W2 
		    							 + PROGETTAZ_PARCO_60_W2
		    							 + PROGETTAZ_SELVIC_60_W2
		    							 + PROGETTAZ_COSTRUZ_60_W2
		    							 + PROGETTAZ_ALTRO_60_W2
		    							 + DIREZ_PARCO_60_W2
		    							 + DIREZ_SELVIC_60_W2
		    							 + DIREZ_COSTRUZ_60_W2
		    							 + DIREZ_ALTRO_60_W2
		    							 + MODATT_COLLAUDO_W2
		    							 + MODATT_ASSIST_FISCALE_W2
		    							 + MODATT_LAVORO_CATASTALE_W2
		    							 + MODATT_PERIZIA_GIUDIZ_W2
		    							 + MODATT_ALTRA_PERIZIA_W2
		    							 + MODATT_ANALISI_CHMICA_W2
		    							 + MODATT_PIANIFIC_TERRITORIALE_W2
		    							 + MODATT_IMPATTO_AMBIENTALE_W2
		    							 + MODATT_PIANO_SICUREZZA_W2
		    							 + W_ALTRO_W2
		    							 + W_QZ_PREDISP_FITOSANITARIO_W2
		    							 + W_QZ_ABBATT_ALBERATURA_W2
		    							 + W_QZ_AUTORIZZ_W2
		    							 + W_QZ_PARTECIPAZ_W2
		    							 + W_RUOLO_COORDINATORE_W2
		    							 + W_RUOLO_RILEVATORE_W2
							    		 + W_RUOLO_ASSISTENTE_W2
							    		 + W_RUOLO_ALTRO_W2   ));
             	



   // Fourth aggregate, twenty-eight W1 terms. It leaves out PROGETTAZ_COSTRUZ, PROGETTAZ_ALTRO,
   // DIREZ_COSTRUZ, COLLAUDO, CONSULENZA_NOCONT and LAVORO_CATASTALE.
   variabiliReg.addElement( new Double( 
    									  MODATT_FATTIBILITA_W1 
    								   + PROGETTAZ_PARCO_60_W1
    								   + PROGETTAZ_SELVIC_60_W1
    								   + DIREZ_PARCO_60_W1
    								   + DIREZ_SELVIC_60_W1
    								   + DIREZ_ALTRO_60_W1
    								   + MODATT_CONSULENZA_CONT_W1
    								   + MODATT_ASSIST_FISCALE_W1
									   + MODATT_ASSIST_PRODUZ_W1
    								   + MODATT_PERIZIA_GIUDIZ_W1
    								   + MODATT_ALTRA_PERIZIA_W1
    								   + MODATT_ANALISI_CHMICA_W1
    								   + MODATT_PIANIFIC_TERRITORIALE_W1
    								   + MODATT_STUDIO_VEGETAZ_W1
    								   + MODATT_INDAGINE_W1
    								   + MODATT_IMPATTO_AMBIENTALE_W1
    								   + MODATT_CONSUL_CERTIF_BIOL_W1
    								   + MODATT_PIANO_SICUREZZA_W1
    								   + MODATT_DOCENZA_W1
    								   + W_ALTRO_W1
    								   + W_QZ_PREDISP_FITOSANITARIO_W1
    								   + W_QZ_ABBATT_ALBERATURA_W1
    								   + W_QZ_AUTORIZZ_W1
    								   + W_QZ_PARTECIPAZ_W1
    								   + W_RUOLO_COORDINATORE_W1
    								   + W_RUOLO_RILEVATORE_W1
								       + W_RUOLO_ASSISTENTE_W1
								       + W_RUOLO_ALTRO_W1   ));
  



   // Fifth aggregate, thirty-one W1 terms: every W1 weight except the COORDINATORE, RILEVATORE and
   // ASSISTENTE roles, while W_RUOLO_ALTRO_W1 stays in.
   variabiliReg.addElement( new Double( 
                  								   MODATT_FATTIBILITA_W1 
                								 + PROGETTAZ_PARCO_60_W1
                								 + PROGETTAZ_SELVIC_60_W1
                								 + PROGETTAZ_COSTRUZ_60_W1
                								 + PROGETTAZ_ALTRO_60_W1
                								 + DIREZ_PARCO_60_W1
                								 + DIREZ_SELVIC_60_W1
                								 + DIREZ_COSTRUZ_60_W1
                								 + DIREZ_ALTRO_60_W1
                								 + MODATT_COLLAUDO_W1
                								 + MODATT_CONSULENZA_CONT_W1
                								 + MODATT_CONSULENZA_NOCONT_W1
									 			 + MODATT_ASSIST_FISCALE_W1
                								 + MODATT_ASSIST_PRODUZ_W1
                								 + MODATT_LAVORO_CATASTALE_W1
                								 + MODATT_PERIZIA_GIUDIZ_W1
                								 + MODATT_ALTRA_PERIZIA_W1
                								 + MODATT_ANALISI_CHMICA_W1
                								 + MODATT_PIANIFIC_TERRITORIALE_W1
                								 + MODATT_STUDIO_VEGETAZ_W1
                								 + MODATT_INDAGINE_W1
                								 + MODATT_IMPATTO_AMBIENTALE_W1
                								 + MODATT_CONSUL_CERTIF_BIOL_W1
                								 + MODATT_PIANO_SICUREZZA_W1
                								 + MODATT_DOCENZA_W1
                								 + W_ALTRO_W1
                								 + W_QZ_PREDISP_FITOSANITARIO_W1
                								 + W_QZ_ABBATT_ALBERATURA_W1
                								 + W_QZ_AUTORIZZ_W1
                								 + W_QZ_PARTECIPAZ_W1
											     + W_RUOLO_ALTRO_W1   ));
   
   
   
   
   // Sixth aggregate, thirty W1 terms. It leaves out PROGETTAZ_ALTRO, PIANIFIC_TERRITORIALE,
   // STUDIO_VEGETAZ and INDAGINE.
   variabiliReg.addElement( new Double( 
   											  MODATT_FATTIBILITA_W1 
   											+ PROGETTAZ_PARCO_60_W1
   											+ PROGETTAZ_SELVIC_60_W1
   											+ PROGETTAZ_COSTRUZ_60_W1
   											+ DIREZ_PARCO_60_W1
   											+ DIREZ_SELVIC_60_W1
   											+ DIREZ_COSTRUZ_60_W1
   											+ DIREZ_ALTRO_60_W1
   											+ MODATT_COLLAUDO_W1
   											+ MODATT_CONSULENZA_CONT_W1
   											+ MODATT_CONSULENZA_NOCONT_W1
									 	    + MODATT_ASSIST_FISCALE_W1
   											+ MODATT_ASSIST_PRODUZ_W1
   											+ MODATT_LAVORO_CATASTALE_W1
   											+ MODATT_PERIZIA_GIUDIZ_W1
   											+ MODATT_ALTRA_PERIZIA_W1
   											+ MODATT_ANALISI_CHMICA_W1
   											+ MODATT_IMPATTO_AMBIENTALE_W1
   											+ MODATT_CONSUL_CERTIF_BIOL_W1
   											+ MODATT_PIANO_SICUREZZA_W1
   											+ MODATT_DOCENZA_W1
   											+ W_ALTRO_W1
   											+ W_QZ_PREDISP_FITOSANITARIO_W1
   											+ W_QZ_ABBATT_ALBERATURA_W1
   											+ W_QZ_AUTORIZZ_W1
   											+ W_QZ_PARTECIPAZ_W1
   											+ W_RUOLO_COORDINATORE_W1
   											+ W_RUOLO_RILEVATORE_W1
										    + W_RUOLO_ASSISTENTE_W1
										    + W_RUOLO_ALTRO_W1   ));
	       
   // Seventh aggregate and the smallest, with eleven W2 terms. It covers construction design, the
   // DIREZ_PARCO and DIREZ_COSTRUZ direction weights, W_ALTRO, the D24NEW weights except AUTORIZZ,
   // and all four roles.
   variabiliReg.addElement( new Double( PROGETTAZ_COSTRUZ_60_W2
				                        + DIREZ_PARCO_60_W2
				                        + DIREZ_COSTRUZ_60_W2
			                            + W_ALTRO_W2
				                        + W_QZ_PREDISP_FITOSANITARIO_W2
				                        + W_QZ_ABBATT_ALBERATURA_W2
				                        + W_QZ_PARTECIPAZ_W2
				                        + W_RUOLO_COORDINATORE_W2
				                        + W_RUOLO_RILEVATORE_W2
                                        + W_RUOLO_ASSISTENTE_W2
							   			+ W_RUOLO_ALTRO_W2   ));

       // Eighth aggregate, thirty W1 terms. It leaves out PROGETTAZ_ALTRO, CONSULENZA_NOCONT,
       // STUDIO_VEGETAZ and IMPATTO_AMBIENTALE.
       variabiliReg.addElement( new Double(  MODATT_FATTIBILITA_W1 
					                         + PROGETTAZ_PARCO_60_W1
		                                     + PROGETTAZ_SELVIC_60_W1
		                                     + PROGETTAZ_COSTRUZ_60_W1
			                                 + DIREZ_PARCO_60_W1
	                                         + DIREZ_SELVIC_60_W1
					                         + DIREZ_COSTRUZ_60_W1
				                             + DIREZ_ALTRO_60_W1
				                             + MODATT_COLLAUDO_W1
				                             + MODATT_CONSULENZA_CONT_W1
				                             + MODATT_ASSIST_FISCALE_W1
				                             + MODATT_ASSIST_PRODUZ_W1
				                             + MODATT_LAVORO_CATASTALE_W1
				                             + MODATT_PERIZIA_GIUDIZ_W1
				                             + MODATT_ALTRA_PERIZIA_W1
				                             + MODATT_ANALISI_CHMICA_W1
				                             + MODATT_PIANIFIC_TERRITORIALE_W1
				                             + MODATT_INDAGINE_W1
				                             + MODATT_CONSUL_CERTIF_BIOL_W1
				                             + MODATT_PIANO_SICUREZZA_W1
				                             + MODATT_DOCENZA_W1
			                                 + W_ALTRO_W1
				                             + W_QZ_PREDISP_FITOSANITARIO_W1
				                             + W_QZ_ABBATT_ALBERATURA_W1
				                             + W_QZ_AUTORIZZ_W1
				                             + W_QZ_PARTECIPAZ_W1
				                             + W_RUOLO_COORDINATORE_W1
				                             + W_RUOLO_RILEVATORE_W1
                                             + W_RUOLO_ASSISTENTE_W1
							   			     + W_RUOLO_ALTRO_W1   ));

        

       // Ninth aggregate, nineteen W2 terms. It leaves out FATTIBILITA, PROGETTAZ_ALTRO,
       // DIREZ_ALTRO, ASSIST_FISCALE, LAVORO_CATASTALE, both PERIZIA weights and
       // PIANIFIC_TERRITORIALE.
       variabiliReg.addElement( new Double(  PROGETTAZ_PARCO_60_W2
                                             + PROGETTAZ_SELVIC_60_W2
                                             + PROGETTAZ_COSTRUZ_60_W2
                                             + DIREZ_PARCO_60_W2
                                             + DIREZ_SELVIC_60_W2
                                             + DIREZ_COSTRUZ_60_W2
                                             + MODATT_COLLAUDO_W2
                                             + MODATT_ANALISI_CHMICA_W2
                                             + MODATT_IMPATTO_AMBIENTALE_W2
                                             + MODATT_PIANO_SICUREZZA_W2
	                                         + W_ALTRO_W2
                                             + W_QZ_PREDISP_FITOSANITARIO_W2
                                             + W_QZ_ABBATT_ALBERATURA_W2
                                             + W_QZ_AUTORIZZ_W2
                                             + W_QZ_PARTECIPAZ_W2
                                             + W_RUOLO_COORDINATORE_W2
                                             + W_RUOLO_RILEVATORE_W2
                                             + W_RUOLO_ASSISTENTE_W2
                                             + W_RUOLO_ALTRO_W2   ));

   // Tenth aggregate, twenty-five W1 terms. It leaves out PROGETTAZ_ALTRO, DIREZ_ALTRO,
   // CONSULENZA_NOCONT, ALTRA_PERIZIA, PIANIFIC_TERRITORIALE, STUDIO_VEGETAZ, INDAGINE,
   // IMPATTO_AMBIENTALE and DOCENZA.
   variabiliReg.addElement( new Double(  MODATT_FATTIBILITA_W1 
			                         + PROGETTAZ_PARCO_60_W1
	                                 + PROGETTAZ_SELVIC_60_W1
	                                 + PROGETTAZ_COSTRUZ_60_W1
		                             + DIREZ_PARCO_60_W1
                                     + DIREZ_SELVIC_60_W1
			                         + DIREZ_COSTRUZ_60_W1
		                             + MODATT_COLLAUDO_W1
		                             + MODATT_CONSULENZA_CONT_W1
		                             + MODATT_ASSIST_FISCALE_W1
		                             + MODATT_ASSIST_PRODUZ_W1
		                             + MODATT_LAVORO_CATASTALE_W1
		                             + MODATT_PERIZIA_GIUDIZ_W1
		                             + MODATT_ANALISI_CHMICA_W1
		                             + MODATT_CONSUL_CERTIF_BIOL_W1
		                             + MODATT_PIANO_SICUREZZA_W1
	                                 + W_ALTRO_W1
		                             + W_QZ_PREDISP_FITOSANITARIO_W1
		                             + W_QZ_ABBATT_ALBERATURA_W1
		                             + W_QZ_AUTORIZZ_W1
		                             + W_QZ_PARTECIPAZ_W1
		                             + W_RUOLO_COORDINATORE_W1
		                             + W_RUOLO_RILEVATORE_W1
		                             + W_RUOLO_ASSISTENTE_W1
							   		 + W_RUOLO_ALTRO_W1   ));
          
          
       // Eleventh and last aggregate, twenty-nine W1 terms. It leaves out PROGETTAZ_ALTRO,
       // DIREZ_ALTRO, CONSULENZA_NOCONT, LAVORO_CATASTALE and ALTRA_PERIZIA. The aggregates fill
       // indices 0 to 10, and the level-2 singles start at index 11.
       variabiliReg.addElement( new Double(  MODATT_FATTIBILITA_W1 
			                         + PROGETTAZ_PARCO_60_W1
	                                 + PROGETTAZ_SELVIC_60_W1
	                                 + PROGETTAZ_COSTRUZ_60_W1
		                             + DIREZ_PARCO_60_W1
                                     + DIREZ_SELVIC_60_W1
			                         + DIREZ_COSTRUZ_60_W1
		                             + MODATT_COLLAUDO_W1
		                             + MODATT_CONSULENZA_CONT_W1
		                             + MODATT_ASSIST_FISCALE_W1
		                             + MODATT_ASSIST_PRODUZ_W1
		                             + MODATT_PERIZIA_GIUDIZ_W1
		                             + MODATT_ANALISI_CHMICA_W1
		                             + MODATT_PIANIFIC_TERRITORIALE_W1
		                             + MODATT_STUDIO_VEGETAZ_W1
		                             + MODATT_INDAGINE_W1
		                             + MODATT_IMPATTO_AMBIENTALE_W1
		                             + MODATT_CONSUL_CERTIF_BIOL_W1
		                             + MODATT_PIANO_SICUREZZA_W1
		                             + MODATT_DOCENZA_W1
	                                 + W_ALTRO_W1
		                             + W_QZ_PREDISP_FITOSANITARIO_W1
		                             + W_QZ_ABBATT_ALBERATURA_W1
		                             + W_QZ_AUTORIZZ_W1
		                             + W_QZ_PARTECIPAZ_W1
		                             + W_RUOLO_COORDINATORE_W1
		                             + W_RUOLO_RILEVATORE_W1
		                             + W_RUOLO_ASSISTENTE_W1
							   		 + W_RUOLO_ALTRO_W1   ));
             
       
      // Variabili singole del vettore W (livello 2)
      variabiliReg.addElement( new Double( DIREZ_ALTRO_60_W ));
      // Index 12. The singles are appended in alphabetical order of their variable names, from
      // DIREZ_ALTRO_60_W at index 11 to W_RUOLO_RILEVATORE_W at index 39.
      variabiliReg.addElement( new Double( DIREZ_COSTRUZ_60_W ));
      // Index 13.
      variabiliReg.addElement( new Double( DIREZ_PARCO_60_W ));
      // Index 14, the last of the four direction weights.
      variabiliReg.addElement( new Double( DIREZ_SELVIC_60_W ));
      
      // Indices 15 to 31 hold the seventeen MODATT level-2 weights, starting here.
      variabiliReg.addElement( new Double( MODATT_ALTRA_PERIZIA_W));
      variabiliReg.addElement( new Double( MODATT_ANALISI_CHMICA_W ));
      variabiliReg.addElement( new Double( MODATT_ASSIST_FISCALE_W ));
      variabiliReg.addElement( new Double( MODATT_ASSIST_PRODUZ_W ));
      variabiliReg.addElement( new Double( MODATT_COLLAUDO_W ));
      // Index 20. It has the same value as MODATT_CONSULENZA_CONT_W1, which also enters several
      // aggregates.
      variabiliReg.addElement( new Double( MODATT_CONSULENZA_CONT_W ));
      variabiliReg.addElement( new Double( MODATT_CONSULENZA_NOCONT_W ));
      variabiliReg.addElement( new Double( MODATT_CONSUL_CERTIF_BIOL_W ));
      variabiliReg.addElement( new Double( MODATT_DOCENZA_W ));
      // Index 24.
      variabiliReg.addElement( new Double( MODATT_FATTIBILITA_W ));
      variabiliReg.addElement( new Double( MODATT_IMPATTO_AMBIENTALE_W ));
      variabiliReg.addElement( new Double( MODATT_INDAGINE_W ));
      variabiliReg.addElement( new Double( MODATT_LAVORO_CATASTALE_W ));
      variabiliReg.addElement( new Double( MODATT_PERIZIA_GIUDIZ_W ));
      variabiliReg.addElement( new Double( MODATT_PIANIFIC_TERRITORIALE_W ));
      variabiliReg.addElement( new Double( MODATT_PIANO_SICUREZZA_W ));
      // Index 31, the last MODATT weight.
      variabiliReg.addElement( new Double( MODATT_STUDIO_VEGETAZ_W ));
      // Indices 32 to 35 hold the four level-2 design weights.
      variabiliReg.addElement( new Double( PROGETTAZ_ALTRO_60_W ));
      variabiliReg.addElement( new Double( PROGETTAZ_COSTRUZ_60_W ));
      variabiliReg.addElement( new Double( PROGETTAZ_PARCO_60_W ));
      variabiliReg.addElement( new Double( PROGETTAZ_SELVIC_60_W ));
      // Indices 36 to 39 hold the AUTORIZZ weight and the three role weights. W_RUOLO_ALTRO has no
      // level-2 form, so only three roles appear here.
      variabiliReg.addElement( new Double( W_QZ_AUTORIZZ_W ));
      variabiliReg.addElement( new Double( W_RUOLO_ASSISTENTE_W ));
      variabiliReg.addElement( new Double( W_RUOLO_COORDINATORE_W ));
      // Index 39, the final element, bringing the Vector to forty Doubles.
      variabiliReg.addElement( new Double( W_RUOLO_RILEVATORE_W ));
      
       
   // Nothing is cached: a second call reloads the minima and rereads every field.
   return variabiliReg;
 }

 

 
 /**
  * Creates a new matrix discriminant calculator on each call, so separate uses share no instance.
  */
 @Override
 public CalcoloDiscriminante getModuloCalcoloDiscriminante()
 {
   return new CalcoloDiscriminanteMatriciale();
   
 }

 
 /**
  * Creates a new loader of serialized discriminant and regression matrices on each call.
  */
 @Override
 public CaricatoreMatrici getModuloCaricatoreMatriciRegressione()
 {
   return new CaricatoreMatriciAnalDiscRegrSerializzate();   
 }

 
 /**
  * Creates a new formatted ventili loader on each call.
  */
 @Override
 public CaricatoreVentili getModuloCaricatoreVentili()
 {
   return new CaricatoreVentiliFormattati();
 }

 
 /**
  * The scorporo type is SCORPORO_ASSENTE, and the four module getters that follow all return null.
  */
 @Override
 protected TipologiaScorporo getTipologiaScorporo() {
   return TipologiaScorporo.SCORPORO_ASSENTE;
 }


 /**
  * No module for saving aggi fields is supplied; the result is null.
  */
 @Override
 protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
   return null;
 }

 
 /**
  * No module for calculable aggi is supplied; the result is null.
  */
 @Override
 protected IAggiCalcolabili getModuloAggiCalcolabili() {
   return null;
 }

 
 /**
  * No scorporo coefficient module is supplied; the result is null.
  */
 @Override
 protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
   return null;
 }

 
 /**
  * No scorporo method module is supplied; the result is null.
  */
 @Override
 protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
   return null;
 }



 /**
  * @see zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane#getCodiceOldCampoOreSettimanali()
  */
@Override
public String getCodiceOldCampoOreSettimanali() {
    // Field code for what IStudioConOreSettimane calls the old weekly-hours field. It is a
    // constant string, so a change in the field layout requires changing it here.
    return "D06501";
}

/**
 * @see zallavo.IDTE.studi2012.motore.calcolo.interfacce.IStudioConOreSettimane#getCodiceOldCampoSettimaneNellAnno()
 */
@Override
public String getCodiceOldCampoSettimaneNellAnno() {
    // Field code for what IStudioConOreSettimane calls the old weeks-in-year field. Like the
    // weekly-hours code, it is a fixed string.
    return "D06601";
}

}
