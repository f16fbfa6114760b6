/*
 * Builds, for one position held in a Hashtable, the two numeric input vectors a study calculation
 * needs: getAD for the discriminant stage and getRegressione for the regression stage. Both choose
 * their formulas by getTipoReddito (1 or 2) and by isCodFisc. Every value is read from the
 * position, either through inherited helpers such as getDoubleValue, getSommaUnitaLocali and
 * getPonderazioneMesi or through NumeroAddetti, GestisciFormule and CalcoliUtili. Values are
 * appended in a fixed order, so a value's meaning is its index in the returned Vector. The
 * remaining overrides give the inherited Calcolo workflow the group descriptions, the matrix and
 * ventili loaders, the discriminant module and the classic scorporo strategy objects, each built
 * anew on every call.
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

/**
 * Takes the calculation workflow from Calcolo and supplies the study-specific parts.
 * IStudioConOreSettimane is met by naming D05901 and D06001, the same fields that getAD and
 * getRegressione read as weekly hours and weeks worked.
 */
public class CalcoloUK23U extends Calcolo implements IStudioConOreSettimane {

    
    /**
     * Passes the position map to Calcolo unchanged, and every getter below reads from it, so it
     * must hold the field codes they use. Any exception from the superclass constructor propagates
     * to the caller.
     */
    public CalcoloUK23U(Hashtable posizione) throws Exception {
        super(posizione);
    }
    
    /**
     * Returns eleven values when getTipoReddito is 1 or 2. For any other type the first,
     * staff-count value is never added, so the Vector holds ten and every later index shifts down
     * by one. NumeroAddetti is obtained once with the month weighting, so each formula below uses
     * that same weighting.
     */
    @Override
    public Vector getAD() throws Exception {
        Vector variabiliAD = new Vector();
        NumeroAddetti numeroAddetti    = NumeroAddetti.getInstance(getPonderazioneMesi());

        double condizione = 0;
        double ADD_N      = 0;
        
        
        // Type 1 takes the staff count from FORMULA_111 or FORMULA_112 depending on isCodFisc,
        // then raises it to at least the month weighting. With weighting 0.5 and a computed count
        // of 0, the value sent is 0.5.
        if (getTipoReddito() == 1) {

            if (isCodFisc())
                ADD_N = numeroAddetti.calcola(NumeroAddetti.FORMULA_111, getPosizione());
            else                    
                ADD_N = numeroAddetti.calcola(NumeroAddetti.FORMULA_112, getPosizione()); 
            
            variabiliAD.addElement(new Double(max(getPonderazioneMesi() , ADD_N)));                 
        }

                
              
    else  if (getTipoReddito() == 2) {
            
            // In type 2, woresett and wnumsett start as the declared weekly hours and weeks. They
            // are replaced by defaults only when the declared value is exactly zero.
            double woresett  = getDoubleValue("D05901");
            double wnumsett  = getDoubleValue("D06001");
            double fat_corr  = 0;
            
            
            // With isCodFisc, missing hours default to 40 and missing weeks to 45. fat_corr is
            // hours capped at 50 over 50, times weeks capped at 48 × weighting over 48. Example:
            // with both fields 0 and weighting 1, 40/50 × 45/48 = 0.8 × 0.9375 = 0.75.
            if (isCodFisc()) {
                             
                // valori di default per ore e settimane non indicate
                if (getDoubleValue("D05901") == 0.)
                    woresett = 40.;
                
                if (getDoubleValue("D06001") == 0.)                             
                    wnumsett = 45.;
                
                fat_corr = min(50. , woresett)/50. * (min(48. * getPonderazioneMesi() , wnumsett)/48.);
            } 
            
            else
            {
                // Here hours and weeks are totals across A00501 persons, so the defaults are
                // scaled by A00501 and fat_corr uses per-person averages. Example: A00501 2 with
                // both fields 0 gives 80 and 90, which average 40 and 45 and give 0.75 again. When
                // A00501 is not positive the block is skipped and fat_corr stays 0, which also
                // keeps A00501 out of a denominator.
                if (getDoubleValue("A00501") > 0.){                             
                    if (getDoubleValue("D05901") == 0. )
                        woresett = (double)40. * getDoubleValue("A00501");
                       
                    if (getDoubleValue("D06001") == 0.)
                        wnumsett = (double)45. * getDoubleValue("A00501");
                    
                    fat_corr = min(50. , woresett/getDoubleValue("A00501"))/50. * (min(48. * getPonderazioneMesi() , wnumsett/getDoubleValue("A00501"))/48.);
                } 
            }
            
            
            // FORMULA_73 gives the base count and fat_corr adds to it. With isCodFisc it is added
            // once; otherwise it is multiplied by A00501. Example: base 1, A00501 2 and fat_corr
            // 0.75 give 2.5.
            ADD_N = numeroAddetti.calcola(NumeroAddetti.FORMULA_73, getPosizione());
                   
            if (isCodFisc()) 
                ADD_N = ADD_N + fat_corr;
            
            else 
            {
                ADD_N = ADD_N + getDoubleValue("A00501") * fat_corr;
                // On the non-codfisc path, a total of exactly zero is replaced by the month
                // weighting, so this value does not end at zero there.
                if (ADD_N == 0.)
                    ADD_N = getPonderazioneMesi(); 
            }
            
            variabiliAD.addElement(new Double(ADD_N));            
       }
        
            
    // The local-unit sum of B00601 is floored at zero, so a negative sum is sent as 0.
    variabiliAD.addElement(new Double(max((double)0. , getSommaUnitaLocali("B00601"))));           
                       
    
     // 10000 meno la somma dei quadrati delle quote percentuali delle modalita' di attivita'
     condizione = GestisciFormule.calcolaEspressione(  "D00102+D00202+D00302+D00402+D00502+D00602+D00702+D00802+D00902+D01002" , getPosizione());  
            
    // The index is sent only when the D…02 shares add to more than 50; otherwise 0 is sent.
    // Example: shares 60 and 40 give 10000 − (3600 + 1600) = 4800. A single share of 100 gives 0.
    if(condizione > 50) {        
    
            variabiliAD.addElement(new Double((double) 10000. - (Math.pow(getDoubleValue("D00102"), 2.) + 
            													 Math.pow(getDoubleValue("D00202"), 2.) + 
            													 Math.pow(getDoubleValue("D00302"), 2.) + 
            													 Math.pow(getDoubleValue("D00402"), 2.) + 
            													 Math.pow(getDoubleValue("D00502"), 2.) + 
            													 Math.pow(getDoubleValue("D00602"), 2.) + 
            													 Math.pow(getDoubleValue("D00702"), 2.) + 
            													 Math.pow(getDoubleValue("D00802"), 2.) + 
            													 Math.pow(getDoubleValue("D00902"), 2.) + 
            													 Math.pow(getDoubleValue("D01002"), 2.))));
    }
    else variabiliAD.addElement(new Double((double)0));  
     
     // The six D019…D026 fields are evaluated as one expression by GestisciFormule. The next
     // element repeats the same sum divided by 10 and passed through the inherited round.
     variabiliAD.addElement(new Double(GestisciFormule.calcolaEspressione( "D01901+D02001+D02101+D02301+D02501+D02601"  , getPosizione())));

     variabiliAD.addElement(new Double(round( GestisciFormule.calcolaEspressione("D01901+D02001+D02101+D02301+D02501+D02601"  , getPosizione())/(double)10.)));
        
     // D02901 is sent twice, raw and as round(D02901/10), matching the pair just above.
     variabiliAD.addElement(new Double(getDoubleValue("D02901")));  
     variabiliAD.addElement(new Double(round((double)getDoubleValue("D02901")/(double)10.)));  
     
     // Three raw fields follow unchanged, then D04401 plus D04501 as one value. getRegressione
     // reuses that same sum for its second type-1 element.
     variabiliAD.addElement(new Double(getDoubleValue("D03001")));
     variabiliAD.addElement(new Double(getDoubleValue("D02201"))); 
     variabiliAD.addElement(new Double(getDoubleValue("D02701"))); 
     
     variabiliAD.addElement(new Double(getDoubleValue("D04401") + getDoubleValue("D04501")));        
                                     
        return variabiliAD;
    }
    
    /**
     * Builds a new array of eleven fixed description strings on each call. The strings are plain
     * data and their position in the array is their only key.
     */
    @Override
    public String[] getDescrizioniGruppiOmogenei() {

        return new String[] {
                "Studi specializzati in impiantistica che forniscono una offerta integrata di servizi di ingegneria",
                "Studi che forniscono una offerta integrata di servizi di ingegneria in ambito civile",
                "Studi di ingegneria despecializzati",
                "Studi di ingegneria specializzati in informatica",
                "Studi che operano nell ambito di più aree specialistiche fornendo una offerta integrata di servizi di ingegneria",
                "Studi di ingegneria specializzati in organizzazione e gestione aziendale",
                "Studi di ingegneria specializzati in processo industriale",
                "Studi di ingegneria di più grandi dimensioni che operano in ambito civile",
                "Studi di più grandi dimensioni che forniscono una offerta integrata di servizi di ingegneria prevalentemente in ambito civile",
                "Studi specializzati in impiantistica",
                "Studi di ingegneria che operano in ambito civile"                
        };
    }
    

    
    
    /**
     * Returns nine values for type 1 and twenty-five for type 2: nine sums followed by sixteen
     * single terms. For any other type the Vector is returned empty. As in getAD, each value is
     * identified only by its index.
     */
    @Override
    public Vector getRegressione() throws Exception {
        Vector variabiliReg = new Vector();
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi()); 
        double PESO_ORE_I  = 0;
        double PESO_SETT_I = 0;
        
       if (getTipoReddito() == 1) {
           
           // PESO_ORE_I is average weekly hours per counted person, capped at 50 and divided by
           // 50. PESO_SETT_I is average weeks, capped at 48 × weighting and divided by 48.
           // Example: D05901 80, D06001 96, count 2 and weighting 1 give min(50, 40)/50 = 0.8 and
           // min(48, 48)/48 = 1.
           if (isCodFisc()) {
               
               PESO_ORE_I = min ((double) 50., getDoubleValue("D05901")/(double) numeroAddetti.calcola(NumeroAddetti.FORMULA_113, getPosizione()))/50.;
               PESO_SETT_I = min ((double)48. * getPonderazioneMesi(), getDoubleValue("D06001")/(double) numeroAddetti.calcola(NumeroAddetti.FORMULA_113, getPosizione()))/48.;

           }
           else {
               // Without codfisc, FORMULA_114 is checked first, and both weights become 0 when it
               // is not positive. ADD_INDI then ends at 0 instead of dividing by that count.
               if (numeroAddetti.calcola(numeroAddetti.FORMULA_114, getPosizione()) > (double)0.){
               
                   PESO_ORE_I  = min ((double)50., getDoubleValue("D05901")/(double) numeroAddetti.calcola(NumeroAddetti.FORMULA_114, getPosizione()))/50.;
                   PESO_SETT_I = min ((double)48. * getPonderazioneMesi(), getDoubleValue("D06001")/(double) numeroAddetti.calcola(NumeroAddetti.FORMULA_114, getPosizione()))/48.;
               }
               else {
                   PESO_ORE_I  = 0.;
                   PESO_SETT_I = 0.;
               }
           }           
       
           // IFAT_CORR is the product of the two weights. With the example above it is 0.8, and
           // ADD_INDI below becomes 2 × 0.8 = 1.6.
           double IFAT_CORR = PESO_ORE_I * PESO_SETT_I;
           
           // Removes from F01501 both the X00101 amount and 30% of the local-unit B00401 + B00501
           // sum net of X00101, then floors the result at 0. Example: F01501 1000, X00101 100 and
           // unit sums 300 + 200 give 1000 − 100 − 0.3 × 400 = 780.
           double abbF01501 = Math.max(getDoubleValue("F01501")- getDoubleValue("X00101") - (double)0.3 * (getSommaUnitaLocali("B00401") + getSommaUnitaLocali("B00501") - getDoubleValue("X00101")), (double) 0.  );
           double ADD_INDI = 0.;
           
           // Uses the same count that produced the weights: FORMULA_113 with codfisc and
           // FORMULA_114 otherwise, so the weights and the count come from one formula.
           if (isCodFisc()) 
               ADD_INDI = (double)numeroAddetti.calcola(numeroAddetti.FORMULA_113, getPosizione()) * IFAT_CORR;
           else
               ADD_INDI = (double) numeroAddetti.calcola(numeroAddetti.FORMULA_114, getPosizione()) * IFAT_CORR;
               

           //Driver cost positivo
           double DRF_COST_POS = new Double(max((double) getDoubleValue("D06101") + 
                                                (double) getDoubleValue("D05301") + 
                                                (double) CalcoliUtili.getEsistenzeUltraArt93(getPosizione()) - 
                                                ((double) getDoubleValue("D06201") + 
                                                 (double) getDoubleValue("D05401") + 
                                                 (double) CalcoliUtili.getRimanenzeUltraArt93(getPosizione())), (double)0 ) );

           // DRF_COST_POS above is D06101 + D05301 + getEsistenzeUltraArt93, minus D06201 + D05401
           // + getRimanenzeUltraArt93, floored at 0. AL_COSTI_SPS_EURO sums three CalcoliUtili
           // euro figures. Wrapping them in new Double only unboxes straight back to double.
           double AL_COSTI_SPS_EURO = new Double( CalcoliUtili.getCeSpsDipEuro(getPosizione()) + 
                                           CalcoliUtili.getCeServiziEuroMax(getPosizione()) + 
                                             CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()));

           //C.V.prod. positivo +Costi diretti (abbuono incluso)
           double CVPROD_POS_COSTR_ABB_EURO = new Double(max(getDoubleValue("F01201") - 
                                                             getDoubleValue("D06101") - 
                                                             getDoubleValue("D05301") + 
                                                             getDoubleValue("F01401") - 
                                                             (getDoubleValue("F01301") - 
                                                              getDoubleValue("D06201") - 
                                                              getDoubleValue("D05401")) + 
                                                             abbF01501, (double)0. ) );

           // Fattore correttivo: calcolato se KNFCNO vale -1, altrimenti letto dal campo
           double FC = 0.;
           // The null check must come first, since calling toString on an absent key would throw.
           // The match is on text, so any stored value whose string is not "-1" falls to the else
           // branch and is read as the factor itself.
           if (getPosizione().get("KNFCNO") != null &&  getPosizione().get("KNFCNO").toString().equalsIgnoreCase("-1")){
               double num = CalcoliUtili.getnumFC_UK23U(getPosizione());
               double den = CalcoliUtili.getdenomFC_UK23U(getPosizione());
               // A den of 0 gives FC 1, leaving every scaled figure unchanged. Otherwise FC is 1 −
               // num/den floored at 0: num 30 over den 100 gives 0.7, and num 150 gives 0.
               if (den !=0)
                   FC = Math.max(1-num/den, 0.); 
               else FC = 1.;
           }
           else FC = getDoubleValue("KNFCNO") ;
           
           // CVPROD_POS_COSTR_ABB_EURO above is F01201 − D06101 − D05301 + F01401 − (F01301 −
           // D06201 − D05401) + abbF01501, floored at 0. ADD_INDI comes first. The second element
           // scales it by the D04401 + D04501 percentage over 100 and by 0.4568: ADD_INDI 1.6 with
           // sum 50 gives 1.6 × 0.5 × 0.4568 = 0.36544.
           variabiliReg.addElement(new Double(ADD_INDI));
           variabiliReg.addElement(new Double( ADD_INDI * (getDoubleValue("D04401") + getDoubleValue("D04501"))/ (double)100. * 0.4568));
           variabiliReg.addElement(new Double(DRF_COST_POS));
           // The only nonlinear element. FC scales production value plus costs, the driver cost is
           // added unscaled, and the total is raised to 0.9. Math.pow returns NaN if that base is
           // negative.
           variabiliReg.addElement(new Double(Math.pow((CVPROD_POS_COSTR_ABB_EURO + AL_COSTI_SPS_EURO)* FC + DRF_COST_POS, 0.9)));  
           variabiliReg.addElement(new Double(AL_COSTI_SPS_EURO * FC));
           variabiliReg.addElement(new Double(CalcoliUtili.getCeSpsDipEuro(getPosizione()) * FC));
           // DRF_COST_POS is added unscaled here, as in the power term. The next element is the
           // same value without it.
           variabiliReg.addElement(new Double(CVPROD_POS_COSTR_ABB_EURO * FC + DRF_COST_POS));
           variabiliReg.addElement(new Double(CVPROD_POS_COSTR_ABB_EURO * FC));
           variabiliReg.addElement(new Double((CalcoliUtili.getCeServiziEuroMax(getPosizione()) + 
                                               CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())) * FC));
       }

       // Type 2 loads per-province minimum values from the UK23U file for the position's B00101.
       // Its nineteen entries are then unpacked by index, so index k always maps to the same named
       // variable.
       if (getTipoReddito() == 2) {
        
         double[] minimiProvincialiD = getMinimiProvincialiQuadroMultiplo(SystemPath.FILE_MINIMI_PROVINCIALI_UK23U , "B00101", new String[] {"B00101"});

         double MODATT_STUDIO_INDAGINE_PR             = minimiProvincialiD[0];
         double MODATT_PROGETTAZ_PRELIMINARE_PR       = minimiProvincialiD[1];
         double MODATT_PROGETTAZ_DEFINITIVA_PR        = minimiProvincialiD[2];
         double MODATT_PROJECT_MANAGEMENT_PR          = minimiProvincialiD[3];
         double MODATT_DIREZ_LAVORO_PR                = minimiProvincialiD[4];
         double MODATT_VALUTAZ_RISCHIO_PR             = minimiProvincialiD[5];
         double MODATT_CONTROLLO_INCORSO_PR           = minimiProvincialiD[6];
         double MODATT_FORMAZ_PR                      = minimiProvincialiD[7];
         double MODATT_AVVIO_OPERA_FINALE_PR          = minimiProvincialiD[8];
         double MODATT_COLLAUDO_PR                    = minimiProvincialiD[9];
         double MODATT_GESTIO_OPERA_FINALE_PR         = minimiProvincialiD[10];
         double MODATT_MANUT_OPERA_FINALE_PR          = minimiProvincialiD[11];
         double MODATT_QUALITA_OPERA_FINALE_PR        = minimiProvincialiD[12];
         double MODATT_RICERCA_APPL_PR                = minimiProvincialiD[13];
         double MODATT_STIMA_PR                       = minimiProvincialiD[14];
         double MODATT_CONSULENZA_PR                  = minimiProvincialiD[15];
         double MODATT_COSTRUZIONE_PR                 = minimiProvincialiD[16];
         double MODATT_PIANO_SICUREZZA_PR             = minimiProvincialiD[17];
         double MODATT_ALTRO_PR                       = minimiProvincialiD[18];

         

       // Each _W1 term follows one pattern, guarded by its …01 count field being positive. G00101
       // times the matching …02 share over 100, divided by the count, gives an average per unit.
       // That average is raised to the provincial minimum, capped at 57359, divided by 57359 and
       // multiplied back by the count. Example: G00101 100000, share 20, count 2 and a minimum
       // below 10000 give 10000/57359 ≈ 0.1743 × 2 ≈ 0.3487. A count of zero or less gives 0
       // without dividing.
       double MODATT_AVVIO_OPERA_FINALE_W1 = ( getDoubleValue("D00901")>0 ? getDoubleValue("D00901") * (  min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00902") / 100) / (double) getDoubleValue("D00901"), MODATT_AVVIO_OPERA_FINALE_PR  ),57359)/57359):0);
       double MODATT_COLLAUDO_W1 = (getDoubleValue("D01001")>0? getDoubleValue("D01001") * (  min( max( (double) getDoubleValue("G00101") * (  getDoubleValue("D01002") / 100 ) / (double) getDoubleValue("D01001"), MODATT_COLLAUDO_PR  ),57359)/57359):0);
       double MODATT_CONTROLLO_INCORSO_W1 = (getDoubleValue("D00701")>0? getDoubleValue("D00701") * ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00702") / 100) / (double) getDoubleValue("D00701"), MODATT_CONTROLLO_INCORSO_PR  ),57359)/57359):0);
       double MODATT_COSTRUZIONE_W1 = (getDoubleValue("D01701")>0? getDoubleValue("D01701") * (  min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01702") / 100) / (double) getDoubleValue("D01701"), MODATT_COSTRUZIONE_PR  ),57359)/57359):0);
       double MODATT_FORMAZ_W1 = (getDoubleValue("D00801")>0? getDoubleValue("D00801") * (  min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00802") / 100) / (double) getDoubleValue("D00801"), MODATT_FORMAZ_PR  ) ,57359)/57359):0);
       double MODATT_GESTIO_OPERA_FINALE_W1 = (getDoubleValue("D01101")>0? getDoubleValue("D01101") * ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01102") / 100) / (double) getDoubleValue("D01101"), MODATT_GESTIO_OPERA_FINALE_PR  ),57359)/57359):0);
       double MODATT_MANUT_OPERA_FINALE_W1 = (getDoubleValue("D01201")>0? getDoubleValue("D01201") * ( min( max( (double) getDoubleValue("G00101") * (  getDoubleValue("D01202") / 100) / (double) getDoubleValue("D01201"), MODATT_MANUT_OPERA_FINALE_PR  ),57359)/57359):0);
       double MODATT_PROJECT_MANAGEMENT_W1 = (getDoubleValue("D00401")>0? getDoubleValue("D00401") *  ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00402") / 100) / (double) getDoubleValue("D00401"), MODATT_PROJECT_MANAGEMENT_PR  ),57359)/57359):0);
       double MODATT_QUALITA_OPERA_FINALE_W1 = (getDoubleValue("D01301")>0? getDoubleValue("D01301") *  ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01302") / 100) / (double) getDoubleValue("D01301"), MODATT_QUALITA_OPERA_FINALE_PR  ),57359)/57359):0);
       double MODATT_RICERCA_APPL_W1 = (getDoubleValue("D01401")>0? getDoubleValue("D01401") *  ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01402") / 100) / (double) getDoubleValue("D01401"), MODATT_RICERCA_APPL_PR  ),57359)/57359):0);
       double MODATT_VALUTAZ_RISCHIO_W1 = (getDoubleValue("D00601")>0? getDoubleValue("D00601") *( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00602") / 100) / (double) getDoubleValue("D00601"), MODATT_VALUTAZ_RISCHIO_PR  ),57359)/57359):0);
       // The piano sicurezza terms read D01701_NEW and D01702_NEW, while D01701 and D01702 feed
       // the costruzione terms. The minimum used here is index 17.
       double W_QZ_PIANO_SICUREZZA_W1 = (getDoubleValue("D01701_NEW")>0? getDoubleValue("D01701_NEW") * (  min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01702_NEW") / 100) / (double) getDoubleValue("D01701_NEW"), MODATT_PIANO_SICUREZZA_PR  ),57359)/57359):0);
       double MODATT_STIMA_W1 = (getDoubleValue("D01501")>0? getDoubleValue("D01501") *  ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01502") / 100) / (double) getDoubleValue("D01501"), MODATT_STIMA_PR  ),57359)/57359):0);
       
       double MODATT_STUDIO_INDAGINE_W1 = (getDoubleValue("D00101")>0? getDoubleValue("D00101") * (  min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00102") / 100) / (double) getDoubleValue("D00101"), MODATT_STUDIO_INDAGINE_PR  ),57359)/57359):0);

       // _W2 terms use the same pattern with cap 31528, so any average at or above 31528
       // contributes the whole count. Only five activities plus ALTRO have a _W2 form.
       double MODATT_AVVIO_OPERA_FINALE_W2 = (getDoubleValue("D00901")>0? getDoubleValue("D00901") * (  min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00902") / 100) / (double) getDoubleValue("D00901"), MODATT_AVVIO_OPERA_FINALE_PR  ),31528)/31528):0);
       double MODATT_COSTRUZIONE_W2 = (getDoubleValue("D01701")>0? getDoubleValue("D01701") * (  min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01702") / 100) / (double) getDoubleValue("D01701"), MODATT_COSTRUZIONE_PR  ),31528)/31528):0);
       double MODATT_GESTIO_OPERA_FINALE_W2 = (getDoubleValue("D01101")>0? getDoubleValue("D01101") * ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01102") / 100) / (double) getDoubleValue("D01101"), MODATT_GESTIO_OPERA_FINALE_PR  ),31528)/31528):0);
       double MODATT_MANUT_OPERA_FINALE_W2 = (getDoubleValue("D01201")>0? getDoubleValue("D01201") * ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01202") / 100) / (double) getDoubleValue("D01201"), MODATT_MANUT_OPERA_FINALE_PR  ),31528)/31528):0);
       double MODATT_QUALITA_OPERA_FINALE_W2 = (getDoubleValue("D01301")>0? getDoubleValue("D01301") *  ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01302") / 100) / (double) getDoubleValue("D01301"), MODATT_QUALITA_OPERA_FINALE_PR  ),31528)/31528):0);
       
       // These terms follow the same 57359 cap. ALTRO reads D01801 and D01802 with the provincial
       // value at index 18.
       double MODATT_DIREZ_LAVORO_W1 = (getDoubleValue("D00501")>0? getDoubleValue("D00501") * ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00502") / 100) / (double) getDoubleValue("D00501"), MODATT_DIREZ_LAVORO_PR  ),57359)/57359):0);
       double MODATT_PROGETTAZ_DEFINITIVA_W1 = (getDoubleValue("D00301")>0? getDoubleValue("D00301") * ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00302") / 100) / (double) getDoubleValue("D00301"), MODATT_PROGETTAZ_DEFINITIVA_PR  ),57359)/57359):0);
       double MODATT_PROGETTAZ_PRELIMINARE_W1 = (getDoubleValue("D00201")>0? getDoubleValue("D00201") *  ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00202") / 100) / (double) getDoubleValue("D00201"), MODATT_PROGETTAZ_PRELIMINARE_PR  ),57359)/57359):0);
       double W_MODATT_ALTRO_W1 = (getDoubleValue("D01801")>0? getDoubleValue("D01801") * ( min(max((double) getDoubleValue("G00101")*(getDoubleValue("D01802")/ 100)/(double) getDoubleValue("D01801"), MODATT_ALTRO_PR), 57359)/57359):0);
       double W_MODATT_ALTRO_W2 = (getDoubleValue("D01801")>0? getDoubleValue("D01801") * ( min(max((double) getDoubleValue("G00101")*(getDoubleValue("D01802")/ 100)/(double) getDoubleValue("D01801"), MODATT_ALTRO_PR), 31528)/31528):0);
       
	   // The _W terms, sent one by one further down, each use their own cap instead of a shared
	   // one, so each ratio reaches 1 at its own threshold. With cap 13266, an average of 6633
	   // contributes half the count.
	   double MODATT_AVVIO_OPERA_FINALE_W = (getDoubleValue("D00901")>0? getDoubleValue("D00901") * (  min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00902") / 100) / (double) getDoubleValue("D00901"), MODATT_AVVIO_OPERA_FINALE_PR  ),13266)/13266):0);
	   double MODATT_COLLAUDO_W = (getDoubleValue("D01001")>0? getDoubleValue("D01001") * (  min( max( (double) getDoubleValue("G00101") * (  getDoubleValue("D01002") / 100 ) / (double) getDoubleValue("D01001"), MODATT_COLLAUDO_PR  ),20594)/20594):0);
	   double MODATT_CONSULENZA_W = (getDoubleValue("D01601")>0? getDoubleValue("D01601") * (  min( max( (double) getDoubleValue("G00101") * (  getDoubleValue("D01602") / 100 ) / (double) getDoubleValue("D01601"), MODATT_CONSULENZA_PR  ), 24504)/24504):0);
	   double MODATT_CONTROLLO_INCORSO_W = (getDoubleValue("D00701")>0? getDoubleValue("D00701") * ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00702") / 100) / (double) getDoubleValue("D00701"), MODATT_CONTROLLO_INCORSO_PR  ),13963)/13963):0);
	   double MODATT_DIREZ_LAVORO_W = (getDoubleValue("D00501")>0? getDoubleValue("D00501") * ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00502") / 100) / (double) getDoubleValue("D00501"), MODATT_DIREZ_LAVORO_PR  ),31863)/31863):0);
	   double MODATT_FORMAZ_W = (getDoubleValue("D00801")>0? getDoubleValue("D00801") * (  min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00802") / 100) / (double) getDoubleValue("D00801"), MODATT_FORMAZ_PR  ) ,15873)/15873):0);
	   double MODATT_MANUT_OPERA_FINALE_W = (getDoubleValue("D01201")>0? getDoubleValue("D01201") * ( min( max( (double) getDoubleValue("G00101") * (  getDoubleValue("D01202") / 100) / (double) getDoubleValue("D01201"), MODATT_MANUT_OPERA_FINALE_PR  ),19485)/19485):0);
	   double MODATT_PROGETTAZ_DEFINITIVA_W = (getDoubleValue("D00301")>0? getDoubleValue("D00301") * ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00302") / 100) / (double) getDoubleValue("D00301"), MODATT_PROGETTAZ_DEFINITIVA_PR  ),27385)/27385):0);
	   double MODATT_PROGETTAZ_PRELIMINARE_W = (getDoubleValue("D00201")>0? getDoubleValue("D00201") * ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00202") / 100) / (double) getDoubleValue("D00201"), MODATT_PROGETTAZ_PRELIMINARE_PR  ),19922)/19922):0);
	   double MODATT_QUALITA_OPERA_FINALE_W = (getDoubleValue("D01301")>0? getDoubleValue("D01301") *  ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01302") / 100) / (double) getDoubleValue("D01301"), MODATT_QUALITA_OPERA_FINALE_PR  ),9100)/9100):0);
	   double MODATT_RICERCA_APPL_W = (getDoubleValue("D01401")>0? getDoubleValue("D01401") *  ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01402") / 100) / (double) getDoubleValue("D01401"), MODATT_RICERCA_APPL_PR  ),29500)/29500):0);
	   
	   double MODATT_STIMA_W = (getDoubleValue("D01501")>0? getDoubleValue("D01501") *  ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01502") / 100) / (double) getDoubleValue("D01501"), MODATT_STIMA_PR  ),10092)/10092):0);
	   
	   double MODATT_STUDIO_INDAGINE_W = (getDoubleValue("D00101")>0? getDoubleValue("D00101") * (  min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00102") / 100) / (double) getDoubleValue("D00101"), MODATT_STUDIO_INDAGINE_PR  ),23883)/23883):0);
	   double MODATT_VALUTAZ_RISCHIO_W = (getDoubleValue("D00601")>0? getDoubleValue("D00601") * ( min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D00602") / 100) / (double) getDoubleValue("D00601"), MODATT_VALUTAZ_RISCHIO_PR  ),10887)/10887):0);
	   double W_QZ_PIANO_SICUREZZA_W = (getDoubleValue("D01701_NEW")>0? getDoubleValue("D01701_NEW") * (  min( max( (double) getDoubleValue("G00101") * ( getDoubleValue("D01702_NEW") / 100) / (double) getDoubleValue("D01701_NEW"), MODATT_PIANO_SICUREZZA_PR  ),16160)/16160):0);
	   
	   
	   // Nine sums follow, each over a different subset of the _W1 and _W2 terms and each written
	   // out in full. Changing one subset leaves the others untouched, while reordering the lines
	   // changes their indices.
	   variabiliReg.addElement(new Double(MODATT_AVVIO_OPERA_FINALE_W1 + MODATT_COLLAUDO_W1 + MODATT_CONTROLLO_INCORSO_W1 + MODATT_COSTRUZIONE_W1 + MODATT_FORMAZ_W1 + MODATT_GESTIO_OPERA_FINALE_W1 + MODATT_MANUT_OPERA_FINALE_W1 + MODATT_PROJECT_MANAGEMENT_W1 + MODATT_QUALITA_OPERA_FINALE_W1 + MODATT_RICERCA_APPL_W1 + MODATT_VALUTAZ_RISCHIO_W1 + W_QZ_PIANO_SICUREZZA_W1 + W_MODATT_ALTRO_W1));
	   variabiliReg.addElement(new Double(MODATT_AVVIO_OPERA_FINALE_W1 + MODATT_CONTROLLO_INCORSO_W1 + MODATT_COSTRUZIONE_W1 + MODATT_FORMAZ_W1 + MODATT_GESTIO_OPERA_FINALE_W1 + MODATT_MANUT_OPERA_FINALE_W1 + MODATT_PROJECT_MANAGEMENT_W1 + MODATT_QUALITA_OPERA_FINALE_W1 + MODATT_RICERCA_APPL_W1 + MODATT_VALUTAZ_RISCHIO_W1 + W_QZ_PIANO_SICUREZZA_W1 + W_MODATT_ALTRO_W1));
	   variabiliReg.addElement(new Double(MODATT_AVVIO_OPERA_FINALE_W2+MODATT_COSTRUZIONE_W2+ MODATT_GESTIO_OPERA_FINALE_W2 + MODATT_MANUT_OPERA_FINALE_W2 + W_MODATT_ALTRO_W2));
	   variabiliReg.addElement(new Double(MODATT_AVVIO_OPERA_FINALE_W1+MODATT_CONTROLLO_INCORSO_W1+MODATT_COSTRUZIONE_W1+MODATT_FORMAZ_W1+MODATT_GESTIO_OPERA_FINALE_W1+MODATT_MANUT_OPERA_FINALE_W1+MODATT_PROJECT_MANAGEMENT_W1+MODATT_QUALITA_OPERA_FINALE_W1+MODATT_RICERCA_APPL_W1+MODATT_STIMA_W1+MODATT_STUDIO_INDAGINE_W1+MODATT_VALUTAZ_RISCHIO_W1+W_QZ_PIANO_SICUREZZA_W1+W_MODATT_ALTRO_W1));
	   variabiliReg.addElement(new Double(MODATT_AVVIO_OPERA_FINALE_W2 + MODATT_COSTRUZIONE_W2 + MODATT_GESTIO_OPERA_FINALE_W2 + MODATT_MANUT_OPERA_FINALE_W2 + MODATT_QUALITA_OPERA_FINALE_W2 + W_MODATT_ALTRO_W2));
	   variabiliReg.addElement(new Double(MODATT_COLLAUDO_W1 + MODATT_CONTROLLO_INCORSO_W1 + MODATT_COSTRUZIONE_W1 + MODATT_DIREZ_LAVORO_W1 + MODATT_GESTIO_OPERA_FINALE_W1 + MODATT_PROJECT_MANAGEMENT_W1 + MODATT_QUALITA_OPERA_FINALE_W1 + MODATT_STIMA_W1 + MODATT_STUDIO_INDAGINE_W1 + MODATT_VALUTAZ_RISCHIO_W1 + W_QZ_PIANO_SICUREZZA_W1 + W_MODATT_ALTRO_W1));
	   variabiliReg.addElement(new Double(MODATT_AVVIO_OPERA_FINALE_W1 + MODATT_CONTROLLO_INCORSO_W1 + MODATT_COSTRUZIONE_W1 + MODATT_GESTIO_OPERA_FINALE_W1 + MODATT_MANUT_OPERA_FINALE_W1 + MODATT_PROJECT_MANAGEMENT_W1 + MODATT_QUALITA_OPERA_FINALE_W1 + MODATT_RICERCA_APPL_W1 + W_QZ_PIANO_SICUREZZA_W1 + W_MODATT_ALTRO_W1));
	   variabiliReg.addElement(new Double(MODATT_AVVIO_OPERA_FINALE_W1+MODATT_COLLAUDO_W1+MODATT_CONTROLLO_INCORSO_W1+MODATT_COSTRUZIONE_W1+MODATT_DIREZ_LAVORO_W1+MODATT_GESTIO_OPERA_FINALE_W1+MODATT_MANUT_OPERA_FINALE_W1+MODATT_PROGETTAZ_DEFINITIVA_W1+MODATT_PROGETTAZ_PRELIMINARE_W1+MODATT_PROJECT_MANAGEMENT_W1+MODATT_QUALITA_OPERA_FINALE_W1+MODATT_RICERCA_APPL_W1+MODATT_STIMA_W1+MODATT_STUDIO_INDAGINE_W1+W_QZ_PIANO_SICUREZZA_W1+W_MODATT_ALTRO_W1));
	   variabiliReg.addElement(new Double(MODATT_AVVIO_OPERA_FINALE_W1+MODATT_COLLAUDO_W1+MODATT_CONTROLLO_INCORSO_W1+MODATT_COSTRUZIONE_W1+MODATT_DIREZ_LAVORO_W1+MODATT_FORMAZ_W1+MODATT_GESTIO_OPERA_FINALE_W1+MODATT_MANUT_OPERA_FINALE_W1+MODATT_PROJECT_MANAGEMENT_W1+MODATT_QUALITA_OPERA_FINALE_W1+MODATT_RICERCA_APPL_W1+MODATT_STIMA_W1+MODATT_VALUTAZ_RISCHIO_W1+W_QZ_PIANO_SICUREZZA_W1+W_MODATT_ALTRO_W1));

	   
	   // Sixteen single terms follow. Fifteen come from the per-activity-cap _W set. Project
	   // management is taken from its _W1 form, the only form computed for it.
	   variabiliReg.addElement(new Double(MODATT_AVVIO_OPERA_FINALE_W));
	   variabiliReg.addElement(new Double(MODATT_COLLAUDO_W));
	   variabiliReg.addElement(new Double(MODATT_CONSULENZA_W));
	   variabiliReg.addElement(new Double(MODATT_CONTROLLO_INCORSO_W));
	   variabiliReg.addElement(new Double(MODATT_DIREZ_LAVORO_W));
	   variabiliReg.addElement(new Double(MODATT_FORMAZ_W));
	   variabiliReg.addElement(new Double(MODATT_MANUT_OPERA_FINALE_W));
	   variabiliReg.addElement(new Double(MODATT_PROGETTAZ_DEFINITIVA_W));
	   variabiliReg.addElement(new Double(MODATT_PROGETTAZ_PRELIMINARE_W));
	   variabiliReg.addElement(new Double(MODATT_PROJECT_MANAGEMENT_W1));
	   variabiliReg.addElement(new Double(MODATT_QUALITA_OPERA_FINALE_W));
	   variabiliReg.addElement(new Double(MODATT_RICERCA_APPL_W));
	   variabiliReg.addElement(new Double(MODATT_STIMA_W));
	   variabiliReg.addElement(new Double(MODATT_STUDIO_INDAGINE_W));
	   variabiliReg.addElement(new Double(MODATT_VALUTAZ_RISCHIO_W));
	   variabiliReg.addElement(new Double(W_QZ_PIANO_SICUREZZA_W));

       }

        // For a type other than 1 or 2, neither block runs and the empty Vector is returned.
        return variabiliReg;
    }

    
    /**
     * The discriminant stage uses the matrix-based implementation, built as a new instance on
     * every call.
     */
    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        return new CalcoloDiscriminanteMatriciale();
    }

    
    /**
     * Regression matrices come from the serialized loader named for discriminant and regression
     * matrices, created anew on each call.
     */
    @Override
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }

    
    /**
     * Ventili are read through the formatted loader, with a fresh instance per call.
     */
    @Override
    public CaricatoreVentili getModuloCaricatoreVentili() {
        return new CaricatoreVentiliFormattati();
    }

    /**
     * Selects the classic scorporo type. The four getters that follow likewise return the classic
     * variant of each strategy, so this class uses classic implementations throughout.
     */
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
     * Names the field getAD reads as weekly hours, which it defaults to 40 and caps at 50 per
     * person.
     */
    @Override
    public String getCodiceOldCampoOreSettimanali() {
        return "D05901";
    }

    /**
     * Names the field read as weeks in the year, which getAD defaults to 45 and caps at 48 × the
     * month weighting.
     */
    @Override
    public String getCodiceOldCampoSettimaneNellAnno() {
        return "D06001";
    }
    
}
