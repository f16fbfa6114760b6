package zallavo.IDTE.studi2012.libreria.xml.controlli;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java per ProprietaControlloType complex type.
 * 
 * <pre>
 * &lt;complexType name="ProprietaControlloType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ParticolaritaSoftware" type="{}ParticolaritaSoftwareType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="codiceErrore" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="messaggio" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProprietaControlloType", propOrder = { "particolaritaSoftware" })
public class ProprietaControlloType {

    // minOccurs is 0, so an empty list is normal. Callers must not assume there is at least one
    // entry.
    @XmlElement(name = "ParticolaritaSoftware")
    protected List<ParticolaritaSoftwareType> particolaritaSoftware;
    // codiceErrore and messaggio are required by the schema only. Without schema validation they
    // can be null.
    @XmlAttribute(required = true)
    protected String codiceErrore;
    @XmlAttribute(required = true)
    protected String messaggio;

    /**
     * Gets the value of the particolaritaSoftware property (the live list).
     */
    public List<ParticolaritaSoftwareType> getParticolaritaSoftware() {
        // The list is created on first access, so the getter never returns null even when the
        // element is absent.
        if (particolaritaSoftware == null) {
            particolaritaSoftware = new ArrayList<ParticolaritaSoftwareType>();
        }
        return this.particolaritaSoftware;
    }

    /**
     * Recupera il valore della proprietà codiceErrore.
     */
    public String getCodiceErrore() {
        return codiceErrore;
    }

    /**
     * Recupera il valore della proprietà messaggio.
     */
    public String getMessaggio() {
        return messaggio;
    }

}
