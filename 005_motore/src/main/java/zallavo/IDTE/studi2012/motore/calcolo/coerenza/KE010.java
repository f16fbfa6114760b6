/*
 * Flags a position where the number of associates is zero while ALTRE_COMP_NEG_UTILI is positive.
 * The number comes from MattonePersonaleUtil.getAssociati, which is given the study code of the
 * Calcolo and the position data. The constructor runs the formula named by formulaCO, and the
 * result is reported only through coerente.
 */
package zallavo.IDTE.studi2012.motore.calcolo.coerenza;

import zallavo.IDTE.studi2012.motore.calcolo.adreg.Calcolo;
import zallavo.IDTE.studi2012.motore.calcolo.interfacce.IIndiceSenzaVentili;
import zallavo.IDTE.studi2012.motore.calcolo.numeroaddetti.quadropersonale.MattonePersonaleUtil;
import zallavo.IDTE.studi2012.motore.common.CalcoliUtili;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Hashtable;

public class KE010 extends IndiceNice implements IIndiceSenzaVentili {

    public static final String CODICE_INDICE = "KE010";
    private String mDescrizione = "Incorenza J – Mancata dichiarazione del numero e/o della percentuale di lavoro prestato degli "
            + "associati in partecipazione in presenza di  utili spettanti agli associati in partecipazione con"
            + " apporti di solo lavoro";

    /**
     * The formula runs here, so coerente is set before the constructor returns; formulaCO must
     * name a no-argument method declared in this class.
     */
    public KE010(Calcolo calcolo, String formulaCO) throws Exception {
        super(calcolo);
        Class classeIndice;
        Method metodoFormula;

        //formula di calcolo indice coerenza
        classeIndice = Class.forName(getClass().toString().substring(6));
        metodoFormula = classeIndice.getDeclaredMethod(formulaCO);
        metodoFormula.invoke(this);
    }

    private void formula1() throws Exception {
        String codiceStudio;
        MattonePersonaleUtil mattonePersonaleUtil;
        double numeroAssociati;
        double utiliAssociati;

        valoreCalcolato = BigDecimal.ZERO.doubleValue();

        Hashtable posizione = calcolo.getPosizione();
        // The study code is taken from the Calcolo itself, not from a field of the position map,
        // and is passed to getAssociati together with the map.
        codiceStudio = calcolo.getCodiceStudio();

        mattonePersonaleUtil = new MattonePersonaleUtil();

        // A new helper is built on each run and nothing from it is kept after formula1 ends.
        numeroAssociati = mattonePersonaleUtil.getAssociati(codiceStudio, posizione);
        utiliAssociati = CalcoliUtili.getDoubleValue("ALTRE_COMP_NEG_UTILI", posizione);

        // Exact comparison with 0: associates 0 and profits 3000 give coerente 1; associates 2 and
        // profits 3000 give 0, and so do associates 0 and profits 0.
        if (numeroAssociati == 0 && utiliAssociati > 0) {
            coerente = 1;
        } else {
            coerente = 0;
        }
    }

    @Override
    public String getCodiceIndice() {
        return CODICE_INDICE;
    }

    @Override
    public String getDescrizione() {
        return mDescrizione;
    }
}
