package zallavo.IDTE.studi2012.libreria.xml.normalita.formule;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java per FormuleIndiciNormalitaType complex type.
 * 
 * <p>
 * Il seguente frammento di schema specifica il contenuto previsto contenuto in
 * questa classe.
 * 
 * <pre>
 * &lt;complexType name="FormuleIndiciNormalitaType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CodiceStudio" type="{}CodiceStudioType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormuleIndiciNormalitaType", propOrder = { "codiceStudio" })
public class FormuleIndiciNormalitaType {

    // One entry per CodiceStudio, in document order, which JAXB keeps. The schema wants at least
    // one entry, but that is not enforced when reading.
    @XmlElement(name = "CodiceStudio", required = true)
    protected List<CodiceStudioType> codiceStudio;

    /**
     * Gets the value of the codiceStudio property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the codiceStudio property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CodiceStudioType }
     * 
     * 
     */
    public List<CodiceStudioType> getCodiceStudio() {
        // The list is created on first access, so the getter never returns null. With no setter,
        // changes go through the returned list.
        if (codiceStudio == null) {
            codiceStudio = new ArrayList<CodiceStudioType>();
        }
        return this.codiceStudio;
    }

}
