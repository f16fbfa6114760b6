/*
 * Supplies, for one study, the two ordered vectors of inputs that the inherited Calcolo flow works
 * on. getAD reads position fields plus a few derived flags and a workforce count. getRegressione
 * derives cost, territorial and asset quantities from the same position through CalcoliUtili
 * helpers. Both read the Hashtable handed to the constructor through the superclass. The remaining
 * overrides only pick the implementations used for the discriminant, matrix and ventile loading
 * and the scorporo steps, and supply the group descriptions; each call builds a new object.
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
 *
 * Classe che implementa il Calcolo dello studio VD02U
 *
 */
public class CalcoloVD02U extends Calcolo{

	/**
	 * Costruttore
	 *
	 * @param posizione Hashtable contenente i dati della posizione
	 *
	 */
	public CalcoloVD02U(Hashtable posizione) throws Exception {
            // Hands the position data to the superclass, from which getDoubleValue, getPosizione
            // and the inherited field posizione read below.
            super(posizione);
	}

        /*****************
        * METODI OVERRIDE*
        ******************/

	@Override
	public String[] getDescrizioniGruppiOmogenei(){
            // The array holds seven entries; a caller indexing it gets them in this order, so
            // inserting or moving one changes the text returned for every later index.
            return new String[]{"Imprese specializzate nella produzione di paste alimentari fresche confezionate",
            "Laboratori specializzati nella produzione di paste alimentari fresche da vendersi sfuse con focalizzazione dell'assortimento sulle paste ripiene",
            "Piccoli laboratori specializzati nella produzione di paste alimentari fresche da vendersi sfuse con focalizzazione dell'assortimento sulle paste all'uovo",
            "Laboratori specializzati nella produzione di altri prodotti farinacei e di piatti pronti",
            "Imprese di più grandi dimensioni specializzate nella produzione di paste alimentari fresche prevalentemente confezionate",
            "Imprese specializzate nella produzione di paste alimentari secche",
            "Laboratori specializzati nella produzione di paste paste alimentari fresche da vendersi sfuse con prevalente clientela professionale"};
        }

	@Override
	public Vector getAD() throws Exception{

		// Values are appended in a fixed sequence, so each value's index in the vector is set by
		// the order of the addElement calls; inserting or removing a line shifts every later
		// element.
		Vector vettAD=new Vector();
		double numAdd=0;

		vettAD.addElement(new Double(getDoubleValue("C01701")));
		vettAD.addElement(new Double(getDoubleValue("D02501")));
		// B-section fields go through getSommaUnitaLocali instead of getDoubleValue, as do B00601,
		// B00501 and B00701 further down.
		vettAD.addElement(new Double(getSommaUnitaLocali("B00401")));
		vettAD.addElement(new Double(getDoubleValue("D01401")));
		vettAD.addElement(new Double(getDoubleValue("D02001")));
		vettAD.addElement(new Double(getDoubleValue("D01201")));
		vettAD.addElement(new Double(getDoubleValue("D01301")));
		vettAD.addElement(new Double(getDoubleValue("D01001")));
		vettAD.addElement(new Double(getDoubleValue("D02401")));
		vettAD.addElement(new Double(getDoubleValue("D02301")));
		vettAD.addElement(new Double(getSommaUnitaLocali("B00601")));
		vettAD.addElement(new Double(getDoubleValue("D02101")));

		// The instance is chosen by the month weighting; both branches subtract the suspension
		// days from getGiornateSospensione(17) and differ only in evaluating FORMULA_96 or
		// FORMULA_97, as isCodFisc() decides.
		NumeroAddetti numeroAddetti=NumeroAddetti.getInstance(getPonderazioneMesi());
		if (isCodFisc()) {
			double calcola = numeroAddetti.calcola(numeroAddetti.FORMULA_96, getPosizione());
                        double giornateSospensione = numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(17), posizione);
                        numAdd=calcola - giornateSospensione;
		} else {
			double calcola = numeroAddetti.calcola(numeroAddetti.FORMULA_97, getPosizione());
                        double giornateSospensione = numeroAddetti.calcola(numeroAddetti.getGiornateSospensione(17), posizione);
                        numAdd=calcola - giornateSospensione;
		}
		// The workforce count is raised to at least the month weighting: with a weighting of 1, a
		// formula result of 0.4 after suspension days becomes 1, while 2.3 stays 2.3.
		numAdd=max(getPonderazioneMesi(), numAdd);

		vettAD.addElement(new Double(numAdd));

		vettAD.addElement(new Double(getDoubleValue("D01501")));
		vettAD.addElement(new Double(getDoubleValue("D00301")));
		vettAD.addElement(new Double(getDoubleValue("C01201")));
		vettAD.addElement(new Double(getSommaUnitaLocali("B00501")));
		vettAD.addElement(new Double(getDoubleValue("D02701")));
		vettAD.addElement(new Double(getDoubleValue("D00401")));
		vettAD.addElement(new Double(getDoubleValue("E01001")));
		vettAD.addElement(new Double(getDoubleValue("C01401")));
		vettAD.addElement(new Double(getDoubleValue("C01101")));
		vettAD.addElement(new Double(getDoubleValue("D00201")));
		vettAD.addElement(new Double(getDoubleValue("D00801")));
		vettAD.addElement(new Double(getDoubleValue("D00901")));

		// AM_ITA_SN is a 0/1 flag set only when C00701 equals exactly 3 or 4; for example 3 gives
		// 1, while 2 or 5 give 0.
		double AM_ITA_SN=0d;
		if (getDoubleValue("C00701")==3 || getDoubleValue("C00701")==4)
			AM_ITA_SN=1;

		vettAD.addElement(new Double(AM_ITA_SN));

		vettAD.addElement(new Double(getDoubleValue("E01101")));
		vettAD.addElement(new Double(getDoubleValue("E00901")));
		vettAD.addElement(new Double(getDoubleValue("C00301")));

		// AM_EST_SN is 1 if C00801 or C00901 equals 1 or C01901 is positive; for example 0, 0 and
		// 2 give 1, and all three zero give 0.
		double AM_EST_SN=0d;
		if (getDoubleValue("C00801")==1 || getDoubleValue("C00901")==1 || getDoubleValue("C01901")>0)
			AM_EST_SN=1d;

		vettAD.addElement(new Double(AM_EST_SN));
		vettAD.addElement(new Double(getDoubleValue("C01501")));
		vettAD.addElement(new Double(getDoubleValue("C00201")));
		vettAD.addElement(new Double(getDoubleValue("D00501")));
		vettAD.addElement(new Double(getDoubleValue("E01501")));
		vettAD.addElement(new Double(getDoubleValue("D01801")));
		vettAD.addElement(new Double(getDoubleValue("E00701")));
		vettAD.addElement(new Double(getDoubleValue("C01001")));
		vettAD.addElement(new Double(getDoubleValue("C00401")));
		vettAD.addElement(new Double(getDoubleValue("E00301")));
		vettAD.addElement(new Double(getDoubleValue("D00601")));
		vettAD.addElement(new Double(getDoubleValue("D01901")));
		vettAD.addElement(new Double(getSommaUnitaLocali("B00701")));
		vettAD.addElement(new Double(getDoubleValue("E00801")));
		vettAD.addElement(new Double(getDoubleValue("D01101")));
		vettAD.addElement(new Double(getDoubleValue("E00101")));
		vettAD.addElement(new Double(getDoubleValue("D01701")));

		return vettAD;
	}

	@Override
	public Vector getRegressione() throws Exception{

	 Vector vettREG=new Vector();
         double cvProd=0;
         double df2ret=0;
         double df2afve=0;
         double CV_PROD_POS_EURO=0;
         double TOT_COSTI=0;
         double AL_COSTI_SPS_EURO=0;
         double CVPROD_AFVE_EURO=0;
         double VBS_EURO=0;

         // When KNNUCV is present and equals "-1" ignoring case, the value is computed by
         // getCvProdCondDeltaArt93; if it is absent or holds any other string, KNNUCV itself is
         // read as a number. A non-String value under that key makes the cast throw
         // ClassCastException.
         if(posizione.get("KNNUCV")!=null && ((String)posizione.get("KNNUCV")).equalsIgnoreCase("-1"))
            CV_PROD_POS_EURO=new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
         else
            CV_PROD_POS_EURO=new Double(getDoubleValue("KNNUCV")).doubleValue();

         double sommaB07 = getSommaUnitaLocali("B00701");

         // df2afve divides the product from the rent differentials file by the B00701 total across
         // local units, and is 0 when that total is not positive, so no division by zero happens;
         // roundSas8 is then applied with precision argument 4.
         df2afve=sommaB07>0?getProdottoDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_COMUNALE_CANONE_AFFITTO_LOCALI,"B00101",new String[]{"B00101"},"B00701")/sommaB07:0;
         df2afve=CalcoliUtili.roundSas8(df2afve, 4);

         // A negative asset value from getBeniStrumentaliMobili is floored to 0.
         VBS_EURO=new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()),0)).doubleValue();

         // One of the three summed amounts, getCeSpsDipEuroAbbattimento, is fetched again as
         // CE_SPS_DIP_EURO and subtracted from TOT_COSTI to give TOT_COSTI_NOSPSDIP.
         AL_COSTI_SPS_EURO=new Double(CalcoliUtili.getAltsCanOmagLibEuro(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())).doubleValue();

         TOT_COSTI=CV_PROD_POS_EURO+AL_COSTI_SPS_EURO;

         // C01501 is taken as a percentage of CV_PROD_POS_EURO: 50000 with C01501 = 20 gives
         // 10000.
         double CV_GOD=(CV_PROD_POS_EURO*getDoubleValue("C01501"))/100d;

         double CE_SPS_DIP_EURO=CalcoliUtili.getCeSpsDipEuroAbbattimento(posizione);

         double TOT_COSTI_NOSPSDIP=TOT_COSTI-CE_SPS_DIP_EURO;

         //imposta territorialità

         String[] campiObbligatori={"B00401","B00701"};

         CalcoliUtili.getBeniStrumentaliMobili(posizione);

         // The result is stored in the inherited arrayClusterTerr field rather than a local, so it
         // remains set on the object after this method returns.
         arrayClusterTerr = getClustersTerritoriali(SystemPath.FILE_COMTR,"B00101",campiObbligatori,"comunale");

 	 // TERGEN and TERCOM go to impostaTerrPonderata with 1 and 2, and are then read by index:
 	 // TERCOM[0] and TERCOM[3], TERGEN[1] and TERGEN[4]. Both arrays must therefore have at least
 	 // five elements, or the indexing throws.
 	 double[] TERGEN=getClustersTerritoriali(SystemPath.FILE_GENTR, campiObbligatori, false, false);

 	 impostaTerrPonderata(TERGEN,1);

 	 double[] TERCOM=getClustersTerritoriali(SystemPath.FILE_COMTR, campiObbligatori, false, false);

 	 impostaTerrPonderata(TERCOM,2);

         //valori necessari al calcolo dell aggiustamento territoriale

         double n=getUnitaLocaliCompilate(new String[]{"B00101"});

         double n1=TERCOM[0];
         double n2=TERGEN[1];
         double n4=TERCOM[3];
         double n5=TERGEN[4];

         // df2ret is used only as the multiplier of SOCI_COL_N in the regression vector.
         df2ret=CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP2,"B00101",new String[]{"B00101"},false), 4);

         double cvP14=CV_PROD_POS_EURO*(n1+n4)/n;

         // (A01402+A01502)/100 minus the month weighting, floored at 0, plus A01302/100: values
         // 150, 100 and 50 with weighting 1 give max(0, 2.5-1)+0.5 = 2.0. COL_REG_N has no floor,
         // and SOCI_COL_N adds the two.
         double SOCI_REG_N=new Double(max(0,((getDoubleValue("A01402")+getDoubleValue("A01502"))/100d)-((getPonderazioneMesi()*1d)))+getDoubleValue("A01302")/100d).doubleValue();
         double COL_REG_N=new Double((((getDoubleValue("A01102")+getDoubleValue("A01202"))/100d))).doubleValue();
         double SOCI_COL_N=new Double(SOCI_REG_N+COL_REG_N).doubleValue();

        //FINE CALCOLO VALORI NECESSARI

	vettREG.addElement(new Double(AL_COSTI_SPS_EURO));
	// The regression vector starts with AL_COSTI_SPS_EURO; as in getAD, the order of the
	// addElement calls fixes each value's index.
	vettREG.addElement(new Double(CE_SPS_DIP_EURO));
	vettREG.addElement(new Double(getSommaUnitaLocali("B00401")*getPonderazioneMesi()));
	// Production cost capped at 180000: 250000 becomes 180000, while 90000 stays.
	vettREG.addElement(new Double(min(CV_PROD_POS_EURO,180000d)));
	vettREG.addElement(new Double(CV_PROD_POS_EURO*df2afve));
	vettREG.addElement(new Double(CV_PROD_POS_EURO));
	vettREG.addElement(new Double(CV_PROD_POS_EURO*((n2+n5)/n)));
	vettREG.addElement(new Double(cvP14));

	// D02701 is applied as a percentage in the same way as C01501 for CV_GOD.
	cvProd=(CV_PROD_POS_EURO*getDoubleValue("D02701"))/100d;

	vettREG.addElement(new Double(cvProd));
	vettREG.addElement(new Double(CV_GOD));
	vettREG.addElement(new Double(SOCI_COL_N*df2ret));
	vettREG.addElement(new Double(TOT_COSTI));
	vettREG.addElement(new Double(TOT_COSTI_NOSPSDIP));
	// Five asset terms take VBS_EURO with a floor of 1500 to the powers 0.3, 0.4, 0.5, 0.7 and 1,
	// each scaled by the month weighting. VBS_EURO = 0 is treated as 1500, so the 0.5 term with
	// weighting 1 is about 38.73.
	vettREG.addElement(new Double(Math.pow(max(VBS_EURO,1500),0.3)*getPonderazioneMesi()));
	vettREG.addElement(new Double(Math.pow(max(VBS_EURO,1500),0.4)*getPonderazioneMesi()));
	vettREG.addElement(new Double(Math.pow(max(VBS_EURO,1500),0.5)*getPonderazioneMesi()));
	vettREG.addElement(new Double(Math.pow(max(VBS_EURO,1500),0.7)*getPonderazioneMesi()));
	vettREG.addElement(new Double(max(VBS_EURO,1500)*getPonderazioneMesi()));

        return vettREG;

	}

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
		// Classic scorporo is paired with the 2010 save, calculability and coefficient modules and
		// the classic value-splitting methodology, none of which receive this instance.
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}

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

	@Override
	protected IMetodologiaScorporaValori getModuloMetodologiaScorporaValori() {
		return new MetodologiaScorporaValoriClassico();
	}

}
