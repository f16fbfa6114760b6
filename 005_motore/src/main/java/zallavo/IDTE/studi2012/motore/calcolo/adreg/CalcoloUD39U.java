/*
 * Builds the model inputs for one taxpayer position held by the Calcolo base class. getAD reads
 * position fields into an ordered vector of 21 numbers for the discriminant analysis, and
 * getRegressione combines cost, asset and headcount figures into an ordered vector of 9 regression
 * variables. Both read the position passed to the constructor through inherited getters. Each
 * element's place is fixed by its numbered comment, so inserting or moving one shifts every later
 * element. The remaining methods choose the discriminant, matrix and ventili loaders and the
 * classic scorporo modules.
 */
package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.TipologiaScorporo;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.AggiCalcolabiliSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.calcolabilita.IAggiCalcolabili;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.IMetodologiaScorporaValori;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.metodoscorporo.MetodologiaScorporaValoriClassico;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.SalvaCampiAggiSpecificaTecnicaAggi2010;
import zallavo.IDTE.studi2012.motore.calcolo.aggi.scorporo.CoefficienteScorporoSpecificaTecnicaAggi2010;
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

public class CalcoloUD39U extends Calcolo {

    /**
     * Holds no state of its own; the position table is kept by Calcolo and read by every method
     * below.
     */
    public CalcoloUD39U ( Hashtable posizione ) throws Exception {

        super ( posizione ) ;


    }



    /**
     * Appends values strictly in the numbered order, mostly single fields read with
     * getDoubleValue.
     */
    public Vector getAD ( ) throws Exception {

        Vector VariabiliAD = new Vector ( ) ;
        double app = 0 ;

        VariabiliAD.addElement( new Double( getDoubleValue( "D02801" ) ) ) ; //1

        VariabiliAD.addElement( new Double( getDoubleValue( "C01301" ) ) ); //2

        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance( this.getPonderazioneMesi() );
        // Calcolo il numero di addetti
        double addettiLordi = 0;
        double addetti = 0;

        // Both branches subtract the suspension days for argument 7 in the same way; only the
        // gross formula differs, 119 when isCodFisc is true and 120 otherwise.
        if(this.isCodFisc()){
            addettiLordi = numeroAddetti.calcola(numeroAddetti.FORMULA_119, this.getPosizione());
            addetti = addettiLordi - numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(7), this.posizione);
        }else{
            addettiLordi = numeroAddetti.calcola(numeroAddetti.FORMULA_120, this.getPosizione());
            addetti = addettiLordi - numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(7), this.posizione);
        }
        // Floors the net headcount at the month weighting, so with a weighting of 0.5 and a
        // computed value of 0.2, element 3 becomes 0.5.
        addetti = max(this.getPonderazioneMesi(),addetti);
        VariabiliAD.addElement(addetti); //3

        // Element 4 is the sum of two fields rather than a single one.
        VariabiliAD.addElement( new Double( getDoubleValue( "E00801" ) +
                                            getDoubleValue( "E00901" ) ) ) ; //4

        VariabiliAD.addElement( new Double( getDoubleValue( "D02501" ) ) ) ; //5





        VariabiliAD.addElement( new Double( getDoubleValue( "D01501" ) ) ) ; //6

        // Indicator element: 1 only when C00701 equals exactly 4, otherwise 0.
        if( getDoubleValue( "C00701" ) == 4 )
            VariabiliAD.addElement( new Double( 1 ) ) ; //7
        else
            VariabiliAD.addElement( new Double( 0 ) );

        VariabiliAD.addElement( new Double( getDoubleValue( "D02401" ) ) ) ; //8

        // Elements 9 and 18 are totals over the local units via getSommaUnitaLocali, not single
        // fields.
        VariabiliAD.addElement( new Double( getSommaUnitaLocali( "B00801" ) ) ) ; //9

        VariabiliAD.addElement( new Double( getDoubleValue( "D02001" ) ) ) ; //10

        VariabiliAD.addElement( new Double( getDoubleValue( "D01301" ) ) ) ; //11







        VariabiliAD.addElement( new Double( getDoubleValue( "D03001" ) ) ) ; //12
        VariabiliAD.addElement( new Double( getDoubleValue( "E00501" ) ) ) ; //13
        VariabiliAD.addElement( new Double( getDoubleValue( "D01101" ) ) ) ; //14
        VariabiliAD.addElement( new Double( getDoubleValue( "D02101" ) ) ) ; //15
        VariabiliAD.addElement( new Double( getDoubleValue( "D01201" ) ) ) ; //16
        VariabiliAD.addElement( new Double( getDoubleValue( "E00701" ) ) ) ; //17
        VariabiliAD.addElement( new Double( getSommaUnitaLocali( "B00701" ) ) ) ; //18
        VariabiliAD.addElement( new Double( getDoubleValue( "D01701" ) ) ) ;   //19
        VariabiliAD.addElement( new Double( getDoubleValue( "E00101" ) ) ) ; //20
        VariabiliAD.addElement( new Double( getDoubleValue( "E00601" ) ) ) ; //21


        return VariabiliAD;

    }

    /**
     * Four labels, one per homogeneous group, in the order the array lists them.
     */
    public String[] getDescrizioniGruppiOmogenei(){

    String[] output = {
      "Imprese specializzate nella produzione di prodotti vernicianti per l'industria"
      ,"Imprese di più piccole dimensioni che producono e commercializzano prodotti vernicianti per l'edilizia"
      ,"Imprese specializzate nella produzione di coloranti ed altri prodotti per l'industria manifatturiera"
      ,"Imprese di più grandi dimensioni specializzate nella produzione di prodotti vernicianti per l'edilizia e il fai-da-te"
    };

  return output;

 }


    /**
     * Turns two per-thousand ratios of expenses to movable assets into factors against thresholds
     * of 350 and 80. Each factor is 1 when its ratio is above the threshold or not positive, and
     * ratio/threshold otherwise. The larger factor is returned.
     */
    private double getGUI_MAX_350_80 ( ) throws Exception {

        double SPS_ELE_VBS = 0.d, CONS_VBS = 0.d,
                GUI350_CONSUMI = 0.d, GUI80_SPESE = 0.d,
                GUI_MAX_350_80 = 0.d ;

        double VBS_EURO = new Double( max( CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0 ) ) ;

        // With no movable assets both ratios stay 0, so both factors become 1 and the method
        // returns 1; the guard also avoids dividing by zero.
        if ( VBS_EURO > 0 ) {

            // Divides by assets times month weighting, then scales by 1000. With VBS 100000,
            // weighting 1 and D03401 4000, the ratio is 40, giving a factor of 0.5.
            SPS_ELE_VBS = ( getDoubleValue( "D03401" ) / ( ( VBS_EURO ) * getPonderazioneMesi () ) * 1000 ) ;

            CONS_VBS = ( getDoubleValue( "D03301" ) / ( ( VBS_EURO ) * getPonderazioneMesi () ) * 1000 ) ;

        }

        // With D03301 17500 on the same assets, CONS_VBS is 175 and the factor 0.5; above 350 the
        // factor would be 1.
        if ( CONS_VBS > 350 || CONS_VBS <= 0 )

            GUI350_CONSUMI = 1 ;

         else

            GUI350_CONSUMI = ( CONS_VBS / 350 ) ;

         if ( SPS_ELE_VBS > 80 || SPS_ELE_VBS <= 0 )

            GUI80_SPESE = 1 ;

         else

           GUI80_SPESE = ( SPS_ELE_VBS / 80 ) ;

           // For a positive month weighting the result lies in (0, 1].
           GUI_MAX_350_80 = max( GUI350_CONSUMI, GUI80_SPESE ) ;

        return GUI_MAX_350_80;

    }



    /**
     * Derives nine regression variables from cost totals, assets, headcount and a municipal
     * differential.
     */
    public Vector getRegressione ( ) throws Exception {

        Vector VariabiliReg = new Vector ( ) ;

        this.getClustersTerritoriali( SystemPath.FILE_GENTR , new String[]{ "B00101" } , false , false);

        double VBS_EURO = new Double( max( CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0 ) ) ;

        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance( this.getPonderazioneMesi() );

        // The differential summed for B00101 is passed through roundSas8 with 4 as its second
        // argument before it scales the partner and collaborator count.
        double df2ret = CalcoliUtili.roundSas8( getSommaDifferenzialiComunali( SystemPath.FILE_DIFFERENZIALI_SDCOMP1 , "B00101" , new String[]{ "B00101" } , true ) , 4);

        double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(this.posizione);
        double AL_COSTI_SPS_EURO = CalcoliUtili.getCeServiziEuro(this.posizione);
        double TOTSER_CAN_OMAG_LIB_EURO = ALTS_CAN_OMAG_LIB_EURO + AL_COSTI_SPS_EURO;
        double CE_SPS_DIP_EURO = CalcoliUtili.getCeSpsDipEuroAbbattimento(this.posizione);

        double CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(this.posizione);
        double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuro(this.posizione);
        //SOCI + COLLABORATORI
        double SOCI_COL_N = Math.max(numeroAddetti.calcola(numeroAddetti.FORMULA_90, this.getPosizione()), 0) + numeroAddetti.calcola( numeroAddetti.FORMULA_89, this.getPosizione());

        // Sums four cost items; TOT_COSTI_NOSPSDIP below removes the employee expenses again,
        // leaving the other three.
        double TOT_COSTI = ALTS_CAN_OMAG_LIB_EURO + CE_SPS_DIP_EURO + CVPROD_POS_EURO + CE_SERVIZI_EURO;

        double TOT_COSTI_NOSPSDIP = TOT_COSTI - CE_SPS_DIP_EURO;

        // Caps the same total at two levels. A total of 2,000,000 gives 1,500,000 for element 2
        // and 2,000,000 for element 3.
        double COSTI_NOSPSDIP_MIN1500 = min(TOT_COSTI_NOSPSDIP, 1500000);
        double COSTI_NOSPSDIP_MIN2600 = min(TOT_COSTI_NOSPSDIP, 2600000);

        double SOCI_COL_RETR = SOCI_COL_N * df2ret;

        // Assets are floored at 1000 before raising to 0.9, so assets of 500 give 1000^0.9 ≈
        // 501.19. That is then multiplied by the threshold factor and the month weighting.
        double GUI_350_80_VBS1000_9_P = Math.pow( max( VBS_EURO, 1000 ), 0.9 ) * getGUI_MAX_350_80() * getPonderazioneMesi();

        // C01701 is treated as a percentage: costs of 200000 with C01701 at 30 give 60000.
        double TCOSTI_CLI_EXPORT = TOT_COSTI * getDoubleValue("C01701") / 100;

        VariabiliReg.addElement( CE_SPS_DIP_EURO ); //1

        VariabiliReg.addElement( COSTI_NOSPSDIP_MIN1500 ); //2

        VariabiliReg.addElement( COSTI_NOSPSDIP_MIN2600 ); //3

        VariabiliReg.addElement( CVPROD_POS_EURO ); //4

        VariabiliReg.addElement( GUI_350_80_VBS1000_9_P ); //5

        VariabiliReg.addElement( SOCI_COL_RETR ); //6

        VariabiliReg.addElement( TCOSTI_CLI_EXPORT ); //7

        VariabiliReg.addElement( TOTSER_CAN_OMAG_LIB_EURO ); //8

        VariabiliReg.addElement( TOT_COSTI_NOSPSDIP ); //9


        // The returned vector always holds nine elements in the numbered order.
        return VariabiliReg;

      }

    /**
     * Each module getter returns a new instance on every call; the base class takes the
     * discriminant, matrix and ventili loaders from these.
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
     * Selects the classic scorporo, matching the classic valuation method returned by
     * getModuloMetodologiaScorporaValori.
     */
    protected TipologiaScorporo getTipologiaScorporo(){
      return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    /**
     * The save, calculability and coefficient modules all come from the same
     * technical-specification family.
     */
    protected ISalvaCampiAggi getModuloSalvaCampiAggi(){
        return new SalvaCampiAggiSpecificaTecnicaAggi2010();
    }

    protected IAggiCalcolabili getModuloAggiCalcolabili(){
        return new AggiCalcolabiliSpecificaTecnicaAggi2010();
    }

    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo(){
        return new CoefficienteScorporoSpecificaTecnicaAggi2010();
    }

    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori(){
        return new MetodologiaScorporaValoriClassico();
    }


}
