/*
 * Builds two numeric input vectors from the declared values held in getPosizione(): getAD returns
 * twenty discriminant-analysis variables, and getRegressione returns forty-nine regression
 * variables. getAD copies single fields, adds some together and maps two percentage totals into
 * bands 0 to 3. getRegressione reads a floor per activity from the table file
 * FILE_MINIMI_PROVINCIALI_VK05U. It then weights each activity's count by its share of G00101 per
 * unit, bounded by that floor and a cap, and appends twelve grouped sums followed by thirty-seven
 * single weights. The remaining methods only return fixed module objects, or null for the scorporo
 * hooks, and no state is kept between calls.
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
 * Supplies the study-specific pieces to Calcolo. These are the group labels, two field codes, the
 * two variable vectors, fresh loader and discriminant objects, and the settings for no scorporo.
 * It adds no fields of its own, so every computed value depends only on the posizione passed to
 * the constructor.
 */
public class CalcoloVK05U extends Calcolo implements IStudioConOreSettimane {
	
    /**
     * Hands the Hashtable of field codes to the superclass unchanged; anything the superclass
     * constructor throws propagates to the caller, and no object is produced.
     */
    public CalcoloVK05U(final Hashtable posizione) throws Exception {
		super(posizione);
	}
    
    /**
     * The array literal is built anew on every call, so a caller that edits the returned array
     * does not change what later calls return. The list holds thirteen labels, and their order is
     * the only link between a label and its position.
     */
    public String[] getDescrizioniGruppiOmogenei() {
    	// Several labels end with a trailing space; they are returned exactly as written, so any
    	// comparison against these strings must include it.
    	String[] descrizioni = {
	    	"Professionisti specializzati in revisione contabile",
	        "Professionisti remunerati a forfait specializzati in bilancio e dichiarazioni fiscali ",
	        "Professionisti che forniscono consulenza in materia fiscale e societaria con remunerazione a forfait",
	        "Professionisti che offrono servizi vari di consulenza",
	        "Professionisti con attivit\u00e0 incentrata sulla partecipazione a collegi sindacali",
	        "Professionisti specializzati in perizie e consulenze tecniche, incarichi giudiziali e procedure concorsuali",
	        "Professionisti che forniscono servizi di consulenza del lavoro ",
	        "Professionisti che forniscono consulenza in materia fiscale, societaria e del lavoro con remunerazione a forfait",
	        "Professionisti che erogano una ampia gamma di servizi ",
	    	"Professionisti specializzati in consulenza contabile, bilancio e dichiarazioni fiscali con remunerazione a forfait ",
	        "Professionisti che forniscono servizi di assistenza e consulenza in materia del lavoro remunerati a forfait ",
	        "Professionisti specializzati in contabilit\u00e0, bilancio e dichiarazioni fiscali",
	        "Professionisti che forniscono servizi di amministrazione del personale"
	    };
	    return descrizioni;
    }
    
    /**
     * Returns a fixed field code; together with the code for weeks in the year below, these are
     * the only two values this class contributes for hours and weeks.
     */
    public String getCodiceOldCampoOreSettimanali() {return "D04401";}

    public String getCodiceOldCampoSettimaneNellAnno() {return "D04501";}
    
    /**
     * Each value is boxed as a Double and appended at a fixed position, twenty in all. The
     * position is the only thing identifying a variable, so inserting, removing or reordering a
     * step shifts every later index.
     */
    public Vector getAD() throws Exception {
        Vector variabiliAD = new Vector();
        // Reused for both banded variables: it first holds the seven-field percentage total, then
        // the value of D01302.
        double condizione = 0;
	        // Index 0 is the sum of seven percentage fields, evaluated as a formula string by
	        // GestisciFormule against the whole posizione table rather than field by field.
	        variabiliAD.addElement(
				new Double( 
					GestisciFormule.calcolaEspressione(
						"D00102 + D00202 + D00302 + D00402 + D00502 + D00702 + D01002",
						this.getPosizione()
					)
				)
			);
	        
	        // Evaluates the same formula a second time so the total can be banded; the two results
	        // must match because the band at index 1 is meant to describe the value at index 0.
	        condizione = GestisciFormule.calcolaEspressione(
	        		"D00102 + D00202 + D00302 + D00402 + D00502 + D00702 + D01002",
	        		this.getPosizione()
				);

	        // Index 1 maps the total into four bands with upper bounds inclusive. For example, 25
	        // gives 0, 30 gives 1, 75 gives 2 and 80 gives 3. Totals above 100 still fall into
	        // band 3.
	        if( (condizione > 0.0) && (condizione <= 25.0) ) {
	            variabiliAD.addElement( new Double(0.0) );
	        } else if( (condizione > 25.0) && (condizione <= 50.0) ) {
	            variabiliAD.addElement( new Double(1.0) );
	        } else if( (condizione > 50.0) && (condizione <= 75.0) ) {
	            variabiliAD.addElement( new Double(2.0) );
	        } else if( condizione > 75.0 ) {
	            variabiliAD.addElement( new Double(3.0) );
	        } else {
	            // Reached for totals of zero or below, and also for NaN because every comparison
	            // above is false for NaN; all of these give band 0, the same as a small positive
	            // total.
	            variabiliAD.addElement( new Double(0.0) );
	        }
	        
	        // Index 2 copies D00602 as is.
	        variabiliAD.addElement(
	        	new Double(
	        		getDoubleValue("D00602")
	        	)
	        );
	        
	        // Index 3 adds three percentage fields into a single variable, so the model only sees
	        // their combined share.
	        variabiliAD.addElement(
		    	new Double(
		    		getDoubleValue("D00902") + getDoubleValue("D01102") + 
		    		getDoubleValue("D01202")
		    	)
		    );
	        
	        // Index 4 holds D01302 as is and index 5 holds its band. The field is read once into
	        // condizione for the band and once more for the stored value.
	        condizione = getDoubleValue("D01302");
	        variabiliAD.addElement(
    			new Double(
    				getDoubleValue("D01302")
    			)
    		);
	        
	        // Uses the same thresholds as the first band: for example, 50 gives 1, 50.5 gives 2,
	        // and zero, negatives or NaN give 0.
	        if( (condizione > 0.0) && (condizione <= 25.0) ) {
	            variabiliAD.addElement( new Double(0.0) );
	        } else if( (condizione > 25.0) && (condizione <= 50.0) ) {
	            variabiliAD.addElement( new Double(1.0) );
	        } else if( (condizione > 50.0) && (condizione <= 75.0) ) {
	            variabiliAD.addElement( new Double(2.0) );
	        } else if( condizione > 75.0 ) {
	            variabiliAD.addElement( new Double(3.0) );
	        } else {
	            variabiliAD.addElement( new Double(0.0) );
	        }
		
			// Index 6 is the combined value of D01402 and D01502.
			variabiliAD.addElement(
	        	new Double(
	        		getDoubleValue("D01402") + getDoubleValue("D01502")
	        	)
	        );
			
			// Indices 7 to 10 copy D01602, D01702, D01802 and D02002 one by one, with no scaling
			// or checks.
			variabiliAD.addElement(
	        	new Double(
	        		getDoubleValue("D01602")
	        	)
	        );
			
			variabiliAD.addElement(
	        	new Double(
	        		getDoubleValue("D01702")
	        	)
	        );
			
			variabiliAD.addElement(
	        	new Double(
	        		getDoubleValue("D01802")
	        	)
	        );
			
			variabiliAD.addElement(
				new Double(
					getDoubleValue("D02002")
    			)
    		);
			
			// Index 11 adds D02102 and D02202; the fields after it, from D02502 to D03202, are
			// copied one per index from 12 to 19.
			variabiliAD.addElement(
	        	new Double(
	        		getDoubleValue("D02102") + getDoubleValue("D02202")
	        	)
	        );
			
			variabiliAD.addElement(
	        	new Double(
	        		getDoubleValue("D02502")
	        	)
	        );
			
			variabiliAD.addElement(
	        	new Double(
	        		getDoubleValue("D02602")
	        	)
	        );
			
			variabiliAD.addElement(
	        	new Double(
	        		getDoubleValue("D02702")
	        	)
	        );
			
			variabiliAD.addElement(
	        	new Double(
	        		getDoubleValue("D02802")
	        	)
	        );
			
			variabiliAD.addElement(
	        	new Double(
	        		getDoubleValue("D02902")
	        	)
	        );
			
			variabiliAD.addElement(
	        	new Double(
	        		getDoubleValue("D03002")
	        	)
	        );
			
			variabiliAD.addElement(
	        	new Double(
	        		getDoubleValue("D03102")
	        	)
	        );

			// The last variable, index 19, copies D03202; this list has no entries for D01902,
			// D02302 or D02402.
			variabiliAD.addElement(
				new Double(
					getDoubleValue("D03202")
				)
			);
			
        // The returned Vector always has twenty entries, because every branch above appends
        // exactly one value.
        return variabiliAD;
    }
    
    /**
     * The raw Vector receives Double values through addElement. The annotation silences the
     * unchecked warnings this raises and does not change behaviour. The result is twelve grouped
     * sums at indices 0 to 11 followed by thirty-seven single weights at indices 12 to 48.
     */
    @SuppressWarnings("unchecked")
    public Vector getRegressione() throws Exception {

        // Filled strictly in order, so its indices are fixed by the order of the addElement calls
        // below.
        Vector variabiliReg = new Vector();
            
        // Declared as null and overwritten by the next statement; every later read depends on that
        // call returning an array.
        double[] minimiProvincialiD = (double[])null;
        // Reads one row of floors from the named table file. The same field code B00101 is passed
        // both as the second argument and as the only element of the array.
        minimiProvincialiD = getMinimiProvincialiQuadroMultiplo(SystemPath.FILE_MINIMI_PROVINCIALI_VK05U, "B00101", new String[] {"B00101"});
        
        // Entries are taken by position from 0 to 36. The array must therefore hold at least 37
        // values, or an ArrayIndexOutOfBoundsException ends the calculation before any weight is
        // built.
        double MODATT_CONTAB_ORD_NOFORF_PR = minimiProvincialiD[0];
        double MODATT_CONTAB_SEMP_NOFORF_PR = minimiProvincialiD[1];
        double MODATT_UNICO_FISICHE_NOFORF_PR = minimiProvincialiD[2];
        double MODATT_UNICO_SOC_PERS_NOFORF_PR = minimiProvincialiD[3];
        double MODATT_UNICO_SOC_CAP_NOFORF_PR = minimiProvincialiD[4];
        double MODATT_MOD770_NOFORF_PR = minimiProvincialiD[5];
        double MODATT_MOD_IVA_NOFORF_PR = minimiProvincialiD[6];
        double MODATT_CONTENZIOSO_NOFORF_PR = minimiProvincialiD[7];
        double MODATT_CONSUL_FISC_NOFORF_PR = minimiProvincialiD[8];
        double MODATT_REDAZ_BIL_NOFORF_PR = minimiProvincialiD[9];
        double MODATT_CONSUL_FIN_NOFORF_PR = minimiProvincialiD[10];
        double MODATT_CONSUL_STRAO_NOFORF_PR = minimiProvincialiD[11];
        double MODATT_COLLEGIO_NOFORF_PR = minimiProvincialiD[12];
        double MODATT_REVISIONE_ENTI_NOFORF_PR = minimiProvincialiD[13];
        double MODATT_REVISIONE_NOFORF_PR = minimiProvincialiD[14];
        double MODATT_GIUDIZIALE_NOFORF_PR = minimiProvincialiD[15];
        double MODATT_PROC_CONCORSO_NOFORF_PR = minimiProvincialiD[16];
        double MODATT_PERIZIA_NOFORF_PR = minimiProvincialiD[17];
        double MODATT_FORMAZ_NOFORF_PR = minimiProvincialiD[18];
        double MODATT_AMMINIS_PERS_NOFORF_PR = minimiProvincialiD[19];
        double MODATT_LAVORO_NOFORF_PR = minimiProvincialiD[20];
        double MODATT_PERSONALE_NOFORF_PR = minimiProvincialiD[21];
        double MODATT_PIANIFICAZ_NOFORF_PR = minimiProvincialiD[22];
        double MODATT_DICHIAR_COMUN_PR = minimiProvincialiD[23];
        double MODATT_PRATICA_AMMIN_PR = minimiProvincialiD[24];
        double MODATT_INOLTRO_TELEM_PR = minimiProvincialiD[25];
        double MODATT_PARTECIPAZ_PR = minimiProvincialiD[26];
        double MODATT_ALTRA_PREST_NOFORF_PR = minimiProvincialiD[27];
        double MODATT_CONTSEM_CONSFISC_FORF_PR = minimiProvincialiD[28];
        double MODATT_CONTORD_CONSFISC_FORF_PR = minimiProvincialiD[29];
        double MODATT_CONTSEM_CONSLAV_FORF_PR = minimiProvincialiD[30];
        double MODATT_CONTORD_CONSLAV_FORF_PR = minimiProvincialiD[31];
        double MODATT_CONTAB_ORD_BIL_FORF_PR = minimiProvincialiD[32];
        double MODATT_CONTAB_SEMP_BIL_FORF_PR = minimiProvincialiD[33];
        double MODATT_CONSUL_CONTA_BIL_FORF_PR = minimiProvincialiD[34];
        double MODATT_CONSUL_LAV_FORF_PR = minimiProvincialiD[35];
        // Index 36 is the floor for the D32NEW01 pair of fields, which is handled separately from
        // the D0xx fields.
        double QZ_COLL_PROF_FORF_PR = minimiProvincialiD[36];
        
	    // Each W1 weight uses a count field (suffix 01) and a percentage field (suffix 02). The
	    // per-unit amount is G00101 times the percentage over 100, divided by the count, then
	    // bounded below by the floor and above by 60000 and divided by 60000. Reading min and max
	    // as smaller and larger: count 10, percentage 30 and G00101 100000 give 3000 per unit, so
	    // the ratio is 0.05 and the weight 0.5.
	    double MODATT_AMMINIS_PERS_NOFORF_W1 = ( getDoubleValue("D02001") > 0.0 ? ( getDoubleValue("D02001") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02002")/100))/(double)(getDoubleValue("D02001")), MODATT_AMMINIS_PERS_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		// The count test comes first, so a count of zero or below yields 0.0 and the division by
		// the count is never reached. Negative counts therefore contribute nothing instead of a
		// negative weight.
		double MODATT_CONSUL_LAV_FORF_W1 = ( getDoubleValue("D03201") > 0.0 ? ( getDoubleValue("D03201") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D03202")/100))/(double)(getDoubleValue("D03201")), MODATT_CONSUL_LAV_FORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_CONTSEM_CONSLAV_FORF_W1 = ( getDoubleValue("D02701") > 0.0 ? ( getDoubleValue("D02701") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02702")/100))/(double)(getDoubleValue("D02701")), MODATT_CONTSEM_CONSLAV_FORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_LAVORO_NOFORF_W1 = ( getDoubleValue("D02101") > 0.0 ? ( getDoubleValue("D02101") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02102")/100))/(double)(getDoubleValue("D02101")), MODATT_LAVORO_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		// With a higher floor the floor wins. For example, if the floor is 5000 and the per-unit
		// amount is 3000, the weight with count 10 becomes 10 × 5000 / 60000, about 0.83. A
		// per-unit amount of 60000 or more makes the weight equal to the count.
		double MODATT_MOD770_NOFORF_W1 = ( getDoubleValue("D00601") > 0.0 ? ( getDoubleValue("D00601") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00602")/100))/(double)(getDoubleValue("D00601")), MODATT_MOD770_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_MOD_IVA_NOFORF_W1 = ( getDoubleValue("D00701") > 0.0 ? ( getDoubleValue("D00701") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00702")/100))/(double)(getDoubleValue("D00701")), MODATT_MOD_IVA_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_PERSONALE_NOFORF_W1 = ( getDoubleValue("D02201") > 0.0 ? ( getDoubleValue("D02201") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02202")/100))/(double)(getDoubleValue("D02201")), MODATT_PERSONALE_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_PIANIFICAZ_NOFORF_W1 = ( getDoubleValue("D02301") > 0.0 ? ( getDoubleValue("D02301") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02302")/100))/(double)(getDoubleValue("D02301")), MODATT_PIANIFICAZ_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_REDAZ_BIL_NOFORF_W1 = ( getDoubleValue("D01001") > 0.0 ? ( getDoubleValue("D01001") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01002")/100))/(double)(getDoubleValue("D01001")), MODATT_REDAZ_BIL_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_UNICO_FISICHE_NOFORF_W1 = ( getDoubleValue("D00301") > 0.0 ? ( getDoubleValue("D00301") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00302")/100))/(double)(getDoubleValue("D00301")), MODATT_UNICO_FISICHE_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_UNICO_SOC_CAP_NOFORF_W1 = ( getDoubleValue("D00501") > 0.0 ? ( getDoubleValue("D00501") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00502")/100))/(double)(getDoubleValue("D00501")), MODATT_UNICO_SOC_CAP_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_UNICO_SOC_PERS_NOFORF_W1 = ( getDoubleValue("D00401") > 0.0 ? ( getDoubleValue("D00401") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00402")/100))/(double)(getDoubleValue("D00401")), MODATT_UNICO_SOC_PERS_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
	    
		// These five weights and W_ALTRO_W1 below use the same formula on the D32NEW and D23NEW
		// field pairs. Each is matched to its floor by name, not by table order.
		double W_QZ_COLL_PROF_FORF_W1 = ( getDoubleValue("D32NEW0101") > 0.0 ? ( getDoubleValue("D32NEW0101") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D32NEW0102")/100))/(double)(getDoubleValue("D32NEW0101")), QZ_COLL_PROF_FORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double W_QZ_DICHIAR_COMUN_W1 = ( getDoubleValue("D23NEW0101") > 0.0 ? ( getDoubleValue("D23NEW0101") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D23NEW0102")/100))/(double)(getDoubleValue("D23NEW0101")), MODATT_DICHIAR_COMUN_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double W_QZ_INOLTRO_TELEM_W1 = ( getDoubleValue("D23NEW0301") > 0.0 ? ( getDoubleValue("D23NEW0301") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D23NEW0302")/100))/(double)(getDoubleValue("D23NEW0301")), MODATT_INOLTRO_TELEM_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double W_QZ_PARTECIPAZ_W1 = ( getDoubleValue("D23NEW0401") > 0.0 ? ( getDoubleValue("D23NEW0401") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D23NEW0402")/100))/(double)(getDoubleValue("D23NEW0401")), MODATT_PARTECIPAZ_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double W_QZ_PRATICA_AMMIN_W1 = ( getDoubleValue("D23NEW0201") > 0.0 ? ( getDoubleValue("D23NEW0201") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D23NEW0202")/100))/(double)(getDoubleValue("D23NEW0201")), MODATT_PRATICA_AMMIN_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
	    
		// Weight for D02401 and D02402 with the floor from index 27.
		double W_ALTRO_W1 = ( getDoubleValue("D02401") > 0.0 ? ( getDoubleValue("D02401") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02402")/100))/(double)(getDoubleValue("D02401")), MODATT_ALTRA_PREST_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
	    
		// Floors are matched to activities by variable name, not by the order of these lines, so
		// the array index used in each formula must stay paired with its own count and percentage
		// fields.
		double MODATT_CONSUL_FIN_NOFORF_W1 = ( getDoubleValue("D01101") > 0.0 ? ( getDoubleValue("D01101") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01102")/100))/(double)(getDoubleValue("D01101")), MODATT_CONSUL_FIN_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_CONSUL_FISC_NOFORF_W1 = ( getDoubleValue("D00901") > 0.0 ? ( getDoubleValue("D00901") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00902")/100))/(double)(getDoubleValue("D00901")), MODATT_CONSUL_FISC_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_CONSUL_STRAO_NOFORF_W1 = ( getDoubleValue("D01201") > 0.0 ? ( getDoubleValue("D01201") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01202")/100))/(double)(getDoubleValue("D01201")), MODATT_CONSUL_STRAO_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_CONTAB_ORD_NOFORF_W1 = ( getDoubleValue("D00101") > 0.0 ? ( getDoubleValue("D00101") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00102")/100))/(double)(getDoubleValue("D00101")), MODATT_CONTAB_ORD_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_CONTAB_SEMP_NOFORF_W1 = ( getDoubleValue("D00201") > 0.0 ? ( getDoubleValue("D00201") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00202")/100))/(double)(getDoubleValue("D00201")), MODATT_CONTAB_SEMP_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_CONTENZIOSO_NOFORF_W1 = ( getDoubleValue("D00801") > 0.0 ? ( getDoubleValue("D00801") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00802")/100))/(double)(getDoubleValue("D00801")), MODATT_CONTENZIOSO_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_GIUDIZIALE_NOFORF_W1 = ( getDoubleValue("D01601") > 0.0 ? ( getDoubleValue("D01601") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01602")/100))/(double)(getDoubleValue("D01601")), MODATT_GIUDIZIALE_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_PROC_CONCORSO_NOFORF_W1 = ( getDoubleValue("D01701") > 0.0 ? ( getDoubleValue("D01701") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01702")/100))/(double)(getDoubleValue("D01701")), MODATT_PROC_CONCORSO_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_REVISIONE_ENTI_NOFORF_W1 = ( getDoubleValue("D01401") > 0.0 ? ( getDoubleValue("D01401") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01402")/100))/(double)(getDoubleValue("D01401")), MODATT_REVISIONE_ENTI_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_REVISIONE_NOFORF_W1 = ( getDoubleValue("D01501") > 0.0 ? ( getDoubleValue("D01501") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01502")/100))/(double)(getDoubleValue("D01501")), MODATT_REVISIONE_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_FORMAZ_NOFORF_W1 = ( getDoubleValue("D01901") > 0.0 ? ( getDoubleValue("D01901") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01902")/100))/(double)(getDoubleValue("D01901")), MODATT_FORMAZ_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_COLLEGIO_NOFORF_W1 = ( getDoubleValue("D01301") > 0.0 ? ( getDoubleValue("D01301") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01302")/100))/(double)(getDoubleValue("D01301")), MODATT_COLLEGIO_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_CONSUL_CONTA_BIL_FORF_W1 = ( getDoubleValue("D03101") > 0.0 ? ( getDoubleValue("D03101") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D03102")/100))/(double)(getDoubleValue("D03101")), MODATT_CONSUL_CONTA_BIL_FORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_CONTAB_ORD_BIL_FORF_W1 = ( getDoubleValue("D02901") > 0.0 ? ( getDoubleValue("D02901") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02902")/100))/(double)(getDoubleValue("D02901")), MODATT_CONTAB_ORD_BIL_FORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_CONTORD_CONSFISC_FORF_W1 = ( getDoubleValue("D02601") > 0.0 ? ( getDoubleValue("D02601") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02602")/100))/(double)(getDoubleValue("D02601")), MODATT_CONTORD_CONSFISC_FORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_CONTORD_CONSLAV_FORF_W1 = ( getDoubleValue("D02801") > 0.0 ? ( getDoubleValue("D02801") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02802")/100))/(double)(getDoubleValue("D02801")), MODATT_CONTORD_CONSLAV_FORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_CONTAB_SEMP_BIL_FORF_W1 = ( getDoubleValue("D03001") > 0.0 ? ( getDoubleValue("D03001") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D03002")/100))/(double)(getDoubleValue("D03001")), MODATT_CONTAB_SEMP_BIL_FORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_CONTSEM_CONSFISC_FORF_W1 = ( getDoubleValue("D02501") > 0.0 ? ( getDoubleValue("D02501") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02502")/100))/(double)(getDoubleValue("D02501")), MODATT_CONTSEM_CONSFISC_FORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
		double MODATT_PERIZIA_NOFORF_W1 = ( getDoubleValue("D01801") > 0.0 ? ( getDoubleValue("D01801") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01802")/100))/(double)(getDoubleValue("D01801")), MODATT_PERIZIA_NOFORF_PR)), 60000.0F) / 60000.0F) ) : 0.0 );
	    // pesi con soglia specifica per attivita'
		double MODATT_AMMINIS_PERS_NOFORF_W = ( getDoubleValue("D02001") > 0.0 ? ( getDoubleValue("D02001") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02002")/100))/(double)(getDoubleValue("D02001")), MODATT_AMMINIS_PERS_NOFORF_PR)), 434.0F) / 434.0F) ) : 0.0 );
		// Same formula as the W1 weights, but each activity has its own cap instead of 60000. For
		// example, count 4, percentage 20 and G00101 200000 give 10000 per unit. That is
		// 10000/11532 × 4 ≈ 3.47 here, against 10000/60000 × 4 ≈ 0.67 for the W1 weight.
		double MODATT_COLLEGIO_NOFORF_W = ( getDoubleValue("D01301") > 0.0 ? ( getDoubleValue("D01301") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01302")/100))/(double)(getDoubleValue("D01301")), MODATT_COLLEGIO_NOFORF_PR)), 11532.0F) / 11532.0F) ) : 0.0 );
		double MODATT_CONSUL_CONTA_BIL_FORF_W = ( getDoubleValue("D03101") > 0.0 ? ( getDoubleValue("D03101") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D03102")/100))/(double)(getDoubleValue("D03101")), MODATT_CONSUL_CONTA_BIL_FORF_PR)), 35931.0F) / 35931.0F) ) : 0.0 );
		double MODATT_CONSUL_FIN_NOFORF_W = ( getDoubleValue("D01101") > 0.0 ? ( getDoubleValue("D01101") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01102")/100))/(double)(getDoubleValue("D01101")), MODATT_CONSUL_FIN_NOFORF_PR)), 31332.0F) / 31332.0F) ) : 0.0 );
		double MODATT_CONSUL_FISC_NOFORF_W = ( getDoubleValue("D00901") > 0.0 ? ( getDoubleValue("D00901") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00902")/100))/(double)(getDoubleValue("D00901")), MODATT_CONSUL_FISC_NOFORF_PR)), 29504.0F) / 29504.0F) ) : 0.0 );
		double MODATT_CONSUL_LAV_FORF_W = ( getDoubleValue("D03201") > 0.0 ? ( getDoubleValue("D03201") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D03202")/100))/(double)(getDoubleValue("D03201")), MODATT_CONSUL_LAV_FORF_PR)), 21826.0F) / 21826.0F) ) : 0.0 );
		double MODATT_CONTAB_ORD_BIL_FORF_W = ( getDoubleValue("D02901") > 0.0 ? ( getDoubleValue("D02901") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02902")/100))/(double)(getDoubleValue("D02901")), MODATT_CONTAB_ORD_BIL_FORF_PR)), 10891.0F) / 10891.0F) ) : 0.0 );
		// A lower cap saturates sooner. With cap 8586, any per-unit amount of 8586 or more makes
		// the ratio 1, so the weight simply equals the count D00101.
		double MODATT_CONTAB_ORD_NOFORF_W = ( getDoubleValue("D00101") > 0.0 ? ( getDoubleValue("D00101") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00102")/100))/(double)(getDoubleValue("D00101")), MODATT_CONTAB_ORD_NOFORF_PR)), 8586.0F) / 8586.0F) ) : 0.0 );
		double MODATT_CONTAB_SEMP_BIL_FORF_W = ( getDoubleValue("D03001") > 0.0 ? ( getDoubleValue("D03001") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D03002")/100))/(double)(getDoubleValue("D03001")), MODATT_CONTAB_SEMP_BIL_FORF_PR)), 3310.0F) / 3310.0F) ) : 0.0 );
		double MODATT_CONTAB_SEMP_NOFORF_W = ( getDoubleValue("D00201") > 0.0 ? ( getDoubleValue("D00201") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00202")/100))/(double)(getDoubleValue("D00201")), MODATT_CONTAB_SEMP_NOFORF_PR)), 3010.0F) / 3010.0F) ) : 0.0 );
		double MODATT_CONTENZIOSO_NOFORF_W = ( getDoubleValue("D00801") > 0.0 ? ( getDoubleValue("D00801") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00802")/100))/(double)(getDoubleValue("D00801")), MODATT_CONTENZIOSO_NOFORF_PR)), 10662.0F) / 10662.0F) ) : 0.0 );
		double MODATT_CONTORD_CONSFISC_FORF_W = ( getDoubleValue("D02601") > 0.0 ? ( getDoubleValue("D02601") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02602")/100))/(double)(getDoubleValue("D02601")), MODATT_CONTORD_CONSFISC_FORF_PR)), 14725.0F) / 14725.0F) ) : 0.0 );
		double MODATT_CONTORD_CONSLAV_FORF_W = ( getDoubleValue("D02801") > 0.0 ? ( getDoubleValue("D02801") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02802")/100))/(double)(getDoubleValue("D02801")), MODATT_CONTORD_CONSLAV_FORF_PR)), 14979.0F) / 14979.0F) ) : 0.0 );
		double MODATT_CONTSEM_CONSFISC_FORF_W = ( getDoubleValue("D02501") > 0.0 ? ( getDoubleValue("D02501") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02502")/100))/(double)(getDoubleValue("D02501")), MODATT_CONTSEM_CONSFISC_FORF_PR)), 4211.0F) / 4211.0F) ) : 0.0 );
		double MODATT_CONTSEM_CONSLAV_FORF_W = ( getDoubleValue("D02701") > 0.0 ? ( getDoubleValue("D02701") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02702")/100))/(double)(getDoubleValue("D02701")), MODATT_CONTSEM_CONSLAV_FORF_PR)), 5529.0F) / 5529.0F) ) : 0.0 );
		double MODATT_FORMAZ_NOFORF_W = ( getDoubleValue("D01901") > 0.0 ? ( getDoubleValue("D01901") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01902")/100))/(double)(getDoubleValue("D01901")), MODATT_FORMAZ_NOFORF_PR)), 8996.0F) / 8996.0F) ) : 0.0 );
		double MODATT_GIUDIZIALE_NOFORF_W = ( getDoubleValue("D01601") > 0.0 ? ( getDoubleValue("D01601") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01602")/100))/(double)(getDoubleValue("D01601")), MODATT_GIUDIZIALE_NOFORF_PR)), 27917.0F) / 27917.0F) ) : 0.0 );
		double MODATT_LAVORO_NOFORF_W = ( getDoubleValue("D02101") > 0.0 ? ( getDoubleValue("D02101") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02102")/100))/(double)(getDoubleValue("D02101")), MODATT_LAVORO_NOFORF_PR)), 17086.0F) / 17086.0F) ) : 0.0 );
		// With cap 961, a per-unit amount of 3000 saturates and the weight equals the count
		// D00601. Only amounts below 961 (or a floor below it) give a fraction of the count.
		double MODATT_MOD770_NOFORF_W = ( getDoubleValue("D00601") > 0.0 ? ( getDoubleValue("D00601") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00602")/100))/(double)(getDoubleValue("D00601")), MODATT_MOD770_NOFORF_PR)), 961.0F) / 961.0F) ) : 0.0 );
		double MODATT_MOD_IVA_NOFORF_W = ( getDoubleValue("D00701") > 0.0 ? ( getDoubleValue("D00701") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00702")/100))/(double)(getDoubleValue("D00701")), MODATT_MOD_IVA_NOFORF_PR)), 1060.0F) / 1060.0F) ) : 0.0 );
		double MODATT_PERIZIA_NOFORF_W = ( getDoubleValue("D01801") > 0.0 ? ( getDoubleValue("D01801") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01802")/100))/(double)(getDoubleValue("D01801")), MODATT_PERIZIA_NOFORF_PR)), 11372.0F) / 11372.0F) ) : 0.0 );
		double MODATT_PERSONALE_NOFORF_W = ( getDoubleValue("D02201") > 0.0 ? ( getDoubleValue("D02201") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02202")/100))/(double)(getDoubleValue("D02201")), MODATT_PERSONALE_NOFORF_PR)), 14268.0F) / 14268.0F) ) : 0.0 );
		double MODATT_PIANIFICAZ_NOFORF_W = ( getDoubleValue("D02301") > 0.0 ? ( getDoubleValue("D02301") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02302")/100))/(double)(getDoubleValue("D02301")), MODATT_PIANIFICAZ_NOFORF_PR)), 12423.0F) / 12423.0F) ) : 0.0 );
		double MODATT_PROC_CONCORSO_NOFORF_W = ( getDoubleValue("D01701") > 0.0 ? ( getDoubleValue("D01701") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01702")/100))/(double)(getDoubleValue("D01701")), MODATT_PROC_CONCORSO_NOFORF_PR)), 39879.0F) / 39879.0F) ) : 0.0 );
		double MODATT_REDAZ_BIL_NOFORF_W = ( getDoubleValue("D01001") > 0.0 ? ( getDoubleValue("D01001") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01002")/100))/(double)(getDoubleValue("D01001")), MODATT_REDAZ_BIL_NOFORF_PR)), 5910.0F) / 5910.0F) ) : 0.0 );
		double MODATT_REVISIONE_ENTI_NOFORF_W = ( getDoubleValue("D01401") > 0.0 ? ( getDoubleValue("D01401") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01402")/100))/(double)(getDoubleValue("D01401")), MODATT_REVISIONE_ENTI_NOFORF_PR)), 15713.0F) / 15713.0F) ) : 0.0 );
		double MODATT_REVISIONE_NOFORF_W = ( getDoubleValue("D01501") > 0.0 ? ( getDoubleValue("D01501") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01502")/100))/(double)(getDoubleValue("D01501")), MODATT_REVISIONE_NOFORF_PR)), 20503.0F) / 20503.0F) ) : 0.0 );
		double MODATT_UNICO_FISICHE_NOFORF_W = ( getDoubleValue("D00301") > 0.0 ? ( getDoubleValue("D00301") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00302")/100))/(double)(getDoubleValue("D00301")), MODATT_UNICO_FISICHE_NOFORF_PR)), 903.0F) / 903.0F) ) : 0.0 );
		double MODATT_UNICO_SOC_CAP_NOFORF_W = ( getDoubleValue("D00501") > 0.0 ? ( getDoubleValue("D00501") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00502")/100))/(double)(getDoubleValue("D00501")), MODATT_UNICO_SOC_CAP_NOFORF_PR)), 3197.0F) / 3197.0F) ) : 0.0 );
		// Changing a cap here only alters the matching single weight appended further down; the
		// grouped sums use the W1 weights with cap 60000.
		double MODATT_UNICO_SOC_PERS_NOFORF_W = ( getDoubleValue("D00401") > 0.0 ? ( getDoubleValue("D00401") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D00402")/100))/(double)(getDoubleValue("D00401")), MODATT_UNICO_SOC_PERS_NOFORF_PR)), 2324.0F) / 2324.0F) ) : 0.0 );
	    
		double W_ALTRO_W = ( getDoubleValue("D02401") > 0.0 ? ( getDoubleValue("D02401") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D02402")/100))/(double)(getDoubleValue("D02401")), MODATT_ALTRA_PREST_NOFORF_PR)), 28768.0F) / 28768.0F) ) : 0.0 );
		// The D32NEW01 and D23NEW fields get their own caps of 40000, 500, 214 and 1597.
		double W_QZ_COLL_PROF_FORF_W = ( getDoubleValue("D32NEW0101") > 0.0 ? ( getDoubleValue("D32NEW0101") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D32NEW0102")/100))/(double)(getDoubleValue("D32NEW0101")), QZ_COLL_PROF_FORF_PR)), 40000.0F) / 40000.0F) ) : 0.0 );
		double W_QZ_DICHIAR_COMUN_W = ( getDoubleValue("D23NEW0101") > 0.0 ? ( getDoubleValue("D23NEW0101") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D23NEW0102")/100))/(double)(getDoubleValue("D23NEW0101")), MODATT_DICHIAR_COMUN_PR)), 500.0F) / 500.0F) ) : 0.0 );
		double W_QZ_INOLTRO_TELEM_W = ( getDoubleValue("D23NEW0301") > 0.0 ? ( getDoubleValue("D23NEW0301") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D23NEW0302")/100))/(double)(getDoubleValue("D23NEW0301")), MODATT_INOLTRO_TELEM_PR)), 214.0F) / 214.0F) ) : 0.0 );
		double W_QZ_PRATICA_AMMIN_W = ( getDoubleValue("D23NEW0201") > 0.0 ? ( getDoubleValue("D23NEW0201") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D23NEW0202")/100))/(double)(getDoubleValue("D23NEW0201")), MODATT_PRATICA_AMMIN_PR)), 1597.0F) / 1597.0F) ) : 0.0 );
	    
		// Last of the capped weights; it is computed after the D23NEW ones, but it is still
		// appended in its own slot among the single weights below.
		double MODATT_CONSUL_STRAO_NOFORF_W = ( getDoubleValue("D01201") > 0.0 ? ( getDoubleValue("D01201") * (min(( max((double)(getDoubleValue("G00101")*(getDoubleValue("D01202")/100))/(double)(getDoubleValue("D01201")), MODATT_CONSUL_STRAO_NOFORF_PR)), 22948.0F) / 22948.0F) ) : 0.0 );
		
		
		
	    // somme dei pesi W1 per gruppi di attivita'
	    variabiliReg.addElement( new Double(
	    	MODATT_AMMINIS_PERS_NOFORF_W1 + MODATT_CONSUL_LAV_FORF_W1 + MODATT_CONTSEM_CONSLAV_FORF_W1 + MODATT_LAVORO_NOFORF_W1 + MODATT_MOD770_NOFORF_W1 + MODATT_MOD_IVA_NOFORF_W1
	    	+ MODATT_PERSONALE_NOFORF_W1 + MODATT_PIANIFICAZ_NOFORF_W1 + MODATT_REDAZ_BIL_NOFORF_W1 + MODATT_UNICO_FISICHE_NOFORF_W1 + MODATT_UNICO_SOC_CAP_NOFORF_W1 + MODATT_UNICO_SOC_PERS_NOFORF_W1
	        + W_QZ_COLL_PROF_FORF_W1 + W_QZ_DICHIAR_COMUN_W1 + W_QZ_INOLTRO_TELEM_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_PRATICA_AMMIN_W1 + W_ALTRO_W1
			));
	    
	    // Index 1. This sum and every other grouped sum share eight terms: the weights for
	    // PERSONALE, PIANIFICAZ, the five W_QZ weights and W_ALTRO_W1. A change to any of those
	    // shifts all twelve sums at once.
	    variabiliReg.addElement( new Double(
	    	MODATT_AMMINIS_PERS_NOFORF_W1 + MODATT_LAVORO_NOFORF_W1 + MODATT_MOD_IVA_NOFORF_W1 + MODATT_PERSONALE_NOFORF_W1 + MODATT_PIANIFICAZ_NOFORF_W1
	        + W_QZ_COLL_PROF_FORF_W1 + W_QZ_DICHIAR_COMUN_W1 + W_QZ_INOLTRO_TELEM_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_PRATICA_AMMIN_W1 + W_ALTRO_W1	 
			));
	    
	    // Index 2 adds twenty-two W1 weights, mostly the D0xx activities outside the forfait-coded
	    // ones, plus the shared terms.
	    variabiliReg.addElement( new Double(
	    	MODATT_CONSUL_FIN_NOFORF_W1 + MODATT_CONSUL_FISC_NOFORF_W1 + MODATT_CONSUL_STRAO_NOFORF_W1 + MODATT_CONTAB_ORD_NOFORF_W1 + MODATT_CONTAB_SEMP_NOFORF_W1 + MODATT_CONTENZIOSO_NOFORF_W1
	    	+ MODATT_GIUDIZIALE_NOFORF_W1 + MODATT_MOD_IVA_NOFORF_W1 + MODATT_PERSONALE_NOFORF_W1 + MODATT_PIANIFICAZ_NOFORF_W1 + MODATT_PROC_CONCORSO_NOFORF_W1 + MODATT_REDAZ_BIL_NOFORF_W1
			+ MODATT_REVISIONE_ENTI_NOFORF_W1 + MODATT_REVISIONE_NOFORF_W1 + MODATT_UNICO_SOC_CAP_NOFORF_W1 + MODATT_UNICO_SOC_PERS_NOFORF_W1 + W_QZ_COLL_PROF_FORF_W1 + W_QZ_DICHIAR_COMUN_W1
			+ W_QZ_INOLTRO_TELEM_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_PRATICA_AMMIN_W1 + W_ALTRO_W1
			));
		
		// Index 3 is the only grouped sum that includes MODATT_FORMAZ_NOFORF_W1.
		variabiliReg.addElement( new Double(
			MODATT_FORMAZ_NOFORF_W1 + MODATT_LAVORO_NOFORF_W1 + MODATT_PERSONALE_NOFORF_W1 + MODATT_PIANIFICAZ_NOFORF_W1
	        + W_QZ_COLL_PROF_FORF_W1 + W_QZ_DICHIAR_COMUN_W1 + W_QZ_INOLTRO_TELEM_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_PRATICA_AMMIN_W1 + W_ALTRO_W1
			));
		
	    // Index 4 is one of the broadest sums, adding thirty-one weights drawn from both forfait
	    // and non-forfait codes.
	    variabiliReg.addElement( new Double(
	        MODATT_COLLEGIO_NOFORF_W1 + MODATT_CONSUL_CONTA_BIL_FORF_W1 + MODATT_CONSUL_FIN_NOFORF_W1 + MODATT_CONSUL_STRAO_NOFORF_W1 + MODATT_CONTAB_ORD_BIL_FORF_W1 + MODATT_CONTENZIOSO_NOFORF_W1
	        + MODATT_CONTORD_CONSFISC_FORF_W1 + MODATT_CONTSEM_CONSLAV_FORF_W1 + MODATT_GIUDIZIALE_NOFORF_W1 + MODATT_PERSONALE_NOFORF_W1 + MODATT_PIANIFICAZ_NOFORF_W1 + MODATT_PROC_CONCORSO_NOFORF_W1
	        + MODATT_REVISIONE_ENTI_NOFORF_W1 + MODATT_REVISIONE_NOFORF_W1 + MODATT_UNICO_SOC_PERS_NOFORF_W1 + W_QZ_COLL_PROF_FORF_W1 + W_QZ_DICHIAR_COMUN_W1 + W_QZ_INOLTRO_TELEM_W1
	        + W_QZ_PARTECIPAZ_W1 + W_QZ_PRATICA_AMMIN_W1 + W_ALTRO_W1 + MODATT_CONSUL_FISC_NOFORF_W1 + MODATT_CONTAB_ORD_NOFORF_W1 + MODATT_CONTAB_SEMP_BIL_FORF_W1 + MODATT_CONTAB_SEMP_NOFORF_W1
	        + MODATT_CONTORD_CONSLAV_FORF_W1 + MODATT_MOD_IVA_NOFORF_W1 + MODATT_REDAZ_BIL_NOFORF_W1 + MODATT_UNICO_FISICHE_NOFORF_W1 + MODATT_UNICO_SOC_CAP_NOFORF_W1
			));
	    
	    // Index 5 is the shared eight terms plus the weight for D02101.
	    variabiliReg.addElement( new Double(
	    	MODATT_LAVORO_NOFORF_W1 + MODATT_PERSONALE_NOFORF_W1 + MODATT_PIANIFICAZ_NOFORF_W1 + W_QZ_COLL_PROF_FORF_W1 + W_QZ_DICHIAR_COMUN_W1 + W_QZ_INOLTRO_TELEM_W1
			+ W_QZ_PARTECIPAZ_W1 + W_QZ_PRATICA_AMMIN_W1 + W_ALTRO_W1
    		));
	    
	    // Index 6 is the shared eight terms plus the weight for D01201.
	    variabiliReg.addElement( new Double(
    		MODATT_CONSUL_STRAO_NOFORF_W1 + MODATT_PERSONALE_NOFORF_W1 + MODATT_PIANIFICAZ_NOFORF_W1 + W_QZ_COLL_PROF_FORF_W1 + W_QZ_DICHIAR_COMUN_W1 + W_QZ_INOLTRO_TELEM_W1
			+ W_QZ_PARTECIPAZ_W1 + W_QZ_PRATICA_AMMIN_W1 + W_ALTRO_W1 
   		));
	    
	    // Index 7 adds the two CONSLAV forfait weights to the shared terms.
	    variabiliReg.addElement( new Double(
	    	MODATT_CONTORD_CONSLAV_FORF_W1 + MODATT_CONTSEM_CONSLAV_FORF_W1 + MODATT_PERSONALE_NOFORF_W1 + MODATT_PIANIFICAZ_NOFORF_W1 + W_QZ_COLL_PROF_FORF_W1 + W_QZ_DICHIAR_COMUN_W1
	        + W_QZ_INOLTRO_TELEM_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_PRATICA_AMMIN_W1 + W_ALTRO_W1
			));
	    
	    // Index 8 adds one CONSLAV forfait weight and the weight for D00401 to the shared terms.
	    variabiliReg.addElement( new Double(
		        MODATT_CONTSEM_CONSLAV_FORF_W1 + MODATT_PERSONALE_NOFORF_W1 + MODATT_PIANIFICAZ_NOFORF_W1 + MODATT_UNICO_SOC_PERS_NOFORF_W1
		        + W_QZ_COLL_PROF_FORF_W1 + W_QZ_DICHIAR_COMUN_W1 + W_QZ_INOLTRO_TELEM_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_PRATICA_AMMIN_W1 + W_ALTRO_W1
			));
	    
	    // Index 9 combines the payroll-related and declaration weights with REVISIONE and the
	    // shared terms.
	    variabiliReg.addElement( new Double(
	    	MODATT_AMMINIS_PERS_NOFORF_W1 + MODATT_CONSUL_LAV_FORF_W1 + MODATT_CONTSEM_CONSLAV_FORF_W1 + MODATT_MOD770_NOFORF_W1 + MODATT_MOD_IVA_NOFORF_W1 + MODATT_UNICO_SOC_PERS_NOFORF_W1
	        + MODATT_CONTORD_CONSLAV_FORF_W1 + MODATT_LAVORO_NOFORF_W1 + MODATT_PERSONALE_NOFORF_W1 + MODATT_PIANIFICAZ_NOFORF_W1 + MODATT_REVISIONE_NOFORF_W1 + W_QZ_COLL_PROF_FORF_W1
	        + W_QZ_DICHIAR_COMUN_W1 + W_QZ_INOLTRO_TELEM_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_PRATICA_AMMIN_W1 + W_ALTRO_W1
			));
	    
	    // Index 10 is the only grouped sum containing the CONTSEM_CONSFISC and PERIZIA W1 weights;
	    // it leaves out AMMINIS_PERS, CONSUL_LAV, LAVORO, MOD770 and FORMAZ.
	    variabiliReg.addElement( new Double(
	        MODATT_COLLEGIO_NOFORF_W1 + MODATT_CONSUL_CONTA_BIL_FORF_W1 + MODATT_CONSUL_FIN_NOFORF_W1 + MODATT_CONSUL_FISC_NOFORF_W1 + MODATT_CONSUL_STRAO_NOFORF_W1 + MODATT_CONTAB_ORD_BIL_FORF_W1
	        + MODATT_CONTAB_ORD_NOFORF_W1 + MODATT_CONTAB_SEMP_BIL_FORF_W1 + MODATT_CONTAB_SEMP_NOFORF_W1 + MODATT_CONTENZIOSO_NOFORF_W1 + MODATT_CONTORD_CONSFISC_FORF_W1
	        + MODATT_CONTORD_CONSLAV_FORF_W1 + MODATT_CONTSEM_CONSFISC_FORF_W1 + MODATT_CONTSEM_CONSLAV_FORF_W1 + MODATT_GIUDIZIALE_NOFORF_W1 + MODATT_MOD_IVA_NOFORF_W1
	        + MODATT_PERIZIA_NOFORF_W1 + MODATT_PERSONALE_NOFORF_W1 + MODATT_PIANIFICAZ_NOFORF_W1 + MODATT_PROC_CONCORSO_NOFORF_W1 + MODATT_REDAZ_BIL_NOFORF_W1 + MODATT_REVISIONE_ENTI_NOFORF_W1
	        + MODATT_REVISIONE_NOFORF_W1 + MODATT_UNICO_SOC_PERS_NOFORF_W1 + MODATT_UNICO_FISICHE_NOFORF_W1 + MODATT_UNICO_SOC_CAP_NOFORF_W1 + W_QZ_COLL_PROF_FORF_W1 + W_QZ_DICHIAR_COMUN_W1
	        + W_QZ_INOLTRO_TELEM_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_PRATICA_AMMIN_W1 + W_ALTRO_W1
			));
	    
	    // Index 11 is the last grouped sum; the capped single weights start right after it.
	    variabiliReg.addElement( new Double(
	        MODATT_PERSONALE_NOFORF_W1 + MODATT_PIANIFICAZ_NOFORF_W1 + MODATT_REDAZ_BIL_NOFORF_W1 + MODATT_UNICO_SOC_PERS_NOFORF_W1 + W_QZ_COLL_PROF_FORF_W1
	        + W_QZ_DICHIAR_COMUN_W1 + W_QZ_INOLTRO_TELEM_W1 + W_QZ_PARTECIPAZ_W1 + W_QZ_PRATICA_AMMIN_W1 + W_ALTRO_W1 + MODATT_CONSUL_STRAO_NOFORF_W1
	        + MODATT_CONTAB_ORD_NOFORF_W1 + MODATT_CONTAB_SEMP_NOFORF_W1 + MODATT_GIUDIZIALE_NOFORF_W1 + MODATT_UNICO_SOC_CAP_NOFORF_W1
			));
		
	    // pesi con soglia specifica per attivita'
	    variabiliReg.addElement( new Double( MODATT_AMMINIS_PERS_NOFORF_W
	    		) );
	    // The single capped weights follow in a fixed order starting at index 12, which is the
	    // AMMINIS_PERS weight appended just above. This one is index 13, and the list runs to
	    // index 48.
	    variabiliReg.addElement( new Double( MODATT_COLLEGIO_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONSUL_CONTA_BIL_FORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONSUL_FIN_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONSUL_FISC_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONSUL_LAV_FORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONSUL_STRAO_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONTAB_ORD_BIL_FORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONTAB_ORD_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONTAB_SEMP_BIL_FORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONTAB_SEMP_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONTENZIOSO_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONTORD_CONSFISC_FORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONTORD_CONSLAV_FORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONTSEM_CONSFISC_FORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_CONTSEM_CONSLAV_FORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_FORMAZ_NOFORF_W
	    		) );
	    // Index 29 holds the D01601 weight capped at 27917.
	    variabiliReg.addElement( new Double( MODATT_GIUDIZIALE_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_LAVORO_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_MOD770_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_MOD_IVA_NOFORF_W 
	    		) );
	    variabiliReg.addElement( new Double( MODATT_PERIZIA_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_PERSONALE_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_PIANIFICAZ_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_PROC_CONCORSO_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_REDAZ_BIL_NOFORF_W 
	    		) );
	    variabiliReg.addElement( new Double( MODATT_REVISIONE_ENTI_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_REVISIONE_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_UNICO_FISICHE_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_UNICO_SOC_CAP_NOFORF_W
	    		) );
	    variabiliReg.addElement( new Double( MODATT_UNICO_SOC_PERS_NOFORF_W
	    		) );
	    // The weight for D02401 is placed before the D32NEW and D23NEW weights, at index 43, so
	    // this order is not the same as the order the weights were computed in.
	    variabiliReg.addElement( new Double( W_ALTRO_W ) );
	    variabiliReg.addElement( new Double( W_QZ_COLL_PROF_FORF_W 
	    		) );
	    variabiliReg.addElement( new Double( W_QZ_DICHIAR_COMUN_W
	    		) );
	    variabiliReg.addElement( new Double( W_QZ_INOLTRO_TELEM_W
	    		) );
	    variabiliReg.addElement( new Double( W_QZ_PARTECIPAZ_W1 
	    		) );
	    variabiliReg.addElement( new Double( W_QZ_PRATICA_AMMIN_W 
	    		) );


        // Returns forty-nine entries on every call: twelve grouped sums followed by thirty-seven
        // single weights.
        return variabiliReg;
        
    }

    /**
     * Each call returns a new CalcoloDiscriminanteMatriciale, so no instance is shared between
     * calls.
     */
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
    	return new CalcoloDiscriminanteMatriciale();
    }
    
    /**
     * Returns a new serialized-matrix loader on each call; the regression vector above has to
     * match, position by position, whatever that loader provides.
     */
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() { 
    	return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }

    /**
     * Returns a new CaricatoreVentiliFormattati on every call.
     */
    public CaricatoreVentili getModuloCaricatoreVentili() {
    	return new CaricatoreVentiliFormattati();
    }

	/**
	 * Declares SCORPORO_ASSENTE; the four module hooks that follow all return null, so this class
	 * supplies no scorporo objects of any kind.
	 */
	protected TipologiaScorporo getTipologiaScorporo() {return TipologiaScorporo.SCORPORO_ASSENTE;}
	/**
	 * Returns null, so any caller that uses the result must handle its absence.
	 */
	protected ISalvaCampiAggi getModuloSalvaCampiAggi() {return null;}
	protected IAggiCalcolabili getModuloAggiCalcolabili() {return null;}
	protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {return null;}
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {return null;}

}
