/*
 * Builds the two ordered numeric input vectors for one case from the field values held in the
 * position map that the constructor receives. getAD adds a discriminant vector of sector totals,
 * raw fields, 0/1 flags and a staff count. getRegressione adds a regression vector of cost totals,
 * capped volume figures, regional and customer shares and partner counts. Only a value's position
 * identifies it in either vector, so adding, removing or reordering an add call shifts every later
 * value. The remaining overrides hand the calculation engine fresh instances of the loader,
 * discriminant and scorporo modules, and a description table of 38 groups.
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
import zallavo.IDTE.studi2012.motore.common.GestisciFormule;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.CalcoloDiscriminante;
import zallavo.IDTE.studi2012.v8e1moto.analdisc.matriciale.CalcoloDiscriminanteMatriciale;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.CaricatoreMatrici;
import zallavo.IDTE.studi2012.v8e1moto.matrici.caricamento.serializzato.CaricatoreMatriciAnalDiscRegrSerializzate;

import java.util.Hashtable;
import java.util.Vector;

public class CalcoloVG61D extends Calcolo {
    
    /**
     * Sector totals returned by sommaVarCode("VG61D"). getAD assigns it before any read, so it is
     * populated only once getAD has run; getRegressione never reads it.
     */
    Hashtable settMercHT;
    
    /**
     * Passes the field map to the superclass, which exposes it through getPosizione() and the
     * inherited posizione field used by both vector builders.
     */
    public CalcoloVG61D(Hashtable posizione) throws Exception {
        super(posizione);
    }
    
    
    @Override
    public Vector getAD() throws Exception {
        // Typed Double here, but returned through the raw Vector signature inherited from Calcolo.
        Vector<Double> variabiliAD = new Vector<Double>();
        
        // Refreshed on every call, so repeated getAD calls reread the current map instead of
        // reusing an earlier result.
        settMercHT = sommaVarCode("VG61D");
        
        // Sum of many sector ranges passed to sommaSetMerc; a single code is passed as equal
        // bounds, e.g. 131,131. The result feeds only the three interaction terms added near the
        // end (Z00401, C00901 and C01201 each times SET_STUD).
        double SET_STUD = sommaSetMerc(settMercHT,80,95) +
        sommaSetMerc(settMercHT,131,131) + sommaSetMerc(settMercHT,133,133) + sommaSetMerc(settMercHT,136,138) +
        sommaSetMerc(settMercHT,140,140) + sommaSetMerc(settMercHT,142,142) + sommaSetMerc(settMercHT,144,144) +
        sommaSetMerc(settMercHT,147,147) + sommaSetMerc(settMercHT,156,170) + sommaSetMerc(settMercHT,246,252) +
        sommaSetMerc(settMercHT,273,281) + sommaSetMerc(settMercHT,290,301) + sommaSetMerc(settMercHT,326,326) +
        sommaSetMerc(settMercHT,332,335) + sommaSetMerc(settMercHT,337,337) + sommaSetMerc(settMercHT,338,338) +
        sommaSetMerc(settMercHT,339,350) + sommaSetMerc(settMercHT,356,356);
        
        // Entry 0 of the discriminant vector; every following add appends at the next index, so
        // the order of these calls is the layout of the vector.
        variabiliAD.add( new Double( sommaSetMerc(settMercHT,95,95) + sommaSetMerc(settMercHT,142,142) + sommaSetMerc(settMercHT,356,356)));
        variabiliAD.add( new Double( sommaSetMerc(settMercHT,159,165)));
        variabiliAD.add( new Double( getDoubleValue("C01201")));
        variabiliAD.add( new Double( sommaSetMerc(settMercHT,156,158)));
        variabiliAD.add( new Double( sommaSetMerc(settMercHT,166,170)));
        // Share of C00501 weighted by C01802 over the six-field C0xx02 total, e.g. C00501=10,
        // C01802=30, total=60 gives 10*30/60 = 5. The same expression is evaluated twice; the >
        // 0.0 check comes first, so a zero or negative total yields 0.0 and the division never
        // runs.
        variabiliAD.add( new Double( GestisciFormule.calcolaEspressione("C01602 + C01702 + C01802 + C01902 + C02002 + C02102", getPosizione()) > 0.0 ? getDoubleValue("C00501") * getDoubleValue("C01802") / GestisciFormule.calcolaEspressione("C01602 + C01702 + C01802 + C01902 + C02002 + C02102", getPosizione()) : 0.0));
        variabiliAD.add( new Double( sommaSetMerc(settMercHT,296,301)));
        variabiliAD.add( new Double( sommaSetMerc(settMercHT,246,252)));
        variabiliAD.add( new Double( sommaSetMerc(settMercHT,273,277) + sommaSetMerc(settMercHT,279,281)));
        variabiliAD.add( new Double( sommaSetMerc(settMercHT,290,295)));
        variabiliAD.add( new Double( getDoubleValue("C00901")));
        variabiliAD.add( new Double( sommaSetMerc(settMercHT,278,278) + sommaSetMerc(settMercHT,326,326) + sommaSetMerc(settMercHT,338,338)));
        variabiliAD.add( new Double( sommaSetMerc(settMercHT,80,94)));
        variabiliAD.add( new Double( sommaSetMerc(settMercHT,348,350)));
        variabiliAD.add( new Double( sommaSetMerc(settMercHT,332,335) + sommaSetMerc(settMercHT,339,342)));
        variabiliAD.add( new Double(
                sommaSetMerc(settMercHT,131,131) + sommaSetMerc(settMercHT,133,133) +
                sommaSetMerc(settMercHT,136,138) + sommaSetMerc(settMercHT,140,140) +
                sommaSetMerc(settMercHT,144,144) + sommaSetMerc(settMercHT,147,147) +
                sommaSetMerc(settMercHT,337,337) + sommaSetMerc(settMercHT,343,347)
        ));
        variabiliAD.add( new Double( getDoubleValue("C01001")));
        // 0/1 flag, set only when Z00501 equals exactly 2 and Z00101 equals 1; a value such as 2.5
        // fails the == test and gives 0.
        variabiliAD.add( new Double(
                (getDoubleValue("Z00501") == 2 && getDoubleValue("Z00101") == 1) ? 1 : 0
        ));
        // 0/1 flag that is 1 if either C00701 or C00801 equals 1; the same test later gates the
        // B00201 entry.
        variabiliAD.add( new Double(
                (getDoubleValue("C00701") == 1 || getDoubleValue("C00801") == 1) ? 1 : 0
        ));
        variabiliAD.add( new Double( getDoubleValue("Z00401")));
        variabiliAD.add( new Double( getSommaUnitaLocali("B00101")));
        
        // Instance obtained with the month weighting; calcola then picks one of two formulas
        // depending on isCodFisc().
        NumeroAddetti num =  NumeroAddetti.getInstance(getPonderazioneMesi());
        double ADD_N;
        if (isCodFisc()) 
            ADD_N = num.calcola(num.FORMULA_121,posizione);
        else
            ADD_N = num.calcola(num.FORMULA_122,posizione);
        
        // Floors the staff count at the month weighting, e.g. a formula result of 0.2 with a
        // weighting of 1.0 becomes 1.0.
        ADD_N = max(ADD_N, getPonderazioneMesi());
        variabiliAD.add( new Double( ADD_N));
        
        variabiliAD.add( new Double( getDoubleValue("D01801")));
        variabiliAD.add( new Double( getDoubleValue("D02001")));
        // Companion flag to the earlier one: Z00101 must still equal 1, but here Z00501 must equal
        // 1.
        variabiliAD.add( new Double(
                (getDoubleValue("Z00501") == 1 && getDoubleValue("Z00101") == 1) ? 1 : 0
        ));
        // Local-unit sum for B00201 is kept only when the C00701/C00801 flag test passes;
        // otherwise the entry is 0.
        variabiliAD.add( new Double(
                (getDoubleValue("C00701") == 1 || getDoubleValue("C00801") == 1) ? getSommaUnitaLocali("B00201") : 0
        ));
        // Interaction term, e.g. Z00401=3 and SET_STUD=40 gives 120. This and the two entries
        // after it scale with the same SET_STUD computed at the top.
        variabiliAD.add( new Double( getDoubleValue("Z00401") * SET_STUD));
        variabiliAD.add( new Double( getDoubleValue("C00501")));
        variabiliAD.add( new Double( getDoubleValue("D02101")));
        variabiliAD.add( new Double( getDoubleValue("C00901") * SET_STUD));
        variabiliAD.add( new Double( getDoubleValue("C01201") * SET_STUD));
        
        
        
        // Returns 29 values; callers read them by index, so the count and order must stay aligned
        // with whatever consumes them.
        return variabiliAD;
    }
    
    
    
    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        // Index i holds the label of group i; the array length of 38 fixes how many groups can be
        // described, and any slot left unassigned would be null.
        String[] descrizioni = new String[38];
        descrizioni[0 ] =  "Agenti plurimandatari del comparto farmaceutico e prodotti per erboristeria";
        descrizioni[1 ] =  "Agenti plurimandatari del comparto elettrodomestici ed elettronica di consumo";
        descrizioni[2 ] =  "Mediatori";
        descrizioni[3 ] =  "Agenti plurimandatari";
        descrizioni[4 ] =  "Procacciatori di affari";
        descrizioni[5 ] =  "Intermediari del commercio del comparto servizi e consulenza";
        descrizioni[6 ] =  "Agenti monomandatari del comparto farmaceutico e prodotti per erboristeria";
        descrizioni[7 ] =  "Intermediari di servizi finanziari e assicurativi";
        descrizioni[8 ] =  "Commissionari";
        descrizioni[9 ] =  "Agenzie di intermediazione del comparto editoria";
        descrizioni[10 ] =  "Agenti monomandatari del comparto apparecchi fisioelettromedicali, strumenti di laboratorio e medico diagnostici";
        descrizioni[11 ] =  "Agenti in tentata vendita";
        descrizioni[12 ] =  "Agenti monomandatari";
        descrizioni[13 ] =  "Agenti monomandatari del comparto carta e cancelleria";
        descrizioni[14 ] =  "Agenzie di intermediazione del comparto farmaceutico e prodotti per erboristeria";
        descrizioni[15 ] =  "Agenti monomandatari del comparto foto-ottica";
        descrizioni[16 ] =  "Agenti monomandatari del comparto giocattoli e articoli per bambini";
        descrizioni[17 ] =  "Agenzie di intermediazione del comparto pubblicitario";
        descrizioni[18 ] =  "Agenti plurimandatari del comparto profumeria";
        descrizioni[19 ] =  "Subagenti del comparto editoria";
        descrizioni[20 ] =  "Agenti plurimandatari del comparto delle telecomunicazioni";
        descrizioni[21 ] =  "Agenti monomandatari del comparto profumeria";
        descrizioni[22 ] =  "Agenti plurimandatari del comparto giocattoli e articoli per bambini";
        descrizioni[23 ] =  "Agenti plurimandatari del comparto foto-ottica";
        descrizioni[24 ] =  "Agenti distributori e/o con deposito";
        descrizioni[25 ] =  "Agenti monomandatari del comparto elettrodomestici ed elettronica di consumo";
        descrizioni[26 ] =  "Subagenti";
        descrizioni[27 ] =  "Agenti monomandatari del comparto delle telecomunicazioni";
        descrizioni[28 ] =  "Agenzie di intermediazione del comparto elettrodomestici ed elettronica di consumo";
        descrizioni[29 ] =  "Agenti plurimandatari del comparto apparecchi fisioelettromedicali, strumenti di laboratorio e medico diagnostici";
        descrizioni[30 ] =  "Agenti monomandatari del comparto oreficeria, argenteria e  orologeria";
        descrizioni[31 ] =  "Agenzie di intermediazione del comparto carta e cancelleria";
        descrizioni[32 ] =  "Agenti plurimandatari del comparto editoria";
        descrizioni[33 ] =  "Agenti monomandatari del comparto editoria";
        descrizioni[34 ] =  "Agenzie di intermediazione";
        descrizioni[35 ] =  "Agenti plurimandatari del comparto carta e cancelleria";
        descrizioni[36 ] =  "Agenti plurimandatari del comparto oreficeria, argenteria e orologeria";
        descrizioni[37 ] =  "Intermediari del commercio del comparto pubblicitario";
        return descrizioni;
    }
    
    
    
    @Override
    public Vector getRegressione() throws Exception {
        // As in getAD, the vector's meaning is purely positional; each addElement below appends at
        // the next index.
        Vector<Double> variabiliReg = new Vector<Double>();
        // Twenty regional fields paired by index with the twenty codes below, so index 12 pairs
        // C04501 with "15" and index 13 pairs C04601 with "13". Editing one array without the
        // other breaks the pairing.
        String[] percentualiSuiRicavi = {"C03301", "C03401", "C03501", "C03601", "C03701", "C03801", "C03901", "C04001", "C04101", "C04201", "C04301", "C04401", "C04501", "C04601", "C04701", "C04801", "C04901", "C05001", "C05101", "C05201"};
        String[] codici = {"01","02","03","04","05","06","07","08","09","10","11","12","15","13","14","16","17","18","19","20"};
        
        // Two sums computed from different differential files with the same field and code arrays;
        // df2ret and df2red are used only to scale SOCI_COL_N further down.
        double df2ret = getSommaDifferenzialiRegionali(SystemPath.FILE_DIFFERENZIALI_REGIONALE_RETRIBUZIONI, percentualiSuiRicavi, codici, new String[] {"C05301", "C05401"}, 4);
        
        double df2red = getSommaDifferenzialiRegionali(SystemPath.FILE_DIFFERENZIALI_REGIONALE_REDDITO2011, percentualiSuiRicavi, codici, new String[] {"C05301", "C05401"}, 4);
        
        // Month weighting, also subtracted inside the first SOCI_COL_N formula.
        double POND = getPonderazioneMesi();
        double CE_SERVIZI_EURO = CalcoliUtili.getCeServiziEuroMax(posizione);
        // Floored at 0, so a negative abatement result never lowers the cost totals built from it.
        double CE_SPS_DIP_EURO = max(CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione),0);
        // Six-field C0xx01 total minus D01901, floored at 0 and then capped. Every TVOLMIN below
        // differs only in its cap, which is its suffix times 1000 (TVOLMIN100 caps at 100,000,
        // TVOLMIN20000 at 20,000,000). For example, a total of 1,300,000 with D01901=100,000 gives
        // 1,200,000, so TVOLMIN1000 = 1,000,000 and TVOLMIN1500 = 1,200,000; if D01901 exceeds the
        // total, every TVOLMIN is 0.
        double TVOLMIN100 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),100000);
        double TVOLMIN1000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),1000000);
        double TVOLMIN10000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),10000000);
        double TVOLMIN1150 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),1150000);
        double TVOLMIN1200 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),1200000);
        double TVOLMIN1400 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),1400000);
        double TVOLMIN1500 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),1500000);
        double TVOLMIN1550 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),1550000);
        double TVOLMIN1600 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),1600000);
        double TVOLMIN1800 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),1800000);
        double TVOLMIN1900 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),1900000);
        double TVOLMIN200 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),200000);
        double TVOLMIN20000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),20000000);
        double TVOLMIN2150 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),2150000);
        double TVOLMIN250 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),250000);
        double TVOLMIN2600 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),2600000);
        double TVOLMIN2700 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),2700000);
        double TVOLMIN2800 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),2800000);
        double TVOLMIN300 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),300000);
        double TVOLMIN3300 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),3300000);
        double TVOLMIN350 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),350000);
        double TVOLMIN3600 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),3600000);
        double TVOLMIN3700 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),3700000);
        double TVOLMIN400 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),400000);
        double TVOLMIN4000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),4000000);
        double TVOLMIN450 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),450000);
        double TVOLMIN500 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),500000);
        double TVOLMIN5000 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),5000000);
        double TVOLMIN550 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),550000);
        double TVOLMIN6100 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),6100000);
        double TVOLMIN6200 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),6200000);
        double TVOLMIN700 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),700000);
        double TVOLMIN750 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),750000);
        double TVOLMIN800 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),800000);
        double TVOLMIN900 = min(max(GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) - getDoubleValue("D01901"), 0),900000);
        
        
        
        double ALTS_CAN_OMAG_LIB_EURO = CalcoliUtili.getAltsCanOmagLibEuro(posizione);
        // First regression entry; ALTS_CAN_OMAG_LIB_EURO is also reused in two totals below, so it
        // is computed once and kept.
        variabiliReg.addElement( new Double(ALTS_CAN_OMAG_LIB_EURO));
        // Cost total of three parts; it is reused later in TOT_COSTI together with
        // CVPROD_POS_EURO.
        double AL_COSTI_SPS_EURO = CE_SERVIZI_EURO + CE_SPS_DIP_EURO + ALTS_CAN_OMAG_LIB_EURO;
        variabiliReg.addElement( new Double(AL_COSTI_SPS_EURO));
        // Capped volume times the summed regional fields C04101 to C05201 divided by 100, e.g.
        // TVOLMIN1000 = 1,000,000 with fields summing to 40 gives 400,000. The AREA terms differ
        // in the TVOLMIN cap and in which contiguous block of regional fields is summed.
        double AREA_VOL1000CENTRO_SUDISOLE =
                TVOLMIN1000 * GestisciFormule.calcolaEspressione("C04101 + C04201 + C04301 + C04401 + C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL1000CENTRO_SUDISOLE));
        double AREA_VOL1150SUDISOLE =
                TVOLMIN1150 * GestisciFormule.calcolaEspressione("C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL1150SUDISOLE));
        double AREA_VOL1200CENTRO_SUDISOLE =
                TVOLMIN1200 * GestisciFormule.calcolaEspressione("C04101 + C04201 + C04301 + C04401 + C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL1200CENTRO_SUDISOLE));
        double AREA_VOL1500CENTRO_SUDISOLE =
                TVOLMIN1500 * GestisciFormule.calcolaEspressione("C04101 + C04201 + C04301 + C04401 + C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL1500CENTRO_SUDISOLE));
        // Uses the block C03301 to C04001, the first eight regional fields of the array declared
        // above.
        double AREA_VOL1500NORD =
                TVOLMIN1500 * GestisciFormule.calcolaEspressione("C03301 + C03401 + C03501 + C03601 + C03701 + C03801 + C03901 + C04001", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL1500NORD));
        double AREA_VOL1550NORD =
                TVOLMIN1550 * GestisciFormule.calcolaEspressione("C03301 + C03401 + C03501 + C03601 + C03701 + C03801 + C03901 + C04001", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL1550NORD));
        double AREA_VOL2600CENTRO_SUDISOLE =
                TVOLMIN2600 * GestisciFormule.calcolaEspressione("C04101 + C04201 + C04301 + C04401 + C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL2600CENTRO_SUDISOLE));
        double AREA_VOL2800NORD =
                TVOLMIN2800 * GestisciFormule.calcolaEspressione("C03301 + C03401 + C03501 + C03601 + C03701 + C03801 + C03901 + C04001", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL2800NORD));
        // Sums only the four fields C04101 to C04401, while the next term uses the eight fields
        // C04501 to C05201; together they cover the same twelve fields as the combined terms.
        double AREA_VOL3300CENTRO =
                TVOLMIN3300 * GestisciFormule.calcolaEspressione("C04101 + C04201 + C04301 + C04401", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL3300CENTRO));
        double AREA_VOL3300SUDISOLE =
                TVOLMIN3300 * GestisciFormule.calcolaEspressione("C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL3300SUDISOLE));
        double AREA_VOL3600SUDISOLE =
                TVOLMIN3600 * GestisciFormule.calcolaEspressione("C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL3600SUDISOLE));
        double AREA_VOL4000CENTRO_SUDISOLE =
                TVOLMIN4000 * GestisciFormule.calcolaEspressione("C04101 + C04201 + C04301 + C04401 + C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL4000CENTRO_SUDISOLE));
        double AREA_VOL700CENTRO_SUDISOLE =
                TVOLMIN700 * GestisciFormule.calcolaEspressione("C04101 + C04201 + C04301 + C04401 + C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL700CENTRO_SUDISOLE));
        double AREA_VOL700NORD =
                TVOLMIN700 * GestisciFormule.calcolaEspressione("C03301 + C03401 + C03501 + C03601 + C03701 + C03801 + C03901 + C04001", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL700NORD));
        double AREA_VOL900SUDISOLE =
                TVOLMIN900 * GestisciFormule.calcolaEspressione("C04501 + C04601 + C04701 + C04801 + C04901 + C05001 + C05101 + C05201", getPosizione())/100.0;
        variabiliReg.addElement( new Double(AREA_VOL900SUDISOLE));
        variabiliReg.addElement( new Double(CE_SERVIZI_EURO));
        variabiliReg.addElement( new Double(CE_SPS_DIP_EURO));
        // Capped volume scaled by C02301/100, e.g. TVOLMIN1200 = 1,200,000 and C02301 = 25 gives
        // 300,000.
        double CLI_VOL1200CLIND = TVOLMIN1200 * getDoubleValue("C02301")/100.0;
        variabiliReg.addElement( new Double(CLI_VOL1200CLIND));
        double CLI_VOL3300CLIND = TVOLMIN3300 * getDoubleValue("C02301")/100.0;
        variabiliReg.addElement( new Double(CLI_VOL3300CLIND));
        double CLI_VOL900CLIND = TVOLMIN900 * getDoubleValue("C02301")/100.0;
        variabiliReg.addElement( new Double(CLI_VOL900CLIND));
        double CVPROD_POS_EURO = CalcoliUtili.getCvProdCondDeltaArt93(posizione);
        variabiliReg.addElement( new Double(CVPROD_POS_EURO));
        // Capped volume scaled by C01601's share of the raw six-field total, with D01901 not
        // subtracted in the share, e.g. TVOLMIN1000 = 1,000,000, C01601 = 300,000 and total
        // 1,200,000 give 250,000. The > 0 test runs before the division, so a zero total yields 0.
        double MAND_VOL1000IND = GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) > 0 ? 
                TVOLMIN1000 * ( getDoubleValue("C01601") / GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())) : 0;
        variabiliReg.addElement( new Double(MAND_VOL1000IND));
        double MAND_VOL2800IND = GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) > 0 ? 
                TVOLMIN2800 * ( getDoubleValue("C01601") / GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())) : 0;
        variabiliReg.addElement( new Double(MAND_VOL2800IND));
        double MAND_VOL3300IND = GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) > 0 ? 
                TVOLMIN3300 * ( getDoubleValue("C01601") / GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())) : 0;
        variabiliReg.addElement( new Double(MAND_VOL3300IND));
        double MAND_VOL3600IND = GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione()) > 0 ?
                TVOLMIN3600 * ( getDoubleValue("C01601") / GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())) : 0;
        variabiliReg.addElement( new Double(MAND_VOL3600IND));
        double MAND_VOL700IND = GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101", getPosizione()) > 0 ?
                TVOLMIN700 * ( getDoubleValue("C01601") / GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())) : 0;
        variabiliReg.addElement( new Double(MAND_VOL700IND));
        double MAND_VOL900IND = GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione()) > 0 ?
                TVOLMIN900 * ( getDoubleValue("C01601") / GestisciFormule.calcolaEspressione("C01601 + C01701 + C01801 + C01901 + C02001 + C02101",getPosizione())) : 0;
        variabiliReg.addElement( new Double(MAND_VOL900IND));
        // Raw D fields follow; D01101 and D01401 appear both alone and inside QCD_SPS_VARIE, so
        // each occupies two positions.
        variabiliReg.addElement( new Double(getDoubleValue("D01801")));
        variabiliReg.addElement( new Double(getDoubleValue("D01401")));
        variabiliReg.addElement( new Double(getDoubleValue("D01101")));
        variabiliReg.addElement( new Double(getDoubleValue("D01601")));
        variabiliReg.addElement( new Double(getDoubleValue("D01201")));
        double QCD_SPS_VARIE = (getDoubleValue("D01101") + getDoubleValue("D01301") + getDoubleValue("D01401"));
        variabiliReg.addElement( new Double(QCD_SPS_VARIE));
        variabiliReg.addElement( new Double(getDoubleValue("D01301")));
        // Used only in the else branch below, when A00701 is not positive.
        NumeroAddetti num = NumeroAddetti.getInstance(getPonderazioneMesi());
        
        double SOCI_COL_N = 0.0 ;
        // The positive A00701 check guards the division by A00701 inside the first formula.
        if(getDoubleValue("A00701") > 0.0) {
            // Worked case: A01002+A01102=150 with POND=1 gives max(1.5-1,0)=0.5; A00902=100 gives
            // 1; A00702=200, X00301=1, A00701=2 gives (200-100)/100=1; A00802=0; total 2.5.
            SOCI_COL_N = 
                    max(((getDoubleValue("A01002")+getDoubleValue("A01102"))/100.0 - 1.0 * POND),0) + 
                    (getDoubleValue("A00902")/100.0) + 
                    max(((getDoubleValue("A00702")-(getDoubleValue("X00301") * getDoubleValue("A00702") / getDoubleValue("A00701")))/100.0),0) +
                    (getDoubleValue("A00802")/100.0);
            variabiliReg.addElement( new Double(SOCI_COL_N));
        }
        else {
            // Formula 92's result is floored at 0 before formula 91's result is added; formula
            // 91's part is not floored.
            SOCI_COL_N = max(0.0,num.calcola(num.FORMULA_92, posizione)) + num.calcola(num.FORMULA_91,posizione);
            variabiliReg.addElement( new Double(SOCI_COL_N));
        }
        // Both products reuse SOCI_COL_N from whichever branch ran, so a zero partner count zeroes
        // both entries.
        double SOCI_COL_REDD = SOCI_COL_N * df2red;
        variabiliReg.addElement( new Double(SOCI_COL_REDD));
        double SOCI_COL_RETR = SOCI_COL_N * df2ret;
        variabiliReg.addElement( new Double(SOCI_COL_RETR));
        double TOTSER_CAN_OMAG_LIB_EURO = ALTS_CAN_OMAG_LIB_EURO + CE_SERVIZI_EURO;
        variabiliReg.addElement( new Double(TOTSER_CAN_OMAG_LIB_EURO));
        // Combines the product-cost figure with the three-part cost total built earlier.
        double TOT_COSTI = CVPROD_POS_EURO + AL_COSTI_SPS_EURO;
        variabiliReg.addElement( new Double(TOT_COSTI));
        
        
        
        // The capped volumes are appended in the same order as they were declared, which sorts
        // their suffixes as text (100, 1000, 10000, 1150...), not numerically.
        variabiliReg.addElement( new Double(TVOLMIN100));
        variabiliReg.addElement( new Double(TVOLMIN1000));
        variabiliReg.addElement( new Double(TVOLMIN10000));
        variabiliReg.addElement( new Double(TVOLMIN1150));
        variabiliReg.addElement( new Double(TVOLMIN1200));
        variabiliReg.addElement( new Double(TVOLMIN1400));
        variabiliReg.addElement( new Double(TVOLMIN1500));
        variabiliReg.addElement( new Double(TVOLMIN1550));
        variabiliReg.addElement( new Double(TVOLMIN1600));
        variabiliReg.addElement( new Double(TVOLMIN1800));
        variabiliReg.addElement( new Double(TVOLMIN1900));
        variabiliReg.addElement( new Double(TVOLMIN200));
        variabiliReg.addElement( new Double(TVOLMIN20000));
        variabiliReg.addElement( new Double(TVOLMIN2150));
        variabiliReg.addElement( new Double(TVOLMIN250));
        variabiliReg.addElement( new Double(TVOLMIN2600));
        variabiliReg.addElement( new Double(TVOLMIN2700));
        variabiliReg.addElement( new Double(TVOLMIN2800));
        variabiliReg.addElement( new Double(TVOLMIN300));
        variabiliReg.addElement( new Double(TVOLMIN3300));
        variabiliReg.addElement( new Double(TVOLMIN350));
        variabiliReg.addElement( new Double(TVOLMIN3600));
        variabiliReg.addElement( new Double(TVOLMIN3700));
        variabiliReg.addElement( new Double(TVOLMIN400));
        variabiliReg.addElement( new Double(TVOLMIN4000));
        variabiliReg.addElement( new Double(TVOLMIN450));
        variabiliReg.addElement( new Double(TVOLMIN500));
        variabiliReg.addElement( new Double(TVOLMIN5000));
        variabiliReg.addElement( new Double(TVOLMIN550));
        variabiliReg.addElement( new Double(TVOLMIN6100));
        variabiliReg.addElement( new Double(TVOLMIN6200));
        variabiliReg.addElement( new Double(TVOLMIN700));
        variabiliReg.addElement( new Double(TVOLMIN750));
        variabiliReg.addElement( new Double(TVOLMIN800));
        variabiliReg.addElement( new Double(TVOLMIN900));
        
        
        getClustersGenReg();
        
        
        return variabiliReg;
    }
    
    /**
     * Builds a five-slot array of summed regional fields. Slot 3 is never assigned, so it keeps
     * Java's default 0.0.
     */
    private double[] getClustersGenReg() throws Exception {
        
        double[] TERPOND = new double[5];
        
        TERPOND[0] = getDoubleValue("C03301") + getDoubleValue("C02901");
        TERPOND[1] = getDoubleValue("C04101") + getDoubleValue("C04001") + getDoubleValue("C04201") + getDoubleValue("C04301") + getDoubleValue("C04601") + getDoubleValue("C04701");
        TERPOND[2] = getDoubleValue("C03501") + getDoubleValue("C03901") + getDoubleValue("C03401") + getDoubleValue("C03001") + getDoubleValue("C03801") + getDoubleValue("C02801") + getDoubleValue("C03601") + getDoubleValue("C03101") + getDoubleValue("C03701") + getDoubleValue("C03201");
        TERPOND[4] = getDoubleValue("C04401") + getDoubleValue("C04501");
        
        return TERPOND;
    }
    
    @Override
    public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
        // Each call returns a new instance, so no discriminant state is shared between calls.
        return new CalcoloDiscriminanteMatriciale();
    }
    
    @Override
    public CaricatoreMatrici getModuloCaricatoreMatriciRegressione() {
        // Fresh serialized-matrix loader on every call.
        return new CaricatoreMatriciAnalDiscRegrSerializzate();
    }

    @Override
    public CaricatoreVentili getModuloCaricatoreVentili() {
        // Fresh formatted loader on every call.
        return new CaricatoreVentiliFormattati();
    }

    @Override
    protected TipologiaScorporo getTipologiaScorporo() {
        // Fixes the scorporo type to the classic constant; the classic method module returned
        // below matches this choice.
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
        // Save, computability and coefficient modules all come from the same 2010-specification
        // family of classes.
        return new SalvaCampiAggiSpecificaTecnicaAggi2010();
    }

    @Override
    protected IAggiCalcolabili getModuloAggiCalcolabili() {
        return new AggiCalcolabiliSpecificaTecnicaAggi2010();
    }

    @Override
    protected ICoefficienteScorporo getModuloCalcoloCoefficienteScorporo() {
        return new CoefficienteScorporoSpecificaTecnicaAggi2010();
    }

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		// New classic scorporo-method instance on each call.
		return new MetodologiaScorporaValoriClassico();
	}
    
}
