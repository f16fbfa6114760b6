package zallavo.IDTE.studi2012.libreria.xml.controlli;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java per ListaProprietaControlloType complex type.
 * 
 * <pre>
 * &lt;complexType name="ListaProprietaControlloType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ProprietaControllo" type="{}ProprietaControlloType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListaProprietaControlloType", propOrder = { "proprietaControllo" })
public class ListaProprietaControlloType {

    // The schema requires at least one ProprietaControllo. An unmarshalled document without any
    // still gives an empty list, because JAXB does not enforce "required" here.
    @XmlElement(name = "ProprietaControllo", required = true)
    protected List<ProprietaControlloType> proprietaControllo;

    /**
     * Gets the value of the proprietaControllo property (the live list).
     */
    public List<ProprietaControlloType> getProprietaControllo() {
        // The list is created on first access, so the getter never returns null. Changes to it go
        // straight into this object.
        if (proprietaControllo == null) {
            proprietaControllo = new ArrayList<ProprietaControlloType>();
        }
        return this.proprietaControllo;
    }

}
