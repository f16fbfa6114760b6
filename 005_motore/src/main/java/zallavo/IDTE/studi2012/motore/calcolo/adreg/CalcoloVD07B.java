/*
 * Specialises Calcolo for one computation by filling in its hooks: a fixed list of group
 * descriptions, two ordered numeric vectors built from the position Hashtable given to the
 * constructor, and factory methods that pick the strategy objects used elsewhere. getAD turns
 * input fields into explanatory values; most are copied or summed, and some become 0/1 flags.
 * getRegressione derives cost totals, asset-based values, territorial shares and municipal
 * differentials, then appends capped, powered and weighted terms. Both vectors identify values
 * only by position, and many terms scale with getPonderazioneMesi().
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

/**
 * Declares no fields of its own, so every method works only from the state that Calcolo holds for
 * the position passed in at construction.
 */
public class CalcoloVD07B extends Calcolo {

    /**
     * Only forwards the position Hashtable to Calcolo. The methods below later read it through
     * getPosizione() and also through the inherited posizione field.
     */
    public CalcoloVD07B(Hashtable posizione) throws Exception {
        super(posizione);
    }

    @Override
    public String[] getDescrizioniGruppiOmogenei() {
        /* Viene chiamato al di fuori della classe: ritorna le descrizioni dei gruppi omogenei */
        String descrGruppiOmogenei[] = new String[]{
                "Imprese specializzate nella produzione di guanti",
                "Imprese in conto terzi capocommessa specializzate nelle fasi alte e finali del ciclo con dotazione di beni strumentali a tecnologia avanzata",
                "Imprese operanti in conto proprio a ciclo completo specializzati nel comparto abbigliamento esterno femminile in maglia con marcata esternalizzazione della produzione",
                "Terzisti specializzati nel ricamo",
                "Laboratori di abbigliamento esterno in tessuto con vendita a privati",
                "Imprese in conto terzi specializzate nella produzione di sciarpe e foulard",
                "Piccole imprese operanti in conto terzi specializzate nella confezione di maglieria intima femminile",
                "Converter nazionali",
                "Imprese in conto terzi specializzate nelle fasi di stiro e cartellinatura nel comparto calzetteria",
                "Imprese in conto terzi specializzate nella confezione di abbigliamento esterno da donna",
                "Produttori di abiti da lavoro in conto terzi",
                "Imprese in conto terzi specializzate nella confezione di capi di abbigliamento tecnico sportivo",
                "Imprese in conto terzi specializzate nelle fasi di stiro e cartellinatura di capi di abbigliamento esterno",
                "Imprese in conto terzi di più grande dimensione specializzate nella confezione di abbigliamento esterno femminile",
                "Imprese in conto terzi specializzate nella confezione di jeans",
                "Imprese specializzate nella produzione di cappelli",
                "Imprese in conto terzi specializzate nella confezione di giubbotti e capispalla",
                "Piccole imprese in conto terzi specializzate nella confezione di abbigliamento esterno da donna",
                "Imprese operanti in conto proprio specializzate nella confezione di abbigliamento esterno femminile che effettuano le fasi alte del processo con tecnologie avanzate ed esternalizzano parte del ciclo produttivo",
                "Imprese in conto terzi specializzate nella confezione di intimo per uomo",
                "Piccole imprese in conto terzi specializzate nella confezione di capispalla",
                "Imprese di piccola dimensione operanti in conto terzi specializzate nella confezione di pullover/maglioni/cardigan",
                "Imprese che producono in conto terzi abbigliamento esterno femminile",
                "Produttori di abiti da lavoro in conto proprio",
                "Imprese in conto proprio a ciclo completo specializzate nel comparto abbigliamento esterno con frequente esternalizzazione della produzione",
                "Imprese operanti in conto terzi specializzate nella produzione di cravatte",
                "Imprese operanti in conto proprio specializzate nella produzione di abbigliamento per neonato e bambino",
                "Imprese operanti in conto proprio specializzate nella confezione di pigiameria",
                "Imprese in conto terzi specializzate nella confezione di abbigliamento esterno informale",
                "Imprese specializzate nella produzione di cinture",
                "Terzisti specializzati nella fase di taglio",
                "Tessitori in conto terzi di piccola dimensione",
                "Imprese specializzate nella confezione di camicie",
                "Produttori di capi di maglieria esterna con prevalente vendita a privati",
                "Imprese in conto terzi specializzate nella confezione di giubbotti e capispalla imbottiti",
                "Converter con forte delocalizzazione della produzione sia in ambito nazionale che all'estero",
                "Imprese operanti in conto terzi specializzate nella confezione di abbigliamento per neonato e bambino",
                "Produttori in conto proprio di abbigliamento tecnico sportivo",
                "Imprese specializzate nella fase di stampa",
                "Produttori di abiti da sposa",
                "Piccole imprese operanti in conto terzi specializzate nella confezione di corsetteria e abbigliamento mare",};
        // The array is created fresh inside the method, so a caller that edits the returned array
        // does not change what the next call returns.
        return descrGruppiOmogenei;
    }

    /**
     * Fills a Vector of Double in strict order: element 0 is AD1, element 1 is AD2, and so on,
     * following the AD labels in the trailing comments. Nothing is keyed by name, so inserting,
     * dropping or reordering one addElement shifts every later variable. Flags are stored as 1.0
     * or 0.0. AD10 tests C00601 for exactly 1, so a value of 2 gives 0.0. AD16 is 1.0 when either
     * C02201 or C02301 equals 1.
     */
    @Override
    public Vector getAD() throws Exception {

        /**
         * Ci ricordiamo che:
         *  - getDoubleValue("x") rappresenta il valore della variabile x
         */

        /**
         *  getPonderazioneMesi() -> Ritorna la % di ponderazione del calcolo
         */

        /* Creazione del vettore che conterra le variabili esplicative */
        Vector variabiliAD = new Vector();

        /* Creazione e valorizzazione della variabili AD1: numero di addetti */
        double numeroAddettiStimati;

        // Fetches the helper for the current month weighting, which is the same weighting used as
        // the other argument of the max step that follows the subtraction.
        NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

        // isCodFisc() selects the staffing formula, FORMULA_96 or FORMULA_97. Both branches then
        // subtract the same suspension-days term built from getGiornateSospensione(17), so only
        // the first formula differs between them.
        if (isCodFisc()) {
            numeroAddettiStimati = numeroAddetti.calcola(numeroAddetti.FORMULA_96, getPosizione()) - numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(17), posizione);
        } else
            numeroAddettiStimati = numeroAddetti.calcola(numeroAddetti.FORMULA_97, getPosizione()) - numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(17), posizione);

        // Passes the weighting and the net estimate to the inherited max helper before storing
        // AD1. The subtraction above can make the net value small or negative, and this call is
        // the only bound applied to it.
        numeroAddettiStimati = max(getPonderazioneMesi(), numeroAddettiStimati);

        variabiliAD.addElement(new Double(numeroAddettiStimati));

        /* Creazione e valorizzazione delle variabili AD2-AD5 */
        variabiliAD.addElement(new Double(Math.max(0, getSommaUnitaLocali("B00401")))); //AD2  - B00401 B
        // As with AD2 just above, Math.max(0, …) clamps each local-unit total, so a sum of -3
        // becomes 0.0 while 2 stays 2.0. The C, D and E fields further down are stored without any
        // clamping.
        variabiliAD.addElement(new Double(Math.max(0, getSommaUnitaLocali("B00501")))); //AD3  - B00501 B
        variabiliAD.addElement(new Double(Math.max(0, getSommaUnitaLocali("B00601")))); //AD4  - B00601 B
        variabiliAD.addElement(new Double(Math.max(0, getSommaUnitaLocali("B00701")))); //AD5  - B00701 B

        /* Creazione e valorizzazione della variabili AD6 */
        variabiliAD.addElement(new Double(getDoubleValue("C00101"))); //AD6  - C00101

        /* Creazione e valorizzazione della variabili AD7 */
        variabiliAD.addElement(new Double(getDoubleValue("C00201"))); //AD7  - C00201

        /* Creazione e valorizzazione della variabili AD8 */
        variabiliAD.addElement(new Double(getDoubleValue("C00401"))); //AD8  - C00401

        /* Creazione e valorizzazione della variabili AD9 */
        variabiliAD.addElement(new Double(getDoubleValue("C00501"))); //AD9  - C00501

        /* Creazione e valorizzazione della variabili AD10 */
        if (getDoubleValue("C00601") == 1) variabiliAD.addElement(new Double(1.0)); //AD10 - C00601
        else variabiliAD.addElement(new Double(0.0)); //AD10 - C00601

        /* Creazione e valorizzazione della variabili AD11 */
        variabiliAD.addElement(new Double(getDoubleValue("C00701"))); //AD11 - C00701

        /* Creazione e valorizzazione della variabili AD12 */
        variabiliAD.addElement(new Double(getDoubleValue("C00901"))); //AD12 - C00901

        /* Creazione e valorizzazione della variabili AD13 */
        variabiliAD.addElement(new Double(getDoubleValue("C01201"))); //AD13 - C01201

        /* Creazione e valorizzazione della variabili AD14 */
        variabiliAD.addElement(new Double(getDoubleValue("C01301") + getDoubleValue("C01401"))); //AD14 - C01301+C01401
        /* Creazione e valorizzazione della variabili AD15 */
        variabiliAD.addElement(new Double(getDoubleValue("C01801"))); //AD15 - C01801

        /* Creazione e valorizzazione della variabili AD16 */
        if ((getDoubleValue("C02201") == 1) || (getDoubleValue("C02301") == 1)) variabiliAD.addElement(new Double(1.0)); //AD16 - C02201= 1 OR C02301= 1,
        else variabiliAD.addElement(new Double(0.0));

        /* Creazione e valorizzazione della variabili AD17 */
        variabiliAD.addElement(new Double(getDoubleValue("C02401"))); //AD17 - C02401

        /* Creazione e valorizzazione della variabili AD18 */
        variabiliAD.addElement(new Double(getDoubleValue("C02501"))); //AD18 - C02501

        /* Creazione e valorizzazione della variabili AD19 */
        variabiliAD.addElement(new Double(getDoubleValue("C02701"))); //AD19 - C02701

        /* Creazione e valorizzazione della variabili AD20 */
        variabiliAD.addElement(new Double(getDoubleValue("C02901"))); //AD20 - C02901

        /* Creazione e valorizzazione della variabili AD21 */
        variabiliAD.addElement(new Double(getDoubleValue("C03001"))); //AD21 - C03001

        /* Creazione e valorizzazione della variabili AD22 */
        variabiliAD.addElement(new Double(getDoubleValue("C03201"))); //AD22 - C03201

        /* Creazione e valorizzazione della variabili AD23-35 */
        variabiliAD.addElement(new Double(getDoubleValue("D00201"))); //AD23 - D00201
        // Like AD23 above it, AD24 to AD26 copy single D fields unchanged. D00401, D00101 and
        // D00601 are not stored directly; they feed only the flags that follow.
        variabiliAD.addElement(new Double(getDoubleValue("D00301"))); //AD24 - D00301
        variabiliAD.addElement(new Double(getDoubleValue("D00901"))); //AD25 - D00901
        variabiliAD.addElement(new Double(getDoubleValue("D01001"))); //AD26 - D01001

        // AD27 to AD35 are joint flags. Each is 1.0 only when both of its fields reach at least
        // 80, and 0.0 otherwise. For AD27, D00401 = 85 with D01101 = 80 gives 1.0, but D01101 =
        // 79.9 gives 0.0, because >= compares the doubles with no rounding.
        if ((getDoubleValue("D00401") >= 80) && (getDoubleValue("D01101") >= 80)) variabiliAD.addElement(new Double(1.0)); //AD27 - IF (D00401 >=80 AND  D01101>=80) THEN AD27=1;
        else variabiliAD.addElement(new Double(0.0));

        // Shares D00401 with AD27 but pairs it with D01201, so a record can set AD27 and AD28
        // together, or either one alone.
        if ((getDoubleValue("D00401") >= 80) && (getDoubleValue("D01201") >= 80)) variabiliAD.addElement(new Double(1.0)); //AD28 - IF (D00401 >=80 AND  D01201>=80) THEN AD28=1;
        else variabiliAD.addElement(new Double(0.0));

        // From here the first field moves through D00101 and D00601, so one second field is tested
        // against several first fields. Each pairing has its own AD position, and the flags are
        // not mutually exclusive.
        if ((getDoubleValue("D00101") >= 80) && (getDoubleValue("D01101") >= 80)) variabiliAD.addElement(new Double(1.0)); //AD29 - IF (D00101 >=80 AND  D01101>=80) THEN AD29=1;
        else variabiliAD.addElement(new Double(0.0));

        if ((getDoubleValue("D00601") >= 80) && (getDoubleValue("D01101") >= 80)) variabiliAD.addElement(new Double(1.0)); //AD30 - IF (D00601 >=80 AND  D01101>=80) THEN AD30=1;
        else variabiliAD.addElement(new Double(0.0));

        if ((getDoubleValue("D00101") >= 80) && (getDoubleValue("D01201") >= 80)) variabiliAD.addElement(new Double(1.0)); //AD31 - IF (D00101 >=80 AND  D01201>=80) THEN AD31=1;
        else variabiliAD.addElement(new Double(0.0));

        if ((getDoubleValue("D00601") >= 80) && (getDoubleValue("D01201") >= 80)) variabiliAD.addElement(new Double(1.0)); //AD32 - IF (D00601 >=80 AND  D01201>=80) THEN AD32=1;
        else variabiliAD.addElement(new Double(0.0));

        // The second operand is the sum D01301 + D01401, wrapped in a Double and unboxed again by
        // >=. A sum of 50 + 30 = 80 counts, so with D00101 = 90 AD33 is 1.0, while 50 + 29 leaves
        // it at 0.0.
        if ((getDoubleValue("D00101") >= 80) && (new Double(getDoubleValue("D01301") + getDoubleValue("D01401")) >= 80)) variabiliAD.addElement(new Double(1.0)); //AD33 - IF (D00101 >=80 AND sum(D01301,D01401)>=80) THEN AD33=1;
        else variabiliAD.addElement(new Double(0.0));

        if ((getDoubleValue("D00101") >= 80) && (getDoubleValue("D01601") >= 80)) variabiliAD.addElement(new Double(1.0)); //AD34 - IF (D00101 >=80 AND  D01601>=80) THEN AD34=1;
        else variabiliAD.addElement(new Double(0.0));

        // AD35 closes the pairwise flags. From AD36 onward most elements are the 01 and 02
        // variants of one code, either added together or kept apart.
        if ((getDoubleValue("D00601") >= 80) && (getDoubleValue("D01601") >= 80)) variabiliAD.addElement(new Double(1.0)); //AD35 - IF (D00601 >=80 AND  D01601>=80) THEN AD35=1;
        else variabiliAD.addElement(new Double(0.0));

        /* Creazione e valorizzazione della variabili AD36 */

        variabiliAD.addElement(new Double(getDoubleValue("D02501") + getDoubleValue("D02502"))); //AD36 - D02501 + D02502;

        /* Creazione e valorizzazione della variabili AD37 */

        variabiliAD.addElement(new Double(getDoubleValue("D02601") + getDoubleValue("D02602"))); //AD37 - D02601 + D02602;

        /* Creazione e valorizzazione della variabili AD38 */

        variabiliAD.addElement(new Double(getDoubleValue("D02701"))); //AD38 - D02701
        // AD38 and AD39 keep D02701 and D02702 as two separate elements, while the neighbouring
        // AD36, AD37 and AD46 add their variants together. Each position has its own fixed choice.
        variabiliAD.addElement(new Double(getDoubleValue("D02702"))); //AD39 - D02702

        /* Creazione e valorizzazione della variabili AD40-46 */

        variabiliAD.addElement(new Double(getDoubleValue("D02801"))); //AD40 - D02801
        // AD40 to AD45 alternate the 01 and 02 fields of D028, D029 and D030, one element each.
        variabiliAD.addElement(new Double(getDoubleValue("D02802"))); //AD41 - D02802
        variabiliAD.addElement(new Double(getDoubleValue("D02901"))); //AD42 - D02901
        variabiliAD.addElement(new Double(getDoubleValue("D02902"))); //AD43 - D02902
        variabiliAD.addElement(new Double(getDoubleValue("D03001"))); //AD44 - D03001
        variabiliAD.addElement(new Double(getDoubleValue("D03002"))); //AD45 - D03002
        // Adds the two variants into one element, so D03101 = 10 and D03102 = 5 give AD46 = 15.0.
        // Splitting this sum into two elements would shift AD47 and every later element.
        variabiliAD.addElement(new Double(getDoubleValue("D03101") + getDoubleValue("D03102"))); //AD46 - D03101+D03102

        /* Creazione e valorizzazione della variabili AD47 */

        variabiliAD.addElement(new Double(getDoubleValue("D03201") + getDoubleValue("D03202"))); //AD47 - D03201+D03202

        /* Creazione e valorizzazione della variabili AD48-49 */

        variabiliAD.addElement(new Double(getDoubleValue("D03301"))); //AD48 - D03301
        variabiliAD.addElement(new Double(getDoubleValue("D03302"))); //AD49 - D03302
        variabiliAD.addElement(new Double(getDoubleValue("D03401") + getDoubleValue("D03402"))); //AD50 - D03401+D03402

        /* Creazione e valorizzazione della variabili AD51 */

        variabiliAD.addElement(new Double(getDoubleValue("D03501") + getDoubleValue("D03502"))); //AD51 - D03501+D03502

        /* Creazione e valorizzazione della variabili AD52-58 */

        variabiliAD.addElement(new Double(getDoubleValue("D03601") + getDoubleValue("D03602"))); //AD52 - D03601+D03602
        // AD52 to AD58 add the 01 and 02 fields of each code. D03901 and D03902 are not read, so
        // the codes jump from D038 to D040 while the AD numbers stay consecutive.
        variabiliAD.addElement(new Double(getDoubleValue("D03701") + getDoubleValue("D03702"))); //AD53 - D03701+D03702
        variabiliAD.addElement(new Double(getDoubleValue("D03801") + getDoubleValue("D03802"))); //AD54 - D03801+D03802
        variabiliAD.addElement(new Double(getDoubleValue("D04001") + getDoubleValue("D04002"))); //AD55 - D04001+D04002
        variabiliAD.addElement(new Double(getDoubleValue("D04101") + getDoubleValue("D04102"))); //AD56 - D04101+D04102
        variabiliAD.addElement(new Double(getDoubleValue("D04201") + getDoubleValue("D04202"))); //AD57 - D04201+D04202
        variabiliAD.addElement(new Double(getDoubleValue("D04301") + getDoubleValue("D04302"))); //AD58 - D04301+D04302

        /* Creazione e valorizzazione della variabili AD59 */

        variabiliAD.addElement(new Double(getDoubleValue("D04401") + getDoubleValue("D04402"))); //AD59 - D04401+D04402

        /* Creazione e valorizzazione della variabili AD60 */

        variabiliAD.addElement(new Double(getDoubleValue("D04501") + getDoubleValue("D04502"))); //AD60 - D04501+D04502

        /* Creazione e valorizzazione della variabili AD61-63 */

        variabiliAD.addElement(new Double(getDoubleValue("D04601") + getDoubleValue("D04602") + getDoubleValue("D04701") + getDoubleValue("D04702") + getDoubleValue("D04801") + getDoubleValue("D04802"))); //AD61 - D04601+D04602+D04701+D04702+D04801+D04802
        // AD61, just above, folds six fields (the 01 and 02 fields of D046, D047 and D048) into
        // one value, so inputs of 1 through 6 give 21.0.
        variabiliAD.addElement(new Double(getDoubleValue("D04901") + getDoubleValue("D04902"))); //AD62 - D04901+D04902
        variabiliAD.addElement(new Double(getDoubleValue("D05001") + getDoubleValue("D05002"))); //AD63 - D05001+D05002

        /* Creazione e valorizzazione della variabili AD 64-68 */

        variabiliAD.addElement(new Double(getDoubleValue("D05101") + getDoubleValue("D05102"))); //AD64 - D05101+D05102
        // AD64 to AD66 follow the same 01 plus 02 pattern for D051, D052 and D053.
        variabiliAD.addElement(new Double(getDoubleValue("D05201") + getDoubleValue("D05202"))); //AD65 - D05201+D05202
        variabiliAD.addElement(new Double(getDoubleValue("D05301") + getDoubleValue("D05302"))); //AD66 - D05301+D05302

        // AD67 adds four fields before a single >= 80 test, so any mix of values can reach the
        // threshold. Four values of 20 give 80 and set 1.0, while 79 in one field and 0 in the
        // others gives 0.0.
        if ((getDoubleValue("D05401") + getDoubleValue("D05402") + getDoubleValue("D05501") + getDoubleValue("D05502")) >= 80) variabiliAD.addElement(new Double(1.0)); //AD67 - IF (sum(D05401,D05402,D05501,D05502)>=80) THEN AD67=1;
        else variabiliAD.addElement(new Double(0.0));

        // AD68 to AD79 copy the 01 and 02 fields of D057 to D062 one by one, 01 first for each
        // code. Their 03 fields are not stored; they feed only the AD80 flag below.
        variabiliAD.addElement(new Double(getDoubleValue("D05701"))); //AD68 - D05701
        variabiliAD.addElement(new Double(getDoubleValue("D05702"))); //AD69 - D05702
        variabiliAD.addElement(new Double(getDoubleValue("D05801"))); //AD70 - D05801
        variabiliAD.addElement(new Double(getDoubleValue("D05802"))); //AD71 - D05802
        variabiliAD.addElement(new Double(getDoubleValue("D05901"))); //AD72 - D05901
        variabiliAD.addElement(new Double(getDoubleValue("D05902"))); //AD73 - D05902
        variabiliAD.addElement(new Double(getDoubleValue("D06001"))); //AD74 - D06001
        variabiliAD.addElement(new Double(getDoubleValue("D06002"))); //AD75 - D06002
        variabiliAD.addElement(new Double(getDoubleValue("D06101"))); //AD76 - D06101
        variabiliAD.addElement(new Double(getDoubleValue("D06102"))); //AD77 - D06102
        variabiliAD.addElement(new Double(getDoubleValue("D06201"))); //AD78 - D06201
        variabiliAD.addElement(new Double(getDoubleValue("D06202"))); //AD79 - D06202

        // AD80 is 1.0 when any of the six 03 fields equals exactly 1. Values such as 2 or 0.5 do
        // not count. The first match skips the remaining getDoubleValue calls through ||
        // short-circuiting.
        if ((getDoubleValue("D05703") == 1) || (getDoubleValue("D05803") == 1) || (getDoubleValue("D05903") == 1) || (getDoubleValue("D06003") == 1) || (getDoubleValue("D06103") == 1) || (getDoubleValue("D06203") == 1)) variabiliAD.addElement(new Double(1.0)); //AD80 - IF (D05703 = 1 OR D05803 = 1 OR D05903 =1 OR D06003 = 1 OR D06103 = 1 OR D06203 = 1) THEN AD80=1;
        else variabiliAD.addElement(new Double(0.0));

        // D063 and D064 contribute four fields each (01 to 04), D065 to D070 two each, and D071
        // four, so the AD numbers do not advance in step with the field codes.
        variabiliAD.addElement(new Double(getDoubleValue("D06301"))); //AD81 - D06301
        variabiliAD.addElement(new Double(getDoubleValue("D06302"))); //AD82 - D06302
        variabiliAD.addElement(new Double(getDoubleValue("D06303"))); //AD83 - D06303
        variabiliAD.addElement(new Double(getDoubleValue("D06304"))); //AD84 - D06304
        variabiliAD.addElement(new Double(getDoubleValue("D06401"))); //AD85 - D06401
        variabiliAD.addElement(new Double(getDoubleValue("D06402"))); //AD86 - D06402
        variabiliAD.addElement(new Double(getDoubleValue("D06403"))); //AD87 - D06403
        variabiliAD.addElement(new Double(getDoubleValue("D06404"))); //AD88 - D06404
        variabiliAD.addElement(new Double(getDoubleValue("D06501"))); //AD89 - D06501
        variabiliAD.addElement(new Double(getDoubleValue("D06502"))); //AD90 - D06502
        variabiliAD.addElement(new Double(getDoubleValue("D06601"))); //AD91 - D06601
        variabiliAD.addElement(new Double(getDoubleValue("D06602"))); //AD92 - D06602
        variabiliAD.addElement(new Double(getDoubleValue("D06701"))); //AD93 - D06701
        variabiliAD.addElement(new Double(getDoubleValue("D06702"))); //AD94 - D06702
        variabiliAD.addElement(new Double(getDoubleValue("D06703"))); //AD95 - D06703
        variabiliAD.addElement(new Double(getDoubleValue("D06704"))); //AD96 - D06704
        variabiliAD.addElement(new Double(getDoubleValue("D06801"))); //AD97 - D06801
        variabiliAD.addElement(new Double(getDoubleValue("D06802"))); //AD98 - D06802
        variabiliAD.addElement(new Double(getDoubleValue("D06901"))); //AD99 - D06901
        variabiliAD.addElement(new Double(getDoubleValue("D06902"))); //AD100 - D06902
        variabiliAD.addElement(new Double(getDoubleValue("D07001"))); //AD101 - D07001
        variabiliAD.addElement(new Double(getDoubleValue("D07002"))); //AD102 - D07002
        variabiliAD.addElement(new Double(getDoubleValue("D07101"))); //AD103 - D07101
        variabiliAD.addElement(new Double(getDoubleValue("D07102"))); //AD104 - D07102
        variabiliAD.addElement(new Double(getDoubleValue("D07103"))); //AD105 - D07103
        variabiliAD.addElement(new Double(getDoubleValue("D07104"))); //AD106 - D07104
        variabiliAD.addElement(new Double(getDoubleValue("D07201"))); //AD107 - D07201
        variabiliAD.addElement(new Double(getDoubleValue("D07202"))); //AD108 - D07202
        variabiliAD.addElement(new Double(getDoubleValue("D07301"))); //AD109 - D07301
        variabiliAD.addElement(new Double(getDoubleValue("D07302"))); //AD110 - D07302
        variabiliAD.addElement(new Double(getDoubleValue("D07401"))); //AD111 - D07401
        variabiliAD.addElement(new Double(getDoubleValue("D07402"))); //AD112 - D07402

        // AD113 tests > 0 rather than == 1, so any positive value in one of the six 03 fields sets
        // it, while zero and negative values leave 0.0. D07203 and D07403 are tested here and
        // again for AD116.
        if ((getDoubleValue("D06503") > 0) || (getDoubleValue("D06803") > 0) || (getDoubleValue("D06903") > 0) || (getDoubleValue("D07003") > 0) || (getDoubleValue("D07203") > 0) || (getDoubleValue("D07403") > 0)) variabiliAD.addElement(new Double(1.0)); //AD113 - IF (D06503 >0 OR D06803>0 OR D06903>0 OR  D07003>0 OR D07203>0 OR D07403>0 ) THEN AD113=1;
        else variabiliAD.addElement(new Double(0.0));

        // D07501 is stored raw as AD114. getRegressione also reads the same field.
        variabiliAD.addElement(new Double(getDoubleValue("D07501"))); //AD114 - D07501
        variabiliAD.addElement(new Double(getDoubleValue("D07502"))); //AD115 - D07502

        // AD116 overlaps AD113 on D07203 and D07403 but adds D07503. D07503 = 3 on its own
        // therefore sets AD116 to 1.0, while AD113 stays 0.0 if its other fields are zero.
        if ((getDoubleValue("D07403") > 0) || (getDoubleValue("D07203") > 0) || (getDoubleValue("D07503") > 0)) variabiliAD.addElement(new Double(1.0)); //AD116 - IF (D07403 >0 OR D07203>0 OR D07503>0) THEN AD116=1;
        else variabiliAD.addElement(new Double(0.0));

        // Applies the AD116 test to the 04 fields of the same three codes.
        if ((getDoubleValue("D07404") > 0) || (getDoubleValue("D07204") > 0) || (getDoubleValue("D07504") > 0)) variabiliAD.addElement(new Double(1.0)); //AD117 - IF (D07404 >0 OR D07204>0 OR D07504>0) THEN AD117=1;
        else variabiliAD.addElement(new Double(0.0));

        // AD118 to AD121 copy single D fields, and the E block starts at AD122.
        variabiliAD.addElement(new Double(getDoubleValue("D07601"))); //AD118 - D07601
        variabiliAD.addElement(new Double(getDoubleValue("D07701"))); //AD119 - D07701
        variabiliAD.addElement(new Double(getDoubleValue("D07801"))); //AD120 - D07801
        variabiliAD.addElement(new Double(getDoubleValue("D08401"))); //AD121 - D08401
        variabiliAD.addElement(new Double(getDoubleValue("E00101"))); //AD122 - E00101
        variabiliAD.addElement(new Double(getDoubleValue("E00201"))); //AD123 - E00201
        variabiliAD.addElement(new Double(getDoubleValue("E00301"))); //AD124 - E00301
        variabiliAD.addElement(new Double(getDoubleValue("E00401"))); //AD125 - E00401
        variabiliAD.addElement(new Double(getDoubleValue("E00501"))); //AD126 - E00501
        variabiliAD.addElement(new Double(getDoubleValue("E00601"))); //AD127 - E00601
        // The one sum in the E block: E00701 + E00801, so 4 + 6 gives 10.0. E00901 is not read, so
        // AD129 comes from E01001. Further on, E02601 is skipped in the same way.
        variabiliAD.addElement(new Double(getDoubleValue("E00701") + getDoubleValue("E00801"))); //AD128 - E00701 + E00801
        variabiliAD.addElement(new Double(getDoubleValue("E01001"))); //AD129 - E01001
        variabiliAD.addElement(new Double(getDoubleValue("E01101"))); //AD130 - E01101
        variabiliAD.addElement(new Double(getDoubleValue("E01201"))); //AD131 - E01201
        variabiliAD.addElement(new Double(getDoubleValue("E01301"))); //AD132 - E01301
        variabiliAD.addElement(new Double(getDoubleValue("E01401"))); //AD133 - E01401
        variabiliAD.addElement(new Double(getDoubleValue("E01501"))); //AD134 - E01501
        variabiliAD.addElement(new Double(getDoubleValue("E01601"))); //AD135 - E01601
        variabiliAD.addElement(new Double(getDoubleValue("E01701"))); //AD136 - E01701
        variabiliAD.addElement(new Double(getDoubleValue("E01801"))); //AD137 - E01801
        variabiliAD.addElement(new Double(getDoubleValue("E01901"))); //AD138 - E01901
        variabiliAD.addElement(new Double(getDoubleValue("E02001"))); //AD139 - E02001
        variabiliAD.addElement(new Double(getDoubleValue("E02101"))); //AD140 - E02101
        variabiliAD.addElement(new Double(getDoubleValue("E02201"))); //AD141 - E02201
        variabiliAD.addElement(new Double(getDoubleValue("E02301"))); //AD142 - E02301
        variabiliAD.addElement(new Double(getDoubleValue("E02401"))); //AD143 - E02401
        variabiliAD.addElement(new Double(getDoubleValue("E02501"))); //AD144 - E02501
        variabiliAD.addElement(new Double(getDoubleValue("E02701"))); //AD145 - E02701
        variabiliAD.addElement(new Double(getDoubleValue("E02801"))); //AD146 - E02801
        variabiliAD.addElement(new Double(getDoubleValue("E02901"))); //AD147 - E02901
        variabiliAD.addElement(new Double(getDoubleValue("E03001"))); //AD148 - E03001
        variabiliAD.addElement(new Double(getDoubleValue("E03101"))); //AD149 - E03101
        variabiliAD.addElement(new Double(getDoubleValue("E03201"))); //AD150 - E03201
        variabiliAD.addElement(new Double(getDoubleValue("E03301"))); //AD151 - E03301
        variabiliAD.addElement(new Double(getDoubleValue("E03401"))); //AD152 - E03401
        variabiliAD.addElement(new Double(getDoubleValue("E03501"))); //AD153 - E03501
        variabiliAD.addElement(new Double(getDoubleValue("E03601"))); //AD154 - E03601
        // AD155, the last element, comes from Z02001, outside the C, D and E blocks.
        variabiliAD.addElement(new Double(getDoubleValue("Z02001"))); //AD155 - Z02001

        // Every if/else above adds exactly one element, so the vector length is fixed by the code
        // and does not depend on the inputs.
        return variabiliAD;
    }

    /**
     * Builds the vector in two stages. It first derives amounts: asset value, cost totals, a
     * territorial ratio, municipal differentials, partner and collaborator counts, and consumption
     * and electricity ratios. It then appends one addElement per term. As in getAD, position is
     * the only identity of each term, and most asset terms are multiplied by
     * getPonderazioneMesi().
     */
    @Override
    public Vector getRegressione() throws Exception {
        /* Viene chiamato al di fuori della classe: ritorna le variabili della regressione */
        double app = 0;

        double stk1000, AL_COSTI_SPS_EURO, CV_PROD_POS_EURO;
        // The chained assignment sets all four to zero, and each one is overwritten below before
        // it is read.
        stk1000 = AL_COSTI_SPS_EURO = CV_PROD_POS_EURO = app = 0;

        double[] TERGEN;

        double LTERGEN, TOTSERCAN, CEELESP, CVPROD1, TOT_COSTI, st_elet, df2ret, df2red, VBS_EURO, SOCI_REG_N, COL_REG_N, SOCI_COL_N, SPS_ELE_VBS, CONS_VBS,
                GUI1000_CONSUMI, GUI200_SPESE, GUI_MAX_1000_200,
                GUI2000_CONSUMI, GUI400_SPESE, GUI_MAX_2000_400;

        /* Creazione del vettore contenente le regressioni */
        Vector vettREG = new Vector();

        // stk1000 is the movable-asset value passed to the inherited max helper together with
        // 1000. Only st_elet below reads it.
        stk1000 = max(CalcoliUtili.getBeniStrumentaliMobili(posizione), 1000.);
        // Territorial cluster values for the B00101 field, taken from the province file. Only
        // indices 1 and 4 are read afterwards, as LTERGEN and app.
        TERGEN = getClustersTerritoriali(SystemPath.FILE_SGPROVTR, new String[]{"B00101"}, false, true);
        // Runs before LTERGEN and app are read, so both see the array as this call leaves it.
        // Moving the reads above this call could change both values.
        impostaTerrPonderata(TERGEN, 1);
        LTERGEN = TERGEN[1];
        app = TERGEN[4];

        // Count of filled local units for B00101. It divides the territorial share in CVPROD1 and
        // in the weighted TOT_COSTI term. Because this is double division, a count of 0 yields
        // Infinity or NaN rather than an exception.
        double unitaLocaliCompilate = getUnitaLocaliCompilate(new String[]{"B00101"});
        // TOTSERCAN adds two CalcoliUtili amounts. AL_COSTI_SPS_EURO then adds CEELESP, and
        // TOT_COSTI adds CV_PROD_POS_EURO. With 10000, 5000 and 100000, those come to 10000, 15000
        // and 115000.
        TOTSERCAN = new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()));
        CEELESP = new Double(CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()));
        // CV_PROD_POS_EURO feeds TOT_COSTI, CVPROD1 and two capped terms. CEELESP appears in the
        // vector alone and also inside the totals.
        CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione()));
        AL_COSTI_SPS_EURO = new Double(TOTSERCAN + CEELESP);

        // Scales production cost by (LTERGEN + app) / unitaLocaliCompilate. With CV_PROD_POS_EURO
        // = 100000, LTERGEN = 0.6, app = 0.2 and 2 units, this gives 100000 × 0.4 = 40000. The
        // double wrapping does not change the value.
        CVPROD1 = new Double(new Double(CV_PROD_POS_EURO * ((LTERGEN + app) / unitaLocaliCompilate)).doubleValue());
        TOT_COSTI = new Double(CV_PROD_POS_EURO + AL_COSTI_SPS_EURO);

        st_elet = getDoubleValue("D07501") * 1000 / stk1000;

        // Two municipal differentials for B00101, read from different files and each rounded by
        // roundSas8 with 4 as its second argument. df2ret weights only SOCI_COL_N, while df2red
        // multiplies most of the asset terms at the end.
        df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP3, "B00101", new String[]{"B00101"}, false), 4);

        df2red = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "B00101", new String[]{"B00101"}, false), 4);

        // The movable-asset value is passed to max together with 0 rather than 1000, which is why
        // the two ratios below still check VBS_EURO > 0 before dividing.
        VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0));
        // (A01402 + A01502)/100 minus the month weighting, clamped at zero by Math.max, plus
        // A01302/100. With 200 and 100, weighting 1 and A01302 = 50, this is 3 − 1 = 2, plus 0.5,
        // giving 2.5. With 50 and 0, the clamped part is 0 and only A01302/100 remains.
        SOCI_REG_N = new Double(Math.max(0, (getDoubleValue("A01402") + getDoubleValue("A01502")) / 100 - 1 * getPonderazioneMesi()) + getDoubleValue("A01302") / 100);
        // (A01102 + A01202)/100 with no clamp, so 150 + 50 gives 2.0. SOCI_COL_N adds both counts
        // and is stored twice: once raw and once times df2ret.
        COL_REG_N = new Double((getDoubleValue("A01102") + getDoubleValue("A01202")) / 100);
        SOCI_COL_N = new Double(SOCI_REG_N + COL_REG_N);

        // When VBS_EURO is 0 or negative, both ratios are set to 0.0 instead of dividing. That 0.0
        // then falls into the <= 0 branches below, which turns every GUI factor into 1.0.
        if (VBS_EURO > 0) {
            // Ratio per thousand of D08301 to the weighted asset value. D08301 = 2000, VBS_EURO =
            // 100000 and weighting 1 give 2000 / 100000 × 1000 = 20. CONS_VBS does the same with
            // D08201.
            SPS_ELE_VBS = new Double(getDoubleValue("D08301") / (VBS_EURO * getPonderazioneMesi()) * 1000);
            CONS_VBS = new Double(getDoubleValue("D08201") / (VBS_EURO * getPonderazioneMesi()) * 1000);
        } else {
            SPS_ELE_VBS = new Double(0.0);
            CONS_VBS = new Double(0.0);
        }

        // Maps CONS_VBS into (0, 1]. Values in (0, 1000] become CONS_VBS/1000, so 500 gives 0.5.
        // Anything above 1000 or not positive is pinned to 1.0, so 1500 and 0 both give 1.0.
        if ((CONS_VBS > 1000) || (CONS_VBS <= 0)) GUI1000_CONSUMI = new Double(1.0);
        else GUI1000_CONSUMI = CONS_VBS / 1000;

        // Same rule for SPS_ELE_VBS with 200 as the cut: 50 gives 0.25, 20 gives 0.1 and 250 gives
        // 1.0.
        if ((SPS_ELE_VBS > 200) || (SPS_ELE_VBS <= 0)) GUI200_SPESE = new Double(1.0);
        else GUI200_SPESE = SPS_ELE_VBS / 200;

        // The larger factor is kept. With CONS_VBS = 500 and SPS_ELE_VBS = 50, the result is
        // max(0.5, 0.25) = 0.5, so the factor is below 1 only when both ratios are positive and
        // within their cuts.
        GUI_MAX_1000_200 = Math.max(GUI1000_CONSUMI, GUI200_SPESE);

        // The second pair uses doubled cuts of 2000 and 400, so 500 and 50 give 0.25 and 0.125,
        // and GUI_MAX_2000_400 = 0.25. Case by case, each factor here is never above its
        // counterpart with the lower cut, so GUI_MAX_2000_400 never exceeds GUI_MAX_1000_200.
        if ((CONS_VBS > 2000) || (CONS_VBS <= 0)) GUI2000_CONSUMI = new Double(1.0);
        else GUI2000_CONSUMI = CONS_VBS / 2000;

        if ((SPS_ELE_VBS > 400) || (SPS_ELE_VBS <= 0)) GUI400_SPESE = new Double(1.0);
        else GUI400_SPESE = SPS_ELE_VBS / 400;

        GUI_MAX_2000_400 = Math.max(GUI2000_CONSUMI, GUI400_SPESE);

        /* Aggiunta reali al vettore di regressione */
        vettREG.addElement(new Double(AL_COSTI_SPS_EURO));
        // CEELESP is stored alone even though the first element, AL_COSTI_SPS_EURO, already
        // includes it.
        vettREG.addElement(new Double(CEELESP));
        // Four copies of TOT_COSTI, each capped by Math.min at a rising limit. TOT_COSTI = 500000
        // gives 200000, 354000, 500000 and 500000.
        vettREG.addElement(new Double(Math.min(TOT_COSTI, 200000)));
        vettREG.addElement(new Double(Math.min(TOT_COSTI, 354000)));
        vettREG.addElement(new Double(Math.min(TOT_COSTI, 664000)));
        vettREG.addElement(new Double(Math.min(TOT_COSTI, 943000)));
        // Local-unit sums for B00501 and then B00401, each times the weighting. Unlike AD2 and AD3
        // in getAD, they are not clamped at zero, and the order is reversed.
        vettREG.addElement(new Double(getSommaUnitaLocali("B00501")) * getPonderazioneMesi());
        vettREG.addElement(new Double(getSommaUnitaLocali("B00401")) * getPonderazioneMesi());
        // CV_PROD_POS_EURO capped at 37000 and at 600000, so 50000 gives 37000 and 50000. CVPROD1
        // and the uncapped value follow.
        vettREG.addElement(new Double(Math.min(CV_PROD_POS_EURO, 37000)));
        vettREG.addElement(new Double(Math.min(CV_PROD_POS_EURO, 600000)));
        vettREG.addElement(new Double(CVPROD1));
        vettREG.addElement(new Double(CV_PROD_POS_EURO));
        // Asset value through max with 1000, raised to 0.3 and then 0.8, and scaled by
        // GUI_MAX_1000_200 and the weighting. A GUI factor of 0.5 halves each term.
        vettREG.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.3) * GUI_MAX_1000_200 * getPonderazioneMesi()));
        vettREG.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.8) * GUI_MAX_1000_200 * getPonderazioneMesi()));
        // Math.max keeps the linear base at 1000 or more. VBS_EURO = 500 counts as 1000, so with
        // GUI_MAX_1000_200 = 0.5 and weighting 1 the element is 500.
        vettREG.addElement(new Double(Math.max(VBS_EURO, 1000)) * GUI_MAX_1000_200 * getPonderazioneMesi());
        // The same 0.3 power as two terms earlier, but scaled by GUI_MAX_2000_400, which never
        // exceeds GUI_MAX_1000_200.
        vettREG.addElement(new Double(Math.pow(max(VBS_EURO, 1000), 0.3) * GUI_MAX_2000_400 * getPonderazioneMesi()));
        vettREG.addElement(new Double(getDoubleValue("C00901")));
        vettREG.addElement(new Double(SOCI_COL_N));
        vettREG.addElement(new Double(SOCI_COL_N * df2ret));
        // Total costs times a field divided by 100. TOT_COSTI = 200000 with C03201 = 25 gives
        // 50000. The next two terms use C02601 and C03001 in the same way.
        vettREG.addElement(new Double(TOT_COSTI * getDoubleValue("C03201") / 100));
        vettREG.addElement(new Double(TOT_COSTI * getDoubleValue("C02601") / 100));
        vettREG.addElement(new Double(TOT_COSTI * getDoubleValue("C03001") / 100));
        vettREG.addElement(new Double(TOTSERCAN));
        vettREG.addElement(new Double(TOT_COSTI));
        // Applies the CVPROD1 territorial ratio to TOT_COSTI, so 115000 × (0.6 + 0.2) / 2 = 46000.
        vettREG.addElement(new Double(TOT_COSTI * ((LTERGEN + app) / unitaLocaliCompilate)));
        // The +10 offset means a TOT_COSTI of 0 passes 10 to log10 rather than 0.
        vettREG.addElement(new Double(log10(TOT_COSTI + 10)));

        // Each remaining term takes the asset value, passes it to max with 1000 and to min with
        // the cap in its name, raises it to the power in its name (03 for 0.3 up to 07 for 0.7)
        // and multiplies by the weighting. The five POND terms stop at that point.
        double VBS_03_POND_EURO_375000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 375000), 0.3) * getPonderazioneMesi());
        vettREG.addElement(VBS_03_POND_EURO_375000);

        double VBS_03_POND_EURO_377000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 377000), 0.3) * getPonderazioneMesi());
        vettREG.addElement(VBS_03_POND_EURO_377000);
        double VBS_03_POND_EURO_430000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 430000), 0.3) * getPonderazioneMesi());
        vettREG.addElement(VBS_03_POND_EURO_430000);
        double VBS_03_POND_EURO_590000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 590000), 0.3) * getPonderazioneMesi());
        vettREG.addElement(VBS_03_POND_EURO_590000);
        double VBS_03_POND_EURO_700000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 700000), 0.3) * getPonderazioneMesi());
        vettREG.addElement(VBS_03_POND_EURO_700000);
        // VBS_03_REDD has no cap, only the 1000 bound, and is then multiplied by df2red. The REDD
        // terms after it add a cap.
        double VBS_03_REDD = new Double(Math.pow(max(VBS_EURO, 1000), 0.3) * getPonderazioneMesi());
        // df2red multiplies the term after the weighting is applied, so it scales the whole
        // weighted value, and a df2red of 0 makes the term 0.
        VBS_03_REDD *= df2red;
        vettREG.addElement(VBS_03_REDD);
        double VBS_03_REDD_146000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 146000), 0.3) * getPonderazioneMesi());
        VBS_03_REDD_146000 *= df2red;
        vettREG.addElement(VBS_03_REDD_146000);
        double VBS_03_REDD_153000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 153000), 0.3) * getPonderazioneMesi());
        VBS_03_REDD_153000 *= df2red;
        vettREG.addElement(VBS_03_REDD_153000);
        double VBS_03_REDD_165000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 165000), 0.3) * getPonderazioneMesi());
        VBS_03_REDD_165000 *= df2red;
        vettREG.addElement(VBS_03_REDD_165000);
        double VBS_03_REDD_210000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 210000), 0.3) * getPonderazioneMesi());
        VBS_03_REDD_210000 *= df2red;
        vettREG.addElement(VBS_03_REDD_210000);
        double VBS_03_REDD_400000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 400000), 0.3) * getPonderazioneMesi());
        VBS_03_REDD_400000 *= df2red;
        vettREG.addElement(VBS_03_REDD_400000);
        // The caps are not in ascending order: 45000 follows 400000, and the 0.7 group starts at
        // 570000 before 366000. Position, not cap size, identifies each term.
        double VBS_03_REDD_45000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 45000), 0.3) * getPonderazioneMesi());
        VBS_03_REDD_45000 *= df2red;
        vettREG.addElement(VBS_03_REDD_45000);
        double VBS_03_REDD_640000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 640000), 0.3) * getPonderazioneMesi());
        VBS_03_REDD_640000 *= df2red;
        vettREG.addElement(VBS_03_REDD_640000);
        // Exponent 0.4 group with caps 182000, 210000 and 470000, each multiplied by df2red.
        double VBS_04_REDD_182000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 182000), 0.4) * getPonderazioneMesi());
        VBS_04_REDD_182000 *= df2red;
        vettREG.addElement(VBS_04_REDD_182000);
        double VBS_04_REDD_210000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 210000), 0.4) * getPonderazioneMesi());
        VBS_04_REDD_210000 *= df2red;
        vettREG.addElement(VBS_04_REDD_210000);
        double VBS_04_REDD_470000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 470000), 0.4) * getPonderazioneMesi());
        VBS_04_REDD_470000 *= df2red;
        vettREG.addElement(VBS_04_REDD_470000);
        double VBS_05_REDD_78000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 78000), 0.5) * getPonderazioneMesi());
        vettREG.addElement(VBS_05_REDD_78000);
        double VBS_05_REDD_177000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 177000), 0.5) * getPonderazioneMesi());
        VBS_05_REDD_177000 *= df2red;
        vettREG.addElement(VBS_05_REDD_177000);
        double VBS_05_REDD_190000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 190000), 0.5) * getPonderazioneMesi());
        VBS_05_REDD_190000 *= df2red;
        vettREG.addElement(VBS_05_REDD_190000);
        double VBS_05_REDD_270000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 270000), 0.5) * getPonderazioneMesi());
        VBS_05_REDD_270000 *= df2red;
        vettREG.addElement(VBS_05_REDD_270000);
        double VBS_05_REDD_450000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 450000), 0.5) * getPonderazioneMesi());
        VBS_05_REDD_450000 *= df2red;
        vettREG.addElement(VBS_05_REDD_450000);
        double VBS_05_REDD_520000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 520000), 0.5) * getPonderazioneMesi());
        VBS_05_REDD_520000 *= df2red;
        vettREG.addElement(VBS_05_REDD_520000);
        double VBS_05_REDD_605000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 605000), 0.5) * getPonderazioneMesi());
        VBS_05_REDD_605000 *= df2red;
        vettREG.addElement(VBS_05_REDD_605000);
        double VBS_05_REDD_666000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 666000), 0.5) * getPonderazioneMesi());
        VBS_05_REDD_666000 *= df2red;
        vettREG.addElement(VBS_05_REDD_666000);
        // Two 0.6 terms with caps 730000 and 858000, both multiplied by df2red.
        double VBS_06_REDD_730000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 730000), 0.6) * getPonderazioneMesi());
        VBS_06_REDD_730000 *= df2red;
        vettREG.addElement(VBS_06_REDD_730000);
        double VBS_06_REDD_858000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 858000), 0.6) * getPonderazioneMesi());
        VBS_06_REDD_858000 *= df2red;
        vettREG.addElement(VBS_06_REDD_858000);
        double VBS_07_REDD_570000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 570000), 0.7) * getPonderazioneMesi());
        vettREG.addElement(VBS_07_REDD_570000);
        double VBS_07_REDD_366000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 366000), 0.7) * getPonderazioneMesi());
        VBS_07_REDD_366000 *= df2red;
        vettREG.addElement(VBS_07_REDD_366000);
        double VBS_07_REDD_650000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 650000), 0.7) * getPonderazioneMesi());
        VBS_07_REDD_650000 *= df2red;
        vettREG.addElement(VBS_07_REDD_650000);
        double VBS_07_REDD_970000 = new Double(Math.pow(min(max(VBS_EURO, 1000), 970000), 0.7) * getPonderazioneMesi());
        VBS_07_REDD_970000 *= df2red;
        vettREG.addElement(VBS_07_REDD_970000);

        // No addElement here sits inside a branch, so the vector length is the same for every
        // input, as in getAD.
        return vettREG;
    }

    /**
     * This hook and the two after it return a new strategy object on every call: the matrix
     * discriminant calculator here, then the serialized matrix loader and the formatted ventili
     * loader.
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

    /**
     * Returns a shared enum constant, while the hooks below build a new object on each call.
     */
    @Override
    protected TipologiaScorporo getTipologiaScorporo() {
        return TipologiaScorporo.SCORPORO_CLASSICO;
    }

    /**
     * The saving, calculability and scorporo-coefficient hooks all return classes from the
     * SpecificaTecnicaAggi2010 family.
     */
    @Override
    protected ISalvaCampiAggi getModuloSalvaCampiAggi() {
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


    /**
     * Both this hook and getTipologiaScorporo choose a classic variant. They are set
     * independently, so changing one leaves the other as it is.
     */
    @Override
    protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
        return new MetodologiaScorporaValoriClassico();
    }
}
