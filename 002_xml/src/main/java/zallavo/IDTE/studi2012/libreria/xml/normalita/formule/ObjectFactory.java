package zallavo.IDTE.studi2012.libreria.xml.normalita.formule;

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

    private final static QName _FormuleIndiciNormalita_QNAME = new QName("", "FormuleIndiciNormalita");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes.
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link FormuleIndiciNormalitaType }
     * 
     */
    public FormuleIndiciNormalitaType createFormuleIndiciNormalitaType() {
        return new FormuleIndiciNormalitaType();
    }

    /**
     * Create an instance of {@link CodiceStudioType }
     * 
     */
    public CodiceStudioType createCodiceStudioType() {
        return new CodiceStudioType();
    }

    /**
     * Create an instance of {@link IndiceType }
     * 
     */
    public IndiceType createIndiceType() {
        return new IndiceType();
    }

    /**
     * Create an instance of {@link FormulaType }
     * 
     */
    public FormulaType createFormulaType() {
        return new FormulaType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link FormuleIndiciNormalitaType }
     * {@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "FormuleIndiciNormalita")
    public JAXBElement<FormuleIndiciNormalitaType> createFormuleIndiciNormalita(FormuleIndiciNormalitaType value) {
        // Marshal the returned wrapper, not the bare type, to write a FormuleIndiciNormalita root
        // element. The null scope makes it a global element declaration.
        return new JAXBElement<FormuleIndiciNormalitaType>(_FormuleIndiciNormalita_QNAME, FormuleIndiciNormalitaType.class,
                null, value);
    }

}
