/*
 * Copies into the target map five work-percentage fields, whose codes depend on the study code,
 * followed by ten fields whose codes come from the named mapping in CalcoliUtili. Every field is
 * required: getStringValue throws when a code is absent, and the puts made before that point
 * remain in the target map. Unlike the classic variant, no personnel rows are enumerated, so the
 * copied set is fixed for a given study code.
 */
package zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio;

import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.MattonePersonaleUtil;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.util.Map;

public class SalvaCampiAggiSpecificaTecnicaAggi2010 extends SalvaCampiAggi{
	/* (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.motore.calcolo.aggi.salvataggio.ISalvaCampiAggi#salva(java.util.Map, java.util.Map)
	 */
	@Override
	public void salva(Map<String,String> posizione, Map<String, String> valoriCampiSenzaAggi)throws Exception {
		//percentuale lavoro prestato dalla famiglia colonica e dai famigliari impegnati con l'azienda
		MattonePersonaleUtil mattonePersonaleUtil=new MattonePersonaleUtil();
		// The study code selects which field codes the five MattonePersonaleUtil lookups below
		// return. It is read with get rather than getStringValue, so its absence does not throw at
		// this point.
		String codiceStudio=posizione.get("CodiceStudio");
		String codCampoPercLavPrestColImpFamConAziCon=mattonePersonaleUtil.getCodCampoPercLavPrestColImpFamConAziCon(codiceStudio);
		String codCampoPercLavPrestFamDivRigPrePreAttImp=mattonePersonaleUtil.getCodCampoPercLavPrestFamDivRigPrePreAttImp(codiceStudio);
		String codCampoPercLavPrestAssInPart=mattonePersonaleUtil.getCodCampoPercLavPrestAssInPart(codiceStudio);
		String codCampoPercLavPrestSociAmm=mattonePersonaleUtil.getCodCampoPercLavPrestSociAmm(codiceStudio);
		String codCampoPercLavPrestSociNonAmm=mattonePersonaleUtil.getCodCampoPercLavPrestSociNonAmm(codiceStudio);
		// The percentage fields are copied in lookup order; if one is missing, the exception stops
		// this copy and all the copies that follow it.
		valoriCampiSenzaAggi.put(codCampoPercLavPrestColImpFamConAziCon, getStringValue(posizione, codCampoPercLavPrestColImpFamConAziCon));
		valoriCampiSenzaAggi.put(codCampoPercLavPrestFamDivRigPrePreAttImp, getStringValue(posizione, codCampoPercLavPrestFamDivRigPrePreAttImp));
		valoriCampiSenzaAggi.put(codCampoPercLavPrestAssInPart, getStringValue(posizione, codCampoPercLavPrestAssInPart));
		valoriCampiSenzaAggi.put(codCampoPercLavPrestSociAmm, getStringValue(posizione, codCampoPercLavPrestSociAmm));
		valoriCampiSenzaAggi.put(codCampoPercLavPrestSociNonAmm, getStringValue(posizione, codCampoPercLavPrestSociNonAmm));
		// Each of the ten mapped fields resolves its code twice through getCodiceCampoDaMappatura,
		// once for the key and once for the read, so the stored key always matches the field that
		// was read.
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("SPESE_ACQ_SER"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("SPESE_ACQ_SER")));
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("QF_SERVIZI_AMM_EURO"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("QF_SERVIZI_AMM_EURO")));	
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("ALTRI_COSTI_SERV"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("ALTRI_COSTI_SERV")));
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("COSTO_GOD_BENI_TER_LOCAZIONE"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("COSTO_GOD_BENI_TER_LOCAZIONE")));
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("SPESE_LAV_DIP"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("SPESE_LAV_DIP")));	
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("QF_SPS_AMM_EURO"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("QF_SPS_AMM_EURO")));
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("CONT_ONERI_DIVERSI_GIORNALI"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("CONT_ONERI_DIVERSI_GIORNALI")));	
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("CONT_ONERI_DIVERSI_OMAGGIO"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("CONT_ONERI_DIVERSI_OMAGGIO")));	
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("VAL_BENI_STRUM"), getStringValue(posizione,CalcoliUtili.getCodiceCampoDaMappatura("VAL_BENI_STRUM")));
		valoriCampiSenzaAggi.put(CalcoliUtili.getCodiceCampoDaMappatura("VAL_BENI_STRUM_LOCAZIONE"), getStringValue(posizione, CalcoliUtili.getCodiceCampoDaMappatura("VAL_BENI_STRUM_LOCAZIONE")));			
	}
}
