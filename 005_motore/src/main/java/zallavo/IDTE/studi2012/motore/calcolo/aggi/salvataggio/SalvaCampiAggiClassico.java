/*
 * Copies the personnel row fields and six mapped cost and value fields from the position into the
 * target map supplied by the caller. The number of personnel rows comes from the highest row code
 * found. Each row's "01" column is required, while its "02" column is copied only when present. A
 * missing required field makes getStringValue throw, and entries already put stay in the target
 * map.
 */
package zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio;

import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Map;

public class SalvaCampiAggiClassico extends SalvaCampiAggi{
	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi#salva(java.util.Map, java.util.Map)
	 */
	@Override
	public void salva(Map<String,String> posizione, Map<String, String> valoriCampiSenzaAggi)throws Exception {
		String codiceCampo = null;
		// The bound is recomputed on every pass but depends only on posizione, so it stays fixed;
		// when it is 0 the loop is skipped and only the mapped fields below are copied.
		for(int i=1;i<=calcolaNumeroCampiPersonale(posizione);i++) {
			// Row numbers are zero-padded to three digits: i=7 gives A00701 and i=13 gives A01301.
			if(i<10)
				codiceCampo = "A00"+i+"01";
			else
				codiceCampo = "A0"+i+"01";
			valoriCampiSenzaAggi.put(codiceCampo, getStringValue(posizione, codiceCampo));
			// Replaces the trailing "01" with "02", for example A01301 becomes A01302.
			String appo = codiceCampo.substring(0,4)+"02";
			codiceCampo = appo;
			if(posizione.containsKey(codiceCampo))
				valoriCampiSenzaAggi.put(codiceCampo,getStringValue(posizione, codiceCampo));
		}
		
		// The six mapped fields are required; each code is looked up twice, once as key and once
		// for the read, so both use the same mapped code.
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("VAL_BENI_STRUM"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("VAL_BENI_STRUM")));	
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("SPESE_LAV_DIP"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("SPESE_LAV_DIP")));
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("SPESE_ACQ_SER"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("SPESE_ACQ_SER")));
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("VAL_BENI_STRUM_LOCAZIONE"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("VAL_BENI_STRUM_LOCAZIONE")));
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("ALTRI_COSTI_SERV"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("ALTRI_COSTI_SERV")));
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("COSTO_GOD_BENI_TER_LOCAZIONE"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("COSTO_GOD_BENI_TER_LOCAZIONE")));
	}
	/**
	 * Tries the row codes from 19 downward, with no test for 15 or for anything below 12, and
	 * returns the first one found; a position with only A01101 gives 0.
	 */
	private int calcolaNumeroCampiPersonale(Map<String,String> posizione) {
		if(posizione.get("A01901")!=null){
			return 19;
		}
		else if(posizione.get("A01801")!=null){
			return 18;
		}
		else if(posizione.get("A01701")!=null){
			return 17;
		}
		else if(posizione.get("A01601")!=null){
			return 16;
		}
		else if(posizione.get("A01401")!=null){
			return 14;
		}
		else if(posizione.get("A01301")!=null){
			return 13;
		}
		else if(posizione.get("A01201")!=null){
			return 12;
		}else{
			return 0;
		}
	}
}
