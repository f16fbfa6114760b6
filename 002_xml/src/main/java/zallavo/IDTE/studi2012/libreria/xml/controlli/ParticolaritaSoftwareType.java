package zallavo.IDTE.studi2012.libreria.xml.controlli;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java per ParticolaritaSoftwareType complex type.
 * 
 * <pre>
 * &lt;complexType name="ParticolaritaSoftwareType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="nome" use="required" type="{}NomeType" />
 *       &lt;attribute name="gravita" type="{http://www.w3.org/2001/XMLSchema}string" default="errore" />
 *       &lt;attribute name="tipologia" type="{http://www.w3.org/2001/XMLSchema}string" default="bloccante" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParticolaritaSoftwareType")
public class ParticolaritaSoftwareType {

    /**
     * This is an enum, so the attribute must hold one of the NomeType values.
     */
    @XmlAttribute(required = true)
    protected NomeType nome;
    @XmlAttribute
    protected String gravita;
    @XmlAttribute
    protected String tipologia;

    /**
     * Recupera il valore della proprietà nome.
     */
    public NomeType getNome() {
        return nome;
    }

    /**
     * Recupera il valore della proprietà gravita (il default dello schema se assente).
     */
    public String getGravita() {
        // When the attribute is absent, the field stays null and only the getter supplies
        // "errore". Code reading the field directly, or marshalling this object, sees nothing.
        if (gravita == null) {
            return "errore";
        } else {
            return gravita;
        }
    }

    /**
     * Recupera il valore della proprietà tipologia (il default dello schema se assente).
     */
    public String getTipologia() {
        // The same applies here: the default "bloccante" lives only in this getter, and the field
        // keeps null.
        if (tipologia == null) {
            return "bloccante";
        } else {
            return tipologia;
        }
    }

}
