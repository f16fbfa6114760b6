/*
 * JAXB registry for the territoriality mapping: it creates the mapping and study objects and wraps
 * a mapping in the MappaturaTerritorialita root element.
 */
package zallavo.IDPC.studi2012.libreria.xml.territorialita;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Factory methods for the types of this package and the MappaturaTerritorialita root element.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The empty namespace matches the declaration below, so the root element is unqualified.
	 */
	private final static QName _MappaturaTerritorialita_QNAME = new QName("", "MappaturaTerritorialita");

	public ObjectFactory() {
	}

	public MappaturaTerritorialitaType createMappaturaTerritorialitaType() {
		return new MappaturaTerritorialitaType();
	}

	public StudioType createStudioType() {
		return new StudioType();
	}

	/**
	 * Lets an unmarshaller map a MappaturaTerritorialita root to MappaturaTerritorialitaType.
	 */
	@XmlElementDecl(namespace = "", name = "MappaturaTerritorialita")
	public JAXBElement<MappaturaTerritorialitaType> createMappaturaTerritorialita(MappaturaTerritorialitaType value) {
		// A null scope makes this a global element declaration.
		return new JAXBElement<MappaturaTerritorialitaType>(_MappaturaTerritorialita_QNAME,
				MappaturaTerritorialitaType.class, null, value);
	}

}
