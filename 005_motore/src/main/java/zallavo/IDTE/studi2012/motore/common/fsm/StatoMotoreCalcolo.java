package zallavo.IDTE.studi2012.motore.common.fsm;

/**Enum che descrive lo stato
 * del motore per ogni categoria
 */

public enum StatoMotoreCalcolo
{
    /**
     * Only CALCOLO, SIMULAZIONE_RICAVI and RICALCOLO_NE map to a log calculation type; this state
     * leaves it null.
     */
    INIZIALIZZAZIONE_MOTORE,
    CALCOLO,
    RICALCOLO_NE,
    SIMULAZIONE_RICAVI
}
