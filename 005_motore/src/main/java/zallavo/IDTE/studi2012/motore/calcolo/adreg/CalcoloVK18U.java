/*
 * Turns one position's field values, held by the Calcolo superclass and read back through
 * getDoubleValue, getPosizione and GestisciFormule.calcolaEspressione, into two numeric vectors
 * and a set of module choices. getAD returns ten values built from shares of a few fields, mostly
 * scaled by a residual percentage. getRegressione first loads twenty provincial minimum rates from
 * a file and then returns twenty-seven activity variables. Each variable is a count of assignments
 * weighted by a clamped average fee. The remaining overrides choose a matrix-based discriminant
 * calculator, serialized loaders for matrices and ventiles, no scorporo, and the two field codes
 * for weekly hours and weeks per year.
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
 * Besides the model inputs, implements IStudioConOreSettimane by naming the fields D04801 and
 * D04901 in the last two methods.
 */
public class
		CalcoloVK18U
		extends
		Calcolo
		implements
		IStudioConOreSettimane {

	/**
	 * Passes the position map unchanged to Calcolo; every later field read in this class goes
	 * through the superclass, and any exception it raises reaches the caller.
	 */
	public CalcoloVK18U(
			Hashtable posizione)
			throws Exception {
		super(
				posizione);
	}

	@Override
	public String[] getDescrizioniGruppiOmogenei() {
		// Builds a new array of eleven labels on each call, so a caller that changes the returned
		// array does not affect later calls.
		return new String[]{
				"Architetti che operano prevalentemente in ambiti diversi dall'edilizia residenziale",
				"Architetti specializzati in urbanistica e pianificazione del territorio",
				"Giovani arch. spec. attività rilievi/grafica digitale che operano preval. per il committ. princ. (studi tecnici)",
				"Architetti specializzati nelle aree beni culturali ed ambiente",
				"Architetti che operano prevalentemente per enti pubblici",
				"Architetti che svolgono attività diversificate per il committente principale (studi tecnici)",
				"Architetti specializzati in edilizia residenziale",
				"Architetti che operano prevalentemente per imprese di costruzioni",
				"Architetti spec. allestimento di negozi/show room e di allestimenti provvisori (stand fieristici)",
				"Architetti spec. in arredamento, complementi per l'arredamento ed architettura di interni",
				"Architetti despecializzati"
		};
	}

	/**
	 * Returns a new Vector of ten Doubles on each call, in a fixed order; values are read from the
	 * position at call time, so results follow the current field contents.
	 */
	@Override
	public Vector getAD()
			throws Exception {
		Vector vettAD = new Vector();
		// The first two elements split D04401 by two percentages: D03301, then D00402 or its
		// complement. With D04401=50000, D03301=40 and D00402=25, this gives
		// 50000*(40*25/100)/100=5000, and the next gives 50000*(40*75/100)/100=15000; together
		// they are 40% of D04401.
		vettAD
				.addElement(
						new Double(
								getDoubleValue(
										"D04401")
										*
										(getDoubleValue(
												"D03301")
												*
												getDoubleValue(
														"D00402"
												) / 100
										)
										/ 100
						)
				);
		vettAD
				.addElement(
						new Double(
								getDoubleValue(
										"D04401")
										*
										(getDoubleValue(
												"D03301")
												*
												(100
														- getDoubleValue(
														"D00402"
												)
												) / 100
										)
										/ 100
						)
				);
		// Unlike the first two, these percentage fields are returned as raw sums with no scaling
		// by D04401.
		vettAD
				.addElement(
						new Double(
								getDoubleValue(
										"D03501")
										+ getDoubleValue(
										"D03601"
								)
						)
				);
		vettAD
				.addElement(
						new Double(
								getDoubleValue(
										"D03701"
								)
						)
				);
		// From here each element is scaled by the residual percentage (100 minus D03301, D03501,
		// D03601 and D03701) divided by 100. With the four summing to 40 and D01601=200, the
		// result is 200*60/100=120; a sum above 100 makes the factor, and so the element,
		// negative.
		vettAD
				.addElement(
						new Double(
								getDoubleValue(
										"D01601")
										*
										(100
												- GestisciFormule.calcolaEspressione(
												"D03301+D03501+D03601+D03701",
												getPosizione())
										) / 100
						)
				);
		// The four fields are summed through the expression evaluator against the current
		// position, while D18NEW01 is read directly and added before scaling.
		vettAD
				.addElement(
						new Double(
								(GestisciFormule.calcolaEspressione(
										"D01701+D01801+D01901+D02001",
										getPosizione())
										+ getDoubleValue(
										"D18NEW01"
								)
								)
										*
										(100
												- GestisciFormule.calcolaEspressione(
												"D03301+D03501+D03601+D03701",
												getPosizione())
										) / 100
						)
				);
		// Same residual factor as the other elements; only the two summed fields differ.
		vettAD
				.addElement(
						new Double(
								(getDoubleValue(
										"D02201")
										+ getDoubleValue(
										"D02301"
								)
								)
										*
										(100
												- GestisciFormule.calcolaEspressione(
												"D03301 + D03501 + D03601 + D03701",
												getPosizione())
												) / 100
						)
				);
		// The three-field sum is evaluated as one expression, then multiplied by the residual
		// factor before the division by 100.
		vettAD
				.addElement(
						new Double(
								GestisciFormule.calcolaEspressione(
										"D02101+D02401+D02501",
										getPosizione())


										*
										(100
												- GestisciFormule.calcolaEspressione(
												"D03301+D03501+D03601+D03701",
												getPosizione())
										) / 100
						)
				);
		// The last two elements apply the same residual scaling to two further field pairs.
		vettAD
				.addElement(
						new Double(
								(getDoubleValue(
										"D02601")
										+ getDoubleValue(
										"D03001"
								)
								)
										*
										(100
												- GestisciFormule.calcolaEspressione(
												"D03301+D03501+D03601+D03701",
												getPosizione())
										) / 100
						)
				);
		vettAD
				.addElement(
						new Double(
								(getDoubleValue(
										"D02701")
										+ getDoubleValue(
										"D02801"
								)
								)
										*
										(100
												- GestisciFormule.calcolaEspressione(
												"D03301+D03501+D03601+D03701",
												getPosizione())
										) / 100
						)
				);

		// The ten elements keep their insertion order, so their index is the only thing that tells
		// them apart.
		return vettAD;
	}

	/**
	 * Returns a new Vector of twenty-seven Doubles. Each is built from the per-activity weighted
	 * counts computed below, either singly or as a fixed sum of several.
	 */
	@Override
	public Vector getRegressione()
			throws Exception {

		Vector variabiliReg = new Vector();

		// The minima come from the VK18U provincial-minima file, selected by the B00101 field of
		// the position.
		double[] minimiProvincialiD = null;
		//Ricavo i minimiprovinciali della provincia corrente:
		minimiProvincialiD = getMinimiProvincialiQuadroMultiplo(
				SystemPath.FILE_MINIMI_PROVINCIALI_VK18U,
				"B00101",
				new String[]{
						"B00101"
				}
		);

//		Presi a partire dall'array generato dal metodo getMinimiProvincialiQuadroMultiplo
		double
				MODATT_FATTIBILITA_PR,
				MODATT_PROG_URBANISTICA_PR,
				MODATT_PROG_NEW_OPERA_PR,
				MODATT_PROG_RESTAURO_PR,
				MODATT_RILIEVO_PR,
				MODATT_DIREZ_LAVORO_PR,
				MODATT_COLLAUDO_PR,
				MODATT_STIMA_PR,
				MODATT_CONSUL_TECNICA_PR,
				MODATT_CONTENZIOSO_PR,
				MODATT_ARBITRATO_PR,
				MODATT_CONSULENZA_PR,
				MODATT_GESTIONE_SICUREZZA_PR,
				MODATT_IMPATTO_AMBIENTALE_PR,
				MODATT_PREDISP_DIA_PR,
				MODATT_TABELLA_MILLES_PR,
				MODATT_AMMINIS_CATASTALI_PR,
				MODATT_DOCENZA_CONVEGNO_PR,
				MODATT_PARTECIPAZ_PR,
				MODATT_ALTRO_PR;

		// Entries are read by position 0 to 19, so the array needs at least twenty values; a
		// shorter array throws ArrayIndexOutOfBoundsException here, and a null one throws
		// NullPointerException.
		MODATT_FATTIBILITA_PR = minimiProvincialiD[0];
		MODATT_PROG_URBANISTICA_PR = minimiProvincialiD[1];
		MODATT_PROG_NEW_OPERA_PR = minimiProvincialiD[2];
		MODATT_PROG_RESTAURO_PR = minimiProvincialiD[3];
		MODATT_RILIEVO_PR = minimiProvincialiD[4];
		MODATT_DIREZ_LAVORO_PR = minimiProvincialiD[5];
		MODATT_COLLAUDO_PR = minimiProvincialiD[6];
		MODATT_STIMA_PR = minimiProvincialiD[7];
		MODATT_CONSUL_TECNICA_PR = minimiProvincialiD[8];
		MODATT_CONTENZIOSO_PR = minimiProvincialiD[9];
		MODATT_ARBITRATO_PR = minimiProvincialiD[10];
		MODATT_CONSULENZA_PR = minimiProvincialiD[11];
		MODATT_GESTIONE_SICUREZZA_PR = minimiProvincialiD[12];
		MODATT_IMPATTO_AMBIENTALE_PR = minimiProvincialiD[13];
		MODATT_PREDISP_DIA_PR = minimiProvincialiD[14];
		MODATT_TABELLA_MILLES_PR = minimiProvincialiD[15];
		MODATT_AMMINIS_CATASTALI_PR = minimiProvincialiD[16];
		MODATT_DOCENZA_CONVEGNO_PR = minimiProvincialiD[17];
		MODATT_PARTECIPAZ_PR = minimiProvincialiD[18];
		MODATT_ALTRO_PR = minimiProvincialiD[19];

		// Ogni variabile: numero incarichi pesato col compenso medio, non inferiore al minimo provinciale e limitato alla soglia
		double QZ_AMMINIS_CATASTALI_NEW_W = ( getDoubleValue("D14NEW0301")>0 ? getDoubleValue("D14NEW0301")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D14NEW0302")/100)/getDoubleValue("D14NEW0301") , MODATT_AMMINIS_CATASTALI_PR ), 3000)/3000 ) : 0 ) ;
		// Every weighted variable follows this pattern: count>0 ?
		// count*min(max(G00101*share/100/count, minimum), cap)/cap : 0. With count 4,
		// G00101=60000, share 20 and a minimum below 3000, the average is 3000, giving
		// 4*3000/5952, about 2.02. An average at or above the cap yields the count itself. A count
		// of zero or less yields 0 and avoids dividing by it.
		double QZ_DOCENZA_CONVEGNO_NEW_W = ( getDoubleValue("D14NEW0401")>0 ? getDoubleValue("D14NEW0401")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D14NEW0402")/100)/getDoubleValue("D14NEW0401") , MODATT_DOCENZA_CONVEGNO_PR ), 5952)/5952 ) : 0 ) ;
		double QZ_PREDISP_DIA_NEW_W = ( getDoubleValue("D14NEW0101")>0 ? getDoubleValue("D14NEW0101")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D14NEW0102")/100)/getDoubleValue("D14NEW0101") , MODATT_PREDISP_DIA_PR ), 3603)/3603 ) : 0 ) ;

		// The cap here is 12556; a second form of the same activity, capped at 22323, is computed
		// further down.
		double MODATT_GESTIONE_SICUREZZA_W = ( getDoubleValue("D11NEW01")>0 ? getDoubleValue("D11NEW01") * ( min( max( getDoubleValue("G00101")*(getDoubleValue("D11NEW02")/100)/getDoubleValue("D11NEW01") , MODATT_GESTIONE_SICUREZZA_PR ), 12556)/12556 ) : 0 ) ;

		// These single-activity variables share the pattern and differ only in their fields, their
		// provincial minimum and their cap.
		double MODATT_FATTIBILITA_W = ( getDoubleValue("D00101")>0 ? getDoubleValue("D00101")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D00102")/100)/getDoubleValue("D00101") , MODATT_FATTIBILITA_PR ), 19150)/19150 ) : 0 ) ;
		double MODATT_PROG_RESTAURO_W = ( getDoubleValue("D00301")>0 ? getDoubleValue("D00301")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D00302")/100)/getDoubleValue("D00301") , MODATT_PROG_RESTAURO_PR ), 19807)/19807 ) : 0 ) ;
		double MODATT_RILIEVO_W = ( getDoubleValue("D00401")>0 ? getDoubleValue("D00401")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D00402")/100)/getDoubleValue("D00401") , MODATT_RILIEVO_PR ), 6328)/6328 ) : 0 ) ;
		double MODATT_DIREZ_LAVORO_W = ( getDoubleValue("D00501")>0 ? getDoubleValue("D00501")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D00502")/100)/getDoubleValue("D00501") , MODATT_DIREZ_LAVORO_PR ), 15000)/15000 ) : 0 ) ;
		double MODATT_COLLAUDO_W = ( getDoubleValue("D00601")>0 ? getDoubleValue("D00601")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D00602")/100)/getDoubleValue("D00601") , MODATT_COLLAUDO_PR ), 8584)/8584 ) : 0 ) ;
		double MODATT_STIMA_W = ( getDoubleValue("D00701")>0 ? getDoubleValue("D00701")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D00702")/100)/getDoubleValue("D00701") , MODATT_STIMA_PR ), 6070)/6070 ) : 0 ) ;
		double MODATT_CONSUL_TECNICA_W = ( getDoubleValue("D00801")>0 ? getDoubleValue("D00801")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D00802")/100)/getDoubleValue("D00801") , MODATT_CONSUL_TECNICA_PR ), 6716)/6716 ) : 0 ) ;
		double MODATT_CONTENZIOSO_W = ( getDoubleValue("D00901")>0 ? getDoubleValue("D00901")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D00902")/100)/getDoubleValue("D00901") , MODATT_CONTENZIOSO_PR ), 7366)/7366 ) : 0 ) ;
		double MODATT_ARBITRATO_W = ( getDoubleValue("D01001")>0 ? getDoubleValue("D01001")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D01002")/100)/getDoubleValue("D01001") , MODATT_ARBITRATO_PR ), 9993)/9993 ) : 0 ) ;
		double MODATT_CONSULENZA_W = ( getDoubleValue("D01101")>0 ? getDoubleValue("D01101")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D01102")/100)/getDoubleValue("D01101") , MODATT_CONSULENZA_PR ), 14317)/14317 ) : 0 ) ;
		double MODATT_IMPATTO_AMBIENTALE_W = ( getDoubleValue("D01401")>0 ? getDoubleValue("D01401")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D01402")/100)/getDoubleValue("D01401") , MODATT_IMPATTO_AMBIENTALE_PR ), 22323)/22323 ) : 0 ) ;

		// This 22323-capped form of the same activity is used only in the last element of the
		// vector.
		double MODATT_GESTIONE_SICUREZZA_W3 = ( getDoubleValue("D11NEW01")>0 ? getDoubleValue("D11NEW01") * ( min( max( getDoubleValue("G00101")*(getDoubleValue("D11NEW02")/100)/getDoubleValue("D11NEW01") , MODATT_GESTIONE_SICUREZZA_PR ), 22323)/22323 ) : 0 ) ;

		// The W1 family repeats the pattern with a common cap of 21661, so the same counts weigh
		// differently from the W and W3 forms.
		double MODATT_AMMINIS_CATASTALI_NEW_W1 = ( getDoubleValue("D14NEW0301")>0 ? getDoubleValue("D14NEW0301")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D14NEW0302")/100)/getDoubleValue("D14NEW0301") , MODATT_AMMINIS_CATASTALI_PR ), 21661)/ 21661 ) : 0 ) ;
		double MODATT_DOCENZA_CONVEGNO_NEW_W1 = ( getDoubleValue("D14NEW0401")>0 ? getDoubleValue("D14NEW0401")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D14NEW0402")/100)/getDoubleValue("D14NEW0401") , MODATT_DOCENZA_CONVEGNO_PR ),	21661)/ 21661 ) : 0 ) ;
		double MODATT_PREDISP_DIA_NEW_W1 = ( getDoubleValue("D14NEW0101")>0 ? getDoubleValue("D14NEW0101")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D14NEW0102")/100)/getDoubleValue("D14NEW0101") , MODATT_PREDISP_DIA_PR ), 21661)/ 21661 ) : 0 ) ;

		// Both use the cap 28729 and are added together into a single element below.
		double MODATT_PROG_NEW_OPERA_WW = ( getDoubleValue("D00201")>0 ? getDoubleValue("D00201")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D00202")/100)/getDoubleValue("D00201") , MODATT_PROG_NEW_OPERA_PR ), 28729)/28729 ) : 0 ) ;
		double MODATT_PROG_URBANISTICA_WW = ( getDoubleValue("D01NEW01")>0 ? getDoubleValue("D01NEW01") * ( min( max( getDoubleValue("G00101")*(getDoubleValue("D01NEW02")/100)/getDoubleValue("D01NEW01") , MODATT_PROG_URBANISTICA_PR ), 28729)/28729 ) : 0 ) ;

		// The W3 family uses a common cap of 22323.
		double MODATT_PREDISP_DIA_NEW_W3 = ( getDoubleValue("D14NEW0101")>0 ? getDoubleValue("D14NEW0101")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D14NEW0102")/100)/getDoubleValue("D14NEW0101") , MODATT_PREDISP_DIA_PR ), 22323)/22323) : 0 ) ;
		double MODATT_DOCENZA_CONVEGNO_NEW_W3 = ( getDoubleValue("D14NEW0401")>0 ? getDoubleValue("D14NEW0401")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D14NEW0402")/100)/getDoubleValue("D14NEW0401") , MODATT_DOCENZA_CONVEGNO_PR ),	22323)/22323) : 0 ) ;
		double MODATT_AMMINIS_CATASTALI_NEW_W3 = ( getDoubleValue("D14NEW0301")>0 ? getDoubleValue("D14NEW0301")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D14NEW0302")/100)/getDoubleValue("D14NEW0301") , MODATT_AMMINIS_CATASTALI_PR ), 22323)/ 22323 ) : 0 ) ;

		// W1 forms of three more activities, each feeding only the summed elements.
		double MODATT_ALTRO_NEW_W1 = ( getDoubleValue("D01501")>0 ? getDoubleValue("D01501")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D01502")/100)/getDoubleValue("D01501") , MODATT_ALTRO_PR ), 21661)/21661 ) : 0 ) ;
		double MODATT_PARTECIPAZ_NEW_W1 = ( getDoubleValue("D14NEW0501")>0 ? getDoubleValue("D14NEW0501")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D14NEW0502")/100)/getDoubleValue("D14NEW0501") , MODATT_PARTECIPAZ_PR ), 21661)/ 21661 ) : 0 ) ;
		double MODATT_TABELLA_MILLES_NEW_W1 = ( getDoubleValue("D14NEW0201")>0 ? getDoubleValue("D14NEW0201")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D14NEW0202")/100)/getDoubleValue("D14NEW0201") , MODATT_TABELLA_MILLES_PR ), 21661)/ 21661 ) : 0 ) ;

		double MODATT_ALTRO_NEW_W3 = ( getDoubleValue("D01501")>0 ? getDoubleValue("D01501")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D01502")/100)/getDoubleValue("D01501") , MODATT_ALTRO_PR ), 22323)/22323 ) : 0 ) ;
		double MODATT_PARTECIPAZ_NEW_W3 = ( getDoubleValue("D14NEW0501")>0 ? getDoubleValue("D14NEW0501")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D14NEW0502")/100)/getDoubleValue("D14NEW0501") , MODATT_PARTECIPAZ_PR ), 22323)/22323 ) : 0 ) ;
		double MODATT_TABELLA_MILLES_NEW_W3 = ( getDoubleValue("D14NEW0201")>0 ? getDoubleValue("D14NEW0201")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D14NEW0202")/100)/getDoubleValue("D14NEW0201") , MODATT_TABELLA_MILLES_PR ), 22323)/22323 ) : 0 ) ;

		// Contenzioso and arbitrato each get a W1 and a W3 form in addition to their own W
		// variable above.
		double MODATT_CONTENZIOSO_W1 = ( getDoubleValue("D00901")>0 ? getDoubleValue("D00901")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D00902")/100)/getDoubleValue("D00901") , MODATT_CONTENZIOSO_PR ), 21661)/21661 ) : 0 ) ;
		double MODATT_ARBITRATO_W1 = ( getDoubleValue("D01001")>0 ? getDoubleValue("D01001")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D01002")/100)/getDoubleValue("D01001") , MODATT_ARBITRATO_PR ), 21661)/21661 ) : 0 ) ;

		// W3 forms at cap 22323, summed only into the grouped elements near the end.
		double MODATT_CONTENZIOSO_W3 = ( getDoubleValue("D00901")>0 ? getDoubleValue("D00901")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D00902")/100)/getDoubleValue("D00901") , MODATT_CONTENZIOSO_PR ), 22323)/22323 ) : 0 ) ;
		double MODATT_ARBITRATO_W3 = ( getDoubleValue("D01001")>0 ? getDoubleValue("D01001")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D01002")/100)/getDoubleValue("D01001") , MODATT_ARBITRATO_PR ), 22323)/22323 ) : 0 ) ;
		double MODATT_IMPATTO_AMBIENTALE_W3 = ( getDoubleValue("D01401")>0 ? getDoubleValue("D01401")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D01402")/100)/getDoubleValue("D01401") , MODATT_IMPATTO_AMBIENTALE_PR ), 22323)/22323 ) : 0 ) ;
		double MODATT_COLLAUDO_W3 = ( getDoubleValue("D00601")>0 ? getDoubleValue("D00601")*( min( max( getDoubleValue("G00101")*(getDoubleValue("D00602")/100)/getDoubleValue("D00601") , MODATT_COLLAUDO_PR ), 22323)/22323 ) : 0 ) ;

		//Aggiunta ventile
		variabiliReg.addElement( new Double( MODATT_ARBITRATO_W));
		// Elements are appended in a fixed order; each one's index in the result is set by this
		// sequence, so inserting or moving a line shifts every later variable.
		variabiliReg.addElement( new Double( MODATT_COLLAUDO_W));
		variabiliReg.addElement( new Double( MODATT_CONSULENZA_W));
		variabiliReg.addElement( new Double( MODATT_CONSUL_TECNICA_W));
		variabiliReg.addElement( new Double( MODATT_CONTENZIOSO_W));
		variabiliReg.addElement( new Double( MODATT_DIREZ_LAVORO_W));
		variabiliReg.addElement( new Double(MODATT_FATTIBILITA_W));
		variabiliReg.addElement( new Double( MODATT_GESTIONE_SICUREZZA_W));
		variabiliReg.addElement( new Double( MODATT_IMPATTO_AMBIENTALE_W));

		// The two project activities count as one variable, summed after each has been capped on
		// its own.
		variabiliReg.addElement( new Double( MODATT_PROG_NEW_OPERA_WW+MODATT_PROG_URBANISTICA_WW ) );

		variabiliReg.addElement( new Double( MODATT_PROG_RESTAURO_W));

		variabiliReg.addElement( new Double( MODATT_RILIEVO_W));

		variabiliReg.addElement( new Double( MODATT_STIMA_W));

		// These three use their own lower caps (3000, 5952 and 3603) and are appended as separate
		// variables.
		variabiliReg.addElement(new Double(QZ_AMMINIS_CATASTALI_NEW_W));
		variabiliReg.addElement(new Double(QZ_DOCENZA_CONVEGNO_NEW_W));
		variabiliReg.addElement(new Double(QZ_PREDISP_DIA_NEW_W));



		// From here each element is a sum of W1 or W3 forms. Each term is capped separately, so a
		// sum can exceed any single cap.
		variabiliReg.addElement( new Double( MODATT_ALTRO_NEW_W1+MODATT_TABELLA_MILLES_NEW_W1+
				MODATT_PARTECIPAZ_NEW_W1 ) ); //Altro

		// Eight W3 terms: every W3 form except collaudo, predisposizione DIA and gestione
		// sicurezza.
		variabiliReg.addElement( new Double(  MODATT_ALTRO_NEW_W3+
				MODATT_CONTENZIOSO_W3+
				MODATT_ARBITRATO_W3+
				MODATT_IMPATTO_AMBIENTALE_W3+
				MODATT_TABELLA_MILLES_NEW_W3+
				MODATT_PARTECIPAZ_NEW_W3+
				MODATT_DOCENZA_CONVEGNO_NEW_W3+
				MODATT_AMMINIS_CATASTALI_NEW_W3) );

		variabiliReg.addElement( new Double(  MODATT_ALTRO_NEW_W1+
				MODATT_TABELLA_MILLES_NEW_W1+
				MODATT_PARTECIPAZ_NEW_W1) ); //Altro

		// Eight W1 terms: every W1 form.
		variabiliReg.addElement( new Double(
				MODATT_ALTRO_NEW_W1+
						MODATT_CONTENZIOSO_W1+
						MODATT_ARBITRATO_W1+
						MODATT_PREDISP_DIA_NEW_W1+
						MODATT_TABELLA_MILLES_NEW_W1+
						MODATT_PARTECIPAZ_NEW_W1+
						MODATT_DOCENZA_CONVEGNO_NEW_W1+
						MODATT_AMMINIS_CATASTALI_NEW_W1) );

		// Like the earlier W3 group, with collaudo and predisposizione DIA added.
		variabiliReg.addElement( new Double(  MODATT_ALTRO_NEW_W3+
				MODATT_COLLAUDO_W3+
				MODATT_CONTENZIOSO_W3+
				MODATT_ARBITRATO_W3+
				MODATT_IMPATTO_AMBIENTALE_W3+
				MODATT_PREDISP_DIA_NEW_W3+
				MODATT_TABELLA_MILLES_NEW_W3+
				MODATT_PARTECIPAZ_NEW_W3+
				MODATT_DOCENZA_CONVEGNO_NEW_W3+
				MODATT_AMMINIS_CATASTALI_NEW_W3) ); //Altro

		variabiliReg.addElement( new Double(  MODATT_ALTRO_NEW_W1+
				MODATT_CONTENZIOSO_W1+
				MODATT_ARBITRATO_W1+
				MODATT_PREDISP_DIA_NEW_W1+
				MODATT_TABELLA_MILLES_NEW_W1+
				MODATT_PARTECIPAZ_NEW_W1+
				MODATT_DOCENZA_CONVEGNO_NEW_W1+
				MODATT_AMMINIS_CATASTALI_NEW_W1) );

		// A subset of the W1 forms; unlike the larger groups, it has no contenzioso,
		// predisposizione DIA or docenza terms.
		variabiliReg.addElement( new Double(  MODATT_ALTRO_NEW_W1+
				MODATT_ARBITRATO_W1+
				MODATT_TABELLA_MILLES_NEW_W1+
				MODATT_PARTECIPAZ_NEW_W1) ); //Altro

		variabiliReg.addElement( new Double(  MODATT_ALTRO_NEW_W1+MODATT_CONTENZIOSO_W1+
				MODATT_ARBITRATO_W1+
				MODATT_TABELLA_MILLES_NEW_W1+
				MODATT_PARTECIPAZ_NEW_W1+
				MODATT_DOCENZA_CONVEGNO_NEW_W1+
				MODATT_AMMINIS_CATASTALI_NEW_W1) );

		// Both groups add docenza to the base W1 trio; the second also adds arbitrato.
		variabiliReg.addElement( new Double(  MODATT_ALTRO_NEW_W1+MODATT_TABELLA_MILLES_NEW_W1+MODATT_PARTECIPAZ_NEW_W1+MODATT_DOCENZA_CONVEGNO_NEW_W1 ) ); //Altro
		variabiliReg.addElement( new Double(  MODATT_ALTRO_NEW_W1+MODATT_ARBITRATO_W1+
				MODATT_TABELLA_MILLES_NEW_W1+
				MODATT_PARTECIPAZ_NEW_W1+
				MODATT_DOCENZA_CONVEGNO_NEW_W1
		) );

		// The widest group: ten W3 terms, including the 22323-capped gestione sicurezza form that
		// appears nowhere else.
		variabiliReg.addElement( new Double(  MODATT_ALTRO_NEW_W3+
				MODATT_COLLAUDO_W3+
				MODATT_CONTENZIOSO_W3+
				MODATT_ARBITRATO_W3+
				MODATT_IMPATTO_AMBIENTALE_W3+
				MODATT_PREDISP_DIA_NEW_W3+

				MODATT_TABELLA_MILLES_NEW_W3+
				MODATT_PARTECIPAZ_NEW_W3+

				MODATT_GESTIONE_SICUREZZA_W3+
				MODATT_DOCENZA_CONVEGNO_NEW_W3+
				MODATT_AMMINIS_CATASTALI_NEW_W3
		) );

		// The vector holds exactly twenty-seven elements, one per addElement call above.
		return variabiliReg;
	}

	/**
	 * Returns a fresh matrix-based discriminant calculator on each call.
	 */
	@Override
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}

	/**
	 * Regression matrices are loaded by the serialized loader for discriminant-analysis and
	 * regression matrices.
	 */
	@Override
	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	/**
	 * SCORPORO_ASSENTE selects no scorporo; the four module getters that follow all return null.
	 */
	@Override
	protected TipologiaScorporo getTipologiaScorporo() {
		return TipologiaScorporo.SCORPORO_ASSENTE;
	}

	/**
	 * Returns null; no module for saving aggi fields is supplied.
	 */
	@Override
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
		return null;
	}

	/**
	 * Returns null; no module deciding which aggi can be computed is supplied.
	 */
	@Override
	protected IAggiCalcolabili getModuloAggiCalcolabili() {
		return null;
	}

	/**
	 * Returns null; no scorporo coefficient calculator is supplied.
	 */
	@Override
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
		return null;
	}

	/**
	 * Returns null; no method for scorporo of values is supplied.
	 */
	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return null;
	}

	/**
	 * Ventiles are read by the formatted serialized loader, with a fresh instance on each call.
	 */
	@Override
	public CaricatoreVentili getModuloCaricatoreVentili() {
		return new CaricatoreVentiliFormattati();
	}

	/**
	 * Field code read for weekly hours, as required by IStudioConOreSettimane.
	 */
	@Override
	public String getCodiceOldCampoOreSettimanali() {
		return "D04801";
	}

	/**
	 * Field code read for the number of weeks in the year, paired with D04801 above.
	 */
	@Override
	public String getCodiceOldCampoSettimaneNellAnno() {
		return "D04901";
	}

}
