package zallavo.IDTE.studi2012.motore.crisi;

import zallavo.IDTE.studi2012.libreria.common.MetodiUtili;
import zallavo.IDTE.studi2012.libreria.gerico.CodiciStudio;
import zallavo.IDTE.studi2012.libreria.gerico.GericoConstants;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * classe astratta da cui ereditano tutti gli altri correttivi crisi
 */
public abstract class CorrettivoCrisi implements GericoConstants
{
	/** ID del correttivo **/
	protected String ID;

	/** hashtabla decodifiche **/
	protected Hashtable hashCampi = null;

	/**
	 * Declared revenue read once at construction; later changes to hashCampi do not update it.
	 */
	protected double RIC_CONG_ANNO_CORRENTE = 0.0;

	/**
	 * Set to false here and not read in this class; tracing always goes to traceCorrettivo.
	 */
	protected boolean logCorrettivoAnticrisi = false;
	protected Vector<String> traceCorrettivo = null;

	/** tipo di reddito imprenditoriale o lavoro autonomo/professionale **/
	protected int tipoReddito;
	/**
	 * Set only through setNumeroCluster; CorrettivoCrisi2 passes it to the coefficient reader, so
	 * it must be set before getCorrettivoCrisi2.
	 */
	protected int numeroCluster;

	public int getNumeroCluster() {
		return numeroCluster;
	}

	public void setNumeroCluster(int numeroCluster) {
		this.numeroCluster = numeroCluster;
	}

	/**
	 * 
	 * @param hashCampi Hashtable
	 * @param idCorr ID del correttivo
	 */
	protected CorrettivoCrisi(Hashtable hashCampi, String idCorr) throws Exception {
		// recupero variabili necessarie per il calcolo del correttivo
		this.hashCampi = hashCampi;
		// Reads revenue before ID and tipoReddito are set, so getRicavi must not depend on them.
		RIC_CONG_ANNO_CORRENTE = CalcoliUtili.getRicavi(hashCampi);

		ID = idCorr;

		// recupero dati
		String codiceStudio = hashCampi.get("CodiceStudio").toString();

		// Studies with two accounting sections take the income type from TipRedd; a missing or
		// non-numeric value throws here and the object is not built.
		if (CodiciStudio.CodiciStudioService.hasDoppioQuadroContabile(codiceStudio)) {
			tipoReddito = Integer.parseInt(hashCampi.get("TipRedd").toString());
		} 
		else if (CodiciStudio.CodiciStudioService.isLavoroAutonomo(codiceStudio))
		{
			// lavoro autonomo/professionale
			tipoReddito = 2;
		}
		else {
			// reddito imprenditoriale
			tipoReddito = 1;
		}
		// Must run last and before any trace call; trace on a null vector throws.
		initTrace();
	}

	private void initTrace() {
		traceCorrettivo = new Vector<String>();
	}

	protected void trace(String tr) {
		// Each entry is prefixed with the corrector ID, e.g. "@CORR2, RIC_TEO: 1000.0".
		traceCorrettivo.addElement("@" + ID + ", " + tr);
	}

	protected void trace(Vector<String> tr) {
		// Appended as given, without the ID prefix.
		traceCorrettivo.addAll(tr);
	}

	/**
	 * Controlla se il contribuente e' congruo o normale agli studi di settore
	 * 
	 * @return true se il contribuente e' congruo o normale agli studi di
	 *         settore false altrimenti
	 * @throws Exception
	 */
	protected boolean isCongruoNormalita() throws Exception {
		boolean esitoTest = false;

		double ricavoStimatoNorm = 0;// KNRIST
		double ricavoDichiarato = 0;

		String codiceStudio = hashCampi.get("CodiceStudio").toString();

		// For professional income the declared value is the fees; otherwise revenue minus opening
		// stock plus closing stock, e.g. 100 - 20 + 30 = 110.
		ricavoDichiarato = (tipoReddito == 2) ? CalcoliUtili.getCompensiDichiaratiG(hashCampi)
				: CalcoliUtili.getRicavoDichiarato(hashCampi)
				- CalcoliUtili.getEsistenze(hashCampi)
				+ CalcoliUtili.getRimanenze(hashCampi);

		// Gestisco il caso particolare degli studi UM81U e VG72B
		if (codiceStudio.equalsIgnoreCase("UM81U")) {
			ricavoDichiarato = ricavoDichiarato
					+ CalcoliUtili.getDoubleValue("D03801", hashCampi);
		} else if (codiceStudio.equalsIgnoreCase("VG72B")) {
			ricavoDichiarato = ricavoDichiarato
					+ CalcoliUtili.getDoubleValue("D01401", hashCampi);
		}

		// KNRIST lo leggo sempre dai dati del contribuente
		ricavoStimatoNorm = CalcoliUtili.getDoubleValue("KNRIST", hashCampi);

		// Congruous when the estimate does not exceed the declared value; equality counts as
		// congruous, e.g. KNRIST 110 with declared 110 gives true.
		esitoTest = !((ricavoStimatoNorm - ricavoDichiarato) > 0);

		return esitoTest;
	}

	/**
	 * 
	 * @return true se il correttivo crisi e' applicabile, false altrimenti
	 * @throws Exception
	 */
	public abstract boolean isCrisiApplicabile() throws Exception;

	public Vector<String> getTraceCorrettivo() {
		return traceCorrettivo;
	}

	/**
	 * 
	 * @param codeCampo
	 *            marcatore per l'esclusione di un correttivo
	 * @return la stima dei ricavi presunti eseguita in regressione
	 * @throws Exception
	 */
	protected double ricalcola(String codeCampo) throws Exception
	{
		trace("Ricalcolo della congruita' con introduzione del correttivo in regressione");
		
		// Works on a copy with the declared values restored, so the regression does not overwrite
		// the estimates in hashCampi.
		Hashtable<String, String> hashCampiDuplicata = ripristinaValoriDichiarati(hashCampi);

		// An empty value under the marker key tells the regression to drop this corrector.
		hashCampiDuplicata.put(codeCampo, "");

		StringBuffer sbClasseCalcolo = new StringBuffer("zallavo.IDTE.studi2012.motore.calcolo.adreg");
		sbClasseCalcolo.append(".Calcolo");
		sbClasseCalcolo.append(hashCampiDuplicata.get("CodiceStudio"));

		// The calculation class is found by name from the study code, e.g. CalcoloVG72A; an
		// unknown study throws ClassNotFoundException.
		Class classeCalcolo = Class.forName(sbClasseCalcolo.toString());

		Constructor costruttore = classeCalcolo
				.getConstructor(new Class[] { Hashtable.class });

		Calcolo calcolo = (Calcolo) costruttore
				.newInstance(new Object[] { hashCampiDuplicata });
		
		trace("Valori regressione ricalcolata");
		trace(calcolo.getValoriCalcolatiRegressione());

		// Reads KGRIST from the copy, which the Calcolo constructor is expected to have filled; a
		// missing value makes parseDouble throw.
		return Double.parseDouble(hashCampiDuplicata.get("KGRIST"));
	}

	protected Hashtable<String, String> ripristinaValoriDichiarati(Hashtable<String, String> hash)
	{
		Hashtable<String, String> hashDuplicata = MetodiUtili.duplicaHashtable(hash);

		Enumeration chiavi = hashDuplicata.keys();

		String appo;
		while (chiavi.hasMoreElements()) {
			// Keys are taken from the copy; hash is left as it is, so a later call restores the
			// declared values again.
			appo = (String) chiavi.nextElement();

			// i campi con prefisso "J" contengono i valori dichiarati originali
			if (appo.startsWith("J")) {
				// A key such as "JD01401" restores its value under "D01401" in the copy.
				hashDuplicata.put(appo.substring(1), hash.get(appo));
				// The J key is removed from the copy only, not from the caller's hashCampi.
				hashDuplicata.remove(appo);
			}
		}
		return hashDuplicata;
	}

	protected String discriminaFileCorr2PerTipologia()
	{
		String codiceStudio = hashCampi.get("CodiceStudio").toString();

		// file regionale per gli studi UG69U e VM05U
		if (codiceStudio.equalsIgnoreCase("UG69U")
				|| codiceStudio.equalsIgnoreCase("VM05U"))
		{
			return SystemPath.FILE_CORRETTIVO_CRISI2_REGIONALI;
		} 
		else
		{
			// Any income type other than 2 uses the business file.
			if (tipoReddito == 2) {
				return SystemPath.FILE_CORRETTIVO_CRISI2_AUT;
			} else {
				return SystemPath.FILE_CORRETTIVO_CRISI2_IMP;
			}
		}
	}

	protected String discriminaFileCorr3PerTipologia(boolean strutturale)
	{
		if (tipoReddito == 2) {
			return (strutturale) ? SystemPath.FILE_CORRETTIVO_CRISI3_STR_AUT
					: SystemPath.FILE_CORRETTIVO_CRISI3_TER_AUT;
		} else {
			return (strutturale) ? SystemPath.FILE_CORRETTIVO_CRISI3_STR_IMP
					: SystemPath.FILE_CORRETTIVO_CRISI3_TER_IMP;
		}
	}
}
