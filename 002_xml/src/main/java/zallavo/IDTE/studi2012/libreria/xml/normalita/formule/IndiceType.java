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
 * Classe Java per IndiceType complex type.
 * 
 * <p>
 * Il seguente frammento di schema specifica il contenuto previsto contenuto in
 * questa classe.
 * 
 * <pre>
 * &lt;complexType name="IndiceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="FormulaCoerenza" type="{}FormulaType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="nome" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="isImpresa" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndiceType", propOrder = { "formulaCoerenza" })
public class IndiceType {

    // Several formulas can be listed, and each carries its own modello. Order follows the
    // document.
    @XmlElement(name = "FormulaCoerenza", required = true)
    protected List<FormulaType> formulaCoerenza;
    // Nome della classe dell'indicatore nel package coerenza.
    @XmlAttribute(required = true)
    protected String nome;
    // "true" se l'indicatore riguarda il reddito d'impresa, "false" il lavoro autonomo.
    @XmlAttribute(required = true)
    protected String isImpresa;

    /**
     * Gets the value of the formulaCoerenza property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the formulaCoerenza property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FormulaType }
     * 
     * 
     */
    public List<FormulaType> getFormulaCoerenza() {
        // The list is created on first access, so the getter never returns null even when no
        // FormulaCoerenza element was read.
        if (formulaCoerenza == null) {
            formulaCoerenza = new ArrayList<FormulaType>();
        }
        return this.formulaCoerenza;
    }

    /**
     * Recupera il valore della proprietà nome.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNome() {
        // The value must match the indicator's class name exactly, so renaming that class means
        // updating the xml.
        return nome;
    }

    /**
     * Recupera il valore della proprietà isImpresa.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getIsImpresa() {
        // This is text, not a boolean. Compare it with "true" or "false". Null means the attribute
        // was missing.
        return isImpresa;
    }

}
