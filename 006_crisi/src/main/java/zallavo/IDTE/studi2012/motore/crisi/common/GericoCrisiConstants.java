/*
 * Declares the string codes that name the anti-crisis fields of a position: the congruity flag
 * after the crisis correction, the estimated and minimum revenue, their recalculated variants, and
 * the four correction levels.
 */
package zallavo.IDTE.studi2012.motore.crisi.common;

/**
 * Interfaccia dei caricamenti degli input nel tracciato
 * 
 *
 */
public interface GericoCrisiConstants {
	
	public static final String CODE_FLAG_CONGRUO_DOPO_CRISI = "KFCOCR";
    public static final String CODE_RICAVO_STIMATO_ANTICRISI = "KARIST";
    public static final String CODE_RICAVO_MINIMO_ANTICRISI = "KARIMI";

    public static final String CODE_RICAVO_STIMATO_ANTICRISI_RICALC = "KRRISA";
    public static final String CODE_RICAVO_MINIMO_ANTICRISI_RICALC = "KRRIMA";

    /**
     * These four codes are the same keys that CalcoliUtiliCrisi.getTotaleCorrettiviAnticrisi reads
     * and sums.
     */
    public static final String CODICE_CORRETTIVO_ANTICRISI_1LIVELLO = "KACOR1";
    public static final String CODICE_CORRETTIVO_ANTICRISI_2LIVELLO = "KACOR2";
    public static final String CODICE_CORRETTIVO_ANTICRISI_3LIVELLO = "KACOR3";
    public static final String CODICE_CORRETTIVO_ANTICRISI_4LIVELLO = "KACOR4";


}
