package zallavo.IDTE.studi2012.motore.common;

/**
 *
 * 
 * Interfaccia Item dello stack di valori usato per
 * il calcolo dei correttivi e aggiustamenti
 */

class StackItem
{
    
}
