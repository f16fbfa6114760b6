/*
 * Builds the per-position inputs for one sector-specific calculation on top of Calcolo. getAD
 * reads declared fields through getDoubleValue and employee counts from NumeroAddetti, and turns
 * them into a 62-element vector of raw values and 0/1 flags. getRegressione combines cost totals
 * from CalcoliUtili, a municipal differential and many bounded powers of the capital-goods value
 * into a 33-element vector. Both vectors are positional, so adding, removing or reordering an
 * addElement call shifts every later index. The remaining methods return the discriminant, matrix,
 * ventile and scorporo module objects chosen for this calculation, plus 18 group descriptions.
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
 * Holds no fields of its own; every input is read from the position table handed to Calcolo, so
 * both vector builders can be called repeatedly and give the same result for the same position.
 */
public class CalcoloVD14U extends Calcolo
{
	/**
	 * Passes the position table straight to Calcolo; any exception raised there while setting up
	 * the position reaches the caller unchanged.
	 */
	public CalcoloVD14U(Hashtable posizione) throws Exception
	{
		super(posizione);
	}

	/**
	 * Allocates a new 18-slot array (0x12) on every call, so callers may change it freely; valid
	 * indices run from 0 to 17, and any higher index throws.
	 */
	public String[] getDescrizioniGruppiOmogenei()
	{
		String legendaCluster[] = new String[0x12];
		legendaCluster[ 0] = "Imprese specializzate nella produzione di tessuti e filati in seta";
		legendaCluster[ 1] = "Imprese operanti in conto proprio specializzate nella produzione di maglieria confezionata con vendita a privati";
		legendaCluster[ 2] = "Imprese operanti in conto terzi specializzate nella roccatura dei filati";
		legendaCluster[ 3] = "Imprese con prevalente lavorazione del rigenerato";
		legendaCluster[ 4] = "Imprese operanti in conto terzi specializzate nella produzione di tessuti a maglia";
		legendaCluster[ 5] = "Imprese terziste specializzate nella filatura cardata";
		legendaCluster[ 6] = "Imprese terziste specializzate nella confezione di capi di maglieria";
		legendaCluster[ 7] = "Piccole imprese operanti in conto terzi specializzate nella tessitura di tessuti ortogonali";
		legendaCluster[ 8] = "Imprese operanti in conto proprio specializzate nella torcitura e roccatura";
		legendaCluster[ 9] = "Imprese di pi\u00f9 grandi dimensioni operanti in conto proprio produttrici di tessuti per arredamento";
		legendaCluster[10] = "Imprese operanti in conto proprio con focalizzazione della produzione nella maglieria confezionata e tessuti finiti per abbigliamento con ciclo parzialmente esternalizzato";
		legendaCluster[11] = "Imprese in conto terzi specializzate nell\'orditura";
		legendaCluster[12] = "Piccole imprese despecializzate operanti in conto terzi";
		legendaCluster[13] = "Converter";
		legendaCluster[14] = "Imprese in conto terzi specializzate nella filatura pettinata";
		legendaCluster[15] = "Imprese terziste specializzate nella torcitura/ritorcitura";
		legendaCluster[16] = "Imprese di pi\u00f9 grandi dimensioni operanti in conto proprio specializzate nella produzione di tessuti per abbigliamento";
		legendaCluster[17] = "Imprese operanti in conto terzi specializzate nella tessitura di tessuti ortogonali";
		return legendaCluster;
	}

	/**
	 * Starts with two flags based on employee counts, then appends fields in a fixed order. Some
	 * slots are derived: two "any of" flags, two sums and one threshold flag. The result always
	 * has 62 elements, whatever the input values.
	 */
	public Vector getAD() throws Exception
	{
		Vector vettAD = new Vector();
		double modello = 0.0D;
		NumeroAddetti num = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Both terms use the same NumeroAddetti instance, weighted by getPonderazioneMesi; for
		// example, 3.0 from the employee formula minus 0.5 from the suspension formula gives DIP_N
		// = 2.5.
		double DIP_N = num.calcola(num.getDipendenti(24), posizione) - num.calcola(num.getGiornateSospensione(7), posizione);
		double NO_DIPEN = DIP_N != 0.0D ? 0.0D : 1.0D;
		
		double ADD_N = 0.0D;
		// The count formula depends on isCodFisc (FORMULA_119 when it is true, FORMULA_120
		// otherwise), and the same suspension term is subtracted in both branches.
		if(isCodFisc())
			ADD_N = num.calcola(num.FORMULA_119, getPosizione()) - num.calcola(num.getGiornateSospensione(7), getPosizione());
		else
			ADD_N = num.calcola(num.FORMULA_120, getPosizione()) - num.calcola(num.getGiornateSospensione(7), getPosizione());
		
		// Set to 1 only when DIP_N is exactly zero, ADD_N is at most 2 and D03402 equals 1; for
		// example, DIP_N = 0, ADD_N = 2, D03402 = 1 gives 1.
		double ORT_NDIP = DIP_N == 0.0D && ADD_N <= 2D && getDoubleValue("D03402") == 1.0D ? 1.0D : 0.0D;
		// By De Morgan this is 1 only when D03402 equals 1 and either DIP_N > 0 or ADD_N > 2. When
		// D03402 is not 1, both flags are 0; with DIP_N = 0, ADD_N = 3 and D03402 = 1, ORT_NDIP is
		// 0 and ORT_MAXI is 1.
		double ORT_MAXI = !(DIP_N > 0.0D) && !(ADD_N > 2D) || getDoubleValue("D03402") != 1.0D ? 0.0D : 1.0D;
		
		// ORT_NDIP goes to index 0 and ORT_MAXI to index 1.
		vettAD.addElement(new Double(ORT_NDIP));
		
		vettAD.addElement(new Double(ORT_MAXI));
		
		// These 39 fields are copied unchanged into indices 2 to 40, in the order written.
		vettAD.addElement(new Double(getDoubleValue("C00401")));		
		vettAD.addElement(new Double(getDoubleValue("C00701")));		
		vettAD.addElement(new Double(getDoubleValue("C01401")));		
		vettAD.addElement(new Double(getDoubleValue("C01501")));
		vettAD.addElement(new Double(getDoubleValue("C01901")));
		vettAD.addElement(new Double(getDoubleValue("C02001")));
		vettAD.addElement(new Double(getDoubleValue("C02201")));
		vettAD.addElement(new Double(getDoubleValue("D00601")));
		vettAD.addElement(new Double(getDoubleValue("D01201")));
		vettAD.addElement(new Double(getDoubleValue("D01301")));
		vettAD.addElement(new Double(getDoubleValue("D01401")));		
		vettAD.addElement(new Double(getDoubleValue("D01501")));
		vettAD.addElement(new Double(getDoubleValue("D01601")));
		vettAD.addElement(new Double(getDoubleValue("D01602")));		
		vettAD.addElement(new Double(getDoubleValue("D01701")));
		vettAD.addElement(new Double(getDoubleValue("D01801")));		
		vettAD.addElement(new Double(getDoubleValue("D01802")));		
		vettAD.addElement(new Double(getDoubleValue("D02001")));
		vettAD.addElement(new Double(getDoubleValue("D02002")));		
		vettAD.addElement(new Double(getDoubleValue("D02101")));
		vettAD.addElement(new Double(getDoubleValue("D02102")));		
		vettAD.addElement(new Double(getDoubleValue("D02301")));
		vettAD.addElement(new Double(getDoubleValue("D02302")));			
		vettAD.addElement(new Double(getDoubleValue("D02501")));
		vettAD.addElement(new Double(getDoubleValue("D02502")));		
		vettAD.addElement(new Double(getDoubleValue("D03101")));
		vettAD.addElement(new Double(getDoubleValue("D03102")));	
		vettAD.addElement(new Double(getDoubleValue("D03301")));
		vettAD.addElement(new Double(getDoubleValue("D03302")));
		vettAD.addElement(new Double(getDoubleValue("D03401")));
		vettAD.addElement(new Double(getDoubleValue("D03601")));		
		vettAD.addElement(new Double(getDoubleValue("D03602")));
		vettAD.addElement(new Double(getDoubleValue("D03701")));
		vettAD.addElement(new Double(getDoubleValue("D03702")));
		vettAD.addElement(new Double(getDoubleValue("D03901")));
		vettAD.addElement(new Double(getDoubleValue("D03902")));
		vettAD.addElement(new Double(getDoubleValue("D04001")));
		vettAD.addElement(new Double(getDoubleValue("D04002")));
		vettAD.addElement(new Double(getDoubleValue("D04102")));

		
		// Index 41 is 1 if at least one of these twelve fields is strictly positive; if all are
		// zero or negative it is 0.
		if(getDoubleValue("D01603") > 0.0D || getDoubleValue("D01703") > 0.0D || getDoubleValue("D01803") > 0.0D || getDoubleValue("D01903") > 0.0D || getDoubleValue("D02003") > 0.0D || getDoubleValue("D02103") > 0.0D || getDoubleValue("D02303") > 0.0D || getDoubleValue("D02503") > 0.0D || getDoubleValue("D02603") > 0.0D || getDoubleValue("D02703") > 0.0D || getDoubleValue("D02803") > 0.0D || getDoubleValue("D02903") > 0.0D)
					vettAD.addElement(new Double(1.0D));
		else
					vettAD.addElement(new Double(0.0D));
				
		
		// Index 42 is 1 only if one of the five fields equals exactly 1; a value such as 2 in
		// every field still gives 0.
		if(getDoubleValue("D03103") == 1.0D || getDoubleValue("D03203") == 1.0D || getDoubleValue("D03303") == 1.0D || getDoubleValue("D03403") == 1.0D || getDoubleValue("D03503") == 1.0D)
					vettAD.addElement(new Double(1D));
		else
					vettAD.addElement(new Double(0.0D));

				// Indices 43 to 59 hold these values; two of the slots hold sums of two fields
				// each rather than single fields.
				vettAD.addElement(new Double(getDoubleValue("D04201")));
				vettAD.addElement(new Double(getDoubleValue("D04301")));
				vettAD.addElement(new Double(getDoubleValue("D04501")));
				vettAD.addElement(new Double(getDoubleValue("D04801")));
				vettAD.addElement(new Double(getDoubleValue("D05801")));
				vettAD.addElement(new Double(getDoubleValue("D05301") + getDoubleValue("D05401")));
				vettAD.addElement(new Double(getDoubleValue("D04601") + getDoubleValue("D04901")));
				vettAD.addElement(new Double(getDoubleValue("E00301")));
				vettAD.addElement(new Double(getDoubleValue("E00701")));
				vettAD.addElement(new Double(getDoubleValue("E00801")));
				vettAD.addElement(new Double(getDoubleValue("E00901")));
				vettAD.addElement(new Double(getDoubleValue("E01101")));
				vettAD.addElement(new Double(getDoubleValue("E01201")));
				vettAD.addElement(new Double(getDoubleValue("E01801")));
				vettAD.addElement(new Double(getDoubleValue("E02201")));
				vettAD.addElement(new Double(getDoubleValue("E02301")));
				vettAD.addElement(new Double(getDoubleValue("E02501")));

				// Index 60 is 1 only when the four-field sum is strictly above 6; for example, 2 +
				// 2 + 1 + 1 = 6 gives 0, and 2 + 2 + 2 + 1 = 7 gives 1.
				if((getDoubleValue("E02601") + getDoubleValue("E02701") + getDoubleValue("E02801") + getDoubleValue("E02901")) > 6D)
					vettAD.addElement(new Double(1.0D));
				else
					vettAD.addElement(new Double(0.0D));

				// The last value, index 61, brings the total to 62 elements.
				vettAD.addElement(new Double(getDoubleValue("E03201")));
				
				return vettAD;
	}

	/**
	 * Works out cost, partner, capital-goods and differential values once, then builds 33
	 * elements. Most are the capital-goods value bounded below at 1000, optionally capped, raised
	 * to a power and multiplied by getPonderazioneMesi.
	 */
	public Vector getRegressione() throws Exception
	{
		Vector variabiliReg = new Vector();

		NumeroAddetti numeroAddetti = NumeroAddetti.getInstance(getPonderazioneMesi());
		// Wrapping in new Double and calling doubleValue leaves the number unchanged; the same
		// pattern recurs below.
		double CV_PROD_POS_EURO = new Double(CalcoliUtili.getCvProdCondDeltaArt93(getPosizione())).doubleValue();
		// TOT_COSTI adds four CalcoliUtili amounts for the position, starting with
		// CV_PROD_POS_EURO.
		double TOT_COSTI = new Double(CV_PROD_POS_EURO + CalcoliUtili.getCeSpsDipEuroAbbattimento(getPosizione()) + CalcoliUtili.getCeServiziEuroMax(getPosizione()) + CalcoliUtili.getAltsCanOmagLibEuro(getPosizione())).doubleValue();
		// Only the FORMULA_90 term goes through max with 0; the FORMULA_89 term is added as it is.
		double SOCI_COL_N = new Double(max(numeroAddetti.calcola(numeroAddetti.FORMULA_90, getPosizione()), 0.0D) + numeroAddetti.calcola(numeroAddetti.FORMULA_89, getPosizione())).doubleValue();
		double VBS_EURO = new Double(max(CalcoliUtili.getBeniStrumentaliMobili(getPosizione()), 0.0D)).doubleValue();

		//CHIAMARE DIFFERENZIALI
		double df2ret = CalcoliUtili.roundSas8(getSommaDifferenzialiComunali(SystemPath.FILE_DIFFERENZIALI_SDCOMP3, "B00101", new String[]{"B00101"}, false), 4);

		// The three shares stay 0 unless E03701 + E03801 + E03901 is positive, which avoids
		// dividing by zero. For example, with values 2, 1, 1: YEAR_09 = 0.5, YEAR_F4 = 0.25 and
		// YEAR_09_F9 = 0.75. Whenever the sum is positive, YEAR_09_F9 and YEAR_F4 add up to 1.
		double YEAR_09 = 0.0D;
		double YEAR_F4 = 0.0D;
		double YEAR_09_F9 = 0.0D;
		if((getDoubleValue("E03701") + getDoubleValue("E03801") + getDoubleValue("E03901")) > 0.0D) {
			YEAR_09 = getDoubleValue("E03701")/(getDoubleValue("E03701") + getDoubleValue("E03801") + getDoubleValue("E03901"));
			YEAR_F4 = getDoubleValue("E03901")/(getDoubleValue("E03701") + getDoubleValue("E03801") + getDoubleValue("E03901"));
			YEAR_09_F9 = (getDoubleValue("E03701") + getDoubleValue("E03801"))/(getDoubleValue("E03701") + getDoubleValue("E03801") + getDoubleValue("E03901"));
		}

		// inizio vettore regressione
		variabiliReg.addElement(new Double(min(TOT_COSTI,170000D)));
		// The caps are not in ascending order (170000, 295000, 900000, 99500); each slot is
		// defined by its position, not its size.
		variabiliReg.addElement(new Double(min(TOT_COSTI,295000D)));
		variabiliReg.addElement(new Double(min(TOT_COSTI,900000D)));
		variabiliReg.addElement(new Double(min(TOT_COSTI,99500D)));
		variabiliReg.addElement(new Double(getDoubleValue("D06001")));
		variabiliReg.addElement(new Double(SOCI_COL_N)); //SOCI_COL_N
		// df2ret, rounded to 4 decimals through roundSas8, is used only in this product.
		variabiliReg.addElement(new Double(SOCI_COL_N * df2ret)); //SOCI_COL_N*DF2RIC
		variabiliReg.addElement(new Double(TOT_COSTI));
		

		// With VBS_EURO = 0 the floor gives 1000, and 1000^0.3 ≈ 7.94, which is then multiplied by
		// getPonderazioneMesi; values above 158000 all give the same result.
		double VBS_03_POND_EURO_158000 = new Double(Math.pow(min(max(VBS_EURO,1000.0D),158000.0D),0.3D) * getPonderazioneMesi()).doubleValue();
		
		variabiliReg.addElement(VBS_03_POND_EURO_158000);
		
		// This product and every later term multiplied by a YEAR share is 0 when the three E
		// fields do not add up to a positive number.
		variabiliReg.addElement(new Double(VBS_03_POND_EURO_158000 * YEAR_09));
		
		// The 0.6 power appears once without a cap and once capped at 2216000.
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,1000D),0.6D) * getPonderazioneMesi()));
		
		variabiliReg.addElement(new Double(Math.pow(min(max(VBS_EURO,1000D),2216000D),0.6D) * getPonderazioneMesi()));
		
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,1000.0D),0.7D) * getPonderazioneMesi()));
		
		
		// The 0.7 power capped at 1465000 is computed once and used both as its own slot and as
		// the YEAR_09 product that follows.
		double VBS_07_POND_EURO_1465000 = new Double(Math.pow(min(max(VBS_EURO,1000.0D),1465000D),0.7D) * getPonderazioneMesi()).doubleValue();
		variabiliReg.addElement(VBS_07_POND_EURO_1465000); //VBS_07_POND_EURO__1465000___
		variabiliReg.addElement(VBS_07_POND_EURO_1465000 * YEAR_09);
		
				
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,1000D),0.8D) * getPonderazioneMesi()));
		
						
		// Two 0.8-power variants with different caps, 1145000 and 1186000, are kept separately
		// because each one is reused in the products added a few lines below.
		double VBS_08_POND_EURO_1145000 = new Double(Math.pow(min(max(VBS_EURO,1000.0D),1145000D),0.8D) * getPonderazioneMesi()).doubleValue();
		variabiliReg.addElement(VBS_08_POND_EURO_1145000);
		
		
		
		double VBS_08_POND_EURO_1186000 = new Double(Math.pow(min(max(VBS_EURO,1000.0D),1186000D),0.8D) * getPonderazioneMesi()).doubleValue();
		variabiliReg.addElement(VBS_08_POND_EURO_1186000); 
		
		// After a third 0.8 cap at 1350000 come interactions: the 1186000 variant times YEAR_F4,
		// then both variants times YEAR_09.
		variabiliReg.addElement(new Double(Math.pow(min(max(VBS_EURO,1000D),1350000D),0.8D) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(VBS_08_POND_EURO_1186000 * YEAR_F4));
		variabiliReg.addElement(new Double(VBS_08_POND_EURO_1145000 * YEAR_09));
	    variabiliReg.addElement(new Double(VBS_08_POND_EURO_1186000 * YEAR_09));
		
										
										
		// A 0.9 power without a cap, a 0.9 power capped at 1330000, and the linear value with only
		// the 1000 floor.
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,1000.0D),0.9D) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(min(max(VBS_EURO,1000D),1330000D),0.9D) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(max(VBS_EURO,1000D) * getPonderazioneMesi()));
		
		
		// The linear value capped at 410000 is kept because it is multiplied by YEAR_09_F9 two
		// slots later.
		double VBS_POND_EURO_410000 = new Double(min(max(VBS_EURO,1000D),410000D) * getPonderazioneMesi()).doubleValue();
		variabiliReg.addElement(VBS_POND_EURO_410000);
	    
		variabiliReg.addElement(new Double(min(max(VBS_EURO,1000.0D),428000D) * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(VBS_POND_EURO_410000 * YEAR_09_F9));
		// These products apply the powers without a cap (0.6, 0.7, 0.8 times YEAR_09_F9; 0.7, 0.9
		// times YEAR_09) and only the 1000 floor.
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,1000D),0.6D) * YEAR_09_F9 * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,1000D),0.7D) * YEAR_09_F9 * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,1000.0D),0.8D) * YEAR_09_F9 * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,1000D),0.7D) * YEAR_09 * getPonderazioneMesi()));
		variabiliReg.addElement(new Double(Math.pow(max(VBS_EURO,1000.0D),0.9D) * YEAR_09 * getPonderazioneMesi()));
		
		
		// 33 elements in total: 8 based on costs and partners, then 25 based on capital goods.
		return variabiliReg;
	}
	
	/**
	 * This and each module method below build a new instance on every call, so no module object is
	 * shared between calls.
	 */
	public CalcoloDiscriminante getModuloCalcoloDiscriminante() {
		return new CalcoloDiscriminanteMatriciale();
	}

	public CaricatoreMatrici getModuloCaricatoreMatriciRegressione(){
		return new CaricatoreMatriciAnalDiscRegrSerializzate();
	}

	public CaricatoreVentili getModuloCaricatoreVentili(){
		return new CaricatoreVentiliFormattati();
	}
	
	/**
	 * Returns the constant SCORPORO_CLASSICO and creates no object.
	 */
	protected TipologiaScorporo getTipologiaScorporo(){
		return TipologiaScorporo.SCORPORO_CLASSICO;
	}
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
