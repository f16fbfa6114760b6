package zallavo.IDPC.studi2012.libreria.xml.esito.elencovar;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java per ElencoType complex type.
 * 
 * <p>
 * Il seguente frammento di schema specifica il contenuto previsto contenuto in
 * questa classe.
 * 
 * <pre>
 * &lt;complexType name="ElencoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}CodiceStudio" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElencoType", propOrder = { "codiceStudio" })
public class ElencoType {

    // Holds every CodiceStudio child in document order; several entries may share a name and
    // differ only by regione or tipoReddito.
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
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCodiceStudio().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CodiceStudioType }
     * 
     * 
     */
    public List<CodiceStudioType> getCodiceStudio() {
        // Lazy creation means an empty Elenco still yields an empty list rather than null.
        if (codiceStudio == null) {
            codiceStudio = new ArrayList<CodiceStudioType>();
        }
        // The live list is returned, so changes by callers are reflected in marshalled output.
        return this.codiceStudio;
    }

}
