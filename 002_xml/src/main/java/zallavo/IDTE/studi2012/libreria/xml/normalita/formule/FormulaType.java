package zallavo.IDTE.studi2012.libreria.xml.normalita.formule;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java per FormulaType complex type.
 * 
 * <p>
 * Il seguente frammento di schema specifica il contenuto previsto contenuto in
 * questa classe.
 * 
 * <pre>
 * &lt;complexType name="FormulaType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="modello" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="nome" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormulaType")
public class FormulaType {

    // "740" per le persone fisiche, "750" per gli altri soggetti.
    @XmlAttribute(required = true)
    protected String modello;
    // Nome del metodo della formula nella classe dell'indicatore.
    @XmlAttribute(required = true)
    protected String nome;

    /**
     * Recupera il valore della proprietà modello.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getModello() {
        // A plain string. Compare it as text ("740" or "750"), not as a number. A missing
        // attribute gives null.
        return modello;
    }

    /**
     * Recupera il valore della proprietà nome.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNome() {
        // The value is matched by name, so renaming the formula method in code breaks the link to
        // this entry unless the xml changes too.
        return nome;
    }

}
