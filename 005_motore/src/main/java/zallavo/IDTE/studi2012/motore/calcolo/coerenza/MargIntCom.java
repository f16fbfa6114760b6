/*
 * Index labelled as a commercial intermediation margin in percent. Its constructor looks up
 * formulaCO only among methods declared in this class itself and runs the one it finds.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;

import java.lang.reflect.Method;

public class MargIntCom extends Indice {

    public MargIntCom(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
        Class classeIndice;
        Method metodoFormula;

        //formula di calcolo indice coerenza
        classeIndice = Class.forName(getClass().toString().substring(6));
        metodoFormula = classeIndice.getDeclaredMethod(formulaCO);
        metodoFormula.invoke(this);
    }


    @Override
    public String getDescrizione() {
        return "Margine di intermediazione commerciale (in %)";
    }
}
