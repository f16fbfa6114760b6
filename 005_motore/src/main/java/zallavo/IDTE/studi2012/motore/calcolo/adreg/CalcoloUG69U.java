package zallavo.IDTE.studi2012.motore.calcolo.adreg;

import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;
import zallavo.IDTE.studi2012.motore.common.NumeroAddetti;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Calcolo delle variabili di adeguamento e di regressione per lo studio UG69U.
 */
public class CalcoloUG69U extends Calcolo
{
	/**
	 * These fields are assigned in getRegressione before the per-region calculation is chosen.
	 */
	double VBS_EURO;
	double CV_COSTR_EURO;
	double CV_PROD_POS_COSTR_EURO;

	double df2prco;
	double df2prpv;
	double df2prre;
	double df2prar1;
	double df2prar2;
	double df2prar3;
	double df2prar4;
	double df2prar5;
	double df2red1;
	double df2red2;
	double df2red3;
	double df2red4;
	double df2red5;
	double df2red;
	double df2red_pro;
	double df2red_reg;
	double df2ret;
	double FC;

	/**
	 * Costruttore che inizializza l'oggetto con
	 * <code>posizione</code> di osservazione.
	 * @param posizione posizione di osservazione
	 */
	public CalcoloUG69U(Hashtable posizione) throws Exception
	{
		super(posizione);
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getAD()
	 */
	public Vector getAD() throws Exception
	{
		Vector<Double> variabiliAD = new Vector<Double>();
		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());

		double MONOADDCOMM_IMPR_P = 0;

		double ADD_TESTE_N = 0;
		// Controllare l'ordinamento delle equazioni al fine di garantire la
		// corretta metodologia di calcolo delle variabili
		if(isCodFisc())
			 ADD_TESTE_N = ( 1 * getPonderazioneMesi() + (getDoubleValue("A01301")+getDoubleValue("A01201")) * getPonderazioneMesi() + getDoubleValue("A01101") * getPonderazioneMesi());
		else
			 ADD_TESTE_N = ( (getDoubleValue("A01301")+getDoubleValue("A01201")) * getPonderazioneMesi() + (getDoubleValue("A01401")+getDoubleValue("A01501")) * getPonderazioneMesi());

		// The floor keeps the count of owners and partners at least equal to the month weighting.
		// For example, with a weighting of 0.5 and no partner fields filled, the count becomes 0.5
		// rather than 0.
		ADD_TESTE_N = max(getPonderazioneMesi(), ADD_TESTE_N);

		double MONOADDETTO_SN = 0;
		// A single-worker business needs all three conditions: at most one weighted head, no
		// employee cost after the reduction, and a zero A01601.
		if(ADD_TESTE_N <= 1 && CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione())==0 && getDoubleValue("A01601")==0){
			MONOADDETTO_SN = 1;
		}

		// MONOADDCOMM_IMPR_P takes Z00201 only for a single-worker business with Z01001 equal to
		// 1. In every other case it stays 0.
		if (MONOADDETTO_SN == 1 && getDoubleValue("Z01001")==1)
			{MONOADDCOMM_IMPR_P = getDoubleValue("Z00201");}
		else {
			MONOADDCOMM_IMPR_P = 0;
		}
		double ADD_N = 0;
		if(isCodFisc())
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_96, getPosizione());
		else
			ADD_N = numeroAddetti.calcola(numeroAddetti.FORMULA_97, getPosizione());

		// The floor rule is the same as for ADD_TESTE_N. It applies whichever formula was used.
		ADD_N = max(getPonderazioneMesi(), ADD_N);

		// The position of each element in the vector is what identifies the variable. Adding,
		// removing or reordering entries shifts every later variable.
		variabiliAD.addElement(new Double(MONOADDCOMM_IMPR_P));
		variabiliAD.addElement(new Double(getDoubleValue("D03101")));
		variabiliAD.addElement(new Double(ADD_N));
		variabiliAD.addElement(new Double(getDoubleValue("E01301")));
		variabiliAD.addElement(new Double(getDoubleValue("E01501")));
		variabiliAD.addElement(new Double(getDoubleValue("D02101") * getDoubleValue("D00701")/100));
		variabiliAD.addElement(new Double(getDoubleValue("D02101") * (getDoubleValue("D00801")+getDoubleValue("D00901"))/100));
		// The D03901 share is removed from D01001 before the D02101 share is applied. For example,
		// with D02101 = 50, D01001 = 40 and D03901 = 25, the value is 50 * (40 * 75 / 100) / 100 =
		// 15.
		variabiliAD.addElement(new Double(getDoubleValue("D02101") * (getDoubleValue("D01001") * (100-getDoubleValue("D03901"))/100)/100));
		variabiliAD.addElement(new Double(getDoubleValue("D02101") * getDoubleValue("D01101")/100));
		// D02201 is a percentage, so D01201 keeps the complementary share. For example, with
		// D02201 = 30 and D01201 = 200, the value is 140.
		variabiliAD.addElement(new Double(getDoubleValue("D01201") * (1-getDoubleValue("D02201")/100)));
		variabiliAD.addElement(new Double(getDoubleValue("D02301") * (getDoubleValue("D00901")+getDoubleValue("D00801"))/100 * getDoubleValue("D03001")/100));
		variabiliAD.addElement(new Double(getDoubleValue("D02301") * getDoubleValue("D01101")/100));
		variabiliAD.addElement(new Double(getDoubleValue("D02201") * getDoubleValue("D01201")/100));
		variabiliAD.addElement(new Double(getDoubleValue("D00701") * (1-getDoubleValue("D02101")/100) + getDoubleValue("D02201") * getDoubleValue("D00801")/100));
		variabiliAD.addElement(new Double(getDoubleValue("D02201") * getDoubleValue("D01101")/100));
		variabiliAD.addElement(new Double(getDoubleValue("D01001") * ((100-getDoubleValue("D03901"))/100) * (1-getDoubleValue("D02101")/100)));
		variabiliAD.addElement(new Double(getDoubleValue("D02201") * getDoubleValue("D00901")/100));
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * getDoubleValue("D04601")/100));
		
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * getDoubleValue("D03901")/100));
		
		variabiliAD.addElement(new Double(getDoubleValue("E02401")));
		variabiliAD.addElement(new Double(getDoubleValue("E02501")));
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * (getDoubleValue("D03301")+getDoubleValue("D03401"))/100));
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * getDoubleValue("Z00801")/100));
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * (getDoubleValue("D04101")+getDoubleValue("D04201"))/100));
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * (getDoubleValue("D04301")+getDoubleValue("D04401")+getDoubleValue("D04501"))/100));
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * getDoubleValue("D03701")/100));
		
		variabiliAD.addElement(new Double(getDoubleValue("D03001") * (getDoubleValue("D04701")+getDoubleValue("D04801"))/100));
		
		variabiliAD.addElement(new Double(getDoubleValue("E00101")));
		variabiliAD.addElement(new Double(getDoubleValue("E00201")));
		variabiliAD.addElement(new Double(getDoubleValue("E00301")));

		return variabiliAD;
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getDescrizioniGruppiOmogenei()
	 */
	public String[] getDescrizioniGruppiOmogenei()
	{
		return new String[]{
				"Imprese che fanno ampio ricorso all'affidamento a terzi",
				"Imprese che operano in appalto nell'ambito dell'edilizia abitativa privata di nuova costruzione",
				"Imprese che operano in appalto nell'ambito della riqualificazione e recupero",
				"Imprese che effettuano interventi di riqualificazione e recupero acquisiti a seguito di propria promozione",
				"Imprese che operano in subappalto nell'ambito dell'edilizia abitativa privata di nuova costruzione",
				"Imprese che operano in proprio nei lavori complementari",
				"Imprese che operano nell'ambito dell'edilizia abitativa privata di nuova costruzione acquisendo e realizzando i lavori in proprio",
				"Imprese che operano in subappalto nei lavori complementari ",
				"Imprese che operano in appalto nell'ambito dei lavori pubblici",
				"Imprese che operano in subappalto nell'ambito della riqualificazione e recupero",
				"Imprese specializzate nel movimento terra",
				"Imprese di grandi dimensioni",
				"Imprese che operano in subappalto nell'ambito dell'edilizia abitativa e non abitativa privata di nuova costruzione",
				"Imprese specializzate nella costruzione di tetti e coperture e nei lavori di impermeabilizzazione di tetti e terrazze",
				"Imprese che operano in subappalto nell'ambito dei lavori pubblici",
				"Imprese specializzate nei lavori di costruzione stradale",
				"Contribuenti che dipendono fortemente dal committente principale (imprese edili)",
				"Imprese specializzate nella demolizione e preparazione del cantiere edile",
				"Imprese che operano in subappalto nell'ambito dell'edilizia non abitativa privata di nuova costruzione",
				"Imprese specializzate nei lavori di fondazione, palificazione, trivellazione e perforazione",
				"Imprese che operano in appalto nell'ambito dell'edilizia abitativa pubblica",
				"Imprese specializzate nello scavo di pozzi d'acqua",
				"Imprese specializzate nel montaggio e installazione di prefabbricati"
		};
	}

	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo#getRegressione()
	 */
	public Vector getRegressione() throws Exception
	{
		Vector<Double> variabiliReg = new Vector<Double>();
		VBS_EURO = new Double(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()));

		// Here the cost of goods is opening stock plus purchases minus closing stock. The
		// D05301/D02801 and D05401/D02901 amounts are excluded from both stock figures.
		CV_COSTR_EURO = new Double(CalcoliUtili.getEsistenzeNonUltra(getPosizione()) - getDoubleValue("D05301")
				- getDoubleValue("D02801") + CalcoliUtili.getAcquisti(getPosizione())
				- (CalcoliUtili.getRimanenzeNonUltra(getPosizione()) - getDoubleValue("D05401")
						- getDoubleValue("D02901")));

		// The sum of the two cost components is clamped so it is never negative.
		CV_PROD_POS_COSTR_EURO = new Double(max(CV_COSTR_EURO + CalcoliUtili.getCostoProduzioneServizi(posizione), 0));

		df2prco = getDifferenziale(SystemPath.FILE_DIFFIMMOBILI_COMUNALI, "D00B01_NEW");

		df2prpv = getDifferenziale(SystemPath.FILE_DIFFIMMOBILI_PROVINCIALI, "D00B01_NEW");

		df2prre = getDifferenziale(SystemPath.FILE_DIFFIMMOBILI_REGIONALI, "D00B01_NEW");

		// These are fixed differential coefficients, not read from the position.
		df2prar1 = new Double(0.2211);

		df2prar2 = new Double(0.2198);

		df2prar3 = new Double(0.3064);

		df2prar4 = new Double(0.1503);

		df2prar5 = new Double(0.1269);

		df2red1 = new Double(0.4568);

		df2red2 = new Double(0.4394);

		df2red3 = new Double(0.4243);

		df2red4 = new Double(0.3075);

		df2red5 = new Double(0.3168);

		df2red = getDifferenziale(SystemPath.FILE_DIFFERENZIALI_COMUNALE_REDDITO, "D00B01_NEW");

		df2red_pro = getDifferenziale(SystemPath.FILE_DIFFERENZIALI_PROVINCIALE_REDDITO, "D00B01_NEW");

		df2red_reg = getDifferenziale(SystemPath.FILE_DIFFERENZIALI_REGIONALE_REDDITO, "D00B01_NEW");

		df2ret = getDifferenziale(SystemPath.FILE_DIFFERENZIALI_SGCOMP1, "D00B01_NEW");
		
		// Con KNFCNO pari a -1 il fattore FC viene calcolato, altrimenti e' letto dalla posizione
		if(getPosizione().get("KNFCNO")!=null && getPosizione().get("KNFCNO").toString().equalsIgnoreCase("-1")){
			double num = CalcoliUtili.getnumFC_UG69U(getPosizione());
		
			double den = CalcoliUtili.getdenomFC_UG69U(getPosizione(),true);
			if(den!=0){
				// FC is 1 minus the ratio, floored at 0. For example, num 30 and den 120 give
				// 0.75, while num above den gives 0 instead of a negative factor.
				FC = Math.max(1 - (num / den),0);
			}else{
				// A zero denominator would make the division meaningless, so the factor falls back
				// to 1.0.
				FC = 1.0;
			}
		}else{
			FC = getDoubleValue("KNFCNO");
		}

		// D00A01_NEW must be a numeric string. Otherwise Integer.valueOf throws
		// NumberFormatException.
		int caso = Integer.valueOf(getStringValue("D00A01_NEW")).intValue();

		switch(caso)
		{
			case 1:
				variabiliReg = calcolaRegressionePiemonte();
				break;
			case 2:
				variabiliReg = calcolaRegressioneValleAosta();
				break;
			case 3:
				variabiliReg = calcolaRegressioneLombardia();
				break;
			case 4:
				variabiliReg = calcolaRegressioneTrentino();
				break;
			case 5:
				variabiliReg = calcolaRegressioneVeneto();
				break;
			case 6:
				variabiliReg = calcolaRegressioneFriuli();
				break;
			case 7:
				variabiliReg = calcolaRegressioneLiguria();
				break;
			case 8:
				variabiliReg = calcolaRegressioneEmiliaRomagna();
				break;
			case 9:
				variabiliReg = calcolaRegressioneToscana();
				break;
			case 10:
				variabiliReg = calcolaRegressioneUmbria();
				break;
			case 11:
				variabiliReg = calcolaRegressioneMarche();
				break;
			case 12:
				variabiliReg = calcolaRegressioneLazio();
				break;
			case 13:
				variabiliReg = calcolaRegressioneAbruzzo();
				break;
			case 14:
				variabiliReg = calcolaRegressioneMolise();
				break;
			case 15:
				variabiliReg = calcolaRegressioneCampania();
				break;
			case 16:
				variabiliReg = calcolaRegressionePuglia();
				break;
			case 17:
				variabiliReg = calcolaRegressioneBasilicata();
				break;
			case 18:
				variabiliReg = calcolaRegressioneCalabria();
				break;
			case 19:
				variabiliReg = calcolaRegressioneSicilia();
				break;
			case 20:
				variabiliReg = calcolaRegressioneSardegna();
				break;
			// A code outside 1 to 20 selects no region, so the method returns the empty vector
			// created at the start.
			default:
		}
		return variabiliReg;
	}
}
