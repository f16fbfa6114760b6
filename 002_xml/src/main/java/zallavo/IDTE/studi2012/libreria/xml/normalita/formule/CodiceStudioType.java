package zallavo.IDTE.studi2012.libreria.xml.normalita.formule;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java per CodiceStudioType complex type.
 * 
 * <p>
 * Il seguente frammento di schema specifica il contenuto previsto contenuto in
 * questa classe.
 * 
 * <pre>
 * &lt;complexType name="CodiceStudioType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Indice" type="{}IndiceType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="doppioReddito" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CodiceStudioType", propOrder = { "indice" })
public class CodiceStudioType {

    // The schema asks for at least one Indice. JAXB does not enforce that without schema
    // validation, so the list may be empty.
    @XmlElement(name = "Indice", required = true)
    protected List<IndiceType> indice;
    // "true" per gli studi a doppio reddito (impresa e lavoro autonomo), "false" altrimenti.
    @XmlAttribute(required = true)
    protected String doppioReddito;

    /**
     * Gets the value of the indice property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the indice property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link IndiceType }
     * 
     * 
     */
    public List<IndiceType> getIndice() {
        // The list is created on first access, so the getter never returns null.
        if (indice == null) {
            indice = new ArrayList<IndiceType>();
        }
        return this.indice;
    }

    /**
     * Recupera il valore della proprietà doppioReddito.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDoppioReddito() {
        // This is text, not a boolean. Compare it with "true" or "false". A missing attribute
        // gives null.
        return doppioReddito;
    }

}
