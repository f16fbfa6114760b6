package zallavo.IDTE.studi2012.libreria.xml.controlli;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java per NomeType.
 * 
 * <pre>
 * &lt;simpleType name="NomeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="gerico"/>
 *     &lt;enumeration value="gericoinvisibile"/>
 *     &lt;enumeration value="gericow"/>
 *     &lt;enumeration value="telematicogerico"/>
 *     &lt;enumeration value="parametri"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "NomeType")
@XmlEnum
public enum NomeType {

    /**
     * The XML uses the lowercase values on the right. Renaming a constant is harmless to the
     * files, but changing a value stops existing files from matching it.
     */
    @XmlEnumValue("gerico")
    GERICO,
    @XmlEnumValue("gericoinvisibile")
    GERICOINVISIBILE,
    @XmlEnumValue("gericow")
    GERICOW,
    @XmlEnumValue("telematicogerico")
    TELEMATICOGERICO,
    @XmlEnumValue("parametri")
    PARAMETRI;

}
