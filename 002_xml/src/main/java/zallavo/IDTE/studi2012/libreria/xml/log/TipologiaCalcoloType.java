package zallavo.IDTE.studi2012.libreria.xml.log;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java per TipologiaCalcoloType simple type.
 * 
 * <p>
 * Il seguente frammento di schema specifica il contenuto previsto contenuto in
 * questa classe.
 * 
 * <pre>
 * &lt;simpleType name="TipologiaCalcoloType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DEFAULT"/>
 *     &lt;enumeration value="CALCOLO_RICAVI_SIMULATI"/>
 *     &lt;enumeration value="RICALCOLO_NE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "TipologiaCalcoloType")
@XmlEnum
public enum TipologiaCalcoloType {

	// calcolo ordinario
	DEFAULT,
	// calcolo dei ricavi simulati (riduzioni)
	CALCOLO_RICAVI_SIMULATI,
	// ricalcolo degli indicatori di normalita' economica
	RICALCOLO_NE;

}
