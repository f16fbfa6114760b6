package zallavo.IDPC.studi2012.libreria.xml.territorialita;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java per MappaturaTerritorialitaType complex type.
 * 
 * <pre>
 * &lt;complexType name="MappaturaTerritorialitaType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}Studio" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MappaturaTerritorialitaType", propOrder = { "studio" })
public class MappaturaTerritorialitaType {

	// The schema wants at least one Studio. JAXB does not enforce "required" without a schema set
	// on the unmarshaller, so a document without one still loads.
	@XmlElement(name = "Studio", required = true)
	protected List<StudioType> studio;

	/**
	 * Gets the value of the studio property (the live list).
	 */
	public List<StudioType> getStudio() {
		// The list is created on first access, so the getter never returns null. With no setter,
		// callers change the mapping through this list.
		if (studio == null) {
			studio = new ArrayList<StudioType>();
		}
		return this.studio;
	}

}
