/*
 * Names the theoretical annual productivity per worker index; like the sibling indices, its
 * constructor runs the Indice setup and then reflectively invokes the declared method named by
 * formulaCO.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

/**
 * <strong>Produttivita' teorica annua per addetto.</strong>
 *
 *
 */
public class ProdTeo extends Indice {

    public ProdTeo(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
        Class c = Class.forName(this.getClass().toString().substring(6));
        Method m = c.getDeclaredMethod(formulaCO);
        m.invoke(this);
    }    

    public String getDescrizione() {
        return "Produttivita' Teorica Annuale per Addetto";
    }

}
