package zallavo.IDPC.studi2012.libreria.xml.esito.elencovar;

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
 *         &lt;element ref="{}Variabile" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="nome" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="regione" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tipoReddito" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CodiceStudioType", propOrder = { "variabile" })
public class CodiceStudioType {

    // Bound to the repeated Variabile child elements; stays null until the getter or the
    // unmarshaller fills it, so read it through getVariabile().
    @XmlElement(name = "Variabile", required = true)
    protected List<VariabileType> variabile;
    // Required only at the schema level: an instance built in code can still hold null here until
    // setNome is called.
    @XmlAttribute(required = true)
    protected String nome;
    // Optional attribute; null means the attribute is absent, which the variable list reader
    // treats differently from any string value.
    @XmlAttribute
    protected String regione;
    // Optional like regione; a null here and in regione together marks the entry the list reader
    // accepts without matching either value.
    @XmlAttribute
    protected String tipoReddito;

    /**
     * Gets the value of the variabile property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the variabile property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getVariabile().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VariabileType }
     * 
     * 
     */
    public List<VariabileType> getVariabile() {
        // Lazy creation means callers never get null, even for an instance whose XML had no
        // Variabile children.
        if (variabile == null) {
            variabile = new ArrayList<VariabileType>();
        }
        // The live list is returned, so additions and removals by callers change what gets
        // marshalled.
        return this.variabile;
    }

    /**
     * Recupera il valore della proprietà nome.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNome() {
        return nome;
    }

    /**
     * Imposta il valore della proprietà nome.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setNome(String value) {
        this.nome = value;
    }

    /**
     * Recupera il valore della proprietà regione.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRegione() {
        return regione;
    }

    /**
     * Imposta il valore della proprietà regione.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setRegione(String value) {
        this.regione = value;
    }

    /**
     * Recupera il valore della proprietà tipoReddito.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTipoReddito() {
        return tipoReddito;
    }

    /**
     * Imposta il valore della proprietà tipoReddito.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTipoReddito(String value) {
        this.tipoReddito = value;
    }

}
