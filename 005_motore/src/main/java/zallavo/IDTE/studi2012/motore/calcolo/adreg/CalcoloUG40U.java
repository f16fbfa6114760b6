/*
 * Builds the UG40U input variables for discriminant analysis and regression from the declaration
 * values held by the Calcolo base, and picks the modules the base uses for discriminant
 * calculation, matrix and ventile loading and scorporo. Values are read through getPosizione and
 * getDoubleValue, summed with GestisciFormule.calcolaEspressione or taken from CalcoliUtili. Both
 * returned vectors are positional: each addElement fixes an index, so adding, removing or
 * reordering a line shifts every later variable. getRegressione first derives shared weights (FC,
 * PESO_TA, RICAVO_MQ) and cost totals, and only then emits entries that scale by them. Every
 * module getter returns a fresh instance on each call.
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
 * Subclass of Calcolo that holds no fields of its own; all per-declaration state lives in the base
 * and is reached through getPosizione, getDoubleValue, getPonderazioneMesi and getDifferenziale.
 */
public class CalcoloUG40U extends Calcolo {

    /**
     * Hands the data table straight to the base constructor; any exception it throws is passed on
     * unchanged.
     */
    public CalcoloUG40U ( Hashtable dati ) throws Exception {

        super ( dati );

    }

    /**
     * Ritorna variabili analisi discriminanti
     */
    @Override
    public Vector getAD () throws Exception {

        // The vector gets 25 Double entries, and their order is the layout of the variable vector,
        // so each addElement below fills the next index.
        Vector ad = new Vector ();

        // Index 0 sums the four D021 columns; the same four columns come back inside
        // TOT_AREE_EDIF_N below, together with D02901.
        ad.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "D02101+D02102+D02103+D02104" , getPosizione () ) ) );
        ad.addElement ( new Double ( getDoubleValue ( "D02901" ) ) );
        ad.addElement ( new Double ( getDoubleValue ( "D00301" ) ) );
        // Kept in a local because it is both emitted here and reused in the denominator of the
        // share computed further down.
        double TOT_ALTRI_TERR_VENDITA_N = GestisciFormule.calcolaEspressione ( "D02301+D02302+D02303+D02304+D03001" , getPosizione () );
        ad.addElement ( new Double ( TOT_ALTRI_TERR_VENDITA_N ) );
        ad.addElement ( new Double ( getDoubleValue ( "D00401" ) ) );
        ad.addElement ( new Double ( getDoubleValue ( "D00501_NEW2" ) ) );
        ad.addElement ( new Double ( getDoubleValue ( "D00601" ) ) );
        // A single entry made of two fields added together, not two separate entries.
        ad.addElement ( new Double ( getDoubleValue ( "D03303" ) + getDoubleValue ( "D04001" ) ) );
        ad.addElement ( new Double ( getDoubleValue ( "D09001" ) ) );
        ad.addElement ( new Double ( getDoubleValue ( "D00701" ) ) );
        ad.addElement ( new Double ( getDoubleValue ( "D00801" ) ) );
        ad.addElement ( new Double ( getDoubleValue ( "D00901" ) ) );

        // Total of twenty fields, kept in a local because it is the numerator of the percentage
        // share below as well as an entry of its own.
        double TOT_FABBR_VENDITA_N = GestisciFormule.calcolaEspressione ( "D01301+D01302+D01303+D01304+D01501+D01502+D01503+D01504+D01701+D01702+D01703+D01704+D01901+D01902+D01903+D01904+D02501+D02601+D02701+D02801" , getPosizione () );
        ad.addElement ( new Double ( TOT_FABBR_VENDITA_N ) );
        // Same D013..D020 and D025..D028 layout as the total above, but taken from the other
        // columns of each group; it is emitted and not reused.
        ad.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "D01401+D01402+D01403+D01404+D01601+D01602+D01603+D01604+D01801+D01802+D01803+D01804+D02001+D02002+D02003+D02004+D02502+D02602+D02702+D02802" , getPosizione () ) ) );
        // TOT_AREE_EDIF_N through FABBR_NOLOCA_N are not emitted by themselves; they exist only to
        // build the denominator of the share that follows.
        double TOT_AREE_EDIF_N = GestisciFormule.calcolaEspressione ( "D02101+D02102+D02103+D02104+D02901" , getPosizione () );
        // The _NEW1 and _NEW2 fields are fetched one by one with getDoubleValue and added to the
        // expression result, not written into the expression string.
        double FABBR_LOCA_USO_N = GestisciFormule.calcolaEspressione ( "D03301+D03303+D03304" , getPosizione () ) + getDoubleValue ( "D03302_NEW2" ) + getDoubleValue ( "D03302_NEW1" );
        double ALTRI_TERRENI_LOCA_N = GestisciFormule.calcolaEspressione ( "D03601+D03602+D03603+D03604" , getPosizione () );
        double FABBR_NOLOCA_N = GestisciFormule.calcolaEspressione ( "D03801+D04001+D04101" , getPosizione () ) + getDoubleValue ( "D03901_NEW2" ) + getDoubleValue ( "D03901_NEW1" );
        // Guards against division by zero: the share is computed only when the nine-term total is
        // strictly positive, otherwise the entry is 0.
        if ( ( TOT_ALTRI_TERR_VENDITA_N + TOT_AREE_EDIF_N + TOT_FABBR_VENDITA_N + FABBR_LOCA_USO_N + ALTRI_TERRENI_LOCA_N + FABBR_NOLOCA_N + getDoubleValue ( "D04201" ) + getDoubleValue ( "D04301" ) + getDoubleValue ( "D03501" ) ) > 0 ) {

            // Share of TOT_FABBR_VENDITA_N in the nine-term total, as a percentage; for example 30
            // over a total of 120 gives 25.0. The same total is written out again here, so a
            // change to the condition above must be mirrored in this line.
            ad.addElement ( new Double ( ( TOT_FABBR_VENDITA_N / ( TOT_ALTRI_TERR_VENDITA_N + TOT_AREE_EDIF_N + TOT_FABBR_VENDITA_N + FABBR_LOCA_USO_N + ALTRI_TERRENI_LOCA_N + FABBR_NOLOCA_N + getDoubleValue ( "D04201" ) + getDoubleValue ( "D04301" ) + getDoubleValue ( "D03501" ) ) ) * 100 ) );

        } else {

            // Also reached when the total is negative, so a negative total never gives a negative
            // or undefined share.
            ad.addElement ( new Double ( 0 ) );

        }

        // D03301 plus D03801 go into one entry; both fields also feed the FABBR totals above.
        ad.addElement ( new Double ( getDoubleValue ( "D03301" ) + getDoubleValue ( "D03801" ) ) );
        // Sum of D03304 and D04101 weighted by D00701 taken as a percentage; with 200 and D00701 =
        // 25 the entry is 50.
        ad.addElement ( new Double ( ( getDoubleValue ( "D03304" ) + getDoubleValue ( "D04101" ) ) * getDoubleValue ( "D00701" ) / 100 ) );
        // D03501 and D04201 are both terms of the share denominator above and are summed again
        // here as a separate entry.
        ad.addElement ( new Double ( getDoubleValue ( "D03501" ) + getDoubleValue ( "D04201" ) ) );
        // Like ALTRI_TERRENI_LOCA_N but with D04301 added into the same expression.
        ad.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "D03601+D03602+D03603+D03604+D04301" , getPosizione () ) ) );

        // Product of one three-field sum and a second sum divided by 100, treating the second sum
        // as a percentage; with 80 and 50 this gives 40. The value is emitted and then turned into
        // a class code.
        double MISTO = GestisciFormule.calcolaEspressione ( "D00101+D00301+D00201" , getPosizione () ) * ( GestisciFormule.calcolaEspressione ( "D00401+D00601+D00701+D00801+D00901" , getPosizione () ) + getDoubleValue ( "D00501_NEW1" ) + getDoubleValue ( "D00501_NEW2" ) ) / 100;
        ad.addElement ( new Double ( MISTO ) );
        // Classes: (0,26) gives 1, [26,51) gives 2, [51,76) gives 3, 76 and up gives 4. For
        // example MISTO = 40 falls in the second branch and emits 2.
        if ( MISTO > 0 && MISTO < 26 ) {

            ad.addElement ( new Double ( 1 ) );

        } else if ( MISTO >= 26 && MISTO < 51 ) {

            ad.addElement ( new Double ( 2 ) );

        } else if ( MISTO >= 51 && MISTO < 76 ) {

            ad.addElement ( new Double ( 3 ) );

        } else if ( MISTO >= 76 ) {

            ad.addElement ( new Double ( 4 ) );

        } else {

            // Reached when MISTO is zero or negative, or NaN, since every comparison above is
            // false for NaN.
            ad.addElement ( new Double ( 0 ) );

        }
        // The last four entries are raw fields, closing the vector at index 24.
        ad.addElement ( new Double ( getDoubleValue ( "D01001" ) ) );
        ad.addElement ( new Double ( getDoubleValue ( "D01101" ) ) );
        ad.addElement ( new Double ( getDoubleValue ( "D00901_NEW" ) ) );
        ad.addElement ( new Double ( getDoubleValue ( "Z01401" ) ) );

        // Callers get a new vector on each call; nothing is cached between calls.
        return ad;

    }

    /**
     * Ritorna descrizioni dei gruppi omogenei
     */
    @Override
    public String[] getDescrizioniGruppiOmogenei () {

        // Seventeen labels, built as a new array on every call, so a caller that edits it cannot
        // affect later calls; their order is the order callers receive.
        return new String[] { "Imprese che affittano terreni agricoli" , 
            "Imprese di compravendita e/o valorizzazione immobiliare di medie dimensioni" , 
            "Imprese che effettuano compravendita di terreni" , 
            "Grandi imprese di compravendita e/o valorizzazione immobiliare" , 
            "Imprese specializzate in sviluppo di progetti immobiliari, stime, valutazioni e studi di fattibilità" , 
            "Imprese di locazione specializzate in fabbricati ad uso industriale" , 
            "Imprese di locazione specializzate in fabbricati ad altro uso" , 
            "Grandi imprese di locazione specializzate in immobili residenziali" , 
            "Imprese con attività mista di compravendita e locazione" , 
            "Imprese di locazione specializzate in centri commerciali" , 
            "Piccole imprese di locazione specializzate in immobili residenziali" , 
            "Piccole imprese di compravendita e/o valorizzazione immobiliare" , 
            "Imprese di locazione specializzate in fabbricati ad uso commerciale" , 
            "Imprese di compravendita di aree edificabili e/o valorizzazione immobiliare" , 
            "Imprese che effettuano attività di affitto di aziende" , 
            "Imprese di locazione specializzate in fabbricati ad uso ufficio" , 
            "Imprese che affittano terreni" };

    }

    /**
     * Ritorna variabili regressioni
     */
    @Override
    public Vector getRegressione () throws Exception {

        // Filled to 108 entries; the ordering rule matters even more here because 62 of them are
        // range indicators that all hold the same value.
        Vector regressione = new Vector ();

        // Instance built for the month weighting of this declaration; it is used only by the
        // FORMULA_92/FORMULA_91 entry near the end.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance ( getPonderazioneMesi () );

        // FC scales most cost and capital entries below; it either comes from the KNFCNO value or,
        // when KNFCNO is the text -1, is computed from the CalcoliUtili UG40U numerator and
        // denominator.
        double FC = 0.0;
        // The null check comes first so that toString is never called on a missing key; a missing
        // key falls through to the else branch.
        if ( getPosizione ().get ( "KNFCNO" ) != null && getPosizione ().get ( "KNFCNO" ).toString ().equalsIgnoreCase ( "-1" ) ) {

            // A zero denominator would make the ratio undefined, so FC is set to 1.0 instead;
            // otherwise FC = 1 - num/denom, for example num 20 and denom 80 give 0.75.
            if ( CalcoliUtili.getdenomFC_UG40U ( getPosizione () , true ) == 0.0 )
                FC = 1.0;
            else
                FC = 1.0 - CalcoliUtili.getnumFC_UG40U ( getPosizione () ) / CalcoliUtili.getdenomFC_UG40U ( getPosizione () , true );

            // Overrides the ratio: when this closing-minus-opening difference exceeds the same
            // denominator, FC becomes 0, which zeroes every entry multiplied by FC. With a
            // difference of 100 and a denominator of 80, FC is 0.
            if ( GestisciFormule.calcolaEspressione ( "F00702+D07901+D08101-F00602-D07801-D08001" , getPosizione () ) > CalcoliUtili.getdenomFC_UG40U ( getPosizione () , true ) )
                FC = 0;

        } else {

            // Any other KNFCNO value is used directly as the factor, for example 1 leaves the
            // costs unscaled.
            FC = getDoubleValue ( "KNFCNO" );

        }

        // Weight that removes the D00801 percentage; D00801 = 20 gives 0.8, and D00801 = 100 gives
        // 0, which zeroes every entry it multiplies.
        double PESO_TA = ( 100.0 - getDoubleValue ( "D00801" ) ) / 100.0;
        // The sum of the four D032 fields; the range indicators below emit it multiplied by the
        // month weighting.
        double TOT_MQLOCA = GestisciFormule.calcolaEspressione ( "D03201+D03202+D03203+D03204" , getPosizione () );
        // Clamped at zero so that the square roots and powers taken from it later never receive a
        // negative base.
        double VBS_EURO = new Double ( max ( 0.0 , CalcoliUtili.getBeniStrumentaliMobili ( getPosizione () ) ) );
        // Stays 0 when there are no square metres, and 0 matches none of the range indicators
        // below, so all of them then emit 0.
        double RICAVO_MQ = 0.0;
        // Guards against division by zero, since the same four-field sum is the divisor in the
        // next line.
        if ( GestisciFormule.calcolaEspressione ( "D03201+D03202+D03203+D03204" , getPosizione () ) > 0 ) {

            // Share of 2007 revenue given by the percentage fields, divided by the square metres.
            // For example percentages summing to 60, revenue 100000 and 400 m² give 0.6 * 100000 /
            // 400 = 150, which falls in the (100,150] ranges.
            RICAVO_MQ = ( ( GestisciFormule.calcolaEspressione ( "D00401+D00601+D00701" , getPosizione () ) + getDoubleValue ( "D00501_NEW1" ) + getDoubleValue ( "D00501_NEW2" ) ) / 100 ) * CalcoliUtili.getRicavi2007 ( getPosizione () ) / GestisciFormule.calcolaEspressione ( "D03201+D03202+D03203+D03204" , getPosizione () );

        } else {

            RICAVO_MQ = 0.0;

        }
        // Opening stock minus D08001 and D07801, plus purchases, minus closing stock net of D08101
        // and D07901, plus production cost, floored at zero.
        double CV_COSTR_EURO = new Double ( max ( 0.0 , CalcoliUtili.getEsistenzeIniziali ( getPosizione () ) - getDoubleValue ( "D08001" ) - getDoubleValue ( "D07801" ) + CalcoliUtili.getAcquisti ( getPosizione () ) - ( CalcoliUtili.getRimanenzeNonUltra ( getPosizione () ) - getDoubleValue ( "D08101" ) - getDoubleValue ( "D07901" ) ) + CalcoliUtili.getCostoProduzioneServizi ( getPosizione () ) ) );
        // Total cost before the positive-difference part, scaled by both FC and PESO_TA; with a
        // raw sum of 1000, FC 0.75 and PESO_TA 0.8 it is 600.
        double W_TOT_COSTI = new Double ( ( CV_COSTR_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento ( getPosizione () ) + CalcoliUtili.getCeServiziEuroMax ( getPosizione () ) + CalcoliUtili.getAltsCanOmagLibEuro ( getPosizione () ) ) * FC * PESO_TA );
        // The three differentials are looked up in the municipal, provincial and regional files
        // under the same CodiceCatastale key.
        double df2prco = getDifferenziale ( SystemPath.FILE_DIFFIMMOBILI_COMUNALI , "CodiceCatastale" );
        double df2prpv = getDifferenziale ( SystemPath.FILE_DIFFIMMOBILI_PROVINCIALI , "CodiceCatastale" );
        double df2prre = getDifferenziale ( SystemPath.FILE_DIFFIMMOBILI_REGIONALI , "CodiceCatastale" );
        // Differenziali fissi per le aree D04901..D05301
        double df2prar1 = new Double ( 0.2211 );
        double df2prar2 = new Double ( 0.2198 );
        double df2prar3 = new Double ( 0.3064 );
        double df2prar4 = new Double ( 0.1503 );
        double df2prar5 = new Double ( 0.1269 );
        // The opening-minus-closing difference floored at zero and weighted only by PESO_TA, not
        // by FC; it is the sign-reversed form of the difference tested when FC is computed.
        double DRF_COST_POS = ( max ( GestisciFormule.calcolaEspressione ( "D08001+D07801+F00602-D08101-D07901-F00702" , getPosizione () ) , 0.0 ) ) * PESO_TA;
        regressione.addElement ( new Double ( DRF_COST_POS ) );
        // Entry 1 adds the FC-scaled costs and the positive difference; entries 2 to 4 are derived
        // from this one value.
        double DRF_TOTCOSTI = new Double ( W_TOT_COSTI + DRF_COST_POS );
        regressione.addElement ( new Double ( DRF_TOTCOSTI ) );
        // Each of D04601..D05401 is read as a percentage share of DRF_TOTCOSTI and multiplied by
        // its differential; D05401 uses the max helper over all eight. For example D04601 = 100
        // and all the others 0 give DRF_TOTCOSTI * df2prco.
        regressione.addElement ( new Double ( ( ( getDoubleValue ( "D04601" ) / 100 ) * DRF_TOTCOSTI * df2prco ) + ( ( getDoubleValue ( "D04701" ) / 100 ) * DRF_TOTCOSTI * df2prpv ) + ( ( getDoubleValue ( "D04801" ) / 100 ) * DRF_TOTCOSTI * df2prre ) + ( ( getDoubleValue ( "D04901" ) / 100 ) * DRF_TOTCOSTI * df2prar1 ) + ( ( getDoubleValue ( "D05001" ) / 100 ) * DRF_TOTCOSTI * df2prar2 ) + ( ( getDoubleValue ( "D05101" ) / 100 ) * DRF_TOTCOSTI * df2prar3 ) + ( ( getDoubleValue ( "D05201" ) / 100 ) * DRF_TOTCOSTI * df2prar4 ) + ( ( getDoubleValue ( "D05301" ) / 100 ) * DRF_TOTCOSTI * df2prar5 ) + ( ( getDoubleValue ( "D05401" ) / 100 ) * DRF_TOTCOSTI * max ( new double[] { df2prco , df2prpv , df2prre , 
            df2prar1 , df2prar2 , df2prar3 , df2prar4 , df2prar5 } ) ) ) );
        // Square of total costs in millions of units squared; 2000 gives 4.0.
        regressione.addElement ( new Double ( DRF_TOTCOSTI * DRF_TOTCOSTI / 1000000.0 ) );
        // Total costs raised to 0.9; a negative total would produce NaN here.
        regressione.addElement ( new Double ( Math.pow ( DRF_TOTCOSTI , 0.9 ) ) );
        // Entry 5 gives the same value the range indicators emit, the square metres times the
        // month weighting.
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "D03201+D03202+D03203+D03204" , getPosizione () ) * getPonderazioneMesi () ) );

        // First of four series of range indicators over RICAVO_MQ, entries 6 to 16. The ranges of
        // each series cover every value above 0 with no overlap, so when RICAVO_MQ > 0 exactly one
        // entry in each series holds TOT_MQLOCA times the month weighting and the rest are 0.
        if ( RICAVO_MQ > 75 && RICAVO_MQ <= 100 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 100 && RICAVO_MQ <= 150 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 150 && RICAVO_MQ <= 200 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 200 && RICAVO_MQ <= 250 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 250 && RICAVO_MQ <= 300 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 300 && RICAVO_MQ <= 350 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        // The (0,40] range of this series is placed after (300,350], not at the front; the order
        // follows the variable layout, not the numeric order.
        if ( RICAVO_MQ > 0 && RICAVO_MQ <= 40 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 350 && RICAVO_MQ <= 400 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 40 && RICAVO_MQ <= 50 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 50 && RICAVO_MQ <= 75 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        // Open-ended top range of the first series; the second series continues past 400 with
        // separate ranges.
        if ( RICAVO_MQ > 400 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        // Second series, entries 17 to 35, with finer 5-unit ranges from 20 to 50 and ranges up to
        // 500 before the open top.
        if ( RICAVO_MQ > 0 && RICAVO_MQ <= 10 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 75 && RICAVO_MQ <= 100 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 100 && RICAVO_MQ <= 150 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 10 && RICAVO_MQ <= 20 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 150 && RICAVO_MQ <= 200 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 20 && RICAVO_MQ <= 25 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 200 && RICAVO_MQ <= 250 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 25 && RICAVO_MQ <= 30 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 250 && RICAVO_MQ <= 300 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 30 && RICAVO_MQ <= 35 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 300 && RICAVO_MQ <= 350 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 35 && RICAVO_MQ <= 40 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 350 && RICAVO_MQ <= 400 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 40 && RICAVO_MQ <= 45 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 400 && RICAVO_MQ <= 450 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 45 && RICAVO_MQ <= 50 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        // (450,500] exists only in this series; the other three series stop at an open range above
        // 400.
        if ( RICAVO_MQ > 450 && RICAVO_MQ <= 500 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 50 && RICAVO_MQ <= 75 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        // Open top range of the second series starts above 500; for example RICAVO_MQ = 420 sets
        // the (400,450] entry here but the >400 entry in the other series.
        if ( RICAVO_MQ > 500 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        // Third series, entries 36 to 50, using 10-unit ranges from 20 to 40 where the second
        // series uses 5-unit ones.
        if ( RICAVO_MQ > 0 && RICAVO_MQ <= 10 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 75 && RICAVO_MQ <= 100 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 100 && RICAVO_MQ <= 150 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 10 && RICAVO_MQ <= 20 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 150 && RICAVO_MQ <= 200 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 200 && RICAVO_MQ <= 250 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        // The 20 to 30 span is a single range in this series, so RICAVO_MQ = 23 and 28 set the
        // same entry.
        if ( RICAVO_MQ > 20 && RICAVO_MQ <= 30 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 250 && RICAVO_MQ <= 300 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 300 && RICAVO_MQ <= 350 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 30 && RICAVO_MQ <= 40 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 350 && RICAVO_MQ <= 400 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 40 && RICAVO_MQ <= 45 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 45 && RICAVO_MQ <= 50 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 50 && RICAVO_MQ <= 75 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        // Last entry of the third series, index 50; the fourth series starts at 51.
        if ( RICAVO_MQ > 400 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        // Fourth series, entries 51 to 67, with the same fine ranges below 50 as the second series
        // but an open top range above 400 as in the first and third.
        if ( RICAVO_MQ > 0 && RICAVO_MQ <= 10 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 75 && RICAVO_MQ <= 100 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 100 && RICAVO_MQ <= 150 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 10 && RICAVO_MQ <= 20 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 150 && RICAVO_MQ <= 200 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 20 && RICAVO_MQ <= 25 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 200 && RICAVO_MQ <= 250 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 25 && RICAVO_MQ <= 30 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 250 && RICAVO_MQ <= 300 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 30 && RICAVO_MQ <= 35 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 300 && RICAVO_MQ <= 350 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 35 && RICAVO_MQ <= 40 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 350 && RICAVO_MQ <= 400 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 40 && RICAVO_MQ <= 45 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 45 && RICAVO_MQ <= 50 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        if ( RICAVO_MQ > 50 && RICAVO_MQ <= 75 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        // Closes the fourth series; every later entry depends on its exact position, index 68
        // onward.
        if ( RICAVO_MQ > 400 ) {

            regressione.addElement ( new Double ( TOT_MQLOCA * getPonderazioneMesi () ) );

        } else {

            regressione.addElement ( new Double ( 0 ) );

        }
        // Index 68: the non-stock cost components alone, with the same FC and PESO_TA scaling as
        // W_TOT_COSTI.
        regressione.addElement ( new Double ( ( CalcoliUtili.getAltsCanOmagLibEuro ( getPosizione () ) + CalcoliUtili.getCeSpsDipEuroAbbattimento ( getPosizione () ) + CalcoliUtili.getCeServiziEuroMax ( getPosizione () ) ) * FC * PESO_TA ) );
        // Index 69: the stock cost scaled by FC and PESO_TA plus the positive difference scaled by
        // PESO_TA alone, which is the same as DRF_COST_POS and matches DRF_TOTCOSTI minus entry
        // 68.
        regressione.addElement ( new Double ( ( max ( CV_COSTR_EURO , 0.0 ) ) * FC * PESO_TA + ( max ( GestisciFormule.calcolaEspressione ( "D08001+D07801+F00602-D08101-D07901-F00702" , getPosizione () ) , 0.0 ) ) * PESO_TA ) );
        // Both new-layout D03302 fields are weighted by months separately and then added.
        regressione.addElement ( new Double ( getDoubleValue ( "D03302_NEW1" ) * getPonderazioneMesi () + getDoubleValue ( "D03302_NEW2" ) * getPonderazioneMesi () ) );
        // The month multiplication comes after the Double is built; auto-unboxing still gives the
        // plain product, so the entry equals the sum times the weighting.
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "D03401+D03403+D03404" , getPosizione () ) + getDoubleValue ( "D03402_NEW1" ) + getDoubleValue ( "D03402_NEW2" ) ) * getPonderazioneMesi () );
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "D01401+D01601+D01801+D02001" , getPosizione () ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "D01402+D01602+D01802+D02002" , getPosizione () ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "D01401+D01402+D01403+D01404+D01601+D01602+D01603+D01604+D01801+D01802+D01803+D01804+D02001+D02002+D02003+D02004" , getPosizione () ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "D01301+D01302+D01303+D01304+D01501+D01502+D01503+D01504+D01701+D01702+D01703+D01704+D01901+D01902+D01903+D01904" , getPosizione () ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "D01403+D01603+D01803+D02003+D01404+D01604+D01804+D02004" , getPosizione () ) * getPonderazioneMesi () ) );
        // VBS_EURO is passed through min with 100000 before the square root, so this term grows no
        // further past that amount; VBS 40000 gives 200 times the weights.
        regressione.addElement ( new Double ( Math.pow ( min ( VBS_EURO , 100000.0 ) , 0.5 ) * getPonderazioneMesi () * FC * PESO_TA ) );
        regressione.addElement ( new Double ( getDoubleValue ( "D03301" ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( getDoubleValue ( "D03304" ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( getDoubleValue ( "D03303" ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( getDoubleValue ( "D03202" ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( getDoubleValue ( "D03201" ) * getPonderazioneMesi () ) );
        // The D03201 term with months applied is passed through min with 700 here and with 2000 in
        // the next entry, so the two differ only above 700.
        regressione.addElement ( new Double ( min ( getDoubleValue ( "D03201" ) * getPonderazioneMesi () , 700.0 ) ) );
        regressione.addElement ( new Double ( min ( getDoubleValue ( "D03201" ) * getPonderazioneMesi () , 2000.0 ) ) );
        regressione.addElement ( new Double ( ( getDoubleValue ( "D03203" ) + getDoubleValue ( "D03204" ) ) * getPonderazioneMesi () ) );
        // Scaled by FC and PESO_TA rather than by the month weighting, unlike the surface entries
        // around it.
        regressione.addElement ( new Double ( getDoubleValue ( "D06301" ) * FC * PESO_TA ) );
        regressione.addElement ( new Double ( getDoubleValue ( "D02401" ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "D02402+D02403+D02404" , getPosizione () ) * getPonderazioneMesi () ) );
        // The entries from here to the Z01502 one weight raw Z fields or their sums by months;
        // their order is fixed by position, as everywhere else.
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "Z00802+Z01002+Z01202" , getPosizione () ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( getDoubleValue ( "Z00803" ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( getDoubleValue ( "Z00801" ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "Z00404+Z00604+Z00804" , getPosizione () ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( getDoubleValue ( "Z00403" ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "Z00401+Z00402" , getPosizione () ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( getDoubleValue ( "Z00603" ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( getDoubleValue ( "Z00601" ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( getDoubleValue ( "Z00602" ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "Z01003+Z01203" , getPosizione () ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "Z01001+Z01201" , getPosizione () ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( GestisciFormule.calcolaEspressione ( "Z01004+Z01204" , getPosizione () ) * getPonderazioneMesi () ) );
        regressione.addElement ( new Double ( getDoubleValue ( "Z01502" ) * getPonderazioneMesi () ) );
        // FORMULA_92 is floored at zero before FORMULA_91 is added, and the sum is scaled by FC
        // and PESO_TA; FORMULA_91 itself is not floored.
        regressione.addElement ( new Double ( ( max ( numeroAddetti.calcola ( numeroAddetti.FORMULA_92 , getPosizione () ) , 0.0 ) + numeroAddetti.calcola ( numeroAddetti.FORMULA_91 , getPosizione () ) ) * FC * PESO_TA ) );
        // Two power transforms of VBS_EURO, with exponents 0.5 and 0.4; unlike the earlier
        // square-root entry, neither one is capped first.
        regressione.addElement ( new Double ( Math.pow ( VBS_EURO , 0.5 ) * getPonderazioneMesi () * FC * PESO_TA ) );
        regressione.addElement ( new Double ( Math.pow ( VBS_EURO , 0.4 ) * getPonderazioneMesi () * FC * PESO_TA ) );
        // W_TOT_COSTI is passed through min with 500000, while the next entry keeps it uncapped;
        // 700000 gives 500000 here and 700000 there.
        regressione.addElement ( new Double ( min ( W_TOT_COSTI , 500000.0 ) ) );
        regressione.addElement ( new Double ( W_TOT_COSTI ) );
        // Index 107, the final entry: VBS_EURO with months, FC and PESO_TA, no power applied.
        regressione.addElement ( new Double ( VBS_EURO * getPonderazioneMesi () * FC * PESO_TA ) );

        // New vector on each call, so values are recomputed from the current position data each
        // time.
        return regressione;

    }

    /**
     * Ritorna modulo calcolo analisi discriminante
     */
    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante () {

        // Selects the matrix-based discriminant calculation; a new instance is returned on every
        // call.
        return new CalcoloDiscriminanteMatriciale ();

    }

    /**
     * Ritorna modulo caricamento matrici di regressioni
     */
    @Override
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione () {

        // Regression matrices are loaded from serialised files through a new loader on each call.
        return new CaricatoreMatriciAnalDiscRegrSerializzate ();

    }

    /**
     * Ritorna modulo caricamento ventili
     */
    @Override
    public CaricatoreVentili getModuloCaricatoreVentili () {

        // Ventiles are loaded through the formatted loader, created fresh on each call.
        return new CaricatoreVentiliFormattati ();

    }

    /**
     * Ritorna tipologia scorporo utilizzata
     */
    @Override
    protected TipologiaScorporo getTipologiaScorporo () {

        // The classic scorporo type, matching the classic modules returned by the four getters
        // below.
        return TipologiaScorporo.SCORPORO_CLASSICO;

    }

    /**
     * Ritorna modulo salva campi aggi
     */
    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi () {

        // Classic module for saving the aggi fields, created fresh on each call.
        return new SalvaCampiAggiClassico ();

    }

    /**
     * Ritorna modulo aggi calcolabili
     */
    @Override
    protected IAggiCalcolabili getModuloAggiCalcolabili () {

        // Classic module deciding which aggi can be computed, one instance per call.
        return new AggiCalcolabiliClassico ();

    }

    /**
     * Ritorna modulo coefficiente scorporo
     */
    @Override
    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo () {

        // Classic scorporo coefficient module, kept in step with the scorporo type returned above.
        return new CoefficienteScorporoClassico ();

    }

    /**
     * Ritorna modulo metodologia scorpora valori
     */
    @Override
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori () {

        // Classic method for splitting values, the last of the classic scorporo modules; a new
        // instance per call.
        return new MetodologiaScorporaValoriClassico ();

    }

}
