/*
 * Reads the controls configuration XML through JAXB, builds one bean per control keyed by its
 * error code, and stores the map in the ApplicationContext. For each control, severity and type
 * start from the values of an empty ParticolaritaSoftwareType made by the JAXB ObjectFactory. They
 * are then overridden by any particularity entry whose name matches the current application. Only
 * caricaRisorse does work; setParam ignores its arguments and getResult returns null.
 */
package zallavo.IDTE.studi2012.libreria.risorse.controlli;

import zallavo.IDTE.studi2012.libreria.beans.ProprietaControlloBean;
import zallavo.IDTE.studi2012.libreria.common.ApplicationContext;
import zallavo.IDTE.studi2012.libreria.gerico.Applicazioni;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieControlli;
import zallavo.IDTE.studi2012.libreria.gerico.TipologieGravita;
import zallavo.IDTE.studi2012.libreria.io.SystemPath;
import zallavo.IDTE.studi2012.libreria.risorse.CaricaRisorseException;
import zallavo.IDTE.studi2012.libreria.risorse.CaricatoreRisorseProperty;
import zallavo.IDTE.studi2012.libreria.xml.controlli.ListaProprietaControlloType;
import zallavo.IDTE.studi2012.libreria.xml.controlli.ObjectFactory;
import zallavo.IDTE.studi2012.libreria.xml.controlli.ParticolaritaSoftwareType;
import zallavo.IDTE.studi2012.libreria.xml.controlli.ProprietaControlloType;
import zallavo.IDTE.studi2012.libreria.xml.io.LettoreJAXBXml;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * Classe di caricamento del file di configurazione dei controlli relativo all'applicazione corrente.
 */
public class CaricaRisorseControlli implements CaricatoreRisorseProperty<Void, Void> {

	/*
	 * (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.libreria.risorse.CaricatoreRisorseProperty#setParam(P[])
	 */
	@Override
	public void setParam(Void... pParametri) {
		// Nessun parametro da impostare.
	}

	/*
	 * (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.libreria.risorse.CaricatoreRisorseProperty#caricaRisorse()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void caricaRisorse() throws CaricaRisorseException {
		// The map is filled locally and handed to the context only at the end, so an exception
		// leaves the context's previous map untouched.
		Map<String, ProprietaControlloBean> mappaProprietaControllo = new HashMap<String, ProprietaControlloBean>();
		try {
			Object result = null;
			try {
				// An IOException from this call is wrapped here with its own message, while a
				// JAXBException from it reaches the outer catch.
				result = new LettoreJAXBXml().unmarshRootElement("zallavo.IDTE.studi2012.libreria.xml.controlli", SystemPath.FILE_PROPRIETA_CONTROLLO_XML,
						ListaProprietaControlloType.class);
			} catch (IOException e) {
				throw new CaricaRisorseException("IOException nell'unmarsh del file zallavo.IDTE.studi2012.libreria.xml.controlli", e);
			}
			// Unchecked cast, hence the SuppressWarnings, relying on the reader returning the root
			// as a JAXBElement around the list type.
			JAXBElement<ListaProprietaControlloType> root = (JAXBElement<ListaProprietaControlloType>) result;
			List<ProprietaControlloType> listaProprControlloType = root.getValue().getProprietaControllo();
			for (ProprietaControlloType proprietaControlloTag : listaProprControlloType) {
				String codiceErrore = proprietaControlloTag.getCodiceErrore();
				String messaggio = proprietaControlloTag.getMessaggio();

				// Queste proprietà hanno impostazioni comuni a tutte le applicazioni:
				Applicazioni nomeSoftware = null;
				// The empty particularity supplies the defaults kept when no entry names the
				// current application.
				ParticolaritaSoftwareType particolaritaDefaultSoftwareType = new ObjectFactory().createParticolaritaSoftwareType();
				TipologieGravita gravita = TipologieGravita.impostaGravita(particolaritaDefaultSoftwareType.getGravita());
				TipologieControlli tipologiaControlli = TipologieControlli.impostaTipologia(particolaritaDefaultSoftwareType.getTipologia());
				List<ParticolaritaSoftwareType> listaParticolaritaSoftwareTag = proprietaControlloTag.getParticolaritaSoftware();
				if (listaParticolaritaSoftwareTag != null) {
					// Every matching entry overwrites both values, so with two entries for the
					// current application the later one in the file wins.
					for (ParticolaritaSoftwareType particolaritaSoftwareTag : listaParticolaritaSoftwareTag) {
						nomeSoftware = Applicazioni.impostaNome(particolaritaSoftwareTag.getNome());
						// Qui vengono caricati i valori solo se sono relativi all'applicazione corrente.
						if (nomeSoftware.equals(ApplicationContext.getNomeApplicazione())) {
							gravita = TipologieGravita.impostaGravita(particolaritaSoftwareTag.getGravita());
							tipologiaControlli = TipologieControlli.impostaTipologia(particolaritaSoftwareTag.getTipologia());
						}
					}
				}
				// The bean records the current application's name, not the name read from an
				// entry, even when no entry matched.
				ProprietaControlloBean proprietaControlloBean = new ProprietaControlloBean(codiceErrore, messaggio, ApplicationContext
						.getNomeApplicazione(), tipologiaControlli, gravita);
				// A repeated error code replaces the earlier bean, so the last occurrence in the
				// file is the one kept.
				mappaProprietaControllo.put(codiceErrore, proprietaControlloBean);
			}
		} catch (JAXBException e) {
			throw new CaricaRisorseException("Errore nell'unmarsh del file zallavo.IDTE.studi2012.libreria.xml.controlli", e);
		}
		// Reached only when the whole list was processed without an exception.
		ApplicationContext.setMappaProprietaControlli(mappaProprietaControllo);
	}

	/*
	 * (non-Javadoc)
	 * @see zallavo.IDTE.studi2012.libreria.risorse.CaricatoreRisorseProperty#getResult()
	 */
	@Override
	public Void getResult() {
		// Nessun risultato da restituire.
		return null;
	}
}
