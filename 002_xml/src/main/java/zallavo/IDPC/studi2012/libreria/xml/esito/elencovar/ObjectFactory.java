package zallavo.IDPC.studi2012.libreria.xml.esito.elencovar;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Empty namespace URI: the Elenco root element is unqualified, matching the {} references in
     * the schema fragments.
     */
    private final static QName _Elenco_QNAME = new QName("", "Elenco");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes.
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CodiceStudioType }
     * 
     */
    public CodiceStudioType createCodiceStudioType() {
        return new CodiceStudioType();
    }

    /**
     * Create an instance of {@link VariabileType }
     * 
     */
    public VariabileType createVariabileType() {
        return new VariabileType();
    }

    /**
     * Create an instance of {@link ElencoType }
     * 
     */
    public ElencoType createElencoType() {
        return new ElencoType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ElencoType }
     * {@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Elenco")
    public JAXBElement<ElencoType> createElenco(ElencoType value) {
        // Null scope makes this a global element declaration; this wrapper is what marshalling
        // needs, since ElencoType carries no root element annotation.
        return new JAXBElement<ElencoType>(_Elenco_QNAME, ElencoType.class,
                null, value);
    }

}
