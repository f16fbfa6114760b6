package zallavo.IDTE.studi2012.libreria.xml.controlli;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in this package.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * An empty namespace: the root element is unqualified.
     */
    private final static QName _ListaProprietaControllo_QNAME = new QName("", "ListaProprietaControllo");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes.
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ParticolaritaSoftwareType }
     */
    public ParticolaritaSoftwareType createParticolaritaSoftwareType() {
        // JAXB uses this method when it meets the type during unmarshalling, so it must stay
        // public and return a new instance.
        return new ParticolaritaSoftwareType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ListaProprietaControlloType }{@code >}}
     */
    @XmlElementDecl(namespace = "", name = "ListaProprietaControllo")
    public JAXBElement<ListaProprietaControlloType> createListaProprietaControllo(ListaProprietaControlloType value) {
        // The null scope makes the element global. The QName must match the root element name in
        // the xml files.
        return new JAXBElement<ListaProprietaControlloType>(_ListaProprietaControllo_QNAME, ListaProprietaControlloType.class, null, value);
    }

}
