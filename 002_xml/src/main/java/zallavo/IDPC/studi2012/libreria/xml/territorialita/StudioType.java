package zallavo.IDPC.studi2012.libreria.xml.territorialita;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java per StudioType complex type.
 * 
 * <pre>
 * &lt;complexType name="StudioType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="nome" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tipoReddito" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="file" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StudioType")
public class StudioType {

	/**
	 * "required" only describes the schema. Unmarshalling does not check it, so getNome and
	 * getFile can still return null.
	 */
	@XmlAttribute(required = true)
	protected String nome;
	// Null when the attribute is absent: the entry then holds for any income type.
	@XmlAttribute
	protected String tipoReddito;
	// Comma-separated base names of the territorial files.
	@XmlAttribute(required = true)
	protected String file;

	public String getNome() {
		return nome;
	}

	/**
	 * Callers must treat null as "any income type", not as an empty string.
	 */
	public String getTipoReddito() {
		return tipoReddito;
	}

	/**
	 * The raw attribute text is returned. Splitting on commas, and any trimming, is left to the
	 * caller.
	 */
	public String getFile() {
		return file;
	}

}
