package zallavo.IDTE.studi2012.motore.calcolo.interfacce;

/**
 * Interfaccia marcatore per indicare che un indice non applica la gestione
 * dei ventili.
 * 
 */
public interface IIndiceSenzaVentili
{

}
